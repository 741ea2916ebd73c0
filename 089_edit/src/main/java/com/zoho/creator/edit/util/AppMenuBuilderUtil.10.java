package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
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
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.themes.CustomThemeUtil;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds and edits the app menu JSON: renames page and system components, builds the menu per
 * device type, and lists components parked outside the visible menu.
 */
public class AppMenuBuilderUtil {

	/**
	 * Throws "Component not found" when no Page_Component row matches componentId. An unknown
	 * component type throws before any column is set, so nothing is saved.
	 */
	public static JSONObject renamePageComponent(Long applicationId, Long componentId, String displayName, String linkName) throws Exception {
		
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
		
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Page_Component"));
		selectQuery.addSelectColumn(new Column("Page_Component", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), componentId, 0));
		DataObject pageCompDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Row pageCompRow = pageCompDO.getRow("Page_Component");
		if(pageCompRow != null) {
			
			JSONObject responseObj = new JSONObject();

			String oldLinkName = (String) pageCompRow.getString("COMPONENT_NAME");
			if (!oldLinkName.equals(linkName)) {
				String newLinkName = null;
				// The link name is regenerated only when it differs from the stored one. The form,
				// view, report or page check picks the kind passed to the generator.
				if (app.getAppComponentsDetails().isForm(componentId)) {
					newLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(applicationId, linkName, "form");
				}

				else if (app.getAppComponentsDetails().isView(componentId)) {
					newLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(applicationId, linkName, "view");
				}

				else if (app.getAppComponentsDetails().isReport(componentId)) {
					newLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(applicationId, linkName, "report");
				}

				else if (app.getAppComponentsDetails().isPage(componentId)) {
					newLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(applicationId, linkName, "htmlview");
				} else {
					throw new Exception("Component type is invalid");
				}

				pageCompRow.set("COMPONENT_NAME", (Object) newLinkName);
				// The response carries newLinkName, not the requested linkName, so callers should
				// use the returned value.
				responseObj.put("linkName", newLinkName);
			}else {
				responseObj.put("linkName", oldLinkName);
			}

			if (app.getAppComponentsDetails().isReport(componentId)) {
				// This runs before the local row is saved. If it throws, the rename aborts with
				// nothing persisted locally.
				ReportsUtil.renameReportInZohoReports(app.getAppVsReportsDBEntity().getDatabaseId(), componentId, displayName);
			}

			pageCompRow.set("DISPLAY_NAME", (Object) displayName);
			pageCompRow.set("MODIFIED_DATETIME", (Object) Long.valueOf(System.currentTimeMillis()));
			Long currentUserMyUsersId = AppCreatorUtil.getCurrentUserId(Long
					.parseLong(AppCreatorUtil.getLoginUserZuid()));
			pageCompRow.set("MODIFIED_BY", (Object) currentUserMyUsersId);

			pageCompDO.updateRow(pageCompRow);
			AppCreatorUtil.getPersistence().update(pageCompDO);
			
			responseObj.put("displayName", displayName);
			// Views and reports are both recorded under the REPORT package type. A component
			// matching none of the four checks records no modified time.
			if ((FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId()))
					|| AppUpdateManager.getInstance().getIsUpdateNeeded()) {
				if (app.getAppComponentsDetails().isForm(componentId)) {
					AppUpdateManager.getInstance().updateModifiedTime(
							PackageConstants.PackageComponentType.FORM.getIntValue(), componentId, true);
				} else if (app.getAppComponentsDetails().isView(componentId)) {
					AppUpdateManager.getInstance().updateModifiedTime(
							PackageConstants.PackageComponentType.REPORT.getIntValue(), componentId,
							true);
				} else if (app.getAppComponentsDetails().isReport(componentId)) {
					AppUpdateManager.getInstance().updateModifiedTime(
							PackageConstants.PackageComponentType.REPORT.getIntValue(), componentId,
							true);
				} else if (app.getAppComponentsDetails().isPage(componentId)) {
					AppUpdateManager.getInstance().updateModifiedTime(
							PackageConstants.PackageComponentType.PAGE.getIntValue(), componentId,
							true);
				}
			}			

			return responseObj;
		}
		else {
			throw new Exception("Component not found");
		}
	}

	/**
	 * Only DISPLAY_NAME changes here. The modified time is recorded against the application, with
	 * a component type derived from deviceType, not against componentId.
	 */
	public static JSONObject renameSystemComponent(Long applicationId, int deviceType, Long componentId, String displayName) throws Exception {
		
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("System_Component"));
		selectQuery.addSelectColumn(new Column("System_Component", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("System_Component", "SYSTEM_COMPONENT_ID"), componentId, 0));
		DataObject systemCompDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Row systemCompRow = systemCompDO.getRow("System_Component");
		if(systemCompRow != null) {
			JSONObject responseObj = new JSONObject();
			systemCompRow.set("DISPLAY_NAME", (Object) displayName);

			systemCompDO.updateRow(systemCompRow);
			AppCreatorUtil.getPersistence().update(systemCompDO);
			
			if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
				AppUpdateManager.getInstance(applicationId).updateModifiedTime(
						com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
			}
			
			responseObj.put("displayName", displayName);
			return responseObj;
		}
		else {
			throw new Exception("Component not found");
		}
		
	}

	public static JSONObject generateMenuStructure(ZCApplication app, int deviceType) throws Exception {
		return  generateMenuStructure(app, deviceType, false);
	}
	
	/**
	 * Falls back to building from app sections (request type 2) only when the app menu is disabled
	 * and no device space produced a structure. A null structure is returned as is.
	 */
	public static JSONObject generateMenuStructure(ZCApplication app, int deviceType, boolean isPreview) throws Exception {
		JSONObject appMenuStructureJson = generateAppMenuStructure(app, deviceType, isPreview);
		if(!app.getAppLayoutDetails().isAppMenuEnabled() && appMenuStructureJson!=null && appMenuStructureJson.length() == 0) {
			appMenuStructureJson = generateAppMenuFromAppSections(app, deviceType, 2, isPreview);
		}
		return appMenuStructureJson;
	}

	public static JSONObject generateAppMenuStructure(ZCApplication app, int deviceType, boolean isPreview) throws Exception {
			
		JSONObject appMenuStructureJson = new JSONObject();
			
		// Assumes a device config exists for deviceType. A missing config throws here.
		Long appDeviceConfigId = app.getAppDeviceConfigEntity(deviceType).getAppDeviceConfigId();
			
		App_Device_Space appDeviceSpace = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);
		int appDeviceType = deviceType; 
		if(appDeviceSpace == null && deviceType!=1 && isPreview) {

			switch (deviceType) {
				case 2:
					appDeviceType = 3;
					break;
				case 3:
					appDeviceType = 2;
					break;
				default:
					break;
			}
			
			appDeviceConfigId = app.getAppDeviceConfigEntity(appDeviceType).getAppDeviceConfigId();
			appDeviceSpace = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);
			if(appDeviceSpace == null) {
				appDeviceType = 1;
				appDeviceConfigId = app.getAppDeviceConfigEntity(appDeviceType).getAppDeviceConfigId();
				appDeviceSpace = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);
			}
		}
			
		if(appDeviceSpace != null) {
				
			Iterator<App_Device_Space> appDeviceSpaceItr = app.getAppDeviceVisibleSpaceEntities(appDeviceConfigId);
			JSONArray spaceArray = new JSONArray();

			// Accessibility is computed once per call and shared by every space and section.
			HashMap<String, Object> accessibleComponents = AppMenuLiveUtil.computeAccessibleComponents(app, 2);

			while (appDeviceSpaceItr.hasNext()) {
				App_Device_Space appDeviceSpaceObj = appDeviceSpaceItr.next();
				JSONObject spaceObject = AppMenuCommonUtil
						.generateJsonForAppDeviceSpaceDetails(appDeviceSpaceObj, appDeviceType,
								2, isPreview);

				Long appDeviceSpaceId = appDeviceSpaceObj.getAppDeviceSpaceId();
				Iterator<App_Device_Space_Section> appDeviceSpaceSectionItr = app.getAppDeviceSpaceSectionEntities(appDeviceSpaceId);

				String sectionsTranslationPrefix = appDeviceType == 1 ? "Section"
						: (appDeviceType == 2 ? "Mobile_Section"
								: "Tab_Section");

				// Array of all sections under each space
				LinkedList<Object> sectionList = new LinkedList<Object>();
				
				// These flags live per space, because they are declared inside the space loop.
				// They carry state from one section to the next.
				boolean hasSpaceMappedDesignComponentInCurrentSection = false;
				boolean hasSpaceMappedDesignComponentInLastSection = false;
				boolean hasValidComponentsInSection = false;
				JSONObject lastComponentInList = null;
				
				while (appDeviceSpaceSectionItr.hasNext()) {

					App_Device_Space_Section appDeviceSectionObj = appDeviceSpaceSectionItr.next();
					
					Long appDeviceSectionId = appDeviceSectionObj.getAppDeviceSpaceSectionId();
					int sectionType = appDeviceSectionObj.getType();
					JSONObject appDeviceSectionJobject = new JSONObject();
					
					JSONObject responseForAppDeviceComponents = AppMenuCommonUtil.generateJsonForAppDeviceComponents(app, 2, appDeviceSectionObj, accessibleComponents, isPreview);
					
					boolean hasValidPageOrSytemComponent = (boolean) responseForAppDeviceComponents.get("hasValidPageOrSystemComponent");
					JSONArray appDeviceComponentArray = (JSONArray) responseForAppDeviceComponents.get("components");
					if(isPreview) {

						// In preview, a section keeps its components only if it has a valid page
						// or system component or is type 2. It must also not be type 3 and must
						// have at least one component.
						if((hasValidPageOrSytemComponent || sectionType == 2) && sectionType != 3 && appDeviceComponentArray != null && appDeviceComponentArray.length() > 0) {
							appDeviceSectionJobject.put("components", appDeviceComponentArray);

							// This flag changes only for kept sections. After a skipped section,
							// the "last section" flag still reflects the earlier kept one.
							hasSpaceMappedDesignComponentInCurrentSection = (boolean) responseForAppDeviceComponents.get("hasSpaceMappedDesignComponent");
							// For two type-2 sections in a row that both hold space-mapped design
							// components, the earlier one is dropped and the later one kept.
							if(!sectionList.isEmpty() && sectionType == 2 && hasSpaceMappedDesignComponentInLastSection && hasSpaceMappedDesignComponentInCurrentSection) {
								sectionList.removeLast();
							}
						}
						
						// This latches to true once any section in the space has a valid
						// component. In preview, a space with none is left out entirely.
						if(!hasValidComponentsInSection) {
							hasValidComponentsInSection = hasValidPageOrSytemComponent;
						}
						
						hasSpaceMappedDesignComponentInLastSection = hasSpaceMappedDesignComponentInCurrentSection;
						
					} else {
						// org.json's put with a null value stores no key. A section with a null
						// component array therefore fails the has("components") check below and is
						// skipped.
						appDeviceSectionJobject.put("components", appDeviceComponentArray);
					}

					if (appDeviceSectionJobject != null && appDeviceSectionJobject.has("components")) {

						appDeviceSectionJobject.put("type", sectionType);
						appDeviceSectionJobject.put("id", Long.toString(appDeviceSectionId));

						// Type-2 sections get no display name, link name or icon. The display name
						// is translated only in preview and is always HTML-encoded.
						if (sectionType != 2) {
							
							String displayName = appDeviceSectionObj.getDisplayName();

							if(TranslationUtil.hasTranslation() && isPreview) {
								displayName = TranslationUtil.getRebrandValue(sectionsTranslationPrefix + "." + appDeviceSectionId, displayName);
							}
							
							appDeviceSectionJobject.put("display_name", IAMEncoder.encodeHTML(displayName));
							appDeviceSectionJobject.put("link_name", appDeviceSectionObj.getLinkName());
							appDeviceSectionJobject.put("icon_name", appDeviceSectionObj.getIcon());

						} else if (isPreview && sectionList.isEmpty()) {
							// get(0) holds here because in preview, components are set only when
							// the array is non-empty.
							if(((JSONObject) ((JSONArray) appDeviceSectionJobject.get("components")).get(0)).getInt("type") == 31) {
								// Skip a leading section whose first component is of type 31
								continue;
							}
						}
						sectionList.add(appDeviceSectionJobject);
					}
				}
				
				if(isPreview) {
					if(hasValidComponentsInSection && !sectionList.isEmpty()) {
						lastComponentInList =(JSONObject) sectionList.getLast();
						JSONArray appDeviceComponentList = ((JSONArray) lastComponentInList.get("components"));
						
						// Only the single trailing type-2 section is checked, using its first
						// component. At most one section is removed.
						if(((int) lastComponentInList.get("type")) == 2) {
							int componentType = (int) ((JSONObject) appDeviceComponentList.get(0)).get("type");
							
							//Remove the last component if it's a design component
							if(AppMenuCommonUtil.DESIGN_COMPONENTS.isValidDesignComponent(componentType)) {
								sectionList.removeLast();
							}
						}
						spaceObject.put("sections", sectionList);
						spaceArray.put(spaceObject);
					}
				} else {
					spaceObject.put("sections", sectionList);
					spaceArray.put(spaceObject);
				}
			}

			// Icon properties come from the config actually resolved, which may be a fallback
			// device's config.
			App_Device_Icon_Properties appDeviceIconPropertiesObj = app.getAppDeviceIconProperties(appDeviceConfigId);
			JSONObject configObject = AppMenuCommonUtil.generateJsonForAppDeviceIconProperties(appDeviceIconPropertiesObj);
			configObject.put("layout_type", CustomThemeUtil.getLayoutType(app, deviceType));
			configObject.put("isDevzoneOrSandbox", PlatformUtil.isPlatformDeveloperAccount(SecurityUtil.getCurrentSpaceId()) || SandboxUtil.isSandboxApp(app.getApplicationId()));
			appMenuStructureJson.put("app_menu_components", new JSONObject().put("spaces", spaceArray).put("configurations", configObject));
		}
		
		return appMenuStructureJson;
	}

	
	/**
	 * Defaults to populating a space for a device that has none.
	 */
	public static JSONObject getUnusedComponents(Long applicationId, int deviceType) throws Exception {
		return getUnusedComponents(applicationId, deviceType,true); 
	}
	
	public static JSONObject getUnusedComponents(Long applicationId, int deviceType, boolean isPopulationRequired) throws Exception {
	
		JSONObject unusedComponentsJson = new JSONObject();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
		
		AppCreatorUtil.getPersistence();
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
		
		App_Device_Space inventorySpaceObj = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);

		if(inventorySpaceObj == null && !isPopulationRequired && deviceType!=1) {
			
			switch (deviceType) {
				case 2:
					deviceType = 3;
					break;
				case 3:
					deviceType = 2;
					break;
				default:
					break;
			}
			
			appDeviceConfigId = app.getAppDeviceConfigEntity(deviceType).getAppDeviceConfigId();
			inventorySpaceObj = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);
			if(inventorySpaceObj == null) {
				deviceType = 1;
				appDeviceConfigId = app.getAppDeviceConfigEntity(deviceType).getAppDeviceConfigId();
				inventorySpaceObj = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);
			}
		}
		

		if (inventorySpaceObj != null) {

			Long appDeviceSpaceId = inventorySpaceObj.getAppDeviceSpaceId();
			Iterator<App_Device_Space_Section> appDeviceSpaceSectionItr = app.getAppDeviceSpaceSectionEntities(appDeviceSpaceId);

			JSONObject sectionObject; // Section under a space
			JSONArray approvalArray = new JSONArray(); // Array of approval
			JSONArray userComponentsArray = new JSONArray(); // Multiple array
																// of all page
																// components
			JSONArray appPreferenceArray = new JSONArray();// Array of all App
															// Preferences
			JSONArray sharedAnalyticsSectionArray = new JSONArray(); // Array of Shared Analytics Section

			// The result keys are written inside the loop. With no sections at all, the returned
			// object is empty.
			while (appDeviceSpaceSectionItr.hasNext()) {

				App_Device_Space_Section appDeviceSpaceSectionObj = appDeviceSpaceSectionItr.next();
				appDeviceSpaceSectionObj.getLinkName();
				int sectionType = appDeviceSpaceSectionObj.getType();
				Long appDeviceSectionId = appDeviceSpaceSectionObj.getAppDeviceSpaceSectionId();

				// Type-3 sections are listed whole under system_section. Only the hidden
				// unused-components section contributes individual components.
				if (sectionType == 3) {

					sectionObject = new JSONObject();// new section for each [Shared Analytics Section] object under space
					sectionObject.put("id", Long.toString(appDeviceSectionId));
					sectionObject.put("display_name", IAMEncoder.encodeHTML(appDeviceSpaceSectionObj.getDisplayName()));
					sectionObject.put("link_name", appDeviceSpaceSectionObj.getLinkName());
					sectionObject.put("icon_name",appDeviceSpaceSectionObj.getIcon());
					sectionObject.put("type", sectionType);

					sharedAnalyticsSectionArray.put(sectionObject);
				} else if (appDeviceSpaceSectionObj.getLinkName().equals("Unused_Page_Components_Hidden_Section")) {

					Iterator<App_Device_Section_Component> appDeviceSectionComponentsItr = app.getAppDeviceSectionComponentEntities(appDeviceSectionId);

					while (appDeviceSectionComponentsItr.hasNext()) {

						App_Device_Section_Component sectionComponentObj = appDeviceSectionComponentsItr.next();
						Long appDeviceSectionComponentId = sectionComponentObj.getSectionComponentId();

						int componentType = sectionComponentObj.getComponentType();
						if (componentType == 1) {

							JSONObject userComponentObj = new JSONObject();

							Section_Page_Component appDevicePageComponent = app.getAppDeviceSectionPageComponentEntity(appDeviceSectionComponentId);
							Long pageComponentId = appDevicePageComponent.getPageComponentId();

							Page_Component pageComponent = app.getPageComponentEntity(pageComponentId);
							int pageComponentType = app.getPageComponentType(pageComponentId);
							
							String displayName = pageComponent.getDisplayName();
							
							userComponentObj.put("id", Long.toString(pageComponentId));
							userComponentObj.put("link_name", pageComponent.getComponentName());
							userComponentObj.put("icon_name",appDevicePageComponent.getPageComponentIcon());
							
							// Page type maps to menu type as follows: 2→11, 3 and 5→12, 4 and
							// 14→13. Any other page type gets no "type" key.
							switch (pageComponentType) {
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
									
								default:
									break;
							}
	
							
							userComponentObj.put("display_name", IAMEncoder.encodeHTML(displayName));
	
							userComponentsArray.put(userComponentObj);
							
						} else if (componentType == 2) {
							JSONObject systemComponentObj = new JSONObject();
							Section_System_Component sectionSystemComponentObj = app.getAppDeviceSectionSystemComponentEntity(appDeviceSectionComponentId);
							Long systemComponentId = sectionSystemComponentObj.getSystemComponentId();
							System_Component systemComponentObject = app.getAppDeviceSystemComponentEntity(systemComponentId);
							
							systemComponentObj.put("id", Long.toString(systemComponentId));
							systemComponentObj.put("display_name", systemComponentObject.getDisplayName());
							systemComponentObj.put("link_name", systemComponentObject.getLinkName());
							systemComponentObj.put("icon_name",sectionSystemComponentObj.getSystemComponentIcon());
							int systemCompType = systemComponentObject.getType();
							
							// System types 1 and 2 become 21 and 22 under app_preference. Types 3
							// and 4 become 23 and 24 under approvals. Other system types are
							// dropped.
							if (systemCompType == 1) {
								systemComponentObj.put("type", 21);
								appPreferenceArray.put(systemComponentObj);
								
							} else if (systemCompType == 2) {
								systemComponentObj.put("type", 22);
								appPreferenceArray.put(systemComponentObj);
								
							} else if (systemCompType == 3) {
								systemComponentObj.put("type", 23);
								approvalArray.put(systemComponentObj);
								
							} else if (systemCompType == 4) {
								systemComponentObj.put("type", 24);
								approvalArray.put(systemComponentObj);
							}
						}
					}
				}
				unusedComponentsJson.put("approvals",approvalArray);
				unusedComponentsJson.put("app_preference",appPreferenceArray);
				unusedComponentsJson.put("system_section",sharedAnalyticsSectionArray);
				unusedComponentsJson.put("user_components",userComponentsArray);
				unusedComponentsJson.put("isDevzoneOrSandbox", PlatformUtil.isPlatformDeveloperAccount(SecurityUtil.getCurrentSpaceId()) || SandboxUtil.isSandboxApp(app.getApplicationId()));
			}
			return unusedComponentsJson;
			
		} else if(app.getAppLayoutDetails().isAppMenuEnabled() && isPopulationRequired){
			// Returns null when population fails. Otherwise it recurses with population still
			// required, for the original deviceType.
			return populateSpaceToNewDevice(app, deviceType) ? getUnusedComponents(applicationId, deviceType) : null;
		}
		
		return null;
	}
	
	/**
	 * Convenience overload that is never in preview mode.
	 */
	public static JSONObject generateAppMenuFromAppSections(ZCApplication zcApplication, int deviceType, int requestType, Map<String, Object> infoParams) throws Exception {
		return generateAppMenuFromAppSections(zcApplication, deviceType, requestType, false, infoParams);
	}
	
	/**
	 * Convenience overload that passes no info params.
	 */
	public static JSONObject generateAppMenuFromAppSections(ZCApplication zcApplication, int deviceType, int requestType, boolean isPreview) throws Exception {
		return generateAppMenuFromAppSections(zcApplication, deviceType, requestType, isPreview, null);
	}
	
}
