/*
 * Treats an application's general settings as one component whose ID is the application ID itself.
 * Tracking metadata comes from the app property tracking row for this component type, and diff
 * text is delegated to ADLMTrackerUtil. Rename and delete do nothing, and the modification check
 * returns false. Listing prefers the date-time settings patch over this type's own patch, and
 * dependency filling adds the app's language as a reflective localization dependency.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.entitymodel.appcreator.App_Property_Tracking;
import com.zoho.creator.entitymodel.appcreator.Application_Languages;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.ADLMTrackerUtil;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeneralSettingsOperations extends PatchOperations{
	
	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		// A single-element list, because each app has exactly one settings component, keyed by its
		// own ID.
		List<Long> list = new ArrayList<>();
		list.add(app.getApplicationId());
		return list;
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		
	}

	public GeneralSettingsOperations(PackageConstants.CreatorComponentType creatorComponentType) {
		this.creatorComponentType = creatorComponentType;
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		
	}

	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
		TrackingInputObject trackingIPObject = new TrackingInputObject();
		List<Long> componentsIDList =new ArrayList<>();
    	List<TrackingMetaObject> componentsList =new ArrayList<>();
    	
    	ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(app.getApplicationId());
    	// The tracking row is keyed by this component type's int value, and its creator, modifier
    	// and modified time feed the single metadata entry.
    	App_Property_Tracking app_prop = zcApp.getAppPropertyTrackingEntity(creatorComponentType.getIntValue());
    	
		TrackingMetaObject trackingObject = new TrackingMetaObject()
				.setComponentID(app.getApplicationId())
				.setCreatedBy(app_prop.getCreatedBy()) 
				.setModifiedBy(app_prop.getModifiedBy()) 
				.setModifiedTime(app_prop.getModifiedDatetime());
		componentsList.add(trackingObject);
    	componentsIDList.add(app.getApplicationId());
    	
		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);
		return trackingIPObject;
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {
		// The helper supplies newContent, oldContent and status, which are copied into the content
		// field so callers get the same map shape as from other operations.
		Map<String, String> diffContentInputs = ADLMTrackerUtil.getDiffContentForApplicationSettings(json,creatorComponentType, zcPub);
		content.put("newContent", diffContentInputs.get("newContent"));
		content.put("oldContent", diffContentInputs.get("oldContent"));
		content.put("status", diffContentInputs.get("status"));
		return content;
	}
	
	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub)
			throws Exception {
		// Always returns false, so this method never reports settings as modified.
		return false;
	}

	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext) throws Exception {
		JSONArray jsonArray = (JSONArray) contentValues.get("array");
		// When a DATETIMESETTINGS patch list exists, its first patch is listed instead of this
		// type's; only the first element of either list is added.
		if(patchObjectContext.getAllPatches().containsKey(PackageConstants.CreatorComponentType.DATETIMESETTINGS)) {
			jsonArray.put(patchObjectContext.getAllPatches().get(PackageConstants.CreatorComponentType.DATETIMESETTINGS).get(0));
		}
		else {
			jsonArray.put(patchObjectContext.getAllPatches().get(creatorComponentType).get(0));
		}
	}
	
	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(fillDepInput.getAppId());
		// Application property 1005 is read, and its value is the key used to find a language
		// entity.
		Application_Properties prop = zcApp.getApplicationProperty(1005);
		if(prop != null) {
			Application_Languages lang = zcApp.getApplicationLanguageEntity(prop.getValue());
			if(lang != null) {
				// The language is registered as a reflective LOCALIZATIONADDITION dependency on
				// the patch; nothing is added when the property or the language is absent.
				fillDepInput.getPatch().getDependencyHolder().addReflectiveComponent(fillDepInput.getAppId(),
						PackageConstants.CreatorComponentType.LOCALIZATIONADDITION,lang.getLanguageId());

			}
		}
	}

}
