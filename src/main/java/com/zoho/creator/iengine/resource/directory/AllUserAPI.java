/*
 * Lists directory user endpoints, each a GET method paired with a path template whose positional
 * specifiers (%1$s, %2$s) must be filled before use.
 */
package com.zoho.creator.iengine.resource.directory;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum AllUserAPI implements ZohoDirectoryAPI {

    FETCH_ALL(HttpMethod.GET, "/api/v1/orgs/%1$s/allusers"),
    FETCH(HttpMethod.GET, "/api/v1/orgs/%1$s/allusers/%2$s"),
    /**
     * Differs from FETCH by the users segment instead of allusers; both take two arguments.
     */
    FETCH_USER_BY_ZUID(HttpMethod.GET, "/api/v1/orgs/%1$s/users/%2$s"),

    FETCH_USER_ELIGIBILITY(HttpMethod.GET, "/api/v1/internal/serviceinteg/allowedtocreate/%1$s");

    public String path;
    public HttpMethod method;

    private AllUserAPI(HttpMethod method, String path) {
        this.method = method;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public HttpMethod getMethod() {
        return method;
    }
}
