/*
 * Builds a plan entity for the given pricing service from a store plan id. The plan number, store
 * plan id and mediator all come from the config found in that service's holder.
 */
package com.zoho.creator.pricing.meta.entity;

import com.zoho.zcpi.pricing.constants.PricingConstants;
import com.zoho.zcpi.pricing.entity.ServicePlanEntityWrapper;
import com.zoho.zcpi.pricing.meta.PlanConfigHolder;
import com.zoho.zcpi.pricing.processor.PlanMediator;
import com.zoho.zcpi.service.wrapper.ZCPricingConfig;

public class CreatorOnePlanEntityImpl extends ServicePlanEntityWrapper {

	public CreatorOnePlanEntityImpl(PricingConstants.Service service,long planid) {
		this.service = service;
		// The service must be set first because getPlanConfigHolder reads it. A planid beyond int
		// range makes parseInt throw, and a null config makes the next line throw.
		planConfig = getPlanConfigHolder().getPlanConfigFromStore(Integer.parseInt(""+planid));
		planNo = planConfig.getPlanNo();
		this.planid = planConfig.getStorePlanId();
		pm = PlanMediator.getInstance(planNo);
	}
	protected PlanConfigHolder getPlanConfigHolder() {
		return ZCPricingConfig.getInstance().getPlanConfigHolder(service);
	}
}
