package com.zoho.creator.themes;
import com.adventnet.appcreator.populate.PopulateException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ApplicationThemeUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Device_Theme;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.pricing.util.FeatureStatusUtil;

import java.awt.Color;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class CustomThemeUtil {
	static final Logger LOGGER = Logger.getLogger(CustomThemeUtil.class.getName());
	public static enum ThemeVariants {
		VARIANT_1(1),
		VARIANT_2(2),
		VARIANT_3(3);
		
		public int variant;
		
		ThemeVariants(int variant) {
			this.variant = variant;
		}
		
		/**
		 * Unknown numbers throw rather than falling back to VARIANT_1.
		 */
		public static ThemeVariants getThemeVariant(int variant) {
			for (ThemeVariants currentVariant : values()) {
				if (currentVariant.variant == variant) {
					return currentVariant;
				}
			}
			throw new IllegalArgumentException("Invalid Variant : " + variant);
		}
		
		/**
		 * Matching ignores case, so "variant_2" yields 2. Unknown names throw.
		 */
		public static int getThemeVariantByName(String variantName) {
			for (ThemeVariants currentVariant : values()) {
				if (currentVariant.name().equalsIgnoreCase(variantName)) {
					return currentVariant.variant;
				}
			}
			throw new IllegalArgumentException("Invalid Variant Name : " + variantName);
		}
		
	}
	
	/**
	 * Returns null when the config has no App_Device_Theme row.
	 */
	public static Row getNewTheme(Long appDeviceConfigId) throws Exception {
		SelectQuery theme = new SelectQueryImpl(new Table("App_Device_Theme"));
		theme.addSelectColumn(new Column(null, "*"));
		theme.setCriteria(ZCCriteria.get(Column.getColumn("App_Device_Theme", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0));
		return ZohoCreatorUtil.getPersistenceLite().get(theme).getRow("App_Device_Theme");
	}
	
	/**
	 * COLOR_PALETTE holds 100 when a custom color is in use, and the actual custom palette id then
	 * lives in App_Theme_Custom_Color_Palette. isCustomColor must not be null, since it is
	 * unboxed.
	 */
	public static void updateColorPaletteType(Long deviceConfigId, String colorPaletteId, Boolean isCustomColor) throws Exception {
		Persistence persistence = ZohoCreatorUtil.getPersistenceLite();
		UpdateQuery updateColorType = new UpdateQueryImpl("App_Device_Theme");
		updateColorType.setUpdateColumn("COLOR_PALETTE", isCustomColor ? 100 : colorPaletteId);
		updateColorType.setCriteria(ZCCriteria.get(Column.getColumn("App_Device_Theme", "APP_DEVICE_CONFIG_ID"), deviceConfigId, 0));
		persistence.update(updateColorType);
		
		// There is at most one mapping row per config id, so it is updated if present and inserted
		// otherwise.
		if (isCustomColor) {
			SelectQuery customColorMapping = new SelectQueryImpl(new Table("App_Theme_Custom_Color_Palette"));
			customColorMapping.addSelectColumn(new Column(null, "*"));
			customColorMapping.setCriteria(ZCCriteria.get(Column.getColumn("App_Theme_Custom_Color_Palette", "APP_DEVICE_CONFIG_ID"), deviceConfigId, 0));
			DataObject customColorObj = persistence.get(customColorMapping);
			if (customColorObj.isEmpty()) {
				Row customColorMapRow = new Row("App_Theme_Custom_Color_Palette");
				customColorMapRow.set("APP_DEVICE_CONFIG_ID", deviceConfigId);
				customColorMapRow.set("CUSTOM_COLOR_PALETTE_ID", colorPaletteId);
				DataObject colorObj = DataAccess.constructDataObject();
				colorObj.addRow(customColorMapRow);
				persistence.add(colorObj);
			} else {
				UpdateQuery updateCustomColor = new UpdateQueryImpl("App_Theme_Custom_Color_Palette");
				updateCustomColor.setUpdateColumn("CUSTOM_COLOR_PALETTE_ID", colorPaletteId);
				updateCustomColor.setCriteria(ZCCriteria.get(Column.getColumn("App_Theme_Custom_Color_Palette", "APP_DEVICE_CONFIG_ID"), deviceConfigId, 0));
				persistence.update(updateCustomColor);
			}
		}else {
			// Switching to a preset drops the mapping, so no stale custom id stays linked to this
			// config.
			persistence.delete(ZCCriteria.get(Column.getColumn("App_Theme_Custom_Color_Palette", "APP_DEVICE_CONFIG_ID"), deviceConfigId, 0));
		}
		
	}
	
	/**
	 * Meant for configs whose COLOR_PALETTE is 100, which have a mapping row.
	 */
	public static Long getCustomColorId(ZCApplication app,int deviceType) throws Exception {
		Long appDeviceConfigId = app.getAppDeviceConfigEntity(deviceType).getAppDeviceConfigId();
		SelectQuery customColorMapping = new SelectQueryImpl(new Table("App_Theme_Custom_Color_Palette"));
		customColorMapping.addSelectColumn(new Column(null, "*"));
		customColorMapping.setCriteria(ZCCriteria.get(Column.getColumn("App_Theme_Custom_Color_Palette", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0));
		DataObject customColorObj = ZohoCreatorUtil.getPersistenceLite().get(customColorMapping);
		return customColorObj.getFirstRow("App_Theme_Custom_Color_Palette").getLong("CUSTOM_COLOR_PALETTE_ID");
	}
	
	/**
	 * This is true only for device type 1, with theme customisation enabled, while no
	 * App_Device_Theme entity exists yet.
	 */
	public static Boolean showSwitchTheme(ZCApplication app, int deviceType) throws Exception {
		return deviceType == 1 ? FeatureStatusUtil.isThemeCustomisationEnabled() && app.getAppLayoutDetails().getAppDeviceThemeEntity(ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType)) == null : false;
	}
	
	/**
	 * This is true when theme customisation is enabled and a web theme entity already exists for
	 * the device.
	 */
	public static Boolean showSwitchTemplate(ZCApplication app,int deviceType) throws Exception {
		return FeatureStatusUtil.isThemeCustomisationEnabled() && app.getAppLayoutDetails().getWebThemeEntity(ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType)) != null;
	}
	
	/**
	 * Inserts only when the application has no App_Themes row at all. The creator is the first
	 * MyUsers row with ROLE "1", and IS_SELECTED false keeps the row from becoming the active
	 * theme.
	 */
	public static void addDefaultThemeIfNotPresent(Long applicationId) throws DataAccessException {
		
		Persistence persistence = ZohoCreatorUtil.getPersistence();
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Themes"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Themes", "APPLICATION_ID"), applicationId, 0));
		
		DataObject dataObj = persistence.get(selectQuery);
			
		Row appThemeRow = dataObj.getRow("App_Themes");
		if(appThemeRow == null) {
			
			SelectQuery userIdSelQry = new SelectQueryImpl(new Table("MyUsers"));
			userIdSelQry.addSelectColumn(new Column("MyUsers", "USER_ID"));
			userIdSelQry.setCriteria(ZCCriteria.get(new Column("MyUsers", "ROLE"), "1", 0));
			dataObj = DataAccess.get(userIdSelQry);
			Row userIdRow = dataObj.getRow("MyUsers");
			Long userId = userIdRow.getLong("USER_ID");
			
			dataObj = DataAccess.constructDataObject();
			String themeName = "Theme Created By App Import";
			
			appThemeRow = new Row("App_Themes");
			appThemeRow.set("FILE_ID", 0L);
			appThemeRow.set("THEME_NAME", themeName);
			appThemeRow.set("THEME_LINK_NAME", getThemeLinkName(themeName));
			appThemeRow.set("APPLICATION_ID", applicationId);
			appThemeRow.set("IS_SELECTED", false);
			appThemeRow.set("CONFIG", "{\"isNucleoMigrated\":true,\"iconType\":\"zc-li-outline\",\"ICONS\":[]}");
			appThemeRow.set("CREATED_BY", userId);
			appThemeRow.set("MODIFIED_BY", userId);
			Long currentMillis = System.currentTimeMillis();
			appThemeRow.set("CREATED_DATETIME", currentMillis);
			appThemeRow.set("MODIFIED_DATETIME", currentMillis);
			
			dataObj.addRow(appThemeRow);
			persistence.update(dataObj);
		}
	}
	
	/**
	 * Worked example: lightness 40 with variation 80 flips to 20, which is at or below the pivot
	 * of 50, so the new lightness is 20/50*40 = 16. Variation 20 flips to 80, giving 40 +
	 * (30/50)*(100-40) = 76. Variation 50 leaves the lightness unchanged, and hue and saturation
	 * are never touched.
	 */
	public static String processVariationInColor(String color, Integer variationPercentage) throws Exception {
		float[] hsl = convertHexToHSL(color);

		float maxLightness = 100f;
		float pivotPercentage = 50f;
		variationPercentage = 100 - variationPercentage; // since variation is currently based on contrast, the variationPercentage needs to flipped, 0 will be lightest and 100 will be more darker
		if (variationPercentage <= pivotPercentage) {
			hsl[2] = ((float) variationPercentage / pivotPercentage)
					* hsl[2];
		} else {
			hsl[2] = hsl[2] + (((float) (variationPercentage - pivotPercentage)) / pivotPercentage)
					* (maxLightness - hsl[2]);
		}
		String processedColorCode = convertHSLToHex(hsl);
		return processedColorCode;
	}
	
	/**
	 * Accepts "theme" for the brand color or "theme:N" for a variation of it; anything else is
	 * returned as is. The brand color is cached in contextMap under "theme", so contextMap must be
	 * mutable and later calls skip the lookup. A bad N or a failed lookup is logged, and the
	 * original string is returned.
	 */
	public static String getComputedThemeColor(String color, Map<String, Object> contextMap) { 
		if (color != null && color.startsWith("theme")) {
			try {
				String themeColor;
				if (contextMap.containsKey("theme")) {
					themeColor = contextMap.get("theme").toString();
				} else {
					themeColor = ApplicationThemeUtil.getThemeBrandColor(contextMap);
					contextMap.put("theme", themeColor);
				}
				if (color.startsWith("theme:")) {
					int variation = Integer.parseInt(color.split(":")[1]);
					return processVariationInColor(themeColor, variation);
				}

				if (color.equalsIgnoreCase("theme")) {
					return themeColor;
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage());
				return color;
			}
		}
		return color;
	}
	
	/**
	 * Returns [hue 0-360, saturation 0-100, lightness 0-100]; null or empty input returns all
	 * zeros. Color.decode throws NumberFormatException on text it cannot parse. Worked example:
	 * "#ff0000" has max 1 and min 0, so l = 0.5 and s = 1/(1+0) = 1. Red is the max and green
	 * equals blue, so h = 0, giving [0, 100, 50].
	 */
	public static float[] convertHexToHSL(String hex) {
		float[] hsl = new float[3];
		if (hex == null || hex.isEmpty()) {
			return hsl;
		}
		
		Color color = Color.decode(hex);

		int r = color.getRed();
		int g = color.getGreen();
		int b = color.getBlue();

		float normalizedR = r / 255f;
		float normalizedG = g / 255f;
		float normalizedB = b / 255f;

		float maxValue = Math.max(normalizedR, Math.max(normalizedG, normalizedB));
		float minValue = Math.min(normalizedR, Math.min(normalizedG, normalizedB));

		float h, s, l = (maxValue + minValue) / 2f;

		if (maxValue == minValue) {
			h = s = 0f;
		} else {
			float d = maxValue - minValue;
			s = l > 0.5f ? d / (2 - maxValue - minValue) : d / (maxValue + minValue);

			if (maxValue == normalizedR)
				h = (normalizedG - normalizedB) / d + (normalizedG < normalizedB ? 6 : 0);
			else if (maxValue == normalizedG)
				h = (normalizedB - normalizedR) / d + 2;
			else
				h = (normalizedR - normalizedG) / d + 4;

			h = h / 6;
		}

		hsl[0] = h * 360;
		hsl[1] = s * 100;
		hsl[2] = l * 100;
		return hsl;
	}

	/**
	 * Expects hue in degrees and saturation and lightness in percent, as returned by
	 * convertHexToHSL; within those ranges every channel stays between 0 and 255. Worked example:
	 * [0,100,50] gives l=0.5 and a=0.5. At offset 0 the hue is 0 and the clamp gives -1, so the
	 * intensity is 1 ("ff"). Offsets 8 and 4 clamp to 1, so the intensity is 0 ("00"). The result
	 * is "#ff0000", in lowercase hex.
	 */
	public static String convertHSLToHex(float[] hsl) {
		float l = hsl[2] / 100;
		float a = hsl[1] * Math.min(l, 1 - l) / 100;
		StringBuilder hexColor = new StringBuilder("#");
		int[] rgbOffsets = { 0, 8, 4 }; // This corresponds to red, green, and blue respectively

		for (int offset : rgbOffsets) {
			// Calculate the Hue
			double hue = (offset + hsl[0] / 30.0) % 12;
			// Calculate the pixel intensity for each RGB color component
			double pixelIntensity = l - a * Math.max(Math.min(Math.min(hue - 3, 9 - hue), 1), -1);

			// convert intensity to 8bit integer.
			int rgbValue = (int) Math.round(255 * pixelIntensity);
			// append the RGB value to the hex string.
			hexColor.append(String.format("%02x", rgbValue));
		}
		return hexColor.toString();
	}

	public static Boolean isOldThemeSelected(ZCApplication app, int deviceType) throws Exception {
		return deviceType == 1 ? app.getAppLayoutDetails().getAppDeviceThemeEntity(ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType)) == null : false;
	}

	/**
	 * Defaults (MODERN_1 and VARIANT_1) are left out, so an empty object means both are at their
	 * defaults. An App_Device_Theme entity must exist for this device.
	 */
	public static JSONObject getThemeAndVariantUsed(ZCApplication app, int deviceType) throws Exception {
		JSONObject themeAndVariant = new JSONObject();
		Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);
		App_Device_Theme appDeviceTheme = app.getAppLayoutDetails().getAppDeviceThemeEntity(deviceConfigId);
		if (appDeviceTheme.getTheme() != NewThemes.MODERN_1.layout) {
			themeAndVariant.put("theme", NewThemes.getTheme(appDeviceTheme.getTheme()).delugeName);
		}

		if (appDeviceTheme.getThemeVariant() != ThemeVariants.VARIANT_1.variant) {
			themeAndVariant.put("variant", ThemeVariants.getThemeVariant(appDeviceTheme.getThemeVariant()).name().toLowerCase());
		}
		
		return themeAndVariant;
	}

	/**
	 * Layouts above 11 are stored in App_Device_Theme. Lower layouts drop any such row first, so
	 * the font, logo, color and layout settings become the ones in effect.
	 */
	public static void saveOrUpdateThemeConfiguration(Long applicationId, int deviceType, Map<String, String> customizeMap) throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
		int layout = Integer.parseInt(String.valueOf(customizeMap.get("LAYOUT")));
		if (layout > 11) {
			saveTheme(app, 1, customizeMap);
		} else {
			Persistence persistence = ZohoCreatorUtil.getPersistenceLite();
			persistence.delete(ZCCriteria.get(Column.getColumn("App_Device_Theme", "APP_DEVICE_CONFIG_ID"), ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType), 0)); // to remove the theme configuration if present
			saveFontAndLogo(customizeMap, applicationId, 1); // to save font and logo preference
			saveColorAndLayout(customizeMap, applicationId, 1); // to save color and layout
		}
	}

	/**
	 * variant defaults to 1. Without "customColors", "presetColor" must hold a numeric id or
	 * parsing throws.
	 */
	public static void saveTheme(ZCApplication app, int deviceType, Map<String, String> customizeMap) throws Exception {
		int layout = Integer.parseInt(String.valueOf(customizeMap.get("LAYOUT")));
		String logoPreference = customizeMap.get("logoPreference");
		String font = customizeMap.get("font");
		int variant = customizeMap.containsKey("variant") ? Integer.parseInt(String.valueOf(customizeMap.get("variant"))) : 1;
		Long colorId = 1l;

		if (customizeMap.containsKey("customColors")) {
			ApplicationThemeUtil applicationThemeUtil = ApplicationThemeUtil.getInstance(AppCreatorUtil.getOwnerZuid(), Long.valueOf(AppCreatorUtil.getLoginUserZuid()), app.getApplicationId());
			JSONObject customColor = new JSONObject(customizeMap.get("customColors"));
			// If the custom color already exists, its color ID is reused
			colorId = applicationThemeUtil.checkAndGetCustomColor(customColor);
			// The limit is checked only when a new custom color would be created; reusing an
			// existing one never counts against it.
			if (colorId == null) {
				if (isCustomColorLimitExceeded()) {
					throw new PopulateException(ResourceBundle.getBundle("BuilderMessages").getString("zc.themes.settings.customcolor.exceed.warning"));
				}
				JSONObject customColorResponse = applicationThemeUtil.addCustomColor(customColor, deviceType, layout);
				colorId = customColorResponse.getLong("customColorId");
			}
		} else {
			colorId = Long.parseLong(String.valueOf(customizeMap.get("presetColor")));
		}
		

		// The last flag tells the overload whether colorId is a custom color id or a preset id.
		saveTheme(app, deviceType, layout, colorId, variant, font, logoPreference, customizeMap.containsKey("customColors"));
	}

	public static JSONObject getAppDeviceThemeDetails(ZCApplication app, int deviceType) throws Exception {
		JSONObject themeDetails = new JSONObject();
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);
		App_Device_Theme appDeviceTheme = app.getAppLayoutDetails().getAppDeviceThemeEntity(appDeviceConfigId);
		themeDetails.put("theme", appDeviceTheme.getTheme());
		themeDetails.put("variant", ThemeVariants.getThemeVariant(appDeviceTheme.getThemeVariant()));
		themeDetails.put("font", DataModelConstants.WebApplicationFontName.getFontName(appDeviceTheme.getFont()));
		themeDetails.put("color", appDeviceTheme.getColorPalette());
		// The value 100 marks a custom color, so the real custom color id replaces it.
		if (appDeviceTheme.getColorPalette() == 100) {
			themeDetails.put("isCustomColor", true);
			themeDetails.put("color", getCustomColorId(app, deviceType));
		}
		themeDetails.put("logo", appDeviceTheme.getLogoPreference());
		return themeDetails;
	}

	/**
	 * Fills a missing DARK_MODE_COLOR with the brand color. It returns true only when that update
	 * ran; errors are logged and reported as false.
	 */
	public static boolean updateCorruptedDarkModeColor(Long customColorId) {
		boolean isUpdated = false;
		try {
			Persistence persistence = ZohoCreatorUtil.getPersistenceLite();
			SelectQuery selectQuery = new SelectQueryImpl(new Table("ZCAccount_Color_Palette"));
			selectQuery.addSelectColumn(new Column("ZCAccount_Color_Palette", "COLOR_PALETTE_ID"));
			selectQuery.addSelectColumn(new Column("ZCAccount_Color_Palette", "BRAND_COLOR"));
			selectQuery.addSelectColumn(new Column("ZCAccount_Color_Palette", "DARK_MODE_COLOR"));
			selectQuery.setCriteria(ZCCriteria.get(new Column("ZCAccount_Color_Palette", "COLOR_PALETTE_ID"), customColorId, 0));
			DataObject dataObject = persistence.get(selectQuery);
			Row row = dataObject.getRow("ZCAccount_Color_Palette");
			if (row != null && row.get("DARK_MODE_COLOR") == null) {
				UpdateQuery updateCustomColor = new UpdateQueryImpl("ZCAccount_Color_Palette");
				updateCustomColor.setUpdateColumn("DARK_MODE_COLOR", (String) row.get("BRAND_COLOR"));
				updateCustomColor
						.setCriteria(ZCCriteria.get(new Column("ZCAccount_Color_Palette", "COLOR_PALETTE_ID"), customColorId, 0));
				persistence.update(updateCustomColor);
				isUpdated = true;
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while updating corrupted custom colors :: " + e.getMessage(), e);
		}
		return isUpdated;
	}

	/**
	 * True only when device type 1 has a config id with an App_Device_Theme row; any failure reads
	 * as false.
	 */
	public static boolean checkIfAppInNewTheme(Long appId) {
		try {
			Long appDeviceCongId = ZohoCreatorUtil.getDeviceConfigId(appId, 1);
			if(appDeviceCongId == null) {
				return false;
			}
			SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Theme"));
			selectQuery.addSelectColumn(new Column("App_Device_Theme", "APP_DEVICE_CONFIG_ID"));
			Criteria criteria = ZCCriteria.get(new Column("App_Device_Theme", "APP_DEVICE_CONFIG_ID"), appDeviceCongId, 0);
			selectQuery.setCriteria(criteria);
			DataObject dataObject = ZohoCreatorUtil.getPersistenceLite().get(selectQuery);
			return dataObject == null || dataObject.isEmpty() ? false : true;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in checkIfAppInNewThemeForDSImport for appId: " + appId, e);
			return false;
		}
	}
}
