/*
 * Groups the table, view and row operations of the analytics service as enum constants. All of
 * them are sent with POST, and each stores its method and path. The base URL is inherited from the
 * ZohoAnalyticsAPI default.
 */
package com.zoho.creator.iengine.resource.analytics;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

public enum TableAPI implements ZohoAnalyticsAPI {

    CREATE_TABLE (HttpClientFactory.HttpMethod.POST, ""),
    RENAME_TBL_OR_VIEW (HttpClientFactory.HttpMethod.POST, ""),
    DELETE_TBL_OR_VIEW (HttpClientFactory.HttpMethod.POST, ""),
    UPDATE_TABLE (HttpClientFactory.HttpMethod.POST, ""),
    ADD_ROW (HttpClientFactory.HttpMethod.POST, ""),
    UPDATE_ROW (HttpClientFactory.HttpMethod.POST, ""),
    DELETE_ROW (HttpClientFactory.HttpMethod.POST, ""),
    ;

    public String path;
    public HttpClientFactory.HttpMethod method;

    TableAPI(HttpClientFactory.HttpMethod method, String path) {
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

    /**
     * Returns false for every constant; no flag is passed through the constructor to change it.
     */
    @Override
    public boolean isPublic() {
        return false;
    }
}
