/*
 * Lists the function endpoints of the integration cloud service, pairing each HTTP method with a
 * path template that takes positional format specifiers. The base URL and non-public visibility
 * come from the ZohoCloudAPI defaults, so each constant only supplies the method and the path.
 */
package com.zoho.creator.iengine.resource.zohocloud;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum ZCloudFunctionAPI implements ZohoCloudAPI {

	CREATE_FUNCTION(HttpMethod.POST,"/%1$s/api/v2/function/create"),
	UPDATE_FUNCTION(HttpMethod.POST,"/%1$s/api/v2/function/update"),
	DOWNLOAD_FUNCTION(HttpMethod.POST,"/%1$s/api/v2/function/download"),
	GET_FUNCTION_CODE(HttpMethod.GET,"/%1$s/api/v2/function/code"),
	
	TEST_FUNCTION(HttpMethod.POST,"/%1$s/api/v2/function/test"),
	DEPLOY_FUNCTION(HttpMethod.POST,"/%1$s/api/v2/function/deploy"),
	/**
	 * This is the only template here with a second specifier, %2$s, so callers must supply two
	 * format arguments instead of one.
	 */
	EXECUTE_FUNCTION(HttpMethod.POST,"/%1$s/api/v2/zf/%2$s"),
	DELETE_FUNCTION(HttpMethod.POST,"/%1$s/api/v2/function/remove"),
	;
	

	public String path;
	public HttpMethod method;
	
	
	ZCloudFunctionAPI(HttpMethod method, String path) {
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
