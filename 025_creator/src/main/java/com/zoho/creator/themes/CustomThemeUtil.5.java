package com.zoho.creator.themes;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.util.ApplicationThemeUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Themes;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class CustomThemeUtil {
    static final Logger LOGGER = Logger.getLogger(CustomThemeUtil.class.getName());

    /**
     * Each theme kind pairs a numeric type with the template name used for its generated CSS.
     */
    public static enum ThemeType {
        APP_THEME(1, "app.ftl"), FORM_THEME(2, "form.ftl"), VIEW_THEME(3, "view.ftl");
        int type;
        private String cssGenTemplateName;

        ThemeType(int typeValue, String templateName) {
            this.cssGenTemplateName = templateName;
            this.type = typeValue;
        }

        String getCssGenFileName() {
            return cssGenTemplateName;
        }
    }

    /**
     * Adds a default icon entry for a section to the first theme's ICONS list and saves it.
     * Returns the new entry, or an empty object when the section already has one, the config has
     * no ICONS key, there is no theme, or an error was logged.
     */
    public static JSONObject setDefaultSectionIconConfig(Long sharedBy, ZCApplication app, Long sectionId, Long pageId, String iconName) throws DataAccessException {
        JSONObject sectionIcon = new JSONObject();
        if (app.getThemes().hasNext()) {
            App_Themes themeEntity = (App_Themes) app.getThemes().next();
            CustomThemeBean bean = CustomThemeBean.getInstance(sharedBy, 0L, themeEntity);
            String sectionId_String = String.valueOf(sectionId);
            String applicationPageId = String.valueOf(pageId);
            JSONObject configJSON;
            boolean isSectionPresent = false;
            try {
                // A theme with no stored config falls back to the config held by the bean.
                configJSON = themeEntity.getConfig() != null ? new JSONObject(themeEntity.getConfig()) : bean.getJsonConfig();
                boolean isNucleoMigrated = configJSON.has("isNucleoMigrated") ? configJSON.getBoolean("isNucleoMigrated") : false;
                // Without an ICONS array nothing is added; a new array is never created here.
                if (configJSON.has("ICONS")) {
                    JSONArray configIcons = configJSON.getJSONArray("ICONS");
                    for (int i = 0; i < configIcons.length(); i++) {
                        JSONObject oneIconObj = configIcons.getJSONObject(i);
                        if (oneIconObj.has("sectionid")) {
                            String iconSectionId = String.valueOf(oneIconObj.get("sectionid"));
                            // Ids are compared as strings, so a sectionid stored as a number or as
                            // text matches alike.
                            if (sectionId_String.equalsIgnoreCase(iconSectionId)) {
                                isSectionPresent = true;
                                break;
                            }
                        }
                    }
                    if (!isSectionPresent) {
                        if (StringUtils.isEmpty(iconName)) {
                            // The fallback icon name depends on which icon set the config uses,
                            // matching the defaults in getConfigDetails.
                            iconName = isNucleoMigrated ? "tech-desktop" : "fa-desktop";
                        }
                        sectionIcon.put("icon", iconName);
                        // Type 0 marks a section-level icon. With a sectionid present, the id is
                        // the page id, which is how getAppThemesDetails reads it back.
                        sectionIcon.put("type", 0);
                        sectionIcon.put("id", applicationPageId);
                        sectionIcon.put("sectionid", sectionId_String);
                        configIcons.put(sectionIcon);
                        configJSON.put("ICONS", configIcons);
                        // Both the string and the JSON form are set on the bean before it is
                        // written out.
                        bean.setConfig(String.valueOf(configJSON));
                        bean.setJsonConfig(configJSON);
                        updateZFSFile(bean);
                    }
                    // An empty object comes back here when the section already had an icon.
                    return sectionIcon;
                }
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Exception occurred while setting suggested icon in Section Icon Config :: " + e.getMessage(), e);
            }
        }
        return sectionIcon;
    }

    /**
     * Parses the stored config. When none is stored, it builds one from the bean and saves it to
     * the database. If saving or parsing fails, an empty object is returned instead.
     */
    public static JSONObject getOrMigrateGetAppthemeConfig(long sharedBy, Long loginUserZuid, App_Themes appTheme) {
        String config = appTheme != null ? appTheme.getConfig() : null;
        JSONObject configJSON;
        if (config == null) {
            CustomThemeBean bean = CustomThemeBean.getInstance(Long.valueOf(sharedBy), 0L, appTheme);
            configJSON = bean.getJsonConfig();
            try {
                ZohoCreatorUtil.updateConfigAppThemes(appTheme.getAppThemeId(), appTheme.getApplicationId(), bean.getConfig());
            } catch (Exception e) {
                configJSON = new JSONObject();
                LOGGER.log(Level.SEVERE, "Exception occurred while Saving Config in DB : " + e.getMessage(), e);
            }
        } else {
            try {
                configJSON = new JSONObject(config);
            } catch (Exception e) {
                configJSON = new JSONObject();
                LOGGER.log(Level.SEVERE, "Exception occurres while parsing Config" + e.getMessage(), e);
            }
        }
        return configJSON;
    }

    /**
     * The map is either complete or empty: all four entries are put only after every lookup
     * succeeds.
     */
    public static Map<String, Object> getConfigDetails(long sharedBy, long loginUserZuid, App_Themes appTheme) {
        Map<String, Object> configInfo = new HashMap<String, Object>();
        try {
            JSONObject configJSON = getOrMigrateGetAppthemeConfig(sharedBy, loginUserZuid, appTheme);
            boolean isNucleoMigrated = configJSON.has("isNucleoMigrated") ? configJSON.getBoolean("isNucleoMigrated") : false;
            String iconSelectionType, mobileIconSelectionType, tabletIconSelectionType;
            if (isNucleoMigrated) {
                // Icon-type defaults differ by icon set: "zc-li-outline" after nucleo migration,
                // "fa" otherwise.
                iconSelectionType = configJSON.has("iconType") ? configJSON.getString("iconType") : "zc-li-outline";
                mobileIconSelectionType = configJSON.has("mobileIconType") ? configJSON.getString("mobileIconType") : "zc-li-outline";
                tabletIconSelectionType = configJSON.has("tabletIconType") ? configJSON.getString("tabletIconType") : "zc-li-outline";
            } else {
                iconSelectionType = configJSON.has("iconType") ? configJSON.getString("iconType") : "fa";
                mobileIconSelectionType = configJSON.has("mobileIconType") ? configJSON.getString("mobileIconType") : "fa";
                tabletIconSelectionType = configJSON.has("tabletIconType") ? configJSON.getString("tabletIconType") : "fa";
            }
            configInfo.put("iconConfig", configJSON);
            configInfo.put("iconSelectionType", iconSelectionType);
            configInfo.put("mobileIconSelectionType", mobileIconSelectionType);
            configInfo.put("tabletIconSelectionType", tabletIconSelectionType);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occurred while processing icons : " + e.getMessage(), e);
        }
        return configInfo;
    }

    /**
     * Nothing happens for a theme and color pair that is not valid, and the modified time is not
     * touched. Errors are logged, not thrown.
     */
    public static void setTheme(Long sharedBy, Long appId, int theme, int color) {
        try {
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
            CustomThemeBean bean = null;
            PopulationBean populationBean = PopulationBeanImpl.getInstance();
            ApplicationThemeUtil applicationthemeutil = ApplicationThemeUtil.getInstance(sharedBy, null, app.getApplicationId());
            if (ApplicationThemeUtil.DefaultThemes.isValidThemeColorCode(theme, color)) {
                applicationthemeutil.setDefaultTheme(theme);
                if (app.getThemes().hasNext()) {
                    App_Themes themeEntity = (App_Themes) app.getThemes().next();
                    bean = CustomThemeBean.getInstance(sharedBy, 1L, themeEntity);
                    // A theme without a config in the database has its config read from the stored
                    // file.
                    JSONObject fileContent = themeEntity.getConfig() == null ? new JSONObject(getFileContentFromZFS(bean)) : new JSONObject(themeEntity.getConfig());
                    fileContent.put("THEMECOLORCODE", color);
                    bean.setConfig(fileContent.toString());
                    updateZFSFile(bean);
                } else {
                    bean = CustomThemeBean.getInstance(sharedBy, 1L, app.getApplicationId(), CustomThemeUtil.ThemeType.APP_THEME);
                    bean.setThemeName("Theme Created In C5");
                    bean.setThemeLinkName(getThemeLinkName(bean, app, null, 1));
                    bean.setConfig(getEmptyThemeConfig(CustomThemeUtil.ThemeType.APP_THEME).toString());
                    JSONObject Config = CustomThemeUtil.getDefaultAppThemeConfig(app);
                    Config.put("THEMECOLORCODE", color);
                    bean.setConfig(Config.toString());
                    // The file id has to be set before updateZFSFile and addTheme use the bean.
                    bean.setFileId(saveContentAsFileInZFS(bean));
                    updateZFSFile(bean);
                    populationBean.addTheme(bean, false);
                }
                // The theme component's modified time is bumped only after a valid theme was
                // applied.
                AppUpdateManager.getInstance(app.getApplicationId()).updateModifiedTime(com.zoho.creator.packages.util.PackageConstants.PackageComponentType.THEME.getIntValue(), app.getApplicationId(), true);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occurred while setting themes : " + e.getMessage(), e);
        }
    }

    /**
     * Builds a JSON of all themes keyed by link name, with icon entries rewritten from ids to link
     * names for publishing. Entries are edited on a freshly parsed copy, so the stored config
     * string is not changed.
     */
    public static JSONObject getAppThemesDetails(AppMeta appMeta, HashMap<Integer, List<Long>> deletedUnselectedComps, HashMap<Integer, List<Long>> addedUnselectedComps) throws Exception {
        Long appId = appMeta.getApplicationId();
        JSONObject appThemeJson = new JSONObject();
        try {
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
            Iterator<App_Themes> appThemeItr = app.getThemes();
            while (appThemeItr.hasNext()) {
                JSONObject obj = new JSONObject();
                App_Themes appTheme = appThemeItr.next();
                String config = appTheme != null ? appTheme.getConfig() : null;
                JSONObject configJson = new JSONObject();
                if (config != null) {
                    configJson = new JSONObject(config);
                    // A config without an ICONS key throws here; the whole call then fails through
                    // the rethrow below.
                    JSONArray IconArray = (JSONArray) configJson.get("ICONS");
                    for (int index = 0; index < IconArray.length(); index++) {
                        JSONObject object = (JSONObject) IconArray.get(index);
                        if (object.has("type")) {
                            boolean isInAddedUnselectedComps = false;
                            boolean isInDeletedUnselectedComps = false;
                            int compType = -1;
                            // equals(0) matches only an Integer. A type held as another number
                            // class or as text matches neither branch, and the entry is left
                            // unchanged.
                            if (object.get("type").equals(0)) {
                                // A type 0 entry without a sectionid is a section icon whose id is
                                // the section itself.
                                if (!object.has("sectionid")) {
                                    Long sectionId = Long.parseLong((String) object.get("id"));
                                    Application_Section section = app.getApplicationSectionEntity(sectionId);
                                    // The first section type that lists the id decides. For each
                                    // type, the deleted list is checked before the added list.
                                    for (int type : (List<Integer>) (List) PackageConstants.allSections) {
                                        if (deletedUnselectedComps.containsKey(type) && deletedUnselectedComps.get(type).contains(sectionId)) {
                                            isInDeletedUnselectedComps = true;
                                            compType = type;
                                            break;
                                        } else if (addedUnselectedComps.containsKey(type) && addedUnselectedComps.get(type).contains(sectionId)) {
                                            isInAddedUnselectedComps = true;
                                            compType = type;
                                            break;
                                        }
                                    }
                                    // The entry is kept with its live link name when the section
                                    // exists, is not in the added-unselected list, and is not the
                                    // shared analytics section. Otherwise it is kept only if the
                                    // section was a deleted unselected component, and it is
                                    // dropped in every other case.
                                    if (section != null && isInAddedUnselectedComps == false && !section.getSectionLinkName().equals("SharedAnalytics_Section")) {
                                        String sectionLinkName = getSectionLinkNameForPublishOperations(appMeta, app, sectionId);
                                        object.put("linkName", sectionLinkName);
                                        object.put("deviceType", app.getAppDeviceConfigEntity(section.getAppDeviceConfigId()).getDeviceType());
                                        object.remove("id");
                                    } else if (isInDeletedUnselectedComps) {
                                        String sectionLinkName = PackageUtil.getLinkNameofDeletedComponent(appMeta, sectionId, compType);
                                        object.put("linkName", sectionLinkName);
                                        // Any compType other than SECTION or MOBILESECTION is
                                        // taken as TABLETSECTION.
                                        PackageConstants.CreatorComponentType packageCompType = (compType == PackageConstants.CreatorComponentType.SECTION.getIntValue()) ? PackageConstants.CreatorComponentType.SECTION : (compType == PackageConstants.CreatorComponentType.MOBILESECTION.getIntValue() ? PackageConstants.CreatorComponentType.MOBILESECTION : PackageConstants.CreatorComponentType.TABLETSECTION);
                                        object.put("deviceType", PackageConstants.getDeviceType(packageCompType).getIntValue());
                                        object.remove("id");
                                    } else {
                                        // Removing shifts the next element into this slot, so the
                                        // index is stepped back to avoid skipping it.
                                        IconArray.remove(index);
                                        index--;
                                    }
                                } else {
                                    Application_Page page = app.getApplicationPageEntity(Long.parseLong((String) object.get("id")));
                                    Long sectionId = Long.parseLong((String) object.get("sectionid"));
                                    Application_Section section = app.getApplicationSectionEntity(sectionId);
                                    // Page-level icons are checked only against the SECTION type,
                                    // and deviceType is always 1 for them.
                                    if (deletedUnselectedComps.containsKey(PackageConstants.CreatorComponentType.SECTION.getIntValue()) && deletedUnselectedComps.get(PackageConstants.CreatorComponentType.SECTION.getIntValue()).contains(sectionId)) {
                                        isInDeletedUnselectedComps = true;
                                        compType = PackageConstants.CreatorComponentType.SECTION.getIntValue();
                                    } else if (addedUnselectedComps.containsKey(PackageConstants.CreatorComponentType.SECTION.getIntValue()) && addedUnselectedComps.get(PackageConstants.CreatorComponentType.SECTION.getIntValue()).contains(sectionId)) {
                                        isInAddedUnselectedComps = true;
                                        compType = PackageConstants.CreatorComponentType.SECTION.getIntValue();
                                    }
                                    if (page != null && section != null && isInAddedUnselectedComps == false && !section.getSectionLinkName().equals("SharedAnalytics_Section")) {
                                        String sectionLinkName = getSectionLinkNameForPublishOperations(appMeta, app, sectionId);
                                        object.put("Application Page", sectionLinkName);
                                        object.put("linkName", sectionLinkName);
                                        object.put("deviceType", 1);
                                        object.remove("sectionid");
                                        object.remove("id");
                                    } else if (isInDeletedUnselectedComps) {
                                        String sectionLinkName = PackageUtil.getLinkNameofDeletedComponent(appMeta, sectionId, compType);
                                        object.put("Application Page", sectionLinkName);
                                        object.put("linkName", sectionLinkName);
                                        object.put("deviceType", 1);
                                        object.remove("sectionid");
                                        object.remove("id");
                                    } else {
                                        // Step back after removal so the shifted element is still
                                        // visited.
                                        IconArray.remove(index);
                                        index--;
                                    }
                                }
                            } else if (object.get("type").equals(1)) {
                                Long pageCompId = Long.parseLong((String) object.get("id"));
                                Page_Component pageComp = app.getPageComponentEntity(pageCompId);
                                for (int type : (List<Integer>) (List) PackageConstants.pageComps) {
                                    if (deletedUnselectedComps.containsKey(type) && deletedUnselectedComps.get(type).contains(pageCompId)) {
                                        isInDeletedUnselectedComps = true;
                                        compType = type;
                                        break;
                                    } else if (addedUnselectedComps.containsKey(type) && addedUnselectedComps.get(type).contains(pageCompId)) {
                                        isInAddedUnselectedComps = true;
                                        compType = type;
                                        break;
                                    }
                                }

                                // Component icons tied to shared analytics are never kept under a
                                // live name. They survive only if listed as deleted unselected
                                // components.
                                if (pageComp != null && isInAddedUnselectedComps == false && !app.getSharedAnalyticsComponenet().contains(pageCompId)) {
                                    String componentLinkName = getPageComponentForPublishOperations(appMeta, app, pageCompId);
                                    object.put("componentName", componentLinkName);
                                    object.remove("id");
                                } else {
                                    if (isInDeletedUnselectedComps) {
                                        object.put("componentName", PackageUtil.getLinkNameofDeletedComponent(appMeta, pageCompId, compType));
                                        object.remove("id");
                                    } else {
                                        // Step back after removal so the shifted element is still
                                        // visited.
                                        IconArray.remove(index);
                                        index--;
                                    }
                                }
                            }
                        }
                    }
                }
                obj.put("isSelected", appTheme.getIsSelected());
                obj.put("themename", appTheme.getThemeName());
                obj.put("config", configJson);
                // Themes sharing a link name overwrite each other, so the last one wins.
                appThemeJson.put(appTheme.getThemeLinkName(), obj);
            }
            return appThemeJson;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in getting themes :: " + e.getMessage(), e);
            // Rethrown after logging so callers see the failure instead of a partial result.
            throw e;
        }
    }
}
