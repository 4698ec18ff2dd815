package com.soldania.shop.models.event;

public class EventTableClickOrder
{

	private String orderId;
	private String phone;
	private String tableId;
	private String tableNo;

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public void setTableNo(String tableNo) {
		this.tableNo = tableNo;
	}
}
