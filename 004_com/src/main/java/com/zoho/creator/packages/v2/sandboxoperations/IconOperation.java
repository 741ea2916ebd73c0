/*
 * Applies a packaged icon configuration to a target application's theme, and reports the
 * application as one trackable component for package patching. iconConfig rewrites each icon
 * entry's references from names into the ids of matching pages, page components or sections in the
 * target app. It drops entries that cannot be resolved, saves the result on the app's first theme
 * and associates that theme. When no theme is requested, it dissociates the existing theme
 * instead. getComponentsList and getMetaData both key the component on the application id, so the
 * icon setting is tracked once per app.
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
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.themes.CustomThemeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IconOperation extends PatchOperations {

  public IconOperation(PackageConstants.CreatorComponentType creatorComponentType) {
    this.creatorComponentType=creatorComponentType;
  }

  /**
   * Expects hasTheme and targetApplicationID always, and an iconConfig object with an ICONS array
   * when hasTheme is true. Entries are changed in place, and only resolved ones are copied into a
   * new array, so an icon whose target does not exist in the app is left out instead of failing
   * the whole call.
   */
  public void iconConfig(JSONObject iconJsonObj) throws JSONException, Exception{
    boolean hasTheme=iconJsonObj.getBoolean("hasTheme");
    Long targetApplicationID=iconJsonObj.getLong("targetApplicationID");
    ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(targetApplicationID);
    if(hasTheme){
    JSONObject icons = iconJsonObj.getJSONObject("iconConfig");
    JSONArray iconJsonArray=icons.getJSONArray("ICONS");
   JSONArray iconJson=new JSONArray();
    for(int index=0;index < iconJsonArray.length();index++)
    {
      JSONObject jsonobj = iconJsonArray.getJSONObject(index);
      int type = jsonobj.getInt("type");
      // Type 1 icons name a page component; the name is replaced by that component's numeric id in
      // the target app.
      if(type==1)
      {
        String pageCompName=String.valueOf(jsonobj.get("id"));
        if(app.getPageComponentEntity(pageCompName)!=null)
        {
          
          jsonobj.put("id",app.getPageComponentEntity(pageCompName).getPageComponentId().toString());
          iconJson.put(jsonobj);
        }
      }
      else if(type==0)
      {
        String id = String.valueOf(jsonobj.get("id"));
        // A sectionid that resolves to a web section takes priority: both the section and the page
        // are remapped, and the entry is kept only if the page also exists. If sectionid is absent
        // or unknown, the id is tried as a device section reference instead.
        if(jsonobj.has("sectionid") && app.getApplicationSectionWebEntity(jsonobj.get("sectionid").toString())!=null)
        {
          jsonobj.put("sectionid",app.getApplicationSectionWebEntity(jsonobj.get("sectionid").toString()).getSectionId().toString());
          if(app.getApplicationPageEntity(id)!=null)
          {
            jsonobj.put("id",app.getApplicationPageEntity(id).getPageId().toString());
            iconJson.put(jsonobj);
          }
        }
        else if(id.indexOf("#")>0)
        {
          int deviceType = Integer.parseInt(id.substring(0, id.indexOf("#")));
          String sectionLinkName = id.substring(id.indexOf("#")+1, id.length());
          if(app.getApplicationSectionDeviceEntity(sectionLinkName, deviceType)!=null)
          {
            jsonobj.put("id",app.getApplicationSectionDeviceEntity(sectionLinkName, deviceType).getSectionId().toString());
            iconJson.put(jsonobj);
          }
        }  
      }
      }
    icons.put("ICONS",iconJson);
    // Only the app's first theme is used, so the app must have at least one theme here. The
    // filtered icon JSON is stored on that theme before it is associated and its modified time is
    // updated.
    Long themeId = ((App_Themes)app.getThemes().next()).getAppThemeId();
    ZohoCreatorUtil.updateConfigAppThemes(themeId,app.getApplicationId(),icons.toString());
    PopulationBeanImpl.getInstance().associateTheme(AppCreatorUtil.getZohoSpaceId().toString(),null,themeId,app.getApplicationId(),CustomThemeUtil.ThemeType.APP_THEME);
    TableUpdateManager.getInstance().updateModifiedTime(themeId.longValue());
    }else {
    // The hasNext guard leaves an app without any theme unchanged.
    if(app.getThemes().hasNext()){     
      PopulationBeanImpl.getInstance().dissociateTheme(AppCreatorUtil.getZohoSpaceId().toString(),app.getApplicationId(),((App_Themes)app.getThemes().next()).getAppThemeId(),CustomThemeUtil.ThemeType.APP_THEME);
    }
  }
  }
    

  @Override
  public List<Long> getComponentsList(ZCApplication app) throws Exception {
    List<Long> list= new ArrayList<>();
    list.add(app.getApplicationId());
    return list;
  }

  @Override
  public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
     TrackingInputObject trackingIPObject = new TrackingInputObject();
     List<Long> componentsIDList = new ArrayList<>();
     List<TrackingMetaObject> componentsList = new ArrayList<>();
     // Reads the property-tracking row for this component type. When no row exists, both lists
     // stay empty and the app reports no icon component.
     ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(app.getApplicationId());
     App_Property_Tracking app_prop = zcApp.getAppPropertyTrackingEntity(creatorComponentType.getIntValue());
      if (app_prop != null) {
      TrackingMetaObject trackingObject = new TrackingMetaObject();
      trackingObject.setComponentID(app.getApplicationId());
      trackingObject.setCreatedBy(app_prop.getCreatedBy());
      trackingObject.setModifiedBy(app_prop.getModifiedBy());
      trackingObject.setModifiedTime(app_prop.getModifiedDatetime());
      componentsIDList.add(app.getApplicationId());
      componentsList.add(trackingObject);
      }
      trackingIPObject.setComponentIDsList(componentsIDList);
      trackingIPObject.setComponentMetaList(componentsList);
     return trackingIPObject;
  }

  

  @Override
  public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent oldPub) throws Exception {
    return null;
  }

  @Override
  public boolean isComponentModified(Long componentID, ZCApplication appObj, ZCPublishedComponent boolPackageObj)
      throws Exception {
    return false;
  }

  @Override
  public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
    
  }

  @Override
  public void rename(JSONObject json) throws Exception {
    
  }

  @Override
  public void delete(JSONObject json) throws Exception {
    
  }

  

}
