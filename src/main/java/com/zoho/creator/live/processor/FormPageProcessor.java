/*
 * Form page processor whose hooks both return null, so getDataObject yields null and calls
 * generateDataObject again on every call.
 */
package com.zoho.creator.live.processor;

import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.live.resource.ResourceBuilder;
import com.zoho.creator.metaobject.instance.ZCForm;

public class FormPageProcessor extends CreatorProcessor<ZCForm> {

	@Override
	protected RendererDao generateDataObject() throws Exception {
		return null;
	}

	@Override
	public ResourceBuilder getResourceBuilder() throws Exception {
		return null;
	}
	
}
