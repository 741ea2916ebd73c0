/*
 * Groups a connector's OAuth client credentials, its authorize, access, refresh and revoke URLs,
 * and a list of dynamic configuration entries. Each value is stored and returned as given, so
 * unset fields are null.
 */
package com.zoho.creator.iengine.dto.connector;

import java.util.List;

/**
 * ConnectorOAuthConfigInfo: holds the values its callers set and read.
 */
public class ConnectorOAuthConfigInfo {

	/**
	 * Kept as a plain String and returned unchanged by its getter; the class applies no masking.
	 */
	private String clientSecret;
	private String clientId;
	private String accessTokenUrl;
	private String revokeTokenUrl;
	/**
	 * Null until set, and stored as the caller's own list, so later changes to that list show
	 * through the getter.
	 */
	private List<ConnectorDynamicOAuthConfigInfo> connectorDynamicOAuthConfigInfoList;
	private String authorizeUrl;
	private String refreshTokenUrl;

	public String getClientSecret() {
		return clientSecret;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getAccessTokenUrl() {
		return accessTokenUrl;
	}

	public void setAccessTokenUrl(String accessTokenUrl) {
		this.accessTokenUrl = accessTokenUrl;
	}

	public String getRevokeTokenUrl() {
		return revokeTokenUrl;
	}

	public void setRevokeTokenUrl(String revokeTokenUrl) {
		this.revokeTokenUrl = revokeTokenUrl;
	}

	public List<ConnectorDynamicOAuthConfigInfo> getConnectorDynamicOAuthConfigInfoList() {
		return connectorDynamicOAuthConfigInfoList;
	}

	public void setConnectorDynamicOAuthConfigInfoList(List<ConnectorDynamicOAuthConfigInfo> connectorDynamicOAuthConfigInfoList) {
		this.connectorDynamicOAuthConfigInfoList = connectorDynamicOAuthConfigInfoList;
	}

	public String getAuthorizeUrl() {
		return authorizeUrl;
	}

	public void setAuthorizeUrl(String authorizeUrl) {
		this.authorizeUrl = authorizeUrl;
	}

	public String getRefreshTokenUrl() {
		return refreshTokenUrl;
	}

	public void setRefreshTokenUrl(String refreshTokenUrl) {
		this.refreshTokenUrl = refreshTokenUrl;
	}
}
