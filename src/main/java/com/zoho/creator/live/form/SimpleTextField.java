/*
 * Adds the field's text max length to dataMap under FIELDMAXCHAR; this is its only type-specific
 * render metadata.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.metaobject.instance.ZCFormField;

class SimpleTextField extends LiveField
{
	public SimpleTextField(ZCFormField formfield, FormLiveContext context) throws Exception 
    {
    	super(formfield, context);
    }
    
   
    @Override
    protected void fillMetaInfo() throws Exception
    {
    	dataMap.put(RendererCons.FIELDMAXCHAR, this.field.getTextFieldMaxLength());
    }
}
