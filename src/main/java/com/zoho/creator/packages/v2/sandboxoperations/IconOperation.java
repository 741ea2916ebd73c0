/*
 * Handles the application icon component, which is tracked as a single component whose ID is the
 * application ID. iconConfig applies an icon configuration to a target application: it rewrites
 * each icon's link-name references into the target app's IDs and drops entries it cannot resolve.
 * It then saves the result on the app's first theme and associates that theme, or it dissociates
 * the theme when the input says there is none. Apart from tracking and listing, the patch
 * operations are empty or return fixed values.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Property_Tracking;
import com.zoho.creator.entitymodel.appcreator.App_Themes;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.themes.CustomThemeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IconOperation extends PatchOperations {
	
	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		List<Long> list = new ArrayList<>();
		list.add(app.getApplicationId());
		return list;
	}

	public IconOperation(PackageConstants.CreatorComponentType creatorComponentType) {
		this.creatorComponentType = creatorComponentType;
	}
	
	@SuppressWarnings("unchecked")
	public void iconConfig(JSONObject iconJsonObj) throws JSONException, Exception {
		// hasTheme decides between writing and associating the theme config and dissociating the
		// current theme.
		boolean hasTheme = iconJsonObj.getBoolean("hasTheme");
		Long targetApplicationID = iconJsonObj.getLong("targetApplicationID");
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(targetApplicationID);
		if(hasTheme) {
			JSONObject icons = iconJsonObj.getJSONObject("iconConfig");
			JSONArray iconJsonArray = icons.getJSONArray("ICONS");
			// Only entries whose references resolve in the target app are copied here; the rest
			// are dropped from the saved config.
			JSONArray iconJson = new JSONArray();
			for (int index = 0; index < iconJsonArray.length(); index++) {
				JSONObject jsonobj = iconJsonArray.getJSONObject(index);
				int type = jsonobj.getInt("type");
				// A type 1 entry names a page component, and the name is replaced by that
				// component's ID as a string.
				if (type == 1) {
					String pageCompName = String.valueOf(jsonobj.get(("id")));
					if (app.getPageComponentEntity(pageCompName) != null) {
						jsonobj.put(("id"), (app.getPageComponentEntity(pageCompName).getPageComponentId()).toString());
						iconJson.put(jsonobj);
					}
				} else if (type == 0) {
					String id = String.valueOf(jsonobj.get(("id")));
					// Both the section and the page must resolve; if the page does not resolve,
					// the entry is dropped even though its sectionid was already rewritten.
					if (jsonobj.has("sectionid") && app.getApplicationSectionWebEntity(jsonobj.get("sectionid").toString()) != null) {
						jsonobj.put("sectionid",(app.getApplicationSectionWebEntity(jsonobj.get("sectionid").toString()).getSectionId()).toString());
						if (app.getApplicationPageEntity(id) != null) {
							jsonobj.put(("id"), (app.getApplicationPageEntity(id).getPageId()).toString());
							iconJson.put(jsonobj);
						}
					} else if (id.indexOf("#") > 0) {
						// id is "<deviceType>#<sectionLinkName>"
						int deviceType = Integer.parseInt(id.substring(0, id.indexOf("#")));
						// For "2#home", deviceType is 2 and sectionLinkName is "home", and the
						// entry is kept only if such a device section exists; an id that starts
						// with "#" fails the position test and is dropped.
						String sectionLinkName = id.substring(id.indexOf("#") + 1, id.length());
						if (app.getApplicationSectionDeviceEntity(sectionLinkName, deviceType) != null) {
							jsonobj.put(("id"), (app.getApplicationSectionDeviceEntity(sectionLinkName, deviceType).getSectionId()).toString());
							iconJson.put(jsonobj);
						}
					}
				}
			}
			// The filtered list replaces the original ICONS array in the same object, and that
			// whole object is stored as the theme's config string.
			icons.put("ICONS", iconJson);
			// The app must have at least one theme, because next() is called without checking
			// hasNext().
			Long themeId = ((App_Themes) app.getThemes().next()).getAppThemeId();
			ZohoCreatorUtil.updateConfigAppThemes(themeId, app.getApplicationId(), icons.toString());
			// After the config is written, the theme is associated with the app in the current
			// space and its modified time is updated.
			PopulationBeanImpl.getInstance().associateTheme(AppCreatorUtil.getZohoSpaceId().toString(), null, themeId, app.getApplicationId(), CustomThemeUtil.ThemeType.APP_THEME);
			TableUpdateManager.getInstance().updateModifiedTime(themeId);
		}
		else if(app.getThemes().hasNext()) {
			// With hasTheme false, the app's first theme is dissociated if one exists; an app
			// without themes is left unchanged.
			PopulationBeanImpl.getInstance().dissociateTheme(AppCreatorUtil.getZohoSpaceId().toString(), app.getApplicationId(), ((App_Themes) app.getThemes().next()).getAppThemeId(), CustomThemeUtil.ThemeType.APP_THEME);
		}
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		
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
    	App_Property_Tracking app_prop = zcApp.getAppPropertyTrackingEntity(creatorComponentType.getIntValue());
    	
    	// Without a tracking row for the icon type, both lists stay empty, so the app contributes
    	// no icon component.
    	if(app_prop != null) {

    		TrackingMetaObject trackingObject = new TrackingMetaObject()
    				.setComponentID(app.getApplicationId())
    				.setCreatedBy(app_prop.getCreatedBy()) 
    				.setModifiedBy(app_prop.getModifiedBy()) 
    				.setModifiedTime(app_prop.getModifiedDatetime());

    		componentsIDList.add(app.getApplicationId());
    		componentsList.add(trackingObject);
    	}

		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);
		return trackingIPObject;
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {
		
		// No diff content is produced for icons, and callers receive null rather than a map.
		return null;
	}

	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub)
			throws Exception {
		// Always returns false, so this method never reports icons as modified.
		return false;
	}

	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext) throws Exception {
		JSONArray jsonArray = (JSONArray) contentValues.get("array");
		// Only the first patch of this type is listed, so the list for this type must exist and be
		// non-empty.
		jsonArray.put(patchObjectContext.getAllPatches().get(creatorComponentType).get(0));		
	}

	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
		
	}
}
