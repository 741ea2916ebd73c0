/*
 * Builds the JSON menu of an application for an API response: a list of sections, each holding the
 * forms, reports and pages a user may open, plus optional icons, ids, app info and feature flags.
 * getSections reads one of two data sources, chosen by whether the app menu is enabled. The older
 * Application_Section path reads sections through UAApplication and fills their components via
 * getSectionComponents. The app-menu path walks device spaces, space sections and section
 * components itself. Both paths share getDetailsForPageComponents for each component's type, names
 * and translations; icon objects come either from getIconMapping's theme lookup or from
 * appMenuIconResponse.
 */
package com.zoho.creator.zcapi.v2.processor;

import com.adventnet.appcreator.util.OrgUtil;
import com.zoho.creator.edit.util.AppMenuLiveUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.App_Device_Icon_Properties;
import com.zoho.creator.entitymodel.appcreator.App_Device_Section_Component;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space_Section;
import com.zoho.creator.entitymodel.appcreator.App_Themes;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Form_Title;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Section_Page_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ua.UAApplication;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.themes.CustomThemeUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.util.ApiUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each instance carries one request's options, set by the constructor; getSections reads every one
 * of these fields, and may overwrite deviceType for later calls on the same instance.
 */
public class SectionMetaProcessor {

    protected static Logger logger = Logger.getLogger(SectionMetaProcessor.class.getName());

    /**
     * Link name of the application; used to load the ZCApplication and, for ziasearch agents, to
     * look up owner details.
     */
    String applinkName;

    /**
     * Device code: the code pairs 2 with mobile and 3 with tablet keys and uses 1 as the final
     * fallback. The legacy path of getSections overwrites it with 1 for apps that are not Creator
     * 5, and getDetailsForPageComponents and ApiUtil.getAppInfo then see that value.
     */
    int deviceType;
    /**
     * Kept as a string but parsed with Long.parseLong by getIconMapping and by the offline feature
     * check, so with completeMetaData it must hold a number or getSections throws.
     */
    String sharedBy;
    String sharedByDisp;
    /**
     * Used with the user's ZUID to resolve the role id that decides whether the approval section
     * is added.
     */
    Long loginUserId;
    /**
     * When null, neither the approval section nor the shared-analytics section is added.
     */
    String loginUserZuid;
    Object browserLanguage;
    Object locale;
    /**
     * When true, icon details, app_info, features and form record titles are added; when false,
     * iconMapping stays null and is never read.
     */
    boolean completeMetaData;
    /**
     * When true, section_id and component_id keys are written next to the names.
     */
    boolean id_required;
    /**
     * Portal users never get the shared-analytics section.
     */
    boolean isPortal;
    String zcVersion;
    /**
     * Only the value "ziasearch" adds the creation-date and owner fields to app_info.
     */
    String agentType;
    Object serverName;

    /**
     * No argument is checked here; a problem such as a non-numeric sharedBy only surfaces once
     * getSections uses it.
     */
    public SectionMetaProcessor(String applinkName, int deviceType, String sharedBy, String sharedByDisp, Long loginUserId, String loginUserZuid, Object browserLanguage, Object locale, boolean completeMetaData, boolean id_required, boolean isPortal, String zcVersion, String agentType, Object serverName) {
        this.applinkName = applinkName;
        this.deviceType = deviceType;
        this.sharedBy = sharedBy;
        this.sharedByDisp = sharedByDisp;
        this.loginUserId = loginUserId;
        this.loginUserZuid = loginUserZuid;
        this.browserLanguage = browserLanguage;
        this.locale = locale;
        this.completeMetaData = completeMetaData;
        this.id_required = id_required;
        this.isPortal = isPortal;
        this.zcVersion = zcVersion;
        this.agentType = agentType;
        this.serverName = serverName;
    }

    /**
     * Returns a new instance on every call, so the deviceType overwrite done by getSections stays
     * within that instance.
     */
    public static SectionMetaProcessor getInstance(String applinkName, int deviceType, String sharedBy, String sharedByDisp, Long loginUserId, String loginUserZuid, Object browserLanguage, Object locale, boolean completeMetaData, boolean id_required, boolean isPortal, String zcVersion, String agentType, Object serverName) {
        return new SectionMetaProcessor(applinkName, deviceType, sharedBy, sharedByDisp, loginUserId, loginUserZuid, browserLanguage, locale, completeMetaData, id_required, isPortal, zcVersion, agentType, serverName);
    }

    /**
     * Builds the response: a "sections" array, then with completeMetaData "app_info" and
     * "features", and "code" 3000 on every normal return. Regular sections come in iterator order,
     * followed by the approval section and then the shared-analytics section when they apply.
     */
    public JSONObject getSections() throws Exception{
        ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applinkName);
        JSONArray applicationSections = new JSONArray();
        JSONObject responseObj;
        // Without the app menu the legacy Application_Section data is read; the else branch reads
        // the app-menu device spaces instead.
        if (!app.getAppLayoutDetails().isAppMenuEnabled()) {
            UAApplication uaApp = UAApplication.getInstance(app.getApplicationId());
            logger.log(Level.SEVERE, "[temp log for debugging] app id is - {0}", new Object[]{app.getApplicationId()});
            Map<Long, Object> iconMapping = null;
            // iconMapping is built only here and read only under the same completeMetaData check,
            // so it is never dereferenced while null. It receives the requested device type,
            // because the overwrite on the next lines has not happened yet.
            if (completeMetaData) {
                iconMapping = getIconMapping(app, sharedBy, deviceType);
            }
            Iterator<Application_Section> sections;
            // For apps that are not Creator 5 the field itself becomes 1, so every later read of
            // deviceType in this call sees 1, including the one in getDetailsForPageComponents and
            // the value passed to getAppInfo.
            deviceType = ZohoCreatorUtil.isCreator5App(app) ? deviceType : 1;
            sections = app.getApplicationSectionItr(deviceType);
            int sectionsDeviceType = deviceType;
            // Fallback order is the requested type, then the other handheld type, then 1. For
            // example, a request with 2 and no mobile sections tries 3; if tablet is empty too, 1
            // is used without checking it. A request with 1 skips the swap, since the switch has
            // no case for 1.
            if(!sections.hasNext()) {
                switch(sectionsDeviceType) {
                    case 2 : sectionsDeviceType = 3;break;
                    case 3 : sectionsDeviceType = 2;break;
                }
                sections = app.getApplicationSectionItr(sectionsDeviceType);
                // fall back to desktop in case deviceType is mobile or tablet, but no
                // sections exist for the device type selected.
                if(!sections.hasNext()) {
                    sectionsDeviceType = 1;
                }
            }
            // The iterator from app served only to test for emptiness; the sections listed come
            // from uaApp for whichever type the fallback settled on.
            Iterator<Application_Section> sectionsIterator = uaApp.getApplicationSections(sectionsDeviceType);
            // Translation keys are the prefix, a dot and the section id, for example
            // Mobile_Section.<id> when mobile sections are used; getRebrandValue is given the
            // stored name along with the key.
            String sectionsTranslationPrefix = sectionsDeviceType == 1 ? "Section" :
                (sectionsDeviceType == 2 ? "Mobile_Section" : "Tab_Section");
            while (sectionsIterator.hasNext()) {
                Application_Section section = sectionsIterator.next();
                JSONObject sectionComponent = new JSONObject();
                String displayName = section.getSectionName();
                if(TranslationUtil.hasTranslation()) {
                    displayName = TranslationUtil.getRebrandValue(sectionsTranslationPrefix + "." + section.getSectionId(), displayName);
                }
                sectionComponent.put("display_name", displayName);
                sectionComponent.put("link_name", section.getSectionLinkName());
                // getSectionComponents catches its own exceptions and may return a partial or
                // empty array; unlike the app-menu branch, a section with no components is still
                // listed here.
                sectionComponent.put("components", getSectionComponents(section, app, uaApp, iconMapping));
                if (id_required) {
                    sectionComponent.put("section_id", section.getSectionId());
                }
                if (completeMetaData) {
                    // Sections and components share one icon map keyed by id; a section without an
                    // entry yields null, which org.json's put treats as removing the key.
                    sectionComponent.put("icon_details", iconMapping.get(section.getSectionId()));
                }
                applicationSections.put(sectionComponent);
            }
            // The approval and shared-analytics sections are added only for Creator 5 apps with a
            // known ZUID. The role id from the app's resource and the permission-model flag are
            // passed to ApiUtil.isApprover.
            if (ZohoCreatorUtil.isCreator5App(app) && loginUserZuid != null) {
                Long roleId = MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId()).getRoleId(loginUserId);
                boolean permissionModel = app.isPermissionModelApp();
                if (ApiUtil.isApprover(app, loginUserId, roleId, permissionModel, loginUserZuid)) {
                    applicationSections.put(getApprovalSection());
                }
                if (!isPortal) {
                    // The shared-analytics section is looked up by its fixed link name on the same
                    // device type the regular sections used, and is then built exactly like them.
                    Application_Section section = app.getApplicationSectionDeviceEntity("SharedAnalytics_Section", sectionsDeviceType);
                    if (section != null) {
                       JSONObject sectionComponent = new JSONObject();
                       String displayName = section.getSectionName();
                       if(TranslationUtil.hasTranslation()) {
                           displayName = TranslationUtil.getRebrandValue(sectionsTranslationPrefix + "." + section.getSectionId(), displayName);
                       }
                       sectionComponent.put("display_name", displayName);
                       sectionComponent.put("link_name", section.getSectionLinkName());
                       sectionComponent.put("components", getSectionComponents(section, app, uaApp, iconMapping));
                       if (id_required) {
                           sectionComponent.put("section_id", section.getSectionId());
                       }
                       if (completeMetaData) {
                           sectionComponent.put("icon_details", iconMapping.get(section.getSectionId()));
                       }
                       applicationSections.put(sectionComponent);
                    }
                }
            }
        }
        else{
                // App-menu path: the device config for the requested type gives a config id, and
                // whether that id has an inventory space decides whether this device type has a
                // menu at all.
                JSONArray sectionComponents;
                JSONObject section = null;
                JSONObject componentDetails;
                JSONObject sharedAnalyticsSectionComponentObject;
                JSONObject sharedAnalyticsSectionObject = new JSONObject();
                Long appDeviceConfigId = app.getAppDeviceConfigEntity(deviceType).getAppDeviceConfigId();
                App_Device_Space appDeviceSpace = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);
                int appDeviceType = deviceType;
                // Same swap between 2 and 3 with a final fallback to 1 as in the legacy path, but
                // each step is checked again. A device type of 1 skips the fallback entirely.
                if(appDeviceSpace == null && deviceType != 1) {
                    switch(deviceType) {
                        case 2 : appDeviceType = 3;break;
                        case 3 : appDeviceType = 2;break;
                    }
                    appDeviceConfigId = app.getAppDeviceConfigEntity(appDeviceType).getAppDeviceConfigId();
                    appDeviceSpace = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);
                    if(appDeviceSpace == null) {
                        appDeviceType = 1;
                        appDeviceConfigId = app.getAppDeviceConfigEntity(appDeviceType).getAppDeviceConfigId();
                        appDeviceSpace = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);
                    }
                }
                // Reached when no tried device type, including 1 after the fallback, has an
                // inventory space; the API then reports NO_COMPONENTS_AVAILABLE rather than an
                // empty list.
                if(appDeviceSpace == null) {
                    throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NO_COMPONENTS_AVAILABLE);
                }
                // Only visible spaces are walked, under the config id that survived the fallback.
                Iterator<App_Device_Space> appDeviceSpaceItr = app.getAppDeviceVisibleSpaceEntities(appDeviceConfigId);
                // Ids of the page components the current user may open; it is computed once and
                // checked for every menu entry, and entries not in it are left out without notice.
                ArrayList<Long> accessiblePageComponents = AppMenuLiveUtil.computeAccessiblePageComponents(app);
                App_Device_Icon_Properties appDeviceIconProperties = app.getAppDeviceIconProperties(appDeviceConfigId);
                // Icon type 2 maps to file type "2" and any other value maps to "3", the same
                // codes getIconMapping writes for migrated themes.
                String iconFileType = appDeviceIconProperties.getIconType().intValue() == 2 ? "2" : "3";
                boolean isSectionIconEnabled = appDeviceIconProperties.getIsSectionIconEnabled();
                boolean isComponentIconEnabled = appDeviceIconProperties.getIsComponentIconEnabled();
                App_Device_Space_Section appDeviceSection;
                App_Device_Section_Component sectionComponentObj;
                Page_Component pageComponent;
                Iterator<App_Device_Space_Section> appDeviceSpaceSectionItr;
                Iterator<App_Device_Section_Component> appDeviceSectionComponentsItr;
                App_Device_Space appDeviceSpaceObj;
                componentDetails = null;
                sharedAnalyticsSectionComponentObject = null;
                sectionComponents = null;
                while(appDeviceSpaceItr.hasNext()) {
                    appDeviceSpaceObj = appDeviceSpaceItr.next();
                    Long appDeviceSpaceId = appDeviceSpaceObj.getAppDeviceSpaceId();
                    appDeviceSpaceSectionItr = app.getAppDeviceSpaceSectionEntities(appDeviceSpaceId);
                    // The prefix follows appDeviceType, the type that actually supplied the space,
                    // not the requested one.
                    String sectionsTranslationPrefix = appDeviceType == 1 ? "Section" :
                            (appDeviceType == 2 ? "Mobile_Section" : "Tab_Section");
                    while(appDeviceSpaceSectionItr.hasNext()) {
                        appDeviceSection = appDeviceSpaceSectionItr.next();
                        Long appDeviceSectionId = appDeviceSection.getAppDeviceSpaceSectionId();
                        section = new JSONObject();
                        appDeviceSectionComponentsItr = app.getAppDeviceSectionComponentEntities(appDeviceSectionId);
                        sectionComponents = new JSONArray();
                        // sectionComponents and the shared-analytics component are reset for each
                        // space section, while sharedAnalyticsSectionObject lives across the whole
                        // loop, so a later section of type 3 overwrites the keys set by an earlier
                        // one.
                        sharedAnalyticsSectionComponentObject = new JSONObject();
                        String sectionDisplayName = appDeviceSection.getDisplayName();
                        if(TranslationUtil.hasTranslation()) {
                            sectionDisplayName = TranslationUtil.getRebrandValue(sectionsTranslationPrefix + "." + appDeviceSectionId, sectionDisplayName);
                        }
                        while(appDeviceSectionComponentsItr.hasNext()) {
                            componentDetails = new JSONObject();
                            sectionComponentObj = appDeviceSectionComponentsItr.next();
                            Long appDeviceSectionComponentId = sectionComponentObj.getSectionComponentId();
                            int componentType = sectionComponentObj.getComponentType();
                            // Only component type 1, which points to a Section_Page_Component, is
                            // handled; entries of any other type add nothing.
                            if(componentType == 1) {
                                Section_Page_Component appDevicePageComponent = app.getAppDeviceSectionPageComponentEntity(appDeviceSectionComponentId);
                                Long pageComponentId = appDevicePageComponent.getPageComponentId();
                                // A missing page component id is only logged; the accessibility
                                // check below still decides whether the entry is used.
                                if(pageComponentId == null){
                                    logger.log(Level.SEVERE,"Section_Page_Component is null for SectionComponentId {0} :: ", new Object[]{appDeviceSectionComponentId});
                                }
                                if(accessiblePageComponents.contains(pageComponentId)) {
                                    pageComponent = app.getPageComponentEntity(pageComponentId);
                                    getDetailsForPageComponents(app, pageComponent, componentDetails);
                                    // Empty details mean getDetailsForPageComponents wrote no
                                    // keys, and the component is dropped.
                                    if(componentDetails.length() > 0) {
                                        // Section type 2 takes its name from its component, so
                                        // with several components the last one wins. Type 3 marks
                                        // the shared-analytics section: its component is held
                                        // aside instead of listed, and again the last one wins.
                                        if(appDeviceSection.getType() == 2) {
                                            sectionDisplayName = componentDetails.getString("display_name");
                                        }
                                        if(appDeviceSection.getType() != 3) {
                                            sectionComponents.put(componentDetails);
                                        }
                                        else {
                                            sharedAnalyticsSectionComponentObject = componentDetails;
                                        }
                                        // The details object is already in sectionComponents or
                                        // held aside, and the array holds that same object, so
                                        // keys added from here on still appear in the output.
                                        if(completeMetaData && isComponentIconEnabled) {
                                            String iconName = appDevicePageComponent.getPageComponentIcon();
                                            JSONObject iconobj = appMenuIconResponse(iconFileType, iconName);
                                            componentDetails.put("icon_details", iconobj);
                                        }
                                        if(id_required) {
                                            componentDetails.put("component_id", pageComponentId);
                                        }
                                    }
                                }
                            }
                        }
                        // A section is emitted only when it has listed components. A section whose
                        // only content is a shared-analytics component fills
                        // sharedAnalyticsSectionObject instead, and a section with neither is
                        // dropped.
                        if(sectionComponents.length() > 0) {
                            section.put("display_name", sectionDisplayName);
                            section.put("link_name", appDeviceSection.getLinkName());
                            section.put("components", sectionComponents);
                            if(id_required) {
                                section.put("section_id", appDeviceSectionId);
                            }
                            if(completeMetaData && isSectionIconEnabled) {
                                String iconName = appDeviceSection.getIcon();
                                JSONObject iconobj = appMenuIconResponse(iconFileType, iconName);
                                section.put("icon_details", iconobj);
                            }
                            applicationSections.put(section);
                        }
                       else if(sharedAnalyticsSectionComponentObject.length() > 0) {
                           // The name is taken again from the section itself and translated with
                           // the same key as above.
                           sectionDisplayName = appDeviceSection.getDisplayName();
                           if(TranslationUtil.hasTranslation()) {
                               sectionDisplayName = TranslationUtil.getRebrandValue(sectionsTranslationPrefix + "." + appDeviceSectionId, sectionDisplayName);
                           }
                           sharedAnalyticsSectionObject.put("display_name", sectionDisplayName);
                           sharedAnalyticsSectionObject.put("link_name", appDeviceSection.getLinkName());
                           // Here "components" holds a single object, not an array as in the other
                           // sections.
                           sharedAnalyticsSectionObject.put("components", sharedAnalyticsSectionComponentObject);
                           if(id_required) {
                               sharedAnalyticsSectionObject.put("section_id", appDeviceSectionId);
                           }
                           if(completeMetaData && isSectionIconEnabled) {
                               String iconName = appDeviceSection.getIcon();
                               JSONObject iconobj = appMenuIconResponse(iconFileType, iconName);
                               sharedAnalyticsSectionObject.put("icon_details", iconobj);
                           }
                       }
                    }
                }
                // Same Creator 5 and ZUID gate as the legacy path. The shared-analytics section
                // goes last, and only when one was found and the user is not in a portal.
                if (ZohoCreatorUtil.isCreator5App(app) && loginUserZuid != null) {
                    Long roleId = MetaManagerBeanImpl.getInstance().getResource(app.getApplicationId()).getRoleId(loginUserId);
                    boolean permissionModel = app.isPermissionModelApp();
                    if (ApiUtil.isApprover(app, loginUserId, roleId, permissionModel, loginUserZuid)) {
                        applicationSections.put(getApprovalSection());
                    }
                    if (!isPortal && sharedAnalyticsSectionObject.length() > 0) {
                        applicationSections.put(sharedAnalyticsSectionObject);
                    }
                }
            }
		responseObj = new JSONObject();
		responseObj.put("sections", applicationSections);
		if (completeMetaData) {
			// In the legacy path deviceType may by now hold the overwritten value 1.
			JSONObject appInfo = ApiUtil.getAppInfo(app, sharedBy, sharedByDisp, deviceType, id_required, zcVersion, locale, browserLanguage, serverName);
			responseObj.put("app_info", appInfo);

			// parse reads a leading yyyy-MM-dd HH:mm:ss from the creation date's string form and
			// throws ParseException if the string does not begin that way, failing the whole call.
			// The date is reformatted with an abbreviated month, and the epoch milliseconds are
			// sent as a string. Both formats use the JVM's default time zone and locale.
			if ("ziasearch".equals(agentType)) {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = format.parse(app.getCreationDate().toString());
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
				appInfo.put("creation_date", simpleDateFormat.format(date));
				appInfo.put("creation_date_in_millis", date.getTime() + "");

				// Owner fields are read from the map keys zuid, emailId, firstName and lastName; a
				// key with no value gives null, which put drops.
				Map<String, String> appOwnerDetails = OrgUtil.getAppOwnerDetails(applinkName);
				appInfo.put("owner_zuid", appOwnerDetails.get("zuid"));
				appInfo.put("owner_email", appOwnerDetails.get("emailId"));
				appInfo.put("owner_first_name", appOwnerDetails.get("firstName"));
				appInfo.put("owner_last_name", appOwnerDetails.get("lastName"));
			}
			JSONObject features = new JSONObject();
			// Long.parseLong(sharedBy) throws NumberFormatException for a null or non-numeric
			// value, and that exception escapes getSections.
			features.put("offline",FeatureStatusUtil.isOfflineEnabled(Long.parseLong(sharedBy), app.getApplicationId()));
			responseObj.put("features", features);
		}
		responseObj.put("code", 3000);
		return responseObj;
	}

    /**
     * Builds a fixed approval section with Pending and Completed entries. The names are not
     * translated, and is_approval is the string "true", not a boolean.
     */
    private JSONObject getApprovalSection() {
        JSONObject approvalSection = new JSONObject();
        approvalSection.put("display_name", "Approval Tasks");
        approvalSection.put("is_approval", "true");
        JSONArray approvalTasks = new JSONArray();
        JSONObject pendingSection = new JSONObject();
        pendingSection.put("display_name", "Pending Tasks");
        pendingSection.put("link_name", "Pending");
        approvalTasks.put(pendingSection);
        JSONObject completedSection = new JSONObject();
        completedSection.put("display_name", "Completed Tasks");
        completedSection.put("link_name", "Completed");
        approvalTasks.put(completedSection);
        approvalSection.put("components", approvalTasks);
        return approvalSection;
    }

    /**
     * Lists the page components that uaApp returns for a section, in iterator order, each detailed
     * by getDetailsForPageComponents with an optional icon and id. Any exception stops the loop
     * and is logged, and the components gathered so far are returned.
     */
    private JSONArray getSectionComponents(Application_Section section, ZCApplication app, UAApplication uaApp, Map<Long, Object> iconMapping) {
        JSONArray sectionComponents = new JSONArray();
        try {
            Iterator<Page_Component> pageComponents = uaApp.getPageComponents(section);
            while (pageComponents.hasNext()) {
                JSONObject componentDetails = new JSONObject();
                Page_Component pageComponent = pageComponents.next();
                getDetailsForPageComponents(app, pageComponent, componentDetails);
                // Nothing written means getDetailsForPageComponents put no keys, so the entry is
                // skipped.
                if(componentDetails.length() == 0) {
                    continue;
                }
                if (completeMetaData) {
                    // iconMapping is non-null here because getSections builds it whenever
                    // completeMetaData is true; a component with no entry gets no icon_details
                    // key.
                    componentDetails.put("icon_details", iconMapping.get(pageComponent.getPageComponentId()));
                }
                if (id_required) {
                    componentDetails.put("component_id", pageComponent.getPageComponentId());
                }
                sectionComponents.put(componentDetails);
            }
        }
        catch (Exception exp) {
            logger.log(Level.SEVERE, "Exception while getting section components", exp);
        }
        return sectionComponents;
    }

    /**
     * Turns the theme's ICONS list into a map from component or section id to an icon object. With
     * no custom theme the map stays empty. An error in any entry is logged and ends the scan, and
     * the entries mapped so far are returned.
     */
    private Map<Long, Object> getIconMapping(ZCApplication app, String sharedBy, int deviceType) throws Exception {
        Map<Long, Object> iconMapping = new HashMap<Long, Object>();
        try {
            App_Themes customTheme = app.getUsedThemeEntity();
            if (customTheme != null) {
                JSONObject sectionIcon = CustomThemeUtil.getOrMigrateGetAppthemeConfig(Long.parseLong(sharedBy), 0L, customTheme);
                // The isNucleoMigrated flag picks the format: migrated configs carry per-device
                // icon names and a file type, older ones only an icon name.
                boolean isMigrationComplete = sectionIcon.has("isNucleoMigrated")?sectionIcon.getBoolean("isNucleoMigrated"):false;
                if (isMigrationComplete) {
                    String iconType = "iconType";
                    String device = "icon";
                    // Creator 5 apps read device-specific keys: mobileIcon and mobileIconType for
                    // deviceType 2, tabletIcon and tabletIconType for 3, and icon and iconType
                    // otherwise.
                    if (ZohoCreatorUtil.isCreator5App(app)) {
                        device = (deviceType == 2 ? "mobileIcon" : (deviceType == 3 ? "tabletIcon" : "icon"));
                        iconType = (deviceType == 2 ? "mobileIconType" : (deviceType == 3 ? "tabletIconType" : "iconType"));
                    }
                    JSONArray sectionIconMappings = sectionIcon.has("ICONS") ? sectionIcon.getJSONArray("ICONS"):new JSONArray();
                    for (int i = 0; i < sectionIconMappings.length(); i++) {
                        JSONObject sectionIconMapping = sectionIconMappings.getJSONObject(i);
                        // An entry without an id maps to key 0. With type 0 and a sectionid, the
                        // entry is keyed by the section id instead, which is how getSections finds
                        // section icons in this same map. A later entry with the same key replaces
                        // an earlier one.
                        Long componentID = (sectionIconMapping.has("id") && !"".equalsIgnoreCase(String.valueOf(sectionIconMapping.get("id")))) ? Long.parseLong(sectionIconMapping.get("id").toString()) : 0L;
                        // The name falls back from the device key to icon, then to an empty
                        // string.
                        String iconName = sectionIconMapping.has(device) ? String.valueOf(sectionIconMapping.get(device)) : (sectionIconMapping.has("icon") ? String.valueOf(sectionIconMapping.get("icon")) : "");
                        Integer type = (sectionIconMapping.has("type") && !"".equalsIgnoreCase(sectionIconMapping.get("type").toString())) ? Integer.parseInt(sectionIconMapping.get("type").toString()) : -1;
                        if (type == 0 && sectionIconMapping.has("sectionid") && !"".equalsIgnoreCase(String.valueOf(sectionIconMapping.get("sectionid")))) {
                            componentID = Long.parseLong(sectionIconMapping.get("sectionid").toString());
                        }
                        JSONObject iconobj = new JSONObject();
                        // The file type falls back to iconType; if that key is missing too, get
                        // throws and the catch ends the scan. For example, a stored zc-li-solid
                        // gives "2" and any other value gives "3", while a name starting with
                        // social- always gives "2".
                        String fileType = sectionIcon.has(iconType) ? (String) sectionIcon.get(iconType) : (String) sectionIcon.get("iconType");
                        if(iconName.startsWith("social-")){
                        	fileType = "zc-li-solid";
                        }
                        fileType = "zc-li-solid".equalsIgnoreCase(fileType)?"2":"3";
                        iconobj.put("icon", CustomThemeUtil.getIconContentForApi(fileType, iconName));
                        iconobj.put("icon_class", iconName);
                        iconobj.put("icon_type", fileType);
                        iconMapping.put(componentID, iconobj);
                    }
                }
                else {

                    // Unmigrated configs: entries whose key resolves to 0 or whose name is empty
                    // are skipped here, unlike the migrated branch, and every icon gets file type
                    // "1".
                    JSONArray sectionIconList = sectionIcon.has("ICONS") ? sectionIcon.getJSONArray("ICONS"):new JSONArray();
                    for (int i = 0; i < sectionIconList.length(); i++) {
                        JSONObject eachIcon = (JSONObject) sectionIconList.get(i);
                        String iconname = eachIcon.has("icon") ? (String) eachIcon.get("icon") : "";

                        Long componentID = (eachIcon.has("id") && !"".equalsIgnoreCase(eachIcon.get("id").toString())) ? Long.parseLong(eachIcon.get("id").toString()) : 0L;
                        Integer type = (eachIcon.has("type") && !"".equalsIgnoreCase(eachIcon.get("type").toString())) ? Integer.parseInt(eachIcon.get("type").toString()) : -1;
                        String sectionid = eachIcon.has("sectionid") ? (String) eachIcon.get("sectionid").toString() : "";
                        if (type == 0 && !"".equalsIgnoreCase(sectionid)) {
                            componentID = Long.parseLong(sectionid);
                        }
                        if (componentID != 0L && !"".equalsIgnoreCase(iconname)) {
                            JSONObject iconobj = new JSONObject();
                            iconobj.put("icon", CustomThemeUtil.getIconContentForApi("1", iconname));
                            iconobj.put("icon_class", iconname);
                            iconobj.put("icon_type", "1");
                            iconMapping.put(componentID, iconobj);
                        }
                    }
                }
            }
        }
        catch (Exception exp) {
            logger.log(Level.SEVERE, "Exception has occurred while obtaining the section icon mapping for the application " + app.getApplicationLinkName(), exp);
        }
        return iconMapping;
    }

    /**
     * Fills componentDetails in place with type, report_type or page_type, link_name and the
     * possibly translated display_name. The API type is 1 for forms, 2 for both view and report
     * components, and 3 for pages; other component types get only the names.
     */
    private void getDetailsForPageComponents(ZCApplication app, Page_Component pageComponent, JSONObject componentDetails) throws Exception {
            String translationPrefix = "";
            long componentID = pageComponent.getPageComponentId();
            int componentType = app.getPageComponentType(componentID);
            int viewtype = 0;
            switch (componentType) {
                case 3:
                    // The view type comes from the first AppCreator_Views child, or 0 when there
                    // is none. When the app is Creator 5 and deviceType is not 1, view type 3 is
                    // sent as 1.
                    Iterator<AppCreator_Views> viewIterator = pageComponent.getChildEntities("AppCreator_Views", new String[]{"VIEW_ID"});
                    viewtype = viewIterator.hasNext() ? viewIterator.next().getViewType() : 0;
                    componentDetails.put("type", 2);
                    if (ZohoCreatorUtil.isCreator5App(app) && deviceType != 1 && viewtype == 3) {
                        viewtype = 1;
                    }
                    componentDetails.put("report_type", ApiUtil.getViewApiConstantsType(viewtype));
                    translationPrefix = "Report";
                    break;
                case 5:
                    Iterator<AppCreator_Reports> reportIterator = pageComponent.getChildEntities("AppCreator_Reports", new String[]{"ZC_REPORT_ID"});
                    viewtype = reportIterator.hasNext() ? reportIterator.next().getReportType() : 0;
                    // Report types are moved into view-type codes before conversion, 2 to 7 and 1
                    // to 8, so both branches go through getViewApiConstantsType.
                    if (viewtype == 2) {
                        viewtype = 7;
                    } else if (viewtype == 1) {
                        viewtype = 8;
                    }
                    componentDetails.put("type", 2);
                    componentDetails.put("report_type", ApiUtil.getViewApiConstantsType(viewtype));
                    translationPrefix = "Report";

                    break;
                case 4:
                case 14:
                    // page_type is 2 only for a new page for which PagesUtil.isC5MigratedPage is
                    // false; every other page gets 1.
                    int pagetype = (app.getAppComponentsDetails().isNewPage(componentID) && !PagesUtil.isC5MigratedPage(MetaManagerBeanImpl.getInstance().getZCPage(componentID))) ? 2 : 1;
                    componentDetails.put("page_type", Integer.valueOf(pagetype));
                    componentDetails.put("type", 3);
                    translationPrefix = "Page";
                    break;
                case 2:
                    componentDetails.put("type", 1);
                    translationPrefix = "Form";
                    // Record titles are added only with completeMetaData, for a form whose captcha
                    // option is off and that has a Form_Title entity. They pass through
                    // getRebrandValue even when hasTranslation is false.
                    if(completeMetaData) {
                        if (!app.getAppComponentsDetails().getForm(componentID).getCaptchaOption()) {
                            Form_Title formTitleEntity = app.getAppComponentsDetails().getFormTitleEntity(componentID);
                            if (formTitleEntity != null) {
                                String formAddTitle = formTitleEntity.getAddRecordTitle();
                                formAddTitle = TranslationUtil.getRebrandValue("FormAddRecordTitle." + componentID, formAddTitle);
                                componentDetails.put("add_record_title", formAddTitle);
                                String formEditTitle = formTitleEntity.getEditRecordTitle();
                                formEditTitle = TranslationUtil.getRebrandValue("FormEditRecordTitle." + componentID, formEditTitle);
                                componentDetails.put("edit_record_title", formEditTitle);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            // The translation key is the prefix set above, a dot and the component id, for example
            // Report.<id> for a view.
            String displayName = pageComponent.getDisplayName();
            if(TranslationUtil.hasTranslation()) {
                displayName = TranslationUtil.getRebrandValue(translationPrefix + "." + componentID, displayName);
            }
            componentDetails.put("link_name", pageComponent.getComponentName());
            componentDetails.put("display_name", displayName);
    }

    /**
     * Builds the icon object for app-menu sections and components in the same three-key shape that
     * getIconMapping produces, so clients read icons the same way on both paths.
     */
    private JSONObject appMenuIconResponse(String iconFileType, String iconName){
        JSONObject iconObj =  new JSONObject();
        iconObj.put("icon", CustomThemeUtil.getIconContentForApi(iconFileType, iconName));
        iconObj.put("icon_class", iconName);
        iconObj.put("icon_type", iconFileType);
        return iconObj;
    }
}
