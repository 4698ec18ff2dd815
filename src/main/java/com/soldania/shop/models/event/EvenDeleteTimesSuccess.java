/*
 * Declares no data; its constructor only calls the Object constructor.
 */
package com.soldania.shop.models.event;

public class EvenDeleteTimesSuccess
{
	public EvenDeleteTimesSuccess()
	{
		super();
	}
}
