/*
 * Enumerates the connection endpoints as HTTP method and relative path pairs, with the API host
 * coming from ZohoFlowAPI's getBaseUrl and isISCApi defaulting to true there. Only CREATE_ORG is
 * built with the ticket flag true, and isPublic is fixed at false.
 */
package com.zoho.creator.iengine.resource.service.zohoflow;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum ConnectionAPI implements ZohoFlowAPI {

	/**
	 * FETCH_ALL and FETCH_PER_SERVICE share both method and path, so nothing in the constant
	 * itself tells them apart.
	 */
	FETCH_ALL(HttpMethod.GET, "/api/connections"),
	FETCH_ONE(HttpMethod.GET, "/api/connections/%1$s"),
	FETCH_PER_SERVICE(HttpMethod.GET, "/api/connections"),
	FETCH_DETAIL(HttpMethod.GET, "/api/connections/%1$s/details"),
	FETCH_STATUS(HttpMethod.GET, "/api/connections/%1$s/status"),
	/**
	 * AUTHORIZE and REVOKE each take two positional placeholders, %1$s then %2$s, and the
	 * AUTHORIZE path places them after a # fragment marker.
	 */
	AUTHORIZE(HttpMethod.GET, "/connections#/%1$s/authenticate/%2$s"),
	REVOKE(HttpMethod.POST, "/%1$s/connections/%2$s/revoke"),
	EDIT_ONE(HttpMethod.POST, "/api/connections/%1$s"),
	DELETE_ONE(HttpMethod.DELETE, "/api/connections/%1$s"),
	ADD_ONE(HttpMethod.POST, "/api/connections/new"),
	CREATE_ORG(HttpMethod.POST, "/api/org/create", true),
	/**
	 * Repeats the method and path of FETCH_DETAIL exactly.
	 */
	GET_CONNECTION_AUTHORIZATION_DETAILS(HttpMethod.GET, "/api/connections/%1$s/details"),
	GET_CONNECTION_AUTH_DETAILS(HttpMethod.POST, "/api/connections/%1$s/authDetails"),
	GET_CONNECTION_AUTH_FIELDS(HttpMethod.GET, "/api/connections/%1$s/authFields"),
	REUSE_CONNECTION(HttpMethod.POST, "/api/connections/%1$s/reuse"),
	TEST_CONNECTION(HttpMethod.POST, "/api/connections/%1$s/test")
	;

	public String path;

	public HttpMethod method;

	public boolean isTicketBasedApi;

	ConnectionAPI(HttpMethod method, String path) {
		this.method = method;
		this.path = path;
		this.isTicketBasedApi = false;
	}

	ConnectionAPI(HttpMethod method, String path, boolean isTicketBasedApi) {
		this.method = method;
		this.path = path;
		this.isTicketBasedApi = isTicketBasedApi;
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public HttpMethod getMethod() {
		return method;
	}

	public boolean isPublic() {
		return false;
	}

	public boolean isTicketBasedApi() {
		return isTicketBasedApi;
	}

}
