/*
 * Runs the post-install steps for payment workflows on a PaymentWorkflowData object that arrives
 * typed as Object. The integration layer works in three passes over that object: it populates
 * payment page ids for each app's workflows, renames the pages queued for renaming, and
 * inactivates the pages queued for inactivation. Each success is written back into the same
 * object. The data layer creates a PH table per workflow and records its name, and revert undoes
 * only what those records list, so it relies on the execute methods having recorded every change.
 * Failures while a known app is being processed are wrapped with that app and component, and the
 * schedule hooks do nothing.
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
import com.zoho.creator.packages.v2.Exception.HandledADLMException;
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

public class PaymentWFPostInstallProcessor implements PostInstallationProcessor
{
	private static Logger logger = Logger.getLogger(PaymentWFPostInstallProcessor.class.getName());
	/**
	 * Appended to the INSPPROC error prefix so errors thrown here carry a payments tag.
	 */
	private static final String TAG = "_PAYMENTS_";
	
	@Override
	public void executeIntegrationLayer(Object ppCompMeta, DataLoader dataLdr) throws Exception 
	{
    	// These trackers let the catch block name the app and component that failed; each is reset
    	// to null once its item or app finishes, so a later failure is not blamed on finished
    	// work.
    	Long currentAppId = null;
    	Long currentComponentId = null;
    	String currentComponentName = null;
		try 
		{
			// A wrong type throws ClassCastException here; the trackers are still null, so the
			// catch rethrows it unwrapped.
			PaymentWorkflowData paymentWorkflowData = (PaymentWorkflowData) ppCompMeta;
			
			LinkedHashMap<Long, List<Long>> appVsPaymentWorkflows = paymentWorkflowData.getPaymentWorkflowDetails();
			for (Long eachAppId : appVsPaymentWorkflows.keySet())
			{
				currentAppId = eachAppId;
				List<Long> paymentWorkflowIds = appVsPaymentWorkflows.get(eachAppId);
				for (int i=0; i < paymentWorkflowIds.size(); i++) 
				{
					Long paymentWorkflowId = paymentWorkflowIds.get(i);
					currentComponentId = paymentWorkflowId;
					int pageStatus = PaymentWorkflowUtil.populatePaymentPageId(eachAppId,paymentWorkflowId);
					// Only a status of 1 is recorded as a created page, and revert deletes only
					// recorded pages; any other status leaves nothing to undo.
					if(pageStatus == 1)
					{
						paymentWorkflowData.setCreatedPaymentPages(eachAppId,paymentWorkflowId);
					}
					currentComponentId = null;
				}
				currentAppId = null;
			}
			
			LinkedHashMap<Long, List<Long>> appVsRenameWorkflowList = paymentWorkflowData.getPaymentPagesToRename();
			for (Long eachAppId : appVsRenameWorkflowList.keySet())
			{
				currentAppId = eachAppId;
				List<Long> paymentWorkflowIds = appVsRenameWorkflowList.get(eachAppId);
				for (int i=0; i < paymentWorkflowIds.size(); i++) 
				{
					Long paymentWorkflowId = paymentWorkflowIds.get(i);
					currentComponentId = paymentWorkflowId;
					JSONObject paymentObj = PaymentWorkflowUtil.updatePaymentPageTitle(eachAppId,paymentWorkflowId);
					// A non-null result carries the page id and its previous title, which revert
					// passes back to renamePaymentPage to restore the old name.
					if(paymentObj != null)
					{
						paymentWorkflowData.setRenamedPaymentPages(paymentObj.getLong("page_id"),paymentObj.getString("old_title"));
					}
					currentComponentId = null;
				}
				currentAppId = null;
			}
			
			LinkedHashMap<Long, LinkedHashMap<Long, String>> paymentPagesToInactive = paymentWorkflowData.getPaymentPagesToInactive();
			for(Long eachAppId:paymentPagesToInactive.keySet())
			{
				currentAppId = eachAppId;
				LinkedHashMap<Long, String> paymentPageIdVsDisplayName = paymentPagesToInactive.get(eachAppId);
				for(Long eachPaymentPageId:paymentPageIdVsDisplayName.keySet())
				{
					// This pass tracks the page's display name instead of a workflow id, because
					// it walks payment page ids, not workflows; the catch uses the name when no
					// component id is set.
					currentComponentName = paymentPageIdVsDisplayName.get(eachPaymentPageId);
					int pageStatus = PaymentWorkflowUtil.inactivePaymentPageOnWFDelete(eachAppId,eachPaymentPageId,currentComponentName);
					// Statuses 1 and 2 are both recorded, but only status 2 keeps the display
					// name; with status 1 null is stored. For example, page 55 with status 2 and
					// name "Pay" stores ("Pay") for the later reactivation, while status 1 stores
					// null.
					if(pageStatus == 1 || pageStatus == 2)
					{
						paymentWorkflowData.setInactivatedPaymentPages(eachAppId,eachPaymentPageId,pageStatus==2?currentComponentName:null);
					}
					
					currentComponentName = null;
				}
				currentAppId = null;
			}
		} 
		catch (Exception ex) 
		{
			logger.log(Level.SEVERE, "ERROR IN PAYMENT INTEGRATION LAYER EXECUTION ",ex);
			String errorMessage = null;
			if(ex instanceof ResourceException){
				errorMessage = ((ResourceException)ex).getErrorResponse();
			}
			// Only a failure inside an app's loop is wrapped as an InstallationException; a
			// failure before any app is reached is rethrown as it is.
			if(currentAppId != null)
			{
				MetaManagerBeanImpl metaObj = MetaManagerBeanImpl.getInstance();
				ZCApplication zcApp = metaObj.getApplication(currentAppId);
				HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance();
				// When the failing workflow can be found, its link and display names describe the
				// component, and its form, if any, is set as the parent.
				if(zcApp != null && currentComponentId != null)
				{
					ZCWorkflows zcWorkflow = zcApp.getWorkflow(currentComponentId);
					if(zcWorkflow != null)
					{
						errorDetails.setComponent(
								new HandledADLMException.ErrorComponent(
										false, zcWorkflow.getLinkName(), zcWorkflow.getDisplayName(),
								PackageConstants.CreatorComponentType.PAYMENT_WORKFLOW));
						ZCForm zcForm = zcWorkflow.getForm();
						if(zcForm != null)
						{
							errorDetails.setParent(new HandledADLMException.ErrorComponent(true, zcForm.getLinkName(), zcForm.getDisplayName(), PackageConstants.CreatorComponentType.FORM));
						}
					}
				}
				else if(currentComponentName != null)
				{
					errorDetails.setComponent(
							new HandledADLMException.ErrorComponent(false, null, currentComponentName, PackageConstants.CreatorComponentType.PAYMENT_WORKFLOW));
				}
				throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC+TAG, ex, currentAppId, ADLMError.DS_COMPONENT_INSTALL, errorDetails);
			}
			throw ex;
		}
	}

	/**
	 * Creates one PH table per payment workflow, walking the same app-to-workflow map as the
	 * integration layer.
	 */
	@Override
	public void executeDataLayer(Object ppCompMeta)throws Exception
	{
	    	Long currentAppId = null;
	    	Long currentComponentId = null;
			try 
			{
				PaymentWorkflowData paymentWorkflowData = (PaymentWorkflowData) ppCompMeta;
				LinkedHashMap<Long, List<Long>> appVsPaymentWorkflows = paymentWorkflowData.getPaymentWorkflowDetails();
				for (Long eachAppId : appVsPaymentWorkflows.keySet())
				{
					currentAppId = eachAppId;
					List<Long> paymentWorkflowIds = appVsPaymentWorkflows.get(eachAppId);
					for (int i=0; i < paymentWorkflowIds.size(); i++) 
					{
						Long paymentWorkflowId = paymentWorkflowIds.get(i);
						currentComponentId = paymentWorkflowId;
						String phTableName = PaymentWorkflowUtil.createPHTable(eachAppId,paymentWorkflowId);
						// A null name means no table was created for this workflow, so nothing is
						// recorded and revert has nothing to drop for it.
						if(phTableName != null)
						{
							paymentWorkflowData.setCreatedPhTableNames(phTableName);
						}
						currentComponentId = null;
					}
					currentAppId = null;
				}
			} 
			catch (Exception ex) 
			{
				logger.log(Level.SEVERE, "ERROR IN PH TABLE CREATION ",ex);
				// Error wrapping matches the integration layer, except that there is no name-only
				// case because this method tracks only workflow ids.
				if(currentAppId != null)
				{
					MetaManagerBeanImpl metaObj = MetaManagerBeanImpl.getInstance();
					ZCApplication zcApp = metaObj.getApplication(currentAppId);
					HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance();
					if(zcApp != null && currentComponentId != null)
					{
						ZCWorkflows zcWorkflow = zcApp.getWorkflow(currentComponentId);
						if(zcWorkflow != null)
						{
							errorDetails.setComponent(
									new HandledADLMException.ErrorComponent(
											false, zcWorkflow.getLinkName(), zcWorkflow.getDisplayName(),
									PackageConstants.CreatorComponentType.PAYMENT_WORKFLOW));
							ZCForm zcForm = zcWorkflow.getForm();
							if(zcForm != null)
							{
								errorDetails.setParent(new HandledADLMException.ErrorComponent(true, zcForm.getLinkName(), zcForm.getDisplayName(), PackageConstants.CreatorComponentType.FORM));
							}
						}
					}
					throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSPPROC+TAG, ex, currentAppId, ADLMError.DS_COMPONENT_INSTALL, errorDetails);
				}
				throw ex;
			}
	}

	/**
	 * Payment workflows have no non-reversible step.
	 */
	@Override
	public void executeNonReversibleLayer(Object ppCompMeta) 
	{

	}

	/**
	 * Each revert step is attempted on its own. A failure is logged and the remaining steps still
	 * run.
	 */
	@Override
	public void revert(Object ppCompMeta, HashMap<Long, JSONObject> stateMaintenanceData, DataLoader dataLdr)
	{
		// The outer try catches failures outside the per-item blocks, such as a failed cast, and
		// only logs them; revert never throws to its caller.
		try
		{
			PaymentWorkflowData paymentWorkflowData = (PaymentWorkflowData) ppCompMeta;
			// Deletes the checkout pages that were recorded as created, meaning those whose
			// populate call returned 1.
			LinkedHashMap<Long, List<Long>> appVspublishedWorkflows = paymentWorkflowData.getCreatedPaymentPages();	
			for (Long eachAppId : appVspublishedWorkflows.keySet())
			{
				List<Long> paymentWorkflowIds = appVspublishedWorkflows.get(eachAppId);
				for (int i=0; i < paymentWorkflowIds.size(); i++) 
				{
					Long paymentWorkflowId = paymentWorkflowIds.get(i);
					try
					{
						PaymentWorkflowUtil.deleteCheckoutPaymentPage(eachAppId,paymentWorkflowId);
					}
					catch(Exception ex)
					{
						logger.log(Level.SEVERE, "Error in payment page delete during revert ", ex);
					}
				}
			}
			
			// Drops every PH table whose name the data layer recorded.
			for(String phTableName :paymentWorkflowData.getCreatedPhTableNames())
			{
				try
				{
					PaymentWorkflowUtil.deletePHTable(phTableName);
				}
				catch(Exception ex)
				{
					logger.log(Level.SEVERE, "Error in PH table delete during revert ", ex);
				}
			}
			
			LinkedHashMap<Long, String> renamedPaymentPages = paymentWorkflowData.getRenamedPaymentPages();
			for (Long paymentPageId : renamedPaymentPages.keySet())
			{
				try
				{
					// The page id is turned into a string for the integrator, and the recorded old
					// title is passed so the page gets back its name from before the install.
					PaymentPageIntegrator.getInstance().renamePaymentPage(""+paymentPageId,renamedPaymentPages.get(paymentPageId));
				}
				catch(Exception ex)
				{
					logger.log(Level.SEVERE, "Error in payment page rename during revert ", ex);
				}
			}
			
			LinkedHashMap<Long,LinkedHashMap<Long, String>> inactivatedPaymentPages = paymentWorkflowData.getInactivatedPaymentPages();
			for(Long eachAppId:inactivatedPaymentPages.keySet())
			{
				LinkedHashMap<Long, String> paymentPageIdVsDisplayName = inactivatedPaymentPages.get(eachAppId);
				for(Long eachPaymentPageId:paymentPageIdVsDisplayName.keySet())
				{
					try
					{
						// Reactivates the page with the stored display name, which is null for
						// pages whose inactivation returned status 1.
						PaymentWorkflowUtil.markPaymentPageActiveAndRename(eachAppId,eachPaymentPageId,paymentPageIdVsDisplayName.get(eachPaymentPageId));
					}
					catch(Exception ex)
					{
						logger.log(Level.SEVERE, "Error in payment page activation during revert ", ex);
					}
				}
			}
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, "Error in payment workflow revert ", ex);
		}
	}

	/**
	 * Returning false reports no schedules for these apps, so the schedule hooks below are left
	 * empty.
	 */
	@Override
	public boolean hasSchedules(Set<Long> appIds) {
		return false;
	}

	@Override
	public void triggerSchedule(Set<Long> appIds,long timeForScheduleOffset) {
		//OVERRIDE, IF USER SCHEDULES ARE PRESENT
		
	}

	@Override
	public void populateSchedules(Object ppComps) throws Exception {}

	@Override
	public void triggerAllSchedules(Set<Long> appIds, long timeForScheduleOffset) 
	{
		// OVERRIDE, IF ALL SCHEDULES NEED TO BE TRIGGER IRRESPECTIVE OF VISIBLITY
	}

	@Override
	public void getScheduleMigrationData(PublishScheduleData pubScheduleData) {}

}
