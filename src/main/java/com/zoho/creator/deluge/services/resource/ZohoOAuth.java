/*
 * Supplies OAuth 2 details for the connector registered under the key "zoho_oauth". Each endpoint
 * URL is built by appending a fixed path to an IAM base URL that the constructor reads from the
 * client service info. Client credentials come from connector auth metadata, also loaded in the
 * constructor. The authorize parameters combine a scope from getScope with fixed offline-access
 * and consent values.
 */
package com.zoho.creator.deluge.services.resource;

import com.zoho.creator.deluge.integration.AbstractOAuthDetails;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.factory.IEClientFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ZohoOAuth extends AbstractOAuthDetails {

	private String callbackUrl;
	private String iamUrl;
	private JSONObject  authMeta = null;
	private static final Logger LOGGER = Logger.getLogger(ZohoOAuth.class.getName());
	public ZohoOAuth() {
		// This call sits outside the try block, so any exception from it propagates out of the
		// constructor instead of being logged.
		iamUrl = IEClientFactory.getInstance().getClientServiceInfo().getIAMUrl();
		try {
			authMeta = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, "zoho_oauth").getAuthMeta();
			if(authMeta.has("authenticationMeta")) {
				authMeta = authMeta.optJSONObject("authenticationMeta");
			}
		} catch (Exception e) {
			// Only metadata loading is guarded. After a failure, iamUrl is already set, so the
			// URLs still work while the credentials come back empty.
			LOGGER.log(Level.SEVERE,"Exception while fetching ServiceVersion Meta",e);
		}
	}

	@Override
	public String getServiceName() {
		return "Zoho OAuth";
	}

	@Override
	public String getAuthorizeUrl() {
		// A base of "<base>" gives "<base>/oauth/v2/auth". A null iamUrl would give the string
		// "null/oauth/v2/auth".
		return iamUrl + "/oauth/v2/auth";
	}

	@Override
	public String getRequestTokenUrl() {
		return "";
	}

	@Override
	public String getAccessTokenUrl() {
		return iamUrl + "/oauth/v2/token";
	}

	@Override
	public String getRefreshTokenUrl() {
		// Uses the same endpoint as getAccessTokenUrl.
		return iamUrl + "/oauth/v2/token";
	}

	@Override
	public String getRevokeTokenUrl() {
		return iamUrl + "/oauth/v2/token/revoke";
	}

	@Override
	public Long getExpiryTime() {
		// Expires in 60 minutes
		Long expiryTime = new Long(60 * 60 * 1000);
		return expiryTime;
	}

	@Override
	public String getConsumerKey() {
		// Falls back to "" when the metadata is null or has no clientId.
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
		Map<String, String> authoriseParams = new HashMap<String,String>();
		// The scope comes from getScope, which this class inherits from AbstractOAuthDetails.
		authoriseParams.put("scope", getScope());
		// These two fixed values are sent with the scope on every authorize request.
		authoriseParams.put("access_type", "offline");
		authoriseParams.put("prompt", "consent");
		return authoriseParams;
	}

}
