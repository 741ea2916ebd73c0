/*
 * Describes a text analysis request whose model type comes from the NLP module given to the
 * constructor. Source and target words, given as a list or as one comma-separated string, are kept
 * as raw copies for the getters. A cleaned JSON array of the same words is stored in the parameter
 * map under sourceWords or targetWords. The HTTP method defaults to GET and can be changed with
 * setHttpMethod, and getQueryParamsMap returns the live map.
 */
package com.zoho.creator.mlengine.vertical.query;

import com.zoho.creator.mlengine.connection.MLConnection;
import com.zoho.creator.mlengine.utils.MLUtils;
import com.zoho.creator.mlengine.utils.NamingUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class TAQuery implements MLQuery {

	private MLUtils.MLResources.NLPModule moduleType;
	private String modelType;
	private Integer resultLimit;
	private List<String> sourceWordsList;
	private List<String> targetWordsList;

	private Map<String, String> paramsMap = new HashMap<>();

	private MLConnection.HttpMethod httpMethod = MLConnection.HttpMethod.GET;

	public MLUtils.MLResources.NLPModule getModuleType() {
		return moduleType;
	}

	public String getModelType() {
		return modelType;
	}

	/**
	 * Returns a copy, so callers cannot change the stored list; before any setSourceWords call the
	 * field is null and copying it throws NullPointerException.
	 */
	public List<String> getSourceWordsList() {
		return new ArrayList<>(sourceWordsList);
	}

	public List<String> getTargetWordsList() {
		return new ArrayList<>(targetWordsList);
	}

	public Integer getResultLimit() {
		return resultLimit;
	}

	public void setSourceWord(String sourceWords) {
		// Splits on commas without trimming, so "a, b" yields "a" and " b" before they are
		// cleaned.
		setSourceWords(Arrays.asList(sourceWords.split(",")));
	}

	public void setSourceWords(List<String> sourceWordsList) {

		// The raw words are kept for getSourceWordsList, while only the NamingUtil.cleanWord
		// results go into the JSON parameter.
		this.sourceWordsList = new ArrayList<>(sourceWordsList);
		JSONArray sourceWordsJson = new JSONArray();
		for (int i = 0; i < sourceWordsList.size(); i++) {
			String word = sourceWordsList.get(i);
			word = NamingUtil.cleanWord(word);
			sourceWordsJson.put(word);
		}
		paramsMap.put("sourceWords", sourceWordsJson.toString());
	}

	public void setTargetWord(String targetWord) {
		setTargetWords(Arrays.asList(targetWord.split(",")));
	}

	public void setTargetWords(List<String> targetWordsList) {
		this.targetWordsList = new ArrayList<>(targetWordsList);
		JSONArray targetWordsJson = new JSONArray();
		for (int i = 0; i < targetWordsList.size(); i++) {
			String word = targetWordsList.get(i);
			word = NamingUtil.cleanWord(word);
			targetWordsJson.put(word);
		}
		paramsMap.put("targetWords", targetWordsJson.toString());
	}

	public void setResultLimit(Integer resultLimit) {
		this.resultLimit = resultLimit;
		// A null limit throws NullPointerException here; a limit of 3 is sent as "3" under topN.
		paramsMap.put("topN", resultLimit.toString());
	}

	public void setHttpMethod(MLConnection.HttpMethod method) {
		httpMethod = method;
	}

	public TAQuery(MLUtils.MLResources.NLPModule moduleType) {
		this.moduleType = moduleType;
		this.modelType = this.moduleType.getModelType();
		paramsMap.put("modelType", modelType);
	}

	@Override
	public MLUtils.MLResources.MLModule getModule() {
		return MLUtils.MLResources.MLModule.TEXT_ANALYSIS;
	}

	@Override
	public Map<String, String> getQueryParamsMap() {
		return paramsMap;
	}

	@Override
	public MLConnection.HttpMethod getRequestMethod() {
		return httpMethod;
	}
}
