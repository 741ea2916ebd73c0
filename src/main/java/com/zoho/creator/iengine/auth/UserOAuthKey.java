/*
 * Supplies an access token for a connection whose connector uses per-user OAuth, following the
 * same cache, expiry and revoke flow as the organisation variant but keyed by a user ZUID. On
 * refresh, the user comes from adminUserZUID in the stored auth data. When nothing is stored, the
 * current login user is used, and a refresh token is generated first. getAuthKey writes each
 * outcome into both the connection details and the ConnectionAuthInfo; isExpired reads them to
 * decide when to refresh, and revokeAuthKey reads them to find the refresh token.
 */
package com.zoho.creator.iengine.auth;

import com.zoho.creator.iengine.client.IEClientAccountsInfo;
import com.zoho.creator.iengine.client.IEClientServiceInterface;
import com.zoho.creator.iengine.client.IEClientUserInfo;
import com.zoho.creator.iengine.constants.AuthType;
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

class UserOAuthKey implements AuthMode {
	private static final Logger LOGGER = Logger.getLogger(UserOAuthKey.class.getName());

	private ZCConnector connector = null;
	private ConnectionInfo connectionInfo = null;
	/**
	 * Field initializers run in declaration order, so clientService must stay above the two fields
	 * that are read from it.
	 */
	private IEClientServiceInterface clientService = IEClientFactory.getInstance();
	private IEClientUserInfo userInfo = clientService.getClientUserInfo();
	private IEClientAccountsInfo clientAccountInfo = clientService.getClientAccountsInfo();

	public UserOAuthKey(ConnectionInfo connectionInfo) {
		this.connectionInfo = connectionInfo;
		this.connector = connectionInfo.getConnector();
	}

	/**
	 * Default lifetime of 59 × 60 × 1000 = 3,540,000 ms, used when no other expiry is recorded.
	 */
	private Long getExpiryTime() throws Exception {
		return new Long(59 * 60 * 1000);
	}

	/**
	 * Always returns null, and getAuthKey does not call it.
	 */
	public JSONObject getRequestToken() throws Exception {
		return null;
	}

	@Override
	public String getAuthKey() throws Exception {
		String authKey = "";
		if (connector != null) {
			ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo() != null
					? connectionInfo.getConnectionAuthInfo()
					: new ConnectionAuthInfo();
			// Auth data comes from the ConnectionAuthInfo when it holds a non-empty object,
			// otherwise from the connection details.
			JSONObject authInfo = (connectionAuthInfo.getAuthInfo() != null
					&& connectionAuthInfo.getAuthInfo().length() > 0) ? connectionAuthInfo.getAuthInfo()
							: connectionInfo.getConnectionDetails();
			boolean isAuthAvailable = authInfo != null && authInfo.length() > 0;
			// With no stored auth, a new refresh token is generated; with stored auth, a new
			// access token is requested only once isExpired is true.
			if (!isAuthAvailable || isExpired()) {
				Long currentTime = System.currentTimeMillis();
				ZCIntegServicePermission serviceVersionPermission = connector.getPermissions();
				List<ServiceScopeInfo> serviceScopeList = null;

				if (serviceVersionPermission != null) {
					serviceScopeList = serviceVersionPermission.getScopes();
				}
				// Without a scope list nothing is requested and authKey stays empty.
				if (serviceScopeList != null) {
					String clientID = null;
					String apiLinkName = connector.getApiLinkName();
					JSONObject serviceMeta = connector.getAuthMeta();
					Long loginUserZUID = null;
					String refreshToken = "";
					if (serviceMeta != null && serviceMeta.has("authenticationMeta")) {
						JSONObject authMeta = serviceMeta.optJSONObject("authenticationMeta");
						if (authMeta.has("clientId")) {
							clientID = authMeta.optString("clientId");
						}
					}
					String[] scopes = new String[serviceScopeList.size()];
					int i = 0;
					for (ServiceScopeInfo scopeInfo : serviceScopeList) {
						scopes[i++] = scopeInfo.getValue();
					}
					if (isAuthAvailable) {
						// tempRefreshToken is preferred over refreshToken, the same order that
						// revokeAuthKey uses.
						if (authInfo.has("tempRefreshToken")) {
							refreshToken = authInfo.optString("tempRefreshToken");
						} else {
							LOGGER.log(Level.SEVERE, "AuthMode :: UserOAuthKey :: RefreshToken Not Encrypted");
							refreshToken = authInfo.optString("refreshToken");
						}
						// The access token is requested for the user recorded in adminUserZUID; if
						// that key is absent, loginUserZUID stays null and is passed on as null.
						if (authInfo.has("adminUserZUID")) {
							loginUserZUID = authInfo.optLong("adminUserZUID");
						}
					} else {
						authInfo = new JSONObject();
						loginUserZUID = userInfo.getCurrentUserZUID();
						LOGGER.log(Level.SEVERE, "UserOAuthKey :: loginUserZUID :: {0}", loginUserZUID);
						// A refresh token is generated only for a known current user. Unlike the
						// organisation variant, expiry is chosen here, when the refresh token is
						// created: from the ConnectionAuthInfo, then the connection, then 59
						// minutes.
						if (loginUserZUID != null) {
							refreshToken = clientAccountInfo.generateUserOAuthRefreshTokenbyTicket(clientID,
									loginUserZUID, scopes, apiLinkName);
							if (!authInfo.has("expiryTime")) {
								Long expiryTime = connectionAuthInfo.getExpiryTime() != null
										? connectionAuthInfo.getExpiryTime()
										: (connectionInfo.getExpiryTime() != null) ? connectionInfo.getExpiryTime()
												: getExpiryTime();
								authInfo.put("expiryTime", expiryTime);
							}
							authInfo.put("adminUserZUID", loginUserZUID);
							authInfo.put("refreshToken", refreshToken);
							authInfo.put("ticketType", AuthType.Internal.USER_OAUTH.getValue());
							LOGGER.log(Level.SEVERE, "UserOAuthKey :: RefreshToken Populated");
						}
					}
					if (refreshToken != null && !refreshToken.equals("")) {
						try {
							authKey = clientAccountInfo.generateUserOAuthAccessToken(clientID, loginUserZUID,
									refreshToken, apiLinkName);
						} catch (Exception ex) {
							// A just-generated refresh token is placed in the connection details
							// so revokeAuthKey can find and revoke it. The details are then
							// cleared to an empty object, so no revoked token stays stored, and
							// the exception is rethrown.
							if (!isAuthAvailable) {
								connectionInfo.setConnectionDetails(authInfo);
								revokeAuthKey();
								connectionInfo.setConnectionDetails(new JSONObject());
							}
							LOGGER.log(Level.SEVERE, "UserOAuthKey :: Error in AccessToken Population");
							throw ex;
						}
						LOGGER.log(Level.SEVERE, "UserOAuthKey :: AccessToken Populated");
						authInfo.put("accessToken", authKey);
						// issued_at is the time read before the token calls, so the computed
						// expiry falls slightly early rather than late.
						authInfo.put("issued_at", currentTime);
					}
					// Written back whether or not an access token was obtained.
					connectionInfo.setConnectionDetails(authInfo);
				}
			} else {
				if (isAuthAvailable) {
					authKey = authInfo.optString("accessToken");
				}
			}
			// Mirrors the result into the ConnectionAuthInfo and attaches it to the connection,
			// where isExpired looks first.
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
		return authKey;
	}

	@Override
	public boolean isExpired() throws Exception {
		// expiryTime and issuedAt are each taken from the ConnectionAuthInfo, then the connection,
		// then the auth JSON. The fallbacks are 59 minutes and now, so missing data counts as not
		// expired.
		Long currentTime = System.currentTimeMillis();
		ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo() != null
				? connectionInfo.getConnectionAuthInfo()
				: new ConnectionAuthInfo();
		Long expiryTime = connectionAuthInfo.getExpiryTime() != null ? connectionAuthInfo.getExpiryTime()
				: (connectionInfo.getExpiryTime() != null) ? connectionInfo.getExpiryTime() : null;
		Long issuedAt = connectionAuthInfo.getIssuedAt() != null ? connectionAuthInfo.getIssuedAt()
				: (connectionInfo.getIssuedAt() != null) ? connectionInfo.getIssuedAt() : null;
		if (expiryTime == null || issuedAt == null) {
			JSONObject authInfo = (connectionAuthInfo.getAuthInfo() != null
					&& connectionAuthInfo.getAuthInfo().length() > 0) ? connectionAuthInfo.getAuthInfo()
							: connectionInfo.getConnectionDetails();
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
					issuedAt = currentTime;
				}
			}
		}
		
		// Issued at 2,000,000 with an expiry of 3,540,000, the token is expired at 5,540,001
		// (difference 1) but not at 5,540,000 (difference 0).
		Long timeDiff = currentTime - issuedAt - expiryTime;
		return (timeDiff > 0);
	}

	@Override
	public void revokeAuthKey() throws Exception {
		LOGGER.log(Level.SEVERE, "UserOAuthKey :: Revoking refreshToken");
		ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo() != null
				? connectionInfo.getConnectionAuthInfo()
				: new ConnectionAuthInfo();
		JSONObject authInfo = (connectionAuthInfo.getAuthInfo() != null
				&& connectionAuthInfo.getAuthInfo().length() > 0) ? connectionAuthInfo.getAuthInfo()
						: connectionInfo.getConnectionDetails();
		// Revokes tempRefreshToken when present, else refreshToken, and does nothing when there is
		// no auth data or neither key is present.
		if (authInfo != null) {
			if (authInfo.has("tempRefreshToken")) {
				clientAccountInfo.revokeIAMRefreshToken(authInfo.optString("tempRefreshToken"));
			} else if (authInfo.has("refreshToken")) {
				LOGGER.log(Level.SEVERE, "AuthMode :: UserOAuthKey :: RefreshToken Not Encrypted");
				clientAccountInfo.revokeIAMRefreshToken(authInfo.optString("refreshToken"));
			}
		}
	}
}
