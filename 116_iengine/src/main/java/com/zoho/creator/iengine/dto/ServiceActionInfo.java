/*
 * Bean describing one action of an integration service: identity, display text, numeric type,
 * status, deprecation and dynamic flags, plus its scopes and input fields. The constructor sets
 * only the identity, text, type and deprecation flag; status, scopes and fields come through
 * setters, and getCompleteJSON serializes the scalar properties but neither list.
 */
package com.zoho.creator.iengine.dto;

import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;

import java.util.List;
import java.util.logging.Level;

import org.json.JSONObject;

public class ServiceActionInfo extends ZCBeanSupport {
	
	private Long actionId;	
	
	private String displayName;
	
	private String linkName;
		
	private String description;
	
	private int actionType;
	
	private ZCIntegServiceAction.ActionStatus actionStatus;
	
	private boolean isDeprecated;
	
	/**
	 * Defaults to false; the constructor does not take it, so only setDynamic changes it.
	 */
	private boolean isDynamic = false;
	
	private List<ServiceScopeInfo> scopes;
	
	private List<ServiceActionField> actionFields;
	
	/**
	 * The parameter actionTypeName is stored as the int action type; actionStatus, scopes and
	 * actionFields stay null here.
	 */
	public ServiceActionInfo(String displayName, String linkName, String description, int actionTypeName, boolean isDeprecated, Long actionId) {
		
		this.actionId = actionId;
		this.displayName = displayName;
		this.linkName = linkName;
		this.description = description;
		this.actionType = actionTypeName;
		this.isDeprecated = isDeprecated;
	}
		
	public Long getActionId() {
		return actionId;
	}
	public void setActionId(Long actionId) {
		this.actionId = actionId;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getLinkName() {
		return linkName;
	}
	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	public int getActionType() {
		return actionType;
	}
	
	public void setActionType(int actionType) {
		
		this.actionType = actionType;
	}
	
	public ZCIntegServiceAction.ActionStatus getActionStatus() {
		
		return actionStatus;
	}
	
	public void setActionStatus(ZCIntegServiceAction.ActionStatus actionStatus) {
		
		this.actionStatus = actionStatus;
	}
	
	public List<ServiceScopeInfo> getScopes() {
		return scopes;
	}

	public void setScopes(List<ServiceScopeInfo> scopes) {
		this.scopes = scopes;
	}

	public boolean isDeprecated() {
		return isDeprecated;
	}

	public void setDeprecated(boolean isDeprecated) {
		this.isDeprecated = isDeprecated;
	}
	
	public List<ServiceActionField> getActionFields() throws Exception {
		
		return actionFields;		
	}
	
	public void setActionFields(List<ServiceActionField> actionFields) {
		
		this.actionFields = actionFields;		
	}

	public boolean isDynamic() {
		return isDynamic;
	}

	public void setDynamic(boolean isDynamic) {
		this.isDynamic = isDynamic;
	}
	
	/**
	 * Builds camelCase keys from the getters. The id is turned into text, so 42 becomes "42" and a
	 * null id becomes "null"; other null values leave their keys out, since org.json's put removes
	 * a key given null. An exception is logged, and the object built so far is returned.
	 */
	@Override
	public JSONObject getCompleteJSON() {

		JSONObject serviceActionInfo = new JSONObject();
		
		try {
			serviceActionInfo.put("displayName", this.getDisplayName());
			serviceActionInfo.put("actionId", this.getActionId() + "");
			serviceActionInfo.put("linkName", this.getLinkName());
			serviceActionInfo.put("actionType", getActionType());
			serviceActionInfo.put("actionStatus", getActionStatus());
			serviceActionInfo.put("description", getDescription());
			serviceActionInfo.put("isDeprecated", isDeprecated());
			serviceActionInfo.put("isDynamic", isDynamic());
		}catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage());
		}
		
		return serviceActionInfo;		
	}
}
