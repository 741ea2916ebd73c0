/*
 * Deletes a blueprint when an agent asks. The JSON execute delegates to a string overload, which
 * reads the blueprint's display name through BlueprintService, deletes the blueprint, and reports
 * the action along with that name.
 */
package com.zoho.creator.edit.workflow.aiservice.tools;

import com.zoho.creator.edit.workflow.aiservice.BlueprintService;
import com.zoho.llm_interface.agent.Tool;
import com.zoho.llm_interface.agent.ToolParameter;

import java.util.List;

import org.json.JSONObject;

public class DeleteBlueprintTool extends Tool {

	public DeleteBlueprintTool() {
		super("deleteBlueprint", "Delete a blueprint for a form in an application", List.of(
				new ToolParameter("appLinkName", "the application link name", "string", true),
				new ToolParameter("formLinkName", "the form link name", "string", true),
				new ToolParameter("blueprintLinkName", "the blueprint link name", "string", true)));
	}

	public JSONObject execute(String appLinkName, String formLinkName, String blueprintLinkName) throws Exception {
		BlueprintService bpService = new BlueprintService(appLinkName, formLinkName, blueprintLinkName);
		// The name is fetched before deleteBlueprint, so the response can still carry it.
		String displayName = bpService.getDisplayName(appLinkName, formLinkName, blueprintLinkName);

		// Unlike the add and stage/transition tools, this method writes no BlueprintAIEditImpl
		// record.
		bpService.deleteBlueprint();

		JSONObject deleteBlueprintResp = new JSONObject();
		deleteBlueprintResp.put("action", "deleteBlueprint");
		deleteBlueprintResp.put("appLinkName", appLinkName);
		deleteBlueprintResp.put("form_link_name", formLinkName);
		deleteBlueprintResp.put("link_name", blueprintLinkName);
		deleteBlueprintResp.put("componentType", "blueprint");
		deleteBlueprintResp.put("componentName", displayName);
		deleteBlueprintResp.put("status", "success");

		return deleteBlueprintResp;

	}

	/**
	 * The JSON entry point adapts the agent's argument object to the three-string overload above.
	 */
	@Override
	public JSONObject execute(JSONObject functionArgs) throws Exception {
		return execute(functionArgs.getString("appLinkName"), functionArgs.getString("formLinkName"),
				functionArgs.getString("blueprintLinkName"));
	}

}
