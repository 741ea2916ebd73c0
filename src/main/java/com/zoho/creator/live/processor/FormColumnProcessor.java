/*
 * Renders one column of a form layout. It passes the form context, a layout map and a column
 * number unchanged to FormColumnDao, which produces the data, and it uses the shared form-column
 * resource builder for output. This processor does no layout work itself.
 */
package com.zoho.creator.live.processor;

import com.zoho.creator.live.dao.FormColumnDao;
import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.live.form.FormLiveContext;
import com.zoho.creator.live.resource.ResourceBuilder;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.Map;

/**
 * A Processor class for Form Column Generator
 * @see FormColumnDao
 *
 */
public class FormColumnProcessor extends CreatorProcessor<ZCForm>{

	private FormLiveContext context;
	/**
	 * Integer-to-Long layout map given unchanged to FormColumnDao each time a data object is
	 * generated.
	 */
	private Map<Integer,Long> fieldLayoutMap;
	int columnNo;

	public FormColumnProcessor(FormLiveContext context,Map<Integer,Long> fieldLayoutMap, boolean isSortSeq,int columnNo) throws Exception 
	{
		super(context.getForm());
		this.context = context;
		this.fieldLayoutMap = fieldLayoutMap;
		this.columnNo = columnNo;
	}

	@Override
	protected  RendererDao generateDataObject() throws Exception 
	{
		return new FormColumnDao(context,fieldLayoutMap,columnNo);
	}
	
	@Override
	public ResourceBuilder getResourceBuilder() throws Exception 
	{
		return ResourceBuilder.getFormColumnResource();
	}
}
