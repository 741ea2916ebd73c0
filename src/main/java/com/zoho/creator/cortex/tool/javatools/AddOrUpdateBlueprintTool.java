/*
 * Turns a tool call's blueprint JSON into the payload for adding or updating a blueprint
 * component. execute parses the blueprint and the optional description strings, checks the
 * component status and validates the properties. It then generates a Deluge script for each
 * transition that has a non-empty description, and re-keys transitions by link name and stages by
 * stage name. The assembled properties come back as a success response, and any exception on this
 * path is logged and returned as an error response.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.ai.assistant.util.AIAssistantUtil;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.workflow.aiservice.blueprint.property.BlueprintProperty;
import com.zoho.llm_interface.bean.workflow.WorkflowConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddOrUpdateBlueprintTool extends JavaTool
{
	private static final Logger LOGGER = Logger.getLogger(AddOrUpdateBlueprintTool.class.getName());
	@Override
	public boolean validateArgs(JSONObject args) {
		// Only formLinkName and blueprintPropObj are required here; blueprintDescription stays
		// optional and defaults to an empty string in execute.
		return ((args != null) && args.has("formLinkName") && !args.isNull("formLinkName") && args.has("blueprintPropObj") && !args.isNull("blueprintPropObj"));
	}

	@SuppressWarnings("unchecked")
	@Override
	public ToolResponse execute(JSONObject args) {
		try 
		{
			// The app link name comes from the tool's scoped variables, not from args, and feeds
			// both the script-generation metadata and the output.
			String appLinkName = (String) getScopedVariables().get("app_link_name");
			
			String formLinkName = args.getString("formLinkName");
			String blueprintPropObj = args.getString("blueprintPropObj");
			
			String blueprintDescription = args.optString("blueprintDescription");
			// A non-empty blueprintDescription must hold a JSON object string, or parsing throws and the catch
			// below returns an error response.
			JSONObject blueprintDesObj = blueprintDescription.isEmpty() ? new JSONObject() : new JSONObject(blueprintDescription);
			// Maps a transition link_name to its description text; when the key is absent this is
			// an empty object, so no scripts are generated.
			JSONObject transitionVsDescription = blueprintDesObj.optJSONObject("transitionActionDescriptions",new JSONObject());
			
			JSONObject blueprintObj = new JSONObject(blueprintPropObj);
			blueprintObj.put("description", blueprintDesObj);
			
			if(blueprintObj.isEmpty() || blueprintObj == null)
			{
				return ToolResponse.failure(AddOrUpdateBlueprintTool.class.getName(), "Missing blueprint property object");
			}
			
			if(!blueprintObj.has("component_status") || blueprintObj.isNull("component_status"))
			{
				return ToolResponse.failure(AddOrUpdateBlueprintTool.class.getName(), "Missing required parameter 'component status'");
			}
			
			// isAdd is true only when the status equals the ADDED status string; any other status
			// is validated as an update.
			boolean isAdd = blueprintObj.get("component_status").equals(ComponentMetadataConstants.ComponentStatus.ADDED.getStringValue());
			
			// A null result means validation passed; a non-null object holds the errors and is
			// embedded in the failure message.
			JSONObject errorResponse = AIAssistantUtil.validatePropertiesAndDependencies(isAdd,blueprintObj,BlueprintProperty.PROPERTIES);
			if (errorResponse != null)
			{
				return ToolResponse.failure(AddOrUpdateBlueprintTool.class.getName(),
						"Validation failed for blueprint " +  errorResponse.toString());
			}
			
			blueprintObj.put("form_link_name", formLinkName);
			
			JSONObject transitionListJSON = new JSONObject();
			JSONArray transitionList = blueprintObj.optJSONArray("transition_list");
			if(transitionList != null && !transitionList.isEmpty())
			{
				// One metadata object is shared by all transitions; each generating iteration
				// overwrites only actionDescription.
				JSONObject actionMeta = new JSONObject();
				actionMeta.put("app_link_name", appLinkName);
				actionMeta.put("form_link_name", formLinkName);
				actionMeta.put("workflow_type", WorkflowConstants.WorkflowType.BLUEPRINT.getIntValue());
				
				for (int i = 0; i < transitionList.length(); i++)
				{
					JSONObject transition = transitionList.getJSONObject(i);
					
					// Transitions without a matching non-empty description skip generation and are
					// passed through unchanged.
					if(transitionVsDescription.has(transition.getString("link_name")) && !transitionVsDescription.getString(transition.getString("link_name")).isEmpty()) {
						actionMeta.put("actionDescription", transitionVsDescription.getString(transition.getString("link_name")));
						
						JSONObject delugeCodeGenResp = AIAssistantUtil.generateAndProcessDelugeScript(actionMeta);
						// The first failed script generation aborts the whole tool with a failure,
						// so no partially processed blueprint is returned.
						if(!delugeCodeGenResp.getBoolean("script_generation_status")){
							return ToolResponse.failure(AddOrUpdateBlueprintTool.class.getName(), "Unable to create blueprint due to " + delugeCodeGenResp.getString("script_generation_err_msg")) ;
						}
						
						JSONObject actionObj = new JSONObject();
						actionObj.put("script_content", delugeCodeGenResp.getString("script_content"));
						actionObj.put("type","DELUGE_SCRIPT");
						
						JSONArray actionArr = new JSONArray();
						actionArr.put(actionObj);
						
						// The generated script becomes the single action in one group without
						// criteria, replacing any post_actions_group the transition already had.
						JSONArray groupList = new JSONArray();
						JSONObject groupObj = new JSONObject();
						groupObj.put("action_list", actionArr);
						groupObj.put("has_criteria", false);
						
						groupList.put(groupObj);
						
						transition.put("post_actions_group", groupList);
						
					}

					// Keyed by link_name, so if two transitions share a name, such as "t1", only
					// the later one is kept.
					transitionListJSON.put(transition.getString("link_name"), transition);
				}
			}

			JSONObject stageListJSON = new JSONObject();
			JSONArray stageList = blueprintObj.optJSONArray("stage_map");
			if (stageList != null &&  !stageList.isEmpty())
			{
				for (int i = 0; i < stageList.length(); i++)
				{
					JSONObject stage = stageList.getJSONObject(i);
					// Same keying for stages: a repeated stage_name keeps the last stage.
					stageListJSON.put(stage.getString("stage_name"), stage);
					
					// getBoolean throws when is_start_stage is missing, which ends in the catch;
					// if several stages are flagged, the last one becomes start_stage.
					if(stage.getBoolean("is_start_stage"))
					{
						blueprintObj.put("start_stage", stage.getString("stage_name"));
					}
				}
			}
			// The array forms are always replaced by name-keyed objects, which are empty when the
			// input arrays were missing or empty.
			blueprintObj.put("stage_map", stageListJSON);
			
			blueprintObj.put("transition_list", transitionListJSON);
			
			JSONObject blueprintProperties = new JSONObject();
			blueprintProperties.put("blueprintPropObj", blueprintObj);

			blueprintProperties.put("componentType", "blueprints");

			// The action name is "blueprints" joined to the raw status string with no separator.
			blueprintProperties.put("action", "blueprints" + blueprintObj.getString("component_status"));

			blueprintProperties.put("form_link_name", formLinkName);

			blueprintProperties.put("appLinkName", appLinkName);

			blueprintProperties.put("status", "success");
			
			return ToolResponse.success(AddOrUpdateBlueprintTool.class.getName(), blueprintProperties.toString());
			
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Error occurred in " + AddOrUpdateBlueprintTool.class.getName() + "execution", e);
			// The exception's hash code is passed as the error code.
			return ToolResponse.error(AddOrUpdateBlueprintTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
		}
	}

}
