/*
 * Record endpoints as enum constants with a method and a path template holding one or two
 * positional placeholders. The host comes from client properties read once at class
 * initialization, and isPublic is always false.
 */
package com.zoho.creator.iengine.resource.service;

import static com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod.*;

import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;

public enum ZohoCRMAPI implements InternalIntegratorResource {
	
	/**
	 * For example, formatting UPDATE with "Leads" and "7" yields /crm/v2/Leads/7; CREATE,
	 * FETCH_ALL and SEARCH use only the first argument.
	 */
	CREATE(POST, "/crm/v2/%1$s"),
	UPDATE(PUT, "/crm/v2/%1$s/%2$s"),
	FETCH_ALL(GET, "/crm/v2/%1$s"),
	FETCH_ONE(GET, "/crm/v2/%1$s/%2$s"),
	SEARCH(GET, "/crm/v2/%1$s/search");
	
	/**
	 * Read once when the enum is initialized, so a property changed later is not seen.
	 */
	public static final String BASE_URL = IEClientFactory
			.getInstance().getClientProperties().getHttpsServiceUrl("integrationCRMUrl");
	
	public String path;
	
	public HttpMethod method;
	
	ZohoCRMAPI(HttpMethod method, String path) {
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
	
}
