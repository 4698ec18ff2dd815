package com.soldania.shop.models.event;

public class EventFinish
{

	private int type;

	public EventFinish(int type) {
		super();
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
