/*
 * Event carrying an amount as text, fixed at construction; no numeric parsing happens here.
 */
package com.soldania.shop.models.event;

public class EvenUpdatePoint
{
	private String amount;

	public EvenUpdatePoint(String amount) {
		super();
		this.amount = amount;
	}

	public String getAmount() {
		return amount;
	}
}
