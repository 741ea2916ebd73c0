/*
 * Sends connection lifecycle calls (create, edit, delete, test, authorization updates) to
 * ConnectionManager. For a proxied connector it first resolves the proxy system service from the
 * connector's proxy service link name and runs a step for that service through an integrator from
 * ConnectionManager.getIntegrator. It then usually hands the same ConnectionInfo, now changed by
 * that step, to the shared processor from ConnectionManager.getInstance. The checkout path builds
 * an integrator from country, state, currency, org and app values and then rejects, edits,
 * creates, or sets an authorize URL. Several paths return early (null, an empty JSON object, or a
 * bare return) without reaching the processor.
 */
package com.zoho.creator.iengine.facade;

import com.zoho.creator.iengine.connection.manager.ConnectionManager;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnections;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.exception.ResourceException;

import org.json.JSONObject;

/**
* This class is a facade for connection manager {@link ConnectionManager}
*/
public class ConnectionProvider {
    /**
     * Created eagerly and returned by getInstance; the class has no other fields, so calls share
     * no state through it.
     */
    private static ConnectionProvider instance = new ConnectionProvider();

    /**
     * Returns ConnectionProvider instance
     * @return ConnectionProvider instance
     */
    public static ConnectionProvider getInstance() {
        return instance;
    }

    /**
     * Returns current connection manager
     * @return connection manager instance
     * @throws Exception
     */
    private ConnectionManager getProcessor() throws Exception {
        // Looked up on every call rather than cached, so each operation uses whatever instance
        // ConnectionManager returns at that moment.
        return ConnectionManager.getInstance();
    }

    private ConnectionManager getIntegrator(Connections.SystemService proxyService) throws Exception {
        return ConnectionManager.getIntegrator(proxyService);
    }

    /**
     * The args variant passes the gateway parameters (country, state, currency, org, app,
     * connector link name) built in validateAndConnect and upsertAuthorization.
     */
    private ConnectionManager getIntegrator(Connections.SystemService proxyService, JSONObject args) throws Exception {
        return ConnectionManager.getIntegrator(proxyService, args);
    }

    /**
     * Creates new connection
     * @param connectionInfo connection info to be created
     * @return value returned by the connection manager, or null if the proxied connection is not yet available
     * @throws Exception
     */
    public Long createConnection(ConnectionInfo connectionInfo) throws Exception {
        ZCConnector connector = connectionInfo.getConnector();
        // Only proxied connectors get a service-specific step; services that match no case below
        // skip straight to the processor.
        if(connector.isProxied()) {
            Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(connector.getProxyServiceLinkName());
            switch (systemService) {
                case ZOHOCHECKOUT: {
                	// With isEditAllowed false this throws ResourceException if the service
                	// already has a connection, so a second checkout setup never reaches the
                	// processor.
                	validateAndConnect(connectionInfo, connector, false);

                	// This path returns here when validateAndConnect only set an authorize URL, as
                	// for an OAuth 2 connector that is not yet connected. No record is persisted
                	// and the caller gets null, so it must send the user to the authorize URL
                	// first.
                	if(!connectionInfo.isConnected()){
						return null;
					}
                	break;
                }
                case ZOHOFLOW: {
					// An existing ref id means the flow-side connection exists, so its metadata
					// replaces connectionInfo; otherwise the integrator creates it. If the ref id
					// is still null after either branch, nothing is persisted locally.
					if (connectionInfo.getConnectionRefId() != null) {
						connectionInfo = getIntegrator(systemService).getConnectionMeta(connectionInfo);
					} else {
						getIntegrator(systemService).createConnection(connectionInfo);
					}

					if (connectionInfo.getConnectionRefId() == null) {
						return null;
					}
					break;
				}
            }
        }
        return getProcessor().createConnection(connectionInfo);
    }

    public ConnectionInfo validateAndConnect(ConnectionInfo connectionInfo, ZCConnector connectedService, boolean isEditAllowed) throws Exception {
    	// Auth values come from the auth info object when it is non-empty, otherwise from the
    	// connection details, otherwise from an empty object, so later optString calls never see
    	// null.
    	ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo() != null ? connectionInfo.getConnectionAuthInfo() : new ConnectionAuthInfo();
		JSONObject authInfo = (connectionAuthInfo.getAuthInfo() != null && connectionAuthInfo.getAuthInfo().length() > 0) ? connectionAuthInfo.getAuthInfo() : (connectionInfo.getConnectionDetails() != null ? connectionInfo.getConnectionDetails() : new JSONObject());

		JSONObject configParams = (connectionInfo.getConfigParams() != null && connectionInfo.getConfigParams().length() > 0) ? connectionInfo.getConfigParams() : new JSONObject();
		// Config params win per key and auth info is the fallback. Example: configParams
		// {"country":"IN"} with authInfo {"country":"US","state":"KA"} gives country IN and state
		// KA; a key missing from both yields an empty string.
		String country = configParams.optString("country", authInfo.optString("country"));
		String state = configParams.optString("state", authInfo.optString("state"));
		String currency_code = configParams.optString("currency_code", authInfo.optString("currency_code"));

		String orgName = authInfo.optString("orgName");
		String appLinkName = authInfo.optString("appLinkName");
		connectedService.getApiLinkName();

		ConnectionManager gatewayIntegrator = getIntegrator(Connections.SystemService.ZOHOCHECKOUT, new JSONObject().put("country", country).put("state", state).put("currency_code", currency_code).put("orgName", orgName).put("appLinkName", appLinkName).put("connector_link_name", connectedService.getLinkName()));



		// In create mode a setup is refused if any connection row exists for the service id or if
		// the gateway test passes. When rows exist, testConnection is not called because of
		// short-circuiting.
		if (!isEditAllowed && ((ZCConnections.getInstance().fetchByService(connectedService.getServiceId()).size() > 0) || gatewayIntegrator.testConnection(connectionInfo))) {
			connectionInfo.setConnected(false);
			ResourceException resourceException = new ResourceException();
			resourceException.setErrorResponse("AppMessageResources", "zc.paymentgateway.alreadyconfigured", new String[]{connectedService.getDisplayName()});
			throw resourceException;
		} else {
			// Edit mode with a working connection edits it. Every other non-rejected case falls
			// into the auth-type branch below.
			if (isEditAllowed && gatewayIntegrator.testConnection(connectionInfo)) {
				//if it is edit, then connection should be available
				gatewayIntegrator.editConnection(connectionInfo);
			} else {
				int authType = connectedService.getAuthentication().getValue();
				// An OAuth 2 connector that is not yet connected only gets an authorize URL and
				// nothing is created. Example: connected=false with OAUTH_2 sets authorizeUrl and
				// leaves isConnected false.
				if (authType == AuthType.External.OAUTH_2.getValue() && !connectionInfo.isConnected()) {
					String authorizeUrl = gatewayIntegrator.getGatewayConnectUrl(connectedService);
					connectionInfo.setAuthorizeUrl(authorizeUrl);
				} else {
					/*  Non-OAuth, or OAuth already connected */
					gatewayIntegrator.createConnection(connectionInfo);
				}
			}
		}
		// Returns the same instance it was given, mutated in place, so callers may also read the
		// flags and URL from their own reference.
		return connectionInfo;
	}

    /**
     * Updates the connection
     * @param connectionInfo connection info to be updated
     * @return value returned by the connection manager
     * @throws Exception
     */
    public Long editConnection(ConnectionInfo connectionInfo) throws Exception {
        ZCConnector connector = connectionInfo.getConnector();
        if(connector.isProxied()) {
            Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(connector.getProxyServiceLinkName());
            switch (systemService) {
                case ZOHOFLOW:
                	getIntegrator(systemService).editConnection(connectionInfo);
                	break;
				case ZOHOCHECKOUT:
					validateAndConnect(connectionInfo, connector, true);
					break;
            }
        }
        // Runs after the proxied step, so the processor sees any fields the integrator or
        // validateAndConnect set on connectionInfo.
        return getProcessor().editConnection(connectionInfo);
    }

    /**
     * Same as deleteConnection.
     */
    public JSONObject delete(ConnectionInfo connectionInfo) throws Exception {
        return deleteConnection(connectionInfo);
    }

    /**
     * Same as createConnection.
     */
    public Long create(ConnectionInfo connectionInfo) throws Exception {
        return createConnection(connectionInfo);
    }

    /**
     * Deletes the connection
     * @param connectionInfo connection info to be deleted
     * @return json object
     * @throws Exception
     */
    public JSONObject deleteConnection(ConnectionInfo connectionInfo) throws Exception {
        ZCConnector connector = connectionInfo.getConnector();
		// Only a checkout-proxied connection that currently tests as available is removed from the
		// gateway first; every other connection goes straight to the processor delete.
		if(connector.isProxied() && connector.getProxyServiceLinkName().equals(Connections.SystemService.ZOHOCHECKOUT.getServiceLinkName()) && getIntegrator(Connections.SystemService.ZOHOCHECKOUT).testConnection(connectionInfo)){
			JSONObject deleteResp = getIntegrator(Connections.SystemService.ZOHOCHECKOUT).deleteConnection(connectionInfo);

			// The local record is deleted only when the gateway reports status "success". Example:
			// a response of {"status":"failed"} returns an empty JSON object and keeps the local
			// connection.
			if(deleteResp.optString("status").equals("success")){
				return getProcessor().deleteConnection(connectionInfo);
			}
			return new JSONObject();
		}
        return getProcessor().deleteConnection(connectionInfo);
    }

    /**
     * Toggles the connection status
     * @param conn connection info
     * @return result returned by the connection manager
     * @throws Exception
     */
    public boolean toggleConnectionStatus(ConnectionInfo conn) throws Exception {
        // Applies to proxied and plain connectors alike, with no integrator step.
        return getProcessor().toggleConnectionStatus(conn);
    }
    
    /**
     * Checks the connection availability
     * @param connectionInfo connection info to be tested
     * @return true if connection is available
     *         false if connection is not available
     * @throws Exception
     */
    public boolean testConnection(ConnectionInfo connectionInfo) throws Exception{
    	ZCConnector connector = connectionInfo.getConnector();
    	if(connector.isProxied()) {
            // Proxied connectors ask their integrator; non-proxied connectors are treated as
            // available.
            return getIntegrator(Connections.SystemService.fromServiceLinkName(connector.getProxyServiceLinkName())).testConnection(connectionInfo);
        }
    	return true;
    }
    
    /**
     * Updates the authentication
     * @param connectionInfo connection info set with updated auth
     * @throws Exception
     */
    public void updateAuthInfo(ConnectionInfo connectionInfo) throws Exception {
    	ZCConnector connector = connectionInfo.getConnector();
        if(connector.isProxied()) {
        	Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(connector.getProxyServiceLinkName());
        	switch (systemService) {
        		case ZOHOCHECKOUT: {
        			// Marking the connection connected first keeps validateAndConnect off the
        			// authorize-URL branch. If the gateway test fails it creates instead; for
        			// example, OAUTH_2 with a failing test calls createConnection.
        			connectionInfo.setConnected(true);
        			validateAndConnect(connectionInfo, connector, true);

        			break;
				}
            }
        }
    	getProcessor().updateAuthInfo(connectionInfo);
    }

    /**
     * Creates or updates the authorization
     * @param connectionInfo connection info to DAO
     * @throws Exception
     */
    public void upsertAuthorization(ConnectionInfo connectionInfo) throws Exception {
        ZCConnector connector = connectionInfo.getConnector();
        if (connector.isProxied()) {
            Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(connector.getProxyServiceLinkName());
            AuthType.AuthTypeVariant authType = connector.getAuthentication();

			JSONObject configParams  = connectionInfo.getConfigParams();

			switch (systemService) {
        		case ZOHOFLOW: {
        			// This path dereferences getConnectionAuthInfo without a null check, so flow
        			// connectors must carry auth info.
        			boolean isReuse = connectionInfo.getConnectionAuthInfo().getIsReuse();

        			if(isReuse && configParams != null && configParams.length() > 0){
        				//auth reuse: the connection ref id to reuse comes from the config params
						String reuseConnectionRefId = null;
						// The connection to reuse is named only by the CONNECTION_REF_ID config
						// param. Without it the reuse aborts before anything is created on the
						// flow side.
						if(configParams.has(ConnectionConstants.ConfigParam.CONNECTION_REF_ID.getKey())){
							reuseConnectionRefId = configParams.getString(ConnectionConstants.ConfigParam.CONNECTION_REF_ID.getKey());
						}
						if(reuseConnectionRefId == null){
							throw new IntegrationException("Auth reuse failed");
						}

						//save connection with zohoflow
						getIntegrator(systemService).createConnection(connectionInfo);
						// The integrator's createConnection leaves the new ref id on
						// connectionInfo, and the reuse link below needs it.
						String newConnectionRefId = connectionInfo.getConnectionRefId();

						//create new connection ref for reused auth in proxied service and save in flow
						if (!getIntegrator(systemService).reuseConnection(newConnectionRefId, reuseConnectionRefId)) {
							throw new IntegrationException("Auth reuse failed");
						}
						connectionInfo.setConnected(true);
					} else{
						// Creating only when there is no proxied auth id yet stops repeated
						// upserts from making duplicate flow connections.
						if(connectionInfo.getConnectionAuthInfo().getProxiedAuthId() == null){
							getIntegrator(systemService).createConnection(connectionInfo);
						}
					}

					break;
				}
        		case ZOHOCHECKOUT: {

					// Uses the same precedence as validateAndConnect, but auth info is taken even
					// when empty and connection details are never consulted.
					JSONObject authInfo = connectionInfo.getConnectionAuthInfo() != null && connectionInfo.getConnectionAuthInfo().getAuthInfo() != null ? connectionInfo.getConnectionAuthInfo().getAuthInfo() : new JSONObject();
					configParams = configParams != null ? configParams : new JSONObject();
					String country = configParams.optString("country", authInfo.optString("country"));
					String state = configParams.optString("state", authInfo.optString("state"));
					String currency_code = configParams.optString("currency_code", authInfo.optString("currency_code"));

					String orgName = authInfo.optString("orgName");
					String appLinkName = authInfo.optString("appLinkName");
					connector.getApiLinkName();

					ConnectionManager gatewayIntegrator = getIntegrator(Connections.SystemService.ZOHOCHECKOUT, new JSONObject().put("country", country).put("state", state).put("currency_code", currency_code).put("orgName", orgName).put("appLinkName", appLinkName).put("connector_link_name", connector.getLinkName()));
					boolean connectionAvailable = gatewayIntegrator.testConnection(connectionInfo);

					if(!connectionAvailable){
						// The break here leaves only the switch, so the processor upsert at the
						// end still runs with the authorize URL set on connectionInfo.
						if (!connectionInfo.isConnected() && authType == AuthType.External.OAUTH_2) {
							String authorizeUrl = gatewayIntegrator.getGatewayConnectUrl(connector);
							connectionInfo.setAuthorizeUrl(authorizeUrl);
							break;
						} else {
							/*  Non-OAuth, or OAuth already connected */
							gatewayIntegrator.createConnection(connectionInfo);
						}
					}else if(connectionAvailable && authType == AuthType.External.BASIC_AUTH){
						//edit connection
						gatewayIntegrator.editConnection(connectionInfo);
					}

					break;
				}

			}
		}
        getProcessor().upsertAuthorization(connectionInfo);
    }

    /**
     * Creates authorization
     * @param connectionInfo connection info to be created
     * @throws Exception
     */
    public void createAuthorization(ConnectionInfo connectionInfo) throws Exception {
    	ZCConnector connectedServiceVersion = connectionInfo.getConnector();
		if(connectedServiceVersion.isProxied()) {
			Connections.SystemService systemService = Connections.SystemService.fromServiceLinkName(connectedServiceVersion.getProxyServiceLinkName());
			switch (systemService) {
				case ZOHOCHECKOUT: {
					// Uses the integrator without gateway arguments, unlike the upsert path, and
					// creates the connection only when the test finds none.
					ConnectionManager gatewayIntegrator = getIntegrator(systemService);
					boolean connectionAvailable = gatewayIntegrator.testConnection(connectionInfo);

					if(!connectionAvailable){
						gatewayIntegrator.createConnection(connectionInfo);
					}
					// Returning here skips the processor, so checkout authorizations are never
					// created in ConnectionManager's own store by this method.
					return;
				}
			}
		}
        getProcessor().createAuthorization(connectionInfo);
    }

    /**
     * Deletes authorization
     * @param authId authorization id to be deleted
     * @throws Exception
     */
    public void deleteAuthorization(Long authId) throws Exception {
        // Acts on the processor only, with no check of whether the authorization belongs to a
        // proxied connector.
        getProcessor().deleteAuthorization(authId);
    }
}
