package com.zoho.creator.pricing;

import com.zoho.creator.pricing.wrapper.ZCPricingConfig;

/**
 * Static shortcuts to the ZCPricingConfig singleton. A plan id and a store plan number are
 * separate keys with separate lookups.
 */
public class Config {
	
	public static PlanConfig getPlanDetails(int planId){//To get the config plan details based on plan id
		return ZCPricingConfig.getInstance().getPlanDetails(planId);
	}
	
	public static PlanConfig getPlan(int storePlanNo){//To get the config plan details based on store plan id
		return ZCPricingConfig.getInstance().getPlan(storePlanNo);
	}

	
}
