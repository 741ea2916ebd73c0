/*
 * Declares the store-side operations, most of which exchange JSON objects: trial activation, store
 * page CSS and JS, store and license data, transaction actions, subscription population, data
 * sync, organization change, referral lookup and internal subscriptions. As with the plan
 * metadata, callers use one shared implementation. getInstance creates a ZCStoreImpl on first use
 * and caches it.
 */
package com.zoho.creator.pricing.wrapper;

import com.zoho.creator.pricing.ZCTransObject;
import com.zoho.creator.pricing.impl.ZCStoreImpl;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ZCStore {

	/**
	 * Shared instance, null until first requested. Because it is public and mutable, assigning it
	 * replaces the implementation that getInstance hands out.
	 */
	public static ZCStore storeImpl=null;
	
	/**
	 * Builds the implementation only when the field is null and otherwise returns the cached
	 * object.
	 */
	public static ZCStore getInstance() {
		if (storeImpl==null){
			storeImpl = new ZCStoreImpl();
		}
		return storeImpl;
	}
	
	public abstract JSONObject enableTrial(JSONObject input);
	
	public abstract String getStoreCSS();
	
	public abstract JSONObject getStoreData(JSONArray paymentjson) throws IOException;
	
	public abstract JSONObject getStoreData(String planid) throws JSONException, IOException;
	
	public abstract JSONObject getLicensedetails(String profilid);

	public abstract boolean doAction(ZCTransObject transObj) throws Exception;

	public abstract JSONObject populateSubscription(JSONObject subs);

	public abstract String getStoreJS();
	
	public abstract JSONObject dataSync(List<String> appList) throws Exception;
	
	public abstract JSONObject changeOrg(String orgName, String userMail, String id);
	
	public abstract JSONObject getReferralDetails(long referralId);
	
	public abstract JSONObject getInternalSubscription(long orgId) throws Exception;
	
	public abstract boolean createInternalSubscription(long orgId, long userId, int newPlan);
	
	public abstract JSONObject comparePricing(long orgId, int checkPlan);
}
