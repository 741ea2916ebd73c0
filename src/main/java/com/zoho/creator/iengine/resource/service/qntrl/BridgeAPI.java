/*
 * Lists the bridge endpoints as method and path pairs; %1$s fills the segment after
 * /blueprint/api/ and %2$s, where present, the segment after bridge.
 */
package com.zoho.creator.iengine.resource.service.qntrl;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum BridgeAPI implements QntrlAPI {
	
	GET_BRIDGE_INSTALLER(HttpMethod.GET,"/blueprint/api/%1$s/bridge/download"),
	GET_BRIDGE(HttpMethod.GET,"/blueprint/api/%1$s/bridge/%2$s"),
	GET_BRIDGE_STATUS(HttpMethod.GET,"/blueprint/api/%1$s/bridge/getstatus/%2$s"),
	GET_ALL_BRIDGES(HttpMethod.GET,"/blueprint/api/%1$s/bridge"),
	UPDATE_BRIDGE(HttpMethod.POST,"/blueprint/api/%1$s/bridge/%2$s"),
	DELETE_BRIDGE(HttpMethod.DELETE,"/blueprint/api/%1$s/bridge/%2$s"),
	EXECUTE_BRIDGE(HttpMethod.POST,"/blueprint/api/%1$s/bridge/execute_command/%2$s");
	
	public String path;
	public HttpMethod method;
	/**
	 * No constructor sets this, so isISCApi() returns false for every constant.
	 */
	private boolean isISCApi;
	/**
	 * Starts false for each constant because the constructor leaves it unset; being public and
	 * non-final, it can be reassigned from other code.
	 */
	public boolean isTicketBasedApi;
	
	
	private BridgeAPI(HttpMethod method, String path) {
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
