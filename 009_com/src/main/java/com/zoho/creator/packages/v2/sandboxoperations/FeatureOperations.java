/*
 * Exposes the features of an application's service plan to package sandbox operations.
 * getComponentsList walks the plan's Service_Feature entries, and install passes JSON to
 * FeaturePatch. rename and delete are empty, and getMetaData and getDiffContent return null.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.entitymodel.appcreator.Service_Feature;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServicePlan;
import com.zoho.creator.service.patches.FeaturePatch;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FeatureOperations extends PatchOperations{

	@Override
	public void rename(JSONObject jsonObj) throws Exception
	{
		
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception 
	{
		
	}
	
	@Override 
	public List<Long> getComponentsList(PackageConstants.PackageComponentTypes packageComponentType,ZCApplication app) throws Exception
	{
		
		List<Long> list = new ArrayList<Long>();
		// The plan is reached through the service id of the application's service, not through the
		// application id itself.
		ZCService zcservice = (ZCService) MetaManagerBeanImpl.getInstance().getService(app.getApplicationId());
		ZCServicePlan zcservicePlan =  MetaManagerBeanImpl.getInstance().getZCServicePlan(zcservice.getServiceId());
		Iterator<Service_Feature> servicefeatures= zcservicePlan.getServiceFeatures();
		// Feature ids are collected in the plan's iteration order; a plan with no features gives
		// an empty list.
		while(servicefeatures.hasNext())
		{
			Service_Feature feature = servicefeatures.next();
			list.add(feature.getServiceFeatureId());
			
		}
			
		return list;
	}
	
	@Override
	public List<TrackingMetaObject> getMetaData(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app) throws Exception
	{
		
		return null;
	} 
	
	@Override
	public Map<String, String> getDiffContent(JSONObject json) throws Exception
	{
	
		return null;
	}
	
	
	public void install(Long appId,String jsonString) throws Exception
	{
		// The JSON string is passed unparsed, together with the application id.
		FeaturePatch.install(appId, jsonString);
		
	}
	
}
