/*
 * Wraps one stored integration service module as a data source, loaded through the per-user
 * metadata holder by numeric id or by link name, and exposes its entity attributes and its fields
 * in several shapes. These shapes are a compact JSON array, a detailed JSON array with search
 * criteria and dropdown options, DTO lists and id lists. Construction is private: getInstance
 * builds the object and returns null if loading throws. Most attribute getters read moduleEntity
 * and fall back to null or false when it is absent, while field methods go through datasourceMeta.
 * Hashing and equality compare connection id, API link name and a sorted list of field API link
 * names with data types, and the hash is cached after first use.
 */
package com.zoho.creator.ipaas.dao.module;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Integration_Module_Field_Option;
import com.zoho.creator.entitymodel.appcreator.Integration_Module_Select_Field;
import com.zoho.creator.entitymodel.appcreator.Integration_Module_Select_Field_Option;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module_Field;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module_Operation;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.iengine.util.IntegrationUtil;
import com.zoho.creator.ipaas.util.DatasourceUtil;
import com.zoho.creator.ipaas.util.IEClientUserMetaInfo;
import com.zoho.creator.ipaas.util.Util;
import com.zoho.creator.metaobject.ipaas.datasource.DatasourceMeta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.Predicate;
import org.json.JSONArray;
import org.json.JSONObject;

public class ZCIntegServiceModule extends ZCDataSource {
    
    private static final Logger LOGGER = Logger.getLogger(ZCIntegServiceModule.class.getName());
    
    /**
     * Source of the module entity, its field entities and its operation entities; assigned only in
     * the constructors.
     */
    private DatasourceMeta datasourceMeta;

    /**
     * Taken from datasourceMeta at construction; the null checks in the getters guard against that
     * lookup yielding no entity.
     */
    private Integration_Service_Module moduleEntity;

    /**
     * Null until hashCode first runs, then reused for the life of the object, so later changes to
     * the entity's fields do not change the hash.
     */
    private Integer hashValue;

    /**
     * Any exception from the metadata lookup propagates, and so does a null DatasourceMeta,
     * through the getDatasourceEntity call; getInstance turns both into a null result.
     */
    private ZCIntegServiceModule(Long moduleIndentifier) throws Exception {
        LOGGER.log(Level.SEVERE, "#ZCIntegServiceModule :: moduleId :: {0}", moduleIndentifier);
        IEClientUserMetaInfo metaInfo = Util.getUserMetaInstance();
        datasourceMeta = metaInfo.getDatasource(moduleIndentifier);
        moduleEntity = datasourceMeta.getDatasourceEntity();
    }

    /**
     * Same loading path as the id constructor, but the datasource is looked up by its link name.
     */
    private ZCIntegServiceModule(String moduleIndentifier) throws Exception {
        LOGGER.log(Level.SEVERE, "#ZCIntegServiceModule :: moduleLinkName :: {0}", moduleIndentifier);
        IEClientUserMetaInfo metaInfo = Util.getUserMetaInstance();
        datasourceMeta = metaInfo.getDatasource(moduleIndentifier);
        moduleEntity = datasourceMeta.getDatasourceEntity();
    }

    /**
     * Exceptions are logged and swallowed, so callers must check the result for null before use.
     */
    public static ZCIntegServiceModule getInstance(Long serviceModuleId) {
        try {
            return new ZCIntegServiceModule(serviceModuleId);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception occurred while getting ServiceModuleInstance with serviceModuleId : ", ex);
        }
        return null;
    }

    public static ZCIntegServiceModule getInstance(String linkName) {
        try {
            return new ZCIntegServiceModule(linkName);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception occurred while getting ServiceModuleInstance with linkName : ",ex);
        }
        return null;
    }

    /**
     * This and the plain getters that follow return null when moduleEntity is absent instead of
     * throwing.
     */
    public Long getModuleId() {
        if(moduleEntity != null) {
            return moduleEntity.getServiceModuleId();
        }
        return null;
    }

    public String getLinkName() {
        if(moduleEntity != null) {
            return moduleEntity.getLinkName();
        }
        return null;
    }

    public String getDisplayName() {
        if(moduleEntity != null) {
            return moduleEntity.getDisplayName();
        }
        return null;
    }

    public String getApiLinkName() {
        if(moduleEntity != null) {
            return moduleEntity.getApiLinkName();
        }
        return null;
    }

    public Long getConnectionId() {
        if(moduleEntity != null) {
            return moduleEntity.getConnectionId();
        }
        return null;
    }

    /**
     * Converts the stored status value through DatasourceStatus.fromValue.
     */
    public DatasourceStatus getStatus() {
        if(moduleEntity != null) {
            return DatasourceStatus.fromValue(moduleEntity.getStatus());
        }
        return null;
    }

    /**
     * Parses the stored configuration string into a new JSONObject on each call, so callers can
     * modify the result without touching the entity.
     */
    public JSONObject getConfigurationParams() {
        JSONObject configParams = null;
        if(moduleEntity != null && moduleEntity.getConfigurationParams() != null ) {
            configParams = new JSONObject(moduleEntity.getConfigurationParams());
        }

        // For flow-proxied connectors, adds an actionConfigIds object keyed by each operation's
        // action type string, holding that operation's action config ref id. Two operations of the
        // same type share one key, and the later one wins.
        if(getConnector().isFlowProxied() && moduleEntity != null ) {
            Iterator<Integration_Service_Module_Operation> operationIter = datasourceMeta.getModuleOperationEntities();
            // A fresh JSONObject is created only when at least one operation exists, so with no
            // stored config and no operations the method still returns null.
            if(operationIter != null && operationIter.hasNext()) {
                configParams = configParams != null ? configParams : new JSONObject();
                JSONObject configIds = new JSONObject();
                while (operationIter.hasNext()) {
                    Integration_Service_Module_Operation operation = operationIter.next();
                    configIds.put(ZCIntegServiceAction.ActionType.fromValue(operation.getOperationType()).getString(), operation.getActionConfigRefId());
				}
         		configParams.put("actionConfigIds", configIds);
            }
        }
        return configParams;
    }
    
    public Long getCreatedBy() {
        if(moduleEntity != null) {
            return moduleEntity.getCreatedBy();
        }
        return null;
    }
    
    public Long getModifiedBy() {
        if(moduleEntity != null) {
            return moduleEntity.getModifiedBy();
        }
        return null;
    }

    public Long getCreatedDateTime() {
        if(moduleEntity != null) {
            return moduleEntity.getCreatedDatetime();
        }
        return null;
    }
    
    public Long getModifiedDateTime() {
        if(moduleEntity != null) {
            return moduleEntity.getModifiedDatetime();
        }
        return null;
    }
    
    /**
     * Returns false, not null, when the entity is absent.
     */
    public boolean isDynamicModule() {
        if(moduleEntity != null) {
            return moduleEntity.getIsDynamic();
        }
        return false;
    }

    /**
     * Reads datasourceMeta without a null check, so it relies on the constructor having set it;
     * true when at least one field entity exists.
     */
    public boolean isFieldsAvailable() {
    	return datasourceMeta.getFieldEntities().hasNext();
    }

    /**
     * The predicate must be a BeanPredicate, or the cast throws ClassCastException. Returns null
     * when no field matches.
     */
    public ZCDataSourceField getField(Predicate predicate) {
        Integration_Service_Module_Field moduleField = datasourceMeta.getFieldEntity((BeanPredicate)predicate);
        return moduleField != null ? ZCIntegServiceModuleField.getInstance(moduleField, datasourceMeta) : null;
    }

    /**
     * Returns null when no field has this id.
     */
    public ZCDataSourceField getField(Long moduleFieldId) {
        Integration_Service_Module_Field moduleField = datasourceMeta.getFieldEntity(moduleFieldId);
        return moduleField != null ? ZCIntegServiceModuleField.getInstance(moduleField, datasourceMeta) : null;
    }
    
    @Override
	public JSONArray getFields(Predicate predicate) {
		if(datasourceMeta != null) {
			JSONArray fields = new JSONArray();

			Iterator<Integration_Service_Module_Field> fieldItr = (predicate != null) ? datasourceMeta.getFieldEntities((BeanPredicate) predicate)
					: datasourceMeta.getFieldEntities();
			while (fieldItr.hasNext()) {
				Integration_Service_Module_Field moduleField = fieldItr.next();
				JSONObject field = new JSONObject();
				// The id is written as a string rather than a number.
				field.put("fieldId", moduleField.getModuleFieldId().toString());
				field.put("displayName", moduleField.getDisplayName());
				field.put("linkName", moduleField.getLinkName());
				field.put("isMandatoryField", moduleField.getIsMandatory());
				field.put("isReportOnlyField", moduleField.getIsReportOnlyField());
				field.put("creatorFieldType", moduleField.getFieldType());

				field.put("fieldType", ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(moduleField.getFieldType()).getCreatorFieldTypeString());

				fields.put(field);
			}

			return fields;
		}
		return null;
	}

    /**
     * Selects only fields whose API link name is in apiLinkNames. searchInputs must not be null,
     * because has() is called on it for every field.
     */
    public JSONArray getFields(List<String> apiLinkNames, JSONObject searchInputs) {
        if(datasourceMeta != null) {
            Iterator<Integration_Service_Module_Field> fieldItr = datasourceMeta.getFieldEntities(Integration_Service_Module_Field.apiLinkNameIn(apiLinkNames));
            JSONArray fields = new JSONArray();
			while(fieldItr.hasNext()) {
				Integration_Service_Module_Field field = fieldItr.next();
				JSONObject fieldJson = new JSONObject();
				// A null value passed to put removes the key in org.json, so field_config is
				// omitted when the field has no stored properties.
				JSONObject fieldProperties = (field.getFieldProperties() != null) ? new JSONObject(field.getFieldProperties()) : null;
				
				fieldJson.put("id", field.getModuleFieldId().toString());
				fieldJson.put("display_name", field.getDisplayName());
				fieldJson.put("link_name", field.getLinkName());
				fieldJson.put("api_link_name", field.getApiLinkName());
				fieldJson.put("is_system_field", field.getIsSystemField());
				fieldJson.put("report_only", field.getIsReportOnlyField());
				fieldJson.put("is_identifier", field.getIsIdentifier());
				fieldJson.put("is_searchable", field.getIsSearchable());
				fieldJson.put("is_system_field", field.getIsSystemField());
				fieldJson.put("field_config", fieldProperties);
				fieldJson.put("data_type", 1);
				fieldJson.put("field_type", field.getFieldType());
                fieldJson.put("is_mandatory", field.getIsMandatory());
                

                // The search value is looked up by the field's API link name; when absent, the
                // null put leaves search_value out of the entry.
                fieldJson.put("search_value", searchInputs.has(field.getApiLinkName()) ? searchInputs.optString(field.getApiLinkName()) : null);


                // Identifier fields that are searchable always get the fixed operator value 4 as
                // their criteria. This branch takes precedence over any searchOperators configured
                // in the field properties.
                if(field.getIsIdentifier() && field.getIsSearchable()) {
						
					JSONObject criteria = new JSONObject();
					IntegrationUtil.SearchCriteriaOperator criteriaOperator = IntegrationUtil.SearchCriteriaOperator.getFromValue(4);
					criteria.put(APIConstants.Common.CRITERIA_OPERATOR.getKey(),criteriaOperator.getName());
					criteria.put(APIConstants.Common.CRITERIA_OPENING.getKey(),criteriaOperator.getCriteriaEncloserOpening());
					criteria.put(APIConstants.Common.CRITERIA_CLOSING.getKey(),criteriaOperator.getCriteriaEncloserClosing());
					fieldJson.put("criteria", criteria);

				} else if(field.getIsSearchable() && fieldProperties != null && fieldProperties.optJSONArray("searchOperators") != null && fieldProperties.optJSONArray("searchOperators").length() > 0) {

					JSONObject criteria = new JSONObject();
					JSONArray searchOperator = fieldProperties.optJSONArray("searchOperators");
					fieldJson.put("search_operators",searchOperator );
					// getInt(0) throws if the first element is not numeric.
					IntegrationUtil.SearchCriteriaOperator criteriaOperator = IntegrationUtil.SearchCriteriaOperator.getFromValue(searchOperator.getInt(0));
					criteria.put(APIConstants.Common.CRITERIA_OPERATOR.getKey(),criteriaOperator.getName());
					criteria.put(APIConstants.Common.CRITERIA_OPENING.getKey(),criteriaOperator.getCriteriaEncloserOpening());
					criteria.put(APIConstants.Common.CRITERIA_CLOSING.getKey(),criteriaOperator.getCriteriaEncloserClosing());
					fieldJson.put("criteria", criteria);

				}

				//Handling options according to field type
				switch(ModuleFieldInfo.ActionFieldType.getActionFieldWithCreatorValue(field.getFieldType())) {
					case DROP_DOWN :
					case MULTI_SELECT :
					case LABEL_VALUE_DROPDOWN :
					{
						Iterator<Integration_Module_Field_Option> optionEntitiesIter = field
								.getChildEntities("Integration_Module_Field_Option", new String[] { "MODULE_FIELD_ID" });

						JSONArray options = new JSONArray(); 
						
						// Options stored directly on the field take precedence. Only when there
						// are none does the code fall back to the field's select field, and if
						// neither source has any entries, the result is an empty array.
						if (optionEntitiesIter.hasNext()) {
							while (optionEntitiesIter.hasNext()) {
								Integration_Module_Field_Option optionEntity = optionEntitiesIter.next();
								JSONObject option = new  JSONObject();

								option.put("display_name", optionEntity.getDisplayName());
								option.put("value", optionEntity.getValue());
								options.put(option);
							}
						}else {
							
							Iterator<Integration_Module_Select_Field> selectFieldItr = field.getChildEntities("Integration_Module_Select_Field", new String[] { "MODULE_FIELD_ID" });
							if(selectFieldItr.hasNext()) {
								// Only the first select field child is consulted; any further
								// select fields are ignored.
								Integration_Module_Select_Field selectField = selectFieldItr.next();
								Iterator<Integration_Module_Select_Field_Option> selctOptionItr = selectField.getChildEntities("Integration_Module_Select_Field_Option", new String[] { "MODULE_FIELD_ID" });
								
								if(selctOptionItr.hasNext()) {
									while (selctOptionItr.hasNext()) {
										Integration_Module_Select_Field_Option fieldOption = selctOptionItr.next();
										JSONObject option = new  JSONObject();
										option.put("display_name", fieldOption.getDisplayName());
										option.put("value", fieldOption.getValue());
										options.put(option);
									}
								}
							}
							
						}

						fieldJson.put("option", options);
					}
				}

				fields.put(fieldJson);
			}
            return fields;
        }
        return null;
    }

    /**
     * Returns an empty list, never null, when datasourceMeta is absent; each entity is converted
     * by DatasourceUtil.getModuleFieldDto.
     */
    public List<ModuleFieldInfo> getFieldsDto(Predicate predicate) {
        List<ModuleFieldInfo> fields = new ArrayList<>();
        if(datasourceMeta != null) {
            Iterator<Integration_Service_Module_Field> fieldItr = (predicate!= null) ? datasourceMeta.getFieldEntities((BeanPredicate)predicate) : datasourceMeta.getFieldEntities();
            while (fieldItr.hasNext()) {
                fields.add(DatasourceUtil.getModuleFieldDto(fieldItr.next()));
            }
        }
        return fields;
    }
    
	/**
	 * Lists the ids of all fields without filtering, and returns an empty list when datasourceMeta
	 * is absent.
	 */
	public List<Long> getFieldIds() {
    	List<Long> moduleFieldIds = new ArrayList<>();
    	if(datasourceMeta != null) {
    		Iterator<Integration_Service_Module_Field> fieldItr = datasourceMeta.getFieldEntities();
    		while (fieldItr.hasNext()) {
    			moduleFieldIds.add(fieldItr.next().getModuleFieldId());
			}
		}
		return moduleFieldIds;
	}

    /**
     * Returns null when no field has this API link name or when datasourceMeta is absent.
     */
    public String getFieldLinkNameForApiLinkName(String apiLinkName) throws Exception {
        if(datasourceMeta != null) {
			Integration_Service_Module_Field field = datasourceMeta.getFieldEntity(Integration_Service_Module_Field.apiLinkNameEqual(apiLinkName));
			if(field != null) {
				return field.getLinkName();
			}
			
		}
        return null;
    }

    // Hash built from connection, API link name and the sorted field signatures
    @Override
    public int hashCode() {
        // Reads the child field entities of moduleEntity directly, so a null entity throws here.
        // Sorting makes the hash independent of child order: fields b with data type 2 and a with
        // data type 1 give b-2 and a-1, sorted and joined as a-1,b-2.
        if (hashValue == null) {
            Iterator<Integration_Service_Module_Field> fieldEntityIter = moduleEntity.getChildEntities("Integration_Service_Module_Field", new String[]{"SERVICE_MODULE_ID"});
            List<String> fieldArr = new ArrayList<>();
            while(fieldEntityIter.hasNext()){
                Integration_Service_Module_Field moduleField = fieldEntityIter.next();
                fieldArr.add(moduleField.getApiLinkName()+"-"+moduleField.getDataType());
            }
            Collections.sort(fieldArr);
            hashValue = Objects.hash(getConnectionId(), getApiLinkName(), String.join(",", fieldArr));
        }
        return hashValue;
    }

    @Override
    public boolean equals(Object obj) { 
        if(obj instanceof ZCIntegServiceModule) {
            // Equality is decided by connection, API link name and field signatures: modules with
            // the same values compare equal even when their IDs differ.
            ZCIntegServiceModule other = (ZCIntegServiceModule) obj;
            // The cached hash is checked first as a quick mismatch test; the three values are then
            // compared, since different modules can share a hash.
            return this.hashCode() == other.hashCode()
                    && Objects.equals(getConnectionId(), other.getConnectionId())
                    && Objects.equals(getApiLinkName(), other.getApiLinkName())
                    && getFieldSignature().equals(other.getFieldSignature());
        }
        // For any object that is not a ZCIntegServiceModule, the inherited equality decides the
        // result.
        return super.equals(obj);
    }

    /**
     * Builds the same sorted, comma-joined signature that hashCode uses, but anew on every call.
     */
    private String getFieldSignature() {
        Iterator<Integration_Service_Module_Field> fieldEntityIter = moduleEntity.getChildEntities("Integration_Service_Module_Field", new String[]{"SERVICE_MODULE_ID"});
        List<String> fieldArr = new ArrayList<>();
        while(fieldEntityIter.hasNext()){
            Integration_Service_Module_Field moduleField = fieldEntityIter.next();
            fieldArr.add(moduleField.getApiLinkName()+"-"+moduleField.getDataType());
        }
        Collections.sort(fieldArr);
        return String.join(",", fieldArr);
    }

    /**
     * Converts the stored state value through State.fromValue, and returns null when the entity is
     * absent.
     */
    public State getState() {
        if(moduleEntity != null) {
            return State.fromValue(moduleEntity.getState());
        }
        return null;
    }

}
