/*
 * Event carrying an amount as text, fixed at construction; no numeric parsing happens here.
 */
package com.soldania.shop.models.event;

public class EvenUseCharge
{
	private String amount;

	public EvenUseCharge(String amount) {
		super();
		this.amount = amount;
	}

	public String getAmount() {
		return amount;
	}
}
