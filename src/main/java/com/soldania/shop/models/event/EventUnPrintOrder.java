package com.soldania.shop.models.event;

import com.soldania.shop.models.entity.Order;

public class EventUnPrintOrder
{
	private Order order;

	public EventUnPrintOrder(Order order) {
		super();
		this.order = order;
	}
}
