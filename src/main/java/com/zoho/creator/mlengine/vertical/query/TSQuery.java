/*
 * Describes a request to the time series module carrying a JSON array of values and a forecast
 * count, which default to an empty array and 5. getQueryParamsMap builds a fresh map from the
 * current fields on each call, so the setters may run in any order before it. The HTTP method
 * defaults to POST and can be changed.
 */
package com.zoho.creator.mlengine.vertical.query;

import com.zoho.creator.mlengine.connection.MLConnection;
import com.zoho.creator.mlengine.utils.MLUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONArray;

public class TSQuery implements MLQuery {
	private static final Logger LOGGER = Logger.getLogger(TSQuery.class.getName());

	private static final String QUERY_LIST = "queryList";
	private static final String QUERY_FORECAST = "forecast";
	/**
	 * Held by reference: setQueryList stores the caller's array and getQueryList returns it, so
	 * changes made to it elsewhere appear in the next parameter map.
	 */
	private JSONArray queryList = new JSONArray();

	private MLConnection.HttpMethod requestMethod = MLConnection.HttpMethod.POST;
	private int intForecast = 5;

	@Override
	public Map<String, String> getQueryParamsMap() {
		Map<String, String> params = new HashMap<>();
		params.put(QUERY_LIST, queryList.toString());
		params.put(QUERY_FORECAST, String.valueOf(intForecast));
		return params;
	}

	@Override
	public MLUtils.MLResources.MLModule getModule() {
		return MLUtils.MLResources.MLModule.TS_TOOL;
	}

	public void setRequestMethod(MLConnection.HttpMethod requestMethod) {
		this.requestMethod = requestMethod;
	}

	@Override
	public MLConnection.HttpMethod getRequestMethod() {
		return requestMethod;
	}

	public void setQueryList(JSONArray numList) {
		queryList = numList;
	}

	public JSONArray getQueryList() {
		return queryList;
	}

	public void setQueryForecast(int intForecast) {
		this.intForecast = intForecast;
	}

	public int getQueryForecast() {
		return intForecast;
	}
}
