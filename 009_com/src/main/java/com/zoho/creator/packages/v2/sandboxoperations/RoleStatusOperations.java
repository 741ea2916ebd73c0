/*
 * Treats an application's role status settings as a single package component whose ID is the
 * application ID itself. It lists that one ID and reads its tracking metadata from the app
 * property tracking, keyed by the component type. It builds old and new scripts from each app's
 * role hierarchy metadata for diffing. Rename and delete do nothing for this component. The diff
 * reads pType, which SandboxOperations.getOperation assigns.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.entitymodel.appcreator.App_Property_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RoleStatusOperations extends PatchOperations {	
	
	@Override
	public List<Long> getComponentsList(PackageComponentTypes packageComponentType, ZCApplication app) throws Exception{
		List<Long> componentIdList = new ArrayList<Long>();
		// Always exactly one entry, the app's own ID, so the list is never empty.
		componentIdList.add(app.getApplicationId());
		
		return componentIdList;
	}
	
	/**
	 * No rename step is performed; the call returns without reading jsonObj.
	 */
	@Override
	public void rename(JSONObject jsonObj) throws Exception {

	}

	/**
	 * No delete step is performed either; the component cannot be removed through this handler.
	 */
	@Override
	public void delete(JSONObject jsonObj) throws Exception {

	}

	@Override
	public List<TrackingMetaObject> getMetaData(PackageComponentTypes packageComponentType,ZCApplication app) throws Exception {
		List<TrackingMetaObject> componentsList = new ArrayList<>();
		ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(app.getApplicationId());
		// The tracking row is selected by the requested type's integer value, and the returned
		// object uses the app ID as its component ID, matching getComponentsList.
		App_Property_Tracking app_prop = zcApp.getAppPropertyTrackingEntity(packageComponentType.getIntValue());
		TrackingMetaObject trackingObject = new TrackingMetaObject();
		trackingObject.setComponentID(app.getApplicationId());
		trackingObject.setCreatedBy(app_prop.getCreatedBy());
		trackingObject.setModifiedBy(app_prop.getModifiedBy());
		trackingObject.setModifiedTime(app_prop.getModifiedDatetime());
		componentsList.add(trackingObject);
		return componentsList;
	}
	
	@Override
	public Map<String, String> getDiffContent(JSONObject json) throws Exception{
		String newContent = "";
		String oldContent = "";
		Long id = (Long) json.get("componentID");
		Long currentAppID = (Long) json.get("currentAppID");
		Long targetAppID = (Long) json.get("targetAppID");
		ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
		
		
		String forms = ShareUtil.getRoleHierarchyMeta(currentApp,null);
		// The comma-separated meta string is copied into a resizable list; for example "a,b" gives
		// [a, b], and an empty string gives a list holding one empty string.
		List<String> myList = new ArrayList<String>(Arrays.asList(forms.split(",")));
		
		HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy,currentApp);
		valuesForNewContent.put("app",currentApp);
		valuesForNewContent.put("isDefinition",true);
		// pType supplies this value, so it must already have been set through getOperation.
		valuesForNewContent.put("type",pType.getIntValue());
		valuesForNewContent.put("formsList",myList);
		
		newContent = GenerateScript.getADLMDiff(valuesForNewContent);
		
		
		HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy,targetApp);
		// The old version is built only when the current app's published components hold an entry
		// for this ID and type; otherwise oldContent stays empty even though the old value map was
		// created.
		Published_Component pub = MetaManagerBeanImpl.getInstance().getPublishedComponents(currentAppID).getPublishedComponentEntity(id, pType.getIntValue());
		if(pub != null)
		{
			// The target app's hierarchy is read separately, so the old list reflects the target
			// app rather than reusing the current app's list.
			forms = ShareUtil.getRoleHierarchyMeta(targetApp,null);
			myList = new ArrayList<String>(Arrays.asList(forms.split(",")));
			valuesForOldContent.put("app",targetApp);
			valuesForOldContent.put("isDefinition",true);
			valuesForOldContent.put("type",pType.getIntValue());
			valuesForOldContent.put("formsList",myList);
			oldContent = GenerateScript.getADLMDiff(valuesForOldContent);
		}
		
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		return content;
	}

	
}
