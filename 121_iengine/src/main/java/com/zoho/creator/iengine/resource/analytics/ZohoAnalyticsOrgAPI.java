/*
 * Defines the org create and org fetch operations of the analytics service. Both use the same
 * internal path and differ only by HTTP method. On top of the usual method and path, each constant
 * carries a ticket flag.
 */
package com.zoho.creator.iengine.resource.analytics;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

public enum ZohoAnalyticsOrgAPI implements ZohoAnalyticsAPI {

    CREATE_ORG(HttpClientFactory.HttpMethod.POST, "/restapi/internal/v1/org"),
    FETCH_ORG(HttpClientFactory.HttpMethod.GET, "/restapi/internal/v1/org")
    ;

    public String path;
    public HttpClientFactory.HttpMethod method;
    /**
     * Both constants use the two-argument constructor, so this field keeps its default of false
     * and isTicketBasedApi returns false for each.
     */
    public boolean isTicketBasedApi;

    ZohoAnalyticsOrgAPI(HttpClientFactory.HttpMethod method, String path) {
        this.method = method;
        this.path = path;
    }

    ZohoAnalyticsOrgAPI(HttpClientFactory.HttpMethod method, String path, boolean isTicketBasedApi) {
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
