/*
 * Handles admin requests on the fields of one connector resource. Writes read a JSON request body,
 * turn each field object into a ResourceFieldInfo through ConnectorUtil, and pass it to the
 * ConnectorProcessor singleton. Reads look up the connector by link name under PUBLIC provisioning
 * and place JSON into the inherited responseJson. Resource, field and connector identifiers come
 * from inherited getters and are parsed with Long.parseLong inside each helper's try block, so a
 * bad id is caught there.
 */
package com.zoho.creator.ipaas.builtin.admintools.connector;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import com.zoho.creator.iengine.dto.connector.ResourceInfo;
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
 * Field CRUD under one resource. Errors in the create and update helpers are logged and answered
 * with "result" "error"; other errors are only logged, no "result" is written, and a failed fetch
 * leaves "field" out of the response.
 */
public class FieldAction extends ActionExecutor {

	private static final Logger LOGGER = Logger.getLogger(FieldAction.class.getName());// NO I18N

	@Override
	public void create() throws JSONException, IOException {
		JSONObject input = new JSONObject(new JSONTokener(request.getInputStream()));
		if (input.has("field_all")) {
			createAll(input.getJSONArray("field_all"));
		} else {
			createOne(input.getJSONObject("field"));
		}
	}

	@Override
	public void update() throws Exception {
		JSONObject input = new JSONObject(new JSONTokener(request.getInputStream()));
		if (input.has("field_all")) {
			updateMulti(input.getJSONArray("field_all"));
		} else {
			updateOne(input.getJSONObject("field"));
		}
	}

	@Override
	public void delete() throws Exception {
		String entityRef = getEntityReference();
		if (StringUtils.isNumeric(entityRef)) {
			delete(entityRef);
		} else {
			deleteMulti(entityRef.split(","));
		}
	}

	/**
	 * Wraps every converted field in one ResourceInfo with the resource id, so the processor gets
	 * them in a single call. An array element that is not a JSON object fails the cast and lands
	 * in the catch.
	 */
	private void createAll(JSONArray fields) {
		try {
			ResourceInfo resource = new ResourceInfo();
			resource.setResourceId(Long.parseLong(getResourceId()));
			List<ResourceFieldInfo> fieldList = new ArrayList<>();
			for (Object field : fields) {
				fieldList.add(ConnectorUtil.populateResourceFieldDto((JSONObject) field));
			}
			resource.setFields(fieldList);
			ConnectorProcessor.getInstance().addResourceFields(resource);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Field addition failed", exception);
			responseJson.put("result", "error"); // NO I18N
		}
	}

	/**
	 * Adds one field. No field id is set on the DTO here; only the resource id goes with it.
	 */
	private void createOne(JSONObject fieldJson) {
		try {
			ConnectorProcessor.getInstance().addResourceField(ConnectorUtil.populateResourceFieldDto(fieldJson),  Long.parseLong(getResourceId()));
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Field addition failed", exception);// NO I18N
			responseJson.put("result", "error"); // NO I18N
		}
	}

	/**
	 * Uses the same wrapping as createAll. No field id from the request is applied, unlike in
	 * updateOne.
	 */
	private void updateMulti(JSONArray fields) {
		try {
			ResourceInfo resource = new ResourceInfo();
			resource.setResourceId(Long.parseLong(getResourceId()));
			List<ResourceFieldInfo> fieldList = new ArrayList<>();
			for (Object field : fields) {
				fieldList.add(ConnectorUtil.populateResourceFieldDto((JSONObject) field));
			}
			resource.setFields(fieldList);
			ConnectorProcessor.getInstance().updateResourceFields(resource);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Field update failed", exception); // NO I18N
			responseJson.put("result", "error"); // NO I18N
		}
	}

	/**
	 * setFieldId runs after the DTO conversion, so the id from the request replaces any id the
	 * conversion produced.
	 */
	private void updateOne(JSONObject input) {
		try {
			ResourceFieldInfo field = ConnectorUtil.populateResourceFieldDto(input);
			field.setFieldId(Long.parseLong(getFieldId()));
			ConnectorProcessor.getInstance().updateResourceField(field, Long.parseLong(getResourceId()));
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Field update failed", exception);// NO I18N
			responseJson.put("result", "error"); // NO I18N
		}
	}

	@Override
	public void fetchAll() {
		try {
			ZCConnector zcConnector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName());
			responseJson.put("field", zcConnector.getResourceInstance(Long.parseLong(getResourceId())).getResourceFieldsJson());
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching entities", exception);// NO I18N
		}

	}


	@Override
	public void fetch() {
		try {
			ZCConnector zcConnector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName());
			responseJson.put("field", zcConnector.getResourceInstance(Long.parseLong(getResourceId())).getResourceField(Long.parseLong(getFieldId())).getBasicJSON());
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching field details", exception);// NO I18N
		}
	}

	/**
	 * The ids are passed on as raw strings, without parsing and without the resource id.
	 */
	private void deleteMulti(String[] split) {
		try {
			ConnectorProcessor.getInstance().deleteResourceFields(split);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Bulk delete entities failed", exception);// NO I18N
		}
	}

	/**
	 * Passes the single id string unparsed, without the resource id.
	 */
	private void delete(String entityRef) {
		try {
			ConnectorProcessor.getInstance().deleteResourceField(entityRef);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Delete field failed", exception);// NO I18N
		}
	}
}
