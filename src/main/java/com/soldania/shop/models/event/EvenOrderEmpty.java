/*
 * Event naming an order and its table, built empty and filled through setters. orderId, tableId
 * and tableNo each stay null until their setter runs.
 */
package com.soldania.shop.models.event;

public class EvenOrderEmpty
{
	private String orderId;
	private String tableId;
	private String tableNo;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public void setTableNo(String tableNo) {
		this.tableNo = tableNo;
	}
}
