/*
 * Treats an application's pricing as one component, identified by its service id. No install
 * method is defined here, rename and delete are empty, and metadata and diff return null.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;
import com.zoho.creator.platform.metaobject.ZCService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PricingOperations extends PatchOperations {

	/**
	 * Returns a one-element list holding the service id, or holding null when the application has
	 * no service.
	 */
	public List<Long> getComponentsList(PackageComponentTypes packageComponentType, ZCApplication app) throws Exception {
		List<Long> list = new ArrayList<Long>();
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(app.getApplicationId());
		Long componentId = (zcservice!=null) ? zcservice.getServiceId() : null;
		list.add(componentId);
		return list;
	}
	
	@Override
	public void rename(JSONObject jsonObj) throws Exception {
	
	}
	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		
	}
	/**
	 * Returns null rather than tracking data, so callers must check for null.
	 */
	@Override
	public List<TrackingMetaObject> getMetaData(PackageComponentTypes packageComponentType, ZCApplication app) throws Exception {
		
		return null;
	}
	@Override
	public Map<String,String> getDiffContent(JSONObject json) throws Exception{
		
		return null;
	}
	
}
