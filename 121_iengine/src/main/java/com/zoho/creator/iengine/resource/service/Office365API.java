/*
 * Declares one endpoint whose path template takes a single positional segment after v1. Base URL,
 * visibility and the ISC flag come from the ZohoGadgetsAPI defaults, and this enum adds only the
 * ticket-based marking.
 */
package com.zoho.creator.iengine.resource.service;

import static com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod.*;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum Office365API implements ZohoGadgetsAPI {

		/**
		 * %1$s is a java.util.Formatter positional placeholder, so formatting with "x" yields a
		 * path ending in /v1/x.
		 */
		OFFICE_365(GET, "/api/office365/admin/v1/%1$s");
		
		public String path;
		
		public HttpMethod method;
		
		Office365API(HttpMethod method, String path) {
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
