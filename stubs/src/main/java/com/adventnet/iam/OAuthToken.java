// Stand-in for the maker's OAuth token: a validated token of the local sign-in (user, client, scopes, expiry).
package com.adventnet.iam;

import java.util.Collections;
import java.util.List;

public class OAuthToken {
	public enum ZIDType {
		USER, ORG, SERVICEORG, APPACCOUNT
	}

	private final String token;
	private final long zuid;
	private final String clientId;
	private final List<String> scopes;
	private final long expiryTime;
	private String clientType;

	public OAuthToken(String token, long zuid, String clientId, List<String> scopes, long expiryTime) {
		this.token = token;
		this.zuid = zuid;
		this.clientId = clientId;
		this.scopes = scopes == null ? Collections.emptyList() : Collections.unmodifiableList(scopes);
		this.expiryTime = expiryTime;
	}

	public String getToken() {
		return token;
	}

	public long getZUID() {
		return zuid;
	}

	public String getClientId() {
		return clientId;
	}

	public List<String> getScopes() {
		return scopes;
	}

	public long getExpiryTime() {
		return expiryTime;
	}

	public boolean isExpired() {
		return System.currentTimeMillis() > expiryTime;
	}

	/** Category of the client the token was issued to (see AccountsConstants.OAuthClientCategory), or null. */
	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	/** Name of the client the token was issued to (the client id when no name is known). */
	public String getClientName() {
		return clientId;
	}
}
