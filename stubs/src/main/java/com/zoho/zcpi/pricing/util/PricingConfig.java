package com.zoho.zcpi.pricing.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.zoho.zcpi.pricing.constants.PricingConstants;
import com.zoho.zcpi.pricing.dto.AddOnObject;
import com.zoho.zcpi.pricing.entity.ServicePlanEntity;
import com.zoho.zcpi.pricing.meta.AddOnConfig;
import com.zoho.zcpi.service.wrapper.ServiceHandler;
import com.zoho.zcpi.service.wrapper.ZCPricingConfig;

// Stand-in for the maker's billing library: look-ups over the registered pricing configuration.
public class PricingConfig {

	public static Collection<com.zoho.zcpi.pricing.meta.PlanConfig> getAllPlanConfig(PricingConstants.Service service) {
		return ZCPricingConfig.getInstance().getPlanConfigHolder(service).getAllPlanDetails().values();
	}

	public static Map<String, List<Integer>> getVersionVsPlanMap(PricingConstants.Service service) {
		return ServiceHandler.getInstance().getVersionVsPlanMap(service);
	}

	/** Creator add-on key to its add-on id. */
	public static Map<Integer, Long> getFullAddOnMap() {
		Map<Integer, Long> full = new HashMap<>();
		for (AddOnConfig addOn : ZCPricingConfig.getInstance().getPlanConfigHolder(PricingConstants.Service.CREATOR).getAddonMap().values()) {
			full.put(addOn.getKey(), addOn.getAddOnId());
		}
		return full;
	}

	/** Gives the plan's rules the account's bought add-on counts. */
	public static void fillCriteriaFieldValue(ServicePlanEntity spe, AddOnObject addOns) {
		for (Map.Entry<Integer, Long> entry : addOns.getAddonMap(PricingConstants.AddOnType.STORE).entrySet()) {
			spe.addCriteriaValue("addon", entry.getKey(), entry.getValue() != null ? entry.getValue() : 0L);
		}
	}
}
