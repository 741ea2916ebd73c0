/*
 * Supplies the value a new column gets for a form field, chosen by component type. A lazily
 * created single instance holds a fixed type-to-value table and a list of refused types.
 * getDefaultValue checks the refused list first and returns null for composite sub-fields. It
 * routes text and email through extra checks, and otherwise reads the table, giving null for any
 * type absent from it.
 */
package com.zoho.creator.edit.form;

import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ColumnDefaultValueProvider {

	private static ColumnDefaultValueProvider instance = null;

	/**
	 * Filled once in the private constructor; for example CHECK_BOX maps to false and AUTO_NUMBER
	 * to 0.
	 */
	private HashMap<ZCDBFormField.ComponentType, Object> defaultValues =  new HashMap<ZCDBFormField.ComponentType, Object>();
	
	private List<ZCDBFormField.ComponentType> notSupportedFields;

	public static ColumnDefaultValueProvider getInstance() {
		if (instance == null) {
			instance = new ColumnDefaultValueProvider();
		}
		return instance;
	}

	private ColumnDefaultValueProvider() {
		//componentType:defaultValue
		defaultValues.put(ZCDBFormField.ComponentType.RECORD_STATUS, Fields.RECORD_STATUS.LOCK_CONST.UNLOCKED.getIntValue());
		defaultValues.put(ZCDBFormField.ComponentType.CHECK_BOX, false);
		defaultValues.put(ZCDBFormField.ComponentType.TEXT, "");
		defaultValues.put(ZCDBFormField.ComponentType.EMAIL_ADDRESS, "");
		defaultValues.put(ZCDBFormField.ComponentType.AUTO_NUMBER, 0);

		notSupportedFields = new ArrayList<ZCDBFormField.ComponentType>();
		notSupportedFields.add(ZCDBFormField.ComponentType.SINGLE_SELECT);
		notSupportedFields.add(ZCDBFormField.ComponentType.MULTI_SELECT);
		notSupportedFields.add(ZCDBFormField.ComponentType.EXTERNAL_SELECT_FIELD);
		notSupportedFields.add(ZCDBFormField.ComponentType.EXTERNAL_FIELD);
		notSupportedFields.add(ZCDBFormField.ComponentType.EXTERNAL_LINK_FIELD);
		notSupportedFields.add(ZCDBFormField.ComponentType.PLAIN_TEXT);
		notSupportedFields.add(ZCDBFormField.ComponentType.SECTION);
		notSupportedFields.add(ZCDBFormField.ComponentType.INTEGRATION);
	}
	/**
	 * Pulls the type, uniqueness, label and composite flag from the field and delegates to the
	 * four-argument overload.
	 */
	public Object getDefaultValue(ZCFormField zcFormField) {
		return getDefaultValue(zcFormField.getComponentType(), zcFormField.isUnique(), zcFormField.getLabelName(), zcFormField.isCompositeComponent());
	}
	public Object getDefaultValue(ZCDBFormField.ComponentType fieldType, boolean isUniqueKey, String labelName) {
		return getDefaultValue(fieldType, isUniqueKey, labelName, false);
	}
	/**
	 * Order matters: a refused type throws IllegalArgumentException even when isCompositeSubField
	 * is true. Example: a TEXT field that is not unique and has a non-default label gets the empty
	 * string while the null property is off; the same field marked unique gets null.
	 */
	public Object getDefaultValue(ZCDBFormField.ComponentType fieldType, boolean isUniqueKey, String labelName, boolean isCompositeSubField) {
		if(notSupportedFields.contains(fieldType)) {
			throw new IllegalArgumentException(fieldType.getStringValue()+" Field is not supported");
		} else if (isCompositeSubField) {
			return null;
		}else if(ZCDBFormField.ComponentType.TEXT.equals(fieldType) || ZCDBFormField.ComponentType.EMAIL_ADDRESS.equals(fieldType)) {
			return getDefaultValueForVarCharFields(fieldType, isUniqueKey, labelName);
		}else {
			return defaultValues.get(fieldType);
		}
	}
	private Object getDefaultValueForVarCharFields(ZCDBFormField.ComponentType fieldType, boolean isUniqueKey, String labelName) {
		//No default value when the null property is enabled, or for default and unique fields
		if(isNullPropertyEnabled() || PopulationUtil.isDefaultField(labelName) || isUniqueKey) {
			return null;
		}else {
			return defaultValues.get(fieldType);
		}
	}

	/**
	 * Evaluated on every call rather than cached, so the result follows whatever FeatureUtil
	 * reports at that moment.
	 */
	public static boolean isNullPropertyEnabled() {
		return FeatureUtil.isFeatureEnabled(561);
	}

}
