/*
 * Loads a report's metadata once from its application and report link names. It then finds one
 * data block in the template for a given device and view mode and turns that block into JSON.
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

  public JSONObject getDataBlockProperties(int deviceType, Boolean isDetailedView, String dataBlockIdentifier)
      throws Exception {
    // The template type comes from the device type together with whether the detailed view is
    // wanted, and it picks which report template is searched.
    Integer templateType = LayoutConstants.getTemplateType(deviceType, isDetailedView);
    ZCViewTemplate reportTemplate = zcView.getReportTemplate(deviceType, templateType);
    ViewBlock viewBlock = reportTemplate.getViewBlock();
    for (DataBlock dataBlock : viewBlock.getDataBlocks()) {
      // The first block whose identifier matches wins; null is returned when none match.
      if (dataBlock.getIdentifier().equals(dataBlockIdentifier)) {
        DelugeAppBean appBean =
            BeanCreationUtil.getAppBean("" + AppCreatorUtil.getZohoSpaceId(), zcView.getApplication());
        return DataBlockBean.getDatablockJSON(appBean, dataBlock, deviceType, isDetailedView);
      }
    }
    return null;
  }

}
