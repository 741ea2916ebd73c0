/*
 * Describes Flow connection operations as HTTP method and path pairs: listing, reading,
 * authorizing, revoking, editing, deleting, creating, reusing and testing connections. They
 * resolve against FLOW_API_BASE_URL through the ZohoFlowAPI default, which also reports each one
 * as an ISC call. Every constant reports not public, and only CREATE_ORG is ticket-based.
 */
package com.zoho.creator.iengine.resource.service.zohoflow;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

/**
 * <p>
 * The <code>ConnectionAPI</code> contains the Constants needed for
 * executing API of ZohoFlow Connection Endpoint
 * </p>
 * 
 */
public enum ConnectionAPI implements ZohoFlowAPI {
    FETCH_ALL(HttpClientFactory.HttpMethod.GET, "/api/connections"),
    FETCH_ONE(HttpClientFactory.HttpMethod.GET, "/api/connections/%1$s"),
    /**
     * Has the same method and path as FETCH_ALL, so the two differ only by constant name, and any
     * code that treats them differently must switch on the constant itself.
     */
    FETCH_PER_SERVICE(HttpClientFactory.HttpMethod.GET, "/api/connections"),
    FETCH_DETAIL(HttpClientFactory.HttpMethod.GET, "/api/connections/%1$s/details"),
    FETCH_STATUS(HttpClientFactory.HttpMethod.GET, "/api/connections/%1$s/status"),
    /**
     * Takes two positional arguments and places them after a # fragment marker, so that part of
     * the URL is a fragment and not a server path.
     */
    AUTHORIZE(HttpClientFactory.HttpMethod.GET, "/connections#/%1$s/authenticate/%2$s"),
    /**
     * Here %1$s is the leading path segment, placed ahead of /connections, whereas the other paths
     * begin with /api.
     */
    REVOKE(HttpClientFactory.HttpMethod.POST, "/%1$s/connections/%2$s/revoke"),
    EDIT_ONE(HttpClientFactory.HttpMethod.POST, "/api/connections/%1$s"),
    DELETE_ONE(HttpClientFactory.HttpMethod.DELETE, "/api/connections/%1$s"),
    ADD_ONE(HttpClientFactory.HttpMethod.POST, "/api/connections/new"),
    CREATE_ORG(HttpClientFactory.HttpMethod.POST, "/api/org/create", true),
    /**
     * Identical to FETCH_DETAIL in both method and path.
     */
    GET_CONNECTION_AUTHORIZATION_DETAILS(HttpClientFactory.HttpMethod.GET, "/api/connections/%1$s/details"),
    GET_CONNECTION_AUTH_FIELDS(HttpClientFactory.HttpMethod.GET, "/api/connections/%1$s/authFields"),
    REUSE_CONNECTION(HttpClientFactory.HttpMethod.POST,"/api/connections/%1$s/reuse"),
    TEST_CONNECTION(HttpClientFactory.HttpMethod.POST,"/api/connections/%1$s/test");

    public String path;
    public HttpClientFactory.HttpMethod method;
    public boolean isTicketBasedApi;

    /**
     * <p>
     * The <code>ConnectionAPI</code> contains the Constants needed for
     * executing ZohoFlow Connection API
     * </p>
     * 
     */
    private ConnectionAPI(HttpClientFactory.HttpMethod method, String path) {
        this.method = method;
        this.path = path;
        this.isTicketBasedApi = false;
    }
    
    private ConnectionAPI(HttpClientFactory.HttpMethod method, String path, boolean isTicketBasedApi) {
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
