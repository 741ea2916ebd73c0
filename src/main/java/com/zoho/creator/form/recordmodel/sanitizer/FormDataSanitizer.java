/*
 * Contract each sanitizer implements: turn one value into another form, using the field's metadata
 * to choose the conversion.
 */
package com.zoho.creator.form.recordmodel.sanitizer;

import com.zoho.creator.metaobject.instance.ZCFormField;

public interface FormDataSanitizer {
	Object sanitize(ZCFormField formField, Object value) throws Exception;
}
