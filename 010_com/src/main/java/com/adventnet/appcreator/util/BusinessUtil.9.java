package com.adventnet.appcreator.util;

import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.meta.AIServiceAccountProperty;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cehelper.CEEndPoint;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.MetaDataUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.ZCTransactionDetails;
import com.zoho.creator.home.dashboard.ApplicationInfo;
import com.zoho.creator.home.dashboard.DashboardApps;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.account.AccountPlanMeta;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.themes.CustomThemeUtil;
import java.sql.Timestamp;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class BusinessUtil {
    private static final Logger LOGGER=Logger.getLogger(BusinessUtil.class.getName());

    private static final List<String> UK_LIST;
    private static final List<String> CONEURO_LIST;
    private static final List<String> MEA_LIST;
    private static final List<String> ANZ_LIST;
    private static final List<String> APAC_LIST;

    /*
    This method is used to check whether the Live chat supports pre-sale support region or not 
    */
    
    public static Boolean liveChatFloatIconAvailableRegion(String scopeID) {
        //Check whether the region is MEA, Europe, UK, ANZ or APAC
        try {
            // On-premise installs always get false.
            if (!ZohoCreatorUtil.IS_ONPREMISE) {
                // A null or empty scopeID falls back to the current space id. A non-numeric value
                // makes parseLong throw, which ends in false.
                scopeID = StringUtils.isEmpty(scopeID) ? String.valueOf(AppCreatorUtil.getZohoSpaceId()) : scopeID;
                JSONObject planInfo = AccountProfile.getPlanInfo(Long.parseLong(scopeID));
                // has() is checked first because getBoolean throws when the key is missing.
                boolean isComplimentaryPlan = planInfo.has("is_complimentary_plan") && planInfo.getBoolean("is_complimentary_plan");
                // Complimentary plans never count as trial, whatever the pre-sales setting says.
                boolean isTrialPlan = !isComplimentaryPlan && AppCreatorUtil.isPreSalesChatSupportEnable(scopeID);
                if (isTrialPlan) {
                    CreatorUser user = CreatorIAMUtil.getCurrentUser();
                    // The lists are matched against the country's display name in the JVM default
                    // locale, not against the country code. A null user throws here, and the catch
                    // below turns that into false.
                    String country = new Locale("", user.getCountry()).getDisplayCountry();
                    if (MEA_LIST.contains(country) || CONEURO_LIST.contains(country) || UK_LIST.contains(country) || ANZ_LIST.contains(country) || APAC_LIST.contains(country)) {
                        LOGGER.log(Level.INFO, "liveChatFloatIconAvailableRegion Debug Country {0}", country );
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in liveChatFloatIconAvailableRegion function",e);
        }
        return false;
    }

    public static boolean zohoOneChatRouting(){
        if(!ZohoCreatorUtil.IS_ONPREMISE){
            long usersLimit = ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
            // The bounds are inclusive, so 50 and 200 users both qualify.
            if(usersLimit >= 50 && usersLimit <= 200){
                return  true;
            }
        }
        return false;
    }

    public static boolean isAISkillEnabled() {
        return  ServerSettings.isPropertyEnable("open_aiskill_for_ga") || FeatureUtil.isFeatureEnabled(625);
                 
    }

    public static boolean isAISkillAdvancedSetupEnabled() {
        // Advanced setup requires the base AI skill check. Insights in turn requires advanced
        // setup, so the three checks form a chain.
        return  isAISkillEnabled() && (
                    ServerSettings.isPropertyEnable("open_aiskill_v2_for_ga")
                    || FeatureUtil.isFeatureEnabled(640));
                 
    }

    public static boolean isAISkillInsightsEnabled() {
        return  isAISkillAdvancedSetupEnabled() && FeatureUtil.isFeatureEnabled(641);
    }

    public static boolean isAISkillExecutionEnabled() throws Exception{
        JSONObject activeAIConfig = AIConnectionUtil.getActiveAIConfigurations();
        // optInt returns 0 when "activeAIService" is absent, so service id 0 is then looked up.
        Integer activeAIServiceId = activeAIConfig.optInt("activeAIService");
        AIServiceMeta aiServiceMeta = new AIServiceMeta(AIConnectionUtil.getAccountId());
        // All bits of AI_SKILL must be set in the service's property value. For example, if
        // AI_SKILL were 4, a value of 6 passes and 2 fails.
        if((AIConnectionUtil.getFeaturePropertyForService(aiServiceMeta, activeAIServiceId.intValue())
            & AIServiceAccountProperty.PROPERTY.AI_SKILL.getNumValue())
            == AIServiceAccountProperty.PROPERTY.AI_SKILL.getNumValue()){
            return true;
        }
        return false;
    }

    public static JSONObject getOnboardRegion(){
        CreatorUser currentUser = CreatorIAMUtil.getCurrentUser();
        if (currentUser != null) {
            String state = currentUser.getState();
            if (state != null) {
                // Spaces become underscores before the region lookup, and this underscored form is
                // also what is returned.
                state = state.replaceAll(" ", "_");
                String country = CreatorIAMUtil.getCurrentUser().getCountry();
                if (country != null) {
                    LiveChatHandler.OnboardRegionList onboardRegionEnum = LiveChatHandler.OnboardRegionList.getOnboardRegion(state, country);
                    if (onboardRegionEnum != null) {
                        JSONObject regionData = new JSONObject();
                        regionData.put("region",onboardRegionEnum.getRegion());
                        regionData.put("state",state);
                        regionData.put("country",country);
                        return regionData;
                    }
                }
            }
        }
        // Returns null when there is no user, state or country, or when no region matches.
        return null;
    }

    public static boolean isAssistanceDeckEnabled() throws Exception{
        Long scopeId = AppCreatorUtil.getZohoSpaceId();

        // The space id is read even on-premise. The remaining checks short-circuit left to right.
        return !ZohoCreatorUtil.IS_ONPREMISE && ! SpaceUtil.isZohoOneAssociatedAccount(scopeId) && SpaceUtil.isC6Account() && ServerSettings.isPropertyEnable("enable_assistance_deck");
    }

    public static boolean isDowngradedFromTrial(int planNo) throws Exception {
        boolean isDowngradedFromTrial = false;
        boolean isFreePlan = ZCPlanMeta.getInstance().isFreePlan(planNo);
        if (isFreePlan) {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            AccountPlanMeta accountPlanMeta = mmb.getAccount().getPlanDetails();
            ZCTransactionDetails firstUpgradeTransactionEntity = accountPlanMeta.getFirstUpgradeTransactionEntity();
           // Only a free plan can count as downgraded, and only when no first upgrade transaction
           // exists.
           isDowngradedFromTrial = firstUpgradeTransactionEntity == null;
           LOGGER.log(Level.INFO, "Extend Trial - First Upgrade transaction :: {0} ", firstUpgradeTransactionEntity);
        }
        LOGGER.log(Level.INFO, "Extend Trial - Downgraded from Trial :: {0} ", isDowngradedFromTrial);
        return isDowngradedFromTrial;
    }

    public static JSONObject getExtendTrialMeta() throws Exception{
        JSONObject extendTrialMeta = new JSONObject();
        String enabled_banner = "";boolean isExtendedTrial = false;
        Long scope_id = AppCreatorUtil.getZohoSpaceId();
        boolean isAdmin = ZCAccountUsers.getInstance().isAccountAdministrator(CreatorIAMUtil.getCurrentZuid());
        // Every condition must hold. When any fails, the result keeps the defaults: an empty
        // banner and isExtendedTrial false.
        boolean extendTrialEnabled =  ServerSettings.isPropertyEnable("enable_extend_trial") && !ZohoCreatorUtil.IS_ONPREMISE && SpaceUtil.isC6Account() && !SpaceUtil.isZohoOneAssociatedAccount(scope_id) && (isSuperAdmin() || isAdmin);
        if(extendTrialEnabled) {
            JSONObject plan_info = AccountProfile.getPlanInfo(scope_id);
            int planNo = plan_info.getInt("plan_id");
            boolean isTrialPlan = PricingUtil.isTrialPlan(planNo);
            // Trial and free are exclusive, and a trial plan is never treated as free.
            boolean isFreePlan = !isTrialPlan && ZCPlanMeta.getInstance().isFreePlan(planNo);
            UpdatePlanBean updatePlanBean = new UpdatePlanImpl();
            boolean isEligibleToExtendTrial = updatePlanBean.isEligibleToExtendTrial();
            if(isTrialPlan) {
                // On a trial plan, being no longer eligible to extend is read as already extended.
                isExtendedTrial = !isEligibleToExtendTrial;
                ZCTransactionDetails zcTrans = MetaManagerBeanImpl.getInstance().getAccount().getPlanDetails().getZCTransactionDetailsEntity();
                Timestamp nextPaymentDate = new Timestamp(System.currentTimeMillis());
                if(zcTrans != null) {
                    nextPaymentDate = zcTrans.getNextPaymentDate();
                }
                // Integer division truncates toward zero, so 36 hours left gives 1 and 23 hours
                // gives 0. A date less than a day in the past also gives 0. With no transaction
                // the date is now, so the result is 0.
                long trialExpireDays = (nextPaymentDate.getTime() - System.currentTimeMillis()) / (1000 * 60 * 60 * 24);
                // The end banner is set only when fewer than one full day remains. Otherwise
                // enabled_banner stays empty even on a trial plan.
                if(trialExpireDays == 0) {
                LOGGER.log(Level.INFO, "Extend Trial Meta - Extended Trial Plan  :: {0} ", isExtendedTrial);
                enabled_banner = isExtendedTrial ? "notify_extendtrial_end" : "notify_trial_end";
                }
            } else if (isFreePlan && (isDowngradedFromTrial(planNo))) {
                enabled_banner = "prompt_extend_trial";
                LOGGER.log(Level.INFO, "Extend Trial Meta - Free Plan  :: {0} ", enabled_banner);
            }
            LOGGER.log(Level.INFO, "Extend Trial - Enabled Banner :: {0} ", enabled_banner);
        }
        extendTrialMeta.put("enabledBanner", enabled_banner);
        extendTrialMeta.put("isExtendedTrial",isExtendedTrial);
        return extendTrialMeta;
    }

    public  static boolean isIdeaToAppEnabled() throws Exception{
        boolean isIdeaToAppEnabled = ServerSettings.isPropertyEnable("enable_idea_to_app") && !ZohoCreatorUtil.IS_ONPREMISE;
        LOGGER.log(Level.SEVERE, "IS IDEA TO APP ENABLED :: {0}", isIdeaToAppEnabled);
        return isIdeaToAppEnabled;   
    }

    public static JSONObject getWebFormDetails(){
        JSONObject crmWebFormData = new JSONObject();
        if( CEEndPoint.CRM_WEB_FORM_CASE_DOMAIN.doesCEEndpointExists()){
            String crm_xnQsjsdp = getRebrandValForKey("crm.case.xnQsjsdp");
            String crm_xmIwtLD = getRebrandValForKey("crm.case.xmIwtLD");
            String crm_actionType = getRebrandValForKey("crm.case.actionType");
            // These three keys are required. zc_gad, returnURL and consent are added without any
            // check.
            if(StringUtils.isNotEmpty(crm_xnQsjsdp) && StringUtils.isNotEmpty(crm_xmIwtLD)
                    && StringUtils.isNotEmpty(crm_actionType)) {
                crmWebFormData.put("url",CEEndPoint.CRM_WEB_FORM_CASE_DOMAIN.getHTTPServiceURL() + "/crm/WebToCaseForm");
                crmWebFormData.put("xnQsjsdp",crm_xnQsjsdp+"");
                crmWebFormData.put("zc_gad",getRebrandValForKey("crm.case.zc_gad")+"");
                crmWebFormData.put("xmIwtLD",crm_xmIwtLD+"");
                crmWebFormData.put("actionType",crm_actionType+"");
                crmWebFormData.put("returnURL",getRebrandValForKey("crm.case.returnURL")+"");
                crmWebFormData.put("consent",getRebrandValForKey("crm.case.consent")+"");
            }
        }
        // The object is empty when the endpoint is absent or any required key is empty.
        return crmWebFormData;
    }

    public static JSONObject fetchOnboardAppDetails() {
        JSONObject onboardAppMeta = new JSONObject();
        try {
            CreatorUser creatorUser = CreatorIAMUtil.getCurrentUser();
            Long loginUserZuid = creatorUser.getZuid();
            Long scopeId = AppCreatorUtil.getZohoSpaceId();
            OrgConstants.CreatorOrgType creatorOrgType = SpaceUtil.getCurrentOrgFromCache(scopeId).getCreatorOrgType();
            com.adventnet.iam.security.SecurityUtil.getCurrentRequest();
            // Other org types get an empty object.
            if (creatorOrgType.equals(OrgConstants.CreatorOrgType.STANDALONE) || creatorOrgType.equals(OrgConstants.CreatorOrgType.CREATOR_BUNDLE)) {
                String creatorScopeId = String.valueOf(scopeId);
                DashboardApps creatorApps = DashboardApps.getInstance(loginUserZuid, creatorScopeId);
                List<ApplicationInfo> allAppsInfo = creatorApps.getAllApps();
                if (!allAppsInfo.isEmpty()) {
                    // Only the first app that has application property 1010 is reported
                    for (ApplicationInfo app: allAppsInfo) {
                        ZCApplication appMeta = MetaManagerBeanImpl.getInstance().getApplication(app.getAppLinkName());
                        if (appMeta.getApplicationProperty(1010) != null) {
                            JSONObject appData = MetaDataUtil.getAccordionCompJSON(appMeta);
                            JSONObject layoutAndColor = CustomThemeUtil.getLayoutAndColorDataForDevice(appMeta.getApplicationId(), 1);
                            // getJSONArray throws if a key is missing. The catch then returns
                            // whatever was already put, which can be a partly filled object if a
                            // later step throws.
                            boolean hasForm = !(appData.getJSONArray("forms").isEmpty());
                            boolean hasReport = !(appData.getJSONArray("reports").isEmpty());
                            boolean hasPage = !(appData.getJSONArray("pages").isEmpty());
                            onboardAppMeta.put("app_id",String.valueOf(app.getAppId()));
                            onboardAppMeta.put("app_name",app.getAppName());
                            onboardAppMeta.put("app_linkname",app.getAppLinkName());
                            onboardAppMeta.put("app_status",app.getAppStatus());
                            onboardAppMeta.put("has_form",hasForm);
                            onboardAppMeta.put("has_page",hasPage);
                            onboardAppMeta.put("has_report",hasReport);
                            onboardAppMeta.put("layoutType",layoutAndColor.get("layoutType"));
                            onboardAppMeta.put("is_environment_enabled",EnvironmentUtil.isEnvironmentEnabledForApp(app.getAppId().longValue()));
                            break;
                        }
                    }                    
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in fetchOnboardAppDetails method :: {0}", e);
        }
        return onboardAppMeta;
    }

    public static boolean isZCTourEnabled() {
        try {
            // When the property is off, no plan lookup is made.
            if (!ServerSettings.isPropertyEnable("enable_checklist_tour")) {
                return false;
            }
            long scopeId = AppCreatorUtil.getZohoSpaceId();
            JSONObject plan_info = AccountProfile.getPlanInfo(scopeId);
            int planNo = plan_info.getInt("plan_id");
            boolean isTrialPlan = PricingUtil.isTrialPlan(planNo);
            boolean isFreePlan = !isTrialPlan && ZCPlanMeta.getInstance().isFreePlan(planNo);
            // Only trial or free plans can see the tour. An exception anywhere yields false.
            if (isTrialPlan || isFreePlan) {
                if (isSuperAdmin() && SpaceUtil.isC6Account() && !ZohoCreatorUtil.IS_ONPREMISE && CreatorIAMUtil.getCurrentUser().getZuid() != -104L && !SpaceUtil.isZohoOneAssociatedC6Account(scopeId))  {
                    return true;
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in ZCTourEnable method :: {0}", e);
        }
        return false;
    }

}
