/*
 * Provides patch operations for an application's theme, tracked as one component identified by the
 * application id. getMetaData builds tracking info from the app's property-tracking row for this
 * component type. getDiffContent renders the theme of the current and target apps through
 * GenerateScript, choosing between the ADLM diff output and the device-definition output depending
 * on whether the app menu is enabled. fillListingJSON appends the first theme value to a listing
 * array, while rename, delete and dependency filling do nothing.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.util.GenerateScript;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeOperations extends PatchOperations {

	/**
	 * Returns a one-element list holding the application id.
	 */
	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception
	{
		List<Long> list = new ArrayList<>();
		list.add(app.getApplicationId());
		return list;
	}
	
	public ThemeOperations(PackageConstants.CreatorComponentType creatorComponentType) 
	{
        this.creatorComponentType = creatorComponentType;
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception {
	}
	
	@Override
	public void delete(JSONObject jsonObj) throws Exception {
	}
	
	/**
	 * Always returns one tracking entry for the application, filled from the property-tracking row
	 * for this component type. The row's created-by, modified-by and modified-time values are
	 * copied into that entry.
	 */
	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {

		TrackingInputObject trackingIPObject = new TrackingInputObject();
		List<Long> componentsIDList = new ArrayList<Long>();
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
		
		ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(app.getApplicationId()); 
		App_Property_Tracking app_prop = zcApp.getAppPropertyTrackingEntity(creatorComponentType.getIntValue());
		
		TrackingMetaObject trackingObject = new TrackingMetaObject().setComponentID(app.getApplicationId())
															.setCreatedBy(app_prop.getCreatedBy())
															.setModifiedBy(app_prop.getModifiedBy())
															.setModifiedTime(app_prop.getModifiedDatetime());
		componentsIDList.add(app.getApplicationId());	
		componentsList.add(trackingObject);
		
		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);
		return trackingIPObject;
	}

	/**
	 * Returns the inherited content map holding newContent, oldContent and status. The json
	 * argument must carry componentID, currentAppID and targetAppID as Long values.
	 */
	@Override
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception 
	{
		String newContent = "";
		String oldContent = "";
		
		Long id = (Long) json.get("componentID");
		Long currentAppID = (Long) json.get("currentAppID");
		Long targetAppID = (Long) json.get("targetAppID");
		
		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
		
		ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
		
		HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);
		
		valuesForNewContent.put("app", currentApp);
		valuesForNewContent.put("isDefinition", true);
		valuesForNewContent.put("type", creatorComponentType.getIntValue());
		
		// Without the app menu, the theme is rendered with getADLMDiff. When the menu is enabled,
		// the ADLM listing diff export context and the isThemeDefinition flag are added and
		// getDeviceDefinition is used instead.
		if (!currentApp.getAppLayoutDetails().isAppMenuEnabled()) 
		{
			newContent = GenerateScript.getADLMDiff(valuesForNewContent);
		}
		else
		{
			valuesForNewContent.put("dsExportContext", AppDSOperations.DSExportContext.ADLM_LISTING_DIFF_EXPORT);
			valuesForNewContent.put("isThemeDefinition", true);
			newContent = GenerateScript.getDeviceDefinition(valuesForNewContent);
		}
		
		HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, targetApp);
		
		// Status is ADDED with an empty oldContent unless a published-component row exists for
		// this id and type. In that case it becomes MODIFIED and the target app is rendered by the
		// same rules so both sides can be compared.
		Published_Component pub = zcPub.getPublishedComponentEntity(id, creatorComponentType.getIntValue());
		PackageConstants.PatchStatus status = PackageConstants.PatchStatus.ADDED;
		if(pub != null)
		{
			status = PackageConstants.PatchStatus.MODIFIED;
			
			valuesForOldContent.put("app", targetApp);
			valuesForOldContent.put("isDefinition", true);
			valuesForOldContent.put("type", creatorComponentType.getIntValue());
			
			// The target app's own menu setting picks its rendering path, independent of the
			// current app's, so the two sides may come from different generators.
			if (!targetApp.getAppLayoutDetails().isAppMenuEnabled()) 
			{
				oldContent = GenerateScript.getADLMDiff(valuesForOldContent);
			}
			else
			{
				valuesForOldContent.put("dsExportContext", AppDSOperations.DSExportContext.ADLM_LISTING_DIFF_EXPORT);
				valuesForOldContent.put("isThemeDefinition", true);
				oldContent = GenerateScript.getDeviceDefinition(valuesForOldContent);
			}
		}
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		content.put("status", status.getStringValue());
		
		return content;
	}

	/**
	 * Always reports the theme as unmodified.
	 */
	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub)throws Exception 
	{
		return false;
	}

	/**
	 * Only the first element of the value list is appended. Further elements are ignored, and an
	 * empty list raises IndexOutOfBoundsException.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext) throws Exception {
		JSONArray jsonArray = (JSONArray) contentValues.get("array");
		List<String> theme = (List<String>) contentValues.get("value");
		jsonArray.put(theme.get(0));
	}
	
	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception 
	{
		
	}
}
