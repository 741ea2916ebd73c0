/*
 * Handles the resource fields of a connector, taking the connector link name, resource id and
 * field id from the request path. create and update look at the body: a field_all array goes to a
 * bulk path and a field object to a single-field path, and both send the resource id to
 * ConnectorProcessor. delete takes either one id or a comma-separated list from the entity
 * reference. Failures inside the helpers and fetch methods are only logged, so responseJson gets
 * no error marker. A body that is not valid JSON throws out of create or update.
 */
package com.zoho.creator.ipaas.connector.resources;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import com.zoho.creator.iengine.dto.connector.ResourceInfo;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;
import com.zoho.creator.ipaas.util.ConnectorUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FieldAction extends ActionExecutor {

	private static final Logger LOGGER = Logger.getLogger(FieldAction.class.getName());
	@Override
	public void create() throws JSONException, IOException{
		JSONObject fieldInput = new JSONObject(new JSONTokener(request.getInputStream()));
		// field_all wins when the body has both field_all and field.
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
		// A purely numeric reference such as 12 deletes one field. Anything else, such as 12,15,
		// is split on commas, and the pieces go to the bulk delete unchanged, spaces included.
		if(StringUtils.isNumeric(field)) {
			delete(field);
		} else {
			deleteMulti(field.split(","));
		}
	}

	private void createAll(JSONArray fieldInputs) {
		try {
			ResourceInfo entityInfo = new ResourceInfo();
			// Every field in the batch belongs to the resource from the path, which ResourceInfo
			// carries.
			entityInfo.setResourceId(Long.parseLong(getResourceId()));
			List<ResourceFieldInfo> fieldList = new ArrayList<>();
			// Each array entry must be a JSON object; one bad entry makes the cast throw, so
			// nothing from the batch reaches addResourceFields.
			for(Object field : fieldInputs)
				fieldList.add(ConnectorUtil.populateResourceFieldDto((JSONObject)field));
			entityInfo.setFields(fieldList);
			ConnectorProcessor.getInstance(provisionType).addResourceFields(entityInfo);
		} catch(Exception exception) {
			LOGGER.log(Level.SEVERE, "Field addition failed", exception);
		}
	}

	private void createOne(JSONObject fieldInput) {
		try {
			ConnectorProcessor.getInstance(provisionType).addResourceField(ConnectorUtil.populateResourceFieldDto(fieldInput), Long.parseLong(getResourceId()));
		} catch(Exception exception) {
			LOGGER.log(Level.SEVERE, "Field addition failed", exception);
		}
	}

	private void updateMulti(JSONArray fieldInputs) {
		try {
			ResourceInfo entityInfo = new ResourceInfo();
			entityInfo.setResourceId(Long.parseLong(getResourceId()));
			List<ResourceFieldInfo> fieldList = new ArrayList<>();
			for(Object field : fieldInputs)
				fieldList.add(ConnectorUtil.populateResourceFieldDto((JSONObject)field));
			entityInfo.setFields(fieldList);
			// Sends the batch, built the same way as in createAll, to updateResourceFields.
			ConnectorProcessor.getInstance(provisionType).updateResourceFields(entityInfo);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Field update failed", exception);
		}
	}

	private void updateOne(JSONObject fieldInput) {
		try {
			// An option_meta key edits the stored field's option settings instead of the field
			// itself. The existing field is loaded, option_meta is applied to it, and it is saved
			// with addFieldProperties; all other body keys are ignored.
			if(fieldInput.has("option_meta")) {
				ZCConnector connector = ZCConnector.getInstance(provisionType, getConnectorLinkName());
				ZCConnectorResource resource = connector.getResourceInstance(Long.parseLong(getResourceId()));
				ResourceFieldInfo resourceFieldInfo = resource.getResourceField(Long.parseLong(getFieldId()));
				JSONObject configMeta = fieldInput.getJSONObject("option_meta");
				ConnectorUtil.populateFieldOptionMeta(resourceFieldInfo, configMeta);
				ConnectorProcessor.getInstance(provisionType).addFieldProperties(resourceFieldInfo);
			} else {
				ResourceFieldInfo fieldInfo = ConnectorUtil.populateResourceFieldDto(fieldInput);
				// The field id comes from the path, not the body, and replaces any id the DTO was
				// built with.
				fieldInfo.setFieldId(Long.parseLong(getFieldId()));
				ConnectorProcessor.getInstance(provisionType).updateResourceField(fieldInfo, Long.parseLong(getResourceId()));
			}
		} catch(Exception exception) {
			LOGGER.log(Level.SEVERE, "Field update failed", exception);
		}
	}

	@Override
	public void fetchAll() {
		try {
			ZCConnector connector = ZCConnector.getInstance(provisionType, getConnectorLinkName());
			// Returns every field of the path's resource under the field key.
			responseJson.put("field", connector.getResourceInstance(Long.parseLong(getResourceId())).getResourceFieldsJson());
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching entities", exception);
		}
	}

	@Override
	public void fetch() {
		try {
			// An optional fields query parameter narrows the reply to the listed parts; without it
			// the reply is the field's basic JSON.
			String fields = request.getParameter("fields");
			ZCConnector connector = ZCConnector.getInstance(provisionType, getConnectorLinkName());
			ResourceFieldInfo fieldInfo = connector.getResourceInstance(Long.parseLong(getResourceId())).getResourceField(Long.parseLong(getFieldId()));
			if(fields != null) {
				JSONObject fieldJson = new JSONObject();
				String[] fieldArr = fields.split(",");
				for(int index=0; index<fieldArr.length; index++) {
					// Only option_meta is recognised and other names are skipped, so fields=label
					// yields an empty field object.
					switch (fieldArr[index]) {
					case "option_meta":
						// Option meta is included only when the field has a mapping API id. The
						// ids are sent as strings, so a mapping API id of 42 becomes "42".
						if(fieldInfo.getMappingApiId() != null) {
							JSONObject optionMeta = new JSONObject();
							optionMeta.put("api", fieldInfo.getMappingApiId().toString());
							optionMeta.put("api_field", fieldInfo.getApiFieldId().toString());
							optionMeta.put("display_field", fieldInfo.getDisplayFieldId().toString());
							optionMeta.put("display_preference", fieldInfo.getDisplayPreference().getValue());
							fieldJson.put("option_meta", optionMeta);
						}
						break;
					default:
						break;
					}
				}
				responseJson.put("field", fieldJson);
			} else {
				responseJson.put("field", fieldInfo.getBasicJSON());
			}
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching field details", exception);
		}
	}

	private void deleteMulti(String[] fieldIds) {
		try {
			ConnectorProcessor.getInstance(provisionType).deleteResourceFields(fieldIds);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Bulk delete entities failed", exception);
		}
	}

	private void delete(String fieldId) {
		try {
			ConnectorProcessor.getInstance(provisionType).deleteResourceField(fieldId);
		} catch(Exception exception) {
			LOGGER.log(Level.SEVERE, "Delete field failed", exception);
		}
	}
}
