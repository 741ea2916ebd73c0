/*
 * Handles service-plan components during patch operations. Only the listing step does real work:
 * it resolves the application's service, then collects the ID of each plan attached to that
 * service. Every other operation is a no-op, or returns null or false.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.entitymodel.appcreator.Service_Plan;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PlanOperations extends PatchOperations {

	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		List<Long> list = new ArrayList<>();
		// The service is looked up by the application ID. An application with no service gives an
		// empty list rather than an error.
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(app.getApplicationId());
		if(zcservice == null) {
			return list;
		}
		ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
		// Plan IDs are added in the order this iterator yields them.
		Iterator<Service_Plan> plans = zcservicePlan.getServicePlans();
		while(plans.hasNext()) {
			Service_Plan plan = plans.next();
			list.add(plan.getServicePlanId());
		}
		return list;
	}

	public PlanOperations(PackageConstants.CreatorComponentType creatorComponentType) {
		// Stores the component type in the field inherited from the parent class.
		this.creatorComponentType = creatorComponentType;
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {
		// Returns null rather than an empty map, so callers receive no diff content for plans.
		return null;
	}

	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
		return null;
	}

	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub)
			throws Exception {
		// Plans are always reported as unmodified, whatever the component ID.
		return false;
	}

	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext) throws Exception {
		
	}

	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
		
	}

}
