/*
 * Declares an "addDashboard" agent tool with three required parameters. Its execute creates
 * nothing itself: it copies the application link name and the dashboard property object into a new
 * JSON descriptor tagged with action "addDashboard" and componentType "page", and returns that as
 * the tool result.
 */
package com.zoho.creator.page.aiservice.tools;

import com.zoho.creator.page.aiservice.property.DashboardProperty;
import com.zoho.llm_interface.agent.Tool;
import com.zoho.llm_interface.agent.ToolParameter;

import java.util.List;

import org.json.JSONObject;

public class AddDashboardTool extends Tool {

	public AddDashboardTool() {
		super("addDashboard", "Add a dashboard to an application", List.of(new ToolParameter("appLinkName", "the application link name", "string", true),
				new ToolParameter("dashboardLinkName", "the dashboard link name", "string", true),
				new ToolParameter("dashboardPropObj", "key value json object/list holding page properties", "object", true, DashboardProperty.class)));
	}
	
	public JSONObject execute(JSONObject functionArgs) throws Exception {
		// getJSONObject and getString throw when a key is absent or holds the wrong type, so
		// malformed arguments fail the call instead of producing null fields.
		JSONObject dashboardPropObj = functionArgs.getJSONObject("dashboardPropObj");
		String appLinkName = functionArgs.getString("appLinkName");
		
		JSONObject addPageProperties = new JSONObject();
		addPageProperties.put("appLinkName", appLinkName);
		addPageProperties.put("dashboardPropObj", dashboardPropObj);
		addPageProperties.put("action", "addDashboard");
		addPageProperties.put("componentType", "page");
		
		return addPageProperties;
	}

}
