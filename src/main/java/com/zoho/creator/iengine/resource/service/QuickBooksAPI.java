/*
 * Describes external endpoints under a fixed public host as enum constants with a method and a
 * path template using up to three positional placeholders. As an ExternalIntegratorResource, it
 * reports visibility from a per-constant field.
 */
package com.zoho.creator.iengine.resource.service;

import static com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod.*;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;
import com.zoho.creator.iengine.resource.ExternalIntegratorResource;

public enum QuickBooksAPI implements ExternalIntegratorResource {
	
	/**
	 * CREATE and UPDATE share both method and template, so only the constant tells them apart;
	 * both take two placeholders.
	 */
	CREATE(POST, "/v3/company/%1$s/%2$s"),
	UPDATE(POST, "/v3/company/%1$s/%2$s"),
	/**
	 * FETCH_ALL and SEARCH resolve to the same query path with one placeholder.
	 */
	FETCH_ALL(GET, "/v3/company/%1$s/query"),
	FETCH_ONE(GET, "/v3/company/%1$s/%2$s/%3$s"),
	SEARCH(GET, "/v3/company/%1$s/query");
	
	public static final String BASE_URL = "https://quickbooks.api.intuit.com";
	
	public String path;
	
	/**
	 * A mutable public field that starts false on every constant; isPublic() returns whatever it
	 * holds at call time.
	 */
	public boolean isPublic = false;
	
	public HttpMethod method;
	
	QuickBooksAPI(HttpMethod method, String path) {
		this.method = method;
		this.path = path;
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public String getBaseUrl() {
	  return BASE_URL;
	}

	@Override
	public HttpMethod getMethod() {
	  return method;
	}

	@Override
	public boolean isPublic() {
	  return isPublic;
	}
}
