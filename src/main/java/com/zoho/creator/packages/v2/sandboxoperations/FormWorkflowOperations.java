/*
 * Handles application workflows of types 1, 8 and 6 as patch components; other workflow types are
 * skipped by both getComponentsList and getMetaData. getMetaData also records each workflow's form
 * as its parent in the tracking tree. getDiffContent renders the workflow definition from the
 * current app, and renders the target app's copy when a published entry exists. rename and delete
 * work on workflow link names in the target app through PopulationBean.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.references.workflow.WorkflowReferenceUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.v2.command.PackageComponentTracker;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.sandboxinstall.SandboxInstallProcessor;
import com.zoho.creator.packages.v2.util.ADLMTrackerUtil;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormWorkflowOperations extends PatchOperations {

	private static Logger logger = Logger.getLogger(SandboxInstallProcessor.class.getName());
	
	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		PopulationBean workflowPopulationBean=PopulationBeanImpl.getInstance();
		// The workflow is renamed by link name within targetAppID; the trailing argument is passed
		// as null.
		workflowPopulationBean.updateAppWorkflowLinkName(jsonObj.getLong("targetAppID"),jsonObj.getString("oldLinkName"),jsonObj.getString("newLinkName"), null);
	}
	 
	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		PopulationBean workflowPopulationBean=PopulationBeanImpl.getInstance();
		// Deletion is by link name within the target app.
		workflowPopulationBean.deleteAppWorkflow(jsonObj.getLong("targetAppID"),jsonObj.getString("linkName"));

	}

	public FormWorkflowOperations(PackageConstants.CreatorComponentType formWorkflow) {
		// The constructor argument becomes creatorComponentType, which keys published entries and
		// tracking-tree links.
		this.creatorComponentType = formWorkflow;
	}

	@Override
	public List<Long> getComponentsList(ZCApplication app) throws DataAccessException {
		List<Long> componentIdList = new ArrayList<Long>();
		Iterator<App_Workflows> iter = app.getWorkflows();
		while (iter.hasNext()) {
			App_Workflows appworkflow = iter.next();
			// only workflow types 1, 8 and 6 belong to this component type
			if (appworkflow.getType() == 1 || appworkflow.getType() == 8 || appworkflow.getType() == 6) {
				componentIdList.add(appworkflow.getWorkflowId());
			}
		}
		return componentIdList;
	}

	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
		TrackingInputObject trackingIPObject = new TrackingInputObject();
		List<Long> componentsIDList = new ArrayList<Long>();
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();

		Iterator<App_Workflows> iter = app.getWorkflows();
		while (iter.hasNext()) {
			App_Workflows appworkflow = iter.next();
			if (appworkflow.getType() == 1 || appworkflow.getType() == 8 || appworkflow.getType() == 6) {
				// The parent form id comes from the ZCWorkflows object fetched by id; workflow 40
				// on form 7 maps "<this type>#40" to "<FORM type>#7".
				TrackingMetaObject trackingObject = new TrackingMetaObject()
						.setComponentID(appworkflow.getWorkflowId())
						.setCreatedBy(appworkflow.getCreatedBy())
						.setModifiedBy(appworkflow.getModifiedBy())
						.setModifiedTime(appworkflow.getModifiedDatetime())
						.setLinkName(appworkflow.getLinkName())
						.setDisplayName(appworkflow.getName())
						.addIntoParentChildTreeMap(creatorComponentType.getIntValue()+"#"+appworkflow.getWorkflowId(),PackageConstants.CreatorComponentType.FORM.getIntValue() + "#"+app.getWorkflow(appworkflow.getWorkflowId()).getFormId());

				// IDs and meta objects are appended together, so index i in each refers to one
				// workflow.
				componentsIDList.add(appworkflow.getWorkflowId());
				componentsList.add(trackingObject);
			}
		}
		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);
		return trackingIPObject;
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json,ZCPublishedComponent zcPub) throws Exception {

		String newContent = "";
		String oldContent = "";
		// These values are cast directly, so the JSON must hold Long objects for the three keys.
		Long id =(Long) json.get("componentID");
		Long currentAppID=(Long) json.get("currentAppID");
		Long targetAppID=(Long) json.get("targetAppID");
		ZCApplication currentApp= MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		ZCApplication targetApp= MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);

		// The current workflow is found by id, but only its link name is handed to the script
		// generator.
		ZCWorkflows zcWorkflow = currentApp.getWorkflow(id);
		HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);
		HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, targetApp);
		valuesForNewContent.put("zcworkflowname", zcWorkflow.getLinkName());
		valuesForNewContent.put("isDefinition", true);

		Published_Component pub=zcPub.getPublishedComponentEntity(id, creatorComponentType.getIntValue());
		PackageConstants.PatchStatus status=PackageConstants.PatchStatus.ADDED;
		// Without a published entry, status stays ADDED and oldContent stays empty.
		if(pub != null){
			status=PackageConstants.PatchStatus.MODIFIED;
			String name = pub.getLinkName();
			// The target app's workflow is resolved by the published link name, not by id.
			zcWorkflow = targetApp.getWorkflow(name);
			valuesForOldContent.put("zcworkflowname", zcWorkflow.getLinkName());
			valuesForOldContent.put("isDefinition", true);
			oldContent = GenerateScript.getAppWFDefinition(valuesForOldContent);
		}
		// New content comes from its own value map, so the old-side values set above do not affect
		// it.
		newContent = GenerateScript.getAppWFDefinition(valuesForNewContent);
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		content.put("status", status.getStringValue());
		return content;
	}

	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception {
		Long modifiedTime=null;
		// This uses the supplied zcApp; a missing workflow passes a null modified time to the
		// tracker.
		ZCWorkflows workFlow = zcApp.getWorkflow(componentID);
		if(workFlow != null)
			modifiedTime=workFlow.getModifiedDate();
		return PackageComponentTracker.isComponentModified(componentID, creatorComponentType, modifiedTime, zcPub);
	}

	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext) throws Exception {
		// The listing key depends on the component type, so each workflow type fills its own slot
		// in wholeMap.
		String subType = ADLMTrackerUtil.getWfListingType(creatorComponentType);
		Map<String, JSONArray> wholeJSON = (Map<String, JSONArray>) contentValues.get("wholeMap"); 
		List<String> wfPatches = (List<String>) contentValues.get("wfPatches");
		org.json.JSONArray wfJSONArray = new org.json.JSONArray();
		for (String wfPatch : wfPatches) {
			wfJSONArray.put(wfPatch);
		}
		// Replaces any earlier array under subType; wfPatches ["a","b"] yields wholeMap[subType] =
		// ["a","b"].
		wholeJSON.put(subType, wfJSONArray);
		
	}

	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
		// Patches with DELETED status collect no workflow references.
		if(!fillDepInput.getPatch().getStatus().equals(PackageConstants.PatchStatus.DELETED)) {       	
			WorkflowReferenceUtil.fillDependency(fillDepInput.getPatch().getDependencyHolder());
		}
		
	}

}
