/*
 * Gives the numeric limits of a v1 plan, one static method per limit, each mapping a plan config
 * to a long. A plan a switch does not list keeps the method's starting value, so the personal
 * edition gets the starting values: 0 schedules, 3 users, 1000 records and 200 for files. Callers
 * must handle -1 separately from real counts. It is returned for users on the three express packs
 * and for apps on every plan except the personal edition.
 */
package com.zoho.creator.pricing.meta.v1;

import com.zoho.creator.pricing.meta.v1.ZCV1PlanMeta.ZCV1PlanConfig;

public class ZCV1Limit {
	protected static long getScheduleLimit(ZCV1PlanConfig planConfig) {
		long maxScheduleLimit = 0;
		switch (planConfig) {
			case BUSINESS_3_USER_PACK:
			case BUSINESS_PROFESSIONAL_EXPRESS_USER_PACK:
				// The 3 user pack and the professional express pack share 31.
				maxScheduleLimit = 31;
				break;
			case BUSINESS_5_USER_PACK :
				maxScheduleLimit = 50;
				break;
			case BUSINESS_10_USER_PACK :
				maxScheduleLimit = 100;
				break;
			case BUSINESS_25_USER_PACK :
				maxScheduleLimit = 250;
				break;
			case BUSINESS_50_USER_PACK :
			case BUSINESS_100_USER_PACK :
			case BUSINESS_ENTERPRISE_EXPRESS_USER_PACK :
				maxScheduleLimit = 500;
				break;
			case BUSINESS_STANDARD_EXPRESS_USER_PACK :
				// Same as the starting value; listed so the standard express pack's 0 is explicit.
				maxScheduleLimit = 0;
				break;
			default :
				break;
		}
		return maxScheduleLimit;
	}

	protected static long getUserLimit(ZCV1PlanConfig planConfig) {
		// The starting value of 3 is also what the 3 user pack and the personal edition get, since
		// neither has a case.
		long usersCount = 3;
		switch (planConfig) {
			case BUSINESS_PROFESSIONAL_EXPRESS_USER_PACK:
			case BUSINESS_ENTERPRISE_EXPRESS_USER_PACK :
			case BUSINESS_STANDARD_EXPRESS_USER_PACK:
				usersCount = -1;
				break;
			case BUSINESS_5_USER_PACK :
				usersCount = 5;
				break;
			case BUSINESS_10_USER_PACK :
				usersCount = 10;
				break;
			case BUSINESS_25_USER_PACK :
				usersCount = 25;
				break;
			case BUSINESS_50_USER_PACK :
				usersCount = 50;
				break;
			case BUSINESS_100_USER_PACK :
				usersCount = 100;
				break;
			default :
				break;
		}
		return usersCount;
	}

	protected static long getRecordLimit(ZCV1PlanConfig planConfig) {
		// Plans with no case, such as the personal edition, keep 1000; the standard express pack
		// gets 2000.
		long maxRecords = 1000;
		switch (planConfig) {
			case BUSINESS_3_USER_PACK :
				maxRecords = 6000;
				break;
			case BUSINESS_PROFESSIONAL_EXPRESS_USER_PACK:
			case BUSINESS_5_USER_PACK :
				maxRecords = 10000;
				break;
			case BUSINESS_10_USER_PACK :
				maxRecords = 20000;
				break;
			case BUSINESS_25_USER_PACK :
				maxRecords = 50000;
				break;
			case BUSINESS_50_USER_PACK :
			case BUSINESS_ENTERPRISE_EXPRESS_USER_PACK :
				maxRecords = 100000;
				break;
			case BUSINESS_100_USER_PACK :
				maxRecords = 200000;
				break;
			case BUSINESS_STANDARD_EXPRESS_USER_PACK :
				maxRecords = 2000;
				break;
			default :
				break;
		}
		return maxRecords;
	}

	protected static long getAppLimit(ZCV1PlanConfig planConfig) {
		return planConfig == ZCV1PlanConfig.PERSONAL_EDITION ? 3 : -1;
	}

	protected static long getFileLimit(ZCV1PlanConfig planConfig) {
		// From the 5 user pack up, values are written as multiples of 1024; the 50 user pack, for
		// example, gets 7 × 1024 = 7168. The professional express case repeats the starting value
		// of 200.
		long fileLimit = 200;
		switch (planConfig) {
			case BUSINESS_3_USER_PACK :
				fileLimit = 500;
				break;
			case BUSINESS_PROFESSIONAL_EXPRESS_USER_PACK:
				fileLimit = 200;
				break;
			case BUSINESS_5_USER_PACK :
			case BUSINESS_ENTERPRISE_EXPRESS_USER_PACK :
				fileLimit = 1 * 1024;
				break;
			case BUSINESS_10_USER_PACK :
				fileLimit = 2 * 1024;
				break;
			case BUSINESS_25_USER_PACK :
				fileLimit = 4 * 1024;
				break;
			case BUSINESS_50_USER_PACK :
				fileLimit = 7 * 1024;
				break;
			case BUSINESS_100_USER_PACK :
				fileLimit = 12 * 1024;
				break;
			case BUSINESS_STANDARD_EXPRESS_USER_PACK :
				fileLimit = 100;
				break;
			default :
				break;
		}
		return fileLimit;
	}

	protected static long getSMSLimit(ZCV1PlanConfig planConfig) {
		// Only the professional express pack and the 50 user pack get 50; every other plan gets 0.
		long maxSMS = 0;
		switch (planConfig) {
			case BUSINESS_PROFESSIONAL_EXPRESS_USER_PACK:
			case BUSINESS_50_USER_PACK :
				maxSMS = 50;
				break;
			default :
				break;
		}
		return maxSMS;
	}

	protected static long getEmailLimit(ZCV1PlanConfig planConfig) {
		// The email, integration API and webhook limits give 500 to every plan except the personal
		// edition, which gets 250 for email and 50 for the other two.
		return planConfig != ZCV1PlanConfig.PERSONAL_EDITION ? 500 : 250;
	}

	protected static long getIntegAPILimit(ZCV1PlanConfig planConfig) {
		return planConfig != ZCV1PlanConfig.PERSONAL_EDITION ? 500 : 50;
	}

	protected static long getDevAPILimit(ZCV1PlanConfig planConfig) {
		// The 3, 25 and 100 user packs, the enterprise express pack and the personal edition have
		// no case and get 0.
		long devLimit = 0;
		switch (planConfig) {
			case BUSINESS_PROFESSIONAL_EXPRESS_USER_PACK:
			case BUSINESS_STANDARD_EXPRESS_USER_PACK:
				devLimit = 5000;
				break;
			case BUSINESS_5_USER_PACK :
				devLimit = 1000;
				break;
			case BUSINESS_10_USER_PACK :
				devLimit = 5000;
				break;
			case BUSINESS_50_USER_PACK :
				devLimit = 25000;
				break;
			default :
				break;
		}
		return devLimit;
	}

	protected static long getWebhooksLimit(ZCV1PlanConfig planConfig) {
		return planConfig != ZCV1PlanConfig.PERSONAL_EDITION ? 500 : 50;
	}

	protected static long getEmailVerificationLimit(ZCV1PlanConfig planConfig) {
		// Only the 50 user pack gets 50, the same single plan that ZCV1Feature treats as
		// enterprise edition for email verification.
		return planConfig == ZCV1PlanConfig.BUSINESS_50_USER_PACK ? 50 : 0;
	}

	protected static long getWebComponentsLimit(ZCV1PlanConfig planConfig) {
		// The 3 and 5 user packs get 20, the middle tiers 50, and the 100 user pack and enterprise
		// express pack 100. The personal edition gets 0.
		long webComp = 0;
		switch (planConfig) {
			case BUSINESS_3_USER_PACK :
			case BUSINESS_5_USER_PACK :
				webComp = 20;
				break;
			case BUSINESS_PROFESSIONAL_EXPRESS_USER_PACK:
			case BUSINESS_10_USER_PACK :
			case BUSINESS_25_USER_PACK :
			case BUSINESS_50_USER_PACK :
			case BUSINESS_STANDARD_EXPRESS_USER_PACK :
				webComp = 50;
				break;
			case BUSINESS_100_USER_PACK :
			case BUSINESS_ENTERPRISE_EXPRESS_USER_PACK :
				webComp = 100;
				break;
			default :
				break;
		}
		return webComp;
	}

	protected static long getConnectionsLimit(ZCV1PlanConfig planConfig) {
		// Connections and data sources below are 0 for the personal edition, so neither is
		// available there.
		return planConfig != ZCV1PlanConfig.PERSONAL_EDITION ? 500 : 0;
	}

	protected static long getDataSourceLimit(ZCV1PlanConfig planConfig) {
		return planConfig != ZCV1PlanConfig.PERSONAL_EDITION ? 150 : 0;
	}
}
