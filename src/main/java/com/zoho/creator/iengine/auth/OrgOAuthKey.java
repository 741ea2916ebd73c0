/*
 * Supplies an access token for a connection whose connector uses organisation-level OAuth, and
 * caches that token and its refresh token in the connection's JSON auth data. getAuthKey reuses
 * the stored access token until isExpired reports that its lifetime has passed, and then trades
 * the stored refresh token for a new access token. When nothing is stored yet, it first obtains a
 * refresh token for the current user's organisation. Each outcome is written back to the same
 * ConnectionInfo, both as connection details and as a ConnectionAuthInfo, and isExpired and
 * revokeAuthKey read it from there later.
 */
package com.zoho.creator.iengine.auth;

import com.zoho.creator.iengine.client.IEClientAccountsInfo;
import com.zoho.creator.iengine.client.IEClientServiceInterface;
import com.zoho.creator.iengine.client.IEClientUserInfo;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.permission.ZCIntegServicePermission;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

class OrgOAuthKey implements AuthMode {
	
	private static final Logger LOGGER = Logger.getLogger(OrgOAuthKey.class.getName());

	private ZCConnector connector = null;
	private ConnectionInfo connectionInfo = null;
	/**
	 * Field initializers run in declaration order, so clientService must stay above the two fields
	 * that are read from it.
	 */
	private IEClientServiceInterface clientService = IEClientFactory.getInstance();
	private IEClientUserInfo userInfo = clientService.getClientUserInfo();
	private IEClientAccountsInfo clientAccountInfo = clientService.getClientAccountsInfo();

	public OrgOAuthKey(ConnectionInfo connectionInfo){
		this.connectionInfo = connectionInfo; 
		this.connector = connectionInfo.getConnector();
	}
	
	/**
	 * Default token lifetime when neither the auth data nor the connection supplies one: 59 × 60 ×
	 * 1000 = 3,540,000 ms, which is 59 minutes.
	 */
	private Long getExpiryTime()throws Exception{
		return new Long(59 * 60 * 1000);
	}	
	
	@Override
	public String getAuthKey() throws Exception {
		String authKey = "";
		if (connector != null) {
			ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo() != null ? connectionInfo.getConnectionAuthInfo() : new ConnectionAuthInfo();
			// Auth data comes from the ConnectionAuthInfo when it holds a non-empty object,
			// otherwise from the connection details; an empty object counts as having no auth.
			JSONObject authInfo = (connectionAuthInfo.getAuthInfo() != null && connectionAuthInfo.getAuthInfo().length() > 0) ? 
									connectionAuthInfo.getAuthInfo() : connectionInfo.getConnectionDetails();
			boolean isAuthAvailable = authInfo != null && authInfo.length() > 0;
			// isExpired is consulted only when auth data exists; with nothing stored, a new
			// refresh token is requested instead.
			if(!isAuthAvailable || isExpired()) {
				Long currentTime = System.currentTimeMillis();
		        ZCIntegServicePermission serviceVersionPermission = connector.getPermissions();
		        List<ServiceScopeInfo> serviceScopeList = null;
		        if(serviceVersionPermission != null) {
		        	serviceScopeList = serviceVersionPermission.getScopes();
		        }
		        // Without a scope list nothing is requested, authKey stays empty, and the stored
		        // auth data is written back unchanged below.
		        if(serviceScopeList != null) {
		        	String clientID = null;
					Long organization_id = null;
					String apiLinkName = connector.getApiLinkName();
					JSONObject serviceMeta = connector.getAuthMeta();
					String refreshToken = "";
					String[] scopes = new String[serviceScopeList.size()];
					int i = 0;
					for(ServiceScopeInfo scopeInfo : serviceScopeList) {
						scopes[i++] = scopeInfo.getValue();
					}
					if(serviceMeta != null && serviceMeta.has("authenticationMeta")) {
						JSONObject authMeta  = serviceMeta.optJSONObject("authenticationMeta");
						if(authMeta.has("clientId")) {
							clientID = authMeta.optString("clientId");
						}
					}
					JSONObject configParams = connectionInfo.getConfigParams();
					if(configParams != null && (configParams.has(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey()) || configParams.has(ConnectionConstants.ConfigParam.ORG_ID.getKey()))) {
						// ORGANIZATION_ID wins when present, otherwise the value of ORG_ID is
						// used; for example, a config holding only ORG_ID = 42 gives 42.
						organization_id = configParams.optLong(ConnectionConstants.ConfigParam.ORGANIZATION_ID.getKey(),configParams.optLong(ConnectionConstants.ConfigParam.ORG_ID.getKey()));
					}
					if (isAuthAvailable) {
						if(organization_id == null) {
							LOGGER.log(Level.SEVERE, "OrgOAuthKey :: Mandatory Params empty for Service :: {0}", connector.getDisplayName());
						}
						// tempRefreshToken is preferred over refreshToken, the same order that
						// revokeAuthKey uses.
						if(authInfo.has("tempRefreshToken")) {
							refreshToken = authInfo.optString("tempRefreshToken");
						}
						else {
							LOGGER.log(Level.SEVERE, "AuthMode :: OrgOAuthKey :: RefreshToken Not Encrypted");
							refreshToken = authInfo.optString("refreshToken");
						}
					} else {
						authInfo = new JSONObject();
						Long loginUserZUID = userInfo.getCurrentUserZUID();
						LOGGER.log(Level.SEVERE,  "OrgOAuthKey :: loginUserZUID :: {0}", loginUserZUID);
						// A refresh token is generated only when both the current user and an
						// organisation id are known; otherwise refreshToken stays empty and no
						// access token is requested below.
						if(loginUserZUID != null && organization_id != null) {
							refreshToken = clientAccountInfo.generateOrgOAuthRefreshToken(clientID, organization_id, scopes, apiLinkName);
							authInfo.put("refreshToken", refreshToken);
							authInfo.put("adminUserZUID",loginUserZUID);
							authInfo.put("ticketType", AuthType.Internal.ORG_OAUTH.getValue());
							LOGGER.log(Level.SEVERE, "OrgOAuthKey :: RefreshToken Populated");
						}
						else {
							LOGGER.log(Level.SEVERE,  "OrgOAuthKey :: organization_id :: {0}", organization_id);
						}
					}
					if(refreshToken != null && !refreshToken.equals("")) {
						try {
							authKey = clientAccountInfo.generateOrgOAuthAccessToken(clientID, organization_id, refreshToken, apiLinkName);
					    } catch (Exception ex) {
					    	// A refresh token generated just above exists only in this authInfo,
					    	// since the ConnectionAuthInfo held no auth here. Putting authInfo
					    	// into the connection details lets revokeAuthKey find and revoke that
					    	// token before the exception is rethrown.
					    	if(!isAuthAvailable) {
					    		connectionInfo.setConnectionDetails(authInfo);
								revokeAuthKey();
					    	}  	
                            LOGGER.log(Level.SEVERE, "OrgOAuthKey :: Error in AccessToken Population");
					    	throw ex;  	
                        }
						LOGGER.log(Level.SEVERE, "OrgOAuthKey :: AccessToken Populated");
						// An expiryTime already in authInfo is kept; otherwise it comes from the
						// ConnectionAuthInfo, then from the connection, then from the 59-minute
						// default.
						if(!authInfo.has("expiryTime")) {
							Long expiryTime = connectionAuthInfo.getExpiryTime() != null ? connectionAuthInfo.getExpiryTime() : 
												(connectionInfo.getExpiryTime() != null) ? connectionInfo.getExpiryTime() : getExpiryTime();
							authInfo.put("expiryTime", expiryTime);	
						}
						authInfo.put("accessToken", authKey);
						// issued_at is the time read before the token calls were made, so the
						// computed expiry falls slightly early rather than late.
						authInfo.put("issued_at", currentTime);
					}
					// Written back whether or not an access token was obtained, so a newly
					// generated refresh token is kept either way.
					connectionInfo.setConnectionDetails(authInfo);
		        }	
			} else {
				if(isAuthAvailable) {
					// The token is still within its lifetime, so the cached access token is
					// returned without any call.
					authKey =  authInfo.optString("accessToken");
				}
			}
			// Mirrors the result into the ConnectionAuthInfo and attaches it, so one created above
			// becomes the connection's own. isExpired reads expiryTime and issued_at from here
			// first.
			connectionAuthInfo.setAuthKey(authKey);
			connectionAuthInfo.setAuthInfo(authInfo);
			if(authInfo != null && authInfo.has("expiryTime")) {
				connectionAuthInfo.setExpiryTime(authInfo.optLong("expiryTime"));
			}
			if(authInfo != null && authInfo.has("issued_at")) {
				connectionAuthInfo.setIssuedAt(authInfo.optLong("issued_at"));
			}
			connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
		}
		return authKey;
	}

	@Override
	public boolean isExpired() throws Exception {
		// expiryTime and issuedAt are each taken from the ConnectionAuthInfo, then the connection,
		// then the auth JSON. A missing expiry falls back to 59 minutes, and a missing issue time
		// falls back to now, which makes the token count as not expired.
		Long currentTime = System.currentTimeMillis();
		ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo() != null ? connectionInfo.getConnectionAuthInfo() : new ConnectionAuthInfo();
		Long expiryTime = connectionAuthInfo.getExpiryTime() != null ? connectionAuthInfo.getExpiryTime() : (connectionInfo.getExpiryTime() !=null) ? connectionInfo.getExpiryTime() : null;
		Long issuedAt = connectionAuthInfo.getIssuedAt() != null ? connectionAuthInfo.getIssuedAt() : (connectionInfo.getIssuedAt() !=null) ? connectionInfo.getIssuedAt() : null;
		if(expiryTime == null || issuedAt == null) {
			JSONObject authInfo = (connectionAuthInfo.getAuthInfo() != null && connectionAuthInfo.getAuthInfo().length() > 0) ? 
									connectionAuthInfo.getAuthInfo() : connectionInfo.getConnectionDetails();
			if(expiryTime == null) {
				if(authInfo != null && authInfo.has("expiryTime")) {
					expiryTime = authInfo.optLong("expiryTime");	
				}
				else {
					expiryTime = getExpiryTime();	
				}
			}
			if(issuedAt == null) {
				if(authInfo != null && authInfo.has("issued_at")) {
					issuedAt = authInfo.optLong("issued_at");	
				}
				else {
					issuedAt = currentTime;	
				}
			}
		}
		// The token is expired once more than expiryTime ms have passed since issue. Issued at
		// 1,000,000 with an expiry of 3,540,000, it is expired at 4,540,001 (difference 1) but not
		// at 4,540,000 (difference 0).
		Long timeDiff = currentTime - issuedAt - expiryTime;
		return (timeDiff > 0);
	}

	@Override
	public void revokeAuthKey() throws Exception {
		LOGGER.log(Level.SEVERE, "OrgOAuthKey :: Revoking refreshToken");
		ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo() != null ? connectionInfo.getConnectionAuthInfo() : new ConnectionAuthInfo();
		JSONObject authInfo = (connectionAuthInfo.getAuthInfo() != null && connectionAuthInfo.getAuthInfo().length() > 0) ? 
						       connectionAuthInfo.getAuthInfo() : connectionInfo.getConnectionDetails();
		// Revokes at most one token: tempRefreshToken when present, else refreshToken. Nothing
		// happens when there is no auth data or neither key exists, and the stored auth data is
		// left in place.
		if(authInfo != null) {
			if(authInfo.has("tempRefreshToken")) {
				clientAccountInfo.revokeIAMRefreshToken(authInfo.optString("tempRefreshToken"));	
			}
			else if(authInfo.has("refreshToken")) {
				LOGGER.log(Level.SEVERE, "AuthMode :: OrgOAuthKey :: RefreshToken Not Encrypted");
				clientAccountInfo.revokeIAMRefreshToken(authInfo.optString("refreshToken"));	
			}
		}
	}
}
