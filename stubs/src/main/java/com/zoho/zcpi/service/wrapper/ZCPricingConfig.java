package com.zoho.zcpi.service.wrapper;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.zoho.zcpi.pricing.constants.PricingConstants;
import com.zoho.zcpi.pricing.impl.ZCPricingConfigImpl;
import com.zoho.zcpi.pricing.meta.PlanConfigHolder;

// Stand-in for the maker's billing library: the registered pricing configuration. Until the
// program (or a test) sets one, the configuration is empty: no plans, no limits, no features, so
// every account is unpaid.
public abstract class ZCPricingConfig {

	public static ZCPricingConfig pricingConfig;

	private static final ZCPricingConfig UNPAID = new ZCPricingConfigImpl();

	protected List<Integer> limitList = new ArrayList<>();
	protected List<Integer> planBasedFeatureList = new ArrayList<>();
	protected Map<Integer, Integer> limitVsAddonMap = new HashMap<>();
	private final Map<PricingConstants.Service, PlanConfigHolder> holders = new EnumMap<>(PricingConstants.Service.class);

	public static ZCPricingConfig getInstance() {
		ZCPricingConfig config = pricingConfig;
		return config != null ? config : UNPAID;
	}

	protected void addPlanConfigHolder(PlanConfigHolder holder) {
		holders.put(holder.getService(), holder);
	}

	/** The service's plans; an empty holder when none were registered. */
	public PlanConfigHolder getPlanConfigHolder(PricingConstants.Service service) {
		synchronized (holders) {
			return holders.computeIfAbsent(service, PlanConfigHolder::getInstance);
		}
	}

	public List<Integer> getLimitList() {
		return limitList;
	}

	/** Features the plans may turn on. */
	public List<Integer> getFeatureList() {
		return planBasedFeatureList;
	}

	/** Limit id to the key of the add-on that raises it. */
	public Map<Integer, Integer> getLimitVsAddonMap() {
		return limitVsAddonMap;
	}

	public List<Integer> getIgnorePlanList() {
		return getPlanConfigHolder(PricingConstants.Service.CREATOR).getIgnorePlanList();
	}
}
