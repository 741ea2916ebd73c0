/*
 * Presents a privately provisioned, user-defined connector through the ZCConnector contract,
 * reading everything from a UserConnectorMeta that the constructors load by id or link name after
 * the base class is set up with the PRIVATE provision type. Auth data takes two routes: auth param
 * entities become ServiceAuthParam objects, with their choice lists built by getParamOptions,
 * while the stored OAuth configuration and its dynamic child rows are merged with client
 * credentials from ConnectorUtil into JSON by getAuthMeta and getOAuthConfig. getJSON adds stage,
 * approval readiness, status and audit fields to the base JSON. Many overrides return fixed values
 * or null, so callers working through the base type must expect null.
 */
package com.zoho.creator.ipaas.dao.custom.connector;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.User_Connector_Auth_Param;
import com.zoho.creator.entitymodel.appcreator.User_Connector_Dynamic_OAuth_Configuration;
import com.zoho.creator.entitymodel.appcreator.User_Connector_Logo;
import com.zoho.creator.entitymodel.appcreator.User_Connector_OAuth_Configuration;
import com.zoho.creator.entitymodel.appcreator.User_Connector_Param_Option;
import com.zoho.creator.entitymodel.appcreator.User_Connector_Scope;
import com.zoho.creator.iengine.client.IEClientInfo;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.ConnectorStage;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.constants.OAuthConfigConstants;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorApi;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.permission.ActionBasedPermission;
import com.zoho.creator.iengine.dao.service.permission.ScopeBasedPermission;
import com.zoho.creator.iengine.dto.connector.ApiParamInfo;
import com.zoho.creator.iengine.dto.connector.ResourceInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.dao.custom.connector.permission.ZCUserConnectorScopePermission;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.ipaas.util.Util;
import com.zoho.creator.metaobject.ipaas.custom.connector.UserConnectorMeta;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.Predicate;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most lookups of APIs, actions, resources, global params, categories and versions return null
 * here; only the members that read the user connector meta return stored data.
 */
public class ZCUserConnector extends ZCConnector {

    private static final Logger logger = Logger.getLogger(ZCUserConnector.class.getName());

    /**
     * Stored status codes map to names as 0 disabled, 1 enabled and 2 system disabled; isEnabled
     * and getJSON treat only ENABLED as on.
     */
    public static enum ConnectorStatus {

        DISABLED(0),
        ENABLED(1),
        SYSTEM_DISABLED(2);
        private Integer value;

        public Integer getValue() {
            return value;
        }

        private ConnectorStatus(Integer value) {
            this.value = value;
        }

        /**
         * A null input gives null, and an integer with no matching constant throws
         * IllegalArgumentException; for example 2 gives SYSTEM_DISABLED and 5 throws.
         */
        public static ConnectorStatus fromValue(Integer value) {
            if (value == null) {
                return null;
            }
            for (ConnectorStatus connStatus : ConnectorStatus.values()) {
                // The Integer from getValue() is unboxed to compare against the int, so the match
                // is numeric and not by object identity.
                if (connStatus.getValue() == value.intValue()) {
                    return connStatus;
                }
            }
            throw new IllegalArgumentException("Invalid ConnectionStatus: " + value);
        }
    }

    /**
     * Assigned only in the constructors and read by nearly every getter, so changes to the stored
     * connector after construction are not seen by this instance.
     */
    private UserConnectorMeta userConnector;

    /**
     * The base constructor runs before the meta lookup; if the lookup yields null, getters that
     * dereference the meta throw NullPointerException, except getScopes, which checks for null,
     * and getIsScoped and getLogoUrl, which catch the exception.
     */
    public ZCUserConnector(Long userConnectorId) throws Exception {
        super(userConnectorId, ZCIntegService.ProvisionType.PRIVATE);
        logger.log(Level.INFO, "#ZCUserConnector :: userConnectorId :: {0}", userConnectorId);
        this.userConnector = Util.getUserMetaInstance().getUserConnector(userConnectorId);
    }

    /**
     * Same as the id constructor, but both the base class and the meta lookup are keyed by link
     * name.
     */
    public ZCUserConnector(String userConnectorLinkName) throws Exception {
        super(userConnectorLinkName, ZCIntegService.ProvisionType.PRIVATE);
        logger.log(Level.INFO, "#ZCUserConnector :: userConnectorLinkName :: {0}", userConnectorLinkName);
        this.userConnector = Util.getUserMetaInstance().getUserConnector(userConnectorLinkName);
    }

    /**
     * Both API lookups, by id and by link name, return null.
     */
    @Override
    public ZCConnectorApi getAPIInstance(Long apiId) {
        return null;
    }

    @Override
    public ZCConnectorApi getAPIInstance(String apiLinkName) {
        return null;
    }

    /**
     * Action lookups by id, link name or deluge name all return null, as does
     * getActionPermissions.
     */
    @Override
    public ZCIntegServiceAction getActionInstance(Long actionId) {
        return null;
    }

    @Override
    public ZCIntegServiceAction getActionInstance(String actionLinkName) {
        return null;
    }

    public ZCIntegServiceAction getActionInstanceForDelugeName(String delugeName) {
        return null;
    }

    @Override
    public ActionBasedPermission getActionPermissions() {
        return null;
    }

    /**
     * The export builders for global params, APIs, auth details, auth params and contexts all
     * return null instead of an empty array or object.
     */
    public JSONArray getGlobalParamForExport(boolean excludeStaticValue) {
        return null;
    }

    public JSONArray getApisForExport(boolean excludeApiScripts) {
        return null;
    }

    @Override
    public JSONArray getApisJson() {
        return null;
    }

    @Override
    public JSONObject getAuthDetailsForExport(boolean excludeParametersValue) {
        return null;
    }

    public JSONArray getAuthParamsForExport(boolean excludeParamValue) {
        return null;
    }

    @Override
    public JSONArray getContextsForExport() {
        return null;
    }

    /**
     * Every resource lookup and resource listing here returns null.
     */
    @Override
    public ZCConnectorResource getResourceForApiLinkName(String apiLinkName, boolean isDynamic) {
        return null;
    }

    @Override
    public ZCConnectorResource getResourceInstance(Long resourceId) {
        return null;
    }

    @Override
    public ZCConnectorResource getResourceInstance(String resourceLinkName) {
        return null;
    }

    public List<ResourceInfo> getResources() {
        return null;
    }

    public JSONArray getResourcesForExport() {
        return null;
    }

    @Override
    public JSONArray getResourcesJson() {
        return null;
    }

    /**
     * A new permission object is built on each call from this connector and its meta; any failure
     * is rethrown as an unchecked IllegalStateException with the cause attached, since the
     * overridden signature declares no checked exception.
     */
    @Override
    public ScopeBasedPermission getScopePermissions() {
        try {
            return new ZCUserConnectorScopePermission(this, userConnector);
        } catch (Exception e) {
            throw new IllegalStateException("Unable to build the scope permissions of the connector", e);
        }
    }

    /**
     * Each scope entity becomes an object with display_name, scope_id as a string, and value. A
     * null meta gives an empty array, and an exception partway through is logged, so the returned
     * array keeps only the scopes added before the failure.
     */
    @Override
    public JSONArray getScopes() {
        JSONArray scopes = new JSONArray();
        if (userConnector != null) {
            try {
                Iterator<User_Connector_Scope> scopeItr = userConnector.getScopeEntities();
                while (scopeItr.hasNext()) {
                    JSONObject scope = new JSONObject();
                    User_Connector_Scope scopeEntity = scopeItr.next();
                    scope.put("display_name", scopeEntity.getDisplayName());
                    scope.put("scope_id", scopeEntity.getScopeId().toString());
                    scope.put("value", scopeEntity.getValue());
                    scopes.put(scope);
                }
            } catch (Exception exception) {
                logger.log(Level.SEVERE, "Exception occured", exception);
            }
        }
        return scopes;
    }

    @Override
    public ZCConnectorApi getTestApi() {
        return null;
    }

    @Override
    public List<ApiParamInfo> getGlobalParams() {
        return null;
    }

    @Override
    public JSONArray getGlobalParamsJson() {
        return null;
    }

    @Override
    public String getApiLinkName() {
        return null;
    }

    /**
     * Returns an empty object when no OAuth configuration is stored; otherwise it returns
     * requestParams, authenticationMeta and accessMeta. The meta is dereferenced without a null
     * check.
     */
    @Override
    public JSONObject getAuthMeta() throws Exception {

        JSONObject authMeta = new JSONObject();
        JSONObject authenticationMeta = new JSONObject();
        JSONObject accessMeta = new JSONObject();
        JSONObject requestParams = new JSONObject();

        User_Connector_OAuth_Configuration oAuthConfig = userConnector.getOAuthConfigurationEntity();

        if (oAuthConfig != null) {
            // Dynamic rows are the configuration's child entities of that table, looked up through
            // the CONNECTOR_ID column; a null iterator is treated like no rows.
            Iterator<User_Connector_Dynamic_OAuth_Configuration> dynamicOAuthConfigItr = oAuthConfig.getChildEntities("User_Connector_Dynamic_OAuth_Configuration", new String[]{"CONNECTOR_ID"});
            if (dynamicOAuthConfigItr != null && dynamicOAuthConfigItr.hasNext()) {
                while (dynamicOAuthConfigItr.hasNext()) {
                    User_Connector_Dynamic_OAuth_Configuration dynamicOAuthConfig = dynamicOAuthConfigItr.next();
                    ZCConnector.OAuthConfigType oAuthConfigType = ZCConnector.OAuthConfigType.fromValue(dynamicOAuthConfig.getType());
                    // Rows are sorted by their type column: REQUEST_PARAMS rows go into
                    // requestParams and ACCESS_META rows into accessMeta, each keyed by the row's
                    // api link name, and rows of any other type are skipped.
                    switch (oAuthConfigType) {
                        case REQUEST_PARAMS:
                            requestParams.put(dynamicOAuthConfig.getApiLinkName(), dynamicOAuthConfig.getValue());
                            break;
                        case ACCESS_META:
                            String configApiLinkName = dynamicOAuthConfig.getApiLinkName();
                            // A row whose link name equals the CALLBACK_URL constant value is
                            // stored under "callbackUrl"; for example an ACCESS_META row for the
                            // callback URL with value v becomes {"callbackUrl": v}.
                            configApiLinkName = OAuthConfigConstants.Advanced.CALLBACK_URL.getValue().equals(dynamicOAuthConfig.getApiLinkName()) ? "callbackUrl" : configApiLinkName;
                            accessMeta.put(configApiLinkName, dynamicOAuthConfig.getValue());
                            break;
                    }
                }
            }

            // Client id and secret are looked up by connector id through ConnectorUtil and are not
            // read from the configuration entity.
            authenticationMeta.put("clientId", ConnectorUtil.getConnectorClientId(userConnector.getUserConnectorEntity().getConnectorId()));
            authenticationMeta.put("clientSecret", ConnectorUtil.getConnectorClientSecret(userConnector.getUserConnectorEntity().getConnectorId()));

            // The four URL keys are written after the dynamic rows, so a dynamic ACCESS_META row
            // with the same key, such as "authorizeUrl", is overwritten by the stored column
            // value.
            accessMeta.put("authorizeUrl", oAuthConfig.getAuthorizeUrl());
            accessMeta.put("accessTokenUrl", oAuthConfig.getAccessTokenUrl());
            accessMeta.put("refreshTokenUrl", oAuthConfig.getRefreshTokenUrl());
            accessMeta.put("revokeTokenUrl", oAuthConfig.getRevokeTokenUrl());

            authMeta.put("requestParams", requestParams);
            authMeta.put("authenticationMeta", authenticationMeta);
            authMeta.put("accessMeta", accessMeta);
        }
        return authMeta;
    }

    @Override
    public ServiceAuthParam getAuthParam(Long paramId) throws Exception {
        return null;
    }

    /**
     * Converts the stored authentication type code into a variant; isConnectorReadyForApproval
     * casts this result to AuthType.External.
     */
    @Override
    public AuthType.AuthTypeVariant getAuthentication() {
        return AuthType.fromValue(userConnector.getUserConnectorEntity().getAuthenticationType());
    }

    @Override
    public List<ZCIntegService.ServiceCategory> getCategories() throws Exception {
        return null;
    }

    @Override
    public List<IntegrationContext.ContextVariant> getContexts() throws Exception {
        return null;
    }

    /**
     * Fixed to CLOUD, as getExecutionMode is fixed to TASKSERVICE, with no meta read.
     */
    @Override
    public DeploymentType getDeploymentType() {
        return DeploymentType.CLOUD;
    }

    @Override
    public List<ServiceAuthParam> getCompleteParamList(Predicate predicate) throws Exception {
        return null;
    }

    /**
     * A null predicate selects all auth params; any other predicate is cast to BeanPredicate, so a
     * different Predicate type throws ClassCastException. Each entity becomes a ServiceAuthParam
     * carrying its initial value, a null data type stays null, and the options come from
     * getParamOptions, which gives null when the param has none.
     */
    @Override
    public List<ServiceAuthParam> getAuthParamList(Predicate predicate) throws Exception {
        List<ServiceAuthParam> paramList = new ArrayList<>();
        Iterator<User_Connector_Auth_Param> authParamItr;
        if (predicate == null) {
            authParamItr = userConnector.getAuthParamEntities();
        } else {
            authParamItr = userConnector.getAuthParamEntities((BeanPredicate) predicate);
        }
        while (authParamItr.hasNext()) {
            User_Connector_Auth_Param authParamEntity = authParamItr.next();
            ServiceAuthParam authParam = new ServiceAuthParam(authParamEntity.getDisplayName(), authParamEntity.getLinkName(), authParamEntity.getInitialValue(), authParamEntity.getParamLocation(), authParamEntity.getIsMandatory(), authParamEntity.getDataType() != null ? ServiceAuthParam.ParamDataType.fromValue(authParamEntity.getDataType()) : null, authParamEntity.getIsVisible(), getParamOptions(authParamEntity.getAuthParamId()));
            authParam.setHelpText(authParamEntity.getHelpText());
            authParam.setIsPrimary(authParamEntity.getIsPrimary());
            authParam.setApiLinkName(authParamEntity.getApiLinkName());
            paramList.add(authParam);
        }
        return paramList;
    }

    @Override
    public List<ServiceAuthParam> getCustomConfigParamList() throws Exception {
        return null;
    }

    public JSONArray getCompleteParams(Predicate predicate) throws Exception {
        return null;
    }

    /**
     * Uses the same selection rules as getAuthParamList but returns JSON. The initial value is
     * passed as null to the constructor and set afterwards with setInitialValue, then each param
     * is serialized through getCompleteJSONForApi.
     */
    @Override
    public JSONArray getAuthParams(Predicate predicate) throws Exception {

        JSONArray displayParamJson = new JSONArray();

        Iterator<User_Connector_Auth_Param> authParamItr;
        if (predicate == null) {
            authParamItr = userConnector.getAuthParamEntities();
        } else {
            authParamItr = userConnector.getAuthParamEntities((BeanPredicate) predicate);
        }
        while (authParamItr.hasNext()) {
            User_Connector_Auth_Param authParamEntity = authParamItr.next();
            ServiceAuthParam authParam = new ServiceAuthParam(authParamEntity.getDisplayName(), authParamEntity.getLinkName(), null, authParamEntity.getParamLocation(), authParamEntity.getIsMandatory(), authParamEntity.getDataType() != null ? ServiceAuthParam.ParamDataType.fromValue(authParamEntity.getDataType()) : null, authParamEntity.getIsVisible(), getParamOptions(authParamEntity.getAuthParamId()));
            authParam.setHelpText(authParamEntity.getHelpText());
            authParam.setIsPrimary(authParamEntity.getIsPrimary());
            authParam.setApiLinkName(authParamEntity.getApiLinkName());
            authParam.setInitialValue(authParamEntity.getInitialValue());
            displayParamJson.put(authParam.getCompleteJSONForApi());
        }
        return displayParamJson;
    }

    /**
     * Field operators are stored for built-in connectors only (FieldOperatorsAction stores them
     * through the public processor): none.
     */
    @Override
    public JSONArray getFieldOperators() throws Exception {
        return new JSONArray();
    }

    @Override
    public JSONArray getCustomConfigParams() throws Exception {
        return null;
    }

    @Override
    public ExecutionMode getExecutionMode() {
        return ExecutionMode.TASKSERVICE;
    }

    /**
     * This connector reports no actions, is not a data source, and is not default, hidden,
     * internal or proxied.
     */
    @Override
    public boolean getHasActions() {
        return false;
    }

    @Override
    public boolean getIsDataSource() {
        return false;
    }

    /**
     * True when at least one scope entity exists. Any exception, including one from a null meta,
     * is logged and gives false.
     */
    @Override
    public boolean getIsScoped() {
        try {
            Iterator<User_Connector_Scope> scopeItr = userConnector.getScopeEntities();
            return scopeItr.hasNext();
        } catch (Exception e) {
            logger.log(Level.SEVERE, "#ZCUserConnector :: Error while fetching getIsScoped :: {0}", e);
        }
        return false;
    }

    @Override
    public String getLinkName() {
        // The link name is the same stored value that getServiceLinkName returns.
        return userConnector.getUserConnectorEntity().getLinkName();
    }

    /**
     * Each option becomes a one-key object mapping its value to its display name; for example
     * value "eu" with display name "Europe" becomes {"eu":"Europe"}. A JSONException on one option
     * is logged and only that option is skipped.
     */
    public JSONArray getParamOptions(Long paramId) throws Exception {
        JSONArray paramArray = new JSONArray();
        Iterator<User_Connector_Param_Option> paramOptionsItr = userConnector.getAuthParamOptionEntities(paramId);
        while (paramOptionsItr.hasNext()) {
            User_Connector_Param_Option paramOption = paramOptionsItr.next();
            try {
                paramArray.put(new JSONObject().put(paramOption.getValue(), paramOption.getDisplayName()));
            } catch (JSONException e) {
                logger.log(Level.SEVERE, e.getMessage());
            }
        }
        // An empty result becomes null instead of an empty array, so the ServiceAuthParam objects
        // built above receive null when a param has no options.
        return (paramArray.length() > 0) ? paramArray : null;
    }

    @Override
    public JSONObject getProxyService(boolean isApiResponse) throws Exception {
        return null;
    }

    @Override
    public String getProxyServiceLinkName() {
        return null;
    }

    @Override
    public Status getStatus() {
        return null;
    }

    /**
     * Converts the stored stage code; getJSON reads getStageInt() from the result, and
     * isConnectorReadyForApproval compares it with DRAFT.
     */
    public ConnectorStage getStage() {
        return ConnectorStage.fromValue(userConnector.getUserConnectorEntity().getStage());
    }

    @Override
    public boolean isEnabled() {
        // Only status 1 counts as enabled, so SYSTEM_DISABLED (2) reads as disabled here too; a
        // null stored status throws NullPointerException on intValue().
        return userConnector.getUserConnectorEntity().getStatus().intValue() == ConnectorStatus.ENABLED.getValue().intValue();
    }

    @Override
    public VersionType getType() {
        return null;
    }

    /**
     * The version id, like getServiceId, is the stored connector id, and the version name is the
     * display name, so this connector exposes a single version.
     */
    @Override
    public Long getVersionId() {
        return userConnector.getUserConnectorEntity().getConnectorId();
    }

    @Override
    public String getVersionName() {
        return userConnector.getUserConnectorEntity().getDisplayName();
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public boolean isHiddenService() {
        return false;
    }

    @Override
    public boolean isInternalService() {
        return false;
    }

    @Override
    public boolean isProxied() {
        return false;
    }

    /**
     * Version, category and deluge-name lookups return null.
     */
    public List<Long> getAllVersionIds() throws Exception {
        return null;
    }

    public JSONObject getAllowedVersionsJson() throws Exception {
        return null;
    }

    @Override
    public ZCIntegService.ServiceCategory getCategory() {
        return null;
    }

    public String getCategoryName() {
        return null;
    }

    public Long getConnectorIdForDelugeName(String delugeName) {
        return null;
    }

    @Override
    public Long getDefaultVersionId() throws Exception {
        return null;
    }

    @Override
    public String getServiceDelugeName() {
        return null;
    }

    @Override
    public String getDescription() {
        return userConnector.getUserConnectorEntity().getDescription();
    }

    @Override
    public String getDisplayName() {
        return userConnector.getUserConnectorEntity().getDisplayName();
    }

    @Override
    public String getLogoValue() {
        return null;
    }

    /**
     * When a logo entity exists, the URL is built from its file reference by
     * ConnectorUtil.getStratusLogoUrl; otherwise the client service's default logo is used. Any
     * failure is logged and gives null.
     */
    @Override
    public String getLogoUrl() {
        try {
            User_Connector_Logo logoEntity = userConnector.getLogoEntity();
            return logoEntity != null ? ConnectorUtil.getStratusLogoUrl(logoEntity.getLogoFileReference()) : IEClientFactory.getInstance().getClientServiceInfo().getDefaultLogo();
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
        }
        return null;
    }

    @Override
    public Long getServiceId() {
        return userConnector.getUserConnectorEntity().getConnectorId();
    }

    @Override
    public String getServiceLinkName() {
        return userConnector.getUserConnectorEntity().getLinkName();
    }

    @Override
    public ZCConnectorResource getDynamicResource() {
        return null;
    }

    @Override
    public ZCConnectorApi getDynamicResourceApi() {
        return null;
    }

    @Override
    public JSONArray getStaticResourcesJson(int visibility) {
        return null;
    }

    /**
     * The audit getters return raw stored values; getJSON turns the times into date strings and
     * the user ids into full names.
     */
    @Override
    public Long getCreatedDateTime() throws Exception {
        return userConnector.getUserConnectorEntity().getCreatedDatetime();
    }

    @Override
    public Long getCreatedUser() throws Exception {
        return userConnector.getUserConnectorEntity().getCreatedBy();
    }

    @Override
    public Long getModfiedUser() throws Exception {
        return userConnector.getUserConnectorEntity().getModifiedBy();
    }

    @Override
    public Long getModifiedDateTime() throws Exception {
        return userConnector.getUserConnectorEntity().getModifiedDatetime();
    }

    /**
     * Starts with the basic keys, client id and secret from ConnectorUtil and the four stored
     * URLs, then sorts the dynamic rows by their api link name. That differs from getAuthMeta,
     * which sorts them by the type column. An empty object is returned when no OAuth configuration
     * exists.
     */
    @Override
    public JSONObject getOAuthConfig() throws Exception {

        JSONObject oauthConfigJson = new JSONObject();
        User_Connector_OAuth_Configuration oAuthConfig = userConnector.getOAuthConfigurationEntity();

        if (oAuthConfig != null) {

            oauthConfigJson.put(OAuthConfigConstants.Basic.CLIENT_ID.getValue(), ConnectorUtil.getConnectorClientId(userConnector.getUserConnectorEntity().getConnectorId()));
            oauthConfigJson.put(OAuthConfigConstants.Basic.CLIENT_SECRET.getValue(), ConnectorUtil.getConnectorClientSecret(userConnector.getUserConnectorEntity().getConnectorId()));
            oauthConfigJson.put(OAuthConfigConstants.Basic.AUTHORIZE_URL.getValue(), oAuthConfig.getAuthorizeUrl());
            oauthConfigJson.put(OAuthConfigConstants.Basic.ACCESS_TOKEN_URL.getValue(), oAuthConfig.getAccessTokenUrl());
            oauthConfigJson.put(OAuthConfigConstants.Basic.REFRESH_TOKEN_URL.getValue(), oAuthConfig.getRefreshTokenUrl());
            oauthConfigJson.put(OAuthConfigConstants.Basic.REVOKE_TOKEN_URL.getValue(), oAuthConfig.getRevokeTokenUrl());

            Iterator<User_Connector_Dynamic_OAuth_Configuration> dynamicOAuthConfigItr = oAuthConfig.getChildEntities("User_Connector_Dynamic_OAuth_Configuration", new String[]{"CONNECTOR_ID"});

            if (dynamicOAuthConfigItr != null && dynamicOAuthConfigItr.hasNext()) {
                // The array is created as soon as any dynamic row exists, so
                // "dynamic_oauth_configuration" is written even when every row was handled as a
                // top-level key or dropped, which leaves it empty.
                JSONArray dynamicConfig = new JSONArray();
                while (dynamicOAuthConfigItr.hasNext()) {
                    User_Connector_Dynamic_OAuth_Configuration dynamicOAuthConfig = dynamicOAuthConfigItr.next();
                    // A row whose link name maps to no constant, or to a non-advanced one, goes
                    // through the else branch into the generic array with its display name, type,
                    // value and api link name.
                    OAuthConfigConstants.OAuthConfig configType = OAuthConfigConstants.fromValue(dynamicOAuthConfig.getApiLinkName());
                    if (configType != null && configType.isAdvanced()) {
                        // The cast to Advanced is done only after the isAdvanced() check.
                        switch ((OAuthConfigConstants.Advanced) configType) {
                            // These five settings are copied as top-level keys named by the
                            // constant's value, and callback URL rows are dropped from this JSON.
                            case BEARER_NAME:
                            case SCOPE_DELIMITER:
                            case STATE:
                            case GRANT_TYPE:
                            case CLIENT_AUTHENTICATION:
                                oauthConfigJson.put(configType.getValue(), dynamicOAuthConfig.getValue());
                                break;
                            case CALLBACK_URL:
                                break;
                            case EXPIRY_TIME:
                                // The stored expiry is divided by 1000 with integer division, for
                                // example "3600000" becomes 3600 and "1500" becomes 1; a
                                // non-numeric value throws NumberFormatException out of the
                                // method.
                                oauthConfigJson.put(configType.getValue(), (Integer.parseInt(dynamicOAuthConfig.getValue()) / 1000));
                                break;
                            // Advanced constants not listed above are kept in the generic array in
                            // the same four-field shape as unrecognized rows.
                            default:
                                JSONObject dynamicOauthConfig = new JSONObject();
                                dynamicOauthConfig.put("display_name", dynamicOAuthConfig.getDisplayName());
                                dynamicOauthConfig.put("type", dynamicOAuthConfig.getType());
                                dynamicOauthConfig.put("value", dynamicOAuthConfig.getValue());
                                dynamicOauthConfig.put("api_link_name", dynamicOAuthConfig.getApiLinkName());
                                dynamicConfig.put(dynamicOauthConfig);
                        }
                    } else {
                        JSONObject dynamicOauthConfig = new JSONObject();
                        dynamicOauthConfig.put("display_name", dynamicOAuthConfig.getDisplayName());
                        dynamicOauthConfig.put("type", dynamicOAuthConfig.getType());
                        dynamicOauthConfig.put("value", dynamicOAuthConfig.getValue());
                        dynamicOauthConfig.put("api_link_name", dynamicOAuthConfig.getApiLinkName());
                        dynamicConfig.put(dynamicOauthConfig);
                    }
                }
                oauthConfigJson.put("dynamic_oauth_configuration", dynamicConfig);
            }
        }
        return oauthConfigJson;
    }

    /**
     * Looks at the first auth param whose api link name is "Authorization" and uses its initial
     * value as the prefix when it is non-empty; a null or empty value, or no such param, gives
     * "Bearer".
     */
    @Override
    public String getTokenPrefix() {

        BeanPredicate predicate = User_Connector_Auth_Param.apiLinkNameEqual("Authorization");
        Iterator<User_Connector_Auth_Param> authParamsIter = userConnector.getAuthParamEntities(predicate);
        if (authParamsIter.hasNext()) {
            User_Connector_Auth_Param authParamEntity = authParamsIter.next();
            return authParamEntity.getInitialValue() != null && StringUtils.isNotEmpty(authParamEntity.getInitialValue()) ? authParamEntity.getInitialValue() : "Bearer";
        }
        return "Bearer";
    }

    /**
     * Returns the value of the first dynamic row whose link name maps to an advanced constant
     * whose value equals advConfigType. With duplicate rows the first one in iteration order wins,
     * and null is returned when there is no OAuth configuration or no match.
     */
    public String getDynamicOAuthConfig(String advConfigType) throws Exception {

        User_Connector_OAuth_Configuration oAuthConfig = userConnector.getOAuthConfigurationEntity();

        if (oAuthConfig != null) {
            Iterator<User_Connector_Dynamic_OAuth_Configuration> dynamicOAuthConfigItr = oAuthConfig.getChildEntities("User_Connector_Dynamic_OAuth_Configuration", new String[]{"CONNECTOR_ID"});
            if (dynamicOAuthConfigItr != null && dynamicOAuthConfigItr.hasNext()) {
                while (dynamicOAuthConfigItr.hasNext()) {
                    User_Connector_Dynamic_OAuth_Configuration dynamicOAuthConfig = dynamicOAuthConfigItr.next();
                    OAuthConfigConstants.OAuthConfig configType = OAuthConfigConstants.fromValue(dynamicOAuthConfig.getApiLinkName());
                    if (configType != null && configType.isAdvanced() && (configType != null && configType.getValue().equals(advConfigType))) {
                        return dynamicOAuthConfig.getValue();
                    }
                }
            }
        }
        return null;
    }

    @Override
    public JSONArray getResourceInfo() throws Exception {
        return null;
    }

    /**
     * Unlike isEnabled, this gives null for a null stored status and throws
     * IllegalArgumentException for an unknown code.
     */
    public ConnectorStatus getConnectorStatus() {
        return ConnectorStatus.fromValue(userConnector.getUserConnectorEntity().getStatus());
    }

    /**
     * Only a DRAFT connector can be ready, and authentication variants without a case here also
     * fall through to false.
     */
    public boolean isConnectorReadyForApproval() {
        if (getStage() == ConnectorStage.DRAFT) {
            // The cast requires an AuthType.External variant; any other variant type throws
            // ClassCastException.
            AuthType.External authTypeVariant = (AuthType.External) getAuthentication();
            Iterator<User_Connector_Auth_Param> authParamsIter = userConnector.getAuthParamEntities();
            switch (authTypeVariant) {
                // Both flags are set from params named "username" and "password" that have
                // non-blank display names; a later duplicate overwrites an earlier result. For
                // example, a username displayed as "User" and a password with a blank display name
                // give false.
                case BASIC_AUTH:
                    boolean hasPassword = false;
                    boolean hasUserName = false;
                    while (authParamsIter.hasNext()) {
                        User_Connector_Auth_Param authParamEntity = authParamsIter.next();
                        String apiLinkName = authParamEntity.getApiLinkName();
                        // A null api link name makes this string switch throw
                        // NullPointerException.
                        switch (apiLinkName) {
                            case "username":
                                hasUserName = StringUtils.isNotBlank(authParamEntity.getDisplayName());
                                break;
                            case "password":
                                hasPassword = StringUtils.isNotBlank(authParamEntity.getDisplayName());
                                break;
                        }
                    }
                    return hasUserName && hasPassword;
                case BEARER_TOKEN:
                case API_KEY:
                    // The iterator has not been advanced in this branch, so this is true when at
                    // least one auth param exists.
                    return authParamsIter.hasNext();
                case OAUTH_2:
                case OAUTH_1:
                    // Both OAuth variants only need a stored configuration entity; its contents
                    // are not checked.
                    return userConnector.getOAuthConfigurationEntity() != null;
                // AWS signature checks initial values, not display names: aws_service_name and
                // aws_region must both have non-blank values.
                case AWS_SIGNATURE:
                    boolean region = false;
                    boolean serviceName = false;

                    while (authParamsIter.hasNext()) {
                        User_Connector_Auth_Param authParamEntity = authParamsIter.next();
                        String apiLinkName = authParamEntity.getApiLinkName();
                        switch (apiLinkName) {
                            case "aws_service_name":
                                serviceName = StringUtils.isNotBlank(authParamEntity.getInitialValue());
                                break;
                            case "aws_region":
                                region = StringUtils.isNotBlank(authParamEntity.getInitialValue());
                                break;
                        }
                    }
                    return serviceName && region;
            }
        }
        return false;
    }

    @Override
    public JSONObject getJSON(List<String> fields) {
        // The extra keys are added only when the base JSON is non-empty. An exception from any
        // addition is logged, and the object is returned with the keys added before the failure.
        JSONObject infoJson = super.getJSON(fields);
        try {
            if (infoJson.length() > 0) {
                IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
                infoJson.put("description", this.getDescription());
                infoJson.put("stage", getStage().getStageInt());
                infoJson.put("mark_for_approval", isConnectorReadyForApproval());
                infoJson.put("is_enabled", (getConnectorStatus() == ConnectorStatus.ENABLED));
                // For audit fields that are null, org.json's put with a null value removes the
                // key, so those keys are absent from the output instead of holding null.
                infoJson.put("created_time", this.getCreatedDateTime() != null ? clientInfo.getDateTime(this.getCreatedDateTime()) : null);
                infoJson.put("modified_time", this.getModifiedDateTime() != null ? clientInfo.getDateTime(this.getModifiedDateTime()) : null);
                infoJson.put("created_by", this.getCreatedUser() != null ? clientInfo.getFullNameFromUserId(this.getCreatedUser()) : null);
                infoJson.put("modified_by", this.getModfiedUser() != null ? clientInfo.getFullNameFromUserId(this.getModfiedUser()) : null);
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "#ZCUserConnector :: Error while processing completeJson in API format :: ", ex);
        }
        return infoJson;
    }

    @Override
    public JSONObject getGlobalParamReference(Long paramId) {
        return null;
    }

    @Override
    public String getGlobalParamValue(String linkName) {
        return null;
    }

    /**
     * The connection name is derived from the display name by ConnectionUtil; any failure is
     * logged and gives null.
     */
    public String getConnectionName() {
        try {
            return ConnectionUtil.getConnectionName(this.getDisplayName());
        } catch (Exception e) {
            logger.log(Level.SEVERE, "#ZCUserConnector :: Error while generating connection name :: ", e);
        }
        return null;
    }

    @Override
    public JSONArray getSiblingConnectors() {
        return null;
    }

    /**
     * No deprecation is ever reported: not deprecated, no type, time or replacement, and not
     * hard-deprecated.
     */
    @Override
    public boolean isDeprecated() {
        return false;
    }

    @Override
    public DeprecationType getDeprecationType() {
        return null;
    }

    @Override
    public String getDeprecationTime() {

        return null;
    }

    @Override
    public String getDeprecationTimeForFormat(String format) {
        return null;
    }

    @Override
    public boolean hasReplacementConnector() {
        return false;
    }

    @Override
    public boolean isHardDeprecated() {
        return false;
    }

    @Override
    public Long getReplacementConnector() {
        return null;
    }

    @Override
    public String getConnectorDelugeName() {
        return null;
    }

    /**
     * The export and document lists for categories and documents return null.
     */
    @Override
    public JSONArray getCategoriesForExport() {
        return null;
    }

    @Override
    public JSONArray getDocuments() {
        return null;
    }

    public JSONObject getDeprecationInfoForExport() throws Exception {
        return null;
    }

    /**
     * Reports the integer value of the BUILT_IN configuration type, not a value read from the
     * meta.
     */
    @Override
    public int getConfigurationType() {
        return ConfigurationType.BUILT_IN.getValue();
    }


}
