/*
 * Provides a store implementation in which nearly every operation is inert: the overrides return
 * empty JSON objects, empty strings, null or false without reading their arguments. Only
 * enableTrial does work, reading the evaluation expiry from the Wield instance and reporting it as
 * epoch milliseconds in a JSON response.
 */
package com.zoho.creator.pricing.impl;

import com.adventnet.tools.prevalent.Wield;
import com.zoho.creator.pricing.ZCTransObject;
import com.zoho.creator.pricing.wrapper.ZCStore;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZCStoreImpl extends ZCStore {
   private static final Logger LOGGER = Logger.getLogger(ZCStoreImpl.class.getName());
     	
	@Override
	public String getStoreCSS() {
		return "";
	}
	
	@Override
	public String getStoreJS() {
		return "";
	}
	
	@Override
	public JSONObject getStoreData(JSONArray jsonArray) throws IOException {
		JSONObject jsonObj = new JSONObject();
		return jsonObj;
	}
	
	@Override
	public JSONObject dataSync(List<String> keys) throws Exception {
		return null;
	}
	
	@Override
	public boolean doAction(ZCTransObject transObject) throws Exception {
		return false;
	}
	
	@Override
	public boolean createInternalSubscription(long scopeid, long bundleOrgID,int planNo) {
		return false;
	}

	@Override
	public JSONObject comparePricing(long scopeid, int planNo){
		return null;
	}
	
	@Override
	public JSONObject getInternalSubscription(long scopeid) throws Exception {
		return null;
	}
	

	
	@Override
	public JSONObject getReferralDetails(long scopeid) {
		return new JSONObject();
	}
	
	@Override
	public JSONObject getLicensedetails(String scopeid) {
		
		return null;
	}
	
	@Override
	public JSONObject changeOrg(String sourceorgid, String newsoid, String serviceId) {
		
		return new JSONObject();
	}
	
	@Override
	public JSONObject populateSubscription(JSONObject data) {
		return new JSONObject();
	}
	
	@Override
	public JSONObject getStoreData(String scopeid) throws JSONException, IOException {
		JSONObject jsonObj = new JSONObject();
		return jsonObj;
	}
	

	
	/**
	 * Enables the trial; the expiry date is taken from the evaluation licence.
	 */
	@Override
	public JSONObject enableTrial(JSONObject details) {
		JSONObject response = new JSONObject();
		try {
			response.put("profileid", "");
			response.put("result", "success");
			Wield wield=Wield.getInstance();
			String expiryDate = wield.getEvaluationExpiryDate();
			// The expiry string is parsed as space-separated year, month and day; the
			// single-letter M and d patterns accept one- or two-digit values, and the parsed date
			// is midnight in the JVM's default time zone.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy M d");
			Date date = formatter.parse(expiryDate);
			// Stored as milliseconds since the epoch, the same value that getNextPaymentDate in
			// ZCTransactionImpl wraps in a Timestamp.
			response.put("expirydate", date.getTime());
		
		} catch (Exception e) {
			// Any failure while reading, parsing or putting is logged by message only, and the
			// response is returned with whichever keys were put before the failure.
			LOGGER.log(Level.SEVERE,"Exception while adding JSON object  :: {0}",e.getMessage());
		}
		
		return response;
	}
}
