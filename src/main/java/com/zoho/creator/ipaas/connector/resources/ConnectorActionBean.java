/*
 * Holds the identifiers of a connector admin request (resource, API, field, option, scope, action,
 * parameter, link name, entity reference, connector type and response code) as plain strings, each
 * with a getter and setter. It extends AdminAction and adds no logic of its own, so a field stays
 * null until its setter is called and callers must parse numeric values such as ids themselves.
 */
package com.zoho.creator.ipaas.connector.resources;

import com.zoho.creator.ipaas.builtin.admintool.AdminAction;

import java.util.logging.Logger;

public class ConnectorActionBean extends AdminAction
{
	protected static Logger logger = Logger.getLogger(ConnectorActionBean.class.getName());

	private String resourceId;
	private String apiId;
	private String fieldId;
	private String optionId;
	private String scopeId;
	private String actionId;
	private String responseCode;
	private String connectorLinkName;
	private String paramId;
	private String entityReference;
	private String connectorType;

	public void setResourceId(String resourceId)
	{
		this.resourceId = resourceId;
	}

	public String getResourceId()
	{
		return resourceId;
	}

	public void setApiId(String apiId)
	{
		this.apiId = apiId;
	}

	public String getApiId()
	{
		return apiId;
	}

	public void setFieldId(String fieldId)
	{
		this.fieldId = fieldId;
	}

	public String getFieldId()
	{
		return fieldId;
	}

	public void setOptionId(String optionId)
	{
		this.optionId = optionId;
	}

	public String getOptionId()
	{
		return optionId;
	}

	public void setScopeId(String scopeId)
	{
		this.scopeId = scopeId;
	}

	public String getScopeId()
	{
		return scopeId;
	}

	public void setActionId(String actionId)
	{
		this.actionId = actionId;
	}

	public String getActionId()
	{
		return actionId;
	}

	public void setResponseCode(String responseCode)
	{
		this.responseCode = responseCode;
	}

	public String getResponseCode()
	{
		return responseCode;
	}

	public void setConnectorLinkName(String connectorLinkName)
	{
		this.connectorLinkName = connectorLinkName;
	}

	public String getConnectorLinkName()
	{
		return connectorLinkName;
	}

	/**
	 * String.valueOf turns a null argument into the text "null", so once this setter runs
	 * getParamId never returns null, unlike the other getters.
	 */
	public void setParamId(String paramId)
	{
		this.paramId = String.valueOf(paramId);
	}

	public String getParamId()
	{
		return paramId;
	}

	public String getEntityReference()
	{
		return entityReference;
	}

	public void setEntityReference(String entityReference)
	{
		this.entityReference = entityReference;
	}

	public String getConnectorType()
	{
		return connectorType;
	}

	public void setConnectorType(String connectorType)
	{
		this.connectorType = connectorType;
	}
}
