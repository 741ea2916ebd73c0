/*
 * Handles schedule-type workflows for sandbox packaging. It collects their IDs and tracking
 * metadata from an application, renames or deletes one in the target application by link name, and
 * builds old and new script definitions for diffing. getComponentsList and getMetaData apply the
 * same two-type filter, so both return entries for the same workflows in the same order.
 * getDiffContent relies on pType having been set by SandboxOperations.getOperation.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ScheduleWorkflowOperation  extends PatchOperations{	
	
	@Override
	public List<Long> getComponentsList(PackageComponentTypes packageComponentType, ZCApplication app) throws Exception{
		List<Long> componentIdList = new ArrayList<Long>();
		// An app with no workflows of either type yields an empty list.
		Iterator<App_Workflows> iter = app.getWorkflows();
		while(iter.hasNext())
		{
			App_Workflows appworkflow = iter.next();	
			// workflow types 3 and 4 are schedule workflows
			if(appworkflow.getType().intValue() == 3 || appworkflow.getType().intValue() == 4)
			{
				componentIdList.add(appworkflow.getWorkflowId());	
			}
		}
		return componentIdList;
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		PopulationBean workflowPopulationBean = PopulationBeanImpl.getInstance();
		// getString throws JSONException when a key is missing, so no rename happens unless both
		// link names are supplied.
		workflowPopulationBean.updateAppWorkflowLinkName(jsonObj.getLong("targetAppID"), jsonObj.getString("oldLinkName"), jsonObj.getString("newLinkName"), null);
		
	}
	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		PopulationBean workflowPopulationBean = PopulationBeanImpl.getInstance();		
		// The workflow is addressed by its link name within the target app, not by a component ID.
		workflowPopulationBean.deleteAppWorkflow(jsonObj.getLong("targetAppID"), jsonObj.getString("linkName"));
	}
	
	@Override
	public List<TrackingMetaObject> getMetaData(PackageComponentTypes packageComponentType, ZCApplication app) throws Exception {
		List<TrackingMetaObject> componentsList = new ArrayList<>();
		Iterator<App_Workflows> iter = app.getWorkflows();
		while(iter.hasNext())
		{
			App_Workflows appworkflow = iter.next();	
			// Same two-type filter as getComponentsList, keeping the two methods' results aligned.
			if(appworkflow.getType().intValue() == 3 || appworkflow.getType().intValue() == 4)
			{
				TrackingMetaObject trackingObject = new TrackingMetaObject();
				trackingObject.setComponentID(appworkflow.getWorkflowId());
				trackingObject.setCreatedBy(appworkflow.getCreatedBy());
				trackingObject.setModifiedBy(appworkflow.getModifiedBy());
				trackingObject.setModifiedTime(appworkflow.getModifiedDatetime());
				componentsList.add(trackingObject);
				
			}
		}	
		return componentsList;
	}
	
	@Override
	public Map<String, String> getDiffContent(JSONObject json) throws Exception{
		
		String newContent = "";
		String oldContent = "";
		// The casts require these values to be stored as Long objects; an Integer value would
		// throw ClassCastException.
		Long id = (Long) json.get("componentID");
		Long currentAppID = (Long) json.get("currentAppID");
		Long targetAppID = (Long) json.get("targetAppID");
	
		ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
		Long sharedBy = SecurityUtil.getCurrentSpaceId(); 
		String sharedByName =  SpaceUtil.getScreenNameFromZid(sharedBy);
		// Resolved by ID in the current app; unlike the report workflow diff, only the workflow
		// link name is put into the values, with no form link name.
		ZCWorkflows zcschedule = currentApp.getWorkflow(id);
		HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);
		HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, targetApp);
		
		// Keyed by the workflow's ID in the current app and the type in pType; a null result means
		// there is no published counterpart to compare.
		Published_Component pub = MetaManagerBeanImpl.getInstance().getPublishedComponents(currentAppID).getPublishedComponentEntity(id, pType.getIntValue());
		
		valuesForNewContent.put("zcworkflowname", zcschedule.getLinkName());
		valuesForNewContent.put("isDefinition", true);
		// New content is generated before the publish check, so it is returned even when no target
		// counterpart exists.
		newContent =  GenerateScript.getAppWFDefinition(valuesForNewContent);
		if(pub!=null)
		{
			String name = pub.getLinkName();
			targetApp.getWorkflowtEntity(name);
			// The target copy is found by the published link name rather than by the ID from the
			// current app.
			zcschedule = targetApp.getWorkflow(name);
			valuesForOldContent.put("zcworkflowname", zcschedule.getLinkName());
			valuesForOldContent.put("isDefinition", true);		
			
			oldContent=  GenerateScript.getAppWFDefinition(valuesForOldContent);
		}
		
		// Without a published entry, oldContent is still the empty string here.
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		return content;
	}
	
	

}
