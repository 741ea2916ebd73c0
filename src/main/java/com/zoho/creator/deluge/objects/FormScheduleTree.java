/*
 * Wraps a parsed schedule node as an ANTLR tree and carries the source node, a schedule bean and a
 * workflow symbol table for later stages, each with a plain getter and setter.
 */
package com.zoho.creator.deluge.objects;

import com.zoho.creator.edit.schedule.bean.FormScheduleBean;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import org.antlr.runtime.tree.CommonTree;

public class FormScheduleTree extends CommonTree{

	private CommonTree scheduleTree = null;
	private FormScheduleBean clientObject = null;
	private WorkFlowSymbolTable wfSymTable = null;
	
	/**
	 * The ANTLR copy constructor takes only the node's token and token range, not its children, so
	 * the source node is also kept to reach its subtree.
	 */
	public FormScheduleTree(CommonTree scheduleTree) {
		super(scheduleTree);
		this.scheduleTree = scheduleTree;
	}

	public CommonTree getScheduleTree() {
		return scheduleTree;
	}

	public void setScheduleTree(CommonTree scheduleTree) {
		this.scheduleTree = scheduleTree;
	}

	public FormScheduleBean getClientObject() {
		return clientObject;
	}

	public void setClientObject(FormScheduleBean clientObject) {
		this.clientObject = clientObject;
	}

	public WorkFlowSymbolTable getWfSymTable() {
		return wfSymTable;
	}

	public void setWfSymTable(WorkFlowSymbolTable wfSymTable) {
		this.wfSymTable = wfSymTable;
	}

}
