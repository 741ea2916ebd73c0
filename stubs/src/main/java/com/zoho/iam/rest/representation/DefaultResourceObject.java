// Stand-in for the maker's REST framework: a plain JSON resource object.
package com.zoho.iam.rest.representation;

import java.util.Map;

import org.json.JSONObject;

public class DefaultResourceObject extends ResourceObject {

	public DefaultResourceObject() {
		super();
	}

	public DefaultResourceObject(JSONObject json) {
		super(json);
	}

	public DefaultResourceObject(String json) {
		super(json);
	}

	public DefaultResourceObject(Map<?, ?> map) {
		super(map);
	}
}
