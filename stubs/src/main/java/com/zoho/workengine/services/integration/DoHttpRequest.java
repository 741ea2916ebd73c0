// Stand-in for the script/workflow engine: DoHttpRequest (plain replacement written from its callers).
package com.zoho.workengine.services.integration;


public class DoHttpRequest {
	public static final String HttpMethod = "HttpMethod";

	public void setHeader(String a0, String a1) {
		throw new UnsupportedOperationException("setHeader is not provided by the stand-in engine");
	}

	public void execute() {
		throw new UnsupportedOperationException("execute is not provided by the stand-in engine");
	}

	private boolean proxy;

	/** Whether the request goes through the configured proxy. */
	public void setProxy(boolean proxy) {
		this.proxy = proxy;
	}

	public boolean isProxy() {
		return proxy;
	}
}
