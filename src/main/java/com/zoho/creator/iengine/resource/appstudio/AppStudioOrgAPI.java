package com.zoho.creator.iengine.resource.appstudio;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

/**
 * Lists App Studio organisation endpoints, each carrying whether it is admin-org based: CREATE_ORG
 * is, CREATE_PROJECT is not.
 */
public enum AppStudioOrgAPI implements AppStudioAPI{
    CREATE_ORG(HttpClientFactory.HttpMethod.POST, "/api/v2/portals",true),
    /**
     * A constant with this same name exists in AppStudioProjectAPI with another path and ticket
     * flag, so callers must pick the right enum.
     */
    CREATE_PROJECT(HttpClientFactory.HttpMethod.POST, "/api/v2/projects",false);

    public String path;
    public HttpClientFactory.HttpMethod method;
    public boolean isAdminOrgBased;
    public boolean isTicketBasedApi;
    public boolean isISCApi;

    /**
     * Every constant gets isTicketBasedApi and isISCApi set to false here, since no constructor
     * accepts them; only isAdminOrgBased varies.
     */
    AppStudioOrgAPI(HttpClientFactory.HttpMethod method, String path, boolean isAdminOrgBased) {
        this.method = method;
        this.path = path;
        this.isAdminOrgBased = isAdminOrgBased;
        this.isTicketBasedApi = false;
        this.isISCApi = false;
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

    public boolean isAdminOrgBased() {
        return isAdminOrgBased;
    }
}
