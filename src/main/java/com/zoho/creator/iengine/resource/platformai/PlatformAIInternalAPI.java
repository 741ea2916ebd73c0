/*
 * Internal platform AI endpoints, where every constant is sent with POST and reports isISCApi as
 * true, overriding the false default, while the base URL comes from PlatformAIAPI.
 */
package com.zoho.creator.iengine.resource.platformai;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum PlatformAIInternalAPI implements PlatformAIAPI {
	INDUSTRY_INFO("/internalapi/v2/ai/industryinfo"),
	SINGULARIZE("/internalapi/v2/ai/singular_form"),
	COMPLETION_INTERNAL_API("/internalapi/v2/ai/completion"),
	CHAT_INTERNAL_API("/internalapi/v2/ai/chat");
	private String path;
	
	/**
	 * Only the path varies per constant, because the method and the ISC flag are fixed for the
	 * whole enum.
	 */
	private PlatformAIInternalAPI(String path){
		this.path = path;
	}
	
	@Override
	public String getPath() {
		return path;
	}

	@Override
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	@Override
	public boolean isISCApi() {
		return true;
	}

}
