/*
 * Three endpoints, all POST with literal paths that take no placeholders, using every
 * ZohoGadgetsAPI default for base URL, visibility and ISC. Like the admin endpoint enum, it
 * overrides only the ticket-based flag to true.
 */
package com.zoho.creator.iengine.resource.service;

import static com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod.*;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum GAppsIntegratorAPI implements ZohoGadgetsAPI {
	FETCH_DOCS_FROM_DRIVE(POST, "/gdrive"),
	DOWNLOAD_FROM_GOOGLE_DOCS(POST, "/zgsyncoauth.do"),
	G_APPS(POST, "/gapps.do");
	
	public String path;
	
	public HttpMethod method;
	
	GAppsIntegratorAPI(HttpMethod method, String path) {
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
	public boolean isTicketBasedApi() {
	  return true;
	}
}
