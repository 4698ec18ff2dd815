/*
 * Event pairing an OrderState with a table id. It has only the default constructor, so both stay
 * null until setOrderState and setTableId are called.
 */
package com.soldania.shop.models.event;

import com.soldania.shop.models.enumeration.OrderState;

public class EventMainSinglePopData
{
	private OrderState orderState;
	private String tableId;

	public OrderState getOrderState() {
		return orderState;
	}

	public void setOrderState(OrderState orderState) {
		this.orderState = orderState;
	}

	public String getTableId() {
		return tableId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}
}
