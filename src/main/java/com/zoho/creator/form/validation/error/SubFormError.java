/*
 * Error subtype for a subform field that holds an untyped map of nested errors.
 */
package com.zoho.creator.form.validation.error;

import java.util.Map;

public class SubFormError extends FormFieldError{
	private Map errorMap;

	public Map getErrorMap() {
		return errorMap;
	}

	public void setErrorMap(Map errorMap) {
		this.errorMap = errorMap;
	}
	
}
