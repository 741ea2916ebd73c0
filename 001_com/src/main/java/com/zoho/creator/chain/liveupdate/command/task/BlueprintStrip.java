/*
 * Builds the JSON "strip" for one record's blueprint: the current stage and the transitions the
 * logged-in user may run from it. The constructor loads the blueprint job for the form and record.
 * getStripData returns an empty object unless the form has a blueprint and the job is active.
 * Otherwise it keeps the current stage's transitions that pass both the owner check and the
 * criteria check, and fills confirmation-message placeholders with record values. The web variant
 * HTML-encodes text fields of that result, while the API variant returns it as built.
 */
package com.zoho.creator.chain.liveupdate.command.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.live.blueprint.BlueprintLiveUtil;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.live.blueprint.metaWrapper.ZCTransition;
import com.zoho.creator.live.blueprint.operation.BlueprintJob;
import com.zoho.creator.live.transformers.FormBaseRecords;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang.text.StrSubstitutor;
import org.json.JSONArray;
import org.json.JSONObject;

public class BlueprintStrip {
	
	BlueprintJob job = null;
	ZCForm form = null;
	Long recordLinkId = null;
	/**
	 * Record-value substitutor, built on first use by initializeRecordSubtitutor and then reused
	 * for every later transition of this instance.
	 */
	StrSubstitutor sub = null;
	
	public BlueprintStrip(ZCForm form,Long recordLinkId) throws Exception {
		this.form = form;
		this.recordLinkId = recordLinkId;
		job = BlueprintJob.getInstance(form, recordLinkId);
	}
	
	public JSONObject getStripDataForAPI() throws Exception {
		JSONObject response = getStripData();
		return response;
	}
	
	public JSONObject getStripDataForWeb() throws Exception {
		JSONObject response = getStripData();
		// An empty result from getStripData has no "transitions" key, so isNull is true and no
		// encoding runs; current_stage and blueprint_field are read only when transitions exist.
		if(!response.isNull("transitions")) {
			response.put("current_stage", IAMEncoder.encodeHTML((String)response.get("current_stage")));
			response.put("blueprint_field", IAMEncoder.encodeHTML((String)response.get("blueprint_field")));
			JSONArray transitionsData = (JSONArray)response.get("transitions");
			for(int index=0;index < transitionsData.length();index++) {
				JSONObject transitionObj = (JSONObject)transitionsData.get(index);
				if(!transitionObj.isNull("confirmation_message")) {
					JSONObject confirmationMsg = (JSONObject)transitionObj.get("confirmation_message");
					confirmationMsg.put("content",IAMEncoder.encodeHTML((String) confirmationMsg.get("content")));
					// Reading "buttons" with get throws a JSONException if a confirmation message
					// has no buttons array.
					JSONArray buttons = (JSONArray)confirmationMsg.get("buttons");
					for(int buttonIndex=0;buttonIndex<buttons.length();buttonIndex++) {
						JSONObject button = (JSONObject)buttons.get(buttonIndex);
						if(!button.isNull("label")) {
						    button.put("label", IAMEncoder.encodeHTML((String)button.get("label")));
						}
					}
				}
				// display_name and description are optional here; getStripData leaves description
				// out when it is blank.
				if(!transitionObj.isNull("display_name")) {
				    transitionObj.put("display_name", IAMEncoder.encodeHTML((String)transitionObj.get("display_name")));
				}
				if(!transitionObj.isNull("description")) {
				    transitionObj.put("description", IAMEncoder.encodeHTML((String)transitionObj.get("description")));
				}
			}
		}
		return response;
	}
	
	private JSONObject getStripData() throws Exception {
        if(!form.getFormBlueprintDetails().hasBlueprint()) {
        	return new JSONObject();
        }
        // Both early returns give an empty object, which getStripDataForWeb passes through without
        // encoding.
        if(!job.hasActiveJob()) {
        	return new JSONObject();
        }
        JSONArray transitionsData = new JSONArray();
        Long loginUserId = AuthUtil.variables.get().getLogin().getLoginUserId();
        // The user's profile in this application is fetched so that profile-based owners can be
        // matched below.
        Long loginUserProfileId = MetaManagerBeanImpl.getInstance().getResource(form.getApplicationId()).getProfileId(loginUserId);
        ZCBlueprint blueprint = ZCBlueprint.getInstance(job.getActiveBlueprint());
        Iterator<Long> transitionItr = blueprint.getStageMetaFromPicklist(job.getCurrentOptionId()).getTransitionIds();
        while(transitionItr.hasNext()) {
    		Long transitionId = transitionItr.next();
    		ZCTransition transition = blueprint.getTransitionMeta(transitionId);
    		// Owner checks run in order and stop at the first match: no owners at all, the user id
    		// listed directly, the user's profile listed, then user fields on the record. The
    		// record's user-field values are only read when the cheaper checks fail. When none
    		// apply, the transition is hidden.
    		boolean isOwnerVerified = false;
    		if(!transition.hasOwners()) {
    			isOwnerVerified = true;
    		}
    		else if(transition.getTransitionOwnerUserIds().contains(loginUserId)) {
				isOwnerVerified = true;
    		}
    		else if(transition.getTransitionOwnerProfileIds().contains(loginUserProfileId)) {
				isOwnerVerified = true;
    		}
    		else if(!transition.getTransitionOwnerFieldIds().isEmpty()) {
				List<Long> transitionOwnerFieldValues = BlueprintLiveUtil.getUserFieldsValue(form, recordLinkId, transition.getTransitionOwnerFieldIds());
				isOwnerVerified = transitionOwnerFieldValues.contains(loginUserId);
    		}
    		
    		// Criteria default to passing; they are evaluated against this record only when the
    		// transition defines them.
    		boolean isCriteriaVerified = true;
    		if(transition.hasCriteria()) {
    			isCriteriaVerified = BlueprintLiveUtil.evaluateCriteria(form, recordLinkId, transition.getCriteriaId());
    		}
    		
    		if(isOwnerVerified && isCriteriaVerified) {
    			JSONObject transitionObj = new JSONObject();
    			transitionObj.put("transition_id", transition.getTransitionId().toString());
    			transitionObj.put("display_name", transition.getDisplayName());
    			// A description that is null or "" is not added to the output.
    			if(!"".equals(transition.getDescription()) && transition.getDescription() != null) {
    				transitionObj.put("description", transition.getDescription());
    			}
    			// Transitions already executed in this job are still listed, but flagged as
    			// completed.
    			transitionObj.put("is_completed", job.getExecutedTransitions().contains(transition.getTransitionId()));
    			if(transition.hasConfirmationMessage()) {
    				JSONObject confirmationMsg = transition.getConfirmationMessage();
    				String content = (String) confirmationMsg.get("content");
    				// Placeholders in the content are filled with this record's values before the
    				// message is attached.
    				content = replaceRecordValuesInConfirmationMessage(content);
    				confirmationMsg.put("content", content);
    				transitionObj.put("confirmation_message", confirmationMsg);
    			}
    			transitionsData.put(transitionObj);
    		}
    	}
        JSONObject stripData = new JSONObject();
        // When no transition passes, the result stays empty, just as for a form without a
        // blueprint.
        if(transitionsData.length() > 0) {
        	stripData.put("blueprint_id", blueprint.getBlueprintId().toString());
        	stripData.put("blueprint_field", "Blueprint Stage");
            stripData.put("current_stage", blueprint.getStageMetaFromPicklist(job.getCurrentOptionId()).getStageName());
            stripData.put("transitions", transitionsData);
        }
        return stripData;
	}
	
	/**
	 * Loads the record once, without subform data, as a map keyed by its link id as a string. It
	 * adds the zoho.adminuserid, zoho.adminuser, zoho.loginuserid and zoho.loginuser values, so
	 * that ${...} placeholders with those keys resolve too.
	 */
	private void initializeRecordSubtitutor() throws Exception{
		if(sub == null) {
			FormBaseRecords formBaseRecords = new FormBaseRecords(form,recordLinkId.toString());
			formBaseRecords.setSubFormDataNeeded(false);
			Map<String, Map<String, Object>> recordsMap = formBaseRecords.getRecordMap();
			Map<String, Object> valueMap = recordsMap.get(recordLinkId.toString());
			Variables variables = AuthUtil.variables.get();
			valueMap.put("zoho.adminuserid", ZCAccountUsers.getInstance().getSuperAdminEmail());
			valueMap.put("zoho.adminuser", variables.getScope().getScopeName());
			valueMap.put("zoho.loginuserid", AppCreatorUtil.getLoginUserEmail());
			valueMap.put("zoho.loginuser", variables.getLogin().getLoginName());
			sub = new StrSubstitutor(valueMap);
		}
	}
	
	/**
	 * Substitution runs in two passes: component-id placeholders are rewritten through the form's
	 * id-to-name map, then the record substitutor fills the result. A message with no numeric
	 * placeholder is returned unchanged, including one whose only placeholders are zoho.* keys.
	 */
	private String replaceRecordValuesInConfirmationMessage(String message) throws Exception {
		if(isFormComponentUsed(message)) {
			initializeRecordSubtitutor();
			Map<String, String> compIdToNameMap = form.getFormCompIdToNameParamMap();
			StrSubstitutor subIdWithLinkName = new StrSubstitutor(compIdToNameMap);
			message = subIdWithLinkName.replace(message);
			message = sub.replace(message);
		}
		return message;
	}
	
	private static boolean isFormComponentUsed(String message)
	{
	    // The match needs at least two digits inside ${}, with an optional character between them.
	    // "${12}" and "${1.2}" match; "${5}" does not.
	    String regex = "\\$\\{\\d+.?\\d+\\}";
	    Pattern pattern = Pattern.compile(regex);
	    return pattern.matcher(message).find();
	}
}
