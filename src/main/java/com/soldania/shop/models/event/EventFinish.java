package com.soldania.shop.models.event;

/**
 * A finished order of one record kind; type is the record item index (16, 17, 19 …) as in
 * RecordFragment.
 */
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
