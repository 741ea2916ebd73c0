package com.zoho.zohoone.vo;

import org.json.JSONObject;

// Stand-in for the suite org service's service-account record (a view over its JSON).
public class ZohoOneAccount {

	private final JSONObject json;

	public ZohoOneAccount(JSONObject json) {
		this.json = json != null ? json : new JSONObject();
	}

	public Object getProperty(String key) {
		return json.opt(key);
	}

	public String getDisplayName() {
		return json.optString("display_name", null);
	}

	public String getDomainName() {
		return json.optString("domain_name", null);
	}
}
