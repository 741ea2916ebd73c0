/*
 * Turns a field value into display text: null becomes an empty string, values of time-component
 * fields are formatted through a time formatter chosen by the inherited 24-hour flag, and all
 * other values go to the parent formatter.
 */
package com.zoho.creator.cpaunittest.fieldoptions;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.formfield.FormFieldMeta;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class StringDataFormatter extends SimpleDataFormatter {
	

	public StringDataFormatter() {
	}

	@Override
	public String getFormattedValue(Object value, FormFieldMeta formFieldMeta) throws Exception {
		if(value == null) {
			return "";
		}
		// Any other FormFieldMeta implementation throws ClassCastException here.
		ZCFormField formField = (ZCFormField) formFieldMeta;
		if(formField.getFormComponentEntity().getComponentType().equals(ZCDBFormField.ComponentType.TIME.getIntValue())) {
			// Time fields must arrive as java.sql.Time.
			Time cdaTime = Time.from((java.sql.Time) value);
			Pair<Boolean, Boolean> booleanPair = new Pair<Boolean, Boolean>(is24hrFormat, true);
			return cdaTime.format(CPAConstants.SIMPLE_TIME_FORMATTER.get(booleanPair));
		}
		Object val = super.getFormattedValue(value, formFieldMeta);
		// Throws ClassCastException if the parent returns a non-String.
		return (String)val;
	}

}
