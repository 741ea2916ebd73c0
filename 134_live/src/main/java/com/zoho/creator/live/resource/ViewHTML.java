/*
 * Chooses the HTML template for a view. It derives a numeric view type from the view, its base
 * form, the request attributes and the preview state, then asks CreatorTemplate for that type's
 * template. The checks run in order and each can overwrite the previous result, so the
 * one-record-per-page rule decides last.
 */
package com.zoho.creator.live.resource;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.live.builder.HTMLBuilder;
import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.live.template.CreatorTemplate;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;

class ViewHTML extends HTMLBuilder {

	ViewAttribute viewAttr;
	ZCView parentView;
	
	public ViewHTML(RendererDao dao,ViewAttribute viewAttr,ZCView parentView) {
		super(dao);
		this.viewAttr = viewAttr;
		this.parentView = parentView;
	}
	
	@Override
	public DataMap getDataMap() throws Exception {
		DataMap viewDataMap = super.getDataMap();
		return viewDataMap;
	}

	@Override
	public CreatorTemplate getTemplate() throws Exception {
		ZCView view = viewAttr.getMeta();
		// When a parent view is present, its base form, not the view's own, drives the fallback
		// check below.
		ZCForm form = parentView != null ? parentView.getBaseForm() : view.getBaseForm();
		int viewType = view.getType();
		if(!((Variables)AuthUtil.variables.get()).isPreviewAction()){
			// Outside a preview action, a request view type other than -1 replaces the view's
			// stored type.
			viewType = viewAttr.getViewType() != -1 ? viewAttr.getViewType() : viewType;
			}
			
		// Types 6 and 4 fall back to 1 when the form has hasOnLoad(14), a user-input script or
		// lookup criteria; other types pass unchanged.
		if((form.hasOnLoad(14) || form.hasOnUserInputScript() || form.hasLookupCriteria()) && (viewType == 6 || viewType == 4)){
			viewType  = 1;
		}
		ZCRecordTemplate printTemplate = view.getSelectedPrintTemplate();
		ZCRecordTemplate template = view.getSelectedTemplate();
		// With summary and HTML-only both set, the type becomes 11. It becomes 12 if the view has
		// a selected template, or if this is a print request and a print template exists.
		if(viewAttr.getZc_Summary()&& viewAttr.getShowHTMLOnly()){
				viewType = 11;
				if((viewAttr.isPrint() && printTemplate != null) || (template != null)){
					viewType = 12;
				}
			}
		// For example, with neither template the type is 3, and with either template it is 12.
		if(viewAttr.isoneRecPerPage()){
			viewType = (printTemplate == null && template == null) ? 3 : 12;
		}
		return CreatorTemplate.getViewTemplate(viewType);
	}

}
