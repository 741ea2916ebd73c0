/*
 * Holds the identifiers that an admin request supplies for the connector entity it targets, such
 * as resource, field, option, param, scope and action ids, each stored as a string. The action
 * classes parse most of them with Long.parseLong only when they use them, so a missing or
 * non-numeric value fails at that point and not when it is set.
 */
package com.zoho.creator.ipaas.builtin.admintools.connector;

import com.zoho.creator.ipaas.builtin.admintool.AdminAction;

import java.util.logging.Logger;

public class ConnectorActionBean extends AdminAction {

	protected static Logger logger = Logger.getLogger(ConnectorActionBean.class.getName());

	private String resourceId;
	private String apiId;
	private String fieldId;
	private String optionId;
	private String scopeId;
	private String actionId;
	private String responseCode;
	/**
	 * Names the connector that the actions look up under the PUBLIC provision type; the connector
	 * update compares it with the link name in the body to detect a rename.
	 */
	private String connectorLinkName;
	private String paramId;
	/**
	 * In the field and option delete paths this is either a single numeric id or a comma-separated
	 * list of ids.
	 */
	private String entityReference;


	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}


	public String getResourceId() {
		return resourceId;
	}


	public void setApiId(String apiId) {
		this.apiId = apiId;
	}


	public String getApiId() {
		return apiId;
	}


	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}


	public String getFieldId() {
		return fieldId;
	}


	public void setOptionId(String optionId) {
		this.optionId = optionId;
	}


	public String getOptionId() {
		return optionId;
	}

	
	public void setScopeId(String scopeId) {
		this.scopeId = scopeId;
	}


	public String getScopeId() {
		return scopeId;
	}


	public void setActionId(String actionId) {
		this.actionId = actionId;
	}


	public String getActionId() {
		return actionId;
	}


	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}


	public String getResponseCode() {
		return responseCode;
	}


	public void setConnectorLinkName(String connectorLinkName) {
		this.connectorLinkName = connectorLinkName;
	}


	public String getConnectorLinkName() {
		return connectorLinkName;
	}


	public void setParamId(String paramId) {
		// String.valueOf turns a null argument into the text "null", so this field is never null,
		// but parsing it as a long then throws NumberFormatException.
		this.paramId = String.valueOf(paramId);
	}


	public String getParamId() {
		return paramId;
	}


	public String getEntityReference() {
		return entityReference;
	}


	public void setEntityReference(String entityReference) {
		this.entityReference = entityReference;
	}
}
