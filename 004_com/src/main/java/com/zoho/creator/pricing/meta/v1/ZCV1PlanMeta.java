/*
 * Holds the v1 Creator plan table and derives feature and limit maps from it. Each enum constant
 * ties a Creator plan number to a name, a store plan id, a free or paid type and an amount, and
 * lookups scan the constants in declaration order. The map builders walk the feature and limit id
 * lists from ZCPricingConfig and ask ZCV1Feature or ZCV1Limit for each entry. Name, paid and
 * version lookups that miss fall back to DeprecatedPlans, while id conversions fall back to the
 * personal edition.
 */
package com.zoho.creator.pricing.meta.v1;

import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.meta.DeprecatedPlans;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.zcpi.pricing.meta.FeatureDetails;
import com.zoho.zcpi.pricing.meta.LimitDetails;
import com.zoho.zcpi.pricing.meta.PlanType;
import com.zoho.zcpi.service.wrapper.ZCPricingConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZCV1PlanMeta {

	/**
	 * Plan numbers are not contiguous (7, 8, 10 to 16 and 19 are absent), and both free editions
	 * share store id 1801.
	 */
	public enum ZCV1PlanConfig {
		PERSONAL_EDITION				(0,"Personal Free Edition",1801,PlanType.FREE,0),
		BUSINESS_FREE_EDITION			(1,"Business Free Edition",1801,PlanType.FREE,0),
		BUSINESS_5_USER_PACK			(2,"Standard Edition",1203,PlanType.PAID,25),
		BUSINESS_10_USER_PACK			(3,"Professional Edition",2101,PlanType.PAID,45),
		BUSINESS_25_USER_PACK			(4,"Professional Plus Edition",2102,PlanType.PAID,100),
		BUSINESS_50_USER_PACK			(5,"Enterprise Edition",2103,PlanType.PAID,175),
		BUSINESS_100_USER_PACK			(6,"Enterprise Plus Edition",2104,PlanType.PAID,300),
		BUSINESS_3_USER_PACK			(9,"Basic Edition",4201,PlanType.PAID,15),
		BUSINESS_STANDARD_EXPRESS_USER_PACK		(17,"Standard Express Edition",11501,PlanType.PAID,49),
		BUSINESS_PROFESSIONAL_EXPRESS_USER_PACK	(18,"Professional Express Edition",11502,PlanType.PAID,99),
		BUSINESS_ENTERPRISE_EXPRESS_USER_PACK	(20,"Enterprise Express Edition",11506,PlanType.PAID,299)
		;
		
		private int planNo;
		private String planName;
		private int storePlanID;
		private PlanType type;
		private int amount;
		ZCV1PlanConfig(int planNo,String planName,int storePlanID,PlanType type,int amount) {
			this.planNo = planNo;
			this.planName = planName;
			this.storePlanID = storePlanID;
			this.type = type;
			this.amount = amount;
		}
		public int getCreatorPlanId() {
			return planNo;
		}
		public int getStorePlanId() {
			return storePlanID;
		}
		public String getPlanName() {
			return planName;
		}
		public PlanType getPlanType() {
			return type;
		}
		public boolean isPaidPlan() {
			return type == PlanType.PAID;
		}
		public int getAmount() {
			return amount;
		}
		/**
		 * Returns null for a plan number with no v1 entry, such as 7.
		 */
		public static ZCV1PlanConfig getPlanDetails(int planNo){
			for(ZCV1PlanConfig plan : ZCV1PlanConfig.values()) {
				if(plan.getCreatorPlanId() == planNo) {
					return plan;
				}
			}
			return null;
		}
		/**
		 * Returns the first match in declaration order, so 1801 always gives PERSONAL_EDITION and
		 * never BUSINESS_FREE_EDITION; returns null when nothing matches.
		 */
		public static ZCV1PlanConfig getPlan(int storePlanID){
			for(ZCV1PlanConfig plan : ZCV1PlanConfig.values()) {
				if(plan.getStorePlanId() == storePlanID) {
					return plan;
				}
			}
			return null;
		}
	}
	
	public static Map<Integer, FeatureDetails> getFeatureMap(int planNo) {
		Map<Integer, FeatureDetails> featureMap = new HashMap<>();
		ZCV1PlanConfig planConfig = ZCV1PlanConfig.getPlanDetails(planNo);
		// The raw double cast reads the configured feature list as integers. planConfig is null
		// for a non-v1 number and is passed to ZCV1Feature as is.
		for(int featureId : (List<Integer>) (List) ZCPricingConfig.getInstance().getFeatureList()) {
			Feature feature = Feature.getFeatureFromId(featureId);
			featureMap.put(featureId, ZCV1Feature.getFeatureDetails(planConfig,feature));
		}
		return featureMap;
	}
	public static FeatureDetails getFeatureDetails(int planNo, int featureId) {
		ZCV1PlanConfig planConfig = ZCV1PlanConfig.getPlanDetails(planNo);
		Feature feature = Feature.getFeatureFromId(featureId);
		// An id that Feature does not recognise returns null here instead of reaching ZCV1Feature.
		return feature != null ? ZCV1Feature.getFeatureDetails(planConfig, feature) : null;
	}
	public static Map<Integer, LimitDetails> getLimitMap(int planNo){
		
		Map<Integer,LimitDetails> limitMap = new HashMap<>();
		List<Integer> limitsList = ZCPricingConfig.getInstance().getLimitList();
		ZCV1PlanConfig planConfig = ZCV1PlanConfig.getPlanDetails(planNo);
		
		for(int i=0; i<limitsList.size(); i++) {
			int limitID = limitsList.get(i);
			Limit limitObj = Limit.getLimit(limitID);
			// Limits with no case below keep 0.
			long max = 0;
			switch(limitObj) {
				case USERS :
					 max = ZCV1Limit.getUserLimit(planConfig);
					 break;
				case RECORDS :
					 max = ZCV1Limit.getRecordLimit(planConfig);
					 break;
				case APPS	:
					 max = ZCV1Limit.getAppLimit(planConfig);
					 break;
				case FILE_ATTACHMENTS :
					 max = ZCV1Limit.getFileLimit(planConfig);
					 break;
				case SMS :
					 max = ZCV1Limit.getSMSLimit(planConfig);
					 break;
				case EMAILS	:
					 max = ZCV1Limit.getEmailLimit(planConfig);
					 break;
				case SCHEDULES :
					 max = ZCV1Limit.getScheduleLimit(planConfig);
					 break;
				case INTEGRATION_APIS :
					 max = ZCV1Limit.getIntegAPILimit(planConfig);
					 break;
				case DEVELOPER_API :
					 max = ZCV1Limit.getDevAPILimit(planConfig);
					 break;
				case WEBHOOKS :
					 max = ZCV1Limit.getWebhooksLimit(planConfig);
					 break;
				case WORKFLOW_STATEMENTS :
					 // Workflow statements get a fixed 5000 on every plan.
					 max = 5000L;
					 break;
				case EMAIL_VERIFICATION :
					 max = ZCV1Limit.getEmailVerificationLimit(planConfig);
					 break;
				case WEB_COMPONENTS :
					 max = ZCV1Limit.getWebComponentsLimit(planConfig);
					 break;
				case CONNECTIONS :
					 max = ZCV1Limit.getConnectionsLimit(planConfig);
					 break;
				case DATA_SOURCES :
					 max = ZCV1Limit.getDataSourceLimit(planConfig);
					 break;
				default :
					  max = 0;
					  break;
			}
			// Both numeric arguments get the same max, one rule of zeros and null is attached, and
			// the entry is keyed by the limit's own id.
			LimitDetails limitDetails = new LimitDetails(limitObj, max, max);
			limitDetails.addRules(0L, null, 0, 0, false);
			limitMap.put(limitObj.getLimitId(), limitDetails);
		}
		return limitMap;
	}
	
	public static int getCreatorPlanId(int storePlanID) {
		ZCV1PlanConfig plan = ZCV1PlanConfig.getPlan(storePlanID);
		// An unknown store id such as 9999 maps to plan 0, the personal edition.
		return plan != null ? plan.getCreatorPlanId() : ZCV1PlanConfig.PERSONAL_EDITION.getCreatorPlanId();
	}
	public static int getStorePlanId(int planNo) {
		ZCV1PlanConfig plan = ZCV1PlanConfig.getPlanDetails(planNo);
		// An unknown plan number maps to the personal edition's store id, 1801.
		return plan != null ? plan.getStorePlanId() : ZCV1PlanConfig.PERSONAL_EDITION.getStorePlanId();
	}
	public static String getPlanName(int planNo) {
		ZCV1PlanConfig plan = ZCV1PlanConfig.getPlanDetails(planNo);
		// Numbers outside the v1 table take their name, and below their paid status and version,
		// from DeprecatedPlans.
		return plan != null ? plan.getPlanName() : DeprecatedPlans.getPlanName(planNo);
	}
	public static boolean isPaidPlan(int planNo) {
		ZCV1PlanConfig plan = ZCV1PlanConfig.getPlanDetails(planNo);
		return plan != null ? plan.isPaidPlan() : DeprecatedPlans.isPaidPlan(planNo);
	}
	public static boolean isTrialPlan(int planNo) {
		//No trial plan in v1
		return DeprecatedPlans.isTrialPlan(planNo);
	}
	public static String getPlanVersion(int planNo) {
		ZCV1PlanConfig plan = ZCV1PlanConfig.getPlanDetails(planNo);
		// Any v1 plan reports "v1"; for example, plan 17 gives "v1".
		return plan != null ? "v1" : DeprecatedPlans.getPlanVersion(planNo);
	}
}
