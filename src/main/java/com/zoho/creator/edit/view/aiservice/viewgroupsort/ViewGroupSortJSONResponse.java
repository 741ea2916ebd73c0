/*
 * Fetches a view's metadata once from its application and view link names, then returns either its
 * grouping or its sorting setup as JSON, both read from that same view.
 */
package com.zoho.creator.edit.view.aiservice.viewgroupsort;

import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ReportUtil;
import com.zoho.creator.metaobject.ZCView;

import org.json.JSONArray;

public class ViewGroupSortJSONResponse {

	private final ZCView zcView;
	
	public ViewGroupSortJSONResponse(String appLinkName, String viewLinkName) throws Exception {
		zcView = BeanCreationUtil.getViewDetails(appLinkName, viewLinkName);
	}
	
	public JSONArray getViewGroupConfig() throws Exception {
		return ReportUtil.getGroupSortConfig(zcView, null, true, false);
	}
	
	public JSONArray getViewSortConfig() throws Exception {
		// Differs from the group call only in the last flag.
		return ReportUtil.getGroupSortConfig(zcView, null, true, true);
	}

}
