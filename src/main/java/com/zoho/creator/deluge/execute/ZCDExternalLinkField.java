/*
 * External-link form field for Deluge execution, marked only by isExternalIDComponent returning
 * true.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.metaobject.instance.ZCFormField;

public class ZCDExternalLinkField extends ZCDelugeField{

	private ZCDExternalLinkField(ZCFormField field) {
		super(field);
	}

	public static ZCDExternalLinkField create(ZCFormField field) {
		return new ZCDExternalLinkField(field);
	}
	
	@Override
	public boolean isExternalIDComponent() {
		return true;
	}

}
