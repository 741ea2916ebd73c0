/*
 * Deletes schedule workflows during a package deletion run. The pre-delete pass does nothing, so
 * no reference list is attached to these components. The delete pass goes through each app's
 * SCHEDULE_WORKFLOW components and requires each one to be marked validated. It then removes the
 * workflow through the population bean and rethrows any failure as a DeleteComponentException with
 * the workflow's display name. handleDeleteException returns null instead of an exception, and
 * reference filtering works the same way as for report workflows.
 */
package com.zoho.creator.CUDInterface;

import com.zoho.creator.CRUDOperations.DeletionModule.AppLevelDeletionData;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletedComponent;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletionData;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Exception.DeleteComponentException;
import com.zoho.creator.packages.v2.packageOperations.AllDeletedCompKeys;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ScheduleWorkflowCUDProcessor extends CUDProcessor
{
	private static final Logger LOGGER = Logger.getLogger(ScheduleWorkflowCUDProcessor.class.getName());
	@Override
	public void addPrimartMeta() 
	{
		
	}
	
	@Override
	public void updateEntireMeta() 
	{
		
	}
	
	/**
	 * Empty: this processor fetches no references and sets nothing on the components before
	 * deletion.
	 */
	@Override
	public void beforeDeleteWithFillReferences(DeletionData deletionData) throws Exception 
	{
		
	}
	
	@Override
	public void delete(DeletionData deletionData) throws Exception 
	{
		for(AppLevelDeletionData appLevelDeletionData : deletionData.getAppLevelDeletionData())
    	{
    		HashMap<PackageConstants.CreatorComponentType, List<DeletedComponent>> deletedComponents = appLevelDeletionData.getInputComponents();
    		if(deletedComponents.containsKey(PackageConstants.CreatorComponentType.SCHEDULE_WORKFLOW))
    		{
    			List<DeletedComponent> deletedSchedules = deletedComponents.get(PackageConstants.CreatorComponentType.SCHEDULE_WORKFLOW);
    			// A null or empty list skips the app, so its metadata is not loaded.
    			if(deletedSchedules != null && !deletedSchedules.isEmpty())
    			{
    				PopulationBean workflowPopulationBean = PopulationBeanImpl.getInstance();
    	            // App metadata is loaded once per app and used only to read display names for
    	            // errors.
    	            ZCApplication appMeta = MetaManagerBeanImpl.getInstance().getApplication(appLevelDeletionData.getTargetAppId());
    	            for(DeletedComponent deletedSchedule : deletedSchedules)
					{
						// The validated check runs before the try block. Its exception propagates
						// as thrown and is not caught by the handler below.
						validateScheduleWorkflow(appLevelDeletionData, deletedSchedule,appMeta);
						try
						{
							// Removes the workflow by target app id and link name. The first
							// failure ends the loop, and schedules deleted before it stay deleted.
							workflowPopulationBean.deleteAppWorkflow(appLevelDeletionData.getTargetAppId(), deletedSchedule.getComponentLinkName());
						}
						catch(Exception exception)
						{
							LOGGER.log(Level.SEVERE, "Error occurred while deleting schedule workflow with workflow link name ::: {0}", new Object[] {deletedSchedule.getComponentLinkName()});
							LOGGER.log(Level.SEVERE, "Exception thrown while deleting schedule workflow", exception);
							// The entity is looked up again only for its display name, which goes
							// into the rethrown exception.
							App_Workflows appWorkFlow = appMeta.getAppWorkflowDetails().getWorkflowEntity(deletedSchedule.getComponentLinkName());
							throw createDeleteComponentException(deletedSchedule, appWorkFlow.getName(), appLevelDeletionData.getTargetAppId(),false, exception);
						}
					}
    			}
    		}
    	}
	}

	/**
	 * Reads the entry's "CreatorComponentType" and "workflow_link_name" values and returns the
	 * inherited without-parent check's result as is.
	 */
	@Override
	public boolean filterReferences(HashMap<String, Object> refComp, Long appId, HashMap<Long, AllDeletedCompKeys> allDeletedComps) throws Exception 
	{
		PackageConstants.CreatorComponentType type= (PackageConstants.CreatorComponentType)refComp.get("CreatorComponentType");
		return checkForReferenceEntryInDelMapWithoutParent(appId,type,(String)refComp.get("workflow_link_name"), allDeletedComps);
	}
	
	@Override
	public DeleteComponentException handleDeleteException(DeletedComponent delComp, AppLevelDeletionData delData, List<HashMap<String, Object>> filteredReferences) throws Exception {
			return null;
	}
	
	/**
	 * Unlike the report workflow check, the log line prints the whole app-level deletion data
	 * rather than the single component. The app id in the exception comes from that deletion data.
	 */
	public void validateScheduleWorkflow(AppLevelDeletionData appLevelDeletionData, DeletedComponent scheduleWorkflow, ZCApplication appMeta) throws Exception
	{
		if(!scheduleWorkflow.isValidated())
		{
			LOGGER.log(Level.SEVERE, "Delete process called without pre-delete process for ::: " + appLevelDeletionData.toString());
			Exception exception = new Exception("Delete process called without pre-delete process");
			App_Workflows appWorkflow = appMeta.getAppWorkflowDetails().getWorkflowEntity(scheduleWorkflow.getComponentLinkName());
			throw createDeleteComponentException(scheduleWorkflow, appWorkflow.getName(), appLevelDeletionData.getTargetAppId(),false, exception);
		}
	}

}
