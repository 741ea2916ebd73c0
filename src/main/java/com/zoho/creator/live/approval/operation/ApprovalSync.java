/*
 * Places newly added records into approval workflows and sends push notifications for them.
 * delugeRecordsSync reads the added-record entries and passes each form's records to
 * associateApprovals. That method asks evaluateRecords which active approval each record falls
 * under, then has associateApproval write the submission rows. Each record is claimed by at most
 * one approval: the first, in iteration order, whose submission criteria it meets or that has no
 * criteria. Records that already have an approval action row are skipped, and the rest are written
 * as first-step submissions in one persistence update.
 */
package com.zoho.creator.live.approval.operation;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.approval.ApprovalConstants;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Approval;
import com.zoho.creator.entitymodel.appcreator.Approval_Step;
import com.zoho.creator.live.blueprint.BlueprintLiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.approval.ApprovalStep;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.notificationcenter.NotificationCenter;
import com.zoho.creator.packages.v2.notificationproxy.NotificationProxySource;
import com.zoho.creator.task.PushNotificationApprovalTask;
import com.zoho.deluge.execute.RecordInfoHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ApprovalSync {
	
	private static final Logger LOGGER = Logger.getLogger(ApprovalSync.class.getName());
	
	public static ApprovalSync getInstance()
	{
		return new ApprovalSync();
	}
	
	/**
	 * Only the ADDRECORD entry is read and other keys are skipped. Each form's record ids are
	 * processed separately, so an exception on one form stops the later forms.
	 */
	public void delugeRecordsSync(Hashtable recordInfo)throws Exception {
		Iterator<String> recordTypes =  recordInfo.keySet().iterator();
		String recordType;
		while(recordTypes.hasNext()) {
			recordType = recordTypes.next();
			if(recordType.equals("ADDRECORD")) {
				RecordInfoHolder holder = (RecordInfoHolder) recordInfo.get(recordType);
				List<Long> recordIds;
				Iterator<Long> formIDs = holder.getFormIDs().iterator();
				Long formID;
				while(formIDs.hasNext()) {
					formID = formIDs.next();
					recordIds = holder.getRecordIdList(formID);	
					associateApprovals(formID,recordIds);
				}
			}
		}
	}
	
	/**
	 * Method to determine recId specific approvalId
	 * And individually associate approval
	 * @param formId
	 * @param recordIds
	 * @throws Exception 
	 */
	public void associateApprovals(Long formId,List<Long> recordIds) throws Exception 
	{
		// The map can hold an empty list for an approval. evaluateRecords also removes matched ids
		// from recordIds, so the caller's list shrinks.
		Map<Long, List<Long>> matchedRecords = evaluateRecords(formId,recordIds);
		Iterator approvalIds = matchedRecords.keySet().iterator();
		Long approvalId;
		List<Long> records;
		while(approvalIds.hasNext()) {
			approvalId = (Long)approvalIds.next();
			records = matchedRecords.get(approvalId);
			associateApproval(approvalId,records);
		}
	}
	
	/**
	 * Method to associate approval
	 * @param approvalID
	 * @param recIds
	 * @throws Exception 
	 */
	private void associateApproval(Long approvalID, List<Long> recIds) throws Exception 
	{
		ZCApproval approval = MetaManagerBeanImpl.getInstance().getApproval(approvalID);
		ZCForm form = approval.getForm();
		// One query fetches the given records joined on the form's primary key to the approval
		// action table's key. The loop below can then spot records already in an approval without
		// running a query per record.
		SelectQuery recordSet = new SelectQueryImpl(new Table(approval.getForm().getTableName()));
		recordSet.addJoin(new Join(new Table(approval.getForm().getTableName()), new Table(approval.getForm().getApprovalActionTableName()), new String [] {approval.getForm().getPKColumnName()}, new String [] {approval.getForm().getApprovalActionTablePKColumnName()}, 1));
		recordSet.addSelectColumn(new Column(approval.getForm().getTableName(), "RECORD_LINK_ID"));
		recordSet.addSelectColumn(new Column(approval.getForm().getTableName(), approval.getForm().getPKColumnName()));
		recordSet.addSelectColumn(new Column(approval.getForm().getApprovalActionTableName(), approval.getForm().getApprovalActionTablePKColumnName()));
		recordSet.setCriteria(ZCCriteria.get(Column.getColumn(approval.getForm().getTableName(), "RECORD_LINK_ID"), recIds.toArray(), 8));
		DataObject recordDob = ZohoCreatorUtil.getPersistence().get(recordSet);
		// With no logged-in user, the zuid falls back to -100 before it is mapped to the user id
		// stored as SUBMITTER_ID.
		Long zuid = CreatorIAMUtil.getCurrentUser() == null ? -100L : CreatorIAMUtil.getCurrentUser().getZuid();
		Long currentUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(zuid);
		DataObject approvalDob = DataAccess.constructDataObject();
		List<Long> submittedIds = new ArrayList<>();
		for(Long recId : recIds)
		{
			Criteria cri = ZCCriteria.get( new Column(form.getTableName(), "RECORD_LINK_ID"), recId, 0);
			Row recRow = recordDob.getRow(form.getTableName(), cri);
			// recRow is the form row whose RECORD_LINK_ID equals recId. A joined action row means
			// the record already sits in an approval, so it gets no new rows and no notification.
			Row approvalRec = recordDob.getRow(form.getApprovalActionTableName(), recRow);
			if(approvalRec != null)
				continue;
			ApprovalStep firstStep = approval.getApprovalStep(Integer.valueOf(1));
			Row row = new Row(form.getApprovalActionTableName());
			// Action and history rows are keyed by the form row's primary key, not by the
			// RECORD_LINK_ID passed in as recId.
			row.set(form.getApprovalActionTablePKColumnName(), recRow.get(form.getPKColumnName()));
			row.set("STEP_ID", firstStep.getStepId());
			row.set("APPROVAL_ID", approval.getApprovalId());
			row.set("SUBMITTER_ID", currentUserId);
			// TIME is set on the action row only when its table has that column, while the history
			// row always gets it.
			if(row.getColumns().contains("TIME"))
				row.set("TIME", System.currentTimeMillis());
			approvalDob.addRow(row);
			
			Row ahRow = new Row(form.getApprovalHistoryTableName());
			ahRow.set(form.getApprovalHistoryTablePKColumnName(), recRow.get(form.getPKColumnName()));
			ahRow.set("TIME", System.currentTimeMillis());
			ahRow.set("ACTION", ApprovalConstants.STATUS.SUBMITTED.getIntValue());
			ahRow.set("SUBMITTER_ID", currentUserId);
			ahRow.set("APPROVAL_ID", approval.getApprovalId());
			approvalDob.addRow(ahRow);
			submittedIds.add(recId);
		}
		ZohoCreatorUtil.getPersistence().update(approvalDob);
		// Only records submitted in this call are notified, and only when the approval has steps
		// and push notifications are enabled for the application.
		if(approval.getSteps().hasNext() && WorkflowUtil.isNotificationEnabled(form.getApplicationId(), NotificationProxySource.NotificationType.PUSHNOTIFICATION)) {
			notifyNextLevelApprovers(approval, submittedIds);
		}
	}
	
	/**
	 * Method to determine recId specific approvalId
	 * @param formId
	 * @param allRecords
	 * @throws Exception 
	 */
	public static Map<Long, List<Long>> evaluateRecords(Long formId,List<Long> allRecords) throws Exception 
	{
		// Example: records [1,2,3], approval A whose criteria match [2], then approval B without
		// criteria. A gets [2], 2 is removed, and B gets [1,3]. Any approval after B would map to
		// an empty list.
		Map approvalVsRecIds = new HashMap<>();
		ZCForm mainForm = MetaManagerBeanImpl.getInstance().getForm(formId);
		if(mainForm.getApproval().hasNext())
		{
			Iterator<Approval> approvalIterator = mainForm.getActiveApprovals();
			while(approvalIterator.hasNext())
			{
				Approval approval = approvalIterator.next();
				ZCApproval zcApproval = MetaManagerBeanImpl.getInstance().getApproval(approval.getApprovalId());
				if(!zcApproval.getSteps().hasNext())
					continue;
				// Working on a copy keeps matchedRecords a different list from allRecords when
				// there are no criteria. removeAll below can then empty allRecords while the map
				// keeps the ids.
				List recWithoutApproval = new ArrayList<>(allRecords);
				List<Long> matchedRecords;
				if(approval.getSubmissionCriteriaWfId() != null)
				{
					matchedRecords = BlueprintLiveUtil.fetchMatchingRecordIds(mainForm,recWithoutApproval,approval.getSubmissionCriteriaWfId());
				}
				else
				{
					matchedRecords= recWithoutApproval;
				}
				approvalVsRecIds.put(approval.getApprovalId(), matchedRecords);
				// Later approvals only see records that no earlier approval claimed.
				allRecords.removeAll(matchedRecords);
			}
		}
		return approvalVsRecIds;
	}
	
	/**
	 * Method to trigger push notification
	 * @param approval
	 * @param recIds
	 * @throws Exception
	 */
	private void notifyNextLevelApprovers(ZCApproval approval,List<Long> recIds) throws Exception{
		PushNotificationApprovalTask pushNotiApprovalTask = new PushNotificationApprovalTask();
		// One JSON object carries the fields shared by every record, and only RECORD_ID is
		// overwritten on each pass.
		JSONObject pushNotificationJSON = new JSONObject();
		pushNotificationJSON.put("LOGIN_USER_EMAIL", AppCreatorUtil.getLoginUserEmail());
		pushNotificationJSON.put("LOGIN_USER_ZUID", AppCreatorUtil.getLoginUserZuid());
		pushNotificationJSON.put("APP_OWNER_ZUID", AppCreatorUtil.getOwnerZuid());
		pushNotificationJSON.put("APPROVAL_ID", approval.getApprovalId());
		// STEP_ID comes from the first element the steps iterator yields.
		pushNotificationJSON.put("STEP_ID", ((Approval_Step) approval.getSteps().next()).getApprovalStepId());
		for(Long recordID : recIds) {
			pushNotificationJSON.put("RECORD_ID", recordID);
			pushNotiApprovalTask.addNotification(pushNotificationJSON);
			// With event info present, the task registers with the notification center and
			// notifies observers for this record. Otherwise a severe log is written and the loop
			// continues with the next record.
			JSONObject eventInfo = pushNotiApprovalTask.getEventInfo();
			if(eventInfo!=null){
				NotificationCenter notificationCenter = NotificationCenter.getInstance();
				pushNotiApprovalTask.registerEvent(notificationCenter);
				pushNotiApprovalTask.notifyObserver(eventInfo, pushNotiApprovalTask);
				continue;
			}
			LOGGER.log(Level.SEVERE, "ERROR IN EXECUTING PUSH NOTIFICATION TASK IN APPROVAL ::: EVENT INFO IS NULL");
			
		}
	}
}
