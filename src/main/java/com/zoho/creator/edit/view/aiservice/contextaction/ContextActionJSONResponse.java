/*
 * Loads a report's metadata once on construction. It then lists the actions configured for one
 * action context, in the template chosen by device type and view mode.
 */
package com.zoho.creator.edit.view.aiservice.contextaction;

import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewTemplate;

import org.json.JSONArray;

public class ContextActionJSONResponse {

  private final ZCView zcView;
  ContextActionJSONResponse(String appLinkName, String viewLinkName) throws Exception {
    zcView = BeanCreationUtil.getViewDetails(appLinkName, viewLinkName);
  }

  public JSONArray getLayoutActions(int deviceType, Boolean isDetailedView,
      LayoutConstants.ActionContext actionContext) throws Exception {
    Integer viewTemplateType = LayoutConstants.getTemplateType(deviceType, isDetailedView);
    ZCViewTemplate reportTemplate = zcView.getReportTemplate(deviceType, viewTemplateType);
    ViewBlock viewBlock = reportTemplate.getViewBlock();
    // Only the first data block of the view block is passed, so actions of any later blocks are
    // not included.
    return new JSONArray(ReportBuilderUtil.getActionsList(viewBlock, viewBlock.getFirstDataBlock(), actionContext));
  }
}
