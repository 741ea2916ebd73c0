/*
 * Lists the organization endpoints of the platform AI service; both constants share one path and
 * differ only by HTTP method, POST for CREATE_ORG and PATCH for UPDATE_OWNER.
 */
package com.zoho.creator.iengine.resource.platformai;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

public enum PlatformAIOrgAPI implements PlatformAIAPI {
    CREATE_ORG(HttpClientFactory.HttpMethod.POST, "/v2/organization"),
    UPDATE_OWNER(HttpClientFactory.HttpMethod.PATCH, "/v2/organization");

    private PlatformAIOrgAPI(HttpClientFactory.HttpMethod method, String path) {
        this.method = method;
        this.path = path;
    }

    @Override
    public String getPath() {
        return this.path;
    }

    @Override
    public HttpClientFactory.HttpMethod getMethod() {
        return this.method;
    }

    /**
     * Fixed to true for both constants; Boolean.TRUE unboxes to the primitive return value.
     */
    @Override
    public boolean isTicketBasedApi() {
        return Boolean.TRUE;
    }

    private String path;
    private HttpClientFactory.HttpMethod method;
}
