/*
 * Adds nothing to NormalFormValidator, which declares no members and extends no validator.
 */
package com.zoho.creator.form.edit.validation.validators;

public class InlineSubFormValidator extends NormalFormValidator {

}
