package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space_Section;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.themes.CustomThemeUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppMenuBuilderUtil {

	private static final Logger LOGGER = Logger.getLogger(AppMenuBuilderUtil.class.getName());

	public static Map<String, Object> getAppIconDetails(Long applicationId) throws Exception {
		Map<String, Object> dataMap = new LinkedHashMap<String, Object>();

		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQueryImpl themeQuery = new SelectQueryImpl(new Table("App_Themes"));
		themeQuery.addSelectColumn(new Column("App_Themes", "*"));
		themeQuery.setCriteria(ZCCriteria.get(new Column("App_Themes", "APPLICATION_ID"), applicationId, 0));
		DataObject themeObj = pers.get(themeQuery);
		if (themeObj.getRow("App_Themes") != null) {
			// Only the first theme row is read if several match the application.
			Row themeRow = themeObj.getFirstRow("App_Themes");
			String config = (String) themeRow.getString("CONFIG");
			if (config != null && !config.isEmpty()) {
				// Any "fa-" substring anywhere in the stored config JSON aborts the whole call,
				// including one inside a value. No partial map is returned.
				if (config.contains("fa-")) {
					throw new Exception("Fa Icons used");
				}

				JSONObject configObj = new JSONObject(config);
				// The index order is relied on: section, component, mobile and tablet icon maps
				// come at 0 to 3.
				List<JSONObject> l = CustomThemeUtil.computeCustomThemeJSON(configObj);
				JSONObject sectionIcons = l.get(0);
				JSONObject componentIcons = l.get(1);
				JSONObject mobileIcons = l.get(2);
				JSONObject tabletIcons = l.get(3);
				// With a config present, the key is set only when the flag is true. An absent or
				// false flag leaves the key out of the map rather than setting it to false.
				if (configObj.has("isNucleoMigrated") && configObj.getBoolean("isNucleoMigrated")) {
					dataMap.put("isNucleoMigrated", true);
				}
				dataMap.put("sectionIcons", sectionIcons);
				dataMap.put("componentIcons", componentIcons);
				dataMap.put("mobileIcons", mobileIcons);
				dataMap.put("tabletIcons", tabletIcons);

				dataMap.put("isThemeUsed", themeRow.get("IS_SELECTED"));

				if (configObj.has("iconType")) {
					// Any value other than exactly "zc-li-solid" is reported as "outline".
					// String.valueOf lets non-string JSON values be compared too.
					dataMap.put("webIconType", String.valueOf(configObj.get("iconType")).equals("zc-li-solid") ? "solid" : "outline");
				}
				if (configObj.has("mobileIconType")) {
					dataMap.put("mobileIconType", String.valueOf(configObj.get("mobileIconType")).equals("zc-li-solid") ? "solid" : "outline");
				}
				if (configObj.has("tabletIconType")) {
					dataMap.put("tabletIconType", String.valueOf(configObj.get("tabletIconType")).equals("zc-li-solid") ? "solid" : "outline");
				}

			} else {
				dataMap.put("sectionIcons", new JSONObject());
				dataMap.put("componentIcons", new JSONObject());
				dataMap.put("isThemeUsed", false);
				dataMap.put("webIconType", "solid");
				dataMap.put("mobileIconType", "solid");
				dataMap.put("tabletIconType", "solid");
				dataMap.put("isNucleoMigrated", true);
			}
		} else {
			dataMap.put("sectionIcons", new JSONObject());
			dataMap.put("componentIcons", new JSONObject());
			dataMap.put("isThemeUsed", false);
			dataMap.put("webIconType", "solid");
			dataMap.put("mobileIconType", "solid");
			dataMap.put("tabletIconType", "solid");
			dataMap.put("isNucleoMigrated", true);
		}
		return dataMap;
	}

	/**
	 * Collects hidden components that sit inside visible sections. Components of hidden sections
	 * are skipped entirely. The result always has a "user_components" array, which may be empty.
	 */
	public static JSONObject getUnusedComponentsForApplicationSection(ZCApplication app, int deviceType) throws Exception {
		JSONObject unusedComponentsJson = new JSONObject();

		JSONArray userComponentArray = new JSONArray();

		JSONObject componentObject = null;
		Map<String, Object> iconsMap = AppMenuCommonUtil.getAppIconDetails(app);
		boolean isNucleoMigrated = (boolean) iconsMap.get("isNucleoMigrated");

		Iterator<Application_Section> appSectionItr = app.getApplicationSectionItr(deviceType);
		// With no sections for this device, fall back to the other handheld device, then to web
		if (!appSectionItr.hasNext() && deviceType != 1) {
			switch (deviceType) {
				case 2: {
					deviceType = 3;
					break;
				}
				case 3: {
					deviceType = 2;
					break;
				}
			}
			appSectionItr = app.getApplicationSectionItr(deviceType);
			if (!appSectionItr.hasNext()) {
				deviceType = 1;
				appSectionItr = app.getApplicationSectionItr(deviceType);
			}
		}

		while (appSectionItr.hasNext()) {
			Application_Section appSection = appSectionItr.next();
			if (!appSection.getIsHidden()) {
				Iterator<Section_Components> secComponentsItr = app.getSectionPageComponents(appSection.getSectionId());
				while (secComponentsItr.hasNext()) {
					Section_Components secComp = secComponentsItr.next();
					if (secComp.getIsHidden()) {
						Long pageComponentId = secComp.getPageComponentId();
						Page_Component pageComponent = app.getPageComponentEntity(pageComponentId);
						if (pageComponent != null) {
							componentObject = new JSONObject();
							int componentType = app.getPageComponentType(pageComponentId);
							String translationPrefix = "";
							// Component types outside 2, 3, 4, 5 and 14 get no "type" key and an
							// empty prefix, so the translation key becomes ".<id>".
							switch (componentType) {
								case 2: {
									componentObject.put("type", 11);
									translationPrefix = "Form";
									break;
								}
								case 3: {
									componentObject.put("type", 12);
									translationPrefix = "Report";
									break;
								}
								case 4:
								case 14: {
									componentObject.put("type", 13);
									translationPrefix = "Page";
									break;
								}
								case 5: {
									componentObject.put("type", 12);
									translationPrefix = "Report";
									break;
								}
							}
							// This uses deviceType after the fallback, so icons come from the
							// device whose sections were actually read.
							String iconType = "componentIcons";
							if (deviceType != 1) {
								iconType = deviceType == 2 ? "mobileIcons" : "tabletIcons";
							}
							if (iconsMap.containsKey(iconType) && ((JSONObject) iconsMap.get(iconType)).has(pageComponentId.toString())) {
								componentObject.put("icon_name", ((JSONObject) iconsMap.get(iconType)).get(pageComponentId.toString()));
							} else {
								componentObject.put("icon_name", CustomThemeUtil.getDefaultComponentIcon(app, pageComponentId, !isNucleoMigrated));
							}
							String compDisplayName = pageComponent.getDisplayName();
							if (TranslationUtil.hasTranslation()) {
								compDisplayName = TranslationUtil.getRebrandValue(translationPrefix + "." + pageComponentId, compDisplayName);
							}
							componentObject.put("id", pageComponentId.toString());
							// Encoding happens after translation, so translated names are
							// HTML-encoded as well. link_name is stored unencoded.
							componentObject.put("display_name", IAMEncoder.encodeHTML(compDisplayName));
							componentObject.put("link_name", pageComponent.getComponentName());
							userComponentArray.put(componentObject);
						} else {
							// A missing page component is only logged. The loop goes on with the
							// remaining components.
							LOGGER.log(Level.SEVERE, "Page ComponentId {0} belonging to Application_Section {1} from application {2} is corrupted.", new Object[]{
								pageComponentId.toString(),
								appSection.getSectionId().toString(),
								app.getApplicationId().toString()});
						}
					}
				}
			}

		}

		unusedComponentsJson.put("user_components", userComponentArray);
		return unusedComponentsJson;
	}

	/**
	 * Fills and returns the caller's translatedContent map. Existing keys with the same name are
	 * overwritten. Translation keys are built as group plus "." plus id, e.g. web space 42 looks
	 * up "Space.42" and mobile section 7 looks up "Mobile_Section.7".
	 */
	public static HashMap<String, List<JSONObject>> getSpaceAndSectionComponentsTranslation(ZCApplication app, JSONObject contentJson, HashMap<String, List<JSONObject>> translatedContent) throws Exception {

		List<JSONObject> spaceTransContent = new ArrayList<>();
		List<JSONObject> mobSpaceTransContent = new ArrayList<>();
		List<JSONObject> tabSpaceTransContent = new ArrayList<>();

		for (Integer deviceType : DataModelConstants.DEVICELIST) {
			Long appDeviceConfigId = app.getAppDeviceConfigEntity(deviceType).getAppDeviceConfigId();
			JSONArray spacesArray = new JSONArray();
			JSONObject appDeviceSpaceJobj = null;
			// A device with no inventory space contributes no spaces. It still gets an empty left
			// pane list.
			if (app.getAppDeviceInventorySpaceEntity(appDeviceConfigId) != null) {
				Iterator<App_Device_Space> appSpaceItr = app.getAppDeviceSpaceEntities(appDeviceConfigId);
				HashMap<String, Object> accessibleComponents = AppMenuLiveUtil.computeAccessibleComponents(app, 2);

				while (appSpaceItr.hasNext()) {
					App_Device_Space space = (App_Device_Space) appSpaceItr.next();
					Long spaceId = space.getAppDeviceSpaceId();
					appDeviceSpaceJobj = new JSONObject();

					List<JSONObject> transContent = new ArrayList<>();
					appDeviceSpaceJobj.put("componentName", space.getDisplayName());
					appDeviceSpaceJobj.put("componentLinkName", space.getLinkName());
					appDeviceSpaceJobj.put("componentId", spaceId);
					appDeviceSpaceJobj.put("type", deviceType.intValue() == 1 ? "space" : deviceType.intValue() == 2 ? "mobileSpace" : "tabSpace");

					String sectionGroup = deviceType.intValue() == 1 ? "Section" : deviceType.intValue() == 2 ? "Mobile_Section" : "Tab_Section";
					String spaceGroup = deviceType.intValue() == 1 ? "Space" : deviceType.intValue() == 2 ? "Mobile_Space" : "Tab_Space";
					if (contentJson.has(spaceGroup + "." + spaceId)) {
						appDeviceSpaceJobj.put("translatedValue", contentJson.get(spaceGroup + "." + spaceId));
					}
					// The web inventory space is left out of the application list. On mobile and
					// tablet it stays in but is renamed "Mobile Space" or "Tablet Space".
					if (!space.getLinkName().equals("ZC_Inventory_Space") && deviceType.intValue() == 1) {
						spaceTransContent.add(appDeviceSpaceJobj);
					}
					if (deviceType.intValue() != 1 && space.getLinkName().equals("ZC_Inventory_Space")) {
						appDeviceSpaceJobj.put("componentName", deviceType.intValue() == 2 ? "Mobile Space" : "Tablet Space");
					}

					if (deviceType.intValue() == 2) {
						mobSpaceTransContent.add(appDeviceSpaceJobj);
					} else if (deviceType.intValue() == 3) {
						tabSpaceTransContent.add(appDeviceSpaceJobj);
					}

					transContent.add(appDeviceSpaceJobj);

					Iterator<App_Device_Space_Section> appDeviceSpaceSectionItr = app.getAppDeviceSpaceSectionEntities(spaceId);
					List<JSONObject> sectionComponentList = new ArrayList<>();
					JSONArray sectionsArray = new JSONArray();
					while (appDeviceSpaceSectionItr.hasNext()) {

						App_Device_Space_Section section = (App_Device_Space_Section) appDeviceSpaceSectionItr.next();
						Long appDeviceSectionId = section.getAppDeviceSpaceSectionId();
						int sectionType = section.getType();
						JSONObject appDeviceSectionJobject = new JSONObject();
						boolean isDesignSection = false;
						// Types 1 and 3 are regular sections. Their components go into that
						// section's own list rather than into transContent; transContent receives
						// only the section object.
						if (sectionType == 1 || sectionType == 3) {

							appDeviceSectionJobject.put("componentName", section.getDisplayName());
							appDeviceSectionJobject.put("componentLinkName", section.getLinkName());
							appDeviceSectionJobject.put("componentId", appDeviceSectionId);

							if (contentJson.has(sectionGroup + "." + appDeviceSectionId)) {
								appDeviceSectionJobject.put("translatedValue", contentJson.get(sectionGroup + "." + appDeviceSectionId));
							}
							sectionComponentList.add(appDeviceSectionJobject);

							List<JSONObject> jsonComponentList = new ArrayList<>();
							// The object already has three keys here, so this only filters on
							// device. The section header leads the list for web only.
							if (appDeviceSectionJobject.length() > 0 && deviceType.intValue() != 2 && deviceType.intValue() != 3) {
								jsonComponentList.add(appDeviceSectionJobject);
							}

							JSONObject responseForAppDeviceComponents = AppMenuCommonUtil.generateJsonForAppDeviceComponents(app, 2, section, accessibleComponents, false);
							JSONArray componentArray = (JSONArray) responseForAppDeviceComponents.get("components");
							List<JSONObject> sectionCompArray = new ArrayList<>();
							for (int k = 0; k < componentArray.length(); k++) {
								JSONObject component = componentArray.getJSONObject(k);

								int componentType = (int) component.get("type");
								Long componentId = Long.parseLong(component.get("id").toString());
								// Types 31 and 33 are dropped before any translation or
								// collection.
								if (componentType != 31 && componentType != 33) {
									String translationPrefix = "Page";
									switch (componentType) {

										case 11: {
											translationPrefix = "Form";
											break;
										}
										case 12: {
											translationPrefix = "Report";
											break;
										}
										case 21:
										case 22:
										case 23:
										case 24: {
											translationPrefix = "SystemComponent";
											break;
										}
										case 32: {
											translationPrefix = "DesignComponent";
											// Design components carry their label in "text", so it
											// is copied to componentName for the translation view.
											component.put("componentName", component.get("text"));
											break;
										}
										case 34: {
											translationPrefix = "DesignComponent";
											component.put("componentName", component.get("text"));
											break;
										}
									}
									// Only forms, reports, design components and system components
									// 21-24 are kept, so page components never reach the lists.
									// The default "Page" prefix is therefore never used in a
									// lookup.
									if (componentType == 11 || componentType == 12 || componentType == 34 || componentType == 32 || translationPrefix.equalsIgnoreCase("SystemComponent")) {

										if (contentJson.has(translationPrefix + "." + componentId)) {
											component.put("translatedValue", contentJson.get(translationPrefix + "." + componentId));
										}

										jsonComponentList.add(component);
										sectionCompArray.add(component);
									}
								}
							}
							appDeviceSectionJobject.put("components", new JSONArray(sectionCompArray));
							sectionsArray.put(appDeviceSectionJobject);
							if (appDeviceSectionJobject.length() > 0) {
								transContent.add(appDeviceSectionJobject);
							}

							if (sectionType != 2) {
								String sectionKey = deviceType.intValue() == 1 ? "section_" : deviceType.intValue() == 2 ? "mobilesection_" : "tabsection_";
								// Sections of the same device with equal link names overwrite each
								// other's entry.
								translatedContent.put(sectionKey + section.getLinkName(), jsonComponentList);
							}
						}
						// Type 2 sections have each component reshaped: "type" becomes 2 and the
						// original type moves to "compType". Design components 32 and 34 fall back
						// to the section link name when they have none of their own.
						if (sectionType == 2) {
							List<JSONObject> systemComponentList = new ArrayList<>();
							List<JSONObject> designComponentList = new ArrayList<>();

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

							JSONObject responseForAppDeviceComponents = AppMenuCommonUtil.generateJsonForAppDeviceComponents(app, 2, section, accessibleComponents, false);
							JSONArray componentArray = (JSONArray) responseForAppDeviceComponents.get("components");
							for (int k = 0; k < componentArray.length(); k++) {
								JSONObject component = componentArray.getJSONObject(k);

								int componentType = (int) component.get("type");
								Long componentId = Long.parseLong(component.get("id").toString());
								String componentLinkName = component.has("link_name") ? component.get("link_name").toString() : section.getLinkName();
								if (componentType != 31 && componentType != 33) {
									String translationPrefix = "Page";
									String translationKey = "system";
									switch (componentType) {

										case 21:
										case 22:
										case 23:
										case 24: {
											translationPrefix = "SystemComponent";
											component.put("type", 2);
											component.put("componentLinkName", componentLinkName);
											component.put("compType", componentType);
											break;
										}
										case 32: {
											translationPrefix = "DesignComponent";
											translationKey = "design";
											component.put("compType", componentType);
											component.put("type", 2);
											component.put("link_name", componentLinkName);
											component.put("componentLinkName", componentLinkName);
											component.put("display_name", component.get("text"));
											isDesignSection = true;
											break;
										}
										case 34: {
											translationPrefix = "DesignComponent";
											translationKey = "design";
											component.put("compType", componentType);
											component.put("type", 2);
											component.put("link_name", componentLinkName);
											component.put("componentLinkName", componentLinkName);
											component.put("display_name", component.get("text"));
											isDesignSection = true;
											break;
										}
									}
									if (componentLinkName != null && contentJson.has(translationPrefix + "." + componentId)) {

										component.put("translatedValue", contentJson.get(translationPrefix + "." + componentId));
									}
									// Only 21-24 switch the key to design, and only 32 and 34
									// switch it to system; every other kept type, such as 11 or
									// 12, stays on the system path and lands in transContent.
									if (translationKey == "system") {
										systemComponentList.add(component);
										transContent.add(component);
									} else {
										designComponentList.add(component);
										if (componentType == 32 || componentType == 34) {
											transContent.add(component);
										}
									}
									// Type 2 sections add their components straight into the
									// space's sections array, without a section wrapper. The
									// section object itself is never added there.
									sectionsArray.put(component);
								}

							}
						}
						// For web every space gets its sections array. For mobile and tablet the
						// array is attached only once a section holding a type 32 or 34 component
						// is reached. Because it is the same array object, sections read after
						// that still show up in it.
						if (deviceType.intValue() == 1 || isDesignSection) {
							appDeviceSpaceJobj.put("sections", sectionsArray);
							isDesignSection = false;
						}

					}
					// The inventory space is kept out of the left pane on every device, but its
					// translation content is still stored under its space key below.
					if (!space.getLinkName().equals("ZC_Inventory_Space")) {
						spacesArray.put(appDeviceSpaceJobj);
					}
					String spaceKey = deviceType.intValue() == 1 ? "webSpace" : deviceType.intValue() == 2 ? "mobileSpace" : "tabSpace";
					translatedContent.put((spaceKey + "_" + space.getLinkName()), transContent);
				}
			}
			// The web application entry is always written, even when empty. Mobile and tablet
			// entries are written only when they have content.
			if (deviceType.intValue() == 1) {
				translatedContent.put("application_" + app.getApplicationId(), spaceTransContent);
			}
			if (deviceType.intValue() == 2 && mobSpaceTransContent.size() > 0) {
				translatedContent.put("mobileApplication_" + app.getApplicationId(), mobSpaceTransContent);
			} else if (deviceType.intValue() == 3 && tabSpaceTransContent.size() > 0) {
				translatedContent.put("tabApplication_" + app.getApplicationId(), tabSpaceTransContent);
			}

			JSONArray leftPaneContent = spacesArray;
			List<JSONObject> jsonComponentList = new ArrayList<>();
			for (int i = 0; i < leftPaneContent.length(); i++) {
				jsonComponentList.add(leftPaneContent.getJSONObject(i));
			}
			String leftPanelKey = "leftPaneContent_" + (deviceType.intValue() == 1 ? "web" : deviceType.intValue() == 2 ? "mobile" : "tab");
			translatedContent.put(leftPanelKey, jsonComponentList);
			// Unused components are gathered for web only. A null result still produces an empty
			// "leftPaneContent_unused" list.
			if (deviceType.intValue() == 1) {
				JSONObject unusedComponentsJObj = getUnusedComponents(app.getApplicationId(), deviceType.intValue(), false);

				List<JSONObject> jsonUnusedComponentList = new ArrayList<>();
				if (unusedComponentsJObj != null) {
					for (Object jObj : (JSONArray) unusedComponentsJObj.get("user_components")) {
						jsonUnusedComponentList.add((JSONObject) jObj);
					}
				}
				translatedContent.put("leftPaneContent_unused", jsonUnusedComponentList);
			}
		}
		return translatedContent;
	}

}
