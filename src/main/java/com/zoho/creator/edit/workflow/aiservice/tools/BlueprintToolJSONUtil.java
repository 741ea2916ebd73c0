/*
 * Resolves the property JSON for one blueprint in three steps. It first checks the edits held by
 * BlueprintAIEditImpl, then the persisted blueprint read through GetBlueprintsTool, and finally
 * builds a minimal stub, so that every add and delete tool works from one current view.
 */
package com.zoho.creator.edit.workflow.aiservice.tools;

import com.zoho.creator.edit.workflow.aiservice.BlueprintAIEditImpl;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlueprintToolJSONUtil {

	public static JSONObject getBlueprintPropJSON(String appLinkName, String formLinkName, String blueprintLinkName)
			throws Exception {
		
		// A cached edit wins over stored data, so changes made by earlier tool calls are not lost.
		JSONObject blueprintPropObj = BlueprintAIEditImpl.getUpdatedComponent(formLinkName, blueprintLinkName);
		if (blueprintPropObj == null) {
			GetBlueprintsTool getblueprintTool = new GetBlueprintsTool();
			JSONObject blueprintDetails = getblueprintTool.execute(appLinkName, formLinkName, blueprintLinkName);
			// If the form is missing, GetBlueprintsTool returns a failure object with no
			// "blueprints" key, and get throws a JSONException here. Otherwise the first entry in
			// ascending SEQUENCE_NUMBER order is used.
			if (((JSONArray) blueprintDetails.get("blueprints")).length() > 0) {
				blueprintPropObj = (JSONObject) ((JSONArray) blueprintDetails.get("blueprints")).get(0); 
			} else {
				// Blueprint not yet persisted: build a minimal property object
				blueprintPropObj = new JSONObject();
				blueprintPropObj.put("link_name", blueprintLinkName);
				blueprintPropObj.put("form_link_name", formLinkName);
				blueprintPropObj.put("status", true);
				// display_name is filled with the link name so that callers doing
				// getString("display_name") do not throw on a stub.
				blueprintPropObj.put("display_name", blueprintLinkName);
			}
		}
		return blueprintPropObj;
	}
}
