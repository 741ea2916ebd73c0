/*
 * Renders the rows of a form layout. The context and an ordered row layout map are passed to
 * FormRowDao for data, and the shared form-row resource builder handles output.
 */
package com.zoho.creator.live.processor;

import com.zoho.creator.live.dao.FormRowDao;
import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.live.form.FormLiveContext;
import com.zoho.creator.live.resource.ResourceBuilder;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.Map;
import java.util.TreeMap;

/**
 * A Processor class for Form Row Generator
 * @see FormRowDao
 *
 */
public class FormRowProcessor extends CreatorProcessor<ZCForm>{
	
	private FormLiveContext context;
	/**
	 * The empty initializer is always replaced by the constructor argument. As a TreeMap it
	 * returns its Integer keys in ascending order to FormRowDao.
	 */
	private TreeMap<Integer,Map<Integer,Long>> rowLayoutMap = new TreeMap<Integer,Map<Integer,Long>>();
	public FormRowProcessor(FormLiveContext context, TreeMap<Integer,Map<Integer,Long>> rowLayoutMap) throws Exception 
	{
		super(context.getForm());
		this.context = context;
		this.rowLayoutMap = rowLayoutMap;
	}

	@Override
	protected  RendererDao generateDataObject() throws Exception 
	{
		return new FormRowDao(context,rowLayoutMap);
	}
	
	@Override
	public ResourceBuilder getResourceBuilder() throws Exception 
	{
		return ResourceBuilder.getFormRowResource();
	}
}
