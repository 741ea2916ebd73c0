/*
 * Serves admin create, update, delete and fetch requests for the params of one connector API, with
 * the same dispatch as fields: "param_all" or "param" in the body, and an all-digit or
 * comma-separated entity reference. Each add and update builds DTOs through ConnectorUtil, parses
 * the api id, then looks up the public ZCConnector by link name before calling ConnectorProcessor.
 * Fetches read the API instance of that connector and put "param" into the inherited responseJson.
 * Ids and the link name come from inherited getters on each call.
 */
package com.zoho.creator.ipaas.builtin.admintools.connector;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.iengine.dto.connector.ApiParamInfo;
import com.zoho.creator.ipaas.processor.builtin.connector.ConnectorProcessor;
import com.zoho.creator.ipaas.util.ConnectorUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Admin actions on the params of one connector API. Adds and updates also pass the version id of
 * the public connector named by the request. Failures after parsing are logged; a failed add,
 * update or delete answers "result" "error".
 */
public class ApiParamAction extends ActionExecutor {

	private static final Logger LOGGER = Logger.getLogger(ApiParamAction.class.getName());
	
	@Override
	public void create() throws JSONException, IOException {
		// Parsing happens outside any try, so a malformed body throws JSONException to the caller
		// instead of being logged.
		JSONObject paramInput = new JSONObject(new JSONTokener(request.getInputStream()));
		// "param_all" wins when both keys are present; with neither key, getJSONObject("param")
		// throws JSONException.
		if(paramInput.has("param_all")) {
			createAll(paramInput.getJSONArray("param_all")); 
		}
		else {
			createOne(paramInput.getJSONObject("param")); 
		}
	}

	@Override
	public void update() throws Exception { 
		JSONObject paramInput = new JSONObject(new JSONTokener(request.getInputStream()));
		if(paramInput.has("param_all")) {
			updateMulti(paramInput.getJSONArray("param_all")); 
		}
		else {
			updateOne(paramInput.getJSONObject("param")); 
		}
	}

	@Override
	public void delete() throws Exception {
		String param = getEntityReference();
		// "7" deletes one param; "7,8" is split into "7" and "8" for the bulk path.
		if(StringUtils.isNumeric(param)) {
			delete(param);
		}
		else {
			deleteMulti(param.split(","));
		}
	}

	private void createAll(JSONArray paramInputs) {
		try {
			ApiInfo apiInfo = new ApiInfo();
			// A non-numeric api id throws NumberFormatException, caught below and answered with
			// the error result.
			apiInfo.setApiId(Long.parseLong(getApiId()));
			List<ApiParamInfo> paramList = new ArrayList<ApiParamInfo>();
			for(Object param : paramInputs) {
				// A non-object element throws ClassCastException here, before the connector
				// lookup, so no params are added.
				paramList.add(ConnectorUtil.populateApiParamDto((JSONObject)param));
			}
			apiInfo.setApiParams(paramList);
			// The connector is looked up only after the whole list is built, and its version id
			// travels beside the ApiInfo rather than inside it.
			ConnectorProcessor.getInstance().addApiParams(apiInfo, ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()).getVersionId());  
		} 
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "ApiParam addition failed", exception);
			responseJson.put("result", "error");
		}
	}

	private void createOne(JSONObject paramInput) {
		try {
			// Arguments are evaluated left to right: DTO, then api id, then connector lookup, so
			// any of these failing stops the add before addApiParam runs.
			ConnectorProcessor.getInstance().addApiParam(ConnectorUtil.populateApiParamDto(paramInput), Long.parseLong(getApiId()), ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()).getVersionId());
		} 
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "ApiParam addition failed", exception);
			responseJson.put("result", "error");
		}
	}

	private void updateMulti(JSONArray paramInputs) {
		try {
			ApiInfo apiInfo = new ApiInfo();
			apiInfo.setApiId(Long.parseLong(getApiId()));
			List<ApiParamInfo> paramList = new ArrayList<ApiParamInfo>();
			for(Object param : paramInputs) {
				paramList.add(ConnectorUtil.populateApiParamDto((JSONObject)param));
			}
			apiInfo.setApiParams(paramList);
			ConnectorProcessor.getInstance().updateApiParams(apiInfo, ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()).getVersionId());
		} 
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "ApiParam update failed", exception);
			responseJson.put("result", "error");
		}
	}

	private void updateOne(JSONObject paramInput) {
		try {
			ApiParamInfo paramInfo = ConnectorUtil.populateApiParamDto(paramInput);
			// The param id comes from the request, not from the body.
			paramInfo.setParamId(Long.parseLong(getParamId()));
			ConnectorProcessor.getInstance().updateApiParam(paramInfo, Long.parseLong(getApiId()), ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()).getVersionId());
		}
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "ApiParam update failed", exception);
			responseJson.put("result", "error");
		}
	}

	@Override 
	public void fetchAll() {
		try {
			JSONArray array = new JSONArray();
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()); 
			// Unlike field listing, there is no filter parameter; every param from getApiParams is
			// returned.
			List<ApiParamInfo> params = connector.getAPIInstance(Long.parseLong(getApiId())).getApiParams();
			for(ApiParamInfo paramInfo:params) {
				array.put(paramInfo.getBasicJSON());
			} 
			// On failure "param" is never set and no error marker is added.
			responseJson.put("param", array);
		} 
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching entities", exception);
		}
	}

	@Override
	public void fetch() {
		try {
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName());
			responseJson.put("param", connector.getAPIInstance(Long.parseLong(getApiId())).getApiParam(Long.parseLong(getParamId())).getBasicJSON());
		} 
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching param details", exception);
		}
	}

	private void deleteMulti(String[] paramIds) {
		try {
			// Only the raw id strings are passed; neither the api id nor a version id is sent,
			// unlike the adds and updates.
			ConnectorProcessor.getInstance().deleteApiParams(paramIds);
		} 
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Bulk delete entities failed", exception);
			responseJson.put("result", "error");
		}
	}

	private void delete(String paramId) {
		try {
			// The id is passed as the same unparsed string that passed the isNumeric check.
			ConnectorProcessor.getInstance().deleteApiParam(paramId);
		} 
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Delete param failed", exception);
			responseJson.put("result", "error");
		}
	}

}
