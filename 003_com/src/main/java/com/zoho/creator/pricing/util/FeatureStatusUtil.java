/*
 * Reports whether plan-level and account-level features are on. It combines the current plan from
 * ZCPlanMeta, numbered feature entries from FeatureUtil, the global search setting, the account
 * type and application properties. The offline check pairs a plan test with a per-application
 * veto. The new-live checks run an ordered chain in which the first matching condition decides.
 * Several checks catch exceptions, log them and return a fixed fallback instead of propagating.
 */
package com.zoho.creator.pricing.util;

import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.ZCUsage_Properties;
import com.zoho.creator.entitymodel.appcreator.ZC_Feature_UsageMode;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.util.logging.Level;
import java.util.logging.Logger;

public class FeatureStatusUtil {
  private static final Logger LOGGER = Logger.getLogger(FeatureStatusUtil.class.getName());
  
  /**
   * Returns false when the plan lookup throws, so a failure reads as the feature being off.
   */
  public static boolean isEmailVerificationEnabled()
  {
    boolean isEmailVerificationEnabled = false;
    try {
      isEmailVerificationEnabled = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.EMAIL_VERIFICATION);    
    }
    catch (Exception ex) {
      LOGGER.log(Level.SEVERE, "FEATURE CHECK EXCEPTION IN EMAIL VERIFICATION",ex);
    }
    return isEmailVerificationEnabled;
  }
  
  /**
   * Offline is on when the current plan is paid or has the OFFLINE feature, and then only if the
   * application has not disabled it; e.g. a paid plan whose app property is "true" yields false.
   */
  public static boolean isOfflineEnabled(Long sharedBy, Long appId)
  {
    ZCPlanMeta zc_plan = ZCPlanMeta.getInstance();
    boolean isOfflineEnabled = false;
    try {
      isOfflineEnabled = PricingUtil.isPaidPlan(zc_plan.getCurrentPlanNo()) || zc_plan.isFeatureEnabled(Feature.OFFLINE);
      
      if(isOfflineEnabled){
        isOfflineEnabled = isOfflineEnabled && !isOfflineDisabledForApplication(sharedBy,appId);
      }
    }
    catch (Exception ex)
    {
      LOGGER.log(Level.SEVERE, "Exception in checking OFFLINE feature",ex);
    }
    return isOfflineEnabled;
  }
  
  /**
   * Reads application property 650 for this sharer and app: a stored "true" means offline is
   * disabled, and a missing value means it is not. On any exception it returns true, so
   * isOfflineEnabled then reports offline as off.
   */
  public static boolean isOfflineDisabledForApplication(Long sharedBy,Long appId)
  {
    try {
      
      String isOfflineEnabled = ApplicationProperties.getAppProperty(sharedBy, appId, 650);
      return isOfflineEnabled != null ? Boolean.parseBoolean(isOfflineEnabled) : false;
    }
    catch (Exception ex)
    {
      LOGGER.log(Level.SEVERE, "Exception in checking OFFLINE feature for Application",ex);
      return true;
    }
  }
  
  public static boolean isWidgetEnabled()
  {
    return ZCPlanMeta.getInstance().isFeatureEnabled(Feature.WIDGETS);
  }
  
  public static Boolean isGlobalSearchEnabled()
  {
    return ConfigUtil.isGlobalSearchEnabled();
  }
  
  public static Boolean isSearchFeatureEnabled()
  {
    // The non-short-circuit & evaluates the feature entry even when global search is off; both
    // must hold for true.
    return isGlobalSearchEnabled() & FeatureUtil.isFeatureEnabled(112);
  }
  
  public static Boolean isSearchIndexingEnabled()
  {
    return isGlobalSearchEnabled() & FeatureUtil.isFeatureEnabled(111);
  }
  /**
   * Prefers the account's own usage-mode entry 555 and parses the plan's ENABLE_PUBLIC usage
   * property only when that entry is absent. Returns 0 when neither exists or when any step
   * throws.
   */
  public static int getPublicAccessKey(){
    int publicAccess = 0;
    try {
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCAccount zcAccount = mmb.getAccount();
    ZC_Feature_UsageMode featureUsage = zcAccount.getFeatureUsageModeEntity(555);
    if(featureUsage!=null){
      publicAccess = featureUsage.getUsageMode();
    }
    else{
      ZCUsage_Properties zcUsagePro = zcAccount.getPlanDetails().getZCUsageProperty("ENABLE_PUBLIC");
      if(zcUsagePro!=null){
        publicAccess=Integer.parseInt(zcUsagePro.getCurrentValue().toString());
      }
      }
    }catch(Exception ex){
      LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
    }
    return publicAccess;
  }
  
  public static boolean isNewShareModuleEnabled(){
    
    if(ZohoCreatorUtil.isAccountCreator5()) {
      return true;
    }
    return FeatureUtil.isFeatureEnabled(300);
  }
  
  /**
   * Checks run in order and the first that applies decides: Creator 5 accounts, then accounts with
   * entry 505 (decided by the new-signup check alone, even if false), then connect-hidden
   * accounts, then feature 501. scopeId must parse as a long once the third check is reached, and
   * allModes widens the 501 check from the enabled flag to the listed usage modes.
   */
  private static boolean isNewLiveConditionsApplied(String scopeId, boolean allModes) {
    
    boolean isNewLiveUser = Boolean.FALSE;
    
    if(ZohoCreatorUtil.isAccountCreator5()) {
      isNewLiveUser = true;
    }
    else if(FeatureUtil.isEntryAvailable(505)) {
      isNewLiveUser = isNewLiveEnabledForNewSignupAccount();
    }
    else if(LiveUtil.isConnectHiddenAccount(Long.parseLong(scopeId))){
      isNewLiveUser = true;
    }
//    Any of the usage modes 1, 2 or 3 counts as enabled.
    else if(allModes){
      int usageMode = FeatureUtil.getUsageMode(501);
      isNewLiveUser = (usageMode==1 || usageMode==2 || usageMode==3);
    }
    else {
      isNewLiveUser = FeatureUtil.isFeatureEnabled(501);
    }
    
    return isNewLiveUser;
  }
  
  public static boolean isNewLiveUser(String scopeId) {
    return isNewLiveConditionsApplied(scopeId, false);
  }

  public static boolean isNewLiveEnabled(String zuid) {
    return isNewLiveConditionsApplied(zuid, true);
  }
  
  public static boolean isNewLiveEnabledForNewSignupAccount()
  {
    if(ZohoCreatorUtil.isAccountCreator5()){
      return true;
    }
    return FeatureUtil.isFeatureEnabled(505);
  }

  /**
   * Shared users get new live on Creator 5, when new-signup live is on, or when feature 504 is
   * enabled.
   */
  public static boolean isNewLiveEnabledForSharedUsers()
  {
    if(ZohoCreatorUtil.isAccountCreator5()) {
      return true;
    }
    return isNewLiveEnabledForNewSignupAccount() || FeatureUtil.isFeatureEnabled(504);
  }

  public static boolean isPremiumChatEnabled() {
    return FeatureUtil.isFeatureEnabled(650);
  }

  public static boolean isEnterpriseChatEnabled() {
    return FeatureUtil.isFeatureEnabled(651);
  }

  public static boolean isNewSandboxEnabled()
  {
    return FeatureUtil.isFeatureEnabled(61);
  }

  public static boolean isNewAIModelEnabled()
  {
    return true;
  }
    
  public static boolean isMicsDataPushBlocked() {
    return FeatureUtil.isFeatureEnabled(598);
  }
 
}
