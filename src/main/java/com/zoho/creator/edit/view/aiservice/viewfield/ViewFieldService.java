/*
 * Edits a view held as a ViewBean. addField places a component into a data block of one device's
 * detail view or quick view layout. getAllFieldProperties hands field listing to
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

public class ViewFieldService{
	private static final Logger LOGGER=Logger.getLogger(ViewService.class.getName());

	ViewBean viewBean;
	public ViewFieldService(ViewBean viewBean) {
		this.viewBean = viewBean;
	}

	/**
	 * Only field_link_name is read from fieldJSON. A component whose complete link name matches is
	 * treated as existing and is not added again; otherwise a new empty ViewComponentBean goes
	 * into the block. The same bean is returned.
	 */
	public ViewBean addField(JSONObject fieldJSON, Integer deviceType, Boolean isDetailedView, String dataBlockIdentifier){
		//check based on fieldLinkName whether it's updating, based on isDetailedView we can get relevant block
		String linkName = fieldJSON.getString("field_link_name");
		Boolean isNewComp = true;
		ViewComponentBean viewCompBean = new ViewComponentBean();
		for(ViewComponentBean viewComp: viewBean.getViewCompsList()){
			if(viewComp.getCompleteLinkName().equals(linkName)){
				isNewComp = false;
				viewCompBean = viewComp;
				break;
			}
		}
		String viewText = isDetailedView ? "detail_view" : "quick_view";
		// Layout info is keyed first by device type and then by the view text. A missing key
		// yields null, which fails on the next call.
		ViewBlockBean viewBlockBean = (ViewBlockBean) ((HashMap) viewBean.getLayoutInfoNew().get(deviceType)).get(viewText);
		DataBlockBean dataBlockBean = viewBlockBean.getDataBlock(dataBlockIdentifier);
		if(isNewComp){
			dataBlockBean.getFields().add(viewCompBean);
		}
		return viewBean;
	}

	public JSONArray getAllFieldProperties(String appLinkName, String viewLinkName) throws Exception {
		ViewFieldJSONResponse response = new ViewFieldJSONResponse(appLinkName, viewLinkName);
		return response.getAllFieldProperties();
    }
}
