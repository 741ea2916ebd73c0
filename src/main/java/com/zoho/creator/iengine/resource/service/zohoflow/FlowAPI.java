/*
 * Maps Flow operations on flows to HTTP methods and paths under FLOW_API_BASE_URL: listing,
 * copying, deleting, changing status and creating.
 */
package com.zoho.creator.iengine.resource.service.zohoflow;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

/**
 * <p>
 * The <code>FlowAPI</code> contains the Constants needed for executing API
 * methods of ZohoFlow Flow Endpoint
 * </p>
 *
 */
public enum FlowAPI implements ZohoFlowAPI {

    FETCH_ALL_FLOWS(HttpClientFactory.HttpMethod.GET,"/api/flows"),
    DUPLICATE_FLOW(HttpClientFactory.HttpMethod.POST,"/api/flow/copy"),
    /**
     * DELETE_FLOW's path has no placeholder, unlike the /%1$s delete paths in the other enums.
     */
    DELETE_FLOW(HttpClientFactory.HttpMethod.DELETE,"/api/flow/delete"),
    UPDATE_FLOW_STATUS(HttpClientFactory.HttpMethod.POST,"/api/flow/change-status"),
    CREATE_FLOW(HttpClientFactory.HttpMethod.POST,"/api/flow/create");

    public String path;
    /**
     * The constructor never assigns this field, so the initializer leaves every constant as not
     * public.
     */
    public boolean isPublic = false;
    public HttpClientFactory.HttpMethod method;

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
     * The value is hard-coded, so every constant in this enum is ticket-based.
     */
    @Override
    public boolean isTicketBasedApi() {
        return true;
    }

    private FlowAPI(HttpClientFactory.HttpMethod method, String path)
    {
        this.method = method;
        this.path = path;
    }
}
