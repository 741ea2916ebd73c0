package com.zoho.creator.pricing.meta.entity;

import com.zoho.creator.pricing.FeatureDetails;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.LimitDetails;
import com.zoho.creator.pricing.meta.AddOnConfig;
import com.zoho.creator.pricing.processor.PlanMediator;
import com.zoho.creator.pricing.util.PricingConstants.Service;

import java.util.Map;

public abstract class ServicePlanEntity {
	/**
	 * Takes a plan number. Bookings and platform both yield a bookings entity; every other service
	 * yields a creator entity.
	 */
	public static ServicePlanEntity getServiceEntity( Service service,int planNo ) {
		ServicePlanEntity   spe;
		switch( service ) {
			case BOOKINGS :
				spe = new BookingsPlanEntityImpl(planNo,true);
				break;
			case PLATFORM :
				spe = new BookingsPlanEntityImpl(planNo,true);
				break;
			default : 
				spe = new CreatorPlanEntityImpl(planNo,true);
				break;
		}
		return spe;
	}
	/**
	 * Same mapping, but the value is read as a store id.
	 */
	public static ServicePlanEntity getServiceEntityFromStoreId( Service service,int storeId ) {
		ServicePlanEntity   spe;
		switch( service ) {
			case BOOKINGS :
				spe = new BookingsPlanEntityImpl(storeId);
				break;
			case PLATFORM :
				spe = new BookingsPlanEntityImpl(storeId);
				break;
			default : 
				spe = new CreatorPlanEntityImpl(storeId);
				break;
		}
		return spe;
	}
	/**
	 * Null until a subclass constructor or loadPlanMediator sets it.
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
	
	Long         userCnt = null;
	
	public abstract void loadPlanMediator();
	public abstract Map<Integer,AddOnConfig> getAddOnMap();
	public abstract String getPlanName();
	public abstract String getVersion();
	Service      service;
	
	public void setUserCount(Long userCnt){
		this.userCnt = userCnt;
	}
	
	/**
	 * Loads first so that a lazily built mediator exists before use.
	 */
	public Map<Integer, FeatureDetails> getFeatureMap() throws Exception {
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
}
