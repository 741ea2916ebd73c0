/*
 * Lists the platform AI endpoints as enum constants, each pairing an HTTP method with a path,
 * while base URL and visibility come from the PlatformAIAPI defaults.
 */
package com.zoho.creator.iengine.resource.platformai;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum AIAPI implements PlatformAIAPI {
	/**
	 * Every path here holds one %1$s format placeholder, so a single value must be substituted,
	 * and the four token entries share one path and differ only by method.
	 */
	ADD_TOKEN(HttpMethod.POST, "/v2/ai/%1$s/token"),
	UPDATE_TOKEN(HttpMethod.PUT, "/v2/ai/%1$s/token"),
	DELETE_TOKEN(HttpMethod.DELETE, "/v2/ai/%1$s/token"),
	GET_TOKEN(HttpMethod.GET, "/v2/ai/%1$s/token"),
	CHAT(HttpMethod.POST, "/v2/ai/%1$s/chat"),
	COMPLETION(HttpMethod.POST, "/v2/ai/%1$s/completion"),
	VISION(HttpMethod.POST, "/v2/ai/%1$s/vision");

	private String path;
	private HttpMethod method;
	
	private AIAPI(HttpMethod method, String path){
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
