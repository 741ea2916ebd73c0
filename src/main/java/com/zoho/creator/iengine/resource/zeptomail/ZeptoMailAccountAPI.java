/*
 * Enumerates the mail account endpoints relative to the ZeptoMailAPI base URL. Both flag methods
 * return true outright, so every constant reports them as true.
 */
package com.zoho.creator.iengine.resource.zeptomail;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum ZeptoMailAccountAPI implements ZeptoMailAPI {
	/**
	 * The first four constants share one path and are told apart only by HTTP method.
	 */
	LIST_ACCOUNT(HttpMethod.GET, "/zohointegration/v1.0/accounts"),
	CREATE_ACCOUNT(HttpMethod.POST, "/zohointegration/v1.0/accounts"),
	LINK_ACCOUNT(HttpMethod.PUT, "/zohointegration/v1.0/accounts"),
	DELINK_ACCOUNT(HttpMethod.DELETE, "/zohointegration/v1.0/accounts"),
	FINISH_SETUP(HttpMethod.POST, "/zohointegration/v1.0/accounts/finish")
	;
	
	public String path;
	
	public HttpMethod method;
	
	ZeptoMailAccountAPI(HttpMethod method, String path)
	{
		this.method = method;
		this.path = path;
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
		return true;
	}
	
	public boolean isISCApi() {
		return true;
	}
}
