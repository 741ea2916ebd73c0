/*
 * Live field for a plain text input that adds only the field's maximum text length to the renderer
 * metadata.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.metaobject.instance.ZCFormField;

class SimpleTextField extends LiveField{

	public SimpleTextField(ZCFormField formfield, FormLiveContext context) throws Exception{
		super(formfield, context);	
	}
	
	protected void fillMetaInfo() throws Exception{
		dataMap.put(RendererCons.FIELDMAXCHAR, field.getTextFieldMaxLength());
	}
}
