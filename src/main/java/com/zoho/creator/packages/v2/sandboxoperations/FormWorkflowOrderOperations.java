/*
 * Handles the per-form workflow-order component when packaging an app. getMetaData reads the form
 * order tracking entries for the component type given at construction and records each one under
 * its form's ID, linked to that form as parent. getDiffContent renders the current app's workflow
 * order for a form, renders the target app's order too when that form was published, and returns
 * both with an ADDED or MODIFIED status. fillListingJSON appends the serialized order patches to a
 * per-subtype array in a shared map. Dependency filling, delete and rename do nothing,
 * isComponentModified always answers false and getComponentsList is always empty.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.util.FormWorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Order_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.util.ADLMTrackerUtil;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormWorkflowOrderOperations extends PatchOperations {

	/**
	 * The stored type filters which order entries getMetaData reads and is put into the tracking
	 * tree keys and the diff values.
	 */
	public FormWorkflowOrderOperations(CreatorComponentType creatorComponentType) {
		this.creatorComponentType = creatorComponentType;
	}

	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception {
	}

	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
		TrackingInputObject trackingIPObject = new TrackingInputObject();
		List<Long> componentsIDList = new ArrayList<Long>();
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
		ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(app.getApplicationId());

		// Only entries whose component type matches this instance's type value are returned.
		Iterator<Form_Component_Order_Tracking> formWorkflowOrderEntries = zcApp
				.getFormComponentOrderEntities(this.creatorComponentType.getIntValue());

		while (formWorkflowOrderEntries.hasNext()) {
			Form_Component_Order_Tracking formCompOrderTracking = formWorkflowOrderEntries.next();
			// Null entries are skipped before either list is touched, so the ID list and the meta
			// list stay the same length and in the same order.
			if (formCompOrderTracking != null) {
				// The tree entry maps this component to its form: for form ID 42 the key is "<this
				// type's int>#42" and the value is "<FORM's int>#42".
				TrackingMetaObject trackingObject = new TrackingMetaObject()
						.setComponentID(formCompOrderTracking.getFormId())
						.setCreatedBy(formCompOrderTracking.getCreatedBy())
						.setModifiedBy(formCompOrderTracking.getModifiedBy())
						.setModifiedTime(formCompOrderTracking.getModifiedDatetime())
						.addIntoParentChildTreeMap(
								this.creatorComponentType.getIntValue() + "#" + formCompOrderTracking.getFormId(),
								CreatorComponentType.FORM.getIntValue() + "#"+ formCompOrderTracking.getFormId());
				// The tracked component ID is the form's ID, so the order entry is keyed by the
				// form it belongs to.
				componentsIDList.add(formCompOrderTracking.getFormId());
				componentsList.add(trackingObject);
			}

		}
		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);
		return trackingIPObject;
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {
		String newContent = "";
		String oldContent = "";
		// The casts need the JSON to hold Long objects; componentID is a form ID in the current
		// app.
		Long id = (Long) json.get("componentID");
		Long currentAppID = (Long) json.get("currentAppID");
		Long targetAppID = (Long) json.get("targetAppID");
		ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
		// Both value maps start from the same space and screen name and differ only in the app
		// passed in.
		HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy,
				currentApp);
		HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy,
				targetApp);
		Map<String, Object> finalList = FormWorkflowUtil.getWorkflowOrderJSONForDiff(currentApp, id);
		//Setting values for new Content
		valuesForNewContent.put("app", currentApp);
		valuesForNewContent.put("isDefinition", true);
		valuesForNewContent.put("type", this.creatorComponentType.getIntValue());
		// The form's display name is what goes under the formLinkName key.
		valuesForNewContent.put("formLinkName", currentApp.getForm(id).getDisplayName());
		valuesForNewContent.put("tab", "");
		valuesForNewContent.put("wfMap", finalList);
		newContent = GenerateScript.getADLMDiff(valuesForNewContent);
		// The published lookup uses the FORM type, not this component's type, so it asks whether
		// the form itself was published.
		Published_Component pub = zcPub.getPublishedComponentEntity(id, PackageConstants.CreatorComponentType.FORM.getIntValue());

		// With no published form the status stays ADDED and oldContent stays the empty string.
		PatchStatus status = PatchStatus.ADDED;
		if (pub != null) {
			status = PatchStatus.MODIFIED;
			String name = pub.getLinkName();
			// The target form is found by the published link name, because form IDs differ between
			// the current and target apps.
			Long formID = targetApp.getForm(name).getFormId();
			finalList = FormWorkflowUtil.getWorkflowOrderJSONForDiff(targetApp, formID);
			// setting values for old content
			valuesForOldContent.put("app", targetApp);
			valuesForOldContent.put("isDefinition", true);
			valuesForOldContent.put("type", this.creatorComponentType.getIntValue());
			valuesForOldContent.put("formLinkName", pub.getDisplayName());
			valuesForOldContent.put("tab", "");
			valuesForOldContent.put("wfMap", finalList);
			oldContent = GenerateScript.getADLMDiff(valuesForOldContent);
		}

		// Results go into the inherited content map, which is then returned.
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		content.put("status", status.getStringValue());
		return content;
	}

	@Override
	public boolean isComponentModified(Long id, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception {
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext)
			throws Exception {
		// subType names the bucket in wholeMap that this component type's order patches are listed
		// under.
		String subType = ADLMTrackerUtil.getWfListingType(this.creatorComponentType);
		Map<String, JSONArray> wholeJSON = (Map<String, JSONArray>) contentValues.get("wholeMap");
		String wfOrder = contentValues.get("wfOrderPatches").toString();
		// getOrDefault plus put creates the bucket on the first call; each later call appends one
		// more string, so two calls for the same subType give a two-element array.
		JSONArray wfOrderJSONArray = wholeJSON.getOrDefault(subType, new JSONArray());
		wfOrderJSONArray.put(wfOrder);
		wholeJSON.put(subType, wfOrderJSONArray);

	}

	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		// List.of() returns an immutable empty list, so callers cannot add to it.
		return List.of();
	}
}
