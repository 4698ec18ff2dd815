/*
 * Carries a map from string keys to boolean states. The constructor and setter keep the caller's
 * map itself, so later edits to it show through.
 */
package com.soldania.shop.models.event;

import java.util.HashMap;

public class EvenDeviceUpdate
{
	private HashMap<String, Boolean> deviceStateMap;

	public EvenDeviceUpdate(HashMap<String, Boolean> deviceStateMap) {
		super();
		this.deviceStateMap = deviceStateMap;
	}

	public HashMap<String, Boolean> getDeviceStateMap() {
		return deviceStateMap;
	}

	public void setDeviceStateMap(HashMap<String, Boolean> deviceStateMap) {
		this.deviceStateMap = deviceStateMap;
	}
}
