/*
 * Describes an OAuth provider: its endpoints, client credentials, callback URL, expiry and extra
 * authorize parameters, plus a scope string held here. The static factory picks an implementation
 * by type. It uses one of three fixed providers when the link name matches, and otherwise builds
 * one from connector auth metadata looked up by version ID.
 */
package com.zoho.creator.deluge.integration;

import com.zoho.creator.deluge.services.resource.QuickbooksOAuth;
import com.zoho.creator.deluge.services.resource.SalesForceOAuth;
import com.zoho.creator.deluge.services.resource.ZohoOAuth;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.factory.IEClientFactory;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public abstract class AbstractOAuthDetails {
	private static final Logger LOGGER = Logger.getLogger(AbstractOAuthDetails.class.getName());
	
	abstract public String getAuthorizeUrl() ;
	
	abstract public String getRequestTokenUrl() ;
	
	abstract public String getAccessTokenUrl() ;
	
	abstract public String getRefreshTokenUrl();
	
	abstract public String getRevokeTokenUrl();
	
	abstract public String getConsumerKey() ;
	
	abstract public String getConsumerSecret() ;
	
	abstract public String getCallbackUrl() ;
	
	abstract public Long getExpiryTime();
	
	abstract public String getServiceName();
	
	abstract public void setCallbackUrl(String callbackUrl);
	
	abstract public Map<String, String> getAuthoriseParams();
	
	/**
	 * Private, so subclasses set and read it only through setScope and getScope.
	 */
	private String scopeNames;
	
	public static AbstractOAuthDetails getOAuthObject(String type) {
		return getOAuthObject(type, null);
	}
	/**
	 * Returns null when type matches none of the three names and versionId is null, the client is
	 * not a platform one, or the metadata lookup throws.
	 */
	public static AbstractOAuthDetails getOAuthObject(String type,Long versionId){
		
		AbstractOAuthDetails oauth = null;
		if("salesforce".equals(type)){			//No I18N
			oauth = new SalesForceOAuth();
		}else if("quickbooks".equals(type)){			//No I18N
			oauth = new QuickbooksOAuth();
		}else if("zoho_oauth".equals(type)) {			//No I18N
			oauth = new ZohoOAuth();
		} else if(versionId != null && IEClientFactory.getInstance().getClientServiceInfo().isPlatform()) {
			try {
				ZCConnector zcConnector			= ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, versionId);
				JSONObject oAuthParamDetails 	= zcConnector.getAuthMeta();
				// Overwrites any expiry in the metadata with 59*60*1000 = 3,540,000 ms, which
				// OAuthMetaParams.getExpiryTime later reads back.
				oAuthParamDetails.put("expires_in", new Long((59*60*1000)));			//No I18N
				oauth = new OAuthMetaParams(type, oAuthParamDetails);
			} catch(Exception e){
				LOGGER.log(Level.SEVERE, "[ZCP] GET OAUTH OBJECT - EXECEPTION - {0}", e); 	//No I18N
				LOGGER.log(Level.SEVERE, e.toString());
			}
		}
		return oauth;
	}
	public void setScope(String scope) {
		this.scopeNames=scope;
	}
	public String getScope() {
		return this.scopeNames;
	}
	
}
