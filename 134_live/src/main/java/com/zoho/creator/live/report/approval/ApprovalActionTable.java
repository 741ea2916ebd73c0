/*
 * Wraps one row of a form's approval action table, which records where a record stands in an
 * approval: its approval, step, status, submitter and action-row key. Both constructors pass the
 * row to fill, which resolves the approval and step from the form and gathers the step's approver
 * user ids. For approver type 6 it also reads an approver from the record's own row, which
 * fillT_TableRow loads on demand. The permission checks compare the current user, whose zuid is
 * captured when the object is built, against the submitter, the approver ids and the step's role.
 * getLiveValueMap collects these results into a JSON map for display.
 */
package com.zoho.creator.live.report.approval;

import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.approval.ApprovalConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.approval.ApprovalStep;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class ApprovalActionTable {
	private Long stepId;
	private Integer status;
	private Long submitterId;
	private Long approvalId;
	private String actionTableName;
	private ArrayList<Long> approverUserIds = new ArrayList<>();
	private ZCForm form;
	private Row t_tableRow ;
	private ZCApproval approval;
	private Long pkValue;
	private Boolean hasInProcess = false;
	private ZCAccount account;
	private ZCAppResource zcAppResource;
	/**
	 * Fixed when the object is created: the current IAM user's zuid, or the public user zuid when
	 * there is no current user, so every later permission check concerns the user who built this
	 * object.
	 */
	private Long zuid = CreatorIAMUtil.getCurrentUser() == null ? ZohoCreatorUtil.PUBLIC_USER_ZUID.longValue() : CreatorIAMUtil.getCurrentUser().getZUID();
	private ApprovalStep approvalStep = null;
	private Long recordPk;
	private Long recordLinkId;
	private Long time;

	/**
	 * Takes the record row from the form's main table before calling fill, so for an approver type
	 * 6 step fill can reuse that row instead of querying; the action table may be absent, which
	 * leaves hasInProcess false.
	 */
	ApprovalActionTable(DataObject actionDO, ZCForm form) throws Exception{
		this.account = MetaManagerBeanImpl.getInstance().getAccount();
		this.zcAppResource = MetaManagerBeanImpl.getInstance().getResource(form.getApplicationId());
		if (actionDO != null) {
			this.t_tableRow = actionDO.getFirstRow(form.getTableName());
			if(actionDO.containsTable(form.getApprovalActionTableName())) {
				this.fill(actionDO.getFirstRow(form.getApprovalActionTableName()), form);
			}
		}
	}

	/**
	 * Leaves t_tableRow null, so fill queries the record row itself when the step's approver type
	 * is 6.
	 */
	public ApprovalActionTable(Row approvalActionRow, ZCForm form) throws Exception {
		this.account = MetaManagerBeanImpl.getInstance().getAccount();
		this.zcAppResource = MetaManagerBeanImpl.getInstance().getResource(form.getApplicationId());
		this.fill(approvalActionRow, form);
	}

	/**
	 * Does nothing on a null row, so hasInProcess stays false; otherwise the approval is resolved
	 * first, because the record primary-key column name comes from the approval, and the step only
	 * when both approval and step id are present.
	 */
	private void fill(Row approvalActionRow, ZCForm form) throws Exception {
		if(approvalActionRow != null) {
			hasInProcess = true;
			this.form = form;
			stepId = (Long) approvalActionRow.get("STEP_ID");
			status = (Integer) approvalActionRow.get("STATUS");
			approvalId = (Long) approvalActionRow.get("APPROVAL_ID");
			submitterId = (Long) approvalActionRow.get("SUBMITTER_ID");
			// TIME is read only when the row carries that column, so rows selected without it
			// don't fail on get.
			if(approvalActionRow.getColumns().contains("TIME")) {
				setTime((Long) approvalActionRow.get("TIME"));
			}
			approval = form.getApproval(approvalId);
			recordPk = approval == null ? null : (Long) approvalActionRow.get(approval.getTablePKColumnName());
			if ( approval != null && stepId != null) {
				approvalStep = approval.getApprovalStep(stepId);
			}
	
			if(approvalStep != null) {
				if(approvalStep.getApproverType().intValue() == 6) {
					// Runs after form and recordPk have been set above, because fillT_TableRow
					// reads both.
					if(t_tableRow == null) {
						fillT_TableRow();
					}
					// The approver held in the step's configured form field comes first in the
					// list, followed by the step's fixed approvers.
					approverUserIds.add((Long) t_tableRow.get(form.getFormField(approvalStep.getApproverFieldId()).getColumnName()));
				}
				approverUserIds.addAll(approvalStep.getApproverUserIds());
				
			}
			actionTableName = form.getApprovalActionTableName();
			pkValue = (Long) approvalActionRow.get(form.getApprovalActionTablePKColumnName());
		}
	}

	/**
	 * Fetches the form's table row whose primary key matches recordPk and caches it in t_tableRow;
	 * form and recordPk must already have been set by fill.
	 */
	private void fillT_TableRow() throws DataAccessException, MetaDataException {
		Criteria cri = new Criteria(new Column(form.getTableName(), form.getPKColumnName()), recordPk, 0);
		DataObject dataObject=ZohoCreatorUtil.getPersistenceLite().get(form.getTableName(), cri);
		t_tableRow = dataObject.getFirstRow(form.getTableName());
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
		this.approval =  approval;
	}

	public void setRecordLinkId(Long recordLinkId) {
		this.recordLinkId = recordLinkId;
	}
	
	/**
	 * Always recomputes the value from the record row, loading it first when missing and recordPk
	 * is known, so a value given to setRecordLinkId is replaced here.
	 */
	public Long getRecordLinkId() throws DataAccessException, MetaDataException {
		if(t_tableRow == null && recordPk != null) {
			fillT_TableRow();
			recordLinkId = (Long) t_tableRow.get("RECORD_LINK_ID");
		}
		else {
			recordLinkId = (Long) t_tableRow.get("RECORD_LINK_ID");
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
		return actionTableName;
	}

	public Long getSubmitterId() {
		return submitterId;
	}

	public String getSubmitterEmailId( ) throws DataAccessException {
		return ZCAccountUsers.getInstance().getMyUserEntity(this.getSubmitterId()).getEmailId();
	}

	public ZCApproval getApproval() {
		return approval;
	}

	public ApprovalStep getApprovalStep() {
		return approvalStep;
	}

	public Long getPKValue() {
		return pkValue;
	}

	/**
	 * Loads and caches the record row on first use; later calls return the same Row.
	 */
	public Row getTTableRow() throws DataAccessException, MetaDataException {
		if(t_tableRow == null) {
			fillT_TableRow();
		}
		return t_tableRow;
	}

	/**
	 * Reads the value held in the given form field's column, expecting t_tableRow to be loaded
	 * already.
	 */
	public Long getFieldBasedApprover(Long uniqueResourceId) {
		return (Long) t_tableRow.get(form.getFormField(uniqueResourceId).getColumnName());
	}

	public ZCForm getForm() {
		return form;
	}

	/**
	 * Builds the column name as table name plus "_PK", e.g. table "T" gives column "T_PK",
	 * compared with pkValue.
	 */
	public Criteria getCriteria() {
		return new Criteria( new Column(this.getActionTableName(),this.getActionTableName()+"_PK"),this.getPKValue(),0);
	}

	/**
	 * A recalled status takes the approval-level recall tasks; approved takes the step's approve
	 * tasks; every other status falls to the step's reject tasks.
	 */
	public Iterator<Long> getTasks() {
		if(status.intValue() == ApprovalConstants.STATUS.RECALLED.getIntValue() ) {
			return approval.getRecallTaskIds();
		}
		return status.intValue() == ApprovalConstants.STATUS.APPROVED.getIntValue() ? approvalStep.getApproveTaskIds() : approvalStep.getRejectTaskIds() ;
	}

	/**
	 * Looks up one email per field the approval associates with the form and joins them with
	 * commas, e.g. two fields give "a,b"; no fields give an empty string.
	 */
	public String getAllFieldBasedApproverEmailId() throws DataAccessException, MissingMetaObjectException, Exception {
		String emailIds = "";
		for (Long fiedlId : this.approval.getAllAssociatedFormComponentIds()) {
			emailIds += ZCAccountUsers.getInstance().getEmailId((Long) t_tableRow.get(form.getFormField(fiedlId).getColumnName())) + ",";
		}
		// Drops the trailing comma that the loop leaves after the last email.
		if( emailIds != "") {
			emailIds = emailIds.substring( 0, emailIds.length() -1);
		}
		return emailIds;
	}
	
	/**
	 * Returns an empty string for a null component id instead of looking up a field.
	 */
	public String getFieldBasedApproverEmailId(Long formComponentId) throws DataAccessException, MissingMetaObjectException, Exception {
		if(formComponentId!= null) {
			return ZCAccountUsers.getInstance().getEmailId((Long)t_tableRow.get(form.getFormField(formComponentId).getColumnName()));
		}
		return "";
	}

	/**
	 * Maps the captured zuid to an account user id before comparing it with the submitter id.
	 */
	public Boolean isLoginUserSubmitter() throws DataAccessException {
		return submitterId.equals(ZCAccountUsers.getInstance().getUserIdFromZuid(( Long )zuid  ));
	}

	/**
	 * The user counts as involved as the submitter, through their own user id or role within the
	 * approval, or as one of this step's approvers; no approval gives false.
	 */
	public Boolean isUserInvolved() throws DataAccessException {

		if (approval != null) {
			return (submitterId.equals(ZCAccountUsers.getInstance().getUserIdFromZuid(( Long )zuid  ))
					|| approval.isUserInvloved(ZCAccountUsers.getInstance().getUserIdFromZuid(( Long )zuid  ))
					|| approval.isUserInvloved(zcAppResource.getRoleId(ZCAccountUsers.getInstance().getUserIdFromZuid(zuid)))
					|| approverUserIds.contains(ZCAccountUsers.getInstance().getUserIdFromZuid(zuid))
			);
		}

		return false;
	}

	/**
	 * Checks the step's approver ids first; otherwise a role match against the step's approver
	 * role decides, and a user with no role is refused.
	 */
	public Boolean isUserAllowToApprove() throws DataAccessException {

		if (approverUserIds.contains(ZCAccountUsers.getInstance().getUserIdFromZuid(zuid))) {
			return true;
		}

		if (approvalStep != null && zcAppResource != null && approvalStep.getApproverRoleId() != null)
		{
			Long roleId = zcAppResource.getRoleId( ZCAccountUsers.getInstance().getUserIdFromZuid(zuid));
			if (roleId != null) {
				return roleId.equals(approvalStep.getApproverRoleId());
			}

		}
		return false;
	}

	/**
	 * Only when both approvalId and a resolved approval are present is the full map built;
	 * otherwise the map carries just isApprovalSummaryAvailable set to false.
	 */
	public JSONObject getLiveValueMap() throws Exception {
		JSONObject approvalValueObject = new JSONObject();
		Boolean isAnyProcessForCurrentRecord = true;
		Boolean isRecallEnable = false;
		if(approvalId != null && approval != null) {
			// Recall is offered only to the submitter and only when the approval is recallable;
			// the button name is added only in that case.
			if( submitterId.equals(ZCAccountUsers.getInstance().getUserIdFromZuid((Long)zuid)) && approval.getRecallable()){
				isRecallEnable = true;
				approvalValueObject.put("recallButtonName", approval.getRecallButtonName());
			}
			approvalValueObject.put("isApprovalSummaryAvailable", true);
			approvalValueObject.put("isAnyProcessForCurrentRecord", isAnyProcessForCurrentRecord);
			approvalValueObject.put("isUserAllowToApprove", isUserAllowToApprove());
			approvalValueObject.put("isUserInvolvedInCurrentProcess", isUserInvolved());

			if(approvalStep != null) {
				// Button and display names are HTML-encoded before going into the map, while link
				// names are put in as they are.
				approvalValueObject.put("approveButtonName", IAMEncoder.encodeHTML(approvalStep.getApproveButtonName()));
				approvalValueObject.put("rejectButtonName", IAMEncoder.encodeHTML(approvalStep.getRejectButtonName()));
			}

			approvalValueObject.put("isRecallEnable", isRecallEnable);
			// Finished is derived solely from status equal to 1.
			approvalValueObject.put("isApprovalFinised", (status.intValue() == 1 ? true : false));
			approvalValueObject.put("requestedBy", ZCAccountUsers.getInstance().getEmailId(submitterId));
			approvalValueObject.put("approvalDisplayName", IAMEncoder.encodeHTML(approval.getApprovalEntity().getDisplayName()));
			approvalValueObject.put("approvalLinkName", approval.getApprovalEntity().getApprovalLinkName());
			approvalValueObject.put("formDisplayName", IAMEncoder.encodeHTML(form.getDisplayName()));
			approvalValueObject.put("formLinkName", form.getFormLinkName());

			approvalValueObject.put("appDisplayName", IAMEncoder.encodeHTML(form.getApplicationMeta().getApplicationDisplayName()));
			approvalValueObject.put("appLinkName", form.getApplicationMeta().getApplicationLinkName());

			return approvalValueObject;
		}
		else {
			approvalValueObject.put("isApprovalSummaryAvailable", false);
			return approvalValueObject;
		}

	}
	/**
	 * Multi-line dump for logging; the record Row is printed through its own toString.
	 */
	@Override
	public String toString(){
		return "\n Approval_ID = "+approvalId+",\n Step_ID = "+stepId+ ",\n Status = "+ status+",\n Submitter_Id = "+submitterId+",\n"
				+" ApproverUserIds = "+approverUserIds +",\n RoleIds = "+(approvalStep == null ? null : approvalStep.getApproverRoleId())+",\n ActionTableName = "+actionTableName+",\n T_Table Name = "+t_tableRow
				+",\n PKValue = "+pkValue;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}
	
}
