package com.zoho.creator.edit.form;

import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps a field's component type to the default value used for its database column. One shared
 * instance is created on the first call to getInstance.
 */
public class ColumnDefaultValueProvider
{
	private static ColumnDefaultValueProvider instance=null;
	private HashMap<ZCDBFormField.ComponentType,Object> defaultValues=new HashMap<ZCDBFormField.ComponentType, Object>();
	private List<ZCDBFormField.ComponentType> notSupportedFields;

	public static ColumnDefaultValueProvider getInstance()
	{
		if(instance==null)
		{
			instance=new ColumnDefaultValueProvider();
		}
		return instance;
	}

	/**
	 * Default values are not supported for the field types collected in notSupportedFields
	 * like SINGLE_SELECT, MULTI_SELECT, EXTERNAL_SELECT_FIELD, EXTERNAL_FIELD, EXTERNAL_LINK_FIELD, PLAIN_TEXT, SECTION, INTEGRATION
	 */
	private ColumnDefaultValueProvider()
	{
		defaultValues.put(ZCDBFormField.ComponentType.RECORD_STATUS, Fields.RECORD_STATUS.LOCK_CONST.UNLOCKED.getIntValue());
		defaultValues.put(ZCDBFormField.ComponentType.RECORD_TYPE, 1);
		defaultValues.put(ZCDBFormField.ComponentType.CHECK_BOX, false);

		//VarCharFields default value will be "" unless the null property feature is enabled
		defaultValues.put(ZCDBFormField.ComponentType.TEXT,"");
		defaultValues.put(ZCDBFormField.ComponentType.EMAIL_ADDRESS, "");
		defaultValues.put(ZCDBFormField.ComponentType.AUTO_NUMBER, 0);

		defaultValues.put(ZCDBFormField.ComponentType.ADDRESS, null);
		defaultValues.put(ZCDBFormField.ComponentType.NAME, null);
		
		notSupportedFields=new ArrayList<>();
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
	 * Type, uniqueness, label and the composite flag are all read from the field itself.
	 */
	public Object getDefaultValue(ZCFormField zcFormField)
	{
		return getDefaultValue(zcFormField.getComponentType(),zcFormField.isUnique(),zcFormField.getLabelName(),zcFormField.isCompositeComponent());
	}

	/**
	 * Treats the field as not part of a composite.
	 */
	public Object getDefaultValue(ZCDBFormField.ComponentType fieldType,boolean isUniqueKey, String labelName)
	{
		return getDefaultValue(fieldType, isUniqueKey, labelName, false);
	}

	public Object getDefaultValue(ZCDBFormField.ComponentType fieldType,boolean isUniqueKey, String labelName, boolean isCompositeSubField)
	{
		// This check runs before the composite test, so an unsupported type throws even when it is
		// a composite sub field.
		if(notSupportedFields.contains(fieldType)){ //No OTPM
			throw new IllegalArgumentException(fieldType.getStringValue()+" Field is not supported");
		}

		if(isCompositeSubField){ //Default value is null for CompositeSubFields
			return null;
		}

		//For Default column like Added Time and Modified Time, no DefaultValue
		//For Unique column, no DefaultValue
		//For not nullable column, default value is given
		if(ZCDBFormField.ComponentType.TEXT.equals(fieldType) || ZCDBFormField.ComponentType.EMAIL_ADDRESS.equals(fieldType) )
		{
			return getDefaultValueForVarCharFields(fieldType, isUniqueKey, labelName);
		}

		// Types with no entry return null, the same as the explicit null entries for ADDRESS and
		// NAME.
		return defaultValues.get(fieldType);
	}

	/**
	 * Gets Default value for all the VarChar fields
	 * Check For default Column, UniqueKeys and NotNull feature
	 */
	private Object getDefaultValueForVarCharFields(ZCDBFormField.ComponentType fieldType, boolean isUniqueKey, String labelName)
	{
		// Any one of these three conditions gives null. Only when none holds do TEXT and
		// EMAIL_ADDRESS get "" from the map.
		if(isNullPropertyEnabled() || PopulationUtil.isDefaultField(labelName) || isUniqueKey)
		{
			return null;
		}

		return defaultValues.get(fieldType);
	}

	/**
	 * @return true, null value is given for not nullable fields
	 */
	public static boolean isNullPropertyEnabled()
	{
		return FeatureUtil.isFeatureEnabled(561);
	}

}
