// Stand-in for the maker's security-alert settings: where contact updates are sent.
// Setting: system property "security.alert.url" (default: a service on this machine).
package com.zoho.me.security.alert.common;

public class Constants {

	private Constants() {
	}

	public static String getAppUrl() {
		return System.getProperty("security.alert.url", "http://localhost:8080/securityalert/contact");
	}
}
