/*
 * Permissions of a service modelled as actions, each tied to scopes and grouped under modules.
 * Subclasses supply every lookup and JSON form. This class only routes the generic permission
 * block of ZCIntegServicePermission to the action array, so a caller holding the base type gets
 * actions without knowing the kind.
 */
package com.zoho.creator.iengine.dao.service.permission;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ActionBasedPermission extends ZCIntegServicePermission{
	protected ActionBasedPermission(ZCConnector connector) throws Exception {
		super(connector);
	}

	protected ActionBasedPermission(com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion serviceVersion) throws Exception {
		super(serviceVersion);
	}

	public abstract ServiceScopeInfo getServiceScopeInfo(Long scopeId) throws Exception;
	public abstract ServiceActionInfo getServiceActionInfo(Long actionId) throws Exception;
	public abstract ServiceActionInfo getServiceActionInfo(String actionLinkName) throws Exception;
	public abstract JSONArray getActionScopes(Long actionId) throws Exception;
	/**
	 * Redeclared abstract so each concrete subclass supplies its own list; the base version, which
	 * casts back to this class, is then never the one run on these instances.
	 */
	@Override
	public abstract List<ServiceActionInfo> getActions() throws Exception;
	/**
	 * Every action of the service, deprecated ones included.
	 */
	public List<ServiceActionInfo> getAllActions() throws Exception {
		// Unless a subclass overrides this, it returns the very same list as getActions.
		return getActions();
	}
	public abstract JSONArray getActionJson(Long actionId) throws Exception;
	public abstract JSONArray getActionsJson(boolean isAPIResponse) throws Exception;
	public abstract JSONObject getOperationsJson() throws Exception;
	public abstract JSONObject getActionScopesAsJson() throws Exception;
	public abstract boolean isDynamic() throws Exception;
	public abstract JSONArray getModules() throws Exception;
	public abstract JSONObject getModule(String moduleLinkName) throws Exception;
	public abstract JSONArray getModulesWithActions() throws Exception;
	public abstract JSONArray getActionsForModuleEntity(String moduleEntityLinkName) throws Exception;

	@Override
	public JSONArray getPermissionBlock(boolean isAPIResponse) throws Exception {
		// For action-based services the generic block is the action array, and the flag is handed
		// through unchanged.
		return getActionsJson(isAPIResponse);
	}
	
	@Override
	public abstract JSONArray getGroupedPermissions() throws Exception;
}
