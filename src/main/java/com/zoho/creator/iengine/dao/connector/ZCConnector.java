/*
 * Defines an abstract connector version on top of the integration service. It holds the coded
 * enums that stored numbers and strings map to, and two reflective factories that pick the
 * built-in or user implementation by provision type. A subclass must supply the long list of
 * abstract accessors. The concrete methods build results from those accessors: getJSON builds the
 * API view, exportConnector the full export, and exportConnectorNewFlow reuses that export and
 * overwrites four of its keys. getJSON, getBasicJSONForApiMobile and exportConnector catch any
 * exception, log it and return whatever was put before the failure.
 */
package com.zoho.creator.iengine.dao.connector;

import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.permission.ActionBasedPermission;
import com.zoho.creator.iengine.dao.service.permission.ScopeBasedPermission;
import com.zoho.creator.iengine.dao.service.permission.ZCIntegServicePermission;
import com.zoho.creator.iengine.dto.connector.ApiParamInfo;
import com.zoho.creator.iengine.dto.connector.ResourceInfo;
import com.zoho.creator.iengine.dto.service.ConnectorParameter;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.Predicate;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ZCConnector extends ZCIntegService {

    private static Logger logger = Logger.getLogger(ZCConnector.class.getName());

    /**
     * Each constructor sets only one of these two fields, and the other stays null, so a subclass
     * can tell whether it was built from a version id or a link name.
     */
    protected String linkName;
    protected Long versionId;

    /**
     * The display names are the same strings getJSON writes as connector_type: custom for PRIVATE
     * provisioning, built_in for everything else.
     */
    public enum ConnectorType{

        BUILT_IN(1,"built_in"),
        CUSTOM(2,"custom");

        private int type;
        private String displayName;

        public int getValue(){
            return type;
        }
        public String getDisplayName(){
            return displayName;
        }
        ConnectorType(int type,String displayName){
            this.type = type;
            this.displayName = displayName;
        }
        /**
         * Matches on the display name, not the number. An unknown string returns null rather than
         * throwing, and so does a null string, because equals(null) is false. The Integer-keyed
         * lookups in the other enums throw instead.
         */
        public static ConnectorType fromValue(String typeString) {
            for (ConnectorType type : values()) {
                if (type.getDisplayName().equals(typeString)) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * There are two lookups, one by name and one by number. Both return null when nothing matches.
     */
    public enum ParamType{

        GLOBAL(1,"global"),
        LOCAL(2,"local");

        private int type;
        private String displayName;

        public int getValue(){
            return type;
        }
        public String getDisplayName(){
            return displayName;
        }
        ParamType(int type,String displayName){
            this.type = type;
            this.displayName = displayName;
        }
        public static ParamType fromValue(String typeString) {
            for (ParamType type : values()) {
                if (type.getDisplayName().equals(typeString)) {
                    return type;
                }
            }
            return null;
        }

        /**
         * For example, fromValue(2) gives LOCAL and fromValue(5) gives null.
         */
        public static ParamType fromValue(int value) {
            for (ParamType type : values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * Starts empty. getPermissions turns the empty case into null, and getJSON checks for that
     * null before it reads permission groups.
     */
    protected Optional<ZCIntegServicePermission> servicePermissions = Optional.empty();

    /**
     * Reads the held field only, unlike getPermissionInstance, which picks action or scope
     * permissions from getHasActions and getIsScoped.
     */
    public ZCIntegServicePermission getPermissions(){
        if(servicePermissions.isPresent()){
            return servicePermissions.get();
        }
        return null;
    }

    /**
     * exportConnector writes the number as deployment_type.
     */
    public enum DeploymentType {

        CLOUD("cloud", 1),
        ON_PREMISE("on_premise", 2),
        HYBRID("hybrid", 3);

        private String type;
        private Integer value;
        public String getType() {
            return this.type;
        }
        public Integer getValue() {
            return this.value;
        }
        DeploymentType(String type, Integer value) {
            this.type = type;
            this.value = value;

        }

        /**
         * A null argument gives null. Any number without a constant throws; for example, 4 throws
         * IllegalArgumentException.
         */
        public static DeploymentType fromValue(Integer value) {
            if (value == null) {
                return null;
            }
            for (DeploymentType type : values()) {
                // Compares unboxed ints, because == between two Integer objects would compare
                // references.
                if (type.getValue().intValue() == value.intValue()) {
                    return type;
                }
            }
            throw new IllegalArgumentException( "Invalid Deployment type : " + value);
        }
    }

    /**
     * The codes are sparse (0 to 4, then 10 to 13), and exportConnector writes getValue as status.
     * Here HARD_DEPRECATION is 3 and SOFT_DEPRECATION is 4, which is the reverse order of
     * DeprecationType.
     */
    public enum Status {
        NOT_YET_APPROVED(0),
        APPROVED(1),
        EVALUATION(2),
        HARD_DEPRECATION(3),
        SOFT_DEPRECATION(4),
        DRAFT(10),
        REQUEST_FOR_APPROVAL(11),
        REQUEST_FOR_PUBLISH(12),
        BETA_APPROVED(13);

        private int value;

        public int getValue() {
            return this.value;
        }

        Status(int value) {
            this.value = value;
        }

        public static Status fromValue(Integer value) {
            if (value == null) {
                return null;
            }
            for (Status status : values()) {
                // The Integer argument is unboxed, so this compares numbers. An unknown code such
                // as 5 falls through to the exception.
                if (status.getValue() == value) {
                    return status;
                }
            }
            throw new IllegalArgumentException("Invalid Service Status : " + value);
        }
    }

    /**
     * exportConnector writes the number as type. fromValue(15) throws, because only 10, 20 and 30
     * exist.
     */
    public enum VersionType {
        BETA(10),
        STANDARD(20),
        PREMIUM(30);

        private int value;

        public int getValue() {
            return this.value;
        }

        VersionType(int value) {
            this.value = value;
        }

        public static VersionType fromValue(Integer value) {
            if (value == null) {
                return null;
            }
            for (VersionType type : values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            throw new IllegalArgumentException("Invalid Service type : " + value);
        }
    }

    /**
     * exportConnector writes the number as execution_mode.
     */
    public enum ExecutionMode {
        TASKSERVICE(0),
        APPSERVICE(1);

        private int executionMode;
        ExecutionMode(int type) {
            executionMode = type;
        }

        public int getValue() {
            return executionMode;
        }

        /**
         * Null gives null, and 0 or 1 give a mode. Any other number throws
         * IllegalArgumentException.
         */
        public static ExecutionMode fromValue(Integer executionMode) {
            {
                if (executionMode == null) {
                    return null;
                }
                for (ExecutionMode mode: values()) {
                    if (mode.getValue() == executionMode) {
                        return mode;
                    }
                }
                throw new IllegalArgumentException("Invalid Execution Mode : " + executionMode);
            }
        }
    }

    public enum OAuthConfigType {
        AUTHENTICATION_META(1),
        ACCESS_META(2),
        REQUEST_PARAMS(3);

        private int value;

        public int getValue() {
            return this.value;
        }

        OAuthConfigType(int value) {
            this.value = value;
        }

        public static OAuthConfigType fromValue(Integer value) {
            if (value == null) {
                return null;
            }
            for (OAuthConfigType type : values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            throw new IllegalArgumentException( "Invalid OAuthConfigType : " + value);
        }
    }

    /**
     * The codes of the legal documents a connector version can carry.
     */
    public enum DocumentType{
        PRIVACY_POLICY(1),
        TERMS_AND_CONDITION(2);

        private int value;

        public int getValue() {
            return this.value;
        }
        DocumentType(int value) {
            this.value = value;

        }
        public static DocumentType fromValue(Integer value) {
            if (value == null) {
                return null;
            }
            for (DocumentType type : values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            throw new IllegalArgumentException( "Invalid DocumentType : " + value);
        }
    }

    /**
     * The values are distinct powers of two, so several can be combined into one mask. fromValue
     * only maps a single flag: fromValue(3), which is 1 and 2 combined, throws.
     */
    public enum ResourceVisibility{

        CONNECTION_CREATION(1),
        ACTION_CREATION(2),
        SETUP(4),
        FORM_CREATION(8),
        REPORT_CREATION(16),
        FIELD_CREATION(32);


        private int value;

        public int getValue() {
            return this.value;
        }

        ResourceVisibility(int value) {
            this.value = value;
        }

        public static ResourceVisibility fromValue(Integer value) {
            if (value == null) {
                return null;
            }
            for (ResourceVisibility type : values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            throw new IllegalArgumentException("Resource Visibility type : " + value);
        }

    }

    /**
     * Soft is 0 and hard is 1 here, which is not the numbering Status uses for the same two
     * states.
     */
    public enum DeprecationType {
        SOFT_DEPRECATION(0),
        HARD_DEPRECATION(1);

        private int value;

        public int getValue() {
            return this.value;
        }

        DeprecationType(int value) {
            this.value = value;
        }

        public static DeprecationType fromValue(Integer value) {
            if (value == null) {
                return null;
            }
            for (DeprecationType type : values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            throw new IllegalArgumentException("Invalid DeprecationType : " + value);
        }
    }


    /**
     * The provision type goes to the inherited setter first. linkName stays null.
     */
    public ZCConnector(Long versionId, ProvisionType provisionType) throws Exception {
        this.setProvisionType(provisionType);
        this.versionId = versionId;
    }
    
    /**
     * versionId stays null. The link name is the only identifier this instance starts with.
     */
    public ZCConnector(String linkName, ProvisionType provisionType) throws Exception {
        this.setProvisionType(provisionType);
        this.linkName = linkName;
    }

    /**
     * Loads the implementation class by name, so this class holds no compile-time reference to it.
     * PUBLIC builds ZCPublicConnector and PRIVATE builds ZCUserConnector, each through its
     * one-argument Long constructor. Any other provision type returns null. A missing class or
     * constructor, or a constructor that throws, surfaces as an exception to the caller.
     */
    public static ZCConnector getInstance(ProvisionType type, Long versionId) throws Exception {
        ZCConnector connector;
        switch (type) {
            case PUBLIC:
                connector = (ZCConnector)Class.forName("com.zoho.creator.ipaas.dao.builtin.connector.ZCPublicConnector").getConstructor(Long.class).newInstance(versionId);
                break;
            case PRIVATE:
                connector = (ZCConnector)Class.forName("com.zoho.creator.ipaas.dao.custom.connector.ZCUserConnector").getConstructor(Long.class).newInstance(versionId);
                break;
            default:
                return null;
        }
        return connector;
    }

    /**
     * Same choice as the id-based factory, but each class is built through its one-argument String
     * constructor, with the version link name.
     */
    public static ZCConnector getInstance(ProvisionType type, String versionLinkName) throws Exception {
        ZCConnector connector;
        switch (type) {
            case PUBLIC:
                connector = (ZCConnector)Class.forName("com.zoho.creator.ipaas.dao.builtin.connector.ZCPublicConnector").getConstructor(String.class).newInstance(versionLinkName);
                break;
            case PRIVATE:
                connector = (ZCConnector)Class.forName("com.zoho.creator.ipaas.dao.custom.connector.ZCUserConnector").getConstructor(String.class).newInstance(versionLinkName);
                break;
            default:
                return null;
        }
        return connector;
    }

    public abstract ZCConnectorResource getResourceInstance(Long resourceId);

    public abstract ZCConnectorResource getResourceInstance(String resourceLinkName);

    public abstract ZCConnectorApi getAPIInstance(Long apiId);

    public abstract ZCConnectorApi getAPIInstance(String apiLinkName);

    public abstract ZCIntegServiceAction getActionInstance(Long actionId);

    public abstract ZCIntegServiceAction getActionInstance(String actionLinkName);

    public abstract List<ApiParamInfo> getGlobalParams();

    public abstract JSONObject getGlobalParamReference(Long paramId);

    public abstract JSONArray getGlobalParamsJson();

    public abstract List<ResourceInfo> getResources();

    public abstract boolean isEnabled();

    public abstract JSONArray getScopes();

    public abstract JSONArray getResourcesJson();

    public abstract JSONArray getStaticResourcesJson(int resourceType);

    public abstract JSONArray getApisJson();

    public abstract JSONObject getAuthDetailsForExport(boolean excludeParametersValue);

    /**
     * Passes a null filter to getAuthParams. The boolean overload further down is a separate
     * abstract method, and exportConnectorNewFlow uses that one.
     */
    public JSONArray getAuthParamsForExport() throws Exception {
        return getAuthParams(null);
    }

    public abstract JSONArray getResourcesForExport();

    /**
     * exportConnector uses these no-argument export variants, and they just reuse the plain JSON
     * getters.
     */
    public JSONArray getGlobalParamForExport() {
        return getGlobalParamsJson();
    }

    public JSONArray getApisForExport() {
        return getApisJson();
    }

    public abstract ScopeBasedPermission getScopePermissions();
    
    public abstract ActionBasedPermission getActionPermissions();

    public abstract ZCConnectorResource getResourceForApiLinkName(String apiLinkName, boolean isTriggerRun);

    public abstract ZCConnectorApi getDynamicResourceApi();

    public abstract ZCConnectorResource getDynamicResource();

    /**
     * The connector's "date_format" global param, null when it has none.
     */
    public String getDefaultDateFormat() {
        return getGlobalParamValue("date_format");
    }

    public abstract JSONArray getSiblingConnectors();

    public abstract DeploymentType getDeploymentType();

    public abstract boolean isInternalService();

    public abstract boolean isHiddenService();

    public abstract VersionType getType();

    public abstract Status getStatus();

    public abstract String getLinkName();

    public abstract Long getVersionId();

    public abstract AuthType.AuthTypeVariant getAuthentication();

    public abstract String getApiLinkName();

    public abstract String getVersionName();

    public abstract boolean getIsScoped();

    public abstract boolean getHasActions();
    
    public abstract boolean getIsDataSource();
    
    public abstract ExecutionMode getExecutionMode();

    public abstract boolean isProxied();

    public abstract boolean isDefault();

    public abstract ZCConnectorApi getTestApi();

    /**
     * Returns false whenever isProxied is false, without asking for the proxy link name. Putting
     * the constant first in equals also copes with a null link name.
     */
    public boolean isFlowProxied() {
        return isProxied() && Connections.SystemService.ZOHOFLOW.getServiceLinkName().equals(getProxyServiceLinkName());
    }

    public boolean isCheckoutProxied() {
        return isProxied() && Connections.SystemService.ZOHOCHECKOUT.getServiceLinkName().equals(getProxyServiceLinkName());
    }

    public abstract String getProxyServiceLinkName();

    public abstract String getConnectionName();

    public abstract JSONObject getProxyService(boolean isBasicInfo) throws Exception;

    public abstract List<IntegrationContext.ContextVariant> getContexts() throws Exception;

    public abstract JSONArray getContextsForExport();

    public abstract JSONObject getDeprecationInfoForExport() throws Exception;

    public abstract JSONArray getCategoriesForExport();

    public abstract List<ServiceCategory> getCategories() throws Exception;

    public abstract List<ServiceAuthParam> getAuthParamList(Predicate filter) throws Exception;

    public abstract JSONArray getAuthParams(Predicate filter) throws Exception;

    public abstract JSONArray getParamOptions(Long paramId) throws Exception;

    public abstract JSONObject getAuthMeta() throws Exception;

    public abstract JSONArray getResourceInfo() throws Exception;

    public abstract ServiceAuthParam getAuthParam(Long authParamId) throws Exception;

    /**
     * The action permissions of a connector granting by actions, the scope permissions of one
     * granting by scopes, else null.
     */
    public ZCIntegServicePermission getPermissionInstance() throws Exception {
        // getPermissionType always returns one of its three constants and never null, so this
        // switch cannot fail on a null. NONE goes to the default branch.
        switch (getPermissionType()) {
            case ACTIONS:
                return getActionPermissions();
            case SCOPES:
                return getScopePermissions();
            default:
                return null;
        }
    }

    public abstract Long getCreatedDateTime() throws Exception;

    public abstract Long getModifiedDateTime() throws Exception;

    public abstract Long getCreatedUser() throws Exception;

    public abstract Long getModfiedUser() throws Exception;

    public abstract JSONObject getOAuthConfig() throws Exception;

    public abstract String getDynamicOAuthConfig(String tokenKey) throws Exception;

    public abstract boolean isDeprecated();

    public abstract boolean isHardDeprecated();

    public abstract DeprecationType getDeprecationType();

    public abstract String getDeprecationTime();

    public abstract String getDeprecationTimeForFormat(String dateFormat);

    public abstract boolean hasReplacementConnector();

    public abstract Long getReplacementConnector();

    public abstract JSONArray getDocuments();

    /**
     * Sends the connector id as a string and the category as the single getCategory id. It loads
     * the parent service again by provision type and service id to read its connectors object into
     * versions. Any exception, such as one from a null version id at toString, is logged, and the
     * partly filled object is returned.
     */
    @Deprecated
    public JSONObject getBasicJSONForApiMobile(){
        JSONObject serviceJson = new JSONObject();
        try {
            serviceJson.put("link_name",this.getLinkName());
            serviceJson.put("connector_id",this.getVersionId().toString());
            serviceJson.put("display_name",this.getDisplayName());
            serviceJson.put("logo_url",this.getLogoUrl());
            serviceJson.put("is_deprecated",this.isDeprecated());
            serviceJson.put("category",(getCategory() != null)?getCategory().getCategoryId():null);
            ZCIntegService zcIntegService=ZCIntegService.getInstance(this.getProvisionType(),this.getServiceId());
            if(zcIntegService!= null && zcIntegService.getBasicJSONForApi() != null){
                // getJSONObject throws when the service JSON has no connectors object. The catch
                // then ends the method, and versions is left out.
                JSONObject versionJson =zcIntegService.getBasicJSONForApi().getJSONObject("connectors");
                serviceJson.put("versions",versionJson);
            }
        } catch (Exception e) {
            // Logs only the message, not the stack trace. The caller still receives a non-null
            // object.
            logger.log(Level.SEVERE, "SERVICE_INFO TO JSON CONVERSION ::: {0} ", e.getMessage());
        }
        return serviceJson;
    }

    @Override
    public JSONObject getJSON(){
        return getJSON(null);
    }

    /**
     * options selects extra sections: authparam, permissions and connectionName. Any non-empty
     * list also adds is_proxied and, for a proxied connector, the basic proxy info. For example,
     * ["permissions"] on an unproxied connector adds is_proxied false, plus permission_type and
     * permissions only if grouped permissions exist.
     */
    public JSONObject getJSON(List<String> options){
        JSONObject serviceJson = new JSONObject();
        try {
            // org.json's put with a null value removes the key, so auth_type is absent when there
            // is no authentication.
            serviceJson.put("auth_type",this.getAuthentication()!=null?this.getAuthentication().getValue():null);
            serviceJson.put("link_name",this.getLinkName());
            serviceJson.put("display_name",this.getDisplayName());
            serviceJson.put("logo",this.getLogoUrl());
            serviceJson.put("is_deprecated",this.isDeprecated());
            // getCategoryArray returns null for no categories, so category is then left out of the
            // JSON.
            serviceJson.put("category",this.getCategoryArray(this.getCategories()));
            // These literals equal the ConnectorType display names.
            serviceJson.put("connector_type",(ProvisionType.PRIVATE == this.getProvisionType()) ? "custom" : "built_in");
            ZCIntegService zcIntegService=ZCIntegService.getInstance(this.getProvisionType(),this.getServiceId());
            if(zcIntegService!= null && zcIntegService.getBasicJSONForApi() != null){
                JSONObject versionJson =zcIntegService.getBasicJSONForApi().getJSONObject("connectors");
                serviceJson.put("versions",versionJson);
            }
            // A null or empty list skips every optional key, is_proxied included.
            if(options != null && options.size() > 0) {
                if (options.contains("authparam")) {
                    serviceJson.put("authparam",getAuthParams(null));
                }
                if(options.contains("permissions")){
                    ZCIntegServicePermission permission = getPermissions();
                    if(permission != null) {
                        ZCIntegServicePermission.PermissionType ePermissionType = permission.getPermissionType();
                        // Uses the permission object's own PermissionType, not the enum in this
                        // class. NONE maps to null, and then neither permission key is written.
                        Integer permissionType = ( ePermissionType != ZCIntegServicePermission.PermissionType.NONE)
                                ? ePermissionType.getValue() : null;
                        // Both keys also need at least one grouped permission. An empty group list
                        // writes nothing.
                        if (permissionType != null && permission.getGroupedPermissions().length() > 0) {
                            serviceJson.put("permission_type", permissionType);
                            serviceJson.put("permissions", permission.getGroupedPermissions());
                        }
                    }
                }

                if (options.contains("connectionName")) {
                    serviceJson.put("connection_name", this.getConnectionName());
                }

                // Written for any non-empty options list, whatever it contains.
                boolean isProxied = isProxied();
                serviceJson.put("is_proxied", isProxied);

                if (isProxied) {
                    // true asks for the basic proxy info, while exportConnector passes false for
                    // the full info.
                    serviceJson.put("proxy_service", this.getProxyService(true));
                }
            }
            // Sits outside the options block, so every result that gets this far has has_test_api.
            serviceJson.put("has_test_api", this.getTestApi() != null);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "SERVICE_INFO TO JSON CONVERSION ::: {0} ", e.getMessage());
        }
        return serviceJson;
    }

    /**
     * Collects the category names and sorts them in natural order. For example, Sales and CRM come
     * back as [CRM, Sales]. A null or empty list gives null.
     */
    public Object[] getCategoryArray(List<ServiceCategory> categories) {
        if(categories!=null && categories.size()>0) {
            List categoryList = new ArrayList<>();
            categories.forEach(category -> categoryList.add(category.getName()));
            Collections.sort(categoryList);
            return categoryList.toArray();
        }
        return null;
    }

    /**
     * Builds the full connector export key by key. getStatus, getType, getDeploymentType and
     * getExecutionMode are dereferenced directly, so a null from any of them throws. The catch
     * then logs the stack trace and returns only the keys put before that point, so the order of
     * the puts decides what survives a failure.
     */
    public JSONObject exportConnector() {
        JSONObject connectorJson = new JSONObject();
        try {
            connectorJson.put("display_name", this.getDisplayName());
            connectorJson.put("link_name", this.getLinkName());
            connectorJson.put("api_link_name", this.getApiLinkName());
            connectorJson.put("description",this.getDescription());
            connectorJson.put("connector_name",this.getVersionName());
            connectorJson.put("is_hidden", this.isHiddenService());
            connectorJson.put("status", this.getStatus().getValue());
            connectorJson.put("type", this.getType().getValue());
            connectorJson.put("deployment_type", this.getDeploymentType().getValue());
            connectorJson.put("execution_mode",this.getExecutionMode().getValue());
            connectorJson.put("is_scoped",this.getIsScoped());
            connectorJson.put("has_actions",this.getHasActions());
            connectorJson.put("is_proxied",this.isProxied());
            connectorJson.put("is_datasource", this.getIsDataSource());
            connectorJson.put("logo", this.getLogoUrl());
            connectorJson.put("category",getCategoriesForExport());
            connectorJson.put("is_internal",this.isInternalService());
            connectorJson.put("is_default", this.isDefault());
            if(this.isProxied()) {
                // false requests the full proxy service info, not the basic form getJSON uses.
                connectorJson.put("proxy_service",this.getProxyService(false));
            }
            connectorJson.put("auth_details", getAuthDetailsForExport(false));
            connectorJson.put("authparam", getAuthParamsForExport());
            connectorJson.put("scope", getScopes());
            connectorJson.put("resource", getResourcesForExport());
            connectorJson.put("global_param", getGlobalParamForExport());
            connectorJson.put("api", getApisForExport());
            connectorJson.put("context", getContextsForExport());
            connectorJson.put("deprecation", getDeprecationInfoForExport());
            connectorJson.put("document", this.getDocuments());

            // test_api holds just the test API's link name, and the key is present only when a
            // test API exists.
            ZCConnectorApi testApi = getTestApi();
            if (testApi != null) {
                connectorJson.put("test_api", testApi.getApiLinkName());
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occured", e);
        }

        return connectorJson;
    }

    public abstract JSONArray getGlobalParamForExport(boolean excludeStaticValue);

    public abstract JSONArray getApisForExport(boolean basedOnNewFlow);

    public abstract JSONArray getAuthParamsForExport(boolean excludeParamValue);

    /**
     * The connector file of a connector archive: as exportConnector, without the values of the
     * auth details, auth params and static params (the archive's properties hold them) and
     * without the API scripts (its scripts file holds them).
     */
    public JSONObject exportConnectorNewFlow() {
        // put replaces the values exportConnector wrote for these four keys, and every other key
        // is left as is. None of the overwriting calls are inside a try, so a runtime exception
        // from them reaches the caller, unlike in exportConnector.
        JSONObject connectorJson = exportConnector();
        connectorJson.put("auth_details", getAuthDetailsForExport(true));
        connectorJson.put("authparam", getAuthParamsForExport(true));
        connectorJson.put("global_param", getGlobalParamForExport(true));
        connectorJson.put("api", getApisForExport(true));
        return connectorJson;
    }

    /**
     * How a connection gets its permissions: by the connector's actions, or by its scopes.
     * The numbers are the stored permission type codes.
     */
    public enum PermissionType {
        NONE(0), ACTIONS(2), SCOPES(3);

        private int value;

        PermissionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Where the OAuth client of a connection comes from: none, the connector's own client, or a
     * client the user configures (plainly or with advanced parameters).
     */
    public enum ConfigurationType {
        NONE(0), BUILT_IN(1), CUSTOM(2), CUSTOM_ADVANCED(3);

        private int value;

        ConfigurationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Actions win: a connector that has actions and is scoped grants by actions.
     */
    public PermissionType getPermissionType() {
        // For example, actions and scopes gives ACTIONS, scopes only gives SCOPES, and neither
        // gives NONE.
        if (getHasActions()) {
            return PermissionType.ACTIONS;
        } else if (getIsScoped()) {
            return PermissionType.SCOPES;
        }
        return PermissionType.NONE;
    }

    /**
     * The API JSON with the connector's auth params and permissions.
     */
    public JSONObject getCompleteJSONForApi() {
        // Because the list is non-empty, the result also gets is_proxied and, for a proxied
        // connector, the basic proxy service info.
        return getJSON(java.util.Arrays.asList("authparam", "permissions"));
    }

    public boolean isPlatformAIProxied() {
        return isProxied() && Connections.SystemService.PLATFORM_AI.getServiceLinkName().equals(getProxyServiceLinkName());
    }

    /**
     * The resource a data source module stands on: the resource of that link name, else the one
     * holding the API of that link name.
     */
    public ZCConnectorResource getResourceForDatasource(String moduleLinkName, boolean isTriggerRun) {
        ZCConnectorResource resource = getResourceInstance(moduleLinkName);
        // isTriggerRun only reaches the fallback lookup by API link name.
        return (resource != null) ? resource : getResourceForApiLinkName(moduleLinkName, isTriggerRun);
    }

    /**
     * Every auth param of the connector, custom config params included.
     */
    public List<ServiceAuthParam> getCompleteAuthParams() throws Exception {
        return getCompleteParamList(null);
    }

    /**
     * The auth param of that link name as a connector parameter (link name, API link name and
     * location), or null when the connector has none.
     */
    public ConnectorParameter getAuthParam(String linkName) throws Exception {
        // Linear scan where the first matching link name wins. linkName is the receiver of equals,
        // so a null argument throws NullPointerException. Each match yields a new
        // ConnectorParameter.
        for (ServiceAuthParam authParam : getCompleteAuthParams()) {
            if (linkName.equals(authParam.getLinkName())) {
                ConnectorParameter connectorParam = new ConnectorParameter();
                connectorParam.setLinkName(authParam.getLinkName());
                connectorParam.setApiLinkName(authParam.getApiLinkName());
                connectorParam.setParamType(authParam.getParamType());
                return connectorParam;
            }
        }
        return null;
    }

    /**
     * The search operators a connector's fields may allow (the codes of the search criteria
     * operators), each with its bit in a field type's allowed-operators mask.
     */
    public enum FieldOperators {
        EQUALS(1, "equals"), STARTS_WITH(2, "starts_with"), LIKE(3, "like"), IN(4, "in");

        private int operator;
        private String name;

        FieldOperators(int operator, String name) {
            this.operator = operator;
            this.name = name;
        }

        public int getOperator() {
            return operator;
        }

        /**
         * Code n maps to bit n-1: EQUALS gives 1, STARTS_WITH 2, LIKE 4 and IN 8. A mask allowing
         * EQUALS and IN is therefore 9.
         */
        public long getBitValue() {
            return 1L << (operator - 1);
        }

        /**
         * Unlike the Integer lookups above, this takes a primitive int and has no null case. Codes
         * outside 1 to 4, such as 0 or 5, throw.
         */
        public static FieldOperators fromCode(int operator) {
            for (FieldOperators fieldOperator : values()) {
                if (fieldOperator.operator == operator) {
                    return fieldOperator;
                }
            }
            throw new IllegalArgumentException("No field operator found for the given value : " + operator);
        }

        /**
         * Each operator's code and name.
         */
        public static JSONArray getAllFieldOperators() {
            JSONArray fieldOperators = new JSONArray();
            for (FieldOperators fieldOperator : values()) {
                fieldOperators.put(new JSONObject().put("operator", fieldOperator.operator).put("name", fieldOperator.name));
            }
            return fieldOperators;
        }
    }

    /**
     * The allowed operators stored for this version's field types: field_type and
     * allowed_operators (codes) each.
     */
    public abstract JSONArray getFieldOperators() throws Exception;

    public abstract int getConfigurationType();

    public abstract String getServiceDelugeName();

    public abstract String getConnectorDelugeName();

    public abstract ZCIntegServiceAction getActionInstanceForDelugeName(String delugeName);

    public abstract String getLogoValue();

    public abstract String getTokenPrefix();

    public abstract String getGlobalParamValue(String linkName);

    public abstract List<ServiceAuthParam> getCompleteParamList(Predicate predicate) throws Exception;

    public abstract List<ServiceAuthParam> getCustomConfigParamList() throws Exception;

    public abstract JSONArray getCustomConfigParams() throws Exception;

    /**
     * The custom configuration param of that id, or null when the connector has none.
     */
    public ServiceAuthParam getCustomConfigurationParam(Long paramId) throws Exception {
        // The first param whose id matches is returned. paramId is the receiver of equals, so a
        // null id throws NullPointerException.
        for (ServiceAuthParam configParam : getCustomConfigParamList()) {
            if (paramId.equals(configParam.getParamId())) {
                return configParam;
            }
        }
        return null;
    }
}
