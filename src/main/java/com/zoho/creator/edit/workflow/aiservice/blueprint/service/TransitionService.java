/*
 * Edits the transition_list of a blueprint JSON held by the caller, keyed by each transition's
 * link_name, and then hands the whole object to updateBlueprint.
 */
package com.zoho.creator.edit.workflow.aiservice.blueprint.service;

import org.json.JSONObject;

public class TransitionService extends BlueprintService{
    
    public TransitionService(String appLinkName, String formLinkName, String blueprintLinkName) {
        super(appLinkName, formLinkName, blueprintLinkName);
    }

    /**
     * transitionDetails must be a JSONObject with a link_name. The list is created when absent,
     * and an existing transition with that link name is replaced whole.
     */
    public void addTransition(JSONObject blueprintDetails, Object transitionDetails) throws Exception{
        JSONObject transitionDetailsObj = blueprintDetails.optJSONObject("transition_list");
        if(transitionDetailsObj == null)
            transitionDetailsObj = new JSONObject();
        transitionDetailsObj.put(((JSONObject)transitionDetails).getString("link_name"), transitionDetails);
        blueprintDetails.put("transition_list", transitionDetailsObj);
        updateBlueprint(blueprintDetails);

    }
    public void updateTransition(JSONObject blueprintDetails, JSONObject transitionDetails) throws Exception{
        JSONObject transitionDetailsObj = blueprintDetails.getJSONObject("transition_list");
        // The transition must already exist, or getJSONObject throws. Incoming fields overwrite
        // matching ones and the rest are kept.
        JSONObject currentTransition = transitionDetailsObj.getJSONObject(transitionDetails.getString("link_name"));
        for(String key : transitionDetails.keySet()) {
            currentTransition.put(key, transitionDetails.get(key));
        }
        updateBlueprint(blueprintDetails);
    }
    
    public void deleteTransition(JSONObject blueprintDetails, String transitionLinkName) throws Exception{
        JSONObject transitionDetailsObj = blueprintDetails.getJSONObject("transition_list");
        // Removing an unknown link name changes nothing, and stage entries are left as they are.
        transitionDetailsObj.remove(transitionLinkName);
        updateBlueprint(blueprintDetails);
    }
}
