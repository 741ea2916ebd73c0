/*
 * Puts the field's plain-text value into dataMap under PLAINTEXT; this field type adds no other
 * metadata.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.metaobject.instance.ZCFormField;

class PlainTextField extends LiveField{

	PlainTextField(ZCFormField formfield, FormLiveContext context) throws Exception
	{
		super(formfield, context);
	}

	@Override
	protected void fillMetaInfo() throws Exception 
	{
		dataMap.put(RendererCons.PLAINTEXT, field.getPlainTextValue());
	}

}
