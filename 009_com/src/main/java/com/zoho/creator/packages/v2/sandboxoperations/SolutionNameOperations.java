/*
 * Supplies the patch-tracking component list for an application's solution name, which is keyed by
 * the ID of the service tied to the application.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SolutionNameOperations extends PatchOperations 
{

	@Override
	public List<Long> getComponentsList(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app) throws Exception 
	{
		// Returns a one-element list holding the ID of the service looked up by the application's
		// ID. When no service is found, the list holds a single null entry, so callers get a list
		// of size one either way.
		List<Long> list = new ArrayList<Long>();
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(app.getApplicationId());
		Long componentId=zcservice!=null?zcservice.getServiceId():null;
		list.add(componentId);
		return list;
	}
	
	@Override
	public void rename(JSONObject jsonObj) throws Exception 
	{

	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception
	{

	}
	
	@Override
	public List<TrackingMetaObject> getMetaData(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app)throws Exception 
	{
		return null;
	}


	@Override
	public Map<String, String> getDiffContent(JSONObject json) throws Exception 
	{
		return null;
	}

}
