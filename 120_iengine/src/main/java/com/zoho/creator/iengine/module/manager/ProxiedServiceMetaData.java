/*
 * Turns a proxied service action's field definitions into ModuleFieldInfo objects, using the JSON
 * that ServiceActionIntegrator.fetchActionFields returns. The no-argument getFieldsResponse finds
 * the action through the connector's CREATE action for the module link name. The actionConfigId
 * variant and getConfigFields both walk action_config, then input_fields_config, then zf_fields,
 * but keep different field categories. A failed response or a missing JSON section gives an empty
 * collection, or null from getConfigFields.
 */
package com.zoho.creator.iengine.module.manager;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.dto.ModuleSelectFieldInfo;
import com.zoho.creator.iengine.executor.ApiExecutor;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.integrator.zohoflow.ServiceActionIntegrator;
import com.zoho.creator.ipaas.util.DatasourceUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

//Constructs field meta manager for all proxy services
public class ProxiedServiceMetaData implements ModuleMetaManager {
	private Long serviceVersionId;
	private String moduleLinkName;
	private static final Logger LOGGER = Logger.getLogger(ProxiedServiceMetaData.class.getName());
	/**
	 * Category values accepted by getFieldsResponse(actionConfigId); getConfigFields keeps
	 * category 0 instead, so the two never return the same field.
	 */
	private static final List<Integer> SUPPORTED_FIELD_CATEGORIES = Arrays.asList(new Integer[] {1, 2});
	/**
	 * Both values are read only by the no-argument getFieldsResponse.
	 */
	public ProxiedServiceMetaData(Long serviceVersionId, String moduleLinkName) {
		this.serviceVersionId = serviceVersionId;
		this.moduleLinkName = moduleLinkName;
	}
	@Override
	public Collection<ModuleFieldInfo> getFieldsResponse() throws Exception {
		// Keyed by API link name, so a name that repeats reuses the earlier instance and the last
		// definition wins; the returned order follows HashMap, not the response.
		Map<String, ModuleFieldInfo> fields = new HashMap<>();
		ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceVersionId);
		String serviceApiName = connector.getApiLinkName();
		// Resolves the service API name plus the link name of the module resource's CREATE action,
		// then fetches that action's fields.
		IntegResponseInfo integResponse = ServiceActionIntegrator.getInstance(null).fetchActionFields(serviceApiName, connector.getResourceForApiLinkName(moduleLinkName, false).getAction(ApiExecutor.ExecutionType.CREATE).getLinkName());
		if (integResponse.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			JSONObject responseObj = new JSONObject(integResponse.getData());
			if (responseObj.has("fields")) {
				JSONArray fieldsResponse = responseObj.optJSONArray("fields");
				for (int i = 0; i < fieldsResponse.length(); i++) {
					JSONObject field = fieldsResponse.getJSONObject(i);
					// Only category 1 is kept here, which is narrower than the config-based
					// variant.
					if(1 == field.optInt("category")) {
						JSONObject inputParams = field.optJSONObject("inputParams");
						String apiLinkName = inputParams.getString("name");
						ModuleFieldInfo.ActionFieldType fieldType = ModuleFieldInfo.ActionFieldType.getActionFieldWithFlowValue(field.optInt("type"));
						// DatasourceUtil picks the ModuleFieldInfo subtype from fieldType; the
						// cast in the drop-down branch needs that subtype to be
						// ModuleSelectFieldInfo.
						ModuleFieldInfo fieldInfo = fields.containsKey(apiLinkName) ? fields.get(apiLinkName) : DatasourceUtil.getModuleFieldInfo(fieldType);
						fieldInfo.setDisplayName(inputParams.getString("label"));
						fieldInfo.setApiLinkName(apiLinkName);
						fieldInfo.setMandatory(inputParams.optBoolean("isMandatory"));
						fieldInfo.setReportOnlyField(false);
						boolean isIdField = inputParams.optBoolean("isIdField");
						fieldInfo.setIdentifier(isIdField);
						// For example, isIdField true gives identifier true and SYSTEM_FIELD, and
						// a missing flag gives USER_FIELD.
						fieldInfo.setType(isIdField ? ModuleFieldInfo.FieldType.SYSTEM_FIELD : ModuleFieldInfo.FieldType.USER_FIELD); 
						if(fieldType.equals(ModuleFieldInfo.ActionFieldType.DROP_DOWN)) {
							// getJSONArray throws if a drop-down has no "values"; here there is no
							// single-line fallback as in populateModuleFieldInfo.
							JSONArray listValues = inputParams.getJSONArray("values");
							((ModuleSelectFieldInfo)fieldInfo).setPickListValues(listValues);
							fieldInfo.setFieldType(fieldType);
						} else if(fieldType.equals(ModuleFieldInfo.ActionFieldType.LOOKUP)) {
							// A lookup's visible type comes from inputParams "fieldType", while
							// the instance was still built from the LOOKUP type.
							fieldInfo.setFieldType(ModuleFieldInfo.ActionFieldType.getActionFieldWithFlowValue(inputParams.optInt("fieldType")));
						}
						else {
							fieldInfo.setFieldType(fieldType);
						}
						fields.put(apiLinkName, fieldInfo);
					}
				}
			}
		}
		return fields.values();
	}

	@Override
	public Collection<ModuleFieldInfo> getFieldsResponse(String actionConfigId) throws Exception {
		Map<String, ModuleFieldInfo> fields = new HashMap<>();
		IntegResponseInfo integResponse = ServiceActionIntegrator.getInstance(null).fetchActionFields(actionConfigId);
		if (integResponse.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			JSONObject response = new JSONObject(integResponse.getData());
			if (response.has("action_config")) {
				JSONObject configResponse = response.optJSONObject("action_config");
				if(configResponse.has("input_fields_config")) {
					JSONObject inputFields = configResponse.optJSONObject("input_fields_config");
					if(inputFields.has("zf_fields")) {
						JSONObject zfFields = inputFields.optJSONObject("zf_fields");	
						Iterator<String> keysIter = zfFields.keys();
						while(keysIter.hasNext()) {
							String key = keysIter.next();
							JSONObject fieldObj = zfFields.optJSONObject(key);
							// optInt gives 0 when the category is missing, so such fields are
							// skipped here and picked up by getConfigFields.
							if(SUPPORTED_FIELD_CATEGORIES.contains(fieldObj.optInt("zf_field_category"))) {
								ModuleFieldInfo.ActionFieldType fieldType = ModuleFieldInfo.ActionFieldType.getActionFieldWithFlowValue(fieldObj.getInt("zf_field_element"));
								// The zf_fields key is the map key, while the stored API link name
								// comes from zf_reference_name, so the two can differ.
								ModuleFieldInfo fieldInfo = fields.containsKey(key) ? fields.get(key) : DatasourceUtil.getModuleFieldInfo(fieldType);
								populateModuleFieldInfo(fieldInfo, fieldObj, fieldType);
								fields.put(key, fieldInfo);
							}
						}
					}
				}
			}
		}
		return fields.values();
	
	}
	/**
	 * Sets the common properties, then adjusts them per type, and returns the same instance it was
	 * given.
	 */
	private static ModuleFieldInfo populateModuleFieldInfo(ModuleFieldInfo fieldInfo, JSONObject fieldObj, ModuleFieldInfo.ActionFieldType fieldType) throws Exception {
		fieldInfo.setDisplayName(fieldObj.getString("zf_display_name"));
		fieldInfo.setApiLinkName(fieldObj.getString("zf_reference_name"));
		fieldInfo.setMandatory(fieldObj.optBoolean("zf_is_mandatory"));
		boolean isIdField = fieldObj.optBoolean("isIdField");
		fieldInfo.setIdentifier(isIdField);
		fieldInfo.setType(isIdField ? ModuleFieldInfo.FieldType.SYSTEM_FIELD : ModuleFieldInfo.FieldType.USER_FIELD); 
		// Set first so the switch below only overrides the types that need it.
		fieldInfo.setFieldType(fieldType);
		fieldInfo.setReportOnlyField(false);
		switch(fieldType) {
			case DROP_DOWN:
				if(fieldObj.has("values")) {
					JSONArray listValues = fieldObj.getJSONArray("values");
					((ModuleSelectFieldInfo)fieldInfo).setPickListValues(listValues);
					fieldInfo.setFieldType(fieldType);
				} else {
					// A drop-down without values becomes single-line text, though its instance was
					// created for the drop-down type.
					LOGGER.log(Level.SEVERE,"Created drop-down field as single-line : {0}",fieldInfo.getDisplayName());
					fieldInfo.setFieldType(ModuleFieldInfo.ActionFieldType.SINGLE_LINE_TEXT);	
				}
				break;
			case DATE:
			case DATE_TIME:
			// zf_date_format takes precedence over field_config.dateFormat; if neither exists, no
			// dateFormat property is set.
			if(fieldObj.has("zf_date_format")) {		
				fieldInfo.setCustomProperty("dateFormat", fieldObj.optString("zf_date_format"));
			} else if(fieldObj.has("field_config") && fieldObj.getJSONObject("field_config").has("dateFormat")) {
				fieldInfo.setCustomProperty("dateFormat",  fieldObj.getJSONObject("field_config").getString("dateFormat"));
			}		
			break;
			case LOOKUP:
				//Fallback type for lookup field
				fieldInfo.setFieldType(ModuleFieldInfo.ActionFieldType.SINGLE_LINE_TEXT);
				break;
			default:
				break;
		}
		// zf_help_text is preferred; if it is empty the code falls back to helpText, so "" and
		// "Enter id" gives "Enter id".
		if(fieldObj.has("zf_help_text") || fieldObj.has("helpText")) {
			String helpText = fieldObj.optString("zf_help_text");
			helpText = StringUtils.isNotEmpty(helpText) ? helpText : fieldObj.optString("helpText");
			if(StringUtils.isNotEmpty(helpText)) {
				fieldInfo.setCustomProperty("helpText", helpText);
			}
		}
		return fieldInfo;
	}
	/**
	 * Returns the raw category-0 field objects from zf_fields, with no ModuleFieldInfo conversion.
	 */
	public JSONArray getConfigFields(String actionConfigId) throws Exception {
		JSONArray fields = null;
		IntegResponseInfo integResponse = ServiceActionIntegrator.getInstance(null).fetchActionFields(actionConfigId);
		if (integResponse.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			JSONObject response = new JSONObject(integResponse.getData());
			if (response.has("action_config")) {
				JSONObject configResponse = response.optJSONObject("action_config");
				if(configResponse.has("input_fields_config")) {
					JSONObject inputFields = configResponse.optJSONObject("input_fields_config");
					if(inputFields.has("zf_fields")) {
						JSONObject zfFields = inputFields.optJSONObject("zf_fields");	
						Iterator<String> keysIter = zfFields.keys();
						while(keysIter.hasNext()) {
							String key = keysIter.next();
							// Created on the first key, so an empty zf_fields returns null, while
							// keys that have no category-0 field give an empty array.
							fields = fields != null ? fields : new JSONArray();
							JSONObject fieldObj = zfFields.optJSONObject(key);
							if(0 == fieldObj.optInt("zf_field_category")) {
								fields.put(fieldObj);
							}
						}
						
					}
				}
			}
		}
	
		return fields;
	}
}
