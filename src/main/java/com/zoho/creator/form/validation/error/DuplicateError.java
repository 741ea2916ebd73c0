/*
 * Error subtype that carries the field values involved in a duplicate-value failure.
 */
package com.zoho.creator.form.validation.error;

public class DuplicateError extends FormFieldError{
	private Object[] duplicateValues;

	public Object[] getDuplicateValues() {
		return duplicateValues;
	}

	public void setDuplicateValues(Object[] duplicateValues) {
		this.duplicateValues = duplicateValues;
	}
	
}
