/*
 * Represents one approval step built from its entity data set, with its approve and reject
 * buttons, their task ids and the approvers assigned to it. getApprovalSteps loads the steps of an
 * approval through fetchAllQueries, builds one instance per step id and sets the approval id on
 * each. The constructor reads the step's actions once through setStepActions and caches the button
 * names, the next step id and the task ids in fields. Approver lookups instead scan the unique
 * resources again on each call, so the first resource of a matching type decides each
 * single-valued result.
 */
package com.zoho.creator.metaobject.impl;

import com.zoho.creator.approval.ApprovalConstants;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityDataSetMap;
import com.zoho.creator.entitymodel.appcreator.Approval_Step_Action;
import com.zoho.creator.entitymodel.appcreator.Approval_Step_Action_Task;
import com.zoho.creator.entitymodel.appcreator.Approver;
import com.zoho.creator.entitymodel.appcreator.Unique_Resources;
import com.zoho.creator.metaobject.approval.ApprovalStep;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.tempuserdetails.TempAppUserDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApprovalStepImpl extends ApprovalStep {
    private Long stepId;
    private Long nextStepId=null;
    private String approveButtonName;
    private String rejectButtonName;
    private List<Long> approveTasks = new ArrayList<>();
    private List<Long> rejectTasks = new ArrayList<>();
    private Long approvalId;

    private ApprovalStepImpl(Long stepId, EntityDataSet eds) {
        super(eds);
        this.stepId = stepId;
        // setStepActions runs after super(eds) and after the field initialisers, so approveTasks
        // and rejectTasks already exist here; called from the superclass constructor, it would
        // find them null.
        setStepActions();
    }

    /**
     * Returns a map from step id to step, empty when the approval has no steps.
     * EntityConstructionException is rethrown wrapped in RuntimeException, so callers handle no
     * checked exception.
     */
    static Map<Long, ApprovalStep> getApprovalSteps(Long approvalId) {
        Map<Long, ApprovalStep> approvalSteps = new HashMap<>();
        try {
            EntityDataSetMap edsMap = fetchAllQueries(approvalId);
            for (Map.Entry<Long,EntityDataSet> entry : edsMap.entrySet()) {
                ApprovalStepImpl approvalStep = new ApprovalStepImpl(entry.getKey(),entry.getValue());
                // The constructor leaves approvalId null, so the factory sets it here from its own
                // argument.
                approvalStep.approvalId = approvalId;
                approvalSteps.put(entry.getKey(), approvalStep);
            }
            return approvalSteps;
        }
        catch (EntityConstructionException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * APPROVE actions set the approve button name and next step id and add their task ids, and
     * REJECT actions set the reject button name and add their task ids. Other action types are
     * ignored. If several actions share a type, the last one's name and next step id remain, while
     * task ids from all of them accumulate.
     */
    private void setStepActions(){
        Iterator<Approval_Step_Action> iter=getApprovalStepActions();
        while(iter.hasNext()){
            Approval_Step_Action asa=iter.next();
            if(asa.getActionType().intValue() == ApprovalConstants.BUTTONTYPE.APPROVE.getIntValue()){
                approveButtonName=asa.getButtonName();
                nextStepId=asa.getNextStepId();
                Iterator<Approval_Step_Action_Task> actionIter=getApprovalStepActionTasks(asa.getStepActionId());
                while(actionIter.hasNext()){
                   Approval_Step_Action_Task asat = actionIter.next();
                   approveTasks.add(asat.getTaskId());
                }
                continue;
            }
            else if(asa.getActionType().intValue() == ApprovalConstants.BUTTONTYPE.REJECT.getIntValue()){
                rejectButtonName=asa.getButtonName();
                Iterator<Approval_Step_Action_Task> actionIter=getApprovalStepActionTasks(asa.getStepActionId());
                while(actionIter.hasNext()){
                    Approval_Step_Action_Task asat = actionIter.next();
                    rejectTasks.add(asat.getTaskId());
                }
            }

        }
    }

    @Override
    public Long getStepId() {
        return stepId;
    }

    @Override
    public Long getApprovalId() {
        return approvalId;
    }

    @Override
    public Integer getStepNumber() {
        return getApprovalStepEntity().getStepNumber();
    }

    @Override
    public Long getNextStepId() {
        return nextStepId;
    }

    @Override
    public String getApproveButtonName() {
        return approveButtonName;
    }

    @Override
    public String getRejectButtonName() {
        return rejectButtonName;
    }

    @Override
    public Iterator<Long> getApproveTaskIds() {
        return approveTasks.iterator();
    }

    @Override
    public Iterator<Long> getRejectTaskIds() {
        return rejectTasks.iterator();
    }

    @Override
    public List<Long> getApproverResourceId() {
        ArrayList<Long> resourceList = new ArrayList<>();
        // Reads the approver rows for this step's id and returns their resource ids in iteration
        // order, keeping duplicates.
        Iterator<Approver> iter=getApproverEntities(getStepId());
        while(iter.hasNext()){
            Approver approver = iter.next();
            resourceList.add(approver.getResourceId());
        }
        return resourceList;
    }

    @Override
    public Iterator<Unique_Resources> getApproverResource() {
        return getUniqueResourcesEntities();
    }

    @Override
    public Iterator<Unique_Resources> getResourceForUserBasedApprovers() {
        // Returns the same unique-resources source as getApproverResource.
        return getUniqueResourcesEntities();
    }

    @Override
    public Long getApproverFieldId() {
        // Returns the form component id of the first resource of type 6, or null when no resource
        // has that type.
        Iterator<Unique_Resources> iter=getApproverResource();
        while(iter.hasNext()){
            Unique_Resources unr = iter.next();
            // type 6: field based approver
            if(unr.getType().intValue() == 6){
                return unr.getFormComponentId();
            }
        }
        return null;
    }

    @Override
    public Long getApproverRoleId() {
        Iterator<Unique_Resources> iter=getApproverResource();
        while(iter.hasNext()){
            Unique_Resources unr = iter.next();
            // type 2: role based approver
            if(unr.getType().intValue() == 2){
                return unr.getRoleId();
            }
        }
        return null;
    }

    @Override
    public ArrayList<Long> getApproverUserIds() {
        ArrayList<Long> userList = new ArrayList<>();
        Iterator<Unique_Resources> iter=getApproverResource();
        while(iter.hasNext()){
            Unique_Resources unr = iter.next();
            // type 4: selected users
            if(unr.getType().intValue() == 4){
                userList.add(unr.getUserId());
            }
        }
        return userList;
    }

    @Override
    public Long getApproverRoleOrFieldID() {
        // Returns from the first resource whose type is 2 (its role id) or 6 (its form component
        // id), skips resources of any other type, and returns null when none match.
        Iterator<Unique_Resources> iter=getApproverResource();
        while(iter.hasNext()){
            Unique_Resources unr = iter.next();
            switch(unr.getType()){
                case 2:
                    return unr.getRoleId();
                case 6:
                    return unr.getFormComponentId();
            }
        }
        return null;
    }

    @Override
    public String getApproverEmailIds() throws Exception {
        // Appends user emails first, then role emails, each followed by a comma, and drops the
        // final comma. Users u1 and u2 with role member r1 give "u1,u2,r1", and a step with no
        // approvers gives an empty string.
        StringBuilder emailIds = new StringBuilder();
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        for (Long userId:getApproverUserIds()) {
            emailIds.append(zcAccountUsers.getEmailId(userId));
            emailIds.append(",");
        }
        // getApproverRoleId rescans the resources on each call, and only the first type 2
        // resource's role adds emails.
        if(getApproverRoleId()!=null){
            for (String emailId : TempAppUserDetails.getRoleEmailIds(getApproverRoleId())) {
                emailIds.append(emailId);
                emailIds.append(",");
            }
        }
        if (emailIds.length() > 0) {
            emailIds.deleteCharAt(emailIds.length()- 1);
        }
        return emailIds.toString();
    }

    @Override
    public Integer getApproverType() {
        // Reports only the first resource's type. Iterator.next on an empty iterator throws
        // NoSuchElementException, so the step needs at least one resource.
        return getApproverResource().next().getType();
    }

    @Override
    public String getApproverType(int type) {
        // Any type equal to neither the FIELD nor the ROLE value, including unknown values, maps
        // to the USERS display value.
        return (ApprovalConstants.APPROVER_TYPE.FIELD.getIntValue() == type)?ApprovalConstants.APPROVER_TYPE.FIELD.getDisplayValue() : (ApprovalConstants.APPROVER_TYPE.ROLE.getIntValue() == type)?ApprovalConstants.APPROVER_TYPE.ROLE.getDisplayValue() : ApprovalConstants.APPROVER_TYPE.USERS.getDisplayValue();

    }

    @Override
    public Set<Long> getApprovalStepActionIds() {
        // Collects the distinct step action ids found among the step's action tasks, so an action
        // with no tasks is left out.
        Set<Long> stepActionTaskIds = new HashSet<>();
        Iterator<Approval_Step_Action_Task> iter = getApprovalStepActionTasks();
        while(iter.hasNext()){
            Approval_Step_Action_Task asat = iter.next();
            stepActionTaskIds.add(asat.getStepActionId());
        }
        return stepActionTaskIds;
    }

    @Override
    public Long getApprovalStepActionId(Integer actionType) {
        // Returns the id of the first action of the given type, or null when the step has no
        // action of that type.
        Iterator<Approval_Step_Action> iter = getApprovalStepActions(actionType.intValue());
        if(iter.hasNext()){
            return iter.next().getStepActionId();
        }
        return null;
    }
}
