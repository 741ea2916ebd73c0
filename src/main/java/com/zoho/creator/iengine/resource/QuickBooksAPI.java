/*
 * Lists QuickBooks company endpoints as HTTP verbs with path templates, implementing
 * ExternalIntegratorResource. getBaseUrl returns the fixed BASE_URL host for every constant, and
 * isPublic is false for all of them. Arguments fill the positional placeholders in order.
 */
package com.zoho.creator.iengine.resource;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

public enum QuickBooksAPI implements ExternalIntegratorResource {

    /**
     * CREATE and UPDATE share verb and template, as do FETCH_ALL and SEARCH, so each pair yields
     * the same URL for the same arguments.
     */
    CREATE(HttpClientFactory.HttpMethod.POST, "/v3/company/%1$s/%2$s"),
    UPDATE(HttpClientFactory.HttpMethod.POST, "/v3/company/%1$s/%2$s"),
    FETCH_ALL(HttpClientFactory.HttpMethod.GET, "/v3/company/%1$s/query"),
    /**
     * Needs three arguments, filling %1$s, %2$s and %3$s in that order.
     */
    FETCH_ONE(HttpClientFactory.HttpMethod.GET,"/v3/company/%1$s/%2$s/%3$s"),
    SEARCH(HttpClientFactory.HttpMethod.GET, "/v3/company/%1$s/query");

    public static final String BASE_URL = "https://quickbooks.api.intuit.com";
    
    public String path;

    /**
     * No constructor assigns it, so it stays false for every constant.
     */
    public boolean isPublic = false;

    public HttpClientFactory.HttpMethod method;

    QuickBooksAPI(HttpClientFactory.HttpMethod method, String path) {
        this.method = method;
        this.path = path;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getBaseUrl() {
        return BASE_URL;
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
