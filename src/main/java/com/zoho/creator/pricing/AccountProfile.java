/*
 * Classifies plan numbers and answers plan questions for the current scope or a given one. A plan
 * number is judged paid, trial, free, bundle or new-pricing by checking Config first and the
 * legacy ZCV1PlanMeta last, and the current plan comes from ZCPlanMeta.getInstance(). For scopes
 * without a workspace, plan state is JSON in the ZUID_VS_PLAN column of Account_Properties:
 * updateLicense, downgradeForNonSpaceUser and setComplimentaryPlan rewrite it, and
 * getCurrentPlanNo, getPlanInfo and the deletion-eligibility check read it back. Upgrade prompts
 * are built by filling one JSONObject through getFeatureBasedContent or getLimitBasedContent and
 * rendering feature_upgrade.ftl with FreeMarker. The lists and map filled in the static block are
 * the only shared state, and each is wrapped unmodifiable at class load.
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
import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.adventnet.appcreator.wel.execute.ServiceDetailsImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.config.util.PropertiesUtil;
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
import com.zoho.creator.pricing.meta.AddOn;
import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.meta.entity.CreatorPlanEntityImpl;
import com.zoho.creator.pricing.meta.v1.ZCV1PlanMeta;
import com.zoho.creator.pricing.operation.AddOnOperation;
import com.zoho.creator.pricing.usagelimit.RecordCountOperation;
import com.zoho.creator.pricing.util.Config;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.util.StoreUrlInfo;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.pricing.wrapper.ZCStore;
import com.zoho.deluge.mail.Mail;
import com.zoho.zcpi.pricing.component.PlanAddOn;
import com.zoho.zcpi.pricing.constants.PricingConstants;
import com.zoho.zcpi.pricing.dto.AddOnObject;
import com.zoho.zcpi.pricing.dto.ZCTransObject;
import com.zoho.zcpi.pricing.entity.ServicePlanEntity;
import com.zoho.zcpi.pricing.meta.AddOnConfig;
import com.zoho.zcpi.pricing.meta.PlanConfig;
import com.zoho.zcpi.pricing.meta.PlanConfigHolder;
import com.zoho.zcpi.pricing.meta.PricingCriteria;
import com.zoho.zcpi.pricing.processor.PlanEntityGenerator;
import com.zoho.zcpi.service.wrapper.ServiceHandler;
import com.zoho.zcpi.service.wrapper.ZCPricingConfig;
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
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants;
import com.zoho.creator.authz.accountdeletion.workspaces.InactiveStateWorkspaceInfo;
import com.zoho.creator.authz.accountdeletion.workspaces.WorkspaceInfo;
import com.zoho.creator.entitymodel.appcreator.ZCTransactionDetails;
import com.zoho.creator.iengine.integrator.directory.SubscriptionIntegrator;
import com.zoho.creator.pricing.impl.ZCStoreImpl;
import com.zoho.zcpi.pricing.meta.TransType;
import com.zoho.zohoone.ZohoOneAPIUtil;
import java.time.LocalDateTime;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import org.apache.commons.lang.StringUtils;

/**
 * Holds only static members and is never instantiated here, so every method works on its
 * arguments, the current scope seen through ZCPlanMeta or UpdatePlanImpl, or the constant tables
 * below.
 */
public class AccountProfile
{
	private static final Logger LOGGER = Logger.getLogger(AccountProfile.class.getName());
	
	//DENIED and ALLOWED
	
	public static final int ALLOWED = 1;
	/**
	 * Paired with ALLOWED as plain int status values; nothing in this class reads either one.
	 */
	public static final int DENIED = 0;
	
	//Creator service Id for the StoreHandler
	
	public static final int STORE_SERVICE_ID = 901;
	
	//Static var's
	public static final String ZC_FEATURE = "ZC_FEATURE";
	/**
	 * Value of the featureType key that makes executeFTLFile call getLimitBasedContent; ZC_FEATURE
	 * selects getFeatureBasedContent, and any other value skips both.
	 */
	public static final String ZC_LIMIT = "ZC_LIMIT";
	/**
	 * The only template executeFTLFile renders, resolved inside the directory given by
	 * UPGRADE_FTL_FILE_PATH.
	 */
	public static final String COMMON_FTL_FILE = "feature_upgrade.ftl";

	/**
	 * Computed once at class load from the context home, so a change to that location needs a
	 * restart to take effect here; the trailing separator makes it a directory path for
	 * FileTemplateLoader.
	 */
	public static final  String UPGRADE_FTL_FILE_PATH = ConfigUtil.getContextHome() + File.separator + "classes" + File.separator + "template" + File.separator + "upgrade" + File.separator;

	/**
	 * Reset interval codes returned by getResetInterval: 0 means the limit applies to the whole
	 * scope and never resets, and 1, 2 and 3 mean reset each month, each day and each execution.
	 */
	public static final int PER_SCOPE_LIMIT = 0;
	public static final int PER_MONTH_LIMIT = 1;
	public static final int PER_DAY_LIMIT = 2;
	public static final int PER_EXECUTION_LIMIT = 3;

	/**
	 * Feature ids (getFeatureId values, not enum constants) exposed through getResetFeatureList;
	 * holds EMAIL_VERIFICATION only.
	 */
	private static List<Integer> resetfeature;
	/**
	 * Limit ids from getLimitId, not limit keys, so callers must compare them against getLimitId
	 * values.
	 */
	private static List<Integer> handledLimit;
	/**
	 * Plan numbers for which isCreatorOnlyBundlePlan answers true.
	 */
	private static List<Integer> creatorOnlyBundlePlans;
	
    /**
     * Limits treated as resettable by isResetLimit. Each of these ten has its own case in
     * getResetInterval, and those cases cover no other limit, so adding a limit here needs a
     * matching case there, or it resets per scope.
     */
    private static List<Limit> delugeTask;
    /**
     * Limits whose usage is tracked as a current count, answered by isCurrentUsageTrackingLimit.
     */
    private static List<Limit> currentUsageTrackingLimits;
    /**
     * Setup names where isCloudRestrictedDC is true; the list is compared with
     * DataModelConstants.ZC_SETUPNAME by exact, case-sensitive string match.
     */
    private static List<String> cloudRestrictedDC = new ArrayList<String>();
    /**
     * Setup names where isCheckoutRestrictedDC is true; it is kept apart from cloudRestrictedDC so
     * checkout and cloud functions can differ per setup.
     */
    private static List<String> checkoutRestrictedDC = new  ArrayList<String>();
    /**
     * Filled from a comma-separated rebrand value without trimming, so "a.com, b.com" yields "
     * b.com" with a leading space, and an empty value yields a list holding one empty string.
     */
    private static List<String> corpSenderDomains= new ArrayList<String>();
    
	/**
	 * Maps the five trial plan numbers to the bundle plan ids that switchTrial sends to the
	 * subscription integrator; a plan number missing from it has no bundle id.
	 */
	private static Map<Integer,Integer> bundlePlanIDs=new HashMap<Integer,Integer>();
    
    static{
    	// Each table is built as a mutable list or map and then replaced by an unmodifiable view,
    	// so the getters can hand out the same instance and callers cannot change shared state.
    	cloudRestrictedDC.add("cn");
		cloudRestrictedDC.add("jp");
    	cloudRestrictedDC=Collections.unmodifiableList(cloudRestrictedDC);
    	
    	checkoutRestrictedDC.add("cn");
    	checkoutRestrictedDC=Collections.unmodifiableList(checkoutRestrictedDC);
    	
    	delugeTask = new ArrayList<Limit>();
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
    	
    	delugeTask = Collections.unmodifiableList(delugeTask);

		currentUsageTrackingLimits = new ArrayList<Limit>();
		currentUsageTrackingLimits.add(Limit.RECORDS);
		currentUsageTrackingLimits.add(Limit.FILE_ATTACHMENTS);
		currentUsageTrackingLimits.add(Limit.SUBMITTABLE_USER_BATCH_JOBS);
		currentUsageTrackingLimits.add(Limit.CONCURRENT_RUNNABLE_USER_BATCH_JOBS);
		currentUsageTrackingLimits = Collections.unmodifiableList(currentUsageTrackingLimits);

		resetfeature = new ArrayList<Integer>();
		resetfeature.add(Feature.EMAIL_VERIFICATION.getFeatureId());
		resetfeature = Collections.unmodifiableList(resetfeature);

    	handledLimit = new ArrayList<Integer>();
    	handledLimit.add(Limit.WEB_COMPONENTS.getLimitId());
    	handledLimit=Collections.unmodifiableList(handledLimit);
    	
    	// Runs during class initialisation: if the rebrand lookup returned null, split would throw
    	// and the class would fail to load.
    	String corpDomainsStr = BusinessUtil.getRebrandValForKey("corpSenderDomains");
    	corpSenderDomains=Arrays.asList(corpDomainsStr.split(","));
    	corpSenderDomains=Collections.unmodifiableList(corpSenderDomains);
    	
// Only these five trial plans count as bundle plans for isBundlePlan and getBundlePlanId.
bundlePlanIDs.put(CreatorPlan.PROFESSIONAL_V7_TRIAL.getPlanNo(),770303);
bundlePlanIDs.put(CreatorPlan.ULTIMATE_V7_TRIAL.getPlanNo(),770304);
bundlePlanIDs.put(CreatorPlan.STANDARD_V8_TRIAL.getPlanNo(),770305);
bundlePlanIDs.put(CreatorPlan.PROFESSIONAL_V8_TRIAL.getPlanNo(),770306);
bundlePlanIDs.put(CreatorPlan.ENTERPRISE_V8_TRIAL.getPlanNo(),770307);
bundlePlanIDs=Collections.unmodifiableMap(bundlePlanIDs);

// Standard and Professional V8, both paid and trial. Enterprise V8 trial is a bundle plan above
// but is not listed here.
creatorOnlyBundlePlans=new ArrayList<Integer>();
creatorOnlyBundlePlans.add(CreatorPlan.STANDARD_V8.getPlanNo());
creatorOnlyBundlePlans.add(CreatorPlan.STANDARD_V8_TRIAL.getPlanNo());
creatorOnlyBundlePlans.add(CreatorPlan.PROFESSIONAL_V8.getPlanNo());
creatorOnlyBundlePlans.add(CreatorPlan.PROFESSIONAL_V8_TRIAL.getPlanNo());
creatorOnlyBundlePlans=Collections.unmodifiableList(creatorOnlyBundlePlans);
	}

	/**
	 * Names the payment_callback table and its columns as string constants; being an inner class
	 * it has no state of its own, and the constants are read without an instance.
	 */
	public final class PAYMENT_CALLBACK_COLUMNS
    {
        public static final String TABLE = "payment_callback";
        public static final String SCOPE_ID = "scope_id";
        public static final String PAYMENT_ID = "payment_id";
        public static final String FORM_ID = "form_id";
        public static final String PAYMENT_CONFIG_ID = "payment_config_id";
        public static final String RECORD_ID="record_id";
        public static final String REDIRECT_URL = "redirect_url";
        public static final String IS_MOBILE = "is_mobile";
    }

    /**
     * True only for the five trial plan numbers keyed in bundlePlanIDs.
     */
    public static boolean isBundlePlan(int planno)
    {
		return bundlePlanIDs.containsKey(planno);
    }  
    
    /**
     * The map lookup is unboxed to int, so any plan number outside bundlePlanIDs throws
     * NullPointerException; call isBundlePlan first when the plan may not be a bundle trial.
     */
    public static int getBundlePlanId(int planno)
    {
		return bundlePlanIDs.get(planno);
    } 
    
    /**
     * Restricted when the setup is cloud-restricted, the install is on-premise, or the scope is a
     * connect account. The connect check runs only when the first two are false, and any exception
     * counts as restricted (true).
     */
    public static boolean isCloudFunctionRestricted()
    {
        try 
        {
        	// if user is from connect account disable cloud function
			return isCloudRestrictedDC() || ZohoCreatorUtil.IS_ONPREMISE || SpaceUtil.isConnectAccount();
		}
		catch (Exception e) 
        {
        	LOGGER.log(Level.SEVERE, "CLOUD FUNCTION ::: CONNECT HIDDEN ACCOUNT CHECK ::: ERROR IN GETTING SCOPE ID ", e);
        	return true;
		}
    }
    
    /**
     * For example, setup "jp" gives true and "us" gives false.
     */
    public static boolean isCloudRestrictedDC()
    {

    	return cloudRestrictedDC.contains(DataModelConstants.ZC_SETUPNAME);
    }
    
	public static List<Integer> getResetFeatureList()
	{
		return resetfeature;
	}
    
	/**
	 * Returns limit ids, not Limit constants.
	 */
	public static List<Integer> getHandledLimit()
    {
    	return handledLimit;
    }
    
    /**
     * True exactly when the limit is in delugeTask; those are the limits getResetInterval maps to
     * a day, month or execution interval.
     */
    public static boolean isResetLimit(Limit limit)
    {
    	return (delugeTask.contains(limit))?true:false;
    }

    /**
     * A plan is new-pricing when either Config lookup knows it; a plan known only to the legacy
     * ZCV1PlanMeta gives false.
     */
    public static boolean isNewPricing(int planNo)
    {
		PlanConfig planConf = Config.getPlanDetails(planNo);
		PlanConfig storePlan = Config.getPlan(planNo);
		return planConf!=null || storePlan!=null;
    }
    
    /**
     * With no space id, or the value -100, the answer is true. Any failure reading the current
     * plan is logged and also answers true, so the declared exception is never thrown from here.
     */
    public static Boolean isNewPricing() throws Exception
    {
    	try 
		{
			Long spaceId = AppCreatorUtil.getZohoSpaceId();
			if(spaceId == null || spaceId == -100)
			{
				return true;
			}
			int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
		    return isNewPricing(planNo);
		}
		catch (Exception ex) 
		{
			LOGGER.log(Level.SEVERE, "NEW PLAN CHECK", ex);
		}
    	return true;
    }
     /**
      * Starts from the free plan. When zid has a valid ZCUsers record, the plan comes from the
      * ZohoCreatorBeanST bean looked up with zid; otherwise it comes from the public ZuidVsPlanNew
      * record.
      */
     public static String getPlanName(String zid)
     {
    	 Integer planNo = ZCPlanMeta.getInstance().getFreePlan();
    		try 
    		{
    			// A non-numeric zid throws NumberFormatException here; it is caught below, so the
    			// free plan's name is returned.
    			ZCUsers zcUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(Long.parseLong(zid));
    			if( (zcUser != null && zcUser.isObjectValid()))
    			{
    				ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", zid);
    				planNo = zohoCreatorBean.getCurrentPlanNo();
    			}
    			else
    			{
    				ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance(zid);
    				planNo = zuidVsPlanNew.getPlan();
    			}
    		}
    		catch (Exception ex) 
    		{
    			LOGGER.log(Level.SEVERE, "NEW PLAN CHECK", ex);
    		}
    		// planNo only changes when a lookup fully succeeds, so after any exception this is
    		// still the free plan.
    		String planname = PricingUtil.getPlanName(planNo);
    	return planname;
     }
     /**
      * Same free-plan fallback as above, but for the current scope only.
      */
     public static String getPlanName()
     {
    	 Integer planNo = ZCPlanMeta.getInstance().getFreePlan();
    	 try 
		{
			planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
		}
		catch (Exception ex) 
    	{
			LOGGER.log(Level.SEVERE,ex.getMessage(), ex);
		}
		String planname = PricingUtil.getPlanName(planNo);
    	return planname;
     }
     /**
      * The current plan's paid flag; false when the plan cannot be read.
      */
     public static Boolean isPaidPlan()
     {
    	 try
    	 {
    		 return isPaidPlan(ZCPlanMeta.getInstance().getCurrentPlanNo());
    	 }
    	 catch (Exception ex)
    	 {
    		 LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
    		 return false;
    	 }
     }
     /**
      * The current plan's trial flag; false when the plan cannot be read.
      */
     public static Boolean isTrialPlan()
     {
    	 try
    	 {
    		 return isTrialPlan(ZCPlanMeta.getInstance().getCurrentPlanNo());
    	 }
    	 catch (Exception ex)
    	 {
    		 LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
    		 return false;
    	 }
     }
     /**
      * Config.getPlanDetails is consulted first and Config.getPlan second; only when neither knows
      * the plan does the legacy v1 table decide.
      */
     public static Boolean isPaidPlan(int planNo)
     {
    	 boolean isPaidPlan=false;
    		PlanConfig planConf = Config.getPlanDetails(planNo);
    	    planConf = (null == planConf)?Config.getPlan(planNo):planConf;
    	 if(null != planConf){
    		 isPaidPlan = planConf.isPaidPlan();
    	 }else{
    		 isPaidPlan=ZCV1PlanMeta.isPaidPlan(planNo);
    	 }
    	 return isPaidPlan;
     }
     /**
      * Uses the same lookup order as isPaidPlan, so a plan number resolves against the same source
      * in both methods.
      */
     public static Boolean isTrialPlan(int planNo)
     {
    	 boolean isTrialPlan=false;
    	 PlanConfig planConf = Config.getPlanDetails(planNo);
 	    planConf = (null == planConf)?Config.getPlan(planNo):planConf;
    	 if(null != planConf){
        isTrialPlan=planConf.isTrialPlan();
    	 }else{
    		 isTrialPlan=ZCV1PlanMeta.isTrialPlan(planNo); 
    	 }
    	 return isTrialPlan;
     }
     /**
      * Only a public access key of exactly 1 enables public components; an exception leaves the
      * status at 0, which means disabled.
      */
     public static boolean isPublicComponentEnabled()
    {
    	int publicStatus = 0;
    	try 
    	{
    		publicStatus = FeatureStatusUtil.getPublicAccessKey();
		}
    	catch(Exception exe)
    	{
    		LOGGER.log(Level.SEVERE, "Exception", exe);
		}
    	return (publicStatus == 1);    
    }

     /**
      * Returns 0 when the plan metadata cannot be read; getWebComponentLimitMsg treats 0 as
      * publishing not allowed and -1 as unlimited.
      */
     public static long getMaxWebComponentsAllowd() 
     {
    	long webComps = 0;
    	try {
    		ZCPlanMeta planMeta = ZCPlanMeta.getInstance();
    		webComps = planMeta.getMaxLimit(Limit.WEB_COMPONENTS);
		}
    	catch (Exception e) 
    	{
    		LOGGER.log(Level.SEVERE,"Exception", e);
		}
		return webComps;
	}
    	 
     public static String getSurveyKey(HttpServletRequest request , String page) 
     {
    	 // The zc_plan request attribute must be set; a null value would fail when it is unboxed
    	 // for isTrialPlan.
    	 Integer zc_plan = (Integer)request.getAttribute("zc_plan");
    	 String planType = "free";
    	 // Trial is checked before paid, so a plan flagged both ways counts as trial. For example,
    	 // page "home" on a paid plan gives "home_survey_paid", and on a plan that is neither
    	 // trial nor paid it gives "home_survey_free".
    	 if(isTrialPlan(zc_plan))
    	 {
    		 planType = "trial";
    	 }
    	 else if(isPaidPlan(zc_plan))
    	 {
    		 planType = "paid";
    	 }
    	 
    	 String key = page + "_survey_" + planType;
    	 return key;
    }
	 
     public static boolean isConfirmed()
     {
    	 return CreatorIAMUtil.getCurrentUser().isConfirmed();
     }
     
     /**
      * False when no user exists for the zuid or the lookup throws, so callers cannot tell an
      * unconfirmed user from a failed lookup.
      */
     public static boolean isConfirmed(Long username)
     {
    	 try
    	 {
    		 CreatorUser usr=CreatorUser.getUserByZuid(username);
			 if(usr==null){
				 return false;
			 }
			return usr.isConfirmed();
		} catch (Exception e) 
    	 {
			return false;
		}
     }

	/* ZCRM TRACKING - START METHODS*/


	public static String getAnalyticsHtml(String eventlabel,String userid)//NO I18N
	{

		String url ="";
		return url;
	}
	
	/* ZCRM TRACKING - END METHODS*/
	
	
	public static String getSubjectAppendStr()
	{
		// Prefixes mail subjects with the setup name, for example "[EU] " on setup "eu"; setup
		// "us" gets no prefix.
		String subAppendStr = "";
		if (!DataModelConstants.ZC_SETUPNAME.equals("us"))
		{
			subAppendStr = "[" + DataModelConstants.ZC_SETUPNAME.toUpperCase() + "] ";
		}
		return subAppendStr;
	}
	/**
	 * Sends no data anywhere except one error mail: every argument, one per line, plus the stack
	 * trace of ex, goes out through SendMailUtil.sendErrorMails under the "Tracking" category.
	 */
	public static void doSalesStuffZC(long zuid,		String userName,		String eMail,		int plan,		String displayName,		String phone,int reason,		String comments, String refURL, String landingURL,String subLeadSource, String utmz_value,String ipAddress,String leadSource,		Exception ex) 
	{
		
		String msg = "\n     ********************************************"; 
		msg += "\n ZUID = " + zuid;
		msg += "\n userName = " + userName;
		msg += "\n eMail = " + eMail;
		msg += "\n plan = " + plan;
		msg += "\n displayName = " + displayName;
		msg += "\n phone = " + phone ;
		msg += "\n reason = " + reason;
		msg += "\n comments = " + comments;
		msg += "\n refURL = " + refURL;
		msg += "\n landingURL = " + landingURL;
		
		msg += "\n subLeadSource = " + subLeadSource;
		msg += "\n utmz_value = " + utmz_value;
		msg += "\n ipAddress = " + ipAddress;
		msg += "\n leadSource = " + leadSource;
		
		
		String trace = AppCreatorUtil.getTrace(ex);
		msg += "\n\n\n\n Stack Trace : \n \n \n" + trace;
		SendMailUtil.sendErrorMails("Tracking", "[Tracking] Error while Adding ZohoCRM Schedule", msg, null);
		
		
	}

	/**
	 * Returns whether the subscription is permitted for this user.<br><br>
	 * Superadmin or Org Admin can subscribe to the plan.
	 * @param loginUserEmail
	 * @return  Returns whether the subscription is permitted for this user.
	 */
	public static boolean isSubscriptionPermited(boolean isOrg, String loginUserEmail)
	{
		try{

			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			mmb.getAccount();
			return isOrg? ZCAccountUsers.getInstance().isSubscriptionPermitted(loginUserEmail) : ZCAccountUsers.getInstance().isSuperAdmin(loginUserEmail);

		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return false;
	}
	
	/**
	 * Formats as day, abbreviated month name in the default locale, and four-digit year joined by
	 * hyphens; null gives an empty string. A new SimpleDateFormat is made per call, so no
	 * formatter is shared between threads.
	 */
	public static String covertDateToString(Date date)
	{
		String dateStr = "";
		if(date !=null)
		{
			SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
			dateStr = formatter.format(date);
		}
		return dateStr ;
	}
	
	/**
	 * Rewrites the public ZUID_VS_PLAN JSON of a scope with no workspace so that its Plan value
	 * records a move to the free plan. A missing user or details row, or empty JSON, leaves
	 * everything unchanged.
	 */
	public static void downgradeForNonSpaceUser(Long scopeid) throws Exception
	{
		Long userId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(scopeid);	
		if (userId != null) 
		{
			ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserID(userId);
			if (zidDetails != null) 
			{
				String zuidVsPlanJsonString = zidDetails.getZuidVsPlan();
				if (zuidVsPlanJsonString != null  && ! zuidVsPlanJsonString.isEmpty())
				{
					JSONObject jsonObject = new JSONObject(zuidVsPlanJsonString);
					// get throws JSONException when the JSON has no Plan key, which stops the
					// downgrade before any write.
					String currentPlan = String.valueOf(jsonObject.get("Plan"));	
					String newPlan = ZCPlanMeta.getInstance().getFreePlan()+"";
					if (!currentPlan.equals("")) 
					{
						// The Plan value keeps a history joined by "-": a current value "A"
						// becomes "A-F", where F is the free plan number.
						// isAccountEligibleForInactiveAccountDeletion relies on this and reads the
						// last segment.
						newPlan = currentPlan.concat("-" + newPlan);
					}
					jsonObject.put("Plan",newPlan);
					UpdateQuery updateQuery = new UpdateQueryImpl("Account_Properties");
					// Only the Account_Properties row whose SPACE_ID_CREATOR_USER_ID equals the
					// user id found for this scope is updated.
					updateQuery.setCriteria(ZCCriteria.get(new Column("Account_Properties", "SPACE_ID_CREATOR_USER_ID"), userId,0));
					updateQuery.setUpdateColumn("ZUID_VS_PLAN", jsonObject.toString());	
					AppCreatorUtil.getPersistence("Public").update(updateQuery);
					
					LOGGER.log(Level.SEVERE,"ZuidVsPlan updated for Space ID {0} as {1,e}", new Object[] {scopeid, jsonObject.toString()});

				}
			}	
		}
	}
	/**
	 * Only the iOS and Android SDK agent types are checked, and only they can give true. For them
	 * the result is true when the current plan lacks the MOBILE_SDK feature; any exception gives
	 * false.
	 */
	public static boolean isMobileSDKNotAvailable(String agentType)
	{
		boolean result = false;
		try 
		{
			if("iOS SDK".equals(agentType) || "Android SDK".equals(agentType))
			{
				ZCPlanMeta zcplanmeta = ZCPlanMeta.getInstance();
				int planNo = zcplanmeta.getCurrentPlanNo();
				boolean isMobileSDKFeatureEnabled = zcplanmeta.isFeatureEnabled(Feature.MOBILE_SDK);
				if(!isMobileSDKFeatureEnabled)
				{
					result = true;
				}
			}
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "Exception while checking Mobile SDK property  for Creator API :: ", e);
		}
		
		return result;
	}
	public static boolean isBookingsRequest(String agentType)
	{
		// Matches the two agent strings exactly, including case and spacing.
		return "ZohoBookings - IOS".equals(agentType)|| "ZohoBookings - Android".equals(agentType);
	}

	/**
	 * Appends a new license entry to the public ZUID_VS_PLAN JSON of a scope with no workspace and
	 * sets its Plan to the transaction's plan. Nothing is written unless the user, the details row
	 * and the public record all exist. Returns true only after the update has run and the caches
	 * are cleared; any exception is logged and gives false.
	 */
	public static boolean updateLicense(Long scopeid, ZCTransObject zcTransObj, JSONObject addonObj) throws Exception 
	{
		LOGGER.log(Level.SEVERE, "NO SPACE USER {0}, {1}", new Object[] {scopeid, addonObj});//No I18N

		boolean result = false;
		ZuidVsPlanNew zuidVsPlan = ZuidVsPlanNew.getInstanceForSpaceId(scopeid);
		try 
		{
			PublicUserMetaManagerBean publicMetaBean = PublicUserMetaManagerBeanImpl.getInstance();

			Long userId = publicMetaBean.getCreatorUserIdByZid(scopeid);
			if (userId != null) 
			{
				ZIDDetails zidDetails = publicMetaBean.getZIDDetailsByCreatorUserID(userId);
				if (zidDetails != null) 
				{
					String zuidVsPlanJsonString = zidDetails.getZuidVsPlan();
					if(zuidVsPlan.isPresent())
					{
						// The JSON to write comes from the details row, while the license array
						// and the latest license entry come from the ZuidVsPlanNew instance read
						// for the same space.
						JSONObject jsonObject = new JSONObject(zuidVsPlanJsonString);
						JSONArray licenseArr = zuidVsPlan.getLicenseArray();

						// A transaction without a mode is stored with the EMPTY_MODE status, and
						// the mode used below falls back to EMPTY_MODE in the same way.
						String status = (zcTransObj.getMode() != null) ? zcTransObj.getMode().getStatus() : PricingConstants.SubscriptionMode.EMPTY_MODE.getStatus();
						PricingConstants.SubscriptionMode mode = zcTransObj.getMode();
						mode = (mode != null)? mode : PricingConstants.SubscriptionMode.EMPTY_MODE;
						Timestamp lastPay = zcTransObj.getLastpaymentDate();
						Timestamp nextPay = zcTransObj.getNextTransactionDate();
						String planperiod = zcTransObj.getPlanPeriod();

						JSONObject exlicenseObj = zuidVsPlan.getLicenseObject();
						// On recurring or retry failure keep the existing last and next payment dates.
						if(mode == PricingConstants.SubscriptionMode.RECURRING_FAILED || mode == PricingConstants.SubscriptionMode.RETRY_FAILED) 
						{
							// On a failed recurring or retry payment no new payment happened, so
							// the dates of the existing entry are carried over. A missing date
							// becomes now, and a date string not in Timestamp.valueOf's format
							// throws and falls to the outer catch.
							String lastPayStr = exlicenseObj.has("lastpaydate")?String.valueOf(exlicenseObj.get("lastpaydate")):"";
							String nextPayStr = exlicenseObj.has("nextPayDate")?String.valueOf(exlicenseObj.get("nextPayDate")):"";
							lastPay = !lastPayStr.isEmpty() ? Timestamp.valueOf(lastPayStr): new Timestamp(System.currentTimeMillis());
							nextPay =  !nextPayStr.isEmpty() ? Timestamp.valueOf(nextPayStr) : new Timestamp(System.currentTimeMillis());
						}

						// For failed and plain recurring payments the stored plan period wins over
						// the transaction's, so renewals keep the period the user first chose.
						if((mode == PricingConstants.SubscriptionMode.RECURRING_FAILED || mode == PricingConstants.SubscriptionMode.RETRY_FAILED || mode == PricingConstants.SubscriptionMode.RECURRING) && exlicenseObj.has("planperiod")) 
						{
							planperiod = exlicenseObj.has("planperiod")?String.valueOf(exlicenseObj.get("planperiod")):"Monthly";
						}
						String userCount="";
						JSONObject licenseObj = SpaceUtil.createLicenseObj(lastPay, nextPay, zcTransObj.getProfileId(), zcTransObj.getPlanNo(), status, planperiod, userCount);
						// Entries are only ever appended, so the last element of licensedetails is
						// always the newest license; readers take the final entry.
						licenseArr.put(licenseObj);

						jsonObject.put("licensedetails",licenseArr);

						// Overwrites any "A-F" history string left by downgradeForNonSpaceUser
						// with a single plan number.
						jsonObject.put("Plan", zcTransObj.getPlanNo());

						// Existing addondetails are replaced only when new add-on data is passed;
						// a null leaves the stored add-ons untouched.
						if(addonObj != null)
						{
							jsonObject.put("addondetails", addonObj);
						}
						UpdateQuery updateQuery = new UpdateQueryImpl("Account_Properties");//No I18N
						updateQuery.setCriteria(ZCCriteria.get(new Column("Account_Properties", "SPACE_ID_CREATOR_USER_ID"), userId,0));//No I18N
						updateQuery.setUpdateColumn("ZUID_VS_PLAN", jsonObject.toString());//No I18N
						AppCreatorUtil.getPersistence("Public").update(updateQuery);//No I18N

						LOGGER.log(Level.SEVERE,"ZuidVsPlan updated for Space ID {0} as {1,e}", new Object[] {scopeid, jsonObject.toString()});//No I18N
						result = true;

						// The three caches keyed by zid and by creator user id are cleared so
						// later reads of ZCUsers, ZIDDetails and the user id see the JSON just
						// written.
						PublicUserMetaManagerBeanImpl.getInstance().invalidate_CreatorUserId_attr_Zid_Cache(scopeid);
						PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZCUser_attr_CreatorUserId_Cache(userId);
						PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZidDetails_attr_CreatorUserId_Cache(userId);
					}
				}
			}
		} catch (Exception ex) 
		{
			LOGGER.log(Level.SEVERE, "NO SPACE USER PLAN EXCEPTION ", ex);//No I18N
		}
		return result;
	}
	
	/**
	 * Rebuilds a transaction object from one stored license entry. With no plan given, it uses
	 * planno from the entry, or the free plan. Missing dates become now, and a missing status
	 * becomes an empty string before mode lookup.
	 */
	public static ZCTransObject getZCTransObjFromJSON(Long spaceId,PlanConfig planObj,JSONObject licenseObj) throws JSONException {
		if(planObj==null){
		int planNo = licenseObj.has("planno")?licenseObj.getInt("planno"):ZCPlanMeta.getInstance().getFreePlan();
		planObj = Config.getPlanDetails(planNo);
		}
		String profileid = licenseObj.has("ProfileId")?String.valueOf(licenseObj.get("ProfileId")):"";
		String lastPayStr = licenseObj.has("lastpaydate")?String.valueOf(licenseObj.get("lastpaydate")):"";
		String nextPayStr = licenseObj.has("nextPayDate")?String.valueOf(licenseObj.get("nextPayDate")):"";
		Timestamp lastPay = !lastPayStr.isEmpty() ? Timestamp.valueOf(lastPayStr): new Timestamp(System.currentTimeMillis());
		Timestamp nextPay =  !nextPayStr.isEmpty() ? Timestamp.valueOf(nextPayStr) : new Timestamp(System.currentTimeMillis());
		String status = licenseObj.has("status")?String.valueOf(licenseObj.get("status")):"";
		String planperiod = licenseObj.has("planperiod")?String.valueOf(licenseObj.get("planperiod")):"Monthly";

		// An unknown period string, or UNLIMITED, is treated as monthly, so the transaction always
		// carries a billable period. For example, a stored "Monthly" or a bogus "abc" both end up
		// as MONTHLY_PAYMENT.
		PricingConstants.PlanPeriod pp = PricingConstants.PlanPeriod.getPlanPeriod(planperiod);
		pp=(pp==null || pp == PricingConstants.PlanPeriod.UNLIMITED)?PricingConstants.PlanPeriod.MONTHLY_PAYMENT:pp;

		PricingConstants.SubscriptionMode mode = PricingConstants.SubscriptionMode.getMode(status);
		ServicePlanEntity spe =  new CreatorPlanEntityImpl(planObj.getPlanNo(), true);
		ZCTransObject planDetails =  new ZCTransObject(spaceId,spe);
		planDetails.setLastpaymentDate(lastPay);
		planDetails.setPlanInfo(profileid, pp, nextPay);	
		planDetails.setMode(mode);
		return planDetails;
	}
	
	/**
	 * Builds a store-style license response for a scope whose workspace does not exist yet, hence
	 * space_created false. Values come from the latest license entry and plan config, with dates
	 * passed through as their raw stored strings.
	 */
	public static JSONObject getCreatorLicense(String scopeid,ZuidVsPlanNew zuidvsplanObj) throws JSONException {
		JSONObject mainObj=new JSONObject();
		mainObj.put("scopeid", scopeid);
		mainObj.put("space_created", false);
		JSONObject licenseObj = zuidvsplanObj.getLicenseObject();
		String email = zuidvsplanObj.getEmailId();
		
		int planNo = licenseObj.has("planno")?licenseObj.getInt("planno"):ZCPlanMeta.getInstance().getFreePlan();
		PlanConfig planObj = Config.getPlanDetails(planNo);
		String profileid = licenseObj.has("ProfileId")?String.valueOf(licenseObj.get("ProfileId")):"";
		String lastPayStr = licenseObj.has("lastpaydate")?String.valueOf(licenseObj.get("lastpaydate")):"";
		String nextPayStr = licenseObj.has("nextPayDate")?String.valueOf(licenseObj.get("nextPayDate")):"";
		String status = licenseObj.has("status")?String.valueOf(licenseObj.get("status")):"";
		String planperiod = licenseObj.has("planperiod")?String.valueOf(licenseObj.get("planperiod")):"Monthly";
		
		JSONArray addondetails=new JSONArray();
		
		JSONObject licensedetails=new JSONObject();
		licensedetails.put("payperiod", planperiod);
		// planno and planid are written as strings, and next_payment_amount and addondetails are
		// always empty, so consumers must not expect numbers or add-on data here.
		licensedetails.put("planno", planObj.getPlanNo()+"");
		licensedetails.put("planname", planObj.getPlanName());
		licensedetails.put("planversion", planObj.getVersion());
		licensedetails.put("profileid", profileid);
		licensedetails.put("emailid", email);
		licensedetails.put("planid", planObj.getStorePlanId()+"");
		licensedetails.put("next_payment_amount", "");
		licensedetails.put("last_payment_date", lastPayStr);
		licensedetails.put("next_payment_date", nextPayStr);
		licensedetails.put("addondetails", addondetails);
		
		mainObj.put("licensedetails", licensedetails);
		return mainObj;
	}

	/**
	 * Renders the upgrade prompt HTML. First the feature or limit specific keys are added, then
	 * the common keys, then the subscription permission, and finally feature_upgrade.ftl is
	 * processed with featureDetails as its data model. The same JSONObject is changed in place, so
	 * callers see every added key afterwards.
	 */
	public static String executeFTLFile(HttpServletRequest request,JSONObject featureDetails) throws Exception
	{
		Writer out = new StringWriter();
		
		// The label key depends on the install: on-premise shows the license settings label,
		// otherwise the upgrade label.
		String upgradeLabel = PropertiesUtil.ZCProperties.isOnPremiseVersion() ? "zc.onpremise.appsettings.license" : "zc.upgrade.name";
		if(featureDetails.get("featureType").toString().equals(ZC_FEATURE))
		{
			getFeatureBasedContent(featureDetails);
		}
		else if (featureDetails.get("featureType").toString().equals(ZC_LIMIT)) 
		{
			 getLimitBasedContent(featureDetails);
		}
		
		// The sharer's display name is HTML-encoded before it goes into the model, because the
		// template writes it into markup.
		featureDetails.put("sharedByDisp", IAMEncoder.encodeHTML((String) request.getAttribute("sharedByDisp")));
		featureDetails.put("serviceName",DataModelConstants.SERVICENAME);
		// Exposed to the template as the translate directive, which writes encoded, localised
		// strings.
		featureDetails.put("translate", getFTLTranslator(request));
		featureDetails.put("upgradeLabel", upgradeLabel);
		featureDetails.put("sales_emailid", DataModelConstants.SALES_EMAILID);
		
		// A missing isOrg attribute counts as false, which makes the permission check below
		// require a super admin.
		boolean isOrg =((Boolean) request.getAttribute("isOrg"))!=null?(Boolean) request.getAttribute("isOrg"):false;
		String loginUserEmail = (String) request.getAttribute("loginUserEmail");
		boolean isSubscriptionPermited= AccountProfile.isSubscriptionPermited(isOrg,loginUserEmail);
		featureDetails.put("isSubscriptionPermited", isSubscriptionPermited);
		// Users who may not subscribe get the shared-user message key instead, and the template
		// can show it in place of a purchase action.
		if(!isSubscriptionPermited)
		{
			featureDetails.put("sharedUserMsg", "zc.accountsetup.builder.upgradeplan.usermessage");
		}
		
		// A new FreeMarker Configuration and template loader are created on every call, so
		// template files edited on disk are picked up without a restart.
		Configuration configuration = new Configuration();
		configuration.setTemplateLoader(new FileTemplateLoader(new File(UPGRADE_FTL_FILE_PATH)));
	    
		Template template = configuration.getTemplate(COMMON_FTL_FILE);
		template.process(featureDetails, out);
		
		return out.toString();
		
	}
	
	/**
	 * Returns a FreeMarker directive that takes key, optional type and optional locale parameters.
	 * It writes the translated, HTML-encoded text and then renders any nested body after it.
	 */
	public static TemplateDirectiveModel getFTLTranslator(HttpServletRequest request){
		return new TemplateDirectiveModel() {
		     public void execute(Environment env, Map map, TemplateModel[] modelArr, TemplateDirectiveBody body) throws TemplateException, IOException {
		    	 // A missing key parameter becomes the text "null" through String.valueOf, and
		    	 // that is then looked up as a key.
		    	 String name = String.valueOf(map.get("key"));
		    	 String type = (map.get("type") != null) ? String.valueOf(map.get("type")) : null;
		    	 Locale locale = null;
		    	 if(map.get("locale")!=null) {
		    		 // The whole parameter becomes the language part of the Locale; no country is
		    		 // split off, so "en_US" is not parsed into language and country.
		    		 locale = new Locale(String.valueOf(map.get("locale")));
		    	 }else {
		    		 locale = request.getLocale();
		    	 }
		    	 if(locale == null){
		    		 locale = Locale.ENGLISH;
		    	 }
		    	 // Untyped keys are looked up in the "Miscellaneous" group; for example, key
		    	 // "zc.upgrade.name" becomes "Miscellaneous.zc.upgrade.name".
		    	 if(type == null){
		    		 type = "Miscellaneous";
		    	 }
		    	 Writer out = env.getOut();	
		    	 out.write(getTranslatedValue(name, type, locale, true));	
		    	 if(body != null) {
		             body.render(out);
		         }
		     }
		 };
		
	}
	/**
	 * Looks up type + "." + key, passing the bare key and the current user's language as well as
	 * the chosen locale. encodeHtml is always true from the directive, so the output is always
	 * encoded.
	 */
	private static String getTranslatedValue(String key,String type,Locale locale,boolean encodeHtml){
		Locale l = locale;
		CreatorUser iamUser = CreatorIAMUtil.getCurrentUser();
		String s =  TranslationUtil.getValue(type +"."+ key, key, iamUser.getLanguage(),l);	
		if(encodeHtml == true) {
			s = IAMEncoder.encodeHTML(s);
		}
		return s;
	}
	
	/**
	 * Sets Header, className and a type of popup or nopopup for the feature named by zcFeatureId,
	 * and collects message keys into Description and ListContent. A feature not listed gets no
	 * Header, className or type, only empty lists and an empty helpLink. The object passed in is
	 * changed and returned.
	 */
	public static JSONObject getFeatureBasedContent(JSONObject featureDetails) throws JSONException {
		List<String> ListContent = new ArrayList<String>();
		List<String> Description = new ArrayList<String>();
		Feature feature = Feature.getFeatureFromId(featureDetails.getInt("zcFeatureId"));
		String helpLink = "";
		
		// Feature.getFeatureFromId must resolve to a constant; switching on a null enum throws
		// NullPointerException.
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

		case MULTI_LANGUAGE:
			featureDetails.put("Header", "zc.upgrade.localization.content");
			Description.add("zc.upgrade.localization.description");
			ListContent.add("zc.upgrade.localization.usage1");
			ListContent.add("zc.upgrade.localization.usage2");
			ListContent.add("zc.upgrade.localization.usage3");
			
			featureDetails.put("className", "zc-dem-upgrade-localization");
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
		case SCHEDULED_APP_BACKUP:
			featureDetails.put("Header", "zc.upgrade.scheduled.backup.content");
			Description.add("zc.upgrade.scheduled.backup.description");
			
			featureDetails.put("className", "zc-dem-upgrade-schedule-backup");
			featureDetails.put("type", "popup");
			break;
			
		case CUSTOMERPORTAL:
			featureDetails.put("Header", "zc.upgrade.customerportal.content");
			Description.add("zc.upgrade.customerportal.description");
			// The only feature here with a help link; every other case leaves helpLink empty.
			helpLink = DataModelConstants.HelpUrlConstants.CXPORTAL_UPGRADE_SCREEN_HELPLINK;
			ListContent.add("zc.upgrade.customerportal.usage1");
			ListContent.add("zc.upgrade.customerportal.usage2");
			ListContent.add("zc.upgrade.customerportal.usage3");
			
			featureDetails.put("className", "zc-dem-upgrade-customerportal");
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
			featureDetails.put("type", "popup");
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
			// Record audit is the only feature with two description keys and no list items.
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
					
		default:
			break;
		}
		// The three keys are always written, even for unlisted features, so the template can rely
		// on them being present. org.json stores the Java lists as JSON arrays.
		featureDetails.put("helpLink", helpLink);
		featureDetails.put("ListContent", ListContent);
		featureDetails.put("Description", Description);
		return featureDetails;
	}
	
	/**
	 * Here zcFeatureId carries a limit id resolved by Limit.getLimit. Every listed limit shows as
	 * a popup with one description key and no list items, and helpLink is always empty.
	 */
	public static JSONObject getLimitBasedContent(JSONObject featureDetails) throws JSONException {
		List<String> ListContent = new ArrayList<String>();
		List<String> Description = new ArrayList<String>();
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
			
			featureDetails.put("className", "zc-dem-upgrade-domainlimit");
			featureDetails.put("type", "popup");
			break;
		default:
			break;
		
		}
		featureDetails.put("helpLink", helpLink);
		featureDetails.put("ListContent", ListContent);
		featureDetails.put("Description", Description);
		return featureDetails;
	}
 
	/**
	 * True only for setups us, in, eu, cn, au and local; the list is rebuilt on each call.
	 */
	public static boolean isCRMTrackingEnabledForCurrentSetup() 
	{
		List<String> setupList = new ArrayList<String>();
		setupList.add("us");
		setupList.add("in");
		setupList.add("eu");
		setupList.add("cn");
		setupList.add("au");
		setupList.add("local");
		return setupList.contains(DataModelConstants.ZC_SETUPNAME);
	}
	
		
	public static String getPricingVersion()
	{
	    // On-premise installs report "v5" and all others "v6"; nothing else decides the value.
	    String pricingVersion = PropertiesUtil.ZCProperties.isOnPremiseVersion()?"v5":"v6";

	    return pricingVersion;
	}

	/**
	 * Creates the default record-count entry first and then the file-usage entry for the current
	 * scope.
	 */
	public static void makeDefaultEntries() throws DataAccessException, MissingMetaObjectException, Exception
	{
		RecordCountOperation.getInstance().makeDefaultEntry();
		FileUsageOperation.getInstance().makeDefaultEntry();		
	}
	
	public static void makeDefaultEntries(String spaceId) throws DataAccessException, MissingMetaObjectException, Exception
	{
		// A null spaceId makes concat throw NullPointerException here, before either entry is
		// created.
		LOGGER.log(Level.INFO, "AccountProfile.makeDefaultEntries()".concat(spaceId));
		RecordCountOperation.getInstance().makeDefaultEntry(spaceId);
		FileUsageOperation.getInstance().makeDefaultEntry(spaceId);		
	}	
	
	/**
	 * False both when the plan lacks roles and permissions and when the check fails.
	 */
	public static boolean isRolesEnabled()
	{
		boolean retVal = false;
		try 
		{
			retVal= ZCPlanMeta.getInstance().isFeatureEnabled(Feature.ROLES_PERMISSION);
		}
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
		}
		return retVal;
	}
	
	public static boolean isPlanHasBetaZoneAccess()
	{
		boolean retVal = false;
		try 
		{
			// Beta zone access is checked against the current plan number, not against the plan
			// metadata object; any failure gives false.
			retVal = PricingUtil.isFeatureAllowedInPlan(ZCPlanMeta.getInstance().getCurrentPlanNo(), com.zoho.zcps.pricing.constants.FeatureConstants.BETA_ZONE);
		}
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
		}
		return retVal;
	}
	
	/**
	 * Only limits with bucket type 0 are accepted; any other bucket throws. The current plan's
	 * entity is built and the stored add-ons are loaded into an AddOnObject. Add-on criteria
	 * values are then copied into the entity before PricingUtil.isHigherPlan compares against the
	 * current maximum.
	 */
	public static boolean isHigherPlan(Limit limitObj) throws Exception
	{
		if(limitObj.getBucketType() != 0)
		{
			throw new Exception("ONLY ACCOUNT LEVEL LIMIT SUPPORTED "+limitObj.getLimitName());
		}
		ServicePlanEntity creatorService = new CreatorPlanEntityImpl(ZCPlanMeta.getInstance().getCurrentPlanNo(), false);
		AddOnObject addOnObj=new AddOnObject();
		// Must run before fillCriteriaFieldValue, which reads store add-on values from this
		// object.
		AddOnOperation.getInstance().fillAddOnObject(addOnObj);
		fillCriteriaFieldValue(creatorService, addOnObj);
		
		return PricingUtil.isHigherPlan(creatorService, limitObj, ZCPlanMeta.getInstance().getMaxLimit(limitObj));
	}
	
	/**
	 * False when zid is not numeric, when no creator user or details exist, or when the lookup
	 * throws.
	 */
	public static boolean isAccountMarkedForDeletion(String zid)
	{
		boolean retVal=false;
		try 
		{
			PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
			Long creatoruserid = pMmbi.getCreatorUserIdByZid(Long.parseLong(zid));
			if(creatoruserid != null)
			{
				ZIDDetails zidDetails = pMmbi.getZIDDetailsByCreatorUserID(creatoruserid);
				retVal= zidDetails != null && zidDetails.getIsMarkedForDeleted();
			}
		} catch (Exception e2) 
		{
			LOGGER.severe(e2.getMessage());
		}
		return retVal;
	}	
	
	/**
	 * Sends bodyContent as plain text from the community manager address to one recipient, scoped
	 * to zid. A response holding an "error" key and any exception are both only logged; the caller
	 * is never told the mail failed.
	 */
	public static void sendMailToAddRecord(String zid , String toAddr , String bodyContent)
	{
		ServiceDetailsImpl serviceDetailsImpl = ServiceDetailsImpl.getInstance();
		try 
		{
			Mail mail = serviceDetailsImpl.getMailInstance(DataModelConstants.COMMUNITYMANAGER_FROM_EMAIL, Arrays.asList(toAddr),null);
			mail.setMessage(bodyContent, Mail.ContentType.TEXT);
			mail.setMailType(3);
			mail.setScopeID(Long.parseLong(zid));
			JSONObject respObj = mail.send();
			if(respObj.has("error"))
			{
				LOGGER.log(Level.SEVERE,"PRIORITY SUPPORT TRACKING EMAIL NOT SENT : ");
			}
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE,"PRIORITY SUPPORT TRACKING EMAIL NOT SENT : "+zid, e);
		}
	}
	
	/**
	 * Checkout is blocked on restricted setups and on-premise installs. Unlike
	 * isCloudFunctionRestricted, exceptions from the connect-account check propagate to the caller
	 * instead of being treated as restricted.
	 */
	public static boolean isC5PaymentRestricted() throws Exception
	{
		// payment from a connect account is allowed only if feature 534 is enabled
		return isCheckoutRestrictedDC() || ZohoCreatorUtil.IS_ONPREMISE || ( SpaceUtil.isConnectAccount() && !FeatureUtil.isFeatureEnabled(534));
	}
	
    public static boolean isCheckoutRestrictedDC()
    {
    	return checkoutRestrictedDC.contains(DataModelConstants.ZC_SETUPNAME);
    }
	
	/**
	 * Both the setup, install and account restriction and the plan feature must allow cloud
	 * functions; the feature is checked only when nothing restricts it.
	 */
	public static boolean isZCloudFunctionEnabled()
	{
		return (!isCloudFunctionRestricted() && ZCPlanMeta.getInstance().isFeatureEnabled(Feature.ZCLOUD_FUNCTION));
	}
	
	public static List<String> getCorpDomains()
    {
    	return corpSenderDomains;
    }

	/**
	 * False only on setups "cn" and "dev", which is where getSubscriptionUrl also keeps the plain
	 * pricing URL.
	 */
	public static boolean isStoreUrlSupported()
	{

		return(!(DataModelConstants.ZC_SETUPNAME.equals("cn"))
				&& !(DataModelConstants.ZC_SETUPNAME.equals("dev")));
		
	}

	/**
	 * Converts the stored add-on JSON into a map of AddOn key to value. Keys may be numeric add-on
	 * keys or creator names; unknown add-ons are skipped. A non-numeric value makes getLong throw.
	 */
	public static Map<Integer, Long> getStoreAddonMap(ZuidVsPlanNew zuidVsPlan) throws Exception
	{
		Map<Integer, Long> addonMap=new HashMap<Integer, Long>();
		JSONObject addonObj = zuidVsPlan.getAddonDetails();
		if(addonObj.length() > 0)
		{
			boolean isNumber = false;
			boolean flag = false;
			Iterator<String> addonkeyItr = addonObj.keys();
			
			while (addonkeyItr.hasNext()) 
			{
				String addonkey = addonkeyItr.next();
				Long addonvalue = addonObj.getLong(addonkey);
				
				AddOn addon = null;
				try
				{
					// The first key read decides the mode. If it parses as a number, every key is
					// parsed, and a later non-numeric key falls back to a name lookup in the
					// catch. If it does not parse, every later key is looked up by name. For
					// example, {"12":1,"x":2} read in that order resolves 12 by number and x by
					// name.
					if(!isNumber && flag)
					{
						addon = AddOn.getAddOnFromCreatorName(addonkey);
					}
					else
					{
						int addonKey = Integer.parseInt(addonkey);
						addon = AddOn.getAddOn(addonKey);
						isNumber = true;
					}
				}
				catch(NumberFormatException ne)
				{
					addon  = AddOn.getAddOnFromCreatorName(addonkey);
				}
				if(addon!=null)
					addonMap.put(addon.getKey(), addonvalue);
				// Set after the first key, so only the first key gets the parse attempt when the
				// stored keys are names.
				flag = true;
			}
		}
		return addonMap;
	}		
	

	
	/**
	 * Returns a message key, or null when publishing may proceed. For example, max 0 gives the
	 * "not available" key, max 5 with 5 used gives the limit-exceeded key, and max -1 means
	 * unlimited and gives null.
	 */
	public static String getWebComponentLimitMsg(int planNo)
	{
		String publishErrorString= null;
		// Limit Check for Web Components
		long max = getMaxWebComponentsAllowd();
		long used = AppCreatorUtil.getUsedWebComponents();

		if ((max == 0)) 
		{
			publishErrorString = "zc.settings.publishcomponent";
		}
		else if ((max-used)<=0 && max!=-1) 
		{
			publishErrorString = "zc.settings.publishcomponentlimitexceed";
		}
		
		return publishErrorString;		
	}

	/**
	 * True whenever the plan has new-pricing details from Config.getPlanDetails; Config.getPlan
	 * alone is not enough here.
	 */
	public static boolean isPortalUserLimitEnabled(int planNo)
	{
		PlanConfig plan = Config.getPlanDetails(planNo);
		return (plan != null);
	}

	/**
	 * Only plans with details of version v3, v5, v6 or v7 allow custom domains; any other version
	 * string, or no details, gives false.
	 */
	public static boolean isCustomDomainEnabled(int planNo)
	{
		PlanConfig plan = Config.getPlanDetails(planNo);
		return (plan != null && ("v3".equals(plan.getVersion()) || "v5".equals(plan.getVersion()) || "v6".equals(plan.getVersion()) || "v7".equals(plan.getVersion())));
	}

	/**
	 * Logs where a subscription link was opened from and the creator version of the sharing
	 * account; a blank source or sharer becomes "EMPTY", and a failed version lookup is only
	 * logged.
	 */
	public static void trackingLogs(String subscriptionaccessfrom,String sharedBy)
	{
			subscriptionaccessfrom=(subscriptionaccessfrom==null || "".equals(subscriptionaccessfrom))?"EMPTY":subscriptionaccessfrom;
					
			String accountVersion="EMPTY";
			if(sharedBy!=null &&  !"".equals(sharedBy))
			{
				 try
				 {
					 accountVersion =UpdatePlanImpl.getInstance(sharedBy).getCreatorVersion(Long.parseLong(sharedBy));
				 }
				 catch(Exception ex)
				 {
						LOGGER.log(Level.SEVERE,"ACCOUNTPROFILE - CREATORVERSION :: " + sharedBy,ex);
				 }
			}							 			 	
				LOGGER.severe("SUBSCRIPTION LINK ACCESS FROM :: " +	accountVersion +" :: "+subscriptionaccessfrom+" :: "+ sharedBy);					
	}

	public static String getSubscriptionUrl(String sharedBy,HttpServletRequest req,int planNo)throws Exception
	{
		// Takes the requested plan from the "plan" parameter and the entry point from
		// "subscriptionaccessfrom", together with the caller's remote address.
		StoreUrlInfo storeUrlInfo=new StoreUrlInfo(req.getParameter("plan"),req.getRemoteAddr(),req.getParameter("subscriptionaccessfrom"));
		return getSubscriptionUrl(sharedBy,planNo,storeUrlInfo);
	}
	
	/**
	 * Will fetch store/connect subscription URL based on plan no
	 * @param sharedBy,planNo 
	 * @return subscription url
	 */

	public static String getSubscriptionUrl(String sharedBy,int planNo,StoreUrlInfo storeUrlInfo) throws Exception 
	{
		// On the dev setup the plain pricing URL is returned and nothing is logged or populated.
		String planUrl=DataModelConstants.PRICING_URL;
		if(!(DataModelConstants.ZC_SETUPNAME.equals("dev")))
		{
			trackingLogs(storeUrlInfo.getSubscriptionAccessFrom(),sharedBy);
	
			ZohoOneOrg zorg =ZohoOneUtil.getCurrentZohoOneOrg();
			// The logged-in user's zuid is preferred and sharedBy is the fallback; either must be
			// numeric, or parseLong throws out of this method.
			Long zuid=AppCreatorUtil.getLoginUserZuid()!=null?Long.parseLong(AppCreatorUtil.getLoginUserZuid()):Long.parseLong(sharedBy);
	
			// An org that lets this user change the subscription is sent to the org's own
			// subscription page instead of the store.
			boolean canChangeSubscriptionLink=zorg!=null && zorg.canChangeSubscription(zuid);
			if(canChangeSubscriptionLink)
			{
				planUrl=ZohoOneUtil.getRedirectURL(zorg.getOrgId(),"subscription","ZohoCreator", null);
			}
			else
			{
				// The plan to preselect is the requested plan if it is paid. Otherwise, if the
				// current plan is a trial, it is that trial's paid counterpart; failing both it
				// stays -1 and nothing is preselected. A non-numeric plan parameter throws
				// NumberFormatException.
				int selectedPlan=-1;
				PlanConfigHolder planConfigHolder= ZCPricingConfig.getInstance().getPlanConfigHolder(PricingConstants.Service.CREATOR);
				String paramPlanStr=storeUrlInfo.getPlan();
				if(!(paramPlanStr==null || "".equals(paramPlanStr)))
				{
					int paramPlanInt=Integer.parseInt(paramPlanStr);
					selectedPlan=isPaidPlan(paramPlanInt)?paramPlanInt:selectedPlan;
				}
				
				PlanConfig planObj = planConfigHolder.getPlanConfig(planNo);
				if(selectedPlan==-1 && planObj!=null && planObj.isTrialPlan())
				{
					selectedPlan=planConfigHolder.getPaidPlanForTrial(planObj.getPlanNo());
				}
				// The store identifies the account by the encrypted sharedBy value sent as
				// customId.
				String encryptedVal = CreatorEncryptAgent.encryptCommonKey(CreatorEncryptAgent.ServiceKey.STOREHANDLER, "ZohoPayments", sharedBy, true);
				LOGGER.log(Level.SEVERE,"SUBSCRIPTION VERSION sharedBy:{0} ::SELECTEDPLAN:{1} ::  ENCRYPTED:{2} ",new Object[] {sharedBy,selectedPlan,encryptedVal});
				planUrl=DataModelConstants.STOREURL+"/html/store/index.html#subscription?serviceId="+STORE_SERVICE_ID+"&customId="+encryptedVal;
				// With a plan selected, a yearly subscription is populated in the store first. On
				// success its id is appended, giving STOREURL +
				// "/html/store/index.html#subscription?serviceId=901&customId=<value>&subscriptionId=<id>".
				// A failed or unexpected response leaves the URL without the id.
				if(selectedPlan!=-1)
				{
					JSONObject subscriptionDetails=new JSONObject();
					subscriptionDetails.put("planid", PricingUtil.getStorePlanID(selectedPlan));
					subscriptionDetails.put("frequency",PricingConstants.PlanPeriod.YEARLY_PAYMENT.getStorePayPeriod());
					JSONObject subscriptionObj=new JSONObject();
					subscriptionObj.put("serviceid", STORE_SERVICE_ID);//No I18N
					subscriptionObj.put("zuid", ZohoCreatorUtil.getLoginUserZuid());//No I18N
					subscriptionObj.put("zId", sharedBy);//No I18N
					subscriptionObj.put("subscription", subscriptionDetails);//No I18N
					subscriptionObj.put("remoteuserip", storeUrlInfo.getRemoteAddress());//No I18N
					JSONObject responseJson =  ZCStore.getInstance().populateSubscription(subscriptionObj);
					if(responseJson.has("result") && "success".equals(responseJson.get("result")))
					{
						long subscriptionId=responseJson.getLong("id"); //No I18N
						planUrl=subscriptionId!=-1?(planUrl+"&subscriptionId="+subscriptionId):planUrl; 
					}
				}
			}
		}
		return planUrl;
	}
	/**
	 * Builds the full limit map for the current plan, its period and its add-ons, and returns the
	 * value at [bucketType][limit key]. A missing bucket or key, or any exception, gives 0.
	 */
	public static long getMaxLimitFromPlanGenerator(Limit limit,int bucketType){
		long maxValue = 0;
		
		try 
		{ 
			AddOnObject addOnObj=new AddOnObject();
			AddOnOperation.getInstance().fillAddOnObject(addOnObj);
			int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
			String planPeriod = ZCPlanMeta.getInstance().getPlanperiod();
			ServicePlanEntity spe = new CreatorPlanEntityImpl(planNo, false); 
			PlanEntityGenerator planGenerator = new PlanEntityGenerator(spe, PricingConstants.PlanPeriod.getPlanPeriod(planPeriod), addOnObj);  
			
			Map<Integer,Map<Integer,Long>> limitMap = planGenerator.getFullMaxLimit();
			if(limitMap.containsKey(bucketType) && limitMap.get(bucketType).containsKey(limit.getLimitKey())  )
			{
				maxValue = limitMap.get(bucketType).get(limit.getLimitKey());
				
			}
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE,"ACCOUNTPROFILE GETMAXLIMITFROMPLANGENERATOR : ", e);
		}
		return maxValue;
	}
	/**
	 * Copies into the plan entity the store value of each add-on listed under "addon" in the
	 * plan's pricing criteria. An add-on is copied only when the service knows it, the plan's
	 * add-on map contains it and the store add-on is present.
	 */
	private static void fillCriteriaFieldValue(ServicePlanEntity spe,AddOnObject addOnObj)
	{
		//Add the criteria field (addon) value from addon object
		PlanConfig planConfig = spe.getPlanConfig();
		Map<Integer,AddOnConfig> addonConfMap = spe.getAddOnMap();
		if(planConfig!=null && planConfig.getCriteria()!=null ) 
		{
			PricingCriteria pc = planConfig.getCriteria();
			// The criteria map value is cast to a raw List and read as Integer keys; a value of
			// another type would fail while the loop unboxes it.
			List<Integer> addonList = (List) pc.getCriteriaFieldMap().get("addon");
			if(addonList!=null && addonList.size()>0)
			{
				 for(int addonKey :addonList)
				 {
					 PlanAddOn addOn = ServiceHandler.getInstance().getAddOn(addonKey);
					 
					 if(addOn !=null && addonConfMap.containsKey(addonKey) && addOnObj.isAddOnPresent(PricingConstants.AddOnType.STORE,addOn))
					 {
						 spe.addCriteriaValue("addon", addonKey,addOnObj.getAddOnValue(PricingConstants.AddOnType.STORE, addOn));
					 }
				 }
			}
		}
	}
	
	/**
	 * For example, EMAILS gives PER_DAY_LIMIT, SMS gives PER_MONTH_LIMIT, WORKFLOW_STATEMENTS
	 * gives PER_EXECUTION_LIMIT, and any limit not listed, such as RECORDS, gives PER_SCOPE_LIMIT.
	 */
	public static int getResetInterval(Limit limit)
	{
		int resetInterval = PER_SCOPE_LIMIT;
		switch(limit)
		{
			case INTEGRATION_APIS:
			case EMAILS:
			case WEBHOOKS:
			case DEVELOPER_API:
			case ZCLOUD_FUNCTION:
			case SERVICE_API:
				
				resetInterval = PER_DAY_LIMIT;  
				break;
				
			// SCHEDULES has no break, so it falls through to the monthly interval along with SMS
			// and AI_MODELER_EXECUTION.
			case SCHEDULES:
				
			case SMS:		
			case AI_MODELER_EXECUTION:
				resetInterval = PER_MONTH_LIMIT;
				break;
			case WORKFLOW_STATEMENTS:
				resetInterval = PER_EXECUTION_LIMIT;
				break;
			default:
				resetInterval = PER_SCOPE_LIMIT;
				break;
		}
		return resetInterval;
	}
	
	/**
	 * The base label depends only on the plan being paid. A premium or enterprise support add-on
	 * with a value of exactly 1 replaces it with that add-on's display name.
	 */
	public static String getSupportPlan() throws Exception
	{
	    ZCPlanMeta planMeta = ZCPlanMeta.getInstance();
	    String supportPlan =  planMeta.isPaidPlan()?"Classic Support":"Basic Support";
	    Map<Integer, Long> addOnmap = AddOnOperation.getInstance().getAddOnMap(PricingConstants.AddOnType.STORE);
	    
	    // Premium is checked first, so when both support add-ons are 1 the premium name wins.
	    if(addOnmap.containsKey(AddOn.PREMIUM_SUPPORT.getKey()) &&  addOnmap.get(AddOn.PREMIUM_SUPPORT.getKey()) == 1)
	    {
	    	supportPlan = AddOn.PREMIUM_SUPPORT.getDisplayName();
	    }
	    else if(addOnmap.containsKey(AddOn.ENTERPRISE_SUPPORT.getKey()) &&  addOnmap.get(AddOn.ENTERPRISE_SUPPORT.getKey()) == 1)
	    {
	    	supportPlan = AddOn.ENTERPRISE_SUPPORT.getDisplayName();
	    }
		return supportPlan;
	}
	
	public static boolean isBusinessStandardExpressUserPack() throws Exception{
		int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
		return planNo == ZCV1PlanMeta.ZCV1PlanConfig.BUSINESS_STANDARD_EXPRESS_USER_PACK.getCreatorPlanId();
	}
	
	public static JSONObject getInternalUserParams(HttpServletRequest request) throws JSONException,Exception
	{
		JSONObject internalParams=new JSONObject();

		internalParams.put("remoteuserip", IAMUtil.getRemoteUserIPAddress(request));  //No I18N
		internalParams.put("signedremoteuserip", IAMUtil.generateRemoteUserIPSignature(request)); //No I18N
		internalParams.put("useragent", IAMUtil.getUserAgent(request)); //No I18N
		
		return internalParams;
	}

	/**
	 * Limits with bucket type 3 are stored under bucket 1, and the inner map is created on first
	 * use. An existing value for the same key is overwritten. For example, a bucket-3 limit with
	 * key k lands at limitMap[1][k].
	 */
	public static void addValueToLimitMap(Map<Integer,Map<Integer,Long>> limitMap,int limitKey,Long value) {
		Limit limitObj = Limit.getLimitKey(limitKey);
		int bucketType = limitObj.getBucketType() == 3?1:limitObj.getBucketType();
		if(!limitMap.containsKey(bucketType)) {
			limitMap.put(bucketType, new HashMap<Integer, Long>());
		} 
		limitMap.get(bucketType).put(limitObj.getLimitKey(), value);
	}
	/**
	 * Reads back what addValueToLimitMap stored: bucket 0 directly and bucket 3 from bucket 1. Any
	 * other bucket returns 0. A missing bucket map throws NullPointerException, and a missing key
	 * inside it returns null, not 0.
	 */
	public static Long getValueFromMap(Map<Integer,Map<Integer,Long>> limitMap,Limit limitObj) {
		Long value = 0L;
		// form level limits (bucket type 3) are kept under bucket 1
		switch(limitObj.getBucketType())
		{
			case 0: value = limitMap.get(0).get(limitObj.getLimitKey());
											break;
			case 3:	value = limitMap.get(1).get(limitObj.getLimitKey());
											break;
			default:
											break;
		}
		return value;
	}
	
	public static boolean isCreatorOnlyBundlePlan(Long spaceId) throws Exception{
		// Resolved through getCurrentPlanNo, so a scope's public plan record takes priority over
		// its workspace plan.
		int planNo=getCurrentPlanNo(spaceId);
		return creatorOnlyBundlePlans.contains(planNo);
	}
	
	/**
	 * When a public ZUID_VS_PLAN record exists, its latest license entry's planno is used, or the
	 * free plan if the entry has none; otherwise the scope's UpdatePlanImpl instance supplies the
	 * plan.
	 */
	public static int getCurrentPlanNo(Long spaceId) throws Exception{
		ZuidVsPlanNew zuidvsplan =ZuidVsPlanNew.getInstanceForSpaceId(spaceId);
		if(zuidvsplan.isPresent())
		{
			JSONObject licenseObj =zuidvsplan.getLicenseObject();
			return licenseObj.has("planno")?licenseObj.getInt("planno"):ZCPlanMeta.getInstance().getFreePlan();
		}
		else
		{
			return UpdatePlanImpl.getInstance(""+spaceId).getCurrentPlanNo();
		}
	}
	
	public static int getDefaultBundlePlanNo()
	{
		// Only the exact value "v8" selects the V8 trial; an unset property or any other value
		// falls back to the V7 trial.
		String pricingVersion = ServerSettings.getProperty("bundle_pricing_version");
		if(pricingVersion!=null && "v8".equals(pricingVersion))
			return CreatorPlan.PROFESSIONAL_V8_TRIAL.getPlanNo();
		else
			return CreatorPlan.PROFESSIONAL_V7_TRIAL.getPlanNo();
			
	}

    public static boolean isCurrentUsageTrackingLimit(Limit limit) {
        return currentUsageTrackingLimits.contains(limit);
    }

    /**
     * Every key of the stored JSON must be a numeric add-on key and every value a number;
     * otherwise parseInt or getLong throws to the caller.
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

    public static String getCopyAppMessage (long maxNoOfApps, Locale locale) throws Exception {

		String message = "";
		int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
		String planVersion = PricingUtil.getPlanVersion(planNo);
		// Any version other than v1 names the current plan in the message; v1 plans get the older
		// message with only the app count.
		if (!"v1".equalsIgnoreCase(planVersion)) {
			message = AppCreatorUtil.getMessage(locale, "zc.newpricing.copyappapplimit", new String[]{String.valueOf(maxNoOfApps), PricingUtil.getPlanName(planNo)});
		} else {
			message = AppCreatorUtil.getMessage(locale, "zc.pricing.copyappapplimit", new String[]{String.valueOf(maxNoOfApps)});
		}
		return message;
	}

    /**
     * Plans other than v1 get a message naming the plan. On v1 the owner gets a plain limit
     * message, and other workspace members get one that names the owner's screen name.
     */
    public static String getCreateAppMessage( boolean isOwnerZuid, long maxNoOfApps, Locale locale, String wsOwnerScreenName ) throws Exception {

    	String message = "";
		int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
		String planVersion = PricingUtil.getPlanVersion(planNo);
		if (!"v1".equalsIgnoreCase(planVersion)) {
			message = AppCreatorUtil.getMessage(locale, "zc.newpricing.createapplimit", new String[]{String.valueOf(maxNoOfApps), PricingUtil.getPlanName(planNo)});

			// Singular wording when only one application is allowed
            if (maxNoOfApps == 1 && message.contains("applications")) {
                // Changes every "applications" in the already-localised text to the singular when
                // the limit is 1; text in languages without that word is left as it is.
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
     * Decides whether a workspace may be deleted as inactive. Without a reserved data space, the
     * stored plan must be free and any next payment date older than the inactive threshold. With
     * one, eligibility comes from dormant paid subscriptions or, on the local setup, from the
     * expiry date.
     */
    public static boolean isAccountEligibleForInactiveAccountDeletion(WorkspaceInfo workspaceInfo) throws Exception {
    	if ( !workspaceInfo.isDataSpaceReserved() ) {
            // Starts as FREE with no payment date, so a workspace without stored plan JSON counts
            // as a free plan with no pending payment.
            int planNo = CreatorPlan.FREE.getPlanNo();
            Timestamp nextPayDate = null;
            if(workspaceInfo instanceof InactiveStateWorkspaceInfo) {
			    InactiveStateWorkspaceInfo inactiveStateWorkspaceInfo = (InactiveStateWorkspaceInfo) workspaceInfo;
                String zuidVsPlanStr = inactiveStateWorkspaceInfo.getZuidVsPlan();
                if ( zuidVsPlanStr != null && !zuidVsPlanStr.isBlank() ) {
                    JSONObject zuidVsPlanJson = new JSONObject(zuidVsPlanStr);
                    if ( zuidVsPlanJson.has("licensedetails") && !zuidVsPlanJson.getJSONArray("licensedetails").isEmpty() ) {
                        JSONArray licenseArray = zuidVsPlanJson.getJSONArray("licensedetails");
                        // Only the last license entry counts, because new licenses are appended.
                        JSONObject licenseObj = licenseArray.getJSONObject(licenseArray.length()-1);
                        if(licenseObj.has("planno")) {
                            planNo = licenseObj.getInt("planno");
                            if(licenseObj.has("nextPayDate")) {
                                nextPayDate = Timestamp.valueOf(licenseObj.get("nextPayDate").toString());
                            }
                        }
                    } 
                    else if ( zuidVsPlanJson.has("Plan") && !zuidVsPlanJson.getString("Plan").isBlank() ) {
                            String[] allPlans = zuidVsPlanJson.getString("Plan").split("-");
                            planNo = Integer.parseInt(allPlans[allPlans.length-1]);
                    }
                }
            }
            // The cut-off is now minus the INACTIVE threshold in days; a next payment date before
            // it counts as lapsed.
            Timestamp thresholdTime = new Timestamp(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(AccountDeletionConstants.Threshold.INACTIVE.getThresholdInDays()));
            return ZCPlanMeta.getInstance().isFreePlan(planNo) && (Objects.isNull(nextPayDate)  ||  nextPayDate.before(thresholdTime));
        }
        else {
            // A free plan with a paid subscription dormant longer than the inactive threshold is
            // eligible at once.
            boolean isFreePlanAndHasDormantPaidSubscription = UpdatePlanImpl.getInstanceST(String.valueOf(workspaceInfo.getWorkspaceId())).isFreePlanAndHasDormantPaidSubscription(AccountDeletionConstants.Threshold.INACTIVE.getThresholdInDays());
            if( isFreePlanAndHasDormantPaidSubscription ){
            return true;
            }
            // Only the local setup also checks expiry: eligible when the subscription expired more
            // than 90 days ago or has no expiry date; on every other setup the answer is false.
            if( "local".equals(PropertiesUtil.ZCProperties.get(("setup")))) {
            Optional<LocalDateTime> subscriptionExpiryDate = UpdatePlanImpl.getInstanceST(String.valueOf(workspaceInfo.getWorkspaceId())).getSubscriptionExpiryDate();
                return subscriptionExpiryDate.map(expiryDate -> expiryDate.plusDays(90).isBefore(LocalDateTime.now())).orElse(true);
            }
            return false;
        }
    }

    /**
     * True when the scope's current plan is a free plan.
     */
    public static boolean isFreePlan(Long scopeId) throws Exception {
        // The plan is found through getCurrentPlanNo, so the public record is checked before the
        // workspace plan.
        return ZCPlanMeta.getInstance().isFreePlan(getCurrentPlanNo(scopeId));
    }

    /**
     * True when the current scope is on a free plan and has no store add-on (as the 010 copy of
     * AdHocAccountDeletionValidator checks it).
     */
    public static boolean isFreePlanWithNoAddonsAvailable() throws Exception {
        ZCPlanMeta zcPlanMeta = ZCPlanMeta.getInstance();
        return zcPlanMeta.isFreePlan(zcPlanMeta.getCurrentPlanNo()) && !AddOnOperation.getInstance().isStoreAddonAvailable();
    }

    /**
     * True when the current scope's latest transaction was written outside the online store, that
     * is with the profile id "-1" that upgradeDCMPlan stores.
     */
    public static boolean isOfflineStoreProfile() throws Exception {
        ZCTransactionDetails latestTransactionDetails = MetaManagerBeanImpl.getInstance().getAccount().getPlanDetails().getZCTransactionDetailsEntity();
        return latestTransactionDetails != null && "-1".equals(latestTransactionDetails.getProfileid());
    }

	public static int getDCMPlanNumber()
	{
		return CreatorPlan.DCM_HELPER_PLAN.getPlanNo();
	}

	/**
	 * Applies the admin-tool plan change without any add-on changes.
	 */
	public static void upgradeDCMPlan( long scopeId, int planNo ) throws Exception
	{
		upgradeDCMPlan(scopeId, planNo, null);
	}

	public static ZCTransObject getCreatorTransObject( long scopeId, int planNo ) {
        // The trans object carries only the scope and the service's entity for the plan; callers
        // set the mode, dates and profile themselves.
        ServicePlanEntity spe = ServiceHandler.getServiceEntity(PricingConstants.Service.CREATOR, planNo);
        return new ZCTransObject(scopeId, spe);
    }
	
	/**
	 * Records an admin-tool change to planNo as a DISABLE transaction with profile id "-1", which
	 * isOfflineStoreProfile later detects. Its last and next payment dates are both now and it is
	 * billed monthly.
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
		// Non-store and complimentary add-ons are written through the plan bean before
		// updateProcess runs, and empty maps are skipped. Store add-ons travel only inside the
		// trans object.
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
     * A public plan record wins. Otherwise the latest transaction is used, whose plan name column
     * holds the plan number as text. An exception before the puts returns an empty object.
     */
    public static JSONObject getPlanInfo(Long scopeId) {
		JSONObject planInfo = new JSONObject();
		int planNo = CreatorPlan.FREE.getPlanNo();
		boolean isComplimentaryPlan = false;
		try {
			ZuidVsPlanNew zuidVsPlan = ZuidVsPlanNew.getInstanceForSpaceId(scopeId);
			// A plan taken from the public record is never marked complimentary, because that
			// check runs only in the transaction branch.
			if (zuidVsPlan.isPresent()) {
				planNo = zuidVsPlan.getPlan();
			}
			else {
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCTransactionDetails latestTransactionDetails = mmb.getAccount().getPlanDetails().getZCTransactionDetailsEntity();
				if(latestTransactionDetails != null) {
					// The plan name column is parsed as an int; non-numeric text throws, and the
					// method then returns an empty object.
					planNo = Integer.parseInt(latestTransactionDetails.getPlanname());
					String eventName = getComplimentaryEventName(scopeId);
					PricingUtil.ComplimentaryPlan complementaryPlan = PricingUtil.getComplimentaryPlan(latestTransactionDetails.getLastPaymentDate(),
							latestTransactionDetails.getNextPaymentDate(), planNo);
					// Complimentary when the payment dates and plan match a complimentary plan, or
					// when the scope has a non-empty complimentary event name.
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
     * The complimentary event of a scope: the latest transaction's description when its workspace
     * exists, else the event name of its public plan record. Null when there is none or on error.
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
	 * Delegates to the current scope's plan bean and returns its failed transactions as it reports
	 * them.
	 */
	public static JSONArray getFailureTransactions() throws Exception {
        return UpdatePlanImpl.getInstance().getFailedTransactions();
    }

    /**
     * Downgrades to FREE when the store reports the account is no longer a paid user. It runs only
     * for a space id that is neither null nor -100 and is on a paid plan.
     */
    public static void syncStorePlan() {
		try {
            JSONObject licenseDetails = null;
            Long scopeId = AppCreatorUtil.getZohoSpaceId();
	    if (scopeId != null && scopeId != -100L && PricingUtil.isPaidPlan(ZCPlanMeta.getInstance().getCurrentPlanNo())) {

	    	// For a CREATORPLUS org the store is queried by org id. An org of another account type
	    	// leads to no query and no change, and with no org the store is queried by the scope
	    	// id.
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
                    // Only the first license entry is inspected. A missing paiduser flag reads as
                    // false and so also triggers the downgrade to FREE.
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
      * planNo must be one of the five bundle trial plans; getBundlePlanId throws
      * NullPointerException for any other plan number.
      */
     public static String switchTrial(long bundleOrgId, int planNo, int users, int trialDays) throws Exception {
	SubscriptionIntegrator subscriptionIntegrator = SubscriptionIntegrator.getInstance();
	return subscriptionIntegrator.switchTrial(bundleOrgId+"", getBundlePlanId(planNo), trialDays, users);
     }

     /**
      * Grants complimentary access by switching a CREATORPLUS org that is on trial or free to the
      * given plan. The JSON must hold plan_no, trial_days and users as ints. Access is recorded
      * only after the switch answers "success".
      */
     public static void setComplimentaryPlan(long spaceId, ZohoOneOrg org, String eventName, JSONObject complimentaryAccessPlan) throws Exception {
	 if(org.getAccountType().equals("CREATORPLUS") && (org.isTrail() || org.getPlan().equalsIgnoreCase("free"))) {
	     int planNo = complimentaryAccessPlan.getInt("plan_no");
	     int trialDays = complimentaryAccessPlan.getInt("trial_days");
	     int users = complimentaryAccessPlan.getInt("users");
	     if(org.isTrail() && org.getExpiryDateInMillis() > System.currentTimeMillis() ) {
		// Days left in a running trial are subtracted.
		int expiryInDays =  (int)  ((org.getExpiryDateInMillis()-System.currentTimeMillis())/(1000*60*60*24));
		trialDays = trialDays - Math.max( expiryInDays, 0 );
	     }
	     // With a workspace, the plan bean decides eligibility and records the event. Without one,
	     // nothing happens unless the public record exists, and the event is then stored in its
	     // JSON.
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
		 // For a scope without a workspace, a stored event_name blocks a second switch.
		 if (publicPlanJSON != null && StringUtils.isBlank(publicPlanJSON.optString("event_name"))) {
		     String response = switchTrial(org.getOrgId(), planNo, users, trialDays);
		     if("success".equalsIgnoreCase(response)) {
			 publicPlanJSON.put("event_name", eventName);
			 publicPlanJSON.put("is_complimentary_access", true);
			 // The event name and flag are written back into the same Account_Properties row that
			 // holds the ZUID_VS_PLAN JSON for this space's creator user.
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
