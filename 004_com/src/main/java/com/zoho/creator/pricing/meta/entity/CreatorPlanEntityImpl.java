/*
 * Represents a Creator plan, built from either a store plan id or a plan number, with setInfo
 * storing both and loading the plan config. Limit and feature lookups go to the PlanMediator when
 * a config was found, and otherwise to the static v1 tables in ZCV1PlanMeta. Add-ons are those
 * whose plan list contains this plan number.
 */
package com.zoho.creator.pricing.meta.entity;

import com.zoho.creator.pricing.meta.v1.ZCV1PlanMeta;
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
		// The long id is cast to int before it is converted to a plan number, so values beyond int
		// range wrap.
		setInfo(PricingUtil.getCreatorPlanID((int) planid),planid);
	}

	/**
	 * isPlanNo only separates this overload from the long constructor; its value is never read.
	 */
	public CreatorPlanEntityImpl(int planNo,boolean isPlanNo) {
		setInfo(planNo,PricingUtil.getStorePlanID(planNo));
	}
	private void setInfo(int planNo,long planId) {
		service = PricingConstants.Service.CREATOR;
		this.planNo = planNo;
		this.planid = planId;
		planConfig = ZCPricingConfig.getInstance().getPlanConfigHolder(PricingConstants.Service.CREATOR).getPlanConfig(planNo);
		// pm stays null when the Creator holder has no config for this number, which sends
		// getLimitDetails and getFeatureMap to ZCV1PlanMeta.
		if(planConfig != null) {
			pm = PlanMediator.getInstance(planNo);
		}
	}

	@Override
	public Map<Integer, AddOnConfig> getAddOnMap(){
		Map<Integer, AddOnConfig> returnMap = new HashMap<>();
		// planNo is turned into a string before the contains check against each add-on's plan
		// list.
		ZCPricingConfig.getInstance().getPlanConfigHolder(PricingConstants.Service.CREATOR).getAddonMap().values()
		.stream()
		.filter(addOnObj -> addOnObj.getPlans().contains(""+planNo))
		.forEach(addOnObj -> returnMap.put(addOnObj.getKey(), addOnObj));
		return returnMap;
	}
	public String getPlanName() {
		return PricingUtil.getPlanName(planNo);
	}
	public String getVersion() {
		return PricingUtil.getPlanVersion(planNo);
	}
	protected PlanConfigHolder getPlanConfigHolder() {
		return ZCPricingConfig.getInstance().getPlanConfigHolder(PricingConstants.Service.CREATOR);
	}
	
	 @Override
	 public LimitDetails getLimitDetails(PlanLimit limitEnu) {
		 // The fallback builds the whole v1 limit map on every call and indexes it by limit id. An
		 // id missing from the configured limit list yields null.
		 return pm != null ? pm.getLimitDetails(limitEnu) : (ZCV1PlanMeta.getLimitMap(planNo).get(limitEnu.getLimitId()));
	 }
     public Map<Integer, FeatureDetails> getFeatureMap() throws Exception{
        
        return pm != null ? pm.getFeatureMap() : ZCV1PlanMeta.getFeatureMap(planNo);
    }
	public int getStorePlanID() {
		return PricingUtil.getStorePlanID(planNo);
	}
}
