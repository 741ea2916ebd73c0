/*
 * Renders a single form field. The field meta and form context go to FormFieldDao for data, and
 * the resource builder is chosen from the field and from whether the context is a parent form.
 */
package com.zoho.creator.live.processor;

import com.zoho.creator.live.dao.FormFieldDao;
import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.live.form.FormLiveContext;
import com.zoho.creator.live.resource.ResourceBuilder;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class FormFieldProcessor extends CreatorProcessor<ZCFormField> {
	
	private FormLiveContext context;
	
	public FormFieldProcessor(ZCFormField field,FormLiveContext context) 
	{
		super(field);
		this.context=context;
	}
	
	/**
	 * Leaves context and meta unset. Both hooks read them, so this constructor alone cannot
	 * support getResourceBuilder.
	 */
	public FormFieldProcessor() {
	}

	@Override
	public RendererDao generateDataObject() throws Exception
	{
		return new FormFieldDao(meta,context);
	}
	
	@Override
	public ResourceBuilder getResourceBuilder() throws Exception 
	{
		return ResourceBuilder.getFormFieldResource(meta, context.isParentForm());
	}
}
