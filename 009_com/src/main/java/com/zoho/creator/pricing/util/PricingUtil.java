/*
 * Static helpers that answer plan questions such as name, store id, version, paid, trial or free
 * status, feature and limit details, and expiry. Most of them look a plan number up in Config
 * first and fall back to ZCV1PlanMeta when no PlanConfig is found. The class also carries lookup
 * enums for payment periods, complimentary plans, a paired plan numbering, user-level limits and
 * alert percentages. Their finders scan values() and return the first match or null.
 * getBundleSubscription works with getBundleIDs to rebuild a v6 bundle add-on request as a v7
 * store request. The only shared state is read-only maps filled in static blocks.
 */
package com.zoho.creator.pricing.util;

import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.FeatureDetails;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.LimitDetails;
import com.zoho.creator.pricing.PlanConfig;
import com.zoho.creator.pricing.meta.AddOnConfig;
import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.creator.pricing.meta.DeprecatedPlans;
import com.zoho.creator.pricing.meta.entity.ServicePlanEntity;
import com.zoho.creator.pricing.meta.v1.ZCV1PlanMeta;
import com.zoho.creator.pricing.util.PricingConstants.AddOn;
import com.zoho.creator.pricing.util.PricingConstants.Service;
import com.zoho.creator.pricing.wrapper.ZCPricingConfig;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PricingUtil {

	/**
	 * Custom limit overrides keyed by limit id, passed to the ComplimentaryPlan constants
	 * PARTNERS_HACKATHON and HACKATHON_2024. The static block fills each map and then replaces it
	 * with an unmodifiable view, so those constants hold read-only maps.
	 */
	private static Map<Integer, Long> partnerHackathonLimits = new HashMap<Integer, Long>();
	private static Map<Integer, Long> hackathonLimits = new HashMap<Integer, Long>();

	static {
		partnerHackathonLimits.put(Limit.CUSTOMERS.getLimitId(), 20L);
		partnerHackathonLimits = Collections.unmodifiableMap(partnerHackathonLimits);
		hackathonLimits.put(Limit.USERS.getLimitId(), 5L);
		hackathonLimits = Collections.unmodifiableMap(hackathonLimits);
	}
	
	public static final int ACCOUNT_LIMIT = 0;
	public static final int PRODUCTION_LIMIT = 1;
	public static final int STAGE_LIMIT = 2;
	public static final int STAGE_PRODUCTION_LIMIT = 3;
	
	
	/**
	 * Target store plan ids used by getBundleSubscription: PROFESSIONAL_V6 maps to the first and
	 * ULTIMATE_V6 to the second.
	 */
	public static final long PROFESSIONAL_V7_STOREID = 770103;
	public static final long ULTIMATE_V7_STOREID = 770104;
	
	/**
	 * Maps a Limit's name to an add-on name. The strings match the AddOn names in
	 * PricingConstants. Only four limits are present, so getLimitAddonName returns null for any
	 * other limit.
	 */
	private static Map<String, String> limitVsAddon = new HashMap<String, String>();
	
	static {
		limitVsAddon.put(Limit.USERS.getLimitName(), "users");
		limitVsAddon.put(Limit.CUSTOMERS.getLimitName(), "customers");
		limitVsAddon.put(Limit.WEBHOOKS.getLimitName(), "webhooks");
		limitVsAddon.put(Limit.EMAILS.getLimitName(), "emails");
		limitVsAddon = Collections.unmodifiableMap(limitVsAddon);
	}
	
	public static String getLimitAddonName(Limit limit) {
		return limitVsAddon.get(limit.getLimitName());
	}
	
	/**
	 * Pairs each payment period's internal number with the number the store uses and a display
	 * label. The two numbers differ only for yearly (3 internally, 4 at the store), so convert
	 * with getPlanDuration and getStoreDuration rather than reusing the number. Each finder
	 * returns null when nothing matches.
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

		public static PlanDuration getPlanDuration(int payPeriod) {
			for (PlanDuration duration : PlanDuration.values()) {
				if (duration.payPeriod == payPeriod) {
					return duration;
				}
			}
			return null;
		}

		/**
		 * Matching is exact and case-sensitive: "Yearly" gives YEARLY_PAYMENT, while "yearly" or
		 * null gives null.
		 */
		public static PlanDuration getPlanDuration(String payPeriodStr) {
			for (PlanDuration duration : PlanDuration.values()) {
				if (duration.displayValue.equals(payPeriodStr)) {
					return duration;
				}
			}
			return null;
		}

		public static PlanDuration getStoreDuration(int storePayPeriod) {
			for (PlanDuration duration : PlanDuration.values()) {
				if (duration.storePayPeriod == storePayPeriod) {
					return duration;
				}
			}
			return null;
		}

	}
	
	public static String getPlanName(int planNo) {
		PlanConfig planObj = Config.getPlanDetails(planNo);
		String planName = null;
		if(planObj != null) {
			planName = planObj.getPlanName();
		}
		else {
			planName = ZCV1PlanMeta.getPlanName(planNo);
		}
		return planName;
	}
	
	public static int getStorePlanID(int planNo) {
		PlanConfig planObj = Config.getPlanDetails(planNo);
		if(planObj != null) {
			return planObj.getStorePlanId();
		}
		return ZCV1PlanMeta.getStorePlanId(planNo);
	}
	
	/**
	 * Reverse of getStorePlanID: Config.getPlan looks the plan up by store plan id, and the v1
	 * metadata is the fallback.
	 */
	public static int getCreatorPlanID(int storePlanID) {
		PlanConfig planObj = Config.getPlan(storePlanID);
		if(planObj != null) {
			return planObj.getCreatorPlanId();
		}
		return ZCV1PlanMeta.getCreatorPlanId(storePlanID);
	}
	
	
	/**
	 * An unknown plan number gives a null PlanConfig, for which the overload returns the current
	 * time.
	 */
	public static Timestamp getExpiryDate(int planNo) {
		PlanConfig planConfig = Config.getPlanDetails(planNo);
		return getExpiryDate(planConfig);
	}
	
	/**
	 * Unknown plan numbers count as not free; the v1 metadata is not consulted here.
	 */
	public static boolean isFreeEdition(int planNo) {
		PlanConfig planObj = Config.getPlanDetails(planNo);
		return planObj != null && planObj.isFreeEdition();
	}

	/**
	 * Starts from now and adds each positive value of the plan's expiry map to the Calendar field
	 * named by its key. Zero or negative values are skipped. A null config or null map leaves the
	 * current time.
	 */
	public static Timestamp getExpiryDate(PlanConfig planConfig) {
		
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		if(planConfig != null && planConfig.getExpiryTime() != null) {
			
			Map<Integer, Integer> expiryTimeMap = planConfig.getExpiryTime();
			Iterator<Entry<Integer, Integer>> entryIter = expiryTimeMap.entrySet().iterator();
			
			while (entryIter.hasNext()) {
				Entry<Integer, Integer> timeComponent = entryIter.next();
				int component = timeComponent.getKey();
				int value = 	timeComponent.getValue();
				
				if (value > 0) {
					// Calendar is lenient by default, so overflow carries into the next field; for
					// example, key Calendar.MONTH with value 1 applied in December ends in January
					// of the next year.
					cal.set(component, cal.get(component) + value );
				} 
			}			
		}
		return new Timestamp( cal.getTimeInMillis());
	}
	
	/**
	 * PREMIUM_2, BASIC_2, EXPRESS and EXPRESS_PRO are reported as "v4" whatever their own
	 * getVersion says. Other configs report their own version, and unknown numbers fall back to
	 * the v1 metadata.
	 */
	public static String getPlanVersion(int planNo) {
		PlanConfig planObj = Config.getPlanDetails(planNo);
		if(planObj != null) {
			if(planObj == PlanConfig.PREMIUM_2 || planObj == PlanConfig.BASIC_2 || planObj == PlanConfig.EXPRESS || planObj == PlanConfig.EXPRESS_PRO) {
				return "v4";
			}
			return planObj.getVersion();
		}
		return ZCV1PlanMeta.getPlanVersion(planNo);
	}
	
	/**
	 * Lists plan numbers 0 through 60 only, one "planNo, name, storePlanId, version<br>" entry
	 * each, using the same Config-then-v1 lookups as the single-plan getters.
	 */
	public static String getPlanDetailsText() {
		StringBuffer sb = new StringBuffer();
		for(int planNo = 0; planNo <= 60; planNo++) {
			String planName = getPlanName(planNo);
			Integer storePlanId = getStorePlanID(planNo);
			String version = getPlanVersion(planNo);
			sb.append(planNo + ", " + planName + ", " + storePlanId + ", "  + version+ "<br>");
		}
		return sb.toString();
	}
	
	/**
	 * A plan counts as live only when DeprecatedPlans has no entry for its number.
	 */
	public static boolean isLivePlan(int planNo){
		DeprecatedPlans deprecatedPlan = DeprecatedPlans.getPlanDetails(planNo);
		return deprecatedPlan == null;
	}
	
	/**
	 * Returns {planNo: {limitId: {maxcount, mincount, basedonid, basedoncount}}} with plan and
	 * limit ids as string keys. It covers each plan from Config.getPlanList that is neither trial
	 * nor deprecated, and each limit id in ZCPricingConfig's limit list. A limit missing from a
	 * plan's map is written with all four values 0.
	 */
	public static JSONObject getPlanDetailsObject() throws Exception{
		Iterator<Integer> planItr = Config.getPlanList().iterator();
		JSONObject planObject = new JSONObject();
		while(planItr.hasNext()){
			Integer planNo = planItr.next();
			// Trial status here comes from AccountProfile.isTrialPlan, not from this class's
			// isTrialPlan.
			if(!AccountProfile.isTrialPlan(planNo) && isLivePlan(planNo)){
				PlanConfig planObj = Config.getPlanDetails(planNo);
				// The limit map comes from the PlanConfig when one exists, otherwise from the v1
				// metadata for that plan number.
				Map<String, LimitDetails> limitMap =  planObj != null ? planObj.getLimits():ZCV1PlanMeta.getLimitMap(planNo);
				JSONObject limitObj = new JSONObject();
				for(int limitId : ZCPricingConfig.getInstance().getLimitList()){ 
					Limit limitEnu = Limit.getLimit(limitId);
					LimitDetails limitDetails = limitMap.get(limitEnu.getLimitName());
					Long maxCount = 0L;
					Long minCount = 0L;
					int basedOnId = 0;
					Long basedOnCnt = 0L;
					if(limitDetails != null){
						maxCount = limitDetails.getMaxCount();
						minCount = limitDetails.getMincount();
						basedOnId = limitDetails.getBasedOnId();
						basedOnCnt = limitDetails.getBasedOncount();
					}
					JSONObject limit = new JSONObject();
					limit.put("maxcount", maxCount);
					limit.put("mincount", minCount);
					limit.put("basedonid", basedOnId);
					limit.put("basedoncount", basedOnCnt);
					limitObj.put(""+limitEnu.getLimitId(), limit);
				}
				planObject.put(""+planNo, limitObj);
			}
		}		
		return planObject;
	}
	
	/**
	 * Usage mode 1 (the value of PricingConstants.ALLOWED) means allowed. A missing feature or
	 * unknown plan yields false.
	 */
	public static boolean isFeatureAllowedInPlan(int planNo, int featureId) {
		PlanConfig planConfig = Config.getPlanDetails(planNo);
		FeatureDetails featureDetails = planConfig != null 
										? (FeatureDetails)planConfig.getFeatures().get(Integer.valueOf(featureId)) 
										: ZCV1PlanMeta.getFeatureDetails(planNo, featureId);
		return featureDetails != null && featureDetails.getUsageMode() == 1;
	}
	
	/**
	 * True only for a Config plan flagged isHigherPlan with maxLimit other than -1. Then, if the
	 * service has details for the limit, their max count must be at most maxLimit, and when their
	 * based-on count equals the USERS limit id a max count of 0 also fails. No limit details
	 * leaves the result true. Example: maxLimit 100 with max count 50 gives true; max count 150
	 * gives false.
	 */
	public static boolean isHigherPlan (ServicePlanEntity service, Limit limit, long maxLimit){
		PlanConfig planConfig = Config.getPlanDetails(service.getPlanNo());
		boolean flag =  planConfig != null && planConfig.isHigherPlan() && maxLimit != -1; 
		if(flag){
			LimitDetails limitDetails = service.getLimitDetails(limit);
			if(limitDetails != null){
				if(limitDetails.getBasedOncount() == Limit.USERS.getLimitId()){
					flag = limitDetails.getMaxCount() != 0 && limitDetails.getMaxCount() <= maxLimit;
				}else{
					flag = limitDetails.getMaxCount() <= maxLimit;
				}
			}
		}
		return flag; 
	}
	
	/**
	 * Counts are written as strings, so a null maxValue or currentValue becomes the text "null".
	 * overflowcount is added only when overflowTask is non-null.
	 */
	public static JSONObject createLimitJSON(Long maxValue,Long currentValue, Integer overflowTask) throws JSONException {
		JSONObject jsonObj = new JSONObject();

		jsonObj.put("maximumcount", "" + maxValue);
		jsonObj.put("currentcount", "" + currentValue);
		if(overflowTask != null) {
			jsonObj.put("overflowcount", "" + overflowTask);
		}
		return jsonObj;
	}
	
	/**
	 * Sum of the constant counts of the three plan enums, not a count of distinct plan numbers.
	 */
	public static int getPlanCount() {
		return ZCV1PlanMeta.ZCV1PlanConfig.values().length + DeprecatedPlans.values().length + PlanConfig.values().length;
	}
	
	/**
	 * Identity checks against the two trial constants; unknown plan numbers give false.
	 */
	public static boolean isZohoOneTrial(int planNo) {
		PlanConfig planObj = Config.getPlanDetails(planNo);
		return planObj != null && (planObj == PlanConfig.ZOHO_ONE_ENTERPRISE_TRIAL || planObj == PlanConfig.ZOHO_ONE_ENTERPRISE_TRIAL_V6);
	}
	
	public static boolean isZohoOnePlan(int planNo) {
		PlanConfig planObj = Config.getPlanDetails(planNo);
		return planObj != null && (planObj == PlanConfig.ZOHO_ONE_ENTERPRISE  || planObj == PlanConfig.ZOHO_ONE_ENTERPRISE_V6);
	}
	
	public static boolean isBundlePaidPlan(int planNo) {
		PlanConfig planObj = Config.getPlanDetails(planNo);
		return planObj != null && planObj.isBundleService() && planObj.isPaidPlan();
	}
	
	/**
	 * A number without a PlanConfig is tried again as a store plan id through Config.getPlan
	 * before the v1 metadata decides, so a value matching either kind of id can resolve.
	 */
	public static boolean isPaidPlan(int planNo) {
		boolean isPaidPlan = false;
		PlanConfig planConf = Config.getPlanDetails(planNo);
		planConf = planConf == null ? Config.getPlan(planNo) : planConf;
		if(planConf != null) {
			isPaidPlan = planConf.isPaidPlan();
		} 
		else {
			isPaidPlan = ZCV1PlanMeta.isPaidPlan(planNo);
		}
		return isPaidPlan;
		
	}
	
	/**
	 * Same three-step lookup as isPaidPlan(int): plan number, then store plan id, then v1
	 * metadata.
	 */
	public static boolean isTrialPlan(int planNo) {	
		boolean isTrialPlan = false;
		PlanConfig planConf = Config.getPlanDetails(planNo);
		planConf = planConf == null ? Config.getPlan(planNo) : planConf;
		if(planConf != null) {
			isTrialPlan = planConf.isTrialPlan();
		} 
		else {
			isTrialPlan = ZCV1PlanMeta.isTrialPlan(planNo);
		}
		return isTrialPlan;
	}
	
	/**
	 * Only CREATOR and BOOKINGS are handled; any other service, including null, returns false. For
	 * BOOKINGS the plan comes from ZCPricingConfig's booking plans.
	 */
	public static boolean isPaidPlan(Service service, int planNo) {		
		boolean flag = false;
		if(service == Service.CREATOR) {
			flag =  isPaidPlan(planNo);
		}
		else if(service == Service.BOOKINGS) {
			flag = ZCPricingConfig.getInstance().getBookingPlan(planNo).isPaidPlan();
		}
		return flag;
	}
	
	/**
	 * Same dispatch as isPaidPlan(Service, int): other services, including null, return false.
	 */
	public static boolean isTrialPlan(Service service, int planNo) {		
		boolean flag = false;
		if(service == Service.CREATOR) {
			flag =  isTrialPlan(planNo);
		}
		else if(service == Service.BOOKINGS) {
			flag = ZCPricingConfig.getInstance().getBookingPlan(planNo).isTrialPlan();
		}
		return flag;
	}

	/**
	 * 
	 * @param storePlanID store plan ID for Professional / Ultimate v6 plan 
	 * @param addonDetails addons requested
	 * @return JSON object to be used for API
	 * 
	 * NOTE: Should be only used for bundle plans
	 * 
	 */
	public static JSONObject getBundleSubscription(int storePlanID, JSONArray addonDetails) {
		JSONObject retVal = new JSONObject();
		JSONArray finalAddOnDetails = new JSONArray();
				
		// The store plan id is resolved to a PlanConfig, and its add-ons are fetched by creator
		// plan id, keyed by store add-on id.
		PlanConfig sourcePlanConfig = Config.getPlan(storePlanID);
		Map<Long, AddOnConfig> sourcePlanAddOns = Config.getAddonMapForCreatorPlan(sourcePlanConfig.getCreatorPlanId());
		
		// Only the two v6 plans are converted; any other plan returns an empty JSON object.
		if(sourcePlanConfig == PlanConfig.PROFESSIONAL_V6 || sourcePlanConfig == PlanConfig.ULTIMATE_V6) {
			Map<Integer, Long> targetPlanAddOns = getBundleIDs(sourcePlanConfig);
			// Each request entry carries addonid and addonvalue as strings parsed to longs, and a
			// missing field makes getString throw. Example: for PROFESSIONAL_V6, an entry whose
			// add-on has the USERS key and addonvalue "5" becomes {"id":770207,"count":5}.
			for(int i=0; i<addonDetails.length(); i++) {
				JSONObject addOn = addonDetails.getJSONObject(i);
				Long id = Long.parseLong(addOn.getString("addonid"));
				Long addOncount = Long.parseLong(addOn.getString("addonvalue"));
				AddOnConfig sourceAddOn = sourcePlanAddOns.get(id);
				// The source add-on's key selects the target store add-on id; a key absent from
				// getBundleIDs yields a null id.
				Long targetAddOn = targetPlanAddOns.get(sourceAddOn.getKey());

				JSONObject addOnParam = new JSONObject();
				addOnParam.put("id", targetAddOn);
				addOnParam.put("count", addOncount);
				finalAddOnDetails.put(addOnParam);
			}
			
			// PROFESSIONAL_V6 becomes PROFESSIONAL_V7_STOREID and ULTIMATE_V6 becomes
			// ULTIMATE_V7_STOREID, narrowed to int.
			int targetStorePlanID = (sourcePlanConfig == PlanConfig.PROFESSIONAL_V6) ? (int) PROFESSIONAL_V7_STOREID : (int) ULTIMATE_V7_STOREID;
			retVal.put("plan", targetStorePlanID);
			retVal.put("addons", finalAddOnDetails);
		}
		
		return retVal;
	}

	/**
	 * Builds a new map from AddOn key to target store add-on id on each call. Only the users
	 * add-on differs by plan: 770207 for PROFESSIONAL_V6, otherwise 770208, which from
	 * getBundleSubscription means ULTIMATE_V6. Add-ons not listed, such as PAYMENTS or SMS, have
	 * no target.
	 */
	private static Map<Integer, Long> getBundleIDs(PlanConfig plan) {
		Map<Integer,Long> targetPlanAddOns = new HashMap<>();
		if(plan == PlanConfig.PROFESSIONAL_V6) {
			targetPlanAddOns.put(AddOn.USERS.getKey(), 770207L);
		}
		else {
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

	/**
	 * Returns null for numbers without a PlanConfig; there is no v1 fallback here.
	 */
	public static String getPlanType(int planNo) {
		PlanConfig planConfig = PlanConfig.getPlanDetails(planNo);
		return planConfig != null ? planConfig.getPlanType() : null;
	}

	/**
	 * Turns the gap between payment dates into whole days (truncated) and rounds any remainder up
	 * to the next multiple of 5 before matching by base plan and duration. It returns null unless
	 * nextPaymentDate is after lastPaymentDate. Example: 363 days 20 hours truncates to 363; 363 %
	 * 5 is 3, so 363 - 3 + 5 = 365, which matches STUDENT_EDITION when planNo is its base plan.
	 * Exactly 60 days stays 60.
	 */
	public static ComplimentaryPlan getComplimentaryPlan(Timestamp lastPaymentDate, Timestamp nextPaymentDate, int planNo) {
		if (nextPaymentDate.after(lastPaymentDate)) {
			long expiryInMilliSeconds = nextPaymentDate.getTime() - lastPaymentDate.getTime();
			int expiryInDays = (int) (expiryInMilliSeconds / (1000 * 60 * 60 * 24));
			expiryInDays = expiryInDays % 5 > 0 ? expiryInDays - (expiryInDays % 5) + 5 : expiryInDays;
			return ComplimentaryPlan.getComplementaryPlan(planNo, expiryInDays);
		}
		return null;
	}

	/**
	 * Returns 0 when the plan, the limit id or the plan's entry for that limit is unknown.
	 */
	public static long getBasedOnCount(int planNo, int limitId) {
		PlanConfig planConfig = PlanConfig.getPlanDetails(planNo);
		Limit limit = Limit.getLimit(limitId);
		LimitDetails limitDetails = planConfig != null && limit != null ? planConfig.getLimits().get(limit.getLimitName()) : null;
		return limitDetails != null ? limitDetails.getBasedOncount() : 0L;
	}

	/**
	 * Unknown plan numbers give false.
	 */
	public static boolean isSubscriptionLinkEnabled(int planNo) {
		PlanConfig planObj = PlanConfig.getPlanDetails(planNo);
		return planObj != null && planObj.isSubscriptionLinkEnabled();
	}

    /**
     * Complimentary programmes identified by planType, each granting a base trial plan for a fixed
     * number of days, with optional limit overrides keyed by limit id (null when none). Four
     * constants share ENTERPRISE_V8_TRIAL, so only their durations (365, 45, 90, 60) tell them
     * apart in getComplementaryPlan(int, int).
     */
    public enum ComplimentaryPlan {

        STUDENT_EDITION(36, "Student Edition", CreatorPlan.ENTERPRISE_V8_TRIAL.getPlanNo(), 365, null),
        KENYA_HACKATHON(37, "Kenya Hackathon", CreatorPlan.ULTIMATE_V7_TRIAL.getPlanNo(), 60, null),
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
         * Lookup by planType; returns null when no constant has it.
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
         * Returns the first constant matching both values. For example, the ENTERPRISE_V8_TRIAL
         * plan number with 90 gives DEVELOPER_PROGRAMME. A duration off by one day gives null, and
         * getComplimentaryPlan rounds to multiples of 5 before calling this.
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
     * Pairs Creator plan numbers with a second numbering: 0 to 5 for the regular plans and 101 to
     * 103 for the three ZOHO_ONE_ENTERPRISE constants. Each finder returns the first match or
     * null.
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
        
        public static CreatorPlanVsZeptoMailPlan getPlanByZeptoMailPlanNo(int zeptoMailPlanNo) {
            for (CreatorPlanVsZeptoMailPlan planObj : values()) {
                if (planObj.zeptoMailPlanNo == zeptoMailPlanNo) {
                    return planObj;
                }
            }
            return null;
        }
        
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
     * Named user-level limits with a string usage key and an integer key from 0 to 6. Both get
     * overloads return null when nothing matches. String matching is exact, and the keys mix
     * cases, as in "File Size Per Field" and "DS_SIZE_LIMIT".
     */
    public enum UserLevelLimit{
        FILE_SIZE_PER_FIELD("File Size Per Field",0),
        EXPORT_RECORDS_LIMIT("export_records_limit",1),
        USERS_FIELD_SEARCH_LIMIT("users_field_search_limit",2),
        INVOKE_URL_SOCKET_TIMEOUT("invoke_url_socket_timeout", 3),
        DS_SIZE_LIMIT("DS_SIZE_LIMIT", 4),
        DELUGE_FILE_SIZE_LIMIT("deluge_file_size_limit", 5),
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
         * Returns a new list in declaration order, [90, 100].
         */
        public static List<Integer> getPercentages(){
            List<Integer> percentages = new ArrayList<Integer>();
            for(DefaultUsageAlertPercentage defaultPercentage : DefaultUsageAlertPercentage.values()) {
                percentages.add(defaultPercentage.getPercentage());
            }
            return percentages;
        }
    }
}
