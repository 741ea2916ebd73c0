/*
 * Produces patch data for an application's theme, using the application id as the component id.
 * getMetaData reports one tracking entry built from the application's property tracking row for
 * this component type. getDiffContent renders the current app's theme definition through
 * GenerateScript. Only when a published record exists for the component does it also render the
 * target app's definition, and it sets ADDED or MODIFIED accordingly. Rename, delete and
 * fillDependency do nothing, and isComponentModified always returns false.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.entitymodel.appcreator.App_Property_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ThemeOperations extends PatchOperations {

	/**
	 * One-element list with the application id, matching the id getMetaData reports.
	 */
	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		List<Long> list = new ArrayList<Long>();
		list.add(app.getApplicationId());
		return list;
	}

	public ThemeOperations(PackageConstants.CreatorComponentType creatorComponentType) {
		this.creatorComponentType = creatorComponentType;
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		// Rename operation is not supported for Theme Component
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		// Delete operation is not supported for Theme Component
	}

	/**
	 * The returned input holds one id and one meta entry, both for the application; the creator,
	 * modifier and modified time come from the tracking row for this component type.
	 */
	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {

		TrackingInputObject trackingIPObject = new TrackingInputObject();

		List<Long> componentsIDList = new ArrayList<Long>();
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();

		ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(app.getApplicationId());

		TrackingMetaObject trackingObject = new TrackingMetaObject();

		App_Property_Tracking app_prop = zcApp.getAppPropertyTrackingEntity(creatorComponentType.getIntValue());

		trackingObject.setComponentID(app.getApplicationId());
		trackingObject.setCreatedBy(app_prop.getCreatedBy());
		trackingObject.setModifiedBy(app_prop.getModifiedBy());
		trackingObject.setModifiedTime(app_prop.getModifiedDatetime());

		componentsIDList.add(app.getApplicationId());

		componentsList.add(trackingObject);

		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);

		return trackingIPObject;
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {
		String newContent = "", oldContent = "";

		// These ids must be stored as Long values in the JSON, or the casts throw a
		// ClassCastException.
		Long id = (Long) json.get("componentID");
		Long currentAppID = (Long) json.get("currentAppID");
		Long targetAppID = (Long) json.get("targetAppID");

		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);

		ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);

		HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);

		// Only the app, the definition flag and the component type are set on top of the initial
		// values before rendering.
		valuesForNewContent.put("app", currentApp);
		valuesForNewContent.put("isDefinition", true);
		valuesForNewContent.put("type", creatorComponentType.getIntValue());

		// The new content is rendered before the published lookup, so it is produced whether the
		// status ends up ADDED or MODIFIED.
		newContent = GenerateScript.getADLMDiff(valuesForNewContent);

		HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, targetApp);

		Published_Component pub = zcPub.getPublishedComponentEntity(id, creatorComponentType.getIntValue());

		PackageConstants.PatchStatus status = PackageConstants.PatchStatus.ADDED;

		// With a published record, the status becomes MODIFIED and the target app's definition is
		// rendered as old content. Without one, the status stays ADDED and oldContent stays an
		// empty string.
		if (pub != null) {
			status = PackageConstants.PatchStatus.MODIFIED;
			valuesForOldContent.put("app", targetApp);
			valuesForOldContent.put("isDefinition", true);
			valuesForOldContent.put("type", creatorComponentType.getIntValue());
			oldContent = GenerateScript.getADLMDiff(valuesForOldContent);
		}

		// Results are written into the inherited content map, which is not cleared first, so each
		// call overwrites these three keys on the map it returns.
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		content.put("status", status.getStringValue());
		return content;
	}

	/**
	 * Always reports the theme as unmodified, whatever ids are passed.
	 */
	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception {
		return false;
	}

	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
		
	}
}
