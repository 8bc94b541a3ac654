// Stand-in for the MofangAPI bridge's event data: a map of strings.
package com.mofang.api;

import java.util.HashMap;
import java.util.Map;

public class EventArgs {
	private Map<String, String> eventData = new HashMap<String, String>();

	public void addEventData(String key, String value) {
		eventData.put(key, value);
	}

	public String getEventData(String key) {
		return eventData.get(key);
	}

	public void setEventData(Map<String, String> eventData) {
		this.eventData = eventData;
	}
}
