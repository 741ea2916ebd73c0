/*
 * A commons-chain filter that starts an approval for a saved form record when none is already in
 * progress. It checks the form's approval-action table for this record. If there is no row, it
 * walks the form's active approvals and takes the first one whose rule matches the record and
 * which has steps. Starting that approval writes an action row at step 1 and a SUBMITTED history
 * row, and runs the approval's zeroth workflow. It then pushes a notification to approvers if push
 * notifications are enabled for the app.
 */
package com.zoho.creator.chain.liveupdate.command.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.approval.ApprovalConstants;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.chain.liveupdate.DelugeRulePredicate;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Approval;
import com.zoho.creator.entitymodel.appcreator.Approval_Step;
import com.zoho.creator.live.transformers.FormBaseRecords;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.approval.ApprovalStep;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.notificationcenter.NotificationCenter;
import com.zoho.creator.packages.v2.notificationproxy.NotificationProxySource;
import com.zoho.creator.task.PushNotificationApprovalTask;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;
import org.json.JSONObject;

public class ApprovalTask implements Filter {

    private static Logger logger = Logger.getLogger(ApprovalTask.class.getName());

    @Override
    public boolean execute(Context context) throws Exception {
        logger.log(Level.INFO,"executing "+this.getClass().getName());
        FormRecordContext formRecordContext = (FormRecordContext) context;
        ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formRecordContext.getMainContext().getFormId());

        // Looks up approval-action rows keyed by this record's PK id. The returned DataObject is
        // reused further down as the container for the new action row.
        Criteria cri = new Criteria(new Column(form.getApprovalActionTableName(), form.getApprovalActionTablePKColumnName()), formRecordContext.getRecordPKId(), 0);
        DataObject dobj = ZohoCreatorUtil.getPersistence().get(form.getApprovalActionTableName(), cri);
        // A non-empty result means the record already has an approval in progress, so nothing is
        // started and the method falls through to return false.
        if(dobj.isEmpty()){
            // Active approvals are tried in iterator order. Only the first one that both matches
            // and has steps is applied, because of the break below.
            Iterator<Approval> iter = form.getActiveApprovals();

            while(iter.hasNext()){
                ZCApproval approval = form.getApproval(iter.next().getApprovalId());
                DelugeRulePredicate predicate = new DelugeRulePredicate(approval.getCriteriaExperesionId());
                if(predicate.evaluate(formRecordContext)) {
                    // An approval whose rule matches but which has no steps is skipped, and the
                    // loop moves on to the next active approval.
                    if(approval.getSteps().hasNext()) {
                        // With no current user, a fixed zuid of -100 is used. Whatever user id
                        // getUserIdFromZuid returns for it becomes SUBMITTER_ID in both rows.
                        Long zuid = CreatorIAMUtil.getCurrentUser() == null ? -100L : CreatorIAMUtil.getCurrentUser().getZuid();
                        // Steps are numbered from 1, so this is the step the record enters on
                        // submission. Its id is stored as STEP_ID in the action row.
                        ApprovalStep firstStep = approval.getApprovalStep(1);
                        Row row = new Row(form.getApprovalActionTableName());
                        row.set(form.getApprovalActionTablePKColumnName(), formRecordContext.getRecordPKId());
                        row.set("STEP_ID", firstStep.getStepId());
                        row.set("APPROVAL_ID", approval.getApprovalId());
                        row.set("SUBMITTER_ID", ZCAccountUsers.getInstance().getUserIdFromZuid(zuid));
                        // TIME is written to the action row only if that table has the column. The
                        // history row below always sets TIME.
                        if(row.getColumns().contains("TIME")) {
                            row.set("TIME", System.currentTimeMillis());
                        }
                        dobj.addRow(row);
                        // The action row is persisted before the history row, in a separate add
                        // call.
                        ZohoCreatorUtil.getPersistenceLite().add(dobj);

                        DataObject dobjHistory = DataAccess.constructDataObject();
                        Row ahRow = new Row(form.getApprovalHistoryTableName());
                        ahRow.set(form.getApprovalHistoryTablePKColumnName(),formRecordContext.getRecordPKId());
                        ahRow.set("TIME",System.currentTimeMillis());
                        ahRow.set("ACTION", ApprovalConstants.STATUS.SUBMITTED.getIntValue());
                        ahRow.set("SUBMITTER_ID",ZCAccountUsers.getInstance().getUserIdFromZuid(zuid));
                        ahRow.set("APPROVAL_ID",approval.getApprovalId());
                        dobjHistory.addRow(ahRow);
                        ZohoCreatorUtil.getPersistenceLite().add(dobjHistory);
                        // The zeroth workflow runs only after both rows are persisted.
                        // executeWorkflow logs and swallows its own exceptions, so a failing
                        // workflow leaves the approval started.
                        executeWorkflow(approval.getZerothWorkflow(),formRecordContext);
                        if(approval.getSteps().hasNext()) {
                            if(WorkflowUtil.isNotificationEnabled(form.getApplicationId(), NotificationProxySource.NotificationType.PUSHNOTIFICATION)){
                                // The record link id is cast to Long here, the same way
                                // executeWorkflow casts it.
                                notifyNextLevelApprovers(approval, (Long) formRecordContext.getRecordLinkId());
                            }
                        }
                        // only the first matching approval with steps is applied
                        break;
                    }
                }
            }
        }
        // Always false, so the chain carries on to its next command whether or not an approval was
        // started.
        return false;
    }

    /**
     * Builds one push-notification JSON for the approval's first step and hands it to
     * PushNotificationApprovalTask. STEP_ID comes from the first element of a fresh getSteps()
     * iterator, not from the ApprovalStep looked up in execute. The event is only registered and
     * fired when the task returns non-null event info; otherwise a SEVERE log is all that happens.
     */
    private void notifyNextLevelApprovers(ZCApproval approval, Long recordID) throws Exception{
        PushNotificationApprovalTask pushNotiApprovalTask = new PushNotificationApprovalTask();
        JSONObject pushNotificationJSON = new JSONObject();
        pushNotificationJSON.put("LOGIN_USER_EMAIL", AppCreatorUtil.getLoginUserEmail());
        pushNotificationJSON.put("LOGIN_USER_ZUID", AppCreatorUtil.getLoginUserZuid());
        pushNotificationJSON.put("APP_OWNER_ZUID", AppCreatorUtil.getOwnerZuid());
        pushNotificationJSON.put("APPROVAL_ID",approval.getApprovalId());
        pushNotificationJSON.put("STEP_ID",((Approval_Step)approval.getSteps().next()).getApprovalStepId());
        pushNotificationJSON.put("RECORD_ID", recordID);
        pushNotiApprovalTask.addNotification(pushNotificationJSON);

        JSONObject eventInfo = pushNotiApprovalTask.getEventInfo();
        if (eventInfo != null) {
            NotificationCenter notificationCenter = NotificationCenter.getInstance();
            pushNotiApprovalTask.registerEvent(notificationCenter);
            pushNotiApprovalTask.notifyObserver(eventInfo, pushNotiApprovalTask);
        }else{
            logger.log(Level.SEVERE,"ERROR IN EXECUTING PUSH NOTIFICATION TASK IN APPROVAL ::: EVENT INFO IS NULL");
        }
    }

    /**
     * Runs the approval's workflow against the current record and turns its responses into
     * on-commit results for the client. Record values are loaded through FormBaseRecords keyed by
     * the record link id as a string. Any exception is logged and not rethrown, despite the throws
     * clause.
     */
    private void executeWorkflow(ZCWorkflows workflow,FormRecordContext formRecordContext) throws DataAccessException, MissingMetaObjectException, Exception {
        try{
            WorkflowContext context = new WorkflowContext(workflow);
            context.setFormId(workflow.getFormId());
            context.setCurrentRecordId((Long) formRecordContext.getRecordLinkId());
            String recId = String.valueOf(formRecordContext.getRecordLinkId());
            FormBaseRecords formBaseRecords = new FormBaseRecords(workflow.getForm(), recId);
            formBaseRecords.setCompositeDataNeeded(true);
            // The value map is read with only composite data enabled. The lookup-ID and
            // default-value flags are set afterwards, so they affect only the temp-hash read
            // below.
            context.setValueMap((Map) formBaseRecords.getAllRecordsMap().get(recId));
            formBaseRecords.setLookupID(true);
            formBaseRecords.setDefaultValue(true);
            context.setworkflowTempHash((Map) formBaseRecords.getAllRecordsMap().get(recId));
            context.setRecordLinkIds(Arrays.asList((Long) formRecordContext.getRecordLinkId()));
            // Login user zuid is set only when there is a current user, so workflows run without a
            // user get no login zuid.
            if(CreatorIAMUtil.getCurrentUser() != null){
                context.setLoginUserZuid(CreatorIAMUtil.getCurrentUser().getZuid());
            }
            workflow.execute(context);
            JSONArray responseArray = context.getResponseArray();
            for (int i = 0; i < responseArray.length(); i++) {
                JSONObject response = responseArray.getJSONObject(i);
                // Responses carrying infoValue become an info message whose header is prefixed
                // with the start-of-approval text. For example, headerMsg "Done" gives "<i>Start
                // of approval process</i> : Done".
                if(response.has("infoValue")){
                    JSONObject modifiedJson = new JSONObject();
                    modifiedJson.put("UserMsgs", response.get("infoValue"));
                    modifiedJson.put("HeaderMsg","<i>Start of approval process</i> : "+response.get("headerMsg").toString());
                    modifiedJson.put("task",response.getInt("task"));
                    formRecordContext.getRecordContextResult().getOnCommitResults().setInfoMessage(modifiedJson);
                }else if(response.has("task") && response.getInt("task") == 280){
                    // task 280: open URL
                    formRecordContext.getRecordContextResult().getOnCommitResults().setGeneratedJs("function doaction(recType)\n"+
                            "{\n"+"openWindowTask("+JSONObject.quote(String.valueOf(response.get("urlString")))+","+JSONObject.quote(response.optString("windowType"))+");\n}");
                }
            }
        }catch (Exception e){
            // Catching here means workflow errors never reach execute, so the persisted approval
            // rows stay in place.
            logger.log(Level.SEVERE,"APPROVAL WORKFLOW EXECUTION FAILED ",e);
        }
    }

    @Override
    public boolean postprocess(Context paramContext, Exception paramException) {
        // Returning false tells the chain this filter did not handle any exception passed in.
        return false;
    }

}
