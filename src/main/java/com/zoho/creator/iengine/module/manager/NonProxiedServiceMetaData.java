/*
 * Describes the fields of one connector resource, found by the module link name given at
 * construction, either as JSON objects or as ModuleFieldInfo objects. Each public method looks the
 * resource up again through the stored connector, so no field data is cached between calls.
 * getFields and getNonIdentifierFields share getResourceFields, which builds one JSON object per
 * field with getFieldJson and differs only in whether identifier fields are dropped.
 * getFieldsResponse maps each field to a typed ModuleFieldInfo, adding pick-list and search
 * details.
 */
package com.zoho.creator.iengine.module.manager;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.dto.ModuleSelectFieldInfo;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import com.zoho.creator.ipaas.util.DatasourceUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NonProxiedServiceMetaData implements ModuleMetaManager {

    /**
     * The connector and link name are set once in the constructor; every lookup resolves the
     * resource through this pair.
     */
    private ZCConnector connector;
    private String moduleLinkName;

    public NonProxiedServiceMetaData(ZCConnector connector, String moduleLinkName) {
        this.connector = connector;
        this.moduleLinkName = moduleLinkName;
    }

    public JSONArray getFields() throws Exception {
        ZCConnectorResource connectorResource = connector.getResourceForApiLinkName(this.moduleLinkName, false);
        return getResourceFields(connectorResource, false);
    }

    /**
     * Builds one ModuleFieldInfo per resource field, in the order the resource returns them. The
     * concrete class of each object comes from DatasourceUtil for the mapped action field type.
     */
    public Collection<ModuleFieldInfo> getFieldsResponse() throws Exception {
        ZCConnectorResource connectorResource = connector.getResourceForApiLinkName(this.moduleLinkName, false);
        List<ModuleFieldInfo> moduleFields = new ArrayList<>();
        for (ResourceFieldInfo fieldInfo : connectorResource.getResourceFields()) {
            // This single mapped type decides both which ModuleFieldInfo subclass is created and
            // the field type stored on it.
            ModuleFieldInfo.ActionFieldType fieldType = ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(fieldInfo.getFieldType());
            ModuleFieldInfo moduleField = DatasourceUtil.getModuleFieldInfo(fieldType);
            moduleField.setDisplayName(fieldInfo.getDisplayName());
            moduleField.setLinkName(fieldInfo.getLinkName());
            moduleField.setMandatory(fieldInfo.isMandatory());
            moduleField.setFieldType(fieldType);
            moduleField.setApiLinkName(fieldInfo.getApiLinkName());
            moduleField.setIdentifier(fieldInfo.isIdentifier());
            moduleField.setReportOnlyField(fieldInfo.isReportOnlyField());

            // An empty object stands in when the field has no config, so the later put and length
            // check never run on null.
            JSONObject fieldConfig = fieldInfo.getFieldConfig() != null ? fieldInfo.getFieldConfig() : new JSONObject();

            if (moduleField.isPickListTypeField()) {
                // The cast holds only if DatasourceUtil returned a ModuleSelectFieldInfo for this
                // pick-list type; any other class makes it throw ClassCastException.
                DatasourceUtil.populatePicklistProperties((ModuleSelectFieldInfo) moduleField, fieldInfo, connector);
            }

            boolean isSearchableField = fieldInfo.isSearchable();
            // The searchable flag is set only when true, so a non-searchable field keeps whatever
            // default the object was created with.
            if (isSearchableField) {
                fieldConfig.put("searchOperators", fieldInfo.getSearchOperators());
                moduleField.setSearchable(isSearchableField);
            }
            // Custom properties are attached only when the config has at least one key; a
            // non-searchable field without config gets none.
            if (fieldConfig.length() > 0) {
                moduleField.setCustomProperties(fieldConfig);
            }
            moduleFields.add(moduleField);
        }
        return moduleFields;
    }

    @Override
    public Collection<ModuleFieldInfo> getFieldsResponse(String actionConfigId) throws Exception {
        // NO implementation for non proxied service type.
        return null;
    }

    /**
     * With excludeIdentifierField true, every field whose isIdentifier is true is skipped.
     * getFields passes false and getNonIdentifierFields passes true.
     */
    private JSONArray getResourceFields(ZCConnectorResource resource, boolean excludeIdentifierField) {
        JSONArray fieldArray = new JSONArray();
        for (ResourceFieldInfo resourceFieldInfo : resource.getResourceFields()) {
            if (excludeIdentifierField && resourceFieldInfo.isIdentifier()) {
                continue;
            }
            fieldArray.put(getFieldJson(resourceFieldInfo));
        }
        return fieldArray;
    }

    /**
     * Every field gets the same seven keys; "pickListValues" is added only when the options array
     * exists and is non-empty.
     */
    private JSONObject getFieldJson(ResourceFieldInfo resourceFieldInfo) {
        JSONObject field = new JSONObject();
        field.put("apiLinkName", resourceFieldInfo.getApiLinkName());
        field.put("displayName", resourceFieldInfo.getDisplayName());
        field.put("linkName", resourceFieldInfo.getLinkName());
        field.put("isSearchable", resourceFieldInfo.isSearchable());
        field.put("searchOperators", resourceFieldInfo.getSearchOperators());
        field.put("isMandatory", resourceFieldInfo.isMandatory());
        field.put("fieldType", resourceFieldInfo.getFieldType());
        JSONArray pickListArray = resourceFieldInfo.getFieldOptions();
        if (pickListArray != null && pickListArray.length() > 0) {
            JSONArray listValues = new JSONArray();
            for (int t = 0; t < pickListArray.length(); t++) {
                JSONObject pickListOption = pickListArray.optJSONObject(t);
                JSONObject value = new JSONObject();
                // Renames each option: {"display_name":"High","value":"h"} becomes
                // {"key":"High","value":"h"}, and a missing key yields an empty string through
                // optString.
                value.put("key", pickListOption.optString("display_name"));
                value.put("value", pickListOption.optString("value"));
                listValues.put(value);
            }
            field.put("pickListValues", listValues);
        }
        return field;
    }

    /**
     * Same lookup and output shape as getFields, except that identifier fields are left out.
     */
    public JSONArray getNonIdentifierFields() throws Exception {
        ZCConnectorResource connectorResource = connector.getResourceForApiLinkName(this.moduleLinkName, false);
        return getResourceFields(connectorResource, true);
    }

}
