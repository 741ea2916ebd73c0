/*
 * Wraps a parsed sharing rule node as an ANTLR tree and carries the source node, a list of rule
 * update contexts, a single rule context and a workflow symbol table.
 */
package com.zoho.creator.deluge.objects;

import com.zoho.creator.authorization.SharingRules.SharingRulesUpdateContext;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import java.util.ArrayList;
import java.util.List;

import org.antlr.runtime.tree.CommonTree;

public class SharingRuleTree extends CommonTree{

	private CommonTree ruleTree = null;
	/**
	 * Starts empty; the getter returns this same list and the setter replaces it, while ruleBean
	 * is held separately and is not added to it.
	 */
	private List<SharingRulesUpdateContext> ruleUpdateContextList = new ArrayList<SharingRulesUpdateContext>();
	private SharingRulesUpdateContext ruleBean = null;
	private WorkFlowSymbolTable wfSymTable = null;
	
	public SharingRuleTree(CommonTree ruleTree) {
		super(ruleTree);
		this.ruleTree = ruleTree;
	}

	public CommonTree getRuleTree() {
		return ruleTree;
	}

	public void setRuleTree(CommonTree ruleTree) {
		this.ruleTree = ruleTree;
	}

	public List<SharingRulesUpdateContext> getUpdateContextListObject() {
		return ruleUpdateContextList;
	}

	public void setUpdateContextListObject(List<SharingRulesUpdateContext> ruleUpdateContextList) {
		this.ruleUpdateContextList = ruleUpdateContextList;
	}

	public SharingRulesUpdateContext getRuleBean() {
		return ruleBean;
	}

	public void setRuleBean(SharingRulesUpdateContext ruleBean) {
		this.ruleBean = ruleBean;
	}

	public WorkFlowSymbolTable getWfSymTable() {
		return wfSymTable;
	}

	public void setWfSymTable(WorkFlowSymbolTable wfSymTable) {
		this.wfSymTable = wfSymTable;
	}

}
