/*
 * Wraps a parsed role node as an ANTLR tree and carries the source node, a roles update context
 * and a workflow symbol table for later stages.
 */
package com.zoho.creator.deluge.objects;

import com.zoho.creator.chain.edit.context.RolesUpdateContext;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import org.antlr.runtime.tree.CommonTree;

public class RoleTree extends CommonTree{

	private CommonTree roleTree = null;
	private RolesUpdateContext clientObject = null;
	private WorkFlowSymbolTable wfSymTable = null;
	
	public RoleTree(CommonTree roleTree) {
		// The copy constructor takes only the node's token, so the source node is kept to reach
		// its children.
		super(roleTree);
		this.roleTree = roleTree;
	}

	/**
	 * Returns the role subtree stored by the constructor or by setRoleTree.
	 */
	public CommonTree getScheduleTree() {
		return roleTree;
	}

	public void setRoleTree(CommonTree roleTree) {
		this.roleTree = roleTree;
	}

	public RolesUpdateContext getClientObject() {
		return clientObject;
	}

	public void setClientObject(RolesUpdateContext clientObject) {
		this.clientObject = clientObject;
	}

	public WorkFlowSymbolTable getWfSymTable() {
		return wfSymTable;
	}

	public void setWfSymTable(WorkFlowSymbolTable wfSymTable) {
		this.wfSymTable = wfSymTable;
	}

}
