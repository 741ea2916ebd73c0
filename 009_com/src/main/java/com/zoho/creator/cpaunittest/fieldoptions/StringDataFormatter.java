/*
 * Turns a stored field value into display text: null becomes an empty string, values of time-type
 * fields are formatted with a time format looked up by the inherited is24hrFormat flag, and every
 * other value goes to the parent formatter and is cast to String.
 */
package com.zoho.creator.cpaunittest.fieldoptions;

import com.zoho.creator.cda.dbtype.Time;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class StringDataFormatter extends SimpleDataFormatter {

	@Override
	public String getFormattedValue(Object value, Long formFieldId)
			throws Exception {
		if(value == null) {
			return "";
		}
		ZCFormField formField = CPAImplUtil.MMB.getFormField(formFieldId);
		if(formField.getFormComponentEntity().getComponentType().equals(ZCFormField.ComponentType.TIME.getIntValue())) {
			// A time-type field must hold a java.sql.Time here, or this cast throws.
			Time cdaTime = Time.from((java.sql.Time)value);
			Pair<Boolean,Boolean> booleanPair = new Pair<Boolean,Boolean>(is24hrFormat, true);
			return cdaTime.format((Time.TimeFormat)CPAConstants.SIMPLE_TIME_FORMATTER.get(booleanPair));
		}
		Object val = super.getFormattedValue(value, formFieldId);
		return (String)val;
	}

}
