/*
 * Collects the service plan IDs of an application for the package sandbox flow. getComponentsList
 * is the only method here with logic of its own.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PlanOperations extends PatchOperations {
	public List<Long> getComponentsList(PackageComponentTypes packageComponentType, ZCApplication app) throws Exception {
		List<Long> list = new ArrayList<Long>();
		// An application without a service has no plans, so the still-empty list is returned
		// instead of looking further.
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(app.getApplicationId());
		if (zcservice == null) {
			return list;
		}
		// Plans are looked up by the service's ID, not the application's ID. Each plan's ID is
		// then appended in the iterator's order.
		ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan( zcservice.getServiceId() );
		Iterator<Service_Plan> plans = zcservicePlan.getServicePlans();

		while (plans.hasNext()) {
			Service_Plan plan = plans.next();
			list.add(plan.getServicePlanId());
		}
		return list;
	}
	@Override
	public void rename(JSONObject jsonObj) throws Exception {
	
	}
	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		
	}
	@Override
	public List<TrackingMetaObject> getMetaData(PackageComponentTypes packageComponentType, ZCApplication app) throws Exception {
		return null;
	}
	@Override
	public Map<String,String> getDiffContent(JSONObject json) throws Exception{
		return null;
	}
	
}
