package com.zoho.creator.ipaas.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Application_Connection;
import com.zoho.creator.entitymodel.appcreator.Connection_Authorization;
import com.zoho.creator.iengine.auth.AuthFactory;
import com.zoho.creator.iengine.auth.OAuthMode;
import com.zoho.creator.iengine.constants.AppComponent;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connection.ZCConnections;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dao.service.permission.ActionBasedPermission;
import com.zoho.creator.iengine.dao.service.permission.ScopeBasedPermission;
import com.zoho.creator.iengine.dao.service.permission.ZCIntegServicePermission;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionBasicInfo;
import com.zoho.creator.iengine.dto.connection.ConfigurationInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.iengine.exception.AuthorizationException;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.facade.ConnectionProvider;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.util.IntegrationUtil;
import com.zoho.creator.iengine.util.OauthStateEncryptUtil;
import com.zoho.creator.iengine.integrator.zohocheckout.GatewayIntegrator;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
import com.zoho.creator.ipaas.processor.authorization.ZCAuthorizationProcessor;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ipaas.connection.authorization.ConnectionAuthMetaImpl;
import com.zoho.creator.metaobject.integration.connection.ConnectionReferenceMetaImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so callers use these operations without creating an instance.
 */
public class ConnectionOperationUtil extends ActionSupport {

    private static final Logger LOGGER = Logger.getLogger(ConnectionOperationUtil.class.getName());


    /**
     * Keys of the JSON returned by fetchAuthorizations. Named authorizations go under
     * AUTHORIZATION and unnamed ones under CONNECTION, both inside AUTHORIZATIONS.
     */
    private static final String AUTHORIZATIONS = "authorizations";
    private static final String AUTHORIZATION = "authorization";
    private static final String CONNECTION = "connection";
    private static final String CONNECTOR_INFO = "connector_info";
    private static final String ENVIRONMENTS = "environments";
    
    /**
     * Keys that createAuthorization reads from submitted auth info. REALMID and DOMAIN values are
     * moved out into mandatory params, and DOMAIN is moved only for the connector whose link name
     * equals the third constant.
     */
    private static final String REALMID = "realmId";
    private static final String DOMAIN = "domain";
    private static final String SCREENMAGIC = "screenmagic";
    
    /**
     * Response keys and values. STATUS is REDIRECT when the caller gets an AUTHORIZE_URL to open,
     * and STATUS_SUCCESS otherwise.
     */
    private static final String STATUS = "status";
    private static final String STATUS_SUCCESS = "success";
    private static final String AUTHORIZE_URL = "authorize_url";
    private static final String REDIRECT = "redirect";
    private static final String ENVIRONMENT_BASED = "is_environment_based";
    private static final String PAYMENT_ENCRYPTION_MAP = "payment_encryption_map";
    private static final String AUTH_PARAMS = "auth_params";
    private static final String WINDOW_OPEN = "window_open";

	/**
	 * Uses no OAuth state parameter and no encryption, so the result includes the payment
	 * encryption map whenever the connector takes the payment branch.
	 */
	public static JSONObject getAuthParams(ZCConnector connector, boolean isApiResponse) throws Exception {
		return getAuthParams(connector, isApiResponse, false, false);
	}
	
	/**
	 * Builds the parameters a user must enter to authorize this connector, plus a small connector
	 * descriptor. The generic display params are replaced by the payment authorization block for
	 * payment connectors and for the checkout system connector. Encryption changes which
	 * encryption map is added.
	 */
	public static JSONObject getAuthParams(ZCConnector connector, boolean isApiResponse,boolean isStateParamNeeded, boolean isEncryptionNeeded) throws Exception {
		JSONObject authParams = new JSONObject();
		// Only ResourceException is caught. It becomes error and error_message keys, and keys
		// already put stay in the result. Any other exception propagates to the caller.
		try {
			if (connector.isCheckoutProxied()) {
				// For checkout-proxied connectors the country check runs first. A
				// ResourceException from it leaves a result holding only the error keys.
				Util.getPaymentMetaInstance().validateCountry(connector);
			}
			JSONArray displayParams = ConnectorUtil.getDisplayParamsJson(connector, true);
			// The payment block is chosen by category or by a link-name match with the checkout
			// system service. This is wider than the connection overload below, which checks only
			// the category.
			if (connector.getCategory() == ZCIntegService.ServiceCategory.PAYMENT || Connections.SystemService.ZOHOCHECKOUT.getConnectorLinkName().equals(connector.getLinkName())) {
				JSONObject paymentAuthParams = ConnectionUtil.getPaymentAuthParamsForApi(connector, true, isStateParamNeeded, isEncryptionNeeded);
				displayParams = paymentAuthParams.optJSONArray("authorizationBlock");
				// With encryption, the payment encryption map is left out. The end-to-end
				// encryption map is added instead, but only if there is at least one param.
				if (!isEncryptionNeeded) {
					authParams.put(PAYMENT_ENCRYPTION_MAP, paymentAuthParams.optJSONObject("paymentEncryptionMap"));
				}
			}
			// Under "authparam", where this overload's callers read them (the connection's overload keeps AUTH_PARAMS).
			authParams.put("authparam", displayParams);
			// Example: a connector with zero display params gets no encryption key even when
			// isEncryptionNeeded is true.
			if (displayParams.length() > 0 && isEncryptionNeeded) {
				authParams.put("encryption", IEClientFactory.getInstance().getClientServiceInfo().getE2EEncryptionMap());
			}
			JSONObject connectorJson = new JSONObject();
			connectorJson.put("logo", connector.getLogoUrl());
			connectorJson.put("display_name", connector.getDisplayName());
			connectorJson.put("link_name", connector.getLinkName());
			// is_proxied and proxy_service are present only for proxied connectors. Callers should
			// treat their absence as not proxied.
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
     * Builds the auth params for an existing connection and decides how the client continues.
     * Proxied payment connectors may get a gateway connect URL. Non-proxied OAuth 1 or 2
     * connectors get a request-token authorize URL. Other non-proxied connectors get an empty URL
     * with window_open false.
     */
    public static JSONObject getAuthParams(ZCConnection connection, boolean serviceInfoNeeded) throws Exception {
    	JSONObject authParams = new JSONObject();
    	
    	// This ConnectionInfo carries only the id, the connector and the scopes, because its only
    	// use is to let AuthFactory build the OAuth mode in the OAuth branch.
    	ConnectionInfo connectionInfo = new ConnectionInfo();
		ZCConnector serviceVersion = connection.getConnector();
		
		JSONObject paymentAuthParams = null;
		connectionInfo.setConnectionId(connection.getConnectionId());
		connectionInfo.setConnector(serviceVersion);
		
		JSONArray displayParams = ConnectorUtil.getDisplayParamsJson(serviceVersion, true);
		// Only the payment category switches to the payment authorization block here. The payment
		// encryption map is included whenever that branch runs.
		if(serviceVersion.getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
			paymentAuthParams = ConnectionUtil.getPaymentAuthParamsForApi(serviceVersion, true);
			displayParams = paymentAuthParams.optJSONArray("authorizationBlock");			
			authParams.put(PAYMENT_ENCRYPTION_MAP, paymentAuthParams.optJSONObject("paymentEncryptionMap"));
		}
	    authParams.put(AUTH_PARAMS, displayParams);
	    
	    if(serviceInfoNeeded) {
	    	// Payment auth params are copied over the connector's basic JSON key by key, so on a
	    	// shared key the payment value wins.
	    	JSONObject serviceVersionJson = connection.getConnector().getBasicJSON();
	    	if(paymentAuthParams != null) {
	    		for (String key : paymentAuthParams.keySet()) {
	    			serviceVersionJson.put(key, paymentAuthParams.get(key));
	    		}
	    	}
	    	authParams.put(CONNECTOR_INFO, serviceVersionJson);
	    }
    	// Proxied connectors never reach the OAuth request-token step. A proxied connector outside
    	// the payment category gets neither AUTHORIZE_URL nor WINDOW_OPEN.
    	if(serviceVersion.isProxied()) {
    		if(serviceVersion.getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
    			// The connection variable is reused for the checkout system connection, so from
    			// here on it no longer refers to the argument.
    			connection = ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT);  
    			GatewayIntegrator.getInstance().validateCountry(null, serviceVersion);
    			// validateCountry runs whether or not the checkout connection exists. The null
    			// check only guards the organization-id lookup that decides whether a gateway URL
    			// is returned.
    			if(serviceVersion.getAuthentication() == AuthType.External.OAUTH_2 && connection != null && connection.getMandatoryParams(ConnectionConstants.MandatoryParam.ORGANIZATION_ID) != null) {
    				authParams.put(AUTHORIZE_URL, GatewayIntegrator.getInstance().getGatewayConnectUrl(serviceVersion));
    				authParams.put(WINDOW_OPEN, true);
    			}
    		}
    	} else if(serviceVersion.getAuthentication() == AuthType.External.OAUTH_1 || serviceVersion.getAuthentication() == AuthType.External.OAUTH_2) {
    		// A scoped system connection requests every scope its connector defines. Any other
    		// connection requests only the scope values already stored on it, and none when it has
    		// none.
    		if (ZCConnection.ConnectionType.SYSTEM.getValue() == connection.getType().getValue() && serviceVersion.getIsScoped()) {
    			connectionInfo.setConnectedScopes(serviceVersion.getPermissions().getScopes());
    		} else {
                JSONArray scopeArr = connection.getConnectedScopeJson();
                if(scopeArr != null && scopeArr.length() > 0) {
                    // Example: stored scopes [{value:"a"},{value:"b"}] give ["a","b"], and an
                    // entry without a value key contributes an empty string through optString.
                    String[] scopeList = new String[scopeArr.length()];
                    for (int index = 0; index < scopeArr.length(); index++) {
                        JSONObject scopeInfo = scopeArr.getJSONObject(index);
                        scopeList[index] = scopeInfo.optString("value");
                    }
                    connectionInfo.setConnectedScopesArr(scopeList);
                }
            }
    		// The cast assumes AuthFactory returns an OAuth mode for OAuth 1 and 2 connectors. The
    		// authorize URL comes from the request-token response and is empty when that response
    		// has no authorizeURL key.
    		OAuthMode authMode = (OAuthMode) AuthFactory.getInstance(connectionInfo);
    		JSONObject requestTokenJson = authMode.getRequestToken();
    		authParams.put(AUTHORIZE_URL, requestTokenJson.optString("authorizeURL"));
    		authParams.put(WINDOW_OPEN, true);
    	} else {
    		// Non-proxied connectors that use neither OAuth version still get both keys, so the
    		// response has the same shape as the OAuth branch.
    		authParams.put(AUTHORIZE_URL, "");
    		authParams.put(WINDOW_OPEN, false);
    	}
    	return authParams;
    }

	/**
	 * Resolves the payment country. It uses the country in the submitted details, otherwise the
	 * country in the checkout system connection's config params, and writes the result back into
	 * connectionDetails, so the caller's JSON changes.
	 */
	private static String getCountry(JSONObject connectionDetails) throws JSONException, Exception{
		String country =  connectionDetails.has("country") ? connectionDetails.getString("country") : null;
		if (country == null) {
			JSONObject mandParam = (ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT))
			.getConfigParams();
			if (mandParam != null) {
				// optString yields an empty string when the config params have no country.
				country = mandParam.optString("country");
			}
		}
		// Example: "U.S.A" on the setup named "local" becomes "U.S.A.". Any other country, or any
		// other setup, passes through unchanged.
		country = ("U.S.A".equals(country) && IEClientFactory.getInstance().getClientServiceInfo().getSetupName().equals("local")) ? country + "." : country;
		connectionDetails.put("country", country);
		return country;
	}
	
	/**
	 * Sets up the authorization start on connectionInfo. Non-OAuth or proxied connectors act only
	 * when checkout-proxied, setting a gateway connect URL. Non-proxied OAuth connectors start the
	 * OAuth flow and store the authorization when config data results.
	 */
	public static void constructAuthUrl(ZCConnection connection, ConnectionInfo connectionInfo) throws Exception {
		ZCConnector connector = connection.getConnector();
		// Proxied connectors take this branch even when they use OAuth, so their flow is never
		// started through AuthFactory.
		if ((connector.getAuthentication() != AuthType.External.OAUTH_1
				&& connector.getAuthentication() != AuthType.External.OAUTH_2) || connector.isProxied()) {
			if (connector.isCheckoutProxied()) {
				// The connection variable is replaced by the checkout system connection. When that
				// connection is missing, no country is checked and no authorize URL is set.
				connection = ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT);
				if (connection != null) {
					// getCountry writes the resolved country into the auth info held by
					// connectionInfo, so connectionInfo carries it afterwards.
					Util.getPaymentMetaInstance().validateCountry(getCountry(connectionInfo.getConnectionAuthInfo().getAuthInfo()),
							connector);
					// A gateway connect URL is set only for OAuth 2 connectors and only when the
					// checkout connection has an organization id.
					if (connector.getAuthentication() == AuthType.External.OAUTH_2 && connection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID) != null) {
						connectionInfo.setAuthorizeUrl(Util.getPaymentMetaInstance().getGatewayConnectUrl(connector));
					}
				}
			}
		} else {
			// Scopes and the client configuration must be on connectionInfo before AuthFactory
			// builds the OAuth mode from it.
			IntegrationUtil.constructScope(connection, connectionInfo);
			connectionInfo.setConfigurationInfo(connection.getConfigurationInfo());
			OAuthMode authMode = (OAuthMode) AuthFactory.getInstance(connectionInfo);
			authMode.initiateAuthorization();
			// Config data is read only after initiateAuthorization has run on the same
			// connectionInfo.
			JSONObject configData = connectionInfo.getConnectionAuthInfo().getConfigData();
			AuthType.External authType = (AuthType.External) connector.getAuthentication();
			// OAuth 1 cannot continue without config data and fails with the token-request-failed
			// message. OAuth 2 without config data simply stores nothing.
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
	 * Returns the final authorize URL with its encrypted state. The URL is built through
	 * constructAuthUrl only when connectionInfo has none yet, and the connection is loaded by
	 * connectionInfo's id when the caller passes null.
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
	 * Passes a null connection, so a connection is loaded only when an authorize URL still has to
	 * be built.
	 */
	@Deprecated
	public static String getAuthUrl(ConnectionInfo connectionInfo) throws Exception {
		return getAuthUrl(null, connectionInfo);
	}
    
    /**
     * Returns one API entry per connection that fetchAll returns, in that order, and an empty
     * array when there are none.
     */
    public static JSONArray getConnectionsForApi() throws Exception {
        JSONArray connectionArr = new JSONArray();
        List<ConnectionBasicInfo> connectionList = ZCConnections.getInstance().fetchAll();
        for (ConnectionBasicInfo connection : connectionList) {
            connectionArr.put(connection.getBasicJSONForApi());
        }
        return connectionArr;
    }
    
    /**
     * Creates a connection owned by the logged-in user and returns it reloaded for the application
     * link name. Hard-deprecated connectors are refused, and a payment service may have at most
     * one connection.
     */
    public static ZCConnection createConnection(ConnectionInfo connectionInfo,String applicationLinkName, boolean isEnvironmentBased) throws Exception {
        ZCConnector serviceVersion = connectionInfo.getConnector();
        if(serviceVersion.getStatus() == ZCConnector.Status.HARD_DEPRECATION) {
        	throw new IntegrationException("Connection creation for deprecated services is not allowed");
        }
       if(serviceVersion.getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
    	   // Any existing connection of the same payment service blocks creation, and the error
    	   // message includes the service display name.
    	   if(ZCConnections.getInstance().fetchByService(serviceVersion.getServiceId()).size() > 0) {
    		   ResourceException resourceException = new ResourceException();
    		   resourceException.setErrorResponse("AppMessageResources", "zc.paymentgateway.alreadyconfigured", new String[]{serviceVersion.getDisplayName()});
    		   throw resourceException;
    	   }
    	   // Payment connections start disabled. createAuthorization switches them to enabled once
    	   // a payment authorization is stored.
    	   connectionInfo.setConnectionStatus(ZCConnection.ConnectionStatus.DISABLED);
       } else {
    	   connectionInfo.setConnectionStatus(ZCConnection.ConnectionStatus.ENABLED);
       }
       
       // The logged-in user is recorded as creator, last modifier and owner.
       Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
       connectionInfo.setCreatedBy(loginUserId);
       connectionInfo.setModifiedBy(loginUserId);
       connectionInfo.setOwner(loginUserId);
       if(EnvironmentUtil.isEnvironmentsEnabled()) {
           // Example: environments on, isEnvironmentBased true and a non-payment connector gives
           // ALL. A payment connector, or isEnvironmentBased false, gives PRODUCTION. With
           // environments off, no type is set.
           connectionInfo.setEnvironmentType(isEnvironmentBased && serviceVersion.getCategory().getCategoryId() != ZCIntegService.ServiceCategory.PAYMENT.getCategoryId() ? ZCConnection.ZCEnvironmentType.ALL : ZCConnection.ZCEnvironmentType.PRODUCTION);
       }
       // Permissions are validated before creation, so invalid scope or action ids abort the call
       // before anything is stored.
       populatePermissions(connectionInfo, serviceVersion);
       Long connId = ZCUserConnectionProcessor.getInstance().createConnection(connectionInfo);
       ZCConnection connection = ZCConnection.getInstance(connId, applicationLinkName);
       // Access is granted on the production link name of the application, and only when an id was
       // returned, an application link name was given and SpaceUtil.isC6Account holds.
       if(connId != null && StringUtils.isNotEmpty(applicationLinkName) && SpaceUtil.isC6Account()) {
           ConnectionReferenceUtil.toggleConnectionAccess(connId, EnvironmentUtil.getProductionAppLinkName(applicationLinkName), true);
       }    
       return connection;
    }
    
    /**
     * Updates a user connection's permissions and details while keeping its stored environments.
     * Hard-deprecated connectors are refused, even though the message mentions creation.
     */
    public static void updateConnection(ConnectionInfo connectionInfo) throws Exception {
        ZCConnector serviceVersion = connectionInfo.getConnector();

        ZCConnection connection = null;
        try {
        	// Any failure while loading by id is reported as RESOURCE_NOT_EXISTS, whatever the
        	// underlying cause.
        	connection = ZCConnection.getInstance(connectionInfo.getConnectionId());
        }
        catch(Exception exp) {
        	throw new ResourceException(ResourceException.ResourceErrorKey.RESOURCE_NOT_EXISTS);
        }

        if(serviceVersion.getStatus() == ZCConnector.Status.HARD_DEPRECATION) {
         	throw new IntegrationException("Connection creation for deprecated services is not allowed");
         }
        
        // Only USER connections can be updated here. System and other types get
        // ACTION_NOT_SUPPORTED.
        if(connection.getType() != ZCConnection.ConnectionType.USER){
        	throw new ResourceException(ResourceException.ResourceErrorKey.ACTION_NOT_SUPPORTED);
        }

        populatePermissions(connectionInfo, serviceVersion);

        // Environments come from the stored connection, not the request. A production-only
        // connection is pinned to the production environment id, and any other connection keeps
        // the environment ids it already has.
        if (ZCConnection.ZCEnvironmentType.PRODUCTION.getValue() == connection.getEnvironmentType().getValue()) {
            connectionInfo.setEnvironmentId(ConnectionUtil.getProductionEnvironmentId());
        }
        else {
            connectionInfo.setEnvironmentIds(connection.getConnectedEnvironmentIds());
        }

        ZCUserConnectionProcessor.getInstance().updateConnectionInfo(connectionInfo);
    }
    
    /**
     * Turns the string ids in the connected scopes array into ServiceScopeInfo or
     * ServiceActionInfo objects of the connector and stores them on connectionInfo. The
     * connector's permission type decides which kind is expected.
     */
    private static void populatePermissions(ConnectionInfo connectionInfo, ZCConnector serviceVersion) throws Exception{
    	
    	// Null when the connector has no permissions object, which is handled after the switch.
    	ZCIntegServicePermission.PermissionType permissionType = serviceVersion.getPermissions() != null ? serviceVersion.getPermissions().getPermissionType() : null;
        if (permissionType != null) {
            // Scope ids and action ids both arrive as strings in the connected scopes array.
            String[] permission = connectionInfo.getConnectedScopesArr();
            switch (permissionType) {
                case   SCOPES    :  List<ServiceScopeInfo> serviceScopeInfoList = new ArrayList<ServiceScopeInfo>();
                						 							                   
                                    if(permission != null){
                                        ScopeBasedPermission scopPermission = (ScopeBasedPermission) serviceVersion.getPermissions();
                                        for (String scope : permission) {
                                            // Each id must parse as a long, and a non-numeric id
                                            // throws NumberFormatException rather than a
                                            // ResourceException. An id the connector does not know
                                            // gives INVALID_PERMISSIONS.
                                            ServiceScopeInfo serviceScope = scopPermission.getServiceScopeInfo(Long.valueOf(Long.parseLong(scope)));
                                            if(serviceScope == null){
                                            	throw new ResourceException(ResourceException.ResourceErrorKey.INVALID_PERMISSIONS);
                                            }
                                            serviceScopeInfoList.add(serviceScope);
                                        }
                                        // An empty array passes and sets an empty scope list,
                                        // because only a null array counts as missing.
                                        connectionInfo.setConnectedScopes(serviceScopeInfoList);
                                    }
                                    else if(serviceVersion.getIsDataSource()) {
                                    	serviceScopeInfoList = serviceVersion.getPermissions().getScopes();
                                    	connectionInfo.setConnectedScopes(serviceScopeInfoList);
                                    }
                                    else{
                                    	throw new ResourceException(ResourceException.ResourceErrorKey.PERMISSIONS_EXPECTED_FOR_RESOURCE);
                                    }
                                    break;
                case    ACTIONS  :  List<ServiceActionInfo> serviceActionInfoList = new ArrayList<ServiceActionInfo>();
                					ActionBasedPermission actionPermission = (ActionBasedPermission) serviceVersion.getPermissions();
                					                   
                                    // Actions have no data-source fallback, so a null array is
                                    // rejected. Example: ["7","9"] sets the two matching actions.
                                    if (permission != null) {
                                        for (String action : permission) {
                                            ServiceActionInfo actionInfo = actionPermission.getServiceActionInfo(Long.valueOf(Long.parseLong(action)));
                                            if (actionInfo == null) {
                                            	throw new ResourceException(ResourceException.ResourceErrorKey.INVALID_PERMISSIONS);
                                            }
                                            serviceActionInfoList.add(actionInfo);
                                        }
                                        connectionInfo.setConnectedActions(serviceActionInfoList);
                                    }
                                    else{
                                    	throw new ResourceException(ResourceException.ResourceErrorKey.PERMISSIONS_EXPECTED_FOR_RESOURCE);
                                    }
                                    break;
				// Other permission types leave connectionInfo unchanged.
				default:
					break;
            }
        }
        
        // A connector without a permission model accepts no ids at all, and even an empty array is
        // rejected.
        if(permissionType == null && connectionInfo.getConnectedScopesArr() != null) {
        	throw new ResourceException(ResourceException.ResourceErrorKey.PERMISSIONS_NOT_ALLOWED_FOR_RESOURCE);
        }
    }

    /**
     * Deletes the connection with that link name through ConnectionProvider and returns the
     * provider's response. It refuses when the connection is missing or any application references
     * it.
     */
    public static JSONObject deleteConnection (String linkName) throws Exception {
        JSONObject respJson = new JSONObject();
        ZCConnection connection = null;
        try {
            connection = ZCConnection.getInstance(linkName);
        }
        catch(Exception excpetion) {
            throw new ResourceException(ResourceException.ResourceErrorKey.RESOURCE_NOT_EXISTS);
        }
        Long connectionId = connection.getConnectionId();
        // Only application rows marked as referenced block deletion. A row for this connection
        // with isReferenced false does not.
        BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[] {
                Application_Connection.isReferencedEqual(true),
                Application_Connection.connenctionIdEqual(connectionId)
        });
        Iterator<Application_Connection> appConnectionIterator = MetaManagerBeanImpl.getInstance().getAccount().getAppConnectionEntities(predicate);
        if(appConnectionIterator.hasNext()) {
            throw new ResourceException(ResourceException.ResourceErrorKey.RESOURCE_HAS_REFERENCE);
        }
        ConnectionInfo connectionInfo = new ConnectionInfo();
        connectionInfo.setConnectionId(connectionId);
        connectionInfo.setConnector(connection.getConnector());
        // Only the connection id and its connector are passed to the provider.
        respJson = ConnectionProvider.getInstance().deleteConnection(connectionInfo);
        return respJson;
    }
    
    /**
     * Returns the API JSON of each connection referenced in the application, each loaded with the
     * application id. A null iterator yields an empty array.
     */
    public static JSONArray getApplicationConnections (Long applicationId) throws Exception {
        JSONArray connectionList = new JSONArray();
        Iterator<Long> connectionIds = ConnectionReferenceUtil.getReferencedConnectionsInApplication(applicationId);
        if(connectionIds != null) {
            while (connectionIds.hasNext()) {
                Long connectionId = connectionIds.next();
                connectionList.put(ZCConnection.getInstance(connectionId, applicationId).getBasicJSONForApi());
            }
        }
        return connectionList;
    }

    /**
     * Same lookup as getApplicationConnections, but each connection is rendered in its mobile API
     * form.
     */
    public static JSONArray getApplicationConnectionsForMobile (Long applicationId) throws Exception {
        JSONArray connectionList = new JSONArray();
        Iterator<Long> connectionIds = ConnectionReferenceUtil.getReferencedConnectionsInApplication(applicationId);

        if(connectionIds != null) {
            while (connectionIds.hasNext()) {
                Long connectionId = connectionIds.next();
                connectionList.put(ZCConnection.getInstance(connectionId, applicationId).getBasicJSONForApiMobile());
            }
        }

        return connectionList;
    }

    /**
     * Resolves the application id from its link name, collects the application's components that
     * reference the connection, and formats them with ServiceUtil in the given locale.
     */
    public static JSONArray getLiveComponents (String appLinkName, String connectionLinkName, Locale locale) throws Exception {
        Long appId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
        ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
        Set<AppComponent> connectionReferences = ConnectionReferenceMetaImpl.getInstance(connection.getConnectionId()).getComponentLevelReferences(appId);
        return ServiceUtil.getReferencesForLive(connectionReferences, locale);
    }
    
    /**
     * Lists the logged-in user's authorizations of a connection, grouped by whether they have a
     * name. In a C6 account, a connection that is not environment-based is shown only to the
     * service org owner or an account administrator.
     */
    public static JSONObject fetchAuthorizations(ZCConnection connection, Long loginUserId, boolean serviceInfoNeeded) throws Exception {
    	JSONObject responseObject = new JSONObject();
    	Boolean isSuperAdmin = SpaceUtil.isServiceOrgOwner(AppCreatorUtil.getZohoSpaceId(), Long.valueOf(AppCreatorUtil.getLoginUserZuid()));
    	ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
    	Boolean isAdministrator = zcAccountUsers.isAccountAdministrator(loginUserId);
    	// Only the ALL environment type counts as environment-based.
    	boolean envBasedConnection = connection.getEnvironmentType() == ZCConnection.ZCEnvironmentType.ALL;
    	if (!envBasedConnection && SpaceUtil.isC6Account() && !(isSuperAdmin || isAdministrator)) {
    		throw new AuthorizationException(AuthorizationException.AuthorizationErrorKey.PERMISSION_DENIED);
    	}
        List<ConnectionAuthInfo> authorizationList = connection.getAuthorizations(loginUserId);
        Long linkedAuthId = null;
        if (!envBasedConnection) {
            // For connections that are not environment-based, the authorization this user already
            // has linked to the production environment is looked up, so it can be left out of the
            // list.
            linkedAuthId = connection.getConnectionEnvironmentAuthId(ConnectionUtil.getProductionEnvironmentId(), loginUserId);
        }
        // With no authorizations the result is an empty object, without even the
        // is_environment_based key.
        if (!authorizationList.isEmpty()) {
            JSONObject authorisations = new JSONObject();
            JSONArray actualAuthList = new JSONArray();
            JSONArray connectionsList = new JSONArray();
            for (ConnectionAuthInfo authInfo : authorizationList) {
                JSONObject authInfoJson = new JSONObject();
                String authName = authInfo.getAuthName();
                boolean isBlankAuthName = StringUtils.isEmpty(authName);
                Long authId = authInfo.getAuthId();
                // equals against a null linkedAuthId never matches, so nothing is skipped for
                // environment-based connections.
                if(authId.equals(linkedAuthId)) {
                	continue;
                }
                // Example: an authorization with a blank name is shown under the connection name
                // for its id, in the CONNECTION group. A named one keeps its name, in the
                // AUTHORIZATION group.
                authInfoJson.put("name", isBlankAuthName ? ConnectionUtil.getConnectionNameForAuthId(authId) : authInfo.getAuthName());
    			// The id is sent as a string.
    			authInfoJson.put("id", authId+"");
    			if (isBlankAuthName) {
    				connectionsList.put(authInfoJson);
    			} else {
    				actualAuthList.put(authInfoJson);
    			}
            }
            
            // A group key is present only when it has entries. When every authorization was
            // skipped, AUTHORIZATIONS holds an empty object.
            if (connectionsList.length() > 0) {
                authorisations.put(CONNECTION, connectionsList);
            }
            if (actualAuthList.length() > 0) {
                authorisations.put(AUTHORIZATION, actualAuthList);
            }		
            responseObject.put(AUTHORIZATIONS, authorisations);
            if (serviceInfoNeeded) {
                ZCConnector serviceVersion = connection.getConnector();
                // The complete connector JSON is used here, unlike the basic JSON in
                // getAuthParams. Payment params still overwrite shared keys.
                JSONObject serviceVersionJson = serviceVersion.getCompleteJSON();
                if(serviceVersion.getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
                	JSONObject paymentAuthParams = ConnectionUtil.getPaymentAuthParams(serviceVersion);
                	for (String key : paymentAuthParams.keySet()) {
                		serviceVersionJson.put(key, paymentAuthParams.get(key));
                	}
                }
                responseObject.put(CONNECTOR_INFO, serviceVersionJson);
            }
            responseObject.put(ENVIRONMENT_BASED, envBasedConnection);
		}
        return responseObject;
    }
    
    /**
     * Attaches an existing authorization of the connection to the given environment as a USER
     * authorization of the logged-in user, through upsertAuthorization. Hard-deprecated connectors
     * are refused.
     */
    public static void reuseAuthorization(ZCConnection connection, Long authId, String authName, Long environmentId) throws Exception {
    	ZCConnector serviceVersion = connection.getConnector();
		if(serviceVersion.getStatus() == ZCConnector.Status.HARD_DEPRECATION) {
			throw new IntegrationException("Cannot authorize a deprecated connection");
        }
		ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.USER);
		Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
		connectionInfo.setConnectionId(connection.getConnectionId());
		connectionInfo.setModifiedBy(loginUserId);
		connectionInfo.setConnector(connection.getConnector());
		ConnectionAuthInfo connectionAuthInfo = connection.getAuthorization(authId);
		// An authorization without a name must be named before reuse. A null name, or one
		// ConnectionUtil does not allow for this user, throws a bare ResourceException.
		if (StringUtils.isEmpty(connectionAuthInfo.getAuthName())) {
			if(authName == null || !ConnectionUtil.isAuthNameAllowed(loginUserId, authName)) {
				throw new ResourceException();
			}
			// The name is set in memory only when the stored update reports success.
			if(ConnectionUtil.updateAuthNameForAuthId(authId, authName)) {
				connectionAuthInfo.setAuthName(authName);
			}
		}
		connectionInfo.setEnvironmentId(environmentId);
		if(authId != null) {
			// Mandatory params are read from the stored authorization, the connection's actions
			// and display name are copied, and the proxied auth id is cleared on the reused
			// authorization before the upsert.
			connectionInfo.setMandatoryParams(ConnectionUtil.getMandatoryParam(authId));
			connectionInfo.setConnectedActions(connection.getConnectedActions());
			connectionInfo.setDisplayName(connection.getDisplayName());
			connectionAuthInfo.setProxiedAuthId(null);
		}
		connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
		connectionInfo.setOwner(loginUserId);
		connectionInfo.setZuid(AppCreatorUtil.getLoginUserZuid());
		ConnectionProvider.getInstance().upsertAuthorization(connectionInfo);
    }
	/**
	 * Stores the submitted authorization, exchanging the code for tokens first when the connector
	 * uses OAuth 2 and is not proxied. It returns whether every step succeeded, and exceptions are
	 * not passed on to the caller.
	 */
	public static boolean authorizeConnection(ConnectionInfo connectionInfo) throws Exception
	{
		boolean isAuthorized = false;
		try
		{
			ZCConnector connector = connectionInfo.getConnector();
			ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo();
			// When config params are present, every environment already linked to this
			// authorization's id is collected onto connectionInfo before the authorization is
			// created.
			if((connectionInfo.getConfigParams() != null) && (connectionInfo.getConfigParams().length() > 0))
			{
				List<Long> envIds = new ArrayList<Long>();
				Iterator<Row> connectionEnvRow = ConnectionAuthMetaImpl.getInstance().getConnectionEnvironment(connectionAuthInfo.getAuthId());
				while(connectionEnvRow.hasNext())
				{
					Row envRow = connectionEnvRow.next();
					envIds.add(envRow.getLong("ENVIRONMENT_ID"));
				}
				connectionInfo.setEnvironmentIds(envIds);
			}
			// Proxied OAuth 2 connectors and all other auth types store the auth info as it was
			// submitted.
			if(connector.getAuthentication() == AuthType.External.OAUTH_2)
			{
				if(!connector.isProxied())
				{
					OAuthMode oauthMode = (OAuthMode)AuthFactory.getInstance(connectionInfo);
					// The submitted auth info is replaced by the token response. An expiry time is
					// set only when the response contains expiryTime.
					JSONObject accessTokenJson = oauthMode.getAccessToken(connectionAuthInfo.getAuthInfo());
					connectionAuthInfo.setAuthInfo(accessTokenJson);
					if(accessTokenJson.has("expiryTime"))
					{
						connectionAuthInfo.setExpiryTime(accessTokenJson.getLong("expiryTime"));
					}
				}
			}
			ConnectionProvider.getInstance().createAuthorization(connectionInfo);
			// Checkout-proxied connectors are made the default gateway and switched to enabled as
			// USER connections, after the authorization exists.
			if(connector.isCheckoutProxied())
			{
				IEClientFactory.getInstance().getClientServiceInfo().makeDefaultGateway(ZCConnection.getInstance(connectionInfo.getConnectionId()), connectionInfo.getSharedBy());
				connectionInfo.setConnectionStatus(ZCConnection.ConnectionStatus.ENABLED);
				connectionInfo.setConnectionId(connectionInfo.getConnectionId());
				connectionInfo.setConnectionType(ZCConnection.ConnectionType.USER);
				ZCUserConnectionProcessor.getInstance().toggleConnectionStatus(connectionInfo);
			}
			// Set only when every step above returns normally.
			isAuthorized = true;
		}
		catch(Exception exp)
		{
			// failure is logged and reported through the returned flag
			LOGGER.log(Level.SEVERE, "Exception occurred while authorizing connection", exp);
		}
		return isAuthorized;
	}
    
    /**
     * Creates or updates an authorization on the connection. It moves organization and domain
     * values into mandatory params, fills in payment gateway details, and for system connections
     * makes sure the result is connected. It returns a redirect response when an OAuth 2 authorize
     * URL is pending, and a success response otherwise.
     */
    public static JSONObject createAuthorization(ZCConnection connection, ConnectionInfo connectionInfo, JSONObject paymentInfo, String sharedBy) throws Exception {
    	boolean isSystemConnection = ZCConnection.ConnectionType.SYSTEM.getValue() == connection.getType().getValue();
		ZCConnector serviceVersion = connection.getConnector();
		ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo();
		String authName = connectionAuthInfo.getAuthName();
		JSONObject authInfo = connectionAuthInfo.getAuthInfo();
		if(serviceVersion.getStatus() == ZCConnector.Status.HARD_DEPRECATION) {
			throw new IntegrationException("Cannot authorize a deprecated connection");
        }
		Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());

		// User connections need a name that ConnectionUtil allows for this user, or the call fails
		// with an auth-name-exists error. System connections skip the check.
		if(!isSystemConnection && !ConnectionUtil.isAuthNameAllowed(loginUserId, authName)) {
			ResourceException resourceException = new ResourceException(ResourceException.ResourceErrorKey.RESOURCE_EXISTS);
			resourceException.setErrorResponse("zc.connection.auth.authnameexist");
			throw resourceException;
		}
		
		// realmId becomes the organization-id mandatory param and is removed, so it is no longer
		// part of the auth info.
		JSONObject mandatoryParams = new JSONObject();	
		if(authInfo.has(REALMID)) {
			mandatoryParams.put(ConnectionConstants.MandatoryParam.ORGANIZATION_ID.getKey(), authInfo.optString(REALMID));
			authInfo.remove(REALMID);
		}
		// The domain value is moved the same way, but only for the one connector link name.
		if(serviceVersion.getLinkName().equals(SCREENMAGIC) && authInfo.has(DOMAIN)) {
			mandatoryParams.put(ConnectionConstants.MandatoryParam.DOMAIN.getKey(), authInfo.getString(DOMAIN));
			authInfo.remove(DOMAIN);
		}
		connectionInfo.setModifiedBy(loginUserId);
		// Payment authorizations use the connector's display name and add gateway details. When
		// the checkout system connection exists, they are marked connected and take the id of the
		// connection's primary production authorization.
		if(serviceVersion.getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
			connectionInfo.setDisplayName(serviceVersion.getDisplayName());
			// configureGatewayDetails changes authInfo in place and returns it, so
			// connectionAuthInfo also sees the country and gateway keys.
			authInfo = configureGatewayDetails(serviceVersion, authInfo, paymentInfo);
			boolean isOrgAvailable = ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT) != null;
			if(isOrgAvailable) {
				connectionInfo.setConnected(true);
				Long productionEnvId = ConnectionUtil.getProductionEnvironmentId();
				connectionAuthInfo.setAuthId(connection.getPrimaryConnectedAuthorization(productionEnvId).getAuthId());
			} else {
    			connectionInfo.setConnected(false);
    		}
		} else {
			String connectionName = connection.getDisplayName();
			connectionInfo.setDisplayName(connectionName);
		}
		connectionInfo.setConnector(serviceVersion);
		// These mandatory params replace any already on connectionInfo, and the system branch
		// below may replace them again.
		connectionInfo.setMandatoryParams(mandatoryParams);
		connectionInfo.setOwner(loginUserId);
		// Actions default to the connection's own. Action-based system connectors get every action
		// further down.
		connectionInfo.setConnectedActions(connection.getConnectedActions());
		connectionAuthInfo.setCreatedBy(loginUserId);
		connectionAuthInfo.setConnectorConfigId(connection.getConnectorConfigId());
		connectionInfo.setConnectionId(connection.getConnectionId());
		connectionInfo.setConnectionRefId(connection.getConnectionRefId());
    	connectionInfo.setZuid(AppCreatorUtil.getLoginUserZuid());
		if (ZCConnection.ConnectionType.SYSTEM.getValue() == connection.getType().getValue()) {
    		// For ORG_OAUTH system connections, the CRM system service without an organization id
    		// gets one from ConnectionUtil, and any failure there becomes NO_SUBSCRIPTION. Other
    		// services reuse the connection's stored mandatory params.
    		if (AuthType.Internal.ORG_OAUTH.getValue() == connection.getConnector().getAuthentication().getValue()) {
    			if (Connections.SystemService.ZOHOCRM.getServiceLinkName().equals(serviceVersion.getServiceLinkName()) && StringUtils.isEmpty(connection.getMandatoryParams(ConnectionConstants.MandatoryParam.ORGANIZATION_ID))) {
            		String organization_id = "";
            		try {
                		organization_id = ConnectionUtil.getOrgIDforCRM();
    	        		// An empty organization id keeps the params taken from the auth info.
    	        		if(!organization_id.isEmpty()) {
    	        			connectionInfo.setMandatoryParams(new JSONObject().put(ConnectionConstants.MandatoryParam.ORGANIZATION_ID.getKey(), organization_id));
    	        			LOGGER.log(Level.SEVERE, "Populating OrgId for ZohoCRM");
                        }
                    } catch(Exception ex) {
                    	throw new AuthorizationException(AuthorizationException.AuthorizationErrorKey.NO_SUBSCRIPTION);
                    }
                } else {
                	connectionInfo.setMandatoryParams(connection.getMandatoryParams());
                }
            }
    		// permitAuthKey(null) must allow the operation before any system authorization is
    		// made.
    		if (!IEClientFactory.getInstance().getClientServiceInfo().permitAuthKey(null)) {
    			throw new AuthorizationException(AuthorizationException.AuthorizationErrorKey.GENERAL_AUTH_ERROR);
            }
    		
    		// When the stored scopes are missing or their count differs from the service's, every
    		// service scope value is upserted to the connector config. Example: 3 service scopes
    		// against 2 stored ones upserts all 3. All service scopes are then set on
    		// connectionInfo.
    		if (serviceVersion.getIsScoped()) {
                JSONArray connectedScopeArr = connection.getConnectedScopeJson();

                ScopeBasedPermission scopePermission = (ScopeBasedPermission) serviceVersion.getPermissions();
                JSONArray serviceScopeArr = scopePermission.getServiceScopesArray(false);
                
                if((connectedScopeArr == null)||(connectedScopeArr.length() != serviceScopeArr.length())) {
                	for (int i = 0; i < serviceScopeArr.length(); i++) {
                		JSONObject scopeJson = (JSONObject) serviceScopeArr.get(i);
                		ZCUserConnectionProcessor.getInstance().upsertConnectorConfig(connection.getConnectorConfigId(), scopeJson.getString("value"));
                	}
                }
                connectionInfo.setConnectedScopes(scopePermission.getScopes());
            }
    		
    		// System connections that neither use OAuth 2 nor are proxied revoke the current key
    		// and then have auth info populated again.
    		if(AuthType.External.OAUTH_2.getValue() != connection.getConnector().getAuthentication().getValue() && !serviceVersion.isProxied()) {
                connectionAuthInfo.setAuthInfo(connection.getAuthDetails());
                // The stored details must be on connectionAuthInfo for revokeAuthKey. They are
                // cleared before populateAuthInfo runs, and a false result fails the call.
                AuthFactory.getInstance(connectionInfo).revokeAuthKey();
                connectionAuthInfo.setAuthInfo(null);
                try {
                    if(!ZCUserConnectionProcessor.getInstance().populateAuthInfo(connectionInfo)) {
                    	throw new AuthorizationException(AuthorizationException.AuthorizationErrorKey.GENERAL_AUTH_ERROR);
                    }
                }
                catch (AuthorizationException authExp) {
                	throw authExp;
                }
                catch (Exception ex) {
                	LOGGER.log(Level.SEVERE, "Exception occurred while authorizing System Connection", ex);
                	throw new AuthorizationException(AuthorizationException.AuthorizationErrorKey.SYS_CONNECTION_AUTH_ERR);
                }
			} else {
    			// Action-based connectors get every action of the connector before the upsert.
    			if (serviceVersion.getHasActions() && 
    					ZCIntegServicePermission.PermissionType.ACTIONS.getValue() == serviceVersion.getPermissions().getPermissionType().getValue()) {
    				ActionBasedPermission actionPermission = (ActionBasedPermission) serviceVersion.getPermissions();
    					connectionInfo.setConnectedActions(actionPermission.getActions());
    			}
    			ConnectionProvider.getInstance().upsertAuthorization(connectionInfo);
            }
            // The system connection is reloaded by id after authorizing, and it must report
            // connected or the call fails.
            ZCConnection systemConnection = ZCConnection.getInstance(connectionInfo.getConnectionId());
            if (!systemConnection.isConnected()) {
            	throw new AuthorizationException(AuthorizationException.AuthorizationErrorKey.GENERAL_AUTH_ERROR);
            }
		} else {			
			ConnectionProvider.getInstance().upsertAuthorization(connectionInfo);
		}
		
		// An OAuth 2 connector left with an authorize URL ends here with a redirect response, so
		// the payment steps below do not run.
		String authorizeUrl = connectionInfo.getAuthorizeUrl();
		if(authorizeUrl != null && serviceVersion.getAuthentication() == AuthType.External.OAUTH_2) {
			JSONObject resp = new JSONObject();
			resp.put(AUTHORIZE_URL, authorizeUrl);
			resp.put(WINDOW_OPEN, true);
            resp.put(STATUS, REDIRECT);
            return resp;
		}
		
		// A payment authorization disables the other payment gateways and makes this connection
		// the default, both in the bean looked up with sharedBy and in the gateway integrator. It
		// then enables the connection, which was created disabled.
		if(serviceVersion.getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
            ConnectionUtil.disableOtherPaymentGateways(connection.getConnectionId());
            ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", sharedBy);
            zcBean.setDefaultPaymentGateway(connection.getConnectionId());	
            GatewayIntegrator.getInstance().makeDefaultGateway(connection.getConnector().getApiLinkName());
			connectionInfo.setConnectionStatus(ZCConnection.ConnectionStatus.ENABLED);
			connectionInfo.setConnectionId(connection.getConnectionId());
			connectionInfo.setConnectionType(connection.getType());
			ZCUserConnectionProcessor.getInstance().toggleConnectionStatus(connectionInfo);
		}
		
		// Reached when no redirect response was returned above.
		JSONObject response = new JSONObject();
        response.put(STATUS, STATUS_SUCCESS);
		return response;
	}
    
    /**
     * Adds the country, the state and gateway-specific keys to connectionDetails and returns that
     * same object. When the details have no country, it falls back to the checkout system
     * connection's mandatory params.
     */
    private static JSONObject configureGatewayDetails(ZCConnector serviceVersion, JSONObject connectionDetails, JSONObject paymentInfo) throws JSONException, Exception {
    	String country = connectionDetails.has("country") ? connectionDetails.getString("country") : null; 
    	if(country == null) {
    		JSONObject mandParam = ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT).getMandatoryParams();
			if(mandParam != null) {
				country = mandParam.optString("country");
			}
    	}
    	// Example: "U.S.A" becomes "U.S.A." when the setup name contains "local". Any other value
    	// passes unchanged.
    	country = "U.S.A".equals(country) && DataModelConstants.ZC_SETUPNAME.contains("local") ? country+"." : country;
    	connectionDetails.put("country",country);
    	if(paymentInfo.has("state")) {
    		connectionDetails.put("state",paymentInfo.getString("state"));
    	}
    	if(AuthType.External.OAUTH_2.getValue() == serviceVersion.getAuthentication().getValue()){
    		// Both gateway keys must be present, and one without the other is ignored. Other auth
    		// types get the connector's API link name as payment_gateway instead.
    		if(paymentInfo.has("gatewaystate") && paymentInfo.has("gatewaycode")) {
	    		connectionDetails.put("gatewaystate",paymentInfo.getString("gatewaystate"));
	    		connectionDetails.put("gatewaycode",paymentInfo.getString("gatewaycode"));
    		}
    	} else {
    		connectionDetails.put("payment_gateway",serviceVersion.getApiLinkName());
    	}
    	return connectionDetails;
    }
    

    /**
     * Adds the switch and revoke operations the current user may perform on the connection's
     * authorizations to the connection JSON, judged within the given application, or without one
     * when appLinkName is null.
     */
    public static JSONObject isAuthOperationEnabled(ZCConnection connection, JSONObject connectionJson, String appLinkName) throws Exception {
        if (appLinkName == null) {
            return CommonUtil.isAuthOperationEnabled(connection, connectionJson);
        }
        // CommonUtil receives the application id resolved from the link name, not the link name
        // itself.
        Long appId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
        return CommonUtil.isAuthOperationEnabled(connection, connectionJson, appId);
    }

	/**
	 * Method to get BYOC Configuration params for the connection
	 */
	public static void getBYOCConfigurationParams(ZCConnection connection, boolean isEncryptionNeeded, JSONObject authParams) throws Exception {
		ConfigurationInfo configurationInfo = connection.getConfigurationInfo();
		// Only a CUSTOM or CUSTOM_ADVANCED configuration that has no params yet adds anything.
		// Otherwise authParams is left unchanged.
		if ((configurationInfo.getType() == ZCConnector.ConfigurationType.CUSTOM.getValue() || configurationInfo.getType() == ZCConnector.ConfigurationType.CUSTOM_ADVANCED.getValue()) && (configurationInfo.getParams() == null || configurationInfo.getParams().length() <= 0)) {
			JSONArray byocConfigParams = connection.getConnector().getCustomConfigParams();
			// Without custom config params on the connector, ConfigurationUtil supplies the
			// default set, asking for the advanced one when the type is CUSTOM_ADVANCED.
			if(byocConfigParams == null || byocConfigParams.isEmpty()) {
				byocConfigParams = ConfigurationUtil.getConfigurationParam(configurationInfo.getType() == ZCConnector.ConfigurationType.CUSTOM_ADVANCED.getValue());
			}
			authParams.put("configuration_param", byocConfigParams);
			// The encryption map is added only together with the configuration params.
			if(isEncryptionNeeded) {
				authParams.put("encryption", IEClientFactory.getInstance().getClientServiceInfo().getE2EEncryptionMap());
			}
		}
	}

	public static boolean testAuthorization(String connectionLinkName, String authId, Long environmentId)
			throws Exception {
		ZCConnection connection;
		// Any failure while loading by link name is reported as RESOURCE_NOT_EXISTS.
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
		// authId arrives as text, so a non-numeric value throws NumberFormatException here.
		ConnectionAuthInfo authInfo = connection.getAuthorization(Long.parseLong(authId));
		connectionInfo.setConnector(connection.getConnector());
		connectionInfo.setConnected(connection.isConnected());
		JSONObject configParams = ConnectionUtil.getConfigParam(Long.parseLong(authId));
		// A CONNECTION_REF_ID stored in the authorization's config params is passed on, and the
		// environment id is set only when one is given.
		if (configParams.has(ConnectionConstants.ConfigParam.CONNECTION_REF_ID.getKey())) {
			connectionInfo.setConnectionRefId(
					configParams.getString(ConnectionConstants.ConfigParam.CONNECTION_REF_ID.getKey()));
		}
		connectionInfo.setConnectionAuthInfo(authInfo);
		return ConnectionProvider.getInstance().testConnection(connectionInfo);

	}

	/**
	 * Reports whether the authorization is usable. For checkout-proxied connectors the test uses
	 * only the link name and connector, and authId is not consulted.
	 */
	public static boolean checkIfConnected(String connectionLinkName, Long authId) throws Exception {
		ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
		ZCConnector serviceVersion = connection.getConnector();
		// Checkout-proxied connectors are verified by testing the connection
		if (serviceVersion.isCheckoutProxied()) {
			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setLinkName(connectionLinkName);
			connectionInfo.setConnector(serviceVersion);
			return ConnectionProvider.getInstance().testConnection(connectionInfo);
		} else {
			// The stored authorization must be connected and have ACTIVE status, and both
			// conditions are required.
			Connection_Authorization connectionAuth = ConnectionAuthMetaImpl.getInstance().getConnectionAuthorizationEntity(authId);
			return connectionAuth.getIsConnected() && connectionAuth.getStatus() == ZCAuthorizationProcessor.AuthorizationStatus.ACTIVE.getStatus();
		}
	}

	public static boolean isAuthReferred(Long authId) throws DataAccessException {
		// An empty ConnectionInfo is enough to reach the processor's referral check for this id.
		return ZCAuthorizationProcessor.getInstance(new ConnectionInfo()).isAuthReferred(authId);
	}

	/**
	 * Changes the client configuration of the configuration info's id (its base configuration): a
	 * name renames it, params replace its params (stored encrypted); with neither, the connection
	 * is moved onto it.
	 */
	public static void updateClientConfig(ConnectionInfo connectionInfo) throws Exception {
		ConfigurationInfo configurationInfo = connectionInfo.getConfigurationInfo();
		// With neither a name nor params nothing is edited, and the connection is linked to the
		// configuration id instead.
		if (configurationInfo.getName() == null && configurationInfo.getParams() == null) {
			linkClientConfig(connectionInfo, configurationInfo.getClientConfigId());
			return;
		}
		Persistence persistence = Util.getUserMetaInstance().getPersistence();
		SelectQuery configQuery = new SelectQueryImpl(new Table("Connector_Custom_Client_Configuration"));
		configQuery.addSelectColumn(new Column("Connector_Custom_Client_Configuration", "*"));
		// The client configuration is found by the base configuration id it shares.
		configQuery.setCriteria(ZCCriteria.get(new Column("Connector_Custom_Client_Configuration", "CONNECTOR_BASE_CONFIG_ID"), configurationInfo.getClientConfigId(), 0));
		DataObject configDObj = persistence.get(configQuery);
		Row configRow = configDObj.getRow("Connector_Custom_Client_Configuration");
		// When no client configuration row exists for that id, nothing changes and no error is
		// raised.
		if (configRow != null) {
			if (configurationInfo.getName() != null) {
				configRow.set("NAME", configurationInfo.getName());
			}
			if (configurationInfo.getParams() != null) {
				// Params are encrypted on a copy parsed from their text, not on the caller's
				// object.
				JSONObject configParam = new JSONObject(configurationInfo.getParams().toString());
				ConnectionUtil.encryptAuthInfo(configParam);
				configRow.set("PARAMS", configParam.toString());
			}
			configRow.set("MODIFIED_BY", configurationInfo.getModifiedBy());
			// MODIFIED_BY comes from the configuration info, and the timestamp is the current time
			// in milliseconds.
			configRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
			// updateRow records the change inside configDObj, and persistence.update then writes
			// it.
			configDObj.updateRow(configRow);
			persistence.update(configDObj);
		}
	}

	/**
	 * The id (as text) of a client configuration of the same connected service whose params equal
	 * the given ones, else null.
	 */
	public static String isClientConfigParamAvailable(ConfigurationInfo configurationInfo) throws Exception {
		// Loads every client configuration of the connected service and compares their decrypted
		// params with the given ones, returning the first match.
		SelectQuery configQuery = new SelectQueryImpl(new Table("Connector_Custom_Client_Configuration"));
		configQuery.addSelectColumn(new Column("Connector_Custom_Client_Configuration", "*"));
		configQuery.setCriteria(ZCCriteria.get(new Column("Connector_Custom_Client_Configuration", "CONNECTED_SERVICE_ID"), configurationInfo.getConnectedServiceId(), 0));
		Iterator<Row> configRows = Util.getUserMetaInstance().getPersistence().get(configQuery).getRows("Connector_Custom_Client_Configuration");
		while (configRows.hasNext()) {
			Row configRow = configRows.next();
			// Rows without params never match, and null params in the request make every row fail,
			// so the result is null.
			if (configRow.get("PARAMS") != null && configurationInfo.getParams() != null) {
				JSONObject configParam = new JSONObject(configRow.get("PARAMS").toString());
				ConnectionUtil.decryptAuthInfo(configParam);
				// similar compares JSON content regardless of key order, so {a:1,b:2} matches
				// {b:2,a:1}.
				if (configParam.similar(configurationInfo.getParams())) {
					return String.valueOf(configRow.get("CONNECTOR_BASE_CONFIG_ID"));
				}
			}
		}
		return null;
	}

	/**
	 * Stores the connection's configuration info as a client configuration of the connected
	 * service (a new base configuration of its type unless it names one; params encrypted) and
	 * moves the connection onto it.
	 */
	public static void upsertConfiguration(ConnectionInfo connectionInfo, ZCConnector connector, Long connectedServiceId) throws Exception {
		// Sets the connected service id on the configuration info, since the new base row and the
		// link below both use it.
		ConfigurationInfo configurationInfo = connectionInfo.getConfigurationInfo();
		configurationInfo.setConnectedServiceId(connectedServiceId);
		// With no configuration id yet, a base configuration row is stored with the connected
		// service and the client config type.
		if (configurationInfo.getConfigurationId() == null) {
			DataObject baseConfigDObj = DataAccess.constructDataObject();
			Row baseConfigRow = new Row("Connector_Base_Configuration");
			baseConfigRow.set("CONNECTED_SERVICE_ID", connectedServiceId);
			baseConfigRow.set("CLIENT_CONFIG_TYPE", configurationInfo.getType());
			baseConfigDObj.addRow(baseConfigRow);
			Util.getUserMetaInstance().getPersistence().update(baseConfigDObj);
			// The new id is read from the added row after the update has stored it.
			configurationInfo.setConfigurationId((Long) baseConfigRow.get("CONNECTOR_BASE_CONFIG_ID"));
		}
		// The authorization processor links the configuration info first. linkClientConfig then
		// points the connection at a connector configuration of the same base id.
		ZCAuthorizationProcessor.getInstance(connectionInfo).linkConfiguration(configurationInfo);
		linkClientConfig(connectionInfo, configurationInfo.getConfigurationId());
	}

	/**
	 * The client configurations (id and name) of the connected service of that connector link name.
	 */
	public static JSONArray getClientConfigIdsForConnectedService(String serviceLinkName) throws Exception {
		// A null application id skips the application joins.
		return getClientConfigIds(serviceLinkName, null);
	}

	/**
	 * As getClientConfigIdsForConnectedService; with an application id, only those its connections use.
	 */
	public static JSONArray getClientConfigIds(String serviceLinkName, Long appId) throws Exception {
		SelectQuery configQuery = new SelectQueryImpl(new Table("Connector_Custom_Client_Configuration"));
		configQuery.addSelectColumn(new Column("Connector_Custom_Client_Configuration", "*"));
		configQuery.addJoin(new Join("Connector_Custom_Client_Configuration", "Catered_Connected_Service", new String[]{"CONNECTED_SERVICE_ID"}, new String[]{"CONNECTED_SERVICE_ID"}, 2));
		// Client configurations are matched to the connected service whose LINK_NAME equals the
		// given service link name.
		Criteria configCriteria = ZCCriteria.get(new Column("Catered_Connected_Service", "LINK_NAME"), serviceLinkName, 0);
		if (appId != null) {
			// With an application id, joins run from the configuration through its connector
			// configurations and connection details to Application_Connection, keeping only
			// configurations used by that application's connections.
			configQuery.addJoin(new Join("Connector_Custom_Client_Configuration", "Connector_Configuration", new String[]{"CONNECTOR_BASE_CONFIG_ID"}, new String[]{"CONNECTOR_BASE_CONFIG_ID"}, 2));
			configQuery.addJoin(new Join("Connector_Configuration", "Connection_Details", new String[]{"CONNECTOR_CONFIG_ID"}, new String[]{"CONNECTOR_CONFIG_ID"}, 2));
			configQuery.addJoin(new Join("Connection_Details", "Application_Connection", new String[]{"CONNECTION_ID"}, new String[]{"CONNENCTION_ID"}, 2));
			configCriteria = configCriteria.and(ZCCriteria.get(new Column("Application_Connection", "APPLICATION_ID"), appId, 0));
		}
		configQuery.setCriteria(configCriteria);
		JSONArray clientConfigIds = new JSONArray();
		Iterator<Row> configRows = Util.getUserMetaInstance().getPersistence().get(configQuery).getRows("Connector_Custom_Client_Configuration");
		while (configRows.hasNext()) {
			Row configRow = configRows.next();
			JSONObject clientConfig = new JSONObject();
			// If NAME is null, org.json's put leaves configuration_name out of that entry.
			clientConfig.put("client_configuration_id", configRow.get("CONNECTOR_BASE_CONFIG_ID"));
			clientConfig.put("configuration_name", configRow.get("NAME"));
			clientConfigIds.put(clientConfig);
		}
		return clientConfigIds;
	}

	/**
	 * Points the connection at a connector configuration of that client configuration (made when
	 * it has none).
	 */
	private static void linkClientConfig(ConnectionInfo connectionInfo, Long clientConfigId) throws Exception {
		// The select and join load the base configuration together with a connector configuration
		// of it, if there is one.
		Persistence persistence = Util.getUserMetaInstance().getPersistence();
		SelectQuery baseConfigQuery = new SelectQueryImpl(new Table("Connector_Base_Configuration"));
		baseConfigQuery.addSelectColumn(new Column(null, "*"));
		baseConfigQuery.addJoin(new Join("Connector_Base_Configuration", "Connector_Configuration", new String[]{"CONNECTOR_BASE_CONFIG_ID"}, new String[]{"CONNECTOR_BASE_CONFIG_ID"}, 1));
		baseConfigQuery.setCriteria(ZCCriteria.get(new Column("Connector_Base_Configuration", "CONNECTOR_BASE_CONFIG_ID"), clientConfigId, 0));
		DataObject baseConfigDObj = persistence.get(baseConfigQuery);
		Row baseConfigRow = baseConfigDObj.getRow("Connector_Base_Configuration");
		// Returns silently when the base configuration does not exist or connectionInfo has no
		// connection id to update.
		if (baseConfigRow == null || connectionInfo.getConnectionId() == null) {
			return;
		}
		Row connectorConfigRow = baseConfigDObj.getRow("Connector_Configuration");
		// Without a connector configuration, one is created for the base id and its connected
		// service. Its CONNECTOR_CONFIG_ID is read from the row once stored.
		if (connectorConfigRow == null) {
			connectorConfigRow = new Row("Connector_Configuration");
			connectorConfigRow.set("CONNECTOR_BASE_CONFIG_ID", clientConfigId);
			connectorConfigRow.set("CONNECTED_SERVICE_ID", baseConfigRow.get("CONNECTED_SERVICE_ID"));
			DataObject connectorConfigDObj = DataAccess.constructDataObject();
			connectorConfigDObj.addRow(connectorConfigRow);
			persistence.update(connectorConfigDObj);
		}
		Long connectorConfigId = (Long) connectorConfigRow.get("CONNECTOR_CONFIG_ID");
		// Only the Connection_Details rows of this connection get the connector configuration id,
		// and connectionInfo is updated to the same id.
		UpdateQuery connectionUpdate = new UpdateQueryImpl("Connection_Details");
		connectionUpdate.setUpdateColumn("CONNECTOR_CONFIG_ID", connectorConfigId);
		connectionUpdate.setCriteria(ZCCriteria.get(new Column("Connection_Details", "CONNECTION_ID"), connectionInfo.getConnectionId(), 0));
		persistence.update(connectionUpdate);
		connectionInfo.setConnectorConfigId(connectorConfigId);
	}
}
