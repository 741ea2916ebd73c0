/*
 * Builds the field list for one module straight from the connector's stored resource definition,
 * without a remote call. The constructor keeps the connector and module link name.
 * getFieldsResponse looks up the resource by that name on each call, with nothing cached, and maps
 * its resource fields into ModuleFieldInfo objects in the same order.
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

import org.json.JSONObject;

//Meta Manager to populate field info for the module link name
public class NonProxiedServiceMetaData implements ModuleMetaManager{
	
	private ZCConnector connector;
	private String moduleLinkName;
	
	public NonProxiedServiceMetaData(ZCConnector connector,String moduleLinkName) {
		this.connector = connector;
		this.moduleLinkName = moduleLinkName;
	}

	@Override
	public Collection<ModuleFieldInfo> getFieldsResponse() throws Exception {
		ZCConnectorResource connectorResource = connector.getResourceForApiLinkName(moduleLinkName, false);
		List<ModuleFieldInfo> moduleFields = new ArrayList<ModuleFieldInfo>();
		for(ResourceFieldInfo fieldInfo : connectorResource.getResourceFields()) {
			// The stored creator type value becomes an ActionFieldType, and that type decides
			// which ModuleFieldInfo subclass DatasourceUtil creates; the ModuleSelectFieldInfo
			// cast below relies on picklist types producing that subclass.
			ModuleFieldInfo.ActionFieldType fieldType = ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(fieldInfo.getFieldType());
			ModuleFieldInfo moduleField = DatasourceUtil.getModuleFieldInfo(fieldType);
			moduleField.setDisplayName(fieldInfo.getDisplayName());
			moduleField.setLinkName(fieldInfo.getLinkName());
			moduleField.setMandatory(fieldInfo.isMandatory());
			moduleField.setFieldType(fieldType);
			moduleField.setApiLinkName(fieldInfo.getApiLinkName());
			moduleField.setIdentifier(fieldInfo.isIdentifier());
			moduleField.setReportOnlyField(fieldInfo.isReportOnlyField());
			// A missing field config is replaced by an empty object so searchOperators can still
			// be added below; otherwise the object returned by getFieldConfig is the one written
			// to.
			JSONObject fieldConfig = fieldInfo.getFieldConfig() != null ? fieldInfo.getFieldConfig() : (new JSONObject());
			if(moduleField.isPickListTypeField()) {
				DatasourceUtil.populatePicklistProperties((ModuleSelectFieldInfo)moduleField, fieldInfo,connector);
			}
			boolean isSearchableField = fieldInfo.isSearchable();
			// Only searchable fields get searchOperators and the searchable flag; the rest keep
			// the default flag.
			if(isSearchableField) {
				fieldConfig.put("searchOperators", fieldInfo.getSearchOperators());
				moduleField.setSearchable(isSearchableField);
			}
			// Custom properties are set only when the config has at least one key, so a field with
			// no config that is not searchable leaves them unset.
			if(fieldConfig.length() >0) {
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
