/*
 * Event carrying one trade number, fixed at construction and read with getTradeNo.
 */
package com.soldania.shop.models.event;

public class EventSubmitFaildOrder
{
	private String tradeNo;

	public EventSubmitFaildOrder(String tradeNo) {
		super();
		this.tradeNo = tradeNo;
	}

	public String getTradeNo() {
		return tradeNo;
	}
}
