/*
 * Immutable app id and name pair that turns itself into JSON, with the id written as a string.
 */
package com.zoho.creator.extension.install.bean;

import org.json.JSONObject;

public class ReferredApp {
	private final Long appId;
	private final String appName;
	
	public ReferredApp(Long appId, String appName) {
		this.appId = appId;
		this.appName = appName;
	}
	
	/**
	 * Throws NullPointerException if appId is null, because toString is called on it.
	 */
	public JSONObject toJSONObject() {
		return new JSONObject()
		  .put("app_id", appId.toString())
		  .put("app_name", appName);
	}
}
