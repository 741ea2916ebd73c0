/*
 * Enumerates the analysis, report-copy and export operations of the analytics service, all sent
 * with POST. Each constant stores its method and path and inherits the base URL default from
 * ZohoAnalyticsAPI.
 */
package com.zoho.creator.iengine.resource.analytics;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

public enum ViewAPI implements ZohoAnalyticsAPI {

    SAVE_ANALYSIS(HttpClientFactory.HttpMethod.POST, ""),

    /**
     * Has the same method and path arguments as COPY_REPORTS, so only the constant itself tells
     * the two apart.
     */
    COPY_REPORT(HttpClientFactory.HttpMethod.POST, ""),

    COPY_REPORTS(HttpClientFactory.HttpMethod.POST, ""),

    EXPORT_DATA(HttpClientFactory.HttpMethod.POST, ""),
    ;


    public String path;
    public HttpClientFactory.HttpMethod method;

    ViewAPI(HttpClientFactory.HttpMethod method, String path) {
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
    public boolean isPublic() {
        return false;
    }
}
