/*
 * Turns a lookup field's stored value into display text. It reuses the parent select formatter's
 * date, time-zone and 24-hour settings. formattedValue picks a rendering from the field's
 * component type code and falls back to plain toString.
 */
package com.zoho.creator.live.form;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.metaobject.formfield.FormFieldMeta;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class LookupOptionFormatter extends SelectOptionFormatter {

	public LookupOptionFormatter(String dateFormat, String timeZone, Boolean is24hrTimeFormat) {
		// Unboxing the flag means a null argument throws NullPointerException here.
		super(dateFormat, timeZone, is24hrTimeFormat.booleanValue());
	}
	
	public LookupOptionFormatter(String dateType, String timeZone) {
		// This two-argument form always passes true as the third setting.
		super(dateType, timeZone, true);
	}
	
	public LookupOptionFormatter(String dateType, String timeZone, boolean format) {
		super(dateType, timeZone, format);
	}
	
	public String getFormattedValue(Object dataObject, FormFieldMeta formFieldMeta) throws Exception {
		return super.getFormattedValue(dataObject, formFieldMeta);
	}
	
	protected String formattedValue(Object dataObject, ZCFormField formField) throws Exception {
		// A null value becomes an empty string rather than "null", so the branches below never see
		// null.
		if(dataObject == null) {
			return "";
		}
		
		int componentType = formField.getComponentType().getIntValue();
		if(componentType == 38) {
			return dataObject.toString();				
		} 
		
		if(componentType == 15) {
			return getScriptFieldValueString(dataObject, formField);
		} 
		
		// This is checked before the date and time codes. A field with a number-field entity is
		// therefore formatted as a number unless its code is 38 or 15.
		if (formField.getFormNumberFieldEntity() != null) {
			return getFormatedNumberString(dataObject, formField);
		}
		
		if(componentType == 10) {
			return dateFormatter.format(dataObject);
		} 
		
		if(componentType == 22) {
			return dateTimeFormatterWithSeconds.format(dataObject);
		} 
		
		if(componentType == 11) {
			// The 24-hour flag held by the parent picks between the two time layouts. The value is
			// parsed from its string form, so that text must be something Time.from accepts.
			Time.TimeFormat timeFormat = is24hrFormat ? Time.TimeFormat.HH_MM_SS : Time.TimeFormat.HH_MM_SS_XM;
			return Time.from(dataObject.toString()).format(timeFormat);
		} 
	
	return dataObject.toString();
    }

}
