/*
 * Event carrying one auth code string, fixed at construction.
 */
package com.soldania.shop.models.event;

public class EventWxAuthSuccess
{
	private String authCode;

	public EventWxAuthSuccess(String authCode) {
		super();
		this.authCode = authCode;
	}

	public String getAuthCode() {
		return authCode;
	}
}
