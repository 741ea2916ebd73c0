/*
 * Lists modules for non-proxied connectors from the BasicServiceConfig catalogue, looked up by the
 * connector's display name.
 */
package com.zoho.creator.iengine.module.manager;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.util.BasicServiceConfig;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

class NonProxiedServiceModuleResolver extends ModuleResolver {

	public NonProxiedServiceModuleResolver(ZCConnector connector) {
		super(connector);
	}

	@Override
	public JSONObject getModuleJson(String moduleLinkName) throws Exception {
		JSONObject module = new JSONObject();
		// Only displayName and linkName are filled in here; the list form below also adds
		// apiLinkName.
		module.put("displayName", BasicServiceConfig.getModuleDisplayName(connector.getDisplayName(), moduleLinkName));
		module.put("linkName", moduleLinkName);
		return module;
	}

	@Override
	public JSONArray getModulesAsJson() throws Exception {
		JSONArray responseArray = new JSONArray();
		JSONObject respJson = BasicServiceConfig.getModules(connector.getDisplayName());
		// The config object maps link name to display name. For example, {"leads":"Leads"} becomes
		// {displayName: "Leads", linkName: "leads", apiLinkName: "leads"}. Output order follows
		// the object's key iteration.
		Iterator<String> iter = respJson.keys();
		while (iter.hasNext()) {
			String linkName = iter.next();
			String displayName = respJson.optString(linkName);
			JSONObject module = new JSONObject();
			module.put("displayName", displayName);
			module.put("linkName", linkName);
			module.put("apiLinkName", linkName);
			responseArray.put(module);
		}
		return responseArray;
	}

}
