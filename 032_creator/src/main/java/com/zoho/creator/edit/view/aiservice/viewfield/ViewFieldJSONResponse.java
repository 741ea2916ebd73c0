/*
 * Loads a view's metadata from its application and view link names when constructed, then on
 * request builds the application bean for the current space id and returns that view's field
 * properties as a JSON array.
 */
package com.zoho.creator.edit.view.aiservice.viewfield;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.metaobject.ZCView;

import org.json.JSONArray;

public class ViewFieldJSONResponse {
	
	private final ZCView zcView;
	
	/**
	 * ViewFieldService creates one per call, so the view lookup runs again each time and a failing
	 * lookup throws before any properties are read.
	 */
	ViewFieldJSONResponse(String appLinkName, String viewLinkName) throws Exception{
		zcView = BeanCreationUtil.getViewDetails(appLinkName, viewLinkName);
	}

	public JSONArray getAllFieldProperties() throws Exception {
		DelugeAppBean appBean = BeanCreationUtil.getAppBean(""+AppCreatorUtil.getZohoSpaceId(), zcView.getApplication());
		JSONArray fieldsArray = BeanCreationUtil.getViewFieldProperties(zcView, appBean, null, true);
		return fieldsArray;
	}
}
