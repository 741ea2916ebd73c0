// Stand-in for the maker's REST framework: a resource's JSON body (an org.json object).
package com.zoho.iam.rest.representation;

import java.util.Map;

import org.json.JSONObject;

public class ResourceObject extends JSONObject {

	public ResourceObject() {
		super();
	}

	public ResourceObject(JSONObject json) {
		super(json == null ? "{}" : json.toString());
	}

	public ResourceObject(String json) {
		super(json == null || json.isEmpty() ? "{}" : json);
	}

	public ResourceObject(Map<?, ?> map) {
		super(map);
	}

	/** An absent key reads as null (callers test get(key) != null). */
	@Override
	public Object get(String key) {
		return opt(key);
	}

	@Override
	public ResourceObject putOpt(String key, Object value) {
		super.putOpt(key, value);
		return this;
	}

	public JSONObject toJSONObject() {
		return new JSONObject(toString());
	}
}
