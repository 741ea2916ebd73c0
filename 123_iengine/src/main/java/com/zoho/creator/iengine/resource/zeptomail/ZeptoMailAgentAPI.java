/*
 * Describes each mail agent HTTP endpoint as a constant that bundles its HTTP method, request path
 * and two boolean flags, read back through the getters.
 */
package com.zoho.creator.iengine.resource.zeptomail;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum ZeptoMailAgentAPI implements ZeptoMailAPI {
	
	/**
	 * The only constant with both flags set to true; every other endpoint passes false for both.
	 */
	LIST_MAILAGENT(HttpMethod.GET, "/v1.1/mailagents", true, true),
	
	LIST_SENDER_ADDRESS(HttpMethod.GET, "/v1.1/sender-address", false, false),
	/**
	 * Paths under /zohointegration use version v1.0, while the two listing endpoints use v1.1.
	 */
	IMPORT_SENDER_ADDRESS(HttpMethod.POST, "/zohointegration/v1.0/sender-address/migrate", false, false),
	
	EXECUTE_EMAIL(HttpMethod.POST, "/zohointegration/v1.0/email", false,false);
	
	
	public String path;
	
	public HttpMethod method;
	
	public boolean isTicketBasedApi;
	
	public boolean isISCApi;
	
	/**
	 * Arguments arrive as method, path, then the two flags, which is why each constant names its
	 * HTTP method before its path.
	 */
	ZeptoMailAgentAPI(HttpMethod method, String path, boolean isTicketBasedApi, boolean isISCApi){
		this.method = method;
		this.path = path;
		this.isTicketBasedApi = isTicketBasedApi;
		this.isISCApi = isISCApi;
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public HttpMethod getMethod() {
		return method;
	}

	@Override
	public boolean isTicketBasedApi() {
		return isTicketBasedApi;
	}

	/**
	 * Returns the second boolean flag given to the constructor.
	 */
	public boolean isISCApi() {
		return isISCApi;
	}
	
}
