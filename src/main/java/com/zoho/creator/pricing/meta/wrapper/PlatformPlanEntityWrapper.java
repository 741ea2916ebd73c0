/*
 * Abstract ServicePlanEntity whose subclasses supply the add-on map, plan name and version;
 * serviceId is held for subclasses and exposed read-only.
 */
package com.zoho.creator.pricing.meta.wrapper;

import com.zoho.zcpi.pricing.entity.ServicePlanEntity;
import com.zoho.zcpi.pricing.meta.AddOnConfig;

import java.util.Map;

public abstract class PlatformPlanEntityWrapper extends ServicePlanEntity{

	protected Long serviceId;

	@Override
	public abstract Map<Integer, AddOnConfig> getAddOnMap();

	public abstract String getPlanName();

	public abstract String getVersion();
	
	
	public Long getServiceId(){
		return this.serviceId;
	}
}
