package com.zoho.creator.iengine.auth;

import org.json.JSONObject;

/**
 * Two-step token flow: getRequestToken starts authorization, and getAccessToken exchanges its
 * result for tokens.
 */
public interface OAuthMode extends AuthMode {
	 
 /**
  * This method is used to generate request token.
  * @return request token details
  * @throws Exception
  */
 public JSONObject getRequestToken()throws Exception;
 

 /**
  * This method is used to generate access token.
  * @param requesttokenJson
  * @return access token details
  * @throws Exception
  */
	public JSONObject getAccessToken(JSONObject requesttokenJson) throws Exception;

	/**
	 * Starts the authorization on the server side. Flows that get their tokens only after the user
	 * is sent to the authorize URL have nothing to start here; a flow that fetches its token
	 * directly (client credentials) overrides this.
	 */
	public default void initiateAuthorization() throws Exception {
	}

}
