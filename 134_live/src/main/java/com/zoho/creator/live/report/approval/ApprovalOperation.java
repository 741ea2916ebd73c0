/*
 * Serves as the shared base for approval operations on one form record. A subclass supplies a
 * record link id, a stored action row, or a servlet request. The request path also reads
 * recordlinkId, copies the caller's auth details into request attributes and builds a live-update
 * context. getApprovalActionRow loads and caches the ApprovalActionTable. The other helpers
 * (status update, history, audit, unlock, task execution) read that cached approvalAction field
 * directly, so it must be loaded first. Status changes are persisted to the action table, history
 * writes add a history row and then a record audit entry, and tasks run as workflows against the
 * record's current values.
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
import com.adventnet.persistence.DataAccess;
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
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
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
	private Row approvalActionRow;
	private ApprovalActionTable approvalAction = null;
	private LiveUpdateContext mainContext;
	private HttpServletRequest request;
	/**
	 * Named after the runtime class, so log lines carry the concrete subclass name.
	 */
	private final Logger logger = Logger.getLogger(this.getClass().getName());
	
	
	/**
	 * recordLinkId is the record's ID column value, which getRecordLikIdDO queries by.
	 */
	public ApprovalOperation(Long formId,Long recordLinkId) throws DataAccessException, MissingMetaObjectException, Exception
	{
		this.form =(ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
		this.recordLinkId = recordLinkId;
	}
	
	
	/**
	 * recordLinkId stays null here, so getRecordLikIdDO and getApprovalHistoryRows would query
	 * with a null id.
	 */
	public ApprovalOperation(Long formId,Row approvalActionRow) throws DataAccessException, MissingMetaObjectException, Exception
	{
		this.form =(ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
		this.approvalActionRow = approvalActionRow;
	}
	
	public ApprovalOperation(Long formId,HttpServletRequest request) throws DataAccessException, MissingMetaObjectException, Exception
	{
		this.form =(ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
		this.request = request;
		// The request attribute takes precedence over the parameter. Whichever is used must parse
		// as a long, or NumberFormatException is thrown.
		this.recordLinkId = this.request.getAttribute("recordlinkId") == null ? Long.parseLong(this.request.getParameter("recordlinkId")) : Long.parseLong(this.request.getAttribute("recordlinkId").toString());
		// setHeaders reads the AuthUtil.variables thread-local, which must already be set for this
		// request.
		setHeaders(request);
		try
		{
			// A failure here is only logged. mainContext then stays null and construction still
			// completes.
			mainContext = new LiveUpdateContext(request.getParameterMap(),CommonUtil.getBaseContextFromRequest(request),this.form,FormRecordContext.Action.DELETE);
		}
		catch(Exception ee)
		{
			logger.log(Level.SEVERE, "APPROVAL - CONTEXT INITIALIZATION"+this.recordLinkId, ee);
		}
	}
	
	/**
	 * Cached after the first call. The source is chosen in order: the supplied action row, then a
	 * query by recordLinkId when the form has an action table name, then a null DataObject.
	 */
	protected ApprovalActionTable getApprovalActionRow() throws Exception
	{
		if(approvalAction != null)
		{
			return approvalAction;
		}
		else if(this.approvalActionRow != null)
		{
			approvalAction = new ApprovalActionTable(this.approvalActionRow,this.form);
		}
		else if(form.getApprovalActionTableName() != null )
		{
			approvalAction = new ApprovalActionTable(getRecordLikIdDO(),this.form);
		}
		else
		{
			approvalAction = new ApprovalActionTable((DataObject)null,this.form);
		}// This is special condition. weird indeed
		return approvalAction;
	}
	
	protected void updateApprovalActionTable() throws DataAccessException
	{
		// This Row is used only to check whether the action table has a TIME column. TIME is
		// updated only when that column exists.
		Row row = new Row(approvalAction.getActionTableName());
		
		UpdateQuery updateQuery = new UpdateQueryImpl(approvalAction.getActionTableName());
		// Every row matched by approvalAction's criteria receives the PK, STATUS and STEP_ID
		// currently held in approvalAction.
		updateQuery.setCriteria(approvalAction.getCriteria());
		updateQuery.setUpdateColumn(form.getApprovalActionTablePKColumnName(), approvalAction.getPKValue());
		updateQuery.setUpdateColumn("STATUS", approvalAction.getStatus());
		updateQuery.setUpdateColumn("STEP_ID", approvalAction.getStepId());
		if(row.getColumns().contains("TIME"))
		{
			updateQuery.setUpdateColumn("TIME", System.currentTimeMillis());
		}
		ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
	}
	
	/**
	 * Returns an empty list when the record has no action row. Otherwise it returns history rows
	 * whose history PK column equals the action row's PK value, in the order the query gives them.
	 * getRecordLikIdDO runs both of its queries each time it is called here.
	 */
	protected List<ApprovalHistoryTable> getApprovalHistoryRows() throws Exception
	{
		ArrayList<ApprovalHistoryTable> approvalHTList = new ArrayList<ApprovalHistoryTable>();
		if(!getRecordLikIdDO().containsTable(form.getApprovalActionTableName()))
		{
			return approvalHTList;
		}
		Criteria cri = new Criteria(new Column(form.getApprovalHistoryTableName(),form.getApprovalHistoryTablePKColumnName()),(Long)getRecordLikIdDO().getFirstRow(form.getApprovalActionTableName()).get(form.getApprovalActionTablePKColumnName()),QueryConstants.EQUAL);
		DataObject obj = ZohoCreatorUtil.getPersistenceLite().get(form.getApprovalHistoryTableName(),cri);
		Iterator<Row> iter = obj.getRows(form.getApprovalHistoryTableName());
		while(iter.hasNext())
		{
			approvalHTList.add(new ApprovalHistoryTable(this.form, iter.next()));
		}
		return approvalHTList;
	}
	
	protected void writeHistory(String comment) throws Exception
	{
		// Uses the cached approvalAction, so getApprovalActionRow must have run earlier.
		ApprovalHistoryTable approvalHistory = new ApprovalHistoryTable(this.approvalAction);
		approvalHistory.setComment(comment);
		writeHistory(approvalHistory);
	}
	
	protected void writeHistory(ApprovalHistoryTable approvalHistory) throws Exception
	{
		Row row = new Row(form.getApprovalHistoryTableName());
		row.set(form.getApprovalHistoryTablePKColumnName(),approvalHistory.getPkValue());
		row.set("ACTION", approvalHistory.getStatus());
		row.set("APPROVAL_ID", approvalHistory.getApprovalId());
		row.set("COMMENTS", approvalHistory.getComment());
		row.set("ROLE", approvalHistory.getRoleId());
		row.set("SUBMITTER_ID",approvalHistory.getSubmitterId());
		row.set("TIME", approvalHistory.getTimeInMiliSec());
		// USER_ID comes from the login in the AuthUtil.variables thread-local. When that is unset,
		// it comes from the login ZUID, not from approvalHistory.
		Long userId=null;
		if(AuthUtil.variables.get()==null)
		{
			String zuid=AppCreatorUtil.getLoginUserZuid();
			userId=AppCreatorAuthUtil.getUserID(zuid);
		}
		else
		{
			userId=((Variables)AuthUtil.variables.get()).getLogin().getLoginUserId();
		}
		row.set("USER_ID", userId);
		DataObject dobj=DataAccess.constructDataObject();
		dobj.addRow(row);
		
		// The audit is written only after the history row is added. If the add throws, no audit
		// entry is written.
		ZohoCreatorUtil.getPersistenceLite().add(dobj);
		writeAudit(approvalHistory);
	}
	
	protected void writeAudit(ApprovalHistoryTable approvalHistory) throws Exception
	{
		RecordAudit recordAudit=new RecordAudit();
		recordAudit.setWriteOperation(RecordAuditEnums.WriteOperation.UPDATE);
		recordAudit.setFormId(form.getFormId());
		recordAudit.setRecordId(approvalAction.getRecordLinkId());
		// The audit mutation holds the history fields under the key "approval". The same object
		// serves as both mutation and preview.
		JSONObject mutation  = new JSONObject();
		JSONObject historyObject = new JSONObject();
		historyObject.put("ACTION", approvalHistory.getStatus());
		historyObject.put("APPROVAL_ID", approvalHistory.getApprovalId());
		historyObject.put("COMMENTS",approvalHistory.getComment());
		historyObject.put("ROLE", approvalHistory.getRoleId());
		historyObject.put("SUBMITTER_ID",approvalHistory.getSubmitterId());
		historyObject.put("USER_ID", approvalHistory.getUserId());
		mutation.put("approval",historyObject);
		recordAudit.setMutation(mutation);
		recordAudit.setPreviewMutation(mutation);
		recordAudit.setWriteOperation(RecordAuditEnums.WriteOperation.UPDATE);
		recordAudit.setInetAddress(form.getApplicationId());
		RecordAuditApi recordAuditApi=RecordAuditApi.getInstance();
		recordAuditApi.writeRecordAudit(recordAudit);
		
	}
	
	/**
	 * Runs two queries. The first finds the form row whose ID column equals recordLinkId. The
	 * second finds action rows whose PK column equals that form row's PK. Both results are merged
	 * into one DataObject, and a form row with that ID must exist.
	 */
	protected DataObject getRecordLikIdDO() throws Exception
	{
		Criteria cri = new Criteria(new Column(form.getTableName(),(String)Fields.defaultFieldColumns.get("ID")),this.recordLinkId,QueryConstants.EQUAL);
		DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(form.getTableName(), cri);
		Row t_table = dataObject.getFirstRow(form.getTableName());
		Criteria cri1 = new Criteria(new Column(form.getApprovalActionTableName(),form.getApprovalActionTablePKColumnName()),t_table.get(form.getPKColumnName()),QueryConstants.EQUAL);
		dataObject.append(AppCreatorUtil.getPersistenceLite().get(form.getApprovalActionTableName(), cri1));
		return dataObject;
	}
	
	/**
	 * A status other than APPROVED is stored, persisted, and the record is unlocked. APPROVED on
	 * the last step stores APPROVED and unlocks the record. APPROVED on a step with a next step
	 * moves to that step and sets PENDING. For example, approving step 1 whose next step is 2
	 * leaves STEP_ID 2 as PENDING, with the record still locked.
	 */
	protected void updateActionTableStatu(Integer actionType) throws DataAccessException, MetaDataException
	{
		if(!(actionType == ApprovalConstants.STATUS.APPROVED.getIntValue()))
		{
			approvalAction.setStatus(actionType);
			updateApprovalActionTable();
			unlockRecord();
		}
		else
		{
				
			if(approvalAction.getApprovalStep().getNextStepId() == null)
			{
				approvalAction.setStatus(ApprovalConstants.STATUS.APPROVED.getIntValue());
				// In the final-step branch, the record is unlocked before
				// updateApprovalActionTable persists the new status.
				unlockRecord();
			}
			else
			{
				approvalAction.setStepId(approvalAction.getApprovalStep().getNextStepId());
				approvalAction.setStatus(ApprovalConstants.STATUS.PENDING.getIntValue());
			}
			updateApprovalActionTable();
		}
	}
	
	protected JSONArray executeTasks(Integer actionType) throws DataAccessException, MissingMetaObjectException, Exception
	{
		Long recordId = approvalAction.getRecordLinkId();
		// Loads the record with composite data. The result map is keyed by the record id as a
		// string, and its values become the workflow value map.
		FormBaseRecords formBaseRecords = new FormBaseRecords(form,Arrays.asList(recordId+""));
		formBaseRecords.setCompositeDataNeeded(true);
		Map<String, Object> recordObj = (Map<String, Object>) formBaseRecords.getAllRecordsMap().get(recordId+"");
		
		JSONArray responseArray = new JSONArray();
		// Each task id is looked up as a workflow and run with a context carrying the form,
		// record, approval action and record values.
		Iterator<Long> iter = approvalAction.getTasks();
		try
		{
			while(iter.hasNext())
			{
				ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(iter.next());
				WorkflowContext context = new WorkflowContext(workflow);
				context.setFormId(form.getFormId());
				context.setCurrentRecordId(recordId);
				context.setRecordLinkIds(Arrays.asList(recordId));
				context.setApprovalAction(approvalAction);
				context.setValueMap(recordObj);
				context.setworkflowTempHash(recordObj);
				// The login ZUID is set only when a user is logged in.
				if(CreatorIAMUtil.getCurrentUser()!=null)
				{
					context.setLoginUserZuid(CreatorIAMUtil.getCurrentUser().getZUID());
				}
				workflow.execute(context);
				JSONArray tempArray = context.getResponseArray();
				// Each workflow's responses are appended in task order into one array.
				for(int i = 0 ; i <tempArray.length();i++)
				{
					responseArray.put(tempArray.get(i));
				}
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "APPROVAL TASK EXECUTION FAILED ", e);
		}
		return responseArray;
	}
	
	protected void unlockRecord() throws DataAccessException, MetaDataException
	{
		UpdateQuery updateQuery = new UpdateQueryImpl(form.getTableName());
		updateQuery.setCriteria(new Criteria(new Column(form.getTableName(), form.getPKColumnName()),approvalAction.getPKValue(),QueryConstants.EQUAL));
		// Sets RECORD_STATUS to the unlocked value on the form row whose PK equals the action
		// row's PK value.
		updateQuery.setUpdateColumn("RECORD_STATUS", Fields.RECORD_STATUS.LOCK_CONST.UNLOCKED.getIntValue());
		ZohoCreatorUtil.getPersistenceLite().update(updateQuery);
	}
	
	protected void setHeaders(HttpServletRequest request) throws DataAccessException, MissingMetaObjectException, Exception
	{
		// Every value comes from the AuthUtil.variables thread-local, which must be non-null. The
		// attributes are the scope's id and name, the super-admin email, and the login's ZUID,
		// name, email, user id, org and portal flags.
		request.setAttribute("sharedBy", "" + ((Variables)AuthUtil.variables.get()).getScope().getScopeId());
		request.setAttribute("sharedByDisp", ((Variables)AuthUtil.variables.get()).getScope().getScopeName());
		request.setAttribute("sharedByEmailID", ZCAccountUsers.getInstance().getSuperAdminEmail());
		
		request.setAttribute("loginUser", "" + ((Variables)AuthUtil.variables.get()).getLogin().getLoginZuid());			
		request.setAttribute("loginUserDisp", ((Variables)AuthUtil.variables.get()).getLogin().getLoginName());
		request.setAttribute("loginUserEmailID", ((Variables)AuthUtil.variables.get()).getLogin().getLoginEmail());
		request.setAttribute("loginUserID", ((Variables)AuthUtil.variables.get()).getLogin().getLoginUserId());
		
		request.setAttribute("isOrg", ((Variables)AuthUtil.variables.get()).getScope().isOrg());
		request.setAttribute("isPortal", ((Variables)AuthUtil.variables.get()).isCustomerPortal());
	}

}
