// Stand-in for the maker's time-zone entry: zone id, display name and GMT offset text (from the JDK zone data).
package com.zoho.accounts;

public class TimeZoneDetails {
	private final String id;
	private final String displayName;
	private final String gmtString;

	public TimeZoneDetails(String id, String displayName, String gmtString) {
		this.id = id;
		this.displayName = displayName;
		this.gmtString = gmtString;
	}

	public String getId() {
		return id;
	}

	public String getTimeZoneId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getGMTString() {
		return gmtString;
	}
}
