/*
 * Builds and reads the encrypted OAuth state value. The plain state is a comma-joined string:
 * sharedBy, user id, connection id, auth id, creation time in milliseconds, and optionally a sixth
 * wrapped gateway state. Encryption and decryption are done through the client info. On the return
 * path, the string constructor plus decryptStateInfo must run before any getter, because the
 * getters parse fields of paramInfo by position.
 */
package com.zoho.creator.ipaas.util;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OauthStateEncryptUtil {

	private String paramString;
	private String encryptedStr;
	private String[] paramInfo = new String[6];
	private ConnectionInfo connectionInfo;
	
	public OauthStateEncryptUtil(ConnectionInfo connInfo) {
		this.connectionInfo = connInfo;
	}
	
	public OauthStateEncryptUtil(String sharedBy,Long userid, Long conId, Long authId) {
    	paramString = sharedBy+","+userid+","+conId+","+authId+","+System.currentTimeMillis();
    }
	
	public OauthStateEncryptUtil(String sharedBy,Long userid, Long conId, Long authId, String externalState) {
    	paramString = sharedBy+","+userid+","+conId+","+authId+","+System.currentTimeMillis()+","+externalState;
    }


	/**
	 * For the return path: the getters stay unusable until decryptStateInfo has filled paramInfo.
	 */
	public OauthStateEncryptUtil(String decryptionStr) {
		this.encryptedStr = decryptionStr;
	}
	
	public String getSharedBy() {
		return paramInfo[0];
	}
	
	public Long getLoginUserId() {
		return Long.parseLong(paramInfo[1]);
	}
	
	public Long getConnectionId() {
		return Long.parseLong(paramInfo[2]);
	}
	
	public Long getAuthId() {
		return Long.parseLong(paramInfo[3]);
	}
	
	public Long getTimeStamp() {
		return Long.parseLong(paramInfo[4]);
	}
	
	public String getGatewayState() {
		return paramInfo[5];
	}
	
	/**
	 * 
	 * @param timeoutValue Timeout value to check
	 * @return True if time out, false if not timed out
	 */
	public boolean isTimedOut(int timeoutValue) {
		
		long epochTime = System.currentTimeMillis()/1000;
        long startEpoch = getTimeStamp()/1000;
        
        if((epochTime - startEpoch) > timeoutValue) {
        	return true;
        }
        
		return false;
	}
	
	public String encryptStateInfo() throws Exception {
	
    	encryptedStr = IEClientFactory.getInstance().getClientInfo().encrypt(paramString);
    	
    	return encryptedStr;
    }
	
	public String constructAuthURL() throws Exception
    {
		String authorizeURL = connectionInfo.getAuthorizeUrl();
		ZCConnector connector = connectionInfo.getConnector();
		Long authId = connectionInfo.getConnectionAuthInfo().getAuthId();
		
		// When the authorize URL already has a state parameter, its value (after the 6 characters
		// of "state=") becomes the sixth field, and the parameter is replaced with the encrypted
		// state. If no state is present, the URL is returned unchanged.
		if(connector.isCheckoutProxied()) {
			
			// Wrap the gateway's own state inside the encrypted state
			Pattern pattern =  Pattern.compile("state=[^&]+");
			Matcher matcher = pattern.matcher(authorizeURL);
			
			if(matcher.find()) {
				String gatewayState = matcher.group(0);
				paramString = connectionInfo.getSharedBy()+","+connectionInfo.getOwner()+","+connectionInfo.getConnectionId()+","+authId+","+System.currentTimeMillis()+","+gatewayState.substring(6);
				authorizeURL = authorizeURL.replaceAll("state=[^&]+", "state="+encryptStateInfo());
			}
		}
		else if(!connector.isFlowProxied()) {
			paramString = connectionInfo.getSharedBy()+","+connectionInfo.getOwner()+","+connectionInfo.getConnectionId()+","+authId+","+System.currentTimeMillis();
			Map<String, String> stateMap = new HashMap<String, String>();
			stateMap.put("state", encryptStateInfo());
			authorizeURL = HttpClientFactory.appendParamsToUrl(authorizeURL, stateMap);
		}
        return authorizeURL;
		
    }

	
	public void decryptStateInfo() throws Exception {
		
    	paramString = IEClientFactory.getInstance().getClientInfo().decrypt(encryptedStr);
    	// Split on commas, so paramInfo holds five or six fields depending on how the state was
    	// built.
    	paramInfo = paramString.split(",");
		
	}
}
