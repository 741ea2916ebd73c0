/*
 * Builds a sales lead for a user who has just registered or is being tracked, then hands it to a
 * scheduled CRM push. The constructors that take a user and request gather identity, location,
 * account state and marketing attribution. Their sources are the user object, an IP lookup,
 * request parameters, cookies and a tracking-parameter service. The other two constructors rebuild
 * a lead from stored name/value rows. getLeadAttributes exposes every field as a named, typed
 * accessor, and that list drives rebuilding, lookup by name and toString. The lead source is
 * decided in stages where later steps override earlier ones, but once it holds the referral value
 * setLeadSource refuses to change it.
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
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.postmaster.TrackUnits;
import com.zoho.creator.postmaster.ZCPostMaster;
import com.zoho.creator.pricing.util.Config;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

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

/**
 * Fields start at their declared defaults and the fetch steps overwrite them. Each fetch step
 * catches its own exceptions, so a failed step leaves its fields at those defaults and
 * construction still completes.
 */
public class Lead {

	private static final Logger	LOGGER	= Logger.getLogger(Lead.class.getName());
	
	/**
	 * Read once, when the class loads. Boolean.parseBoolean yields false for a missing property or
	 * for any text other than "true" (case ignored).
	 */
	private static final Boolean USCRM_PUSHENABLED = Boolean.parseBoolean(PropertiesUtil.ZCProperties.get("enableUSCRMPush"));

	private CreatorUser user = null;
	private HttpServletRequest request = null;
	
	private Long zuid = null;
	private String displayName = null;
	private String phoneNumber = null;
	private String email = null;
	/**
	 * Stays "" only on the paths that never call getPlanName. The plan constructors replace it
	 * with a plan name, not the raw plan number.
	 */
	private String plan = "";
	private String computedPlan = null;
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
	 * Changed only by fetchUserInfo, and only when that method reaches its setters. A lead built
	 * without user info therefore reports "Unconfirmed".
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
	 * Overwritten with SETUPNAME by fetchBasicInfo. Every setup check (IsEUSetup and the rest)
	 * reads this field, not the constant.
	 */
	private String setupName = "us";
	/**
	 * Returned by getDataCenter only when the setup name matches none of the cn, eu, us/local or
	 * au checks. For example, a setup name of "in" yields this stored value.
	 */
	private String dataCenter = "India";
	
	private String organizationName = "";
	private String organizationWebsite = "";
	
	private String crmAction = "";
	private String fieldName = "";
	private Object fieldValue = "";
	private String presalesStatus = "";
	private List<Object> crmModuleList = new ArrayList<Object>();
	private boolean isWFEnabled = false;
	private String postMasterUUID = "";
	private String postMasterTPath = "";
	private boolean isPricingVisited = false;
	private boolean isHelpDocVisited = false;
	private String timeSpent = "";
	private String mobileDevice = "";
	/**
	 * Marker that computeLeadSource cuts at; everything up to and including it is removed from the
	 * signup URL before matching.
	 */
	private String webpageURL = "/creator";
	
	public static final Boolean POSTMASTER_ENABLED	= Boolean.parseBoolean(PropertiesUtil.ZCProperties.get("enablePostMaster"));
	public static final Boolean CRMPUSH_ENABLED		= Boolean.parseBoolean(PropertiesUtil.ZCProperties.get("enableCRMPush"));
	public static final Boolean WEBANALYTICS_PUSH	= Boolean.parseBoolean(PropertiesUtil.ZCProperties.get("enableWebAnalytics"));
	/**
	 * StringUtils.isNotEmpty is false for both null and "", so either case falls back to "us".
	 */
	public static final String  SETUPNAME = StringUtils.isNotEmpty(DataModelConstants.ZC_SETUPNAME)? DataModelConstants.ZC_SETUPNAME : "us";
	
	/**
	 * Used to construct Zoho CRM Lead object with all attributes described
	 * 
	 * @param user
	 * @param request
	 * @param fetchLeadInfo
	 */
	public Lead(CreatorUser user, HttpServletRequest request, boolean fetchLeadInfo) {
		
		this.user = user;
		this.request = request;
		
		// Runs on both paths. When fetchLeadInfo is false, only identity, setup name and account
		// type are filled, and leadSource stays null.
		fetchBasicInfo();
		
		if(fetchLeadInfo) {
			
			fetchUserInfo();
			fetchMarketingInfo();
		}
		
	}

	
	/**
	 * Used to construct Lead object with plan, signup and marketing details
	 * 
	 * @param user
	 * @param planNo
	 * @param computedPlan
	 * @param leadSource
	 * @param signupURL
	 * @param refValue
	 * @param request
	 */
	public Lead(CreatorUser user, String planNo, String computedPlan, String leadSource, String signupURL, String refValue, HttpServletRequest request) {


		this.user	= user;
		// An empty planNo gives the default trial plan's name. A non-numeric planNo throws
		// NumberFormatException here; nothing catches it, so the constructor fails.
		this.plan	= getPlanName(planNo);
		// Set before fetchMarketingInfo because that method derives a source only when none has
		// been given. A non-empty argument therefore skips the derivation, though a computed plan
		// or cookies can still replace it.
		this.leadSource	= leadSource;
		this.request = request;
		this.computedPlan = computedPlan;
		
		fetchBasicInfo();
		fetchUserInfo();
		fetchMarketingInfo();
		// Must follow fetchMarketingInfo, because the tracking UUID is read from cookies at the
		// end of fetchCookieInfo. Run earlier, the UUID would still be "" and no tracking
		// parameters would be fetched.
		overridePostMasterInfo();
		// Runs after cookies and tracking data, so values present in refValue win over those
		// sources.
		fetchMarketingInfoFromRefValue(refValue);
		// Runs near the end, so a recognised signup page replaces any source chosen so far,
		// bypassing the referral guard in setLeadSource.
		computeLeadSource(signupURL);
		setMarketingSignupURL(signupURL);
	}
	
	
	/**
	 * Used to construct Lead object with plan, signup and marketing details
	 * 
	 * @param user
	 * @param planNo
	 * @param computedPlan
	 * @param leadSource
	 * @param signupURL
	 * @param request
	 */
	public Lead(CreatorUser user, String planNo, String computedPlan, String leadSource, String signupURL, HttpServletRequest request) {

		this.user	= user;
		this.plan	= getPlanName(planNo);
		this.leadSource	= leadSource;
		this.request = request;
		this.computedPlan = computedPlan;
		
		// Same sequence as the constructor above minus the refValue parsing. Marketing fields
		// therefore come only from cookies, request parameters and tracking data.
		fetchBasicInfo();
		fetchUserInfo();
		fetchMarketingInfo();
		overridePostMasterInfo();
		computeLeadSource(signupURL);
		setMarketingSignupURL(signupURL);
	}
	
	
	
	
	
	/**
	 * Parses a comma-separated value laid out as: source chain, referral URL, marketing user id,
	 * mobile device. Example: a|b|c,"x y",u1,m sets the sources to a, b and c, the referral URL to
	 * xy, the user id to u1 and the device to m. Fewer than four fields throws
	 * ArrayIndexOutOfBoundsException, which is caught; fields assigned before the failing index
	 * keep their new values. A null refValue is caught the same way.
	 */
	private void fetchMarketingInfoFromRefValue(String refValue) {

		try {
			
			LOGGER.log(Level.SEVERE,"Lead fetchMarketingInfoFromRefValue - {0,e} ", refValue );

			// Splits on every comma, so a comma inside the referral URL moves the user id and
			// device into the wrong positions.
			String[] marketingInfo = refValue.split(",");
			
			String[] sourceInfo = marketingInfo[0].split("\\|");
			
			// A chain with more than three pipe-separated parts matches no case and leaves all
			// three source fields unchanged.
			switch (sourceInfo.length) {
			
			  case 1:
				setMarketingSource(sourceInfo[0]);
				break;
				
			  case 2:
				setMarketingSource(sourceInfo[0]);
				setMarketingLeadSource(sourceInfo[1]);
				break;
			
			  case 3:
				setMarketingSource(sourceInfo[0]);
				setMarketingLeadSource(sourceInfo[1]);
				setMarketingLastSource(sourceInfo[2]);
				break;
			default:break;
				
			}

			String value = marketingInfo[1];

			// Truncates to 240 characters before the quotes are stripped, so a closing quote cut
			// off by truncation is simply absent. The result can be up to 239 characters after
			// quote removal.
			value = (value.length() > 240) ? value.substring(0, 240) : value;
			value = value.replaceAll("^\"", "");
			value = value.replaceAll("\"$", "");
			// Unlike the cookie and tracking paths, this path also removes every space from the
			// referral URL.
			value = value.replaceAll(" ", "");
			
			setMarketingReferralURL(value);
			setMarketingUserId(marketingInfo[2]);
			setMobileDevice(marketingInfo[3]);
			
			LOGGER.log(Level.SEVERE,"Lead fetchMarketingInfoFromRefValue parsed MarketingInfo  {0,e} ", this.toString());
			
		} catch (Exception e) {			
			LOGGER.log(Level.SEVERE,"Lead fetchMarketingInfoFromRefValue - Exception occurred", e);
		}
	}

	

	
	/**
	 * get Plan name based on the plan id.
	 * 
	 * @param plan
	 */
	public String getPlanName(String plan)
	{
		// The default trial plan is looked up on every call, even when a plan number is supplied
		// and overrides it.
		int defaultPlan = ZCPlanMeta.getInstance().getDefaultTrial();
		String planName = Config.getPlanDetails(defaultPlan).getPlanName();
		if(StringUtils.isNotEmpty(plan))
		{
			planName = PricingUtil.getPlanName(Integer.parseInt(plan));
		}
		return planName;
	}
	
	
	
	
	
	/**
	 * Used to construct Zoho CRM Lead object with all attributes described in DB object
	 * 
	 * @param dao
	 */
	public Lead(DataObject dao) {
		
		// Rebuilds a lead from stored rows without touching a user or request, so fields absent
		// from the rows keep their declared defaults. Each attribute from getLeadAttributes writes
		// straight into this object, so setting an attribute's value fills the matching field.
		try {
			Iterator<LeadAttribute> attributesItr = this.getLeadAttributes().iterator();
			
			while(attributesItr.hasNext()){
				
				LeadAttribute attribute =attributesItr.next();
				// The row is selected by a Criteria on VARIABLE_NAME with the attribute's name as
				// value, so the names returned by getName act as storage keys. Renaming one
				// orphans values already stored.
				Criteria valueCriteria = new Criteria(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"), attribute.getName(), 0);
				
				Object value = dao.getValue("Scheduler_Def_Task_Input","VARIABLE_VALUE", valueCriteria);
				// Null or empty stored values are skipped, so the field keeps its default rather
				// than being cleared.
				if(value==null || "".equals(value)){
					continue;
				}
				
				// Dispatches on the type tag each attribute reports. A tag that matches no case
				// leaves the attribute unset.
				switch(attribute.getType()){
					case "STRING":
						((StringLeadAttribute) attribute).setValue(value+"");
						break;
			
					case "LONG":
						((LongLeadAttribute) attribute).setValue(new Long(value+""));
						break;
						
					case "INT":
						((IntegerLeadAttribute) attribute).setValue(Integer.parseInt(value+""));
						break;
					
					case "BOOLEAN":
						 ((BooleanLeadAttribute) attribute).setValue(Boolean.parseBoolean(value+""));
						 break;
						 
					case "OBJECT":
						 ((ObjectLeadAttribute) attribute).setValue(value);
						 break;
						 
					case "LIST":
						 List<Object> listObjValues = new ArrayList<Object>();
						 // Assumes the stored text has the List.toString form. It drops the first
						 // and last characters and splits on ", ". For example, [a, b] becomes
						 // ["a", "b"], while [] becomes a one-element list holding "". Items
						 // always come back as Strings.
						 String[] strArrayValues = value.toString().substring(1, value.toString().length()-1).toString().split(", ");
						 for(int ind=0; strArrayValues.length>ind; ind++){
							listObjValues.add(strArrayValues[ind].toString());
						 }
						 ((ListLeadAttribute) attribute).setValue(listObjValues);
						 break;
				}
			}
		} catch (DataAccessException dae) {
			
			LOGGER.log(Level.SEVERE, "Error Message :: "+dae.getMessage()+"\n [CRM TRACKING SETUP] - Error while construct Lead Attribute from Schedule :: \n"+toString() , dae);
		}
		
	}

	
	

	
	/**
	 * Used to construct Zoho CRM Lead object with all attributes described in Schedule object
	 * 
	 * @param leadAttributesData
	 */
	public Lead(Iterator<Map<String, String>> leadAttributesData) {

		// Each row supplies KEY and VALUE. The whole loop sits inside one try, so any exception,
		// such as a bad number, stops processing of every row after it.
		try {
			
			while(leadAttributesData.hasNext()) {
				
				Map<String, String> inputRow = leadAttributesData.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				if(varValue == null || "".equals(varValue)) {
					continue;
				}
				
				// Unknown keys return null and are skipped. A null KEY throws inside
				// getLeadAttribute and is caught by the outer handler.
				LeadAttribute attribute = this.getLeadAttribute(varName);
				if(attribute!=null){
					
					switch(attribute.getType()){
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
							 List<Object> listObjValues = new ArrayList<Object>();
							 // Same List.toString parsing as the DataObject constructor; a value
							 // shorter than two characters throws and ends the loop.
							 String[] strArrayValues = varValue.substring(1, varValue.length()-1).split(", ");
							 for(int ind=0; strArrayValues.length>ind; ind++){
								listObjValues.add(strArrayValues[ind].toString());
							 }
							 ((ListLeadAttribute) attribute).setValue(listObjValues);
							 break;
					}
				}
			}
			
		}	catch(Exception e) {
			
			LOGGER.log(Level.SEVERE, "Error Message :: "+e.getMessage()+"\n [CRM TRACKING SETUP] - Error while construct Lead Attribute from Schedule :: \n"+toString(), e);
		}
	}
	
	

	/**
	 * Needs a non-null user. If the user is null, the exception is caught and zuid, name, email,
	 * setup name and account type all keep their defaults.
	 */
	private void fetchBasicInfo() {

		try {
			
			this.setZUID(user.getZUID());
			this.setDisplayName(user.getDisplayName());
			this.setEmail(user.getPrimaryEmail());
			// Must come before the next line, because IsUSSalesPushEnabled reads the setup name
			// set here.
			this.setSetupName(SETUPNAME);
			// Chooses account type 3 when push is enabled and 1 otherwise. For example, setup name
			// eu with the property true gives 3, while us gives 1 whatever the property says.
			int accType = (this.IsUSSalesPushEnabled()!=false?3:1);
			this.setAccountType(accType);
			
		} catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Error Message :: "+ex.getMessage()+"\n [CRM TRACKING SETUP] - Error while construct Lead BasicInfo :: \n"+toString(), ex);

		} 

	}
	
	public boolean isNGOLead() {
		
		// Requires a non-null lead source. The value it compares against is the same string that
		// the TECHSOUP signup page and the techsoup campaign mapping both produce.
		if(getLeadSource().equals(LeadConstants.REGISTRATION_TECHSOUP)) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * Collects every value into locals first and assigns them together at the end. An exception
	 * anywhere, such as a failed IP lookup, therefore leaves all these fields at their defaults
	 * rather than half set.
	 */
	private void fetchUserInfo() {

		try {
			
			String phoneNumber  =  user.getAddress() != null? user.getAddress().getPhone() : null;
			UserEmail userEmail  = user.getEmail(user.getPrimaryEmail());
			// Confirmed only when a record for the primary email exists and reports confirmation;
			// otherwise the lead stays Unconfirmed.
			String accountStatus = (userEmail != null && userEmail.isConfirmed()) ? "Confirmed" : "Unconfirmed";
			JSONObject jsonObj = BusinessUtil.ipDetailsNewJSON(request, true);
			// Keys missing from the IP lookup result give "", so location fields are empty rather
			// than null.
			String countryName = jsonObj.has("COUNTRY_NAME") ? jsonObj.getString("COUNTRY_NAME") : "";
			String state=jsonObj.has("REGION") ? jsonObj.getString("REGION") : "";
			String city=jsonObj.has("CITY") ? jsonObj.getString("CITY") : "";
			
			// Month/day/year with no time, formatted in the JVM's default time zone at the moment
			// the lead is built.
			SimpleDateFormat crmDateFormat = new SimpleDateFormat("MM/dd/yyyy");
			crmDateFormat.setLenient(false);

			String crmDate = crmDateFormat.format(new Date(System.currentTimeMillis()));
			String countryNameByCode = "";
			String countryCodeValue = user.getCountry();
			// An invalid country code falls back to the IP-derived country name, and the code is
			// stored as "".
			if(!IAMUtil.isValid(countryCodeValue)){
				countryNameByCode = countryName;
				countryCodeValue = "";
			} else {
				Locale locale = new Locale("", countryCodeValue);
				// Locale.getDisplayCountry names the region in the JVM's default locale. For
				// example, code DE gives Germany under an English default.
				countryNameByCode = locale.getDisplayCountry();
			}
			String ipAddress = BusinessUtil.getClientIpAddress(request);
			
			
			UserAPI userapi = IAMProxy.getInstance().getUserAPI();
			UserPreference userPreference = userapi.getUserPreference(user.getZUID());
			// True only when a preference record exists and its subscription value is non-zero; a
			// missing record counts as not subscribed.
			Boolean newsLetterSubscriptionEnabled = ((userPreference != null) && (userPreference.getNewsLetterSubscription() != 0))? true : false;
			
			this.setPhoneNumber(phoneNumber);
			this.setAccountStatus(accountStatus);
			
			this.setCountryName(countryName);
			this.setState(state);
			this.setCity(city);	
			this.setIpAddress(ipAddress);
			
			this.setRegistrationDate(crmDate);
			// Falls back to the IP-derived name when the code produced an empty display name.
			this.setCountryNamebyCode(countryNameByCode.isEmpty() ? countryName : countryNameByCode);
			this.setCountryCode(countryCodeValue);
			this.setNewsLetterStatus(newsLetterSubscriptionEnabled);
			
		} catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Error Message :: "+ex.getMessage()+"\n [CRM TRACKING SETUP] - Error while construct Lead UserBasedInfo :: \n"+toString(), ex);
		}
	}	
	
	
	/**
	 * Applies the parameters fetched for this lead's tracking UUID, key by key. Most later values
	 * simply replace what the cookies set. A null unit from getUnit would make the switch throw,
	 * and the catch would then skip all remaining entries.
	 */
	public void overridePostMasterInfo() {
		
		LOGGER.log(Level.SEVERE,"POSTMASTER - ATTRIBUTE INCLUSION - STARTS");
		
		long startTime = System.currentTimeMillis();

		try {
			Map<String, String> params = fetchPostMasterInfo();

			Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

			while (iterator.hasNext()) {
				Map.Entry<String,String> entry = iterator.next();

				TrackUnits.UnitsConst unit = TrackUnits.UnitsConst.getUnit(entry.getKey());
				String value = entry.getValue();

				switch (unit) {

				case ZM_SRC:
					
					// A pipe takes precedence over a colon as the separator, and at least three
					// parts are needed. For example, g|s|l sets the three source fields, while a:b
					// has two parts and is ignored.
					String[] cookieSrc = value.contains(LeadConstants.PIPE_DELIMITER) ? value.split("\\|"): (value.contains(LeadConstants.COLON_DELIMITER) ? value.split(":") : null);
						
					if (cookieSrc != null && cookieSrc.length >2) {

						this.setMarketingSource(cookieSrc[0]);
						this.setMarketingLeadSource(cookieSrc[1]);
						this.setMarketingLastSource(cookieSrc[2]);
						
					}
					
					break;

				case ZM_REF:
					
					if(value != null) {
						
						// URL-decoded first, then truncated to 240 characters and stripped of
						// surrounding quotes. Spaces are kept here, unlike on the refValue path.
						value = URLDecoder.decode(value, "UTF-8");

						value = (value.length() > 240) ? value.substring(0, 240) : value;
						value = value.replaceAll("^\"", "");
						value = value.replaceAll("\"$", "");
						
						this.setMarketingReferralURL(value);
					}
					break;
				case TPATH:
					setPostMasterTPath(value);

					// Treats the value as a comma-separated list of visited page labels and
					// matches whole elements only. pricing sets the flag but pricing-page does
					// not. The flags are only ever set true here, never reset.
					List<String> listPath = Arrays.asList(value.split(","));
					if (listPath.contains("pricing")) {
						this.setIsPricingVisited(true);
					}

					if (listPath.contains("helpdoc")) {
						this.setIsHelpDocVisited(true);
					}
					break;

				case TIMESPENT:
					setTimeSpent(value);
					break;
					
				case ZMC:
					
					// A null lead source throws at the next check, and the catch then ends
					// processing of any remaining entries.
					String oldValue = getLeadSource();
					
					if(!oldValue.equals(LeadConstants.REGISTRATION_REFERRAL)) {
						// Maps the trimmed campaign through zmcLeadRegistrationSource. For
						// example, techsoup becomes TECHSOUP. An unmapped campaign leaves the old
						// source.
						value = zmcLeadRegistrationSource.get("registration_"+value.trim());
						value = StringUtils.isNotEmpty(value)? value : oldValue;
						
						LOGGER.log(Level.SEVERE,"POSTMASTER - OVERRIDING LEAD SOURCE - OLD VALUE : {0} NEW VALUE : {1}", new Object[] {oldValue, value});
						
						setLeadSource( value );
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

		// Integer division yields whole seconds. For example, 1500 ms is logged as 1.
		LOGGER.log(Level.SEVERE, "POSTMASTER - ATTRIBUTE INCLUSION - ENDS - TIME TAKEN : {0}", (System.currentTimeMillis()-startTime)/1000);
	}
	
	
	/**
	 * Returns an empty map when the UUID is "" or "undefined", so nothing is overridden. A null
	 * UUID throws on isEmpty, and the caller's catch absorbs it.
	 */
	private Map<String, String> fetchPostMasterInfo() {
		
		String uuid = getPostMasterUUID();

		LOGGER.log(Level.SEVERE,"POSTMASTER - INFO - UUID : {0,e}",uuid);
		
		Map<String, String> params = new HashMap<>();
		
		if(!uuid.isEmpty() && !uuid.equals("undefined")) {
			params = ZCPostMaster.getAllParams(uuid);
		}
		
		return params;
	}
	
	/**
	 * Derives the lead source only when none has been given, then applies computed-plan and cookie
	 * overrides. Request parameters read here may be absent, leaving landing URL and organisation
	 * fields null.
	 */
	private void fetchMarketingInfo() {

		try {
			
			Boolean isGUser = GAppsIntegrationUtil.isGAppsUser();
			String isGAppsUser = request.getParameter("isGAppsUser");
			boolean isGAppsUserAdmin = isGAppsUser != null && "true".equalsIgnoreCase(isGAppsUser);
			String service = request.getParameter("service");
			String landingURL = request.getParameter("zc_landingURL");
			String signUpCampaign = request.getParameter("signUpCampaign");
			request.getParameter("referrerUrl");
			
			if(this.leadSource == null || "".equals(this.leadSource)){
				
				String leadSource =  LeadConstants.REGISTRATION_PRODUCT;

				// Decision order: SDP service, then G Apps (request flag or util check), then
				// shared-app user, then the Sheet2App service, else Others. With Sheet2App and a
				// campaign other than the two checked values, the source stays Product.
				if("SDP".equals(service)){
					
					leadSource = LeadConstants.REGISTRATION_SDP;
				} 
				else {
					
					if(isGAppsUserAdmin || isGUser ) {
						leadSource = LeadConstants.REGISTRATION_GAPPS;
					} 
					else {
						if(SpaceUtil.isSharedUser(String.valueOf(user.getZUID()), email)){
							leadSource = LeadConstants.REGISTRATION_SHAREDAPPS;	
						} else if("Sheet2App".equals(service)) {
							if("Sheet2Campaign".equals(signUpCampaign)) {
								leadSource = LeadConstants.REGISTRATION_SHEET2CAMPAIGN;
							}
							if("direct".equals(signUpCampaign)) {
								leadSource = LeadConstants.REGISTRATION_SHEET2APP;
							}
						}
						else {
							leadSource = LeadConstants.REGISTRATION_OTHERSERVICE;
						}
					}
				}
				// An Others result reached through the login page is relabelled REGISTRATION_ZOHO.
				if(leadSource.equals(LeadConstants.REGISTRATION_OTHERSERVICE) && "/login.jsp".equals(request.getRequestURI())){
					leadSource = LeadConstants.REGISTRATION_ZOHO;
				}
				if(isReferralSource()){
					leadSource = LeadConstants.REGISTRATION_REFERRAL;
					LOGGER.log(Level.SEVERE,"Lead : Lead Source Set as Referral");
				}
				
				this.setLeadSource(leadSource );
				LOGGER.log(Level.SEVERE,"Lead : Lead Source Set {0}", leadSource.toString());
			}
			
			// A non-empty computed plan forces Product even over a source the caller passed in.
			// Only the G Apps request flag blocks it here; the util-based G Apps check is not
			// consulted.
			if(computedPlan!=null && !"".equals(computedPlan) && !isGAppsUserAdmin){
				
				this.setLeadSource( LeadConstants.REGISTRATION_PRODUCT);
				LOGGER.log(Level.SEVERE, "HandleZohoCRMTracking : Lead Init : Based On computed Plan :  Lead Source Set : {0}", getLeadSource());
				
			}
			
			this.setLandingURL(landingURL);
			
			this.setOrganizationName(request.getParameter("zcOrgName"));
			this.setOrganizationWebsite(request.getParameter("zcOrgWebsite"));
			
			// Runs last so that cookies and the msrc/mref parameters overwrite what was derived
			// above. It also records the tracking UUID that overridePostMasterInfo later needs.
			fetchCookieInfo();
			
		} catch(Exception ex) {
			
			LOGGER.log(Level.SEVERE, "Error Message :: "+ex.getMessage()+"\n [CRM TRACKING SETUP] - Error while construct Lead MarketingInfo :: \n"+toString(), ex);
		}
	}
	
	
	/**
	 * Keeps only the text after the first occurrence of webpageURL and looks it up as an exact
	 * SignupSource path. For example, a URL ending in /creator/non-profits/techsoup.html leaves
	 * /non-profits/techsoup.html, which yields TECHSOUP. A query string or trailing text prevents
	 * a match.
	 */
	public void computeLeadSource(String signupURL) {
		
		if(StringUtils.isEmpty(signupURL)) {
			return;
		}
		
		// When the marker is absent, indexOf returns -1, so the first seven characters are dropped
		// instead. A URL shorter than that throws StringIndexOutOfBoundsException, which is not
		// caught here.
		signupURL = signupURL.substring(signupURL.indexOf(webpageURL) + webpageURL.length() );

		String source = SignupSource.getName(signupURL);
		
		// Writes the field directly, bypassing setLeadSource, so a match replaces even a referral
		// source. No match keeps the current value.
		leadSource = (source != null)? source : leadSource;
		
		LOGGER.log(Level.SEVERE,"LEAD SOURCE SET : {0}", leadSource);
	}
	
	
	private boolean isReferralSource() {
		
		return false;
	}
	
	/**
	 * Cookie values with three or more pipe- or colon-separated parts feed either the marketing
	 * source chain or the ad campaign triple, depending on the cookie name. Shorter values feed
	 * the referral URL, the marketing user id or the skip flag. Later cookies of the same role
	 * overwrite earlier ones.
	 */
	private void fetchCookieInfo() {
		
		Cookie[] cookies = request.getCookies();
		
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				
				String cookieName = cookie.getName();
				String cookieVal = cookie.getValue();
				
				if (StringUtils.isNotEmpty(cookieName) && StringUtils.isNotEmpty(cookieVal)) {
					
					String[] cookieSrc = cookieVal.contains(LeadConstants.PIPE_DELIMITER) ? cookieVal.split("\\|"): (cookieVal.contains(LeadConstants.COLON_DELIMITER) ? cookieVal.split(":") : null);
						
					// A referral or user-id cookie whose value splits into three parts lands in
					// this branch and is ignored, since only the two chain cookies are handled
					// here.
					if (cookieSrc != null && cookieSrc.length >2) {
						
						if (cookieName.equals("ZohoMarkSrc")) {
								
							this.setMarketingSource(cookieSrc[0]);
							this.setMarketingLeadSource(cookieSrc[1]);
							this.setMarketingLastSource(cookieSrc[2]);
							
						} else if(cookieName.equals("creator_cd")) {
							
							this.setAdCampaign(cookieSrc[0]);
							this.setKeyword(cookieSrc[1]);
							this.setMarketingReferralPage(cookieSrc[2]);
						} 
					} else {
						if (cookieName.equals("ZohoMarkRef")) {
							
							// Truncated to 240 characters, then stripped of a leading and trailing
							// quote; the value is not URL-decoded on this path.
							cookieVal = (cookieVal.length() > 240)?cookieVal.substring(0, 240):cookieVal;
							cookieVal = cookieVal.replaceAll("^\"", "");
							cookieVal = cookieVal.replaceAll("\"$", "");
							
							this.setMarketingReferralURL(cookieVal);
						} else if(cookieName.equals("cookie-uid")) {
							
							this.setMarketingUserId(cookieVal);
						} else if(cookieName.equals("IsMarketingSkip") && Boolean.parseBoolean(cookieVal)) {
							
							// A lead source of None later makes isSchedulable return false.
							this.setLeadSource(LeadConstants.REGISTRATION_NONE);
						}
					}
				}
				
			}	
			
		}
		
		try {
			
			// Evaluated after the cookies, so an msrc parameter with three or more parts replaces
			// the cookie-derived source chain.
			String msrc = request.getParameter("msrc") != null? URLDecoder.decode(request.getParameter("msrc").toString(), "UTF-8") : "";
			
			String msrcVal[] =  msrc.contains(LeadConstants.PIPE_DELIMITER) ? msrc.split("\\|"): (msrc.contains(LeadConstants.COLON_DELIMITER) ? msrc.split(":") : null);
			if(msrcVal != null && msrcVal.length >2) {
					
				this.setMarketingSource(msrcVal[0]);
				this.setMarketingLeadSource(msrcVal[1]);
				this.setMarketingLastSource(msrcVal[2]);
					
				LOGGER.log(Level.SEVERE, "LEAD_PARAMS ::: SETTING FROM PARAMS ::: MSRC: {0}", new Object[]{msrc});
			}
			
			String mref = request.getParameter("mref") != null? URLDecoder.decode(request.getParameter("mref").toString(), "UTF-8") : null;
			
			if(mref != null) {
				
				// The mref parameter wins over the referral cookie, is truncated to 240 characters
				// and keeps any quotes.
				mref = (mref.length() > 240)?mref.substring(0, 240):mref;
				
				this.setMarketingReferralURL(mref);
			}
			
			LOGGER.log(Level.SEVERE, "LEAD_PARAMS ::: MSRC: {0}, MREF :{1} ", new Object[]{msrc, mref});

			// Read again from the cookies so the tracking UUID is available for
			// overridePostMasterInfo. An exception earlier in this try skips this line and leaves
			// the UUID at "".
			setPostMasterUUID(ZCPostMaster.getUUID(request.getCookies()));
			
					
		} catch(Exception ex) {
			
			LOGGER.log(Level.SEVERE, "Error Message while getting lead source param:: {0} ", new Object[]{ex.getMessage()});
		}
	}
	
	

	/**
	 * Same mapping as the campaign case in overridePostMasterInfo, but callable directly. Empty
	 * input or a referral source leaves the lead unchanged. A null current source throws, and
	 * nothing here catches it.
	 */
	public void setZohoMarketingCampaignLeadSource(String zohoMarketingCampaign) {
		
		if(StringUtils.isEmpty(zohoMarketingCampaign) || getLeadSource().equals(LeadConstants.REGISTRATION_REFERRAL)) {
			return;
		}

		String zmcRegistration = zmcLeadRegistrationSource.get("registration_"+ zohoMarketingCampaign.trim());
		
		String mcleadSource = StringUtils.isNotEmpty(zmcRegistration)? zmcRegistration : getLeadSource();
		
		this.setLeadSource(mcleadSource);
		LOGGER.log(Level.SEVERE,"Lead  ZMC  : Lead Source Set {0}", mcleadSource);
	}

	
	/**
	 * To trigger crm push tasks via schedules
	 * 
	 */
	public void triggerSchedule(int delayTime) {
		
		// Passes this lead and the delay to the bean's doSalesStuff. On any exception it retries
		// once with a freshly obtained bean; a second failure is only logged.
		try {
			ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean("Public");
			zcBean.doSalesStuff(this, delayTime);
		} catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Error Message :: "+ex.getMessage()+"\n [CRM TRACKING SETUP] - Error while triggerSchedule :: \n"+toString(), ex);
			
			try {
				ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean("Public");
				zcBean.doSalesStuff(this, delayTime);
			}catch (Exception exp) {
				LOGGER.log(Level.SEVERE, "Error Message :: "+exp.getMessage()+"\n [CRM TRACKING SETUP] - Error while trigger Re-Schedule :: \n"+toString(), exp);
			}
		}
	}
	
	/**
	 * condition where USCRM push Enabled or not
	 * eu/in/au => enabled based on property value
	 * others => Not enabled
	 * 
	 */
	public Boolean IsUSSalesPushEnabled() {
		// Requires both a matching setup and the property. The checks are substring tests on the
		// setup name, so any name containing in, eu or au qualifies.
		if (IsEUSetup() != false ||  IsINSetup() != false || IsAUSetup() != false) {
			if (USCRM_PUSHENABLED != false) {
				return true;
			} // check enabled from property
		}
		return false;
	}
		
	public Boolean IsUSSetup() {
			// Substring match, so any setup name containing us or local counts as a US setup.
			if (this.getSetupName().contains("us") || this.getSetupName().contains("local")) {
				return true;
			}
			return false;
	}
	public Boolean IsCHINASetup() {
		if (this.getSetupName().contains("cn")) {
			return true;
		}
		return false;
	}
	public Boolean IsEUSetup() {
		if (this.getSetupName().contains("eu")) {
			return true;
		}
		return false;
	}
	public Boolean IsINSetup() {
		if (this.getSetupName().contains("in")) {
			return true;
		}
		return false;
	}
	public Boolean IsAUSetup() {
		if (this.getSetupName().contains("au")) {
			return true;
		}
		return false;
	}
	
	/*******************************
	 * Variables Getters n Setters *
	 *******************************/
	private int accountType = 1;//1 by default, 3 when sales push is enabled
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
		this.fieldName = fieldName;
	}
	
	public Object getFieldValue() {
		return fieldValue;
	}
	public void setFieldValue(Object fieldValue) {
		this.fieldValue = fieldValue;
	}
	
	public List<Object> getCRMModuleList() {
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
	
	public String getDataCenter() {
		// Checks run in order cn, eu, us/local, au, so a name matching several codes takes the
		// first. The stored dataCenter is used only when none match, which is why setDataCenter
		// alone may not change the result.
		return (IsCHINASetup()?LeadConstants.CHINA:(IsEUSetup()?LeadConstants.EUROPE:(IsUSSetup()?LeadConstants.USA:(IsAUSetup()?LeadConstants.AUSTRALIA:dataCenter))));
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
	public void setLeadSource(String leadSource) {
		// Once the source equals the referral value, later calls are ignored. For example, a skip
		// cookie cannot turn a referral into None. The initial constructor assignment and
		// computeLeadSource write the field directly and are not held back by this guard.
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
		// Truncates to 240 characters and stores the truncated value back into the field, so
		// reading the URL shortens it permanently.
		marketingSignupURL = (StringUtils.isNotEmpty(marketingSignupURL) && marketingSignupURL.length() > 240)? marketingSignupURL.substring(0, 240) : marketingSignupURL;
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
	
	public String getMIORGID(){
		return miOrgId;
	}
	public void setMIORGID(String miOrgId){
		this.miOrgId = miOrgId;
	}

	public  String getPresalesStatus () {
		return presalesStatus;
	}
	
	public  void setPresalesStatus (String presalesStatus) {
		this.presalesStatus = presalesStatus;
	}

	public Boolean getWFTriggerStatus() {
		return isWFEnabled;
	}

	public void setWFTriggerStatus(boolean isWFEnabled) {
		this.isWFEnabled = isWFEnabled;
	}

	/**
	 * Inner class holding only constants, referenced across this file as LeadConstants.X; it
	 * carries no instance state.
	 */
	public class LeadConstants {
		
		public static final String CONTACTS 					= "Contacts";
		public static final String REGISTRATION					= "Registration";
		public static final String POTENTIALS 					= "Potentials";

		public static final String ADD 							= "add";
		public static final String UPDATE 						= "update";
		
		public static final String REGISTRATION_ZOHO 			= "Registration Zoho";
		public static final String REGISTRATION_PRODUCT 		= "Registration Product";
		public static final String REGISTRATION_SDP 			= "Registration SDP";
		public static final String REGISTRATION_GAPPS 			= "Registration Gapps";
		public static final String REGISTRATION_SHAREDAPPS 		= "Registration SharedApps";
		public static final String REGISTRATION_OTHERSERVICE 	= "Registration Others";
		public static final String REGISTRATION_NONE 			= "Registration None";
		public static final String REGISTRATION_SHEET2CAMPAIGN	= "Registration SpreadSheet Campaign";
		public static final String REGISTRATION_SHEET2APP 		= "Registration Sheet2App";
		public static final String REGISTRATION_REFERRAL 		= "Registration Referral";
		/**
		 * Equals both the SignupSource enum name TECHSOUP and the value the techsoup campaign maps
		 * to. All three paths therefore produce the string that isNGOLead tests for.
		 */
		public static final String REGISTRATION_TECHSOUP 		= "TECHSOUP";
		public static final String REGISTRATION_C6BETA	 		= "Registration C6Beta";
		
		public static final String SOURCE_TYPE_INDUSTRY 		= "Industry";
		public static final String SOURCE_TYPE_NGO 				= "NGO";
		public static final String SOURCE_TYPE_PROMO 			= "PROMO";
		/**
		 * Passed to String.contains as a plain character. Splitting needs the escaped regex form,
		 * which is why the callers split on an escaped pipe instead of this constant.
		 */
		public static final String PIPE_DELIMITER 				= "|";
		public static final String COLON_DELIMITER 				= ":";
		
		public static final String INDIA 						= "India";
		public static final String USA 							= "USA";
		public static final String CHINA 						= "China";
		public static final String EUROPE 						= "Europe";
		public static final String AUSTRALIA 					= "Australia";
	
		public static final String EMAIL 						= "EmailId";
		public static final String PHONENUMBER 					= "PhoneNumber";
		public static final String ACCOUNTNAME 					= "Account Name";
		public static final String DESCRIPTION 					= "Description";
		public static final String PRESALES_STATUS 				= "Presales Status";
	}
	
	
	/**
	 * returns lead attribute matching the name
	 * 
	 * @param attributeName
	 * @return LeadAttribute
	 */
	public LeadAttribute getLeadAttribute(String attributeName){
		
		// Builds a fresh attribute list on each call and returns the first attribute whose name
		// matches exactly, case-sensitive. A null name throws NullPointerException.
		List<LeadAttribute> attributes = this.getLeadAttributes();
		
		for(LeadAttribute attribute : attributes) {
			
			if(attributeName.equals(attribute.getName())) {
				return attribute;
			}
		}
		
		return null;
	}
	
	
	
	/**
	 * Each entry is a live view onto this lead: setValue writes through the private setters and
	 * getValue reads the current field. The names double as storage keys for the rebuilding
	 * constructors. The list order sets the order of toString output. A new list is built on every
	 * call.
	 */
	public List<LeadAttribute> getLeadAttributes() {
		
		List<LeadAttribute> attributes = new ArrayList<LeadAttribute>();
		
		attributes.add(new LongLeadAttribute() {

			@Override
			public void setValue(Long value) {
				setZUID(value);
			}

			@Override
			public Long getValue() {
				return getZuid();
			}

			@Override
			public String getName() {
				return "ZUID";
			}

		});
		
		attributes.add(new StringLeadAttribute() {

			@Override
			public void setValue(String value) {
				setDisplayName(value);
			}

			@Override
			public String getValue() {
				return getDisplayName();
			}

			@Override
			public String getName() {
				return "DISPLAYNAME";
			}

		});
		
		attributes.add(new StringLeadAttribute() {

			@Override
			public void setValue(String value) {
				setEmail(value);
			}

			@Override
			public String getValue() {
				return getEmail();
			}

			@Override
			public String getName() {
				return "EMAIL";
			}

		});
		
		attributes.add(new StringLeadAttribute() {

			@Override
			public void setValue(String value) {
				setPhoneNumber(value);
			}

			@Override
			public String getValue() {
				return getPhoneNumber();
			}

			@Override
			public String getName() {
				return "PHONENUMBER";
			}

		});
		
		attributes.add(new StringLeadAttribute() {

			@Override
			public void setValue(String value) {
				setPlan(value);
			}

			@Override
			public String getValue() {
				return getPlan();
			}

			@Override
			public String getName() {
				// Carries the plan name produced by getPlanName, despite its key.
				return "PLANNO";
			}

		});
		
		attributes.add(new StringLeadAttribute() {

			@Override
			public void setValue(String value) {
				// Goes through setLeadSource, so the referral guard also applies when a lead is
				// rebuilt from stored rows.
				setLeadSource(value);
			}

			@Override
			public String getValue() {
				return getLeadSource();
			}

			@Override
			public String getName() {
				return "LEADSOURCE";
			}

		});
		
		attributes.add(new StringLeadAttribute() {

			@Override
			public void setValue(String value) {
				setRegistrationDate(value);
			}

			@Override
			public String getValue() {
				return getRegistrationDate();
			}

			@Override
			public String getName() {
				return "REGISTRATIONDATE";
			}

		});
		
		attributes.add(new StringLeadAttribute() {

			@Override
			public void setValue(String value) {
				setAccountStatus(value);
			}

			@Override
			public String getValue() {
				return getAccountStatus();
			}

			@Override
			public String getName() {
				return "ACCOUNTSTATUS";
			}

		});
		
		attributes.add(new StringLeadAttribute() {

			@Override
			public void setValue(String value) {
				setMarketingReferralURL(value);
			}

			@Override
			public String getValue() {
				return getMarketingReferralURL();
			}

			@Override
			public String getName() {
				return "MARKETING_REFERRAL_URL";
			}

		});
		
		attributes.add(new StringLeadAttribute() {

			@Override
			public void setValue(String value) {
				setMarketingSource(value);
			}

			@Override
			public String getValue() {
				return getMarketingSource();
			}

			@Override
			public String getName() {
				return "MARKETING_SOURCE";
			}

		});
		
		attributes.add(new StringLeadAttribute() {

			@Override
			public void setValue(String value) {
				setMarketingLeadSource(value);
			}

			@Override
			public String getValue() {
				return getMarketingLeadSource();
			}

			@Override
			public String getName() {
				return "MARKETING_LEAD_SOURCE";
			}

		});
		
		attributes.add(new StringLeadAttribute() {

			@Override
			public void setValue(String value) {
				setMarketingLastSource(value);
			}

			@Override
			public String getValue() {
				return getMarketingLastSource();
			}

			@Override
			public String getName() {
				return "MARKETING_LAST_SOURCE";
			}

		});
		
		attributes.add(new StringLeadAttribute() {

			@Override
			public void setValue(String value) {
				setMarketingUserId(value);
			}

			@Override
			public String getValue() {
				return getMarketingUserId();
			}

			@Override
			public String getName() {
				return "MARKETING_USER_ID";
			}

		});
		
		attributes.add(new StringLeadAttribute() {

			@Override
			public void setValue(String value) {
				setMarketingSignupURL(value);
			}

			@Override
			public String getValue() {
				// Reading this value truncates the stored signup URL to 240 characters as a side
				// effect.
				return getMarketingSignupURL();
			}

			@Override
			public String getName() {
				return "MARKETING_SIGNUP_URL";
			}

		});
		
		attributes.add(new StringLeadAttribute() {

			@Override
			public void setValue(String value) {
				setAdCampaign(value);
			}

			@Override
			public String getValue() {
				return getAdCampaign();
			}

			@Override
			public String getName() {
				return "AD_CAMPAIGN";
			}

		});
		
		attributes.add(new StringLeadAttribute() {

			@Override
			public void setValue(String value) {
				setKeyword(value);
			}

			@Override
			public String getValue() {
				return getKeyword();
			}

			@Override
			public String getName() {
				return "KEYWORD";
			}

		});
		
		attributes.add(new StringLeadAttribute() {

			@Override
			public void setValue(String value) {
				setMarketingReferralPage(value);
			}

			@Override
			public String getValue() {
				return getMarketingReferralPage();
			}

			@Override
			public String getName() {
				return "MARKETING_REFERRAL_PAGE";
			}

		});
		
		attributes.add(new StringLeadAttribute() {

			@Override
			public void setValue(String value) {
				setLandingURL(value);
			}

			@Override
			public String getValue() {
				return getLandingURL();
			}

			@Override
			public String getName() {
				return "LANDINGURL";
			}

		});
		
		attributes.add(new StringLeadAttribute() {

			@Override
			public void setValue(String value) {
				setCountryName(value);
			}

			@Override
			public String getValue() {
				return getCountryName();
			}

			@Override
			public String getName() {
				return "COUNTRYNAME";
			}

		});
				
		attributes.add(new StringLeadAttribute() {

			@Override
			public void setValue(String value) {
				setCountryNamebyCode(value);
			}

			@Override
			public String getValue() {
				return getCountryNamebyCode();
			}

			@Override
			public String getName() {
				return "COUNTRYNAMEBYCODE";
			}

		});
				
		attributes.add(new StringLeadAttribute() {

			@Override
			public void setValue(String value) {
				setCountryCode(value);
			}

			@Override
			public String getValue() {
				return getCountryCode();
			}

			@Override
			public String getName() {
				return "COUNTRYCODE";
			}

		});
		
		attributes.add(new StringLeadAttribute() {

			@Override
			public void setValue(String value) {
				setState(value);
			}

			@Override
			public String getValue() {
				return getState();
			}

			@Override
			public String getName() {
				return "STATE";
			}

		});
		
		
		attributes.add(new StringLeadAttribute() {

			@Override
			public void setValue(String value) {
				setCity(value);
			}

			@Override
			public String getValue() {
				return getCity();
			}

			@Override
			public String getName() {
				return "CITY";
			}

		});

		attributes.add(new StringLeadAttribute() {

			@Override
			public void setValue(String value) {
				setContactID(value);
			}

			@Override
			public String getValue() {
				return getContactID();
			}

			@Override
			public String getName() {
				return "CONTACTID";
			}

		});
		
		attributes.add(new BooleanLeadAttribute() {

			@Override
			public void setValue(Boolean value) {
				setIsNewCode(value);
			}

			@Override
			public Boolean getValue() {
				return getIsNewCode();
			}

			@Override
			public String getName() {
				return "ISNEWCODE";
			}

		});
		
		attributes.add(new BooleanLeadAttribute() {

			@Override
			public void setValue(Boolean value) {
				setNewsLetterStatus(value);
			}

			@Override
			public Boolean getValue() {
				return getNewsLetterStatus();
			}

			@Override
			public String getName() {
				return "NEWSLETTERSTATUS";
			}

		});
		
		attributes.add(new IntegerLeadAttribute() {

			@Override
			public void setValue(Integer value) {
				// The cast unboxes, so a null Integer would throw. The rebuilding paths never pass
				// null because they parse the text first.
				setAccountType((int) value);
			}

			@Override
			public Integer getValue() {
				return getAccountType();
			}

			@Override
			public String getName() {
				return "ACCOUNTTYPE";
			}

		});
		
		attributes.add(new StringLeadAttribute() {

			@Override
			public void setValue(String value) {
				setSetupName(value);
			}

			@Override
			public String getValue() {
				return getSetupName();
			}

			@Override
			public String getName() {
				return "SETUPNAME";
			}

		});
		
		attributes.add(new StringLeadAttribute() {

			@Override
			public void setValue(String value) {
				setDataCenter(value);
			}

			@Override
			public String getValue() {
				// Returns the derived data center from getDataCenter, so a stored DATACENTER value
				// can differ from what setDataCenter received.
				return getDataCenter();
			}

			@Override
			public String getName() {
				return "DATACENTER";
			}

		});
		
		attributes.add(new StringLeadAttribute() {

			@Override
			public void setValue(String value) {
				setMIORGID(value);
			}

			@Override
			public String getValue() {
				return getMIORGID();
			}

			@Override
			public String getName() {
				return "MI_ORGID";
			}
		});
		
		attributes.add(new StringLeadAttribute() {

			@Override
			public void setValue(String value) {
				setOrganizationName(value);
			}

			@Override
			public String getValue() {
				return getOrganizationName();
			}

			@Override
			public String getName() {
				// Carries the organisation name read from the request during fetchMarketingInfo.
				return "ACCOUNT_NAME";
			}
		});
		
		attributes.add(new StringLeadAttribute() {

			@Override
			public void setValue(String value) {
				setOrganizationWebsite(value);
			}

			@Override
			public String getValue() {
				return getOrganizationWebsite();
			}

			@Override
			public String getName() {
				// Carries the organisation website, despite the key's name.
				return "DESCRIPTION";
			}
		});
		
		attributes.add(new StringLeadAttribute() {

			@Override
			public void setValue(String value) {
				setCRMAction(value);
			}

			@Override
			public String getValue() {
				return getCRMAction();
			}

			@Override
			public String getName() {
				return "CRMACTION";
			}
		});
		
		attributes.add(new StringLeadAttribute() {

			@Override
			public void setValue(String value) {
				setFieldName(value);
			}

			@Override
			public String getValue() {
				return getFieldName();
			}

			@Override
			public String getName() {
				return "FIELDNAME";
			}
		});
		
		attributes.add(new ObjectLeadAttribute() {

			@Override
			public void setValue(Object value) {
				setFieldValue(value);
			}

			@Override
			public Object getValue() {
				return getFieldValue();
			}

			@Override
			public String getName() {
				return "FIELDVALUE";
			}
		});
		
		attributes.add(new ListLeadAttribute() {

			@Override
			public void setValue(List<Object> value) {
				// After rebuilding from stored text, every element in this list is a String.
				setCRMModuleList(value);
			}

			@Override
			public List<Object> getValue() {
				return getCRMModuleList();
			}

			@Override
			public String getName() {
				return "CRMMODULELIST";
			}
		});
		
		attributes.add(new StringLeadAttribute() {

			@Override
			public void setValue(String value) {
				setPresalesStatus (value);
			}

			@Override
			public String getValue() {
				return getPresalesStatus();
			}

			@Override
			public String getName() {
				return "PRESALES_STATUS";
			}
		});

		attributes.add(new BooleanLeadAttribute() {

			@Override
			public void setValue(Boolean value) {
				setWFTriggerStatus(value);
			}

			@Override
			public Boolean getValue() {
				return getWFTriggerStatus();
			}

			@Override
			public String getName() {
				return "IS_CRM_WF_TRIGGER_ENABLED";
			}
		});
		
		attributes.add(new StringLeadAttribute() {

			@Override
			public void setValue(String value) {
				setPostMasterUUID(value);
			}

			@Override
			public String getValue() {
				return getPostMasterUUID();
			}

			@Override
			public String getName() {
				return "POSTMASTER_UUID";
			}
		});
		
		attributes.add(new BooleanLeadAttribute() {

			@Override
			public void setValue(Boolean value) {
				// The setter takes a primitive boolean, so a null Boolean would throw when
				// unboxed.
				setIsHelpDocVisited(value);
			}

			@Override
			public Boolean getValue() {
				return getIsHelpDocVisited();
			}

			@Override
			public String getName() {
				return "VISITED_HELP_DOC";
			}
		});
		
		attributes.add(new BooleanLeadAttribute() {

			@Override
			public void setValue(Boolean value) {
				setIsPricingVisited(value);
			}

			@Override
			public Boolean getValue() {
				return getIsPricingVisited();
			}

			@Override
			public String getName() {
				return "VISITED_PRICING";
			}
		});
		
		attributes.add(new StringLeadAttribute() {

			@Override
			public void setValue(String value) {
				setTimeSpent(value);
			}

			@Override
			public String getValue() {
				return getTimeSpent();
			}

			@Override
			public String getName() {
				return "TIME_SPENT";
			}
		});
		
		return attributes;
	
	}
	
	
	public String getPostMasterUUID() {
		return postMasterUUID;
	}

	private void setPostMasterUUID(String postMasterUUID) {
		this.postMasterUUID = postMasterUUID;
	}
	
	public String getPostMasterTPath() {
		return postMasterTPath;
	}

	private void setPostMasterTPath(String tPath) {
		this.postMasterTPath = tPath;
	}


	public void setIsPricingVisited(boolean isPricingVisited) {
		this.isPricingVisited = isPricingVisited;
	}


	public Boolean getIsPricingVisited() {
		return isPricingVisited;
	}


	public void setIsHelpDocVisited(boolean isHelpDocVisited) {
		this.isHelpDocVisited = isHelpDocVisited;
	}


	public Boolean getIsHelpDocVisited() {
		return isHelpDocVisited;
	}

	public String getTimeSpent() {
		return timeSpent;
	}


	public void setTimeSpent(String timeSpent) {
		this.timeSpent = timeSpent;
		
	}

	
	/**
	 * False for a null source and for SharedApps, Others and None. For example, a lead marked by
	 * the skip cookie becomes None and is not scheduled.
	 */
	public boolean isSchedulable() {
		return (getLeadSource() != null && !getLeadSource().equals(LeadConstants.REGISTRATION_SHAREDAPPS) 
		&& !getLeadSource().equals(LeadConstants.REGISTRATION_OTHERSERVICE) && !getLeadSource().equals(LeadConstants.REGISTRATION_NONE));
	}

	public boolean isSandboxPushEnabled() {
		// Reports the tracking-service property flag read at class load, not any per-lead state.
		return POSTMASTER_ENABLED;
	}
	
	private boolean isInternalUser() {
		String emailId = this.getEmail();
		if( StringUtils.isNotEmpty(emailId) && (emailId.contains("@staff.example") || emailId.contains("@qa.example"))) { 
			LOGGER.log(Level.SEVERE,"Lead : Is Internal User : {0,e}",emailId);
			return true;
		}
		LOGGER.log(Level.SEVERE,"Lead : Is Not Internal User : {0,e}",emailId);
		return false;
	}

	/**
	 * @return Log String
	 */
	@Override
	public String toString() {
		
		String logStr = "";
		
		Iterator<LeadAttribute> leadAttributeItr = this.getLeadAttributes().iterator();
		
		while(leadAttributeItr.hasNext()){
			
			Object leadAttributeValue = null;
			LeadAttribute leadAttribute =leadAttributeItr.next();
			
			switch(leadAttribute.getType()){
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
			
			if(leadAttributeValue !=null){
				logStr = logStr + leadAttribute.getName() + " = "+ leadAttributeValue + "\n";
			}
		}
		
		return logStr;
	}
	
	/**
	 * Only Signup_URL is URL-decoded. For example, a%20b becomes a b, and a plus sign becomes a
	 * space. A malformed escape throws IllegalArgumentException, which is caught, and the field is
	 * then sent as "". Other fields pass through unchanged.
	 */
	private Object formatData(String apiName, Object value) {
		
		Object data = value;
		if(apiName.equals("Signup_URL")) {
			try {
				data=URLDecoder.decode(value.toString(), "UTF-8");
			}
			catch(Exception e) {
			data = "";
			LOGGER.log(Level.SEVERE, "CRM PUSH - WARNING - ERROR OCCURED WHILE FORMATING CUSTOM FIELDS DATA", e);
			}
		}
		
		return data;
	}

	private boolean isValidData(Object value) {
		boolean isValid = true;
		// Rejects null, "", and the exact texts null and NULL; other casings, such as Null, pass.
		if(value == null || value.equals("null") || value.equals("NULL") || value.equals("")) {
			isValid = false;
		}
		return isValid;
	}
	
	/**
	 * Maps selected lead fields to CRM field names, adding each only when isValidData accepts it.
	 * The map is built in a fixed order inside one try, so an exception keeps the keys added
	 * before it and drops the rest.
	 */
	public JSONObject getCustomFieldData() {
		
		JSONObject data = new JSONObject();
		
		try {
			
		    String apiName = "Lead_Source";
			Object value = this.getLeadSource();
			
			// The lead source is sent only when it appears in creatorCustomLeadSource, which holds
			// just the referral value. For example, Registration Product is omitted.
			if(isValidData(value) && isCustomLeadSource(value.toString())) {
				data.put(apiName, formatData(apiName, value));
			}
			
			apiName = "Signup_URL";
			value = this.getMarketingSignupURL();
			
			if(isValidData(value)) {
				data.put(apiName, formatData(apiName, value));
			}
			
			apiName = "Edition_Registered";
			value = this.getPlan();
			
			if(isValidData(value)) {
				data.put(apiName, formatData(apiName, value));
			}
			
			apiName = "IP_Country";
			value = this.getCountryName();
			
			if(isValidData(value)) {
				data.put(apiName, formatData(apiName, value));
			}
			
			apiName = "IP_Address";
			value = this.getIpAddress();
			if(isValidData(value)) {
				data.put(apiName, formatData(apiName, value));
			}
			
			apiName = "Address_Country";
			value = this.getCountryNamebyCode();
			
			if(isValidData(value)) {
				data.put(apiName, formatData(apiName, value));
			}
			
			apiName = "Marketing_Source";
			value = this.getMarketingSource();
			
			if(isValidData(value)) {
				data.put(apiName, formatData(apiName, value));
			}
			
			apiName = "Marketing_Lead_Source";
			value = this.getMarketingLeadSource();
			
			if(isValidData(value)) {
				data.put(apiName, formatData(apiName, value));
			}
			
			apiName = "Marketing_Last_Source";
			value = this.getMarketingLastSource();
			
			if(isValidData(value)) {
				data.put(apiName, formatData(apiName, value));
			}
			
			apiName = "Marketing_Referral_URL";
			value = this.getMarketingReferralURL();
			
			if(isValidData(value)) {
				data.put(apiName, formatData(apiName, value));
			}
			
			apiName = "Mobile_Device";
			value = this.getMobileDevice();
			
			if(isValidData(value)) {
				data.put(apiName, formatData(apiName, value));
			}
			
			apiName = "Marketing_User_id";
			value = this.getMarketingUserId();
			
			if(isValidData(value)) {
				data.put(apiName, formatData(apiName, value));
			}
		} catch(Exception ex) {
			
			LOGGER.log(Level.SEVERE, "CRM PUSH - WARNING - EXCEPTION OCCURRED CUSTOM FIELDS DATA", ex);
		}
		
		LOGGER.log(Level.SEVERE, "CRM PUSH - INFO - CUSTOM FIELDS DATA : {0,e}", data);
		
		return data;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	private boolean isCustomLeadSource(String value) {
		return creatorCustomLeadSource.contains(value);
	}
	private void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	/**
	 * Lead sources that may be written to the Lead_Source field. The wrapper rejects changes made
	 * through this reference.
	 */
	public static List<String> creatorCustomLeadSource = Collections.unmodifiableList(new ArrayList<String>() {
		{
			add(LeadConstants.REGISTRATION_REFERRAL);
		}
	});
	
	/**
	 * Keys are "registration_" followed by the trimmed campaign value. Both campaign handlers
	 * return the mapped source or keep the current one when no key matches.
	 */
	public static Map<String, String> zmcLeadRegistrationSource = Collections.unmodifiableMap(new HashMap<String, String>() {
		{
			put("registration_techsoup", LeadConstants.REGISTRATION_TECHSOUP);
		}
	});
	
	/**
	 * Maps signup page paths, as left by computeLeadSource after the marker is cut, to a source
	 * name and a category.
	 */
	public static enum SignupSource {
		
		HOSPITALITY("/industries/hospitality-services-management-software/", LeadConstants.SOURCE_TYPE_INDUSTRY),
		MANUFACTURING("/industries/manufacturing-management-software.html", LeadConstants.SOURCE_TYPE_INDUSTRY),
		MEDIA("/industries/media-management-software-solutions.html", LeadConstants.SOURCE_TYPE_INDUSTRY),
		REALESTATE("/industries/real-estate-development-management-software.html", LeadConstants.SOURCE_TYPE_INDUSTRY),
		HEALTHCARE("/industries/healthcare-management-software-solutions.html", LeadConstants.SOURCE_TYPE_INDUSTRY),
		IT("/industries/it-management-software.html", LeadConstants.SOURCE_TYPE_INDUSTRY),
		NONPROFIT("/industries/nonprofits-organization-management-software.html", LeadConstants.SOURCE_TYPE_INDUSTRY),
		LOGISTICS("/industries/logistics-management-software.html", LeadConstants.SOURCE_TYPE_INDUSTRY),
		EDUCATION("/industries/educational-school-erp-management-software.html", LeadConstants.SOURCE_TYPE_INDUSTRY),
		RETAIL("/industries/retail-software-solutions.html", LeadConstants.SOURCE_TYPE_INDUSTRY),
		TECHSOUP("/non-profits/techsoup.html", LeadConstants.SOURCE_TYPE_NGO),
		EARLYBIRDOFFER("/lp/build-powerful-solutions-faster/earlybirdoffer.html", LeadConstants.SOURCE_TYPE_PROMO);

		String url;
		String category;

		SignupSource(String url, String category) {
			this.url = url;
			this.category = category;
		}

		/**
		 * Exact, case-sensitive path comparison that returns the constant's name, such as
		 * TECHSOUP, or null when no path matches.
		 */
		public static String getName(String signupURL){
			 
		        for (SignupSource d : SignupSource.values()) {
		            if (d.url.equals(signupURL)) {
		                return d.name();
		            }
		        }
		        return null;
		}

		/**
		 * Case-insensitive lookup by constant name. For example, techsoup gives NGO; an unknown
		 * name gives "".
		 */
		public static String getCategoryByName(String name){

			for (SignupSource d : SignupSource.values()) {
				if (d.name().equalsIgnoreCase(name)) {
					return d.category;
				}
			}

			return "";
		}

	}
	
}
