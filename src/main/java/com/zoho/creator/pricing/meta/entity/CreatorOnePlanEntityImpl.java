/*
 * Builds a plan entity from a store plan id through the service's plan config holder and lists the
 * add-ons offered on that plan.
 */
package com.zoho.creator.pricing.meta.entity;

import com.zoho.zcpi.pricing.constants.PricingConstants;
import com.zoho.zcpi.pricing.entity.ServicePlanEntityWrapper;
import com.zoho.zcpi.pricing.meta.AddOnConfig;
import com.zoho.zcpi.pricing.meta.PlanConfigHolder;
import com.zoho.zcpi.pricing.processor.PlanMediator;
import com.zoho.zcpi.service.wrapper.ZCPricingConfig;

import java.util.HashMap;
import java.util.Map;

public class CreatorOnePlanEntityImpl extends ServicePlanEntityWrapper{

	
	public CreatorOnePlanEntityImpl(PricingConstants.Service service,long planid) {
		// Set before the lookup below because getPlanConfigHolder reads service; the id passes
		// through text to int, so one beyond int range throws NumberFormatException.
		this.service = service;
		this.planConfig = getPlanConfigHolder().getPlanConfigFromStore(Integer.parseInt(""+planid));
		this.planNo =  planConfig.getBasedOnPlanNo();
		this.planid = planConfig.getStorePlanId();
		this.pm  = PlanMediator.getInstance(service,planConfig.getPlanNo());
	}
	
	protected PlanConfigHolder getPlanConfigHolder() {
		return ZCPricingConfig.getInstance().getPlanConfigHolder(service);
	}
	
	@Override
	public Map<Integer, AddOnConfig> getAddOnMap(){
		Map<Integer, AddOnConfig> returnMap = new HashMap<Integer, AddOnConfig>();
		// Keeps each add-on whose getPlans() contains planid as text, keyed by its key; when two
		// add-ons share a key, the last one put stays.
		getPlanConfigHolder().getAddonMap().values().stream().filter( addOnObj -> addOnObj.getPlans().contains(""+planid))
													.forEach( addOnObj -> returnMap.put(addOnObj.getKey(), addOnObj));
		
		return returnMap;
	}
	
}
