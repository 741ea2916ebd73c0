// Stand-in for the maker's licence user entry.
package com.adventnet.tools.prevalent;

public class User {

	private final String name;
	private final String licenseType;

	public User(String name, String licenseType) {
		this.name = name;
		this.licenseType = licenseType;
	}

	public String getName() {
		return name;
	}

	public String getLicenseType() {
		return licenseType;
	}
}
