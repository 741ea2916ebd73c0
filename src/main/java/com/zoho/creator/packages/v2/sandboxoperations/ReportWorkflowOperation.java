/*
 * Adapts report workflows, meaning the app workflows whose type value is 5, to the patch-operation
 * contract. It lists their IDs, collects tracking metadata for each one, renders old and new
 * script definitions for a diff, and applies renames and deletes through the population bean.
 * getComponentsList and getMetaData use the same type filter, so the IDs they return match.
 * getDiffContent compares the workflow in the current app with the workflow in the target app that
 * has the link name stored in the published-component entry. The inherited creatorComponentType,
 * set in the constructor, supplies the integer used in tracker keys and published-component
 * lookups.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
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

public class ReportWorkflowOperation extends PatchOperations {
	/**
	 * Walks every workflow of the app and keeps only those whose type is 5; an app with none of
	 * them gives an empty list, not null.
	 */
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		List<Long> componentIdList = new ArrayList<Long>();

		Iterator<App_Workflows> iter = app.getWorkflows();
		while (iter.hasNext()) {
			App_Workflows appworkflow = iter.next();
			if (appworkflow.getType() == 5) {
				componentIdList.add(appworkflow.getWorkflowId());
			}
		}
		return componentIdList;
	}

	/**
	 * SandboxOperations passes REPORT_WORKFLOW here, and every later key prefix and
	 * published-component lookup uses the type stored now.
	 */
	public ReportWorkflowOperation(PackageConstants.CreatorComponentType creatorComponentType) {
		this.creatorComponentType = creatorComponentType;
	}

	/**
	 * targetAppID, oldLinkName and newLinkName are all required, since getLong and getString throw
	 * a JSONException on a missing key; the last argument goes to the bean as null.
	 */
	public void rename(JSONObject jsonObj) throws Exception {
		PopulationBean workflowPopulationBean = PopulationBeanImpl.getInstance();
		workflowPopulationBean.updateAppWorkflowLinkName(jsonObj.getLong("targetAppID"), jsonObj.getString("oldLinkName"), jsonObj.getString("newLinkName"),null);
	}

	/**
	 * Removes the workflow by target app ID and link name, both required keys of the JSON.
	 */
	public void delete(JSONObject jsonObj) throws Exception {
		PopulationBean workflowPopulationBean = PopulationBeanImpl.getInstance();
		workflowPopulationBean.deleteAppWorkflow(jsonObj.getLong("targetAppID"), jsonObj.getString("linkName"));
	}

	/**
	 * Builds one TrackingMetaObject for each type-5 workflow and adds its ID to a separate list,
	 * so both lists end up in the same order.
	 */
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
		TrackingInputObject trackingIPObject = new TrackingInputObject();
		List<Long> componentsIDList = new ArrayList<Long>();
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();

		Iterator<App_Workflows> iter = app.getWorkflows();
		while (iter.hasNext()) {
			App_Workflows appworkflow = iter.next();
			if (appworkflow.getType() == 5) {
				// The parent-child entry ties the workflow to its form with "<type int>#<id>"
				// keys; for example, a type int of 12, workflow 100 and form 7, with FORM's int 1,
				// give "12#100" -> "1#7". The form ID comes from a second lookup by workflow ID.
				TrackingMetaObject trackingObject = new TrackingMetaObject().setComponentID(appworkflow.getWorkflowId())
						.setCreatedBy(appworkflow.getCreatedBy()).setModifiedBy(appworkflow.getModifiedBy())
						.setModifiedTime(appworkflow.getModifiedDatetime()).setLinkName(appworkflow.getLinkName())
						.setDisplayName(appworkflow.getName())
						.addIntoParentChildTreeMap((creatorComponentType.getIntValue() + "#" + appworkflow.getWorkflowId()),
								(PackageConstants.CreatorComponentType.FORM.getIntValue() + "#"
										+ app.getWorkflow(appworkflow.getWorkflowId()).getFormId()));
				componentsIDList.add(appworkflow.getWorkflowId());

				componentsList.add(trackingObject);
			}
		}
		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);
		return trackingIPObject;

	}

	/**
	 * componentID, currentAppID and targetAppID are cast straight to Long, so the JSON must hold
	 * them as Long values, not as Integer or String.
	 */
	@SuppressWarnings("unchecked")
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {

		String newContent = "";
		String oldContent = "";
		Long id = (Long) json.get("componentID");
		Long currentAppID = (Long) json.get("currentAppID");
		Long targetAppID = (Long) json.get("targetAppID");

		ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);

		// Both script value maps are seeded with the current space ID and its screen name, paired
		// with the current app for the new side and the target app for the old side.
		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);

		ZCWorkflows zcWorkflow = currentApp.getWorkflow(id);

		HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy,
				currentApp);
		HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy,
				targetApp);
		valuesForNewContent.put("formLinkName", zcWorkflow.getFormName());
		valuesForNewContent.put("zcworkflowname", zcWorkflow.getLinkName());
		valuesForNewContent.put("isDefinition", true);

		// With a published entry for this ID the status becomes MODIFIED and the old side is
		// rendered from the target app's workflow with the stored link name; without one the
		// status stays ADDED and oldContent stays empty.
		Published_Component pub = zcPub.getPublishedComponentEntity(id, creatorComponentType.getIntValue());
		PackageConstants.PatchStatus status = PackageConstants.PatchStatus.ADDED;

		if (pub != null) {
			status = PackageConstants.PatchStatus.MODIFIED;
			String name = pub.getLinkName();
			zcWorkflow = targetApp.getWorkflow(name);
			valuesForOldContent.put("formLinkName", zcWorkflow.getFormName());
			valuesForOldContent.put("zcworkflowname", zcWorkflow.getLinkName());
			valuesForOldContent.put("isDefinition", true);
			oldContent = GenerateScript.getAppWFDefinition(valuesForOldContent);
		}

		// The new side is always rendered, after the old side. Its three keys are written into the
		// inherited content map, and that same map is returned.
		newContent = GenerateScript.getAppWFDefinition(valuesForNewContent);
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		content.put("status", status.getStringValue());

		return content;
	}

	/**
	 * When the current app has no workflow with this ID, null is passed as the modified time and
	 * PackageComponentTracker decides the result.
	 */
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub)
			throws Exception {
		Long modifiedTime = null;

		ZCWorkflows workFlow = zcApp.getWorkflow(componentID);
		if (workFlow != null) {
			modifiedTime = workFlow.getModifiedDate();
		}
		return PackageComponentTracker.isComponentModified(componentID, creatorComponentType, modifiedTime, zcPub);

	}

	/**
	 * Copies the wfPatches strings into a new array and stores it in wholeMap under the sub-type
	 * key that ADLMTrackerUtil derives from this type, replacing any array already stored there.
	 * Both entries must be present in contentValues.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext)
			throws Exception {
		String subType = ADLMTrackerUtil.getWfListingType(creatorComponentType);
		Map<String, JSONArray> wholeJSON = (Map<String, JSONArray>) contentValues.get("wholeMap");
		List<String> wfPatches = (List<String>) contentValues.get("wfPatches");
		JSONArray wfJSONArray = new JSONArray();
		for (String wfPatch : wfPatches) {
			wfJSONArray.put(wfPatch);

		}
		wholeJSON.put(subType, wfJSONArray);
	}

	/**
	 * Workflow references are collected only for patches whose status is not DELETED.
	 */
	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
		if (!fillDepInput.getPatch().getStatus().equals(PackageConstants.PatchStatus.DELETED)) {
			WorkflowReferenceUtil.fillDependency(fillDepInput.getPatch().getDependencyHolder());
		}
	}
}
