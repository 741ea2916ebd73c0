/*
 * Serves scheduled workflows during package patching. It selects an app's workflows whose type is
 * 3 or 4, reports their tracking metadata, renders their script definitions for diffing, and hands
 * rename, delete and dependency work to the population and schedule helpers. getComponentsList and
 * getMetaData walk the same workflow iterator with the same type filter, so the two must change
 * together. getDiffContent fills the inherited content map and returns it. fillListingJSON returns
 * nothing and instead changes the structures passed in through contentValues.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.schedule.ScheduleUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.v2.command.PackageComponentTracker;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.patchObjects.ScheduleWorkflowPatch;
import com.zoho.creator.packages.v2.util.ADLMTrackerUtil;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The component type given to the constructor becomes the key for published-component lookups,
 * change tracking and parent-child tree entries.
 */
public class ScheduleWorkflowOperation extends PatchOperations
{
	@Override
	public List<Long> getComponentsList(ZCApplication zcApp) throws Exception
	{
		List<Long> componentIdList = new ArrayList<>();
		Iterator<App_Workflows> iter = zcApp.getWorkflows();
		while(iter.hasNext())
		{
			App_Workflows appworkflow = iter.next();
			// Only workflow types 3 and 4 are collected, and getMetaData applies the same filter.
			if(appworkflow.getType() == 3 || appworkflow.getType() == 4)
			{
				componentIdList.add(appworkflow.getWorkflowId());
			}
		}
		return componentIdList;
	}
	
	/**
	 * Most methods below read creatorComponentType, so it must be set here before any of them
	 * runs.
	 */
	public ScheduleWorkflowOperation(PackageConstants.CreatorComponentType creatorComponentType) {
		this.creatorComponentType = creatorComponentType;
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception
	{
		PopulationBean workflowPopulationBean = PopulationBeanImpl.getInstance();
		// jsonObj must hold targetAppID, oldLinkName and newLinkName, or the org.json getters
		// throw before the update is made.
		workflowPopulationBean.updateAppWorkflowLinkName(jsonObj.getLong("targetAppID"), jsonObj.getString("oldLinkName"), jsonObj.getString("newLinkName"), null);
		
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception 
	{
		PopulationBean workflowPopulationBean = PopulationBeanImpl.getInstance();
		// The workflow is removed by its link name within the target app, not by its id.
		workflowPopulationBean.deleteAppWorkflow(jsonObj.getLong("targetAppID"), jsonObj.getString("linkName"));
	}

	@Override
	public TrackingInputObject getMetaData(ZCApplication zcApp) throws Exception
	{
		TrackingInputObject trackingIPObject = new TrackingInputObject();
		List<Long> componentsIDList = new ArrayList<>();
		List<TrackingMetaObject> componentsList = new ArrayList<>();
		
		Iterator<App_Workflows> iter = zcApp.getWorkflows();
		while(iter.hasNext())
		{
			App_Workflows appworkflow = iter.next();
			if(appworkflow.getType() == 3 || appworkflow.getType() == 4)
			{
				TrackingMetaObject trackingObject = new TrackingMetaObject().setComponentID(appworkflow.getWorkflowId()).setCreatedBy(appworkflow.getCreatedBy())
													.setModifiedBy(appworkflow.getModifiedBy()).setModifiedTime(appworkflow.getModifiedDatetime())
													.setDisplayName(appworkflow.getName()).setLinkName(appworkflow.getLinkName());
				
				// A workflow bound to a form gets a tree entry keyed as type and id joined by "#".
				// For example, workflow 100 on form 200 maps "<this type>#100" to "<FORM
				// type>#200".
				if(zcApp.getWorkflow(appworkflow.getWorkflowId()).getFormId() != null)
				{
					trackingObject.addIntoParentChildTreeMap(creatorComponentType.getIntValue() + "#" + appworkflow.getWorkflowId(), PackageConstants.CreatorComponentType.FORM.getIntValue() + "#" + zcApp.getWorkflow(appworkflow.getWorkflowId()).getFormId());
				}
				componentsIDList.add(appworkflow.getWorkflowId());
				componentsList.add(trackingObject);
			}
		}
		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);
		return trackingIPObject;
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception
	{
		String newContent = "";
		String oldContent = "";
		// These keys must hold Long values, or the casts throw ClassCastException.
		Long id = (Long) json.get("componentID");
		Long currentAppID = (Long) json.get("currentAppID");
		Long targetAppID = (Long) json.get("targetAppID");
		ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
		ZCWorkflows zcschedule = currentApp.getWorkflow(id);
		// The new content is rendered in the context of the current app, and the old content in
		// the context of the target app.
		HashMap<String,Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);
		HashMap<String,Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, targetApp);
		Published_Component pub = zcPub.getPublishedComponentEntity(id,Integer.valueOf(creatorComponentType.getIntValue()));
		 
		valuesForNewContent.put("zcworkflowname", zcschedule.getLinkName());
		valuesForNewContent.put("isDefinition", true);
		newContent = GenerateScript.getAppWFDefinition(valuesForNewContent);
		
		// With no published record, the status stays ADDED and oldContent stays empty. A published
		// record makes the status MODIFIED, and the old definition is rendered under the published
		// link name.
		PackageConstants.PatchStatus status = PackageConstants.PatchStatus.ADDED;
		if(pub != null)
		{
			status = PackageConstants.PatchStatus.MODIFIED;
			String name = pub.getLinkName();
			valuesForOldContent.put("zcworkflowname", name);
			valuesForOldContent.put("isDefinition", true);
			oldContent = GenerateScript.getAppWFDefinition(valuesForOldContent);
		}
		// Each call overwrites these three keys in the shared map.
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		content.put("status", status.getStringValue());
		return content;
	}

	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception 
	{
		// A workflow that is not found passes a null modified time to the tracker.
		Long modifiedTime = null;
		ZCWorkflows workFlow = zcApp.getWorkflow(componentID);
		if(workFlow != null)
		{
			modifiedTime = workFlow.getModifiedDate();
		}
		return PackageComponentTracker.isComponentModified(componentID, creatorComponentType, modifiedTime, zcPub);
	}

	@Override
	public void fillListingJSON(HashMap<String,Object> contentValues,PatchObjectContext patchObjectContext) throws Exception
	{
		// With the customSchedules key, the method appends a grouped listing to the given array.
		// Without it, the method writes the workflow patch keys into the whole map.
		if(contentValues.containsKey("customSchedules"))
		{
			JSONArray jsonArray = (JSONArray)contentValues.get("array");
			JSONObject jsonObject = new JSONObject();
			// patchObjectContext must hold a SCHEDULE_WORKFLOW entry, and every patch in it is
			// cast to ScheduleWorkflowPatch.
			List<Patch> scheduleWorkflows = (List) patchObjectContext.getComponentWisePatches().get(PackageConstants.CreatorComponentType.SCHEDULE_WORKFLOW);
			JSONArray array = new JSONArray();
			for(Patch scheduleWFPatch : scheduleWorkflows)
			{
				ScheduleWorkflowPatch scheduleWorkflowPatch = (ScheduleWorkflowPatch)scheduleWFPatch;
				if(scheduleWorkflowPatch.isCustomSchedule())
				{
					array.put(scheduleWFPatch.getPatchKey());
				}
			}
			// The Custom Schedules group is added only when at least one patch is a custom
			// schedule.
			if(!array.isEmpty())
			{
				jsonObject.put("children", array);
				jsonObject.put("header", "Custom Schedules");
				jsonArray.put(jsonObject);
			}
		}
		else
		{
			// wfPatches is copied into a new JSONArray under the listing sub-type key, which
			// replaces any array already stored there.
			String subType = ADLMTrackerUtil.getWfListingType(creatorComponentType);
			Map<String, JSONArray> wholeJSON = (Map<String, JSONArray>) contentValues.get("wholeMap");
			List<String> wfPatches = (List<String>)contentValues.get("wfPatches");
			JSONArray wfJSONArray = new JSONArray();
			for(String wfPatch : wfPatches)
			{
				wfJSONArray.put(wfPatch);
			}
			wholeJSON.put(subType, wfJSONArray);
		}
	}

    @Override
    public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
        // Patches marked DELETED skip dependency collection, and all other statuses fill the
        // patch's dependency holder.
        if (!fillDepInput.getPatch().getStatus().equals(PackageConstants.PatchStatus.DELETED)) {
            ScheduleUtil.fillDependency(fillDepInput.getPatch().getDependencyHolder());
        }
    }
}
