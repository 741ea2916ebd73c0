/*
 * Adds nothing, so it inherits only the availability check from FormValidator.
 */
package com.zoho.creator.form.edit.validation.validators;

public class StatelessNormalFormValidator extends StatelessFormValidator {

}
