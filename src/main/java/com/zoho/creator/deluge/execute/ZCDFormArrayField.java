/*
 * Form-array field for Deluge execution that only wraps the given field and overrides nothing.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.metaobject.instance.ZCFormField;

public class ZCDFormArrayField extends ZCDelugeField {

	private ZCDFormArrayField(ZCFormField field) {
		super(field);
	}

	public static ZCDFormArrayField create(ZCFormField field) {
		return new ZCDFormArrayField(field);
	}

}
