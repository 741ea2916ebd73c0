/*
 * When a form record has no row in the form's approval action table, this filter submits it to the
 * first active approval whose Deluge criteria match the record and which has at least one step.
 * Submitting means adding an action row at step 1 and a SUBMITTED history row, optionally locking
 * the record, running the approval's zeroth workflow, and sending a push notification to the
 * first-step approvers if the app has push notifications enabled. The filter always lets the chain
 * continue, and postprocess does nothing.
 */
package com.zoho.creator.chain.liveupdate.command.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.approval.ApprovalConstants;
import com.zoho.creator.chain.liveupdate.DelugeRulePredicate;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Approval;
import com.zoho.creator.entitymodel.appcreator.Approval_Step;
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
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;
import org.json.JSONObject;

public class ApprovalTask implements Filter {

	private static Logger logger = Logger.getLogger(ApprovalTask.class.getName());

	public boolean execute(Context context) throws Exception {
		logger.log(Level.INFO, "executing " + this.getClass().getName());
		// The cast needs the chain context to be a FormRecordContext, otherwise a
		// ClassCastException is thrown before any work is done.
		FormRecordContext formRecordContext = (FormRecordContext) context;
		ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formRecordContext.getMainContext().getFormId());
		// Looks up any existing action row keyed by this record's primary key; the returned
		// DataObject is reused below to carry the new row.
		Criteria cri = new Criteria(new Column(form.getApprovalActionTableName(),form.getApprovalActionTablePKColumnName()), formRecordContext.getRecordPKId(), 0);
		DataObject dobj = ZohoCreatorUtil.getPersistence().get(form.getApprovalActionTableName(), cri);

		// A record that already has an action row is left alone, so it is never submitted to a
		// second approval while the first is in progress.
		if(dobj.isEmpty()) {
			Iterator<Approval> iter = form.getActiveApprovals();
			while(iter.hasNext()) {

				Approval zcApproval = iter.next();
				ZCApproval approval = form.getApproval(zcApproval.getApprovalId());
				// The approval's criteria expression is evaluated against the current record
				// context; non-matching approvals are skipped and the loop tries the next one.
				DelugeRulePredicate predicate = new DelugeRulePredicate(approval.getCriteriaExperesionId());
				if(predicate.evaluate(formRecordContext)) {
					Iterator<Approval_Step> steps = approval.getSteps();
					// An approval with no steps is passed over even if its criteria match, and the
					// loop moves on.
					if(steps.hasNext()) {
						//Adding to the action table
						Long zuid = (CreatorIAMUtil.getCurrentUser()) == null ? CreatorIAMUtil.PUBLIC_USER_ZUID : CreatorIAMUtil.getCurrentUser().getZUID();
						// Step number 1 is taken as the entry point, so the record always starts
						// at the first step.
						ApprovalStep firstStep = approval.getApprovalStep(1);
						Row row = new Row(form.getApprovalActionTableName());
						row.set(form.getApprovalActionTablePKColumnName(), formRecordContext.getRecordPKId());
						row.set("STEP_ID", firstStep.getStepId());	//No I18N
						row.set("APPROVAL_ID", approval.getApprovalId());	//No I18N
						row.set("SUBMITTER_ID", ZCAccountUsers.getInstance().getUserIdFromZuid(zuid));	//No I18N
						// TIME is written only when the action table's row actually has that
						// column.
						if(row.getColumns().contains("TIME")) {	//No I18N
							row.set("TIME", System.currentTimeMillis());
						}
						dobj.addRow(row);
						ZohoCreatorUtil.getPersistenceLite().add(dobj);
						// The history row goes into its own DataObject and a separate add call, so
						// the action row and the history row are written by two distinct calls.
						DataObject dobjHistory = DataAccess.constructDataObject();
						Row ahRow = new Row(form.getApprovalHistoryTableName());
						ahRow.set(form.getApprovalHistoryTablePKColumnName(), formRecordContext.getRecordPKId());
						ahRow.set("TIME", System.currentTimeMillis());	//No I18N
						ahRow.set("ACTION", ApprovalConstants.STATUS.SUBMITTED.getIntValue());
						ahRow.set("SUBMITTER_ID", ZCAccountUsers.getInstance().getUserIdFromZuid(zuid));	//No I18N
						ahRow.set("APPROVAL_ID", approval.getApprovalId());	//No I18N
						dobjHistory.addRow(ahRow);
						ZohoCreatorUtil.getPersistenceLite().add(dobjHistory);

						//Updating the Lock if set
						if(approval.getLockRecord() != Fields.RECORD_STATUS.LOCK_CONST.UNLOCKED.getIntValue()) {
							UpdateQueryImpl query = new UpdateQueryImpl(form.getTableName());
							Criteria crtt = new Criteria(new Column(form.getTableName(), form.getPKColumnName()), formRecordContext.getRecordPKId(), 0);
							query.setCriteria(crtt);
							query.setUpdateColumn("RECORD_STATUS"	, approval.getLockRecord() == Fields.RECORD_STATUS.LOCK_CONST.ADMIN_ONLY.getIntValue() ? Fields.RECORD_STATUS.LOCK_CONST.ADMIN_ONLY.getIntValue() : Fields.RECORD_STATUS.LOCK_CONST.SUPERIORS_ONLY.getIntValue());
							ZohoCreatorUtil.getPersistenceLite().update(query);
						}

						// Runs after the rows and the lock are written. Workflow failures are
						// logged inside executeWorkflow and not rethrown, so submission still
						// completes.
						executeWorkflow(approval.getZerothWorkflow(), formRecordContext);

						// getSteps is called again to get a fresh iterator, because the earlier
						// one was only checked with hasNext.
						if(approval.getSteps().hasNext() && WorkflowUtil.isNotificationEnabled(form.getApplicationId(), NotificationProxySource.NotificationType.PUSHNOTIFICATION)) {
							notifyNextLevelApprovers(approval, (Long)formRecordContext.getRecordLinkId());
						}
						//Only the first matching approval is submitted
						break;
					}
				}
			}
		}
		// Returning false tells the chain this filter did not finish processing, so later commands
		// still run.
		return false;
	}

	/**
	 * Builds the push payload from the login user, the app owner, the approval id, the first
	 * step's id and the record link id. Only when the task yields event info is it registered with
	 * the NotificationCenter and notified.
	 */
	private void notifyNextLevelApprovers(ZCApproval approval, Long recordID) throws Exception {
		PushNotificationApprovalTask pushNotiApprovalTask = new PushNotificationApprovalTask();
		JSONObject pushNotificationJSON = new JSONObject();
		pushNotificationJSON.put("LOGIN_USER_EMAIL", AppCreatorUtil.getLoginUserEmail());
		pushNotificationJSON.put("LOGIN_USER_ZUID", AppCreatorUtil.getLoginUserZuid());
		pushNotificationJSON.put("APP_OWNER_ZUID", AppCreatorUtil.getOwnerZuid());
		pushNotificationJSON.put("APPROVAL_ID", approval.getApprovalId());
		// Takes the first element of a fresh step iterator; the caller has already checked
		// hasNext, so next() has an element.
		pushNotificationJSON.put("STEP_ID", ((Approval_Step) approval.getSteps().next()).getApprovalStepId());
		pushNotificationJSON.put("RECORD_ID", recordID);

		pushNotiApprovalTask.addNotification(pushNotificationJSON);
	
		JSONObject eventInfo = pushNotiApprovalTask.getEventInfo();
		if(eventInfo != null) {
			NotificationCenter notificationCenter = NotificationCenter.getInstance();
			pushNotiApprovalTask.registerEvent(notificationCenter);
			pushNotiApprovalTask.notifyObserver(eventInfo, pushNotiApprovalTask);
		}
		else{
			// A null event info means no notification is sent; only this log line records it.
			logger.log(Level.SEVERE, "ERROR IN EXECUTING PUSH NOTIFICATION TASK IN APPROVAL ::: EVENT INFO IS NULL");
		}
	}

	/**
	 * Every exception raised inside the body is caught and logged, so this method returns normally
	 * even though its signature declares checked exceptions.
	 */
	private void executeWorkflow(ZCWorkflows workflow, FormRecordContext formRecordContext) throws DataAccessException, MissingMetaObjectException, Exception {
		try {
			WorkflowContext context = new WorkflowContext(workflow);
			context.setFormId(workflow.getFormId());
			context.setCurrentRecordId((Long)formRecordContext.getRecordLinkId());
			// The record context's own Hashtable is handed to the workflow as its value map rather
			// than a new map.
			Hashtable workflowTemplateVars = formRecordContext.getWorkflowTemplateVars();
			// Special form component values are added to the template hash only when the
			// workflow's form has no formula fields.
			if(!workflow.getForm().hasFormulaFields()) {
				//Adding the special form component values to the template hash
				ExecutionUtil.addSpecialFormComponentsValueIntoTemplateHash(formRecordContext, workflowTemplateVars);
			}
			context.setValueMap(workflowTemplateVars);
			// The workflow is given a one-element list holding only this record's link id.
			context.setRecordLinkIds(Arrays.asList(new Long[]{(Long)formRecordContext.getRecordLinkId()}));
			if(CreatorIAMUtil.getCurrentUser() != null) {
				context.setLoginUserZuid(CreatorIAMUtil.getCurrentUser().getZUID());
			}
			workflow.execute(context);
			JSONArray responseArray = context.getResponseArray();
			for(int i=0;i<responseArray.length();i++) {
				JSONObject response = responseArray.getJSONObject(i);
				// A response carrying infoValue becomes an on-commit info message, with its header
				// prefixed by a fixed "Start of approval process" label.
				if(response.has("infoValue")) {
					JSONObject modifiedJson = new JSONObject();
					modifiedJson.put("UserMsgs", response.get("infoValue"));	//No I18N
					modifiedJson.put("HeaderMsg", "<i>Start of approval process</i> : "+(response.get("headerMsg").toString()));	//No I18N
					modifiedJson.put("task", response.getInt("task"));	//No I18N
					formRecordContext.getRecordContextResult().getOnCommitResults().setInfoMessage(modifiedJson);
				}
				else{
					// For a response with task code 280, generates a doaction function that calls
					// openWindowTask. JSONObject.quote escapes the url and window type into
					// JavaScript string literals, so an embedded quote in the url ends up
					// backslash-escaped inside the string.
					if(response.has("task") && response.getInt("task") == 280) {	//No I18N
						formRecordContext.getRecordContextResult().getOnCommitResults().setGeneratedJs("function doaction(recType)\n" +	//No I18N
								"{\n"+	//No I18N
								"openWindowTask("+JSONObject.quote(String.valueOf(response.get("urlString")))+","+JSONObject.quote(response.optString("windowType"))+");\n"+	//No I18N
								"}");	//No I18N
					}
				}
			
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "APPROVAL WORKFLOW EXECUTION FAILED ", e); //No I18N
		}
	}

	/**
	 * In a commons-chain Filter, returning false means any exception is reported as not handled
	 * here.
	 */
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}
}
