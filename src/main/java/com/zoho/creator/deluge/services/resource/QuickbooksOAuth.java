/*
 * Supplies the OAuth 2 endpoints, token lifetime, client credentials and authorize parameters that
 * AbstractOAuthDetails asks for, for the connector registered under the key "quickbooks". The
 * constructor reads that connector's auth metadata once. The credential getters later read from
 * the stored result. The callback URL is not derived here: a caller stores it with setCallbackUrl
 * before reading it back.
 */
package com.zoho.creator.deluge.services.resource;

import com.zoho.creator.deluge.integration.AbstractOAuthDetails;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class QuickbooksOAuth extends AbstractOAuthDetails {

	private String callbackUrl;
	private JSONObject  authMeta = null;
	private static final Logger LOGGER = Logger.getLogger(QuickbooksOAuth.class.getName());  
	public QuickbooksOAuth() {
		try {
			authMeta = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, "quickbooks").getAuthMeta();
			// Metadata may arrive wrapped in an "authenticationMeta" object. Unwrapping it lets
			// the getters read clientId and clientSecret at one level. If that key holds a
			// non-object, optJSONObject yields null.
			if(authMeta.has("authenticationMeta")) {
				authMeta = authMeta.optJSONObject("authenticationMeta");
			}
		} catch (Exception e) {
			// When loading fails, authMeta can stay null, and the credential getters then return
			// empty strings rather than throwing.
			LOGGER.log(Level.SEVERE,"Exception while fetching ServiceVersion Meta",e);
		}
	}
	
	@Override
	public String getServiceName() {
		return "QuickBooks";
	}

	@Override
	public String getAuthorizeUrl() {
		return "https://appcenter.intuit.com/connect/oauth2";
	}

	@Override
	public String getRequestTokenUrl() {
		return "";
	}

	@Override
	public String getAccessTokenUrl() {
		return "https://oauth.platform.intuit.com/oauth2/v1/tokens/bearer";
	}

	@Override
	public String getRefreshTokenUrl() {
		return "https://oauth.platform.intuit.com/oauth2/v1/tokens/bearer";
	}

	@Override
	public String getRevokeTokenUrl() {
		return "https://developer.api.intuit.com/v2/oauth2/tokens/revoke";
	}

	@Override
	public Long getExpiryTime() {
		// Expires in 60 minutes
		Long expiryTime = new Long(60 * 60 * 1000);
		// 60 * 60 * 1000 = 3,600,000 milliseconds.
		return expiryTime;
	}

	@Override
	public String getConsumerKey() {
		// optString also yields an empty string when clientId is absent, so "" means either that
		// loading failed or that the key is missing.
		return authMeta != null ? authMeta.optString("clientId") : "";
	}

	@Override
	public String getConsumerSecret() {
		return authMeta != null ? authMeta.optString("clientSecret") : "";
	}

	@Override
	public String getCallbackUrl() {
		return callbackUrl;
	}

	@Override
	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	@Override
	public Map<String, String> getAuthoriseParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("scope", "com.intuit.quickbooks.accounting");
		// A fixed state value, identical on every authorize request.
		params.put("state", "ZohoCreator");
		return params;
	}

}
