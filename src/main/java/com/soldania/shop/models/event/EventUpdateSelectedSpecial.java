/*
 * Declares no data; its constructor only calls the Object constructor.
 */
package com.soldania.shop.models.event;

/**
 * 更新商品库存
 */
public class EventUpdateSelectedSpecial
{
	public EventUpdateSelectedSpecial() {
		super();
	}
}
