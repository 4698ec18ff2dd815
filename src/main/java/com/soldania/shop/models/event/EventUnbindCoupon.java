/*
 * Event carrying one table id, fixed at construction and read with getTableId.
 */
package com.soldania.shop.models.event;

public class EventUnbindCoupon
{
	private String tableId;

	public EventUnbindCoupon(String tableId) {
		super();
		this.tableId = tableId;
	}

	public String getTableId() {
		return tableId;
	}
}
