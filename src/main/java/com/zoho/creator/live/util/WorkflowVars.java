/*
 * Holds the context of one workflow run as plain mutable state: argument values, the triggering
 * record, field, subform field, button and row, the function being called, application and process
 * ids, and several boolean flags. Callers fill it through the setters and later code reads it back
 * through the getters. No method checks or combines values, with two exceptions: storing a data
 * table raises the hasData flag, and the prompt-action details are created the first time they are
 * read.
 */
package com.zoho.creator.live.util;

import java.util.Hashtable;
import java.util.List;

public class WorkflowVars
{
	private List<Object> argVals;
	private Hashtable workflowHash;
	private Long recordId;
	private String fieldname;
	private String subformfieldname;
	private String buttonname;
	private String rowseqid;
	private String actiontype;
	private Hashtable<String,Object> dataTable;
	/**
	 * Starts false and only setDataTable changes it, so it records whether a data table was ever
	 * stored, not whether the stored one is non-null.
	 */
	private boolean hasData = false;
	private Long functionId;
	/**
	 * The array reference itself is stored and returned, so element changes made by one caller are
	 * seen by every later reader.
	 */
	private String[] functiongroup;
	/**
	 * Stays -1 until setRecType is called; as an Integer it can also be set to null.
	 */
	private Integer recType = -1;
	private String appLinkName;
	private Long customProcessId;
	private boolean doSubformfieldCalc=false;
	private boolean isApi=false;
	private boolean isLinkedAction=false;
	private boolean isPromptAction=false;
	/**
	 * Left null until getPromptActionVars first asks for it.
	 */
	private PromptActionVars promptActionVars = null;

	/**
	 * Non-static inner class, so each instance belongs to an enclosing WorkflowVars;
	 * getPromptActionVars builds one for the caller.
	 */
	public class PromptActionVars
	{
		private Long baseRecordLinkId;
		private String component;
		private String parentComponent;
		private String reportLinkName;

		public Long getBaseRecordLinkId()
		{
			return baseRecordLinkId;
		}
		public void setBaseRecordLinkId(Long baseRecordLinkId)
		{
			this.baseRecordLinkId=baseRecordLinkId;
		}
		public String getComponent()
		{
			return component;
		}
		public void setComponent(String component)
		{
			this.component=component;
		}
		public String getParentComponent()
		{
			return parentComponent;
		}
		public void setParentComponent(String parentComponent)
		{
			this.parentComponent=parentComponent;
		}
		public String getReportLinkName()
		{
			return reportLinkName;
		}
		public void setReportLinkName(String reportLinkName)
		{
			this.reportLinkName=reportLinkName;
		}
	}

	public String getFieldname() 
	{
		return fieldname;
	}
	public void setFieldname(String fieldname)
	{
		this.fieldname = fieldname;
	}
	public String getSubformfieldname() 
	{
		return subformfieldname;
	}
	public void setSubformfieldname(String subformfieldname)
	{
		this.subformfieldname = subformfieldname;
	}
	public String getButtonname() 
	{
		return buttonname;
	}
	public void setButtonname(String buttonname) 
	{
		this.buttonname = buttonname;
	}
	public String getRowseqid() 
	{
		return rowseqid;
	}
	public void setRowseqid(String rowseqid)
	{
		this.rowseqid =rowseqid;
	}
	public String getActiontype() 
	{
		return actiontype;
	}
	public void setActiontype(String actiontype) 
	{
		this.actiontype = actiontype;
	}

	public void setDataTable(Hashtable<String,Object> dataTable) 
	{
		this.dataTable = dataTable;
		// Raised even when dataTable is null, and no method lowers it again.
		hasData = true;
	}

	public Hashtable<String,Object> getDataTable() 
	{
		return dataTable;
	}

	public boolean hasData() 
	{
		return hasData;
	}
	public Long getFunctionId() 
	{
		return functionId;
	}
	public void setFunctionId(Long functionId) 
	{
		this.functionId = functionId;
	}

	public String[] getFunctiongroup() 
	{
		return functiongroup;
	}

	public void setFunctiongroup(String[] functiongroup)
	{
		this.functiongroup = functiongroup;
	}
	public Integer getRecType()
	{
		return recType;
	}
	public void setRecType(Integer recType) 
	{
		this.recType=recType;
	}
	public String getAppLinkName() 
	{
		return appLinkName;
	}
	public void setAppLinkName(String appLinkName) 
	{
		this.appLinkName = appLinkName;
	}
	public Long getWorkflowId() 
	{
		return workflowId;
	}
	public void setWorkflowId(Long workflowId) {
		this.workflowId = workflowId;
	}
	public Long getCustomProcessId() 
	{
		return customProcessId;
	}
	public void setCustomProcessId(Long customProcessId) 
	{
		this.customProcessId = customProcessId;
	}
	/**
	 * Declared among the accessors, but it is still null-initialised before any method runs.
	 */
	private Long workflowId;
	
	public List<Object> getArgVals() 
	{
		return argVals;
	}
	public void setArgVals(List<Object> argVals) 
	{
		this.argVals = argVals;
	}
	public Hashtable getWorkflowHash() 
	{
		return workflowHash;
	}
	public void setWorkflowHash(Hashtable workflowHash) 
	{
		this.workflowHash = workflowHash;
	}
	public Long getRecordId() 
	{
		return recordId;
	}
	public void setRecordId(Long recordId) 
	{
		this.recordId = recordId;
	}
	public boolean doSubformfieldCalc() 
	{
		return doSubformfieldCalc;
	}
	/**
	 * Setter for the flag read by doSubformfieldCalc(); the names differ, so search for both when
	 * tracing uses.
	 */
	public void setCalcSubformfield(boolean doSubformfieldCalc) 
	{
		this.doSubformfieldCalc = doSubformfieldCalc;
	}
	public boolean isApi() 
	{
		return isApi;
	}
	public void setIsApi(boolean isApi)
	{
		this.isApi = isApi;
	}
	public boolean isLinkedAction()
	{
		return isLinkedAction;
	}
	public void setIsLinkedAction(boolean linkedAction) 
	{
		isLinkedAction=linkedAction;
	}
	public boolean isPromptAction() 
	{
		return isPromptAction;
	}
	/**
	 * Sets only the flag; the details object from getPromptActionVars is neither created nor
	 * cleared here.
	 */
	public void setPromptAction(boolean promptAction)
	{
		isPromptAction = promptAction;
	}
	public PromptActionVars getPromptActionVars() 
	{
		// Lazy creation means this getter never returns null, and callers can fill the returned
		// object in place; passing null to setPromptActionVars makes the next call build a fresh
		// empty one.
		if (promptActionVars == null) 
		{
			promptActionVars = new PromptActionVars();
		}
		return promptActionVars;
	}
	public void setPromptActionVars(PromptActionVars promptActionVars) 
	{
		this.promptActionVars = promptActionVars;
	}
}
