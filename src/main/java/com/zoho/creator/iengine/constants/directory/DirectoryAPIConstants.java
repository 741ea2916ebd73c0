/*
 * Holds constants for the directory API: HTTP status codes by outcome, common request and response
 * keys, resource names, and a header that marks a request as a PATCH.
 */
package com.zoho.creator.iengine.constants.directory;

import java.util.HashMap;
import java.util.Map;

public final class DirectoryAPIConstants {

	/**
	 * Several outcomes share a code (201, 200, 400), so a code alone does not identify one
	 * constant.
	 */
	public enum StatusCode {
		CREATE_SUCCESS(201),
		
		PATCH_SUCCESS(201),
		
		RESOURCE_ALREADY_PRESENT(409),
		
		FETCH_SUCCESS(200),
		
		PUT_SUCCESS(200),
		
		GENERAL_ERROR(500),
		
		RESOURCE_NOT_FOUND(404),
		
		DELETE_SUCCESS(204),
		
		
		INVALID_FILE(400),
		
		INVALID_OPERATION(400),
		
		LIMIT_EXCEEDED(405),
		
		BAD_GATEWAY(502),
		
		SERVICE_UNAVAILABLE(503),
		
		GATEWAY_TIMEOUT(504),
		
		;
		
		int key;
		
		public int getKey() {
			return key;
		}
		
		/**
		 * The same code as text, for example "404" for RESOURCE_NOT_FOUND.
		 */
		public String getKeyString() {
			return String.valueOf(key);
		}
		
		private StatusCode(int key) {
			this.key = key;
		}
	}
	
	public enum DirectoryAPICommon {
		
		STATUS_CODE("status_code"),
		
		PER_PAGE("per_page"),
		
		INCLUDE("include"),
		
		PAGE("page"),
		
		CODE("code"),
		
		ERRORS("errors"),
		
		ASYNCREQUEST("asyncrequest"),
		
		STATUS("status"),
		
		MESSAGE("message"),
		
		;
		
		String key;
		
		public String getKey() {
			return key;
		}
		
		private DirectoryAPICommon(String key) {
			this.key = key;
		}
	}
	
	/**
	 * An inner class, but its fields are static compile-time constants, so they are read without
	 * any instance.
	 */
	public class DirectoryAPIResources {
		
		public static final String CREATOR = "creator";
		public static final String ANALYTICS = "reports";
		public static final String FLOW = "flow";
	}
	
	/**
	 * Built by double-brace initialization as an anonymous HashMap subclass; this one static map
	 * is shared by every caller and asks the server to treat the request as a PATCH.
	 */
	public static final Map<String, String> PATCH_HEADER_MAP = new HashMap<String, String>() {{
		put("X-HTTP-REST-Method-Override", "PATCH");
	}};
}
