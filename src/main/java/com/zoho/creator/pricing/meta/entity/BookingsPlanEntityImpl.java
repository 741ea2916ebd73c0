/*
 * Represents a Bookings plan whose limits come from the Bookings plan config but whose mediator
 * belongs to Creator's platform edition. The constructor loads the config by plan id and takes its
 * limit map from the base plan when one is set. It then installs that map as override limits on
 * the mediator. Add-ons are those whose plan list contains this plan id.
 */
package com.zoho.creator.pricing.meta.entity;

import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.zcpi.pricing.constants.PricingConstants;
import com.zoho.zcpi.pricing.entity.ServicePlanEntityWrapper;
import com.zoho.zcpi.pricing.meta.AddOnConfig;
import com.zoho.zcpi.pricing.meta.LimitDetails;
import com.zoho.zcpi.pricing.meta.PlanConfigHolder;
import com.zoho.zcpi.pricing.processor.PlanMediator;
import com.zoho.zcpi.service.wrapper.ZCPricingConfig;

import java.util.HashMap;
import java.util.Map;

public class BookingsPlanEntityImpl extends ServicePlanEntityWrapper {
	
	protected Long serviceId;
	public BookingsPlanEntityImpl(long planid) {
		this(planid,null);
	}
	public BookingsPlanEntityImpl(long planid,Long serviceId) {
		service = com.zoho.zcpi.pricing.constants.PricingConstants.Service.BOOKINGS;
		this.planid = planid;
                // A null serviceId falls back to the Bookings service's store service id.
                this.serviceId = serviceId!=null ? serviceId : 
                                service.getStoreServiceId();
		// planid is cast to int for the lookup. Without a config, planNo and pm keep whatever
		// values they held.
		planConfig = getPlanConfigHolder().getPlanConfig((int)planid);
		if(planConfig!=null) {
			planNo = CreatorPlan.PLATFORM_EDITION.getPlanNo();
			Map<Integer,LimitDetails> overrideLimitMap;
			// A positive based-on number reuses that base plan's limits; for example, a config
			// based on plan 5 takes plan 5's limits, not its own.
			if(planConfig.getBasedOnPlanNo()>0) {
				overrideLimitMap = getPlanConfigHolder().getPlanConfig(planConfig.getBasedOnPlanNo()).getLimits();
			} else {
				overrideLimitMap = planConfig.getLimits();
			}
			pm = PlanMediator.getInstance(planNo);
			// The override map must be set after getInstance so that limit lookups through pm use
			// the Bookings limits.
			pm.setOverrideLimitMap(overrideLimitMap);
		}
	}
	
	@Override
	public Map<Integer, AddOnConfig> getAddOnMap(){
		Map<Integer, AddOnConfig> returnMap = new HashMap<>();
		// Matches on planid, whereas CreatorPlanEntityImpl matches on planNo.
		getPlanConfigHolder().getAddonMap().values().stream().filter(addOnObj -> addOnObj.getPlans().contains(""+planid))
			.forEach(addOnObj -> returnMap.put(addOnObj.getKey(), addOnObj));
		return returnMap;
	}

	protected PlanConfigHolder getPlanConfigHolder() {
		return ZCPricingConfig.getInstance().getPlanConfigHolder(PricingConstants.Service.BOOKINGS);
	}
        
        public Long getServiceId(){
            return serviceId;
        }
}
