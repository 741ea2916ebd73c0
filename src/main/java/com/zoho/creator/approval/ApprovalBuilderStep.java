/*
 * Builds one approval step from a parsed ANTLR CommonTree: its step number, approver type,
 * approver list, and the approve and denial branches with their names and task lists. The
 * constructor does all parsing, locating child nodes by numeric token type, and the getters and
 * setters then expose the fields as plain data. removeQuotesAndEscapeChars strips surrounding
 * quotes and unescapes double quotes for approver values.
 */
package com.zoho.creator.approval;

import java.util.Arrays;

import org.antlr.runtime.tree.CommonTree;

/**
 * Stores the step-wise information like Approver, Role, Users, ApproveStep.BusinessRule, 
 * ApproveStep.Tasks, DenialStep.BusinessRule, DenialStep.Tasks
 *
 */
public class ApprovalBuilderStep {

    private Integer stepNumber;
    /**
     * Integer code from ApprovalConstants.APPROVER_TYPE, not the display text.
     */
    private Integer approverType;
    private String approve_BName;
    private String[] approvers;	
    /**
     * Task lists stay null, not empty, when the branch has no task children.
     */
    private String[] approve_Tasks;	
    private String[] denial_Tasks;
    private String denial_BName;
    
    // The numeric arguments of getFirstChildWithType are parser token types
    public ApprovalBuilderStep(CommonTree apStepTree) {

        // The first child holds the step number text; text that is not an integer throws
        // NumberFormatException.
        stepNumber = Integer.parseInt(apStepTree.getChild(0).getText());
        // Each getFirstChildWithType here returns null when no child has that type, so a missing
        // node ends in a NullPointerException.
        String approverType = ApprovalBuilderStep.removeQuotesAndEscapeChars(apStepTree.getFirstChildWithType(415).getChild(0).getText());
        
        // FIELD is tested first, then ROLE; any other text becomes USERS.
        this.approverType = approverType.equals(ApprovalConstants.APPROVER_TYPE.FIELD.getDisplayValue()) ? ApprovalConstants.APPROVER_TYPE.FIELD.getIntValue(): approverType.equals(ApprovalConstants.APPROVER_TYPE.ROLE.getDisplayValue()) ?  ApprovalConstants.APPROVER_TYPE.ROLE.getIntValue() : ApprovalConstants.APPROVER_TYPE.USERS.getIntValue();
        
        CommonTree approvers = (CommonTree)apStepTree.getFirstChildWithType(416);
        // Approver texts are unquoted; task texts below keep their raw token text.
        this.approvers = new String[approvers.getChildCount()];
        for(int i=0; i<approvers.getChildCount(); i++) {
            this.approvers[i] = ApprovalBuilderStep.removeQuotesAndEscapeChars(approvers.getChild(i).getText());
        }
        
        CommonTree approve = (CommonTree)apStepTree.getFirstChildWithType(404);
        // The branch name is the text of the approve node itself, not of a child.
        this.approve_BName = approve.getText();
        CommonTree approveTasks = (CommonTree)approve.getFirstChildWithType(203);
        // With zero task children approve_Tasks is left null, and toString prints it as null.
        if(approveTasks.getChildCount() > 0) {
            this.approve_Tasks = new String[approveTasks.getChildCount()];
            for(int i=0; i<approveTasks.getChildCount(); i++) {
                this.approve_Tasks[i] = approveTasks.getChild(i).getText();
            }
        }
        
        CommonTree denial = (CommonTree)apStepTree.getFirstChildWithType(405);
        this.denial_BName = denial.getText();
        CommonTree denialTasks = (CommonTree)denial.getFirstChildWithType(203);
        if(denialTasks.getChildCount() > 0) {
            this.denial_Tasks = new String[denialTasks.getChildCount()];
            for(int i=0; i<denialTasks.getChildCount(); i++) {
                this.denial_Tasks[i] = denialTasks.getChild(i).getText();
            }
        }
    }

    public Integer getStepNumber() {
        return stepNumber;
    }

    public void setStepNumber(Integer stepNumber) {
        this.stepNumber = stepNumber;
    }

    public Integer getApproverType() {
        return approverType;
    }

    public void setApproverType(Integer approverType) {
        this.approverType = approverType;
    }

    public String getApprove_BName() {
        return approve_BName;
    }

    public void setApprove_BName(String approve_BName) {
        this.approve_BName = approve_BName;
    }

    public String[] getApprovers() {
        return approvers;
    }

    public void setApprovers(String[] approvers) {
        this.approvers = approvers;
    }

    public String[] getApprove_Tasks() {
        return approve_Tasks;
    }

    public void setApprove_Tasks(String[] approve_Tasks) {
        this.approve_Tasks = approve_Tasks;
    }

    public String[] getDenial_Tasks() {
        return denial_Tasks;
    }

    public void setDenial_Tasks(String[] denial_Tasks) {
        this.denial_Tasks = denial_Tasks;
    }

    public String getDenial_BName() {
        return denial_BName;
    }

    public void setDenial_BName(String denial_BName) {
        this.denial_BName = denial_BName;
    }

    @Override
    public String toString() {
        // Approver type and approvers are not printed.
        return "StepNo \t\t\t\t= "+ this.stepNumber+ "\n"+
               "approve_BName\t\t= " + this.approve_BName + "\n"+
               "approve_Task \t\t= " + Arrays.toString(approve_Tasks) + "\n"+
               "denial_BName\t\t\t= " + this.denial_BName + "\n"+
               "denial_Task\t\t\t= " + Arrays.toString(denial_Tasks);
        }
    
    public static String removeQuotesAndEscapeChars(String str) {
        // Drops the first and last characters whenever the first is a quote, without checking the
        // last; for example 'abc' becomes abc, and a lone quote of length one throws
        // StringIndexOutOfBoundsException.
        if(str.startsWith("\"") || str.startsWith("'")) {
            str = str.substring(1, str.length() -1);
        }
        // Only backslash-double-quote pairs become a plain double quote; a backslash before a
        // single quote stays.
        if(str.contains("\\\"")) {
            str = str.replace("\\\"", "\"");
        }
        return str;	
    }
    
}
