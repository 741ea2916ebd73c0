package com.zoho.zcpi.pricing.processor;

import java.util.HashMap;
import java.util.Map;

import com.zoho.zcpi.pricing.component.PlanLimit;
import com.zoho.zcpi.pricing.constants.PricingConstants;
import com.zoho.zcpi.pricing.meta.FeatureDetails;
import com.zoho.zcpi.pricing.meta.LimitDetails;
import com.zoho.zcpi.pricing.meta.PlanConfig;
import com.zoho.zcpi.service.wrapper.ZCPricingConfig;

// Stand-in for the maker's billing library: answers a plan's limits and features from its
// configuration (limits can be overridden by another plan's).
public class PlanMediator {

	private final PlanConfig planConfig;
	private Map<Integer, LimitDetails> overrideLimitMap;

	public PlanMediator(PlanConfig planConfig) {
		this.planConfig = planConfig;
	}

	/** For a Creator plan number; a plan that is not configured has no limits or features. */
	public static PlanMediator getInstance(int planNo) {
		return getInstance(PricingConstants.Service.CREATOR, planNo);
	}

	public static PlanMediator getInstance(PricingConstants.Service service, int planNo) {
		return new PlanMediator(ZCPricingConfig.getInstance().getPlanConfigHolder(service).getPlanConfig(planNo));
	}

	public void setOverrideLimitMap(Map<Integer, LimitDetails> overrideLimitMap) {
		this.overrideLimitMap = overrideLimitMap;
	}

	public Map<Integer, LimitDetails> getLimitMap() {
		if (overrideLimitMap != null) {
			return overrideLimitMap;
		}
		return planConfig != null ? planConfig.getLimits() : new HashMap<>();
	}

	public LimitDetails getLimitDetails(PlanLimit limit) {
		return getLimitMap().get(limit.getLimitId());
	}

	public Map<Integer, FeatureDetails> getFeatureMap() {
		return planConfig != null ? planConfig.getFeatures() : new HashMap<>();
	}
}
