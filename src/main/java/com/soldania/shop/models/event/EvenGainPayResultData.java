/*
 * Event carrying one order id, fixed at construction and read with getOrderId.
 */
package com.soldania.shop.models.event;

public class EvenGainPayResultData
{
	private String orderId;

	public EvenGainPayResultData(String orderId) {
		super();
		this.orderId = orderId;
	}

	public String getOrderId() {
		return orderId;
	}
}
