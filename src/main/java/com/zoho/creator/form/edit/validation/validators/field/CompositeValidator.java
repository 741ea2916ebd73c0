/*
 * Parent of AddressValidator and NameValidator; it adds nothing beyond the display-name limit.
 */
package com.zoho.creator.form.edit.validation.validators.field;

public class CompositeValidator extends BaseFieldValidator {
	
}
