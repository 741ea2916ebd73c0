/*
 * Starts an approval for a record that has no approval action row yet. execute tests each active
 * approval's criteria against the FormRecordContext and, for the first match with steps, writes an
 * action row at step 1 and a SUBMITTED history row. It then runs the approval's zeroth workflow
 * through executeWorkflow and, when push notifications are enabled for the app, notifies
 * approvers. Workflow messages, generated script and errors are written into the record's
 * on-commit results.
 */
package com.zoho.creator.chain.liveupdate.command.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.OnSubmitException;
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
import com.zoho.creator.chain.workflow.command.task.WorkflowExecutionFailure;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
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
import com.zoho.deluge.execute.Resultant;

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
		logger.log(Level.INFO, "executing " + getClass().getName());
		FormRecordContext formRecordContext = (FormRecordContext) context;
		ZCForm	form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formRecordContext.getMainContext().getFormId());
		// Looks up the action row keyed by the record's primary key; if one exists, nothing is
		// started.
		Criteria cri = new Criteria(new Column(form.getApprovalActionTableName(), form.getApprovalActionTablePKColumnName()), formRecordContext.getRecordPKId(), 0);
		DataObject dobj = ZohoCreatorUtil.getPersistence().get(form.getApprovalActionTableName(), cri);
		if (dobj.isEmpty()) {
			Iterator<Approval> iter = form.getActiveApprovals();
			while (iter.hasNext()) {
				ZCApproval approval = form.getApproval(iter.next().getApprovalId());
				DelugeRulePredicate predicate = new DelugeRulePredicate(approval.getCriteriaExperesionId());
				if (predicate.evaluate(formRecordContext)) {
					// A matching approval with no steps writes nothing and does not end the loop,
					// so later approvals are still tested.
					if(approval.getSteps().hasNext()) {
						// Without a current user, zuid -100 is used to resolve SUBMITTER_ID for
						// both rows.
						Long zuid = CreatorIAMUtil.getCurrentUser() == null ? -100L : CreatorIAMUtil.getCurrentUser().getZuid();
						ApprovalStep firstStep = approval.getApprovalStep(Integer.valueOf(1));
						Row row = new Row(form.getApprovalActionTableName());
						row.set(form.getApprovalActionTablePKColumnName(), formRecordContext.getRecordPKId());
						row.set("STEP_ID", firstStep.getStepId());
						row.set("APPROVAL_ID", approval.getApprovalId());
						row.set("SUBMITTER_ID", ZCAccountUsers.getInstance().getUserIdFromZuid(zuid));
						// The action row gets TIME only when its table defines that column, while
						// the history row always gets one.
						if(row.getColumns().contains("TIME")) {
							row.set("TIME", Long.valueOf(System.currentTimeMillis()));
						}
						dobj.addRow(row);
						// Both rows are added in separate calls before the workflow runs, so a
						// workflow failure comes after both are written.
						ZohoCreatorUtil.getPersistenceLite().add(dobj);
						DataObject dobjHistory = DataAccess.constructDataObject();
						Row ahRow = new Row(form.getApprovalHistoryTableName());
						ahRow.set(form.getApprovalHistoryTablePKColumnName(), formRecordContext.getRecordPKId());
						ahRow.set("TIME", Long.valueOf(System.currentTimeMillis()));
						ahRow.set("ACTION", Integer.valueOf(ApprovalConstants.STATUS.SUBMITTED.getIntValue()));
						ahRow.set("SUBMITTER_ID", ZCAccountUsers.getInstance().getUserIdFromZuid(zuid));
						ahRow.set("APPROVAL_ID", approval.getApprovalId());
						dobjHistory.addRow(ahRow);
						ZohoCreatorUtil.getPersistenceLite().add(dobjHistory);
						executeWorkflow(approval.getZerothWorkflow(), formRecordContext);
					
					/*
					 * below code is to generate push notification to next level approvers
					 */
					if(approval.getSteps().hasNext() && WorkflowUtil.isNotificationEnabled(form.getApplicationId(), NotificationProxySource.NotificationType.PUSHNOTIFICATION)) {
						// The record link id is cast to Long for the notification's RECORD_ID.
						Long recordID = (Long) formRecordContext.getRecordLinkId();
						notifyNextLevelApprovers(approval,recordID);}
					// only the first matching approval is started
					break;
					}
				}
			}
		}
		// Always false, so the chain goes on whether or not an approval started.
		return false;
	}
	
	/* notification code
	1. Create a new PushNotificationApprovalTask object.
	2. Create a JSON object holding the login user, app owner, approval, first step and record.
	3. Add the above created JSON object to the notification task.
	4. Register the event with the NotificationCenter.
	5. Notify the observer to send the actual notification. */
	
	private void notifyNextLevelApprovers(ZCApproval approval,Long recordID) throws Exception
	{
		PushNotificationApprovalTask pushNotiApprovalTask = new PushNotificationApprovalTask();
		
		
		JSONObject pushNotificationJSON = new JSONObject();
		pushNotificationJSON.put("LOGIN_USER_EMAIL", AppCreatorUtil.getLoginUserEmail());
		pushNotificationJSON.put("LOGIN_USER_ZUID",  AppCreatorUtil.getLoginUserZuid());
		pushNotificationJSON.put("APP_OWNER_ZUID", AppCreatorUtil.getOwnerZuid());
		pushNotificationJSON.put("APPROVAL_ID", approval.getApprovalId());
		pushNotificationJSON.put("STEP_ID", ((Approval_Step) approval.getSteps().next()).getApprovalStepId());
		pushNotificationJSON.put("RECORD_ID", recordID);
		
		pushNotiApprovalTask.addNotification(pushNotificationJSON);
		
		JSONObject eventInfo=null;
		eventInfo = pushNotiApprovalTask.getEventInfo();
		
		if (eventInfo != null)
		{
			 NotificationCenter notificationCenter = NotificationCenter.getInstance();
			 pushNotiApprovalTask.registerEvent(notificationCenter);
			 pushNotiApprovalTask.notifyObserver(eventInfo, pushNotiApprovalTask);
			 
		}
		else
		{
			logger.log(Level.SEVERE,"ERROR IN EXECUTING PUSH NOTIFICATION TASK IN APPROVAL ::: EVENT INFO IS NULL");
		}
	
	}
	
	
	
	/**
	 * A WorkflowExecutionFailure still yields its response array and resultant, so messages from
	 * the workflow are shown. A failed resultant with an exec exception sets an error message and
	 * throws OnSubmitException. That and any other exception are logged by the outer catch and
	 * rethrown only when workflow transaction unification is enabled; otherwise execute carries
	 * on.
	 */
	private void executeWorkflow(ZCWorkflows workflow, FormRecordContext formRecordContext) throws DataAccessException, MissingMetaObjectException, Exception {
		Resultant resultant = null;	
		try {
			WorkflowContext context = new WorkflowContext(workflow);
			context.setFormId(workflow.getFormId());
			context.setCurrentRecordId((Long) formRecordContext.getRecordLinkId());
			String recId = String.valueOf(formRecordContext.getRecordLinkId());
			FormBaseRecords formBaseRecords = new FormBaseRecords(workflow.getForm(), recId);
			formBaseRecords.setCompositeDataNeeded(true);
			// The value map is read before the lookup-id and default-value flags are set, and the
			// temp hash after them.
			context.setValueMap((Map) formBaseRecords.getAllRecordsMap().get(recId));
			formBaseRecords.setLookupID(true);
			formBaseRecords.setDefaultValue(true);
			context.setworkflowTempHash((Map) formBaseRecords.getAllRecordsMap().get(recId));
			context.setRecordLinkIds(Arrays.asList((Long) formRecordContext.getRecordLinkId()));
			if (CreatorIAMUtil.getCurrentUser() != null) {
				context.setLoginUserZuid(CreatorIAMUtil.getCurrentUser().getZuid());
			}
			JSONArray responseArray = null;
			try {
				workflow.execute(context);
				responseArray = context.getResponseArray();
			} catch (WorkflowExecutionFailure ex) {
				logger.log(Level.SEVERE, "APPROVAL WORKFLOW EXECUTION FAILED ", ex);
				resultant = ex.getResultant();
				responseArray = ex.getResponseArray();
			}
				// A response with infoValue becomes an info message whose header is prefixed with
				// the approval-start label. For task 280, the URL and window type are escaped by
				// JSONObject.quote into the script.
				for (int i = 0; i < responseArray.length(); i++) {
					JSONObject response = responseArray.getJSONObject(i);
					if (response.has("infoValue")) {
						JSONObject modifiedJson = new JSONObject();
						modifiedJson.put("UserMsgs", response.get("infoValue"));
						modifiedJson.put("HeaderMsg", "<i>Start of approval process</i> : " + response.get("headerMsg").toString());
						modifiedJson.put("task", response.getInt("task"));
						formRecordContext.getRecordContextResult().getOnCommitResults().setInfoMessage(modifiedJson);
					} else if(response.has("task") && response.getInt("task") == 280) {
						// open-URL task: generate the script that opens the window
						formRecordContext.getRecordContextResult().getOnCommitResults().setGeneratedJs("function doaction(recType)\n" + "{\n" + "openWindowTask(" + JSONObject.quote(String.valueOf(response.get("urlString"))) + "," + JSONObject.quote(response.optString("windowType")) + ");\n" + "}");
					}
				}
				if (resultant != null && resultant.isFailure() && resultant.getExecException() != null) {
					boolean isAdminUser = ExecutionUtil.isAdminUser(resultant.getSystemProps(), workflow.getApplication().getApplicationId());
					String errorMsg = ErrorUtil.generateErrorMessage(resultant.getExecException(), isAdminUser, "Error in executing <i>Start of approval process</i>");
					formRecordContext.getRecordContextResult().getOnCommitResults().setErrorMsg(errorMsg);
					throw new OnSubmitException();
				}
			} catch (Exception e) {
			logger.log(Level.SEVERE, "APPROVAL WORKFLOW EXECUTION FAILED ", e);
			if(WorkflowUtil.isWorkflowTransactionUnificationEnabled()) {
				throw e;
			}
		}
	}

	/**
	 * Returning false leaves exceptions from execute unhandled by this filter.
	 */
	@Override
	public boolean postprocess(Context arg0, Exception arg1) {
		return false;
	}

}
