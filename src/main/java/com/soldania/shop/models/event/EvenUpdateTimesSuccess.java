/*
 * Pairs a string id with a TimesData object, both held by reference and exposed through plain
 * getters and setters. Nothing checks that the two belong together.
 */
package com.soldania.shop.models.event;

import com.soldania.shop.models.entity.TimesData;

public class EvenUpdateTimesSuccess
{
	private String id;
	private TimesData timesData;

	public EvenUpdateTimesSuccess(String id, TimesData timesData)
	{
		super();
		this.id = id;
		this.timesData = timesData;
	}

	public String getId() {
		return this.id;
	}

	public TimesData getTimesData() {
		return this.timesData;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTimesData(TimesData timesData) {
		this.timesData = timesData;
	}
}
