/*
 * Event describing a check, with amount, category, content, dining table id, order id, type and
 * user id as strings. No constructor sets any field. Only content and type have setters, so those
 * two are the only ones this class lets change after the event exists.
 */
package com.soldania.shop.models.event;

public class EventCheck
{
	// A tip's (500092) amount.
	private String amount;
	private String category;
	private String content;
	private String diningTableId;
	private String orderId;
	private String type;
	private String userId;

	public String getAmount() {
		return amount;
	}

	public String getCategory() {
		return category;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDiningTableId() {
		return diningTableId;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUserId() {
		return userId;
	}
}
