/*
 * Endpoint constants for portal operations. Unlike the sibling enums, each constant carries its
 * own ticket flag, and isTicketBasedApi is overridden to return that flag.
 */
package com.zoho.creator.iengine.resource.apptics;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

public enum AppticsPortalAPI implements AppticsAPI {
    /**
     * Only portal creation is marked ticket-based; both updates pass false.
     */
    CREATE_PORTAL(HttpClientFactory.HttpMethod.POST,"/portals",true),
    /**
     * Both updates use PATCH, and the owner change is addressed through its own sub-path.
     */
    UPDATE_PORTAL(HttpClientFactory.HttpMethod.PATCH,"/portals",false),
    UPDATE_PORTAL_ADMIN(HttpClientFactory.HttpMethod.PATCH,"/portals/updateowner",false);

    public String path;

    public HttpClientFactory.HttpMethod method;
    public boolean isTicketBasedApi;

    AppticsPortalAPI(HttpClientFactory.HttpMethod method, String path,boolean isTicketBasedApi) {
        this.method = method;
        this.path = path;
        this.isTicketBasedApi = isTicketBasedApi;
    }

    @Override
    public HttpClientFactory.HttpMethod getMethod() {
        return method;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public boolean isTicketBasedApi() {
        return isTicketBasedApi;
    }
}
