/*
 * Adds nothing to FormValidator; only the availability check is inherited.
 */
package com.zoho.creator.form.edit.validation.validators;

public class StatelessFormValidator extends FormValidator {

}
