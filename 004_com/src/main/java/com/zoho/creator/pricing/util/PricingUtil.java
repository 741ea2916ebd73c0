/*
 * Answers plan questions by looking each plan number up through Config and, when Config returns no
 * PlanConfig, falling back to the ZCV1PlanMeta tables, so older plan numbers still resolve. On
 * that lookup it derives names, store IDs, versions, expiry timestamps and paid, trial, bundle and
 * live status, and builds JSON views of plan limits and add-on values. getBundleSubscription turns
 * an add-on list from a PROFESSIONAL_V6 or ULTIMATE_V6 plan into V7 store plan and add-on IDs. The
 * only shared state is the limit-to-add-on name map, filled once in the static block and read-only
 * afterwards.
 */
package com.zoho.creator.pricing.util;

import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.meta.AddOn;
import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.creator.pricing.meta.DeprecatedPlans;
import com.zoho.creator.pricing.meta.v1.ZCV1PlanMeta;
import com.zoho.zcpi.pricing.component.Plan;
import com.zoho.zcpi.pricing.constants.PricingConstants;
import com.zoho.zcpi.pricing.entity.ServicePlanEntity;
import com.zoho.zcpi.pricing.meta.AddOnConfig;
import com.zoho.zcpi.pricing.meta.FeatureDetails;
import com.zoho.zcpi.pricing.meta.LimitDetails;
import com.zoho.zcpi.pricing.meta.PlanConfig;
import com.zoho.zcpi.pricing.util.PricingConfig;
import com.zoho.zcpi.service.wrapper.ZCPricingConfig;

import java.sql.Timestamp;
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

    public static final int ACCOUNT_LIMIT = 0;
    public static final int PRODUCTION_LIMIT = 1;
    public static final int STAGE_LIMIT = 2;
    public static final int STAGE_PRODUCTION_LIMIT = 3;
    /**
     * Target store plan IDs that getBundleSubscription returns for PROFESSIONAL_V6 and ULTIMATE_V6
     * sources respectively; they are longs, so that method casts them to int.
     */
    public static final long PROFESSIONAL_V7_STOREID = 770103l;
    public static final long ULTIMATE_V7_STOREID = 770104l;
    /**
     * Keyed by a Limit's limit name, not by the enum; only four limits get an entry, so
     * getLimitAddonName returns null for every other limit.
     */
    private static Map<String, String> limitVsAddon = new HashMap<String, String>();

    static {
        limitVsAddon.put(Limit.USERS.getLimitName(), "users");
        limitVsAddon.put(Limit.CUSTOMERS.getLimitName(), "customers");
        limitVsAddon.put(Limit.WEBHOOKS.getLimitName(), "webhooks");
        limitVsAddon.put(Limit.EMAILS.getLimitName(), "emails");

        // Swaps in a read-only view once the puts are done, so any later put throws
        // UnsupportedOperationException; all entries must be added before this line.
        limitVsAddon = Collections.unmodifiableMap(limitVsAddon);
    }

    /**
     * Throws NullPointerException on a null limit because getLimitName is called first.
     */
    public static String getLimitAddonName(Limit limit) {
        return limitVsAddon.get(limit.getLimitName());
    }

    /**
     * Prefers the name from Config; for plan numbers Config does not know, ZCV1PlanMeta supplies
     * it, and getStorePlanID uses the same order.
     */
    public static String getPlanName(int planNo) {
        PlanConfig planObj = Config.getPlanDetails(planNo);
        String planName = planObj != null ? planObj.getPlanName() : ZCV1PlanMeta.getPlanName(planNo);
        return planName;
    }

    public static int getStorePlanID(int planNo) {
        PlanConfig planObj = Config.getPlanDetails(planNo);
        return planObj != null ? planObj.getStorePlanId() : ZCV1PlanMeta.getStorePlanId(planNo);
    }

    /**
     * Reverse lookup: Config.getPlan is asked with the store plan ID and the matching plan number
     * is returned, with ZCV1PlanMeta answering for store IDs Config does not know.
     */
    public static int getCreatorPlanID(int storePlanID) {
        PlanConfig planObj = Config.getPlan(storePlanID);
        return planObj != null ? planObj.getPlanNo() : ZCV1PlanMeta.getCreatorPlanId(storePlanID);
    }

    /**
     * Compute the expiry date of a plan
     * 
     * @param planNo { int } The plan number
     * @return { Timestamp } Expiry date
     */
    public static Timestamp getExpiryDate(int planNo) {
        // A null PlanConfig is passed on unchanged; the overload then returns the current time.
        PlanConfig planConfig = Config.getPlanDetails(planNo);
        return getExpiryDate(planConfig);
    }

    /**
     * There is no ZCV1PlanMeta fallback here, so plans unknown to Config are never reported as
     * free.
     */
    public static boolean isFreeEdition(int planNo) {
        PlanConfig planObj = Config.getPlanDetails(planNo);
        return planObj != null && planObj.isFreeEdition();
    }

    /**
     * Starts from the current time and applies each positive entry of the plan's expiry map, whose
     * keys are Calendar field constants and whose values are amounts; zero or negative amounts are
     * skipped, and a null config or map gives the current time. Example: an entry of
     * Calendar.MONTH to 1 on 15 March gives 15 April.
     */
    public static Timestamp getExpiryDate(PlanConfig planConfig) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());

        if (planConfig != null && planConfig.getExpiryTime() != null) {
            Map<Integer, Integer> expiryTimeMap = planConfig.getExpiryTime();
            for (Map.Entry<Integer, Integer> timeComponent : expiryTimeMap.entrySet()) {
                int component = timeComponent.getKey();
                int value = timeComponent.getValue();
                if (value > 0) {
                    // set is called with the raw sum rather than add; Calendar is lenient by
                    // default, so an out-of-range value rolls into higher fields when the time is
                    // read, e.g. day 30 plus 5 in a 31-day month becomes the 4th of the next
                    // month.
                    cal.set(component, cal.get(component) + value);
                }
            }
        }
        return new Timestamp(cal.getTimeInMillis());
    }

    /**
     * Four older CreatorPlan constants always report v4, whatever version their config stores;
     * other configured plans use the config's version, and unknown plans go to ZCV1PlanMeta.
     */
    public static String getPlanVersion(int planNo) {
        PlanConfig planConfig = Config.getPlanDetails(planNo);
        if (planConfig != null) {
            Plan planObj = planConfig.getPlan();

            if (planObj == CreatorPlan.PREMIUM_2 || planObj == CreatorPlan.BASIC_2 || planObj == CreatorPlan.EXPRESS || planObj == CreatorPlan.EXPRESS_PRO) {
                return "v4";
            }

            return planConfig.getVersion();
        }
        return ZCV1PlanMeta.getPlanVersion(planNo);
    }

    /**
     * One row per plan number from 0 to 60 inclusive, 61 rows in all, each holding number, name,
     * store ID and version separated by commas and ended with a br tag.
     */
    public static String getPlanDetailsText() {
        StringBuffer sb = new StringBuffer();
        for (int planNo = 0; planNo <= 60; planNo++) {
            String planName = getPlanName(planNo);
            Integer storePlanId = getStorePlanID(planNo);
            String version = getPlanVersion(planNo);
            sb.append(planNo + ", " + planName + ", " + storePlanId + ", " + version + "<br>");
        }
        return sb.toString();
    }

    /**
     * Live means DeprecatedPlans has no entry for the number, so a number unknown everywhere still
     * counts as live.
     */
    public static boolean isLivePlan(int planNo) {
        DeprecatedPlans deprecatedPlan = DeprecatedPlans.getPlanDetails(planNo);
        return deprecatedPlan == null;
    }

    /**
     * Result is keyed by plan number as a string; each value is keyed by limit ID and holds
     * maxcount, mincount, basedonid and basedoncount. Trial plans and deprecated plans are left
     * out. Every ID in the global limit list gets an entry, with zeros when the plan has no
     * details for it, so every plan shows the same set of limit keys.
     */
    public static JSONObject getPlanDetailsObject() throws Exception {
        Iterator<Integer> planItr = Config.getPlanList().iterator();
        JSONObject planObject = new JSONObject();
        while (planItr.hasNext()) {
            Integer planNo = planItr.next();
            if (isTrialPlan(planNo)) {
                continue;
            }
            if (isLivePlan(planNo)) {
                PlanConfig planObj = Config.getPlanDetails(planNo);
                Map<Integer, LimitDetails> limitMap = planObj != null ? planObj.getLimits() : ZCV1PlanMeta.getLimitMap(planNo);
                JSONObject limitObj = new JSONObject();
                // The cast through a raw List lets the untyped limit list be read as Integers.
                for (int limitId : (List<Integer>) (List) ZCPricingConfig.getInstance().getLimitList()) {
                    LimitDetails limitDetails = limitMap.get(limitId);
                    Long maxCount = 0L, minCount = 0L, basedOnCnt = 0L;
                    int basedOnId = 0;
                    if (limitDetails != null) {
                        maxCount = limitDetails.getMaxCount();
                        minCount = limitDetails.getMincount();
                        // basedonid and basedoncount stay 0 unless the limit is tied to another
                        // limit.
                        if (limitDetails.getBasedOnLimit() != null) {
                            basedOnId = limitDetails.getBasedOnLimit().getLimitId();
                            basedOnCnt = limitDetails.getBasedOncount();
                        }
                    }
                    JSONObject limit = new JSONObject();
                    limit.put("maxcount", maxCount);
                    limit.put("mincount", minCount);
                    limit.put("basedonid", basedOnId);
                    limit.put("basedoncount", basedOnCnt);
                    limitObj.put(limitId + "", limit);
                }
                planObject.put(planNo + "", limitObj);
            }

        }
        return planObject;
    }

    /**
     * A feature is allowed only when its usage mode is exactly 1; missing feature details mean not
     * allowed.
     */
    public static boolean isFeatureAllowedInPlan(int planNo, int featureId) {
        PlanConfig planConfig = Config.getPlanDetails(planNo);
        FeatureDetails featureDetails = planConfig != null ? (FeatureDetails) planConfig.getFeatures().get(featureId) : ZCV1PlanMeta.getFeatureDetails(planNo, featureId);
        return featureDetails != null && featureDetails.getUsageMode() == 1;
    }

    /**
     * True only when the plan's config marks it as a higher plan and maxLimit is not -1. With
     * limit details present, the limit's maxCount must not exceed maxLimit, and when the based-on
     * count equals the USERS limit ID a maxCount of 0 also fails. Example: maxCount 50 with
     * maxLimit 100 gives true, maxLimit -1 gives false. Without limit details the result stays
     * true.
     */
    public static boolean isHigherPlan(ServicePlanEntity service, Limit limit, long maxLimit) {
        PlanConfig planConfig = Config.getPlanDetails(service.getPlanNo());
        boolean flag = planConfig != null && planConfig.isHigherPlan() && maxLimit != -1L;
        if (flag) {
            LimitDetails limitDetails = service.getLimitDetails(limit);
            if (limitDetails != null) {
                if (limitDetails.getBasedOncount() == Limit.USERS.getLimitId()) {
                    flag = limitDetails.getMaxCount() != 0 && limitDetails.getMaxCount() <= maxLimit;
                }
                else {
                    flag = limitDetails.getMaxCount() <= maxLimit;
                }
            }
        }
        return flag;
    }

    /**
     * Counts are stored as strings through concatenation, so a null maxValue or currentValue
     * becomes the text null; overflowcount is written only when overflowTask is non-null.
     */
    public static JSONObject createLimitJSON(Long maxValue, Long currentValue, Integer overflowTask) throws JSONException {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("maximumcount", "" + maxValue);
        jsonObj.put("currentcount", "" + currentValue);
        if (overflowTask != null) {
            jsonObj.put("overflowcount", "" + overflowTask);
        }
        return jsonObj;
    }

    /**
     * Sum of the constant counts of three enums; a plan defined in more than one enum is counted
     * once per enum.
     */
    public static int getPlanCount() {
        return ZCV1PlanMeta.ZCV1PlanConfig.values().length + DeprecatedPlans.values().length + CreatorPlan.values().length;
    }

    /**
     * Only the two enterprise trial CreatorPlan constants match; plans unknown to Config give
     * false.
     */
    public static boolean isZohoOneTrial(int planNo) {
        PlanConfig planObj = Config.getPlanDetails(planNo);
        return planObj != null && (planObj.is(CreatorPlan.ZOHO_ONE_ENTERPRISE_TRIAL) || planObj.is(CreatorPlan.ZOHO_ONE_ENTERPRISE_TRIAL_V6));
    }

    public static boolean isZohoOnePlan(int planNo) {
        PlanConfig planObj = Config.getPlanDetails(planNo);
        return planObj != null && (planObj.is(CreatorPlan.ZOHO_ONE_ENTERPRISE) || planObj.is(CreatorPlan.ZOHO_ONE_ENTERPRISE_V6));
    }

    public static boolean isBundlePaidPlan(int planNo) {
        PlanConfig planObj = Config.getPlanDetails(planNo);
        return planObj != null && planObj.isBundleService() && planObj.isPaidPlan();
    }
    
    /**
     * Any bundle-service plan other than those matched by isZohoOnePlan or isZohoOneTrial; unlike
     * isBundlePaidPlan, paid status is not checked.
     */
    public static boolean isC6Plan(int planNo) {
        PlanConfig planObj = Config.getPlanDetails(planNo);
        return planObj != null && planObj.isBundleService() && !isZohoOnePlan(planNo) && !isZohoOneTrial(planNo);
    }

    /**
     * Tries Config.getPlanDetails, then Config.getPlan with the same number, the lookup
     * getCreatorPlanID uses for store plan IDs, and only when both miss asks ZCV1PlanMeta;
     * isTrialPlan follows the same order.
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
     * Any service other than CREATOR or BOOKINGS, null included, gives false; the BOOKINGS branch
     * relies on getBookingsPlanConfig returning a config.
     */
    public static boolean isPaidPlan(PricingConstants.Service service, int planNo) {
        boolean flag = false;
        if(service == PricingConstants.Service.CREATOR) {
            flag = isPaidPlan(planNo);
        }
        else if(service == PricingConstants.Service.BOOKINGS) {
            flag = Config.getBookingsPlanConfig(planNo).isPaidPlan();
        }
        return flag;
    }

    public static boolean isTrialPlan(PricingConstants.Service service, int planNo) {
        boolean flag = false;
        if(service == PricingConstants.Service.CREATOR) {
            flag = isTrialPlan(planNo);
        }
        else if(service == PricingConstants.Service.BOOKINGS) {
            flag = Config.getBookingsPlanConfig(planNo).isTrialPlan();
        }
        return flag;
    }

    /**
     * Walks the full add-on map and writes each add-on under its display name, taking the caller's
     * value when addOnMap has the key and the full map's value otherwise. Example: full map value
     * 0 for the users key and addOnMap value 5 gives 5. Keys found only in addOnMap are ignored,
     * and add-ons sharing a display name overwrite one another.
     */
    public static JSONObject getAddOnJSON(Map<Integer, Long> addOnMap) {
        JSONObject addOnJson = new JSONObject();
        for (Map.Entry<Integer, Long> entries : PricingConfig.getFullAddOnMap().entrySet()) {
            int addonKey = entries.getKey();
            AddOn addOn = AddOn.getAddOn(addonKey);

            Long addOnValue = addOnMap.containsKey(addonKey) ? addOnMap.get(addonKey) : entries.getValue();
            addOnJson.put(addOn.getDisplayName(), addOnValue);
        }
        return addOnJson;
    }

    /**
     * Only PROFESSIONAL_V6 and ULTIMATE_V6 source plans are translated; any other plan gives an
     * empty object. Each input entry needs addonid and addonvalue as numeric strings: addonid
     * finds the source add-on in the plan's add-on map, its key picks the target ID from
     * getBundleIDs, and the count is copied unchanged. Output holds plan, the V7 store plan ID,
     * and addons, id and count pairs in input order.
     */
    public static JSONObject getBundleSubscription(int storePlanID, JSONArray addonDetails) {

        JSONObject retVal = new JSONObject();
        JSONArray finalAddOnDetails = new JSONArray();

        PlanConfig sourcePlanConfig = Config.getPlan(storePlanID);
        Map<Long, AddOnConfig> sourcePlanAddOns = Config.getAddonMapForCreatorPlan(sourcePlanConfig.getPlanNo());

        if (sourcePlanConfig.is(CreatorPlan.PROFESSIONAL_V6) || sourcePlanConfig.is(CreatorPlan.ULTIMATE_V6)) {
            Map<Integer, Long> targetPlanAddOns = getBundleIDs(sourcePlanConfig);

            for (int i = 0; i < addonDetails.length(); i++) {

                JSONObject addOn = addonDetails.getJSONObject(i);
                Long id = Long.parseLong(addOn.getString("addonid"));
                Long addOncount = Long.parseLong(addOn.getString("addonvalue"));

                AddOnConfig sourceAddOn = sourcePlanAddOns.get(id);
                // Lookup goes from the source add-on ID to its AddOn key to the target ID; an
                // addonid missing from the source plan's map throws NullPointerException on
                // getKey.
                Long targetAddOn = targetPlanAddOns.get(sourceAddOn.getKey());

                JSONObject addOnParam = new JSONObject();
                addOnParam.put("id", targetAddOn);
                addOnParam.put("count", addOncount);

                finalAddOnDetails.put(addOnParam);
            }
            // Any source reaching here that is not PROFESSIONAL_V6 is ULTIMATE_V6, so the else
            // branch maps to the ultimate store ID.
            int targetStorePlanID = (int) (sourcePlanConfig.is(CreatorPlan.PROFESSIONAL_V6) ? PROFESSIONAL_V7_STOREID : ULTIMATE_V7_STOREID);

            retVal.put("plan", targetStorePlanID);
            retVal.put("addons", finalAddOnDetails);
        }
        return retVal;
    }
    
    /**
     * Target add-on IDs keyed by AddOn key, built fresh on each call; only the users ID depends on
     * whether the source is PROFESSIONAL_V6, and the other eleven entries are the same for both
     * plans.
     */
    private static Map<Integer, Long> getBundleIDs(PlanConfig plan) {
        Map<Integer, Long> targetPlanAddOns = new HashMap<>();

        if (plan.is(CreatorPlan.PROFESSIONAL_V6)) {
            targetPlanAddOns.put(AddOn.USERS.getKey(), 770207l);
        }
        else {
            targetPlanAddOns.put(AddOn.USERS.getKey(), 770208l);
        }

        targetPlanAddOns.put(AddOn.CUSTOMERS.getKey(), 770202l);
        targetPlanAddOns.put(AddOn.SCHEDULES.getKey(), 770211l);
        targetPlanAddOns.put(AddOn.EMAILS.getKey(), 770212l);
        targetPlanAddOns.put(AddOn.WEB_COMPONENTS.getKey(), 770217l);
        targetPlanAddOns.put(AddOn.WEBHOOKS.getKey(), 770210l);
        targetPlanAddOns.put(AddOn.DEVELOPER_API.getKey(), 770213l);
        targetPlanAddOns.put(AddOn.RECORDS.getKey(), 770214l);
        targetPlanAddOns.put(AddOn.FILES.getKey(), 770215l);
        targetPlanAddOns.put(AddOn.DELUGE_STATEMENTS.getKey(), 770216l);
        targetPlanAddOns.put(AddOn.PREMIUM_SUPPORT.getKey(), 770218l);
        targetPlanAddOns.put(AddOn.ENTERPRISE_SUPPORT.getKey(), 770219l);
        
        return targetPlanAddOns;

    }

    /**
     * Complimentary plans placed on a base plan; the single constant uses plan type 36, the
     * PROFESSIONAL_V7_TRIAL plan number as its base and a 90-day expiry.
     */
    public enum ComplimentaryPlan {

        STUDENT_EDITION(36, "Student Edition", CreatorPlan.PROFESSIONAL_V7_TRIAL.getPlanNo(), 90);
        private final int planType;
        private final String planName;
        private final int basePlanId;
        private final int expiryInDays;

        private ComplimentaryPlan(int planType, String planName, int basePlanId, int expiryInDays) {
            this.planType = planType;
            this.planName = planName;
            this.basePlanId = basePlanId;
            this.expiryInDays = expiryInDays;
        }

        public int getPlanType() {
            return planType;
        }

        public String getPlanName() {
            return planName;
        }

        public int getbasePlanId() {
            return basePlanId;
        }

        public int getExpiryInDays() {
            return expiryInDays;
        }

        /**
         * Linear scan over the constants by plan type; returns null when none matches, so callers
         * must check the result.
         */
        public static ComplimentaryPlan getComplementaryPlan(int planType) {
            for (ComplimentaryPlan plan : ComplimentaryPlan.values()) {
                if (plan.planType == planType) {
                    return plan;
                }
            }
            return null;
        }

    }
}
