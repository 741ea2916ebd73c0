package com.zoho.creator.themes;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.populate.PopulateException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ApplicationThemeUtil;
import com.zoho.creator.edit.util.ThemeColors;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.home.dashboard.ApplicationInfo;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDashboardApps;
import com.zoho.creator.staticresource.util.StaticResourceUtil;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

public class CustomThemeUtil {
	static final Logger LOGGER = Logger.getLogger(CustomThemeUtil.class.getName());
	public static String mobileFontsFilePath;

	/**
	 * Device type 1 saves web settings, and 2 or 3 save handheld settings. Any other value saves
	 * nothing.
	 */
	public static void saveFontAndLogo(Map<String, String> customizationMap, Long appId, int deviceType) throws Exception {
		ApplicationThemeUtil applicationThemeUtil = ApplicationThemeUtil.getInstance(AppCreatorUtil.getOwnerZuid(),Long.valueOf(AppCreatorUtil.getLoginUserZuid()),appId);
		if (deviceType == 1) {
			applicationThemeUtil.setFontNameAndLogoForWeb(customizationMap.get("font"), customizationMap.get("logoPreference"), customizationMap.get("logoPlacement"));
		} else if (deviceType == 2 || deviceType == 3) {
			String font = customizationMap.get("font");
			String logoPref = customizationMap.get("logoPreference");
			// Defaults to style 3 when none is sent.
			String style = customizationMap.get("style") == null ? String.valueOf(3) : customizationMap.get("style");
			// system font maps to the platform's default font
			String iosFont = DataModelConstants.WebApplicationFontName.SYSTEMFONT.getFontName().equalsIgnoreCase(font) ? DataModelConstants.WebApplicationFontName.SANFRANSISCO.getFontName() : font;
			String androidFont = DataModelConstants.WebApplicationFontName.SYSTEMFONT.getFontName().equalsIgnoreCase(font) ? DataModelConstants.WebApplicationFontName.ROBOTO.getFontName() : font;
			applicationThemeUtil.setFontNameAndLogoForHandhelds(iosFont, logoPref, 1, style, deviceType, 5);
			applicationThemeUtil.setFontNameAndLogoForHandhelds(androidFont, logoPref, 2, style, deviceType, 5);
		}
	}

	public static boolean isCustomColorLimitExceeded() throws Exception {
		int cnt = 0;
		SelectQuery selectQuery = new SelectQueryImpl(new Table("ZCAccount_Color_Palette"));
		selectQuery.addSelectColumn(new Column(null, "*").count());
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			zcDataSet.next();
			cnt = (int) zcDataSet.getValue(1);
		}

		// Counts every row of ZCAccount_Color_Palette with no filter, so the limit is reached at
		// 60 rows in total.
		return cnt >= 60;

	}

	/**
	 * If the map has neither customColors nor presetColor, nothing is saved, not even the layout.
	 */
	public static void saveColorAndLayout(Map<String, String> customizationMap, Long appId, int deviceType) throws Exception {
		ApplicationThemeUtil applicationThemeUtil = ApplicationThemeUtil.getInstance(AppCreatorUtil.getOwnerZuid(),Long.valueOf(AppCreatorUtil.getLoginUserZuid()),appId);
		Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(appId, deviceType);
		// Defaults to layout 1. A non-numeric value throws NumberFormatException before anything
		// is saved.
		int layout = customizationMap.containsKey("LAYOUT") ? Integer.parseInt(customizationMap.get("LAYOUT")) : 1;
		// update theme
		if (customizationMap.containsKey("customColors")) {
			JSONObject customColor = new JSONObject(customizationMap.get("customColors"));
			// If isCustomColorsSynced is present, with any value, or the color object is empty,
			// only the layout is saved and the color choice is left as it is.
			if (customColor.length() != 0 && !customizationMap.containsKey("isCustomColorsSynced")) {
				// add the custom color if it is not present, otherwise reuse it
				Long customColorId = applicationThemeUtil.checkAndGetCustomColor(customColor);
				// The 60-row limit is checked only when a new color would be added. Reusing a
				// matching color never counts against it.
				if (customColorId == null) {
					if(isCustomColorLimitExceeded()){
						throw new PopulateException(ResourceBundle.getBundle("BuilderMessages").getString("zc.themes.settings.customcolor.exceed.warning"));
					} else{
						applicationThemeUtil.addCustomColor(customColor, deviceType, layout);	
					}
				} else {
					applicationThemeUtil.updateLayoutAndColor(deviceConfigId, layout, true);
					applicationThemeUtil.updateColorType(deviceConfigId, customColorId + "", true);
				}
			} else {
				// custom colors empty or already synced
				applicationThemeUtil.updateLayoutAndColor(deviceConfigId, layout, true);
			}
		} else if (customizationMap.containsKey("presetColor")) {
			applicationThemeUtil.updateLayoutAndColor(deviceConfigId, layout, false);
			applicationThemeUtil.updateColorType(deviceConfigId, customizationMap.get("presetColor"), false);
		}
	}

	public static JSONObject getThemeDataForAPI(ZCApplication zcApplication, int deviceType) throws Exception {
		JSONObject themeJSON = new JSONObject();
		String font = getCustomFonts(zcApplication, deviceType);
		// San Francisco is reported back as the system font, mirroring the iOS mapping applied on
		// save.
		themeJSON.put("fontname", font.equalsIgnoreCase(DataModelConstants.WebApplicationFontName.SANFRANSISCO.getFontName()) ? DataModelConstants.WebApplicationFontName.SYSTEMFONT.getFontName() : font);
		JSONObject layoutAndColor = getLayoutAndColorDataForDevice(zcApplication.getApplicationId(), deviceType);
		themeJSON.put("layoutType", layoutAndColor.optInt("layoutType"));
		// colorType 1 means a preset color. Any other value reads customColors, which must then
		// contain brandColor or getString throws.
		if (layoutAndColor.getInt("colorType") == 1) {
			themeJSON.put("isCustomColorsEnabled", false);
			themeJSON.put("color", layoutAndColor.getInt("presetColor"));
		} else {
			String brandColor = layoutAndColor.getJSONObject("customColors").getString("brandColor");
			themeJSON.put("isCustomColorsEnabled", true);
			themeJSON.put("brandColor", brandColor);
			// With no dark mode color stored, the brand color is used.
			themeJSON.put("darkModeColor", layoutAndColor.getJSONObject("customColors").has("darkModeColor") ? layoutAndColor.getJSONObject("customColors").get("darkModeColor") : brandColor);
		}
		// Defaults to style 1 when no style is stored.
		themeJSON.put("style", layoutAndColor.has("style") ? layoutAndColor.getInt("style") : 1);
		return themeJSON;
	}

	/**
	 * Sets the preference only for phone (2) or tablet (3) and only when one is stored. Otherwise
	 * appInfo is left unchanged.
	 */
	public static void getLogoPreferenceForAPI(ApplicationInfo appInfo, int deviceType) throws Exception {
		ZohoCreatorBean creatorBean = AppCreatorUtil.getZohoCreatorBean();
		ZCDashboardApps zcApps = creatorBean.getZCDashboardApps();
		if (deviceType == 2 && zcApps.getMobileLogoPreference(appInfo.getAppId()) != null) {
			appInfo.setDeviceLogoPreference(DataModelConstants.LogoPreference.getPreference(zcApps.getMobileLogoPreference(appInfo.getAppId()).getIntValue()));
		} else if (deviceType == 3 && zcApps.getTabletLogoPreference(appInfo.getAppId()) != null) {
			appInfo.setDeviceLogoPreference(DataModelConstants.LogoPreference.getPreference(zcApps.getTabletLogoPreference(appInfo.getAppId()).getIntValue()));
		}
	}

	public static String getLogoPreferenceForAPI(Long appId, int deviceType) throws Exception {
		ZohoCreatorBean creatorBean = AppCreatorUtil.getZohoCreatorBean();
		ZCDashboardApps zcApps = creatorBean.getZCDashboardApps();
		if (deviceType == 2 && zcApps.getMobileLogoPreference(appId)!=null) {
			return DataModelConstants.LogoPreference.getPreference(zcApps.getMobileLogoPreference(appId).getIntValue());
		} else if (deviceType == 3 && zcApps.getTabletLogoPreference(appId)!=null) {
			return DataModelConstants.LogoPreference.getPreference(zcApps.getTabletLogoPreference(appId).getIntValue());
		}
		// Web, any other device type, or no stored preference all give NONE.
		return DataModelConstants.LogoPreference.NONE.getPreference();
	}

	public static Boolean isUserUploadCustomFont(String fontName) {
		boolean isUserCustomFont = false;
		try {
			JSONObject mobileFonts = new JSONObject(new String(Files.readAllBytes(Paths.get(mobileFontsFilePath))));
			// The system font is never custom. Any other name counts as custom when its
			// lower-cased form is not a key in the mobile fonts file.
			isUserCustomFont = fontName.equalsIgnoreCase(DataModelConstants.WebApplicationFontName.SYSTEMFONT.getFontName()) ? false : !mobileFonts.has(fontName.toLowerCase());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
		return isUserCustomFont;
	}

	public static String getFontVersion(String fontName) {
		return "1.0";
	}

	public static Map<String, String> loadCustomFontFileForAPI(String fontName) throws Exception {
		JSONObject mobileFonts = new JSONObject(new String(Files.readAllBytes(Paths.get(mobileFontsFilePath))));
		Map<String, String> fontMap = new HashMap<>();
		String cssApacheServer = PropertiesUtil.StaticResource.getCssServer();
		// Dev setups use a relative prefix. Otherwise URLs are absolute https on the CSS server.
		String cssserverPrefix = PropertiesUtil.StaticResource.getIsDevSetup() ? "/creator" : "https://" + cssApacheServer + "/creator";
		// An unknown font gives an empty map. Keys are looked up lower-cased.
		if (mobileFonts.has(fontName.toLowerCase())) {
			Map<String, Object> fontNameVsFilePath = mobileFonts.getJSONObject(fontName.toLowerCase()).toMap();
			for (String fontFile : fontNameVsFilePath.keySet()) {
				fontMap.put(fontFile, StaticResourceUtil.getResolvedFilePath(PropertiesUtil.StaticResource.getZCStaticLabel() + "/fonts/" + fontNameVsFilePath.get(fontFile), cssserverPrefix));
			}
		}
		return fontMap;
	}

	public static Map<String, Object> updateBrandingDataForDeviceAppearance(Long appId, int deviceType) {
		Map<String, Object> brandingMap = new HashMap<>();
		try {
			brandingMap.put("CUSTOMFONTNAME", getCustomFonts(MetaManagerBeanImpl.getInstance().getApplication(appId), deviceType));
			JSONObject layoutAndColor = CustomThemeUtil.getLayoutAndColorDataForDevice(appId, deviceType);
			// With no stored layout and color data, only the font name is returned.
			if (layoutAndColor.length() != 0) {
				if (layoutAndColor.getInt("colorType") == 2) {
					Long customColor = layoutAndColor.getLong("customColorId");
					brandingMap.put("CUSTOMCOLORID", customColor);
					brandingMap.put("CUSTOMCOLORS", ApplicationThemeUtil.getCustomColorFromId(customColor, deviceType));
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
		return brandingMap;
	}


	/**
	 * Always reads the web (device type 1) settings and also exposes the font name as the
	 * customFontName request attribute.
	 */
	public static Map<String, Object> updateBrandingDataForLive(ZCApplication app,HttpServletRequest request) throws Exception{
		Map<String, Object> brandingMap = new HashMap<>();
		brandingMap.put("BUILDERPRESETCOLOR", ThemeColors.getThemeAndColors());
		String fontName = getCustomFonts(app, 1);
		brandingMap.put("CUSTOMFONTNAME", fontName);
		request.setAttribute("customFontName", fontName);
		JSONObject layoutAndColor = getLayoutAndColorDataForDevice(app.getApplicationId(), 1);
		if(layoutAndColor.length() != 0){
			brandingMap.put("THEME", layoutAndColor.get("layoutType"));
			if (layoutAndColor.getInt("colorType") == 2) {
				brandingMap.put("CUSTOMCOLORS", layoutAndColor.get("customColors"));
			} else {
				brandingMap.put("PRESETCOLORS", layoutAndColor.get("presetColor"));
			}	
		}
		return brandingMap;
	}

	public static String getTextColorForBrandColor(String hexCode) {
		Color rgbColor = Color.decode(hexCode);
		// Weighted sum of the channels using the Rec. 709 luma weights, so green counts most and
		// blue least. Example: "#ffffff" gives 255, so black text; "#0000ff" gives 0.0722 × 255 ≈
		// 18.4, so white text. Color.decode throws NumberFormatException on a malformed code.
		double colorCode = (0.2126 * rgbColor.getRed()) + (0.7152 * rgbColor.getGreen()) + (0.0722 * rgbColor.getBlue());
		return (colorCode >= 130) ? "#000000" : "#ffffff";
	}

	public static String getPreferredModeForBrandColor(String brandTextColorHexCode) {
		return "none";
	}

	public static JSONObject getAppLogoAndIconDetails(Long appId) {
		JSONObject iconAndLogoDetails = new JSONObject();
		try {
			ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appId);
			Long scopeId = AuthUtil.getScopeId();
			iconAndLogoDetails.put("ISCOMPANYLOGOUPLOADED", ZohoCreatorUtil.isCompanyLogoPresent(scopeId));
			iconAndLogoDetails.put("logoliveSRC", ZohoCreatorUtil.getCompanyLogoUrl(((Variables) AuthUtil.variables.get()).getRequest(), scopeId));
			// getInt throws on empty layout data. The catch below then returns only the keys put
			// before it.
			iconAndLogoDetails.put("APPTHEMEVAL",getLayoutAndColorDataForDevice(appId, 1).getInt("layoutType"));
			JSONObject logoData = getAppLogoDetails(application, 1);
			iconAndLogoDetails.put("logoPreference",logoData.get("logoPreference"));
			iconAndLogoDetails.put("logoPlacement",logoData.get("logoPlacement"));
			// app icon details
			Map<String, String> iconDetails = ZohoCreatorUtil.getAppIconDetails(application);
			iconAndLogoDetails.put("app_icon_type", iconDetails.get("app_icon_type"));
			iconAndLogoDetails.put("app_icon_value", iconDetails.get("app_icon_value"));
			iconAndLogoDetails.put("app_icon_theme", iconDetails.get("app_icon_theme"));
			iconAndLogoDetails.put("app_icon_foreground_theme", iconDetails.get("app_icon_foreground_theme"));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage());
		}
		return iconAndLogoDetails;
	}

	/**
	 * Layout ids are grouped by hundreds: 1xx modern, 2xx island, 3xx elevated. Each has a deluge
	 * name and three variant names.
	 */
	public enum NewThemes {
		MODERN_1("modern", 101, "theme_1", new String[]{"modern_1.1", "modern_1.2", "modern_1.3"}),
		MODERN_2("modern", 102, "theme_6", new String[]{"modern_2.1", "modern_2.2", "modern_2.3"}),
		MODERN_3("modern", 103, "theme_7", new String[]{"modern_3.1", "modern_3.2", "modern_3.3"}),
		MODERN_4("modern", 104, "theme_10", new String[]{"modern_4.1", "modern_4.2", "modern_4.3"}),
		ISLAND_1("island", 201, "theme_2", new String[]{"island_1.1", "island_1.2", "island_1.3"}),
		ISLAND_2("island", 202, "theme_4", new String[]{"island_2.1", "island_2.2", "island_2.3"}),
		ELEVATED_1("elevated", 301, "theme_5", new String[]{"elevated_1.1", "elevated_1.2", "elevated_1.3"}),
		ELEVATED_2("elevated", 302, "theme_3", new String[]{"elevated_2.1", "elevated_2.2", "elevated_2.3"}),
		ELEVATED_3("elevated", 303, "theme_8", new String[]{"elevated_3.1", "elevated_3.2", "elevated_3.3"}),
		ELEVATED_4("elevated", 304, "theme_9", new String[]{"elevated_4.1", "elevated_4.2", "elevated_4.3"});

		public String layoutGroup;
		public int layout;
		private String delugeName;
		private String[] variant;

		private NewThemes(String layoutGroup, int key, String delugeName, String[] variant) {
			this.layoutGroup = layoutGroup;
			this.layout = key;
			this.variant = variant;
			this.delugeName = delugeName;
		}

		public Integer getThemeId() {
			return this.layout;
		}

		/**
		 * Every lookup below throws IllegalArgumentException on an unknown value instead of
		 * returning null.
		 */
		public static NewThemes getTheme(int layout) {
			for (NewThemes d : NewThemes.values()) {
				if (d.layout == layout) {
					return d;
				}
			}
			throw new IllegalArgumentException("Invalid Layout : " + layout);
		}

		public static String[] getVariants(int layout) {
			for (NewThemes d : NewThemes.values()) {
				if (d.layout == layout) {
					return d.variant;
				}
			}
			throw new IllegalArgumentException("Invalid Layout : " + layout);
		}

		/**
		 * Matches the constant name, such as "MODERN_1", ignoring case, not the layout group.
		 */
		public static int getThemeByName(String layoutName) {
			for (NewThemes d : NewThemes.values()) {
				if (d.name().equalsIgnoreCase(layoutName)) {
					return d.layout;
				}
			}
			throw new IllegalArgumentException("Invalid Layout Name: " + layoutName);
		}

		/**
		 * Deluge names do not follow id order, for example ELEVATED_2 is "theme_3".
		 */
		public static int getThemeByDelugeName(String delugeName) {
			for (NewThemes d : NewThemes.values()) {
				if (d.delugeName.equalsIgnoreCase(delugeName)) {
					return d.layout;
				}
			}
			throw new IllegalArgumentException("Invalid Deluge layout Name: " + delugeName);
		}

		public static String getDelugeThemeNameByLayout(int layout) {
			for (NewThemes d : NewThemes.values()) {
				if (d.layout == layout) {
					return d.delugeName;
				}
			}
			throw new IllegalArgumentException("Invalid Layout : " + layout);
		}
	}

	public enum ThemeVariants {
        VARIANT_1(1),
        VARIANT_2(2),
        VARIANT_3(3);

		public int variant;

        private ThemeVariants(int variant) {
            this.variant = variant;
        }

        public static ThemeVariants getThemeVariant(int variant) {
            for (ThemeVariants d : ThemeVariants.values()) {
                if (d.variant == variant) {
                    return d;
                }
            }
            throw new IllegalArgumentException("Invalid Variant : " + variant);
        }

        /**
         * Matches the constant name, such as "VARIANT_2", ignoring case.
         */
        public static int getThemeVariantByName(String variantName) {
            for (ThemeVariants d : ThemeVariants.values()) {
                if (d.name().equalsIgnoreCase(variantName)) {
                    return d.variant;
                }
            }
            throw new IllegalArgumentException("Invalid Variant Name : " + variantName);
        }
    }

	public static void saveTheme(ZCApplication app, int deviceType, int layout, Long color, int style, String font, String logoPreference, Boolean isCustomColor) throws Exception {
		Persistence persistence = ZohoCreatorUtil.getPersistenceLite();

		Long appDeviceConfigId = app.getAppDeviceConfigEntity(deviceType).getAppDeviceConfigId();
		Long loginUserId = AppCreatorUtil.getCurrentUserId(null);
		// Holds epoch milliseconds and is written to both the created and modified columns.
		Long currentTimeSec = System.currentTimeMillis();
		// Only layouts above 11 (the NewThemes ids start at 101) keep an App_Device_Theme row. For
		// any lower layout, an existing row for this device config is deleted.
		if (layout > 11) {
			// The row is inserted when this device config has no theme row yet, and updated
			// otherwise.
			if (getNewTheme(app, deviceType) == null) {
				Row themeRow = new Row("App_Device_Theme");
				themeRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
				themeRow.set("THEME", layout);
				// A custom color is stored as palette 100. A preset color must be non-null and fit
				// in an int, or parseInt throws.
				themeRow.set("COLOR_PALETTE", isCustomColor ? 100 : Integer.parseInt(color.toString()));
				themeRow.set("FONT", DataModelConstants.WebApplicationFontName.getFontCode(font));
				themeRow.set("THEME_VARIANT", style);
				themeRow.set("LOGO_PREFERENCE", DataModelConstants.LogoPreference.getLogoCode(logoPreference));
				themeRow.set("CREATED_BY", loginUserId);
				themeRow.set("MODIFIED_BY", loginUserId);
				themeRow.set("CREATED_DATETIME", currentTimeSec);
				themeRow.set("MODIFIED_DATETIME", currentTimeSec);

				DataObject themeObj = DataAccess.constructDataObject();
				themeObj.addRow(themeRow);
				persistence.add(themeObj);

			} else {
				UpdateQuery updateTheme = new UpdateQueryImpl("App_Device_Theme");
				updateTheme.setUpdateColumn("THEME", layout);
				updateTheme.setUpdateColumn("COLOR_PALETTE", isCustomColor ? 100 : Integer.parseInt(color.toString()));
				updateTheme.setUpdateColumn("FONT", DataModelConstants.WebApplicationFontName.getFontCode(font));
				updateTheme.setUpdateColumn("THEME_VARIANT", style);
				updateTheme.setUpdateColumn("LOGO_PREFERENCE", DataModelConstants.LogoPreference.getLogoCode(logoPreference));
				updateTheme.setUpdateColumn("CREATED_BY", loginUserId);
				updateTheme.setUpdateColumn("MODIFIED_BY", loginUserId);
				updateTheme.setUpdateColumn("CREATED_DATETIME", currentTimeSec);
				updateTheme.setUpdateColumn("MODIFIED_DATETIME", currentTimeSec);
				updateTheme.setCriteria(ZCCriteria.get(Column.getColumn("App_Device_Theme", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0));
				persistence.update(updateTheme);
			}
			// Runs after both insert and update, so the palette type always matches what was just
			// written.
			CustomThemeUtil.updateColorPaletteType(appDeviceConfigId, String.valueOf(color), isCustomColor);
		} else {
			persistence.delete(ZCCriteria.get(Column.getColumn("App_Device_Theme", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0));
		}
	}

	/**
	 * Resolves the device config id for the given device type, then looks up its theme row.
	 */
	public static Row getNewTheme(ZCApplication app, int deviceType)throws Exception {
		Long appDeviceConfigId = app.getAppDeviceConfigEntity(deviceType).getAppDeviceConfigId();
		return getNewTheme(appDeviceConfigId);
	}
}
