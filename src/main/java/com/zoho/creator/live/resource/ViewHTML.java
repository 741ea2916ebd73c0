/*
 * Builds view HTML by picking a view template number from the view's type, a request override, the
 * base form's scripts, and the summary, print and one-record-per-page flags.
 */
package com.zoho.creator.live.resource;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.live.builder.HTMLBuilder;
import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.live.template.CreatorTemplate;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCView;

class ViewHTML extends HTMLBuilder{
	ViewAttribute viewAttr ;
	ZCView parentView;
	public ViewHTML (RendererDao dao,ViewAttribute viewAttr,ZCView parentView){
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
		ZCView view  = viewAttr.getMeta();
		ZCForm form;
		// When the view sits inside a parent view, the parent's base form decides the fallback
		// below.
		if(parentView!=null){
			form = parentView.getBaseForm();
		}
		else{
			form = view.getBaseForm();
		}
		int viewType = view.getType();
		if(!((Variables) AuthUtil.variables.get()).isPreviewAction()){
			// Outside preview the request's type overrides the view's own type; -1 means no
			// override.
			viewType =  viewAttr.getViewType()!= -1 ?viewAttr.getViewType():viewType;
		}
		
		// forms with load/input scripts or lookup criteria fall back to view type 1
		if(((form.hasOnLoad(14) || form.hasOnUserInputScript()) || form.hasLookupCriteria()) && (viewType == 6 || viewType == 4)){
			viewType = 1;
		}
		
		ZCRecordTemplate printTemplate = view.getSelectedPrintTemplate();
		ZCRecordTemplate template = view.getSelectedTemplate();
		if(viewAttr.getZc_Summary() &&  viewAttr.getShowHTMLOnly()){
			viewType = 11;
			// Because of operator precedence, a selected template alone is enough for 12, even
			// when not printing.
			if((viewAttr.isPrint() && printTemplate!=null) || template!=null){
				viewType = 12;
			}
		}
		// Checked last, so it overrides every earlier choice: 3 without any template, else 12. For
		// example, type 6 lowered to 1 above still ends as 3 here.
		if(viewAttr.isoneRecPerPage()){
			viewType = printTemplate == null && template == null ? 3: 12;
		}
		return CreatorTemplate.getViewTemplate(viewType);
	}
}
