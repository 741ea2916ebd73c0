/*
 * External select form field for Deluge execution with no overrides, so every check uses the
 * ZCDelugeField behaviour.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.metaobject.instance.ZCFormField;

public class ZCDExternalSelectField extends ZCDelugeField{

	private ZCDExternalSelectField(ZCFormField field) {
		super(field);
	}

	public static ZCDExternalSelectField create(ZCFormField field) {
		return new ZCDExternalSelectField(field);
	}
	
	
	

}
