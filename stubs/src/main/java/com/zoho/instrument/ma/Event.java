// Stand-in for the maker's analytics event.
package com.zoho.instrument.ma;

import java.util.LinkedHashMap;
import java.util.Map;

public class Event {

	private String name;
	private Long groupID;
	private Long userID;
	private final Map<String, Object> properties = new LinkedHashMap<>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setGroupID(Long groupID) {
		this.groupID = groupID;
	}

	public void setUserID(Long userID) {
		this.userID = userID;
	}

	public void setProperty(String key, String value) {
		properties.put(key, value);
	}

	public void setProperty(String key, Long value) {
		properties.put(key, value);
	}

	@Override
	public String toString() {
		return name + " group=" + groupID + " user=" + userID + " " + properties;
	}
}
