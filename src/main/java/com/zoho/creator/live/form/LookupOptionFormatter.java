/*
 * Turns a lookup option's stored value into display text. It picks the format by the field's
 * component type and falls back to the value's string form. The constructors pass date format,
 * time zone and a 24-hour flag to SelectOptionFormatter, and the two-argument form uses 24-hour
 * time.
 */
package com.zoho.creator.live.form;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class LookupOptionFormatter extends SelectOptionFormatter {

    public LookupOptionFormatter(String dateFormat, String timeZone, Boolean is24hrTimeFormat) {
        // The Boolean is unboxed here, so it must not be null.
        super(dateFormat, timeZone, is24hrTimeFormat.booleanValue());
    }
    
    public LookupOptionFormatter(String dateFormat, String timeZone) {
        super(dateFormat, timeZone, true);
    }
    
    public LookupOptionFormatter(String dateFormat, String timeZone, boolean is24HrFormat) {
		super(dateFormat, timeZone, is24HrFormat);
	}

	@Override
    public String getFormattedValue(Object value, Long formCompId) throws Exception {
        return super.getFormattedValue(value, formCompId);
    }

    @Override
    protected String formattedValue(Object value, ZCFormField formField) throws Exception {
        // A null value becomes an empty string. The checks then run in order, so codes 38 and 15
        // take precedence over a number entity, and a number entity takes precedence over codes
        // 10, 22 and 11.
        if (value == null) {
            return "";
        }
        int componentType = formField.getComponentType().getIntValue();
        if (componentType == 38) {
            return value.toString();
        }
        if (componentType == 15) {
            return getScriptFieldValueString(value, formField);
        }
        if (formField.getFormNumberFieldEntity() != null) {
            return getFormatedNumberString(value, formField);
        }
        if (componentType == 10) {
            return dateFormatter.format(value);
        }
        if (componentType == 22) {
        	return dateTimeFormatterWithSeconds.format(value);
        }
        if (componentType == 11) {
            // The value is parsed from its string form and printed with HH_MM_SS in 24-hour mode,
            // or with HH_MM_SS_XM otherwise.
            Time.TimeFormat timeFormat = is24hrFormat ? Time.TimeFormat.HH_MM_SS : Time.TimeFormat.HH_MM_SS_XM;
            return Time.from(value.toString()).format(timeFormat);
        }
        return value.toString();
    }
}
