/*
 * Routes connection lifecycle operations (create, edit, delete, test, toggle and authorization
 * changes) through client permission checks. It then sends proxied connectors to a per-service
 * integrator before the general processor does the stored work. A connector's proxy service link
 * name resolves to a SystemService, and only ZOHOFLOW and ZOHOCHECKOUT get special handling; other
 * services go straight to the processor. Integrator calls change the shared ConnectionInfo in
 * place (ref id, connected flag, authorize URL), and later steps read those fields, so the
 * integrator step has to run first. Most denied permissions end the call with null or a silent
 * return rather than an exception.
 */
package com.zoho.creator.iengine.facade;

import com.zoho.creator.iengine.client.IEClientInfo;
import com.zoho.creator.iengine.connection.manager.ConnectionManager;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.AuthType.AuthTypeVariant;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections.SystemService;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connection.ZCConnections;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorApi;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.executor.TaskExecutor;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.query.ServiceModuleQuery;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * Holds no state besides its own singleton, and fetches a ConnectionManager on every call instead
 * of caching one, so callers share nothing mutable through this class.
 */
public class ConnectionProvider {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static ConnectionProvider instance = new ConnectionProvider();

    public static ConnectionProvider getInstance() {
        return instance;
    }

    /**
     * The general manager that stores connections; each public operation ends here unless a
     * proxied branch returns first.
     */
    private ConnectionManager getProcessor() throws Exception {
        return ConnectionManager.getInstance();
    }

    /**
     * Gives the service-specific manager for a proxy such as Flow or Checkout.
     */
    private ConnectionManager getIntegrator(SystemService proxyService) throws Exception {
        return ConnectionManager.getIntegrator(proxyService);
    }

    /**
     * The args object carries the gateway context (country, state_code, currency_code, orgName,
     * appLinkName, connector_link_name) that validateAndConnect and upsertAuthorization build for
     * Checkout.
     */
    private ConnectionManager getIntegrator(SystemService proxyService, JSONObject args) throws Exception {
        return ConnectionManager.getIntegrator(proxyService, args);
    }

    /**
     * Returns the new connection id from the processor, or null when the client lacks create
     * permission or the proxy step left no ref id or connected state.
     */
    public Long createConnection(ConnectionInfo connectionInfo) throws Exception {
        IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
        if (!clientInfo.hasCreateConnectionPermission()) {
            return null;
        }

        ZCConnector connector = connectionInfo.getConnector();
        if (connector.isProxied()) {
            SystemService systemService = SystemService.fromServiceLinkName(connector.getProxyServiceLinkName());
            // Proxy services other than the two cases below fall through and are created by the
            // processor unchanged.
            switch (systemService) {
                case ZOHOFLOW: {
                    // A ref id that is already set means an existing Flow connection is reused,
                    // and its metadata replaces connectionInfo; otherwise the integrator is
                    // expected to write a fresh ref id into connectionInfo.
                    if (connectionInfo.getConnectionRefId() != null) {
                        connectionInfo = getIntegrator(systemService).getConnectionMeta(connectionInfo); //reuse
                    } else {
                        getIntegrator(systemService).createConnection(connectionInfo); //create
                    }
                    // Checked after both branches, so a Flow create or lookup that yields no ref
                    // id means nothing is stored locally.
                    if (connectionInfo.getConnectionRefId() == null) {
                        return null;
                    }
                    break;
                }
                case ZOHOCHECKOUT: {
                    // Editing is not allowed here, so a gateway that is already configured raises
                    // a ResourceException instead of returning null.
                    validateAndConnect(connectionInfo, connector, false);
                    if (!connectionInfo.isConnected()) {
                        return null;
                    }
                    break;
                }
            }
        }
        return getProcessor().createConnection(connectionInfo);
    }

    public ConnectionInfo validateAndConnect(ConnectionInfo connectionInfo, ZCConnector connectedService, boolean isEditAllowed) throws Exception {
    	// Auth values come from non-empty auth info first, then connection details, then an empty
    	// object.
    	ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo() != null ? connectionInfo.getConnectionAuthInfo() : new ConnectionAuthInfo();
        JSONObject authInfo = connectionAuthInfo.getAuthInfo() != null && connectionAuthInfo.getAuthInfo().length() > 0 ? connectionAuthInfo.getAuthInfo(): connectionInfo.getConnectionDetails() != null ? connectionInfo.getConnectionDetails() : new JSONObject();
        JSONObject configParams = connectionInfo.getConfigParams() != null && connectionInfo.getConfigParams().length() > 0 ? connectionInfo.getConfigParams() : new JSONObject();
        // Config params override auth info key by key. For example, configParams {"country":"IN"}
        // with authInfo {"country":"US","state":"KA"} gives country "IN"; state_code is empty in
        // both, so state falls back to "KA".
        String country = configParams.optString("country", authInfo.optString("country"));
        String state = configParams.optString("state_code", authInfo.optString("state_code"));
        if (StringUtils.isEmpty(state)) {
            state = configParams.optString("state", authInfo.optString("state"));
        }
        String currency_code = configParams.optString("currency_code", authInfo.optString("currency_code"));
        String orgName = (authInfo.optString("orgName"));
        String appLinkName = (authInfo.optString("appLinkName"));

        connectedService.getApiLinkName();
        ConnectionManager gatewayIntegrator = getIntegrator(SystemService.ZOHOCHECKOUT, new JSONObject().put("country", country).put("state_code", state).put("currency_code", currency_code).put("orgName", orgName).put("appLinkName", appLinkName).put("connector_link_name", connectedService.getLinkName()));
        // Both checks short-circuit: when edits are not allowed, testConnection is only called if
        // no stored connection exists for the service id. Either one counts as already configured,
        // so connected is cleared and the connector's display name goes into the error.
        if (!isEditAllowed && (ZCConnections.getInstance().fetchByService(connectedService.getServiceId()).size() > 0 || gatewayIntegrator.testConnection(connectionInfo))) {
            connectionInfo.setConnected(false);
            ResourceException resourceException = new ResourceException();
            resourceException.setErrorResponse("AppMessageResources", "zc.paymentgateway.alreadyconfigured", new String[]{connectedService.getDisplayName()});
            throw resourceException;
        } else {
            // When editing is allowed and the gateway reports a live connection, it is edited. A
            // failed test falls through to the connect/create path even during an edit.
            if (isEditAllowed && gatewayIntegrator.testConnection(connectionInfo)) {
                gatewayIntegrator.editConnection(connectionInfo);
            } else {
                int authType = connectedService.getAuthentication().getValue();
                // An OAuth 2 connector that is not yet connected gets only an authorize URL, and
                // no gateway connection is created yet; every other case creates the connection at
                // once.
                if (authType == AuthType.External.OAUTH_2.getValue() && !connectionInfo.isConnected()) {
                    // connect credential modal

                    String authorizeUrl = gatewayIntegrator.getGatewayConnectUrl(connectedService); //for payment-gateway
                    connectionInfo.setAuthorizeUrl(authorizeUrl);
                } else {
                    gatewayIntegrator.createConnection(connectionInfo);
                }
            }
        }

        return connectionInfo;
    }

    /**
     * Checks permission against this connection id and returns null when denied; otherwise the
     * processor edit always runs after any proxy step that succeeds.
     */
    public Long editConnection(ConnectionInfo connectionInfo) throws Exception {
        IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
        if (!clientInfo.hasEditConnectionPermission(connectionInfo.getConnectionId())) {
            return null;
        }

        ZCConnector connector = connectionInfo.getConnector();
        if (connector.isProxied()) {
            SystemService systemService = SystemService.fromServiceLinkName(connector.getProxyServiceLinkName());
            switch (systemService) {
                case ZOHOFLOW: {
                    getIntegrator(systemService).editConnection(connectionInfo);
                    break;
                }
                case ZOHOCHECKOUT: {
                    // Editing is allowed, so an existing gateway connection is edited rather than
                    // rejected.
                    validateAndConnect(connectionInfo, connector, true);
                    break;
                }
            }
        }
        return getProcessor().editConnection(connectionInfo);
    }

    /**
     * Returns null when delete permission is missing. The processor's result is returned when the
     * record is deleted locally.
     */
    public JSONObject deleteConnection(ConnectionInfo connectionInfo) throws Exception {
        IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
        if (!clientInfo.hasDeleteConnectionPermission(connectionInfo.getConnectionId())) {
            return null;
        }

        ZCConnector connector = connectionInfo.getConnector();
        // The gateway delete is tried only for Checkout-proxied connectors whose gateway
        // connection currently tests live; if the test fails, only the local record is deleted.
        if (connector.isProxied() && connector.getProxyServiceLinkName().equals(SystemService.ZOHOCHECKOUT.getServiceLinkName()) && getIntegrator(SystemService.ZOHOCHECKOUT).testConnection(connectionInfo)) {
            JSONObject deleteResp = getIntegrator(SystemService.ZOHOCHECKOUT).deleteConnection(connectionInfo);

            // The local record is removed only when the gateway answers exactly "success"; any
            // other status returns an empty JSONObject and keeps the local connection.
            if (deleteResp.optString("status").equals("success")) {
                return getProcessor().deleteConnection(connectionInfo);
            }
            return new JSONObject();
        }

        return getProcessor().deleteConnection(connectionInfo);
    }

    /**
     * No permission check is made here; the processor toggles the status directly.
     */
    public boolean toggleConnectionStatus(ConnectionInfo conn) throws Exception {
        return getProcessor().toggleConnectionStatus(conn);
    }

    /**
     * Proxied connectors defer entirely to their service's integrator. Others run the connector's
     * test API, and a connector without one counts as passing.
     */
    public boolean testConnection(ConnectionInfo connectionInfo) throws Exception {
        ZCConnector connector = connectionInfo.getConnector();
        if (connector.isProxied()) {
            return getIntegrator(SystemService.fromServiceLinkName(connector.getProxyServiceLinkName())).testConnection(connectionInfo);
        }

        ZCConnectorApi api = connector.getTestApi();
        if (api != null) {
            ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
            // connection test context
            moduleQuery.setContext(19);
            ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo();
            ZCConnection connection;
            // An environment id selects the environment-scoped connection record; without one, the
            // plain id lookup is used.
            if(connectionInfo.getEnvironmentId() != null) {
            	connection = ZCConnection.getInstance(connectionInfo.getConnectionId(), null, connectionInfo.getEnvironmentId());
            } else {
            	connection = ZCConnection.getInstance(connectionInfo.getConnectionId());
            }
            moduleQuery.setConnection(connection);

            IntegResponseInfo response = TaskExecutor.execute(connectionAuthInfo, api, moduleQuery, connector);
            JSONObject data = new JSONObject(response.getData());

            // The match is exact and case-sensitive, so "success" fails. If the response has no
            // "status" key, org.json's getString throws instead of returning false.
            return data.getString("status").equals("Success");
        }
        return true;
    }

    /**
     * Has no permission check. For Checkout, connected is forced true before validateAndConnect,
     * so that call never produces an authorize URL. Editing is also allowed, so it edits a live
     * connection or otherwise creates one.
     */
    public void updateAuthInfo(ConnectionInfo connectionInfo) throws Exception {
        ZCConnector connector = connectionInfo.getConnector();
        if (connector.isProxied()) {
            SystemService systemService = SystemService.fromServiceLinkName(connector.getProxyServiceLinkName());
            switch (systemService) {
                case ZOHOCHECKOUT: {
                    connectionInfo.setConnected(true);
                    validateAndConnect(connectionInfo, connector, true);
                    break;
                }
            }
        }
        getProcessor().updateAuthInfo(connectionInfo);
    }

    /**
     * Returns silently without authorize permission; otherwise the processor upsert runs after the
     * proxy step, unless a Flow reuse link fails.
     */
    public void upsertAuthorization(ConnectionInfo connectionInfo) throws Exception {
        IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
        if (!clientInfo.hasAuthorizeConnectionPermission(connectionInfo.getConnectionId())) {
            return;
        }

        ZCConnector connector = connectionInfo.getConnector();
        if (connector.isProxied()) {
            SystemService systemService = SystemService.fromServiceLinkName(connector.getProxyServiceLinkName());
            AuthTypeVariant authType = connector.getAuthentication();

            JSONObject configParams = connectionInfo.getConfigParams();
            switch (systemService) {
                case ZOHOFLOW: {
                    boolean isReuse = connectionInfo.getConnectionAuthInfo().getIsReuse();

                    // Reuse needs the reuse flag plus non-empty config params naming the
                    // connection ref id to reuse. A reuse request with that key missing raises
                    // IntegrationException.
                    if (isReuse && configParams != null && configParams.length() > 0) {
                        String reuseConnectionRefId = null;
                        String newConnectionRefId;

                        if (configParams.has(ConnectionConstants.ConfigParam.CONNECTION_REF_ID.getKey())) {
                            reuseConnectionRefId = configParams.getString(ConnectionConstants.ConfigParam.CONNECTION_REF_ID.getKey());
                        }

                        if (reuseConnectionRefId == null) {
                            throw new IntegrationException("Auth reuse failed");
                        }

                        // A new Flow connection is created first so that its ref id, written back
                        // into connectionInfo, can be linked to the reused one.
                        getIntegrator(systemService).createConnection(connectionInfo);
                        newConnectionRefId = connectionInfo.getConnectionRefId();

                        // A failed link returns before connected is set and before the processor
                        // upsert, so nothing is stored locally.
                        if (!getIntegrator(systemService).reuseConnection(newConnectionRefId, reuseConnectionRefId)) {
                            return;
                        }

                        connectionInfo.setConnected(true);
                    } else if (connectionInfo.getConnectionAuthInfo().getProxiedAuthId() == null) {
                        getIntegrator(systemService).createConnection(connectionInfo);
                    }

                    break;
                }
                case ZOHOCHECKOUT: {
                    // Unlike validateAndConnect, auth info here does not fall back to connection
                    // details, and an empty auth object is used as it is.
                    JSONObject authInfo = connectionInfo.getConnectionAuthInfo() != null && connectionInfo.getConnectionAuthInfo().getAuthInfo() != null ? connectionInfo.getConnectionAuthInfo().getAuthInfo() : new JSONObject();
                    configParams = configParams != null ? configParams : new JSONObject();
                    String country = configParams.optString("country", authInfo.optString("country"));
                    String state = configParams.optString("state_code", authInfo.optString("state_code"));
                    if (StringUtils.isEmpty(state)) {
                        state = configParams.optString("state", authInfo.optString("state"));
                    }
                    String currency_code = configParams.optString("currency_code", authInfo.optString("currency_code"));
                    String orgName = (authInfo.optString("orgName"));
                    String appLinkName = (authInfo.optString("appLinkName"));

                    connector.getApiLinkName();
                    ConnectionManager gatewayIntegrator = getIntegrator(SystemService.ZOHOCHECKOUT, new JSONObject().put("country", country).put("state_code", state).put("currency_code", currency_code).put("orgName", orgName).put("appLinkName", appLinkName).put("connector_link_name", connector.getLinkName()));
                    // No stored-connection check and no already-configured error here. A dead
                    // gateway connection leads to an authorize URL for unconnected OAuth 2, and to
                    // a create otherwise.
                    boolean connectionAvailable = gatewayIntegrator.testConnection(connectionInfo);
                    if (!connectionAvailable) {
                        if (!connectionInfo.isConnected() && authType == AuthType.External.OAUTH_2) {
                            // connect credential modal
                            String authorizeUrl = gatewayIntegrator.getGatewayConnectUrl(connector); //for payment-gateway
                            connectionInfo.setAuthorizeUrl(authorizeUrl);
                        } else {
                            gatewayIntegrator.createConnection(connectionInfo);
                        }
                    } else if (connectionAvailable && authType == AuthType.External.BASIC_AUTH) {
                        gatewayIntegrator.editConnection(connectionInfo);
                    }
                    break;
                }
            }
        }
        getProcessor().upsertAuthorization(connectionInfo);
    }


    /**
     * Verifies whether a connection exists for a payment-gateway connector and creates it if not;
     * other connectors are authorized by the processor.
     *
     * @param connectionInfo user provided connection params including authpayload
     */
    public void createAuthorization(ConnectionInfo connectionInfo) throws Exception {
        // Missing authorize permission ends the call silently, with no error to the caller.
        IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
        if (!clientInfo.hasAuthorizeConnectionPermission(connectionInfo.getConnectionId())) {
            return;
        }

        ZCConnector connectedServiceVersion = connectionInfo.getConnector();
        if (connectedServiceVersion.isProxied()) {
            SystemService systemService = SystemService.fromServiceLinkName(connectedServiceVersion.getProxyServiceLinkName());
            switch (systemService) {
                case ZOHOCHECKOUT: {
                    ConnectionManager gatewayIntegrator = getIntegrator(systemService);
                    boolean connectionAvailable = gatewayIntegrator.testConnection(connectionInfo);
                    if (!connectionAvailable) {
                        gatewayIntegrator.createConnection(connectionInfo);
                    }
                    // The Checkout path returns here whether or not it created anything, so the
                    // processor's createAuthorization never runs for Checkout-proxied connectors.
                    return;
                }
            }
        }
        getProcessor().createAuthorization(connectionInfo);
    }

    /**
     * Needs revoke permission for this connection id and returns silently otherwise.
     */
    public void deleteAuthorization(ConnectionInfo connectionInfo) throws Exception {
        IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
        if (!clientInfo.hasRevokeConnectionPermission(connectionInfo.getConnectionId())) {
            return;
        }

        ZCConnector connector = connectionInfo.getConnector();
        // Checkout-proxied connectors are deleted at the gateway without a live test first. Local
        // authorization is unlinked only when the gateway returns exactly "success", and any other
        // status keeps it.
        if (connector.isCheckoutProxied()) {
            JSONObject deleteResp = getIntegrator(SystemService.ZOHOCHECKOUT).deleteConnection(connectionInfo);

            if (deleteResp.optString("status").equals("success")) {
                getProcessor().unlinkAuthorization(connectionInfo);
            }
        } else {
            getProcessor().unlinkAuthorization(connectionInfo);
        }
    }

    /**
     * Needs the revoke-all permission and then lets the processor remove every authorization for
     * the given user id, with no per-connection proxy handling.
     */
    public void deleteAllAuthorization(Long userId) throws Exception {
        IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
        if (!clientInfo.hasRevokeAllConnectionPermission()) {
            return;
        }

        getProcessor().deleteAllAuthorization(userId);
    }
}
