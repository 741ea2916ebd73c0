/*
 * Catalogues the flow service's connection endpoints as HTTP method and path pairs, with
 * positional placeholders in java.util.Formatter syntax for values callers substitute. Two
 * constructors set isTicketBasedApi, the getters expose method, path and that flag, and isPublic
 * is false for every constant.
 */
package com.zoho.creator.iengine.resource.service.zohoflow;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

public enum ConnectionAPI implements ZohoFlowAPI {
	/**
	 * FETCH_ALL and FETCH_PER_SERVICE share method and path, as do FETCH_DETAIL and
	 * GET_CONNECTION_AUTHORIZATION_DETAILS, so only the constant itself tells each pair apart.
	 */
	FETCH_ALL(HttpClientFactory.HttpMethod.GET, "/api/connections"),
	FETCH_ONE(HttpClientFactory.HttpMethod.GET, "/api/connections/%1$s"),
	FETCH_PER_SERVICE(HttpClientFactory.HttpMethod.GET, "/api/connections"),
	FETCH_DETAIL(HttpClientFactory.HttpMethod.GET, "/api/connections/%1$s/details"),
	FETCH_STATUS(HttpClientFactory.HttpMethod.GET, "/api/connections/%1$s/status"),
	/**
	 * AUTHORIZE and REVOKE take two placeholders; in REVOKE the first fills the leading path
	 * segment instead of following /api.
	 */
	AUTHORIZE(HttpClientFactory.HttpMethod.GET, "/connections#/%1$s/authenticate/%2$s"),
	REVOKE(HttpClientFactory.HttpMethod.POST, "/%1$s/connections/%2$s/revoke"),
	EDIT_ONE(HttpClientFactory.HttpMethod.POST, "/api/connections/%1$s"),
	DELETE_ONE(HttpClientFactory.HttpMethod.DELETE, "/api/connections/%1$s"),
	ADD_ONE(HttpClientFactory.HttpMethod.POST, "/api/connections/new"),
	/**
	 * The only constant built with the three-argument constructor and the only one whose
	 * isTicketBasedApi is true.
	 */
	CREATE_ORG(HttpClientFactory.HttpMethod.POST, "/api/org", true),
	GET_CONNECTION_AUTHORIZATION_DETAILS(HttpClientFactory.HttpMethod.GET, "/api/connections/%1$s/details"),
	GET_CONNECTION_AUTH_DETAILS(HttpClientFactory.HttpMethod.POST, "/api/connections/%1$s/authDetails"),
	GET_CONNECTION_AUTH_FIELDS(HttpClientFactory.HttpMethod.GET, "/api/connections/%1$s/authFields"),
	REUSE_CONNECTION(HttpClientFactory.HttpMethod.POST, "/api/connections/%1$s/reuse"),
	TEST_CONNECTION(HttpClientFactory.HttpMethod.POST, "/api/connections/%1$s/test");
	
	/**
	 * Defaults isTicketBasedApi to false, which covers every constant except CREATE_ORG.
	 */
	private ConnectionAPI(HttpClientFactory.HttpMethod method,String path) {
        this.method = method;
        this.path = path;
        this.isTicketBasedApi = false;
    }

    private ConnectionAPI(HttpClientFactory.HttpMethod method,String path, boolean isTicketBasedApi) {
        this.method = method;
        this.path = path;
        this.isTicketBasedApi = isTicketBasedApi;
    }
    
    @Override
    public String getPath() {
        return this.path;
    }

    @Override
    public HttpClientFactory.HttpMethod getMethod() { 
		return this.method; 
	}

	@Override
	public boolean isPublic() { return false; }
	
	@Override
	public boolean isTicketBasedApi() {
		return this.isTicketBasedApi;
	}
	
	public String path;
	public HttpClientFactory.HttpMethod method;
	public boolean isTicketBasedApi;
}
