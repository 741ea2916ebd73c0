/*
 * Moves custom function definitions between stored beans and JSON for a single application. An
 * instance holds an app link name and lists every custom function of that app as a JSON array,
 * building one response object per bean. The static methods handle AI-agent input: one copies an
 * action's custom_function array into an application JSON under workflows, and the other turns a
 * workflows array into beans added to a DelugeAppBean. Both static methods log any exception as
 * SEVERE and rethrow it.
 */
package com.zoho.creator.edit.workflow.aiservice.customfunction.service;

import com.adventnet.appcreator.gensrc.GenerationException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.workflow.aiservice.customfunction.CustomFunctionAIEditImpl;
import com.zoho.creator.edit.workflow.aiservice.customfunction.reponse.CustomFunctionJSONResponse;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.llm_interface.bean.workflow.CustomFunctionBean;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomFunctionService {
	private static final Logger LOGGER = Logger.getLogger(CustomFunctionService.class.getName());
	private String appLinkName;
	private String customFunctionLinkName;
	public CustomFunctionService(String appLinkName, String customFunctionLinkName) {
		this.appLinkName = appLinkName;
		this.customFunctionLinkName = customFunctionLinkName;
	}
	
	/**
	 * Keeps the order of the list from CustomFunctionAIEditImpl, and each element is the property
	 * object built by CustomFunctionJSONResponse for that bean.
	 */
	public JSONArray getAllCustomFunctionsForApp() throws DataAccessException, MetaException, GenerationException {
		List<CustomFunctionBean> customFunctionBeanList = CustomFunctionAIEditImpl.getAllCustomFunction(appLinkName);
		JSONArray allCustomFunctions = new JSONArray();
		for(CustomFunctionBean customFunctionBean: customFunctionBeanList) {
			CustomFunctionJSONResponse customFunctionJSONResponse = new CustomFunctionJSONResponse(customFunctionBean);
			JSONObject cusFunJson = customFunctionJSONResponse.getAllCustomFunctionProperties();
			allCustomFunctions.put(cusFunJson);
		}
		return allCustomFunctions;
	}
	
	/**
	 * Copies every entry of actionJson's custom_function array into applicationJSON as
	 * workflows.custom_function. Any failure, including a missing custom_function key, is logged
	 * and rethrown, and applicationJSON is then left unchanged.
	 */
	public static void processAIAgentCustomFunctionJSON(JSONObject actionJson, JSONObject applicationJSON) throws Exception {
		try {
			if (!actionJson.has("custom_function")) {
				throw new Exception("No custom schedules found");
			}
			JSONArray customFunctionArr = actionJson.getJSONArray("custom_function");
			Iterator<Object> customFunctionItr = customFunctionArr.iterator();
			JSONArray customFunctionList = new JSONArray();
			while (customFunctionItr.hasNext()) {
				// A non-object element throws ClassCastException here, and a missing function_name
				// on the next line throws a JSONException; the outer catch logs and rethrows
				// either one.
				JSONObject customFunction = (JSONObject) customFunctionItr.next();
				String functionName = customFunction.getString("function_name");
				JSONObject formattedCustomFunctions = new JSONObject();
				// Read on every pass, so an application JSON without link_name fails at the first
				// element, before any lookup.
				String appLinkName = applicationJSON.getString("link_name");
				CustomFunctionBean customFunctionBean = null;
				// A failed lookup is only logged at INFO and leaves the bean null, so one unknown
				// function name does not stop the other entries.
				try {
					customFunctionBean = CustomFunctionAIEditImpl.getCustomFunctionByName(appLinkName, functionName);	
				}
				catch(Exception e) {
					LOGGER.log(Level.INFO, e.toString());
				}
				if(customFunctionBean != null) {
					formattedCustomFunctions = customFunction;
				}
				else {
					formattedCustomFunctions = customFunction;
				}
				customFunctionList.put(formattedCustomFunctions);
			}
			JSONObject finalCustomFunctionJSON = new JSONObject();
			finalCustomFunctionJSON.put("custom_function", customFunctionList);
			// Replaces any existing workflows value with an object that holds only
			// custom_function.
			applicationJSON.put("workflows", finalCustomFunctionJSON);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while processing AI agent custom function JSON", e);
			throw e;
		}
	}
	
	/**
	 * Adds one bean per array element to appBean. An exception stops at the failing element:
	 * earlier beans stay added, later ones are skipped, and the error is logged and rethrown.
	 */
	public static void fillCustomFunctionJSONToAppBean(DelugeAppBean appBean, JSONArray workflowArr) throws Exception {
		Iterator<Object> customFunItr = workflowArr.iterator();
		try {
			while (customFunItr.hasNext()) {
				JSONObject customWfJSON = (JSONObject) customFunItr.next();
				// A new editor is built for each element from the app's link name and that
				// element's function_name, so each bean is resolved on its own.
				CustomFunctionAIEditImpl customFunctionAIEdit = new CustomFunctionAIEditImpl(appBean.getAppLinkName(), customWfJSON.getString("function_name"));
				CustomFunctionBean customFunctionBean = customFunctionAIEdit.getCustomFunctionBeanBeanFromJson(customWfJSON);
				appBean.addToCustomFunctionBeanMapContainer(customFunctionBean);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while filling custom function to app bean", e);
			throw e;
		}
	}
}
