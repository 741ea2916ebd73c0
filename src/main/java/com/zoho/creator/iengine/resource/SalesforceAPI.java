/*
 * Lists Salesforce REST endpoints as enum constants, each pairing an HTTP method with a path under
 * the v54.0 data API. Callers get a URL through getUrl, which records the base URL on the constant
 * and then calls the interface's get, so get sees the base URL just set.
 */
package com.zoho.creator.iengine.resource;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

public enum SalesforceAPI implements ExternalIntegratorResource {

    /**
     * The paths use positional format specifiers: %1$s and %2$s refer to the first and second
     * values passed as params.
     */
    CREATE(HttpClientFactory.HttpMethod.POST, "/services/data/v54.0/sobjects/%1$s"),
    UPDATE(HttpClientFactory.HttpMethod.PATCH, "/services/data/v54.0/sobjects/%1$s/%2$s"),
    /**
     * FETCH_ALL and SEARCH share the same query path and differ only in their constant name.
     */
    FETCH_ALL(HttpClientFactory.HttpMethod.GET, "/services/data/v54.0/query"),
    FETCH_ONE(HttpClientFactory.HttpMethod.GET,"/services/data/v54.0/sobjects/%1$s/%2$s"),
    SEARCH(HttpClientFactory.HttpMethod.GET, "/services/data/v54.0/query");

    private String baseUrl;
    
    public String path;

    /**
     * No constructor argument sets this field, so it stays false unless code assigns the public
     * field directly.
     */
    public boolean isPublic = false;

    public HttpClientFactory.HttpMethod method;

    SalesforceAPI(HttpClientFactory.HttpMethod method, String path) {
        this.method = method;
        this.path = path;
    }

    /**
     * Each constant is one shared instance, so the lock keeps a concurrent getUrl call from
     * replacing baseUrl before this call's get runs.
     */
    public synchronized String getUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this.get();
    }

    public synchronized String getUrl(String baseUrl, String... params) {
        this.baseUrl = baseUrl;
        return this.get(params);
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getBaseUrl() {
        return this.baseUrl;
    }

    @Override
    public HttpClientFactory.HttpMethod getMethod() {
        return this.method;
    }

    @Override
    public boolean isPublic() {
        return isPublic;
    }
}
