/*
 * Wraps one date or date-time form field row, whose stored default doubles as the initial value.
 * getFormattedInitialValue turns that value into display text. A system placeholder is resolved
 * through PopulationUtil. Any other value is reformatted into a date format and time zone taken
 * from the application, from loose keys in configValues, or from fixed fallbacks.
 */
package com.zoho.creator.metaobject.instance;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Date_Field;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.form.FormMeta;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class ZCDateField extends ZCFormField
{
	/**
	 * Set once in the constructor and returned as is by getFormDateFieldEntity.
	 */
	Form_Date_Field formDateField;
	
	private ZCDateField(FormMeta formMeta, Form_Component formComponent, Form_Date_Field formDateField)
	{
		super(formMeta, formComponent);
		this.formDateField = formDateField;
	}

	public static ZCDateField getInstance(FormMeta formMeta, Form_Date_Field formDateField)
	{
		// The component comes from the date field's own bean, so the wrapper and the row describe
		// the same field.
		Form_Component formComponent = formDateField.getFormComponentIdBean();
		return new ZCDateField(formMeta,formComponent,formDateField);
	}
	
	@Override
	public Form_Date_Field getFormDateFieldEntity()
	{
		return formDateField;
	}
	
	
	@Override
	public Object getDefaultValue() 
	{
		return formDateField.getDefaultValue();
	}
	
	@Override
	public Object getInitialValue()
	{
		return getDefaultValue();
	}
		@Override
	public String getFormattedInitialValue(JSONObject configValues) throws Exception
	{
		
			Object initialValue = getInitialValue();
			ZCDBFormField.ComponentType componentType = getComponentType();
			String val;
			// Null, empty or whitespace-only defaults give ""; val is only assigned inside this
			// condition.
			if(initialValue!=null && StringUtils.isNotBlank(val = initialValue.toString())){
				int componentTypeIntValue = componentType.getIntValue();
				// PopulationUtil decides, per component type, whether the value is a system
				// placeholder; configValues gets the regex, val and field keys, and the caller's
				// object keeps them afterwards.
				if(PopulationUtil.isInitialValSystemField(val, componentTypeIntValue)){
					configValues.put("regex", PopulationUtil.regexForSysemValue(componentTypeIntValue));
					configValues.put("val", val);
					configValues.put("field",this);
					return PopulationUtil.getReplacedSystemValue(configValues);
				}
				ZCApplication app = configValues.has("app") ?  (ZCApplication)configValues.get("app") : null;
				// An app under key "app" overrides the loose keys; with neither present,
				// dd-MMM-yyyy and DataModelConstants.DEFAULTTIMEZONE are used.
				String dateFormat = app != null ? app.getDateFormat() : configValues.optString("dateFormat", "dd-MMM-yyyy");
				String timeZone = app != null ? app.getTimeZone() : configValues.optString("timeZone", DataModelConstants.DEFAULTTIMEZONE);
				return getChangedDateTimeFormat(val, dateFormat, timeZone);
			}
			return "";

		
	}
	
	@Override
	public boolean isShowSecondsEnabled() {
		// Seconds show when the sequence number is below 1, or for a date-time field whose display
		// option is 7.
		return getSequenceNumber() < 1 || (getComponentType() == ZCDBFormField.ComponentType.DATE_TIME && formDateField.getDisplayOption().intValue() == 7);
	}


}
