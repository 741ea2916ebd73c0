/*
 * Adds no rules; the display-name limit comes through InlineSingleSelectValidator and
 * SelectFieldValidator.
 */
package com.zoho.creator.form.edit.validation.validators.field;

public class RadioValidator extends InlineSingleSelectValidator {


}
