package com.adventnet.appcreator.bean;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Bean that stores the custom APIs of an account: their basic details, request, function,
 * response and menu settings, and which of those setup pages are done.
 */
public interface CustomApiBean {

	public String addBasicInputs(JSONObject customApiInfo) throws Exception;

	public boolean deleteCustomApi(String customApiLinkName) throws Exception;

	public boolean updateBasicInputs(JSONObject customApiInfo, String customApiLinkName) throws Exception;

	public boolean updateRequestConfig(JSONObject customApiInfo, String customApiLinkName) throws Exception;

	public boolean updateFunctionConfig(JSONObject customApiInfo, String customApiLinkName) throws Exception;

	public boolean updateResponseConfig(JSONObject customApiInfo, String customApiLinkName) throws Exception;

	public boolean enableCustomApi(String customApiLinkName) throws Exception;

	public boolean updateMenuConfig(JSONObject customApiInfo, String customApiLinkName) throws Exception;

	public HashMap<String, Boolean> fetchCompletedPages(String customApiLinkName) throws Exception;
}
