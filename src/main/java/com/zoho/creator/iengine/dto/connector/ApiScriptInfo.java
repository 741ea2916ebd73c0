/*
 * Carries the scripts tied to a connector API: one pre-process script, a JSON array of
 * post-process scripts, and a script context value.
 */
package com.zoho.creator.iengine.dto.connector;

import com.zoho.creator.iengine.dao.connector.ZCConnectorApi;

import org.json.JSONArray;

public class ApiScriptInfo {
	
	/**
	 * Starts as DATASOURCE and changes only through the one-argument getScriptContext overload
	 * below.
	 */
	private ZCConnectorApi.ScriptContext scriptContext = ZCConnectorApi.ScriptContext.DATASOURCE;
	private String preProcessScript;
	/**
	 * Null until set; the getter returns the stored array itself, not a copy.
	 */
	private JSONArray postProcessScripts;

	public ZCConnectorApi.ScriptContext getScriptContext() {
		return scriptContext;
	}

	/**
	 * Assigns the given context to scriptContext and returns nothing.
	 */
	public void getScriptContext(ZCConnectorApi.ScriptContext scriptContext) {
		this.scriptContext = scriptContext;
	}

	public String getPreProcessScript() {
		return preProcessScript;
	}

	public void setPreProcessScript(String preProcessScript) {
		this.preProcessScript = preProcessScript;
	}

	public JSONArray getPostProcessScripts() {
		return postProcessScripts;
	}

	public void setPostProcessScripts(JSONArray postProcessScripts) {
		this.postProcessScripts = postProcessScripts;
	}

}
