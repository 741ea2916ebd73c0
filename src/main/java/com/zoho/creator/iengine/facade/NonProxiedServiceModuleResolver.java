/*
 * Resolves modules for a non-proxied service from the static BasicServiceConfig, keyed by the
 * service's display name. The module list comes from a JSON object mapping link names to display
 * names, and each entry is reshaped into a module object.
 */
package com.zoho.creator.iengine.facade;

import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.util.BasicServiceConfig;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

class NonProxiedServiceModuleResolver extends ModuleResolver
{

	public NonProxiedServiceModuleResolver(ZCIntegServiceVersion serviceVersion) 
	{
		super(serviceVersion);
	}
	
	/**
	 * The link name is not checked here. The display name is whatever BasicServiceConfig returns
	 * for it, and no apiLinkName is added, unlike the list view.
	 */
	@Override
	public JSONObject getModuleJson(String linkName) throws Exception 
	{
		
		JSONObject module = new JSONObject();
		module.put("displayName", BasicServiceConfig.getModuleDisplayName(serviceVersion.getDisplayName(),linkName));
		module.put("linkName", linkName);
		return module;
	}

	@Override
	public JSONArray getModulesAsJson() throws Exception 
	{
		// Each key is a link name and its value the display name. For example, {"leads":"Leads"}
		// yields {"displayName":"Leads","linkName":"leads","apiLinkName":"leads"}. Order follows
		// JSONObject key iteration, which org.json does not tie to insertion order.
		JSONArray responseArray = new JSONArray();
		JSONObject respJson = BasicServiceConfig.getModules(serviceVersion.getDisplayName());
		Iterator<String> iter = respJson.keys();
		while(iter.hasNext()) 
		{
			String linkName = iter.next();
			String displayName = respJson.optString(linkName);

			JSONObject module = new JSONObject();
			module.put("displayName", displayName);
			module.put("linkName", linkName);
			module.put("apiLinkName",linkName);
			responseArray.put(module);
		}
		return responseArray;
	}

}
