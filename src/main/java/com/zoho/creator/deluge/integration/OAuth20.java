package com.zoho.creator.deluge.integration;

import com.zoho.creator.deluge.httpclient.DoHttpRequest;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * OAuth 2.0 flow of a service (authorization code grant): the authorize URL, the code and refresh grants at the
 * token URL, and the revoke of a token at the revoke URL, all taken from the service's OAuth details.
 */
public class OAuth20 extends OAuth {
	private AbstractOAuthDetails obj;

	public OAuth20(AbstractOAuthDetails obj) {
		this.obj = obj;
	}

	@Override
	public void setSubDomain(String subDomain) {
		//Do Nothing
	}

	@Override
	public void setUserName(String userName) {
		//Do Nothing
	}

	/**
	 * OAuth 2.0 has no request token: the answer holds the URL the user authorizes at.
	 */
	@Override
	public JSONObject getRequestToken() throws Exception {
		String authorizeUrl = obj.getAuthorizeUrl() + "?response_type=code&access_type=offline&client_id=" + URLEncoder.encode(obj.getConsumerKey(), "UTF-8")
				+ "&redirect_uri=" + URLEncoder.encode(obj.getCallbackUrl(), "UTF-8") + (obj.getScope() != null ? "&scope=" + URLEncoder.encode(obj.getScope(), "UTF-8") : "");
		return new JSONObject().put("authorizeURL", authorizeUrl);
	}

	@Override
	public JSONObject getAccessToken(JSONObject requestTokenDetails) throws Exception {
		Map<Object, Object> params = clientParams("authorization_code");
		params.put("code", requestTokenDetails.optString("code"));
		params.put("redirect_uri", obj.getCallbackUrl());
		return post(obj.getAccessTokenUrl(), params);
	}

	@Override
	public JSONObject refreshAccessToken(JSONObject accessTokenDetails) throws Exception {
		Map<Object, Object> params = clientParams("refresh_token");
		params.put("refresh_token", token(accessTokenDetails, "refreshToken", "refresh_token"));
		return post(obj.getRefreshTokenUrl(), params);
	}

	/**
	 * Revokes the refresh token (else the access token) of the details. An empty revoke URL skips revocation.
	 */
	@Override
	public void revokeToken(JSONObject accessTokenDetails) throws Exception {
		String url = obj.getRevokeTokenUrl();
		if(!url.isEmpty()) {
			Map<Object, Object> params = new HashMap<Object, Object>();
			String token = token(accessTokenDetails, "refreshToken", "refresh_token");
			params.put("token", token.isEmpty() ? token(accessTokenDetails, "accessToken", "access_token") : token);
			post(url, params);
		}
	}

	private Map<Object, Object> clientParams(String grantType) {
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("grant_type", grantType);
		params.put("client_id", obj.getConsumerKey());
		params.put("client_secret", obj.getConsumerSecret());
		return params;
	}

	private static String token(JSONObject details, String key, String otherKey) {
		return details.has(key) ? details.optString(key) : details.optString(otherKey);
	}

	/**
	 * The JSON answer of the token URL; a non-JSON or empty body gives an empty object.
	 */
	private static JSONObject post(String url, Map<Object, Object> params) throws Exception {
		CloseableHttpResponse response = null;
		try {
			response = new DoHttpRequest(url, DoHttpRequest.HttpMethod.POST, params).execute();
			String body = response.getEntity() != null ? EntityUtils.toString(response.getEntity()) : "";
			return body.trim().startsWith("{") ? new JSONObject(body) : new JSONObject();
		} finally {
			if(response != null) {
				response.close();
			}
		}
	}
}
