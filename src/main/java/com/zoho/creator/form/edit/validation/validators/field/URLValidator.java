/*
 * Adds no rules; it uses BaseFieldValidator's 200-character display-name check unchanged.
 */
package com.zoho.creator.form.edit.validation.validators.field;

public class URLValidator extends BaseFieldValidator {

		
}
