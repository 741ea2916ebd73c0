/*
 * Builds the request for a text-analysis call. Each setter keeps a typed copy of its value and
 * also writes a string form into paramsMap, which getQueryParamsMap exposes as the request
 * parameters. The constructor creates that map, defaults the method to POST and adds modelType
 * from the NLP module, so it must run before any setter. Word lists are kept as given, but they
 * are sent as JSON arrays of words passed through NamingUtil.cleanWord; the getters therefore
 * return the uncleaned words.
 */
package com.zoho.creator.mlengine.vertical.query;

import com.zoho.creator.mlengine.connection.MLConnection.HttpMethod;
import com.zoho.creator.mlengine.utils.MLUtils.MLResources;
import com.zoho.creator.mlengine.utils.NamingUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class TAQuery implements MLQuery {

	private MLResources.NLPModule moduleType;

	private String modelType;

	private HttpMethod httpMethod;

	private List< String > sourceWordsList;
	private List< String > targetWordsList;
	private Integer resultLimit;
	@Override
	public MLResources.MLModule getModule() { return MLResources.MLModule.TEXT_ANALYSIS; }

	@Override
	public HttpMethod getRequestMethod() { return httpMethod; }

	/**
	 * Maps parameter names to string values: modelType from construction, then sourceWords,
	 * targetWords and topN once their setters run. Repeating a setter overwrites its entry.
	 */
	private Map< String, String > paramsMap;

	public MLResources.NLPModule getModuleType(){
		return moduleType;
	}
	public String getModelType() { return modelType; }

	@Override
	public Map< String, String > getQueryParamsMap() { return paramsMap; }

	/**
	 * Returns a copy, so callers cannot change the stored list; if no setter has run, the null
	 * list makes the copy throw.
	 */
	public List< String > getSourceWordsList() { return new ArrayList<>(sourceWordsList); }

	public List< String > getTargetWordsList() { return new ArrayList<>(targetWordsList); }

	public Integer getResultLimit() { return resultLimit; }

	/**
	 * Splits on commas without trimming, so "a, b" becomes "a" and " b", and a string like "a,b,,"
	 * drops its trailing empty parts to give "a" and "b".
	 */
	public void setSourceWord(String sourceWords) { setSourceWords(Arrays.asList(sourceWords.split(","))); }

	public void setSourceWords(List< String > wordsList) {
		sourceWordsList = new ArrayList<>(wordsList);
		JSONArray sourceWordsJson = new JSONArray();
		for(int i=0; i<wordsList.size(); i++) {
			String word = NamingUtil.cleanWord(wordsList.get(i));
			sourceWordsJson.put(word);
		}
		// Stored as JSON array text such as ["x","y"], built from the cleaned words.
		paramsMap.put("sourceWords", sourceWordsJson.toString());
	}

	public void setTargetWord(String targetWord) { setTargetWords(Arrays.asList(targetWord.split(","))); }

	public void setTargetWords(List< String > wordsList) {
		targetWordsList = new ArrayList<>(wordsList);
		JSONArray targetWordsJson = new JSONArray();
		for(int i=0; i<wordsList.size(); i++) {
			String word = NamingUtil.cleanWord(wordsList.get(i));
			targetWordsJson.put(word);
		}
		paramsMap.put("targetWords", targetWordsJson.toString());
	}

	public void setResultLimit(Integer resultLimit) {
		this.resultLimit = resultLimit;
		// A null limit throws NullPointerException here, after the field has already been set to
		// null.
		paramsMap.put("topN", resultLimit.toString());
	}

	public void setHttpMethod(HttpMethod httpMethod) { this.httpMethod = httpMethod; }

	public TAQuery(MLResources.NLPModule moduleType) {
		paramsMap = new HashMap<>();
		// POST is the default until setHttpMethod changes it.
		this.httpMethod = HttpMethod.POST;
		this.moduleType = moduleType;
		this.modelType = moduleType.getModelType();
		paramsMap.put("modelType", modelType);
	}
}
