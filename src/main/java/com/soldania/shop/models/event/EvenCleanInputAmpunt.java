/*
 * Event carrying one order id, set in the constructor and read through getOrderId.
 */
package com.soldania.shop.models.event;

public class EvenCleanInputAmpunt
{
	private String orderId;

	public EvenCleanInputAmpunt(String orderId) {
		super();
		this.orderId = orderId;
	}

	public String getOrderId() {
		return orderId;
	}
}
