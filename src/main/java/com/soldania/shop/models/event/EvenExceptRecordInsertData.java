/*
 * Event carrying one trade number, fixed when the event is constructed.
 */
package com.soldania.shop.models.event;

public class EvenExceptRecordInsertData
{
	private String tradeNo;

	public EvenExceptRecordInsertData(String tradeNo) {
		super();
		this.tradeNo = tradeNo;
	}
}
