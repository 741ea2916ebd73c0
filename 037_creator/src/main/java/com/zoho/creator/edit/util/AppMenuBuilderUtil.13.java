package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.entitymodel.appcreator.App_Device_Icon_Properties;
import com.zoho.creator.entitymodel.appcreator.App_Device_Section_Component;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space_Section;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Section_Page_Component;
import com.zoho.creator.entitymodel.appcreator.Section_System_Component;
import com.zoho.creator.entitymodel.appcreator.System_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.creator.themes.CustomThemeUtil;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the app menu JSON for a device type, and lists the components not placed in any visible
 * section.
 */
public class AppMenuBuilderUtil {
	/**
	 * Returns an empty object when no inventory space is found for the device, even after the
	 * preview fallback.
	 */
	public static JSONObject generateAppMenuStructure(ZCApplication app, int deviceType, boolean isPreview) throws Exception {
		JSONObject appMenuStructureJson = new JSONObject();
		Long appDeviceConfigId = app.getAppDeviceConfigEntity(deviceType).getAppDeviceConfigId();
		App_Device_Space appDeviceSpace = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);
		int appDeviceType = deviceType;
		// In preview, fall back to the other handheld device type and then to web when this device has no space
		if(appDeviceSpace == null && deviceType != 1 && isPreview ) {
			switch(deviceType) {
				case 2:
					appDeviceType = 3;
					break;
				case 3:
					appDeviceType = 2;
					break;
			}
			appDeviceConfigId = app.getAppDeviceConfigEntity(appDeviceType).getAppDeviceConfigId();
			appDeviceSpace = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);
			if( appDeviceSpace==null ) {
				appDeviceType = 1;
				appDeviceConfigId = app.getAppDeviceConfigEntity(appDeviceType).getAppDeviceConfigId();
				appDeviceSpace = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);
			}
		}
		if (appDeviceSpace != null) {
			Iterator<App_Device_Space> appDeviceSpaceItr = app.getAppDeviceVisibleSpaceEntities(appDeviceConfigId);
			JSONArray spaceArray = new JSONArray();
			HashMap<String, Object> accessibleComponents = AppMenuLiveUtil.computeAccessibleComponents(app, 2);
			Locale locale = new Locale("en");
			String languageUsed = TranslationUtil.getLoginLangUsed(app);
			HashMap<String, Object> infoParams = new HashMap<String, Object>();
			infoParams.put("isPreview", isPreview);
			infoParams.put("language", languageUsed);
			while (appDeviceSpaceItr.hasNext()) {
				App_Device_Space appDeviceSpaceObj = appDeviceSpaceItr.next();
				JSONObject spaceObject = AppMenuCommonUtil.generateJsonForAppDeviceSpaceDetails(appDeviceSpaceObj, appDeviceType, 2, isPreview);
				Long appDeviceSpaceId = appDeviceSpaceObj.getAppDeviceSpaceId();
				Iterator<App_Device_Space_Section> appDeviceSpaceSectionItr = app.getAppDeviceSpaceSectionEntities(appDeviceSpaceId);
				// The translation key prefix follows the resolved device type, so a fallback
				// section uses that device's keys. For example, type 1 gives
				// "Section.<sectionId>".
				String sectionsTranslationPrefix = appDeviceType == 1 ? "Section" : appDeviceType == 2 ? "Mobile_Section" : "Tab_Section";
				LinkedList<Object> sectionList = new LinkedList<Object>();
				boolean hasSpaceMappedDesignComponentInCurrentSection = false;
				boolean hasSpaceMappedDesignComponentInLastSection = false;
				boolean hasValidComponentsInSection = false;
				JSONObject lastComponentInList = null;
				while (appDeviceSpaceSectionItr.hasNext()) {
					App_Device_Space_Section appDeviceSectionObj = appDeviceSpaceSectionItr.next();
					Long appDeviceSectionId = appDeviceSectionObj.getAppDeviceSpaceSectionId();
					int sectionType = appDeviceSectionObj.getType();
					JSONObject appDeviceSectionJobject = new JSONObject();
					JSONObject responseForAppDeviceComponents = AppMenuCommonUtil.generateJsonForAppDeviceComponents(app, 2, appDeviceSectionObj, accessibleComponents, infoParams);
					boolean hasValidPageOrSytemComponent = (boolean) responseForAppDeviceComponents.get("hasValidPageOrSystemComponent");
					JSONArray appDeviceComponentArray = (JSONArray) responseForAppDeviceComponents.get("components");
					if(isPreview) {
						// A section whose components are all invalid is skipped in preview unless
						// it is type 2. A type-3 section never gets components in preview, so it
						// is left out of the list.
						if(hasValidPageOrSytemComponent || sectionType == 2) {					// to ignore the section which has only invalid components
							if(sectionType != 3) {
								if(appDeviceComponentArray != null && appDeviceComponentArray.length() > 0) {
									appDeviceSectionJobject.put("components", appDeviceComponentArray);
									// If the current section is a valid design component section and if the previous section is a design component section, the previous section will not be added
									hasSpaceMappedDesignComponentInCurrentSection = (boolean)responseForAppDeviceComponents.get("hasSpaceMappedDesignComponent");
									// Consecutive type-2 sections that both hold a space-mapped
									// design component keep only the later one. The earlier one is
									// dropped from the list so that only the latest section of
									// such a run stays.
									if(!sectionList.isEmpty() && sectionType == 2 && hasSpaceMappedDesignComponentInLastSection && hasSpaceMappedDesignComponentInCurrentSection) {
										sectionList.removeLast();
									}
								}
							}
						}
						// Becomes true once any section has a valid page or system component and
						// stays true for the rest of the space.
						if(!hasValidComponentsInSection) {
							hasValidComponentsInSection = hasValidPageOrSytemComponent;
						}
						hasSpaceMappedDesignComponentInLastSection = hasSpaceMappedDesignComponentInCurrentSection;
					}
					else {
						appDeviceSectionJobject.put("components", appDeviceComponentArray);
					}
					if (appDeviceSectionJobject != null && appDeviceSectionJobject.has("components")) {
						appDeviceSectionJobject.put("type", sectionType);
						appDeviceSectionJobject.put("id", Long.toString(appDeviceSectionId));
						if (sectionType != 2) {
							String displayName = appDeviceSectionObj.getDisplayName();
							if(TranslationUtil.hasTranslation() && isPreview) {
								String translatedValue = TranslationUtil.getRebrandValue(sectionsTranslationPrefix+"."+appDeviceSectionId, displayName);
								// An unchanged value means no translation exists. Built-in labels
								// are then used for the approval and app-preference sections.
								if(translatedValue.equals(displayName)) {
									if (appDeviceSectionObj.getLinkName().equals("ZC_Approvals")) {
										displayName = TranslationUtil.getValue("Miscellaneous.zc.live.approval.approvalheading", "zc.live.approval.approvalheading", languageUsed, locale);
									} else if (appDeviceSectionObj.getLinkName().equals("ZC_App_Preferences")) {
										displayName = TranslationUtil.getValue("Miscellaneous.zc.live.appmenu.apppreferences", "zc.live.appmenu.apppreferences", languageUsed, locale);
									} else if (sectionType == 3 && displayName.equals("Reports")) {
										displayName = TranslationUtil.getValue("Miscellaneous.zc.reports.live.sharedanalytics.section.title", "zc.reports.live.sharedanalytics.section.title", languageUsed, locale);
									}
								}
								else {
									displayName =  translatedValue;
								}
							}
							// Only the display name is HTML-encoded here. The link and icon names
							// are stored as they are.
							appDeviceSectionJobject.put("display_name", IAMEncoder.encodeHTML(displayName));
							appDeviceSectionJobject.put("link_name", appDeviceSectionObj.getLinkName());
							appDeviceSectionJobject.put("icon_name", appDeviceSectionObj.getIcon());
						}
						else if(isPreview && sectionList.isEmpty()) {
							JSONArray components = (JSONArray) appDeviceSectionJobject.get("components");
							JSONObject component = (JSONObject) components.get(0);
							if(component.getInt("type") == 31){
								continue;
							}
						}
						sectionList.add(appDeviceSectionJobject);
					}
				}
				// In preview, a space is emitted only when at least one of its sections had a
				// valid page or system component and the list is not empty. Only one trailing
				// design-component section is removed. The space is still added if that removal
				// empties the list.
				if (isPreview) {
					if(hasValidComponentsInSection) {
						if(!sectionList.isEmpty()) {
							lastComponentInList = (JSONObject) sectionList.getLast();
							JSONArray appDeviceComponentList = (JSONArray) lastComponentInList.get("components");
							if((int)lastComponentInList.get("type") == 2) {
								int componentType =  (int)((JSONObject)appDeviceComponentList.get(0)).get("type");
								if(AppMenuCommonUtil.DESIGN_COMPONENTS.isValidDesignComponent(componentType)) {
									sectionList.removeLast();
								}
							}
							spaceObject.put("sections", sectionList);
							spaceArray.put(spaceObject);
						}
					}
				}
				else {
					spaceObject.put("sections", sectionList);
					spaceArray.put(spaceObject);
				}
			}
			App_Device_Icon_Properties appDeviceIconPropertiesObj = app.getAppDeviceIconProperties(appDeviceConfigId);
			JSONObject configObject = AppMenuCommonUtil.generateJsonForAppDeviceIconProperties(appDeviceIconPropertiesObj);
			// The layout type uses the requested device type. The icon properties above use the
			// config of the device actually resolved, which may be a fallback.
			configObject.put("layout_type", CustomThemeUtil.getLayoutType(app,deviceType));
			configObject.put("isDevzoneOrSandbox",(PlatformUtil.isPlatformDeveloperAccount(SecurityUtil.getCurrentSpaceId()) || SandboxUtil.isSandboxApp(app.getApplicationId())));
			appMenuStructureJson.put("app_menu_components", (new JSONObject()).put("spaces", spaceArray).put("configurations", configObject)); 
		}
		return appMenuStructureJson;
	}
	/**
	 * This method is used to fetch the valid pages and system components along with approvals are not used in any sections.
	 */
	public static JSONObject getUnusedComponents(Long applicationId, int deviceType) throws Exception {
		return getUnusedComponents(applicationId, deviceType, true);
	}
	
	public static JSONObject getUnusedComponents(Long applicationId, int deviceType, boolean isPopulationRequired) throws Exception {
		JSONObject unusedComponentsJson = new JSONObject();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
		AppCreatorUtil.getPersistence();
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
		App_Device_Space inventorySpaceObj = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);
		// Without population, fall back to the other handheld device type and then to web
		if( inventorySpaceObj==null && !isPopulationRequired && deviceType != 1 ) {
			switch(deviceType) {
				case 2:
					deviceType = 3;
					break;
				case 3:
					deviceType = 2;
					break;
			}
			appDeviceConfigId = app.getAppDeviceConfigEntity(deviceType).getAppDeviceConfigId();
			inventorySpaceObj = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);
			if(inventorySpaceObj==null) {
				deviceType = 1;
				appDeviceConfigId = app.getAppDeviceConfigEntity(deviceType).getAppDeviceConfigId(); 
				inventorySpaceObj = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);
			}
		} 
		if (inventorySpaceObj != null) {
			Long appDeviceSpaceId = inventorySpaceObj.getAppDeviceSpaceId();
			Iterator<App_Device_Space_Section> appDeviceSpaceSectionItr = app.getAppDeviceSpaceSectionEntities(appDeviceSpaceId);
			JSONArray approvalArray = new JSONArray();
			JSONArray userComponentsArray = new JSONArray();
			JSONArray appPreferenceArray = new JSONArray();
			JSONArray sharedAnalyticsSectionArray = new JSONArray();
			while (appDeviceSpaceSectionItr.hasNext()) {
				App_Device_Space_Section appDeviceSpaceSectionObj = appDeviceSpaceSectionItr.next();
				appDeviceSpaceSectionObj.getLinkName();
				int sectionType=appDeviceSpaceSectionObj.getType();
				Long appDeviceSectionId = appDeviceSpaceSectionObj.getAppDeviceSpaceSectionId();
				// Type-3 sections are listed as system sections whatever their link name.
				if(sectionType==3) {
					JSONObject sectionObject = new JSONObject();
					sectionObject.put("id", Long.toString(appDeviceSectionId));
					sectionObject.put("display_name", IAMEncoder.encodeHTML(appDeviceSpaceSectionObj.getDisplayName()));
					sectionObject.put("link_name", appDeviceSpaceSectionObj.getLinkName());
					sectionObject.put("icon_name", appDeviceSpaceSectionObj.getIcon());
					sectionObject.put("type", sectionType);
					sharedAnalyticsSectionArray.put(sectionObject);
				}
				else if (appDeviceSpaceSectionObj.getLinkName().equals("Unused_Page_Components_Hidden_Section")) {
					Iterator<App_Device_Section_Component> appDeviceSectionComponentsItr = app.getAppDeviceSectionComponentEntities(appDeviceSectionId);
					while (appDeviceSectionComponentsItr.hasNext()) {
						App_Device_Section_Component sectionComponentObj = appDeviceSectionComponentsItr.next();
						Long appDeviceSectionComponentId = sectionComponentObj.getSectionComponentId();
						int componentType = sectionComponentObj.getComponentType();
						if(componentType == 1) {
							JSONObject userComponentObj = new JSONObject();
							Section_Page_Component appDevicePageComponent = app.getAppDeviceSectionPageComponentEntity(appDeviceSectionComponentId);
							Long pageComponentId = appDevicePageComponent.getPageComponentId();
							Page_Component pageComponent = app.getPageComponentEntity(pageComponentId);
							int pageComponentType = app.getPageComponentType(pageComponentId);
							String displayName = pageComponent.getDisplayName();
							userComponentObj.put("id", Long.toString(pageComponentId));
							userComponentObj.put("link_name", pageComponent.getComponentName());
							userComponentObj.put("icon_name", appDevicePageComponent.getPageComponentIcon());
							// Maps the page component type to the menu type. 2 becomes 11, 3 and 5
							// become 12, and 4 and 14 become 13. Any other page type gets no
							// "type" key.
							switch(pageComponentType) {
								case 2:
									userComponentObj.put("type", 11);
								break;
								case 3:
									userComponentObj.put("type", 12);
								break;
								case 4:
								case 14:
									userComponentObj.put("type", 13);
								break;
								case 5:
									userComponentObj.put("type", 12);
								break;
							}
							userComponentObj.put("display_name", IAMEncoder.encodeHTML(displayName));
							userComponentsArray.put(userComponentObj);
						}
						else if(componentType == 2) {
							JSONObject systemComponentObj = new JSONObject();
							Section_System_Component sectionSystemComponentObj = app.getAppDeviceSectionSystemComponentEntity(appDeviceSectionComponentId);
							Long systemComponentId = sectionSystemComponentObj.getSystemComponentId();
							System_Component systemComponentObject = app.getAppDeviceSystemComponentEntity(systemComponentId);
							systemComponentObj.put("id", Long.toString(systemComponentId));
							systemComponentObj.put("display_name", systemComponentObject.getDisplayName());
							systemComponentObj.put("link_name", systemComponentObject.getLinkName());
							systemComponentObj.put("icon_name", sectionSystemComponentObj.getSystemComponentIcon());
							int systemCompType = systemComponentObject.getType();
							// System types 1 and 2 go to app preferences as 21 and 22. Types 3 and
							// 4 go to approvals as 23 and 24. Other types are built but never
							// added.
							if (systemCompType == 1) {
								systemComponentObj.put("type", 21);
								appPreferenceArray.put(systemComponentObj);
							} 
							else if (systemCompType == 2) {
								systemComponentObj.put("type", 22);
								appPreferenceArray.put(systemComponentObj);
							} 
							else if (systemCompType == 3) {
								systemComponentObj.put("type", 23);
								approvalArray.put(systemComponentObj);
							} 
							else if (systemCompType == 4) {
								systemComponentObj.put("type", 24);
								approvalArray.put(systemComponentObj);
							}
						}
					}
				}
				// These keys are rewritten on every section with the same array objects, so the
				// result matches a single write after the loop. If the inventory space has no
				// sections, none of the keys are set and an empty object is returned.
				unusedComponentsJson.put("approvals", approvalArray);
				unusedComponentsJson.put("app_preference", appPreferenceArray);
				unusedComponentsJson.put("system_section", sharedAnalyticsSectionArray);
				unusedComponentsJson.put("user_components", userComponentsArray);
				unusedComponentsJson.put("isDevzoneOrSandbox",(PlatformUtil.isPlatformDeveloperAccount(SecurityUtil.getCurrentSpaceId()) || SandboxUtil.isSandboxApp(app.getApplicationId())));
			}
		}
			else {
				if(app.getAppLayoutDetails().isAppMenuEnabled() && isPopulationRequired) {
					return populateSpaceToNewDevice(app, deviceType) ? getUnusedComponents(applicationId, deviceType) : null;
				}
				else {
					return null;
				}
			}
		return unusedComponentsJson;
	}
	
	/**
	 * Delegates with preview off and the given info parameters.
	 */
	public static JSONObject generateAppMenuFromAppSections(ZCApplication app,int deviceType,int callType, Map<String, Object> infoParams) throws Exception{
		return generateAppMenuFromAppSections(app,deviceType, callType ,false,infoParams);
	}

	/**
	 * Delegates with no info parameters.
	 */
	public static JSONObject generateAppMenuFromAppSections(ZCApplication app,int deviceType,int callType, boolean isPreview) throws Exception{
		return generateAppMenuFromAppSections(app,deviceType, callType ,isPreview, null);
	}
	
}
