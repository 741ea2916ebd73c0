/*
 * Select field handled exactly like a plain SimpleField column value.
 */
package com.zoho.creator.formfield;

import com.zoho.creator.metaobject.instance.ZCFormField;

public class SystemSelectField extends SimpleField{

	public SystemSelectField(ZCFormField field) {
		super(field);
	}
}
