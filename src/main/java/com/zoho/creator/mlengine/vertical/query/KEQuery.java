/*
 * Builds a keyword extraction request sent by POST. Each setter stores its value in a field and
 * also writes the matching string entry into a shared parameter map, so a key is present only
 * after its setter has run.
 */
package com.zoho.creator.mlengine.vertical.query;

import com.zoho.creator.mlengine.connection.MLConnection;
import com.zoho.creator.mlengine.utils.MLUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class KEQuery implements MLQuery {

	private String queryText;
	private int resultLimit = 0;
	private int maxKeywordLength = 0;
	private Map<String,String> paramsMap = new HashMap<>();

	public void setQueryText(String queryText) {
		this.queryText = queryText;
		paramsMap.put("queryValue", queryText);
	}

	public String getQueryText() {
		return queryText;
	}

	/**
	 * The Integer is unboxed on assignment, so null throws NullPointerException; a limit of 10 is
	 * sent as the string "10" under topN.
	 */
	public void setResultLimit(Integer intResultLimit) {
		resultLimit = intResultLimit;
		paramsMap.put("topN", String.valueOf(resultLimit));
	}

	public int getResultLimit() {
		return resultLimit;
	}

	public void setMaxKeywordLength(Integer intMaxKeywordLength) {
		maxKeywordLength = intMaxKeywordLength;
		paramsMap.put("maxKeywordLength", String.valueOf(maxKeywordLength));
	}

	public int getMaxKeywordLength() {
		return maxKeywordLength;
	}

	@Override
	public Map<String, String> getQueryParamsMap() {
		// A read-only view rather than a copy, so setter calls made after this still show through
		// it.
		return Collections.unmodifiableMap(paramsMap);
	}

	@Override
	public MLUtils.MLResources.MLModule getModule() {
		return MLUtils.MLResources.MLModule.KEYWORD_EXTRACTION;		
	}

	@Override
	public MLConnection.HttpMethod getRequestMethod() {
		return MLConnection.HttpMethod.POST;
	}
}
