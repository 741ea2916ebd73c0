/*
 * Wraps a projects REST API. Each fetch stores query parameters, reads the portal and project ids
 * from a configuration object built once in the constructor, and passes them with the module link
 * name to connectAndExecute. The configuration arrives as a config_params array of link-name and
 * identifier-value pairs and is flattened into a plain JSON object keyed by link name.
 * formatResponse treats the returned JSON as a failure when it has an error key, as no data when
 * it is empty, and as success otherwise.
 */
package com.zoho.creator.iengine.integrator.service;

import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.ServiceDetailsInfo;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.iengine.resource.service.ZohoProjectsAPI;
import com.zoho.creator.iengine.util.IntegrationUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZohoProjectsIntegrator extends ZCRESTIntegrator<ZohoProjectsAPI> {

	private static final String PORTAL_ID = "portal";
	private static final String PROJECT_ID = "project";
	private static final Logger LOGGER = Logger.getLogger(ZohoProjectsIntegrator.class.getName());

	private ServiceModuleQuery moduleQuery;
	/**
	 * Flattened config: [{config_field_link_name: portal, config_field_identifier_value: 123}]
	 * gives {portal: 123}. Ids are read with optString, so a missing id becomes an empty string in
	 * the URL.
	 */
	private JSONObject configParams;

	private ZohoProjectsIntegrator(ServiceModuleQuery moduleQuery, JSONObject configurationParams) {
		super(moduleQuery.getConnection());
		this.moduleQuery = moduleQuery;
		this.configParams = getConfigParams(configurationParams);
	}

	public static ZohoProjectsIntegrator getInstance(ServiceModuleQuery moduleQuery, JSONObject configurationParams) {
		return new ZohoProjectsIntegrator(moduleQuery, configurationParams);
	}

	@Override
	protected void preProcess() throws Exception {
		// Details are attached before the base setup runs; unlike the CRM variant, no extra header
		// is added.
		setDetailsInfo(new ServiceDetailsInfo(moduleQuery));
		super.preProcess();
	}

	public IntegResponseInfo fetchProjects(Map<String, String> parameters) throws Exception {
		setRequestParams(parameters);
		// The project list needs only the portal id.
		String portalId = configParams.optString(PORTAL_ID);
		return connectAndExecute(ZohoProjectsAPI.FETCH_ALL_PROJECTS, ZohoProjectsAPI.FETCH_ALL_PROJECTS.get(portalId, moduleQuery.getModuleApiLinkName()));
	}

	public IntegResponseInfo fetchModuleRecords(Map<String, String> parameters) throws Exception {
		setRequestParams(parameters);
		String portalId = configParams.optString(PORTAL_ID);
		String projectId = configParams.optString(PROJECT_ID);
		return connectAndExecute(ZohoProjectsAPI.FETCH_ALL, ZohoProjectsAPI.FETCH_ALL.get(portalId, projectId, moduleQuery.getModuleApiLinkName()));
	}

	@Override
	protected void formatResponse(HttpClientResponse httpResp) {
		super.formatResponse(httpResp);
		try {
			JSONObject logDetails = new JSONObject();
			String httpRespStr = responseInfo.getData();
			// The body must be a JSON object; a null or array body throws and ends as FAILURE in
			// the catch.
			JSONObject responseObj = new JSONObject(httpRespStr);
			if(responseObj.has(APIConstants.Common.ERROR.getKey())) {
				responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
				responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
				populateErrorLog(logDetails, responseObj);
			}
			else if(responseObj.length() == 0) {
				setLoggable(false);
				responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS_NO_DATA);
				responseInfo.setMessage("No data");
			} else {
				// Successful reads are kept out of the log.
				setLoggable(false);
				responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
			}

			responseInfo.setLogInfo(logDetails);
		}
		catch (Exception ex) {
			// Unlike the error branch, no message is set here.
			responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
			LOGGER.log(Level.SEVERE, "Exception occurred while formatting response :: " , ex);
		}
	}

	/**
	 * Removes the error's message and stores it under ERROR_MSG, then copies the remaining error
	 * fields, so the message appears only once in logDetails. If there is no message key, remove
	 * returns null and toString throws.
	 */
	private void populateErrorLog(JSONObject logDetails, JSONObject responseObj) throws JSONException {
		JSONObject errorRespObj = responseObj.getJSONObject(APIConstants.Common.ERROR.getKey());
		String errMsg = errorRespObj.remove("message").toString();
		logDetails.put(APIConstants.Common.ERROR_MSG.getKey(), errMsg);
		Iterator<String> keyItr = errorRespObj.keys();
		while(keyItr.hasNext()){
			String key = keyItr.next();
			logDetails.put(key, errorRespObj.get(key));
		}
	}

	private JSONObject getConfigParams(JSONObject configurationParams) {
		JSONObject configParams = new JSONObject();
		try {
			String configLinkName, configIdentifierValue;
			JSONObject config;
			// Any exception, including a missing config_params array, is logged, and the pairs
			// collected so far are returned.
			JSONArray configParamsArray = configurationParams.optJSONArray("config_params");
			for(int index = 0; index < configParamsArray.length(); index++) {
				config = configParamsArray.optJSONObject(index);
				configLinkName = config.optString("config_field_link_name");
				configIdentifierValue = config.optString("config_field_identifier_value");
				// A repeated link name overwrites the earlier value.
				configParams.put(configLinkName, configIdentifierValue);
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception occurred while constructing config params json :: " , ex);
		}
		return configParams;
	}


	public BaseQuery initQuery() {
		return null;
	}
}
