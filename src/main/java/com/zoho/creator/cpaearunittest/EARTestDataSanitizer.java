/*
 * Narrows the inherited sanitizer so that a Text field accepts only String values and rejects any
 * other type, including null, with a DataValidationException.
 */
package com.zoho.creator.cpaearunittest;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpaimpl.sanitizer.SimpleDataSanitizer;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class EARTestDataSanitizer extends SimpleDataSanitizer {
	@Override
	protected void validateText(ZCFormField formField, Object value) throws DataValidationException {
		if(!(value instanceof String)) {
			throw new DataValidationException("Invalid instance is provided for Text Field");
		}
	}
}
