/*
 * Permissions of a service modelled as a list of scopes, looked up by id or by name. Subclasses
 * supply the data, and this class maps the generic permission block to the scope array.
 */
package com.zoho.creator.iengine.dao.service.permission;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;

import java.util.List;

import org.json.JSONArray;

public abstract class ScopeBasedPermission extends ZCIntegServicePermission{

	protected ScopeBasedPermission(ZCConnector connector) throws Exception {
		super(connector);
	}

	protected ScopeBasedPermission(com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion serviceVersion) throws Exception {
		super(serviceVersion);
	}

	public abstract List<ServiceScopeInfo> getServiceScopes() throws Exception;
	public abstract ServiceScopeInfo getServiceScopeInfo(Long scopeId) throws Exception;
	public abstract ServiceScopeInfo getServiceScopeInfo(String scopeName) throws Exception;	
	public abstract JSONArray getServiceScopesArray(boolean isAPIResponse) throws Exception;
	public abstract  JSONArray getGroupedScopes() throws Exception;
	
	
	@Override
	public JSONArray getPermissionBlock(boolean isAPIResponse) throws Exception {
		// For scope-based services the block is the scope array, so the no-argument
		// getPermissionBlock yields the form built with false.
		return getServiceScopesArray(isAPIResponse);
	}
	
	@Override
	public abstract JSONArray getGroupedPermissions() throws Exception;
	
}
