/*
 * Turns one approval-step node of an ANTLR parse tree into a plain object holding the step number,
 * approver type, approver names and the statement texts of its approve and deny blocks. The
 * constructor does all the reading, locating children by token type, and the getters and setters
 * afterwards just expose or replace those fields. removeQuotesAndEscapeChars is shared by the
 * constructor for quoted values and is also callable on its own.
 */
package com.zoho.creator.approval;

import java.util.Arrays;

import org.antlr.runtime.tree.CommonTree;

public class ApprovalBuilderStep {

	private Integer		stepNumber;
	private Integer		approverType;
	private String 		approve_BName;
	private String 		approvers[];
	private String 		approve_Tasks[];
	private String 		denial_Tasks[];
	private String 		denial_BName;
	
	public ApprovalBuilderStep(CommonTree apStepTree) {
	
		// The first child must be numeric text, or parseInt throws NumberFormatException.
		stepNumber = Integer.parseInt(apStepTree.getChild(0).getText());
		
		// 413: approver type token
		String approverType = removeQuotesAndEscapeChars(apStepTree.getFirstChildWithType(413).getChild(0).getText());
		
		// Only exact display-value matches select FIELD or ROLE; any other text, including
		// unexpected spellings, falls through to USERS.
		this.approverType = approverType.equals(ApprovalConstants.APPROVER_TYPE.FIELD.getDisplayValue()) ? ApprovalConstants.APPROVER_TYPE.FIELD.getIntValue() :
							approverType.equals(ApprovalConstants.APPROVER_TYPE.ROLE.getDisplayValue()) ? ApprovalConstants.APPROVER_TYPE.ROLE.getIntValue() : 
							ApprovalConstants.APPROVER_TYPE.USERS.getIntValue();
		
		// 414: approvers token
		CommonTree approvers = (CommonTree)apStepTree.getFirstChildWithType(414);
		// With no approver children this yields an empty array rather than null.
		this.approvers = new String[approvers.getChildCount()];
		for (int i=0; i<approvers.getChildCount(); i++) {
			
			this.approvers[i] = removeQuotesAndEscapeChars(approvers.getChild(i).getText());
		}

		// 402: approve block token, 202: statements token
		CommonTree approve = (CommonTree)apStepTree.getFirstChildWithType(402);
		// The block name is the text of the approve node itself, not of a child.
		approve_BName = approve.getText();
		CommonTree approveTasks = (CommonTree)approve.getFirstChildWithType(202);
		
		// When the approve block has no statements, approve_Tasks stays null, so callers must
		// handle null, and toString prints "null".
		if (approveTasks.getChildCount() > 0 ) {
			
			approve_Tasks = new String[approveTasks.getChildCount()];
			for (int i=0; i<approveTasks.getChildCount(); i++) {
				
				// Task texts are stored raw, without the quote stripping applied to approvers.
				approve_Tasks[i] = approveTasks.getChild(i).getText();
			}
		}
		
		// 403: deny block token
		CommonTree denial = (CommonTree)apStepTree.getFirstChildWithType(403);
		denial_BName = denial.getText();
		CommonTree denialTasks = (CommonTree)denial.getFirstChildWithType(202);
		
		if (denialTasks.getChildCount() > 0 ) {
			
			denial_Tasks = new String[denialTasks.getChildCount()];
			for (int i=0; i<denialTasks.getChildCount(); i++) {
				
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
	public String toString () {
		// Approver type and approvers are not included in this output.
		return  "StepNo \t\t\t\t= "+stepNumber+"\n"+
				"approve_BName\t\t= "+approve_BName+"\n"+
				"approve_Task \t\t= "+Arrays.toString(approve_Tasks)+"\n"+
				"denial_BName\t\t\t= "+denial_BName+"\n"+
				"denial_Task\t\t\t= "+Arrays.toString(denial_Tasks);
	}
	
	/**
	 * For the text "a\"b" wrapped in double quotes, the wrapping quotes are dropped, leaving a\"b,
	 * and the escape is then collapsed, giving a"b.
	 */
	public static String removeQuotesAndEscapeChars (String str){
		
		if (str.startsWith("\"") || str.startsWith("'")) {
			
			// The last character is dropped whenever the first is a quote, without checking that
			// the two match.
			str = str.substring(1, str.length()-1); 
		}
		
		if (str.contains("\\\"")) {
			
			str = str.replace("\\\"", "\"");
		}
		
		return str;
	}
}
