/*
 * Lists directory user endpoints as an HTTP method plus a path template whose %1$s and %2$s are
 * positional format specifiers, so FETCH formatted with "o1" and "u1" gives
 * "/api/v1/orgs/o1/allusers/u1".
 */
package com.zoho.creator.iengine.resource.directory;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

public enum AllUserAPI implements ZohoDirectoryAPI {
    FETCH_ALL(HttpClientFactory.HttpMethod.GET, "/api/v1/orgs/%1$s/allusers"),
    FETCH(HttpClientFactory.HttpMethod.GET, "/api/v1/orgs/%1$s/allusers/%2$s"),
    /**
     * Differs from FETCH only in using the users segment instead of allusers.
     */
    FETCH_USER_BY_ZUID(HttpClientFactory.HttpMethod.GET, "/api/v1/orgs/%1$s/users/%2$s");
    public String path;
    public HttpClientFactory.HttpMethod method;

    AllUserAPI(HttpClientFactory.HttpMethod method, String path) {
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
}
