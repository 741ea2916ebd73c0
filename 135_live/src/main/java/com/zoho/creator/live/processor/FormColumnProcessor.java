/*
 * Renders one column of a form layout. The DAO is a FormColumnDao built from the form context, the
 * field layout map and the column number, and resources come from the shared form-column resource.
 */
package com.zoho.creator.live.processor;

import com.zoho.creator.live.dao.FormColumnDao;
import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.live.form.FormLiveContext;
import com.zoho.creator.live.resource.ResourceBuilder;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.Map;

public class FormColumnProcessor  extends CreatorProcessor<ZCForm> {
	
	private FormLiveContext context;
	private Map<Integer, Long> fieldLayoutMap;
	int columnNo;

	public FormColumnProcessor(FormLiveContext context,Map<Integer, Long> fieldLayoutMap,boolean isSortSeq,int columnNo) throws Exception{
		// The context's form becomes the base meta.
		super(context.getForm());
		this.context = context;
		this.fieldLayoutMap = fieldLayoutMap;
		this.columnNo = columnNo;
	}
	
	@Override
	protected RendererDao generateDataObject() throws Exception {
		return new FormColumnDao(context,fieldLayoutMap,columnNo);
	}

	@Override
	public ResourceBuilder getResourceBuilder() throws Exception {
		return ResourceBuilder.getFormColumnResource();
	}
	
}
