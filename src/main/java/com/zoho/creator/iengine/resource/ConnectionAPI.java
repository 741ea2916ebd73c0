/*
 * Lists connection-management endpoints of the Flow service as HTTP verbs with path templates,
 * exposed through ZohoFlowAPI. Each constant also records whether it is ticket based, and isPublic
 * reports false for all of them. Templates use positional specifiers, so argument order must
 * match: %1$s first, %2$s second.
 */
package com.zoho.creator.iengine.resource;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

public enum ConnectionAPI implements ZohoFlowAPI {

    /**
     * FETCH_ALL and FETCH_PER_SERVICE share verb and path, as do FETCH_DETAIL and
     * GET_CONNECTION_AUTHORIZATION_DETAILS, so each pair yields identical requests unless callers
     * add different parameters.
     */
    FETCH_ALL(HttpClientFactory.HttpMethod.GET, "/api/connections"),
    FETCH_ONE(HttpClientFactory.HttpMethod.GET,"/api/connections/%1$s"),
    FETCH_PER_SERVICE(HttpClientFactory.HttpMethod.GET, "/api/connections"),
    FETCH_DETAIL(HttpClientFactory.HttpMethod.GET, "/api/connections/%1$s/details"),
    FETCH_STATUS(HttpClientFactory.HttpMethod.GET, "/api/connections/%1$s/status"),
    /**
     * Holds a # fragment and two placeholders, so both arguments land after the fragment marker.
     */
    AUTHORIZE(HttpClientFactory.HttpMethod.GET,"/connections#/%1$s/authenticate/%2$s"),
    /**
     * Unlike the /api paths, the first placeholder is the leading path segment, so callers pass
     * two values here.
     */
    REVOKE(HttpClientFactory.HttpMethod.POST,"/%1$s/connections/%2$s/revoke"),
    EDIT_ONE(HttpClientFactory.HttpMethod.POST,"/api/connections/%1$s"),
    DELETE_ONE(HttpClientFactory.HttpMethod.DELETE,"/api/connections/%1$s"),
    ADD_ONE(HttpClientFactory.HttpMethod.POST,"/api/connections/new"),
    /**
     * The only constant built with the three-argument constructor, so the only one whose
     * isTicketBasedApi is true.
     */
    CREATE_ORG(HttpClientFactory.HttpMethod.POST,"/api/org/create", true),
    GET_CONNECTION_AUTHORIZATION_DETAILS(HttpClientFactory.HttpMethod.GET, "/api/connections/%1$s/details"),
    GET_CONNECTION_AUTH_FIELDS(HttpClientFactory.HttpMethod.GET, "/api/connections/%1$s/authFields"),
    REUSE_CONNECTION(HttpClientFactory.HttpMethod.POST,"/api/connections/%1$s/reuse"),
    TEST_CONNECTION(HttpClientFactory.HttpMethod.POST,"/api/connections/%1$s/test");

    /*Path of API*/
    public String path;
    /**
     * Set once per constant by the constructor and read back by isTicketBasedApi.
     */
    public boolean isTicketBasedApi;
    /*Httpmethod which is used to Target the API*/
    public HttpClientFactory.HttpMethod method;

    /**
     * Defaults the ticket flag to false for constants that omit it.
     */
    ConnectionAPI(HttpClientFactory.HttpMethod method, String path) {
        this.method = method;
        this.path = path;
        this.isTicketBasedApi = false;
    }

    ConnectionAPI(HttpClientFactory.HttpMethod method, String path, boolean isTicketBasedApi) {
        this.method = method;
        this.path = path;
        this.isTicketBasedApi = isTicketBasedApi;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public HttpClientFactory.HttpMethod getMethod() {
        return method;
    }

    @Override
    public boolean isPublic() {
        return false;
    }

    @Override
    public boolean isTicketBasedApi() {
        return isTicketBasedApi;
    }
}
