/*
 * Multi-select field adding nothing to SelectField beyond its constructor.
 */
package com.zoho.creator.formfield;

import com.zoho.creator.metaobject.instance.ZCFormField;

public class MultiSelectField extends SelectField
{
	public MultiSelectField(ZCFormField field) {
		super(field);
	}
}
