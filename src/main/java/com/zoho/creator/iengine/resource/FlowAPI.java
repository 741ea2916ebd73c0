package com.zoho.creator.iengine.resource;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

/**
 * Lists Flow-service endpoints for listing, copying, deleting, creating and changing the status of
 * flows, as HTTP verbs with fixed paths. Every constant reports ticket based true and public
 * false. No path carries a placeholder.
 */
public enum FlowAPI implements ZohoFlowAPI {

    FETCH_ALL_FLOWS(HttpClientFactory.HttpMethod.GET, "/api/flows"),
    DUPLICATE_FLOW(HttpClientFactory.HttpMethod.POST, "/api/flow/copy"),
    DELETE_FLOW(HttpClientFactory.HttpMethod.DELETE,"/api/flow/delete"),
    UPDATE_FLOW_STATUS(HttpClientFactory.HttpMethod.POST,"/api/flow/change-status"),
    CREATE_FLOW(HttpClientFactory.HttpMethod.POST,"/api/flow/create");

    /*Path of API*/
    public String path;
    /**
     * No constructor assigns this field, so every constant keeps false and isPublic returns it.
     */
    public boolean isPublic = false;
    /*Httpmethod which is used to Target the API*/
    public HttpClientFactory.HttpMethod method;

    FlowAPI(HttpClientFactory.HttpMethod method, String path) {
        this.method = method;
        this.path = path;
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
        return isPublic;
    }

    /**
     * Fixed true for every constant, unlike the per-constant flag in ConnectionAPI.
     */
    @Override
    public boolean isTicketBasedApi() {
        return true;
    }
}
