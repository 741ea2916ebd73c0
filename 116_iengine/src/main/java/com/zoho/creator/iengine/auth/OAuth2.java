/*
 * Runs the OAuth 2.0 authorization-code flow for one connection. The constructor reads the client
 * id, secret, endpoint URLs and extra authorize parameters from the connector's auth metadata into
 * fields. getRequestToken builds the consent URL, getAccessToken trades the returned code for
 * tokens, and revokeAuthKey posts the stored refresh token to the revoke endpoint. getAuthKey
 * first calls refreshAccessToken, which uses isExpired and writes any new tokens back into the
 * shared ConnectionInfo and its ConnectionAuthInfo; it then reads the access token from that same
 * state. Tokens are stored under the camelCase keys accessToken and refreshToken, which the other
 * methods read.
 */
package com.zoho.creator.iengine.auth;

import com.zoho.creator.iengine.client.IEClientServiceInterface;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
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

public class OAuth2 implements OAuthMode 
{

	private static final Logger LOGGER = Logger.getLogger(OAuth2.class.getName());

	/**
	 * Display name of the connector, compared during refresh to decide whether an extra scope key
	 * is carried over from the old auth info.
	 */
	private String serviceName;

	private String consumerKey;
	private String consumerSecret;
	private String callbackUrl;
	private String authorizeUrl;
	private String accessTokenUrl;
	private String refreshTokenUrl;
	private String revokeTokenUrl;
	/**
	 * Separator for joining scopes in the authorize URL; a single space when the metadata has no
	 * scope_delimiter key.
	 */
	private String scope_delimiter;
	/**
	 * Extra query parameters for the authorize URL. optJSONObject can replace the empty default
	 * with null when the metadata lacks requestParams, and populateParams allows for that.
	 */
	private JSONObject requestParams = new JSONObject();

	private ZCIntegServiceVersion serviceVersion;
	private ConnectionInfo connectionInfo;
	
	private IEClientServiceInterface clientService = IEClientFactory.getInstance();

	public OAuth2(ConnectionInfo connectionInfo) 
	{
		// connectionInfo and its connector must be non-null, because both are dereferenced here
		// before any check.
		this.connectionInfo = connectionInfo;
		this.serviceVersion = connectionInfo.getConnector();
		this.serviceName = serviceVersion.getDisplayName();
		populateServiceAuthMetaDetails();
	}

	private void populateServiceAuthMetaDetails() 
	{
		try 
		{
			// Any failure here is only logged, so the object is still built with the fields it did
			// not reach left null. For example, if authenticationMeta is absent, the NPE at the
			// clientId read leaves every credential and URL unset.
			JSONObject authMeta = serviceVersion.getAuthMeta();
			JSONObject authenticationMeta = authMeta.optJSONObject("authenticationMeta");
			JSONObject accessMeta = authMeta.optJSONObject("accessMeta");
			consumerKey = authenticationMeta.optString("clientId");
			consumerSecret = authenticationMeta.optString("clientSecret");
			callbackUrl = clientService.getClientServiceInfo().getRedirectUrl();
			authorizeUrl = accessMeta.optString("authorizeUrl");
			accessTokenUrl = accessMeta.optString("accessTokenUrl");
			refreshTokenUrl = accessMeta.optString("refreshTokenUrl");
			revokeTokenUrl = accessMeta.optString("revokeTokenUrl");
			scope_delimiter = accessMeta.optString("scope_delimiter", " ");
			requestParams = authMeta.optJSONObject("requestParams");
			
		} 
		catch (Exception ex) 
		{
			LOGGER.log(Level.SEVERE, "EXCEPTION OCCURED WHILE POPULATING SERVICE AUTH META DETAILS :::: {0}", ex);
		}
	}

	@Override
	public String getAuthKey() throws Exception 
	{
		String authKey = null;
		// Refreshing first means the lookup below sees a token that refreshAccessToken has just
		// stored in connectionAuthInfo.
		refreshAccessToken();

		// Auth info comes from connectionAuthInfo when that is non-empty, otherwise from the
		// connection details; several methods below repeat the same choice. The result is null
		// when no accessToken key is present.
		ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo() != null ? connectionInfo.getConnectionAuthInfo() : new ConnectionAuthInfo();
		JSONObject authInfo = (connectionAuthInfo.getAuthInfo() != null && connectionAuthInfo.getAuthInfo().length() > 0) ? connectionAuthInfo.getAuthInfo()
																														: connectionInfo.getConnectionDetails();
		if (authInfo != null && authInfo.has("accessToken")) 
		{
			authKey = authInfo.optString("accessToken");
		}
		return authKey;
	}

	public Long getExpiryTime() 
	{
		// Looks up a per-service lifetime by link name, logging a failed lookup only at FINE.
		// isExpired compares this value with currentTimeMillis, so it is in milliseconds.
		Long expiryTime = null;
		try 
		{
			expiryTime = AuthFactory.ZCBasicServiceExpiryTime.fromValue(serviceVersion.getLinkName());
		} 
		catch (Exception ex) 
		{
			LOGGER.log(Level.FINE, "EXCEPTION OCCURED WHILE POPULATING EXPIRY TIME :::: {0}", ex);
		}
		if (expiryTime == null) 
		{
			expiryTime = new Long(3540000);
		}
		return expiryTime;
	}

	/* Builds the authorization URL the user is sent to for consent
	 */
	@Override
	public JSONObject getRequestToken() throws Exception
	{
		JSONObject requesttokenjson = new JSONObject();
		try 
		{
			// A TreeMap keeps the parameters sorted by key, so the query string always comes out
			// in the same order.
			Map<String, String> requestParameters = new TreeMap<String, String>();
			String authorizeURL = authorizeUrl;
			
			String scopes="";
			// Scopes are joined with scope_delimiter; "a" and "b" with the default become "a b".
			// The string array is used only when the ServiceScopeInfo list is null.
			if (connectionInfo != null) 
			{
				if (connectionInfo.getConnectedScopes() != null) 
				{
					for (ServiceScopeInfo scopeInfo : connectionInfo.getConnectedScopes()) 
					{
						if("".equals(scopes)) 
						{
							scopes = scopeInfo.getValue();
						}
						else 
						{
							scopes += scope_delimiter + scopeInfo.getValue();
						}
					}
				}
				else if(connectionInfo.getConnectedScopesArr() != null)
				{
					for (String scopeValue : connectionInfo.getConnectedScopesArr()) 
					{
						if("".equals(scopes)) 
						{
							scopes = scopeValue;
						}
						else 
						{
							scopes += scope_delimiter + scopeValue;
						}
					}
				}
			}
			
			// Metadata parameters go in first, so the fixed keys put below overwrite any metadata
			// entry with the same name.
			populateParams(requestParameters);
			
			requestParameters.put("response_type","code");
			requestParameters.put("client_id",consumerKey);
			requestParameters.put("redirect_uri",callbackUrl);
			// The connector version id is sent as the state value, so the provider echoes it back
			// to the redirect URL.
			requestParameters.put("state", connectionInfo.getConnector().getVersionId().toString());
			
			// When no scopes were collected, the scope parameter is left out entirely.
			if(StringUtils.isNotEmpty(scopes))
			{
				requestParameters.put("scope",scopes);
			}
			String signedAuthoriseUrl = HttpClientFactory.getQueryParamString(requestParameters);
			
			// The encoded parameters are added after a "?" on the configured authorize URL.
			authorizeURL += "?" + signedAuthoriseUrl;
			
			requesttokenjson.put("authorizeURL", authorizeURL);
		} 
		catch (Exception e) 
		{
			
			throw e;
		}
		return requesttokenjson;
	}

	/* This method used to get access token and refresh token */
	@Override
	public JSONObject getAccessToken(JSONObject requestTokenJson) throws Exception 
	{
		JSONObject accesstokenjson = new JSONObject();
        HttpClientResponse response = null;
		try 
		{
			// Both keys are required; JSONObject.get throws when either is missing, and that
			// exception is rethrown below.
			String code = requestTokenJson.get("code").toString();
			String callback_url = requestTokenJson.get("redirect_uri").toString();
			Map<String, String> requestParameters = new TreeMap<String, String>();

			requestParameters.put("grant_type", "authorization_code");
			requestParameters.put("client_id", consumerKey);
			requestParameters.put("client_secret", consumerSecret);
			requestParameters.put("redirect_uri", callback_url);
			requestParameters.put("code", code);
			
			HttpClientFactory requestObj = HttpClientFactory.getInstance(accessTokenUrl, 
					   HttpClientFactory.HttpMethod.POST, requestParameters);
			response = requestObj.execute();
			String accesstokenresponse = response.getResponse();
			
            // The provider's snake_case token keys are renamed to the camelCase keys that
            // getAuthKey, refreshAccessToken and revokeAuthKey read. The stored expiryTime comes
            // from getExpiryTime, not from the provider's response.
            accesstokenjson = new JSONObject(accesstokenresponse);
            if(accesstokenjson.has("access_token"))
            {
            	accesstokenjson.put("accessToken",accesstokenjson.optString("access_token"));
            	accesstokenjson.remove("access_token");
            }
            if(accesstokenjson.has("refresh_token"))
            {
            	accesstokenjson.put("refreshToken",accesstokenjson.optString("refresh_token"));
            	accesstokenjson.remove("refresh_token");
            }
            if(serviceVersion.isInternalService())
            {
            	accesstokenjson.put("hasMigratedRT", true);
            }
			accesstokenjson.put("expiryTime", getExpiryTime());
		} 
		catch (HttpClientException hce) 
		{
			LOGGER.log(Level.SEVERE,hce.getMessage(),hce);
			throw hce;
		}
		 catch (Exception e) 
		{
			 
			throw e;
		}
		finally 
		{
			// Runs on success and on failure; response is still null if the request never
			// executed.
			HttpClientFactory.closeResource(response);
		}
		return accesstokenjson;
	}

	@Override
	public void revokeAuthKey() throws Exception 
	{
		HttpClientResponse response = null;
		try 
		{
			// No request is sent when the service has no revoke URL. The token is chosen in the
			// order tempRefreshToken, refreshToken, then refresh_token.
			String url = revokeTokenUrl;
			if (!(url.isEmpty())) 
			{
				String refreshToken = null;
				if (connectionInfo != null)
				{
					ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo() != null ? connectionInfo.getConnectionAuthInfo() : new ConnectionAuthInfo();
					JSONObject authInfo = (connectionAuthInfo.getAuthInfo() != null && connectionAuthInfo.getAuthInfo().length() > 0) ? connectionAuthInfo.getAuthInfo()
																																	: connectionInfo.getConnectionDetails();
					if (authInfo != null && authInfo.length() > 0)
					{
						if (authInfo.has("tempRefreshToken")) 
						{
							refreshToken = authInfo.optString("tempRefreshToken");
						} 
						else if (authInfo.has("refreshToken")) 
						{
							LOGGER.log(Level.SEVERE, "OAuth2 :: RefreshToken Not Encrypted");
							refreshToken = authInfo.optString("refreshToken");
						} 
						else 
						{
							LOGGER.log(Level.SEVERE, "OAuth2 :: Refresh_Token :: RefreshToken Not Encrypted");
							refreshToken = authInfo.optString("refresh_token");
						}
					}
				}
				Map<String, String> requestParameters = new HashMap<String, String>();
				requestParameters.put("token", refreshToken);
				
				HttpClientFactory requestObj = HttpClientFactory.getInstance(url, 
						   HttpClientFactory.HttpMethod.POST, requestParameters);
				response = requestObj.execute();
			}
		} 
		catch (HttpClientException hce) 
		{
			LOGGER.log(Level.SEVERE,hce.getMessage(),hce);
		}
		catch (Exception e) 
		{
			 
			throw e;
		}
		finally 
		{
			HttpClientFactory.closeResource(response);
		}
	}
	
	/**
	 * optString turns each value into its string form, so numbers and booleans in the metadata end
	 * up as query text.
	 */
	private void populateParams(Map<String, String> paramMap) throws Exception 
	{
		if (requestParams != null) 
		{
			Iterator<String> keys = requestParams.keys();
			while (keys.hasNext()) 
			{
				String key = keys.next();
				String value = requestParams.optString(key);
				paramMap.put(key, value);
			}
		}
		
	}

	/**
	 * Does nothing unless stored auth info exists and isExpired reports true. The lifetime saved
	 * with the new token is chosen in the order ConnectionAuthInfo, ConnectionInfo, then
	 * getExpiryTime.
	 */
	private void refreshAccessToken() throws Exception 
	{
		HttpClientResponse response = null;
		try 
		{
			if (connectionInfo != null) 
			{
				ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo() != null ? connectionInfo.getConnectionAuthInfo() : new ConnectionAuthInfo();
				JSONObject authInfo = (connectionAuthInfo.getAuthInfo() != null && connectionAuthInfo.getAuthInfo().length() > 0) ? connectionAuthInfo.getAuthInfo()
																																: connectionInfo.getConnectionDetails();
				boolean isAuthAvailable = (authInfo != null && authInfo.length() > 0);
				if (isAuthAvailable && isExpired()) 
				{
					Long expiryTime = (connectionAuthInfo.getExpiryTime() != null) ? connectionAuthInfo.getExpiryTime() : (connectionInfo.getExpiryTime() != null) ? connectionInfo.getExpiryTime() : getExpiryTime();
					String refreshToken = null;
					// Refresh token lookup follows the same key order as revokeAuthKey.
					if (authInfo.has("tempRefreshToken"))
					{
						refreshToken = authInfo.optString("tempRefreshToken");	
					}
					else if (authInfo.has("refreshToken"))
					{
						LOGGER.log(Level.SEVERE, "OAuth2 :: RefreshToken Not Encrypted");
						refreshToken = authInfo.optString("refreshToken");
					}
					else if (authInfo.has("refresh_token"))
					{
						LOGGER.log(Level.SEVERE, "OAuth2 :: Refresh_Token :: RefreshToken Not Encrypted");
						refreshToken = authInfo.optString("refresh_token");
					}
					Map<String, String> requestParameters = new TreeMap<String, String>();

					requestParameters.put("grant_type", "refresh_token");
					requestParameters.put("client_id", consumerKey);
					requestParameters.put("client_secret", consumerSecret);
					requestParameters.put("refresh_token", refreshToken);
					
					Map<String,String> headers = new HashMap<String, String>();
					// This headers map is built but never passed to the request.
					headers.put("Content-type", "application/x-www-form-urlencoded");
					
					LOGGER.log(Level.SEVERE, " REFRESH TOKEN URL ::: {0}", refreshTokenUrl);
					
					HttpClientFactory requestObj = HttpClientFactory.getInstance(refreshTokenUrl, 
							   HttpClientFactory.HttpMethod.POST, requestParameters);
					response = requestObj.execute();
					int statusCode = response.getStatusCode();
					String accesstokenresponse = response.getResponse();
					JSONObject accesstokenjson = new JSONObject(accesstokenresponse);
					// When the provider omits these fields, they are filled with the current time
					// and the chosen lifetime, so isExpired can work out the next expiry.
					if(accesstokenjson.isNull("issued_at"))
					{
						accesstokenjson.put("issued_at", System.currentTimeMillis());
					}
					if (accesstokenjson.isNull("expiryTime"))
					{
						accesstokenjson.put("expiryTime", expiryTime);
					}
					
					// When the provider returns no new refresh token, the old one is kept so that
					// a later refresh can still run.
					if(accesstokenjson.isNull("refresh_token"))
					{
						if(serviceVersion.isInternalService())
						{
							accesstokenjson.put("hasMigratedRT", true);
						}
						accesstokenjson.put("refreshToken",refreshToken);
					}
					else
					{
						accesstokenjson.put("refreshToken", accesstokenjson.optString("refresh_token"));
						accesstokenjson.remove("refresh_token");
					}
					// The returned scope is dropped. For one named service, a scope key saved in
					// the old auth info is copied forward instead.
					accesstokenjson.remove("scope");
					if ("Zoho OAuth".equals(serviceName) && authInfo.has("ZohoOAuthScope"))
					{
						accesstokenjson.put("ZohoOAuthScope", authInfo.optString("ZohoOAuthScope"));
					}
					if(accesstokenjson.has("access_token"))
					{
						accesstokenjson.put("accessToken",accesstokenjson.optString("access_token"));
						accesstokenjson.remove("access_token");
					}
					// Set after the internal-service flag above, so a value saved in the old auth
					// info takes precedence.
					if(authInfo.has("hasMigratedRT"))
					{
						accesstokenjson.put("hasMigratedRT",authInfo.optBoolean("hasMigratedRT"));
					}
					// New state is stored only on HTTP 200 with an access token present; otherwise
					// the response body is logged and the old token stays.
					if (statusCode == 200 && accesstokenjson.has("accessToken"))
					{
						connectionInfo.setConnectionDetails(accesstokenjson);
						connectionAuthInfo.setAuthKey(accesstokenjson.optString("accessToken"));
						connectionAuthInfo.setAuthInfo(accesstokenjson);
						if(accesstokenjson.has("expiryTime"))
						{
							connectionAuthInfo.setExpiryTime(accesstokenjson.optLong("expiryTime"));
						}
						if(accesstokenjson.has("issued_at"))
						{
							connectionAuthInfo.setIssuedAt(accesstokenjson.optLong("issued_at"));
						}
					}
					else
					{
						LOGGER.log(Level.SEVERE, "#OAuth2 :: Error in RefreshToken url response :: {0,e}", accesstokenresponse);
					}
					// Always attached back, so a ConnectionAuthInfo created here because none
					// existed becomes part of connectionInfo even when the refresh failed.
					connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
				}
			}
		} 
		catch (HttpClientException hce) 
		{
			LOGGER.log(Level.SEVERE,hce.getMessage(),hce);
		}
		catch (Exception e) 
		{
			 
			throw e;
		}
		finally 
		{
			HttpClientFactory.closeResource(response);
		}
	}
	
	@Override
	public boolean isExpired() throws Exception 
	{
		// The token expires at issuedAt plus expiryTime. For example, with issuedAt 1,000,000,
		// expiryTime 3,540,000 and now 4,600,000, the difference is 60,000, which is greater than
		// 0, so it is expired.
		Long currentTime =  System.currentTimeMillis();

        ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo() != null ? connectionInfo.getConnectionAuthInfo() : new ConnectionAuthInfo();
        Long expiryTime = (connectionAuthInfo.getExpiryTime() != null) ? connectionAuthInfo.getExpiryTime() : (connectionInfo.getExpiryTime() != null) ? connectionInfo.getExpiryTime() : null;
        Long issuedAt = (connectionAuthInfo.getIssuedAt() != null) ? connectionAuthInfo.getIssuedAt() : (connectionInfo.getIssuedAt() != null) ? connectionInfo.getIssuedAt() : null;

		// Values missing from both objects are taken from the auth info keys. A missing lifetime
		// falls back to getExpiryTime, and a missing issue time falls back to now.
		if (expiryTime == null || issuedAt == null) 
		{
            JSONObject authInfo = (connectionAuthInfo.getAuthInfo() != null && connectionAuthInfo.getAuthInfo().length() > 0) ? connectionAuthInfo.getAuthInfo()
                                                                                                                            : connectionInfo.getConnectionDetails();
			if (expiryTime == null) 
			{
				if (authInfo != null && authInfo.has("expiryTime")) 
				{
					expiryTime = authInfo.optLong("expiryTime");
				}
				else
				{
					expiryTime = getExpiryTime();
				}
			}
			if (issuedAt == null)
			{
				if (authInfo != null && authInfo.has("issued_at")) 
				{
					issuedAt = authInfo.optLong("issued_at");
				}
				else
				{
					issuedAt = currentTime;
				}
			}
		}
		// When issuedAt defaults to now, the difference equals minus expiryTime, so the token
		// counts as valid. A difference of exactly 0 also counts as not expired.
		Long timeDiff = currentTime - issuedAt - expiryTime;
		return timeDiff > 0;
	}

}
