/*
 * Lists the platform AI endpoints as method and path pairs; every path takes one positional
 * argument, %1$s, placed right after /v2/ai.
 */
package com.zoho.creator.iengine.resource.platformai;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum AIAPI implements PlatformAIAPI {

	/**
	 * The four token constants share one path and differ only in HTTP method, so the method must
	 * travel with the path.
	 */
	ADD_TOKEN(HttpMethod.POST, "/v2/ai/%1$s/token"),
	UPDATE_TOKEN(HttpMethod.PUT, "/v2/ai/%1$s/token"),
	DELETE_TOKEN(HttpMethod.DELETE, "/v2/ai/%1$s/token"),
	GET_TOKEN(HttpMethod.GET, "/v2/ai/%1$s/token"),

	CHAT(HttpMethod.POST, "/v2/ai/%1$s/chat"), 
	COMPLETION(HttpMethod.POST, "/v2/ai/%1$s/completion"), 
	CHAT_COMPETION(HttpMethod.POST, "/v2/ai/%1$s/chat/completions"),
	VISION(HttpMethod.POST, "/v2/ai/%1$s/vision"),
	EMBEDDINGS(HttpMethod.POST, "/v2/ai/%1$s/embedding")

	;

	private String path;
	private HttpMethod method;

	private AIAPI(HttpMethod method, String path) {
		this.method = method;
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public HttpMethod getMethod() {
		return method;
	}


}
