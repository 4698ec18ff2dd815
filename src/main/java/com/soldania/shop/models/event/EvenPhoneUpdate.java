/*
 * Event carrying one phone number, fixed at construction.
 */
package com.soldania.shop.models.event;

public class EvenPhoneUpdate
{
	private String phone;

	public EvenPhoneUpdate(String phone) {
		super();
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}
}
