/*
 * Declares a form processor whose two hooks, the data object and the resource builder, both return
 * null, so it produces neither data nor a resource builder.
 */
package com.zoho.creator.live.processor;

import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.live.resource.ResourceBuilder;
import com.zoho.creator.metaobject.instance.ZCForm;

public class FormPageProcessor extends CreatorProcessor<ZCForm> 
{

	@Override
	protected RendererDao generateDataObject() throws Exception 
	{
		return null;
	}


	@Override
	public ResourceBuilder getResourceBuilder() throws Exception 
	{
		return null;
	}
	
}
