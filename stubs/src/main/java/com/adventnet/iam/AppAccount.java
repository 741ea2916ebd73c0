// Stand-in for the maker's app account: an account of an app (id, app name, display name).
package com.adventnet.iam;

public class AppAccount {
	private final long zaaid;
	private final String appName;
	private final String displayName;

	public AppAccount(long zaaid, String appName, String displayName) {
		this.zaaid = zaaid;
		this.appName = appName;
		this.displayName = displayName;
	}

	public long getZaaid() {
		return zaaid;
	}

	public String getAppAccountId() {
		return String.valueOf(zaaid);
	}

	public String getAppName() {
		return appName;
	}

	public String getDisplayName() {
		return displayName;
	}
}
