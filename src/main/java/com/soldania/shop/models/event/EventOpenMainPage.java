package com.soldania.shop.models.event;

public class EventOpenMainPage
{

	private String page;

	public EventOpenMainPage(String page) {
		super();
		this.page = page;
	}

	public String getPage() {
		return page;
	}
}
