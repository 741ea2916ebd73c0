/*
 * Returns the properties JSON of one blueprint of a form, preferring the object that
 * BlueprintAIEditImpl.getUpdatedComponent returns for the form and blueprint link names. When that
 * is null, it takes the first element of a "blueprints" array, or builds a minimal default object
 * when the array is empty.
 */
package com.zoho.creator.edit.workflow.aiservice.blueprint.response;

import com.zoho.creator.edit.workflow.aiservice.blueprint.BlueprintAIEditImpl;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlueprintToolJSONUtil {

    public static JSONObject getBlueprintPropJSON(String appLinkName,String formLinkName, String blueprintLinkName)throws Exception{

        JSONObject blueprintPropObj = BlueprintAIEditImpl.getUpdatedComponent(formLinkName, blueprintLinkName);

        if(blueprintPropObj != null)   {
            return blueprintPropObj;
        }

        JSONObject blueprintDetails = new JSONObject();
        if(((JSONArray)blueprintDetails.get("blueprints")).length() > 0)    {
            blueprintPropObj = (JSONObject)((JSONArray)blueprintDetails.get("blueprints")).get(0);
        }
        else    {
            // The default object uses the blueprint link name as its display name as well as its
            // link name, and sets status to true.
            blueprintPropObj = new JSONObject();
            blueprintPropObj.put("link_name", blueprintLinkName);
            blueprintPropObj.put("form_link_name", formLinkName);
            blueprintPropObj.put("status", true);
            blueprintPropObj.put("display_name", blueprintLinkName);
        }
        return blueprintPropObj;
    }

}
