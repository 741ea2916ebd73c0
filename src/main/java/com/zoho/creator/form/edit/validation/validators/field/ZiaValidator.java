/*
 * Parent of the OCR, prediction, keyword, sentiment and object-detection validators; it adds no
 * rules.
 */
package com.zoho.creator.form.edit.validation.validators.field;

public class ZiaValidator extends BaseFieldValidator {
	
}
