/*
 * Adds no rules; it inherits the 200-character display-name check through LinkFieldValidator.
 */
package com.zoho.creator.form.edit.validation.validators.field;

public class ARValidator extends LinkFieldValidator {
	
}
