/*
 * Defines the directory endpoints for migrating app accounts; paths hold java.util.Formatter
 * positional placeholders, %1$s for the orgs segment and, in FETCH, %2$s for the asyncrequest
 * segment, which callers fill before sending.
 */
package com.zoho.creator.iengine.resource.directory;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

public enum AppAccountMigrateAPI implements ZohoDirectoryAPI {
	CREATE(HttpClientFactory.HttpMethod.POST, "/api/v1/orgs/%1$s/appaccounts/migrate"),
	/**
	 * Posts the same migrate action as CREATE but under the internal serviceinteg prefix; FETCH
	 * reads an asyncrequest under that same prefix.
	 */
	CREATE_ASYNC(HttpClientFactory.HttpMethod.POST, "/api/v1/internal/serviceinteg/orgs/%1$s/appaccounts/migrate"),
	FETCH(HttpClientFactory.HttpMethod.GET, "/api/v1/internal/serviceinteg/orgs/%1$s/asyncrequest/%2$s");

    private AppAccountMigrateAPI(HttpClientFactory.HttpMethod method,String path) {
        this.method = method;
        this.path = path;
    }

    @Override
    public String getPath() {
        return this.path;
    }

    @Override
    public HttpClientFactory.HttpMethod getMethod() { return this.method; }

	public String path;
	public HttpClientFactory.HttpMethod method;

}
