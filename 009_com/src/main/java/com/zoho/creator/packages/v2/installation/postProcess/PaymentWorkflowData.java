/*
 * Holds the payment workflow state that one install run passes between the processor's execute and
 * revert steps. Install code fills the input maps: workflows per app, pages to rename and pages to
 * inactivate. The processor fills the result maps as each change succeeds. The getters return the
 * fields themselves, so callers iterate and change the same maps. All maps are LinkedHashMaps, so
 * apps and pages are processed in insertion order.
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

public class PaymentWorkflowData extends PostProcessData {

    private static final Logger LOGGER = Logger.getLogger(PaymentWorkflowData.class.getName());
    /**
     * App id to the workflow ids to process; this is the input for payment page setup and PH table
     * creation.
     */
    private LinkedHashMap<Long, List<Long>> paymentWorkflowDetails;
    /**
     * App id to the workflow ids whose payment page was created in this run; revert deletes these.
     */
    private LinkedHashMap<Long, List<Long>> createdPaymentPages;
    /**
     * PH table names created in this run, dropped on revert.
     */
    private List<String> createdPHTableNames;
    /**
     * App id to the workflow ids whose payment page title must be updated.
     */
    private LinkedHashMap<Long, List<Long>> paymentPagesToRename;
    /**
     * Payment page id to the title it had before renaming; revert restores these.
     */
    private LinkedHashMap<Long, String> renamedPaymentPages;
    /**
     * App id to (payment page id to workflow display name) for the pages to inactivate.
     */
    private LinkedHashMap<Long, LinkedHashMap<Long, String>> paymentPagesToInactive;
    private LinkedHashMap<Long, LinkedHashMap<Long, String>> inactivatedPaymentPages; //App Id Vs (Payment Page ID Vs Original Display Name)
    
    public PaymentWorkflowData() {
        paymentWorkflowDetails = new LinkedHashMap<Long, List<Long>>();
        this.createdPaymentPages = new LinkedHashMap<Long, List<Long>>();
        this.createdPHTableNames = new ArrayList<String>();
        this.paymentPagesToRename = new LinkedHashMap<Long, List<Long>>();
        this.renamedPaymentPages = new LinkedHashMap<Long, String>();
        this.paymentPagesToInactive = new LinkedHashMap<Long, LinkedHashMap<Long, String>>();
        this.inactivatedPaymentPages = new LinkedHashMap<Long, LinkedHashMap<Long, String>>();
    }
    
    public LinkedHashMap<Long, List<Long>> getPaymentWorkflowDetails() {
        LOGGER.log(Level.SEVERE, "ADLM POST PROCESS :: PAYMENT WORKFLOW DETAILS GET ::: {0}", new Object[] { paymentWorkflowDetails });
        return this.paymentWorkflowDetails;
    }

    /**
     * Replaces any list already stored for the app rather than merging; the caller's list object
     * is stored as given.
     */
    public void setPaymentWorkflowDetails(Long appId, List<Long> paymentWorkflowIds) {
        LOGGER.log(Level.SEVERE, "ADLM POST PROCESS :: PAYMENT WORKFLOW DETAILS ADD APP_ID ::: {0} PAYMENT_WORKFLOW_IDS ::: {1}", new Object[] {appId, paymentWorkflowIds });
        this.paymentWorkflowDetails.put(appId, paymentWorkflowIds);
    }

    public LinkedHashMap<Long, List<Long>> getCreatedPaymentPages() {
        return createdPaymentPages;
    }

    /**
     * Appends without a duplicate check, so a workflow recorded twice makes revert call delete for
     * it twice.
     */
    public void setCreatedPaymentPages(Long appId, Long workflowId) {
        if(this.createdPaymentPages.containsKey(appId)) {
            this.createdPaymentPages.get(appId).add(workflowId);
        }
        else {
            // Wrapped in a new ArrayList because Arrays.asList is fixed-size, and the later add on
            // this list would throw.
            this.createdPaymentPages.put(appId, new ArrayList<Long>(Arrays.asList(workflowId)));
        }
    }
    
    public LinkedHashMap<Long, LinkedHashMap<Long, String>> getPaymentPagesToInactive() {
        LOGGER.log(Level.SEVERE, "ADLM POST PROCESS :: PAYMENT WORKFLOW INACTIVE DETAILS GET ::: {0}", new Object[] { paymentPagesToInactive });
        return this.paymentPagesToInactive;
    }
    
    /**
     * Creates the per-app map on first use; a second call for the same page id overwrites the
     * display name.
     */
    public void setPaymentPagesToInactive(Long appId, Long paymentPageId, String workflowDispName) {
        LOGGER.log(Level.SEVERE, "ADLM POST PROCESS :: PAYMENT WORKFLOW DETAILS INACTIVE APP_ID ::: {0} PAYMENT_WORKFLOW_ID ::: {1} WORKFLOW DISPLAY NAME ::: {2}", new Object[] { appId, paymentPageId, workflowDispName});
        if(!this.paymentPagesToInactive.containsKey(appId)) {
            this.paymentPagesToInactive.put(appId, new LinkedHashMap<>());
        }
        this.paymentPagesToInactive.get(appId).put(paymentPageId, workflowDispName);
    }
    
    public LinkedHashMap<Long, LinkedHashMap<Long, String>> getInactivatedPaymentPages() {
        return this.inactivatedPaymentPages;
    }
    
    /**
     * workflowDispName may be null, because the processor passes null for status 1.
     */
    public void setInactivatedPaymentPages(Long appId, Long paymentPageId, String workflowDispName) {
        if(!this.inactivatedPaymentPages.containsKey(appId)) {
            this.inactivatedPaymentPages.put(appId, new LinkedHashMap<>());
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
        return this.paymentPagesToRename;
    }

    /**
     * Unlike setCreatedPaymentPages, this skips a workflow id that is already listed, so each page
     * is retitled once per run.
     */
    public void setPaymentPagesToRename(Long appId, Long workflowId) {
        LOGGER.log(Level.SEVERE, "ADLM POST PROCESS :: PAYMENT WORKFLOW RENAME APP_ID ::: {0} PAYMENT_WORKFLOW_ID ::: {1}", new Object[] { appId, workflowId });
        if (!this.paymentPagesToRename.containsKey(appId)) {
            this.paymentPagesToRename.put(appId, new ArrayList<>());
        }
        List<Long> paymentWorkflowIds = this.paymentPagesToRename.get(appId);
        if(!paymentWorkflowIds.contains(workflowId)) {
            paymentWorkflowIds.add(workflowId);
        }
    }
    
    public LinkedHashMap<Long, String> getRenamedPaymentPages() {
        return this.renamedPaymentPages;
    }
    
    /**
     * Keyed by page id alone, so a later call for the same page replaces the stored title. For
     * example, 7 -> "A" then 7 -> "B" makes revert restore "B".
     */
    public void setRenamedPaymentPages(Long paymentPageId, String oldPageName) {
        this.renamedPaymentPages.put(paymentPageId, oldPageName);
    }

    @Override
    public NewPackageModelConstants.PostProcessModules getModuleName() {
        return null;
    }

    @Override
    public boolean hasSchedules() {
        return false;
    }

    /**
     * Returns null rather than an empty set; PostProcessQueue.hasSchedules checks for null and
     * skips such data.
     */
    @Override
    public Set<Long> getAppIdsWithSchedule() throws Exception {
        return null;
    }
}
