/*
 * Builds one approval step from a parsed tree node: the constructor reads the step number from the
 * first child, then finds children by fixed token types for the approver type, the approvers and
 * the approve and denial branches with their tasks. The static helper unquotes the approver type
 * and approver names but not task text.
 */
package com.zoho.creator.approval;

import java.util.Arrays;

import org.antlr.runtime.tree.CommonTree;

public class ApprovalBuilderStep
{
	private Integer stepNumber;
	private Integer approverType;
	private String approve_BName;
	private String[] approvers;
	private String[] approve_Tasks;
	private String[] denial_Tasks;
	private String denial_BName;
	
	public ApprovalBuilderStep(CommonTree apStepTree){
		
		// The first child's text must parse as an integer, or the constructor throws
		// NumberFormatException.
		stepNumber = Integer.parseInt(apStepTree.getChild(0).getText());
		
//-----------------parsing Approvers-----------------------------------------
		String approverType = removeQuotesAndEscapeChars(apStepTree.getFirstChildWithType(385).getChild(0).getText());
		// A match on the FIELD display value gives the FIELD code, a match on ROLE gives ROLE, and
		// any other text falls through to USERS.
		this.approverType=approverType.equals(ApprovalConstants.APPROVER_TYPE.FIELD.getDisplayValue())?ApprovalConstants.APPROVER_TYPE.FIELD.getIntValue():approverType.equals(ApprovalConstants.APPROVER_TYPE.ROLE.getDisplayValue())?ApprovalConstants.APPROVER_TYPE.ROLE.getIntValue():ApprovalConstants.APPROVER_TYPE.USERS.getIntValue();
		CommonTree approvers = (CommonTree) apStepTree.getFirstChildWithType(386);
		// Sized to the type 386 node's child count, so each unquoted child fills one slot in
		// order, and no children gives an empty array.
		this.approvers = new String[approvers.getChildCount()];
		for (int i = 0; i < approvers.getChildCount(); i++) {
			this.approvers[i]=removeQuotesAndEscapeChars(approvers.getChild(i).getText());
        }
//-----------------parsing approve step -----------------------------------------
		CommonTree approve = (CommonTree) apStepTree.getFirstChildWithType(374);
		approve_BName = approve.getText();
		CommonTree approveTasks = (CommonTree) approve.getFirstChildWithType(201);
		// With no task children approve_Tasks is never assigned and stays null, which toString
		// prints as null.
		if(approveTasks.getChildCount() > 0){
			approve_Tasks = new String[approveTasks.getChildCount()];
			for(int i=0;i<approveTasks.getChildCount();i++){
				approve_Tasks[i] = approveTasks.getChild(i).getText();
			}
		}	
//-----------------parsing denial step -----------------------------------------
		CommonTree denial = (CommonTree) apStepTree.getFirstChildWithType(375);
		// The denial branch mirrors the approve branch, and denial_Tasks likewise stays null when
		// there are no tasks.
		denial_BName = denial.getText();
		CommonTree denialTasks = (CommonTree) denial.getFirstChildWithType(201);
		if(denialTasks.getChildCount() > 0){
			denial_Tasks = new String[denialTasks.getChildCount()];
			for(int i=0;i<denialTasks.getChildCount();i++){
				denial_Tasks[i] = denialTasks.getChild(i).getText();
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
		return "StepNo \t\t\t\t= " + stepNumber +
				"\napprove_BName\t\t= " + approve_BName + 
				"\napprove_Task \t\t= " + Arrays.toString(approve_Tasks) + 
				"\ndenial_BName\t\t\t= " +denial_BName + 
				"\ndenial_Task\t\t\t= " + Arrays.toString(denial_Tasks);
	}
	
	/**
	 * To remove quotes and escape chars from the String.
	 * @param str
	 * @return
	 */
	public static String removeQuotesAndEscapeChars(String str){
		// Only the first character is checked, and then both ends are dropped, so 'abc' becomes
		// abc and 'ab becomes a.
		if(str.startsWith("\"") || str.startsWith("'")){
			str = str.substring(1, str.length() - 1);
		}
		// Each backslash-quote pair becomes a bare double quote, so a\"b becomes a"b.
		if(str.contains("\\\"")){
			str = str.replace("\\\"", "\"");
		}
		return str;
	}
}
