/*
 * Shows a custom action as a button-styled link labelled with the HTML-encoded value.
 */
package com.zoho.creator.live.report.data;

import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCViewField;

class CustomActionFormatter<M> extends DefaultFormatter<M>{

	protected CustomActionFormatter(M meta) throws Exception {
		super(meta);
	}

	protected Object formatValueByReport(ZCViewField zcfield, Object value)
			throws Exception {
		String encodedValue = IAMEncoder.encodeHTML(String.valueOf(value));
		// Without a record the button is drawn disabled and has no function id; with a record, the
		// id is the view's action workflow id for this view component.
		if(getRecord() == null)
		{
			return "<a class='zc-custom-btn zc-custom-btn-disable zc_transition' href='javascript:;'>"+encodedValue+"</a>";
		}	
		return "<a functionid='"+MetaManagerBeanImpl.getInstance().getView(zcfield.getViewId()).getViewComponentActionWorkflowId(zcfield.getViewComponentId())+"' class='zc-custom-btn zc_transition' elname='zc-custaction-el' href='javascript:;'>"+encodedValue+"</a>";
	}

}
