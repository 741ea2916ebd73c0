package com.zoho.creator.themes;

import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.entitymodel.appcreator.App_Themes;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomThemeUtil {

    static final Logger LOGGER = Logger.getLogger(CustomThemeUtil.class.getName());
    static Map<String,String> fa_icon_content_map;

    static Map<String, String> nucleo_icon_content_map;

    /**
     * Produces a block shaped like: application_themes { link as "Name" { selected = true, config
     * = {...} } }, with one tab per nesting level. "selected" is written only when true.
     */
    public static String getAppThemesDS(ZCApplication app, Long scopeId) {
        StringBuffer script = new StringBuffer("");
        String newLine = "\n";
        try {
            Iterator<App_Themes> iterator = app.getThemes();
            script.append(GenerationUtil.getTabString(1)+"application_themes" + "\n");
            script.append(GenerationUtil.getTabString(1)+"{" + newLine);
            while (iterator.hasNext()) {
                App_Themes theme = iterator.next();
                JSONObject configJSON = getOrMigrateGetAppthemeConfig(scopeId, 0l, app.getUsedThemeEntity());
                script.append(GenerationUtil.getTabString(2)+theme.getThemeLinkName()+" as \""+theme.getThemeName()+"\"" + newLine);
                script.append(GenerationUtil.getTabString(2)+"{" + newLine);
                if (theme.getIsSelected())
                    script.append(GenerationUtil.getTabString(3)+"selected = "+theme.getIsSelected() + newLine);
                script.append(GenerationUtil.getTabString(3)+ "config" + " = " + modifyThemeConfig(configJSON, app) + newLine);
                script.append(GenerationUtil.getTabString(2)+"}" + newLine);
            }
            script.append(GenerationUtil.getTabString(1)+"}" + newLine);
            return String.valueOf(script);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while getting DS for app themes :::::" + e.getMessage(), e);
            return "";
        }
    }

    /**
     * Returns "" when the config has no iconType or reading it fails; a non-string value is
     * converted with String.valueOf.
     */
    public static String getAppIconType(CustomThemeBean bean){
        String iconType = "";
        try {
            JSONObject appThemeConfig = bean.getJsonConfig();
            iconType = (appThemeConfig.has("iconType")) ? String.valueOf(appThemeConfig.get("iconType")) : "";
        } catch (JSONException e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }

        return iconType;
    }

    /**
     * replaceFirst removes the first "fa-" anywhere in the string, not only at the start:
     * "fa-home" gives "home", "my-fa-x" gives "my-x".
     */
    public static String stripFAPrefix(String s) {
        return StringUtils.isEmpty(s) ? s : s.replaceFirst("fa-", "");
    }

    /**
     * Joins type and name with one space: (null, "home") gives "zc-li-outline home",
     * ("zc-li-solid", "home") gives "zc-li-solid home".
     */
    public static String addNucleoPrefix(String iconType, String iconName){
        String defaultIconType = "zc-li-outline";
        // Falls back to the default icon type when none is given
        String out = StringUtils.isEmpty(iconType) ? defaultIconType + " " + iconName : iconType + " " + iconName;
        return out;
    }

    public static String addFAPrefix(String s) {
        return StringUtils.isEmpty(s) ? s : "fa-" + s;
    }

    public static boolean isValidFAIconName(String iconName) {
        if (StringUtils.isEmpty(iconName))
            return false;

        // fa_icon_content_map must be assigned before the first call; a name is valid only if it
        // maps to a non-empty value.
        String s = fa_icon_content_map.get(iconName);
        boolean isValid = StringUtils.isNotEmpty(s);

        return isValid;
    }

    /**
     * Holds at most two space-separated tokens: "zc-li-outline home" gives ["zc-li-outline",
     * "home"], a single token leaves index 1 null, and three or more tokens throw
     * ArrayIndexOutOfBoundsException.
     */
    public static String[] splitIconName(String rawIconName){
        StringTokenizer strToken = new StringTokenizer(rawIconName, " ");
        String[] iconNamesSplit = new String[2];
        int i=0;
        while(strToken.hasMoreTokens()){
            iconNamesSplit[i] = strToken.nextToken();
            i++;
        }
        return iconNamesSplit;
    }

    /**
     * Appends " spin" to the four loader icons, so "loader-gear" with type "zc-li-outline" is
     * looked up as "zc-li-outline loader-gear spin".
     */
    public static String getValidIcon(String iconName){
        List<String> spinIcons = new ArrayList<>();
        spinIcons.add("loader-circle-04");
        spinIcons.add("loader-dots-06");
        spinIcons.add("loader-gear");
        spinIcons.add("loader-refresh");
        if(spinIcons.contains(iconName)){
            iconName = iconName + " spin";
        }
        return iconName;
    }

    public static boolean isValidNucleoIconName(String iconType, String iconName) {
        iconName = getValidIcon(iconName);
        if (StringUtils.isEmpty(iconName))
            return false;

        // trim() lets an empty iconType look up the bare name: "" and "home" give the key "home".
        String s = nucleo_icon_content_map.get((iconType + " " + iconName).trim());

        boolean isValid = StringUtils.isNotEmpty(s);

        return isValid;
    }

    @SuppressWarnings("unused")
    public static List<Map<Long, String>> computeCustomThemeMap(JSONObject appThemeConfig) {
        Map<Long, String> sectionIcons = null;
        Map<Long, String> componentIcons = null;
        Map<Long, String> mobileComponentIcons = null;
        Map<Long, String> tabletComponentIcons = null;

        if (appThemeConfig == null) {
            sectionIcons = Collections.emptyMap();
            componentIcons = Collections.emptyMap();
            mobileComponentIcons = Collections.emptyMap();
            tabletComponentIcons = Collections.emptyMap();
        } else if (sectionIcons == null && componentIcons == null && mobileComponentIcons == null
                && tabletComponentIcons == null) {
            try {
                JSONObject obj = null;
                // org.json's getJSONArray throws when ICONS is missing, which lands in the catch
                // and yields empty maps.
                JSONArray icons = appThemeConfig.getJSONArray("ICONS");
                int length = icons == null ? 0 : icons.length();
                if (length > 0) {
                    sectionIcons = new LinkedHashMap<Long, String>();
                    componentIcons = new LinkedHashMap<Long, String>();
                    for (int i = 0; i < length; i++) {
                        obj = icons.getJSONObject(i);
                        if (obj.has("type") && obj.has("id") && obj.has("icon")) {
                            switch (obj.getInt("type")) {
                                case 0: // SECTION
                                    // A non-numeric id throws NumberFormatException, caught by the
                                    // generic handler, which empties both maps; a duplicate id
                                    // keeps the last icon.
                                    sectionIcons.put(Long.parseLong(obj.get("id").toString()),
                                            String.valueOf(obj.get("icon")));
                                    break;
                                case 1: // PAGE COMPONENT
                                    componentIcons.put(Long.parseLong(obj.get("id").toString()),
                                            String.valueOf(obj.get("icon")));
                                    break;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
                sectionIcons = Collections.emptyMap();
                componentIcons = Collections.emptyMap();
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
                sectionIcons = Collections.emptyMap();
                componentIcons = Collections.emptyMap();
            }
        }

        // Holds section icons then component icons; an empty ICONS array leaves both entries null
        // rather than empty.
        List<Map<Long, String>> l = new ArrayList<Map<Long, String>>();
        l.add(sectionIcons);
        l.add(componentIcons);

        return l;
    }

    @SuppressWarnings("unused")
    public static JSONArray computeCustomThemeIconsJSON(JSONObject appThemeConfig) {
        JSONObject webIcons = null;
        JSONObject mobileIcons = null;
        JSONObject tabletIcons = null;
        JSONArray l = new JSONArray();
        if (appThemeConfig == null) {
            webIcons = new JSONObject();
            mobileIcons = new JSONObject();
            tabletIcons = new JSONObject();
        } else if (webIcons == null && mobileIcons == null && tabletIcons == null) {
            try {
                JSONObject obj = null;
                JSONArray icons = appThemeConfig.getJSONArray("ICONS");
                int length = icons == null ? 0 : icons.length();
                if (length > 0) {
                    webIcons = new JSONObject();
                    mobileIcons = new JSONObject();
                    tabletIcons = new JSONObject();
                    for (int i = 0; i < length; i++) {
                        obj = icons.getJSONObject(i);
                        if (obj.has("type") && obj.has("id")) {
                            switch (obj.getInt("type")) {
                                case 0: // SECTION
                                    if (obj.has("icon")) {
                                        // Web section icons are keyed by sectionid when present,
                                        // while mobile and tablet always use id.
                                        if (obj.has("sectionid")) {
                                            webIcons.put(String.valueOf(obj.get("sectionid")), String.valueOf(obj.get("icon")));
                                        } else {
                                            webIcons.put(String.valueOf(obj.get("id")), String.valueOf(obj.get("icon")));
                                        }
                                        mobileIcons.put(String.valueOf(obj.get("id")), String.valueOf(obj.get("icon")));
                                        tabletIcons.put(String.valueOf(obj.get("id")), String.valueOf(obj.get("icon")));
                                    }
                                    break;
                                // Each device map is filled independently, so a component may have
                                // a mobile icon without a web icon.
                                case 1: // PAGE COMPONENT
                                    if (obj.has("icon")) {
                                        webIcons.put(String.valueOf(obj.get("id")), String.valueOf(obj.get("icon")));
                                    }
                                    if (obj.has("mobileIcon")) {
                                        mobileIcons.put(String.valueOf(obj.get("id")), String.valueOf(obj.get("mobileIcon")));
                                    }
                                    if (obj.has("tabletIcon")) {
                                        tabletIcons.put(String.valueOf(obj.get("id")), String.valueOf(obj.get("tabletIcon")));
                                    }
                                    break;
                            }
                        }
                    }
                }
                // org.json pads the skipped index 0 with JSONObject.NULL, so a successful result
                // is [null, web, mobile, tablet] and callers must read indexes 1 to 3.
                l.put(1, webIcons);
                l.put(2, mobileIcons);
                l.put(3, tabletIcons);
            } catch (JSONException e) {
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
                webIcons = new JSONObject();
                mobileIcons = new JSONObject();
                tabletIcons = new JSONObject();
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
                webIcons = new JSONObject();
                mobileIcons = new JSONObject();
                tabletIcons = new JSONObject();
            }
        }

        if (LOGGER.isLoggable(Level.FINEST)) {
            LOGGER.log(Level.FINEST, "webIcons map :: {0}", webIcons);
            LOGGER.log(Level.FINEST, "mobileIcons map :: {0}", mobileIcons);
            LOGGER.log(Level.FINEST, "tabletIcons map :: {0}", tabletIcons);
            LOGGER.log(Level.FINEST, "iconMapping map :: {0}", l);
        }

        return l;
    }

    public static List<JSONObject> computeCustomThemeJSON(JSONObject appThemeConfig) {
        JSONObject sectionIcons = new JSONObject();
        JSONObject componentIcons = new JSONObject();
        JSONObject mobileIcons = new JSONObject();
        JSONObject tabletIcons = new JSONObject();

        if (appThemeConfig != null) {
            try {
                JSONObject obj = null;
                JSONArray icons = appThemeConfig.getJSONArray("ICONS");
                String iconType = (appThemeConfig.has("iconType")) ? String.valueOf(appThemeConfig.get("iconType")) : "";
                int length = icons == null ? 0 : icons.length();
                if (length > 0) {
                    for (int i = 0; i < length; i++) {

                        obj = icons.getJSONObject(i);

                        if (obj.has("type") && obj.has("id") && obj.has("icon")) {
                            String fullIconName = String.valueOf(obj.get("icon"));

                            // The Font Awesome check runs first, so a name found in both icon maps
                            // is stored as Font Awesome with its "fa-" prefix stripped, and the
                            // Nucleo branch never sees it.
                            if (isValidFAIconName(fullIconName)) {
                                switch (obj.getInt("type")) {
                                    case 0: // SECTION

                                        // Section icons prefer sectionid as the key and fall back
                                        // to id.
                                        if (obj.has("sectionid")) {
                                            sectionIcons.put(String.valueOf(obj.get("sectionid")), stripFAPrefix(fullIconName));
                                        } else {
                                            sectionIcons.put(String.valueOf(obj.get("id")), stripFAPrefix(fullIconName));
                                        }
                                        break;
                                    case 1: // PAGE COMPONENT
                                        componentIcons.put(String.valueOf(obj.get("id")), stripFAPrefix(fullIconName));
                                        break;

                                    default:
                                        break;
                                }
                            } else if(isValidNucleoIconName(iconType, fullIconName)){
                                switch (obj.getInt("type")) {
                                    case 0: // SECTION
                                        if (obj.has("sectionid")) {
                                            sectionIcons.put(String.valueOf(obj.get("sectionid")), fullIconName);
                                        } else {
                                            sectionIcons.put(String.valueOf(obj.get("id")), fullIconName);
                                        }
                                        break;
                                    // Only Nucleo component entries carry mobileIcon and
                                    // tabletIcon into the device maps; Font Awesome entries fill
                                    // only the section and component maps.
                                    case 1: // PAGE COMPONENT
                                        if (obj.has("icon")) {
                                            componentIcons.put(String.valueOf(obj.get("id")), String.valueOf(obj.get("icon")));
                                        }
                                        if (obj.has("mobileIcon")) {
                                            mobileIcons.put(String.valueOf(obj.get("id")), String.valueOf(obj.get("mobileIcon")));
                                        }
                                        if (obj.has("tabletIcon")) {
                                            tabletIcons.put(String.valueOf(obj.get("id")), String.valueOf(obj.get("tabletIcon")));
                                        }
                                        break;

                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
                sectionIcons = new JSONObject();
                componentIcons = new JSONObject();
                mobileIcons = new JSONObject();
                tabletIcons = new JSONObject();
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
                sectionIcons = new JSONObject();
                componentIcons = new JSONObject();
                mobileIcons = new JSONObject();
                tabletIcons = new JSONObject();
            }
        }
        // Order is section, component, mobile, tablet; getCustomThemeData reads these by index 0
        // to 3.
        List<JSONObject> l = new ArrayList<JSONObject>();
        l.add(sectionIcons);
        l.add(componentIcons);
        l.add(mobileIcons);
        l.add(tabletIcons);

        return l;
    }


    /**
     * Only the first theme is read. With no themes the map holds only sectionIcons and
     * componentIcons, without the device maps or isThemeUsed.
     */
    public static Map<String, Object> getCustomThemeData(ZCApplication app, Long sharedBy, Long loginZuid)
            throws DataAccessException {
        Map<String, Object> dataMap = new LinkedHashMap<String, Object>();

        JSONObject sectionIcons;
        JSONObject componentIcons;
        JSONObject mobileIcons;
        JSONObject tabletIcons;

        try {
            if (app.getThemes().hasNext()) {
                App_Themes appThemeEntity = app.getThemes().next();
                JSONObject configJSON = getOrMigrateGetAppthemeConfig(sharedBy, loginZuid, appThemeEntity);

                List<JSONObject> l = computeCustomThemeJSON(configJSON);
                sectionIcons = l.get(0);
                componentIcons = l.get(1);
                mobileIcons = l.get(2);
                tabletIcons = l.get(3);

                dataMap.put("sectionIcons", sectionIcons);
                dataMap.put("componentIcons", componentIcons);
                dataMap.put("mobileIcons", mobileIcons);
                dataMap.put("tabletIcons", tabletIcons);
                dataMap.put("isThemeUsed",appThemeEntity.getIsSelected());
            } else {
                dataMap.put("sectionIcons", new JSONObject());
                dataMap.put("componentIcons", new JSONObject());
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            dataMap.put("sectionIcons", new JSONObject());
            dataMap.put("componentIcons", new JSONObject());
            // isThemeUsed is set to false after a failure only when the app has at least one
            // theme.
            if(app !=null && app.getThemes()!=null && app.getThemes().hasNext()){
                dataMap.put("isThemeUsed", false);
            }
        }
        return dataMap;
    }

    /**
     * Rebuilds the imported config with only iconType, mobileIconType, tabletIconType,
     * isNucleoMigrated and ICONS; any other top-level keys are dropped.
     */
    private static final void correctConfigAtImport(ApplicationBean appBean) {
        JSONObject originalConfig = appBean.getCustomThemeConfig();
        JSONObject newConfig = new JSONObject();
        ZCApplication app = null;
        try {
            app = MetaManagerBeanImpl.getInstance().getApplication(appBean.getAppID());
            if (originalConfig != null) {
                if (originalConfig.has("iconType")) {
                    newConfig.put("iconType", originalConfig.get("iconType"));
                }
                if (originalConfig.has("mobileIconType")) {
                    newConfig.put("mobileIconType", originalConfig.get("mobileIconType"));
                }
                if (originalConfig.has("tabletIconType")) {
                    newConfig.put("tabletIconType", originalConfig.get("tabletIconType"));
                }
                if (originalConfig.has("isNucleoMigrated")) {
                    newConfig.put("isNucleoMigrated", originalConfig.get("isNucleoMigrated"));
                }
                JSONArray icons = originalConfig.getJSONArray("ICONS");
                JSONArray newIcons = new JSONArray();

                int length = icons.length();
                for (int i = 0; i < length; i++) {
                    JSONObject oneConfig = icons.getJSONObject(i);
                    // Section entries are copied unchanged, component entries get their id
                    // replaced by the page component id resolved in this app, and entries of any
                    // other type are dropped.
                    switch (oneConfig.getInt("type")) {
                        case 0: // SECTION
                            newIcons.put(oneConfig);
                            break;
                        case 1: // PAGE COMPONENT
                            JSONObject newOneConfig = new JSONObject();
                            Page_Component comp = app.getPageComponentEntity(String.valueOf(oneConfig.get("id")));
                            newOneConfig.put("id", comp.getPageComponentId().toString());
                            newOneConfig.put("type", oneConfig.getInt("type"));
                            newOneConfig.put("icon", String.valueOf(oneConfig.get("icon")));

                            if (oneConfig.has("mobileIcon")) {
                                newOneConfig.put("mobileIcon", String.valueOf(oneConfig.get("mobileIcon")));
                            }
                            if (oneConfig.has("tabletIcon")) {
                                newOneConfig.put("tabletIcon", String.valueOf(oneConfig.get("tabletIcon")));
                            }
                            newIcons.put(newOneConfig);
                            break;
                        default:
                            break;
                    }
                }
                newConfig.put("ICONS",newIcons);
                // Reached only after every entry is rebuilt, so any exception above, such as a
                // missing ICONS array or icon key, leaves the bean's original config in place.
                appBean.setCustomThemeConfig(newConfig);
            }
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
    }

}
