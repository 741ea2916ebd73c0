/*
 * Holds one Office 365 admin endpoint of the gadgets service: a GET with a single path
 * placeholder. It reports ticket based true, and its base URL comes from ZohoGadgetsAPI.
 */
package com.zoho.creator.iengine.resource;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

public enum Office365API implements ZohoGadgetsAPI {

    /**
     * The one %1$s argument becomes the last path segment after the admin version prefix.
     */
    OFFICE_365(HttpClientFactory.HttpMethod.GET, "/api/office365/admin/v1/%1$s");

    /*Path of API*/
    public String path;
    /*Httpmethod which is used to Target the API*/
    public HttpClientFactory.HttpMethod method;

    Office365API(HttpClientFactory.HttpMethod method, String path) {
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
    public boolean isTicketBasedApi() {
        return true;
    }
}
