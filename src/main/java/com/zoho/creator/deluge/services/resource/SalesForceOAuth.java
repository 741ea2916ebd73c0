/*
 * Describes the OAuth 2 endpoints, token lifetime and client credentials for the connector
 * registered under the key "salesforce", through the AbstractOAuthDetails contract. Auth metadata
 * is fetched once in the constructor, and the credential getters read from what it stored. The
 * callback URL is held only for the caller that sets it, and no extra authorize parameters are
 * added.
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

public class SalesForceOAuth extends AbstractOAuthDetails {

	private String callbackUrl;
	private JSONObject  authMeta = null;
	private static final Logger LOGGER = Logger.getLogger(SalesForceOAuth.class.getName());
	public SalesForceOAuth() {
		try {
			authMeta = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, "salesforce").getAuthMeta();
			// This unwraps a nested "authenticationMeta" object when present. A non-object value
			// under that key leaves authMeta null.
			if(authMeta.has("authenticationMeta")) {
				authMeta = authMeta.optJSONObject("authenticationMeta");
			}
		} catch (Exception e) {
			// The exception is logged and swallowed, so construction still succeeds and the
			// credential getters fall back to empty strings.
			LOGGER.log(Level.SEVERE,"Exception while fetching ServiceVersion Meta",e);
		}
	}
	@Override
	public String getServiceName() {
		return "SalesForce";
	}

	@Override
	public String getAuthorizeUrl() {
		return "https://login.salesforce.com/services/oauth2/authorize";
	}

	@Override
	public String getRequestTokenUrl() {
		return "";
	}

	@Override
	public String getAccessTokenUrl() {
		return "https://login.salesforce.com/services/oauth2/token";
	}

	@Override
	public String getRefreshTokenUrl() {
		return "https://login.salesforce.com/services/oauth2/token";
	}

	@Override
	public String getRevokeTokenUrl() {
		return "https://login.salesforce.com/services/oauth2/revoke";
	}

	@Override
	public Long getExpiryTime() {
		// Expires in 11.5 hours
		Long expiryTime = new Long(41400000L);
		// 41,400,000 ms / 3,600,000 ms per hour = 11.5.
		return expiryTime;
	}

	@Override
	public String getConsumerKey() {
		// Returns "" both when the metadata failed to load and when it lacks clientId.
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
		// A new empty map is built on each call, so a caller that adds entries does not affect
		// later calls.
		return new HashMap<String, String>();
	}

}
