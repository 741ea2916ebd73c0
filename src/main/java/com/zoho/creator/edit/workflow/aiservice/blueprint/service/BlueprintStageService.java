/*
 * Edits the stage entries inside a blueprint's JSON in place and then passes the whole JSON to the
 * inherited updateBlueprint. It adds or replaces a stage and updates a stage's fields. It removes
 * a stage and re-points transitions and start_stage to a replacement.
 */
package com.zoho.creator.edit.workflow.aiservice.blueprint.service;

import org.json.JSONObject;

public class BlueprintStageService extends BlueprintService{
    
    public BlueprintStageService(String appLinkName, String formLinkName, String blueprintLinkName) {
        super(appLinkName, formLinkName, blueprintLinkName);
    }
    
    /**
     * stageDetails must be a JSONObject with "stage_name", or the cast or getString throws. The
     * first stage added becomes start_stage when that key is missing, null or "". A stage with an
     * existing name replaces the earlier entry whole.
     */
    public void addStage(JSONObject blueprintDetails, Object stageDetails) throws Exception{
    	if(!blueprintDetails.has("start_stage") || blueprintDetails.isNull("start_stage")
    			|| blueprintDetails.get("start_stage").equals(""))
    		blueprintDetails.put("start_stage", ((JSONObject)stageDetails).getString("stage_name"));
    	
        JSONObject stageDetailsObj = blueprintDetails.optJSONObject("stage_map");
        if(stageDetailsObj == null)
            stageDetailsObj = new JSONObject();
        stageDetailsObj.put(((JSONObject)stageDetails).getString("stage_name"), stageDetails);
        blueprintDetails.put("stage_map", stageDetailsObj);
        updateBlueprint(blueprintDetails);
    }
    
    /**
     * Requires stage_map and an existing stage with the given name, or getJSONObject throws.
     * Fields are copied one by one, so fields absent from stageDetails keep their old values.
     */
    public void updateStage(JSONObject blueprintDetails, JSONObject stageDetails) throws Exception{
        JSONObject stageDetailsObj = blueprintDetails.getJSONObject("stage_map");
        
        JSONObject currentStage = stageDetailsObj.getJSONObject(stageDetails.getString("stage_name"));

        for(String key : stageDetails.keySet()) {
            currentStage.put(key, stageDetails.get(key));
        }
        updateBlueprint(blueprintDetails);
    }
    
    /**
     * Transitions that point at the removed stage, and start_stage when it names that stage, are
     * repointed to replacedStageName.
     */
    public void removeStageFromBlueprint(JSONObject blueprintDetails, String stageName, String replacedStageName) throws Exception{
        JSONObject stageDetailsObj = blueprintDetails.getJSONObject("stage_map");
        // The stage is removed before transitions are re-pointed, and a transition into or out of
        // it is kept with replacedStageName in its place.
        stageDetailsObj.remove(stageName);
        replaceStages(blueprintDetails.getJSONObject("transition_list"), stageName, replacedStageName);
        if(stageName.equals(blueprintDetails.opt("start_stage")))
            blueprintDetails.put("start_stage", replacedStageName);
        
        updateBlueprint(blueprintDetails);
    }
    
    /**
     * Every transition must have from_stage and to_stage, or get throws. A self-loop on the old
     * stage becomes a self-loop on the new one, for example X→X with X replaced by R becomes R→R.
     */
    private void replaceStages(JSONObject transitionList, String oldStageName, String newStageName) {
        for(String key : transitionList.keySet()) {
            JSONObject transition = transitionList.getJSONObject(key);
            if(transition.get("from_stage").equals(oldStageName))
                transition.put("from_stage", newStageName);
            if(transition.get("to_stage").equals(oldStageName))
                transition.put("to_stage", newStageName);
        }
    }
}
