/*
 * Wraps a form field as a signature live field; it adds no renderer metadata beyond what the base
 * live field provides.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.metaobject.instance.ZCFormField;

class SignatureField extends LiveField{

	SignatureField(ZCFormField formfield, FormLiveContext context) throws Exception{
		super(formfield, context);
	}
	
	protected void fillMetaInfo() throws Exception{
		
	}
}
