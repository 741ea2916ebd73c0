/*
 * Finds one data block in a report layout and returns its settings as JSON. The view is loaded
 * once per instance. Each call picks the template for the device and detail flag and scans its
 * data blocks for the identifier. It builds the JSON from the application bean and the matching
 * block.
 */
package com.zoho.creator.edit.view.aiservice.datablock;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.view.bean.DataBlockBean;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewTemplate;

import org.json.JSONObject;

public class DataBlockJSONResponse {
	
	private final ZCView zcView;

	DataBlockJSONResponse(String appLinkName, String viewLinkName) throws Exception {
		zcView = BeanCreationUtil.getViewDetails(appLinkName, viewLinkName);
	}

	public JSONObject getDataBlockProperties(int deviceType, Boolean isDetailedView, String dataBlockIdentifier) throws Exception {
		Integer templateType = LayoutConstants.getTemplateType(deviceType, isDetailedView);
		ZCViewTemplate reportTemplate = zcView.getReportTemplate(deviceType, templateType);
		ViewBlock viewBlock = reportTemplate.getViewBlock();
		for(DataBlock dataBlock : viewBlock.getDataBlocks()){
			// The first match wins. A null identifier argument matches nothing, so the call
			// returns null.
			if(dataBlock.getIdentifier().equals(dataBlockIdentifier)){
				// The space id becomes a string by concatenation. The app bean is fetched only
				// after a block matches.
				DelugeAppBean appBean = BeanCreationUtil.getAppBean(AppCreatorUtil.getZohoSpaceId() + "", zcView.getApplication());
				return DataBlockBean.getDatablockJSON(appBean, viewBlock, dataBlock, deviceType, isDetailedView);
			}
		}
		// Reached when no data block has the given identifier.
		return null;
	}

}
