/*
 * Record endpoints as enum constants with a method and a path template whose single placeholder is
 * the segment before the action name. The host is read once from client properties when the enum
 * initializes, and isPublic is always false.
 */
package com.zoho.creator.iengine.resource.service;

import static com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod.*;

import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;
import com.zoho.creator.iengine.resource.InternalIntegratorResource;

public enum ZohoRecruitAPI implements InternalIntegratorResource {
	
	/**
	 * UPDATE also uses POST, so the action segment at the end of the path, not the method,
	 * separates create from update.
	 */
	CREATE(POST, "/recruit/internal/json/%1$s/addRecords"),
	UPDATE(POST, "/recruit/internal/json/%1$s/updateRecords"),
	FETCH_ALL(GET, "/recruit/internal/json/%1$s/getRecords"),
	/**
	 * The template has no placeholder for a record id, so formatting fills only the segment before
	 * getRecordById.
	 */
	FETCH_ONE(GET, "/recruit/internal/json/%1$s/getRecordById"),
	SEARCH(GET, "/recruit/internal/json/%1$s/searchRecords");
	
	/**
	 * Evaluated on first use of the enum; a failure here surfaces as ExceptionInInitializerError.
	 */
	public static final String BASE_URL = IEClientFactory
			.getInstance().getClientProperties().getHttpsServiceUrl("integrationRecruitUrl");
	
	public String path;
	
	public HttpMethod method;
	
	ZohoRecruitAPI(HttpMethod method, String path) {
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
