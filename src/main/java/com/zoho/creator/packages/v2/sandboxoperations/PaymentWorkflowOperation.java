/*
 * Handles sandbox patch operations for an application's payment workflows, which are the workflows
 * with type code 7. The component list and tracking metadata both come from that filtered workflow
 * list, and each tracking entry links the workflow to its form. The diff builds a script
 * definition for the current app's workflow and, when a published record exists, one for the
 * matching workflow in the target app. Rename and delete pass link names and the post-process
 * queue's data to the population bean.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.util.PaymentsUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.v2.command.PackageComponentTracker;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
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

public class PaymentWorkflowOperation extends PatchOperations {

	/**
	 * Collects the id of each type-7 workflow in the app's iteration order. An app with none gives
	 * an empty list.
	 */
	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		List<Long> componentIdList = new ArrayList<Long>();
		Iterator<App_Workflows> itr = app.getWorkflows();
		while (itr.hasNext()) {
			App_Workflows appworkflow = itr.next();
			// Type code 7 is also the filter in getMetaData and the wfType sent to the diff
			// script, so the three must change together.
			if (appworkflow.getType().intValue() == 7) {
				componentIdList.add(appworkflow.getWorkflowId());
			}
		}
		return componentIdList;
	}

	public PaymentWorkflowOperation(PackageConstants.CreatorComponentType creatorComponentType) {
		this.creatorComponentType = creatorComponentType;
	}

	/**
	 * Expects targetAppID, oldLinkName, newLinkName and a PostProcessQueue object under the key
	 * PostProcessQueue. org.json's getters throw if a key is missing, and the cast fails on any
	 * other object.
	 */
	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		PopulationBean workflowPopulationBean = PopulationBeanImpl.getInstance();
		workflowPopulationBean.updateAppWorkflowLinkName(jsonObj.getLong("targetAppID"), jsonObj.getString("oldLinkName"), jsonObj.getString("newLinkName"), ((PostProcessQueue) jsonObj.get("PostProcessQueue")).getPostProcessData());
	}

	/**
	 * Uses the same key contract as rename, except that a single linkName names the payment
	 * workflow to drop from the target app.
	 */
	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		PopulationBean workflowPopulationBean = PopulationBeanImpl.getInstance();
		workflowPopulationBean.deletePaymentWorkflow(jsonObj.getLong("targetAppID"), jsonObj.getString("linkName"), ((PostProcessQueue) jsonObj.get("PostProcessQueue")).getPostProcessData());		
	}

	/**
	 * Adds to the id list and the meta list in one pass, so index i of one matches index i of the
	 * other.
	 */
	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
		TrackingInputObject trackingIPObject = new TrackingInputObject();
		List<Long> componentsIDList = new ArrayList<Long>();
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
		Iterator<App_Workflows> itr = app.getWorkflows();
		while (itr.hasNext()) {
			App_Workflows appworkflow = itr.next();
			if (appworkflow.getType().intValue() == 7) {
				Long paymentWfId = appworkflow.getWorkflowId();
				// Links workflow to form as type#id strings. For example, workflow 42 on form 9
				// maps "<this type value>#42" to "<FORM type value>#9". The form id comes from a
				// second lookup of the workflow by id.
				TrackingMetaObject trackingObject = new TrackingMetaObject().setComponentID(appworkflow.getWorkflowId()).setCreatedBy(appworkflow.getCreatedBy()).setModifiedBy(appworkflow.getModifiedBy())
						.setModifiedTime(appworkflow.getModifiedDatetime()).setDisplayName(appworkflow.getName()).setLinkName(appworkflow.getLinkName()).addIntoParentChildTreeMap(creatorComponentType.getIntValue() + "#" + appworkflow.getWorkflowId(), PackageConstants.CreatorComponentType.FORM.getIntValue() + "#" +  app.getWorkflow(paymentWfId).getFormId());
				componentsIDList.add(appworkflow.getWorkflowId());
				componentsList.add(trackingObject);
			}
		}
		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);
		return trackingIPObject;
	}

	/**
	 * Returns newContent, oldContent and status. The new side is always the current app's
	 * definition, while old stays an empty string and status stays ADDED unless a published record
	 * exists.
	 */
	@Override
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {
		
		String newContent= "";
		String oldContent= "";
		Long id = (Long) json.get("componentID");
		Long currentAppID = (Long) json.get("currentAppID");
		Long targetAppID = (Long) json.get("targetAppID");
		ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
		// Both value maps are seeded with the current space's id and screen name, so only the app
		// differs between the two scripts.
		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
		ZCWorkflows zcWorkflow = currentApp.getWorkflow(id);
		String linkName = zcWorkflow.getLinkName();
		HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);
		HashMap<String, Object> valuesForOldContent =  GenerateScript.loadInitialValues(sharedByName, sharedBy, targetApp);
		valuesForNewContent.put("zcworkflowname", linkName);
		valuesForNewContent.put("wfType", 7);
		valuesForNewContent.put("isDefinition", true);
		Published_Component pub = zcPub.getPublishedComponentEntity(id, Integer.valueOf(this.creatorComponentType.getIntValue()));
		PackageConstants.PatchStatus status = PackageConstants.PatchStatus.ADDED;
		// A published record for this id and type sets status MODIFIED. The target-side workflow
		// is then found by the published link name rather than by id.
		if (pub !=null ) {
			status = PackageConstants.PatchStatus.MODIFIED;
			String name = pub.getLinkName();
			zcWorkflow = targetApp.getWorkflow(name);
			valuesForOldContent.put("zcworkflowname", zcWorkflow.getLinkName());
			valuesForOldContent.put("isDefinition", true);
			oldContent = GenerateScript.getAppWFDefinition(valuesForOldContent);
		}
		newContent = GenerateScript.getAppWFDefinition(valuesForNewContent);
		// Writes into the inherited content field instead of a fresh map, so each call overwrites
		// the same three keys.
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		content.put("status", status.getStringValue());
		return content;
	}
	
	/**
	 * A workflow absent from the app leaves modifiedTime null, and that null goes to the tracker
	 * unchanged.
	 */
	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception {
		Long modifiedTime = null;
		ZCWorkflows workFlow = zcApp.getWorkflow(componentID);
		if (workFlow != null) {
			modifiedTime = workFlow.getModifiedDate();
		}
		return PackageComponentTracker.isComponentModified(componentID, this.creatorComponentType, modifiedTime, zcPub);
	}

	/**
	 * Copies the wfPatches strings into a JSONArray and stores it in wholeMap under this type's
	 * workflow listing subtype. Any array already under that key is replaced.
	 */
	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext) throws Exception {
		String subType = ADLMTrackerUtil.getWfListingType(this.creatorComponentType);
		Map<String, JSONArray> wholeJSON = (Map<String, JSONArray>) contentValues.get("wholeMap");
		List<String> wfPatches = ((List<String>) contentValues.get("wfPatches"));
		JSONArray wfJSONArray = new JSONArray();
		Iterator<String> itr = wfPatches.iterator();
		while(itr.hasNext()) {
			wfJSONArray.put(itr.next());
		}
		wholeJSON.put(subType, wfJSONArray);
	}

	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {

		// Deleted patches get no dependency filling. Every other status sends its dependency
		// holder to the payments utility.
		if (!fillDepInput.getPatch().getStatus().equals(PackageConstants.PatchStatus.DELETED)) {
			PaymentsUtil.fillDependency(fillDepInput.getPatch().getDependencyHolder());
		}

	}

}
