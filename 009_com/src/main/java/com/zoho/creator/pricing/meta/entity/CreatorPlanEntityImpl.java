/*
 * Represents a creator plan, which has two ids: the creator plan number and the store plan id.
 * Each constructor takes one and derives the other through PricingUtil. The plan number then
 * drives the mediator, the add-on match, the name and the version.
 */
package com.zoho.creator.pricing.meta.entity;

import com.zoho.creator.pricing.meta.AddOnConfig;
import com.zoho.creator.pricing.processor.PlanMediator;
import com.zoho.creator.pricing.util.PricingConstants.Service;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPricingConfig;

import java.util.HashMap;
import java.util.Map;

public class CreatorPlanEntityImpl extends ServicePlanEntity {
	public CreatorPlanEntityImpl(int planid) {
		// Given a store id, the plan number is derived from it.
		setInfo(PricingUtil.getCreatorPlanID(planid),planid);
	}
	/**
	 * 
	 * @param planNo the creator plan number
	 * @param isPlanNo unused; only tells this constructor apart from the store id one
	 */
	public CreatorPlanEntityImpl(int planNo,boolean isPlanNo) {
		setInfo(planNo,PricingUtil.getStorePlanID(planNo));
	}
	
	private void setInfo( int planNo , int planId ){
		this.service = Service.CREATOR;
		this.planNo = planNo;
		this.planid = planId;
	}
	
	@Override
	public void loadPlanMediator() {
		// Built once on first use, so setUserCount only takes effect if it is called before the
		// first feature or limit lookup.
		if (pm == null) {
			pm = PlanMediator.getInstance(planNo, userCnt);
		}
	}

	@Override
	public Map<Integer, AddOnConfig> getAddOnMap() {
		Map<Integer,AddOnConfig> returnMap = new HashMap<>();
		// Add-ons are matched on the plan number as text, not on the store id.
		ZCPricingConfig.getInstance().getAddonMap().values()
					.stream().filter(addOnObj->addOnObj.getPlans().contains(planNo+""))
					.forEach(addOnObj->{
						AddOnConfig config = returnMap.put(addOnObj.getKey(), addOnObj);
		});
		return returnMap;
	}

	@Override
	public String getPlanName() {
		return PricingUtil.getPlanName(planNo);
	}

	@Override
	public String getVersion() {
		return PricingUtil.getPlanVersion(planNo);
	}
}
