/*
 * Parent of lookup, integration, multi-select and inline single-select validators; it adds no
 * rules.
 */
package com.zoho.creator.form.edit.validation.validators.field;

public class SelectFieldValidator extends BaseFieldValidator {

		
}
