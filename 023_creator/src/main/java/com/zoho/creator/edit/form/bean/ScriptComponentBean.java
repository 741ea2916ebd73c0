/*
 * Holds the settings of a field driven by an expression or formula: a workflow id, a file id, the
 * expression text and its data type, a visibility flag, and the formula's text, previous text,
 * display type and parsed tree. Every member is a plain get/set pair with no checks, so callers
 * must keep the formula text and its tree consistent.
 */
package com.zoho.creator.edit.form.bean;

import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

import org.antlr.runtime.tree.CommonTree;

public class ScriptComponentBean extends DelugeFormComponentBean{

	public ScriptComponentBean(String defaultDisplayName,String defaultLabelName) {
		super(defaultDisplayName,defaultLabelName);
	}
	private Long workflowId = null;
	private String expressionString = null;
	private String expDataType = null;
	private Boolean isVisible = false;
	private Long fileID = null;
	private String formulaDisplayType = null;
	/**
	 * Both formula strings start as two double-quote characters rather than null, so their getters
	 * return non-null text until a setter stores null.
	 */
	private String formulaExpression = "\"\"";
	private String oldFormulaExpression = "\"\"";
	/**
	 * setFormulaExpression does not update this tree; it stays null until set directly.
	 */
	private CommonTree formulaExpressionTree = null;
	public Long getWorkflowId() {
		return workflowId;
	}
	public void setWorkflowId(Long workflowId) {
		this.workflowId = workflowId;
	}
	public String getExpressionString() {
		return expressionString;
	}
	public void setExpressionString(String expressionString) {
		this.expressionString = expressionString;
	}
	public String getExpDataType() {
		return expDataType;
	}
	public void setExpDataType(String expDataType) {
		this.expDataType = expDataType;
	}
	public Boolean getIsVisible() {
		return isVisible;
	}
	public void setIsVisible(Boolean isVisible) {
		this.isVisible = isVisible;
	}
	public String getFormulaExpression() {
		return formulaExpression;
	}
	public void setFormulaExpression(String formulaExpression) {
		this.formulaExpression = formulaExpression;
	}
	public String getOldFormulaExpression() {
		return oldFormulaExpression;
	}
	public void setOldFormulaExpression(String oldFormulaExpression) {
		this.oldFormulaExpression = oldFormulaExpression;
	}
	public CommonTree getFormulaExpressionTree() {
		return formulaExpressionTree;
	}
	public void setFormulaExpressionTree(CommonTree formulaExpressionTree) {
		this.formulaExpressionTree = formulaExpressionTree;
	}
	public Long getFileID() {
		return fileID;
	}
	public void setFileID(Long fileID) {
		this.fileID = fileID;
	}
	public String getFormulaDisplayType() {
		return formulaDisplayType;
	}
	public void setFormulaDisplayType(String formulaDisplayType) {
		this.formulaDisplayType = formulaDisplayType;
	}
	
}
