/*
 * Builds reusable BeanPredicate criteria over forms and form components.
 */
package com.zoho.creator.form.util;

import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.ZCDBFormField;

public class FormAndFieldCriteriaUtil {

	/**
	 * Both conditions must hold: the form's CATEGORY equals the normal-form category and its
	 * FORM_TYPE equals the stateful-form type.
	 */
	public static BeanPredicate getLookUpEligibleFormsPredicate() {

		return BeanPredicate.allPredicate(new BeanPredicate[]{new BeanPredicate("Form", "CATEGORY", FormEnums.FormCategory.NORMAL_FORM.getFormCategory(),
				0),
				new BeanPredicate("Form", "FORM_TYPE", FormEnums.Form_Type.STATE_FUL_FORM.getFormType(),
						0)});
	}

	/**
	 * Matches a component whose type is any of image, signature or barcode; no other component
	 * type is included.
	 */
	public static BeanPredicate getURLAndImageFieldsPredicate() {
		return BeanPredicate.anyPredicate(new BeanPredicate[]{Form_Component.componentTypeEqual(ZCDBFormField.ComponentType.IMAGE.getIntValue()),
				Form_Component.componentTypeEqual(ZCDBFormField.ComponentType.SIGNATURE.getIntValue()),
				getBarcodeFieldPredicate()});
	}

	
	public static BeanPredicate getBarcodeFieldPredicate() {
		return Form_Component.componentTypeEqual(ZCDBFormField.ComponentType.BARCODE.getIntValue());
	}
	
	
}
