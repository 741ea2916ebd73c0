/*
 * Portal and project endpoints as enum constants, each GET with a path template of up to three
 * positional placeholders. The host is read once from client properties. The enum overrides
 * isPublic and isInternalService to false.
 */
package com.zoho.creator.iengine.resource.service;

import static com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod.*;

import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;

public enum ZohoProjectsAPI implements InternalIntegratorResource {

	/**
	 * Literal path with no placeholder and a trailing slash, as every template in this enum has.
	 */
	FETCH_ALL_PORTALS(GET, "/restapi/portals/"),
	FETCH_ALL_PROJECTS(GET, "/restapi/portal/%1$s/projects/"),
	/**
	 * FETCH_ALL_PROJECTS, FETCH_ONE_PROJECTS and SEARCH_PROJECTS resolve to the same path and
	 * method, so the constant alone distinguishes them.
	 */
	FETCH_ONE_PROJECTS(GET, "/restapi/portal/%1$s/projects/"),
	SEARCH_PROJECTS(GET, "/restapi/portal/%1$s/projects/"),
	/**
	 * Three placeholders fill portal, project and a third segment. For example, "p", "9" and
	 * "tasks" yield /restapi/portal/p/projects/9/tasks/. All three constants share this template.
	 */
	FETCH_ALL(GET, "/restapi/portal/%1$s/projects/%2$s/%3$s/"),
	FETCH_ONE(GET, "/restapi/portal/%1$s/projects/%2$s/%3$s/"),
	SEARCH(GET, "/restapi/portal/%1$s/projects/%2$s/%3$s/");
	
	public static final String BASE_URL = IEClientFactory
			.getInstance().getClientProperties().getHttpsServiceUrl("integrationProjectsUrl");
	
	public String path;
	
	public HttpMethod method;
	
	ZohoProjectsAPI(HttpMethod method, String path) {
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
	  return false;
	}
	
	/**
	 * The only enum in this document that overrides this flag, returning false.
	 */
	@Override
	public boolean isInternalService() {
	  return false;
	}
	
}
