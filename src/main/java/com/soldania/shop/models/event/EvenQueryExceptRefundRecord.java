/*
 * Event carrying one order id, fixed at construction and read with getOrderId.
 */
package com.soldania.shop.models.event;

public class EvenQueryExceptRefundRecord
{
	private String orderId;

	public EvenQueryExceptRefundRecord(String orderId) {
		super();
		this.orderId = orderId;
	}

	public String getOrderId() {
		return orderId;
	}
}
