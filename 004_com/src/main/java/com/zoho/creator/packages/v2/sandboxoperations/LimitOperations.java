/*
 * Lists the ids of the service limits in the plan of the application's service, and installs limit
 * content through LimitPatch. getComponentsList finds the service by the application id, then the
 * plan by the service id, and reads each limit's id from the plan. The rename, delete and
 * dependency hooks do nothing, getDiffContent and getMetaData return null, and isComponentModified
 * returns false, so limits carry no diff, tracking metadata or modification state.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.entitymodel.appcreator.Service_Limit;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.service.patches.LimitPatch;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public  class LimitOperations extends PatchOperations {
	
	/**
	 * Collects the ids of the service limits in the plan of the application's service.
	 */
	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {

		List<Long> list = new ArrayList<Long>();
		
		// The service is looked up with the application id, and its id then keys the plan lookup
		// on the next line.
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(app.getApplicationId());
		
		ZCServicePlan zcservicePlan = MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());

		Iterator<Service_Limit> componentIds = zcservicePlan.getServiceLimits();
		
		while (componentIds.hasNext()){

			Service_Limit limit = componentIds.next();
			
			// Only the limit's id is kept, in the order the plan's iterator yields them; a plan
			// with no limits gives an empty list.
			list.add(limit.getServiceLimitId());
		}
		
		return list;
	
	}

	public LimitOperations(PackageConstants.CreatorComponentType creatorComponentType) {
		super();
		this.creatorComponentType = creatorComponentType;
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		
	}

	public void install(Long appId, String content) throws Exception {
		
			// The content string goes to LimitPatch as given, together with the target application
			// id.
			LimitPatch.install(appId, content);
		
		
	}
	
	@Override
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub)  throws Exception {
		return null;
		
	}

	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception{
		return null;
	}

	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception{
		// Limits are never reported as modified, whatever id or published state is passed.
		return false;
	}

	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
		
	}
}
