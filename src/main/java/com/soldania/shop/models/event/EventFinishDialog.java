/*
 * Event carrying table number, amount, charge amount and payment mode, all set once by the
 * constructor. Every argument is a String, so argument order is the only thing tying each value to
 * its field.
 */
package com.soldania.shop.models.event;

public class EventFinishDialog
{
	private String tableNo;
	private String amount;
	private String chargeAmount;
	private String paymentMode;

	public EventFinishDialog(String tableNo, String amount, String chargeAmount, String paymentMode) {
		super();
		this.tableNo = tableNo;
		this.amount = amount;
		this.chargeAmount = chargeAmount;
		this.paymentMode = paymentMode;
	}

	public String getTableNo() {
		return tableNo;
	}

	public String getAmount() {
		return amount;
	}
}
