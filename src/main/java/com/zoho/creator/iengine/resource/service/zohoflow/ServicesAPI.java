/*
 * Lists Flow service lookups as GET requests under FLOW_API_BASE_URL: all services, one service,
 * its actions, resources and authentication extra fields. Every constant is ticket-based because
 * each one is built with the two-argument constructor.
 */
package com.zoho.creator.iengine.resource.service.zohoflow;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

/**
 * <p>
 * The <code>ServicesAPI</code> contains the Constants needed for
 * executing API of ZohoFlow Services Endpoint
 * </p>
 * 
 */
public enum ServicesAPI implements ZohoFlowAPI {
    FETCH_ALL(HttpClientFactory.HttpMethod.GET, "/api/services"),
    FETCH_ONE(HttpClientFactory.HttpMethod.GET, "/api/services/%1$s"),
    FETCH_ACTIONS(HttpClientFactory.HttpMethod.GET, "/api/services/%1$s/actions"),
    /**
     * This is the only path here without the /api prefix, although getBaseUrl still resolves it
     * against FLOW_API_BASE_URL.
     */
    FETCH_ALL_RESOURCES(HttpClientFactory.HttpMethod.GET, "/flow/resources"),
    GET_SERVICES_AUTHENTICATION_FIELDS(HttpClientFactory.HttpMethod.GET, "/api/services/%1$s/getAuthenticationExtraFields");

    public String path;
    public HttpClientFactory.HttpMethod method;
    public boolean isTicketBasedApi;

    /**
     * <p>
     * The <code>ServicesAPI</code> contains the Constants needed for
     * executing ZohoFlow Services API
     * </p>
     * 
     */
    private ServicesAPI(HttpClientFactory.HttpMethod method, String path) {
        this.method = method;
        this.path = path;
        // Unlike the sibling Flow enums, the two-argument constructor sets the flag to true. Only
        // the three-argument form gives false, and no constant uses it.
        this.isTicketBasedApi = true;
    }
    
    private ServicesAPI(HttpClientFactory.HttpMethod method, String path, boolean isTicketBasedApi) {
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
