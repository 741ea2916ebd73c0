/*
 * Bean describing one connector action: identity, display text, numeric type, status and flags,
 * plus scopes, input fields, APIs, configuration parameters, action elements, patch and creation
 * and modification metadata. It offers three JSON views. getCompleteJSON uses camelCase keys.
 * getCompleteJSONForApi gives a short snake_case summary whose type is a name looked up from the
 * numeric type. getBasicJSON uses snake_case keys and the status value. None of the three writes
 * the lists, configuration parameters, patch, resource id, deluge name or audit fields.
 */
package com.zoho.creator.iengine.dto;

import com.zoho.creator.iengine.constants.ConnectorConstants;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dto.connector.ActionElement;
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;

import java.util.List;
import java.util.logging.Level;

import org.json.JSONArray;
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
	 * Defaults to false, and neither constructor changes it.
	 */
	private boolean isDynamic = false;
	
	private List<ServiceScopeInfo> scopes;
	
	private List<ServiceActionField> actionFields;

	/**
	 * APIs, resource id, deluge name, configuration parameters, action elements and patch are
	 * plain storage filled through setters; no JSON view in this class reads them.
	 */
	private List<ApiInfo> apis;

	private Long resourceId;

	private String delugeName;

	private JSONArray configParams;

	private List<ActionElement> actionElements;

	private ConnectorConstants.Patch patch;

	/**
	 * Audit fields held as Long are null until set; none of the JSON views writes them.
	 */
	private Long createdBy;

	private Long createdTime;

	private Long modifiedBy;

	private Long modifiedTime;
	
	/**
	 * Sets the identity, text, type and deprecation flag; every other reference stays null, and
	 * isDynamic stays false.
	 */
	public ServiceActionInfo (String displayName,String linkName,String description,int actionTypeName,boolean isDeprecated, Long actionId){
		this.actionId = actionId;
		this.displayName = displayName;
		this.linkName = linkName;
		this.description = description;
		this.actionType = actionTypeName;
		this.isDeprecated = isDeprecated;
	}
	
	/**
	 * Leaves all fields unset for callers that fill the bean through setters; isDynamic is still
	 * false.
	 */
	public ServiceActionInfo () {
		
	}
	
	public Long getActionId() {
		return actionId;
	}

	public void setActionId(Long actionId) {
		this.actionId = actionId;
	}

	public Long getResourceId() {
		return resourceId;
	}

	public void setResourceId(Long resourceId) {
		this.resourceId = resourceId;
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

	public java.util.List<ServiceScopeInfo> getScopes() {
		return scopes;
	}

	public void setScopes(java.util.List<ServiceScopeInfo> scopes) {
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

	public List<ApiInfo> getApis() {
		return apis;
	}

	public void setApis(List<ApiInfo> apis) {
		this.apis = apis;
	}

	/**
	 * Covers the same properties as getBasicJSON, but with camelCase keys and the status object
	 * itself rather than its value. The id becomes text, so 42 gives "42" and null gives "null".
	 * Other null values drop their keys, since org.json's put removes a key given null.
	 */
	@Override
	public JSONObject getCompleteJSON(){
		JSONObject serviceActionInfo = new JSONObject();
		try {
			serviceActionInfo.put("displayName", this.getDisplayName());
			serviceActionInfo.put("actionId", this.getActionId() + "");
			serviceActionInfo.put("linkName", this.getLinkName());
			serviceActionInfo.put("actionType", this.getActionType());
			serviceActionInfo.put("actionStatus", this.getActionStatus());
			serviceActionInfo.put("description", this.getDescription());
			serviceActionInfo.put("isDeprecated", this.isDeprecated());
			serviceActionInfo.put("isDynamic", this.isDynamic());
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage());
		}
		return serviceActionInfo;
	}
	
	/**
	 * Summary for API output: value holds the link name, and type is the text that
	 * ActionType.fromValue(actionType).getString() returns. If that lookup throws, the error is
	 * logged and only display_name and value remain.
	 */
	public JSONObject getCompleteJSONForApi() {
		JSONObject serviceActionInfo = new JSONObject();
		try {
			serviceActionInfo.put("display_name", this.getDisplayName());
			serviceActionInfo.put("value", this.getLinkName());
			serviceActionInfo.put("type", ZCIntegServiceAction.ActionType.fromValue(this.getActionType()).getString());
			serviceActionInfo.put("description", this.getDescription());
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage());
		}
		return serviceActionInfo;
	}

	/**
	 * Writes status as getActionStatus().getValue(), so a null status throws. The exception is
	 * logged, and the object keeps only display_name, action_id, link_name and type (minus any
	 * with null values), leaving out status, description and the flags.
	 */
	@Override
	public JSONObject getBasicJSON() {
		JSONObject serviceActionInfo = new JSONObject();
		try {
			serviceActionInfo.put("display_name", this.getDisplayName());
			serviceActionInfo.put("action_id", this.getActionId() + "");
			serviceActionInfo.put("link_name", this.getLinkName());
			serviceActionInfo.put("type", this.getActionType());
			serviceActionInfo.put("status", this.getActionStatus().getValue());
			serviceActionInfo.put("description", this.getDescription());
			serviceActionInfo.put("is_deprecated", this.isDeprecated());
			serviceActionInfo.put("is_dynamic", this.isDynamic());
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage());
		}
		return serviceActionInfo;
	}

	public String getDelugeName() {
		return delugeName;
	}

	public void setDelugeName(String delugeName) {
		this.delugeName = delugeName;
	}

	public JSONArray getConfigParams() {
		return configParams;
	}

	public void setConfigParams(JSONArray configParams) {
		this.configParams = configParams;
	}

	public List<ActionElement> getActionElements() {
		return actionElements;
	}

	public void setActionElements(List<ActionElement> actionElements) {
		this.actionElements = actionElements;
	}

	public ConnectorConstants.Patch getPatch() {
		return patch;
	}

	public void setPatch(ConnectorConstants.Patch patch) {
		this.patch = patch;
	}

	public Long getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}

	public Long getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(Long createdTime) {
		this.createdTime = createdTime;
	}

	public Long getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(Long modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public Long getModifiedTime() {
		return modifiedTime;
	}

	public void setModifiedTime(Long modifiedTime) {
		this.modifiedTime = modifiedTime;
	}
}
