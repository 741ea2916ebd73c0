/*
 * Carries the settings of a formula or script field. These cover the workflow and file ids, the
 * expression text and its parsed ANTLR tree, the result data type, the display details and earlier
 * formula details held as JSON. Every member is a plain accessor over a private field, and nothing
 * is computed or checked.
 */
package com.zoho.creator.edit.form.bean;

import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONObject;

public class ScriptComponentBean extends DelugeFormComponentBean {
	
	private Long workflowId = null;
	private String expressionString = null;
	private String expDataType = null;
	/**
	 * isVisible is a boxed Boolean that starts false, so it stays non-null until a caller passes
	 * null.
	 */
	private Boolean isVisible = false;
	private Long fileID = null;
	private String formulaDisplayType = null;
	private Integer formulaFieldType = null;
	/**
	 * Defaults to the two characters "" (two double quotes), not to null, so getFormulaExpression
	 * returns non-null text until it is set.
	 */
	private String formulaExpression = "\"\"";
	private JSONObject oldFormulaDetails;
	/**
	 * The parsed tree is held apart from formulaExpression, and setting one does not change the
	 * other.
	 */
	private CommonTree formulaExpressionTree = null;

	public ScriptComponentBean(String defaultDisplayName, String defaultLabelName) {
		super(defaultDisplayName, defaultLabelName);
	}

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

	/**
	 * Returns formulaFieldType, the same value as getFormulaFieldType, under the older name; it is
	 * marked deprecated.
	 */
	@Deprecated
	public Integer getDisplayType() {
		return formulaFieldType;
	}
	
	public Integer getFormulaFieldType() {
		return formulaFieldType;
	}

	public void setFormulaFieldType(Integer formulaFieldType) {
		this.formulaFieldType = formulaFieldType;
	}
	public JSONObject getOldFormulaDetails() {
		return oldFormulaDetails;
	}

	public void setOldFormulaDetails(JSONObject oldFormulaDetails) {
		this.oldFormulaDetails = oldFormulaDetails;
	}
}
