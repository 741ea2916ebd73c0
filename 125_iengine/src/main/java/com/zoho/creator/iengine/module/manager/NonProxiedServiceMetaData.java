/*
 * Converts the fields of one connector resource into module field descriptors. The connector and
 * module link name are fixed at construction. getFieldsResponse looks up the resource by that link
 * name and maps each resource field's type, through its UDS value, to an action field type. It
 * then lets DatasourceUtil create the matching descriptor, copies the display, link and API names
 * and the flags onto it, and adds picklist and search settings. Output order follows the order
 * returned by getResourceFields.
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

import org.json.JSONObject;

public class NonProxiedServiceMetaData implements ModuleMetaManager {
    private ZCConnector connector;
    private String moduleLinkName;

    public NonProxiedServiceMetaData(ZCConnector connector,String moduleLinkName){
        this.connector = connector;
        this.moduleLinkName = moduleLinkName;
    }
    @Override
    public Collection<ModuleFieldInfo> getFieldsResponse() throws Exception{
        // The resource is resolved once per call, so every descriptor built below describes fields
        // of this single resource.
        ZCConnectorResource connectorResource = connector.getResourceForApiLinkName(moduleLinkName,false);
        Collection<ModuleFieldInfo> moduleFields = new ArrayList<>();
        for(ResourceFieldInfo fieldInfo : connectorResource.getResourceFields()){
            // The same converted type both selects the descriptor class created by DatasourceUtil
            // and is stored back on it, so the two always agree.
            ModuleFieldInfo.ActionFieldType fieldType = ModuleFieldInfo.ActionFieldType.getActionFieldWithUDSValue(fieldInfo.getFieldType());
            ModuleFieldInfo moduleField = DatasourceUtil.getModuleFieldInfo(fieldType);
            moduleField.setDisplayName(fieldInfo.getDisplayName());
            moduleField.setLinkName(fieldInfo.getLinkName());
            moduleField.setMandatory(fieldInfo.isMandatory());
            moduleField.setFieldType(fieldType);
            moduleField.setApiLinkName(fieldInfo.getApiLinkName());
            moduleField.setIdentifier(fieldInfo.isIdentifier());
            moduleField.setReportOnlyField(fieldInfo.isReportOnlyField());
            // A missing config becomes an empty object so search operators can still be added.
            // Custom properties are attached only if the object ends up non-empty, so a field with
            // no config that is not searchable gets none.
            JSONObject fieldConfig = fieldInfo.getFieldConfig() != null ? fieldInfo.getFieldConfig() : new JSONObject();
            if(moduleField.isPickListTypeField()){
                // The cast relies on DatasourceUtil returning a ModuleSelectFieldInfo whenever the
                // field type is a picklist type.
                DatasourceUtil.populatePicklistProperties((ModuleSelectFieldInfo) moduleField,fieldInfo,connector);
            }
            boolean isSearchableField = fieldInfo.isSearchable();
            if(isSearchableField){
                // Search operators travel inside the custom properties rather than through a
                // setter. Every searchable field therefore passes the length check below.
                fieldConfig.put("searchOperators",fieldInfo.getSearchOperators());
                moduleField.setSearchable(isSearchableField);
            }
            if(fieldConfig.length() > 0){
                moduleField.setCustomProperties(fieldConfig);
            }
            moduleFields.add(moduleField);
        }
        return moduleFields;
    }

    @Override
    public Collection<ModuleFieldInfo> getFieldsResponse(String actionConfigId) throws Exception {
        return null;
    }
}
