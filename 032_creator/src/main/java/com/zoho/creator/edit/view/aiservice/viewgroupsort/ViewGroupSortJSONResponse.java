/*
 * Loads a view's metadata once, from the app and view link names, in the constructor, then asks
 * BeanCreationUtil for that view's grouping or sorting configuration as a JSON array. The two
 * getters differ only in the last flag passed.
 */
package com.zoho.creator.edit.view.aiservice.viewgroupsort;

import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.metaobject.ZCView;

import org.json.JSONArray;

public class ViewGroupSortJSONResponse {
	
	private final ZCView zcView;

	ViewGroupSortJSONResponse(String appLinkName,String viewLinkName) throws Exception{
		this.zcView= BeanCreationUtil.getViewDetails(appLinkName,viewLinkName);
	}

	public JSONArray getViewGroupConfig() throws Exception {
		return BeanCreationUtil.getGroupSortConfig(this.zcView, null,true,false);
	}

	public JSONArray getViewSortConfig() throws Exception {
		return BeanCreationUtil.getGroupSortConfig(this.zcView, null,true,true);
	}
}
