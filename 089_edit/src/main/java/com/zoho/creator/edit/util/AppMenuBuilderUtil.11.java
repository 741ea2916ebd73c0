package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Application_Languages;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Form_Title;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.creator.zcapi.util.ApiUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppMenuBuilderUtil {
	private static final Logger LOGGER = Logger.getLogger(AppMenuBuilderUtil.class.getName());

	/**
	 * Builds the app menu JSON from the app's sections. It returns an empty object unless
	 * isPreview is set or callType is 3.
	 */
	public static JSONObject generateAppMenuFromAppSections(ZCApplication app, int deviceType, int callType, boolean isPreview, Map<String,Object> infoParams) throws Exception{
		JSONObject appMenuStructureJson = new JSONObject();
		if (isPreview || callType == 3) {
			JSONArray spaceArray = new JSONArray();

			JSONObject spaceObject = new JSONObject();
			spaceObject.put("id", "-1");
			spaceObject.put("display_name", "space");
			spaceObject.put("link_name", "space");
			spaceObject.put("icon_name", "tech-desktop");

			Long appId = app.getApplicationId();
			Map<String,Object> iconsMap = AppMenuCommonUtil.getAppIconDetails(app); // get all icon details
			boolean isNucleoMigrated = (Boolean) iconsMap.get("isNucleoMigrated");
			HashMap<String,Object> accessibleComponents = AppMenuLiveUtil.computeAccessibleComponents(app, callType);
			ArrayList<Long> accessiblePageComponents = (ArrayList<Long>) accessibleComponents.get("accessiblePageComponents");
			HashMap<String,Boolean> accessibleSystemComponents = (HashMap<String,Boolean>) accessibleComponents.get("accessibleSystemComponents");

			Iterator<Application_Section> appSectionItr = app.getApplicationSectionItr(deviceType);
			// A missing layout for device 2 or 3 falls back to the other handheld type, then to
			// web (1). Device 1 has no swap, so for web the second lookup repeats the first.
			if(!appSectionItr.hasNext()) {
				// fall back to the other handheld device type, then to web
				switch (deviceType) {
					case 2:
						deviceType = 3;
						break;
					case 3:
						deviceType = 2;
						break;

				}
				appSectionItr = app.getApplicationSectionItr(deviceType);
				if(!appSectionItr.hasNext()) {
					deviceType = 1;
				}
				// A fresh iterator is fetched for whichever deviceType was settled on; deviceType
				// is also used later for icons, layout and translation prefixes.
				appSectionItr = app.getApplicationSectionItr(deviceType);
			}
			
			if(appSectionItr.hasNext()) {
				JSONArray sectionArray = new JSONArray();
				JSONObject sectionObject = new JSONObject();
				while (appSectionItr.hasNext()) {
					Application_Section appSection = appSectionItr.next();
					if(!appSection.getIsHidden()) {
						sectionObject = getSectionDetails(app, deviceType, appSection, iconsMap, accessiblePageComponents, callType);
						// A section is kept only if at least one of its components passed the
						// filters.
						if(sectionObject.get("components") != null && ((JSONArray)sectionObject.get("components")).length()>0) {
							sectionArray.put(sectionObject);
						}
					}
				}
				Locale locale = new Locale("en");
				String languageUsed = app.getLangaugeWithLogin();
				// With "userchoice" the language stays null unless the app's default language
				// property matches an enabled language entry.
				if (languageUsed.equals("userchoice")) {
					languageUsed = null;
					String defaultLang = ApplicationProperties.getAppProperty(AppCreatorUtil.getZohoSpaceId(), appId, 10051);
					Iterator<Application_Languages> languageIterator = app.getApplicationLanguageEntities();
					while(languageIterator.hasNext())
					{
						Application_Languages language = languageIterator.next();
						if(language.getLanguage().equals(defaultLang) && language.getStatus())
						{
							languageUsed = defaultLang;
						}
					}
				}	
				// The approval section goes after the user sections, with two fixed children:
				// pending (-98, type 23) and completed (-97, type 24).
				if (accessibleSystemComponents.get("isApprovalAvailable")) {
					String displayName = "";
					JSONObject approvalSection = new JSONObject();
					approvalSection.put("id", "-99");
					approvalSection.put("type", 1);
					displayName = TranslationUtil.getValue("Miscellaneous.zc.live.approval.approvalheading","zc.live.approval.approvalheading", languageUsed, locale);
					// Display names are HTML-encoded only for previews here, while
					// getSectionDetails encodes only for callType 2.
					if (isPreview) {
						displayName = IAMEncoder.encodeHTML(displayName);
					}
					approvalSection.put("display_name", displayName);
					approvalSection.put("link_name", "Approvals");
					approvalSection.put("icon_name", (isNucleoMigrated)?"tech-desktop":"fa-desktop");
					JSONArray approvalTasks = new JSONArray();
					JSONObject approvalSectionComponent = new JSONObject();
					approvalSectionComponent.put("id", "-98");
					displayName = TranslationUtil.getValue("Miscellaneous.zc.live.approval.pendingapprovals", "zc.live.approval.pendingapprovals", languageUsed, locale);
					if (isPreview) {
						displayName = IAMEncoder.encodeHTML(displayName);
					}
					approvalSectionComponent.put("display_name", displayName);
					approvalSectionComponent.put("type", 23);
					approvalSectionComponent.put("link_name", "Pending");
					approvalSectionComponent.put("icon_name", (isNucleoMigrated)?"tech-desktop":"fa-desktop");
					approvalTasks.put(approvalSectionComponent);
					approvalSectionComponent = new JSONObject();
					approvalSectionComponent.put("id", "-97");
					displayName = TranslationUtil.getValue("Miscellaneous.zc.live.approval.completedapprovals", "zc.live.approval.completedapprovals", languageUsed, locale);
					if (isPreview) {
						displayName = IAMEncoder.encodeHTML(displayName);
					}
					approvalSectionComponent.put("display_name", displayName);
					approvalSectionComponent.put("type", 24);
					approvalSectionComponent.put("link_name", "Completed");
					approvalSectionComponent.put("icon_name", (isNucleoMigrated)?"tech-desktop":"fa-desktop");
					approvalTasks.put(approvalSectionComponent);
					approvalSection.put("components", approvalTasks);
					sectionArray.put(approvalSection);
				}
				if (callType == 3) {
					// The isEmpty check runs first, so an empty map never reaches the flag lookup.
					if (!infoParams.isEmpty() && (Boolean)infoParams.get("isSharedAnalyticsDetailsRequired")) {
						Application_Section appSection = app.getApplicationSectionDeviceEntity("SharedAnalytics_Section", deviceType);
						if (appSection != null) {
							sectionObject = getSectionDetails(app, deviceType, appSection, iconsMap, accessiblePageComponents, callType);
							if(sectionObject.get("components") != null && ((JSONArray)sectionObject.get("components")).length()>0) {
								sectionArray.put(sectionObject);
							}
						}
					}
					
					JSONObject languageComponent = null;
					JSONObject connectionComponent = null;
					JSONArray appPreferenceComponents = new JSONArray();
					if (accessibleSystemComponents.get("isLanguageAvailable")) { 
						languageComponent = new JSONObject(); 
						languageComponent.put("id", "-96"); 
						languageComponent.put("display_name", "Language Selection"); 
						languageComponent.put("type", 21);
  						languageComponent.put("link_name", "Language_Selection"); 
						languageComponent.put("icon_name", (isNucleoMigrated)?"tech-desktop":"fa-desktop");
  						appPreferenceComponents.put(languageComponent); 
					}
					if (accessibleSystemComponents.get("isConnectionAvailable")) { 
						connectionComponent = new JSONObject(); 
						connectionComponent.put("id", "-95"); 
						connectionComponent.put("display_name", "Connection"); 
						connectionComponent.put("type", 22);
  						connectionComponent.put("link_name", "Connection"); 
						connectionComponent.put("icon_name", (isNucleoMigrated)?"tech-desktop":"fa-desktop");
  						appPreferenceComponents.put(connectionComponent); 
					}
					// The App Preferences section is added only when language or connection
					// selection is available. Otherwise it is left out entirely.
					if (appPreferenceComponents != null && appPreferenceComponents.length() > 0) {
						JSONObject appPreferenceSection = new JSONObject();
						appPreferenceSection.put("id", "-94");
						appPreferenceSection.put("type", 1);
						appPreferenceSection.put("display_name", "App Preferences");
						appPreferenceSection.put("link_name", "ZC_App_Preferences");
						appPreferenceSection.put("icon_name", (isNucleoMigrated)?"tech-desktop":"fa-desktop");
						appPreferenceSection.put("components", appPreferenceComponents);
						sectionArray.put(appPreferenceSection);
					}
				}

				// The space gets a "sections" key and joins spaceArray only when at least one
				// section survived.
				if (sectionArray != null && sectionArray.length() > 0) {
					spaceObject.put("sections", sectionArray);//space contains sections
					spaceArray.put(spaceObject);
				}

				// Preview returns every space plus display configuration. callType 3 returns the
				// single primary space under "space".
				if (isPreview) {
					JSONObject configObject = new JSONObject();
					configObject.put("space_icons", true);//space icons should be shown
					// A missing isThemeUsed entry counts as false, which turns off section and
					// component icons.
					boolean isIconsUsed = iconsMap.containsKey("isThemeUsed") && (Boolean) iconsMap.get("isThemeUsed");
					configObject.put("section_icons", isIconsUsed);
					configObject.put("component_icons", isIconsUsed);
					configObject.put("layout_type", CustomThemeUtil.getLayoutType(app, deviceType));
					String iconTypeForDevice = "webIconType";
					if(deviceType != 1) {
						iconTypeForDevice = (deviceType == 2)?"mobileIconType":"tabletIconType";
					}
					String iconType = "fa";
					// Without the nucleo migration the icon set is always "fa". With it, a device
					// with no icon type entry defaults to outline.
					if(isNucleoMigrated) {
						String iconTypeFromIconsMap = "outline";
						if(iconsMap.containsKey(iconTypeForDevice)) {
							iconTypeFromIconsMap = (String) iconsMap.get(iconTypeForDevice);
						}
						iconType = iconTypeFromIconsMap.equals("outline")?"zc-li-outline":"zc-li-solid";
					}
					configObject.put("icon_type", iconType);
					appMenuStructureJson.put("app_menu_components",new JSONObject().put("spaces",spaceArray).put("configurations", configObject));
				}
				else if (callType == 3) {
					// spaceObject always holds its four base keys, so for callType 3 the space is
					// returned even when no "sections" were attached.
					if(spaceObject != null && spaceObject.length() > 0){ 				
						//only one (primary) space is added. so no need to add other spaces.
						appMenuStructureJson.put("space",spaceObject);
					} 
				}
			}
		}
		return appMenuStructureJson;
	}
	
	/**
	 * Builds one section object with its visible components. The caller drops the section when
	 * "components" is empty.
	 */
	private static JSONObject getSectionDetails(ZCApplication app, int deviceType, Application_Section appSection, Map<String,Object> iconsMap, ArrayList<Long> accessiblePageComponents, int callType) throws Exception {
		// Translation keys are per device: Section.<id> for web, Mobile_Section.<id> for device 2,
		// Tab_Section.<id> otherwise.
		String sectionsTranslationPrefix = (deviceType == 1)?"Section":((deviceType == 2)?"Mobile_Section":"Tab_Section");
		JSONObject sectionObject = new JSONObject();
		boolean isNucleoMigrated = (Boolean) iconsMap.get("isNucleoMigrated");
		Iterator<Section_Components> secComponentsItr = app.getSectionPageComponents(appSection.getSectionId());
		String sectionId = Long.toString(appSection.getSectionId());
		String sectionDisplayName = appSection.getSectionName();
		if (TranslationUtil.hasTranslation()) {
			sectionDisplayName = TranslationUtil.getRebrandValue(sectionsTranslationPrefix+"."+sectionId,sectionDisplayName);
		}
		if (callType == 2) {
			sectionDisplayName = IAMEncoder.encodeHTML(sectionDisplayName);
		}
		sectionObject.put("id", sectionId);
		sectionObject.put("type", 1);
		sectionObject.put("display_name", sectionDisplayName);
		sectionObject.put("link_name", appSection.getSectionLinkName());
		// A section-specific icon wins. Otherwise a generic desktop icon from the set matching
		// isNucleoMigrated is used.
		if (iconsMap.containsKey("sectionIcons") && ((JSONObject)iconsMap.get("sectionIcons")).has(sectionId)) {
			sectionObject.put("icon_name", ((JSONObject)iconsMap.get("sectionIcons")).get(sectionId));//section icon available
		}
		else {
			sectionObject.put("icon_name", (isNucleoMigrated)?"tech-desktop":"fa-desktop");
		}
		JSONArray sectionComponentsArray = new JSONArray();
		while (secComponentsItr.hasNext()) {
			Section_Components secComp = secComponentsItr.next();
			Long pageComponentId = secComp.getPageComponentId();
			Page_Component pageComponent = app.getPageComponentEntity(pageComponentId);
			// Hidden components are never listed. With callType 2 every other component is listed;
			// with callType 3 only those in accessiblePageComponents are. A null page component is
			// also skipped.
			if(pageComponent != null && !secComp.getIsHidden() && (callType == 2 || (callType == 3 && accessiblePageComponents.contains(pageComponentId)))) {

				JSONObject sectionComponentObject = new JSONObject();
				int componentType = app.getPageComponentType(pageComponentId);
				String translationPrefix = "";
				// Any component type other than 2, 3, 4, 14 or 5 gets no "type" and an empty
				// translation prefix, so its key becomes ".<id>".
				switch(componentType) {
					case 2 :
					{
						sectionComponentObject.put("type", 11);
						translationPrefix = "Form";
						if(callType == 3) {
							// For callType 3 a form with a captcha option is skipped outright: the
							// continue bypasses the corrupted-component log and adds nothing.
							if(app.getAppComponentsDetails().getForm(pageComponentId).getCaptchaOption()) continue;
							Form_Title formTitleEntity = app.getAppComponentsDetails().getFormTitleEntity(pageComponentId);
							if(formTitleEntity != null) {
								String formAddTitle = formTitleEntity.getAddRecordTitle();
								formAddTitle = TranslationUtil.getRebrandValue("FormAddRecordTitle."+pageComponentId, formAddTitle);
								sectionComponentObject.put("add_record_title", formAddTitle);
								String formEditTitle = formTitleEntity.getEditRecordTitle();
								formEditTitle = TranslationUtil.getRebrandValue("FormEditRecordTitle."+pageComponentId, formEditTitle);
								sectionComponentObject.put("edit_record_title", formEditTitle);
								
							}
						}
						break;
					}
					case 3 :
					{
						sectionComponentObject.put("type", 12);
						translationPrefix = "Report";
						if(callType == 3) {
							ZCView zcView = app.getView(pageComponentId);
							int viewType = zcView.getType();
							if(ZohoCreatorUtil.isCreator5App(app) && (deviceType != 1) && (viewType == 3)) viewType = 1; // for migrated apps, view type 3 is sent as 1 outside web
							sectionComponentObject.put("sub_type", ApiUtil.getViewApiConstantsType(viewType));
						}
						break;	
					}
					case 4 :
					case 14 :
					{
						sectionComponentObject.put("type", 13);
						translationPrefix = "Page";
						if(callType == 3) {
							// sub_type is 2 only for a new page that is not a C5-migrated page.
							// Every other page gets 1.
							int pagetype = (app.getAppComponentsDetails().isNewPage(pageComponentId) && !PagesUtil.isC5MigratedPage(MetaManagerBeanImpl.getInstance().getZCPage(pageComponentId)))?2:1;
							sectionComponentObject.put("sub_type", pagetype);
						}
						break;	
					}
					case 5 :
					{
						sectionComponentObject.put("type", 12);
						if(callType == 3) {
							ZCAnalyticsReport zcReport = app.getReport(pageComponentId);
							int reportType = zcReport.getReportType();
							// The report type is remapped before the API constant lookup: 2
							// becomes 7 and 1 becomes 8. Other values pass through.
							if (reportType == 2) {
								reportType = 7;
							}
							else if(reportType == 1) {
								reportType = 8;
							}
							sectionComponentObject.put("sub_type", ApiUtil.getViewApiConstantsType(reportType));
						}
						translationPrefix = "Report";
						break;	
					}
				}
				// Component icons come from the device-specific map, keyed by the component id as
				// a string, e.g. "123".
				String iconType = "componentIcons";
				if(deviceType != 1) {
					iconType = (deviceType == 2)?"mobileIcons":"tabletIcons";
				}
				if(iconsMap.containsKey(iconType) && ((JSONObject)iconsMap.get(iconType)).has(pageComponentId.toString())) {
					sectionComponentObject.put("icon_name", ((JSONObject)iconsMap.get(iconType)).get(pageComponentId.toString()));
				}
				else {
					// The default icon lookup takes the inverse of isNucleoMigrated.
					sectionComponentObject.put("icon_name", CustomThemeUtil.getDefaultComponentIcon(app, pageComponentId, !isNucleoMigrated));
				}
				String compDisplayName = pageComponent.getDisplayName();
				if (TranslationUtil.hasTranslation()) {
					// The translation key is prefix plus id, e.g. "Form.123" for a form with id
					// 123.
					compDisplayName = TranslationUtil.getRebrandValue(translationPrefix+"."+pageComponentId.toString(),compDisplayName);
				}
				if (callType == 2) {
					compDisplayName = IAMEncoder.encodeHTML(compDisplayName);
				}
				sectionComponentObject.put("id", pageComponentId.toString());
				sectionComponentObject.put("display_name", compDisplayName);
				sectionComponentObject.put("link_name", pageComponent.getComponentName());
				
				sectionComponentsArray.put(sectionComponentObject);//add component of a section
				
			}
			else {
				// Every component rejected by the filter above lands here, hidden and inaccessible
				// ones included, not only missing entities.
				LOGGER.log(Level.SEVERE,"APPMENU TRACKING :: Page ComponentId {0} belonging to Application_Section {1} from application {2} is corrupted.",new Object[] {pageComponentId,sectionId.toString(),app.getApplicationId().toString()});
			}
		}
		sectionObject.put("components", sectionComponentsArray);//add section with components
		return sectionObject;
	}
	/**
	 * Only an existing App_Device_Primary_Spaces row is repointed to the new space. The same
	 * DataObject comes back, unchanged when that row is absent.
	 */
	public static DataObject updatePrimarySpace(Long appDeviceConfigId, Long appDeviceSpaceId, DataObject updateDO) throws Exception{
		Row appDevicePrimarySpaceRow = updateDO.getRow("App_Device_Primary_Spaces");
		if (appDevicePrimarySpaceRow != null) {
			appDevicePrimarySpaceRow.set("APP_DEVICE_DEFAULT_SPACE_ID", appDeviceSpaceId);
			updateDO.updateRow(appDevicePrimarySpaceRow);
		}
		return updateDO;
	}
	public static Map<String,Object> getAppIconDetails(Long applicationId){
		Map<String,Object> dataMap = new LinkedHashMap<String,Object>();
		try {
			Persistence pers = AppCreatorUtil.getPersistence();
			SelectQueryImpl themeQuery = new SelectQueryImpl(new Table("App_Themes"));
			themeQuery.addSelectColumn(new Column("App_Themes", "*"));
			themeQuery.setCriteria(ZCCriteria.get(new Column("App_Themes",
					"APPLICATION_ID"), applicationId, 0));
			DataObject themeObj = pers.get(themeQuery);
			// Only the first App_Themes row for the application is read.
			Row themeRow = themeObj.getFirstRow("App_Themes");
			if (themeRow != null) {
				String config = (String) themeRow.getString("CONFIG");
				JSONObject configObj = new JSONObject(config);
				// The list is positional: section, component, mobile and tablet icons, in that
				// order.
				List<JSONObject> l = CustomThemeUtil.computeCustomThemeJSON(configObj);
				JSONObject sectionIcons = l.get(0);
				JSONObject componentIcons = l.get(1);
				JSONObject mobileIcons = l.get(2);
				JSONObject tabletIcons = l.get(3);
				// isNucleoMigrated is put only when the config says true. Otherwise the key is
				// absent from the map.
				if(configObj.has("isNucleoMigrated")) {
					if(configObj.getBoolean("isNucleoMigrated")) {
						dataMap.put("isNucleoMigrated", true);
					}
				}
				dataMap.put("sectionIcons", sectionIcons);
				dataMap.put("componentIcons", componentIcons);
				dataMap.put("mobileIcons", mobileIcons);
				dataMap.put("tabletIcons", tabletIcons);
				dataMap.put("isThemeUsed", themeRow.get("IS_SELECTED"));
				if(configObj.has("iconType")) {
					// Any stored icon type other than "zc-li-solid" maps to "outline".
					dataMap.put("webIconType", (String.valueOf(configObj.get("iconType")).equals("zc-li-solid"))?"solid":"outline");
				}
				if(configObj.has("mobileIconType")) {
					dataMap.put("mobileIconType", (String.valueOf(configObj.get("mobileIconType")).equals("zc-li-solid"))?"solid":"outline");
				}
				if(configObj.has("tabletIconType")) {
					dataMap.put("tabletIconType", (String.valueOf(configObj.get("tabletIconType")).equals("zc-li-solid"))?"solid":"outline");
				}
			}
			else {
				dataMap.put("sectionIcons", new JSONObject());
				dataMap.put("componentIcons", new JSONObject());
				dataMap.put("isThemeUsed", false);
				dataMap.put("webIconType", "solid");
				dataMap.put("mobileIconType", "solid");
				dataMap.put("tabletIconType", "solid");
				dataMap.put("isNucleoMigrated", false);
			}
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			dataMap.put("sectionIcons", new JSONObject());
			dataMap.put("componentIcons", new JSONObject());
			dataMap.put("isThemeUsed", false);
			dataMap.put("webIconType", "solid");
			dataMap.put("mobileIconType", "solid");
			dataMap.put("tabletIconType", "solid");
			dataMap.put("isNucleoMigrated", false);	
		}
		return dataMap;
	}
}
