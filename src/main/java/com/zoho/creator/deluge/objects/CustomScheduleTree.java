/*
 * Holds a custom schedule's parsed node together with its schedule bean, workflow symbol table and
 * time-detail text, each attached after construction through setters. The constructor copies only
 * the node's token, so the source tree and its children are kept in scheduleTree.
 */
package com.zoho.creator.deluge.objects;

import com.zoho.creator.edit.schedule.bean.CustomScheduleBean;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;

import org.antlr.runtime.tree.CommonTree;

public class CustomScheduleTree extends CommonTree{
	
	private CommonTree scheduleTree = null;
	private CustomScheduleBean clientObject = null;
	private WorkFlowSymbolTable wfSymbolTable = null;
	/**
	 * Null until setTimeDetail is called; it is stored as plain text with no parsing here.
	 */
	private String timeDetail = null;
	
	
	public CustomScheduleTree(CommonTree scheduleTree)
	{
		super(scheduleTree);
		this.scheduleTree =  scheduleTree;
	}
	public CommonTree getScheduleTree() {
		return scheduleTree;
	}
	public void setScheduleTree(CommonTree scheduleTree) {
		this.scheduleTree = scheduleTree;
	}
	public CustomScheduleBean getClientObject() {
		return clientObject;
	}
	public void setClientObject(CustomScheduleBean clientObject) {
		this.clientObject = clientObject;
	}
	/**
	 * @return the wfSymbolTable
	 */
	public WorkFlowSymbolTable getWfSymbolTable() {
		return wfSymbolTable;
	}
	/**
	 * @param wfSymbolTable the wfSymbolTable to set
	 */
	public void setWfSymbolTable(WorkFlowSymbolTable wfSymbolTable) {
		this.wfSymbolTable = wfSymbolTable;
	}
	/**
	 * @return the timeDetail
	 */
	public String getTimeDetail() {
		return timeDetail;
	}
	/**
	 * @param timeDetail the timeDetail to set
	 */
	public void setTimeDetail(String timeDetail) {
		this.timeDetail = timeDetail;
	}
	
	
}
