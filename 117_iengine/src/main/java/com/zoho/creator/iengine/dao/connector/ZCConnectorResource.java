/*
 * Abstract resource exposed by a connector. Subclasses supply its metadata, static and dynamic
 * fields, APIs, actions and identifier field. Both JSON views here are derived from the
 * ResourceInfo returned by getResource, which is fetched again on every call.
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

    private Long                    resourceId;
    private String                  resourceLinkName;

    /**
     * Each constructor stores just one identifier, and the other field stays null.
     */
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

    public abstract JSONObject getResourceFieldWithProperties(String fieldLinkName);

    public abstract JSONArray getResourceFields(List<String> fieldType, JSONObject properties);

    public abstract JSONArray getResourceFieldsJson();

    public abstract List<ResourceFieldInfo> getResourceFieldsForIntegField();

    public abstract JSONArray getDynamicResourceFieldsJson();

    public abstract JSONArray getResourceApisJson();

    public abstract JSONArray getResourceActions();

    public abstract ZCIntegServiceAction getAction(ApiExecutor.ExecutionType type);

    public abstract ResourceFieldInfo getIdentifierField();

    /**
     * Delegates entirely to getResource, so a null ResourceInfo throws NullPointerException here.
     */
    @Override
    public JSONObject getBasicJSON() {

        return getResource().getBasicJSON();
    }

    /**
     * Wraps the same basic resource JSON under a single "resource" key, giving {"resource":
     * {...}}; fields, APIs and actions are not included.
     */
    @Override
    public JSONObject getCompleteJSON() {

        JSONObject resource = new JSONObject();
        resource.put("resource", getResource().getBasicJSON());
        return resource;
    }
}
