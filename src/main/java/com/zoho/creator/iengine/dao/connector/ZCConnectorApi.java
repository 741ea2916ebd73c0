/*
 * Abstract API of a connector. Subclasses report its URL, HTTP method, content and body type,
 * parameters grouped by ParamType, mapped fields, scopes and action, plus pre- and post-process
 * scripts looked up by ScriptContext and response code. getCompleteJSON combines the ApiInfo basic
 * JSON with the non-URL parameters. When the API is bound to an action, it also adds that action,
 * the action's resource and the API fields.
 */
package com.zoho.creator.iengine.dao.connector;

import com.zoho.creator.iengine.dao.JSONSerializable;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.iengine.dto.connector.ApiParamInfo;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * Abstract class containing the methods common to built-in connector and user-connector
 * 
 */
public abstract class ZCConnectorApi implements JSONSerializable {
    /**
     * Where a parameter is placed in the HTTP request; fromValue matches on the integer key.
     */
    public enum ParamType {
        HEADER(1), QUERY_PARAM(2), REQUEST_BODY(3), URL_PATH(4);

        private int key;

        public int getKey() {

            return key;
        }

        ParamType(int key) {
            this.key = key;
        }

        /**
         * Linear search on the key; values outside 1 to 4, such as 0, return null rather than
         * throwing.
         */
        public static ParamType fromValue(int value) {
            for(ParamType property : ParamType.values()) {
                if(property.getKey() == value) {
                    return property;
                }
            }
            return null;
        }
    }

    /**
     * Where an API transformer script runs; the key selects the stored script for that context.
     */
    public enum ScriptContext {
        DATASOURCE(1), DELUGE(2);

        private int contextValue;

        public int getContextValue() {
            return contextValue;
        }

        ScriptContext(int contextValue) {
            this.contextValue = contextValue;
        }

        /**
         * Same lookup for script contexts: 1 gives DATASOURCE, 2 gives DELUGE, and anything else
         * gives null.
         */
        public static ScriptContext fromValue(int value) {
            for (ScriptContext context : ScriptContext.values()) {
                if (context.getContextValue() == value) {
                    return context;
                }
            }
            return null;
        }
    }

    /**
     * Neither constructor stores its argument; the identifier is available only through subclass
     * getters such as getApiId and getApiLinkName.
     */
    public ZCConnectorApi(Long apiId) {}

    public ZCConnectorApi(String apiLinkName) {}

    public abstract String getApiLinkName();

    public abstract String getDisplayName();

    public abstract Long getApiId();

    public abstract String getApiUrl();

    public abstract boolean isPublicApi();

    public abstract boolean isProxyEnabled();

    public abstract HttpClientFactory.HttpMethod getApiType();

    public abstract HttpClientFactory.ContentType getApiContentType();

    public abstract HttpClientFactory.BodyType getBodyType();

    public abstract ApiInfo getApiInfo();

    public abstract List<ResourceFieldInfo> getApiFields();

    public abstract List<ResourceFieldInfo> getUnmappedFields();

    public abstract JSONArray getApiFieldsJson();

    public abstract JSONObject getApiPaginationJson();

    public abstract List<ServiceScopeInfo> getApiScopes();

    public abstract JSONArray getApiScopesJson();

    public abstract ResourceFieldInfo getApiField(Long zuid);

    public abstract ResourceFieldInfo getApiField(String linkName);

    public abstract List<ApiParamInfo> getApiParams();

    public abstract List<ApiParamInfo> getNonUrlApiParams();

    public abstract JSONArray getNonUrlApiParamsJson();

    public abstract List<ApiParamInfo> getDynamicApiParams();

    public abstract List<ApiParamInfo> getApiParams(ParamType paramType);

    public abstract List<ApiParamInfo> getDynamicApiParams(ParamType paramType);

    public abstract ApiParamInfo getApiParam(Long zuid);

    public abstract boolean hasDynamicParams();

    public abstract ZCIntegServiceAction getActionInstance();

    public abstract String getPreProcessScript();

    public abstract String getPostProcessScript(int index);

    public abstract String getPreProcessScript(ScriptContext context) throws Exception;

    public abstract String getPostProcessScript(ScriptContext context, int responseCode) throws Exception;

    /**
     * The response codes with a post-process script in that context, comma-separated; null when
     * none.
     */
    public abstract String getPostProcessResponseCodes(ScriptContext context) throws Exception;

    public abstract boolean hasAction();

    @Override
    public JSONObject getBasicJSON() {

        return getApiInfo().getBasicJSON();
    }

    /**
     * Adds keys directly to the object getBasicJSON returns, starting with the non-URL parameters.
     */
    @Override
    public JSONObject getCompleteJSON() {

        JSONObject apiJson = getBasicJSON();
        apiJson.put("param", getNonUrlApiParamsJson());
        ZCIntegServiceAction actionInstance = getActionInstance();
        // Without an action, only the basic API JSON and params are returned. With one, the
        // resource comes from the action, not from this API. getResourceInstance must not return
        // null, or a NullPointerException escapes, since nothing here catches it.
        if(actionInstance != null) {
            apiJson.put("action", actionInstance.getBasicJSON());
            apiJson.put("resource", actionInstance.getResourceInstance().getBasicJSON());
            apiJson.put("field", getApiFieldsJson());
        }

        return apiJson;
    }

}
