/*
 * Carries the payment-workflow state for one installation. Its input lists (workflows to process,
 * pages to retitle, pages to deactivate) are filled before the processor runs. Its output records
 * (pages created, PH tables created, titles changed, pages deactivated) are filled by the
 * processor and read back by revert. Getters return the live collections, so callers change the
 * shared state directly. It reports no schedules.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.zoho.creator.packages.v2.util.NewPackageModelConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PaymentWorkflowData extends PostProcessData
{
	private static final Logger LOGGER = Logger.getLogger(PaymentWorkflowData.class.getName());
	/**
	 * App id to payment workflow ids; drives both the page step and the PH table step.
	 */
	private LinkedHashMap<Long, List<Long>> paymentWorkflowDetails = new LinkedHashMap<Long, List<Long>>();
	private LinkedHashMap<Long, List<Long>>  createdPaymentPages = new LinkedHashMap<Long, List<Long>>();
	private List<String> createdPHTableNames = new ArrayList<String>();
	private LinkedHashMap<Long, List<Long>> paymentPagesToRename = new LinkedHashMap<Long, List<Long>>();
	/**
	 * Page id to its title before renaming; a second rename of the same page replaces the stored
	 * title.
	 */
	private LinkedHashMap<Long,String > renamedPaymentPages = new LinkedHashMap<Long, String>();
	private LinkedHashMap<Long,LinkedHashMap<Long, String>> paymentPagesToInactive = new LinkedHashMap<Long,LinkedHashMap<Long, String>>();
	/**
	 * App id to page id to display name, where the name is null when status 1 was returned.
	 */
	private LinkedHashMap<Long,LinkedHashMap<Long, String>> inactivatedPaymentPages = new LinkedHashMap<Long,LinkedHashMap<Long, String>>();
	
	public LinkedHashMap<Long, List<Long>> getPaymentWorkflowDetails() 
	{
		LOGGER.log(Level.SEVERE, "ADLM POST PROCESS :: PAYMENT WORKFLOW DETAILS GET ::: {0}", new Object[]{paymentWorkflowDetails});
		return paymentWorkflowDetails;
	}
	
	/**
	 * Replaces any list already stored for the app rather than appending to it.
	 */
	public void setPaymentWorkflowDetails(Long appId, List<Long> paymentWorkflowIds) 
	{
		LOGGER.log(Level.SEVERE, "ADLM POST PROCESS :: PAYMENT WORKFLOW DETAILS ADD APP_ID ::: {0} PAYMENT_WORKFLOW_IDS ::: {1}", new Object[]{appId, paymentWorkflowIds});
		this.paymentWorkflowDetails.put(appId, paymentWorkflowIds);
	}

	public LinkedHashMap<Long, List<Long>> getCreatedPaymentPages() {
		return createdPaymentPages;
	}

	public void setCreatedPaymentPages(Long appId,Long workflowId) {
		if(this.createdPaymentPages.containsKey(appId)){
			this.createdPaymentPages.get(appId).add(workflowId);
		}
		else{
			// Arrays.asList gives a fixed-size list, so it is copied into an ArrayList to allow
			// later add calls for the same app.
			this.createdPaymentPages.put(appId, new ArrayList<Long>(Arrays.asList(workflowId)));
		}
	}

	public LinkedHashMap<Long, LinkedHashMap<Long, String>> getPaymentPagesToInactive() {
		LOGGER.log(Level.SEVERE, "ADLM POST PROCESS :: PAYMENT WORKFLOW INACTIVE DETAILS GET ::: {0}", new Object[]{paymentPagesToInactive});
		return paymentPagesToInactive;
	}

	public void setPaymentPagesToInactive(Long appId,Long paymentPageId,String workflowDispName) {
		LOGGER.log(Level.SEVERE, "ADLM POST PROCESS :: PAYMENT WORKFLOW DETAILS INACTIVE APP_ID ::: {0} PAYMENT_WORKFLOW_ID ::: {1} WORKFLOW DISPLAY NAME ::: {2}", new Object[]{appId, paymentPageId,workflowDispName});
		if(!this.paymentPagesToInactive.containsKey(appId)){
			this.paymentPagesToInactive.put(appId, new LinkedHashMap<Long, String>());
		}
		// The inner map is created on first use; a repeated page id keeps only the latest display
		// name.
		this.paymentPagesToInactive.get(appId).put(paymentPageId, workflowDispName);
	}

	public LinkedHashMap<Long, LinkedHashMap<Long, String>> getInactivatedPaymentPages() {
		return inactivatedPaymentPages;
	}

	public void setInactivatedPaymentPages(Long appId,Long paymentPageId,String workflowDispName) {
		if(!this.inactivatedPaymentPages.containsKey(appId)){
			this.inactivatedPaymentPages.put(appId, new LinkedHashMap<Long, String>());
		}
		this.inactivatedPaymentPages.get(appId).put(paymentPageId, workflowDispName);
	}

	public List<String> getCreatedPhTableNames() {
		return createdPHTableNames;
	}

	public void setCreatedPhTableNames(String phTableName) {
		this.createdPHTableNames.add(phTableName);
	}

	public LinkedHashMap<Long, List<Long>> getPaymentPagesToRename() {
		return paymentPagesToRename;
	}

	public void setPaymentPagesToRename(Long appId, Long workflowId) 
	{
		LOGGER.log(Level.SEVERE, "ADLM POST PROCESS :: PAYMENT WORKFLOW RENAME APP_ID ::: {0} PAYMENT_WORKFLOW_ID ::: {1}", new Object[]{appId, workflowId});
		if(!this.paymentPagesToRename.containsKey(appId))
		{
			this.paymentPagesToRename.put(appId, new ArrayList<Long>());
		}
		List<Long> paymentWorkflowIds = this.paymentPagesToRename.get(appId);
		// Skips duplicates, so the processor visits each workflow once per app.
		if(!paymentWorkflowIds.contains(workflowId))
			paymentWorkflowIds.add(workflowId);
	}

	public LinkedHashMap<Long, String> getRenamedPaymentPages() {
		return renamedPaymentPages;
	}

	public void setRenamedPaymentPages(Long paymentPageId, String oldPageName) {
		this.renamedPaymentPages.put(paymentPageId,oldPageName);
	}

	@Override
	public Set<Long> getAppIdsWithSchedule() throws Exception {
		// PostProcessQueue.hasSchedules treats a null set as no schedules.
		return null;
	}

	@Override
	public NewPackageModelConstants.ADLMPostProcessModules getModuleName() {
		return null;
	}

	@Override
	public boolean hasSchedules() {
		return false;
	}

}
