/*
 * Lists the organisation endpoints; the four-argument constructor sets the ticket and ISC flags,
 * while the two-argument one leaves both false, as for FETCH_ORG.
 */
package com.zoho.creator.iengine.resource.service.qntrl;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum OrgAPI implements QntrlAPI {
	
	/**
	 * No format specifier, so the path needs no arguments.
	 */
	CREATE_ORG(HttpMethod.POST,"/blueprint/api/org/createorg", true, true),
	FETCH_ORG(HttpMethod.GET,"/blueprint/api/org/%1$s"),
	CREATE_INTEGRATION(HttpMethod.POST,"/qntrl/_internal/v2/%1$s/integrations", false, true);
	
	public String path;
	public HttpMethod method;
	public boolean isTicketBasedApi;
	private boolean isISCApi;

	private OrgAPI(HttpMethod method, String path) {
		this.method = method;
		this.path = path;
	}
	
	/**
	 * The third argument is the ticket flag and the fourth the ISC flag, so CREATE_INTEGRATION is
	 * ISC but not ticket based.
	 */
	private OrgAPI(HttpMethod method, String path, boolean isTicketBasedApi, boolean isISCApi) {
        this.method = method;
        this.path = path;
        this.isTicketBasedApi = isTicketBasedApi;
        this.isISCApi = isISCApi;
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
