package com.zoho.creator.formfield;

import com.zoho.creator.metaobject.instance.ZCFormField;

/**
 * Represents a multi line text input field
 *
 */
public class MultiLineField extends SimpleField {

	/**
	 * No overrides; all behavior comes from SimpleField.
	 */
	public MultiLineField(ZCFormField field) {
		super(field);
	}
}
