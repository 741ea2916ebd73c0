/*
 * Signature field type whose fillMetaInfo adds no type-specific entries to dataMap.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.metaobject.instance.ZCFormField;

class SignatureField extends LiveField{

	SignatureField(ZCFormField formfield, FormLiveContext context)  throws Exception
	{
		super(formfield, context);
	}

	@Override
	protected void fillMetaInfo()  throws Exception 
	{
	}

}
