/*
 * Exposes one approval process of a form as the ZCApproval metaobject, reading its Approval entity
 * and related child rows. The constructor loads a step-id-to-ApprovalStep map once. getSteps
 * supplies the ordered Approval_Step rows with step 0 excluded, and getStepsInSequence maps their
 * ids through that map. All the approver queries (user involvement, approver ids, emails, field
 * ids, resource ids) walk that same ordered list. Step 0 is handled separately by
 * getZerothWorkflow, which joins its action tasks and caches the resulting workflow.
 */
package com.zoho.creator.metaobject.impl;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.approval.ApprovalConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Approval;
import com.zoho.creator.entitymodel.appcreator.Approval_Step;
import com.zoho.creator.entitymodel.appcreator.Approval_Step_Action;
import com.zoho.creator.entitymodel.appcreator.Approval_Step_Action_Task;
import com.zoho.creator.entitymodel.appcreator.Approval_Task;
import com.zoho.creator.entitymodel.appcreator.Approval_Task_Button_Map;
import com.zoho.creator.entitymodel.appcreator.Form_Record_Layout_Component;
import com.zoho.creator.entitymodel.appcreator.Unique_Resources;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.approval.ApprovalStep;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.tempuserdetails.TempAppUserDetails;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;

public class ZCApprovalImpl extends ZCApproval {

	
	private static Logger out = Logger.getLogger(ZCApprovalImpl.class.getName());
	
	/**
	 * Maps step id to ApprovalStep; it is filled once by the constructor and never reloaded, and
	 * lookups by step id and by step number both resolve through it.
	 */
	private Map<Long, ApprovalStep> stepMap;
	
	/**
	 * Set lazily by getZerothWorkflow; it stays null while step 0 has no task, so that query runs
	 * again on each call until a task is found.
	 */
	private ZCWorkflows zerothWorkflow = null;
	
	/**
	 * Builds a fresh instance on every call, so each caller gets its own stepMap and its own
	 * zeroth-workflow cache.
	 */
	public static ZCApproval getInstance(Long approvalId)
	{
		return new ZCApprovalImpl(approvalId);
	}
	
	private ZCApprovalImpl(Long approvalId)
	{
		super(approvalId);
		stepMap = ApprovalStepImpl.getApprovalSteps(approvalId);
	}
	
	@Override
	public Approval getEntity() {
		
		return getApprovalEntity();
	}

	@Override
	public Long getLayoutId()
	{
		return getApprovalEntity().getLayoutId();
	}
	
	@Override
	public Iterator<Form_Record_Layout_Component> getApprovalComponents() {
		return getFormRecLayoutCompEntities();
	}

	@Override
	public Long getApprovalId() {
		return getApprovalEntity().getApprovalId();
	}

	/**
	 * Table names are derived from the form id: form 42 gives table A_42, primary key column
	 * A_42_PK and history table AH_42.
	 */
	@Override
	public String getTableName() {
		return "A_"+getFormId();
	}

	@Override
	public String getTablePKColumnName() {
		return "A_"+getFormId()+"_PK";
	}

	@Override
	public String getHistoryTableName() {
		return "AH_"+getFormId();
	}

	@Override
	public Long getFormId()
	{
		return getApprovalEntity().getFormId();
	}
	
	@Override
	public ZCForm getForm() throws Exception {
		return (ZCForm)MetaManagerBeanImpl.getInstance().getForm(getFormId());
	}
	
	@Override
	public String getFormLinkName() throws Exception 
	{
		return getForm().getFormLinkName();
	}
	
	@Override
	public String getApprovalDisplayName() {
		return getApprovalEntity().getDisplayName();
	}

	@Override
	public String getDescription() {
		return getApprovalEntity().getDescription();
	}

	/**
	 * This and the next three audit getters return null when there is no Approval entity.
	 */
	@Override
	public Date getCreationDate() {
		Approval approval = getApprovalEntity();
		return approval!=null ? approval.getCreationDate() : null;
	}

	@Override	
	public Long getModifiedDate() {
		Approval approval = getApprovalEntity();
		return approval!=null ? approval.getModifiedDate() : null;
	}
	
	@Override
	public Long getCreateddBy() {
		Approval approval = getApprovalEntity();
		return approval!=null ? approval.getCreatedBy() : null;
	}

	@Override
	public Long getModifiedBy() {
		Approval approval = getApprovalEntity();
		return approval!=null ? approval.getModifiedBy() : null;
	}

	@Override
	public Long getSubmissionCriteria() {
		return getApprovalEntity().getSubmissionCriteriaWfId();
	}

	@Override
	public boolean getRecallable() {
		return getApprovalEntity().getIsRecallable();
	}

	@Override
	public boolean getActive() {
		return getApprovalEntity().getIsActive();
	}

	@Override
	public boolean getAutoSubmitForApproval() {
		return getApprovalEntity().getAutoSubmitForApp();
	}
	
	@Override
	public String getApprovalLinkName() {
		return getApprovalEntity().getApprovalLinkName();
	}

	@Override
	public int getLockRecord() {
		return getApprovalEntity().getLockRecord();
	}

	@Override
	public int getSequenceNumber() {
		return getApprovalEntity().getSequenceNumber();
	}

	@Override
	public Iterator<Approval_Step> getSteps() {
		Approval approval = getApprovalEntity();
		if(approval != null){
			// Child rows are filtered to step numbers other than 0 and sorted on STEP_NUMBER, so
			// step 0, which holds the zeroth workflow, never appears among the regular steps; with
			// no entity an empty iterator is returned.
			return (Iterator<Approval_Step>) approval.getChildEntities("Approval_Step","APPROVAL_ID",Approval_Step.stepNumberNotEqual(0),new SortColumn(new Column("Approval_Step","STEP_NUMBER"),true));
		}
		else{
			return IteratorUtils.emptyIterator();
		}
		
	}
	
	@Override
	public List<Long> getApprovalStepIds()
	{	
		// Ids follow the getSteps order, which is the order getStepsInSequence relies on.
		List<Long>list = new ArrayList<>();
		Iterator<Approval_Step> iter = getSteps();
		while(iter.hasNext())
		{
			Approval_Step as = iter.next();
			list.add(as.getApprovalStepId());
		}
		return list;
	}
	
	/**
	 * Order follows getSteps. A step id missing from stepMap adds a null element. On an exception
	 * this logs and returns an empty list.
	 */
	private List<ApprovalStep> getStepsInSequence() {

		List<ApprovalStep> stepList = new ArrayList<>();
		try {
			for(Long stepId : getApprovalStepIds()) {
				stepList.add(stepMap.get(stepId));
			}
			return stepList;
		}
		catch(Exception e) {
			out.log(Level.SEVERE, "Approval Step fetching exception ::: ", e);
		}
		return new ArrayList<>();
	}
	
	@Override
	public List<ApprovalStep> getApprovalSteps() {
		
		return getStepsInSequence();
	}

	@Override
	public ApprovalStep getApprovalStep(Long stepId) {

		try {
			return stepMap.get(stepId);
		}
		catch(Exception e) {
			out.log(Level.SEVERE, "Approval Step fetching exception ::: ", e);
		}
		return null;
	}
	
	/**
	 * Scans the step rows for a matching number and resolves that row's id through stepMap,
	 * returning null when no row matches. Integer.equals compares values, and step number 0 never
	 * matches because getSteps drops it.
	 */
	@Override
	public ApprovalStep getApprovalStep(Integer stepNumber) {
		
		Iterator<Approval_Step> iter = getSteps();
		while(iter.hasNext())
		{
			Approval_Step as = iter.next();
			if(as.getStepNumber().equals(stepNumber))
			{
				return getApprovalStep(as.getApprovalStepId());
			}
		}
		return null;
	}

	@Override
	public List<Long> getApproverResourceIds()
	{
		// Gathers approver resource ids from every step in step order; an id shared by several
		// steps appears more than once, and getRelatedResourceIds gives the deduplicated form.
		List<Long> resourceIds = new ArrayList();
		for(ApprovalStep approvalStep : getApprovalSteps())
		{
			resourceIds.addAll(approvalStep.getApproverResourceId());		
		}
		return resourceIds;		
	}
	
	@Override
	public Boolean isUserInvloved(Long userIdOrRoleId) {

		// Returns true at the first step that lists the id as a user or holds it as its role;
		// steps of any other approver type are not checked, so an id reached only through them
		// yields false.
		for(ApprovalStep approvalStep : getApprovalSteps()) {
			
			// approver type 4: listed users, 2: a role
			if(approvalStep.getApproverType().intValue()==4) {
				if(approvalStep.getApproverUserIds().contains(userIdOrRoleId))
					return true;
			}
			else if(approvalStep.getApproverType().intValue()==2) {
				Long roleId = approvalStep.getApproverRoleId();
				if(roleId.equals(userIdOrRoleId))
					return true;
			}
		}
		return false;
	}

	@Override
	public Set<Long> getAllApproverIds() throws Exception {

		Set<Long> userId = new HashSet();
		for(ApprovalStep approvalStep : getApprovalSteps()) {
			
			if(approvalStep.getApproverType().intValue()==4) {
				userId.addAll(approvalStep.getApproverUserIds());
			}
			else if(approvalStep.getApproverType().intValue()==2) {
				// Role steps are expanded to the role's users, so the set holds user ids only; the
				// HashSet merges a user who approves in several steps.
				userId.addAll(TempAppUserDetails.getRoleUserIds(approvalStep.getApproverRoleId()));
			}
		}
		return userId;
	}

	@Override
	public String getAllApproverEmailIds() throws Exception {
		
		// Each id adds its email plus a comma, so two users with emails e1 and e2 build "e1,e2,".
		// Once anything has been appended the string is a new object, the check passes and the
		// trailing comma is cut, giving "e1,e2". With no approvers the literal is kept and "" is
		// returned.
		String emailIds = "";
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		for(Long userId : getAllApproverIds()) {
			emailIds += zcAccountUsers.getEmailId(userId)+",";
		}
		if(emailIds!= "")
			emailIds = emailIds.substring(0, emailIds.length()-1);
		return emailIds;
	}

	@Override
	public Set<Long> getAllAssociatedFormComponentIds() {
		
		// Collects the field ids of steps whose approver is read from a form field; the set drops
		// repeats when two steps use the same field.
		Set<Long> fieldIds = new HashSet();
		for(ApprovalStep approvalStep : getApprovalSteps()) {
			// approver type 6: approver taken from a form field
			if(approvalStep.getApproverType().intValue()==6) {
				fieldIds.add(approvalStep.getApproverFieldId());
			}
		}
		return fieldIds;
	}

	@Override
	public Boolean hasStep(int stepNo) {

		// Checks that the step exists through getApprovalStepEntity, not through stepMap or
		// getSteps.
		Iterator<Approval_Step> iter = getApprovalStepEntity(stepNo);
		return iter.hasNext();
	}
	
	@Override
	public Boolean getCriteriaBasedApproval(){
		
		// Counts as criteria-based whenever a submission-criteria workflow id is set on the
		// entity.
		return (getSubmissionCriteria() != null);
	}
	
	@Override
	public String getApprovalCriteria(){
		
		// The submission criteria value is a Unique_Resources id. getCriteriaStringId maps it to a
		// criteria expression id, which AppScriptUtil renders as text against this form. A
		// rendering failure is logged and yields null, the same result as having no criteria.
		if(getSubmissionCriteria()==null)
		{
			return null;
		}
		Long expressionId = getCriteriaStringId(getSubmissionCriteria());
		String critString = null;
		SymbolAliasImpl sym = new SymbolAliasImpl();
		try{
			critString = AppScriptUtil.getBooleanExpressionString(null,expressionId,getFormId().toString(),sym);
		}catch(Exception e)
		{
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		return critString;
	}
	
	@Override 
	public Iterator<Approval_Task> getApprovalTask()
	{
		return getApprovalTaskEntities();
	}
	
	@Override
	public String getRecallButtonName(){
		
		// Returns the button name of the first mapping whose type is the cancel button type, or an
		// empty string when no such mapping exists.
		Iterator<Approval_Task_Button_Map> iter = getApprovalTaskButtonMapEntities();
		while(iter.hasNext())
		{
			Approval_Task_Button_Map atbm = iter.next();
			if(atbm.getType().intValue() == ApprovalConstants.BUTTONTYPE.CANCEL.getIntValue())
			{
				return atbm.getButtonName();
			}
		}
		return "";
	}
	
	@Override
	public Iterator<Long> getRecallTaskIds(){
		// Keeps only tasks whose type equals the recalled status value and returns their ids in
		// the order the task iterator gives them.
		Iterator<Approval_Task> iter = getApprovalTask();
		List<Long>taskId = new ArrayList<>();
		while(iter.hasNext())
		{
			Approval_Task at = iter.next();
			if(at.getType().intValue()== ApprovalConstants.STATUS.RECALLED.getIntValue())
			{
				taskId.add(at.getTaskId());
			}
		}
		return taskId.iterator();
	}
	
	@Override
	public Long getCriteriaStringId(Long uniqueResourceId)
	{
		// Returns null when the resource row is missing.
		Unique_Resources ur = getUniqueResourcesEntity(uniqueResourceId);
		if(ur != null)
		{
			return ur.getCriteriaExpressionId();
		}
		return null;
	}
	
	@Override
	public Long getCriteriaExperesionId(){
		
		return getSubmissionCriteria();
	}

	@Override
	public int getNumberOfSteps() {

		// Counts by materialising getSteps, so step 0 is not counted.
		return IteratorUtils.toList(getSteps()).size();
	}
	@Override
	public Set<Long> getRelatedResourceIds() {
		// Copies the approver resource ids into a set, removing duplicates across steps.
		Set<Long> resourceIds = new HashSet();
		resourceIds.addAll(getApproverResourceIds());
		return resourceIds;
	}

	@Override
	public ZCWorkflows getZerothWorkflow() throws Exception {

		// The query joins step 0 of this approval with its actions and their tasks, and the result
		// is read through the cached persistence layer. Only the first task row's TASK_ID is used;
		// any further tasks on step 0 are ignored.
		if(zerothWorkflow == null) {
			SelectQuery workflowQuery = new SelectQueryImpl(new Table("Approval_Step"));
			workflowQuery.addSelectColumn(new Column(null, "*"));
			workflowQuery.addJoin(Approval_Step_Action.getStepIdJoin(1));
			workflowQuery.addJoin(Approval_Step_Action_Task.getStepActionIdJoin(1));
			Criteria crit = new Criteria(new Column("Approval_Step", "STEP_NUMBER"), 0, 0);
			crit = crit.and(new Criteria(new Column("Approval_Step", "APPROVAL_ID"), getApprovalId(), 0));
			workflowQuery.setCriteria(crit);
			DataObject dob = ZohoCreatorUtil.getCachedPer().get(workflowQuery);
			Iterator<Row> rows = dob.getRows("Approval_Step_Action_Task");
			// When step 0 has no task rows, the field stays null and null is returned.
			if(rows != null && rows.hasNext()) {
				Long workflowId = (Long) rows.next().get("TASK_ID");
				zerothWorkflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
			}
		}
		return zerothWorkflow;
	}
}
