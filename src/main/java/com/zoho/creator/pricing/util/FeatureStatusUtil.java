/*
 * Answers per-account yes/no questions about feature availability by combining plan metadata,
 * account profile flags, per-application properties and feature usage modes read through
 * FeatureUtil. Most checks pass a numeric feature id to FeatureUtil.isFeatureEnabled. Several
 * return true for Creator 5 accounts before looking at any feature. Checks wrapped in try blocks
 * log failures and fall back to a fixed answer, while the others let exceptions reach the caller.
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
	private static final Logger LOGGER= Logger.getLogger(FeatureStatusUtil.class.getName());

	/**
	 * Payment is on when it is not restricted for the account and, for accounts that are not
	 * Connect accounts, the plan has the payment gateway feature. A failed check counts as off.
	 */
	public static boolean isC5PaymentEnabled() {
		boolean isEnable = false;
		try {
			isEnable = !AccountProfile.isC5PaymentRestricted();
			if(!SpaceUtil.isConnectAccount()) {
				// Connect accounts skip this plan check, so for them only the restriction flag
				// counts inside the try.
				isEnable = isEnable && ZCPlanMeta.getInstance().isFeatureEnabled(Feature.PAYMENT_GATEWAY);
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "PAYMENT FEATURE CHECK EXCEPTION IN FEATURE UTIL", ex);
		}
		// These extra conditions run outside the try, so any exception they raise reaches the
		// caller instead of giving false.
		return isEnable && ZohoCreatorUtil.isAccountCreator5() && !DataModelConstants.ZC_SETUPNAME.equals("cn");
	}
	
	public static boolean isEmailVerificationEnabled() {
		boolean isEmailVerificationEnabled = false;
		try 
		{
			isEmailVerificationEnabled = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.EMAIL_VERIFICATION);	
		} 
		catch (Exception ex) 
		{
			LOGGER.log(Level.SEVERE, "FEATURE CHECK EXCEPTION IN EMAIL VERIFICATION", ex);	
		}
		return isEmailVerificationEnabled;
	}

	
	
	public static boolean isOfflineEnabled(Long sharedBy,Long appId) {
		// The plan instance is fetched before the try, so a failure here propagates rather than
		// yielding false.
		ZCPlanMeta zc_plan = ZCPlanMeta.getInstance();
        boolean isOfflineEnabled = false;
        try {
        	// Either a paid plan or the explicit OFFLINE feature enables offline, and the
        	// per-application flag below can then still switch it off.
        	isOfflineEnabled = PricingUtil.isPaidPlan(zc_plan.getCurrentPlanNo())
					|| zc_plan.isFeatureEnabled(Feature.OFFLINE);
            if (isOfflineEnabled) {
            	isOfflineEnabled = isOfflineEnabled && !isOfflineDisabledForApplication(sharedBy,appId);
            }
        } catch ( Exception e ) {
            LOGGER.log( Level.SEVERE, "Exception in checking OFFLINE feature" , e );	
        }
        return isOfflineEnabled;
    }
	
	public static boolean isOfflineDisabledForApplication( Long sharedBy, Long appId ){
		try {
	        // Despite the local name, app property 650 is read as a disabled flag; parseBoolean
	        // gives true only for "true" ignoring case, and a missing property means not disabled.
	        String isOfflineEnabled = ApplicationProperties.getAppProperty(sharedBy,appId,650);
	        return isOfflineEnabled != null ? Boolean.parseBoolean(isOfflineEnabled) : false;
        } catch ( Exception e ) {
            LOGGER.log( Level.SEVERE, "Exception in checking OFFLINE feature for Application" , e );	
            // A failed lookup reports the application as disabled, so isOfflineEnabled returns
            // false in that case.
            return true;
        }
    }

	public static boolean isWidgetEnabled() {
		// Has no try block, so plan lookup failures reach the caller.
		return ZCPlanMeta.getInstance().isFeatureEnabled(Feature.WIDGETS);
	}

	public static Boolean isGlobalSearchEnabled() {
		return ConfigUtil.isGlobalSearchEnabled();
	}
	
	public static Boolean isSearchFeatureEnabled() {
		// The non-short-circuit & evaluates feature 112 even when global search is off.
		return isGlobalSearchEnabled() & FeatureUtil.isFeatureEnabled( 112 );
	}
	
	public static Boolean isSearchIndexingEnabled() {
		return isGlobalSearchEnabled() & FeatureUtil.isFeatureEnabled( 111 );
	}
	
	public static int getPublicAccessKey( ) {
		int publicAccess = 0;
		try 
        {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCAccount zcAccount = mmb.getAccount();
			// A usage mode stored on the account for feature 555 takes priority over the plan
			// value.
			ZC_Feature_UsageMode featureUsage = zcAccount.getFeatureUsageModeEntity(555);
			if (featureUsage != null) {
				publicAccess = featureUsage.getUsageMode();
			} else {
				/* Fall back to the value stored in the plan table. */
	        	ZCUsage_Properties zcUsagePro=  zcAccount.getPlanDetails().getZCUsageProperty("ENABLE_PUBLIC");
				if( zcUsagePro!=null )
				{
					// The plan's current value is parsed as an int, so "1" gives 1; a non-numeric
					// value throws, is logged, and leaves the result at 0.
					publicAccess = Integer.parseInt(zcUsagePro.getCurrentValue().toString());
				}		
			}
        }
		catch (Exception ex) 
        {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return publicAccess;
	}

	public static boolean isNewShareModuleEnabled() {
		if(ZohoCreatorUtil.isAccountCreator5()) {
			return true;
		}
		return FeatureUtil.isFeatureEnabled(300);
	}
	
	/**
	 * Applies its tests in priority order and stops at the first that matches: Creator 5 account,
	 * then entry 505 existing, then a Connect hidden account, then feature 501. A scopeId that is
	 * not numeric makes Long.parseLong throw, and that exception is not caught.
	 */
	private static boolean isNewLiveConditionsApplied(String scopeId,boolean allModes) {
		boolean isNewLiveUser= Boolean.FALSE;
		if(ZohoCreatorUtil.isAccountCreator5()) {
			isNewLiveUser = true;
		}
		else if(FeatureUtil.isEntryAvailable(505)) {
			isNewLiveUser =isNewLiveEnabledForNewSignupAccount();
		} else if(LiveUtil.isConnectHiddenAccount(Long .parseLong(scopeId))) {
			isNewLiveUser =true;
		}else if(allModes) {
			// In all-modes mode, usage modes 1, 2 and 3 all count, so a mode of 2 gives true and a
			// mode of 0 gives false.
			int usageMode= (int) FeatureUtil.getUsageMode(501);
			isNewLiveUser= usageMode==1  || usageMode==2 || usageMode==3;
		} else {
			isNewLiveUser= FeatureUtil.isFeatureEnabled(501);
		}
		return isNewLiveUser;
	}

	public static boolean isNewLiveUser(String scopeId) {
		return isNewLiveConditionsApplied(scopeId,false);
	}
	
	/**
	 * Passes the zuid as the scope id and asks for any non-zero usage mode 1 to 3 of feature 501.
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
		// Shared users qualify through either feature 505 or feature 504.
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
    	// Returns true for every account without consulting any feature.
    	return true;
	}
	
	public static boolean isMicsDataPushBlocked() {
		return FeatureUtil.isFeatureEnabled(598);
	}

	public static boolean isThemeCustomisationEnabled() {
		// With no entry for feature 623 customisation is allowed; with an entry, only usage mode 0
		// turns it off.
		if(FeatureUtil.isEntryAvailable(623)) {
			int usageMode= (int) FeatureUtil.getUsageMode(623);
			return usageMode!=0;
		}
		return true;
	}    
    	
}
