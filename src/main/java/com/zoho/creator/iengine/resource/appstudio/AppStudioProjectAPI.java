/*
 * Declares App Studio project endpoints; the single constant, CREATE_PROJECT, posts to "/project"
 * and is marked ticket-based through the three-argument constructor.
 */
package com.zoho.creator.iengine.resource.appstudio;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

public enum AppStudioProjectAPI implements AppStudioAPI{

    CREATE_PROJECT(HttpClientFactory.HttpMethod.POST, "/project",true);

    public String path;
    public HttpClientFactory.HttpMethod method;
    public boolean isTicketBasedApi;

    /**
     * Defaults the ticket flag to false for constants declared with only a method and a path.
     */
    AppStudioProjectAPI(HttpClientFactory.HttpMethod method, String path) {
        this.method = method;
        this.path = path;
        this.isTicketBasedApi = false;
    }

    AppStudioProjectAPI(HttpClientFactory.HttpMethod method, String path, boolean isTicketBasedApi) {
        this.method = method;
        this.path = path;
        this.isTicketBasedApi = isTicketBasedApi;
    }

    @Override
    public HttpClientFactory.HttpMethod getMethod() {
        return method;
    }

    @Override
    public String getPath() {
        return path;
    }

    /**
     * Returns true for CREATE_PROJECT, the value passed in its declaration.
     */
    @Override
    public boolean isTicketBasedApi() {
        return isTicketBasedApi;
    }
}
