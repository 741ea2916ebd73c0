// Stand-in for the maker's country entry: ISO code and display name (from the JDK locale data).
package com.zoho.accounts;

public class CountryDetails {
	private final String iso2;
	private final String displayName;

	public CountryDetails(String iso2, String displayName) {
		this.iso2 = iso2;
		this.displayName = displayName;
	}

	public String getISO2CountryCode() {
		return iso2;
	}

	public String getDisplayName() {
		return displayName;
	}
}
