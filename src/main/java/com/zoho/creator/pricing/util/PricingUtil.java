/*
 * Collects static pricing helpers that look up plan settings and turn them into names, store ids,
 * versions, expiry times, limit checks and JSON. Most lookups go through Config.getPlanDetails and
 * fall back to a default, false, zero or null when no plan config exists; the methods that take a
 * service hand non-Creator services to the bookings config or the ZCPricingConfig holder. Four
 * fixed maps are filled in static blocks and then sealed read-only, and the nested enums use two
 * of them. The nested enums are code tables with linear lookups that return null when nothing
 * matches.
 */
package com.zoho.creator.pricing.util;

import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.meta.AddOn;
import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.zcpi.pricing.component.Plan;
import com.zoho.zcpi.pricing.constants.PricingConstants;
import com.zoho.zcpi.pricing.entity.ServicePlanEntity;
import com.zoho.zcpi.pricing.meta.AddOnConfig;
import com.zoho.zcpi.pricing.meta.FeatureDetails;
import com.zoho.zcpi.pricing.meta.LimitDetails;
import com.zoho.zcpi.pricing.meta.PlanConfig;
import com.zoho.zcpi.pricing.meta.PlanType;
import com.zoho.zcpi.pricing.util.PricingConfig;
import com.zoho.zcpi.service.wrapper.ZCPricingConfig;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PricingUtil {
    
    /**
     * Four distinct int codes, 0 to 3, kept as public constants for callers to compare against.
     */
    public static final int ACCOUNT_LIMIT = 0, PRODUCTION_LIMIT=1, STAGE_LIMIT=2, STAGE_PRODUCTION_LIMIT=3;
    /**
     * getBundleSubscription uses this and the next constant as the target store plan ids when
     * moving a PROFESSIONAL_V6 or ULTIMATE_V6 subscription; both are cast to int there.
     */
    public static final long PROFESSIONAL_V7_STOREID = 770103;
	public static final long ULTIMATE_V7_STOREID = 770104;
	
	/**
	 * All four maps are filled in the static blocks below and then replaced by read-only views, so
	 * every put must come before the wrap. Code that later calls put on one of them gets an
	 * UnsupportedOperationException.
	 */
	private static Map<String, String> limitVsAddon = new HashMap<String, String>();
	/**
	 * These limit overrides are keyed by limit id, not limit name.
	 * ComplimentaryPlan.PARTNERS_HACKATHON reads this map, and HACKATHON_2024 reads the next one.
	 */
	private static Map<Integer, Long> partnerHackathonLimits = new HashMap<Integer, Long>();
	private static Map<Integer, Long> hackathonLimits = new HashMap<Integer, Long>();
	/**
	 * Maps a Creator plan number to its record add-on id. Several plans share one id, and a plan
	 * that is not listed has no entry.
	 */
	private static Map<Integer, Long> planVsRecordAddonId= new HashMap<Integer, Long>();
	
	static {
	    // The keys are limit names, so getLimitAddonName returns null for any limit outside these
	    // four.
	    limitVsAddon.put(Limit.USERS.getLimitName(), "users");
        limitVsAddon.put(Limit.CUSTOMERS.getLimitName(), "customers");
        limitVsAddon.put(Limit.WEBHOOKS.getLimitName(), "webhooks");
        limitVsAddon.put(Limit.EMAILS.getLimitName(), "emails");
        // Reassigning the field to the read-only view is what seals the map; the underlying
        // HashMap is not reachable any more.
        limitVsAddon = Collections.unmodifiableMap(limitVsAddon);
	}
	
	static {
        partnerHackathonLimits.put(Limit.CUSTOMERS.getLimitId(), 20L);
        partnerHackathonLimits = Collections.unmodifiableMap(partnerHackathonLimits);
	}
	
	static {
        hackathonLimits.put(Limit.USERS.getLimitId(), 5L);
        hackathonLimits = Collections.unmodifiableMap(hackathonLimits);
	}
	
	static {
	    planVsRecordAddonId.put(CreatorPlan.BASIC_V5.getPlanNo(), 9258L);
	    planVsRecordAddonId.put(CreatorPlan.PREMIUM_V5.getPlanNo(), 9258L);
	    planVsRecordAddonId.put(CreatorPlan.ULTIMATE_V5.getPlanNo(), 9258L);
	    planVsRecordAddonId.put(CreatorPlan.PREMIUM_V5_ADMIN.getPlanNo(), 9258L);
	    planVsRecordAddonId.put(CreatorPlan.ULTIMATE_V5_ADMIN.getPlanNo(), 9258L);
	    
	    planVsRecordAddonId.put(CreatorPlan.BASIC_V5_1.getPlanNo(), 9275L);
	    planVsRecordAddonId.put(CreatorPlan.PREMIUM_V5_1.getPlanNo(), 9275L);
	    planVsRecordAddonId.put(CreatorPlan.ULTIMATE_V5_1.getPlanNo(), 9275L);
	    
	    planVsRecordAddonId.put(CreatorPlan.PROFESSIONAL_V6.getPlanNo(), 9258L);
	    planVsRecordAddonId.put(CreatorPlan.ULTIMATE_V6.getPlanNo(), 9258L);
	    
	    planVsRecordAddonId.put(CreatorPlan.PROFESSIONAL_V7.getPlanNo(), 90214L);
	    planVsRecordAddonId.put(CreatorPlan.ULTIMATE_V7.getPlanNo(), 90214L);
	    
	    planVsRecordAddonId.put(CreatorPlan.STANDARD_V8.getPlanNo(), 90214L);
        planVsRecordAddonId.put(CreatorPlan.PROFESSIONAL_V8.getPlanNo(), 90214L);
        planVsRecordAddonId.put(CreatorPlan.ENTERPRISE_V8.getPlanNo(), 90214L);
	    
	    planVsRecordAddonId.put(CreatorPlan.ZOHO_ONE_ENTERPRISE.getPlanNo(), 90223L);
	    planVsRecordAddonId.put(CreatorPlan.ZOHO_ONE_ENTERPRISE_V6.getPlanNo(), 90223L);
	    planVsRecordAddonId.put(CreatorPlan.ZOHO_ONE_ENTERPRISE_V8.getPlanNo(), 90223L);
	    
	    // This wrap must stay after the last put. Any plan added below it would throw at class
	    // load instead of joining the map.
	    planVsRecordAddonId = Collections.unmodifiableMap(planVsRecordAddonId);
	}
	
	// Returns the add-on name mapped to the given limit
	public static String getLimitAddonName(Limit limit) {
        // Matches on the limit's name string, not on its id.
        return limitVsAddon.get(limit.getLimitName());
    }
	/**
     * Returns plan name
     * 
     * @param {int} planNo - Plan no
     * @return {String} Plan name
     */
	public static String getPlanName(int planNo) {
		PlanConfig planObj = Config.getPlanDetails(planNo);
		// A plan number with no config gives an empty string, not null.
		String planName = (planObj!=null)? planObj.getPlanName(): "";
		return planName;
	}
	
	/**
	 * Only the Creator path falls back to an empty name. The bookings path and the holder path
	 * call getPlanName directly on the config they are given.
	 */
	public static String getPlanName(PricingConstants.Service service, int planNo){
		if(service == PricingConstants.Service.CREATOR){
			return getPlanName(planNo);
		}
		else if(service == PricingConstants.Service.BOOKINGS){
			return Config.getBookingsPlanConfig(planNo).getPlanName();
		}
		return ZCPricingConfig.getInstance().getPlanConfigHolder(service).getPlanConfig(planNo).getPlanName();
	}
	
	/**
     * Returns store plan ID
     * Returns FREE EDITION store id if plan not exist
     * @param int - planNo
     * @return long - StorePlanID
     */
	public static Long getStorePlanID(int planNo) {
		PlanConfig planObj = Config.getPlanDetails(planNo);
		// An unknown plan number falls back to the FREE plan's store id, so callers cannot tell a
		// missing plan from the free plan by this value alone.
		return (planObj!=null) ? planObj.getStorePlanId():Config.getPlanDetails(CreatorPlan.FREE.getPlanNo()).getStorePlanId();
	}
	
	/**
     * Returns Creator plan ID from Zoho StorePlanID
     * 
     * @param int - storePlanID
     * @return int - planNo
     */
	public static int getCreatorPlanID(int storePlanID) {
		// Does the reverse lookup from store id to plan config. An unknown store id maps to the
		// FREE plan number.
		PlanConfig planObj = Config.getPlan(storePlanID);
		return (planObj!=null) ? planObj.getPlanNo() : CreatorPlan.FREE.getPlanNo();
	}
	
	/**
     * Returns expiry date for plan number
     *
     * @param {int} planNo - plan no
     * @return {Timestamp} Expiry Date
     */
	public static Timestamp getExpiryDate(int planNo){
	    PlanConfig planConfig = Config.getPlanDetails(planNo);
	    // When the plan number has no config, the overload below gets null and returns the current
	    // time.
	    return getExpiryDate(planConfig);
	}
	
	/**
     * Returns whether plan no is free edition or not
     *
     * @param {int} planNo - plan no
     * @return {boolean} Is Free Edition
     */
	public static boolean isFreeEdition(int planNo){
	    PlanConfig planObj = Config.getPlanDetails(planNo);
	    
	    // A missing config counts as not free.
	    return planObj != null && planObj.isFreeEdition();
	}
	
	/**
     * Returns expiry date for plan
     *
     * @param {planConfig} planConfig
     * @return {Timestamp} Expiry Date
     */
	public static Timestamp getExpiryDate(PlanConfig planConfig) {
	    // Each key in the plan's expiry map is used as a Calendar field constant and each value as
	    // the amount added to that field. For example, an entry of Calendar.MONTH mapped to 1
	    // moves the current time forward one month. A lenient Calendar carries overflow into the
	    // next field, so adding 2 months in November lands in January of the next year. Entries
	    // with a value of zero or less are skipped, and with no config or no map the result is
	    // simply now.
	    Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        if(planConfig != null && planConfig.getExpiryTime() != null) {
            Map<Integer,Integer> expiryTimeMap = planConfig.getExpiryTime();
            for (Map.Entry<Integer, Integer> timeComponent : expiryTimeMap.entrySet()) {
                int component = timeComponent.getKey().intValue();
                int value = timeComponent.getValue().intValue();
                if(value > 0) {
                    cal.set(component,cal.get(component)+value);
                }
            }
        }
		return new Timestamp(cal.getTimeInMillis());
	}
	
	/**
     * Returns plan version for given plan no
     * 
     * @param {int} planNo - plan no
     * @return {String} Plan Version
     */
	public static String getPlanVersion(int planNo) {
		PlanConfig planConfig = Config.getPlanDetails(planNo);
		String version = null;
		if(planConfig!=null) {
			Plan planObj = planConfig.getPlan();
			// These four legacy plans are always reported as "v4", whatever version their config
			// holds.
			if(planObj == CreatorPlan.PREMIUM_2||planObj == CreatorPlan.BASIC_2 || planObj == CreatorPlan.EXPRESS || planObj == CreatorPlan.EXPRESS_PRO) {
				version = "v4";
			}
			else {
		        version = planConfig.getVersion();
			}
		}
		// Stays null when the plan number has no config.
		return version;
	}

	/**
     * plan version for given plan no
     * 
     * @param planNo
     * @return {String} Plan Version
     */
	public static String getPlanVersion(PricingConstants.Service service, int planNo){
		if(service == PricingConstants.Service.CREATOR){
			return getPlanVersion(planNo);
		}
		else if(service == PricingConstants.Service.BOOKINGS){
			// The Creator path returns null for a missing plan, while the bookings and holder
			// paths read the version directly.
			return Config.getBookingsPlanConfig(planNo).getVersion();
		}
		return ZCPricingConfig.getInstance().getPlanConfigHolder(service).getPlanConfig(planNo).getVersion();
	}
	
	/**
     * Returns plan type for given plan no
     * 
     * @param {int} planNo - plan no
     * @return {String} Plan Type
     */
	public static String getPlanType(int planNo) {
		PlanConfig planConfig = Config.getPlanDetails(planNo);

		// A missing config reports the FREE plan type's value.
		return planConfig != null ? planConfig.getPlanType().getValue() : PlanType.FREE.getValue();
	}
	
	/**
     * Returns plan details in text format
     * 
     * @return {String} Plan Details
     */
	public static String getPlanDetailsText() {
		// Builds one line per configured plan with the fields plan number, name, store id and
		// version, and ends each line with an HTML "<br>" break. For an unknown plan the helper
		// fallbacks would appear here, but every number in getPlanList is looked up in the same
		// config.
		StringBuffer sb = new StringBuffer();
		for(int planNo : Config.getPlanList()) {
			String planName = getPlanName(planNo);
			Long storePlanId = getStorePlanID(planNo);
			String version = getPlanVersion(planNo);
			sb.append(planNo + ", " + planName +", "+ storePlanId + ", " + version + "<br>");
		}
		return sb.toString();
	}
	
	/**
     * Returns plan details in json format
     * 
     * @return {JSONObject} Plan Details
     */
	public static JSONObject getPlanDetailsObject() throws Exception{
	    Iterator<Integer> planItr = Config.getPlanList().iterator();
	    JSONObject planObject = new JSONObject();
	    while (planItr.hasNext()) {
            Integer planNo = planItr.next();
            PlanConfig planObj = Config.getPlanDetails(planNo);
            // Trial and deprecated plans are left out of the result.
            if(!planObj.isTrialPlan() && !planObj.isDeprecated()){
                Map<Integer, LimitDetails> limitMap = planObj != null ?  planObj.getLimits() : new HashMap<>();
                JSONObject limitObj = new JSONObject();
                // Every limit id in the global limit list gets an entry, even when this plan
                // defines no such limit. Missing limits are written with zero counts, and
                // basedonid stays 0 when a limit has no based-on limit. The result is keyed first
                // by the plan number as a string, then by the limit id as a string.
                for(int limitId : (List<Integer>) (List) ZCPricingConfig.getInstance().getLimitList()){
                    LimitDetails limitDetails = limitMap.get(limitId);
                    Long maxCount = 0L,minCount = 0L;
                    int basedOnId = 0; Long basedOnCnt = 0L;
                    if(limitDetails != null) {
                        maxCount = limitDetails.getMaxCount();
                        minCount = limitDetails.getMincount();
                        if(limitDetails.getBasedOnLimit() != null){
                            basedOnId = limitDetails.getBasedOnLimit().getLimitId();
                            basedOnCnt = limitDetails.getBasedOncount();
                        }
                    }
                    JSONObject limit = new JSONObject();
                    limit.put("maxcount",maxCount);
                    limit.put("mincount",minCount);
                    limit.put("basedonid",basedOnId);
                    limit.put("basedoncount",basedOnCnt);
                    limitObj.put(limitId+"",limit);
                    
                }
                planObject.put(planNo+"",limitObj);
            }
        }
	    return planObject;
	}
	
	/**
     * Checking where a particular Feature allowed in a plan
     * 
     * @param int - planNo
     * @param int - featureId
     * @return boolean
     */
	public static boolean isFeatureAllowedInPlan(int planNo,int featureId){
	    PlanConfig planConfig = Config.getPlanDetails(planNo);
	    // A plan that exists but does not define the feature also yields false.
	    FeatureDetails featureDetails = planConfig != null ? planConfig.getFeatures().get(featureId) : null;
        // Only usage mode 1 counts as allowed; any other mode means not allowed.
        return featureDetails != null && featureDetails.getUsageMode() == 1; 
	}
	
	/**
     * Checks whether the plan assigned to the given service is a higher plan within the given limit
     * 
     * @param {ServicePlanEntity} service
     * @return {boolean} Whether the plan assigned to the service is higher or not
     */
	public static boolean isHigherPlan(ServicePlanEntity service, Limit limit, long maxLimit) {
	    PlanConfig planConfig = Config.getPlanDetails(service.getPlanNo());
	    // The check can only pass when the plan is flagged as a higher plan and maxLimit is not
	    // -1. With -1 the method always returns false.
	    boolean flag = planConfig != null && planConfig.isHigherPlan() && maxLimit !=-1;
	    if(flag) {
	        LimitDetails limitDetails = service.getLimitDetails(limit);
	        // When the service has no details for this limit, the flag stays true from the
	        // plan-level check.
	        if(limitDetails != null) {
	            if(limitDetails.getBasedOncount() == Limit.USERS.getLimitId()) {
	                // In this branch a max count of 0 gives false. In the other branch a max count
	                // of 0 passes whenever maxLimit is zero or more.
	                flag = limitDetails.getMaxCount() != 0 && limitDetails.getMaxCount() <= maxLimit;
	            }
	            else {
	                flag =  limitDetails.getMaxCount() <= maxLimit;
	            }
	        }
	    }
	    return flag;
	}
	
	/**
     * Returns json object for given current, max and overflow values
     * 
     * @param {Long} maxValue
     * @param {Long} currentValue
     * @param {Integer} overflowTask 
     * @return {JSONObject} Json Object
     */
	public static JSONObject createLimitJSON(Long maxValue,Long currentValue,Integer overflowTask) throws JSONException {
	    JSONObject jsonObj = new JSONObject();
	    // Values are stored as strings through concatenation, so a null maxValue or currentValue
	    // becomes the text "null".
	    jsonObj.put("maximumcount", ""+maxValue);
	    jsonObj.put("currentcount", ""+currentValue);
	    // The overflow key is left out entirely when overflowTask is null, instead of being
	    // written as an empty value.
	    if(overflowTask!=null){
	        jsonObj.put("overflowcount",""+overflowTask);
	    }
	    return jsonObj;
	}
	
	public static int getPlanCount() {
		// Counts the CreatorPlan enum constants, not the plans that are present in the pricing
		// config.
		return CreatorPlan.values().length;
	}
	
	public static boolean isZohoOneTrial(int planNo) {
		PlanConfig planObj = Config.getPlanDetails(planNo);
		// True only for the two trial plan constants named here; any other plan number, or a
		// missing config, gives false.
		return planObj!=null && (planObj.is(CreatorPlan.ZOHO_ONE_ENTERPRISE_TRIAL) || planObj.is(CreatorPlan.ZOHO_ONE_ENTERPRISE_TRIAL_V6));
	}
	
	public static boolean isZohoOnePlan(int planNo) {
		PlanConfig planObj = Config.getPlanDetails(planNo);
		return planObj!=null && (planObj.is(CreatorPlan.ZOHO_ONE_ENTERPRISE) || planObj.is(CreatorPlan.ZOHO_ONE_ENTERPRISE_V6));
	}
	
	public static boolean isBundlePaidPlan(int planNo) {
	    PlanConfig planObj = Config.getPlanDetails(planNo);
	    return planObj!=null && planObj.isBundlePlan() && planObj.isPaidPlan();
	}
	
	public static boolean isC6Plan(int planNo) {
		PlanConfig planObj = Config.getPlanDetails(planNo);
		// Covers any bundle plan except the four constants checked by isZohoOnePlan and
		// isZohoOneTrial.
		return planObj!=null && planObj.isBundlePlan() && !isZohoOnePlan(planNo) && !isZohoOneTrial(planNo);
	}
	
	public static boolean isPaidPlan(int planNo) {
		PlanConfig planConf = Config.getPlanDetails(planNo);
		return planConf!=null && planConf.isPaidPlan();
	}
	
	public static boolean isTrialPlan(int planNo) {
		PlanConfig planConf = Config.getPlanDetails(planNo);
		return planConf!=null && planConf.isTrialPlan();
	}
	
	public static boolean isPaidPlan(PricingConstants.Service service, int planNo) {
		boolean flag = false;
		if(service == PricingConstants.Service.CREATOR){
			flag = isPaidPlan(planNo);
		}
		else if(service == PricingConstants.Service.BOOKINGS){
			flag = Config.getBookingsPlanConfig(planNo).isPaidPlan();
		}else {
		    flag = ZCPricingConfig.getInstance().getPlanConfigHolder(service).getPlanConfig(planNo).isPaidPlan();
		}
		return flag;
	}
	
	/**
	 * Unlike isPaidPlan, services other than Creator and bookings are not looked up here; they
	 * always give false.
	 */
	public static boolean isTrialPlan(PricingConstants.Service service, int planNo){
	    boolean flag = false;
        if(service == PricingConstants.Service.CREATOR){
            flag = isTrialPlan(planNo);
        }
        else if(service == PricingConstants.Service.BOOKINGS){
            flag = Config.getBookingsPlanConfig(planNo).isTrialPlan();
        }
        return flag;
	}
	
	public static JSONObject getAddOnJSON(Map<Integer, Long> addOnMap) {
		JSONObject addOnJson = new JSONObject();
		// Iterates the full add-on map, not the given one, so every known add-on appears in the
		// output. A value from addOnMap overrides the default stored in the full map, and the
		// output is keyed by the add-on's display name. For example, an empty addOnMap yields all
		// the defaults.
		for(Map.Entry<Integer, Long> entries: PricingConfig.getFullAddOnMap().entrySet()){
			int addonKey = entries.getKey().intValue();
			AddOn addOn = AddOn.getAddOn(addonKey);
			Long addOnValue = addOnMap.containsKey(addonKey) ? addOnMap.get(addonKey) : entries.getValue();
			addOnJson.put(addOn.getDisplayName(), addOnValue);
		}
		return addOnJson;
	}
	
	public static JSONObject getAddonKeyVsStoreAddOnIdJSON(Map<Integer, Long> addonKeyVsStoreAddonIdMap) {
	    JSONObject addonKeyVsStoreAddonIdJSON = new JSONObject();
	    for(Map.Entry<Integer, Long> entry: addonKeyVsStoreAddonIdMap.entrySet()) {
	        int addonKey = entry.getKey().intValue();
	        // Keys that do not resolve to an AddOn are dropped, so the output can be smaller than
	        // the input map.
	        if(AddOn.getAddOn(addonKey) != null) {
	            addonKeyVsStoreAddonIdJSON.put(addonKey + "", entry.getValue());
	        }
	    }
	    return addonKeyVsStoreAddonIdJSON;
	}
	
	public static JSONObject getBundleSubscription(int storePlanID, JSONArray addonDetails) {
		JSONObject retVal = new JSONObject();
		JSONArray finalAddOnDetails = new JSONArray();
		
		PlanConfig sourcePlanConfig = Config.getPlan(storePlanID);
		Map<Long, AddOnConfig> sourcePlanAddOns = Config.getAddonMapForCreatorPlan(sourcePlanConfig.getPlanNo());
		
		// Only PROFESSIONAL_V6 and ULTIMATE_V6 source plans are converted. Any other store plan
		// returns an empty JSON object without the "plan" or "addons" keys.
		if(sourcePlanConfig.is(CreatorPlan.PROFESSIONAL_V6) || sourcePlanConfig.is(CreatorPlan.ULTIMATE_V6)) {
			
			Map<Integer, Long> targetPlanAddOns = getBundleIDs(sourcePlanConfig);
			
			for(int i = 0; i < addonDetails.length(); i++) {
				
				JSONObject addOn = addonDetails.getJSONObject(i);
				
				// Both fields are read as strings and parsed, so a missing key raises
				// JSONException and a non-numeric value raises NumberFormatException.
				Long id = Long.parseLong(addOn.getString("addonid"));
				Long addOncount = Long.parseLong(addOn.getString("addonvalue"));
				
				// Turns the source store add-on id into its add-on key through the source plan's
				// add-on config, then looks that key up in the target map. A key with no target
				// entry puts a null id into the entry.
				AddOnConfig sourceAddOn = sourcePlanAddOns.get(id);
				Long targetAddOn = targetPlanAddOns.get(sourceAddOn.getKey());
				
				JSONObject addOnParam = new JSONObject();
				addOnParam.put("id", targetAddOn);
				addOnParam.put("count", addOncount);
				finalAddOnDetails.put(addOnParam);
			}
			
			// A PROFESSIONAL_V6 source goes to the professional target; because only two plans
			// reach this point, any other source here must be ULTIMATE_V6.
			int targetStorePlanID = sourcePlanConfig.is(CreatorPlan.PROFESSIONAL_V6) ? (int)PROFESSIONAL_V7_STOREID : (int)ULTIMATE_V7_STOREID;
			retVal.put("plan", targetStorePlanID);
			retVal.put("addons", finalAddOnDetails);
			
		}
		return retVal;
	}
	
	/**
	 * Builds the map of target store add-on ids, keyed by AddOn key, for the V6 to V7 move. Only
	 * the users add-on differs between the two source plans; every other entry is the same for
	 * both.
	 */
	private static Map<Integer, Long> getBundleIDs(PlanConfig plan) {
		Map<Integer, Long> targetPlanAddOns = new HashMap<>();
		
		if(plan.is(CreatorPlan.PROFESSIONAL_V6)) {
			targetPlanAddOns.put(AddOn.USERS.getKey(), 770207L);
		} else {
			targetPlanAddOns.put(AddOn.USERS.getKey(), 770208L);
		}
		
		targetPlanAddOns.put(AddOn.CUSTOMERS.getKey(), 770202L);
		targetPlanAddOns.put(AddOn.SCHEDULES.getKey(), 770211L);
		targetPlanAddOns.put(AddOn.EMAILS.getKey(), 770212L);
		targetPlanAddOns.put(AddOn.WEB_COMPONENTS.getKey(), 770217L);
		targetPlanAddOns.put(AddOn.WEBHOOKS.getKey(), 770210L);
		targetPlanAddOns.put(AddOn.DEVELOPER_API.getKey(), 770213L);
		targetPlanAddOns.put(AddOn.RECORDS.getKey(), 770214L);
		targetPlanAddOns.put(AddOn.FILES.getKey(), 770215L);
		targetPlanAddOns.put(AddOn.DELUGE_STATEMENTS.getKey(), 770216L);
		targetPlanAddOns.put(AddOn.PREMIUM_SUPPORT.getKey(), 770218L);
		targetPlanAddOns.put(AddOn.ENTERPRISE_SUPPORT.getKey(), 770219L);
				
		return targetPlanAddOns;
	}
	
	public static Long getRecordAddonId(int planNo) {
	    // Returns null for a plan number with no record add-on entry.
	    return planVsRecordAddonId.get(planNo);
	}
	
	public static boolean isRecordAddonRevampedPlan(int planNo) {
	    return planVsRecordAddonId.containsKey(planNo);
	}

	/**
	 * For given plan number and validity of the complimentary period
	 * Returns the matching complimentary plan that matches the validity
	 *
	 * @param Timestamp - lastPaymentDate
	 * @param Timestamp - nextPaymentDate
	 * @param int - planNo
	 * @return ComplimentaryPlan - complimentary plan type
	 */
	public static ComplimentaryPlan getComplimentaryPlan(Timestamp lastPaymentDate, Timestamp nextPaymentDate, int planNo) {
		if (nextPaymentDate.after(lastPaymentDate)) {
			long expiryInMilliSeconds = nextPaymentDate.getTime() - lastPaymentDate.getTime();
			// Integer division drops any part of a day. For example, 44 days and 23 hours counts
			// as 44 days.
			int expiryInDays = (int) (expiryInMilliSeconds / (1000 * 60 * 60 * 24));
			// Rounds the day count up to the next multiple of 5 so it can match an enum entry
			// exactly. For example, 363 days becomes 363 - 3 + 5 = 365, which matches
			// STUDENT_EDITION when planNo is its base plan, and 45 stays 45 because 45 % 5 is 0.
			expiryInDays  =  expiryInDays % 5 > 0 ? expiryInDays - (expiryInDays % 5) + 5 : expiryInDays ;
			return ComplimentaryPlan.getComplementaryPlan(planNo, expiryInDays);
		}
		// Also reached when both dates are equal or nextPaymentDate comes first.
		return null;
	}

	public static long getBasedOnCount(int planNo, int limitId) {
	    PlanConfig planConfig = Config.getPlanDetails(planNo);
	    LimitDetails limitDetails = planConfig != null ? planConfig.getLimits().get(limitId) : null;
	    // Yields 0 when either the plan or the limit is missing from the config.
	    return limitDetails != null ? limitDetails.getBasedOncount() : 0L;
	}
	
	public static boolean isSubscriptionLinkEnabled(int planNo) {
	    PlanConfig planObj = Config.getPlanDetails(planNo);
	    return planObj != null ? planObj.isSubscriptionLinkEnabled() : false;
	}
	
	public static long getMaxCount(int planNo, Limit limit) {
	    PlanConfig planObj = Config.getPlanDetails(planNo);
	    // Gives 0 only when the plan config is missing; the limit lookup itself is cast and read
	    // directly.
	    return planObj != null ? ((LimitDetails)planObj.getLimits().get(limit.getLimitId())).getMaxCount() : 0L;
	}

    /**
     * Each constant holds a type code, a display name, the base plan number it runs on, its length
     * in days, and optional limit overrides keyed by limit id. No two constants share the same
     * base plan and day count, so the two-argument lookup can match at most one of them.
     */
    public enum ComplimentaryPlan {

        STUDENT_EDITION(36, "Student Edition", CreatorPlan.ENTERPRISE_V8_TRIAL.getPlanNo(), 365, null),
        KENYA_HACKATHON(37, "Kenya Hackathon", CreatorPlan.ULTIMATE_V7_TRIAL.getPlanNo(), 60, null),
        /**
         * partnerHackathonLimits is a static field of PricingUtil. Reading it here loads
         * PricingUtil first, so this constant gets the sealed map with the customers limit set to
         * 20.
         */
        PARTNERS_HACKATHON(45, "Partners Hackathon", CreatorPlan.ENTERPRISE_V8_TRIAL.getPlanNo(), 45, partnerHackathonLimits),
        DEVELOPER_PROGRAMME(46, "Developer Programme", CreatorPlan.ENTERPRISE_V8_TRIAL.getPlanNo(), 90, null),
        HACKATHON_2024(47, "Hackathon 2024", CreatorPlan.ENTERPRISE_V8_TRIAL.getPlanNo(), 60, hackathonLimits);
        
        private final int planType;
        private final String planName;
        private final int basePlanId;
        private final int expiryInDays;
        private final Map<Integer, Long> customLimits;

        ComplimentaryPlan(int planType, String planName, int basePlanId, int expiryInDays, Map<Integer, Long> customLimits) {
            this.planType = planType;
            this.planName = planName;
            this.basePlanId = basePlanId;
            this.expiryInDays = expiryInDays;
            this.customLimits = customLimits;
        }

        public int getPlanType() { return planType; }

        public String getPlanName() { return planName; }

        public int getbasePlanId() { return basePlanId; }

        public int getExpiryInDays() { return expiryInDays; }
        
        public Map<Integer, Long> getCustomLimits() { return customLimits; }

        /**
         * Returns the first constant whose type code matches, or null if none does.
         */
        public static ComplimentaryPlan getComplementaryPlan(int planType) {
            for (ComplimentaryPlan plan : values()) {
                if (plan.planType == planType) {
                    return plan;
                }
            }
            return null;
        }

        /**
         * Both the base plan number and the day count must match exactly, which is why
         * getComplimentaryPlan rounds the days first. For example, (ENTERPRISE_V8_TRIAL's plan
         * number, 90) returns DEVELOPER_PROGRAMME, while 88 days with the same plan returns null.
         */
        public static ComplimentaryPlan getComplementaryPlan(int planNo, int noOfExpiryDays) {
            for (ComplimentaryPlan plan: values()) {
                if (plan.basePlanId == planNo && plan.expiryInDays == noOfExpiryDays) {
                    return plan;
                }
            }
            return null;
        }
    }
    
    /** 
     * Maps Creator plans to their ZeptoMail plan numbers
     */
    public enum CreatorPlanVsZeptoMailPlan {

        FREE(CreatorPlan.FREE.getPlanNo(), 0),
        PROFESSIONAL_V7(CreatorPlan.PROFESSIONAL_V7.getPlanNo(), 1),
        ULTIMATE_V7(CreatorPlan.ULTIMATE_V7.getPlanNo(), 2),
        STANDARD_V8(CreatorPlan.STANDARD_V8.getPlanNo(), 3),
        PROFESSIONAL_V8(CreatorPlan.PROFESSIONAL_V8.getPlanNo(), 4),
        ENTERPRISE_V8(CreatorPlan.ENTERPRISE_V8.getPlanNo(), 5),
        ZOHO_ONE_ENTERPRISE_V5(CreatorPlan.ZOHO_ONE_ENTERPRISE.getPlanNo(), 101),
        ZOHO_ONE_ENTERPRISE_V6(CreatorPlan.ZOHO_ONE_ENTERPRISE_V6.getPlanNo(), 102),
        ZOHO_ONE_ENTERPRISE_V8(CreatorPlan.ZOHO_ONE_ENTERPRISE_V8.getPlanNo(), 103);
        
        private final int creatorPlanNo;
        private final int zeptoMailPlanNo;

        CreatorPlanVsZeptoMailPlan(int creatorPlanNo, int zeptoMailPlanNo) {
            this.creatorPlanNo = creatorPlanNo;
            this.zeptoMailPlanNo = zeptoMailPlanNo;
        }

        public int getCreatorPlanNo() { return creatorPlanNo; }

        public int getZeptoMailPlanNo() { return zeptoMailPlanNo; }
        
        /**
         * Linear scan over the constants; returns null for an unmapped number.
         */
        public static CreatorPlanVsZeptoMailPlan getPlanByZeptoMailPlanNo(int zeptoMailPlanNo) {
            for (CreatorPlanVsZeptoMailPlan planObj : values()) {
                if (planObj.zeptoMailPlanNo == zeptoMailPlanNo) {
                    return planObj;
                }
            }
            return null;
        }
        
        /**
         * Only the nine Creator plans listed above resolve; any other plan number returns null.
         */
        public static CreatorPlanVsZeptoMailPlan getPlanByCreatorPlanNo(int creatorPlanNo) {
            for (CreatorPlanVsZeptoMailPlan planObj : values()) {
                if (planObj.creatorPlanNo == creatorPlanNo) {
                    return planObj;
                }
            }
            return null;
        }
        
    }
    
    /**
     * Each constant pairs a usage key string with an int code. The codes are not contiguous, since
     * 5 is not used, so they cannot be used as an ordinal.
     */
    public enum UserLevelLimit{
        FILE_SIZE_PER_FIELD("File Size Per Field",0),
        EXPORT_RECORDS_LIMIT("export_records_limit",1),
        USERS_FIELD_SEARCH_LIMIT("users_field_search_limit",2),
        INVOKE_URL_SOCKET_TIMEOUT("invoke_url_socket_timeout", 3),
        DS_SIZE_LIMIT("DS_SIZE_LIMIT", 4),
        IMPORT_BATCH_SIZE("import_batch_size", 6);
        
        private final String usageKey;
        private final int usageKeyInt;
        UserLevelLimit(String usageKey, int usageKeyInt){
            this.usageKey = usageKey;
            this.usageKeyInt = usageKeyInt;
        }
        public String getUsageKey(){
            return this.usageKey;
        }
        public int getUsageKeyInt(){
            return this.usageKeyInt;
        }
        /**
         * Returns null for codes with no constant, such as 5.
         */
        public static UserLevelLimit get(int usageKeyInt){
            UserLevelLimit[] usageArray = UserLevelLimit.values();
            for(UserLevelLimit userLevelLimit : usageArray){
                if(userLevelLimit.usageKeyInt == usageKeyInt){
                    return userLevelLimit;
                }
            }
            return null;
        }
        public static UserLevelLimit get(String usageKey){
            UserLevelLimit[] usageArray = UserLevelLimit.values();
            for(UserLevelLimit userLevelLimit : usageArray){
                // The match is exact and case-sensitive, and the keys differ in style, for example
                // "File Size Per Field" against "export_records_limit". A null argument returns
                // null.
                if(userLevelLimit.usageKey.equals(usageKey)){
                    return userLevelLimit;
                }
            }
            return null;
        }
    }

    public enum DefaultUsageAlertPercentage {
        NINETY(90),
        HUNDRED(100);
        
        DefaultUsageAlertPercentage(int percentage) {
            this.percentage = percentage;
        }
        
        private final int percentage;
        
        public int getPercentage() {
            return percentage;
        }
        
        /**
         * Returns a new mutable list in declaration order, here [90, 100], so callers can change
         * it without affecting the enum.
         */
        public static List<Integer> getPercentages(){
            List<Integer> percentages = new ArrayList<Integer>();
            for(DefaultUsageAlertPercentage defaultPercentage : DefaultUsageAlertPercentage.values()) {
                percentages.add(defaultPercentage.getPercentage());
            }
            return percentages;
        }
    }

	/**
	 * Each duration holds three codes: the internal pay period, the store's pay period and a
	 * display name. The two numeric codes differ for yearly payments, which are 3 internally and 4
	 * in the store.
	 */
	public enum PlanDuration {
		MONTHLY_PAYMENT(1, 1, "Monthly"), 
		YEARLY_PAYMENT(3, 4, "Yearly"),
		UNLIMITED(0, 0, "Unlimited");
		
		private final int storePayPeriod;
		private final String displayValue;
		private final int payPeriod;

		private PlanDuration(int payPeriod, int storePayPeriod, String displayValue) {
			this.payPeriod = payPeriod;
			this.storePayPeriod = storePayPeriod;
			this.displayValue = displayValue;
		}

		public int getPayPeriod() {
			return this.payPeriod;
		}

		public int getStorePayPeriod() {
			return this.storePayPeriod;
		}

		public String getDisplayValue() {
			return this.displayValue;
		}

		/**
		 * Matches the internal pay period. For example, 3 returns YEARLY_PAYMENT and 0 returns
		 * UNLIMITED.
		 */
		public static PlanDuration getPlanDuration(int payPeriod) {
			for (PlanDuration duration : PlanDuration.values()) {
				if (duration.payPeriod == payPeriod) {
					return duration;
				}
			}
			return null;
		}

		/**
		 * Matches the display name exactly and is case-sensitive, so "Yearly" matches but "yearly"
		 * returns null.
		 */
		public static PlanDuration getPlanDuration(String payPeriodStr) {
			for (PlanDuration duration : PlanDuration.values()) {
				if (duration.displayValue.equals(payPeriodStr)) {
					return duration;
				}
			}
			return null;
		}

		/**
		 * Matches the store's pay period, so 4 returns YEARLY_PAYMENT and 3 returns null. Callers
		 * must not mix these codes with the internal ones.
		 */
		public static PlanDuration getStoreDuration(int storePayPeriod) {
			for (PlanDuration duration : PlanDuration.values()) {
				if (duration.storePayPeriod == storePayPeriod) {
					return duration;
				}
			}
			return null;
		}

	}
}
