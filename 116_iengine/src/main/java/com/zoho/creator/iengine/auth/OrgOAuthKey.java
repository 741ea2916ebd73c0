/*
 * Supplies an organisation-level OAuth access token for one connection and keeps the connection's
 * cached token data current. getAuthKey reuses the stored access token while isExpired reports it
 * fresh. Otherwise it takes a stored refresh token, or has the accounts client mint one for the
 * current user and organisation id. It then exchanges that token for an access token and writes
 * the token, expiry and issue time back. All state lives in the ConnectionInfo passed in: its
 * ConnectionAuthInfo is read first, its connection details are the fallback, and revokeAuthKey
 * reads the same two places.
 */
package com.zoho.creator.iengine.auth;

import com.zoho.creator.iengine.client.IEClientAccountsInfo;
import com.zoho.creator.iengine.client.IEClientServiceInterface;
import com.zoho.creator.iengine.client.IEClientUserInfo;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.ConnectionConstants;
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

class OrgOAuthKey implements AuthMode {

	private static final Logger LOGGER = Logger.getLogger(OrgOAuthKey.class.getName());
	
	private ZCIntegServiceVersion serviceVersion;
	private ConnectionInfo connectionInfo;
	private IEClientServiceInterface clientService;
	private IEClientUserInfo userInfo;
	private IEClientAccountsInfo clientAccountInfo;

	/**
	 * The connection must be non-null, since its connector is read here; the client service and
	 * its user and accounts helpers are fetched once and reused by every call.
	 */
	public OrgOAuthKey(ConnectionInfo connectionInfo) {
		clientService = IEClientFactory.getInstance();
		this.userInfo = clientService.getClientUserInfo();
		clientAccountInfo = clientService.getClientAccountsInfo();
		this.connectionInfo = connectionInfo;
		serviceVersion = connectionInfo.getConnector();
	}
	
	/**
	 * Default token lifetime when neither the stored auth data nor the connection gives one: 60 *
	 * 59 * 1000 = 3,540,000 ms, i.e. 59 minutes.
	 */
	private Long getExpiryTime() throws Exception {
		return new Long(60 * 59 * 1000L);
	}

	@Override
	public String getAuthKey() throws Exception {

		String authKey = "";
		if (serviceVersion != null && connectionInfo != null) {
			
			// A missing ConnectionAuthInfo is replaced by a new one, which is filled and attached
			// to the connection at the end of the method.
			ConnectionAuthInfo connectionAuthInfo = (connectionInfo.getConnectionAuthInfo() != null) ? connectionInfo.getConnectionAuthInfo() : new ConnectionAuthInfo();
			// Auth data held in ConnectionAuthInfo is used only when it has at least one key; an
			// empty object falls back to the connection details.
			JSONObject authInfo = ((connectionAuthInfo.getAuthInfo() != null && connectionAuthInfo.getAuthInfo().length() > 0) ? connectionAuthInfo.getAuthInfo() : connectionInfo.getConnectionDetails());
			boolean isAuthAvailable = (authInfo != null && authInfo.length() > 0) ? true : false;

			// Because of short-circuiting, isExpired is only consulted when stored auth exists;
			// with none, a new refresh token is sought straight away.
			if (!isAuthAvailable || isExpired()) {
				Long currentTime = System.currentTimeMillis();

				ZCIntegServicePermission serviceVersionPermission = serviceVersion.getPermissions();
				List<ServiceScopeInfo> serviceScopeList = null;

				if (serviceVersionPermission != null) {
					serviceScopeList = serviceVersionPermission.getScopes();
				}

				// Without a scope list no token is requested and the connection details are not
				// rewritten, so authKey stays the empty string.
				if (serviceScopeList != null) {

					String clientID = null;
					Long organization_id = null;

					String apiLinkName = serviceVersion.getApiLinkName();
					JSONObject serviceMeta = serviceVersion.getAuthMeta();
					String refreshToken = "";

					// Scope values are copied in list order into the array sent with the
					// refresh-token request.
					String[] scopes = new String[serviceScopeList.size()];
					int i = 0;
					for (ServiceScopeInfo scopeInfo : serviceScopeList) {
						scopes[i++] = scopeInfo.getValue();
					}

					if (serviceMeta != null && serviceMeta.has("authenticationMeta")) {

						JSONObject authMeta = serviceMeta.optJSONObject("authenticationMeta");
						if (authMeta.has("clientId")) {
							clientID = authMeta.optString("clientId");
						}
					}

					JSONObject mandatoryParams = connectionInfo.getMandatoryParams();
					// The organisation id is taken only when the mandatory params contain its key;
					// otherwise it stays null.
					if (mandatoryParams != null && mandatoryParams.length() > 0 && mandatoryParams.has(ConnectionConstants.MandatoryParam.ORGANIZATION_ID.getKey())) {
						organization_id = mandatoryParams.optLong(ConnectionConstants.MandatoryParam.ORGANIZATION_ID.getKey());
					}

					if (isAuthAvailable) {

						// A missing organisation id is only logged here; the access-token request
						// below still runs with a null id.
						if (organization_id == null) {
							LOGGER.log(Level.SEVERE, "OrgOAuthKey :: Mandatory Params empty for Service :: {0}",serviceVersion.getDisplayName());
						}

						// tempRefreshToken is preferred over refreshToken; falling back to
						// refreshToken is logged.
						if (authInfo.has("tempRefreshToken")) {
							refreshToken = authInfo.optString("tempRefreshToken");
						}
						else {
							LOGGER.log(Level.SEVERE, "AuthMode :: OrgOAuthKey :: RefreshToken Not Encrypted");
							refreshToken = authInfo.optString("refreshToken");
						}

					} else {
						// With no stored auth, a refresh token is minted only when both the
						// current user id and the organisation id are known, and the admin user
						// and ticket type are recorded alongside it; otherwise refreshToken stays
						// empty and authInfo stays an empty object.
						Long loginUserZUID = userInfo.getCurrentUserZUID();
						LOGGER.log(Level.SEVERE, "OrgOAuthKey :: loginUserZUID :: {0}",loginUserZUID);
						authInfo = new JSONObject();
						if (loginUserZUID != null && organization_id != null) {
							refreshToken = clientAccountInfo.generateOrgOAuthRefreshToken(clientID, organization_id, scopes, apiLinkName);
							authInfo.put("refreshToken", refreshToken);
							authInfo.put("adminUserZUID", loginUserZUID);
							authInfo.put("ticketType", AuthType.Internal.ORG_OAUTH.getValue());
							LOGGER.log(Level.SEVERE, "OrgOAuthKey :: RefreshToken Populated");
						} else {
							LOGGER.log(Level.SEVERE, "OrgOAuthKey :: organization_id :: {0}",organization_id);
						}
					}

					// A null or empty refresh token skips the exchange, leaving authKey as the
					// empty string while authInfo is still saved below.
					if (refreshToken != null && !refreshToken.equals("")) {

						try {
							authKey = clientAccountInfo.generateOrgOAuthAccessToken(clientID, organization_id, refreshToken, apiLinkName);
						} catch (Exception ex) {
							// A refresh token minted in this call is first stored in the
							// connection details so that revokeAuthKey, which falls back to those
							// details when ConnectionAuthInfo holds no auth data, finds and
							// revokes it; the exception is then rethrown.
							if (!isAuthAvailable) {
								connectionInfo.setConnectionDetails(authInfo);
								this.revokeAuthKey();
							}
							LOGGER.log(Level.SEVERE, "OrgOAuthKey :: Error in AccessToken Population");
							throw ex;
						}

						LOGGER.log(Level.SEVERE, "OrgOAuthKey :: AccessToken Populated");
						// An expiry already in authInfo is kept across refreshes; otherwise it
						// comes from ConnectionAuthInfo, then the connection, then the 59-minute
						// default.
						if (!authInfo.has("expiryTime")) {
							Long expiryTime = (connectionAuthInfo.getExpiryTime() != null) ? connectionAuthInfo.getExpiryTime()
									: (connectionInfo.getExpiryTime() != null) ? connectionInfo.getExpiryTime() : getExpiryTime();
							authInfo.put("expiryTime", expiryTime);
						}
						authInfo.put("accessToken", authKey);
						// The issue time is the one taken before the token requests, so the
						// lifetime counts from slightly before the token was actually issued.
						authInfo.put("issued_at", currentTime);
					}

					connectionInfo.setConnectionDetails(authInfo);
				}
			} else {
				authKey = authInfo.optString("accessToken");
			}

			// Both the refreshed and the reused paths copy the key, the auth data and any expiry
			// and issue time into ConnectionAuthInfo, which isExpired reads before the
			// connection's own values on the next call.
			connectionAuthInfo.setAuthKey(authKey);
			connectionAuthInfo.setAuthInfo(authInfo);
			if (authInfo.has("expiryTime")) {
				connectionAuthInfo.setExpiryTime(authInfo.optLong("expiryTime"));
			}
			if (authInfo.has("issued_at")) {
				connectionAuthInfo.setIssuedAt(authInfo.optLong("issued_at"));
			}
			connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
		}

		return authKey;
	}

	@Override
	public boolean isExpired() throws Exception {

		Long currentTime = System.currentTimeMillis();
		ConnectionAuthInfo connectionAuthInfo = (connectionInfo.getConnectionAuthInfo() != null) ? connectionInfo.getConnectionAuthInfo() : new ConnectionAuthInfo();
		// Expiry and issue time come from ConnectionAuthInfo, then the connection; the auth JSON
		// is consulted only when one of them is still missing.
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
					// With no recorded issue time the token counts as issued now, so with a
					// non-negative expiry it is reported fresh.
					issuedAt = currentTime;
				}
			}
		}

		// Expired only when strictly past issuedAt + expiryTime: issued at 1,000,000 with the
		// default 3,540,000, it is fresh at 4,540,000 (difference 0) and expired at 4,540,001.
		Long timeDiff = currentTime - issuedAt - expiryTime;
		return (timeDiff > 0) ? true : false;
	}

	
	@Override
	public void revokeAuthKey() throws Exception {
		LOGGER.log(Level.SEVERE, "OrgOAuthKey :: Revoking refreshToken");
		ConnectionAuthInfo connectionAuthInfo = (connectionInfo.getConnectionAuthInfo() != null) ? connectionInfo.getConnectionAuthInfo() : new ConnectionAuthInfo();
		// Lookup mirrors getAuthKey: non-empty ConnectionAuthInfo data first, then the connection
		// details.
		JSONObject authInfo = ((connectionAuthInfo.getAuthInfo() != null && connectionAuthInfo.getAuthInfo().length() > 0) ? connectionAuthInfo.getAuthInfo() : connectionInfo.getConnectionDetails());
		
		if(authInfo != null){
			
			// tempRefreshToken is revoked in preference to refreshToken; with neither key, or no
			// auth data at all, nothing is revoked.
			if(authInfo.has("tempRefreshToken")){
				clientAccountInfo.revokeIAMRefreshToken(authInfo.optString("tempRefreshToken"));
			}
			else if(authInfo.has("refreshToken")){
				LOGGER.log(Level.SEVERE, "AuthMode :: OrgOAuthKey :: RefreshToken Not Encrypted");
				clientAccountInfo.revokeIAMRefreshToken(authInfo.optString("refreshToken"));
			}
		}
	}
}
