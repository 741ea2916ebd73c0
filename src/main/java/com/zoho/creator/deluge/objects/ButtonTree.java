/*
 * Holds a button's parsed node together with its settings and related trees. These are the full
 * tree, the validate, success and click sub-trees, an ID, a component bean and a workflow symbol
 * table. The constructor copies only the node's token. Every other value starts at its default and
 * is filled by callers through setters; nothing is derived here.
 */
package com.zoho.creator.deluge.objects;

import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import org.antlr.runtime.tree.CommonTree;

public class ButtonTree extends CommonTree{

	/**
	 * The fields without a modifier are package-private, so other classes in this package can read
	 * or write them without the accessors.
	 */
	String displayName = null;
	String linkName = null;
	String buttonType = null;
	/**
	 * buttonType and buttonTypeInt are separate fields that are not kept in step; setting one
	 * leaves the other unchanged.
	 */
	int buttonTypeInt = 0;
	CommonTree completeTree = null;
	CommonTree onValidateTree = null;
	CommonTree onSuccessTree = null;
	CommonTree onClickTree = null;
	/**
	 * Stays 0 until setSeqNo is called.
	 */
	int seqNo =0;
	String toolTip = null;
	String preSubmit = null;
	
	private Object buttonID = null;
	private ButtonComponentBean buttomCompBean = null; 
	
	private WorkFlowSymbolTable wfSymTable = null;
	
	public ButtonTree(CommonTree buttonTree)
 {
		// ANTLR's copy constructor copies the token and token indices but not the children, so
		// this node starts with no children.
		super(buttonTree);
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public String getButtonType() {
		return buttonType;
	}

	public void setButtonType(String buttonType) {
		this.buttonType = buttonType;
	}

	public int getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(int seqNo) {
		this.seqNo = seqNo;
	}

	public CommonTree getCompleteTree() {
		return completeTree;
	}

	public void setCompleteTree(CommonTree completeTree) {
		this.completeTree = completeTree;
	}

	public CommonTree getOnValidateTree() {
		return onValidateTree;
	}

	public void setOnValidateTree(CommonTree onValidateTree) {
		this.onValidateTree = onValidateTree;
	}

	public CommonTree getOnSuccessTree() {
		return onSuccessTree;
	}

	public void setOnSuccessTree(CommonTree onSuccessTree) {
		this.onSuccessTree = onSuccessTree;
	}

	public CommonTree getOnClickTree() {
		return onClickTree;
	}

	public void setOnClickTree(CommonTree onClickTree) {
		this.onClickTree = onClickTree;
	}

	public String getToolTip() {
		return toolTip;
	}

	public void setToolTip(String toolTip) {
		this.toolTip = toolTip;
	}

	public String getPreSubmit() {
		return preSubmit;
	}

	public void setPreSubmit(String preSubmit) {
		this.preSubmit = preSubmit;
	}

	public int getButtonTypeInt() {
		return buttonTypeInt;
	}

	public void setButtonTypeInt(int buttonTypeInt) {
		this.buttonTypeInt = buttonTypeInt;
	}

	public Object getButtonID() {
		return buttonID;
	}

	public void setButtonID(Object buttonID) {
		this.buttonID = buttonID;
	}

	public ButtonComponentBean getButtomCompBean() {
		return buttomCompBean;
	}

	public void setButtomCompBean(ButtonComponentBean buttomCompBean) {
		this.buttomCompBean = buttomCompBean;
	}

	public WorkFlowSymbolTable getWfSymTable() {
		return wfSymTable;
	}

	public void setWfSymTable(WorkFlowSymbolTable wfSymTable) {
		this.wfSymTable = wfSymTable;
	}
}
