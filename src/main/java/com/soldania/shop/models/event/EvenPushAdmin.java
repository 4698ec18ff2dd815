/*
 * Event carrying one order id, fixed at construction and read with getOrderId.
 */
package com.soldania.shop.models.event;

public class EvenPushAdmin
{
	private String orderId;

	public EvenPushAdmin(String orderId) {
		super();
		this.orderId = orderId;
	}

	public String getOrderId() {
		return orderId;
	}
}
