/*
 * Stateful validator for inline subforms. It runs the same checks, but finds the stage table
 * through the parent subform field's component ID, passing true as the flag.
 */
package com.zoho.creator.form.edit.validation.validators;

import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.form.edit.validation.annotations.ExcludeValidation;
import com.zoho.creator.packages.v2.util.PackageUtil;

public class StatefulInlineSubFormValidator extends StatefulNormalFormValidator {

	@Override
	@ExcludeValidation
	protected String getStageTableName(Long appId, FormBean formBean) throws Exception {
		return PackageUtil.getTargetAppTableName(appId, formBean.getParentSubformFieldBean().getFormComponentId(), true);
	}
}
