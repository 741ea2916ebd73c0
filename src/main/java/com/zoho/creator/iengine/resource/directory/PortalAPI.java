package com.zoho.creator.iengine.resource.directory;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

/**
 * Portal (org sub-domain) lookup in the directory; %1$s is the portal name. A not-found answer
 * means the name is free.
 */
public enum PortalAPI implements ZohoDirectoryAPI {
	FETCH(HttpMethod.GET, "/api/v1/portals/%1$s"),
	;

	public String path;
	public HttpMethod method;

	private PortalAPI(HttpMethod method, String path) {
		this.method = method;
		this.path = path;
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public HttpMethod getMethod() {
		return method;
	}
}
