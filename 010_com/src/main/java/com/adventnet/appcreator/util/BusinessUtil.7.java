package com.adventnet.appcreator.util;
import com.adventnet.iam.IAMUtil;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Packages;
import com.zoho.creator.entitymodel.appcreator.ZCTransactionDetails;
import com.zoho.creator.home.common.HomePageInfo;
import com.zoho.creator.home.util.DashboardUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.sales.Lead;
import com.zoho.instrument.ma.MICSConf;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class BusinessUtil 
{
    private static final	 Logger   		LOGGER=Logger.getLogger(BusinessUtil.class.getName());
		
	private static 			 Logger     	out;
	
	
	/**
	 * If the application lookup throws, this returns false; otherwise only the plan feature and
	 * the non-platform-server check decide.
	 */
	public static boolean isSharedAnalyticsEnabledMigratingApp(Long applicationId) {
		boolean oldAppcondition;
		try {
			MetaManagerBeanImpl.getInstance().getApplication(applicationId);
			 oldAppcondition = ZCPlanMeta.getInstance().isFeatureEnabled(com.zoho.creator.pricing.meta.Feature.SHARED_ANALYTICS) && !DataModelConstants.IS_PLATFORM_SERVER ;
		}catch (Exception e) {
			out.log(Level.SEVERE,e.getMessage(),e);
			oldAppcondition = false;
		}
		return (oldAppcondition);
	}
	
	/**
	 * Check for enable Shared analytics.
	 * 1) SharedAnalytics Enable Plan. 2) Not a platform server 3) PERMISSION MODEL APP 4) Creator 5 app.
	 * @return boolean,SharedAnalytics Status is Enable/Disable
	 */
	public static boolean isSharedAnalyticsEnabled(Long applicationId) {
		// All four conditions must hold. Any exception, including a failed application lookup,
		// yields false.
		try {
			ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
			return (ZCPlanMeta.getInstance().isFeatureEnabled(com.zoho.creator.pricing.meta.Feature.SHARED_ANALYTICS) && !DataModelConstants.IS_PLATFORM_SERVER && (zcApp.isPermissionModelApp()) && ZohoCreatorUtil.isCreator5App(applicationId));
		}catch (Exception e) {
			out.log(Level.SEVERE,e.getMessage(),e);
		}
		return false;
	}
    
    /**
     * Codes that are not listed, such as 14 and 17, map to "Others". A null type throws
     * NullPointerException when the switch unboxes it, and nothing here catches it.
     */
    public static String getAccountTypeString(Integer type){

        String accountType = "";
		
		switch (type) {
			case 1:
				accountType = "Creator";
				break;
			case 2:
				accountType = "CRM Hidden";
				break;
			case 3:
				accountType = "Connect Hidden";
				break;
			case 4:
				accountType = "Sites Hidden";
				break;
			case 5:
				accountType = "SPOD Hidden";
				break;
			case 6:
				accountType = "Support Hidden";
				break;
			case 7:
				accountType = "CRM Platform Hidden";
				break;
			case 8:
				accountType = "Creator Developer";
				break;
			case 9:
				accountType = "CRM Sandbox Hidden";
				break;
			case 10:
				accountType = "Creator Platform Client";
				break;
			case 11:
				accountType = "Creator Platform Jeeves";
				break;
			case 12:
				accountType = "Creator Platform Bookings";
				break;
			case 13:
				accountType = "Creator Platform Developer";
				break;
			case 15:
				accountType = "Creator Solutions Payroll Client";
				break;
			case 16:
				accountType = "Creator Solutions Procurement Client";
				break;
			case 18:
				accountType = "Campus Hidden";
				break;
			default:
				accountType = "Others";
				break;
		}
        
        return accountType;
    }
	
	public static JSONObject getWebAnalyticsInfo(String scopeId) {
		// Both flags start false, so an early return or a caught exception still produces a
		// complete object.
		JSONObject info = new JSONObject();
		try {
			info.put("IsPushEnabled", false);
			info.put("IsCreatorCRMContact", false);
			if(!Lead.WEBANALYTICS_PUSH) {
				return info;
			}
			HomePageInfo dashboardInfo = DashboardUtil.homePageInfo.get();
			String context = dashboardInfo != null ? dashboardInfo.getConfig().context : "";
			context.equals("signupSuccess");
			// IsPushEnabled is set before the referrer check, so a failure after this point leaves
			// it true while IsCreatorCRMContact stays false.
			info.put("IsPushEnabled", true);
			IAMUtil.getCurrentRequest();
			// The integration prefix and the Creator domain are joined and must equal the referrer
			// exactly, as one string.
			String creatorUrl = PropertiesUtil.ZCProperties.get("integrationCreatorUrl") + PropertiesUtil.ZCProperties.getCreatorDomain();
			String referrer = CreatorIAMUtil.getCurrentUser().getReferer();
			out.log(Level.SEVERE, "WEBANALYSTIC_EXCEPTION CREATOR_URL : {0} REFERRER : {1}", new Object[] {creatorUrl, referrer});
			// A user referred from the Creator integration URL is treated as a Creator CRM contact
			if(creatorUrl.equals(referrer)) {
				info.put("IsCreatorCRMContact", true);
			}
		} catch (Exception e) {
			out.log(Level.SEVERE, "WEBANALYSTIC_EXCEPTION WHILE CHECKING STATUS", e);
		}
		return info;
	}

/**
 * ALWAYS RETURNS FALSE
 */
	private static boolean isInfoBotEnabled() {
		return false;
	}

	private static boolean isTipEnabled() {
		try {
			return Boolean.parseBoolean(PropertiesUtil.ZCProperties.get("enableInProductTip"));
		} catch (Exception e) {
			out.log(Level.SEVERE, "ZCTIP - EXCEPTION OCCURRED", e);
		}
		return false;
	}

	public static void updateWorkflowMigrationStatus(Long scopeId, String userName){
		try{
			// The keys are feature numbers and the values are usage modes. Both entries are
			// written together in one updateFeature call.
			Map<Integer, Integer> c5MigrationProps = new HashMap<>();
			c5MigrationProps.put(63, 3);
			// Feature 62 is added only when feature 64 is already in usage mode 3.
			if (FeatureUtil.getUsageMode(64) == 3) {
				c5MigrationProps.put(62,3);
			}
			UpdatePlanBean updateFeatures = UpdatePlanImpl.getInstance();
			updateFeatures.updateFeature(c5MigrationProps);
		}catch(Exception e){
			out.log(Level.SEVERE, "Exception while updating user workflow status ::: " + e.getMessage(), e);
		}
	}

	private static boolean isSuperAdmin() {
		try {
			// A non-numeric zuid throws and ends in false. -100 marks a public login and is never
			// treated as super admin.
			Long loginZuid = Long.parseLong(AppCreatorUtil.getLoginUserZuid());
			if (loginZuid == -100) {
				out.log(Level.SEVERE, "ISSUPERADMIN - DATA_LOG - IS PUBLIC LOGIN");
				return false;
			} 
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCAccount zcAccount = mmb.getAccount();
            // The workspace must be created and the login zuid must equal the account's
            // super-admin zuid. Both values are Long, so equals compares their values.
            if((SpaceUtil.isWorkspaceCreated(zcAccount.getZohoSpaceId()).intValue()==SpaceUtil.WORKSPACE_CREATED) && ZCAccountUsers.getInstance().getSuperAdminZuid().equals(loginZuid)) {
				out.log(Level.SEVERE, "ISSUPERADMIN - DATA_LOG - IS SUPER ADMIN");
				return true;
			}
		} catch (Exception e) {
			out.log(Level.SEVERE, "ISSUPERADMIN - EXCEPTION OCCURRED", e);
		}
		return false;
	}
	
	public static boolean isMessageBoardEnabled() {
		boolean isMessageBoardEnabled = false;
		try {
			Long scopeId = AppCreatorUtil.getZohoSpaceId();
			ZuidVsPlanNew zuidVsPlan = ZuidVsPlanNew.getInstanceForSpaceId(scopeId);
			// The plan stored for the space takes priority; the current plan number is used only
			// when no such record exists.
			int planNo = zuidVsPlan.isPresent() ? zuidVsPlan.getPlan() : ZCPlanMeta.getInstance().getCurrentPlanNo();
			if(ServerSettings.isPropertyEnable("enable_messageboard") && PricingUtil.isPaidPlan(planNo) && SpaceUtil.isC6Account()) {
				isMessageBoardEnabled = true;
			}
		} catch (Exception e) {
			out.log(Level.SEVERE, "ZCMESSAGEBOARD - EXCEPTION OCCURRED", e);
		}
		return isMessageBoardEnabled;
	}
	
	public static JSONObject getZCReachConfig() {
		JSONObject config = new JSONObject();
		try {
			// Each in-product flag requires super admin. Because && short-circuits, the tip and
			// message-board checks are skipped for other users.
			boolean isSuperAdmin = isSuperAdmin();
			config.put("isTipEnabled", (isSuperAdmin && isTipEnabled()));
			config.put("isInfoBotEnabled", (isSuperAdmin && isInfoBotEnabled()));
			config.put("isMessageBoardEnabled", (isSuperAdmin && isMessageBoardEnabled()));
			config.put("micsServiceId", DataModelConstants.MICS_CREATOR_SERVICE_ID);
			config.put("tipengineURL", DataModelConstants.MICS_TIPENGINE_URL);
			config.put("sharedBy", MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
			String cssserverPrefix = PropertiesUtil.StaticResource.getIsDevSetup() ? "" : "https://"+PropertiesUtil.StaticResource.getCssServer();
		    cssserverPrefix += "/creator/"+PropertiesUtil.StaticResource.getBuildNumber();
		    config.put("cssServerPrefix", cssserverPrefix);
			config.put("micsCssPath", MICSConf.getURL("inproductsdk.css"));
			config.put("micsJsPath",   MICSConf.getURL("inproductsdk.js"));
			config.put("micsConf", MICSConf.getConfigurations());
		} catch (Exception e) {
			out.log(Level.SEVERE, "ZCREACH - EXCEPTION OCCURRED", e);
		}
		return config;
	}
	
	public static String getPostMasterJsPath(HttpServletRequest request) {
		boolean isDevSetup       = PropertiesUtil.StaticResource.getIsDevSetup();
		String jsApacheServer    = isDevSetup ? request.getServerName() : PropertiesUtil.StaticResource.getJsServer();
		String jsServerPrefix     = isDevSetup ? "" : request.getScheme()+"://"+jsApacheServer;
		return jsServerPrefix + "/creator/postmaster/js/postmaster.js?staticServer="+jsApacheServer+"&domain="+request.getServerName();
	}
	
	
  	public static boolean enableNGOVerfication() {
		try {
			// A missing property parses as false, so the feature check runs only when the property
			// is explicitly "true".
			boolean enableNGOVerification = Boolean.parseBoolean(PropertiesUtil.ZCProperties.get("enableNGOVerification"));
			if(!enableNGOVerification) {
				return false;
			}
			return FeatureUtil.isFeatureEnabled(537);
		} catch (Exception e) {
			out.log(Level.SEVERE, "NGOVERFICATION - EXCEPTION OCCURRED", e);
		}
		return false;
	}
  	
	/**
	 * Returns the lowercased lead source only when its category is "Industry", and "" in every
	 * other case, including a null source, which throws and is caught.
	 */
	public static String getLeadIndustrySource(Long scopeId) {
		String leadSource = "";
		try {
			String source = ZuidVsPlanNew.getInstanceForSpaceId(scopeId).getLeadSource();
			if (source.isEmpty()) {
				LOGGER.log(Level.SEVERE,"Lead Source set as Empty");
				return leadSource;
			}
			String sourceType = Lead.SignupSource.getCategoryByName(source);
			LOGGER.log(Level.SEVERE,"Lead Source sourceType {0} {1}",new Object[] {sourceType, source});

			if (!sourceType.equals("Industry")) {
				return leadSource;
			}
			return source.toLowerCase();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while check - getLeadIndustrySource",e);
		}
		return leadSource;
	}

	public static boolean isEarlyBirdOfferValid(Long scopeId,Map<String, String[]> paramMap){
		Boolean isValid = false;
		try {
			Calendar cal = Calendar.getInstance();
			// Calendar months are zero-based. Only year, month and day are set, so the cutoff
			// keeps the current time of day, and before() excludes the cutoff instant itself.
			cal.set(2022, 11, 31);

			Date yearEnd = cal.getTime();
			Date currentDate = new Date();

			if (currentDate.before(yearEnd) && ServerSettings.isPropertyEnable("yearendpromotion")) {
				// Only the first value of zcMCampaign is compared. A sign-in with that campaign
				// qualifies without checking the lead source.
				if (paramMap != null && paramMap.containsKey("zcMCampaign") && paramMap.get("zcMCampaign")[0].equals("earlybirdoffer")) {
					LOGGER.log(Level.SEVERE,"isEarlyBirdOfferValid - Valid Signin {0}",scopeId);
					return true;
				}
				String source = ZuidVsPlanNew.getInstanceForSpaceId(scopeId).getLeadSource();
				// Otherwise a sign-up whose lead source is in the "PROMO" category qualifies.
				if (!source.isEmpty() && Lead.SignupSource.getCategoryByName(source).equals("PROMO")) {
					LOGGER.log(Level.SEVERE,"isEarlyBirdOfferValid - Valid Signup {0}",scopeId);
					return true;
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while check - isEarlyBirdOfferValid",e);
		}
		return isValid;
	}
	public static boolean isAppDeckInstalledApp(String appLinkName) {
		boolean isAppDeckApp = false;
		try {
			if(!Boolean.parseBoolean(PropertiesUtil.ZCProperties.get("enableAppDeckSupport"))) {
				return false;
			}
			
			ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			Installed_Packages installedPackages =  MetaManagerBeanImpl.getInstance().getAccount().getInstalledPackageEntityByAppId(application.getApplicationId());
			// An installed-package source of 2 marks an AppDeck install; isGalleryInstalledApp
			// applies the same lookup with source 1.
			if(installedPackages != null && installedPackages.getSource().equals(2)) {
				return true;
			}
		}
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, " Exception in isAppDeckInstalledApp {0} {1} ",new Object[] {appLinkName , exception});
		}

		return isAppDeckApp;

	}
	
	private static boolean isGalleryInstalledApp(String appLinkName) {
		boolean isGalleryApp = false;
		try {
			// Gallery detection sits behind the same enableAppDeckSupport property as AppDeck
			// detection.
			if(!Boolean.parseBoolean(PropertiesUtil.ZCProperties.get("enableAppDeckSupport"))) {
				return false;
			}
			
			ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			Installed_Packages installedPackages =  MetaManagerBeanImpl.getInstance().getAccount().getInstalledPackageEntityByAppId(application.getApplicationId());
			if(installedPackages != null && installedPackages.getSource().equals(1)) {
				return true;
			}
		}
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, " Exception in isAppDeckInstalledApp {0} {1} ",new Object[] {appLinkName , exception});
		}

		return isGalleryApp;

	}
	public static boolean isOnBoardingSupportEnabled(){

		try {
			ZCTransactionDetails zcTrans = MetaManagerBeanImpl.getInstance().getAccount().getPlanDetails().getFirstUpgradeTransactionEntity();
			if (zcTrans == null) {
				return false;
			}
			Timestamp lastPaymentDate = zcTrans.getLastPaymentDate();
			if (lastPaymentDate == null) {
				return false;
			}
			Date lastPaymentdate = new Date(lastPaymentDate.getTime());
			Timestamp currentTime = new Timestamp(System.currentTimeMillis());
			Date currentDate = new Date(currentTime.getTime());
			long Timediff = currentDate.getTime() - lastPaymentdate.getTime();
			long secs = Timediff / 1000;
			// Hours are truncated by long division before dividing by 24.0F. For example, 2880
			// hours gives 120.0 and passes, while 2881 hours gives about 120.04 and fails.
			float day = (secs / 3600L / 24.0F);
			if (day <= 120) {
				return true;
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while check - isOnBoardingSupportEnabled check for user ",ex);
		}
		return false;
	}


	public static JSONObject getLiveChatConfig(String scopeID,String appLinkName,Map<String, String[]> paramMap){
		JSONObject config = new JSONObject();
		// Every flag defaults to false and department to "". An exception in the try block
		// therefore still returns a full config with whatever was computed before the failure.
		boolean isPaidUser = false,isTriaUser = false,isAppDeckApp = false,isGalleryApp = false,isOnboardingUser = false,isPremiumUser = false, isEnterpriseUser = false, isEarlyBirdOffer = false, enableNewEUWidget = false, enableHZCBot = false, enablePhoneNumberField = false, isComplimentaryPlan=false;
		String department = "";
		String region = null;
		String country_code=null;
		boolean isZohoOneUser = false;
		boolean isZohoOneChatRouting = false;
		JSONObject businessHourTiming = new JSONObject();
		try {
			Long scopeIDLong = Long.parseLong(scopeID);
			JSONObject planInfo = AccountProfile.getPlanInfo(scopeIDLong);
			isComplimentaryPlan =  planInfo.has("is_complimentary_plan") && planInfo.getBoolean("is_complimentary_plan");
			isPaidUser = AppCreatorUtil.isChatSupportEnable(scopeID);
			isPremiumUser = isPaidUser && FeatureStatusUtil.isPremiumChatEnabled();
			isEnterpriseUser = isPaidUser && FeatureStatusUtil.isEnterpriseChatEnabled();
			isOnboardingUser = isPaidUser && isOnBoardingSupportEnabled();
			// Trial and paid are exclusive: the pre-sales check runs only for users without paid
			// chat support.
			isTriaUser = !isPaidUser && AppCreatorUtil.isPreSalesChatSupportEnable(scopeID);
			isAppDeckApp = StringUtils.isNotEmpty(appLinkName) && isAppDeckInstalledApp(appLinkName);
			// Gallery is checked only when the app is not an AppDeck app, so at most one of the
			// two flags is true.
			isGalleryApp = StringUtils.isNotEmpty(appLinkName) && !isAppDeckApp && isGalleryInstalledApp(appLinkName);
			isEarlyBirdOffer = isEarlyBirdOfferValid(scopeIDLong,paramMap);
			enableNewEUWidget = ServerSettings.isPropertyEnable("enable_eu_widget");
			// The bot is offered only to trial users in supported regions, and never on a
			// complimentary plan.
			enableHZCBot = ServerSettings.isPropertyEnable("enable_ZCBot") && isTriaUser && isHZCBotEnabledRegion() && !isComplimentaryPlan;
			boolean iscrmwebformPropertyEnabled = FeatureUtil.isFeatureEnabled(564);
			enablePhoneNumberField =  SpaceUtil.isC6Account() && ServerSettings.isPropertyEnable("enable_salesIQ_phonenumber") && isTriaUser && !iscrmwebformPropertyEnabled && !SpaceUtil.isZohoOneAssociatedC6Account(Long.parseLong(scopeID));
			ZohoOneOrg zoOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), scopeIDLong);
			if(zoOrg != null && zoOrg.getAccountType() != null && zoOrg.getAccountType().equals("ZOHOONE")){
				isZohoOneUser = true;
			}
			isZohoOneChatRouting = isZohoOneUser && zohoOneChatRouting();
			country_code = LiveChatHandler.getCountryCode();
				// The user's account country is the fallback when the handler gives no country
				// code. Either way the code is uppercased before the business-hour lookup.
				if(StringUtils.isEmpty(country_code)) {
					country_code=CreatorIAMUtil.getCurrentUser().getCountry().toUpperCase();
				}
				else {
					country_code = country_code.toUpperCase();
				}
				LiveChatHandler.BusinessHourList businessHour = LiveChatHandler.BusinessHourList.getBusinessHourByCountryCode(country_code);
				// With no business-hour entry, region stays null and the timing object stays
				// empty.
				if(businessHour != null){
					region = businessHour.getRegion();
					businessHourTiming = businessHourTiming.put("start_time",businessHour.getStartTime()).put("end_time",businessHour.getEndTime());
				}
				else{
					LOGGER.log(Level.SEVERE, "businessHour is empty {0}",new Object[] {country_code});
				}
				/* Department the chat button routes to. */
				if(isEarlyBirdOffer){
					department = LiveChatHandler.Departments.SALES.getDepartmentName();
				}
				else if((isTriaUser || isOnboardingUser)){
					department = LiveChatHandler.getRegionBasedSolutionDepartment(region);
				}
				else if(isPaidUser){
					if (isPremiumUser || isEnterpriseUser) {
						if (isZohoOneUser) {
							department = LiveChatHandler.Departments.ZO_PREMIUM.getDepartmentName();
						} else {
							department = LiveChatHandler.Departments.ZC_PREMIUM.getDepartmentName();
						}
					} else {
						if (isZohoOneUser) {
							if (isZohoOneChatRouting) {
								department = LiveChatHandler.Departments.ZO.getDepartmentName();
							}
							else {
								department = LiveChatHandler.Departments.BASIC.getDepartmentName();
							}
						} else {
							department = LiveChatHandler.Departments.CLASSIC.getDepartmentName();
						}
					}
				}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while Getconfig",e);
		}
		config.put("IsEarlyBirdOfferValid",isEarlyBirdOffer);
		// The early-bird offer enables chat but does not show the chat option. A complimentary
		// plan suppresses both.
		config.put("IsLiveChatEnabled", !isComplimentaryPlan && (isPaidUser || isTriaUser || isOnboardingUser || isEarlyBirdOffer));
		config.put("showLiveChatOption", !isComplimentaryPlan && (isPaidUser || isTriaUser || isOnboardingUser));
		config.put("IsPaidUser",isPaidUser);
		config.put("IsPremiumUser",isPremiumUser);
		config.put("IsEnterpriseUser",isEnterpriseUser);
		config.put("IsTrialPlanUser",isTriaUser);
		config.put("IsOnboardingUser",isOnboardingUser);
		config.put("IsAppDeckApp",isAppDeckApp);
		config.put("IsGalleryApp",isGalleryApp);
		 config.put("IsZohoOneUser", isZohoOneUser);
		 config.put("enableNewEUWidget",enableNewEUWidget);
		 config.put("enableHZCBot", enableHZCBot);
		 config.put("enablePhoneNumberField", enablePhoneNumberField);
		 config.put("zohoOneChatRouting", isZohoOneChatRouting);
		 config.put("salesIQBaseDepartment", department);
		 config.put("countryCode",country_code);
		 config.put("region",region);
		 config.put("businessHour",businessHourTiming);
		 LOGGER.log(Level.INFO, "LiveChatConfig - {0}",config);
		return config;
	}

}
