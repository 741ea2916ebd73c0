// Stand-in for the maker's payments service: no payment service is reached, so every request answers "unpaid".
package com.zoho.store.bean;

import org.json.JSONObject;

public class UnpaidSubscriptionBean implements SubscriptionBean {

	/** The answer of a payments service that did not take the request. */
	static JSONObject unpaid(String request) {
		return new JSONObject().put("result", "failure").put("status", "unpaid").put("message", request + ": no payment service is available");
	}

	@Override
	public JSONObject addSubscription(String customerId, JSONObject details) {
		return unpaid("addSubscription");
	}

	@Override
	public JSONObject modifySubscription(String customerId, JSONObject details) {
		return unpaid("modifySubscription");
	}

	@Override
	public JSONObject cancelSubscription(String customerId, JSONObject details) {
		return unpaid("cancelSubscription");
	}

	@Override
	public JSONObject setTrial(String customerId, JSONObject details) {
		return unpaid("setTrial");
	}

	@Override
	public JSONObject cancelTrial(String customerId, JSONObject details) {
		return unpaid("cancelTrial");
	}
}
