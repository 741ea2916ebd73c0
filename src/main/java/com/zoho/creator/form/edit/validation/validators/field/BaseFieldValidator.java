package com.zoho.creator.form.edit.validation.validators.field;

import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.form.edit.validation.FormValidationException;

/**
 * No subclass shown overrides this check, so every field type shares it.
 */
public class BaseFieldValidator implements FieldValidator {

	/**
	 * Exactly 200 characters passes and 201 fails; a null display name throws NullPointerException
	 * instead.
	 */
	@Override
	public void validateCommonRules(FormComponentBean frmCompBean) throws FormValidationException {
		//Check whether the field's display name length is within the limit or not.
		if(frmCompBean.getDisplayName().length() > 200) {
			throw new FormValidationException("field_display_name_len_exceeded", frmCompBean);
		}
	}

}
