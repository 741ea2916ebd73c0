/*
 * Loads a view's metadata once, when constructed from the application and view link names, and
 * returns that view's action properties as a JSON array built by the shared bean utility.
 */
package com.zoho.creator.edit.view.aiservice.viewaction;

import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.metaobject.ZCView;

import org.json.JSONArray;

public class ViewActionJSONResponse {

	private final ZCView zcView;

	ViewActionJSONResponse(String appLinkName, String viewLinkName)
			throws Exception {
		zcView = BeanCreationUtil.getViewDetails(appLinkName, viewLinkName);
	}

	public JSONArray getAllViewActionProperties(int deviceType,
			Boolean isDetailedView) throws Exception {
		JSONArray viewActionArray = BeanCreationUtil.getViewActionProperties(zcView, null, true);
		return viewActionArray;
	}
}
