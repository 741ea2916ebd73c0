/*
 * Rich text field adding nothing to SimpleField beyond its constructor.
 */
package com.zoho.creator.formfield;

import com.zoho.creator.metaobject.instance.ZCFormField;

public class RichTextField extends SimpleField {

	public RichTextField(ZCFormField field) {
		super(field);
	}
}
