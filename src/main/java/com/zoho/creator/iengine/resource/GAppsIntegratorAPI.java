/*
 * Lists Google-apps integration endpoints of the gadgets service as POST verbs with fixed paths.
 * Every constant reports ticket based true. getBaseUrl is not overridden, so the base comes from
 * ZohoGadgetsAPI.
 */
package com.zoho.creator.iengine.resource;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

public enum GAppsIntegratorAPI implements ZohoGadgetsAPI {

    FETCH_DOCS_FROM_DRIVE(HttpClientFactory.HttpMethod.POST, "/gdrive"),
    DOWNLOAD_FROM_GOOGLE_DOCS(HttpClientFactory.HttpMethod.POST,"/zgsyncoauth.do"),
    G_APPS(HttpClientFactory.HttpMethod.POST,"/gapps.do");

    /*Path of API*/
    public String path;
    /*Httpmethod which is used to Target the API*/
    public HttpClientFactory.HttpMethod method;

    GAppsIntegratorAPI(HttpClientFactory.HttpMethod method, String path) {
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
     * Fixed for all three constants; there is no per-constant flag here.
     */
    @Override
    public boolean isTicketBasedApi() {
        return true;
    }
}
