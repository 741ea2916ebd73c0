/*
 * Handles app workflows of type 5 as package components. Listing and tracking walk the app's
 * workflows and keep only that type. Rename and delete go through the PopulationBean instance and
 * address the target app by link name. getDiffContent renders workflow definitions as script text
 * with GenerateScript: the new side comes from the current app and, when the component was
 * published before, the old side comes from the target app. Whether a workflow has changed is
 * decided by PackageComponentTracker from its modified date.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.util.WorkflowReferenceUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.v2.command.PackageComponentTracker;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ReportWorkflowOperation extends PatchOperations {

	@Override
	public List<Long> getComponentsList(ZCApplication app)throws Exception{
		List<Long> componentIdList = new ArrayList<>();
		Iterator<App_Workflows> iter = app.getWorkflows();
		while (iter.hasNext()) {
			App_Workflows appworkflow = iter.next();
			// Only workflows whose type is 5 are listed; every other workflow in the app is
			// ignored.
			if(appworkflow.getType().intValue() == 5){
				componentIdList.add(appworkflow.getWorkflowId());
			}
		}
		return componentIdList;
	}
	public ReportWorkflowOperation(PackageConstants.CreatorComponentType creatorComponentType) {
		this.creatorComponentType = creatorComponentType;
	}
	@Override
	public void rename(JSONObject jsonObj)throws Exception{
		PopulationBean workflowPopulationBean =     PopulationBeanImpl.getInstance();
		// The final argument to updateAppWorkflowLinkName is passed as null.
		workflowPopulationBean.updateAppWorkflowLinkName(jsonObj.getLong("targetAppID"), jsonObj.getString("oldLinkName"), jsonObj.getString("newLinkName"),null);
	}
	@Override
	public void delete(JSONObject jsonObj)throws Exception{
		PopulationBean workflowPopulationBean =     PopulationBeanImpl.getInstance();
		// Deletion is by link name within the target app; both keys must be present, or the JSON
		// getters throw.
		workflowPopulationBean.deleteAppWorkflow(jsonObj.getLong("targetAppID"),jsonObj.getString("linkName"));
	}
	@Override
	public TrackingInputObject getMetaData(ZCApplication app)throws Exception{
		TrackingInputObject  trackingIPObject = new TrackingInputObject();
		List<Long> componentsIDList = new ArrayList<>();
		List<TrackingMetaObject> componentsList = new ArrayList<>();
		Iterator<App_Workflows> iter = app.getWorkflows();
		while (iter.hasNext()) {
			App_Workflows appworkflow = iter.next();
			// Uses the same type-5 filter as getComponentsList, so both methods select the same
			// workflows. The ID list and the meta list stay aligned entry by entry.
			if(appworkflow.getType().intValue() == 5){
				TrackingMetaObject trackingObject = new TrackingMetaObject();
				trackingObject.setComponentID(appworkflow.getWorkflowId());
				trackingObject.setCreatedBy(appworkflow.getCreatedBy());
				trackingObject.setModifiedBy(appworkflow.getModifiedBy());
				trackingObject.setModifiedTime(appworkflow.getModifiedDatetime());
				componentsIDList.add(appworkflow.getWorkflowId());
				componentsList.add(trackingObject);
			}
		}
		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);
		return trackingIPObject;
	}
	@Override
	public Map<String,String> getDiffContent(JSONObject json,ZCPublishedComponent zcPub)throws Exception{
		String newContent = "";
		String oldContent = "";
		Long id = (Long)json.get("componentID");
		Long currentAppID = (Long)json.get("currentAppID");
		Long targetAppID = (Long)json.get("targetAppID");
		ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
		// Both script renderings are seeded with the current space ID and its screen name by
		// loadInitialValues, once for each app.
		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
		ZCWorkflows zcWorkflow = currentApp.getWorkflow(id);
		HashMap<String,Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);
		HashMap<String,Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, targetApp);
		// The new side describes the current app's workflow with this ID: its form name, its link
		// name and isDefinition set to true.
		valuesForNewContent.put("formLinkName", zcWorkflow.getFormName());
		valuesForNewContent.put("zcworkflowname", zcWorkflow.getLinkName());
		valuesForNewContent.put("isDefinition", true);
		// With a published record, status becomes MODIFIED and the old workflow is fetched from
		// the target app by the published link name, then rendered with the same three keys.
		// Without one, status stays ADDED and oldContent stays empty.
		Published_Component pub =  zcPub.getPublishedComponentEntity(id, Integer.valueOf(creatorComponentType.getIntValue()));
		PackageConstants.PatchStatus status  = PackageConstants.PatchStatus.ADDED;
		if(pub != null) {
			status  = PackageConstants.PatchStatus.MODIFIED;
			String name =pub.getLinkName();
			zcWorkflow = targetApp.getWorkflow(name);
			valuesForOldContent.put("formLinkName", zcWorkflow.getFormName());
			valuesForOldContent.put("zcworkflowname", zcWorkflow.getLinkName());
			valuesForOldContent.put("isDefinition", true);
			oldContent =  GenerateScript.getAppWFDefinition(valuesForOldContent);
		}
		// The new definition is rendered after the old one. Both strings and the status string are
		// stored in the inherited content map, which is returned.
		newContent =  GenerateScript.getAppWFDefinition(valuesForNewContent);
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		content.put("status", status.getStringValue());
		return content;
	}
	@Override
	public boolean isComponentModified(Long componentID,ZCApplication zcApp,ZCPublishedComponent zcPub)throws Exception {
		Long modifiedTime = null;
		// A workflow not found by this ID leaves modifiedTime null for PackageComponentTracker.
		ZCWorkflows workFlow = zcApp.getWorkflow(componentID);
		if(workFlow != null) {
			modifiedTime = workFlow.getModifiedDate();
		}
		return PackageComponentTracker.isComponentModified(componentID,creatorComponentType,modifiedTime,zcPub);
	}
	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput)throws Exception {
		// Dependencies are filled through WorkflowReferenceUtil for every patch status except
		// DELETED.
		if(!fillDepInput.getPatch().status.equals(PackageConstants.PatchStatus.DELETED)) {
			WorkflowReferenceUtil.fillDependency(fillDepInput.getPatch().dependencyHolder);
		}
	}
	
	
	
}
