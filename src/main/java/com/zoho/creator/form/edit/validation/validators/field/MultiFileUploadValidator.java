/*
 * Adds no rules; it inherits the display-name check through FileUploadValidator and
 * MediaValidator.
 */
package com.zoho.creator.form.edit.validation.validators.field;

public class MultiFileUploadValidator extends FileUploadValidator {

}
