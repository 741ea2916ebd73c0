/*
 * Decides whether a feature is on for a v1 plan and returns the answer as a usage mode in
 * FeatureDetails: 1 means on, 0 means off. getFeatureDetails is the entry point. It sends each
 * feature to a helper that switches over the plan config. Any plan a helper does not list gets 0,
 * and any feature without its own case also gets 0. Several features share one rule: chat, live
 * desk, multi-language, payment gateway and email verification all follow the enterprise-edition
 * check.
 */
package com.zoho.creator.pricing.meta.v1;

import com.zoho.creator.pricing.FeatureDetails;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.meta.v1.ZCV1PlanMeta.ZCV1PlanConfig;

public class ZCV1Feature {
	/**
	 * On for the 3, 5, 10, 25, 50 and 100 user packs and for the professional and enterprise
	 * express packs. Any other plan, such as standard express or personal edition, gets 0.
	 */
	private static int isScheduleEnabled(ZCV1PlanConfig planConfig) {
		int usageMode = 0;
		switch (planConfig) {
			case BUSINESS_3_USER_PACK :
			case BUSINESS_5_USER_PACK :
			case BUSINESS_10_USER_PACK :
			case BUSINESS_25_USER_PACK :
			case BUSINESS_50_USER_PACK :
			case BUSINESS_100_USER_PACK :
			case BUSINESS_PROFESSIONAL_EXPRESS_USER_PACK:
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
	 * Only the 50 user pack and the enterprise express pack get the customer portal.
	 */
	private static int isCustomerPortalEnabled(ZCV1PlanConfig planConfig) {
		int usageMode = 0;
		switch (planConfig) {
			case BUSINESS_50_USER_PACK :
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
	 * Same plans as scheduling, plus the standard express pack.
	 */
	private static int isEmailDataEnabled(ZCV1PlanConfig planConfig) {
		int usageMode = 0;
		switch (planConfig) {
			case BUSINESS_3_USER_PACK :
			case BUSINESS_5_USER_PACK :
			case BUSINESS_10_USER_PACK :
			case BUSINESS_25_USER_PACK :
			case BUSINESS_50_USER_PACK :
			case BUSINESS_100_USER_PACK :
			case BUSINESS_PROFESSIONAL_EXPRESS_USER_PACK:
			case BUSINESS_ENTERPRISE_EXPRESS_USER_PACK :
			case BUSINESS_STANDARD_EXPRESS_USER_PACK :
				usageMode = 1;
				break;
			default:
				usageMode = 0;
				break;
		}
		return usageMode;
	}
	/**
	 * Same plans as scheduling, minus the 3 user pack.
	 */
	private static int isManualBackupEnabled(ZCV1PlanConfig planConfig) {
		int usageMode = 0;
		switch (planConfig) {
			case BUSINESS_5_USER_PACK :
			case BUSINESS_10_USER_PACK :
			case BUSINESS_25_USER_PACK :
			case BUSINESS_50_USER_PACK :
			case BUSINESS_100_USER_PACK :
			case BUSINESS_PROFESSIONAL_EXPRESS_USER_PACK:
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
	 * Payments start at the 10 user pack, so the 3 and 5 user packs get 0.
	 */
	private static int isPaymentsEnabled(ZCV1PlanConfig planConfig) {
		int usageMode = 0;
		switch (planConfig) {
			case BUSINESS_10_USER_PACK :
			case BUSINESS_25_USER_PACK :
			case BUSINESS_50_USER_PACK :
			case BUSINESS_100_USER_PACK :
			case BUSINESS_PROFESSIONAL_EXPRESS_USER_PACK:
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
	 * Same plans as manual backup.
	 */
	private static int isRebrandingEnabled(ZCV1PlanConfig planConfig) {
		int usageMode = 0;
		switch (planConfig) {
			case BUSINESS_5_USER_PACK :
			case BUSINESS_10_USER_PACK :
			case BUSINESS_25_USER_PACK :
			case BUSINESS_50_USER_PACK :
			case BUSINESS_100_USER_PACK :
			case BUSINESS_PROFESSIONAL_EXPRESS_USER_PACK:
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
	 * Same plans as email data, including standard express.
	 */
	private static int isOfflineEnabled(ZCV1PlanConfig planConfig) {
		int usageMode = 0;
		switch (planConfig) {
			case BUSINESS_3_USER_PACK :
			case BUSINESS_5_USER_PACK :
			case BUSINESS_10_USER_PACK :
			case BUSINESS_25_USER_PACK :
			case BUSINESS_50_USER_PACK :
			case BUSINESS_100_USER_PACK :
			case BUSINESS_PROFESSIONAL_EXPRESS_USER_PACK:
			case BUSINESS_ENTERPRISE_EXPRESS_USER_PACK :
			case BUSINESS_STANDARD_EXPRESS_USER_PACK :
				usageMode = 1;
				break;
			default:
				usageMode = 0;
				break;
		}
		return usageMode;
	}
	/**
	 * Same plans as email data and offline.
	 */
	private static int isMobileSDKEnabled(ZCV1PlanConfig planConfig) {
		int usageMode = 0;
		switch (planConfig) {
			case BUSINESS_3_USER_PACK :
			case BUSINESS_5_USER_PACK :
			case BUSINESS_10_USER_PACK :
			case BUSINESS_25_USER_PACK :
			case BUSINESS_50_USER_PACK :
			case BUSINESS_100_USER_PACK :
			case BUSINESS_PROFESSIONAL_EXPRESS_USER_PACK:
			case BUSINESS_ENTERPRISE_EXPRESS_USER_PACK :
			case BUSINESS_STANDARD_EXPRESS_USER_PACK :
				usageMode = 1;
				break;
			default:
				usageMode = 0;
				break;
		}
		return usageMode;
	}
	/**
	 * Same two plans as the customer portal, written as a comparison.
	 */
	private static int isRolesEnabled (ZCV1PlanConfig planConfig) {
		return (   planConfig == ZCV1PlanConfig.BUSINESS_ENTERPRISE_EXPRESS_USER_PACK
				|| planConfig == ZCV1PlanConfig.BUSINESS_50_USER_PACK ) ? 1 : 0;
	}
	
	/**
	 * Only the 50 user pack counts here; the enterprise express pack returns 0 for every feature
	 * routed through this check.
	 */
	private static int isEnterpriseEdition (ZCV1PlanConfig planConfig) {
		return planConfig == ZCV1PlanConfig.BUSINESS_50_USER_PACK ? 1 : 0;
	}
	/**
	 * SMS and the iCal feed below are on for every plan except the personal edition.
	 */
	private static int isSMSEnabled(ZCV1PlanConfig planConfig) {
		return planConfig != ZCV1PlanConfig.PERSONAL_EDITION ? 1 : 0;
	}
	private static int isIcalFeedEnabled(ZCV1PlanConfig planConfig) {
		return planConfig != ZCV1PlanConfig.PERSONAL_EDITION ? 1 : 0;
	}
	/**
	 * For example, PAYMENT with the 5 user pack falls to the helper's default and yields
	 * FeatureDetails(PAYMENT, 0), while CHAT with the 50 user pack yields 1.
	 */
	protected static FeatureDetails getFeatureDetails(ZCV1PlanConfig planConfig, Feature feature) {
		int usageMode = 0;
		switch (feature) {
			case SCHEDULER_FEATURE :
				usageMode = isScheduleEnabled(planConfig);
				break;
			case ICALFEED :
				usageMode = isIcalFeedEnabled(planConfig);
				break;
			case EMAIL_DATA:
				usageMode = isEmailDataEnabled(planConfig);
				break;
			case MANUAL_BACKUP:
				usageMode = isManualBackupEnabled(planConfig);
				break;
			case REBRANDING:
				usageMode = isRebrandingEnabled(planConfig);
				break;
			case PAYMENT:
				usageMode = isPaymentsEnabled(planConfig);
				break;
			case CUSTOMERPORTAL:
				usageMode = isCustomerPortalEnabled(planConfig);
				break;
			case OFFLINE:
				usageMode = isOfflineEnabled(planConfig);
				break;
			case SMS:
				usageMode = isSMSEnabled(planConfig);
				break;
			case CHAT :
			case LIVE_DESK :
			case MULTI_LANGUAGE :
			case PAYMENT_GATEWAY:
			case EMAIL_VERIFICATION :
				usageMode = isEnterpriseEdition(planConfig);
				break;
			case ROLES_PERMISSION :
				usageMode = isRolesEnabled(planConfig);
				break;
			case MOBILE_SDK :
				usageMode = isMobileSDKEnabled(planConfig);
				break;
			default:
				usageMode = 0;
				break;
		}
		return new FeatureDetails( feature, usageMode );
	}
}
