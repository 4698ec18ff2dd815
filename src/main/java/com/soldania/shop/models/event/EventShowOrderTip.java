/*
 * Stateless marker: every instance is interchangeable and only its type matters.
 */
package com.soldania.shop.models.event;

public class EventShowOrderTip
{
	public EventShowOrderTip()
	{
		super();
	}
}
