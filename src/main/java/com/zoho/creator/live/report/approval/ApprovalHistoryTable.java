/*
 * Represents one approval history entry, either read from a stored history row or built from an
 * ApprovalActionTable to record the action just taken. Both paths resolve the account and app
 * resource. The row path sets approver to the acting user's email, falling back to the submitter.
 * The action path joins the approver emails for steps of approver type 4 or 6. Getters format the
 * time with the application's date format and map the action code to display text and an icon
 * class through ApprovalConstants.
 */
package com.zoho.creator.live.report.approval;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.approval.ApprovalConstants;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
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
	/**
	 * Defaults to empty, and the row constructor maps a null COMMENTS value to "" as well.
	 */
	private String comment = "";
	private Long roleId;
	private Long submitterId;
	private Long approvalId;
	private String historyTableName;
	private Long pkValue;
	
	/**
	 * Starts empty so setApprovers can append to it and so the isEmpty check there works.
	 */
	private String approver = "";
	private ZCAccount account;
	private ZCAppResource zcAppResource;
	private ZCForm form;
	private ArrayList<Long> approverIds = new ArrayList<Long>();
	private Integer type;
	/**
	 * Captured at construction with the same public-user fallback as the action table.
	 * isUserInvloved compares against it.
	 */
	private Long zuid = CreatorIAMUtil.getCurrentUser() == null ? ZohoCreatorUtil.PUBLIC_USER_ZUID : CreatorIAMUtil.getCurrentUser().getZuid();
	
	/**
	 * Does not set pkValue or historyTableName, so setPKValue and setHistoryTableName must be
	 * called before getCriteria.
	 */
	ApprovalHistoryTable (ZCForm form, Row approvalHistoryRow) throws MissingMetaObjectException, Exception{
		
		this.time = (Long) approvalHistoryRow.get("TIME");
		this.userId = (Long) approvalHistoryRow.get("USER_ID");
		this.action = (Integer) approvalHistoryRow.get("ACTION");
		this.comment = (String) approvalHistoryRow.get("COMMENTS") == null ? "" : (String) approvalHistoryRow.get("COMMENTS");
		this.roleId = (Long) approvalHistoryRow.get("ROLE");
		this.submitterId = (Long) approvalHistoryRow.get("SUBMITTER_ID");
		this.approvalId = (Long) approvalHistoryRow.get("APPROVAL_ID");
		this.form = form;
		this.account = MetaManagerBeanImpl.getInstance().getAccount();
		this.zcAppResource = MetaManagerBeanImpl.getInstance().getApplication(form.getApplicationId()).getResource();
		this.setApprover();
	}
	
	/**
	 * time is the moment of construction and action is the action table's current status.
	 * approverIds is the same list object the action table holds.
	 */
	public ApprovalHistoryTable(ApprovalActionTable actionTable) throws MissingMetaObjectException, Exception {
		
		this.time = System.currentTimeMillis();
		this.submitterId = actionTable.getSubmitterId();
		this.approvalId = actionTable.getApprovalId();
		this.pkValue = actionTable.getPKValue();
		this.form = actionTable.getForm();
		this.account = MetaManagerBeanImpl.getInstance().getAccount();
		this.zcAppResource = MetaManagerBeanImpl.getInstance().getApplication(form.getApplicationId()).getResource();
		this.action = actionTable.getStatus();
		this.approverIds = actionTable.getApproverIds();
		// Approvers are resolved only when the step has unique resource entities. Otherwise roleId
		// and type stay null and approver stays "".
		if(actionTable.getApprovalStep() != null && actionTable.getApprovalStep().getUniqueResourcesEntities().hasNext()) {
			this.roleId = actionTable.getApprovalStep().getApproverRoleId();
			this.type = actionTable.getApprovalStep().getApproverType();
			this.setApprovers();			
		}
	}
	public void setAccountAndRole() throws DataAccessException, MissingMetaObjectException, Exception{}

	/**
	 * userId takes precedence over submitterId. If both are null, approver keeps its current
	 * value.
	 */
	public void setApprover() throws DataAccessException {
		
		if(userId != null) {
			approver = ZCAccountUsers.getInstance().getEmailId(userId);			
		}
		else if(submitterId != null) {
			approver = ZCAccountUsers.getInstance().getEmailId(submitterId);
		}
		
	}
	
	public void setApprovers() throws DataAccessException {
		// type is an Integer unboxed for the comparison; it is set just before the only call in
		// this class. Example: ids [1, 2] build "e1, e2, ", and trimming two characters leaves
		// "e1, e2".
		if(this.type == 6 || this.type == 4) 
		{
			for(Long userId : this.approverIds) 
			{
				approver += ZCAccountUsers.getInstance().getEmailId(userId) + ", ";
			}
			if ( ! this.approver.isEmpty() ) 
			{
				this.approver = this.approver.substring(0, this.approver.length()-2);					
			}
		}
	}
	
	public boolean isUserInvloved() throws DataAccessException 
	{
		String loginEmail = ZCAccountUsers.getInstance().getEmailFromZuid(zuid);
		// Matches only when approver is exactly the login user's email string.
		return loginEmail.equals(getApprover());
	}
	
	public void setPKValue(Long recordPk) 
	{
		this.pkValue = recordPk;
	}
	
	public void setTime(Long time) 
	{
		this.time = time;
	}
	
	public void setUserId(Long userId) 
	{
		this.userId = userId;
	}
	
	public void setAction(Integer action) 
	{
		this.action = action;
	}
	
	public void setComment(String comment) 
	{
		this.comment = comment;
	}
	
	public void setRoleId(Long roleId) 
	{
		this.roleId = roleId;
	}
	
	public void setSubmitterId(Long submitterId) 
	{
		this.submitterId = submitterId;
	}
	
	public void setApprovalId(Long approvalId) 
	{
		this.approvalId = approvalId;
	}
	
	public void setHistoryTableName(String tableName) 
	{
		this.historyTableName = tableName;
	}
	
	public Long getPkValue() 
	{
		return this.pkValue;
	}
	
	public String getTime() 
	{
		try 
		{
			// Uses the application's date format plus " HH:mm:ss", in the JVM's default time zone
			// from Calendar.getInstance. When formatting throws, the method returns null.
			DateFormat userFormate = new SimpleDateFormat(form.getApplication().getDateFormat()+" HH:mm:ss");
			
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(this.time);
			
			return userFormate.format(c.getTime());
		}
		catch (Exception e) 
		{
			new RuntimeException("Approval history Time fetch failed! ", e);
		}
		return null;
	}
	
	public Long getTimeInMiliSec() 
	{
		return this.time;
	}
	
	public Long getUserId() 
	{
		return userId;
	}
	
	public String getAction() 
	{
		// Maps the stored action code to its display text through ApprovalConstants.STATUS.
		return ApprovalConstants.STATUS.getStatus(action).getDisplayValue();
	}
	
	public String getActionIcon() 
	{
		return ApprovalConstants.CLASS_NAME.getClassName(action).getClassName();
	}
	
	public Integer getStatus() 
	{
		return this.action;
	}
	
	public String getComment() 
	{
		return comment;
	}
	
	public Long getRoleId() 
	{
		return roleId;
	}
	
	public Long getSubmitterId() 
	{
		return submitterId;
	}
	
	public String getSubmitter() throws DataAccessException 
	{
		return ZCAccountUsers.getInstance().getEmailId(this.submitterId);
	}
	
	public Long getApprovalId() 
	{
		return approvalId;
	}
	
	public String getTableName() 
	{
		return historyTableName;
	}
	
	public String getApprover() 
	{
		return this.approver;
	}
	
	public Criteria getCriteria() 
	{
		// Same "<table>_PK" naming as the action table, e.g. history table H filters on H_PK with
		// pkValue.
		return new Criteria(new Column(this.getTableName(), this.getTableName()+"_PK"),this.getPkValue(),0);
	}

	@Override
	public String toString() 
	{
		// getTime can return null here, and then the text shows "null".
		return "Approval History :::: \n time = " + this.getTime() + "\n Approvers = " + this.getApprover() + "\n Comment = " + this.getComment() + "\n Action = " + this.getAction();
		
	}

}
