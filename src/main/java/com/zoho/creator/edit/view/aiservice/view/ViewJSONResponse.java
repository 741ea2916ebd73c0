/*
 * Resolves a report from application and report link names once, at construction, and builds its
 * JSON on each getAllProperties call with the same getViewJSON flags the getReportProperties tool
 * uses.
 */
package com.zoho.creator.edit.view.aiservice.view;

import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ReportUtil;
import com.zoho.creator.metaobject.ZCView;

import org.json.JSONObject;

public class ViewJSONResponse {

	private final ZCView zcView;
	
	public ViewJSONResponse(String appLinkName, String viewLinkName)throws Exception{
		zcView = BeanCreationUtil.getViewDetails(appLinkName, viewLinkName);
	}
	public JSONObject getAllProperties() throws Exception {
		JSONObject viewJSON =ReportUtil.getViewJSON(zcView, true, false);
		return viewJSON;
	}
	
}
