package com.zoho.zcpi.pricing.meta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.zoho.zcpi.pricing.constants.PricingConstants;

// Stand-in for the maker's billing library: the plans (and add-ons) registered for one service.
public class PlanConfigHolder {

	private final PricingConstants.Service service;
	private final Map<Integer, PlanConfig> plans = new LinkedHashMap<>();
	private final Map<Long, AddOnConfig> addonMap = new LinkedHashMap<>();
	private PlanConfig defaultFree;

	protected PlanConfigHolder(PricingConstants.Service service) {
		this.service = service;
	}

	public static PlanConfigHolder getInstance(PricingConstants.Service service) {
		return new PlanConfigHolder(service);
	}

	public PricingConstants.Service getService() {
		return service;
	}

	/** Registers a plan; isDefaultFree marks it as the plan an account without one is on. */
	public void addPlanConfig(PlanConfig planConfig, boolean isDefaultFree) {
		plans.put(planConfig.getPlanNo(), planConfig);
		if (isDefaultFree) {
			defaultFree = planConfig;
		}
	}

	public void addAddOnConfig(AddOnConfig addOnConfig) {
		addonMap.put(addOnConfig.getAddOnId(), addOnConfig);
	}

	/** null when no such plan is registered. */
	public PlanConfig getPlanConfig(int planNo) {
		return plans.get(planNo);
	}

	public PlanConfig getPlanConfigFromStore(long storePlanId) {
		for (PlanConfig planConfig : plans.values()) {
			if (planConfig.getStorePlanId() == storePlanId) {
				return planConfig;
			}
		}
		return null;
	}

	public PlanConfig getDefaultFree() {
		return defaultFree;
	}

	public Map<Integer, PlanConfig> getAllPlanDetails() {
		return plans;
	}

	/** Add-on id to add-on. */
	public Map<Long, AddOnConfig> getAddonMap() {
		return addonMap;
	}

	/** Trial plan number to the paid plan it is a trial of. */
	public Map<Integer, Integer> getTrialPlanMap() {
		Map<Integer, Integer> trialMap = new HashMap<>();
		for (PlanConfig planConfig : plans.values()) {
			if (planConfig.isTrialPlan() && planConfig.getBasedOnPlanNo() > 0) {
				trialMap.put(planConfig.getPlanNo(), planConfig.getBasedOnPlanNo());
			}
		}
		return trialMap;
	}

	/** -1 when the plan is not a registered trial. */
	public int getPaidPlanForTrial(int trialPlanNo) {
		Integer paid = getTrialPlanMap().get(trialPlanNo);
		return paid != null ? paid : -1;
	}

	/** Plans no longer offered. */
	public List<Integer> getIgnorePlanList() {
		List<Integer> ignore = new ArrayList<>();
		for (PlanConfig planConfig : plans.values()) {
			if (planConfig.isDeprecated()) {
				ignore.add(planConfig.getPlanNo());
			}
		}
		return ignore;
	}
}
