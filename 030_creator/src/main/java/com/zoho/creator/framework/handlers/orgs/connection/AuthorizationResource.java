/*
 * Serves REST operations on the authorizations of one connection, which every handler except
 * update resolves from the "connection" URI identifier. fetchAll lists the login user's
 * authorizations and fetch tests one of them. search groups the connected authorizations by
 * environment, and update renames an authorization. create builds a ConnectionInfo and
 * ConnectionAuthInfo pair from the request body. It then either answers with an OAuth authorize
 * URL for a redirect or upserts the authorization through ConnectionProvider or
 * ZCUserConnectionProcessor. Every handler logs unexpected failures and rethrows them as
 * ICRESTException with a fitting error code.
 */
package com.zoho.creator.framework.handlers.orgs.connection;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.iengine.auth.AuthFactory;
import com.zoho.creator.iengine.auth.OAuthMode;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dao.service.permission.ActionBasedPermission;
import com.zoho.creator.iengine.dao.service.permission.ScopeBasedPermission;
import com.zoho.creator.iengine.dao.service.permission.ZCIntegServicePermission;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.facade.ConnectionProvider;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.integrator.zohocheckout.GatewayIntegrator;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AuthorizationResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(AuthorizationResource.class.getName());

	/**
	 * Keys written into the JSON bodies of list and search results. The authorization id is sent
	 * as a string by fetchAll and as a number by search.
	 */
	public static final String AUTH_NAME = "authName";
	public static final String AUTH_ID = "authId";
	public static final String AUTH_REF_ID = "authRefId";
	public static final String ENVIRNOMENT_NAME = "environmentName";
	public static final String USER_NAME = "userName";
	public static final String USER_EMAIL = "userEmail";
	public static final String CONNECTED_AUTHORIZATIONS = "connectedAuthorizations";
	public static final String ENVIRONMENTS = "environments";

	/**
	 * Keys of the response envelope. STATUS carries SUCCESS, ERROR or REDIRECT; REDIRECT comes
	 * with AUTHORIZE_URL.
	 */
	public static final String RESPONSE = "response";
	public static final String STATUS = "status";
	public static final String ERROR = "error";
	public static final String SUCCESS = "success";
	public static final String REDIRECT = "redirect";
	public static final String AUTHORIZE_URL = "authorizeUrl";
	public static final String MESSAGE = "message";
	public static final String IS_AUTH_NAME = "isAuthName";

	/**
	 * Request parameters that create moves out of the stored auth info and into the connection's
	 * mandatory params. DOMAIN is moved only for the SCREENMAGIC connector.
	 */
	private static final String REALMID = "realmId";
	private static final String DOMAIN = "domain";
	private static final String SCREENMAGIC = "screenmagic";

	/**
	 * Returns the login user's authorizations for the connection, leaving out the one already
	 * linked to the production environment. If the connection is not a production connection,
	 * linkedAuthId stays null and nothing is left out. Failures of any kind become GENERAL_ERROR.
	 */
	public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
		List<ResourceObject> resultObjList = new ArrayList<>();
		String connectionLinkName = (String) uri.getResourceIdentifer("connection");
		try {
			ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
			Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
			List<ConnectionAuthInfo> authorizationList = connection.getAuthorizations(loginUserId);
			Long linkedAuthId = null;
			if (connection.getEnvironmentType() == ZCConnection.ZCEnvironmentType.PRODUCTION) {
				linkedAuthId = connection.getConnectionEnvironmentAuthId(ConnectionUtil.getProductionEnvironmentId(), loginUserId);
			}
			for (ConnectionAuthInfo authInfo : authorizationList) {
				JSONObject authInfoJson = new JSONObject();
				String authName = authInfo.getAuthName();
				boolean isAuthName = true;
				Long authId = authInfo.getAuthId();
				// A null linkedAuthId never equals a real id, so every entry passes this check for
				// non-production connections.
				if (!authId.equals(linkedAuthId)) {
					// An unnamed authorization is shown under its connection's name, and
					// IS_AUTH_NAME=false tells the client that the label is not a user-given name.
					if (StringUtils.isEmpty(authName)) {
						authName = ConnectionUtil.getConnectionNameForAuthId(authInfo.getAuthId());
						isAuthName = false;
					}
					authInfoJson.put(AUTH_NAME, authName);
					authInfoJson.put(IS_AUTH_NAME, isAuthName);
					// The id is serialized as a string, so an id of 42 is sent as "42".
					authInfoJson.put(AUTH_ID, authId + "");
					resultObjList.add(new DefaultResourceObject(authInfoJson));
				}
			}
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching authorizations", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
		return resultObjList;
	}

	@Override
	public ResourceObject fetch(ICRESTUri uri, String authId) throws ICRESTException {
		try {
			JSONObject access = new JSONObject();
			String connectionLinkName = (String) uri.getResourceIdentifer("connection");
			JSONObject configParams = ConnectionUtil.getMandatoryParam(Long.parseLong(authId));
			ConnectionInfo connectionInfo = new ConnectionInfo();
			ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
			connectionInfo.setConnectionId(connection.getConnectionId());
			connectionInfo.setConnector(connection.getConnector());
			connectionInfo.setConnected(connection.isConnected());

			if (configParams.has(ConnectionConstants.MandatoryParam.CONNECTION_REF_ID.getKey())) {
				connectionInfo.setConnectionRefId(configParams.getString(ConnectionConstants.MandatoryParam.CONNECTION_REF_ID.getKey()));
			}
			// testConnection decides only the status; a false result is reported as ERROR inside a
			// normal response rather than as an exception.
			if (ConnectionProvider.getInstance().testConnection(connectionInfo)) {
				access.put(STATUS, SUCCESS);
			} else {
				access.put(STATUS, ERROR);
			}
			return new DefaultResourceObject(access);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error in testing authorization", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	/**
	 * Authorizes the connection for the login user from request fields such as accountName,
	 * tokens, connector auth params and environments. When an OAuth 2 connector still needs user
	 * consent, it returns a REDIRECT response carrying the authorize URL. Otherwise the
	 * authorization is upserted, and payment connectors are then made the default gateway.
	 * Exceptions are mapped in the catch blocks at the end.
	 */
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		try {
			WriteResourceObject result = new WriteResourceObject(uri);
			String connectionLinkName = (String) uri.getResourceIdentifer("connection");
			ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
			ZCIntegServiceVersion serviceVersion = connection.getConnector();
			String connectionName = connection.getDisplayName();
			String authName = (String) resourceObject.get("accountName");
			Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
			// The explicit isAuthorized flag wins. Without it, only OAUTH_2 connectors count as
			// unauthorized (false), which is what later triggers the request-token and redirect
			// path.
			Boolean isAuthorized = resourceObject.get("isAuthorized") != null ? resourceObject.getBoolean("isAuthorized")
					: serviceVersion.getAuthentication() != AuthType.External.OAUTH_2;
			// The IntegrationException is turned into UNSUPPORTED_OPERATION with a localized
			// generic message by the catch below.
			if (serviceVersion.getStatus() == ZCIntegServiceVersion.Status.DEPRECATED) {
				throw new IntegrationException("Cannot authorize a deprecated connection");
			}
			// The authorization name must be allowed for this user. Otherwise the request fails
			// with ACCOUNT_ALREADY_EXISTS and an ERROR response body, passed through unchanged by
			// the ICRESTException catch.
			if (!ConnectionUtil.isAuthNameAllowed(loginUserId, authName)) {
				JSONObject response = new JSONObject();
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.ACCOUNT_ALREADY_EXISTS);
				response.put(MESSAGE, ResourceBundle.getBundle("BuilderMessages").getString("zc.connection.auth.authnameexists"));
				response.put(STATUS, ERROR);
				icrestException.addCustomData(RESPONSE, response);
				throw icrestException;
			}

			String authRefId = resourceObject.get(AUTH_REF_ID) != null ? (String) resourceObject.get(AUTH_REF_ID) : null;

			String environments = resourceObject.get(ENVIRONMENTS) != null ? (String) resourceObject.get(ENVIRONMENTS) : null;

			// An expiryTime of -1 is treated as "no expiry", so setExpiryTime is skipped for it.
			Long expiryTime = resourceObject.getLong("expiryTime") != -1L ? resourceObject.getLong("expiryTime") : null;

			String accessToken = resourceObject.get("accessToken") != null ? (String) resourceObject.get("accessToken") : null;
			String requestToken = null;
			if (resourceObject.get("refreshToken") != null) {
				requestToken = (String) resourceObject.get("refreshToken");
			}
			List<ServiceAuthParam> authParams = serviceVersion.getCompleteAuthParams();
			JSONObject authInfo = new JSONObject();
			ConnectionInfo conInfo = new ConnectionInfo(ZCConnection.ConnectionType.USER);
			ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
			if (expiryTime != null) {
				connectionAuthInfo.setExpiryTime(expiryTime);
			}
			if (accessToken != null) {
				authInfo.put("accessToken", accessToken);
			}
			if (requestToken != null) {
				authInfo.put("refreshToken", requestToken);
			}

			// Each connector auth param takes the request value first, then the connector's
			// non-empty default. In org.json, putting a null value removes the key, so a param
			// with neither value is absent from authInfo.
			if (authParams != null) {
				for (ServiceAuthParam reqParam : authParams) {
					String paramName = reqParam.getLinkName();
					String paramValue = resourceObject.get(paramName) != null ? (String) resourceObject.get(paramName) : null;
					if (paramValue == null && reqParam.getValue() != null && !"".equals(reqParam.getValue())) {
						paramValue = reqParam.getValue();
					}
					authInfo.put(paramName, paramValue);
				}
			}
			JSONObject mandatoryParams = new JSONObject();
			// realmId is stored as the ORGANIZATION_ID mandatory param and removed from the
			// credential JSON.
			if (authInfo.has(REALMID)) {
				mandatoryParams.put(ConnectionConstants.MandatoryParam.ORGANIZATION_ID.getKey(), authInfo.optString(REALMID));
				authInfo.remove(REALMID);
			}
			if (serviceVersion.getLinkName().equals(SCREENMAGIC) && authInfo.has(DOMAIN)) {
				mandatoryParams.put(ConnectionConstants.MandatoryParam.DOMAIN.getKey(), authInfo.getString(DOMAIN));
				authInfo.remove(DOMAIN);
			}
			conInfo.setModifiedBy(loginUserId);
			// Payment connectors get their gateway fields merged into authInfo. They are marked
			// connected only if the ZOHOCHECKOUT system connection exists and the request is
			// already authorized. In that case the auth id is taken from the connection's primary
			// connected authorization in the production environment.
			if (serviceVersion.getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
				authInfo = configureGatewayDetails(serviceVersion, authInfo, resourceObject);
				boolean isOrgAvailable = ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT) != null;
				if (isOrgAvailable && isAuthorized) {
					conInfo.setConnected(true);
					Long productionEnvId = MetaManagerBeanImpl.getInstance().getEnvironments().getProductionEnvironment().getEnvironmnetID();
					connectionAuthInfo.setAuthId(connection.getPrimaryConnectedAuthorization(productionEnvId).getAuthId());
				} else {
					conInfo.setConnected(false);
				}
			} else if (serviceVersion.isFlowProxied()) {
				conInfo.setConnectedActions(connection.getConnectedActions());
				conInfo.setDisplayName(connectionName);
			}

			conInfo.setConnector(serviceVersion);
			conInfo.setMandatoryParams(mandatoryParams);
			conInfo.setOwner(loginUserId);
			conInfo.setZuid(AppCreatorUtil.getLoginUserZuid());
			connectionAuthInfo.setAuthName(authName);
			connectionAuthInfo.setCreatedBy(loginUserId);
			connectionAuthInfo.setConnectorConfigId(connection.getConnectorConfigId());

			connectionAuthInfo.setAuthInfo(authInfo);
			connectionAuthInfo.setIssuedAt(authInfo.has("issued_at") ? authInfo.optLong("issued_at") : null);
			connectionAuthInfo.setProxiedAuthId(authRefId);
			conInfo.setConnectionAuthInfo(connectionAuthInfo);
			conInfo.setConnectionId(connection.getConnectionId());
			// Non-production connections may bind the authorization to several environments given
			// as comma-separated ids. For example, "3,7" gives [3, 7]. All other cases bind it to
			// the production environment. A non-numeric id raises NumberFormatException, which is
			// reported as GENERAL_ERROR.
			if (connection.getEnvironmentType() != ZCConnection.ZCEnvironmentType.PRODUCTION && environments != null) {

				if (environments != null) {
					List<Long> environmentIdList = new ArrayList<>();
					for (String environmentId : environments.split(",")) {
						environmentIdList.add(Long.valueOf(environmentId));
						conInfo.setEnvironmentIds(environmentIdList);
					}
				}
			} else {
				conInfo.setEnvironmentId(ConnectionUtil.getProductionEnvironmentId());
			}

			// System connections follow a separate path with org-level checks. User connections go
			// to the else branch below.
			if (ZCConnection.ConnectionType.SYSTEM.getValue() == connection.getType().getValue()) {
				if (AuthType.Internal.ORG_OAUTH.getValue() == connection.getConnector().getAuthentication().getValue()) {
					// For the ZOHOCRM service without a stored ORGANIZATION_ID, the org id is
					// looked up. If it is found, the mandatory params built above are replaced by
					// a JSON holding only that id. If the lookup fails, the request ends as
					// INVALID_REQUEST_DATA with the no-subscription message.
					if (Connections.SystemService.ZOHOCRM.getServiceLinkName().equals(serviceVersion.getServiceLinkName()) && StringUtils.isEmpty(connection.getMandatoryParams(ConnectionConstants.MandatoryParam.ORGANIZATION_ID))) {
						String organization_id = "";
						try {
							organization_id = ConnectionUtil.getOrgIDforCRM();
							if (!organization_id.isEmpty()) {
								conInfo.setMandatoryParams(new JSONObject().put(ConnectionConstants.MandatoryParam.ORGANIZATION_ID.getKey(), organization_id));
								LOGGER.log(Level.SEVERE, "Populating OrgId for ZohoCRM");
							}
						} catch (Exception ex) {
							throw new ResourceException(ResourceBundle.getBundle("AppMessageResources").getString("zc.connections.authorizefailure.nosubscription"), new Exception());
						}
					} else {
						// Other ORG_OAUTH system connections reuse the connection's stored
						// mandatory params, replacing those collected from the request.
						conInfo.setMandatoryParams(connection.getMandatoryParams());
					}
				}
				// The client service must permit auth keys; otherwise the request ends with the
				// permission-failure message as INVALID_REQUEST_DATA.
				if (!IEClientFactory.getInstance().getClientServiceInfo().permitAuthKey(null)) {
					throw new ResourceException(ResourceBundle.getBundle("MessageResources").getString("zc.c5.setup.connections.authorizefailure.permission"), new Exception());
				}
				// When the connected scopes are missing or differ in count from the service
				// scopes, every service scope value is upserted into the connector config. For
				// example, 3 service scopes against 2 connected scopes upserts all 3. The
				// ConnectionInfo then carries all scopes of the permission.
				if (serviceVersion.getIsScoped()) {
					JSONArray connectedScopeArr = connection.getConnectedScopeJson();
					ScopeBasedPermission scopePermission = (ScopeBasedPermission) serviceVersion.getPermissions();
					JSONArray serviceScopeArr = scopePermission.getServiceScopesArray();
					if ((connectedScopeArr == null) || (connectedScopeArr.length() != serviceScopeArr.length())) {
						for (int i = 0; i < serviceScopeArr.length(); i++) {
							JSONObject scopeJson = (JSONObject) serviceScopeArr.get(i);
							ZCUserConnectionProcessor.getInstance().upsertConnectorConfig(connection.getConnectorConfigId(), scopeJson.getString("value"));
						}
					}
					conInfo.setConnectedScopes(scopePermission.getScopes());
				}
				// For OAuth 2 or proxied system connectors, action-based permissions copy their
				// actions onto the ConnectionInfo. An unauthorized request obtains a request
				// token, and its authorizeURL becomes the redirect target. The authorization is
				// upserted in both cases.
				if ((AuthType.External.OAUTH_2.getValue() == connection.getConnector().getAuthentication().getValue()) || serviceVersion.isProxied()) {
					if (serviceVersion.getHasActions() && ZCIntegServicePermission.PermissionType.ACTIONS.getValue() == serviceVersion.getPermissions().getPermissionType().getValue()) {
						ActionBasedPermission actionPermission = (ActionBasedPermission) serviceVersion.getPermissions();
						conInfo.setConnectedActions(actionPermission.getActions());
					}
					if (!isAuthorized) {
						JSONObject requesttokenjson = new JSONObject();
						OAuthMode oauthMode = (OAuthMode) AuthFactory.getInstance(conInfo);
						requesttokenjson = oauthMode.getRequestToken();
						conInfo.setAuthorizeUrl(requesttokenjson.optString("authorizeURL"));
					}
					ConnectionProvider.getInstance().upsertAuthorization(conInfo);
				} else {
					// The connection's existing auth details are placed on the auth info only so
					// that revokeAuthKey has something to act on. They are cleared before
					// populateAuthInfo builds fresh ones.
					connectionAuthInfo.setAuthInfo(connection.getAuthDetails());
					AuthFactory.getInstance(conInfo).revokeAuthKey();
					connectionAuthInfo.setAuthInfo(null);
					ZCUserConnectionProcessor.getInstance().populateAuthInfo(conInfo);
					// The connection is reloaded by id to check the result; if it is still not
					// connected, the request fails with the permission-failure message.
					ZCConnection systemConnection = ZCConnection.getInstance(conInfo.getConnectionId());
					if (!systemConnection.isConnected()) {
						throw new ResourceException(ResourceBundle.getBundle("MessageResources").getString("zc.c5.setup.connections.authorizefailure.permission"), new Exception());
					}
				}
			} else {
				// For user connections, an unauthorized, non-proxied OAuth 2 connector only builds
				// the authorize URL, passing the connection's scope values as a string array.
				// Nothing is upserted here; every other case upserts immediately.
				if (!isAuthorized && !serviceVersion.isProxied() && AuthType.External.OAUTH_2 == serviceVersion.getAuthentication()) {
					JSONObject requesttokenjson = new JSONObject();
					JSONArray scopeArr = connection.getConnectedScopeJson();
					if (scopeArr != null) {
						String[] scopeList = new String[scopeArr.length()];
						for (int index = 0; index < scopeArr.length(); index++) {
							JSONObject scopeInfo = scopeArr.getJSONObject(index);
							scopeList[index] = scopeInfo.optString("value");
						}
						conInfo.setConnectedScopesArr(scopeList);
					}
					OAuthMode oauthMode = (OAuthMode) AuthFactory.getInstance(conInfo);
					requesttokenjson = oauthMode.getRequestToken();
					conInfo.setAuthorizeUrl(requesttokenjson.optString("authorizeURL"));
				} else {
					ConnectionProvider.getInstance().upsertAuthorization(conInfo);
				}
			}
			String authorizeUrl = conInfo.getAuthorizeUrl();
			// A redirect answer needs both an authorize URL and an OAuth 2 connector. Its early
			// return skips the payment default-gateway steps below.
			if ((authorizeUrl != null) && (serviceVersion.getAuthentication() == AuthType.External.OAUTH_2)) {
				if (!serviceVersion.isFlowProxied()) {
					// The connector version id is kept in the HTTP session, except for
					// flow-proxied connectors.
					SecurityUtil.getCurrentRequest().getSession().setAttribute("connectorId", serviceVersion.getVersionId());
				}
				JSONObject resp = new JSONObject();
				resp.put(AUTHORIZE_URL, authorizeUrl);
				resp.put(STATUS, REDIRECT);
				result.addCustomProperty(RESPONSE, resp);
				return result;
			}
			// Payment connections that reach this point become the only enabled gateway. Others
			// are disabled first, then this connection is set as the default on the org's
			// ZohoCreatorBean (looked up by the "orgs" identifier) and in GatewayIntegrator, and
			// its status is toggled to ENABLED.
			if (serviceVersion.getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
				ConnectionUtil.disableOtherPaymentGateways(connection.getConnectionId());
				ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", (String) uri.getResourceIdentifer("orgs"));
				zcBean.setDefaultPaymentGateway(connection.getConnectionId());
				GatewayIntegrator.getInstance().makeDefaultGateway(connection.getConnector().getApiLinkName());
				conInfo.setConnectionStatus(ZCConnection.ConnectionStatus.ENABLED);
				conInfo.setConnectionId(connection.getConnectionId());
				conInfo.setConnectionType(connection.getType());
				ZCUserConnectionProcessor.getInstance().toggleConnectionStatus(conInfo);
			}
			return result;
		} catch (ResourceException resourceException) {
			JSONObject response = new JSONObject();
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.INVALID_REQUEST_DATA);
			response.put(MESSAGE, resourceException.getErrorResponse());
			response.put(STATUS, ERROR);
			icrestException.addCustomData(RESPONSE, response);
			throw icrestException;
		} catch (IntegrationException integExp) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			// The generic message is localized using the locale of the current request.
			ResourceBundle rb = ResourceBundle.getBundle("MessageResources", SecurityUtil.getCurrentRequest().getLocale());
			icrestException.setCustomErrorMessage(rb.getString("zc.edit.generalerrmsg"));
			throw icrestException;
		} catch (ICRESTException icrestException) {
			throw icrestException;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while creating authorization", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	/**
	 * Renames an authorization. After the same name check used by create, only the auth name
	 * stored for the parsed authId is changed. A non-numeric authId is reported as GENERAL_ERROR.
	 */
	public WriteResourceObject update(ICRESTUri uri, String authId, ResourceObject resourceObject) throws ICRESTException {
		try {
			String authName = (String) resourceObject.get("accountName");
			Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
			if (!ConnectionUtil.isAuthNameAllowed(loginUserId, authName)) {
				JSONObject response = new JSONObject();
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.ACCOUNT_ALREADY_EXISTS);
				response.put(MESSAGE, ResourceBundle.getBundle("BuilderMessages").getString("zc.connection.auth.authnameexists"));
				response.put(STATUS, ERROR);
				icrestException.addCustomData(RESPONSE, response);
				throw icrestException;
			}
			ConnectionUtil.updateAuthNameForAuthId(Long.parseLong(authId), authName);
			WriteResourceObject result = new WriteResourceObject(uri);
			return result;
		} catch (ICRESTException icrestException) {
			throw icrestException;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "EDIT AUTHORIZATION FAILED", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
	}

	/**
	 * Returns one entry per environment when environments are enabled, and otherwise a single
	 * entry for production. Each entry holds the environment's display name and its connected
	 * authorizations, each with the name and email of the user who created it. With no
	 * environments the list is empty.
	 */
	public List<ResourceObject> search(ICRESTUri uri) throws ICRESTException {
		List<ResourceObject> resultObjList = new ArrayList<>();
		uri.getSearchValue();
		MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
		String connectionLinkName = (String) uri.getResourceIdentifer("connection");
		try {
			ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
			ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
			EnvironmentsMeta environmentsMeta = metaManagerBean.getEnvironments();
			if (EnvironmentUtil.isEnvironmentsEnabled()) {
				Iterator<Environment> environments = environmentsMeta.getEnvironments();
				while (environments.hasNext()) {
					Environment environment = environments.next();
					JSONObject linkedAuthorization = new JSONObject();
					JSONArray authorizations = new JSONArray();
					linkedAuthorization.put(ENVIRNOMENT_NAME, environment.getDisplayName());
					List<ConnectionAuthInfo> connectedAuthorizations = connection.getConnectedAuthorizations(environment.getEnvironmnetID());
					for (ConnectionAuthInfo authInfo : connectedAuthorizations) {
						JSONObject authInfoJson = new JSONObject();
						authInfoJson.put(AUTH_NAME, authInfo.getAuthName());
						// Unlike fetchAll, the id is written here as a number.
						authInfoJson.put(AUTH_ID, authInfo.getAuthId());
						authInfoJson.put(USER_NAME, accountUsers.getUserName(authInfo.getCreatedBy()));
						authInfoJson.put(USER_EMAIL, accountUsers.getEmailId(authInfo.getCreatedBy()));
						authorizations.put(authInfoJson);
					}
					linkedAuthorization.put(CONNECTED_AUTHORIZATIONS, authorizations);
					resultObjList.add(new DefaultResourceObject(linkedAuthorization));
				}
			} else {
				Environment environment = environmentsMeta.getProductionEnvironment();
				JSONObject linkedAuthorization = new JSONObject();
				JSONArray authorizations = new JSONArray();
				linkedAuthorization.put(ENVIRNOMENT_NAME, environment.getDisplayName());
				List<ConnectionAuthInfo> connectedAuthorizations = connection.getConnectedAuthorizations(environment.getEnvironmnetID());
				for (ConnectionAuthInfo authInfo : connectedAuthorizations) {
					JSONObject authInfoJson = new JSONObject();
					authInfoJson.put(AUTH_NAME, authInfo.getAuthName());
					authInfoJson.put(AUTH_ID, authInfo.getAuthId());
					authInfoJson.put(USER_NAME, accountUsers.getUserName(authInfo.getCreatedBy()));
					authInfoJson.put(USER_EMAIL, accountUsers.getEmailId(authInfo.getCreatedBy()));
					authorizations.put(authInfoJson);
				}
				linkedAuthorization.put(CONNECTED_AUTHORIZATIONS, authorizations);
				resultObjList.add(new DefaultResourceObject(linkedAuthorization));
			}
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching connected accounts", exception);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			throw icrestException;
		}
		return resultObjList;
	}

	/**
	 * Adds payment-gateway fields to authInfo and returns the same, modified object. If authInfo
	 * has no country, it falls back to the "country" mandatory param of the ZOHOCHECKOUT system
	 * connection. The state is taken from the request when present.
	 */
	private JSONObject configureGatewayDetails(ZCIntegServiceVersion serviceVersion, JSONObject authInfo, ResourceObject resourceObject) throws Exception {
		String country = authInfo.has("country") ? (String) authInfo.get("country") : null;
		String state = resourceObject.get("state") != null ? (String) resourceObject.get("state") : null;
		if (country == null) {
			ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT);
			JSONObject mandParam = systemConnection != null ? systemConnection.getMandatoryParams() : null;
			if (mandParam != null) {
				// optString returns an empty string when the system connection has no country.
				country = mandParam.optString("country");
			}
		}
		// When the setup name contains "local", the country "U.S.A" becomes "U.S.A."; every other
		// value is left as is.
		country = "U.S.A".equals(country) && DataModelConstants.ZC_SETUPNAME.contains("local") ? country + "." : country;
		// A null country removes the key, because org.json drops keys that are put with a null
		// value.
		authInfo.put("country", country);
		if (state != null) {
			authInfo.put("state", state);
		}
		// OAuth 2 gateways store gatewaystate and gatewaycode only when both are given. Other auth
		// types record the connector's API link name under payment_gateway instead.
		if (AuthType.External.OAUTH_2.getValue() == serviceVersion.getAuthentication().getValue()) {
			String gatewaystate = resourceObject.get("gatewaystate") != null ? (String) resourceObject.get("gatewaystate") : null;
			String gatewaycode = resourceObject.get("gatewaycode") != null ? (String) resourceObject.get("gatewaycode") : null;
			if (gatewaystate != null && gatewaycode != null) {
				authInfo.put("gatewaystate", gatewaystate);
				authInfo.put("gatewaycode", gatewaycode);
			}
		} else {
			authInfo.put("payment_gateway", serviceVersion.getApiLinkName());
		}
		return authInfo;
	}

}
