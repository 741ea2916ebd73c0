/*
 * Test sanitizer that marks non-null TEXT-type field values with a "Sanitised" suffix so tests can
 * see it ran.
 */
package com.zoho.creator.cpaunittest.delugecpa.util;

import com.zoho.creator.cpaimpl.sanitizer.DelugeDataSanitizer;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCSimpleTextField;

public class DelugeTestSanitizer extends DelugeDataSanitizer{
	/**
	 * to sanitise the value other than table's default sanitizer
	 */
	@Override
	public Object validateAndSanitizeTextField(ZCSimpleTextField formField, Object value) throws Exception {
		// For example, "abc" becomes "abcSanitised"; null values and other component types go to
		// the parent sanitizer.
		if(formField.getComponentType()==ZCDBFormField.ComponentType.TEXT && value!=null) {
			return value+"Sanitised";
		}
		return super.validateAndSanitizeTextField(formField, value);
	}
}
