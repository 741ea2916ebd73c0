// Stand-in for the script/workflow engine: DoHttpResponse (plain replacement written from its callers).
package com.zoho.workengine.services.integration;


public class DoHttpResponse {

	/** Bytes of response content downloaded on this thread. */
	public static final ThreadLocal<Long> contentDownloaded = new ThreadLocal<>();
}
