/*
 * Adds no rules; it inherits the display-name check through ImageValidator and MediaValidator.
 */
package com.zoho.creator.form.edit.validation.validators.field;

public class MultiImageValidator extends ImageValidator {

}
