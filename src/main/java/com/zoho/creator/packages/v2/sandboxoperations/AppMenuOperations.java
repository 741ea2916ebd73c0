/*
 * Handles the app menu as a patch component whose ID is the application's own ID, so each
 * application yields exactly one candidate entry. getMetaData reports that entry only when the
 * menu is enabled and a property-tracking row exists for this component type. getDiffContent
 * renders the current application's device definition as new content and, when the component was
 * published and the target has the menu enabled, the target's definition as old content.
 * fillDependency links the menu patch to the component patches it relies on. The component type
 * given to the constructor selects the device type, the settings key and the tracking entity.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.entitymodel.appcreator.App_Property_Tracking;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.DependencyInjectionUtil;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppMenuOperations extends PatchOperations {

	
	private static Logger logger = Logger.getLogger(AppMenuOperations.class.getName());

	public AppMenuOperations(PackageConstants.CreatorComponentType creatorComponentType) {
		this.creatorComponentType = creatorComponentType;
	}

	@Override
	public List<Long> getComponentsList(ZCApplication referredApplication) throws Exception {
		List<Long> componentIdList = new ArrayList<>();
		// The application ID doubles as the component ID of the menu, so the list always holds
		// exactly one element.
		componentIdList.add(referredApplication.getApplicationId());
		return componentIdList;
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception {

	}
	
	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
		// Menu-visible link names for the device matching this patch's component type; the map
		// needs an entry for that type whenever component patches exist, or the contains check
		// below fails on null.
		List<String> componentsUsedInAppMenu = fillDepInput.getDeviceTypeVsAppMenuVisibleComponentsMap().get(fillDepInput.getPatch().getCreatorComponentType());
		Patch patch = fillDepInput.getPatch();
		// Deletion dependencies come from the published meta before the loops add unreflective
		// components to the same holder.
		DependencyInjectionUtil.getAndFillDeletionDependencies(patch, patch.getZCPublishedComponentMeta(), patch.getDependencyHolder());
		for(Patch dependentPatch : fillDepInput.getComponentPatchList()) {
			// A component counts only if it appears in this menu and is either newly added or has
			// a changed link name.
			if(componentsUsedInAppMenu.contains(dependentPatch.getPatchKey()) && (dependentPatch.getStatus().equals(PackageConstants.PatchStatus.ADDED) || dependentPatch.isLinkNameChangedPatch())) {
				patch.getDependencyHolder().addUnReflectiveComponent(fillDepInput.getAppId(), dependentPatch.getCreatorComponentType(), dependentPatch.getComponentId());
			}
		}
		
		// Only these four types are checked for deletion, whether or not they appear in the menu.
		List<PackageConstants.CreatorComponentType> componentTypesToBeFilledAsDependentsForAppMenu = Arrays.asList(PackageConstants.CreatorComponentType.FORM, PackageConstants.CreatorComponentType.PAGE, PackageConstants.CreatorComponentType.VIEW, PackageConstants.CreatorComponentType.REPORT);
		for(Patch componentPatch : fillDepInput.getComponentPatchList()) {
			// Every deleted form, page, view or report becomes a dependent, unlike the loop above,
			// which requires menu membership.
			if(componentTypesToBeFilledAsDependentsForAppMenu.contains(componentPatch.getCreatorComponentType()) && componentPatch.getStatus().equals(PackageConstants.PatchStatus.DELETED)) {
				patch.getDependencyHolder().addUnReflectiveComponent(fillDepInput.getAppId(), componentPatch.getCreatorComponentType(), componentPatch.getComponentId());
			}
		}
	}
	
	@Override
	public void delete(JSONObject jsonObj) throws Exception {

	}

	@Override
	public TrackingInputObject getMetaData(ZCApplication referredApplication) throws Exception {
		TrackingInputObject trackingIPObject = new TrackingInputObject();
		List<Long> componentsIDList = new ArrayList<>();
		List<TrackingMetaObject> componentsList = new ArrayList<>(); 
		// Tracking rows are fetched per application, then narrowed to this component type's entity
		// at the next line.
		ZCAppPropertyTracking zcApp =  MetaManagerBeanImpl.getInstance().getAppPropertyTracking(referredApplication.getApplicationId());
		App_Property_Tracking app_prop = zcApp.getAppPropertyTrackingEntity(creatorComponentType.getIntValue());
		// Both conditions are needed; if either fails, empty lists are returned instead of null.
		if (referredApplication.getAppLayoutDetails().isAppMenuEnabled() && app_prop != null) {
			TrackingMetaObject trackingObject = new TrackingMetaObject()
					.setComponentID(referredApplication.getApplicationId()).setCreatedBy(app_prop.getCreatedBy())
					.setModifiedBy(app_prop.getModifiedBy()).setModifiedTime(app_prop.getModifiedDatetime());
			componentsList.add(trackingObject);
			componentsIDList.add(referredApplication.getApplicationId());
		}
		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);
		return trackingIPObject;
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {
		String newContent = "";
		String oldContent = "";

		// These JSON values must be stored as Long objects, because the casts fail for any other
		// numeric type.
		Long id = (Long) json.get("componentID");
		Long currentAppID = (Long) json.get("currentAppID");
		Long targetAppID = (Long) json.get("targetAppID");
		ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		HashMap<String, Object> contentValues = new HashMap<String, Object>();
		// The same map drives both renderings below, so only the "app" entry differs between new
		// and old content.
		contentValues.put("isDeviceDefinition", true);
		contentValues.put("app", currentApp);
		contentValues.put("isDefinition", false);
		contentValues.put("deviceType", (PackageConstants.getDeviceType(creatorComponentType)).getIntValue());
		contentValues.put("deviceName", PackageConstants.getJSONKeyForSettings(creatorComponentType));
		contentValues.put("dsExportContext", AppDSOperations.DSExportContext.ADLM_LISTING_DIFF_EXPORT);
		// New content is generated from the current application without checking whether its menu
		// is enabled.
		newContent = GenerateScript.getDeviceDefinition(contentValues);

		Published_Component pub = zcPub.getPublishedComponentEntity(id,
				Integer.valueOf(creatorComponentType.getIntValue()));
		// Status is always MODIFIED, even when nothing was published and old content stays an
		// empty string.
		PackageConstants.PatchStatus status = PackageConstants.PatchStatus.MODIFIED;
		if (pub != null) {
			ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
			if (targetApp.getAppLayoutDetails().isAppMenuEnabled()) {
				// Overwriting "app" in the shared map switches the rendering to the target
				// application while keeping the device settings.
				contentValues.put("app", targetApp);
				oldContent = GenerateScript.getDeviceDefinition(contentValues);
			}
		}
		// content is an inherited map, filled with the three keys and returned as is.
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		content.put("status", status.getStringValue());
		return content;
	}

	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub)
			throws Exception {
		return false;
	}

	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext)
			throws Exception {
		JSONArray jsonArray = (JSONArray) contentValues.get("array");
		@SuppressWarnings("unchecked")
		List<String> value = (List<String>)contentValues.get("value");
		// Only the first element of "value" is appended, so the list must hold at least one
		// element.
		jsonArray.put(value.get(0));
	}

}
