/*
 * Common base for a service's permission model, built from either a connector or a service
 * version. getPermissionType reads the hasActions and isScoped flags of whichever source is set,
 * and actions win over scopes. The JSON block and the scope and action accessors branch on that
 * result and cast this object to the matching subclass, so a subclass's flags must agree with its
 * class.
 */
package com.zoho.creator.iengine.dao.service.permission;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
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
	protected ZCConnector connector;
	
	/**
	 * Leaves serviceVersion null, so getPermissionType reads its flags from the connector.
	 */
	public ZCIntegServicePermission(ZCConnector connector){
		this.connector = connector;
	}

	/** The service version (of the older service layer) whose permissions these are; the connector is then null. */
	protected ZCIntegServiceVersion serviceVersion;

	/**
	 * Leaves connector null, so the flags come from this service version. One of the two must be
	 * non-null, or getPermissionType throws NullPointerException.
	 */
	public ZCIntegServicePermission(ZCIntegServiceVersion serviceVersion){
		this.serviceVersion = serviceVersion;
	}

	/**
	 * The numeric code is what getPermissionBlockJSON writes under "type". getPermissionType
	 * returns only ACTIONS, SCOPES or null.
	 */
	public enum PermissionType{
		NONE(0),
		MODULE_OPERATIONS(1),
		ACTIONS(2),
		SCOPES(3);
		
		private int permissionType;
		
		public int getValue(){
			return permissionType;
		}
		
		PermissionType(int permisssionType){
			this.permissionType = permisssionType;
		}
	}
	
	public PermissionType getPermissionType(){
		// The connector is used whenever it is set. A source with both flags true is reported as
		// ACTIONS, and one with neither gives null.
		if(connector != null ? connector.getHasActions() : serviceVersion.getHasActions()){
			return PermissionType.ACTIONS;
		}
		else if(connector != null ? connector.getIsScoped() : serviceVersion.getIsScoped()){
			return PermissionType.SCOPES;
		}
		return null;
	}
	
	public JSONObject getPermissionBlockJSON() {
		JSONObject permissionJSON = new JSONObject();
		try {

			PermissionType type = getPermissionType();
			// With no type the object stays empty. If getPermissionBlock throws after "type" was
			// put, the catch logs the error and the object is returned with "type" alone.
			if (type != null) {
				permissionJSON.put("type", type.getValue());
				permissionJSON.put("block", getPermissionBlock());
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "ZCINTEGSERVICE PERMISSION BLOCK TOJSON CONVERSION ::: {0} ", e.getMessage());
		}

		return permissionJSON;
	}
	
	public JSONArray getPermissionBlock()throws Exception{
		return getPermissionBlock(false);
	}
	
	public abstract JSONArray getPermissionBlock(boolean isAPIResponse) throws Exception;
	
	public abstract JSONArray getGroupedPermissions() throws Exception;
	
	public List<ServiceScopeInfo> getScopes() throws Exception{
		List<ServiceScopeInfo> serviceScopeList = null;
		// Null unless the type is SCOPES, and in that case the cast needs this object to be a
		// ScopeBasedPermission.
		if(getPermissionType() != null && PermissionType.SCOPES.getValue() == getPermissionType().getValue()){
			ScopeBasedPermission scopePermission = (ScopeBasedPermission)this;
			serviceScopeList = scopePermission.getServiceScopes();
		}
		return serviceScopeList;
	}
	
	public List<ServiceActionInfo> getActions()throws Exception{
		List<ServiceActionInfo> serviceActionList = null;
		if(getPermissionType() != null && PermissionType.ACTIONS.getValue() == getPermissionType().getValue()){
			ActionBasedPermission actionPermission = (ActionBasedPermission)this;
			serviceActionList = actionPermission.getActions();
		}
		return serviceActionList;
	}
	
	public JSONArray getActionsArray() throws Exception{
		JSONArray serviceActionJson = null;
		if(getPermissionType() != null && PermissionType.ACTIONS.getValue() == getPermissionType().getValue()){
			ActionBasedPermission actionPermission = (ActionBasedPermission)this;
			serviceActionJson = actionPermission.getActionsJson(true);
		}
		return serviceActionJson;
	}
}
