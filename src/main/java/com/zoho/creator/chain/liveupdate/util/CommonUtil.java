/*
 * Builds command chains for record add, update, delete, import and integration push, and supplies
 * the checks and conversions those chains and other callers use. The chain builders read form
 * metadata and configuration flags and return an unexecuted FormDataUpdate whose steps are ordered
 * as validation, persist, approval, scripts, workflows and follow-up tasks. validateForm walks a
 * form's component rows and returns a label-to-message map, recursing into subform records, while
 * checkValueBasedOnType turns raw import or API strings into the value tables it reads. Other
 * helpers resolve criteria into primary-key IN lists, build BaseContext users, check sharing and
 * permissions, read display values from fetched rows and start migrations.
 */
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
import com.adventnet.persistence.DataObject;
import com.zoho.creator.chain.liveupdate.command.BulkRecordPersist;
import com.zoho.creator.chain.liveupdate.command.FormIntegrationDataPush;
import java.util.Map;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.forms.FormData;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.forms.SubFormData;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.Validation;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.xss.XSSUtil;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.edit.util.PublishUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.live.util.AddressUtil;
import com.zoho.creator.live.util.DecimalParser;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import java.net.URL;
import java.sql.Timestamp;
import java.util.LinkedHashMap;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import com.adventnet.iam.IAMUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.live.form.FormDataTransformer;
import java.util.Hashtable;
import org.json.JSONException;
import com.adventnet.appcreator.util.ZCDataValidation;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.cpa.assist.fieldoption.collection.SelectionFieldOptions;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.entitymodel.appcreator.Form_External_Link_Field;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.integration.IntegrationUtil;
import java.util.Collections;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.workengine.join.JoinDetail;
import com.adventnet.workengine.join.JoinUtil;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.execute.DelugeCriteria;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.text.ParseException;
import javax.servlet.http.HttpServletRequest;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.zoho.creator.cpa.exception.EARException;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.EARUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.entitymodel.appcreator.System_Lookup_Template;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import java.sql.Date;
import java.text.MessageFormat;
import java.util.TimeZone;
import com.adventnet.appcreator.util.CachedPersistenceWrapper;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.criteriabuilder.object.CriteriaObject;
import com.zoho.creator.metaobject.view.ViewMetaImpl;
import java.text.SimpleDateFormat;
import java.util.Objects;
import java.util.Optional;
import java.util.StringTokenizer;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.persistence.DataAccess;
import com.zoho.creator.authorization.model.AuthModelContext;
import com.zoho.creator.formfield.FormField;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.ZCViewField;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.workengine.indexdo.IndexedDO;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.migration.runner.CreatorFiveMigration;
import com.zoho.creator.migration.runner.CreatorFiveMigrationBean;
import org.apache.commons.lang.text.StrSubstitutor;
import org.apache.commons.lang3.exception.ExceptionUtils;
import com.zoho.creator.pricing.util.PricingUtil;
import java.util.SortedMap;

/**
 * Every member is static apart from those of the nested XSSObjectHolder, so callers pass forms,
 * contexts and configuration in. The only state shared across calls is the logger, the postal-code
 * pattern and the XSS filter cache declared in this class.
 */
public class CommonUtil {

    private static Logger logger = Logger.getLogger(CommonUtil.class.getName());
    /**
     * Accepts any run of ASCII letters, digits, hyphens and spaces, including the empty string.
     * validatePostalCode uses full-string matches(), so one other character fails the whole code:
     * 560 001 passes, 560,001 fails.
     */
    private static Pattern zipCode = Pattern.compile("[a-zA-Z0-9- ]*");

    /**
     * Builds, but does not run, the command tree for an interactive add, update or delete. The
     * result is a FormDataUpdate whose steps are: ReadOnlyModeCheck, an optional PermissionCheck,
     * one FormRecordOperation, then scheduling, file-count, blueprint, batch, geocode and
     * thumbnail steps. The FormRecordOperation holds validation, the persist wrapper, approval,
     * scripts, workflow chains and prompt handling. Form metadata and configuration flags decide
     * here which optional steps appear. The app-status checks below can throw before anything is
     * built.
     */
    public static FormDataUpdate getLiveUpdateChain(ZCForm form,FormRecordContext.Action action,LiveUpdateContext.Configuration configuration) throws Exception {

        // Script flags start false and only the case matching the action sets them.
        // hasOnPreSuccess can therefore be true only for ADD, and hasOnUpdate only for UPDATE.
        // There is no default case, so any other action leaves all four false.
        boolean hasOnValidate = false;
        boolean hasOnSuccess = false;
        boolean hasOnPreSuccess = false;
        boolean hasOnUpdate = false;
        // True only when new population is active and the application reports migrated scripts
        // (see isC5DelugeExecution). When true, FormOnCommit and FieldOnUpdate are not queued
        // directly. Migrated script actions are picked up instead from the workflow loop as
        // CUSTOM_PROCESS tasks.
        boolean isScriptMigrated = isC5DelugeExecution(form.getApplication());
        // Selects which family of form accessors answers the has-script questions: the ...File
        // variants when new population is on, the older ones otherwise.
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
        // An application whose web entity status equals the encrypting status rejects every action
        // before any command is built. The message is always looked up in the English locale,
        // whatever the caller's locale.
        if(form.getApplicationMeta().getWebApplicationEntity().getStatus() == DataModelConstants.WebApplicationStatus.APP_STATUS_ENCRYPTING.getIntValue()) {
            Locale locale=new Locale("en");
            throw new FormRestricedException(form.getApplication().getApplicationLinkName(), form.getFormLinkName(), null, null, null, AppCreatorUtil.getMessage(locale, "zc.formlive.encryptioninprogress"));
        }
        // The maintenance lock is checked after the encryption check, so an encrypting app reports
        // encryption first. The exception takes its scope and login names from the thread-bound
        // AuthUtil variables, which must therefore be set on this thread.
        if(MaintenanceModeAPI.isLiveModeLocked(form.getApplicationId())){
            Variables variables = AuthUtil.variables.get();
            throw new AppInMaintenanceModeException(form.getApplication().getApplicationLinkName() , variables.getScope().getScopeName(), variables.getLogin().getLoginName());
        }
        // When on-commit is not skipped and a success or pre-success script exists, bulk record
        // update is switched off on the caller's configuration object itself. The change therefore
        // outlives this call and is seen by whoever holds that configuration.
        if(!configuration.isSkipOnCommit() &&  (hasOnSuccess|| hasOnPreSuccess) &&  configuration.isBulkRecordPersist()) {
            configuration.setBulkRecordUpdate(false);
        }
        // Ordered container for the record-level steps. Every later addCommand appends, so the
        // order of the code below is the run order inside this operation.
        FormRecordOperation mainOperation = new FormRecordOperation();
        // Deletes carry no submitted data, so input validation is only queued for ADD and UPDATE,
        // and configuration can suppress it for those too.
        if(action != FormRecordContext.Action.DELETE && !configuration.isSkipFormDataValidation() ) {
            mainOperation.addCommand(new FormDataValidate());
        }
        // Everything added to persistChain is wrapped into a single NewTransaction at the end of
        // this block. The permission check, uploads, normalization, on-validate, audit, persist
        // and post-persist calculations all share that one wrapper.
        ChainBase persistChain= new ChainBase();
        persistChain.addCommand(new RecordPermissionCheck());
        // FileUploadOperation is queued only when the action is not a delete and the form or one
        // of its subforms has a file field. It comes before FormDataNormalizer and FormOnValidate.
        // The same file-field lookup is evaluated again for DeleteTemporaryFiles and for
        // FileUploadCountUpdate below.
        if(action != FormRecordContext.Action.DELETE &&  !ZCFormUtil.getMainAndSubFormFieldsSet(form, FormAndFieldCriteriaUtil.getFilePredicate(),true).isEmpty()) {
            persistChain.addCommand(new FileUploadOperation());
        }
        persistChain.addCommand(new FormDataNormalizer());
        // FormOnValidate is always present. Whether it actually runs a script is left to the
        // command, through the skip-on-submit flag and hasOnValidate.
        persistChain.addCommand(new FormOnValidate(configuration.isSkipOnSubmit(), hasOnValidate));
        // Audit entries are written for UPDATE and DELETE only, before FormRecordPersist, and
        // configuration can turn them off.
        if(action != FormRecordContext.Action.ADD && !configuration.isSkipRecordAudit()) {
            persistChain.addCommand(new RecordAuditWrite());
        }
        // Only deletes drop the record's conversation entries, and they do so inside the same
        // persist wrapper as the delete itself.
        if(action== FormRecordContext.Action.DELETE){
            persistChain.addCommand(new RecordConversationDelete());
        }
        // ZiaCalculate runs before the record is persisted, and is left out entirely during bulk
        // record persist.
        if((form.hasZiaFields() || form.hasSubformZiaFields()) && !configuration.isBulkRecordPersist()) {
            persistChain.addCommand(new ZiaCalculate ());
        }
        // For adds and updates of forms with file fields, temporary upload files are cleaned up
        // before FormRecordPersist.
        if((action == FormRecordContext.Action.ADD ||action == FormRecordContext.Action.UPDATE) && !ZCFormUtil.getMainAndSubFormFieldsSet(form, FormAndFieldCriteriaUtil.getFilePredicate(),true).isEmpty()) {
            persistChain.addCommand(new DeleteTemporaryFiles());
        }
        persistChain.addCommand(new FormRecordPersist());
        // Formula and barcode steps come after FormRecordPersist and are skipped during bulk
        // record persist. Barcode fields from the main form and its subforms are collected once
        // and passed into the command.
        if(!configuration.isBulkRecordPersist()) {
            if(form.hasFormulaFields() || form.hasSubformFormulaFields()) {
                persistChain.addCommand(new FormulaCalculate());
            }
            HashMap<Integer, Object> barCodeFields = ZCFormUtil.getMainAndSubFormFieldsSet(form, FormAndFieldCriteriaUtil.getBarcodeFieldPredicate(),true);
            if(!barCodeFields.isEmpty()) {
                persistChain.addCommand(new BarCodeCalculate(barCodeFields));
            }
        }
        // FormScheduler joins the persist wrapper only when the form has schedules and
        // configuration does not skip them.
        if(form.hasFormSchedules() && !configuration.isSkipSchedules() ) {
            persistChain.addCommand(new FormScheduler());
        }
        // The whole persist chain becomes one command of mainOperation, placed after
        // FormDataValidate.
        NewTransaction persistTransaction = new NewTransaction(persistChain);
        mainOperation.addCommand(persistTransaction);
        // new transaction for the approval process.
        if(CreatorIAMUtil.getCurrentUser() != null && action == FormRecordContext.Action.ADD && (form.getApprovalActionTableName() != null) && !configuration.isSkipApproval()) {
            // Approval is queued only for ADD, and only when an IAM user is present on the thread,
            // the form has an approval action table and configuration does not skip it. The try
            // covers building and adding the command. Anything thrown later, while the command
            // runs, is not caught here.
            try {
                NewTransaction approvalPersistTransaction = new NewTransaction(new ApprovalTask());
                mainOperation.addCommand(approvalPersistTransaction);
            } catch (Exception ex) {
                logger.log(Level.SEVERE, "APPROVAL TASK EXECUTION FAILED!!! " + ex.getMessage(), ex);
            }
        }
        // Without migrated scripts, on-success and on-update scripts are queued right after
        // approval, each as its own NewTransaction step. Example: an UPDATE of a form with an edit
        // on-success script and an on-update script, with nothing skipped, queues FormOnCommit and
        // then FieldOnUpdate.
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
        // Workflow actions are built unless on-commit is skipped. Bulk record edit forces the
        // block to run even when on-commit is skipped, but the action filter further down then
        // keeps only custom process actions.
        if(!configuration.isSkipOnCommit() || configuration.isBulkRecordEdit()) {
            // Starts empty so the merged loop below works unchanged for forms and actions that
            // have no pre-on-commit workflows.
            Iterator<App_Workflows> preOnCommitWorkflows = new ArrayList<App_Workflows>().iterator();
            Iterator<App_Workflows> workflows = null;
            // With migrated workflow storage, the form supplies the on-success workflows for this
            // action. For ADD, the workflows of type 8 with status 1 are added as a separate
            // source.
            if(form.getApplicationMeta().isWorkflowV2Migrated()) {
                workflows = form.getOnSuccessWorkflows(action.getIntValue());
                if (action == FormRecordContext.Action.ADD){
                    preOnCommitWorkflows = IteratorUtils.filteredIterator(form.getApplication().getWorkflowsForWFType(form.getFormId(), new ArrayList(Arrays.asList(8))), new Predicate(){
                        @Override
                        public boolean evaluate(Object workflow) {
                            return ((App_Workflows)workflow).getStatus().intValue() == 1 ? true : false;
                        }
                    });
                }
            } else {
                // Otherwise every form workflow with status 1 is taken except those of type 3, 4,
                // 5 or 7. Events are checked per workflow inside the loop.
                workflows = IteratorUtils.filteredIterator(form.getApplication().getWorkflows(form.getFormId()), new Predicate(){
                    @Override
                    public boolean evaluate(Object workflow) {
                        int type = ((App_Workflows)workflow).getType();
                        if(type != 4 && type !=3 && type != 5 && type != 7 && ((App_Workflows)workflow).getStatus().intValue() == 1) {
                            return true;
                        }
                        return false;
                    }

                });
            }
            // Type 10 script actions are gathered here across every workflow, so that they run
            // once, after all workflow chains.
            List<App_Workflow_Actions > fieldUpdateList =new ArrayList<App_Workflow_Actions>();
            App_Workflows workflowEnt= null;
            // Pre-on-commit workflows are drained first, so they are queued ahead of any regular
            // workflow. Example: a pre list [P] and a regular list [A, B] queue P, then A, then B.
            while (preOnCommitWorkflows.hasNext() || workflows.hasNext()) {
                workflowEnt = preOnCommitWorkflows.hasNext() ? preOnCommitWorkflows.next() : workflows.hasNext() ? workflows.next() : null;
                logger.log(Level.FINE, "Workflow Execution Started:::{0}::WorkflowName:::{1,e}", new Object[] {workflowEnt.getWorkflowId().toString(),workflowEnt.getLinkName() });
                ZCWorkflows workflow = form.getApplication().getWorkflow(workflowEnt.getLinkName());
                WorkflowChain workflowChain = new WorkflowChain();
                workflowChain.setWorkflow(workflow);
                // In the older storage a workflow may exist without an event for this action. Such
                // workflows are skipped before any chain is built for them.
                if(!form.getApplicationMeta().isWorkflowV2Migrated()) {
                    Iterator<App_Workflow_Events> events = workflow.getWorkflowEventEntity(action.getIntValue());
                    if(events == null || !events.hasNext()){
                        continue;
                    }
                }
                // For deletes in apps that isCreator5App accepts, the workflow's own prebuilt
                // chain is queued in one NewTransaction. The group-by-group building below is not
                // used in that case.
                if( ZohoCreatorUtil.isCreator5App(form.getApplication()) && action == FormRecordContext.Action.DELETE) {
                    mainOperation.addCommand(new NewTransaction(workflow.getWorkflowChain()));
                }
                else {
                    // Each group becomes one ConditionalChain, built with a DelugeRulePredicate on
                    // the group's criteria id, that holds the group's actions in their stored
                    // order. Every group chain is added to the workflow chain, even when no action
                    // was mapped into it.
                    Iterator<App_Workflow_Groups> groups = workflow.getGroups();
                    while(groups.hasNext()) {
                        App_Workflow_Groups group = groups.next();
                        Long criteriaFileId = group.getCriteriaId();
                        DelugeRulePredicate predicate = new DelugeRulePredicate(criteriaFileId);
                        ConditionalChain conditionalChain = new ConditionalChain(true, predicate);
                        Iterator<App_Workflow_Actions> actions = workflow.getActions(group.getGroupId());
                        while(actions.hasNext()) {
                            App_Workflow_Actions wfaction = actions.next();
                            ZCDBForm.TaskType taskType = ZCDBForm.TaskType.fromIntValue(wfaction.getType());
                            // During bulk record edit, every task type other than CUSTOM_PROCESS
                            // is dropped here, before the switch.
                            if (configuration.isBulkRecordEdit() && taskType != ZCDBForm.TaskType.CUSTOM_PROCESS) {
                                continue;
                            }
                            // Each task type maps to one command, and task types without a case
                            // add nothing. Record add, update and delete tasks are each wrapped in
                            // their own NewTransaction. Message, redirect, mail, integration and
                            // notification tasks are added directly.
                            switch(taskType) {
                                case SUCCESS_MESSAGE:
                                    conditionalChain.addCommand(new SuccessMessageTask(wfaction));
                                    break;
                                case URL_REDIRECTION:
                                    conditionalChain.addCommand(new URLRedirectionTask(form,wfaction));
                                    break;
                                case EMAIL_NOTIFICATION:
                                    // Mail, SMS and push tasks are added only when the app has
                                    // that notification channel enabled. CONNECT_NOTIFICATION uses
                                    // the same Notification command with no such check.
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
                                    // Script actions are used only when scripts are migrated and
                                    // the action carries a script type. For approval workflows the
                                    // type is forced to 2.
                                    if(isScriptMigrated && wfaction.getCustomProcessType() != null) {
                                        int scripttype = workflow.isApprovalWorkflow() ? 2 : wfaction.getCustomProcessType().intValue();
                                        // Types 2, 13, 16 and 6 are queued as a NewTransaction
                                        // running CustomProccessExecution, except during bulk
                                        // edit. Type 10 is collected into fieldUpdateList for a
                                        // single later step, and any other type is dropped.
                                        // Example: under bulk edit, type 2 fails the first test
                                        // and is not 10, so it is dropped. Outside bulk edit, type
                                        // 10 is collected.
                                        boolean isSuccessAction = scripttype == 2 || scripttype == 13 || scripttype == 16 ||  scripttype == 6;

                                        if(!configuration.isBulkRecordEdit() && isSuccessAction) {
                                            NewTransaction onSuccessTransaction = new NewTransaction(new CustomProccessExecution(wfaction));
                                            conditionalChain.addCommand(onSuccessTransaction);
                                        } else if(scripttype == 10) {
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
                    // The finished workflow chain is appended to mainOperation. Workflows
                    // therefore run after the persist wrapper, approval and the script steps
                    // queued above.
                    mainOperation.addCommand(workflowChain);
                }
            }
            // On-update work runs once, after every workflow. Migrated workflow storage queues
            // FieldOnUpdate. The older storage queues one CustomProccessExecution over all
            // collected type 10 actions, and nothing when that list is empty.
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
        // PromptActionHandler is the last step of mainOperation and is queued only when
        // configuration asks for it.
        if(configuration.isPromptAction()) {
            NewTransaction promptActionTransaction = new NewTransaction(new PromptActionHandler());
            mainOperation.addCommand(promptActionTransaction);
        }

        // The outer chain runs the read-only check first, then the permission check unless it is
        // skipped, and only then the record operation built above.
        FormDataUpdate mainChain = new FormDataUpdate();
        mainChain.addCommand(new ReadOnlyModeCheck());
        // Configuration can skip PermissionCheck, but ReadOnlyModeCheck is always added.
        if(!configuration.isSkipPermissionCheck()) {
            mainChain.addCommand(new PermissionCheck());
        }
        mainChain.addCommand(mainOperation);
        // TriggerSchedule is left out only for deletes in apps that isCreator5App accepts. Every
        // other combination queues it after the record operation.
        if(!ZohoCreatorUtil.isCreator5App(form.getApplication()) || action != FormRecordContext.Action.DELETE) {
            mainChain.addCommand(new TriggerSchedule());
        }
        // FileUploadCountUpdate runs after the record operation whenever the form or a subform has
        // a file field, deletes included.
        if(!ZCFormUtil.getMainAndSubFormFieldsSet(form, FormAndFieldCriteriaUtil.getFilePredicate(),true).isEmpty())
            mainChain.addCommand(new FileUploadCountUpdate());
        // The schedule job synchronizer is queued when at least one schedule is registered for the
        // form id and configuration does not skip schedules.
        if(ScheduleWorkflowUtil.getSchedulesList(form.getFormId()).size() > 0  && !configuration.isSkipSchedules()) {
            mainChain.addCommand(new ScheduleWFJobSynchronizer());
        }
        // A blueprint on the form itself is enough. Subform blueprints are only checked when the
        // form has none and this is not a bulk record edit, and the first subform with one ends
        // the search.
        boolean hasBlueprint = false;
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
        // BlueprintTask runs in its own NewTransaction after scheduling. As with approval, the try
        // only covers building and adding it.
        if(hasBlueprint){
            try {
                NewTransaction blueprintPersistTransaction = new NewTransaction( new BlueprintTask());
            mainChain.addCommand(blueprintPersistTransaction);
            } catch (Exception ex) {
                logger.log(Level.SEVERE, "BLUEPRINT TASK EXECUTION FAILED!!! " + ex.getMessage(), ex);
            }
        }
        // Batch process, geocoding and thumbnail steps are appended last, and thumbnails are
        // skipped for deletes.
        if(BatchProcessUtil.hasBatchProcessForImport(form)){
            mainChain.addCommand(new NewTransaction(new BatchprocessTask()));
        }
        if(configuration.invokeGeoCodeGeneration()){
            mainChain.addCommand(new AddressCoordinatesCommand());
        }
        if(action != FormRecordContext.Action.DELETE){
            mainChain.addCommand(new TriggerThumbnailGeneration());
        }
        // The caller receives the tree unexecuted; no command runs inside this method.
        return mainChain;
    }

	/**
	 * Import variant of getLiveUpdateChain, split into three sibling steps of the outer chain.
	 * prePersistChain holds input validation. A NewTransaction holds the per-record persist chain
	 * followed by BulkRecordPersist. postPersistChain holds approval, scripts and workflows.
	 * Unlike the live builder, it has no prompt handler, no thumbnail step and no subform
	 * blueprint search. FormScheduler and the schedule synchronizer are queued without consulting
	 * the skip-schedules flag.
	 */
	public static FormDataUpdate getImportUpdateChain(ZCForm form, FormRecordContext.Action action, LiveUpdateContext.Configuration configuration) throws Exception {
		// Same per-action script flags as the live builder; the explicit default leaves them all
		// false.
		boolean hasOnValidate = false, hasOnSuccess = false, hasOnPreSuccess = false, hasOnUpdate = false;
		boolean isScriptMigrated = isC5DelugeExecution(form.getApplication());
		boolean isNewPopulation = configuration.getIsNewPopulation();
		switch (action) {
		case ADD:
			hasOnValidate = isNewPopulation ? form.hasAddOnValidateFile() : form.hasAddOnValidate();
			hasOnSuccess = isNewPopulation ? form.hasAddOnSuccessFile() : form.hasAddOnSuccess();
			hasOnPreSuccess = isNewPopulation ? form.hasAddOnPreSuccessFile() : form.hasPreOnCommit();
			break;
		case UPDATE:
			hasOnValidate = isNewPopulation ? form.hasEditOnValidateFile() : form.hasEditOnValidate();
			hasOnSuccess = isNewPopulation ? form.hasEditOnSuccessFile() : form.hasEditOnSuccess();
			hasOnUpdate = form.hasOnUpdateScript();
			break;
		case DELETE:
			hasOnValidate = isNewPopulation ? form.hasDeleteOnValidateFile() : form.hasDeleteOnValidate();
			hasOnSuccess = isNewPopulation ? form.hasDeleteOnSuccessFile() : form.hasDeleteOnSuccess();
			break;
		default:
			break;
		}

		// The encrypting status is read through getApplication() here, not through
		// getApplicationMeta() as in the live builder. Either way, the check runs before any
		// command is built.
		if (form.getApplication().getWebApplicationEntity().getStatus().intValue() == DataModelConstants.WebApplicationStatus.APP_STATUS_ENCRYPTING.getIntValue()) {
			Locale locale = new Locale("en");
			throw new FormRestricedException(form.getApplication().getApplicationLinkName(), form.getFormLinkName(),
					null, null, null, AppCreatorUtil.getMessage(locale, "zc.formlive.encryptioninprogress"));
		}
		if(MaintenanceModeAPI.isLiveModeLocked(form.getApplicationId())) {
			Variables variables  = AuthUtil.variables.get();
			throw new AppInMaintenanceModeException(form.getApplication().getApplicationLinkName(), variables.getScope().getScopeName(),variables.getLogin().getLoginName());			
		}

		// The shared configuration object is modified in place, as in the live builder.
		if (!configuration.isSkipOnCommit() && (hasOnSuccess || hasOnPreSuccess) && configuration.isBulkRecordPersist()) {
			configuration.setBulkRecordUpdate(false);
		}

		// pre persist
		// All operations which needs to be done before record persists
		FormRecordOperation prePersistChain = new FormRecordOperation();

		// Only validation is queued ahead of the persist transaction.
		if (action != FormRecordContext.Action.DELETE && !configuration.isSkipFormDataValidation()) {
			prePersistChain.addCommand(new FormDataValidate());
		}

		// On Persist
		// Actual command which will persist into table
		// persistChain should be a FormRecordOperation which controls the command
		// execution
		// Any exception on commands should halt further command execution and rollback
		// transaction
		ChainBase persistChain = new FormRecordOperation();
		// The persist chain holds the live builder's steps except DeleteTemporaryFiles:
		// permission, uploads, normalization, on-validate, audit, conversation delete, Zia,
		// persist, formula, barcode and schedules.
		persistChain.addCommand(new RecordPermissionCheck());
		if (action != FormRecordContext.Action.DELETE) {
			if (!ZCFormUtil.getMainAndSubFormFieldsSet(form, FormAndFieldCriteriaUtil.getFilePredicate(), true).isEmpty()) {
				persistChain.addCommand(new FileUploadOperation());
			}
		}
		persistChain.addCommand(new FormDataNormalizer());
		persistChain.addCommand(new FormOnValidate(configuration.isSkipOnSubmit(), hasOnValidate));

		// This condition will take care of record audit entry
		if (action != FormRecordContext.Action.ADD && !configuration.isSkipRecordAudit()) {
			persistChain.addCommand(new RecordAuditWrite());
		}
		if (action == FormRecordContext.Action.DELETE) {
			persistChain.addCommand(new RecordConversationDelete());
		}
		if ((form.hasZiaFields() || form.hasSubformZiaFields()) && !configuration.isBulkRecordPersist()) {
			persistChain.addCommand(new ZiaCalculate());
		}
		persistChain.addCommand(new FormRecordPersist());        

		if (!configuration.isBulkRecordPersist()) {
			if (form.hasFormulaFields() || form.hasSubformFormulaFields()) {
				persistChain.addCommand(new FormulaCalculate());
			}
			HashMap<Integer, Object> barCodeFields = ZCFormUtil.getMainAndSubFormFieldsSet(form,
					FormAndFieldCriteriaUtil.getBarcodeFieldPredicate(), true);
			if (!barCodeFields.isEmpty()) {
				persistChain.addCommand(new BarCodeCalculate(barCodeFields));
			}
		}
		// Unlike the live builder, form schedules are queued here even when configuration skips
		// schedules.
		if (form.hasFormSchedules()) {
			persistChain.addCommand(new FormScheduler());
		}
		// mainPersistChain runs the per-record persist chain first and BulkRecordPersist second,
		// and the pair is wrapped in one NewTransaction.
		ChainBase importPersistChain = new ChainBase();
		importPersistChain.addCommand(new BulkRecordPersist());
		ChainBase mainPersistChain = new ChainBase();
		mainPersistChain.addCommand(persistChain);
		mainPersistChain.addCommand(importPersistChain);
		NewTransaction persistTransaction = new NewTransaction(mainPersistChain);

		// post persist
		// All operations after persist
		// This chain will not be the part of persist operation
		// New transaction so that any exception happens here should not rollback data
		// persist
		// NOTE: PostPersistChain should be a Chain instance
		ChainBase postPersistChain = new FormRecordOperation();		

		// Approval task
		if (CreatorIAMUtil.getCurrentUser() != null && action == FormRecordContext.Action.ADD
				&& form.getApprovalActionTableName() != null && !configuration.isSkipApproval()) {
			// Approval is queued under the same conditions as in the live builder, but into
			// postPersistChain, outside the persist transaction.
			try {
				NewTransaction approvalPersistTransaction = new NewTransaction(new ApprovalTask());
				postPersistChain.addCommand(approvalPersistTransaction);
			} catch (Exception ex) {
				logger.log(Level.SEVERE, "APPROVAL TASK EXECUTION FAILED!!! " + ex.getMessage(), ex);
			}
		}

		// Without migrated scripts, on-success and on-update scripts are queued in
		// postPersistChain, each in its own NewTransaction.
		if (!isScriptMigrated) {
			if (!configuration.isSkipOnCommit() && (hasOnSuccess || hasOnPreSuccess)) {
				NewTransaction onSuccessTransaction = new NewTransaction(new FormOnCommit());
				postPersistChain.addCommand(onSuccessTransaction);
			}
			if (action == FormRecordContext.Action.UPDATE && !configuration.isSkipOnUpdate() && hasOnUpdate) {
				NewTransaction onUpdateTrans = new NewTransaction(new FieldOnUpdate());
				postPersistChain.addCommand(onUpdateTrans);
			}
		}

		// Workflow selection, ordering and action mapping match getLiveUpdateChain. The difference
		// is that every workflow command is appended to postPersistChain.
		if (!configuration.isSkipOnCommit() || configuration.isBulkRecordEdit()) {// workflow Based on on commit
			Iterator<App_Workflows> preOnCommitWorkflows = new ArrayList<App_Workflows>().iterator();
			Iterator<App_Workflows> workflows;
			if(form.getApplicationMeta().isWorkflowV2Migrated()) {
				workflows = form.getOnSuccessWorkflows(action.getIntValue());
				if (action == FormRecordContext.Action.ADD) {// Pre on commit scripts
					
					preOnCommitWorkflows = IteratorUtils.filteredIterator(form.getApplication().getWorkflowsForWFType(form.getFormId(), new ArrayList<>(Arrays.asList(new Integer[]{8}))),  new Predicate() {

						@Override
						public boolean evaluate(Object object) {
							return ((App_Workflows) object).getStatus().intValue() == 1;
						}
					});
				}
			}else {
				workflows = IteratorUtils.filteredIterator(form.getApplication().getWorkflows(form.getFormId()), new Predicate() {
					@Override
					public boolean evaluate(Object object) {
						int type = ((App_Workflows) object).getType();
						if ((type != 4
								&& type != 3
								&& type != 5
								&& type != 7)
								&& ((App_Workflows) object).getStatus().intValue() == 1) {
							return true;
						}
						return false;
					}
				});
			}
			

			// fieldUpdateList gathers type 10 script actions across every workflow for one
			// on-update step at the end.
			List<App_Workflow_Actions> fieldUpdateList = new ArrayList<App_Workflow_Actions>();
			App_Workflows workflowEnt = null;
			while (preOnCommitWorkflows.hasNext() || workflows.hasNext()) {
				workflowEnt = preOnCommitWorkflows.hasNext() ? preOnCommitWorkflows.next() : workflows.hasNext() ? workflows.next() : null;
				logger.log(Level.FINE, "Workflow Execution Started:::{0}::WorkflowName:::{1,e}", new Object[]{workflowEnt.getWorkflowId().toString(), workflowEnt.getLinkName()});
				ZCWorkflows workflow = form.getApplication().getWorkflow(workflowEnt.getLinkName());
				WorkflowChain workflowChain = new WorkflowChain();
				workflowChain.setWorkflow(workflow);
				if (!form.getApplicationMeta().isWorkflowV2Migrated()) {
					Iterator<App_Workflow_Events> events = workflow.getWorkflowEventEntity(action.getIntValue());
					if (events == null || !events.hasNext()) { // action event must be there.
						continue;
					}
				} // skipping based on the events should be above groups as groups are on the criteria chain.

				// Delete workflows of apps that isCreator5App accepts are queued whole, in one
				// NewTransaction, inside postPersistChain.
				if (ZohoCreatorUtil.isCreator5App(form.getApplication()) && action == FormRecordContext.Action.DELETE) {
					postPersistChain.addCommand(new NewTransaction(workflow.getWorkflowChain()));
				} else {
					Iterator<App_Workflow_Groups> groups = workflow.getGroups();
					while (groups.hasNext()) {
						App_Workflow_Groups group = groups.next();
						Long criteriaFileId = group.getCriteriaId();
						DelugeRulePredicate predicate = new DelugeRulePredicate(criteriaFileId);
						ConditionalChain conditionalChain = new ConditionalChain(true, predicate);
						Iterator<App_Workflow_Actions> actions = workflow.getActions(group.getGroupId());
						while (actions.hasNext()) {
							App_Workflow_Actions wfaction = actions.next();
							ZCDBForm.TaskType taskType = ZCDBForm.TaskType.fromIntValue(wfaction.getType());
							if (configuration.isBulkRecordEdit() && taskType != ZCDBForm.TaskType.CUSTOM_PROCESS) {// only custom process actions are handled in bulk record edit
								continue;
							}
							switch (taskType) {
							case SUCCESS_MESSAGE: {
								conditionalChain.addCommand(new SuccessMessageTask(wfaction));
								break;
							}
							case URL_REDIRECTION: {
								conditionalChain.addCommand(new URLRedirectionTask(form, wfaction));
								break;
							}
							case EMAIL_NOTIFICATION: {
								if (WorkflowUtil.isNotificationEnabled(workflow.getAppId(), NotificationProxySource.NotificationType.MAIL)) {
									conditionalChain.addCommand(new SendMailTask(wfaction, workflow.isApprovalWorkflow()));
								}
								break;
							}
							case INTEGRATION_TASK: {
								conditionalChain.addCommand(new IntegrationTask(wfaction));
								break;
							}
							case SMS_NOTIFICATION: {
								if (WorkflowUtil.isNotificationEnabled(workflow.getAppId(), NotificationProxySource.NotificationType.SMS)) {
									conditionalChain.addCommand(new SendSMS(wfaction));
								}
								break;
							}
							case CONNECT_NOTIFICATION: {
								conditionalChain.addCommand(new Notification(wfaction));
								break;
							}
							case PUSH_NOTIFICATION: {
								if (WorkflowUtil.isNotificationEnabled(workflow.getAppId(), NotificationProxySource.NotificationType.PUSHNOTIFICATION)) {
									conditionalChain.addCommand(new Notification(wfaction));
								}
								break;
							}
							case CUSTOM_PROCESS: {
								if(isScriptMigrated && wfaction.getCustomProcessType() != null) {
									int scripttype = workflow.isApprovalWorkflow()?2:wfaction.getCustomProcessType().intValue();// approval - 2- onSuccess Script
									boolean isSuccessAction = scripttype == 2 || scripttype == 13 || scripttype == 16 || scripttype == 6;
									if (!configuration.isBulkRecordEdit() && isSuccessAction) {
										NewTransaction onSuccessTransaction = new NewTransaction(new CustomProccessExecution(wfaction));
										conditionalChain.addCommand(onSuccessTransaction);
									} else if (scripttype == 10) {
										fieldUpdateList.add(wfaction);
                                    }
								}
								break;
							}
							case ADD_RECORD: {
								conditionalChain.addCommand(new NewTransaction(new AddRecordTask(wfaction)));
								break;
							}
							case UPDATE_RECORD: {
								conditionalChain.addCommand(new NewTransaction(new UpdateRecordTask(wfaction)));
								break;
							}
							case DELETE_RECORD: {
								conditionalChain.addCommand(new NewTransaction(new DeleteRecordTask(wfaction)));
								break;
							}
							default:
								break;
							}
						}
						workflowChain.addCommand(conditionalChain);
					}
					postPersistChain.addCommand(workflowChain);
				}
			}
			// After all workflows, on-update work is appended to postPersistChain under the same
			// rule as in the live builder.
			if (action == FormRecordContext.Action.UPDATE && !configuration.isSkipOnUpdate()) {
				if (form.getApplicationMeta().isWorkflowV2Migrated()) {
					NewTransaction onUpdateTrans = new NewTransaction(new FieldOnUpdate());
					postPersistChain.addCommand(onUpdateTrans);
				} else if (fieldUpdateList.size() > 0){
					NewTransaction onUpdateTrans = new NewTransaction(new CustomProccessExecution(fieldUpdateList));
					postPersistChain.addCommand(onUpdateTrans);
				}
			}
		}

		FormDataUpdate mainChain = new FormDataUpdate();

		// final command structure
		mainChain.addCommand(new ReadOnlyModeCheck());
		if (!configuration.isSkipPermissionCheck()) {
			mainChain.addCommand(new PermissionCheck());
		}
		mainChain.addCommand(prePersistChain);
		// persistTransaction and postPersistChain are separate steps of the outer chain.
		// Post-persist commands therefore run in their own wrappers after the persist wrapper has
		// finished.
		mainChain.addCommand(persistTransaction);
		mainChain.addCommand(postPersistChain);
		// TriggerSchedule follows the post-persist chain, with the same delete exception as in the
		// live builder.
		if(!ZohoCreatorUtil.isCreator5App(form.getApplication()) || action != FormRecordContext.Action.DELETE) {
			mainChain.addCommand(new TriggerSchedule());
		}
		if (!ZCFormUtil.getMainAndSubFormFieldsSet(form, FormAndFieldCriteriaUtil.getFilePredicate(), true).isEmpty()) {
			mainChain.addCommand(new FileUploadCountUpdate());
		}
		// Queued whenever the form has registered schedules, with no skip-schedules check.
		if(ScheduleWorkflowUtil.getSchedulesList(form.getFormId()).size()>0) {
			mainChain.addCommand(new ScheduleWFJobSynchronizer());
		}

		// Implementation of Blueprint task
		if (form.getFormBlueprintDetails().hasBlueprint()) {
			// Only the form's own blueprint is checked here, through hasBlueprint(); subforms are
			// not inspected.
			try {
				NewTransaction blueprintPersistTransaction = new NewTransaction(new BlueprintTask());
				mainChain.addCommand(blueprintPersistTransaction);
			} catch (Exception ex) {
				logger.log(Level.SEVERE, "BLUEPRINT TASK EXECUTION FAILED!!! " + ex.getMessage(), ex);
			}
		}

		// Batch process and geocode steps close the import tree, which has no thumbnail step.
		if (BatchProcessUtil.hasBatchProcessForImport(form)) {
			mainChain.addCommand(new NewTransaction(new BatchprocessTask()));
		}

		if (configuration.invokeGeoCodeGeneration()) {
			mainChain.addCommand(new AddressCoordinatesCommand());
		}

		return mainChain;
	}
	
	/**
	 * Builds a chain that pushes form data to an integration instead of persisting it. Its steps
	 * are the read-only check, an always-present PermissionCheck, then validation (not for
	 * deletes, and skippable), FormOnValidate and FormIntegrationDataPush. Unlike the other two
	 * builders, it checks neither encryption status nor maintenance mode. It adds no persist,
	 * workflow or schedule steps.
	 */
	public static FormDataUpdate getLiveIntegrationUpdateChain(ZCForm form, FormRecordContext.Action action, LiveUpdateContext.Configuration configuration) throws Exception {
		boolean hasOnValidate = false, hasOnSuccess = false, hasOnPreSuccess = false, hasOnUpdate = false;
		form.getApplication().getWorkflows(form.getFormId());
		isC5DelugeExecution(form.getApplication());
		boolean isNewPopulation = configuration.getIsNewPopulation();
		switch (action) {
		case ADD:
			hasOnValidate = isNewPopulation ? form.hasAddOnValidateFile() : form.hasAddOnValidate();
			hasOnSuccess = isNewPopulation ? form.hasAddOnSuccessFile() : form.hasAddOnSuccess();
			hasOnPreSuccess = isNewPopulation ? form.hasAddOnPreSuccessFile() : form.hasPreOnCommit();
			break;
		case UPDATE:
			hasOnValidate = isNewPopulation ? form.hasEditOnValidateFile() : form.hasEditOnValidate();
			hasOnSuccess = isNewPopulation ? form.hasEditOnSuccessFile() : form.hasEditOnSuccess();
			hasOnUpdate = form.hasOnUpdateScript();
			break;
		case DELETE:
			hasOnValidate = isNewPopulation ? form.hasDeleteOnValidateFile() : form.hasDeleteOnValidate();
			hasOnSuccess = isNewPopulation ? form.hasDeleteOnSuccessFile() : form.hasDeleteOnSuccess();
			break;
		default:
			break;

		}

		// The on-success flags feed only this bulk-update switch, and hasOnValidate is passed to
		// FormOnValidate below.
		if (!configuration.isSkipOnCommit() && (hasOnSuccess || hasOnPreSuccess) && configuration.isBulkRecordPersist()) {
			configuration.setBulkRecordUpdate(false);
		}

		// pre persist
		// All operations which need to be done *before* record persists
		FormRecordOperation mainOperation = new FormRecordOperation();

		// Validation and FormOnValidate run in mainOperation, directly before the push step.
		if (action != FormRecordContext.Action.DELETE && !configuration.isSkipFormDataValidation()) {
			mainOperation.addCommand(new FormDataValidate());
		}

		mainOperation.addCommand(new FormOnValidate(configuration.isSkipOnSubmit(), hasOnValidate));
		mainOperation.addCommand(new FormIntegrationDataPush());

		FormDataUpdate mainChain = new FormDataUpdate();

		// final command structure
		mainChain.addCommand(new ReadOnlyModeCheck());
		// Permission is checked here regardless of configuration.isSkipPermissionCheck().
		mainChain.addCommand(new PermissionCheck());
		mainChain.addCommand(mainOperation);

		return mainChain;
	}

	/**
	 * Convenience overload for a plain web add on the main form. It passes form.getFormId(), no
	 * bulk edit, no subform, all fields, not an update, a web record, non-API input, the
	 * application date format and a null context. With a null context, the import duplicate
	 * checks, phone validation and subform-as-lookup mapping all stay off.
	 */
	public static Map<String, Object> validateForm(DataObject dobj, ZCForm form, Map valtable, Map mulValtable, Boolean addOprn,
			String sharedBy, String loginUser) throws Exception {
		return validateForm(dobj, form.getFormId(), valtable, mulValtable, addOprn, sharedBy, loginUser, false, false, null, null, false, false,
				form.getApplication().getDateFormat(), true, new ArrayList(), false,null);
	}

	/**
	 * Checks a submitted record against the form's component rows in dobj and returns a
	 * LinkedHashMap from error label to message; an empty map means no error. valtable holds
	 * single values and mulValtable holds multi-values, both keyed by label name. valtable is
	 * modified along the way: trimmed or sanitized values are written back, and a RecordActionForm
	 * is inserted under ZCGridActionForm when missing. Subform records are validated by recursion
	 * and captcha is checked last.
	 */
	public static Map<String, Object> validateForm(DataObject dobj, Long formid, Map valtable, Map mulValtable, Boolean addOprn, String sharedBy, String loginUser, Boolean isBulkEdit, Boolean isSubForm, String subFormDelugeName, String recordkey, boolean isViewFieldsOnly, boolean isUpdate, String dateformat, boolean isWebRecord, List<String> viewFieldList, boolean isApi,FormRecordContext context) throws Exception {
		// Insertion order is kept. A second put for the same label replaces the message but keeps
		// the label's original position, so for each field the last failing check wins.
		Map<String, Object> errorMap = new LinkedHashMap<String, Object>();
		// valtable may carry the request locale under the key locale; English is used when it is
		// absent.
		Locale locale = (Locale) valtable.get("locale");
		boolean isSubFormComponentsValidation = false;
		// recordSource feeds only log lines. For example, an API edit gives API-edit and a web add
		// gives Web-add.
		String recordSource= isApi?"API":"Web";
		recordSource=recordSource+"-"+(addOprn?"add":"edit");
		if (locale == null) {
			locale = new Locale("en");
		}

		// With a context, the form comes from the main context, so recursive subform calls that
		// pass a subform context see the subform. Without one, the form is loaded by formid.
		ZCForm form = context != null?context.getMainContext().getForm() : (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formid);
		AuthModel authModel = null;
		Variables variables = AuthUtil.variables.get();
		// Field-level access is only consulted for updates made through the V2 API with an
		// application on the thread. In every other case authModel stays null and each field
		// counts as accessible.
		if (isUpdate) {
			if (variables != null && variables.isV2Api()) {
				if (variables.getApplication() != null && variables.getApplication().getAppId() != null) {
					Long appId = variables.getApplication().getAppId();
					authModel = AuthModel.getInstance(appId);
				}
			}
		}
		boolean isThirdpartyForm = form.isThirdpartyForm();
		boolean isStatelessForm = form.isStatelessForm();
		boolean mapSubformAsLookup = Boolean.FALSE;
		boolean validatePhoneNumber = Boolean.FALSE;
		boolean isImportDuplicateValidation = Boolean.FALSE;
		// Import-specific switches come from the main context: subform-as-lookup mapping, phone
		// number checks and in-memory duplicate detection. Without a context all three stay false.
		if(context != null) {
			LiveUpdateContext liveUpdateContext = context.getMainContext();
			mapSubformAsLookup = liveUpdateContext.mapSubformAsLookup();
			validatePhoneNumber = liveUpdateContext.validatePhoneNumberField();
			isImportDuplicateValidation = liveUpdateContext.inMemoryDuplicateValidation();
		}
		try {

			// Selects this form's component rows in dobj, with an extra filter on SEQUENCE_NUMBER
			// against -2104. The sequence number read for each row later gates several checks.
			Criteria cr = new Criteria(new Column("Form_Component", "FORM_ID"), formid, 0).and(new Criteria(new Column("Form_Component", "SEQUENCE_NUMBER"), -2104, 1));
			Criteria frmCr = new Criteria(new Column("Form", "FORM_ID"), formid, 0);
			// The Form row must be present in dobj, because its CAPTCHA_OPTION decides whether the
			// captcha block at the end runs.
			Row formRow = dobj.getRow("Form", frmCr);

			boolean isCaptcha = ((Boolean) formRow.get("CAPTCHA_OPTION")).booleanValue();
			// Public captcha applies only when all of these hold: a public login, a form with a
			// private link whose config has a captcha_configuration entry, and one of the three
			// access types listed.
			boolean hasPublicCaptchaEnabled = (variables != null)
					&& variables.getLogin().isPublic()
					&& (form.getPrivateLink() != null)
					&& form.getPrivateLinkConfig() != null
					&& form.getPrivateLinkConfig().has("captcha_configuration")
					&& ((variables.getAccessType().getIntVal() == LiveUtil.AccessType.VIEW_ADD.getIntVal()) || (variables.getAccessType().getIntVal() == LiveUtil.AccessType.LIVE_FORM.getIntVal()) || (variables.getAccessType().getIntVal() == LiveUtil.AccessType.LOOKUP_ADD.getIntVal()));
			
			// When one subform record is validated, error keys are translated from the component
			// label to the client-side name supplied for that record, falling back to the label.
			HashMap subFormCompClientNamesMap = new HashMap();
			if(subFormDelugeName != null) {
				isSubFormComponentsValidation = true;
				subFormCompClientNamesMap = Validation.getSubFormFieldsLabelNameMap(valtable, mulValtable, subFormDelugeName, recordkey);
			}
			
			// The plan is read once. On a free plan, some field types below record a paid-plan
			// marker instead of a normal message.
			int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
			boolean isFreePlan = ZCPlanMeta.getInstance().isFreePlan(planNo);
			
			Iterator its = dobj.getRows("Form_Component", cr);

			while (its.hasNext()) {
				Row fcRow = (Row) its.next();
				Long fcid = (Long) fcRow.get("FORM_COMPONENT_ID");
				// Metadata for the same component id comes from MetaManagerBeanImpl. The row
				// supplies flags and names; the meta object supplies wrapper and subform facts.
				ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(fcid);
				boolean isUnique = ((Boolean) fcRow.get("IS_UNIQUE")).booleanValue();
				boolean isMandatory = ((Boolean) fcRow.get("IS_MANDATORY")).booleanValue();
				String dispName = (String) fcRow.get("DISPLAY_NAME");
				// The table name is t_ followed by the form id, so form id 42 gives t_42. Together
				// with COLUMN_NAME it identifies the column for in-memory duplicate checks.
				String formTableName = "t_" + String.valueOf(fcRow.get("FORM_ID"));
				String fieldColumn = (String) fcRow.get("COLUMN_NAME");
				// Display names are rebranded and stripped of HTML before they go into messages.
				// Label names have their spaces replaced so they match valtable keys.
				dispName = LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("FormField." + fcid, dispName));
				String labelName = (String) fcRow.get("LABEL_NAME");
				labelName = AppCreatorUtil.replaceSpace(labelName);
				int type = (Integer) fcRow.get("COMPONENT_TYPE");
				int seqNo = (Integer) fcRow.get("SEQUENCE_NUMBER");

				// A field is checked unless only view fields are requested and a non-null
				// viewFieldList lacks its label. A null list means every field is checked.
				if ((!isViewFieldsOnly) || (viewFieldList == null) || (viewFieldList.contains(labelName))) {
					String errorLabelName = labelName;
					if(isSubFormComponentsValidation) {
						errorLabelName = (subFormCompClientNamesMap.get(labelName) != null) ? (String)subFormCompClientNamesMap.get(labelName) : labelName;  
					}
					// For updates that are not web records, or that are bulk edits, a mandatory
					// field missing from the input is skipped entirely when the user may access
					// it. A partial update is therefore not rejected for fields it does not send.
					// Example: an API edit that sends only Name, while Email is mandatory, skips
					// Email. Fields the auth model marks inaccessible fall through to the normal
					// checks.
					if ((isUpdate) && ((!isWebRecord) || (isBulkEdit))) {
						boolean isFieldAccessible = true;
						if (authModel != null) {
							isFieldAccessible = authModel.isFieldAccessible(formid, formField.getFormComponentId());
						}
						Object tempvalue = valtable.get(labelName);
						// Type 13 values live in mulValtable. For non-web subform input, the grid
						// action form is also consulted before the value counts as missing.
						if (type == 13) {
							tempvalue = mulValtable.get(labelName);
							if((!isWebRecord) && (tempvalue == null) && formField.isSubForm() && (valtable.get("ZCGridActionForm") != null)) {
								tempvalue = ((RecordActionForm)valtable.get("ZCGridActionForm")).getAllSubFormDetails().get(labelName);
							}
						}
						if (tempvalue == null) {
							if (isMandatory) {
								if (isFieldAccessible) {
									continue;
								}
							}
						}
					}
					String[] arg = { dispName };
					// Fields that the wrapper reports as AR fields only get a mandatory check, on
					// the string form of their value.
					if (ZCFormFieldWrapper.getInstance(formField).isARField()) {
						String value = "" + valtable.get(labelName);
						if ((isMandatory) && (StringUtils.isBlank(value))) {
							errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.enteraval", arg));
						}
					}
					// Type 36 only gets a mandatory check, and not for API calls.
					if ((type == 36) && (!isApi)) {
						String value = (String) valtable.get(labelName);
						if ((isMandatory) && (StringUtils.isBlank(value))) {
							errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.enteraval", arg));
						}
					}
					// Type 1 components with positive sequence numbers have surrogate pairs
					// stripped and written back first. Later commands therefore see the cleaned
					// value, and the length check counts the cleaned string. MAX_LENGTH comes from
					// the Form_Text_Field row, which must exist for such components.
					if ((type == 1) && (seqNo > 0)) {
						String value = (String) valtable.get(labelName);
						if(value != null) {
							value = CommonUtil.detectAndRemoveSurrogatePairCharFromText(value);
							valtable.put(labelName, value);
						}
						Row fieldProp = dobj.getRow("Form_Text_Field", fcRow);
						int maxLength = (Integer) fieldProp.get("MAX_LENGTH");
						if ((isMandatory) && (StringUtils.isBlank(value))) {
							errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.enteraval", arg));
						}
						// Runs only for import duplicate validation of unique fields with a
						// context. It asks the main context whether the value duplicates another
						// for this table and column, passing the record's recordLinkId.
						if (StringUtils.isNotBlank(value) && isImportDuplicateValidation && isUnique && (context != null)) {
							boolean hasDuplicate = context.getMainContext().checkForDuplicateValue(formTableName,fieldColumn,labelName,value,(Long) valtable.get("recordLinkId"));
							if (hasDuplicate) {
								errorMap.put(errorLabelName,AppCreatorUtil.getMessage(locale, "zc.liveimport.isuniqueerrmsg",new String[] { dispName, "", value }));
						}
						}
						// Length limits are not enforced for third-party or stateless forms.
						// Example: with MAX_LENGTH 10, a 12-character value is logged and records
						// the single-line limit message with 10.
						if(!isThirdpartyForm && !isStatelessForm) {
							if ((value != null) && (value.length() > maxLength)) {
								logger.log(Level.SEVERE,"Max Length exceeded for the Varchar type field :: Form : {0} , Field label name : {1} , Configured maxlength : {2} , Input length : {3} , Input value: {4,e}, Source: {5}",new String[] { form.getFormId() + "",errorLabelName, maxLength + "", value.length() + "" , value,recordSource});
								errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formlive.singlelinecharlimit", new String[] { maxLength + "" }));
							}
						}
					}
					// Type 25: after the mandatory check, a free plan always overwrites the
					// field's entry with the paid-plan marker, whatever the value.
					// commonResponseFromRecordContext later turns that marker into a readable
					// message.
					if (type == 25) {
						String value = (String) valtable.get(labelName);
						if ((isMandatory) && (StringUtils.isBlank(value))) {
							errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.enteraval", arg));
						}
						if (isFreePlan) {
							errorMap.put(errorLabelName, "paidUserFieldError-CRM");
						}
					}
					// Type 20 prefers the zcsource- key and falls back to the plain label key. The
					// further checks need a non-blank value and a zcimagetype- entry, which must
					// parse as an integer.
					if (type == 20) {
						String value = (String) valtable.get("zcsource-" + labelName);
						if (value == null) {
							value = (String) valtable.get(labelName);
						}
						if ((isMandatory) && (StringUtils.isBlank(value))) {
							errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.entersourceval", arg));
						}
						if ((value != null) && (!"".equals(value.trim())) && (valtable.get("zcimagetype-" + labelName) != null)) {
							int imageType = Integer.parseInt((String) valtable.get("zcimagetype-" + labelName));
							// Two sentinel values from the client map to their own messages. Only
							// image type 1 is treated as a URL.
							if (value.equals("zc_annotation_exceed")) {
								errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.uploadimagefile.aspecterror", arg));
							} else if (value.equals("maxResExceed")) {
								errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.forms.live.imagefield.dimensionserrormsg"));
							} else if (imageType == 1) {
								try {
									URL url = new URL(value);
									String scheme = url.getProtocol();
									boolean isAllowedScheme = ("http".equalsIgnoreCase(scheme)) || ("https".equalsIgnoreCase(scheme));
									if (!isAllowedScheme) {
										errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formlive.invalidimageurl", arg));
									}
								} catch (Exception e) {
									errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formlive.invalidimageurl", arg));
								}
							}
						}
					}
					// Type 21 reads zcurl- first, falls back to the label key, and only checks
					// presence.
					if (type == 21) {
						String value = (String) valtable.get("zcurl-" + labelName);
						if (value == null) {
							value = (String) valtable.get(labelName);
						}
						if ((isMandatory) && (StringUtils.isBlank(value))) {
							errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.enterurlval", arg));
						}
					}
	
					// Type 3 gets the same surrogate-pair cleanup as type 1, written back before
					// the mandatory check, but no length check.
					if (type == 3) {
						String value = (String) valtable.get(labelName);
						if(value != null) {
							value = CommonUtil.detectAndRemoveSurrogatePairCharFromText(value);
							valtable.put(labelName, value);
						}
						if ((isMandatory) && (StringUtils.isBlank(value))) {
							errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.enteraval", arg));
						}
					}
					// Type 24: the trimmed value is used for the blank check and for filtering,
					// and is only written back once filtering succeeds.
					if (type == 24) {
						String value = (String) valtable.get(labelName);
						if (value != null) {
							value = value.trim();
						}
						if ((isMandatory) && (StringUtils.isBlank(value))) {
							errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.enteraval", arg));
						}
						if (value != null) {
							try {
								XSSUtil xssUtil = null;
								// For the two form ids tested here, the htmlfilter policy is
								// applied, and only when detectXSS flags the value. Every other
								// form always runs the antisamyfilter_creator policy. getXSSUtil
								// builds each policy once per name and caches it.
								if ((formid.longValue() == 1172432000000134317L) || (formid.longValue() == 1172432000000144029L)) {
									xssUtil = getXSSUtil("htmlfilter");
									XSSUtil util=xssUtil;
									if (XSSUtil.detectXSS(value)) {
										value = xssUtil.filterXSS(value);
									}
								} else {
									xssUtil = getXSSUtil("antisamyfilter_creator");
									value = xssUtil.filterXSS(value);
								}
								value = CommonUtil.detectAndRemoveSurrogatePairCharFromText(value);
								valtable.put(labelName, value);
							} catch (Exception e) {
								// A filter failure is only logged, and valtable then keeps the
								// original, untrimmed value.
								logger.log(Level.SEVERE, e.getMessage(), e);
							}
						}
					}
					// Type 18 is only checked for presence, and not during bulk edit.
					if ((type == 18) && (!isBulkEdit)) {
						String value = (String) valtable.get(labelName);
						if ((isMandatory) && (StringUtils.isBlank(value))) {
							errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.enteraval", arg));
						}
					}
					// Types 137 and 138 skip bulk edit and API input. The zc_duration_exceed
					// sentinel from the client becomes the duration-exceeded message.
					if ((type == 137) && (!isBulkEdit) && (!isApi)) {
						String value = (String) valtable.get(labelName);
						if ((isMandatory) && (StringUtils.isBlank(value))) {
							errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.enteraval", arg));
						}
						if ((StringUtils.isNotBlank(value)) && (value.equals("zc_duration_exceed"))) {
							errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.durationexceed", arg));
						}
					}
					if ((type == 138) && (!isBulkEdit) && (!isApi)) {
						String value = (String) valtable.get(labelName);
						if ((isMandatory) && (StringUtils.isBlank(value))) {
							errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.enteraval", arg));
						}
						if ((StringUtils.isNotBlank(value)) && (value.equals("zc_duration_exceed"))) {
							errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.durationexceed", arg));
						}
					}
					// Types 43 and 44 expect String arrays, read from mulValtable inside subform
					// validation and from valtable otherwise. The mandatory check is skipped for
					// bulk edit, but the file count limit always applies.
					if ((type == 43) || (type == 44)) {
						String[] values = isSubForm.booleanValue() ? (String[]) mulValtable.get(labelName) : (String[]) valtable.get(labelName);
						if ((!isBulkEdit) && (isMandatory)) {
							if ((values == null) || (values.length == 0)) {
								errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.enteraval", arg));
							}
						}
						if (values != null) {
							int fileCount;
							// Type 43 reads FILE_COUNT from its Form_File_Upload row; type 44
							// reaches Form_Image_Field through its Form_Text_Field row. Example:
							// FILE_COUNT 3 with four values records the up-to-limit message with
							// the display name and 3.
							if (type == 43) {
								Row multiUploadFieldRow = dobj.getRow("Form_File_Upload", fcRow);
								fileCount = (Integer) multiUploadFieldRow.get("FILE_COUNT");
							} else {
								Row textFieldRow = dobj.getRow("Form_Text_Field", fcRow);
								Row multiUploadFieldRow = dobj.getRow("Form_Image_Field", textFieldRow);
								fileCount = (Integer) multiUploadFieldRow.get("FILE_COUNT");
							}
							if (values.length > fileCount) {
								String[] args = { dispName, fileCount + "" };
								errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.form.builder.multifileupload.file.allowed.upto", args));
							}
						}
					}
					// Type 4: the trimmed copy is stored back into valtable, while the checks
					// below use the string as read.
					if (type == 4) {
						String value = (String) valtable.get(labelName);
						if ((isMandatory) && (StringUtils.isBlank(value))) {
							errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.enteraval", arg));
						}
						if(value != null) {
							valtable.put(labelName, value.trim());
						}
						Row fieldProp = dobj.getRow("Form_Text_Field", fcRow);
						int maxLength = (Integer) fieldProp.get("MAX_LENGTH");
						// isValidEmailAddress accepts null and whitespace-only input. An empty
						// optional email therefore passes, and emptiness is left to the mandatory
						// check above.
						if (!isValidEmailAddress(value)) {
							errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.entervalidemail", arg));
						}						
						// Length and duplicate checks apply only to non-blank values. The length
						// check is again skipped for third-party and stateless forms.
						if(StringUtils.isNotBlank(value)) {
							if(!isThirdpartyForm && !isStatelessForm) {
								if(value.length()>maxLength) {
									logger.log(Level.SEVERE,"Max Length exceeded for the Varchar type field :: Form : {0} , Field label name : {1} , Configured maxlength : {2} , Input length : {3} , Input value: {4,e}, Source: {5}",new String[] { form.getFormId() + "",errorLabelName, maxLength + "", value.length() + "" , value,recordSource});
									errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formlive.singlelinecharlimit", new String[] { maxLength + "" }));
								}
							}						
							if (isImportDuplicateValidation && isUnique && (context != null)) {
								boolean hasDuplicate = context.getMainContext().checkForDuplicateValue(formTableName,fieldColumn,labelName,value,(Long) valtable.get("recordLinkId"));
								if (hasDuplicate) {
									errorMap.put(errorLabelName,AppCreatorUtil.getMessage(locale, "zc.liveimport.isuniqueerrmsg",new String[] { dispName, "", value }));
								}
							}
						}												
					}
					// Types 5, 6 and 7 with positive sequence numbers: a blank value fails only
					// when mandatory. A non-blank value is trimmed locally, without being written
					// back, and checked against the Form_Number_Field row.
					if ((seqNo > 0) && ((type == 5) || (type == 7) || (type == 6))) {
						String value = (String) valtable.get(labelName);
						try {
							if ((isMandatory) && (StringUtils.isBlank(value))) {
								errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.enteraval", arg));
							} else if (StringUtils.isNotBlank(value)) {
								value = value.trim();
								Row numberFieldRow = dobj.getRow("Form_Number_Field", fcRow);
								int decimalLength = (Integer) numberFieldRow.get("DECIMAL_LENGTH");
								int maxDigit = (Integer) numberFieldRow.get("MAX_LENGTH");
								try {
									// Whole numbers are parsed with Long.valueOf and decimals with
									// Double.valueOf. Example: 1.5 on a field with DECIMAL_LENGTH
									// 0 is parsed as a Long, fails, and records the invalid-number
									// message. The same 1.5 with DECIMAL_LENGTH 2 parses as a
									// Double.
									if ((decimalLength == 0) || (!value.contains("."))) {
										Long.valueOf(value);
									} else {
										Double.valueOf(value);
									}							
								} catch (NumberFormatException nfe) {
									logger.log(Level.SEVERE,"NumberFormatException :: Form : {0} :: Field label name : {1} , Configured maxlength : {2} , Input length : {3} , Input value: {4,e}",new String[] { form.getFormId() + "",errorLabelName, maxDigit + "", value.length() + "" , value});
									errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.entervalidnumber", arg));
									// continue moves on to the next component, so no other check
									// runs for this field after a parse failure.
									continue;
								}
								// DecimalParser supplies the total digit count, checked against
								// MAX_LENGTH, and the fraction digits, checked against
								// DECIMAL_LENGTH. Example: 12.345 with DECIMAL_LENGTH 2 has three
								// fraction digits and records the round-decimal message with 2.
								// Exceeding either limit also skips the duplicate check. Both
								// limits are skipped for third-party and stateless forms.
								DecimalParser decimalParser = new DecimalParser(value);
								int totalLength = decimalParser.getTotalLength();
								int inputDecimalLength = decimalParser.getFractionPart().length();
								if(!isThirdpartyForm && !isStatelessForm) {
									if (totalLength > maxDigit) {
										logger.log(Level.SEVERE,"Max Length exceeded for the Number type field whole part :: Form : {0} , Field label name : {1} , Configured maxlength : {2} , Input length : {3} , Input value: {4,e}, Source: {5}",new String[] { form.getFormId() + "",errorLabelName, maxDigit + "", totalLength + "" , value,recordSource});
										errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.maxdigitreached", new String[] { dispName, maxDigit + "" }));
										continue;
									}
									if (inputDecimalLength > decimalLength) {
										logger.log(Level.SEVERE,"Max Length exceeded for the Number type field fraction part :: Form : {0} , Field label name : {1} , Configured maxlength : {2} , Input length : {3} , Input value: {4,e}, Source: {5}",new String[] { form.getFormId() + "",labelName, decimalLength + "", inputDecimalLength+"" , value,recordSource});
										errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.rounddecimal", new String[] { dispName, decimalLength + "" }));
										continue;
									}
								}
								if (isImportDuplicateValidation && isUnique && (context != null)) {
									boolean hasDuplicate = context.getMainContext().checkForDuplicateValue(formTableName,fieldColumn,labelName,value,(Long) valtable.get("recordLinkId"));
									if (hasDuplicate) {
										errorMap.put(errorLabelName,AppCreatorUtil.getMessage(locale, "zc.liveimport.isuniqueerrmsg",new String[] { dispName, "", value }));
									}
								}
							}						
						} catch (Exception e) {
							// Any other failure in this block, such as a missing Form_Number_Field
							// row, is logged, and its message becomes the field's error.
							logger.log(Level.INFO, e.getMessage(), e);
							errorMap.put(errorLabelName, e.getMessage());
						}						
					}
					// Types 10 and 22: the value is first normalized by formatTimeToCommonFormat.
					// A conversion failure is only logged, and the unconverted value is then
					// checked against the application date format.
					if ((type == 10) || (type == 22)) {
						String value = (String) valtable.get(labelName);
						if ((isMandatory) && (StringUtils.isBlank(value))) {
							errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.enteraval", arg));
						}else if(StringUtils.isNotBlank(value)) {
							try {
								value = DateTimeUtil.formatTimeToCommonFormat(value, type, dateformat);	
							}catch(Exception ex) {
								logger.log(Level.INFO, "Exception while parsing Datetime "+value, ex);
							}
							// A value that does not match the date format records the date-format
							// message and skips the work-day, work-hour and duplicate checks.
							if (! DateTimeUtil.isValidFormat(value, dateformat)) {
								errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.entervaliddateformat", arg));
							}else {
								// Work-week and work-hour limits come from an optional
								// Form_Date_Field row. WHSTART and WHEND are split on ':' and only
								// the hour part is used.
								Row dateFieldRow = dobj.getRow("Form_Date_Field", fcRow);
								if ((dateFieldRow != null)) {
									String workWeekStr = (String) dateFieldRow.get("WORK_WEEK");											
									String[] whStartArr = (dateFieldRow.get("WHSTART")) != null ? ((String)dateFieldRow.get("WHSTART")).split(":") : null;
									String[] whEndArr = (dateFieldRow.get("WHEND")) != null ? ((String)dateFieldRow.get("WHEND")).split(":") : null;
									Integer whStart = whStartArr != null ? Integer.parseInt(whStartArr[0]) : null;
									Integer whEnd = whEndArr != null ? Integer.parseInt(whEndArr[0]) : null;
									String tempDateFormat = (type == 22) ? dateformat + " HH:mm:ss" :  dateformat;
									try {
										Timestamp ts = DateTimeUtil.getTimestamp(value, tempDateFormat);
										int valDay = ts.getDay();
										// The value's time of day in seconds is compared with the
										// hours converted to seconds. Example: WHSTART 09:30
										// becomes 32400 because the minutes are dropped, and WHEND
										// 17:00 becomes 61200. A time of 17:30:00, which is 63000,
										// is outside the range.
										Long checkVal = (Long.valueOf(ts.getHours()) * 3600) + (ts.getMinutes() * 60) + ts.getSeconds();
										if ((whStart != null) && (whEnd != null)) {
											whStart = whStart * 3600;
											whEnd = whEnd * 3600;	
										}
										boolean calError=false;
										if (workWeekStr != null) {										
											 // WORK_WEEK is a comma list of day numbers matched
											 // against Timestamp.getDay(), which counts 0 for
											 // Sunday through 6 for Saturday. A work-day error
											 // sets calError, which suppresses the work-hour
											 // check.
											 List workWeekList = Arrays.asList(workWeekStr.split(","));
											if (!workWeekList.contains(Integer.toString(valDay))) {
												calError=true;
												errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.validworkday", arg));
											}
										}
										// Work hours are only enforced for type 22. The message
										// appends the configured start and end, formatted by the
										// context's 24-hour setting.
										if ((!calError) && (type == 22) && (whStart != null) && (whEnd != null)) {
											if ((whStart > checkVal) || (whEnd < checkVal)) {
												boolean is24HrFormat = context.getMainContext().is24HrFormat();
												String startTime = DateTimeUtil.getFormattedTime(dateFieldRow.get("WHSTART").toString(), 11, is24HrFormat, false, null);
												String endTime = DateTimeUtil.getFormattedTime(dateFieldRow.get("WHEND").toString(), 11, is24HrFormat, false, null);
												errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.validworkhour", arg) + "(" + startTime + " - " + endTime + ")");
											}
										}
									} catch (Exception ex) {
										logger.log(Level.INFO, ex.getMessage(), ex);
									}
								}
								// For duplicate checks the value is converted from the context's
								// date format to yyyy-MM-dd, plus HH:mm:ss for type 22. A
								// conversion failure becomes the field's error.
								if (StringUtils.isNotBlank(value) && isImportDuplicateValidation && isUnique && (context != null)){
									try {
										String displayValue;
										if (type == 10) {
											displayValue = DateTimeUtil.getConvertedTimeFromTo(context.getMainContext().getDateFormat(), value, "yyyy-MM-dd");
										} else {
											displayValue = DateTimeUtil.getConvertedTimeFromTo(context.getMainContext().getDateFormat() + " HH:mm:ss", value, "yyyy-MM-dd HH:mm:ss");
										}
										boolean hasDuplicate = context.getMainContext().checkForDuplicateValue(formTableName,fieldColumn,labelName,displayValue,(Long) valtable.get("recordLinkId"));
										if (hasDuplicate) {
											errorMap.put(errorLabelName,AppCreatorUtil.getMessage(locale, "zc.liveimport.isuniqueerrmsg",new String[] { dispName, "", value }));
										}
									} catch (Exception ex) {
										errorMap.put(errorLabelName, ex.getMessage());
									}
								}
							}
						}
					}
					// Type 11: the value must parse with Time.from. On failure, the message shows
					// the expected format, with seconds included when there is no Form_TimeField
					// row or its DISPLAY_OPTION is 7.
					if (type == 11) {
						String value = (String) valtable.get(labelName);
						if ((isMandatory) && (StringUtils.isBlank(value))) {
							errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.enteraval", arg));
						} else if (StringUtils.isNotBlank(value)) {
							Time time = null;
							boolean errorOccurred = false;
							Row timeFieldRow = dobj.getRow("Form_TimeField", fcRow);
							try {
								// A Time.from failure records the invalid-format message and skips
								// the range and duplicate checks.
								time = Time.from(value);
							} catch (Exception e) {
								boolean isShowSecondsEnabled = true;
								if (timeFieldRow != null) {
									isShowSecondsEnabled = ((Integer) timeFieldRow.get("DISPLAY_OPTION")).intValue() == 7;
								}
								errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.form.timefield.invalidformat", new String[] { DateTimeUtil.getTimeFormat(context.getMainContext().is24HrFormat(), isShowSecondsEnabled) }));
								errorOccurred = true;
							}
							if (!errorOccurred) {
								if (timeFieldRow != null) {
									// DURATION_RANGE is an optional JSON array of objects with
									// from and to strings. As with dates, only the hour of each
									// bound is used, and the value's time of day is converted to
									// seconds.
									String durationString = (String) timeFieldRow.get("DURATION_RANGE");
									Long checkVal = (Long.valueOf(time.getHour()) * 3600) + (time.getMinute() * 60) + time.getSecond();
									JSONArray durationRange = new JSONArray();
									try {
										if (durationString != null) {
											durationRange = new JSONArray(durationString);				
										}
										// The loop stops at the first range that does not contain
										// the value, so a value passes only if it lies inside
										// every listed range. Example: ranges 09-12 and 14-18
										// reject 15:00, because it is outside the first.
										for (int i = 0; i < durationRange.length(); i++) {
											JSONObject duration = (JSONObject) durationRange.get(i);
											String[] dStart = duration.getString("from").split(":");
											String[] dEnd = duration.getString("to").split(":");
											Integer startHr = dStart != null ? Integer.parseInt(dStart[0]) * 3600 : null;
											Integer endHr = dEnd != null ? Integer.parseInt(dEnd[0]) * 3600 : null;								
											if ((startHr != null) && (endHr != null)) {
												if ((startHr > checkVal) || (endHr < checkVal)) {
													boolean is24HrFormat = context.getMainContext().is24HrFormat();
													String startTime = DateTimeUtil.getFormattedTime(duration.getString("from"), 11, is24HrFormat, false, null);
													String endTime = DateTimeUtil.getFormattedTime(duration.getString("to"), 11, is24HrFormat, false, null);
													errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.validworkhour", arg) + "(" + startTime + " - " + endTime + ")");
													break;
												}
											}
										}
									} catch (Exception ex) {
										logger.log(Level.INFO, ex.getMessage(), ex);
										errorMap.put(errorLabelName, ex.getMessage());
									}
								}
								// The duplicate check compares Time.from(value).toString(), the
								// normalized form of the time.
								if (StringUtils.isNotBlank(value) && isImportDuplicateValidation && isUnique && (context != null)){
									try {
										String displayValue = Time.from(value).toString();
										boolean hasDuplicate = context.getMainContext().checkForDuplicateValue(formTableName,fieldColumn,labelName,displayValue,(Long) valtable.get("recordLinkId"));
										if (hasDuplicate) {
											errorMap.put(errorLabelName,AppCreatorUtil.getMessage(locale, "zc.liveimport.isuniqueerrmsg",new String[] { dispName, "", value }));
										}
									} catch (Exception ex) {
										logger.log(Level.INFO, ex.getMessage(), ex);
										errorMap.put(errorLabelName, ex.getMessage());
									}
								}
							}
						}
					}
					// Type 9: inside subform validation, the single value must equal zc_checked.
					// Otherwise the first element of the multi-value array must be zc_checked or
					// true.
					if (type == 9) {
						boolean isChecked = false;
						if(isSubFormComponentsValidation) {
							String value = (String) valtable.get(labelName);
							isChecked = value != null && value.equals("zc_checked");
						}else {
							String[] values = null;
							try {
								values = (String[]) mulValtable.get(labelName);
							}catch(Exception ex) {
								// A plain String stored in mulValtable makes the array cast fail,
								// so it is wrapped as a one-element array.
								values = new String[] { (String) mulValtable.get(labelName) };
							}
							if(values != null) {
								isChecked = (values != null) && (values.length != 0) && ((values[0].equals("zc_checked")) || (values[0].equals("true")));
							}							
						}
						if (isMandatory && !isChecked) {
							errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.checkval", arg));
						}
					}
					// Type 30 needs a Form_System_Select row. Display type 101 holds its selection
					// as a string in valtable and only needs to be non-empty; other display types
					// also treat -Select- as empty.
					if (type == 30) {
						Criteria criteria = new Criteria(new Column("Form_System_Select", "FORM_COMPONENT_ID"), fcid, 0);
						Row formSystemSelect = dobj.getRow("Form_System_Select", criteria);
						int displayType = (Integer) formSystemSelect.get("DISPLAY_TYPE");
						if (displayType == 101) {
							String userValues = (String) valtable.get(labelName);
							if ((isMandatory) && ((userValues == null) || (userValues.length() == 0))) {
								errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.selectval", arg));
							}
						} else {
							String value = (String) valtable.get(labelName);
							if ((isMandatory) && ((value == null) || ("-Select-".equals(value)) || ("".equals(value)))) {
								errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.selectval", arg));
							}
						}
					}
					// Type 29 follows the same -Select- placeholder rule, and its length limit
					// comes from the field metadata rather than from a table row.
					if (type == 29) {
						String value = (String) valtable.get(labelName);
						int maxLength = ((ZCFormField) formField).getMaxLength();
						if ((isMandatory) && ((value == null) || ("-Select-".equals(value)) || ("".equals(value)))) {
							errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.selectval", arg));
						}   
						if(!isThirdpartyForm && !isStatelessForm) {
							if (StringUtils.isNotEmpty(value) && (!"-Select-".equals(value)) && (value.length() > maxLength)) {							
								logger.log(Level.SEVERE,"Max Length exceeded for the Varchar type field :: Form : {0} , Field label name : {1} , Configured maxlength : {2} , Input length : {3} , Input value: {4,e}, Source: {5}",new String[] { form.getFormId() + "",errorLabelName, maxLength + "", value.length() + "" , value,recordSource});
								errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formlive.singlelinecharlimit", new String[] { maxLength + "" }));
							}
						}
					}
					// Type 12 treats {} as empty only when a Form_Integration_Field row exists for
					// the component.
					if (type == 12) {
						String value = (String) valtable.get(labelName);
						if (isMandatory) {
							Criteria criteria = new Criteria(new Column("Form_Integration_Field", "FORM_COMPONENT_ID"), fcid, 0);
							Row integField = dobj.getRow("Form_Integration_Field", criteria);
							if ((value == null) || ("-Select-".equals(value)) || ("".equals(value)) || ((integField != null) && ("{}".equals(value)))) {
								errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.selectval", arg));
							}
						}
					}
					// Types 33 and 34 are validated through their subfields, and components with a
					// negative sequence number are skipped. Every error in this block is raised as
					// an exception and caught at its end, which stores the message under
					// errorLabelName. That message is either plain text or a JSON string with
					// errMsg, fieldName and compositeErrType.
					if ((type == 33) || (type == 34)) {
						if(seqNo < 0) {
							continue;
						}
						CompositeData compData = null;
						// Outside subform validation, the composite value is taken from the grid
						// action form, which is created and stored when missing. Inside it,
						// valtable holds the CompositeData directly.
						if(!isSubFormComponentsValidation) {
							RecordActionForm fInfo = (RecordActionForm) valtable.get("ZCGridActionForm");
							if (fInfo == null) {
								fInfo = new RecordActionForm();
								valtable.put("ZCGridActionForm", fInfo);
							}
							compData = fInfo.getCF(labelName);
						}else {
							compData = (CompositeData)valtable.get(labelName);
						}						
						if (form != null) {
							ZCFormField field = form.getFormField(fcid);
							// System fields are skipped. The composite field is looked up from the
							// form object rather than from the row.
							if (field.isSystemField()) {
								continue;
							}
							// isGroupMandatory comes from the composite field and is passed to
							// each subfield check as its mandatory flag.
							Iterator<ZCFormField> fieldsItr = field.getGroupFields().values().iterator();
							boolean isGroupMandatory = field.isMandatory();
							try {
								JSONArray validationErrorArray = new JSONArray();
								boolean isMoreError = false;
								// Hidden subfields are skipped. Collecting stops once two errors
								// are found, because with more than one error the group's display
								// name replaces the subfield name in the message.
								while (fieldsItr.hasNext()) {
									JSONObject validationError = null;
									ZCFormField groupField = fieldsItr.next();
									if (FormUtil.getIsHidden(groupField.getFormComponentEntity(),null,null)) {
										continue;
									}
									// Outside subforms, errors are keyed by the composite field's
									// own label name.
									if(!isSubFormComponentsValidation) {
										errorLabelName = field.getLabelName();
									}
									if (compData != null) {
										if (type == 33) {
											if (!groupField.getColumnName().equals("PREFIX")) {
												validationError = validateNameField(groupField, isGroupMandatory, compData, locale, dispName, isApi,recordSource);
											}
										} else if (type == 34) {
											validationError = validateAddressField(groupField, isGroupMandatory, compData, locale, dispName, isApi,recordSource);
										}
										
									} else if (isGroupMandatory) {
										// A mandatory group with no CompositeData at all fails at
										// once with the enter-a-value message.
										throw new Exception(AppCreatorUtil.getMessage(locale, "zc.formval.enteraval"));
									}
									if (validationError == null) {
										continue;
									}
									validationErrorArray.put(validationError);
									// Example: first and last name both blank in a mandatory group
									// give two errors and set isMoreError. The resulting message
									// names the group rather than a subfield.
									if (validationErrorArray.length() > 1) {
										isMoreError = true;
										break;
									}
								}
								Map<String, ZCFormField> groupFieldsMap = field.getGroupFieldsByColName();
								if (type == 33) {
									// For type 33, the PREFIX subfield is left out of the loop and
									// checked afterwards, only when the group is mandatory and
									// fewer than two errors were found.
									if ((isMoreError ? false : groupFieldsMap.get("PREFIX") != null)) {
										if (isGroupMandatory) {
											ZCFormField prefixField = groupFieldsMap.get("PREFIX");
											JSONObject validationError = validateNameField(prefixField, isGroupMandatory, compData, locale, dispName, isApi,recordSource);
											if (validationError != null) {
												validationErrorArray.put(validationError);
											}
										}
									}
									if (validationErrorArray.length() > 1) {
										isMoreError = true;
									}
									if (validationErrorArray.length() > 0) {
										for (Object object : validationErrorArray) {
											JSONObject validationError = (JSONObject) object;
											// Length errors take the subfield name and the limit
											// as message arguments. Other errors take the subfield
											// name, or the group display name when several errors
											// were collected.
											String[] args = validationError.has("maxLength") ? new String[] { validationError.getString("subfieldDispName"),validationError.getString("maxLength") }: new String[] { validationError.getString(isMoreError ? "displayName": "subfieldDispName")};
											String message = AppCreatorUtil.getMessage(locale, validationError.get("messageKey").toString(),args);
											// Mandatory errors (errorType 1) are thrown as plain
											// text and length errors as JSON. The first thrown
											// error ends checking of the group.
											if (validationError.get("errorType").equals(1)) {
												throw new Exception(message);
											}
											JSONObject errorObject = new JSONObject();
											errorObject.put("errMsg", message);
											errorObject.put("fieldName", validationError.get("subfieldLinkName"));
											errorObject.put("compositeErrType", validationError.get("errorType"));
											if (validationError.has("maxLength")){
												throw new Exception(errorObject.toString());
											}		
										}
									}
								} else if (type == 34) {
									if (validationErrorArray.length() > 1) {
										isMoreError = true;
									}
									// For type 34, only the first collected error is reported,
									// always as a JSON string.
									if (validationErrorArray.length() > 0) {
										Iterator iterator = validationErrorArray.iterator();
										if (iterator.hasNext()) {
											Object object = iterator.next();
											JSONObject validationError = (JSONObject) object;
											JSONObject errorObject = new JSONObject();
											String[] args = validationError.has("maxLength") ? new String[] { validationError.get("subfieldDispName").toString(),validationError.getString("maxLength") } : new String[] { validationError.get(isMoreError ? "displayName": "subfieldDispName").toString() };
											String errorMsg = AppCreatorUtil.getMessage(locale, validationError.get("messageKey").toString(),args);
											errorObject.put("errMsg", errorMsg);
											errorObject.put("fieldName", validationError.get("subfieldLinkName"));
											errorObject.put("compositeErrType", validationError.get("errorType"));									
											throw new Exception(errorObject.toString());
										}
									}
								}
								// The postal code is validated only for mandatory groups and only
								// when no earlier error was thrown; its exception reaches the same
								// catch.
								if (groupFieldsMap.get("POSTAL_CODE") != null) {
									if (isGroupMandatory) {
										ZCFormField postalCodeField = groupFieldsMap.get("POSTAL_CODE");
										validatePostalCode(postalCodeField, compData.getCD(postalCodeField.getLabelName()), locale,dispName, isApi);
									}
								}								
							} catch (Exception e) {
								errorMap.put(errorLabelName, e.getMessage());
							}						
						}						
					}
					// Type 8 phone numbers record the invalid-phone message for a length above 50
					// or for any character that is not a digit, a plus sign or one of the allowed
					// symbols. The mandatory check runs afterwards and can replace that message.
					if (type == 8) {
						boolean hasError=Boolean.FALSE;
						String value = (String) valtable.get(labelName);
						if (value != null) {
							if (!isStatelessForm && !isThirdpartyForm && (value.length() > 50)) {
								logger.log(Level.SEVERE,"Max Length exceeded for the Varchar type field :: Form : {0} , Field label name : {1} , Configured maxlength : {2} , Input length : {3} , Input value: {4,e}, Source: {5}",new String[] { form.getFormId() + "",errorLabelName, 50 + "", value.length() + "" , value,recordSource});
								errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.validphoneno", arg));
							}
							// Characters are checked one by one, and the first offending character
							// ends the loop with a single message.
							char[] valueArray = value.toCharArray();
							for (int i = 0; i < valueArray.length; i++) {
								int currentUnicode = valueArray[i];
								if ((!Character.isDigit((char) currentUnicode)) && !DataModelConstants.PhoneNumberUtil.ALLOWEDSYMBOLS.contains(currentUnicode) && (!(valueArray[i] == '+'))) {
									errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.validphoneno", arg));
									break;
								}
							}
						}
						if ((isMandatory) && (StringUtils.isBlank(value))) {
							errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.enteraval", arg));
						}
						if(StringUtils.isNotBlank(value)){
							// The stricter checks run only when the main context asks for phone
							// validation. The allowed symbols are removed, and the rest must be
							// numeric once plus signs are dropped. A leading + is then added
							// before a country code is derived.
							if (validatePhoneNumber) {
								String filteredValue = DataModelConstants.PhoneNumberUtil.removeAllValidCharacters(value);
								if(!hasError && !StringUtils.isNumeric(filteredValue.replaceAll("\\+",""))){
									hasError=Boolean.TRUE;
									errorMap.put(errorLabelName,AppCreatorUtil.getMessage(locale, "zc.report.live.import.invalidphonenumber",new String[]{dispName,"",value}));
								}
								if(!hasError){
									if(!filteredValue.startsWith("+")){
										filteredValue = "+"+filteredValue;
									}
					
									boolean hasAllowedCountryCode = false;
									// A detected country code must appear, ignoring case, in the
									// field's comma-separated allowed list. An empty list accepts
									// any detected code, and no detected code always fails.
									// Example: the allowed list IN,US accepts a detected code of
									// us.
									String countryCode = AddressUtil.getCountryCode(filteredValue);
									if (countryCode != null) {
										String allowedList = MetaManagerBeanImpl.getInstance().getFormField(fcid).getPhoneAllowedCountries();
										if (StringUtils.isNotEmpty(allowedList)) {
											String[] ss = allowedList.split(",");
											for (String allowedCode : ss) {
												if(allowedCode.equalsIgnoreCase(countryCode)) {
													hasAllowedCountryCode = Boolean.TRUE;
													break;
												}
											}
										} else {
											hasAllowedCountryCode = Boolean.TRUE;
										}
									}
									if(!hasAllowedCountryCode){
											hasError=Boolean.TRUE;
											errorMap.put(errorLabelName,AppCreatorUtil.getMessage(locale, "zc.report.live.import.nomatchcountrycode",new String[]{dispName,"",value}));
									}
								}
							}							
							// Duplicate detection runs only when the stricter checks found
							// nothing; the basic character checks above do not set hasError.
							if(isImportDuplicateValidation && isUnique	 && !hasError){
								boolean hasDuplicate = context.getMainContext().checkForDuplicateValue(formTableName,fieldColumn,labelName,value,(Long) valtable.get("recordLinkId"));
								if (hasDuplicate) {
									errorMap.put(errorLabelName,AppCreatorUtil.getMessage(locale, "zc.liveimport.isuniqueerrmsg",new String[] { dispName, "", value }));
								}
							}
						}
					}
					// Type 13 covers both subforms and multi-value fields. Subforms end with
					// continue, so the multi-value check below only runs for non-subform fields.
					if (type == 13) {

						if (formField.isSubForm()) {
							String lbl = (String) fcRow.get("LABEL_NAME");
							int sno = (Integer) fcRow.get("SEQUENCE_NUMBER");
							// On a free plan, every subform except the payment subform, identified
							// by its label and sequence number -7, records the paid-plan marker
							// and is not validated further.
							boolean isPaymentSubForm = (lbl.equals(DataModelConstants.LABEL_ZC_PAYMENT)) && (sno == -7);
							if ((isFreePlan) && (!isPaymentSubForm)) {
								errorMap.put(errorLabelName,"paidUserFieldError-subForm");
								continue;
							}else if ((!mapSubformAsLookup) && !isSubForm) {
								Criteria criteria = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), fcid, 0);
							Row frmSelRow = dobj.getRow("Form_Select_Option", criteria);
							criteria = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), frmSelRow.get("REF_FORM_COMPONENT_ID"), 0);
							Long formID = (Long) AppCreatorUtil.getPersistence().get("Form_Component", criteria).getFirstValue("Form_Component", "FORM_ID");
							RecordActionForm fInfo = (RecordActionForm) valtable.get("ZCGridActionForm");
							if (fInfo == null) {
								fInfo = new RecordActionForm();
								valtable.put("ZCGridActionForm", fInfo);
							}
							SubFormData subFormData = fInfo.getSF(labelName);
							// Child form details are loaded through PersistenceUtil into a
							// separate DataObject for the recursion.
							DataObject pageComponent = PersistenceUtil.getFormDetails(formID, false, true);
							// Comparator 8 selects child components whose type is 12 or 13. Child
							// lookups of display types 100, 101, 102 or 103 that point at a
							// component present in dobj are deleted from the child DataObject. The
							// recursive call therefore does not validate fields that refer back to
							// this form.
							Criteria singleMultiSelCrit = new Criteria(new Column("Form_Component", "COMPONENT_TYPE"),new Integer[] { 12, 13 }, 8);
							Iterator singleMultiSelRowItr = pageComponent.getRows("Form_Component", singleMultiSelCrit);
							while (singleMultiSelRowItr.hasNext()) {
								Row singleOrMultiSelRow = (Row) singleMultiSelRowItr.next();
								Long formCompId = (Long) singleOrMultiSelRow.get("FORM_COMPONENT_ID");
								Row displayTypeRow = pageComponent.getRow("Form_Single_Select",new Criteria(new Column("Form_Single_Select","FORM_COMPONENT_ID"), formCompId, 0));
								if (displayTypeRow == null) {
									displayTypeRow = pageComponent.getRow("Form_Multi_Select",new Criteria(new Column("Form_Multi_Select","FORM_COMPONENT_ID"), formCompId, 0));
								}
								int displayType = (Integer) displayTypeRow.get("DISPLAY_TYPE");
								if ((displayType == 100) || (displayType == 101) || (displayType == 103) || (displayType == 102)) {
									Row formSelectOptionRow = pageComponent.getRow("Form_Select_Option", new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formCompId, 0));
									Long refFormCompId = (Long) formSelectOptionRow.get("REF_FORM_COMPONENT_ID");
									Criteria bidirectToParentFormCrit = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), refFormCompId, 0);
									Row bidirectToParentFormRow = dobj.getRow("Form_Component", bidirectToParentFormCrit);
									if (bidirectToParentFormRow != null) {
										pageComponent.deleteRow(singleOrMultiSelRow);
									}
								}
							}
							// Records are keyed by row name. t::row_0 is skipped, and any other
							// key counts toward the mandatory check even when its status is
							// deleted. Only records that are not deleted are validated.
							HashMap subFormrecMap = subFormData.getRecordsMap();
							Iterator keyItr = subFormrecMap.keySet().iterator();
							boolean isSubFormRecAvailable = false;
							while (keyItr.hasNext()) {
								Object key = keyItr.next();
								if (!key.equals("t::row_0")) {
									isSubFormRecAvailable = true;
									FormData formData = (FormData) subFormrecMap.get(key);
									Map singleValueMap = formData.getSingleValuedMap();
									String status = (String) singleValueMap.get("record::status");
									Map multiValueMap = formData.getMultiValuedMap();
									LiveUpdateContext mainContext = context.getMainContext();
									ZCForm subFormObj = mainContext.getForm().getFormField(fcid).getRefForm();
									// Each record gets a fresh LiveUpdateContext for the subform,
									// built from the parent context, which must therefore be
									// non-null. Its errors are merged with putAll, keyed by the
									// client names resolved for that record.
									LiveUpdateContext newMainContext = new LiveUpdateContext(mainContext.getParamsMap(),mainContext.getBaseContext(),subFormObj,mainContext.getRecordAction());
									FormRecordContext subformContext = new FormRecordContext(newMainContext, null);
									if (!status.equals("deleted")) {
										errorMap.putAll(validateForm(pageComponent, formID, singleValueMap, multiValueMap, Boolean.valueOf(true), sharedBy, loginUser, Boolean.valueOf(false), Boolean.valueOf(true), labelName, key.toString(), false, isUpdate,dateformat, isWebRecord, null, isApi,subformContext));
									}
								}
							}
							// Example: a mandatory subform whose only row is t::row_0 records the
							// add-at-least-one message, while a single deleted row still satisfies
							// it.
							if ((isMandatory) && (!isSubFormRecAvailable)) {
								errorMap.put(errorLabelName, AppCreatorUtil.getMessage(locale, "zc.formval.addatlestval", arg));
							}
							}
							// Subform fields stop here, whether or not their records were
							// validated.
							continue;
							}
						// For non-subform type 13 fields, only an absent or empty array fails the
						// mandatory check.
						String[] values = (String[]) mulValtable.get(labelName);
						if ((isMandatory) && ((values == null) || ("".equals(values)) || ("null".equals(values))
								|| (values.length == 0))) {
							errorMap.put(errorLabelName,AppCreatorUtil.getMessage(locale, "zc.formval.selectatleast", arg));
						}
					}
				}
			}
			
			// Captcha is checked only for adds on the main form, when the Form row enables it or
			// public captcha applies.
			if (((isCaptcha) || (hasPublicCaptchaEnabled)) && addOprn && (!isSubForm)) {
				int isValidCaptcha = 1;
				if (hasPublicCaptchaEnabled) {
					JSONObject privateLinkConfig = form.getPrivateLinkConfig().getJSONObject(
							"captcha_configuration");
					// Public captcha types other than CreatorCaptcha are verified through
					// PublishUtil.validateGoogleCaptcha with the g_recaptcha_response value. A
					// result of 0 records the incorrect-secret-key message and -1 the server-issue
					// message. The error key depends on whether the invisible or the checkbox
					// variant is configured.
					if(!privateLinkConfig.getString("zc_captcha_type").equals("CreatorCaptcha")) {
						isValidCaptcha = PublishUtil.validateGoogleCaptcha((String) valtable.get("g_recaptcha_response"), privateLinkConfig);
						if (isValidCaptcha == 0) {
							if(privateLinkConfig.getString("zc_captcha_type").equals("GoogleInvisibleCaptcha")) {
								errorMap.put("zc_invisible_captcha", AppCreatorUtil.getMessage(locale, "zc.formlive.publishcaptcha.incorrectsecretkey.errormsg"));
							} else {
								errorMap.put("zc_checkbox_captcha", AppCreatorUtil.getMessage(locale, "zc.formlive.publishcaptcha.incorrectsecretkey.errormsg"));
							}
						} else if (isValidCaptcha == -1) {
							if(privateLinkConfig.getString("zc_captcha_type").equals("GoogleInvisibleCaptcha")) {
								errorMap.put("zc_invisible_captcha", AppCreatorUtil.getMessage(locale, "zc.formlive.publishcaptchafailed.serverissue.errormsg"));
							} else {
								errorMap.put("zc_checkbox_captcha", AppCreatorUtil.getMessage(locale, "zc.formlive.publishcaptchafailed.serverissue.errormsg"));
							}
						}						
					}
				}
				// The built-in check runs when no external captcha rejected the request, which
				// covers CreatorCaptcha and the plain form captcha.
				if (isValidCaptcha == 1) {
					Boolean chkCaptcha = Boolean.valueOf(true);
					String newCaptcha = (String) valtable.get("zc_captcha");

					// API requests made by the sharing owner themselves skip the built-in check.
					if ((valtable.get(DataModelConstants.API_CONSTANT) != null) && (((Boolean) valtable.get(DataModelConstants.API_CONSTANT)).booleanValue()) && (sharedBy.equals(loginUser))) {
						chkCaptcha = Boolean.valueOf(false);

					}

					if (chkCaptcha.booleanValue()) {
						String cdigest = (String) valtable.get("cdigest");
						if ((cdigest == "") && (cdigest == "undefined")) {
							String oldCaptcha = (String) valtable.get("oldCaptTxt");
							if (StringUtils.isBlank(newCaptcha)) {
								errorMap.put("zc_captcha_txt", AppCreatorUtil.getMessage(locale, "zc.formval.entervericode"));
							} else if (!oldCaptcha.equalsIgnoreCase(newCaptcha)) {
								errorMap.put("zc_captcha_txt", AppCreatorUtil.getMessage(locale, "zc.formval.entercorrectveri"));
							}
						} else if (StringUtils.isBlank(newCaptcha)) {
							// An empty entry gets the enter-code message. A non-empty one is
							// verified against the cdigest value through
							// CreatorIAMUtil.verifyCAPTCHA.
							errorMap.put("zc_captcha_txt", AppCreatorUtil.getMessage(locale, "zc.formval.entervericode"));
						} else if ((cdigest != "") && (!CreatorIAMUtil.verifyCAPTCHA(cdigest, newCaptcha))) {
							errorMap.put("zc_captcha_txt", AppCreatorUtil.getMessage(locale, "zc.formval.entercorrectveri"));
						}
					}
				}
			}
		} catch (Exception dae) {
			// Any failure, such as a missing Form row or property row, is logged and rethrown, so
			// callers never receive a partial error map.
			logger.log(Level.SEVERE, dae.getMessage(), dae);
			throw dae;
		}
		return errorMap;
	}

	/**
	 * Returns true when either argument is null and when both are empty. Otherwise both must parse
	 * as doubles, with latitude within -90..90 and longitude within -180..180. Examples: 91 and 0
	 * gives false; empty and empty gives true; 10 and empty fails to parse and gives false.
	 */
	public static boolean isValidLatLon(String latitude, String longitude)
	{
		boolean isValid = true;
		if(latitude != null && longitude != null)
		{
			try
			{
				if(!latitude.isEmpty() || !longitude.isEmpty())
				{
					Double lat = Double.parseDouble(latitude);
					Double lon = Double.parseDouble(longitude);
					if(lat < -90 || lat > 90  || lon < -180 || lon > 180)
					{
						isValid = false;
					}
				}
			}
			catch(Exception e)
			{
				isValid = false;
			}
		}
		return isValid;
	}
	
	/**
	 * Checks one name subfield and returns an error description or null; hidden subfields are
	 * never checked. The over-length error (errorType 3, with maxLength) is built first, and a
	 * mandatory failure replaces it (errorType 1), so a value carries at most one description. For
	 * API calls the description is thrown as a localized exception naming Group.Subfield instead
	 * of being returned. The last parameter only feeds the log line.
	 */
	private static JSONObject validateNameField(ZCFormField compositeField, boolean isMandatory, CompositeData compData, Locale locale, String displayName, boolean isApi, String nameFieldInputVal) throws Exception
	{
		JSONObject nameErrJson = null;
		String subfieldDispName = LiveUtil.stripHtmlTags(compositeField.getDisplayName());
		if(!FormUtil.getIsHidden(compositeField.getFormComponentEntity(), null, null))
		{
			String inputValue = compData.getCD( compositeField.getLabelName());
			Integer allowedMaxLen = compositeField.getMaxLength();
			boolean isTpShareForm = compositeField.getForm().isThirdpartyForm();
			boolean isApiCreate = compositeField.getForm().isStatelessForm();

			// Length is not checked for third-party and stateless forms. Example: a limit of 20
			// and a 25-character entry are logged and produce errorType 3 with maxLength 20.
			if(inputValue != null && inputValue.length() > allowedMaxLen && !isTpShareForm && !isApiCreate)
			{
				logger.log(Level.SEVERE, "Max Length exceeded for the Varchar type field :: Form : {0} , Field label name : {1} , Configured maxlength : {2} , Input length : {3} , Input value: {4,e}, Source: {5}"
						,new String[]{compositeField.getFormId()+"", compositeField.getLabelName(), allowedMaxLen+"", inputValue.length()+"", inputValue, nameFieldInputVal});
				
				nameErrJson = new JSONObject();
				nameErrJson.put("displayName",displayName);
				nameErrJson.put("subfieldDispName",subfieldDispName);
				nameErrJson.put("subfieldLinkName", compositeField.getLabelName());
				nameErrJson.put("errorType",3);
				nameErrJson.put("messageKey","zc.formval.maxcharreached");
				nameErrJson.put("maxLength",allowedMaxLen.toString());
			}
			// When the group is mandatory, component type 1 subfields must be non-blank, and type
			// 29 subfields must not be null, empty or -Select-.
			switch(compositeField.getComponentType().toValue()) {
				case 1:{
					if(isMandatory){
						if(StringUtils.isBlank(inputValue)){
							nameErrJson = new JSONObject();
							nameErrJson.put("displayName",displayName);
							nameErrJson.put("subfieldDispName",subfieldDispName);
							nameErrJson.put("subfieldLinkName", compositeField.getLabelName());
							nameErrJson.put("messageKey","zc.formval.enteraval");
							nameErrJson.put("errorType",1);
						}
					}
				}
				break;
				case 29:{
					if(isMandatory){
						if(inputValue == null || "-Select-".equals(inputValue) || "".equals(inputValue)){
							nameErrJson = new JSONObject();
							nameErrJson.put("displayName",displayName);
	 						nameErrJson.put("subfieldDispName",subfieldDispName);
	 						nameErrJson.put("subfieldLinkName", compositeField.getLabelName());
	 						nameErrJson.put("messageKey","zc.formval.selectval");
	 						nameErrJson.put("errorType",1);
						}
					}   
				}
				break;
			}
		}
		if(nameErrJson != null && isApi) {
			String[] messageKeyParams=null;
			if (nameErrJson.has("maxLength")) {
				messageKeyParams=new String[] {displayName+"."+subfieldDispName,nameErrJson.getString("maxLength")};
			} else {
				messageKeyParams=new String[] {displayName+"."+subfieldDispName};
			}
			throw new Exception(AppCreatorUtil.getMessage(locale, nameErrJson.get("messageKey").toString(), messageKeyParams));
		}
		return nameErrJson;
	}

	/**
	 * Same contract as validateNameField, for address subfields, with two differences.
	 * ADDRESS_LINE_2 is never mandatory. In API mode, a non-empty type 29 value is compared,
	 * ignoring case, against Fields.COUNTRIES.
	 */
	private static JSONObject validateAddressField(ZCFormField compositeField, boolean isMandatory, CompositeData compData, Locale locale, String displayName, boolean isApi, String nameFieldInputVal) throws Exception
	{
		JSONObject addressErrJson = null;
		String subfieldDispName = LiveUtil.stripHtmlTags(compositeField.getDisplayName());
		if(!FormUtil.getIsHidden(compositeField.getFormComponentEntity(), null, null))
		{
			String inputValue = compData.getCD( compositeField.getLabelName());
			Integer allowedMaxLen = compositeField.getMaxLength();
			boolean isTpShareForm = compositeField.getForm().isThirdpartyForm();
			boolean isApiCreate = compositeField.getForm().isStatelessForm();

			if(inputValue != null && inputValue.length() > allowedMaxLen && !isTpShareForm && !isApiCreate)
			{
				logger.log(Level.SEVERE, "Max Length exceeded for the Varchar type field :: Form : {0} , Field label name : {1} , Configured maxlength : {2} , Input length : {3} , Input value: {4,e}, Source: {5}"
						,new String[]{compositeField.getFormId()+"", compositeField.getLabelName(), allowedMaxLen+"", inputValue.length()+"", inputValue, nameFieldInputVal});
				
				addressErrJson = new JSONObject();
				addressErrJson.put("displayName",displayName);
				addressErrJson.put("subfieldDispName",subfieldDispName);
				addressErrJson.put("subfieldLinkName", compositeField.getLabelName());
				addressErrJson.put("messageKey","zc.formval.maxcharreached");
				addressErrJson.put("maxLength",allowedMaxLen.toString());
				addressErrJson.put("errorType",3);
			}
			switch(compositeField.getComponentType().toValue()) 
			{
				case 1:
				{
					if(isMandatory && !compositeField.getColumnName().equals("ADDRESS_LINE_2"))
					{
						if(StringUtils.isBlank(inputValue))
						{
							addressErrJson = new JSONObject();
							addressErrJson.put("displayName",displayName);
							addressErrJson.put("subfieldDispName",subfieldDispName);
							addressErrJson.put("subfieldLinkName", compositeField.getLabelName());
							addressErrJson.put("messageKey","zc.formval.enteraval");
							addressErrJson.put("errorType",1);
						}
					}
				}
				break;

				case 29:
				{
					if(isMandatory)
					{
						if(inputValue == null || "-Select-".equals(inputValue) || "".equals(inputValue))
						{
							addressErrJson = new JSONObject();
							addressErrJson.put("displayName",displayName);
							addressErrJson.put("subfieldDispName",subfieldDispName);
							addressErrJson.put("subfieldLinkName", compositeField.getLabelName());
							addressErrJson.put("messageKey","zc.formval.selectval");
							addressErrJson.put("errorType",1);
						}
					}
					// An unknown country is only logged, not reported as an error
					if(addressErrJson == null && isApi && inputValue != null && !inputValue.isEmpty())
					{
						boolean isValid = false;
						for(int i = 0; i < Fields.COUNTRIES.length; i++)
						{
							if(Fields.COUNTRIES[i].equalsIgnoreCase(inputValue))
							{
								isValid = true;
								break;
							}
						}
						if(!isValid)
						{
							logger.severe("::: INVALID COUNTRY FOUND :::");
						}
					}    
				}
				break;
			}
		}
		if(addressErrJson != null && isApi) 
		{
			String[] messageKeyParams=null;
			if(addressErrJson.has("maxLength")) {
				messageKeyParams=new String[]{displayName+"."+subfieldDispName,addressErrJson.getString("maxLength")};
			}
			else
			{
				messageKeyParams=new String[]{displayName+"."+subfieldDispName};
			}
			throw new Exception(AppCreatorUtil.getMessage(locale, addressErrJson.get("messageKey").toString(), messageKeyParams));
		}
		return addressErrJson;
	}


	/**
	 * Checks a postal code subfield against zipCode unless it is hidden, and throws rather than
	 * returns. Web callers get a JSON string with errMsg and compositeErrType 2. API callers get a
	 * plain localized message naming Group.Subfield. Example: 560 001 passes and 560#001 throws.
	 */
	public static void validatePostalCode(ZCFormField compositeField, String nameFieldInputVal, Locale locale, String displayName, boolean isApi) throws Exception
	{
		if(!FormUtil.getIsHidden(compositeField.getFormComponentEntity(), null, null))
		{
			String subfieldDispName = LiveUtil.stripHtmlTags(compositeField.getDisplayName());
			if(!zipCode.matcher(nameFieldInputVal).matches())
			{
				if(!isApi) 
				{
					JSONObject zipErrJson = new JSONObject();
					String errMsg = AppCreatorUtil.getMessage(locale, "zc.formval.validzip",new String[]{subfieldDispName});
					zipErrJson.put("errMsg",errMsg);
					zipErrJson.put("compositeErrType",2);
					throw new Exception(zipErrJson.toString());
				}
				throw new Exception(AppCreatorUtil.getMessage(locale, "zc.formval.validzip",new String[]{displayName+"."+subfieldDispName}));
			}
		}
	}



	/**
	 * FormDataTransformer rewrites valueHash first; multi-select values are then copied so they
	 * are present in both tables.
	 */
	public static void transformFormData(ZCForm form, Hashtable valueHash, Hashtable mulValueHash) throws Exception
	{
		FormDataTransformer.transformData(form, valueHash);
		transformFormDataMultiValue(form,valueHash,mulValueHash);
	}

	/**
	 * For every non-subform multi-select field with a value in valueHash, the same object is put
	 * into mulValueHash under the same label, replacing any existing entry. Fields without a value
	 * are left alone.
	 */
	public static void transformFormDataMultiValue(ZCForm form, Hashtable valueHash, Hashtable mulValueHash) throws Exception
	{
		Iterator<ZCFormField> fieldsItr = form.getMultiSelectFields();
		while(fieldsItr.hasNext()) {
			ZCFormField field = fieldsItr.next();
			if(valueHash.get(field.getLabelName()) != null && !field.isSubForm()){ 
				if(valueHash.get(field.getLabelName()) != null) {
					mulValueHash.put(field.getLabelName(),valueHash.get(field.getLabelName()));
				}
			}
		}
	}


	/**
	 * Returns true for null, empty or whitespace-only input, so emptiness needs a separate
	 * mandatory check. Otherwise surrounding whitespace is trimmed before IAMUtil.isValidEmailId
	 * decides, so leading or trailing spaces do not change the result.
	 */
	public static boolean isValidEmailAddress(String email) 
	{
		int len = 0;
		if(email != null) 
		{
			len = email.length();
			String str = email.trim();
			if(!str.equals(email)) 
			{
				email = str;
				len = email.length();
			}
		}
		if(len > 0) 
		{
			return IAMUtil.isValidEmailId(email);
		}
		else 
		{
			return true;
		}
	}




	/**
	 * Stores a list of raw strings for one subform field in the value tables, and ignores
	 * subforms. Multi-select fields get the whole list as an array in mulhtbl. Integration fields
	 * get a JSON string with id and text from the first two elements. Other fields get the first
	 * element, or an empty string for an empty list.
	 */
	public static void checkValueBasedOnType(ZCFormField subFormField, List<String> value, Hashtable htbl, Hashtable mulhtbl) throws DataAccessException, JSONException
	{
		if(subFormField.isSubForm()){
			return;
		}
		if(subFormField.isMultiSelectField()){
			String[] valueArr =  value.toArray(new String[value.size()]);
			mulhtbl.put(subFormField.getLabelName(),valueArr);
		} else if(subFormField.isIntegrationField()) {

			// An empty list stores nothing, and an empty first element stores {}. A non-empty
			// first element needs a second element holding the text.
			if(!value.isEmpty()) {
				JSONObject integFieldVal=new JSONObject();
				String id=value.get(0);
				if(!id.equals(""))
				{
					integFieldVal.put("id",value.get(0));
					integFieldVal.put("text",value.get(1));
				}

				htbl.put(subFormField.getLabelName(),integFieldVal.toString());
			}
		}
		else {
			int comType = subFormField.getComponentType().getIntValue();
			String str= value.size() > 0 ? value.get(0) : "";
			// Checkbox values are stored as a single-element multi-value entry
			if(comType == 9){
				// Anything other than true or zc_checked, ignoring case, becomes zc_unchecked.
				String tempStr="zc_unchecked";
				if(str.equalsIgnoreCase("true")|| str.equalsIgnoreCase("zc_checked")){
					tempStr="zc_checked";
				}
				String[] tempArr={tempStr};
				mulhtbl.put(subFormField.getLabelName(),tempArr);
			}
			else {
				htbl.put(subFormField.getLabelName(),str);
			}
		}

	}

	/**
	 * Method generally used to validate the user input values based on field type  and to provide the converted value of each field based on column type
	 */
	public static void checkValueBasedOnType(LiveUpdateContext mainContext,ZCFormField field,String fieldValue,Hashtable htbl,Hashtable mulhtbl,Hashtable errortbl) throws Exception
	{
		// Converts one raw input string into valtable/mulValtable form for its field and records
		// problems in errortbl by numeric code: 2902 for invalid values, 2953 for over-long text.
		// errortbl keeps one message per code, so a later problem with the same code replaces an
		// earlier one. After the per-type conversion, extra resolution steps run for types 26, 25,
		// 12 and 29.
		int cmpType = field.getComponentType().toValue();
		// Null becomes an empty string. Values are trimmed, except for non-lookup, non-subform
		// type 13 fields, type 29 fields and picklists, which keep their spaces.
		fieldValue=fieldValue!=null?((cmpType==13 && !field.isLookupField() && !field.isSubForm())|| cmpType==29 || field.isPicklist())?fieldValue:fieldValue.trim():"";
		String fieldName = field.getLabelName();
		Long formCompId = field.getFormComponentId();
		
		// Subfields of a composite field are collected into one CompositeData under the parent's
		// label. The first subfield seen creates it, with status add and an empty recID, and
		// registers it in the grid action form; later subfields reuse it.
		if(field.isCompositeComponent()){
			String parentFieldName = field.getParentGroupField().getLabelName();
			if(htbl.containsKey(parentFieldName)){
				CompositeData compositeData = (CompositeData)htbl.get(parentFieldName);
				compositeData.setCD(field.getLabelName(),fieldValue);
			}else{
				CompositeData compositeData = new CompositeData();
				RecordActionForm recordActionForm = (RecordActionForm)htbl.get("ZCGridActionForm");
				if(recordActionForm == null){
					recordActionForm = new RecordActionForm();
					htbl.put("ZCGridActionForm",recordActionForm);
				}
				compositeData.setCD("status","add");
				compositeData.setCD("recID","");
				compositeData.setCD(field.getLabelName(),fieldValue);
				htbl.put(parentFieldName, compositeData);
				recordActionForm.setCF(parentFieldName, compositeData);
			}
		}else if(cmpType==13)
		{
			// Type 13 input is a comma list, and possibleValueCheck trims and checks each element.
			// Example: 'red, blue' becomes [red, blue], or their ids for id-based lookups. An
			// empty string stores an empty array.
			String[] strMainArray = null;
			if(fieldValue!=null && !fieldValue.isEmpty())
			{
				String[] strArray = fieldValue.split(",");
				strMainArray = possibleValueCheck(mainContext,field, strArray,errortbl);
			}
			if(strMainArray==null)
			{
				strMainArray = new String[0];
			}
			mulhtbl.put(fieldName,strMainArray);
		}
		else if(cmpType==21)
		{
			// URL input is normalized by ZCDataValidation.getUrl, and a null result is stored as
			// an empty string.
			fieldValue = ZCDataValidation.getUrl(fieldValue);
			if(fieldValue==null)
				fieldValue="";
			htbl.put(fieldName, fieldValue);
		}
		else if(cmpType==20)
		{
			// For apps that isCreator5App accepts, an image path containing the fixed
			// sharedBy/appLinkName/viewLinkName/fieldName/image/ segment is split into original,
			// med and low paths and stored under zcsource- with image type 2. Example:
			// .../image/1234_photo.jpg gives original 1234_photo.jpg, and med and low 1234_710.
			// The id is cut at the first underscore in the whole value.
			if(ZohoCreatorUtil.isCreator5App(mainContext.getApplication())) {
				JSONObject jsonObject = new JSONObject();
				if(!fieldValue.equals("") && fieldValue.indexOf("_") != -1 && fieldValue.indexOf("/sharedBy/appLinkName/viewLinkName/fieldName/image/") != -1){
					String imgPath = fieldValue.substring(fieldValue.indexOf("image/")+6, fieldValue.indexOf("_"));
					String origPath = imgPath + fieldValue.substring(fieldValue.indexOf("_") );
					String medPath = imgPath + "_710";
					String lowPath = imgPath + "_710";
					
					jsonObject.put("original", origPath);
					jsonObject.put("med", medPath);
					jsonObject.put("low", lowPath);
					
					htbl.put("zcsource-" + fieldName,jsonObject.toString());
					htbl.put("zcimagetype-" + fieldName,"2");
				}
				else if( fieldValue != null && !fieldValue.isEmpty() && !fieldValue.startsWith("<img")){
					// Other non-empty values that are not an img tag lose their surrounding double
					// quotes and go through AppCreatorUtil.parseImageField. A parse failure is
					// logged and the unparsed value continues.
					fieldValue = fieldValue.replaceAll("^\"|\"$", "");
					try {
						Hashtable splitHash =new Hashtable();
					    splitHash.put("zcsource-",fieldValue);
						fieldValue = AppCreatorUtil.parseImageField(splitHash,"");
					} catch (Exception excp) {
						logger.log(Level.SEVERE,"Exception",excp);
					}
				}
			}
				// Every image value, whatever the app type, is finally normalized by getImage and
				// stored under the plain label.
				fieldValue = ZCDataValidation.getImage(fieldValue);
				if(fieldValue==null)
					fieldValue="";
				htbl.put(fieldName, fieldValue);
		}
		else if(cmpType==9)
		{
			// Checkboxes are stored twice: as a one-element array in mulhtbl and as the same
			// string in htbl.
			String tempValue = "zc_unchecked";
			if(fieldValue.equalsIgnoreCase("true") || fieldValue.equalsIgnoreCase("zc_checked")) {
				tempValue = "zc_checked";
			}
			String tempStr[] = {tempValue};
			mulhtbl.put(fieldName,tempStr);
			htbl.put(fieldName,tempValue);
		}
		else
		{
			if(fieldValue==null)
			{
				fieldValue="";
			}
			// Type 1 text over 255 characters records error 2953 but is still stored below; a
			// 256-character value gives the error and is kept.
			if(cmpType==1 && fieldValue.length()>255){
				errortbl.put(2953,"'"+ fieldName +"' has exceeded the maximum character length.");
			}
			// Empty values are dropped only for types 1 and 4 without a default value. Every other
			// type stores even an empty string.
			if(!"".equals(fieldValue) || (!(cmpType==1 || cmpType==4)) || (!(field.getDefaultValue()==null)))
			{
				htbl.put(fieldName,fieldValue);	
			}
		}
		
		// Type 26 is resolved only for record type 4. Each linked external field fetches column
		// values through ApiUtil for this value. An empty result records 2902; otherwise all
		// returned columns are merged into htbl.
		if(cmpType==26 && mainContext.getRecordType().intValue() == 4 && fieldValue != null && !"".equals(fieldValue))
		{
			
			ZCForm form = field.getForm();
			Iterator<Form_External_Link_Field> linkFieldItr = field.getFormComponentEntity().getChildEntities("Form_External_Link_Field", new String[]{"FORM_COMPONENT_ID"});
			while(linkFieldItr.hasNext())
			{
				Form_External_Link_Field linkField = linkFieldItr.next();
				
				if(linkField.getFormComponentId().equals(field.getFormComponentId()))
				{
					ZCFormField externalField = form.getFormField(linkField.getLinkFormComponentId());
					
					int serType = externalField.getFormExternalFieldEntity().getExternalService().intValue();
					int modType = externalField.getFormExternalFieldEntity().getExternalModule().intValue();
					HashMap columnValues = ApiUtil.getValuesFromCRM(fieldValue, externalField.getLabelName(), serType, modType, formCompId, field);
					
					Boolean isPossVal = true;
					if(columnValues.isEmpty())
					{
						isPossVal=false;
					}
					if(!isPossVal)
					{
						errortbl.put(2902,"Invalid column value \""+fieldValue+"\" specified");
					}
					else {
						htbl.putAll(columnValues);
					}										
				}
			}			
		}
		
		// Type 25: record type 1 stores the raw value and record type 4 does nothing here. Any
		// other record type looks up columns through ApiUtil, using the service and module from
		// the Form_External_Field row.
		if(cmpType==25)
		{
			if(mainContext.getRecordType().intValue()==1)
			{
				htbl.put(fieldName, fieldValue);
			}
			else if(mainContext.getRecordType().intValue() != 4)
			{
				DataObject extFCDetails = AppCreatorUtil.getFormCompDetails(formCompId, cmpType);
				Row extFCRow = extFCDetails.getRow("Form_External_Field", new Criteria(new Column("Form_External_Field","FORM_COMPONENT_ID"),formCompId,0));
				
				int serType = (int)(long)(Long)extFCRow.get("EXTERNAL_SERVICE");
				int modType = (int)(long)(Long)extFCRow.get("EXTERNAL_MODULE");
				HashMap columnValues = ApiUtil.getValuesFromCRM(fieldValue, fieldName, serType, modType, formCompId, field);
				
				Boolean isPossVal = true;
				if(columnValues.isEmpty())
				{
					isPossVal=false;
				}
				if(!isPossVal)
				{
					errortbl.put(2902,"Invalid column value \""+fieldValue+"\" specified");
				}
				else {
					htbl.putAll(columnValues);	
				}						
			}
		}
		// Type 12 branches on the pick display type. Display type 95 covers integration fields and
		// service-backed lookups; every other display type gets a local possible-value check.
		if(cmpType==12)
		{
			int dispType = AppCreatorUtil.getPickDispType(formCompId, cmpType);
			if(dispType==95)
			{
				if(field.isIntegrationField())
				{
					try
					{
					 JSONObject idTextValue = new JSONObject();
					 String id = null;
					  try
					  {
						 // Integration input may be a JSON object with id and text, or a bare id,
						 // which becomes {id: value}. With a non-empty id, the text is fetched
						 // through IntegrationUtil and the JSON string is stored. Any failure is
						 // only logged, and nothing is stored.
						 idTextValue = new JSONObject(fieldValue);
						 if(IntegrationUtil.isNotEmpty(idTextValue) ) {
							id = idTextValue.optString("id");
						 } 
					  }
					  catch(JSONException jsonExcp) 
					  {
						  // plain value given instead of an id/text JSON
						  idTextValue.put("id", fieldValue);
						  id = fieldValue;
					  }
					 if(!"".equals(id))
					 {
						IntegResponseInfo responseDataForGivenId  = IntegrationUtil.getDataThroughAPI(formCompId,id); 
						JSONObject formattedResponseForGivenId = IntegrationUtil.getFormattedDataForIntegrationCombinedFields(responseDataForGivenId, field).getJSONObject(0).getJSONObject(id);
						idTextValue.put("text", formattedResponseForGivenId.optString("actualText"));
					  } 
					htbl.put(fieldName, idTextValue.toString());
					}catch(Exception e) {
						logger.log(Level.SEVERE,e.getMessage(),e);
					}
				}
				else {
					DataObject extFCDetails = AppCreatorUtil.getFormCompDetails(formCompId, dispType);
					Row extFCRow = extFCDetails.getRow("Form_Integ_Field", new Criteria(new Column("Form_Integ_Field","FORM_COMPONENT_ID"),formCompId,0));
					Integer serType = (Integer)extFCRow.get("SERVICE_TYPE");
					Integer modType = (Integer)extFCRow.get("MODULE_TYPE");
					
					// For service type 1, the value is first checked as a possible value,
					// otherwise ApiUtil is asked. A non-empty result stores the value in htbl and
					// merges the returned columns into mulhtbl; an empty one records 2902.
					if(serType.intValue()==1 && fieldValue!=null && !"".equals(fieldValue))
					{
						Boolean  isPossVal = mainContext.isPossibleValue(field, fieldValue);
						
						if(isPossVal){
							htbl.put(fieldName, fieldValue);
						}else{
							HashMap columnValues = ApiUtil.getValuesFromCRM(fieldValue, fieldName, serType, modType, formCompId, field);
							if(!columnValues.isEmpty()){
								isPossVal=true;
							}
								
							if(!isPossVal)
							{
								errortbl.put(2902,"Invalid column value \""+fieldValue+"\" specified");
							}
							else {
								htbl.put(fieldName, fieldValue);
								mulhtbl.putAll(columnValues);	
							}
						}
					}
				}
			}
			else
			{
				// Sheet imports accept values that are not possible values, while other sources
				// record 2902. Accepted values of id-based lookups are replaced with the looked-up
				// id unless the context keeps reference values.
				boolean isSheet2appImport = mainContext.getFromServiceType() == ServiceUtil.SERVICE_TYPE_ZOHOSHEET;
				if(fieldValue!=null && !fieldValue.isEmpty() && !mainContext.isPossibleValue(field, fieldValue) && !isSheet2appImport)
				{
					String errorMsg = "Invalid column value \"" + fieldValue + "\" specified";
					errortbl.put(2902, errorMsg);
				}
				else
				{
					try {
						if(ApiUtil.isIDBaseLookup(field) && !mainContext.getZCRefValue()) {
							Object lookupValue = mainContext.getLookupValue(field, fieldValue);
							htbl.put(fieldName, lookupValue.toString());
						}
					} catch (Exception ex) {
						// When the id lookup fails during a sheet import, handleErrorForImport may
						// blank the field; the failure is then logged.
						if(isSheet2appImport) {
							handleErrorForImport(field, mainContext, htbl);
						}
						logger.log(Level.INFO,ex.getMessage(),ex);
					}
				}
			}
		}
		// Type 29 options are validated through the query manager. Unknown values record 2902 only
		// for non-API input that is not a sheet import.
		if(cmpType==29) {
			SelectionFieldOptions selectionFieldOptions = QueryManager.getInstance(CPAEnums.DataContext.API).getValidSelectionFieldOptions(formCompId, new String[]{fieldValue});
			if(fieldValue!=null && !fieldValue.isEmpty() && selectionFieldOptions.getOptions().size() <= 0) {
				if(!mainContext.isApi() && mainContext.getFromServiceType() != ServiceUtil.SERVICE_TYPE_ZOHOSHEET){
					String errorMsg = "Invalid column value \"" + fieldValue + "\" specified";
					errortbl.put(2902, errorMsg);
				}
			}
		}
	}

	/**
	 * Affects only lookup fields, and only when the import was configured with the setEmpty error
	 * action; the field is then stored as an empty string.
	 */
	private static void handleErrorForImport(ZCFormField field, LiveUpdateContext mainContext, Hashtable htbl) {
		if(field.isLookupField() && "setEmpty".equals(mainContext.getConfiguration().getImportErrorAction())){
			htbl.put(field.getLabelName(), "");
		}
	}
	
	/**
	 * Trims each value, fetches their lookup ids in one call and returns an array of the same
	 * length. Unknown values record 2902 and leave a null slot, except in sheet imports, which
	 * keep them. If the lookup call fails, the map is empty and every value is unknown outside
	 * sheet imports. Example: [x, y] with only x known gives [id of x, null] for id-based lookups,
	 * plus an error naming y.
	 */
	public static String[] possibleValueCheck(LiveUpdateContext mainContext,ZCFormField field,String[] userValue,Hashtable errortbl) throws JSONException
	{
		userValue = trimArrayValues(userValue);
		// Starts as the immutable empty map, so a failed lookup leaves every value unmatched.
		Map<Object, Long> lookupValues = Collections.EMPTY_MAP;
		try {
			lookupValues = mainContext.getLookupValues(field, userValue);
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
		String[] strMainArray = new String[userValue.length];
		for(int i=0;i<userValue.length;i++)
		{
			String optVal = userValue[i];
			
			if(!lookupValues.containsKey(optVal) && mainContext.getFromServiceType() != ServiceUtil.SERVICE_TYPE_ZOHOSHEET){
				String errorMsg = "Invalid column value \"" + optVal + "\" specified";
				errortbl.put(2902, errorMsg);
			}else{
				try {
					// For id-based lookups without reference values, the stored entry is the
					// looked-up id. A conversion failure is logged and the trimmed value is kept.
					optVal = ApiUtil.isIDBaseLookup(field) && !mainContext.getZCRefValue() ? lookupValues.get(optVal).toString() : optVal;
				} catch (Exception ex) {
					logger.log(Level.INFO,ex.getMessage(),ex);				
				}	
				strMainArray[i] = optVal;
			}
			
		}
		return strMainArray;
	}
	
	/**
	 * Returns a new array and leaves the input array unchanged.
	 */
	private static String[] trimArrayValues(String[] arrValues)
	{
		String[] trimmedArray = new String[arrValues.length];
		for(int i=0;i<arrValues.length;i++)
		{
			trimmedArray[i] = arrValues[i].trim();
		}
		return trimmedArray;
	}

	
	/**
	 * Builds the status message ("Success" or "Failure" with the collected errors) from the results of a record context.
	 */
	public static String commonResponseFromRecordContext(FormRecordContext recordContext,Locale locale,boolean errorLog) throws Exception{
		// The status starts as Failure when the error table already has entries; every message
		// collected below also forces Failure.
		String statusMsg = (recordContext.getErrorValueTable() != null && recordContext.getErrorValueTable().size()>0) ? "Failure" :"Success";
		List validateErrors = recordContext.getRecordContextResult().getFormDataValidateErrors();
		StringBuilder statusSB = new StringBuilder();
		RecordContextResult recordContextResult = recordContext.getRecordContextResult();
		if(validateErrors!=null && !validateErrors.isEmpty())
		{
			for(int errCount=0;errCount< validateErrors.size();errCount++)
			{
				String errorStr = (String)validateErrors.get(errCount);
				String error = errorStr;
				// Validation errors are stored as label*message. Without errorLog, only the text
				// after the first asterisk is kept, so Email*Enter a value becomes Enter a value.
				if(!errorLog) {
					errorStr.substring(0, errorStr.indexOf("*"));
					error = errorStr.substring(errorStr.indexOf("*")+1);
				}
				// Paid-plan markers from validateForm are replaced: admins get a demo message
				// naming the feature, and others get an upgrade message.
				if("paidUserFieldError-subForm".equals(error) || ("paidUserFieldError-CRM".equals(error))) {
					if(recordContext.getMainContext().getBaseContext().isAdminLogin()) {
						if("paidUserFieldError-CRM".equals(error)) {
							error = AppCreatorUtil.getMessage(locale, "zc.formlive.demomsg", new String[] {"Zoho CRM"});
						}else {
							error = AppCreatorUtil.getMessage(locale, "zc.formlive.demomsg", new String[] {"SubForm"});
						}
					}else {
						error = AppCreatorUtil.getMessage(locale, "zc.formlive.upgradeerrormsg");
					}
				}
				statusSB.append(", ").append(error);
			}
		}
		// On-validate field alerts are added as key*encoded-text when errorLog is set, and as
		// plain text otherwise.
		if(recordContextResult.hasOnValidateResults()) {
			RecordContextResult.OnValidateResults onValidateResults = recordContextResult.getOnValidateResults();
			if(onValidateResults.getFieldAlertMap()!=null && !onValidateResults.getFieldAlertMap().isEmpty()) {
				for(Map.Entry<String, String> error : onValidateResults.getFieldAlertMap().entrySet())
				{
					String errorMsg = errorLog ? error.getKey()+"*"+IAMEncoder.encodeHTML(error.getValue()) : error.getValue();
					statusSB.append(", ").append(errorMsg);
				}
			}
			if(onValidateResults.getErrorMsg()!=null && !onValidateResults.getErrorMsg().isEmpty()) {
				String errorMsg = onValidateResults.getErrorMsg();
				StringBuilder alertMsgSB = new StringBuilder();
				// When the script cancelled the submit and supplied alerts, each entry of the
				// first alert array is appended instead of the script error message.
				if(onValidateResults.isScriptCancelSubmit() && onValidateResults.getAlertMessage()!= null && onValidateResults.getAlertMessage().length()>0) {
					JSONArray alertArray = onValidateResults.getAlertMessage().getJSONArray(0);
					for(int i=0; i<alertArray.length(); i++) {
						alertMsgSB.append(", ").append(alertArray.get(i).toString());
					}
				}
				 if(alertMsgSB.length()>0) {
					statusSB.append(alertMsgSB.toString());
				 }else {
					statusSB.append(", ").append(errorMsg);
				 }
			}
		}
		// On-commit errors, and then the result's own error message, are appended after the
		// on-validate output.
		if(recordContextResult.hasOnCommitResults()) {
			RecordContextResult.OnCommitResults onCommitResults = recordContextResult.getOnCommitResults();
			if(onCommitResults.getErrorMsg()!=null && !onCommitResults.getErrorMsg().isEmpty()) {
				String errorMsg = onCommitResults.getErrorMsg();
				statusSB.append(", ").append(errorMsg);
			}
		}
		if(recordContextResult.getErrorMsg()!=null) {
			statusSB.append(", ").append(recordContextResult.getErrorMsg());
		}
		// Any collected text turns the status into Failure followed by comma-separated messages,
		// e.g. Failure, Enter a value, Script failed.
		if(statusSB.length()>0) {
			statusMsg = "Failure"+statusSB.toString();
		}
		Hashtable errorListTbl = recordContext.getErrorValueTable();
		int errorCode;
		// Error-table messages are appended last. Hashtable iteration order is unspecified, so
		// they do not follow insertion order.
		if(errorListTbl.size()>0)
		{
			Iterator errorListItr = errorListTbl.keySet().iterator();
			while(errorListItr.hasNext())
			{
				errorCode = (Integer)errorListItr.next();
				statusMsg = statusMsg+", "+(String)errorListTbl.get(errorCode);
			}
		}		
		return statusMsg;
	}

	/**
	 * Resolves criteria to a primary-key IN criterion. When a criteria file id is given, its base
	 * criteria and joins come from the work engine or, under new population, from DelugeCriteria.
	 * The base criteria is ANDed with the caller's criteria, the query runs, and the matching keys
	 * come back as an IN list. No matches give an IN over an empty array.
	 */
	public static Criteria getPKBasedCriteria(ZCForm currentForm,BaseContext mainContext,Criteria criteria,Long criteriaFileId) throws Exception{

		Criteria baseCriteria=null;
		List joinList=new ArrayList();
		SelectQuery baseQuery=new SelectQueryImpl(new Table(currentForm.getTableName()));
		baseQuery.addSelectColumn(new Column(null,"*"));
		if(criteriaFileId!=null){
			// The work-engine client runs as the sharer, whose id must be numeric, in the web
			// application's time zone.
			ClientInterfaceImpl clientObject=new ClientInterfaceImpl(currentForm.getApplicationId(),null,new Long(mainContext.getSharedBy()),null);
			clientObject.setUserTimeZone(currentForm.getWebApplicationEntity().getTimeZone());
			Hashtable workflowTempHash=new Hashtable();
			AppScriptUtil.setWEDirectAdminAndLoginDetails(workflowTempHash, mainContext.getSharedByDisp(), mainContext.getAdminUserMailId(), mainContext.getLoginUserName(), mainContext.getLoginUserMailId(), mainContext.getIpAddress());

			// The work-engine path propagates its failures. The new-population path only logs them
			// and then filters by the caller's criteria alone.
			if(!BusinessUtil.isNewPopulation()){
				//Work Engine execution 
			HashMap criteriaDetails=WorkEngineUtil.getCriteriaAndJoinDetails(criteriaFileId, workflowTempHash, clientObject, new ConnectionInterfaceImpl(clientObject.getAppId()));
				JoinDetail joinDetail=(JoinDetail)criteriaDetails.get("joindetails");
				baseCriteria=(Criteria)criteriaDetails.get("criteria");
				HashMap joinMap = JoinUtil.addJoinDetails(null, currentForm.getFormId().toString(), joinDetail);
				joinList = (List)joinMap.get("joinlist");
			}else{
				try{
					workflowTempHash.put("System.appname", currentForm.getApplication().getApplicationLinkName());
					workflowTempHash.put("System.adminZUID",mainContext.getSharedBy());
					workflowTempHash.put("System.loginZUID",mainContext.getLoginUserZuid());
					HashMap criteriaDetails = DelugeCriteria.getCriteriaAndJoin(criteriaFileId,Long.valueOf(mainContext.getSharedBy()),currentForm.getApplication(),currentForm,workflowTempHash);
					baseCriteria=(Criteria)criteriaDetails.get("criteria");
					joinList=(criteriaDetails.get("joindetails") != null)? (List)criteriaDetails.get("joindetails"):joinList;
				}catch(Exception e){
					logger.log(Level.SEVERE,"Error Occurred while forming Base Criteria for the form ::: {0,e} ::: in New Population ::: \nEXCEPTION MESSAGE ::: {1}", new Object[]{currentForm.getFormLinkName(),e.getMessage()});
					logger.log(Level.SEVERE,"Exception", e);
				}
			}
		}	
		for (int i = 0; i < joinList.size(); i++) {
			Join join = (Join)joinList.get(i);
			baseQuery.addJoin(join);
		}
		// The base criteria comes first in the AND; with no base criteria, the caller's criteria
		// is used unchanged.
		criteria=(baseCriteria!=null) ? baseCriteria.and(criteria) : criteria;
		baseQuery.setCriteria(criteria);
		// All columns are selected, but only the form table's primary key is read back.
		DataObject dobj=AppCreatorUtil.getPersistence().get(baseQuery);
		List<Long> pkList=new ArrayList();
		Iterator<Row> rowItr=dobj.getRows(currentForm.getTableName());
		while (rowItr.hasNext()) {
			Row row = (Row) rowItr.next();
			pkList.add((Long)row.get(currentForm.getPKColumnName()));
		}
		logger.log(Level.INFO, "LOG TO DEBUG basecriteria:{0} baseQuery:{1} dataObject:{2}", new Object[]{baseCriteria,baseQuery,dobj});
		// 8: IN comparator
		Criteria recCriteria=new Criteria(new Column(currentForm.getTableName(),currentForm.getPKColumnName()), AppCreatorUtil.getPrimitiveLongArray(pkList), 8);
		return recCriteria;

	}


	/**
	 * Returns an IN criterion over the primary keys that match the view base criteria from the
	 * work engine. Without a criteria id, the query gets null criteria. Any failure returns null,
	 * so callers must handle null.
	 */
	public static Criteria getBaseViewCriteria(ZCForm currentForm,Long criteriaId, BaseContext mainContext){

		try{
			Criteria baseCriteria=null;
			SelectQuery baseQuery=new SelectQueryImpl(new Table(currentForm.getTableName()));
			baseQuery.addSelectColumn(new Column(currentForm.getTableName(),currentForm.getPKColumnName()));
			if(criteriaId!=null){
				ClientInterfaceImpl clientObject=new ClientInterfaceImpl(currentForm.getApplicationId(),null,new Long(mainContext.getSharedBy()),null);
				clientObject.setUserTimeZone(currentForm.getWebApplicationEntity().getTimeZone());
				Hashtable workflowTempHash=new Hashtable();
				AppScriptUtil.setWEDirectAdminAndLoginDetails(workflowTempHash, mainContext.getSharedByDisp(), mainContext.getAdminUserMailId(), mainContext.getLoginUserName(), mainContext.getLoginUserMailId(), mainContext.getIpAddress());
				//Work Engine execution
				HashMap criteriaDetails = WorkEngineUtil.getCriteriaAndJoinDetails(criteriaId,workflowTempHash, clientObject, new ConnectionInterfaceImpl(clientObject.getAppId()));
				JoinDetail joinDetail = (JoinDetail)criteriaDetails.get("joindetails");
				baseCriteria = (Criteria)criteriaDetails.get("criteria");
				HashMap joinMap = JoinUtil.addJoinDetails(null, currentForm.getFormId().toString(), joinDetail);
				List joinList = (List)joinMap.get("joinlist");
				for (int i = 0; i < joinList.size(); i++) {
					Join join = (Join)joinList.get(i);
					baseQuery.addJoin(join);
				}
			}
			baseQuery.setCriteria(baseCriteria);
			DataObject dobj=AppCreatorUtil.getPersistence().get(baseQuery);
			List<Long> pkList=new ArrayList();
			Iterator<Row> dataRows=dobj.getRows(currentForm.getTableName());
			while (dataRows.hasNext()) {
				Row dataRow = (Row) dataRows.next();
				pkList.add((Long)dataRow.get(currentForm.getPKColumnName()));
			}
			// 8: IN comparator
			Criteria pkCriteira=new Criteria(new Column(currentForm.getTableName(), currentForm.getPKColumnName()), pkList.toArray(new Long[pkList.size()]), 8);
			return pkCriteira;
		}catch(Exception e){
			logger.log(Level.SEVERE, e.getMessage(),e);
			return null;
		}
	}

	/**
	 * True only when the record with RECORD_LINK_ID rowId exists and also satisfies the view's
	 * base criteria. The criteria id comes from the base criteria file under new population, and
	 * from the expression id otherwise. Any failure gives false.
	 */
	public static Boolean checkCriteriaRange(ZCView currentView, BaseContext mainContext, Long rowId){
		boolean isPermitted = false;
		Criteria baseCriteria = null; 
		try{
			ZCForm currentForm = currentView.getBaseForm();
			String tableName = currentForm.getTableName();
			SelectQuery baseQuery = new SelectQueryImpl(new Table(tableName));
			Long criteriaExpressionID = BusinessUtil.isNewPopulation() ? currentView.getBaseCriteriaFileID() : currentView.getCriteriaExpressionId();
			// 0: EQUAL comparator
			Criteria recordCriteria = new Criteria(new Column(tableName, "RECORD_LINK_ID"),rowId,0);
			if(criteriaExpressionID != null){
				List joinList = new ArrayList();
				Hashtable workflowTempHash=new Hashtable();
				AppScriptUtil.setWEDirectAdminAndLoginDetails(workflowTempHash, mainContext.getSharedByDisp(), mainContext.getAdminUserMailId(), mainContext.getLoginUserName(), mainContext.getLoginUserMailId(), mainContext.getIpAddress());
				if(BusinessUtil.isNewPopulation()){
					try{
						workflowTempHash.put("System.appname", currentForm.getApplication().getApplicationLinkName());
						workflowTempHash.put("System.adminZUID",mainContext.getSharedBy());
						workflowTempHash.put("System.loginZUID",mainContext.getLoginUserZuid());
						HashMap criteriaDetails = DelugeCriteria.getCriteriaAndJoin(criteriaExpressionID,Long.valueOf(mainContext.getSharedBy()),currentForm.getApplication(),currentForm,workflowTempHash);
						baseCriteria=(Criteria)criteriaDetails.get("criteria");
						joinList=(criteriaDetails.get("joindetails") != null)? (List)criteriaDetails.get("joindetails"):joinList;
					}catch(Exception ex){
						// A failure to fetch the base criteria under new population is only
						// logged, which leaves the check as a plain existence test for the record.
						logger.log(Level.SEVERE,"Exception - base criteria fetch - new population :"+currentView.getViewId()+":::::"+ex.getMessage(),ex);
					}
				}else{
					//Pass a ClientInterface object
					ClientInterfaceImpl clientObject=new ClientInterfaceImpl(currentForm.getApplicationId(),null,new Long(mainContext.getSharedBy()),null);
					clientObject.setViewDetails(true, currentView.getViewId());
					clientObject.setUserTimeZone(currentForm.getWebApplicationEntity().getTimeZone());
					HashMap criteriaDetails = WorkEngineUtil.getCriteriaAndJoinDetails(criteriaExpressionID,workflowTempHash,clientObject,new ConnectionInterfaceImpl(clientObject.getAppId()));
					JoinDetail joinDetail = (JoinDetail)criteriaDetails.get("joindetails");
					HashMap joinMap = JoinUtil.addJoinDetails(null, currentForm.getFormId().toString(), joinDetail);
					baseCriteria = (Criteria)criteriaDetails.get("criteria");
					joinList = (List)joinMap.get("joinlist");
				}
				for (int i = 0; i < joinList.size(); i++) {
					Join join = (Join)joinList.get(i);
					baseQuery.addJoin(join);
				}
			}
			// The record criteria comes first and the view criteria is ANDed to it. A null base
			// criteria leaves a plain lookup by id.
			recordCriteria= (baseCriteria != null) ? recordCriteria.and(baseCriteria) : recordCriteria;
			baseQuery.addSelectColumn(new Column(null,"*"));
			baseQuery.setCriteria(recordCriteria);
			DataObject recordDobj = AppCreatorUtil.getPersistence().get(baseQuery);
			isPermitted = recordDobj.getRow(tableName)!=null ? true : false;
		}catch(Exception e){
			logger.log(Level.INFO, e.getMessage(),e);
		}
		return isPermitted;
	}

	/**
	 * Builds a context that acts as the application owner, with the owner from MyUsers as login
	 * user. The admin user takes the owner's name and email when the owner is the super admin, and
	 * otherwise those of the first MyUsers row with ROLE 1. The admin id is always sharedBy, which
	 * must be numeric. Any failure returns null.
	 */
	public static BaseContext getBaseContext(String sharedBy, ZCForm form) {
    	try {
    		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
    		
    		MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
    		Long appOwnerId = MMB.getApplication(form.getApplicationMeta().getApplicationId()).getResource().getApplicationOwner().getUserId();
    		MyUsers appOwner = zohoCreatorBean.getMyUserEntity(appOwnerId);
    		BaseContext baseContext = new BaseContext(); 
    		String sharedByZuid = null, sharedByDisp = null, sharedByEmailID = null;
    		String loginUserZUID = String.valueOf(appOwner.get("ZUID"));
    		String loginUserDisp = (String) appOwner.get("USER_NAME");
    		String loginUserEmailID = (String) appOwner.get("EMAIL_ID");
    		
    		if(MMB.getSuperAdminZuid().equals(appOwner.getZuid())) {
    			sharedByZuid = loginUserZUID;
    			sharedByDisp = loginUserDisp;
    			sharedByEmailID = loginUserEmailID;
    		} else {
	    		SelectQuery sq = new SelectQueryImpl(new Table("MyUsers"));
	    		sq.addSelectColumn(new Column("MyUsers","USER_ID"));
	    		sq.addSelectColumn(new Column("MyUsers","EMAIL_ID"));
	    		sq.addSelectColumn(new Column("MyUsers","ZUID"));
	    		sq.addSelectColumn(new Column("MyUsers","USER_NAME"));
	    		sq.addSelectColumn(new Column("MyUsers","ROLE"));  	
		    	sq.setCriteria(ZCCriteria.get(new Column("MyUsers","ROLE"),1,0));
		    	DataObject dataObject = ZohoCreatorUtil.getPersistence().get(sq);
		    	Row myusersRow = dataObject.getRow("MyUsers");
		    	sharedByEmailID = (String)myusersRow.get("EMAIL_ID");
		    	sharedByZuid = String.valueOf(myusersRow.get("ZUID"));
		        sharedByDisp = (String)myusersRow.get("USER_NAME");
    		}
	        BaseContext.ZCUser adminUser = baseContext.new ZCUser(Long.parseLong(sharedBy), sharedByDisp, sharedByEmailID);
	        BaseContext.ZCUser loginUser = baseContext.new ZCUser(Long.parseLong(loginUserZUID), loginUserDisp, loginUserEmailID);
			baseContext.setAdminUser(adminUser);
			baseContext.setLoginUser(loginUser);
			baseContext.setLoginUserId(Long.parseLong(loginUserZUID)); 
	        baseContext.setSharedById(Long.parseLong(sharedBy));
	        return baseContext;
    	} catch (Exception e) {
    		logger.log(Level.SEVERE,e.getMessage(), e);
    		return null;
    	}
    }
    
	/**
	 * Builds a context from the first MyUsers row with ROLE 1, whose name and email both users
	 * carry. The login ZCUser carries that row's ZUID, while setLoginUserId and setSharedById both
	 * take sharedBy. Any failure, including a non-numeric sharedBy, returns null.
	 */
	public static BaseContext getBaseContext(String sharedBy) {
    	try {
    		SelectQuery sq = new SelectQueryImpl(new Table("MyUsers"));
    		sq.addSelectColumn(new Column(null,"*"));  	
	    	sq.setCriteria(ZCCriteria.get(new Column("MyUsers","ROLE"),1,0));

	    	DataObject dataObject = ZohoCreatorUtil.getPersistence().get(sq);

	    	Row myusersRow = dataObject.getRow("MyUsers");
	    	String sharedByEmailID = (String)myusersRow.get("EMAIL_ID");
	    	String sharedByZuid = String.valueOf(myusersRow.get("ZUID"));
	        String sharedByDisp = (String)myusersRow.get("USER_NAME");
	        BaseContext baseContext = new BaseContext(); 
	        BaseContext.ZCUser adminUser = baseContext.new ZCUser(Long.parseLong(sharedBy), sharedByDisp, sharedByEmailID);
	        BaseContext.ZCUser loginUser = baseContext.new ZCUser(Long.parseLong(sharedByZuid), sharedByDisp, sharedByEmailID);
			baseContext.setAdminUser(adminUser);
			baseContext.setLoginUser(loginUser);
			baseContext.setLoginUserId(Long.parseLong(sharedBy)); 
	        baseContext.setSharedById(Long.parseLong(sharedBy));
	        return baseContext;
    	} catch (Exception e) {
    		logger.log(Level.INFO,e.getMessage(), e);
    		return null;
    	}
    }
    
	/**
	 * Reads identity from request attributes. sharedBy and the login ZUID must be numeric strings,
	 * and a missing sharer email is looked up from sharedBy.
	 */
	public static BaseContext getBaseContextFromRequest(HttpServletRequest request){

		String sharedByZuid = (String) request.getAttribute("sharedBy");
		String sharedByDisp = (String) request.getAttribute("sharedByDisp");
		String sharedByEmailID = (String) request.getAttribute("sharedByEmailID");
		String loginUserZuid = AppCreatorUtil.getLoginUserZuid(request);
		String loginUserDisp = (String) request.getAttribute("loginUserDisp");
		String loginUserEmailID = (String) request.getAttribute("loginUserEmailID");
		if(sharedByEmailID == null){
			sharedByEmailID = AppCreatorUtil.getEmailFromUserName(sharedByZuid);
		}
		BaseContext baseContext = new BaseContext();  
		BaseContext.ZCUser adminUser = baseContext.new ZCUser(Long.parseLong(sharedByZuid), sharedByDisp, sharedByEmailID);
        BaseContext.ZCUser loginUser = baseContext.new ZCUser(Long.parseLong(loginUserZuid), loginUserDisp, loginUserEmailID);
		baseContext.setAdminUser(adminUser);
		baseContext.setLoginUser(loginUser);
		String ipAddress = request!=null ? request.getRemoteAddr() : "";
		baseContext.setIpAddress(ipAddress);
		if(request.getAttribute("isOrg") != null && (Boolean)request.getAttribute("isOrg")){
			baseContext.setIsOrg(true);
		}
		// Portal mode is set only for non-org requests; isOrg itself is set separately above.
		boolean isPortal = (request.getAttribute("isPortal")) == null ? false : (Boolean)request.getAttribute("isPortal");
		boolean isOrg = (request.getAttribute("isOrg")) == null ? false : (Boolean)request.getAttribute("isOrg");
		if(isPortal & !isOrg){
			baseContext.setIsPortal(true);
		}
        Long loginUserId = (Long) request.getAttribute("loginUserID");
        // For public forms and views, a missing login user id falls back to the publicUserID
        // attribute.
        if(loginUserId == null){
        	if((request.getAttribute("isFormPublic") != null && (Boolean)request.getAttribute("isFormPublic")) || (request.getAttribute("isViewPublic")!=null && ((Boolean)request.getAttribute("isViewPublic")).booleanValue()) ){
				loginUserId = (Long) request.getAttribute("publicUserID");
			}
        }
		baseContext.setLoginUserId(loginUserId);
		Long sharedById = (Long) request.getAttribute("sharedByID");
		baseContext.setSharedById(sharedById);
		return baseContext;
	}
    
	/**
	 * Builds the context from the thread-bound AuthUtil variables, which must be set. The admin is
	 * the scope, with the super admin email, or a null email if that lookup fails. The sharer id
	 * is not set here.
	 */
	public static BaseContext getBaseContextFromVariables(){

		Variables variables = AuthUtil.variables.get();
		BaseContext baseContext = new BaseContext();
		
		String ownerEmail = null;
		try {
			ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
			ownerEmail = accountUsers.getSuperAdminEmail();
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(),e);
		}
		BaseContext.ZCUser adminUser = baseContext.new ZCUser(variables.getScope().getScopeId(), variables.getScope().getScopeName(), ownerEmail);
		BaseContext.ZCUser loginUser = baseContext.new ZCUser(variables.getLogin().getLoginZuid(), variables.getLogin().getLoginName(), variables.getLogin().getLoginEmail());
		baseContext.setAdminUser(adminUser);
		baseContext.setLoginUser(loginUser);
		baseContext.setIpAddress(variables.getIPAddress());
		baseContext.setIsOrg(variables.getScope().isOrg());
		// Portal mode applies only to customer-portal requests in a non-org scope.
		if(variables.isCustomerPortal() & !variables.getScope().isOrg()){
			baseContext.setIsPortal(true);
		}
		baseContext.setLoginUserId(variables.getLogin().getLoginUserId());
		return baseContext;
	}

	/**
	 * Passes isLabel on as isDisplayvalue and defaults isPlain to false.
	 */
	public static Object getValueFromRowBasedOnCompType(DataObject dObj,Row tableRow,ZCFormField field, String loginUserTimeZone, String dateTimeFormat, boolean isLabel) throws DataAccessException, MetaException, MetaDataException, JSONException, ParseException, MissingMetaObjectException {
		return getValueFromRowBasedOnCompType(dObj, tableRow, field, loginUserTimeZone, dateTimeFormat, isLabel, false);
	}

	/**
	 * Passes isPlain on as the full overload's isApi flag, with isDuplicate false.
	 */
	public static Object getValueFromRowBasedOnCompType(DataObject dObj,Row tableRow,ZCFormField field, String loginUserTimeZone, String dateTimeFormat, boolean isLabel,boolean isPlain) throws DataAccessException,MetaException,MetaDataException, JSONException, ParseException, MissingMetaObjectException {
		return getValueFromRowBasedOnCompType(dObj, tableRow, field, loginUserTimeZone, dateTimeFormat, isLabel, isPlain, false);
	}

    /**
     * Reads one field's value from a fetched record row and the related rows in dObj, shaped by
     * component type. Relation fields can return display or reference values, JSON for API
     * callers, or separator-joined text for duplicate checks. Plain columns are returned only when
     * non-null, formatted for dates, times, formulas and numbers.
     */
    public static Object getValueFromRowBasedOnCompType(DataObject dObj, Row tableRow, ZCFormField field, String timeZone, String dateFormat, boolean isDisplayvalue, boolean isApi, boolean isDuplicate) throws DataAccessException, MetaException, MetaDataException, JSONException, ParseException, MissingMetaObjectException{
        Object value = null;
        String colName = field.getColumnName();
        int componentType = field.getComponentType().getIntValue();
        // Types 14 and 35 and composite subfields skip every branch, so the method returns null
        // for them.
        if(componentType != 14 && !field.isCompositeComponent() && componentType != 35){
            // API callers of id-based single or multi-select lookups always get display values.
            isDisplayvalue = isApi && (field.isSingleSelectField() || field.isMultiSelectField()) && ApiUtil.isIDBaseLookup(field) ? true : isDisplayvalue;
            if(ZCFormFieldUtil.isArrayField(field)) {
                // Array-field paths are joined with a comma after every element, so a.png and
                // b.png give a.png,b.png,.
                String[] filePaths = LiveFormUtil.getArrayFieldValueFromDB(field, dObj, tableRow);
                StringBuilder tempValue = new StringBuilder();
                for(String filePath : filePaths) {
                    tempValue.append(filePath).append(",");
                }
                if(!tempValue.equals("")) {
                    value = tempValue.toString();
                }
            }
            else if(field.isCompositeField()){
                // Composite values come from the aliased table row when present, otherwise from
                // the base table row, both matched on the column value. An empty CompositeData is
                // returned when neither row exists.
                String alTableName = AppCreatorUtil.getALTableName(field.getComponentType().toValue());
                String alTableAlias = field.getFormComponentId() + "_" + alTableName;
                Row alTableAliasRow = dObj.getRow(alTableAlias, new Criteria(new Column(alTableAlias, alTableName+"_PK"), tableRow.get(field.getColumnName()), 0));
                Row alTableRow = dObj.getRow(alTableName, new Criteria(new Column(alTableName, alTableName+"_PK"), tableRow.get(field.getColumnName()), 0));
                Iterator groupFieldsItr = null;
                ZCFormField groupField = null;

                CompositeData cd = new CompositeData();
                if(alTableAliasRow != null){
                    groupFieldsItr = field.getEntireGroupFields().values().iterator();
                    while(groupFieldsItr.hasNext()){
                        groupField = (ZCFormField)groupFieldsItr.next();
                        cd.setCD(groupField.getLabelName(), (String)alTableAliasRow.get(groupField.getColumnName()));
                    }
                }
                else if(alTableRow != null){
                    groupFieldsItr = field.getEntireGroupFields().values().iterator();
                    while(groupFieldsItr.hasNext()){
                        groupField =(ZCFormField) groupFieldsItr.next();
                        cd.setCD(groupField.getLabelName(), (String)alTableRow.get(groupField.getColumnName()));
                    }
                }
                return cd;
            }
            else if(field.isSingleSelectField()){
                // Single selects follow the mapping row to the aliased referenced row. Integration
                // fields return {id, text}, with actualValue as text for duplicate checks. API
                // callers get the whole JSON from getRelationFieldValue, and others get the
                // display or reference value. No mapping row gives null.
                Row optRow, dataRow = null;
                String relTablename = field.getMappingTableName(); //relation table name
                String refTableAlias = field.getRefFormTableAlias(); //alias of referred form table name
                optRow = dObj.getRow(relTablename, tableRow);
                if(optRow!=null){
                    dataRow = dObj.getRow(refTableAlias, optRow);
                    JSONObject jsonObj = getRelationFieldValue(field,dataRow, dObj, timeZone, dateFormat);
                    if(field.isIntegrationField()) {
                        JSONObject ret = new JSONObject();
                        ret.put("id", jsonObj.get("referFieldValue"));
                        ret.put("text", isDuplicate ? jsonObj.get("actualValue") : jsonObj.get("displayValue"));
                        return ret;
                    }
                    value = isDisplayvalue ? jsonObj.get("displayValue") :jsonObj.get("referFieldValue");
                    if(isApi) {
                        return jsonObj;
                    }
                }
            }
            else if(field.isMultiSelectField()){
                Row relRow, dataRow;
                String relTablename = field.getMappingTableName(); //relation table name
                String refTablePK = field.getRefFormPKColumnName(); //primary key of reference form table
                String refTableAlias = field.getRefFormTableAlias(); //alias of referred form table name
                Iterator relItr = dObj.getRows(relTablename, tableRow);
                String selectedValue,tempValue="",duplicateStr = "";
                JSONArray valueArr = new JSONArray();
                // Referenced rows are indexed by primary key once, so each relation row is matched
                // without scanning all referenced rows.
                Iterator<Row> dataRows = dObj.getRows(refTableAlias);
                Map<Long,Row> rowMap = new HashMap<Long, Row>();
                while(dataRows.hasNext()) {
                    Row refRow = dataRows.next();
                    long pk = (long)(Long)refRow.get(refTablePK);
                    rowMap.put(pk, refRow);
                }
                while (relItr.hasNext()) {
                    relRow = (Row) relItr.next();
                    dataRow = rowMap.get(relRow.get(field.getRelRefPkColumnName()));
                    JSONObject jsonObj = getRelationFieldValue(field, dataRow, dObj, timeZone, dateFormat);
                    selectedValue = ""+(isDisplayvalue ? jsonObj.get("displayValue") : jsonObj.get("referFieldValue"));
                    if(isApi) {
                        valueArr.put(jsonObj);
                    }
                    // Two strings are built: a comma list for display, and one separated by
                    // FILTER_COMMA_CONSTANT for duplicate comparison. API callers get the JSON
                    // objects instead.
                    duplicateStr = duplicateStr + selectedValue + DataModelConstants.FILTER_COMMA_CONSTANT;
                    tempValue = tempValue+selectedValue+",";
                }
                if(isApi) {
                    return valueArr;
                }
                /* Remove the trailing comma */
                if(tempValue.contains(",")){
                    // Drops the last character after trimming, so a,b, becomes a,b.
                    tempValue = tempValue.trim();
                    tempValue = tempValue.substring(0, tempValue.length()-1);
                }
                value = tempValue;
                if(isDuplicate) {
                    value = duplicateStr;
                }
            }
            else if(componentType == 30) {
                // Added-user and modified-user columns become user names. Multi-user system
                // lookups (display type 101) collect USER_ID values, and API callers get key/value
                // objects. Any other system field returns the raw column.
                if(DataModelConstants.COLUMN_ADDEDUSER_ID.equals(colName) || DataModelConstants.COLUMN_MODIFIEDUSER_ID.equals(colName)) {
                    value = AppCreatorAuthUtil.getUserName((Long)tableRow.get(colName));
                }
                else if(field.getSystemDisplayType() == 101) {
                    Iterator<Row> relItr = null;
                    String relTablename = field.getSystemLookupTableName(); //relation table name
                    relItr = dObj.getRows(relTablename, tableRow);
                    Long selectedValue;
                    String tempValue="",duplicateStr = "";
                    Row relRow;
                    JSONArray valueArr = new JSONArray();
                    while (relItr.hasNext()) {
                        relRow = (Row) relItr.next();
                        selectedValue = (Long)relRow.get("USER_ID");
                        valueArr.put(selectedValue);
                        duplicateStr = duplicateStr + selectedValue + DataModelConstants.FILTER_COMMA_CONSTANT;
                        tempValue = tempValue+selectedValue+",";
                    }
                    if(isApi) {
                        return constructApiResp(valueArr, field);
                    }
                    /* Remove the trailing comma */
                    if(tempValue.contains(",")){
                        tempValue = tempValue.trim();
                        tempValue = tempValue.substring(0, tempValue.length()-1);
                    }
                    String[] valArr = new String[valueArr.length()];
                    for (int i = 0; i < valueArr.length(); i++) {
                        valArr[i] = "" + valueArr.get(i);
                    }
                    value = tempValue;
                }
                else {
                    value = tableRow.get(colName);
                }
            }
            else if(tableRow.get(colName)!=null){
                // The remaining types are read only when the column is non-null; otherwise null is
                // returned.
                if(componentType == 11){
                    try {
                        value = field.getFormattedTime(tableRow.get(colName).toString());
                    }
                    catch (Exception ex) {
                        logger.log(Level.SEVERE, ex.getMessage(), ex);
                    }
                }
                else if(componentType == 15){
                    // Type 15 is formatted by its column data type. DATETIME is converted from the
                    // default time zone before formatting, DATE is formatted directly, and
                    // anything else uses toString. DATETIME and TIME results then get the field's
                    // formula time format.
                    String columnType = field.getColumnDataType();
                    if("DATETIME".equals(columnType)){
                        value = DateTimeUtil.convertTimeZone((Timestamp)tableRow.get(colName),DataModelConstants.DEFAULTTIMEZONE,timeZone);
                        value = DateTimeUtil.handleTimeStampField(value, 22, dateFormat);
                    }
                    else if("DATE".equals(columnType)){
                        value = DateTimeUtil.handleTimeStampField(tableRow.get(colName), 10, dateFormat);
                    }
                    else{
                        value = tableRow.get(colName).toString();
                    }
                    if(value != null && ("DATETIME".equals(columnType) || "TIME".equals(columnType))){
                        try {
                            value = field.getFormulaFormattedTime(value.toString());
                        }
                        catch (Exception ex) {
                            logger.log(Level.SEVERE, ex.getMessage(), ex);
                        }
                    }
                }
                else if((componentType == 6 || componentType == 7 || componentType == 5) && (tableRow.get(colName)!= null) && !"".equals(tableRow.get(colName)) && (!tableRow.get(colName).equals("&nbsp;"))){
                    // Number types 5, 6 and 7 are corrected to the field's decimal length. Empty
                    // and &nbsp; values skip this and fall to the raw branch.
                    int decimalLength = field.getDecimalLength();
                    value = AppCreatorUtil.getCurrValuesCorrectedToDecimal(tableRow.get(colName).toString(), decimalLength);
                }
                else if(componentType == 22 || componentType == 10){ // date-time values are converted from the default timezone
                    // Encrypted date and date-time values are decrypted first. String values are
                    // parsed with Timestamp.valueOf or Date.valueOf, which need yyyy-mm-dd
                    // hh:mm:ss and yyyy-mm-dd respectively.
                    Object colValue = tableRow.get(colName);
                    try {
                        colValue = field.isEncrypted() ? EARUtil.getActualValue(field, colValue.toString()) : colValue;
                    } catch (EARException e) {
                        logger.log(Level.SEVERE, "Error in getting actual value :: "+e.getMessage(), e);
                    }
                    if(colValue.toString() != null && componentType == 22 && colValue.getClass() == String.class) {
                        colValue = Timestamp.valueOf(colValue.toString());
                    }
                    else if(colValue.toString() != null && componentType == 10 && colValue.getClass() == String.class) {
                        if(field.isEncrypted()) {
                            // Encrypted date strings keep only the part before the first space, so
                            // a stored date with a time suffix becomes the date alone.
                            colValue = colValue.toString().indexOf(" ") != -1 ? colValue.toString().substring(0, colValue.toString().indexOf(" ")) : colValue.toString();
                        }
                        colValue = Date.valueOf(colValue.toString());
                    }
                    // Only date-times are converted from the default time zone to the given one;
                    // plain dates are formatted as stored.
                    colValue = componentType == 22 ? 
                            DateTimeUtil.convertTimeZone((Timestamp)colValue,DataModelConstants.DEFAULTTIMEZONE,timeZone) : colValue;
                    value = DateTimeUtil.handleTimeStampField(colValue, componentType, dateFormat);
                    try {
                        value = field.getFormattedTime(value.toString());
                    }
                    catch (Exception ex) {
                        logger.log(Level.SEVERE, ex.getMessage(), ex);
                    }
                }
                else{
                    value = tableRow.get(colName);
                }
            }
        }
        return value;
    }

    /**
     * Turns a list of user ids into objects with a key (the id as text) and a value (the system
     * lookup display value). Non-Long entries become empty objects. If anything fails, the
     * original array is returned.
     */
    public static JSONArray constructApiResp(JSONArray val, ZCFormField field) {
        JSONArray opusers = new JSONArray();
        try {
            for(int i =0; i < val.length(); i++) {
                JSONObject userobj = new JSONObject();
                Object eachUser = val.get(i);
                if(eachUser instanceof Long) {
                    userobj.put("key", eachUser.toString());
                    userobj.put("value", CPAImplUtil.getSystemLookupDisplayValue(Long.valueOf(Long.parseLong(eachUser.toString())), field.getSystemLookupTemplate()));
                }
                opusers.put(userobj);
            }
        }
        catch(Exception e) {
            opusers = val;
            logger.log(Level.SEVERE, "Error Computing MSUF"+e.getMessage(), e );
        }
        return opusers;
    }

    /**
     * Returns referFieldValue, the referenced column as text (empty when null), and displayValue.
     * For lookups, the display value is the combined-lookup template filled with the text of each
     * configured parent field. Integration lookups also get actualValue, those texts joined by
     * FILTER_COMMA_CONSTANT. parentRow must be non-null.
     */
    public static JSONObject getRelationFieldValue(ZCFormField childField,
            Row parentRow, DataObject dObj, String timeZone, String dateFormat)
            throws DataAccessException, MissingMetaObjectException, JSONException {
        JSONObject jsonObject = new JSONObject();
        String referFieldValue = parentRow.get(childField.getRefFieldColumnName()) != null ? parentRow.get(childField.getRefFieldColumnName()).toString() : "";
        String displayValue = referFieldValue;
        ZCAccountUsers zcAccountUsers = null;
        try {
            zcAccountUsers = ZCAccountUsers.getInstance();
        }catch(Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
        // Non-lookup fields keep displayValue equal to referFieldValue.
        if (childField.isLookupField()) {
            String combinedLookupTemplate = childField.getCombinedLookupTemplate();
            Iterator<ZCFormField> parentFieldItr = childField.getCombinedLookupFormFields();
            List<Object> combinedValueList = new ArrayList<Object>();
            ZCForm lookUpForm = null;
            while (parentFieldItr.hasNext()) {
                ZCFormField parentForm =  parentFieldItr.next();
                lookUpForm = parentForm.getForm();
                Object tempValue = null;
                // Composite parts are read from the alias childComponentId_groupComponentId_table,
                // matched on the group column's value.
                if(parentForm.isCompositeComponent()){
                    ZCFormField groupParentField = parentForm.getForm().getFormField(parentForm.getGroupComponentEntity().getFormComponentId());
                    String alTableName = AppCreatorUtil.getALTableName(groupParentField.getComponentType().toValue());
                    String alTableAlias = childField.getFormComponentId() + "_" + groupParentField.getFormComponentId() + "_" + alTableName;
                    Row alTableRow = dObj.getRow(alTableAlias, new Criteria(new Column(alTableAlias, alTableName+"_PK"), parentRow.get(groupParentField.getColumnName()), 0));
                    if(alTableRow != null) {
                        tempValue = alTableRow.get(parentForm.getColumnName());
                    }
                }else{
                    // Date parts are formatted for display. Integration date-times use the
                    // application's date format, time zone and 24-hour setting instead. A
                    // formatting failure leaves the raw value.
                    int displayType = parentForm.getComponentType().getIntValue();
                    if ((displayType == ZCDBFormField.ComponentType.DATE.getIntValue())
                            || (displayType == ZCDBFormField.ComponentType.DATE_TIME.getIntValue())) {
                        tempValue = parentRow.get(parentForm.getColumnName());
                        try {
                            if(childField.isIntegrationField() && displayType == ZCDBFormField.ComponentType.DATE_TIME.getIntValue()) {
                                ZCApplication app = childField.getForm().getApplication();
                                SimpleDataFormatter dataFormatter = new SimpleDataFormatter(app.getDateFormat(), TimeZone.getTimeZone(app.getTimeZone()), Boolean.valueOf(app.is24HourFormat()));
                                tempValue = dataFormatter.getFormattedValue(tempValue, parentForm);
                            }
                            else {
                                tempValue = DateTimeUtil.getDisplayDateValue("" + tempValue, displayType, dateFormat, timeZone, "yyyy-MM-dd");
                            }
                        } catch (Exception e) {
                            logger.log(Level.INFO, e.getMessage(), e);
                        }
                    } else if (parentForm.isSystemLookupField() && zcAccountUsers != null) {
                        // User fields render as email or user name, according to the field's
                        // template. Other system lookups render as a user name only when the
                        // lookup form is based on the added user.
                        Long value = (Long) parentRow.get(parentForm.getColumnName());
                        if (parentForm.isUsersField()) {
                            if(value != null && !"".equals(value)) {
                                System_Lookup_Template sysLookupTemp = parentForm.getSysteLookupDisplayEntity();
                                String sysLookupTemplate = sysLookupTemp != null ? sysLookupTemp.getTemplate() : null;
                                if(FieldEnums.SystemLookUpTemplate.EMAILID.getTemplateValue().equals(sysLookupTemplate)){
                                    tempValue = zcAccountUsers.getEmailId(value);
                                }
                                else{
                                    tempValue = zcAccountUsers.getUserName(value);
                                }
                            }
                        } else if (lookUpForm.isAddedUserIDBased() || lookUpForm.isBothAddedUserIDNameBased()) {
                            tempValue = value != null ? zcAccountUsers.getUserName(value) : null;
                        }
                    }
                    else {
                        tempValue = parentRow.get(parentForm.getColumnName());
                    }
                }
                // Null parts become empty strings, so the template never prints null.
                tempValue = tempValue !=null ? tempValue.toString() : "";
                combinedValueList.add(tempValue);
            }
            // MessageFormat fills {0}, {1}, ... in order, so template {0} - {1} with Ann and Lee
            // gives Ann - Lee. Single quotes in a template are MessageFormat quote characters.
            if (combinedValueList.size() > 0) {

                Object[] valueArray = combinedValueList.toArray(new Object[combinedValueList.size()]);
                MessageFormat combinedLookupFormat = new MessageFormat(combinedLookupTemplate);
                displayValue = combinedLookupFormat.format(valueArray);
            }
            // actualValue has its trailing separator removed, so parts A and B give A, the
            // separator, then B.
            if(childField.isIntegrationField()) {
                StringBuffer actualValue = new StringBuffer();
                Iterator valueIter = combinedValueList.iterator();
                while(valueIter.hasNext()) {
                    actualValue.append(valueIter.next());
                    actualValue.append(DataModelConstants.FILTER_COMMA_CONSTANT);
                }
                if(actualValue.length() > 0) {
                    actualValue.delete(actualValue.lastIndexOf(DataModelConstants.FILTER_COMMA_CONSTANT), actualValue.length());
                }
                jsonObject.put("actualValue", actualValue.toString());
            }
        }
        jsonObject.put("referFieldValue", referFieldValue);
        jsonObject.put("displayValue", displayValue);
        return jsonObject;
    }

  /**
   * Converts a criteria string into a primary-key IN criterion for the form. It adds optional base
   * criteria and joins from the expression id, then joins for single-select fields named in the
   * criteria, then runs one query for the matching keys. It returns null when the string does not
   * parse, when no record matches, or on any failure, so callers cannot tell these cases apart.
   */
  public static Criteria getFinalCriteria(ZCForm form, String reloperator, String criteriaStr, Long criteriaExpId, BaseContext baseContext, boolean isEditorDelete)
  {
    Criteria finalCriteria=null;
    try
    {
      Criteria baseCriteria=null;
      List<String> criteriaCompList = new ArrayList<String>();
      // A criteria string that fails to parse returns null before any query is built.
      Criteria criteria = CommonUtil.convertCriteriaObject(form, reloperator, criteriaStr, criteriaCompList);
      if (criteria == null)
      {
        return null;
      }
      List joinList = new ArrayList();
      
      SelectQuery query = new SelectQueryImpl(new Table(form.getTableName()));
      query.addSelectColumn(new Column(form.getTableName(), form.getPKColumnName()));
      if (criteriaExpId != null)
      {
        ClientInterfaceImpl clientObject = new ClientInterfaceImpl(form.getApplicationId(), null, new Long(baseContext.getSharedBy()), null);
        clientObject.setUserTimeZone(form.getWebApplicationEntity().getTimeZone());
        Hashtable workflowTempHash = new Hashtable();
        AppScriptUtil.setWEDirectAdminAndLoginDetails(workflowTempHash, baseContext.getSharedByDisp(), baseContext.getAdminUserMailId(), baseContext.getLoginUserName(), baseContext.getLoginUserMailId(), baseContext.getIpAddress());
        // Under new population, the temp hash is replaced by the ViewUtil version before
        // DelugeCriteria builds the base criteria and joins.
        if (BusinessUtil.isNewPopulation())
        {
          workflowTempHash = ViewUtil.getWorkflowTempHash(form.getApplication());
          HashMap criteriaDetails = DelugeCriteria.getCriteriaAndJoin(criteriaExpId, Long.valueOf(baseContext.getSharedBy()), form.getApplication(), form, workflowTempHash);
          baseCriteria = (Criteria)criteriaDetails.get("criteria");
          joinList = criteriaDetails.get("joindetails") != null ? (List)criteriaDetails.get("joindetails") : joinList;
        }
        else
        {
          HashMap criteriaDetails = WorkEngineUtil.getCriteriaAndJoinDetails(criteriaExpId, workflowTempHash, clientObject, new ConnectionInterfaceImpl(clientObject.getAppId()));
          JoinDetail joinDetail = (JoinDetail)criteriaDetails.get("joindetails");
          baseCriteria = (Criteria)criteriaDetails.get("criteria");
          HashMap joinMap = JoinUtil.addJoinDetails(null, form.getFormId().toString(), joinDetail);
          joinList = (List)joinMap.get("joinlist");
        }
      }
      for (int i = 0; i < joinList.size(); i++)
      {
        Join join = (Join)joinList.get(i);
        query.addJoin(join);
      }
      List<Table> tableList = query.getTableList();
      // Single-select fields referenced by bare label (no dot) need their mapping table and
      // referenced table joined. The table list records each mapping table, so a field named twice
      // is joined once.
      for (int i = 0; i < criteriaCompList.size(); i++)
      {
        String criteriaComp = (String)criteriaCompList.get(i);
        if (!criteriaComp.contains("."))
        {
          ZCFormField formField = form.getFormField(criteriaComp);
          if (formField.isSingleSelectField())
          {
            query.addSelectColumn(new Column(formField.getRefFormTableAlias(), formField.getRefFormPKColumnName()));
            query.addSelectColumn(new Column(formField.getRefFormTableAlias(), formField.getRefFieldColumnName()));
            if (formField.isCombinedLookupField())
            {
              Iterator<ZCFormField> combinedLookupFields = formField.getCombinedLookupFormFields();
              while (combinedLookupFields.hasNext())
              {
                ZCFormField combinedLookupField = (ZCFormField)combinedLookupFields.next();
                query.addSelectColumn(new Column(formField.getRefFormTableAlias(), combinedLookupField.getColumnName()));
              }
            }
            Table temptable = new Table(formField.getMappingTableName());
            if (!tableList.contains(temptable))
            {
              tableList.add(temptable);
              query.addJoin(new Join(form.getTableName(), formField.getMappingTableName(), new String[] { form.getPKColumnName() }, new String[] { form.getPKColumnName() }, 1));
              if (formField.isAliasedField()) {
                query.addJoin(new Join(new Table(formField.getMappingTableName()), new Table(formField.getRefFormField().getTableName(), formField.getRefFormTableAlias()), new String[] { formField.getRefFormPKColumnName() }, new String[]
                  { formField.getRefFormPKColumnName() }, 1));
              } else {
                query.addJoin(new Join(formField.getMappingTableName(), formField.getRefFormTableAlias(), new String[] { formField.getRefFormPKColumnName() }, new String[] { formField.getRefFormPKColumnName() }, 1));
              }
            }
          }
        }
      }
      // The base criteria leads the AND, as in the other criteria helpers.
      criteria = baseCriteria!=null ? baseCriteria.and(criteria) : criteria;
      query.setCriteria(criteria);
      List<Long> pkList = new ArrayList<Long>();
      DataObject dobj = AppCreatorUtil.getPersistence().get(query);
      Iterator<Row> rowItr = dobj.getRows(form.getTableName());
      Row row;
      while (rowItr.hasNext())
      {
        row = rowItr.next();
        pkList.add((Long)row.get(form.getPKColumnName()));
      }
      // Zero matches leave finalCriteria null instead of producing an empty IN list.
      if (pkList.size() > 0)
      {
        Long[] idArray = (Long[])pkList.toArray(new Long[pkList.size()]);
        finalCriteria = ZCCriteria.get(new Column(form.getTableName(), form.getPKColumnName()), idArray, 8);
      }
    }
    catch (Exception ex)
    {
      logger.log(Level.SEVERE,ex.getMessage(),ex);
    }
    return finalCriteria;
  }
  
  /**
   * Limits API update and delete to 200 records, from a key list of at most 201 ids. Up to 200 ids
   * give an IN criterion. With 201 and the limit flag, the first 200 are used and more records are
   * flagged. With 201 and no flag, the limit is flagged as exceeded and null is returned. An empty
   * or failed list returns null without flags.
   */
  public static Criteria updateDeleteApiCriteria(ZCForm form, ZCView view, String criteriaStr, LiveUpdateContext mainContext, boolean applyUpdateDeleteLimit)
  {
    Criteria criteria=null;
    List<Long> pkList = CommonUtil.getUpdateDeleteApiPkList(form, view, criteriaStr);
    if(pkList!= null && !pkList.isEmpty())
    {
      int size=pkList.size();
      
      if(size <= 200)
      {
        Long[] idArray = (Long[])pkList.toArray(new Long[pkList.size()]);
        criteria = ZCCriteria.get(new Column(form.getTableName(), "RECORD_LINK_ID"), idArray, 8);
      }
      else if(size > 200  && applyUpdateDeleteLimit)
      {
        // subList(0, size-1) keeps 200 of the 201 fetched ids.
        pkList =pkList.subList(0,pkList.size()-1);
        Long[] idArray = (Long[])pkList.toArray(new Long[pkList.size()]);
        criteria = ZCCriteria.get(new Column(form.getTableName(), "RECORD_LINK_ID"), idArray, 8);
        mainContext.setHasMoreRecords(true);
      }
      else{
        // Without the limit flag, no criterion is built, so callers must check the exceeded flag
        // rather than a null criterion alone.
        mainContext.setApiRecordLimitExceeded(true);
      }
    }
    return criteria;
  }
  
  /**
   * Fetches record ids for the API criteria using the ID field, ANDed with the view's base
   * criteria when a view is given. The range asks for 201 rows, one more than the caller's limit,
   * so overflow can be detected. An unparsable criteria string gives an empty list, and any
   * failure gives null.
   */
  public static List<Long> getUpdateDeleteApiPkList(ZCForm form, ZCView view, String criteriaStr)
  {
    List<Long> pkList;
    try
    {
      pkList = new ArrayList<Long>();
      ZCForm zcForm = view!=null ? view.getBaseForm() : form;
      Criteria baseCrit = CommonUtil.convertCriteriaObject(zcForm, null, criteriaStr, new ArrayList<String>());
      if(baseCrit==null)
      {
        return pkList;
      }
      Criteria viewBaseCrit = view!=null ? ViewUtil.getBaseCriteria(view.getApplication(), view) : null;
      baseCrit = viewBaseCrit!=null ? baseCrit.and(viewBaseCrit) : baseCrit;
      RecordQuery recQuery = RecordQuery.getInstance(zcForm.getFormId());
      Long formCompId = zcForm.getFormField("ID").getFormComponentId();
      FormFieldSet formFieldSet = FormFieldSet.getInstance(new Long[] { formCompId });
      recQuery.addSelectField(formFieldSet);
      recQuery.setCriteria(baseCrit);
      recQuery.setRange(0, 201);
      RecordSet recSet = QueryManager.getInstance().getRecordSet(recQuery);
      Iterator<Optional<Record>> recItr = recSet.getRecords();
      Record rec;
      Optional<Record> optRecord;
      while(recItr.hasNext())
      {
        optRecord = recItr.next();
        if(optRecord.isPresent())
        {
          rec = optRecord.get();
          pkList.add((Long)rec.getValue(formCompId));
        }
      }
    }
    catch (Exception ex)
    {
      logger.log(Level.SEVERE,ex.getMessage(),ex);
      pkList = null;
    }
    return pkList;
  }
  
  /**
   * Returns the parsed criteria ANDed with the view's base criteria, without running a query.
   * Returns null when parsing or anything else fails.
   */
  public static Criteria getFinalCriteriaForApi(ZCView view, String criteriaStr)
  {
    try
    {
      Criteria finalCriteria=null;
      ZCForm form = view.getBaseForm();
      List<String> criteriaCompList = new ArrayList<String>();
      Criteria baseCrit = convertCriteriaObject(form, null, criteriaStr, criteriaCompList);
      if(baseCrit == null)
      {
        return null;
      }
      ZCApplication app = view.getApplication();
      Criteria viewBaseCrit = ViewUtil.getBaseCriteria(app, view);
      baseCrit = viewBaseCrit!=null ? baseCrit.and(viewBaseCrit) : baseCrit;
      finalCriteria = baseCrit;
      return finalCriteria;
    }
    catch (Exception ex)
    {
      logger.log(Level.SEVERE,ex.getMessage(),ex);
      return null;
    }
  }
  
  /**
   * Parses criteriaStr with CriteriaObject and returns its criteria, or null on any failure,
   * appending the referenced components to criteriaCompList. With a relOperator, comma-separated
   * conditions are combined left to right: or gives ||, and anything else gives &&. Example: a,b,c
   * with or becomes ((((a) || (b))) || (c)).
   */
  public static Criteria convertCriteriaObject(ZCForm fm, String relOperator, String criteriaStr, List<String> criteriaCompList)
  {
    Criteria dataCriteria = null;
    try
    {
      if (relOperator != null)
      {
        // A comma inside a single condition also splits it, because StringTokenizer treats every
        // comma as a separator.
        relOperator = ("or".equalsIgnoreCase(relOperator)) ? "||" : "&&";
        StringTokenizer st = new StringTokenizer(criteriaStr, ",");
        int count=0;
        String newCriteriaStr = "";
        while (st.hasMoreTokens())
        {
          String critString = st.nextToken();
          if (!"".equals(newCriteriaStr))
          {
            newCriteriaStr = "((" + newCriteriaStr + ") " + relOperator + " (" + critString + "))";
            continue;
          }
          newCriteriaStr = critString;
        }
        if (!"".equals(newCriteriaStr)) {
          criteriaStr = newCriteriaStr;
        }
      }
      CriteriaObject cObj = new CriteriaObject(criteriaStr, fm);
      dataCriteria = cObj.getMickeyCriteria();
      // The list is appended to only after both parsing calls succeed, so on an earlier failure
      // the caller's list is unchanged.
      criteriaCompList.addAll(cObj.getCriteriaComponentList());
    }
    catch (Exception ex)
    {
      logger.log(Level.INFO,ex.getMessage(),ex);
    }
    return dataCriteria;
  }

  /**
   * Caches XSSUtil instances by filter name. Hashtable synchronizes each get and put and rejects
   * null keys and values.
   */
  private static class XSSObjectHolder {
    private Map<String, XSSUtil> map = new Hashtable<String, XSSUtil>();
    
    public XSSUtil get(String filterName) {
        return map.get(filterName);
    }
    public void put(String filterName, XSSUtil xssUtil) {
        map.put(filterName, xssUtil);
    }
  }

  /**
   * Shared by all threads for as long as the class is loaded.
   */
  private static XSSObjectHolder xssObjHolder = new XSSObjectHolder();

  /**
   * Returns the cached filter for the name, creating it on first use from the two security config
   * files under the config directory. A creation failure propagates and nothing is cached.
   */
  public static XSSUtil getXSSUtil(String filterName) throws Exception {
    XSSUtil xssUtil = xssObjHolder.get(filterName);
    if (xssUtil == null) {
        xssUtil = SecurityUtil.createXSSUtil(
                filterName,
                new String[] { ConfigUtil.getConfigDirPath() + "/security-common.xml",
                        ConfigUtil.getConfigDirPath() + "/appcreator/security-xss.xml" });
        xssObjHolder.put(filterName, xssUtil);
    }
    return xssUtil;
  }
  
  /**
   * Shifts a date by day days and minutes minutes and formats it; null input gives an empty
   * string. Type 22 values are first converted from the default time zone when a different zone is
   * given, and the format gains HH:mm:ss. Calendar field 5 is DAY_OF_MONTH and 12 is MINUTE, so
   * day 1 with minutes -30 moves forward one day and then back half an hour.
   */
  public static String getModifiedDateValue(Object dateValue, int day, int minutes, String dateFormat,String timeZone, ZCFormField formField)
    throws Exception
  {
    Object newValueObj = "";
    if(dateValue!=null)
    {
      if (formField.getComponentType().getIntValue() == 22)
      {
        if (!timeZone.equals(DataModelConstants.DEFAULTTIMEZONE))
        {
          dateValue = DateTimeUtil.convertTimeZone((Timestamp)dateValue, DataModelConstants.DEFAULTTIMEZONE, timeZone);
        }
        dateFormat = dateFormat + " HH:mm:ss";
      }
      // Calendar.getInstance uses the JVM default time zone and locale.
      java.util.Calendar calObj = java.util.Calendar.getInstance();
      calObj.setTime((java.util.Date)dateValue);
      calObj.add(5, day);
      calObj.add(12, minutes);
      java.util.Date newDate = calObj.getTime();
      if (newDate != null)
      {
        SimpleDateFormat df = new SimpleDateFormat(dateFormat);
        df.setLenient(false);
        newValueObj = df.format(newDate);
      }
    }
    return newValueObj.toString();
  }
  
  /**
   * True when the application owner table, joined to MyUsers, has a row for this app and ZUID. A
   * non-numeric ZUID or a query failure gives false.
   */
  public static boolean isApplicationDeveloper(String loginUserZuid, Long appID)
  {
    boolean isDeveloper = false;
    try
    {
      Criteria criteria = new Criteria(new Column("Application_Owner", "APPLICATION_ID"), appID, 0);
      criteria = criteria.and(new Criteria(new Column("MyUsers", "ZUID"), Long.valueOf(Long.parseLong(loginUserZuid)), 0));
      SelectQuery query = new SelectQueryImpl(new Table("Application_Owner"));
      query.addSelectColumn(new Column(null, "*"));
      query.setCriteria(criteria);
      Join userJoin = new Join("Application_Owner", "MyUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1);
      query.addJoin(userJoin);
      DataObject dObj = AppCreatorUtil.getCachedPer().get(query);
      
      isDeveloper = dObj.getRow("MyUsers") != null;
    }
    catch (Exception ex)
    {
      logger.log(Level.INFO,ex.getMessage(),ex);
    }
    return isDeveloper;
  }
  
  /**
   * Loads the page components for the given ids, with their user shares and group shares, in one
   * cached query.
   */
  public static DataObject getSharedDetailsObject(List<Long> componentList) throws Exception
  {
    Long[] componentArr = (Long[])componentList.toArray(new Long[componentList.size()]);
    Criteria criteria = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), componentArr, 8);
    SelectQuery query = new SelectQueryImpl(new Table("Page_Component"));
    query.addSelectColumn(new Column(null, "*"));
    query.setCriteria(criteria);

    Join shareCompJoin = new Join("Page_Component", "My_Shared_Components", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 1);
    Join myUserJoin = new Join("My_Shared_Components", "MyUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1);

    Join groupJoin = new Join("Page_Component", "Group_Shared_Components", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 1);
    Join zohoGroupJoin = new Join("Group_Shared_Components", "Zoho_Groups", new String[] { "GROUP_ID" }, new String[] { "GROUP_ID" }, 1);
    Join googleGroupJoin = new Join("Group_Shared_Components", "Google_Groups", new String[] { "GROUP_ID" }, new String[] { "GROUP_ID" }, 1);

    query.addJoin(shareCompJoin);
    query.addJoin(myUserJoin);
    query.addJoin(groupJoin);
    query.addJoin(zohoGroupJoin);
    query.addJoin(googleGroupJoin);
    DataObject dobj = CachedPersistenceWrapper.get(query);
    
    return dobj;
  }
  
  /**
   * Returns an empty object when access is allowed, and {code 2911, message No Access.} otherwise.
   * The sharing check runs only when the login user is not the owner. Every request also needs add
   * permission on each lookup field in the chain named by the zc_child* parameters, from 1 up to
   * zc_lookupcount.
   */
  public static JSONObject isOriginShared(HttpServletRequest request, BaseContext baseContext, int zc_lookupcount, ViewMetaImpl.Permission permission) throws Exception
  {
    JSONObject errorObject = new JSONObject();
    // A non-positive lookup count is refused before any parameter is read.
    if(zc_lookupcount<=0)
    {
      errorObject.put("code", 2911);
      errorObject.put("message", "No Access.");
      return errorObject;
    }
    String viewLinkName = request.getParameter("viewLinkName");
    ZCView view = null;
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCApplication app = mmb.getApplication(request.getParameter("zc_childappname_1"));
    ZCForm newForm = app.getForm(request.getParameter("zc_childformname_1"));
    // A given view must be based on the same form, and the view then replaces the form as the
    // component whose sharing is checked.
    if(!baseContext.getSharedBy().equals(baseContext.getLoginUserZuid()))
    {
      Long pageCompId = newForm.getFormId();
      if(viewLinkName!=null && !"".equals(viewLinkName))
      {
        view = app.getView(viewLinkName);
        if(!Objects.equals(view.getBaseForm().getFormId(), pageCompId))
        {
          errorObject.put("code", 2911);
          errorObject.put("message", "No Access.");
          return errorObject;
        }
        pageCompId = view.getViewId();
      }
      
      String loginUserZuid = baseContext.getLoginUserZuid();
      if (baseContext.getIsPortal())
      {
        // Portal users are identified by the clientZAID attribute instead of the login ZUID.
        loginUserZuid = String.valueOf((Long)request.getAttribute("clientZAID"));
      }
      boolean isShared = isPageComponentShared(pageCompId, loginUserZuid, baseContext.getLoginUserMailId(), baseContext.getAdminUserMailId(), app.getApplicationId(), baseContext.getSharedBy());
      
      // A shared view must also grant the requested permission, checked through
      // getPermissionError.
      if(isShared && view!=null)
      {
        JSONObject errorObj = getPermissionError(baseContext, view, permission);
        isShared = errorObj.length()==0;
      }
      if(!isShared)
      {
        errorObject.put("code", 2911);
        errorObject.put("message", "No Access.");
        return errorObject;
      }
    }
    // Level 1 is checked even for the owner. A failure there sets the error without checking any
    // other level.
    if(isAddAllowed(newForm, request.getParameter("zc_childlabelname_1")))
    {
      // After level 1, levels are checked from zc_lookupcount down to 2, so a count of 3 checks 1,
      // then 3, then 2. The first level without add permission denies access.
      for(int i=zc_lookupcount;i>1;i--)
      {
        app = mmb.getApplication(request.getParameter("zc_childappname_"+i));
        newForm = app.getForm(request.getParameter("zc_childformname_"+i));
        
        if(!isAddAllowed(newForm, request.getParameter("zc_childlabelname_"+i)))
        {
          errorObject.put("code", 2911);
          errorObject.put("message", "No Access.");
          return errorObject;
        }
      }
    }
    else
    {
      errorObject.put("code", 2911);
      errorObject.put("message", "No Access.");
    }
    return errorObject;
  }

	/**
	 * This method is used to check the view/report based permissions
	 * @param baseContext
	 * @param view
	 * @param permission
	 * @return JSONObject Error Object
	 * @throws Exception 
	 */
	public static JSONObject getPermissionError(BaseContext baseContext, ZCView view, ViewMetaImpl.Permission permission) throws Exception {
		// Returns an empty object when permitted, and otherwise an object with a code and message.
		// A login user equal to the sharer is always permitted. For org accounts with a
		// Component_Settings row, the hex SETTINGS mask decides. Otherwise the view's own allow
		// flags decide, with application developers permitted as a fallback. A null view is never
		// permitted.
		JSONObject errorObject = new JSONObject();
		// Shared Context
		boolean isPermitted = baseContext.getSharedBy().equals(baseContext.getLoginUserZuid());
		if(!isPermitted) {
			if(view != null) {
				Row componentSettingsRow = null;
				// Component_Settings is read only for org accounts; non-org sharers always use the
				// view flags.
				if(baseContext.getIsOrg()){
				SelectQuery sql = new SelectQueryImpl(new Table("Component_Settings"));
				sql.addSelectColumn(new Column("Component_Settings", "*"));
				Criteria criteria = new Criteria(new Column("Component_Settings", "PAGE_COMPONENT_ID"), view.getViewId(), 0);
				sql.setCriteria(criteria);
				DataObject dobj = AppCreatorUtil.getPersistence().get(sql);
				componentSettingsRow = dobj.getRow("Component_Settings");
				}
				if(componentSettingsRow != null) {
					String actions = (String)componentSettingsRow.get("SETTINGS");
					Map<String, Integer> actionMap = ProfileConstants.getActionsMap();
					if(permission.equals(ViewMetaImpl.Permission.ADD)){
						// SETTINGS is parsed as hexadecimal, and every bit of the action's mask
						// must be set. Example: 1f is 31, and a mask of 4 gives 31 & 4 = 4,
						// permitted. Only ADD, EDIT and BULK_EDIT are mapped here, so DELETE and
						// DUPLICATE stay denied when a settings row exists.
						isPermitted = (Integer.parseInt(actions, 16) & actionMap.get("add")) == actionMap.get("add");
					} else if(permission.equals(ViewMetaImpl.Permission.EDIT)) {
						isPermitted = (Integer.parseInt(actions, 16) & actionMap.get("edit")) == actionMap.get("edit");
					}else if(permission.equals(ViewMetaImpl.Permission.BULK_EDIT)) {
						isPermitted = (Integer.parseInt(actions, 16) & actionMap.get("bulkedit")) == actionMap.get("bulkedit");
					} 
				} else {
					// Any permission not listed explicitly falls back to the delete flag.
					if(permission == ViewMetaImpl.Permission.EDIT) {
						isPermitted = view.getViewEntity().getAllowEdit();
					} else if(permission == ViewMetaImpl.Permission.ADD) {
						isPermitted = view.getViewEntity().getAllowAdd();
					} else if(permission == ViewMetaImpl.Permission.BULK_EDIT) {
						isPermitted = view.getViewEntity().getAllowBulkedit();
					} else if(permission == ViewMetaImpl.Permission.DUPLICATE) {
						isPermitted = view.getViewEntity().getAllowDuplicate();
					} else {
						isPermitted = view.getViewEntity().getAllowDelete();
					}
					// Developers of the application pass any view-flag check that failed.
					isPermitted = !isPermitted ? baseContext.isApplicationDeveloper(view.getApplicationId()) : isPermitted; // NO I18N
				}
			}
			if(!isPermitted) { // NO I18N
				// ADD, EDIT and DELETE have their own codes, while DUPLICATE and BULK_EDIT share
				// 2934. Any other permission leaves the object empty even when denied.
				switch(permission) {
				case ADD :
					errorObject.put("code", 2899); //  NO I18N
					errorObject.put("message", "Permission Denied To Add Record(s)."); // NO I18N // NO OUTPUTCHECK
					break;
				case EDIT :
					errorObject.put("code", 2897); // NO I18N
					errorObject.put("message", "Permission Denied To Update Record(s)."); // NO I18N // NO OUTPUTCHECK
					break;
				case DELETE :
					errorObject.put("code", 2896); // NO I18N
					errorObject.put("message", "Permission Denied To Delete Record(s).");  // NO I18N // NO OUTPUTCHECK
					break;
				case DUPLICATE :
					errorObject.put("code", 2934); // NO I18N
					errorObject.put("message", "Permission Denied To Duplicate Record(s).");  // NO I18N // NO OUTPUTCHECK
					break;
				case BULK_EDIT: // NO I18N
					errorObject.put("code", 2934); // NO I18N
					errorObject.put("message","Permission Denied To Bulk Edit");  // NO I18N // NO OUTPUTCHECK
					break;
				default:
					break;
				}
			}
		}
		return errorObject;
	}
	/**
	 * True only when the form has the named field, the field is a lookup, and its select
	 * properties allow adding values. A missing field or a null form gives false.
	 */
	public static boolean isAddAllowed(ZCForm newForm,String formField) throws DataAccessException{
		
		if(newForm != null){
			ZCFormField ffield = null;
			try {
				ffield = newForm.getFormField(formField);
			} catch (MissingMetaObjectException e) {
				return false;
			}
			if(ffield != null && ffield.isLookupField()){	
			return ffield.getFormSelectPropertiesEntity() != null ? ffield.getFormSelectPropertiesEntity().getPickAddedValue() : false;						
			}
		}
		return false;
	}
	
	/**
	 * True when the component has a share row whose user ZUID is -100. Uses the cached persistence
	 * and returns false on any failure.
	 */
	public static boolean isPublicComponent(Long pageCompId) {
		try {
			
			Criteria criteria = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompId, 0);
			criteria = criteria.and(new Criteria(new Column("MyUsers", "ZUID"), -100L, 0));
			SelectQuery query = new SelectQueryImpl(new Table("Page_Component"));
			query.addSelectColumn(new Column(null,"*"));
	    	query.setCriteria(criteria);
	    	Join shareCompJoin = new Join("Page_Component", "My_Shared_Components", new String[]{"PAGE_COMPONENT_ID"}, new String[] { "PAGE_COMPONENT_ID" }, 1);
	    	Join myUserJoin = new Join("My_Shared_Components", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1);
	    	query.addJoin(shareCompJoin);
	    	query.addJoin(myUserJoin);
	    	DataObject dobj = CachedPersistenceWrapper.get(query);
	    
	    	Row row = dobj.getRow("MyUsers");
	    	return row != null;
		} catch (Exception ex) {
			logger.log(Level.INFO, ex.getMessage(),ex);
		}
		return false;
	}
	
	/**
	 * Same check as the single-argument version, but it reads through the persistence for sharedBy
	 * instead of the cache.
	 */
	public static boolean isPublicComponent(Long pageCompId, String sharedBy) {
		try {
			Criteria criteria = ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompId, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ZUID"), -100L, 0));
			SelectQuery query = new SelectQueryImpl(new Table("Page_Component"));
			query.addSelectColumn(new Column(null,"*"));
			query.setCriteria(criteria);
			Join shareCompJoin = new Join("Page_Component", "My_Shared_Components", new String[]{"PAGE_COMPONENT_ID"}, new String[] { "PAGE_COMPONENT_ID" }, 1);
			Join myUserJoin = new Join("My_Shared_Components", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1);
			query.addJoin(shareCompJoin);
			query.addJoin(myUserJoin);
			DataObject dobj = AppCreatorUtil.getPersistence(sharedBy).get(query);
			
			Row row = dobj.getRow("MyUsers");
			return row != null;
		} catch (Exception ex) {
			logger.log(Level.INFO, ex.getMessage(),ex);
		}
		return false;
	}
	
	/**
	 * Decides whether a login user can use a page component. Permission-model apps allow
	 * administrators and developers, forms with add permission, and views or reports with edit or
	 * view permission. Other apps check, in order: a direct share, a share with everyone or the
	 * sharer's domain, group shares, super admin of an account used by sites, and application
	 * developer. Any failure returns false.
	 */
	public static boolean isPageComponentShared(Long pageCompId, String loginUserZuid, 
			String loginUserEmail, String sharedByEmail, Long appID, String sharedBy) {
		boolean isAllowed = Boolean.FALSE;
		try {			
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appID);
			
			if(app.isPermissionModelApp()){
				ZCAppResource resource = app.getResource();
				if(resource != null) {
					ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
					
					// loginUserZuid must be numeric; it is converted to the account user id that
					// the profile checks use.
					Long userID = zcAccountUser.getUserIdFromZuid(Long.parseLong(loginUserZuid));
					Long profileId = resource.getProfileId(userID);
					isAllowed = resource.isProfileAdministrator(profileId) || resource.isProfileDeveloper(profileId);
					
					logger.log(Level.SEVERE, "ISMAINUSER : {0}", isAllowed);
					if(!isAllowed) {
						AuthModelContext authModelContext = new AuthModelContext(
								userID, Long.parseLong(loginUserZuid), loginUserEmail);
						AuthModel authModel = AuthModel.getInstance(appID, authModelContext);
						// Components that are neither a form nor a view or report stay refused.
						if(app.getAppComponentsDetails().isForm(pageCompId)){						
							isAllowed = authModel.isAddRecordAllowed(pageCompId);
						}else if(app.getAppComponentsDetails().isView(pageCompId) 
								|| app.getAppComponentsDetails().isReport(pageCompId)){
							isAllowed = authModel.isEditRecordAllowed(pageCompId) || authModel.isViewRecordAllowed(pageCompId);
						}
					}
				}
			}else{		
				Criteria criteria = ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompId, 0);
				SelectQuery query = new SelectQueryImpl(new Table("Page_Component"));
				query.addSelectColumn(new Column(null,"*"));
				query.setCriteria(criteria);
				Join shareCompJoin = new Join("Page_Component", "My_Shared_Components", new String[]{"PAGE_COMPONENT_ID"}, new String[] { "PAGE_COMPONENT_ID" }, 1);
				Join myUserJoin = new Join("My_Shared_Components", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1);
				Join groupJoin = new Join("Page_Component", "Group_Shared_Components", new String[]{"PAGE_COMPONENT_ID"}, new String[] { "PAGE_COMPONENT_ID" }, 1);
			    Join zohoGroupJoin = new Join("Group_Shared_Components", "Zoho_Groups", new String[]{"GROUP_ID"}, new String[] { "GROUP_ID" }, 1);
			    Join googleGroupJoin = new Join("Group_Shared_Components", "Google_Groups", new String[]{"GROUP_ID"}, new String[] { "GROUP_ID" }, 1);
				query.addJoin(shareCompJoin);
				query.addJoin(myUserJoin);
				query.addJoin(groupJoin);
				query.addJoin(zohoGroupJoin);
				query.addJoin(googleGroupJoin);
				DataObject dobj = CachedPersistenceWrapper.get(query);

				// ZUID -100 shares with everyone, -101 with users of the sharer's domain
				Criteria domainCri = ZCCriteria.get(new Column("MyUsers", "ZUID"), new Long[] { -100L, -101L }, 8);
				Row domainRow = dobj.getRow("MyUsers", domainCri);
				

				Row userRow = null;
				if (loginUserZuid != null) {
					Criteria userCriteria = ZCCriteria.get(new Column("MyUsers", "ZUID"), Long.parseLong(loginUserZuid), 0);
					userRow = dobj.getRow("MyUsers", userCriteria);
				}
				// A direct share with the user wins. Otherwise a -101 row requires
				// ShareUtil.isSameDomain on the two emails, and any other matched row allows
				// access.
				if (userRow != null) {
					isAllowed = Boolean.TRUE;
				} else if (domainRow != null) {
					Long zuid = (Long) domainRow.get("ZUID");
					isAllowed = zuid == -101 ? ShareUtil.isSameDomain(sharedByEmail, loginUserEmail) : Boolean.TRUE;
				}
				
				// Group shares are read only when nothing has allowed access yet, with ids from
				// both group tables collected per share row.
				if(!isAllowed) {					
					Iterator<Row> groupRowItr = dobj.getRows("Group_Shared_Components");
					List<String> zohoSharedGroup = new ArrayList<String>();
					List<String> googleSharedGroup = new ArrayList<String>();
					
					while(groupRowItr.hasNext()) {
						Row groupRow = groupRowItr.next();
						Row zohoGroupRow = dobj.getRow("Zoho_Groups", groupRow);
						if(zohoGroupRow != null) {
							zohoSharedGroup.add((String)zohoGroupRow.get("ZOHO_GROUP_ID"));
						} 
						Row googleGroupRow = dobj.getRow("Google_Groups", groupRow);
						if(googleGroupRow != null) {
							googleSharedGroup.add((String)googleGroupRow.get("GOOGLE_GROUP_ID"));
						}
					}
					
					// Stored group ids are parsed to Long before they are compared with the user's
					// group ids.
					if(zohoSharedGroup.size() > 0) {
						List userGroupList = ShareUtil.getGroupList(Long.parseLong(loginUserZuid));
						if(userGroupList.size() > 0) {
							for(int listIndex = 0; listIndex < zohoSharedGroup.size(); listIndex++) {
								if(userGroupList.contains(Long.valueOf(zohoSharedGroup.get(listIndex)))) {
									isAllowed = true;
									break;
								}
							}
						}
					} 
					// The second group list comes from GAppsIntegrationUtil for the current user,
					// and a null list allows nothing.
					if(!isAllowed && googleSharedGroup.size() > 0) {
						List userGroupList = GAppsIntegrationUtil.getUserGroupListFromGApps();
						if(userGroupList != null) {
							for(int listIndex = 0; listIndex < googleSharedGroup.size(); listIndex++) {
								if(userGroupList.contains((String)googleSharedGroup.get(listIndex))){
									isAllowed = true;
									break;
								}
							}
						}
					} 
				}
				PublicUserMetaManagerBean bean = PublicUserMetaManagerBeanImpl.getInstance();
				ZCUsers users = bean.getZCUsersBySpaceId(Long.parseLong(sharedBy));
				// For accounts used by sites, a super admin is allowed.
				if (!isAllowed && users.isAccountUsedBySites()) {
					ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
					isAllowed = zcAccountUser.isSuperAdmin(Long.valueOf(Long.parseLong(loginUserZuid)), true);
				}
				// The developer check is the last fallback for every app outside the permission
				// model.
				isAllowed = !isAllowed ? isApplicationDeveloper(loginUserZuid, appID) : isAllowed;
			}	
		} catch (Exception ex) {
			logger.log(Level.INFO, ex.getMessage(),ex);
		}
		return isAllowed;
	}
	
	/**
	 * This method used to update the live error messages into list
	 * @param errorObj
	 * @param locale
	 * @param isSubFormVaidation
	 * @return List of error messages
	 */
	public static List<String> generateLiveErrorMsg(JSONObject errorObj, Locale locale, boolean isSubFormVaidation) {
		// Flattens a live error object into label*message strings. A JSONObject value becomes one
		// entry. An array holds subform error objects, which are processed recursively with the
		// subform flag. Key order follows JSONObject iteration. A failure stops processing and
		// returns what was collected so far.
		List<String> errorList = new ArrayList<String>();
		try {
			Iterator<String> keyItr = errorObj.keys();
			while(keyItr.hasNext()) {
				String labelName = keyItr.next();
				String errrorMsg = "";
				Object errObj = errorObj.get(labelName);
				if(errObj instanceof JSONObject) {
					JSONObject errJsonObj = (JSONObject)errObj;
					errrorMsg = getErrorMessage(errJsonObj, locale);					
					// Subform labels are rewritten with the subform name and record key. Example:
					// childFieldName Items, key r1 and label Qty give SF(Items).FD(r1).SV(Qty), or
					// MV(...) for multi-select fields.
					if(isSubFormVaidation) {
						String delugeName = String.valueOf(errJsonObj.get("childFieldName"));
						String recordKey = String.valueOf(errJsonObj.get("key"));
						boolean isMultiSelectField = errJsonObj.getBoolean("isMultiSelectField");
						if(isMultiSelectField) {
							 labelName = "SF(" + delugeName + ").FD(" +recordKey+").MV(" + labelName + ")";
						} else {
							 labelName = "SF(" + delugeName + ").FD(" +recordKey+").SV(" + labelName + ")";
						}						
					}
				} else if(errObj instanceof JSONArray) {
					JSONArray errJsonArr = (JSONArray)errObj;
					for(int i = 0; i < errJsonArr.length(); i++) {
						JSONObject errJsonObj = (JSONObject)errJsonArr.get(i);
						List<String> subformErrorList = CommonUtil.generateLiveErrorMsg(errJsonObj, locale, true);
						errorList.addAll(subformErrorList);
					}
				}
				// Entries whose error code maps to no message are left out.
				if(errrorMsg != null && !"".equals(errrorMsg)) {
					errorList.add(labelName + "*" +errrorMsg);//NO I18N
				}
			}
		} catch(Exception ex) {
			logger.log(Level.INFO, ex.getMessage(), ex); 
		}
		return errorList;	
	}
	
	/**
	 * This method used to get the record from the DB
	 * @param form 
	 * @param criteria
	 * @param subformfield 
	 * @throws Exception
	 */
	public static DataObject getRecordDataObject(ZCForm form, Criteria criteria, ZCFormField subformfield) throws Exception {
		// Builds one DataObject for the records matching criteria. It runs the single-select,
		// multi-select and system-lookup queries from LiveFormUtil and merges the results. The
		// same criteria object is set on every query. The multi-select list is requested with a
		// flag that is true when no subform field is given.
		DataObject dataObject = DataAccess.constructDataObject();
		List<SelectQuery> singleSelectQueryList = LiveFormUtil.getSingleSelectQueryList(form, subformfield);
		for(SelectQuery singleSelectQuery : singleSelectQueryList) {
			singleSelectQuery.setCriteria(criteria);
			dataObject.merge(AppCreatorUtil.getPersistence().get(singleSelectQuery));
		}
		List<SelectQuery> multiSelectQueryList = LiveFormUtil.getMultiSelectQueryList(form, subformfield == null);
		for(SelectQuery multiSelectQuery : multiSelectQueryList) {
			multiSelectQuery.setCriteria(criteria);
			dataObject.merge(AppCreatorUtil.getPersistence().get(multiSelectQuery));
		}
		List<SelectQuery> systemLookupQueryList = LiveFormUtil.getSystemLookupSelectQueryList(form);
		for(SelectQuery systemLookupQuery : systemLookupQueryList) {
			systemLookupQuery.setCriteria(criteria);
			dataObject.merge(AppCreatorUtil.getPersistence().get(systemLookupQuery));
		}
		return dataObject;
	}
	
	public static DataObject getRecordDataObject(ZCForm form, Criteria criteria) throws Exception{
		return getRecordDataObject(form, criteria, null);
	}


	public static String getErrorMessage(JSONObject errObj, Locale locale) throws JSONException {
		// errorCode must be the LiveErrorCode enum itself, not its name, because the value is
		// cast. Each code maps to one message key. DECIMAL_ROUNDOFF also needs decimalLength, and
		// INVALID_WORK_HOUR needs whStart and whEnd. Unknown codes give an empty string, which
		// generateLiveErrorMsg drops.
		FormField.LiveErrorCode errorCode = (FormField.LiveErrorCode)errObj.get("errorCode"); // NO I18N
		String displayName = errObj.get("displayName").toString(); // NO I18N
		String[] arg = {displayName};
		switch(errorCode) {
			case MANDATORY:
				return AppCreatorUtil.getMessage(locale,"zc.formval.enteraval",arg);
				
			case INVALID_EMAIL:
				return AppCreatorUtil.getMessage(locale,"zc.formval.entervalidemail",arg);
				
			case INVALID_NUMBER:
				return AppCreatorUtil.getMessage(locale,"zc.formval.entervalidnumber",arg); 
				
			case DECIMAL_ROUNDOFF:
				String decimalLength = errObj.get("decimalLength").toString(); // NO I18N
				String[] args = {displayName,  "" + decimalLength }; // NO I18N
				return AppCreatorUtil.getMessage(locale,"zc.formval.rounddecimal",args); 
			   				
			case INVALID_DATE_FORMAT:
				return AppCreatorUtil.getMessage(locale,"zc.formval.entervaliddateformat",arg); 
			    
			// INVALID_WORKWEEK_DAY takes no display name argument.
			case INVALID_WORKWEEK_DAY:
				return AppCreatorUtil.getMessage(locale,"zc.formval.validworkday"); 
			    
			case INVALID_WORK_HOUR:
				String whStart = errObj.get("whStart").toString(); // NO I18N
				String whEnd = errObj.get("whEnd").toString(); // NO I18N
				String[] dateArgs = {whStart,whEnd}; 
				return AppCreatorUtil.getMessage(locale,"zc.formval.validworkhour",dateArgs); 
			   
			case INVALID_OPTION:
				return AppCreatorUtil.getMessage(locale,"zc.formval.selectval",arg); 
			    
			case REQUIRED_IMAGESRC_VALUE:
				return AppCreatorUtil.getMessage(locale,"zc.formval.entersourceval",arg); 
			    
			case REQUIRED_URL_VALUE:
				return AppCreatorUtil.getMessage(locale,"zc.formval.enterurlval",arg); 
				
			default:
				return "";
				
		}
	}

	/**
	 * This method returns the label names of the user input fields of the form
	 *  @param form
	 *  @return formFieldList
	 * 	@throws DataAccessException
	 * */
	public static List<String> getFormFieldList(ZCForm form) throws DataAccessException,MissingMetaObjectException {
		// Collects the label names of user input fields, in the iteration order of getFormFields.
		List<String> formFieldList = new ArrayList<>();
		Iterator<ZCFormField> formFieldItr = form.getFormFields();
		while(formFieldItr.hasNext()) {
			ZCFormField formField = formFieldItr.next();
			ZCFormFieldWrapper.getInstance(formField);
			if(formField.isUserInputField()) {
				formFieldList.add(formField.getLabelName());
			}
		}
		return formFieldList;
	}

	/**
	 * This method return the viewFields used field label names as List
	 * 
	 * @param viewFieldsItr
	 * @return labelNameList
	 * @throws DataAccessException,
	 *             MissingMetaObjectException
	 */
	public static List<String> getViewFieldList(Iterator<ZCViewField> viewFieldsItr) throws DataAccessException,
			MissingMetaObjectException,
			Exception {
		List<String> labelNameList = new ArrayList<>();
		while (viewFieldsItr.hasNext()) {
			ZCViewField viewField = viewFieldsItr.next();
			if (viewField.isCustomAction()) {
				continue;
			}
			ZCFormField formField = viewField.getMappingSelectField() != null ? viewField.getMappingSelectField()
					: viewField.getFormField();
			if (viewField.getViewOrder() <= 1 || formField.isSubForm()) {
				labelNameList.add(formField.getLabelName());
			}
		}
		return labelNameList;
	}

	public static List<Form_Component> getViewFieldAsUploadComponents(Iterator<ZCViewField> viewFieldsItr) throws DataAccessException, MissingMetaObjectException,Exception{
		List<Integer> uploadCompTypes=new ArrayList<Integer>();
		// upload component type codes
		uploadCompTypes.add(Integer.valueOf(18));
		uploadCompTypes.add(Integer.valueOf(20));
		uploadCompTypes.add(Integer.valueOf(36));
		List<Form_Component> labelNameList=new ArrayList<Form_Component>();
		while(viewFieldsItr.hasNext()){
			ZCViewField viewField=viewFieldsItr.next();
			if(viewField.isCustomAction()){
				continue;
			}
			ZCFormField formField=viewField.getMappingSelectField()!=null?viewField.getMappingSelectField():viewField.getFormField();
			if(viewField.getViewOrder()<=1 || formField.isSubForm()){
				if(formField!=null && uploadCompTypes.contains(formField.getComponentType().getIntValue())){
					labelNameList.add(formField.getFormComponentEntity());
				}
				
			}			
		}
		return labelNameList;
	}

	public static List<String> getLiveViewFieldList(ZCView view, BaseContext baseContext){

		List<String> viewFieldList=new ArrayList<String>();
		try{			
				SelectQuery query = new SelectQueryImpl(new Table("User_View_Comps"));
				query.addSelectColumn(new Column(null,"*"));
				Long[] userIdArr={baseContext.getLoginUserId(),baseContext.getSharedById()};
				Criteria criteria =new Criteria(new Column("User_View_Comps","USER_ID"),userIdArr,8);
				criteria = criteria.and(new Criteria(new Column("User_View_Comps","VIEW_ID"),view.getViewId(),0));			
				query.setCriteria(criteria);
				DataObject dObj = AppCreatorUtil.getPersistence().get(query);		
				List<Long> viewCompList=new ArrayList<Long>();
				if(dObj.size("User_View_Comps")>0){
					Criteria loginUserCri=new Criteria(new Column("User_View_Comps","USER_ID"),baseContext.getLoginUserId(),0);
					Iterator<Row> loginUserRows=dObj.getRows("User_View_Comps", loginUserCri);
					if(loginUserRows.hasNext()){
						while(loginUserRows.hasNext()){
							Row userViewComp=loginUserRows.next();
							Long viewCompID=(Long)userViewComp.get("VIEW_COMPONENT_ID");
							viewCompList.add(viewCompID);
		
						}
					}else{
						Criteria adminUserCri=new Criteria(new Column("User_View_Comps","USER_ID"),baseContext.getSharedById(),0);
						Iterator<Row> adminUserRows=dObj.getRows("User_View_Comps", adminUserCri);
						while(adminUserRows.hasNext()){
							Row userViewComp=adminUserRows.next();
							Long viewCompID=(Long)userViewComp.get("VIEW_COMPONENT_ID");
							viewCompList.add(viewCompID);
						}
					}
				}
				Iterator<ZCViewField> viewFieldsItr=viewCompList.size()>0? view.getViewFields(viewCompList):view.getViewFields().iterator();				
				if(viewFieldsItr.hasNext()){
					viewFieldList = getViewFieldList(viewFieldsItr);
				}
		}catch(Exception ex){
			logger.log(Level.SEVERE,"Exception",ex);
		}
		return viewFieldList;
		
		
	}

	public static SimpleDateFormat getAppDateTimeFormat(ZCApplication application){
		SimpleDateFormat toDateTimeFormat=null;
		try{
			toDateTimeFormat=new SimpleDateFormat(application.getDateFormat() + " HH:mm:ss"); //No I18N
			toDateTimeFormat.setTimeZone(TimeZone.getTimeZone(application.getTimeZone()));
		}catch(Exception e){
			logger.log(Level.SEVERE,"Error while switching timezone and datetime format",e.getMessage());
		}
		return toDateTimeFormat;
	}

	
	public static String getCombinedLookupValues(ZCFormField ffield,Row updatedRow,ZCAccount zcAccount,IndexedDO dataObj,SimpleDateFormat toDateTimeFormat) throws DataAccessException,MissingMetaObjectException,Exception{
		Iterator<ZCFormField> lookupFieldItr=ffield.getCombinedLookupFormFields();
		List<String> combinedValueList=new ArrayList<String>();
		
		String combinedLookupTemplate=ffield.getCombinedLookupTemplate();
		String referFieldColName=ffield.getRefFormField().getColumnName();
		while(lookupFieldItr.hasNext()){
			ZCFormField cmbField=lookupFieldItr.next();
			String value="";
			ZCApplication app=null;
			if(ffield.isSubForm()){
			 	app=BeanCreationUtil.getInlineSubFormApp(ffield.getParentForm());
			}else{
				app=ffield.getParentForm().getApplication();
			}
			if(ZohoCreatorUtil.isCreator5App(app) && cmbField.isCompositeComponent()){ //C5
				ZCFormField parentGroupField=cmbField.getParentGroupField();
				String alTableName=AppCreatorUtil.getALTableName(parentGroupField.getComponentType().toValue());
				String alTableAlias=parentGroupField.getFormComponentId()+"_"+alTableName;
				if(dataObj!=null){
					Row alTableRow = dataObj.getRow(alTableAlias,alTableName+"_PK" , updatedRow.get(parentGroupField.getColumnName()));
					if(alTableRow!=null){	
						value=alTableRow.get(cmbField.getColumnName())!=null?alTableRow.get(cmbField.getColumnName()).toString():""; //No I18N 
					}
				}else{
					try{
						String colName=cmbField.getParentGroupField().getColumnName();
						SelectQuery selQuery=ffield.getLookupQuery();
						if(updatedRow.get(colName)!=null){
							selQuery.setCriteria(new Criteria(new Column(alTableAlias,alTableName+"_PK"),updatedRow.get(colName),0));						
							DataObject dataObjNI=AppCreatorUtil.getCachedPer().get(selQuery);
							Row altTableVal=dataObjNI.getRow(alTableAlias);
							if(altTableVal.get(cmbField.getColumnName())!=null){
								value=altTableVal.get(cmbField.getColumnName()).toString(); 
								
							}
						}
					}catch(Exception e){
						logger.log(Level.SEVERE,"Error Composite Combined lookup",e.getMessage()); //No I18N
					}
				}	 			
			}else{
				String colName=cmbField.getColumnName();
				if(ZCDBFormField.ComponentType.DATE_TIME==cmbField.getComponentType()){
					value = toDateTimeFormat!=null?cmbField.getFormattedTime(switchTimeZone(toDateTimeFormat, colName, updatedRow)):""; //No I18N
				}else if(ZCDBFormField.ComponentType.DATE==cmbField.getComponentType()){
					value=toDateTimeFormat!=null?getDate(toDateTimeFormat, colName, updatedRow):"";
				}else if(ZCDBFormField.ComponentType.TIME==cmbField.getComponentType()){
					value=cmbField.getFormattedTime(value);
				}
				if("".equalsIgnoreCase(value)){ //No I18N 
					value=updatedRow.get(colName)!=null?updatedRow.get(colName).toString():""; //No I18N 
				}
				if(zcAccount!=null && cmbField.isSystemLookupField()){
					ZCForm lookUpForm = cmbField.getForm();
					if(cmbField.isUsersField()){
						if(!"".equals(value)){
							System_Lookup_Template sysLookupTemp = cmbField.getSysteLookupDisplayEntity();
							if(sysLookupTemp!=null && FieldEnums.SystemLookUpTemplate.EMAILID.getTemplateValue().equals(sysLookupTemp.getTemplate())){
								value = ZCAccountUsers.getInstance().getEmailId(Long.parseLong(value));
							}else{
								value=ZCAccountUsers.getInstance().getUserName(Long.parseLong(value));
							}		
						}
					}else{
						if(lookUpForm.isAddedUserIDBased() ||lookUpForm.isBothAddedUserIDNameBased()){
							value=ZCAccountUsers.getInstance().getUserName(Long.parseLong(value));
						}
					}
				}	
			}
			combinedValueList.add(value);
		}
		String combinedValue="";
		if(combinedValueList.size()>0){
			Object[] valueArray = combinedValueList.toArray(new Object[combinedValueList.size()]);
			MessageFormat combinedLookupFormat=new MessageFormat(combinedLookupTemplate);
			combinedValue=combinedLookupFormat.format(valueArray);
		}else{
			combinedValue=updatedRow.get(referFieldColName)!=null?updatedRow.get(referFieldColName).toString():"";
		}
		return combinedValue;
	}
	
	private static String switchTimeZone(SimpleDateFormat toDateTimeFormat,String columnName,Row updatedRow){
		String value = "";
		try{
			Object dateObj=updatedRow.get(columnName);
			if(dateObj!=null){
				java.util.Date date=(java.util.Date)dateObj;
				value=toDateTimeFormat.format(date);
			}
		}catch(Exception e){
			logger.log(Level.SEVERE,"Date time Conversion Error"+e.getMessage(),e);
		}
		return value;
	}
	
	private static String getDate(SimpleDateFormat toDateTimeFormat,String columnName,Row updatedRow){
		String value = "";
		try{
			Object dateObj=updatedRow.get(columnName);
			if(dateObj!=null){
				java.util.Date date=(java.util.Date)dateObj;
				value=SimpleDateFormat.getDateInstance().format(date);
			}
		}catch(Exception e){
			logger.log(Level.SEVERE,"Date Conversion Error"+e.getMessage(),e);
		}
		return value;
	}

	
	public static String getTemplateStringValue(Map<String, Object> valuesMap, String templateString) {
		StrSubstitutor sub = new StrSubstitutor(valuesMap);
		String valueString = sub.replace(templateString);
		return valueString;
	}
	
	public static List getTemplateListValue(Map<String, Object> valuesMap, List templateList) {
		StrSubstitutor sub = new StrSubstitutor(valuesMap);
		for(int i=0;i<templateList.size();i++){ 
			templateList.set(i, sub.replace(templateList.get(i)));
		}
		return templateList;
	}
	
	public static Criteria getFinalCriteria(ZCForm form,CriteriaObject criteriaObj){
		
		Criteria finalCriteria=null;
		try{
			Criteria baseCriteria=null;
			List<String> criteriaCompList=new ArrayList<String>();
			Criteria criteria=criteriaObj.getMickeyCriteriaFromJSON();
			if(criteria==null){
				return null;
			}
			 SelectQuery query = new SelectQueryImpl(new Table(form.getTableName()));
			 query.addSelectColumn(new Column(form.getTableName(),"*"));
			 List<Join> joinList=getCriteriaJoins(form,criteria);
			 for(int i=0;i<joinList.size();i++){
				 Join join=joinList.get(i);
				 query.addJoin(join);
			 }
			 List<Table> tableList=query.getTableList();
			 for(int i=0;i<criteriaCompList.size();i++){
			 	String criteriaComp=criteriaCompList.get(i);
			 	if(!criteriaComp.contains(".")){
			 		ZCFormField formField=form.getFormField(criteriaComp);
				 	if(formField.isSingleSelectField()){
					 	query.addSelectColumn(new Column(formField.getMappingTableName(),"*"));
					 	query.addSelectColumn(new Column(formField.getRefFormTableAlias(),formField.getRefFormPKColumnName()));
					 	query.addSelectColumn(new Column(formField.getRefFormTableAlias(),formField.getRefFieldColumnName()));
					 	if(formField.isCombinedLookupField()){
				 			Iterator<ZCFormField> combinedLookupFields=formField.getCombinedLookupFormFields();
				 			while(combinedLookupFields.hasNext()){
				 				ZCFormField combinedLookupField=combinedLookupFields.next();
				 				query.addSelectColumn(new Column(formField.getRefFormTableAlias(),combinedLookupField.getColumnName()));
				 			}
				 		}
					 	Table temptable=new Table(formField.getMappingTableName());
					 	if(!tableList.contains(temptable)){
					 		 tableList.add(temptable);
						 	 query.addJoin(new Join(form.getTableName(),formField.getMappingTableName(),new String[]{form.getPKColumnName()},new String[]{form.getPKColumnName()},1));
							 if(formField.isAliasedField()){
								 query.addJoin(new Join(new Table(formField.getMappingTableName()),new Table(formField.getRefFormField().getTableName(),formField.getRefFormTableAlias()),new String[]{formField.getRefFormPKColumnName()},new String[]{formField.getRefFormPKColumnName()},1));
							 }else{
								 query.addJoin(new Join(formField.getMappingTableName(),formField.getRefFormTableAlias(),new String[]{formField.getRefFormPKColumnName()},new String[]{formField.getRefFormPKColumnName()},1));
								
							 }
				 		 }
				 	}
				}
			 }
			
			criteria=baseCriteria!=null?baseCriteria.and(criteria):criteria;
			query.setCriteria(criteria);
			List<Long> pkList=new ArrayList<Long>();
			DataObject dobj = AppCreatorUtil.getPersistence().get(query);
			Iterator<Row> rowItr=dobj.getRows(form.getTableName());
			while(rowItr.hasNext()){
				Row row=rowItr.next();
				pkList.add((Long)row.get(form.getPKColumnName()));
			}
			Long[] idArray =pkList.toArray(new Long[pkList.size()]);
			finalCriteria=new Criteria(new Column(form.getTableName(), form.getPKColumnName()), idArray,8);
		}catch(Exception ex){
			logger.log(Level.INFO,ex.getMessage(),ex);
		}
	return finalCriteria;
	}	
	
	public static List<Join> getCriteriaJoins(ZCForm form,Criteria crit) throws DataAccessException, MissingMetaObjectException, MetaDataException{
		List<Join> criteriaJoins=new ArrayList<Join>();
		if(crit!=null){
			Criteria leftCrit=crit.getLeftCriteria();
			Criteria rightCrit=crit.getRightCriteria();
			if(leftCrit!=null){
				List<Join> leftCritJoin=getCriteriaJoins(form,leftCrit);
				criteriaJoins.addAll(leftCritJoin);
			}
			if(rightCrit!=null){
				List<Join> rightCritJoin=getCriteriaJoins(form,rightCrit);
				criteriaJoins.addAll(rightCritJoin);
			}else{
				Column critCol=crit.getColumn();
				if(critCol!=null){
					String critTableAlias=critCol.getTableAlias();
					critCol.getColumnAlias();
					if(form!=null && !critTableAlias.equals(form.getTableName())){ //Alias check
						Iterator<ZCFormField> formFields=form.getFormFields();
						while(formFields.hasNext()){
							ZCFormField formField=formFields.next();
							if(formField.isSelectField()){
								String refFormTableAlias=formField.getRefFormTableAlias();
								if(refFormTableAlias.equals(critTableAlias)){
									Join join1=new Join(form.getTableName(),formField.getMappingTableName(),new String[]{form.getPKColumnName()},new String[]{form.getPKColumnName()},1);
									Join join2=new Join(new Table(formField.getMappingTableName()),new Table(formField.getRefForm().getTableName(),formField.getRefFormTableAlias()),new String[]{formField.getRefForm().getPKColumnName()},new String[]{formField.getRefForm().getPKColumnName()},1);
									if(!criteriaJoins.contains(join1)){
										criteriaJoins.add(join1);
									}
									if(!criteriaJoins.contains(join2)){
										criteriaJoins.add(join2);
									}
								}
							}
						}
					}
				}
			}
		}
		return criteriaJoins;
	}
	
	public static MyUsers getPortalUserObj(ZCAccount account, ZCAppResource zcAppResource, String email) throws DataAccessException{
		MyUsers myUsers=null;
		try{
			ZCAccountUsers zcAccountUsers=ZCAccountUsers.getInstance();
			if(email == null || email.contains("@")){ //No I18N
				List<Long> userIds=zcAccountUsers.getUserIdFromEmailidForPortal(email);
				if(userIds!=null && !userIds.isEmpty()){
					for(Long userId:userIds){
						if(zcAppResource.isUserPresent(userId)){
							myUsers=zcAccountUsers.getMyUserEntity(userId);
							break;
						}
					}
				}
			}else{
				Long userId=zcAccountUsers.getUserIdFromUserName(email);
				if(userId!=null){
					myUsers=zcAccountUsers.getMyUserEntity(userId);
				}
			}
		}catch (Exception ex){
			logger.log(Level.SEVERE,ex.getMessage(),ex);
		}
		return myUsers;
	}
	public static void triggerWFMigration(HttpServletRequest request, String scopeid, ZCApplication zcApp, String fromPage){
		String appLinkName =zcApp.getApplicationLinkName();
		String automationMigration=zcApp.getApplicationPropertyValue(561);
		if(automationMigration==null){
			triggerAutomationMigration(request, scopeid, appLinkName, fromPage);
		}
		String scriptMigration=zcApp.getApplicationPropertyValue(562);
		if(scriptMigration==null){
			triggerDelugeScriptnMigration(request, scopeid, appLinkName, fromPage);
		}
		String scheduleMigration=zcApp.getApplicationPropertyValue(563);
		if(scheduleMigration==null){
			triggerScheduleMigration(request, scopeid, appLinkName, fromPage);
		}
	}

	public static void triggerAutomationMigration(HttpServletRequest request, String scopeid,String appLinkName, String fromPage){
		try {
			CreatorFiveMigrationBean cfm  =CreatorFiveMigration.getInstance(scopeid);
			cfm.migrateAutomation(scopeid, appLinkName, fromPage,561);
		} catch (Exception ex) {
			logger.log(Level.SEVERE,"EXCEPTION IN AUTOMATION MIGRATION : SCOPE ID : {0,e} ::: APPLICATION NAME ::: {1,e} ::: FROM PAGE ::: {2} ::: EXCEPTION MESSAGE ::: {3}",new Object[]{scopeid, appLinkName, fromPage, ex.getMessage()});
			logger.log(Level.SEVERE,"Exception",ex);
			try{
				StringBuilder mailContent = new StringBuilder();
				mailContent.append("\n ********************************************");
				mailContent.append("\n \t\tModule : C5   Automation Migration\t\t");
				mailContent.append("\n ********************************************");
				mailContent.append("\n sharedBy = "+scopeid);
				mailContent.append("\n appLinkName = "+appLinkName);
				mailContent.append("\n fromPage = "+fromPage);
				
				if(request != null){
					mailContent.append("\n Request URL = "+request.getRequestURL());
					mailContent.append("\n Request URI = "+request.getRequestURI());
				}
				
				mailContent.append("\nException Strace :: \n\n" + ExceptionUtils.getStackTrace(ex));
				
				SendMailUtil.sendCreatorTeamMails(DataModelConstants.EXCP_MAIL_FROM_ADDR, DataModelConstants.PRESALES_CC_EMAILS, null, "EXCEPTION IN AUTOMATION MIGRATION", String.valueOf(mailContent), null, "Team",request);
			}catch(Exception e){
				logger.log(Level.SEVERE,"Exception while sending Error mail ::: "+e.getMessage(),e);
			}
		}
	}

	public static void triggerScheduleMigration(HttpServletRequest request ,String scopeid,String appLinkName,String fromPage) {
		 try {
	            CreatorFiveMigrationBean cfm = CreatorFiveMigration.getInstance(scopeid);
	            cfm.migrateAutomation(scopeid, appLinkName, fromPage, 563);
	        } catch (Exception ex) {
	            logger.log(Level.SEVERE,"EXCEPTION IN SCHEDULE MIGRATION : SCOPE ID : {0,e} ::: APPLICATION NAME ::: {1,e} ::: FROM PAGE ::: {2} ::: EXCEPTION MESSAGE ::: {3}", new Object[]{scopeid,appLinkName,fromPage,ex.getMessage()});
	            logger.log(Level.SEVERE, "Exception", ex);
	            try {
	            	StringBuilder mailContent = new StringBuilder();
	                mailContent.append("\n ********************************************");
	                mailContent.append("\n \t\tModule : C5   Schedule Migration\t\t");
	                mailContent.append("\n ********************************************");
	                mailContent.append("\n sharedBy = ").append(scopeid);
	                mailContent.append("\n appLinkName = "+appLinkName);
	                mailContent.append("\n fromPage = "+fromPage);

	                if (request != null) {
	                	mailContent.append("\n Request URL = " + request.getRequestURL());
	                	mailContent.append("\n Request URI = " + request.getRequestURI());
	                }

	                mailContent.append("\nException Trace :: \n\n" + ExceptionUtils.getStackTrace(ex));
	                SendMailUtil.sendCreatorTeamMails(DataModelConstants.EXCP_MAIL_FROM_ADDR, DataModelConstants.PRESALES_CC_EMAILS, null, "EXCEPTION IN SCHEDULE MIGRATION", String.valueOf(mailContent), null, "Team", request);
	            } catch (Exception e) {
	                logger.log(Level.SEVERE, "Exception while sending Error mail ::: " + e.getMessage(), e);
	            }
	        }
	}
	
	public static void triggerDelugeScriptnMigration(HttpServletRequest request ,String scopeid,String appLinkName,String fromPage) {
		 try {
	            CreatorFiveMigrationBean cfm = CreatorFiveMigration.getInstance(scopeid);
	            cfm.migrateAutomation(scopeid, appLinkName, fromPage, 562);
	        } catch (Exception ex) {
	            logger.log(Level.SEVERE,"EXCEPTION IN DELUGESCRIPT MIGRATION : SCOPE ID : {0,e} ::: APPLICATION NAME ::: {1,e} ::: FROM PAGE ::: {2} ::: EXCEPTION MESSAGE ::: {3}", new Object[]{scopeid,appLinkName,fromPage,ex.getMessage()});
	            logger.log(Level.SEVERE, "Exception", ex);
	            try {
	            	StringBuilder mailContent = new StringBuilder();
	                mailContent.append("\n ********************************************");
	                mailContent.append("\n \t\tModule : C5   Deluge Script Migration\t\t");
	                mailContent.append("\n ********************************************");
	                mailContent.append("\n sharedBy = ").append(scopeid);
	                mailContent.append("\n appLinkName = "+appLinkName);
	                mailContent.append("\n fromPage = "+fromPage);

	                if (request != null) {
	                	mailContent.append("\n Request URL = " + request.getRequestURL());
	                	mailContent.append("\n Request URI = " + request.getRequestURI());
	                }

	                mailContent.append("\nException Strace :: \n\n" + ExceptionUtils.getStackTrace(ex));
	                SendMailUtil.sendCreatorTeamMails(DataModelConstants.EXCP_MAIL_FROM_ADDR, DataModelConstants.PRESALES_CC_EMAILS, null, "EXCEPTION IN DELUGESCRIPT MIGRATION", String.valueOf(mailContent), null, "Team", request);
	            } catch (Exception e) {
	                logger.log(Level.SEVERE, "Exception while sending Error mail ::: " + e.getMessage(), e);
	            }
	        }
	}
	
	public static void logError(ZCForm zcform,String message, Exception e, boolean sendMail){
		Long adminZuid = null;
		
		try {
			adminZuid = MetaManagerBeanImpl.getInstance().getSuperAdminZuid();
			ZCAccountUsers.getInstance();
			if (e != null) {
				logger.log(Level.SEVERE,"SYSFORMMIG :: Acc : "+ adminZuid +" :: " + message, e);
			}else {
				logger.log(Level.SEVERE,"SYSFORMMIG :: Acc : "+ adminZuid +" :: " + message);
			}
		}catch(Exception logException){
			logger.log(Level.SEVERE,"SYSFORMMIG :: Exception while logging Error mail ::: "+logException.getMessage(), logException);
		}
	}
	
	 public static boolean isC5DelugeExecution(ZCApplication zcApp) {
	        boolean flag = false;
	        if (zcApp != null && (BusinessUtil.isNewPopulation())) {
	            flag = zcApp.isDelugeScriptMigrated();
	        }
	        return flag;
	    }
	 
	 
	   public static String detectAndRemoveSurrogatePairCharFromText(String text) {
		        if (Objects.isNull(text)) {
		            return null;
		        }
		        StringBuilder sanitizedText = new StringBuilder();
		        for (int i = 0; i < text.length(); i++) {
		            char currentChar = text.charAt(i);
		            char nextChar = (i + 1 < text.length()) ? text.charAt(i + 1) : '\0';
		            if (Character.isSurrogatePair(currentChar, nextChar)) {
		                i++;
		                continue;
		            }
		            sanitizedText.append(currentChar);
		        }
		        return sanitizedText.toString();
		    }
	   
	   /**
	    * Removes emoji from the text: every supplementary character (surrogate pair), the BMP
	    * symbol/dingbat block U+2600-U+27BF, variation selector U+FE0F and zero-width joiner U+200D.
	    * Null input returns null.
	    */
	   public static String detectAndRemoveEmoji(String text) {
		        String withoutPairs = detectAndRemoveSurrogatePairCharFromText(text);
		        if (withoutPairs == null) {
		            return null;
		        }
		        return withoutPairs.replaceAll("[\\u2600-\\u27BF\\uFE0F\\u200D]", "");
		    }
	   
	   public static Map<Long,Boolean> compareDO(DataObject dbData,DataObject clientData,ZCForm form) throws Exception{
	        Map<Long,Boolean> diffMap = new HashMap<>();
	        String tableName = form.getTableName();
	        SortedMap<Integer, ZCFormField> fields = form.getUserFields();
	        Iterator dbTableRows = dbData.getRows(tableName);
	        clientData.getRows(tableName);
	        while(dbTableRows.hasNext()){
	            boolean noChange = true;
	            Row dbTableRow = (Row)dbTableRows.next();
	            Iterator fieldsIterator = fields.values().iterator();
	            Long recId = (Long) dbTableRow.get("RECORD_LINK_ID");
	            Criteria cr = new Criteria(new Column(form.getTableName(),"RECORD_LINK_ID"),recId,0);
	            Row clientTableRow = clientData.getRow(form.getTableName(), cr);
	            while(fieldsIterator.hasNext() && noChange){
	                ZCFormField field = (ZCFormField)fieldsIterator.next();
	                if(field.isSubForm() || field.getComponentType().getIntValue() == 40){
	                    continue;
	                }
	                String dateFormat = form.getApplicationMeta().getDateFormat();
	                String timeZone = form.getApplicationMeta().getTimeZone();
	                Object dbValue = null;
	                Object clientValue = null;
	                if(field.isLookupField()){
	                    dbValue = CommonUtil.getValueFromRowForLookup(dbData,dbTableRow,field);
	                    clientValue = CommonUtil.getValueFromRowForLookup(clientData,clientTableRow,field);
	                }else{
	                    dbValue = CommonUtil.getValueFromRowBasedOnCompType(dbData,dbTableRow,field,timeZone,dateFormat,false);
	                    clientValue = CommonUtil.getValueFromRowBasedOnCompType(clientData,clientTableRow,field,timeZone,dateFormat,false);
	                }

	                if(dbValue == null && clientValue == null){
	                    continue;
	                }else if((dbValue == null && clientValue != null) || (dbValue != null && clientValue == null)){
	                    diffMap.put(recId,false);
	                    noChange = false;
	                    break;
	                }

	                if(field.isCompositeField()){
	                    boolean check = true;
	                    Iterator keys = ((CompositeData)dbValue).getRecordMap().keySet().iterator();
	                    while(keys.hasNext()){
	                        String label = (String)keys.next();
	                        String editedValue = ((CompositeData)dbValue).getCD(label);
	                        String doValue = ((CompositeData)clientValue).getCD(label);
	                        if(label.equals("status")){
	                            continue;
	                        }
	                        else if(editedValue == null && doValue == null){
	                            continue;
	                        }
	                        else if((editedValue == null && doValue != null) || (editedValue != null && doValue == null)){
	                            diffMap.put(recId,false);
	                            noChange = false;
	                            break;
	                        }else{
	                            check = editedValue.equals(doValue);
	                            if(!check){
	                                diffMap.put(recId,false);
	                                noChange = false;
	                                break;
	                            }
	                        }
	                    }

	                }else if(!(dbValue.equals(clientValue))){
	                    diffMap.put(recId,false);
	                    noChange = false;
	                }

	            }
	            if(noChange){
	                diffMap.put(recId,true);
	            }
	        }
	        return diffMap;
	    }
	   
	   public static Object getValueFromRowForLookup(DataObject dObj,Row tableRow,ZCFormField field) throws DataAccessException, MissingMetaObjectException, MetaDataException{
		    Iterator relItr;
	        Row relRow;
	        Object value = null;
	        String relTablename = field.getMappingTableName();
	        String refTablePKColumn = field.getRefFormPKColumnName();
	        if (field.isMultiSelectField()) {
	            StringBuilder tempStr = new StringBuilder();
	            relItr = dObj.getRows(relTablename, tableRow);
	            while (relItr.hasNext()) {
	                relRow = (Row) relItr.next();
	                String lookupValue = (relRow.get(refTablePKColumn) != null) ? relRow.get(refTablePKColumn).toString() : "";
	                tempStr.append(lookupValue + ",");
	            }
	            value = tempStr.toString();
	        } else {
	            relRow = dObj.getRow(relTablename, tableRow);
	            if(relRow != null){
	                value = relRow.get(refTablePKColumn);
	            }
	        }

	        return value;
	    }
	   
	   public static boolean hasRandomSubFieldLinkName(ZCFormField groupField,String scopeID,StringBuilder planName,String module){
	        try{
	            if(groupField != null && groupField.isCompositeComponent()){
	                String commonLabelName = (ZohoCreatorUtil.CompositeDetails.getCompositeDetail(groupField.getColumnName())).getLabelName();
	                if((!groupField.getLabelName().equals(commonLabelName))){
	                    Long appID = groupField.getForm().getApplicationMeta().getApplicationId();
	                    Long formID = groupField.getForm().getFormId();
	                    if(planName.length() == 0){
	                        planName.append(PricingUtil.getPlanName(ZCPlanMeta.getInstance().getCurrentPlanNo().intValue()));
	                    }
	                    if(!groupField.getLabelName().startsWith(commonLabelName)){
	                        logger.log(Level.SEVERE,"Random_Subfield_LinkName_Usage_in_{0}_request ::: ScopeID : {1} , PlanName : {2} , App_ID : {3} , Form_ID : {4}",new Object[]{module,scopeID,planName,appID,formID});
	                    }else if(!groupField.getLabelName().equals(commonLabelName)){
	                        logger.log(Level.SEVERE,"UnCommom_Subfield_LinkName_Usage_in_{0}_request ::: ScopeID : {1} , PlanName : {2} , App_ID : {3} , Form_ID : {4}",new Object[]{module,scopeID,planName,appID,formID});
	                    }
	                }
	            }
	        }catch(Exception e){
	            logger.log(Level.SEVERE,"Error while getting Random_Subfield_LinkName_Usage",e);
	        }

	        return false;

	    }
	   public static boolean hasRandomSubFieldLinkName(String param,ZCForm form,String scopeID,StringBuilder planName,String module){
	        try{
	            if (param != null && param.contains(".")) {
	                String[] params = param.split("\\.");
	                ZCFormField field = form.getFormField(params[0]);
	                if (field != null && field.isCompositeField()) {
	                    if (params.length == 2) {
	                        ZCFormField subField = (ZCFormField) field.getGroupFieldsByLabelName().get(params[1]);
	                        return hasRandomSubFieldLinkName(subField, scopeID, planName, module);
	                    }
	                }
	            }
	        }catch(Exception e){
	            logger.log(Level.SEVERE,"Error while getting Random_Subfield_LinkName_Usage",e);
	        }
	        return false;
	    }
	   public static boolean isPortalGeneratedEmailId(String emailId){
	        String portalMobileEmailRegex = "^\\+[\\d]+@mobile-users.example";
	        return emailId.matches(portalMobileEmailRegex);
	    }

	    public static boolean isPortalMobileNo(String mobileNo){
	        String mobileNoRegex = "^\\+[\\d]+";
	        return mobileNo.matches(mobileNoRegex);
	    }
}
