/*
 * Builds one predicate over Form rows that joins, with allPredicate, a CATEGORY condition on the
 * normal-form category and a FORM_TYPE condition on the stateful form type.
 */
package com.zoho.creator.form.util;

import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.entitymodel.BeanPredicate;

public class FormAndFieldCriteriaUtil {

	public static BeanPredicate getLookUpEligibleFormsPredicate(){
		return BeanPredicate.allPredicate(new BeanPredicate[]{new BeanPredicate("Form", "CATEGORY", FormEnums.FormCategory.NORMAL_FORM.getFormCategory(), 0),
			new BeanPredicate("Form", "FORM_TYPE", FormEnums.Form_Type.STATE_FUL_FORM.getFormType(), 0)});
		
	}
	
}
