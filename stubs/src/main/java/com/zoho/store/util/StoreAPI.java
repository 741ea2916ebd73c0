// Stand-in for the maker's store API: no payment service is reached, so every request answers "unpaid".
package com.zoho.store.util;

import org.json.JSONObject;

public final class StoreAPI {

	private StoreAPI() {
	}

	public static JSONObject cancelTrial(JSONObject details) {
		return new JSONObject().put("result", "failure").put("status", "unpaid").put("message", "cancelTrial: no payment service is available");
	}
}
