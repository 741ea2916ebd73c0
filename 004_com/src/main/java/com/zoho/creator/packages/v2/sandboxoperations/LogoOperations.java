/*
 * Treats the application's logo as one component, identified by the id of the service found for
 * the application id. Rename, delete and dependency filling do nothing, getDiffContent and
 * getMetaData return null, and isComponentModified always returns false.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public  class LogoOperations extends PatchOperations {
	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		List<Long> list = new ArrayList<Long>();

		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(app.getApplicationId());
		
		// With no service the id is null, but it is still added, so the list always has exactly
		// one element.
		Long componentId = zcservice != null ? zcservice.getServiceId() : null;
		
		list.add(componentId);
	
		return list;
	}

	public LogoOperations(PackageConstants.CreatorComponentType creatorComponentType) {
		super();
		this.creatorComponentType = creatorComponentType;
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		
	}

	
	@Override
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {return null;}

	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception{return null;}

	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception{
		// The logo is never reported as modified.
		return false;
	}

	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {		
	}
}
