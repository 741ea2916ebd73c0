package com.adventnet.appcreator.util;

import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.zcpi.pricing.constants.PricingConstants;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Read-only view over the plan JSON stored for an account's space. A missing key reads as "" and
 * never as null.
 */
public class ZuidVsPlanNew {

    private static Logger out = Logger.getLogger(ZuidVsPlanNew.class.getName());
    private JSONObject    zuidVsPlanJson;
    /**
     * True only when no space id could be resolved for the id. It is always set from a primitive,
     * so the unboxing in isPresent cannot see null.
     */
    private Boolean       isUnreservedSpace;

    private ZuidVsPlanNew(JSONObject zuidVsPlanJson, boolean spaceValue) throws JSONException {
        this.zuidVsPlanJson = zuidVsPlanJson;
        this.isUnreservedSpace = spaceValue;

    }

    /**
     * Method to get the instance for this userId
     *
     * @param zid
     * @return instance,null
     * @throws Exception
     */
    public static ZuidVsPlanNew getInstance(Long zid) throws Exception {
        if (zid != null) {
            
            // fetchZuidVsPlan returns null when no space id resolves and "" when the space has no
            // stored plan. Both give an empty JSON, but only null marks the instance as an
            // unreserved space.
            String zuidVsPlanJsonStr = ZuidVsPlanNew.fetchZuidVsPlan(zid, false);
            JSONObject zuidVsPlanJs = StringUtils.isEmpty(zuidVsPlanJsonStr) ? new JSONObject()
                    : new JSONObject(zuidVsPlanJsonStr);
            ZuidVsPlanNew zuidVsPlanNew = new ZuidVsPlanNew(zuidVsPlanJs, zuidVsPlanJsonStr == null);
            return zuidVsPlanNew;
        }
        return null;
    }
    
    /**
     * Method to get the instance for this SpaceId
     *
     * @param spaceId
     * @return instance,null
     * @throws Exception
     */
    public static ZuidVsPlanNew getInstanceForSpaceId(Long spaceId) throws Exception {
        if (spaceId != null) {
            String zuidVsPlanJsonStr = ZuidVsPlanNew.fetchZuidVsPlan(spaceId, true);
            JSONObject zuidVsPlanJs = StringUtils.isEmpty(zuidVsPlanJsonStr) ? new JSONObject() : new JSONObject(zuidVsPlanJsonStr);
            ZuidVsPlanNew zuidVsPlanNew = new ZuidVsPlanNew(zuidVsPlanJs, zuidVsPlanJsonStr == null);
            return zuidVsPlanNew;
        }
        return null;
    }

    /**
     * @param zid
     * @return instance,null
     * @throws NumberFormatException
     * @throws Exception
     */
    public static ZuidVsPlanNew getInstance(String zid) throws NumberFormatException, Exception {
        if (zid != null) {
            // A non-numeric id throws NumberFormatException from Long.parseLong before any lookup.
            String zuidVsPlanJsonStr = ZuidVsPlanNew.fetchZuidVsPlan(Long.parseLong(zid), false);
            JSONObject zuidVsPlanJs = StringUtils.isEmpty(zuidVsPlanJsonStr) ? new JSONObject()
                    : new JSONObject(zuidVsPlanJsonStr);
            ZuidVsPlanNew zuidVsPlanNew = new ZuidVsPlanNew(zuidVsPlanJs, zuidVsPlanJsonStr == null);
            return zuidVsPlanNew;
        }
        return null;
    }

    /**
     * Method to get the  ZuidVsPlan details
     *
     * @return JSONObject
     */
    public JSONObject getAllDetails() {
        return zuidVsPlanJson;
    }

    /**
     * Method to check whether for the zuid ZuidVsPlan is present
     *
     * @return Boolean
     */
    public Boolean isPresent() {
        if (isUnreservedSpace) {
            return Boolean.FALSE;
        } else {
            // True only for a resolved space whose stored JSON has at least one key.
            if (zuidVsPlanJson.length() > 0) {
                return Boolean.TRUE;
            } else {
                return Boolean.FALSE;
            }
        }
    }

    /**
     * Method to get the plan fof the zuid
     *
     * @return Integer
     * @throws JSONException
     */
    public Integer getPlan() throws JSONException {
        JSONObject licenseObj = getLicenseObject();

        // The last license entry counts as the current one. With no license entries, or with a
        // last entry lacking planno, the free plan number is returned.
        return licenseObj.has("planno") ? licenseObj.getInt("planno")
                : ZCPlanMeta.getInstance().getFreePlan();
    }

    public String getAllPlans() throws JSONException {
       return getValue("Plan");
    }

    /**
     * Method to get the email of the zuid
     *
     * @return String
     * @throws JSONException
     */
    public String getEmailId() throws JSONException {
        return getValue("Email");
    }

    /**
     * Method to get the spaceId of the zuid
     *
     * @return String
     * @throws JSONException
     */
    public String getSpaceId() throws JSONException {
        return getValue("SpaceId");
    }

    /**
     * Method to get the profileId of the zuid
     *
     * @return String
     * @throws JSONException
     */
    private String getProfileId() throws JSONException {
        return getValue("ProfileId");
    }

    /**
     * Method to get the space name of the zuid
     *
     * @return String
     * @throws JSONException
     */
    public String getSpaceName() throws JSONException {
        return getValue("SpaceName");
    }

    /**
     * Method to get the lead source of the zuid
     *
     * @return String
     * @throws JSONException
     */
    public String getLeadSource() throws JSONException {
        return getValue("leadSource");
    }

    public String getMarketingLeadSource() throws JSONException {
        return getValue("marketingleadSource");
    }
    
    public String getCompanyName() throws JSONException {
        return getValue("CompanyName");
    }
    
    public Long getTrailEndDate() throws NumberFormatException, JSONException {
        String trailEndDate = getValue("TrailEndDate");
        // A missing TrailEndDate reads as 0, and a non-numeric value throws NumberFormatException.
        return trailEndDate.isEmpty() ? 0 : Long.parseLong(trailEndDate);
    }

    public PricingConstants.PlanPeriod getPlanperiod() throws JSONException {
        PricingConstants.PlanPeriod planPeriod;

        String planPeriodStr = getValue("planperiod");

        if (planPeriodStr != null) {
            planPeriod = PricingConstants.PlanPeriod.getPlanPeriod(planPeriodStr);
        } else {
            planPeriod = PricingConstants.PlanPeriod.MONTHLY_PAYMENT; //if no value for plan period the default will be monthly
        }

        return planPeriod;
    }

    public Timestamp getNextPayDate() throws JSONException {
        Timestamp timeStamp;
        String nextPayStr = getValue("nextPayDate");
        // Timestamp.valueOf needs the yyyy-[m]m-[d]d hh:mm:ss[.f...] form and throws
        // IllegalArgumentException otherwise. A missing value falls back to the current time, so
        // two calls can return different values.
        timeStamp = !nextPayStr.isEmpty() ? Timestamp.valueOf(nextPayStr)
                : new Timestamp(System.currentTimeMillis());
        return timeStamp;
    }

    public String getUserCount() throws JSONException{
    	return getValue("usercount");
    }
    
    public Timestamp getSignupDate() throws JSONException{
    	Timestamp timeStamp;
    	String signupStr = getValue("SignupDate");
    	// Without a SignupDate this falls back to getNextPayDate, and so to the current time when
    	// that is missing too.
    	timeStamp = !signupStr.isEmpty() ? Timestamp.valueOf(signupStr)
                : getNextPayDate();
        return timeStamp;
    }
    
    public JSONObject getAddonDetails() throws JSONException {
        JSONObject addonObj = new JSONObject();
        if (zuidVsPlanJson.has("addondetails")) {
            addonObj = zuidVsPlanJson.getJSONObject("addondetails");
        }
        return addonObj;
    }
    
    public JSONObject getLicenseObject() throws JSONException {
        JSONArray licenseArr = getLicenseArray();
        // The last element is treated as the current license. Callers get a new empty object, not
        // null, when there are none.
        if(licenseArr.length()>0) {
            return licenseArr.getJSONObject(licenseArr.length()-1);
        }
        return new JSONObject();
    }

    public JSONArray getLicenseArray() throws JSONException {
        JSONArray licenseArr = new JSONArray();
        if (zuidVsPlanJson.has("licensedetails")) {
            licenseArr = zuidVsPlanJson.getJSONArray("licensedetails");
        }
        String allplans = getAllPlans();

        // Records without licensedetails are converted from the dash-separated Plan value, one
        // license per plan number. For "3-7" this yields two entries: plan 3 with the signup date
        // as last payment, and plan 7 with the current time, which becomes the current license.
        // Each part must parse as an int after trimming. The built array is not written back, so
        // it is rebuilt on every call.
        if (licenseArr.length() == 0 && !allplans.isEmpty()) {
            String[] planArr = allplans.split("-");
            for (int i = 0; i < planArr.length; i++) {
                int planNo = Integer.parseInt(planArr[i].trim());
                Timestamp lastPay = i == 0 ? getSignupDate() : new Timestamp(System.currentTimeMillis());
                JSONObject licenseObj = SpaceUtil.createLicenseObj(lastPay, getNextPayDate(), getProfileId(), planNo, "", "Monthly", getUserCount());
                licenseArr.put(licenseObj);
            }
        }

        return licenseArr;
    }

    public Boolean getIsGappsUser() throws JSONException {
        return Boolean.parseBoolean(getValue("GappsUser"));
    }

    /**
     * Method to get the user name from the zuid
     *
     * @return String
     * @throws JSONException
     */
    public String getUserName() throws JSONException {
        // Returns the text before the first "@". An email without "@" is returned whole, and a
        // missing email gives "".
        return getEmailId().split("@")[0];
    }

    /**
     * Method to get the value of the key present in the ZuidVsPlan
     *
     * @param key
     * @return
     * @throws JSONException
     */
    private String getValue(String key) throws JSONException {
        if (zuidVsPlanJson.has(key)) {
            // Non-string values such as numbers or booleans come back in their toString form.
            return zuidVsPlanJson.get(key).toString();
        }
        return "";
    }

    /**
     * Method to get plan version of the zuid
     *
     * @return
     * @throws JSONException
     * @throws ParseException
     */
    public Map<String, String> getPlanVersion() throws JSONException, ParseException {
        Map<String, String> resultMap = new HashMap<String, String>();
        String pricingView = AccountProfile.getPricingVersion();
        int planNo = getPlan();

        // The account-wide pricing version applies unless the current plan is paid, in which case
        // the plan's own version replaces it under "plan_view".
        if (AccountProfile.isPaidPlan(planNo)) {
            pricingView = PricingUtil.getPlanVersion(planNo);
        }

        resultMap.put("plan_view", pricingView);

        return resultMap;
    }

    /**
     * Method to fetch the ZuisVsPlan of the zuid
     *
     * @param zid
     * @return String
     * @throws Exception
     */
    private static String fetchZuidVsPlan(Long zid, boolean isSpaceId) throws Exception {
        // For a zuid the space is found through its admin zuid, while a space id is used as given.
        Long spaceid = isSpaceId ? zid : SpaceUtil.getSpaceIdForAdminZuid(zid);
        if (spaceid == null) {
            // Returning null here, unlike the "" below, is what marks the instance as an
            // unreserved space.
            return null;
        }

        Long userId = PublicUserMetaManagerBeanImpl.getInstance().
                getCreatorUserIdByZid(spaceid);
        if (userId != null) {
            ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().
                    getZIDDetailsByCreatorUserId(userId);
            if (zidDetails != null) {
                String zuidVsPlanJsonStr = zidDetails.getZuidVsPlan();
                if (zuidVsPlanJsonStr != null) {
                    return zuidVsPlanJsonStr;
                }
            }
        }
        // A missing creator user, missing details or no stored plan all read as an empty plan
        // rather than an unreserved space.
        return "";
    }

}
