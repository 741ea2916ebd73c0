/*
 * Boolean and numeric gates that decide whether account features are available. They combine the
 * current plan from ZCPlanMeta, AccountProfile checks, the account type from ZohoCreatorUtil, and
 * numbered feature flags read through FeatureUtil. Several checks catch any exception, log it at
 * SEVERE and return a default. The new-live checks share one private method that applies a fixed
 * order of precedence.
 */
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

	//************************** Feature methods ***************************//

	public static boolean isC5PaymentEnabled() {
		// Starts false so an exception before the assignment leaves payment disabled.
		boolean isEnable = false;
		try {
			isEnable = !AccountProfile.isC5PaymentRestricted();
			// Connect accounts skip the plan's payment-gateway feature check; other accounts need
			// it as well.
			if(!SpaceUtil.isConnectAccount()) {
				isEnable = isEnable && ZCPlanMeta.getInstance().isFeatureEnabled(Feature.PAYMENT_GATEWAY);
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "PAYMENT FEATURE CHECK EXCEPTION IN FEATURE UTIL", ex);
		}
		// Applied outside the try block, so even a successful check also requires a Creator 5
		// account and a setup name other than "cn".
		return isEnable && ZohoCreatorUtil.isAccountCreator5() && !DataModelConstants.ZC_SETUPNAME.equals("cn");
	}

	public static boolean isEmailVerificationEnabled() {
		boolean isEmailVerificationEnabled = false;
		try {
			isEmailVerificationEnabled = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.EMAIL_VERIFICATION);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "FEATURE CHECK EXCEPTION IN EMAIL VERIFICATION", ex);
		}
		return isEmailVerificationEnabled;
	}

	public static boolean isOfflineEnabled(Long sharedBy, Long appId) {
		ZCPlanMeta zc_plan = ZCPlanMeta.getInstance();
		boolean isOfflineEnabled = false;
		try {
			// A paid plan enables offline regardless of the OFFLINE feature flag; the
			// per-application opt-out below is checked only once offline is enabled.
			isOfflineEnabled = AccountProfile.isPaidPlan(zc_plan.getCurrentPlanNo()) || zc_plan.isFeatureEnabled(Feature.OFFLINE);
			if(isOfflineEnabled) {
				isOfflineEnabled = isOfflineEnabled && !isOfflineDisabledForApplication(sharedBy, appId);
			}
		} 
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception in checking OFFLINE feature",ex);
		}
		return isOfflineEnabled;
	}
	
	/**
	 * Reads application property 650 as a string; a missing value means not disabled, and any text
	 * other than "true" (ignoring case) also parses to false. An exception returns true, which
	 * makes isOfflineEnabled report offline as off.
	 */
	public static boolean isOfflineDisabledForApplication(Long sharedBy, Long appId) {
		try {
			String isOfflineEnabled = ApplicationProperties.getAppProperty(sharedBy, appId, 650);
			return isOfflineEnabled != null ? Boolean.parseBoolean(isOfflineEnabled) : false;
		} 
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception in checking OFFLINE feature for Application",ex);
		}
		return true;
	}

	public static boolean isWidgetEnabled() {
		 return  ZCPlanMeta.getInstance().isFeatureEnabled(Feature.WIDGETS);
	}

	public static Boolean isGlobalSearchEnabled() {
		return ConfigUtil.isGlobalSearchEnabled();
	}

	public static Boolean isSearchFeatureEnabled() {
		// The non-short-circuit & evaluates the feature check even when global search is off;
		// unboxing the Boolean results follows the same rule.
		return isGlobalSearchEnabled() & FeatureUtil.isFeatureEnabled(112);
	}

	public static Boolean isSearchIndexingEnabled() {
		return isGlobalSearchEnabled() & FeatureUtil.isFeatureEnabled(111);
	}

	//************************** Feature methods Ended ***************************//

	public static int getPublicAccessKey(){
		// Stays 0 when neither source has a value or when any step throws, including a non-numeric
		// ENABLE_PUBLIC value.
		int publicAccess = 0;
		try{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCAccount zcAccount = mmb.getAccount();
			// An account-level usage mode for feature 555 takes precedence over the plan's
			// ENABLE_PUBLIC usage property.
			ZC_Feature_UsageMode featureUsage = zcAccount.getFeatureUsageModeEntity(555);
			if(featureUsage != null) {
				publicAccess=featureUsage.getUsageMode();
			}else{
				ZCUsage_Properties zcUsagePro = zcAccount.getPlanDetails().getZCUsageProperty("ENABLE_PUBLIC");
				if(zcUsagePro != null) {
					publicAccess = Integer.parseInt(zcUsagePro.getCurrentValue().toString());
				}
			}
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return publicAccess;
	}
	
	public static boolean isNewShareModuleEnabled() {
		if (ZohoCreatorUtil.isAccountCreator5()) {
			return true;
		}
		return FeatureUtil.isFeatureEnabled(300);
	}

	/**
	 * Precedence order: Creator 5 accounts pass; otherwise, if an entry for feature 505 exists,
	 * its result alone decides even when false; otherwise hidden connect accounts pass; otherwise
	 * feature 501 decides. With allModes, usage modes 1, 2 and 3 all count, whereas without it
	 * only the enabled flag counts.
	 */
	private static boolean isNewLiveConditionsApplied(String scopeId,boolean allModes) {
		boolean isNewLiveUser = Boolean.FALSE;
		if (ZohoCreatorUtil.isAccountCreator5()) {
			isNewLiveUser = true;
		}
		else if(FeatureUtil.isEntryAvailable(505)){
			isNewLiveUser = isNewLiveEnabledForNewSignupAccount();
		}
		else if(LiveUtil.isConnectHiddenAccount(Long.parseLong(scopeId))) {
			isNewLiveUser = true;
		}
		else {
			if (allModes) {
				int usageMode = FeatureUtil.getUsageMode(501);
				isNewLiveUser = (usageMode==1 ||usageMode==2||usageMode==3);
			}
			else {
			isNewLiveUser = FeatureUtil.isFeatureEnabled(501);
			}
		}
		return isNewLiveUser;
	}

	public static boolean isNewLiveUser(String scopeId) {
		return isNewLiveConditionsApplied(scopeId,false);
	}

	/**
	 * The zuid is passed as the scope id, so it goes through the same connect-account check and
	 * parsing.
	 */
	public static boolean isNewLiveEnabled(String zuid) {
		return isNewLiveConditionsApplied(zuid,true);
	}

	public static boolean isNewLiveEnabledForNewSignupAccount() {
		if(ZohoCreatorUtil.isAccountCreator5()) {
			return true;
		}
		return FeatureUtil.isFeatureEnabled(505);
	}
	
	public static boolean isNewLiveEnabledForSharedUsers() {
		if(ZohoCreatorUtil.isAccountCreator5()) {
			return true;
		}
		// Passes when either the new-signup check or feature 504 is enabled.
		return isNewLiveEnabledForNewSignupAccount() || FeatureUtil.isFeatureEnabled(504);
	}

	public static boolean isPremiumChatEnabled() {
		return FeatureUtil.isFeatureEnabled(650);
	}

	public static boolean isEnterpriseChatEnabled() {
		return FeatureUtil.isFeatureEnabled(651);
	}
	public static boolean isNewSandboxEnabled() {
		return FeatureUtil.isFeatureEnabled(61);
	}
	
	public static boolean isNewAIModelEnabled() {
		// Returns true unconditionally, with no plan or feature check.
		return true;
	}
	
}
