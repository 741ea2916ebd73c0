/*
 * Checkbox field whose fillMetaInfo adds nothing beyond the metadata set by LiveField.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.metaobject.instance.ZCFormField;

class CheckBoxField extends LiveField {

	CheckBoxField(ZCFormField formfield, FormLiveContext context) throws Exception {
		super(formfield, context);
	}
	
	@Override
	protected void fillMetaInfo() throws Exception {
	}

}
