/*
 * Treats role status as a single app-level component whose ID is the application ID, so the
 * component list, the tracking metadata and the listing entry each carry exactly that one ID. Its
 * diff renders the current app's role-hierarchy form list through GenerateScript and, when a
 * published entry exists, renders the target app's list the same way. Rename, delete and
 * dependency filling do nothing, and isComponentModified always returns false.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.entitymodel.appcreator.App_Property_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoleStatusOperations extends PatchOperations {
	
	/**
	 * Always a single-element list that holds the app's own ID.
	 */
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		List<Long> componentIdList = new ArrayList<Long>();

		componentIdList.add(app.getApplicationId());
		return componentIdList;

	}
	
	/**
	 * Empty on purpose for this type; rename and delete change nothing.
	 */
	public void rename(JSONObject jsonObj) throws Exception {

	}

	public void delete(JSONObject jsonObj) throws Exception {
	
	}

	public RoleStatusOperations(PackageConstants.CreatorComponentType creatorComponentType) {
		this.creatorComponentType = creatorComponentType;
	}

	/**
	 * Metadata comes from the app's property-tracking entry for this component type, not from a
	 * component record, so no link name or display name is set.
	 */
	@SuppressWarnings("null")
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
		TrackingInputObject trackingIPObject = new TrackingInputObject();
		List<Long> componentsIDList = new ArrayList<Long>();
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();

		ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(app.getApplicationId());
		App_Property_Tracking app_prop = zcApp.getAppPropertyTrackingEntity(creatorComponentType.getIntValue());
		TrackingMetaObject trackingObject = new TrackingMetaObject().setComponentID(app.getApplicationId())
				.setCreatedBy(app_prop.getCreatedBy()).setModifiedBy(app_prop.getModifiedBy())
				.setModifiedTime(app_prop.getModifiedDatetime());
		componentsIDList.add(app.getApplicationId());
		componentsList.add(trackingObject);
		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);
		return trackingIPObject;
	}

	
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {

		String newContent = "";
		String oldContent = "";
		Long id = (Long) json.get("componentID");
		Long currentAppID = (Long) json.get("currentAppID");
		Long targetAppID = (Long) json.get("targetAppID");

		ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);

		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);

		HashMap<String, Object> valuesForNewContent = null;
		HashMap<String, Object> valuesForOldContent = null;

		// The role-hierarchy meta is a comma-separated string; for example, "a,b" splits into [a,
		// b]. Copying the result into an ArrayList makes the list mutable.
		String forms = ShareUtil.getRoleHierarchyMeta(currentApp,null);

		List<String> myList = new ArrayList<String>(Arrays.asList(forms.split(",")));

		valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy,
				currentApp);
		
		valuesForNewContent.put("app", currentApp);

		valuesForNewContent.put("isDefinition", true);
		valuesForNewContent.put("type", creatorComponentType.getIntValue());
		valuesForNewContent.put("formsList", myList);
		// Unlike the report-workflow diff, the new side is rendered first here. The old value map
		// is loaded whether or not a published entry exists.
		newContent = GenerateScript.getADLMDiff(valuesForNewContent);
		valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy,
				targetApp);
		// A published entry for the app ID makes the status MODIFIED and builds the old side from
		// the target app's hierarchy; otherwise the status is ADDED and oldContent stays "".
		Published_Component pub = zcPub.getPublishedComponentEntity(id,
				this.creatorComponentType.getIntValue());
		PackageConstants.PatchStatus status = PackageConstants.PatchStatus.ADDED;
		if (pub != null) {
			status = PackageConstants.PatchStatus.MODIFIED;

			forms = ShareUtil.getRoleHierarchyMeta(targetApp,null);
			myList = new ArrayList<String>(Arrays.asList(forms.split(",")));
			
			valuesForOldContent.put("app", targetApp);
			valuesForOldContent.put("isDefinition", true);
			valuesForOldContent.put("type", creatorComponentType.getIntValue());
			valuesForOldContent.put("formsList", myList);

			oldContent = GenerateScript.getADLMDiff(valuesForOldContent);
		}

		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		content.put("status", status.getStringValue());

		return content;

	}

	
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub)
			throws Exception {
		// Changes are not tracked via patch
		return false;
	}

	/**
	 * Appends "<type int>#<application ID>" to the roleJsonArray that the caller puts in
	 * contentValues; for example, type int 40 and app 9001 give "40#9001".
	 */
	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext) throws Exception {
		JSONArray jsonArray = (JSONArray) contentValues.get("roleJsonArray");
		jsonArray.put(this.creatorComponentType.getIntValue() + "#" + patchObjectContext.getApplicationId());
		
	}

	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
		
	}
}
