/*
 * Treats the app's general settings as one package component, identified by the app id. Rename and
 * delete do nothing. Tracking data comes from the app's property-tracking record for the requested
 * type. getDiffContent renders the settings of both apps with GenerateScript.getADLMDiff; the
 * target app's settings are rendered only when a published record exists for the component.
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

public class GeneralSettingsOperations extends PatchOperations {

	/**
	 * The list always holds exactly one element, the application's own id.
	 */
	public List<Long> getComponentsList(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app) throws Exception {
		List<Long> list = new ArrayList<Long>();
		list.add(app.getApplicationId());
		return list;
	}

	/**
	 * Rename and delete do nothing for this component type.
	 */
	public void rename(JSONObject jsonObj) throws Exception {
	}

	public void delete(JSONObject jsonObj) throws Exception {
	}

	@Override
	public List<TrackingMetaObject> getMetaData(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app) throws Exception {
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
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
	public Map<String, String> getDiffContent(JSONObject json) throws Exception {
		String newContent = "";
		String oldContent = "";
		Long id = (Long) json.get("componentID");
		Long currentAppID = (Long) json.get("currentAppID");
		Long targetAppID = (Long) json.get("targetAppID");
		
		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
		ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
		
		// Both renderings use the same keys: the app, the definition flag, the patch type's int
		// value and an empty tab string.
		HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName,sharedBy, currentApp);
		valuesForNewContent.put("app", currentApp);
		valuesForNewContent.put("isDefinition", true);
		valuesForNewContent.put("type", pType.getIntValue());
		valuesForNewContent.put("tab", "");
		newContent = GenerateScript.getADLMDiff(valuesForNewContent);
		
		HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName,sharedBy, targetApp);
		// Without a published record for this id and type, the target app's settings are not
		// rendered and oldContent stays empty.
		Published_Component pub=MetaManagerBeanImpl.getInstance().getPublishedComponents(currentAppID).getPublishedComponentEntity(id,pType.getIntValue());
		if(pub!=null){
			valuesForOldContent.put("app", targetApp);
			valuesForOldContent.put("isDefinition", true);
			valuesForOldContent.put("type", pType.getIntValue());
			valuesForOldContent.put("tab", "");
			oldContent = GenerateScript.getADLMDiff(valuesForOldContent);
		}
		// Both strings go into the inherited content map, with oldContent empty when nothing was
		// published.
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		return content;
	}

}
