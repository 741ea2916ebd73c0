package com.zoho.creator.nlp;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every method returns a new empty JSONArray or JSONObject and ignores its arguments. None of them
 * throws, despite the throws clause.
 */
public class ZCNLPService {

	public static JSONArray getQuery(Long appId, String zcQuery, String reportName, HttpServletRequest request) throws Exception {
		return new JSONArray();
	}

	public static JSONObject getAutosuggestion(Long appId, String zcQuery, String reportName, HttpServletRequest request) throws Exception {
		return new JSONObject();
	}

	public static JSONObject getQuerySuggestion(Long appId, String reportName, HttpServletRequest request) throws Exception {
		return new JSONObject();
	}

	public static JSONArray getBulkResults(Long appId, String zcQueries, String reportName, HttpServletRequest request) throws Exception {
		return new JSONArray();
	}
	
}
