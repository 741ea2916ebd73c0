/*
 * Decides for each v1 plan whether a feature is available, as usage mode 1 or 0. getFeatureDetails
 * switches on the feature and calls a helper that checks the plan against a fixed set of
 * constants. Features without a case, and plans outside a helper's set, get 0. Neither free
 * edition appears in any switch-based helper, while the SMS and iCal helpers enable every plan
 * except the personal edition.
 */
package com.zoho.creator.pricing.meta.v1;

import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.meta.v1.ZCV1PlanMeta.ZCV1PlanConfig;
import com.zoho.zcpi.pricing.meta.FeatureDetails;

public class ZCV1Feature {
	
	/**
	 * Standard express and both free editions get 0, and every other v1 pack gets 1.
	 */
	private static int isScheduleEnabled(ZCV1PlanConfig planConfig) {
		int usageMode = 0;
    	switch(planConfig) {
			case BUSINESS_3_USER_PACK :
			case BUSINESS_5_USER_PACK :
			case BUSINESS_10_USER_PACK :
			case BUSINESS_25_USER_PACK :
			case BUSINESS_50_USER_PACK :
			case BUSINESS_100_USER_PACK :
			case BUSINESS_PROFESSIONAL_EXPRESS_USER_PACK :
		    case BUSINESS_ENTERPRISE_EXPRESS_USER_PACK :  
				 usageMode = 1;
			break;
				
			default:
				 usageMode = 0;
    	}
    	return usageMode;
    }
		
	/**
	 * Only BUSINESS_50_USER_PACK and enterprise express get 1, so BUSINESS_100_USER_PACK gets 0.
	 */
	private static int isCustomerPortalEnabled(ZCV1PlanConfig planConfig) {
		int usageMode = 0;
    	switch(planConfig) {
			case BUSINESS_50_USER_PACK :
	    	case BUSINESS_ENTERPRISE_EXPRESS_USER_PACK :
				 usageMode = 1;
			break;
				
			default:
				 usageMode = 0;
    	}
    	return usageMode;
    }

	/**
	 * The same set as scheduling plus BUSINESS_STANDARD_EXPRESS_USER_PACK.
	 */
	private static int isEmailDataEnabled(ZCV1PlanConfig planConfig) {
		int usageMode = 0;
    	switch(planConfig) {
			case BUSINESS_3_USER_PACK :
			case BUSINESS_5_USER_PACK :
			case BUSINESS_10_USER_PACK :
			case BUSINESS_25_USER_PACK :
			case BUSINESS_50_USER_PACK :
			case BUSINESS_100_USER_PACK :
			case BUSINESS_PROFESSIONAL_EXPRESS_USER_PACK :
	    	case BUSINESS_ENTERPRISE_EXPRESS_USER_PACK :  
	    	case BUSINESS_STANDARD_EXPRESS_USER_PACK :  
			 usageMode = 1;
			break;
				
			default:
			 usageMode = 0;
    	}
    	return usageMode;
    }
	
	/**
	 * BUSINESS_3_USER_PACK and standard express are left out, unlike email data.
	 */
	private static int isManualBackupEnabled(ZCV1PlanConfig planConfig) {
		int usageMode = 0;
    	switch(planConfig) {
			case BUSINESS_5_USER_PACK :
			case BUSINESS_10_USER_PACK :
			case BUSINESS_25_USER_PACK :
			case BUSINESS_50_USER_PACK :
			case BUSINESS_100_USER_PACK :
			case BUSINESS_PROFESSIONAL_EXPRESS_USER_PACK :
	    	case BUSINESS_ENTERPRISE_EXPRESS_USER_PACK :
				 usageMode = 1;
	    		 break;
				
			default:
				 usageMode = 0;
				 break;
    	}
    	return usageMode;
    }
	
	/**
	 * Starts at BUSINESS_10_USER_PACK, so the 3 and 5 user packs get 0.
	 */
	private static int isPaymentsEnabled(ZCV1PlanConfig planConfig) {
		int usageMode = 0;
    	switch(planConfig) {
			case BUSINESS_10_USER_PACK :
			case BUSINESS_25_USER_PACK :
			case BUSINESS_50_USER_PACK :
			case BUSINESS_100_USER_PACK :
			case BUSINESS_PROFESSIONAL_EXPRESS_USER_PACK :
	    	case BUSINESS_ENTERPRISE_EXPRESS_USER_PACK :
				 usageMode = 1;
				 break;
				
			default:
				 usageMode = 0;
				 break;
    	}
    	return usageMode;
    }
	
	 /**
	  * Uses the same set of plans as manual backup.
	  */
	 private static int isRebrandingEnabled(ZCV1PlanConfig planConfig) {
		int usageMode = 0;
    	switch(planConfig) {
			case BUSINESS_5_USER_PACK :
			case BUSINESS_10_USER_PACK :
			case BUSINESS_25_USER_PACK :
			case BUSINESS_50_USER_PACK :
			case BUSINESS_100_USER_PACK :
			case BUSINESS_PROFESSIONAL_EXPRESS_USER_PACK :
	    	case BUSINESS_ENTERPRISE_EXPRESS_USER_PACK :
				 usageMode = 1;
			break;
				
			default:
				 usageMode = 0;
    	}
    	return usageMode;
    }
	 
	/**
	 * Uses the same set as email data, so every paid v1 plan gets 1.
	 */
	private static int isOfflineEnabled(ZCV1PlanConfig planConfig) {
		int usageMode = 0;
    	switch(planConfig) {
			case BUSINESS_3_USER_PACK :
    		case BUSINESS_5_USER_PACK :
			case BUSINESS_10_USER_PACK :
			case BUSINESS_25_USER_PACK :
			case BUSINESS_50_USER_PACK :
			case BUSINESS_100_USER_PACK :
			case BUSINESS_PROFESSIONAL_EXPRESS_USER_PACK :
	    	case BUSINESS_ENTERPRISE_EXPRESS_USER_PACK :  
	    	case BUSINESS_STANDARD_EXPRESS_USER_PACK :  
    			 usageMode = 1;
			break;
				
			default:
			 usageMode = 0;
    	}
    	return usageMode;
    }
		
	/**
	 * Matches isOfflineEnabled plan for plan.
	 */
	private static int isMobileSDKEnabled(ZCV1PlanConfig planConfig) {
		int usageMode = 0;
    	switch(planConfig) {
			case BUSINESS_3_USER_PACK :
    		case BUSINESS_5_USER_PACK :
			case BUSINESS_10_USER_PACK :
			case BUSINESS_25_USER_PACK :
			case BUSINESS_50_USER_PACK :
			case BUSINESS_100_USER_PACK :
			case BUSINESS_PROFESSIONAL_EXPRESS_USER_PACK :
	    	case BUSINESS_ENTERPRISE_EXPRESS_USER_PACK :  
	    	case BUSINESS_STANDARD_EXPRESS_USER_PACK :  
    			 usageMode = 1;
			break;
				
			default:
			 usageMode = 0;
    	}
    	return usageMode;
    }
	
	private static int isRolesEnabled(ZCV1PlanConfig planConfig) {
		// BUSINESS_100_USER_PACK and professional express get 0 here, even though they get
		// scheduling and payments.
		return planConfig == ZCV1PlanConfig.BUSINESS_ENTERPRISE_EXPRESS_USER_PACK  || planConfig == ZCV1PlanConfig.BUSINESS_50_USER_PACK ? 1 : 0;
	}
	
	private static int isEnterpriseEdition(ZCV1PlanConfig planConfig) {
		// Only BUSINESS_50_USER_PACK gets 1; enterprise plus and enterprise express get 0.
		return planConfig == ZCV1PlanConfig.BUSINESS_50_USER_PACK ? 1 : 0;
	}

	private static int isSMSEnabled(ZCV1PlanConfig planConfig) {
		// Any other value, BUSINESS_FREE_EDITION and null included, gets 1.
		return planConfig != ZCV1PlanConfig.PERSONAL_EDITION ? 1 : 0;
	}
	
	private static int isIcalFeedEnabled(ZCV1PlanConfig planConfig) {
		return planConfig != ZCV1PlanConfig.PERSONAL_EDITION ? 1 : 0;
	}
	
	protected static FeatureDetails getFeatureDetails(ZCV1PlanConfig planConfig,Feature feature) {
		int usageMode = 0;
		switch (feature) {
			case SCHEDULER_FEATURE :
				 usageMode = isScheduleEnabled(planConfig);
				 break;
			case ICALFEED :
				 usageMode = isIcalFeedEnabled(planConfig);
				 break;
			case EMAIL_DATA :
				 usageMode = isEmailDataEnabled(planConfig);
				 break;
			case MANUAL_BACKUP :
				 usageMode = isManualBackupEnabled(planConfig);
				 break;
			case REBRANDING :
				 usageMode = isRebrandingEnabled(planConfig);
				 break;
			case PAYMENT :
				 usageMode = isPaymentsEnabled(planConfig);
				 break;
			case CUSTOMERPORTAL :
				 usageMode = isCustomerPortalEnabled(planConfig);
				 break;
			case OFFLINE :
				 usageMode = isOfflineEnabled(planConfig);
				 break;
			case SMS :
				 usageMode = isSMSEnabled(planConfig);
				 break;
			// These five features share the one check, so they switch on and off together for
			// every plan.
			case CHAT :
			case LIVE_DESK :
			case MULTI_LANGUAGE :
			case PAYMENT_GATEWAY :
			case EMAIL_VERIFICATION :
				 usageMode = isEnterpriseEdition(planConfig);
				 break;
			case ROLES_PERMISSION :
				 usageMode = isRolesEnabled(planConfig);
				 break;
			case MOBILE_SDK :
				 usageMode = isMobileSDKEnabled(planConfig);
				 break;
			// Features without a case are still returned, with mode 0, rather than left out.
			default:
				 usageMode = 0;
				 break;
		}
		return new FeatureDetails(feature, usageMode);
	}

}
