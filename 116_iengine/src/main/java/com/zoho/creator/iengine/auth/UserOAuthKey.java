/*
 * Gets and caches an OAuth access token for a connection on behalf of a user, as an AuthMode.
 * getAuthKey reads stored auth JSON from the connection's ConnectionAuthInfo, or from its
 * connection details when that is empty. When no JSON exists or isExpired reports the token stale,
 * it gets a refresh token, either reused from the stored JSON or newly generated for the current
 * user. It exchanges that refresh token through the client accounts service for an access token
 * and writes the JSON and timestamps back onto the ConnectionInfo. isExpired and revokeAuthKey
 * read the same two sources in the same order, so the methods share state only through the
 * ConnectionInfo given to the constructor.
 */
package com.zoho.creator.iengine.auth;

import com.zoho.creator.iengine.client.IEClientAccountsInfo;
import com.zoho.creator.iengine.client.IEClientServiceInterface;
import com.zoho.creator.iengine.client.IEClientUserInfo;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dao.service.permission.ZCIntegServicePermission;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

class UserOAuthKey implements AuthMode {

    private static final Logger LOGGER = Logger.getLogger(UserOAuthKey.class.getName());
    private ZCIntegServiceVersion serviceVersion ;
    private ConnectionInfo connectionInfo;
    private IEClientServiceInterface clientService;
    private IEClientUserInfo userInfo;
    private IEClientAccountsInfo clientAccountInfo;

    /**
     * connectionInfo must be non-null, since its connector is read here. The client service and
     * its user and account helpers are fetched once and reused by every call.
     */
    public UserOAuthKey (ConnectionInfo connectionInfo) {
    	this.clientService = IEClientFactory.getInstance();
    	this.userInfo = clientService.getClientUserInfo();
    	this.clientAccountInfo = clientService.getClientAccountsInfo();
        this.connectionInfo = connectionInfo;
        this.serviceVersion = connectionInfo.getConnector();
    }
    
    /**
     * Default token lifetime in milliseconds: 60 * 59 * 1000 = 3,540,000, or 59 minutes. It is
     * used when neither info object nor the stored JSON carries an expiry.
     */
    private Long getExpiryTime() throws Exception {
    	return new Long( 60 * 59 * 1000L);
    }
    
    public JSONObject getRequestToken() throws Exception {
		return null;
    }
    
    @Override
    public String getAuthKey() throws Exception {

        String authKey = "";
        if(serviceVersion != null && connectionInfo != null) {

			// A missing ConnectionAuthInfo is replaced by an empty one, so the method can fill it
			// and attach it at the end.
			ConnectionAuthInfo connectionAuthInfo = (connectionInfo.getConnectionAuthInfo() != null) ? connectionInfo.getConnectionAuthInfo() : new ConnectionAuthInfo();
			// The ConnectionAuthInfo copy of the stored JSON is preferred, and the connection
			// details are used only when that copy is null or has no keys.
			JSONObject authInfo = ((connectionAuthInfo.getAuthInfo() != null && connectionAuthInfo.getAuthInfo().length() > 0) ? connectionAuthInfo.getAuthInfo() : connectionInfo.getConnectionDetails());
			boolean isAuthAvailable = (authInfo != null && authInfo.length() > 0) ? true : false;
        	
            // isExpired is consulted only when stored JSON exists; with none, a new token is
            // always fetched.
            if(!isAuthAvailable || isExpired()){

                // This is taken before the token calls and saved as issued_at, the point isExpired
                // measures elapsed time from.
                Long currentTime = System.currentTimeMillis(); 

                ZCIntegServicePermission serviceVersionPermission = serviceVersion.getPermissions();
                List<ServiceScopeInfo> serviceScopeList = null;

                if(serviceVersionPermission != null) {
                    serviceScopeList = serviceVersionPermission.getScopes();
                }

                // Without a scope list nothing is fetched, authKey stays empty, and the chosen
                // JSON is written back unchanged below.
                if(serviceScopeList != null) {

                	String clientID = null;
                    String apiLinkName = this.serviceVersion.getApiLinkName();
                    JSONObject serviceMeta = serviceVersion.getAuthMeta();
                    Long loginUserZUID = null;
                    String refreshToken = "";
                    
					if (serviceMeta != null && serviceMeta.has("authenticationMeta")) {

						JSONObject authMeta = serviceMeta.optJSONObject("authenticationMeta");
						if (authMeta.has("clientId")) {
							clientID = authMeta.optString("clientId");
						}
					}
                    
                    // Scope values keep the order of the permission's scope list.
                    String[] scopes = new String[serviceScopeList.size()];
                    int i=0;
                    for (ServiceScopeInfo scopeInfo : serviceScopeList) {
						scopes[i++] = scopeInfo.getValue() ;
                    }
                    
                    if(isAuthAvailable){
                        
                        // tempRefreshToken takes precedence over refreshToken, and revokeAuthKey
                        // uses the same order.
                        if(authInfo.has("tempRefreshToken")){
                            refreshToken = authInfo.optString("tempRefreshToken");
                        }
                        else{
                            LOGGER.log(Level.SEVERE, "AuthMode :: UserOAuthKey :: RefreshToken Not Encrypted");
                            refreshToken = authInfo.optString("refreshToken");
                        }
                        
                        if(authInfo.has("adminUserZUID"))
                            loginUserZUID = authInfo.optLong("adminUserZUID");
       
                    } else {       
                        // With no stored JSON, a refresh token is created for the current user,
                        // and the new JSON records it with the expiry, user id and ticket type. If
                        // the current user id is null, the refresh token stays empty, no access
                        // token is requested and an empty JSON object is stored.
                        authInfo = new JSONObject();
			    		loginUserZUID = this.userInfo.getCurrentUserZUID();
						LOGGER.log(Level.SEVERE, "UserOAuthKey :: loginUserZUID :: {0}", loginUserZUID);
                        if(loginUserZUID != null){
							refreshToken = this.clientAccountInfo.generateUserOAuthRefreshTokenbyTicket(clientID, loginUserZUID, scopes, apiLinkName);
                        
                            if (!authInfo.has("expiryTime")) {
								// Expiry is taken from ConnectionAuthInfo first, then
								// ConnectionInfo, then the 59-minute default.
								Long expiryTime = (connectionAuthInfo.getExpiryTime() != null) ? connectionAuthInfo.getExpiryTime()
										: (connectionInfo.getExpiryTime() != null) ? connectionInfo.getExpiryTime() : getExpiryTime();
								authInfo.put("expiryTime", expiryTime);
							}
                    		authInfo.put("adminUserZUID", loginUserZUID);
                    		authInfo.put("refreshToken", refreshToken);
                    		authInfo.put("ticketType", AuthType.Internal.USER_OAUTH.getValue());
							LOGGER.log(Level.SEVERE, "UserOAuthKey :: RefreshToken Populated");
                        }
                    }

                    // A null or empty refresh token skips the access token request and leaves
                    // authKey as an empty string.
                    if (refreshToken != null && !refreshToken.equals("")) {
                    	
                    	try {
							authKey = clientAccountInfo.generateUserOAuthAccessToken(clientID, loginUserZUID, refreshToken, apiLinkName);
						} catch (Exception ex) {
							// If the refresh token was just created, it is set as the connection
							// details so that revokeAuthKey can find it, since the
							// ConnectionAuthInfo copy is empty in this case. It is then revoked,
							// and the details are cleared before the exception is rethrown.
							if(!isAuthAvailable){
								connectionInfo.setConnectionDetails(authInfo);
								this.revokeAuthKey();
								connectionInfo.setConnectionDetails(new JSONObject());
							}
							LOGGER.log(Level.SEVERE, "UserOAuthKey :: Error in AccessToken Population");
							throw ex;
						}
                        LOGGER.log(Level.SEVERE, "UserOAuthKey :: AccessToken Populated");
                        authInfo.put("accessToken", authKey);
                        authInfo.put("issued_at", currentTime);
                    }
                    
                    connectionInfo.setConnectionDetails(authInfo);
                }
            } else {
                // A stored, unexpired token is returned without contacting the accounts service; a
                // missing accessToken key yields an empty string.
                authKey = authInfo.optString("accessToken");
            }

            // This runs on every path once both connector and connection are present, so the
            // ConnectionAuthInfo mirrors the JSON chosen or built above.
            connectionAuthInfo.setAuthKey(authKey);
            connectionAuthInfo.setAuthInfo(authInfo);
			if (authInfo != null && authInfo.has("expiryTime")) {
				connectionAuthInfo.setExpiryTime(authInfo.optLong("expiryTime"));
			}
			if (authInfo != null && authInfo.has("issued_at")) {
				connectionAuthInfo.setIssuedAt(authInfo.optLong("issued_at"));
			}
            connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
        }

        // Empty string when the connector or the connection is null.
        return authKey;
    }

    @Override
    public boolean isExpired() throws Exception {

        Long currentTime = System.currentTimeMillis();
        ConnectionAuthInfo connectionAuthInfo = (connectionInfo.getConnectionAuthInfo() != null) ? connectionInfo.getConnectionAuthInfo() : new ConnectionAuthInfo();
        // Expiry and issue time each come from ConnectionAuthInfo, then ConnectionInfo, then the
        // stored JSON below.
        Long expiryTime = (connectionAuthInfo.getExpiryTime() != null) ? connectionAuthInfo.getExpiryTime() : (connectionInfo.getExpiryTime() != null) ? connectionInfo.getExpiryTime() : null;
        Long issuedAt = (connectionAuthInfo.getIssuedAt() != null) ? connectionAuthInfo.getIssuedAt() : (connectionInfo.getIssuedAt() != null) ? connectionInfo.getIssuedAt() : null;
		
		if (expiryTime == null || issuedAt == null) {
			JSONObject authInfo = ((connectionAuthInfo.getAuthInfo() != null && connectionAuthInfo.getAuthInfo().length() > 0) ? connectionAuthInfo.getAuthInfo()
					: connectionInfo.getConnectionDetails());
			if (expiryTime == null) {
				if (authInfo != null && authInfo.has("expiryTime")) {
					expiryTime = authInfo.optLong("expiryTime");
				} else {
					expiryTime = getExpiryTime();
				}
			}
			if (issuedAt == null) {
				if (authInfo != null && authInfo.has("issued_at")) {
					issuedAt = authInfo.optLong("issued_at");
				} else {
					// With no recorded issue time the elapsed time is zero, so the token counts as
					// fresh unless the expiry is negative.
					issuedAt = currentTime;
				}
			}
		}
		
        // The token is expired only when elapsed time strictly exceeds the lifetime. With issuedAt
        // 1,000,000 and expiry 3,540,000, it is expired from now = 4,540,001 onward, but not at
        // exactly 4,540,000.
        Long timeDiff = ((currentTime - issuedAt) - expiryTime);
        return (timeDiff > 0) ? true : false;
    }

    @Override
    public void revokeAuthKey() throws Exception {

		LOGGER.log(Level.SEVERE, "UserOAuthKey :: Revoking refreshToken");
		ConnectionAuthInfo connectionAuthInfo = (connectionInfo.getConnectionAuthInfo() != null) ? connectionInfo.getConnectionAuthInfo() : new ConnectionAuthInfo();
		JSONObject authInfo = ((connectionAuthInfo.getAuthInfo() != null && connectionAuthInfo.getAuthInfo().length() > 0) ? connectionAuthInfo.getAuthInfo() : connectionInfo.getConnectionDetails());
        
        // Nothing is revoked when there is no stored JSON or it holds neither refresh token key.
        if(authInfo != null){
            
            if(authInfo.has("tempRefreshToken")){
                clientAccountInfo.revokeIAMRefreshToken(authInfo.optString("tempRefreshToken"));
            }
            else if(authInfo.has("refreshToken")){
                LOGGER.log(Level.SEVERE, "AuthMode :: UserOAuthKey :: RefreshToken Not Encrypted");
                clientAccountInfo.revokeIAMRefreshToken(authInfo.optString("refreshToken"));
            }
        }
	}
}
