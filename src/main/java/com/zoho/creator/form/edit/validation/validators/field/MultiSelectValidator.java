/*
 * Parent of the subform and user-defined multi-select validators; it adds no rules itself.
 */
package com.zoho.creator.form.edit.validation.validators.field;

public class MultiSelectValidator extends SelectFieldValidator {

	
}
