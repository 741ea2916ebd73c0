/*
 * Builds field metadata for a module whose connector runs through a flow action service, by
 * fetching action field definitions from ServiceActionIntegrator and turning the JSON into
 * ModuleFieldInfo objects. The no-argument getFieldsResponse resolves the connector from the
 * service version id and reads the flat "fields" array of the module's CREATE action.
 * getFieldsResponse(String) and getConfigFields instead read the nested action_config,
 * input_fields_config and zf_fields objects for an action config id. getFields wraps the
 * no-argument result into one "General" group. A non-SUCCESS response gives an empty collection,
 * or null from getConfigFields.
 */
package com.zoho.creator.iengine.module.manager;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.executor.ApiExecutor;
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

    /**
     * Read only by the no-argument getFieldsResponse, to look up the PUBLIC connector.
     */
    private Long serviceVersionId;
    /**
     * API link name of the connector resource whose CREATE action supplies the fields.
     */
    private String moduleLinkName;

    private static final Logger LOGGER = Logger.getLogger(ProxiedServiceMetaData.class.getName());
    /**
     * optInt returns 0 for a missing category, and 0 is not in this list, so such fields are
     * dropped by getFieldsResponse(String).
     */
    private static final List<Integer> SUPPORTED_FIELD_CATEGORIES = Arrays.asList(1, 2);
    
	public ProxiedServiceMetaData(Long serviceVersionId, String moduleLinkName) {
        this.serviceVersionId = serviceVersionId;
        this.moduleLinkName = moduleLinkName;
    }

	@Override
	public JSONArray getFields() throws Exception {
		// Result shape is [{"General":[field, ...]}], with fields in HashMap iteration order
		// rather than response order.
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
	public JSONArray getNonIdentifierFields() throws Exception {
		// Always throws, so callers cannot get non-identifier fields from this manager.
		throw new IllegalAccessException("Action is not supported for proxied type connectors.");
	}

	@Override
	public Collection<ModuleFieldInfo> getFieldsResponse() throws Exception {
		Map<String, ModuleFieldInfo> fields = new HashMap<>();
		ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, serviceVersionId);
		String serviceApiName = connector.getApiLinkName();
		// Only the fields of the resource's CREATE action are fetched, whatever other actions the
		// resource has.
		IntegResponseInfo responseInfo = ServiceActionIntegrator.getInstance(null).fetchActionFields(serviceApiName, connector.getResourceForApiLinkName(moduleLinkName, false).getAction(ApiExecutor.ExecutionType.CREATE).getLinkName());
		// Any other status skips parsing, and the empty map's values are returned.
		if(responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
		     JSONObject responseObj = new JSONObject(responseInfo.getData());
		     if(responseObj.has("fields")) {
		    	 JSONArray fieldsResponse = responseObj.optJSONArray("fields");
		    	 for(int i=0 ; i<fieldsResponse.length() ; i++) {
		    		 JSONObject field = fieldsResponse.getJSONObject(i);
		    		 // Consider only input fields of category 1
		    		 if(field.optInt("category") == 1) {
		    			 // Each category-1 field needs inputParams carrying name and label;
		    			 // getString throws JSONException when either is absent, which fails the
		    			 // whole call.
		    			 JSONObject inputParams = field.optJSONObject("inputParams");
						 String apiLinkName = inputParams.getString("name");
		    			 // Entries are keyed by name, so a repeated name in the array overwrites
		    			 // the earlier entry's attributes and the last one wins.
		    			 ModuleFieldInfo fieldInfo = fields.containsKey(apiLinkName) ? fields.get(apiLinkName) : new ModuleFieldInfo();
		                 fieldInfo.setDisplayName(inputParams.getString("label"));
		                 fieldInfo.setApiLinkName(apiLinkName);
		                 fieldInfo.setMandatory(inputParams.optBoolean("isMandatory"));
		                 fieldInfo.setReportOnlyField(false);
		                 boolean isIdField = inputParams.optBoolean("isIdField");
		                 fieldInfo.setIdentifier(isIdField);
		                 // Identifier fields become system fields and all others user fields.
		                 fieldInfo.setType(isIdField ? ModuleFieldInfo.FieldType.SYSTEM_FIELD : ModuleFieldInfo.FieldType.USER_FIELD);
						 
		                 ModuleFieldInfo.ActionFieldType fieldType = ModuleFieldInfo.ActionFieldType.getActionFieldWithFlowValue(field.optInt("type"));
		                 if(fieldType.equals(ModuleFieldInfo.ActionFieldType.DROP_DOWN)) {
		                    // Here a drop-down without "values" throws, whereas
		                    // populateModuleFieldInfo falls back to single-line text.
		                    JSONArray listValues = inputParams.getJSONArray("values");
		                    fieldInfo.setPickListValues(listValues);
		                    fieldInfo.setFieldType(fieldType);
		                 } else if(fieldType.equals(ModuleFieldInfo.ActionFieldType.LOOKUP)) {
		                	 // A lookup takes its concrete type from inputParams.fieldType instead
		                	 // of the outer type.
		                	 fieldInfo.setFieldType(ModuleFieldInfo.ActionFieldType.getActionFieldWithFlowValue(inputParams.optInt("fieldType")));
		                 } else{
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
		// Looks fields up by action config id alone; neither instance field is used on this path.
		IntegResponseInfo responseInfo = ServiceActionIntegrator.getInstance(null).fetchActionFields(actionConfigId);
		if(responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			JSONObject response = new JSONObject(responseInfo.getData());
			if(response.has("action_config")) {
				JSONObject configResponse = response.optJSONObject("action_config");
				if(configResponse.has("input_fields_config")) {
					JSONObject inputFields = configResponse.optJSONObject("input_fields_config");
					if(inputFields.has("zf_fields")) {
						JSONObject zfFields = inputFields.optJSONObject("zf_fields");
						// Each zf_fields key becomes the map key, while the field's API link name
						// comes from zf_reference_name inside the object.
						Iterator<String> keysIter = zfFields.keys();
						while (keysIter.hasNext()) {
							String key = keysIter.next();

							//Currently consider only for GENERAL and LINEAR fields(1,2) and discard other fields
							JSONObject fieldObj = zfFields.optJSONObject(key);
							if(SUPPORTED_FIELD_CATEGORIES.contains(fieldObj.optInt("zf_field_category"))) {
								// JSONObject keys are unique, so in practice a new ModuleFieldInfo
								// is created for every key.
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
	 * Fills fieldInfo in place and returns the same object; the caller ignores the return value.
	 */
	private static ModuleFieldInfo populateModuleFieldInfo(ModuleFieldInfo fieldInfo, JSONObject fieldObj) throws Exception {

		fieldInfo.setDisplayName(fieldObj.getString("zf_display_name"));
		fieldInfo.setApiLinkName(fieldObj.getString("zf_reference_name"));
		fieldInfo.setMandatory(fieldObj.optBoolean("zf_is_mandatory"));
		boolean isIdField = fieldObj.optBoolean("isIdField");
		fieldInfo.setIdentifier(isIdField);
		fieldInfo.setType(isIdField ? ModuleFieldInfo.FieldType.SYSTEM_FIELD : ModuleFieldInfo.FieldType.USER_FIELD);

		// getInt throws when zf_field_element is missing, failing the whole getFieldsResponse
		// call.
		ModuleFieldInfo.ActionFieldType fieldType = ModuleFieldInfo.ActionFieldType.getActionFieldWithFlowValue(fieldObj.getInt("zf_field_element"));
		// Set before the switch so that the DROP_DOWN and LOOKUP cases can override it.
		fieldInfo.setFieldType(fieldType);
		fieldInfo.setReportOnlyField(false);

		// Load and update Custom Properties (Field_config) based on Field_Type
		switch (fieldType) {
			case DROP_DOWN:
				if(fieldObj.has("values")) {
					JSONArray listValues = fieldObj.getJSONArray("values");
					fieldInfo.setPickListValues(listValues);
					fieldInfo.setFieldType(fieldType);
				} else {
					// A drop-down with no "values" array is still kept, but is logged and stored
					// as single-line text.
					LOGGER.log(Level.SEVERE, "Created drop-down field as single-line : {0}", fieldInfo.getDisplayName());
					fieldInfo.setFieldType(ModuleFieldInfo.ActionFieldType.SINGLE_LINE_TEXT);
				}
				break;
			case DATE:
			case DATE_TIME:
				// zf_date_format wins over field_config.dateFormat; with neither present, no
				// dateFormat property is set.
				if(fieldObj.has("zf_date_format")) {
					fieldInfo.setCustomProperty("dateFormat", fieldObj.optString("zf_date_format"));
				} else if(fieldObj.has("field_config") && fieldObj.getJSONObject("field_config").has("dateFormat")) {
					fieldInfo.setCustomProperty("dateFormat", fieldObj.getJSONObject("field_config").getString("dateFormat"));
				}
				break;
			case LOOKUP:
				// Unlike the no-argument path, which resolves a lookup's type from its
				// inputParams, lookups here always become single-line text.
				fieldInfo.setFieldType(ModuleFieldInfo.ActionFieldType.SINGLE_LINE_TEXT);
				break;
			default:
				break;
		}

		if(fieldObj.has("zf_help_text") || fieldObj.has("helpText")) {
			// Example: zf_help_text "" and helpText "Enter code" stores "Enter code"; if both are
			// empty, no property is set.
			String helpText = fieldObj.optString("zf_help_text");
			helpText = StringUtils.isNotEmpty(helpText) ? helpText : fieldObj.optString("helpText");
			if(StringUtils.isNotEmpty(helpText)) {
				fieldInfo.setCustomProperty("helpText", helpText);
			}
		}

		return fieldInfo;
	}

	public JSONArray getConfigFields(String actionConfigId) throws Exception {
		// Stays null if the request fails, a nested object is missing or zf_fields has no keys; it
		// becomes an empty array once any key is seen, even if none match.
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
						while (keysIter.hasNext()) {
							String key = keysIter.next();

							// Collect only config fields (category 0)
							fields = fields == null ? new JSONArray() : fields;
							JSONObject fieldObj = zfFields.optJSONObject(key);
							// optInt reads a missing category as 0, so fields without
							// zf_field_category are collected as config fields too.
							if(0 == fieldObj.optInt("zf_field_category")) {
								// Raw field JSON is added as is, not converted to ModuleFieldInfo.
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
