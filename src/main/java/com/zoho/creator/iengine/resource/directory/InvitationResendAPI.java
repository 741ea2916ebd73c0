/*
 * Single directory endpoint that resends a user's invitation with PUT; its path takes two
 * positional placeholders, %1$s for the orgs segment and %2$s for the users segment, filled before
 * the request is built.
 */
package com.zoho.creator.iengine.resource.directory;

import com.zoho.creator.iengine.httpclient.HttpClientFactory;

public enum InvitationResendAPI implements ZohoDirectoryAPI {
	UPDATE(HttpClientFactory.HttpMethod.PUT, "/api/v1/orgs/%1$s/users/%2$s/resend");
    private InvitationResendAPI(HttpClientFactory.HttpMethod method,String path) {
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
