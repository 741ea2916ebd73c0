/*
 * Resolves module JSON for a proxied service version from its permissions object, and only when
 * that object uses action-based permissions.
 */
package com.zoho.creator.iengine.facade;

import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dao.service.permission.ActionBasedPermission;
import com.zoho.creator.iengine.dao.service.permission.ZCIntegServicePermission;

import org.json.JSONArray;
import org.json.JSONObject;

class ProxiedServiceModuleResolver extends ModuleResolver {

	public ProxiedServiceModuleResolver(ZCIntegServiceVersion serviceVersion) {
		super(serviceVersion);
	}

	@Override
	public JSONObject getModuleJson(String linkName) throws Exception {
		// Any other permission type returns null, so callers must handle a missing module; the
		// cast relies on ACTIONS being backed by ActionBasedPermission.
		if (ZCIntegServicePermission.PermissionType.ACTIONS == serviceVersion.getPermissions().getPermissionType()) {
			return ((ActionBasedPermission) serviceVersion.getPermissions()).getModule(linkName);
		}
		return null;
	}

	@Override
	public JSONArray getModulesAsJson() throws Exception {
		JSONArray entitesArr = new JSONArray();
		// Non-action permission types get an empty array, not null, unlike getModuleJson.
		if (ZCIntegServicePermission.PermissionType.ACTIONS == serviceVersion.getPermissions().getPermissionType()) {
			return ((ActionBasedPermission) serviceVersion.getPermissions()).getModules();
		}
		return entitesArr;
	}
}
