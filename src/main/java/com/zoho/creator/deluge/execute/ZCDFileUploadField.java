/*
 * File upload form field for Deluge execution, reporting itself as a file, file-based and
 * single-file component.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.metaobject.instance.ZCFormField;

public class ZCDFileUploadField extends ZCDelugeField {

	private ZCDFileUploadField(ZCFormField field) {
		super(field);
	}

	public static ZCDFileUploadField create(ZCFormField field) {
		return new ZCDFileUploadField(field);
	}

	@Override
	public boolean isFileComponent() {
		return true;
	}

	@Override
	public boolean isFileBasedComponent() {
		return true;
	}

	@Override
	public boolean isSingleFileComponent() {
		return true;
	}
}
