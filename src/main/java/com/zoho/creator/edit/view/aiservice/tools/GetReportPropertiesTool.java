/*
 * Tool named getReportProperties that loads an application by numeric id, finds the report by link
 * name, and returns that report's JSON from ReportUtil.getViewJSON with the flags true and false.
 */
package com.zoho.creator.edit.view.aiservice.tools;

import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.edit.util.ReportUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.llm_interface.agent.Tool;
import com.zoho.llm_interface.agent.ToolParameter;

import java.util.List;

import org.json.JSONObject;

public class GetReportPropertiesTool extends Tool {
	
	public GetReportPropertiesTool() {
		super("getReportProperties",
				"Get all report properties of the given report in an application",
				List.of(
					new ToolParameter("appId",
						"the application id from which to get reports",
						"integer",
						true
					),
					new ToolParameter("reportLinkName",
						"the report link name",
						"string",
						true
					)
				)
		);
	}

	@Override
	public JSONObject execute(JSONObject functionArgs) throws Exception {
		// appId is declared to the model as an integer but read with getLong; a missing or
		// non-numeric value makes getLong throw JSONException.
		ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(functionArgs.getLong("appId"));
		ZCView zcView = zcApplication.getView(functionArgs.getString("reportLinkName"));
		return ReportUtil.getViewJSON(zcView, true, false);
	}
}
