/*
 * Gathers plan and licensing helpers for the current account or a given scope. Static lookups
 * decide whether a plan number belongs to the PlanConfig-based pricing, whether it is paid, trial
 * or bundled, and which limits reset on a schedule. License state lives as a JSON string in the
 * ZUID_VS_PLAN column of Account_Properties. downgradeForNonSpaceUser and updateLicense rewrite
 * that JSON, and updateLicense then invalidates the public user caches. Upgrade prompts are built
 * by filling a JSONObject with message keys in getFeatureBasedContent or getLimitBasedContent,
 * then rendering feature_upgrade.ftl through executeFTLFile, whose translate directive resolves
 * the keys per locale.
 */
package com.zoho.creator.pricing;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.usagelimit.FileUsageOperation;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.adventnet.appcreator.wel.execute.ServiceDetailsImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.deluge.services.mail.Mail;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.meta.entity.ServicePlanEntity;
import com.zoho.creator.pricing.meta.v1.ZCV1PlanMeta;
import com.zoho.creator.pricing.processor.PlanEntityGenerator;
import com.zoho.creator.pricing.usagelimit.RecordCountOperation;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.util.PricingConstants;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.util.StoreUrlInfo;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.pricing.wrapper.ZCPricingConfig;
import com.zoho.creator.pricing.wrapper.ZCStore;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import freemarker.cache.FileTemplateLoader;
import freemarker.core.Environment;
import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateDirectiveModel;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.Timestamp;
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

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountProfile {
	private static final Logger LOGGER = Logger.getLogger(AccountProfile.class.getName());
	/**
	 * Values compared against FeatureStatusUtil.getPublicAccessKey() in isPublicComponentEnabled;
	 * only ALLOWED counts as enabled, so any other status reads as disabled, including the 0 left
	 * when the lookup fails.
	 */
	public static final int ALLOWED = 1;
	public static final int DENIED = 0;
	/**
	 * Sent as the serviceId URL parameter and as serviceid in the subscription request built by
	 * getSubscriptionUrl.
	 */
	public static final int STORE_SERVICE_ID = 901;
	/**
	 * Possible values of the featureType entry that executeFTLFile uses to choose between feature
	 * content and limit content; any other value renders the template with neither.
	 */
	public static final String ZC_FEATURE="ZC_FEATURE";
	public static final String ZC_LIMIT="ZC_LIMIT";
	public static final String COMMON_FTL_FILE = "feature_upgrade.ftl";
	/**
	 * Directory the FreeMarker loader reads from, built once at class load from the context home
	 * and ending in a separator, so COMMON_FTL_FILE is resolved inside classes/template/upgrade.
	 */
	public static final String UPGRADE_FTL_FILE_PATH = ConfigUtil.getContextHome() + File.separator + "classes"+ File.separator + "template"+File.separator+"upgrade"+File.separator;
	/**
	 * Interval codes returned by getResetInterval; limits outside the deluge task list get
	 * PER_SCOPE_LIMIT (0), and the other three codes carry the period in their names.
	 */
	public static final int PER_SCOPE_LIMIT = 0;
	public static final int PER_MONTH_LIMIT = 1;
	public static final int PER_DAY_LIMIT=2;
	public static final int PER_EXECUTION_LIMIT=3;
	/**
	 * Each of these collections is filled once in the static block below and then replaced by an
	 * unmodifiable wrapper, so the lists and map handed out by the getters cannot be changed by
	 * callers.
	 */
	private static List<Integer> resetfeature;
	private static List<Integer> handledLimit;
	private static List<Limit> delugeTask;
	/**
	 * Setup names compared with DataModelConstants.ZC_SETUPNAME: cloud functions are restricted in
	 * cn and jp, checkout only in cn.
	 */
	private static List<String> cloudRestrictedDC = new ArrayList<String>();
	private static List<String> checkoutRestrictedDC = new ArrayList<String>();
	/**
	 * Filled from the comma-separated rebrand value corpSenderDomains; entries are not trimmed, so
	 * spaces around commas stay in the domain strings.
	 */
	private static List<String> corpSenderDomains = new ArrayList<String>();
	/**
	 * Keys are the creator plan ids of two V7 trial plans; values are what getBundlePlanId returns
	 * for them.
	 */
	private static Map<Integer, Integer> bundlePlanIDs = new HashMap<Integer, Integer>();

    static{
	cloudRestrictedDC.add("cn");
	cloudRestrictedDC.add("jp");
	
	cloudRestrictedDC = Collections.unmodifiableList(cloudRestrictedDC);
	
	checkoutRestrictedDC.add("cn");
	
	checkoutRestrictedDC = Collections.unmodifiableList(checkoutRestrictedDC);
	
	delugeTask = new ArrayList<Limit>();
	// Limits that isResetLimit treats as resetting; every entry here gets a non-zero interval from
	// getResetInterval, and any limit outside the list falls to PER_SCOPE_LIMIT there.
	delugeTask.add(Limit.INTEGRATION_APIS);
	delugeTask.add(Limit.SCHEDULES);
	delugeTask.add(Limit.EMAILS);
	delugeTask.add(Limit.SMS);
	delugeTask.add(Limit.WEBHOOKS);
	delugeTask.add(Limit.WORKFLOW_STATEMENTS);
	delugeTask.add(Limit.DEVELOPER_API);
	delugeTask.add(Limit.ZCLOUD_FUNCTION);
	delugeTask.add(Limit.SERVICE_API);
	
	delugeTask = Collections.unmodifiableList(delugeTask);
	
	resetfeature = new ArrayList<Integer>();
	// Email verification is the only feature listed for reset.
	resetfeature.add(Feature.EMAIL_VERIFICATION.getFeatureId());	
	
	resetfeature = Collections.unmodifiableList(resetfeature);
	
	handledLimit = new ArrayList<Integer>();
	// Web components are the only limit listed as handled.
	handledLimit.add(Limit.WEB_COMPONENTS.getLimitId());
	
	handledLimit = Collections.unmodifiableList(handledLimit);
	
	// Arrays.asList gives a fixed-size list backed by the split array; wrapping it also blocks
	// set().
	String corpDomainsStr = BusinessUtil.getRebrandValForKey("corpSenderDomains");
	corpSenderDomains = Arrays.asList(corpDomainsStr.split(","));
	corpSenderDomains = Collections.unmodifiableList(corpSenderDomains);
	
	bundlePlanIDs.put(PlanConfig.PROFESSIONAL_V7_TRIAL.getCreatorPlanId(), 770303);
	bundlePlanIDs.put(PlanConfig.ULTIMATE_V7_TRIAL.getCreatorPlanId(), 770304);
	
	bundlePlanIDs = Collections.unmodifiableMap(bundlePlanIDs);
    }

    /**
     * True only for the trial plan ids registered in bundlePlanIDs; call it before
     * getBundlePlanId.
     */
    public static boolean isBundlePlan(int planNo){
	if(bundlePlanIDs.containsKey(planNo)){
	    return true;
	}
	return false;
    }
    
    /**
     * Precondition: planNo must be a bundle plan, because unboxing the null returned for an
     * unknown key throws NullPointerException.
     */
    public static int getBundlePlanId(int planNo){
	return bundlePlanIDs.get(planNo);
    }
    
    /**
     * Cloud functions are off in the restricted setups, on premise, and for connect accounts; if
     * the connect-account check throws, the method answers true, so an error counts as restricted.
     */
    public static boolean isCloudFunctionRestricted() {
    try {
		return (isCloudRestrictedDC() || ZohoCreatorUtil.IS_ONPREMISE
				|| SpaceUtil.isConnectAccount());
	} catch (Exception e) {
	LOGGER.log(Level.SEVERE, "CLOUD FUNCTION ::: CONNECT HIDDEN ACCOUNT CHECK ::: ERROR IN GETTING SCOPE ID ", e);
	return true;
	}
    }
    
    public static boolean isCloudRestrictedDC(){
	return cloudRestrictedDC.contains(DataModelConstants.ZC_SETUPNAME);
    }
	
	public static List<Integer> getResetFeatureList()
	{
		return resetfeature;
	}
	public static List<Integer> getHandledLimit()
	{
		return handledLimit;
	}
	/**
	 * Membership test against delugeTask; getResetInterval assigns a periodic interval to exactly
	 * these limits.
	 */
	public static boolean isResetLimit(Limit limit)
	{
		return delugeTask.contains(limit);
	}
	/**
	 * A plan counts as new pricing when either Config.getPlanDetails or Config.getPlan knows it;
	 * plan numbers found in neither are the ones isPaidPlan and isTrialPlan send to ZCV1PlanMeta.
	 */
	public static boolean isNewPricing(int planNo){
		PlanConfig planConf = Config.getPlanDetails(planNo);
		PlanConfig storePlan = Config.getPlan(planNo);
		return (planConf != null || storePlan != null);
	}
	/**
	 * Answers for the current space's plan. When there is no space id, the id is -100, or any
	 * lookup throws, it returns TRUE rather than false. It declares Exception but catches
	 * everything inside.
	 */
	public static Boolean isNewPricing() throws Exception{
		try{
			Long spaceId = AppCreatorUtil.getZohoSpaceId();
			if(spaceId != null && spaceId != -100){
				int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
				return isNewPricing(planNo);
			}
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, "NEW PLAN CHECK", e);
		}
		return Boolean.TRUE;
	}
	
	/**
	 * Resolves the plan number for a ZUID string. An existing valid ZCUsers record means the plan
	 * comes from the ZohoCreatorBeanST bean looked up for that zid; otherwise it comes from the
	 * ZuidVsPlanNew entry. If parsing or a lookup throws, the last value assigned is kept, which
	 * is the free plan unless the plan number was already read.
	 */
	public static String getPlanName(String zid){
		Integer planNo = ZCPlanMeta.getInstance().getFreePlan();
		try{
			ZCUsers zcUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(Long.parseLong(zid));
			if(zcUser != null && zcUser.isObjectValid()){
				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", zid); 
				planNo = zohoCreatorBean.getCurrentPlanNo();
			}
			else{
				ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance(zid);
				planNo = zuidVsPlanNew.getPlan();
			}
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "NEW PLAN CHECK", e);
		}
		return PricingUtil.getPlanName(planNo);
	}
	
	/**
	 * Falls back to the free plan's name if the current plan number cannot be read.
	 */
	public static String getPlanName(){
	    Integer planno = ZCPlanMeta.getInstance().getFreePlan();
	    try {
	      planno = ZCPlanMeta.getInstance().getCurrentPlanNo();
	    } catch(Exception ex) {
		  LOGGER.log(Level.SEVERE,ex.getMessage(),ex);
	    }
	    return PricingUtil.getPlanName(planno);
    }
	
    /**
     * Checks getPlanDetails first, then getPlan, and asks ZCV1PlanMeta only when both miss, so a
     * plan known to the newer config is never judged by the V1 rules.
     */
    public static Boolean isPaidPlan(int planNo) {
	    boolean isPaidPlan = false;
	    PlanConfig planConf = Config.getPlanDetails(planNo);
	    planConf = (planConf == null) ? Config.getPlan(planNo) : planConf;
	    if(planConf != null){
		isPaidPlan = planConf.isPaidPlan();
	    } else{
		isPaidPlan = ZCV1PlanMeta.isPaidPlan(planNo);
	    }
	    return isPaidPlan;
    }
    
    /**
     * Same lookup order as isPaidPlan, reading the trial flag instead.
     */
    public static Boolean isTrialPlan(int planNo) {
	    boolean isTrialPlan = false;
	    PlanConfig planConf = Config.getPlanDetails(planNo);
	    planConf = (planConf == null) ? Config.getPlan(planNo) : planConf;
	    if(planConf != null){
		isTrialPlan = planConf.isTrialPlan();
	    } else{
		isTrialPlan = ZCV1PlanMeta.isTrialPlan(planNo);
	    }
	    return isTrialPlan;
    }
    
	public static boolean isPublicComponentEnabled(){
		// Stays 0 (DENIED) if reading the public access key throws, so errors disable public
		// components.
		int publicStatus = 0;
		try{
			publicStatus = FeatureStatusUtil.getPublicAccessKey();
		}catch(Exception exe){
			LOGGER.log(Level.SEVERE, "Exception", exe);
		}
		return publicStatus == ALLOWED;
	}
	
	/**
	 * Returns 0 when the plan metadata cannot be read; getWebComponentLimitMsg treats 0 as
	 * publishing not available.
	 */
	public static long getMaxWebComponentsAllowd(){
		long webComps=0;
		try {
			ZCPlanMeta planMeta=ZCPlanMeta.getInstance();
			webComps = planMeta.getMaxLimit(Limit.WEB_COMPONENTS);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);
		}		
		return webComps;
	}
	
	/**
	 * Precondition: the request must carry an Integer zc_plan attribute, since a missing one
	 * throws on unboxing. Trial is tested before paid, so a plan that is both counts as trial. For
	 * page "home" on a trial plan the key is home_survey_trial, and a plan that is neither gives
	 * home_survey_free.
	 */
	public static String getSurveyKey(HttpServletRequest request,String page){
		Integer zc_plan = (Integer)request.getAttribute("zc_plan");
		String planType = "free";
		if(isTrialPlan(zc_plan)){
			planType = "trial";
		}
		else if(isPaidPlan(zc_plan)){
			planType = "paid";
		}
		String key = page+"_survey_"+planType;
		return key;		
	}
	
	
	public static boolean isConfirmed(){
		
		return CreatorIAMUtil.getCurrentUser().isConfirmed();
	}
	
	/**
	 * Any exception from the lookup yields false rather than propagating, the same answer as for
	 * an unknown user.
	 */
	public static boolean isConfirmed(Long username){
		try{
			CreatorUser usr = CreatorUser.getUserByZuid(username);
			if(usr == null){
				return false;
			}
			return usr.isConfirmed();
		}catch(Exception e){
			return false;
		}
	}
	
	public static String  getAnalyticsHtml(String eventlabel,String userid){
		String url = "";
		return url;
	}
	/**
	 * Prefix for mail subjects outside the us setup: for setup eu it is "[EU] " with a trailing
	 * space, and for us it is empty.
	 */
	public static String getSubjectAppendStr(){
		String subAppendStr="";
		if(!DataModelConstants.ZC_SETUPNAME.equals("us")){
			subAppendStr = "["+ DataModelConstants.ZC_SETUPNAME.toUpperCase()+"] ";
		}
		return subAppendStr;
	}
	/**
	 * Mails the lead details together with the stack trace when adding them to ZohoCRM failed.
	 */
	public static void doSalesStuffZC(long zuid,String userName,String eMail,int plan,String displayName,String phone,int reason,String comments,String refURL,
			String landingURL,String subLeadSource,String utmz_value,String ipAddress,String leadSource,Exception ex)
	{
		// Builds a plain-text block with one line per argument, so every lead field appears even
		// when null, shown as the text null by string concatenation.
		String msg = "\n " +"    ********************************************";
		msg+="\n"+" ZUID = "+zuid;
		msg+="\n"+" userName = "+userName;
		msg+="\n"+" eMail = "+eMail;
		msg+="\n"+" plan = "+plan;
		msg+="\n"+" displayName = "+displayName;
		msg+="\n"+" phone = "+phone;
		msg+="\n"+" reason = "+reason;
		msg+="\n"+" comments = "+comments;
		msg+="\n"+" refURL = "+refURL;
		msg+="\n"+" landingURL = "+landingURL;
		msg+="\n"+" subLeadSource = "+subLeadSource;
		msg+="\n"+" utmz_value = "+utmz_value;
		msg+="\n"+" ipAddress = "+ipAddress;
		msg+="\n"+" leadSource = "+leadSource;
		// The stack trace comes last, after blank lines, so the fields stay at the top of the
		// mail.
		msg+="\n\n\n\n "+"Stack Trace : \n \n \n"+AppCreatorUtil.getTrace(ex);
		SendMailUtil.sendErrorMails("Tracking", "[Tracking] Error while Adding ZohoCRM Schedule", msg, null);	
	}
	
	/**
	 * Organization accounts ask whether the user may manage subscriptions; other accounts allow it
	 * only for a super admin. The account fetched first is not used afterwards, but any exception
	 * from it or from the checks makes the answer false.
	 */
	public static boolean isSubscriptionPermited(boolean isOrg, String loginUserEmail){
	try{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		mmb.getAccount();
		return (isOrg ? ZCAccountUsers.getInstance().isSubscriptionPermitted(loginUserEmail) : ZCAccountUsers.getInstance().isSuperAdmin(loginUserEmail));				
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			return false;
		}
	}
	
	/**
	 * Formats as day, abbreviated month name in the default locale and four-digit year; a null
	 * date gives an empty string. A new formatter is made per call because SimpleDateFormat is not
	 * thread-safe.
	 */
	public static String covertDateToString(Date date){
		String dateStr = "";
		if(date != null){
			SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
			dateStr = formatter.format(date);
		}
		return dateStr;
	}
	
	/**
	 * Marks the space's stored plan as free without dropping the old value: the Plan entry becomes
	 * the old plan and the free plan joined by a hyphen. If Plan held 12 and getFreePlan()
	 * returned 1, the new value is "12-1". Nothing is written when the creator user, its
	 * ZIDDetails, or a non-empty ZUID_VS_PLAN string is missing.
	 */
	public static void downgradeForNonSpaceUser(Long scopeid) throws Exception {		
		Long userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(scopeid);
		if (userId != null) {
			ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserID(userId);
			if (zidDetails != null) {
				String zuidVsPlanJsonString = zidDetails.getZuidVsPlan();
				if (zuidVsPlanJsonString != null && !zuidVsPlanJsonString.isEmpty()) {
					JSONObject jsonObject = new JSONObject(zuidVsPlanJsonString);
					String currentPlan = String.valueOf(jsonObject.get("Plan"));
					String newPlan = ZCPlanMeta.getInstance().getFreePlan() + ""; //Updating as Free
					// An empty Plan string is replaced by the free plan alone, with no hyphen.
					if (!currentPlan.equals("")) {
						newPlan = currentPlan.concat("-" + newPlan);
					}
					jsonObject.put("Plan", newPlan); // Pushing Plan no. as Free
					// Writes the whole JSON back to the Account_Properties row whose
					// SPACE_ID_CREATOR_USER_ID equals the creator user id; unlike updateLicense,
					// no cache is invalidated here.
					UpdateQuery updateQuery = new UpdateQueryImpl("Account_Properties");
					updateQuery.setCriteria(CDACriteria.get(new Column("Account_Properties", "SPACE_ID_CREATOR_USER_ID"), userId, 0));
					updateQuery.setUpdateColumn("ZUID_VS_PLAN", jsonObject.toString());
					AppCreatorUtil.getPersistence("Public").update(updateQuery);
					LOGGER.log(Level.SEVERE, "ZuidVsPlan updated for Space ID {0} as {1,e}", new Object[]{scopeid, jsonObject.toString()});
		}
	}
}
}
	
	/**
	 * Only the iOS and Android SDK agents are checked, and for them the answer is true when the
	 * current plan lacks MOBILE_SDK. Other agents and any error return false.
	 */
	public static boolean isMobileSDKNotAvailable(String agentType){
		try{
			if("iOS SDK".equals(agentType) || "Android SDK".equals(agentType)) {
				ZCPlanMeta zcplanmeta = ZCPlanMeta.getInstance();
				int planNo = zcplanmeta.getCurrentPlanNo();
				boolean isMobileSDKFeatureEnabled =  zcplanmeta.isFeatureEnabled(planNo,Feature.MOBILE_SDK);
				if(isMobileSDKFeatureEnabled){
					return false;
				}else{
					return true;
				}
			}
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while checking Mobile SDK property  for Creator API :: ",e);
		}
		return false;
	}
	
	/**
	 * Exact, case-sensitive match on the two agent strings.
	 */
	public static boolean isBookingsRequest(String agentType){
		return "ZohoBookings - IOS".equals(agentType)|| "ZohoBookings - Android".equals(agentType);

	}
	
	/**
	 * Records a new license entry for the space and makes its plan number the current Plan. The
	 * license array and last license object come from ZuidVsPlanNew, while the JSON rewritten is
	 * the ZUID_VS_PLAN string read from ZIDDetails. The new entry is appended, so earlier entries
	 * stay. Returns true only after the update runs; a missing user id or ZIDDetails, or
	 * isPresent() being false, writes nothing and returns false.
	 */
	public static boolean updateLicense(Long scopeid ,ZCTransObject zcTransObj,JSONObject addonObj) throws Exception{
		boolean result = false;
		ZuidVsPlanNew zuidVsPlan = ZuidVsPlanNew.getInstanceForSpaceId(scopeid);
		PublicUserMetaManagerBean publicMetaBean = PublicUserMetaManagerBeanImpl.getInstance();
		Long userId = publicMetaBean.getCreatorUserIdByZid(scopeid);
		if (userId != null) {
			ZIDDetails zidDetails = publicMetaBean.getZIDDetailsByCreatorUserID(userId);
			if (zidDetails != null) {
				String zuidVsPlanJsonString = zidDetails.getZuidVsPlan();
				if (zuidVsPlan.isPresent()) {
					JSONObject jsonObject = new JSONObject(zuidVsPlanJsonString);
					JSONArray licenseArr = zuidVsPlan.getLicenseArray();
					PricingConstants.SubscriptionMode mode = zcTransObj.getMode();
					// A null mode is replaced by EMPTY_MODE so getStatus() can be called.
					mode = (mode != null)?mode:PricingConstants.SubscriptionMode.EMPTY_MODE;
					String status = mode.getStatus();
					Timestamp lastPay = zcTransObj.getLastpaymentDate();
					Timestamp nextPay = zcTransObj.getNextTransactionDate();
					String planperiod = zcTransObj.getPlanPeriod();
					JSONObject exlicenseObj = zuidVsPlan.getLicenseObject();
					// For a failed recurring or retry charge the incoming dates are ignored, and
					// the previous license's lastpaydate and nextPayDate are kept; a missing one
					// becomes the current time. Stored strings must be in Timestamp.valueOf format
					// (yyyy-[m]m-[d]d hh:mm:ss[.f...]) or IllegalArgumentException is thrown.
					if(mode==PricingConstants.SubscriptionMode.RECURRING_FAILED||mode==PricingConstants.SubscriptionMode.RETRY_FAILED){
						String lastPayStr = (exlicenseObj.has("lastpaydate")?String.valueOf(exlicenseObj.get("lastpaydate")):"");
						String nextPayStr = (exlicenseObj.has("nextPayDate")?String.valueOf(exlicenseObj.get("nextPayDate")):"");
						lastPay = (!lastPayStr.isEmpty() ? java.sql.Timestamp.valueOf(lastPayStr):new Timestamp(System.currentTimeMillis()));
						nextPay = (!nextPayStr.isEmpty() ? java.sql.Timestamp.valueOf(nextPayStr):new Timestamp(System.currentTimeMillis()));
					}
					// For recurring modes, including the two failed ones, the previous license's
					// plan period replaces the transaction's whenever the previous license has
					// one.
					if((mode==PricingConstants.SubscriptionMode.RECURRING_FAILED||mode==PricingConstants.SubscriptionMode.RETRY_FAILED||mode==PricingConstants.SubscriptionMode.RECURRING)&&exlicenseObj.has("planperiod")){
						planperiod = (exlicenseObj.has("planperiod")?String.valueOf(exlicenseObj.get("planperiod")):"Monthly");
					}
					JSONObject licenseObj = SpaceUtil.createLicenseObj(lastPay, nextPay, 
								zcTransObj.getProfileId(), zcTransObj.getPlanNo(), status,planperiod);
					licenseArr.put(licenseObj);
					jsonObject.put("licensedetails", licenseArr);
					jsonObject.put("Plan", zcTransObj.getPlanNo());
					// Add-on details are replaced only when an add-on object is given; a null
					// argument keeps the stored addondetails.
					if(addonObj !=null){
						jsonObject.put("addondetails", addonObj);
					}
					UpdateQuery updateQuery = new UpdateQueryImpl("Account_Properties");
					updateQuery.setCriteria(CDACriteria.get(new Column("Account_Properties", "SPACE_ID_CREATOR_USER_ID"), userId, 0));
					updateQuery.setUpdateColumn("ZUID_VS_PLAN", jsonObject.toString());
					AppCreatorUtil.getPersistence("Public").update(updateQuery);
					LOGGER.log(Level.SEVERE, "ZuidVsPlan updated for Space ID {0} as {1,e}", new Object[]{scopeid, jsonObject.toString()});
					result = true;
					// The three caches keyed by zid and creator user id are invalidated after the
					// write so later reads load the new ZUID_VS_PLAN value.
					com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl.getInstance().invalidate_CreatorUserId_attr_Zid_Cache(scopeid);
					com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZCUser_attr_CreatorUserId_Cache(userId);
					com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZidDetails_attr_CreatorUserId_Cache(userId);
					return result;
			}
		}
		}
		return result;
	}
    
    /**
     * Rebuilds a ZCTransObject from a stored license JSON. With no plan given, the planno entry,
     * or the free plan if absent, is looked up with Config.getPlanDetails. Absent dates become the
     * current time, an absent plan period becomes Monthly, and an absent status is passed to
     * SubscriptionMode.getMode as an empty string.
     */
    public static ZCTransObject getZCTransObjFromJSON(Long spaceId,PlanConfig planObj,JSONObject licenseObj) throws JSONException{
    	if(planObj==null){
    		int planNo = (licenseObj.has("planno")?licenseObj.getInt("planno"):ZCPlanMeta.getInstance().getFreePlan());
    		planObj = Config.getPlanDetails(planNo);
    	}
		String profileid = (licenseObj.has("ProfileId")?String.valueOf(licenseObj.get("ProfileId")):"");
		String lastPayStr = (licenseObj.has("lastpaydate")?String.valueOf(licenseObj.get("lastpaydate")):"");
		String nextPayStr = (licenseObj.has("nextPayDate")?String.valueOf(licenseObj.get("nextPayDate")):"");
		// Present date strings must parse with Timestamp.valueOf; otherwise an unchecked
		// IllegalArgumentException escapes, beside the declared JSONException.
		Timestamp lastPay = (!lastPayStr.isEmpty() ? java.sql.Timestamp.valueOf(lastPayStr):new Timestamp(System.currentTimeMillis()));
		Timestamp nextPay = (!nextPayStr.isEmpty() ? java.sql.Timestamp.valueOf(nextPayStr):new Timestamp(System.currentTimeMillis()));
		String status = (licenseObj.has("status")?String.valueOf(licenseObj.get("status")):"");
	    String planperiod =(licenseObj.has("planperiod")?String.valueOf(licenseObj.get("planperiod")):"Monthly");
	    PricingConstants.SubscriptionMode mode = PricingConstants.SubscriptionMode.getMode(status);
	    ZCTransObject planDetails = new ZCTransObject(spaceId,planObj.getCreatorPlanId());
	    planDetails.setLastpaymentDate(lastPay);
	    planDetails.setNextTransactionDate(nextPay);
	    planDetails.setProfileId(profileid);    
	    planDetails.setMode(mode);
	    planDetails.setPlanPeriod(planperiod);
	    return planDetails;
	}
    
    /**
     * Builds a license summary for a scope that reports space_created as false. Values come from
     * the ZuidVsPlanNew license object, with the plan number falling back to the free plan and the
     * period to Monthly. Dates are copied as the raw stored strings rather than parsed, and planno
     * and planid are stored as strings by concatenation.
     */
    public static JSONObject getCreatorLicense(String scopeid,ZuidVsPlanNew zuidvsplanObj) throws JSONException{
    	 JSONObject mainObj = new JSONObject();
    	 mainObj.put("scopeid",scopeid);
    	 mainObj.put("space_created",false);
    	 JSONObject licenseObj = zuidvsplanObj.getLicenseObject();
    	 String email = zuidvsplanObj.getEmailId();
    	 int  planNo = (licenseObj.has("planno")?licenseObj.getInt("planno"):ZCPlanMeta.getInstance().getFreePlan());
    	 PlanConfig planObj = Config.getPlanDetails(planNo);
    	 String profileid = (licenseObj.has("ProfileId")?String.valueOf(licenseObj.get("ProfileId")):"");
		 String lastPayStr = (licenseObj.has("lastpaydate")?String.valueOf(licenseObj.get("lastpaydate")):"");
		 String nextPayStr = (licenseObj.has("nextPayDate")?String.valueOf(licenseObj.get("nextPayDate")):"");
		 String status = (licenseObj.has("status")?String.valueOf(licenseObj.get("status")):"");
	     String planperiod = (licenseObj.has("planperiod")?String.valueOf(licenseObj.get("planperiod")):"Monthly");
	     JSONArray addondetails = new JSONArray();
	                JSONObject licensedetails= new JSONObject();
	                licensedetails.put("payperiod",planperiod);
	                licensedetails.put("planno",""+planObj.getCreatorPlanId());
	                licensedetails.put("planname",planObj.getPlanName());
	                licensedetails.put("planversion",planObj.getVersion());
	                licensedetails.put("profileid",profileid);
	                licensedetails.put("emailid",email);
	                licensedetails.put("planid",""+planObj.getStorePlanId());
	                // next_payment_amount is always blank and addondetails an empty array in this
	                // summary.
	                licensedetails.put("next_payment_amount","");
	                licensedetails.put("last_payment_date",lastPayStr);
	                licensedetails.put("next_payment_date",nextPayStr);
	                licensedetails.put("addondetails",addondetails);
	                mainObj.put("licensedetails",licensedetails);
	                
	                
	      return mainObj;
     }
    /**
     * Fills featureDetails in place and renders it: featureType picks the content builder, then
     * shared entries are added before the template runs. The shared entries are the HTML-encoded
     * sharer name, service name, translate directive, upgrade label key and sales address.
     */
    public static String executeFTLFile(HttpServletRequest request,JSONObject featureDetails) throws Exception
    {
    	
    	Writer out = new StringWriter();
    	// On-premise builds show the license label key instead of the upgrade name key.
    	String upgradeLabel = PropertiesUtil.ZCProperties.isOnPremiseVersion() ? "zc.onpremise.appsettings.license" : "zc.upgrade.name";
    	// featureType must be present, since JSONObject.get throws JSONException for a missing
    	// key.
    	if (featureDetails.get("featureType").toString().equals(AccountProfile.ZC_FEATURE))
    	{    		
    		getFeatureBasedContent(featureDetails);
        }
    	else if (featureDetails.get("featureType").toString().equals(AccountProfile.ZC_LIMIT))
    	{   		
    		getLimitBasedContent(featureDetails);
    	}
    	featureDetails.put("sharedByDisp",IAMEncoder.encodeHTML((String)request.getAttribute("sharedByDisp")));
        featureDetails.put("serviceName", DataModelConstants.SERVICENAME);
        featureDetails.put("translate", AccountProfile.getFTLTranslator(request));  
        featureDetails.put("upgradeLabel", upgradeLabel);
        featureDetails.put("sales_emailid", DataModelConstants.SALES_EMAILID);
        // A missing isOrg attribute counts as a non-organization account, for which
        // isSubscriptionPermited checks super admin.
        boolean isOrg = (request.getAttribute("isOrg")!=null ? (boolean)request.getAttribute("isOrg") : false);
        String loginUserEmail = (String) request.getAttribute("loginUserEmail");
        boolean isSubscriptionPermited = AccountProfile.isSubscriptionPermited(isOrg, loginUserEmail);
        featureDetails.put("isSubscriptionPermited", isSubscriptionPermited);
        // sharedUserMsg is set only when the user may not subscribe, so the template sees it only
        // in that case.
        if(!isSubscriptionPermited){
        	featureDetails.put("sharedUserMsg", "zc.accountsetup.builder.upgradeplan.usermessage");
        }
    	// A new Configuration is created per call, so its template cache is not reused between
    	// calls.
    	Configuration configuration= new Configuration();
    	configuration.setTemplateLoader(new FileTemplateLoader(new File(AccountProfile.UPGRADE_FTL_FILE_PATH)));
    	Template template = configuration.getTemplate(AccountProfile.COMMON_FTL_FILE);
    	// featureDetails is the data model; output goes to the StringWriter whose text is
    	// returned.
    	template.process(featureDetails, out);
    	
    	return out.toString();
    }    
    
    /**
     * Returns the directive put in the data model as translate. It reads key, optional type and
     * optional locale parameters. The locale falls back to the request's locale and then English,
     * and the type to Miscellaneous. It writes the HTML-encoded translation and then renders any
     * nested body after it; a missing key parameter becomes the text null through String.valueOf.
     */
    public static TemplateDirectiveModel getFTLTranslator(final HttpServletRequest request)
    {
        return new TemplateDirectiveModel()
        {
            public void execute(final Environment env, final Map map, final TemplateModel[] modelArr, final TemplateDirectiveBody body) throws TemplateException, IOException {
                final String name = String.valueOf(map.get("key"));
                String type = (map.get("type") != null) ? String.valueOf(map.get("type")) : null;
                Locale locale = null;
                if (map.get("locale") != null) {
                    locale = new Locale(String.valueOf(map.get("locale")));
                }
                else {
                	locale = request.getLocale();
                }
                if (locale == null) {
                    locale = Locale.ENGLISH;
                }
                if (type == null) {
                    type = "Miscellaneous";
                }
                final Writer out = env.getOut();
                out.write(AccountProfile.getTranslatedValue(name, type, locale, true));
                if (body != null) {
                    body.render((Writer)out);
                }
            }
        };
    }
    
    /**
     * Joins type and key with a dot, so key zc.upgrade.name with the default type is looked up as
     * Miscellaneous.zc.upgrade.name. The bare key goes as the second argument, with the current
     * user's language and the locale. A current user is required because its language is read.
     * Output is HTML-encoded when encodeHtml is set, which the directive always passes.
     */
    private static String getTranslatedValue(final String key, final String type, final Locale locale,
            final boolean encodeHtml) {
        final Locale l = locale;
        final CreatorUser iamUser = CreatorIAMUtil.getCurrentUser();
        String s = TranslationUtil.getValue(type + "." + key, key, iamUser.getLanguage(), l);
        if (encodeHtml) {
            s = IAMEncoder.encodeHTML(s);
        }
        return s;
    }
    
    /**
     * Maps the feature id in zcFeatureId to message keys for the upgrade template: Header, one or
     * more Description keys, optional ListContent keys, a CSS className and a type of popup or
     * nopopup. Features without a case leave Header, className and type untouched, while
     * ListContent and Description are always set, possibly empty. The same object is modified and
     * returned.
     */
    public static JSONObject getFeatureBasedContent(JSONObject featureDetails) throws JSONException {
		List<String> ListContent = new ArrayList<>();
		List<String> Description = new ArrayList<>();
		Feature feature = Feature.getFeatureFromId(featureDetails.getInt("zcFeatureId"));
		switch(feature) {
		case MANUAL_BACKUP:
			featureDetails.put("Header", "zc.upgrade.backup.content");
			Description.add("zc.upgrade.backup.description");
			ListContent.add("zc.upgrade.backup.usage1");
			ListContent.add("zc.upgrade.backup.usage2");
			ListContent.add("zc.upgrade.backup.usage3");
			ListContent.add("zc.upgrade.backup.usage4");
			featureDetails.put("className", "zc-dem-upgrade-backup");
			featureDetails.put("type", "nopopup");
			break;
		case MULTI_LANGUAGE :
			featureDetails.put("Header", "zc.upgrade.localization.content");
			Description.add("zc.upgrade.localization.description");
			ListContent.add("zc.upgrade.localization.usage1");
			ListContent.add("zc.upgrade.localization.usage2");
			ListContent.add("zc.upgrade.localization.usage3");
			featureDetails.put("className", "zc-dem-upgrade-localization");
			featureDetails.put("type", "nopopup");
			break;
		case CUSTOM_MESSAGES :
			featureDetails.put("Header", "zc.upgrade.contextualmessages.title");
			Description.add("zc.upgrade.contextualmessages.description");
			ListContent.add("zc.upgrade.contextualmessages.step1");
			ListContent.add("zc.upgrade.contextualmessages.step2");
			ListContent.add("zc.upgrade.contextualmessages.step3");
			featureDetails.put("className", "zc-dem-upgrade-contextualmessages");
			featureDetails.put("type", "nopopup");
			break;
		// Scheduled backup has a description only, like custom domain and the two email features,
		// so ListContent stays empty.
		case SCHEDULED_APP_BACKUP :
			featureDetails.put("Header", "zc.upgrade.scheduled.backup.content");
			Description.add("zc.upgrade.scheduled.backup.description");
			featureDetails.put("className", "zc-dem-upgrade-schedule-backup");
			featureDetails.put("type", "popup");
			break;
		case CUSTOMERPORTAL :
			featureDetails.put("Header", "zc.upgrade.customerportal.content");
			Description.add("zc.upgrade.customerportal.description");
			ListContent.add("zc.upgrade.customerportal.usage1");
			ListContent.add("zc.upgrade.customerportal.usage2");
			ListContent.add("zc.upgrade.customerportal.usage3");
			featureDetails.put("className", "zc-dem-upgrade-customerportal");
			featureDetails.put("type", "nopopup");
			break;
		case SANDBOX :
			featureDetails.put("Header", "zc.upgrade.sandbox.content");
			Description.add("zc.upgrade.sandbox.description");
			ListContent.add("zc.upgrade.sandbox.usage1");
			ListContent.add("zc.upgrade.sandbox.usage2");
			ListContent.add("zc.upgrade.sandbox.usage3");
			featureDetails.put("className", "zc-dem-upgrade-sandbox");
			featureDetails.put("type", "nopopup");
			break;
		case IPA_AND_APK_FILES :
			featureDetails.put("Header", "zc.upgrade.mobiledownload.content");
			Description.add("zc.upgrade.mobiledownload.description");
			ListContent.add("zc.upgrade.mobiledownload.makeavailable");
			ListContent.add("zc.upgrade.mobiledownload.mdmdistribute");
			ListContent.add("zc.upgrade.mobiledownload.emaillinkdistribute");
			ListContent.add("zc.upgrade.mobiledownload.rebrandedapp");
			featureDetails.put("className", "zc-dem-upgrade-mobile-download");
			featureDetails.put("type", "nopopup");
			break;
		case REBRANDING :
			featureDetails.put("Header", "zc.upgrade.rebranding.content");
			Description.add("zc.upgrade.rebranding.description");
			ListContent.add("zc.upgrade.rebranding.uploadlogo");
			ListContent.add("zc.upgrade.rebranding.redirectonclick");
			ListContent.add("zc.upgrade.rebranding.redirectaftersignout");
			featureDetails.put("className", "zc-dem-upgrade-rebranding");
			featureDetails.put("type", "nopopup");
			break;
		case PAYMENT_GATEWAY :
			featureDetails.put("Header", "zc.upgrade.paymentgateway.content");
			Description.add("zc.upgrade.paymentgateway.description");
			ListContent.add("zc.upgrade.paymentgateway.configuregateway");
			ListContent.add("zc.upgrade.paymentgateway.configureactions");
			ListContent.add("zc.upgrade.paymentgateway.examples");
			featureDetails.put("className", "zc-dem-upgrade-payment-gateway");
			featureDetails.put("type", "popup");
			break;
		case SCHEDULER_FEATURE :
			featureDetails.put("Header", "zc.upgrade.schedule.content");
			Description.add("zc.upgrade.schedule.description");
			ListContent.add("zc.upgrade.schedule.configureactions");
			ListContent.add("zc.upgrade.schedule.executeactions");
			ListContent.add("zc.upgrade.schedule.examples");
			featureDetails.put("className", "zc-dem-upgrade-schedule-workflow");
			featureDetails.put("type", "popup");
			break;
		case CUSTOM_DOMAIN :
			featureDetails.put("Header", "zc.upgrade.customdomain.content");
			Description.add("zc.upgrade.customdomain.description");
			featureDetails.put("className", "zc-dem-upgrade-customdomain");
			featureDetails.put("type", "popup");
			break;
		// Record audit is the one case with two Description keys.
		case FORM_LEVEL_RECORD_AUDIT :
			featureDetails.put("Header", "zc.upgrade.recordaudit.content");
			Description.add("zc.upgrade.recordaudit.description");
			Description.add("zc.upgrade.recordaudit.activitylogs");
			featureDetails.put("className", "zc-dem-upgrade-recordaudit");
			featureDetails.put("type", "nopopup");
			break;
		case MOBILE_SDK :
			featureDetails.put("Header", "zc.upgrade.mobilesdk.content");
			Description.add("zc.upgrade.mobilesdk.description");
			ListContent.add("zc.upgrade.mobilesdk.buildfeature");
			ListContent.add("zc.upgrade.mobilesdk.customui");
			featureDetails.put("className", "zc-dem-upgrade-mobile-sdk");
			featureDetails.put("type", "nopopup");
			break;			
		case EMAIL_VERIFICATION :
			featureDetails.put("Header", "zc.accountsetup.builder.emailmanagement.upgradenotificationheader");
			Description.add("zc.accountsetup.builder.emailmanagement.upgrade.description");
			featureDetails.put("className", "zc-dem-upgrade-emailverify");
			featureDetails.put("type", "nopopup");
			break;
		case DOMAIN_AUTHENTICATION :
			featureDetails.put("Header", "zc.accountsetup.builder.domainauthentication.upgradenotificationheader");
			Description.add("zc.accountsetup.builder.domainauthentication.upgrade.description");
			featureDetails.put("className", "zc-dem-upgrade-emaildomain");
			featureDetails.put("type", "nopopup");
			break;
		case WIDGETS :
			featureDetails.put("Header", "zc.upgrade.widgets.title");
			Description.add("zc.upgrade.widgets.description");
			ListContent.add("zc.upgrade.widgets.step1");
			ListContent.add("zc.upgrade.widgets.step2");
			ListContent.add("zc.upgrade.widgets.step3");
			featureDetails.put("className", "zc-dem-upgrade-widgets");
			featureDetails.put("type", "nopopup");
			break;
		}
		featureDetails.put("ListContent", ListContent);
		featureDetails.put("Description", Description);
		return featureDetails;
    }
    
    /**
     * Same scheme as getFeatureBasedContent but resolved by Limit.getLimit from the same
     * zcFeatureId entry; every limit case sets a description and no list, and all use the popup
     * type.
     */
    public static JSONObject getLimitBasedContent(JSONObject featureDetails) throws JSONException {
 		List<String> ListContent = new ArrayList<>();
 		List<String> Description = new ArrayList<>();
 		int limitId = featureDetails.getInt("zcFeatureId");
 		switch(Limit.getLimit(limitId)) {
 		case USERS :
 			featureDetails.put("Header", "zc.upgrade.users.content");
 			Description.add("zc.upgrade.users.description");
 			featureDetails.put("className", "zc-dem-upgrade-userlimit");
 			featureDetails.put("type", "popup");
 			break;
 		case PROFILES :
 			featureDetails.put("Header", "zc.upgrade.profile.content");
 			Description.add("zc.upgrade.profile.description");
 			featureDetails.put("className", "zc-dem-upgrade-profilelimit");
 			featureDetails.put("type", "popup");
 			break;
 		case PORTAL_PROFILES :
 			featureDetails.put("Header", "zc.upgrade.portalprofile.content");
 			Description.add("zc.upgrade.portalprofile.description");
 			featureDetails.put("className", "zc-dem-upgrade-portalprofile");
 			featureDetails.put("type", "popup");
 			break;
 		case ROLES :
 			featureDetails.put("Header", "zc.upgrade.roles.content");
 			Description.add("zc.upgrade.roles.description");
 			featureDetails.put("type", "popup");
 			featureDetails.put("className", "zc-dem-upgrade-roles");
 			break;
 		case CUSTOMERS :
 			featureDetails.put("Header", "zc.upgrade.addcustomer.content");
 			Description.add("zc.upgrade.addcustomer.description");
 			featureDetails.put("className", "zc-dem-upgrade-addcustomer");
 			featureDetails.put("type", "popup");
 			break;
 		case APPS :
 			featureDetails.put("Header", "zc.upgrade.maxapplimit.content");
 			Description.add("zc.upgrade.maxapplimit.description");
 			featureDetails.put("className", "zc-dem-upgrade-applimit");
 			featureDetails.put("type", "popup");
 			break;
		case EMAIL_VERIFICATION :
			featureDetails.put("Header", "zc.accountsetup.builder.emailmanagement.emaillimit.header");
			Description.add("zc.accountsetup.builder.emailmanagement.emaillimit.description");
			featureDetails.put("className", "zc-dem-upgrade-verifiedemail-limit");
			featureDetails.put("type", "popup");
			break;
		case DOMAIN_AUTHENTICATION :
			featureDetails.put("Header", "zc.accountsetup.builder.domainauthentication.domainlimit.header");
			Description.add("zc.accountsetup.builder.domainauthentication.domainlimit.description");
			featureDetails.put("className", "zc-dem-upgrade-domainlimit");
			featureDetails.put("type", "popup");
			break;
 		}
 		featureDetails.put("ListContent", ListContent);
 		featureDetails.put("Description", Description);
 		return featureDetails;
     }
    public static boolean isCRMTrackingEnabledForCurrentSetup(){
    	// Setup names for which CRM tracking is on; the list is rebuilt on every call.
    	List<String> setupList = new ArrayList<String>();
    	setupList.add("us");
    	setupList.add("in");
    	setupList.add("eu");
    	setupList.add("cn");
    	setupList.add("au");
    	setupList.add("local");
    	return setupList.contains(DataModelConstants.ZC_SETUPNAME);
    }
    
    /**
     * v5 for on-premise builds, v6 otherwise.
     */
    public static String getPricingVersion(){
    	String pricingVersion = PropertiesUtil.ZCProperties.isOnPremiseVersion()? "v5":"v6";
    	return pricingVersion;
    }
    
    /**
     * Creates default usage entries for record count and then file usage; the second is not
     * attempted if the first throws.
     */
    public static void makeDefaultEntries() throws DataAccessException,MissingMetaObjectException,Exception{
	RecordCountOperation.getInstance().makeDefaultEntry();
	FileUsageOperation.getInstance().makeDefaultEntry();
    }
    
    /**
     * Same as the no-argument version for an explicit space id, logged first; a null spaceId
     * throws in concat before any entry is made.
     */
    public static void makeDefaultEntries(String spaceId) throws DataAccessException,MissingMetaObjectException,Exception{
    	    	LOGGER.log(Level.INFO, "AccountProfile.makeDefaultEntries()".concat(spaceId));
	RecordCountOperation.getInstance().makeDefaultEntry(spaceId);
	FileUsageOperation.getInstance().makeDefaultEntry(spaceId);
    }
    
    /**
     * Errors count as roles disabled.
     */
    public static boolean isRolesEnabled(){
	boolean retVal = false;
	try{
		retVal = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.ROLES_PERMISSION);
	}
	catch(Exception e){
	LOGGER.log(Level.SEVERE,e.getMessage(),e);
	}
	return retVal;
	}
	/**
	 * Only limits with bucket type 0 are accepted, and others throw. The current plan's service
	 * entity gets the plan's USERS maximum as its user count before PricingUtil compares it with
	 * the plan's maximum for limitObj.
	 */
	public static boolean isHigherPlan(Limit limitObj) throws Exception{
	
		if (limitObj.getBucketType() != 0) {
			throw new Exception("ONLY ACCOUNT LEVEL LIMIT SUPPORTED "
					+ limitObj.getLimitName());
		}
		
		ServicePlanEntity creatorService = ServicePlanEntity.getServiceEntity(
				PricingConstants.Service.CREATOR, ZCPlanMeta.getInstance().getCurrentPlanNo());
		creatorService.setUserCount(ZCPlanMeta.getInstance().getMaxLimit(
				Limit.USERS));
		return PricingUtil.isHigherPlan(creatorService, limitObj, ZCPlanMeta.getInstance().getMaxLimit(limitObj));
	
	}
    
    /**
     * A non-numeric zid or any lookup error yields false; only the message is logged, not the
     * stack trace.
     */
    public static boolean isAccountMarkedForDeletion(String zid){
    	boolean retVal = false;
    	try{
		PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
		Long creatoruserid = pMmbi.getCreatorUserIdByZid(Long.parseLong(zid));
		if(creatoruserid != null)
		{
			ZIDDetails zidDetails = pMmbi.getZIDDetailsByCreatorUserID(creatoruserid);
			retVal = (zidDetails != null && zidDetails.getIsMarkedForDeleted()) ;
		}
		}
		catch(Exception e)
		{
			LOGGER.severe(e.getMessage());
		}
		return retVal;
    }
    
    /**
     * Sends bodyContent as plain text from the community manager address to one recipient. A
     * response with an error entry and any exception are only logged, so the caller gets no
     * failure signal.
     */
    public static void sendMailToAddRecord(String zid, String toAddr, String bodyContent)
	{
    	ServiceDetailsImpl serviceDetailsImpl = ServiceDetailsImpl.getInstance();
    	try{
        Mail mail = serviceDetailsImpl.getMailInstance(DataModelConstants.COMMUNITYMANAGER_FROM_EMAIL, Arrays.asList(toAddr),null);
        mail.setMessage(bodyContent, Mail.ContentType.TEXT);
		mail.setMailType(3);
		JSONObject respObj = mail.send();
		if(respObj.has("error")){
		LOGGER.log(Level.SEVERE,"PRIORITY SUPPORT TRACKING EMAIL NOT SENT : "); 				
		}
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE,"PRIORITY SUPPORT TRACKING EMAIL NOT SENT : "+zid, e);		
		}
	}
    
    /**
     * Unlike isCloudFunctionRestricted, an exception from the connect-account or feature check
     * propagates. A connect account is restricted unless feature 534 is enabled, while the
     * checkout-restricted setup and on-premise are restricted in every case.
     */
    public static boolean isC5PaymentRestricted() throws Exception{
    return isCheckoutRestrictedDC() || ZohoCreatorUtil.IS_ONPREMISE || (SpaceUtil.isConnectAccount() && !FeatureUtil.isFeatureEnabled(534));
    }
    
    public static boolean isCheckoutRestrictedDC(){
    return checkoutRestrictedDC.contains(DataModelConstants.ZC_SETUPNAME);
    }
    
    /**
     * Needs both: cloud functions not restricted for the deployment and ZCLOUD_FUNCTION enabled
     * for the current plan.
     */
    public static boolean isZCloudFunctionEnabled(){
    	return !AccountProfile.isCloudFunctionRestricted() && ZCPlanMeta.getInstance().isFeatureEnabled(Feature.ZCLOUD_FUNCTION);
    }
    
    public static List<String> getCorpDomains(){
    	return corpSenderDomains;
    }
    
    /**
     * Store URLs are off in the cn and dev setups.
     */
    public static boolean isStoreUrlSupported(){
    	return !(DataModelConstants.ZC_SETUPNAME.equals("cn") || DataModelConstants.ZC_SETUPNAME.equals("dev")); 
    }
    
    /**
     * Turns stored add-on details into a map from AddOn key to quantity; keys that resolve to no
     * add-on are dropped, and an empty object gives an empty map. Values must be readable as
     * longs, or getLong throws JSONException.
     */
    public static Map<Integer,Long> getStoreAddonMap(ZuidVsPlanNew zuidVsPlan) throws Exception{  	
    	  Map<Integer,Long> addonMap = new HashMap<>();
  		  JSONObject addonObj = zuidVsPlan.getAddonDetails();
  		  if(addonObj.length() > 0){
  		   // keys are either numeric add-on ids or creator add-on names
  		   boolean isNumber = false, flag = false;
			// The first key is always tried as a number. If it parses, later keys are parsed as
			// numbers too and fall back to name lookup only on NumberFormatException. If it fails,
			// isNumber stays false and flag becomes true, so later keys go straight to name
			// lookup. For keys "12" then "x", "12" goes through getAddOn and "x" is looked up by
			// name after parsing fails.
			for (Iterator<String> addonkeyItr = addonObj.keys(); addonkeyItr.hasNext();) {
				String addonkey = addonkeyItr.next();
				Long addonvalue = addonObj.getLong(addonkey);
				PricingConstants.AddOn addon = null;
				try{
					if (!isNumber && flag) {
						addon = PricingConstants.AddOn.getAddOnFromCreatorName(addonkey);
					} else {
						int addonKey = Integer.parseInt(addonkey);
						addon = PricingConstants.AddOn.getAddOn(addonKey);
						isNumber = true;
					}
				} catch (NumberFormatException e) {
					addon = PricingConstants.AddOn.getAddOnFromCreatorName(addonkey);
				}
				if (addon != null) {
					// Two keys resolving to the same add-on leave the value of whichever comes
					// later in iteration order.
					addonMap.put(addon.getKey(), addonvalue);
				}
				flag = true;
			}
  		  }
  		  return addonMap;
    }
    
    /**
     * Returns null when publishing is allowed, otherwise a message key. A maximum of 0 means not
     * available and -1 means unlimited. With max 5, used 5 or more gives the limit-exceeded key,
     * while used 3 gives null.
     */
    public static String getWebComponentLimitMsg(int planNo)
	{
		String publishErrorString = null;
		long max = AccountProfile.getMaxWebComponentsAllowd();
		long used = AppCreatorUtil.getUsedWebComponents();
		if(max==0){
			publishErrorString =  "zc.settings.publishcomponent";
		}
		else if(((max-used)<=0) && (max!=-1))
		{
			publishErrorString = "zc.settings.publishcomponentlimitexceed";
		}
		return publishErrorString;
	}
    
    /**
     * True for any plan known to Config.getPlanDetails, whatever its settings.
     */
    public static boolean isPortalUserLimitEnabled(int planNo) {
	PlanConfig plan = Config.getPlanDetails(planNo);
	return plan != null;
    }
    /**
     * Only plans from Config.getPlanDetails with version v3, v5 or v7 qualify; unknown plans do
     * not.
     */
    public static boolean isCustomDomainEnabled(int planNo) {
    	PlanConfig plan = Config.getPlanDetails(planNo);	
    	return plan != null && ("v3".equals(plan.getVersion()) || "v5".equals(plan.getVersion()) || "v7".equals(plan.getVersion()));
    }
    
    /**
     * Null or empty inputs are logged as EMPTY. The creator version is looked up only when
     * sharedBy is given, and it stays EMPTY on error, including a non-numeric sharedBy.
     */
    public static void trackingLogs(String subscriptionaccessfrom, String sharedBy){		
    	subscriptionaccessfrom = (subscriptionaccessfrom!=null && !"".equals(subscriptionaccessfrom))?subscriptionaccessfrom:"EMPTY";
    	String accountVersion = "EMPTY";
    	if(sharedBy!=null && !"".equals(sharedBy)){
    		try{
    			accountVersion = UpdatePlanImpl.getInstance(sharedBy).getCreatorVersion(Long.parseLong(sharedBy));    		
    		}catch(Exception ex){
        		LOGGER.log(Level.SEVERE, "ACCOUNTPROFILE - CREATORVERSION :: "+sharedBy, ex);
        	}    		
    	}    	
    	LOGGER.severe("SUBSCRIPTION LINK ACCESS FROM :: "+accountVersion+" :: "+subscriptionaccessfrom+" :: "+sharedBy);
	
    }
    
    /**
     * Takes the plan, subscriptionaccessfrom and remote address from the request and delegates.
     */
    public static String getSubscriptionUrl(String sharedBy, HttpServletRequest req, int planNo) throws Exception{
    	StoreUrlInfo storeUrlInfo = new StoreUrlInfo(req.getParameter("plan"),req.getRemoteAddr(),req.getParameter("subscriptionaccessfrom"));    	
    	return AccountProfile.getSubscriptionUrl(sharedBy, planNo,storeUrlInfo);
    }
    
    /**
     * In the dev setup PRICING_URL is returned with no tracking. Elsewhere, an organization that
     * lets the user change subscription gets its redirect URL. Otherwise a store URL is built with
     * the sharer id encrypted as customId.
     */
    public static String getSubscriptionUrl(String sharedBy, int planNo, StoreUrlInfo storeUrlInfo) throws Exception{
		String planUrl = DataModelConstants.PRICING_URL;
    	if(!DataModelConstants.ZC_SETUPNAME.equals("dev")){
    	    AccountProfile.trackingLogs(storeUrlInfo.getSubscriptionAccessFrom(), sharedBy);
    	    ZohoOneOrg zorg = ZohoOneUtil.getCurrentZohoOneOrg();
    	    // The logged-in user's ZUID is preferred; without a login, sharedBy must be numeric or
    	    // parseLong throws.
    	    Long zuid = (AppCreatorUtil.getLoginUserZuid() != null)?Long.parseLong(AppCreatorUtil.getLoginUserZuid()):Long.parseLong(sharedBy);
    	    boolean canChangeSubscriptionLink = (zorg != null && zorg.canChangeSubscription(zuid));
    	    if(canChangeSubscriptionLink){    	
    	    planUrl = ZohoOneUtil.getRedirectURL(zorg.getOrgId(), "subscription", "ZohoCreator", null);
    	    }else{
    	    int selectedPlan = -1;    	    
    	    String paramPlanStr = storeUrlInfo.getPlan();
    	    // A requested plan is used only if it is paid, and a non-numeric value throws
    	    // NumberFormatException. Without one, a trial current plan selects its paid
    	    // counterpart from ZCPricingConfig.
    	    if (paramPlanStr != null && !"".equals(paramPlanStr)) {
    		int paramPlanInt = Integer.parseInt(paramPlanStr);
    		selectedPlan = (isPaidPlan(paramPlanInt)) ? paramPlanInt : selectedPlan;
    	    }    	    
    	    PlanConfig planObj = Config.getPlanDetails(planNo);
    	    if (selectedPlan == -1 && planObj != null && planObj.isTrialPlan()) {
    		selectedPlan = ZCPricingConfig.getInstance().getPaidPlanForTrial(planObj.getCreatorPlanId());
    	    }    	    
			String encryptedVal = CreatorEncryptAgent.encryptCommonKey(CreatorEncryptAgent.ServiceKey.STOREHANDLER,  "ZohoPayments", sharedBy, true);    		
    		LOGGER.log(Level.SEVERE,"SUBSCRIPTION VERSION sharedBy:{0} ::SELECTEDPLAN:{1} ::  ENCRYPTED:{2} ", new Object[]{sharedBy, selectedPlan, encryptedVal});    		
    		planUrl = DataModelConstants.STOREURL + "/html/store/index.html#subscription?serviceId="+AccountProfile.STORE_SERVICE_ID+"&customId="+encryptedVal;
    		// With a selected plan, a yearly subscription is populated in the store, and its id is
    		// appended only when the response has result success and an id other than -1; any
    		// other response leaves the plain store URL.
    		if(selectedPlan!=-1){			
    			JSONObject subscriptionDetails = new JSONObject();
    			subscriptionDetails.put("planid", PricingUtil.getStorePlanID(selectedPlan));
    			subscriptionDetails.put("frequency", PricingUtil.PlanDuration.YEARLY_PAYMENT.getStorePayPeriod());
    			JSONObject subscriptionObj = new JSONObject();
    			subscriptionObj.put("serviceid", STORE_SERVICE_ID);
    			subscriptionObj.put("zuid", ZohoCreatorUtil.getLoginUserZuid());
    			subscriptionObj.put("zId", sharedBy);
    			subscriptionObj.put("subscription", subscriptionDetails);
				subscriptionObj.put("remoteuserip", storeUrlInfo.getRemoteAddress());
    			JSONObject responseJson = ZCStore.getInstance().populateSubscription(subscriptionObj);
    			if(responseJson.has("result") && "success".equals(responseJson.get("result"))){
    				long subscriptionId = responseJson.getLong("id");
    				planUrl = (subscriptionId!=-1L) ? planUrl + "&subscriptionId="+subscriptionId : planUrl;
    			}
    		}    		
    	    }
    	}    	
    	return planUrl;
        }             

    /**
     * Computes a limit's maximum from the current plan, plan period and store add-ons through
     * PlanEntityGenerator; bucket type 0 uses the overload without a bucket. Any failure returns
     * 0.
     */
    public static long getMaxLimitFromPlanGenerator(Limit limit, int bucketType) {
		long maxValue = 0;

		try {
			Map<String, Long> storeAddonMap = ZCPlanMeta.getInstance().getAddOnMap();
			int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
			String planPeriod = ZCPlanMeta.getInstance().getPlanperiod();

			ServicePlanEntity spe = ServicePlanEntity.getServiceEntity(PricingConstants.Service.CREATOR, planNo);
			PlanEntityGenerator planGenerator = new PlanEntityGenerator(spe,PricingUtil.PlanDuration.getPlanDuration(planPeriod),storeAddonMap);

			if (bucketType == 0) {
				maxValue = planGenerator.getMaxLimt(limit);
			} else {
				maxValue = planGenerator.getMaxLimt(limit, bucketType);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "ACCOUNTPROFILE GETMAXLIMITFROMPLANGENERATOR : ", e);
		}
		return maxValue;
	}
	
	/**
	 * Six deluge task limits get PER_DAY_LIMIT, schedules and SMS PER_MONTH_LIMIT, and workflow
	 * statements PER_EXECUTION_LIMIT. Every other limit gets PER_SCOPE_LIMIT.
	 */
	public static int getResetInterval(Limit limit){
		int resetInterval = 0;
		switch (limit){
		    case EMAILS :
		    case INTEGRATION_APIS :
		    case WEBHOOKS : 
		    case DEVELOPER_API : 
		    case ZCLOUD_FUNCTION : 
		    case SERVICE_API :
			resetInterval = AccountProfile.PER_DAY_LIMIT;
			break;
		    case SCHEDULES :
		    case SMS :
			resetInterval = AccountProfile.PER_MONTH_LIMIT;
			break;
		    case WORKFLOW_STATEMENTS :
			resetInterval = AccountProfile.PER_EXECUTION_LIMIT;
			break;
		    default :
			resetInterval = AccountProfile.PER_SCOPE_LIMIT;
			break;
		}		
		return resetInterval;
	}
	
	/**
	 * Paid plans start as Classic Support and others as Basic Support. An add-on with quantity
	 * exactly 1 overrides this with the add-on's creator name, premium support checked before
	 * enterprise, so premium wins when both are present.
	 */
	public static String getSupportPlan() throws Exception{
    	ZCPlanMeta planMeta=ZCPlanMeta.getInstance();
    	String supportPlan=planMeta.isPaidPlan()?"Classic Support":"Basic Support";
		Map<Integer, Long> addOnmap=planMeta.getAddOnMap(0);
		if(addOnmap.containsKey(PricingConstants.AddOn.PREMIUM_SUPPORT.getKey()) && addOnmap.get(PricingConstants.AddOn.PREMIUM_SUPPORT.getKey())==1){
		    supportPlan=PricingConstants.AddOn.PREMIUM_SUPPORT.getCreatorName();
		}else if(addOnmap.containsKey(PricingConstants.AddOn.ENTERPRISE_SUPPORT.getKey()) && addOnmap.get(PricingConstants.AddOn.ENTERPRISE_SUPPORT.getKey())==1){
		    supportPlan=PricingConstants.AddOn.ENTERPRISE_SUPPORT.getCreatorName();
		}
		return supportPlan;
	}


    /**
     * Inner class holding only string constants: the payment_callback table name and its column
     * names.
     */
    public final class PAYMENT_CALLBACK_COLUMNS {

	public static final String TABLE = "payment_callback";

	public static final String SCOPE_ID = "scope_id";

	public static final String PAYMENT_ID = "payment_id";

	public static final String FORM_ID = "form_id";

	public static final String PAYMENT_CONFIG_ID = "payment_config_id";

	public static final String RECORD_ID = "record_id";

	public static final String REDIRECT_URL = "redirect_url";

	public static final String IS_MOBILE = "is_mobile";
    }
	
	}
