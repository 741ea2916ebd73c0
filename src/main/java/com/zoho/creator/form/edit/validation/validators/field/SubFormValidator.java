/*
 * Validates a subform field and, when its reference form is an inline subform, runs the whole
 * validation for that form.
 */
package com.zoho.creator.form.edit.validation.validators.field;

import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.form.edit.validation.FormValidationManager;

public class SubFormValidator extends MultiSelectValidator {
	
	/**
	 * The cast needs a RelatedFormComponentBean; any other component type throws
	 * ClassCastException.
	 */
	public void validateReferenceForm(FormComponentBean frmCompBean) throws Exception {
		RelatedFormComponentBean relFormCompBean = 	(RelatedFormComponentBean)frmCompBean;
		FormBean refFormBean = relFormCompBean.getReferenceFormBean();
		// A null reference form or any other category skips the nested validation.
		if(refFormBean != null && refFormBean.getFormCategory().intValue() == FormEnums.FormCategory.INLINE_SUBFORM.getFormCategory()) {
			FormValidationManager.getInstance(refFormBean).validate();
		}
	}
}
