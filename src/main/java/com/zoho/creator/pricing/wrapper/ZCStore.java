/*
 * Defines the pricing store operations: trials, signup pricing, subscriptions, organisation
 * changes, store assets and data, license details and transactions. Most operations take and
 * return JSONObject. getInstance returns the shared implementation and creates a ZCStoreImpl only
 * when none has been set.
 */
package com.zoho.creator.pricing.wrapper;

import com.zoho.creator.pricing.impl.ZCStoreImpl;
import com.zoho.zcpi.pricing.dto.ZCTransObject;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ZCStore {
	/**
	 * Public and mutable, so any implementation assigned here is returned by getInstance in place
	 * of the default.
	 */
	public static ZCStore storeImpl;
	
	  public static ZCStore getInstance()
	  {
	    if (storeImpl == null)
	    {
	      storeImpl = new ZCStoreImpl();
	    }
	    return storeImpl;
	  }
	  public abstract JSONObject enableTrial(JSONObject trialDetails);
	  public abstract JSONObject handlePricingOnSignup(String zuid, JSONObject signupDetails);
	  public abstract JSONObject extendTrial(JSONObject trialDetails);
	  public abstract JSONObject populateSubscription(JSONObject subscriptionDetails);
	  /**
	   * This overload also takes a zuid and organisation details; the two-argument changeOrg below
	   * takes only the two organisation ids.
	   */
	  public abstract JSONObject changeOrg(String zuid, String fromOrgId, String toOrgId, JSONObject orgDetails);
	  public abstract String getStoreJS();  
	  public abstract String getStoreCSS();  
	  /**
	   * Store data can be requested as a batch of requests in a JSONArray or as a single URI in
	   * the overload below.
	   */
	  public abstract JSONObject getStoreData(JSONArray storeRequests) throws IOException;  
	  public abstract JSONObject getStoreData(String URI) throws JSONException, IOException;
	  public abstract JSONObject getLicensedetails(String zuid);
	  public abstract boolean doAction(ZCTransObject transObject) throws Exception;
	  public abstract JSONObject dataSync(List<String> payees) throws Exception;  
	  public abstract JSONObject getInternalSubscription(long zuid) throws Exception;  
	  	/**
	  	 * Unlike most operations here, this one reports success as a boolean rather than a
	  	 * JSONObject.
	  	 */
	  	public abstract boolean createInternalSubscription(long orgId, long subscriptionId, int seats, JSONObject appDetails);  
	public abstract JSONObject comparePricing(long plan, int currency);
	public abstract JSONObject changeOrg(String fromOrgId, String toOrgId);
}
