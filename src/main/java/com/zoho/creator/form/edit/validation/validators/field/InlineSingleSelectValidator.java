/*
 * Parent of DropdownValidator and RadioValidator; it adds nothing beyond the display-name limit.
 */
package com.zoho.creator.form.edit.validation.validators.field;

public class InlineSingleSelectValidator extends SelectFieldValidator {


}
