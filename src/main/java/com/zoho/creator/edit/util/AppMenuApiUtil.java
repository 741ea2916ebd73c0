/*
 * Builds the JSON that describes an application's app menu for one device type: which spaces the
 * current user can open, the default space, one space's sections and components, and the user's
 * favourite components. The public space methods load the application by link name, pick the
 * device config (falling back between device types 2 and 3, then to 1, when nothing is found), and
 * get the user's accessible page and system components from AppMenuLiveUtil with the value 3. The
 * four-argument getAppDeviceSpaceDetails does the section work for the default-space, single-space
 * and space-list methods. A shared option map passes flags through that call, along with
 * accessible components already computed so they are not computed again. Success is marked by code
 * 3000, and the space methods report failures as an "error" string instead of throwing.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.appmenu.bean.AppMenuBean;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.entitymodel.appcreator.App_Device_Icon_Properties;
import com.zoho.creator.entitymodel.appcreator.App_Device_Section_Component;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space_Section;
import com.zoho.creator.entitymodel.appcreator.Section_Page_Component;
import com.zoho.creator.entitymodel.appcreator.Section_System_Component;
import com.zoho.creator.entitymodel.appcreator.System_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.StreamSupport;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static methods and no mutable state; the logger and the two message constants are
 * shared by every method.
 */
public class AppMenuApiUtil 
{
    private static final Logger LOGGER = Logger.getLogger(AppMenuApiUtil.class.getName());
    
    /**
     * Put under "error" when no space, or no section with accessible content, can be produced for
     * the request.
     */
    public static final String NOSPACEFOUND = "No space found";
    /**
     * Put under "error" when an exception is caught, and also by getAppDeviceSpacesList when none
     * of the visible spaces yields details.
     */
    public static final String EXCEPTIONOCCURED = "Exception Occured";
    
    /**
     * Lists the visible spaces of the device's config that hold at least one section with an
     * accessible page or system component; each space is added at most once, in iteration order.
     * When the app menu is disabled, a single placeholder space is returned instead.
     */
    public static JSONObject getAppDeviceSpaceList(String applinkName,int deviceType,boolean isPortal)
    {
        JSONObject responseObj = new JSONObject();
        // Computed before the try, so a failure while reading the current user is not turned into
        // an error response and propagates to the caller.
        String loginUserZuid = Long.toString(CreatorIAMUtil.getCurrentUser().getZuid());
        try 
        {
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applinkName);
            // A missing application makes this call throw, and the catch below then reports
            // EXCEPTIONOCCURED.
            if(app.getAppLayoutDetails().isAppMenuEnabled()) {
                Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);
                // Apps that are not Creator 5 are treated as device type 1 from here on; the
                // config id above was still resolved with the type the caller passed.
                deviceType = ZohoCreatorUtil.isCreator5App(app)?deviceType:1;
                Iterator<App_Device_Space> appDeviceSpaceItr = app.getAppDeviceVisibleSpaceEntities(appDeviceConfigId);
                // Ends up holding the device type whose config actually produced the spaces; the
                // JSON for each space is built with it.
                int appDeviceType = deviceType;
                // No visible spaces: try the other handheld device type, then fall back to type 1
                if(!appDeviceSpaceItr.hasNext()) {
                    // Types other than 2 and 3 keep their value, so a type 1 request simply
                    // queries the same config again. Example: type 2 with no spaces tries type 3,
                    // and if that is empty too, type 1.
                    switch (appDeviceType) {
                    case 2:
                        appDeviceType = 3;
                        break;

                    case 3:
                        appDeviceType = 2;
                        break;
                    }
                    appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), appDeviceType);
                    appDeviceSpaceItr = app.getAppDeviceVisibleSpaceEntities(appDeviceConfigId);
                    if(!appDeviceSpaceItr.hasNext()) {
                        // If type 1 also has no visible spaces, the loop below does not run and
                        // the response carries NOSPACEFOUND.
                        appDeviceType = 1;
                        appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), appDeviceType);
                        appDeviceSpaceItr = app.getAppDeviceVisibleSpaceEntities(appDeviceConfigId);
                    }
                }
                JSONObject appMenuStructure = new JSONObject();
                JSONArray appDeviceSpaceDetails = new JSONArray();
                
                // The map is expected to hold a list of accessible page component ids and a map of
                // system feature flags; the unchecked casts rely on those value types.
                HashMap<String, Object> accessibleComponents = AppMenuLiveUtil.computeAccessibleComponents(app, 3);
                ArrayList<Long> accessiblePageComponents = (ArrayList<Long>) accessibleComponents.get("accessiblePageComponents");
                HashMap<String, Boolean> accessibleSystemComponents = (HashMap<String, Boolean>) accessibleComponents.get("accessibleSystemComponents");
                
                // Unboxing a flag that is absent from the map throws NullPointerException, which
                // the catch below reports as EXCEPTIONOCCURED.
                boolean isLanguageAvailable = accessibleSystemComponents.get("isLanguageAvailable");
                boolean isConnectionAvailable = accessibleSystemComponents.get("isConnectionAvailable");
                boolean isApprovalAvailable = accessibleSystemComponents.get("isApprovalAvailable");
                
                boolean isSharedAnalyticsEnabledApp = BusinessUtil.isSharedAnalyticsEnabled(app.getApplicationId());
                
                while(appDeviceSpaceItr.hasNext()) {
                    App_Device_Space appDeviceSpace = appDeviceSpaceItr.next();
                    // Reset for each space; as soon as either flag turns true, the space is added
                    // and both inner loops stop.
                    boolean isPageComponentPermissible = false;
                    boolean isSystemComponentPermissible = false;
                    Iterator<App_Device_Space_Section> appDeviceSpaceSectionItr = app.getAppDeviceSpaceSectionEntities(appDeviceSpace.getAppDeviceSpaceId());
                    JSONObject appDeviceSpaceJobj = new JSONObject();
                    while(appDeviceSpaceSectionItr.hasNext()) {
                        App_Device_Space_Section appDeviceSpaceSection = appDeviceSpaceSectionItr.next();
                        int sectionType = appDeviceSpaceSection.getType();
                        // Shared analytics sections are only shown when shared analytics is available to the current user
                        if(sectionType == 3 && !(isSharedAnalyticsEnabledApp && (ZohoCreatorUtil.isCreator5App(app) && loginUserZuid != null && !isPortal))) {
                            continue;
                        }
                        Iterator<App_Device_Section_Component> appDeviceSectionComponents = app.getAppDeviceSectionComponentEntities(appDeviceSpaceSection.getAppDeviceSpaceSectionId());
                        while(appDeviceSectionComponents.hasNext()) {
                            App_Device_Section_Component sectionComponentObj = appDeviceSectionComponents.next();
                            Long appDeviceSectionComponentId = sectionComponentObj.getSectionComponentId();
                            
                            // Type 1 is checked against the accessible page ids and type 2 against
                            // the system feature flags; any other component type never makes a
                            // space qualify.
                            int componentType = sectionComponentObj.getComponentType();
                            if(componentType == 1)
                            {
                                Section_Page_Component appDevicePageComponentObj = app.getAppDeviceSectionPageComponentEntity(appDeviceSectionComponentId);                    
                                Long pageComponentId = appDevicePageComponentObj.getPageComponentId();
                                if(accessiblePageComponents.contains(pageComponentId)) {
                                    isPageComponentPermissible = true;
                                }
                            }
                            else if(componentType == 2) {
                                Section_System_Component sectionSystemComponentObj = app.getAppDeviceSectionSystemComponentEntity(appDeviceSectionComponentId);
                                Long systemComponentId = sectionSystemComponentObj.getSystemComponentId();
                                System_Component systemComponentObject = app.getAppDeviceSystemComponentEntity(systemComponentId);
                                int systemCompType = systemComponentObject.getType();
                                // System component types map to flags as follows: 1 to language, 2
                                // to connection, and 3 or 4 to approval.
                                if((systemCompType == 1 && isLanguageAvailable) ||
                                   (systemCompType == 2 && isConnectionAvailable) ||
                                   ((systemCompType == 3 || systemCompType == 4) && isApprovalAvailable)) {
                                    isSystemComponentPermissible = true;
                                }
                            }
                            if(isPageComponentPermissible || isSystemComponentPermissible){
                                // The break that follows leaves the component loop once the space
                                // has been added.
                                appDeviceSpaceJobj = AppMenuCommonUtil.generateJsonForAppDeviceSpaceDetails(appDeviceSpace, appDeviceType, 3);
                                appDeviceSpaceDetails.put(appDeviceSpaceJobj);
                                break;
                            }
                        }
                        // The space object starts empty for each space and is filled only when the
                        // space is added, so a non-empty object means the remaining sections can
                        // be skipped.
                        if(appDeviceSpaceJobj != null && appDeviceSpaceJobj.length() > 0) {
                            break;
                        }
                    }
                }
                
                if(appDeviceSpaceDetails != null && appDeviceSpaceDetails.length() > 0) {
                    appMenuStructure.put("spaces", appDeviceSpaceDetails);
                    // Icon properties come from the config that produced the spaces, so after a
                    // fallback they belong to the fallback device type.
                    App_Device_Icon_Properties appDeviceIconPropertiesObj = app.getAppDeviceIconProperties(appDeviceConfigId);
                    JSONObject configObject = AppMenuCommonUtil.generateJsonForAppDeviceIconProperties(appDeviceIconPropertiesObj);
                    appMenuStructure.put("configurations", configObject);
                    responseObj.put("app_menu_components", appMenuStructure);
                    // 3000 is the success code that every method here uses.
                    responseObj.put("code", 3000);
                }
                else {
                    responseObj.put("error", NOSPACEFOUND);
                }
            }
            else {
                //If the app menu is not enabled, a single placeholder space is returned with the app's icon configuration
                Map<String, Object> iconsMap = AppMenuCommonUtil.getAppIconDetails(app);
                JSONObject spaceObject = new JSONObject();
                JSONObject configObject = new JSONObject();
                configObject.put("space_icons", true);
                
                // Section and component icons follow the theme flag and are false when the key is
                // absent; space icons are always on.
                boolean isIconsUsed = iconsMap.containsKey("isThemeUsed") && (boolean)iconsMap.get("isThemeUsed")?true:false;
                configObject.put("section_icons", isIconsUsed);
                configObject.put("component_icons", isIconsUsed);
                
                // Maps device type 1 to webIconType, 2 to mobileIconType and any other value to
                // tabletIconType; non-Creator 5 apps arrive here as type 1.
                String iconTypeForDevice = "webIconType";
                if(deviceType != 1) {
                    iconTypeForDevice = deviceType == 2?"mobileIconType":"tabletIconType";
                }
                String iconType = "fa";
                // Casting an absent "isNucleoMigrated" value throws, and the catch reports it as
                // EXCEPTIONOCCURED.
                if((boolean)iconsMap.get("isNucleoMigrated")) {
                    String iconTypeFromIconsMap = "outline";
                    if(iconsMap.containsKey(iconTypeForDevice)) {
                        iconTypeFromIconsMap = (String) iconsMap.get(iconTypeForDevice);
                    }
                    // Any stored value other than "outline" gives the solid set. Examples: no key
                    // gives zc-li-outline, "solid" gives zc-li-solid, and an app that is not
                    // migrated keeps "fa".
                    iconType = iconTypeFromIconsMap.equals("outline")?"zc-li-outline":"zc-li-solid";
                }
                configObject.put("icon_type", iconType);
                
                // The placeholder space has fixed values and the id -1, so it matches no stored
                // space.
                spaceObject.put("id", "-1");
                spaceObject.put("display_name", "space");
                spaceObject.put("link_name", "space");
                spaceObject.put("icon_name", "tech-desktop");
                responseObj.put("app_menu_components", new JSONObject().put("spaces", new JSONArray().put(spaceObject)).put("configurations", configObject));
                responseObj.put("code", 3000);
            }
        } 
        catch (Exception exception) {
            // Exceptions never leave this method; callers get the error message, and the log keeps
            // the stack trace.
            responseObj.put("error", EXCEPTIONOCCURED);
            LOGGER.log(Level.SEVERE, "Exception in App Device Space List :: "+exception.getMessage(), exception);    
        }
        return responseObj;
    }
    
    /**
     * Returns the full details of the device's default space. If the default space has no
     * accessible content, it returns the first other visible space of the same config that does.
     * Errors inside the try become error responses, even though the signature declares Exception.
     */
    public static JSONObject getAppDeviceDefaultSpaceDetails(String applinkName,int deviceType,boolean isPortal) throws Exception{
        JSONObject responseObj = new JSONObject();
        try {
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applinkName);
            // Unlike getAppDeviceSpaceList, the device type is adjusted before the config lookup,
            // so non-Creator 5 apps always start from the type 1 config.
            deviceType = ZohoCreatorUtil.isCreator5App(app)?deviceType:1;
            int appDeviceType = deviceType;
            String loginUserZuid = Long.toString(CreatorIAMUtil.getCurrentUser().getZuid());
            boolean isSharedAnalyticsEnabledApp = BusinessUtil.isSharedAnalyticsEnabled(app.getApplicationId());
            // Carries the five keys that checkIfSpaceContainsAccessibleComponents reads; all of
            // them must be present, because that method unboxes the booleans.
            Map<String, Object> infoParams = null;
            if(app.getAppLayoutDetails().isAppMenuEnabled()) {
                Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);
                HashMap<String, Object> accessibleComponents = AppMenuLiveUtil.computeAccessibleComponents(app, 3);
                ArrayList<Long> accessiblePageComponents = (ArrayList<Long>) accessibleComponents.get("accessiblePageComponents");
                HashMap<String, Boolean> accessibleSystemComponents = (HashMap<String, Boolean>) accessibleComponents.get("accessibleSystemComponents");
                infoParams = new HashMap<>();
                infoParams.put("loginUserZuid", loginUserZuid);
                infoParams.put("accessiblePageComponents", accessiblePageComponents);
                infoParams.put("accessibleSystemComponents", accessibleSystemComponents);
                infoParams.put("isSharedAnalyticsEnabled", isSharedAnalyticsEnabledApp);
                infoParams.put("isPortal", isPortal);
                // If all three lookups return null, the null space reaches
                // getFirstAccesibleSpaceId and fails there, so the caller gets EXCEPTIONOCCURED
                // rather than NOSPACEFOUND.
                App_Device_Space appDeviceSpaceObj = app.getAppDeviceDefaultSpaceEntity(appDeviceConfigId);
                // No default space: try the other handheld device type, then fall back to type 1
                if(appDeviceSpaceObj == null) {
                    switch (appDeviceType) {
                    case 2:
                        appDeviceType = 3;
                        break;

                    case 3:
                        appDeviceType = 2;
                        break;
                    }
                    appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), appDeviceType);
                    appDeviceSpaceObj = app.getAppDeviceDefaultSpaceEntity(appDeviceConfigId);
                    if(appDeviceSpaceObj == null) {
                        appDeviceType = 1;
                        appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(),appDeviceType);
                        appDeviceSpaceObj = app.getAppDeviceDefaultSpaceEntity(appDeviceConfigId);
                    }
                }
                // Throws when no visible space of this config has accessible content; the catch
                // turns that into EXCEPTIONOCCURED.
                Long vaildSpaceId = getFirstAccesibleSpaceId(app, infoParams, appDeviceSpaceObj);
                HashMap<String,Object> apiInfoParams = new HashMap<String,Object>();
                apiInfoParams.put("isPortal", isPortal);
                // Passing the accessible components already computed stops the details method from
                // computing them a second time.
                apiInfoParams.put("ACCESSIBLE_COMPONENTS", accessibleComponents);
                // appDeviceType is the type whose config produced the space, so the details
                // method's own config check matches it.
                responseObj = getAppDeviceSpaceDetails(app, appDeviceType, vaildSpaceId, apiInfoParams);
            }
            else {
                //Without the app menu, the default space is built in memory from the app's sections
                
                infoParams = new HashMap<>();
                // Uses the same shared analytics condition that the app menu paths apply to
                // sections of type 3.
                infoParams.put("isSharedAnalyticsDetailsRequired", isSharedAnalyticsEnabledApp && (ZohoCreatorUtil.isCreator5App(app) && loginUserZuid != null && !isPortal));
                infoParams.put("language", ((Variables) AuthUtil.variables.get()).getApplication().getLanguage());
                // Only a non-empty result gets code 3000 added; an empty one gets NOSPACEFOUND.
                responseObj = AppMenuBuilderUtil.generateAppMenuFromAppSections(app, deviceType, 3, infoParams);
                if(responseObj != null && responseObj.length() > 0) {
                    responseObj.put("code", 3000);
                }
                else {
                    responseObj.put("error", NOSPACEFOUND);
                }
            }
        } catch (Exception exception) {
            responseObj.put("error", EXCEPTIONOCCURED);
            LOGGER.log(Level.SEVERE, "Exception in AppDevice Default SpaceDetails :: "+exception.getMessage(), exception);    
        }
        return responseObj;
    }

    /**
     * Returns the default space's id when that space has accessible content. Otherwise it returns
     * the id of the first other visible space in the same config that has such content, in the
     * order the entity iterator gives. It throws a checked Exception when no space qualifies.
     */
    public static Long getFirstAccesibleSpaceId(ZCApplication app, Map<String, Object> infoParams, App_Device_Space appDeviceDefaultSpace) throws Exception {
        Long appDeviceDefaultSpaceId = appDeviceDefaultSpace.getAppDeviceSpaceId();
        if(checkIfSpaceContainsAccessibleComponents(app, infoParams, appDeviceDefaultSpace))
        {
            return appDeviceDefaultSpaceId;
        }
        // 16 is Spliterator.ORDERED, so the stream keeps the iterator's order and findFirst below
        // picks the earliest match. The default space is filtered out because it was already
        // checked.
        Spliterator<App_Device_Space> appDeviceSpaceSplitIterator = StreamSupport.stream(Spliterators.spliteratorUnknownSize(app.getAppDeviceVisibleSpaceEntities(appDeviceDefaultSpace.getAppDeviceConfigId()), 16), false).filter((appDeviceSpaceObj) -> !appDeviceDefaultSpaceId.equals(appDeviceSpaceObj.getAppDeviceSpaceId())).spliterator();
        // The stream is lazy: checking stops at the first space that qualifies, so later spaces
        // are never read. A checked exception from the check is logged and rethrown unchecked,
        // because a lambda cannot throw it.
        App_Device_Space validSpace = StreamSupport.stream(appDeviceSpaceSplitIterator, false).filter((appDeviceSpaceObj) -> {
            try {
                return checkIfSpaceContainsAccessibleComponents(app, infoParams, appDeviceSpaceObj);
            }
            catch(Exception exception) {
                LOGGER.log(Level.SEVERE, "Exception while trying to get validSpace Id :: "+exception.getMessage(), exception);
                throw new RuntimeException("Error occured while computing Valid Space Id");
            }
            }).findFirst().orElseThrow(() -> new Exception("Error finding First Accessible Space"));
        return validSpace.getAppDeviceSpaceId();
    }

    /**
     * True as soon as any eligible section of the space holds an accessible page component or an
     * enabled system component. False when the space has no sections, no components, or only
     * components of other types.
     */
    public static boolean checkIfSpaceContainsAccessibleComponents(ZCApplication app, Map<String, Object> infoParams, App_Device_Space appDeviceSpace) throws Exception
    {
        ArrayList<Long> accessiblePageComponents = (ArrayList<Long>) infoParams.get("accessiblePageComponents");
        HashMap<String, Boolean> accessibleSystemComponents = (HashMap<String, Boolean>) infoParams.get("accessibleSystemComponents");
        
        String loginUserZuid = (String) infoParams.get("loginUserZuid");
        // A missing isPortal or isSharedAnalyticsEnabled entry makes these unboxing casts throw
        // NullPointerException.
        boolean isPortal = (boolean) infoParams.get("isPortal");
        
        boolean isSharedAnalyticsEnabledApp = (boolean) infoParams.get("isSharedAnalyticsEnabled");
        
        boolean isLanguageAvailable = accessibleSystemComponents.get("isLanguageAvailable");
        boolean isConnectionAvailable = accessibleSystemComponents.get("isConnectionAvailable");
        boolean isApprovalAvailable = accessibleSystemComponents.get("isApprovalAvailable");
        
        Iterator<App_Device_Space_Section> appDeviceSpaceSectionItr = app.getAppDeviceSpaceSectionEntities(appDeviceSpace.getAppDeviceSpaceId());
        while(appDeviceSpaceSectionItr.hasNext()) {
            App_Device_Space_Section appDeviceSpaceSection = appDeviceSpaceSectionItr.next();
            int sectionType = appDeviceSpaceSection.getType();
            // && binds tighter than ||, so any section that is not type 3 is checked, and a type 3
            // section is checked only when every shared analytics condition holds.
            if(sectionType != 3 || sectionType == 3 && isSharedAnalyticsEnabledApp && ZohoCreatorUtil.isCreator5App(app) && loginUserZuid != null && !isPortal) 
            {
                Iterator<App_Device_Section_Component> appDeviceSectionComponents = app.getAppDeviceSectionComponentEntities(appDeviceSpaceSection.getAppDeviceSpaceSectionId());
                while(appDeviceSectionComponents.hasNext()) 
                {
                    App_Device_Section_Component sectionComponentObj = appDeviceSectionComponents.next();
                    Long appDeviceSectionComponentId = sectionComponentObj.getSectionComponentId();
                    int componentType = sectionComponentObj.getComponentType();
                    if(componentType == 1) 
                    {
                        Section_Page_Component appDevicePageComponentObj = app.getAppDeviceSectionPageComponentEntity(appDeviceSectionComponentId);                    
                        Long pageComponentId = appDevicePageComponentObj.getPageComponentId();
                        if(accessiblePageComponents.contains(pageComponentId)) 
                        {
                            // Returns on the first match, so the remaining components and sections
                            // are never loaded.
                            return true;
                        }
                    }
                    else if(componentType == 2) 
                    {
                        Section_System_Component sectionSystemComponentObj = app.getAppDeviceSectionSystemComponentEntity(appDeviceSectionComponentId);
                        Long systemComponentId = sectionSystemComponentObj.getSystemComponentId();
                        System_Component systemComponentObject = app.getAppDeviceSystemComponentEntity(systemComponentId);
                        int systemCompType = systemComponentObject.getType();
                        if((systemCompType == 1 && isLanguageAvailable) ||
                           (systemCompType == 2 && isConnectionAvailable) ||
                           ((systemCompType == 3 || systemCompType == 4) && isApprovalAvailable)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Returns one space's details by id. The device type comes from the space's own config, so the
     * config check in the four-argument method always passes for a space that exists. With only
     * isPortal in the option map, ids and icons are always included and accessible components are
     * computed inside.
     */
    public static JSONObject getAppDeviceSpaceDetails(String applinkName,Long appDeviceSpaceId,boolean isPortal) throws Exception {
        JSONObject responseObj = new JSONObject();
        try {
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applinkName);
            App_Device_Space appDeviceSpace = app.getAppDeviceSpaceEntity(appDeviceSpaceId);
            if(appDeviceSpace != null) {
                Long appDeviceConfigId = appDeviceSpace.getAppDeviceConfigId();
                int deviceType = app.getAppDeviceConfigEntity(appDeviceConfigId).getDeviceType();
                HashMap<String,Object> apiInfoParams = new HashMap<String,Object>();
                apiInfoParams.put("isPortal", isPortal);
                responseObj = getAppDeviceSpaceDetails(app, deviceType, appDeviceSpaceId, apiInfoParams);
            }
            else {
                // An unknown space id gives NOSPACEFOUND here, before any device config is read.
                responseObj.put("error",NOSPACEFOUND);
            }
        }
        catch (Exception exception) {
           responseObj.put("error", EXCEPTIONOCCURED);
           LOGGER.log(Level.SEVERE, "Exception in AppDevice SpaceDetails For Space Id :: "+exception.getMessage(), exception);    
        }
        return responseObj;
    }
    
    /**
     * Returns the details of every visible space that produces a successful result, and marks the
     * first one as the default. The caller's option map is changed in place and must already hold
     * isPortal, because the details method unboxes it.
     */
    public static JSONObject getAppDeviceSpacesList(String applinkName,int deviceType,HashMap<String,Object> apiInfoParams) throws Exception {
        JSONObject responseObj = new JSONObject();
        try {
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applinkName);
            // Here the config is read through the config entity for the type as passed in, before
            // the Creator 5 adjustment below.
            Long appDeviceConfigId = app.getAppDeviceConfigEntity(deviceType).getAppDeviceConfigId();
            deviceType = ZohoCreatorUtil.isCreator5App(app)?deviceType:1;
            Iterator<App_Device_Space> appDeviceSpaceItr = app.getAppDeviceVisibleSpaceEntities(appDeviceConfigId);
            int appDeviceType = deviceType;
            if(!appDeviceSpaceItr.hasNext()) {
                switch (appDeviceType) {
                case 2:
                    appDeviceType = 3;
                    break;

                case 3:
                    appDeviceType = 2;
                    break;
                }
                appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), appDeviceType);
                appDeviceSpaceItr = app.getAppDeviceVisibleSpaceEntities(appDeviceConfigId);
                if(!appDeviceSpaceItr.hasNext()) {
                    appDeviceType = 1;
                    appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), appDeviceType);
                    appDeviceSpaceItr = app.getAppDeviceVisibleSpaceEntities(appDeviceConfigId);
                }
            }
            JSONObject spaceResponseObj = null;
            JSONObject spaceObj = null;
            JSONArray spaceArray = new JSONArray();
            App_Device_Icon_Properties appDeviceIconPropertiesObj = app.getAppDeviceIconProperties(appDeviceConfigId);
            JSONObject configObject = AppMenuCommonUtil.generateJsonForAppDeviceIconProperties(appDeviceIconPropertiesObj);
            // These keys make the details method behave as the meta API and take its id and
            // section icon choices from the option map.
            apiInfoParams.put("isFavouriteDetailsRequired", true);
            apiInfoParams.put("isMetaApi", true);
            // Copied from the config's icon properties; the details method casts section_icons to
            // boolean, so that value must be a Boolean.
            apiInfoParams.put("space_icons", configObject.get("space_icons"));
            apiInfoParams.put("section_icons", configObject.get("section_icons"));
            apiInfoParams.put("component_icons", configObject.get("component_icons"));
            // Computed once and reused for every space in the loop below, instead of once per
            // space.
            apiInfoParams.put("ACCESSIBLE_COMPONENTS", AppMenuLiveUtil.computeAccessibleComponents(app, 3));
            // An empty string means no default has been chosen yet.
            String defaultSpaceLinkame = "";
            String currentSpaceLinkame = "";
            while(appDeviceSpaceItr.hasNext()) {
                App_Device_Space appDeviceSpace = appDeviceSpaceItr.next();
                spaceResponseObj = getAppDeviceSpaceDetails(app, appDeviceType, appDeviceSpace.getAppDeviceSpaceId(), apiInfoParams);
                // Spaces that the details method rejects, such as those with no accessible
                // content, are left out without any error.
                if(spaceResponseObj != null && spaceResponseObj.has("code") && spaceResponseObj.getInt("code") == 3000) {
                    spaceObj = spaceResponseObj.getJSONObject("space");
                    currentSpaceLinkame = (String) spaceObj.get("link_name");
                    // The first space with accessible content is treated as the default one
                    if(defaultSpaceLinkame.isEmpty()) {
                        defaultSpaceLinkame = currentSpaceLinkame;
                    }
                    // Only the first successful space, and any later one with the same link name,
                    // gets true. Example: if A fails and B and C succeed, B is the default and C
                    // is not.
                    spaceArray.put((JSONObject)spaceObj.put("is_default_space", defaultSpaceLinkame.equals(currentSpaceLinkame)?true:false));
                }
            }
            if(spaceArray != null && spaceArray.length() > 0) {
                responseObj.put("spaces", spaceArray);
                responseObj.put("code", 3000);
            }
            else {
                // An empty list is reported as EXCEPTIONOCCURED, not NOSPACEFOUND.
                responseObj.put("error",EXCEPTIONOCCURED);    
            }
        }
        catch (Exception exception) {
            responseObj.put("error", EXCEPTIONOCCURED);
            LOGGER.log(Level.SEVERE, "Exception in AppDevice SpaceDetails For Space Id :: "+exception.getMessage(), exception);
        }
        return responseObj;
    }
    
    /**
     * Builds one space's JSON with its visible sections. It refuses a space that does not belong
     * to the config of the given device type. It reads isPortal, ACCESSIBLE_COMPONENTS, isMetaApi,
     * isIdRequired, isCompleteMetaData and section_icons from the option map, and writes
     * "language" into it.
     */
    public static JSONObject getAppDeviceSpaceDetails(ZCApplication app,int deviceType,Long appDeviceSpaceId, HashMap<String,Object> apiInfoParams)
    {
        JSONObject responseObj = new JSONObject();
        try {
            Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);
            // An unknown id leaves this null, and the config comparison below then throws; the
            // catch reports EXCEPTIONOCCURED.
            App_Device_Space appDeviceSpaceDetail = app.getAppDeviceSpaceEntity(appDeviceSpaceId);
            String loginUserZuid = Long.toString(CreatorIAMUtil.getCurrentUser().getZuid());
            boolean isPortal = (boolean) apiInfoParams.get("isPortal");
            boolean isMetaApi = apiInfoParams.containsKey("isMetaApi")?(boolean) apiInfoParams.get("isMetaApi"):false;
            if(appDeviceConfigId.equals(appDeviceSpaceDetail.getAppDeviceConfigId())) {
                JSONObject appDeviceSpaceObject = AppMenuCommonUtil.generateJsonForAppDeviceSpaceDetails(appDeviceSpaceDetail,deviceType, 3, apiInfoParams);
                Iterator<App_Device_Space_Section> appDeviceSpaceSectionItr = app.getAppDeviceSpaceSectionEntities(appDeviceSpaceDetail.getAppDeviceSpaceId());
                // Translation keys are the prefix plus "." plus the section id. Type 1 gives
                // "Section", type 2 gives "Mobile_Section" and any other type gives "Tab_Section";
                // for example, mobile section 42 uses "Mobile_Section.42".
                String sectionsTranslationPrefix = deviceType == 1?"Section":(deviceType == 2?"Mobile_Section":"Tab_Section");
                LinkedList<Object> appDeviceSectionList = new LinkedList<>();
                boolean isSharedAnalyticsEnabledApp = BusinessUtil.isSharedAnalyticsEnabled(app.getApplicationId());
                HashMap<String, Object> accessibleComponents = null;
                if(apiInfoParams.containsKey("ACCESSIBLE_COMPONENTS")) {
                    accessibleComponents = (HashMap<String, Object>) apiInfoParams.get("ACCESSIBLE_COMPONENTS");
                }
                else {
                    accessibleComponents = AppMenuLiveUtil.computeAccessibleComponents(app, 3);
                }
                // Compare the current section with the previous one, so that two adjacent design
                // sections that both hold space-mapped design components collapse to the later
                // one.
                boolean hasSpaceMappedDesignComponentInCurrentSection = false;
                boolean hasSpaceMappedDesignComponentInLastSection = false;
                // Turns true once any eligible section has a valid page or system component, and
                // then stays true. Without it the space is reported as NOSPACEFOUND, even if
                // design sections were collected.
                boolean hasValidComponentsInSection = false;
                boolean isSectionIconsRequired = false;
                boolean isCompleteMetaData = true;
                boolean isIdRequired = true;
                if(apiInfoParams != null) {
                    // Without an option, ids and complete metadata default to on and section icons
                    // to off.
                    isIdRequired = apiInfoParams.containsKey("isIdRequired") ? (boolean)apiInfoParams.get("isIdRequired") : isIdRequired;
                    isCompleteMetaData = apiInfoParams.containsKey("isCompleteMetaData") ? (boolean) apiInfoParams.get("isCompleteMetaData") : isCompleteMetaData;
                    isSectionIconsRequired = apiInfoParams.containsKey("section_icons") ? (boolean) apiInfoParams.get("section_icons") : isSectionIconsRequired;
                }
                JSONObject lastComponentInList = null;
                // A fixed English locale, passed to TranslationUtil.getValue together with the
                // app's language.
                Locale locale = new Locale("en");
                String languageUsed = ((Variables)AuthUtil.variables.get()).getApplication().getLanguage();
                // Writes into the caller's map, so the language is also visible to component
                // generation below and to later calls that reuse the same map.
                apiInfoParams.put("language", languageUsed);
                while(appDeviceSpaceSectionItr.hasNext()) {
                    App_Device_Space_Section appDeviceSpaceSectionObj = appDeviceSpaceSectionItr.next();
                    Long appDeviceSectionId = appDeviceSpaceSectionObj.getAppDeviceSpaceSectionId();
                    int sectionType = appDeviceSpaceSectionObj.getType();
                    // Components are generated for every section, including type 3 sections that
                    // the check below then skips.
                    JSONObject responseForAppDeviceComponents = AppMenuCommonUtil.generateJsonForAppDeviceComponents(app, 3, appDeviceSpaceSectionObj, accessibleComponents, apiInfoParams);
                    JSONArray appDeviceComponentArray = responseForAppDeviceComponents.getJSONArray("components");
                    JSONObject appDeviceSectionJobject = null;
                    if (sectionType != 3 || sectionType == 3 && isSharedAnalyticsEnabledApp && (ZohoCreatorUtil.isCreator5App(app) && loginUserZuid != null && !isPortal))
                    {
                    boolean hasValidPageOrSytemComponent = (boolean) responseForAppDeviceComponents.get("hasValidPageOrSystemComponent");
                    // A section is kept when it has components and either holds a valid page or
                    // system component or is type 2, the design section type; this guarantees at
                    // least one component for the reads below.
                    if((hasValidPageOrSytemComponent || sectionType == 2) && appDeviceComponentArray != null && appDeviceComponentArray.length() > 0) {
                        appDeviceSectionJobject = new JSONObject();
                        appDeviceSectionJobject.put("components", appDeviceComponentArray);
                        // This flag is set only for kept sections. When a section is not kept, the
                        // value from the last kept one carries into the "last section" flag below.
                        hasSpaceMappedDesignComponentInCurrentSection = (boolean) responseForAppDeviceComponents.get("hasSpaceMappedDesignComponent");
                        // Avoid two consecutive space-mapped design sections
                        if(!appDeviceSectionList.isEmpty() && sectionType == 2 && hasSpaceMappedDesignComponentInLastSection && hasSpaceMappedDesignComponentInCurrentSection) {
                            // Removes the previously kept section. Example: two design sections in
                            // a row that both hold space-mapped components leave only the second
                            // in the list.
                            appDeviceSectionList.removeLast();
                        }
                    }
                    if(!hasValidComponentsInSection)
                    {
                        hasValidComponentsInSection = hasValidPageOrSytemComponent;
                    }
                    hasSpaceMappedDesignComponentInLastSection = hasSpaceMappedDesignComponentInCurrentSection;
                    }
                    if(appDeviceSectionJobject != null && appDeviceSectionJobject.has("components")) {
                        // The meta API adds the section id only when isIdRequired allows it; other
                        // callers always get it.
                        if(isMetaApi) {
                            if(isIdRequired) {
                                appDeviceSectionJobject.put("id", Long.toString(appDeviceSectionId));
                            }
                        }
                        else {
                            appDeviceSectionJobject.put("id", Long.toString(appDeviceSectionId));
                        }
                        appDeviceSectionJobject.put("type", sectionType);
                        // Only non-design sections get a display name, link name and icon; design
                        // sections carry just id, type and components.
                        if(sectionType != 2) {
                            String displayName = appDeviceSpaceSectionObj.getDisplayName();
                            // A translated value that differs from the stored name replaces it.
                            // When they match, three built-in sections get localized headings:
                            // approvals, app preferences, and a type 3 section named "Reports".
                            // Any other section keeps its stored name.
                            if(TranslationUtil.hasTranslation()) {
                                String translatedValue = TranslationUtil.getRebrandValue((sectionsTranslationPrefix+"."+appDeviceSectionId), displayName);
                                if(translatedValue.equals(displayName)) {
                                if(appDeviceSpaceSectionObj.getLinkName().equals("ZC_Approvals")) {
                                    displayName = TranslationUtil.getValue("Miscellaneous.zc.live.approval.approvalheading", "zc.live.approval.approvalheading", languageUsed, locale);
                                }
                                else if(appDeviceSpaceSectionObj.getLinkName().equals("ZC_App_Preferences")) {
                                    displayName = TranslationUtil.getValue("Miscellaneous.zc.live.appmenu.apppreferences", "zc.live.appmenu.apppreferences", languageUsed, locale);
                                } 
                                else if(sectionType == 3 && displayName.equals("Reports")) {
                                    displayName = TranslationUtil.getValue("Miscellaneous.zc.reports.live.sharedanalytics.section.title", "zc.reports.live.sharedanalytics.section.title", languageUsed, locale);
                                }
                                }
                                else {
                                    displayName = translatedValue;
                                }
                            }    
                            appDeviceSectionJobject.put("display_name", displayName);
                            appDeviceSectionJobject.put("link_name", appDeviceSpaceSectionObj.getLinkName());
                            // The meta API includes the section icon only when both complete
                            // metadata and section icons are requested.
                            if(isMetaApi) {
                                if(isCompleteMetaData && isSectionIconsRequired) {
                                    appDeviceSectionJobject.put("icon_name", appDeviceSpaceSectionObj.getIcon());
                                }
                            }
                            else {
                                appDeviceSectionJobject.put("icon_name", appDeviceSpaceSectionObj.getIcon());
                            }
                        }
                        else {
                            // A leading design section whose first component is of type 31 is skipped
                            if(appDeviceSectionList.isEmpty() && ((JSONObject)((JSONArray)appDeviceSectionJobject.get("components")).get(0)).getInt("type") == 31) {
                                continue;
                            }
                        }
                        appDeviceSectionList.add(appDeviceSectionJobject);
                    }
                }
                
                // Both conditions are needed: design sections alone do not make a space valid.
                if(!appDeviceSectionList.isEmpty() && hasValidComponentsInSection) {
                    lastComponentInList = (JSONObject) appDeviceSectionList.getLast();
                    JSONArray appDeviceComponentList = (JSONArray) lastComponentInList.get("components");
                    // Drop a trailing design section
                    if(((Integer) lastComponentInList.get("type")).intValue() == 2) {
                        // Only the first component's type decides whether the trailing design
                        // section is dropped, and at most one section is removed.
                        int componentType = (int) ((JSONObject)appDeviceComponentList.get(0)).get("type");
                        if(AppMenuCommonUtil.DESIGN_COMPONENTS.isValidDesignComponent(componentType)) {
                            appDeviceSectionList.removeLast();
                        }
                    }
                    // org.json turns the LinkedList into a JSON array of section objects.
                    appDeviceSpaceObject.put("sections", appDeviceSectionList);
                    responseObj.put("space", appDeviceSpaceObject);
                    responseObj.put("code", 3000);
                }
                else {
                    responseObj.put("error",NOSPACEFOUND);    
                }
            }
            else {
                // Reached when the space belongs to another device's config, for example a mobile
                // space requested with device type 1.
                responseObj.put("error",NOSPACEFOUND);    
            }
        }
        catch (Exception exception) {
            responseObj.put("error", EXCEPTIONOCCURED);
            LOGGER.log(Level.SEVERE, "Exception in AppDevice SpaceDetails For SpaceId :: "+exception.getMessage(), exception);
        }
        return responseObj;
    }
    
    /**
     * Delegates to the AppMenuBean found by name. The status is "success" or "error", and code
     * 3000 is added only on success. Exceptions are not caught here and reach the caller.
     */
    public static JSONObject addAppDeviceFavouriteComponent(String applinkName, Long loginUserId, int deviceType, Long componentId, int componentType) throws Exception {
        JSONObject responseObj = new JSONObject();
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applinkName);
        AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
        boolean isComponentAdded = appmenuBean.addAsUserFavouriteComponent(app.getApplicationId(), loginUserId, deviceType, componentId, componentType);
        String response = isComponentAdded?"success":"error";
        responseObj.put("status", response);
        if(isComponentAdded) {
            responseObj.put("code", 3000);
        }
        return responseObj;
    }

    /**
     * Works like the add method but removes the favourite, with the same status and code rules and
     * no catch.
     */
    public static JSONObject removeAppDeviceFavouriteComponent(String applinkName, Long loginUserId, int deviceType, Long componentId, int componentType) throws Exception {
        JSONObject responseObj = new JSONObject();
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applinkName);
        AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
        boolean isComponentRemoved = appmenuBean.removeFromUserFavouriteComponent(app.getApplicationId(), loginUserId, deviceType, componentId, componentType);
        String response = isComponentRemoved?"success":"error";
        responseObj.put("status", response);
        if(isComponentRemoved) {
            responseObj.put("code", 3000);
        }
        return responseObj;
    }
    
    /**
     * Returns the user's favourite components for the device. A null result gets status "error"
     * and no code, while an empty array still counts as success.
     */
    public static JSONObject getAppDeviceFavouriteComponentsDetails(String applinkName, Long loginUserId, int deviceType) throws Exception {
        JSONObject responseObj = new JSONObject();
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applinkName);
        JSONArray response = AppMenuLiveUtil.getUserFavouriteComponents(app.getApplicationId(), loginUserId, deviceType, 3);
        if(response != null) {
            responseObj.put("code", 3000);
            responseObj.put("components", response);
        }
        else {
            responseObj.put("status", "error");    
        }
        return responseObj;
    }
    
    /**
     * Tells whether the component id is among the user's favourites: type 1 is looked up among
     * favourite page components and type 2 among favourite system components. Any other type, or
     * no matching row, gives false.
     */
    public static boolean getUserFavouriteComponents(Long appId, Long userId, Long componentId, int type) throws DataAccessException {
        DataObject favCompsDO = AppMenuLiveUtil.getUserFavouriteComponentsDO(appId, userId, true);
        if(type == 1) {
            Criteria criteria = ZCCriteria.get(new Column("Favourite_Page_Component", "PAGE_COMPONENT_ID"), componentId, 0);

            // getRow returns null when no row of the fetched favourites matches the criteria,
            // which here means the page component is not a favourite.
            Row pageCompRow = favCompsDO.getRow("Favourite_Page_Component", criteria);       
            if(pageCompRow != null) {
                return true;
            }
        }
        else if(type == 2) {
            Criteria criteria = ZCCriteria.get(new Column("Favourite_System_Component", "SYSTEM_COMPONENT_ID"), componentId, 0);

            Row systemCompRow = favCompsDO.getRow("Favourite_System_Component", criteria);
            if(systemCompRow != null) {
                return true;
            }
        }
        return false;
    }
}
