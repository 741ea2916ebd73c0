/*
 * Live field for script fields; it puts nothing into the renderer metadata.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.metaobject.instance.ZCFormField;

class ScriptField extends LiveField{

	ScriptField(ZCFormField formfield, FormLiveContext context) throws Exception{
		super(formfield, context);
	}
	
	@Override
	protected void fillMetaInfo() throws Exception{
		//No Meta info
	}
}
