/*
 * Describes an integration connector version and dispatches to its concrete kind: the static
 * getInstance factories load the public or user connector class by name and build it from a
 * version id or link name. Subclasses supply resources, APIs, actions, scopes, permissions and the
 * export pieces. exportConnector combines inherited service-version metadata with those pieces
 * into one JSON object. Failures during export are logged and swallowed, so callers always get a
 * JSON object back, possibly only partly filled.
 */
package com.zoho.creator.iengine.dao.connector;

import com.zoho.creator.iengine.dao.JSONSerializable;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dao.service.permission.ActionBasedPermission;
import com.zoho.creator.iengine.dao.service.permission.ScopeBasedPermission;
import com.zoho.creator.iengine.dto.connector.ResourceInfo;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * This class holds operations that can be done on integ connector and have to be implemented differently for user
 * connectors and built-in connectors
 */
public abstract class ZCConnector extends ZCIntegServiceVersion implements JSONSerializable {
    private static Logger logger = Logger.getLogger(ZCConnector.class.getName());

    /**
     * Connector type built_in(integ builtin) and custom(user created)
     * 
     *
     */
    public enum ConnectorType {
        BUILT_IN(1, "built_in"), CUSTOM(2, "custom");

        private int type;
        private String displayName;

        public int getValue() { 

            return type; 
        }

        public String getDisplayName() {

            return displayName;
        }

        ConnectorType(int type, String displayName) {
            this.type = type;
            this.displayName = displayName;
        }

        /**
         * Matches on the display text, not the number, and is case-sensitive: "custom" gives
         * CUSTOM, while "Custom", "2" or null give null because equals never succeeds for them.
         */
        public static ConnectorType fromValue(String typeString) {
            for(ConnectorType connectorType : ConnectorType.values()) {
                if(connectorType.getDisplayName().equals(typeString)) {
                    return connectorType;
                }
            }
            return null;
        }
    }

    /**
     * Passes both arguments to the superclass, then sets the inherited versionId field itself; the
     * linkName field is not assigned here.
     */
    public ZCConnector(Long versionId, ZCIntegService.ProvisionType provisionType) throws Exception {

        super(versionId, provisionType);
        this.versionId = versionId;
    }

    /**
     * Link-name counterpart of the id constructor; versionId is not assigned here.
     */
    public ZCConnector(String linkName, ZCIntegService.ProvisionType provisionType) throws Exception {

        super(linkName, provisionType);
        this.linkName = linkName;
    }

    /**
     * Loads the implementation class by name at run time and calls its public constructor that
     * takes exactly one Long, so that class must declare one. For example, PUBLIC with 42 builds
     * the public connector class from 42, PRIVATE builds the user connector class, and any other
     * provision type returns null. A null type throws NullPointerException at the switch.
     * Reflection failures propagate to the caller: a missing class, no such constructor, or a
     * constructor that throws, which arrives wrapped in InvocationTargetException.
     */
    public static ZCConnector getInstance(ZCIntegService.ProvisionType type, Long versionId) throws Exception {
        ZCConnector connector = null;
        switch(type) {
            case PUBLIC:
                connector = (ZCConnector)Class.forName("com.zoho.creator.ipaas.dao.builtin.connector.ZCPublicConnector").getConstructor(Long.class).newInstance(versionId);
                break;
            case PRIVATE:
                connector = (ZCConnector)Class.forName("com.zoho.creator.ipaas.dao.custom.connector.ZCUserConnector").getConstructor(Long.class).newInstance(versionId);
                break;
            default:

                break;
        }
        return connector;
    }

    /**
     * Same dispatch as the Long overload, but selects each class's single-String constructor and
     * passes the link name; unmatched provision types also yield null.
     */
    public static ZCConnector getInstance(ZCIntegService.ProvisionType type, String versionLinkName) throws Exception {
        ZCConnector connector = null;
        switch(type) {
            case PUBLIC:
                connector = (ZCConnector)Class.forName("com.zoho.creator.ipaas.dao.builtin.connector.ZCPublicConnector").getConstructor(String.class).newInstance(versionLinkName);
                break;
            case PRIVATE:
                connector = (ZCConnector)Class.forName("com.zoho.creator.ipaas.dao.custom.connector.ZCUserConnector").getConstructor(String.class).newInstance(versionLinkName);
                break;
            default:
                break;
        }

        return connector;
    }

    public abstract ZCConnectorResource getResourceInstance(Long resourceId);

    public abstract ZCConnectorResource getResourceInstance(String resourceLinkName);

    public abstract ZCConnectorApi getAPIInstance(Long apiId);

    public abstract ZCConnectorApi getAPIInstance(String apiLinkName);

    public abstract ZCIntegServiceAction getActionInstance(Long actionId);

    public abstract ZCIntegServiceAction getActionInstance(String actionLinkName);

    /**
     * Optional: exportConnector writes a test_api entry only when this returns non-null.
     */
    public abstract ZCConnectorApi getTestApi();

    public abstract List<ResourceInfo> getResources();

    public abstract boolean isEnabled();

    public abstract JSONArray getScopes();

    public abstract JSONArray getResourcesJson();

    public abstract JSONArray getStaticResourcesJson();

    public abstract JSONArray getApisJson();

    /**
     * These export hooks and getScopes are called in a fixed order by exportConnector; an
     * exception from any of them ends the export early.
     */
    public abstract JSONObject getAuthDetailsForExport();

    public abstract JSONArray getAuthParamsForExport();

    public abstract JSONArray getResourcesForExport();

    public abstract JSONArray getApisForExport();

    public abstract JSONArray getContextsForExport();

    public abstract ScopeBasedPermission getScopePermissions();

    public abstract ActionBasedPermission getActionPermissions();

    public abstract ZCConnectorResource getResourceForDatasource(String datasourceId, boolean isDatasourceMeta);

    public abstract ZCConnectorApi getDynamicResourceApi();

    public abstract ZCConnectorApi getDynamicFieldApi();

    public abstract ZCConnectorResource getDynamicResource();

    /**
     * Builds the export JSON key by key in a fixed order, reading inherited metadata first and the
     * subclass export pieces after. Enum-typed properties are stored as their numeric values, and
     * org.json drops any key whose value is null.
     */
    public JSONObject exportConnector() {
        JSONObject connectorJson = new JSONObject();
        try {
            connectorJson.put("display_name", getDisplayName());
            connectorJson.put("link_name", getLinkName());
            connectorJson.put("api_link_name", getApiLinkName());
            connectorJson.put("description", getDescription());
            connectorJson.put("connector_name", getVersionName());
            connectorJson.put("is_hidden", isHiddenService());
            connectorJson.put("status", getStatus().getValue());
            connectorJson.put("type", getType().getValue());
            connectorJson.put("deployment_type", getDeploymentType().getValue());
            connectorJson.put("execution_mode", getExecutionMode().getValue());
            connectorJson.put("is_scoped", getIsScoped());
            connectorJson.put("has_actions", getHasActions());
            connectorJson.put("is_proxied", isProxied());
            connectorJson.put("is_datasource", getIsDataSource());
            connectorJson.put("logo", getLogoUrl());
            // Only the first category is exported; an empty category list throws here, and the
            // catch then returns the object holding just the keys written so far.
            connectorJson.put("category", getCategories().get(0).getCategoryId());
            connectorJson.put("is_internal", isInternalService());
            connectorJson.put("is_default", isDefault());
            // proxy_service appears only for proxied connectors, so readers of the export must
            // treat it as optional.
            if(isProxied()) {
                connectorJson.put("proxy_service", getProxyService(false));
            }
            connectorJson.put("auth_details", getAuthDetailsForExport());
            connectorJson.put("authparam", getAuthParamsForExport());
            connectorJson.put("scope", getScopes());
            connectorJson.put("resource", getResourcesForExport());
            connectorJson.put("api", getApisForExport());
            connectorJson.put("context", getContextsForExport());
            ZCConnectorApi testApi = getTestApi();
            if(testApi != null) {
                // The test API is exported by reference only, as its display name and link name,
                // not its full definition.
                JSONObject testApiJson = new JSONObject();
                testApiJson.put("display_name", testApi.getDisplayName());
                testApiJson.put("link_name", testApi.getApiLinkName());
                connectorJson.put("test_api", testApiJson);
            }
        }
        catch(Exception e) {
            logger.log(Level.SEVERE, "Exception occured", e);
        }
        return connectorJson;
    }
}
