/*
 * Static helpers that build JSON views of integration connections, datasources and environments
 * for an application, and that answer permission and authorization questions for the logged-in
 * user. The listing methods walk connection or component references and turn each one into JSON.
 * Connection JSON is then decorated by isAuthOperationEnabled, which asks getUserOperation whether
 * switch and revoke are allowed for each environment's authorization. Permission checks resolve
 * the login user id from the request zuid, then consult account roles, app maintainer status and
 * the allowed or referenced flags on application-connection rows. Date helpers format timestamps
 * with the user's or the application's format and time zone, falling back to a fixed pattern. Many
 * helpers log exceptions and return false or null, so callers get a refusal or an absent value
 * instead of an error.
 */
package com.zoho.creator.ipaas.creatorutil;

import com.adventnet.appcreator.bean.ConnectionBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.UserAPI;
import com.adventnet.iam.UserPreference;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Integ_Service_Module;
import com.zoho.creator.entitymodel.appcreator.Application_Connection;
import com.zoho.creator.entitymodel.appcreator.Connection_Details;
import com.zoho.creator.entitymodel.appcreator.Connector_Configuration;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.iengine.constants.AppComponent;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.ipaas.reference.UserConnectionReferenceUtil;
import com.zoho.creator.ipaas.util.AuthorizationUtil;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.ipaas.util.DatasourceUtil;
import com.zoho.creator.ipaas.util.EnvironmentUtil;
import com.zoho.creator.live.util.LiveAction;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.account.AccountAppsMeta;
import com.zoho.creator.metaobject.account.AccountDatasourceMeta;
import com.zoho.creator.metaobject.integration.connection.ConnectionReferenceMetaImpl;
import com.zoho.creator.metaobject.ipaas.connection.UserConnectionMeta;
import com.zoho.creator.metaobject.ipaas.connection.authorization.ConnectionAuthMetaImpl;
import com.zoho.creator.metaobject.ipaas.connection.connector.ConnectorConfigMeta;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.staticresource.util.StaticResourceUtil;
import com.zoho.workengine.services.config.Function;
import com.zoho.workengine.services.config.FunctionsConfig;
import com.zoho.workengine.services.config.Service;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.validator.routines.UrlValidator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static methods and one logger, with no other state. Methods that read AuthUtil.variables or
 * the current request depend on those being populated before the call.
 */
public class CommonUtil {

    private static final Logger LOGGER = Logger.getLogger(CommonUtil.class.getName());

    /**
     * Turns a set of referencing components into a display array. Workflow-like components are
     * reported as their parent. All functions collapse into one localized placeholder entry, and
     * all custom-event schedules into another. Every other component becomes one entry from
     * ConnectorUtil.getReferenceForApi. Entries are keyed by link name, so two components sharing
     * a link name yield one entry. Placeholder entries come first; map entries follow in HashMap
     * iteration order, not input order.
     */
    public static JSONArray getReferencesForLive(Set<AppComponent> components, Locale locale) throws Exception {
        JSONArray connectionList = new JSONArray();
        Map<String, JSONObject> liveComp = new HashMap<String, JSONObject>();
        // These two flags cap the function placeholder and the custom-event placeholder at one
        // entry each, however many such components the set holds.
        boolean isFunctionPopulated = false;
        boolean isCustomEventPopulated = false;
        Iterator<AppComponent> appComponentItr = components.iterator();
        while (appComponentItr.hasNext()) {
            AppComponent component = appComponentItr.next();
            AppComponent.ComponentType componentType = component.getType();
            switch (componentType) {
                case WORKFLOW:
                case BLUEPRINT:
                case APPROVAL_WORKFLOW:
                case INTEGRATION_FORMFIELD:
                case BATCH_WORKFLOW:
                    // A workflow attached to a parent is listed as that parent, because the
                    // component variable is reassigned before the lookup. For example, three
                    // workflows on the same form produce a single entry keyed by the form's link
                    // name.
                    if (component.getParent() != null) {
                        component = component.getParent();
                        if (!liveComp.containsKey(component.getLinkName())) {
                            JSONObject jsonObject = ConnectorUtil.getReferenceForApi(component);
                            liveComp.put(component.getLinkName(), jsonObject);
                        }
                    } else {
                        // Parentless workflows are looked up by id. Only custom-event workflows
                        // contribute anything, as the single schedule placeholder; other
                        // parentless workflows add no entry.
                        ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(component.getId());
                        if (workflow.isCustomEvent() && !isCustomEventPopulated) {
                            // The bundle locale here comes from the current request, while the
                            // function placeholder below uses the locale argument. display_name,
                            // link_name and type all carry the same localized text.
                            String componentName = PopulationUtil.getMessage(ResourceBundle.getBundle("AppMessageResources",
                                            CreatorIAMUtil.getCurrentRequest().getLocale()), "zc.connection.authorize.references.schedule", null);
                            connectionList.put(new JSONObject().put("display_name", componentName).put("link_name", componentName).put("type", componentName));
                            isCustomEventPopulated = true;
                        }
                    }
                    break;
                case FUNCTION:
                    if (!isFunctionPopulated) {
                        String componentName = PopulationUtil.getMessage(ResourceBundle.getBundle("AppMessageResources",
                                    locale), "zc.connection.authorize.references.function", null);
                        connectionList.put(new JSONObject().put("display_name", componentName).put("link_name", componentName).put("type", componentName));
                        isFunctionPopulated = true;
                    }
                    break;
                case THIRD_PARTY_FORM:
                    // The component is relabelled as FORM before the reference lookup. This
                    // changes the AppComponent object held in the caller's set, not a copy.
                    component.setType(AppComponent.ComponentType.FORM);
                    if (!liveComp.containsKey(component.getLinkName())) {
                        JSONObject jsonObject = ConnectorUtil.getReferenceForApi(component);
                        liveComp.put(component.getLinkName(), jsonObject);
                    }

                    break;
                default:
                    if (!liveComp.containsKey(component.getLinkName())) {
                        JSONObject jsonObject = ConnectorUtil.getReferenceForApi(component);
                        liveComp.put(component.getLinkName(), jsonObject);
                    }
                    break;
            }
        }

        // Component entries are appended only after the loop, so deduplication across the whole
        // set is complete before anything is output.
        for (String componentName : liveComp.keySet()) {
            JSONObject jsonObject = liveComp.get(componentName);
            connectionList.put(jsonObject);
        }
        return connectionList;
    }

    /**
     * Returns the named connection's component-level references within the named app. It returns
     * null when the reference-permission check fails or when the caller is neither super admin nor
     * app maintainer. The ConnectionInfo built here only carries the modifier, connection type and
     * user-access flag into hasConnectionReferencePermission.
     */
    public static JSONArray getLiveComponents(String appLinkName, String connectionLinkName, Locale locale, Long userId) throws Exception {
        Long appId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
        ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
        ConnectionInfo connectionInfo = new ConnectionInfo();
        connectionInfo.setModifiedBy(getLoginUserId());
        connectionInfo.setConnectionType(connection.getType());
        connectionInfo.setUserAccess(connection.isLiveUserAccess());
        // The check is made against the login user id set as modifier. A null login id is passed
        // as is, and the outcome is up to ConnectionReferenceUtil.
        if (!ConnectionReferenceUtil.hasConnectionReferencePermission(connectionInfo)) {
            LOGGER.log(Level.SEVERE, "CommonUtil :: User don't have permission to connection references :: {0}", connectionInfo.getModifiedBy());
            return null;
        }
        AuthUtil.variables.get().getApplication().getAppId();

        // Roles are read from AuthUtil.variables, so those variables must be populated for the
        // current call. A missing application there throws at the line above.
        boolean isAdmin = AuthUtil.variables.get().isSuperAdmin() || AuthUtil.variables.get().isAppMaintainer();
        if (isAdmin) {
            Set<AppComponent> connectionReferences = ConnectionReferenceMetaImpl.getInstance(connection.getConnectionId()).getComponentLevelReferences(appId);
            return getReferencesForLive(connectionReferences, locale);
        }

        return null;
    }

    /**
     * Builds the admin listing of every connection the application references. Payment-category
     * connectors and one connector excluded by link name are skipped. Each entry holds the
     * authorized account and permissions sections, auth operation flags, the datasources bound to
     * that connection in this app, and has_primary_auth. A null iterator yields an empty array,
     * and any per-connection exception aborts the call.
     */
    public static JSONArray getApplicationConnections(Long applicationId) throws Exception {
        JSONArray connectionList = new JSONArray();
        Iterator<Long> connectionIds = ConnectionReferenceUtil.getReferencedConnectionsInApplication(applicationId);
        // The field list tells getJSON to include these two extra sections. It is built once and
        // reused for every connection.
        List<String> fields = new ArrayList<String>();
        fields.add("authorized_account");
        fields.add("permissions");
        if (connectionIds != null) {
            while (connectionIds.hasNext()) {
                Long connectionId = connectionIds.next();
                ZCConnection connection = ZCConnection.getInstance(connectionId, applicationId);
                ZCConnector connector = connection.getConnector();
                if (connector.getCategory() != ZCIntegService.ServiceCategory.PAYMENT && !connection.getConnector().getLinkName().equals("zohocheckout")) {
                    JSONObject connectionInfo = connection.getJSON(fields);
                    // The flags are attached to the authorized_account entries requested through
                    // the field list. For production-only connections whose JSON lacks that
                    // section, they land on the top-level object instead.
                    connectionInfo = isAuthOperationEnabled(connection, connectionInfo);
                    // getDatasourceJson returns null when nothing matches. org.json's put with a
                    // null value removes the key, so a connection with no datasources has no
                    // datasources key at all.
                    connectionInfo.put("datasources", getDatasourceJson(connectionId, applicationId));
                    connectionInfo.put("has_primary_auth", AuthorizationUtil.hasPrimaryConnectedAuthorization(connection));
                    connectionList.put(connectionInfo);
                }
            }
        }

        return connectionList;
    }

    /**
     * Scans every app-module row of the application and keeps those flagged as referenced. Each
     * kept row is resolved to its datasource entity, which is included only if bound to the given
     * connection. Returns null instead of an empty array when nothing matches. Output order
     * follows the rows as the account iterator returns them.
     */
    public static JSONArray getDatasourceJson(Long connectionId, Long applicationId) throws Exception {
        JSONArray datasources = new JSONArray();
        ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
        AccountDatasourceMeta datasourceMeta = account.getDatasourceMeta();
        Iterator<App_Integ_Service_Module> appModules = account.getAppIntegServiceModuleEntities(App_Integ_Service_Module.applicationIdEqual(applicationId));
        while (appModules.hasNext()) {
            App_Integ_Service_Module appModule = appModules.next();
            if (appModule.getIsReferenced()) {
                Integration_Service_Module module = datasourceMeta.getDatasource(appModule.getServiceModuleId()).getDatasourceEntity();
                if (module.getConnectionId().equals(connectionId)) {
                    datasources.put(DatasourceUtil.populateDatasourceJsonWithoutConnection(module));
                }
            }
        }
        return datasources.length() == 0 ? null : datasources;
    }

    /**
     * Resolves each given service module id to its datasource JSON, with no connection filter and
     * no referenced check. The order follows the set's iteration order, and an empty set gives
     * null.
     */
    public static JSONArray getDatasourceJson(Set<Long> serviceModuleIds) throws Exception {
        JSONArray datasources = new JSONArray();
        ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
        AccountDatasourceMeta datasourceMeta = account.getDatasourceMeta();
        for (Long moduleId : serviceModuleIds) {
            Integration_Service_Module module = datasourceMeta.getDatasource(moduleId).getDatasourceEntity();
            datasources.put(DatasourceUtil.populateDatasourceJsonWithoutConnection(module));
        }
        return datasources.length() == 0 ? null : datasources;
    }

    /**
     * Lists connections an end user of the current app may authorize themselves. References are
     * gathered only from components that LiveAction reports as accessible. A connection is kept
     * only if it is USER type and has live user access. A failure on one connection is logged and
     * skipped, so the rest are still returned.
     */
    public static JSONArray getApplicationUserConnections(Long userId) throws Exception {
        JSONArray connectionList = new JSONArray();
        List<Long> pageIdList = LiveAction.getAccessibleComponents();
        // The application id comes from AuthUtil.variables, not from a parameter, so this listing
        // always describes the app of the current call.
        Long applicationId = AuthUtil.variables.get().getApplication().getAppId();
        Set<Long> connectionIds = UserConnectionReferenceUtil.getInstance(pageIdList, applicationId).getReferencedConnections();
        if (connectionIds != null) {
            for (Long connectionId : connectionIds) {
                try {
                    List<String> fields = new ArrayList<String>();
                    fields.add("authorized_account");
                    fields.add("permissions");
                    ZCConnection connection = ZCConnection.getInstance(connectionId, applicationId);
                    if (connection.isLiveUserAccess() && connection.getType() == ZCConnection.ConnectionType.USER) {
                        JSONObject connectionInfo = connection.getJSON(fields);
                        connectionInfo = isAuthOperationEnabled(connection, connectionInfo);
                        connectionInfo.put("has_primary_auth", AuthorizationUtil.hasPrimaryConnectedAuthorization(connection));
                        connectionList.put(connectionInfo);
                    }
                } catch (Exception exception) {
                    LOGGER.log(Level.SEVERE, "Error while fetching connection for connection ID ::: {0} excetion {1}", new Object[]{connectionId, exception});
                }
            }
        }

        return connectionList;
    }

    /**
     * Lighter listing for mobile clients. Every referenced connection is included, with no payment
     * filtering and without auth-operation or datasource decoration. An exception from any single
     * connection aborts the whole call.
     */
    public static JSONArray getApplicationConnectionsForMobile(Long applicationId) throws Exception {
        JSONArray connectionList = new JSONArray();
        Iterator<Long> connectionIds = ConnectionReferenceUtil.getReferencedConnectionsInApplication(applicationId);
        if (connectionIds != null) {
            while (connectionIds.hasNext()) {
                Long connectionId = connectionIds.next();
                connectionList.put(ZCConnection.getInstance(connectionId, applicationId).getBasicJSONForApiMobile());
            }
        }
        return connectionList;
    }

    /**
     * Finishes a pending database restore recorded as three application properties. Only when all
     * three are present for appID does it call ReportsUtil.restoreDatabase, with the first parsed
     * as a Long version, the second as key and the third as a boolean. It then deletes all three
     * rows so the restore is not run again. Any failure is logged and swallowed.
     */
    @Deprecated
    
    public static void doAppConfigurationCorrection(String scopeID, Long appID) {
        try {
            if (appID != null) {
                String reportsVersion = ApplicationProperties.getAppProperty(null, appID, 801);
                if (reportsVersion != null) {
                    String reportsKey = ApplicationProperties.getAppProperty(null, appID, 802);
                    if (reportsKey != null) {
                        String reportsRestroreData = ApplicationProperties.getAppProperty(null, appID, 803);
                        if (reportsRestroreData != null) {
                            LOGGER.log(Level.SEVERE, "ConnectionUtil : doAppConfigurationCorrection : 595 : RESTOREDATABASE NEW :: Current User zuid: {0} :: appId: {1}", new Object[]{CreatorIAMUtil.getCurrentUser().getZuid(), appID});
                            // Long.valueOf throws on a non-numeric version. That exception is
                            // caught below and the three property rows stay in place, because the
                            // delete comes after this call.
                            ReportsUtil.restoreDatabase(Long.valueOf(reportsVersion), reportsKey, appID, Boolean.parseBoolean(reportsRestroreData));
                            List<Integer> propertiesList = new ArrayList<Integer>();
                            propertiesList.add(801);
                            propertiesList.add(802);
                            propertiesList.add(803);
                            // Deleting only after a successful restore means a restore that throws
                            // leaves the properties, so the restore can run again on a later call.
                            ApplicationProperties.deleteAppPropertyRow(null, appID, propertiesList);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error DOAPPCONFIGURATIONCORRECTION : ", ex);
        }
    }

    /**
     * A missing auth id, a disconnected authorization or any lookup failure all count as
     * unauthorized. As a result, a lookup error makes the caller report a problem instead of
     * hiding one.
     */
    private static boolean isUnauthorized(Long authId) {
        try {
            if (authId == null) {
                return true;
            }
            return !ConnectionAuthMetaImpl.getInstance().getConnectionAuthorizationEntity(authId).getIsConnected(); // No I18N
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception while checking connection is authorized or not", ex);
            return true;
        }
    }

    /**
     * Scans all connections for SYSTEM-type ones that have a connector configuration. Returns true
     * at the first one whose production-environment authorization for the login user is missing or
     * disconnected. An exception anywhere stops the scan and returns false, even if an
     * unauthorized connection would have come later.
     */
    public static boolean hasUnauthorizedSystemConnections() {
        MetaManagerBean mmbImpl = MetaManagerBeanImpl.getInstance();
        try {
            Iterator<UserConnectionMeta> userConnectionsItr = mmbImpl.getAllConnections();
            Long productionEnvironmentId = EnvironmentUtil.getProductionEnvironmentId();
            Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
            while (userConnectionsItr.hasNext()) {
                UserConnectionMeta userConnectionMetaImpl = userConnectionsItr.next();
                Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();
                if (connectionDetailsEntity.getType().intValue() == ZCConnection.ConnectionType.SYSTEM.getValue()) {
                    Connector_Configuration connectorConfigEntity = userConnectionMetaImpl.getConnectorConfigurationEntity();
                    if (connectorConfigEntity != null && connectorConfigEntity.getConnectorConfigId() != null) {
                        // The authorization is looked up per environment and per user, so another
                        // user's authorization of the same connection does not count here.
                        Long authId = userConnectionMetaImpl.getConnectionEnvironmentAuthId(productionEnvironmentId, loginUserId);
                        if (isUnauthorized(authId)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception while checking connection is authorized or not", ex);
        }
        return false;
    }

    /**
     * Returns an object mapping environment link name to id and displayName, with the id stored as
     * a string. It returns null when environments are disabled or none exist. Two environments
     * give two keys, and a repeated link name would overwrite the earlier entry.
     */
    public static JSONObject getEnvironments() throws MissingMetaObjectException, JSONException {
        if (com.zoho.creator.edit.util.EnvironmentUtil.isEnvironmentsEnabled()) {
            EnvironmentsMeta environmentsMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
            JSONObject environments = new JSONObject();
            Iterator<Environment> environmentsItr = environmentsMeta.getEnvironments();
            while (environmentsItr.hasNext()) {
                Environment environment = environmentsItr.next();
                JSONObject envInfo = new JSONObject();
                envInfo.put("id", environment.getEnvironmnetID().toString());
                envInfo.put("displayName", environment.getDisplayName());
                environments.put(environment.getLinkName(), envInfo);
            }
            return environments.length() > 0 ? environments : null;
        }
        return null;
    }

    /**
     * Maps a service operator number to its function configuration and reads that service's
     * connectionname setting. It returns the auth key of the connection with that link name. Any
     * failure, including a missing setting or function, is logged at INFO and returns the initial
     * empty value instead of null.
     */
    public static String getISCTicket(int serviceOperator) {
        String authKey =  "";
        try {
            Function function = FunctionsConfig.getFunction(Integer.valueOf(serviceOperator));
            Service service = function.getService();
            String connectionLinkName = service.getValueFromMap("connectionname").toString(); //No I18N
            authKey = ZCConnection.getInstance(connectionLinkName).getAuthKey();
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, "Error", ex); //No I18N
        }
        return authKey;
    }

    /**
     * Looks up the ConnectionBean registered under the scope id as a string and asks it for the
     * access token. A lookup or token failure is logged and returns null.
     */
    public static String getOAuthTokenforZLabs(Long scopeId) {
        try {
            ConnectionBean mlAdminConnectionBean = (ConnectionBean) BeanUtil.lookup("ConnectionBean", String.valueOf(scopeId)); //No I18N
            return mlAdminConnectionBean.getZLabsOAuthAccessToken();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ML-AUTHENTICATION-ALERT] : : : Exception while getting the Access Token for ZLabs : : : " + e.getMessage(), e);
        }
        return null;
    }

    /**
     * Outside a C6 account every connection is allowed, even with null ids. Otherwise it returns
     * the allowed flag of the application-connection row for the pair. Null ids, no row, or any
     * exception give false.
     */
    public static boolean isConnectionAllowed(Long connectionId, Long appId) {
        try {
            if (!SpaceUtil.isC6Account()) {
                return true;
            }
            if (connectionId == null || appId == null) {
                return false;
            }
            AccountAppsMeta accountApps = MetaManagerBeanImpl.getInstance().getAccount().getAppsDetails();
            // Outside the developer-zone account, an environment copy of an app is checked against
            // its base app's row. For example, a copy whose base is app 10 uses the row for app
            // 10, so copies share the production app's permission.
            Long applicationId = PlatformUtil.isC6DeveloperZoneAccount() ? appId : getProductionAppId(appId);
            BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Application_Connection.applicationIdEqual(applicationId), Application_Connection.connenctionIdEqual(connectionId)});
            Iterator<Application_Connection> appConnectionItr = accountApps.getApplicationConnectionEntities(predicate);
            if (appConnectionItr == null || !appConnectionItr.hasNext()) {
                return false;
            }
            // Only the first matching row is read. With the application and connection predicates
            // combined, any further rows for the same pair are ignored.
            return appConnectionItr.next().getIsAllowed();
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
        }
        return false;
    }

    /**
     * Resolves the link name to an id and delegates. Unlike the id version, a null link name
     * returns false even outside C6 accounts, and an unknown app is logged and gives false.
     */
    public static boolean isConnectionAllowed(Long connectionId, String appLinkName) {
        if (appLinkName != null) {
            try {
                return isConnectionAllowed(connectionId, MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId());
            } catch (Exception exception) {
                LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
            }
        }
        return false;
    }

    /**
     * Account-level role check for the login user. Any lookup failure is logged and counts as not
     * privileged.
     */
    public static boolean isSuperAdminOrAdministrator() {
        try {
            Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
            ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
            return (zcAccountUsers.isSuperAdmin(loginUserId) || zcAccountUsers.isAccountAdministrator(loginUserId));
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
        }
        return false;
    }

    /**
     * Decides access per resource type for the login user within an app. Connectors need account
     * super admin or administrator. Datasources and connections need super admin or active app
     * maintainer, plus the per-app allowed check. Other resources need only super admin or
     * maintainer. With no app link name it falls back to the account-level check, and any
     * exception, such as an unknown app, gives false.
     */
    public static boolean hasPermissionToAccessResource(String appLinkName, Long identifer, ResourceException.Resource resource) {
        if (appLinkName == null) {
            return hasPermissionToAccessResource();
        }
        try {
            Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
            ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
            ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
            // Account administrators are not included in this flag. An administrator who is not an
            // active maintainer is therefore refused datasources and connections in the app,
            // though still allowed connectors.
            boolean userAccess = zcAccountUsers.isSuperAdmin(loginUserId) || AppUserHelperImpl.getInstance().isActiveAppMaintainer(application.getApplicationId(), loginUserId, AppUser.APP_MAINTAINER);
            switch (resource) {
                case CONNECTOR:
                    return (zcAccountUsers.isSuperAdmin(loginUserId) || zcAccountUsers.isAccountAdministrator(loginUserId));
                case DATASOURCE:
                    return userAccess && ModuleUtil.isDatasourceAllowed(identifer, application.getApplicationId());
                case CONNECTION:
                    return userAccess && isConnectionAllowed(identifer, application.getApplicationId());
                default:
                    return (zcAccountUsers.isSuperAdmin(loginUserId) || AppUserHelperImpl.getInstance().isActiveAppMaintainer(application.getApplicationId(), loginUserId, AppUser.APP_MAINTAINER));
            }
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
        }
        return false;
    }

    /**
     * Account-wide variant used when no app is named: only super admins and account administrators
     * pass.
     */
    public static boolean hasPermissionToAccessResource() {
        try {
            Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
            ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
            return (zcAccountUsers.isSuperAdmin(loginUserId) || zcAccountUsers.isAccountAdministrator(loginUserId));
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
        }
        return false;
    }

    /**
     * Environment apps resolve to their base app id and other ids are returned unchanged. A null
     * id gives null without touching the environment utilities.
     */
    public static Long getProductionAppId(Long appId) throws DataAccessException {
        if (appId != null) {
            if (com.zoho.creator.edit.util.EnvironmentUtil.isEnvironmentApp(appId)) {
                return com.zoho.creator.edit.util.EnvironmentUtil.getBaseAppID(appId);
            }
            return appId;
        }
        return null;
    }

    /**
     * With an app link name, returns that app's environment id. Without one, it returns the
     * production environment id. Failures are logged at INFO and give null.
     */
    public static Long getCurrentEnvironmentId(String appLinkName) {
        Long environmentId = null;
        try {
            if (appLinkName != null) {
                environmentId = com.zoho.creator.edit.util.EnvironmentUtil.getEnvironmentIdOfApp(appLinkName);
            } else {
                environmentId = getProductionEnvironmentId();
            }
        } catch (Exception e1) {
            LOGGER.log(Level.INFO, "ConnectionUtil :: exception while fetching CurrentEnvironmentId  :: ", e1);
        }
        return environmentId;
    }

    /**
     * Resolves the numeric id to an application link name and delegates. An unknown id is logged
     * and gives null.
     */
    public static Long getCurrentEnvironmentId(long appId) {
        try {
            return getCurrentEnvironmentId(MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(appId)).getApplicationLinkName());
        } catch (Exception e1) {
            LOGGER.log(Level.INFO, "ConnectionUtil :: exception while fetching CurrentEnvironmentId  :: ", e1);
        }
        return null;
    }

    /**
     * Only MissingMetaObjectException is caught and turned into null. Any other exception from the
     * environment lookup reaches the caller.
     */
    public static Long getProductionEnvironmentId() {
        Long environmentId = null;
        try {
            environmentId = MetaManagerBeanImpl.getInstance().getEnvironments().getProductionEnvironment().getEnvironmnetID();
        } catch (MissingMetaObjectException exception) {
            LOGGER.log(Level.INFO, "ConnectionUtil :: exception while fetching ProductionEnvironmentId  :: ", exception);
        }
        return environmentId;
    }

    /**
     * Empty values, and values that already validate as absolute URLs, are returned untouched.
     * Anything else is treated as a static resource path resolved under /creator. On-premise
     * setups without a configured static server also get the request's server prefix prepended,
     * turning a relative path into prefix plus resolved path.
     */
    public static String getLogoUrl(String logoUrl) {
        if (StringUtils.isNotEmpty(logoUrl) && !UrlValidator.getInstance().isValid(logoUrl)) {
            logoUrl = StaticResourceUtil.getResolvedFilePath(logoUrl, "/creator");
            if (ZohoCreatorUtil.IS_ONPREMISE && !StaticResourceUtil.IS_STATIC_SERVER_CONFIGURED_ONPREMISE) {
                logoUrl = AppCreatorUtil.getServerPrefix(SecurityUtil.getCurrentRequest()) + logoUrl;
            }
        }
        return logoUrl;
    }

    /**
     * Membership test against a fixed list of service ids, rebuilt on every call. The int argument
     * is boxed for contains, and any id not in the list returns false.
     */
    public static boolean isConnectionsEnabledForService(int serviceID) {
        List<Integer> serviceList = new ArrayList<Integer>();
        serviceList.add(5);
        serviceList.add(11);
        serviceList.add(2);
        serviceList.add(18);
        serviceList.add(13);
        serviceList.add(12);
        serviceList.add(20);
        serviceList.add(14);
        serviceList.add(16);
        serviceList.add(17);
        serviceList.add(22);
        serviceList.add(23);
        serviceList.add(24);
        serviceList.add(25);
        serviceList.add(8);
        serviceList.add(15);
        serviceList.add(6);
        serviceList.add(7);
        serviceList.add(37);
        return serviceList.contains(serviceID);
    }

    /**
     * Joins first and last name with one space, treating null parts as empty. A user with neither
     * name yields just the space, which isBlank turns into null. A user with only a first name
     * gets that name followed by a trailing space. Only DataAccessException is caught.
     */
    public static String getFullName(Long userId) {
        if (userId != null) {
            try {
                MyUsers user = AppCreatorAuthUtil.getUser(userId);
                String name = StringUtils.defaultString(user.getFirstName()) + " " + StringUtils.defaultString(user.getLastName());
                return StringUtils.isBlank(name) ? null : name;
            } catch (DataAccessException exception) {
                LOGGER.log(Level.SEVERE, "CommonUtil :: Exception occurred in getFullName : ", exception);
            }
        }
        return null;
    }

    /**
     * Null and zero both mean no timestamp and give null. The format is the user's preferred date
     * format, or dd/MM/yyyy HH:mm:ss when none is found. The zone is the current user's, which is
     * null when there is no current user.
     */
    public static String getDateTime(Long timestamp) {
        if (timestamp != null && timestamp != 0L) {
            String dateFormat = getAccountDateFormat();
            dateFormat = dateFormat != null ? dateFormat : "dd/MM/yyyy HH:mm:ss";
            return DateTimeUtil.getDateString(timestamp, dateFormat, getAccountTimeZone());
        }
        return null;
    }

    /**
     * Same null and zero rule as getDateTime, but the caller supplies the pattern; only the time
     * zone comes from the current user.
     */
    public static String getDateTimeForFormat(Long timestamp, String dateFormat) {
        if (timestamp != null && timestamp != 0L) {
            return DateTimeUtil.getDateString(timestamp, dateFormat, getAccountTimeZone());
        }
        return null;
    }

    /**
     * Reads the current user's date format preference by zuid. A missing preference or any
     * exception gives null, which getDateTime replaces with its fallback pattern.
     */
    public static String getAccountDateFormat() {
        try {
            UserAPI userapi = IAMProxy.getInstance().getUserAPI();
            CreatorUser user = CreatorIAMUtil.getCurrentUser();
            UserPreference userPreference = userapi.getUserPreference(user.getZuid());
            if (userPreference == null) {
                return null;
            }
            return userPreference.getDateFormat();
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "IEClientUserInfoImpl :: Exception occurred in getAccountDateFormat : ", ex);
        }
        return null;
    }

    /**
     * Asks CreatorIAMUtil for the current user twice: once to test for null and once to read the
     * time zone.
     */
    public static String getAccountTimeZone() {
        if (CreatorIAMUtil.getCurrentUser() != null) {
            return CreatorIAMUtil.getCurrentUser().getTimezone();
        }
        return null;
    }

    /**
     * Uses the application's own date format and time zone rather than the user's. The application
     * lookup runs before the timestamp check, so an unknown app is logged and returns null even
     * when the timestamp is also null.
     */
    public static String getAppDateTime(Long appId, Long timestamp) {
        try {
            ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appId);
            if (timestamp == null || timestamp == 0L) {
                return null;
            }
            String dateFormat = application.getDateFormat();
            dateFormat = dateFormat != null ? dateFormat : "dd/MM/yyyy HH:mm:ss";
            return DateTimeUtil.getDateString(timestamp, dateFormat, application.getTimeZone());
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "IEClientUserInfoImpl :: Exception occurred ", exception);
        }
        return null;
    }

    /**
     * Passes a null application id down, so the authorize-permission check in getUserOperation is
     * not scoped to an application.
     */
    public static JSONObject isAuthOperationEnabled(ZCConnection connection, JSONObject connectionInfo) throws Exception {
        return isAuthOperationEnabled(connection, connectionInfo, null);
    }

    /**
     * Adds switch and revoke flags to connection JSON in place and returns the same object. For
     * connections available in every environment, it walks all environments and writes
     * auth_operations into the authorized_account entry at the same position. This relies on that
     * array listing environments in iterator order. Otherwise only production is checked, writing
     * into the first authorized account, or onto the top-level object when none is present.
     */
    public static JSONObject isAuthOperationEnabled(ZCConnection connection, JSONObject connectionInfo, Long applicationId) throws Exception {
        EnvironmentsMeta environmentsMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
        JSONArray authorizedAccount = null;
        if (connectionInfo.has("authorized_account")) { //No I18N
            authorizedAccount = (JSONArray) connectionInfo.get("authorized_account"); //No I18N
        }
        if (connection.getEnvironmentType() == ZCConnection.ZCEnvironmentType.ALL) {
            Iterator<Environment> environmentsItr = environmentsMeta.getEnvironments();
            int count = 0;
            while (environmentsItr.hasNext()) {
                Environment environment = environmentsItr.next();
                ConnectionAuthInfo authInfo = null;
                // User-access connections are checked against the current user's own
                // authorization; other connections use the primary one.
                if (connection.isLiveUserAccess()) { // Returns UserConnectedAuthorization for User Access connection.
                    authInfo = connection.getUserConnectedAuthorization(environment.getEnvironmnetID());
                } else {
                    authInfo = connection.getPrimaryConnectedAuthorization(environment.getEnvironmnetID());
                }
                Long userId = authInfo.getUserId();
                Long authId = authInfo.getAuthId();
                if (authId != null && userId != null) {
                    authorizedAccount.getJSONObject(count).put("auth_operations", getUserOperation(connection, environment.getEnvironmnetID(), userId, authId, applicationId)); //No I18N
                }
                // The position advances even when an environment is skipped. With three
                // environments where the second lacks a user or auth id, entries 0 and 2 get
                // auth_operations and entry 1 is left unchanged.
                count++;
            }
        } else {
            Environment environment = environmentsMeta.getProductionEnvironment();
            ConnectionAuthInfo authInfo = null;
            if (connection.isLiveUserAccess()) { // Returns UserConnectedAuthorization for User Access connection.
                authInfo = connection.getUserConnectedAuthorization(environment.getEnvironmnetID());
            }else {
                authInfo = connection.getPrimaryConnectedAuthorization(environment.getEnvironmnetID());
            }
            Long userId = authInfo.getUserId();
            Long authId = authInfo.getAuthId();
            if (authId != null && userId != null && authorizedAccount != null) {
                authorizedAccount.getJSONObject(0).put("auth_operations", getUserOperation(connection, environment.getEnvironmnetID(), userId, authId, applicationId)); //No I18N
            } else if (authId != null && userId != null && authorizedAccount == null) {
                connectionInfo.put("auth_operations", getUserOperation(connection, environment.getEnvironmnetID(), userId, authId, applicationId)); //No I18N
            }
        }
        return connectionInfo;
    }

    /**
     * Same operation flags without application scoping.
     */
    private static JSONObject getUserOperation(ZCConnection connection, Long environmentId, Long userId, Long authId) throws Exception {
        return getUserOperation(connection, environmentId, userId, authId, null);
    }

    /**
     * Both flags stay false for connectors authenticated by USER_TICKET. Otherwise, switch needs a
     * non-payment connector, a non-null auth id and authorize permission in that environment.
     * Revoke is true only when the authorization belongs to the login user. For example, login
     * user 7 viewing an authorization owned by user 9 gets revoke false, and switch depends only
     * on permission.
     */
    private static JSONObject getUserOperation(ZCConnection connection, Long environmentId, Long userId, Long authId, Long applicationId) throws Exception {
        boolean switchOperation = false, revokeOperation = false;
        Long loginUserId = getLoginUserId();
        JSONObject authOperations = new JSONObject();
        if (connection.getConnector().getAuthentication() != AuthType.Internal.USER_TICKET) {
            // Short-circuit evaluation means the permission lookup runs only for non-payment
            // connectors with an auth id.
            switchOperation = connection.getConnector().getCategory() != ZCIntegService.ServiceCategory.PAYMENT && authId != null && AuthorizationUtil.hasAuthorizePermission(connection, environmentId, applicationId);
            revokeOperation = (loginUserId != null && loginUserId.equals(userId)) ? true : false;
        }
        authOperations.put("switch", switchOperation); //No I18N
        authOperations.put("revoke", revokeOperation); //No I18N
        return authOperations;
    }

    /**
     * A pattern is valid when the SimpleDateFormat constructor accepts it. A rejected pattern
     * passes only if it is exactly milliseconds. A null format makes the constructor throw
     * NullPointerException, which is not caught here.
     */
    public static boolean isValidDateTimeFormat(String format) {
        try {
            new SimpleDateFormat(format);
        } catch (IllegalArgumentException exception) {
            return format.equals("milliseconds");
        }
        return true;
    }

    /**
     * When the login zuid is the string -100, returns null without a lookup. Unlike
     * getLoginUserId, a DataAccessException from the id lookup reaches the caller.
     */
    public static Long getCurrentUserId() throws DataAccessException {
        String userZuid = AppCreatorUtil.getLoginUserZuid();
        return userZuid.equals("-100") ? null : AppCreatorAuthUtil.getUserID(userZuid);
    }

    /**
     * Builds up to five suggestion entries from a fixed list of public connector link names, using
     * one list on-premise and another otherwise. A name is included only if its default-version
     * connector exists, is APPROVED and supports the integration-form context. A service that
     * cannot be found is logged at INFO and skipped, and the order follows the list.
     */
    public static List<JSONObject> getRelatedService() {
        List<JSONObject> serviceInfo = new ArrayList<JSONObject>();
        String[] datasourceServices = ZohoCreatorUtil.IS_ONPREMISE ? new String[]{"oracle_database", "sql_server", "postgresql", "mysql", "jira_cloud"} : new String[]{"quickbooks", "salesforce",
            "zohocrm", "zohorecruit", "zohoprojects", "zohopeople", "zoho_bugtracker"};
        int count = 0;
        for (String datasourceService : datasourceServices) {
            try {
                Long connectorId = ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, datasourceService).getDefaultVersionId();
                ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorId);
                if (connector != null && connector.getStatus() == ZCConnector.Status.APPROVED && count < 5 && connector.getContexts().contains(IntegrationContext.AppService.INTEGRATION_FORM)) {
                    serviceInfo.add(connector.getJSON());
                    count++;
                }
            } catch (Exception e) {
                LOGGER.log(Level.INFO, "Service with given linkname {0} doesn't exist,", datasourceService);
            }
        }
        return serviceInfo;
    }

    /**
     * Same zuid rule as getCurrentUserId, but every exception is logged and turned into null, so
     * callers cannot tell an anonymous user from a failed lookup.
     */
    public static Long getLoginUserId() {
        try {
            String userZuid = AppCreatorUtil.getLoginUserZuid();
            return userZuid.equals("-100") ? null : AppCreatorAuthUtil.getUserID(userZuid);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "CommonUtil :: Exception occurred in getLoginUserId : ", ex);
        }
        return null;
    }

    /**
     * Resolves the current app and login user from AuthUtil.variables, using the bean looked up by
     * the scope id. Returns true when the user's profile name is exactly Admin or Administrator;
     * the comparison is case-sensitive, and any failure gives false.
     */
    public static boolean isBookingsAdmin() {
        try {
            Variables variables = AuthUtil.variables.get();
            ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", variables.getScope().getScopeId().toString());
            ZCApplication app = zcBean.getApplication(variables.getApplication().getAppLinkName());
            String profileName = zcBean.getAppUserProfileName(app.getApplicationId(), variables.getLogin().getLoginUserId());
            return "Admin".equals(profileName) || "Administrator".equals(profileName);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "CommonUtil :: Exception occurred when checking bookings user profile : ", ex);
        }
        return false;
    }

    /**
     * Same profile-name test for an explicit app and user, read through AppUserHelperImpl instead
     * of the scoped bean.
     */
    public static boolean isBookingsAdminByUserId(ZCApplication app, Long userId) {
        try {
            String profileName = AppUserHelperImpl.getInstance().getAppUserProfileName(app.getApplicationId(), userId);
            return "Admin".equals(profileName) || "Administrator".equals(profileName);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "CommonUtil :: Exception occurred when checking bookings user profile : ", ex);
        }
        return false;
    }

    /**
     * True only when the feature flag is on and the system-service connection exists and is
     * connected. Short-circuiting means the connection is looked up only when the feature is
     * enabled.
     */
    public static boolean showDataBridge() throws Exception {
        return FeatureUtil.isFeatureEnabled(645) && ZCConnection.getInstance(Connections.SystemService.QNTRLBRIDGE) != null && ZCConnection.getInstance(Connections.SystemService.QNTRLBRIDGE).isConnected();
    }

    /**
     * For scoped connectors, a permission counts only when the connection's connector
     * configuration has an entry for that value; unscoped connectors accept any permission. The
     * configuration is fetched before the scope test, so a failing lookup throws even for unscoped
     * connectors.
     */
    public static boolean hasConnectedPermission(ZCConnection connection, String permissionValue) throws Exception {
        ConnectorConfigMeta connectorConfig = MetaManagerBeanImpl.getInstance().getConnector(connection.getConnectorConfigId());
        if (connection.getConnector().getIsScoped()) {
            return connectorConfig.getConnectorConfiguration(permissionValue) != null;
        }
        return true;
    }

    /**
     * Follows the same rules as isConnectionAllowed but returns the row's referenced flag. It uses
     * appId as given, without mapping environment apps to their production app.
     */
    public static boolean isConnectionReferencedInApp(Long connectionId, Long appId) {
        try {
            if (!SpaceUtil.isC6Account()) {
                return true;
            }
            if (connectionId == null || appId == null) {
                return false;
            }
            AccountAppsMeta accountApps = MetaManagerBeanImpl.getInstance().getAccount().getAppsDetails();
            BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Application_Connection.applicationIdEqual(appId), Application_Connection.connenctionIdEqual(connectionId)});
            Iterator<Application_Connection> appConnectionItr = accountApps.getApplicationConnectionEntities(predicate);
            if (appConnectionItr == null || !appConnectionItr.hasNext()) {
                return false;
            }
            return appConnectionItr.next().getIsReferenced();
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
        }
        return false;
    }
}
