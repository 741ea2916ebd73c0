/*
 * Lists the OpenAI endpoints reached through the platform AI service, each a fixed method and path
 * with no format placeholders.
 */
package com.zoho.creator.iengine.resource.platformai.openai;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;
import com.zoho.creator.iengine.resource.platformai.PlatformAIAPI;

public enum OpenAIAPI implements PlatformAIAPI {
	/**
	 * The four token constants share one path, so the HTTP method alone picks add, update, delete
	 * or fetch; changing a method here changes the operation.
	 */
	ADD_TOKEN(HttpMethod.POST, "/v1/ai/openai/token"),
	UPDATE_TOKEN(HttpMethod.PUT, "/v1/ai/openai/token"),
	DELETE_TOKEN(HttpMethod.DELETE, "/v1/ai/openai/token"),
	GET_TOKEN(HttpMethod.GET, "/v1/ai/openai/token"),
	CHAT(HttpMethod.POST, "/v1/ai/openai/chat"),
	COMPLETION(HttpMethod.POST, "/v1/ai/openai/completion")
	;
	
	private String path;
	private HttpMethod method;
	private OpenAIAPI(HttpMethod method, String path){
		this.method=method;
		this.path=path;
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
