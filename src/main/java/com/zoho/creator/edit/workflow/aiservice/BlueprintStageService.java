/*
 * Edits the stages of a blueprint held as JSON and passes the whole edited blueprint to the
 * inherited updateBlueprint after each change. Stages live in the STAGE_MAP object keyed by stage
 * name, and transitions refer to stages by name through from_stage and to_stage. Removing a stage
 * therefore rewrites those references, and the start stage, to a replacement name.
 */
package com.zoho.creator.edit.workflow.aiservice;

import org.json.JSONObject;

public class BlueprintStageService extends BlueprintService {

    public BlueprintStageService(String appLinkName, String formLinkName, String blueprintLinkName) {
        super(appLinkName, formLinkName, blueprintLinkName);
    }

    /**
     * stageDetails must be a JSONObject that carries STAGE_NAME, or the casts throw. The start
     * stage is set when it is absent, null or empty, so the first stage added to a fresh blueprint
     * becomes the start. An existing stage with the same name is replaced.
     */
    public void addStage(JSONObject blueprintDetails, Object stageDetails) throws Exception {
        if(!blueprintDetails.has(BlueprintPropertyConstants.START_STAGE) || blueprintDetails.isNull(BlueprintPropertyConstants.START_STAGE) || blueprintDetails.get(BlueprintPropertyConstants.START_STAGE).equals("")) {
            blueprintDetails.put(BlueprintPropertyConstants.START_STAGE, ((JSONObject)stageDetails).getString(StagePropertyConstants.STAGE_NAME));
        }
        JSONObject stageDetailsObj = blueprintDetails.optJSONObject(BlueprintPropertyConstants.STAGE_MAP);
        if(stageDetailsObj == null) {
            stageDetailsObj = new JSONObject();
            blueprintDetails.put(BlueprintPropertyConstants.STAGE_MAP, stageDetailsObj);
        }

        stageDetailsObj.put(((JSONObject)stageDetails).getString(StagePropertyConstants.STAGE_NAME), stageDetails);
        updateBlueprint(blueprintDetails);
    }

    /**
     * Requires STAGE_MAP and an existing stage named by the STAGE_NAME in stageDetails, or
     * getJSONObject throws. Incoming keys overwrite the stage's values one by one, and keys not
     * sent are kept.
     */
    public void updateStage(JSONObject blueprintDetails, JSONObject stageDetails) throws Exception {
        JSONObject stageDetailsObj = blueprintDetails.getJSONObject(BlueprintPropertyConstants.STAGE_MAP);
        JSONObject currentStage = stageDetailsObj.getJSONObject(stageDetails.getString(StagePropertyConstants.STAGE_NAME));
        for(String key : stageDetails.keySet()) {
            currentStage.put(key, stageDetails.get(key));
        }
        updateBlueprint(blueprintDetails);
    }

    /**
     * TRANSITION_LIST must exist. Example: removing Draft with replacement Review turns a
     * Draft→Approved transition into Review→Approved, and if Draft was the start stage, Review
     * becomes the start.
     */
    public void removeStageFromBlueprint(JSONObject blueprintDetails, String stageName, String replacedStageName) throws Exception {
        JSONObject stageDetailsObj = blueprintDetails.getJSONObject(BlueprintPropertyConstants.STAGE_MAP);
        stageDetailsObj.remove(stageName);
        replaceStages(blueprintDetails.getJSONObject(BlueprintPropertyConstants.TRANSITION_LIST), stageName, replacedStageName);
        if(stageName.equals(blueprintDetails.opt(BlueprintPropertyConstants.START_STAGE))) {
            blueprintDetails.put(BlueprintPropertyConstants.START_STAGE, replacedStageName);
        }
        updateBlueprint(blueprintDetails);
    }

    /**
     * Each transition needs from_stage, and it also needs to_stage unless from_stage matched. A
     * self-loop old→old becomes new→new, because the to_stage check runs inside the from branch
     * before continue.
     */
    private void replaceStages(JSONObject transitionList, String oldStageName, String newStageName) {
        for(String key : transitionList.keySet()) {
            JSONObject transition = transitionList.getJSONObject(key);
            if(transition.get("from_stage").equals(oldStageName)) {
                transition.put("from_stage", newStageName);
                if(oldStageName.equals(transition.opt("to_stage"))) {
                    transition.put("to_stage", newStageName);
                }
                continue;
            }
            if(transition.get("to_stage").equals(oldStageName)) {
                transition.put("to_stage", newStageName);
            }
        }
    }
}
