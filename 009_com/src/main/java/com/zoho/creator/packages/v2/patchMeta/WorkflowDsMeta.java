/*
 * Holds package patches split into seven lists by workflow kind, each starting empty. Getters hand
 * back the live list so callers can fill it in place, and setters swap in a list the caller
 * supplies.
 */
package com.zoho.creator.packages.v2.patchMeta;

import com.zoho.creator.packages.v2.patchObjects.Patch;

import java.util.ArrayList;

public class WorkflowDsMeta {

	private ArrayList<Patch> formWorkflows = new ArrayList<Patch>();
	private ArrayList<Patch> reportWorkflows = new ArrayList<Patch>();
	private ArrayList<Patch> scheduleWorkflows = new ArrayList<Patch>();
	private ArrayList<Patch> paymentWorkflows = new ArrayList<Patch>();
	private ArrayList<Patch> approvalWorkflows = new ArrayList<Patch>();
	private ArrayList<Patch> blueprints = new ArrayList<Patch>();
	private ArrayList<Patch> appFunctions = new ArrayList<Patch>();
	
	/**
	 * Returns a new, independent instance on every call; nothing is cached or shared.
	 */
	public static WorkflowDsMeta getInstance(){
		return new WorkflowDsMeta();
	}
	public ArrayList<Patch> getAppFunctions() {
		return appFunctions;
	}
	/**
	 * Setters replace the list reference, so later changes to the passed list show through here. A
	 * null argument leaves the matching getter returning null.
	 */
	public void setAppFunctions(ArrayList<Patch> appFunctions) {
		this.appFunctions = appFunctions;
	}
	public ArrayList<Patch> getReportWorkflows() {
		return reportWorkflows;
	}
	public void setReportWorkflows(ArrayList<Patch> reportWorkflows) {
		this.reportWorkflows = reportWorkflows;
	}
	public ArrayList<Patch> getFormWorkflows() {
		return formWorkflows;
	}
	public void setFormWorkflows(ArrayList<Patch> formWorkflows) {
		this.formWorkflows = formWorkflows;
	}
	public ArrayList<Patch> getScheduleWorkflows() {
		return scheduleWorkflows;
	}
	public void setScheduleWorkflows(ArrayList<Patch> scheduleWorkflows) {
		this.scheduleWorkflows = scheduleWorkflows;
	}
	public ArrayList<Patch> getPaymentWorkflows() {
		return paymentWorkflows;
	}
	public void setPaymentWorkflows(ArrayList<Patch> paymentWorkflows) {
		this.paymentWorkflows = paymentWorkflows;
	}
	public ArrayList<Patch> getApprovalWorkflows() {
		return approvalWorkflows;
	}
	public void setApprovalWorkflows(ArrayList<Patch> approvalWorkflows) {
		this.approvalWorkflows = approvalWorkflows;
	}
	public ArrayList<Patch> getBlueprints() {
		return blueprints;
	}
	public void setBlueprints(ArrayList<Patch> blueprints) {
		this.blueprints = blueprints;
	}
}
