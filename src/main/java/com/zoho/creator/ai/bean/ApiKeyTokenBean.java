/*
 * Holds a token id paired with an API key; both stay null until their setters are called.
 */
package com.zoho.creator.ai.bean;

public class ApiKeyTokenBean {

	private Long tokenId;
	private String apiKey;

	public Long getTokenId() {
		return tokenId;
	}

	public void setTokenId(Long tokenId) {
		this.tokenId = tokenId;
	}

	public String getApiKey() {
		return apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}
}
