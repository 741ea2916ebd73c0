/*
 * Lists the workspace fetch and the generic analytics POST endpoint. Unlike the other analytics
 * enums here, it reports every constant as ticket-based and ISC, and it overrides getBaseUrl with
 * its own copy of the base URL.
 */
package com.zoho.creator.iengine.resource.analytics;

import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;

public enum  WorkspaceAPI implements ZohoAnalyticsAPI {
    FETCH_ALL_WORKSPACES(HttpClientFactory.HttpMethod.GET,"/restapi/internal/v1/workspace"),
    ANALYTICS_POST(HttpClientFactory.HttpMethod.POST, "/integapi")
    ;

    public String path;
    public HttpClientFactory.HttpMethod method;

    WorkspaceAPI(HttpClientFactory.HttpMethod method, String path) {
        this.method = method;
        this.path = path;
    }

    @Override
    public String getPath() {
        return path;
    }

    /**
     * Read from the same "reportsUrl" property as the interface constant. It is declared after the
     * enum constants but is read only when getBaseUrl is called, after class initialization has
     * finished.
     */
    public static final String BASE_URL = IEClientFactory.getInstance().getClientProperties().getHttpsServiceUrl("reportsUrl");

    @Override
    public String getBaseUrl() {
        return BASE_URL;
    }

    @Override
    public HttpClientFactory.HttpMethod getMethod() {
        return method;
    }

    @Override
    public boolean isPublic() {
        return false;
    }

    public boolean isISCApi() {
        return true;
    }

    @Override
    public boolean isTicketBasedApi() {
        return true;
    }
}
