/*
 * Loads a report's view once, in the constructor. For a given device type and detail-view flag, it
 * picks the matching template type and takes that report template's view block. It then passes the
 * block, with the application bean, to ViewBlockBean to build the block's JSON.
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

public class ViewBlockJSONResponse
{
	 private final ZCView zcView;
	public ViewBlockJSONResponse(String appLinkName, String reportLinkName) throws Exception {
		 zcView = BeanCreationUtil.getViewDetails(appLinkName, reportLinkName);
	}

	  public JSONObject getAllViewBlockProperties(int deviceType, Boolean isDetailedView) throws Exception
	  {
	    Integer templateType = LayoutConstants.getTemplateType(deviceType, isDetailedView);
	    ZCViewTemplate viewTemplate = zcView.getReportTemplate(deviceType, templateType);
	    ViewBlock viewBlock = viewTemplate.getViewBlock();

	    // The space id is turned into a String by concatenation with "" because getAppBean takes
	    // it as text, together with the view's application.
	    DelugeAppBean appBean = BeanCreationUtil.getAppBean("" + AppCreatorUtil.getZohoSpaceId(), zcView.getApplication());
	    JSONObject viewBlockProperties = ViewBlockBean.getViewBlockJSON(appBean, zcView, viewBlock, deviceType, isDetailedView);
	    return viewBlockProperties;
	  }
}
