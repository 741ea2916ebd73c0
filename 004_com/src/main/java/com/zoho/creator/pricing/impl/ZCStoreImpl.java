/*
 * Provides a store implementation with no live store behind it: most operations return an empty
 * JSON object, null, false or an empty string. The one call with real work, enableTrial, reports
 * success with an empty profile id and takes the trial expiry from the Wield evaluation expiry
 * date.
 */
package com.zoho.creator.pricing.impl;

import com.adventnet.tools.prevalent.Wield;
import com.zoho.creator.pricing.wrapper.ZCStore;
import com.zoho.zcpi.pricing.dto.ZCTransObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZCStoreImpl extends ZCStore{

	private static final Logger LOGGER = Logger.getLogger(ZCStoreImpl.class.getName());

    @Override
    public JSONObject changeOrg(String old_zsoid, String new_zsoid, String serviceID, JSONObject params) {
        return new JSONObject();
    }
    
    /**
     * Fields put before a failure stay in the response, so a parse error still returns result
     * success and an empty profileid but no expirydate. The error is only logged, never thrown.
     */
    @Override
    public JSONObject enableTrial(JSONObject trialDetails) {
        JSONObject response = new JSONObject();
        try {
            response.put("profileid","");
	        response.put("result", "success");

	        Wield wield = Wield.getInstance();
	        String nextPaymentDateStr = wield.getEvaluationExpiryDate();

	        // The date string is read as year, month and day separated by spaces, and expirydate
	        // is stored as epoch milliseconds computed in the default time zone.
	        final String DATE_FORMAT = "yyyy M d";
	        SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT);
			Date nextPaymentDate = formatter.parse(nextPaymentDateStr);
	        response.put("expirydate", nextPaymentDate.getTime());
			
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Exception while adding JSON object  :: {0}", exception.getMessage());
		}
        return response;
    }

    @Override
    public JSONObject populateSubscription(JSONObject subscriptionObj) {
        return new JSONObject();
    }

    
    @Override
    public String getStoreCSS()
    {
        return "";
    }

    @Override
    public String getStoreJS()
    {
        return "";
    }

    /**
     * Returns null, unlike the two getStoreData overloads below, which return empty objects.
     */
    @Override
    public JSONObject getLicensedetails(String scopeid)
    {
        return null;
    }

    @Override
    public JSONObject getStoreData(String scopeid)
            throws JSONException, IOException {
        JSONObject jsonObj = new JSONObject();
        
        return jsonObj;
    }

    @Override
    public JSONObject getStoreData(JSONArray serviceorgs)
            throws IOException {
       
    	JSONObject jsonObj = new JSONObject();
       
        return jsonObj;
    }

	@Override
	public JSONObject dataSync(List<String> scopeIds) throws Exception {
		return null;
	}

	@Override
	public boolean doAction(ZCTransObject transObject) throws Exception {
		return false;
	}

	@Override
	public boolean createInternalSubscription(long scopeid, long bundleOrgID,
			int planNo) {
		return false;
	}

	@Override
	public JSONObject comparePricing(long scopeid, int planNo) {
		return null;
	}

	@Override
	public JSONObject getInternalSubscription(long scopeid)
			throws Exception {
		return null;
	}
    

}
