/*
 * Static helpers behind the connection API: they build the JSON describing a connector's
 * authorization parameters, create, update, test and delete connections, and create, reuse and
 * complete authorizations. Connection creation and update run populatePermissions, which validates
 * and normalises the requested scopes or actions, before the connection processor persists
 * anything. The authorization path runs from the five-argument createAuthorization, which sorts
 * submitted values into auth info and config params, to the three-argument variant, which branches
 * on connection kind and calls constructAuthUrl; OAuth results then go out as a redirect from
 * constructOauthResponse and are completed by authorizeConnection. The class holds no mutable
 * state of its own; the ConnectionInfo passed in is mutated in place and carries data from one
 * step to the next.
 */
package com.zoho.creator.ipaas.util;

import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.appcreator.Connection_Authorization;
import com.zoho.creator.iengine.auth.AuthFactory;
import com.zoho.creator.iengine.auth.OAuthMode;
import com.zoho.creator.iengine.client.IEClientInfo;
import com.zoho.creator.iengine.client.IEClientServiceInterface;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.ConnectorStage;
import com.zoho.creator.iengine.constants.OAuthConfigConstants;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connection.ZCConnections;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.permission.ActionBasedPermission;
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
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.iengine.facade.AuthorizationProvider;
import com.zoho.creator.iengine.facade.ConnectionProvider;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.util.IntegrationUtil;
import com.zoho.creator.iengine.util.OauthStateEncryptUtil;
import com.zoho.creator.ipaas.dao.custom.connector.ZCUserConnector;
import com.zoho.creator.ipaas.processor.authorization.ZCAuthorizationProcessor;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.metaobject.ipaas.connection.authorization.ConnectionAuthMetaImpl;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionOperationUtil {
	
	private static final Logger LOGGER = Logger.getLogger(ConnectionOperationUtil.class.getName());
	/**
	 * Key names of the JSON responses built below; clients read these exact strings, so changing
	 * one changes the API response shape.
	 */
	private static final String AUTHORIZATIONS = "authorizations";
	private static final String AUTHORIZATION = "authorization";
	private static final String CONNECTION = "connection";
	private static final String STATUS = "status";
	private static final String STATUS_SUCCESS = "success";
	private static final String AUTHORIZE_URL = "authorize_url";
	private static final String REDIRECT = "redirect";
	private static final String ENVIRONMENT_BASED = "is_environment_based";

	/**
	 * Set by fetchAuthorizations; true only for per-user connections that still lack a primary
	 * authorization while the caller is an admin or super admin.
	 */
	private static final String PRIMARY_ACTION_NEEDED = "primary_action_needed";

	private static final String PAYMENT_ENCRYPTION_MAP = "payment_encryption_map";
	private static final String AUTH_PARAMS = "authparam";
	private static final String WINDOW_OPEN = "window_open";
	/**
	 * Key under which constructOauthResponse returns the authorization id, written as a string.
	 */
	private static final String AUTH_ID = "zc_auth_id";
	private static final String VALUE = "value";
	
	/**
	 * Convenience overload with the state parameter and end-to-end encryption both turned off.
	 */
	public static JSONObject getAuthParams(ZCConnector connector, boolean isApiResponse) throws Exception {
		return getAuthParams(connector, isApiResponse, false, false);
	}
	
	/**
	 * Result holds "authparam" (display params), optionally "payment_encryption_map" and
	 * "encryption", and a "connector" summary. A ResourceException raised in any step is not
	 * rethrown but returned as "error"/"error_message", keeping whatever keys were already put;
	 * other exceptions propagate to the caller.
	 */
	public static JSONObject getAuthParams(ZCConnector connector, boolean isApiResponse,boolean isStateParamNeeded, boolean isEncryptionNeeded) throws Exception {
		JSONObject authParams = new JSONObject();
		try {
			// Checkout-proxied connectors must pass the country check first; a failure here
			// produces the error JSON with no "authparam" key at all.
			if (connector.isCheckoutProxied()) {
				Util.getPaymentMetaInstance().validateCountry(connector);
			}
			JSONArray displayParams = ConnectorUtil.getDisplayParamsJson(connector, true);
			// Payment connectors, and the checkout system connector itself, replace the generic
			// display params with the payment "authorizationBlock" array.
			if (connector.getCategory() == ZCIntegService.ServiceCategory.PAYMENT || Connections.SystemService.ZOHOCHECKOUT.getConnectorLinkName().equals(connector.getLinkName())) {
				JSONObject paymentAuthParams = ConnectionUtil.getPaymentAuthParamsForApi(connector, true, isStateParamNeeded, isEncryptionNeeded);
				displayParams = paymentAuthParams.optJSONArray("authorizationBlock");
				// The payment encryption map is exposed only when the generic end-to-end
				// encryption is not in use, so a client gets one of the two maps, not both.
				if (!isEncryptionNeeded) {
					authParams.put(PAYMENT_ENCRYPTION_MAP, paymentAuthParams.optJSONObject("paymentEncryptionMap"));
				}
			}
			authParams.put(AUTH_PARAMS, displayParams);
			// The end-to-end encryption map is only useful when there is at least one parameter
			// for the client to encrypt.
			if (displayParams.length() > 0 && isEncryptionNeeded) {
				authParams.put("encryption", IEClientFactory.getInstance().getClientServiceInfo().getE2EEncryptionMap());
			}
			JSONObject connectorJson = new JSONObject();
			connectorJson.put("logo", connector.getLogoUrl());
			connectorJson.put("display_name", connector.getDisplayName());
			connectorJson.put("link_name", connector.getLinkName());
			// Proxy fields are added only for proxied connectors; for others the keys are absent
			// rather than false.
			if (connector.isProxied()) {
				connectorJson.put("is_proxied", connector.isProxied());
				connectorJson.put("proxy_service", connector.getProxyService(true));
			}
			authParams.put("connector", connectorJson);
		} catch (ResourceException resourceException) {
			authParams.put("error", true);
			authParams.put("error_message", resourceException.getErrorResponse());
		}
		return authParams;
	}

	/**
	 * Method to get BYOC Configuration params for the connection
	 */
	public static void getBYOCConfigurationParams(ZCConnection connection, boolean isEncryptionNeeded, JSONObject authParams) throws Exception {
		// Writes to authParams only when the configuration type is custom or custom-advanced and
		// the connection has no stored params yet; in every other case authParams is left
		// untouched. The connector's own custom config params win; when it has none, the generic
		// set is used, in its advanced form when the type is CUSTOM_ADVANCED.
		ConfigurationInfo configurationInfo = connection.getConfigurationInfo();
		if ((configurationInfo.getType() == ZCConnector.ConfigurationType.CUSTOM.getValue() || configurationInfo.getType() == ZCConnector.ConfigurationType.CUSTOM_ADVANCED.getValue()) && (configurationInfo.getParams() == null || configurationInfo.getParams().length() <= 0)) {
			JSONArray byocConfigParams = connection.getConnector().getCustomConfigParams();
			if(byocConfigParams == null || byocConfigParams.isEmpty()) {
				byocConfigParams = ConfigurationUtil.getConfigurationParam(configurationInfo.getType() == ZCConnector.ConfigurationType.CUSTOM_ADVANCED.getValue());
			}
			authParams.put("configuration_param", byocConfigParams);
			if(isEncryptionNeeded) {
				authParams.put("encryption", IEClientFactory.getInstance().getClientServiceInfo().getE2EEncryptionMap());
			}
		}
	}

	/**
	 * Serialises every connection returned by fetchAll in its short form (getJSON(false)); returns
	 * an empty array when there are none.
	 */
	public static JSONArray getConnectionsForApi() throws Exception {
		JSONArray connectionArr = new JSONArray();
		List<ConnectionBasicInfo> connectionList = ZCConnections.getInstance().fetchAll();
		for (ConnectionBasicInfo connection : connectionList) {
			connectionArr.put(connection.getJSON(false));
		}
		return connectionArr;
	}

	public static ZCConnection createConnection(ConnectionInfo connectionInfo, String applicationLinkName, boolean isEnvironmentBased)
			throws Exception {
		IEClientServiceInterface clientInterface = IEClientFactory.getInstance();
		ZCConnector connector = connectionInfo.getConnector();
		// Read once up front because both the environment type and the app-access toggle below
		// depend on it.
		boolean isC6Account = clientInterface.getClientAccountsInfo().isC6Account();
		// Any deprecation blocks creation, soft included. The message key picks one of three
		// texts: hard deprecation with a replacement, hard deprecation without one, or soft
		// deprecation. The second message argument is passed as null.
		if (connector.isDeprecated()) {
			String key = connector.getDeprecationType() == ZCConnector.DeprecationType.HARD_DEPRECATION
					? (connector.hasReplacementConnector() ? "zc.admin.harddeprecation.createconnection.error"
							: "zc.admin.retired.createconnection.error")
					: "zc.admin.softdeprecation.createconnection.error";
			String message = clientInterface.getClientInfo().getMessage("AppMessageResources",
					key,
					new String[] { connector.getDisplayName(), null, connector.getDeprecationTime() });
			throw new IntegrationException(message);
		}
		// Private connectors must be both approved and enabled; when both checks fail the draft
		// message is reported. The cast relies on private connectors being ZCUserConnector
		// instances.
		if (connector.getProvisionType() == ZCIntegService.ProvisionType.PRIVATE) {
			ZCUserConnector userConnector = (ZCUserConnector) connector;
			boolean isNotApproved = userConnector.getStage() != ConnectorStage.APPROVED;
			boolean isNotEnabled = !userConnector.isEnabled();
			if (isNotApproved || isNotEnabled) {
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse("AppMessageResources",
						isNotApproved ? "zc.connectors.draftconnector.createconnection"
								: "zc.connectors.disabledconnector.createconnection",
						new String[] { connector.getDisplayName() });
				throw resourceException;
			}
		}
		// Only one payment connection per service is allowed, with deprecated connections counted.
		// New payment connections start DISABLED and are switched to ENABLED only after a
		// successful authorization (see the end of createAuthorization and authorizeConnection).
		if (connector.getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
			if (ZCConnections.getInstance().fetchByServiceWithDeprecatedConnections(connector.getServiceId())
					.size() > 0) {
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse("AppMessageResources",
						"zc.paymentgateway.alreadyconfigured",
						new String[] { connector.getDisplayName() });
				throw resourceException;
			}
			connectionInfo.setConnectionStatus(ZCConnection.ConnectionStatus.DISABLED);
		} else {
			connectionInfo.setConnectionStatus(ZCConnection.ConnectionStatus.ENABLED);
		}
		// The login user becomes creator, modifier and owner of the new connection.
		Long loginUserId = clientInterface.getClientInfo().getLoginUserId();
		connectionInfo.setCreatedBy(loginUserId);
		connectionInfo.setModifiedBy(loginUserId);
		connectionInfo.setOwner(loginUserId);
		// Only C6 accounts get an environment type. It is ALL when environment-based creation is
		// requested and the connector is private or has a non-payment category, and PRODUCTION
		// otherwise. Example: isEnvironmentBased=true with a public payment connector gives
		// PRODUCTION, and a public connector with a null category also gives PRODUCTION.
		if (isC6Account) {
			connectionInfo.setEnvironmentType(isEnvironmentBased && (connector.getProvisionType() == ZCIntegService.ProvisionType.PRIVATE
					|| (connector.getCategory() != null
					&& connector.getCategory().getCategoryId() != ZCIntegService.ServiceCategory.PAYMENT.getCategoryId()))
					? ZCConnection.ZCEnvironmentType.ALL
					: ZCConnection.ZCEnvironmentType.PRODUCTION);
		}
		// Runs before create so invalid or missing permissions throw before anything is persisted.
		populatePermissions(connectionInfo, connector);
		
		Long connId = ZCUserConnectionProcessor.getInstance().create(connectionInfo);
		// For a user connection on an org-OAuth connector, a null id from create is treated as a
		// failure.
		if (connId == null && connectionInfo.getConnectionType().getValue() == ZCConnection.ConnectionType.USER
				.getValue() && AuthType.Internal.ORG_OAUTH.getValue() == connector.getAuthentication().getValue()) {
			throw new IntegrationException("Something went wrong, please try again.");
		}
		ZCConnection connection = ZCConnection.getInstance(connId, applicationLinkName);
		// On C6 accounts with a target app, the new connection is also made accessible to that
		// app.
		if (connId != null && StringUtils.isNotEmpty(applicationLinkName) && isC6Account) {
			clientInterface.getClientServiceInfo().toggleConnectionAccess(connId, applicationLinkName, true);
		}
		return connection;
	}

	public static void updateConnection(ConnectionInfo connectionInfo) throws Exception {
		IEClientServiceInterface clientInterface = IEClientFactory.getInstance();
		ZCConnector connector = connectionInfo.getConnector();
		ZCConnection connection = null;
		// Any lookup failure, not just "not found", is reported as RESOURCE_NOT_EXISTS for a
		// connection.
		try {
			connection = ZCConnection.getInstance(connectionInfo.getConnectionId());
		} catch (Exception exp) {
			ResourceException resourceExp = new ResourceException(ResourceException.ResourceErrorKey.RESOURCE_NOT_EXISTS);
			resourceExp.setResource(ResourceException.Resource.CONNECTION);
			throw resourceExp;
		}
		// Unlike creation, only hard deprecation blocks edits; soft-deprecated connections can
		// still be updated.
		if (connector.isHardDeprecated()) {
			String key = connector.hasReplacementConnector()
					? "zc.superadmin.harddeprecation.loginusercxn.edit.error" : "zc.superadmin.retired.loginusercxn.edit.error";
			String message = clientInterface.getClientInfo().getMessage("AppMessageResources",
					key,
					new String[] { connector.getDisplayName(), connectionInfo.getDisplayName(), connector.getDeprecationTime() });
			throw new IntegrationException(message);
		}
		// Only user connections can be edited here; system connections get ACTION_NOT_SUPPORTED.
		if (connection.getType() != ZCConnection.ConnectionType.USER) {
			throw new ResourceException(ResourceException.ResourceErrorKey.ACTION_NOT_SUPPORTED);
		}
		populatePermissions(connectionInfo, connector);
		// Keeps the stored environment scope: production-only connections are pinned to the
		// production environment id, others keep their currently connected environment ids.
		if (ZCConnection.ZCEnvironmentType.PRODUCTION.getValue() == connection.getEnvironmentType().getValue()) {
			connectionInfo.setEnvironmentId(EnvironmentUtil.getProductionEnvironmentId());
		} else {
			connectionInfo.setEnvironmentIds(connection.getConnectedEnvironmentIds());
		}
		ZCUserConnectionProcessor.getInstance().updateConnectionInfo(connectionInfo);
	}

	/**
	 * Accepts permissions in one of two forms. If getConnectedScopesArr is set, each name is
	 * resolved against the connector and the resolved list replaces the scopes or actions on
	 * connectionInfo. If it is null, the lists already on connectionInfo are validated as they
	 * are. Connectors whose permission type is NONE must not receive a permission array.
	 */
	private static void populatePermissions(ConnectionInfo connectionInfo, ZCConnector connector) throws Exception {
		ZCConnector.PermissionType permissionType = connector.getPermissionType();
		if (permissionType != ZCConnector.PermissionType.NONE) {
			String[] permission = connectionInfo.getConnectedScopesArr();
			switch (permissionType) {
				// Each requested scope name must resolve on the connector; a single unknown name
				// fails the whole request with INVALID_PERMISSIONS, and nothing is set.
				case SCOPES: {
					List<ServiceScopeInfo> serviceScopeInfoList = new ArrayList<>();
					if (permission != null) {
						ScopeBasedPermission scopPermission = connector.getScopePermissions();
						for (String scope : permission) {
							ServiceScopeInfo serviceScope = scopPermission.getServiceScopeInfo(scope);
							if (serviceScope == null) {
								throw new ResourceException(ResourceException.ResourceErrorKey.INVALID_PERMISSIONS);
							}
							serviceScopeInfoList.add(serviceScope);
						}
						connectionInfo.setConnectedScopes(serviceScopeInfoList);
					} else {
						// Without a name array, public connectors that are neither data sources
						// nor internal services must already carry a non-empty scope list, each
						// entry checked by scope id. Data sources, internal services and private
						// connectors are instead granted every scope the connector defines.
						if (!connector.getIsDataSource() && !connector.isInternalService() && ZCIntegService.ProvisionType.PRIVATE != connector.getProvisionType()) {
							if (connectionInfo.getConnectedScopes() != null && connectionInfo.getConnectedScopes().size() > 0) {
								ScopeBasedPermission scopPermission = connector.getScopePermissions();
								for (ServiceScopeInfo scope : connectionInfo.getConnectedScopes()) {
									ServiceScopeInfo serviceScope = scopPermission.getServiceScopeInfo(scope.getScopeId());
									if (serviceScope == null) {
										throw new ResourceException(ResourceException.ResourceErrorKey.INVALID_PERMISSIONS);
									}
								}
							} else {
								throw new ResourceException(ResourceException.ResourceErrorKey.PERMISSIONS_EXPECTED_FOR_RESOURCE);
							}
						} else {
							serviceScopeInfoList = connector.getScopePermissions().getServiceScopes();
							connectionInfo.setConnectedScopes(serviceScopeInfoList);
						}
					}
					break;
				}
				// Action names must resolve to an action with an id and must not be deprecated;
				// deprecated ones fail with DEPRECATED_PERMISSIONS. Unlike scopes, there is no
				// grant-all fallback, so a missing action list always fails with
				// PERMISSIONS_EXPECTED_FOR_RESOURCE.
				case ACTIONS: {
					List<ServiceActionInfo> serviceActionInfoList = new ArrayList<>();
					if (permission != null) {
						for (String action : permission) {
							ZCIntegServiceAction actionInstance = connector.getActionInstance(action);
							if (actionInstance == null || actionInstance.getActionId() == null) {
								throw new ResourceException(ResourceException.ResourceErrorKey.INVALID_PERMISSIONS);
							}
							if (actionInstance.isDeprecated()) {
								throw new ResourceException(ResourceException.ResourceErrorKey.DEPRECATED_PERMISSIONS);
							}
							serviceActionInfoList.add(actionInstance.getServiceActionInfo());
						}
						connectionInfo.setConnectedActions(serviceActionInfoList);
					} else {
						if (connectionInfo.getConnectedActions() != null && connectionInfo.getConnectedActions().size() > 0) {
							for (ServiceActionInfo action : connectionInfo.getConnectedActions()) {
								ZCIntegServiceAction actionInstance = connector
										.getActionInstance(action.getLinkName());
								if (actionInstance == null || actionInstance.getActionId() == null) {
									throw new ResourceException(ResourceException.ResourceErrorKey.INVALID_PERMISSIONS);
								}
								if (actionInstance.isDeprecated()) {
									throw new ResourceException(ResourceException.ResourceErrorKey.DEPRECATED_PERMISSIONS);
								}
							}
						} else {
							throw new ResourceException(ResourceException.ResourceErrorKey.PERMISSIONS_EXPECTED_FOR_RESOURCE);
						}
					}
				}
			}
		}
		// A connector without permissions rejects any supplied permission array, even an empty
		// one.
		if (permissionType == ZCConnector.PermissionType.NONE
				&& connectionInfo.getConnectedScopesArr() != null) {
			throw new ResourceException(ResourceException.ResourceErrorKey.PERMISSIONS_NOT_ALLOWED_FOR_RESOURCE);
		}
	}

	/**
	 * Builds a throwaway ConnectionInfo for one stored authorization and delegates the live check
	 * to ConnectionProvider.test. authId must be numeric text, or Long.parseLong throws
	 * NumberFormatException; the environment is set only when one is given.
	 */
	public static boolean testAuthorization(String connectionLinkName, String authId, Long environmentId)
			throws Exception {
		ZCConnection connection;
		try {
			connection = ZCConnection.getInstance(connectionLinkName);
		} catch (Exception exp) {
			throw new ResourceException(ResourceException.ResourceErrorKey.RESOURCE_NOT_EXISTS);
		}
		ConnectionInfo connectionInfo = new ConnectionInfo();
		connectionInfo.setConnectionId(connection.getConnectionId());
		if (environmentId != null) {
			connectionInfo.setEnvironmentId(environmentId);
		}
		ConnectionAuthInfo authInfo = connection.getAuthorization(Long.parseLong(authId));
		connectionInfo.setConnector(connection.getConnector());
		connectionInfo.setConnected(connection.isConnected());
		JSONObject configParams = ConnectionUtil.getConfigParam(Long.parseLong(authId));
		// The connection reference id is copied from the authorization's stored config params only
		// when that key is present.
		if (configParams.has(ConnectionConstants.ConfigParam.CONNECTION_REF_ID.getKey())) {
			connectionInfo.setConnectionRefId(
					configParams.getString(ConnectionConstants.ConfigParam.CONNECTION_REF_ID.getKey()));
		}
		connectionInfo.setConnectionAuthInfo(authInfo);
		return ConnectionProvider.getInstance().test(connectionInfo);

	}

	/**
	 * A ResourceException from the lookup passes through unchanged; any other failure becomes
	 * RESOURCE_NOT_EXISTS for a connection. A null instance yields an empty JSON object instead of
	 * a delete.
	 */
	public static JSONObject deleteConnection(String linkName) throws Exception {
		ZCConnection connection = null;
		try {
			connection = ZCConnection.getInstance(linkName);
		} catch (ResourceException resourceExp) {
			throw resourceExp;
		} catch (Exception exception) {
			ResourceException resourceExp = new ResourceException(ResourceException.ResourceErrorKey.RESOURCE_NOT_EXISTS);
			resourceExp.setResource(ResourceException.Resource.CONNECTION);
			throw resourceExp;
		}
		if (connection != null) {
			return deleteConnection(connection);
		} else {
			return new JSONObject();
		}
	}

	/**
	 * Same lookup and error mapping as the link-name variant, keyed by id.
	 */
	public static JSONObject deleteConnection(Long connectionId) throws Exception {
		ZCConnection connection = null;
		try {
			connection = ZCConnection.getInstance(connectionId);
		} catch (ResourceException resourceExp) {
			throw resourceExp;
		} catch (Exception exception) {
			ResourceException resourceExp = new ResourceException(ResourceException.ResourceErrorKey.RESOURCE_NOT_EXISTS);
			resourceExp.setResource(ResourceException.Resource.CONNECTION);
			throw resourceExp;
		}
		if (connection != null) {
			return deleteConnection(connection);
		} else {
			return new JSONObject();
		}
	}

	/**
	 * Beta connector versions, recognised by their link name, cannot be deleted. The refusal is
	 * thrown inside the try and caught by the generic handler, so the caller sees
	 * RESOURCE_NOT_EXISTS for a connection. A connection still referenced elsewhere fails with
	 * RESOURCE_HAS_REFERENCE. Otherwise the response comes from ConnectionProvider.delete.
	 */
	public static JSONObject deleteConnection(ZCConnection connection) throws Exception {
		JSONObject respJson = new JSONObject();
		try {
			String versionLinkName = connection.getConnector().getLinkName();
			Boolean isBetaConnection = (Connections.BetaConnectionService.fromIdentifier(versionLinkName) != null);
			if (isBetaConnection) {
				throw new Exception("Delete Operation Not allowed for beta connections");
			}
		} catch (ResourceException resourceExp) {
			throw resourceExp;
		} catch (Exception excpetion) {
			ResourceException resourceExp = new ResourceException(ResourceException.ResourceErrorKey.RESOURCE_NOT_EXISTS);
			resourceExp.setResource(ResourceException.Resource.CONNECTION);
			throw resourceExp;
		}
		Long connectionId = connection.getConnectionId();
		if (IEClientFactory.getInstance().getClientServiceInfo().isConnectionRefered(connectionId)) {
			throw new ResourceException(ResourceException.ResourceErrorKey.RESOURCE_HAS_REFERENCE);
		}
		ConnectionInfo connectionInfo = new ConnectionInfo();
		connectionInfo.setConnectionId(connectionId);
		connectionInfo.setConnector(connection.getConnector());
		respJson = ConnectionProvider.getInstance().delete(connectionInfo);
		return respJson;
	}

	/**
	 * Lists authorizations the user could switch to or reuse. Scoped connectors offer only this
	 * connection's authorizations; others offer every authorization of the connected service for
	 * the user. The one currently linked for the user and any that are not connected and active
	 * are left out. When the source list is empty the result is an empty object; otherwise
	 * "authorizations" is present even if filtering removed every entry.
	 */
	public static JSONObject fetchAuthorizations(ZCConnection connection, Long loginUserId) throws Exception {
		JSONObject responseObject = new JSONObject();
		boolean envBasedConnection = connection.getEnvironmentType() == ZCConnection.ZCEnvironmentType.ALL;
		List<ConnectionAuthInfo> authorizationList = null;
		if (connection.getConnector().getIsScoped()) {
			authorizationList = connection.getAuthorizations(loginUserId);
		} else {
			authorizationList = AuthorizationUtil.getAllAuthorizations(connection.getConnectedServiceId(), loginUserId);
		}
		// Linked authorization for the current user; skipped in the loop so the list offers only
		// alternatives.
		Long linkedAuthId = connection.getUserConnectedAuthorization().getAuthId();
		if(!authorizationList.isEmpty()) {
			JSONObject authorizations = new JSONObject();
			JSONArray actualAuthList = new JSONArray();
			JSONArray connectionsList = new JSONArray();
			for(ConnectionAuthInfo authInfo : authorizationList) {
				JSONObject authInfoJson = new JSONObject();
				String authName = authInfo.getAuthName();
				boolean isBlankAuthName = (StringUtils.isEmpty(authName)) ? true : false;
				Long authId = authInfo.getAuthId();
				// checkIfConnected reloads the connection for each entry and, for checkout-proxied
				// connectors, runs a live test per authorization.
				if (!authId.equals(linkedAuthId) && checkIfConnected(connection.getConnectionLinkName(), authId)) {
					// Unnamed authorizations borrow the HTML-encoded name of the connection that
					// uses them and go under "connection"; they are skipped when no such name
					// exists. Named ones keep their own name and go under "authorization". Ids are
					// written as strings.
					String matchedAuthName = isBlankAuthName ? IAMEncoder.encodeHTML(ConnectionUtil.getConnectionNameForAuthId(authId)) : authInfo.getAuthName();
					if(matchedAuthName == null) {
						continue;
					}
					authInfoJson.put("name", matchedAuthName);
					authInfoJson.put("id", ""+authId);
					if(isBlankAuthName) {
						connectionsList.put(authInfoJson);
					} else {
						actualAuthList.put(authInfoJson);
					}
				}
			}
			if(connectionsList.length() > 0) {
				authorizations.put(CONNECTION, connectionsList);
			}
			if(actualAuthList.length() > 0) {
				authorizations.put(AUTHORIZATION, actualAuthList);
			}
			responseObject.put(AUTHORIZATIONS, authorizations);
			ZCConnector connector = connection.getConnector();
			JSONObject connectorJson = new JSONObject();
			connectorJson.put("logo", connector.getLogoUrl());
			connectorJson.put("display_name", connector.getDisplayName());
			connectorJson.put("link_name", connector.getLinkName());
			if (connector.isProxied()) {
				connectorJson.put("is_proxied", connector.isProxied());
				connectorJson.put("proxy_service", connector.getProxyService(true));
			}
			// For payment connectors the payment auth params are merged into the connector JSON,
			// overwriting any key of the same name.
			if (connector.getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
				JSONObject paymentAuthParams = ConnectionUtil.getPaymentAuthParams(connector);
				for (String key : paymentAuthParams.keySet()) {
					connectorJson.put(key, paymentAuthParams.get(key));
				}
			}
			responseObject.put("connector", connectorJson);
			responseObject.put(ENVIRONMENT_BASED, envBasedConnection);
			responseObject.put(PRIMARY_ACTION_NEEDED, connection.isLiveUserAccess() && connection.getPrimaryConnectedAuthorization().getAuthId() == null && IEClientFactory.getInstance().getClientAccountsInfo().isSuperAdminOrAdministrator());
		}
		return responseObject;
	}

	/**
	 * Relinks an existing authorization to this connection for the login user, and may rename it
	 * first. An empty stored name requires a non-null, allowed new name. A different non-null name
	 * that is allowed and saved returns right after the rename, without relinking. A matching name
	 * must still pass the allowed check. Example: stored "Work" and requested "Personal" renames
	 * and returns; a null request with a stored name falls through to relinking.
	 */
	public static void reuseAuthorization(ZCConnection connection, Long authId, String authName, Long environmentId) throws Exception {
		ZCConnector connector = connection.getConnector();
		if (connector.isHardDeprecated()) {
			throw new IntegrationException("Cannot authorize a deprecated connection");
		}
		Long loginUserId = IEClientFactory.getInstance().getClientInfo().getLoginUserId();
		ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.USER);
		connectionInfo.setConnectionId(connection.getConnectionId());
		connectionInfo.setUserBased(connection.isLiveUserAccess());
		connectionInfo.setModifiedBy(loginUserId);
		connectionInfo.setConnector(connection.getConnector());
		ConnectionAuthInfo connectionAuthInfo = connection.getAuthorization(authId);
		// Unnamed authorization: a name must be supplied and accepted. If the database update
		// reports failure, the in-memory name stays empty and the flow still continues.
		if(StringUtils.isEmpty(connectionAuthInfo.getAuthName())) {
			if(authName != null && ConnectionUtil.isAuthNameAllowed(loginUserId, authName)) {
				if(ConnectionUtil.updateAuthNameForAuthId(authId, authName)) {
					connectionAuthInfo.setAuthName(authName);
				}
			} else {
				throw new ResourceException();
			}
		} else if (!connectionAuthInfo.getAuthName().equals(authName)) {
			if (!(authName == null) && !ConnectionUtil.isAuthNameAllowed(loginUserId, authName)) {
				throw new ResourceException();
			} else if(authName != null && ConnectionUtil.updateAuthNameForAuthId(authId, authName)){
				// once updated return;
				return;
			}
		} 
		else if (connectionAuthInfo.getAuthName().equals(authName) && authName != null){
			if(!ConnectionUtil.isAuthNameAllowed(loginUserId, authName)) {
				throw new ResourceException(); 
			}
			
		}
		connectionInfo.setEnvironmentId(environmentId);
		// With an auth id, the stored config params, actions and display name are copied, and the
		// proxied id is cleared so the record is treated as a reuse rather than a proxy link.
		if( authId != null) {
			connectionInfo.setConfigParams(ConnectionUtil.getConfigParam(authId));
			connectionInfo.setConnectedActions(connection.getConnectedActions());
			connectionInfo.setDisplayName(connection.getDisplayName());
			connectionAuthInfo.setProxiedAuthId(null);
			connectionAuthInfo.setIsReuse(true);
		}
		connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
		connectionInfo.setOwner(loginUserId);
		connectionInfo.setUserId(loginUserId);
		connectionInfo.setZuid(IEClientFactory.getInstance().getClientUserInfo().getLoginUserZuid());
		AuthorizationProvider.getInstance().update(connectionInfo);
	}

	/**
	 * Completes an authorization, typically after the OAuth callback: non-proxied OAuth connectors
	 * exchange for a token, then the authorization record is created. Returns true on success.
	 * AuthorizationException propagates to the caller; any other exception is logged and yields
	 * false, so callers must check the result.
	 */
	public static boolean authorizeConnection(ConnectionInfo connectionInfo) throws Exception {
		boolean isAuthorized = false;
		try {
			ZCConnector connector = connectionInfo.getConnector();
			ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo();
			// When config params are present, the environment ids come from the environment rows
			// already stored for this auth id.
			if (connectionInfo.getConfigParams() != null && connectionInfo.getConfigParams().length() > 0) {
				List<Long> envIds = new ArrayList<>();					
				Iterator<?> connectionEnvRow = ConnectionAuthMetaImpl.getInstance().getConnectionEnvironment(connectionAuthInfo.getAuthId());
				while(connectionEnvRow.hasNext()) {
					Row envRow = (Row) connectionEnvRow.next();
					envIds.add(envRow.getLong("ENVIRONMENT_ID"));
				}
				connectionInfo.setEnvironmentIds(envIds);
			}
			// Only non-proxied OAuth 1 and OAuth 2 connectors exchange tokens here; everything
			// else goes straight to creating the authorization record.
			if ((connector.getAuthentication() == AuthType.External.OAUTH_2
					|| connector.getAuthentication() == AuthType.External.OAUTH_1) && !connector.isProxied()) {
				JSONObject authInfo = connectionAuthInfo.getAuthInfo();
				ZCConnection connection = ZCConnection.getInstance(connectionInfo.getConnectionId());
				JSONObject configData = connection.getConfigData(connectionAuthInfo.getAuthId());
				// OAuth 1 needs the request token secret, and OAuth 2 with the PKCE grant needs
				// the code verifier. Both are read from the config data stored earlier for this
				// auth id.
				if (connector.getAuthentication() == AuthType.External.OAUTH_1) {
					authInfo.put("requestTokenSecret", configData.getString("requestTokenSecret"));
				}
				if (connector.getAuthentication() == AuthType.External.OAUTH_2 && configData != null) {
					JSONObject oauthConfig = connectionInfo.getConnector().getOAuthConfig();
					String grantTypeVal = oauthConfig.has(OAuthConfigConstants.Advanced.GRANT_TYPE.getValue()) ? oauthConfig.getString(OAuthConfigConstants.Advanced.GRANT_TYPE.getValue()) : null;
					if (grantTypeVal != null) {
						OAuthConfigConstants.GrantType grantType = OAuthConfigConstants.fromValue(grantTypeVal);
						String oauthGrantType = grantType != null ? grantType.getValue() : null;
						// Only the "auth_code_with_pkce" grant (case-insensitive) adds the
						// verifier; unknown or absent grant types add nothing.
						if (oauthGrantType != null && "auth_code_with_pkce".equalsIgnoreCase(oauthGrantType)) {
							authInfo.put("code_verifier", configData.getString("code_verifier"));
						}
					}
				}
				OAuthMode oauthMode = (OAuthMode) AuthFactory.getInstance(connectionInfo);
				JSONObject accessTokenJson = oauthMode.getAccessToken();
				// A token response with "error" becomes an AuthorizationException whose
				// description is the provider's error_description, or the unauthorized-client key
				// when that is missing. For the one reserved display name compared here, the
				// service name shown is the generic "the requested service".
				if (accessTokenJson.has("error")) {
					AuthorizationException authExp = new AuthorizationException(accessTokenJson.optString("error"), new Exception());
					authExp.setErrorCode("2099");
					if (accessTokenJson.has("error_description")) {
						authExp.setDescription(accessTokenJson.optString("error_description"));
					} else {
						authExp.setDescription(AuthorizationException.OauthErrorCode.UNAUTHORIZED_CLIENT.getErrorKey());
					}
					if (!"zoho_platform_oauth".equals(connector.getDisplayName())) {
						authExp.setConnectedServiceName(connector.getDisplayName());
					} else {
						authExp.setConnectedServiceName("the requested service");
					}
					throw authExp;
				} else if (!accessTokenJson.has("accessToken")) {
					AuthorizationException authExp = new AuthorizationException("Invalid authenticationData JSON", new Exception());
					authExp.setErrorCode("2030");
					authExp.setDescription(AuthorizationException.OauthErrorCode.UNSUPPORTED_RESPONSE_TYPE.getErrorKey());
					if (!"zoho_platform_oauth".equals(connector.getDisplayName())) {
						authExp.setConnectedServiceName(connector.getDisplayName());
					} else {
						authExp.setConnectedServiceName("the requested service");
					}
					throw authExp;
				}
				// The token JSON replaces the submitted auth info; a non-empty response marks the
				// connection connected, and an expiry time is copied only when given.
				connectionAuthInfo.setAuthInfo(accessTokenJson);
				if (accessTokenJson != null && accessTokenJson.length() > 0) {
					connectionInfo.setConnected(true);
				}
				if (accessTokenJson.has("expiryTime")) {
					connectionAuthInfo.setExpiryTime(accessTokenJson.getLong("expiryTime"));
				}
			}
			AuthorizationProvider.getInstance().create(connectionInfo);
			// Checkout-proxied gateways become the default gateway and are enabled as user
			// connections once the authorization exists, mirroring the payment step at the end of
			// createAuthorization.
			if (connector.isCheckoutProxied()) {
				IEClientFactory.getInstance().getClientServiceInfo().makeDefaultGateway(ZCConnection.getInstance(connectionInfo.getConnectionId()), connectionInfo.getSharedBy());
				connectionInfo.setConnectionStatus(ZCConnection.ConnectionStatus.ENABLED);
				connectionInfo.setConnectionId(connectionInfo.getConnectionId());
				connectionInfo.setConnectionType(ZCConnection.ConnectionType.USER);
				ZCUserConnectionProcessor.getInstance().toggleConnectionStatus(connectionInfo);
			}
		} catch (AuthorizationException authExp) {
			throw authExp;
		} catch (Exception exp) {
			LOGGER.log(Level.SEVERE, "Exception occurred while authorizing connection", exp);
			return isAuthorized;
		}
		isAuthorized = true;
		return isAuthorized;
	}

	/**
	 * Splits the submitted auth values into authInfo and configParams, optionally decrypting them,
	 * resolves the configuration (BYOC) params, then hands over to the three-argument variant.
	 * With encryption, values are first keyed by link name so the decryption pass can find them,
	 * then re-keyed to the API link name; without encryption the API link name is used directly.
	 */
	public static JSONObject createAuthorization(ZCConnection connection, ConnectionInfo connectionInfo,
			String sharedBy, boolean isStateParamNeeded, boolean isEncryptionNeeded) throws Exception {
		ZCConnector connector = connection.getConnector();
		List<ServiceAuthParam> authParams = ConnectorUtil.getCompleteAuthParams(connector, isStateParamNeeded);
		JSONObject authInfo = new JSONObject();
		JSONObject configParams = new JSONObject();
		JSONObject encryptedDataJson = new JSONObject();
		JSONObject authParamJson = connectionInfo.getConnectionAuthInfo().getAuthInfo();
		// appLinkName is carried through only on platform setups and only when the client sent it.
		if (authParamJson != null && IEClientFactory.getInstance().getClientServiceInfo().isPlatform() && authParamJson.has("appLinkName")) {
			authInfo.put("appLinkName", authParamJson.optString("appLinkName"));
		}
		if (authParams != null && authParamJson != null) {
			boolean isOauth = (connector.getAuthentication() == AuthType.External.OAUTH_2
					|| connector.getAuthentication() == AuthType.External.OAUTH_1) ? true : false;
			for (ServiceAuthParam reqParam : authParams) {
				// A missing value becomes null and falls back to the parameter's initial value
				// when that is non-empty. Example: "region" absent with initial value "us" stores
				// "us". Fallback values are not in the encryption batch.
				String paramValue = authParamJson.has(reqParam.getLinkName())
						? authParamJson.optString(reqParam.getLinkName())
						: null;
				String paramName = isEncryptionNeeded ? reqParam.getLinkName() : reqParam.getApiLinkName();
				// Non-empty submitted values are Base64-encoded into one batch for decryption
				// after the loop.
				if (isEncryptionNeeded && StringUtils.isNotEmpty(paramValue)) {
					encryptedDataJson.put(paramName, EncryptUtil.getBase64EncodedData(paramValue));
				}
				if (paramValue == null && reqParam.getInitialValue() != null && !"".equals(reqParam.getInitialValue())) {
					paramValue = reqParam.getInitialValue();
				}
				// Non-proxied OAuth connectors keep every value as config params. Other connectors
				// keep only primary parameters as config params and put the rest into authInfo.
				if (isOauth && !connector.isProxied()) {
					configParams.put(paramName, paramValue);
				} else {
					if (reqParam.isPrimary()) {
						configParams.put(paramName, paramValue);
					} else {
						authInfo.put(paramName, paramValue);
					}
				}
			}
		}
		// Decrypts the batch and writes each non-empty result back under its API link name,
		// replacing the link-name entry in whichever object holds it. Checkout password fields
		// (API link name starting "password_field" on checkout-proxied connectors) are
		// re-encrypted with the modulus and exponent fetched once and parsed from hex. Entries
		// whose decrypted value is empty keep their link-name key and the value stored earlier.
		if (isEncryptionNeeded && encryptedDataJson.length() > 0) {
			BigInteger checkoutModulus = null;
			BigInteger checkoutExponent = null;
			JSONObject decryptedDataJson = EncryptUtil.getDecryptedDataJson(encryptedDataJson);
			for (ServiceAuthParam reqParam : authParams) {
				String paramName = reqParam.getLinkName();
				String apiLinkName = reqParam.getApiLinkName();
				String paramValue = decryptedDataJson.optString(paramName);
				boolean isCheckoutPasswordField = (connector.isCheckoutProxied()
						&& apiLinkName.startsWith("password_field"));
				if (isCheckoutPasswordField) {
					if (checkoutExponent == null && checkoutModulus == null) {
						JSONObject checkoutEncryptionJson = Util.getPaymentMetaInstance().getEncryptionMap();
						checkoutModulus = new BigInteger(checkoutEncryptionJson.getString("modulus"), 16);
						checkoutExponent = new BigInteger(checkoutEncryptionJson.getString("exponent"), 16);
					}
					paramValue = EncryptUtil.getCheckoutEncryptedData(paramValue, checkoutModulus, checkoutExponent);
				}
				if(StringUtils.isNotEmpty(paramValue)) {
					if (authInfo.has(paramName)) {
						authInfo.remove(paramName);
						authInfo.put(apiLinkName, paramValue);
					} else if (configParams.has(paramName)) {
						configParams.remove(paramName);
						configParams.put(apiLinkName, paramValue);
					} 
				}
			}
		}
		ConfigurationInfo configurationInfo;
		// When the client sent configuration info, the connection's stored ConfigurationInfo is
		// reused and its params and name are replaced; otherwise the stored configuration is used
		// unchanged.
		if (connectionInfo.getConfigurationInfo() != null) {
			configurationInfo = connection.getConfigurationInfo();
			// With encryption, only known keys survive: the connector's custom config params, or
			// the generic ConfigurationParam set when it has none. Each is Base64-encoded,
			// decrypted in one batch, and custom ones are renamed to their API link names. Keys
			// outside the known set are dropped.
			if (isEncryptionNeeded) {
				JSONObject clientConfigParams = connectionInfo.getConfigurationInfo().getParams();
				JSONObject clientConfigValidated = new JSONObject();
				List<ServiceAuthParam> customConfigParamsList = connector.getCustomConfigParamList();
				if(customConfigParamsList == null || customConfigParamsList.isEmpty()) {
					for(ConfigurationUtil.ConfigurationParam configParam : ConfigurationUtil.ConfigurationParam.values()) {
						String paramLinkName = configParam.getLinkName();
						if(clientConfigParams.has(paramLinkName)) {
							clientConfigValidated.put(paramLinkName, EncryptUtil.getBase64EncodedData(clientConfigParams.getString(paramLinkName)));
						}
					}
				} else {
					for(ServiceAuthParam customConfigParam : customConfigParamsList) {
						String paramLinkName = customConfigParam.getLinkName();
						if(clientConfigParams.has(paramLinkName)) {
							String paramValue = clientConfigParams.getString(paramLinkName);
							clientConfigValidated.put(paramLinkName, EncryptUtil.getBase64EncodedData(paramValue));
						}
					}
				}
				JSONObject decryptedConfigDataJson = EncryptUtil.getDecryptedDataJson(clientConfigValidated);
				if(customConfigParamsList != null && !customConfigParamsList.isEmpty()) {
					for(ServiceAuthParam customConfigParam : customConfigParamsList) {
						String paramLinkName = customConfigParam.getLinkName();
						if(decryptedConfigDataJson.has(paramLinkName)) {
							Object paramValue = decryptedConfigDataJson.remove(paramLinkName);
							decryptedConfigDataJson.put(customConfigParam.getApiLinkName(), paramValue);
						}
					}
				}
				configurationInfo.setParams(decryptedConfigDataJson);
			} else {
				configurationInfo.setParams(connectionInfo.getConfigurationInfo().getParams());
			}
			configurationInfo.setName(ConnectionUtil.getConfigurationName(connector.getDisplayName()));
			connectionInfo.setConfigurationInfo(configurationInfo);
		} else {
			connectionInfo.setConfigurationInfo(connection.getConfigurationInfo());
		}
		ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo();
		connectionAuthInfo.setAuthInfo(authInfo);
		
		// issued_at is taken from authInfo when present; otherwise null.
		connectionAuthInfo.setIssuedAt(authInfo.has("issued_at") ? authInfo.optLong("issued_at") : null);
		connectionInfo.setConfigParams(configParams);
		return createAuthorization(connection, connectionInfo, sharedBy);	
	}

	/**
	 * Shared tail of authorization creation; a modifier already set on connectionInfo takes
	 * precedence over the login user. System connections (other than basic auth or API key)
	 * authorize through org or system flows, flow-proxied connections with a proxied auth id are
	 * linked, and all others create or update the record and build an authorize URL. Returns the
	 * OAuth redirect JSON when a URL is needed, otherwise {"status":"success"}.
	 */
	@Deprecated
	public static JSONObject createAuthorization(ZCConnection connection, ConnectionInfo connectionInfo,
			String sharedBy) throws Exception {
		Long loginUserId = connectionInfo.getModifiedBy() != null ? connectionInfo.getModifiedBy()
				: IEClientFactory.getInstance().getClientInfo().getLoginUserId();
		ZCConnector connector = connection.getConnector();
		ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo();
		connectionInfo.setUserBased(connection.isLiveUserAccess());
		connectionInfo.setConnector(connector);
		connectionInfo.setModifiedBy(loginUserId);
		// The auth name is derived before the deprecation check; only uniqueness is checked below.
		// When an auth id exists, that record is passed to the check, so re-saving the same
		// authorization under its current name passes.
		String authName = ConnectionUtil.getAuthName(connector.getDisplayName(), connectionInfo);
		connectionAuthInfo.setAuthName(authName);
		JSONObject authInfo = connectionAuthInfo.getAuthInfo();
		if (connector.isHardDeprecated()) {
			throw new IntegrationException("Cannot authorize a deprecated connection");
		}
		// Public connectors have their permissions migrated first, and the connection is reloaded
		// so the reads below see the migrated configuration.
		if (connector.isPublic()) {
			ConnectionPermissionMigrationUtil.migrateConnectorPermissions(
					new ArrayList<>(Collections.singletonList(connector.getLinkName())));
			connection = ZCConnection.getInstance(connection.getConnectionId());
		}
		boolean isAuthNameAllowed = (connectionAuthInfo.getAuthId() != null)
				? ConnectionUtil.isAuthNameAllowed(loginUserId, authName, connectionAuthInfo.getAuthId())
				: ConnectionUtil.isAuthNameAllowed(loginUserId, authName);
		if (!isAuthNameAllowed) {
			ResourceException resourceException = new ResourceException(ResourceException.ResourceErrorKey.RESOURCE_EXISTS);
			resourceException.setErrorResponse("zc.connection.auth.authnameexists");
			throw resourceException;
		}
		connectionInfo.setModifiedBy(loginUserId);
		connectionInfo.setUserId(loginUserId);
		connectionInfo.setConnectionId(connection.getConnectionId());
		connectionInfo.setOwner(loginUserId);
		connectionInfo.setSharedBy(sharedBy);
		connectionInfo.setEnvironmentType(connection.getEnvironmentType());
		// Payment connectors using basic auth tag authInfo with the gateway's API link name. When
		// the checkout system connection exists, the connection counts as connected only if auth
		// info is non-empty, is pinned to the production environment, and takes the production
		// primary authorization id. In the final branch that id means update rather than create.
		if (connector.getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
			if ((connector.getAuthentication() == AuthType.External.BASIC_AUTH)) {
				authInfo.put("payment_gateway", connector.getApiLinkName());
			}
			boolean isOrgAvailable = (ZCConnection
					.getInstance(Connections.SystemService.ZOHOCHECKOUT) != null) ? true
							: false;
			if (isOrgAvailable) {
				boolean isAuthAvailable = connectionAuthInfo != null
						&& connectionAuthInfo.getAuthInfo() != null
						&& connectionAuthInfo.getAuthInfo().length() > 0;
				connectionInfo.setConnected(isAuthAvailable);
				Long productionEnvId = EnvironmentUtil.getProductionEnvironmentId();
				List<Long> envIds = new ArrayList<>();
				envIds.add(productionEnvId);
				connectionInfo.setEnvironmentIds(envIds);
				connectionAuthInfo
						.setAuthId(connection.getPrimaryConnectedAuthorization(productionEnvId).getAuthId());
			} else {
				connectionInfo.setConnected(false);
			}
		} else {
			// Non-payment connections keep the connection's display name for the authorization.
			String connectionName = connection.getDisplayName();
			connectionInfo.setDisplayName(connectionName);
		}
		Long connectionId = connection.getConnectionId();
		connectionInfo.setConnectedActions(connection.getConnectedActions());
		connectionAuthInfo.setCreatedBy(loginUserId);
		connectionAuthInfo.setConnectorConfigId(connection.getConnectorConfigId());
		connectionInfo.setConnectionId(connectionId);
		connectionInfo.setConnectionRefId(connection.getConnectionRefId());
		connectionInfo.setZuid(IEClientFactory.getInstance().getClientUserInfo().getLoginUserZuid());
		// System connections other than basic auth and API key go through the system flow.
		if (ZCConnection.ConnectionType.SYSTEM.getValue() == connection.getType().getValue()
				&& connector.getAuthentication() != AuthType.External.BASIC_AUTH && connector.getAuthentication() != AuthType.External.API_KEY) {
			// For org OAuth, the CRM system service gets the current user's organization id as its
			// only config param, skipped when empty; any failure fetching it becomes
			// NO_SUBSCRIPTION. Other services reuse the connection's stored config params.
			if (AuthType.Internal.ORG_OAUTH.getValue() == connection.getConnector().getAuthentication()
					.getValue()) {
				if (Connections.SystemService.ZOHOCRM.getServiceLinkName()
						.equals(connector.getServiceLinkName())) {
					String organization_id = "";
					try {
						organization_id = ConnectionUtil.getCRMOrgIDForCurrentUser();
						if (!organization_id.isEmpty()) {
							connectionInfo.setConfigParams(new JSONObject().put(
									ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey(),
									organization_id));
							LOGGER.log(Level.SEVERE, "Populating OrgId for ZohoCRM");
						}
					} catch (Exception ex) {
						throw new AuthorizationException(
								AuthorizationException.AuthorizationErrorKey.NO_SUBSCRIPTION);
					}
				} else {
					connectionInfo.setConfigParams(connection.getConfigParams());
				}
			}
			// Every connector action missing from the connector config is upserted. The connection
			// is reloaded only when something changed, so constructAuthUrl builds scopes from the
			// full action set.
			if (connector.getHasActions()) {
				List<String> configuredActionsString = new ArrayList<>();
				connection.getConnectedPermissions(true)
						.forEach(
								actionInfo -> configuredActionsString
										.add(((JSONObject) actionInfo).getString(VALUE)));
				boolean isConfigUpdated = false;
				for (ServiceActionInfo actionInfo : connector.getActionPermissions().getActions()) {
					if (!configuredActionsString.contains(actionInfo.getLinkName())) {
						ZCUserConnectionProcessor.getInstance().upsertConnectorConfig(
								connection.getConnectorConfigId(), actionInfo.getLinkName());
						isConfigUpdated = true;
					}
				}
				if (isConfigUpdated) {
					connection = ZCConnection.getInstance(connection.getConnectionId());
				}
				constructAuthUrl(connection, connectionInfo);
			} else if (connector.getIsScoped()) {
				JSONArray connectedScopeArr = connection.getConnectedScopeJson();
				ScopeBasedPermission scopePermission = connector.getScopePermissions();
				List<ServiceScopeInfo> scopes = scopePermission.getServiceScopes();
				if (connectedScopeArr == null || connectedScopeArr.length() != scopes.size()) {
					for (int i = 0; i < scopes.size(); i++) {
						ZCUserConnectionProcessor.getInstance()
								.upsertConnectorConfig(connection.getConnectorConfigId(),
										scopes.get(i).getValue());
					}
				}
				constructAuthUrl(connection, connectionInfo);
				connectionInfo.setConnectedScopes(scopePermission.getServiceScopes());
			}
			// OAuth 2 system connections create the record directly, attaching all actions for
			// action-based connectors. Other auth types revoke the existing key using the stored
			// auth details, clear it, and let the processor repopulate. A false result maps to
			// GENERAL_AUTH_ERROR and other failures to SYS_CONNECTION_AUTH_ERR.
			if (AuthType.External.OAUTH_2.getValue() == connection.getConnector().getAuthentication()
					.getValue()) {
				if (connector.getHasActions() && ZCConnector.PermissionType.ACTIONS
						.getValue() == connector.getPermissionType().getValue()) {
					ActionBasedPermission actionPermission = connector.getActionPermissions();
					connectionInfo.setConnectedActions(actionPermission.getActions());
				} 
				AuthorizationProvider.getInstance().create(connectionInfo);
			} else {
				connectionAuthInfo.setAuthInfo(connection.getAuthDetails(loginUserId));
				AuthFactory.getInstance(connectionInfo).revokeAuthKey();
				connectionAuthInfo.setAuthInfo(null);
				try {
					connectionInfo.setVisible(connection.isVisible());
					if (!ZCAuthorizationProcessor.getInstance(connectionInfo).populateAuthInfo()) {
						throw new AuthorizationException(
								AuthorizationException.AuthorizationErrorKey.GENERAL_AUTH_ERROR);
					}
				} catch(AuthorizationException authExp) {
					throw authExp;
				} 
				catch (Exception ex) {
					LOGGER.log(Level.SEVERE, "Exception occurred while authorizing System Connection", ex);
					throw new AuthorizationException(
							AuthorizationException.AuthorizationErrorKey.SYS_CONNECTION_AUTH_ERR);
				}
					// The reloaded connection must report connected, or a localized permission
					// failure is raised.
					ZCConnection systemConnection = ZCConnection
							.getInstance(connectionInfo.getConnectionId());
					if (!systemConnection.isConnected()) {
						throw new ResourceException(
								ResourceBundle.getBundle("MessageResources")
								.getString("zc.c5.setup.connections.authorizefailure.permission"),
								new Exception());
				}
			}
		} else if(connector.isFlowProxied() && connectionInfo.getConnectionAuthInfo().getProxiedAuthId() != null) {
			connectionInfo.setConnected(true);
			ZCAuthorizationProcessor.getInstance(connectionInfo).link();
		} else {
			JSONObject oauthConfig = connectionInfo.getConnector().getOAuthConfig();
			String grantTypeVal = oauthConfig.has(OAuthConfigConstants.Advanced.GRANT_TYPE.getValue()) ? oauthConfig.getString(OAuthConfigConstants.Advanced.GRANT_TYPE.getValue()) : null;
			OAuthConfigConstants.GrantType grantType = OAuthConfigConstants.fromValue(grantTypeVal);
			String oauthGrantType;
			// The client_credentials grant builds the URL before saving, so the saved record
			// includes what initiation produced. Other grants save first and then build the URL,
			// except for OAuth 1. An existing auth id means update; otherwise create.
			if (grantType != null && (oauthGrantType = grantType.getValue()) != null && oauthGrantType.equalsIgnoreCase("client_credentials")) {
				constructAuthUrl(connection, connectionInfo);
				if(connectionAuthInfo.getAuthId() != null){
					AuthorizationProvider.getInstance().update(connectionInfo);	
				} else {
					AuthorizationProvider.getInstance().create(connectionInfo);
				}				
			} else {
				if(connectionAuthInfo.getAuthId() != null){
					AuthorizationProvider.getInstance().update(connectionInfo);	
				} else {
					AuthorizationProvider.getInstance().create(connectionInfo);
					// Get recently added configuration
					if (connector.getConfigurationType() == ZCConnector.ConfigurationType.CUSTOM_ADVANCED.getValue()) {
						connection = ZCConnection.getInstance(connection.getConnectionId());
					}
				}
				if(connector.getAuthentication() != AuthType.External.OAUTH_1) {
					constructAuthUrl(connection, connectionInfo);
				}
			}
		}
		String authorizeUrl = connectionInfo.getAuthorizeUrl();
		// OAuth 2 redirects only when an authorize URL was produced; OAuth 1 always redirects.
		if ((authorizeUrl != null && connector.getAuthentication() == AuthType.External.OAUTH_2)|| connector.getAuthentication() == AuthType.External.OAUTH_1) {
			return constructOauthResponse(connectionInfo);
		}
		// Payment gateways that need no redirect become the default gateway and are enabled here,
		// completing the DISABLED start set in createConnection.
		if (connector.getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
			IEClientFactory.getInstance().getClientServiceInfo().makeDefaultGateway(connection, sharedBy);
			connectionInfo.setConnectionStatus(ZCConnection.ConnectionStatus.ENABLED);
			connectionInfo.setConnectionId(connection.getConnectionId());
			connectionInfo.setConnectionType(connection.getType());
			ZCUserConnectionProcessor.getInstance().toggleConnectionStatus(connectionInfo);
		}
		JSONObject response = new JSONObject();
		response.put(STATUS, STATUS_SUCCESS);
		return response;
	}

	/**
	 * The country comes from the auth details, or else from the checkout system connection's
	 * config params, where a missing key gives "". Example: "U.S.A" on the "local" setup becomes
	 * "U.S.A.". The result is also written back into connectionDetails.
	 */
	private static String getCountry(JSONObject connectionDetails) throws JSONException, Exception{
		String country =  connectionDetails.has("country") ? connectionDetails.getString("country") : null;
		if (country == null) {
			JSONObject mandParam = (ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT))
			.getConfigParams();
			if (mandParam != null) {
				country = mandParam.optString("country");
			}
		}
		country = ("U.S.A".equals(country) && IEClientFactory.getInstance().getClientServiceInfo().getSetupName().equals("local")) ? country + "." : country;
		connectionDetails.put("country", country);
		return country;
	}
	
	/**
	 * For non-OAuth or proxied connectors, only checkout-proxied ones do any work: the country is
	 * validated against the checkout connection, and an OAuth 2 gateway gets a connect URL once an
	 * organization id is configured. Non-proxied OAuth connectors build scopes, attach the
	 * configuration and initiate authorization, which fills the config data used here.
	 */
	public static void constructAuthUrl(ZCConnection connection, ConnectionInfo connectionInfo) throws Exception {
		ZCConnector connector = connection.getConnector();
		if ((connector.getAuthentication() != AuthType.External.OAUTH_1
				&& connector.getAuthentication() != AuthType.External.OAUTH_2) || connector.isProxied()) {
			if (connector.isCheckoutProxied()) {
				// The local parameter is reassigned to the checkout system connection; the
				// caller's connection is not used after this point.
				connection = ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT);
				if (connection != null) {
					Util.getPaymentMetaInstance().validateCountry(getCountry(connectionInfo.getConnectionAuthInfo().getAuthInfo()),
							connector);
					if (connector.getAuthentication() == AuthType.External.OAUTH_2 && connection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID) != null) {
						connectionInfo.setAuthorizeUrl(Util.getPaymentMetaInstance().getGatewayConnectUrl(connector));
					}
				}
			}
		} else {
			IntegrationUtil.constructScope(connection, connectionInfo);
			connectionInfo.setConfigurationInfo(connection.getConfigurationInfo());
			OAuthMode authMode = (OAuthMode) AuthFactory.getInstance(connectionInfo);
			authMode.initiateAuthorization();
			JSONObject configData = connectionInfo.getConnectionAuthInfo().getConfigData();
			AuthType.External authType = (AuthType.External) connector.getAuthentication();
			// OAuth 1 must have config data from initiation, or the token request is reported as
			// failed. The authorization is then upserted so the request token secret is available
			// to authorizeConnection; OAuth 2 upserts only when config data exists.
			if (authType == AuthType.External.OAUTH_1) {
				if (configData == null) {
					ResourceException resourceException = new ResourceException();
					resourceException.setErrorResponse("BuilderMessages",
							"zc.connectors.tokenurlrequest.failed");
					throw resourceException;
				}
				ZCAuthorizationProcessor.getInstance(connectionInfo).upsertCreatorConnectionAuthorization();
			}
			if (authType == AuthType.External.OAUTH_2 && configData != null) {
				ZCAuthorizationProcessor.getInstance(connectionInfo).upsertCreatorConnectionAuthorization();
			}
		}
	}

	/**
	 * Builds the redirect response from the resume URL. The auth id is concatenated into a string,
	 * so a null id is sent as "null".
	 */
	public static JSONObject constructOauthResponse(ConnectionInfo connectionInfo) throws JSONException, Exception {
		String authUrl = getResumeUrl(connectionInfo);
		Long authId = connectionInfo.getConnectionAuthInfo().getAuthId();
		JSONObject resp = new JSONObject();
		resp.put(AUTH_ID, "" + authId);
		resp.put(AUTHORIZE_URL, authUrl);
		resp.put(WINDOW_OPEN, true);
		resp.put(STATUS, REDIRECT);
		return resp;
	}

	/**
	 * Builds an authorize URL only when none is set, loading the connection by id when it is not
	 * given. The final URL comes from OauthStateEncryptUtil and carries the encrypted state.
	 */
	@Deprecated
	public static String getAuthUrl(ZCConnection connection, ConnectionInfo connectionInfo) throws Exception {
		if (connectionInfo.getAuthorizeUrl() == null) {
			if(connection == null) {
				connection = ZCConnection.getInstance(connectionInfo.getConnectionId());
			}
			constructAuthUrl(connection, connectionInfo);
		}
		OauthStateEncryptUtil encryptUtil = new OauthStateEncryptUtil(connectionInfo);
		return encryptUtil.constructAuthURL();
	}

	/**
	 * Replaces any authorize URL with the client's and, when an environment id list is set, uses
	 * its first entry. Example: ids [5, 7] give environment 5. The resume URL is then built from
	 * this state.
	 */
	public static String getResumeUrl(ConnectionInfo connectionInfo) throws Exception {
		IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
		connectionInfo.setAuthorizeUrl(clientInfo.getAuthorizeUrl());
		OauthStateEncryptUtil encryptUtil;
		if (connectionInfo.getEnvironmentIds() != null) {
			connectionInfo.setEnvironmentId(connectionInfo.getEnvironmentIds().get(0));
			encryptUtil = new OauthStateEncryptUtil(connectionInfo);
		} else {
			connectionInfo.setEnvironmentId(connectionInfo.getEnvironmentId());
			encryptUtil = new OauthStateEncryptUtil(connectionInfo);
		}
		return encryptUtil.constructResumeUrl();
	}

	@Deprecated
	public static String getAuthUrl(ConnectionInfo connectionInfo) throws Exception {
		return getAuthUrl(null, connectionInfo);
	}

	/**
	 * Checkout-proxied connectors are judged by a live test, and authId is ignored. Others require
	 * the stored authorization to be both connected and ACTIVE.
	 */
	public static boolean checkIfConnected(String connectionLinkName, Long authId) throws Exception {
		ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
		ZCConnector serviceVersion = connection.getConnector();
		// Checkout-proxied connectors are verified by testing the connection
		if (serviceVersion.isCheckoutProxied()) {
			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setLinkName(connectionLinkName);
			connectionInfo.setConnector(serviceVersion);
			return ConnectionProvider.getInstance().test(connectionInfo);
		} else {
			Connection_Authorization connectionAuth = ConnectionAuthMetaImpl.getInstance().getConnectionAuthorizationEntity(authId);
			return connectionAuth.getIsConnected() && connectionAuth.getStatus() == ZCAuthorizationProcessor.AuthorizationStatus.ACTIVE.getStatus();
		}
	}
	
	/**
	 * Attaches revoke/switch flags for the authorization relevant to the caller's environment.
	 * Production-only connections use the production environment, others the app's current one.
	 * Per-user connections look at the user's own authorization, shared ones at the primary. The
	 * same JSON object is mutated and returned, unchanged when no authorization is found.
	 */
	public static JSONObject isAuthOperationEnabled (ZCConnection connection, JSONObject connectionInfo, String appLinkName) throws Exception {
		JSONArray authorizedAccount = connectionInfo.optJSONArray("authorized_account");
		Long userId, authId, envId;
		int index = 0;
		if (ZCConnection.ZCEnvironmentType.PRODUCTION.getValue() == connection.getEnvironmentType().getValue()) {
			envId = EnvironmentUtil.getProductionEnvironmentId();
		} else {
			envId = EnvironmentUtil.getCurrentEnvironmentId(appLinkName);
		}
		JSONObject environments = EnvironmentUtil.getEnvironments();
		ConnectionAuthInfo authInfo = connection.isLiveUserAccess() ? connection.getUserConnectedAuthorization(envId) : connection.getPrimaryConnectedAuthorization(envId);
		userId = authInfo.getUserId();
		authId = authInfo.getAuthId();
		if (authId != null && userId != null && authorizedAccount != null) {
			Long devEnvId,stageEnvId,prodEnvId;
			// With several authorized accounts, the array is read as development, stage,
			// production at indexes 0, 1, 2. An environment matching none of these stays at index
			// 0, and a single account always uses index 0.
			if (authorizedAccount.length() > 1) {
				devEnvId = Long.parseLong(environments.getJSONObject("development").get("id").toString());
				stageEnvId = Long.parseLong(environments.getJSONObject("stage").get("id").toString());
				prodEnvId = Long.parseLong(environments.getJSONObject("production").get("id").toString());
				if (devEnvId.equals(envId)) {
					index = 0;
				} else if (stageEnvId.equals(envId)) {
					index = 1;
				} else if (prodEnvId.equals(envId)) {
					index = 2;
				}
			} else {
				index = 0;
			}
			authorizedAccount.getJSONObject(index).put("auth_operations", getUserOperation(connection, userId, authId));
		} else if(authId != null && userId != null && authorizedAccount == null) {
			connectionInfo.put("auth_operations", getUserOperation(connection,userId,authId));
		}
		return connectionInfo;
	}
	
	/**
	 * Only the authorization's owner gets revoke. Switch starts true but is denied when someone
	 * else's authorization backs a shared connection and the caller is neither admin nor super
	 * admin. Owners always get switch unless the connector is a payment connector, and no-auth
	 * connectors get neither flag. Example: a non-admin viewing an admin-owned shared connection
	 * gets revoke=false and switch=false.
	 */
	public static JSONObject getUserOperation (ZCConnection connection, Long userId, Long authId) throws Exception {
		boolean isUserBased = connection.isLiveUserAccess();
		IEClientServiceInterface clientInterface = IEClientFactory.getInstance();
		Long loginUserId = clientInterface.getClientInfo().getLoginUserId();
		JSONObject authOperations = new JSONObject();
		boolean switchOperation = true, revokeOperation = false;
		Long appId = clientInterface.getClientServiceInfo().getAppId();
		ValidationException.UserRole role = clientInterface.getClientAccountsInfo().getCurrentUserRole(appId);
		if (connection.getConnector().getAuthentication() != AuthType.Internal.NO_AUTH) {
			if ( authId != null && !loginUserId.equals(userId) && !isUserBased && !(role.equals(ValidationException.UserRole.ADMIN)) && !(role.equals(ValidationException.UserRole.SUPER_ADMIN)) ) {
				switchOperation = false;
			}
			if (loginUserId.equals(userId)) {
				switchOperation = true;
				revokeOperation = true;
			}
			if(connection.getConnector().getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
				switchOperation = false;
			}
		} else {
			switchOperation = false;
		}
		authOperations.put("revoke", revokeOperation);
		authOperations.put("switch", switchOperation);
		return authOperations;
	}

	/**
	 * Delegates to the authorization processor, built with an empty ConnectionInfo since only the
	 * auth id is needed.
	 */
	public static boolean isAuthReferred(Long authId) throws DataAccessException {
		return ZCAuthorizationProcessor.getInstance(new ConnectionInfo()).isAuthReferred(authId);
	}
}
