/*
 * Returns the actions a report layout offers for one action context, as a JSON array. The view's
 * metadata is loaded once, when the object is built. Each getLayoutActions call then picks the
 * report template for the device type and detail flag. It passes that template's view block and
 * first data block to ReportUtil.
 */
package com.zoho.creator.edit.view.aiservice.contextaction;

import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ReportUtil;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewTemplate;

import org.json.JSONArray;

public class ContextActionJSONResponse {
	
	private final ZCView zcView;

	ContextActionJSONResponse(String appLinkName, String viewLinkName) throws Exception {
		zcView = BeanCreationUtil.getViewDetails(appLinkName, viewLinkName);
	}

	public JSONArray getLayoutActions(int deviceType, Boolean isDetailedView, LayoutConstants.ActionContext actionContext) throws Exception {
		Integer viewTemplateType = LayoutConstants.getTemplateType(deviceType, isDetailedView);
		ZCViewTemplate reportTemplate = zcView.getReportTemplate(deviceType, viewTemplateType);
		ViewBlock viewBlock = reportTemplate.getViewBlock();
		return ReportUtil.getActionsJsonArrayForContext(viewBlock, viewBlock.getFirstDataBlock(), actionContext);
	}

}
