/*
 * Groups four string maps (headers, request parameters, query parameters and extra parameters)
 * with an IntegRequestInfo. Each getter returns the stored map itself, with no copy or null check.
 * A caller that edits a returned map therefore changes what every later reader of this object
 * sees.
 */
package com.zoho.creator.iengine.dto.connection;

import com.zoho.creator.iengine.dto.IntegRequestInfo;
import java.util.Map;

/**
 * AuthInfo: holds the values its callers set and read.
 */
public class AuthInfo {

	/**
	 * Each map stays null until its setter runs, so callers must check for null before reading
	 * entries.
	 */
	private Map<String,String> headerMap;
	private Map<String,String> requestParams;
	private Map<String,String> queryParamMap;
	private Map<String,String> extraParams;
	private IntegRequestInfo integRequestInfo;

	public Map<String,String> getHeaderMap() {
		return headerMap;
	}

	public void setHeaderMap(Map<String,String> headerMap) {
		this.headerMap = headerMap;
	}

	public Map<String,String> getRequestParams() {
		return requestParams;
	}

	public void setRequestParams(Map<String,String> requestParams) {
		this.requestParams = requestParams;
	}

	public Map<String,String> getQueryParamMap() {
		return queryParamMap;
	}

	public void setQueryParamMap(Map<String,String> queryParamMap) {
		this.queryParamMap = queryParamMap;
	}

	/**
	 * Authorization details other than the headers and parameters.
	 */
	public Map<String,String> getExtraParams() {
		return extraParams;
	}

	public void setExtraParams(Map<String,String> extraParams) {
		this.extraParams = extraParams;
	}

	public IntegRequestInfo getIntegRequestInfo() {
		return integRequestInfo;
	}

	public void setIntegRequestInfo(IntegRequestInfo integRequestInfo) {
		this.integRequestInfo = integRequestInfo;
	}
}
