/*
 * Static helpers for integration connections: finding and creating system connections, encrypting
 * and decrypting auth values in place, revoking tokens over HTTP, building payment gateway
 * parameter blocks, and reading or updating connection authorization rows. The main path is
 * createIfNotExist. It resolves a service's stored system connection and connector, creates the
 * connection through ZCUserConnectionProcessor when none exists, and then may populate its auth
 * info. The MDM and system-service helpers build a ConnectionInfo and pass it into that path. Most
 * methods read the current client context from IEClientFactory.getInstance(), so they need that
 * context to be in place when called.
 */
package com.zoho.creator.ipaas.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Connection_Details;
import com.zoho.creator.entitymodel.appcreator.Connection_Environment;
import com.zoho.creator.entitymodel.appcreator.Connection_Environment_Authorization;
import com.zoho.creator.iengine.auth.AuthFactory;
import com.zoho.creator.iengine.client.IEClientInfo;
import com.zoho.creator.iengine.client.PaymentMetaInfo;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connection.ZCConnections;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.permission.ScopeBasedPermission;
import com.zoho.creator.iengine.dao.service.permission.ZCIntegServicePermission;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionBasicInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.ipaas.dao.connection.ZCUserConnections;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.metaobject.ipaas.connection.UserConnectionMetaImpl;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and no method keeps per-call state in fields, so callers use the class
 * without creating an instance.
 */
public class ConnectionUtil {
    
	private static final Logger LOGGER = Logger.getLogger(ConnectionUtil.class.getName());
	/**
	 * Anchored at both ends with a one-or-more quantifier, so every character of a display name
	 * must fall in the class and an empty name never matches.
	 */
	public static final String CONNECTION_DISPLAY_NAME_REGEX = "^[\\p{L}\\p{M}\\p{N}\\-\\_\\r\\t\\f\\ \\*\\@\\/\\\\!\\:\\|\\~|&amp;\\.\\+]+$"; 
	/**
	 * Holds the service link names of four system services, in a list that throws
	 * UnsupportedOperationException on any add or remove, so callers can only test membership or
	 * iterate.
	 */
	public static List<String> systemConnectionServiceVersions = Collections.unmodifiableList(Arrays.asList(new String[]{Connections.SystemService.ZOHOCRM.getServiceLinkName(),
			Connections.SystemService.ZOHORECRUIT.getServiceLinkName(),
			Connections.SystemService.ZOHOPROJECTS.getServiceLinkName(),
			Connections.SystemService.ZOHOSHEET.getServiceLinkName()}));
 
	/**
	 * Prefers the ORGANIZATION_ID config param stored on the CRM system connection, and falls back
	 * to asking IAM for the CRM service orgs of the admin user.
	 */
	public static String getOrgIDforCRM() throws Exception {
		String soid = "";
		JSONObject configParams = null;
		ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCRM);
		if (systemConnection != null) {
			configParams = systemConnection.getConfigParams();
		}
		
		// The has check comes first because getString throws JSONException for a missing key.
		if (configParams != null && configParams.has(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey())) {
			return configParams.getString(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey());
		}
		
		// The lookup is keyed on the admin user, not the logged-in user.
		Long adminZuid = IEClientFactory.getInstance().getClientUserInfo().getAdminZuid();
		List<ServiceOrg> serviceOrgs = IAMProxy.getInstance().getServiceOrgAPI().getAllServiceOrgs(AccountsConstants.ServiceOrgType.CRM.getType(), adminZuid);
		// Stops at the first org whose environment is production, in the order the IAM API returns
		// them; if none is production, soid stays as the initial empty string.
		Iterator<ServiceOrg> itr = serviceOrgs.iterator();
		while (itr.hasNext()) {
			ServiceOrg srvOrg = itr.next();
			if (srvOrg.getEnvironment() == AccountsConstants.Environment.PRODUCTION.getasInt()) {
				soid = srvOrg.getZsoid();
				break;
			}
		}

		// Logs at SEVERE level on every call, including successful ones.
		LOGGER.log(Level.SEVERE, "::::POPULATING SOID::::{0}", soid);
		// The two literal text values are mapped to an empty result. With no production org, soid
		// is "" and passes both checks, so the method still returns "". A null zsoid also passes
		// both checks and is returned as null.
		if (!"-1".equals(soid) && !"null".equals(soid)) {
			return soid;
		}
		return "";
	}
	
	/**
	 * System connections skip the check entirely. For every other type, the method throws when the
	 * client reports its connection limit as reached, and returns normally otherwise.
	 */
	public static void validateConnectionLimit(int connectionType,
			boolean isAdd) throws Exception {
		if (connectionType != ZCConnection.ConnectionType.SYSTEM.getValue()) {
			if (IEClientFactory.getInstance().getClientInfo().isConnectionLimitReached()) {
				IntegrationException integException = new IntegrationException();
				// isAdd picks both the key and its bundle: true reads
				// zc.builder.connection.maxlimit from BuilderMessages, false reads
				// zc.c5.setup.connections.maxlimit from MessageResources.
				String errorKey = isAdd ? "zc.builder.connection.maxlimit"
						: "zc.c5.setup.connections.maxlimit";
				String resource = isAdd ? "BuilderMessages" : "MessageResources";
				String message = IEClientFactory.getInstance()
						.getClientInfo().getMessage(resource, errorKey);
				integException.setMessage(message);
				throw integException;
			}
		}
	}
	
	/**
	 * Any exception from the lookup is treated the same as a missing connection, so this never
	 * throws.
	 */
	public static boolean isConnectionAvailable(String linkName) {
		boolean isAvailable = false;
		try {
			isAvailable = ZCConnection.getInstance(linkName) != null;
		} catch (Exception exp) {
			isAvailable = false;
		}
		return isAvailable;
	}

	/**
	 * The null check runs before the comparison with zero, so a null id returns false without
	 * unboxing and no lookup is made for 0.
	 */
	public static boolean isConnectionAvailable(Long connectionId) {
		boolean isAvailable;
		try {
			if (connectionId == null || connectionId == 0) {
				return false;
			}
			isAvailable = ZCConnection.getInstance(connectionId) != null;
		} catch (Exception exp) {
			isAvailable = false;
		}
		return isAvailable;
	}

	/**
	 * Replaces each value with its encrypted form under the same key. Non-string values are read
	 * through optString, so they are written back as strings.
	 */
	public static void encryptAuthInfo(JSONObject authInfo) {
		if (authInfo != null && authInfo.length() > 0) {
			IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
			Iterator<String> authKeysItr = authInfo.keys();
			while(authKeysItr.hasNext()) {
				String key = authKeysItr.next();
				String value = authInfo.optString(key);
				try {
					// Empty values are written back unchanged rather than encrypted.
					if(StringUtils.isNotEmpty(value)) {
						value = clientInfo.encrypt(value);
					}
				} catch (Exception ex) {
					LOGGER.log(Level.SEVERE, "ConnectionUtil :: EXCEPTION DURING CONNECTION ENCRYPTION :: {0} :: {1}", new Object[]{ex.getMessage(), ex});
				}
				// This put runs even when encryption failed, so a failed key keeps its plain
				// value; the error is only logged.
				authInfo.put(key, value);
			}
		}
	}
	
	/**
	 * When a nested encryptedAuthInfo object exists, it is removed and its entries are decrypted
	 * into the outer object. Otherwise the outer object's own values are decrypted in place. For
	 * example, {"encryptedAuthInfo":{"k":"x"}} becomes {"k": decrypt("x")}.
	 */
	public static void decryptAuthInfo(JSONObject authInfo) {
		if (authInfo != null && authInfo.length() > 0) {
			IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
			JSONObject tempAuthInfo = authInfo;
			if (tempAuthInfo.has("encryptedAuthInfo")) {
				// The nested value is cast to JSONObject, so it must be an object, not a string or
				// array.
				tempAuthInfo = (JSONObject) tempAuthInfo.remove("encryptedAuthInfo");
			}
			Iterator<String> authKeysItr = tempAuthInfo.keys();
			while(authKeysItr.hasNext()) {
				String key = authKeysItr.next();
				String value = tempAuthInfo.optString(key);
				try {
					// Unlike encryptAuthInfo, empty values are also passed to decrypt. On failure
					// the raw value is copied across unchanged.
					value = clientInfo.decrypt(value);
				} catch (Exception ex) {
					LOGGER.log(Level.SEVERE, "ConnectionUtil :: EXCEPTION DURING CONNECTION DECRYPTION :: {0} :: {1}", new Object[]{ex.getMessage(), ex});
				}
				authInfo.put(key, value);
			}
		}
	}

	/**
	 * Creates the system connection for the service if it does not exist and populates its auth info when missing.
	 */
    public static Long createIfNotExist(ConnectionInfo connectionInfo, boolean isSharedUserConnection) throws Exception {
    	// Every failure inside, whether from lookup, creation or population, is logged and
    	// rethrown as a plain Exception with a fixed message, so callers never see the original
    	// exception type.
    	try {
	    	JSONObject authInfo = null;
	        ZCIntegService zcIntegService = connectionInfo.getIntegService();
	        Long connectionId = null;
	        Connections.SystemService systemService = null;
	        ZCConnection systemConnection = null;
	        ZCConnector connector = connectionInfo.getConnector();
	        // With a service present, the existing system connection id is looked up by service,
	        // and the connector is replaced by the public connector of the service's default
	        // version. Without a service, the connector already set on connectionInfo is kept.
	        if (zcIntegService != null) {
	        	connectionId = new ZCUserConnections().fetchSystemConnectionByService(zcIntegService);
	            systemService = Connections.SystemService.fromServiceLinkName(zcIntegService.getServiceLinkName());
	            connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, zcIntegService.getDefaultVersionId());
	        }
	        
	        // systemService is dereferenced here, so the caller must supply an integ service whose
	        // link name maps to a SystemService. The platform gadgets service is matched by the
	        // connection's own link name. Every other service uses the id found by service and,
	        // when a connection is stored, takes that connection's connector.
	        if(Connections.SystemService.ZOHOPLATFORMGADGETS.getServiceLinkName().equals(systemService.getServiceLinkName())){
	        	systemConnection = isConnectionAvailable(connectionInfo.getLinkName()) ? ZCConnection.getInstance(connectionInfo.getLinkName()) : null;
	        } else {
				systemConnection = (connectionId != null) ? ZCConnection.getInstance(connectionId) : null;
				connector = systemConnection != null ? systemConnection.getConnector() : connector;
	        }
	        
	        // The connector chosen above is written back so the creation, scope and auth steps
	        // below all read the same one.
	        connectionInfo.setConnector(connector);
	        
	        // Ensures connectionInfo holds a non-null auth info object, which the steps below fill
	        // with creator, config and auth ids.
	        ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo() != null ? 
	        		connectionInfo.getConnectionAuthInfo() : new ConnectionAuthInfo();
        	connectionInfo.setConnectionAuthInfo(connectionAuthInfo);

	        // Read once and used twice: as the default environment of a new connection and as the
	        // key for finding its environment and auth ids.
	        Long currentEnvironmentId = EnvironmentUtil.getCurrentEnvironmentId(null);
	        
	        // Creation path: only fields the caller left null receive defaults, so caller-supplied
	        // link name, display name and audit users are kept.
	        if (systemConnection == null) {
	        	if(connectionInfo.getLinkName() == null) {
	        		connectionInfo.setLinkName(systemService.getConnectionLinkName());
		        }
	        	if (connectionInfo.getDisplayName() == null) {
	        		connectionInfo.setDisplayName(zcIntegService.getDisplayName());
	        	}
	        	// The logged-in user becomes the default creator, owner and modifier.
	        	Long createdBy = IEClientFactory.getInstance().getClientInfo().getLoginUserId();
		        if(connectionInfo.getCreatedBy() == null) {
		        	connectionInfo.setCreatedBy(createdBy);
		        }
		        if(connectionInfo.getOwner() == null) {
		        	connectionInfo.setOwner(createdBy);
		        }
		        if(connectionInfo.getModifiedBy() == null) {
		        	connectionInfo.setModifiedBy(createdBy);
		        }
		        // The type is forced to SYSTEM whatever the caller set.
		        connectionInfo.setConnectionType(ZCConnection.ConnectionType.SYSTEM);
            	if (connectionInfo.getEnvironmentId() == null){
            		connectionInfo.setEnvironmentId(currentEnvironmentId);
            	}
            	if (connectionAuthInfo.getCreatedBy() == null) {
            		connectionAuthInfo.setCreatedBy(createdBy);
            	}

	            // A scoped connector gets all of its permission scopes marked as connected. The
	            // cast expects a scoped connector's permissions to be a ScopeBasedPermission.
	            if (connector.getIsScoped()) {
	                ScopeBasedPermission scopPermission =  (ScopeBasedPermission) connector.getPermissions();
	                connectionInfo.setConnectedScopes(scopPermission.getScopes());
	            }
	            // A null id from the processor means creation failed. The method then returns null
	            // instead of throwing, and the auth step is skipped.
	            connectionId = ZCUserConnectionProcessor.getInstance().createConnection(connectionInfo);
	            if (connectionInfo.getConnectionId() == null) {
	                connectionInfo.setConnectionId(connectionId);
	            }
	            if (connectionId == null) {
	            	LOGGER.log(Level.SEVERE, "ConnectionUtil :: connection creation failed ");
	            	return null;
	            }
	            // Re-read from storage so that the auth details checked below belong to the
	            // connection just created.
	            systemConnection = ZCConnection.getInstance(connectionId);
	        }

	        if (systemConnection != null) {
	            authInfo = systemConnection.getAuthDetails();
	        }

	        // An existing, non-empty auth info ends the call early and nothing is populated.
	        if (authInfo != null && authInfo.length() > 0) {
	            return systemConnection.getConnectionId();
	        } else {
	        	//If auth info does not exist, populate it.
		        if(systemConnection != null && !systemConnection.isVisible() && AuthType.External.OAUTH_2.getValue() != connector.getAuthentication().getValue() && (isSharedUserConnection || IEClientFactory.getInstance().getClientServiceInfo().permitAuthKey(connectionInfo.getSharedBy()))) {
	        		// Population runs only for a hidden connection whose connector is not OAuth 2,
	        		// and only when the shared-user flag is set or the client's service info
	        		// permits an auth key for sharedBy.
	        		LOGGER.log(Level.SEVERE,"ConnectionUtil :: populating auth info ");
	        		// A getAuthKey failure is logged and ignored, so populateAuthInfo is still
	        		// attempted afterwards.
	        		try {
	        			AuthFactory.getInstance(connectionInfo).getAuthKey();
	        		} catch (Exception ex) {
	        			LOGGER.log(Level.SEVERE,"ConnectionUtil :: Error while populating auth info :: ", ex);
	        		}

	        		// The ids below are copied from the stored connection only where the caller
	        		// left them null, so the processor can address the right environment and
	        		// authorization rows.
	        		Long createdBy = IEClientFactory.getInstance().getClientInfo().getLoginUserId();
		        	if(connectionInfo.getConnectionId() == null) {
		        		connectionInfo.setConnectionId(systemConnection.getConnectionId());
		        	}
		        	if(connectionInfo.getEnvironmentId() == null) {
		        		connectionInfo.setEnvironmentId(currentEnvironmentId);
		        	}
		        	if(connectionInfo.getConnectionEnvironmentId() == null) {
		        		connectionInfo.setConnectionEnvironmentId(systemConnection.getConnectionEnvironmentId(currentEnvironmentId));
		        	}
		        	if(connectionAuthInfo.getConnectorConfigId() == null) {
		        		connectionAuthInfo.setConnectorConfigId(systemConnection.getConnectorConfigId());
		        	}
		        	// An auth id is only looked up once an environment id is known. It is resolved
		        	// for the current environment and the logged-in user.
		        	if(connectionInfo.getConnectionEnvironmentId() != null){
		        		//Setting AuthId for populating the auth info.
		        		if (connectionAuthInfo.getCreatedBy() == null) {
		            		connectionAuthInfo.setCreatedBy(createdBy);
		            	}
		        		if (connectionAuthInfo.getAuthId() == null) {
		        			Long authId = systemConnection.getConnectionEnvironmentAuthId(currentEnvironmentId, createdBy);
		        			connectionAuthInfo.setAuthId(authId);
		        		}
		        	}
		        			
		        	// If population reports false, the auth key obtained above is revoked through
		        	// the same AuthFactory.
		        	boolean authPopulated = ZCUserConnectionProcessor.getInstance().populateAuthInfo(connectionInfo);
		        	if(!authPopulated){
		        		AuthFactory.getInstance(connectionInfo).revokeAuthKey();
		        	}
	        	}
	        }

        	// The stored connection's id is returned whether or not auth population succeeded.
        	return systemConnection.getConnectionId();
    	} catch(Exception ex) {
    		LOGGER.log(Level.SEVERE, "Error", ex);
    		throw new Exception("api functions can be created only by application owner");
        }
    }
    
    /**
     * Creates the system connection for the service if it does not exist.
     */
    public static Long createIfNotExist(ConnectionInfo connectionInfo) throws Exception {
    	
    	// Passes false for isSharedUserConnection, so auth population here depends only on
    	// permitAuthKey for the sharedBy value.
    	return createIfNotExist(connectionInfo, false);
    }
    
    /**
     * Revoke the IAM Refresh Token
     */
    public static boolean revokeIAMRefreshToken(String refreshToken) {
       
        // Sends the token as the token form parameter. The method returns true only for HTTP 200
        // with a JSON body whose status equals success, ignoring case; every other outcome is
        // logged and returns false.
        String url = IAMProxy.getIAMServerURL() + "/oauth/v2/token/revoke";
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("token", refreshToken);
        HttpClientFactory requestObj = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.POST, paramMap);
        HttpClientResponse response = null;
        String responseString = "";
        // If execute throws, responseString is still empty when the catch block logs it.
        try {
            response = requestObj.execute();
            if (HttpURLConnection.HTTP_OK == response.getStatusCode()) {
            	responseString = response.getResponse();
                if (StringUtils.isNotEmpty(responseString)) {
                	JSONObject responseObj = new JSONObject(responseString);
                	// has is checked before optString, so a body without a status field is logged
                	// as an error response.
                	if(responseObj.has("status") && responseObj.optString("status").equalsIgnoreCase("success")) {
                		return true;
                	} else {
                		LOGGER.log(Level.SEVERE, "#ConnectionUtil :: Error response for revoking refreshToken :: {0}", responseString);
                	}
                } else {
                	LOGGER.log(Level.SEVERE, "#ConnectionUtil :: Empty response in revoking refreshToken");
                }
            } else {
            	LOGGER.log(Level.SEVERE, "#ConnectionUtil :: StatusCodeError in revoking refreshToken :: {0}", response.getStatusCode());
            }
        } catch (HttpClientException e) {
        	LOGGER.log(Level.SEVERE, "#ConnectionUtil :: HttpClientError while revoking refreshToken :: responseString :: {0} exception :: {1}", new Object[]{responseString, e});
        } catch (JSONException e) {
        	LOGGER.log(Level.SEVERE, "#ConnectionUtil :: JSONError while revoking refreshToken :: responseString :: {0} exception :: {1}", new Object[]{responseString, e});
		} finally {
            // Runs on every path, including the early true return. response is still null here
            // when execute threw.
            HttpClientFactory.closeResource(response);
        }
		return false;
    }
    
    /**
     * Revoke the IAM Token
     */
    public static boolean revokeIAMToken(String token) {
       
        // Follows the same flow as revokeIAMRefreshToken, but sends the AUTHTOKEN parameter and
        // treats a RESULT field equal to TRUE, ignoring case, as success.
        String url = IAMProxy.getIAMServerURL() + "/apiauthtoken/delete";
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("AUTHTOKEN", token);
        HttpClientFactory requestObj = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.POST, paramMap);
        HttpClientResponse response = null;
        String responseString = "";
        try {
            response = requestObj.execute();
            if (HttpURLConnection.HTTP_OK == response.getStatusCode()) {
            	responseString = response.getResponse();
                if (StringUtils.isNotEmpty(responseString)) {
                	JSONObject responseObj = new JSONObject(responseString);
                	if(responseObj.has("RESULT") && responseObj.optString("RESULT").equalsIgnoreCase("TRUE")) {
                		return true;
                	} else {
                		LOGGER.log(Level.SEVERE, "#ConnectionUtil :: Error response for revoking token :: {0}", responseString);
                	}
                } else {
                	LOGGER.log(Level.SEVERE, "#ConnectionUtil :: Empty response in revoking token");
                }
            } else {
            	LOGGER.log(Level.SEVERE, "#ConnectionUtil :: StatusCodeError in revoking token :: {0}", response.getStatusCode());
            }
        } catch (HttpClientException e) {
        	LOGGER.log(Level.SEVERE, "#ConnectionUtil :: HttpClientError while revoking token :: responseString :: {0} exception :: {1}", new Object[]{responseString, e});
        } catch (JSONException e) {
        	LOGGER.log(Level.SEVERE, "#ConnectionUtil :: JSONError while revoking token :: responseString :: {0} exception :: {1}", new Object[]{responseString, e});
		} finally {
            HttpClientFactory.closeResource(response);
        }
		return false;
    }
    
    /**
     * Revoke the oauth 2.0 refresh token
     */
    public static boolean revokeOAuthToken(String refreshToken, Long versionId) {
    	
        // The revoke URL comes from the accessMeta.revokeTokenUrl entry in the auth meta of the
        // public connector for versionId.
        HttpClientResponse response = null;
        String responseString = "";
        try {
	        JSONObject authMeta = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, versionId).getAuthMeta();
	        // If accessMeta is absent, optString is called on null and throws. The broad catch
	        // below turns that into a false result, like any other failure.
	        JSONObject accessMeta = authMeta.optJSONObject("accessMeta");
	        String revokeTokenUrl = accessMeta.optString("revokeTokenUrl");
			Map<String, String> requestParameters = new HashMap<String, String>();
			requestParameters.put("token", refreshToken);
			HttpClientFactory requestObj = HttpClientFactory.getInstance(revokeTokenUrl, HttpClientFactory.HttpMethod.POST, requestParameters);
            response = requestObj.execute();
            // The body is kept only so it can appear in the error log. Success depends solely on
            // an HTTP 200 status; the body is never parsed.
            responseString = response.getResponse();
            return HttpURLConnection.HTTP_OK == response.getStatusCode();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "#ConnectionUtil :: Error while revoking OAuthToken :: responseString :: {0} exception :: {1}", new Object[]{responseString, e});
		} finally {
            HttpClientFactory.closeResource(response);
        }

		return false;
    }

    /**
     * Returns the link name of the first enabled payment workflow gateway.
     */
    public static String getActivePaymentGateway() throws Exception {
    	// Returns the first enabled entry in the order fetchByContext gives, or null when the list
    	// is empty or none is enabled.
    	List<ConnectionBasicInfo> connectionList = ZCConnections.getInstance().fetchByContext(IntegrationContext.TaskService.PAYMENT_WORKFLOW);
    	for (ConnectionBasicInfo connectionBasicInfo : connectionList) {
    		if (connectionBasicInfo.isEnabled()) {
    			return connectionBasicInfo.getLinkName();
    		}
    	}
    	return null;
    }
    
   /**
    * Returns the first enabled payment workflow gateway.
    */
    public static ConnectionBasicInfo getActivePaymentGatewayInfo() throws Exception {
    	// Uses the same selection as getActivePaymentGateway but returns the whole info object
    	// instead of its link name.
    	List<ConnectionBasicInfo> connectionList = ZCConnections.getInstance().fetchByContext(IntegrationContext.TaskService.PAYMENT_WORKFLOW);
    	for (ConnectionBasicInfo connectionBasicInfo : connectionList) {
    		if (connectionBasicInfo.isEnabled()) {
    			return connectionBasicInfo;
    		}
    	}
    	return null;
    }
    
    /**
     * Builds a brace-wrapped, comma-separated list of quoted permission values. For example, scope
     * values a.read and b.all give {"a.read","b.all"}. Values are inserted without escaping.
     */
    public static String getConnectionPermission (String connectionLinkName) throws Exception {
    	
    	ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
    	JSONArray connectedPermissions = connection.getConnectedPermissions(false);
    	// With no connected permissions, the method returns null before the permission type is
    	// read.
    	if(connectedPermissions == null || connectedPermissions.length() == 0) {
    		return null;
    	}
    	List<String> permissionList = new ArrayList<>();
    	ZCIntegServicePermission permission = connection.getConnector().getPermissionInstance();
    	switch (permission.getPermissionType()) {
		// Action permissions contribute each entry's linkName and scope permissions each entry's
		// value; a missing key adds an empty string through optString.
		case ACTIONS:
			
			connectedPermissions.forEach(actionInfo -> {
				permissionList.add(((JSONObject)actionInfo).optString("linkName"));
			});
			
			break;
		case SCOPES:
			connectedPermissions.forEach(scopeInfo -> {
				permissionList.add(((JSONObject)scopeInfo).optString("value"));
			});
			
			break;
		// Module-operation permissions produce null, the same result as having no permissions.
		case MODULE_OPERATIONS:
			return null;
		default:
			break;
		}
		
		StringBuffer scopesString = new StringBuffer();
		scopesString.append("{");
		for (String permissionValue : permissionList) {
			scopesString.append("\"");
			scopesString.append(permissionValue);
			scopesString.append("\"");
			scopesString.append(",");
		}
		// Cuts from the last comma to the end to drop the trailing separator. For example, {"x",
		// becomes {"x" before the closing brace is appended.
		scopesString.delete(scopesString.lastIndexOf(","), scopesString.length()).toString();
		scopesString.append("}");
		return scopesString.toString();
    }

    /**
     * Method to return whether the current connection has access to execute an API method in a particular environment
     */
    public static boolean isEnvBasedConnectionAllowed(ConnectionBasicInfo connectionBasicInfo, IntegrationContext.ContextVariant method) {
    	// Returns false only when the connection's environment type is ALL and the context is an
    	// integration field, an integration form or a datasource. A null info, environment type or
    	// method gives true.
    	if (connectionBasicInfo != null && connectionBasicInfo.getEnvironmentType() != null && method != null && connectionBasicInfo.getEnvironmentType().getValue() == ZCConnection.ZCEnvironmentType.ALL.getValue()) {
    		int contextId = method.getContextId();
    		if (contextId == IntegrationContext.AppService.INTEGRATION_FIELD.getContextId() || contextId == IntegrationContext.AppService.INTEGRATION_FORM.getContextId() || contextId == IntegrationContext.AppService.DATASOURCE.getContextId()) {
    			return false;
    		}
    	}

    	return true;
    }
    
    /**
     * Returns an authparam array built from the connector's display params, plus the payment
     * encryption map.
     */
    public static JSONObject getPaymentConnectorAuthParams(ZCConnector connector) throws Exception {
    	JSONArray authparams = new JSONArray();
    	JSONObject paymentInfo = new JSONObject();
    	PaymentMetaInfo paymentMetaInfo = Util.getPaymentMetaInstance();

    	JSONObject authInfo = null;
    	ZCConnection checkoutConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT);
    	if (checkoutConnection != null) {
    		authInfo = checkoutConnection.getAuthDetails();
    	}
    	// isOAuth also needs stored auth, so an OAuth connector with no checkout auth still lists
    	// every param.
    	boolean isAuthAvailable = authInfo != null && authInfo.length() > 0;
    	boolean isOAuth = isAuthAvailable && AuthType.External.OAUTH_2.getValue() == connector.getAuthentication().getValue();
    	List<ServiceAuthParam> displayParams = connector.getDisplayParams();
    	
    	// Exactly one gateway, matched by the display name literal here, gets country options from
    	// the payment meta instead of its picklist.
    	boolean isPaypal = "PayPal".equals(connector.getDisplayName());

    	// Traced with stored checkout auth and a non-OAuth connector: a Country param is skipped,
    	// a primary param is skipped, and a non-primary API key param is kept and serialised.
    	for (ServiceAuthParam displayParam: displayParams) {
    		boolean isConfigParam = displayParam.isPrimary(); 
    		boolean isCountryField = "Country".equals(displayParam.getDisplayName());
    		boolean isCurrencyField = "Currency".equals(displayParam.getDisplayName());
    		// With stored checkout auth, an OAuth connector yields an empty array. Any other
    		// connector drops its primary, Country and Currency params, which leaves only the
    		// fields still to be filled in.
    		if (isOAuth || (isAuthAvailable && (isCountryField || isCurrencyField || isConfigParam))){
    			continue;
    		}
    		JSONObject authparam = new JSONObject();
    		authparam.put("display_name", displayParam.getDisplayName());
    		authparam.put("link_name", displayParam.getLinkName());
    		authparam.put("api_link_name", displayParam.getApiLinkName());
    		authparam.put("value", displayParam.getValue());
    		authparam.put("param_type", displayParam.getParamType());
    		authparam.put("is_mandatory", displayParam.isMandatory());
    		authparam.put("is_visible", displayParam.isVisible());
    		authparam.put("is_primary", displayParam.isPrimary());
    		authparam.put("data_type", displayParam.getDataType() != null ? Integer.valueOf(displayParam.getDataType().getValue()) : null);
    		authparam.put("help_text", displayParam.getHelpText());
			if (isCountryField && isPaypal) {
				authparam.put("option", Util.getPaymentMetaInstance().getCountries());
			} else {
				authparam.put("option", displayParam.getPicklist());
			}
    		authparams.put(authparam);
    	}
		paymentInfo.put("authparam" , authparams);
    	paymentInfo.put("encryption_map", paymentMetaInfo.getEncryptionMap());
    	return paymentInfo;
    }
    
    /**
     * Applies the same filtering as getPaymentConnectorAuthParams, but edits the connector's JSON
     * display params in place. isApiResponse selects snake_case or camelCase keys for reading the
     * entries.
     */
    public static JSONObject getPaymentAuthParamsForApi(ZCConnector connector, boolean isApiResponse) throws Exception {
    	JSONObject paymentInfo = new JSONObject();
    	PaymentMetaInfo paymentMetaInfo = Util.getPaymentMetaInstance();

    	JSONObject authInfo = null;
    	ZCConnection checkoutConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT);
    	if (checkoutConnection != null) {
    		authInfo = checkoutConnection.getAuthDetails();
    	}
    	boolean isAuthAvailable = authInfo != null && authInfo.length() > 0;
    	boolean isOAuth = isAuthAvailable && AuthType.External.OAUTH_2.getValue() == connector.getAuthentication().getValue();
    	JSONArray displayParams = connector.getDisplayParamsJson(isApiResponse);
    	
    	boolean isPaypal = "PayPal".equals(connector.getDisplayName());
    	int i = 0;
    	String displayNameKey = isApiResponse ? "display_name" : "displayName";
    	String isPrimary = isApiResponse ? "is_primary" : "isPrimary";
    	// The index only advances when an entry is kept, because remove shifts later entries down.
    	// For example, with stored auth and [A primary, B], i stays 0 as A is removed, B then sits
    	// at 0 and is kept, and i becomes 1.
    	while (i < displayParams.length()) {
    		JSONObject displayParamObj = displayParams.getJSONObject(i);
    		// getBoolean throws JSONException if an entry lacks the primary flag under the
    		// selected key name.
    		boolean isConfigParam = displayParamObj.getBoolean(isPrimary); 
    		boolean isCountryField = "Country".equals(displayParamObj.get(displayNameKey));
    		boolean isCurrencyField = "Currency".equals(displayParamObj.get(displayNameKey));
    		if (isOAuth || (isAuthAvailable && (isCountryField || isCurrencyField || isConfigParam))){
    			displayParams.remove(i);
    		} else {
				if (isCountryField && isPaypal) {
					// The country list replaces the picklist only for the gateway matched above.
					displayParamObj.put("picklist", Util.getPaymentMetaInstance().getCountries());
				}
    			i++;
    		}
    	}
    	// The output keys are camelCase whatever isApiResponse is; only the entries inside follow
    	// that flag.
    	paymentInfo.put("authorizationBlock" , displayParams);
    	paymentInfo.put("paymentEncryptionMap", paymentMetaInfo.getEncryptionMap());
    	return paymentInfo;
    }
    
    public static JSONObject getPaymentAuthParams(ZCConnector connector) throws Exception {
    	// Uses camelCase entry keys, as for non-API callers.
    	return getPaymentAuthParamsForApi(connector, false);
	}
    
    /**
     * Returns true when no other authorization row of this user carries the name, excluding authId
     * itself, so re-saving an authorization under its current name is allowed.
     */
    public static boolean isAuthNameAllowed(Long userId, String authName, Long authId) throws DataAccessException {
    	SelectQuery connectionAuthQry = new SelectQueryImpl(new Table("Connection_Authorization"));
    	connectionAuthQry.addSelectColumn(new Column("Connection_Authorization", "AUTHORIZATION_ID"));
    	Criteria connectionAuthCri = ZCCriteria.get(new Column("Connection_Authorization", "AUTH_NAME"), authName, QueryConstants.EQUAL);
    	connectionAuthCri = connectionAuthCri.and(ZCCriteria.get(new Column("Connection_Authorization", "USER_ID"), userId, QueryConstants.EQUAL));
    	connectionAuthCri = connectionAuthCri.and(ZCCriteria.get(new Column("Connection_Authorization", "AUTHORIZATION_ID"), authId, QueryConstants.NOT_EQUAL));
    	connectionAuthQry.setCriteria(connectionAuthCri);
    	// containsTable is false when the query matched no rows, which makes the name free.
    	return !DataAccess.get(connectionAuthQry).containsTable("Connection_Authorization");
    }

    /**
     * Has no self-exclusion, so any existing row with the same name and user blocks the name. This
     * suits authorizations that do not exist yet.
     */
    public static boolean isAuthNameAllowed(Long userId, String authName) throws DataAccessException {
    	
    	SelectQuery connectionAuthQry = new SelectQueryImpl(new Table("Connection_Authorization"));
    	connectionAuthQry.addSelectColumn(new Column("Connection_Authorization", "AUTHORIZATION_ID"));
    	Criteria connectionAuthCri = ZCCriteria.get(new Column("Connection_Authorization", "AUTH_NAME"), authName, QueryConstants.EQUAL);
    	connectionAuthCri = connectionAuthCri.and(ZCCriteria.get(new Column("Connection_Authorization", "USER_ID"), userId, QueryConstants.EQUAL));
    	connectionAuthQry.setCriteria(connectionAuthCri);
    	return !DataAccess.get(connectionAuthQry).containsTable("Connection_Authorization");
    }
    
    /**
     * Returns true at once when the MDM system connection already has auth info. Otherwise it
     * builds a ConnectionInfo carrying zaaid as ORGANIZATION_ID and hands it to createIfNotExist.
     */
    public static boolean populateZaaidForMDM(String sharedByStr, Long zaaid, JSONObject configParams) throws Exception {

    	try {
    		ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOMDM);
    		if (systemConnection != null) {
    			JSONObject authInfo = systemConnection.getAuthDetails();
    			if (authInfo != null && authInfo.length() > 0) {
    				return true;
    			}
    		}
    		Long createdBy = IEClientFactory.getInstance().getClientInfo().getLoginUserId();

    		// A non-null configParams from the caller is modified in place by the put below.
    		if(configParams == null){
    			configParams = new JSONObject();
    		}
    		if(zaaid != null){
    			configParams.put(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey(), zaaid);
    		}

    		ConnectionInfo connectionInfo = new ConnectionInfo();
    		connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, Connections.SystemService.ZOHOMDM.getServiceLinkName()));
    		connectionInfo.setDisplayName("ZohoMDM");
    		connectionInfo.setLinkName(Connections.SystemService.ZOHOMDM.getConnectionLinkName());
    		connectionInfo.setConfigParams(configParams);
    		connectionInfo.setCreatedBy(createdBy);
    		connectionInfo.setModifiedBy(createdBy);
    		connectionInfo.setSharedBy(sharedByStr);
    		// sharedBy is passed through so that createIfNotExist can check permitAuthKey before
    		// populating auth.
    		Long connectionId = ConnectionUtil.createIfNotExist(connectionInfo);
    		// True only means an id came back. Inside createIfNotExist, auth population can still
    		// fail without changing that id.
    		return connectionId != null;
    	} catch (Exception ex) {
    		// Any exception, including the one createIfNotExist rethrows, is logged and ends in
    		// false.
    		LOGGER.log(Level.SEVERE, "POPULATE  EXCEPTION FOR ZOHOMDM ", ex);
    	}
    	return false;
    }
    
	/**
	 * Does not create anything: the MDM system connection must already exist. The method fills the
	 * connection, environment, config and auth ids for the current environment and the logged-in
	 * user, then asks the processor to populate auth. Any exception gives false.
	 */
	public static boolean populateOrgAuthtokenForMDM(String sharedByStr, Long zaaid) throws Exception {

		try {
			JSONObject configParams = new JSONObject();
			configParams.put(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey(), zaaid);
			ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOMDM);
			Long currentEnvironmentId = EnvironmentUtil.getCurrentEnvironmentId(null);
			Long createdBy = IEClientFactory.getInstance().getClientInfo().getLoginUserId();
			// The auth id is resolved for the current environment and the logged-in user before
			// the info is built, so it matches the creator set on the auth info.
			Long authId = systemConnection.getConnectionEnvironmentAuthId(currentEnvironmentId, createdBy);
			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, Connections.SystemService.ZOHOMDM.getServiceLinkName()));
			connectionInfo.setConfigParams(configParams);
			connectionInfo.setConnectionId(systemConnection.getConnectionId());
			connectionInfo.setSharedBy(sharedByStr);
			connectionInfo.setEnvironmentId(currentEnvironmentId);
			connectionInfo.setOwner(createdBy);
			ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
			connectionAuthInfo.setCreatedBy(createdBy);
			connectionAuthInfo.setConnectorConfigId(systemConnection.getConnectorConfigId());
			connectionAuthInfo.setAuthId(authId);
			connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
			return ZCUserConnectionProcessor.getInstance().populateAuthInfo(connectionInfo);
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "POPULATE  EXCEPTION FOR ZOHOMDM ", ex);
		}
		return false;
	}

    /**
     * Disables every payment gateway connection other than the given one.
     */
    public static void disableOtherPaymentGateways(Long connectionId) {
		// Platform clients read payment-category connections in the bookings context, and all
		// others read the payment workflow context.
		try {
	        List<ConnectionBasicInfo> connectedGateways;
			if (IEClientFactory.getInstance().getClientServiceInfo().isPlatform()) {
				connectedGateways = ZCConnections.getInstance().fetchByCategoryPerContext(IntegrationContext.TaskService.BOOKINGS, ZCIntegService.ServiceCategory.PAYMENT);
			}
			else {
				connectedGateways = ZCConnections.getInstance().fetchByContext(IntegrationContext.TaskService.PAYMENT_WORKFLOW);
			}
			List<Long> otherPmtGateways = new ArrayList<>();
			for (ConnectionBasicInfo connectionBasicInfo : connectedGateways) {
				// Long.equals compares values. A null connectionId matches nothing, so every
				// fetched gateway is added to the list.
				if (!connectionBasicInfo.getConnectionId().equals(connectionId)) {
					otherPmtGateways.add(connectionBasicInfo.getConnectionId());
				}
			}
			// The query and update are skipped when there is nothing to disable.
			if (!otherPmtGateways.isEmpty()) {
				Persistence pers = Util.getUserMetaInstance().getPersistence();
				SelectQuery query = new SelectQueryImpl(new Table("Connection_Details"));
				query.addSelectColumn(new Column("Connection_Details", "CONNECTION_ID"));
				query.setCriteria(ZCCriteria.get(new Column("Connection_Details", "CONNECTION_ID"), otherPmtGateways.toArray(), QueryConstants.IN));
				DataObject dob = pers.get(query);

				Iterator<Row> connectionRows = dob.getRows("Connection_Details");
				while (connectionRows.hasNext()) {
					Row connRow = connectionRows.next();
					// Each matched row gets the DISABLED status value and is marked as updated in
					// the DataObject.
					connRow.set("STATUS", ZCConnection.ConnectionStatus.DISABLED.getValue());
					dob.updateRow(connRow);
				}
				// All changed rows are saved in one update call through the user meta persistence,
				// not through DataAccess.
				pers.update(dob);
			}
		}	catch (Exception ex) {
			// Errors are logged and not rethrown, so callers cannot tell whether any gateway was
			// disabled.
			LOGGER.log(Level.SEVERE, "ERROR IN DISBABLING PAYMENT GATEWAY" + ex.getMessage(), ex);
		}
    }

	/**
	 * A null or zero id returns null without running a query.
	 */
	public static String getConnectionNameForAuthId(Long authId) throws DataAccessException {
		if (authId == null || authId == 0) {
			return null;
		}
		SelectQuery selQuery = new SelectQueryImpl(Table.getTable("Connection_Environment_Authorization"));
		selQuery.addSelectColumn(Column.getColumn("Connection_Environment_Authorization", "CONNECTION_ENVIRONMENT_ID"));
		selQuery.addSelectColumn(Column.getColumn("Connection_Environment", "CONNECTION_ENVIRONMENT_ID"));
		selQuery.addSelectColumn(Column.getColumn("Connection_Details", "CONNECTION_ID"));
		selQuery.addSelectColumn(Column.getColumn("Connection_Details", "CONNECTION_NAME"));

		// Left joins run from environment authorization to environment to connection details. The
		// containsTable check below covers an authorization with no details row, and an id with no
		// match also returns null.
		selQuery.addJoin(Connection_Environment_Authorization.getReversedConnectionEnvironmentIdJoin(Join.LEFT_JOIN));
		selQuery.addJoin(Connection_Environment.getReversedConnectionIdJoin(Join.LEFT_JOIN));
		selQuery.setCriteria(ZCCriteria.get(Column.getColumn("Connection_Environment_Authorization", "AUTHORIZATION_ID"), authId, QueryConstants.EQUAL));
		DataObject dObj = DataAccess.get(selQuery);
		if(dObj.containsTable("Connection_Details")){
			// If several rows match, the name is taken from the first one.
			return (String) dObj.getFirstRow("Connection_Details").get("CONNECTION_NAME");
		}
		return null;
	}

	public static boolean updateAuthNameForAuthId(Long authId, String authName) throws DataAccessException {
		if (authId == null || authId == 0) {
			return false;
		}
		// Returns true when the update changed at least one row; an id with no row gives false.
		UpdateQuery updateQuery = new UpdateQueryImpl("Connection_Authorization");
		updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Connection_Authorization", "AUTHORIZATION_ID"), authId, QueryConstants.EQUAL));
		updateQuery.setUpdateColumn("AUTH_NAME", authName);
		return Util.getUserMetaInstance().getPersistence().update(updateQuery) != 0;
	}
	
	/**
	 * Returns the environment's CONFIGURATION_PARAMS parsed as JSON, or an empty object when no
	 * environment matches the authorization or the column is null.
	 */
	public static JSONObject getConfigParam(Long authorizationId) throws DataAccessException {
		JSONObject configParam = new JSONObject();
		SelectQuery connectionEnvironmentQry = new SelectQueryImpl(Table.getTable("Connection_Environment"));
		connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment", "CONNECTION_ENVIRONMENT_ID"));
		connectionEnvironmentQry.addSelectColumn(new Column("Connection_Environment", "CONFIGURATION_PARAMS"));

		Join connectionEnvironmentAuthJoin = new Join(new Table("Connection_Environment"), new Table("Connection_Environment_Authorization"), new String[]{"CONNECTION_ENVIRONMENT_ID"}, new String[]{"CONNECTION_ENVIRONMENT_ID"}, Join.LEFT_JOIN);
		connectionEnvironmentQry.addJoin(connectionEnvironmentAuthJoin);
		Criteria connectionEnvironmentAuthCri = ZCCriteria.get(Column.getColumn("Connection_Environment_Authorization", "AUTHORIZATION_ID"), authorizationId, QueryConstants.EQUAL);
		connectionEnvironmentQry.setCriteria(connectionEnvironmentAuthCri);
		// getRow returns the first Connection_Environment row, so only one environment's params
		// are read.
		Row connectionEnvironmentRow = DataAccess.get(connectionEnvironmentQry).getRow("Connection_Environment");

		if (connectionEnvironmentRow != null && connectionEnvironmentRow.get("CONFIGURATION_PARAMS") != null) {
			configParam = new JSONObject((String) connectionEnvironmentRow.get("CONFIGURATION_PARAMS"));
		}
		return configParam;
	}
	
	/**
	 * True only when the checkout system connection exists and its config params are non-empty; an
	 * empty object counts as no org.
	 */
	public static boolean hasCheckoutOrg() throws Exception {
		ZCConnection checkoutConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT);
		if (checkoutConnection != null) {
			if (checkoutConnection.getConfigParams() != null && checkoutConnection.getConfigParams().length() > 0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Only the integ service is set, so createIfNotExist fills the link name, display name and
	 * audit users from defaults, then the connection is re-read by the id it returns.
	 */
	public static ZCConnection createIfNotExist(Connections.SystemService systemService) throws Exception {
		ConnectionInfo connectionInfo = new ConnectionInfo();
		connectionInfo.setIntegService(ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, systemService.getServiceLinkName()));
		Long connectionId = ConnectionUtil.createIfNotExist(connectionInfo);
		return ZCConnection.getInstance(connectionId);
	}


	/**
	 * Uses the same rule as hasCheckoutOrg, applied to the cloud system connection.
	 */
	public static boolean hasZohoCloudOrg() throws Exception {
		ZCConnection cloudConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCLOUD);
		if (cloudConnection != null) {
			if (cloudConnection.getConfigParams() != null && cloudConnection.getConfigParams().length() > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Counts the connections in user meta that are both USER type and ENABLED, so system and
	 * disabled connections are not counted.
	 */
	public static long getCurrentCount() throws Exception {
		long totalCount = 0l;
		IEClientUserMetaInfo mmbImpl = Util.getUserMetaInstance();
		Iterator<UserConnectionMetaImpl> userConnectionsItr = mmbImpl.getAllConnections();
		while (userConnectionsItr.hasNext()) {
			UserConnectionMetaImpl userConnectionMetaImpl = userConnectionsItr.next();
			Connection_Details connectionDetailsEntity = userConnectionMetaImpl.getConnectionDetailsEntity();
			// The condition is negated: any entry that is not both a user connection and enabled
			// is skipped before the increment.
			if (!(ZCConnection.ConnectionType.USER.getValue() == connectionDetailsEntity.getType().intValue() && connectionDetailsEntity.getStatus().intValue()
				== ZCConnection.ConnectionStatus.ENABLED.getValue().intValue()))
				continue;
			totalCount++;
		}
		return totalCount;
	}

	/**
	 * C6 accounts list only the names for the given app, and a null appId gives an empty array.
	 * All other accounts list every connection name, whatever appId is.
	 */
	public static JSONArray getConnectionsForDeluge(Long appId) throws Exception {
		ZCConnections connections = null;
		if (IEClientFactory.getInstance().getClientAccountsInfo().isC6Account()) {
			JSONArray result = new JSONArray();
			if(appId != null) {
				connections = ZCConnections.getInstance(appId);
				result = connections.fetchConnectionNames();
			}
			return result;
		}
		connections = ZCConnections.getInstance();
		return connections.fetchConnectionNames();
		
	}
}
