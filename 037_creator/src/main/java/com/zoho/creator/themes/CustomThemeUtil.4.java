package com.zoho.creator.themes;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Themes;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.ml.consumer.vertical.Zia;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomThemeUtil
{
 static final Logger LOGGER = Logger.getLogger(CustomThemeUtil.class.getName());

 public static void correctIconConfig(Long sharedByZuid, Long loginUserZuid, ZCApplication app) throws DataAccessException
 {
   App_Themes appTheme = (App_Themes) app.getUsedThemeEntity();
   CustomThemeBean bean = CustomThemeBean.getInstance(sharedByZuid, loginUserZuid, appTheme);
   boolean isChanged = false;
   try
   {
     // Config text stored on the entity wins over the bean's parsed config. A parse failure lands
     // in the outer catch, so nothing is saved.
     JSONObject jsonConfig = (appTheme.getConfig() != null) ? new JSONObject(appTheme.getConfig()) : bean.getJsonConfig();
     if(LOGGER.isLoggable(Level.FINEST))
     {
       LOGGER.log(Level.FINEST, "Original config :: {0,e}", jsonConfig);
     }
     if(jsonConfig.has("ICONS"))
     {
       JSONArray iconsArray = jsonConfig.getJSONArray("ICONS");
       if(jsonConfig.has("iconType"))
       {
         /*
          * Handled Nucleo Migration & FA Migration
          */
         String iconType = String.valueOf(jsonConfig.get("iconType"));
         // A missing isNucleoMigrated counts as false. getBoolean also accepts "true"/"false"
         // strings and throws on any other value, which aborts the whole correction.
         boolean isNucleoMigrated = jsonConfig.has("isNucleoMigrated") ? jsonConfig.getBoolean("isNucleoMigrated") : false;
         boolean isRemoveMigrateKey = false;
         for(int i= 0; i< iconsArray.length();i++)
         {
           JSONObject oneIconObj = iconsArray.getJSONObject(i);
           // get("icon") throws when the key is absent. One such entry aborts the run for every
           // icon and nothing is saved.
           String iconName = String.valueOf(oneIconObj.get("icon"));
           if(!isValidFAIconName(iconName))
           {
             /*
              * Migration for font awesome icon names for which "fa-" prefix missing:
              * if the icon name becomes a valid font awesome name with the "fa-" prefix
              * (shopping-basket and shopping-cart excepted), the prefix is added.
              */
             if(!"shopping-basket".equalsIgnoreCase(iconName) && !"shopping-cart".equalsIgnoreCase(iconName) && isValidFAIconName(addFAPrefix(iconName)))
             {
               String newIconName = addFAPrefix(iconName);
               oneIconObj.put("icon", newIconName);
               isRemoveMigrateKey = true;
               isChanged = true;
             }
             /*
              * Nucleo icon names in a config that is not yet Nucleo migrated
              * are replaced by the default FA icon of their type
              */
             if (!isNucleoMigrated && isValidNucleoIconName(iconType, iconName))
               {
               //get the type from icons array
               String iconForType = String.valueOf(oneIconObj.get("type"));
               switch(iconForType)
               {
                 case  "0": //Default Section Icons
                   oneIconObj.put("icon", "fa-desktop");
                   break;
                 case "1": //Default Page Icons
                   oneIconObj.put("icon", "fa-list-alt");
                   break;
               }
               isRemoveMigrateKey = true;
               isChanged = true;
             }
           }
         }
         //if nucleo has not been migrated so remove iconType
         if (!isNucleoMigrated)
         {
           jsonConfig.remove("iconType");
           isChanged = true;
         }
         //remove iconType & isNucleoMigrated from json after checking and correcting the right ICON names.
         if(isRemoveMigrateKey)
         {
           jsonConfig.remove("iconType");
           jsonConfig.remove("isNucleoMigrated");
           isChanged = true;
         }
       }
       //Without iconType
       else
       {
         /*
          * Migration for Font Awesome
          *  If the current icon name is not valid, look if adding "fa-" prefixes the icon name. If the result is a positive, then we migrate it by adding "fa-" to the already existing name.
          * Migration for Nucleo
          *  Otherwise a valid "zc-li-outline" Nucleo icon name is replaced by the default FA icon of its type.
          */
         for(int i= 0; i< iconsArray.length();i++)
         {
           JSONObject oneIconObj = iconsArray.getJSONObject(i);
           String iconName = String.valueOf(oneIconObj.get("icon"));
           // Unlike the iconType branch, shopping-basket and shopping-cart are not excluded here.
           // The Nucleo check only runs when the "fa-" prefix does not yield a valid name.
           if(!isValidFAIconName(iconName)) //FA Migration
           {
             if(isValidFAIconName(addFAPrefix(iconName)))
             {
               String newIconName = addFAPrefix(iconName);
               oneIconObj.put("icon", newIconName);
               isChanged = true;
             }
             else if(isValidNucleoIconName("zc-li-outline", iconName))
             {
               // Here only types "0" and "1" mark the config changed. Other types are left as they
               // are.
               String iconForType = String.valueOf(oneIconObj.get("type"));
               switch(iconForType)
               {
                 case  "0": //Default Section Icons
                   oneIconObj.put("icon", "fa-desktop");
                   isChanged = true;
                   break;
                 case "1": //Default Page Icons
                   oneIconObj.put("icon", "fa-list-alt");
                   isChanged = true;
                   break;
               }
             }
           }
         }
         //remove the Nucleo migration flag
         if(jsonConfig.has("isNucleoMigrated"))
         {
           jsonConfig.remove("isNucleoMigrated");
           isChanged = true;
         }
       }
     }
     if(isChanged)
     {
       // Proceed to save the changes
       try
       {
         // The string and the JSON object are both set on the bean before the file write. A failed
         // write is logged here, and the in-memory jsonConfig stays modified.
         String jsonConfigString = String.valueOf(jsonConfig);
         bean.setConfig(jsonConfigString);
         bean.setJsonConfig(jsonConfig);
         if(LOGGER.isLoggable(Level.FINEST))
         {
          LOGGER.finest("Modified JSON config is \n");
          LOGGER.finest(jsonConfigString);
         }
         updateZFSFile(bean);
         // Logged at SEVERE, so success shows up at default log levels.
         LOGGER.severe("Modified config has been saved..");
       }
       catch(Exception e)
       {
         LOGGER.log(Level.SEVERE,"Error while saving theme content to ZFS :: "+e.getMessage(), e);
       }
     }
   }
   catch(Exception e)
   {
     LOGGER.log(Level.SEVERE,"Error While correcting the ICON Config"+e.getMessage(), e);
   }
 }

 /**
  * This method will provide all the required ICON Properties for live preview
  * @param properties
  * @param config
  * @param defaultIconType
  * @param app
  */
 public static void getLiveLayoutProperties(Map<String, Object> properties,JSONObject config,String defaultIconType, ZCApplication app)
 {
   try
   {
     JSONArray iconsMeta = computeCustomThemeIconsJSON(config); 
     JSONArray webIconsMeta = new JSONArray(); 
	 // org.json pads the skipped index 0 with JSONObject.NULL, so only index 1 is carried over.
	 // With fewer than two entries get(1) throws and no property is set.
	 webIconsMeta.put(1, iconsMeta.get(1)); 
     properties.put("customThemeMeta", webIconsMeta);
     // Falls back to the caller's default. The Creator 5 selection types below use their own
     // defaults instead.
     String iconType = config.has("iconType") ? String.valueOf(config.get("iconType")) : defaultIconType;
     properties.put("iconType", iconType);
	   if(ZohoCreatorUtil.isCreator5App(app))
     {
       boolean isNucleoMigrated = config.has("isNucleoMigrated") ? config.getBoolean("isNucleoMigrated") : false;
       
       String iconSelectionType, mobileIconSelectionType ,tabletIconSelectionType;
       // Defaults depend on the migration flag: "zc-li-outline" when migrated, "fa" otherwise.
       // Keys present in the config win either way.
       if(isNucleoMigrated) //isNucleoMigrated
       {
         iconSelectionType = config.has("iconType") ? config.get("iconType").toString() : "zc-li-outline";
         mobileIconSelectionType = config.has("mobileIconType") ? config.get("mobileIconType").toString() : "zc-li-outline";
         tabletIconSelectionType = config.has("tabletIconType") ? config.get("tabletIconType").toString() : "zc-li-outline";
       }
       else
       {
         iconSelectionType = config.has("iconType") ? config.get("iconType").toString() : "fa";
         mobileIconSelectionType = config.has("mobileIconType") ? config.get("mobileIconType").toString() : "fa";
         tabletIconSelectionType = config.has("tabletIconType") ? config.get("tabletIconType").toString() : "fa";
       }
	     properties.put("iconConfig", config);
       //Populating the Properties 
	     properties.put("iconSelectionType",iconSelectionType);
       properties.put("mobileIconSelectionType",mobileIconSelectionType);
       properties.put("tabletIconSelectionType",tabletIconSelectionType);
     }
   }
   catch(Exception e)
   {
     LOGGER.log(Level.SEVERE,"Error while fetching Live Layout Properties"+e.getMessage(), e);
   }
 }

 public static enum ThemeType
 {
   /**
    * Each theme kind pairs a numeric type with the template used to generate its CSS.
    */
   APP_THEME(1,"app.ftl"),FORM_THEME(2,"form.ftl"),VIEW_THEME(3,"view.ftl");
   int type;

   private String cssGenTemplateName;

   private ThemeType(int typeValue,String templateName)
   {
    this.cssGenTemplateName = templateName;
     type = typeValue;
   }

   String getCssGenFileName()
   {
     return  cssGenTemplateName;
   }
 }
  /**
  * Obtain the Icon Suggestions from Icon Recommender API response
  * @param namesMap - Names Map comprising the page and section id's with names to be recommended
  * @param iconRecommendationMap - Result from the Icon recommender API
  * @return JSONObject containing the page/section id as key and icon recommendations are added in value of JSONArray
  */
  public static JSONObject getIconSuggestions(Map<Long,String>namesMap, Map<String,List<String>> iconRecommendationMap)
  {
    JSONObject iconRecommendation = new JSONObject();
     // Result keys are the ids as strings, so lookups must use String.valueOf of the id. Names
     // with no recommendation are left out. Ids sharing a name get the same list.
     Iterator<Long> iter = namesMap.keySet().iterator();
    while (iter.hasNext())
    {
      Long key = iter.next();
      String value = namesMap.get(key);
      if (iconRecommendationMap.containsKey(value))
      {
        try
        {
          JSONArray jsonArray = new JSONArray();
          for (String temp : iconRecommendationMap.get(value))
          {
            jsonArray.put(temp);
          }
          // A JSONException skips only this id. The other ids are still processed.
          iconRecommendation.put(key.toString(), jsonArray);
        }
        catch (JSONException e)
        {
          LOGGER.log(Level.SEVERE, "Exception while processing Icon Recommendation Result :: " + e.getMessage(), e);
        }
      }
    }
    return iconRecommendation;
    }

  /**
   * This method modifies the existing config (configJSON) by creating or updating the icons with the icons suggested by the API
   * @param configJSON - Original Icon Config JSON to be manipulated
   * @param iconRecommendation - JSONObject that is obtained from Icon Recommendation API
   * @param pages - List of section id's available in the app
   * @param components - List of page id's available in the app
   * @param deviceType - 1 for mobile
   */
  public static void setSuggestedIcon(JSONObject configJSON, JSONObject iconRecommendation, List<String>pages, List<String>components,Integer deviceType)
  {
    if(LOGGER.isLoggable(Level.FINEST))
    {
      LOGGER.finest("Original config is "+configJSON);
    }
    try
    {
       // Without an ICONS array the whole method does nothing. Missing pages and components are
       // appended only to an existing array.
       JSONArray arrSections = configJSON.has("ICONS") ? (JSONArray)configJSON.getJSONArray("ICONS") : null;
       List<String> visitedSections = new ArrayList<String>(); //to store the section id that are already presented
       List<String> visitedPageComps = new ArrayList<String>(); //to store the page component id that are already presented
       String iconValue = "";
       String id = "";
       if(arrSections != null)
       {
         for(int l =0; l < arrSections.length(); l++)
         {
           JSONObject oneObject = arrSections.getJSONObject(l);
           String iconForType = String.valueOf(oneObject.get("type"));
           // Reset per entry so an earlier entry's suggestion is never applied to one without a
           // recommendation. id and iconValue are reassigned before every use.
           JSONArray iconArr = new JSONArray(); //contains list of suggested icon names for the sectionId/pageId from the API
           
           // Mobile treats every entry as a component and looks it up by "id". visitedSections
           // then stays empty, so every page with a recommendation is appended below. A null
           // deviceType throws on unboxing and ends in the outer catch.
           if(deviceType == 1) { // mobile
        	   iconForType = String.valueOf(1);
           }
           
           switch(iconForType)
           {
             case "0":
               if(oneObject.has("sectionid"))
               {
                 id = String.valueOf(oneObject.get("sectionid"));
                 visitedSections.add(id);
                 if(iconRecommendation.has(id))
                 {
                   iconArr = iconRecommendation.getJSONArray(id);
                 }
                 // Only the first suggestion is used. With none, the entry keeps its current icon.
                 iconValue = (iconArr.length() > 0) ? iconArr.get(0).toString() : "";
                 if(!StringUtils.isEmpty(iconValue))
                 {
                   oneObject.put("icon", iconValue);
                 }
               }
               else
               {
                 // An entry without sectionid is not recorded as visited, so its section may still
                 // be appended below.
                 LOGGER.log(Level.SEVERE,"Section ID not present!");
               }
               break;
             case "1":
               if(oneObject.has("id"))
               {
                 id = String.valueOf(oneObject.get("id"));
                 visitedPageComps.add(id);
                 if(iconRecommendation.has(id))
                 {
                   iconArr = iconRecommendation.getJSONArray(id);
                 }
                 iconValue = (iconArr.length() > 0) ? iconArr.get(0).toString() : "";
                 if(!StringUtils.isEmpty(iconValue))
                 {
                   oneObject.put("icon", iconValue);
                 }
               }
               else
               {
                 LOGGER.log(Level.SEVERE,"Component ID not present!");
               }
               break;
           } 
         }
         
         // Pages not already present are appended only when they have a non-empty suggestion. Each
         // item has its own catch, so one failure does not stop the rest.
         pages.stream().filter((page) -> (!visitedSections.contains(page))).forEachOrdered((page) ->
         {
           JSONObject obj = new JSONObject(); //object holds the properties of the ICONS array - section icon
           if(iconRecommendation.has(page))
             {
               try
               {
                 JSONArray iconArr = iconRecommendation.getJSONArray(page);
                 String icon = (iconArr.length() > 0) ? iconArr.get(0).toString() : "";
                 if(!StringUtils.isEmpty(icon))
                 {
                   obj.put("icon", icon);//the latest icon
                   obj.put("type", 0);//section type
                   // On mobile the page value goes to sectionid and id is fixed at "0". Otherwise
                   // the page value is stored as id.
                   if(deviceType == 1) {
                     obj.put("sectionid",page);//sectionid
                       obj.put("id","0"); //since mobile - page id is not available
                   } else {
                     obj.put("id",page); //the pageId
                   }
                   arrSections.put(obj); //to the ICONS array
                 }
               }
               catch(Exception e1)
               {
                 LOGGER.log(Level.SEVERE,"Exception while creating missing section icon config for section :: "+page,e1);
               }
             }
             });
         // New component entries get the same suggestion for icon, mobileIcon and tabletIcon.
         components.stream().filter((component) -> (!visitedPageComps.contains(component))).forEachOrdered((component) ->
         {
           JSONObject obj = new JSONObject(); //object holds the properties of the ICONS array - component icon
           if(iconRecommendation.has(component))
               {
             try
             {
               JSONArray iconArr = iconRecommendation.getJSONArray(component);
               String icon = (iconArr.length() > 0) ? iconArr.get(0).toString() : "";
               if(!StringUtils.isEmpty(icon))
               {
                 obj.put("icon", icon);
                 obj.put("mobileIcon", icon);
                 obj.put("tabletIcon", icon);
                 obj.put("type", 1);
                 obj.put("id",component);
                 arrSections.put(obj);
               }
             }
             catch (Exception e1)
             {
               LOGGER.log(Level.SEVERE, "Exception while creating missing section icon config for section :: " + component, e1);
             }
           }
         });
       }
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE,"Exception while setting suggested icons :: "+e.getMessage(),e);
    }
  }
  
   public static Map<Integer,String> getDeviceSpecificThemeColor(ZCApplication app,Long sharedBy)
  {
    Map<Integer,String>deviceThemeColourMap = new HashMap<>();
      try 
      {
        if(app.getThemes().hasNext())
        {
          // Key 1 comes from the first theme only, with "1" when no THEMECOLORCODE is set. With no
          // theme, key 1 is absent.
          JSONObject config = CustomThemeUtil.getOrMigrateGetAppthemeConfig(sharedBy, 1L, (App_Themes) app.getThemes().next());
          if(config.has("THEMECOLORCODE"))
          {
            deviceThemeColourMap.put(1,config.get("THEMECOLORCODE").toString());
          }
          else
          {
            deviceThemeColourMap.put(1,"1");
          }
        }
        // Keys 2 and 3 mirror device config ids 2 and 3. Each is added only when its theme config
        // row exists.
        Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(),2);
        Row iosRow = ZohoCreatorUtil.getThemeConfigRow(deviceConfigId,1);
        if(iosRow != null)
        {
          Integer themeColour = (Integer)iosRow.get("COLOR");
          deviceThemeColourMap.put(2,String.valueOf(themeColour));
        }
         deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(),3);
         iosRow = ZohoCreatorUtil.getThemeConfigRow(deviceConfigId,1);
        if(iosRow != null)
        {
          Integer themeColour = (Integer)iosRow.get("COLOR");
          deviceThemeColourMap.put(3,String.valueOf(themeColour));
        }
      } 
      catch (Exception e) 
      {
        LOGGER.log(Level.SEVERE,"Exception while getting device specific theme colour :: "+e.getMessage(),e);
      }
      // On an exception the map holds whatever keys were filled before it.
      return deviceThemeColourMap;
  }

  /**
   * This method will correct the non-string sectionid of section icons in the theme config JSON
   * by replacing it with the section id of the icon's page
  * @param sharedByZuid - Shared By UID
  * @param loginUserZuid - Login User UID
  * @param app - Corresponding App Entity
  * @throws DataAccessException 
   */
  public static void correctSectionIdIconConfig(Long sharedByZuid, Long loginUserZuid, ZCApplication app) throws DataAccessException
  {
    App_Themes appTheme = (App_Themes) app.getUsedThemeEntity();
    CustomThemeBean bean = CustomThemeBean.getInstance(sharedByZuid, loginUserZuid, appTheme);
    boolean isChanged = false;
    try
    {
      JSONObject jsonConfig = (appTheme.getConfig() != null) ? new JSONObject(appTheme.getConfig()) : bean.getJsonConfig();
      if(jsonConfig.has("ICONS"))
      {
        JSONArray iconsArray = jsonConfig.getJSONArray("ICONS");
        for(int i= 0; i< iconsArray.length();i++)
        {
          JSONObject oneIconObj = iconsArray.getJSONObject(i);
          String iconType = String.valueOf(oneIconObj.get("type"));
          // Only section entries (type "0") carrying both sectionid and id are considered.
          if(String.valueOf(0).equals(iconType) && oneIconObj.has("sectionid") && oneIconObj.has("id"))
          {
            Object sectionId = oneIconObj.get("sectionid");
            // String section ids are never touched. Any other value is replaced by the section id
            // found through the page's link name, stored as a string, so a second run changes
            // nothing.
            if(!(sectionId instanceof String))
            {
              // A non-numeric id, or a page or section lookup that fails, aborts the run and
              // nothing is saved.
              Long pageId = Long.parseLong(String.valueOf(oneIconObj.get("id")));
              String pageLinkName = app.getApplicationPageEntity(pageId).getPageLinkName();
              oneIconObj.put("sectionid",String.valueOf(app.getApplicationSectionWebEntity(pageLinkName).getSectionId()));
              isChanged = true;
            }
          }
        }
      }
      if(isChanged)
      {
        // Proceed to save the changes
        try
        {
          String jsonConfigString = String.valueOf(jsonConfig);
          bean.setConfig(jsonConfigString);
          bean.setJsonConfig(jsonConfig);
          updateZFSFile(bean);
          LOGGER.severe("Modified config has been saved..");
        }
        catch(Exception e)
        {
          LOGGER.log(Level.SEVERE,"Error while saving theme content to ZFS :: "+e.getMessage(), e);
        }
      }
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE,"Exception occurred while correcting SectionId in Icon Config :: "+e.getMessage(),e);
    }
  }


  /**
   * This method enables icon's manager by default in an existing app
   * @param appid - App Entity ID
  * @param sharedBy - Shared by UID 
   */
  public static void enableIconsByDefault(Long appid, String sharedBy)
  {
    try
    {
       //MetaObject Starts
      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      ZCApplication zcApp = mmb.getApplication(appid);
      //MetaObject Ends
      CustomThemeBean bean = CustomThemeBean.getInstance(Long.valueOf(Long.parseLong(sharedBy)), Long.valueOf(1L), zcApp.getApplicationId(), ThemeType.APP_THEME);
      bean.setThemeName("Theme Created During First Form Creation");
      bean.setThemeLinkName(getThemeLinkName(bean, zcApp, null, 1));
      bean.setConfig(getEmptyThemeConfig(ThemeType.APP_THEME).toString());
      bean.setConfig(getDefaultAppThemeConfig(zcApp).toString());
      PopulationBean populationBean = PopulationBeanImpl.getInstance();
      // The file must exist first because its id is stored with the theme. The theme id only comes
      // back from addTheme, so the file is written again once it is set.
      bean.setFileId(CustomThemeUtil.saveContentAsFileInZFS(bean));
      bean.setThemeId(populationBean.addTheme(bean,true));
      CustomThemeUtil.updateZFSFile(bean);
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE,"Exception occurred while enabling default icons :: "+e.getMessage(),e);
    }
  }

  /**
   * This method will edit the loaded App Theme's Icon Config and add the Suggested STATIC Icons for sections and components(pages).
   * @param zcApp
   * @param sharedBy
   * @param namesList
   * @param namesMap
   * @throws DataAccessException 
   */
  public static void setSuggestedIcon(ZCApplication zcApp,Long sharedBy, List<String>namesList, Map<Long,String> namesMap) throws DataAccessException
  {
    // Only the first theme of the app is edited.
    if(zcApp.getThemes().hasNext())
    {
      App_Themes themeEntity = (App_Themes)zcApp.getThemes().next();
      CustomThemeBean bean = CustomThemeBean.getInstance(sharedBy, Long.valueOf(1L), themeEntity);
      boolean isChanged = false;
      try
      {
        JSONObject jsonConfig = (themeEntity.getConfig() != null) ? new JSONObject(themeEntity.getConfig()) : bean.getJsonConfig();
        boolean isNucleoMigrated = jsonConfig.has("isNucleoMigrated") ? jsonConfig.getBoolean("isNucleoMigrated") : false;
        // The recommender is called only for Nucleo-migrated configs that have an ICONS array.
        // Anything else returns without saving.
        if(isNucleoMigrated && jsonConfig.has("ICONS"))
        {
          Map<String,List<String>> iconRecommendationMap = Zia.getComponentIconRecommender().getIconRecommendation(namesList);
          JSONObject iconRecommendation = getIconSuggestions(namesMap, iconRecommendationMap);
          JSONArray iconsArray = jsonConfig.getJSONArray("ICONS");
          for(int i= 0; i< iconsArray.length();i++)
          {
            JSONObject oneIconObj = iconsArray.getJSONObject(i);
            String iconType = String.valueOf(oneIconObj.get("type"));
            switch(iconType)
            {
              case "0": 
                // Section entries match by sectionid first. id is used only when sectionid is
                // absent.
                if(oneIconObj.has("sectionid"))
                {
                  String sectionId = String.valueOf(oneIconObj.get("sectionid"));
                  if(iconRecommendation.has(sectionId))
                  {
                    JSONArray suggIcons = iconRecommendation.getJSONArray(sectionId);
                    if(suggIcons.length()>0)
                    {
                      oneIconObj.put("icon",iconRecommendation.getJSONArray(sectionId).get(0));
                      isChanged = true;
                    }
                  }
                }
                else if(oneIconObj.has("id"))
                {
                  String id = String.valueOf(oneIconObj.get("id"));
                  if(iconRecommendation.has(id))
                  {
                    JSONArray suggIcons = iconRecommendation.getJSONArray(id);
                    if(suggIcons.length()>0)
                    {
                      oneIconObj.put("icon",iconRecommendation.getJSONArray(id).get(0));
                      isChanged = true;
                    }
                  }
                }
                break;
              case "1":
                if(oneIconObj.has("id"))
                {
                  String id = String.valueOf(oneIconObj.get("id"));
                  if(iconRecommendation.has(id))
                  {
                    JSONArray suggIcons = iconRecommendation.getJSONArray(id);
                    if(suggIcons.length()>0)
                    {
                      oneIconObj.put("icon",iconRecommendation.getJSONArray(id).get(0));
                      // Device icons are updated only where the entry already has them. They are
                      // never added.
                      if(oneIconObj.has("mobileIcon"))
                      {
                        oneIconObj.put("mobileIcon",iconRecommendation.getJSONArray(id).get(0));
                      }
                      if(oneIconObj.has("tabletIcon"))
                      {
                        oneIconObj.put("tabletIcon",iconRecommendation.getJSONArray(id).get(0));
                      }
                      isChanged = true;
                    }
                  }
                }
                break;
            }
          }
        }
        if(isChanged)
        {
          // Proceed to save the changes
          try
          {
            String jsonConfigString = String.valueOf(jsonConfig);
            bean.setConfig(jsonConfigString);
            bean.setJsonConfig(jsonConfig);
            updateZFSFile(bean);
            LOGGER.severe("Modified config has been saved..");
          }
          catch(Exception e)
          {
            LOGGER.log(Level.SEVERE,"Error while saving theme content to ZFS :: "+e.getMessage(), e);
          }
        }
      }
      catch(Exception e)
      {
        LOGGER.log(Level.SEVERE,"Exception occurred while setting suggested icon in Icon Config :: "+e.getMessage(),e);
      }
    }
  }
  
}
