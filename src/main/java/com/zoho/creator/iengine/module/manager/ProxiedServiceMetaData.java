/*
 * Builds field metadata for a module whose actions run through a proxied flow service. Each lookup
 * asks ServiceActionIntegrator for an action's field definitions, parses the returned JSON and
 * turns each accepted entry into a ModuleFieldInfo. Entries are collected in a map keyed by link
 * or reference name, so the same key reuses one object. One path starts from the service version
 * and module link name and uses the module's CREATE action. The other starts from an action config
 * id, fills fields through populateModuleFieldInfo, and shares its response layout with
 * getConfigFields.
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

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only the no-argument getFieldsResponse reads the two instance fields set here; the config-id
 * methods ignore them.
 */
public class ProxiedServiceMetaData implements ModuleMetaManager {
    private Long serviceVersionId;
    private String moduleLinkName;
    private static final Logger LOGGER = Logger.getLogger(ProxiedServiceMetaData.class.getName());
    /**
     * Categories accepted by the config-id path; category 0 entries are left for getConfigFields.
     */
    private static final List<Integer> SUPPORTED_FIELD_CATEGORIES = Arrays.asList(1, 2);
    public ProxiedServiceMetaData(Long serviceVersionId, String moduleLinkName) {
        this.serviceVersionId = serviceVersionId;
        this.moduleLinkName = moduleLinkName;
    }

    /**
     * Callers get null here and must use getFieldsResponse instead.
     */
    @Override
    public JSONArray getFields() throws Exception {
        // no implementation for proxied service type.
        return null;
    }

    @Override
    public Collection<ModuleFieldInfo> getFieldsResponse() throws Exception {
        // Keyed by API link name, so an entry repeated in the response updates the same
        // ModuleFieldInfo, and its later attributes overwrite earlier ones. A HashMap is used, so
        // the returned values do not follow response order.
        Map<String,ModuleFieldInfo> fields = new HashMap<>();
        // The connector for the public service version supplies both the service API name and the
        // module's resource, whose CREATE action link name selects the fields to fetch.
        ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, this.serviceVersionId);
        String serviceApiName = connector.getApiLinkName();
        IntegResponseInfo responseInfo = ServiceActionIntegrator.getInstance(null).fetchActionFields(serviceApiName, connector.getResourceForApiLinkName(this.moduleLinkName, false)
                .getAction(ApiExecutor.ExecutionType.CREATE).getLinkName());
        // Any non-success status, or a body without "fields", yields an empty collection rather
        // than null.
        if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
            JSONObject responseObj = new JSONObject(responseInfo.getData());
            if (responseObj.has("fields")) {
                JSONArray fieldsResponse = responseObj.optJSONArray("fields");
                for (int i = 0; i < fieldsResponse.length(); i++) {
                    JSONObject field = fieldsResponse.getJSONObject(i);
                    // optInt returns 0 when "category" is missing, so such entries are skipped
                    // along with every category other than 1.
                    if (field.optInt("category") == 1) {
                        JSONObject inputParams = field.optJSONObject("inputParams");
                        // getString throws if "name" is absent, which aborts the whole call.
                        String apiLinkName = inputParams.getString("name");

                        ModuleFieldInfo.ActionFieldType fieldType = ModuleFieldInfo.ActionFieldType.getActionFieldWithFlowValue(field.optInt("type"));
                        ModuleFieldInfo fieldInfo;
                        /* Repeated fields for different categories are getting handled */
                        if (fields.containsKey(apiLinkName)) {
                            fieldInfo = fields.get(apiLinkName);
                        }
                        else {
                            // For DROP_DOWN the cast below needs this instance to be a
                            // ModuleSelectFieldInfo, or it throws ClassCastException.
                            fieldInfo = DatasourceUtil.getModuleFieldInfo(fieldType);
                        }
                        fieldInfo.setDisplayName(inputParams.getString("label"));
                        fieldInfo.setApiLinkName(apiLinkName);
                        fieldInfo.setMandatory(inputParams.optBoolean("isMandatory"));
                        fieldInfo.setReportOnlyField(false);

                        boolean isIdField = inputParams.optBoolean("isIdField");
                        fieldInfo.setIdentifier(isIdField);
                        // optBoolean gives false when "isIdField" is missing, so such fields
                        // become user fields.
                        fieldInfo.setType((isIdField) ? ModuleFieldInfo.FieldType.SYSTEM_FIELD : ModuleFieldInfo.FieldType.USER_FIELD);

                        if (fieldType.equals(ModuleFieldInfo.ActionFieldType.DROP_DOWN)) {
                            // Unlike the config-id path, a drop-down without "values" throws here
                            // instead of falling back to single-line text.
                            JSONArray listValues = inputParams.getJSONArray("values");
                            ((ModuleSelectFieldInfo) fieldInfo).setPickListValues(listValues);
                            fieldInfo.setFieldType(fieldType);
                        }
                        else if(fieldType.equals(ModuleFieldInfo.ActionFieldType.LOOKUP)){
                            // A lookup takes its stored type from inputParams "fieldType", mapped
                            // through the same flow-value conversion; a missing value maps from 0.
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
        // Same request as getConfigFields; the two differ only in which field categories they
        // keep.
        IntegResponseInfo responseInfo = ServiceActionIntegrator.getInstance(null).fetchActionFields(actionConfigId);
        if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
            JSONObject response = new JSONObject(responseInfo.getData());
            // Each missing level of action_config, input_fields_config or zf_fields leaves the
            // result empty.
            if (response.has("action_config")) {
                JSONObject configResponse = response.optJSONObject("action_config");
                if (configResponse.has("input_fields_config")) {
                    JSONObject inputFields = configResponse.optJSONObject("input_fields_config");
                    if(inputFields.has("zf_fields")) {
                        JSONObject zfFields = inputFields.optJSONObject("zf_fields");
                        Iterator<String> keysIter = zfFields.keys();
                        while (keysIter.hasNext()) {
                            String key = keysIter.next();
                            JSONObject fieldObj = zfFields.optJSONObject(key);
                            // A missing "zf_field_category" reads as 0, which is not in the
                            // supported list, so that entry is skipped.
                            if(SUPPORTED_FIELD_CATEGORIES.contains(fieldObj.optInt("zf_field_category"))) {
                                // getInt throws when "zf_field_element" is missing.
                                ModuleFieldInfo.ActionFieldType fieldType = ModuleFieldInfo.ActionFieldType.getActionFieldWithFlowValue(fieldObj.getInt("zf_field_element"));
                                ModuleFieldInfo fieldInfo = fields.containsKey(key) ? fields.get(key) : DatasourceUtil.getModuleFieldInfo(fieldType);
                                fieldInfo = populateModuleFieldInfo(fieldInfo, fieldObj, fieldType);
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
     * Fills the given object in place and returns it. Generic attributes are set first, then the
     * switch may override the field type, then help text is added.
     */
    private static ModuleFieldInfo populateModuleFieldInfo(ModuleFieldInfo fieldInfo, JSONObject fieldObj, ModuleFieldInfo.ActionFieldType fieldType) throws Exception {
        fieldInfo.setDisplayName(fieldObj.getString("zf_display_name"));
        fieldInfo.setApiLinkName(fieldObj.getString("zf_reference_name"));
        fieldInfo.setMandatory(fieldObj.optBoolean("zf_is_mandatory"));

        boolean isIdField = fieldObj.optBoolean("isIdField");
        fieldInfo.setIdentifier(isIdField);
        fieldInfo.setType((isIdField) ? ModuleFieldInfo.FieldType.SYSTEM_FIELD : ModuleFieldInfo.FieldType.USER_FIELD);
        // Set before the switch so that only DROP_DOWN without values and LOOKUP end up with a
        // different type.
        fieldInfo.setFieldType(fieldType);
        fieldInfo.setReportOnlyField(false);
        switch (fieldType) {
            case DROP_DOWN:
                // A drop-down with no "values" is logged at SEVERE and stored as single-line text
                // instead of failing.
                if(fieldObj.has("values")) {
                    JSONArray listValues = fieldObj.getJSONArray("values");
                    ((ModuleSelectFieldInfo) fieldInfo).setPickListValues(listValues);
                    fieldInfo.setFieldType(fieldType);
                }
                else {
                    LOGGER.log(Level.SEVERE, "Created drop-down field as single-line : {0}", fieldInfo.getDisplayName());
                    fieldInfo.setFieldType(ModuleFieldInfo.ActionFieldType.SINGLE_LINE_TEXT);
                }
                break;
            case DATE:
            case DATE_TIME:
                // "zf_date_format" wins over "field_config"."dateFormat"; when neither exists, no
                // dateFormat property is set.
                if (fieldObj.has("zf_date_format")) {
                    fieldInfo.setCustomProperty("dateFormat", fieldObj.optString("zf_date_format"));
                } else if (fieldObj.has("field_config") && fieldObj.getJSONObject("field_config").has("dateFormat")) {
                    fieldInfo.setCustomProperty("dateFormat", fieldObj.getJSONObject("field_config").getString("dateFormat"));
                }
                break;
            case LOOKUP:
                // Lookups are always exposed as single-line text on this path.
                fieldInfo.setFieldType(ModuleFieldInfo.ActionFieldType.SINGLE_LINE_TEXT);
                break;
        }

        if(fieldObj.has("zf_help_text") || fieldObj.has("helpText")) {
            String helpText = fieldObj.optString("zf_help_text");
            // An empty "zf_help_text" falls back to "helpText"; for example "" and "Enter id" give
            // "Enter id". The property is set only when the chosen text is non-empty.
            helpText = StringUtils.isNotEmpty(helpText) ? helpText : fieldObj.optString("helpText");
            if (StringUtils.isNotEmpty(helpText)) {
                fieldInfo.setCustomProperty("helpText", helpText);
            }
        }

        return fieldInfo;
    }


    /**
     * Returns the raw category-0 JSON entries. The result is null when the status is not success
     * or zf_fields is missing or has no keys. It is an empty array when keys exist but none are
     * category 0.
     */
    public JSONArray getConfigFields(String actionConfigId) throws Exception {
        JSONArray fields = null;
        IntegResponseInfo responseInfo = ServiceActionIntegrator.getInstance(null).fetchActionFields(actionConfigId);
        if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
            JSONObject response = new JSONObject(responseInfo.getData());
            if (response.has("action_config")) {
                JSONObject configResponse = response.optJSONObject("action_config");
                if (configResponse.has("input_fields_config")) {
                    JSONObject inputFields = configResponse.optJSONObject("input_fields_config");
                    if(inputFields.has("zf_fields")) {
                        JSONObject zfFields = inputFields.optJSONObject("zf_fields");
                        Iterator<String> keysIter = zfFields.keys();
                        while (keysIter.hasNext()) {
                            String key = keysIter.next();
                            // Created on the first key, which is what separates the null result
                            // from the empty-array result.
                            fields = (fields == null) ? new JSONArray() : fields;
                            JSONObject fieldObj = zfFields.optJSONObject(key);
                            // optInt defaults to 0, so entries with no category are returned as
                            // config fields too.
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

    /**
     * Always throws IllegalAccessException; callers must not use this for proxied connectors.
     */
    public JSONArray getNonIdentifierFields() throws Exception {
        //not needed for proxied connections.
        throw new IllegalAccessException("Action is not supported for proxied type connectors.");
    }
}
