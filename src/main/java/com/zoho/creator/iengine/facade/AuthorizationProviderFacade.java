package com.zoho.creator.iengine.facade;

import com.zoho.creator.iengine.client.IEClientInfo;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.entity.manager.AuthorizationManager;
import com.zoho.creator.iengine.entity.manager.ConnectionManager;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.factory.IEClientFactory;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facade that checks the current client's permission before authorizing or revoking a connection.
 * For proxied connectors the proxy service is handled first and the local AuthorizationManager
 * second. Without permission every method does nothing.
 */
public class AuthorizationProviderFacade {

	private static AuthorizationProviderFacade instance = new AuthorizationProviderFacade();

	public AuthorizationProviderFacade() {

	}

	public static AuthorizationProviderFacade getInstance() {
		return instance;
	}

	private AuthorizationManager getProcessor(ConnectionInfo connectionInfo) throws Exception {
		return AuthorizationManager.getInstance(connectionInfo);
	}

	/**
	 * The local create at the end runs for non-proxied connectors and for every proxied case
	 * except one: it is skipped when a ZOHOFLOW reuse is refused.
	 */
	public void create(ConnectionInfo connectionInfo) throws Exception {
		IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();

		if (clientInfo.hasAuthorizeConnectionPermission(connectionInfo.getConnectionId())) {
			ZCConnector connector = connectionInfo.getConnector();
			if (connector.isProxied()) {
				Connections.SystemService systemService = Connections.SystemService
						.fromServiceLinkName(connector.getProxyServiceLinkName());
				ConnectionManager proxyIntegrator = ConnectionManager
						.getIntegrator(systemService);
				switch (systemService) {
					case ZOHOFLOW: {
						boolean isReuse = connectionInfo.getConnectionAuthInfo().getIsReuse();
						JSONObject configParams = connectionInfo.getConfigParams();
						// Reuse is attempted only when the flag is set and configParams is
						// non-null and non-empty. Otherwise the else branch runs, even if reuse
						// was requested.
						if (isReuse && configParams != null && configParams.length() > 0) {
							String reuseConnectionRefId = null;
							if (configParams.has(ConnectionConstants.ConfigParam.CONNECTION_REF_ID.getKey())) {
								reuseConnectionRefId = configParams
										.getString(ConnectionConstants.ConfigParam.CONNECTION_REF_ID.getKey());
							}

							// If reuse is requested without CONNECTION_REF_ID, this throws rather
							// than creating a fresh proxy connection.
							if (reuseConnectionRefId == null) {
								throw new IntegrationException("Auth reuse failed");
							}
							else {
								proxyIntegrator.create(connectionInfo);
								// This is read after create, so the ref id passed to reuse is
								// whatever create left on connectionInfo.
								String newConnectionRefId = connectionInfo.getConnectionRefId();
								boolean isAuthorised = (boolean) proxyIntegrator.reuse(newConnectionRefId,
										reuseConnectionRefId);
								// Returning here skips getProcessor().create(), so a refused reuse
								// leaves nothing authorized locally.
								if (!isAuthorised) {
									return;
								}
								connectionInfo.setConnected(true);
							}
						}
						else {
							// A connection that already carries a proxied auth id is not created
							// again on the proxy side.
							if (connectionInfo.getConnectionAuthInfo().getProxiedAuthId() == null) {
								proxyIntegrator.create(connectionInfo);
							}
						}
						break;
					}

					case ZOHOCHECKOUT: {
						// The generic integrator is replaced by one built from this connection's
						// country, state and currency.
						proxyIntegrator = getGatewayIntegrator(connectionInfo, connector);
						boolean connectionAvailable = proxyIntegrator.test(connectionInfo);
						// A passing test means the gateway is already set up through connections.
						// No proxy work is done, and only the local create below runs.
						if (!connectionAvailable) { // connection is not configured through connections
							AuthType.AuthTypeVariant authType = connector.getAuthentication();
							// checking payment gateway is configured manually while authorizing
							if (connectionInfo.getConnectionAuthInfo().getAuthInfo() != null
									&& connectionInfo.getConnectionAuthInfo().getAuthInfo().length() > 0
									&& !connectionInfo.isConnected()) {
								proxyIntegrator.create(connectionInfo);
							}
							else {
								// For OAUTH_2 and not yet connected, only the authorize URL is set
								// and nothing is created on the gateway. The local create still
								// runs.
								if (!connectionInfo.isConnected() && authType == AuthType.External.OAUTH_2) {
									String authorizeUrl = proxyIntegrator.getGatewayConnectUrl(connector);
									connectionInfo.setAuthorizeUrl(authorizeUrl);
								}
								else {
									proxyIntegrator.create(connectionInfo);
								}
							}
						}
						break;
					}
					default:
						break;
				}
			}
			getProcessor(connectionInfo).create();
		}
	}

	/**
	 * Mirrors create. The one difference is the ZOHOCHECKOUT branch, which only edits and never
	 * creates or authorizes.
	 */
	public void update(ConnectionInfo connectionInfo) throws Exception {
		IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();

		if (clientInfo.hasAuthorizeConnectionPermission(connectionInfo.getConnectionId())) {
			ZCConnector connector = connectionInfo.getConnector();
			if (connector.isProxied()) {
				Connections.SystemService systemService = Connections.SystemService
						.fromServiceLinkName(connector.getProxyServiceLinkName());
				ConnectionManager proxyIntegrator = ConnectionManager
						.getIntegrator(systemService);
				switch (systemService) {
					case ZOHOFLOW: {
						boolean isReuse = connectionInfo.getConnectionAuthInfo().getIsReuse();
						JSONObject configParams = connectionInfo.getConfigParams();
						if (isReuse && configParams != null && configParams.length() > 0) {
							String reuseConnectionRefId = null;
							if (configParams.has(ConnectionConstants.ConfigParam.CONNECTION_REF_ID.getKey())) {
								reuseConnectionRefId = configParams
										.getString(ConnectionConstants.ConfigParam.CONNECTION_REF_ID.getKey());
							}

							if (reuseConnectionRefId == null) {
								throw new IntegrationException("Auth reuse failed");
							}
							else {
								proxyIntegrator.create(connectionInfo);
								String newConnectionRefId = connectionInfo.getConnectionRefId();
								boolean isAuthorised = (boolean) proxyIntegrator.reuse(newConnectionRefId,
										reuseConnectionRefId);
								if (!isAuthorised) {
									return;
								}
								connectionInfo.setConnected(true);
							}
						}
						else {
							if (connectionInfo.getConnectionAuthInfo().getProxiedAuthId() == null) {
								proxyIntegrator.create(connectionInfo);
							}
						}
						break;
					}

					case ZOHOCHECKOUT: {
						proxyIntegrator = getGatewayIntegrator(connectionInfo, connector);
						boolean connectionAvailable = proxyIntegrator.test(connectionInfo);
						AuthType.AuthTypeVariant authType = connector.getAuthentication();
						// The gateway is edited only when it is reachable and uses BASIC_AUTH.
						// Every other case goes straight to the local update.
						if (connectionAvailable && authType == AuthType.External.BASIC_AUTH) {
							proxyIntegrator.edit(connectionInfo);
						}
						break;
					}

					default:
						break;
				}
			}
			getProcessor(connectionInfo).update();
		}
	}

	/**
	 * For checkout-proxied connectors the gateway delete must report "success" before unlinking.
	 * optString yields "" for a missing status, which counts as failure and leaves the local link
	 * in place.
	 */
	public void delete(ConnectionInfo connectionInfo) throws Exception {
		IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();

		if (clientInfo.hasRevokeConnectionPermission(connectionInfo.getConnectionId())) {
			ZCConnector connector = connectionInfo.getConnector();
			if (connector.isCheckoutProxied()) {
				JSONObject deleteResp = ConnectionManager
						.getIntegrator(Connections.SystemService.ZOHOCHECKOUT).delete(connectionInfo);
				if (deleteResp.optString("status").equals("success")) {
					getProcessor(connectionInfo).unlink();
				}
			}
			else {
				getProcessor(connectionInfo).unlink();
			}
		}
	}

	public void revokeAndUnlink(ConnectionInfo connectionInfo) throws Exception {
		IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();

		if (clientInfo.hasRevokeConnectionPermission(connectionInfo.getConnectionId())) {
			ZCConnector connector = connectionInfo.getConnector();
			if (connector.isCheckoutProxied()) {
				JSONObject deleteResp = ConnectionManager
						.getIntegrator(Connections.SystemService.ZOHOCHECKOUT).delete(connectionInfo);

				// Same rule as delete: local revoke happens only after the gateway confirms
				// removal.
				if (deleteResp.optString("status").equals("success")) {
					getProcessor(connectionInfo).revokeAndUnlink();
				}
			}
			else {
				getProcessor(connectionInfo).revokeAndUnlink();
			}

		}
	}

	public void deleteAll(Long userId) throws Exception {
		IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();

		if (clientInfo.hasRevokeAllConnectionPermission()) {
			// An empty ConnectionInfo is used only to obtain a manager. The scope of the deletion
			// comes from userId alone.
			getProcessor(new ConnectionInfo()).deleteAll(userId);
		}
	}

	/**
	 * configParams and auth info are dereferenced without null checks, so both must be present.
	 * configParams values win over auth info. Example: configParams {"country":"IN"} and authInfo
	 * {"country":"US","state":"KA"} give country IN and state KA.
	 */
	private ConnectionManager getGatewayIntegrator(ConnectionInfo connectionInfo, ZCConnector connector)
			throws JSONException, Exception {
		JSONObject configParams = connectionInfo.getConfigParams();
		JSONObject authInfo = connectionInfo.getConnectionAuthInfo().getAuthInfo();
		String country = configParams.optString("country", authInfo.optString("country"));
		String state = configParams.optString("state_code", authInfo.optString("state_code"));
		// state_code is preferred. Plain "state" is read only when neither source has a non-empty
		// state_code.
		if (StringUtils.isEmpty(state)) {
			state = configParams.optString("state", authInfo.optString("state"));
		}
		String currency_code = configParams.optString("currency_code", authInfo.optString("currency_code"));
		// orgName and appLinkName come only from auth info, never from configParams.
		String orgName = authInfo.optString("orgName");
		String appLinkName = authInfo.optString("appLinkName");

		ConnectionManager gatewayIntegrator = ConnectionManager.getIntegrator(
				Connections.SystemService.ZOHOCHECKOUT,
				new JSONObject().put("country", country).put("state_code", state).put("currency_code", currency_code)
						.put("orgName", orgName).put("appLinkName", appLinkName)
						.put("connector_link_name", connector.getLinkName()));
		return gatewayIntegrator;
	}
}
