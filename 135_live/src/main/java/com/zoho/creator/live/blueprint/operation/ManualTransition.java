/*
 * Executes a user-triggered blueprint transition on one record and reports the outcome in a JSON
 * object that is attached to the context before any work begins, so the caller can read it even
 * when execution fails. The user must pass an ownership check and the transition's criteria. The
 * record's job must then be active and list this transition as active before switchStage moves it.
 * A post-transition workflow, when present and enabled, runs afterwards against the record's
 * values, and its messages are added under WorkflowResponse. Exceptions are caught and logged,
 * with TransitionStatus set to failed.
 */
package com.zoho.creator.live.blueprint.operation;

import com.zoho.creator.chain.workflow.context.WorkflowChain;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.live.blueprint.BlueprintLiveUtil;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.live.blueprint.metaWrapper.ZCTransition;
import com.zoho.creator.live.transformers.FormBaseRecords;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCWorkflows;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ManualTransition {
	private static final Logger LOGGER = Logger.getLogger(ManualTransition.class.getName());

	public static ManualTransition getInstance() {
		return new ManualTransition();
	}

	public void execute(BlueprintContext blueprintContext) throws Exception {
		JSONObject responseObj = new JSONObject();

		try {
			blueprintContext.setResponseObject(responseObj);
			responseObj.put("TransitionStatus", "success");

			ZCBlueprint blueprint = ZCBlueprint.getInstance(blueprintContext.getBlueprintId());
			ZCTransition transition = blueprint.getTransitionMeta(blueprintContext.getTransitionId());
			Long workflowId = transition.getPostTransitionWorkflowId();

			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCForm form = mmb.getForm(blueprintContext.getFormId());
			Long loginUserId = blueprintContext.getLoginUserId();
			Long profileId = blueprintContext.getLoginUserProfileId();

			// Ownership passes when the transition has no owners, or when the user id or profile
			// id is listed. Only if those checks fail and owner fields exist are the record's user
			// field values fetched and searched for the user. Owners with no match and no owner
			// fields leave this false.
			boolean isOwnerVerified = false;
			if (!transition.hasOwners()) {
				isOwnerVerified = true;
			} else if (transition.getTransitionOwnerUserIds().contains(loginUserId)) {
				isOwnerVerified = true;
			} else if (transition.getTransitionOwnerProfileIds().contains(profileId)) {
				isOwnerVerified = true;
			} else if (!transition.getTransitionOwnerFieldIds().isEmpty()) {
				List<Long> transitionOwnerFieldValues = BlueprintLiveUtil.getUserFieldsValue(form,
						blueprintContext.getRecordLinkId(), transition.getTransitionOwnerFieldIds());

				isOwnerVerified = transitionOwnerFieldValues.contains(loginUserId);
			}

			// A transition with no criteria attached is treated as meeting them.
			boolean isCriteriaVerified = true;
			if (transition.hasCriteria()) {
				isCriteriaVerified = BlueprintLiveUtil.evaluateCriteria(form, blueprintContext.getRecordLinkId(),
						transition.getCriteriaId());
			}

			if (isOwnerVerified && isCriteriaVerified) {
				BlueprintJob job = BlueprintJobImpl.getInstance(form, blueprintContext.getRecordLinkId());

				// These throws are caught by the outer handler, which logs them and keeps the
				// failed status already set here.
				if (!job.hasActiveJob()) {
					responseObj.put("IsAuthorizationFailed", true);
					responseObj.put("TransitionStatus", "failed");
					throw new Exception("Transition has no active job");
				}

				if (!job.getActiveTransitions().contains(transition.getTransitionId())) {
					responseObj.put("IsAuthorizationFailed", true);
					responseObj.put("TransitionStatus", "failed");
					throw new Exception("Executed transition is not an active transiton of current job");
				}

				// The stage is switched before the workflow runs, and workflow errors are caught
				// and only logged below. A failing workflow therefore leaves the switch in place
				// and TransitionStatus at success.
				job.switchStage(blueprintContext);

				// The unbraced if governs the whole try block; a disabled workflow adds no
				// WorkflowResponse key.
				if (transition.hasWorkflow())
					try {
						ZCApplication app = mmb.getApplication(blueprintContext.getAppLinkName());
						ZCWorkflows workflow = app.getWorkflow(workflowId);
						Long recordLinkId = blueprintContext.getRecordLinkId();
						if (workflow.isEnabled()) {
							LOGGER.log(Level.SEVERE, "Executing Blueprint Transition Workflow ::: {0}", new Object[] {
									workflow.getWorkflowId().toString() });
							JSONArray WFresponseArray = new JSONArray();
							WorkflowChain mainChain = workflow.getWorkflowChain();
							WorkflowContext context = new WorkflowContext(workflow);
							// The context takes record ids as Long, while FormBaseRecords takes
							// them as strings and keys its map by the string id, so the record's
							// value map is looked up with toString.
							List<Long> recordIDList = new ArrayList<>();
							recordIDList.add(recordLinkId);
							List<String> recordIDStringList = new ArrayList<>();
							recordIDStringList.add(recordLinkId.toString());
							FormBaseRecords formBaseRecords = new FormBaseRecords(form, recordIDStringList);
							Map<String, Map<String, Object>> recordsMap = formBaseRecords.getAllRecordsMap();
							context.setForm(form);
							context.setRecordLinkIds(recordIDList);
							context.setValueMap(recordsMap.get(recordLinkId.toString()));
							context.setCurrentRecordId(recordLinkId);
							mainChain.execute(context);
							if (context.getResponseArray() != null) {
								WFresponseArray = context.getResponseArray();
							}
							// The line limit is checked only after the chain has run, so exceeding
							// it is logged but does not stop or undo the workflow.
							if (context.getTotalDelugeLineExecuted() > WorkflowUtil.getPlanWorkflowLimit()) {
								LOGGER.log(Level.SEVERE, "WORKFLOW EXECUTION LIMIT EXECEEDED ::: Transition Workflow Name:: {0} ", 
										new Object[] { workflow.getLinkName() });
							}
							String successMsg = context.getSuccessMsg();
							JSONObject nextUrlObj = context.getNexturl();
							// A non-empty success message and a next-url object are appended after
							// the chain's own responses.
							if (!StringUtils.isEmpty(successMsg)) {
								JSONObject successMsgJson = new JSONObject();
								successMsgJson.put("task", 2020);
								successMsgJson.put("successMsg", successMsg);
								WFresponseArray.put(successMsgJson);
							}
							if (nextUrlObj != null) {
								WFresponseArray.put(nextUrlObj);
							}
							responseObj.put("WorkflowResponse", WFresponseArray);
						}
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, "Error in Executing Blueprint Transition Workflow ::: {0}", 
								new Object[] { transition.getPostTransitionWorkflowId() });
						LOGGER.log(Level.SEVERE, "Transition workflow failure error trace ::: ", e);
					}
			} else {
				responseObj.put("IsAuthorizationFailed", true);
				responseObj.put("TransitionStatus", "failed");
				LOGGER.log(Level.SEVERE, "Authorization failed for transition execution");
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error in Executing Blueprint Transition ::: {0}", new Object[] {
					blueprintContext.getTransitionId().toString() });
			LOGGER.log(Level.SEVERE, "Transition failure error trace ::: ", ex);
			// Only the authorization-type failures set IsAuthorizationFailed; other errors reach
			// this point with just the failed status.
			responseObj.put("TransitionStatus", "failed");
		}
	}
}
