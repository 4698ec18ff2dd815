/*
 * Has no fields, so only its type tells receivers anything.
 */
package com.soldania.shop.models.event;

public class EventStopNewOrderVoice
{
	/**
	 * 停止新订单语音播报
	 */
	public EventStopNewOrderVoice()
	{
		super();
	}
}
