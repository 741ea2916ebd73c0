/*
 * Base for processors that pair a lazily created renderer DAO with a resource builder.
 * getDataObject calls generateDataObject until it returns non-null, then reuses that DAO.
 */
package com.zoho.creator.live.processor;

import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.live.resource.ResourceBuilder;

public abstract class CreatorProcessor<T> {
	
	protected T meta;
	private RendererDao rendererDao;
	
	public CreatorProcessor(T meta) {
		this.meta = meta;
	}
	
	public CreatorProcessor() {
		
	}

	protected abstract RendererDao generateDataObject() throws Exception;
	public abstract ResourceBuilder getResourceBuilder() throws Exception;
	
	public RendererDao getDataObject() throws Exception {
		
		if(rendererDao == null) { 
			rendererDao = generateDataObject();
		}
		return rendererDao;
		
	}
	
}
