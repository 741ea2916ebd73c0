/*
 * Base for plan entities that answer feature, limit and add-on questions for one service's plan.
 * It holds the service, the plan number, the plan id and a plan mediator that is built when first
 * needed. The two factories build the private PlanEntity from either a plan number or a store id.
 * getFeatureMap and getLimitDetails call loadPlanMediator first and then read pm, so each subclass
 * must leave pm set after that call.
 */
package com.zoho.creator.pricing.meta.entity;

import com.zoho.creator.pricing.FeatureDetails;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.LimitDetails;
import com.zoho.creator.pricing.PlanConfig;
import com.zoho.creator.pricing.meta.AddOnConfig;
import com.zoho.creator.pricing.processor.PlanMediator;
import com.zoho.creator.pricing.util.PricingConstants.Service;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPricingConfig;

import java.util.HashMap;

import java.util.Map;

public abstract class ServicePlanEntity {
	public static ServicePlanEntity getServiceEntity( Service service,int planNo ) {
		ServicePlanEntity   spe;
		switch( service ) {
			case BOOKINGS :
				// The number passed in is kept as the plan id, while the plan number becomes the
				// platform edition's; getServiceEntity(BOOKINGS, 12) gives planid 12.
				spe = new PlanEntity(Service.BOOKINGS, PlanConfig.PLATFORM_EDITION.getCreatorPlanId(), planNo);
				break;
			case PLATFORM :
				// Platform requests are built exactly like bookings ones, with Service.BOOKINGS as
				// the service.
				spe = new PlanEntity(Service.BOOKINGS, PlanConfig.PLATFORM_EDITION.getCreatorPlanId(), planNo);
				break;
			default : 
				// Any other service is treated as creator, and the store id is derived from the
				// plan number.
				spe = new PlanEntity(Service.CREATOR, planNo, PricingUtil.getStorePlanID(planNo));
				break;
		}
		return spe;
	}
	public static ServicePlanEntity getServiceEntityFromStoreId( Service service,int storeId ) {
		ServicePlanEntity   spe;
		switch( service ) {
			case BOOKINGS :
				spe = new PlanEntity(Service.BOOKINGS, PlanConfig.PLATFORM_EDITION.getCreatorPlanId(), storeId);
				break;
			case PLATFORM :
				spe = new PlanEntity(Service.BOOKINGS, PlanConfig.PLATFORM_EDITION.getCreatorPlanId(), storeId);
				break;
			default : 
				// Given a store id, the creator plan number is derived from it.
				spe = new PlanEntity(Service.CREATOR, PricingUtil.getCreatorPlanID(storeId), storeId);
				break;
		}
		return spe;
	}
	/**
	 * Null until loadPlanMediator runs.
	 */
	PlanMediator pm = null;
	int          planNo;

	int          planid = 0;
	public int getPlanId() {
		return this.planid;
	}
	
	public int getPlanNo(){
		return this.planNo;
	}
	
	/**
	 * Null until setUserCount is called, and that value is passed to the creator mediator when it
	 * is built.
	 */
	Long         userCnt = null;
	
	public abstract void loadPlanMediator();
	public abstract Map<Integer,AddOnConfig> getAddOnMap();
	public abstract String getPlanName();
	public abstract String getVersion();
	Service      service;
	
	public void setUserCount(Long userCnt){
		this.userCnt = userCnt;
	}
	
	public Map<Integer, FeatureDetails> getFeatureMap() throws Exception {
		// The mediator must be loaded before pm is read; the limit lookup below follows the same
		// order.
		loadPlanMediator();
		return pm.getFeatureMap();
	}
	
	public LimitDetails getLimitDetails(Limit limitEnu) {
		loadPlanMediator();
		return pm.getLimitDetails(limitEnu);
	}

	public Service getService() {
		return service;
	}

	/**
	 * The entity these factories hand out (the built CreatorPlanEntityImpl and BookingsPlanEntityImpl
	 * extend the zcpi ServicePlanEntity). Bookings plans run on the platform edition and match
	 * their add-ons on the store id; creator plans match on the plan number.
	 */
	private static final class PlanEntity extends ServicePlanEntity {
		PlanEntity(Service service, int planNo, long planId) {
			this.service = service;
			this.planNo = planNo;
			this.planid = (int) planId;
		}

		@Override
		public void loadPlanMediator() {
			// Built once, so the user count set before the first lookup is the one used.
			if (pm == null) {
				// Non-creator entities always pass 0 instead of the user count that was set.
				pm = PlanMediator.getInstance(planNo, service == Service.CREATOR ? userCnt : Long.valueOf(0L));
			}
		}

		@Override
		public Map<Integer, AddOnConfig> getAddOnMap() {
			Map<Integer, AddOnConfig> returnMap = new HashMap<>();
			boolean creator = service == Service.CREATOR;
			String plan = String.valueOf(creator ? planNo : planid);
			ZCPricingConfig config = ZCPricingConfig.getInstance();
			for (AddOnConfig addOn : (creator ? config.getAddonMap() : config.getBookingsAddonMap()).values()) {
				if (addOn.getPlans().contains(plan)) {
					// A later add-on with the same key replaces an earlier one.
					returnMap.put(addOn.getKey(), addOn);
				}
			}
			return returnMap;
		}

		@Override
		public String getPlanName() {
			// Name and version both come from the plan number, so a bookings entity reports the
			// platform edition's name and version.
			return PricingUtil.getPlanName(planNo);
		}

		@Override
		public String getVersion() {
			return PricingUtil.getPlanVersion(planNo);
		}
	}
}
