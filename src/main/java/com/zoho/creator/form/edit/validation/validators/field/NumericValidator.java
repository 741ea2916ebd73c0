/*
 * Parent of the number, decimal, currency and percentage validators; it adds no rules.
 */
package com.zoho.creator.form.edit.validation.validators.field;

public class NumericValidator extends BaseFieldValidator {


}
