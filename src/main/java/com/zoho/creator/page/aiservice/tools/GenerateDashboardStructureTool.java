package com.zoho.creator.page.aiservice.tools;

import com.zoho.llm_interface.agent.Tool;
import com.zoho.llm_interface.agent.ToolParameter;

import java.util.List;

import org.json.JSONObject;

public class GenerateDashboardStructureTool extends Tool {

	public GenerateDashboardStructureTool() {
		super("generateDashboardStructure", "Generate a dashboard structure for an application", List.of(
				new ToolParameter("dashboardPropObj", "key value json object/list holding page properties", "string", true)));
	}
	
	/**
	 * Returns the dashboard object alone under its original key, with no action or componentType.
	 * A string argument is parsed as JSON; throws if the argument is missing or is not a JSON object.
	 */
	public JSONObject execute(JSONObject functionArgs) throws Exception {
		Object rawPropObj = functionArgs.get("dashboardPropObj");
		JSONObject pagePropObj = rawPropObj instanceof String ? new JSONObject((String) rawPropObj)
				: functionArgs.getJSONObject("dashboardPropObj");
		
		JSONObject addPageProperties = new JSONObject();
		addPageProperties.put("dashboardPropObj", pagePropObj);
		
		return addPageProperties;
	}

}
