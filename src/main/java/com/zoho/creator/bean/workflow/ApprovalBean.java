/*
 * Models an approval on a form: its flags and display fields, a list of approval steps, and a
 * zeroth action that belongs to the approval itself. getInstance builds the bean with the
 * application symbol table, link names and default flags, and callers then add steps with
 * addApprovalStep. On each step they add approve and reject actions. Each action is an
 * ApprovalStepActionBean, a workflow bean of type 2 that copies the approval's symbol table. Step
 * actions also copy the approval's form bean, so that form bean must be set before step actions
 * are created.
 */
package com.zoho.creator.bean.workflow;

import com.zoho.creator.approval.ApprovalConstants;
import com.zoho.creator.deluge.dszip.ComponentBeanStatus;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.antlr.runtime.tree.CommonTree;

public class ApprovalBean implements ComponentBeanStatus {
	private Long formID = null;
	private Long layoutID = null;
	private Long createdBy = null;
	private Long approvalID = null;
	private Long modifiedBy = null;
	private Long modifiedDate = null;
	private Long submissionCriteriaWFID = null;
	private Date creationDate = null;
	private Integer sequenceNumber = null;
	private Boolean isActive = null;
	private Boolean isRecallable = null;
	private Boolean autoSubmitForApp = null;
	private String appLinkName = null;
	private String description = null;
	private String approvalLinkName = null;
	private String submissionCriteria = null;
	private String approvalDisplayName = null;
	private List<Long> approvalDisplayFieldIDs = new LinkedList<Long>();
	private List<String> approvalDisplayFieldNames = new LinkedList<String>();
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
	 * Starts false; setUpdateStatus can change it, but isUpdate overwrites it whenever a component
	 * status is present.
	 */
	private Boolean isUpdate = false;
	
	/**
	 * Leaves formLinkName null; all other defaults match the two-argument form.
	 */
	public static ApprovalBean getInstance(SymbolTable appBean){
		return getInstance(appBean, null);
	}
	
	/**
	 * appBean must be non-null, because its application link name is read here. The new bean
	 * starts active and not recallable, and every other field keeps its field default.
	 */
	public static ApprovalBean getInstance(SymbolTable appBean, String formLinkName){
		ApprovalBean approvalWfBean=new ApprovalBean();
		approvalWfBean.setAppBean(appBean);
		approvalWfBean.setAppLinkName(appBean.getAppLinkName());
		approvalWfBean.setFormLinkName(formLinkName);
		approvalWfBean.setIsActive(true);
		approvalWfBean.setIsRecallable(false);
		return approvalWfBean;
	}
	
	/**
	 * A present component status wins over setUpdateStatus. For example, setUpdateStatus(true)
	 * followed by a status other than MODIFIED makes this return false. With a null status it
	 * returns whatever was last stored.
	 */
	public Boolean isUpdate() {
		if(getComponentStatus() != null) {
			this.isUpdate = getComponentStatus().equals(ComponentMetadataConstants.ComponentStatus.MODIFIED);
		}
		return isUpdate;
	}
	public void setUpdateStatus(Boolean isUpdate) {
		this.isUpdate = isUpdate;
	}
	/**
	 * @return the formBean
	 */
	public DelugeFormBean getFormBean() {
		return formBean;
	}

	/**
	 * @param formBean the formBean to set
	 */
	public void setFormBean(DelugeFormBean formBean) {
		this.formBean = formBean;
	}

	/**
	 * @return the appBean
	 */
	public SymbolTable getAppBean() {
		return appBean;
	}

	/**
	 * @param appBean the appBean to set
	 */
	public void setAppBean(SymbolTable appBean) {
		this.appBean = appBean;
	}

	/**
	 * @return the wfBaseCriteria
	 */
	public CommonTree getWfBaseCriteria() {
		return wfBaseCriteria;
	}

	/**
	 * @param wfBaseCriteria the wfBaseCriteria to set
	 */
	public void setWfBaseCriteria(CommonTree wfBaseCriteria) {
		this.wfBaseCriteria = wfBaseCriteria;
	}

	/**
	 * @return the wfBaseCriteriaSymTable
	 */
	public WorkFlowSymbolTable getWfBaseCriteriaSymTable() {
		return wfBaseCriteriaSymTable;
	}

	/**
	 * @param wfBaseCriteriaSymTable the wfBaseCriteriaSymTable to set
	 */
	public void setWfBaseCriteriaSymTable(
			WorkFlowSymbolTable wfBaseCriteriaSymTable) {
		this.wfBaseCriteriaSymTable = wfBaseCriteriaSymTable;
	}

	/**
	 * Returns the same field as getIsRecallable. It may be null on a bean not built by
	 * getInstance.
	 */
	public Boolean isRecallable(){
		return isRecallable;
	}
	
	public Boolean getIsRecallable(){
		return isRecallable;
	}
	
	public void setApprovalDisplayFieldNames(List<String> approvalDisplayFieldNames){
		this.approvalDisplayFieldNames = approvalDisplayFieldNames;
	}
	
	public List<String> getApprovalDisplayFieldNames(){
		return this.approvalDisplayFieldNames;
	}

	public void setSubmissionCriteria(String submissionCriteria) {
		this.submissionCriteria = submissionCriteria;
	}

	public String getSubmissionCriteria() {
		return submissionCriteria;
	}

	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}

	public String getAppLinkName() {
		return appLinkName;
	}
	
	public void setFormLinkName(String formLinkName) {
		this.formLinkName = formLinkName;
	}

	public String getFormLinkName() {
		return formLinkName;
	}
	
	public void setFormID(Long formID) {
		this.formID = formID;
	}

	public Long getFormID() {
		return formID;
	}
	
	public void setLayoutID(Long layoutID) {
		this.layoutID = layoutID;
	}

	public Long getLayoutID() {
		return layoutID;
	}
	
	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	} 

	public Long getCreatedBy() {
		return createdBy;
	}
	
	public void setApprovalID(Long approvalID) {
		this.approvalID = approvalID;
	} 

	public Long getApprovalID() {
		return approvalID;
	}

	public void setModifiedBy(Long modifiedBy) {
		this.modifiedBy = modifiedBy;
	} 

	public Long getModifiedBy() {
		return modifiedBy;
	} 


	public void setModifiedDate(Long modifiedDate) {
		this.modifiedDate = modifiedDate;
	} 

	public Long getModifiedDate() {
		return modifiedDate;
	}
	
	public void setSubmissionCriteriaWFID(Long submissionCriteriaWFID) {
		this.submissionCriteriaWFID = submissionCriteriaWFID;
	} 

	public Long getSubmissionCriteriaWFID() {
		return submissionCriteriaWFID;
	}
	
	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	} 

	public Date getCreationDate() {
		return creationDate;
	}

	public void setSequenceNumber(Integer sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	} 

	public Integer getSequenceNumber() {
		return sequenceNumber;
	}
	
	public void setIsActive(Boolean isActive) {
		this.isActive = isActive;
	} 

	public Boolean isActive() {
		return isActive;
	}
	
	public void setIsRecallable(Boolean isRecallable) {
		this.isRecallable = isRecallable;
	} 


	
	public void setAutoSubmitForApp(Boolean autoSubmitForApp) {
		this.autoSubmitForApp = autoSubmitForApp;
	} 

	public Boolean isAutoSubmitForApp() {
		return autoSubmitForApp;
	}
	
	
	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}
	
	
	public void setApprovalLinkName(String approvalLinkName) {
		this.approvalLinkName = approvalLinkName;
	}

	public String getApprovalLinkName() {
		return approvalLinkName;
	}
	
	public void setApprovalDisplayName(String approvalDisplayName) {
		this.approvalDisplayName = approvalDisplayName;
	}

	public String getApprovalDisplayName() {
		return approvalDisplayName;
	}
	
	
	
	/**
	 * Stores the given list reference as is, so later changes by the caller show through
	 * getApprovalDisplayFieldIDs.
	 */
	public void setApprovalDisplayFieldIDs(List approvalDisplayFieldIDs) {
		this.approvalDisplayFieldIDs = approvalDisplayFieldIDs;
	}

	public List getApprovalDisplayFieldIDs() {
		return approvalDisplayFieldIDs;
	}
	
	
	/**
	 * Appends a new step bound to this approval and returns it. Its stepNumber is null until set,
	 * and the approve and reject actions use it in their display names.
	 */
	public ApprovalStepBean addApprovalStep(){
		ApprovalStepBean approvalStep=new ApprovalStepBean(this);
		approvalSteps.add(approvalStep);
		return approvalStep;
	}
	
	public List<ApprovalStepBean> getApprovalSteps(){
		return approvalSteps;
	}
	
	public void setZerothStepActionBean(ApprovalStepActionBean zerothStepAction){
		this.zerothStepAction=zerothStepAction;
	}
	
	/**
	 * Replaces any earlier zeroth action. appBean is read at call time, so setAppBean must come
	 * first. Unlike the step actions, this one gets no form bean, form link name or approval step.
	 */
	public ApprovalStepActionBean addZerothStepActionBean(){
		zerothStepAction=new ApprovalStepActionBean();
		// Type 2 makes isHiddenWorkflow true for this action.
		zerothStepAction.setType(2);
		zerothStepAction.setAppBean(appBean);
		zerothStepAction.setWorkflowDisplayName("Zeort Workflow");
		return zerothStepAction;
	}
	
	public ApprovalStepActionBean getZerothStepActionBean(){
		return zerothStepAction;
	}
	
	/**
	 * A non-static inner class, so every step also carries the approval that created it as its
	 * enclosing instance.
	 */
	public class ApprovalStepBean{
		/**
		 * The zeroth action belongs to the enclosing approval; this adds it there.
		 */
		public ApprovalStepActionBean addZerothStepActionBean(){
			return ApprovalBean.this.addZerothStepActionBean();
		}

		private Long roleID=null;
		private Long userID = null;
		private Long resourceID = null;
		private Long approvalStepID = null;
		private Long formComponentID = null;
		private Integer stepNumber = null;
		private Integer chooseApprover = null;
		private Integer uniqueResourceType=null;
		private String stepName = null;
		private String formComponentLinkName = null;
		private String roleName = null;
		/**
		 * Raw List, null until setUsersList is called.
		 */
		private List usersList = null;
		private String approvalDescription = null;
		/**
		 * Set by the constructor; addApprovalStep passes the enclosing approval, and the action
		 * builders read its appBean and formBean.
		 */
		private ApprovalBean approval;
		private ApprovalStepActionBean approveStepAction = null;
		private ApprovalStepActionBean rejectStepAction = null;
		
		public ApprovalStepBean(ApprovalBean approval){
			this.approval = approval;
		}

		public ApprovalBean getApprovalBean(){
			return approval;
		}
		
		public void setUniqueResourceType(Integer uniqueResourceType){
			this.uniqueResourceType=uniqueResourceType;
		}
		
		public Integer getUniqueResourceType(){
			return uniqueResourceType;
		}
		
		public void setFormComponentID(Long formComponentID){
			this.formComponentID=formComponentID;
		}
		
		public Long getFormComponentID(){
			return formComponentID;
		}
		
		public void setUserID(Long userID){
			this.userID = userID;
		}
		
		public Long getUserID(){
			return userID ;
		}
		
		public String getRoleName(){
			return roleName;
		}
		
		public void setRoleName(String roleName){
			this.roleName=roleName;
		}
		
		public List getUsersList(){
			return usersList;
		}
		
		public void setUsersList(List usersList){
			this.usersList=usersList;
		}
		
		public void setRoleID(Long roleID){
			this.roleID = roleID;
		}
		
		public Long getRoleID(){
			return roleID;
		}
		
		public void setResourceID(Long resourceID){
			this.resourceID=resourceID;
		}
		
		public Long getResourceID(){
			return resourceID;
		}
		
		public void setApprovalStepID(Long approvalStepID){
			this.approvalStepID=approvalStepID;
		}
		
		public Long getApprovalStepID(){
			return approvalStepID;
		}
		
		public void setStepNumber(Integer stepNumber){
			this.stepNumber=stepNumber;
		}
		
		public Integer getStepNumber(){
			return stepNumber;
		}
		
		public void setChooseApprover(Integer chooseApprover){
			this.chooseApprover=chooseApprover;
		}
		
		public Integer getChooseApprover(){
			return chooseApprover;
		}
		
		public void setStepName(String stepName){
			this.stepName=stepName;
		}
		
		public String getStepName(){
			return stepName;
		}
		
		public void setFormComponentLinkName(String formComponentLinkName){
			this.formComponentLinkName=formComponentLinkName;
		}
		
		public String getFormComponentLinkName(){
			return formComponentLinkName;
		}
		
		public void setApprovalDescription(String approvalDescription){
			this.approvalDescription=approvalDescription;
		}
		
		public String getApprovalDescription(){
			return approvalDescription;
		}
		
		/**
		 * Replaces any earlier approve action on this step and builds a type 2 workflow that
		 * points back to this step. The action copies the approval's symbol table and form bean.
		 */
		public ApprovalStepActionBean addApproveStepActionBean(){
			approveStepAction=new ApprovalStepActionBean();
			approveStepAction.setActionType(ApprovalConstants.BUTTONTYPE.APPROVE.getIntValue());
			approveStepAction.setButtonName("Approve");
			// With stepNumber 3 the name becomes "Level 3 Approve"; with no stepNumber set it
			// reads "Level null Approve".
			approveStepAction.setWorkflowDisplayName("Level "+stepNumber+" Approve");
			approveStepAction.setType(2);
			approveStepAction.setAppBean(approval.appBean);
			approveStepAction.setFormBean(approval.formBean);
			// The link name comes from the approval's form bean, not from the approval's own
			// formLinkName. A null form bean throws a NullPointerException here.
			approveStepAction.setFormLinkName(approval.formBean.getFormLinkName());
			approveStepAction.setApprovalStep(this);
			return approveStepAction;
		}
		
		public ApprovalStepActionBean getApproveStepActionBean(){
			return approveStepAction;
		}
		
		/**
		 * Mirrors addApproveStepActionBean with the REJECT button type and "Reject" labels. It
		 * replaces any earlier reject action and needs the same non-null form bean.
		 */
		public ApprovalStepActionBean addRejectStepActionBean(){
			rejectStepAction=new ApprovalStepActionBean();
			rejectStepAction.setActionType(ApprovalConstants.BUTTONTYPE.REJECT.getIntValue());
			rejectStepAction.setButtonName("Reject");
			rejectStepAction.setType(2);
			rejectStepAction.setWorkflowDisplayName("Level "+stepNumber+" Reject");
			rejectStepAction.setAppBean(approval.appBean);
			rejectStepAction.setFormBean(approval.formBean);
			rejectStepAction.setFormLinkName(approval.formBean.getFormLinkName());
			rejectStepAction.setApprovalStep(this);
			return rejectStepAction;
		}
		
		public ApprovalStepActionBean getRejectStepActionBean(){
			return rejectStepAction;
		}
		
	}
	
	/**
	 * A workflow bean that also records step links and a button. As an inner class of ApprovalBean
	 * it must be created from an ApprovalBean instance, as the add methods do.
	 */
	public class ApprovalStepActionBean extends AppWorkflowBean{
		private Long stepID = null;
		private Long nextStepID = null;
		private Long stepActionID = null;
		/**
		 * Holds the int value of an ApprovalConstants.BUTTONTYPE entry. It is separate from the
		 * inherited workflow type, which the builders set to 2.
		 */
		private Integer actionType = null;
		private String buttonName = null;
		/**
		 * Stays null for the zeroth action, which addZerothStepActionBean never ties to a step.
		 */
		private ApprovalStepBean approvalStep=null;
		
		
		public void setApprovalStep(ApprovalStepBean approvalStep){
			this.approvalStep=approvalStep;
		}
		
		public ApprovalStepBean getApprovalStep(){
			return approvalStep;
		}
		
		public void setStepID(Long stepID){
			this.stepID=stepID;
		}
		
		public Long getStepID(){
			return stepID;
		}
		
		public void setNextStepID(Long nextStepID){
			this.nextStepID=nextStepID;
		}
		
		public Long getNextStepID(){
			return nextStepID;
		}
		
		public void setStepActionID(Long stepActionID){
			this.stepActionID=stepActionID;
		}
		
		public Long getStepActionID(){
			return stepActionID;
		}
		
		public void setActionType(Integer actionType){
			this.actionType=actionType;
		}
		
		public Integer getActionType(){
			return actionType;
		}
		
		public void setButtonName(String buttonName){
			this.buttonName=buttonName;
		}
		
		public String getButtonName(){
			return buttonName;
		}
		
	}
	
	/**
	 * Null until setComponentStatus is called; isUpdate reads it first.
	 */
	private ComponentMetadataConstants.ComponentStatus componentStatus;
	
	@Override
	public void setComponentStatus(ComponentMetadataConstants.ComponentStatus componentStatus) {
		this.componentStatus = componentStatus;
	}

	@Override
	public ComponentMetadataConstants.ComponentStatus getComponentStatus() {
		return this.componentStatus;
	}
}
