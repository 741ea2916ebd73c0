/*
 * Checkbox form field for Deluge execution, reporting true for isDecisionField and otherwise
 * behaving as a ZCDelugeField.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.metaobject.instance.ZCFormField;

public class ZCDCheckboxField extends ZCDelugeField{

	private ZCDCheckboxField(ZCFormField field) {
		super(field);
	}

	public static ZCDCheckboxField create(ZCFormField field) {
		return new ZCDCheckboxField(field);
	}
	

	@Override
	public boolean isDecisionField() {
		return true;
	}
}
