/*
 * Date form field for Deluge execution; it only reports true for isDateComponent.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.metaobject.instance.ZCFormField;

public class ZCDDateField extends ZCDelugeField {

	private ZCDDateField(ZCFormField field) {
		super(field);
	}

	public static ZCDDateField create(ZCFormField field) {
		return new ZCDDateField(field);
	}

	@Override
	public boolean isDateComponent() {
		return true;
	}

}
