/*
 * Abstract layer between SimpleField and EmailField that adds only a constructor.
 */
package com.zoho.creator.formfield;

import com.zoho.creator.metaobject.instance.ZCFormField;

public abstract class FormTextField extends SimpleField {

	public FormTextField(ZCFormField formField) {
		super(formField);
	}
}
