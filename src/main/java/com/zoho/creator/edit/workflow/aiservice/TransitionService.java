/*
 * Adds, changes and removes entries in a blueprint's transition_list, a JSONObject keyed by
 * transition link name. It edits the passed blueprint JSON in place, then hands the whole object
 * to the inherited updateBlueprint.
 */
package com.zoho.creator.edit.workflow.aiservice;

import org.json.JSONObject;

public class TransitionService extends BlueprintService
{
	public TransitionService(String appLinkName, String formLinkName, String blueprintLinkName) {
        super(appLinkName, formLinkName, blueprintLinkName);
    }

    public void addTransition(JSONObject blueprintDetails, Object transitionDetails) throws Exception {
        JSONObject transitionDetailsObj = blueprintDetails.optJSONObject("transition_list");
        if (transitionDetailsObj == null) {
            transitionDetailsObj = new JSONObject();
        }
        // transitionDetails must be a JSONObject holding a link_name string, otherwise the cast or
        // getString throws. An existing entry with the same link name is replaced.
        transitionDetailsObj.put(((JSONObject) transitionDetails).getString("link_name"), transitionDetails);
        blueprintDetails.put("transition_list", transitionDetailsObj);

        updateBlueprint(blueprintDetails);
    }

    public void updateTransition(JSONObject blueprintDetails, JSONObject transitionDetails) throws Exception {
        JSONObject transitionDetailsObj = blueprintDetails.getJSONObject("transition_list");
        JSONObject currentTransition = transitionDetailsObj.getJSONObject(transitionDetails.getString("link_name"));
        
        // Merges top-level keys only: it overwrites matching keys and keeps any the update leaves
        // out. A missing list or link name has already thrown before this loop runs.
        for (String key : transitionDetails.keySet()) {
            currentTransition.put(key, transitionDetails.get(key));
        }
        
        updateBlueprint(blueprintDetails);
    }

    public void deleteTransition(JSONObject blueprintDetails, String transitionLinkName) throws Exception {
        JSONObject transitionDetailsObj = blueprintDetails.getJSONObject("transition_list");
        // Removing a name that is not present changes nothing, yet updateBlueprint still runs.
        transitionDetailsObj.remove(transitionLinkName);

        updateBlueprint(blueprintDetails);
    }

}
