/*
 * Stores and reads an application's look: the default theme choice, grid section options,
 * per-device custom CSS, fonts, logo and style, and custom color palettes. Device types are 1 for
 * web, 2 for mobile and 3 for tablet; each maps to a device config id that keys the per-device
 * tables. A custom color starts as an account-level palette row, gets a web or handheld color row,
 * and is then linked to a device by marking its layout row as custom (type 2) and writing the
 * palette id into the device's custom palette table. Adding a web color can also carry the custom
 * type over to mobile and tablet, while adding a handheld color spreads the previous palette to
 * them first. Existence checks read app layout or account palette metadata, and writes go straight
 * to persistence.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.cache.exception.CacheException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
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
import com.zoho.creator.entitymodel.appcreator.App_Device_Custom_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.App_Device_Layout_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.App_Device_Preset_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.App_Themes;
import com.zoho.creator.entitymodel.appcreator.Handheld_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.Mobile_Theme;
import com.zoho.creator.entitymodel.appcreator.Tablet_Theme;
import com.zoho.creator.entitymodel.appcreator.Web_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.Web_Theme;
import com.zoho.creator.entitymodel.appcreator.ZCAccount_Color_Palette;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.account.AccountColorPaletteMeta;
import com.zoho.creator.metaobject.application.AppLayoutMeta;
import com.zoho.creator.metaobject.impl.ZCAccountImpl;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.themes.CustomThemeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Instances come only from getInstance, and the three ids set there are never reassigned. Static
 * methods touch only account-wide palette data and do not need an instance.
 */
public class ApplicationThemeUtil {
	
	/**
	 * @param sharedBy
	 * @param loginZuid
	 * @param appId
	 */
	private ApplicationThemeUtil(Long sharedBy, Long loginZuid, Long appId){
		// sharedBy picks the persistence used by setDefaultTheme and is passed, with loginZuid, to
		// the theme config lookup. setDefaultTheme calls toString on it, so it must not be null
		// there.
		this.sharedBy = sharedBy;
		this.loginZuid = loginZuid;
		this.appId = appId;
	}
	
	/**
	 * Static Method used to create instance of the ApplicationThemeUtil
	 * @param sharedBy
	 * @param loginZuid
	 * @param appId
	 * @return
	 */
	public static ApplicationThemeUtil getInstance(Long sharedBy, Long loginZuid, Long appId){
		// Each call builds a new object. Separate instances share nothing except the static
		// logger.
		return new ApplicationThemeUtil(sharedBy, loginZuid, appId);
	}
	
	/**
	 * Owner id. It selects the persistence for the WebApplication row and is passed to theme
	 * config migration.
	 */
	private Long sharedBy;
	/**
	 * Keys almost every lookup here, through ZohoCreatorUtil.getDeviceConfigId or the
	 * application's layout metadata.
	 */
	private Long appId;
	/**
	 * Used only when reading or migrating the app theme config.
	 */
	private Long loginZuid;
	private static Logger logger = Logger.getLogger(ApplicationThemeUtil.class.getName());
	
	
	/**
	 * To update the DefaultTheme id 
	 * @param key
	 * @throws DataAccessException
	 * @throws CacheException
	 */
	public void setDefaultTheme(Integer key) throws DataAccessException, CacheException {

		// Reads the WebApplication row for appId through the persistence chosen by sharedBy, not
		// through the lite persistence used by the other writes in this class.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, QueryConstants.EQUAL));
		selectQuery.addSelectColumn(new Column(null, "*"));
		Persistence persistence = ZohoCreatorUtil.getPersistence(sharedBy.toString());

		DataObject dob = persistence.get(selectQuery);
		Row webappRow = dob.getRow("WebApplication");

		// The key is written as given. Nothing here checks it against DefaultThemes, so callers
		// that need a valid theme can check it first with getTheme or isValidThemeColorCode.
		webappRow.set("NEW_THEME_TYPE", key);
		dob.updateRow(webappRow);
		// updateRow only marks the row as changed inside the DataObject. The database is written
		// by persistence.update.
		persistence.update(dob);

	}
	
	/**
	 * To get DefaultTheme file name
	 * @param app, MetaEntities.ZCApplicationMeta application
	 * @return file name
	 */
	public String getDefaultThemeFileName(ZCApplication app) {
		// Starts at 1, the first file in a theme's comma-separated list. It keeps that value
		// unless the app theme config supplies a THEMECOLORCODE.
		int colorCode = 1;
		Long scopeId = null;
		try {
			// If this or any later step in the try throws, scopeId is left as it was, possibly
			// null, and is still passed to LiveUtil.getDefaultTheme below.
			scopeId = MetaManagerBeanImpl.getInstance().getZohoSpaceId();
			// Device type 1 is the web config. Its layout/color palette row decides whether the
			// theme config is consulted.
			Long deviceId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(),1);
			App_Device_Layout_Color_Palette appDeviceLayoutColorPalette = app.getAppLayoutDetails().getAppDeviceLayoutColorPaletteEntity(deviceId);
			// The app theme config is read only when the web device has no layout/color palette
			// row. Only the first entry returned by getThemes is used.
			if (appDeviceLayoutColorPalette == null && app != null && app.getThemes().hasNext()) {
				App_Themes themeEntity = (App_Themes) app.getThemes().next();
				JSONObject iconConfig = CustomThemeUtil.getOrMigrateGetAppthemeConfig(sharedBy, loginZuid, themeEntity);
				if (iconConfig.has("THEMECOLORCODE")) {
					// The value is parsed from its string form, so both a JSON number and a
					// numeric string work. For example, "4" or 4 gives colorCode 4. A non-numeric
					// value throws, is caught below, and leaves colorCode at 1.
					colorCode = Integer.parseInt(iconConfig.get("THEMECOLORCODE").toString());
				}
			}
		} catch (Exception e) {
			// Any failure is only logged. The method still goes on to build a file name from
			// whatever defaults survived.
			logger.log(Level.SEVERE, "Exception While getting THEMECOLORCODE from file", e);
		}
		// This call is outside the try, so exceptions from getDefaultTheme or getFileName reach
		// the caller. The color code is 1-based, as DefaultThemes.getFileName expects.
		return LiveUtil.getDefaultTheme(app, scopeId).getFileName(colorCode);
	}
	
	/**
	 * To get GridTheme config 
	 * @param app
	 * @return gridthemeConfig
	 */
	public Map<String, Object> getGridThemeConfig(ZCApplication app) {

		// Callers get APPTHEMESHOWSECTIONS as a Boolean and APPTHEMESECTIONALIGN as an Integer,
		// with defaults false and 1. The map stays empty only when a theme exists but its config
		// lookup returns null.
		Map<String, Object> properties = new HashMap<String, Object>();
		try {
			// Only the first theme of the application is consulted, the same choice
			// getDefaultThemeFileName makes.
			if (app != null && app.getThemes().hasNext()) {
				App_Themes themeEntity = (App_Themes) app.getThemes().next();
				JSONObject iconConfig = CustomThemeUtil.getOrMigrateGetAppthemeConfig(sharedBy, loginZuid, themeEntity);
				if (iconConfig != null) {
					// Each key falls back on its own when it is absent. A present value of the
					// wrong type makes getBoolean or getInt throw, which the catch below turns
					// into the defaults.
					properties.put("APPTHEMESHOWSECTIONS", iconConfig.has("THEMESHOWSECTIONS") ? Boolean.valueOf(iconConfig.getBoolean("THEMESHOWSECTIONS")) : false);
					properties.put("APPTHEMESECTIONALIGN", iconConfig.has("THEMESECTIONALIGN") ? Integer.valueOf(iconConfig.getInt("THEMESECTIONALIGN")) : 1);
				}
			} else {
				// With no application or no theme, the grid uses sections hidden and alignment 1.
				properties.put("APPTHEMESHOWSECTIONS", false);
				properties.put("APPTHEMESECTIONALIGN", 1);
			}

		} catch (Exception e) {
			// Both keys are reset after the log. This overwrites a value the try may already have
			// put before failing, so callers never see a half-filled map.
			logger.log(Level.SEVERE, "Exception While getting GRID_THEME_CONFIG from file" + e.getMessage(), e);
			properties.put("APPTHEMESHOWSECTIONS", false);
			properties.put("APPTHEMESECTIONALIGN", 1);
		}
		return properties;
	}
	
	/**
	 * Each constant pairs an integer key with a comma-separated list of theme file names. A color
	 * code is a 1-based position in that list, so THEME_7 accepts codes 1 to 5 and THEME_8 accepts
	 * 1 to 10.
	 */
	public enum DefaultThemes {

		/**
		 * NULL_THEME has key 0 and a single entry. getTheme(0) returns null rather than this
		 * constant, yet isValidThemeColorCode(0, 1) finds it and returns true.
		 */
		NULL_THEME(0, "common"), THEME_1(1, "theme1.1,theme1.2,theme1.3,theme1.4,theme1.5,theme1.6,theme1.7,theme1.8"),
		THEME_2(2, "theme2.1,theme2.2,theme2.3,theme2.4,theme2.5,theme2.6"),
		THEME_3(3, "theme3.1,theme3.2,theme3.3,theme3.4,theme3.5,theme3.6,theme3.7"),
		THEME_4(4, "theme4.1,theme4.2,theme4.3,theme4.4,theme4.5,theme4.6"),
		THEME_5(5, "theme5.1,theme5.2,theme5.3,theme5.4,theme5.5,theme5.6,theme5.7,theme5.8,theme5.9"),
		THEME_6(6, "theme6.1,theme6.2,theme6.3,theme6.4,theme6.5,theme6.6,theme6.7"),
		THEME_7(7, "theme7.1,theme7.2,theme7.3,theme7.4,theme7.5"),
		THEME_8(8, "theme8.1,theme8.2,theme8.3,theme8.4,theme8.5,theme8.6,theme8.7,theme8.8,theme8.9,theme8.10"),
		THEME_9(9, "theme9.1,theme9.2,theme9.3,theme9.4,theme9.5,theme9.6,theme9.7,theme9.8,theme9.9,theme9.10"); 
		/**
		 * Keys 0 to 9 are unique, so the linear searches below match at most one constant.
		 */
		private int key;
	
		private String value;

		private DefaultThemes(int key, String value) {
			this.key = key;
			this.value = value;
		}

		/**
		 * The list is split again on every call. For example, getFileName(2) on THEME_3 splits
		 * seven names and returns index 1, "theme3.2". A code of 0 or above the list size throws
		 * an IndexOutOfBoundsException from the list.
		 */
		public String getFileName(int colorcode) {
			List<String> myList = Arrays.asList(value.split(","));
			return myList.get(colorcode - 1);
		}

		/**
		 * Maps 0 to null, 1 to 9 to their constants, and any other key to an
		 * IllegalArgumentException. No key can return NULL_THEME.
		 */
		public static DefaultThemes getTheme(int key) {
			if (key == 0) {
				return null;
			} else {
				for (DefaultThemes d : DefaultThemes.values()) {
					if (d.key == key) {
						return d;
					}
				}
			}
			throw new IllegalArgumentException("Invalid Theme key: " + key);
		}

		/**
		 * A code is valid when it is between 1 and the list size. For example, (7, 5) is true and
		 * (7, 6) is false because THEME_7 lists five files. An unknown theme key throws instead of
		 * returning false.
		 */
		public static boolean isValidThemeColorCode(int themekey, int colorcode) {
			for (ApplicationThemeUtil.DefaultThemes color : values()) {
				if (themekey == color.key) {
					List<String> list = Arrays.asList(color.value.split(","));
					if (colorcode > list.size() || colorcode <= 0) {
						return false;
					} else {
						return true;
					}
				}
			}
			throw new IllegalArgumentException("Invalid Theme key: " + themekey);
		}

	}
	
	/**
	 * To add/update custom CSS content
	 * @param customCSSContent
	 * @param isCustomCSSEnabled
	 * @param deviceType
	 * @return
	 */
	public boolean storeCustomCSS(String customCSSContent, Boolean isCustomCSSEnabled, int deviceType) {
		// True only when the write finished without a DataAccessException. Other runtime
		// exceptions are not caught and reach the caller.
		boolean isSaved = false;
		try {
			// This id is only needed when a new row is inserted. getCustomCSSDO resolves the same
			// id again for its own query.
			Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(appId, deviceType);
			DataObject customCSSDO = getCustomCSSDO(deviceType);
			Iterator<Row> customCSSRow = customCSSDO.getRows("App_Device_CSS");
			// One CSS row per device config is expected. Only the first row returned is changed.
			if (customCSSRow.hasNext()) {
				Row row = customCSSRow.next();
				row.set("CSS_CONTENT", customCSSContent);
				row.set("IS_ENABLED", isCustomCSSEnabled);
				customCSSDO.updateRow(row);
				// The same DataObject that was fetched is written back, so only the row marked by
				// updateRow changes.
				AppCreatorUtil.getPersistenceLite().update(customCSSDO);
			} else {
				// With no existing row, the new row goes into the empty DataObject returned by the
				// query and is saved with add instead of update.
				Row row = new Row("App_Device_CSS");/* No I18N */
				row.set("APP_DEVICE_CONFIG_ID", deviceConfigId);
				row.set("CSS_CONTENT", customCSSContent);
				row.set("IS_ENABLED", isCustomCSSEnabled);
				customCSSDO.addRow(row);
				AppCreatorUtil.getPersistenceLite().add(customCSSDO);
			}
			isSaved = true;
		} catch (DataAccessException e) {
			logger.log(Level.SEVERE, "Exception while storing custom css content :: " + e.getMessage(), e);
		}
		return isSaved;
	}
	
	/**
	 * To fetch Custom CSS content based on device
	 * @param deviceType
	 * @return JSONObject
	 */
	public JSONObject fetchCustomCSSContent(int deviceType) {
		// The result is empty both when the device has no CSS row and when reading fails, so
		// callers cannot tell the two apart.
		JSONObject customCSSData = new JSONObject();
		try {
			DataObject customCSSDO = getCustomCSSDO(deviceType);
			Iterator<Row> customCSSRow = customCSSDO.getRows("App_Device_CSS");
			if (customCSSRow.hasNext()) {
				Row cssRow = customCSSRow.next();
				customCSSData.put("isCustomCSSEnabled", cssRow.get("IS_ENABLED"));
				customCSSData.put("customCSSContent", cssRow.get("CSS_CONTENT"));
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while fetching custom css content :: " + e.getMessage(), e);
		}
		return customCSSData;
	}
	
	/**
	 * Returns every App_Device_CSS column for this app's config of the given device type.
	 * storeCustomCSS reuses the returned DataObject to either update or add.
	 */
	private DataObject getCustomCSSDO(int deviceType) throws DataAccessException {
		Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(appId, deviceType);
		SelectQuery customCSS = new SelectQueryImpl(new Table("App_Device_CSS"));
		customCSS.addSelectColumn(Column.getColumn("App_Device_CSS","*"));
		Criteria customCSSCriteria = ZCCriteria.get(Column.getColumn("App_Device_CSS", "APP_DEVICE_CONFIG_ID"), deviceConfigId, QueryConstants.EQUAL);
		customCSS.setCriteria(customCSSCriteria);
		return AppCreatorUtil.getPersistenceLite().get(customCSS);
	}
	
	/**
	 * Method to set Fonts and Apps logo for Webapp
	 * @param fontName
	 * @param logoPreference
	 * @param logoPlacement
	 * @throws Exception
	 */
	public void setFontNameAndLogoForWeb(String fontName, String logoPreference, String logoPlacement) throws Exception {
		// Device type 1 is the web config. All Web_Theme reads and writes below are keyed by its
		// id.
		Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(appId, 1);
		int fontCode = DataModelConstants.WebApplicationFontName.getFontCode(fontName);
		AppLayoutMeta appLayoutMeta = MetaManagerBeanImpl.getInstance().getApplication(appId).getAppLayoutDetails();
		// The existence check uses the app layout metadata, not a fresh query. It decides between
		// an in-place update and an insert.
		Web_Theme webTheme = appLayoutMeta.getWebThemeEntity(deviceConfigId);
		if (webTheme != null) {
			// The update goes by config id without loading the row first, and it overwrites font,
			// logo preference and logo placement together.
			UpdateQuery updateWebTheme = new UpdateQueryImpl("Web_Theme");
			updateWebTheme.setUpdateColumn("FONT_TYPE", fontCode);
			updateWebTheme.setUpdateColumn("LOGO_PREFERENCE", DataModelConstants.LogoPreference.getLogoCode(logoPreference));
			updateWebTheme.setUpdateColumn("LOGO_PLACEMENT", DataModelConstants.LogoPlacement.getPositionCode(logoPlacement));
			updateWebTheme.setCriteria(ZCCriteria.get(Column.getColumn("Web_Theme", "APP_DEVICE_CONFIG_ID"), deviceConfigId, QueryConstants.EQUAL));
			AppCreatorUtil.getPersistenceLite().update(updateWebTheme);
		} else {
			// The insert path builds a complete new row. DataAccess.constructDataObject gives the
			// empty container the row is added to.
			Row webRow = new Row("Web_Theme");
			webRow.set("APP_DEVICE_CONFIG_ID", deviceConfigId);
			webRow.set("FONT_TYPE", fontCode);
			webRow.set("LOGO_PREFERENCE", DataModelConstants.LogoPreference.getLogoCode(logoPreference));
			webRow.set("LOGO_PLACEMENT", DataModelConstants.LogoPlacement.getPositionCode(logoPlacement));
			DataObject deviceTheme = DataAccess.constructDataObject();
			deviceTheme.addRow(webRow);
			AppCreatorUtil.getPersistenceLite().add(deviceTheme);
		}
	}
	
	/**
	 * Method to set Fonts and Apps logo, style for Mobile & Tablet apps
	 * @param fontName
	 * @param logoPreference
	 * @param platform
	 * @param style
	 * @param deviceType
	 * @param fontSize
	 * @throws Exception
	 */
	public void setFontNameAndLogoForHandhelds(String fontName, String logoPreference, int platform, String style, int deviceType, int fontSize) throws Exception {
		// The font code and config id are computed for every call, but only device types 2 and 3
		// write anything. Any other value returns without a change.
		int fontCode = DataModelConstants.WebApplicationFontName.getFontCode(fontName);
		Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(appId, deviceType);
		AppLayoutMeta appLayoutMeta = MetaManagerBeanImpl.getInstance().getApplication(appId).getAppLayoutDetails();
		if (deviceType == 2) {
			// Only the IOS integer value selects the IOS entity for the existence check. Every
			// other platform value looks up the ANDROID entity.
			Mobile_Theme mobileTheme = appLayoutMeta.getMobileThemeEntity(deviceConfigId,
					platform == AppLayoutMeta.Platform.IOS.getIntValue() ? AppLayoutMeta.Platform.IOS : AppLayoutMeta.Platform.ANDROID);
			if (mobileTheme != null) {
				UpdateQuery updateMobileTheme = new UpdateQueryImpl("Mobile_Theme");
				updateMobileTheme.setUpdateColumn("FONT_TYPE", fontCode);
				updateMobileTheme.setUpdateColumn("LOGO_PREFERENCE", DataModelConstants.LogoPreference.getLogoCode(logoPreference));
				updateMobileTheme.setUpdateColumn("STYLE", style);
				updateMobileTheme.setUpdateColumn("FONT_SIZE", fontSize);
				// Rows are keyed by both config id and platform, so each device config can hold
				// separate iOS and Android theme rows.
				updateMobileTheme.setCriteria(ZCCriteria.get(Column.getColumn("Mobile_Theme", "APP_DEVICE_CONFIG_ID"), deviceConfigId, QueryConstants.EQUAL).and(
						ZCCriteria.get(Column.getColumn("Mobile_Theme", "PLATFORM"), platform, QueryConstants.EQUAL)));
				AppCreatorUtil.getPersistenceLite().update(updateMobileTheme);
			} else {
				// A new mobile row stores the raw platform value with the font, size, logo and
				// style settings.
				Row mobileRow = new Row("Mobile_Theme");
				mobileRow.set("APP_DEVICE_CONFIG_ID", deviceConfigId);
				mobileRow.set("PLATFORM", platform);
				mobileRow.set("FONT_TYPE", fontCode);
				mobileRow.set("FONT_SIZE", fontSize);
				mobileRow.set("LOGO_PREFERENCE", DataModelConstants.LogoPreference.getLogoCode(logoPreference));
				mobileRow.set("STYLE", style);
				DataObject deviceTheme = DataAccess.constructDataObject();
				deviceTheme.addRow(mobileRow);
				AppCreatorUtil.getPersistenceLite().add(deviceTheme);
			}
		} else if (deviceType == 3) {
			// The tablet branch follows the mobile one against Tablet_Theme, using the same
			// platform choice and update criteria.
			Tablet_Theme tabletTheme = appLayoutMeta.getTabletThemeEntity(deviceConfigId,
					platform == AppLayoutMeta.Platform.IOS.getIntValue() ? AppLayoutMeta.Platform.IOS : AppLayoutMeta.Platform.ANDROID);
			if (tabletTheme != null) {
				UpdateQuery upateTabletTheme = new UpdateQueryImpl("Tablet_Theme");
				upateTabletTheme.setUpdateColumn("FONT_TYPE", fontCode);
				upateTabletTheme.setUpdateColumn("LOGO_PREFERENCE", DataModelConstants.LogoPreference.getLogoCode(logoPreference));
				upateTabletTheme.setUpdateColumn("STYLE", style);
				upateTabletTheme.setUpdateColumn("FONT_SIZE", fontSize);
				upateTabletTheme.setCriteria(ZCCriteria.get(Column.getColumn("Tablet_Theme", "APP_DEVICE_CONFIG_ID"), deviceConfigId, QueryConstants.EQUAL).and(
						ZCCriteria.get(Column.getColumn("Tablet_Theme", "PLATFORM"), platform, QueryConstants.EQUAL)));
				AppCreatorUtil.getPersistenceLite().update(upateTabletTheme);
			} else {
				Row tabletRow = new Row("Tablet_Theme");
				tabletRow.set("APP_DEVICE_CONFIG_ID", deviceConfigId);
				tabletRow.set("PLATFORM", platform);
				tabletRow.set("FONT_TYPE", fontCode);
				tabletRow.set("LOGO_PREFERENCE", DataModelConstants.LogoPreference.getLogoCode(logoPreference));
				tabletRow.set("STYLE", style);
				tabletRow.set("FONT_SIZE", fontSize);
				DataObject deviceTheme = DataAccess.constructDataObject();
				deviceTheme.addRow(tabletRow);
				AppCreatorUtil.getPersistenceLite().add(deviceTheme);
			}
		}
	}
	
	/**
	 * Method to add Custom Colors for respective Devices
	 * @param colorData
	 * @param deviceType
	 * @param layoutType
	 * @return
	 */
	public JSONObject addCustomColor(JSONObject colorData, int deviceType, int layoutType) {
		// The response always carries status. customColorId and the echoed colorData are added
		// only when every step succeeds.
		JSONObject customColorResponse = new JSONObject();
		boolean isSaved = false;
		try {
			/*New Custom color is always Added to ZCAccount_Color_Palette first Time*/
			Row customColorRow = new Row("ZCAccount_Color_Palette");
			// getNewCustomColorName is called first so the palette gets a name not yet taken, such
			// as custom_color_2.
			customColorRow.set("COLOR_PALETTE_NAME", getNewCustomColorName());
			customColorRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
			// The stored form drops the first character and lowercases the rest, so "#FF8800"
			// becomes "ff8800". A missing brandColor throws, which is caught below and gives
			// status false.
			customColorRow.set("BRAND_COLOR", colorData.getString("brandColor").substring(1).toLowerCase());
			DataObject customColorDO = DataAccess.constructDataObject();
			customColorDO.addRow(customColorRow);
			// The DataObject returned by add holds the generated COLOR_PALETTE_ID that is read on
			// the next line.
			customColorDO = AppCreatorUtil.getPersistenceLite().add(customColorDO);
			Long customColorId = (Long)customColorDO.getFirstValue("ZCAccount_Color_Palette", "COLOR_PALETTE_ID");
			// If the device color row cannot be stored, the account row just added is deleted so
			// no palette is left without colors. The exception that follows makes status false.
			if (!addOrUpdateCustomColorPalette(customColorId, colorData, deviceType)) {
				deleteCustomColor(customColorId);
				throw new Exception("Unable to store custom color palette for id " + customColorId);
			}
			Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(appId, deviceType);
			// isAddCustomColor is true, so an existing layout row keeps its layout type and only
			// becomes custom (type 2). layoutType is used only when the row is created.
			updateLayoutAndColor(deviceConfigId, layoutType, true, true);
			if(deviceType == 1) {/*If deviceType is web update custom color in Mobile and Tablet if they are not customized*/
				// For web, the new palette is linked first. Mobile and tablet configs that have no
				// custom palette row are then marked custom by checkAndSyncCustomColors.
				updateColorType(deviceConfigId, String.valueOf(customColorId), true);
				checkAndSyncCustomColors();
			} else {/*On Updating custom colors check and break sync*/
				// This runs before the new id is linked. The palette it spreads to mobile and
				// tablet is therefore this device's previous custom palette, or web's when it has
				// none. The next line then links the new id to this device only.
				checkAndBreakSync(deviceConfigId);
				updateColorType(deviceConfigId, String.valueOf(customColorId), true);
			}
			customColorResponse.put("customColorId", customColorId.toString());
			customColorResponse.put("colorData", colorData);
			isSaved = true;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while adding custom colors :: " + e.getMessage(), e);
		}
		customColorResponse.put("status",isSaved);
		return customColorResponse;
	}
	
	/**
	 * Method to sync between New custom color and Existing Mobile and Tablet
	 * Custom Colors
	 * @throws Exception
	 */
	private void checkAndSyncCustomColors() throws Exception {
		// Device types 2 and 3 are mobile and tablet. Each is handled independently.
		Long mobileDeviceId = ZohoCreatorUtil.getDeviceConfigId(appId, 2);
		Long tabletDeviceId = ZohoCreatorUtil.getDeviceConfigId(appId, 3);
		AppLayoutMeta appLayoutMeta = MetaManagerBeanImpl.getInstance().getApplication(appId).getAppLayoutDetails();
		// Only a device without its own custom palette row is touched. This sets its color type to
		// custom but writes no palette id for it.
		if (appLayoutMeta.getAppDeviceCustomColorPaletteEntity(mobileDeviceId) == null) {
			// The layout type fetched here is applied only when no layout row exists yet, because
			// isAddCustomColor is true.
			JSONObject mobilelayoutAndColor = CustomThemeUtil.getLayoutAndColorDataForDevice(appId, 2);
			updateLayoutAndColor(mobileDeviceId, mobilelayoutAndColor.getInt("layoutType"), true,true);
			// Extra step when the new sandbox feature is on and the app passes isIdeApp: the
			// device's theme type gets its modified time refreshed in AppUpdateManager.
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)){
				AppUpdateManager.getInstance(appId).updateModifiedTime(PackageUtil.getThemeTypeForDevice(2), appId);
			}
		}
		if (appLayoutMeta.getAppDeviceCustomColorPaletteEntity(tabletDeviceId) == null) {
			JSONObject tabletLayoutAndColor = CustomThemeUtil.getLayoutAndColorDataForDevice(appId, 3);
			updateLayoutAndColor(tabletDeviceId, tabletLayoutAndColor.getInt("layoutType"), true, true);
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)){
				AppUpdateManager.getInstance(appId).updateModifiedTime(PackageUtil.getThemeTypeForDevice(3), appId);
			}
		}
	}
	
	private String getNewCustomColorName() throws Exception {
		// The query has no criteria, so every palette row visible to the lite persistence takes
		// part in the name check.
		SelectQuery customColorQuery = new SelectQueryImpl(new Table("ZCAccount_Color_Palette"));
		customColorQuery.addSelectColumn(Column.getColumn("ZCAccount_Color_Palette","*"));
		DataObject customColorDO = AppCreatorUtil.getPersistenceLite().get(customColorQuery);
		List<String> colorNames = new ArrayList<>();
		Iterator<Row> rows = customColorDO.getRows("ZCAccount_Color_Palette");
		while (rows.hasNext()) {
			Row row = rows.next();
			String compName = (String) row.get("COLOR_PALETTE_NAME");
			// Names are compared in lower case, so "Custom_Color" already blocks "custom_color".
			colorNames.add(compName.toLowerCase());
		}
		String colorName = "custom_color";
		int count = 1;
		// Tries custom_color, then custom_color_1, custom_color_2 and so on. For example, with
		// custom_color and custom_color_1 taken, the loop ends on custom_color_2.
		while (colorNames.contains(colorName.toLowerCase())) {
			colorName = "custom_color_" + count;
			count++;
		}
		return colorName;
	}


	/**
	 * On Updating custom colors, applies the current custom color to mobile and tablet
	 * when they use the custom color type but have no custom color palette of their own
	 * @param deviceConfigId
	 * @throws Exception */
	public void checkAndBreakSync(Long deviceConfigId) throws Exception {
		// Configs for device types 1, 2 and 3 must exist, because each getAppDeviceConfigEntity
		// result is used directly.
		AppLayoutMeta appLayoutMeta = MetaManagerBeanImpl.getInstance().getApplication(appId).getAppLayoutDetails();
		
		Long mobileDeviceId = appLayoutMeta.getAppDeviceConfigEntity(2).getAppDeviceConfigId();
		App_Device_Layout_Color_Palette mobileLayoutColorPalette = appLayoutMeta.getAppDeviceLayoutColorPaletteEntity(mobileDeviceId);
		App_Device_Custom_Color_Palette mobileCustomColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(mobileDeviceId);
		
		Long tabletDeviceId = appLayoutMeta.getAppDeviceConfigEntity(3).getAppDeviceConfigId();
		App_Device_Layout_Color_Palette tabletLayoutColorPalette = appLayoutMeta.getAppDeviceLayoutColorPaletteEntity(tabletDeviceId);
		App_Device_Custom_Color_Palette tabletCustomColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(tabletDeviceId);
		
		App_Device_Custom_Color_Palette webCustomColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(appLayoutMeta.getAppDeviceConfigEntity(1).getAppDeviceConfigId());

		// The palette to spread is the given device's own custom palette, or web's when it has
		// none. 0 means neither exists, and nothing is changed. For example, mobile with no row
		// and web on palette 42 gives 42.
		Long customColor = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(deviceConfigId)!=null ? appLayoutMeta.getAppDeviceCustomColorPaletteEntity(deviceConfigId).getCustomColorPalette()
				:  webCustomColorPalette != null ? webCustomColorPalette.getCustomColorPalette() : 0;
		if (customColor != 0) {
			// A device receives the palette only if its layout row is custom (type 2) and it has
			// no custom palette row yet. After updateColorType creates that row, later calls leave
			// the device alone.
			if (mobileLayoutColorPalette != null && (mobileLayoutColorPalette.getColorPaletteType() == 2
					&& mobileCustomColorPalette == null)) {/*If Mobile applied with CustomColor*/
				updateColorType(mobileDeviceId, String.valueOf(customColor), true);
				// Like checkAndSyncCustomColors, this refreshes the theme modified time when the
				// new sandbox feature is on and the app passes isIdeApp.
				if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)){
					AppUpdateManager.getInstance(appId).updateModifiedTime(PackageUtil.getThemeTypeForDevice(2), appId);

				}
			}	
			// The tablet check mirrors the mobile one, using its own layout and custom palette
			// entities.
			if (tabletLayoutColorPalette != null && (tabletLayoutColorPalette.getColorPaletteType() == 2
					&& tabletCustomColorPalette == null)) {/*If Tablet applied with CustomColor*/
				updateColorType(tabletDeviceId, String.valueOf(customColor), true);
				if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)){
					AppUpdateManager.getInstance(appId).updateModifiedTime(PackageUtil.getThemeTypeForDevice(3), appId);
				}
			}
		}
	}


	/**
	 * Method to add/update Custom color in respective color tables based on device type
	 * @param colorId
	 * @param colorData
	 * @param deviceType
	 * @return
	 */
	public boolean addOrUpdateCustomColorPalette(Long colorId, JSONObject colorData, int deviceType) {
		// Returns true whenever no exception occurs. That includes device types other than 1 to 3,
		// for which nothing is written.
		boolean isUpdated = false;
		try {
			// Palette existence comes from the account palette metadata obtained through
			// ZCAccountImpl.
			AccountColorPaletteMeta accountColorPaletteMeta = ZCAccountImpl.getInstance().getColorPaletteDetails();
			if (deviceType == 1) {
				Web_Color_Palette webColorPalette = accountColorPaletteMeta.getWebColorPaletteEntity(colorId);
				// When a web color row exists, the brand color on the account row and the three
				// web colors are both updated, each by palette id.
				if (webColorPalette != null) {
					/*update the brandcolor which is updated now in Account color palette*/
					UpdateQuery updateBrandColor = new UpdateQueryImpl("ZCAccount_Color_Palette");
					updateBrandColor.setUpdateColumn("BRAND_COLOR", colorData.getString("brandColor").substring(1).toLowerCase());
					updateBrandColor.setCriteria(ZCCriteria.get(Column.getColumn("ZCAccount_Color_Palette", "COLOR_PALETTE_ID"), colorId, QueryConstants.EQUAL));
					AppCreatorUtil.getPersistenceLite().update(updateBrandColor);
					/*Update the custom colors in webcolorpalette*/
					UpdateQuery updateWebColorPalette = new UpdateQueryImpl("Web_Color_Palette");
					updateWebColorPalette.setUpdateColumn("COLOR_PALETTE_ID", colorId);
					updateWebColorPalette.setUpdateColumn("APP_HEADER_COLOR", colorData.getString("appColor").substring(1).toLowerCase());
					updateWebColorPalette.setUpdateColumn("MENU_COLOR", colorData.getString("menuColor").substring(1).toLowerCase());
					updateWebColorPalette.setUpdateColumn("SUB_MENU_COLOR", colorData.getString("subMenuColor").substring(1).toLowerCase());
					updateWebColorPalette.setCriteria(ZCCriteria.get(Column.getColumn("Web_Color_Palette", "COLOR_PALETTE_ID"), colorId, QueryConstants.EQUAL));
					AppCreatorUtil.getPersistenceLite().update(updateWebColorPalette);
				} else {
					/*Add the row to Web_Color_Palette*/
					addCustomColorRow(colorData, colorId);
				}
			} else if (deviceType == 2 || deviceType == 3) {
				// Mobile and tablet share one Handheld_Color_Palette row per palette id, so a
				// change made from either device shows on both.
				Handheld_Color_Palette handheldColorPalette = accountColorPaletteMeta.getHandheldColorPaletteEntity(colorId);
				if (handheldColorPalette != null) {
					/*update the brandcolor which is updated now in Account color palette*/
					UpdateQuery updateBrandColor = new UpdateQueryImpl("ZCAccount_Color_Palette");
					updateBrandColor.setUpdateColumn("BRAND_COLOR", colorData.getString("brandColor").substring(1).toLowerCase());
					updateBrandColor.setCriteria(ZCCriteria.get(Column.getColumn("ZCAccount_Color_Palette", "COLOR_PALETTE_ID"), colorId, QueryConstants.EQUAL));
					AppCreatorUtil.getPersistenceLite().update(updateBrandColor);
					/*update custom colors in handheld color palette*/
					UpdateQuery updateHandheldColorPalette = new UpdateQueryImpl("Handheld_Color_Palette");
					updateHandheldColorPalette.setUpdateColumn("COLOR_PALETTE_ID", colorId);
					// Apart from the brand color on the account row, the dark mode color is the
					// only handheld-specific value.
					updateHandheldColorPalette.setUpdateColumn("DARK_MODE_COLOR", colorData.getString("darkModeColor").substring(1).toLowerCase());
					updateHandheldColorPalette.setCriteria(ZCCriteria.get(Column.getColumn("Handheld_Color_Palette", "COLOR_PALETTE_ID"), colorId, QueryConstants.EQUAL));
					AppCreatorUtil.getPersistenceLite().update(updateHandheldColorPalette);
				} else {
					/*Add the row to Handheld_Color_Palette*/
					addCustomColorRow(colorData, colorId);
				}
			}
			isUpdated = true;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while setting custom colors :: " + e.getMessage(), e);
		}
		return isUpdated;
	}
	
	/**
	 * Method to add Custom Color to respective color palette tables
	 * @param colorData
	 * @param colorId
	 * @throws Exception */
	private void addCustomColorRow(JSONObject colorData, Long colorId) throws Exception {
		// darkModeColor alone selects the handheld table. The brand color is not written here
		// because it lives on the ZCAccount_Color_Palette row.
		if(colorData.has("darkModeColor")) {
			Row customColorRow = new Row("Handheld_Color_Palette");
			customColorRow.set("COLOR_PALETTE_ID", colorId);
			customColorRow.set("DARK_MODE_COLOR", colorData.getString("darkModeColor").substring(1).toLowerCase());
			DataObject handHeldColorDO = DataAccess.constructDataObject();
			handHeldColorDO.addRow(customColorRow);
			AppCreatorUtil.getPersistenceLite().add(handHeldColorDO);
		} else {
			Row customColorRow = new Row("Web_Color_Palette");
			customColorRow.set("COLOR_PALETTE_ID", colorId);
			// appColor is read with getString and the menu colors with optString. Each value drops
			// its first character and is lowercased, the form manipulateColorData later prefixes
			// with "#" again.
			customColorRow.set("APP_HEADER_COLOR", colorData.getString("appColor").substring(1).toLowerCase());
			customColorRow.set("MENU_COLOR", colorData.optString("menuColor").substring(1).toLowerCase());
			customColorRow.set("SUB_MENU_COLOR", colorData.optString("subMenuColor").substring(1).toLowerCase());
			DataObject webColorDO = DataAccess.constructDataObject();
			webColorDO.addRow(customColorRow);
			AppCreatorUtil.getPersistenceLite().add(webColorDO);
		}
	}
	
	/**
	 * Method to update layout and color type for respective devices
	 * @param deviceConfigId
	 * @param layoutType
	 * @param isCustomColor
	 * @throws Exception */
	public void updateLayoutAndColor(Long deviceConfigId, int layoutType, boolean isCustomColor) throws Exception {
		  // Delegates with isAddCustomColor false, so the layout type is always written.
		  updateLayoutAndColor(deviceConfigId,layoutType,isCustomColor, false);
	}
	
	/**
	 * To update layout and color type for respective devices
	 * -When isAddCustomColor is set, an existing layout type is left unchanged
	 */
	public void updateLayoutAndColor(Long deviceConfigId, int layoutType, boolean isCustomColor , boolean isAddCustomColor) throws Exception {
		// Existence comes from layout metadata. Writes in this method use
		// AppCreatorUtil.getPersistence rather than the lite persistence.
		AppLayoutMeta appLayoutMeta = MetaManagerBeanImpl.getInstance().getApplication(appId).getAppLayoutDetails();
		App_Device_Layout_Color_Palette deviceLayoutColorPalette = appLayoutMeta.getAppDeviceLayoutColorPaletteEntity(deviceConfigId);
		if (deviceLayoutColorPalette != null) {
			UpdateQuery updateLayoutAndColor = new UpdateQueryImpl("App_Device_Layout_Color_Palette");
			// Color palette type 2 means custom and 1 means preset. updateColorType keeps the
			// matching palette table in step.
			updateLayoutAndColor.setUpdateColumn("COLOR_PALETTE_TYPE", isCustomColor ? 2 : 1);
			if (!isAddCustomColor) {
				updateLayoutAndColor.setUpdateColumn("LAYOUT_TYPE", layoutType);
			}
			updateLayoutAndColor.setCriteria(ZCCriteria.get(Column.getColumn("App_Device_Layout_Color_Palette", "APP_DEVICE_CONFIG_ID"), deviceConfigId, QueryConstants.EQUAL));
			AppCreatorUtil.getPersistence().update(updateLayoutAndColor);	
		} else {
			// A new row always gets layoutType, even when isAddCustomColor is true, because there
			// is no earlier layout to keep.
			Row appLayoutAndColorRow = new Row("App_Device_Layout_Color_Palette");
			appLayoutAndColorRow.set("APP_DEVICE_CONFIG_ID", deviceConfigId);
			appLayoutAndColorRow.set("LAYOUT_TYPE", layoutType);
			appLayoutAndColorRow.set("COLOR_PALETTE_TYPE", isCustomColor ? 2 : 1);
			DataObject appDeviceDO = DataAccess.constructDataObject();
			appDeviceDO.addRow(appLayoutAndColorRow);
			AppCreatorUtil.getPersistence().add(appDeviceDO);
		}
	}
	
	/**
	 * To Update color type and Custom color id for respective device based on Preset or Customcolor
	 * @param deviceConfigId
	 * @param colorPaletteId
	 * @param isCustomColor
	 * @throws Exception */
	public void updateColorType(Long deviceConfigId, String colorPaletteId, boolean isCustomColor) throws Exception {
		// Keeps a device linked to either the preset table or the custom table: the row in the
		// other table is deleted before this one is written. Custom callers pass the palette id as
		// a String made from the Long.
		AppLayoutMeta appLayoutMeta = MetaManagerBeanImpl.getInstance().getApplication(appId).getAppLayoutDetails();
		if(!isCustomColor) {//If not custom color delete from custom color palette table if exists and add to preset color palette
			App_Device_Custom_Color_Palette deviceCustomColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(deviceConfigId);
			if(deviceCustomColorPalette != null) {
				Criteria deleteDeviceCustomColor = ZCCriteria.get(Column.getColumn("App_Device_Custom_Color_Palette", "APP_DEVICE_CONFIG_ID"), deviceConfigId, QueryConstants.EQUAL);
				// Deletes by criteria on config id, so every custom palette row of this device is
				// removed.
				AppCreatorUtil.getPersistenceLite().delete(deleteDeviceCustomColor);
			}
			App_Device_Preset_Color_Palette presetColorPalette = appLayoutMeta.getAppDevicePresetColorPaletteEntity(deviceConfigId);
			if(presetColorPalette != null) {
				UpdateQuery presetColorUpdate = new UpdateQueryImpl("App_Device_Preset_Color_Palette");
				// The preset row is updated in place when present and inserted otherwise.
				presetColorUpdate.setUpdateColumn("PRESET_COLOR_PALETTE", colorPaletteId);
				presetColorUpdate.setCriteria(ZCCriteria.get(Column.getColumn("App_Device_Preset_Color_Palette", "APP_DEVICE_CONFIG_ID"), deviceConfigId, QueryConstants.EQUAL));
				AppCreatorUtil.getPersistence().update(presetColorUpdate);
			} else {
				Row presetColorRow = new Row("App_Device_Preset_Color_Palette");
				presetColorRow.set("APP_DEVICE_CONFIG_ID", deviceConfigId);
				presetColorRow.set("PRESET_COLOR_PALETTE", colorPaletteId);
				DataObject presetColorDO = DataAccess.constructDataObject();
				presetColorDO.addRow(presetColorRow);
				AppCreatorUtil.getPersistence().add(presetColorDO);
			}
		} else {//If Custom color delete from preset color palette if exists and add to custom color palette
			App_Device_Preset_Color_Palette devicePresetColorPalette = appLayoutMeta.getAppDevicePresetColorPaletteEntity(deviceConfigId);
			if(devicePresetColorPalette != null) {
				// The preset row is removed first so the device does not stay linked to both a
				// preset and a custom palette.
				Criteria deleteDevicePresetColor = ZCCriteria.get(Column.getColumn("App_Device_Preset_Color_Palette", "APP_DEVICE_CONFIG_ID"), deviceConfigId, QueryConstants.EQUAL);
				AppCreatorUtil.getPersistenceLite().delete(deleteDevicePresetColor);
			}
			App_Device_Custom_Color_Palette customColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(deviceConfigId);
			if(customColorPalette != null) {
				UpdateQuery customColorUpdate = new UpdateQueryImpl("App_Device_Custom_Color_Palette");
				// The custom palette row is updated in place when present and inserted otherwise.
				customColorUpdate.setUpdateColumn("CUSTOM_COLOR_PALETTE", colorPaletteId);
				customColorUpdate.setCriteria(ZCCriteria.get(Column.getColumn("App_Device_Custom_Color_Palette", "APP_DEVICE_CONFIG_ID"), deviceConfigId, QueryConstants.EQUAL));
				AppCreatorUtil.getPersistence().update(customColorUpdate);
			} else {
				Row customColorRow = new Row("App_Device_Custom_Color_Palette");
				customColorRow.set("APP_DEVICE_CONFIG_ID", deviceConfigId);
				customColorRow.set("CUSTOM_COLOR_PALETTE", colorPaletteId);
				DataObject customColorDO = DataAccess.constructDataObject();
				customColorDO.addRow(customColorRow);
				AppCreatorUtil.getPersistence().add(customColorDO);
			}
		}
	}

	/**
	 * Method to delete custom Color based on Id
	 * @param customColorId
	 * @return
	 */
	public boolean deleteCustomColor(Long customColorId) {
		// Returns false when the delete throws, after logging. Only rows of
		// ZCAccount_Color_Palette with this id are named in the criteria.
		Boolean isDeleted = false;
		try {
			Criteria delCri = ZCCriteria.get(Column.getColumn("ZCAccount_Color_Palette", "COLOR_PALETTE_ID"), customColorId, QueryConstants.EQUAL);
			AppCreatorUtil.getPersistenceLite().delete(delCri);
			isDeleted = true;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while deleting custom colors :: " + e.getMessage(), e);
		}
		return isDeleted;
	}
	
	/**
	 * Method to get Custom color list for respective device
	 * @return
	 */
	public static SortedMap<String, JSONObject> getCustomColors(int deviceType) {
		// Keys are palette ids as strings in a TreeMap, so order is lexicographic. For example,
		// "10" sorts before "9".
		SortedMap<String, JSONObject> customColorsList = new TreeMap<String, JSONObject>();
		try {
			SelectQuery webCustomColors = new SelectQueryImpl(new Table("Web_Color_Palette"));
			webCustomColors.addSelectColumn(Column.getColumn(null, "*"));
			// The join brings the matching ZCAccount_Color_Palette rows into the same DataObject,
			// so the brand color can be read without another query.
			webCustomColors.addJoin(Web_Color_Palette.getReversedColorPaletteIdJoin(2));
			DataObject customColorDO = AppCreatorUtil.getPersistenceLite().get(webCustomColors);
			Iterator<Row> customColorRow = customColorDO.getRows("Web_Color_Palette");
			while (customColorRow.hasNext()) {
				Row row = customColorRow.next();
				JSONObject colorJSON = row.getAsJSON();
				// The brand row is looked up inside the fetched DataObject by the same palette id
				// as the web row.
				Row  brandColorRow = customColorDO.getRow("ZCAccount_Color_Palette",ZCCriteria.get(new Column("ZCAccount_Color_Palette", "COLOR_PALETTE_ID"), row.get("COLOR_PALETTE_ID"),QueryConstants.EQUAL));
				// The key is lowercased so it matches the lowercase column keys of getAsJSON that
				// manipulateColorData renames.
				colorJSON.put("BRAND_COLOR".toLowerCase(), brandColorRow.get("BRAND_COLOR"));
				customColorsList.put(String.valueOf(row.get("COLOR_PALETTE_ID")), manipulateColorData(colorJSON));
			}
			SelectQuery handHeldsColors = new SelectQueryImpl(new Table("Handheld_Color_Palette"));
			handHeldsColors.addSelectColumn(Column.getColumn(null, "*"));
			handHeldsColors.addJoin(Handheld_Color_Palette.getReversedColorPaletteIdJoin(2));
			// The second query reuses the variables. The web entries are already in the map.
			customColorDO = AppCreatorUtil.getPersistenceLite().get(handHeldsColors);
			customColorRow = customColorDO.getRows("Handheld_Color_Palette");
			while (customColorRow.hasNext()) {
				Row row = customColorRow.next();
				String colorId = String.valueOf(row.get("COLOR_PALETTE_ID"));
				JSONObject colorJSON = row.getAsJSON();
				Row  brandColorRow = customColorDO.getRow("ZCAccount_Color_Palette",ZCCriteria.get(new Column("ZCAccount_Color_Palette", "COLOR_PALETTE_ID"), row.get("COLOR_PALETTE_ID"),QueryConstants.EQUAL));
				colorJSON.put("BRAND_COLOR".toLowerCase(), brandColorRow.get("BRAND_COLOR"));
				// An id present in both tables keeps its web form for device type 1 and takes the
				// handheld form for 2 and 3. Ids found only in the handheld table are added for
				// every device type.
				if (customColorsList.containsKey(colorId)) {/*If already present from web, replace it only for mobile and tablet*/
					if (deviceType == 2 || deviceType == 3) {
						customColorsList.put(colorId, manipulateColorData(colorJSON));
					}
				} else {
					customColorsList.put(colorId, manipulateColorData(colorJSON));
				}
			}
		} catch (DataAccessException e) {
			logger.log(Level.SEVERE, "Exception while getting custom colors :: " + e.getMessage(), e);
		}
		return customColorsList;
	}


	/**
	 * Method to manipulate DB defined color data to js usable colordata
	 * @param dbColorData
	 * @return
	 */
	private static JSONObject manipulateColorData(JSONObject dbColorData) {
		// The id is removed because callers key the result by it.
		dbColorData.remove("color_palette_id");
		// The rename table is rebuilt on every call. It maps each stored column key to the name
		// the page scripts use.
		Map<String, String> colorName =Collections.unmodifiableMap(new HashMap<String, String>() {/* No I18N */
			{
				put("sub_menu_color", "subMenuColor");/* No I18N */
				put("menu_color", "menuColor");/* No I18N */
				put("brand_color", "brandColor");/* No I18N */
				put("app_header_color", "appColor");/* No I18N */
				put("dark_mode_color", "darkModeColor");/* No I18N */
			}
		});
		for (String key : colorName.keySet()) {
			if (dbColorData.has(key)) {
				// Renames and restores the "#" in one step. For example, {"menu_color":"1a2b3c"}
				// becomes {"menuColor":"#1a2b3c"}. Keys not in the table pass through, and the
				// same object is changed and returned.
				dbColorData.put(colorName.get(key), "#" + dbColorData.remove(key));
			}
		}
		return dbColorData;
	}


	/**
	 * Method to check if Colordata is already existing in DB or not 
	 * @param colorData
	 * @return
	 * @throws Exception */
	public Long checkAndGetCustomColor(JSONObject colorData) throws Exception {
		// Returns the id of an existing palette with exactly these colors, or null when none
		// matches, so a caller can reuse the palette instead of adding a duplicate.
		Long colorId = null;
		// darkModeColor selects the handheld comparison, the same rule addCustomColorRow uses to
		// choose a table.
		if (colorData.has("darkModeColor")) {
			SelectQuery handHeldsColors = new SelectQueryImpl(new Table("Handheld_Color_Palette"));
			handHeldsColors.addSelectColumn(Column.getColumn(null, "*"));
			handHeldsColors.addJoin(Handheld_Color_Palette.getReversedColorPaletteIdJoin(2));
			// Values are normalized the way they are stored: first character dropped and
			// lowercased. "#ABCDEF" therefore matches a stored "abcdef".
			Criteria criteria = ZCCriteria.get(Column.getColumn("ZCAccount_Color_Palette", "BRAND_COLOR"), colorData.getString("brandColor").substring(1).toLowerCase(),QueryConstants.EQUAL);
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Handheld_Color_Palette", "DARK_MODE_COLOR"), colorData.getString("darkModeColor").substring(1).toLowerCase(),QueryConstants.EQUAL));
			handHeldsColors.setCriteria(criteria);
			DataObject customColorDO = AppCreatorUtil.getPersistenceLite().get(handHeldsColors);
			Iterator<Row> customColorRow = customColorDO.getRows("Handheld_Color_Palette");
			// Only the first matching row is used when several palettes share the same colors.
			if (customColorRow.hasNext()) {
				colorId = (Long) customColorRow.next().get("COLOR_PALETTE_ID");
			}
		} else {
			SelectQuery webCustomColors = new SelectQueryImpl(new Table("Web_Color_Palette"));
			webCustomColors.addSelectColumn(Column.getColumn(null, "*"));
			webCustomColors.addJoin(Web_Color_Palette.getReversedColorPaletteIdJoin(2));
			// The web comparison requires brandColor, appColor, menuColor and subMenuColor. A
			// missing key makes getString throw to the caller.
			Criteria criteria = ZCCriteria.get(Column.getColumn("ZCAccount_Color_Palette", "BRAND_COLOR"), colorData.getString("brandColor").substring(1).toLowerCase(),QueryConstants.EQUAL);
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Web_Color_Palette", "APP_HEADER_COLOR"), colorData.getString("appColor").substring(1).toLowerCase(),QueryConstants.EQUAL));
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Web_Color_Palette", "MENU_COLOR"), colorData.getString("menuColor").substring(1).toLowerCase(),QueryConstants.EQUAL));
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Web_Color_Palette", "SUB_MENU_COLOR"), colorData.getString("subMenuColor").substring(1).toLowerCase(),QueryConstants.EQUAL));
			webCustomColors.setCriteria(criteria);
			DataObject customColorDO = AppCreatorUtil.getPersistenceLite().get(webCustomColors);
			Iterator<Row> customColorRow = customColorDO.getRows("Web_Color_Palette");
			if (customColorRow.hasNext()) {
				colorId = (Long) customColorRow.next().get("COLOR_PALETTE_ID");
			}
		}
		return colorId;
	}


	/**
	 * Method to get custom color data from Id and return JSONobject
	 * @param customColorId
	 * @param deviceType
	 * @return
	 */
	public static JSONObject getCustomColorFromId(Long customColorId, int deviceType) {
		// The result is empty when the id is unknown or reading fails. Otherwise it holds
		// brandColor plus device colors with "#" added back.
		JSONObject colorData = new JSONObject();
		try {
			// Unlike addOrUpdateCustomColorPalette, the palette metadata here comes through
			// MetaManagerBeanImpl's current account.
			AccountColorPaletteMeta accountColorPaletteMeta = MetaManagerBeanImpl.getInstance().getAccount().getColorPaletteDetails();
			ZCAccount_Color_Palette colorPalette = accountColorPaletteMeta.getZcAccountColorPaletteEntity(customColorId);
			Web_Color_Palette webColorPalette = accountColorPaletteMeta.getWebColorPaletteEntity(customColorId);
			Handheld_Color_Palette handheldColorPalette = accountColorPaletteMeta.getHandheldColorPaletteEntity(customColorId);
			if (colorPalette != null) {
				colorData.put("brandColor", "#" + colorPalette.getBrandColor());
				// With both web and handheld rows, deviceType chooses the set. Type 1 gets the
				// three web colors, types 2 and 3 get darkModeColor, and any other type gets only
				// brandColor.
				if (webColorPalette != null && handheldColorPalette != null) {
					if (deviceType == 1) {
						colorData.put("menuColor", "#" + webColorPalette.getMenuColor());
						colorData.put("appColor", "#" + webColorPalette.getAppHeaderColor());
						colorData.put("subMenuColor", "#" + webColorPalette.getSubMenuColor());
					} else if (deviceType == 3 || deviceType == 2) {
						colorData.put("darkModeColor", "#" + handheldColorPalette.getDarkModeColor());
					}
				} else if (webColorPalette != null && handheldColorPalette == null) {
					colorData.put("menuColor", "#" + webColorPalette.getMenuColor());
					colorData.put("appColor", "#" + webColorPalette.getAppHeaderColor());
					colorData.put("subMenuColor", "#" + webColorPalette.getSubMenuColor());
				} else if (webColorPalette == null && handheldColorPalette != null) {
					colorData.put("darkModeColor", "#" + handheldColorPalette.getDarkModeColor());
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while getting custom color from Id:: " + e.getMessage(), e);
		}
		return colorData;
	}

}
