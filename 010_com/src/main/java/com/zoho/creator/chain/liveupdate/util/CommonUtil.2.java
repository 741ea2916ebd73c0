package com.zoho.creator.chain.liveupdate.util;
import com.adventnet.appcreator.recordaudit.RecordAuditWrite;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.app.MaintenanceModeAPI;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.chain.ConditionalChain;
import com.zoho.creator.chain.WorkflowChain;
import com.zoho.creator.chain.liveupdate.DelugeRulePredicate;
import com.zoho.creator.chain.liveupdate.command.AddressCoordinatesCommand;
import com.zoho.creator.chain.liveupdate.command.BarCodeCalculate;
import com.zoho.creator.chain.liveupdate.command.BulkRecordPersist;
import com.zoho.creator.chain.liveupdate.command.CustomProccessExecution;
import com.zoho.creator.chain.liveupdate.command.FieldOnUpdate;
import com.zoho.creator.chain.liveupdate.command.FileUploadCountUpdate;
import com.zoho.creator.chain.liveupdate.command.FileUploadOperation;
import com.zoho.creator.chain.liveupdate.command.FormDataNormalizer;
import com.zoho.creator.chain.liveupdate.command.FormDataUpdate;
import com.zoho.creator.chain.liveupdate.command.FormDataValidate;
import com.zoho.creator.chain.liveupdate.command.FormIntegrationDataPush;
import com.zoho.creator.chain.liveupdate.command.FormOnCommit;
import com.zoho.creator.chain.liveupdate.command.FormOnValidate;
import com.zoho.creator.chain.liveupdate.command.FormRecordOperation;
import com.zoho.creator.chain.liveupdate.command.FormRecordPersist;
import com.zoho.creator.chain.liveupdate.command.FormScheduler;
import com.zoho.creator.chain.liveupdate.command.FormulaCalculate;
import com.zoho.creator.chain.liveupdate.command.NewTransaction;
import com.zoho.creator.chain.liveupdate.command.PermissionCheck;
import com.zoho.creator.chain.liveupdate.command.ReadOnlyModeCheck;
import com.zoho.creator.chain.liveupdate.command.RecordPermissionCheck;
import com.zoho.creator.chain.liveupdate.command.ScheduleWFJobSynchronizer;
import com.zoho.creator.chain.liveupdate.command.TriggerSchedule;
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
import com.zoho.creator.packages.v2.notificationproxy.NotificationProxySource;
import com.zoho.creator.scheduler.workflow.ScheduleWorkflowUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.impl.ChainBase;
import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.collections.Predicate;

public class CommonUtil {

	private static Logger logger = Logger.getLogger(CommonUtil.class.getName());

	/**
	 * Builds the command chain for one record action during import. The top level runs in this
	 * order: read-only check, optional permission check, pre-persist, a persist transaction,
	 * post-persist, then the scheduling, file-count, schedule-sync, blueprint, batch-process and
	 * geocode steps. Each of those later steps is added only when its condition holds.
	 */
	public static FormDataUpdate getImportUpdateChain(ZCForm form, FormRecordContext.Action action, LiveUpdateContext.Configuration configuration) throws Exception {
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

		// Fails before any chain is built while the app's status is encrypting. The message is
		// always resolved in English.
		if (form.getApplication().getWebApplicationEntity().getStatus().intValue() == DataModelConstants.WebApplicationStatus.APP_STATUS_ENCRYPTING.getIntValue()) {
			Locale locale = new Locale("en");
			throw new FormRestricedException(form.getApplication().getApplicationLinkName(), form.getFormLinkName(),
					null, null, null, AppCreatorUtil.getMessage(locale, "zc.formlive.encryptioninprogress"));
		}
		// Reads scope and login from the thread's Variables, so these must be set on the calling
		// thread before a locked app reaches this point.
		if(MaintenanceModeAPI.isLiveModeLocked(form.getApplicationId())) {
			Variables variables  = AuthUtil.variables.get();
			throw new AppInMaintenanceModeException(form.getApplication().getApplicationLinkName(), variables.getScope().getScopeName(),variables.getLogin().getLoginName());			
		}

		// When on-success or pre-success scripts will run, bulk record update is switched off.
		// This mutates the caller's configuration object, so the change outlives this call.
		if (!configuration.isSkipOnCommit() && (hasOnSuccess || hasOnPreSuccess) && configuration.isBulkRecordPersist()) {
			configuration.setBulkRecordUpdate(false);
		}

		// pre persist
		// All operations which needs to be done before record persists
		FormRecordOperation prePersistChain = new FormRecordOperation();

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
		// Record permission is checked inside the transaction, before file upload and persist. A
		// failure here stops the rest of the persist chain.
		persistChain.addCommand(new RecordPermissionCheck());
		if (action != FormRecordContext.Action.DELETE) {
			// File upload runs only when the main form or a subform has file fields.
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
		// Zia values are computed before persist and skipped entirely in bulk persist.
		if ((form.hasZiaFields() || form.hasSubformZiaFields()) && !configuration.isBulkRecordPersist()) {
			persistChain.addCommand(new ZiaCalculate());
		}
		persistChain.addCommand(new FormRecordPersist());        

		// Formula and barcode values are computed after persist. In bulk persist neither runs.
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
		if (form.hasFormSchedules()) {
			persistChain.addCommand(new FormScheduler());
		}
		// BulkRecordPersist is always added and runs after persistChain inside the same new
		// transaction.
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
			// The try only covers building the command. Failures while the chain executes are not
			// caught here.
			try {
				NewTransaction approvalPersistTransaction = new NewTransaction(new ApprovalTask());
				postPersistChain.addCommand(approvalPersistTransaction);
			} catch (Exception ex) {
				logger.log(Level.SEVERE, "APPROVAL TASK EXECUTION FAILED!!! " + ex.getMessage(), ex);
			}
		}

		// For apps that are not script-migrated, on-success and on-update scripts run here.
		// Migrated apps reach them through CUSTOM_PROCESS workflow actions instead.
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

		// Bulk record edit enters this block even when on-commit is skipped. Inside it, only
		// custom-process actions are kept.
		if (!configuration.isSkipOnCommit() || configuration.isBulkRecordEdit()) {// workflow Based on on commit
			// Defaults to an empty iterator, so only the ADD path of a V2-migrated app ever yields
			// pre-on-commit workflows.
			Iterator<App_Workflows> preOnCommitWorkflows = new ArrayList<App_Workflows>().iterator();
			Iterator<App_Workflows> workflows;
			if(form.getApplicationMeta().isWorkflowV2Migrated()) {
				workflows = form.getOnSuccessWorkflows(action.getIntValue());
				if (action == FormRecordContext.Action.ADD) {// Pre on commit scripts
					
					// Keeps only workflows of type 8 for this form whose status is 1.
					preOnCommitWorkflows = IteratorUtils.filteredIterator(form.getApplication().getWorkflowsForWFType(form.getFormId(), new ArrayList<>(Arrays.asList(new Integer[]{8}))),  new Predicate() {

						@Override
						public boolean evaluate(Object object) {
							return ((App_Workflows) object).getStatus().intValue() == 1;
						}
					});
				}
			}else {
				// Workflows that are not V2-migrated keep every type except 3, 4, 5 and 7, and
				// only those with status 1.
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
			

			List<App_Workflow_Actions> fieldUpdateList = new ArrayList<App_Workflow_Actions>();
			App_Workflows workflowEnt = null;
			// Pre-on-commit workflows are drained fully before any on-success workflow is taken.
			// The loop condition guarantees one of the two has a next element, so workflowEnt is
			// never null inside the loop.
			while (preOnCommitWorkflows.hasNext() || workflows.hasNext()) {
				workflowEnt = preOnCommitWorkflows.hasNext() ? preOnCommitWorkflows.next() : workflows.hasNext() ? workflows.next() : null;
				logger.log(Level.FINE, "Workflow Execution Started:::{0}::WorkflowName:::{1,e}", new Object[]{workflowEnt.getWorkflowId().toString(), workflowEnt.getLinkName()});
				ZCWorkflows workflow = form.getApplication().getWorkflow(workflowEnt.getLinkName());
				WorkflowChain workflowChain = new WorkflowChain();
				workflowChain.setWorkflow(workflow);
				// Event filtering applies only to apps that are not V2-migrated.
				if (!form.getApplicationMeta().isWorkflowV2Migrated()) {
					Iterator<App_Workflow_Events> events = workflow.getWorkflowEventEntity(action.getIntValue());
					if (events == null || !events.hasNext()) { // action event must be there.
						continue;
					}
				} // skipping based on the events should be above groups as groups are on the criteria chain.

				// For a Creator 5 app on DELETE, the workflow's own chain runs in a new
				// transaction and its groups are not built here.
				if (ZohoCreatorUtil.isCreator5App(form.getApplication()) && action == FormRecordContext.Action.DELETE) {
					postPersistChain.addCommand(new NewTransaction(workflow.getWorkflowChain()));
				} else {
					Iterator<App_Workflow_Groups> groups = workflow.getGroups();
					while (groups.hasNext()) {
						App_Workflow_Groups group = groups.next();
						Long criteriaFileId = group.getCriteriaId();
						DelugeRulePredicate predicate = new DelugeRulePredicate(criteriaFileId);
						// Each group becomes a conditional chain guarded by the group's criteria.
						// Its actions run only when that predicate holds.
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
								// Mail, SMS and push actions are added only when that notification
								// type is enabled for the app. Connect notifications are always
								// added.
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
									// Approval workflows are always treated as script type 2.
									// Types 2, 13, 16 and 6 run in their own transaction. Type 10
									// is collected for a single field-update run later. Any other
									// type adds nothing.
									int scripttype = workflow.isApprovalWorkflow()?2:wfaction.getCustomProcessType().intValue();// approval - 2- onSuccess Script
									boolean isSuccessAction = scripttype == 2 || scripttype == 13 || scripttype == 16 || scripttype == 6;
									// In bulk record edit, success-type scripts are dropped, and
									// only type 10 is collected.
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
			// For a V2-migrated app, FieldOnUpdate is added whenever on-update is not skipped.
			// Otherwise, all collected type-10 actions share one CustomProccessExecution, which is
			// added only if at least one was collected.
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
		mainChain.addCommand(persistTransaction);
		mainChain.addCommand(postPersistChain);
		// TriggerSchedule is skipped only for DELETE in a Creator 5 app.
		if(!ZohoCreatorUtil.isCreator5App(form.getApplication()) || action != FormRecordContext.Action.DELETE) {
			mainChain.addCommand(new TriggerSchedule());
		}
		if (!ZCFormUtil.getMainAndSubFormFieldsSet(form, FormAndFieldCriteriaUtil.getFilePredicate(), true).isEmpty()) {
			mainChain.addCommand(new FileUploadCountUpdate());
		}
		if(ScheduleWorkflowUtil.getSchedulesList(form.getFormId()).size()>0) {
			mainChain.addCommand(new ScheduleWFJobSynchronizer());
		}

		// Implementation of Blueprint task
		if (form.getFormBlueprintDetails().hasBlueprint()) {
			// The try only covers building the command. Failures while the chain executes are not
			// caught here.
			try {
				NewTransaction blueprintPersistTransaction = new NewTransaction(new BlueprintTask());
				mainChain.addCommand(blueprintPersistTransaction);
			} catch (Exception ex) {
				logger.log(Level.SEVERE, "BLUEPRINT TASK EXECUTION FAILED!!! " + ex.getMessage(), ex);
			}
		}

		if (BatchProcessUtil.hasBatchProcessForImport(form)) {
			mainChain.addCommand(new NewTransaction(new BatchprocessTask()));
		}

		if (configuration.invokeGeoCodeGeneration()) {
			mainChain.addCommand(new AddressCoordinatesCommand());
		}

		return mainChain;
	}
	
	/**
	 * Builds a chain for integration forms that validates and pushes the data. No persist,
	 * post-persist or workflow commands are added.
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

		// Same rule as in the import chain: when on-success or pre-success scripts will run, bulk
		// record update is switched off on the shared configuration.
		if (!configuration.isSkipOnCommit() && (hasOnSuccess || hasOnPreSuccess) && configuration.isBulkRecordPersist()) {
			configuration.setBulkRecordUpdate(false);
		}

		// pre persist
		// All operations which need to be done *before* record persists
		FormRecordOperation mainOperation = new FormRecordOperation();

		if (action != FormRecordContext.Action.DELETE && !configuration.isSkipFormDataValidation()) {
			mainOperation.addCommand(new FormDataValidate());
		}

		mainOperation.addCommand(new FormOnValidate(configuration.isSkipOnSubmit(), hasOnValidate));
		// The push runs after on-validate, so it is reached only if validation did not stop the
		// chain.
		mainOperation.addCommand(new FormIntegrationDataPush());

		FormDataUpdate mainChain = new FormDataUpdate();

		// final command structure
		mainChain.addCommand(new ReadOnlyModeCheck());
		// The permission check is always added here. The configuration's skip flag is not
		// consulted.
		mainChain.addCommand(new PermissionCheck());
		mainChain.addCommand(mainOperation);

		return mainChain;
	}

	/**
	 * Convenience overload. It passes the form's id and the app's date format, along with a fresh
	 * empty list and fixed values for the remaining arguments.
	 */
	public static Map<String, Object> validateForm(DataObject dobj, ZCForm form, Map valtable, Map mulValtable, Boolean addOprn,
			String sharedBy, String loginUser) throws Exception {
		return validateForm(dobj, form.getFormId(), valtable, mulValtable, addOprn, sharedBy, loginUser, false, false, null, null, false, false,
				form.getApplication().getDateFormat(), true, new ArrayList(), false,null);
	}
}
