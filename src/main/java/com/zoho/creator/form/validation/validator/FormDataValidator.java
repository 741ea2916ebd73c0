package com.zoho.creator.form.validation.validator;

import com.zoho.creator.metaobject.instance.ZCFormField;

/**
 * Checks one field value; a failed check throws FormValidateException carrying the field error.
 */
public interface FormDataValidator {

	public void validate(ZCFormField field, Object value) throws Exception;
}
