/*
 * Declares the token steps that subclasses must implement: getting a request token, exchanging it
 * for an access token, refreshing and revoking that token, and setting a subdomain and user name.
 * The signing helpers are inherited.
 */
package com.zoho.creator.deluge.integration;

import org.json.JSONObject;

/**
 * Base class for the OAuth related service classes.
 */
public abstract class OAuth extends AbstractExternalService
{
	public abstract JSONObject getRequestToken() throws Exception;

	public abstract JSONObject getAccessToken(JSONObject requestTokenDetails)throws Exception;

	public abstract void revokeToken(JSONObject accessTokenDetails)throws Exception;

	public abstract JSONObject refreshAccessToken(JSONObject accessTokenDetails)throws Exception;

	public abstract void setSubDomain(String subDomain);

	public abstract void setUserName(String userName);
}
