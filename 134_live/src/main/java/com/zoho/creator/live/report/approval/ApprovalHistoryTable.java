/*
 * Holds one approval history entry for a form record. It is built either from a stored history row
 * or from an ApprovalActionTable when a new step is recorded. Both constructors resolve the
 * account and the application resource, then fill the approver display string. Stored rows use one
 * user's email through setApprover, while new entries join all approver emails through
 * setApprovers. The getters turn stored values into display text, and getCriteria builds a lookup
 * on the history table. That lookup needs setHistoryTableName and a pk value set first.
 */
package com.zoho.creator.live.report.approval;

import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.approval.ApprovalConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ApprovalHistoryTable
{
	private Long time;
	private Long userId;
	private Integer action;
	private String comment = "";
	private Long roleId;
	private Long submitterId;
	private Long approvalId;
	private String historyTableName;
	private Long pkValue;
	private String approver = "";
	private ZCAccount account;
	private ZCAppResource zcAppResource;
	private ZCForm form;
	private ArrayList<Long> approverIds = new ArrayList<Long>();
	private Integer type;
	/**
	 * Fixed when the object is created: the current user's ZUID, or the public-user ZUID when no
	 * user is logged in. isUserInvloved compares against this value.
	 */
	private Long zuid = CreatorIAMUtil.getCurrentUser() == null ? ZohoCreatorUtil.PUBLIC_USER_ZUID : CreatorIAMUtil.getCurrentUser().getZUID();
	
	/**
	 * Reads one stored history row. pkValue and historyTableName stay null here, so getCriteria
	 * only works after setPKValue and setHistoryTableName are called.
	 */
	ApprovalHistoryTable(ZCForm form,Row approvalHistoryRow) throws MissingMetaObjectException, Exception
	{

		this.time = (Long)approvalHistoryRow.get("TIME");
		this.userId = (Long)approvalHistoryRow.get("USER_ID");
		this.action = (Integer)approvalHistoryRow.get("ACTION");
		// A null COMMENTS column becomes "", so getComment and toString never return null for
		// stored rows.
		this.comment = (String)approvalHistoryRow.get("COMMENTS") == null ? "" : (String)approvalHistoryRow.get("COMMENTS"); 
		this.roleId = (Long)approvalHistoryRow.get("ROLE");
		this.submitterId = (Long)approvalHistoryRow.get("SUBMITTER_ID");
		this.approvalId = (Long)approvalHistoryRow.get("APPROVAL_ID");
		this.form = form;
		this.account = MetaManagerBeanImpl.getInstance().getAccount();
		this.zcAppResource = MetaManagerBeanImpl.getInstance().getResource(form.getApplicationId());

		setApprover();
		
	}

	/**
	 * used to create new history row. 
	 * 
	 * @param actionTable Approval Action table row
	 * @throws MissingMetaObjectException
	 * @throws Exception
	 */
	public ApprovalHistoryTable(ApprovalActionTable actionTable) throws MissingMetaObjectException, Exception
	{
		// New entries are stamped with the current time. userId is not set here, because
		// ApprovalOperation.writeHistory resolves the acting user when it writes the row.
		this.time = System.currentTimeMillis();
		this.submitterId = actionTable.getSubmitterId();
		this.approvalId = actionTable.getApprovalId();
		this.pkValue = actionTable.getPKValue();
		this.form = actionTable.getForm();
		this.account = MetaManagerBeanImpl.getInstance().getAccount();
		this.zcAppResource = MetaManagerBeanImpl.getInstance().getResource(form.getApplicationId());
		this.roleId = actionTable.getApprovalStep().getApproverRoleId();
		this.action = actionTable.getStatus();
		this.approverIds = actionTable.getApproverIds();
		this.type = actionTable.getApprovalStep().getApproverType();
		setApprovers();
	}
	
	
	
	
	public void setAccountAndRole() throws DataAccessException, MissingMetaObjectException, Exception
	{
	}
	
	/**
	 * Uses the acting user's email, falling back to the submitter's email. If both ids are null,
	 * approver keeps its initial "".
	 */
	public void setApprover() throws DataAccessException 
	{
		if(getUserId() != null)
		{
			this.approver = ZCAccountUsers.getInstance().getEmailId(getUserId());
		}
		else if(getSubmitterId() != null)
		{
			this.approver = ZCAccountUsers.getInstance().getEmailId(getSubmitterId());
		}
	}
	
	public void setApprovers() throws DataAccessException
	{
		// Only approver types 4 and 6 build the joined list. For any other type, approver keeps
		// its initial "".
		if(type == 6 || type == 4)
		{
			for(Long userId : this.approverIds)
			{
				// Example: ids [11, 12] whose emails are A and B build "A, B, ", which the next
				// step trims to "A, B".
				this.approver += ZCAccountUsers.getInstance().getEmailId(userId) + ", ";
			}
			// drop the trailing ", "
			this.approver = approver.substring(0, this.approver.length() - 2);
		}
	}
	
	public boolean isUserInvloved() throws DataAccessException
	{
		// This is an exact string match. For a comma-joined approver list, it succeeds only when
		// the list holds that single address.
		String loginEmail = ZCAccountUsers.getInstance().getEmailFromZuid(zuid);
		return loginEmail.equals(this.getApprover());
	}
	
	public void setPKValue(Long recordPk)
	{
		this.pkValue = recordPk;
	}

	public void setTime(Long time) 
	{
		this.time = time;
	}


	public void setUserId(Long userId) {
		this.userId = userId;
	}


	public void setAction(Integer action) {
		this.action = action;
	}


	public void setComment(String comment) {
		this.comment = comment;
	}


	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}


	public void setSubmitterId(Long submitterId) {
		this.submitterId = submitterId;
	}


	public void setApprovalId(Long approvalId) {
		this.approvalId = approvalId;
	}


	public void setHistoryTableName(String tableName) {
		this.historyTableName = tableName;
	}


	public Long getPkValue() {
		return pkValue;
	}


	public String getTime() 
	{
		try
		{
			// The pattern is the application's date format followed by 24-hour time, for example
			// "<app format> 14:05:09".
			DateFormat userFormate = new SimpleDateFormat(form.getApplication().getDateFormat()+" HH:mm:ss");
			Calendar c= Calendar.getInstance();
			c.setTimeInMillis(this.time);
			return userFormate.format(c.getTime());
		}
		catch(Exception e)
		{
			 new RuntimeException("Approval history Time fetch failed! ",e);
			
		}
		
		// Reached only when building the pattern or formatting throws, so callers receive null
		// instead of a time.
		return null;
	}
	
	public Long getTimeInMiliSec()
	{
		return this.time;
	}


	public Long getUserId() {
		return userId;
	}


	public String getAction() {
		// Maps the stored integer through ApprovalConstants.STATUS to its display label. getStatus
		// returns the raw integer that is written to ACTION.
		return ApprovalConstants.STATUS.getStatus(this.action).getDisplayValue();
	}
	
	public Integer getStatus()
	{
		return this.action;
	}

	public String getComment() {
		return comment;
	}


	public Long getRoleId() {
		return roleId;
	}


	public Long getSubmitterId() {
		return submitterId;
	}
	
	public String getSubmitter() throws DataAccessException {
		return ZCAccountUsers.getInstance().getEmailId(submitterId);
		
	}


	public Long getApprovalId() {
		return approvalId;
	}


	public String getTableName() {
		return historyTableName;
	}


	public String getApprover() {
		return approver;
	}


	public Criteria getCriteria() 
	{
		// Matches the column named after the table plus "_PK". For example, table "T" gives column
		// "T_PK" equal to pkValue.
		return new Criteria(new Column(getTableName(), getTableName()+"_PK"), getPkValue(),QueryConstants.EQUAL);
	}
	
	@Override
	public String toString()
	{
		// Calls getTime and getAction, so the time appears in the application's date format and
		// the action as its display label.
		return "Approval History :::: \n time = "+getTime()+"\n Approvers = "+getApprover()+"\n Comment = "+getComment()+"\n Action = "+getAction();
	}
	
}
