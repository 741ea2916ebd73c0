/*
 * Abstract base for view requests. Subclasses supply the entity list and request type. This class
 * finds the view by the viewLinkName parameter, uses the view's base form when no form is
 * otherwise found, and puts the view and viewPrivateLink into the context.
 */
package com.zoho.creator.chain.dataprocessor;

import com.zoho.creator.chain.context.FormContext;
import com.zoho.creator.form.recordmodel.FormEntity;
import com.zoho.creator.form.recordmodel.RecordModelEnums;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public abstract class ViewDataProcessor extends WebChainDataProcessor {

	private ZCView zcView;
	private ZCForm zcForm;
	
	public ViewDataProcessor(HttpServletRequest request) {
		super(request);
	}

	@Override
	public abstract List<FormEntity> getEntityList() throws Exception;
	@Override
	public abstract RecordModelEnums.RequestType getRequestType();
	
	@Override
	public String getPrivateLink() {
		return request.getParameter("viewPrivateLink");
	}
	
	/**
	 * Cached after the first lookup in the application metadata.
	 */
	public ZCView getViewMeta() throws Exception {
		if(this.zcView == null) {
			String viewLinkName = request.getParameter("viewLinkName");
			this.zcView = super.getAppMeta().getView(viewLinkName);
		}
		return this.zcView;
	}
	
	/**
	 * The inherited form lookup is tried first, and its result, or else the view's base form, is
	 * cached for later calls.
	 */
	@Override
	public ZCForm getFormMeta() throws Exception {
		if(this.zcForm == null) {
			this.zcForm = super.getFormMeta();
			if(this.zcForm == null) {
				this.zcForm = this.getViewMeta().getBaseForm();
			}
		}
		return this.zcForm;
	}
	
	@Override
	public void fillSpecialValues(FormContext formContext) throws Exception {
		formContext.put(RecordModelEnums.ContextKeys.ZC_VIEW, getViewMeta());
		formContext.put(RecordModelEnums.ContextKeys.VIEW_PRIVATE_LINK, this.getPrivateLink());
	}
	
}
