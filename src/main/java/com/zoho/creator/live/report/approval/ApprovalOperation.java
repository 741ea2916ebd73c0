/*
 * Loads, advances and records the approval state of one form record. A subclass is built from a
 * record link ID, an existing approval action row, or an HTTP request. getApprovalActionRow builds
 * and caches the ApprovalActionTable, and most other methods read it through the approvalAction
 * field, so it must run before them. updateActionTableStatu writes status changes to the action
 * table and may unlock the form record. writeHistory adds a history row and then a matching record
 * audit entry, and executeTasks runs the action's workflows against the record's current values.
 */
package com.zoho.creator.live.report.approval;

import com.adventnet.appcreator.recordaudit.RecordAudit;
import com.adventnet.appcreator.recordaudit.RecordAuditApi;
import com.adventnet.appcreator.recordaudit.RecordAuditEnums;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.approval.ApprovalConstants;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.live.transformers.FormBaseRecords;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ApprovalOperation 
{
	private ZCForm form;
	private Long recordLinkId;
	/**
	 * Set only by the row constructor; getApprovalActionRow uses it in preference to a lookup by
	 * record link ID.
	 */
	private Row approvalActionRow;
	
	/**
	 * Built lazily and cached by getApprovalActionRow; methods that read this field directly throw
	 * NullPointerException until that has run.
	 */
	private ApprovalActionTable approvalAction = null;
	
	/**
	 * Built only by the request constructor, and left null if building it fails.
	 */
	private LiveUpdateContext mainContext;
	private HttpServletRequest request;

	private final Logger logger = Logger.getLogger(this.getClass().getName());
	

	/**
	 * Only the record link ID is kept; the approval action is looked up from it later, on first
	 * use.
	 */
	public ApprovalOperation(Long formId , Long recordLinkId) throws DataAccessException, MissingMetaObjectException, Exception {
		
		this.form= MetaManagerBeanImpl.getInstance().getForm(formId);
		this.recordLinkId = recordLinkId;

	}
	
	/**
	 * Keeps the row so the action can be built from it without a query; recordLinkId stays null
	 * with this constructor.
	 */
	public ApprovalOperation(Long formId , Row approvalActionRow) throws DataAccessException, MissingMetaObjectException, Exception {
		
		this.form= MetaManagerBeanImpl.getInstance().getForm(formId);
		this.approvalActionRow = approvalActionRow;

	}
	
	public ApprovalOperation(Long formId , HttpServletRequest  request) throws DataAccessException, MissingMetaObjectException, Exception {
		this.form= MetaManagerBeanImpl.getInstance().getForm(formId);
		this.request = request;
		
		// A request attribute wins over a request parameter of the same name; if neither is
		// present, Long.parseLong(null) throws NumberFormatException and construction fails.
		recordLinkId = (this.request.getAttribute("recordlinkId") == null ? Long.parseLong(this.request.getParameter("recordlinkId")) : Long.parseLong(this.request.getAttribute("recordlinkId").toString())); 
		setHeaders(request);

		try
		{
			// A failure here is logged and swallowed, so construction still succeeds with
			// mainContext left null.
			mainContext = new LiveUpdateContext(request.getParameterMap(),CommonUtil.getBaseContextFromRequest(request),form, FormRecordContext.Action.DELETE);
		}
		catch (Exception e) 
		{
			logger.log(Level.SEVERE,"APPROVAL - CONTEXT INITIALIZATION"+recordLinkId,e);
		}
		
	}
	
	/**
	 * Returns the cached action if one exists; otherwise builds it from the constructor's row,
	 * else from getRecordLikIdDO when the form has an action table, else from a null DataObject.
	 */
	protected ApprovalActionTable getApprovalActionRow() throws Exception {
		
		if(approvalAction != null) {
			return approvalAction;
		}else if(approvalActionRow != null) {
			approvalAction = new ApprovalActionTable(approvalActionRow,form);
		}
		else 
		{
			if(form.getApprovalActionTableName() != null)	  
			{	
				approvalAction = new ApprovalActionTable(getRecordLikIdDO(), form);
			}
			else
			{
				approvalAction = new ApprovalActionTable((DataObject)null, form);
			}
		}
		return approvalAction;
	}
	
	protected void updateApprovalActionTable() throws DataAccessException {
		
		// This row is never saved; it is built only to test whether its column list includes TIME
		// before that column is set.
		Row row = new Row(approvalAction.getActionTableName());
		UpdateQuery updateQuery = new UpdateQueryImpl(approvalAction.getActionTableName());
		// Rows matching the action's own criteria receive its current PK, status and step, so
		// changes made through setStatus or setStepId reach the database only here.
		updateQuery.setCriteria(approvalAction.getCriteria());
		updateQuery.setUpdateColumn(form.getApprovalActionTablePKColumnName(), approvalAction.getPKValue());
		updateQuery.setUpdateColumn("STATUS", approvalAction.getStatus());
		updateQuery.setUpdateColumn("STEP_ID", approvalAction.getStepId());
		if(row.getColumns().contains("TIME")) {
			updateQuery.setUpdateColumn("TIME", System.currentTimeMillis());
		}
		ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
	}
	
	protected List<ApprovalHistoryTable> getApprovalHistoryRows() throws Exception {
		
		ArrayList<ApprovalHistoryTable> approvalHTList = new ArrayList<ApprovalHistoryTable>();
		
		// A record with no action row has no history, so an empty list is returned without
		// querying the history table.
		if(!getRecordLikIdDO().containsTable(form.getApprovalActionTableName())) {
			return approvalHTList;
		}
		// History rows are matched on their PK column against the action row's PK value, so this
		// loads every history entry of that action.
		Criteria cri = new Criteria(new Column(form.getApprovalHistoryTableName(), form.getApprovalHistoryTablePKColumnName()), (Long)getRecordLikIdDO().getFirstRow(form.getApprovalActionTableName()).get(form.getApprovalActionTablePKColumnName()), QueryConstants.EQUAL);
		DataObject obj = ZohoCreatorUtil.getPersistenceLite().get(form.getApprovalHistoryTableName(), cri);
		
		Iterator<Row> iter = obj.getRows(form.getApprovalHistoryTableName());
		
		while(iter.hasNext()) {
			// Rows are wrapped in the order the DataObject returns them, with no sorting.
			approvalHTList.add(new ApprovalHistoryTable(form,iter.next()));
		}
		
		return approvalHTList;
	}

	/**
	 * Snapshots the cached action, including any status just set on it, as the history entry.
	 */
	protected void writeHistory(String comment) throws Exception {
		ApprovalHistoryTable approvalHistory = new ApprovalHistoryTable(approvalAction);
		approvalHistory.setComment(comment);
		writeHistory(approvalHistory);
	}
	
	protected void writeHistory(ApprovalHistoryTable approvalHistory) throws Exception {
		
		Row row = new Row(form.getApprovalHistoryTableName());
		row.set(form.getApprovalHistoryTablePKColumnName(), approvalHistory.getPkValue());
		row.set("ACTION", approvalHistory.getStatus());
		row.set("APPROVAL_ID", approvalHistory.getApprovalId());
		row.set("COMMENTS", approvalHistory.getComment());
		row.set("ROLE", approvalHistory.getRoleId());
		row.set("SUBMITTER_ID", approvalHistory.getSubmitterId());
		row.set("TIME", approvalHistory.getTimeInMiliSec());
		// The acting user comes from the thread's authorization Variables when bound, otherwise
		// from the login ZUID mapped to a user ID.
		Long userId = null;
		if (AuthUtil.variables.get() == null) {
			String zuid = AppCreatorUtil.getLoginUserZuid();
			userId = AppCreatorAuthUtil.getUserID(zuid);
		} else {
			userId = ((Variables) AuthUtil.variables.get()).getLogin().getLoginUserId();
		}
		row.set("USER_ID", userId);
		DataObject dobj = ZohoCreatorUtil.getPersistenceLite().constructDataObject();
		dobj.addRow(row);
		// The audit entry is written only after this add; if the add throws, no audit is written.
		ZohoCreatorUtil.getPersistenceLite().add(dobj);
		writeAudit(approvalHistory);
	}
	
	protected void writeAudit(ApprovalHistoryTable approvalHistory) throws Exception {

		RecordAudit recordAudit = new RecordAudit();		
		recordAudit.setWriteOperation(RecordAuditEnums.WriteOperation.UPDATE);
		// Each audit is recorded as an UPDATE of the form record, with the history fields nested
		// under an "approval" key in the mutation.
		recordAudit.setFormId(form.getFormId());		
		recordAudit.setRecordId(approvalAction.getRecordLinkId());
		JSONObject mutation = new JSONObject();
		JSONObject historyObject = new JSONObject();
		historyObject.put("ACTION", approvalHistory.getStatus());
		historyObject.put("APPROVAL_ID", approvalHistory.getApprovalId());
		historyObject.put("COMMENTS", approvalHistory.getComment());
		historyObject.put("ROLE", approvalHistory.getRoleId());
		historyObject.put("SUBMITTER_ID", approvalHistory.getSubmitterId());
		historyObject.put("USER_ID", approvalHistory.getUserId());
		mutation.put("approval", historyObject);
		
		recordAudit.setMutation(mutation);	
		recordAudit.setWriteOperation(RecordAuditEnums.WriteOperation.UPDATE);
		recordAudit.setInetAddress(form.getApplicationId());

		RecordAuditApi recordAuditApi = RecordAuditApi.getInstance();
		recordAuditApi.writeRecordAudit(recordAudit);
		
	}

	protected DataObject getRecordLikIdDO() throws Exception
	{
		// First query: the form row whose ID column equals recordLinkId; its PK value is what
		// links it to the action table.
		Criteria cri = new Criteria(new Column(form.getTableName(), (String) Fields.defaultFieldColumns.get("ID")), recordLinkId, QueryConstants.EQUAL);
		DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(form.getTableName(), cri);
		Row t_table = dataObject.getFirstRow(form.getTableName());
		
		// The action table is queried by the first form row's PK and its rows are appended to the
		// same DataObject, so callers read both tables from one object.
		Criteria cri1 = new Criteria(new Column(form.getApprovalActionTableName(), form.getApprovalActionTablePKColumnName()), t_table.get(form.getPKColumnName()), QueryConstants.EQUAL);
		dataObject.append(AppCreatorUtil.getPersistenceLite().get(form.getApprovalActionTableName(), cri1));
		return dataObject;
	}
	
	protected void updateActionTableStatu(Integer actionType) throws DataAccessException, MetaDataException
	{
		// Any action other than approval, such as a rejection, is final: the status is stored and
		// the record is unlocked.
		if(actionType.intValue() != ApprovalConstants.STATUS.APPROVED.getIntValue()) {
			
			approvalAction.setStatus(actionType);
			updateApprovalActionTable();
			unlockRecord();
		}
		else {
			
			// Approval at a step with no next step finishes the flow and unlocks the record;
			// otherwise the action moves to the next step and returns to PENDING without an
			// unlock, e.g. with next step ID 7, STEP_ID becomes 7 and STATUS becomes PENDING.
			if(approvalAction.getApprovalStep().getNextStepId() == null){
				
				approvalAction.setStatus(ApprovalConstants.STATUS.APPROVED.getIntValue());
				unlockRecord();
			}
			else {
				approvalAction.setStepId(approvalAction.getApprovalStep().getNextStepId());
				approvalAction.setStatus(ApprovalConstants.STATUS.PENDING.getIntValue());
			}
			updateApprovalActionTable();
		}
	}
	
	protected JSONArray executeTasks(Integer actionType) throws DataAccessException, MissingMetaObjectException, Exception
	{
		// The record's values, with composite data, are loaded once and shared by every workflow
		// context below.
		Long recordId = approvalAction.getRecordLinkId();
		FormBaseRecords formBaseRecords = new FormBaseRecords(form, Arrays.asList(""+recordId));
		formBaseRecords.setCompositeDataNeeded(true);
		Map<String, Object> recordObj = (Map) formBaseRecords.getAllRecordsMap().get(""+recordId);
		
		JSONArray responseArray = new JSONArray();
		// Each task is a workflow ID, and the workflows run in iterator order.
		Iterator<Long> iter = approvalAction.getTasks();
		
		// The try wraps the whole loop, so the first failing workflow stops the rest; the error is
		// logged and the responses collected so far are returned.
		try 
		{
			while(iter.hasNext()) {
				ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(iter.next());
				WorkflowContext context = new WorkflowContext(workflow);
				context.setFormId(form.getFormId());
				context.setCurrentRecordId(recordId);
				context.setRecordLinkIds(Arrays.asList(recordId));
				context.setApprovalAction(approvalAction);
				context.setValueMap(recordObj);
				
				if(CreatorIAMUtil.getCurrentUser() != null) {
					
					context.setLoginUserZuid(CreatorIAMUtil.getCurrentUser().getZUID());
				}
				
				workflow.execute(context);
				JSONArray tempArray = context.getResponseArray();
				
				// Each workflow's responses are appended to one flat array in execution order.
				for(int i=0; i<tempArray.length(); i++){		  			
					responseArray.put(tempArray.get(i));
	  			}
				
			}
		}
		catch (Exception e) {
			
			logger.log(Level.SEVERE,"APPROVAL TASK EXECUTION FAILED ",e);
		}
		
		return responseArray;
	}
	
	protected void unlockRecord() throws DataAccessException, MetaDataException {
		
		UpdateQuery updateQuery = new UpdateQueryImpl(form.getTableName());
		// The form row is matched by the action's PK value, the same value getRecordLikIdDO uses
		// to find the action row.
		updateQuery.setCriteria(new Criteria(new Column(form.getTableName(), form.getPKColumnName()), approvalAction.getPKValue(),QueryConstants.EQUAL));
		updateQuery.setUpdateColumn("RECORD_STATUS", Fields.RECORD_STATUS.LOCK_CONST.UNLOCKED.getIntValue());
		ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
	}
	
	/**
	 * Copies scope and login details from the thread's authorization Variables into request
	 * attributes; unlike writeHistory it has no fallback, so a Variables object must be bound to
	 * the current thread.
	 */
	protected void setHeaders(HttpServletRequest request) throws DataAccessException, MissingMetaObjectException, Exception
	{
		request.setAttribute("sharedBy", ((Variables) AuthUtil.variables.get()).getScope().getScopeId() + "");
		request.setAttribute("sharedByDisp", ((Variables) AuthUtil.variables.get()).getScope().getScopeName());
		request.setAttribute("sharedByEmailID", ZCAccountUsers.getInstance().getSuperAdminEmail());
		request.setAttribute("loginUser", ((Variables) AuthUtil.variables.get()).getLogin().getLoginZuid() + "");
		request.setAttribute("loginUserDisp", ((Variables) AuthUtil.variables.get()).getLogin().getLoginName());
		request.setAttribute("loginUserEmailID", ((Variables) AuthUtil.variables.get()).getLogin().getLoginEmail());
		request.setAttribute("loginUserID", ((Variables) AuthUtil.variables.get()).getLogin().getLoginUserId());
		request.setAttribute("isOrg", ((Variables) AuthUtil.variables.get()).getScope().isOrg());	
		request.setAttribute("isPortal", ((Variables) AuthUtil.variables.get()).isCustomerPortal());
	}

}
