/*
 * Abstract permission model for service versions whose permissions are described as actions.
 * Concrete subclasses answer lookups of actions, scopes and modules, and return their JSON forms.
 * ZCIntegServicePermission.getPermissionBlockJSON calls getPermissionBlock, which here forwards to
 * getActionsJson, so the subclass's action array becomes the "block" value.
 */
package com.zoho.creator.iengine.dao.service.permission;

import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ActionBasedPermission extends ZCIntegServicePermission {

	/**
	 * Gives the shared block builder the full action list as JSON; any exception from
	 * getActionsJson propagates to the caller.
	 */
	@Override
	public JSONArray getPermissionBlock() throws Exception {
		return getActionsJson();
	}

	protected ActionBasedPermission(ZCIntegServiceVersion serviceVersion) throws Exception {
		super(serviceVersion);
	}

	public abstract ServiceScopeInfo getServiceScopeInfo(Long scopeId) throws Exception;

	public abstract ServiceActionInfo getServiceActionInfo(Long actionId) throws Exception;

	public abstract ServiceActionInfo getServiceActionInfo(String linkName) throws Exception;

	public abstract JSONArray getActionScopes(Long actionId) throws Exception;
	
	/**
	 * Redeclared abstract, so concrete subclasses must supply the list themselves, and the
	 * permission-type check in the base getActions never runs for these objects.
	 */
	@Override
	public abstract List<ServiceActionInfo> getActions() throws Exception;

	public abstract JSONArray getActionJson(Long actionId) throws Exception;

	public abstract JSONArray getActionsJson() throws Exception;

	public abstract JSONObject getOperationsJson() throws Exception;

	public abstract JSONObject getActionScopesAsJson() throws Exception;

	public abstract boolean isDynamic() throws Exception;

	public abstract JSONArray getModules() throws Exception;

	public abstract JSONObject getModule(String moduleLinkname) throws Exception;
	
	public abstract JSONArray getModulesWithActions() throws Exception;

	public abstract JSONArray getActionsForModuleEntity(String custom) throws Exception;

}
