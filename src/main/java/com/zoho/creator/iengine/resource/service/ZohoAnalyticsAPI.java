/*
 * Two internal endpoints whose host is looked up once, at class initialization, from client
 * properties under a fixed key. Both constants report not public and override the ISC and
 * ticket-based flags to true.
 */
package com.zoho.creator.iengine.resource.service;

import static com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod.*;

import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;

public enum ZohoAnalyticsAPI implements InternalIntegratorResource {
	
	FETCH_ALL_WORKSPACES(GET, "/restapi/internal/v1/workspace"),
	ANALYTICS_POST(POST, "/integapi");
	
	/**
	 * Static initializer runs on first use of the enum. If the factory lookup throws, class
	 * initialization fails with ExceptionInInitializerError and every later use fails too.
	 */
	public static final String BASE_URL = IEClientFactory
			.getInstance().getClientProperties().getHttpsServiceUrl("reportsUrl");
	
	public String path;
	
	/**
	 * Mutable public field, false on each constant until changed; isPublic() returns its current
	 * value.
	 */
	public boolean isPublic = false;
	
	public HttpMethod method;
	
	ZohoAnalyticsAPI(HttpMethod method, String path) {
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
	
	@Override
	public boolean isISCApi() {
	  return true;
	}
	
	@Override
	public boolean isTicketBasedApi() {
		return true;
	}
}
