/*
 * Passes a string-keyed map of boolean flags. The same map object the caller supplied is held and
 * handed back.
 */
package com.soldania.shop.models.event;

import java.util.HashMap;

public class EvenTableManagerUpdate
{
	private HashMap<String, Boolean> tableStateMap;

	public EvenTableManagerUpdate(HashMap<String, Boolean> tableStateMap) {
		super();
		this.tableStateMap = tableStateMap;
	}

	public HashMap<String, Boolean> getTableStateMap() {
		return tableStateMap;
	}

	public void setTableStateMap(HashMap<String, Boolean> tableStateMap) {
		this.tableStateMap = tableStateMap;
	}
}
