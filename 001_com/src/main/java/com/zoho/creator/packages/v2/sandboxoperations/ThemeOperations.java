/*
 * Supplies the theme patch operations: the theme is tracked as one component per application,
 * keyed by the application ID, with metadata from the app property tracking entity for this type.
 * getDiffContent asks GenerateScript for the current app's text, and for the target app's text
 * only when a published record exists. It returns both texts with an ADDED or MODIFIED status
 * through the inherited content map. Rename, delete and dependency filling do nothing.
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

public class ThemeOperations extends PatchOperations{

	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		
		// The theme belongs to the whole app, so the only component ID is the application ID.
		List list = new ArrayList();
		list.add(app.getApplicationId());
		return list;
	}

	/**
	 * The stored type selects the tracking entity and the published record, and is passed to the
	 * generator as "type".
	 */
	public ThemeOperations(PackageConstants.CreatorComponentType creatorComponentType) {
		this.creatorComponentType = creatorComponentType;
	}
	
	/**
	 * Renaming and deleting a theme do nothing; both bodies are empty.
	 */
	@Override
	public void rename(JSONObject jsonObj) throws Exception {}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {}

	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
		
		TrackingInputObject trackingIPObject = new TrackingInputObject();
		List<Long> componentsIDList = new ArrayList<Long>();
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
		
		// The single tracking object takes created-by and modified values from the app-level
		// tracking entity for this component type.
		ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(app.getApplicationId());
		App_Property_Tracking app_prop = zcApp.getAppPropertyTrackingEntity(creatorComponentType.getIntValue());
			
		TrackingMetaObject trackingObject = new TrackingMetaObject()
							.setComponentID(app.getApplicationId())
							.setCreatedBy(app_prop.getCreatedBy())
							.setModifiedBy(app_prop.getModifiedBy())
							.setModifiedTime(app_prop.getModifiedDatetime());
		
		componentsIDList.add(app.getApplicationId());
		componentsList.add(trackingObject);
		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);
		return trackingIPObject;
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json,	ZCPublishedComponent zcPub) throws Exception {
		
		String newContent = "";
		String oldContent = "";
		// These casts need Long values in the JSON; any other numeric type throws
		// ClassCastException.
		Long id = (Long) json.get("componentID");
		Long currentAppID = (Long) json.get("currentAppID");
		Long targetAppID = (Long) json.get("targetAppID");
		
		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);

		ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
		
		// Unlike section order, no section list or tab is added. The new text is generated before
		// the published lookup, so it is produced whichever status results.
		HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName,sharedBy,currentApp);
		valuesForNewContent.put("app", currentApp);
		valuesForNewContent.put("isDefinition", true);
		valuesForNewContent.put("type", creatorComponentType.getIntValue());
		newContent = GenerateScript.getADLMDiff(valuesForNewContent);
		
		HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName,sharedBy, targetApp);
		// No published record means ADDED with an empty old text. A published record means
		// MODIFIED, with the old text generated from the target app using the same three
		// overrides.
		Published_Component pub = zcPub.getPublishedComponentEntity(id, creatorComponentType.getIntValue());
		PackageConstants.PatchStatus status = PackageConstants.PatchStatus.ADDED;
		if (pub != null) {
			status = PackageConstants.PatchStatus.MODIFIED;
			valuesForOldContent.put("app", targetApp);
			valuesForOldContent.put("isDefinition", true);
			valuesForOldContent.put("type", creatorComponentType.getIntValue());
			oldContent = GenerateScript.getADLMDiff(valuesForOldContent);
		}
		
		// The texts and status string are written to the inherited content map, which is also the
		// return value.
		content.put("newContent",newContent);
		content.put("oldContent",oldContent);
		content.put("status", status.getStringValue());
		
		return content;
	}

	/**
	 * Returns false for every component ID and app.
	 */
	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp,
			ZCPublishedComponent zcPub) throws Exception {
		return false;
	}

	/**
	 * Has an empty body, so no dependencies are recorded for themes.
	 */
	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
		
	}
}
