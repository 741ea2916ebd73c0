/*
 * Builds an in-memory view of one record's approval state from a row of the form's approval action
 * table, and answers approval questions about that record for the current user. Either constructor
 * passes the action row to fill, which resolves the approval and current step from form metadata
 * and gathers the approver user ids. The record's own table row either comes from the DataObject
 * or is fetched by primary key through fillT_TableRow when first needed. The current user's zuid
 * is captured once and used by the permission checks and by getLiveValueMap, which builds a JSON
 * summary for display.
 */
package com.zoho.creator.live.report.approval;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.approval.ApprovalConstants;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.approval.ApprovalStep;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class ApprovalActionTable
{
	private Long stepId; 
	private Integer status;
	private Long submitterId;
	private Long approvalId;
	private String actionTableName;
	/**
	 * Filled only by fill; getApproverIds hands out this same list, so changes made by a caller
	 * also change what isUserInvolved and isUserAllowToApprove see.
	 */
	private ArrayList<Long> approverUserIds = new ArrayList<Long>();
	private ZCForm form;
	/**
	 * Row of the form's main table for the record under approval; stays null until a DataObject
	 * supplies it or fillT_TableRow loads it.
	 */
	private Row t_tableRow;
	private ZCApproval approval;
	private Long pkValue;
	/**
	 * Becomes true only when fill receives a non-null action row.
	 */
	private Boolean hasInProcess = false;
	private ZCAccount account;
	private ZCAppResource zcAppResource;
	/**
	 * Resolved when the object is created, falling back to the public user's zuid when no user is
	 * logged in, so later checks judge that user and not whoever is current when they run.
	 */
	private Long zuid = CreatorIAMUtil.getCurrentUser() == null ? ZohoCreatorUtil.PUBLIC_USER_ZUID : CreatorIAMUtil.getCurrentUser().getZuid();
	private ApprovalStep approvalStep = null;
	private Long recordPk;
	private Long recordLinkId;
	private Long time;
	
	/**
	 * A null actionDO, or one without the action table, leaves every approval field unset and
	 * hasInProcess false. The record row is taken from actionDO before fill runs, so fill does not
	 * need to query it again.
	 */
	ApprovalActionTable(DataObject actionDO, ZCForm form) throws Exception
	{
		this.account = MetaManagerBeanImpl.getInstance().getAccount();
		this.zcAppResource = MetaManagerBeanImpl.getInstance().getApplication(form.getApplicationId()).getResource();
		if (actionDO != null)
		{
			this.t_tableRow = actionDO.getFirstRow(form.getTableName());
			if(actionDO.containsTable(form.getApprovalActionTableName())) {
				Row approvalActionRow = actionDO.getFirstRow(form.getApprovalActionTableName());
				this.fill(approvalActionRow, form);				
			}
		}
	}
	
	/**
	 * No record row is supplied here, so a field-based approver step makes fill query it by
	 * primary key.
	 */
	public ApprovalActionTable(Row approvalActionRow, ZCForm form) throws Exception {
		this.account = MetaManagerBeanImpl.getInstance().getAccount();
		this.zcAppResource = MetaManagerBeanImpl.getInstance().getApplication(form.getApplicationId()).getResource();
		this.fill(approvalActionRow, form);
	}

	private void fill(Row approvalActionRow, ZCForm form) throws Exception{
		
		if(approvalActionRow != null) 
		{
			this.hasInProcess = true;
			this.form = form;
			this.stepId = (Long) approvalActionRow.get("STEP_ID");
			this.status = (Integer) approvalActionRow.get("STATUS");
			this.approvalId = (Long) approvalActionRow.get("APPROVAL_ID");
			this.submitterId = (Long) approvalActionRow.get("SUBMITTER_ID");
			if(approvalActionRow.getColumns().contains("TIME")) {// the TIME column is not always present in the row
				this.setTime((Long) approvalActionRow.get("TIME"));
			}
			this.approval = form.getApproval(this.approvalId);
			// The record key is read from the action row using the approval's primary key column
			// name; when the form has no approval with this id, recordPk stays null.
			this.recordPk = this.approval != null ? (Long) approvalActionRow.get(approval.getTablePKColumnName()) : null;
			if(this.approval != null && this.stepId != null) {
				this.approvalStep = this.approval.getApprovalStep(this.stepId);
			}
			if(this.approvalStep != null) 
			{
				// For approver type 6 the approver is a user id stored in a field of the record
				// itself, so the record row must be present before that column is read. That value
				// goes in ahead of the step's fixed approver ids, and the same id can end up in
				// the list twice.
				if(this.approvalStep.getApproverResource().hasNext() && this.approvalStep.getApproverType() == 6) {
					if(this.t_tableRow == null) {
						fillT_TableRow();
					}
					Long fieldVal = (Long) this.t_tableRow.get(form.getFormField(this.approvalStep.getApproverFieldId()).getColumnName());
					if(fieldVal != null) {
						this.approverUserIds.add(fieldVal);						
					}
				}
				this.approverUserIds.addAll(this.approvalStep.getApproverUserIds());
			}
			this.actionTableName = form.getApprovalActionTableName();
			// The action row's own key is kept so getCriteria can find this row again.
			this.pkValue = (Long) approvalActionRow.get(form.getApprovalActionTablePKColumnName());
		}
	
	}

	/**
	 * Reads this.form and this.recordPk, which only fill sets, and matches the form's primary key
	 * column for equality (comparator 0) with recordPk.
	 */
	private void fillT_TableRow() throws DataAccessException,MetaDataException {
		
		Criteria cri =new Criteria(new Column(form.getTableName(), form.getPKColumnName()),this.recordPk,0);
		DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(form.getTableName(), cri);
		this.t_tableRow = dataObject.getFirstRow(form.getTableName());
	
	}
	public ArrayList<Long> getApproverIds() {
		return approverUserIds;
	}

	public void setStepId(Long stepId) {
		this.stepId = stepId;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setSubmitter(Long submitterId) {
		this.submitterId = submitterId;
	}

	public void setApprovalId(Long approvalId) {
		this.approvalId = approvalId;
	}

	public void setApproval(ZCApproval approval) {
		this.approval = approval;
	}

	public void setRecordLinkId(Long recordLinkId) {
		this.recordLinkId = recordLinkId;
	}

	/**
	 * Loads the record row first when it is absent and the record key is known; in both branches
	 * the value comes from the record row, replacing anything given to setRecordLinkId.
	 */
	public Long getRecordLinkId() throws DataAccessException, MetaDataException {
		
		if(this.t_tableRow == null && this.recordPk != null) {
			fillT_TableRow();
			this.recordLinkId = (Long) this.t_tableRow.get("RECORD_LINK_ID");
		}
		else {
			this.recordLinkId = (Long) this.t_tableRow.get("RECORD_LINK_ID");
		}
		
		return recordLinkId;
	}

	public Boolean hasInProcess() {
		return hasInProcess;
	}

	public Long getStepId() {
		return stepId;
	}

	public Integer getStatus() {
		return status;
	}

	public Long getApprovalId() {
		return approvalId;
	}

	public String getActionTableName() {
		return this.actionTableName;
	}

	public Long getSubmitterId() {
		return submitterId;
	}
	public String getSubmitterEmailId() throws DataAccessException  {
		return ZCAccountUsers.getInstance().getMyUserEntity(getSubmitterId()).getEmailId();
	}

	public ZCApproval getApproval() {
		return this.approval;
	}

	public ApprovalStep getApprovalStep() {
		return this.approvalStep;
	}

	public Long getPKValue() {
		return pkValue;
	}

	public Row getTTableRow() throws DataAccessException , MetaDataException {
		
		if(this.t_tableRow == null) {
			fillT_TableRow();
		}
		return t_tableRow;
	}
	
	/**
	 * Reads the record row without loading it; callers with an object built from a bare Row should
	 * call getTTableRow first.
	 */
	public Long getFieldBasedApprover(Long uniqueResourceId) {
		return (Long) this.t_tableRow.get(this.form.getFormField(uniqueResourceId).getColumnName());
	}

	public ZCForm getForm(){
		return this.form;
	}

	/**
	 * Matches the action row by the column named after the action table with a _PK suffix, so
	 * table X gives column X_PK, compared for equality with pkValue.
	 */
	public Criteria getCriteria() {
		return new Criteria(new Column(this.getActionTableName(), this.getActionTableName()+"_PK"),this.getPKValue(),0);
	}

	/**
	 * Unboxes status for the comparisons, so status must be set. Recalled records use the
	 * approval's recall tasks, approved ones the step's approve tasks, and every other status
	 * value the step's reject tasks.
	 */
	public Iterator<Long> getTasks() {

		if(this.status == ApprovalConstants.STATUS.RECALLED.getIntValue())
		{
			return this.approval.getRecallTaskIds();		
		}
		else if(this.status == ApprovalConstants.STATUS.APPROVED.getIntValue()) 
		{
			return this.approvalStep.getApproveTaskIds();
		}
		else 
		{
			return this.approvalStep.getRejectTaskIds();
		}

	}

	/**
	 * Looks up one email for each form component tied to the approval, reading each user id from
	 * the record row, and joins them with commas. For two fields giving e1 and e2 the loop builds
	 * "e1,e2," and the final comma is cut to give "e1,e2".
	 */
	public String getAllFieldBasedApproverEmailId() throws DataAccessException,MissingMetaObjectException,Exception{
		
		String emailIds="";
		for(Long fiedlId : approval.getAllAssociatedFormComponentIds())
		{
			emailIds+=ZCAccountUsers.getInstance().getEmailId((Long) this.t_tableRow.get(form.getFormField(fiedlId).getColumnName()))+",";
		}
		if(emailIds != "") {
			emailIds = emailIds.substring(0, emailIds.length()-1);
		}
		return emailIds;
	}
	
	/**
	 * A null component id gives an empty string without touching the record row.
	 */
	public String getFieldBasedApproverEmailId(Long formComponentId) throws DataAccessException,MissingMetaObjectException,Exception{
		if(formComponentId!=null){
		return ZCAccountUsers.getInstance().getEmailId((Long) this.t_tableRow.get(form.getFormField(formComponentId).getColumnName()));
		}
		return "";
	}
	/**
	 * Compares the submitter with the account user id resolved from the captured zuid.
	 */
	public Boolean isLoginUserSubmitter() throws DataAccessException
	{
		return submitterId.equals(ZCAccountUsers.getInstance().getUserIdFromZuid(this.zuid));
	}

	/**
	 * The user counts as involved if they submitted the record, the approval lists their user id
	 * or role, or they appear in the approver ids. The role is looked up only for app users;
	 * otherwise null is passed to the role check. Without a resolved approval the answer is false.
	 */
	public Boolean isUserInvolved() throws DataAccessException, UserException, ZCLSQLException, MetaException, SQLException, QueryConstructionException {
		if(this.approval != null) {
			Long roleId = null;
			AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
			if(appUserHelper.isAppUser(zcAppResource.getApplicationId(), ZCAccountUsers.getInstance().getUserIdFromZuid(this.zuid))){
				roleId= appUserHelper.getRoleIdForUser(zcAppResource.getApplicationId(), ZCAccountUsers.getInstance().getUserIdFromZuid(this.zuid));
			}
			return submitterId.equals(ZCAccountUsers.getInstance().getUserIdFromZuid(this.zuid)) || approval.isUserInvloved(ZCAccountUsers.getInstance().getUserIdFromZuid(this.zuid)) || approval.isUserInvloved(roleId) || approverUserIds.contains(ZCAccountUsers.getInstance().getUserIdFromZuid(this.zuid));
		}
		return Boolean.FALSE;
	}	

	/**
	 * A direct match in the approver ids wins first. Otherwise the user's app role must equal the
	 * step's approver role, which gives false when there is no step, no app resource, no
	 * configured role, or the user is not an app user.
	 */
	public Boolean isUserAllowToApprove() throws DataAccessException, UserException, ZCLSQLException, MetaException, SQLException, QueryConstructionException {
		if(approverUserIds.contains(ZCAccountUsers.getInstance().getUserIdFromZuid(this.zuid))) {
			return true;
		}
		if(this.approvalStep == null || this.zcAppResource == null || this.approvalStep.getApproverRoleId() == null) {
			return false;
		}
		Long roleId = null;
		AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
		if(appUserHelper.isAppUser(zcAppResource.getApplicationId(), ZCAccountUsers.getInstance().getUserIdFromZuid(this.zuid))) {
			roleId = AppUserHelperImpl.getInstance().getRoleIdForUser(zcAppResource.getApplicationId(), ZCAccountUsers.getInstance().getUserIdFromZuid(this.zuid));
		}
		if(roleId != null) {
			return roleId.equals(approvalStep.getApproverRoleId()); 
		}
		return false;
	}
	
	/**
	 * When the approval is resolved, the object carries permission flags, button names, the
	 * requester's email and the names of the approval, form and application, with display names
	 * HTML-encoded and link names left as they are. Otherwise it holds only
	 * isApprovalSummaryAvailable set to false.
	 */
	public JSONObject getLiveValueMap() throws Exception {
		JSONObject approvalValueObject = new JSONObject();
		Boolean isAnyProcessForCurrentRecord = true;
		Boolean isRecallEnable = false;
		if(this.approvalId != null && this.approval != null) 
		{
			// Recall is offered only to the submitter, and only when the approval allows recall.
			if (this.submitterId.equals(ZCAccountUsers.getInstance().getUserIdFromZuid(this.zuid)) && this.approval.getRecallable()){
				isRecallEnable = true;
				approvalValueObject.put("recallButtonName", this.approval.getRecallButtonName());
			}
			approvalValueObject.put("isApprovalSummaryAvailable", true);
			approvalValueObject.put("isAnyProcessForCurrentRecord", isAnyProcessForCurrentRecord);
			approvalValueObject.put("isUserAllowToApprove", this.isUserAllowToApprove());
			approvalValueObject.put("isUserInvolvedInCurrentProcess", this.isUserInvolved());
			if(this.approvalStep != null) {
				approvalValueObject.put("approveButtonName", IAMEncoder.encodeHTML(this.approvalStep.getApproveButtonName()));
				approvalValueObject.put("rejectButtonName", IAMEncoder.encodeHTML(this.approvalStep.getRejectButtonName()));				
			}
			approvalValueObject.put("isRecallEnable", isRecallEnable);
			// The finished flag is true only for a status of 1.
			approvalValueObject.put("isApprovalFinised", this.status == 1);
			approvalValueObject.put("requestedBy", ZCAccountUsers.getInstance().getEmailId(submitterId));
			approvalValueObject.put("approvalDisplayName", IAMEncoder.encodeHTML(this.approval.getApprovalEntity().getDisplayName()));
			approvalValueObject.put("approvalLinkName", this.approval.getApprovalEntity().getApprovalLinkName());
			approvalValueObject.put("formDisplayName", IAMEncoder.encodeHTML(form.getDisplayName()));
			approvalValueObject.put("formLinkName", form.getFormLinkName());
			approvalValueObject.put("appDisplayName", IAMEncoder.encodeHTML(form.getApplicationMeta().getApplicationDisplayName()));
			approvalValueObject.put("appLinkName", form.getApplicationMeta().getApplicationLinkName());
			return approvalValueObject;		
		}
		approvalValueObject.put("isApprovalSummaryAvailable", false);
		return approvalValueObject;
	}

	@Override
	public String toString() 
	{
		// Lists the key fields on separate lines, printing the step's approver role when a step is
		// resolved and null otherwise.
		return "\n Approval_ID = "+ this.approvalId + ",\n Step_ID = " + this.stepId + ",\n Status = " + this.status + ",\n Submitter_Id = " + this.submitterId + ",\n ApproverUserIds = " + this.approverUserIds+ ",\n RoleIds = " + (this.approvalStep == null ? null : this.approvalStep.getApproverRoleId())  + ",\n ActionTableName = " + this.actionTableName + ",\n T_Table Name = " + this.t_tableRow + ",\n PKValue = " + this.pkValue;		
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

}
