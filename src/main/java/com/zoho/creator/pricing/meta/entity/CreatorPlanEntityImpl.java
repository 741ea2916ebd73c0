/*
 * Builds a Creator-service plan entity from either a store plan id or a plan number, and resolves
 * the other one through PricingUtil. It loads the plan's config from the shared ZCPricingConfig
 * holder. When a config exists, a PlanMediator is attached and the limit and feature lookups
 * delegate to it; without one they return null. Add-ons are chosen by scanning the service-wide
 * add-on map for entries that list this plan.
 */
package com.zoho.creator.pricing.meta.entity;

import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.zcpi.pricing.component.PlanLimit;
import com.zoho.zcpi.pricing.constants.PricingConstants;
import com.zoho.zcpi.pricing.entity.ServicePlanEntityWrapper;
import com.zoho.zcpi.pricing.meta.AddOnConfig;
import com.zoho.zcpi.pricing.meta.FeatureDetails;
import com.zoho.zcpi.pricing.meta.LimitDetails;
import com.zoho.zcpi.pricing.meta.PlanConfigHolder;
import com.zoho.zcpi.pricing.processor.PlanMediator;
import com.zoho.zcpi.service.wrapper.ZCPricingConfig;

import java.util.HashMap;
import java.util.Map;

public class CreatorPlanEntityImpl extends ServicePlanEntityWrapper {
	
	public CreatorPlanEntityImpl(long planid) {
		
		// Derives the plan number from the store plan id, which is narrowed to int for the lookup.
		setInfo(PricingUtil.getCreatorPlanID((int) planid), planid);
	}
	
	public CreatorPlanEntityImpl(int planNo, boolean isPlanNo) {
		
		setInfo(planNo, PricingUtil.getStorePlanID(planNo));
	}
	
	private void setInfo(int planNo, long planId) {
		
		this.service = PricingConstants.Service.CREATOR;
		this.planNo = planNo;
		this.planid = planId;
		// planConfig is null for a plan number that has no config; pm then stays unset, which
		// makes getLimitDetails and getFeatureMap return null.
		this.planConfig = ZCPricingConfig.getInstance().getPlanConfigHolder(PricingConstants.Service.CREATOR).getPlanConfig(planNo);
		
		if(this.planConfig != null) {
			this.pm = PlanMediator.getInstance(planNo);
		}
	}
	
	@Override
	public Map<Integer, AddOnConfig> getAddOnMap() {
		
		Map<Integer, AddOnConfig> returnMap = new HashMap<>();
		// Plans are matched as strings, so plan number 5 selects add-ons whose plan list holds
		// "5"; the results are keyed by add-on key, and a later add-on with the same key replaces
		// an earlier one.
		ZCPricingConfig.getInstance().getPlanConfigHolder(PricingConstants.Service.CREATOR).getAddonMap().values()
			.stream().filter(addOnObj -> addOnObj.getPlans().contains(""+this.planNo))
			.forEach(addOnObj -> returnMap.put(addOnObj.getKey(), addOnObj));
		
		return returnMap;
	}
	
	public String getPlanName() {
		return PricingUtil.getPlanName(this.planNo);
	}
	
	public String getVersion() {
		return PricingUtil.getPlanVersion(this.planNo);
	}

	protected PlanConfigHolder getPlanConfigHolder() {
		return ZCPricingConfig.getInstance().getPlanConfigHolder(PricingConstants.Service.CREATOR);
	}
	
	@Override
	public LimitDetails getLimitDetails(PlanLimit limitEnu) {
		return this.pm != null ? this.pm.getLimitDetails(limitEnu) : null;
	}
	
	public Map<Integer, FeatureDetails> getFeatureMap() throws Exception {
		return this.pm != null ? this.pm.getFeatureMap() : null;
	}
	
	public Long getStorePlanID() {
		return PricingUtil.getStorePlanID(this.planNo);
	}
	
}
