/*
 * Serves admin create, update, delete and fetch requests for the fields of one connector API,
 * reading a JSON request body or request values and writing results into the inherited
 * responseJson. Create and update pick the bulk or single form by whether the body holds
 * "field_all", and delete picks it by whether the entity reference is all digits. Writes go
 * through the ConnectorProcessor singleton, while fetches read the API instance of the public
 * ZCConnector found by the request's connector link name. The api id, field id and link name come
 * from inherited getters on each call.
 */
package com.zoho.creator.ipaas.builtin.admintools.connector;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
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
 * Admin actions on the fields of one connector API. Failures after the body is parsed are logged;
 * a failed add or update answers "result" "error", other failures carry no error marker.
 */
public class ApiFieldAction extends ActionExecutor {

	private static final Logger LOGGER = Logger.getLogger(ApiFieldAction.class.getName());
	
	@Override
	public void create() throws JSONException, IOException {
		// The body is parsed outside any try, so a malformed body throws JSONException out of
		// create instead of being logged.
		JSONObject fieldInput = new JSONObject(new JSONTokener(request.getInputStream()));
		// "field_all" wins when both keys are present; with neither key, getJSONObject("field")
		// throws JSONException to the caller.
		if(fieldInput.has("field_all")) {
			createAll(fieldInput.getJSONArray("field_all")); 
		}
		else {
			createOne(fieldInput.getJSONObject("field")); 
		}
	}

	@Override 
	public void update() throws Exception { 
		JSONObject fieldInput = new JSONObject(new JSONTokener(request.getInputStream()));
		if(fieldInput.has("field_all")) {
			updateMulti(fieldInput.getJSONArray("field_all")); 
		}
		else {
			updateOne(fieldInput.getJSONObject("field")); 
		}
	}

	@Override
	public void delete() throws Exception {
		String field = getEntityReference();
		// isNumeric holds only for all-digit text, so "42" deletes one field while "42,43" is
		// split into "42" and "43" for the bulk path.
		if(StringUtils.isNumeric(field)) {
			delete(field);
		}
		else {
			deleteMulti(field.split(","));
		}
	}

	private void createAll(JSONArray fieldInputs) {
		try {
			ApiInfo apiInfo = new ApiInfo();
			// A non-numeric api id throws NumberFormatException here, which the catch below turns
			// into the error result.
			apiInfo.setApiId(Long.parseLong(getApiId()));
			List<ResourceFieldInfo> fieldList = new ArrayList<ResourceFieldInfo>();
			// Each element is cast to JSONObject; a non-object element throws ClassCastException
			// before any field is sent, so nothing is added.
			for(Object field : fieldInputs) {
				fieldList.add(ConnectorUtil.populateApiFieldDto((JSONObject)field));
			}
			apiInfo.setApiFields(fieldList);
			ConnectorProcessor.getInstance().addApiFields(apiInfo);
		} 
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "ApiField addition failed", exception);
			responseJson.put("result", "error");
		}
	}

	private void createOne(JSONObject fieldInput) {
		try {
			// The single add passes the DTO and the api id separately instead of wrapping them in
			// an ApiInfo.
			ConnectorProcessor.getInstance().addApiField(ConnectorUtil.populateApiFieldDto(fieldInput), Long.parseLong(getApiId()));
		} 
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "ApiField addition failed", exception);
			responseJson.put("result", "error");
		}
	}

	private void updateMulti(JSONArray fieldInputs) {
		try {
			ApiInfo apiInfo = new ApiInfo();
			apiInfo.setApiId(Long.parseLong(getApiId()));
			List<ResourceFieldInfo> fieldList = new ArrayList<ResourceFieldInfo>();
			for(Object field : fieldInputs) {
				fieldList.add(ConnectorUtil.populateApiFieldDto((JSONObject)field));
			}
			apiInfo.setApiFields(fieldList);
			ConnectorProcessor.getInstance().updateApiFields(apiInfo);
		} 
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "ApiField update failed", exception);
			responseJson.put("result", "error");
		}
	}

	private void updateOne(JSONObject fieldInput) {
		try {
			ResourceFieldInfo fieldInfo = ConnectorUtil.populateApiFieldDto(fieldInput);
			// The field id is taken from the request rather than from the body.
			fieldInfo.setFieldId(Long.parseLong(getFieldId()));
			ConnectorProcessor.getInstance().updateApiField(fieldInfo, Long.parseLong(getApiId()));
		}
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "ApiField update failed", exception);
			responseJson.put("result", "error");
		}
	}

	@Override
	public void fetchAll() {
		try {
			// parseBoolean gives false for a missing parameter or any value other than "true" in
			// any case, so by default only unmapped fields are listed.
			boolean mappedFields = Boolean.parseBoolean(request.getParameter("filter_mapped_field"));
			JSONArray array = new JSONArray();
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()); 
			List<ResourceFieldInfo> fields = null;
			if(mappedFields) {
				fields = connector.getAPIInstance(Long.parseLong(getApiId())).getApiFields();
			}
			else {
				fields = connector.getAPIInstance(Long.parseLong(getApiId())).getUnmappedFields();
			}
			for(ResourceFieldInfo fieldInfo:fields) {
				array.put(fieldInfo.getApiBasicJSON());
			} 
			// If any step fails, "field" is never set and no error marker is added.
			responseJson.put("field", array);
		} 
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching entities", exception);
		}
	}

	@Override
	public void fetch() {
		try {
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName());
			responseJson.put("field", connector.getAPIInstance(Long.parseLong(getApiId())).getApiField(Long.parseLong(getFieldId())).getBasicJSON());
		} 
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching field details", exception);
		}
	}

	private void deleteMulti(String[] fieldIds) {
		try {
			// The ids stay as strings here; only the api id is parsed.
			ConnectorProcessor.getInstance().deleteApiFields(fieldIds, Long.parseLong(getApiId()));
		} 
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Bulk delete entities failed", exception);
		}
	}

	private void delete(String fieldId) {
		try {
			ConnectorProcessor.getInstance().deleteApiField(fieldId, Long.parseLong(getApiId()));
		} 
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Delete field failed", exception);
		}
	}

}
