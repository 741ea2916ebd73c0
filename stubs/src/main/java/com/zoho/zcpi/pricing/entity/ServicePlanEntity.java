package com.zoho.zcpi.pricing.entity;

import java.util.HashMap;
import java.util.Map;

import com.zoho.zcpi.pricing.component.PlanLimit;
import com.zoho.zcpi.pricing.constants.PricingConstants;
import com.zoho.zcpi.pricing.meta.AddOnConfig;
import com.zoho.zcpi.pricing.meta.FeatureDetails;
import com.zoho.zcpi.pricing.meta.LimitDetails;
import com.zoho.zcpi.pricing.meta.PlanConfig;
import com.zoho.zcpi.pricing.processor.PlanMediator;
import com.zoho.zcpi.service.wrapper.ZCPricingConfig;

// Stand-in for the maker's billing library: one service plan as the engine sees it.
public class ServicePlanEntity {

	protected PricingConstants.Service service;
	protected int planNo;
	protected long planid;
	protected PlanConfig planConfig;
	protected PlanMediator pm;
	private final Map<String, Map<Integer, Long>> criteriaValues = new HashMap<>();

	protected ServicePlanEntity() {
	}

	public ServicePlanEntity(PricingConstants.Service service, int planNo) {
		this.service = service;
		this.planNo = planNo;
		this.planid = planNo;
		this.planConfig = ZCPricingConfig.getInstance().getPlanConfigHolder(service).getPlanConfig(planNo);
		if (planConfig != null) {
			pm = new PlanMediator(planConfig);
		}
	}

	public PricingConstants.Service getService() {
		return service;
	}

	public int getPlanNo() {
		return planNo;
	}

	public long getPlanId() {
		return planid;
	}

	/** null when the plan is not configured. */
	public PlanConfig getPlanConfig() {
		return planConfig;
	}

	/** Add-ons sold with this plan. */
	public Map<Integer, AddOnConfig> getAddOnMap() {
		Map<Integer, AddOnConfig> addOns = new HashMap<>();
		if (service != null) {
			for (AddOnConfig addOn : ZCPricingConfig.getInstance().getPlanConfigHolder(service).getAddonMap().values()) {
				if (addOn.getPlans() != null && addOn.getPlans().contains(String.valueOf(planNo))) {
					addOns.put(addOn.getKey(), addOn);
				}
			}
		}
		return addOns;
	}

	/** null when the plan does not have the limit. */
	public LimitDetails getLimitDetails(PlanLimit limit) {
		return pm != null ? pm.getLimitDetails(limit) : null;
	}

	public Map<Integer, FeatureDetails> getFeatureMap() throws Exception {
		return pm != null ? pm.getFeatureMap() : new HashMap<>();
	}

	/** Records a value a plan rule looks at, e.g. ("addon", add-on key, count). */
	public void addCriteriaValue(String field, int key, long value) {
		criteriaValues.computeIfAbsent(field, f -> new HashMap<>()).put(key, value);
	}

	public Map<Integer, Long> getCriteriaValues(String field) {
		return criteriaValues.getOrDefault(field, new HashMap<>());
	}
}
