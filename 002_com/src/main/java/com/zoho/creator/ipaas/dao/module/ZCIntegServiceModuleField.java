/*
 * Wraps one integration module field record, plus optional datasource metadata, and reads the
 * field's attributes and option lists for callers. Each accessor checks its source for null and
 * falls back to null, false, an empty object or a default preference instead of throwing. Option
 * data comes from two kinds of child records: plain field options, and options under a
 * select-field child, where only the first select-field child is consulted. Option-id and lookup
 * metadata are resolved through the datasource metadata rather than the record. The instance keeps
 * no state beyond the two references set once at construction.
 */
package com.zoho.creator.ipaas.dao.module;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Integration_Module_Field_Option;
import com.zoho.creator.entitymodel.appcreator.Integration_Module_Lookup_Field;
import com.zoho.creator.entitymodel.appcreator.Integration_Module_Select_Field;
import com.zoho.creator.entitymodel.appcreator.Integration_Module_Select_Field_Option;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module_Field;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.metaobject.ipaas.datasource.DatasourceMeta;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZCIntegServiceModuleField extends ZCDataSourceField {

	/**
	 * Source of every per-field attribute and child option record; when null, each getter that
	 * reads it returns its fallback value.
	 */
	private Integration_Service_Module_Field moduleFieldEntity = null;
	/**
	 * Read only by getOption and getDynamicFieldMeta; when null, both return null.
	 */
	private DatasourceMeta datasourceMeta = null;
	
	/**
	 * Private, so instances come only through getInstance; both arguments are stored as given,
	 * without checks.
	 */
	private ZCIntegServiceModuleField(Integration_Service_Module_Field moduleFieldEntity,
										DatasourceMeta datasourceMeta) {
		this.moduleFieldEntity = moduleFieldEntity;
		this.datasourceMeta = datasourceMeta;
	}
	
	public static ZCIntegServiceModuleField getInstance(Integration_Service_Module_Field moduleFieldEntity,
														DatasourceMeta datasourceMeta) {
		return new ZCIntegServiceModuleField(moduleFieldEntity, datasourceMeta);
	}
	
	public Long getModuleFieldId() {
		if (moduleFieldEntity != null) {
			return moduleFieldEntity.getModuleFieldId();
		}
		
		return null;
	}
	
	public String getDisplayName() {
		if (moduleFieldEntity != null) {
			return moduleFieldEntity.getDisplayName();
		}
		
		return null;
	}
	
	public String getLinkName() {
		if (moduleFieldEntity != null) {
			return moduleFieldEntity.getLinkName();
		}
		
		return null;
	}
	
	public String getApiLinkName() {
		if (moduleFieldEntity != null) {
			return moduleFieldEntity.getApiLinkName();
		}
		
		return null;
	}
	
	/**
	 * Converts the stored field-type value into the enum through getActionFieldWithUDSValue; null
	 * when no record is wrapped.
	 */
	public ModuleFieldInfo.ActionFieldType getFieldType() {
		if (moduleFieldEntity != null) {
			return ModuleFieldInfo.ActionFieldType.getActionFieldWithUDSValue(moduleFieldEntity.getFieldType());
		}
		
		return null;
	}
	
	public Integer getDataType() {
		if (moduleFieldEntity != null) {
			return moduleFieldEntity.getDataType();
		}
		
		return null;
	}
	
	public boolean isMandatoryField() {
		if (moduleFieldEntity != null) {
			return moduleFieldEntity.getIsMandatory();
		}
		
		return false;
	}
	
	public boolean isSystemField() {
		if (moduleFieldEntity != null) {
			return moduleFieldEntity.getIsSystemField();
		}
		
		return false;
	}
	
	public boolean isIdentifier() {
		if (moduleFieldEntity != null) {
			return moduleFieldEntity.getIsIdentifier();
		}
		
		return false;
	}
	
	public boolean isSearchable() {
		if (moduleFieldEntity != null) {
			return moduleFieldEntity.getIsSearchable();
		}
		
		return false;
	}
	
	public boolean isReportOnlyField() {
		if (moduleFieldEntity != null) {
			return moduleFieldEntity.getIsReportOnlyField();
		}
		
		return false;
	}
	
	/**
	 * Reads the preference from the first select-field child only; with no record or no
	 * select-field child the fallback is ONLY_KEY rather than null.
	 */
	public DisplayPreference getDisplayPreference() {
		if (moduleFieldEntity != null) {
			Iterator<Integration_Module_Select_Field> selectFieldItr = moduleFieldEntity.getChildEntities("Integration_Module_Select_Field", new String [] {"MODULE_FIELD_ID"});
			if (selectFieldItr.hasNext()) {
				return DisplayPreference.fromValue(selectFieldItr.next().getDisplayPreference());
			}
		}
		
		return DisplayPreference.ONLY_KEY;
	}
	
	/**
	 * Looks up the first select-field child, filters its options with valueEqual(value) and
	 * returns the first match's id; null when there is no record, no select field or no matching
	 * option.
	 */
	public Long getOptionId(String value) {
		if (moduleFieldEntity != null) {
			Iterator<Integration_Module_Select_Field> selectFieldItr = moduleFieldEntity.getChildEntities("Integration_Module_Select_Field", new String [] {"MODULE_FIELD_ID"});
			if (selectFieldItr.hasNext()) {
				Integration_Module_Select_Field selectField = selectFieldItr.next();
				Iterator<Integration_Module_Select_Field_Option> optionItr = selectField.getChildEntities("Integration_Module_Select_Field_Option", "MODULE_FIELD_ID", Integration_Module_Select_Field_Option.valueEqual(value));
				if (optionItr.hasNext()) {
					return optionItr.next().getOptionId();
				}
			}
		}
		
		return null;	
	}
	
	/**
	 * Goes through the datasource metadata, not the wrapped record, so it does not depend on
	 * moduleFieldEntity; the result has the shape {"key": display name, "value": stored value}.
	 */
	public JSONObject getOption(Long optionId) {
		if (datasourceMeta != null) {
			Integration_Module_Select_Field_Option selectFieldOption = datasourceMeta.getFieldOptionEntity(optionId);
			if (selectFieldOption != null) {
				JSONObject optionJson = new JSONObject();
				optionJson.put("key", selectFieldOption.getDisplayName());
				optionJson.put("value", selectFieldOption.getValue());
				return optionJson;
			}
		}
		
		return null;
	}
	
	/**
	 * Finds lookup metadata by this field's id; when no record is wrapped, getModuleFieldId gives
	 * null and that null is passed to getLookupFieldEntity as is.
	 */
	public JSONObject getDynamicFieldMeta() {
		if (datasourceMeta != null) {
			Integration_Module_Lookup_Field dynamicFieldOption = datasourceMeta.getLookupFieldEntity(getModuleFieldId());
			if (dynamicFieldOption != null) {
				JSONObject fieldMeta = new JSONObject();
				fieldMeta.put("api", dynamicFieldOption.getApiLinkName());
				fieldMeta.put("display_field", dynamicFieldOption.getDisplayField());
				fieldMeta.put("api_field", dynamicFieldOption.getValueField());
				// The configuration string is parsed only when present; org.json's put with a null
				// value removes the key, so config_data is absent rather than null when there are
				// no params.
				fieldMeta.put("config_data", (dynamicFieldOption.getConfigurationParams() != null) ? new JSONObject(dynamicFieldOption.getConfigurationParams()) : null);
				return fieldMeta;
			}
		}
		
		return null;	
	}
	
	/**
	 * Parses the stored properties string into a new JSONObject on every call; a malformed string
	 * makes the JSONObject constructor throw JSONException.
	 */
	public JSONObject getFieldProperties() {
	    String fieldParamterString = null;
        if (moduleFieldEntity != null) {
            fieldParamterString = moduleFieldEntity.getFieldProperties();
        }
        if (fieldParamterString != null) {
            return new JSONObject(fieldParamterString);
        }
        return null;
	}
	
	/**
	 * Plain field options take precedence: if any exist only they are returned and the select
	 * field is not read; otherwise options come from the first select-field child. Both produce
	 * {"displayName", "value"} entries. Returns null, not an empty array, when neither source has
	 * entries. For example, a field with two plain options and a select field of five options
	 * yields a two-element array.
	 */
	public JSONArray getFieldOptions() {
        if (moduleFieldEntity != null) {
            Iterator<Integration_Module_Field_Option> optionEntitiesIter = moduleFieldEntity.getChildEntities("Integration_Module_Field_Option",new String [] {"MODULE_FIELD_ID"});
            JSONArray options = new JSONArray();
            // This check decides between the two sources; an empty plain-option iterator falls
            // through to the select-field lookup below, reusing the same options array.
            if (optionEntitiesIter.hasNext()) {
                while (optionEntitiesIter.hasNext()) {
                    Integration_Module_Field_Option optionEntity = optionEntitiesIter.next();
                    JSONObject option = new JSONObject();
                    option.put("displayName", optionEntity.getDisplayName());
                    option.put("value", optionEntity.getValue());
                    options.put(option);
                }
                return options;
            }
            Iterator<Integration_Module_Select_Field> selectFieldItr = moduleFieldEntity.getChildEntities("Integration_Module_Select_Field", new String [] {"MODULE_FIELD_ID"});
            if (selectFieldItr.hasNext()) {
                Integration_Module_Select_Field selectField = selectFieldItr.next();
                Iterator<Integration_Module_Select_Field_Option> selctOptionItr = selectField.getChildEntities("Integration_Module_Select_Field_Option",new String [] {"MODULE_FIELD_ID"});
                if (selctOptionItr.hasNext()) {
                    while (selctOptionItr.hasNext()) {
                        Integration_Module_Select_Field_Option fieldOption = selctOptionItr.next();
                        JSONObject option = new JSONObject();
                        option.put("displayName", fieldOption.getDisplayName());
                        option.put("value", fieldOption.getValue());
                        options.put(option);
                    }
                    return options;
                }
            }
        }        
        return null;
    }
	
	/**
	 * Unlike getOptionId, returns an empty JSONObject rather than null when there is no record or
	 * no match, and uses keys "text" and "id", where "id" holds the option's value, not its option
	 * id.
	 */
	public JSONObject getFieldOption(String value) {
	    JSONObject fieldOption = new JSONObject();
        if (moduleFieldEntity == null) {
            return fieldOption;
        }
        Iterator<Integration_Module_Select_Field> selectFieldItr = moduleFieldEntity.getChildEntities("Integration_Module_Select_Field", new String [] {"MODULE_FIELD_ID"});
        if (selectFieldItr.hasNext()) {
            Integration_Module_Select_Field selectField = selectFieldItr.next();
            Iterator<Integration_Module_Select_Field_Option> optionItr = selectField.getChildEntities("Integration_Module_Select_Field_Option", "MODULE_FIELD_ID", Integration_Module_Select_Field_Option.valueEqual(value));
            if (optionItr.hasNext()) {
                Integration_Module_Select_Field_Option option = optionItr.next();
                fieldOption.put("text", option.getDisplayName());
                fieldOption.put("id", option.getValue());
            }
        }
        return fieldOption;
	}
	
	/**
	 * Returns {"option": [{"name", "value"}...], "display_preference": raw stored value}; unlike
	 * getFieldOptions, a select field with no options still yields an object with an empty array,
	 * and null comes only when there is no record or no select-field child.
	 */
	public JSONObject getSelectFieldOptions() {
        if (moduleFieldEntity != null) {
            Iterator<Integration_Module_Select_Field> selectFieldItr = moduleFieldEntity.getChildEntities("Integration_Module_Select_Field", new String [] {"MODULE_FIELD_ID"});
            if (selectFieldItr.hasNext()) {
                Integration_Module_Select_Field selectField = selectFieldItr.next();
                JSONObject selectOption = new JSONObject();
                JSONArray options = new JSONArray();
                Iterator<Integration_Module_Select_Field_Option> selctOptionItr = selectField.getChildEntities("Integration_Module_Select_Field_Option",new String [] {"MODULE_FIELD_ID"});
                while (selctOptionItr.hasNext()) {
                    Integration_Module_Select_Field_Option fieldOption = selctOptionItr.next();
                    JSONObject option = new JSONObject();
                    option.put("name", fieldOption.getDisplayName());
                    option.put("value", fieldOption.getValue());
                    options.put(option);
                }
                selectOption.put("option", options);
                // Stores the raw preference value from the entity, not the DisplayPreference enum
                // that getDisplayPreference converts it to.
                selectOption.put("display_preference", selectField.getDisplayPreference());
                return selectOption;
            }
        }
        return null;
    }
	
	/**
	 * True when a plain option, or else an option of the first select-field child, matches both
	 * display name and value together; a match on just one of the two does not count. For example,
	 * a plain option ("Open", "1") satisfies hasOption("Open", "1") but not hasOption("Open",
	 * "2").
	 */
	public boolean hasOption(String optionDispName, String optionValue) {
		if (moduleFieldEntity != null) {
			
			BeanPredicate displayNamePredicate = new BeanPredicate("Integration_Module_Field_Option", "DISPLAY_NAME", optionDispName, 0);
			BeanPredicate valuePredicate = new BeanPredicate("Integration_Module_Field_Option", "VALUE", optionValue, 0);
			
			// Both predicates must hold on the same option row, so the search below requires the
			// name and value to belong to one option.
			BeanPredicate allPredicate = BeanPredicate.allPredicate(new BeanPredicate[] {displayNamePredicate, valuePredicate});
			Iterator<Integration_Module_Field_Option> fieldOptionEntityIter = moduleFieldEntity.getChildEntities("Integration_Module_Field_Option", "MODULE_FIELD_ID", allPredicate);
			if (fieldOptionEntityIter.hasNext()) {
				return true;
			}
			// Reached only when no plain option matched; the select-field search then decides the
			// result on its own.
			Iterator<Integration_Module_Select_Field> selectFieldItr = moduleFieldEntity.getChildEntities("Integration_Module_Select_Field", new String [] {"MODULE_FIELD_ID"});
			if (selectFieldItr.hasNext()) {
				Integration_Module_Select_Field selectField = selectFieldItr.next();
				// Uses the select-option predicate helpers rather than the BeanPredicates built
				// above, since these rows belong to a different child table.
				return selectField.getChildEntities("Integration_Module_Select_Field_Option", "MODULE_FIELD_ID", BeanPredicate.allPredicate(new BeanPredicate[] {Integration_Module_Select_Field_Option.displayNameEqual(optionDispName), Integration_Module_Select_Field_Option.valueEqual(optionValue)})).hasNext();
			}
		}
		return false;
	}
}
