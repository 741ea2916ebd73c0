/*
 * Email form field for Deluge execution whose maximum length is the wrapped field's text field
 * maximum length.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.metaobject.instance.ZCFormField;

public class ZCDEmailField extends ZCDelugeField{

	private ZCDEmailField(ZCFormField field) {
		super(field);
	}

	public static ZCDEmailField create(ZCFormField field) {
		return new ZCDEmailField(field);
	}
	
	public int getMaxLength() {
		return field.getTextFieldMaxLength();
	}

}
