package com.zoho.creator.pricing.util;

import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.ZCUsage_Properties;
import com.zoho.creator.entitymodel.appcreator.ZC_Feature_UsageMode;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.util.logging.Level;
import java.util.logging.Logger;

public class FeatureStatusUtil {

    private static final Logger LOGGER = Logger.getLogger(FeatureStatusUtil.class.getName());

    /**
     * Check for payment feature. For accounts other than Connect, the payment
     * gateway feature must also be enabled.
     *
     * @return true - payment is not restricted, the account is C5 and the setup is not cn
     */
    public static boolean isC5PaymentEnabled() {
        boolean isEnable = false;
        try {
            // If the gateway check below throws, the assignment is skipped, so isEnable keeps this
            // unrestricted value.
            isEnable = !AccountProfile.isC5PaymentRestricted();
            if(!SpaceUtil.isConnectAccount()){
                isEnable = isEnable && ZCPlanMeta.getInstance().isFeatureEnabled(Feature.PAYMENT_GATEWAY);
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE,"PAYMENT FEATURE CHECK EXCEPTION IN FEATURE UTIL",ex);
        }

        // These checks sit outside the try, so they apply even after a logged failure, and
        // anything they throw reaches the caller.
        return (isEnable && ZohoCreatorUtil.isAccountCreator5() && (!DataModelConstants.ZC_SETUPNAME.equals("cn")));
    }

    public static boolean isEmailVerificationEnabled() {
        boolean isEmailVerificationEnabled = false;
        try {

            // Any failure reads as disabled.
            isEmailVerificationEnabled = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.EMAIL_VERIFICATION);
        } catch (Exception ex){
            LOGGER.log(Level.SEVERE, "FEATURE CHECK EXCEPTION IN EMAIL VERIFICATION", ex);
        }
        return isEmailVerificationEnabled;
    }

    
    public static boolean isOfflineEnabled(Long sharedBy, Long appId){
    ZCPlanMeta zc_plan= ZCPlanMeta.getInstance();
    boolean isOfflineEnabled = false;
    try
    {
        // A paid plan enables offline even without the OFFLINE feature. The per-app switch is
        // consulted only once the plan allows it.
        isOfflineEnabled = AccountProfile.isPaidPlan(zc_plan.getCurrentPlanNo()) || zc_plan.isFeatureEnabled(Feature.OFFLINE);
            if(isOfflineEnabled){
                isOfflineEnabled = isOfflineEnabled && (!isOfflineDisabledForApplication(sharedBy, appId));
            }
    }
    catch(Exception ex)
    {
        LOGGER.log(Level.SEVERE,"Exception in checking OFFLINE feature",ex);
    }
    return isOfflineEnabled;
}

    public static boolean isOfflineDisabledForApplication(Long sharedBy, Long appId){
        try{
            // A stored "true" here means offline is disabled for the app. A missing property means
            // it is not disabled.
            String isOfflineEnabled =  ApplicationProperties.getAppProperty(sharedBy, appId, 650);
            return isOfflineEnabled != null ? Boolean.parseBoolean(isOfflineEnabled) : false;
        }
        catch(Exception ex)
        {
            LOGGER.log(Level.SEVERE,"Exception in checking OFFLINE feature for Application",ex);
        }
        // A failed lookup counts as disabled, so offline stays off when the app setting cannot be
        // read.
        return true;
    }

    public static boolean isWidgetEnabled(){
        return ZCPlanMeta.getInstance().isFeatureEnabled(Feature.WIDGETS);
    }
    
    public static Boolean isGlobalSearchEnabled()
    {
        return ConfigUtil.isGlobalSearchEnabled();
    }

    public static Boolean isSearchFeatureEnabled()
    {
            // Non-short-circuit &, so the feature check always runs. A null from the global search
            // flag would throw on unboxing.
            return (isGlobalSearchEnabled() & FeatureUtil.isFeatureEnabled(112));
    }

    public static Boolean isSearchIndexingEnabled()
    {
            return (isGlobalSearchEnabled() & FeatureUtil.isFeatureEnabled(111));
    }

    public static int getPublicAccessKey(){
        int publicAccess=0;
        try{
        MetaManagerBean mmb= MetaManagerBeanImpl.getInstance();
        ZCAccount zcAccount= mmb.getAccount();
            // An account-level usage mode overrides the plan's ENABLE_PUBLIC value. With neither
            // present, or on any failure, the result is 0.
            ZC_Feature_UsageMode featureUsage= zcAccount.getFeatureUsageModeEntity(555);
            if(featureUsage !=null)
            {
                publicAccess= featureUsage.getUsageMode();
            }
            else
            {
                ZCUsage_Properties zcUsagePro= zcAccount.getPlanDetails().getZCUsageProperty("ENABLE_PUBLIC");
                if(zcUsagePro!=null)
                {
                    publicAccess = Integer.parseInt(zcUsagePro.getCurrentValue().toString());
                }
            }
        
        
        }
        catch(Exception ex)
        {
          LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
        
        return publicAccess;
    }

    /**
     * Method to check whether new share module is enable in this account.
     */
    public static boolean isNewShareModuleEnabled() {
        if (ZohoCreatorUtil.isAccountCreator5()) {
            return true;
        }
        return FeatureUtil.isFeatureEnabled(300);
    }

    /**
     * The first matching rule decides. Once entry 505 exists, its enabled state alone decides, and
     * later rules are skipped.
     */
    private static boolean isNewLiveConditionsApplied(String scopeId, boolean allModes) {
        boolean isNewLiveUser = Boolean.FALSE;
        if (ZohoCreatorUtil.isAccountCreator5()) {
            isNewLiveUser = true;
        } else if (FeatureUtil.isEntryAvailable(505)) {
            isNewLiveUser = isNewLiveEnabledForNewSignupAccount();
        } else if (LiveUtil.isConnectHiddenAccount(Long.parseLong(scopeId))) {
            isNewLiveUser = true;
        } else if (allModes) {
            int usageMode = FeatureUtil.getUsageMode(501);
            // Only usage modes 1, 2 and 3 count as enabled across all modes.
            isNewLiveUser = (usageMode == 1 || usageMode == 2 || usageMode == 3);
        } else {
            isNewLiveUser = FeatureUtil.isFeatureEnabled(501);
        }

        return isNewLiveUser;
    }

    /**
     * Method to check new live applied for user. Whether current user
     * (owner/expired user/shared users) is handled by new Live.
     */
    public static boolean isNewLiveUser(String scopeId) {
        return isNewLiveConditionsApplied(scopeId, false);
    }

    /**
     * Method to check whether new live is enabled for this scopeId. whether any
     * user (owner or shared users) can be handled by new live
     */
    public static boolean isNewLiveEnabled(String zuid) {
        return isNewLiveConditionsApplied(zuid, true);
    }

    /**
     * Method to check new live is enabled for this account.
     */
    public static boolean isNewLiveEnabledForNewSignupAccount() {
        if (ZohoCreatorUtil.isAccountCreator5()) {
            return true;
        }
        return FeatureUtil.isFeatureEnabled(505);
    }

    /**
     * Method to check whether new live is enabled in this account for any
     * existing account only for shared users.
     */
    public static boolean isNewLiveEnabledForSharedUsers() {
        if (ZohoCreatorUtil.isAccountCreator5()) {
            return true;
        }
        return isNewLiveEnabledForNewSignupAccount() || FeatureUtil.isFeatureEnabled(504);
    }

    /**
     * Method to check whether premium chat enabled at account level Check Chat
     * Enabled = 650 Little More Chat Enabled = 651
     */
    public static boolean isPremiumChatEnabled() {
        return FeatureUtil.isFeatureEnabled(650) || FeatureUtil.isFeatureEnabled(651);
    }

    /**
     *Method to check if NEW SANDBOX is enabled at account level.
     *
     */
    public static boolean isNewSandboxEnabled() {
        return FeatureUtil.isFeatureEnabled(61);
    }
}
