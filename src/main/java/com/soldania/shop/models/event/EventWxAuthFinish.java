/*
 * Event carrying one auth code string, fixed at construction.
 */
package com.soldania.shop.models.event;

public class EventWxAuthFinish
{
	private String authCode;

	public EventWxAuthFinish(String authCode) {
		super();
		this.authCode = authCode;
	}

	public String getAuthCode() {
		return authCode;
	}
}
