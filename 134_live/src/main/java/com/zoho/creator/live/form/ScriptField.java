/*
 * Form field type whose fillMetaInfo adds no entries of its own to dataMap.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.metaobject.instance.ZCFormField;

class ScriptField extends LiveField{

	ScriptField(ZCFormField formfield, FormLiveContext context) throws Exception {
		super(formfield, context);
	}

	@Override
	protected void fillMetaInfo() throws Exception {
	}

}
