// Stand-in for the maker's security-alert subscription data: product name and contact addresses.
package com.zoho.me.security.alert.common.ec;

public class AlertCommonECData {

	private final String productName;
	private String contacts;

	public AlertCommonECData(String productName) {
		this.productName = productName;
	}

	public String getProductName() {
		return productName;
	}

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}
}
