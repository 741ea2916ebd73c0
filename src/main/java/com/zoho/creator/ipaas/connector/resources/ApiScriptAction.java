/*
 * Stores and reads the pre- and post-process scripts of one connector API, keyed by a numeric
 * script context. create parses the request body, builds an ApiInfo for the API id with that
 * context's scripts and hands it to ConnectorProcessor. fetchAll and fetch read the stored scripts
 * back through ZCConnector, taking the context from the "context" query parameter and writing into
 * responseJson.
 */
package com.zoho.creator.ipaas.connector.resources;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorApi;
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.iengine.dto.connector.ApiScriptInfo;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ApiScriptAction extends ActionExecutor {
	private static final Logger LOGGER = Logger.getLogger(ApiScriptAction.class.getName());
	
	@Override
	public void create() throws Exception {
		JSONObject scriptInput = new JSONObject(new JSONTokener(request.getInputStream()));
		// A body without a "script" object is accepted and nothing is stored; with one, a missing
		// or non-integer "context" makes getInt throw out of create.
		if (scriptInput.has("script")) {
			JSONObject scripts = scriptInput.getJSONObject("script");
			ZCConnectorApi.ScriptContext scriptContext = ZCConnectorApi.ScriptContext.fromValue(scriptInput.getInt("context"));
			ApiInfo apiInfo = new ApiInfo();	
			// getApiId must give a decimal long, or NumberFormatException leaves create before
			// anything is stored.
			apiInfo.setApiId(Long.parseLong(getApiId()));
			ApiScriptInfo apiScriptInfo = new ApiScriptInfo();
			// Both keys are optional, so an empty "script" object still stores an ApiScriptInfo
			// with neither script set for this context.
			if(scripts.has("pre_process_script")) {
				apiScriptInfo.setPreProcessScript(scripts.getString("pre_process_script"));
			}
			if(scripts.has("post_process_scripts")) {
				apiScriptInfo.setPostProcessScripts(scripts.getJSONArray("post_process_scripts"));
			}
			apiInfo.setApiScript(scriptContext, apiScriptInfo);
			ConnectorProcessor.getInstance(provisionType).updateApiScript(apiInfo);

		}
	}

	@Override
	public void update() throws Exception {
	}

	@Override
	public void delete() throws Exception {
	}

	@Override
	public void fetchAll() {
		try {
			JSONObject scripts = new JSONObject();
			ZCConnectorApi connectorApi = ZCConnector.getInstance(provisionType, getConnectorLinkName()).getAPIInstance(Long.valueOf(Long.parseLong(getApiId())));
			// The "context" query parameter is required. If it is missing or not numeric, parsing
			// throws, and the error is logged and answered with "result" "error".
			ZCConnectorApi.ScriptContext context = ZCConnectorApi.ScriptContext.fromValue(Integer.parseInt(request.getParameter("context")));
			scripts.put("pre_process_script", connectorApi.getPreProcessScript(context));
			// The post-process script is read for response code 200 only; the codes that have
			// scripts are listed separately under "response_codes".
			scripts.put("post_process_script", connectorApi.getPostProcessScript(context, 200));
			scripts.put("response_codes", connectorApi.getPostProcessResponseCodes(context));
			responseJson.put("scripts",scripts);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Error occured while fetching scripts", e);
			responseJson.put(RESULT, ERROR);
		}
	}
	
	@Override
	public void fetch() {
		try {
			ZCConnectorApi.ScriptContext context = ZCConnectorApi.ScriptContext.fromValue(Integer.parseInt(request.getParameter("context")));
			// The response code comes from the entity reference, so a reference of 404 returns the
			// script for code 404; a non-numeric reference or context is caught and answered with
			// "result" "error".
			responseJson.put("post_process_script",ZCConnector.getInstance(provisionType, getConnectorLinkName()).getAPIInstance(Long.valueOf(Long.parseLong(getApiId()))).getPostProcessScript(context,Integer.parseInt(getEntityReference())));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Error occured while fetching scripts", e);
			responseJson.put(RESULT, ERROR);
		}
	}
}
