/*
 * Handles the UI hub component type in sandbox patching, where an application's app studio project
 * is the tracked component. Rename, dependency filling and deletion do nothing, getComponentsList
 * is empty and getDiffContent yields null. The work lies in getMetaData, which records the project
 * for tracking, isComponentModified, which passes its modified time to the tracker, and
 * fillListingJSON, which copies the prepared patch into the listing.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.edit.bean.AppStudioProjectBean;
import com.zoho.creator.edit.util.UIHubUtil;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PackageComponentTracker;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UIHubOperations extends PatchOperations {

	public UIHubOperations(PackageConstants.CreatorComponentType creatorComponentType) {
		this.creatorComponentType = creatorComponentType;
	}

	@Override
	public List<Long> getComponentsList(ZCApplication zcApp) throws Exception {
		return List.of();
	}

	@Override
	public void rename(JSONObject renameMap) throws Exception {
		// NA
	}

	@Override
	public void fillDependency(FillDependencyInputObject fillDepInputObj) throws Exception {
		// NA
	}

	@Override
	public void delete(JSONObject deleteComps) throws Exception {
		// NA
	}

	@Override
	public TrackingInputObject getMetaData(ZCApplication zcApp) throws Exception {
		// When the app has no project, both lists are still set, empty, so callers get a usable
		// object holding zero components.
		TrackingInputObject tracInpObj = new TrackingInputObject();
		List<Long> componentsIDList = new ArrayList<Long>();
		AppStudioProjectBean appStudioProjectBean = UIHubUtil.getAppStudioProjectJSONUsingAppId(zcApp.getApplicationId());
		TrackingMetaObject trackingObject = null;
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();

		
		if (appStudioProjectBean != null) {

			// The project id serves as the component id, so the metadata entry and the id list
			// describe the same single component.
			trackingObject = new TrackingMetaObject().setComponentID(appStudioProjectBean.getProjectId()).setCreatedBy(appStudioProjectBean.getCreatedBy()).setModifiedBy(appStudioProjectBean.getModifiedBy())
					.setModifiedTime(appStudioProjectBean.getModifiedDateTime());

			componentsList.add(trackingObject);
			componentsIDList.add(appStudioProjectBean.getProjectId());
		}

		tracInpObj.setComponentIDsList(componentsIDList);
		tracInpObj.setComponentMetaList(componentsList);

		return tracInpObj;
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject componentjson, ZCPublishedComponent zcPublishedComponent) throws Exception {
		return null;
	}

	@Override
	public boolean isComponentModified(Long id, ZCApplication zcApp, ZCPublishedComponent zcPublishedComponent) throws Exception {
		
		// Stays null when the application has no app studio project, and that null is what the
		// tracker receives.
		Long modifiedTime=null;
			
		if(UIHubUtil.getAppStudioProjectId(zcApp.getApplicationId())!=null) {
			AppStudioProjectBean appStudioProjectBean =UIHubUtil.getAppStudioProjectInfo(id);
			modifiedTime = appStudioProjectBean.getModifiedDateTime();
		}
		return PackageComponentTracker.isComponentModified(id, creatorComponentType, modifiedTime, zcPublishedComponent);
	}

	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext) throws Exception {
		// Expects a JSONArray under "array" and at least one patch recorded for this type; only
		// the first patch is appended, since getMetaData tracks at most one project.
		JSONArray jsonArray = (JSONArray) contentValues.get("array");
		jsonArray.put(patchObjectContext.getAllPatches().get(creatorComponentType).get(0));
	}

}
