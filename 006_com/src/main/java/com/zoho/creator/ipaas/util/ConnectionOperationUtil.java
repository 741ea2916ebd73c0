/*
 * Static helpers between request handlers and the connection layer. They validate and create or
 * update connections, map requested permission names onto the connector's declared actions or
 * scopes, and list, reuse, test and delete per-user authorizations. Authorization runs through
 * createAuthorization, which fills a ConnectionInfo with owner, config and scope data, then either
 * stores it through ConnectionProvider or, for OAuth, gets an authorize URL from
 * getAuthParamsForOAuth and answers with the redirect built by constructOauthResponse. Payment
 * connectors take a separate path that depends on the ZOHOCHECKOUT system connection existing.
 * Several methods read the logged-in user and account flags from IEClientFactory.
 */
package com.zoho.creator.ipaas.util;

import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.Row;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.entitymodel.appcreator.Creator_Connection_Authorization;
import com.zoho.creator.iengine.auth.AuthFactory;
import com.zoho.creator.iengine.auth.OAuthMode;
import com.zoho.creator.iengine.client.IEClientServiceInterface;
import com.zoho.creator.iengine.client.IEClientUserInfo;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.ConnectorStage;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connection.ZCConnections;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dao.service.permission.ActionBasedPermission;
import com.zoho.creator.iengine.dao.service.permission.ScopeBasedPermission;
import com.zoho.creator.iengine.dao.service.permission.ZCIntegServicePermission;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionBasicInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.iengine.exception.AuthorizationException;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.facade.ConnectionProvider;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.dao.custom.connector.ZCUserConnector;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.metaobject.ipaas.connection.authorization.ConnectionAuthMeta;
import com.zoho.creator.metaobject.ipaas.connection.authorization.ConnectionAuthMetaImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All methods are static and keep no state between calls, so none of them uses the ActionSupport
 * base.
 */
public class ConnectionOperationUtil  extends ActionSupport
{
	 /**
	  * Used to log authorization failures that are swallowed or rethrown under another error key.
	  */
	 private static final java.util.logging.Logger LOGGER = Logger.getLogger(ConnectionOperationUtil.class.getName());
	 /**
	  * Keys written into the response objects of fetchAuthorizations, createAuthorization and
	  * constructOauthResponse.
	  */
	 private static final String AUTHORIZATIONS = "authorizations";
	 private static final String AUTHORIZATION = "authorization";
	 private static final String CONNECTION = "connection";
	 private static final String CONNECTOR_INFO = "connector_info";
	 private static final String STATUS = "status";
	 private static final String STATUS_SUCCESS = "success";
	 private static final String AUTHORIZE_URL = "authorize_url";
	 private static final String REDIRECT = "redirect";
	 private static final String ENVIRONMENT_BASED = "is_environment_based";
	 private static final String PAYMENT_ENCRYPTION_MAP = "payment_encryption_map";
	 private static final String AUTH_PARAMS = "authparam";
	 private static final String WINDOW_OPEN = "window_open";
	 private static final String AUTH_ID = "zc_auth_id";
	 /**
	  * Key read from each scope object to get its scope string.
	  */
	 private static final String VALUE = "value";
	 
	/**
	 * Builds the form description a client needs to authorize a connection. It holds the
	 * connector's display parameters under "authparam"; for payment connectors these are replaced
	 * by the payment authorization block plus its encryption map. The connector JSON, in API or
	 * plain form, is added when serviceInfoNeeded is set. A ResourceException is turned into error
	 * and error_message fields instead of being thrown; other exceptions propagate.
	 */
	public static JSONObject getAuthParams(ZCConnection connection, boolean serviceInfoNeeded,boolean isApiResponse) throws Exception 
	{
		JSONObject authParams = new JSONObject();
		try
		{
			ConnectionInfo connectionInfo = new ConnectionInfo();
			ZCConnector connector = connection.getConnector();
			JSONObject paymentAuthParams = null;
			connectionInfo.setConnectionId(connection.getConnectionId());
			connectionInfo.setConnector(connector);
			// Checkout-proxied connectors go through the payment country check before any
			// parameters are built; if it throws a ResourceException, the catch below reports it.
			if(connector.isCheckoutProxied())
			{
				Util.getPaymentMetaInstance().validateCountry(connector);
			}
			JSONArray displayParams = connector.getDisplayParamsJson(true);
			if(connector.getCategory() == ZCIntegService.ServiceCategory.PAYMENT)
			{
				paymentAuthParams = ConnectionUtil.getPaymentAuthParamsForApi(connector, true);
				// For payment connectors the generic display params are dropped. If the payment
				// JSON lacks authorizationBlock, optJSONArray yields null, and the later put of
				// "authparam" then leaves the key out, because org.json removes a key that is put
				// with a null value.
				displayParams = paymentAuthParams.optJSONArray("authorizationBlock");
				authParams.put("payment_encryption_map", paymentAuthParams.optJSONObject("paymentEncryptionMap"));
			}
			authParams.put("authparam",displayParams);
			if(serviceInfoNeeded)
			{
				JSONObject connectorJson = new JSONObject();
				connectorJson = isApiResponse ? connection.getConnector().getBasicJSONForApi() : connection.getConnector().getBasicJSON();
				authParams.put("connector", connectorJson);
			}
		}
		catch(ResourceException resourceException)
		{
			authParams.put("error", true);
			authParams.put("error_message", resourceException.getErrorResponse());
		}
		return authParams;
	}
	/*For API usage */
	public static JSONArray getConnectionsForApi() throws Exception
	{
		JSONArray connectionArr = new JSONArray();
		List<ConnectionBasicInfo> connectionList = ZCConnections.getInstance().fetchAll();
		for (ConnectionBasicInfo connection : connectionList)
		{
			connectionArr.put(connection.getBasicJSONForApi());
		}
		return connectionArr;
	}
	
	/**
	 * Validates the connector, fills status, ownership, environment type and permissions on the
	 * given ConnectionInfo, persists it and returns the stored connection loaded for the given
	 * application. populatePermissions must run before the processor call so that the resolved
	 * scopes or actions are saved with the connection.
	 */
	public static ZCConnection createConnection(ConnectionInfo connectionInfo,String applicationLinkName,boolean isEnvironmentBased) throws Exception 
	{
		IEClientServiceInterface clientInterface = IEClientFactory.getInstance();
		ZCConnector connector = connectionInfo.getConnector();
		boolean isC6Account = clientInterface.getClientAccountsInfo().isC6Account();
		
		// Deprecated service versions cannot get new connections.
		if(connector.getStatus() == ZCIntegServiceVersion.Status.DEPRECATED)
		{
			throw new IntegrationException("Connection creation for deprecated services is not allowed");
		}
		// Private connectors are cast to ZCUserConnector. A connector not yet APPROVED gets the
		// draft message, otherwise a disabled one gets the disabled message; when both apply, the
		// draft message wins.
		if(connector.getProvisionType() == ZCIntegService.ProvisionType.PRIVATE)
		{
			ZCUserConnector userConnector = (ZCUserConnector)connector;
			boolean isNotApproved = userConnector.getStage() != ConnectorStage.APPROVED;
			boolean isNotEnabled = !userConnector.isEnabled();
			
			if(isNotApproved || isNotEnabled)
			{
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse("AppMessageResources",isNotApproved ? "zc.connectors.draftconnector.createconnection" : "zc.connectors.disabledconnector.createconnection",new String[] {connector.getDisplayName()});
				throw resourceException;
			}
		}
		
		// Only one connection per payment service is allowed, so a second one is refused. New
		// payment connections start DISABLED and are switched to ENABLED later in the
		// authorization path; all other connections start ENABLED.
		if(connector.getCategory() == ZCIntegService.ServiceCategory.PAYMENT)
		{
			if(ZCConnections.getInstance().fetchByService(connector.getServiceId()).size() > 0)
			{
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse("AppMessageResources", "zc.paymentgateway.alreadyconfigured", new String[]{connector.getDisplayName()});
				throw resourceException;
			}
			connectionInfo.setConnectionStatus(ZCConnection.ConnectionStatus.DISABLED);
		}
		else
		{
			connectionInfo.setConnectionStatus(ZCConnection.ConnectionStatus.ENABLED);
		}
		
		Long loginUserId = clientInterface.getClientInfo().getLoginUserId();
		connectionInfo.setCreatedBy(loginUserId);
		connectionInfo.setModifiedBy(loginUserId);
		connectionInfo.setOwner(loginUserId);
		
		// Only on C6 accounts: the connection spans ALL environments when the caller asked for it
		// and the connector is private or has a non-payment category; otherwise it is PRODUCTION.
		// For example, isEnvironmentBased true with a payment connector still yields PRODUCTION,
		// and so does a public connector with a null category.
		if(isC6Account)
		{
			connectionInfo.setEnvironmentType(isEnvironmentBased && ((connector.getProvisionType() == ZCIntegService.ProvisionType.PRIVATE) 
					|| (connector.getCategory() != null && connector.getCategory().getCategoryId() != ZCIntegService.ServiceCategory.PAYMENT.getCategoryId())) ? ZCConnection.ZCEnvironmentType.ALL : 
							ZCConnection.ZCEnvironmentType.PRODUCTION);
		}
		populatePermissions(connectionInfo, connector);
		
		Long connId = ZCUserConnectionProcessor.getInstance().createConnection(connectionInfo);
		// A null id counts as failure only for USER connections of ORG_OAUTH connectors; in other
		// cases the null id is passed on to ZCConnection.getInstance.
		if(connId == null && connectionInfo.getConnectionType().getValue() == ZCConnection.ConnectionType.USER.getValue() && AuthType.Internal.ORG_OAUTH.getValue() == connector.getAuthentication().getValue())
		{
			throw new IntegrationException("Something went wrong, please try again.");
		}
		ZCConnection connection = ZCConnection.getInstance(connId,applicationLinkName);
		
		// The new connection is granted to the named application only on C6 accounts, only when an
		// id was produced and only when an application link name was given.
		if(connId != null && StringUtils.isNotEmpty(applicationLinkName) && isC6Account)
		{
			clientInterface.getClientServiceInfo().toggleConnectionAccess(connId, applicationLinkName, true);
		}
		
		return connection;
	}
	/**
	 * Reloads the stored connection by id, rejects deprecated connectors and non-USER connections,
	 * re-resolves permissions and carries over the connection's environment scope before saving.
	 * Any failure of the lookup is reported as a missing CONNECTION resource, without the original
	 * cause.
	 */
	public static void updateConnection(ConnectionInfo connectionInfo)throws Exception
	{
		ZCConnector connector = connectionInfo.getConnector();
		ZCConnection connection = null;
		try
		{
			connection = ZCConnection.getInstance(connectionInfo.getConnectionId());
		}
		catch(Exception exp)
		{
			ResourceException resourceExp = new ResourceException(ResourceException.ResourceErrorKey.RESOURCE_NOT_EXISTS);
			resourceExp.setResource(ResourceException.Resource.CONNECTION);
			throw resourceExp;
		}
		if(connector.getStatus() == ZCIntegServiceVersion.Status.DEPRECATED)
		{
			throw new IntegrationException("Connection creation for deprecated services is not allowed");
		}
		if(connection.getType() != ZCConnection.ConnectionType.USER)
		{
			throw new ResourceException(ResourceException.ResourceErrorKey.ACTION_NOT_SUPPORTED);
		}
		populatePermissions(connectionInfo, connector);
		// Production-only connections are pinned to the production environment id, while
		// environment-based ones keep their current set of linked environments, so an update
		// leaves the environment linkage as it was.
		if(ZCConnection.ZCEnvironmentType.PRODUCTION.getValue() == connection.getEnvironmentType().getValue())
		{
			connectionInfo.setEnvironmentId(EnvironmentUtil.getProductionEnvironmentId());
		}
		else
		{
			connectionInfo.setEnvironmentIds(connection.getConnectedEnvironmentIds());
		}
		ZCUserConnectionProcessor.getInstance().updateConnectionInfo(connectionInfo);
	}
	
	/**
	 * Turns the raw permission names in connectedScopesArr into the connector's ServiceActionInfo
	 * or ServiceScopeInfo objects. Every name must exist on the connector, or INVALID_PERMISSIONS
	 * is thrown at the first unknown one: for example, ["read","bogus"] fails on "bogus" and
	 * nothing is set. With no names given, action connectors fail, while scope connectors that are
	 * data sources, internal or private receive all their declared scopes. A connector without
	 * permissions must receive no names at all.
	 */
	private static void populatePermissions(ConnectionInfo connectionInfo, ZCConnector connector) throws Exception
	{
		ZCIntegServicePermission.PermissionType permissionType = connector.getPermissions() != null ? connector.getPermissions().getPermissionType() : null;
		
		if(permissionType != null)
		{
			String[] permission = connectionInfo.getConnectedScopesArr();
			// Permission types other than ACTIONS and SCOPES fall to the empty default and leave
			// connectionInfo unchanged.
			switch(permissionType)
			{
				case ACTIONS:
					List<ServiceActionInfo> serviceActionInfoList = new ArrayList<ServiceActionInfo>();
					ActionBasedPermission actionPermission = (ActionBasedPermission)connector.getPermissions();
					if(permission != null)
					{
						for(String action : permission)
						{
							ServiceActionInfo actionInfo = actionPermission.getServiceActionInfo(action);
							if(actionInfo == null)
							{
								throw new ResourceException(ResourceException.ResourceErrorKey.INVALID_PERMISSIONS);
							}
							serviceActionInfoList.add(actionInfo);
						}
						connectionInfo.setConnectedActions(serviceActionInfoList);
					}
					else
					{
						throw new ResourceException(ResourceException.ResourceErrorKey.PERMISSIONS_EXPECTED_FOR_RESOURCE);
					}
					break;
				case SCOPES:
					List<ServiceScopeInfo> serviceScopeInfoList = new ArrayList<ServiceScopeInfo>();
					if(permission != null)
					{
						ScopeBasedPermission scopPermission = (ScopeBasedPermission)connector.getPermissions();
						ServiceScopeInfo serviceScope;
						for(String scope : permission)
						{
							serviceScope = scopPermission.getServiceScopeInfo(scope);
							if(serviceScope == null)
							{
								throw new ResourceException(ResourceException.ResourceErrorKey.INVALID_PERMISSIONS);
							}
							serviceScopeInfoList.add(serviceScope);
						}
						connectionInfo.setConnectedScopes(serviceScopeInfoList);
					}
					else
					{
						if(connector.getIsDataSource() || connector.isInternalService()||ZCIntegService.ProvisionType.PRIVATE == connector.getProvisionType())
						{
							serviceScopeInfoList = connector.getPermissions().getScopes();
							connectionInfo.setConnectedScopes(serviceScopeInfoList);
						}
						else
						{
							throw new ResourceException(ResourceException.ResourceErrorKey.PERMISSIONS_EXPECTED_FOR_RESOURCE);
						}
					}
					break;
				default:
			}
		}
		// Catches names supplied for a connector that declares no permission model.
		if(permissionType == null && connectionInfo.getConnectedScopesArr() != null)
		{
			throw new ResourceException(ResourceException.ResourceErrorKey.PERMISSIONS_NOT_ALLOWED_FOR_RESOURCE);
		}
	}
	/**
	 * Tests one authorization of a connection found by link name. The connection ref id is taken
	 * from that authorization's config params when present, and ConnectionProvider performs the
	 * actual test. authId must be a decimal number string, or Long.parseLong throws
	 * NumberFormatException.
	 */
	public static boolean testAuthorization(String connectionLinkName, String authId)throws Exception
	{
		ZCConnection connection ;
		try
		{
			connection = ZCConnection.getInstance(connectionLinkName);
		}
		catch(Exception exp)
		{
			throw new ResourceException(ResourceException.ResourceErrorKey.RESOURCE_NOT_EXISTS);
		}
		ConnectionInfo connectionInfo = new ConnectionInfo();
		connectionInfo.setConnectionId(connection.getConnectionId());
		connectionInfo.setConnector(connection.getConnector());
		connectionInfo.setConnected(connection.isConnected());
		JSONObject configParams = ConnectionUtil.getConfigParam(Long.parseLong(authId));
		if(configParams.has(ConnectionConstants.ConfigParam.CONNECTION_REF_ID.getKey()))
		{
			connectionInfo.setConnectionRefId(configParams.getString(ConnectionConstants.ConfigParam.CONNECTION_REF_ID.getKey()));
		}
		return ConnectionProvider.getInstance().testConnection(connectionInfo);
	}
	/**
	 * Deletes a connection by link name and returns ConnectionProvider's response. A connection
	 * that the client service still reports as referenced is refused with RESOURCE_HAS_REFERENCE
	 * before anything is removed.
	 */
	public static JSONObject deleteConnection(String linkName)throws Exception
	{
		JSONObject respJson = new JSONObject();

		ZCConnection connection = null;
		try
		{
			connection = ZCConnection.getInstance(linkName);
		}
		catch(Exception excpetion)
		{
			ResourceException resourceExp = new ResourceException(ResourceException.ResourceErrorKey.RESOURCE_NOT_EXISTS);
			resourceExp.setResource(ResourceException.Resource.CONNECTION);
			throw resourceExp;
		}
		Long connectionId = connection.getConnectionId();
		if(IEClientFactory.getInstance().getClientServiceInfo().isConnectionRefered(connectionId))
		{
			throw new ResourceException(ResourceException.ResourceErrorKey.RESOURCE_HAS_REFERENCE);
		}
		ConnectionInfo connectionInfo = new ConnectionInfo();
		connectionInfo.setConnectionId(connectionId);
		connectionInfo.setConnector(connection.getConnector());
		respJson = ConnectionProvider.getInstance().deleteConnection(connectionInfo);
			
		return respJson;
	}
	/**
	 * Lists the user's authorizations of a connection as {name, id} entries: named ones under
	 * "authorization" and unnamed ones under "connection". The authorization already linked to the
	 * production environment is left out, and so is any that checkIfConnected reports as not
	 * connected. When the user has no authorizations, the result is an empty object without the
	 * connector or is_environment_based keys.
	 */
	public static JSONObject fetchAuthorizations(ZCConnection connection, Long loginUserId, boolean serviceInfoNeeded) throws Exception 
	{
		JSONObject responseObject = new JSONObject();
		IEClientServiceInterface clientInterface = IEClientFactory.getInstance();
		IEClientUserInfo userInfo = clientInterface.getClientUserInfo();
		Boolean isSuperAdmin = userInfo.isSuperAdmin();
		Boolean isAdministrator = userInfo.isAdministrator();
		boolean envBasedConnection = connection.getEnvironmentType() == ZCConnection.ZCEnvironmentType.ALL;
		// On C6 accounts, a production-only connection can be listed only by super admins and
		// administrators.
		if (!envBasedConnection && clientInterface.getClientAccountsInfo().isC6Account() && ! (isSuperAdmin || isAdministrator))
		{
			throw new AuthorizationException(AuthorizationException.AuthorizationErrorKey.PERMISSION_DENIED);
		}
		List<ConnectionAuthInfo> authorizationList = connection.getAuthorizations(loginUserId);
		Long linkedAuthId = null;
		// Environment-based connections have no single linked authorization, so linkedAuthId stays
		// null; since equals(null) is false, only the connected check then filters entries.
		if(!envBasedConnection)
		{
			linkedAuthId = connection.getConnectionEnvironmentAuthId(EnvironmentUtil.getProductionEnvironmentId(), loginUserId);
		}
		if(!authorizationList.isEmpty())
		{
			JSONObject authorisations = new JSONObject();
			JSONArray actualAuthList = new JSONArray();
			JSONArray connectionsList = new JSONArray();
			for(ConnectionAuthInfo authInfo:authorizationList)
			{
				JSONObject authInfoJson = new JSONObject();
				String authName = authInfo.getAuthName();
				boolean isBlankAuthName = StringUtils.isEmpty(authName);
				Long authId = authInfo.getAuthId();
				if(!authId.equals(linkedAuthId) && checkIfConnected(connection.getConnectionLinkName(),authId))
				{
					// An unnamed authorization falls back to the HTML-encoded connection name
					// recorded for its auth id, while a named one is used as stored. An entry
					// whose resulting name is null is skipped.
					String matchedAuthName = isBlankAuthName ? IAMEncoder.encodeHTML(ConnectionUtil.getConnectionNameForAuthId(authId)) : authInfo.getAuthName();
					if(matchedAuthName == null)
					{
						continue;
					}
					authInfoJson.put("name", matchedAuthName);
					authInfoJson.put("id", authId+"");
					if(isBlankAuthName)
					{
						connectionsList.put(authInfoJson);
						continue;
					}
					actualAuthList.put(authInfoJson);
				}
			}
			// Empty groups are omitted, so "authorizations" can be an empty object when every
			// entry was filtered out.
			if(connectionsList.length() > 0)
			{
				authorisations.put(CONNECTION, connectionsList);
			}
			if(actualAuthList.length() > 0)
			{
				authorisations.put(AUTHORIZATION, actualAuthList);
			}
			responseObject.put(AUTHORIZATIONS, authorisations);
			if(serviceInfoNeeded)
			{
				ZCConnector connector = connection.getConnector();
				JSONObject connectorJson = connector.getCompleteJSONForApi();
				// For payment connectors the payment auth params are merged into the connector
				// JSON, overwriting any key both share.
				if(connector.getCategory() == ZCIntegService.ServiceCategory.PAYMENT)
				{
					JSONObject paymentAuthParams = ConnectionUtil.getPaymentAuthParams(connector);
					for(String key : paymentAuthParams.keySet())
					{
						connectorJson.put(key, paymentAuthParams.get(key));
					}
				}
				responseObject.put("connector", connectorJson);
			}
			responseObject.put(ENVIRONMENT_BASED, envBasedConnection);
		}
		return responseObject;
	}
	/**
	 * Attaches an existing authorization of the current user to a connection for one environment.
	 * An unnamed authorization must first get a name that isAuthNameAllowed accepts for this user;
	 * a null or refused name throws ResourceException. The name is adopted locally only if the
	 * stored rename succeeded. The authorization's config params are copied, its proxied id
	 * cleared and the reuse flag set before upsertAuthorization stores it.
	 */
	public static void reuseAuthorization(ZCConnection connection, Long authId, String authName, Long environmentId) throws Exception 
	{
		ZCConnector connector = connection.getConnector();
		if(connector.getStatus() == ZCIntegServiceVersion.Status.DEPRECATED)
		{
			throw new IntegrationException("Cannot authorize a deprecated connection");
		}
		ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.USER);
		Long loginUserId = IEClientFactory.getInstance().getClientInfo().getLoginUserId();
		connectionInfo.setConnectionId(connection.getConnectionId());
		connectionInfo.setModifiedBy(loginUserId);
		connectionInfo.setConnector(connection.getConnector());
		ConnectionAuthInfo connectionAuthInfo = connection.getAuthorization(authId);
		if(StringUtils.isEmpty(connectionAuthInfo.getAuthName()))
		{
			if(authName == null || !ConnectionUtil.isAuthNameAllowed(loginUserId, authName))
			{
				throw new ResourceException();
			}
			if(ConnectionUtil.updateAuthNameForAuthId(authId, authName))
			{
				connectionAuthInfo.setAuthName(authName);
			}
		}
		connectionInfo.setEnvironmentId(environmentId);
		if(authId != null)
		{
			connectionInfo.setConfigParams(ConnectionUtil.getConfigParam(authId));
			connectionInfo.setConnectedActions(connection.getConnectedActions());
			connectionInfo.setDisplayName(connection.getDisplayName());
			connectionAuthInfo.setProxiedAuthId(null);
			connectionAuthInfo.setIsReuse(true);
		}
		connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
		connectionInfo.setOwner(loginUserId);
		connectionInfo.setZuid(IEClientFactory.getInstance().getClientUserInfo().getLoginUserZuid());
		ConnectionProvider.getInstance().upsertAuthorization(connectionInfo);
	}
	/**
	 * Completes authorization for a prepared ConnectionInfo and reports success as a boolean.
	 * Every exception is logged and becomes false, so callers cannot tell failure causes apart.
	 * When config params are present, the environments already linked to the auth id are loaded
	 * first and handed to createAuthorization. For OAuth 2 connectors that are not proxied, the
	 * current auth info is passed to getAccessToken and replaced by its result before storing.
	 */
	public static boolean authorizeConnection(ConnectionInfo connectionInfo) throws Exception
	{
		boolean isAuthorized = false;
		try
		{
			ZCConnector connector = connectionInfo.getConnector();
			ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo();
			if((connectionInfo.getConfigParams() != null) && (connectionInfo.getConfigParams().length() > 0))
			{
				List<Long> envIds = new ArrayList<Long>();
				Iterator<Row> connectionEnvRow = ConnectionAuthMetaImpl.getInstance().getConnectionEnvironment(connectionAuthInfo.getAuthId());
				while(connectionEnvRow.hasNext())
				{
					Row envRow = connectionEnvRow.next();
					// Each row of the connection-environment table contributes its ENVIRONMENT_ID.
					envIds.add(envRow.getLong("ENVIRONMENT_ID"));
				}
				connectionInfo.setEnvironmentIds(envIds);
			}
			if(connector.getAuthentication() == AuthType.External.OAUTH_2)
			{
				if(!connector.isProxied())
				{
					OAuthMode oauthMode = (OAuthMode)AuthFactory.getInstance(connectionInfo);
					JSONObject accessTokenJson = oauthMode.getAccessToken(connectionAuthInfo.getAuthInfo());
					connectionAuthInfo.setAuthInfo(accessTokenJson);
					// The expiry time is copied only when the token response carries one;
					// otherwise the auth info keeps whatever expiry it already had.
					if(accessTokenJson.has("expiryTime"))
					{
						connectionAuthInfo.setExpiryTime(accessTokenJson.getLong("expiryTime"));
					}
				}
			}
			ConnectionProvider.getInstance().createAuthorization(connectionInfo);
			// After storing, a checkout-proxied connection is made the default gateway for the
			// sharer and its status is switched to ENABLED through the processor.
			if(connector.isCheckoutProxied())
			{
				IEClientFactory.getInstance().getClientServiceInfo().makeDefaultGateway(ZCConnection.getInstance(connectionInfo.getConnectionId()), connectionInfo.getSharedBy());
				connectionInfo.setConnectionStatus(ZCConnection.ConnectionStatus.ENABLED);
				connectionInfo.setConnectionId(connectionInfo.getConnectionId());
				connectionInfo.setConnectionType(ZCConnection.ConnectionType.USER);
				ZCUserConnectionProcessor.getInstance().toggleConnectionStatus(connectionInfo);
			}
			isAuthorized = true;
		}
		catch(Exception exp)
		{
			// failure is reported through the returned flag
			LOGGER.log(Level.SEVERE, "Exception occurred while authorizing connection", exp);
		}
		return isAuthorized;
	}
	/**
	 * Authorizes a connection for connectionInfo's modifiedBy user, or for the logged-in user when
	 * that is unset. Returns {status: success}, or the redirect object from constructOauthResponse
	 * for OAuth 2 once an authorize URL is known. Steps run in a fixed order: name check, payment
	 * or display-name setup, authorize URL or token retrieval, copying connection data into
	 * connectionInfo, then storage. System connections re-authorize through their own branch; user
	 * connections go to upsertAuthorization, or to the proxied store for flow-proxied ones that
	 * carry a proxied auth id.
	 */
	public static JSONObject createAuthorization(ZCConnection connection,ConnectionInfo connectionInfo, String sharedBy) throws Exception 
	{
		boolean isSystemConnection = ZCConnection.ConnectionType.SYSTEM.getValue() == connection.getType().getValue();
		ZCConnector connector = connection.getConnector();
		connectionInfo.setConnector(connector);
		ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo();
		String authName =  connectionAuthInfo.getAuthName();
		JSONObject authInfo = connectionAuthInfo.getAuthInfo();
		JSONObject configParams = connectionInfo.getConfigParams();
		if(connector.getStatus() == ZCIntegServiceVersion.Status.DEPRECATED)
		{
			throw new IntegrationException("Cannot authorize a deprecated connection");
		}
		Long loginUserId = connectionInfo.getModifiedBy() != null ? connectionInfo.getModifiedBy() : IEClientFactory.getInstance().getClientInfo().getLoginUserId();
		boolean isAuthNameAllowed = connectionAuthInfo.getAuthId() != null ? ConnectionUtil.isAuthNameAllowed(loginUserId, authName, connectionAuthInfo.getAuthId()) : ConnectionUtil.isAuthNameAllowed(loginUserId, authName);
		// System connections are exempt from the duplicate-name rule; for the others, a taken name
		// fails with zc.connection.auth.authnameexists.
		if(!isSystemConnection && !isAuthNameAllowed)
		{
			ResourceException resourceException = new ResourceException(ResourceException.ResourceErrorKey.RESOURCE_EXISTS);
			resourceException.setErrorResponse("zc.connection.auth.authnameexists");
			throw resourceException;
		}
		connectionInfo.setModifiedBy(loginUserId);
		// Basic-auth payment info is tagged with the gateway link name. When the ZOHOCHECKOUT
		// system connection exists, the authorization is marked connected and reuses the auth id
		// of the connection's primary production authorization. Non-payment connectors only take
		// the connection's display name.
		if(connector.getCategory() == ZCIntegService.ServiceCategory.PAYMENT)
		{
			if(connector.getAuthentication() == AuthType.External.BASIC_AUTH)
			{
				authInfo.put("payment_gateway",connector.getApiLinkName());
			}
			boolean isOrgAvailable=ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT) != null;
			if(isOrgAvailable)
			{
				connectionInfo.setConnected(true);
				Long productionEnvId = EnvironmentUtil.getProductionEnvironmentId();
				connectionAuthInfo.setAuthId(connection.getPrimaryConnectedAuthorization(productionEnvId).getAuthId());
			}
			else
			{
				connectionInfo.setConnected(false);
			}
		}
		else
		{
			String connectionName = connection.getDisplayName();
			connectionInfo.setDisplayName(connectionName);
		}
		// For OAuth on user connections that are not flow-proxied: a payment connector with the
		// checkout system connection either exchanges supplied auth data for a token right away
		// and is enabled, or fetches an authorize URL when no data was given. A payment connector
		// without that system connection gets neither. Any other connector fetches an authorize
		// URL.
		if(connector.getAuthentication() == AuthType.External.OAUTH_1 || connector.getAuthentication() == AuthType.External.OAUTH_2)
		{
			if((ZCConnection.ConnectionType.SYSTEM.getValue() != connection.getType().getValue()) && (!connector.isFlowProxied()))
			{
				boolean isAuthAvailable = (connectionAuthInfo != null && connectionAuthInfo.getAuthInfo()!=null) && connectionAuthInfo.getAuthInfo().length() > 0;
				if(connector.getCategory() == ZCIntegService.ServiceCategory.PAYMENT)
				{
					boolean isOrgAvailable = ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT) != null;
					if(isOrgAvailable && isAuthAvailable)
					{
						fetchToken(connectionInfo);
						authInfo = connectionInfo.getConnectionAuthInfo().getAuthInfo();
						connectionInfo.setConnectionStatus(ZCConnection.ConnectionStatus.ENABLED);
					}
					else if(isOrgAvailable && !isAuthAvailable)
					{
						getAuthParamsForOAuth(connection, connectionInfo);
					}
				}
				else if(!connector.isFlowProxied())
				{
					getAuthParamsForOAuth(connection, connectionInfo);
				}
			}
		}
		// Writes back the config params captured at the start, so the steps above cannot replace
		// the caller's values; the system branch below may still overwrite them.
		connectionInfo.setConfigParams(configParams);
		connectionInfo.setOwner(loginUserId);
		connectionInfo.setConnectedActions(connection.getConnectedActions());
		connectionAuthInfo.setCreatedBy(loginUserId);
		connectionAuthInfo.setConnectorConfigId(connection.getConnectorConfigId());
		connectionInfo.setConnectionId(connection.getConnectionId());
		connectionInfo.setConnectionRefId(connection.getConnectionRefId());
		connectionInfo.setZuid(IEClientFactory.getInstance().getClientUserInfo().getLoginUserZuid());
		connectionInfo.setSharedBy(sharedBy);
		
		if( ZCConnection.ConnectionType.SYSTEM.getValue() == connection.getType().getValue())
		{
			if(AuthType.Internal.ORG_OAUTH.getValue() == connection.getConnector().getAuthentication().getValue())
			{
				// For ORG_OAUTH system connections of the ZOHOCRM service that have no
				// organization id, the id is looked up and becomes the only config param, and any
				// lookup failure is reported as NO_SUBSCRIPTION. An empty id leaves the config
				// params as they were. Other ORG_OAUTH system connections take their stored config
				// params.
				if((Connections.SystemService.ZOHOCRM.getServiceLinkName()).equals(connector.getServiceLinkName()) && StringUtils.isEmpty(connection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID)))
				{
					String organization_id = "";
					try
					{
						organization_id = ConnectionUtil.getOrgIDforCRM();
						if(!organization_id.isEmpty())
						{
							connectionInfo.setConfigParams(new JSONObject().put(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey(), organization_id));
							LOGGER.log(Level.SEVERE,"Populating OrgId for ZohoCRM");
						}
					}
					catch(Exception ex)
					{
						throw new AuthorizationException(AuthorizationException.AuthorizationErrorKey.NO_SUBSCRIPTION);
					}
				}
				else
				{
					connectionInfo.setConfigParams(connection.getConfigParams());
				}
			}

			// The client service must allow auth-key use; otherwise the permission failure message
			// from the MessageResources bundle is thrown.
			if(!IEClientFactory.getInstance().getClientServiceInfo().permitAuthKey(null))
			{
				throw new ResourceException(ResourceBundle.getBundle("MessageResources").getString("zc.c5.setup.connections.authorizefailure.permission"),new Exception());
			}
			// For scoped connectors without actions, when the stored scope list is missing or
			// differs in length from the service's list, every service scope is upserted into the
			// connector config. For example, 3 stored against 5 declared scopes upserts all 5. An
			// authorize URL is then fetched and all declared scopes are attached.
			if(connector.getIsScoped() && !connector.getHasActions())
			{
				JSONArray connectedScopeArr = connection.getConnectedScopeJson();
				ScopeBasedPermission scopePermission = (ScopeBasedPermission)connector.getPermissions();
				JSONArray serviceScopeArr = scopePermission.getServiceScopesArray(false);
				JSONObject scopeJson;
				if(connectedScopeArr == null || (connectedScopeArr.length() != serviceScopeArr.length()))
				{
					for(int i =0; i < serviceScopeArr.length(); i++)
					{
						scopeJson = (JSONObject)serviceScopeArr.get(i);
						ZCUserConnectionProcessor.getInstance().upsertConnectorConfig(connection.getConnectorConfigId(), scopeJson.getString(VALUE));
					}
				}
				getAuthParamsForOAuth(connection, connectionInfo); 
				connectionInfo.setConnectedScopes(scopePermission.getScopes());
			}
			// Non-OAuth 2, unproxied system connections: the old key is revoked using the stored
			// auth details, the auth info is cleared, and populateAuthInfo must build a new one. A
			// false result gives GENERAL_AUTH_ERROR and any other exception gives
			// SYS_CONNECTION_AUTH_ERR. The reloaded connection must then report connected.
			if(!(AuthType.External.OAUTH_2.getValue()  == connection.getConnector().getAuthentication().getValue()) && !connector.isProxied())
			{
				connectionAuthInfo.setAuthInfo(connection.getAuthDetails());
				AuthFactory.getInstance(connectionInfo).revokeAuthKey();
				connectionAuthInfo.setAuthInfo(null);
				try
				{					
					if(!ZCUserConnectionProcessor.getInstance().populateAuthInfo(connectionInfo))
					{
						throw new AuthorizationException(AuthorizationException.AuthorizationErrorKey.GENERAL_AUTH_ERROR);
					}
				}
				catch (AuthorizationException authExp) 
				{
					throw authExp;
				}
				catch(Exception ex)
				{
					LOGGER.log(Level.SEVERE, "Exception occurred while authorizing System Connection", ex);
					throw new AuthorizationException(AuthorizationException.AuthorizationErrorKey.SYS_CONNECTION_AUTH_ERR);
				}
				ZCConnection systemConnection = ZCConnection.getInstance(connectionInfo.getConnectionId());
				if(!systemConnection.isConnected())
				{
					throw new ResourceException(ResourceBundle.getBundle("MessageResources").getString("zc.c5.setup.connections.authorizefailure.permission"),new Exception());
				}
			}
			else
			{
				// Other system connections with an action-based permission model receive all their
				// declared actions before being stored.
				if(connector.getHasActions() && ZCIntegServicePermission.PermissionType.ACTIONS.getValue() == connector.getPermissions().getPermissionType().getValue())
				{
					ActionBasedPermission actionPermission = (ActionBasedPermission)connector.getPermissions();
					connectionInfo.setConnectedActions(actionPermission.getActions());
				}
				ConnectionProvider.getInstance().upsertAuthorization(connectionInfo);
			}
		}
		else
		{
			if(connector.isFlowProxied() && connectionInfo.getConnectionAuthInfo().getProxiedAuthId() != null)
			{
				ZCUserConnectionProcessor.getInstance().addProxiedConnectionAuthorization(connectionInfo);
			}
			else
			{
				ConnectionProvider.getInstance().upsertAuthorization(connectionInfo);
			}
		}
		// The redirect answer is used only for OAuth 2. An OAuth 1 authorize URL set earlier still
		// leads to the plain success answer.
		String authorizeUrl = connectionInfo.getAuthorizeUrl();
		if(authorizeUrl != null && connector.getAuthentication() == AuthType.External.OAUTH_2)
		{
			return constructOauthResponse(connectionInfo);
		}
		else
		{
			// Payment connections that end without a redirect become the default gateway here and
			// are switched to ENABLED.
			if(connector.getCategory() == ZCIntegService.ServiceCategory.PAYMENT)
			{		
				IEClientFactory.getInstance().getClientServiceInfo().makeDefaultGateway(connection, sharedBy);
				connectionInfo.setConnectionStatus(ZCConnection.ConnectionStatus.ENABLED);
				connectionInfo.setConnectionId(connection.getConnectionId());
				connectionInfo.setConnectionType(connection.getType());
				ZCUserConnectionProcessor.getInstance().toggleConnectionStatus(connectionInfo);
			}
		}
		JSONObject response = new JSONObject();
		response.put(STATUS, STATUS_SUCCESS);
		return response;
	}
	/**
	 * Replaces connectionInfo's auth info with token data. For connectors proxied through the
	 * ZOHOCHECKOUT connector, the incoming state and code are URL-encoded into gatewaystate and
	 * gatewaycode; if either is missing, the auth info becomes an empty object. Otherwise the
	 * OAuth mode exchanges the current auth info for a token, and issued_at defaults to the
	 * current time in milliseconds when it is absent or JSON null.
	 */
	private static void fetchToken(ConnectionInfo connectionInfo) throws Exception
	{
		ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo();
		ZCConnector connector = connectionInfo.getConnector();
		JSONObject authInfo = new JSONObject();
		JSONObject authCode = connectionAuthInfo.getAuthInfo();
		if(connector.isProxied() && (connector.getProxyServiceLinkName()).equals(Connections.SystemService.ZOHOCHECKOUT.getConnectorLinkName()))
		{
			if(authCode.has("state") && authCode.has("code"))
			{
				authInfo.put("gatewaystate", IAMEncoder.encodeURL(authCode.getString("state")));
				authInfo.put("gatewaycode", IAMEncoder.encodeURL(authCode.getString("code")));
			}
		}
		else
		{
			OAuthMode oauthMode = (OAuthMode)AuthFactory.getInstance(connectionInfo);
			authInfo = oauthMode.getAccessToken(authCode);
			if(authInfo.isNull("issued_at"))
			{
				authInfo.put("issued_at", System.currentTimeMillis());
			}
		}
		connectionInfo.getConnectionAuthInfo().setAuthInfo(authInfo);
	}
	/**
	 * Resolves the payment country: the value in connectionDetails, or else the country config
	 * param of the ZOHOCHECKOUT system connection (an empty string when that param is absent). On
	 * the setup named "local", the value "U.S.A" gets a trailing period. The result is written
	 * back into connectionDetails, so the caller's auth info changes, and a null country removes
	 * the key.
	 */
	private static String getCountry(JSONObject connectionDetails) throws JSONException, Exception {
		String country = connectionDetails.has("country") ? connectionDetails.getString("country") : null;
		
		if (country == null) {
			JSONObject mandParam = ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT)
					.getConfigParams();
			if (mandParam != null) {
				country = mandParam.optString("country");
			}
		}

		country = "U.S.A".equals(country)
				&& IEClientFactory.getInstance().getClientServiceInfo().getSetupName().equals("local") ? country + "."
						: country;

		connectionDetails.put("country", country);
		return country;
	}
	/**
	 * Sets connectionInfo's authorize URL, which is its only output. Checkout-proxied connectors
	 * work through the ZOHOCHECKOUT system connection: the country in the auth info is validated,
	 * and for OAuth 2 a gateway connect URL is set only when that connection has an organization
	 * id. Other OAuth 1 and 2 connectors that are not flow-proxied get the URL from a request
	 * token. When the caller supplied no scopes, the connection's stored scopes are used first.
	 */
	public static void getAuthParamsForOAuth(ZCConnection connection,ConnectionInfo connectionInfo) throws Exception
	{
		ZCConnector serviceVersion=connection.getConnector();
		if(serviceVersion.isCheckoutProxied())
		{
			// From here on, connection refers to the system connection, not the one passed in;
			// nothing is set if that connection is null.
			connection=ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT);
			if(connection != null)
			{
				Util.getPaymentMetaInstance().validateCountry(getCountry(connectionInfo.getConnectionAuthInfo().getAuthInfo()), serviceVersion);
				if(serviceVersion.getAuthentication() == AuthType.External.OAUTH_2)
				{
					if(connection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID) != null)
					{
						connectionInfo.setAuthorizeUrl(Util.getPaymentMetaInstance().getGatewayConnectUrl(serviceVersion));
					}
				}
			}
		}
		else if(serviceVersion.getAuthentication() == AuthType.External.OAUTH_1 || serviceVersion.getAuthentication() == AuthType.External.OAUTH_2)
		{
			if(!serviceVersion.isFlowProxied())
			{
				if((connectionInfo.getConnectedScopes()==null)&&(connectionInfo.getConnectedScopesArr()==null))
				{
					JSONArray scopeArr = connection.getConnectedScopeJson();
					if((scopeArr!=null) && (scopeArr.length() > 0))
					{
						JSONObject scopeInfo;
						String[] scopeList=new String[scopeArr.length()];
						for(int index=0; index<scopeArr.length(); index++)
						{
							scopeInfo = scopeArr.getJSONObject(index);
							// A scope entry without a value contributes an empty string.
							scopeList[index] = scopeInfo.optString(VALUE);
						}
						connectionInfo.setConnectedScopesArr(scopeList);
					}
				}

				OAuthMode authMode = (OAuthMode)AuthFactory.getInstance(connectionInfo);
				JSONObject requestTokenJson = authMode.getRequestToken();
				// A token response without authorizeURL leaves an empty string rather than null,
				// so the null checks in createAuthorization and constructOauthResponse treat it as
				// already set.
				connectionInfo.setAuthorizeUrl(requestTokenJson.optString("authorizeURL"));
			}
		}
	}
	/**
	 * Builds the redirect answer: the auth id as text (a null id becomes "null"), the authorize
	 * URL wrapped by OauthStateEncryptUtil, window_open true and status redirect. When no URL is
	 * set yet, it is first obtained through the stored connection, so connectionInfo must already
	 * carry the connection id and auth info.
	 */
	public static JSONObject constructOauthResponse(ConnectionInfo connectionInfo) throws JSONException, Exception
	{
		if(connectionInfo.getAuthorizeUrl()==null)
		{
			ZCConnection connection=ZCConnection.getInstance(connectionInfo.getConnectionId());
			getAuthParamsForOAuth(connection, connectionInfo);
		}
		OauthStateEncryptUtil encryptUtil=new OauthStateEncryptUtil(connectionInfo);
		Long authId = connectionInfo.getConnectionAuthInfo().getAuthId();
		JSONObject resp = new JSONObject();
		resp.put(AUTH_ID, authId+"");
		resp.put(AUTHORIZE_URL, encryptUtil.constructAuthURL());
		resp.put(WINDOW_OPEN, true);
		resp.put(STATUS, REDIRECT);
		return resp;
	}
	/**
	 * Decides whether an authorization still counts as connected. Checkout-proxied connectors ask
	 * ConnectionProvider to test the connection by link name, and authId is not used. Flow-proxied
	 * ones need a proxied authorization record for authId. All others need a stored record whose
	 * auth info parses to a non-empty JSON object; for example, stored auth info "{}" gives false.
	 */
	public static boolean checkIfConnected(String connectionLinkName,Long authId) throws Exception
	{
		ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
		ZCConnector serviceVersion  = connection.getConnector();
		if(serviceVersion.isCheckoutProxied())
		{
			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setLinkName(connectionLinkName);
			connectionInfo.setConnector(serviceVersion);
			return ConnectionProvider.getInstance().testConnection(connectionInfo);
		}
		ConnectionAuthMeta connectionMeta=ConnectionAuthMetaImpl.getInstance();
		if(serviceVersion.isFlowProxied())
		{
			return connectionMeta.getProxiedConnectionAuthorizationEntity(authId)!= null;
		}
		else
		{
			Creator_Connection_Authorization creatorAuth = connectionMeta.getCreatorConnectionAuthorizationEntity(authId);
			return	creatorAuth != null ? new JSONObject(creatorAuth.getAuthInfo()).length() > 0 : false;
		}
		
	}
		
}
