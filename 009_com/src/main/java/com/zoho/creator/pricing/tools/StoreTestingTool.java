/*
 * Builds the JSON payloads a real billing store would send, so pricing flows can be run against
 * fake store responses. Each public method reads fields from a ZCTransObject, or from a plan id
 * and profile id, and returns a fresh JSONObject or JSONArray shaped like one store event: add,
 * modify, cancel, renew, pause, resume, scheduled cancel, trial or profile change. Several
 * builders reuse others. Modify returns the add payload unchanged, resume adds a marker to it, and
 * pause adds a marker to the cancel payload. No state is shared between calls except the lazily
 * created singleton.
 */
package com.zoho.creator.pricing.tools;

import com.zoho.creator.pricing.PlanConfig;
import com.zoho.creator.pricing.ZCTransObject;
import com.zoho.creator.pricing.meta.AddOnConfig;
import com.zoho.creator.pricing.util.Config;
import com.zoho.creator.pricing.util.PricingConstants;
import com.zoho.creator.pricing.util.PricingUtil;

import java.sql.Timestamp;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The methods hold no instance state, so callers may use the shared instance from getInstance or
 * create their own.
 */
public class StoreTestingTool {

	/**
	 * This class provide some testing JSONs that mocks the behavior of real Store.   
	 */
	
	public static StoreTestingTool storeTemplate;
	
	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static StoreTestingTool getInstance(){
		if(storeTemplate == null){
			storeTemplate = new StoreTestingTool();
		}
		return storeTemplate;
	}
	
	/**
	 * These are mode codes for store events. getRenewSubscription switches on the transaction's
	 * mode and compares it with mode constants such as RECURRING_FAILED, RETRY_FAILED and
	 * RETRY_SUCCESS.
	 */
	public static final int ADD_SUBSCRIPTION = 1;
	public static final int MODIFIED_SUBSCRIPTION = 2;
	public static final int CANCEL_SUBSCRIPTION = 3;
	public static final int RECURRING_SUCCESS = 4;
	public static final int RECURRING_FAILED = 5;
	public static final int RETRY_FAILED = 6;
	public static final int RETRY_SUCCESS = 7;
	public static final int RECURRING_CANCEL = 8;
	
    /**
     * Getting Add subscription response json
     * @param zcTransObject - TransactionObject
     * @return json for add subscription
     * @throws JSONException
     */
    public JSONObject getAddSubscription(ZCTransObject zcTransObject) throws JSONException {
    	// The addons array is placed in the object before it is filled. Entries appended in the
    	// loop below still show up in the returned JSON.
    	JSONObject jsonObject = new JSONObject();
    	int planNo = zcTransObject.getPlanNo();
    	String planName = PricingUtil.getPlanName(planNo);
    	int storeId = PricingUtil.getStorePlanID(planNo);
    	JSONArray addOnArr = new JSONArray();
    	// expirydate is the next transaction date as epoch milliseconds. It throws if the
    	// transaction has no next date.
    	jsonObject.put("expirydate", zcTransObject.getNextTransactionDate().getTime());
    	jsonObject.put("zId", String.valueOf(zcTransObject.getZid()));
    	jsonObject.put("addons", addOnArr);
    	jsonObject.put("profileid", zcTransObject.getProfileId());
    	jsonObject.put("remoteuserip", "");
    	jsonObject.put("planname", planName);
    	// planid carries the store-side plan id mapped from the Creator plan number, not the plan
    	// number itself.
    	jsonObject.put("planid", String.valueOf(storeId));
    	jsonObject.put("serviceId", String.valueOf(901));
    	JSONObject doneby = new JSONObject();
    	doneby.put("role", "user");
    	doneby.put("zuid", zcTransObject.getZuid());
    	jsonObject.put("doneby", doneby);
    	jsonObject.put("zuid", zcTransObject.getZuid());
		// frequency comes from the plan duration's store pay period, so a transaction without a
		// duration fails here.
		jsonObject.put("frequency", zcTransObject.getPlanDuration().getStorePayPeriod());
    	Map<String,Long> addONMap = zcTransObject.getAddonMap();
    	// With a null or empty addon map the payload keeps an empty addons array instead of
    	// omitting the key.
    	if(addONMap != null && !addONMap.isEmpty()){
        	// Iterates the service plan's configured addons, not the transaction's map. An addon
        	// is emitted only when its creator name is also a key in the transaction map, and the
        	// output order follows the configured addons.
        	Iterator<AddOnConfig> addOnConfigItr = zcTransObject.getServicePlanEntity().getAddOnMap().values().iterator();
    		while(addOnConfigItr.hasNext()){
    			AddOnConfig addOnConfig = addOnConfigItr.next();
    			String addonName = addOnConfig.getAddOnEnum().getCreatorName();
    			String addOnValue;
    			if(addONMap.containsKey(addonName))
	    			{
	    			addOnValue = String.valueOf(addONMap.get(addonName));
	    			// For the files addon, the stored count is divided before sending. For
	    			// example, 6144 becomes 6144 / (3 * 1024) = 2 when the multiple value is "3",
	    			// and 6144 / 1024 = 6 otherwise. Long division drops any remainder.
	    			if(addOnConfig.getKey() == PricingConstants.AddOn.FILES.getKey())
	        			{
	        				Long tempValue = addONMap.get(addonName);
	        				if("3".equals(addOnConfig.getMultipleValue()))
	        					tempValue = tempValue / (3L * 1024L);
	        				else
	        					tempValue = tempValue / 1024L;
	     		           	addOnValue = String.valueOf(tempValue);
        			}
    			JSONObject temp = new JSONObject();
    			temp.put("id", String.valueOf(addOnConfig.getAddOnId()));
    			temp.put("total", addOnValue);
    			addOnArr.put(temp);
    		}
    		}
    	}
    	return jsonObject;
    }
    
    public JSONObject getModifySubscription(ZCTransObject zcTransObject) throws JSONException {
    	// A modification produces exactly the same payload as a new subscription, so any change to
    	// getAddSubscription changes both.
    	return getAddSubscription(zcTransObject);
    }
    
    /**
     * Getting Cancel subscription response json
     * @param zcTransObject - TransactionObject
     * @return json for cancel subscription
     * @throws JSONException
     */
    public JSONObject getCancelSubscription(ZCTransObject zcTransObject) throws JSONException {
    	// Unlike the add payload, planid, regdate and the downgrade reason are fixed values and
    	// are not taken from the transaction.
    	JSONObject jsonObject = new JSONObject();
    	jsonObject.put("zId", String.valueOf(zcTransObject.getZid()));
    	jsonObject.put("profileid", zcTransObject.getProfileId());
    	jsonObject.put("remoteuserip", "");
    	jsonObject.put("profileid", zcTransObject.getProfileId());
    	jsonObject.put("regdate", 1582380209000L);
    	jsonObject.put("downgradereason", "No longer developping custom app");
    	jsonObject.put("planid", "1801");
    	jsonObject.put("serviceId", String.valueOf(901));
    	JSONObject doneby = new JSONObject();
    	doneby.put("role", "user");
    	doneby.put("zuid", zcTransObject.getZuid());
    	jsonObject.put("doneby", doneby);
    	jsonObject.put("zuid", zcTransObject.getZuid());
    	return jsonObject;
    }
    
    /**
     * Getting renewSubscription response json, based on the mode of the transaction.
     * @param zcTransObj - TransactionObject
     * @return JSONArray of renew subscription
     * @throws JSONException
     */
    public JSONArray getRenewSubscription(ZCTransObject zcTransObj) throws JSONException
    {
    	// The result is always a one-element array. The store's renew event wraps a single object
    	// that names its mode and service.
    	JSONArray responseArr = new JSONArray();
    	JSONObject finalObject = new JSONObject();
    	finalObject.put("mode", "renewsubscription");
    	finalObject.put("serviceId", String.valueOf(901));
    	// The transaction's mode selects which single event key is added. An unmatched mode falls
    	// to default and leaves only mode and serviceId in the object.
    	switch(zcTransObj.getMode())
    	{
    		case RECURRING_FAILED : finalObject.put("RecurringFail", getRecurringFailed(zcTransObj));
    			break;
    		case RECURRING_FAILED_CANCEL : finalObject.put("CancelLicense", getRecurringFailedCancel(zcTransObj));
    			break;
    		case RETRY_FAILED :  finalObject.put("RetryFail", getRetryFailed(zcTransObj));
    			break;
    		case RECURRING :  finalObject.put("RecurringSuccess", getRecurringSuccess(zcTransObj));
    			break;
    		case RETRY_SUCCESS :  finalObject.put("RetrySuccess", getRetrySuccess(zcTransObj));
    			break;
    		default:
    			break;
    	}
    	responseArr.put(finalObject);
    	return responseArr;
    }
    
    /**
     * Getting Recurring success json. 
     */
    private JSONArray getRecurringSuccess(ZCTransObject zcTransObj) throws JSONException
    {
    	// Only expirydate, nextduedateInLong, zId and profileid come from the transaction. The due
    	// date, paid date and amount are fixed strings.
    	JSONObject obj = new JSONObject();
    	obj.put("nextduedate", "2020-09-15");
    	obj.put("expirydate", zcTransObj.getNextTransactionDate().getTime());
    	obj.put("amount", "290.0");
    	obj.put("zId", String.valueOf(zcTransObj.getZid()));
    	obj.put("profileid", zcTransObj.getProfileId());
    	obj.put("paiddate", "2020-08-18");
    	obj.put("nextduedateInLong", zcTransObj.getNextTransactionDate().getTime());
    	JSONArray response = new JSONArray();
    	response.put(obj);
    	return response;
    }
    
    /**
     * Getting Recurring Failed json. 
     * @param zcTransObj TransactionObject
     * @return JSONArray
     * @throws JSONException
     */
    private JSONArray getRecurringFailed(ZCTransObject zcTransObj) throws JSONException
    {
    	// Models the first failed retry. retryno is 1 and both the retry date string and its long
    	// form are fixed.
    	JSONObject obj = new JSONObject();
    	obj.put("retryno", 1);
    	obj.put("zId", String.valueOf(zcTransObj.getZid()));
    	obj.put("retrydate", "2020-08-18");
    	obj.put("profileid", zcTransObj.getProfileId());
    	obj.put("retrydateInLong", 1597734000000L);
    	JSONArray response = new JSONArray();
    	response.put(obj);
    	return response;
    }
    
    /**
     * Getting Recurring Failed cancel licence response json. 
     * @param zcTransObj TransactionObject
     * @return jsonArray
     * @throws JSONException
     */
    private JSONArray getRecurringFailedCancel(ZCTransObject zcTransObj) throws JSONException
    {
    	// A failed-recurring cancellation carries only the identifiers the receiver needs to find
    	// the subscription.
    	JSONObject obj = new JSONObject();
    	obj.put("zId", String.valueOf(zcTransObj.getZid()));
    	obj.put("profileid", zcTransObj.getProfileId());
    	JSONArray response = new JSONArray();
    	response.put(obj);
    	return response;
    }
    
    /**
     * Getting Retry Failed json. 
     * @param zcTransObj TransactionObject
     * @return JSONArray
     * @throws JSONException
     */
    private JSONArray getRetryFailed(ZCTransObject zcTransObj) throws JSONException
    {
    	// Models a later failed retry with retryno 3. Unlike the first-failure payload,
    	// retrydateInLong comes from the transaction's next date.
    	JSONObject obj = new JSONObject();
    	obj.put("retryno", 3);
    	obj.put("zId", String.valueOf(zcTransObj.getZid()));
    	obj.put("retrydate", "2020-08-18");
    	obj.put("profileid", zcTransObj.getProfileId());
    	obj.put("retrydateInLong", zcTransObj.getNextTransactionDate().getTime());
    	JSONArray response = new JSONArray();
    	response.put(obj);
    	return response;
    }
    
    /**
     * Getting Retry success json. 
     * @param zcTransObj TransactionObject
     * @return JSONArray of retry success
     * @throws JSONException
     */
    private JSONArray getRetrySuccess(ZCTransObject zcTransObj) throws JSONException
    {
    	// retryno is a string here but a number in the failure payloads. Consumers reading it must
    	// accept both types.
    	JSONObject obj = new JSONObject();
    	obj.put("nextduedate", "2021-08-07");
    	obj.put("expirydate", zcTransObj.getNextTransactionDate().getTime());
    	obj.put("retryno", "3");
    	obj.put("amount", "50.0");
    	obj.put("zId", String.valueOf(zcTransObj.getZid()));
    	obj.put("profileid", zcTransObj.getProfileId());
    	obj.put("paiddate", "2020-08-15");
    	obj.put("nextduedateInLong", zcTransObj.getNextTransactionDate().getTime());
    	JSONArray response = new JSONArray();
    	response.put(obj);
    	return response;
    }
   
    /**
     * Getting resume json
     * @param zcTransObj
     * @return JSONObject of resume subscription
     */
    public JSONObject getResumeSubscription(ZCTransObject zcTransObj)
    {
    	// Reuses the full add payload, so a resume restores plan, frequency and addons. The
    	// addtype marker is what tells it apart from a fresh add.
    	JSONObject obj = getAddSubscription(zcTransObj);
    	obj.put("addtype", "ResumeSubscription");
    	return obj;
    }
    
    /**
     * Getting pause subscription json
     * @param zcTransObj
     * @return JSONObject of pause subscription
     */
    public JSONObject getPauseSubscription(ZCTransObject zcTransObj)
    {
    	// Reuses the cancel payload, and the canceltype marker is what tells a pause apart from a
    	// full cancellation.
    	JSONObject obj = getCancelSubscription(zcTransObj);
    	obj.put("canceltype", "PauseSubscription");
    	return obj;
    }
    
    /**
     * Getting scheduled Cancel json
     * @param zcTransObj
     * @return JSONObject of scheduled cancel
     */
    public JSONObject getScheduledCancel(ZCTransObject zcTransObj)
    {
    	JSONObject obj = new JSONObject();
    	// cancelDate is the transaction's next date in epoch milliseconds, so the cancellation is
    	// scheduled for the next billing point.
    	obj.put("cancelDate", zcTransObj.getNextTransactionDate().getTime());
    	obj.put("zId", String.valueOf(zcTransObj.getZid()));
    	obj.put("profileid", zcTransObj.getProfileId());
    	obj.put("remoteuserip", "");
    	obj.put("serviceId", "901");
    	JSONObject doneby = new JSONObject();
    	doneby.put("role", "user");
    	// Both doneby.zuid and the top-level zuid use a fixed number rather than the transaction's
    	// zuid.
    	doneby.put("zuid", 66011041);
    	obj.put("doneby", doneby);
    	obj.put("downgradecomments", "test");
    	obj.put("zuid", 66011041);
    	return obj;
    }
    
    /**
     * GettingChangeProfileId Json. 
     * @param zcTransObj
     * @return jsonArray for change profile id
     */
    public JSONArray getChangeProfileId(ZCTransObject zcTransObj)
    {
    	// Returns a one-element array holding the identifiers whose profile id is to be changed.
    	JSONArray jsonArray = new JSONArray();
    	JSONObject obj = new JSONObject();
    	obj.put("zId", String.valueOf(zcTransObj.getZid()));
    	obj.put("profileid", zcTransObj.getProfileId());
    	jsonArray.put(obj);
    	return jsonArray;
    }
    
    /**
     * Getting trial response Json
     * @param creatorplanid
     * @param profileid
     * @return JSONObject of trial
     */
    public JSONObject getTrialObject(int creatorplanid,String profileid)
    {
    	JSONObject obj = new JSONObject();
    	// 15 days from now
    	Timestamp nextPayDate = new Timestamp(System.currentTimeMillis() + 15L * 24 * 60 * 60 * 1000);
    	obj.put("profileid", profileid);
    	// planid is the store plan id for the given Creator plan, and expirydate is the trial end
    	// computed above.
    	obj.put("planid", PricingUtil.getStorePlanID(creatorplanid));
    	obj.put("expirydate", nextPayDate.getTime());
    	PlanConfig planObj = Config.getPlanDetails(creatorplanid);
    	// The addons key is added only for a known plan that is both a bundle service and a trial
    	// plan. Other trials carry no addons key at all.
    	if(planObj!= null && planObj.isBundleService() && planObj.isTrialPlan())
    	{
    		JSONArray addOnArr = new JSONArray();
        	Iterator<AddOnConfig> addOnConfigItr = Config.getAddonConfigItr(creatorplanid);
    		while(addOnConfigItr.hasNext()){
    			AddOnConfig addOnConfig = addOnConfigItr.next();
    			JSONObject temp = new JSONObject();
    			temp.put("id", String.valueOf(addOnConfig.getAddOnId()));
    			// Every configured addon of the trial plan gets the same total of 10, as a number
    			// rather than a string.
    			temp.put("total", 10);
    			addOnArr.put(temp);
    		}
    		obj.put("addons", addOnArr);
    	}
    	return obj;
    }
    
    /**
     * Getting ExtendTrialDuration Json.
     * @return JSONObject of trial duration.
     */
    public JSONObject getExtendTrialDuration()
    {
    	JSONObject obj = new JSONObject();
    	// 20 days from now
    	Timestamp nextPayDate = new Timestamp(System.currentTimeMillis() + 20L * 24 * 60 * 60 * 1000);
    	obj.put("expirydate", nextPayDate.getTime());
    	return obj;
    }
    
    /**
     * Getting Cancel Trial Json. 
     * @param profileid
     * @return jsonObject for cancel trial.
     */
    public JSONObject getCancelTrial(String profileid)
    {
    	JSONObject obj = new JSONObject();
    	// Only the profile id is sent, so the receiver must locate the trial from it alone.
    	obj.put("profileid", profileid);
    	return obj;
    }
     
    /**
     * Getting cancel trial inquiry json.
     * @param zcTransObj
     * @return jsonArray for cancel trial inquery.
     */
    public JSONArray getCancelTrialInquiry(ZCTransObject zcTransObj)
    {
    	JSONObject obj = new JSONObject();
    	obj.put("zId", String.valueOf(zcTransObj.getZid()));
    	obj.put("profileid", zcTransObj.getProfileId());
    	// targetplanid is the store plan id of the FREE plan, so ending the trial moves the
    	// account to the free tier.
    	obj.put("targetplanid", PricingUtil.getStorePlanID(PlanConfig.FREE.getCreatorPlanId()));
    	JSONArray jsonArr = new JSONArray();
    	jsonArr.put(obj);
    	return jsonArr;
    }
    
}
