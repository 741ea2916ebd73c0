/*
 * Mutable bean that carries the identifiers, arguments and flags of one workflow run. Each
 * accessor reads or writes a single field directly, with no checks and no copying, so callers
 * share any arrays, lists and tables they pass in. setDataTable is the only setter with a side
 * effect: it also raises the hasData flag, which lets a caller tell a table that was supplied
 * apart from one that never was.
 */
package com.zoho.creator.live.util;

import java.util.Hashtable;
import java.util.List;

public class WorkflowVars 
{

	public String getFieldname() {  
		return fieldname;  
	}  
	public void setFieldname(String fieldname) {  
		this.fieldname = fieldname;  
	}  
	public String getSubformfieldname() {  
		return subformfieldname;  
	}  
	public void setSubformfieldname(String subformfieldname) {  
		this.subformfieldname = subformfieldname;  
	}  
	public String getButtonname() {  
		return buttonname;  
	}  
	public void setButtonname(String buttonname) {  
		this.buttonname = buttonname;  
	}  
	public String getRowseqid() {  
		return rowseqid;  
	}  
	public void setRowseqid(String rowseqid) {  
		this.rowseqid = rowseqid;  
	}  
	public String getActiontype() {  
		return actiontype;  
	}  
	public void setActiontype(String actiontype) {  
		this.actiontype = actiontype;  
	}  
	/**
	 * hasData becomes true even when data is null. No method resets it, so once set the flag stays
	 * set for the life of the object.
	 */
	public void setDataTable(Hashtable<String,Object> data) {  
		dataTable = data;  
		hasData = true;  
	}  
	public Hashtable<String,Object> getDataTable() {  
		return dataTable;  
	}  
	/**
	 * This reports whether setDataTable was ever called. It does not report whether the table is
	 * non-null or non-empty.
	 */
	public boolean hasData() {  
		return hasData;  
	}  
	public Long getFunctionId() {
		return functionId;
	}
	public void setFunctionId(Long functionId) {
		this.functionId = functionId;
	}
	/**
	 * The stored array itself is returned, so changes made by the caller show up in this object.
	 */
	public String[] getFunctiongroup() {
		return functiongroup;
	}
	public void setFunctiongroup(String[] functiongroup) {
		this.functiongroup = functiongroup;
	}  
	public Integer getRecType() { 
		return recType;
	} 
	public void setRecType(Integer recType) {  
		this.recType = recType;  
	} 
	public String getAppLinkName() {  
		return appLinkName;  
	} 
	public void setAppLinkName(String appLinkName) {  
		this.appLinkName = appLinkName;  
	}  
	
	public Long getWorkflowId() {  
		return workflowId;  
	}  
	public void setWorkflowId(Long workflowId) {  
		this.workflowId = workflowId;  
	}  
	
	public Long getCustomProcessId() {  
		return customProcessId;  
	} 
	public void setCustomProcessId(Long customProcessId) {  
		this.customProcessId = customProcessId;  
	}  
	
	public List<Object> getArgVals() {  
		return argVals;  
	}  
	public void setArgVals(List<Object> argVals) {  
		this.argVals = argVals;  
	}  
	/**
	 * The table is raw and untyped, so readers must cast its keys and values themselves.
	 */
	public Hashtable getWorkflowHash() {  
		return workflowHash;  
	}  
	public void setWorkflowHash(Hashtable workflowHash) {  
		this.workflowHash = workflowHash;  
	}  
	public Long getRecordId() {  
		return recordId;  
	}  
	public void setRecordId(Long recordId) {  
		this.recordId = recordId;  
	}  
	
	public boolean doSubformfieldCalc() {  
		return doSubformfieldCalc;  
	}  
	/**
	 * Despite the name mismatch, this setter writes the same flag that doSubformfieldCalc() reads.
	 * The flag is false until it is set.
	 */
	public void setCalcSubformfield(boolean doSubformfieldCalc) {  
		this.doSubformfieldCalc = doSubformfieldCalc;  
	}  
	
	public boolean isApi() {  
		return isApi;  
	}  
	public void setIsApi(boolean isApi) {  
		this.isApi = isApi;  
	}  
	public boolean isLinkedAction() {
		  return isLinkedAction;
		 }
		 /**
		  * The parameter is named isApi, but only isLinkedAction is assigned. The isApi field is
		  * left unchanged.
		  */
		 public void setIsLinkedAction(boolean isApi) {
		  this.isLinkedAction = isApi;
		 }
	private boolean hasData = false;  
	/**
	 * -1 until setRecType is called, so getRecType never returns null unless null is set
	 * explicitly.
	 */
	private Integer recType = -1; 
	private String appLinkName;
	private Long workflowId;
	private Long customProcessId;
	private List<Object> argVals;  
	private Hashtable workflowHash;  
	private Long recordId;  
	private String fieldname;  
	private String subformfieldname;  
	private String buttonname;  
	private String rowseqid;  
	private String actiontype; 
	private Long functionId;  
	private String[] functiongroup;  
	private Hashtable<String,Object> dataTable;  
	private boolean doSubformfieldCalc = false;  
	private boolean isApi = false; 
	private boolean isLinkedAction = false;
}
