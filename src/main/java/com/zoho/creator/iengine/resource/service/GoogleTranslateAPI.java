/*
 * Two POST endpoints with literal paths that rely on ZohoGadgetsAPI for base URL, visibility and
 * the ISC flag. Unlike the other gadgets enums here, it overrides neither getBaseUrl nor
 * isTicketBasedApi, so both come from the interfaces.
 */
package com.zoho.creator.iengine.resource.service;

import static com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod.*;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum GoogleTranslateAPI implements ZohoGadgetsAPI {
	
	/**
	 * The full API prefix is written into the path itself, because the base URL is left at the
	 * interface default.
	 */
	FETCH_TRANSLATION(POST, "/api/google/translate/v1/oauth/querytranslate"),
	FETCH_SPL_TRANSLATED_ARRAY(POST, "/ztranslate.do");
	
	public String path;
	
	public HttpMethod method;
	
	GoogleTranslateAPI(HttpMethod method, String path) {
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
