/*
 * Enumerates the analytics service's org-level REST endpoints. Each constant pairs an HTTP method
 * with a path and a ticket-based flag, which callers read through isTicketBasedApi. isPublic
 * returns false for every constant.
 */
package com.zoho.creator.iengine.resource.analytics;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

public enum ZohoAnalyticsOrgAPI implements ZohoAnalyticsAPI {
    /**
     * Every org endpoint uses the same base path except the owner update, so the HTTP method alone
     * tells create, fetch, rename and delete apart.
     */
    CREATE_ORG(HttpClientFactory.HttpMethod.POST,"/restapi/v2/orgs", true),
    UPDATE_ADMIN(HttpClientFactory.HttpMethod.PUT,"/restapi/v2/orgs/owner",false),
    FETCH_ORG(HttpClientFactory.HttpMethod.GET,"/restapi/v2/orgs",true),
    DELETE_ORG(HttpClientFactory.HttpMethod.DELETE,"/restapi/v2/orgs",false),
    UPDATE_ORG_NAME(HttpClientFactory.HttpMethod.PUT,"/restapi/v2/orgs",false);
    public String path;
    public HttpClientFactory.HttpMethod method;
    /**
     * The field is a boxed Boolean that is unboxed in isTicketBasedApi. Every constant passes a
     * literal, so it is never null.
     */
    public Boolean isTicketBasedApi;

    ZohoAnalyticsOrgAPI(HttpClientFactory.HttpMethod method, String path, Boolean isTicketBasedApi) {
        this.method = method;
        this.path = path;
        this.isTicketBasedApi = isTicketBasedApi;
    }
    @Override
    public String getPath() {
        return path;
    }

    @Override
    public boolean isPublic() {
        return false;
    }

    @Override
    public HttpClientFactory.HttpMethod getMethod() {
        return method;
    }

    @Override
    public boolean isTicketBasedApi() {
        return isTicketBasedApi;
    }
}
