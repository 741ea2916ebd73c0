/*
 * Builds field metadata for one module of a proxied service by fetching action field definitions
 * from the service-action integrator and turning the JSON into ModuleFieldInfo objects. The
 * no-argument getFieldsResponse walks the module's task link names for the stored service version,
 * fetches each action's fields and merges them by API name; getFields wraps that collection into
 * one "General" group. The overload taking an action config id reads the nested action_config,
 * input_fields_config and zf_fields objects and fills entries through populateModuleFieldInfo.
 * getConfigFields reads the same path but returns only the raw category-0 field objects.
 */
package com.zoho.creator.iengine.facade;

import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.dto.ModuleFieldInfo.ActionFieldType;
import com.zoho.creator.iengine.dto.ModuleFieldInfo.FieldType;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.integrator.zohoflow.ServiceActionIntegrator;
import com.zoho.creator.iengine.manager.ModuleMetaManager;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ProxiedServiceMetaData implements ModuleMetaManager {
	

	private Long serviceVersionId;
	private String moduleLinkName;
	/**
	 * Categories kept by the config-id overload; a missing category reads as 0 through optInt, and
	 * those fields go to getConfigFields instead.
	 */
	private static final List<Integer> SUPPORTED_FIELD_CATEGORIES = Arrays.asList(1, 2);
	
	

	public ProxiedServiceMetaData(Long serviceVersionId, String moduleLinkName) {
		this.serviceVersionId = serviceVersionId;
		this.moduleLinkName = moduleLinkName;
	}

	@Override
	public JSONArray getFields() throws Exception {
		JSONArray fieldsArray = new JSONArray();
		JSONObject json = new JSONObject();
		for (ModuleFieldInfo moduleFieldInfo : getFieldsResponse()) {
			fieldsArray.put(moduleFieldInfo.getCompleteJSON());
		}
		json.put("General", fieldsArray);
		JSONArray result = new JSONArray();
		result.put(json);
		return result;
	}
	
	@Override
	public Collection<ModuleFieldInfo> getFieldsResponse() throws Exception {
		// Keyed by API link name, so a field reported by several actions of the module becomes one
		// entry, and the last action seen overwrites earlier values on that shared object.
		Map<String, ModuleFieldInfo> fields = new HashMap<String, ModuleFieldInfo>();
		String serviceApiName = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceVersionId).getApiLinkName();
		for (String actionLinkName : IEClientFactory.getInstance().getClientServiceInfo().getTasksLinkName(serviceVersionId, moduleLinkName, true)) {
			IntegResponseInfo responseInfo = ServiceActionIntegrator.getInstance(null).fetchActionFields(serviceApiName, actionLinkName);
			// A non-success fetch is skipped, so a failing action adds no fields and the other
			// actions still count.
			if(responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
				JSONObject responseObj = new JSONObject(responseInfo.getData());
				if(responseObj.has("fields")) {
					JSONArray fieldsResponse = responseObj.optJSONArray("fields"); 
					for(int i = 0; i<fieldsResponse.length(); i++) {
						JSONObject field = fieldsResponse.getJSONObject(i);
						// Only category 1 is kept here; a field with no category reads as 0 and is
						// dropped.
						if(field.optInt("category") == 1) {
							JSONObject inputParams = field.optJSONObject("inputParams");
							// name and label are required, since getString throws JSONException
							// when either is absent and that aborts the whole call.
							String apiLinkName = inputParams.getString("name");
							ModuleFieldInfo fieldInfo = fields.containsKey(apiLinkName) ? fields.get(apiLinkName) : new ModuleFieldInfo();
							fieldInfo.setDisplayName(inputParams.getString("label"));
							fieldInfo.setApiLinkName(apiLinkName);
							fieldInfo.setMandatory(inputParams.optBoolean("isMandatory"));
							fieldInfo.setReportOnlyField(false);
							boolean isIdField = inputParams.optBoolean("isIdField");
							fieldInfo.setIdentifier(isIdField);
							fieldInfo.setType(isIdField ? FieldType.SYSTEM_FIELD : FieldType.USER_FIELD);
							ActionFieldType fieldType = ActionFieldType.getActionFieldWithFlowValue(field.optInt("type"));
							// Drop-downs take their allowed values from inputParams.values, while
							// lookups store the type given in inputParams.fieldType rather than
							// the lookup type itself.
							if(fieldType.equals(ActionFieldType.DROP_DOWN)) {
								JSONArray listValues = inputParams.getJSONArray("values");
								fieldInfo.setPickListValues(listValues);
								fieldInfo.setFieldType(fieldType);
							} else if(fieldType.equals(ActionFieldType.LOOKUP)) {
								fieldInfo.setFieldType(ActionFieldType.getActionFieldWithFlowValue(inputParams.optInt("fieldType")));
							} else {
								fieldInfo.setFieldType(fieldType);
							}
							fields.put(apiLinkName, fieldInfo);
						}
					}
				}
			}
		}
		
		return fields.values();
	}



	@Override
	public Collection<ModuleFieldInfo> getFieldsResponse(String actionConfigId) throws Exception {
		// Entries are keyed by the zf_fields key, not by zf_reference_name, so two keys that share
		// a reference name stay separate.
		Map<String, ModuleFieldInfo> fields = new HashMap<String, ModuleFieldInfo>();
		IntegResponseInfo responseInfo = ServiceActionIntegrator.getInstance(null).fetchActionFields(actionConfigId);
		if(responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			JSONObject response = new JSONObject(responseInfo.getData());
			if(response.has("action_config")) {
				JSONObject configResponse = response.optJSONObject("action_config");
				if(configResponse.has("input_fields_config")) {
					JSONObject inputFields = configResponse.optJSONObject("input_fields_config");
					if(inputFields.has("zf_fields")) {
						JSONObject zfFields = inputFields.optJSONObject("zf_fields");
						Iterator<String> keysIter = zfFields.keys();
						while(keysIter.hasNext()) {
							String key = keysIter.next();
							JSONObject fieldObj = zfFields.optJSONObject(key);
							if(SUPPORTED_FIELD_CATEGORIES.contains(fieldObj.optInt("zf_field_category"))) {
								ModuleFieldInfo fieldInfo = fields.containsKey(key) ? fields.get(key) : new ModuleFieldInfo();
								populateModuleFieldInfo(fieldInfo, fieldObj);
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
	 * Mutates and returns the passed object; zf_display_name, zf_reference_name and
	 * zf_field_element are required, and getString or getInt throws when any of them is missing.
	 */
	private static ModuleFieldInfo populateModuleFieldInfo(ModuleFieldInfo fieldInfo, JSONObject fieldObj) throws Exception {
		fieldInfo.setDisplayName(fieldObj.getString("zf_display_name"));
		fieldInfo.setApiLinkName(fieldObj.getString("zf_reference_name"));
		fieldInfo.setMandatory(fieldObj.optBoolean("zf_is_mandatory"));
		boolean isIdField = fieldObj.optBoolean("isIdField");
		fieldInfo.setIdentifier(isIdField);
		fieldInfo.setType(isIdField ? FieldType.SYSTEM_FIELD : FieldType.USER_FIELD);
		ActionFieldType fieldType = ActionFieldType.getActionFieldWithFlowValue(fieldObj.getInt("zf_field_element"));
		fieldInfo.setFieldType(fieldType);
		fieldInfo.setReportOnlyField(false);
		// The switch refines the base type just set: drop-downs gain picklist values, date types
		// may gain a format, and lookups are downgraded.
		switch (fieldType) {
			case DROP_DOWN :
				// A drop-down without a "values" array throws here.
				JSONArray listValues = fieldObj.getJSONArray("values");
				fieldInfo.setPickListValues(listValues);
				fieldInfo.setFieldType(fieldType);
				break;
				
			case DATE_TIME :
			case DATE :
				// zf_date_format wins over field_config.dateFormat; with neither present, no
				// dateFormat property is set.
				if (fieldObj.has("zf_date_format")) {
					fieldInfo.setCustomProperty("dateFormat", fieldObj.optString("zf_date_format"));
				} else if (fieldObj.has("field_config") && fieldObj.getJSONObject("field_config").has("dateFormat")) {
					fieldInfo.setCustomProperty("dateFormat", fieldObj.getJSONObject("field_config").getString("dateFormat"));
				}
				break;
				
			case LOOKUP : 
				// Lookup fields are exposed as single-line text, overriding the LOOKUP type set
				// above.
				fieldInfo.setFieldType(ActionFieldType.SINGLE_LINE_TEXT);
				break;
				
			default :
				break;
		}
		// zf_help_text is used when non-empty, otherwise helpText. For example, zf_help_text ""
		// and helpText "Enter ID" give "Enter ID", and two empty values set nothing.
		if (fieldObj.has("zf_help_text") || fieldObj.has("helpText")) {
			String helpText = fieldObj.optString("zf_help_text");
			helpText = StringUtils.isNotEmpty(helpText) ? helpText : fieldObj.optString("helpText");
			if (StringUtils.isNotEmpty(helpText)) {
				fieldInfo.setCustomProperty("helpText", helpText);
			}
		}
		return fieldInfo;
	}
	
	public JSONArray getConfigFields(String actionConfigId) throws Exception {
		// Stays null unless zf_fields is reached and has at least one key; after that it is an
		// array, which is empty when no field has category 0.
		JSONArray fields = null;
		IntegResponseInfo responseInfo = ServiceActionIntegrator.getInstance(null).fetchActionFields(actionConfigId);
		if(responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			JSONObject response = new JSONObject(responseInfo.getData());
			if(response.has("action_config")) {
				JSONObject configResponse = response.optJSONObject("action_config");
				if(configResponse.has("input_fields_config")) {
					JSONObject inputFields = configResponse.optJSONObject("input_fields_config");
					if(inputFields.has("zf_fields")) {
						JSONObject zfFields = inputFields.optJSONObject("zf_fields");
						Iterator<String> keysIter = zfFields.keys();
						while(keysIter.hasNext()) {
							String key = keysIter.next();
							fields = fields == null ? new JSONArray() : fields;
							JSONObject fieldObj = zfFields.optJSONObject(key);
							// Only category 0 is kept, which is the complement of
							// SUPPORTED_FIELD_CATEGORIES, and the field JSON is returned
							// unchanged.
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
