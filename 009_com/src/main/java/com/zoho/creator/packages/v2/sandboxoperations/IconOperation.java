/*
 * Applies a packaged icon configuration to a target application and reports that application as
 * the single tracked component for its package type. iconConfig rewrites each icon entry's
 * identifier from a name into the matching identifier in the target application and keeps only
 * entries that resolve. It then stores the result as the configuration of the application's first
 * theme, associates that theme and bumps its modified time. When the payload has no theme, it
 * dissociates the application's existing theme instead. Rename and delete do nothing here, and the
 * diff returns null.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Property_Tracking;
import com.zoho.creator.entitymodel.appcreator.App_Themes;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.themes.CustomThemeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IconOperation extends PatchOperations {
  @Override
  public List<Long> getComponentsList(PackageConstants.PackageComponentTypes pType, ZCApplication zapp) throws Exception
  {
    List<Long> list = new ArrayList<>();
    // The application's own ID stands for the icon settings, so the list always holds exactly one
    // element.
    list.add(zapp.getApplicationId());
    return list;
  }
  /**
   * Expects hasTheme and targetApplicationID, plus iconConfig.ICONS when hasTheme is true; the
   * org.json getters throw JSONException if a key is missing or has the wrong type.
   */
  @SuppressWarnings("unchecked")
  public void iconConfig(JSONObject iconJsonObj) throws JSONException, Exception{
    boolean hasTheme = (boolean) iconJsonObj.getBoolean("hasTheme");
    Long tApplicationID = (Long) iconJsonObj.getLong("targetApplicationID");
    ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(tApplicationID);
    if(hasTheme) {
      JSONObject icons = (JSONObject) iconJsonObj.getJSONObject("iconConfig");
      JSONArray iconJsonArray = (JSONArray) icons.getJSONArray("ICONS");
    
      // Collects only entries whose references resolve in the target app. Entries of any type
      // other than 0 or 1, and entries that resolve to nothing, are dropped rather than copied
      // unchanged.
      JSONArray iconJson = new JSONArray();
      for(int index = 0; index < iconJsonArray.length(); index++) {
        JSONObject jsonobj = iconJsonArray.getJSONObject(index);
        int type = jsonobj.getInt("type");
        if(type == 1) {
          String pageCompName =String.valueOf(jsonobj.get("id"));
          // A type 1 entry names a page component, and the name is replaced by that component's
          // numeric ID.
          if(app.getPageComponentEntity(pageCompName) != null) {
            jsonobj.put("id", app.getPageComponentEntity(pageCompName).getPageComponentId().toString());
            iconJson.put(jsonobj);
          }
        }
        else if(type == 0) {
          String id = String.valueOf(jsonobj.get("id"));
          // A type 0 entry with a resolvable sectionid has that value rewritten, but the entry is
          // kept only if the page lookup on id also succeeds. A sectionid that is present but does
          // not resolve falls through to the '#' form below.
          if(jsonobj.has("sectionid") && app.getApplicationSectionWebEntity(jsonobj.get("sectionid").toString()) != null) {
            jsonobj.put("sectionid", app.getApplicationSectionWebEntity(jsonobj.get("sectionid").toString()).getSectionId().toString());
            if(app.getApplicationPageEntity(id) != null) {
              jsonobj.put("id", app.getApplicationPageEntity(id).getPageId().toString());
              iconJson.put(jsonobj);
            }
          }
          else if(id.indexOf("#") > 0 ) {
            // id has the form "<deviceType>#<sectionLinkName>"
            int deviceType = Integer.parseInt(id.substring(0,id.indexOf("#")));
            // For "2#home" the '#' is at index 1, giving device type 2 and section link name
            // "home". A leading '#' fails the index check, so that entry is dropped, and a
            // non-numeric prefix makes parseInt throw NumberFormatException.
            String sectionLinkName = id.substring(id.indexOf("#") + 1, id.length());
            if(app.getApplicationSectionDeviceEntity(sectionLinkName, deviceType) != null) {
              jsonobj.put("id", app.getApplicationSectionDeviceEntity(sectionLinkName, deviceType).getSectionId().toString());
              iconJson.put(jsonobj);
            }
          }
        }
      }
      // The filtered array replaces the original ICONS, and the whole iconConfig object, with any
      // other keys it holds, becomes the theme config.
      icons.put("ICONS", iconJson);
      // Only the first theme returned by the application is updated.
      Long themeId = ((App_Themes) app.getThemes().next()).getAppThemeId();
      // Writes the config first, then associates the theme with the current space as an app theme,
      // then bumps the theme's modified time.
      ZohoCreatorUtil.updateConfigAppThemes(themeId, app.getApplicationId(), icons.toString());
      PopulationBeanImpl.getInstance().associateTheme(AppCreatorUtil.getZohoSpaceId().toString(),
        null, themeId, app.getApplicationId(), CustomThemeUtil.ThemeType.APP_THEME);
      TableUpdateManager.getInstance().updateModifiedTime(themeId);
    }
    else if(app.getThemes().hasNext() == true) {
      PopulationBeanImpl.getInstance().dissociateTheme(AppCreatorUtil.getZohoSpaceId().toString(),
          app.getApplicationId(), ((App_Themes) app.getThemes().next()).getAppThemeId(), CustomThemeUtil.ThemeType.APP_THEME);
    }
  }
  @Override
  public void rename(JSONObject jsonObj) throws Exception {
  }
  @Override
  public void delete(JSONObject jsonObj) throws Exception {
  }
  @Override
  public List<TrackingMetaObject> getMetaData(PackageConstants.PackageComponentTypes pType, ZCApplication app) throws Exception{
    List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
    ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(app.getApplicationId());
    App_Property_Tracking app_prop = zcApp.getAppPropertyTrackingEntity(pType.getIntValue());
    // With no tracking row for pType's integer value the list is empty; otherwise it holds one
    // entry keyed by the application ID.
    if(app_prop != null) {
      TrackingMetaObject trackingObject = new TrackingMetaObject();
      trackingObject.setComponentID(app.getApplicationId());
      trackingObject.setCreatedBy(app_prop.getCreatedBy());
      trackingObject.setModifiedBy(app_prop.getModifiedBy());
      trackingObject.setModifiedTime(app_prop.getModifiedDatetime());
      componentsList.add(trackingObject);
    }
    return componentsList;
  }
  @Override
  public Map<String, String> getDiffContent(JSONObject arg) throws Exception {
    return null;
  }
}
