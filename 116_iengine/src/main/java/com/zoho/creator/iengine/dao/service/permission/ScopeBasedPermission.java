/*
 * Abstract permission model for service versions whose permissions are described as scopes;
 * subclasses supply scope lookups by id or link name and the scope list as objects or as a JSON
 * array.
 */
package com.zoho.creator.iengine.dao.service.permission;

import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;

import java.util.List;

import org.json.JSONArray;

public abstract class ScopeBasedPermission extends ZCIntegServicePermission {

	/**
	 * The shared block builder places this scope array under "block".
	 */
	@Override
	public JSONArray getPermissionBlock() throws Exception {
		return getServiceScopesArray();
	}

	protected ScopeBasedPermission(ZCIntegServiceVersion serviceVersion) throws Exception {
		super(serviceVersion);
	}

	public abstract List<ServiceScopeInfo> getServiceScopes() throws Exception;

	public abstract ServiceScopeInfo getServiceScopeInfo(Long scopeId) throws Exception;

	public abstract ServiceScopeInfo getServiceScopeInfo(String scopeLinkName) throws Exception;

	public abstract JSONArray getServiceScopesArray() throws Exception;

}
