/*
 * Groups workflow patches into seven lists by kind. The getters return the live lists, so callers
 * add to them directly, and the setters replace a list outright. hasOnlyDeletedBP checks whether
 * blueprint deletions are the only content.
 */
package com.zoho.creator.packages.v2.patchMeta;

import com.zoho.creator.packages.v2.patchObjects.Patch;

import java.util.ArrayList;

/*
 * Carries only the Beans and List of Beans
 */
public class WorkflowDsMeta {

	/**
	 * Every list starts empty rather than null. Only a setter given null can change that.
	 */
	private ArrayList<Patch> formWorkflows = new ArrayList<>();
	private ArrayList<Patch> reportWorkflows = new ArrayList<>();
	private ArrayList<Patch> scheduleWorkflows = new ArrayList<>();
	private ArrayList<Patch> paymentWorkflows = new ArrayList<>();
	private ArrayList<Patch> approvalWorkflows = new ArrayList<>();
	private ArrayList<Patch> blueprints = new ArrayList<>();
	private ArrayList<Patch> appFunctions = new ArrayList<>();
	
	public static WorkflowDsMeta getInstance(){
		return new WorkflowDsMeta();
	}
	
	public ArrayList<Patch> getAppFunctions() {
		return appFunctions;
	}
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
	
	/**
	 * Returns true only when blueprints is non-empty, the other six lists are all empty, and every
	 * blueprint reports deleted. For example, two deleted blueprints and nothing else give true.
	 * Adding one form workflow, or one undeleted blueprint, gives false. An empty blueprint list
	 * gives false.
	 */
	public boolean hasOnlyDeletedBP() throws Exception{
		if(blueprints.isEmpty()==false && formWorkflows.isEmpty() && reportWorkflows.isEmpty() && paymentWorkflows.isEmpty() &&
				scheduleWorkflows.isEmpty() && approvalWorkflows.isEmpty() && appFunctions.isEmpty()){
			for(Patch patch : blueprints){
				if(!patch.isDeletedPatch())
					return false;
			}
			return true;
		}
		return false;
	}
	
	
}
