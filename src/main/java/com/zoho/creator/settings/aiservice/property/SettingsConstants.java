/*
 * Collects the key and action names used in application settings requests, and builds three
 * read-only language lists once, when the class loads, from TranslationUtil.getLanguageMap(). The
 * static block must run in its written order. The full code list comes first, then a copy without
 * "en", then the preference list, which appends every code after three fixed keywords.
 */
package com.zoho.creator.settings.aiservice.property;

import com.zoho.creator.edit.util.TranslationUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SettingsConstants {
    
    //REST APIs KEYS
    public static final String ACTION = "action";
    public static final String COMPONENT_TYPE = "componentType";
    public static final String APP_LINK_NAME = "appLinkName";

    //APPLICATION LANGUAGE SETTINGS
    public static final List<String> SUPPORTED_LANGUAGE_CODES;
    public static final List<String> SUPPORTED_LANGUAGE_CODES_WITHOUT_ENGLISH;
    public static final List<String> SUPPORTED_LANGUAGE_PREFERENCES;

    static {
        Map<String, String> languagesMap = TranslationUtil.getLanguageMap();
        // Copying the key set into a new list fixes the codes present at class load, and the list
        // is not tied to the map afterwards.
        List<String> languages = new ArrayList<>(languagesMap.keySet());
        SUPPORTED_LANGUAGE_CODES = Collections.unmodifiableList(languages);

        List<String> languagesWithoutEnglish = new ArrayList<>(SUPPORTED_LANGUAGE_CODES);
        // With a String argument this calls remove(Object), which drops only the first "en" and
        // leaves the list unchanged when "en" is absent.
        languagesWithoutEnglish.remove("en");
        SUPPORTED_LANGUAGE_CODES_WITHOUT_ENGLISH = Collections.unmodifiableList(languagesWithoutEnglish);

        List<String> languagePrefs = new ArrayList<>();
        languagePrefs.add("browser");
        languagePrefs.add("user");
        languagePrefs.add("userchoice");
        // Takes the codes from the full list, so "en" is included. With codes en and fr the result
        // would be browser, user, userchoice, en, fr.
        languagePrefs.addAll(SUPPORTED_LANGUAGE_CODES);
        SUPPORTED_LANGUAGE_PREFERENCES = Collections.unmodifiableList(languagePrefs);
    }
    public static final String UPDATE_APP_LOGO_ACTION = "updateAppLogo";
    public static final String COMPONENT_TYPE_APP_LOGO = "appLogo";
    public static final String LOGO_TYPE = "logoType";
    public static final String DEFAULT_LOGO_TYPE = "3";
    public static final String LOGO_VALUE = "logoValue";
    public static final String BACKGROUND_COLOR = "backgroundColor";
    public static final String FOREGROUND_COLOR = "foregroundColor";
    
    //APPLICATION TIME ZONE, DATE AND TIME FORMAT
    public static final String UPDATE_APP_PROPERTIES_ACTION = "update_app_properties";
    public static final String APP_PROPERTIES = "appProperties";
    public static final String APP_DISPLAY_NAME = "appDisplayName";
    public static final String DATE_FORMAT = "dateFormat";   
    public static final String IS_24_HOUR_FORMAT = "is24HourFormat";
    public static final String TIME_ZONE = "timeZone";
    public static final String DATETIMESETTINGS = "DATETIMESETTINGS";
    
    //APPLICATION LANGUAGE SETTINGS
    public static final String SET_LANGUAGE_PREFERENCE_ACTION = "SetLanguagePreference";
    public static final String APP_LANGUAGE_PREFERENCE = "appLanguagePreference";
    public static final String PREFERENCE_TYPE = "preferenceType";
    public static final String DEFAULT_LANGUAGE = "defaultLanguage";
    public static final String LANGUAGE_PREFERENCE = "languagePreference";
    public static final String DEFAULT_LANGUAGE_FOR_USER_CHOICE = "defaultLanguageForUserChoice";
    public static final String LANGUAGES_CONFIGURED_IN_APP = "languagesConfiguredInTheApp";
    public static final String LANGUAGE_CODE = "languageCode";
    public static final String AUTO_TRANSLATE = "autoTranslate";
    public static final String DIRECTION ="direction";
    public static final String ADD_OR_UPDATE_LANGUAGE_ACTION = "addOrUpdateLanguage";
    public static final String COMPONENT_TYPE_APP_LANGUAGE = "language";
    public static final String IS_NEW_LANG = "isNewLang";
    public static final String ADDED_LANGUAGES = "addedLanguages";
    public static final String MODIFIED_LANGUAGES = "modifiedLanguages";
    public static final String RTL_DIRECTION = "rtlDirection";
    
    public enum SettingsPropertyType {
        APP_PROPERTIES,
        APP_DISPLAY_NAME,
        APP_TIMEZONE_PROPERTIES,
        APP_LANGUAGE,
        APP_LOGO
    }
   
}
