/*
 * Parent of CheckBoxValidator and ListValidator; it adds nothing beyond the display-name limit.
 */
package com.zoho.creator.form.edit.validation.validators.field;

public class UserDefinedMultiSelectValidator extends MultiSelectValidator {

}
