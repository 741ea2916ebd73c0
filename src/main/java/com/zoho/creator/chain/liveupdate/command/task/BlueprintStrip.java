/*
 * Builds the JSON strip of blueprint transitions that the logged-in user may take on one record of
 * a form. The constructor resolves the BlueprintJob for that form and record. getStripData walks
 * the transitions of the job's current stage and keeps those that pass both the owner check and
 * the criteria check. It also fills record values into confirmation messages. The web variant
 * builds the same data and then HTML-encodes its text fields in place, while the API variant
 * returns it unchanged.
 */
package com.zoho.creator.chain.liveupdate.command.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.live.blueprint.BlueprintLiveUtil;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.live.blueprint.metaWrapper.ZCTransition;
import com.zoho.creator.live.blueprint.operation.BlueprintJob;
import com.zoho.creator.live.transformers.FormBaseRecords;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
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
	 * Built on first need and then reused for every later transition in the same strip; null until
	 * a confirmation message contains a numeric component placeholder.
	 */
	StrSubstitutor sub = null;
	
	public BlueprintStrip(ZCForm form, Long recordLinkId) throws Exception {
		this.form = form;
		this.recordLinkId = recordLinkId;
		this.job = BlueprintJob.getInstance(form, recordLinkId);
		
	}
	
	/**
	 * API callers get every text exactly as stored, with no HTML encoding.
	 */
	public JSONObject getStripDataForAPI() throws Exception{
		return getStripData();
	}

	public JSONObject getStripDataForWeb() throws Exception{
		JSONObject response = getStripData();
		// isNull is also true for an absent key, so an empty strip (no blueprint, no active job or
		// no permitted transition) is returned untouched.
		if(!response.isNull("transitions")) {
			// getStripData sets these two keys in the same step as transitions, so they are read
			// without their own null check.
			response.put("current_stage", IAMEncoder.encodeHTML((String)response.get("current_stage")));
			response.put("blueprint_field", IAMEncoder.encodeHTML((String)response.get("blueprint_field")));
			JSONArray transitionsData = (JSONArray) response.get("transitions");
			for(int index=0;index<transitionsData.length();index++) {
				JSONObject transitionObj = (JSONObject) transitionsData.get(index);
				if(!transitionObj.isNull("confirmation_message")) {
					JSONObject confirmationMsg = (JSONObject) transitionObj.get("confirmation_message");
					// Encoding runs after getStripData has substituted record values, so the
					// substituted values are encoded as well.
					confirmationMsg.put("content", IAMEncoder.encodeHTML((String)confirmationMsg.get("content")));
					JSONArray buttons = (JSONArray) confirmationMsg.get("buttons");
					for(int buttonIndex = 0 ; buttonIndex<buttons.length() ; buttonIndex++) {
						JSONObject button = (JSONObject) buttons.get(buttonIndex);
						if(!button.isNull("label")) {
							button.put("label", IAMEncoder.encodeHTML((String)button.get("label")));
						}
					}
				}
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

	private JSONObject getStripData() throws Exception{
		// The two early exits return an empty object rather than null, so callers can always call
		// isNull on the result.
		if(form.getFormBlueprintDetails().hasBlueprint() == false) {
			return new JSONObject();
		}
		if(job.hasActiveJob() == false) {
			return new JSONObject();
		}
		JSONArray transitionsData = new JSONArray();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(form.getApplicationId());
		Long loginUserId = AuthUtil.variables.get().getLogin().getLoginUserId();
		// The profile ID is resolved once here and used for every transition's profile-owner
		// check.
		Long loginUserProfileId = app.getResource().getProfileId(loginUserId);
		ZCBlueprint blueprint = ZCBlueprint.getInstance(job.getActiveBlueprint());
		Iterator<Long> transitionItr = blueprint.getStageMetaFromPicklist(job.getCurrentOptionId()).getTransitionIds();
		while(transitionItr.hasNext()) {
			Long transitionId = transitionItr.next();
			ZCTransition transition = blueprint.getTransitionMeta(transitionId);
			// The owner checks run in order: a transition with no owners is open to everyone,
			// otherwise the user ID, then the profile ID, then the record's user fields are tried.
			// The first match wins, and if nothing matches the check stays false.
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
			else if(transition.getTransitionOwnerFieldIds().isEmpty() ==  false) {
				// Reading the record's user-field values is the only owner check that touches
				// record data, and it runs only after both ID lists fail.
				List<Long> transitionOwnerFieldValues = BlueprintLiveUtil.getUserFieldsValue(form, recordLinkId, transition.getTransitionOwnerFieldIds());
				isOwnerVerified = transitionOwnerFieldValues.contains(loginUserId);
			}
			// A transition without criteria passes by default.
			boolean isCriteriaVerified = true;
			if(transition.hasCriteria()) {
				isCriteriaVerified = BlueprintLiveUtil.evaluateCriteria(form, recordLinkId, transition.getCriteriaId());
			}
			if(isOwnerVerified && isCriteriaVerified) {
				JSONObject transitionObj = new JSONObject();
				transitionObj.put("transition_id", transition.getTransitionId().toString());
				transitionObj.put("display_name", transition.getDisplayName());
				transitionObj.put("link_name", transition.getLinkName());
				
				// A blank or null description leaves the key out entirely instead of sending an
				// empty value.
				if (("".equals(transition.getDescription()) == false) && (transition.getDescription() != null)) {
					transitionObj.put("description", transition.getDescription());
				}
				
				// Transitions already executed in this job are still listed, but they are flagged
				// as completed.
				Boolean isCompleted = job.getExecutedTransitions().contains(transition.getTransitionId());
				
				transitionObj.put("is_completed", isCompleted);
				if(transition.hasConfirmationMessage()) {
					JSONObject confirmationMsg = transition.getConfirmationMessage();
					String content=(String) confirmationMsg.get("content");
					content = replaceRecordValuesInConfirmationMessage(content);
					confirmationMsg.put("content", content);
					transitionObj.put("confirmation_message", confirmationMsg );
				}
				// A completed transition gets no during-action prompt. For the others, the prompt
				// form's title reuses the transition's display name.
				if(isCompleted == false && transition.hasDuringAction()) {
					JSONObject duringActionConfig = new JSONObject();
					Long actionFormId = transition.getDuringActionFormId();
					ZCForm duringForm = app.getForm(actionFormId);
					duringActionConfig.put("form_link_name", duringForm.getLinkName());
					duringActionConfig.put("form_title", transition.getDisplayName());
					duringActionConfig.put("action", BlueprintConstants.PROMPT_RECORD_ACTION_TYPES.getStringValFromInt(transition.getRecordActionType()));
					transitionObj.put("during_action_config", duringActionConfig );
				}
				transitionsData.put(transitionObj);
			}
		}
		JSONObject stripData = new JSONObject();
		// Blueprint details are added only when at least one transition survives, so a user who
		// may take no transition gets {}.
		if(transitionsData.length() > 0 ) {
			stripData.put("blueprint_id", blueprint.getBlueprintId().toString());
			stripData.put("blueprint_field", "Blueprint Stage");
			stripData.put("blueprint_link_name", blueprint.getLinkName());
			stripData.put("current_stage", blueprint.getStageMetaFromPicklist(job.getCurrentOptionId()).getStageName());
			stripData.put("transitions", transitionsData);
		}
		return stripData;
	}
	/**
	 * Loads the record's values, keyed by its link ID and without subform data, then adds the
	 * zoho.adminuserid, zoho.adminuser, zoho.loginuserid and zoho.loginuser variables so that
	 * messages can refer to them.
	 */
	private void initializeRecordSubtitutor() throws Exception {
		if (sub == null) {
			FormBaseRecords formBaseRecords = null;

			
				formBaseRecords = new FormBaseRecords(form, recordLinkId.toString());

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
	
	private String replaceRecordValuesInConfirmationMessage(String message) throws Exception {
		
		// Messages without a numeric placeholder are returned as is, which avoids loading the
		// record at all.
		if(isFormComponentUsed(message)) {
			initializeRecordSubtitutor();
			// Component ids are first mapped to field link names, then link names to record values
			Map<String, String> compIdToNameMap = form.getFormCompIdToNameParamMap();
			StrSubstitutor subIdWithLinkName = new StrSubstitutor(compIdToNameMap);
			message = subIdWithLinkName.replace(message);
			// StrSubstitutor leaves any ${...} key missing from its map as written, so a
			// placeholder with no match in either pass stays in the message unchanged.
			message = sub.replace(message);
		}
		
		
		return message;
	}
	
	private static boolean isFormComponentUsed(String message) {
		// Matches placeholders of numeric component ids, e.g. ${123.456}
		String regex = "\\$\\{\\d+.?\\d+\\}";
		Pattern pattern = Pattern.compile(regex);
		// find returns true on the first match anywhere in the message; the whole message does not
		// have to match.
		return pattern.matcher(message).find();
		
	}
}
