/*
 * Event carrying a phone number and a user id, both fixed by the constructor in that order.
 */
package com.soldania.shop.models.event;

public class EventPhoneCheck
{
	private String phone;
	private String userId;

	public EventPhoneCheck(String phone, String userId) {
		super();
		this.phone = phone;
		this.userId = userId;
	}

	public String getPhone() {
		return phone;
	}

	public String getUserId() {
		return userId;
	}
}
