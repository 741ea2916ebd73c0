/*
 * Describes a POST request to the sentiment analysis module whose texts are collected in a JSON
 * array and serialized into the queryList parameter when the parameter map is requested.
 */
package com.zoho.creator.mlengine.vertical.query;

import com.zoho.creator.mlengine.connection.MLConnection;
import com.zoho.creator.mlengine.utils.MLUtils;
import com.zoho.creator.mlengine.vertical.algo.SentimentService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class SentimentQuery implements MLQuery {

	private SentimentService.SentimentType sentimentType;
	private JSONArray queryList = new JSONArray();
	private Map<String, String> paramsMap = new HashMap<>();

	public SentimentQuery(SentimentService.SentimentType sentimentType) {
		this.sentimentType = sentimentType;
	}

	public SentimentService.SentimentType getSentimentType() {
		return sentimentType;
	}

	/**
	 * Replaces the whole array and drops texts added earlier through setQueryText; later
	 * setQueryText calls append to this new array.
	 */
	public void setQueryList(JSONArray queryList) {
		this.queryList = queryList;
	}

	public void setQueryText(String queryText) {
		queryList.put(queryText);
	}

	@Override
	public MLUtils.MLResources.MLModule getModule() {
		return MLUtils.MLResources.MLModule.SENTIMENT_ANALYSIS;
	}

	@Override
	public MLConnection.HttpMethod getRequestMethod() {
		return MLConnection.HttpMethod.POST;
	}

	@Override
	public Map<String, String> getQueryParamsMap() {
		// The entry is rewritten on every call, so texts added since an earlier call appear; the
		// map returned is the field itself, not a copy.
		paramsMap.put("queryList", queryList.toString());
		return paramsMap;
	}
}
