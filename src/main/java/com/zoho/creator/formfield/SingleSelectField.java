/*
 * Single-select field with no behaviour beyond its SelectField parent.
 */
package com.zoho.creator.formfield;

import com.zoho.creator.metaobject.instance.ZCFormField;

public class SingleSelectField extends SelectField{

	public SingleSelectField(ZCFormField field) {
		super(field);
	}
}
