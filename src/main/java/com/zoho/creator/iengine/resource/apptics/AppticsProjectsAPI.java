/*
 * Project create and update endpoints. They share the /projects path and are told apart by POST
 * versus PATCH. The full URL is the AppticsAPI base URL followed by this path.
 */
package com.zoho.creator.iengine.resource.apptics;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

public enum AppticsProjectsAPI implements AppticsAPI {
    CREATE_PROJECT(HttpClientFactory.HttpMethod.POST,"/projects"),
    UPDATE_PROJECT(HttpClientFactory.HttpMethod.PATCH,"/projects");

    public String path;

    public HttpClientFactory.HttpMethod method;

    AppticsProjectsAPI(HttpClientFactory.HttpMethod method, String path) {
        this.method = method;
        this.path = path;
    }

    @Override
    public HttpClientFactory.HttpMethod getMethod() {
        return method;
    }

    @Override
    public String getPath() {
        return path;
    }
}
