/*
 * Renders a single form field. The field is the base meta, the DAO is a FormFieldDao over that
 * field and the form context, and the resource builder also depends on whether the context is a
 * parent form.
 */
package com.zoho.creator.live.processor;

import com.zoho.creator.live.dao.FormFieldDao;
import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.live.form.FormLiveContext;
import com.zoho.creator.live.resource.ResourceBuilder;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class FormFieldProcessor extends CreatorProcessor<ZCFormField> {
	
	private FormLiveContext context;

	public FormFieldProcessor(ZCFormField field,FormLiveContext context) {
		super(field);
		this.context = context;
	}
	
	public FormFieldProcessor() {
		
	}
	
	@Override
	public RendererDao generateDataObject() throws Exception {
		return new FormFieldDao(meta,context);
	}

	@Override
	public ResourceBuilder getResourceBuilder() throws Exception {
		return ResourceBuilder.getFormFieldResource( meta,context.isParentForm());
	}

}
