/*
 * Wraps a parsed role hierarchy node as an ANTLR tree and carries the source node, a hierarchy
 * update context and a workflow symbol table, each with a plain getter and setter.
 */
package com.zoho.creator.deluge.objects;

import com.zoho.creator.authorization.RoleHierarchy.HiearchyUpdateContext;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import org.antlr.runtime.tree.CommonTree;

public class RoleHiearchyTree extends CommonTree {

	private CommonTree hierarhcyTree = null;
	private HiearchyUpdateContext hierarchyBean = null;
	private WorkFlowSymbolTable wfSymTable = null;
	
	/**
	 * The copy constructor takes only the node's token and token range, so the source node is kept
	 * to reach its children.
	 */
	public RoleHiearchyTree(CommonTree hierarhcyTree) {
		super(hierarhcyTree);
		this.hierarhcyTree = hierarhcyTree;
	}

	public CommonTree getHierarchyTree() {
		return hierarhcyTree;
	}

	public void setHierarchyTree(CommonTree hierarhcyTree) {
		this.hierarhcyTree = hierarhcyTree;
	}

	public HiearchyUpdateContext getHierarchyBean() {
		return hierarchyBean;
	}

	public void setHierarchyBean(HiearchyUpdateContext hierarchyBean) {
		this.hierarchyBean = hierarchyBean;
	}

	public WorkFlowSymbolTable getWfSymTable() {
		return wfSymTable;
	}

	public void setWfSymTable(WorkFlowSymbolTable wfSymTable) {
		this.wfSymTable = wfSymTable;
	}

}
