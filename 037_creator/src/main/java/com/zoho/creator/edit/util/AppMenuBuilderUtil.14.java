package com.zoho.creator.edit.util;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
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
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppMenuBuilderUtil {
	private static final Logger LOGGER = Logger.getLogger(AppMenuBuilderUtil.class.getName());
	
	/**
	 * Builds the menu only for a preview or when callType is 3; any other call returns an empty
	 * object. A preview returns "app_menu_components" holding spaces and configurations, which
	 * takes priority over callType 3. Otherwise callType 3 returns the single "space" object.
	 */
	public static JSONObject generateAppMenuFromAppSections(ZCApplication applicationDetail,int deviceType,int callType,boolean isPreview,Map<String,Object> infoParams) throws Exception {
		JSONObject appMenuStructureJson = new JSONObject();
		if(isPreview || callType==3){
			JSONArray spaceArray = new JSONArray();
			JSONObject spaceObject = new JSONObject();
			spaceObject.put("id","-1");
			spaceObject.put("display_name", "space");
			spaceObject.put("link_name","space");
			spaceObject.put("icon_name", "tech-desktop");
			applicationDetail.getApplicationId();
			Map<String,Object> iconsMap = AppMenuCommonUtil.getAppIconDetails(applicationDetail);
			boolean isNucleoMigrated = (boolean)iconsMap.get("isNucleoMigrated");
			HashMap<String, Object> accessibleComponents = AppMenuLiveUtil.computeAccessibleComponents(applicationDetail, callType);
			ArrayList<Long> accessiblePageComponents = (ArrayList<Long>)accessibleComponents.get("accessiblePageComponents");
			HashMap<String,Boolean> accessibleSystemComponents = (HashMap<String,Boolean>)accessibleComponents.get("accessibleSystemComponents");
			Iterator<Application_Section> appSectionItr = applicationDetail.getApplicationSectionItr(deviceType);
			if(!appSectionItr.hasNext()) {
				// fall back to the other small-screen layout, then to the web layout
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
				appSectionItr = applicationDetail.getApplicationSectionItr(deviceType);
				if(!appSectionItr.hasNext()) {
					deviceType = 1;
				}
				// Fetched again because deviceType may now be 1. The reassigned deviceType is used
				// from here on for translation prefixes, icon keys and layout type, so the
				// fallback layout decides all of these. If even the web layout has no sections,
				// nothing below runs and the result stays empty, approvals included.
				appSectionItr = applicationDetail.getApplicationSectionItr(deviceType);
			}
			if(appSectionItr.hasNext()) {
					JSONArray sectionArray = new JSONArray();
					JSONObject sectionObject = new JSONObject();
					while (appSectionItr.hasNext()) {
						Application_Section appSection = appSectionItr.next();
						if(!appSection.getIsHidden()) {
							sectionObject = getSectionDetails(applicationDetail,deviceType,appSection,iconsMap,accessiblePageComponents,callType);
							// Sections with no listed components are dropped, so hidden or
							// inaccessible content never yields an empty section.
							if(sectionObject.get("components")!=null && ((JSONArray)sectionObject.get("components")).length() > 0) {
								sectionArray.put(sectionObject);
							}
						}
					}
					// A fixed English locale is passed alongside languageUsed. For callType 3 the
					// language comes from infoParams, otherwise from the login language.
					Locale locale = new Locale("en");
					String languageUsed = callType==3? (String)infoParams.get("language"):TranslationUtil.getLoginLangUsed(applicationDetail);
					
					//Approval section
					if(accessibleSystemComponents.get("isApprovalAvailable")) {
						String displayName = "Approvals";
						JSONObject approvalSection = new JSONObject();
						// Negative string ids mark built-in entries: -99 to -94 and the space's
						// -1. Each must stay unique within the menu.
						approvalSection.put("id", "-99");
						approvalSection.put("type", 1);
						if(TranslationUtil.hasTranslation()) {							
							displayName = TranslationUtil.getValue("Miscellaneous.zc.live.approval.approvalheading", "zc.live.approval.approvalheading", languageUsed, locale);
						}
						// Names are HTML-encoded only for previews here. getSectionDetails encodes
						// its names only when callType is 2.
						if(isPreview) {
							displayName = IAMEncoder.encodeHTML(displayName);
						}
						approvalSection.put("display_name", displayName);
						approvalSection.put("link_name", "Approvals");
						approvalSection.put("icon_name", isNucleoMigrated?"tech-desktop":"fa-desktop");
						JSONArray approvalTasks = new JSONArray();
						JSONObject approvalSectionComponent = new JSONObject();
						approvalSectionComponent.put("id", "-98");
						displayName = "Pending Tasks";
						if(TranslationUtil.hasTranslation()) {
							displayName = TranslationUtil.getValue("Miscellaneous.zc.live.approval.pendingapprovals", "zc.live.approval.pendingapprovals", languageUsed, locale);
						}
						if(isPreview) {
							displayName = IAMEncoder.encodeHTML(displayName);
						}
						approvalSectionComponent.put("display_name", displayName);
						approvalSectionComponent.put("type", 23);
						approvalSectionComponent.put("link_name", "Pending");
						approvalSectionComponent.put("icon_name", isNucleoMigrated?"tech-desktop":"fa-desktop");
						approvalTasks.put(approvalSectionComponent);
						approvalSectionComponent = new JSONObject();
						approvalSectionComponent.put("id", "-97");
						displayName = "Completed Tasks";
						if(TranslationUtil.hasTranslation()) {
							displayName = TranslationUtil.getValue("Miscellaneous.zc.live.approval.completedapprovals", "zc.live.approval.completedapprovals", languageUsed, locale);
						}
						if(isPreview) {
							displayName = IAMEncoder.encodeHTML(displayName);
						}
						approvalSectionComponent.put("display_name", displayName);
						approvalSectionComponent.put("type", 24);
						approvalSectionComponent.put("link_name", "Completed");
						approvalSectionComponent.put("icon_name", isNucleoMigrated?"tech-desktop":"fa-desktop");
						approvalTasks.put(approvalSectionComponent);
						approvalSection.put("components", approvalTasks);
						sectionArray.put(approvalSection);
					}
					
					if(callType==3) {
						if (!infoParams.isEmpty()) {
							// When infoParams is non-empty it must hold this key, because the cast
							// value is unboxed.
							if ((Boolean) infoParams.get("isSharedAnalyticsDetailsRequired")) {
								Application_Section appSection = applicationDetail.getApplicationSectionDeviceEntity("SharedAnalytics_Section", deviceType);
								if (appSection != null) {
									sectionObject = getSectionDetails(applicationDetail, deviceType, appSection, iconsMap, accessiblePageComponents, callType);
									if (sectionObject.get("components") != null && ((JSONArray) sectionObject.get("components")).length() > 0) {
										if (TranslationUtil.hasTranslation()) {
											String displayName = appSection.getSectionName();
											String sectionsTranslationPrefix = (deviceType == 1) ? "Section" : ((deviceType == 2) ? "Mobile_Section" : "Tab_Section");
											String translatedValue = TranslationUtil.getRebrandValue(sectionsTranslationPrefix + "." + appSection.getSectionId(), displayName);
											// The built-in shared analytics title is used only
											// when no rebranded translation exists and the section
											// still carries the default name "Reports". A renamed
											// or translated section keeps its own name.
											if (translatedValue.equals(displayName) && displayName.equals("Reports")) {
												displayName = TranslationUtil.getValue("Miscellaneous.zc.reports.live.sharedanalytics.section.title", "zc.reports.live.sharedanalytics.section.title", languageUsed, locale);
											} else {
												displayName = translatedValue;
											}
											sectionObject.put("display_name", displayName);
										}
										sectionArray.put(sectionObject);
									}
								}
							}
						}
					
						//Language selection section
						JSONObject languageComponent = null;
						JSONObject connectionComponent = null;
						JSONArray appPreferenceComponents = new JSONArray();
						if(accessibleSystemComponents.get("isLanguageAvailable")) {
							languageComponent = new JSONObject();
							languageComponent.put("id", "-96");
							String displayName = "Language Selection";
							if(TranslationUtil.hasTranslation()) {
								displayName = TranslationUtil.getValue("Miscellaneous.zc.formedit.language", "zc.formedit.language", languageUsed, locale);
							}
							languageComponent.put("display_name", displayName);
							languageComponent.put("type", 21);
							languageComponent.put("link_name", "Language_Selection");
							languageComponent.put("icon_name", isNucleoMigrated?"tech-desktop":"fa-desktop");
							appPreferenceComponents.put(languageComponent);
						}
						
						//Connection section
						if(accessibleSystemComponents.get("isConnectionAvailable")) {
							connectionComponent = new JSONObject();
							connectionComponent.put("id", "-95");
							String displayName = "Connection";
							if(TranslationUtil.hasTranslation()) {
								displayName = TranslationUtil.getValue("Miscellaneous.zc.connection.slider.title.connection", "zc.connection.slider.title.connection", languageUsed, locale);
							}
							connectionComponent.put("display_name", displayName);
							connectionComponent.put("type", 22);
							connectionComponent.put("link_name", "Connection");
							connectionComponent.put("icon_name", isNucleoMigrated?"tech-desktop":"fa-desktop");
							appPreferenceComponents.put(connectionComponent);
						}
						
						// The App Preferences section is added only when language selection or
						// connection is available.
						if(appPreferenceComponents != null && appPreferenceComponents.length() > 0) {
							JSONObject appPreferenceSection = new JSONObject();
							appPreferenceSection.put("id", "-94");
							appPreferenceSection.put("type", 1);
							String displayName = "App Preferences";
							if(TranslationUtil.hasTranslation()) {
								displayName = TranslationUtil.getValue("Miscellaneous.zc.live.appmenu.apppreferences", "zc.live.appmenu.apppreferences", languageUsed, locale);
							}
							appPreferenceSection.put("display_name", displayName);
							appPreferenceSection.put("link_name", "ZC_App_Preferences");
							appPreferenceSection.put("icon_name", isNucleoMigrated?"tech-desktop":"fa-desktop");
							appPreferenceSection.put("components", appPreferenceComponents);
							sectionArray.put(appPreferenceSection);
						}
					}
					// The space gets its "sections" key only when at least one section survived.
					// In a preview the spaces array may then be empty.
					if(sectionArray != null && sectionArray.length() > 0) {
						spaceObject.put("sections", sectionArray);
						spaceArray.put(spaceObject);
					}
				
					if(isPreview) {
						JSONObject configObject = new JSONObject();
						configObject.put("space_icons", true);
						// Section and component icons are switched on only by a true
						// "isThemeUsed". An absent key counts as false.
						boolean isIconsUsed = (iconsMap.containsKey("isThemeUsed") && (boolean)iconsMap.get("isThemeUsed") );
						configObject.put("section_icons", isIconsUsed);
						configObject.put("component_icons", isIconsUsed);
						configObject.put("layout_type", CustomThemeUtil.getLayoutType(applicationDetail,deviceType));

						String iconTypeForDevice = "webIconType";
						// Device type 1 maps to web, 2 to mobile, and anything else to tablet.
						// getSectionDetails follows the same mapping.
						if(deviceType != 1) {
							iconTypeForDevice = deviceType == 2 ? "mobileIconType" : "tabletIconType";
						}
						String iconType = "fa";
						if(isNucleoMigrated) {
							String iconTypeFromIconsMap = "outline";
							if(iconsMap.containsKey(iconTypeForDevice)) {
								iconTypeFromIconsMap = (String) iconsMap.get(iconTypeForDevice);
							}
							// A missing device icon type defaults to "outline". Any value other
							// than "outline" selects the solid set.
							iconType = iconTypeFromIconsMap.equals("outline") ? "zc-li-outline" : "zc-li-solid";
						}
						configObject.put("icon_type", iconType);
				
						appMenuStructureJson.put("app_menu_components",new JSONObject().put("spaces",spaceArray).put("configurations",configObject));
					} else if(callType==3) {
						// spaceObject always holds id, names and icon here, so for callType 3 the
						// space is returned even when it has no "sections" key.
						if(spaceObject != null && spaceObject.length() > 0) {
							appMenuStructureJson.put("space", spaceObject);
						}
					}
				}
		}
		return appMenuStructureJson;
	}
	/**
	 * Builds one section with its visible components for the given layout. Page components whose
	 * entity is missing are logged and skipped. The returned "components" array may be empty, and
	 * the caller uses that to drop the section.
	 */
	private static JSONObject getSectionDetails(ZCApplication applicationDetail, int deviceType, Application_Section appSection,Map<String,Object> iconsMap, ArrayList<Long> accessiblePageComponents, int callType) throws Exception {
		String sectionsTranslationPrefix = (deviceType == 1) ? "Section" : ((deviceType == 2) ? "Mobile_Section" : "Tab_Section");
		JSONObject sectionObject = new JSONObject();
		boolean isNucleoMigrated = (boolean)iconsMap.get("isNucleoMigrated");
		Iterator<Section_Components>  secComponentsItr = applicationDetail.getSectionPageComponents(appSection.getSectionId());
		// The section id as a string is both the translation key suffix and the key into the
		// "sectionIcons" override map.
		String sectionId = Long.toString(appSection.getSectionId());
		String sectionDisplayName = appSection.getSectionName();
		if(TranslationUtil.hasTranslation()) {
			sectionDisplayName = TranslationUtil.getRebrandValue(sectionsTranslationPrefix + "." + sectionId, sectionDisplayName);
		}
		if(callType == 2) {
			sectionDisplayName = IAMEncoder.encodeHTML(sectionDisplayName);
		}
		sectionObject.put("id", sectionId);
		sectionObject.put("type", 1);
		sectionObject.put("display_name", sectionDisplayName);
		sectionObject.put("link_name", appSection.getSectionLinkName());
		if(iconsMap.containsKey("sectionIcons") && ((JSONObject)iconsMap.get("sectionIcons")).has(sectionId)) {
			sectionObject.put("icon_name",((JSONObject)iconsMap.get("sectionIcons")).get(sectionId));
		}
		else {
			sectionObject.put("icon_name", isNucleoMigrated?"tech-desktop":"fa-desktop");
		}
		JSONArray sectionComponentsArray = new JSONArray();
		while(secComponentsItr.hasNext()){
					Section_Components secComp = secComponentsItr.next();
					Long pageComponentId = secComp.getPageComponentId();
					Page_Component pageComponent = applicationDetail.getPageComponentEntity(pageComponentId);
					// A section entry pointing at a missing page component is logged as corrupted
					// and left out.
					if(pageComponent!=null) {
						// callType 2 lists every visible component. callType 3 lists only those
						// whose id appears in accessiblePageComponents. Other call types list
						// nothing.
						if(!secComp.getIsHidden() && (callType==2 || (callType==3 && accessiblePageComponents.contains(pageComponentId)))) {
							JSONObject sectionComponentObject = new JSONObject();
							int componentType = applicationDetail.getPageComponentType(pageComponentId);
							String translationPrefix = "";
							// Unmatched component types are still added, but without a "type" key
							// and with an empty translation prefix, so their lookup key becomes
							// "." plus the id.
							switch(componentType) {
								case 2: sectionComponentObject.put("type", 11);
										translationPrefix = "Form";
										if(callType==3) {
											if(applicationDetail.getAppComponentsDetails().getForm(pageComponentId).getCaptchaOption()) {
											// Skips the component entirely, so forms with a
											// captcha never appear in the callType 3 menu.
											continue;//avoid included captcha forms
											}
											Form_Title formTitleEntity = applicationDetail.getAppComponentsDetails().getFormTitleEntity(pageComponentId);
											if(formTitleEntity != null) {
												String formAddTitle = formTitleEntity.getAddRecordTitle();
												formAddTitle = TranslationUtil.getRebrandValue("FormAddRecordTitle." + pageComponentId, formAddTitle);
												sectionComponentObject.put("add_record_title", formAddTitle);			
												String formEditTitle = formTitleEntity.getEditRecordTitle();
												formEditTitle = TranslationUtil.getRebrandValue("FormEditRecordTitle." + pageComponentId, formEditTitle);
												sectionComponentObject.put("edit_record_title", formEditTitle);
											}												
										}
										break;
								case 3: sectionComponentObject.put("type", 12);
										translationPrefix = "Report";
										if(callType==3) {
											ZCView zcView = applicationDetail.getView(pageComponentId);
											int viewType = zcView.getType();
											// For Creator5 apps on mobile or tablet layouts, view
											// type 3 is sent as type 1.
											if(ZohoCreatorUtil.isCreator5App(applicationDetail) && deviceType!=1 && viewType == 3) {
												viewType=1;
											}
											sectionComponentObject.put("sub_type", ApiUtil.getViewApiConstantsType(viewType));
										}
										break;
								case 4: sectionComponentObject.put("type", 13);
										translationPrefix = "Page";
										if(callType==3) {
											int pagetype = 1;
											// sub_type is 2 only for a new page that is not
											// C5-migrated. Every other page gets 1.
											if(applicationDetail.getAppComponentsDetails().isNewPage(pageComponentId)) {
												if (PagesUtil.isC5MigratedPage(MetaManagerBeanImpl.getInstance().getZCPage(pageComponentId))) {
													pagetype = 1;
												} else {
													pagetype = 2;
												}
											}
											sectionComponentObject.put("sub_type", pagetype);
										}
										break;
								case 5: sectionComponentObject.put("type", 12);
										if(callType==3) {
											ZCAnalyticsReport zcReport = applicationDetail.getReport(pageComponentId);
											int reportType = zcReport.getReportType();
											// Analytics report types are remapped before lookup (2
											// becomes 7, 1 becomes 8), so the result shares the
											// view API constant space.
											if(reportType == 2) {
												reportType = 7;
											} else if(reportType == 1) {
												reportType = 8;
											}
											sectionComponentObject.put("sub_type", ApiUtil.getViewApiConstantsType(reportType));
										}
										translationPrefix = "Report";
										break;
								case 14:sectionComponentObject.put("type", 13);
										translationPrefix = "Page";
										if(callType==3) {
											int pagetype = 1;
											if(applicationDetail.getAppComponentsDetails().isNewPage(pageComponentId)) {
												if (PagesUtil.isC5MigratedPage(MetaManagerBeanImpl.getInstance().getZCPage(pageComponentId))) {
													pagetype = 1;
												} else {
													pagetype = 2;
												}
											}
											sectionComponentObject.put("sub_type", pagetype);
										}
										break;
						}
					

					// Icon overrides are looked up per layout, keyed by the page component id
					// string. Without an override the default component icon for the app is used,
					// in the pre-Nucleo set unless the app is migrated.
					String iconType = "componentIcons";
					if(deviceType != 1) {
						iconType = deviceType == 2 ? "mobileIcons" : "tabletIcons";
					}
					if(iconsMap.containsKey(iconType) && ((JSONObject)iconsMap.get(iconType)).has(pageComponentId.toString())) {
						sectionComponentObject.put("icon_name",((JSONObject)iconsMap.get(iconType)).get(pageComponentId.toString()));
					}
					else {
						sectionComponentObject.put("icon_name",CustomThemeUtil.getDefaultComponentIcon(applicationDetail, pageComponentId,!isNucleoMigrated));
					}
				
					String compDisplayName = pageComponent.getDisplayName();
					if(TranslationUtil.hasTranslation()) {
						compDisplayName = TranslationUtil.getRebrandValue(translationPrefix + "." + pageComponentId.toString() , compDisplayName);
					}
					// Only callType 2 output is HTML-encoded here, after translation, so
					// translated text is encoded too.
					if(callType == 2) {
						compDisplayName = IAMEncoder.encodeHTML(compDisplayName);
					}
					
					sectionComponentObject.put("id", pageComponentId.toString());
					sectionComponentObject.put("display_name", compDisplayName);
					sectionComponentObject.put("link_name",pageComponent.getComponentName());
					sectionComponentsArray.put(sectionComponentObject);
				}
			}else {
				LOGGER.log(Level.SEVERE, "APPMENU TRACKING :: Page ComponentId {0} belonging to Application_Section {1} from application {2} is corrupted.", new Object[] {pageComponentId,sectionId.toString(),applicationDetail.getApplicationId().toString()});
			}
		}
		sectionObject.put("components", sectionComponentsArray);
	return sectionObject;
	}
	/**
	 * Points the primary space at appDeviceSpaceId on the first App_Device_Primary_Spaces row in
	 * updateDO. It does nothing when there is no such row. The same DataObject is returned, and
	 * nothing is persisted here.
	 */
	public static DataObject updatePrimarySpace(Long appDeviceConfigId, Long appDeviceSpaceId, DataObject updateDO) throws Exception{		
		Row appDevicePrimarySpaceRow = updateDO.getRow("App_Device_Primary_Spaces");
		if(appDevicePrimarySpaceRow != null)
		{
			appDevicePrimarySpaceRow.set("APP_DEVICE_DEFAULT_SPACE_ID",appDeviceSpaceId);
			updateDO.updateRow(appDevicePrimarySpaceRow);
		}
		return updateDO;
	}
}
