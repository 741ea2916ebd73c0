/*
 * Holds the pieces of one outgoing API call: the URL, body, connector API, connection, auth info
 * and three string maps for request parameters, query parameters and headers. Most accessors just
 * store and return fields. The three map setters merge rather than replace, and each getter
 * returns the stored map itself.
 */
package com.zoho.creator.iengine.executor;

import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnectorApi;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;

import java.util.Map;

public class Executor {
	
	private String apiUrl;
	private String requestBody;
	private ZCConnectorApi proxiedApi;
	private ZCConnection proxiedConnection;
	private ConnectionAuthInfo connectionAuthInfo;
	private Map<String, String> requestParams;
	private Map<String, String> queryParams;
	private Map<String, String> headerMap;

	public String getRequestBody() {
		return requestBody;
	}

	public void setRequestBody(String requestBody) {
		this.requestBody = requestBody;
	}

	public ZCConnectorApi getProxiedApi() {
		return proxiedApi;
	}

	public void setProxiedApi(ZCConnectorApi proxiedApi) {
		this.proxiedApi = proxiedApi;
	}

	public String getApiUrl() {
		return apiUrl;
	}

	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
	}

	public ZCConnection getProxiedConnection() {
		return proxiedConnection;
	}

	public void setProxiedConnection(ZCConnection proxiedConnection) {
		this.proxiedConnection = proxiedConnection;
	}

	public Map<String, String> getRequestParams() {
		return requestParams;
	}

	/**
	 * The first non-null map is stored by reference, and later non-null maps are put into it, so
	 * later keys win: {a=1} then {a=2, b=3} leaves {a=2, b=3}. Passing null clears the field.
	 */
	public void setRequestParams(Map<String, String> requestParams) {
		if(this.requestParams != null && requestParams != null) {
			this.requestParams.putAll(requestParams);
		}
		else {
			this.requestParams = requestParams;
		}
	}
	
	public Map<String, String> getHeaderMap() {
		return headerMap;
	}
	
	/**
	 * Same merge rule as the request parameters. Because the first map is kept by reference, later
	 * merges also change that caller's own map instance.
	 */
	public void setHeaderMap(Map<String, String> headerMap) {
		if(this.headerMap != null && headerMap != null) {
			this.headerMap.putAll(headerMap);
		}
		else {
			this.headerMap = headerMap;
		}
	}
	
	public Map<String, String> getQueryParams() {
		return queryParams;
	}
	
	/**
	 * Same merge rule. A null argument resets the field, so the next non-null call stores its map
	 * fresh instead of merging.
	 */
	public void setQueryParams(Map<String, String> queryParams) {
		if(this.queryParams != null && queryParams != null) {
			this.queryParams.putAll(queryParams);
		}
		else {
			this.queryParams = queryParams;
		}
	}

	public ConnectionAuthInfo getConnectionAuthInfo() {
		return connectionAuthInfo;
	}

	public void setConnectionAuthInfo(ConnectionAuthInfo connectionAuthInfo) {
		this.connectionAuthInfo = connectionAuthInfo;
	}
}
