/*
 * Collects workflow request parameters through setters and packs them into WorkflowVars objects.
 * Button workflows on a form get one set of values, and custom actions on a report get another.
 * Each getter builds a new WorkflowVars from the field values at call time, so the setters must
 * run before it.
 */
package com.zoho.creator.live.action;

import com.zoho.creator.live.util.WorkflowVars;

public class WorkflowContext extends FormContext {

	private String appLinkName;
	private String fieldname;
	private String subformfieldname;
	private String buttonname;
	private String rowseqid;
	private String actiontype;
	private Long functionid;
	private String[] functiongroup;
	private String reportLinkName;

	public void setFieldname(String fieldname) {
		this.fieldname = fieldname;
	}

	public void setSubformfieldname(String subformfieldname) {
		this.subformfieldname = subformfieldname;
	}

	public void setButtonname(String buttonname) {
		this.buttonname = buttonname;
	}

	public void setRowseqid(String rowseqid) {
		this.rowseqid = rowseqid;
	}

	public void setActiontype(String actiontype) {
		this.actiontype = actiontype;
	}

	public void setFunctionid(Long functionid) {
		this.functionid = functionid;
	}

	public void setFunctiongroup(String[] functiongroup) {
		this.functiongroup = functiongroup;
	}

	/**
	 * Overrides the inherited accessor with this class's own field, so the custom action uses the
	 * report link name set here.
	 */
	@Override
	public String getReportLinkName() {
		return reportLinkName;
	}

	@Override
	public void setReportLinkName(String reportLinkName) {
		this.reportLinkName = reportLinkName;
	}

	public Integer getRecType() {
		return recType;
	}

	public void setRecType(Integer recType) {
		this.recType = recType;
	}

	public WorkflowVars getWorkflowVars() {
		WorkflowVars wfv = new WorkflowVars();
		wfv.setFieldname(fieldname);
		wfv.setSubformfieldname(subformfieldname);
		wfv.setButtonname(buttonname);
		wfv.setRowseqid(rowseqid);
		wfv.setActiontype(actiontype);
		// Button workflows pass the record type along with the field, button and row details.
		wfv.setRecType(recType);
		return wfv;
	}

	/**
	 * Custom actions get only the action type, function group, function id and app link name;
	 * field, button, row and record type are left out.
	 */
	public WorkflowVars getCustomWorkflowVars() {
		WorkflowVars wfv = new WorkflowVars();
		wfv.setActiontype(actiontype);
		wfv.setFunctiongroup(functiongroup);
		wfv.setFunctionId(functionid);
		wfv.setAppLinkName(appLinkName);
		return wfv;
	}

	public String getAppLinkName() {
		return appLinkName;
	}

	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}

	/**
	 * Default record type sent to button workflows when the request never sets one.
	 */
	private Integer recType = -1;

}
