/*
 * Static helpers for connection, datasource and environment screens. They list the connections an
 * application references as JSON, add per-account auth operations and linked datasources, check
 * whether the signed-in user may reach a connector, datasource or connection, resolve production
 * and current environment ids, and format timestamps with account or application date settings.
 * The class keeps no state of its own beyond the logger. Many methods read the current user,
 * request or the AuthUtil.variables context, so they only give meaningful results while a request
 * is being served. The listing methods all go through isAuthOperationEnabled, which calls
 * getUserOperation for each authorized account.
 */
package com.zoho.creator.ipaas.creatorutil;

import com.adventnet.appcreator.bean.ConnectionBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.ReportsUtil;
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
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.reference.ConnectionReferenceUtil;
import com.zoho.creator.ipaas.reference.UserConnectionReferenceUtil;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.ipaas.util.DatasourceUtil;
import com.zoho.creator.ipaas.util.EnvironmentUtil;
import com.zoho.creator.live.util.LiveAction;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.account.AccountAppsMeta;
import com.zoho.creator.metaobject.account.AccountDatasourceMeta;
import com.zoho.creator.metaobject.integration.connection.ConnectionReferenceMetaImpl;
import com.zoho.creator.metaobject.ipaas.connection.UserConnectionMeta;
import com.zoho.creator.metaobject.ipaas.connection.authorization.ConnectionAuthMetaImpl;
import com.zoho.creator.metaobject.ipaas.connection.connector.ConnectorConfigMeta;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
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

import org.apache.commons.lang.StringUtils;
import org.apache.commons.validator.routines.UrlValidator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtil {

    private static final Logger LOGGER = Logger.getLogger(CommonUtil.class.getName());
    /**
     * Profile name that isBookingsAdmin compares, case-sensitively, with the current user's
     * profile in the current application.
     */
    private static final String BOOKINGS_ADMIN_PROFILE = "Admin";

    /**
     * Builds the reference list shown when a connection is authorized in a live app. Workflow-like
     * components are replaced by their parent, parentless custom-event workflows and all functions
     * each collapse into one localized placeholder entry, and other components become one entry
     * per distinct link name. Placeholder entries come first, in the order they are met. Map
     * entries follow in HashMap order, which is unspecified.
     */
    public static JSONArray getReferencesForLive(Set<AppComponent> components, Locale locale) throws Exception {
        JSONArray connectionList = new JSONArray();

        // Keyed by component link name, so two components with the same link name give a single
        // entry; the first one seen wins.
        Map<String, JSONObject> liveComp = new HashMap<String, JSONObject>();
        // These flags ensure at most one function placeholder and one schedule placeholder,
        // however many such components the set holds.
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
                    // A workflow that hangs off a parent is reported as that parent; for example
                    // three workflows of one form yield a single entry for the form.
                    if (component.getParent() != null) {
                        component = component.getParent();
                        if (!liveComp.containsKey(component.getLinkName())) {
                            liveComp.put(component.getLinkName(), ConnectorUtil.getReferenceForApi(component));
                        }
                    } else {
                        // A parentless workflow adds an entry only if it is a custom event. Other
                        // parentless workflows add nothing.
                        ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(component.getId());
                        if (workflow.isCustomEvent() && !isCustomEventPopulated) {
                            String componentName = PopulationUtil.getMessage(ResourceBundle.getBundle("AppMessageResources", CreatorIAMUtil.getCurrentRequest().getLocale()), "zc.connection.authorize.references.schedule",
                                    null);
                            // The same localized text is used for display_name, link_name and
                            // type, so the client can tell placeholders from real components only
                            // by that text.
                            connectionList.put(new JSONObject().put("display_name", componentName).put("link_name", componentName).put("type", componentName));
                            isCustomEventPopulated = true;
                        }
                    }
                    break;
                case FUNCTION:
                    if (!isFunctionPopulated) {
                        String componentName = PopulationUtil.getMessage(ResourceBundle.getBundle("AppMessageResources", locale), "zc.connection.authorize.references.function", null);
                        connectionList.put(new JSONObject().put("display_name", componentName).put("link_name", componentName).put("type", componentName));
                        isFunctionPopulated = true;
                    }
                    break;
                case THIRD_PARTY_FORM:
                    // The component's type is changed to FORM on the caller's object, and control
                    // then falls through to default, so it is listed like a normal form.
                    component.setType(AppComponent.ComponentType.FORM);
                default:
                    if (!liveComp.containsKey(component.getLinkName())) {
                        liveComp.put(component.getLinkName(), ConnectorUtil.getReferenceForApi(component));
                    }
                    break;
            }
        }
        for (String componentName : liveComp.keySet()) {
            connectionList.put(liveComp.get(componentName));
        }
        return connectionList;
    }
    
    /**
     * Returns the live-app references of one connection for the given user, or null when the
     * modifying user lacks reference permission or the user is not an administrator or developer
     * of the application in the request context. The reference lookup is scoped by the application
     * resolved from appLinkName. The role check uses the application held in AuthUtil.variables.
     */
    public static JSONArray getLiveComponents(String appLinkName, String connectionLinkName, Locale locale, Long userId) throws Exception {

        Long appId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
        ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
        ConnectionInfo connectionInfo = new ConnectionInfo();
        // The permission check depends on who is acting, the connection's type and its
        // live-user-access flag, so all three are copied into the probe object before the call.
        connectionInfo.setModifiedBy(CommonUtil.getLoginUserId());
        connectionInfo.setConnectionType(connection.getType());
        connectionInfo.setUserAccess(connection.isLiveUserAccess());
        if (!ConnectionReferenceUtil.hasConnectionReferencePermission(connectionInfo)) {
            LOGGER.log(Level.SEVERE, "CommonUtil :: User don't have permission to connection references :: {0}", connectionInfo.getModifiedBy());
            return null;
        }
        Long applicationId = AuthUtil.variables.get().getApplication().getAppId();
        ZCAppResource resource = MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource();
        // Any one of three grants admin view: app administrator, app developer, or the admin flag
        // in the request context.
        boolean isAdmin = resource.isAdministrator(userId) || resource.isDeveloper(userId) || AuthUtil.variables.get().isAdmin();
        if (isAdmin) {
            Set<AppComponent> connectionReferences = ConnectionReferenceMetaImpl.getInstance(connection.getConnectionId()).getComponentLevelReferences(appId);
            return getReferencesForLive(connectionReferences, locale);
        }

        return null;
    }

    /**
     * Lists the connections an application references, each with its authorized accounts,
     * permissions, auth operations and linked datasources. Payment-category connectors, and the
     * connector whose link name is "zohocheckout", are left out. Returns an empty array when the
     * reference iterator is null.
     */
    public static JSONArray getApplicationConnections(Long applicationId) throws Exception {
        JSONArray connectionList = new JSONArray();
        Iterator<Long> connectionIds = ConnectionReferenceUtil.getReferencedConnectionsInApplication(applicationId);
        // Field names passed to getJSON; isAuthOperationEnabled relies on authorized_account being
        // present to attach auth_operations to each account.
        List<String> fields = new ArrayList<>();
        fields.add("authorized_account");
        fields.add("permissions");
        if (connectionIds != null) {
            while (connectionIds.hasNext()) {
                Long connectionId = connectionIds.next();
                ZCConnection connection = ZCConnection.getInstance(connectionId, applicationId);
                ZCConnector connector = connection.getConnector();
                if ((connector.getCategory() == ZCIntegService.ServiceCategory.PAYMENT) || connection.getConnector().getLinkName().equals("zohocheckout")) {
                    continue;
                }
                JSONObject connectionInfo = connection.getJSON(fields);
                connectionInfo = isAuthOperationEnabled(connection, connectionInfo);
                // getDatasourceJson returns null when no datasource matches, and org.json's put
                // with a null value removes the key, so such connections carry no datasources key
                // at all.
                connectionInfo.put("datasources", getDatasourceJson(connectionId, applicationId));
                connectionList.put(connectionInfo);
            }
        }
        return connectionList;
    }

    /**
     * Scans every service module mapping of the application and keeps the ones that are referenced
     * and belong to connectionId. Returns null rather than an empty array when nothing matches, so
     * callers must handle null.
     */
    public static JSONArray getDatasourceJson(Long connectionId, Long applicationId) throws Exception {
        JSONArray datasources = new JSONArray();
        ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
        AccountDatasourceMeta datasourceMeta = account.getDatasourceMeta();
        Iterator<App_Integ_Service_Module> appModules = account.getAppIntegServiceModuleEntities(App_Integ_Service_Module.applicationIdEqual(applicationId));
        while (appModules.hasNext()) {
            App_Integ_Service_Module appModule = appModules.next();
            if (appModule.getIsReferenced()) {
                // The mapping only holds a module id; the full module entity, including its
                // connection id, comes from the account's datasource meta.
                Integration_Service_Module module = datasourceMeta.getDatasource(appModule.getServiceModuleId()).getDatasourceEntity();
                if (module.getConnectionId().equals(connectionId)) {
                    datasources.put(DatasourceUtil.populateDatasourceJsonWithoutConnection(module));
                }
            }
        }
        return (datasources.length() == 0) ? null : datasources;
    }

    /**
     * Builds datasource JSON for the given module ids in set iteration order. An empty set gives
     * null, not an empty array. An id unknown to the datasource meta makes the lookup throw out of
     * this method.
     */
    public static JSONArray getDatasourceJson(Set<Long> serviceModuleIds) throws Exception {
        JSONArray datasources = new JSONArray();
        ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
        AccountDatasourceMeta datasourceMeta = account.getDatasourceMeta();
        for (Long moduleId : serviceModuleIds) {
            Integration_Service_Module module = datasourceMeta.getDatasource(moduleId).getDatasourceEntity();
            datasources.put(DatasourceUtil.populateDatasourceJsonWithoutConnection(module));
        }
        return (datasources.length() == 0) ? null : datasources;
    }

    /**
     * Lists user-level connections referenced by the pages the current user can reach in the live
     * app. Only connections with live user access and type USER are kept. A failure on one
     * connection is logged and skipped, so one broken connection does not hide the others. The
     * userId argument is not read.
     */
    public static JSONArray getApplicationUserConnections(Long userId) throws Exception {
        JSONArray connectionList = new JSONArray();
        List<Long> pageIdList = LiveAction.getAccessibleComponents();
        Long applicationId = AuthUtil.variables.get().getApplication().getAppId();
        // Referenced connections are limited to the accessible page ids, so a connection used only
        // on pages hidden from this user is not listed.
        Set<Long> connectionIds = UserConnectionReferenceUtil.getInstance(pageIdList, applicationId).getReferencedConnections();
        if (connectionIds != null) {
            for (Long connectionId : connectionIds) {
                try {
                    List<String> fields = new ArrayList<>();
                    fields.add("authorized_account");
                    fields.add("permissions");
                    ZCConnection connection = ZCConnection.getInstance(connectionId, applicationId);
                    if (connection.isLiveUserAccess() && connection.getType() == ZCConnection.ConnectionType.USER) {
                        JSONObject connectionInfo = connection.getJSON(fields);
                        connectionInfo = isAuthOperationEnabled(connection, connectionInfo);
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
     * Mobile variant of the connection list. It applies no payment filter and adds no auth
     * operations or datasources, only each connection's basic mobile JSON.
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
     * Runs a pending database restore recorded in application properties 801, 802 and 803. The
     * restore runs only when all three are present; 801 is parsed as a Long, 802 is passed as
     * given and 803 is parsed as a boolean. Afterwards the three properties are deleted so the
     * restore is not repeated. All errors are only logged; scopeID is not read.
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
                            LOGGER.log(Level.SEVERE, "ConnectionUtil : doAppConfigurationCorrection : 595 : RESTOREDATABASE NEW :: Current User zuid: {0} :: appId: {1}", new Object[]{Long.valueOf(CreatorIAMUtil.getCurrentUser().getZuid()), appID});
                            ReportsUtil.restoreDatabase(Long.valueOf(reportsVersion), reportsKey, appID, Boolean.parseBoolean(reportsRestroreData));
                            List<Integer> propertiesList = new ArrayList<>();
                            propertiesList.add(Integer.valueOf(801));
                            propertiesList.add(Integer.valueOf(802));
                            propertiesList.add(Integer.valueOf(803));
                            // Deleting only after restoreDatabase returns means a restore that
                            // throws leaves the properties in place, and it will be tried again on
                            // the next call.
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
     * A missing auth id, an authorization that is not connected, or any lookup failure all count
     * as unauthorized. This makes hasUnauthorizedSystemConnections err toward reporting a problem.
     */
    private static boolean isUnauthorized(Long authId) {
        try {
            if (authId == null) {
                return true;
            }
            return (!ConnectionAuthMetaImpl.getInstance().getConnectionAuthorizationEntity(authId).getIsConnected());
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception while checking connection is authorized or not", ex);
            return true;
        }
    }

    /**
     * Returns true as soon as one system-type connection with a connector configuration has no
     * connected authorization in the production environment for the signed-in user. Connections
     * without a configuration id are ignored. An exception during the scan is logged and the
     * method returns false, even if connections later in the list were never checked.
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
     * Maps each environment's link name to its id, as a string, and its display name. Returns null
     * both when environments are disabled and when none exist, so callers cannot tell the two
     * cases apart.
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

            return (environments.length() > 0) ? environments : null;
        }

        return null;
    }

    /**
     * Resolves the function registered for the given operator, reads its service's
     * "connectionname" value and returns that connection's auth key. Any failure, such as an
     * unknown function or a missing map value, is logged at INFO and the initial value is
     * returned.
     */
    public static String getISCTicket(int serviceOperator) {
        String authKey = "";
        try {
            Function function = FunctionsConfig.getFunction(Integer.valueOf(serviceOperator));
            Service service = function.getService();
            String connectionLinkName = service.getValueFromMap("connectionname").toString();
            authKey = ZCConnection.getInstance(connectionLinkName).getAuthKey();
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, "Error", ex);
        }
        return authKey;
    }

    /**
     * Looks up the connection bean registered under the scope id and returns its access token.
     * Returns null if the lookup or token fetch throws.
     */
    public static String getOAuthTokenforZLabs(Long scopeId) {
        try {
            ConnectionBean mlAdminConnectionBean = (ConnectionBean) BeanUtil.lookup("ConnectionBean", String.valueOf(scopeId));
            return mlAdminConnectionBean.getZLabsOAuthAccessToken();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ML-AUTHENTICATION-ALERT] : : : Exception while getting the Access Token for ZLabs : : : " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Reads the isAllowed flag of the application-connection row that matches the app and
     * connection ids. Null ids, a missing row or any exception all give false.
     */
    public static boolean isConnectionAllowed(Long connectionId, Long appId) {
        try {
            if (connectionId == null || appId == null) {
                return false;
            }

            //for developer zone accounts the given app is checked as it is,
            //otherwise the production app of the given app is checked
            AccountAppsMeta accountApps = MetaManagerBeanImpl.getInstance().getAccount().getAppsDetails();
            // Example: outside a developer-zone account, an environment copy of an app resolves
            // through getProductionAppId to its base app, so every environment shares the
            // production app's allow flag.
            Long applicationId = PlatformUtil.isC6DeveloperZoneAccount() ? appId : getProductionAppId(appId);

            BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Application_Connection.applicationIdEqual(applicationId), Application_Connection.connenctionIdEqual(connectionId)});
            Iterator<Application_Connection> appConnectionItr = accountApps.getApplicationConnectionEntities(predicate);
            // Only the first matching row is read; if several rows match, later ones are ignored.
            if (appConnectionItr != null && appConnectionItr.hasNext()) {
                return appConnectionItr.next().getIsAllowed();
            }

            return false;
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
        }

        return false;
    }

    /**
     * Resolves appLinkName to an application id and delegates. A null link name or an unknown
     * application gives false.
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
     * True for an account super admin or account administrator. Lookup failures are logged and
     * give false.
     */
    public static boolean isSuperAdminOrAdministrator() {
        try {
            Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
            ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
            return zcAccountUsers.isSuperAdmin(loginUserId) || zcAccountUsers.isAccountAdministrator(loginUserId);
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
        }

        return false;
    }

    /**
     * Decides resource access for the signed-in user. Without an app link name only account-level
     * admins pass. CONNECTOR always needs account-level admin. DATASOURCE and CONNECTION also
     * accept an app developer who is present in the app, but then the datasource or connection
     * must be allowed for this app. Any other resource uses that admin-or-developer rule alone.
     */
    public static boolean hasPermissionToAccessResource(String appLinkName, Long identifer, ResourceException.Resource resource) {
        if (appLinkName == null) {
            return hasPermissionToAccessResource();
        }

        try {
            Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
            ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
            ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
            ZCAppResource zcAppResource = application.getResource();
            // Example: a developer who is present in the app gets userAccess true, yet CONNECTION
            // still returns false unless isConnectionAllowed finds an allowed row for the
            // identifier.
            boolean userAccess = (zcAccountUsers.isSuperAdmin(loginUserId) || zcAccountUsers.isAccountAdministrator(loginUserId))
                    || (zcAppResource.isUserPresent(loginUserId) && zcAppResource.isDeveloper(loginUserId));

            switch (resource) {
                case CONNECTOR:
                    return (zcAccountUsers.isSuperAdmin(loginUserId) || zcAccountUsers.isAccountAdministrator(loginUserId));
                case DATASOURCE:
                    return userAccess && ModuleUtil.isDatasourceAllowed(identifer, application.getApplicationId());
                case CONNECTION:
                    return userAccess && isConnectionAllowed(identifer, application.getApplicationId());
                default:
                    return (zcAccountUsers.isSuperAdmin(loginUserId) || zcAccountUsers.isAccountAdministrator(loginUserId))
                            || (zcAppResource.isUserPresent(loginUserId) && zcAppResource.isDeveloper(loginUserId));
            }
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
        }

        return false;
    }

    /**
     * Account-level check used when no application is named: only super admins or account
     * administrators pass, and errors give false.
     */
    public static boolean hasPermissionToAccessResource() {
        try {
            Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
            ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
            return zcAccountUsers.isSuperAdmin(loginUserId) || zcAccountUsers.isAccountAdministrator(loginUserId);
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
        }

        return false;
    }

    /**
     * Maps an environment app to its base app id; any other app id is returned unchanged, and null
     * stays null.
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
     * With a link name, returns that app's environment id; with null, returns the production
     * environment id. Exceptions are logged at INFO and give null.
     */
    public static Long getCurrentEnvironmentId(String appLinkName) {
        Long environmentId = null;
        try {
            if (appLinkName != null) {
                environmentId = com.zoho.creator.edit.util.EnvironmentUtil.getEnvironmentIdOfApp(appLinkName);
            } else {
                environmentId = getProductionEnvironmentId();
            }
        } catch (Exception exception) {
            LOGGER.log(Level.INFO, "ConnectionUtil :: exception while fetching CurrentEnvironmentId  :: ", exception);
        }

        return environmentId;
    }

    /**
     * Resolves the app id to its link name and delegates. Failures, including an unknown app, give
     * null.
     */
    public static Long getCurrentEnvironmentId(long appId) {
        try {
            return getCurrentEnvironmentId(MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(appId)).getApplicationLinkName());
        } catch (Exception exception) {
            LOGGER.log(Level.INFO, "ConnectionUtil :: exception while fetching CurrentEnvironmentId  :: ", exception);
        }

        return null;
    }

    /**
     * Only MissingMetaObjectException is caught, giving null. Other runtime exceptions from the
     * chain still propagate.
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
     * Values that already pass URL validation are returned unchanged. Other non-empty values are
     * treated as static resource paths resolved against "/creator". On-premise installs without a
     * configured static server also get the current request's server prefix, so the result is an
     * absolute URL. Null or empty input is returned as is.
     */
    public static String getLogoUrl(String logoUrl) {
        if (StringUtils.isNotEmpty(logoUrl)) {
            if (!UrlValidator.getInstance().isValid(logoUrl)) {
                logoUrl = StaticResourceUtil.getResolvedFilePath(logoUrl, "/creator");
                if (ZohoCreatorUtil.IS_ONPREMISE && !StaticResourceUtil.IS_STATIC_SERVER_CONFIGURED_ONPREMISE) {
                    logoUrl = AppCreatorUtil.getServerPrefix(SecurityUtil.getCurrentRequest()) + logoUrl;
                }
            }
        }
        return logoUrl;
    }
    
    /**
     * True only when serviceID is one of the fixed ids below. The list is rebuilt on every call,
     * and contains compares the boxed Integer with equals.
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
     * Joins first and last name with a space, using empty strings for missing parts. Example:
     * first "Ann" and last null give "Ann " with a trailing space, while both missing give " ",
     * which is blank and so returns null. Data access failures and a null id also give null.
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
     * Formats a timestamp with the signed-in user's date format and time zone, falling back to
     * "dd/MM/yyyy HH:mm:ss" when no format is set. Null or 0 gives null, so the epoch itself can
     * never be formatted.
     */
    public static String getDateTime(Long timestamp) {
        if (timestamp != null && timestamp != 0) {
            String dateFormat = getAccountDateFormat();
            dateFormat = (dateFormat != null) ? dateFormat : "dd/MM/yyyy HH:mm:ss";
            return DateTimeUtil.getDateString(timestamp, dateFormat, getAccountTimeZone());
        }
        return null;
    }

    /**
     * Same as getDateTime but with a format supplied by the caller; null or 0 gives null.
     */
    public static String getDateTimeForFormat(Long timestamp, String dateFormat) {
        if (timestamp != null && timestamp != 0) {
            return DateTimeUtil.getDateString(timestamp, dateFormat, getAccountTimeZone());
        }
        return null;
    }

    /**
     * Reads the date format from the current user's IAM preferences. Returns null when there are
     * no preferences or when any step throws, and getDateTime then uses its default pattern.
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
            return null;
        }
    }

    /**
     * Returns null when no current user is bound, and the formatter then receives a null time
     * zone.
     */
    public static String getAccountTimeZone() {
        if (CreatorIAMUtil.getCurrentUser() != null) {
            return CreatorIAMUtil.getCurrentUser().getTimezone();
        }
        return null;
    }

    /**
     * Formats with the application's own date format and time zone instead of the user's. The
     * application is looked up before the timestamp check, so an unknown app id is logged and
     * gives null even for a zero timestamp.
     */
    public static String getAppDateTime(Long appId, Long timestamp) {
        try {
            ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appId);
            if (timestamp == null || timestamp == 0) {
                return null;
            }
            String dateFormat = application.getDateFormat();
            dateFormat = (dateFormat != null) ? dateFormat : "dd/MM/yyyy HH:mm:ss";
            return DateTimeUtil.getDateString(timestamp, dateFormat, application.getTimeZone());
        } catch (Exception exception) {
            LOGGER.log(Level.SEVERE, "IEClientUserInfoImpl :: Exception occurred ", exception);
        }

        return null;
    }

    /**
     * Adds switch/revoke flags to a connection's JSON. For connections whose environment type is
     * ALL, environments are walked in meta order and the nth environment's authorization writes
     * into the nth authorized_account entry, so both lists must have the same order and length.
     * Otherwise only production is checked, and the flags go into the first account entry, or onto
     * the connection object itself when it has no authorized_account array. Environments with no
     * authorized user or auth id are left without flags.
     */
    public static JSONObject isAuthOperationEnabled(ZCConnection connection, JSONObject connectionInfo) throws Exception {
        EnvironmentsMeta environmentsMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
        JSONArray authorizedAccount = null;
        if (connectionInfo.has("authorized_account")) {
            authorizedAccount = (JSONArray) connectionInfo.get("authorized_account");
        }

        if (connection.getEnvironmentType() == ZCConnection.ZCEnvironmentType.ALL) {
            Iterator<Environment> environmentsItr = environmentsMeta.getEnvironments();
            int count = 0;
            while (environmentsItr.hasNext()) {
                Environment environment = environmentsItr.next();
                // Live-user-access connections use the current user's own authorization; others
                // use the primary (shared) authorization of that environment.
                ConnectionAuthInfo authInfo = connection.isLiveUserAccess() ? connection.getUserConnectedAuthorization(environment.getEnvironmnetID()) : connection.getPrimaryConnectedAuthorization(environment.getEnvironmnetID());
                Long userId = authInfo.getUserId();
                Long authId = authInfo.getAuthId();
                if (authId != null && userId != null) {
                    authorizedAccount.getJSONObject(count).put("auth_operations", getUserOperation(connection, environment, userId, authId));
                }
                // The index advances even when an environment is skipped, which keeps later
                // environments aligned with their array positions.
                count++;
            }
        } else {
            Environment environment = environmentsMeta.getProductionEnvironment();
            ConnectionAuthInfo authInfo = connection.isLiveUserAccess() ? connection.getUserConnectedAuthorization(environment.getEnvironmnetID()) : connection.getPrimaryConnectedAuthorization(environment.getEnvironmnetID());
            Long userId = authInfo.getUserId();
            Long authId = authInfo.getAuthId();
            if (authId != null && userId != null && authorizedAccount != null) {
                authorizedAccount.getJSONObject(0).put("auth_operations", getUserOperation(connection, environment, userId, authId));
            }else if (authId != null && userId != null && authorizedAccount == null) {
                connectionInfo.put("auth_operations", getUserOperation(connection, environment, userId, authId));
            }
        }
        return connectionInfo;
    }

    /**
     * Computes which account actions the signed-in user may take. Switch starts true and revoke
     * false. Switch turns false when someone else authorized a shared connection and the user is
     * neither ADMIN nor SUPER_ADMIN. If the user is the authorizer, both become true. A
     * payment-category connector always forbids switch. Example: the authorizer on a payment
     * connection ends with switch false and revoke true.
     */
    public static JSONObject getUserOperation(ZCConnection connection, Environment environment, Long userId, Long authId) throws Exception {
        boolean switchOperation = true;
        boolean revokeOperation = false;
        boolean isUserBased = connection.isLiveUserAccess();
        Long loginUserId = getLoginUserId();
        JSONObject authOperations = new JSONObject();
        // The role lookup accepts a null app id when no request context is bound.
        Long appId = AuthUtil.variables.get() != null ? AuthUtil.variables.get().getApplication().getAppId() : null;
        ValidationException.UserRole role = IEClientFactory.getInstance().getClientAccountsInfo().getCurrentUserRole(appId);
        if (authId != null && !loginUserId.equals(userId) && !isUserBased && !role.equals(ValidationException.UserRole.ADMIN) && !role.equals(ValidationException.UserRole.SUPER_ADMIN)) {
            switchOperation = false;
        }

        // This check runs after the role check on purpose: the authorizer may always switch and
        // revoke, whatever their role.
        if (loginUserId.equals(userId)) {
            switchOperation = true;
            revokeOperation = true;
        }

        // Applied last so that no earlier rule can turn switch back on for payment connectors.
        if (connection.getConnector().getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
            switchOperation = false;
        }

        authOperations.put("switch", switchOperation);
        authOperations.put("revoke", revokeOperation);
        return authOperations;
    }

    /**
     * A pattern counts as valid when SimpleDateFormat accepts it, or when it is exactly
     * "milliseconds". Example: "yyyy-MM-dd" is accepted; "milliseconds" contains the illegal
     * pattern letter 'i', so the constructor throws and the equality check returns true.
     */
    public static boolean isValidDateTimeFormat(String format) {
        try {
            new SimpleDateFormat(format);
            return true;
        } catch (IllegalArgumentException exception) {
            return format.equals("milliseconds");
        }
    }

    /**
     * Returns null for the zuid "-100" without a lookup; otherwise lookup errors propagate to the
     * caller, unlike getLoginUserId.
     */
    public static Long getCurrentUserId() throws DataAccessException {
        String userZuid = AppCreatorUtil.getLoginUserZuid();
        return userZuid.equals("-100") ? null : AppCreatorAuthUtil.getUserID(userZuid);
    }

    /**
     * Returns up to five connector JSONs, taken in the fixed order below, for public services
     * whose default version is APPROVED and supports the integration-form context. A service that
     * cannot be resolved is logged at INFO and skipped. The count grows only when a connector is
     * added, so a skipped service does not use up one of the five slots.
     */
    public static List<JSONObject> getRelatedService() {
        List<JSONObject> serviceInfo = new ArrayList<JSONObject>();
        String[] datasourceServices = {"quickbooks", "salesforce", "zohocrm", "zohorecruit", "zohoprojects", "zohopeople", "zoho_bugtracker"};
        int count = 0;
        for (String datasourceService : datasourceServices) {
            try {
                Long connectorId = ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, datasourceService).getDefaultVersionId();
                ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorId);
                if (connector != null && connector.getStatus() == ZCConnector.Status.APPROVED && count < 5) {
                    if (connector.getContexts().contains(IntegrationContext.AppService.INTEGRATION_FORM)) {
                        serviceInfo.add(connector.getJSON());
                        count++;
                    }
                }
            } catch (Exception e) {
                LOGGER.log(Level.INFO, "Service with given linkname {0} doesn't exist,", datasourceService);
            }
        }
        return serviceInfo;
    }
    /*
     * 
     * Get logged in user id
     */

    public static Long getLoginUserId() {
        // Same mapping as getCurrentUserId, but any exception is logged and gives null. Callers
        // such as getUserOperation call equals on the result.
        try {
            String userZuid = AppCreatorUtil.getLoginUserZuid();
            return userZuid.equals("-100") ? null : AppCreatorAuthUtil.getUserID(userZuid);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "CommonUtil :: Exception occurred in getLoginUserId : ", ex);
        }
        return null;
    }
    
    /*
     * 
     * Find whether given user is bookings admin or not.
     */
    public static boolean isBookingsAdmin() {
        // Looks up the scope's creator bean, loads the current application by link name and
        // compares the login user's profile name with BOOKINGS_ADMIN_PROFILE. A missing context or
        // any failed lookup gives false.
        try {
            Variables variables = AuthUtil.variables.get();
            ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", variables.getScope().getScopeId().toString());
            ZCApplication app = zcBean.getApplication(variables.getApplication().getAppLinkName());
            String profileName = app.getResource().getProfileName(variables.getLogin().getLoginUserId());
            return BOOKINGS_ADMIN_PROFILE.equals(profileName);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "CommonUtil :: Exception occurred when checking bookings user profile : ", ex);
        }
        return false;
    }
    
    /*
     * 
     * Verify whether service is connected with the given value for given connection config
     * LinkName or Value as permission value
     */
    public static boolean hasConnectedPermission(ZCConnection connection, String permissionValue) throws Exception {
        // For a scoped connector, the permission is connected only if the connector meta has a
        // configuration for permissionValue, matched by link name or value. Unscoped connectors
        // accept every permission value. The connector meta is loaded before the scope check, so a
        // missing config id can throw even for unscoped connectors.
        ConnectorConfigMeta connectorConfig = MetaManagerBeanImpl.getInstance().getConnector(connection.getConnectorConfigId());
        if (connection.getConnector().getIsScoped()) {
        	return connectorConfig.getConnectorConfiguration(permissionValue) != null;
        } else {
        	return true;
        }
    }
}
