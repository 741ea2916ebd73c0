/*
 * Builds field metadata for one module of a service version by fetching action field definitions
 * through ServiceActionIntegrator and converting the JSON into ModuleFieldInfo objects.
 * getFieldsResponse() walks the module's task link names and reads each action's "fields" array.
 * getFieldsResponse(actionId) and getConfigFields(actionId) both read the nested action_config →
 * input_fields_config → zf_fields object of a single action, but keep different field categories.
 * getFields wraps the no-argument result for callers that expect grouped output. Responses that
 * are not SUCCESS, or that lack the expected keys, add nothing to the result.
 */
package com.zoho.creator.iengine.module.manager;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.integrator.zohoflow.ServiceActionIntegrator;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ProxiedServiceMetaData implements ModuleMetaManager {
	private Long serviceVersionId;
	private String moduleLinkName;
	private static final Logger LOGGER = Logger.getLogger(ProxiedServiceMetaData.class.getName());

	/**
	 * zf_field_category values accepted by getFieldsResponse(actionId); a field without a category
	 * reads as 0 through optInt, so it is left out here and picked up by getConfigFields instead.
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

		// for field apilinkname as key and fields as value
		Map<String, ModuleFieldInfo> fields = new HashMap<>();
		// The service API name is resolved once and reused for every action fetch in the loop
		// below.
		String serviceApiName = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceVersionId)
				.getApiLinkName();
		// The map is keyed by field API link name, so a field that several actions share ends up
		// as one ModuleFieldInfo, and the last action processed sets its attributes.
		for (String actionLinkName : IEClientFactory.getInstance().getClientServiceInfo()
				.getTasksLinkName(this.serviceVersionId, moduleLinkName, true)) {
			IntegResponseInfo responseInfo = ServiceActionIntegrator.getInstance(null).fetchActionFields(serviceApiName,
					actionLinkName);
			// A failed fetch for one action is skipped rather than thrown, so the result can hold
			// fields from only some actions.
			if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
				JSONObject responseObj = new JSONObject(responseInfo.getData());
				if (responseObj.has("fields")) {
					JSONArray fieldsResponse = responseObj.optJSONArray("fields");
					for (int i = 0; i < fieldsResponse.length(); i++) {
						JSONObject field = fieldsResponse.getJSONObject(i);
						// Only category 1 fields are kept; any other value, or a missing category
						// (read as 0), drops the field.
						if (field.optInt("category") == 1) {
							JSONObject inputParams = field.optJSONObject("inputParams");
							String apiLinkName = inputParams.getString("name");
							ModuleFieldInfo fieldInfo = fields.containsKey(apiLinkName) ? fields.get(apiLinkName)
									: new ModuleFieldInfo();
							fieldInfo.setDisplayName(inputParams.getString("label"));
							fieldInfo.setApiLinkName(apiLinkName);
							fieldInfo.setMandatory(inputParams.optBoolean("isMandatory"));
							fieldInfo.setReportOnlyField(false);
							boolean isIdField = inputParams.optBoolean("isIdField");
							fieldInfo.setIdentifier(isIdField);
							fieldInfo.setType(isIdField ? ModuleFieldInfo.FieldType.SYSTEM_FIELD
									: ModuleFieldInfo.FieldType.USER_FIELD);
							ModuleFieldInfo.ActionFieldType fieldType = ModuleFieldInfo.ActionFieldType
									.getActionFieldWithFlowValue(field.optInt("type"));
							// Drop-downs take their choices from inputParams.values, and lookups
							// are mapped through inputParams.fieldType rather than the outer type.
							// For example, a lookup whose inputParams.fieldType maps to a date is
							// stored as a date field.
							if (fieldType.equals(ModuleFieldInfo.ActionFieldType.DROP_DOWN)) {
								JSONArray listValues = inputParams.getJSONArray("values");
								fieldInfo.setPickListValues(listValues);
								fieldInfo.setFieldType(fieldType);
							} else if (fieldType.equals(ModuleFieldInfo.ActionFieldType.LOOKUP)) {
								fieldInfo.setFieldType(ModuleFieldInfo.ActionFieldType
										.getActionFieldWithFlowValue(inputParams.optInt("fieldType")));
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
	public Collection<ModuleFieldInfo> getFieldsResponse(String actionId) throws Exception {
		Map<String, ModuleFieldInfo> fields = new HashMap<>();
		IntegResponseInfo responseInfo = ServiceActionIntegrator.getInstance(null).fetchActionFields(actionId);
		if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			JSONObject response = new JSONObject(responseInfo.getData());
			if (response.has("action_config")) {
				JSONObject configResponse = response.optJSONObject("action_config");
				if (configResponse.has("input_fields_config")) {
					JSONObject inputFields = configResponse.optJSONObject("input_fields_config");
					if (inputFields.has("zf_fields")) {
						JSONObject zfFields = inputFields.optJSONObject("zf_fields");
						Iterator<String> keysIter = zfFields.keys();
						while (keysIter.hasNext()) {
							String key = keysIter.next();
							JSONObject fieldObj = zfFields.optJSONObject(key);
							// Each zf_fields key is also the map key, and populateModuleFieldInfo
							// fills the object from the zf_* attributes.
							if (SUPPORTED_FIELD_CATEGORIES.contains(fieldObj.optInt("zf_field_category"))) {
								ModuleFieldInfo fieldInfo = fields.containsKey(key) ? fields.get(key)
										: new ModuleFieldInfo();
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
	 * Fills the given object in place and returns that same instance. The Flow element type is set
	 * first, and the switch only overrides it for the special cases.
	 */
	private static ModuleFieldInfo populateModuleFieldInfo(ModuleFieldInfo fieldInfo, JSONObject fieldObj)
			throws Exception {
		fieldInfo.setDisplayName(fieldObj.getString("zf_display_name"));
		fieldInfo.setApiLinkName(fieldObj.getString("zf_reference_name"));
		fieldInfo.setMandatory(fieldObj.optBoolean("zf_is_mandatory"));
		boolean isIdField = fieldObj.optBoolean("isIdField");
		fieldInfo.setIdentifier(isIdField);
		fieldInfo.setType(isIdField ? ModuleFieldInfo.FieldType.SYSTEM_FIELD : ModuleFieldInfo.FieldType.USER_FIELD);
		ModuleFieldInfo.ActionFieldType fieldType = ModuleFieldInfo.ActionFieldType
				.getActionFieldWithFlowValue(fieldObj.getInt("zf_field_element"));
		fieldInfo.setFieldType(fieldType);
		fieldInfo.setReportOnlyField(false);
		switch (fieldType) {
		// A drop-down without a values array is downgraded to single-line text and logged at
		// SEVERE, so the created field still has a usable type.
		case DROP_DOWN:
			if (fieldObj.has("values")) {
				JSONArray listValues = fieldObj.getJSONArray("values");
				fieldInfo.setPickListValues(listValues);
				fieldInfo.setFieldType(fieldType);
			} else {
				LOGGER.log(Level.SEVERE, "Created drop-down field as single-line : {0}", fieldInfo.getDisplayName());
				fieldInfo.setFieldType(ModuleFieldInfo.ActionFieldType.SINGLE_LINE_TEXT);
			}
			break;
		case DATE:
		case DATE_TIME:
			// zf_date_format takes precedence. field_config.dateFormat is consulted only when
			// zf_date_format is absent, and with neither present no dateFormat property is set.
			if (fieldObj.has("zf_date_format")) {
				fieldInfo.setCustomProperty("dateFormat", fieldObj.optString("zf_date_format"));
			} else if (fieldObj.has("field_config") && fieldObj.getJSONObject("field_config").has("dateFormat")) {
				fieldInfo.setCustomProperty("dateFormat", fieldObj.getJSONObject("field_config").getString("dateFormat"));
			}
			break;
		case LOOKUP:
			// Unlike getFieldsResponse(), which maps a lookup to its inner field type, this path
			// always stores lookups as single-line text.
			fieldInfo.setFieldType(ModuleFieldInfo.ActionFieldType.SINGLE_LINE_TEXT);
			break;
		default:
			break;
		}
		// zf_help_text wins when non-empty, otherwise helpText is used; an empty result from both
		// sets no property. For example, zf_help_text "" and helpText "Enter name" gives "Enter
		// name".
		if (fieldObj.has("zf_help_text") || fieldObj.has("helpText")) {
			String helpText = fieldObj.optString("zf_help_text");
			helpText = StringUtils.isNotEmpty(helpText) ? helpText : fieldObj.optString("helpText");
			if (StringUtils.isNotEmpty(helpText)) {
				fieldInfo.setCustomProperty("helpText", helpText);
			}
		}
		return fieldInfo;
	}

	/**
	 * Returns the category 0 entries of zf_fields as raw JSON objects, not converted to
	 * ModuleFieldInfo. The result is null when the fetch fails, a key in the path is missing, or
	 * zf_fields is empty. It is an empty array when zf_fields has entries but none of category 0.
	 */
	public JSONArray getConfigFields(String actionId) throws Exception {
		JSONArray fields = null;
		IntegResponseInfo responseInfo = ServiceActionIntegrator.getInstance(null).fetchActionFields(actionId);
		if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			JSONObject response = new JSONObject(responseInfo.getData());
			if (response.has("action_config")) {
				JSONObject configResponse = response.optJSONObject("action_config");
				if (configResponse.has("input_fields_config")) {
					JSONObject inputFields = configResponse.optJSONObject("input_fields_config");
					if (inputFields.has("zf_fields")) {
						JSONObject zfFields = inputFields.optJSONObject("zf_fields");
						Iterator<String> keysIter = zfFields.keys();
						while (keysIter.hasNext()) {
							String key = keysIter.next();
							// The array is created on the first key, which is what separates the
							// empty-array case from the null case.
							fields = fields == null ? new JSONArray() : fields;
							JSONObject fieldObj = zfFields.optJSONObject(key);
							if (0 == fieldObj.optInt("zf_field_category")) {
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
