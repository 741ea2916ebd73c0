package com.zoho.creator.iengine.resource.service.zohoflow;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

/**
 * <p>
 * The <code>ServiceActionAPI</code> contains the Constants needed for
 * executing API of ZohoFlow Services Action Endpoint
 * </p>
 * 
 */
public enum ServiceActionAPI implements ZohoFlowAPI {
    /**
     * Takes the service and then the action, so ("s", "a") gives
     * "/api/services/s/actions/a/fields".
     */
    FETCH_ACTION_FIELDS(HttpClientFactory.HttpMethod.GET, "/api/services/%1$s/actions/%2$s/fields"),
    GET_ACTION_CONFIG(HttpClientFactory.HttpMethod.GET, "/api/action/config/%1$s"),
    /**
     * All three constants take the two-argument constructor, which fixes the ticket flag to false.
     */
    EXECUTE_ACTION(HttpClientFactory.HttpMethod.POST, "/api/action/execution/%1$s/execute");

    public String path;
    public HttpClientFactory.HttpMethod method;
    public boolean isTicketBasedApi;

    /**
     * <p>
     * The <code>ServiceActionAPI</code> contains the Constants needed for
     * executing ZohoFlow Services Action API
     * </p>
     * 
     */
    private ServiceActionAPI(HttpClientFactory.HttpMethod method, String path) {
        this.method = method;
        this.path = path;
        this.isTicketBasedApi = false;
    }
    
    /**
     * No constant passes the flag explicitly.
     */
    private ServiceActionAPI(HttpClientFactory.HttpMethod method, String path, boolean isTicketBasedApi) {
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
