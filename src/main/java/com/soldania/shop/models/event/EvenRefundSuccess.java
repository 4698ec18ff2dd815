/*
 * Event carrying one order id, fixed at construction and read with getOrderId.
 */
package com.soldania.shop.models.event;

public class EvenRefundSuccess
{
	private String orderId;

	public EvenRefundSuccess(String orderId) {
		super();
		this.orderId = orderId;
	}

	public String getOrderId() {
		return orderId;
	}
}
