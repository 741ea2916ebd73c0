/*
 * Catalogues the legacy v1 plans and answers plan questions for them: plan number to store plan ID
 * and back, name, paid status, version, and the per-plan feature and limit maps. The
 * ZCV1PlanConfig enum holds each plan's creator number, store ID, display name, free/paid type and
 * amount. The static helpers first look a plan up in that enum. They then hand the plan to
 * ZCV1Feature or ZCV1Limit, or, for numbers the enum lacks, fall back to DeprecatedPlans or to
 * PERSONAL_EDITION. Feature and limit maps are keyed by the ID lists held in the ZCPricingConfig
 * singleton, so their contents follow that configuration.
 */
package com.zoho.creator.pricing.meta.v1;

import com.zoho.creator.pricing.FeatureDetails;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.LimitDetails;
import com.zoho.creator.pricing.meta.DeprecatedPlans;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.meta.PlanType;
import com.zoho.creator.pricing.wrapper.ZCPricingConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZCV1PlanMeta {
	
	/**
	 * Constructor arguments come in the order creator number, name, store ID, type, amount, which
	 * differs from the field order. Both free editions share store ID 1801, so a store-ID lookup
	 * for 1801 always resolves to PERSONAL_EDITION, the first declared.
	 */
	public enum ZCV1PlanConfig{
		PERSONAL_EDITION(0, "Personal Free Edition", 1801, com.zoho.creator.pricing.meta.PlanType.FREE, 0),
		BUSINESS_FREE_EDITION(1, "Business Free Edition", 1801, com.zoho.creator.pricing.meta.PlanType.FREE, 0),
		BUSINESS_5_USER_PACK(2, "Standard Edition", 1203, com.zoho.creator.pricing.meta.PlanType.PAID,25),
		BUSINESS_10_USER_PACK(3, "Professional Edition", 2101, com.zoho.creator.pricing.meta.PlanType.PAID,45),
		BUSINESS_25_USER_PACK(4, "Professional Plus Edition", 2102, com.zoho.creator.pricing.meta.PlanType.PAID,100),
		BUSINESS_50_USER_PACK(5, "Enterprise Edition", 2103, com.zoho.creator.pricing.meta.PlanType.PAID,175),
		BUSINESS_100_USER_PACK(6, "Enterprise Plus Edition", 2104, com.zoho.creator.pricing.meta.PlanType.PAID,300),
		BUSINESS_3_USER_PACK(9, "Basic Edition", 4201, com.zoho.creator.pricing.meta.PlanType.PAID,15),
		BUSINESS_STANDARD_EXPRESS_USER_PACK(17, "Standard Express Edition", 11501, com.zoho.creator.pricing.meta.PlanType.PAID,49),
		BUSINESS_PROFESSIONAL_EXPRESS_USER_PACK(18, "Professional Express Edition", 11502, com.zoho.creator.pricing.meta.PlanType.PAID,99),
		BUSINESS_ENTERPRISE_EXPRESS_USER_PACK(20, "Enterprise Express Edition", 11506, com.zoho.creator.pricing.meta.PlanType.PAID,299);
		
		
		private int planNo;
		private int storePlanID;
		private String planName;
		private com.zoho.creator.pricing.meta.PlanType type;
		private int amount;
		
		ZCV1PlanConfig(int planNo, String planName, int storePlanID, com.zoho.creator.pricing.meta.PlanType type, int amount) {
			this.planNo = planNo;
			this.planName=planName;
			this.storePlanID=storePlanID;
			this.type=type;
			this.amount=amount;
		}

		public int getCreatorPlanId() {
			return planNo;
		}
		
		public int getStorePlanId() {
			return storePlanID;
		}
		
		public String getPlanName(){
			return planName;
		}
		
		public com.zoho.creator.pricing.meta.PlanType getPlanType() {
			return type;
		}
		
		public boolean isPaidPlan(){
			return (type==com.zoho.creator.pricing.meta.PlanType.PAID)?true:false;
		}
		public int getAmount(){
			return amount;
		}
		
		/**
		 * Linear scan over the constants; returns null for numbers not declared here, e.g. 7, 8 or
		 * 19, which are skipped in the numbering.
		 */
		public static ZCV1PlanConfig getPlanDetails(int planno){
			for(ZCV1PlanConfig plan:ZCV1PlanConfig.values()){
				if(plan.getCreatorPlanId()==planno){
					return plan;
				}
			}
			return null;
		}
		
		/**
		 * Same scan keyed by store ID; the first match in declaration order wins, which matters
		 * only for the shared free ID.
		 */
		public static ZCV1PlanConfig getPlan(int planID){
			for(ZCV1PlanConfig plan:ZCV1PlanConfig.values()){
				if(plan.getStorePlanId()==planID){
					return plan;
				}
			}
			return null;
		}

	}
	
	/**
	 * One entry per feature ID in the configured list, keyed by that raw ID. An unknown plan
	 * number gives a null plan config, which is passed to ZCV1Feature unchanged.
	 */
	public static Map<Integer, FeatureDetails> getFeatureMap(int planno){
		Map<Integer,FeatureDetails> featureMap=new HashMap<Integer, FeatureDetails>();
		ZCV1PlanConfig planConfig=ZCV1PlanConfig.getPlanDetails(planno);
		List<Integer> featureList=ZCPricingConfig.getInstance().getFeatureList();
		for(int featureId:featureList){
			Feature feature=Feature.getFeatureFromId(featureId);
			featureMap.put(featureId,ZCV1Feature.getFeatureDetails(planConfig,feature));
		}
		return featureMap;
	}
	
	/**
	 * Returns null only when the feature ID is unknown. The plan number is not checked, so an
	 * unknown plan reaches ZCV1Feature as null.
	 */
	public static FeatureDetails getFeatureDetails(int planno,int featureno){
		ZCV1PlanConfig planConfig=ZCV1PlanConfig.getPlanDetails(planno);
		Feature feature=Feature.getFeatureFromId(featureno);
		if(feature!=null){
			FeatureDetails featureDetail=ZCV1Feature.getFeatureDetails(planConfig,feature);
			return featureDetail;
		}
		return null;
	}
	
	/**
	 * Builds one LimitDetails per configured limit, keyed by limit name. Each value comes from the
	 * matching ZCV1Limit getter for the resolved plan.
	 */
	public static Map<String, LimitDetails> getLimitMap(int planno){
		Map<String,LimitDetails> limitMap=new HashMap<String, LimitDetails>();
		List<Integer> limitsList=ZCPricingConfig.getInstance().getLimitList();
		ZCV1PlanConfig planConfig=ZCV1PlanConfig.getPlanDetails(planno);
		for (int i = 0; i < limitsList.size(); i++) {
			int limitID=limitsList.get(i);
			Limit limitObj=Limit.getLimit(limitID);
			long max=0;
			switch(limitObj){
				case USERS:
					max=ZCV1Limit.getUserLimit(planConfig);
					break;
				case RECORDS:
					max=ZCV1Limit.getRecordLimit(planConfig);
					break;
				case APPS:
					max=ZCV1Limit.getAppLimit(planConfig);
					break;
				case FILE_ATTACHMENTS:
					max=ZCV1Limit.getFileLimit(planConfig);
					break;
				case SMS:
					max=ZCV1Limit.getSMSLimit(planConfig);
					break;
				case EMAILS:
					max=ZCV1Limit.getEmailLimit(planConfig);
					break;
				case SCHEDULES:
					max=ZCV1Limit.getScheduleLimit(planConfig);
					break;
				case INTEGRATION_APIS:
					max=ZCV1Limit.getIntegAPILimit(planConfig);
					break;
				case DEVELOPER_API:
					max=ZCV1Limit.getDevAPILimit(planConfig);
					break;
				case WEBHOOKS:
					max=ZCV1Limit.getWebhooksLimit(planConfig);
					break;
				case WORKFLOW_STATEMENTS:
					// Workflow statements are the same 5000 for every plan.
					max=5000L;
					break;
				case EMAIL_VERIFICATION:
					max=ZCV1Limit.getEmailVerificationLimit(planConfig);
					break;
				case WEB_COMPONENTS:
					max = ZCV1Limit.getWebComponentsLimit(planConfig);
					break;
				case CONNECTIONS :
					max=ZCV1Limit.getConnectionsLimit(planConfig);
					break;
				case DATA_SOURCES :
					max=ZCV1Limit.getDataSourceLimit(planConfig);
					break;
				// Any limit without a case here gets 0.
				default :
					max=0;
				}
				// The computed value is passed for both count arguments, and every entry gets the
				// same USERS rule with zero values.
				LimitDetails limitDetails=new LimitDetails(limitObj, max,max);
				limitDetails.addRules(0, Limit.USERS, 0, 0);
				limitMap.put(limitObj.getLimitName(), limitDetails);
		}
		return limitMap;
	}


	
	/**
	 * Unknown store IDs fall back to PERSONAL_EDITION's creator number, 0, rather than failing.
	 */
	public static int getCreatorPlanId(int planID){
			ZCV1PlanConfig plan=ZCV1PlanConfig.getPlan(planID);
			if(plan!=null){
				return plan.getCreatorPlanId();
			}
			return ZCV1PlanConfig.PERSONAL_EDITION.getCreatorPlanId();
		}
	
	/**
	 * Unknown plan numbers fall back to store ID 1801, the free edition's.
	 */
	public static int getStorePlanId(int planno){
			ZCV1PlanConfig plan=ZCV1PlanConfig.getPlanDetails(planno);
			if(plan!=null){
				return plan.getStorePlanId();
			}
			return ZCV1PlanConfig.PERSONAL_EDITION.getStorePlanId();
		}
	
	/**
	 * Plan numbers outside the enum are resolved by DeprecatedPlans.
	 */
	public static String getPlanName(int planid) {
		ZCV1PlanConfig plan = ZCV1PlanConfig.getPlanDetails(planid);
		if (plan != null) {
			return plan.getPlanName();
		}
		return DeprecatedPlans.getPlanName(planid);
	}
	
	public static boolean isPaidPlan(int planid) {
		ZCV1PlanConfig plan = ZCV1PlanConfig.getPlanDetails(planid);
		if (plan != null) {
			return plan.isPaidPlan();
		}
		return DeprecatedPlans.isPaidPlan(planid);
	}
	
	/**
	 * Trial status always comes from DeprecatedPlans, even for plans declared in the enum.
	 */
	public static boolean isTrialPlan(int planid) {
		return DeprecatedPlans.isTrialPlan(planid);
	}
	
	/**
	 * Every enum plan reports the fixed version "v1"; other numbers defer to DeprecatedPlans.
	 */
	public static String getPlanVersion(int planid) {
		ZCV1PlanConfig plan = ZCV1PlanConfig.getPlanDetails(planid);
		if (plan != null) {
			return "v1";
		}
		return DeprecatedPlans.getPlanVersion(planid);
	}
}
