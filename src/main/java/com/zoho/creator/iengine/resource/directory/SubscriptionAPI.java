/*
 * Lists directory subscription endpoints, each a method plus a path template filled by positional
 * arguments; USAGE_STATS is the one that needs two, the second going after appaccounts/.
 */
package com.zoho.creator.iengine.resource.directory;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

public enum SubscriptionAPI implements ZohoDirectoryAPI {
    FETCH_ALL(HttpClientFactory.HttpMethod.GET, "/api/v1/orgs/%1$s/subscriptions"),
    USAGE_STATS(HttpClientFactory.HttpMethod.GET, "/api/v1/orgs/%1$s/appaccounts/%2$s/appproperties/usagestats"),
    EXTEND_TRIAL(HttpClientFactory.HttpMethod.PUT, "/api/v1/orgs/%1$s/subscriptions/extendtrial"),
    /**
     * Shares FETCH_ALL's path and differs only in using POST instead of GET, so the method must
     * travel with the path.
     */
    ENABLE_TRIAL(HttpClientFactory.HttpMethod.POST, "/api/v1/orgs/%1$s/subscriptions"),
    SWITCH_TRIAL(HttpClientFactory.HttpMethod.POST, "/api/v1/orgs/%1$s/subscriptions/switchtrial");

    public String path;
    public HttpClientFactory.HttpMethod method;

    SubscriptionAPI(HttpClientFactory.HttpMethod method, String path) {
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
