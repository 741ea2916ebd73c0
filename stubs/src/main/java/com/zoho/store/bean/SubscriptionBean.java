// Stand-in for the maker's store subscription interface (payments service).
package com.zoho.store.bean;

import org.json.JSONObject;

public interface SubscriptionBean {

	JSONObject addSubscription(String customerId, JSONObject details) throws Exception;

	JSONObject modifySubscription(String customerId, JSONObject details) throws Exception;

	JSONObject cancelSubscription(String customerId, JSONObject details) throws Exception;

	JSONObject setTrial(String customerId, JSONObject details) throws Exception;

	JSONObject cancelTrial(String customerId, JSONObject details) throws Exception;
}
