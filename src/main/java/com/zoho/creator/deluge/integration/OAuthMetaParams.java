/*
 * Supplies OAuth settings from a JSON metadata object instead of fixed values. The constructor
 * keeps redirect_uri as the callback URL and pulls out the accessMeta and authenticationMeta
 * sections. Each getter then reads its key through the private get lookup, which returns an empty
 * string rather than null when nothing is found.
 */
package com.zoho.creator.deluge.integration;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class OAuthMetaParams extends AbstractOAuthDetails {
	private String callbackUrl;
	private String serviceName;
	private JSONObject oAuthDetailsObj;
	private JSONObject accessMetaObject;
	private JSONObject authMetaObject;
	
	private static final Logger LOGGER = Logger.getLogger(OAuthMetaParams.class.getName());
	
	public OAuthMetaParams(String serviceName, JSONObject oAuthDetailsObj) {
		this.oAuthDetailsObj = oAuthDetailsObj;
		this.serviceName = serviceName;
		
		// Without redirect_uri, the callback stays null until setCallbackUrl is called.
		if(this.oAuthDetailsObj.has("redirect_uri")){
			try {
				this.callbackUrl = this.oAuthDetailsObj.get("redirect_uri").toString();
			} catch (JSONException ex) {
				LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			}
		}

		accessMetaObject = oAuthDetailsObj.has("accessMeta") ? oAuthDetailsObj.optJSONObject("accessMeta") : new JSONObject();
		authMetaObject = oAuthDetailsObj.has("authenticationMeta") ? oAuthDetailsObj.optJSONObject("authenticationMeta") : new JSONObject();
	}
	
	/**
	 * Looks in the top level, then displayparams, then accessMeta, then authenticationMeta. If
	 * displayparams exists, the search stops there, so a key found only in the meta sections
	 * returns "" in that case. Any exception is logged and also gives "".
	 */
	private String get(String key) {
		try {
			if (oAuthDetailsObj.has(key)) {
				return oAuthDetailsObj.get(key).toString();
			} else if (oAuthDetailsObj.has("displayparams")) {
				JSONObject displayParams = oAuthDetailsObj.getJSONObject("displayparams");
				return (displayParams.has(key)) ? displayParams.get(key).toString() : "";
			} else if (accessMetaObject.has(key)) {
				return accessMetaObject.get(key).toString();
			} else if (authMetaObject.has(key)) {
				return authMetaObject.get(key).toString();
			} else {
				return "";
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			return "";
		}
	}

	@Override
	public String getAuthorizeUrl() {
		return get("authorize_url");						//No I18N
	}

	@Override
	public String getRequestTokenUrl() {
		return get("request_token_url");					//No I18N
	}

	@Override
	public String getAccessTokenUrl() {
		return get("access_token_url");						//No I18N
	}

	@Override
	public String getRefreshTokenUrl() {
		return get("refresh_token_url");					//No I18N
	}

	@Override
	public String getRevokeTokenUrl() {
		return get("revoke_token_url");						//No I18N
	}

	@Override
	public String getConsumerKey() {
		return get("clientId");								//No I18N
	}

	@Override
	public String getConsumerSecret() {
		return get("clientSecret");							//No I18N
	}

	@Override
	public String getCallbackUrl() {
		return this.callbackUrl;
	}

	@Override
	public Long getExpiryTime() {
		// A missing value gives null, and a non-numeric one makes the Long constructor throw
		// NumberFormatException. Objects built by getOAuthObject hold 3540000 here.
		String expirytimeStr = get("expires_in");			//No I18N
		if(!"".equals(expirytimeStr)) {						//No I18N	
			return new Long(expirytimeStr);					
		}
		return null;
	}

	@Override
	public String getServiceName() {
		return this.serviceName;
	}
	
	@Override
	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
		
	}
	
	@Override
	public Map<String, String> getAuthoriseParams() {
		return new HashMap<String, String>();
	}

	public String getConnScope() {
		if (get("scope") != null) {			//No I18N
			return get("scope");			//No I18N
		} else {
			return "";
		}
	}
	
	/**
	 * An empty value falls back to "HMAC-SHA1"; getHttpType below falls back to "GET" in the same
	 * way.
	 */
	public String getAlgorithm() {
		if (get("algorithm") == null || get("algorithm").isEmpty()) {		//No I18N
			return "HMAC-SHA1";
		}
		return get("algorithm");
	}
	
	public String getHttpType() {
		if (get("httpType") == null || get("httpType").isEmpty()) {		//No I18N
			return "GET";
		}
		return get("httpType");
	}

}
