/*
 * Returns a view's grouping or sorting configuration as a JSON array. Each call builds a fresh
 * ViewGroupSortJSONResponse, which reloads the view from the app and view link names.
 */
package com.zoho.creator.edit.view.aiservice.viewgroupsort;

import com.zoho.creator.edit.view.bean.ViewBean;

import java.util.logging.Logger;

import org.json.JSONArray;

public class ViewGroupSortService {
	
    private static final Logger LOGGER = Logger.getLogger(ViewGroupSortService.class.getName());

	ViewBean viewBean;
	public ViewGroupSortService(ViewBean viewBean) {
		this.viewBean=viewBean;
	}
	
	/**
	 * Grouping list; the sorting method below differs only in which getter it calls.
	 */
	public JSONArray getViewGroupingProperties(String appLinkName,String viewLinkName) throws Exception {
		JSONArray jsonArray=new ViewGroupSortJSONResponse(appLinkName,viewLinkName).getViewGroupConfig();
		return jsonArray;
	}

	public JSONArray getViewSortingProperties(String appLinkName,String viewLinkName) throws Exception {
		JSONArray jsonArray=new ViewGroupSortJSONResponse(appLinkName,viewLinkName).getViewSortConfig();
		return jsonArray;
	}
}
