package com.zoho.creator.metaobject.approval;

import com.zoho.creator.entitymodel.appcreator.Approval;
import com.zoho.creator.entitymodel.appcreator.Approval_Step;
import com.zoho.creator.entitymodel.appcreator.Approval_Task;
import com.zoho.creator.entitymodel.appcreator.Form_Record_Layout_Component;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.workflow.ApprovalMetaImpl;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Read view of one approval, keyed by the ZC_APPROVALS.ID given to the constructor. It covers the
 * approval row, its form and tables, its steps, approvers and tasks. All accessors are abstract
 * and deprecated. Steps can be reached as entities through getSteps, as ids through
 * getApprovalStepIds, or as ApprovalStep objects, singly by ZC_APPROVAL_STEPS.ID or by
 * STEP_NUMBER. Both single lookups are documented to return null when no step matches, and hasStep
 * tests only a step number. The two getApprovalStep overloads differ only in parameter type, Long
 * against Integer. A call with an int or an int literal therefore selects the step-number form,
 * and a Long must be passed to look up by id. A bare null does not compile, since both overloads
 * accept it. Creation time comes back as a Date but modification time as a Long, so the two are
 * not directly comparable. getLockRecord is documented to return 0, 1 or 2.
 */
public abstract class ZCApproval extends ApprovalMetaImpl {
    /**
     * Protected, so instances come only from subclasses; the id is passed unchanged to
     * ApprovalMetaImpl.
     */
    protected ZCApproval(Long approvalId) {
        super(approvalId);
    }

    /**
     * This Method is Used to Return the Entity
     * @return Entity of Approval
     */
    @Deprecated
    public abstract Approval getEntity();

    /**
     * This method used to return Layout id of an approval.
     * @return form's layout id
     */
    @Deprecated
    public abstract Long getLayoutId();

    /**
     * This method is used to get list of Form_Record_Layout_Component components of type Approval_DAO
     * @return List of Form_Record_Layout_Component components of type Approval_DAO
     * @throws Exception
     */
    @Deprecated
    public abstract Iterator<Form_Record_Layout_Component> getApprovalComponents() throws Exception;

    /**
     * This method is used to get ZC_APPROVALS.ID of type Approval_DAO
     * @return ZC_APPROVALS.ID
     */
    @Deprecated
    public abstract Long getApprovalId();

    /**
     * This Method used to Get the Table Name Associated With Form Based On the TableId
     * @return TableName Of a Form Associated With Approval
     */
    @Deprecated
    public abstract String getTableName();

    /**
     * Method is used to Get the Constant Field RowId Associated with Table
     * @return Table Primary Column Field.
     */
    @Deprecated
    public abstract String getTablePKColumnName();

    /**
     * This Method is Used to Get the HistoryTableName
     * @return Table Name.
     */
    @Deprecated
    public abstract String getHistoryTableName();

    /**
     * This method is used to get ZC_APPROVALS.FORM_ID of type Approval_DAO
     * @return ZC_APPROVALS.FORM_ID
     */
    @Deprecated
    public abstract Long getFormId();

    /**
     * This method is used to get ZCForm object associated with this approval.
     *  @return ZCForm
     * @throws java.lang.Exception
     */
    @Deprecated
    public abstract ZCForm getForm() throws Exception;

    /**
     * This method is used to get ZC_FORMS.LINK_NAME where ZC_FORMS.ID=ZCApproval.getFormId() of type Approval_DAO.
     * @return ZC_FORMS.LINK_NAME
     * @throws java.lang.Exception
     */
    @Deprecated
    public abstract String getFormLinkName() throws Exception;

    /**
     * This method is used to get ZC_APPROVALS.NAME of type Approval_DAO
     * @return ZC_APPROVALS.NAME
     */
    @Deprecated
    public abstract String getApprovalDisplayName();

    /**
     * This method is used to get ZC_APPROVALS.DESCRIPTION of type Approval_DAO
     * @return ZC_APPROVALS.DESCRIPTION
     */
    @Deprecated
    public abstract String getDescription();

    /**
     * This method is used to get ZC_APPROVALS.CREATION_TIME of type Approval_DAO
     * @return ZC_APPROVALS.CREATION_TIME
     */
    @Deprecated
    public abstract Date getCreationDate();

    /**
     * This method is used to get the modified time of type Approval_DAO.
     * @return modified time
     */
    @Deprecated
    public abstract Long getModifiedDate();

    /**
     * This method is used to get ZC_APPROVALS.CREATED_USER_ID of type Approval_DAO.
     * @return ZC_APPROVALS.CREATED_USER_ID
     */
    @Deprecated
    public abstract Long getCreateddBy();

    /**
     * This method is used to get ZC_APPROVALS.MODIFIED_USER_ID of type Approval_DAO.
     * @return ZC_APPROVALS.MODIFIED_USER_ID
     */
    @Deprecated
    public abstract Long getModifiedBy();

    /**
     * This method is used to get ZC_APPROVALS.CRITERIA_ID of type Approval_DAO.
     * @return ZC_APPROVALS.CRITERIA_ID
     */
    @Deprecated
    public abstract Long getSubmissionCriteria();

    /**
     * This method is used to get ZC_APPROVALS.IS_RECALLABLE of type Approval_DAO
     * @return ZC_APPROVALS.IS_RECALLABLE
     */
    @Deprecated
    public abstract boolean getRecallable();

    /**
     * This method is used to get ZC_APPROVALS.IS_ACTIVE of type Approval_DAO
     * @return ZC_APPROVALS.IS_ACTIVE
     */
    @Deprecated
    public abstract boolean getActive();

    /**
     * This method is used to get ZC_APPROVALS.AUTO_SUBMIT
     * If its true this method returns true.Otherwise it returns false.
     * @return Boolean
     */
    @Deprecated
    public abstract boolean getAutoSubmitForApproval();

    /**
     * This method is used to get ZC_APPROVALS.LINK_NAME of type Approval_DAO
     * @return ZC_APPROVALS.LINK_NAME
     */
    @Deprecated
    public abstract String getApprovalLinkName();

    /**
     * This method is used to get ZC_APPROVAL.LOCK_RECORD of type Approval_DAO
     * @return 0 or 1 or 2
     */
    @Deprecated
    public abstract int getLockRecord();

    /**
     * This method is used to get ZC_APPROVAL.SEQUENCE_NUMBER of Approval
     * @return approval sequence number.
     */
    @Deprecated
    public abstract int getSequenceNumber();

    /**
     * This method is used to get list of Approval_Step_DAO of approval id equals to ApprovalDao.ID of type Approval_DAO.
     * @return Approval_Step_DAOs
     */
    @Deprecated
    public abstract Iterator<Approval_Step> getSteps();

    /**
     * This method is used to get list of ids of Approval_Step_DAO of approval id equals to ApprovalDao.ID of type Approval_DAO.
     * @return Approval_Step_DAO ids
     */
    @Deprecated
    public abstract List<Long> getApprovalStepIds();

    /**
     * This method is used to get list of ApprovalStep of approval id equals to ApprovalDao.ID.
     * @return ApprovalSteps
     * @see com.zoho.creator.metaobject.approval.ApprovalStep
     */
    @Deprecated
    public abstract List<ApprovalStep> getApprovalSteps();

    /**
     * This method is used to get ApprovalStep of id associated to current approving.
     * @param stepId "ZC_APPROVAL_STEPS.ID"
     * @return ApprovalStep who's id = parameter stepId. Null otherwise.
     */
    @Deprecated
    public abstract ApprovalStep getApprovalStep(Long stepId);

    /**
     * This method is used to get ApprovalStep of step number associated to current approving.
     * @param stepNumber "ZC_APPROVAL_STEPS.STEP_NUMBER"
     * @return ApprovalStep who's step number = parameter stepNumber. Null otherwise.
     */
    @Deprecated
    public abstract ApprovalStep getApprovalStep(Integer stepNumber);

    /**
     * This method is used to get list of id of ResourceI associated with each step's approver card.
     * @return  Unique_Resources.ResourceId'.
     * @see Unique_Resources
     */
    @Deprecated
    public abstract List<Long> getApproverResourceIds();

    /**
     * Utility method to check if user is engaged in the approval flow
     * @param userId user Id as present in ZC_USERS
     * @return true/false
     */
    @Deprecated
    public abstract Boolean isUserInvloved(Long userId);

    /**
     *
     * @return all approver userIds. (IDs of UserRole and IDs of Users).
     * @throws java.lang.Exception
     */
    @Deprecated
    public abstract Set<Long> getAllApproverIds() throws Exception;

    /**
     * @return  all approver email addresses of current approval's step.
     * @throws java.lang.Exception
     */
    @Deprecated
    public abstract String getAllApproverEmailIds() throws Exception;

    /**
     * @return ids of the form components associated with the approval.
     */
    @Deprecated
    public abstract Set<Long> getAllAssociatedFormComponentIds();

    /**
     * This method is used to check whether a step with specified step number is present
     * in the current approval or not.
     *
     * @param stepNumber stepNumber to be validated.
     * @return true / false.
     */
    @Deprecated
    public abstract Boolean hasStep(int stepNumber);

    /**
     * This method is used to get ZC_APPROVAL.CRITERIA_BASED_APPROVAL
     *
     * @return Boolean
     */
    @Deprecated
    public abstract Boolean getCriteriaBasedApproval();

    /**
     * This method is used to get the approval criteria.
     * @return approval criteria.
     */
    @Deprecated
    public abstract String getApprovalCriteria();

    /**
     * This methods is used to get the ApprovalTask of the type APPROVAL_TASK_DAO.
     * @return ApprovalTask
     */
    @Deprecated
    public abstract Iterator<Approval_Task> getApprovalTask();

    /**
     * This method is used to get ZC_APPROVALS.RECALL_BUTTON_NAME of type Approval_DAO.
     * @return ZC_APPROVALS.RECALL_BUTTON_NAME
     */
    @Deprecated
    public abstract String getRecallButtonName();

    /**
     * This method is used to get task ids associated with recall button inside current step.
     * @return ZC_APPROVAL_STEP_ACTION_TASKS.TASK_ID
     */
    @Deprecated
    public abstract Iterator<Long> getRecallTaskIds();

    /**
     * This method is used to get ID for Criteria in ZC_APPROVAL table
     *@param id
     *@return id
     */
    @Deprecated
    public abstract Long getCriteriaStringId(Long id);

    /**
     * This method is used to get ID for criteria expression in ZC_APPROVAL table
     *@return id
     */
    @Deprecated
    public abstract Long getCriteriaExperesionId();

    /**
     * This method is used to check the count of steps in Approval.
     *
     * @return Int NumberOfSteps.
     */
    @Deprecated
    public abstract int getNumberOfSteps();

    /**
     * This method used to return ReferredResourceIds.
     * @return Set of resourceId's.
     */
    @Deprecated
    public abstract Set<Long> getRelatedResourceIds();

    /**
     * This method used to return Zeroth WorkFlow based on approval id.
     * @return null,workflow object.
     */
    @Deprecated
    public abstract ZCWorkflows getZerothWorkflow() throws Exception;
}
