/*
 * Defines the store operations (store data, licences, transactions, subscriptions, org changes,
 * store assets, data sync, internal subscriptions, pricing comparison and trials) as abstract
 * methods. Callers reach them through getInstance, which hands out one shared object held in a
 * static field.
 */
package com.zoho.creator.pricing.wrapper;

import com.zoho.creator.pricing.impl.ZCStoreImpl;
import com.zoho.zcpi.pricing.dto.ZCTransObject;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ZCStore 
{
	/**
	 * The field is public, so any non-null value assigned here before the first getInstance call
	 * is returned in place of a new ZCStoreImpl.
	 */
	public static ZCStore storeImpl;

	/**
	 * Creates a ZCStoreImpl only when the field is still null; every later call returns that same
	 * object.
	 */
	public static ZCStore getInstance()
	{
		if(storeImpl == null)
		{
			storeImpl = new ZCStoreImpl();
		}
		return storeImpl;
	}

	public abstract JSONObject getStoreData(JSONArray productDetails) throws IOException;
	
	public abstract JSONObject getStoreData(String environment) throws JSONException, IOException;
	
	public abstract JSONObject getLicensedetails(String zuid);
	
	public abstract boolean doAction(ZCTransObject zcTransObject) throws Exception;
	
	public abstract JSONObject populateSubscription(JSONObject subscriptionDetails);

	public abstract JSONObject changeOrg(String orgDomain, String orgId, String zSoid, JSONObject props);
	
	public abstract String getStoreJS();
	
	public abstract String getStoreCSS();
	
	public abstract JSONObject dataSync(List<String> roles) throws Exception;	
	
	public abstract JSONObject getInternalSubscription(long zuid1) throws Exception;

	public abstract boolean createInternalSubscription(long zuid,long orgId,int duration);

	public abstract JSONObject comparePricing(long orgid,int orgPlanId);
	
	public abstract JSONObject enableTrial(JSONObject subscriptionDetails);
}
