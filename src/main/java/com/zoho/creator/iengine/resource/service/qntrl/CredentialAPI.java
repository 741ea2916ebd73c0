/*
 * Lists the credential endpoints, where create and update both use POST and are told apart by
 * whether the path ends in the %2$s segment.
 */
package com.zoho.creator.iengine.resource.service.qntrl;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum CredentialAPI implements QntrlAPI {
	
	GET_ALL_CREDENTIALS(HttpMethod.GET,"/blueprint/api/%1$s/credential"),
	CREATE_CREDENTIAL(HttpMethod.POST,"/blueprint/api/%1$s/credential"),
	GET_CREDENTIAL(HttpMethod.GET,"/blueprint/api/%1$s/credential/%2$s"),
	UPDATE_CREDENTIAL(HttpMethod.POST,"/blueprint/api/%1$s/credential/%2$s"),
	DELETE_CREDENTIAL(HttpMethod.DELETE,"/blueprint/api/%1$s/credential/%2$s");
	
	public String path;
	public HttpMethod method;
	/**
	 * Never assigned here, so it stays false for each constant.
	 */
	private boolean isISCApi;
	/**
	 * Defaults to false; only the getter below reads it in this enum.
	 */
	public boolean isTicketBasedApi;
	
	
	private CredentialAPI(HttpMethod method, String path) {
		this.method = method;
		this.path = path;
	}
	
	public String getPath() {
		return path;
	}

	public HttpMethod getMethod() {
		return method;
	}

	@Override
	public boolean isISCApi() {
		return isISCApi;
	}
	
	@Override
	public boolean isTicketBasedApi() {
	    return isTicketBasedApi;
	}
}
