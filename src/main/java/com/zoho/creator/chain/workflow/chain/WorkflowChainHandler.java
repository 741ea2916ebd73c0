/*
 * Builds, for one form and one record action (add, update or delete), an Apache Commons Chain of
 * commands that runs the form's workflow logic after a record change. The constructor stores the
 * form, the action and the configuration, and getWorkflowChain reads them to choose which commands
 * to append. Commands are appended in this order: approval, legacy script hooks, each workflow's
 * grouped actions, update-time field scripts, then a prompt-action handler. Commands that change
 * data go through wrapWithTransactionIfNeeded before they are added.
 */
package com.zoho.creator.chain.workflow.chain;

import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.chain.ConditionalChain;
import com.zoho.creator.chain.WorkflowChain;
import com.zoho.creator.chain.liveupdate.DelugeRulePredicate;
import com.zoho.creator.chain.liveupdate.command.CustomProccessExecution;
import com.zoho.creator.chain.liveupdate.command.FieldOnUpdate;
import com.zoho.creator.chain.liveupdate.command.FormOnCommit;
import com.zoho.creator.chain.liveupdate.command.NewTransaction;
import com.zoho.creator.chain.liveupdate.command.PromptActionHandler;
import com.zoho.creator.chain.liveupdate.command.task.AddRecordTask;
import com.zoho.creator.chain.liveupdate.command.task.ApprovalTask;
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
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.metaobject.ZCDBForm;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.notificationproxy.NotificationProxySource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.impl.ChainBase;
import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.collections.Predicate;

public class WorkflowChainHandler {

	/**
	 * Set once by the constructor; selects which form-level hooks and per-workflow events apply.
	 */
	private FormRecordContext.Action action;
	/**
	 * Skip flags read throughout chain building; they can drop whole sections of the chain.
	 */
	private LiveUpdateContext.Configuration configuration;
	private ZCForm form;
	private static final Logger LOGGER = Logger.getLogger(WorkflowChainHandler.class.getName());

	public WorkflowChainHandler(ZCForm form, FormRecordContext.Action action,
			LiveUpdateContext.Configuration configuration) {
		this.form = form;
		this.action = action;
		this.configuration = configuration;
	}

	/**
	 * ChainBase runs commands in the order they were added, so the order of the addCommand calls
	 * below is the execution order. If no condition matches, the chain is returned empty.
	 */
	public ChainBase getWorkflowChain() throws Exception {
		ChainBase workflowOperationsChain = new ChainBase();

		// Approval is added only for ADD, with a current user, when the form has an approval table
		// and the configuration does not skip approval.
		if ((CreatorIAMUtil.getCurrentUser() != null && action == FormRecordContext.Action.ADD
				&& form.getApprovalActionTableName() != null && !configuration.isSkipApproval())) {
			// If creating the approval command throws, the error is logged and the rest of the
			// chain is still built without it.
			try {
				workflowOperationsChain.addCommand(wrapWithTransactionIfNeeded(new ApprovalTask()));
            }
            catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "APPROVAL TASK EXECUTION FAILED!!! " + ex.getMessage(), ex);
            }
		}

		// When this check is true, the legacy on-success and on-update script hooks below are not
		// used; custom process actions are picked up per workflow further down instead.
		boolean isScriptMigrated = CommonUtil.isC5DelugeExecution(form.getApplication());
		if (!isScriptMigrated) {

			boolean hasOnSuccess = false;
			boolean hasOnPreSuccess = false;
			boolean hasOnUpdate = false;

			// DELETE only sets hasOnSuccess. Any action not listed leaves all three flags false.
			switch (action) {
			case ADD:
				hasOnSuccess = form.hasAddOnSuccessFile();
				hasOnPreSuccess = form.hasAddOnPreSuccessFile();
				break;
			case UPDATE:
				hasOnSuccess = form.hasEditOnSuccessFile();
				hasOnUpdate = form.hasOnUpdateScript();
				break;
			case DELETE:
				hasOnSuccess = form.hasDeleteOnSuccessFile();
				break;
			}

			if (!configuration.isSkipOnCommit()) {
				// A single FormOnCommit covers both the on-success and the pre-success script.
				if (hasOnSuccess || hasOnPreSuccess) {
					workflowOperationsChain.addCommand(wrapWithTransactionIfNeeded(new FormOnCommit()));
				}
			}
			if (action == FormRecordContext.Action.UPDATE && (!configuration.isSkipOnUpdate())
					&& hasOnUpdate) {
				workflowOperationsChain.addCommand(wrapWithTransactionIfNeeded(new FieldOnUpdate()));
			}
		}
			
		// Workflow actions are built unless both commit and update handling are skipped.
		if (!configuration.isSkipOnCommit() || !configuration.isSkipOnUpdate()) {
			// Starts empty, so for UPDATE and DELETE the loop below draws only from workflows.
			Iterator<App_Workflows> preOnCommitWorkflows = new ArrayList<App_Workflows>().iterator();
            Iterator<App_Workflows> workflows;
			if (form.getApplicationMeta().isWorkflowV2Migrated()) {
               workflows = form.getOnSuccessWorkflows(action.getIntValue());
			} else {
				// For forms not migrated to workflow V2, only workflows with type value 1 and
				// status value 1 are kept.
				workflows =  IteratorUtils.filteredIterator(form.getApplication().getWorkflows(form.getFormId()), object -> {
				   App_Workflows app_workflow = (App_Workflows) object;
				   return app_workflow.getType().intValue() ==  1 && app_workflow.getStatus().intValue() == 1;
				});
			}
			if (action == FormRecordContext.Action.ADD) {
				// For ADD, workflows of type value 8 with status value 1 are also collected.
				preOnCommitWorkflows = IteratorUtils.filteredIterator(form.getApplication().getWorkflowsForWFType(form.getFormId(),
						new ArrayList<Integer>(Arrays.asList(Integer.valueOf(8)))),new Predicate() {
					@Override
					public boolean evaluate(Object workflow) {
						return ((App_Workflows)workflow).getStatus().intValue() == 1;
					}
				});
				
			}
			
			
			List<App_Workflow_Actions> fieldUpdateList = new ArrayList<>();
			App_Workflows workflowEnt = null;
			// preOnCommitWorkflows is drained before workflows. For example, with pre-commit [P1]
			// and workflows [W1, W2], the chain receives P1, W1, W2.
			while (preOnCommitWorkflows.hasNext() || workflows.hasNext()) {
				workflowEnt = preOnCommitWorkflows.hasNext() ? preOnCommitWorkflows.next()
						: (workflows.hasNext() ? workflows.next() : null);
				
				LOGGER.log(Level.FINE, "Workflow chain construction started :::{0}::WorkflowName:::{1,e}",new Object[] {workflowEnt.getWorkflowId().toString(),workflowEnt.getLinkName()});
				ZCWorkflows workflow = form.getApplication().getWorkflow(workflowEnt.getLinkName());
				WorkflowChain workflowChain = new WorkflowChain();
				workflowChain.setWorkflow(workflow);

				// Non-migrated workflows without an event entity for this action are skipped, so
				// they add nothing to the chain.
				if (!form.getApplicationMeta().isWorkflowV2Migrated()) {
					Iterator<App_Workflow_Events> events = workflow.getWorkflowEventEntity(action.getIntValue());
					if(events != null && events.hasNext()) {
							//Do Nothing
					} else {
						continue;
					}
				}

				// For Creator 5 apps on DELETE, the workflow's own prebuilt chain is added whole,
				// and group expansion is bypassed.
				if (ZohoCreatorUtil.isCreator5App(form.getApplication()) && action == FormRecordContext.Action.DELETE && !configuration.isSkipOnCommit()) {
					workflowOperationsChain.addCommand(wrapWithTransactionIfNeeded(workflow.getWorkflowChain()));
					continue;
				}

				Iterator<App_Workflow_Groups> groups = workflow.getGroups();
				while (groups.hasNext()) {
					App_Workflow_Groups group = groups.next();

					// Each group gets its own ConditionalChain built with a predicate from the
					// group's criteria id. The group's actions are added to that chain.
					DelugeRulePredicate predicate = new DelugeRulePredicate(group.getCriteriaId());
					ConditionalChain conditionalChain = new ConditionalChain(true, predicate);

					Iterator<App_Workflow_Actions> actions = workflow.getActions(group.getGroupId());
					
					while (actions.hasNext()) {
						App_Workflow_Actions wfaction = actions.next();
						ZCDBForm.TaskType taskType = ZCDBForm.TaskType.fromIntValue(wfaction.getType());
						
						// When on-commit is skipped, only CUSTOM_PROCESS actions are examined,
						// because they can still feed the update-time field list.
						if (!configuration.isSkipOnCommit() || taskType == ZCDBForm.TaskType.CUSTOM_PROCESS) {

							switch (taskType) {

							case SUCCESS_MESSAGE:
								conditionalChain.addCommand(new SuccessMessageTask(wfaction));
								break;

							case URL_REDIRECTION:
								conditionalChain.addCommand(new URLRedirectionTask(form,wfaction));
								break;

							case EMAIL_NOTIFICATION:
								// Mail, SMS and push tasks are added only when that notification
								// type is enabled for the app; otherwise the action is dropped.
								// CONNECT_NOTIFICATION has no such check.
								if (WorkflowUtil.isNotificationEnabled(workflow.getAppId(),
										NotificationProxySource.NotificationType.MAIL)) {
									conditionalChain.addCommand(new SendMailTask(wfaction, workflow.isApprovalWorkflow()));
								}
								break;

							case SMS_NOTIFICATION:
								if (WorkflowUtil.isNotificationEnabled(workflow.getAppId(),
										NotificationProxySource.NotificationType.SMS)) {
									conditionalChain.addCommand(new SendSMS(wfaction));
								}
								break;

							case PUSH_NOTIFICATION:
								if (WorkflowUtil.isNotificationEnabled(workflow.getAppId(),
										NotificationProxySource.NotificationType.PUSHNOTIFICATION)) {
									conditionalChain.addCommand(new Notification(wfaction));
								}
								break;
							case CONNECT_NOTIFICATION:
								conditionalChain.addCommand(new Notification(wfaction));
								break;

							case CUSTOM_PROCESS:
								// Custom processes are used only for script-migrated apps and need
								// a non-null process type. A success action runs in this group's
								// chain. A type value 10 action is collected and runs later, after
								// every workflow.
								if (isScriptMigrated) {
									if (wfaction.getCustomProcessType() != null) {
										if (WorkflowUtil.isSuccessAction(wfaction) && !configuration.isSkipOnCommit()) {
											conditionalChain.addCommand(wrapWithTransactionIfNeeded(
													new CustomProccessExecution(wfaction)));
										} else if (wfaction.getCustomProcessType().intValue() == 10
												&& !configuration.isSkipOnUpdate()) {
											fieldUpdateList.add(wfaction);
										}
									}
								}
								break;
							case INTEGRATION_TASK:
								conditionalChain.addCommand(new IntegrationTask(wfaction));
								break;
							case ADD_RECORD:

								// Record add, update and delete tasks are wrapped for
								// transactions; message, redirect, notification and integration
								// tasks are added as they are.
								conditionalChain.addCommand(wrapWithTransactionIfNeeded(new AddRecordTask(wfaction)));
								break;
							case UPDATE_RECORD:


								conditionalChain.addCommand(wrapWithTransactionIfNeeded(new UpdateRecordTask(wfaction)));
								break;
							case DELETE_RECORD:

								conditionalChain.addCommand(wrapWithTransactionIfNeeded(new DeleteRecordTask(wfaction)));
								break;
							default:
								break;
							}
						}
					}
					// The conditional chain is added even when none of its actions qualified.
					workflowChain.addCommand(conditionalChain);
				}
				workflowOperationsChain.addCommand(workflowChain);
			}
			// For UPDATE, V2-migrated forms end with a FieldOnUpdate. Otherwise all collected
			// field-update actions run together in one CustomProccessExecution, and only if at
			// least one was collected.
			if (action == FormRecordContext.Action.UPDATE && (!configuration.isSkipOnUpdate())) {
				if (form.getApplicationMeta().isWorkflowV2Migrated()) {
					workflowOperationsChain.addCommand(wrapWithTransactionIfNeeded(new FieldOnUpdate()));
				} else if (fieldUpdateList.size() > 0) {
					workflowOperationsChain.addCommand(wrapWithTransactionIfNeeded(new CustomProccessExecution(fieldUpdateList)));
				}
			}

		}


		// The prompt action handler is appended last, after every workflow command.
		if (configuration.isPromptAction()) {
			workflowOperationsChain.addCommand(wrapWithTransactionIfNeeded(new PromptActionHandler()));
		}

		return workflowOperationsChain;
	}
	/**
	 * When transaction unification is enabled, the command is returned unchanged; otherwise it is
	 * wrapped in a NewTransaction.
	 */
	private Command wrapWithTransactionIfNeeded(Command command) {
	    return WorkflowUtil.isWorkflowTransactionUnificationEnabled() ? command : new NewTransaction(command);
	}
}
