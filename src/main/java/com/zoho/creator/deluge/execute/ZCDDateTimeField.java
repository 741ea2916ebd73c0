/*
 * Date-time form field for Deluge execution, reporting true for isDateTimeComponent and otherwise
 * inheriting ZCDelugeField.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.metaobject.instance.ZCFormField;

public class ZCDDateTimeField extends ZCDelugeField{

	private ZCDDateTimeField(ZCFormField field) {
		super(field);
	}

	public static ZCDDateTimeField create(ZCFormField field) {
		return new ZCDDateTimeField(field);
	}
	

	@Override
	public boolean isDateTimeComponent() {
		return true;
	}
}
