/*
 * Tracks an application's theme as a single component whose ID is the application ID. Metadata
 * comes from the app's property-tracking record for the given component type. The diff builds ADLM
 * script text for the current app and, only when a published record exists for the component, for
 * the target app. Both strings go into the inherited content map under newContent and oldContent.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.entitymodel.appcreator.App_Property_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ThemeOperations extends PatchOperations
{

	@Override
	public List<Long> getComponentsList(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app) throws Exception 
	{
		// The theme has no ID of its own, so the list always holds exactly the application ID.
		List<Long> list = new ArrayList<Long>();
		list.add(app.getApplicationId());
		return list;
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception 
	{

	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception 
	{

	}

	@Override
	public List<TrackingMetaObject> getMetaData(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app) throws Exception 
	{
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
		// Creator, modifier and modified time come from the property-tracking entity selected by
		// the component type's integer value, and one entry is returned per application. A missing
		// tracking record would make its getters throw NullPointerException.
		ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(app.getApplicationId());
		TrackingMetaObject trackingObject = new TrackingMetaObject();
		App_Property_Tracking app_prop = zcApp.getAppPropertyTrackingEntity(packageComponentType.getIntValue());
		trackingObject.setComponentID(app.getApplicationId());
		trackingObject.setCreatedBy(app_prop.getCreatedBy());
		trackingObject.setModifiedBy(app_prop.getModifiedBy());
		trackingObject.setModifiedTime(app_prop.getModifiedDatetime());
		componentsList.add(trackingObject);
		
		return componentsList;
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json) throws Exception 
	{
		String newContent ="";
		String oldContent="";
		// The JSON values are cast, so they must be stored as Long; an Integer would throw
		// ClassCastException.
		Long id = (Long)json.get("componentID");
		Long currentAppID=(Long)json.get("currentAppID");
		Long targetAppID=(Long)json.get("targetAppID");
		// Both script generations run as the current space, whose screen name is resolved once and
		// reused for the new and old side.
		Long sharedBy=SecurityUtil.getCurrentSpaceId();
		String sharedByName=SpaceUtil.getScreenNameFromZid(sharedBy);
		ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
		HashMap<String,Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);
		valuesForNewContent.put("app", currentApp);
		valuesForNewContent.put("isDefinition", true);
		valuesForNewContent.put("type", pType.getIntValue());
		newContent=GenerateScript.getADLMDiff(valuesForNewContent);
		HashMap<String,Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, targetApp);
		// The published record is looked up in the current app's published components. Without
		// one, oldContent stays the empty string and the target app is never rendered.
		Published_Component pub =MetaManagerBeanImpl.getInstance().getPublishedComponents(currentAppID).getPublishedComponentEntity(id, pType.getIntValue());
		if(pub!=null)
		{				
			valuesForOldContent.put("app", targetApp);
			valuesForOldContent.put("isDefinition", true);		
			valuesForOldContent.put("type", pType.getIntValue());
			oldContent=GenerateScript.getADLMDiff(valuesForOldContent);
		}
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		return content;
	}
		
}
