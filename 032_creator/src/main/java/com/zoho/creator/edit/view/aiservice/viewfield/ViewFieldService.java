/*
 * Applies field changes to the ViewBean it holds across calls and exposes that view's field
 * properties as JSON. addField finds a component by link name, or creates one, and places a new
 * one in a data block of the chosen device and view layout. getAllFieldProperties delegates to
 * ViewFieldJSONResponse.
 */
package com.zoho.creator.edit.view.aiservice.viewfield;

import com.zoho.creator.edit.view.aiservice.view.ViewService;
import com.zoho.creator.edit.view.bean.DataBlockBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewBlockBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;

import java.util.HashMap;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewFieldService {
	
	private  static final Logger LOGGER = Logger.getLogger(ViewService.class.getName());
	
	ViewBean viewBean;
	
	public ViewFieldService(ViewBean viewBean) {
		this.viewBean = viewBean;
	}

	public ViewBean addField(JSONObject fieldJSON, Integer deviceType, Boolean isDetailedView, String dataBlockIdentifier) {
		// org.json's getString throws JSONException when link_name is absent, so no search runs.
		String linkName = fieldJSON.getString(ViewFieldPropertyConstants.LINK_NAME);
		Boolean isNewComp = true;
		ViewComponentBean viewCompBean = new ViewComponentBean();
		for (ViewComponentBean viewComp : viewBean.getViewCompsList()) {
			if(viewComp.getCompleteLinkName().equals(linkName)) {
				isNewComp = false;
				viewCompBean = viewComp;
				break;
			}
		}
		// A null isDetailedView throws NullPointerException when it is unboxed here.
		String viewText = isDetailedView ? "detail_view" : "quick_view"; 
		ViewBlockBean viewBlockBean = (ViewBlockBean) ((HashMap) viewBean.getLayoutInfoNew().get(deviceType)).get(viewText);
		DataBlockBean dataBlockBean = viewBlockBean.getDataBlock(dataBlockIdentifier);
		// A component found by link name is left where it is; only a newly built one is appended
		// to the data block.
		if(isNewComp) {
			dataBlockBean.getFields().add(viewCompBean);
		}
		return viewBean;
	}

	public JSONArray getAllFieldProperties(String appLinkName, String viewLinkName) throws Exception {
		return new ViewFieldJSONResponse(appLinkName, viewLinkName).getAllFieldProperties();
	}
	
}
