/*
 * Describes the Clickatell platform SMS send as an external resource. Unlike
 * ClickatellDeveloperAPI, it uses POST and a different host, with the messages path kept apart
 * from the hard-coded base URL.
 */
package com.zoho.creator.iengine.resource.clickatell;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.resource.ExternalIntegratorResource;

public enum ClickatellPlatformAPI implements ExternalIntegratorResource {
    SEND_SMS(HttpClientFactory.HttpMethod.POST, "/messages");

    public static final String BASE_URL = "https://platform.clickatell.com";

    public String path;
    /**
     * Returned by isPublic; it stays false unless some code assigns this public field.
     */
    public boolean isPublic = false;
    public HttpClientFactory.HttpMethod method;

    ClickatellPlatformAPI(HttpClientFactory.HttpMethod method, String path) {
        this.method = method;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getBaseUrl() {
        return BASE_URL;
    }

    public HttpClientFactory.HttpMethod getMethod() {
        return method;
    }

    public boolean isPublic() {
        return isPublic;
    }
}
