package com.zoho.creator.themes;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.util.AppMenuCommonUtil;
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
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomThemeUtil {
    static final Logger LOGGER = Logger.getLogger(CustomThemeUtil.class.getName());

    /**
     * Rewrites icon names in the used theme's config to valid FA names and clears the migration
     * keys, saving only when something changed. Failures after the bean is built are logged and
     * swallowed, so only the theme and bean lookup can throw.
     */
    public static void correctIconConfig(Long sharedByZuid, Long loginUserZuid, ZCApplication app)
            throws DataAccessException {
        App_Themes appTheme = app.getUsedThemeEntity();
        CustomThemeBean bean = CustomThemeBean.getInstance(sharedByZuid, loginUserZuid, appTheme);
        boolean isChanged = false;
        try {
            // The entity's stored config is preferred; the bean's config is used only when the
            // entity has none.
            JSONObject jsonConfig = appTheme.getConfig() != null ? new JSONObject(appTheme.getConfig())
                    : bean.getJsonConfig();

            if (LOGGER.isLoggable(Level.FINEST)) {
                LOGGER.log(Level.FINEST, "Original config :: {0,e}", jsonConfig);
            }

            if (jsonConfig.has("ICONS")) {
                JSONArray iconsArray = jsonConfig.getJSONArray("ICONS");

                if (jsonConfig.has("iconType")) {
                    String iconType = String.valueOf(jsonConfig.get("iconType"));
                    boolean isNucleoMigrated = jsonConfig.has("isNucleoMigrated")
                            ? jsonConfig.getBoolean("isNucleoMigrated")
                            : false;
                    boolean isRemoveMigrateKey = false;
                    for (int i = 0; i < iconsArray.length(); i++) {
                        JSONObject oneIconObj = iconsArray.getJSONObject(i);
                        // get throws when an entry has no "icon" key. The outer catch then ends
                        // the whole correction, and nothing is saved, not even entries already
                        // fixed.
                        String iconName = String.valueOf(oneIconObj.get("icon"));
                        if (!isValidFAIconName(iconName)) {
                            // Basket and cart names are never given the prefix here, even when the
                            // prefixed name would be valid.
                            if (!"shopping-basket".equalsIgnoreCase(iconName)
                                    && !"shopping-cart".equalsIgnoreCase(iconName)
                                    && isValidFAIconName(addFAPrefix(iconName))) {
                                String newIconName = addFAPrefix(iconName);
                                oneIconObj.put("icon", newIconName);
                                isRemoveMigrateKey = true;
                                isChanged = true;
                            }
                            // This check still uses the original name, not the prefixed one. When
                            // both checks match on a type 0 or 1 entry, this replacement is the
                            // one kept. For any other type the icon stays as it is, but the config
                            // is still marked changed and the keys are removed.
                            if (!isNucleoMigrated && isValidNucleoIconName(iconType, iconName)) {
                                String iconForType = String.valueOf(oneIconObj.get("type"));
                                switch (iconForType) {
                                    case "0":
                                        oneIconObj.put("icon", "fa-desktop");
                                        break;
                                    case "1":
                                        oneIconObj.put("icon", "fa-list-alt");
                                        break;
                                }
                                isRemoveMigrateKey = true;
                                isChanged = true;
                            }
                        }
                    }
                    // An unmigrated config always loses iconType and is always saved, even when no
                    // icon changed. The next run therefore takes the branch without iconType.
                    if (!isNucleoMigrated) {
                        jsonConfig.remove("iconType");
                        isChanged = true;
                    }
                    // Once any icon was rewritten, the migrated flag is dropped as well. Both keys
                    // are then gone, and later runs only do the prefix and outline checks of the
                    // other branch.
                    if (isRemoveMigrateKey) {
                        jsonConfig.remove("iconType");
                        jsonConfig.remove("isNucleoMigrated");
                        isChanged = true;
                    }
                } else {
                    // Without iconType the prefix fix is tried first, and outline names are
                    // replaced only when the prefix does not give a valid name.
                    for (int i = 0; i < iconsArray.length(); i++) {
                        JSONObject oneIconObj = iconsArray.getJSONObject(i);
                        String iconName = String.valueOf(oneIconObj.get("icon"));

                        if (!isValidFAIconName(iconName)) {
                            if (isValidFAIconName(addFAPrefix(iconName))) {
                                String newIconName = addFAPrefix(iconName);
                                oneIconObj.put("icon", newIconName);
                                isChanged = true;
                            } else if (isValidNucleoIconName("zc-li-outline", iconName)) {
                                String iconForType = String.valueOf(oneIconObj.get("type"));
                                switch (iconForType) {
                                    case "0":
                                        oneIconObj.put("icon", "fa-desktop");
                                        isChanged = true;
                                        break;
                                    case "1":
                                        oneIconObj.put("icon", "fa-list-alt");
                                        isChanged = true;
                                        break;
                                }
                            }
                        }
                    }
                    // The flag is removed whenever present, so configs without iconType end up
                    // without it too.
                    if (jsonConfig.has("isNucleoMigrated")) {
                        jsonConfig.remove("isNucleoMigrated");
                        isChanged = true;
                    }
                }
            }

            // A failed save is logged and not retried, and the method still returns normally.
            if (isChanged) {
                try {
                    String jsonConfigString = String.valueOf(jsonConfig);
                    bean.setConfig(jsonConfigString);
                    bean.setJsonConfig(jsonConfig);
                    if (LOGGER.isLoggable(Level.FINEST)) {
                        LOGGER.finest("Modified JSON config is \n");
                        LOGGER.finest(jsonConfigString);
                    }
                    updateZFSFile(bean);
                    LOGGER.severe("Modified config has been saved..");
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "Error while saving theme content to ZFS :: " + e.getMessage(), e);
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error While correcting the ICON Config" + e.getMessage(), e);
        }
    }

    public static void getLiveLayoutProperties(Map<String, Object> properties, JSONObject config,
            String defaultIconType, ZCApplication app) {
        try {
            JSONArray iconsMeta = computeCustomThemeIconsJSON(config);
            JSONArray webIconsMeta = new JSONArray();
            // Only the entry at index 1 is copied. Putting at index 1 of an empty org.json array
            // fills index 0 with null, so positions match the source. If the computed array has
            // fewer than two entries this throws, and nothing from here on is put into properties.
            webIconsMeta.put(1, iconsMeta.get(1));
            properties.put("customThemeMeta", webIconsMeta);
            // The web iconType falls back to defaultIconType. The Creator 5 selection types below
            // fall back to "zc-li-outline" or "fa" instead.
            String iconType = config.has("iconType") ? String.valueOf(config.get("iconType")) : defaultIconType;
            properties.put("iconType", iconType);
            if (ZohoCreatorUtil.isCreator5App(app)) {
                boolean isNucleoMigrated = config.has("isNucleoMigrated") ? config.getBoolean("isNucleoMigrated")
                        : false;
                String iconSelectionType;
                String mobileIconSelectionType;
                String tabletIconSelectionType;
                if (isNucleoMigrated) {
                    iconSelectionType = config.has("iconType") ? config.get("iconType").toString() : "zc-li-outline";
                    mobileIconSelectionType = config.has("mobileIconType") ? config.get("mobileIconType").toString()
                            : "zc-li-outline";
                    tabletIconSelectionType = config.has("tabletIconType") ? config.get("tabletIconType").toString()
                            : "zc-li-outline";
                } else {
                    iconSelectionType = config.has("iconType") ? config.get("iconType").toString() : "fa";
                    mobileIconSelectionType = config.has("mobileIconType") ? config.get("mobileIconType").toString()
                            : "fa";
                    tabletIconSelectionType = config.has("tabletIconType") ? config.get("tabletIconType").toString()
                            : "fa";
                }
                // The config object itself is put, not a copy, so later changes to it show
                // through.
                properties.put("iconConfig", config);
                properties.put("iconSelectionType", iconSelectionType);
                properties.put("mobileIconSelectionType", mobileIconSelectionType);
                properties.put("tabletIconSelectionType", tabletIconSelectionType);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error while fetching Live Layout Properties" + e.getMessage(), e);
        }
    }

    /**
     * Maps each id to the suggestions for its name, with the id as text since JSON keys are
     * strings. For example, id 12 named "Orders" with recommendations {"Orders": ["a", "b"]} gives
     * {"12": ["a", "b"]}. Ids whose name has no recommendation are left out, and several ids with
     * the same name get the same list.
     */
    public static JSONObject getIconSuggestions(Map<Long, String> namesMap,
            Map<String, List<String>> iconRecommendationMap) {
        JSONObject iconRecommendation = new JSONObject();
        Iterator<Long> iter = namesMap.keySet().iterator();
        while (iter.hasNext()) {
            Long key = iter.next();
            String value = namesMap.get(key);
            if (iconRecommendationMap.containsKey(value)) {
                try {
                    JSONArray jsonArray = new JSONArray();
                    for (String temp : iconRecommendationMap.get(value)) {
                        jsonArray.put(temp);
                    }
                    iconRecommendation.put(key.toString(), jsonArray);
                } catch (JSONException e) {
                    LOGGER.log(Level.SEVERE,
                            "Exception while processing Icon Recommendation Result :: " + e.getMessage(), e);
                }
            }
        }
        return iconRecommendation;
    }

    public static void setSuggestedIcon(JSONObject configJSON, JSONObject iconRecommendation, List<String> pages,
            List<String> components, Integer deviceType) {
        if (LOGGER.isLoggable(Level.FINEST)) {
            LOGGER.finest("Original config is " + configJSON);
        }
        try {
            JSONArray arrSections = configJSON.has("ICONS") ? configJSON.getJSONArray("ICONS") : null;
            List<String> visitedSections = new ArrayList<>();
            List<String> visitedPageComps = new ArrayList<>();
            String iconValue = "";
            String id = "";
            // Without ICONS nothing is added, so pages and components are ignored. The config is
            // changed in place and is not saved here.
            if (arrSections != null) {
                for (int l = 0; l < arrSections.length(); l++) {
                    JSONObject oneObject = arrSections.getJSONObject(l);
                    String iconForType = String.valueOf(oneObject.get("type"));
                    // This is reset per entry, so a suggestion from the previous entry is never
                    // applied. An entry without a suggestion, or whose first suggestion is empty,
                    // keeps its icon.
                    JSONArray iconArr = new JSONArray();
                    // On device type 1 every entry is handled as a component keyed by "id". No
                    // section id is recorded, so every page with a suggestion is appended below. A
                    // null deviceType throws on unboxing and is logged by a catch.
                    if (deviceType == 1) {
                        iconForType = String.valueOf(1);
                    }
                    switch (iconForType) {
                        case "0":
                            if (oneObject.has("sectionid")) {
                                id = String.valueOf(oneObject.get("sectionid"));
                                visitedSections.add(id);
                                if (iconRecommendation.has(id)) {
                                    iconArr = iconRecommendation.getJSONArray(id);
                                }
                                iconValue = iconArr.length() > 0 ? iconArr.get(0).toString() : "";
                                if (!StringUtils.isEmpty(iconValue)) {
                                    oneObject.put("icon", iconValue);
                                }
                            } else {
                                LOGGER.log(Level.SEVERE, "Section ID not present!");
                            }
                            break;
                        case "1":
                            if (oneObject.has("id")) {
                                id = String.valueOf(oneObject.get("id"));
                                visitedPageComps.add(id);
                                if (iconRecommendation.has(id)) {
                                    iconArr = iconRecommendation.getJSONArray(id);
                                }
                                iconValue = iconArr.length() > 0 ? iconArr.get(0).toString() : "";
                                if (!StringUtils.isEmpty(iconValue)) {
                                    oneObject.put("icon", iconValue);
                                }
                            } else {
                                LOGGER.log(Level.SEVERE, "Component ID not present!");
                            }
                            break;
                    }
                }
                // Pages not matched by an existing section get a new type 0 entry, but only when
                // their first suggestion is non-empty. On device type 1 the page goes into
                // sectionid with id "0"; otherwise the page is the id.
                pages.stream().filter(page -> (!visitedSections.contains(page))).forEachOrdered((page) -> {
                    JSONObject obj = new JSONObject();
                    if (iconRecommendation.has(page)) {
                        try {
                            JSONArray iconArr1 = iconRecommendation.getJSONArray(page);
                            String icon = iconArr1.length() > 0 ? iconArr1.get(0).toString() : "";
                            if (!StringUtils.isEmpty(icon)) {
                                obj.put("icon", icon);
                                obj.put("type", 0);
                                if (deviceType == 1) {
                                    obj.put("sectionid", page);
                                    obj.put("id", "0");
                                } else {
                                    obj.put("id", page);
                                }
                                arrSections.put(obj);
                            }
                        } catch (Exception e) {
                            LOGGER.log(Level.SEVERE,
                                    "Exception while creating missing section icon config for section :: " + page, e);
                        }
                    }
                });
                // Components not already present get a type 1 entry with the same icon for web,
                // mobile and tablet.
                components.stream().filter(component -> (!visitedPageComps.contains(component)))
                        .forEachOrdered(component -> {
                            JSONObject obj = new JSONObject();
                            if (iconRecommendation.has(component)) {
                                try {
                                    JSONArray iconArr1 = iconRecommendation.getJSONArray(component);
                                    String icon = iconArr1.length() > 0 ? iconArr1.get(0).toString() : "";
                                    if (!StringUtils.isEmpty(icon)) {
                                        obj.put("icon", icon);
                                        obj.put("mobileIcon", icon);
                                        obj.put("tabletIcon", icon);
                                        obj.put("type", 1);
                                        obj.put("id", component);
                                        arrSections.put(obj);
                                    }
                                } catch (Exception e) {
                                    LOGGER.log(Level.SEVERE,
                                            "Exception while creating missing section icon config for section :: "
                                                    + component,
                                            e);
                                }
                            }
                        });
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while setting suggested icons :: " + e.getMessage(), e);
        }
    }

    /**
     * Key 1 comes from the first app theme's config, with "1" when it has no colour code. Keys 2
     * and 3 come from the device config rows and are present only when a row exists. An exception
     * stops filling, and the partial map is returned.
     */
    public static Map<Integer, String> getDeviceSpecificThemeColor(ZCApplication app, Long sharedBy) {
        Map<Integer, String> deviceThemeColourMap = new HashMap<>();
        try {
            if (app.getThemes().hasNext()) {
                JSONObject config = getOrMigrateGetAppthemeConfig(sharedBy, 1L, (App_Themes) app.getThemes().next());
                if (config.has("THEMECOLORCODE")) {
                    deviceThemeColourMap.put(1, config.get("THEMECOLORCODE").toString());
                } else {
                    deviceThemeColourMap.put(1, "1");
                }
            }
            Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), 2);
            Row iosRow = ZohoCreatorUtil.getThemeConfigRow(deviceConfigId, 1);
            if (iosRow != null) {
                // A null COLOR becomes the text "null".
                Integer themeColour = (Integer) iosRow.get("COLOR");
                deviceThemeColourMap.put(2, String.valueOf(themeColour));
            }
            deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), 3);
            iosRow = ZohoCreatorUtil.getThemeConfigRow(deviceConfigId, 1);
            if (iosRow != null) {
                Integer themeColour = (Integer) iosRow.get("COLOR");
                deviceThemeColourMap.put(3, String.valueOf(themeColour));
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while getting device specific theme colour :: " + e.getMessage(), e);
        }
        return deviceThemeColourMap;
    }

    public static void correctSectionIdIconConfig(Long sharedByZuid, Long loginUserZuid, ZCApplication app)
            throws DataAccessException {
        App_Themes appTheme = app.getUsedThemeEntity();
        CustomThemeBean bean = CustomThemeBean.getInstance(sharedByZuid, loginUserZuid, appTheme);
        boolean isChanged = false;
        try {
            JSONObject jsonConfig = appTheme.getConfig() != null ? new JSONObject(appTheme.getConfig())
                    : bean.getJsonConfig();

            if (jsonConfig.has("ICONS")) {
                JSONArray iconsArray = jsonConfig.getJSONArray("ICONS");
                for (int i = 0; i < iconsArray.length(); i++) {
                    JSONObject oneIconObj = iconsArray.getJSONObject(i);
                    String iconType = String.valueOf(oneIconObj.get("type"));
                    // type is compared as text, so both 0 and "0" match.
                    if (String.valueOf(0).equals(iconType)
                            && oneIconObj.has("sectionid")
                            && oneIconObj.has("id")) {
                        Object sectionId = oneIconObj.get("sectionid");
                        // A section id already stored as a string counts as corrected and is
                        // skipped, so running this again changes nothing. A numeric one is
                        // replaced by the section of the page named by "id".
                        if (!((sectionId instanceof String)) ) {
                            // A non-numeric id or a missing page or section throws, and the outer
                            // catch ends the whole correction without saving.
                            Long pageId = Long.parseLong(String.valueOf(oneIconObj.get("id")));
                            String pageLinkName = app.getApplicationPageEntity(pageId).getPageLinkName();
                            oneIconObj.put("sectionid",
                                    String.valueOf(app.getApplicationSectionWebEntity(pageLinkName).getSectionId()));
                            isChanged = true;
                        }
                    }
                }
            }
            if (isChanged) {
                try {
                    String jsonConfigString = String.valueOf(jsonConfig);
                    bean.setConfig(jsonConfigString);
                    bean.setJsonConfig(jsonConfig);
                    updateZFSFile(bean);
                    LOGGER.severe("Modified config has been saved..");
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, "Error while saving theme content to ZFS :: " + e.getMessage(), e);
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,
                    "Exception occurred while correcting SectionId in Icon Config :: " + e.getMessage(), e);
        }
    }

    public static void enableIconsByDefault(Long appid, String sharedBy) {
        try {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication zcApp = mmb.getApplication(appid);
            // A theme is created only while the menu is not enabled, so a later call after that
            // does nothing.
            if (!AppMenuCommonUtil.isMenuEnabledForApp(zcApp)) {
                // A non-numeric sharedBy throws here, and no theme is created.
                CustomThemeBean bean = CustomThemeBean.getInstance(Long.valueOf(Long.parseLong(sharedBy)),
                        Long.valueOf(1L),
                        zcApp.getApplicationId(), ThemeType.APP_THEME);
                bean.setThemeName("Theme Created During First Form Creation");
                bean.setThemeLinkName(getThemeLinkName(bean, zcApp, null, 1));
                bean.setConfig(getEmptyThemeConfig(ThemeType.APP_THEME).toString());
                bean.setConfig(getDefaultAppThemeConfig(zcApp).toString());
                PopulationBean populationBean = PopulationBeanImpl.getInstance();
                // The file is written first so the bean carries its file id into addTheme. It is
                // written again once the theme id is set on the bean.
                bean.setFileId(CustomThemeUtil.saveContentAsFileInZFS(bean));
                bean.setThemeId(populationBean.addTheme(bean, true));
                CustomThemeUtil.updateZFSFile(bean);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occurred while enabling default icons :: " + e.getMessage(), e);
        }
    }

    public static void setSuggestedIcon(ZCApplication zcApp, Long sharedBy, List<String> namesList,
            Map<Long, String> namesMap) throws DataAccessException {
        if (zcApp.getThemes().hasNext()) {
            // Only the first theme of the app is updated.
            App_Themes themeEntity = (App_Themes) zcApp.getThemes().next();
            CustomThemeBean bean = CustomThemeBean.getInstance(sharedBy, 1l, themeEntity);
            boolean isChanged = false;
            try {
                JSONObject jsonConfig = themeEntity.getConfig() != null ? new JSONObject(themeEntity.getConfig())
                        : bean.getJsonConfig();
                boolean isNucleoMigrated = jsonConfig.has("isNucleoMigrated")
                        ? jsonConfig.getBoolean("isNucleoMigrated")
                        : false;
                // Suggestions are requested only when the config is migrated and has ICONS;
                // otherwise nothing is changed or saved.
                if (isNucleoMigrated && jsonConfig.has("ICONS")) {
                    Map<String, List<String>> iconRecommendationMap = Zia.getComponentIconRecommender()
                            .getIconRecommendation(namesList);
                    JSONObject iconRecommendation = getIconSuggestions(namesMap, iconRecommendationMap);
                    JSONArray iconsArray = jsonConfig.getJSONArray("ICONS");
                    for (int i = 0; i < iconsArray.length(); i++) {
                        JSONObject oneIconObj = iconsArray.getJSONObject(i);
                        String iconType = String.valueOf(oneIconObj.get("type"));
                        switch (iconType) {
                            case "0":
                                // A type 0 entry is matched by sectionid, and by id only when it
                                // has no sectionid.
                                if (oneIconObj.has("sectionid")) {
                                    String sectionId = String.valueOf(oneIconObj.get("sectionid"));
                                    if (iconRecommendation.has(sectionId)) {
                                        JSONArray suggIcons = iconRecommendation.getJSONArray(sectionId);
                                        if (suggIcons.length() > 0) {
                                            oneIconObj.put("icon",
                                                    iconRecommendation.getJSONArray(sectionId).get(0));
                                            isChanged = true;
                                        }
                                    }
                                } else if (oneIconObj.has("id")) {
                                    String id = String.valueOf(oneIconObj.get("id"));
                                    if (iconRecommendation.has(id)) {
                                        JSONArray suggIcons = iconRecommendation.getJSONArray(id);
                                        if (suggIcons.length() > 0) {
                                            oneIconObj.put("icon",
                                                    iconRecommendation.getJSONArray(id).get(0));
                                            isChanged = true;
                                        }
                                    }
                                }
                                break;
                            case "1":
                                if (oneIconObj.has("id")) {
                                    String id = String.valueOf(oneIconObj.get("id"));
                                    if (iconRecommendation.has(id)) {
                                        JSONArray suggIcons = iconRecommendation.getJSONArray(id);
                                        if (suggIcons.length() > 0) {
                                            oneIconObj.put("icon",
                                                    iconRecommendation.getJSONArray(id).get(0));
                                            // Mobile and tablet icons are overwritten only when
                                            // the entry already has them; none are added.
                                            if (oneIconObj.has("mobileIcon")) {
                                                oneIconObj.put("mobileIcon",
                                                        iconRecommendation.getJSONArray(id).get(0));
                                            }
                                            if (oneIconObj.has("tabletIcon")) {
                                                oneIconObj.put("tabletIcon",
                                                        iconRecommendation.getJSONArray(id).get(0));
                                            }
                                            isChanged = true;
                                        }
                                    }
                                }
                                break;
                        }

                    }
                }

                if (isChanged) {
                    try {
                        String jsonConfigString = String.valueOf(jsonConfig);
                        bean.setConfig(jsonConfigString);
                        bean.setJsonConfig(jsonConfig);
                        updateZFSFile(bean);
                        LOGGER.severe("Modified config has been saved..");
                    } catch (Exception e) {
                        LOGGER.log(Level.SEVERE, "Error while saving theme content to ZFS :: " + e.getMessage(), e);
                    }
                }
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE,
                        "Exception occurred while setting suggested icon in Icon Config :: " + e.getMessage(), e);
            }
        }
    }

    /**
     * Each theme kind carries its numeric type and the template used to generate its CSS.
     */
    public enum ThemeType {
        APP_THEME(1, "app.ftl"),
        FORM_THEME(2, "form.ftl"),
        VIEW_THEME(3, "view.ftl");

        int type;
        private String cssGenTemplateName;

        ThemeType(int type, String templateName) {
            this.cssGenTemplateName = templateName;
            this.type = type;
        }

        String getCssGenFileName() {
            return this.cssGenTemplateName;
        }
    }
}
