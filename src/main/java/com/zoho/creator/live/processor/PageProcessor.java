/*
 * Renders a page. PageDao.getDao builds the data from the page attribute and the page meta it
 * holds, and the page resource builder for that same attribute produces the output.
 */
package com.zoho.creator.live.processor;

import com.zoho.creator.live.dao.PageDao;
import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.live.request.PageAttribute;
import com.zoho.creator.live.resource.ResourceBuilder;
import com.zoho.creator.metaobject.ZCPage;

/**
 * A Processor class for Page generator
 * @see PageDao
 *
 */
public class PageProcessor extends CreatorProcessor<ZCPage>{
	
	private PageAttribute pageAttr;
	private ZCPage page;

	public PageProcessor(PageAttribute pageAttr) 
	{
		super(pageAttr.getMeta());
		this.pageAttr = pageAttr;
		// This is the same meta object passed to the superclass, kept here for PageDao.getDao.
		this.page = pageAttr.getMeta();
	}

	@Override
	protected  RendererDao generateDataObject() throws Exception 
	{
		return PageDao.getDao(pageAttr,page);
	}
	
	@Override
	public ResourceBuilder getResourceBuilder() throws Exception 
	{
		return ResourceBuilder.getPageResource(pageAttr);
	}
}
