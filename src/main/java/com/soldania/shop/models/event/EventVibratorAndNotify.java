/*
 * Event carrying one table id, fixed when it is constructed.
 */
package com.soldania.shop.models.event;

public class EventVibratorAndNotify
{
	private String tableId;

	public EventVibratorAndNotify(String tableId) {
		super();
		this.tableId = tableId;
	}
}
