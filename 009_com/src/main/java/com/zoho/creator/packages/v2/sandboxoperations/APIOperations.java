/*
 * Patch operation for the API components of an application's service. It lists the ids of the
 * service's APIs, and its typed rename, delete and install methods pass their arguments to
 * ApiPatch. The JSON-based rename and delete overrides have empty bodies, and the metadata and
 * diff hooks return null.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.entitymodel.appcreator.Service_API;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.service.patches.ApiPatch;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class APIOperations extends PatchOperations
{

	/**
	 * Returns null rather than an empty list, so callers must check for null before iterating.
	 */
	@Override
	public List<TrackingMetaObject> getMetaData(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app) throws Exception {
		return null;
	}
	
	/**
	 * Looks up the service by the application's id and collects each service API's id in iterator
	 * order; a service with no APIs yields an empty list.
	 */
	@Override
	public List<Long> getComponentsList(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app) throws Exception 
	{
		List<Long>list=new ArrayList<>();
		ZCService zcservice=MetaManagerBeanImpl.getInstance().getService(app.getApplicationId());
		Iterator<Service_API> serviceAPIs=zcservice.getZCServiceAPI().getServiceAPIList();
		while(serviceAPIs.hasNext())
		{
			Service_API service_API=serviceAPIs.next();
			list.add(service_API.getServiceApiId());
		}
		return list;
	}

	/**
	 * Returns null rather than a map, so callers must check for null before reading newContent or
	 * oldContent.
	 */
	@Override
	public Map<String, String> getDiffContent(JSONObject json) throws Exception
	{
		return null;
	}

	public void rename(Long appId,String version,String oldLinkName,String newLinkName) throws Exception
	{
		ApiPatch.rename(appId,version,newLinkName,oldLinkName);
	}

	public void delete(Long appId, String version, String componentType) throws Exception
	{
		ApiPatch.delete(appId, version, componentType);
	}
	
	public void install(Long appId,String content) throws Exception
	{
		ApiPatch.install(appId,content);
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception
	{
    
		
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception
	{
	
		
	}
	
	
}
