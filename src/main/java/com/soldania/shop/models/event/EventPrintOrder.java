/*
 * Event carrying one order id, fixed at construction and read with getOrderId.
 */
package com.soldania.shop.models.event;

public class EventPrintOrder
{
	private String orderId;

	public EventPrintOrder(String orderId) {
		super();
		this.orderId = orderId;
	}

	public String getOrderId() {
		return orderId;
	}
}
