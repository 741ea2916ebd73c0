/*
 * Loads a report's view once at construction and later returns its properties as JSON by passing
 * that stored view to ReportUtil.getReportProperties; any exception from the lookup leaves no
 * object built.
 */
package com.zoho.creator.edit.view.aiservice.viewconfig;

import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ReportUtil;
import com.zoho.creator.metaobject.ZCView;

import org.json.JSONObject;

public class ViewConfigJSONResponse {
	
	private final ZCView zcView;
	
	public ViewConfigJSONResponse(String appLinkName,String viewLinkName) throws Exception {
		zcView=BeanCreationUtil.getViewDetails(appLinkName, viewLinkName);
	}
	
	public JSONObject getViewConfig() throws Exception {
		return ReportUtil.getReportProperties(zcView, null, true);
	}

}
