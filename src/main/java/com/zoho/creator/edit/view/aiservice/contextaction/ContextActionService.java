/*
 * Entry point for listing a report's context actions. Each call builds a fresh
 * ContextActionJSONResponse, which loads the report, and returns its action list for the chosen
 * device, view mode and context.
 */
package com.zoho.creator.edit.view.aiservice.contextaction;

import com.zoho.creator.edit.view.layout.LayoutConstants;

import org.json.JSONArray;

public class ContextActionService {

  public JSONArray getAllLayoutActionProperties(String appLinkName, String viewLinkName,
      int deviceType, Boolean isDetailedView, LayoutConstants.ActionContext actionContext) throws Exception {

    ContextActionJSONResponse builder = new ContextActionJSONResponse(appLinkName, viewLinkName);
    return builder.getLayoutActions(deviceType, isDetailedView,actionContext);
  }

}
