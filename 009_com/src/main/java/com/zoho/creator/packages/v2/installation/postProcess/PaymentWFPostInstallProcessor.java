/*
 * Applies the payment side of a package install for payment workflows, using a PaymentWorkflowData
 * object passed in as ppCompMeta. The integration layer sets up payment pages, retitles pages and
 * inactivates pages of deleted workflows. The data layer creates a PH table per workflow. Each
 * change that succeeds is recorded back into that same object. revert reads only those records, so
 * it can undo only what the execute methods ran for and recorded before it was called. Failures
 * inside an app are rethrown as InstallationException with the workflow and its form attached.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.zoho.creator.edit.util.PaymentWorkflowUtil;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.integrator.zohocheckout.PaymentPageIntegrator;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.HandledADLMException;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.installation.schedule.PublishScheduleData;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PaymentWFPostInstallProcessor implements PostInstallationProcessor{
    
    private static Logger logger = Logger.getLogger(PaymentWFPostInstallProcessor.class.getName());
    /**
     * Appended to the INSPPROC log prefix so installation errors from this processor can be told
     * apart from other post-install processors.
     */
    private static final String TAG = "_PAYMENTS_";
    
    public PaymentWFPostInstallProcessor() {
        
    }
    
    /**
     * Runs three passes in order: populate a page per workflow, retitle pages, inactivate pages.
     * Each pass iterates app ids in the LinkedHashMap insertion order.
     */
    @Override
    public void executeIntegrationLayer(Object ppCompMeta) throws Exception {
        // These trackers are reset to null after each item. In the catch block, a non-null value
        // therefore points at the app and workflow being processed when the exception occurred.
        Long currentAppId = null, currentComponentId = null;
        String currentComponentName = null;
        try {
            // A ppCompMeta of another type fails here while currentAppId is still null, so the
            // ClassCastException is rethrown unwrapped.
            PaymentWorkflowData paymentWorkflowData = (PaymentWorkflowData) ppCompMeta;
            LinkedHashMap<Long, List<Long>> appVsPaymentWorkflows = paymentWorkflowData.getPaymentWorkflowDetails();
            for (Long eachAppId : appVsPaymentWorkflows.keySet()){
                currentAppId = eachAppId;
                List<Long> paymentWorkflowIds = appVsPaymentWorkflows.get(eachAppId);
                for(int i = 0; i < paymentWorkflowIds.size(); i++) {
                    Long paymentWorkflowId = paymentWorkflowIds.get(i);
                    currentComponentId = paymentWorkflowId;
                    // Only status 1 is recorded as a created page. Any other status leaves no
                    // record, so revert will not delete that workflow's page.
                    int pageStatus = PaymentWorkflowUtil.populatePaymentPageId(eachAppId, paymentWorkflowId);
                    if (pageStatus == 1) {
                        paymentWorkflowData.setCreatedPaymentPages(eachAppId, paymentWorkflowId);
                    }
                    currentComponentId = null;
                }
                currentAppId = null;
            }
            LinkedHashMap<Long, List<Long>> appVsRenameWorkflowList = paymentWorkflowData.getPaymentPagesToRename();
            for (Long eachAppId : appVsRenameWorkflowList.keySet()){
                currentAppId = eachAppId;
                List<Long> paymentWorkflowIds = appVsRenameWorkflowList.get(eachAppId);
                for(int i = 0; i < paymentWorkflowIds.size(); i++) {
                    Long paymentWorkflowId = paymentWorkflowIds.get(i);
                    currentComponentId = paymentWorkflowId;
                    // A null result means nothing was retitled. Otherwise the page_id and
                    // old_title are kept so revert can put the old title back.
                    JSONObject paymentObj = PaymentWorkflowUtil.updatePaymentPageTitle(eachAppId, paymentWorkflowId);
                    if (paymentObj != null) {
                        paymentWorkflowData.setRenamedPaymentPages(paymentObj.getLong("page_id"), paymentObj.getString("old_title"));
                    }
                    currentComponentId = null;
                }
                currentAppId = null;
            }
            LinkedHashMap<Long, LinkedHashMap<Long, String>> paymentPagesToInactive = paymentWorkflowData.getPaymentPagesToInactive();
            for (Long eachAppId : paymentPagesToInactive.keySet()) {
                currentAppId = eachAppId;
                LinkedHashMap<Long, String> paymentPageIdVsDisplayName = paymentPagesToInactive.get(eachAppId);
                // This loop tracks the workflow display name instead of a component id, because
                // only page ids and names are available here. A failure here yields a name-only
                // error component.
                for (Long eachPaymentPageId : paymentPageIdVsDisplayName.keySet()) {
                    String workflowDisplayName = paymentPageIdVsDisplayName.get(eachPaymentPageId);
                    currentComponentName = workflowDisplayName;
                    int pageStatus = PaymentWorkflowUtil.inactivePaymentPageOnWFDelete(eachAppId, eachPaymentPageId, workflowDisplayName);
                    // Both statuses are recorded, but the display name is kept only for status 2.
                    // For example, status 2 for page 55 named "Pay" stores 55 -> "Pay", while
                    // status 1 stores 55 -> null.
                    if (pageStatus == 1 || pageStatus == 2) {
                        paymentWorkflowData.setInactivatedPaymentPages(eachAppId, eachPaymentPageId, pageStatus == 2 ? workflowDisplayName : null);
                    }
                    currentComponentName = null;
                }
                currentAppId = null;
            }
        }
        catch (Exception ex) {
            logger.log(Level.SEVERE, "ERROR IN PAYMENT INTEGRATION LAYER EXECUTION ", ex);
            String errorMessage = null;
            if(ex instanceof ResourceException) {
                errorMessage = ((ResourceException) ex).getErrorResponse();
            }
            // A null currentAppId means the failure happened outside any app loop. In that case ex
            // is rethrown as-is at the bottom.
            if(currentAppId != null) {
                ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppId);
                HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance();
                // The else branch also runs when the app cannot be loaded. Then the display name
                // is used if the third pass was under way.
                if(zcApp != null && currentComponentId != null) {
                    ZCWorkflows zcWorkflow = zcApp.getWorkflow(currentComponentId);
                    if(zcWorkflow != null) {
                        // The workflow is reported as the failing component, and its form, when
                        // present, as the parent.
                        errorDetails.setComponent(new HandledADLMException.ErrorComponent(false, zcWorkflow.getLinkName(), zcWorkflow.getDisplayName(), PackageConstants.PackageComponentTypes.PAYMENT_WORKFLOW));
                        ZCForm zcForm = zcWorkflow.getForm();
                        if(zcForm  != null) {
                            errorDetails .setParent(new HandledADLMException.ErrorComponent(true, zcForm.getLinkName(), zcForm.getDisplayName(), PackageConstants.PackageComponentTypes.FORM));
                        }
                    }
                }
                else if(currentComponentName != null){
                    errorDetails.setComponent(new HandledADLMException.ErrorComponent(false, null, currentComponentName, PackageConstants.PackageComponentTypes.PAYMENT_WORKFLOW));
                }
                // The wrapped exception carries the app id and the DS_COMPONENT_INSTALL error so
                // the installer can report which component failed.
                throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC + TAG, ex, currentAppId, ADLMError.DS_COMPONENT_INSTALL, errorDetails);
            }
            throw ex;
        }
    }

    /**
     * Creates one PH table for every workflow id in getPaymentWorkflowDetails, app by app. Every
     * non-null table name is collected for revert to drop.
     */
    @Override
    public void executeDataLayer(Object ppCompMeta) throws Exception {
        Long currentAppId = null, currentComponentId = null;
        try {
            PaymentWorkflowData paymentWorkflowData = (PaymentWorkflowData) ppCompMeta;
            LinkedHashMap<Long, List<Long>> appVsPaymentWorkflows = paymentWorkflowData.getPaymentWorkflowDetails();
            for (Long eachAppId : appVsPaymentWorkflows.keySet()){
                currentAppId = eachAppId;
                List<Long> paymentWorkflowIds = appVsPaymentWorkflows.get(eachAppId);
                for(int i = 0; i < paymentWorkflowIds.size(); i++) {
                    Long paymentWorkflowId = paymentWorkflowIds.get(i);
                    currentComponentId = paymentWorkflowId;
                    // A null name means no table is recorded for this workflow, so revert will not
                    // try to drop one.
                    String phTableName = PaymentWorkflowUtil.createPHTable(eachAppId,paymentWorkflowId);
                    if (phTableName != null) {
                        paymentWorkflowData.setCreatedPhTableNames(phTableName);
                    }
                    currentComponentId = null;
                }
                currentAppId = null;
            }
        }
        catch (Exception ex) {
            logger.log(Level.SEVERE, "ERROR IN PH TABLE CREATION ", ex);
            // The error mapping mirrors the integration layer but has no name-only fallback, since
            // only ids are tracked here.
            if(currentAppId != null) {
                ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppId);
                HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance();
                if(zcApp != null && currentComponentId != null) {
                    ZCWorkflows zcWorkflow = zcApp.getWorkflow(currentComponentId);
                    if(zcWorkflow != null) {
                        errorDetails.setComponent(new HandledADLMException.ErrorComponent(false, zcWorkflow.getLinkName(), zcWorkflow.getDisplayName(), PackageConstants.PackageComponentTypes.PAYMENT_WORKFLOW));
                        ZCForm zcForm = zcWorkflow.getForm();
                        if(zcForm  != null) {
                            errorDetails.setParent(new HandledADLMException.ErrorComponent(true, zcForm.getLinkName(), zcForm.getDisplayName(), PackageConstants.PackageComponentTypes.FORM));
                        }
                    }
                }
                throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC + TAG, ex, currentAppId, ADLMError.DS_COMPONENT_INSTALL , errorDetails);
            }
            throw ex;
        }
    }

    /**
     * Undoes the recorded changes in order: delete created pages, drop PH tables, restore old
     * titles, reactivate pages. A failing step is logged and the remaining steps still run.
     */
    @Override
    public void revert(Object ppCompMeta, HashMap<Long, JSONObject> stateMaintenanceData) {
        try {
            PaymentWorkflowData paymentWorkflowData = (PaymentWorkflowData) ppCompMeta;
            // Only pages recorded with status 1 during the integration layer are deleted. Pages
            // that existed before the install are left alone.
            LinkedHashMap<Long, List<Long>> appVspublishedWorkflows = paymentWorkflowData.getCreatedPaymentPages();
            for (Long eachAppId : appVspublishedWorkflows.keySet()){
                List<Long> paymentWorkflowIds = appVspublishedWorkflows.get(eachAppId);
                for(int i = 0; i < paymentWorkflowIds.size(); i++) {
                    Long paymentWorkflowId = paymentWorkflowIds.get(i);
                    // Each deletion has its own try, so one failing page does not stop the rest of
                    // the pages or the later steps.
                    try {
                        PaymentWorkflowUtil.deleteCheckoutPaymentPage(eachAppId, paymentWorkflowId);
                    } catch (Exception ex) {
                        logger.log(Level.SEVERE, "Error deleting payment page for workflow " + paymentWorkflowId + " in app " + eachAppId, ex);
                    }
                }
            }
            // Table names come only from executeDataLayer. If it never ran or created nothing,
            // this loop does nothing.
            for (String phTableName : paymentWorkflowData.getCreatedPhTableNames()) {
                try {
                    PaymentWorkflowUtil.deletePHTable(phTableName);
                } catch (Exception ex) {
                    logger.log(Level.SEVERE, "Error deleting PH table " + phTableName, ex);
                }
            }
            LinkedHashMap<Long, String> renamedPaymentPages = paymentWorkflowData.getRenamedPaymentPages();
            for (Long paymentPageId : renamedPaymentPages.keySet()) {
               try {
                   // The page id is passed as a string, and the value is the old_title captured
                   // before the rename.
                   PaymentPageIntegrator.getInstance().renamePaymentPage(paymentPageId + "", renamedPaymentPages.get(paymentPageId));
               } catch (Exception ex) {
                   logger.log(Level.SEVERE, "Error restoring title of payment page " + paymentPageId, ex);
               }
            }
            LinkedHashMap<Long, LinkedHashMap<Long, String>> inactivatedPaymentPages = paymentWorkflowData.getInactivatedPaymentPages();
            for (Long eachAppId : inactivatedPaymentPages.keySet()) {
                LinkedHashMap<Long, String> paymentPageIdVsDisplayName = inactivatedPaymentPages.get(eachAppId);
                for (Long eachPaymentPageId : paymentPageIdVsDisplayName.keySet()) {
                    try {
                        // The stored name is null for pages recorded with status 1 and the
                        // workflow display name for status 2. That value is passed through
                        // unchanged to reactivate and rename the page.
                        PaymentWorkflowUtil.markPaymentPageActiveAndRename(eachAppId, eachPaymentPageId, paymentPageIdVsDisplayName.get(eachPaymentPageId));
                    } catch (Exception ex) {
                        logger.log(Level.SEVERE, "Error reactivating payment page " + eachPaymentPageId + " in app " + eachAppId, ex);
                    }
                }
            }
        }
        catch (Exception ex) {
            // Catches failures outside the per-item tries, such as a ppCompMeta of the wrong type,
            // so revert never throws to its caller.
            logger.log(Level.SEVERE, "Error in payment workflow revert ", ex);
        }
    }

    @Override
    public boolean hasSchedules(Set<Long> appIds) {
        return false;
    }
   
    @Override
    public void populateSchedules(Object ppCompMeta) throws Exception { }

    /**
     * No step of this processor runs in the non-reversible layer. All work happens in the two
     * execute layers, which revert can undo.
     */
    @Override
    public void executeNonReversibleLayer(Object ppCompMeta) { }

    @Override
    public void triggerSchedule(Set<Long> appIds) { }

    @Override
    public void getScheduleMigrationData(PublishScheduleData pubScheduleData) { }

}
