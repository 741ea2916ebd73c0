/*
 * Describes a single Clickatell SMS send call as an external resource: a GET to a fixed path under
 * a hard-coded base URL, with the base and path held separately.
 */
package com.zoho.creator.iengine.resource.clickatell;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.resource.ExternalIntegratorResource;

public enum ClickatellDeveloperAPI implements ExternalIntegratorResource {
    SEND_SMS (HttpClientFactory.HttpMethod.GET, "/http/sendmsg");

    public static final String BASE_URL = "https://api.clickatell.com";

    public String path;
    /**
     * Starts at false and is returned by isPublic. It is public and non-final, so an assignment
     * changes the result for that constant everywhere it is used.
     */
    public boolean isPublic = false;
    public HttpClientFactory.HttpMethod method;

    ClickatellDeveloperAPI(HttpClientFactory.HttpMethod method, String path) {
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
