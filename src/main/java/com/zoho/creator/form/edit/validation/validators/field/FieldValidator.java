/*
 * Contract for field checks: one common-rules method that reports an invalid component by throwing
 * FormValidationException.
 */
package com.zoho.creator.form.edit.validation.validators.field;

import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.form.edit.validation.FormValidationException;

public interface FieldValidator {

	public void validateCommonRules(FormComponentBean frmCompBean) throws FormValidationException;

}
