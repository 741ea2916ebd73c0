/*
 * Runs the OAuth 2.0 authorization-code flow for one connection, using client credentials and
 * endpoint URLs that the constructor reads from the connector's auth meta. getRequestToken builds
 * the authorize URL, and getAccessToken trades the returned code for tokens and renames their keys
 * to camelCase. getAuthKey first calls refreshAccessToken, which, when isExpired reports the
 * stored token as stale, posts the refresh token and writes the new token back into the shared
 * ConnectionInfo and its ConnectionAuthInfo, so the read that follows sees it. revokeAuthKey posts
 * the stored refresh token to the revoke URL.
 */
package com.zoho.creator.iengine.auth;

import com.zoho.creator.iengine.client.IEClientServiceInterface;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class OAuth2 implements OAuthMode {
	private static final Logger LOGGER = Logger.getLogger(OAuth2.class.getName());
	private String serviceName;
	private JSONObject requestParams = new JSONObject();
	private String scope_delimiter;
	private String consumerKey;
	private String consumerSecret;
	private String callbackUrl;
	private String authorizeUrl;
	private String accessTokenUrl;
	private String refreshTokenUrl;
	private String revokeTokenUrl;
	private ZCConnector connector;
	private ConnectionInfo connectionInfo;
	private IEClientServiceInterface clientService = IEClientFactory.getInstance();

	public OAuth2(ConnectionInfo connectionInfo) {
		this.connectionInfo = connectionInfo;
		this.connector = connectionInfo.getConnector();
		this.serviceName=connector.getDisplayName();
		populateServiceAuthMetaDetails();
	}

	/**
	 * Fills the client credentials, endpoint URLs and extra request params from the connector's
	 * auth meta; any failure, such as a missing "authenticationMeta" or "accessMeta" object, is
	 * only logged, leaving the fields not yet set at their initial values.
	 */
	private void populateServiceAuthMetaDetails() {
		try {
			JSONObject authMeta = connector.getAuthMeta();
			JSONObject authenticationMeta = authMeta.optJSONObject("authenticationMeta");
			JSONObject accessMeta = authMeta.optJSONObject("accessMeta");
			this.consumerKey = authenticationMeta.optString("clientId");
			this.consumerSecret = authenticationMeta.optString("clientSecret");
			// The configured callback URL is passed through the client service, and the result is
			// used as redirect_uri in both the authorize URL and the code exchange.
			this.callbackUrl = clientService.getClientServiceInfo().getRedirectUrl(accessMeta.optString("callbackUrl"));
			this.authorizeUrl = accessMeta.optString("authorizeUrl");
			this.accessTokenUrl = accessMeta.optString("accessTokenUrl");
			this.refreshTokenUrl = accessMeta.optString("refreshTokenUrl");
			this.revokeTokenUrl = accessMeta.optString("revokeTokenUrl");
			// With no "scope_delimiter" in the meta, scopes are joined with a single space.
			this.scope_delimiter = accessMeta.optString("scope_delimiter", " ");
			this.requestParams = authMeta.optJSONObject("requestParams");
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "EXCEPTION OCCURED WHILE POPULATING SERVICE AUTH META DETAILS :::: {0}", ex);
		}
	}

	/**
	 * This Method is used to get AuthKey from Service.
	 * <p>
	 * Gets the access token from the connection's auth info. If the token has
	 * expired, refreshAccessToken() is invoked first to get a new access token.
	 * </p>
	 * 
	 * @return AuthKey Access token of the connection, or null if none is available.
	 * @throws Exception General Exception.
	 */
	public String getAuthKey() throws Exception {
		String authKey = null;
		// Refreshing first means the token read below is the new one whenever the stored one had
		// expired.
		refreshAccessToken();

		ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo() != null
				? connectionInfo.getConnectionAuthInfo()
				: new ConnectionAuthInfo();
		// Auth info is used when present and non-empty; otherwise the connection details stand in.
		// When neither holds an "accessToken" key, null is returned.
		JSONObject authInfo = (connectionAuthInfo.getAuthInfo() != null && connectionAuthInfo.getAuthInfo().length() > 0) ? connectionAuthInfo.getAuthInfo() : connectionInfo.getConnectionDetails();
		if (authInfo != null && authInfo.has("accessToken")) {
			authKey = authInfo.optString("accessToken");
		}
		return authKey;
	}

	/**
	 * Returns the token lifetime in milliseconds, the unit isExpired compares against differences
	 * of System.currentTimeMillis().
	 */
	public Long getExpiryTime() {
		Long expiryTime = null;
		try {
			expiryTime = connector.getAuthMeta().getJSONObject("accessMeta").optLong("expiry_time");
			// optLong yields 0 when "expiry_time" is absent, and 0 is read as unset, so the value
			// then comes from ZCBasicServiceExpiryTime keyed by the connector link name.
			expiryTime = expiryTime != 0 ? expiryTime : AuthFactory.ZCBasicServiceExpiryTime.fromValue(connector.getLinkName());
		} catch (Exception ex) {
			LOGGER.log(Level.FINE, "EXCEPTION OCCURED WHILE POPULATING EXPIRY TIME :::: {0}", ex);
		}
		if (expiryTime == null || expiryTime == 0) {
			// Default lifetime: 3540 × 1000 = 3,540,000 ms, that is 59 minutes.
			expiryTime = new Long(3540 * 1000);
		}

		return expiryTime;
	}

	/**
	 * This method is used to build the authorization URL of the actual Service.
	 * <p>
	 * The URL carries the client id, redirect uri, the connected scopes and the
	 * service's additional request parameters.
	 * </p>
	 *
	 * @return Request Token JSON object holding the authorization URL.
	 * @throws Exception Exception.
	 */
	public JSONObject getRequestToken() throws Exception {

		JSONObject requesttokenjson = new JSONObject();
		try {
			// A TreeMap keeps the query parameters sorted by key in the built URL.
			Map<String, String> requestParameters = new TreeMap<String, String>();
			String authorizeURL = authorizeUrl;
			String scopes = "";
			if (connectionInfo != null) {
				if (connectionInfo.getConnectedScopes() != null) {
					// Scopes are joined with scope_delimiter, for example values "read" and
					// "write" with delimiter "," give "read,write". ServiceScopeInfo objects win
					// over the plain string array when both are set.
					for (ServiceScopeInfo scopeInfo : connectionInfo.getConnectedScopes()) {
						if ("".equals(scopes)) {
							scopes = scopeInfo.getValue();
						} else {
							scopes = scopes + scope_delimiter + scopeInfo.getValue();
						}
					}
				} else if (connectionInfo.getConnectedScopesArr() != null) {
					for (String scopeValue : connectionInfo.getConnectedScopesArr()) {
						if ("".equals(scopes)) {
							scopes = scopeValue;
						} else {
							scopes = scopes + scope_delimiter + scopeValue;
						}
					}
				}
			}
			// For the "quickbooks" connector the service's extra request params are left out of
			// the authorize URL.
			if (!connectionInfo.getConnector().getLinkName().equals("quickbooks")) {
				populateParams(requestParameters);
			}
			// These are put after populateParams, so they overwrite any extra param with the same
			// key.
			requestParameters.put("response_type", "code");
			requestParameters.put("client_id", consumerKey);
			requestParameters.put("redirect_uri", callbackUrl);
			// The scope parameter is only sent when at least one non-empty scope was collected.
			if (StringUtils.isNotEmpty(scopes)) {
				requestParameters.put("scope", scopes);
			}

			authorizeURL = HttpClientFactory.appendParamsToUrl(authorizeUrl, requestParameters);
			requesttokenjson.put("authorizeURL", authorizeURL);

		} catch (Exception e) {
			throw e;
		}
		return requesttokenjson;
	}

	/**
	 * This method is used to get access token from RequestToken Response.
	 * <p>
	 * After getting the authorization code through getRequestToken(), the access
	 * token is requested with the client id, client secret & code. The response
	 * of the service is converted to a JSONObject holding the access token,
	 * refresh token and expiry time of the token.
	 * </p>
	 * 
	 * @param requestTokenJson Json object of request token.
	 * @return Access Token JSON object.
	 * @throws Exception Exception.
	 */
	public JSONObject getAccessToken(JSONObject requestTokenJson) throws Exception {
		JSONObject accesstokenjson = new JSONObject();
		HttpClientResponse response = null;
		try {
			// The input must hold a "code" entry; JSONObject.get throws when it is missing, before
			// any request is made.
			String code = requestTokenJson.get("code").toString();
			Map<String, String> requestParameters = new TreeMap<String, String>();
			requestParameters.put("grant_type", "authorization_code");
			requestParameters.put("client_id", consumerKey);
			requestParameters.put("client_secret", consumerSecret);
			requestParameters.put("redirect_uri", callbackUrl);
			requestParameters.put("code", code);
			HttpClientFactory requestObj = HttpClientFactory.getInstance(accessTokenUrl, HttpClientFactory.HttpMethod.POST, requestParameters);
			response = requestObj.execute();
			String accesstokenresponse = response.getResponse();
			accesstokenjson = new JSONObject(accesstokenresponse);
			// Renaming to "accessToken" and "refreshToken" gives the keys that getAuthKey,
			// refreshAccessToken and revokeAuthKey look up in stored auth info.
			if (accesstokenjson.has("access_token")) {
				accesstokenjson.put("accessToken", accesstokenjson.optString("access_token"));
				accesstokenjson.remove("access_token");
			}
			if (accesstokenjson.has("refresh_token")) {
				accesstokenjson.put("refreshToken", accesstokenjson.optString("refresh_token"));
				accesstokenjson.remove("refresh_token");
			}

			// The lifetime comes from the connector meta or its defaults, not from any lifetime
			// field in the token response.
			accesstokenjson.put("expiryTime", getExpiryTime());
		} catch (HttpClientException hce) {
			LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
			throw hce;
		} catch (Exception e) {
			throw e;
		} finally {
			// The response is closed on success and on every exception path.
			HttpClientFactory.closeResource(response);
		}
		return accesstokenjson;
	}

	/**
	 * To Unlink the services from zoho creator & actual service.
	 * <p>
	 * Invokes the revoke token url of the actual service. The request contains
	 * the refresh token of the connection.
	 * </p>
	 * 
	 * @throws Exception General Exception.
	 */
	public void revokeAuthKey() throws Exception {
		HttpClientResponse response = null;
		try {
			String url = revokeTokenUrl;
			// An empty revoke URL, as optString gives when the meta has none, makes revocation a
			// no-op.
			if (!url.isEmpty()) {
				String refreshToken = null;
				if (connectionInfo != null) {
					ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo() != null
							? connectionInfo.getConnectionAuthInfo()
							: new ConnectionAuthInfo();
					JSONObject authInfo = (connectionAuthInfo.getAuthInfo() != null && connectionAuthInfo.getAuthInfo().length() > 0) ? connectionAuthInfo.getAuthInfo() : connectionInfo.getConnectionDetails();
					if (authInfo != null && authInfo.length() > 0) {
						// The lookup order is "tempRefreshToken", then "refreshToken", then
						// "refresh_token"; optString returns an empty string when none of them is
						// present.
						if (authInfo.has("tempRefreshToken")) {
							refreshToken = authInfo.optString("tempRefreshToken");
						} else if (authInfo.has("refreshToken")) {
							LOGGER.log(Level.SEVERE, "OAuth2 :: RefreshToken Not Encrypted");
							refreshToken = authInfo.optString("refreshToken");
						} else {
							LOGGER.log(Level.SEVERE, "OAuth2 :: Refresh_Token :: RefreshToken Not Encrypted");
							refreshToken = authInfo.optString("refresh_token");
						}
					}
				}
				Map<String, String> requestParameters = new HashMap<String, String>();
				// refreshToken is still null here when there is no connection info or its auth
				// info is empty.
				requestParameters.put("token", refreshToken);
				HttpClientFactory requestObj = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.POST, requestParameters);
				response = requestObj.execute();
			}
		} catch (HttpClientException hce) {
			LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
			// HTTP client failures are logged and swallowed, so callers see revocation as done.
			return;
		} catch (Exception e) {
			throw e;
		} finally {
			HttpClientFactory.closeResource(response);
		}
	}

	/**
	 * Copies every key of the service's extra request params into the map as a string; a null
	 * requestParams adds nothing.
	 */
	private void populateParams(Map<String, String> paramMap) throws Exception {
		if (requestParams != null) {
			Iterator<String> keys = requestParams.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				String value = requestParams.optString(key);
				paramMap.put(key, value);
			}
		}

	}

	private void refreshAccessToken() throws Exception {
		HttpClientResponse response = null;
		try {
			if (connectionInfo != null) {
				ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo() != null
						? connectionInfo.getConnectionAuthInfo()
						: new ConnectionAuthInfo();

				JSONObject authInfo = (connectionAuthInfo.getAuthInfo() != null && connectionAuthInfo.getAuthInfo().length() > 0) ? connectionAuthInfo.getAuthInfo() : connectionInfo.getConnectionDetails();
				boolean isAuthAvailable = authInfo != null && authInfo.length() > 0;

				// A refresh only happens when some auth info is stored and isExpired reports the
				// token as stale.
				if (isAuthAvailable && isExpired()) {
					// The lifetime is taken from the auth info object, then the connection info,
					// then getExpiryTime, and is stored with the new token when the response has
					// no "expiryTime".
					Long expiryTime = connectionAuthInfo.getExpiryTime() != null ? connectionAuthInfo.getExpiryTime() : connectionInfo.getExpiryTime() != null ? connectionInfo.getExpiryTime() : getExpiryTime();
					String refreshToken = null;
					if (authInfo.has("tempRefreshToken")) {
						refreshToken = authInfo.optString("tempRefreshToken");
					} else if (authInfo.has("refreshToken")) {
						LOGGER.log(Level.SEVERE, "OAuth2 :: RefreshToken Not Encrypted");
						refreshToken = authInfo.optString("refreshToken");
					} else if (authInfo.has("refresh_token")) {
						LOGGER.log(Level.SEVERE, "OAuth2 :: Refresh_Token :: RefreshToken Not Encrypted");
						refreshToken = authInfo.optString("refresh_token");
					}
					Map<String, String> requestParameters = new TreeMap<String, String>();
					requestParameters.put("grant_type", "refresh_token");
					requestParameters.put("client_id", consumerKey);
					requestParameters.put("client_secret", consumerSecret);
					requestParameters.put("refresh_token", refreshToken);
					Map<String, String> headers = new HashMap<String, String>();
					headers.put("Content-type", "application/x-www-form-urlencoded");
					LOGGER.log(Level.SEVERE, " REFRESH TOKEN URL ::: {0}", refreshTokenUrl);
					// Client id, secret and refresh token are sent as POST parameters to the
					// refresh URL.
					HttpClientFactory requestObj = HttpClientFactory.getInstance(refreshTokenUrl, HttpClientFactory.HttpMethod.POST, requestParameters);
					response = requestObj.execute();
					int statusCode = response.getStatusCode();
					String accesstokenresponse = response.getResponse();
					JSONObject accesstokenjson = new JSONObject(accesstokenresponse);
					if (accesstokenjson.isNull("issued_at")) {
						// Stamping the current time lets isExpired measure the new token's age
						// from the moment of refresh.
						accesstokenjson.put("issued_at", System.currentTimeMillis());
					}
					if (accesstokenjson.isNull("expiryTime")) {
						accesstokenjson.put("expiryTime", expiryTime);
					}
					// Services that don't return a new refresh token keep using the old one, so
					// later refreshes still work.
					if (accesstokenjson.isNull("refresh_token")) {
						accesstokenjson.put("refreshToken", refreshToken);
					} else {
						accesstokenjson.put("refreshToken", accesstokenjson.optString("refresh_token"));
						accesstokenjson.remove("refresh_token");
					}
					accesstokenjson.remove("scope");
					// For "Zoho OAuth" the "ZohoOAuthScope" entry of the previous auth info is
					// carried into the new one, because it is not taken from the refresh response.
					if ("Zoho OAuth".equals(this.serviceName) && authInfo.has("ZohoOAuthScope")) {
						accesstokenjson.put("ZohoOAuthScope", authInfo.optString("ZohoOAuthScope"));
					}

					if (accesstokenjson.has("access_token")) {
						accesstokenjson.put("accessToken", accesstokenjson.optString("access_token"));
						accesstokenjson.remove("access_token");
					}

					// Only store the response when the refresh token url returned a valid access token
					if (statusCode == 200 && accesstokenjson.has("accessToken")) {
						connectionInfo.setConnectionDetails(accesstokenjson);

						connectionAuthInfo.setAuthKey(accesstokenjson.optString("accessToken"));
						connectionAuthInfo.setAuthInfo(accesstokenjson);
						if (accesstokenjson.has("expiryTime")) {
							connectionAuthInfo.setExpiryTime(accesstokenjson.optLong("expiryTime"));
						}
						if (accesstokenjson.has("issued_at")) {
							connectionAuthInfo.setIssuedAt(accesstokenjson.optLong("issued_at"));
						}
					} else {
						LOGGER.log(Level.SEVERE, "#OAuth2 :: Error in RefreshToken url response :: {0,e}", accesstokenresponse);
					}
					// This runs on the failed branch too, so the connection always ends up holding
					// the auth info object that was read or created above.
					connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
				}

			}
		} catch (HttpClientException hce) {
			LOGGER.log(Level.SEVERE, hce.getMessage(), hce);
			// HTTP failures are logged and swallowed, so getAuthKey goes on and returns whatever
			// token is already stored.
			return;
		} catch (Exception e) {
			throw e;
		} finally {
			HttpClientFactory.closeResource(response);
		}
	}

	/**
	 * Calculate whether token is expired or not
	 * 
	 * @return true if the time since issue exceeds the expiry time
	 * @throws Exception
	 */
	public boolean isExpired() throws Exception {

		Long currentTime = System.currentTimeMillis();

		ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo() != null
				? connectionInfo.getConnectionAuthInfo()
				: new ConnectionAuthInfo();
		// Expiry and issue time are read from the auth info object first, then from the connection
		// info; anything still missing is filled from the stored JSON below.
		Long expiryTime = connectionAuthInfo.getExpiryTime() != null ? connectionAuthInfo.getExpiryTime() : connectionInfo.getExpiryTime() != null ? connectionInfo.getExpiryTime() : null;
		Long issuedAt = connectionAuthInfo.getIssuedAt() != null ? connectionAuthInfo.getIssuedAt() : connectionInfo.getIssuedAt() != null ? connectionInfo.getIssuedAt() : null;
		if (expiryTime == null || issuedAt == null) {
			JSONObject authInfo = (connectionAuthInfo.getAuthInfo() != null && connectionAuthInfo.getAuthInfo().length() > 0) ? connectionAuthInfo.getAuthInfo() : connectionInfo.getConnectionDetails();
			if (expiryTime == null) {
				if (authInfo != null && authInfo.has("expiryTime")) {
					expiryTime = authInfo.optLong("expiryTime");
				} else {
					// Without a stored "expiryTime", the connector meta value or its 3,540,000 ms
					// default is used.
					expiryTime = this.getExpiryTime();
				}
			}
			if (issuedAt == null) {
				if (authInfo != null && authInfo.has("issued_at")) {
					issuedAt = authInfo.optLong("issued_at");
				} else {
					// A missing issue time counts as now, which gives a difference of minus the
					// expiry time, so such a token is never reported as expired.
					issuedAt = currentTime;
				}
			}
		}
		// Example: issuedAt 1,000,000, expiry 3,540,000 and now 4,600,000 give (3,600,000 −
		// 1,000,000... that is, 4,600,000 − 1,000,000 = 3,600,000, minus 3,540,000 = 60,000 > 0,
		// so the token is expired; at exactly the expiry the difference is 0 and the token still
		// counts as valid.
		Long timeDiff = (currentTime - issuedAt) - expiryTime;
		return timeDiff > 0;
	}

}
