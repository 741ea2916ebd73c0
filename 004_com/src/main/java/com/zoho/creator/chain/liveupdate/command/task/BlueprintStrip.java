/*
 * Builds the blueprint strip for one record: the transitions the current login user may take from
 * the record's current stage, plus the blueprint id and stage name. The constructor loads the
 * record's BlueprintJob. getStripData reads that job, checks each transition of the current stage
 * for ownership and criteria, and fills confirmation messages from the record's values.
 * getStripDataForAPI returns this data unchanged, while getStripDataForWeb HTML-encodes its text
 * fields. An empty JSON object comes back when the form has no blueprint, the job has no active
 * job, or no transition passes.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.text.StrSubstitutor;
import org.json.JSONArray;
import org.json.JSONObject;

public class BlueprintStrip {

	BlueprintJob job = null;
	ZCForm form = null;
	Long recordLinkId = null;
	
	public BlueprintStrip(ZCForm form, Long recordLinkId) throws Exception {
		this.form = form;
		this.recordLinkId = recordLinkId;
		// getStripData depends on this job for the active blueprint, the current option id and the
		// executed transitions.
		this.job = BlueprintJob.getInstance(form, recordLinkId);
	}

	public JSONObject getStripDataForAPI() throws Exception{
		return getStripData();
	}
	
	public JSONObject getStripDataForWeb() throws Exception{
		JSONObject response = getStripData();
		
		// isNull is also true for a missing key, so the empty object from getStripData skips
		// encoding. Otherwise current_stage and blueprint_field are always encoded.
		if(!(response.isNull("transitions"))) {
			response.put("current_stage",IAMEncoder.encodeHTML((String) response.get("current_stage")));
			response.put("blueprint_field", IAMEncoder.encodeHTML((String) response.get("blueprint_field")));
			JSONArray transitionsData = (JSONArray) response.get("transitions");
			for(int index = 0; index<transitionsData.length();index++) {
				JSONObject transitionObj = (JSONObject) transitionsData.get(index);
				if(!(transitionObj.isNull("confirmation_message"))) {
					// content and buttons are read with get, which throws JSONException if either
					// is missing, while label, display_name and description are checked first.
					JSONObject confirmationMsg = (JSONObject) transitionObj.get("confirmation_message");
					confirmationMsg.put("content", IAMEncoder.encodeHTML((String) confirmationMsg.get("content")));
					JSONArray buttons = (JSONArray) confirmationMsg.get("buttons");
					for(int buttonIndex=0; buttonIndex<buttons.length();buttonIndex++) {
						JSONObject button = (JSONObject)buttons.get(buttonIndex);
						if(!(button.isNull("label"))) {
							button.put("label", IAMEncoder.encodeHTML((String) button.get("label")));
						}
					}
				}
				if(!(transitionObj.isNull("display_name"))) {
					transitionObj.put("display_name", IAMEncoder.encodeHTML((String) transitionObj.get("display_name")));
				}
				if(!(transitionObj.isNull("description"))) {
					transitionObj.put("description", IAMEncoder.encodeHTML((String) transitionObj.get("description")));
				}
			}
		} 
		return response;
	}

	private JSONObject getStripData() throws Exception{
		// Either early return gives an empty object, which the web variant passes through
		// untouched.
		if(!form.getFormBlueprintDetails().hasBlueprint()) {
			return new JSONObject();
		}
		if(!job.hasActiveJob()) {
			return new JSONObject();
		}

		FormBaseRecords formBaseRecords = new FormBaseRecords(form, new ArrayList<>(Arrays.asList(recordLinkId.toString())));
		Map<String, Map<String, Object>> recordsMap = formBaseRecords.getAllRecordsMap();
		// The map holds this record's values plus four zoho.* variables. StrSubstitutor replaces
		// ${key} placeholders in confirmation messages with these values.
		Map<String, Object> valueMap = recordsMap.get(recordLinkId.toString());
		Variables variables = AuthUtil.variables.get();
		valueMap.put("zoho.adminuserid", ZCAccountUsers.getInstance().getSuperAdminEmail()); //No I18N
		valueMap.put("zoho.adminuser", variables.getScope().getScopeName()); //No I18N
		valueMap.put("zoho.loginuserid", AppCreatorUtil.getLoginUserEmail()); //No I18N
		valueMap.put("zoho.loginuser", variables.getLogin().getLoginName()); //No I18N

		StrSubstitutor sub = new StrSubstitutor(valueMap);

		JSONArray transitionsData = new JSONArray();
		Long bluePrintId = job.getActiveBlueprint();

		Long loginUserId = AuthUtil.variables.get().getLogin().getLoginUserId();
		// The user's profile in this application, used for the profile owner check below.
		Long loginUserProfileId = MetaManagerBeanImpl.getInstance().getResource(form.getApplicationId()).getProfileId(loginUserId);
		ZCBlueprint blueprint = ZCBlueprint.getInstance(bluePrintId);
		Iterator<Long> transitionItr = blueprint.getStageMetaFromPicklist(job.getCurrentOptionId()).getTransitionIds();

		while(transitionItr.hasNext()) {
			Long transitionId = transitionItr.next();
			ZCTransition transition = blueprint.getTransitionMeta(transitionId);
			boolean isOwnerVerified = false;
			// Ownership passes on the first test that holds, in this order: the transition has no
			// owners, the user is listed directly, the user's profile is listed, or the user
			// appears in the record's owner user fields. If the transition has owners and none of
			// these match, it stays false.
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

			boolean isCriteriaVerified = true;
			// A transition without criteria passes this test, so criteria can only narrow the
			// list.
			if(transition.hasCriteria()) {
				isCriteriaVerified = BlueprintLiveUtil.evaluateCriteria(form, recordLinkId, transition.getCriteriaId());
			}

			if(isOwnerVerified && isCriteriaVerified) {
				JSONObject transitionObj = new JSONObject();
				transitionObj.put("transition_id", transition.getTransitionId().toString());
				transitionObj.put("display_name", transition.getDisplayName());
				// Description is added only when it is non-null and non-empty; the literal-first
				// equals returns false on null instead of throwing.
				if(!("").equals(transition.getDescription()) && (transition.getDescription() != null)) {
					transitionObj.put("description", transition.getDescription());
				}
				// Transitions the job has already executed are still listed, only flagged as
				// completed.
				transitionObj.put("is_completed", job.getExecutedTransitions().contains(transition.getTransitionId()));
				if(transition.hasConfirmationMessage()) {
					JSONObject confirmationMsg = transition.getConfirmationMessage();

					String content = (String) confirmationMsg.get("content");
					// The message is substituted twice: first with the form's component map, then
					// with the record values and zoho.* variables, so placeholders produced by the
					// first pass are filled by the second.
					Map<String, String> compIdToNameMap = form.getFormCompIdToNameParamMap();
					StrSubstitutor subIdWithLinkName = new StrSubstitutor(compIdToNameMap);
					content = subIdWithLinkName.replace(content);
					confirmationMsg.put("content", sub.replace(content));
					transitionObj.put("confirmation_message", confirmationMsg);
				}
				transitionsData.put(transitionObj);
			}
		}
		
		JSONObject stripData = new JSONObject();
		// The header fields are added only when at least one transition passed, so a stage with no
		// usable transitions also yields an empty object.
		if(transitionsData.length() > 0) {
			stripData.put("blueprint_id", bluePrintId.toString());
			stripData.put("blueprint_field", "Blueprint Stage");//No Translate
			// The stage name comes from the same current option id used to list the transitions.
			stripData.put("current_stage", blueprint.getStageMetaFromPicklist(job.getCurrentOptionId()).getStageName());
			stripData.put("transitions", transitionsData);
		}
		return stripData;
	}
}
