/*
 * Defines an abstract connector resource that keeps the id or link name it was built from.
 * Subclasses supply its fields, APIs, actions and config params. Both JSON views come from the
 * ResourceInfo that getResource returns.
 */
package com.zoho.creator.iengine.dao.connector;

import com.zoho.creator.iengine.dao.JSONSerializable;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import com.zoho.creator.iengine.dto.connector.ResourceInfo;
import com.zoho.creator.iengine.executor.ApiExecutor;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ZCConnectorResource implements JSONSerializable {
	/**
	 * Each constructor sets only one of these two fields. They are private with no getters here,
	 * so subclasses answer getResourceId and getLinkName through their own overrides.
	 */
	private Long resourceId;
	private String resourceLinkName;

	public ZCConnectorResource(Long resourceId) {
		this.resourceId = resourceId;
	}
	

	public ZCConnectorResource(String resourceLinkName) {
		this.resourceLinkName = resourceLinkName;
	}

	public abstract String getLinkName();
	
	public abstract String getApiLinkName();

	public abstract String getDescription();

	public abstract String getDisplayName();
	
	public abstract Long getResourceId();
	
	public abstract List<ResourceFieldInfo> getResourceFields();

	public abstract List<ResourceFieldInfo> getDynamicResourceFields();

	public abstract List<ApiInfo> getResourceApis();
	
	public abstract List<ServiceActionInfo> getActions();
	
	public abstract ResourceInfo getResource();
	
	public abstract ResourceFieldInfo getResourceField(Long fieldId);

	public abstract ResourceFieldInfo getResourceField(String fieldLinkName);

	public abstract ResourceFieldInfo getResourceFieldForApiLinkName(String apiLinkName);

	public abstract JSONObject getResourceFieldWithProperties(String fieldLinkName);
	
	public abstract JSONArray getResourceFields(List<String> options, JSONObject params);

	public abstract JSONArray getResourceFieldsJson();

	public abstract ZCConnectorApi getDynamicFieldApi();

	public abstract List<ResourceFieldInfo> getResourceFieldsForIntegField();

	public abstract JSONArray getResourceFieldsJsonForIntegField();

	public abstract JSONArray getDynamicResourceFieldsJson();

	public abstract JSONArray getResourceApisJson();

	public abstract JSONArray getResourceActions();
	
	public abstract ZCIntegServiceAction getAction(ApiExecutor.ExecutionType executionType);
	
	public abstract ResourceFieldInfo getIdentifierField();
	
	public abstract JSONArray getConfigParams();

	public abstract JSONArray getResourceConfigParams();

	/**
	 * Takes a single ResourceVisibility flag, such as FORM_CREATION, and not a combined mask.
	 */
	public abstract boolean isSupported(ZCConnector.ResourceVisibility resourceVisibility);

	public abstract boolean isDynamic();

	public abstract boolean hasConfigParams();

	@Override
	public JSONObject getBasicJSON() {
		// Delegates to getResource, so a null ResourceInfo would throw NullPointerException here.
		return getResource().getBasicJSON();
	}

	@Override
	public JSONObject getCompleteJSON() {
		// Wraps the same basic JSON under a resource key, giving {"resource": {...}}, without
		// adding fields or APIs.
		JSONObject resource = new JSONObject();
		resource.put("resource", this.getResource().getBasicJSON());
		return resource;
	}
}
