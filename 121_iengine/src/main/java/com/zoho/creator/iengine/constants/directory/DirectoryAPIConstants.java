/*
 * Collects constants for calls to the directory API. It holds JSON and query keys, named HTTP
 * status codes, a header that asks for PATCH behaviour, and resource names. Each enum keeps its
 * wire value in a field that callers read through getKey.
 */
package com.zoho.creator.iengine.constants.directory;

import java.util.HashMap;
import java.util.Map;

public final  class DirectoryAPIConstants {
	public static enum DirectoryAPICommon {
		STATUS_CODE("status_code"),
		PER_PAGE("per_page"),
		INCLUDE("include"),
		PAGE("page"),
		CODE("code"),
		ERRORS("errors");
		String key;

		public String getKey() {
			return key;
		}

		DirectoryAPICommon(String key) {
			this.key = key;
		}
	}
	/**
	 * Several constants share a number (201, 200 and 400 each appear more than once). A code
	 * therefore cannot be mapped back to a single constant.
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
		LIMIT_EXCEEDED(405);
		int key;

		public int getKey() {
			return key;
		}
		/**
		 * Gives the code as text, for example RESOURCE_NOT_FOUND gives "404".
		 */
		public String getKeyString(){
			return String.valueOf(key);
		}

		private StatusCode(int key) {
			this.key = key;
		}
	}
	/**
	 * Double-brace initialisation builds an anonymous HashMap subclass holding one entry. Sending
	 * this header asks the server to treat the request as PATCH.
	 */
	public static final Map<String, String> PATCH_HEADER_MAP = new HashMap<String,String>(){{
		put("X-HTTP-REST-Method-Override","PATCH");
	}};
	/**
	 * A non-static inner class is allowed to hold these fields because they are compile-time
	 * String constants. ANALYTICS maps to "reports", not "analytics".
	 */
	public class DirectoryAPIResources {
		public static final String CREATOR = "creator";
		public static final String ANALYTICS = "reports";
		public static final String FLOW = "flow";
	}
}
