/*
 * Base of the permission models of an integration service version: it keeps the version, decides
 * from its flags whether permissions are action-based or scope-based, and packs the matching block
 * into JSON. Subclasses provide getPermissionBlock, while getScopes and getActions check the type
 * and then downcast this object to the scope or action variant.
 */
package com.zoho.creator.iengine.dao.service.permission;

import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ZCIntegServicePermission {
	
	private static Logger logger = Logger.getLogger(ZCIntegServicePermission.class.getName());
	
	protected ZCIntegServiceVersion serviceVersion;
	
	public ZCIntegServicePermission(ZCIntegServiceVersion serviceVersion) {
		
		this.serviceVersion = serviceVersion;
	}
	
	/**
	 * Numeric codes written as the "type" value in the permission JSON: 1, 2 and 3 in declaration
	 * order.
	 */
	public enum PermissionType {
		
		MODULE_OPERATIONS(1),
		ACTIONS(2),
		SCOPES(3);
		
		private int permissionType;
		
		public int getValue() {
			return permissionType;
		}
		
		PermissionType(int permisssionType) {
			this.permissionType = permisssionType;
		}
	}
	
	/**
	 * Checks actions first, so a version flagged both with actions and as scoped counts as
	 * ACTIONS. With neither flag it returns null, and it never returns MODULE_OPERATIONS.
	 */
	public PermissionType getPermissionType() {
		
		if(this.serviceVersion.getHasActions()) {
			return PermissionType.ACTIONS;
		}
		
		if(this.serviceVersion.getIsScoped()) {
			return PermissionType.SCOPES;
		}
		
		return null;
	}

	/**
	 * Returns an empty object when the type is null; for an action-based version it yields
	 * {"type":2,"block":[...]}. Exceptions are logged rather than thrown, so a partly filled
	 * object may come back.
	 */
	public JSONObject getPermissionBlockJSON() {
		
		JSONObject permissionJson = new JSONObject();
		
		try {
			PermissionType type = getPermissionType();
			if(type != null) {
				permissionJson.put("type", type.getValue());
			permissionJson.put("block", getPermissionBlock());
			}
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "ZCINTEGSERVICE PERMISSION BLOCK TOJSON CONVERSION ::: {0} ", e.getMessage());
		}
		
		return permissionJson;
	}
	
	public abstract JSONArray getPermissionBlock() throws Exception;
	
	
	/**
	 * Returns null unless the type is SCOPES.
	 */
	public List<ServiceScopeInfo> getScopes() throws Exception {
		
		List<ServiceScopeInfo> serviceScopeList = null;
		
		if(getPermissionType()!=null && PermissionType.SCOPES.getValue() == getPermissionType().getValue()) {
			
			ScopeBasedPermission scopePermission = (ScopeBasedPermission)this;
			serviceScopeList = scopePermission.getServiceScopes();
		}
		
		return serviceScopeList;
	}
	
	public List<ServiceActionInfo> getActions() throws Exception{
		
		List<ServiceActionInfo> serviceActionList = null;
		
		if(getPermissionType()!=null && PermissionType.ACTIONS.getValue() == getPermissionType().getValue()) {
			
			ActionBasedPermission actionPermission = (ActionBasedPermission)this;
			serviceActionList = actionPermission.getActions();

		}
		
		return serviceActionList;
	}

}
