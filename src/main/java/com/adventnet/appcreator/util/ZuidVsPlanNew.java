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

public class ZuidVsPlanNew
{
	private static Logger out = Logger.getLogger(ZuidVsPlanNew.class.getName());
	private JSONObject zuidVsPlanJson;
	private Boolean isUnreservedSpace;
	
	/**
	 * isUnreservedSpace is true only when no space id could be resolved. A resolved space with no
	 * stored data gets an empty JSON with the flag left false.
	 */
	private ZuidVsPlanNew(JSONObject json,boolean isUnreservedSpace) throws JSONException
	{
		zuidVsPlanJson = json;
		this.isUnreservedSpace=isUnreservedSpace;	
	}
		
	/**
	 * To get the ZuidVsPlanNew object for the given zuid. This method will get the data of the passed zuid,
	 * and then it will create the json from the value.
	 * @param zuid
	 * @return  ZuidVsPlanNew object for given zuid.
	 */
	public static ZuidVsPlanNew getInstance(Long zuid) throws Exception
	{
		// A null zuid returns null rather than an empty instance, so callers must null-check.
		if(zuid != null)
		{
			String zuidVsPlanStr = fetchZuidVsPlan(zuid,false);
			JSONObject json = StringUtils.isEmpty(zuidVsPlanStr) ? new JSONObject() : new JSONObject(zuidVsPlanStr);
			// A null string means no space was found. An empty string means the space exists but
			// has no plan data.
			return new ZuidVsPlanNew(json,zuidVsPlanStr==null);
		}
		return null;
	}
	
	/**
	 * To get the ZuidVsPlanNew object for the given space id. This method will get the data of the passed space id,
	 * and then it will create the json from the value.
	 * @param spaceId
	 * @return  ZuidVsPlanNew object for given space id.
	 */
	public static ZuidVsPlanNew getInstanceForSpaceId(Long spaceId) throws Exception
	{
		if(spaceId != null)
		{
			String zuidVsPlanStr = fetchZuidVsPlan(spaceId,true);
			JSONObject json = StringUtils.isEmpty(zuidVsPlanStr) ? new JSONObject() : new JSONObject(zuidVsPlanStr);
			return new ZuidVsPlanNew(json,zuidVsPlanStr==null);
		}
		return null;
	}
	
	/**
	 * To get the ZuidVsPlanNew object for the given zuid. This method will get the data of the passed zuid,
	 * and then it will create the json from the value.
	 * @param zuid
	 * @return  ZuidVsPlanNew object for given zuid.
	 */
	public static ZuidVsPlanNew getInstance(String zuid) throws NumberFormatException, Exception
	{
		if(zuid != null)
		{
			// Throws NumberFormatException when the zuid text is not a plain long.
			String zuidVsPlanStr = fetchZuidVsPlan(Long.parseLong(zuid),false);
			JSONObject json = StringUtils.isEmpty(zuidVsPlanStr) ? new JSONObject() : new JSONObject(zuidVsPlanStr);
			return new ZuidVsPlanNew(json,zuidVsPlanStr==null);
		}
		return null;
	}
	
	/**
	 * To get all the detail object
	 * @return JSONObject This will have all the detail of the space id
	 */
	public JSONObject getAllDetails()
	{
		return zuidVsPlanJson;
	}
	
	
	/**
	 * To get the presence of the space id. This method is just to check if the space is reserved or not.
	 * If reserved, zuidVsPlanJson json will be greater than 0, else it will be empty
	 * @return 	Boolean TRUE, if the space is reserved, else FALSE
	 */
	public Boolean isPresent()
	{
		// An unresolved space is never present, whatever the JSON holds.
		if(isUnreservedSpace){
			return false;
		}
		// A resolved space counts as present only if it has at least one stored key.
		if(zuidVsPlanJson.length() > 0)
		{
			return Boolean.TRUE;
		}
		return Boolean.FALSE;		
	}
	
	/**
	 * To get the current plan of the application
	 * @return Integer Plan number of the application as Integer
	 */
	public Integer getPlan() throws JSONException
	{
		JSONObject licenseObj = getLicenseObject();
		// The last license entry is taken as the current one. Without a planno there, the free
		// plan number is returned.
		return licenseObj.has("planno") ? licenseObj.getInt("planno") : ZCPlanMeta.getInstance().getFreePlan();
	}
	
	/**
	 * To get all plans of the application
	 * @return String list of plans separated by hyphen(-)
	 */
	public String getAllPlans() throws JSONException
	{
		return getValue("Plan");
	}
	
	/**
	 * To get the EmailId of the application
	 * @return String EmailId of the user in the space id
	 */
	public String getEmailId() throws JSONException
	{
		return getValue("Email");
	}

	/**
	 * To get the Space id of the application
	 * @return String Space id of the application
	 */
	public String getSpaceId() throws JSONException
	{
		return getValue("SpaceId");
	}
	
	/**
	 * To get the Profile id of the application
	 * @return String Profile id of the application
	 */
	private String getProfileId() throws JSONException
	{
		return getValue("ProfileId");
	}

	/**
	 * To get the Space name of the application
	 * @return String Space name of the application
	 */
	public String getSpaceName() throws JSONException
	{
		return getValue("SpaceName");
	}
	
	/**
	 * To get the lead source of the application
	 * @return String lead source  of the application
	 */
	public String getLeadSource() throws JSONException
	{
		return getValue("leadSource");
	}
	
	/**
	 * To get the lead source for marketing of the application
	 * @return String lead source for marketing  of the application
	 */
	public String getMarketingLeadSource() throws JSONException
	{
		return getValue("marketingleadSource");
	}
	
	/**
	 * To get the company name of the application
	 * @return String Company name of the application/space id
	 */
	public String getCompanyName() throws JSONException
	{
		return getValue("CompanyName");
	}
	
	/**
	 * To get the event name.
	 * @return String event_name
	 */
	public String getEventName() throws JSONException
	{
		return getValue("event_name");
	}
	
	/**
	 * To get the is_complimentary_access value.
	 * @return boolean is_complimentary_access
	 */
	public boolean isComplimentaryAccess() throws JSONException
	{
		return Boolean.parseBoolean(getValue("is_complimentary_access"));
	}
	
	/**
	 * To get the trail end date of the application
	 * @return Long Trail end date of the application/space id in Miliseconds
	 */
	public Long getTrailEndDate() throws NumberFormatException,JSONException
	{
		String trailEndDate =getValue("TrailEndDate"); 
		// A missing key gives 0. Any other non-numeric text throws NumberFormatException.
		return trailEndDate.isEmpty()?0:Long.parseLong(trailEndDate);
	}
	
	/**
	 * To get the plan period of the application
	 * @return PlanPeriod Plan period of the application
	 */
	public PricingConstants.PlanPeriod getPlanperiod() throws JSONException
	{
		String planperiod =getValue("planperiod");
		return planperiod != null ? PricingConstants.PlanPeriod.getPlanPeriod(planperiod) 
				:PricingConstants.PlanPeriod.MONTHLY_PAYMENT;
	}
	
	
	/**
	 * To get the next pay date of the application
	 * @return Timestamp next pay date of the application
	 */
	public Timestamp getNextPayDate() throws JSONException
	{
		String nextPayStr = getValue("nextPayDate"); 
		// Stored text must be in Timestamp.valueOf form, such as "2020-01-31 10:00:00", or it
		// throws IllegalArgumentException. A missing key falls back to the current time.
		Timestamp timeStamp = !nextPayStr.isEmpty()?Timestamp.valueOf(nextPayStr):new Timestamp(System.currentTimeMillis());
		return timeStamp; 
	}
	
	
	/**
	 * To get the registered user count of the application
	 * @return String user count of the application
	 */
	public String getUserCount() throws JSONException
	{
		return getValue("usercount");
	}
	
	/**
	 * To get the signup date of the application
	 * @return Timestamp signup date of the application
	 */
	public Timestamp getSignupDate() throws JSONException
	{
		String signppStr =getValue("SignupDate");
		// Without a signup date this uses the next pay date, and so the current time when that is
		// missing too.
		Timestamp timeStamp =!signppStr.isEmpty()? Timestamp.valueOf(signppStr):getNextPayDate();
		return timeStamp ;
	}
	
	/**
	 * To get the addon detail of the application
	 * @return JSONObject addons details
	 */
	public JSONObject getAddonDetails() throws JSONException
	{
		JSONObject addonObj = new JSONObject();
		if(zuidVsPlanJson.has("addondetails"))
		{
			addonObj = zuidVsPlanJson.getJSONObject("addondetails");
		}
		return addonObj;
	}	
	
	
	/**
	 * To get the addon key vs StoreaddonId detail of the application
	 * @return JSONObject addons key vs storeaddonid details
	 */
	public JSONObject getAddOnKeyVsStoreAddOnId() throws JSONException
	{
		JSONObject addOnKeyVsStoreAddOnId =new JSONObject();
		if(zuidVsPlanJson.has("addonkeyVsstoreaddonid"))
		{
			addOnKeyVsStoreAddOnId = zuidVsPlanJson.getJSONObject("addonkeyVsstoreaddonid");
		}
		return addOnKeyVsStoreAddOnId;
	}
	
	
	
	/**
	 * To get the license details of last index object of the application
	 * @return JSONObject Last index's main plan number and its end date
	 */
	public JSONObject getLicenseObject() throws JSONException
	{
		JSONArray licenseArr = getLicenseArray();
		if(licenseArr.length() > 0)
		{
			// The last element is treated as the latest license.
			return licenseArr.getJSONObject(licenseArr.length()-1);
		}
		return new JSONObject();
	}
	
	/**
	 * To get the license array of the application. This method will fetch the license array value and if it is 
	 * empty and plans are available, then it will create the json from the plans
	 * @return JSONArray List of main plan details 
	 */
	public JSONArray getLicenseArray() throws JSONException
	{
		JSONArray licenseArr = new JSONArray();
		if(zuidVsPlanJson.has("licensedetails"))
		{
			licenseArr = zuidVsPlanJson.getJSONArray("licensedetails");
		}
		// The plan list is read on every call, but it is used only when no license details are
		// stored.
		String allplans = getAllPlans();
		if(licenseArr.length() == 0)
		{
			if(!allplans.isEmpty())
			{
				// A "Plan" value of "5-12" yields two entries, for plan 5 and then plan 12. Spaces
				// around each number are trimmed. Non-numeric parts throw NumberFormatException.
				String[] planArr = allplans.split("-");
				for(int i=0;i<planArr.length;i++)
				{
					int planNo = Integer.parseInt(planArr[i].trim());
					// Only the first plan gets the signup date as its last pay. Later ones get the
					// current time, so results differ between calls.
					Timestamp lastPay = i == 0 ? getSignupDate() : new Timestamp(System.currentTimeMillis());
					// Every built entry shares the same next pay date, profile id, user count and
					// "Monthly" period. They are not written back to zuidVsPlanJson, so each call
					// rebuilds them.
					JSONObject licenseObj = SpaceUtil.createLicenseObj(lastPay,getNextPayDate(),getProfileId(),planNo,"","Monthly",getUserCount());
					licenseArr.put(licenseObj);
				}
			}
		}
		return licenseArr;
	}
	
	/**
	 * To get whether user is google apps user by fetching GappsUser value from json and returning it
	 * @return Boolean returning true if the user is google apps, else false
	 */
	public Boolean getIsGappsUser() throws JSONException
	{
		return Boolean.parseBoolean(getValue("GappsUser"));
	}
	
	/**
	 * To get the user name of the application
	 * @return String part of the email id before the '@'
	 */
	public String getUserName() throws JSONException
	{
		// With no '@' the whole email is returned. An empty email gives an empty name.
		return getEmailId().split("@")[0];
	}
	
	/**
	 * To get the value of the given json key. If the json has the given key, then it will return the value, else it will return empty string
	 * @param key key in the zuidVsPlanJson
	 * @return String value in the json for the given key
	 */
	private String getValue(String key) throws JSONException
	{
		if(zuidVsPlanJson.has(key))
		{
			// toString turns numbers and booleans into text. A JSON null becomes the string
			// "null".
			return zuidVsPlanJson.get(key).toString(); 
		}
		return "";
	}
	
	/**
	 * To get the detail regarding plan version. 
	 * For paid plans the plan's own version is used, otherwise the current pricing version.
	 * @return Map with the pricing view under the key plan_view
	 */

	public Map<String, String> getPlanVersion()throws JSONException, ParseException 
	{
		Map<String, String> resultMap = new HashMap<String, String>();
		// Free and other unpaid plans use the account's current pricing version.
		String pricingView =  AccountProfile.getPricingVersion();
		int planNo = getPlan();
		if(PricingUtil.isPaidPlan(planNo)) 
		{
			pricingView = PricingUtil.getPlanVersion(planNo);
		}
		resultMap.put("plan_view", pricingView);
		return resultMap;
	}	
	
	/**
	 * To fetch the ZuidVsPlan string of the given zuid or space id.
	 * @param zid
	 * @param isSpaceId
	 * @return String Json in String format, null if no space is found
	 */
	private static String fetchZuidVsPlan(Long zid,boolean isSpaceId) throws Exception
	{
	    // In zuid mode the zuid must be a space admin. Otherwise no space id is found and null is
	    // returned.
	    Long spaceid = isSpaceId ? zid : SpaceUtil.getSpaceIdForAdminZuid(zid);
	    if(spaceid == null)
	    {
	    	return null;
	    }
	    Long userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(spaceid);
	    if(userId != null)
	    {
	    	 ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserId(userId);
	    	 if(zidDetails != null)
	    	 {
	    		String zuidVsPlanStr = zidDetails.getZuidVsPlan() ;
	    		if(zuidVsPlanStr != null)
	    		{
	    			return zuidVsPlanStr;
	    		}
	    	 }
		}
		// An empty string rather than null keeps the space marked as reserved in getInstance.
		return "";
	}	
}
