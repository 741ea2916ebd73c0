/*
 * Lists the database operations of the analytics service as enum constants. Each constant pairs an
 * HTTP method with a path, and the base URL comes from the default getBaseUrl inherited from
 * ZohoAnalyticsAPI.
 */
package com.zoho.creator.iengine.resource.analytics;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

public enum DatabaseAPI implements ZohoAnalyticsAPI {

    CREATE_DATABASE(HttpClientFactory.HttpMethod.POST,""),
    RENAME_DATABASE(HttpClientFactory.HttpMethod.POST,""),
    COPY_DATABASE(HttpClientFactory.HttpMethod.POST,""),
    DELETE_DATABASE(HttpClientFactory.HttpMethod.POST,"");

    public String path;
    public HttpClientFactory.HttpMethod method;

    DatabaseAPI(HttpClientFactory.HttpMethod method, String path) {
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
     * Fixed at false for every constant, because the constructor passes no per-constant flag.
     */
    @Override
    public boolean isPublic() {
        return false;
    }
}
