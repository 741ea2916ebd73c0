/*
 * Audio form field for Deluge execution, which reports itself as an audio or video component and
 * as a single-file, file-based component. Every other check keeps the ZCDelugeField behaviour.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.metaobject.instance.ZCFormField;

public class ZCDAudioField extends ZCDelugeField {

	private ZCDAudioField(ZCFormField field) {
		super(field);
	}

	public static ZCDAudioField create(ZCFormField field) {
		return new ZCDAudioField(field);
	}

	@Override
	public boolean isAudioOrVideoComponent() {
		return true;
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
