/*
 * Endpoint constants for application operations. Each pairs a method with a path that is appended
 * to the AppticsAPI base URL. Only the method and path are overridden, so all other behaviour
 * comes from the interfaces.
 */
package com.zoho.creator.iengine.resource.apptics;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

public enum AppticsApplicationAPI implements AppticsAPI {
    /**
     * Creating and listing share the same path and differ only by HTTP method.
     */
    CREATE_APPLICATION(HttpClientFactory.HttpMethod.POST,"/applications"),
    LIST_APPLICATIONS(HttpClientFactory.HttpMethod.GET,"/applications"),
    GET_APPLICATION_CONFIG(HttpClientFactory.HttpMethod.GET,"/downloadconfigfile");;

    public String path;

    public HttpClientFactory.HttpMethod method;

    AppticsApplicationAPI(HttpClientFactory.HttpMethod method, String path) {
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
