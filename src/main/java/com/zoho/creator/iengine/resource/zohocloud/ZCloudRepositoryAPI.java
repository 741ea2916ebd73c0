/*
 * Lists the repository endpoints of the integration cloud service, all POST, and each path takes
 * one positional argument through its %1$s specifier. The base URL and visibility come from the
 * ZohoCloudAPI defaults.
 */
package com.zoho.creator.iengine.resource.zohocloud;

import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;

public enum ZCloudRepositoryAPI implements ZohoCloudAPI {	
	CREATE_REPO(HttpMethod.POST,"/%1$s/api/v2/repository/create"),
	DELETE_REPO(HttpMethod.POST,"/%1$s/api/v2/repository/remove"),
	DOWNLOAD_REPO(HttpMethod.POST,"/%1$s/api/v2/repository/download"),
	UPLOAD_REPO(HttpMethod.POST,"/%1$s/api/v2/repository/upload"),
	DUPLICATE_REPO(HttpMethod.POST,"/%1$s/api/v2/repository/duplicate"),
	;
	
	
	public 	String path;
	public HttpMethod method;
	
	ZCloudRepositoryAPI(HttpMethod method, String path) {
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
