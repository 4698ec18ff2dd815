package com.soldania.shop.models.event;

/**
 * Asks the main screen to show a page; page names it, e.g. "select_to_deal_fragment".
 */
public class EventOpenMainPage
{
	private String page;

	public EventOpenMainPage(String page) {
		super();
		this.page = page;
	}
}
