/*
 * Adds no rules; the display-name limit comes through the multi-select validator chain.
 */
package com.zoho.creator.form.edit.validation.validators.field;

public class ListValidator extends UserDefinedMultiSelectValidator {

	
}
