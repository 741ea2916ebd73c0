/*
 * Holds the pricing and plan rules for a workspace (scope). It keeps read-only lookup tables built
 * once in the static initializer, and plan and feature checks that mostly read the current plan
 * through ZCPlanMeta. Scopes without a created workspace keep their plan as JSON in the
 * ZUID_VS_PLAN column of Account_Properties, which several helpers read or rewrite before clearing
 * the related public-user caches. Upgrade screens go through executeFTLFile, which adds
 * translation keys for a feature or limit to a JSON and renders it with a FreeMarker template.
 * getUpgradeCTAContent pairs the current plan with the plans above it through the private Plan and
 * PlanHierarchy enums. Other helpers build store subscription URLs, move a scope onto the DCM
 * helper plan or back to free, and record complimentary access.
 */
package com.zoho.creator.pricing;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.adventnet.appcreator.wel.execute.ServiceDetailsImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants;
import com.zoho.creator.authz.accountdeletion.workspaces.InactiveStateWorkspaceInfo;
import com.zoho.creator.authz.accountdeletion.workspaces.WorkspaceInfo;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.ZCTransactionDetails;
import com.zoho.creator.iengine.integrator.directory.SubscriptionIntegrator;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.impl.ZCStoreImpl;
import com.zoho.creator.pricing.meta.AddOn;
import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.meta.entity.CreatorPlanEntityImpl;
import com.zoho.creator.pricing.operation.AddOnOperation;
import com.zoho.creator.pricing.usagelimit.UsageLimit;
import com.zoho.creator.pricing.util.Config;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.util.StoreUrlInfo;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.pricing.wrapper.ZCStore;
import com.zoho.creator.service.util.ServicePaymentUtil;
import com.zoho.deluge.mail.Mail;
import com.zoho.zcpi.pricing.constants.PricingConstants;
import com.zoho.zcpi.pricing.dto.AddOnObject;
import com.zoho.zcpi.pricing.dto.ZCTransObject;
import com.zoho.zcpi.pricing.entity.ServicePlanEntity;
import com.zoho.zcpi.pricing.meta.PlanConfig;
import com.zoho.zcpi.pricing.meta.PlanConfigHolder;
import com.zoho.zcpi.pricing.meta.TransType;
import com.zoho.zcpi.pricing.processor.PlanEntityGenerator;
import com.zoho.zcpi.pricing.util.PricingConfig;
import com.zoho.zcpi.service.wrapper.ServiceHandler;
import com.zoho.zcpi.service.wrapper.ZCPricingConfig;
import com.zoho.zohoone.ZohoOneAPIUtil;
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
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and kept in static tables that the static initializer fills once per
 * class load, so there is no per-instance state.
 */
public class AccountProfile {
    private static final Logger LOGGER = Logger.getLogger(AccountProfile.class.getName());
    public static final int ALLOWED = 1;
    public static final int DENIED = 0;
    /**
     * Service id sent to the store. getSubscriptionUrl puts it in the serviceId query parameter
     * and also in the request body it passes to populateSubscription.
     */
    public static final int STORE_SERVICE_ID = 901;
    /**
     * Values of the featureType key in the JSON passed to executeFTLFile; they pick
     * getFeatureBasedContent or getLimitBasedContent.
     */
    public static final String ZC_FEATURE = "ZC_FEATURE";
    public static final String ZC_LIMIT = "ZC_LIMIT";
    /**
     * Template name that executeFTLFile loads from the UPGRADE_FTL_FILE_PATH directory.
     */
    public static final String COMMON_FTL_FILE = "feature_upgrade.ftl";
    
    /**
     * Key names of the JSON built by getUpgradeCTAContent. The fields are private, but the outer
     * class can still read them because this is a nested class.
     */
    public final class UpgradeCTAConstants {
	
	private static final String UPGRADE_POPUP = "upgrade_popup";
	private static final String PLAN_TYPE = "plan_type";
	private static final String FIRST_PLAN_NAME = "first_plan_name";
	private static final String NEXT_PLAN_NAME = "next_plan_name";
	
	private static final String FEATURE_HEADERS = "feature_headers";
	private static final String FIRST_PLAN_FEATURES = "first_plan_features";
	private static final String NEXT_PLAN_FEATURES = "next_plan_features";
	
	private static final String PURCHASE_URL = "purchase_url";
	
	private static final String FIRST_BUNDLE_PLAN_ID = "first_bundle_plan_id";
	private static final String NEXT_BUNDLE_PLAN_ID = "next_bundle_plan_id";
	private static final String ENTERPRISE_PLAN_ID = "enterprise_plan_id";
	
	private static final String CURRENT_USERS = "current_users";
	
    }
    
    /**
     * Names of the payment_callback table and its columns, kept as string constants.
     */
    public final class PAYMENT_CALLBACK_COLUMNS {

	public static final  String TABLE = "payment_callback";
	public static final  String SCOPE_ID = "scope_id";
	public static final  String PAYMENT_ID = "payment_id";
	public static final  String FORM_ID = "form_id";
	public static final  String PAYMENT_CONFIG_ID = "payment_config_id";
	public static final  String RECORD_ID = "record_id";
	public static final  String REDIRECT_URL = "redirect_url";
	public static final  String IS_MOBILE = "is_mobile";
	
    }
    
    /**
     * Directory holding the upgrade templates: classes/template/upgrade under the context home. It
     * ends with a separator, and executeFTLFile's FileTemplateLoader resolves COMMON_FTL_FILE
     * against it.
     */
    public static final String UPGRADE_FTL_FILE_PATH = ConfigUtil.getContextHome()+File.separator+ "classes" + File.separator +"template"+File.separator+"upgrade"+File.separator;
    
    /**
     * Reset-interval codes that getResetInterval returns for each Limit. PER_SCOPE_LIMIT is its
     * default for every limit it does not list.
     */
    public static final int PER_SCOPE_LIMIT     = 0;
    public static final int PER_MONTH_LIMIT     = 1;
    public static final int PER_DAY_LIMIT       = 2;
    public static final int PER_EXECUTION_LIMIT = 3;

    /**
     * Feature ids returned by getResetFeatureList; the static block puts only the email
     * verification feature in it.
     */
    private static List <Integer> resetfeature = null;
    /**
     * Plan numbers that isCreatorOnlyBundlePlan checks the scope's current plan against.
     */
    private static List <Integer> creatorOnlyBundlePlans = null;
    /**
     * Limits that isCurrentUsageTrackingLimit reports as tracked by current usage.
     */
    private static List<Limit> currentUsageTrackingLimits = null;
    /**
     * Limits that isResetLimit reports as resettable Deluge task limits.
     */
    private static List <Limit> delugeTask = null;
    /**
     * Sender domains read from the rebrand setting in the static block and returned by
     * getCorpDomains.
     */
    private static List <String> corpSenderDomains = new ArrayList<>();
    /**
     * Maps a Creator plan number to its bundle plan id. isBundlePlan, getBundlePlanId, switchTrial
     * and getUpgradeCTAContent all read it.
     */
    private static Map<Integer,Integer> bundlePlanIDs = new HashMap<>();
    /**
     * A LinkedHashMap, so getToolSupportedServices hands back the tools in the order they are put
     * here, with Creator first.
     */
    private static Map <String,PricingConstants.Service> toolSupportedServices = new LinkedHashMap <> ();
    static {
	toolSupportedServices.put("Creator", PricingConstants.Service.CREATOR);
	toolSupportedServices.put("Bookings", PricingConstants.Service.BOOKINGS);
	toolSupportedServices.put("C1_Payroll", PricingConstants.Service.C1_PAYROLL);
	toolSupportedServices.put("C1_Procurement", PricingConstants.Service.C1_PROCUREMENT);
	// Each collection is filled and then replaced by an unmodifiable view. Any later add or put
	// through the getters throws UnsupportedOperationException instead of changing the shared
	// table.
	toolSupportedServices = Collections.unmodifiableMap(toolSupportedServices);

	delugeTask = new ArrayList<>();
	delugeTask.add(Limit.INTEGRATION_APIS);
	delugeTask.add(Limit.SCHEDULES);
	delugeTask.add(Limit.EMAILS);
	delugeTask.add(Limit.SMS);
	delugeTask.add(Limit.WEBHOOKS);
	delugeTask.add(Limit.WORKFLOW_STATEMENTS);
	delugeTask.add(Limit.DEVELOPER_API);
	delugeTask.add(Limit.ZCLOUD_FUNCTION);
	delugeTask.add(Limit.SERVICE_API);
	delugeTask.add(Limit.AI_MODELER_EXECUTION);
	delugeTask.add(Limit.APP_VARIABLE_UPDATES);
	delugeTask.add(Limit.CUSTOM_API);
	delugeTask.add(Limit.BATCH_BLOCKS);
	delugeTask.add(Limit.ASYNC_FUNCTION);
	delugeTask.add(Limit.CREATOR_EMAIL_ALIAS);
	delugeTask = Collections.unmodifiableList(delugeTask);

	resetfeature = new ArrayList<Integer>();
	resetfeature.add(Feature.EMAIL_VERIFICATION.getFeatureId());
	resetfeature = Collections.unmodifiableList(resetfeature);

	// The rebrand value is split on commas only, so spaces around a domain stay part of that list
	// entry.
	String corpDomainsStr = BusinessUtil.getRebrandValForKey("corpSenderDomains");
	corpSenderDomains = Arrays.asList(corpDomainsStr.split(","));
	corpSenderDomains = Collections.unmodifiableList(corpSenderDomains);

	// Each paid plan and each trial plan has its own bundle plan id. FREE is mapped as well, so
	// isBundlePlan is true for the free plan.
	bundlePlanIDs.put(CreatorPlan.PROFESSIONAL_V7.getPlanNo(), 770103);
	bundlePlanIDs.put(CreatorPlan.ULTIMATE_V7.getPlanNo(), 770104);
	bundlePlanIDs.put(CreatorPlan.STANDARD_V8.getPlanNo(), 770106);
	bundlePlanIDs.put(CreatorPlan.PROFESSIONAL_V8.getPlanNo(), 770107);
	bundlePlanIDs.put(CreatorPlan.ENTERPRISE_V8.getPlanNo(), 770108);
	bundlePlanIDs.put(CreatorPlan.PROFESSIONAL_V7_TRIAL.getPlanNo(), 770303);
	bundlePlanIDs.put(CreatorPlan.ULTIMATE_V7_TRIAL.getPlanNo(), 770304);
	bundlePlanIDs.put(CreatorPlan.STANDARD_V8_TRIAL.getPlanNo(), 770305);
	bundlePlanIDs.put(CreatorPlan.PROFESSIONAL_V8_TRIAL.getPlanNo(), 770306);
	bundlePlanIDs.put(CreatorPlan.ENTERPRISE_V8_TRIAL.getPlanNo(), 770307);
	bundlePlanIDs.put(CreatorPlan.FREE.getPlanNo(), 770100);
	bundlePlanIDs = Collections.unmodifiableMap(bundlePlanIDs);

	// Free, the v8 standard and professional plans with their trials, and the two hybrid plans
	// count as Creator-only bundle plans. The enterprise v8 plans are not in this list.
	creatorOnlyBundlePlans = new ArrayList <>();
	creatorOnlyBundlePlans.add(CreatorPlan.FREE.getPlanNo());
	creatorOnlyBundlePlans.add(CreatorPlan.STANDARD_V8.getPlanNo());
	creatorOnlyBundlePlans.add(CreatorPlan.STANDARD_V8_TRIAL.getPlanNo());
	creatorOnlyBundlePlans.add(CreatorPlan.PROFESSIONAL_V8.getPlanNo());
	creatorOnlyBundlePlans.add(CreatorPlan.PROFESSIONAL_V8_TRIAL.getPlanNo());
	creatorOnlyBundlePlans.add(CreatorPlan.HYBRID_DEPLOYMENT_PLAN.getPlanNo());
	creatorOnlyBundlePlans.add(CreatorPlan.ENTERPRISE_HYBRID_PLAN.getPlanNo());
	creatorOnlyBundlePlans = Collections.unmodifiableList(creatorOnlyBundlePlans);

	currentUsageTrackingLimits = new ArrayList<>();
	currentUsageTrackingLimits.add(Limit.RECORDS);
	currentUsageTrackingLimits.add(Limit.FILE_ATTACHMENTS);
	currentUsageTrackingLimits.add(Limit.SUBMITTABLE_USER_BATCH_JOBS);
	currentUsageTrackingLimits.add(Limit.CONCURRENT_RUNNABLE_USER_BATCH_JOBS);
	currentUsageTrackingLimits = Collections.unmodifiableList(currentUsageTrackingLimits);
    }

    public AccountProfile() {
    }

    /**
     * Returns the read-only, insertion-ordered map from tool name to pricing service.
     */
    public static Map<String,PricingConstants.Service> getToolSupportedServices() {
	return toolSupportedServices;
    }
    
    public static boolean isBundlePlan(int planNo) {
        return bundlePlanIDs.containsKey(planNo);
    }

    /**
     * Callers should check isBundlePlan first. For an unmapped planNo, get returns null and
     * unboxing it to int throws NullPointerException.
     */
    public static int getBundlePlanId(int planNo) {
	return bundlePlanIDs.get(planNo);
    }
    
    public static boolean isCurrentUsageTrackingLimit(Limit limit) {
        return currentUsageTrackingLimits.contains(limit);
    }

    public static List <Integer> getResetFeatureList ()
    {
        return resetfeature;
    }
    
    /**
     * True for the Deluge task limits in delugeTask. getResetInterval gives each of them a daily,
     * monthly or per-execution interval, except CREATOR_EMAIL_ALIAS, which falls to its per-scope
     * default.
     */
    public static boolean isResetLimit(Limit limit)
    {
        return delugeTask.contains(limit);
    }
 
    /**
     * Any version other than "v1" counts as new pricing, including a null version, because
     * "v1".equals(null) is false.
     */
    public static boolean isNewPricing(int planNo){
        
        String version = PricingUtil.getPlanVersion(planNo);
        return !"v1".equals(version);
    }
    
    /**
     * Answers true when there is no space id, when the id is -100, or when reading the plan
     * throws. Only a space whose current plan has version "v1" gets false.
     */
    public static Boolean isNewPricing() throws Exception
    {
        int planNo;
        try{

            Long spaceId = AppCreatorUtil.getZohoSpaceId();
            if( spaceId != null && spaceId != -100L ) 
            {
                planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
                return isNewPricing(planNo);
            }
        }catch(Exception e){
            LOGGER.log(Level.SEVERE, "NEW PLAN CHECK", e);
        }
        return true;
    }
   
    /**
     * Finds the plan number for a zid given as a string. A scope with a created workspace is read
     * through the ZohoCreatorBeanST bean; any other scope is read from the ZuidVsPlanNew record.
     */
    public static String getPlanName (String zid)
    {
        Integer planNo = ZCPlanMeta.getInstance().getFreePlan();
        
        try {
            // A zid that is not a number throws NumberFormatException here. That is caught below,
            // and the free plan's name is returned.
            ZCUsers zcUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(Long.parseLong(zid));
            if(zcUser != null && zcUser.isWorkspaceCreated()) {
                ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", zid);
                planNo = zohoCreatorBean.getCurrentPlanNo();
            }
            else {
	   
                ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance(zid);
                planNo = zuidVsPlanNew.getPlan();
            }
        }catch (Exception e){
            LOGGER.log(Level.SEVERE, "NEW PLAN CHECK", e);
        }

        return PricingUtil.getPlanName(planNo);
    }


    /**
     * Same lookup for the current session's space. Client accounts of a service take their name
     * from ServicePaymentUtil instead.
     */
    public static String getPlanName ()
    {
        Integer planno = ZCPlanMeta.getInstance().getFreePlan();
        try
	{
	    long zId = AppCreatorUtil.getZohoSpaceId();
	    ZCUsers zcUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(zId);
	    // A missing user record makes this call throw inside the try, so the result falls back to
	    // the free plan's name.
	    if(zcUser.isServiceCreatorClientAccount())
	    {
		return ServicePaymentUtil.getClientPlanName(zId, SecurityUtil.getCurrentRequest());
	    }
	    planno = ZCPlanMeta.getInstance().getCurrentPlanNo();
        }
        catch( Exception ex )
        {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
	
        return PricingUtil.getPlanName(planno);
    }

    /**
     * Any failure to read the current plan is logged and reported as not paid.
     */
    public static Boolean isPaidPlan (){
        try{
            return PricingUtil.isPaidPlan(ZCPlanMeta.getInstance().getCurrentPlanNo());
        }catch (Exception ex){
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
            return false;
        }
    }
    
    /**
     * As with isPaidPlan, an error is logged and reported as not trial, even though the signature
     * declares Exception.
     */
    public static Boolean isTrialPlan () throws Exception {
        try
        {
            return PricingUtil.isTrialPlan(ZCPlanMeta.getInstance().getCurrentPlanNo());
        } catch (Exception ex){
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
            return false;
        }
    }
    

    /**
     * Only a public access key of exactly 1 enables public components. An exception leaves the
     * value at 0, which gives false.
     */
    public static boolean isPublicComponentEnabled() {
        int publicStatus = 0;
        try {
          publicStatus = FeatureStatusUtil.getPublicAccessKey();
        } catch (Exception exe) {
          LOGGER.log(Level.SEVERE, "Exception", exe);
        }
        return publicStatus == 1;
    }
    
    /**
     * Returns the plan's WEB_COMPONENTS limit, or 0 if reading it throws. getWebComponentLimitMsg
     * treats 0 as not allowed and -1 as unlimited.
     */
    public static long getMaxWebComponentsAllowd()
    {
	long webComps = 0;
        try {
            ZCPlanMeta planMeta = ZCPlanMeta.getInstance();
            webComps = planMeta.getMaxLimit(Limit.WEB_COMPONENTS);
        }
        catch( Exception e )
        {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
	return webComps;
    }

    /**
     * Builds pattern + "_survey_" + plan type; pattern "home" on a trial plan gives
     * "home_survey_trial". Trial is tested before paid, and anything neither trial nor paid is
     * "free". The request must carry a zc_plan Integer attribute.
     */
    public static String getSurveyKey(HttpServletRequest request,String pattern){
        Integer zc_plan = (Integer) request.getAttribute("zc_plan");
        String planType = "free";
        if(PricingUtil.isTrialPlan(zc_plan)) {
            planType = "trial";
        }
        else if(PricingUtil.isPaidPlan(zc_plan)) {
            planType = "paid";
        }
        String key = pattern+"_survey_"+planType;
        return key;
    }
    
    public static boolean isConfirmed()
    {
	return CreatorIAMUtil.getCurrentUser().isConfirmed();
    }
    
    /**
     * An unknown zuid or any lookup error counts as not confirmed.
     */
    public static boolean isConfirmed(Long username) {
        try {
            CreatorUser usr = CreatorIAMUtil.getUserByZuid(username);
            if(usr == null) {
                return false;
            }
            return usr.isConfirmed();
        } catch (Exception e) {
            return false;
        }
    }

    public static String getAnalyticsHtml(String eventlabel,String userid)
    {
        String url = "" ;

        return url;
    }
    
    /**
     * Setups other than "us" get their upper-cased name in brackets followed by a space; setup
     * "eu" gives "[EU] ". The "us" setup gets an empty string.
     */
    public static String getSubjectAppendStr()
    {
	  String subAppendStr = "";
	  if( !DataModelConstants.ZC_SETUPNAME.equals("us") )
	  {
	     subAppendStr = "["+DataModelConstants.ZC_SETUPNAME.toUpperCase()+"] ";
	  }
	  return subAppendStr;
    }

    /**
     * Builds one plain-text report with each lead field on its own line and the stack trace of ex,
     * then sends it as a "Tracking" error mail. The lead data is reported only, not stored.
     */
    public static void doSalesStuffZC(long zuid, String userName, String eMail, int plan, String displayName, String phone, int reason, String comments, String refURL,String landingURL, String subLeadSource, String utmz_value, String ipAddress, String leadSource, Exception ex)
    {
        String msg = "\n     ********************************************";
        msg += "\n ZUID = "+zuid;
        msg += "\n userName = "+userName;
        msg += "\n eMail = "+eMail;
        msg += "\n plan = "+plan;
        msg += "\n displayName = "+displayName;
        msg += "\n phone = "+phone;
        msg += "\n reason = "+reason;
        msg += "\n comments = "+comments;
        msg += "\n refURL = "+refURL;
        msg += "\n landingURL = "+landingURL;
        msg += "\n subLeadSource = "+subLeadSource;
        msg += "\n utmz_value = "+utmz_value; 
        msg += "\n ipAddress = "+ipAddress;
        msg += "\n leadSource = "+leadSource;

        msg += "\n\n\n\n Stack Trace : \n \n \n" + AppCreatorUtil.getTrace(ex);
        
        SendMailUtil.sendErrorMails("Tracking", "[Tracking] Error while Adding ZohoCRM Schedule", msg, null);
    }

    /**
     * The list is rebuilt on every call. A setup name outside these six, matched case-sensitively,
     * disables tracking.
     */
    public static boolean isCRMTrackingEnabledForCurrentSetup()
    {
        List <String> setupList = new ArrayList <> ();
        setupList.add("us");
        setupList.add("in");
        setupList.add("eu");
	setupList.add("cn");
	setupList.add("au");
	setupList.add("local");

        return setupList.contains(DataModelConstants.ZC_SETUPNAME);
    }
    
    /**
     * Organization accounts ask whether the login user may subscribe; other accounts allow only a
     * super admin. Any exception denies.
     */
    public static boolean isSubscriptionPermited(boolean isOrg, String loginUserEmail) {
        try {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	    mmb.getAccount();
            return isOrg ? ZCAccountUsers.getInstance().isSubscriptionPermitted(loginUserEmail) : ZCAccountUsers.getInstance().isSuperAdmin(loginUserEmail);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,e.getMessage(),e);
            return false;
        }
    }

    /**
     * Formats as day, short month name and four-digit year joined by hyphens, using the default
     * locale. A null date gives an empty string.
     */
    public static String covertDateToString(Date date) {
        String dateStr = "";
        if (date != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
            dateStr = formatter.format(date);
        }
        return dateStr;
    }
    
    /**
     * Moves a scope without a workspace onto the free plan by appending to the Plan history in its
     * ZUID_VS_PLAN JSON. Nothing is written when there is no creator user, no ZID details, or an
     * empty JSON string.
     */
    public static void downgradeForNonSpaceUser(Long scopeid) throws Exception
    {
        Long userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(scopeid);
        if(userId != null)
        {
            ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserId(userId);
            if(zidDetails != null)
            {
                String zuidVsPlanJsonString = zidDetails.getZuidVsPlan();
                if(zuidVsPlanJsonString != null && !zuidVsPlanJsonString.isEmpty())
                {
                    JSONObject jsonObject = new JSONObject(zuidVsPlanJsonString);

                    // The Plan value is read as text, so a numeric or a hyphenated history both
                    // work. A missing Plan key makes JSONObject.get throw JSONException to the
                    // caller.
                    String currentPlan = String.valueOf(jsonObject.get("Plan"));
                    String newPlan = ZCPlanMeta.getInstance().getFreePlan()+"";
                    // The free plan is appended after a hyphen, so a history of "105" becomes
                    // "105-" followed by the free plan number.
                    // isAccountEligibleForInactiveAccountDeletion reads the last segment as the
                    // current plan.
                    if(!currentPlan.equals("")){
                        newPlan = currentPlan.concat("-"+newPlan);
                    }
                    jsonObject.put("Plan", newPlan);
                    
                    UpdateQuery updateQuery = new UpdateQueryImpl("Account_Properties");
                    // The row is matched on SPACE_ID_CREATOR_USER_ID equal to the creator user id
                    // resolved from the scope.
                    updateQuery.setCriteria( ZCCriteria.get(new Column("Account_Properties", "SPACE_ID_CREATOR_USER_ID"), userId, 0));
                    updateQuery.setUpdateColumn("ZUID_VS_PLAN", jsonObject.toString());
                    
                    PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().update(updateQuery);
                    LOGGER.log(Level.SEVERE, "ZuidVsPlan updated for Space ID {0} as {1,e}", new Object[]{scopeid, jsonObject.toString()});
                }
            }
        }
    }

    /**
     * Only the iOS and Android SDK agents are checked; any other agent, including null, is never
     * blocked. For SDK agents the result is true when the plan lacks MOBILE_SDK, and a failed
     * check lets the call through.
     */
    public static boolean isMobileSDKNotAvailable(String agentType) {
	boolean isMobile;
	try {
	    if ("iOS SDK".equals(agentType) || "Android SDK".equals(agentType)) {
		isMobile = true;
	    }
	    else {
		return false;
	    }

	    return isMobile ?  !(ZCPlanMeta.getInstance().isFeatureEnabled(Feature.MOBILE_SDK )) : false;
	} catch (Exception e) {
	    LOGGER.log(Level.SEVERE, "Exception while checking Mobile SDK property  for Creator API :: ", e);
	    return false;
	}
    }
    
    /**
     * Matches only the two Bookings mobile agent strings, compared exactly.
     */
    public static boolean isBookingsRequest(String agentType) {
      return "ZohoBookings - IOS".equals(agentType) || "ZohoBookings - Android".equals(agentType) ? true : false;
    }
    
    /**
     * Appends a new license entry from zcTransObj to a scope without a workspace and rewrites its
     * ZUID_VS_PLAN JSON. Returns true only after the update runs. Nothing is written unless both
     * the creator user and the public plan record exist, and any exception is logged and gives
     * false.
     */
    public static boolean updateLicense(Long scopeid, ZCTransObject zcTransObj, JSONObject addonObj, JSONObject addOnKeyVsStoreAddOnId) throws Exception {
        LOGGER.log(Level.SEVERE, "NO SPACE USER {0}, {1}", new Object[]{scopeid, addonObj}); 
	boolean result = false;
        ZuidVsPlanNew zuidVsPlan = ZuidVsPlanNew.getInstanceForSpaceId(scopeid);
        try {
            
            PublicUserMetaManagerBean publicMetaBean = PublicUserMetaManagerBeanImpl.getInstance();
            Long userId = publicMetaBean.getCreatorUserIdByZid(scopeid);
            if(userId != null)
            {
                ZIDDetails zidDetails = publicMetaBean.getZIDDetailsByCreatorUserId(userId);
                if(zidDetails != null)
                {
		    String zuidVsPlanJsonString = zidDetails.getZuidVsPlan();
		    
		    // The new JSON starts from the stored string, but the license array comes from the
		    // ZuidVsPlanNew object. The new entry is appended there, so earlier entries are kept
		    // in order.
		    if (zuidVsPlan.isPresent()) {
			JSONObject jsonObject = new JSONObject(zuidVsPlanJsonString);

			JSONArray licenseArr = zuidVsPlan.getLicenseArray();

			PricingConstants.SubscriptionMode mode = zcTransObj.getMode();
			// A null mode is replaced by EMPTY_MODE, so getStatus below always has a mode to read.
			mode = mode != null ? mode : PricingConstants.SubscriptionMode.EMPTY_MODE;
			String status = mode.getStatus();
			Timestamp lastPay = zcTransObj.getLastpaymentDate();
			Timestamp nextPay = zcTransObj.getNextTransactionDate();
			String planperiod = zcTransObj.getPlanPeriod();
			JSONObject exlicenseObj = zuidVsPlan.getLicenseObject();

			// A failed recurring or retry charge should not move the billing dates. The last and
			// next pay dates are copied from the latest existing license, and the current time is
			// used where a date is absent.
			if (mode == PricingConstants.SubscriptionMode.RECURRING_FAILED || mode == PricingConstants.SubscriptionMode.RETRY_FAILED) {
			    String lastPayStr = exlicenseObj.has("lastpaydate") ? String.valueOf(exlicenseObj.get("lastpaydate")) : "";
			    String nextPayStr = exlicenseObj.has("nextPayDate") ? String.valueOf(exlicenseObj.get("nextPayDate")) : "";
			    lastPay = !lastPayStr.isEmpty() ? Timestamp.valueOf(lastPayStr) : new Timestamp(System.currentTimeMillis());
			    nextPay = !nextPayStr.isEmpty() ? Timestamp.valueOf(nextPayStr) : new Timestamp(System.currentTimeMillis());
			}

			// Recurring payments keep the plan period of the existing license
			if((mode == PricingConstants.SubscriptionMode.RECURRING_FAILED || mode == PricingConstants.SubscriptionMode.RETRY_FAILED || mode == PricingConstants.SubscriptionMode.RECURRING) 			&& exlicenseObj.has("planperiod")){
			    planperiod = exlicenseObj.has("planperiod") ? String.valueOf(exlicenseObj.get("planperiod")) : "Monthly";
			}
			// No user count is recorded for these license entries.
			String userCount = "";
			
			JSONObject licenseObj = SpaceUtil.createLicenseObj(lastPay, nextPay, zcTransObj.getProfileId(), zcTransObj.getPlanNo(), status, planperiod, userCount);
			licenseArr.put(licenseObj);

			jsonObject.put("licensedetails",licenseArr);
			// Plan is overwritten with the new plan number rather than extended, unlike the
			// hyphenated history that downgradeForNonSpaceUser writes.
			jsonObject.put("Plan", zcTransObj.getPlanNo());
			if (addonObj != null) {
			    jsonObject.put("addondetails", addonObj);
			}
			if (addOnKeyVsStoreAddOnId != null) {
			    jsonObject.put("addonkeyVsstoreaddonid", addOnKeyVsStoreAddOnId);
			}
			
			UpdateQuery updateQuery = new UpdateQueryImpl("Account_Properties");
			updateQuery.setCriteria( ZCCriteria.get(new Column("Account_Properties", "SPACE_ID_CREATOR_USER_ID"), userId, 0));
			updateQuery.setUpdateColumn("ZUID_VS_PLAN", jsonObject.toString());
			
			PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().update(updateQuery);
			LOGGER.log(Level.SEVERE, "ZuidVsPlan updated for Space ID {0} as {1,e}", new Object[]{scopeid, jsonObject.toString()});
			result = true;
			// After the write, the cached zid-to-user id, ZCUsers and ZID details are cleared, so
			// later reads load the updated JSON.
			PublicUserMetaManagerBeanImpl.getInstance().invalidateCreatorUserIdForZid(scopeid);
			PublicUserMetaManagerBeanImpl.getInstance().invalidateZCUserForCreatorUserId(userId);
			PublicUserMetaManagerBeanImpl.getInstance().invalidateZidDetailsForCreatorUserId(userId);
		    }
		    
                }
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "NO SPACE USER PLAN EXCEPTION ", ex);
        }
	return result;
    }
    
    /**
     * Turns a stored license JSON into a transaction object. A null planNo is taken from "planno",
     * and the free plan is used if that is absent. Missing dates become the current time, and
     * missing text fields become empty. Stored dates must be in Timestamp.valueOf format, or
     * IllegalArgumentException is thrown.
     */
    public static ZCTransObject getZCTransObjFromJSON(Long spaceId, Integer planNo, JSONObject licenseObj) throws JSONException {
	
	if (planNo == null) {
	    planNo = licenseObj.has("planno") ? licenseObj.getInt("planno") : ZCPlanMeta.getInstance().getFreePlan();
	}
	
	String profileid = licenseObj.has("ProfileId") ? String.valueOf(licenseObj.get("ProfileId")) : "";
	String lastPayStr = licenseObj.has("lastpaydate") ? String.valueOf(licenseObj.get("lastpaydate")) : "";
	String nextPayStr = licenseObj.has("nextPayDate") ? String.valueOf(licenseObj.get("nextPayDate")) : "";
	Timestamp lastPay = !lastPayStr.isEmpty() ? Timestamp.valueOf(lastPayStr) : new Timestamp(System.currentTimeMillis());
	Timestamp nextPay = !nextPayStr.isEmpty() ? Timestamp.valueOf(nextPayStr) : new Timestamp(System.currentTimeMillis());
	String status = licenseObj.has("status") ? String.valueOf(licenseObj.get("status")) : "";
	String planperiod = licenseObj.has("planperiod") ? String.valueOf(licenseObj.get("planperiod")) : "Monthly";
	// An unknown period string, or the UNLIMITED period, is stored as a monthly payment, so the
	// transaction always has a billable period.
	PricingConstants.PlanPeriod pp = PricingConstants.PlanPeriod.getPlanPeriod(planperiod);
	pp = pp == null || pp == PricingConstants.PlanPeriod.UNLIMITED ? PricingConstants.PlanPeriod.MONTHLY_PAYMENT : pp;
	PricingConstants.SubscriptionMode mode = PricingConstants.SubscriptionMode.getMode(status);

	ServicePlanEntity spe = new CreatorPlanEntityImpl(planNo, true);

	ZCTransObject planDetails = new ZCTransObject(spaceId, spe);
	planDetails.setLastpaymentDate(lastPay);
	planDetails.setPlanInfo(profileid, pp, nextPay);
	planDetails.setMode(mode);

	return planDetails;
    }
    
    /**
     * Builds the license summary JSON for a scope whose workspace is not yet created, so
     * space_created is always false. Plan facts come from the plan config, not from the stored
     * license. next_payment_amount is left empty, and addondetails is an empty array.
     */
    public static JSONObject getCreatorLicense(String scopeid, ZuidVsPlanNew zuidvsplanObj) throws JSONException{

        JSONObject mainObj = new JSONObject();
        mainObj.put("scopeid", scopeid);
        mainObj.put("space_created", false);
        
        JSONObject licenseObj = zuidvsplanObj.getLicenseObject();

        String email = zuidvsplanObj.getEmailId();
        // A license without planno is described as the free plan.
        int planNo = licenseObj.has("planno") ? licenseObj.getInt("planno") : ZCPlanMeta.getInstance().getFreePlan();
        PlanConfig planObj = Config.getPlanDetails(planNo);
        String profileid = licenseObj.has("ProfileId") ? String.valueOf(licenseObj.get("ProfileId")) : "";
        String lastPayStr = licenseObj.has("lastpaydate") ? String.valueOf(licenseObj.get("lastpaydate")) : "";
        String nextPayStr = licenseObj.has("nextPayDate") ? String.valueOf(licenseObj.get("nextPayDate")) : "";
	String status = licenseObj.has("status") ? String.valueOf(licenseObj.get("status")) : "";
        String planperiod = licenseObj.has("planperiod") ? String.valueOf(licenseObj.get("planperiod")) : "Monthly";
        JSONArray addondetails = new JSONArray();
        JSONObject licensedetails = new JSONObject();
        licensedetails.put("payperiod", planperiod);
        licensedetails.put("planno", planObj.getPlanNo()+"");
        licensedetails.put("planname", planObj.getPlanName());
        licensedetails.put("planversion", planObj.getVersion());
        licensedetails.put("profileid", profileid);
        licensedetails.put("emailid", email);
        licensedetails.put("planid", planObj.getStorePlanId()+"");
        licensedetails.put("next_payment_amount", "");
        licensedetails.put("last_payment_date", lastPayStr);
        licensedetails.put("next_payment_date", nextPayStr);
        licensedetails.put("ispaid", PricingUtil.isPaidPlan(planObj.getPlanNo()));
        licensedetails.put("istrial", PricingUtil.isTrialPlan(planObj.getPlanNo()));
        licensedetails.put("isfree", ZCPlanMeta.getInstance().isFreePlan(planObj.getPlanNo()));
        licensedetails.put("addondetails", addondetails);
        mainObj.put("licensedetails", licensedetails);
	
        return mainObj;
    }

    /**
     * Renders the upgrade prompt. First it adds the header, description and list translation keys
     * for the feature or limit named in featureDetails. Then it adds request-specific values and
     * processes feature_upgrade.ftl with featureDetails as the data model. featureType and
     * zcFeatureId must be present, or JSONException is thrown.
     */
    public static String executeFTLFile(HttpServletRequest request, JSONObject featureDetails) throws Exception {
        Writer out = new StringWriter();
        String upgradeLabel = PropertiesUtil.ZCProperties.isOnPremiseVersion()?"zc.onpremise.appsettings.license":"zc.upgrade.name";
        if (featureDetails.get("featureType").toString().equals(ZC_FEATURE)) {
            getFeatureBasedContent(featureDetails);
        } else if (featureDetails.get("featureType").toString().equals(ZC_LIMIT)) {
            getLimitBasedContent(featureDetails);
        }

        LOGGER.log(Level.INFO, "Upgrade accessed for the {0} : {1}", new Object[]{featureDetails.get("featureType"), featureDetails.getInt("zcFeatureId")});
        
        // The sharing user's display name is HTML-encoded before it reaches the template.
        featureDetails.put("sharedByDisp", IAMEncoder.encodeHTML((String) request.getAttribute("sharedByDisp")));
        featureDetails.put("serviceName", DataModelConstants.SERVICENAME);
        // Gives the template a directive that writes translated, HTML-encoded text for a key.
        featureDetails.put("translate", getFTLTranslator(request));
        featureDetails.put("upgradeLabel", upgradeLabel);
        featureDetails.put("sales_emailid", DataModelConstants.SALES_EMAILID);

        // isOrg defaults to false when the request lacks it. Users who may not subscribe get an
        // extra message key so the template can tell them to ask an administrator.
        boolean isOrg = request.getAttribute("isOrg") != null ? (boolean) request.getAttribute("isOrg") : false;
        String loginUserEmail = (String) request.getAttribute("loginUserEmail");
        boolean isSubscriptionPermited = isSubscriptionPermited(isOrg, loginUserEmail);
        featureDetails.put("isSubscriptionPermited", isSubscriptionPermited);
        if(!isSubscriptionPermited){
            featureDetails.put("sharedUserMsg", "zc.accountsetup.builder.upgradeplan.usermessage");
        }
        // A fresh FreeMarker Configuration and file loader is built on every call, so templates
        // are read from disk each time and nothing is cached between calls.
        Configuration configuration = new Configuration();
        configuration.setTemplateLoader(new FileTemplateLoader(new File(UPGRADE_FTL_FILE_PATH)));
        Template template = configuration.getTemplate(COMMON_FTL_FILE);
        template.process(featureDetails, out);
        return out.toString();
    }

    /**
     * Returns a directive that reads the key, type and locale parameters and writes the
     * HTML-encoded translation for the key, then renders any nested body after it.
     */
    public static TemplateDirectiveModel getFTLTranslator(final HttpServletRequest request) {
        return new TemplateDirectiveModel() {

            @Override
            public void execute(final Environment env, Map map, final TemplateModel[] modelArr, final TemplateDirectiveBody body) throws TemplateException, IOException
            {
                // A missing key parameter becomes the text "null" through String.valueOf, not a
                // null reference.
                String name = String.valueOf(map.get("key"));
                String type = map.get("type") != null ? String.valueOf(map.get("type")) : null;
		Locale locale = null;
		// A locale parameter takes priority over the request locale, and English is used when
		// neither gives one. A missing type defaults to "Miscellaneous".
		if(map.get("locale") != null)
		{
		    locale = new Locale(String.valueOf(map.get("locale")));
		}
		else
		{
		    locale = request.getLocale();
		}
		if(locale == null)
		{
		    locale = Locale.ENGLISH;
		}
		if(type == null) {
		    type = "Miscellaneous";
		}
                Writer out = env.getOut();
                out.write(getTranslatedValue(name,type, locale,true));
                if (body != null)
                {
                    body.render(out);
                }

            }

        };
    }
    
    /**
     * Looks the text up under "type.key", also passing the bare key, the current user's language
     * and the locale to TranslationUtil. The current user must be present, since its language is
     * read.
     */
    private static String getTranslatedValue(String key, String type, Locale locale, boolean encodeHtml)
    {
	Locale l = locale;
	CreatorUser iamUser = CreatorIAMUtil.getCurrentUser();
	String s = TranslationUtil.getValue(type+"." +key, key, iamUser.getLanguage(), l);
	if(encodeHtml)
	{
	    s = IAMEncoder.encodeHTML(s);
	}
	return s;
    }

    /**
     * Adds upgrade text keys for a single feature to featureDetails and returns the same object. A
     * feature not listed in the switch gets only empty ListContent and Description lists and an
     * empty helpLink, with no Header, className or type.
     */
    public static JSONObject getFeatureBasedContent(JSONObject featureDetails) throws JSONException {
        List<String> ListContent = new ArrayList<>();
        List<String> Description = new ArrayList<>();
        Feature feature = Feature.getFeatureFromId(featureDetails.getInt("zcFeatureId"));
        String helpLink = "";
        switch (feature) {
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
            case SCHEDULED_APP_BACKUP :
                featureDetails.put("Header", "zc.upgrade.scheduled.backup.content");
                Description.add("zc.upgrade.scheduled.backup.description");
                featureDetails.put("className", "zc-dem-upgrade-schedule-backup");
                featureDetails.put("type", "popup");
                break;
            case MULTI_LANGUAGE:
                featureDetails.put("Header", "zc.upgrade.localization.content");
                Description.add("zc.upgrade.localization.description");
                ListContent.add("zc.upgrade.localization.usage1");
                ListContent.add("zc.upgrade.localization.usage2");
                ListContent.add("zc.upgrade.localization.usage3");
                featureDetails.put("className", "zc-dem-upgrade-localization");
                featureDetails.put("type", "nopopup");
                break;
            case SANDBOX:
                featureDetails.put("Header", "zc.upgrade.sandbox.content");
                Description.add("zc.upgrade.sandbox.description");
                ListContent.add("zc.upgrade.sandbox.usage1");
                ListContent.add("zc.upgrade.sandbox.usage2");
                ListContent.add("zc.upgrade.sandbox.usage3");
                featureDetails.put("className", "zc-dem-upgrade-sandbox");
                featureDetails.put("type", "nopopup");
                break;
            case CUSTOM_MESSAGES:
                featureDetails.put("Header", "zc.upgrade.contextualmessages.title");
                Description.add("zc.upgrade.contextualmessages.description");
                ListContent.add("zc.upgrade.contextualmessages.step1");
                ListContent.add("zc.upgrade.contextualmessages.step2");
                ListContent.add("zc.upgrade.contextualmessages.step3");
                featureDetails.put("className", "zc-dem-upgrade-contextualmessages");
                featureDetails.put("type", "nopopup");
                break;
            case IPA_AND_APK_FILES:
                featureDetails.put("Header", "zc.upgrade.mobiledownload.content");
                Description.add("zc.upgrade.mobiledownload.description");
                ListContent.add("zc.upgrade.mobiledownload.makeavailable");
                ListContent.add("zc.upgrade.mobiledownload.mdmdistribute");
                ListContent.add("zc.upgrade.mobiledownload.emaillinkdistribute");
                ListContent.add("zc.upgrade.mobiledownload.rebrandedapp");
                featureDetails.put("className", "zc-dem-upgrade-mobile-download");
                featureDetails.put("type", "nopopup");
                break;
            case REBRANDING:
                featureDetails.put("Header", "zc.upgrade.rebranding.content");
                Description.add("zc.upgrade.rebranding.description");
                ListContent.add("zc.upgrade.rebranding.uploadlogo");
                ListContent.add("zc.upgrade.rebranding.redirectonclick");
                ListContent.add("zc.upgrade.rebranding.redirectaftersignout");
                featureDetails.put("className", "zc-dem-upgrade-rebranding");
                featureDetails.put("type", "nopopup");
                break;
            case PAYMENT_GATEWAY:
                featureDetails.put("Header", "zc.upgrade.paymentgateway.content");
                Description.add("zc.upgrade.paymentgateway.description");
                ListContent.add("zc.upgrade.paymentgateway.configuregateway");
                ListContent.add("zc.upgrade.paymentgateway.configureactions");
                ListContent.add("zc.upgrade.paymentgateway.examples");
                featureDetails.put("className", "zc-dem-upgrade-payment-gateway");
                // Payment gateway is the only case that keeps a type the caller already set.
                // Otherwise it defaults to "popup".
                if (!featureDetails.has("type")) {
                    featureDetails.put("type", "popup");
                }
                break;
            case SCHEDULER_FEATURE:
                featureDetails.put("Header", "zc.upgrade.schedule.content");
                Description.add("zc.upgrade.schedule.description");
                ListContent.add("zc.upgrade.schedule.configureactions");
                ListContent.add("zc.upgrade.schedule.executeactions");
                ListContent.add("zc.upgrade.schedule.examples");
                featureDetails.put("className", "zc-dem-upgrade-schedule-workflow");
                featureDetails.put("type", "popup");
                break;
            case CUSTOM_DOMAIN:
                featureDetails.put("Header", "zc.upgrade.customdomain.content");
                Description.add("zc.upgrade.customdomain.description");
                featureDetails.put("className", "zc-dem-upgrade-customdomain");
                featureDetails.put("type", "popup");
                break;
            case FORM_LEVEL_RECORD_AUDIT:
                featureDetails.put("Header", "zc.upgrade.recordaudit.content");
                Description.add("zc.upgrade.recordaudit.description");
                Description.add("zc.upgrade.recordaudit.activitylogs");
                featureDetails.put("className", "zc-dem-upgrade-recordaudit");
                featureDetails.put("type", "nopopup");
                break;
            case MOBILE_SDK:
                featureDetails.put("Header", "zc.upgrade.mobilesdk.content");
                Description.add("zc.upgrade.mobilesdk.description");
                ListContent.add("zc.upgrade.mobilesdk.buildfeature");
                ListContent.add("zc.upgrade.mobilesdk.customui");
                featureDetails.put("className", "zc-dem-upgrade-mobile-sdk");
                featureDetails.put("type", "nopopup");
                break;
            case CUSTOMERPORTAL:
                featureDetails.put("Header", "zc.upgrade.customerportal.content");
                Description.add("zc.upgrade.customerportal.description");
                ListContent.add("zc.upgrade.customerportal.usage1");
		ListContent.add("zc.upgrade.customerportal.usage2");
		ListContent.add("zc.upgrade.customerportal.usage3");
                featureDetails.put("className", "zc-dem-upgrade-customerportal");
                featureDetails.put("type", "nopopup");
                // Customer portal is the only feature with a help link; every other feature leaves
                // helpLink empty.
                helpLink = DataModelConstants.HelpUrlConstants.CXPORTAL_UPGRADE_SCREEN_HELPLINK;
                break;
	    case EMAIL_VERIFICATION:
                featureDetails.put("Header", "zc.accountsetup.builder.emailmanagement.upgradenotificationheader");
                Description.add("zc.accountsetup.builder.emailmanagement.upgrade.description");
                featureDetails.put("className", "zc-dem-upgrade-emailverify");
                featureDetails.put("type", "nopopup");
                break;
	    case DOMAIN_AUTHENTICATION:
                featureDetails.put("Header", "zc.accountsetup.builder.domainauthentication.upgradenotificationheader");
                Description.add("zc.accountsetup.builder.domainauthentication.upgrade.description");
                featureDetails.put("className", "zc-dem-upgrade-emaildomain");
                featureDetails.put("type", "nopopup");
                break;
	    case WIDGETS:
		featureDetails.put("Header", "zc.upgrade.widgets.title");
		Description.add("zc.upgrade.widgets.description");
		ListContent.add("zc.upgrade.widgets.step1");
		ListContent.add("zc.upgrade.widgets.step2");
		ListContent.add("zc.upgrade.widgets.step3");
                featureDetails.put("className", "zc-dem-upgrade-widgets");
                featureDetails.put("type", "nopopup");
		break;
	    case ZCLOUD_FUNCTION:
                featureDetails.put("Header", "zc.upgrade.zohocloudfunction.content");
                Description.add("zc.upgrade.zohocloudfunction.description");
                ListContent.add("zc.upgrade.zohocloudfunction.usage.point1");
		ListContent.add("zc.upgrade.zohocloudfunction.usage.point2");
		ListContent.add("zc.upgrade.zohocloudfunction.usage.point3");
                // The cloud function prompt reuses the payment gateway CSS class.
                featureDetails.put("className", "zc-dem-upgrade-payment-gateway");
                featureDetails.put("type", "popup");
		break;
	    case AI_ASSIST_DEVELOPMENT:
		featureDetails.put("Header", "zc.zia.upgrade.admin.popup.title");
                Description.add("zc.zia.upgrade.admin.popup.desc");
                ListContent.add("zc.zia.upgrade.admin.popup.desc1");
		ListContent.add("zc.zia.upgrade.admin.popup.desc2");
		ListContent.add("zc.zia.upgrade.admin.popup.desc3");
                featureDetails.put("className", "zc-dem-upgrade-zia");
                featureDetails.put("type", "popup");
                break;
		
        }
        featureDetails.put("helpLink", helpLink);
        featureDetails.put("ListContent", ListContent);
        featureDetails.put("Description", Description);
	
        return featureDetails;
    }

    /**
     * Works like getFeatureBasedContent but switches on the limit id in zcFeatureId. Every listed
     * limit uses the "popup" type, and helpLink is always left empty.
     */
    public static JSONObject getLimitBasedContent(JSONObject featureDetails) throws JSONException {
        List<String> ListContent = new ArrayList<>();
        List<String> Description = new ArrayList<>();
        String helpLink = "";
	int limitId = featureDetails.getInt("zcFeatureId");
        switch (Limit.getLimit(limitId)) {
            case USERS:
                featureDetails.put("Header", "zc.upgrade.users.content");
                Description.add("zc.upgrade.users.description");
                featureDetails.put("className", "zc-dem-upgrade-userlimit");
                featureDetails.put("type", "popup");
                break;
            case PROFILES:
                featureDetails.put("Header", "zc.upgrade.profile.content");
                Description.add("zc.upgrade.profile.description");
                featureDetails.put("className", "zc-dem-upgrade-profilelimit");
                featureDetails.put("type", "popup");
                break;
	    case PORTAL_PROFILES:
                featureDetails.put("Header", "zc.upgrade.portalprofile.content");
                Description.add("zc.upgrade.portalprofile.description");
                featureDetails.put("className", "zc-dem-upgrade-portalprofile");
                featureDetails.put("type", "popup");
                break;
            case ROLES:
                featureDetails.put("Header", "zc.upgrade.roles.content");
                Description.add("zc.upgrade.roles.description");
                featureDetails.put("type", "popup");
                featureDetails.put("className", "zc-dem-upgrade-roles");
                break;
	    case CUSTOMERS:
                featureDetails.put("Header", "zc.upgrade.addcustomer.content");
                Description.add("zc.upgrade.addcustomer.description");
                featureDetails.put("className", "zc-dem-upgrade-addcustomer");
                featureDetails.put("type", "popup");
                break;
	    case APPS:
                featureDetails.put("Header", "zc.upgrade.maxapplimit.content");
                Description.add("zc.upgrade.maxapplimit.description");
                featureDetails.put("className", "zc-dem-upgrade-applimit");
                featureDetails.put("type", "popup");
                break;
			case EMAIL_VERIFICATION:
        			featureDetails.put("Header", "zc.accountsetup.builder.emailmanagement.emaillimit.header");
        			Description.add("zc.accountsetup.builder.emailmanagement.emaillimit.description");
        			featureDetails.put("className", "zc-dem-upgrade-verifiedemail-limit");
        			featureDetails.put("type", "popup");
        			break;
			case DOMAIN_AUTHENTICATION:
        			featureDetails.put("Header", "zc.accountsetup.builder.domainauthentication.domainlimit.header");
        			Description.add("zc.accountsetup.builder.domainauthentication.domainlimit.description");
        			featureDetails.put("className", "zc-dem-upgrade-domainlimit");
        			featureDetails.put("type", "popup");
        			break;
            case DEVELOPERS:
                featureDetails.put("Header", "zc.upgrade.developers.ac.content");
                Description.add("zc.upgrade.developers.ac.description");
                // Developers reuse the domain limit CSS class.
                featureDetails.put("className", "zc-dem-upgrade-domainlimit");
                featureDetails.put("type", "popup");
                break;
        }
        featureDetails.put("helpLink", helpLink);
        featureDetails.put("ListContent", ListContent);
        featureDetails.put("Description", Description);
        return featureDetails;
    }
    
    /**
     * On-premise builds report pricing version "v5", and all others "v6".
     */
    public static String getPricingVersion(){
	    String pricingVersion = PropertiesUtil.ZCProperties.isOnPremiseVersion()? "v5" : "v6";
            return pricingVersion;
    }

    /**
     * A failed feature check is logged and treated as roles not enabled.
     */
    public static boolean isRolesEnabled(){
        boolean retVal = false;
        try{
            retVal = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.ROLES_PERMISSION);
        }catch (Exception e){
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
        
        return retVal;
    }
    
    /**
     * Compares the current plan with add-ons against the given limit's current maximum. Only
     * account-level limits, bucket type 0, are accepted; any other bucket throws before the plan
     * is read. The add-on object must be filled before fillCriteriaFieldValue uses it.
     */
    public static boolean isHigherPlan(Limit limitObj) throws Exception{
	if(limitObj.getBucketType() != 0 ){
	    throw new Exception("ONLY ACCOUNT LEVEL LIMIT SUPPORTED " + limitObj.getLimitName());
	}
	ServicePlanEntity creatorService = new CreatorPlanEntityImpl(ZCPlanMeta.getInstance().getCurrentPlanNo(),false);
	AddOnObject addOnObj = new AddOnObject();
	AddOnOperation.getInstance().fillAddOnObject(addOnObj);
	PricingConfig.fillCriteriaFieldValue(creatorService, addOnObj);
	return PricingUtil.isHigherPlan(creatorService, limitObj, ZCPlanMeta.getInstance().getMaxLimit(limitObj));
    }
    
    /**
     * True only when the zid resolves to a creator user whose ZID details are marked for deletion.
     * A non-numeric zid or a lookup error gives false.
     */
    public static boolean isAccountMarkedForDeletion(String zid){
        boolean retVal = false;
        try {
            PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
            Long creatoruserid = pMmbi.getCreatorUserIdByZid(Long.parseLong(zid));
            if(creatoruserid != null)
            {
                ZIDDetails zidDetails = pMmbi.getZIDDetailsByCreatorUserId(creatoruserid);
                retVal = (zidDetails != null) && zidDetails.getIsMarkedForDeleted();
            }
        } catch (Exception e) {
            LOGGER.severe(e.getMessage());
        }
        return retVal;
    }
    
    
    /**
     * Sends a plain-text mail from the community manager address to one recipient, scoped to the
     * zid. An error in the response or an exception is only logged, so the caller never learns
     * that sending failed.
     */
    public static void sendMailToAddRecord(String zid, String toAddr, String bodyContent)
    {
        ServiceDetailsImpl serviceDetailsImpl = ServiceDetailsImpl.getInstance();
        try {
            Mail mail = serviceDetailsImpl.getMailInstance(DataModelConstants.COMMUNITYMANAGER_FROM_EMAIL, Arrays.asList(toAddr), null);
            mail.setMessage(bodyContent, Mail.ContentType.TEXT);
            mail.setMailType(2);
            mail.setScopeID(Long.parseLong(zid));
            JSONObject respObj = mail.send();
            if(respObj.has("error"))
            {
                 LOGGER.log(Level.SEVERE, "PRIORITY SUPPORT TRACKING EMAIL NOT SENT : ");
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "PRIORITY SUPPORT TRACKING EMAIL NOT SENT : " + zid, e);
        }
    }
    
    
    public static List<String> getCorpDomains() {
        return corpSenderDomains;
    }
    
    /**
     * Store URLs are not used on the "cn" and "dev" setups.
     */
    public static boolean isStoreUrlSupported() {
        return !DataModelConstants.ZC_SETUPNAME.equals("cn") && !DataModelConstants.ZC_SETUPNAME.equals("dev");
    }

    /**
     * Turns the stored add-on JSON into a map of add-on key to count. Stored keys may be numeric
     * add-on keys or creator add-on names, and unknown names are dropped.
     */
    public static Map<Integer, Long> getStoreAddonMap(ZuidVsPlanNew zuidVsPlan) throws Exception {

        Map <Integer,Long> addonMap = new HashMap<>();
        JSONObject addonObj = zuidVsPlan.getAddonDetails();
        if( addonObj.length() > 0 )
        {
	    boolean isNumber = false;
            boolean flag = false;
	    for( Iterator<String> addonkeyItr = addonObj.keys(); addonkeyItr.hasNext(); )
	    {
	        String addonkey = addonkeyItr.next();
	        Long addonvalue = addonObj.getLong(addonkey);
	        AddOn addon = null;
               try {
		    // The first key is always tried as a number. If it parses, later keys are parsed too,
		    // and any that fail fall back to the name lookup in the catch. If it does not parse,
		    // isNumber stays false and flag becomes true, so later keys go straight to the name
		    // lookup. For example, with keys "3","7" both are parsed, and with "storage","users"
		    // both are looked up by name.
		    if(!isNumber && flag) {
			addon = AddOn.getAddOnFromCreatorName(addonkey);
		    }
		    else {
			int addonKey = Integer.parseInt(addonkey);
			addon = AddOn.getAddOn(addonKey);
			isNumber = true;
		    }
               }
               catch(NumberFormatException e) {
                    addon = AddOn.getAddOnFromCreatorName(addonkey);
               }
                if(addon != null) 
                {
                    addonMap.put(addon.getKey(), addonvalue);
                }
                flag = true;
	    }
        }
        return addonMap;
    }
    
    /**
     * Every key must be an integer string; a non-numeric key throws NumberFormatException to the
     * caller.
     */
    public static Map<Integer, Long> getAddOnKeyVsStoreAddOnIdMap(ZuidVsPlanNew zuidVsPlan) throws Exception {
	Map <Integer, Long> addOnKeyVsStoreAddOnIdMap = new HashMap<>();
	JSONObject addOnKeyVsStoreAddOnId = zuidVsPlan.getAddOnKeyVsStoreAddOnId();
	Iterator<String> keys = addOnKeyVsStoreAddOnId.keys();
	while(keys.hasNext()) {
	    String addonKey = keys.next();
	    addOnKeyVsStoreAddOnIdMap.put(Integer.parseInt(addonKey), addOnKeyVsStoreAddOnId.getLong(addonKey));
	}
	return addOnKeyVsStoreAddOnIdMap;
    }
    
    /**
     * Returns a message key, or null when publishing is allowed. A limit of 0 gives the
     * not-allowed key, and -1 means unlimited. Otherwise max 5 with 5 used gives 5 - 5 = 0, which
     * is the limit-exceeded key, and with 4 used it gives null.
     */
    public static String getWebComponentLimitMsg(int planNo){
        String publishErrorString = null;
        long max = getMaxWebComponentsAllowd();
        long used = AppCreatorUtil.getUsedWebComponents();
        if(max == 0){
            publishErrorString = "zc.settings.publishcomponent";
        }else if((max - used) <= 0 && max != -1 ){
            publishErrorString = "zc.settings.publishcomponentlimitexceed";
        }
        return publishErrorString;
    }

    /**
     * Uses the same version rule as isNewPricing(int): every version but "v1".
     */
    public static boolean isPortalUserLimitEnabled(int planNo){
        String version = PricingUtil.getPlanVersion(planNo);
        return !"v1".equals(version);
    }

    /**
     * Only plan versions v3, v5, v6, v7 and v8 allow custom domains; v1, v2, v4 and unknown
     * versions do not.
     */
    public static boolean isCustomDomainEnabled(int planNo){
	    String version = PricingUtil.getPlanVersion(planNo);
        return "v3".equals(version) || "v5".equals(version) || "v6".equals(version) || "v7".equals(version) || "v8".equals(version);
    }
    
    /**
     * Logs where the subscription link was opened from and the account's Creator version. Missing
     * values and a failed version lookup are logged as "EMPTY".
     */
    public static void trackingLogs(String subscriptionaccessfrom, String sharedBy) {
	 
	 subscriptionaccessfrom = subscriptionaccessfrom != null && !"".equals(subscriptionaccessfrom) ? subscriptionaccessfrom : "EMPTY";
	 String accountVersion = "EMPTY";
	 if(sharedBy != null && !"".equals(sharedBy)) {
	     try {
		accountVersion = UpdatePlanImpl.getInstance(sharedBy).getCreatorVersion(Long.parseLong(sharedBy));	 
	     } catch (Exception ex) {
		 LOGGER.log(Level.SEVERE,"ACCOUNTPROFILE - CREATORVERSION :: "+sharedBy,ex);
	     }
	 }
	 
	 LOGGER.severe("SUBSCRIPTION LINK ACCESS FROM :: " + accountVersion+" :: "+subscriptionaccessfrom+" :: "+sharedBy);
     }
    
    /**
     * Reads the plan, remote address and accessfrom values from the request and passes them on to
     * the StoreUrlInfo overload.
     */
    public static String getSubscriptionUrl(String sharedBy, HttpServletRequest req, int planNo) throws Exception {
	    StoreUrlInfo storeUrlInfo = new StoreUrlInfo(req.getParameter("plan"),req.getRemoteAddr(),req.getParameter("accessfrom"));
	    return getSubscriptionUrl(sharedBy, planNo, storeUrlInfo);
    }
    
    /**
     * On the "dev" setup the plain pricing URL is returned. Otherwise an org admin who can change
     * the subscription is sent to the org's subscription redirect. Everyone else gets a store URL
     * for service 901 with the encrypted sharedBy as customId, plus a pre-filled subscription id
     * when a paid plan can be chosen.
     */
    public static String getSubscriptionUrl(String sharedBy, int planNo, StoreUrlInfo storeUrlInfo) throws Exception {
	    String planUrl = DataModelConstants.PRICING_URL;
	    if(!DataModelConstants.ZC_SETUPNAME.equals("dev")) {
		trackingLogs(storeUrlInfo.getSubscriptionAccessFrom(), sharedBy);
		ZohoOneOrg zorg = ZohoOneUtil.getCurrentZohoOneOrg();
		// The login user's zuid is preferred, and sharedBy is used only when no one is logged in.
		// Either must be numeric, or parseLong throws.
		Long zuid = (AppCreatorUtil.getLoginUserZuid() != null) ? Long.parseLong(AppCreatorUtil.getLoginUserZuid()) : Long.parseLong(sharedBy);
		boolean canChangeSubscriptionLink = zorg != null && zorg.canChangeSubscription(zuid);
		if (canChangeSubscriptionLink) {
		    planUrl = ZohoOneUtil.getRedirectURL(zorg.getOrgId(), "subscription", "ZohoCreator", null);
		} else {
		    int selectedPlan = -1;
		    PlanConfigHolder planConfigHolder = ZCPricingConfig.getInstance().getPlanConfigHolder(PricingConstants.Service.CREATOR);
		    String paramPlanStr = storeUrlInfo.getPlan();
		    // A plan parameter counts only if it is a paid plan. Otherwise, a trial current plan
		    // selects the paid plan behind that trial, and -1 means no plan is pre-selected.
		    if (paramPlanStr != null && !"".equals(paramPlanStr)) {
			int paramPlanInt = Integer.parseInt(paramPlanStr);
			selectedPlan = PricingUtil.isPaidPlan(paramPlanInt) ? paramPlanInt : selectedPlan;
		    }

		    PlanConfig planObj = planConfigHolder.getPlanConfig(planNo);
		    if (selectedPlan == -1 && planObj != null && planObj.isTrialPlan()) {
			selectedPlan = planConfigHolder.getPaidPlanForTrial(planObj.getPlanNo());
		    }

		    String encryptedVal = CreatorEncryptAgent.encryptCommonKey(CreatorEncryptAgent.ServiceKey.STOREHANDLER, "ZohoPayments", sharedBy, true);
		    LOGGER.log(Level.SEVERE, "SUBSCRIPTION VERSION sharedBy:{0} ::SELECTEDPLAN:{1} ::  ENCRYPTED:{2} ",new Object[]{sharedBy,selectedPlan,encryptedVal});
		    planUrl = DataModelConstants.STOREURL + "/html/store/index.html#subscription?serviceId=" + STORE_SERVICE_ID + "&customId=" + encryptedVal;

		    // The pre-filled subscription is always yearly. The id is appended only on a "success"
		    // result with an id other than -1; any other response leaves the plain store URL.
		    if (selectedPlan != -1) {
			JSONObject subscriptionDetails = new JSONObject();
			subscriptionDetails.put("planid", PricingUtil.getStorePlanID(selectedPlan));
			subscriptionDetails.put("frequency", PricingConstants.PlanPeriod.YEARLY_PAYMENT.getStorePayPeriod());
			JSONObject subscriptionObj = new JSONObject();
			subscriptionObj.put("serviceid", STORE_SERVICE_ID);
			subscriptionObj.put("zuid", ZohoCreatorUtil.getLoginUserZuid());
			subscriptionObj.put("zId", sharedBy);
			subscriptionObj.put("subscription", subscriptionDetails);
			subscriptionObj.put("remoteuserip", storeUrlInfo.getRemoteAddress());
			JSONObject responseJson = ZCStore.getInstance().populateSubscription(subscriptionObj);
			if (responseJson.has("result") && "success".equals(responseJson.get("result"))) {
			    long subscriptionId = responseJson.getLong("id");
			    planUrl = subscriptionId != -1 ? planUrl + "&subscriptionId=" + subscriptionId : planUrl;
			}
		    }
		}
	    }
	    return planUrl;
    }    

    /**
     * Builds a relative subscription path from the screen name of sharedBy and the application
     * link name.
     */
    public static String getSubscriptionUrlForCreatorSolutions(String sharedBy, String appLinkName) throws Exception {
	    String planUrl = "/service/app/v1/"+SpaceUtil.getScreenNameFromZid(sharedBy)+"/"+appLinkName+"/subscription";
	    return planUrl;
    }
    
    /**
     * Rebuilds the full limit table from the current plan, plan period and add-ons. It returns the
     * value for this limit in the given bucket, or 0 when the bucket or limit is absent or
     * anything throws.
     */
    public static long getMaxLimitFromPlanGenerator(Limit limit, int bucketType) {
	long maxValue = 0;
	try {
	    AddOnObject addOnObj = new AddOnObject();
	    AddOnOperation.getInstance().fillAddOnObject(addOnObj);
	    int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
	    String planPeriod = ZCPlanMeta.getInstance().getPlanperiod();
	    ServicePlanEntity spe = new CreatorPlanEntityImpl(planNo, false);
	    PlanEntityGenerator planGenerator = new PlanEntityGenerator(spe, PricingConstants.PlanPeriod.getPlanPeriod(planPeriod) , addOnObj);
	    Map <Integer, Map<Integer, Long>> limitMap = planGenerator.getFullMaxLimit();
	    if (limitMap.containsKey(bucketType) && limitMap.get(bucketType).containsKey(limit.getLimitId())) {
		 maxValue = limitMap.get(bucketType).get(limit.getLimitId());
	    }
	} catch (Exception e) {
	     LOGGER.log(Level.SEVERE,"ACCOUNTPROFILE GETMAXLIMITFROMPLANGENERATOR : ",e);
	}
	return maxValue;
    }

    /**
     * Daily-reset limits come first, then monthly ones; WORKFLOW_STATEMENTS counts per execution.
     * Any other limit is per scope.
     */
    public static int getResetInterval(Limit limit)
    {
        int resetInterval = 0;
        switch (limit)
        {
            case EMAILS:
            case INTEGRATION_APIS:
            case WEBHOOKS:
            case DEVELOPER_API:
            case ZCLOUD_FUNCTION:
            case SERVICE_API:
            case CUSTOM_API:
                case BATCH_BLOCKS:
            case ASYNC_FUNCTION:
	    case APP_VARIABLE_UPDATES:
            {
                resetInterval = PER_DAY_LIMIT;
                break;
            }
            case SCHEDULES:
            case SMS:
	    case AI_MODELER_EXECUTION:
            {
                resetInterval = PER_MONTH_LIMIT;
                break;
            }
            case WORKFLOW_STATEMENTS:
            {
                resetInterval = PER_EXECUTION_LIMIT;
                break;
            }
            default:
            {
                resetInterval = PER_SCOPE_LIMIT;
            }
        }
        return resetInterval;
    }
    
    /**
     * Paid plans start at Classic Support and others at Basic. A store add-on with a count of
     * exactly 1 overrides this, and premium is checked before enterprise, so it wins if both are
     * present.
     */
    public static String getSupportPlan() throws Exception {
       
        String supportPlan = isPaidPlan() ? "Classic Support" : "Basic Support";
        Map<Integer,Long> addOnmap = AddOnOperation.getInstance().getAddOnMap(PricingConstants.AddOnType.STORE);
        if( addOnmap.containsKey(AddOn.PREMIUM_SUPPORT.getKey()) && addOnmap.get(AddOn.PREMIUM_SUPPORT.getKey()) == 1L) {
            supportPlan = AddOn.PREMIUM_SUPPORT.getDisplayName();
        } 
        else if (addOnmap.containsKey(AddOn.ENTERPRISE_SUPPORT.getKey()) && addOnmap.get(AddOn.ENTERPRISE_SUPPORT.getKey()) == 1L) {
            supportPlan = AddOn.ENTERPRISE_SUPPORT.getDisplayName();
        } 
       return supportPlan;
    }
	
    public static boolean isBusinessStandardExpressUserPack() throws Exception {
    	  int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
          return (planNo == CreatorPlan.BUSINESS_STANDARD_EXPRESS_USER_PACK.getPlanNo()) ? true : false;
    }
    
    /**
     * Collects the caller's IP, a signature of that IP and the user agent, ready to send with
     * internal requests.
     */
    public static JSONObject getInternalUserParams( HttpServletRequest request ) throws JSONException, Exception
	{
		JSONObject internalParams = new JSONObject();
		internalParams.put( "remoteuserip", IAMUtil.getRemoteUserIPAddress( request ) );
		internalParams.put( "signedremoteuserip", IAMUtil.generateRemoteUserIPSignature( request ) );
		internalParams.put( "useragent", IAMUtil.getUserAgent( request ) );
		return internalParams;
	}
    
    /**
     * Stores a value in the bucket of the limit's type. Type-3 limits go into bucket 1 at full
     * value and into bucket 2 at 20 percent, with truncation. For example, 12 gives 2, 3 gives
     * 0.6, which becomes 0 and is raised to 1, and -1 (unlimited) stays -1. The needed bucket maps
     * must already exist in limitMap.
     */
    public static void addValueToLimitMap(Map<Integer, Map<Integer,Long>> limitMap, int limitKey, Long value) {
	Limit limitObj = Limit.getLimit(limitKey);
	if (limitObj.getBucketType() == 3) {
	    long stageValue = (long) (value * 0.2);
	    stageValue = (value == -1) ? value : ((value > 0 && stageValue == 0) ? 1 : stageValue);
	    limitMap.get(1).put(limitObj.getLimitId(), value);
	    limitMap.get(2).put(limitObj.getLimitId(), stageValue);
	} else {
	    limitMap.get(limitObj.getBucketType()).put(limitObj.getLimitId(), value);
	}
    }
    
    /**
     * Bucket 0 limits read bucket 0. Type-3 limits read bucket 1, the full value set by
     * addValueToLimitMap. Other types return 0, and a limit missing from its bucket returns null.
     */
    public static Long getValueFromMap(Map<Integer, Map<Integer,Long>> limitMap, Limit limitObj) {
	Long value = 0L;
	switch (limitObj.getBucketType()) {
	    case 0:
		value = limitMap.get(0).get(limitObj.getLimitId());
		break;
	    case 3:
		value = limitMap.get(1).get(limitObj.getLimitId());
		break;
	}
	
	return value;
    }
    
    /**
     * Uses getCurrentPlanNo, so scopes without a workspace are judged by their stored license.
     */
    public static boolean isCreatorOnlyBundlePlan(Long spaceId) throws Exception {
	int planNo = getCurrentPlanNo(spaceId);
        return creatorOnlyBundlePlans.contains(planNo);
    }

    /**
     * A stored public plan record wins, giving its license planno or the free plan. Otherwise the
     * plan comes from UpdatePlanImpl for the scope.
     */
    public static int getCurrentPlanNo(Long spaceId) throws Exception {
	    ZuidVsPlanNew zuidvsplan = ZuidVsPlanNew.getInstanceForSpaceId(spaceId);
        if( zuidvsplan.isPresent() ) {
        	JSONObject licenseObj = zuidvsplan.getLicenseObject();
        	return licenseObj.has("planno") ? licenseObj.getInt("planno") : ZCPlanMeta.getInstance().getFreePlan();
		}
		return UpdatePlanImpl.getInstance(spaceId+"").getCurrentPlanNo();
    }

    public static int getDefaultBundlePlanNo() {
        return CreatorPlan.PROFESSIONAL_V8_TRIAL.getPlanNo();
    }
    
    /**
     * Returns "v8" or "v7" for the pricing page. A free plan always gets "v8". A paid scope
     * without a workspace gets "v8" if any license in its history is a v8 plan, and "v7"
     * otherwise. A scope with a workspace gets "v8" when its plan version is v8.
     */
    public static String getBundlePricingView(Long spaceId) throws Exception {
	    ZuidVsPlanNew zuidvsplan = ZuidVsPlanNew.getInstanceForSpaceId(spaceId);
    	boolean isFreePlan;
    	if (zuidvsplan.isPresent()) {
			isFreePlan = ZCPlanMeta.getInstance().isFreePlan(zuidvsplan.getPlan());
    		if (!isFreePlan) {
    			JSONArray licenseArray = zuidvsplan.getLicenseArray();
    			for(int i = 0; i < licenseArray.length(); i++){
	    			JSONObject license = licenseArray.getJSONObject(i);
	    			String planVersion = PricingUtil.getPlanVersion(license.getInt("planno"));
	    			if ("v8".equals(planVersion)) {
	    				return "v8";
	    			}
	    		}
    		}
		} else {
			UpdatePlanBean planBean = UpdatePlanImpl.getInstance(spaceId+"");
			isFreePlan = planBean.isFreePlan(planBean.getCurrentPlanNo());
 			if (isFreePlan || "v8".equals(planBean.getPlanVersion())) {
				return "v8";
			}
		}
    	return isFreePlan ? "v8" : "v7";
    }

    /**
     * Plans newer than v1 get a message naming the limit and the plan; v1 plans get the limit
     * only. The version check ignores case.
     */
    public static String getCopyAppMessage (long maxNoOfApps, Locale locale) throws Exception {

		String message = "";
		int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
		String planVersion = PricingUtil.getPlanVersion(planNo);
		if (!"v1".equalsIgnoreCase(planVersion)) {
			message = AppCreatorUtil.getMessage(locale, "zc.newpricing.copyappapplimit", new String[]{String.valueOf(maxNoOfApps), PricingUtil.getPlanName(planNo)});
		} else {
			message = AppCreatorUtil.getMessage(locale, "zc.pricing.copyappapplimit", new String[]{String.valueOf(maxNoOfApps)});
		}
		return message;
	}

    /**
     * Chooses among three messages. Newer plans name the limit and the plan. v1 plans address the
     * owner directly, or name the workspace owner for other users.
     */
    public static String getCreateAppMessage( boolean isOwnerZuid, long maxNoOfApps, Locale locale, String wsOwnerScreenName ) throws Exception {

    	String message = "";
		int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
		String planVersion = PricingUtil.getPlanVersion(planNo);
		if (!"v1".equalsIgnoreCase(planVersion)) {
			message = AppCreatorUtil.getMessage(locale, "zc.newpricing.createapplimit", new String[]{String.valueOf(maxNoOfApps), PricingUtil.getPlanName(planNo)});

			// Singular wording when only one application is allowed
            if (maxNoOfApps == 1 && message.contains("applications")) {
                message = message.replace("applications", "application");
            }
		} 
		else if(isOwnerZuid) {
			message = AppCreatorUtil.getMessage(locale, "zc.pricing.createapplimit", new String[]{String.valueOf(maxNoOfApps)});
		}
		else {
			message = AppCreatorUtil.getMessage(locale, "zc.pricing.workspace.createapplimit", new String[]{wsOwnerScreenName, String.valueOf(maxNoOfApps)});
		}
		return message;
	}

    /**
     * Decides whether an inactive account can be deleted. Without reserved data space, the scope
     * must be on a free plan with no next pay date, or one older than the inactive threshold. With
     * reserved space, a dormant paid subscription qualifies. On the "local" setup, so does an
     * expiry more than 90 days ago, or no expiry at all.
     */
    public static boolean isAccountEligibleForInactiveAccountDeletion(WorkspaceInfo workspaceInfo) throws Exception {
    	if ( !workspaceInfo.isDataSpaceReserved() ) {
            // Workspaces other than InactiveStateWorkspaceInfo keep these defaults, free plan and
            // no pay date, so they qualify once the final check runs.
            int planNo = CreatorPlan.FREE.getPlanNo();
            Timestamp nextPayDate = null;
            if(workspaceInfo instanceof InactiveStateWorkspaceInfo) {
			    InactiveStateWorkspaceInfo inactiveStateWorkspaceInfo = (InactiveStateWorkspaceInfo) workspaceInfo;
                if ( inactiveStateWorkspaceInfo.getZuidVsPlan().isPresent() ) {
                    JSONObject zuidVsPlanJson = new JSONObject(inactiveStateWorkspaceInfo.getZuidVsPlan().get());
                    if ( zuidVsPlanJson.has("licensedetails") && !zuidVsPlanJson.getJSONArray("licensedetails").isEmpty() ) {
                        JSONArray licenseArray = zuidVsPlanJson.getJSONArray("licensedetails");
                        // The last license entry is taken as the current one, since updateLicense
                        // appends new entries at the end.
                        JSONObject licenseObj = licenseArray.getJSONObject(licenseArray.length()-1);
                        if(licenseObj.has("planno")) {
                            planNo = licenseObj.getInt("planno");
                            if(licenseObj.has("nextPayDate")) {
                                nextPayDate = Timestamp.valueOf(licenseObj.get("nextPayDate").toString());
                            }
                        }
                    } 
                    else if ( zuidVsPlanJson.has("Plan") && !zuidVsPlanJson.getString("Plan").isBlank() ) {
                            // Without license details, the last hyphen-separated plan in Plan is
                            // current. For example, "105-100" gives 100, matching how
                            // downgradeForNonSpaceUser appends.
                            String[] allPlans = zuidVsPlanJson.getString("Plan").split("-");
                            planNo = Integer.parseInt(allPlans[allPlans.length-1]);
                    }
                }
            }
            // The threshold is now minus the inactive threshold in days; a next pay date before it
            // is old enough to ignore.
            Timestamp thresholdTime = new Timestamp(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(AccountDeletionConstants.Threshold.INACTIVE.getThresholdInDays()));
            return ZCPlanMeta.getInstance().isFreePlan(planNo) && (Objects.isNull(nextPayDate)  ||  nextPayDate.before(thresholdTime));
        }
        else {
            boolean isFreePlanAndHasDormantPaidSubscription = UpdatePlanImpl.getInstanceST(String.valueOf(workspaceInfo.getWorkspaceId())).isFreePlanAndHasDormantPaidSubscription(AccountDeletionConstants.Threshold.INACTIVE.getThresholdInDays());
            if( isFreePlanAndHasDormantPaidSubscription ){
            return true;
            }
            if( "local".equals(PropertiesUtil.ZCProperties.get(("setup")))) {
            Optional<LocalDateTime> subscriptionExpiryDate = UpdatePlanImpl.getInstanceST(String.valueOf(workspaceInfo.getWorkspaceId())).getSubscriptionExpiryDate();
                // An expiry date qualifies once 90 days after it have passed, and a missing expiry
                // qualifies at once.
                return subscriptionExpiryDate.map(expiryDate -> expiryDate.plusDays(90).isBefore(LocalDateTime.now())).orElse(true);
            }
            return false;
        }
    }
	
	public static int getDCMPlanNumber()
	{
		return CreatorPlan.DCM_HELPER_PLAN.getPlanNo();
	}

	public static void upgradeDCMPlan( long scopeId, int planNo ) throws Exception
	{
		upgradeDCMPlan(scopeId, planNo, null);
	}

	/**
	 * Wraps the Creator service entity for planNo in a transaction object for the scope.
	 */
	public static ZCTransObject getCreatorTransObject( long scopeId, int planNo ) {
        ServicePlanEntity spe = ServiceHandler.getServiceEntity(PricingConstants.Service.CREATOR, planNo);
        return new ZCTransObject(scopeId, spe);
    }
	
	/**
	 * Applies planNo through the admin-tool path. The transaction has type DISABLE, profile "-1",
	 * both payment dates set to now and a monthly period. Non-store and complimentary add-ons,
	 * when present and non-empty, are saved before updateProcess runs, so they are in place when
	 * the plan changes.
	 */
	public static void upgradeDCMPlan( long scopeId, int planNo, AddOnObject addOnObject ) throws Exception
	{
		Timestamp paymentDate = new Timestamp(System.currentTimeMillis());
		ZCTransObject transObject = getCreatorTransObject(scopeId, planNo);
		transObject.setTransType(TransType.DISABLE);
		transObject.setMode(PricingConstants.SubscriptionMode.ADMIN_TOOL);
		transObject.setProfileId("-1");
		transObject.setLastpaymentDate(paymentDate);
		transObject.setNextTransactionDate(paymentDate);
		transObject.setPlanPeriod(PricingConstants.PlanPeriod.MONTHLY_PAYMENT.getDisplayValue());
		UpdatePlanBean planBean = UpdatePlanImpl.getInstance();
		if( addOnObject != null )
		{
			transObject.setAddonObject(addOnObject);
			Map<Integer, Long> nonStoreAddOns = addOnObject.getAddonMap(PricingConstants.AddOnType.NON_STORE);
			Map<Integer, Long> complimentaryAddOns = addOnObject.getAddonMap(PricingConstants.AddOnType.COMPLIMENTARY);
			if( nonStoreAddOns != null && nonStoreAddOns.size() > 0 )
			{
				planBean.addOrUpdateAddon(nonStoreAddOns, PricingConstants.AddOnType.NON_STORE);
			}	
			if( complimentaryAddOns != null && complimentaryAddOns.size() > 0 )
			{
				planBean.addOrUpdateAddon(complimentaryAddOns, PricingConstants.AddOnType.COMPLIMENTARY);
			}
		}
		planBean.updateProcess(transObject);
	}
	
	/**
	 * An expired org of the ZohoOneOrg type, with isZohoOne true, is treated as free. Otherwise
	 * the stored current plan is used.
	 */
	public static int getCurrentPlanNoForDCM( long scopeId ) throws Exception
	{
		ZohoOneOrg zoOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), scopeId);
        if( zoOrg != null && zoOrg.isZohoOne() && zoOrg.isExpired() )
        {
            return CreatorPlan.FREE.getPlanNo();
        }
        return getCurrentPlanNo(scopeId);
	}
	
    /**
     * Builds plan id, name, version, type and complimentary flag for the client. A public plan
     * record supplies the plan directly and never marks it complimentary. Otherwise the latest
     * transaction decides, and either a complimentary plan or an event name marks it
     * complimentary. Errors leave a partial or empty object.
     */
    public static JSONObject getPlanInfo(Long scopeId) {
		JSONObject planInfo = new JSONObject();
		int planNo = CreatorPlan.FREE.getPlanNo();
		boolean isComplimentaryPlan = false;
		try {
			ZuidVsPlanNew zuidVsPlan = ZuidVsPlanNew.getInstanceForSpaceId(scopeId);
			if (zuidVsPlan.isPresent()) {
				planNo = zuidVsPlan.getPlan();
			}
			else {
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCTransactionDetails latestTransactionDetails = mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();
				if(latestTransactionDetails != null) {
					// The transaction stores the plan number as text in its plan name; a
					// non-numeric value throws and ends in the catch.
					planNo = Integer.parseInt(latestTransactionDetails.getPlanname());
					String eventName = getComplimentaryEventName(scopeId);
					PricingUtil.ComplimentaryPlan complementaryPlan = PricingUtil.getComplimentaryPlan(latestTransactionDetails.getLastPaymentDate(),
							latestTransactionDetails.getNextPaymentDate(), planNo);
					isComplimentaryPlan = complementaryPlan != null || (eventName != null && !"".equals(eventName));
				}
			}
			planInfo.put("plan_id", planNo);
			planInfo.put("plan_name", PricingUtil.getPlanName(planNo));
			planInfo.put("plan_version", PricingUtil.getPlanVersion(planNo));
			planInfo.put("is_complimentary_plan", isComplimentaryPlan);
			planInfo.put("plan_type", PricingUtil.getPlanType(planNo));
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception when constructing Plan Info JSON for Client ZCGlobal", ex);
		}
		return planInfo;
	}

	/**
	 * Builds the upgrade popup JSON. It is offered only to current users whose country is IN, on a
	 * C6 account, whose plan has a PlanHierarchy entry: free or one of the three v8 trials. Every
	 * other case, including errors, returns upgrade_popup false alone.
	 */
	public static JSONObject getUpgradeCTAContent () {

		JSONObject upgradePopupDetails = new JSONObject();
		try {
			CreatorUser user = CreatorIAMUtil.getCurrentUser();
			boolean isAllowed = user != null ? ("IN".equalsIgnoreCase(user.getCountry())) : false;
			int currentPlanNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
			if (isAllowed && SpaceUtil.isC6Account() && (Plan.gertPlanById(currentPlanNo) != null)) {
				PlanHierarchy ph = PlanHierarchy.getPlanHierarchy(Plan.gertPlanById(currentPlanNo));
				if (ph != null) {
					String purchaseUrl = DataModelConstants.PRICING_URL;
					if (!DataModelConstants.ZC_SETUPNAME.equals("dev")) {
						ZohoOneOrg zorg = ZohoOneUtil.getCurrentZohoOneOrg();
						// Uses the login user's zuid, or the space id when no one is logged in, to
						// decide whether the org's subscription redirect replaces the pricing URL.
						long zuid = AppCreatorUtil.getLoginUserZuid() != null ? Long.parseLong(AppCreatorUtil.getLoginUserZuid() ) 
							: AppCreatorUtil.getZohoSpaceId();
						if (zorg != null && zorg.canChangeSubscription(zuid)) {
							purchaseUrl = ZohoOneUtil.getRedirectURL(zorg.getOrgId(), "subscription", "ZohoCreator", null);
						}
					}
					upgradePopupDetails.put(UpgradeCTAConstants.UPGRADE_POPUP, true);
					upgradePopupDetails.put(UpgradeCTAConstants.PLAN_TYPE, PricingUtil.getPlanType(currentPlanNo));
					// The free plan has no plan name lookup, so its custom name "Free" is shown,
					// and its bundle id is sent as 0.
					upgradePopupDetails.put(UpgradeCTAConstants.FIRST_PLAN_NAME, ph.getFirstPlan() != Plan.FREE ? PricingUtil.getPlanName(ph.getFirstPlan().getPlanId()) : ph.getFirstPlan().getCustomPlanName());
					upgradePopupDetails.put(UpgradeCTAConstants.NEXT_PLAN_NAME, PricingUtil.getPlanName(ph.getSecondPlan().getPlanId()));
					upgradePopupDetails.put(UpgradeCTAConstants.FIRST_PLAN_FEATURES, getFeatureDetails(ph.getFirstPlan(), true));
					upgradePopupDetails.put(UpgradeCTAConstants.NEXT_PLAN_FEATURES, getFeatureDetails(ph.getSecondPlan(), false));
					upgradePopupDetails.put( UpgradeCTAConstants.FIRST_BUNDLE_PLAN_ID,  ph.getFirstPlan() != Plan.FREE ? getBundlePlanId(ph.getFirstPlan().getPlanId()) : 0);
					upgradePopupDetails.put(UpgradeCTAConstants.NEXT_BUNDLE_PLAN_ID, getBundlePlanId(ph.getSecondPlan().getPlanId()));
					upgradePopupDetails.put(UpgradeCTAConstants.ENTERPRISE_PLAN_ID, getBundlePlanId(CreatorPlan.ENTERPRISE_V8.getPlanNo()));
                    upgradePopupDetails.put(UpgradeCTAConstants.CURRENT_USERS, UsageLimit.getCurrentCount(Limit.USERS));
					upgradePopupDetails.put(UpgradeCTAConstants.PURCHASE_URL, purchaseUrl);
					return upgradePopupDetails;
				}
			}
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception when try to get Upgrade CTA Popup content", ex);
		}
		upgradePopupDetails.put(UpgradeCTAConstants.UPGRADE_POPUP, false);
		return upgradePopupDetails;
	}

	/**
	 * Returns a JSON of section header key to an array of feature keys. The current plan lists
	 * what it already includes under one header. A next plan lists four sections and adds a
	 * feature_headers array with their order, since a JSONObject does not keep insertion order.
	 */
	private static JSONObject getFeatureDetails (Plan plan, boolean isCurrentPlan) {
		JSONObject featureDetails = new JSONObject();
		JSONArray subFeatures = new JSONArray();
		JSONArray featureHeaders = new JSONArray();
		switch (plan) {
			case FREE:
				subFeatures.put("zc.c6.upgrade.cta.oneapp");
				subFeatures.put("zc.c6.upgrade.cta.5krecords");
				subFeatures.put("zc.c6.upgrade.cta.multidevicedeployment");
				subFeatures.put("zc.c6.upgrade.cta.basicfields");
				subFeatures.put("zc.c6.upgrade.cta.workflows");
				subFeatures.put("zc.c6.upgrade.cta.mobileappcustomization");
				featureDetails.put("zc.c6.upgrade.cta.featureenjoying", subFeatures);
				break;
			// As the first plan STANDARD describes the current plan; as the second plan it lists
			// what upgrading adds.
			case STANDARD:
				if (isCurrentPlan) {
					subFeatures.put("zc.c6.upgrade.cta.oneapp");
					subFeatures.put("zc.c6.upgrade.cta.advancedfields");
					subFeatures.put("zc.c6.upgrade.cta.multidevicedeployment");
					subFeatures.put("zc.c6.upgrade.cta.customschedules");
					subFeatures.put("zc.c6.upgrade.cta.dedicatedaccmanager");
					subFeatures.put("zc.c6.upgrade.cta.environments");
					featureDetails.put("zc.c6.upgrade.cta.everythinginfree", subFeatures);
				}
				else {
					featureHeaders.put("zc.c6.upgrade.cta.everythinginfree");
					featureHeaders.put("zc.c6.upgrade.cta.workflows");
					featureHeaders.put("zc.c6.upgrade.cta.applications");
					featureHeaders.put("zc.c6.upgrade.cta.integrations");
					subFeatures.put("zc.c6.upgrade.cta.dedicatedaccmanager");
					subFeatures.put("zc.c6.upgrade.cta.25krecords");
					subFeatures.put("zc.c6.upgrade.cta.multilantranslations");
					featureDetails.put(featureHeaders.getString(0), subFeatures);

					subFeatures = new JSONArray();
					subFeatures.put("zc.c6.upgrade.cta.customschedules");
					subFeatures.put("zc.c6.upgrade.cta.blueprints");
					subFeatures.put("zc.c6.upgrade.cta.payments");
					featureDetails.put(featureHeaders.getString(1), subFeatures);

					subFeatures = new JSONArray();
					subFeatures.put("zc.c6.upgrade.cta.customaimodels");
					subFeatures.put("zc.c6.upgrade.cta.advancedfields");
					subFeatures.put("zc.c6.upgrade.cta.recordcomments");
					featureDetails.put(featureHeaders.getString(2), subFeatures);

					subFeatures = new JSONArray();
					subFeatures.put("zc.c6.upgrade.cta.datasources");
					subFeatures.put("zc.c6.upgrade.cta.customconnectors");
					subFeatures.put("zc.c6.upgrade.cta.zohoappsinteg");
					featureDetails.put(featureHeaders.getString(3), subFeatures);
					featureDetails.put(UpgradeCTAConstants.FEATURE_HEADERS, featureHeaders);
				}
				break;
			case PROFESSIONAL:
				if (isCurrentPlan) {
					subFeatures.put("zc.c6.upgrade.cta.unlimitedapps");
					subFeatures.put("zc.c6.upgrade.cta.advancedfields");
					subFeatures.put("zc.c6.upgrade.cta.multidevicedeployment");
					subFeatures.put("zc.c6.upgrade.cta.environments");
					subFeatures.put("zc.c6.upgrade.cta.customschedules");
					subFeatures.put("zc.c6.upgrade.cta.dedicatedaccmanager");
					featureDetails.put("zc.c6.upgrade.cta.everythinginstandard", subFeatures);
				}
				else {
					featureHeaders.put("zc.c6.upgrade.cta.everythinginstandard");
					featureHeaders.put("zc.c6.upgrade.cta.privacyandsecurity");
					featureHeaders.put("zc.c6.upgrade.cta.applications");
					featureHeaders.put("zc.c6.upgrade.cta.enterprisegradecapabilities");
					subFeatures.put("zc.c6.upgrade.cta.unlimitedapps");
					subFeatures.put("zc.c6.upgrade.cta.4xrecords");
					subFeatures.put("zc.c6.upgrade.cta.5xconnections");
					featureDetails.put(featureHeaders.getString(0), subFeatures);

					subFeatures = new JSONArray();
					subFeatures.put("zc.c6.upgrade.cta.customdomains");
					subFeatures.put("zc.c6.upgrade.cta.roles");
					subFeatures.put("zc.c6.upgrade.cta.profiles");
					featureDetails.put(featureHeaders.getString(1), subFeatures);

					subFeatures = new JSONArray();
					subFeatures.put("zc.c6.upgrade.cta.5xaicalls");
					subFeatures.put("zc.c6.upgrade.cta.deluge");
					subFeatures.put("zc.c6.upgrade.cta.emails");
					featureDetails.put(featureHeaders.getString(2), subFeatures);

					subFeatures = new JSONArray();
					subFeatures.put("zc.c6.billing.analytics");
					subFeatures.put("zc.c6.billing.flow");
					subFeatures.put("zc.c6.upgrade.cta.unlock");
					featureDetails.put(featureHeaders.getString(3), subFeatures);
					featureDetails.put(UpgradeCTAConstants.FEATURE_HEADERS, featureHeaders);
				}
				break;

			// ENTERPRISE is only ever a second plan in PlanHierarchy, so it has just the next-plan
			// form.
			case ENTERPRISE:
				featureHeaders.put("zc.c6.upgrade.cta.everythinginprofessional");
				featureHeaders.put("zc.c6.billing.analytics");
				featureHeaders.put("zc.c6.upgrade.cta.applications");
				featureHeaders.put("zc.c6.billing.flow");
				subFeatures.put("zc.c6.upgrade.cta.customdomain");
				subFeatures.put("zc.c6.upgrade.cta.rebrandedapps");
				subFeatures.put("zc.c6.upgrade.cta.samlsso");
				featureDetails.put(featureHeaders.getString(0), subFeatures);

				subFeatures = new JSONArray();
				subFeatures.put("zc.c6.upgrade.cta.unlimitedrepsanddashboards");
				subFeatures.put("zc.c6.upgrade.cta.1mplusrecords");
				subFeatures.put("zc.c6.upgrade.cta.10workspaces");
				featureDetails.put(featureHeaders.getString(1), subFeatures);

				subFeatures = new JSONArray();
				subFeatures.put("zc.c6.upgrade.cta.2_5xrecords");
				subFeatures.put("zc.c6.upgrade.cta.2xcustomschedules");
				subFeatures.put("zc.c6.upgrade.cta.2xemails");
				featureDetails.put(featureHeaders.getString(2), subFeatures);

				subFeatures = new JSONArray();
				subFeatures.put("zc.c6.upgrade.cta.unlimitedflows");
				subFeatures.put("zc.c6.upgrade.cta.600plustasks");
				subFeatures.put("zc.c6.upgrade.cta.5minspolling");
				featureDetails.put(featureHeaders.getString(3), subFeatures);
				featureDetails.put(UpgradeCTAConstants.FEATURE_HEADERS, featureHeaders);
				break;
		}
		return featureDetails;
	}

	/**
	 * Plans that can take part in the upgrade popup, each tied to a Creator plan number. Only FREE
	 * has a custom display name; the others return null from getCustomPlanName.
	 */
	private enum Plan {
		FREE(CreatorPlan.FREE.getPlanNo(), "Free"),
		STANDARD(CreatorPlan.STANDARD_V8.getPlanNo()),
		STANDARD_TRIAL(CreatorPlan.STANDARD_V8_TRIAL.getPlanNo()),
		PROFESSIONAL(CreatorPlan.PROFESSIONAL_V8.getPlanNo()),
		PROFESSIONAL_TRIAL(CreatorPlan.PROFESSIONAL_V8_TRIAL.getPlanNo()),
		ENTERPRISE(CreatorPlan.ENTERPRISE_V8.getPlanNo()),
		ENTERPRISE_TRIAL(CreatorPlan.ENTERPRISE_V8_TRIAL.getPlanNo());

		private final int planId;
		private final String customPlanName;
		
		Plan(int planId) {
			this.planId = planId;
			this.customPlanName = null;
		}

		Plan(int planId, String customPlanName) {
			this.planId = planId;
			this.customPlanName = customPlanName;
		}

		private int getPlanId() {
			return planId;
		}

		private String getCustomPlanName () {
			return customPlanName;
		}

		/**
		 * Linear search by plan number; returns null for plans not in this enum, which turns off
		 * the popup.
		 */
		private static Plan gertPlanById (int planId) {
			for (Plan plan : Plan.values()) {
				if (plan.planId == planId) {
					return plan;
				}
			}
			return null;
		}
	}
	
	/**
	 * Each entry maps a current plan to the plan shown as "yours" and the plan offered next. For
	 * example, a professional trial user compares Standard with Professional. Paid v8 plans have
	 * no entry.
	 */
	private enum PlanHierarchy {

		HIERARCHY_1 (Plan.FREE, Plan.FREE, Plan.STANDARD),
		HIERARCHY_2 (Plan.STANDARD_TRIAL, Plan.FREE, Plan.STANDARD),
		HIERARCHY_3 (Plan.PROFESSIONAL_TRIAL, Plan.STANDARD, Plan.PROFESSIONAL),
		HIERARCHY_4 (Plan.ENTERPRISE_TRIAL, Plan.PROFESSIONAL, Plan.ENTERPRISE);

		private final Plan currentPlan;
		private final Plan firstPlan;
		private final Plan secondPlan;
		
		PlanHierarchy (Plan currentPlan, Plan firstPlan, Plan secondPlan) {
			this.currentPlan = currentPlan;
			this.firstPlan = firstPlan;
			this.secondPlan = secondPlan;
		}

		private Plan getFirstPlan () {
			return firstPlan;
		}

		private Plan getSecondPlan () {
			return secondPlan;
		}

		/**
		 * Matches by plan number and returns null when the plan is not a current plan here.
		 */
		private static PlanHierarchy getPlanHierarchy (Plan plan) {
			for (PlanHierarchy ph : PlanHierarchy.values()) {
				if (ph.currentPlan.getPlanId() == plan.getPlanId()) {
					return ph;
				}
			}
			return null;
		}
	}

	public static JSONArray getFailureTransactions() throws Exception {
        return UpdatePlanImpl.getInstance().getFailedTransactions();
    }
    
    /**
     * Downgrades a paid scope to free when the store says its first license is no longer paid. An
     * org-linked scope is checked only when the org's account type is CREATORPLUS, using the org
     * id. A scope with no org is checked by its own id. Missing fields throw and are logged.
     */
    public static void syncStorePlan() {
		try {
            JSONObject licenseDetails = null;
            Long scopeId = AppCreatorUtil.getZohoSpaceId();
	    if (scopeId != null && scopeId != -100L && PricingUtil.isPaidPlan(ZCPlanMeta.getInstance().getCurrentPlanNo())) {

	    	ZohoOneOrg zoOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), scopeId);

            if(zoOrg != null) {
     			if(zoOrg.getAccountType() != null && zoOrg.getAccountType().equals("CREATORPLUS")) {
     			    licenseDetails = ZCStoreImpl.getInstance().getStoreData(zoOrg.getOrgId()+"");
     			}
			} else {
		    	licenseDetails = ZCStoreImpl.getInstance().getStoreData(scopeId+"");
			}
            if(licenseDetails != null) {
		    	LOGGER.log(Level.SEVERE,"STORE LICENSE API RESPONSE ::: {0}", licenseDetails.toString());
                if ("success".equals(licenseDetails.optString("result"))) {
                    JSONArray licenseArray = licenseDetails.getJSONArray("licensedetails");
                    JSONObject license = licenseArray.getJSONObject(0).getJSONObject("licensedetails");
                    if (!license.optBoolean("paiduser")) {
				upgradeDCMPlan(scopeId, CreatorPlan.FREE.getPlanNo());
                    }
                }
            }
            }
        } catch (Exception ex) {
	    	LOGGER.log(Level.SEVERE,"Exception when try to sync Store Plan.", ex);
        }
    }

    public static boolean isLimitReached(Limit limit) throws Exception {
    	return UpdatePlanImpl.getInstance().isLimitReached(limit);
    }

    public static boolean isLimitReached(Limit limit, int bucket) throws Exception {
        return UpdatePlanImpl.getInstance().isLimitReached(limit, bucket);
    }

    /**
     * Complimentary when the event name matches a cross-sell event name or starts with "zccz". A
     * null name is never complimentary.
     */
    public static boolean isComplimentaryAccess(Long scopeId) {
	    String eventName = getComplimentaryEventName(scopeId);
	    return eventName != null && (CrossSellEvent.getCrossSellEvent(eventName) != null || eventName.startsWith("zccz"));
     }

     public static JSONObject getComplimentaryPlanDetails() throws Exception {
         return getComplimentaryPlanDetails(AppCreatorUtil.getZohoSpaceId());
     }

	/**
	 * CTAs default to true, and absent flags count as true. "&#39;" is turned back into an
	 * apostrophe. A scope that is not complimentary gets only isComplimentaryPlan false.
	 */
	public static JSONObject getComplimentaryPlanDetails(Long spaceId) throws Exception {
		JSONObject complimentaryJson = new JSONObject();
		String displayName = "";
		String description = "";
		boolean subscriptionCTA = true, supportCTA = true, isComplimentaryPlan = false;
		String eventName = getComplimentaryEventName(spaceId);
		if (eventName != null && !"".equals(eventName)) {
			isComplimentaryPlan = true;
			String eventProperties = ServerSettings.getEventProperty(eventName);
			if (!"".equals(eventProperties)) {
				JSONObject value = new JSONObject(eventProperties);
				displayName = value.has("display_name") ? value.getString("display_name") : displayName;
				description = value.has("description") ? value.getString("description") : description;
				subscriptionCTA = !value.has("subscription_cta") || value.getBoolean("subscription_cta");
				supportCTA = !value.has("support_cta") || value.getBoolean("support_cta");
				displayName = displayName.replace("&#39;", "'");
				description = description.replace("&#39;", "'");
			}
			complimentaryJson.put("displayname", displayName);
			complimentaryJson.put("description", description);
			complimentaryJson.put("subscriptionCTA", subscriptionCTA);
			complimentaryJson.put("supportCTA", supportCTA);
		}
		complimentaryJson.put("isComplimentaryPlan", isComplimentaryPlan);
		return complimentaryJson;
	}

    /**
     * A created workspace reads the description of its latest transaction. Otherwise the event
     * name comes from the public plan record, but only when that record exists and is marked
     * complimentary. Errors give null.
     */
    public static String getComplimentaryEventName (Long scopeId) {

    	try {
    		if (SpaceUtil.isWorkspaceCreated(scopeId) == SpaceUtil.WORKSPACE_CREATED) {
    			return MetaManagerBeanImpl.getInstance().getAccount().getPlanDetails().getZCTransactionDetailsEntity().getDescription();
    		}
    		else {
    			ZuidVsPlanNew zuidVsPlan = ZuidVsPlanNew.getInstanceForSpaceId(scopeId);
    			return zuidVsPlan.isPresent() && zuidVsPlan.isComplimentaryAccess() ? zuidVsPlan.getEventName() : null;
    		}
    	}
    	catch (Exception ex) {
    		LOGGER.log(Level.SEVERE, "Getting error when trying to get complimentary access status", ex);
    		return null;
    	}
    }

    /**
     * Ties each cross-sell event name to the code that getCrossSellEventName reports. Lookup
     * compares the event name exactly, case included.
     */
    private enum CrossSellEvent {
            STANDARD("standard", "zcczfrmstd"),
            PROFESSIONAL("professional", "zcczfrmprf"),
            ENTERPRISE("enterprise", "zcczfrment");

            private final String eventName;
            private final String name;
            CrossSellEvent(String eventName, String name) {
                this.eventName = eventName;
                this.name = name;
            }

            private String getName () {
                return name;
            }

            private static CrossSellEvent getCrossSellEvent (String eventName) {

                for (CrossSellEvent event : CrossSellEvent.values()) {
                    if (event.eventName.equals(eventName)){
                        return event;
                    }
                }
                return null;
            }
         }

     /**
      * Prefixes "[ZC CROSS SELL] - " to the event's code, or to the raw name when no event
      * matches.
      */
     public static String getCrossSellEventName (String eventName) {

         CrossSellEvent event = CrossSellEvent.getCrossSellEvent(eventName);
         return "[ZC CROSS SELL] - " + (event != null ? event.getName() : eventName);
     }
     
     /**
      * Only the developer edition and the three v8 trials are kept. Every other plan, free
      * included, becomes the default bundle plan, the professional v8 trial.
      */
     public static int getFinalPlanNo(int planNo) {
	 if(planNo != CreatorPlan.DEVELOPER_EDITION_V5.getPlanNo()  
	     && planNo != CreatorPlan.STANDARD_V8_TRIAL.getPlanNo()  
	     && planNo != CreatorPlan.PROFESSIONAL_V8_TRIAL.getPlanNo()  
	     && planNo != CreatorPlan.ENTERPRISE_V8_TRIAL.getPlanNo()) {
	     return getDefaultBundlePlanNo();
	 } 
	 return planNo;
     }
	
     /**
      * Calls switchTrial with the bundle plan id, so planNo must be in bundlePlanIDs or
      * getBundlePlanId throws.
      */
     public static String switchTrial(long bundleOrgId, int planNo, int users, int trialDays) throws Exception {
	SubscriptionIntegrator subscriptionIntegrator = SubscriptionIntegrator.getInstance();
	return subscriptionIntegrator.switchTrial(bundleOrgId+"", getBundlePlanId(planNo), trialDays, users);
     }
     
     /**
      * Grants complimentary access only to CREATORPLUS orgs that are on trial or free. After the
      * store confirms the trial switch, it records the event on the workspace's plan bean, or on
      * the public plan JSON when there is no workspace. A workspace that is not eligible, or a
      * public record that already has an event, is left unchanged.
      */
     public static void setComplimentaryPlan(long spaceId, ZohoOneOrg org, String eventName, JSONObject complimentaryAccessPlan) throws Exception {
	 if(org.getAccountType().equals("CREATORPLUS") && (org.isTrail() || org.getPlan().equalsIgnoreCase("free"))) {
	     int planNo = complimentaryAccessPlan.getInt("plan_no");
	     int trialDays = complimentaryAccessPlan.getInt("trial_days");
	     int users = complimentaryAccessPlan.getInt("users");
	     // Days left on a running trial are subtracted from the offered trial length. For example,
	     // 30 offered with 10.5 days left gives 30 - 10 = 20, since the division truncates. A day
	     // is 86,400,000 ms, which fits in an int.
	     if(org.isTrail() && org.getExpiryDateInMillis() > System.currentTimeMillis() ) {
		int expiryInDays =  (int)  ((org.getExpiryDateInMillis()-System.currentTimeMillis())/(1000*60*60*24));
		trialDays = trialDays - Math.max( expiryInDays, 0 );
	     }
	     if (SpaceUtil.isWorkspaceCreated(spaceId) == SpaceUtil.WORKSPACE_CREATED) {
		 UpdatePlanBean planBean = UpdatePlanImpl.getInstance(spaceId+"");
		 if (planBean.isComplimentaryAccessEligible()) {
		     String response = switchTrial(org.getOrgId(), planNo, users, trialDays);
		     if("success".equalsIgnoreCase(response)) {
			 planBean.markAsComplimentaryAccess(eventName);
		     }
		 }
	     } else {
		 ZuidVsPlanNew publicPlanObj =  ZuidVsPlanNew.getInstanceForSpaceId(spaceId);
		 JSONObject publicPlanJSON = publicPlanObj.isPresent() ? publicPlanObj.getAllDetails() : null;
		 // A missing public record, or one whose event_name is already set, stops here, so the
		 // same access is not granted twice.
		 if (publicPlanJSON != null && StringUtils.isBlank(publicPlanJSON.optString("event_name"))) {
		     String response = switchTrial(org.getOrgId(), planNo, users, trialDays);
		     if("success".equalsIgnoreCase(response)) {
			 publicPlanJSON.put("event_name", eventName);
			 publicPlanJSON.put("is_complimentary_access", true);
			 Long userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(spaceId);
			 UpdateQuery updateQuery = new UpdateQueryImpl("Account_Properties");
			updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Account_Properties", "SPACE_ID_CREATOR_USER_ID"), userId, 0));
			updateQuery.setUpdateColumn("ZUID_VS_PLAN", publicPlanJSON.toString());
			PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().update(updateQuery);
		     }
		  }
          }
       }
    }
}
