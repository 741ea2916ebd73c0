/*
 * Fetches project lists and module records, placing a portal id and project id from a
 * configuration object into each path. The constructor flattens the configuration's config_params
 * array into a map from link name to value. The fetch methods then read "portal" and "project"
 * from that map, getting an empty string when an entry is absent. The formatResponse override
 * treats a reply with an error key as FAILURE, an empty object as SUCCESS_NO_DATA, and anything
 * else as SUCCESS.
 */
package com.zoho.creator.iengine.integrator;

import com.zoho.creator.deluge.services.connection.IntegrationUtil;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.ServiceDetailsInfo;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.iengine.resource.ZohoProjectsAPI;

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
	 * Built once in the constructor and read by every fetch method. It is empty if parsing the
	 * configuration failed.
	 */
	private JSONObject configParams;
	
	private ZohoProjectsIntegrator(ServiceModuleQuery moduleQuery, JSONObject configurationParams) {
		super(moduleQuery.getConnection());
		this.moduleQuery = moduleQuery;
		this.configParams = this.getConfigParams(configurationParams);
	}

	public static ZohoProjectsIntegrator getInstance(ServiceModuleQuery moduleQuery, JSONObject configurationParams) {
		return new ZohoProjectsIntegrator(moduleQuery, configurationParams);
	}

	@Override
	protected void preProcess() throws Exception {
		setDetailsInfo(new ServiceDetailsInfo(moduleQuery));
		super.preProcess();
	}

	public IntegResponseInfo fetchProjects(Map<String, String> parameters) throws Exception {
		setRequestParams(parameters);
		String portalId = configParams.optString(PORTAL_ID);
		// Uses only the portal id, since listing projects needs no project.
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
			// The reply must be a JSON object. A null body or an array throws and ends in the
			// catch as FAILURE.
			JSONObject responseObj = new JSONObject(httpRespStr);
			if (responseObj.has(APIConstants.Common.ERROR.getKey())) {
				responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
				responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
				populateErrorLog(logDetails, responseObj);
			} else {
				// An empty object "{}" counts as no data. A single key of any kind counts as
				// success, with the body left as it is.
				if(responseObj.length() == 0) {
					setLoggable(false);
					responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS_NO_DATA);
					responseInfo.setMessage("No data");
				} else {
					setLoggable(false);
					responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
				}
			}
			responseInfo.setLogInfo(logDetails);
		} catch (Exception ex) {
			// Unlike the error branch, this path sets no message.
			responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
			LOGGER.log(Level.SEVERE, "Exception occurred while formatting response :: ", ex);
		}
	}

	private void populateErrorLog(JSONObject logDetails, JSONObject responseObj) throws JSONException {
		JSONObject errorRespObj = responseObj.getJSONObject(APIConstants.Common.ERROR.getKey());
		// The message is removed from the nested error object so it is not copied twice below. If
		// the message is absent, remove returns null, and toString then throws to formatResponse's
		// catch.
		String errMsg = errorRespObj.remove("message").toString();
		logDetails.put(APIConstants.Common.ERROR_MSG.getKey(), errMsg);
		// Every remaining key of the error object, such as a code, is copied into the log.
		Iterator<String> keyItr = errorRespObj.keys();
		while (keyItr.hasNext()) {
			String key = keyItr.next();
			logDetails.put(key, errorRespObj.get(key));
		}
	}

	@Override
	public BaseQuery initQuery() {
		return null;
	}

	/**
	 * Maps each config param's link name to its identifier value.
	 */
	private JSONObject getConfigParams(JSONObject configurationParams) {
		JSONObject configParams = new JSONObject();
		try {
			// A missing array, or a null configuration, throws at the loop below. The exception is
			// logged, and the map is returned empty or partly filled.
			JSONArray configParamsArray = configurationParams.optJSONArray("config_params");

			for (int index = 0; index < configParamsArray.length(); index++) {
				JSONObject config = configParamsArray.optJSONObject(index);
				String configLinkName = config.optString("config_field_link_name");
				String configIdentifierValue = config.optString("config_field_identifier_value");
				// Duplicate link names keep the last value. For example, two "portal" entries of 1
				// and 2 leave "portal" as "2".
				configParams.put(configLinkName, configIdentifierValue);
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception occurred while constructing config params json :: ", ex);
		}
		return configParams;
	}
}
