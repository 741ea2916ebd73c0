/*
 * Declares the internal directory endpoint that closes an org: a POST whose path takes the value
 * after orgs/ as its first positional argument.
 */
package com.zoho.creator.iengine.resource.directory;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

public enum BundleCloseOrgAPI implements ZohoDirectoryAPI {
      CLOSE_ORG("/api/v1/internal/serviceinteg/orgs/%1$s/closeorg", HttpClientFactory.HttpMethod.POST);

    private final String path;
    private final HttpClientFactory.HttpMethod httpMethod;

    /**
     * Takes the path before the method, the reverse of the sibling directory enums.
     */
    BundleCloseOrgAPI(String path, HttpClientFactory.HttpMethod httpMethod){
        this.path = path;
        this.httpMethod = httpMethod;
    }

    @Override
    public boolean isTicketBasedApi() {
        return false;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public HttpClientFactory.HttpMethod getMethod() {
        return httpMethod;
    }
}
