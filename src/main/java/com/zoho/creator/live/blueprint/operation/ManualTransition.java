/*
 * Runs one blueprint transition on one record through three entry points that differ in their
 * checks and their error handling. Each one loads the blueprint and the transition's metadata from
 * the ids in the BlueprintContext, builds a BlueprintJob for the form and record, and requires the
 * transition to be among the job's active transitions. It then calls switchStage and, if the
 * transition has an enabled post-transition workflow, runs that workflow's chain on a
 * WorkflowContext filled with the record's stored values. execute checks owners and criteria and
 * reports the outcome only through a JSON response object it attaches to the context, and it
 * swallows errors. executeTransitionOnPromptAction skips both checks and lets errors propagate.
 * executeTransitionAsDelugeTask checks criteria and reports failures as thrown
 * ExecutionExceptions.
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
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.deluge.error.ExecutionException;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class ManualTransition {

    private static final Logger LOGGER = Logger.getLogger(ManualTransition.class.getName());

    public ManualTransition() {
    }

    /**
     * Instances hold no fields, so a fresh object per call is interchangeable with any other.
     */
    public static ManualTransition getInstance() {
        return new ManualTransition();
    }



    /**
     * The response object is attached to the context before any work, so callers can read it even
     * after a failure. TransitionStatus starts as "success" and is overwritten with "failed" on an
     * authorization failure or a caught exception. Nothing is rethrown, so callers must inspect
     * TransitionStatus rather than rely on an exception.
     */
    public void execute(BlueprintContext blueprintContext) throws Exception {
        JSONObject responseObj = new JSONObject();

        try {
            blueprintContext.setResponseObject(responseObj);
            responseObj.put("TransitionStatus", "success");
            ZCBlueprint blueprint = ZCBlueprint.getInstance(blueprintContext.getBlueprintId());
            ZCTransition transition = blueprint.getTransitionMeta(blueprintContext.getTransitionId());
            // Read up front even though it is used only when the transition has a workflow, and
            // otherwise only in the workflow error log.
            Long workflowId = transition.getPostTransitionWorkflowId();


            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCForm form = (ZCForm) (Object) mmb.getForm(blueprintContext.getFormId());
            Long loginUserId = blueprintContext.getLoginUserId();
            Long profileId = blueprintContext.getLoginUserProfileId();

            // The user is an owner directly, through the profile, or through a user field of the record
            boolean isOwnerVerified = false;
            // Owner rule. With no owners configured, any user passes. Otherwise the checks run in
            // order: listed user ids, then listed profile ids, then the values of the record's
            // owner user fields, stopping at the first match. Example: user 42 is not listed,
            // their profile is not listed, and an owner field on the record holds [42], so the
            // user is verified. If owners exist, none match and no owner fields are configured,
            // the flag stays false.
            if (!transition.hasOwners()) {
                isOwnerVerified = true;
            } else {
                if (transition.getTransitionOwnerUserIds().contains(loginUserId)) {
                    isOwnerVerified = true;
                } else if (transition.getTransitionOwnerProfileIds().contains(profileId)) {
                    isOwnerVerified = true;
                } else if (!transition.getTransitionOwnerFieldIds().isEmpty()) {
                    // Reads the user values stored on this record for the configured fields, so
                    // ownership can differ per record.
                    List<Long> transitionOwnerFieldValues = BlueprintLiveUtil.getUserFieldsValue(form, blueprintContext.getRecordLinkId(), transition.getTransitionOwnerFieldIds());
                    isOwnerVerified = transitionOwnerFieldValues.contains(loginUserId);
                }
            }
            // Defaults to true. Criteria are evaluated against the stored record only when the
            // transition defines them.
            boolean isCriteriaVerified = true;
            if (transition.hasCriteria()) {
                isCriteriaVerified = BlueprintLiveUtil.evaluateCriteria(form, blueprintContext.getRecordLinkId(),
                        transition.getCriteriaId());
            }
            if (isOwnerVerified && isCriteriaVerified) {
                BlueprintJob job = BlueprintJob.getInstance(form, blueprintContext.getRecordLinkId());
                // Both job checks set IsAuthorizationFailed and "failed" before throwing. The
                // outer catch then logs and keeps the failed status, so the caller sees flags, not
                // the exception.
                if (!job.hasActiveJob()) {
                    responseObj.put("IsAuthorizationFailed", Boolean.valueOf(true));
                    responseObj.put("TransitionStatus", "failed");
                    throw new Exception("Transition has no active job");
                }
                if (!job.getActiveTransitions().contains(transition.getTransitionId())) {
                    responseObj.put("IsAuthorizationFailed", Boolean.valueOf(true));
                    responseObj.put("TransitionStatus", "failed");

                    throw new Exception("Executed transition is not an active transiton of current job");
                }
                // The stage switch happens before the workflow runs. The inner catch below only
                // logs, so a failing workflow leaves the new stage in place and TransitionStatus
                // at "success".
                job.switchStage(blueprintContext, true);
                if (transition.hasWorkflow()) {
                    try {
                        // The application is looked up by the link name carried in the context.
                        ZCApplication app = mmb.getApplication(blueprintContext.getAppLinkName());
                        ZCWorkflows workflow = app.getWorkflow(workflowId);
                        Long recordLinkId = blueprintContext.getRecordLinkId();

                        // When the workflow is disabled, the response gets no WorkflowResponse key
                        // at all.
                        if (workflow.isEnabled()) {
                            LOGGER.log(Level.SEVERE, "Executing Blueprint Transition Workflow ::: {0}", new Object[]{workflow.getWorkflowId().toString()});
                            org.json.JSONArray WFresponseArray = new org.json.JSONArray();
                            WorkflowChain mainChain = workflow.getWorkflowChain();
                            WorkflowContext context = new WorkflowContext(workflow);
                            List<Long> recordIDList = new ArrayList<>();
                            recordIDList.add(recordLinkId);
                            List<String> recordIDStringList = new ArrayList<>();
                            recordIDStringList.add(recordLinkId.toString());
                            // Loads the record's field values. The returned map is keyed by the
                            // record id as a string, hence the toString lookup below that picks
                            // out this single record's value map.
                            FormBaseRecords formBaseRecords = new FormBaseRecords(form, recordIDStringList);
                            java.util.Map<java.lang.String, java.util.Map<java.lang.String, Object>> recordsMap = formBaseRecords.getAllRecordsMap();
                            context.setForm(form);
                            context.setRecordLinkIds(recordIDList);
                            context.setValueMap((java.util.Map<java.lang.String, Object>) recordsMap.get(recordLinkId.toString()));
                            context.setCurrentRecordId(recordLinkId);
                            // After execute returns, the context holds any response entries,
                            // success message, next URL and executed line count.
                            mainChain.execute(context);
                            if (context.getResponseArray() != null) {
                                // This adopts the context's own array, so the entries appended
                                // below go into that same array object.
                                WFresponseArray = context.getResponseArray();
                            }
                            // The plan line limit is only logged here. Nothing is rejected or
                            // rolled back when it is exceeded.
                            if (context.getTotalDelugeLineExecuted() > WorkflowUtil.getPlanWorkflowLimit()) {
                                LOGGER.log(java.util.logging.Level.SEVERE, "WORKFLOW EXECUTION LIMIT EXECEEDED ::: Transition Workflow Name:: {0} ", new Object[]{workflow.getLinkName()});
                            }
                            String successMsg = context.getSuccessMsg();
                            JSONObject nextUrlObj = context.getNexturl();
                            // A non-empty success message is appended after the chain's entries as
                            // an object with task 2020. The next URL object, if present, goes
                            // last.
                            if (!(StringUtils.isEmpty(successMsg))) {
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
                        LOGGER.log(Level.SEVERE, "Error in Executing Blueprint Transition Workflow ::: {0}", new Object[]{transition.getPostTransitionWorkflowId()});
                        LOGGER.log(Level.SEVERE, "Transition workflow failure error trace ::: ", e);
                    }
                }


            } else {
                // An owner or criteria failure raises no exception. It only sets the flags and
                // logs.
                responseObj.put("IsAuthorizationFailed", Boolean.valueOf(true));
                responseObj.put("TransitionStatus", "failed");
                LOGGER.log(Level.SEVERE, "Authorization failed for transition execution");
            }
        } catch (Exception ex) {
            // The transition id is taken from the context, not from the metadata, so this log
            // works even if the metadata lookup failed.
            LOGGER.log(Level.SEVERE, "Error in Executing Blueprint Transition ::: {0}", new Object[]{blueprintContext.getTransitionId().toString()});
            LOGGER.log(Level.SEVERE, "Transition failure error trace ::: ", ex);
            responseObj.put("TransitionStatus", "failed");
        }
    }


    /**
     * Prompt-action entry point: the transition runs as part of the record submit, so no owner
     * check is made, but the job must be active on this transition. The response object always
     * carries "WorkflowResponse" (empty when no workflow ran); workflow failures such as
     * WorkflowExecutionFailure reach the caller instead of being swallowed.
     */
    public void executeTransitionOnPromptAction(BlueprintContext blueprintContext) throws Exception {
        JSONObject responseObj = new JSONObject();
        // Attached first so the caller sees the response even when the job check below throws.
        blueprintContext.setResponseObject(responseObj);
        org.json.JSONArray WFresponseArray = new org.json.JSONArray();
        // The array is stored in the response immediately. Later puts into it show up in the
        // response without putting it again.
        responseObj.put("WorkflowResponse", WFresponseArray);
        ZCBlueprint blueprint = ZCBlueprint.getInstance(blueprintContext.getBlueprintId());
        ZCTransition transition = blueprint.getTransitionMeta(blueprintContext.getTransitionId());
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCForm form = (ZCForm) (Object) mmb.getForm(blueprintContext.getFormId());
        BlueprintJob job = BlueprintJob.getInstance(form, blueprintContext.getRecordLinkId());
        // A single combined check covering both the missing job and the inactive transition.
        // Unlike execute, no IsAuthorizationFailed flag is set, and the exception propagates to
        // the caller.
        if (!job.hasActiveJob() || !job.getActiveTransitions().contains(transition.getTransitionId())) {
            responseObj.put("TransitionStatus", "failed");
            throw new Exception("Executed transition is not an active transiton of current job");
        }
        // If switchStage throws, the response has a WorkflowResponse key but no TransitionStatus.
        job.switchStage(blueprintContext, true);
        // Success is recorded only after the stage switch returns, so it can still be followed by
        // an exception from the workflow below.
        responseObj.put("TransitionStatus", "success");
        if (transition.hasWorkflow()) {
            ZCApplication app = mmb.getApplication(blueprintContext.getAppLinkName());
            // Unlike execute, there is no inner catch here, so any failure in the lookup or the
            // chain propagates to the caller.
            ZCWorkflows workflow = app.getWorkflow(transition.getPostTransitionWorkflowId());
            Long recordLinkId = blueprintContext.getRecordLinkId();
            if (workflow.isEnabled()) {
                WorkflowChain mainChain = workflow.getWorkflowChain();
                WorkflowContext context = new WorkflowContext(workflow);
                List<Long> recordIDList = new ArrayList<>();
                recordIDList.add(recordLinkId);
                List<String> recordIDStringList = new ArrayList<>();
                recordIDStringList.add(recordLinkId.toString());
                FormBaseRecords formBaseRecords = new FormBaseRecords(form, recordIDStringList);
                java.util.Map<java.lang.String, java.util.Map<java.lang.String, Object>> recordsMap = formBaseRecords.getAllRecordsMap();
                context.setForm(form);
                context.setRecordLinkIds(recordIDList);
                context.setValueMap((java.util.Map<java.lang.String, Object>) recordsMap.get(recordLinkId.toString()));
                context.setCurrentRecordId(recordLinkId);
                mainChain.execute(context);
                // The chain's entries are copied one by one into the array already held by the
                // response, rather than replacing that array.
                if (context.getResponseArray() != null) {
                    org.json.JSONArray chainResponse = context.getResponseArray();
                    for (int i = 0; i < chainResponse.length(); i++) {
                        WFresponseArray.put(chainResponse.get(i));
                    }
                }
                String successMsg = context.getSuccessMsg();
                // Same trailing order as in execute: the chain's entries, then the success message
                // with task 2020, then the next URL. No line-limit check is made in this path.
                if (!(StringUtils.isEmpty(successMsg))) {
                    JSONObject successMsgJson = new JSONObject();
                    successMsgJson.put("task", 2020);
                    successMsgJson.put("successMsg", successMsg);
                    WFresponseArray.put(successMsgJson);
                }
                if (context.getNexturl() != null) {
                    WFresponseArray.put(context.getNexturl());
                }
            }
        }
    }


    /**
     * Runs when a script statement triggers the transition. No owner check is made, no response
     * object is set, and every failure surfaces as a thrown exception. The form comes from the
     * blueprint itself rather than from the context's form id.
     */
    public void executeTransitionAsDelugeTask(BlueprintContext blueprintContext) throws Exception {

        try {
            ZCBlueprint blueprint = ZCBlueprint.getInstance(blueprintContext.getBlueprintId());
             ZCTransition transition = blueprint.getTransitionMeta(blueprintContext.getTransitionId());
            ZCForm form = blueprint.getForm();
            BlueprintJob job = BlueprintJob.getInstance(form, blueprintContext.getRecordLinkId());
            // The only job check is whether the transition is among the job's active transitions.
            // A failure becomes an ExecutionException with code 134 and the
            // "transitionNotAvailable" key, carrying the blueprint link name and the calling
            // statement's line number from the context.
            if (!job.getActiveTransitions().contains(transition.getTransitionId())){
                LOGGER.log(Level.SEVERE, "Transition not available to perform",
                        new Object[]{transition.getTransitionId()});
                ExecutionException ex = ExecutionException.getInstance(134,
                          "transitionNotAvailable",
                            "transitionNotAvailable",
                            new String[]{blueprint.getLinkName()},
                            blueprintContext.getLineno()
                    );
                throw ex;
            }
            
            boolean isCriteriaVerified = true;
            // Same rule as in execute: criteria are evaluated against the stored record only when
            // the transition defines them. A false result throws the "transitionCriteriaFailed"
            // ExecutionException below, in the same shape as the availability error.
            if (transition.hasCriteria()) {
                isCriteriaVerified = BlueprintLiveUtil.evaluateCriteria(form, blueprintContext.getRecordLinkId(),
                        transition.getCriteriaId());
            }
            if(!isCriteriaVerified){
                LOGGER.log(Level.SEVERE, "Transition Criteria not satisfied ::: transition id : {0} ",
                        new Object[]{transition.getTransitionId()});
                ExecutionException ex = ExecutionException.getInstance(134,
                          "transitionCriteriaFailed",
                            "transitionCriteriaFailed",
                            new String[]{blueprint.getLinkName()},
                            blueprintContext.getLineno()
                    );
                throw ex;
            }
            if(isCriteriaVerified){
                // Passes false where the other two entry points pass true.
                job.switchStage(blueprintContext, false);
                if (transition.hasWorkflow()) {
                    try {
                        // The application is resolved from the blueprint form's application id,
                        // because the context here is not used for the app link name.
                        Long appId =  blueprint.getForm().getApplicationId();
                        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
                        ZCWorkflows workflow = app.getWorkflow(transition.getPostTransitionWorkflowId());
                        Long recordLinkId = blueprintContext.getRecordLinkId();

                        if (workflow.isEnabled()) {
                            LOGGER.log(Level.SEVERE, "Executing Blueprint Transition Workflow ::: {0}", new Object[]{workflow.getWorkflowId().toString()});
                            List<Long> recordIDList = new ArrayList<>();
                            recordIDList.add(recordLinkId);
                            List<String> recordIDStringList = new ArrayList<>();
                            recordIDStringList.add(recordLinkId.toString());
                            FormBaseRecords formBaseRecords = new FormBaseRecords(form, recordIDStringList);
                            java.util.Map<java.lang.String, java.util.Map<java.lang.String, Object>> recordsMap = formBaseRecords.getAllRecordsMap();
                            WorkflowContext context = new WorkflowContext(workflow);
                            context.setForm(form);
                            context.setRecordLinkIds(recordIDList);
                            context.setValueMap((java.util.Map<java.lang.String, Object>) recordsMap.get(recordLinkId.toString()));
                            context.setCurrentRecordId(recordLinkId);
                            // Marks the run as coming from a script statement and hands over the
                            // caller's resultant from the BlueprintContext. Response entries,
                            // success message and next URL are not collected in this path.
                            context.setWorkflowAsDelugeStatement(Boolean.TRUE);
                            context.setResultant(blueprintContext.getResultant());
                            WorkflowChain mainChain = workflow.getWorkflowChain();
                            mainChain.execute(context);
                            // As in execute, exceeding the plan line limit is only logged.
                            if (context.getTotalDelugeLineExecuted() > WorkflowUtil.getPlanWorkflowLimit()) {
                                LOGGER.log(java.util.logging.Level.SEVERE, "WORKFLOW EXECUTION LIMIT EXECEEDED ::: Transition Workflow Name:: {0} ", new Object[]{workflow.getLinkName()});
                            }

                        }
                    } catch (Exception e) {
                        LOGGER.log(Level.SEVERE, "Error in Executing Blueprint Transition Workflow ::: {0}", new Object[]{transition.getPostTransitionWorkflowId()});
                        // Rethrown so the script caller sees the workflow failure. The outer catch
                        // logs it again and rethrows, so one failure produces two sets of log
                        // entries, and the stage switch above has already happened.
                        throw e;
                    }
                }
            }
         } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error in Executing Blueprint Transition ::: {0}", new Object[]{blueprintContext.getTransitionId().toString()});
            LOGGER.log(Level.SEVERE, "Transition failure error trace ::: ", ex);
            // Every exception, including the ExecutionExceptions built above, leaves this method
            // after being logged.
            throw ex;
        }
    }

   
}
