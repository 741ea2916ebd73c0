package com.zoho.creator.iengine.resource.service.zohoflow;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

/**
 * <p>
 * The <code>UserAPI</code> contains the Constants
 * needed for executing API of ZohoFlow User Endpoint
 * </p>
 * 
 */
public enum UserAPI implements ZohoFlowAPI {
    ADD_USER(HttpClientFactory.HttpMethod.POST, "/api/users/add"),
    /**
     * A DELETE on the collection path with no id placeholder, so the user to remove is not part of
     * the path.
     */
    REMOVE_USER(HttpClientFactory.HttpMethod.DELETE, "/api/users"),
    CHANGE_ROLE(HttpClientFactory.HttpMethod.PUT, "/api/users/role");

    /**
     * This enum keeps no ticket flag field and does not override isTicketBasedApi.
     */
    public String path;
    public HttpClientFactory.HttpMethod method;

    /**
     * <p>
     * The <code>UserAPI</code> contains the Constants needed for
     * executing ZohoFlow User Endpoint methods
     * </p>
     * 
     */
    private UserAPI(HttpClientFactory.HttpMethod method, String path) {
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
        return false;
    }
    
}
