/*
 * Handles report workflow deletion during a package deletion run, working per target app. The
 * pre-delete pass looks up each requested report workflow's metadata, fetches the components that
 * reference it, and stores that list on its DeletedComponent. The delete pass refuses any
 * component not marked validated, then removes the workflow through the population bean. The same
 * app metadata object is used within each app for workflow lookups and for reading display names
 * into errors. Every failure is logged and rethrown as a DeleteComponentException that carries the
 * workflow's display name and the target app id.
 */
package com.zoho.creator.CUDInterface;

import com.zoho.creator.CRUDOperations.DeletionModule.AppLevelDeletionData;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletedComponent;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletionData;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.references.ReferenceConstants;
import com.zoho.creator.edit.references.ReferencesCheckUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.v2.Exception.DeleteComponentException;
import com.zoho.creator.packages.v2.packageOperations.AllDeletedCompKeys;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ReportWorkflowCUDProcessor extends CUDProcessor
{
	private static final Logger LOGGER = Logger.getLogger(ReportWorkflowCUDProcessor.class.getName());
	/**
	 * Create and update are no-ops here: this processor only takes part in deletion.
	 */
	@Override
	public void addPrimartMeta() 
	{
		
	}
	
	@Override
	public void updateEntireMeta() 
	{
		
	}
	
	/**
	 * Builds the request map under the string keys that ReferencesCheckUtil reads: the app, the
	 * workflow metadata, category REPORTWORKFLOWDELETION, template COMMON_RESPONSE and an optional
	 * resource bundle. The raw result is cast to a list of maps without any check, so the utility
	 * must return a List for this category.
	 */
	public List<HashMap<String,Object>> getReportWorkflowReferences(ZCApplication appMeta, ZCWorkflows workflowMeta,ResourceBundle resourceBundle) throws Exception
	{
		HashMap datamap = new HashMap();
		datamap.put("app", appMeta);
		datamap.put("workflowMeta", workflowMeta);
		datamap.put("reference_category", ReferenceConstants.References_Category.REPORTWORKFLOWDELETION);
		datamap.put("reference_template",ReferenceConstants.REFERENCE_TEMPLATE_TYPE.COMMON_RESPONSE);
		datamap.put("resource_bundle", resourceBundle);
		List<HashMap<String,Object>> responseList= (List)ReferencesCheckUtil.getReferences(datamap);
		return responseList;
	}
	
	@Override
	public void beforeDeleteWithFillReferences(DeletionData deletionData) throws Exception 
	{
		// Each app-level entry is handled on its own, so one run can delete report workflows from
		// several target apps.
		for(AppLevelDeletionData appLevelDeletionData : deletionData.getAppLevelDeletionData())
    	{
    		HashMap<PackageConstants.CreatorComponentType, List<DeletedComponent>> deletedComponents = appLevelDeletionData.getInputComponents();
    		PackageConstants.CreatorComponentType workflowType = PackageConstants.CreatorComponentType.REPORT_WORKFLOW;
    		// get returns null when this app's input has no REPORT_WORKFLOW entry; null and empty
    		// lists both skip the app before its metadata is loaded.
    		List<DeletedComponent> deletedReportWorkflows = deletedComponents.get(workflowType);
    		if(deletedReportWorkflows != null && !deletedReportWorkflows.isEmpty())
    		{
    			// App metadata is loaded once per app and reused for each workflow's lookup and
    			// for the error path.
    			ZCApplication appMeta = MetaManagerBeanImpl.getInstance().getApplication(appLevelDeletionData.getTargetAppId());
    			for (DeletedComponent deletedReportWorkflow : deletedReportWorkflows)
    			{
    				ZCWorkflows workflowMeta = appMeta.getWorkflow(deletedReportWorkflow.getComponentLinkName());
    				try 
    				{
    					// A null resource bundle is passed, so the request map carries null under
    					// "resource_bundle" during pre-delete.
    					List<HashMap<String,Object>> workflowReferences = getReportWorkflowReferences(appMeta, workflowMeta,null);
    					// The reference list is attached to the component itself, so it stays with
    					// that workflow for later steps of the deletion run.
    					deletedReportWorkflow.setReferenceObj(workflowReferences);
    				}
    				catch(Exception exception)
    				{
    					LOGGER.log(Level.SEVERE, "Error occurred in pre-deletion while fetching function references ::: {0}", deletedReportWorkflow.toString());
    					LOGGER.log(Level.SEVERE, "Exception is ", exception);
    					// The workflow entity is read again only to put its display name in the
    					// exception. Throwing here ends the loop, so workflows after the failing
    					// one get no references attached.
    					App_Workflows appWorkFlow = appMeta.getAppWorkflowDetails().getWorkflowEntity(deletedReportWorkflow.getComponentLinkName());
    					throw createDeleteComponentException(deletedReportWorkflow, appWorkFlow.getName(), appLevelDeletionData.getTargetAppId(),false, exception);
    				}
    			}
    		}
    	}
		
	}
	
	@Override
	public void delete(DeletionData deletionData) throws Exception 
	{
		for(AppLevelDeletionData appLevelDeletionData : deletionData.getAppLevelDeletionData())
    	{
    		HashMap<PackageConstants.CreatorComponentType, List<DeletedComponent>> deletedComponents = appLevelDeletionData.getInputComponents();
    		// Both the containsKey check and the null/empty check must pass before any metadata is
    		// loaded or any delete is attempted.
    		if(deletedComponents.containsKey(PackageConstants.CreatorComponentType.REPORT_WORKFLOW))
    		{
    			List<DeletedComponent> deletedReportWorkflows = deletedComponents.get(PackageConstants.CreatorComponentType.REPORT_WORKFLOW);
    			if(deletedReportWorkflows != null && !deletedReportWorkflows.isEmpty())
    			{
    				PopulationBean workflowPopulationBean = PopulationBeanImpl.getInstance();
    	            ZCApplication appMeta = MetaManagerBeanImpl.getInstance().getApplication(appLevelDeletionData.getTargetAppId());
    	            for(DeletedComponent deletedReportWorkflow : deletedReportWorkflows)
					{
						// Validation runs outside the try block, so its DeleteComponentException
						// reaches the caller as thrown, without being logged and wrapped a second
						// time.
						validateReportWorkflow(deletedReportWorkflow, appMeta);
    	            	try
    	            	{
    	            		// Deletion is keyed by target app id and workflow link name. A failure
    	            		// on one workflow stops the loop, and the workflows already deleted
    	            		// before it stay deleted.
    	            		workflowPopulationBean.deleteAppWorkflow(appLevelDeletionData.getTargetAppId(), deletedReportWorkflow.getComponentLinkName());
    	            	}
    	            	catch(Exception exception)
    	            	{
    	            		LOGGER.log(Level.SEVERE, "Error occurred while deleting report workflow with workflow link name ::: {0}", new Object[] {deletedReportWorkflow.getComponentLinkName()});
    						LOGGER.log(Level.SEVERE, "Exception thrown while deleting report workflow", exception);
    						App_Workflows appWorkFlow = appMeta.getAppWorkflowDetails().getWorkflowEntity(deletedReportWorkflow.getComponentLinkName());
    						throw createDeleteComponentException(deletedReportWorkflow, appWorkFlow.getName(), appLevelDeletionData.getTargetAppId(),false, exception);
    	            	}
    				}
    			}
    		}
    	}
	}
	
	/**
	 * Reads the "CreatorComponentType" and "workflow_link_name" entries from one reference map and
	 * returns the inherited helper's answer unchanged. No parent name is passed because that
	 * helper is the without-parent variant.
	 */
	@Override
	public boolean filterReferences(HashMap<String, Object> refComp, Long appId, HashMap<Long, AllDeletedCompKeys> allDeletedComps) throws Exception 
	{
		PackageConstants.CreatorComponentType type= (PackageConstants.CreatorComponentType)refComp.get("CreatorComponentType");
		return checkForReferenceEntryInDelMapWithoutParent(appId,type,(String)refComp.get("workflow_link_name"), allDeletedComps);
	}
	/**
	 * Builds an exception with a fixed "references found" message and the workflow's display name,
	 * and returns it without throwing. The filteredReferences argument does not affect the result.
	 */
	@Override
	public DeleteComponentException handleDeleteException(DeletedComponent delComp, AppLevelDeletionData delData, List<HashMap<String, Object>> filteredReferences) throws Exception {
			Exception exception = new Exception("References found while deleting a report workflow");
			ZCApplication appMeta = MetaManagerBeanImpl.getInstance().getApplication(delData.getTargetAppId());
			App_Workflows appWorkFlow = appMeta.getAppWorkflowDetails().getWorkflowEntity(delComp.getComponentLinkName());
			return createDeleteComponentException(delComp, appWorkFlow.getName(), delData.getTargetAppId(),false, exception);
	}
	
	/**
	 * Throws when the component has not been flagged validated. The app id in the exception comes
	 * from appMeta.getApplicationId(), not from the deletion data.
	 */
	public void validateReportWorkflow(DeletedComponent reportWorkflow, ZCApplication appMeta) throws Exception
	{
		if(!reportWorkflow.isValidated())
		{
			LOGGER.log(Level.SEVERE, "Delete process called without pre-delete process for ::: " + reportWorkflow.toString());
			Exception exception = new Exception("Delete process called without pre-delete process");
			App_Workflows appWorkflow = appMeta.getAppWorkflowDetails().getWorkflowEntity(reportWorkflow.getComponentLinkName());
			throw createDeleteComponentException(reportWorkflow, appWorkflow.getName(), appMeta.getApplicationId(), false, exception);
		}
	}
	
}
