/*
 * Loads the plan JSON string stored for an account and offers typed reads over it. The static
 * factories find a space id, either given directly or looked up from an admin zuid, and fetch the
 * string through the public user meta manager. They parse it into the held JSONObject, and a
 * missing or empty string becomes an empty object. The string getters all go through getValue,
 * which turns an absent key into an empty string, so callers get defaults rather than nulls.
 * License data comes from the licensedetails array, or is built from the dash-separated Plan
 * string when that array is absent or empty, and getPlan reads the last license entry.
 */
package com.adventnet.appcreator.util;

import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZuidVsPlanNew {
	
	private static Logger out = Logger.getLogger(ZuidVsPlanNew.class.getName());
	
	private JSONObject zuidVsPlanJson;
	/**
	 * True only when no space id could be resolved, because fetchZuidVsPlan returns null in that
	 * case alone; an empty-string result leaves this false.
	 */
	private Boolean isUnreservedSpace;

	private ZuidVsPlanNew(JSONObject json, boolean isUnreservedSpace) throws JSONException {
		this.zuidVsPlanJson = json;
		this.isUnreservedSpace = isUnreservedSpace;
	}
	
	public static ZuidVsPlanNew getInstance(Long zuid) throws Exception {
		if(zuid != null) {
			String zuidVsPlanStr = fetchZuidVsPlan(zuid, false);
			JSONObject json = StringUtils.isEmpty(zuidVsPlanStr) ? new JSONObject() : new JSONObject(zuidVsPlanStr);
			// Null and empty strings both give an empty JSON object, but only null marks the
			// instance as unreserved.
			return new ZuidVsPlanNew(json, zuidVsPlanStr == null);
		}
		return null;
	}
	
	public static ZuidVsPlanNew getInstanceForSpaceId(Long spaceId) throws Exception {
		if(spaceId != null) {
			String zuidVsPlanStr = fetchZuidVsPlan(spaceId, true);
			JSONObject json = StringUtils.isEmpty(zuidVsPlanStr) ? new JSONObject() : new JSONObject(zuidVsPlanStr);
			return new ZuidVsPlanNew(json, zuidVsPlanStr == null);
		}
		return null;
	}
	
	public static ZuidVsPlanNew getInstance(String zuid) throws NumberFormatException, Exception {
		if(zuid != null) {
			// A string that is not a decimal long throws NumberFormatException before any lookup
			// is made.
			String zuidVsPlanStr = fetchZuidVsPlan(Long.parseLong(zuid), false);
			JSONObject json = StringUtils.isEmpty(zuidVsPlanStr) ? new JSONObject() : new JSONObject(zuidVsPlanStr);
			return new ZuidVsPlanNew(json, zuidVsPlanStr == null);
		}
		return null;
	}
	
	public JSONObject getAllDetails() {
		return this.zuidVsPlanJson;
	}
	
	/**
	 * Returns false for an unreserved space, and also for a space whose fetch gave an empty
	 * string, because that leaves the JSON with no keys.
	 */
	public Boolean isPresent() {
		if(this.isUnreservedSpace) {
			return Boolean.FALSE;
		}
		if(this.zuidVsPlanJson.length() > 0) {
			return Boolean.TRUE;
		}
		else {
			return Boolean.FALSE;
		}
	}
	
	public Integer getPlan() throws JSONException {
		JSONObject licenseObj = getLicenseObject();
		// With no license entries, or no planno key in the last one, the free plan number from
		// ZCPlanMeta is returned.
		return licenseObj.has("planno") ? licenseObj.getInt("planno") : ZCPlanMeta.getInstance().getFreePlan() ;
	}

	public String getAllPlans() throws JSONException {
		return getValue("Plan");
	}
	public String getEmailId() throws JSONException {
		return getValue("Email");
	}
	public String getSpaceId() throws JSONException {
		return getValue("SpaceId");
	}
	private String getProfileId() throws JSONException {
		return getValue("ProfileId");
	}
	public String getSpaceName() throws JSONException {
		return getValue("SpaceName");
	}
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
		// An absent key gives 0, and a non-numeric value throws NumberFormatException.
		return trailEndDate.isEmpty() ? 0 : Long.parseLong(trailEndDate);
	}
	public PricingUtil.PlanDuration getPlanperiod() throws JSONException {
		String planperiod = getValue("planperiod");
		return planperiod != null ? PricingUtil.PlanDuration.getPlanDuration(planperiod) : PricingUtil.PlanDuration.MONTHLY_PAYMENT;
	}
	public Timestamp getNextPayDate() throws JSONException {
		String nextPayStr = getValue("nextPayDate");
		// Timestamp.valueOf needs the JDBC form yyyy-[m]m-[d]d hh:mm:ss[.f...]; when the key is
		// absent the current time is used, so the result changes from call to call.
		Timestamp timeStamp = !nextPayStr.isEmpty() ? Timestamp.valueOf(nextPayStr) : new Timestamp(System.currentTimeMillis());
		return timeStamp;
	}
	public Timestamp getSignupDate() throws JSONException {
		String signupStr = getValue("SignupDate");
		// With no signup date this falls back to getNextPayDate, which may itself be the current
		// time.
		Timestamp timeStamp = !signupStr.isEmpty() ? Timestamp.valueOf(signupStr) : getNextPayDate();
		return timeStamp;
	}
	public JSONObject getAddonDetails() throws JSONException {
		JSONObject addonObj = new JSONObject();
		if(this.zuidVsPlanJson.has("addondetails")){
			addonObj = this.zuidVsPlanJson.getJSONObject("addondetails");
		}
		return addonObj;
	}
	public JSONObject getLicenseObject() throws JSONException {
		JSONArray licenseArr = getLicenseArray();
		if(licenseArr.length()>0){
			return licenseArr.getJSONObject(licenseArr.length() - 1);
		}
		else{
			return new JSONObject();
		}
	}
	/**
	 * A non-empty licensedetails array is returned as it is. Otherwise a Plan string such as "3-5"
	 * yields two Monthly license objects: plan 3 with its last pay at the signup date and plan 5
	 * with its last pay at now, both with the same next pay date and profile id. Each part is
	 * trimmed before Integer.parseInt, so a non-numeric part throws.
	 */
	public JSONArray getLicenseArray() throws JSONException {
		JSONArray licenseArr = new JSONArray();
		if(this.zuidVsPlanJson.has("licensedetails")){
			licenseArr = this.zuidVsPlanJson.getJSONArray("licensedetails");
		}
		String allplans = getAllPlans();
		if(licenseArr.length() == 0 && !allplans.isEmpty()){
			String[] planArr = allplans.split("-");
			for(int i=0;i<planArr.length;i++){
				int planNo = Integer.parseInt(planArr[i].trim());
				Timestamp lastPay = i==0 ? getSignupDate() : new Timestamp(System.currentTimeMillis());
				JSONObject licenseObj = SpaceUtil.createLicenseObj(lastPay, getNextPayDate(), getProfileId(), planNo, "","Monthly");
				licenseArr.put(licenseObj);
			}
		}
		return licenseArr;
	}
	
	public Boolean getIsGappsUser() throws JSONException {
		return Boolean.parseBoolean(getValue("GappsUser"));
	}
	
	public String getUserName() throws JSONException{
		// With no email, "".split("@") gives one empty element, so the user name is empty.
		return getEmailId().split("@")[0];
	}
	
	private String getValue(String key) throws JSONException {
		if(this.zuidVsPlanJson.has(key)){
			return this.zuidVsPlanJson.get(key).toString();
		}
		return "";
	}
	
	public Map<String, String> getPlanVersion() throws JSONException, ParseException{
		Map<String, String> resultMap = new HashMap<String, String>();
		String pricingView = AccountProfile.getPricingVersion();
		int planNo = getPlan();
		// The account-wide pricing version is kept unless the plan number counts as paid, in which
		// case that plan's own version replaces it.
		if(AccountProfile.isPaidPlan(planNo)){
			pricingView = PricingUtil.getPlanVersion(planNo);
		}
		resultMap.put("plan_view", pricingView);
		return resultMap;
	}
	
	/**
	 * Returns null only when no space id is found for a zuid. Every later miss gives an empty
	 * string: no creator user, no ZID details, or no stored string.
	 */
	private static String fetchZuidVsPlan(Long zid, boolean isSpaceId) throws Exception {
		Long spaceid = isSpaceId ? zid : SpaceUtil.getSpaceIdForAdminZuid(zid);
		if(spaceid == null) {
			return null;
		}
		Long userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(spaceid);
		if(userId != null) {
			ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserID(userId);
			if(zidDetails !=null) {
				String zuidVsPlanStr = zidDetails.getZuidVsPlan();
				if(zuidVsPlanStr != null) {
					return zuidVsPlanStr;
				}
			}
		}
		return "";
	}
}
