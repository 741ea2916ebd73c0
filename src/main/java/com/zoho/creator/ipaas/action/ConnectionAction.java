/*
 * Serves the HTTP actions for integration connections: listing, creating, editing, enabling or
 * disabling, deleting, fetching, building authorization details and upgrading. Handlers read
 * request parameters from the inherited request and look up connectors and connections through
 * ZCConnector, ZCConnection and ZCConnections. Changes are handed to ConnectionOperationUtil,
 * ZCUserConnectionProcessor or ConnectionProvider, and the handler then writes a JSON object to
 * the response writer. showAllConnections is the exception: it puts its result on the value stack
 * and returns a status string. Several handlers use an application-scoped ZCConnections when an
 * application link name is present and the account is a C6 account, and the unscoped one
 * otherwise.
 */
package com.zoho.creator.ipaas.action;

import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.iengine.auth.AuthFactory;
import com.zoho.creator.iengine.auth.OAuthMode;
import com.zoho.creator.iengine.client.IEClientServiceInterface;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connection.ZCConnections;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.permission.ScopeBasedPermission;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connection.ConfigurationInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionBasicInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.iengine.exception.AuthorizationException;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.facade.ConnectionProvider;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.executor.IntegrationExecutor;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.ipaas.util.ConnectionOperationUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.ipaas.util.EnvironmentUtil;
import com.zoho.creator.ipaas.util.Util;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Relies on request, response, logger, addToValueStack, getAppLinkName, getEntityReference,
 * getConnectionLinkName, getSharedBy and getVersion, none of which are declared here, so they come
 * from IntegrationExecutor or its ancestors.
 */
public class ConnectionAction extends IntegrationExecutor {

    /**
     * Returns "success" or "error" as the result name and leaves the list under
     * existingConnections. The filters have a fixed precedence: a primary user email wins over the
     * stale flag, which wins over a plain listing by context. A missing context parameter makes
     * Integer.valueOf throw NumberFormatException, which is caught, so the result is "error".
     */
    public String showAllConnections() {
        String status = "error";
        try {
            Integer context = Integer.valueOf(request.getParameter("context"));
            
            // An absent parameter means false, and Boolean.parseBoolean accepts only "true" in any
            // case, so a value such as "yes" also gives false.
            boolean filterStaleUser = request.getParameter("filter_connection_stale_user_auth") != null ? Boolean
                    .parseBoolean(request.getParameter("filter_connection_stale_user_auth")) : false;

            String filterUser = request.getParameter("filter_connection_primary_user_email");
            
            // The email is turned into a user id. Passing false for the stale flag does not matter
            // here, because getConnectionsArray checks the user id before the flag.
            if (filterUser != null) {
                Long userId = IEClientFactory.getInstance().getClientUserInfo()
                        .getUserIdFromEmailId(filterUser);
                addToValueStack("existingConnections", getConnectionsArray(
                        IntegrationContext.fromValue(context), false, userId));
            } else if (filterStaleUser) {
                addToValueStack("existingConnections", getConnectionsArray(
                        IntegrationContext.fromValue(context), filterStaleUser, null));
            } else {
                addToValueStack("existingConnections",
                        getConnectionsArray(IntegrationContext.fromValue(context)));
            }
            status = "success";
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        return status;
    }

    /**
     * Shortcut for a plain listing with no user filter and no stale filter.
     */
    private JSONArray getConnectionsArray(IntegrationContext.ContextVariant context) throws Exception {
        return getConnectionsArray(context, false, null);
    }

    
    /**
     * Builds the JSON list of connections and, as a side effect, puts hasPaymentConnection on the
     * value stack. Payment connections are counted but left out of the array, so a list that holds
     * only payment connections returns an empty array with the flag set to true.
     */
    private JSONArray getConnectionsArray(IntegrationContext.ContextVariant context, boolean filterStaleUser,
            Long userId) throws Exception {
        JSONArray connectionsArray = new JSONArray();
        String applicationLinkName = getAppLinkName();

        Long applicationId = null;
        // The application id is looked up only when a link name is present. Without one, the code
        // below falls back to the unscoped connection set.
        if (applicationLinkName != null) {
            applicationId = Util.getUserMetaInstance().getApplicationId(applicationLinkName);
        }

        ZCConnections connections;
        // Scoping to the application needs both a resolved application id and a C6 account. If
        // either is missing, every call below works on the unscoped ZCConnections.
        if (applicationId != null
                && IEClientFactory.getInstance().getClientAccountsInfo().isC6Account()) {
            connections = ZCConnections.getInstance(applicationId);
        } else {
            connections = ZCConnections.getInstance();
        }

        // The user id filter takes precedence over the stale filter, and either one replaces the
        // listing by context entirely, so the context has no effect on which connections are
        // fetched in those cases.
        List<ConnectionBasicInfo> connectionList = null;
        if (userId != null) {
            connectionList = connections.fetchByPrimaryAuthorizedUser(userId);
        } else if (filterStaleUser) {
            connectionList = connections.fetchByStaleAuthorizedUsers();
        } else {
            // A null context or the SETUP context lists every connection through fetchAll. Any
            // other context narrows the list with fetchByContext.
            connectionList = context != null
                    && context.getContextId() != IntegrationContext.TaskService.SETUP
                            .getContextId() ? connections
                                    .fetchByContext(context) : connections.fetchAll();

            // Beta connections are appended only for SETUP, so they appear only in that context.
            // They are added after the fetch, and the same loop below runs over them.
            if (context != null
                    && context.getContextId() == IntegrationContext.TaskService.SETUP.getContextId()) {
                connectionList.addAll(ConnectionUtil.getBetaConnections());
            }
        }

        boolean hasPaymentConnection = false;
        for (ConnectionBasicInfo connection : connectionList) {
            ZCConnection connectionInfo = ZCConnection.getInstance(connection.getLinkName());
            ZCConnector connector = null;
            // If the connector cannot be loaded, the error is logged and connector stays null. The
            // connection is then treated as non-payment and is still listed, so the loop does not
            // stop at one bad record.
            try {
                connector = connectionInfo.getConnector();
            } catch (Exception e) {
                logger.log(Level.SEVERE, "#FETCH CONNECTOR FAILED:: ", e);
            }

            // Example: three connections where the second has a PAYMENT connector give an array of
            // two entries, with hasPaymentConnection set to true.
            if (connector != null
                    && connector.getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
                hasPaymentConnection = true;
                continue;
            }

            // SETUP entries use the fuller getJSON(true) form, which ConnectionOperationUtil then
            // passes through isAuthOperationEnabled with the application link name. Other contexts
            // get getJSON(false) and no auth-operation check.
            if (context != null && context == IntegrationContext.TaskService.SETUP) {
                JSONObject connectionJson = connection.getJSON(true);
                connectionJson = ConnectionOperationUtil
                        .isAuthOperationEnabled(connectionInfo, connectionJson,
                                applicationLinkName);
                connectionsArray.put(connectionJson);
            } else {
                connectionsArray.put(connection.getJSON(false));
            }
        }
        // Set after the loop on every call, so an empty list still pushes false. This overwrites
        // any value left by an earlier call in the same action.
        addToValueStack("hasPaymentConnection", hasPaymentConnection);
        return connectionsArray;
    }

    @Override
    public void create() throws Exception {
        JSONObject resp = new JSONObject();
        JSONObject connectionJson = new JSONObject();
        PrintWriter out = response.getWriter();
        response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);

        try {
            String connectorLinkName = request.getParameter("link_name");
            String connectionName = request.getParameter("connection_name");
            String permissions = request.getParameter("permissions");
            String configurationType = request
                    .getParameter("configuration_type");
            String configurationParam = request
                    .getParameter("configuration_param");
            // is_user_based is honoured only for C6 accounts. For any other account, or when the
            // parameter is absent, the connection is not user-based.
            boolean isUserBased = IEClientFactory.getInstance()
                    .getClientAccountsInfo()
                    .isC6Account()
                            ? request.getParameter("is_user_based") != null
                                    ? Boolean.parseBoolean(request
                                            .getParameter("is_user_based"))
                                    : false
                            : false;

            boolean isPublic = true;
            // isPublic is fixed to true, so the connector is always looked up as PUBLIC by the
            // link_name parameter.
            ZCConnector connector = ZCConnector.getInstance(
                    isPublic ? ZCIntegService.ProvisionType.PUBLIC
                            : ZCIntegService.ProvisionType.PRIVATE,
                    connectorLinkName);
            
            // A user-based connection on a proxied connector is refused. The bare
            // IntegrationException is caught below, and its message is reported under
            // ADD_CONNECTION_ERROR.
            if (isUserBased && connector.isProxied()) {
                throw new IntegrationException();
            }

            // New connections from this action are always of type USER. Display name, connector
            // and the user-based flag are set before scopes and configuration are added.
            ConnectionInfo conInfo = new ConnectionInfo(
                    ZCConnection.ConnectionType.USER);
            conInfo.setDisplayName(connectionName);
            conInfo.setConnector(connector);
            conInfo.setUserBased(isUserBased);
            
            // Read through Boolean.valueOf, so only "true" in any case gives true. The value goes
            // straight to createConnection as its last argument.
            boolean isEnvironmentBased = request.getParameter("is_environment_based") != null ? 
                                         Boolean.valueOf(request.getParameter("is_environment_based"))
                                         : false;
            
            if (StringUtils.isNotEmpty(permissions)) {
                // The list is split on commas with no trimming, so "12,15" gives ["12","15"],
                // while "12, 15" keeps the leading space in " 15".
                String[] permissionsArr = permissions.split(",");
                conInfo.setConnectedScopesArr(permissionsArr);
            }

            ConfigurationInfo configurationInfo = new ConfigurationInfo();
            // An explicit configuration_type overrides the connector's default type. A non-numeric
            // value throws NumberFormatException, which ends in the generic error branch.
            if (StringUtils.isNotEmpty(configurationType)) {
                configurationInfo
                        .setType(Integer.parseInt(configurationType));
            } else {
                configurationInfo.setType(connector.getConfigurationType());
            }

            // configuration_param must be JSON object text. Malformed text throws from the
            // JSONObject constructor and also ends in the generic error branch.
            if (StringUtils.isNotEmpty(configurationParam)) {
                configurationInfo
                        .setParams(new JSONObject(configurationParam));
            }
            conInfo.setConfigurationInfo(configurationInfo);

            // The current application link name is passed along, so the new connection is created
            // in the context of that application.
            ZCConnection connection = ConnectionOperationUtil.createConnection(conInfo, getAppLinkName(), isEnvironmentBased);

            // Names are HTML-encoded before they go into the JSON, because they come from user
            // input and a client may show them.
            connectionJson.put("display_name",
                    IAMEncoder.encodeHTML(connection.getDisplayName()));
            connectionJson.put("link_name",
                    IAMEncoder.encodeHTML(connection.getConnectionLinkName()));
            // The id is sent as a string rather than a number.
            connectionJson.put("connection_id",
                    connection.getConnectionId().toString());
            connectionJson.put("connector", connector.getBasicJSONForApi());
            connectionJson.put("connected", connection.isConnected());
            connectionJson.put("is_user_based", connection.isLiveUserAccess());
            connectionJson.put("connection_type", connection.getType().getValue());
            connectionJson.put("proxied_connection", connector.isProxied());
            connectionJson.put("connector_link_name", connector.getLinkName());
            resp.put("result", "success");
            resp.put("connection", connectionJson);
        } catch (ResourceException resourceException) {
            // ResourceException supplies a structured error response. The IntegrationException
            // branch sends only its message, and any other failure is logged and answered with a
            // localized generic message plus error set to true.
            resp.put("ADD_CONNECTION_ERROR",
                    resourceException.getErrorResponse());
        } catch (IntegrationException integrationException) {
            resp.put("ADD_CONNECTION_ERROR",
                    integrationException.getMessage());
        } catch (Exception e) {
            logger.log(Level.SEVERE, " ADD CONNECTION FAILED :: ", e);
            resp.put("error", true);
            resp.put("ADD_CONNECTION_ERROR", Util.getMessage(
                    request.getLocale(), "zc.general.erralert1msg", false));
        }
        out.print(resp);
    }
    

    @Override
    public void edit() {
        // Has two independent stages. Name, link name or permission changes run when any of those
        // parameters is present. Enabling or disabling runs when is_enabled is present. Both
        // stages can run in one request and write into the same response object.
        PrintWriter out = null;
        JSONObject resp = new JSONObject();
        ConnectionInfo connectionInfo = new ConnectionInfo();
        String connectionName = request.getParameter("connection_name");
        String newLinkName = request.getParameter("link_name");
        // Three states: null when the parameter is absent, otherwise the parsed true or false.
        // Later checks rely on null meaning "no toggle requested".
        Boolean isEnabled = request.getParameter("is_enabled") != null ?
                            Boolean.valueOf(Boolean.parseBoolean(request.getParameter("is_enabled"))) : null;
        String permissions = request.getParameter("permissions");
        try {
            out = response.getWriter();
            response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
            ZCConnection updatedConnection = null;
            if (connectionName != null || newLinkName != null || permissions != null) {
                ZCConnection zcConnection = ZCConnection.getInstance(getEntityReference());
                String versionLinkName = zcConnection.getConnector().getLinkName();
                // A connector counts as beta when its link name maps to a BetaConnectionService. A
                // beta connection may be renamed only if is_enabled is also supplied; otherwise
                // the thrown Exception ends the request with status error.
                Boolean isBetaConnection = Connections.BetaConnectionService.fromIdentifier(versionLinkName) != null;
                if(isBetaConnection && isEnabled == null) {
                    throw new Exception("Edit Operation Not allowed for beta connections");
                }
                
                // SYSTEM connections are never updated here and get status error. If is_enabled is
                // also present, the toggle stage below still runs and overwrites that status.
                if (zcConnection.getType() != ZCConnection.ConnectionType.SYSTEM) {
                    Long connectionId = zcConnection.getConnectionId();
                    ZCConnector connector = zcConnection.getConnector();
                                        
                    if (connectionName != null) {
                        connectionInfo.setDisplayName(connectionName);
                    }
                    if (newLinkName != null) {
                        connectionInfo.setLinkName(newLinkName);
                    }
                    connectionInfo.setConnector(connector);
                    // The connector, connector config id and connection id are copied from the
                    // stored connection. ConnectionOperationUtil.updateConnection therefore
                    // targets the same record, while only the supplied fields change.
                    connectionInfo.setConnectorConfigId(zcConnection.getConnectorConfigId());
                    connectionInfo.setConnectionId(connectionId);
                    if (StringUtils.isNotEmpty(permissions)) {
                        String[] permissionsArr = permissions.split(",");
                        connectionInfo.setConnectedScopesArr(permissionsArr);
                    }
                    
                    ConnectionOperationUtil.updateConnection(connectionInfo);
                    // The connection is reloaded by id after the update, so the lookup does not
                    // depend on a link name the update may have changed. The response shows the
                    // stored values after the update.
                    zcConnection = ZCConnection.getInstance(connectionId, getAppLinkName());
                    updatedConnection = zcConnection;
                    resp.put("status", "success");
                    resp.put("display_name", zcConnection.getDisplayName());
                    resp.put("link_name",
                            IAMEncoder.encodeHTML(zcConnection.getConnectionLinkName()));
                    resp.put("connected", zcConnection.isConnected());
                } else {
                    resp.put("status", "error");
                }
            }
            if (isEnabled != null) {
                // Reuses the connection reloaded in the first stage when there is one, and
                // otherwise loads it by the entity reference.
                ZCConnection connection = updatedConnection != null ? updatedConnection
                        : ZCConnection.getInstance(getEntityReference());
                connectionInfo.setConnectionId(connection.getConnectionId());
                connectionInfo.setConnectionType(connection.getType());
                // Enabling a PAYMENT connection needs it to be connected. If it is not connected,
                // nothing is toggled and the status from the first stage, if any, stays. Disabling
                // a payment connection goes through the general branch below.
                if (ZCIntegService.ServiceCategory.PAYMENT == connection.getConnector().getCategory() && isEnabled) {
                    if (connection.isConnected()) {
                        connectionInfo.setConnectionStatus(ZCConnection.ConnectionStatus.ENABLED);
                        // The status is whatever toggleConnectionStatus returns, followed by a
                        // post-process call with the new enabled state and getSharedBy.
                        resp.put("status", ZCUserConnectionProcessor.getInstance().toggleConnectionStatus(connectionInfo));
                        IEClientFactory.getInstance().getClientServiceInfo().connectionStatusUpdatePostProcess(connection, isEnabled, getSharedBy());
                    }
                } else {
                    connectionInfo.setConnectionStatus(isEnabled ? ZCConnection.ConnectionStatus.ENABLED
                            : ZCConnection.ConnectionStatus.DISABLED);
                    resp.put("status", ZCUserConnectionProcessor.getInstance().toggleConnectionStatus(connectionInfo));
                    IEClientFactory.getInstance().getClientServiceInfo().connectionStatusUpdatePostProcess(connection, isEnabled, getSharedBy());
                }
            }
        } catch (Exception exception) {
            logger.log(Level.SEVERE, " UPDATE CONNECTION FAILED :: ", exception);
            resp.put("status", "error");
        }
        // The writer is null only when getWriter itself failed, and then no reply is written.
        if (out != null) {
            out.print(resp);
        }
    }

    @Override
    public void delete() throws IOException {
        // A successful delete leaves respJson empty, so the client receives {} with no status
        // field.
        JSONObject respJson = new JSONObject();
        try {
            ConnectionOperationUtil.deleteConnection(getEntityReference());
        } catch (ResourceException resourceException) {
            // A connection that is still referenced elsewhere is reported only as hasReference,
            // without a status. Any other exception is logged and answered with status error.
            if (resourceException.getErrorKey() == ResourceException.ResourceErrorKey.RESOURCE_HAS_REFERENCE) {
                respJson.put("hasReference", true);
            } else {
                respJson.put("status", "error");
                respJson.put("DEL_CONN_ERROR", resourceException.getErrorResponse());
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            respJson.put("status", "error");
        } finally {
            // Writing happens in finally, so every path sends respJson. An IOException from
            // getWriter here still propagates out of the method.
            PrintWriter out = response.getWriter();
            response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
            out.print(respJson);
        }
    }

    @Override
    public void fetchAll() throws Exception {
        // filter_context must be an integer. Other text throws NumberFormatException out of the
        // method before any response is written.
        Integer contextType = request.getParameter("filter_context") != null
                ? Integer.valueOf(Integer.parseInt(request.getParameter("filter_context")))
                : null;
        String connectorLinkName = request.getParameter("filter_connector") != null
                ? request.getParameter("filter_connector")
                : null;
        boolean grpByType = request.getParameter("filter_type_grouping") != null
                ? Boolean.parseBoolean(request.getParameter("filter_type_grouping"))
                : false;
        String actionLinkName = request.getParameter("filter_action") != null
                ? request.getParameter("filter_action")
                : null;

        Long serviceId = null;
        // The service id comes from the PUBLIC connector with that link name and is used by the
        // service-based fetches below.
        if (connectorLinkName != null) {
            serviceId = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorLinkName)
                    .getServiceId();
        }
        PrintWriter out = response.getWriter();
        response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);

        IntegrationContext.ContextVariant context = null;
        if (grpByType) {
            // Grouped by type, with scoping chosen from the application link name and account type
            // as in getConnections.
            if (contextType != null && connectorLinkName != null) {
                context = IntegrationContext.fromValue(contextType);
                String applicationLinkName = getAppLinkName();
                ZCConnections connections;
                if (applicationLinkName != null && IEClientFactory.getInstance()
                        .getClientAccountsInfo().isC6Account()) {
                    Long applicationId = Util.getUserMetaInstance()
                            .getApplicationId(applicationLinkName);
                    connections = ZCConnections.getInstance(applicationId);
                } else {
                    connections = ZCConnections.getInstance();
                }

                JSONObject responseJson = new JSONObject();
                // WORKFLOW_ACTION groups by the connector's version id and the optional action
                // link name. Every other context groups by service id only.
                if (context == IntegrationContext.TaskService.WORKFLOW_ACTION) {
                    responseJson.put("connections",
                            connections.fetchByConnectorGroupByType(
                                    ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC,
                                            connectorLinkName).getVersionId(),
                                    context, actionLinkName));
                } else {
                    responseJson.put("connections",
                            connections.fetchByServiceGroupByType(serviceId, context));
                }
                out.print(responseJson);
                return;
            } else if (connectorLinkName != null) {
                String applicationLinkName = getAppLinkName();
                ZCConnections connections;
                if (applicationLinkName != null && IEClientFactory.getInstance()
                        .getClientAccountsInfo().isC6Account()) {
                    Long applicationId = Util.getUserMetaInstance()
                            .getApplicationId(applicationLinkName);
                    connections = ZCConnections.getInstance(applicationId);
                } else {
                    connections = ZCConnections.getInstance();
                }
                JSONObject responseJson = new JSONObject();
                JSONArray connectionsArray = new JSONArray();
                List<ConnectionBasicInfo> connectionList = connections.fetchByService(serviceId);
                for (ConnectionBasicInfo connection : connectionList) {
                    connectionsArray.put(connection.getJSON(false));
                }
                responseJson.put("connections", connectionsArray);
                out.print(responseJson);
                return;
            }
        }
        // The fallback always uses the unscoped ZCConnections and the fuller getJSON(true) form,
        // unlike the scoped grouped paths above.
        ZCConnections connections = ZCConnections.getInstance();
        List<ConnectionBasicInfo> connectionList = connections
                .fetchByContext(IntegrationContext.fromValue(contextType));

        JSONObject responseJson = new JSONObject();
        JSONArray connectionsArray = new JSONArray();

        for (ConnectionBasicInfo connection : connectionList) {
            connectionsArray.put(connection.getJSON(true));
        }
        responseJson.put("connections", connectionsArray);
        out.print(responseJson);

    }
    
    public void getConnections()
            throws IllegalAccessException, InvocationTargetException, Exception {
    	
        String connectorLinkName = request.getParameter("filter_connector") != null
                ? request.getParameter("filter_connector")
                : null;
        String actionLinkName = request.getParameter("filter_action") != null
                ? request.getParameter("filter_action")
                : null;
        
        Integer contextType = request.getParameter("context") != null ?
                              Integer.valueOf(Integer.parseInt(request.getParameter("context"))) : null;
        
        IntegrationContext.ContextVariant context = null; 
        if (contextType != null) {
            context = IntegrationContext.fromValue(contextType);
        }

        String applicationLinkName = getAppLinkName();
        ZCConnections connections;
        // Application scoping needs both a link name and a C6 account; otherwise the unscoped
        // connection set is used.
        if (applicationLinkName != null && IEClientFactory.getInstance().getClientAccountsInfo()
                .isC6Account()) {
            Long applicationId = Util.getUserMetaInstance().getApplicationId(applicationLinkName);
            connections = ZCConnections.getInstance(applicationId);
        } else {
            connections = ZCConnections.getInstance();
        }

        PrintWriter out = response.getWriter();
        response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);

        JSONObject responseJson = new JSONObject();
        ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorLinkName);
        // Only WORKFLOW_ACTION groups by connector version and action. Any other context,
        // including none, groups by service id with the given context, which may be null.
        if (context == IntegrationContext.TaskService.WORKFLOW_ACTION) {
            responseJson.put("connections",
                    connections.fetchByConnectorGroupByType(connector.getVersionId(),
                            context,
                            actionLinkName));
        } else {
            responseJson.put("connections", connections
                    .fetchByServiceGroupByType(connector.getServiceId(), context));
        }
        out.print(responseJson);
    }

    @Override
    public void fetch() throws Exception {

        // Loaded by the entity reference within the current application. A failed lookup throws
        // before any response is written.
        ZCConnection connection = ZCConnection.getInstance(getEntityReference(), getAppLinkName());
        PrintWriter out = response.getWriter();
        response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
        String fields = request.getParameter("fields");
        JSONObject connectionInfoJson = new JSONObject();
        // fields is a comma-separated list: "a,b" asks getJSON for the fields [a, b] only. Without
        // it the full JSON is produced.
        if (fields != null) {
            connectionInfoJson = connection.getJSON(Arrays.asList(fields.split(",")));
        } else {
            connectionInfoJson = connection.getJSON();
        }
        // Adds the auth-operation information for the current application to whichever form was
        // built.
        connectionInfoJson = ConnectionOperationUtil
                .isAuthOperationEnabled(connection, connectionInfoJson, getAppLinkName());
        out.print(connectionInfoJson);
        return;
    }
    
    
    @Deprecated
    public void getAuthorizeUrl() throws Exception {
        JSONObject respObj = new JSONObject();
        try {
            HttpSession session = request.getSession();
            String authorizeUrl = "";
            // connectorId carries the service version id and must parse as a long. Otherwise
            // NumberFormatException leads to the generic error reply.
            Long serviceVersionId = Long
                    .parseLong(request.getParameter("connectorId"));
            String connectionName = request.getParameter("connectionName");
            String scopes = request.getParameter("scopes");
            String actions = request.getParameter("actions");
            String country = request.getParameter("country");
            String state = request.getParameter("state");
            
            ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceVersionId);
            AuthType.AuthTypeVariant authType = connector.getAuthentication();
            ConnectionProvider provider = ConnectionProvider.getInstance();

            ConnectionInfo connectionInfo = new ConnectionInfo();
            connectionInfo.setDisplayName(connectionName);
            connectionInfo.setConnector(connector);
            if (connector.isProxied()) {
                // Action ids are turned into ServiceActionInfo only when the connector's
                // permission type is ACTIONS. Otherwise an empty list is set whenever actions were
                // supplied.
                if (StringUtils.isNotEmpty(actions)) {
                    String[] action = actions.split(",");
                    List<ServiceActionInfo> serviceActionInfoList = new ArrayList<>();
                    if (ZCConnector.PermissionType.ACTIONS == connector.getPermissionType()) {
                        for (String actionValue : action) {
                            serviceActionInfoList.add(connector.getActionInstance(
                                    Long.valueOf(Long.parseLong(actionValue)))
                                    .getServiceActionInfo());
                        }
                    }
                    connectionInfo.setConnectedActions(serviceActionInfoList);
                }
                JSONObject authInfo = new JSONObject();
                JSONObject configParams = new JSONObject();
                // Each auth parameter is read from the request under its link name and stored
                // under its API link name. Primary parameters go into configParams and the rest
                // into authInfo.
                List<ServiceAuthParam> authParamList = ConnectorUtil
                        .getCompleteAuthParams(connector);
				if (authParamList != null) {
					for (ServiceAuthParam disParam : authParamList) {
						String paramName = disParam.getLinkName();
						String apiLinkName = disParam.getApiLinkName();
						String paramValue = request.getParameter(paramName);

						// Only a missing parameter falls back to a non-empty initial value. An
						// empty string sent by the client is kept as it is.
						if (paramValue == null && disParam.getInitialValue() != null
								&& !"".equals(disParam.getInitialValue())) {
							paramValue = disParam.getInitialValue();
						}

						if (disParam.isPrimary()) {
							configParams.put(apiLinkName, paramValue);
						} else {
							authInfo.put(apiLinkName, paramValue);
						}
					}
				}
                // Payment connectors also carry the country and state request values in their
                // configuration parameters.
                if(connector.getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
                    configParams.put("country", country);
                    configParams.put("state", state);
                }
                connectionInfo.setEnvironmentId(EnvironmentUtil.getCurrentEnvironmentId(null));
                ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
                connectionAuthInfo.setAuthInfo(authInfo);
                // The logged-in user becomes both the creator of the auth info and the owner of
                // the connection.
                Long loginUserId = IEClientFactory.getInstance().getClientInfo()
                        .getLoginUserId();
                connectionAuthInfo.setCreatedBy(loginUserId);

                connectionInfo.setOwner(loginUserId);
                connectionInfo.setConfigParams(configParams);
                connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
                provider.create(connectionInfo);
                authorizeUrl = connectionInfo.getAuthorizeUrl();
                // connectorId is stored in the session on both paths, before the connection or
                // OAuth step finishes.
                session.setAttribute("connectorId", connector.getVersionId());
            } else {
				session.setAttribute("connectorId", connector.getVersionId());
				JSONObject requesttokenjson = new JSONObject();
				// Scopes and OAuth initiation are handled only when a connection name is given.
				// Scope ids are turned into ServiceScopeInfo only for the SCOPES permission type.
				if (StringUtils.isNotEmpty(connectionName)) {
					session.setAttribute("connectionName", connectionName);
					if (StringUtils.isNotEmpty(scopes)) {
						String[] scope = scopes.split(",");
						List<ServiceScopeInfo> serviceScopeInfoList = new ArrayList<>();
						if (ZCConnector.PermissionType.SCOPES == connector.getPermissionType()) {
							ScopeBasedPermission scopPermission = connector
									.getScopePermissions();
							for (String scopeValue : scope) {
								serviceScopeInfoList.add(
										scopPermission.getServiceScopeInfo(Long.valueOf(Long.parseLong(scopeValue))));
							}
						}
						connectionInfo.setConnectedScopes(serviceScopeInfoList);
					}
					// The cast expects AuthFactory to return an OAuthMode for this connection. Any
					// other type throws ClassCastException, which is reported as the generic
					// error.
					OAuthMode oauthMode = ((OAuthMode) AuthFactory.getInstance(connectionInfo));
					oauthMode.initiateAuthorization();
				}
				if (AuthType.External.OAUTH_1 == authType) {
					authorizeUrl = requesttokenjson.optString("authorizeURL");
					String requestToken = requesttokenjson.optString("requestToken");
					String requestTokenSecret = requesttokenjson.optString("requestTokenSecret");
					session.setAttribute("requestToken", requestToken);
					session.setAttribute("requestTokenSecret", requestTokenSecret);
					session.setAttribute("connectionStatus", "authorized");
				} else if (AuthType.External.OAUTH_2 == authType) {
					authorizeUrl = connectionInfo.getAuthorizeUrl();
				}
			}
            // windowOpen is always true on success, and isFlowProxied is taken from the connector.
            respObj.put("authorizeUrl", authorizeUrl);
            respObj.put("windowOpen", true);
            respObj.put("isFlowProxied", connector.isFlowProxied());
        } catch (ResourceException resourceException) {
            // ResourceException sends its structured error response. Other failures are logged and
            // send a localized generic message, and both set error to true.
            respObj.put("error", true);
            respObj.put("errorMessage", resourceException.getErrorResponse());
        } catch (Exception ex) {
            logger.log(Level.SEVERE, " GET AUTHORIZE URL FAILED :: ", ex);
            respObj.put("error", true);
            respObj.put("errorMessage", Util.getMessage(request.getLocale(),
                    "zc.general.erralert1msg", false));
        } finally {
            PrintWriter out = response.getWriter();
            response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
            out.print(respObj);
        }
    }

    /** Writes the authentication parameters of the connection's connector
     *  as JSON.
     */
    public void getAuthParams() throws Exception {
        // The reply JSON starts empty and is either filled by the payment check or replaced by
        // ConnectionOperationUtil.getAuthParams.
        JSONObject authParams = new JSONObject();
        IEClientServiceInterface clientInterface = IEClientFactory.getInstance();
        // Computed outside the try block, so a failure here escapes without any JSON reply.
        Boolean isSuperAdmin = IEClientFactory.getInstance().getClientUserInfo().isSuperAdmin();
        try {
            HttpSession session = request.getSession();
            boolean serviceInfoNeeded = request.getParameter("connectorInfoRequired") != null
                    ? Boolean.valueOf(request.getParameter("connectorInfoRequired"))
                    : false;
            ZCConnection connection = ZCConnection.getInstance(getConnectionLinkName());
            ZCConnector connector = connection.getConnector();
            session.setAttribute("connectorId", connector.getVersionId());
            // Encryption is requested only outside on-premise deployments and only when the API
            // version is exactly "v2".
            boolean isEncryptionNeeded = !clientInterface.getClientServiceInfo().isOnPremiseVersion() && StringUtils.isNotEmpty(getVersion()) && getVersion().equals("v2");
            // A PAYMENT connector needs the checkout system connection to exist and be connected.
            // Otherwise an error naming that system integration is returned.
            if (ZCIntegService.ServiceCategory.PAYMENT == connector.getCategory()) {
                Connections.SystemService checkoutService = Connections.SystemService.ZOHOCHECKOUT;
                ZCConnection systemConnection = ZCConnection.getInstance(checkoutService);
                if (systemConnection == null || !systemConnection.isConnected()) {
                    authParams.put("error_code", "SYSINTEG_ACCESS_ERROR");
                    authParams.put("status", "error");
                    authParams.put("is_allowed", isSuperAdmin);
                    authParams.put("link_name", checkoutService.getServiceLinkName());
                    authParams.put("identifier", Connections.SystemIntegration.ZOHOCHECKOUT.getIdentifier());
                    // Only super admins also receive the configuration parameters of the checkout
                    // connector, fetched without encryption.
                    if(isSuperAdmin) {
                        JSONObject paramDetails = ConnectionOperationUtil.getAuthParams(ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, checkoutService.getConnectorLinkName()), true, true, false);
                        authParams.put("config_params", paramDetails.get("authparam"));
                    }
                    // The early return still runs the finally block, so the error object built
                    // above is what gets written.
                    return;
                }
            }
            // Replaces authParams entirely with the connector's parameters, with encryption
            // applied as decided above.
            authParams = ConnectionOperationUtil.getAuthParams(connector, true, true, isEncryptionNeeded);
            ConfigurationInfo configurationInfo = connection.getConfigurationInfo();
            // A CUSTOM or CUSTOM_ADVANCED configuration with no stored parameters needs extra
            // handling. Users who are not admins on live-user-access connections get an error
            // message, and everyone else gets the BYOC configuration parameters merged into
            // authParams.
            if ((configurationInfo.getType() == ZCConnector.ConfigurationType.CUSTOM.getValue() || configurationInfo.getType() == ZCConnector.ConfigurationType.CUSTOM_ADVANCED.getValue())
                    && (configurationInfo.getParams() == null || configurationInfo.getParams().length() <= 0)) {
                if(!clientInterface.getClientAccountsInfo().isSuperAdminOrAdministrator() && connection.isLiveUserAccess()) {
                    authParams.put("error", true);
                    authParams.put("error_message",
                            Util.getMessage(request.getLocale(),
                                    "zc.customaction.shareduser.unauthorized.systemcxn.error",
                                    true));
                } else {
                    ConnectionOperationUtil.getBYOCConfigurationParams(connection,
                            isEncryptionNeeded, authParams);
                }
            }
            // True only when the connection's environment type is ALL.
            authParams.put("is_environment_based", connection.getEnvironmentType() == ZCConnection.ZCEnvironmentType.ALL);
            // Short-circuit evaluation means getPrimaryConnectedAuthorization is read only for
            // live-user-access connections. The flag is true only when no primary auth id exists
            // and the caller is a super admin or administrator.
            authParams.put("primary_action_needed", connection.isLiveUserAccess() && connection.getPrimaryConnectedAuthorization().getAuthId() == null && IEClientFactory.getInstance().getClientAccountsInfo().isSuperAdminOrAdministrator());
        } catch (ResourceException resourceException) {
            authParams.put("error", true);
            authParams.put("error_message", resourceException.getErrorResponse());
        } catch (Exception ex) {
            // The log text mentions the authorize URL although this handler returns auth
            // parameters. The client gets the localized general auth error message.
            logger.log(Level.SEVERE, " GET AUTHORIZE URL FAILED :: ", ex);
            authParams.put("error", true);
            authParams.put("error_message", Util.getMessage(request.getLocale(), AuthorizationException.AuthorizationErrorKey.GENERAL_AUTH_ERROR.getErrorMessage(), false));
        } finally {
            PrintWriter out = response.getWriter();
            response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
            out.print(authParams);
        }
    }
    
    public void enablePaymentGateway() throws IOException {
        // Stays false unless the toggle runs and returns true, so a blank link name, a missing
        // connection, a non-payment connector or a disconnected connection all answer false.
        boolean status = false;
        String connectionLinkName = getConnectionLinkName();
        try {
            if(StringUtils.isNotEmpty(connectionLinkName)) {
                ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
                // Only connected PAYMENT connections are enabled here. There is no disable path in
                // this handler.
                if(connection != null && ZCIntegService.ServiceCategory.PAYMENT == connection.getConnector().getCategory() && connection.isConnected()) {
                    ConnectionInfo connectionInfo = new ConnectionInfo();
                    connectionInfo.setConnectionId(connection.getConnectionId());
                    connectionInfo.setConnectionType(connection.getType());
                    connectionInfo.setConnectionStatus(ZCConnection.ConnectionStatus.ENABLED);
                    status = ZCUserConnectionProcessor.getInstance().toggleConnectionStatus(connectionInfo);
                    // Post-processing always receives true, matching the ENABLED status set above.
                    IEClientFactory.getInstance().getClientServiceInfo().connectionStatusUpdatePostProcess(connection, true, getSharedBy());
                }
            } 
        } catch(Exception exception) {
            logger.log(Level.SEVERE, " ENABLE PAYMENT CONNECTION FAILED :: ", exception);
        } finally {
            JSONObject resp = new JSONObject();
            resp.put("status", status);
            PrintWriter out = response.getWriter();
            response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
            out.print(resp);
        }
    }
    
    public void upgradeConnection() throws Exception {
        String connectionLinkName = getConnectionLinkName();
        JSONObject resp = new JSONObject();
        try {
            // Any exception from the upgrade is caught and answered with status failure, with no
            // detail passed to the client.
            ConnectionUtil.upgradeConnection(connectionLinkName);
            resp.put("status", "success");
        } catch (Exception e) {
            resp.put("status", "failure");
        }
        // Reached on both outcomes, because the catch block does not rethrow.
        response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
        PrintWriter out = response.getWriter();
        out.print(resp);
    }
}
