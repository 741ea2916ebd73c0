/*
 * Exposes modules of flow-proxied connectors only when the connector's permissions are action
 * based, by delegating to ActionBasedPermission. Any other permission type resolves no modules.
 */
package com.zoho.creator.iengine.module.manager;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.permission.ActionBasedPermission;
import com.zoho.creator.iengine.dao.service.permission.ZCIntegServicePermission;

import org.json.JSONArray;
import org.json.JSONObject;

class ProxiedServiceModuleResolver extends ModuleResolver {

	public ProxiedServiceModuleResolver(ZCConnector connection) {
		super(connection);
	}

	@Override
	public JSONObject getModuleJson(String moduleLinkName) throws Exception {
		// The cast is guarded by the ACTIONS check. Otherwise null is returned, so callers must
		// handle a missing module.
		if (ZCIntegServicePermission.PermissionType.ACTIONS == connector.getPermissions().getPermissionType()) {
			return ((ActionBasedPermission) connector.getPermissions()).getModule(moduleLinkName);
		}
		return null;
	}

	@Override
	public JSONArray getModulesAsJson() throws Exception {
		JSONArray entitesArr = new JSONArray();
		// Other permission types give an empty array rather than null, unlike getModuleJson.
		if (ZCIntegServicePermission.PermissionType.ACTIONS == connector.getPermissions().getPermissionType()) {
			return ((ActionBasedPermission) connector.getPermissions()).getModules();
		}
		return entitesArr;
	}

}
