/*
 * Treats a field inside a subform as a form-field patch and adds a lookup of the main form that
 * hosts the subform.
 */
package com.zoho.creator.packages.v2.patchObjects;

import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class SubformFieldPatch extends FormFieldPatch {

	private SubformFieldPatch(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		super(creatorComponentType, componentId);
	}

	public static SubformFieldPatch getInstance(PackageConstants.CreatorComponentType creatorComponentType, Long componentId) {
		return new SubformFieldPatch(creatorComponentType, componentId);
	}

	public String getMainFormName() throws Exception {
		ZCFormField zcformfield = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(componentId);
		// Walks from the field to its subform, then to the inline subform field in the main form,
		// then to that field's form; componentId must be a field id.
		return zcformfield.getForm().getParentFieldForInlineSubForm().getForm().getLinkName();	
	}

	
}
