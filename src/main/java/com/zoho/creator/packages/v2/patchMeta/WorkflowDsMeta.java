/*
 * Sorts workflow-related patches into eight lists by kind and offers two checks that tell whether
 * the whole group is nothing but deletions of a single kind. getInstance simply returns a fresh
 * object with all lists empty. The getters return the stored lists themselves, so patches are
 * usually added through them, while the setters swap in a whole list.
 */
package com.zoho.creator.packages.v2.patchMeta;

import com.zoho.creator.packages.v2.patchObjects.Patch;

import java.util.ArrayList;

public class WorkflowDsMeta 
{
	/**
	 * The lists start empty rather than null, so the isEmpty checks in the two methods below work
	 * on a fresh instance.
	 */
	private ArrayList<Patch> formWorkflows = new ArrayList<>();
	private ArrayList<Patch> reportWorkflows = new ArrayList<>();
	private ArrayList<Patch> scheduleWorkflows = new ArrayList<>();
	private ArrayList<Patch> paymentWorkflows = new ArrayList<>();
	private ArrayList<Patch> approvalWorkflows = new ArrayList<>();
	private ArrayList<Patch> blueprints = new ArrayList<>();
	private ArrayList<Patch> batchWorkflows = new ArrayList<>();
	private ArrayList<Patch> appFunctions = new ArrayList<>();
	
	public static WorkflowDsMeta getInstance()
	{
		return new WorkflowDsMeta();
	}
	
	public ArrayList<Patch> getAppFunctions() 
	{
		return appFunctions;
	}
	
	/**
	 * Replaces the stored reference; later changes to the passed list show up here.
	 */
	public void setAppFunctions(ArrayList<Patch> appFunctions) 
	{
		this.appFunctions = appFunctions;
	}
	
	public ArrayList<Patch> getReportWorkflows() 
	{
		return reportWorkflows;
	}
	
	public void setReportWorkflows(ArrayList<Patch> reportWorkflows) 
	{
		this.reportWorkflows = reportWorkflows;
	}
	
	public ArrayList<Patch> getFormWorkflows() 
	{
		return formWorkflows;
	}
	
	public void setFormWorkflows(ArrayList<Patch> formWorkflows) 
	{
		this.formWorkflows = formWorkflows;
	}
	
	public ArrayList<Patch> getScheduleWorkflows() 
	{
		return scheduleWorkflows;
	}
	
	public void setScheduleWorkflows(ArrayList<Patch> scheduleWorkflows) 
	{
		this.scheduleWorkflows = scheduleWorkflows;
	}
	
	public ArrayList<Patch> getPaymentWorkflows() 
	{
		return paymentWorkflows;
	}
	
	public void setPaymentWorkflows(ArrayList<Patch> paymentWorkflows) 
	{
		this.paymentWorkflows = paymentWorkflows;
	}
	
	public ArrayList<Patch> getApprovalWorkflows() 
	{
		return approvalWorkflows;
	}
	
	public void setApprovalWorkflows(ArrayList<Patch> approvalWorkflows) 
	{
		this.approvalWorkflows = approvalWorkflows;
	}
	
	public ArrayList<Patch> getBlueprints() 
	{
		return blueprints;
	}
	
	public void setBlueprints(ArrayList<Patch> blueprints) 
	{
		this.blueprints = blueprints;
	}

	public ArrayList<Patch> getBatchWorkflows() 
	{
		return batchWorkflows;
	}
	
	public void setBatchWorkflows(ArrayList<Patch> batchWorkflows) 
	{
		this.batchWorkflows = batchWorkflows;
	}
	
	/**
	 * Returns true only when blueprints is non-empty, the other seven lists are all empty, and
	 * every blueprint patch reports isDeletedPatch. For example, one deleted blueprint plus one
	 * form workflow gives false, and an empty blueprint list gives false as well.
	 */
	public boolean hasOnlyDeletedBP() throws Exception 
	{
		if (!blueprints.isEmpty() && formWorkflows.isEmpty() && batchWorkflows.isEmpty() && reportWorkflows.isEmpty() && paymentWorkflows.isEmpty() && scheduleWorkflows.isEmpty() && approvalWorkflows.isEmpty() && appFunctions.isEmpty()) 
		{
			for (Patch patch : blueprints) 
			{
				// Stops at the first blueprint that is not a deletion.
				if(!patch.isDeletedPatch())
				{
					return false;
				}
			}
			return true;
		}
		return false;
	}
	
	/**
	 * The same test for batch workflows. Here blueprints is one of the lists that must be empty. A
	 * single deleted batch workflow alone gives true.
	 */
	public boolean hasOnlyDeletedBatchWF() throws Exception 
	{
		if (!batchWorkflows.isEmpty() && blueprints.isEmpty() && formWorkflows.isEmpty() && reportWorkflows.isEmpty() && paymentWorkflows.isEmpty() && scheduleWorkflows.isEmpty() && approvalWorkflows.isEmpty() && appFunctions.isEmpty()) 
		{
			for (Patch patch : batchWorkflows) 
			{
				if(!patch.isDeletedPatch())
				{
					return false;
				}
			}
			return true;
		}
		return false;
	}
}
