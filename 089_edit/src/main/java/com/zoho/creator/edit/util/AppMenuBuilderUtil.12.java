package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space_Section;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.themes.CustomThemeUtil;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppMenuBuilderUtil { 

	private static final Logger LOGGER = Logger.getLogger(AppMenuBuilderUtil.class.getName());

	/**
	 * Returns the details of the hidden components of the visible application sections
	 * @param app
	 * @param deviceType
	 * @return
	 * @throws Exception 
	 */
	public static JSONObject getUnusedComponentsForApplicationSection(ZCApplication app, int deviceType) throws Exception
	{
		JSONObject unusedComponentsJson = new JSONObject();
		JSONArray userComponentArray = new JSONArray();
		JSONObject componentObject = null;
		Map<String, Object> iconsMap = AppMenuCommonUtil.getAppIconDetails(app);
		// iconsMap must hold isNucleoMigrated, because a missing value fails on unboxing with a
		// NullPointerException.
		boolean isNucleoMigrated = (boolean) iconsMap.get("isNucleoMigrated");
		Iterator<Application_Section> appSectionItr = app.getApplicationSectionItr(deviceType);
		// When the requested device has no sections, device 2 falls back to 3 and 3 falls back to
		// 2, then either falls back to 1. deviceType is reassigned so the icon set chosen below
		// matches the device whose sections are actually listed. A value other than 1, 2 or 3
		// retries itself and then falls back to 1.
		if(!appSectionItr.hasNext() && deviceType != 1) {
			switch(deviceType) {
				case 2:
					deviceType = 3;
					break;
				case 3:
					deviceType = 2;
					break;
				default:
					break;
			}
			appSectionItr = app.getApplicationSectionItr(deviceType);
			if(!appSectionItr.hasNext()) {
				deviceType = 1;
				appSectionItr = app.getApplicationSectionItr(deviceType);
			}
		}
		while(appSectionItr.hasNext())
		{	
			Application_Section appSection = appSectionItr.next();
			if(appSection.getIsHidden()) {
				continue;
			}
			Iterator<Section_Components> secComponentsItr = app.getSectionPageComponents(appSection.getSectionId());
			while(secComponentsItr.hasNext())
			{
				Section_Components secComp = secComponentsItr.next();
				if(secComp.getIsHidden())
				{
					Long pageComponentId = secComp.getPageComponentId();
					Page_Component pageComponent = app.getPageComponentEntity(pageComponentId);
					if(pageComponent != null)
					{
						componentObject = new JSONObject();
						int componentType = app.getPageComponentType(pageComponentId);
						String translationPrefix = "";
						// Maps page component types to menu types: 2 to 11 (Form), 3 and 5 to 12
						// (Report), 4 and 14 to 13 (Page). Any other type gets no "type" key and
						// an empty prefix, so its translation key becomes ".<id>".
						switch(componentType)
						{
							case 2 :
								componentObject.put("type", 11);
								translationPrefix = "Form";
								break;
							case 3 : 
							case 5 :
								componentObject.put("type", 12);
								translationPrefix = "Report";
								break;
							case 4 :
							case 14 :
								componentObject.put("type", 13);
								translationPrefix = "Page";
								break;
							default : break;
						}
						// Icons come from the set of the effective device: componentIcons for 1,
						// mobileIcons for 2, tabletIcons for any other value.
						String iconType = "componentIcons";
						if(deviceType != 1) {
							iconType = deviceType == 2 ? "mobileIcons" : "tabletIcons";
						}
						// A per-component icon from the theme, keyed by the component id as a
						// string, wins over the default icon.
						if(iconsMap.containsKey(iconType) && ((JSONObject) iconsMap.get(iconType)).has(pageComponentId.toString())) {
							componentObject.put("icon_name", ((JSONObject) iconsMap.get(iconType)).get(pageComponentId.toString()));
						}
						else {
							componentObject.put("icon_name", CustomThemeUtil.getDefaultComponentIcon(app, pageComponentId, !isNucleoMigrated));
						}
						String compDisplayName = pageComponent.getDisplayName();
						if(TranslationUtil.hasTranslation()) {
							compDisplayName = TranslationUtil.getRebrandValue(translationPrefix+"."+pageComponentId, compDisplayName);
						}
						componentObject.put("id", pageComponentId.toString());
						// Encoding happens after the translation lookup, so translated names are
						// HTML-encoded too.
						componentObject.put("display_name", IAMEncoder.encodeHTML(compDisplayName));
						componentObject.put("link_name", pageComponent.getComponentName());
						userComponentArray.put(componentObject);
					}
					else
					{
						// A section component whose page component is missing is logged and
						// skipped instead of failing the whole list.
						LOGGER.log(Level.SEVERE,"Page ComponentId {0} belonging to Application_Section {1} from application {2} is corrupted.",new Object[]{pageComponentId.toString(),appSection.getSectionId().toString(),app.getApplicationId().toString()});
					}
				}
			}
		}
		// The key is always present, with an empty array when no hidden components are found in
		// visible sections.
		unusedComponentsJson.put("user_components", userComponentArray);
			
		return unusedComponentsJson;
	}
	
	
	 /**
	  * Fills translatedContent in place and returns the same map. Keys are built per device, for
	  * example "section_<link>", "mobilesection_<link>", "webSpace_<link>", "application_<appId>"
	  * and "leftPaneContent_web". A later entry with the same key replaces an earlier one.
	  */
	 public static HashMap<String, List<JSONObject>> getSpaceAndSectionComponentsTranslation(ZCApplication app, JSONObject contentJson, HashMap<String, List<JSONObject>> translatedContent) throws Exception {       
         List<JSONObject> spaceTransContent = new ArrayList();
         List<JSONObject> mobSpaceTransContent = new ArrayList();
         List<JSONObject> tabSpaceTransContent = new ArrayList();
         // The three application-level lists live outside the loop, but each is filled only for
         // its own device.
         for (Integer deviceType : DataModelConstants.DEVICELIST) {
        Long appDeviceConfigId = app.getAppDeviceConfigEntity(deviceType).getAppDeviceConfigId();          
        Iterator<App_Device_Space> appSpaceItr = app.getAppDeviceSpaceEntities(appDeviceConfigId);
        JSONArray spacesArray = new JSONArray();
        generateMenuStructure(app, deviceType, false).getJSONObject("app_menu_components");
        HashMap<String, Object> accessibleComponents = AppMenuLiveUtil.computeAccessibleComponents(app, 2); 
        // the first space of the device is skipped
        App_Device_Space spaceCheck = appSpaceItr.next();
            // next() above throws NoSuchElementException when the device has no spaces, so every
            // device in DEVICELIST needs at least one space.
            while (appSpaceItr.hasNext()) {
                App_Device_Space space = appSpaceItr.next();
                Long spaceId = space.getAppDeviceSpaceId(); 
                JSONObject appDeviceSpaceJobj = new JSONObject();
                List<JSONObject> transContent = new ArrayList();
                appDeviceSpaceJobj.put("componentName", space.getDisplayName());
                appDeviceSpaceJobj.put("componentLinkName", space.getLinkName());
                appDeviceSpaceJobj.put("componentId", spaceId);
                // Device 1 is web, 2 is mobile, and every other value is treated as tablet.
                appDeviceSpaceJobj.put("type", deviceType == 1 ? "space" : deviceType == 2 ? "mobileSpace" : "tabSpace");
                String sectionGroup = deviceType == 1 ? "Section" : deviceType == 2 ? "Mobile_Section" : "Tab_Section";
                String spaceGroup = deviceType == 1 ? "Space" : deviceType == 2 ? "Mobile_Space" : "Tab_Space";
                // Translations are looked up by group and id, for example "Mobile_Space.42" for
                // space 42 on device 2.
                if (contentJson.has(spaceGroup + "." + spaceId)) {
                	appDeviceSpaceJobj.put("translatedValue", contentJson.get(spaceGroup + "." + spaceId));
                    }
                // The inventory space is left out of the web application list. On mobile and
                // tablet it stays, but its componentName becomes "Mobile Space" or "Tablet Space"
                // before it is added.
                if(!space.getLinkName().equals("ZC_Inventory_Space") && (deviceType == 1)) {
                	spaceTransContent.add(appDeviceSpaceJobj);
                         }
                        if((deviceType != 1) && space.getLinkName().equals("ZC_Inventory_Space")) {
                         	appDeviceSpaceJobj.put("componentName", deviceType == 2 ? "Mobile Space" : "Tablet Space");
                        }
                        if (deviceType == 2) {
                         	mobSpaceTransContent.add(appDeviceSpaceJobj);
                         } else if (deviceType == 3) {
                         	tabSpaceTransContent.add(appDeviceSpaceJobj);
                         }  
                transContent.add(appDeviceSpaceJobj);
                Iterator<App_Device_Space_Section> appDeviceSpaceSectionItr = app.getAppDeviceSpaceSectionEntities(spaceId);
                List<JSONObject> sectionComponentList = new ArrayList();
                JSONArray sectionsArray = new JSONArray();
                while (appDeviceSpaceSectionItr.hasNext()) {
                    App_Device_Space_Section section = appDeviceSpaceSectionItr.next();
                    Long appDeviceSectionId = section.getAppDeviceSpaceSectionId();
                    int sectionType = section.getType();
                    JSONObject appDeviceSectionJobject = new JSONObject();
                    boolean isDesignSection = false;
                    if (sectionType == 1 || sectionType == 3) {
                        appDeviceSectionJobject.put("componentName", section.getDisplayName());
                        appDeviceSectionJobject.put("componentLinkName", section.getLinkName());
                        appDeviceSectionJobject.put("componentId", appDeviceSectionId);
                        if (contentJson.has(sectionGroup + "." + appDeviceSectionId)) {
                            appDeviceSectionJobject.put("translatedValue", contentJson.get(sectionGroup + "." + appDeviceSectionId));
                        }
                        sectionComponentList.add(appDeviceSectionJobject);
                        List<JSONObject> jsonComponentList = new ArrayList();
                        // Only web lists start with the section entry itself. Mobile and tablet
                        // lists hold just the components.
                        if (appDeviceSectionJobject.length() > 0 && deviceType != 2 && deviceType != 3) {
                            jsonComponentList.add(appDeviceSectionJobject);
                        }
                        JSONObject responseForAppDeviceComponents = AppMenuCommonUtil.generateJsonForAppDeviceComponents(app, 2, section, accessibleComponents, true);
                        JSONArray componentArray = (JSONArray)responseForAppDeviceComponents.get("components");
                        for (int k = 0; k < componentArray.length(); k++) {
                            JSONObject component = componentArray.getJSONObject(k);
                            int componentType = (int)component.get("type");
                            Long componentId = Long.parseLong(component.get("id").toString());
                            // Types 31 and 33 get no translation entry and stay out of the
                            // per-section list.
                            if (componentType != 31 && componentType != 33) {
                                String translationPrefix = "Page";
                                // Maps menu types to translation key prefixes: 11 Form, 12 Report,
                                // 21 to 24 SystemComponent, 32 and 34 DesignComponent, anything
                                // else Page. For example, type 12 with id 7 looks up "Report.7".
                                switch (componentType) {
                                    case 11: 
                                        translationPrefix = "Form";
                                        break;
                                    case 12:
                                        translationPrefix = "Report";
                                        break; 
                                    case 21 : 
                                    case 22 : 
                                    case 23 : 
                                    case 24 :
                                        translationPrefix = "SystemComponent";
                                        break;
                                    case 32: 
                                    case 34:
                                        translationPrefix = "DesignComponent";
                                        break; 
                                    default:
                                        break;
                                }
                                if (contentJson.has(translationPrefix + "." + componentId)) {
                                    component.put("translatedValue", contentJson.get(translationPrefix + "." + componentId));
                                }
                                jsonComponentList.add(component);
                            }
                        }
                        // The full array is attached, including types 31 and 33 that were left out
                        // of the translation lists. Translated values set above show here too,
                        // since the objects are shared.
                        appDeviceSectionJobject.put("components",componentArray);
                        sectionsArray.put(appDeviceSectionJobject);
                        if(appDeviceSectionJobject.length() > 0) {
                        	transContent.add(appDeviceSectionJobject);
                        } 
                        if (sectionType != 2) {
                        	String sectionKey = (deviceType == 1) ? "section_" : (deviceType == 2) ? "mobilesection_" : "tabsection_";
                        	translatedContent.put(sectionKey + section.getLinkName(), jsonComponentList);
                        }
              }  
                    // Type 2 sections hold system and design components. Each one is rewritten to
                    // type 2, and its original type is kept in compType.
                    if (sectionType == 2) {
                    	  List<JSONObject> systemComponentList = new ArrayList();
                    	  List<JSONObject> designComponentList = new ArrayList();
                          appDeviceSectionJobject.put("componentName", section.getDisplayName());
                          appDeviceSectionJobject.put("componentLinkName", section.getLinkName());
                          appDeviceSectionJobject.put("componentId", appDeviceSectionId);
                          if (contentJson.has(sectionGroup + "." + appDeviceSectionId)) {
                              appDeviceSectionJobject.put("translatedValue", contentJson.get(sectionGroup + "." + appDeviceSectionId));
                          }
                          if (appDeviceSectionJobject.length() > 0) {
                        	  systemComponentList.add(appDeviceSectionJobject);
                        	  designComponentList.add(appDeviceSectionJobject);
                          } 
                  		JSONObject responseForAppDeviceComponents = AppMenuCommonUtil.generateJsonForAppDeviceComponents(app, 2, section, accessibleComponents, true);
                		JSONArray componentArray = (JSONArray)responseForAppDeviceComponents.get("components");
                		for (int k = 0; k < componentArray.length(); k++) {
                			JSONObject component = componentArray.getJSONObject(k);
                			int componentType = (int)component.get("type");
                			Long componentId = Long.parseLong(component.get("id").toString());
                            // Components without link_name fall back to the section's link name.
                            String componentLinkName = component.has("link_name") ? component.get("link_name").toString() : section.getLinkName();
               	            if (componentType != 31 && componentType != 33) {
               	            	String translationPrefix = "Page";
               	            	String translationKey = "system";
         		                switch(componentType)
            		            {
            			        case 21 :
					            case 22 :
					            case 23 :
					            case 24 :
					                translationPrefix = "SystemComponent";
                                    component.put("type", 2);
                                    component.put("componentLinkName", componentLinkName);
                                    component.put("compType", componentType);
					                break; 
					            case 32 :
                				case 34 :
                                                translationPrefix = "DesignComponent";
                                                translationKey = "design";
                                                component.put("compType", componentType);
                                                component.put("type", 2);
                                                component.put("link_name", componentLinkName);
                                                component.put("componentLinkName", componentLinkName);
                                                component.put("display_name", component.get("text"));
            				                isDesignSection = true;
            				                break;
            				    default:
            				                break;
            		            }
                                if (componentLinkName != null && contentJson.has(translationPrefix + "." + componentId)) {
                                	component.put("translatedValue", contentJson.get(translationPrefix + "." + componentId));
                            	}
                                if("system" == translationKey) {
                                	systemComponentList.add(component);
                                	// Every system component of one type 2 section is filed under
                                	// its own "system_<link_name>" key, but all those keys share
                                	// one growing list that starts with the section entry. Design
                                	// components share one list per section under "design_<section
                                	// link name>".
                                	translatedContent.put(translationKey+"_"+component.get("link_name"), systemComponentList);
                                } else {
                                	designComponentList.add(component);
                                	translatedContent.put(translationKey+"_"+section.getLinkName(), designComponentList);
                                }
                                // Components of type 2 sections go straight into sectionsArray
                                // beside the section objects, not nested under them.
                                sectionsArray.put(component);
               	            }
                        }
                    }
                    // Web spaces always get the sections array. Mobile and tablet spaces get it
                    // only once a section of this space has a design component (type 32 or 34).
                    // The same array object is put each time, so sections added after that point
                    // still show up in it.
                    if(deviceType == 1 || isDesignSection) {
                     appDeviceSpaceJobj.put("sections",sectionsArray);
                     isDesignSection = false;
                	}
  
              } 
                // The inventory space stays out of the left pane but still gets its own
                // translatedContent entry below.
                if(!space.getLinkName().equals("ZC_Inventory_Space")) {
                 spacesArray.put(appDeviceSpaceJobj);
                }
                	String spaceKey = (deviceType == 1) ? "webSpace" : (deviceType == 2) ? "mobileSpace" : "tabSpace";
                	translatedContent.put(spaceKey + "_" + space.getLinkName(), transContent);
               }
                if(deviceType == 1) {
                    translatedContent.put("application_"+app.getApplicationId(), spaceTransContent);
                }
                if (deviceType == 2) {
                	translatedContent.put("mobileApplication_"+app.getApplicationId(), mobSpaceTransContent);
                } else if (deviceType == 3) {
                	translatedContent.put("tabApplication_"+app.getApplicationId(), tabSpaceTransContent);
                } 
                JSONArray leftPaneContent = spacesArray;
                List<JSONObject> jsonComponentList = new ArrayList();
                for (int i = 0; i < leftPaneContent.length(); i++) {
                	jsonComponentList.add(leftPaneContent.getJSONObject(i));
                }
            String leftPanelKey = "leftPaneContent_" + ((deviceType == 1) ? "web" : (deviceType == 2) ? "mobile" : "tab");
            translatedContent.put(leftPanelKey, jsonComponentList);        	
        }         
        return translatedContent;
	}
	
    /**
     * Returns "<br>"-separated status lines. The result is empty when the theme config has no
     * ICONS array.
     */
    public static String migrateFaIcons(Long scopeId, Long applicationId) throws Exception {
        StringBuilder response = new StringBuilder();
        Persistence pers = (Persistence) AppCreatorUtil.getPersistence();
        SelectQueryImpl appThemeQuery = new SelectQueryImpl(new Table("App_Themes"));       
        appThemeQuery.addSelectColumn(new Column("App_Themes", "*"));
        appThemeQuery.setCriteria(ZCCriteria.get(new Column("App_Themes", "APPLICATION_ID"), applicationId, 0));
        DataObject appThemeDO = pers.get(appThemeQuery);
        if(!appThemeDO.containsTable("App_Themes")) {
           response.append("App_Themes entry not found (Hidden App) :: " + applicationId + "<br>"); //NO I18N
           return response.toString();
        } else {
        	Criteria migratCri=ZCCriteria.get(new Column("App_Themes", "CONFIG"), "*isNucleoMigrated*",3);
        	// The app counts as already migrated when no theme row matches migratCri. Otherwise
        	// the first App_Themes row is the one rewritten.
        	if(appThemeDO.containsTable("App_Themes") && appThemeDO.getRow("App_Themes",migratCri)==null) {
        		response.append("Already Nucleo Migrated :: " + applicationId + "<br>"); //NO I18N
        		return response.toString();
        	}
        	            Row themeRow = appThemeDO.getFirstRow("App_Themes");
                        JSONObject config = new JSONObject(themeRow.getString("CONFIG"));
                        boolean iconMigration=false;
                        String migrationIconType = "zc-li-solid"; //No I18N
                        JSONArray arrSections=config.has("ICONS") ? config.getJSONArray("ICONS") : null;
                        String icon=null,nucleoClass=null;
                        if(arrSections != null) {
                            // Read on every call. The file must hold one JSON object mapping each
                            // FA icon name to its Nucleo class.
                            File mappingfile = new File(LiveUtil.REBRAND_URL + "themes" + File.separator + "fa-to-nucleo-mapping.json"); //No I18N
                            JSONObject mappingContent = new JSONObject(FileUtils.readFileToString(mappingfile, "UTF-8"));
                            Iterator mappingkeys = mappingContent.keys();
                			Map<String, String> fa_to_nucleo_map = new LinkedHashMap<>();
                            while(mappingkeys.hasNext()) {
                            	String oneKey = (String)mappingkeys.next();
                                if(mappingContent.has(oneKey)) {
                                	fa_to_nucleo_map.put(oneKey, String.valueOf(mappingContent.get(oneKey)));
                                }
                            }
                            fa_to_nucleo_map = Collections.unmodifiableMap(fa_to_nucleo_map);
                            // All or nothing: the first icon missing from the map stops the loop
                            // and nothing is saved, even though earlier entries in config were
                            // already rewritten in memory. An empty ICONS array also leaves
                            // iconMigration false, so nothing is saved and the response stays
                            // empty.
                            for (int l = 0; l < arrSections.length(); l++){
                                JSONObject oneObject = arrSections.getJSONObject(l);
                                // Each icon entry must hold a string under "icon", because any
                                // other value fails the cast.
                                icon=(String) oneObject.get("icon");
                                if (fa_to_nucleo_map.containsKey(icon)){
                                	iconMigration=true;
                                    nucleoClass = fa_to_nucleo_map.get(icon);
                                     oneObject.put("icon", nucleoClass);
                                	}else{
                                		iconMigration=false;
                                		LOGGER.severe(" The icon " + icon + " is not found in the FA-to-NUCLEO icon map.");
                                        response.append("FA ICON Mapping not found :: " + applicationId + "<br>"); //NO I18N
                                    	break;
                                	}
                                }
                            // Only this branch writes to the database. The iconType and
                            // isNucleoMigrated flags are saved together with the rewritten icons.
                            if(iconMigration) {
                             config.put("iconType", migrationIconType);
                        	 config.put("isNucleoMigrated",true);
                        	 // update the icon details to "App_Themes" table
                            themeRow.set("CONFIG", config.toString());
                            appThemeDO.updateRow(themeRow);
                            pers.update(appThemeDO);
                            response.append("FA ICON Migrated for :: " + applicationId + "<br>"); //NO I18N
                           }
                          }
                        }
        return response.toString();
    }
	  
		/**
		 * Check App Device Section is Existing or Not from App Device Space Section Table
		 * @param appDeviceConfigId
		 * @param appDeviceSectionLinkName
		 * @return boolean
		 * @throws DataAccessException
		 */
	
	    public static boolean hasAppDeviceSection(Long appDeviceConfigId,String appDeviceSectionLinkName) throws DataAccessException
	    {
	    	SelectQuery selectQuery = getAppDeviceSectionSq(appDeviceConfigId);
	        // All sections of the config are loaded and then matched by link name in memory.
	        DataObject appDeviceSectionDO = ((Persistence)AppCreatorUtil.getPersistence()).get(selectQuery);
	        Criteria sectionLinkCri = ZCCriteria.get(new Column("App_Device_Space_Section","LINK_NAME"),appDeviceSectionLinkName,0);
	        if(appDeviceSectionDO.getRow("App_Device_Space_Section",sectionLinkCri) != null) {
	    	  return true;
	        }
	    	return false;
	    }
	    
	    
	    /**
		 * API To get the app device section row with its icon set to the given value
		 * @param appDeviceSectionId
		 * @param appDeviceSectionIcon
		 * @return Row
		 * @throws Exception
		 */
	    public static Row updateAppDeviceSectionIconRow(Long appDeviceSectionId, String appDeviceSectionIcon)throws Exception {
	    	SelectQuery selectQuery = getAppDeviceSpaceSectionSq(appDeviceSectionId);
	    	selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section","APP_DEVICE_SPACE_SECTION_ID"),appDeviceSectionId,0));
	    	// The section must exist. The row is only changed in memory, so the caller has to save
	    	// it.
	    	Row appDeviceSectionRow = ((Persistence)AppCreatorUtil.getPersistence()).get(selectQuery).getRow("App_Device_Space_Section");
	    	appDeviceSectionRow.set("ICON",appDeviceSectionIcon);
	    	return appDeviceSectionRow;
	    }
	    /**
		 * API To get the app device page component row with its icon set to the given value
		 * @param appDeviceConfigId
		 * @param componentId
		 * @param componentIcon
		 * @return Row, or null if no such row exists
		 * @throws Exception
		 */
	    public static Row updateAppDevicePageComponentIconRow(Long appDeviceConfigId,Long componentId, String componentIcon)throws Exception {
	    	SelectQuery selectQuery = new SelectQueryImpl(new Table("Section_Page_Component"));
			selectQuery.addSelectColumn(new Column("Section_Page_Component","*"));
			Criteria criteria = ZCCriteria.get(new Column("Section_Page_Component","APP_DEVICE_CONFIG_ID"),appDeviceConfigId,0).
					               and(ZCCriteria.get(new Column("Section_Page_Component","PAGE_COMPONENT_ID"),componentId,0));
			selectQuery.setCriteria(criteria);
			// Null when no row matches. Only one matching row is changed, and the change is not
			// saved here.
			Row sectionPageComponentRow = ((Persistence)AppCreatorUtil.getPersistence()).get(selectQuery).getRow("Section_Page_Component");
			if(sectionPageComponentRow != null){
			  sectionPageComponentRow.set("PAGE_COMPONENT_ICON",componentIcon);
			}
	    	return sectionPageComponentRow;
	    }
}
