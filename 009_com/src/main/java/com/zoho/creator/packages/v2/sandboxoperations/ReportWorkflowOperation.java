/*
 * Handles report-type workflows for sandbox packaging. It collects their IDs and tracking metadata
 * from an application, renames or deletes one in the target application by link name, and builds
 * an old and new script definition for diffing. getComponentsList and getMetaData use the same
 * type filter, so their results match one to one in the same order. getDiffContent reads pType,
 * which SandboxOperations.getOperation assigns before handing out this instance, so the handler
 * should be obtained through that method before diffing.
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

public class ReportWorkflowOperation  extends PatchOperations{	
	
	@Override
	public List<Long> getComponentsList(PackageComponentTypes packageComponentType, ZCApplication app) throws Exception {
		List<Long> componentIdList = new ArrayList<Long>();
		// Walks every workflow of the app and skips those that fail the type check below, so an
		// app with none yields an empty list.
		Iterator<App_Workflows> iter = app.getWorkflows();
		while(iter.hasNext())
		{
			App_Workflows appworkflow = iter.next();	
			// workflow type 5 is a report workflow
			if(appworkflow.getType().intValue() == 5)
			{
			componentIdList.add(appworkflow.getWorkflowId());	
			}
		}
		return componentIdList;
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		PopulationBean workflowPopulationBean = PopulationBeanImpl.getInstance();
		// JSONObject.getString and getLong throw JSONException when a key is absent, so the update
		// runs only when the target app ID and both link names are present.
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
			// Same type filter as getComponentsList, so each tracking object corresponds to one ID
			// returned there.
			if(appworkflow.getType().intValue() == 5)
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
		ZCWorkflows zcWorkflow = currentApp.getWorkflow(id);
		// Two separate value maps, one per app, keep the keys added for the new version apart from
		// those for the old version.
		HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);
		HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, targetApp);
			
			valuesForNewContent.put("formLinkName", zcWorkflow.getFormName());
			valuesForNewContent.put("zcworkflowname", zcWorkflow.getLinkName());
			valuesForNewContent.put("isDefinition", true);
			
			// The old version exists only when the current app's published components hold an
			// entry for this ID and the type in pType; otherwise no counterpart is looked up.
			Published_Component pub = MetaManagerBeanImpl.getInstance().getPublishedComponents(currentAppID).getPublishedComponentEntity(id, pType.getIntValue());
			if(pub!=null)
			{
				String name = pub.getLinkName();
				// The target copy is found by the published link name rather than by the ID from
				// the current app.
				zcWorkflow = targetApp.getWorkflow(name);
				
				valuesForOldContent.put("formLinkName", zcWorkflow.getFormName());
				valuesForOldContent.put("zcworkflowname", zcWorkflow.getLinkName());
				valuesForOldContent.put("isDefinition", true);
				
				oldContent =  GenerateScript.getAppWFDefinition(valuesForOldContent);
			}
			
			// New content is always generated; when nothing was published the result pairs the
			// full new definition with an empty oldContent.
			newContent =  GenerateScript.getAppWFDefinition(valuesForNewContent);
		 
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		return content;
	}
	
	
}
