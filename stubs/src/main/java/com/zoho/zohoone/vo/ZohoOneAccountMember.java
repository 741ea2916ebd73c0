package com.zoho.zohoone.vo;

import org.json.JSONArray;
import org.json.JSONObject;

import com.adventnet.iam.User;

// Stand-in for the suite org service's member record (a view over its JSON).
public class ZohoOneAccountMember {

	private final JSONObject json;
	private User user;

	public ZohoOneAccountMember(JSONObject json) {
		this.json = json != null ? json : new JSONObject();
	}

	public Object getProperty(String key) {
		return json.opt(key);
	}

	public Long getZuid() {
		return json.has("zuid") ? json.optLong("zuid") : null;
	}

	public void setZuid(Long zuid) {
		json.put("zuid", zuid);
	}

	public Long getRoleId() {
		return json.has("role_id") ? json.optLong("role_id") : null;
	}

	public JSONArray getDepartments() {
		return json.optJSONArray("departments");
	}

	public User getUser() {
		return user;
	}
}
