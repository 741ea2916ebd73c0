/*
 * Models an approval process for a form: identity and audit fields, display settings, a submission
 * criteria, an ordered list of approval steps and an optional zeroth-step action. Each step can
 * carry an approve action and a reject action. Every action is an ApprovalStepActionBean, a
 * workflow bean extended with step and button data, so it reuses AppWorkflowBean's groups and task
 * counting. getInstance builds a bean tied to a symbol table, with active on and recall off. The
 * form bean must be set before a step's approve or reject action is added, because both read its
 * form link name.
 */
package com.zoho.creator.bean.workflow;

import com.zoho.creator.approval.ApprovalConstants;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.antlr.runtime.tree.CommonTree;

public class ApprovalBean {
	private Long formID = null;
	private Long layoutID = null;
	private Long createdBy = null;
	private Long approvalID = null;
	private Long modifiedBy = null;
	private Long modifiedDate = null;
	private Long submissionCriteriaWFID = null;

	private Date creationDate = null;

	private Integer lockRecord = null;
	private Integer sequenceNumber = null;

	private Boolean isActive = null;
	private Boolean isRecallable = null;
	private Boolean autoSubmitForApp = null;

	private String appLinkName = null;
	private String description = null;
	private String approvalLinkName = null;
	private String submissionCriteria = null;
	private String approvalDisplayName = null;
	/**
	 * Both display field lists start empty rather than null; their setters replace the list
	 * outright, so passing null makes the matching getter return null.
	 */
	private List<Long> approvalDisplayFieldIDs = new LinkedList<Long>();
	private List<String> approvalDisplayFieldNames = new LinkedList<String>();
	/**
	 * Steps in the order addApprovalStep was called; step numbers are not assigned automatically.
	 */
	private List<ApprovalStepBean> approvalSteps = new LinkedList<ApprovalStepBean>();
	/**
	 * Null until addZerothStepActionBean or setZerothStepActionBean is called.
	 */
	private ApprovalStepActionBean zerothStepAction = null;
	private String formLinkName = null;
	private DelugeFormBean formBean;
	private SymbolTable appBean;
	private CommonTree wfBaseCriteria;
	private WorkFlowSymbolTable wfBaseCriteriaSymTable;
	/**
	 * Defaults to false; it is read through isUpdate and written through setUpdateStatus.
	 */
	private Boolean isUpdate =false ;
	
	/**
	 * Same as the two-argument form with a null form link name.
	 */
	public static ApprovalBean getInstance(SymbolTable appBean){
		return getInstance(appBean,null);
	}
	/**
	 * Reads the app link name from appBean, so a null appBean throws NullPointerException;
	 * isActive becomes true and isRecallable false, while autoSubmitForApp, lockRecord and all ids
	 * stay null.
	 */
	public static ApprovalBean getInstance(SymbolTable appBean,String formLinkName){
		ApprovalBean approvalWfBean = new ApprovalBean();
		approvalWfBean.setAppBean(appBean);
		approvalWfBean.setAppLinkName(appBean.getAppLinkName());
		approvalWfBean.setFormLinkName(formLinkName);
		approvalWfBean.setIsActive(true);
		approvalWfBean.setIsRecallable(false);
		return approvalWfBean;
	}
	
	public Boolean isUpdate(){
		return this.isUpdate;
	}
	public void setUpdateStatus(Boolean isUpdate){
		this.isUpdate = isUpdate;
	}
	public DelugeFormBean getFormBean() {
		return formBean;
	}

	public void setFormBean(DelugeFormBean formBean) {
		this.formBean = formBean;
	}

	public SymbolTable getAppBean() {
		return appBean;
	}

	public void setAppBean(SymbolTable appBean) {
		this.appBean = appBean;
	}

	public CommonTree getWfBaseCriteria() {
		return wfBaseCriteria;
	}

	public void setWfBaseCriteria(CommonTree wfBaseCriteria) {
		this.wfBaseCriteria = wfBaseCriteria;
	}

	public WorkFlowSymbolTable getWfBaseCriteriaSymTable() {
		return wfBaseCriteriaSymTable;
	}

	public void setWfBaseCriteriaSymTable(WorkFlowSymbolTable wfBaseCriteriaSymTable) {
		this.wfBaseCriteriaSymTable = wfBaseCriteriaSymTable;
	}

	/**
	 * Returns the same field as isRecallable.
	 */
	public Boolean getIsRecallable() {
		return isRecallable;
	}

	public void setApprovalDisplayFieldNames(List<String> approvalDisplayFieldNames) {
		this.approvalDisplayFieldNames = approvalDisplayFieldNames;
	}

	public List<String> getApprovalDisplayFieldNames() {
		return this.approvalDisplayFieldNames;
	}

	public void setSubmissionCriteria(String submissionCriteria) {
		this.submissionCriteria = submissionCriteria;
	}

	public String getSubmissionCriteria() {
		return this.submissionCriteria;
	}

	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}

	public String getAppLinkName() {
		return this.appLinkName;
	}
	
	public void setFormLinkName(String formLinkName) {
		this.formLinkName = formLinkName;
	}

	public String getFormLinkName() {
		return this.formLinkName;
	}

	public void setFormID(Long formID) {
		this.formID = formID;
	}

	public Long getFormID() {
		return this.formID;
	}

	public void setLayoutID(Long layoutID) {
		this.layoutID = layoutID;
	}

	public Long getLayoutID() {
		return this.layoutID;
	}

	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}

	public Long getCreatedBy() {
		return this.createdBy;
	}

	public void setApprovalID(Long approvalID) {
		this.approvalID = approvalID;
	}

	public Long getApprovalID() {
		return this.approvalID;
	}

	public void setModifiedBy(Long modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public Long getModifiedBy() {
		return this.modifiedBy;
	}

	public void setModifiedDate(Long modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public Long getModifiedDate() {
		return this.modifiedDate;
	}

	public void setSubmissionCriteriaWFID(Long submissionCriteriaWFID) {
		this.submissionCriteriaWFID = submissionCriteriaWFID;
	}

	public Long getSubmissionCriteriaWFID() {
		return this.submissionCriteriaWFID;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public Date getCreationDate() {
		return this.creationDate;
	}

	public void setLockRecord(Integer lockRecord) {
		this.lockRecord = lockRecord;
	}

	public Integer getLockRecord() {
		return this.lockRecord;
	}

	public void setSequenceNumber(Integer sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public Integer getSequenceNumber() {
		return this.sequenceNumber;
	}

	public void setIsActive(Boolean isActive) {
		this.isActive = isActive;
	}

	public Boolean isActive() {
		return this.isActive;
	}

	public void setIsRecallable(Boolean isRecallable) {
		this.isRecallable = isRecallable;
	}

	public Boolean isRecallable() {
		return this.isRecallable;
	}

	public void setAutoSubmitForApp(Boolean autoSubmitForApp) {
		this.autoSubmitForApp = autoSubmitForApp;
	}

	public Boolean isAutoSubmitForApp() {
		return this.autoSubmitForApp;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return this.description;
	}

	public void setApprovalLinkName(String approvalLinkName) {
		this.approvalLinkName = approvalLinkName;
	}

	public String getApprovalLinkName() {
		return this.approvalLinkName;
	}

	public void setApprovalDisplayName(String approvalDisplayName) {
		this.approvalDisplayName = approvalDisplayName;
	}

	public String getApprovalDisplayName() {
		return this.approvalDisplayName;
	}

	/**
	 * The raw List parameter accepts any element type even though the field is declared
	 * List<Long>, and the getter returns it as a raw List.
	 */
	public void setApprovalDisplayFieldIDs(List approvalDisplayFieldIDs) {
		this.approvalDisplayFieldIDs = approvalDisplayFieldIDs;
	}

	public List getApprovalDisplayFieldIDs() {
		return this.approvalDisplayFieldIDs;
	}

	/**
	 * Binds the new step to this approval and appends it; its stepNumber stays null until
	 * setStepNumber is called, and that call must come before the step's approve or reject action
	 * is added.
	 */
	public ApprovalStepBean addApprovalStep() {
		ApprovalStepBean approvalStep = new ApprovalStepBean(this);
		approvalSteps.add(approvalStep);
		return approvalStep;
	}

	public List<ApprovalStepBean> getApprovalSteps() {
		return this.approvalSteps;
	}

	public void setZerothStepActionBean(ApprovalStepActionBean zerothStepAction) {
		this.zerothStepAction = zerothStepAction;
	}

	/**
	 * Replaces any existing zeroth action with a fresh one of type 2 that shares this approval's
	 * symbol table and gets fixed link and display names; unlike step actions, it gets no form
	 * bean, form link name, action type or owning step.
	 */
	public ApprovalStepActionBean addZerothStepActionBean() {
		zerothStepAction = new ApprovalStepActionBean();
		zerothStepAction.setType(2);
		zerothStepAction.setAppBean(this.appBean);
		zerothStepAction.setWorkflowLinkName("Zeorth_Workflow");
		zerothStepAction.setWorkflowDisplayName("Zeort Workflow");
		return zerothStepAction;
	}

	public ApprovalStepActionBean getZerothStepActionBean() {
		return this.zerothStepAction;
	}

	/**
	 * Inner class for one approval step; the approval passed to the constructor, not the enclosing
	 * instance, supplies the symbol table and form bean for the step's actions.
	 */
	public class ApprovalStepBean {
		private Long roleID = null;
		private Long userID = null;
		private Long resourceID = null;
		private Long approvalStepID = null;
		private Long formComponentID = null;

		private Integer stepNumber = null;
		private Integer chooseApprover = null;
		private Integer uniqueResourceType = null;

		private String stepName = null;
		private String formComponentLinkName = null;
		private String roleName = null;
		/**
		 * Raw list, null until setUsersList is called.
		 */
		private List usersList = null;
		private String approvalDescription = null;

		private ApprovalBean approval;

		private ApprovalStepActionBean approveStepAction = null;
		private ApprovalStepActionBean rejectStepAction = null;

		public ApprovalStepBean(ApprovalBean approval) {
			this.approval = approval;
		}

		public ApprovalBean getApprovalBean() {
			return this.approval;
		}

		public void setUniqueResourceType(Integer uniqueResourceType) {
			this.uniqueResourceType = uniqueResourceType;
		}

		public Integer getUniqueResourceType() {
			return this.uniqueResourceType;
		}

		public void setFormComponentID(Long formComponentID) {
			this.formComponentID = formComponentID;
		}

		public Long getFormComponentID() {
			return this.formComponentID;
		}

		public void setUserID(Long userID) {
			this.userID = userID;
		}

		public Long getUserID() {
			return this.userID;
		}

		public String getRoleName() {
			return this.roleName;
		}

		public void setRoleName(String roleName) {
			this.roleName = roleName;
		}

		public List getUsersList() {
			return this.usersList;
		}

		public void setUsersList(List usersList) {
			this.usersList = usersList;
		}

		public void setRoleID(Long roleID) {
			this.roleID = roleID;
		}

		public Long getRoleID() {
			return this.roleID;
		}

		public void setResourceID(Long resourceID) {
			this.resourceID = resourceID;
		}

		public Long getResourceID() {
			return this.resourceID;
		}

		public void setApprovalStepID(Long approvalStepID) {
			this.approvalStepID = approvalStepID;
		}

		public Long getApprovalStepID() {
			return this.approvalStepID;
		}

		public void setStepNumber(Integer stepNumber) {
			this.stepNumber = stepNumber;
		}

		public Integer getStepNumber() {
			return this.stepNumber;
		}

		public void setChooseApprover(Integer chooseApprover) {
			this.chooseApprover = chooseApprover;
		}

		public Integer getChooseApprover() {
			return this.chooseApprover;
		}

		public void setStepName(String stepName) {
			this.stepName = stepName;
		}

		public String getStepName() {
			return this.stepName;
		}

		public void setFormComponentLinkName(String formComponentLinkName) {
			this.formComponentLinkName = formComponentLinkName;
		}

		public String getFormComponentLinkName() {
			return this.formComponentLinkName;
		}

		public void setApprovalDescription(String approvalDescription) {
			this.approvalDescription = approvalDescription;
		}

		public String getApprovalDescription() {
			return this.approvalDescription;
		}

		/**
		 * Creates and stores a fresh approve action, replacing any earlier one. Its names come
		 * from stepNumber at call time: with stepNumber 2 the link name is Level_2_Approve and the
		 * display name is Level 2 Approve, while an unset stepNumber gives Level_null_Approve.
		 * Reading approval.formBean.getFormLinkName() throws NullPointerException if the approval
		 * has no form bean yet.
		 */
		public ApprovalStepActionBean addApproveStepActionBean() {
			// Created here as an inner class of the enclosing ApprovalBean, the action starts with
			// its own fresh workflow state, including an empty group list and a zero task count.
			approveStepAction = new ApprovalStepActionBean();
			approveStepAction.setActionType(ApprovalConstants.BUTTONTYPE.APPROVE.getIntValue());
			approveStepAction.setButtonName("Approve");
			approveStepAction.setWorkflowLinkName("Level_" + stepNumber + "_" + "Approve");
			approveStepAction.setWorkflowDisplayName("Level " + stepNumber + " " + "Approve");
			// Type 2 is set the same way on every action bean this file creates.
			approveStepAction.setType(2);
			approveStepAction.setAppBean(approval.appBean);
			approveStepAction.setFormBean(approval.formBean);
			approveStepAction.setFormLinkName(approval.formBean.getFormLinkName());
			approveStepAction.setApprovalStep(this);
			return approveStepAction;
		}

		public ApprovalStepActionBean getApproveStepActionBean() {
			return this.approveStepAction;
		}

		/**
		 * Mirrors addApproveStepActionBean with the reject button type and Reject names, for
		 * example Level_3_Reject for step 3. It likewise replaces any earlier reject action and
		 * needs stepNumber and the approval's form bean set first.
		 */
		public ApprovalStepActionBean addRejectStepActionBean() {
			rejectStepAction = new ApprovalStepActionBean();
			rejectStepAction.setActionType(ApprovalConstants.BUTTONTYPE.REJECT.getIntValue());
			rejectStepAction.setButtonName("Reject");
			rejectStepAction.setType(2);
			rejectStepAction.setWorkflowLinkName("Level_" + stepNumber + "_" + "Reject");
			rejectStepAction.setWorkflowDisplayName("Level " + stepNumber + " " + "Reject");
			rejectStepAction.setAppBean(approval.appBean);
			rejectStepAction.setFormBean(approval.formBean);
			rejectStepAction.setFormLinkName(approval.formBean.getFormLinkName());
			rejectStepAction.setApprovalStep(this);
			return rejectStepAction;
		}

		public ApprovalStepActionBean getRejectStepActionBean() {
			return this.rejectStepAction;

		}
	}

	/**
	 * Inner subclass of AppWorkflowBean for one button-driven action; it adds the owning step, the
	 * current and next step ids, an action type and a button label, and inherits groups, task
	 * counting and workflow naming from the parent class.
	 */
	public class ApprovalStepActionBean extends AppWorkflowBean {
		private Long stepID = null;
		/**
		 * Stored exactly as given; nothing in this file works it out from the step list.
		 */
		private Long nextStepID = null;
		private Long stepActionID = null;

		private Integer actionType = null;

		private String buttonName = null;
		/**
		 * Null for the zeroth action; approve and reject actions get the step that created them.
		 */
		private ApprovalStepBean approvalStep = null;

		public void setApprovalStep(ApprovalStepBean approvalStep) {
			this.approvalStep = approvalStep;
		}

		public ApprovalStepBean getApprovalStep() {
			return this.approvalStep;
		}

		public void setStepID(Long stepID) {
			this.stepID = stepID;
		}

		public Long getStepID() {
			return this.stepID;
		}

		public void setNextStepID(Long nextStepID) {
			this.nextStepID = nextStepID;
		}

		public Long getNextStepID() {
			return this.nextStepID;
		}

		public void setStepActionID(Long stepActionID) {
			this.stepActionID = stepActionID;
		}

		public Long getStepActionID() {
			return this.stepActionID;
		}

		public void setActionType(Integer actionType) {
			this.actionType = actionType;
		}

		public Integer getActionType() {
			return this.actionType;
		}

		public void setButtonName(String buttonName) {
			this.buttonName = buttonName;
		}

		public String getButtonName() {
			return this.buttonName;
		}
	}
}
