/*
 * Answers store requests locally with no subscription backend. Most methods return an empty
 * JSONObject, null or false without looking at their arguments. enableTrial is the only one that
 * computes anything: it reports success with an empty profile id and an expiry time taken from
 * Wield's evaluation expiry date. That date is parsed in the same "yyyy M d" form that
 * ZCTransactionImpl.getNextPaymentDate uses.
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

public class ZCStoreImpl extends ZCStore {

    private static final Logger LOGGER = Logger.getLogger(ZCStoreImpl.class.getName());     
    
    @Override
    public JSONObject changeOrg(String old_zsoid, String new_zsoid, String serviceID, JSONObject params) {
        return new JSONObject();
    }
    
    @Override
    public JSONObject enableTrial(JSONObject trialDetails) {
        // Fields are added step by step, so if reading or parsing the date fails, the returned
        // object still holds profileid and result but has no expirydate.
        JSONObject response = new JSONObject();
        try{
            response.put("profileid", "");
            response.put("result", "success");
            Wield wield = Wield.getInstance();
            String nextPaymentDateStr = wield.getEvaluationExpiryDate();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy M d");
            Date nextPaymentDate = formatter.parse(nextPaymentDateStr);
            // Epoch milliseconds of midnight on the parsed day in the default time zone.
            response.put("expirydate", nextPaymentDate.getTime());
        } catch (Exception ex){
            // Only the message is logged, not the stack trace, and the caller still gets the
            // partial response.
            LOGGER.log(Level.SEVERE, "Exception while adding JSON object  :: {0}", ex.getMessage());
        }
        return response;
    }
    
    @Override
    public JSONObject handlePricingOnSignup(String zid, JSONObject inputJSON) {
        return new JSONObject();
    }

    @Override
    public JSONObject populateSubscription(JSONObject subscriptionObj) {
        return new JSONObject();
    }

    @Override
    public String getStoreCSS() {
        return "";
    }
    
    @Override
    public String getStoreJS() {
        return "";
    }
    
    /**
     * Returns null rather than an empty object, unlike the getStoreData overloads, so callers have
     * to check for null here.
     */
    @Override
    public JSONObject getLicensedetails(String scopeid) {
        return null;
    }
    
    @Override
    public JSONObject getStoreData(JSONArray serviceorgs ) throws IOException {
      JSONObject jsonObj = new JSONObject();
      return jsonObj;
    }
    
    @Override
    public JSONObject getStoreData(String scopeid) throws JSONException, IOException {
      JSONObject jsonObj = new JSONObject();
      return jsonObj;
    }
    
    @Override
    public JSONObject dataSync(List<String> scopeIds) throws Exception {   
        return null;
    }
    
    /**
     * Returning false reports every transaction action as not performed.
     */
    @Override
    public boolean doAction(ZCTransObject transObject) throws Exception {
        return false;
    }
    
    @Override
    public boolean createInternalSubscription(long scopeid, long bundleOrgID, int planNo, JSONObject storeObject) {
        return false;
    }
    
    @Override
    public JSONObject comparePricing(long scopeid, int planNo) {  
        return null;
    }

    @Override
    public JSONObject getInternalSubscription(long scopeid) throws Exception {
      return null;
    }

    /**
     * This two-argument overload returns null, while the four-argument changeOrg above returns an
     * empty object.
     */
    @Override
    public JSONObject changeOrg(String scopeid, String bundleOrgID) {
      
      return null;
      
    }

    @Override
    public JSONObject extendTrial(JSONObject trialDetails) {
      
      return null;
      
    }
}
