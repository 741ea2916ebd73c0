/*
 * Abstract base for platform plan entities: subclasses must supply the add-on map, plan name and
 * version, and loading the plan mediator does nothing here.
 */
package com.zoho.creator.pricing.meta.wrapper;

import com.zoho.creator.pricing.meta.AddOnConfig;
import com.zoho.creator.pricing.meta.entity.ServicePlanEntity;

import java.util.Map;

public abstract class PlatformPlanEntityWrapper extends ServicePlanEntity {

	/**
	 * Nothing in this class assigns it, so getServiceId returns null unless it is set elsewhere.
	 */
	protected Long serviceId;
	
	@Override
	public abstract Map<Integer, AddOnConfig> getAddOnMap();
	@Override
	public abstract String getPlanName();
	@Override
	public abstract String getVersion();

	@Override
	public void loadPlanMediator() {

	}
	
	public Long getServiceId() {
		return this.serviceId;
	}

}
