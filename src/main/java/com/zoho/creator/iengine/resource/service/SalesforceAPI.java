/*
 * Lists Salesforce REST endpoints as enum constants, each pairing an HTTP method with a path
 * template, and builds URLs by storing a caller's base URL on the constant before calling the
 * inherited get methods.
 */
package com.zoho.creator.iengine.resource.service;

import static com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod.*;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;
import com.zoho.creator.iengine.resource.ExternalIntegratorResource;

public enum SalesforceAPI implements ExternalIntegratorResource {
	
	/**
	 * Paths use positional format specifiers %1$s and %2$s as slots for ordered parameters.
	 */
	CREATE(POST, "/services/data/v54.0/sobjects/%1$s"),
	UPDATE(PATCH, "/services/data/v54.0/sobjects/%1$s/%2$s"),
	FETCH_ALL(GET, "/services/data/v54.0/query"),
	FETCH_ONE(GET, "/services/data/v54.0/sobjects/%1$s/%2$s"),
	SEARCH(GET, "/services/data/v54.0/query");
	
	public String path;
	
	public boolean isPublic = false;
	
	public HttpMethod method;
	
	SalesforceAPI(HttpMethod method, String path) {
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

	@Override
	public boolean isPublic() {
	  return isPublic;
	}
	
	/**
	 * Each constant is a single shared instance, so this holds the last base URL given to getUrl,
	 * or null before any call.
	 */
	private String baseUrl;
	
	/**
	 * Synchronized so no other thread replaces baseUrl between setting it and calling get.
	 */
	public synchronized String getUrl(String baseUrl) {
		this.baseUrl = baseUrl;
		return get();
	}
	
	public synchronized String getUrl(String baseUrl, String... params) {
		this.baseUrl = baseUrl;
		return get(params);
	}
	
	@Override
	public String getBaseUrl() {
		return baseUrl;
	}
}
