/*
 * Declares no members and does not extend FormValidator.
 */
package com.zoho.creator.form.edit.validation.validators;

public class NormalFormValidator {
	
}
