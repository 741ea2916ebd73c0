package com.zoho.creator.settings.aiservice;

import com.adventnet.appcreator.util.ApplicationProperties;
import com.zoho.creator.deluge.syntaxes.AppSyntax;
import com.zoho.creator.ds.aiservice.AIAppPopulationSupportBean;
import com.zoho.creator.edit.application.ApplicationUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.device.bean.AppDeviceBean;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.home.util.DashboardUtil;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.settings.aiservice.property.SettingsConstants;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Service class for Settings properties (App Display Name, App Language, App Logo, theme, date/time).
 * The fill*PropertiesBean methods store the received JSON in the AIAppPopulationSupportBean's settings
 * properties; the populate* methods apply the stored settings to the application.
 */
public class SettingsService
{
	private static final Logger LOGGER = Logger.getLogger(SettingsService.class.getName());

	/**
	 * The fill methods only store the JSON in the support bean. Nothing reaches the application
	 * until a populate method runs.
	 */
	public static void fillAppPropertiesBean(DelugeAppBean appBean, JSONObject appPropertiesJSON) throws Exception {
		appBean.getAppDSContext().getAiAppPopulationSupportBean().setSettingsProperty(SettingsConstants.SettingsPropertyType.APP_PROPERTIES, appPropertiesJSON);
	}

	public static void fillAppLanguagePropertiesBean(DelugeAppBean appBean, JSONObject appLangPropertiesJSON) throws Exception {
		appBean.getAppDSContext().getAiAppPopulationSupportBean().setSettingsProperty(SettingsConstants.SettingsPropertyType.APP_LANGUAGE, appLangPropertiesJSON);
	}

	public static void fillAppLogoPropertiesBean(DelugeAppBean appBean, JSONObject appLogoPropertiesJSON) throws Exception {
		appBean.getAppDSContext().getAiAppPopulationSupportBean().setSettingsProperty(SettingsConstants.SettingsPropertyType.APP_LOGO, appLogoPropertiesJSON);
	}

	/**
	 * Builds the date and time (i.e. date format, time zone, 24-hour format) settings, taking values missing
	 * from the APP_PROPERTIES settings from the application's metadata.
	 *
	 * @param appBean                     The DelugeAppBean of the application.
	 * @param aiAppPopulationSupportBean  The AIAppPopulationSupportBean from which to read the
	 *                                    APP_PROPERTIES settings.
	 * @return                            A {@link JSONObject} containing date/time related
	 *                                    properties, or {@code null} if none of them is set
	 * @throws MetaException              If the application metadata cannot be read.
	 */
	public static JSONObject formatDateTimeProperties(DelugeAppBean appBean, AIAppPopulationSupportBean aiAppPopulationSupportBean) throws MetaException {
		// APP_PROPERTIES must be stored before this is called, because a null object fails on
		// has().
		JSONObject appPropertiesJSON = aiAppPopulationSupportBean.getSettingsProperty(SettingsConstants.SettingsPropertyType.APP_PROPERTIES);
		if(!appPropertiesJSON.has("dateFormat") && !appPropertiesJSON.has("is24HourFormat") && !appPropertiesJSON.has("timeZone")) { return null; }

		JSONObject dateTimeSettings = new JSONObject();
		// Metadata is read only when at least one key is present. Missing keys take the app's
		// current value, so the result always holds all three. For example, with only timeZone
		// sent, dateFormat and is24HourFormat come from appMeta.
		ZCApplication appMeta = MetaManagerBeanImpl.getInstance().getApplication(appBean.getAppID());
		if(appPropertiesJSON.has("dateFormat")) dateTimeSettings.put("dateFormat", appPropertiesJSON.getString("dateFormat")); else dateTimeSettings.put("dateFormat", appMeta.getDateFormat());
		if(appPropertiesJSON.has("is24HourFormat")) dateTimeSettings.put("is24HourFormat", appPropertiesJSON.getBoolean("is24HourFormat")); else dateTimeSettings.put("is24HourFormat", appMeta.is24HourFormat());
		if(appPropertiesJSON.has("timeZone")) dateTimeSettings.put("timeZone", appPropertiesJSON.getString("timeZone")); else dateTimeSettings.put("timeZone", appMeta.getTimeZone());

		return new JSONObject().put("DATETIMESETTINGS", dateTimeSettings);
	}

	/**
	 * Populates theme properties (layout, variant, color info) into an AppDeviceBean for device type 1
	 * and adds it to the DelugeAppBean.
	 *
	 * @param appBean               The target DelugeAppBean to be populated.
	 * @param themePropertiesJSON   The JSON object containing theme properties to be populated.
	 * @throws Exception                  If an error occurs during population.
	 */
	public static void fillThemeProperties(DelugeAppBean appBean, JSONObject themePropertiesJSON) throws Exception
	{
		// layout, variant and colorInfo are required, and getString or getJSONObject throws if any
		// is absent.
		AppDeviceBean appDeviceBean = AppMenuBeanHandler.getOrCreateAppDeviceBean(appBean, 1);
		appDeviceBean.customizeKeyValue.put(AppSyntax.DEVICE_PROPERTY.THEME_LAYOUT_TYPE.getLabel(), themePropertiesJSON.getString("layout"));
		appDeviceBean.customizeKeyValue.put("variant", themePropertiesJSON.getString("variant"));
		JSONObject colorInfo = themePropertiesJSON.getJSONObject("colorInfo");
		// A missing colorType counts as preset. Any value other than preset or custom sets no
		// color key. A missing presetColorId is stored as an empty string.
		String colorType = colorInfo.optString("colorType", "preset");
		if("preset".equals(colorType)) {
			appDeviceBean.customizeKeyValue.put("presetColor", colorInfo.optString("presetColorId"));
		} else if("custom".equals(colorType)) {
			JSONObject customColorJSON = new JSONObject();
			customColorJSON.put("type", "custom");
			// The palette name is required only for an existing palette. brandColor and
			// secondaryColor are always required for custom colors.
			if(!colorInfo.optBoolean("isNewCustomColor", false)) {
				customColorJSON.put("colorPaletteName", colorInfo.getString("colorPaletteName"));
			}
			customColorJSON.put("brandColor", colorInfo.getString("brandColor"));
			customColorJSON.put("secondaryColor", colorInfo.getString("secondaryColor"));
			appDeviceBean.customizeKeyValue.put("customColors", customColorJSON.toString());
		}
		appBean.addAppDeviceBean(appDeviceBean);
	}

	/**
	 * Applies the app language settings from the JSON to the application.
	 *
	 * Handles language changes in following JSON fields:
	 * - addedLanguages: objects with languageCode, autoTranslate, rtlDirection
	 * - modifiedLanguages: objects with languageCode, autoTranslate, rtlDirection
	 * - languagePreference: objects with preferenceType, defaultLanguage
	 *
	 * @param appBean The DelugeAppBean of the application
	 * @param appLanguageJSON The JSON object containing language settings
	 * @throws Exception If an error occurs during population
	 */
	public static void populateAppLanguageProperties(DelugeAppBean appBean, JSONObject appLanguageJSON) throws Exception {
		String appLinkName = appBean.getAppLinkName();
		Long appId = appBean.getAppID();
		Long sharedBy = appBean.getOwnerZUID();

		// The steps run in a fixed order: added languages, then modified ones, then the
		// preference. The object keys are only iterated, and the code used is the languageCode
		// inside each entry.
		if(appLanguageJSON.has("addedLanguages")) {
			JSONObject addedLanguages = appLanguageJSON.getJSONObject("addedLanguages");
			Iterator<String> langCodeItr = addedLanguages.keys();
			while(langCodeItr.hasNext()) {
				String langCode = langCodeItr.next();
				JSONObject langConfig = addedLanguages.getJSONObject(langCode);
				processAddLanguage(appLinkName, langConfig, String.valueOf(sharedBy));
			}
		}

		if(appLanguageJSON.has("modifiedLanguages")) {
			JSONObject modifiedLanguages = appLanguageJSON.getJSONObject("modifiedLanguages");
			Iterator<String> langCodeItr = modifiedLanguages.keys();
			while(langCodeItr.hasNext()) {
				String langCode = langCodeItr.next();
				JSONObject langConfig = modifiedLanguages.getJSONObject(langCode);
				processModifyLanguage(appLinkName, langConfig);
			}
		}

		if(appLanguageJSON.has("languagePreference")) {
			processLanguagePreference(appLanguageJSON.getJSONObject("languagePreference"), appId, sharedBy);
		}
	}

	/**
	 * preferenceType is always stored. A default language is stored only for userchoice when one
	 * is given.
	 */
	private static void processLanguagePreference(JSONObject preferenceConfig, Long appId, Long sharedBy) throws Exception {
		String preferenceType = preferenceConfig.getString("preferenceType");
		ApplicationProperties.addOrUpdateAppProperty(sharedBy, appId, 1005, preferenceType);

		if("userchoice".equals(preferenceType) && preferenceConfig.has("defaultLanguage")) {
			String defaultLanguage = preferenceConfig.getString("defaultLanguage");
			// "en" is stored as "default" rather than as its code.
			if("en".equals(defaultLanguage)) { defaultLanguage = "default"; }
			ApplicationProperties.addOrUpdateAppProperty(sharedBy, appId, 10051, defaultLanguage);
		}
	}

	private static void processAddLanguage(String appLinkName, JSONObject langConfig, String sharedBy) throws Exception {
		String languageCode = langConfig.getString("languageCode");
		boolean autoTranslate = langConfig.optBoolean("autoTranslate", false);

		String result = TranslationUtil.addLanguage(appLinkName, languageCode, autoTranslate, sharedBy);
		// EXISTS is tolerated with a warning, so re-adding a language does not abort. Any other
		// non-success result throws, which skips the remaining languages and the preference.
		if(!"success".equals(result)) {
			if("EXISTS".equals(result)) {
				LOGGER.log(Level.WARNING, "Language already exists: " + languageCode);
			} else {
				throw new Exception("Failed to add language: " + languageCode + ", Result: " + result);
			}
		}

		// rtlDirection is still applied when the language already existed.
		if(langConfig.has("rtlDirection")) { updateRtlDirection(appLinkName, languageCode, langConfig.getBoolean("rtlDirection")); }
	}

	private static void processModifyLanguage(String appLinkName, JSONObject langConfig) throws Exception {
		String languageCode = langConfig.getString("languageCode");

		if(langConfig.has("rtlDirection")) { updateRtlDirection(appLinkName, languageCode, langConfig.getBoolean("rtlDirection")); }
		// Only the presence of autoTranslate triggers the call, and its value is not read.
		if(langConfig.has("autoTranslate")) { TranslationUtil.changeAutoTranslate(appLinkName, languageCode); }
	}

	private static void updateRtlDirection(String appLinkName, String languageCode, boolean rtlDirection) throws Exception {
		// The boolean is mapped to 1 for true and 0 for false.
		int rtlStatus = rtlDirection ? 1 : 0;
		TranslationUtil.updateRTLStatus(appLinkName, languageCode, rtlStatus);
	}

	/**
	 * Applies the app logo settings from the JSON to the application properties.
	 *
	 * Handles following JSON fields:
	 * - Basic info: logoType, logoValue
	 * - Style info: backgroundColor, foregroundColor
	 *
	 * @param appBean The DelugeAppBean of the application
	 * @param appLogoJSON The JSON object containing logo settings
	 * @throws Exception If an error occurs during population
	 */
	public static void populateAppLogoProperties(DelugeAppBean appBean, JSONObject appLogoJSON) throws Exception
	{
		Long appId = appBean.getAppID();
		Long sharedBy = appBean.getOwnerZUID();

		// logoType is required whenever logoValue is sent, and the two are always written
		// together.
		if(appLogoJSON.has("logoValue")) {
			ApplicationProperties.addOrUpdateAppProperty(sharedBy, appId, 15, appLogoJSON.getString("logoType"));
			ApplicationProperties.addOrUpdateAppProperty(sharedBy, appId, 16, appLogoJSON.getString("logoValue"));
		}

		// Colors are applied only when both are present. One color sent alone is ignored.
		if(appLogoJSON.has("backgroundColor") && appLogoJSON.has("foregroundColor")) {
			if(!appLogoJSON.has("logoValue")) {
				// Without a stored logo value, fall back to an alphabet icon built from the app name
				String existingIconValue = ApplicationProperties.getAppProperty(null, appId, 16);
				// A stored non-empty value is kept, so the fallback never overwrites an existing
				// logo.
				if(existingIconValue == null || existingIconValue.isEmpty()) {
					String appName = MetaManagerBeanImpl.getInstance().getApplication(appId).getApplicationName();
					String alphabetIcon = DashboardUtil.AppListingUtil.getAlphabetIcon(appName);

					ApplicationProperties.addOrUpdateAppProperty(sharedBy, appId, 15, "3");
					ApplicationProperties.addOrUpdateAppProperty(sharedBy, appId, 16, alphabetIcon);
				}
			}
			// Background color
			ApplicationProperties.addOrUpdateAppProperty(sharedBy, appId, 17, appLogoJSON.getString("backgroundColor"));
			// Foreground color
			ApplicationProperties.addOrUpdateAppProperty(sharedBy, appId, 19, appLogoJSON.getString("foregroundColor"));
		}
	}

	/**
	 * Applies the app display name from the JSON to the application.
	 *
	 * Handles following JSON fields:
	 *   - appDisplayName: The display name for the application
	 *   - Calls ApplicationUtil.renameapplication() to update the app display name
	 *
	 * @param appBean The DelugeAppBean of the application
	 * @param appDisplayNameJSON The JSON object containing app display name info
	 * @throws Exception If an error occurs during population
	 */
	public static void populateAppDisplayNameProperties(DelugeAppBean appBean, JSONObject appDisplayNameJSON) throws Exception
	{
		Long appId = appBean.getAppID();
		// The owner ZUID is passed as the space id.
		Long spaceId = appBean.getOwnerZUID();

		if(appDisplayNameJSON.has("appDisplayName")) {
			String displayName = appDisplayNameJSON.getString("appDisplayName");
			ApplicationUtil.renameapplication(spaceId, appId, displayName, false);
		}
	}

	/**
	 * Applies Settings properties (App Display Name, App Language, App Logo) to the application
	 * only if they have been marked as changed.
	 *
	 * @param appBean                       The DelugeAppBean of the application.
	 * @param aiAppPopulationSupportBean    The AIAppPopulationSupportBean containing Settings data.
	 * @throws Exception                    If an error occurs during any of the property population operations.
	 */
	public static void populateSettingsChangesIfModified(DelugeAppBean appBean,
	                                                      AIAppPopulationSupportBean aiAppPopulationSupportBean) throws Exception
	{
		// Changes are applied in the order language, logo, display name. Theme and date/time
		// settings are not applied here.
		if(aiAppPopulationSupportBean.isSettingsPropertyChanged(SettingsConstants.SettingsPropertyType.APP_LANGUAGE)) {
			populateAppLanguageProperties(appBean,
				aiAppPopulationSupportBean.getSettingsProperty(SettingsConstants.SettingsPropertyType.APP_LANGUAGE));
		}

		if(aiAppPopulationSupportBean.isSettingsPropertyChanged(SettingsConstants.SettingsPropertyType.APP_LOGO)) {
			populateAppLogoProperties(appBean,
				aiAppPopulationSupportBean.getSettingsProperty(SettingsConstants.SettingsPropertyType.APP_LOGO));
		}

		// The display name change is checked through isAppSettingsPropertyChanged. Its value is
		// read from the APP_PROPERTIES object, under the appDisplayName key.
		if(aiAppPopulationSupportBean.isAppSettingsPropertyChanged(SettingsConstants.SettingsPropertyType.APP_DISPLAY_NAME)) {
			populateAppDisplayNameProperties(appBean,
				aiAppPopulationSupportBean.getSettingsProperty(SettingsConstants.SettingsPropertyType.APP_PROPERTIES));
		}
	}
}
