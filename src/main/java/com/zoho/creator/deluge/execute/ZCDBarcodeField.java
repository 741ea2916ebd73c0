/*
 * Barcode form field for Deluge execution; only isBarCode is overridden, to return true.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.metaobject.instance.ZCFormField;

public class ZCDBarcodeField extends ZCDelugeField {

	private ZCDBarcodeField(ZCFormField field) {
		super(field);
	}

	public static ZCDBarcodeField create(ZCFormField field) {
		return new ZCDBarcodeField(field);
	}
	@Override
	public boolean isBarCode() {
		return true;
	}

}
