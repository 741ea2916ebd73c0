/*
 * Names the column operations of the analytics service, each constant storing its HTTP method and
 * path. The two GET_ constants use GET and the rest use POST. The base URL comes from the
 * ZohoAnalyticsAPI default getBaseUrl.
 */
package com.zoho.creator.iengine.resource.analytics;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

public enum FieldAPI implements ZohoAnalyticsAPI {

    ADD_COLUMN (HttpClientFactory.HttpMethod.POST, ""),
    CHANGE_FORMAT (HttpClientFactory.HttpMethod.POST, ""),
    GET_COLUMN_DET (HttpClientFactory.HttpMethod.GET, ""),
    RENAME_COLUMN (HttpClientFactory.HttpMethod.POST, ""),
    DELETE_COLUMN (HttpClientFactory.HttpMethod.POST, ""),
    GET_COLUMN_DEPENDANTS (HttpClientFactory.HttpMethod.GET, ""),
    /**
     * Closes the constant list after the trailing comma so the fields and constructor can follow.
     */
    ;

    public String path;
    public HttpClientFactory.HttpMethod method;

    FieldAPI(HttpClientFactory.HttpMethod method, String path) {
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
