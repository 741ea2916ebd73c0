package com.zoho.creator.chain.liveupdate.util;
import com.adventnet.appcreator.recordaudit.RecordAuditWrite;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.app.MaintenanceModeAPI;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.chain.ConditionalChain;
import com.zoho.creator.chain.WorkflowChain;
import com.zoho.creator.chain.liveupdate.DelugeRulePredicate;
import com.zoho.creator.chain.liveupdate.command.AddressCoordinatesCommand;
import com.zoho.creator.chain.liveupdate.command.BarCodeCalculate;
import com.zoho.creator.chain.liveupdate.command.CustomProccessExecution;
import com.zoho.creator.chain.liveupdate.command.DeleteTemporaryFiles;
import com.zoho.creator.chain.liveupdate.command.FieldOnUpdate;
import com.zoho.creator.chain.liveupdate.command.FileUploadCountUpdate;
import com.zoho.creator.chain.liveupdate.command.FileUploadOperation;
import com.zoho.creator.chain.liveupdate.command.FormDataNormalizer;
import com.zoho.creator.chain.liveupdate.command.FormDataUpdate;
import com.zoho.creator.chain.liveupdate.command.FormDataValidate;
import com.zoho.creator.chain.liveupdate.command.FormOnCommit;
import com.zoho.creator.chain.liveupdate.command.FormOnValidate;
import com.zoho.creator.chain.liveupdate.command.FormRecordOperation;
import com.zoho.creator.chain.liveupdate.command.FormRecordPersist;
import com.zoho.creator.chain.liveupdate.command.FormScheduler;
import com.zoho.creator.chain.liveupdate.command.FormulaCalculate;
import com.zoho.creator.chain.liveupdate.command.NewTransaction;
import com.zoho.creator.chain.liveupdate.command.PermissionCheck;
import com.zoho.creator.chain.liveupdate.command.PromptActionHandler;
import com.zoho.creator.chain.liveupdate.command.ReadOnlyModeCheck;
import com.zoho.creator.chain.liveupdate.command.RecordPermissionCheck;
import com.zoho.creator.chain.liveupdate.command.ScheduleWFJobSynchronizer;
import com.zoho.creator.chain.liveupdate.command.TriggerSchedule;
import com.zoho.creator.chain.liveupdate.command.TriggerThumbnailGeneration;
import com.zoho.creator.chain.liveupdate.command.ZiaCalculate;
import com.zoho.creator.chain.liveupdate.command.task.AddRecordTask;
import com.zoho.creator.chain.liveupdate.command.task.ApprovalTask;
import com.zoho.creator.chain.liveupdate.command.task.BatchprocessTask;
import com.zoho.creator.chain.liveupdate.command.task.BlueprintTask;
import com.zoho.creator.chain.liveupdate.command.task.DeleteRecordTask;
import com.zoho.creator.chain.liveupdate.command.task.IntegrationTask;
import com.zoho.creator.chain.liveupdate.command.task.Notification;
import com.zoho.creator.chain.liveupdate.command.task.SendMailTask;
import com.zoho.creator.chain.liveupdate.command.task.SendSMS;
import com.zoho.creator.chain.liveupdate.command.task.SuccessMessageTask;
import com.zoho.creator.chain.liveupdate.command.task.URLRedirectionTask;
import com.zoho.creator.chain.liveupdate.command.task.UpdateRecordTask;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.form.metautil.ZCFormUtil;
import com.zoho.creator.form.util.FormAndFieldCriteriaUtil;
import com.zoho.creator.live.comments.RecordConversationDelete;
import com.zoho.creator.live.exception.app.AppInMaintenanceModeException;
import com.zoho.creator.live.exception.form.FormRestricedException;
import com.zoho.creator.metaobject.ZCDBForm;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.notificationproxy.NotificationProxySource;
import com.zoho.creator.scheduler.workflow.ScheduleWorkflowUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.apache.commons.chain.impl.ChainBase;
import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.collections.Predicate;

public class CommonUtil {

    private static Logger logger = Logger.getLogger(CommonUtil.class.getName());
    private static Pattern zipCode = Pattern.compile("[a-zA-Z0-9- ]*");

    /**
     * Builds the command chain for one live add, update or delete on the form. The returned
     * FormDataUpdate runs the read-only check, then the optional permission check, then the record
     * operation, then the post-save commands. No command runs here. This method only picks and
     * orders the commands.
     */
    public static FormDataUpdate getLiveUpdateChain(ZCForm form,FormRecordContext.Action action,LiveUpdateContext.Configuration configuration) throws Exception {

        boolean hasOnValidate = false;
        boolean hasOnSuccess = false;
        boolean hasOnPreSuccess = false;
        boolean hasOnUpdate = false;
        // When true, the form's success and on-update scripts are not added as FormOnCommit or
        // FieldOnUpdate below. They come in through the workflows' CUSTOM_PROCESS actions instead.
        boolean isScriptMigrated = isC5DelugeExecution(form.getApplication());
        // New population reads the File variants of the script checks. The on-update check at the
        // UPDATE case ignores this flag.
        boolean isNewPopulation = configuration.getIsNewPopulation();
        switch (action) {
            case ADD:
                hasOnValidate = isNewPopulation?form.hasAddOnValidateFile():form.hasAddOnValidate();
                hasOnSuccess = isNewPopulation?form.hasAddOnSuccessFile():form.hasAddOnSuccess();
                hasOnPreSuccess = isNewPopulation?form.hasAddOnPreSuccessFile():form.hasPreOnCommit();
                break;

            case UPDATE:
                hasOnValidate = isNewPopulation?form.hasEditOnValidateFile():form.hasEditOnValidate();
                hasOnSuccess = isNewPopulation?form.hasEditOnSuccessFile():form.hasEditOnSuccess();
                hasOnUpdate = form.hasOnUpdateScript();
                break;

            case DELETE:
                hasOnValidate = isNewPopulation?form.hasDeleteOnValidateFile():form.hasDeleteOnValidate();
                hasOnSuccess = isNewPopulation?form.hasDeleteOnSuccessFile():form.hasDeleteOnSuccess();
                break;

        }
        // Rejects the request before any command is built while the application is encrypting. The
        // message is always looked up in English.
        if(form.getApplicationMeta().getWebApplicationEntity().getStatus() == DataModelConstants.WebApplicationStatus.APP_STATUS_ENCRYPTING.getIntValue()) {
            Locale locale=new Locale("en");
            throw new FormRestricedException(form.getApplication().getApplicationLinkName(), form.getFormLinkName(), null, null, null, AppCreatorUtil.getMessage(locale, "zc.formlive.encryptioninprogress"));
        }
        // A live-mode lock also ends the build, naming the current scope and login from the
        // thread's auth variables.
        if(MaintenanceModeAPI.isLiveModeLocked(form.getApplicationId())){
            Variables variables = AuthUtil.variables.get();
            throw new AppInMaintenanceModeException(form.getApplication().getApplicationLinkName() , variables.getScope().getScopeName(), variables.getLogin().getLoginName());
        }
        // If on-success or pre-success scripts will run, the bulk record update flag is cleared.
        // This changes the caller's configuration object, not a copy.
        if(!configuration.isSkipOnCommit() &&  (hasOnSuccess|| hasOnPreSuccess) &&  configuration.isBulkRecordPersist()) {
            configuration.setBulkRecordUpdate(false);
        }
        FormRecordOperation mainOperation = new FormRecordOperation();
        // A delete never gets form data validation.
        if(action != FormRecordContext.Action.DELETE && !configuration.isSkipFormDataValidation() ) {
            mainOperation.addCommand(new FormDataValidate());
        }
        // Every command in this chain runs inside the single NewTransaction added at the
        // persistTransaction step. Order matters here: normalize and run on-validate before the
        // audit write and the persist. Formula, barcode and schedules come after the persist.
        ChainBase persistChain= new ChainBase();
        persistChain.addCommand(new RecordPermissionCheck());
        // The file-field lookup covers the main form and its subforms. The same lookup is repeated
        // for DeleteTemporaryFiles and FileUploadCountUpdate.
        if(action != FormRecordContext.Action.DELETE &&  !ZCFormUtil.getMainAndSubFormFieldsSet(form, FormAndFieldCriteriaUtil.getFilePredicate(),true).isEmpty()) {
            persistChain.addCommand(new FileUploadOperation());
        }
        persistChain.addCommand(new FormDataNormalizer());
        persistChain.addCommand(new FormOnValidate(configuration.isSkipOnSubmit(), hasOnValidate));
        // An audit write is added for update and delete only, and it comes before
        // FormRecordPersist.
        if(action != FormRecordContext.Action.ADD && !configuration.isSkipRecordAudit()) {
            persistChain.addCommand(new RecordAuditWrite());
        }
        if(action== FormRecordContext.Action.DELETE){
            persistChain.addCommand(new RecordConversationDelete());
        }
        // Zia fields are not calculated during a bulk record persist.
        if((form.hasZiaFields() || form.hasSubformZiaFields()) && !configuration.isBulkRecordPersist()) {
            persistChain.addCommand(new ZiaCalculate ());
        }
        if((action == FormRecordContext.Action.ADD ||action == FormRecordContext.Action.UPDATE) && !ZCFormUtil.getMainAndSubFormFieldsSet(form, FormAndFieldCriteriaUtil.getFilePredicate(),true).isEmpty()) {
            persistChain.addCommand(new DeleteTemporaryFiles());
        }
        persistChain.addCommand(new FormRecordPersist());
        // A bulk record persist skips formula and barcode calculation.
        if(!configuration.isBulkRecordPersist()) {
            if(form.hasFormulaFields() || form.hasSubformFormulaFields()) {
                persistChain.addCommand(new FormulaCalculate());
            }
            HashMap<Integer, Object> barCodeFields = ZCFormUtil.getMainAndSubFormFieldsSet(form, FormAndFieldCriteriaUtil.getBarcodeFieldPredicate(),true);
            if(!barCodeFields.isEmpty()) {
                persistChain.addCommand(new BarCodeCalculate(barCodeFields));
            }
        }
        if(form.hasFormSchedules() && !configuration.isSkipSchedules() ) {
            persistChain.addCommand(new FormScheduler());
        }
        NewTransaction persistTransaction = new NewTransaction(persistChain);
        mainOperation.addCommand(persistTransaction);
        // new transaction for the approval process.
        if(CreatorIAMUtil.getCurrentUser() != null && action == FormRecordContext.Action.ADD && (form.getApprovalActionTableName() != null) && !configuration.isSkipApproval()) {
            try {
                NewTransaction approvalPersistTransaction = new NewTransaction(new ApprovalTask());
                mainOperation.addCommand(approvalPersistTransaction);
            } catch (Exception ex) {
                logger.log(Level.SEVERE, "APPROVAL TASK EXECUTION FAILED!!! " + ex.getMessage(), ex);
            }
        }
        // For forms that are not migrated, on-success and on-update each get their own
        // transaction, after the persist transaction and the approval one.
        if(!isScriptMigrated) {
            if( !configuration.isSkipOnCommit() &&  (hasOnSuccess || hasOnPreSuccess)) {
                NewTransaction onSuccessTransaction = new NewTransaction(new FormOnCommit());
                mainOperation.addCommand(onSuccessTransaction);
            }
            if(action == FormRecordContext.Action.UPDATE && !configuration.isSkipOnUpdate() && hasOnUpdate) {
                NewTransaction onUpdateTrans= new NewTransaction(new FieldOnUpdate());
                mainOperation.addCommand(onUpdateTrans);
            }
        }
        // Workflows are still collected for a bulk record edit even when on-commit is skipped. In
        // that mode only CUSTOM_PROCESS actions are kept further down.
        if(!configuration.isSkipOnCommit() || configuration.isBulkRecordEdit()) {
            // Starts empty so the merged loop below works when there are no pre-commit workflows.
            // That covers non-V2 apps and any action other than ADD.
            Iterator<App_Workflows> preOnCommitWorkflows = new ArrayList<App_Workflows>().iterator();
            Iterator<App_Workflows> workflows = null;
            if(form.getApplicationMeta().isWorkflowV2Migrated()) {
                workflows = form.getOnSuccessWorkflows(action.getIntValue());
                if (action == FormRecordContext.Action.ADD){
                    // On an add, workflows of type 8 with status 1 are taken as pre-commit
                    // workflows.
                    preOnCommitWorkflows = IteratorUtils.filteredIterator(form.getApplication().getWorkflowsForWFType(form.getFormId(), new ArrayList(Arrays.asList(8))), new Predicate(){
                        @Override
                        public boolean evaluate(Object workflow) {
                            return ((App_Workflows)workflow).getStatus().intValue() == 1 ? true : false;
                        }
                    });
                }
            } else {
                workflows = IteratorUtils.filteredIterator(form.getApplication().getWorkflows(form.getFormId()), new Predicate(){
                    @Override
                    public boolean evaluate(Object workflow) {
                        int type = ((App_Workflows)workflow).getType();
                        // Workflows of types 3, 4, 5 and 7 are left out, as is any status other
                        // than 1.
                        if(type != 4 && type !=3 && type != 5 && type != 7 && ((App_Workflows)workflow).getStatus().intValue() == 1) {
                            return true;
                        }
                        return false;
                    }

                });
            }
            List<App_Workflow_Actions > fieldUpdateList =new ArrayList<App_Workflow_Actions>();
            App_Workflows workflowEnt= null;
            // All pre-commit workflows are drained before the regular ones, so their commands sit
            // earlier in mainOperation. The null branch can't be reached because the loop
            // condition already holds.
            while (preOnCommitWorkflows.hasNext() || workflows.hasNext()) {
                workflowEnt = preOnCommitWorkflows.hasNext() ? preOnCommitWorkflows.next() : workflows.hasNext() ? workflows.next() : null;
                logger.log(Level.FINE, "Workflow Execution Started:::{0}::WorkflowName:::{1,e}", new Object[] {workflowEnt.getWorkflowId().toString(),workflowEnt.getLinkName() });
                ZCWorkflows workflow = form.getApplication().getWorkflow(workflowEnt.getLinkName());
                WorkflowChain workflowChain = new WorkflowChain();
                workflowChain.setWorkflow(workflow);
                // For non-V2 apps, a workflow with no event for this action is skipped. For V2
                // apps, getOnSuccessWorkflows already chose by action.
                if(!form.getApplicationMeta().isWorkflowV2Migrated()) {
                    Iterator<App_Workflow_Events> events = workflow.getWorkflowEventEntity(action.getIntValue());
                    if(events == null || !events.hasNext()){
                        continue;
                    }
                }
                // For a Creator 5 delete, the workflow's own chain runs in a new transaction and
                // its groups are not expanded.
                if( ZohoCreatorUtil.isCreator5App(form.getApplication()) && action == FormRecordContext.Action.DELETE) {
                    mainOperation.addCommand(new NewTransaction(workflow.getWorkflowChain()));
                }
                else {
                    Iterator<App_Workflow_Groups> groups = workflow.getGroups();
                    while(groups.hasNext()) {
                        App_Workflow_Groups group = groups.next();
                        Long criteriaFileId = group.getCriteriaId();
                        DelugeRulePredicate predicate = new DelugeRulePredicate(criteriaFileId);
                        // Each group becomes a conditional chain gated by its criteria predicate.
                        // It is added to the workflow chain even when no action made it through
                        // the filter.
                        ConditionalChain conditionalChain = new ConditionalChain(true, predicate);
                        Iterator<App_Workflow_Actions> actions = workflow.getActions(group.getGroupId());
                        while(actions.hasNext()) {
                            App_Workflow_Actions wfaction = actions.next();
                            ZCDBForm.TaskType taskType = ZCDBForm.TaskType.fromIntValue(wfaction.getType());
                            // In a bulk record edit, only CUSTOM_PROCESS actions are kept.
                            if (configuration.isBulkRecordEdit() && taskType != ZCDBForm.TaskType.CUSTOM_PROCESS) {
                                continue;
                            }
                            switch(taskType) {
                                case SUCCESS_MESSAGE:
                                    conditionalChain.addCommand(new SuccessMessageTask(wfaction));
                                    break;
                                case URL_REDIRECTION:
                                    conditionalChain.addCommand(new URLRedirectionTask(form,wfaction));
                                    break;
                                case EMAIL_NOTIFICATION:
                                    // Mail, SMS and push actions are added only when that
                                    // notification type is enabled for the app. Connect
                                    // notifications are always added.
                                    if( WorkflowUtil.isNotificationEnabled(workflow.getAppId(), NotificationProxySource.NotificationType.MAIL)){
                                        conditionalChain.addCommand(new SendMailTask(wfaction,workflow.isApprovalWorkflow()));
                                    }
                                    break;
                                case INTEGRATION_TASK:
                                    conditionalChain.addCommand(new IntegrationTask(wfaction));
                                    break;
                                case SMS_NOTIFICATION:
                                    if( WorkflowUtil.isNotificationEnabled(workflow.getAppId(), NotificationProxySource.NotificationType.SMS)){
                                        conditionalChain.addCommand(new SendSMS(wfaction));
                                    }
                                    break;
                                case CONNECT_NOTIFICATION:
                                    conditionalChain.addCommand(new Notification(wfaction));
                                    break;
                                case PUSH_NOTIFICATION:
                                    if( WorkflowUtil.isNotificationEnabled(workflow.getAppId(), NotificationProxySource.NotificationType.PUSHNOTIFICATION)){
                                        conditionalChain.addCommand(new Notification(wfaction));
                                    }
                                    break;
                                case CUSTOM_PROCESS:
                                    // Custom processes are used only for script-migrated apps and
                                    // only when the action has a process type.
                                    if(isScriptMigrated && wfaction.getCustomProcessType() != null) {
                                        // Approval workflows always count as type 2, whatever
                                        // their stored type.
                                        int scripttype = workflow.isApprovalWorkflow() ? 2 : wfaction.getCustomProcessType().intValue();
                                        // Types 2, 13, 16 and 6 are success actions, and each gets
                                        // its own transaction. In a bulk edit these fall through
                                        // to the type 10 check and are dropped.
                                        boolean isSuccessAction = scripttype == 2 || scripttype == 13 || scripttype == 16 ||  scripttype == 6;

                                        if(!configuration.isBulkRecordEdit() && isSuccessAction) {
                                            NewTransaction onSuccessTransaction = new NewTransaction(new CustomProccessExecution(wfaction));
                                            conditionalChain.addCommand(onSuccessTransaction);
                                        } else if(scripttype == 10) {
                                            // Type 10 actions are collected, not added here.
                                            // Non-V2 updates later run them all together in one
                                            // transaction.
                                            fieldUpdateList.add(wfaction);
                                        }
                                    }
                                    break;
                                case ADD_RECORD:
                                    conditionalChain.addCommand(new NewTransaction(new AddRecordTask(wfaction)));
                                    break;
                                case UPDATE_RECORD:
                                    conditionalChain.addCommand(new NewTransaction(new UpdateRecordTask(wfaction)));
                                    break;
                                case DELETE_RECORD:
                                    conditionalChain.addCommand(new NewTransaction(new DeleteRecordTask(wfaction)));
                                    break;
                            }
                        }
                        workflowChain.addCommand(conditionalChain);
                    }
                    mainOperation.addCommand(workflowChain);
                }
            }
            // V2 apps always add FieldOnUpdate on update, whatever the form's on-update check
            // said. Non-V2 apps add it only if type 10 actions were collected.
            if(action == FormRecordContext.Action.UPDATE && !configuration.isSkipOnUpdate() ) {
                if(form.getApplicationMeta().isWorkflowV2Migrated()) {
                    NewTransaction onUpdateTrans= new NewTransaction(new FieldOnUpdate());
                    mainOperation.addCommand(onUpdateTrans);
                }
                else if(fieldUpdateList.size()>0){
                    NewTransaction onUpdateTrans= new NewTransaction( new CustomProccessExecution(fieldUpdateList));
                    mainOperation.addCommand(onUpdateTrans);
                }
            }
        }
        if(configuration.isPromptAction()) {
            NewTransaction promptActionTransaction = new NewTransaction(new PromptActionHandler());
            mainOperation.addCommand(promptActionTransaction);
        }

        FormDataUpdate mainChain = new FormDataUpdate();
        // The read-only check always runs first, even when the permission check is skipped.
        mainChain.addCommand(new ReadOnlyModeCheck());
        if(!configuration.isSkipPermissionCheck()) {
            mainChain.addCommand(new PermissionCheck());
        }
        mainChain.addCommand(mainOperation);
        // TriggerSchedule is left out only for a Creator 5 delete.
        if(!ZohoCreatorUtil.isCreator5App(form.getApplication()) || action != FormRecordContext.Action.DELETE) {
            mainChain.addCommand(new TriggerSchedule());
        }
        if(!ZCFormUtil.getMainAndSubFormFieldsSet(form, FormAndFieldCriteriaUtil.getFilePredicate(),true).isEmpty())
            mainChain.addCommand(new FileUploadCountUpdate());
        // ScheduleWFJobSynchronizer is added only when the form has schedules and they are not
        // skipped.
        if(ScheduleWorkflowUtil.getSchedulesList(form.getFormId()).size() > 0  && !configuration.isSkipSchedules()) {
            mainChain.addCommand(new ScheduleWFJobSynchronizer());
        }
        boolean hasBlueprint = false;
        // The main form is checked first. Subform blueprints are checked only outside a bulk
        // record edit, and the first match ends the search.
        if(form.getFormBlueprintDetails().getBlueprints(true).hasNext()) {
            hasBlueprint = true;
        }
        else
        {
            if(!configuration.isBulkRecordEdit()) {
                List<ZCFormField> subFormFields = form.getSubformFields();
                for(ZCFormField subformField : subFormFields) {
                    ZCForm subForm = subformField.getRefForm();
                    if(subForm.getFormBlueprintDetails().getBlueprints(true).hasNext()) {
                        hasBlueprint = true;
                        break;
                    }
                }
            }
        }
        if(hasBlueprint){
            // As with approval, the catch covers only building and adding the blueprint command.
            try {
                NewTransaction blueprintPersistTransaction = new NewTransaction( new BlueprintTask());
            mainChain.addCommand(blueprintPersistTransaction);
            } catch (Exception ex) {
                logger.log(Level.SEVERE, "BLUEPRINT TASK EXECUTION FAILED!!! " + ex.getMessage(), ex);
            }
        }
        if(BatchProcessUtil.hasBatchProcessForImport(form)){
            mainChain.addCommand(new NewTransaction(new BatchprocessTask()));
        }
        if(configuration.invokeGeoCodeGeneration()){
            mainChain.addCommand(new AddressCoordinatesCommand());
        }
        // Thumbnails are generated for add and update only.
        if(action != FormRecordContext.Action.DELETE){
            mainChain.addCommand(new TriggerThumbnailGeneration());
        }
        return mainChain;
    }

}
