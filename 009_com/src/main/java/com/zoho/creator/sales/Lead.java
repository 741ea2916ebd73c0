/*
 * Collects sign-up details about a new user into one mutable record and prepares them for a
 * sales-tracking push. The request-based constructors fill it in stages: identity first, then
 * IP-based location and preferences, then lead source and marketing data from request parameters,
 * headers and cookies, then campaign and tracking-service overrides, with later stages overwriting
 * earlier values. getLeadAttributes exposes the fields as named, typed adapters, which toString
 * and the two restoring constructors use to write out and rebuild a Lead without a user or
 * request. getCustomFieldData turns the result into a JSON payload, and triggerSchedule hands the
 * whole object to a bean for delayed processing.
 */
package com.zoho.creator.sales;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.UserAPI;
import com.adventnet.iam.UserEmail;
import com.adventnet.iam.UserPreference;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.campaign.cql.UserDataHandler;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.postmaster.TrackUnits;
import com.zoho.creator.postmaster.ZCPostMaster;
import com.zoho.creator.pricing.Config;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.pricing.wrapper.ZCStore;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class Lead {

    private static final Logger LOGGER = Logger.getLogger(Lead.class.getName());

    /**
     * Read once at class load. Boolean.parseBoolean yields false for null or any text other than a
     * case-insensitive "true", so an absent property turns this push path off. Only
     * IsUSSalesPushEnabled reads it.
     */
    private static final Boolean USCRM_PUSHENABLED = Boolean.parseBoolean(PropertiesUtil.ZCProperties.get("enableUSCRMPush"));

    /**
     * Sources for the request-based constructors. Both stay null in a Lead rebuilt by the
     * DataObject or Iterator constructors, so the fetch methods, which dereference them, must not
     * be run on such an instance.
     */
    private CreatorUser user = null;
    private HttpServletRequest request = null;

    private Long zuid = null;
    private String displayName = null;
    private String phoneNumber = null;
    private String email = null;
    /**
     * Starts empty and is only filled through getPlanName in the plan-taking constructors, or
     * through the PLANNO attribute on restore; getCustomFieldData leaves Edition_Registered out
     * while it stays empty.
     */
    private String plan = "";
    /**
     * Only tested for non-emptiness in fetchMarketingInfo, where any non-empty value forces the
     * product lead source. It has no entry in getLeadAttributes, so it is neither printed by
     * toString nor restored.
     */
    private String computedPlan = null;
    /**
     * Registration channel label. Once it equals the referral constant it can no longer change,
     * because setLeadSource ignores every later call, including calls from the campaign and
     * tracking-service overrides.
     */
    private String leadSource = null;
    private String registrationDate = null;
    private String marketingReferralURL = null;
    private String landingURL = null;
    private String countryName = null;
    private String countryCode = "";
    private String countryNameByCode = "";
    private String state = null;
    private String city = "";
    private String ipAddress = "";
    /**
     * Stays "Unconfirmed" unless fetchUserInfo finds that the primary email is confirmed, or a
     * restored ACCOUNTSTATUS attribute replaces it.
     */
    private String accountStatus = "Unconfirmed";
    private String contactID = null;

    private String marketingSource = null;
    private String marketingLeadSource = null;
    private String marketingLastSource = null;
    private String marketingUserId = null;
    private String marketingSignupURL = null;
    private String adCampaign = null;
    private String keyword = null;
    private String marketingReferralPage = null;

    private Boolean isNewCode = false;
    private Boolean newsLetterStatus = false;
    private String miOrgId = "";
    /**
     * setupName is replaced by SETUPNAME in fetchBasicInfo and drives every Is...Setup check;
     * dataCenter is only returned by getDataCenter when the setup name matches none of those
     * checks.
     */
    private String setupName = "us";
    private String dataCenter = "India";
    private String organizationName = "";
    private String organizationWebsite = "";
    private String crmAction = "";
    private String fieldName = "";
    /**
     * Typed as Object so a restored OBJECT attribute can hold any value; the Iterator constructor
     * stores a String here.
     */
    private Object fieldValue = "";
    private String presalesStatus = "";
    /**
     * Starts empty rather than null; the restoring constructors replace it with a list parsed from
     * text of the form "[A, B]".
     */
    private List<Object> crmModuleList = new ArrayList<Object>();
    /**
     * Set through setWFTriggerStatus and read back under IS_CRM_WF_TRIGGER_ENABLED; nothing in
     * these constructors sets it from the request.
     */
    private boolean isWFEnabled = false;
    /**
     * Filled by fetchCookieInfo from the request cookies. It must be set before
     * overridePostMasterInfo runs, because fetchPostMasterInfo returns an empty map while this is
     * empty or "undefined".
     */
    private String postMasterUUID = "";
    private String postMasterTPath = "";
    /**
     * Set to true by overridePostMasterInfo when the tracked path list holds an exact "pricing" or
     * "helpdoc" element; otherwise they keep false.
     */
    private boolean isPricingVisited = false;
    private boolean isHelpDocVisited = false;
    private String timeSpent = "";
    private String mobileDevice = "";
    
    /**
     * Parsed like USCRM_PUSHENABLED, so a missing property means false. POSTMASTER_ENABLED is what
     * isSandboxPushEnabled returns.
     */
    public static final Boolean POSTMASTER_ENABLED = Boolean.parseBoolean(PropertiesUtil.ZCProperties.get("enablePostMaster"));
    public static final Boolean CRMPUSH_ENABLED = Boolean.parseBoolean(PropertiesUtil.ZCProperties.get("enableCRMPush"));
    public static final Boolean WEBANALYTICS_PUSH = Boolean.parseBoolean(PropertiesUtil.ZCProperties.get("enableWebAnalytics"));
    /**
     * Falls back to "us" when the configured setup name is null or empty, which makes IsUSSetup
     * true and getDataCenter return "USA" by default.
     */
    public static final String SETUPNAME = StringUtils.isNotEmpty(DataModelConstants.ZC_SETUPNAME)? DataModelConstants.ZC_SETUPNAME:"us";

    /**
     * Identity (ZUID, name, email, setup name, account type) is collected on every call; location,
     * lead source and marketing data are only gathered when fetchLeadInfo is true. No plan,
     * campaign or tracking-service handling happens here, so plan stays empty.
     */
    public Lead(com.adventnet.appcreator.user.CreatorUser user, HttpServletRequest request,boolean fetchLeadInfo) {
        this.user = user;
        this.request = request;
        this.fetchBasicInfo();
        if(fetchLeadInfo){
        	this.fetchUserInfo();
        	this.fetchMarketingInfo();
        }
    }

    /**
     * Order matters. fetchMarketingInfo decides the lead source and, through fetchCookieInfo,
     * reads the tracking UUID that overridePostMasterInfo needs. The campaign mapping and tracking
     * override run next, and the ref value is parsed last, so its marketing source, referral URL
     * and user id win over cookie and parameter values.
     */
    public Lead(CreatorUser user, String planNo, String computedPlan, String leadSource,String refValue, HttpServletRequest request) {
        this.user = user;
        this.plan = getPlanName(planNo);
        this.leadSource = leadSource;
        this.request = request;
        this.computedPlan = computedPlan;
        this.fetchBasicInfo();
        this.fetchUserInfo();
        this.fetchMarketingInfo();
        this.setZohoMarketingCampaignLeadSource(leadSource);
        this.overridePostMasterInfo();
        this.fetchMarketingInfoFromRefValue(refValue);
    }
    
    /**
     * Parses a comma-separated ref value: part 0 is a pipe-separated source chain, part 1 the
     * referral URL, part 2 the marketing user id and part 3 the mobile device. For example
     * "s|l|t,ref,u1,m1" sets source s, lead source l, last source t, referral URL ref, user id u1
     * and device m1.
     */
    private void fetchMarketingInfoFromRefValue(String refValue) {
    	try {
    		LOGGER.log(Level.SEVERE, "Lead fetchMarketingInfoFromRefValue - {0,e} ", refValue);
    		String[] marketingInfo =  refValue.split(",");
    		String[] sourceInfo;
    		sourceInfo = marketingInfo[0].split("\\|");
    		// The cases deliberately fall through: three parts set last, lead and source; two
    		// parts set lead and source; one part sets only the source. Any other count, such as
    		// four, sets none of them.
    		switch(sourceInfo.length) {
    			case 3:
    			this.setMarketingLastSource(sourceInfo[2]);
    			case 2:
    			this.setMarketingLeadSource(sourceInfo[1]);
    			case 1:
    			this.setMarketingSource(sourceInfo[0]);
    		}
    		// The URL is cut to 240 characters, then one leading and one trailing double quote are
    		// removed and every space is dropped; for example "\"a b\"" becomes "ab".
    		String value = marketingInfo[1];
            value = value.length() > 240 ? value.substring(0, 240) : value;
            value = value.replaceAll("^\"", "");
            value = value.replaceAll("\"$", "");
            value = value.replaceAll(" ", "");
        	this.setMarketingReferralURL(value);
        	// String.split drops trailing empty strings, so "s,ref,u1," yields only three parts
        	// and reading part 3 throws, leaving the device unset while the earlier setters keep
        	// their values.
        	this.setMarketingUserId(marketingInfo[2]);
        	this.setMobileDevice(marketingInfo[3]);
        	LOGGER.log(Level.SEVERE, "Lead fetchMarketingInfoFromRefValue parsed MarketingInfo  {0,e} ", this.toString());
    	}catch (Exception e){
    		LOGGER.log(Level.SEVERE, "Lead fetchMarketingInfoFromRefValue - Exception occurred", e);
    	}
    }

    /**
     * Same staged setup as the ref-value constructor, minus the final ref-value parsing, so
     * cookie, parameter and tracking-service values are the last word here.
     */
    public Lead(CreatorUser user, String planNo, String computedPlan, String leadSource, HttpServletRequest request) {
        this.user = user;
        this.plan = getPlanName(planNo);
        this.leadSource = leadSource;
        this.request = request;
        this.computedPlan = computedPlan;
        this.fetchBasicInfo();
        this.fetchUserInfo();
        this.fetchMarketingInfo();
        this.setZohoMarketingCampaignLeadSource(leadSource);
        this.overridePostMasterInfo();
    }

    /**
     * Returns the plan name of the default trial plan when plan is null or empty, otherwise the
     * name PricingUtil gives for the numeric plan. A non-numeric value makes Integer.parseInt
     * throw NumberFormatException, which is not caught and escapes from the calling constructor.
     */
    public String getPlanName(String plan) {
        ZCPlanMeta planMeta = ZCPlanMeta.getInstance();
        int defaultPlan = planMeta.getDefaultTrial();
        String planName = Config.getPlanDetails(defaultPlan).getPlanName();
        if (StringUtils.isNotEmpty(plan)) {
            planName = PricingUtil.getPlanName(Integer.parseInt(plan));
        }
        return planName;
    }

    /**
     * Rebuilds a Lead from stored scheduler task inputs, one row per attribute, with no user or
     * request. For every attribute returned by getLeadAttributes it looks up the VARIABLE_VALUE of
     * the row whose VARIABLE_NAME matches and converts it by the attribute's type tag before
     * writing it back through that adapter.
     */
    public Lead(DataObject dao) {
        try {
            Iterator<LeadAttribute> attributesItr = this.getLeadAttributes().iterator();

            while (attributesItr.hasNext()) {
                LeadAttribute attribute = attributesItr.next();
                // The comparator argument is passed to Criteria as given; the lookup key is the
                // attribute's name, such as "EMAIL" or "LEADSOURCE".
                Criteria valueCriteria = new Criteria(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"), attribute.getName(), 0);
                Object value = dao.getValue("Scheduler_Def_Task_Input", "VARIABLE_VALUE", valueCriteria);
                // Null or empty stored values are skipped, so those fields keep their declared
                // defaults, for example accountStatus "Unconfirmed" and setupName "us".
                if (value != null && !"".equals(value)) {
                    switch (attribute.getType()) {
                        case "STRING":
                            ((StringLeadAttribute) attribute).setValue(value + "");
                            break;
                        // Only DataAccessException is caught below, so a malformed number here
                        // throws NumberFormatException out of the constructor.
                        case "LONG":
                            ((LongLeadAttribute) attribute).setValue(new Long(value + ""));
                            break;
                        case "INT":
                            ((IntegerLeadAttribute) attribute).setValue(Integer.parseInt(value + ""));
                            break;
                        case "BOOLEAN":
                            ((BooleanLeadAttribute) attribute).setValue(Boolean.parseBoolean(value + ""));
                            break;
                        case "OBJECT":
                            ((ObjectLeadAttribute) attribute).setValue(value);
                            break;
                        // Undoes List.toString: the first and last characters are removed and the
                        // rest split on ", ", so "[Leads, Contacts]" gives ["Leads", "Contacts"].
                        // An empty list stored as "[]" comes back as a list with one empty string,
                        // and an element that itself contains ", " is split in two.
                        case "LIST":
                            List<Object> listObjValues = new ArrayList<>();
                            String[] strArrayValues = value.toString().substring(1, value.toString().length() - 1).toString().split(", ");
                            for (int ind = 0; strArrayValues.length > ind; ind++) {
                                listObjValues.add(strArrayValues[ind].toString());
                            }
                            ((ListLeadAttribute) attribute).setValue(listObjValues);
                            break;
                    }
                }

            }
        } catch (DataAccessException dae) {
            // toString here prints whatever attributes were restored before the failure.
            LOGGER.log(Level.SEVERE, "Error Message :: " + dae.getMessage() + "\n [CRM TRACKING SETUP] - Error while construct Lead Attribute from Schedule :: \n" + this.toString() , dae);
        }
    }

    /**
     * Rebuilds a Lead from rows holding KEY and VALUE entries, such as {KEY=EMAIL, VALUE=...}.
     * Unlike the DataObject constructor, it walks the input rows and looks each one up by name, so
     * rows with unknown names are ignored rather than attributes with no row.
     */
    public Lead(Iterator<Map<String, String>> leadAttributesData) {
        try {
            while (leadAttributesData.hasNext()) {
                Map<String, String> inputRow = leadAttributesData.next();
                String varName = inputRow.get("KEY");
                String varValue = inputRow.get("VALUE");
                // Empty values are skipped so the field keeps its default.
                if (varValue != null && !varValue.isEmpty()) {
                    // getLeadAttribute throws on a null KEY; that exception is caught below and
                    // ends the loop, so later rows are not applied.
                    LeadAttribute attribute = this.getLeadAttribute(varName);
                    if (attribute != null) {
                        switch (attribute.getType()) {
                            case "STRING":
                                ((StringLeadAttribute) attribute).setValue(varValue);
                                break;
                            case "LONG":
                                ((LongLeadAttribute) attribute).setValue(new Long(varValue));
                                break;
                            case "INT":
                                ((IntegerLeadAttribute) attribute).setValue(Integer.parseInt(varValue));
                                break;
                            case "BOOLEAN":
                                ((BooleanLeadAttribute) attribute).setValue(Boolean.parseBoolean(varValue));
                                break;
                            case "OBJECT":
                                ((ObjectLeadAttribute) attribute).setValue(varValue);
                                break;
                            case "LIST":
                                List<Object> listObjValues = new ArrayList<>();
                                // Same "[A, B]" parsing as the DataObject constructor, with the
                                // same result of one empty element for "[]".
                                String[] strArrayValues = varValue.substring(1, varValue.length() - 1).split(", ");
                                for (int ind = 0; strArrayValues.length > ind; ind++) {
                                    listObjValues.add(strArrayValues[ind].toString());
                                }
                                ((ListLeadAttribute) attribute).setValue(listObjValues);
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a bad number, stops the whole restore at that row; earlier rows
            // stay applied and the object is still returned.
            LOGGER.log(Level.SEVERE, "Error Message :: " + e.getMessage() + "\n [CRM TRACKING SETUP] - Error while construct Lead Attribute from Schedule :: \n" + this.toString() , e);
        }
    }

    /**
     * Copies identity from the user and sets the account type. setSetupName must run before
     * IsUSSalesPushEnabled, because that check reads setupName through the Is...Setup methods;
     * otherwise it would test the field default "us".
     */
    private void fetchBasicInfo() {
        try {
            this.setZUID(user.getZUID());
            this.setDisplayName(user.getDisplayName());
            this.setEmail(user.getPrimaryEmail());
            this.setSetupName(SETUPNAME);
            // Gives account type 3 on an EU, IN or AU setup when the push flag is on, and 1
            // otherwise.
            int accType = IsUSSalesPushEnabled()?3:1;
            this.setAccountType(accType);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error Message :: " + ex.getMessage() + "\n [CRM TRACKING SETUP] - Error while construct Lead BasicInfo :: \n"+ this.toString() , ex);
        }
    }

    /**
     * Gathers phone, email confirmation, IP-based location, registration date, country and
     * newsletter preference into locals and assigns them to fields only at the end. A failure in
     * any lookup therefore leaves all of these fields at their defaults instead of a partial mix.
     */
    private void fetchUserInfo() {
        try {
            String phoneNumber = user.getAddress() != null ? user.getAddress().getPhone() : null;
            UserEmail userEmail = user.getEmail(user.getPrimaryEmail());
            String accountStatus = (userEmail != null && userEmail.isConfirmed()) ? "Confirmed" : "Unconfirmed";
            // The IP lookup's JSON may lack any of these keys; a missing key becomes an empty
            // string rather than null.
            JSONObject jsonObj = BusinessUtil.ipDetailsNewJSON(this.request, true);
            String countryName = jsonObj.has("COUNTRY_NAME") ? jsonObj.getString("COUNTRY_NAME") : "";
            String state = jsonObj.has("REGION") ? jsonObj.getString("REGION") : "";
            String city = jsonObj.has("CITY") ? jsonObj.getString("CITY") : "";
            // Registration date is today's date in month/day/four-digit-year form, formatted with
            // the JVM's default time zone.
            SimpleDateFormat crmDateFormat = new SimpleDateFormat("MM/dd/yyyy");
            crmDateFormat.setLenient(false);
            String crmDate = crmDateFormat.format(new Date(System.currentTimeMillis()));
            String countryNameByCode = "";
            String countryCodeValue = user.getCountry();

            // Without a valid country code on the user account, the IP-derived country name is
            // used and the stored code is empty. With one, Locale gives the country's display name
            // in the JVM's default locale.
            if (!IAMUtil.isValid(countryCodeValue)) {
                countryNameByCode = countryName;
                countryCodeValue = "";
            } else {
                Locale locale = new Locale("", countryCodeValue);
                countryNameByCode = locale.getDisplayCountry();
            }

            String ipAddress = BusinessUtil.getClientIpAddress(this.request);
            UserAPI userapi;
            userapi = IAMProxy.getInstance().getUserAPI();
            UserPreference userPreference = userapi.getUserPreference(user.getZUID());
            // Treated as subscribed only when a preference exists and its subscription value is
            // non-zero; a missing preference means false.
            Boolean newsLetterSubscriptionEnabled = userPreference != null && userPreference.getNewsLetterSubscription() != 0;

            this.setPhoneNumber(phoneNumber);
            this.setAccountStatus(accountStatus);
            this.setCountryName(countryName);
            this.setState(state);
            this.setCity(city);
            this.setIpAddress(ipAddress);
            this.setRegistrationDate(crmDate);
            // Falls back to the IP country when the code-based name came out empty.
            this.setCountryNamebyCode((countryNameByCode.isEmpty() ? countryName : countryNameByCode));
            this.setCountryCode(countryCodeValue);
            this.setNewsLetterStatus(newsLetterSubscriptionEnabled);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error Message :: " + ex.getMessage() + "\n [CRM TRACKING SETUP] - Error while construct Lead UserBasedInfo :: \n"+ this.toString() , ex);
        }
    }
    
    /**
     * Applies values collected by the tracking service for this visitor's UUID, keyed by unit
     * name. Source chain, referral URL, visited path, time spent and campaign lead source can each
     * overwrite what the request and cookies gave. Any exception is caught and logged, which also
     * ends processing of the remaining entries.
     */
    public void overridePostMasterInfo() {
    	LOGGER.log(Level.SEVERE, "POSTMASTER - ATTRIBUTE INCLUSION - STARTS");
    	long startTime = System.currentTimeMillis();
    	try {
    		Map<String, String> params = fetchPostMasterInfo();
    		Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
    		while (iterator.hasNext()) {
    			Map.Entry<String, String> entry = iterator.next();
    			// If getUnit returns null for an unrecognised key, switching on it throws
    			// NullPointerException and the catch below skips all remaining entries.
    			TrackUnits.UnitsConst unit = TrackUnits.UnitsConst.getUnit(entry.getKey());
    			String value = entry.getValue();
    			switch(unit){
    			case ZM_SRC:
    				// The value is split on "|" if present, else on ":"; it is used only with at
    				// least three parts. "a|b|c" sets source a, lead source b, last source c,
    				// while "a|b" or a value with neither delimiter changes nothing.
    				String cookieSrc[] = value.contains("|")?value.split("\\|"):(value.contains(":")?value.split(":"):null);
                    if(cookieSrc != null && cookieSrc.length > 2) {
                    	this.setMarketingSource(cookieSrc[0]);
                    	this.setMarketingLeadSource(cookieSrc[1]);
                    	this.setMarketingLastSource(cookieSrc[2]);
                    }
                    break;
    			case ZM_REF:
    				if(value != null){
    					// Decoded as UTF-8 before truncating, so the 240-character limit applies
    					// to the decoded text; one leading and one trailing double quote are then
    					// removed.
    					value = URLDecoder.decode(value, "UTF-8");
                    	value = value.length() > 240 ? value.substring(0, 240) : value;
                    	value = value.replaceAll("^\"", "");
                    	value = value.replaceAll("\"$", "");
                    	this.setMarketingReferralURL(value);
    				}
    				break;
    			case TPATH:
    				this.setPostMasterTPath(value);
    				// The path is split on commas and matched by whole element: "home,pricing"
    				// marks pricing as visited, while "pricing-page" does not.
    				java.util.List<String> listPath = Arrays.asList(value.split(","));
    				if(listPath.contains("pricing")){
    					this.setIsPricingVisited(true);
    				}
    				if(listPath.contains("helpdoc")){
    					this.setIsHelpDocVisited(true);
    				}
    				break;
    			case TIMESPENT:
    				this.setTimeSpent(value);
    				break;
    			case ZMC:
    	    		// getLeadSource must be non-null here; a null value throws, and the catch ends
    	    		// the loop.
    	    		String oldValue = this.getLeadSource();
    	    		if (!oldValue.equals(LeadConstants.REGISTRATION_REFERRAL)){
    	    			// Looks up "registration_" plus the trimmed campaign value, so "pricing"
    	    			// becomes "Registration Pricing". Keys are lowercase and the lookup is
    	    			// case-sensitive, so "Pricing" finds nothing and the old lead source is
    	    			// kept. The referral source is never replaced.
    	    			value = zmcLeadRegistrationSource.get("registration_" + value.trim());
        				value = StringUtils.isNotEmpty(value) ? value: oldValue;
        				LOGGER.log(Level.SEVERE, "POSTMASTER - OVERRIDING LEAD SOURCE - OLD VALUE : {0} NEW VALUE : {1}", new Object[] {oldValue,value});
        				this.setLeadSource(value);
    			    }		
    			    break;
    			default:
    				break;
    			}
    			LOGGER.log(Level.SEVERE, "POSTMASTER - INFO - VALUES - {0} : {1}", new Object[] {entry.getKey(), entry.getValue()});
    		}
    	} catch (Exception e) {
    		LOGGER.log(Level.SEVERE, "POSTMASTER - EXCEPTION", e);
    	}
    	// Elapsed milliseconds are divided as longs, so the log shows whole seconds: 1,500 ms logs
    	// as 1 and anything under a second as 0.
    	LOGGER.log(Level.SEVERE, "POSTMASTER - ATTRIBUTE INCLUSION - ENDS - TIME TAKEN : {0}", (System.currentTimeMillis() - startTime)/1000);
	}
    
    /**
     * Returns an empty map unless a UUID was read from the cookies; the literal "undefined" is
     * treated as no UUID. An exception from getAllParams is caught by the caller.
     */
    private Map<String, String> fetchPostMasterInfo() {
		String uuid = this.getPostMasterUUID();
		LOGGER.log(Level.SEVERE, "POSTMASTER - INFO - UUID : {0,e}", uuid);
		Map<String, String> params = new HashMap<>();
		if(!uuid.isEmpty() && !uuid.equals("undefined")) {
			params = ZCPostMaster.getAllParams(uuid);
		}
		return params;
	}

    /**
     * Decides the lead source when the caller gave none, applies the computed-plan rule, records
     * landing and sign-up URLs and organisation details from request parameters, then reads
     * cookies and marketing parameters. Any exception is logged and the remaining steps are
     * skipped, including the cookie read that supplies the tracking UUID.
     */
    private void fetchMarketingInfo() {
        try {
            Boolean isGUser = GAppsIntegrationUtil.isGAppsUser();
            String isGAppsUser = request.getParameter("isGAppsUser");
            // Only the literal "true" in the isGAppsUser parameter, in any case, counts; absent or
            // any other value is false.
            boolean isGAppsUserAdmin = isGAppsUser != null && "true".equalsIgnoreCase(isGAppsUser) ? true : false;
            String service = request.getParameter("service");
            String landingURL = request.getParameter("zc_landingURL");
            String signUpCampaign = request.getParameter("signUpCampaign");
            String referrerUrl = request.getParameter("referrerUrl");

            // Runs only when no lead source was passed in. Checks are ordered SDP service, GApps
            // user or admin, shared user, Sheet2App service, else others; REGISTRATION_PRODUCT is
            // the starting value. For example, service "Sheet2App" with signUpCampaign "direct"
            // gives REGISTRATION_SHEET2APP, while any other campaign keeps REGISTRATION_PRODUCT.
            if (this.leadSource == null || this.leadSource.isEmpty()) {
                String leadSource = LeadConstants.REGISTRATION_PRODUCT;
                if ("SDP".equals(service)) {
                    leadSource = LeadConstants.REGISTRATION_SDP;
                } else if (isGAppsUserAdmin || isGUser) {
                    leadSource = LeadConstants.REGISTRATION_GAPPS;
                } else {
                    if (SpaceUtil.isSharedUser(String.valueOf(user.getZUID()),this.email)) {
                        leadSource = LeadConstants.REGISTRATION_SHAREDAPPS;
                    } else if ("Sheet2App".equals(service)) {
                        if ("Sheet2Campaign".equals(signUpCampaign)) {
                            leadSource = LeadConstants.REGISTRATION_SHEET2CAMPAIGN;
                        }
                        if ("direct".equals(signUpCampaign)) {
                            leadSource = LeadConstants.REGISTRATION_SHEET2APP;
                        }
                    } else {
                        leadSource = LeadConstants.REGISTRATION_OTHERSERVICE;
                    }
                }
                // An "others" source reached through /login.jsp is relabelled REGISTRATION_ZOHO;
                // the URI must match exactly, with no context path.
                if(leadSource.equals(LeadConstants.REGISTRATION_OTHERSERVICE) && "/login.jsp".equals(request.getRequestURI())) {
                	leadSource = LeadConstants.REGISTRATION_ZOHO;
                }

                // A referral found in the store's details overrides every choice above, and
                // setLeadSource then locks it in for the rest of construction.
                if(isReferralSource()) {
                    leadSource = LeadConstants.REGISTRATION_REFERRAL;
                    LOGGER.log(Level.SEVERE, "Lead : Lead Source Set as Referral");
                }
               

                this.setLeadSource(leadSource); 
                LOGGER.log(Level.SEVERE, "Lead : Lead Source Set {0}", leadSource.toString());
            } 
            // This test sits outside the block above, so it also replaces a lead source passed in
            // by the caller, unless the user is a GApps admin or the source is already the locked
            // referral.
            if(computedPlan != null && !"".equals(computedPlan) && !isGAppsUserAdmin ){
     	            this.setLeadSource(LeadConstants.REGISTRATION_PRODUCT);
     	            LOGGER.log(Level.SEVERE, "HandleZohoCRMTracking : Lead Init : Based On computed Plan :  Lead Source Set : {0}", this.getLeadSource());
            }

            this.setLandingURL(landingURL);
            // When the Referer has both a "?" and "ref_value", everything from the first "?" is
            // dropped: "/signup?ref_value=abc" becomes "/signup". Other query strings are kept.
            String referrer = request.getHeader("Referer");
    		if(referrer != null){
    			if(referrer.contains("?") && referrer.contains("ref_value")){
    				referrer = referrer.substring(0,referrer.indexOf("?"));
    			}
    		}    
            this.setMarketingSignupURL(referrer);
           
            // A referrerUrl parameter, stripped by the same rule, replaces the Referer header
            // value. Neither is truncated here; getMarketingSignupURL cuts to 240 characters when
            // read.
            if(referrerUrl != null){
            	if(referrerUrl.contains("?") && referrerUrl.contains("ref_value")){
            		referrerUrl = referrerUrl.substring(0,referrerUrl.indexOf("?"));
            	}
            	this.setMarketingSignupURL(referrerUrl);
            }

            // These parameters may be absent, which replaces the empty-string defaults with null.
            this.setOrganizationName(request.getParameter("zcOrgName"));
            this.setOrganizationWebsite(request.getParameter("zcOrgWebsite"));
            // Runs last, so a skip cookie can still set the lead source to "Registration None"
            // unless it is already the referral source.
            this.fetchCookieInfo();
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error Message :: " + ex.getMessage() + "\n [CRM TRACKING SETUP] - Error while construct Lead MarketingInfo :: \n"+ this.toString() , ex);
        }
    }
    
    /**
     * Returns true only when the store's referral details have a url_name containing the substring
     * checked below. Any failure in the lookup, including a missing user id, is logged and treated
     * as not a referral.
     */
    private boolean isReferralSource() {
    	try {
    		JSONObject referralDetails = ZCStore.getInstance().getReferralDetails(this.getZuid());
    		LOGGER.log(Level.SEVERE, "LEAD REFERRAL DETAILS :: {0}", referralDetails);
    		if(referralDetails.has("url_name") && referralDetails.getString("url_name").contains("Creator")) {
        		LOGGER.log(Level.SEVERE, "LEAD IS REFERRAL SOURCE");
        		return true;
        	}
    	}catch(Exception e) {
    		LOGGER.log(Level.SEVERE, "LEAD EXCEPTION WHILE OVERRIDING REFERRAL LEAD SOURCE", e);
    	}
    	return false;
    }

    /**
     * Reads marketing values from cookies, then from the msrc and mref request parameters, which
     * run afterwards and so override cookie values, and finally stores the tracking UUID taken
     * from the cookies. Cookies with an empty name or value are ignored.
     */
    private void fetchCookieInfo() {

        Cookie[] cookies = request.getCookies();
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                String cookieName = cookie.getName();
                String cookieVal = cookie.getValue();
                
                if(StringUtils.isNotEmpty(cookieName) && StringUtils.isNotEmpty(cookieVal)) {
                	// Same split rule as the tracking-service source: "|" first, else ":", and
                	// used only with three or more parts. Only the marketing-source cookie and the
                	// creator_cd cookie read those parts.
                	String cookieSrc[] = cookieVal.contains("|")?cookieVal.split("\\|"):(cookieVal.contains(":")?cookieVal.split(":"):null);
                    if(cookieSrc != null && cookieSrc.length > 2) {
                    	if(cookieName.equals("ZohoMarkSrc")) {
                        	this.setMarketingSource(cookieSrc[0]);
                        	this.setMarketingLeadSource(cookieSrc[1]);
                        	this.setMarketingLastSource(cookieSrc[2]);
                        }else if(cookieName.equals("creator_cd")) {
                        	this.setAdCampaign(cookieSrc[0]);
                        	this.setKeyword(cookieSrc[1]);
                        	this.setMarketingReferralPage(cookieSrc[2]);
                        }
                    } else {
                        if (cookieName.equals("ZohoMarkRef")) {
                        	// Cut to 240 characters, then one leading and one trailing double
                        	// quote removed; spaces are kept, unlike in
                        	// fetchMarketingInfoFromRefValue.
                        	cookieVal = cookieVal.length() > 240 ? cookieVal.substring(0, 240) : cookieVal;
                        	cookieVal = cookieVal.replaceAll("^\"", "");
                        	cookieVal = cookieVal.replaceAll("\"$", "");
                        	this.setMarketingReferralURL(cookieVal);
                        } else if (cookieName.equals("cookie-uid")) {
                        	this.setMarketingUserId(cookieVal);
                        } else if (cookieName.equals("IsMarketingSkip") && Boolean.parseBoolean(cookieVal)) {
                        	this.setLeadSource("Registration None");
                        }
                    }	
                }
            }
        }
        try {
        	// msrc is URL-decoded as UTF-8 and defaults to "", which has no delimiter and so sets
        	// nothing.
        	String msrc = (request.getParameter("msrc") != null)? URLDecoder.decode(request.getParameter("msrc").toString(), "UTF-8") : ""; 
        	String msrcVal[] = msrc.contains("|")?msrc.split("\\|"):(msrc.contains(":")?msrc.split(":"):null);
            if(msrcVal != null && msrcVal.length > 2) {
            	this.setMarketingSource(msrcVal[0]);
            	this.setMarketingLeadSource(msrcVal[1]);
            	this.setMarketingLastSource(msrcVal[2]);
            	LOGGER.log(Level.SEVERE, "LEAD_PARAMS ::: SETTING FROM PARAMS ::: MSRC: {0}", new Object[]{msrc});
            }
            // mref is decoded and cut to 240 characters, but quotes are not stripped. A decode
            // failure is caught below and also skips setting the tracking UUID.
            String mref = (request.getParameter("mref") != null)? URLDecoder.decode(request.getParameter("mref").toString(), "UTF-8") : null;
            if(mref != null){
            	mref = mref.length() > 240 ? mref.substring(0, 240) : mref;
            	this.setMarketingReferralURL(mref);
            }
            LOGGER.log(Level.SEVERE, "LEAD_PARAMS ::: MSRC: {0}, MREF :{1} ", new Object[]{msrc, mref});
            // The UUID read here is what fetchPostMasterInfo later uses; if it is never set, the
            // field stays "" and the tracking override does nothing.
            this.setPostMasterUUID(ZCPostMaster.getUUID(request.getCookies()));
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error Message while getting lead source param:: {0} ", new Object[]{ex.getMessage()});
        }
    }

    /**
     * Copies name, email, phone, country and lead source into a UserDataHandler and writes it to
     * the user-data cache. setMIORGID must be given a numeric string first: the default "" makes
     * Long.parseLong throw, and the catch then skips the write entirely.
     */
    public void pushToMarketingCampaigns() {
        try {
            UserDataHandler usrDataHandler = new UserDataHandler();
            usrDataHandler.setUserName(this.getDisplayName());
            usrDataHandler.setEmail(this.getEmail());
            usrDataHandler.setPhone(this.getPhoneNumber());
            usrDataHandler.setUserId(Long.parseLong(this.getMIORGID()));
            usrDataHandler.setCountry(this.getCountryName());
            usrDataHandler.setRegistrationSource(this.getLeadSource());
            usrDataHandler.writeToUserDataCache();
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error Message :: " + ex.getMessage() + "\n [CRM TRACKING SETUP] - Error while adding a lead to cassandra campaigns database : ", ex);
        }
    }

    /**
     * Maps a campaign name to a lead source: "registration_" plus the trimmed name is looked up,
     * so "appmaker" gives "Registration Appmaker". An empty campaign, a current referral source or
     * an unknown key leaves the lead source as it was.
     */
    public void setZohoMarketingCampaignLeadSource(String zohoMarketingCampaign) {
        if ((StringUtils.isEmpty(zohoMarketingCampaign) || this.getLeadSource().equals(LeadConstants.REGISTRATION_REFERRAL)))
            return;
        String mcleadSource = null;
        String zmcRegistration = zmcLeadRegistrationSource.get("registration_" + zohoMarketingCampaign.trim());
        mcleadSource = StringUtils.isNotEmpty(zmcRegistration) ? zmcRegistration : this.getLeadSource();
        this.setLeadSource(mcleadSource);
        LOGGER.log(Level.SEVERE, "Lead  ZMC  : Lead Source Set {0}", mcleadSource);
    }
    
    /**
     * Hands this Lead and the delay to the public bean's doSalesStuff. On failure it logs and
     * retries once with a freshly fetched bean; a second failure is only logged.
     */
    public void triggerSchedule(int delayTime) {
    	try {
    		ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean("Public");
        	zcBean.doSalesStuff(this,delayTime);
    	}catch(Exception ex){
    		LOGGER.log(Level.SEVERE, "Error Message :: " + ex.getMessage() + "\n [CRM TRACKING SETUP] - Error while triggerSchedule :: \n" + this.toString() , ex);
            try{
            	ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean("Public");
            	zcBean.doSalesStuff(this,delayTime);
            }catch(Exception exp){
            	LOGGER.log(Level.SEVERE, "Error Message :: " + exp.getMessage() + "\n [CRM TRACKING SETUP] - Error while trigger Re-Schedule :: \n" + this.toString() , exp);
            }
    	}
    }
    
    /**
     * True only on an EU, IN or AU setup and only when the enableUSCRMPush property is true;
     * fetchBasicInfo uses it to pick account type 3.
     */
    public Boolean IsUSSalesPushEnabled() {
    	if ((IsEUSetup() || IsINSetup() || IsAUSetup()) && USCRM_PUSHENABLED) {
    		return true;
    	}
    	return false;
    }
    
    /**
     * These checks are substring tests on the setup name, so "us" and any name containing "local"
     * count as US. Each of the others is likewise true whenever its two letters occur anywhere in
     * the name.
     */
    public Boolean IsUSSetup() {
        return getSetupName().contains("us")||getSetupName().contains("local");
    }

    public Boolean IsCHINASetup() {
        return getSetupName().contains("cn");
    }

    public Boolean IsEUSetup() {
        return getSetupName().contains("eu");
    }
    
    public Boolean IsINSetup() {
    	return getSetupName().contains("in");
    }
    
    public Boolean IsAUSetup() {
    	return getSetupName().contains("au");
    }
    
    /**
     * 1 by default; fetchBasicInfo sets 3 when IsUSSalesPushEnabled is true.
     */
    private int accountType=1;
    	
    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
    	this.accountType = accountType;
    }
    
    public String getFieldName() {
    	return fieldName;
    }

    public void setFieldName(String fieldName) {
    	this.fieldName= fieldName;
    }
    
    public Object getFieldValue() {
    	return fieldValue;
    }

    public void setFieldValue(Object fieldValue) {
    	this.fieldValue= fieldValue;
    }
    
    public List<Object> getCRMModuleList(){
    	return crmModuleList;
    }
    
    public void setCRMModuleList(List<Object> crmModuleList) {
    	this.crmModuleList = crmModuleList;
    }

    public String getCRMAction() {
        return crmAction;
    }

    public void setCRMAction(String crmAction) {
        this.crmAction = crmAction;
    }

    public String getSetupName() {
        return setupName;
    }

    public void setSetupName(String setupName) {
        this.setupName = setupName;
    }

    /**
     * Derived from the setup name in a fixed order, China, Europe, USA, Australia, and only falls
     * back to the stored field when none match. The default setup "us" gives "USA", "eu" gives
     * "Europe", and a setup name containing none of the checked letters, such as "in", returns the
     * field, whose default is "India". setDataCenter only matters in that last case.
     */
    public String getDataCenter() {

        return this.IsCHINASetup() ? "China" : this.IsEUSetup() ? "Europe" : this.IsUSSetup() ? "USA" : this.IsAUSetup() ? "Australia" : this.dataCenter;
    }

    public void setDataCenter(String dataCenter) {
        this.dataCenter = dataCenter;
    }

    public Boolean getIsNewCode() {
        return isNewCode;
    }

    public void setIsNewCode(Boolean isNewCode) {
        this.isNewCode = isNewCode;
    }

    public Boolean getNewsLetterStatus() {
        return newsLetterStatus;
    }

    public void setNewsLetterStatus(Boolean newsLetterStatus) {
        this.newsLetterStatus = newsLetterStatus;
    }

    public Long getZuid() {
        return zuid;
    }

    private void setZUID(Long zuid) {
        this.zuid = zuid;
    }

    public String getDisplayName() {
        return displayName;
    }

    private void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    private void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPlan() {
        return plan;
    }

    private void setPlan(String plan) {
        this.plan = plan;
    }

    public String getLeadSource() {
        return leadSource;
    }

    /**
     * Refuses every change once the source equals the referral constant, so nothing can overwrite
     * a referral; the first assignment while the field is still null always succeeds.
     */
    public void setLeadSource(String leadSource) {
        if(this.leadSource == null || !this.leadSource.equals(LeadConstants.REGISTRATION_REFERRAL)) {
            this.leadSource = leadSource;   
        }
    }

    public String getRegistrationDate() {
        return registrationDate;
    }

    private void setRegistrationDate(String registrationDate) {
        this.registrationDate = registrationDate;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    private void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getMarketingReferralURL() {
        return marketingReferralURL;
    }

    private void setMarketingReferralURL(String marketingReferralURL) {
        this.marketingReferralURL = marketingReferralURL;
    }

    public String getMarketingSource() {
        return marketingSource;
    }

    private void setMarketingSource(String marketingSource) {
        this.marketingSource = marketingSource;
    }

    public String getMarketingLeadSource() {
        return marketingLeadSource;
    }

    private void setMarketingLeadSource(String marketingLeadSource) {
        this.marketingLeadSource = marketingLeadSource;
    }

    public String getMarketingLastSource() {
        return marketingLastSource;
    }

    private void setMarketingLastSource(String marketingLastSource) {
        this.marketingLastSource = marketingLastSource;
    }

    public String getMarketingUserId() {
        return marketingUserId;
    }

    private void setMarketingUserId(String marketingUserId) {
        this.marketingUserId = marketingUserId;
    }

    private void setMobileDevice(String mobileDevice) {
        this.mobileDevice = mobileDevice;
    }

    public String getMobileDevice() {
        return mobileDevice;
    }

    public String getMarketingSignupURL() {
    	// Truncates to 240 characters on every read and stores the shorter value back, so any
    	// read, including toString, shortens the field permanently.
    	marketingSignupURL = (StringUtils.isNotEmpty(marketingSignupURL) && marketingSignupURL.length() > 240) ? marketingSignupURL.substring(0, 240) : marketingSignupURL;
        return marketingSignupURL;
    }

    private void setMarketingSignupURL(String marketingSignupURL) {
        this.marketingSignupURL = marketingSignupURL;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    private void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getOrganizationWebsite() {
        return organizationWebsite;
    }

    private void setOrganizationWebsite(String organizationWebsite) {
        this.organizationWebsite = organizationWebsite;
    }

    public String getAdCampaign() {
        return adCampaign;
    }

    private void setAdCampaign(String adCampaign) {
        this.adCampaign = adCampaign;
    }

    public String getKeyword() {
        return keyword;
    }

    private void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getMarketingReferralPage() {
        return marketingReferralPage;
    }

    private void setMarketingReferralPage(String marketingReferralPage) {
        this.marketingReferralPage = marketingReferralPage;
    }

    public String getLandingURL() {
        return landingURL;
    }

    private void setLandingURL(String landingURL) {
        this.landingURL = landingURL;
    }

    public String getCountryName() {
        return countryName;
    }

    private void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryNamebyCode() {
        return countryNameByCode;
    }

    private void setCountryNamebyCode(String countryName) {
        this.countryNameByCode = countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    private void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getState() {
        return state;
    }

    private void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    private void setCity(String city) {
        this.city = city;
    }

    public String getContactID() {
        return contactID;
    }

    public void setContactID(String contactID) {
        this.contactID = contactID;
    }

    public String getMIORGID() {
        return miOrgId;
    }

    public void setMIORGID(String miOrgId) {
        this.miOrgId = miOrgId;
    }

    public String getPresalesStatus() {
        return presalesStatus;
    }

    public void setPresalesStatus(String presalesStatus) {
        this.presalesStatus = presalesStatus;
    }
    
    public Boolean getWFTriggerStatus() {
        return isWFEnabled;
    }

    public void setWFTriggerStatus(boolean isWFEnabled) {
        this.isWFEnabled=isWFEnabled;
    }
    
    public String getPostMasterUUID() {
        return postMasterUUID;
    }

    private void setPostMasterUUID(String postMasterUUID) {
        this.postMasterUUID=postMasterUUID;
    }
    
    public String getPostMasterTPath() {
        return postMasterTPath;
    }

    private void setPostMasterTPath(String tPath) {
        this.postMasterTPath=tPath;
    }
    public void setIsPricingVisited(boolean isPricingVisited) {
        this.isPricingVisited=isPricingVisited;
    }
    
    public Boolean getIsPricingVisited() {
        return isPricingVisited;
    }

    public void setIsHelpDocVisited(boolean isHelpDocVisited) {
        this.isHelpDocVisited=isHelpDocVisited;
    }
    
    public Boolean getIsHelpDocVisited() {
        return isHelpDocVisited;
    }
    
    public String getTimeSpent() {
        return timeSpent;
    }

    public void setTimeSpent(String timeSpent) {
        this.timeSpent=timeSpent;
    }
    
    /**
     * A Lead is schedulable only when it has a lead source and that source is not shared apps,
     * others or none.
     */
    public boolean isSchedulable() {
    	return ( (this.getLeadSource() != null) && !(this.getLeadSource().equals(LeadConstants.REGISTRATION_SHAREDAPPS)) &&  !(this.getLeadSource().equals(LeadConstants.REGISTRATION_OTHERSERVICE)) && !(this.getLeadSource().equals(LeadConstants.REGISTRATION_NONE)));
    }
    
    public boolean isSandboxPushEnabled() {
    	// Reflects the enablePostMaster property; false when the property is missing.
    	return POSTMASTER_ENABLED; 
    }
    
    /**
     * Treats the user as internal when the email contains either of the two domain suffixes
     * checked below; a null or empty email counts as not internal.
     */
    private boolean isInternalUser() {
    	String emailId = this.getEmail();
    	if(StringUtils.isNotEmpty(emailId) && (emailId.contains("@corp.example") || emailId.contains("@test.example"))) {
    		LOGGER.log(Level.SEVERE, "Lead : Is Internal User : {0,e}",emailId);
        	return true;
    	} else {
    		LOGGER.log(Level.SEVERE, "Lead : Is Not Internal User : {0,e}",emailId);
	    	return false;
    	}
    }

    /**
     * Linear search over a freshly built list from getLeadAttributes; returns null for an unknown
     * name and throws on a null name.
     */
    public LeadAttribute getLeadAttribute(String attributeName) {
        List<LeadAttribute> attributes = getLeadAttributes();
        for (LeadAttribute attribute : attributes) {
            if (attributeName.equals(attribute.getName())) {
                return attribute;
            }
        }
        return null;
    }

    /**
     * Builds a new list of adapters on each call, each bound to this Lead and writing through its
     * setters, so restoring an attribute runs the same rules as a direct set. The names returned
     * here are the keys used when attributes are stored and restored; fields without an adapter,
     * such as ipAddress, mobileDevice and computedPlan, are neither printed by toString nor
     * restored.
     */
    public List<LeadAttribute> getLeadAttributes() {
        List<LeadAttribute> attributes = new ArrayList<>();
        attributes.add(new LongLeadAttribute() {
            @Override
            public void setValue(Long value) {
                Lead.this.setZUID(value);
            }

            @Override
            public Long getValue() {
                return Lead.this.getZuid();
            }

            @Override
            public String getName() {
                return "ZUID";
            }
        });
        attributes.add(new StringLeadAttribute() {
            @Override
            public void setValue(String value) {
                Lead.this.setDisplayName(value);
            }

            @Override
            public String getValue() {
                return Lead.this.getDisplayName();
            }

            @Override
            public String getName() {
                return "DISPLAYNAME";
            }
        });
        attributes.add(new StringLeadAttribute() {
            @Override
            public void setValue(String value) {
                Lead.this.setEmail(value);
            }

            @Override
            public String getValue() {
                return Lead.this.getEmail();
            }

            @Override
            public String getName() {
                return "EMAIL";
            }
        });
        attributes.add(new StringLeadAttribute() {
            @Override
            public void setValue(String value) {
                Lead.this.setPhoneNumber(value);
            }

            @Override
            public String getValue() {
                return Lead.this.getPhoneNumber();
            }

            @Override
            public String getName() {
                return "PHONENUMBER";
            }
        });
        attributes.add(new StringLeadAttribute() {
            @Override
            public void setValue(String value) {
                Lead.this.setPlan(value);
            }

            @Override
            public String getValue() {
                return Lead.this.getPlan();
            }

            @Override
            public String getName() {
                return "PLANNO";
            }
        });
        // Restoring LEADSOURCE goes through setLeadSource, so the referral lock applies during a
        // rebuild as well.
        attributes.add(new StringLeadAttribute() {
            @Override
            public void setValue(String value) {
                Lead.this.setLeadSource(value);
            }

            @Override
            public String getValue() {
                return Lead.this.getLeadSource();
            }

            @Override
            public String getName() {
                return "LEADSOURCE";
            }
        });
        attributes.add(new StringLeadAttribute() {
            @Override
            public void setValue(String value) {
                Lead.this.setRegistrationDate(value);
            }

            @Override
            public String getValue() {
                return Lead.this.getRegistrationDate();
            }

            @Override
            public String getName() {
                return "REGISTRATIONDATE";
            }
        });
        attributes.add(new StringLeadAttribute() {
            @Override
            public void setValue(String value) {
                Lead.this.setAccountStatus(value);
            }

            @Override
            public String getValue() {
                return Lead.this.getAccountStatus();
            }

            @Override
            public String getName() {
                return "ACCOUNTSTATUS";
            }
        });
        attributes.add(new StringLeadAttribute() {
            @Override
            public void setValue(String value) {
                Lead.this.setMarketingReferralURL(value);
            }

            @Override
            public String getValue() {
                return Lead.this.getMarketingReferralURL();
            }

            @Override
            public String getName() {
                return "MARKETING_REFERRAL_URL";
            }
        });
        attributes.add(new StringLeadAttribute() {
            @Override
            public void setValue(String value) {
                Lead.this.setMarketingSource(value);
            }

            @Override
            public String getValue() {
                return Lead.this.getMarketingSource();
            }

            @Override
            public String getName() {
                return "MARKETING_SOURCE";
            }
        });
        attributes.add(new StringLeadAttribute() {
            @Override
            public void setValue(String value) {
                Lead.this.setMarketingLeadSource(value);
            }

            @Override
            public String getValue() {
                return Lead.this.getMarketingLeadSource();
            }

            @Override
            public String getName() {
                return "MARKETING_LEAD_SOURCE";
            }
        });
        attributes.add(new StringLeadAttribute() {
            @Override
            public void setValue(String value) {
                Lead.this.setMarketingLastSource(value);
            }

            @Override
            public String getValue() {
                return Lead.this.getMarketingLastSource();
            }

            @Override
            public String getName() {
                return "MARKETING_LAST_SOURCE";
            }
        });
        attributes.add(new StringLeadAttribute() {
            @Override
            public void setValue(String value) {
                Lead.this.setMarketingUserId(value);
            }

            @Override
            public String getValue() {
                return Lead.this.getMarketingUserId();
            }

            @Override
            public String getName() {
                return "MARKETING_USER_ID";
            }
        });
        // Reading this adapter goes through getMarketingSignupURL, which also cuts the stored URL
        // to 240 characters.
        attributes.add(new StringLeadAttribute() {
            @Override
            public void setValue(String value) {
                Lead.this.setMarketingSignupURL(value);
            }

            @Override
            public String getValue() {
                return Lead.this.getMarketingSignupURL();
            }

            @Override
            public String getName() {
                return "MARKETING_SIGNUP_URL";
            }
        });
        attributes.add(new StringLeadAttribute() {
            @Override
            public void setValue(String value) {
                Lead.this.setAdCampaign(value);
            }

            @Override
            public String getValue() {
                return Lead.this.getAdCampaign();
            }

            @Override
            public String getName() {
                return "AD_CAMPAIGN";
            }
        });
        attributes.add(new StringLeadAttribute() {
            @Override
            public void setValue(String value) {
                Lead.this.setKeyword(value);
            }

            @Override
            public String getValue() {
                return Lead.this.getKeyword();
            }

            @Override
            public String getName() {
                return "KEYWORD";
            }
        });
        attributes.add(new StringLeadAttribute() {
            @Override
            public void setValue(String value) {
                Lead.this.setMarketingReferralPage(value);
            }

            @Override
            public String getValue() {
                return Lead.this.getMarketingReferralPage();
            }

            @Override
            public String getName() {
                return "MARKETING_REFERRAL_PAGE";
            }
        });
        attributes.add(new StringLeadAttribute() {
            @Override
            public void setValue(String value) {
                Lead.this.setLandingURL(value);
            }

            @Override
            public String getValue() {
                return Lead.this.getLandingURL();
            }

            @Override
            public String getName() {
                return "LANDINGURL";
            }
        });
        attributes.add(new StringLeadAttribute() {
            @Override
            public void setValue(String value) {
                Lead.this.setCountryName(value);
            }

            @Override
            public String getValue() {
                return Lead.this.getCountryName();
            }

            @Override
            public String getName() {
                return "COUNTRYNAME";
            }
        });
        attributes.add(new StringLeadAttribute() {
            @Override
            public void setValue(String value) {
                Lead.this.setCountryNamebyCode(value);
            }

            @Override
            public String getValue() {
                return Lead.this.getCountryNamebyCode();
            }

            @Override
            public String getName() {
                return "COUNTRYNAMEBYCODE";
            }
        });
        attributes.add(new StringLeadAttribute() {
            @Override
            public void setValue(String value) {
                Lead.this.setCountryCode(value);
            }

            @Override
            public String getValue() {
                return Lead.this.getCountryCode();
            }

            @Override
            public String getName() {
                return "COUNTRYCODE";
            }
        });
        attributes.add(new StringLeadAttribute() {
            @Override
            public void setValue(String value) {
                Lead.this.setState(value);
            }

            @Override
            public String getValue() {
                return Lead.this.getState();
            }

            @Override
            public String getName() {
                return "STATE";
            }
        });
        attributes.add(new StringLeadAttribute() {
            @Override
            public void setValue(String value) {
                Lead.this.setCity(value);
            }

            @Override
            public String getValue() {
                return Lead.this.getCity();
            }

            @Override
            public String getName() {
                return "CITY";
            }
        });
        attributes.add(new StringLeadAttribute() {
            @Override
            public void setValue(String value) {
                Lead.this.setContactID(value);
            }

            @Override
            public String getValue() {
                return Lead.this.getContactID();
            }

            @Override
            public String getName() {
                return "CONTACTID";
            }
        });
        attributes.add(new BooleanLeadAttribute() {
            @Override
            public void setValue(Boolean value) {
                Lead.this.setIsNewCode(value);
            }

            @Override
            public Boolean getValue() {
                return Lead.this.getIsNewCode();
            }

            @Override
            public String getName() {
                return "ISNEWCODE";
            }
        });
        attributes.add(new BooleanLeadAttribute() {
            @Override
            public void setValue(Boolean value) {
                Lead.this.setNewsLetterStatus(value);
            }

            @Override
            public Boolean getValue() {
                return Lead.this.getNewsLetterStatus();
            }

            @Override
            public String getName() {
                return "NEWSLETTERSTATUS";
            }
        });
        // ACCOUNTTYPE is restored as an INT; values other than 1 and 3 are stored as given.
        attributes.add(new IntegerLeadAttribute() {
            @Override
            public void setValue(Integer value) {
            	Lead.this.setAccountType(value);
            }

            @Override
            public Integer getValue() {
                return Lead.this.getAccountType();
            }

            @Override
            public String getName() {
                return "ACCOUNTTYPE";
            }
        });
        attributes.add(new StringLeadAttribute() {
            @Override
            public void setValue(String value) {
                Lead.this.setSetupName(value);
            }

            @Override
            public String getValue() {
                return Lead.this.getSetupName();
            }

            @Override
            public String getName() {
                return "SETUPNAME";
            }
        });
        // The value written out is the derived data center, but on restore it only lands in the
        // dataCenter field, which getDataCenter ignores whenever the setup name matches one of its
        // checks.
        attributes.add(new StringLeadAttribute() {
            @Override
            public void setValue(String value) {
                Lead.this.setDataCenter(value);
            }

            @Override
            public String getValue() {
                return Lead.this.getDataCenter();
            }

            @Override
            public String getName() {
                return "DATACENTER";
            }
        });
        attributes.add(new StringLeadAttribute() {
            @Override
            public void setValue(String value) {
                Lead.this.setMIORGID(value);
            }

            @Override
            public String getValue() {
                return Lead.this.getMIORGID();
            }

            @Override
            public String getName() {
                return "MI_ORGID";
            }
        });
        // Stored names differ from the fields here: organization name travels as ACCOUNT_NAME and
        // organization website as DESCRIPTION.
        attributes.add(new StringLeadAttribute() {
            @Override
            public void setValue(String value) {
                Lead.this.setOrganizationName(value);
            }

            @Override
            public String getValue() {
                return Lead.this.getOrganizationName();
            }

            @Override
            public String getName() {
                return "ACCOUNT_NAME";
            }
        });
        attributes.add(new StringLeadAttribute() {
            @Override
            public void setValue(String value) {
                Lead.this.setOrganizationWebsite(value);
            }

            @Override
            public String getValue() {
                return Lead.this.getOrganizationWebsite();
            }

            @Override
            public String getName() {
                return "DESCRIPTION";
            }
        });
        attributes.add(new StringLeadAttribute() {
            @Override
            public void setValue(String value) {
                Lead.this.setCRMAction(value);
            }

            @Override
            public String getValue() {
                return Lead.this.getCRMAction();
            }

            @Override
            public String getName() {
                return "CRMACTION";
            }
        });
        attributes.add(new StringLeadAttribute() {
            @Override
            public void setValue(String value) {
            	Lead.this.setFieldName(value);
            }

            @Override
            public String getValue() {
                return Lead.this.getFieldName();
            }

            @Override
            public String getName() {
                return "FIELDNAME";
            }
        });
        attributes.add(new ObjectLeadAttribute() {
            @Override
            public void setValue(Object value) {
            	Lead.this.setFieldValue(value);
            }

            @Override
            public Object getValue() {
                return Lead.this.getFieldValue();
            }

            @Override
            public String getName() {
                return "FIELDVALUE";
            }
        });
        // Written out through toString as the list's text form and parsed back by the "[A, B]"
        // rule in the restoring constructors, so elements come back as Strings.
        attributes.add(new ListLeadAttribute() {
            @Override
            public void setValue(List<Object> value) {
            	Lead.this.setCRMModuleList(value);
            }

            @Override
            public List<Object> getValue() {
                return Lead.this.getCRMModuleList();
            }

            @Override
            public String getName() {
                return "CRMMODULELIST";
            }
        });
        attributes.add(new StringLeadAttribute() {
            @Override
            public void setValue(String value) {
                Lead.this.setPresalesStatus(value);
            }

            @Override
            public String getValue() {
                return Lead.this.getPresalesStatus();
            }

            @Override
            public String getName() {
                return "PRESALES_STATUS";
            }
        });
        // The adapter takes a Boolean while the setter takes a boolean, so a null value would fail
        // on unboxing.
        attributes.add(new BooleanLeadAttribute() {
            @Override
            public void setValue(Boolean value) {
                Lead.this.setWFTriggerStatus(value);
            }

            @Override
            public Boolean getValue() {
                return Lead.this.getWFTriggerStatus();
            }

            @Override
            public String getName() {
                return "IS_CRM_WF_TRIGGER_ENABLED";
            }
        });
        attributes.add(new StringLeadAttribute() {
            @Override
            public void setValue(String value) {
                Lead.this.setPostMasterUUID(value);
            }

            @Override
            public String getValue() {
                return Lead.this.getPostMasterUUID();
            }

            @Override
            public String getName() {
                return "POSTMASTER_UUID";
            }
        });
        attributes.add(new BooleanLeadAttribute() {
            @Override
            public void setValue(Boolean value) {
                Lead.this.setIsHelpDocVisited(value);
            }

            @Override
            public Boolean getValue() {
                return Lead.this.getIsHelpDocVisited();
            }

            @Override
            public String getName() {
                return "VISITED_HELP_DOC";
            }
        });
        attributes.add(new BooleanLeadAttribute() {
            @Override
            public void setValue(Boolean value) {
                Lead.this.setIsPricingVisited(value);
            }

            @Override
            public Boolean getValue() {
                return Lead.this.getIsPricingVisited();
            }

            @Override
            public String getName() {
                return "VISITED_PRICING";
            }
        });
        attributes.add(new StringLeadAttribute() {
            @Override
            public void setValue(String value) {
                Lead.this.setTimeSpent(value);
            }

            @Override
            public String getValue() {
                return Lead.this.getTimeSpent();
            }

            @Override
            public String getName() {
                return "TIME_SPENT";
            }
        });
        
        return attributes;
    }

    /**
     * Writes one "NAME = value" line per attribute with a non-null value, in getLeadAttributes
     * order; for example "EMAIL = a@b" followed by a newline. The constructors call it inside
     * their catch blocks to log a partly built Lead.
     */
    @Override
    public String toString() {
        String logStr = "";
        Iterator<LeadAttribute> leadAttributeItr = this.getLeadAttributes().iterator();
        while (leadAttributeItr.hasNext()) {
            Object leadAttributeValue = null;
            LeadAttribute leadAttribute = leadAttributeItr.next();
            switch (leadAttribute.getType()) {
                case "STRING":
                    leadAttributeValue = ((StringLeadAttribute) leadAttribute).getValue();
                    break;
                case "LONG":
                    leadAttributeValue = ((LongLeadAttribute) leadAttribute).getValue();
                    break;
                case "INT":
                    leadAttributeValue = ((IntegerLeadAttribute) leadAttribute).getValue();
                    break;
                case "BOOLEAN":
                    leadAttributeValue = ((BooleanLeadAttribute) leadAttribute).getValue();
                    break;
                case "OBJECT":
                    leadAttributeValue = ((ObjectLeadAttribute) leadAttribute).getValue();
                    break;
                case "LIST":
                    leadAttributeValue = ((ListLeadAttribute) leadAttribute).getValue();
                    break;
            }
            if (leadAttributeValue != null) {
                logStr += leadAttribute.getName() + " = " + leadAttributeValue + "\n";
            }
        }
        return logStr;
    }

    /**
     * Shared string constants for lead sources, delimiters, data centers and field labels; being
     * compile-time constants, they are usable without an instance of this inner class.
     */
    public class LeadConstants {
        // Modules and actions
        public static final String CONTACTS = "Contacts";
        public static final String REGISTRATION = "Registration";
        public static final String POTENTIALS = "Potentials";
        public static final String ADD = "add";
        public static final String UPDATE = "update";

        // Sources
        public static final String REGISTRATION_ZOHO = "Registration Zoho";
        /**
         * Lead-source labels; isSchedulable excludes the shared apps, others and none labels, and
         * setLeadSource locks the referral label.
         */
        public static final String REGISTRATION_PRODUCT = "Registration Product";
        public static final String REGISTRATION_SDP = "Registration SDP";
        public static final String REGISTRATION_GAPPS = "Registration Gapps";
        public static final String REGISTRATION_SHAREDAPPS = "Registration SharedApps";
        public static final String REGISTRATION_OTHERSERVICE = "Registration Others";
        public static final String REGISTRATION_NONE = "Registration None";
        public static final String REGISTRATION_SHEET2CAMPAIGN = "Registration SpreadSheet Campaign";
        public static final String REGISTRATION_SHEET2APP = "Registration Sheet2App";
        public static final String REGISTRATION_REFERRAL = "Registration Referral";
        public static final String REGISTRATION_TECHSOUP = "Registration NGO Techsoup";
        public static final String REGISTRATION_C6BETA = "Registration C6Beta";
        
        //DELIMITER
        public static final String PIPE_DELIMITER = "|";
        public static final String COLON_DELIMITER = ":";

        // Datacenter
        public static final String INDIA = "India";
        public static final String USA = "USA";
        public static final String CHINA = "China";
        public static final String EUROPE = "Europe";
        public static final String AUSTRALIA = "Australia";
        // Account Info
        public static final String EMAIL = "EmailId";
        public static final String PHONENUMBER = "PhoneNumber";
        public static final String ACCOUNTNAME = "Account Name";
        public static final String DESCRIPTION = "Description";
        public static final String PRESALES_STATUS = "Presales Status";
    }

    /**
     * Only Signup_URL is URL-decoded, so "%2Fsignup" becomes "/signup"; a decode failure yields an
     * empty string rather than the raw value. Every other field is returned unchanged.
     */
    private Object formatData(String apiName,Object value) {
    	Object data = value;
    	if(apiName.equals("Signup_URL")) {
    		try {
    			data = URLDecoder.decode(value.toString(), "UTF-8");
    		}catch(Exception e) {
    			data = "";
    			LOGGER.log(Level.SEVERE, "CRM PUSH - WARNING - ERROR OCCURED WHILE FORMATING CUSTOM FIELDS DATA", e);
    		}
    	}
    	return data;
    }
    
    /**
     * Rejects null, the empty string and the literal text "null" or "NULL"; any other value,
     * including whitespace, counts as valid.
     */
    private boolean isValidData(Object value) {
    	boolean isValid = true;
    	if(value == null || value.equals("null") || value.equals("NULL") || value.equals("")) {
    		isValid = false;
    	}
    	return isValid;
    }
    
    /**
     * Builds the custom-field JSON for the push, adding each field under its API name only when
     * isValidData accepts it. An exception stops adding fields but the partly filled object is
     * still returned.
     */
    public JSONObject getCustomFieldData() {
    	JSONObject data = new JSONObject();
    	try {
    		// Registration_Source and Lead_Source both carry the same lead-source value.
    		String apiName = "Registration_Source";
    		Object value = this.getLeadSource();
    		if(isValidData(value)) {
    			data.put(apiName, formatData(apiName, value));
    		}
    		
    		apiName = "Lead_Source";
    		value = this.getLeadSource();
    		if(isValidData(value)) {
        		data.put(apiName, formatData(apiName,value));
    		}
    		
    		// The getter truncates to 240 characters before formatData decodes, so the limit
    		// applies to the encoded form.
    		apiName = "Signup_URL";
    		value = this.getMarketingSignupURL() ;
    		if(isValidData(value)) {
        		data.put(apiName, formatData(apiName,value));
    		}
    		
    		apiName = "Edition_Registered";
    		value = this.getPlan();
    		if(isValidData(value)) {
				data.put(apiName, formatData(apiName,value));
    		}
    		
    		apiName = "IP_Country";
    		value = this.getCountryName();
    		if(isValidData(value)) {
        		data.put(apiName, formatData(apiName,value));
    		}
    		
    		apiName = "IP_Address";
    		// ipAddress starts empty and is only filled by fetchUserInfo, so on a restored Lead
    		// this field is left out.
    		value = this.getIpAddress();
    		if(isValidData(value)) {
        		data.put(apiName, formatData(apiName,value));
    		}
    		
    		apiName = "Address_Country";
    		value = this.getCountryNamebyCode();
    		if(isValidData(value)) {
        		data.put(apiName, formatData(apiName,value));
    		}

    		apiName = "Marketing_Source";
    		value = this.getMarketingSource();
    		if(isValidData(value)) {
        		data.put(apiName, formatData(apiName,value));
    		}
    		
    		apiName = "Marketing_Lead_Source";
    		value = this.getMarketingLeadSource();
    		if(isValidData(value)) {
        		data.put(apiName, formatData(apiName,value));
    		}
    		
    		apiName = "Marketing_Last_Source";
    		value = this.getMarketingLastSource();
    		if(isValidData(value)) {
        		data.put(apiName, formatData(apiName,value));
    		}
    		
    		apiName = "Marketing_Referral_URL";
    		value = this.getMarketingReferralURL() ;
    		if(isValidData(value)) {
        		data.put(apiName, formatData(apiName,value));
    		}
    		
    		apiName = "Mobile_Device";
    		value = this.getMobileDevice() ;
    		if(isValidData(value)) {
        		data.put(apiName, formatData(apiName,value));
    		}
    		
    		apiName = "Marketing_User_id";
    		value = this.getMarketingUserId();
    		if(isValidData(value)) {
        		data.put(apiName, formatData(apiName,value));
    		}
    		
    	}catch(Exception ex){
    		LOGGER.log(Level.SEVERE, "CRM PUSH - WARNING - EXCEPTION OCCURRED CUSTOM FIELDS DATA", ex);
    	}
    	
    	LOGGER.log(Level.SEVERE, "CRM PUSH - INFO - CUSTOM FIELDS DATA : {0,e}", new Object[] {data});
    	
    	return data;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * Membership test against creatorCustomLeadSource; only the C6Beta label matches.
     */
    private boolean isCustomLeadSource(String value) {
        return creatorCustomLeadSource.contains(value);
    }
    private void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * Unmodifiable after construction; the double-brace initializer builds an anonymous ArrayList
     * subclass that is then wrapped.
     */
    public static List<String> creatorCustomLeadSource = Collections.unmodifiableList(new ArrayList<String>() {
        {
            add(LeadConstants.REGISTRATION_C6BETA);
        }
    });

    /**
     * Maps "registration_" plus a lowercase campaign name to a lead-source label, used by
     * setZohoMarketingCampaignLeadSource and the tracking-service ZMC unit. The wrapper is
     * unmodifiable; lookups are exact and case-sensitive, so callers must pass the campaign in
     * lowercase.
     */
    public static Map<String, String> zmcLeadRegistrationSource = Collections.unmodifiableMap(new HashMap<String, String>() {
        {
            put("registration_appmaker","Registration Appmaker");
            put("registration_appointmentmgmnt","Registration Deck Appointment Management");
            put("registration_approvalmgmnt","Registration Deck Approval Management");
            put("registration_assignmenttracker","Registration Deck Assignment Tracker");
            put("registration_attendancetracker","Registration Deck Attendance Tracker");
            put("registration_bpm","Registration BPM");
            put("registration_bugtracker","Registration Deck Bug Tracker");
            put("registration_calllogs","Registration Deck CallLogs");
            put("registration_caspio","Registration Caspio");
            put("registration_confroombooking","Registration Deck Conference Room Booking");
            put("registration_constructionmgmnt","Registration Deck Construction Management");
            put("registration_contacts","Registration Deck Contacts");
            put("registration_contentreviewreleasetracking","Registration Deck Content Review and Release Tracking");
            put("registration_corporatetravelmgmnt","Registration Deck CorporateTravel Management");
            put("registration_courseplanner","Registration Deck Course Planner");
            put("registration_customapps","Registration Custom Apps");
            put("registration_customerrelationshipmanager","Registration CRM App");
            put("registration_customerservicetracker","Registration Deck CustomerService Tracker");
            put("registration_distributionmgmnt","Registration Deck Distribution Management");
            put("registration_donormgmnt","Registration Deck Donor Management");
            put("registration_educationmgmnt","Registration Deck Education Management");
            put("registration_emailcampaign","Registration Deck EmailCampaign App");
            put("registration_employeecheckin","Registration Deck Employee Emergency Check In");
            put("registration_employeemgmnt","Registration Deck Employee Management");
            put("registration_employeeonboarding","Registration Deck Employee Onboarding");
            put("registration_eventmgmnt","Registration Deck Event Management");
            put("registration_expenses","Registration Deck Expense Management");
            put("registration_facilitymgmnt","Registration Deck Facilities Management");
            put("registration_filemaker","Registration Deck Filemaker");
            put("registration_financetracker","Registration Deck Business Finance Tracker");
            put("registration_fleethub","Registration Deck Fleet Hub");
            put("registration_franchisemgmnt","Registration Deck Franchise Management");
            put("registration_hotelmgmnt","Registration Deck Hotel Management");
            put("registration_hrmgmnt","Registration Deck HR Management");
            put("registration_idcwebinar","Registration IDC Webinar");
            put("registration_incidenttracker","Registration Deck Incident Tracker");
            put("registration_integration","Registration Integration");
            put("registration_inventorymgmnt","Registration Deck Inventory Management");
            put("registration_itassettracker","Registration Deck IT Asset Tracker");
            put("registration_leadmgmnt","Registration Deck Lead Management");
            put("registration_leavetracker","Registration Deck Leave Tracker");
            put("registration_librarymgmnt","Registration Deck Library Management");
            put("registration_loaner","Registration Deck Loaner");
            put("registration_logisticsmgmnt","Registration Deck Logistics Management");
            put("registration_mbloffice","Registration Mobile Office");
            put("registration_msaccess","Registration MS Access");
            put("registration_onlinedatabase","Registration Online Database");
            put("registration_onpremise","Registration On Premise");
            put("registration_non_profit","Registration Non Profit");
            put("registration_techsoup","Registration NGO Techsoup");
            put("registration_ordermgmnt","Registration Deck Order Management");
            put("registration_pass","Registration PASS");
            put("registration_personalfinancetracker","Registration Deck Personal Finance Tracker");
            put("registration_legalcasemgmnt","Registration Deck Legal Case Management");
            put("registration_pointofsale","Registration Deck Point Of Sale");
            put("registration_pricing","Registration Pricing");
            put("registration_productcatalog","Registration Deck Product Catalog");
            put("registration_programmanager","Registration Deck Program Manager");
            put("registration_projecttracker","Registration Deck Project Tracker");
            put("registration_propertymanager","Registration Deck Property Manager");
            put("registration_propertytracker","Registration Deck Property Maintenance Tracker");
            put("registration_qbmigration","Registration QBMigration");
            put("registration_quotationmgmnt","Registration Deck Quotation Management");
            put("registration_rad","Registration RAD");
            put("registration_realestatemgmnt","Registration Deck Realestate Management");
            put("registration_recruitmenttracker","Registration Deck Recruitment Tracker");
            put("registration_restaurants","Registration Deck Restaurants App");
            put("registration_salesmgmnt","Registration Deck Sales Management");
            put("registration_schoolmgmnt","Registration Deck School Management");
            put("registration_seatbooking","Registration Deck SeatBooking");
            put("registration_sheet2app","Registration Sheet2App");
            put("registration_siteinspector","Registration Deck Site Inspector");
            put("registration_supportdesk","Registration Deck Support Desk");
            put("registration_taskzdone","Registration Deck TasksDone");
            put("registration_timetracker","Registration Deck Time Tracker");
            put("registration_universityeventorganizer","Registration Deck University Organizer");
            put("registration_vendormgmnt","Registration Deck Vendor Management");
            put("registration_visitormgmnt","Registration Deck Visitor Management");
            put("registration_volunteermgmnt","Registration Deck Volunteer Management");
            put("registration_volunteerportal","Registration Deck Volunteer Portal");
            put("registration_webapps","Registration Webapps");
            put("registration_wfautomation","Registration WFAutomation");
            put("registration_zfeatured","Registration Zoho Featured");
            put("registration_zoho","Registration Zoho");
            put("registration_zohohome","Registration Home");
            put("registration_education","Registration Education");
            put("registration_logistics","Registration Logistics");
            put("registration_manufacturing","Registration Manufacturing");
            put("registration_retail","Registration Retail");
            put("registration_custompricing","Registration Custom Pricing");
            put("registration_appmakermig","Registration Appmaker Migration");
            put("registration_workapp","Registration BackToWork");
            put("registration_gymmgmnt","Registration Deck Gym Management");
            put("registration_laundrymgmnt","Registration Deck Laundry Management");
            put("registration_workplacesafetymgmnt","Registration Deck Workplace Safety Management");
            put("registration_admissionmgmnt","Registration Deck Admission Management");
            put("registration_edumgmnt","Registration Education Management");
            put("registration_meacampaign","Registration MEA campaign");
            put("registration_stackcommerce", "Registration StackCommerce");
            // Uses the shared constant so that this campaign yields the exact label
            // isCustomLeadSource recognises.
            put("registration_c6betaaccess",LeadConstants.REGISTRATION_C6BETA);
            put("registration_c6hackathon","Registration Hackathon21");
        }
    });
}
