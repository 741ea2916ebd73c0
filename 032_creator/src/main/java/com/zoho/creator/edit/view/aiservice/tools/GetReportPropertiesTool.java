/*
 * Exposes a tool that looks up a report by application id and report link name and returns that
 * report's properties as JSON.
 */
package com.zoho.creator.edit.view.aiservice.tools;

import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.llm_interface.agent.Tool;
import com.zoho.llm_interface.agent.ToolParameter;

import java.util.List;

import org.json.JSONObject;

public class GetReportPropertiesTool extends Tool {
  public GetReportPropertiesTool() {
    super("getReportProperties", "Get all report properties of the given report in an application",
        List.of(
            new ToolParameter("appId", "the application id from which to get reports", "integer", true),
            new ToolParameter("reportLinkName", "the report link name", "string", true)));
  }

  @Override
  public JSONObject execute(JSONObject functionArgs) throws Exception {
    // appId is declared as an integer parameter and read as a long. A missing or non-numeric value
    // makes getLong throw, so the tool call fails with an exception rather than returning an error
    // object.
    ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(functionArgs.getLong("appId"));
    ZCView zcView = zcApplication.getView(functionArgs.getString("reportLinkName"));
    return BeanCreationUtil.getViewJSON(zcView, true, false);
  }
}
