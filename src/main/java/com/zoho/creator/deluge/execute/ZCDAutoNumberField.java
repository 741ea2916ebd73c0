/*
 * Auto-number form field for Deluge execution; it differs from ZCDelugeField only in reporting
 * true for isAutoNumberComponent.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.metaobject.instance.ZCFormField;

public class ZCDAutoNumberField extends ZCDelugeField{

	private ZCDAutoNumberField(ZCFormField field) {
		super(field);
	}



	public static ZCDAutoNumberField create(ZCFormField field) {
		return new ZCDAutoNumberField(field);
	}

	@Override
	public boolean isAutoNumberComponent() {
		return true;
	}
}
