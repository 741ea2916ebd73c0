package com.zoho.creator.metaobject.approval;

import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Unique_Resources;
import com.zoho.creator.metaobject.workflow.ApprovalStepMetaImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Read view of one approval step: its step number, the approve and reject actions with their
 * button names and task ids, the step reached on approve, and the approver card. Every accessor is
 * abstract and deprecated, so all values come from a subclass. Approver cards are told apart by
 * ZC_UNIQUE_RESOURCES.TYPE: 2 is role based, 4 is selected members and 6 is a user-selection
 * field. The type-specific getters each cover their own type, and getApproverRoleOrFieldID covers
 * types 2 and 6. The two getApproverType overloads differ in result: the no-argument form returns
 * the stored type code, while the int form turns a given code into its display label.
 */
public abstract class ApprovalStep extends ApprovalStepMetaImpl {
    /**
     * This class adds no fields of its own; the data set goes unchanged to ApprovalStepMetaImpl.
     */
    public ApprovalStep(EntityDataSet eds) {
        super(eds);
    }

    /**
     * This method is used to get ZC_APPROVAL_STEPS.ID of approval step of type APPROVAL_STEP_DAO.
     * @return ZC_APPROVAL_STEPS.ID
     */
    @Deprecated
    public abstract Long getStepId();
    /**
     * This method is used to get ZC_APPROVALS.ID of approval
     * @return ZC_APPROVALS.ID
     */
    @Deprecated
    public abstract Long getApprovalId();

    /**
     * This method is used to get ZC_APPROVAL_STEPS.STEP_NUMBER of approval step of type APPROVAL_STEP_DAO.
     * @return ZC_APPROVAL_STEPS.STEP_NUMBER
     */
    @Deprecated
    public abstract Integer getStepNumber();

    /**
     * This Method is Used to Get the NxtStepId that Comes After the Approve Button
     * @return NxtStepId
     */
    @Deprecated
    public abstract Long getNextStepId();

    /**
     * This method is used to get ZC_APPROVAL_STEP_ACTIONS.BUTTON_NAME where ZC_APPROVAL_STEP_ACTIONS.BUTTON_TYPE=APPROVE and ZC_APPROVAL_STEP_ACTIONS.STEP_ID=ApprovalStepDao.ID of approval step of type APPROVAL_STEP_DAO.
     * @return ZC_APPROVAL_STEP_ACTIONS.BUTTON_NAME
     */
    @Deprecated
    public abstract String getApproveButtonName();

    /**
     * This method is used to get ZC_APPROVAL_STEP_ACTIONS.BUTTON_NAME where ZC_APPROVAL_STEP_ACTIONS.BUTTON_TYPE=REJECT and ZC_APPROVAL_STEP_ACTIONS.STEP_ID=ApprovalStepDao.ID of approval step of type APPROVAL_STEP_DAO.
     * @return ZC_APPROVAL_STEP_ACTIONS.BUTTON_NAME
     */
    @Deprecated
    public abstract String getRejectButtonName();

    /**
     * This method is used to get task ids associated with approve button inside current step.
     * @return ZC_APPROVAL_STEP_ACTION_TASKS.TASK_ID
     */
    @Deprecated
    public abstract Iterator<Long> getApproveTaskIds();

    /**
     * This method is used to get task ids associated with reject button inside current step.
     * @return ZC_APPROVAL_STEP_ACTION_TASKS.TASK_ID
     */
    @Deprecated
    public abstract Iterator<Long> getRejectTaskIds();

    /**
     * This method is used to get approver card's ZC_APPROVERS.RESOURCE_ID of approving step.
     * @return ZC_APPROVERS.RESOURCE_ID
     */
    @Deprecated
    public abstract List<Long> getApproverResourceId();

    /**
     * This method is used to get active approver card's Unique_Resources of approving step.
     * @return Unique_Resources
     */
    @Deprecated
    public abstract Iterator<Unique_Resources> getApproverResource();

    /**
     * This method is used to get approver card's Unique_Resources of approving step.
     * @return Unique_Resources
     */
    @Deprecated
    public abstract Iterator<Unique_Resources> getResourceForUserBasedApprovers();

    /**
     * This method is used to get ZC_UNIQUE_RESOURCES.FORM_COMPONENT_ID of approver card's based on the approver type.
     *     approver type =""User Selection Based""  then method returns the value of ZC_UNIQUE_RESOURCES.FORM_COMPONENT_ID where ZC_UNIQUE_RESOURCES.TYPE= 6;
     * @return ZC_UNIQUE_RESOURCES.FORM_COMPONENT_ID
     */
    @Deprecated
    public abstract Long getApproverFieldId();

    /**
     * This method is used to get ZC_UNIQUE_RESOURCES.ROLE_ID of approver card's based on the approver type.
     *     approver type =""Role Based Selection""  then method returns the value of ZC_UNIQUE_RESOURCES.ROLE_ID where ZC_UNIQUE_RESOURCES.TYPE= 2;
     * @return ZC_UNIQUE_RESOURCES.ROLE_ID
     */
    @Deprecated
    public abstract Long getApproverRoleId();

    /**
     * This method is used to get ZC_UNIQUE_RESOURCES.USER_ID of approver card's based on the approver type.
     *     approver type =""Select Members Based""  then method returns the value of ZC_UNIQUE_RESOURCES.USER_ID where ZC_UNIQUE_RESOURCES.TYPE= 4;
     * @return ZC_UNIQUE_RESOURCES.USER_ID
     */
    @Deprecated
    public abstract ArrayList<Long> getApproverUserIds();

    /**
     * This method is used to get ZC_UNIQUE_RESOURCES.ROLE_ID or ZC_UNIQUE_RESOURCES.FORM_COMPONENT_ID of approver card's based on the approver type.
     *     approver type =""Role Based Selection""  then method returns the value of ZC_UNIQUE_RESOURCES.ROLE_ID where ZC_UNIQUE_RESOURCES.TYPE= 2;
     *     approver type =""User Selection Based""  then method returns the value of ZC_UNIQUE_RESOURCES.FORM_COMPONENT_ID  where ZC_UNIQUE_RESOURCES.TYPE= 6;
     *
     * @return ZC_UNIQUE_RESOURCES.ROLE_ID or ZC_UNIQUE_RESOURCES.FORM_COMPONENT_ID
     */
    @Deprecated
    public abstract Long getApproverRoleOrFieldID();

    /**
     * This method is used to get Approver EmailIds of approver card's based on the approver type.
     *     approver type =""Role Based Selection""  then method returns Emails of Users associated to Role.
     *     approver type =""Select Members Based""  then method returns Emails of Users selected.
     * @return Emails of users
     * @throws Exception
     */
    @Deprecated
    public abstract String getApproverEmailIds()
            throws Exception;

    /**
     * This method is used to get Approver Types like Field,Role,Users.
     * @return ZC_UNIQUE_RESOURCES.TYPE
     */
    @Deprecated
    public abstract Integer getApproverType();

    /**
     * This method is used to get display value of approver type.
     * @return Approver Type display value of Field, Role or Users.
     */
    @Deprecated
    public abstract String getApproverType(int approverType);

    /**
     * This method is used to get ZC_APPROVAL_STEP_ACTION_TASKS.STEP_ACTION_ID.
     *  @return set of Approval_Step_Action's Ids.
     */
    @Deprecated
    public abstract Set<Long> getApprovalStepActionIds();

    /**
     * This method is used to get Approval_Step_Action's Id for the given button type.
     * @param buttonType button type (reject button or approve button)
     * @return Approval_Step_Action's Id.
     */
    @Deprecated
    public abstract Long getApprovalStepActionId(Integer buttonType);
}
