/*
 * Renders a whole form. Its meta is the form held by the form attributes. The DAO comes from
 * FormDao, using an operation object chosen by the attributes' access type. The resource builder
 * is built from the same attributes.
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

public class FormProcessor extends CreatorProcessor<ZCForm> {

	private FormLiveContext context;
	
	public FormProcessor(FormLiveContext context) throws Exception{
		super(context.getFormAttr().getMeta());
		this.context = context;
	}
	
	@Override
	protected RendererDao generateDataObject() throws Exception {
		return FormDao.getDao(getOperationAPI());
	}

	@Override
	public ResourceBuilder getResourceBuilder( ) throws Exception {
		return ResourceBuilder.getFormResource( context.getFormAttr());
	}
	
	/**
	 * LIVE_FORM and any unlisted access type use the add operation; view add, lookup add, view
	 * edit and bulk edit each get their own operation class.
	 */
	private FormOperationAPI getOperationAPI() throws Exception{
		switch (context.getFormAttr().getAccessType()) {
		case LIVE_FORM:
			return new AddOperationAPI(context);
		case VIEW_ADD:
			return new ViewAddOperationAPI(context);
		case LOOKUP_ADD:
			return new LookupAddOperationAPI(context);
		case VIEW_EDIT:
			return new EditOperationAPI(context);
		case BULK_EDIT:
			return new BulkEditOperationAPI(context);
		default:
			return new AddOperationAPI(context);
		}
	}
	
}
