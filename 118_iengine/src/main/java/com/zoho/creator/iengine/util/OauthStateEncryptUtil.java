/*
 * Builds and reads an OAuth state value. The plain form is a comma-joined string of sharer, user
 * id, connection id and auth id, with an optional gateway state, encrypted and decrypted through
 * the client from IEClientFactory. The building constructors feed encryptStateInfo or
 * constructAuthURL. The single-string constructor holds an encrypted value, and decryptStateInfo
 * must run before any getter.
 */
package com.zoho.creator.iengine.util;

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
	
	public OauthStateEncryptUtil(ConnectionInfo connectionInfo) {
		// Only this constructor sets connectionInfo, so constructAuthURL needs an instance built
		// here.
		this.connectionInfo = connectionInfo;
		this.paramString = connectionInfo.getSharedBy() + "," + connectionInfo.getOwner()
				+ "," + this.connectionInfo.getConnectionId() + ","+ connectionInfo.getConnectionAuthInfo().getAuthId();
	}
	
	public OauthStateEncryptUtil(String sharedBy, Long loginUserId, Long connectionId, Long authId) {
		this.paramString = sharedBy + "," + loginUserId + "," + connectionId + ","+ authId;
	}
	
	public OauthStateEncryptUtil(String sharedBy, Long loginUserId, Long connectionId, Long authId, String gatewayState) {
		this.paramString = sharedBy + "," + loginUserId + "," + connectionId + ","+ authId + "," + gatewayState;
	}
	
	public OauthStateEncryptUtil(String encryptedStr) {
		this.encryptedStr = encryptedStr;
	}
	
	/**
	 * Holds nulls until decryptStateInfo, so the Long getters throw NumberFormatException before
	 * then.
	 */
	private String[] paramInfo = new String[5];
	
	private ConnectionInfo connectionInfo;
	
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

	public String getGatewayState() {
		// A decrypted string with only four parts makes this index throw
		// ArrayIndexOutOfBoundsException.
		return paramInfo[4];	
	}
	
	public String encryptStateInfo() throws Exception {
		encryptedStr = IEClientFactory.getInstance().getClientInfo().encrypt(this.paramString);
		return encryptedStr;
	}
	
	public String constructAuthURL() throws Exception {
		String authURL = connectionInfo.getAuthorizeUrl();
		ZCConnector connector = connectionInfo.getConnector();
		// Mercadopago connectors get the authorize URL back unchanged.
		if(!"mercadopago".equalsIgnoreCase(connector.getApiLinkName())) {
			if(connector.isCheckoutProxied()) {
				// Keep the gateway's own state inside the encrypted state
				Pattern pattern = Pattern.compile("state=[^&]+");

		        Matcher matcher = pattern.matcher(authURL);

		        if (matcher.find()) {
		        	String state = matcher.group(0);
		        	// substring(6) drops the "state=" prefix, so "state=abc" appends "abc" as the
		        	// fifth part before encrypting.
		        	this.paramString += "," + state.substring(6);
		        	authURL = authURL.replaceAll("state=[^&]+", "state=" +  this.encryptStateInfo());
		        }
			} else if(!connector.isFlowProxied()) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("state", this.encryptStateInfo());
				authURL = HttpClientFactory.appendParamsToUrl(authURL, params);
			}
		}
		return authURL;
	}
	
	public void decryptStateInfo() throws Exception {
		paramString = IEClientFactory.getInstance().getClientInfo().decrypt(encryptedStr);
		// The parts come back in the order the constructors joined them.
		paramInfo = paramString.split(",");
	}
}
