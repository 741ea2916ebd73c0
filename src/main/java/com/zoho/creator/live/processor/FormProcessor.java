/*
 * Renders a whole form. The meta comes from the context's form attribute. The access type selects
 * one of five operation APIs, and FormDao.getDao builds the data object from it. Output uses the
 * resource builder for the same form attribute.
 */
package com.zoho.creator.live.processor;

import com.zoho.creator.live.dao.FormDao;
import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.live.form.FormLiveContext;
import com.zoho.creator.live.form.operation.AddOperationAPI;
import com.zoho.creator.live.form.operation.BulkEditOperationAPI;
import com.zoho.creator.live.form.operation.EditOperationAPI;
import com.zoho.creator.live.form.operation.FormOperationAPI;
import com.zoho.creator.live.form.operation.LookupAddOperationAPI;
import com.zoho.creator.live.form.operation.ViewAddOperationAPI;
import com.zoho.creator.live.resource.ResourceBuilder;
import com.zoho.creator.metaobject.instance.ZCForm;

/**
 * A Processor class for Form Generator
 * @see FormDao
 *
 */
public class FormProcessor extends CreatorProcessor<ZCForm>{

	private FormLiveContext context;

	public FormProcessor(FormLiveContext context) throws Exception 
	{
		// The attribute's meta is cast, so it must be a ZCForm or construction fails with
		// ClassCastException.
		super((ZCForm) context.getFormAttr().getMeta());
		this.context = context;
	}

	@Override
	protected  RendererDao generateDataObject() throws Exception 
	{
		// Each call builds a new operation API from the current context before asking FormDao for
		// the matching dao.
		return FormDao.getDao(getOperationAPI());
	}
	
	private FormOperationAPI getOperationAPI() throws Exception
	{
		switch (context.getFormAttr().getAccessType())
		{
		case LIVE_FORM :
			return new AddOperationAPI(context);
		case VIEW_ADD :
			return new ViewAddOperationAPI(context);
		case LOOKUP_ADD :
			return new LookupAddOperationAPI(context);
		case VIEW_EDIT :	
			return new EditOperationAPI(context);
		case BULK_EDIT :
			return new BulkEditOperationAPI(context);
		// Any access type not listed above falls back to the add operation used for live forms.
		default	:	return new AddOperationAPI(context);
		}
	}
	@Override
	public ResourceBuilder getResourceBuilder() throws Exception 
	{
		return ResourceBuilder.getFormResource(context.getFormAttr());
	}
}
