/*
 * Builds and reads an encrypted OAuth state string made of comma-joined connection ids. A sender
 * builds it from a ConnectionInfo or raw ids, then calls encryptStateInfo or a URL builder, which
 * encrypts paramString with the client from IEClientFactory. A receiver builds it from the
 * encrypted string and must call decryptStateInfo before any getter, since the getters read its
 * split fields.
 */
package com.zoho.creator.iengine.util;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OauthStateEncryptUtil 
{
	private String paramString;
	private String encryptedStr;
	
	public OauthStateEncryptUtil(ConnectionInfo connectionInfo)
	{
		this.connectionInfo = connectionInfo;
		// Only four fields are joined here; constructAuthURL appends the gateway state as the
		// fifth for checkout-proxied connectors.
		paramString = this.connectionInfo.getSharedBy()+","+this.connectionInfo.getOwner()+","+this.connectionInfo.getConnectionId()+","+this.connectionInfo.getEnvironmentId(); //No I18N
	}
	
	public OauthStateEncryptUtil(String sharedBy, Long loginUserId, Long connectionId, Long connectionEnvId, String gatewayState)
	{
		paramString = sharedBy+","+loginUserId+","+connectionId+","+connectionEnvId+","+gatewayState; //No I18N
	}
	
	public OauthStateEncryptUtil(String encryptedStr)
	{
		this.encryptedStr = encryptedStr;
	}
	
	/**
	 * Slots stay null until decryptStateInfo replaces the array, so an early Long getter throws
	 * NumberFormatException.
	 */
	private String[] paramInfo = new String[5];
	private ConnectionInfo connectionInfo;

	
	public String getSharedBy()
	{
		return paramInfo[0];
	}
	public Long getLoginUserId()
	{
		return Long.parseLong(paramInfo[1]);
	}
	public Long getConnectionId()
	{
		return Long.parseLong(paramInfo[2]);
	}
	public Long getEnvironmentId()
	{
		return Long.parseLong(paramInfo[3]);
	}
	public String getGatewayState()
	{
		return paramInfo[4];
	}
	public String encryptStateInfo() throws Exception
	{
		// Keeps the result in encryptedStr as well, so a later decryptStateInfo reads this value.
		encryptedStr = IEClientFactory.getInstance().getClientInfo().encrypt(paramString);
		return encryptedStr;
	}
	
	public String constructResumeUrl() throws Exception
	{
		String authorizeURL = connectionInfo.getAuthorizeUrl();
		Map<String,String> stateMap = new HashMap<>();
		stateMap.put("configData", encryptStateInfo());
		return HttpClientFactory.appendParamsToUrl(authorizeURL, stateMap);
	}
	
	public String constructAuthURL() throws Exception
	{
		String authorizeURL = connectionInfo.getAuthorizeUrl();
		ZCConnector connector = connectionInfo.getConnector();
		ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo();
		// A state already held in the auth info is used as is; only when it is null are the
		// encrypted ids used.
		String stateParam = connectionAuthInfo.getStateParam();
		if(stateParam == null)
		{
			stateParam = encryptStateInfo();
		}
		// For the mercadopago connector the authorize URL is returned unchanged.
		if(!"mercadopago".equalsIgnoreCase(connector.getApiLinkName()))
		{
			if(connector.isCheckoutProxied()) {
				//for gateway
				Pattern pattern = Pattern.compile("state=[^&]+");
				Matcher matcher = pattern.matcher(authorizeURL);
				if(matcher.find()) {
					String gatewayState = matcher.group(0);
					paramString +=","+gatewayState.substring(6);
					authorizeURL = authorizeURL.replaceAll("state=[^&]+", "state="+encryptStateInfo());
				}
				} else if (!connector.isFlowProxied()) {
					// Only when neither proxy flag is set is the state added as a new parameter.
					Map<String,String> stateMap = new HashMap<>();
					stateMap.put("state", stateParam); //No I18N
					authorizeURL = HttpClientFactory.appendParamsToUrl(authorizeURL, stateMap);
				}
		}
		return authorizeURL;
	}
	
	public void decryptStateInfo() throws Exception {
	    paramString = IEClientFactory.getInstance().getClientInfo().decrypt(encryptedStr);
	    // Fields are split on commas, so a comma inside any field would shift the fields after it.
	    paramInfo = paramString.split(",");
	  }
}
