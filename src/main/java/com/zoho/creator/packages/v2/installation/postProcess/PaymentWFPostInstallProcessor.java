/*
 * Applies and undoes payment-workflow changes after a package installs, working from a
 * PaymentWorkflowData object passed in as a plain Object. The integration layer makes three
 * passes: it populates payment pages, retitles pages and inactivates pages of deleted workflows.
 * The data layer creates PH tables. Each pass records what succeeded back into that same object,
 * and revert later reads those records to undo exactly those changes. A failure in either layer is
 * rethrown as an InstallationException that names the application and, where known, the workflow
 * and its form; all schedule hooks are no-ops.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.zoho.creator.edit.util.PaymentWorkflowUtil;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.integrator.zohocheckout.PaymentPageIntegrator;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.installation.schedule.PublishScheduleData;
import com.zoho.creator.packages.v2.newInstaller.DataLoader;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PaymentWFPostInstallProcessor implements PostInstallationProcessor {
	/**
	 * Shared by every method here, including revert, which logs failures instead of throwing them.
	 */
	private static Logger logger = Logger.getLogger(PaymentWFPostInstallProcessor.class.getName());
	/**
	 * Appended to the INSPPROC prefix to form the error code passed to InstallationException.
	 */
	private static final String TAG = "_PAYMENTS_";
	 /**
     * This method execute Api call only in integration layer
     * 
	 * @param ppCompMeta -> Post Installation Meta object
	 * @param dataLdr -> Data Loading object
	 * @throws Exception
	 */
	@Override
	public void executeIntegrationLayer(Object ppCompMeta, DataLoader dataLdr) throws Exception {
		// These trackers hold the app and the item being processed so the catch block can describe
		// the failure; each is cleared after its item, so a failure between items reports only the
		// app.
		Long currentAppId = null;
		Long currentComponentId = null;
		String currentComponentName = null;
		try {
			// A wrong meta type throws ClassCastException while currentAppId is still null, so the
			// exception is rethrown unwrapped.
			PaymentWorkflowData paymentWorkflowData =  (PaymentWorkflowData) ppCompMeta;
			LinkedHashMap<Long,List<Long>> appVsPaymentWorkflows = paymentWorkflowData.getPaymentWorkflowDetails();		
			for (Long eachAppId : appVsPaymentWorkflows.keySet()) {
				currentAppId = eachAppId;
				List<Long> paymentWorkflowIds = appVsPaymentWorkflows.get(eachAppId);
				for (int i = 0; i < paymentWorkflowIds.size(); i++) {
					Long paymentWorkflowId = paymentWorkflowIds.get(i);
					currentComponentId = paymentWorkflowId;
					// Only status 1 is recorded as a created page, so revert deletes only those
					// pages and leaves pages with any other status alone.
					int pageStatus = PaymentWorkflowUtil.populatePaymentPageId(eachAppId,paymentWorkflowId);
					if (pageStatus == 1) {
						paymentWorkflowData.setCreatedPaymentPages(eachAppId, paymentWorkflowId);
					}
					currentComponentId = null;
				}
				currentAppId = null;
			}
			
			LinkedHashMap<Long,List<Long>> appVsRenameWorkflowList = paymentWorkflowData.getPaymentPagesToRename();		
			for (Long eachAppId : appVsRenameWorkflowList.keySet()) {
				currentAppId = eachAppId;
				List<Long> paymentWorkflowIds = appVsRenameWorkflowList.get(eachAppId);
				for (int i = 0; i < paymentWorkflowIds.size(); i++) {
					Long paymentWorkflowId = paymentWorkflowIds.get(i);
					currentComponentId = paymentWorkflowId;
					// A null result means nothing was retitled; otherwise the page id and its old
					// title are stored so revert can restore that title.
					JSONObject paymentObj =  PaymentWorkflowUtil.updatePaymentPageTitle(eachAppId,paymentWorkflowId);
					if (	paymentObj != null) {
						paymentWorkflowData.setRenamedPaymentPages(paymentObj.getLong("page_id"),paymentObj.getString("old_title"));
					}
					currentComponentId = null;
				}
				currentAppId = null;
			}
			
			// This pass is keyed by payment page id rather than workflow id, so it tracks the
			// display name and leaves currentComponentId null.
			LinkedHashMap<Long,LinkedHashMap<Long, String>> paymentPagesToInactive = paymentWorkflowData.getPaymentPagesToInactive();		
			for (Long eachAppId : paymentPagesToInactive.keySet()) {
				currentAppId = eachAppId;
				LinkedHashMap<Long, String> paymentPageIdVsDisplayName = paymentPagesToInactive.get(eachAppId);
				for (Long eachPaymentPageId : paymentPageIdVsDisplayName.keySet()) {
					String workflowDisplayName = paymentPageIdVsDisplayName.get(eachPaymentPageId);
					currentComponentName = workflowDisplayName;
					int pageStatus = PaymentWorkflowUtil.inactivePaymentPageOnWFDelete(eachAppId,eachPaymentPageId,workflowDisplayName);
					// Status 1 and status 2 are both recorded, but the display name is kept only
					// for status 2. For example, status 2 for page 7 with name "Pay" stores 7
					// mapped to "Pay", while status 1 stores 7 mapped to null.
					if (pageStatus == 1 || pageStatus == 2) {
						paymentWorkflowData.setInactivatedPaymentPages(eachAppId, eachPaymentPageId,pageStatus == 2 ? workflowDisplayName : null);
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
			// Without a current app id there is nothing to attach, so control falls through to
			// rethrow the original exception.
			if(currentAppId!=null) {
				ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppId);
				ErrorDetails errorDetails = ErrorDetails.getInstance();
				// A known workflow id is resolved to its link name, display name and parent form;
				// if the app lookup returns null, control goes to the name branch instead.
				if(zcApp!=null && currentComponentId!=null) {
					ZCWorkflows zcWorkflow = zcApp.getWorkflow(currentComponentId);
					if(zcWorkflow!=null) {
						errorDetails.setComponent(new ErrorDetails.ErrorComponent(false, zcWorkflow.getLinkName(), zcWorkflow.getDisplayName(), PackageConstants.CreatorComponentType.PAYMENT_WORKFLOW));
						ZCForm zcForm = zcWorkflow.getForm();
						if(zcForm!=null) {
							errorDetails.setParent(new ErrorDetails.ErrorComponent(true, zcForm.getLinkName(), zcForm.getDisplayName(),PackageConstants.CreatorComponentType.FORM));
						}
					}
				}
				else if(currentComponentName!=null) {
					errorDetails.setComponent(new ErrorDetails.ErrorComponent(false, null, currentComponentName, PackageConstants.CreatorComponentType.PAYMENT_WORKFLOW));
				}
				// Thrown whenever an app id was set, even if neither workflow nor name details
				// could be added.
				throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC+TAG, ex,currentAppId,ADLMError.DS_COMPONENT_INSTALL,errorDetails);
			}
			throw ex;
		}		
	}

	/**
	 * Creates one PH table per workflow in the same app-to-workflow map that the integration layer
	 * uses, and records each non-null table name for revert.
	 */
	@Override
	 public void executeDataLayer(Object ppCompMeta) throws Exception {
        Long currentAppId = null;
        Long currentComponentId = null;
		try {
			PaymentWorkflowData paymentWorkflowData =  (PaymentWorkflowData) ppCompMeta;
			LinkedHashMap<Long,List<Long>> appVsPaymentWorkflows = paymentWorkflowData.getPaymentWorkflowDetails();		
			for (Long eachAppId : appVsPaymentWorkflows.keySet()) {
				currentAppId = eachAppId;
				List<Long> paymentWorkflowIds = appVsPaymentWorkflows.get(eachAppId);
				for (int i = 0; i < paymentWorkflowIds.size(); i++) {
					Long paymentWorkflowId = paymentWorkflowIds.get(i);
					currentComponentId = paymentWorkflowId;
					// A null name means no table was created, so nothing is recorded for that
					// workflow.
					String phTableName  = PaymentWorkflowUtil.createPHTable(eachAppId,paymentWorkflowId);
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
			// Only the app and workflow ids are tracked here, so there is no name-only branch as
			// in the integration layer.
			if(currentAppId!=null) {
				ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppId);
				ErrorDetails errorDetails = ErrorDetails.getInstance();
				if(zcApp!=null && currentComponentId!=null) {
					ZCWorkflows zcWorkflow = zcApp.getWorkflow(currentComponentId);
					if(zcWorkflow!=null) {
						errorDetails.setComponent(new ErrorDetails.ErrorComponent(false, zcWorkflow.getLinkName(), zcWorkflow.getDisplayName(), PackageConstants.CreatorComponentType.PAYMENT_WORKFLOW));
						ZCForm zcForm = zcWorkflow.getForm();
						if(zcForm!=null) {
							errorDetails.setParent(new ErrorDetails.ErrorComponent(true, zcForm.getLinkName(), zcForm.getDisplayName(),PackageConstants.CreatorComponentType.FORM));
						}
					}
				}
				throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC+TAG, ex,currentAppId,ADLMError.DS_COMPONENT_INSTALL,errorDetails);
			}
			throw ex;
		}		
	}

	/**
	 * Undoes the recorded changes in this order: delete created pages, drop PH tables, restore old
	 * titles, reactivate pages. Each undo call has its own try, so a failure is logged and the
	 * later undo steps still run; nothing is thrown.
	 */
	@Override
	public void revert(Object ppCompMeta, HashMap<Long, JSONObject> stateMaintenanceData, DataLoader dataLdr) {
		try {
			PaymentWorkflowData paymentWorkflowData =  (PaymentWorkflowData) ppCompMeta;
			//deleting created checkout payment pages
			LinkedHashMap<Long, List<Long>> appVspublishedWorkflows = paymentWorkflowData.getCreatedPaymentPages();
			for (Long eachAppId : appVspublishedWorkflows.keySet()) {
				List<Long> paymentWorkflowIds = appVspublishedWorkflows.get(eachAppId);
				for (int i = 0; i < paymentWorkflowIds.size(); i++) {
					Long paymentWorkflowId = paymentWorkflowIds.get(i);
					try {
						PaymentWorkflowUtil.deleteCheckoutPaymentPage(eachAppId,paymentWorkflowId);
					}
					catch (Exception ex) {
						logger.log(Level.SEVERE, "Error in payment workflow revert ", ex);
					}
				}
			}
			//deleting created ph tables
			for (String phTableName : paymentWorkflowData.getCreatedPhTableNames()) {
				try {
					PaymentWorkflowUtil.deletePHTable(phTableName);
				}
				catch (Exception ex) {
					logger.log(Level.SEVERE, "Error in payment workflow revert ", ex);
				}
			}
			//rename old payment page in payment integration
			
			LinkedHashMap<Long, String> renamedPaymentPages = paymentWorkflowData.getRenamedPaymentPages();
			// The page id is turned into a string by concatenation, and the stored old title is
			// given back as the name.
			for(Long paymentPageId : renamedPaymentPages.keySet()) {
				try {
					PaymentPageIntegrator.getInstance().renamePaymentPage(paymentPageId+"", renamedPaymentPages.get(paymentPageId));
				}
				catch (Exception ex) {
					logger.log(Level.SEVERE, "Error in payment workflow revert ", ex);
				}
			}
			
			LinkedHashMap<Long,LinkedHashMap<Long, String>> inactivatedPaymentPages = paymentWorkflowData.getInactivatedPaymentPages();
			for(Long eachAppId: inactivatedPaymentPages.keySet()) {
				// Values may be null for pages that returned status 1, since a name was stored
				// only for status 2.
				LinkedHashMap<Long, String> paymentPageIdVsDisplayName = inactivatedPaymentPages.get(eachAppId);
				for(Long eachPaymentPageId: paymentPageIdVsDisplayName.keySet()) {
					try {
						// Each recorded page is marked active again, and the name stored for it
						// during inactivation is passed along.
						PaymentWorkflowUtil.markPaymentPageActiveAndRename(eachAppId, eachPaymentPageId, paymentPageIdVsDisplayName.get(eachPaymentPageId));
					}
					catch (Exception ex) {
						logger.log(Level.SEVERE, "Error in payment workflow revert ", ex);
					}
				}
			}
		}
		catch (Exception ex) {
			// Catches failures outside the per-item tries, such as a failed cast, so revert never
			// throws.
			logger.log(Level.SEVERE, "Error in payment workflow revert ", ex);
		}

	}

	/**
	 * No schedules are reported, which matches the empty schedule methods below.
	 */
	@Override
	public boolean hasSchedules(Set<Long> appIds) {	
		return false;
	}

	@Override
	public void populateSchedules(Object ppCompMeta) throws Exception {}

	@Override
	public void triggerSchedule(Set<Long> appIds, long timeForScheduleOffset) {}

	@Override
	public void triggerAllSchedules(Set<Long> sharedAppIds, long timeForScheduleOffset) {}

	/**
	 * No step here is treated as irreversible, so this layer does nothing.
	 */
	@Override
	public void executeNonReversibleLayer(Object ppCompMeta) {}

	@Override
	public void getScheduleMigrationData(PublishScheduleData pubScheduleData) {}
}
