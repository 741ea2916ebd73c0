package com.zoho.zcpi.pricing.processor;

import java.util.HashMap;
import java.util.Map;

import com.zoho.zcpi.pricing.constants.PricingConstants;
import com.zoho.zcpi.pricing.dto.AddOnObject;
import com.zoho.zcpi.pricing.entity.ServicePlanEntity;
import com.zoho.zcpi.pricing.meta.FeatureDetails;
import com.zoho.zcpi.pricing.meta.LimitDetails;
import com.zoho.zcpi.pricing.meta.PlanConfig;
import com.zoho.zcpi.service.wrapper.ServiceHandler;
import com.zoho.zcpi.service.wrapper.ZCPricingConfig;

// Stand-in for the maker's billing library: works out an account's effective limits (by bucket:
// 0 account, 1 production apps, 2 pre-production apps) and features from its plan and add-ons.
public class PlanEntityGenerator {

	private final ServicePlanEntity spe;
	private final PricingConstants.PlanPeriod planPeriod;
	private final AddOnObject addOns;
	private Map<Integer, Long> freeLimit = new HashMap<>();

	public PlanEntityGenerator(ServicePlanEntity spe, PricingConstants.PlanPeriod planPeriod, AddOnObject addOns) {
		this.spe = spe;
		this.planPeriod = planPeriod;
		this.addOns = addOns;
	}

	/** Extra allowance kept from the free plan, by limit id. */
	public void setFreeLimit(Map<Integer, Long> freeLimit) {
		this.freeLimit = freeLimit != null ? freeLimit : new HashMap<>();
	}

	public Map<Integer, Map<Integer, Long>> getFullMaxLimit() {
		Map<Integer, Map<Integer, Long>> full = new HashMap<>();
		for (int bucket = 0; bucket <= 2; bucket++) {
			full.put(bucket, new HashMap<>());
		}
		PlanConfig planConfig = spe != null ? spe.getPlanConfig() : null;
		if (planConfig != null) {
			Map<Integer, Integer> limitVsAddon = ZCPricingConfig.getInstance().getLimitVsAddonMap();
			for (LimitDetails details : planConfig.getLimits().values()) {
				int limitId = details.getLimit().getLimitId();
				long max = details.getMaxCount();
				if (max != -1) {
					Integer addOnKey = limitVsAddon.get(limitId);
					if (addOnKey != null && addOns != null) {
						max += addOns.getTotalAddOnValue(addOnKey);
					}
					max += freeLimit.getOrDefault(limitId, 0L);
				}
				int bucketType = details.getLimit().getBucketType();
				if (bucketType == 3) {
					full.get(1).put(limitId, max);
					full.get(2).put(limitId, max);
				} else {
					full.computeIfAbsent(bucketType, b -> new HashMap<>()).put(limitId, max);
				}
			}
			ServiceHandler.getInstance().updateLimit(spe, full);
		}
		return full;
	}

	/** Feature id to usage mode. */
	public Map<Integer, Integer> getFeatures() {
		Map<Integer, Integer> features = new HashMap<>();
		PlanConfig planConfig = spe != null ? spe.getPlanConfig() : null;
		if (planConfig != null) {
			for (Map.Entry<Integer, FeatureDetails> entry : planConfig.getFeatures().entrySet()) {
				features.put(entry.getKey(), entry.getValue().getUsageMode());
			}
		}
		return features;
	}

	public PricingConstants.PlanPeriod getPlanPeriod() {
		return planPeriod;
	}
}
