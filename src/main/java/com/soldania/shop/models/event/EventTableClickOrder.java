/*
 * Event describing a clicked table's order: order id, phone, table id and table number. The class
 * has only the default constructor, so each field is null until its setter is called.
 */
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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTableId() {
		return tableId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public String getTableNo() {
		return tableNo;
	}

	public void setTableNo(String tableNo) {
		this.tableNo = tableNo;
	}
}
