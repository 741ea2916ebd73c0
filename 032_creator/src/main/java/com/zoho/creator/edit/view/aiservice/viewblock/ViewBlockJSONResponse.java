/*
 * Builds the JSON description of a view's block layout for one device type and for either list or
 * detailed mode. The view metadata is loaded once in the constructor. Each call picks the report
 * template for that device and mode, takes its view block, and serializes it together with the
 * application bean of the current space.
 */
package com.zoho.creator.edit.view.aiservice.viewblock;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.view.bean.ViewBlockBean;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewTemplate;

import org.json.JSONObject;

public class ViewBlockJSONResponse {

	private final ZCView zcView;

	ViewBlockJSONResponse(String appLinkName, String viewLinkName)
			throws Exception {
		zcView = BeanCreationUtil.getViewDetails(appLinkName, viewLinkName);
	}

	public JSONObject getAllViewBlockProperties(int deviceType,
			Boolean isDetailedView) throws Exception {
		Integer templateType = LayoutConstants.getTemplateType(deviceType,
				isDetailedView);
		ZCViewTemplate reportTemplate = zcView.getReportTemplate(deviceType,
				templateType);
		ViewBlock viewBlock = reportTemplate.getViewBlock();
		// The space id is converted to a String by concatenation before the lookup.
		DelugeAppBean appBean = BeanCreationUtil.getAppBean(
				AppCreatorUtil.getZohoSpaceId() + "", zcView.getApplication());
		JSONObject viewBlockJSON = ViewBlockBean.getViewBlockJSON(appBean,
				viewBlock, deviceType, isDetailedView);
		return viewBlockJSON;
	}

}
