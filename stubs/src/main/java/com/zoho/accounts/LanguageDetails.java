// Stand-in for the maker's language entry: language code and display name (from the JDK locale data).
package com.zoho.accounts;

public class LanguageDetails {
	private final String code;
	private final String displayName;

	public LanguageDetails(String code, String displayName) {
		this.code = code;
		this.displayName = displayName;
	}

	public String getLanguageCode() {
		return code;
	}

	public String getId() {
		return code;
	}

	public String getDisplayName() {
		return displayName;
	}
}
