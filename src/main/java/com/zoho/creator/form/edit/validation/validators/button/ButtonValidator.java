package com.zoho.creator.form.edit.validation.validators.button;

import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.form.edit.validation.FormValidationException;

/**
 * Same 200-character display-name limit as BaseFieldValidator, though this class does not
 * implement FieldValidator.
 */
public class ButtonValidator {

	public void validateCommonRules(FormComponentBean frmCompBean) throws FormValidationException {
		//Check whether the button's display name length is within the limit or not.
		if(frmCompBean.getDisplayName().length() > 200) {
			throw new FormValidationException("field_display_name_len_exceeded", frmCompBean);
		}
	}
}
