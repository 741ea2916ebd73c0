/*
 * Supplies view-based metadata for adding a record. The view is looked up in the application by
 * the viewLinkName parameter, and the form falls back to that view's base form when the inherited
 * lookup finds none.
 */
package com.zoho.creator.chain.dataprocessor;

import com.zoho.creator.chain.context.FormContext;
import com.zoho.creator.form.recordmodel.RecordModelEnums;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;

import javax.servlet.http.HttpServletRequest;

public class ViewAddDataProcessor extends AddDataProcessor {

	private ZCView zcView;
	private ZCForm zcForm;
	
	public ViewAddDataProcessor(HttpServletRequest request) {
		super(request);
	}
	
	@Override
	public void fillSpecialValues(FormContext formContext) throws Exception {
		formContext.put(RecordModelEnums.ContextKeys.VIEW_PRIVATE_LINK, this.getPrivateLink());
		formContext.put(RecordModelEnums.ContextKeys.ZC_VIEW, getViewMeta());
	}

	@Override
	public String getPrivateLink() {
		return request.getParameter("viewPrivateLink");
	}
	
	/**
	 * Looked up once and cached, so a later call returns the first view found.
	 */
	public ZCView getViewMeta() throws Exception {
		if(this.zcView == null) {
			String viewLinkName = request.getParameter("viewLinkName");
			this.zcView = super.getAppMeta().getView(viewLinkName);
		}
		return this.zcView;
	}
	
	@Override
	public ZCForm getFormMeta() throws Exception {
		if(this.zcForm == null) {
			this.zcForm = super.getFormMeta();
			// The view is consulted only when the inherited lookup yields null, so getViewMeta is
			// reached lazily.
			if(this.zcForm == null) {
				this.zcForm = this.getViewMeta().getBaseForm();
			}
		}
		return this.zcForm;
	}	
}
