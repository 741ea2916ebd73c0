/*
 * Stores and reads an application's theme settings for each device, where device type 1 is web, 2
 * is mobile and 3 is tablet: the default layout theme, custom CSS, fonts and logos, and the layout
 * and color palette choice. An instance binds the sharing owner, login user and application ids,
 * and most instance methods turn a device type into a device config id through getDeviceConfigId,
 * then read or write rows keyed by APP_DEVICE_CONFIG_ID. Custom colors live in the account-wide
 * ZCAccount_Color_Palette table, with an optional Web_Color_Palette row holding header and menu
 * colors. The three-argument addCustomColor chains the steps in a fixed order: insert the account
 * row, fill its palette details, mark the device layout as custom, link the color to the device,
 * then sync or pin the other devices. Colors are stored lowercase without their leading character
 * and get a '#' back when read. Many methods log errors and return false, null or an empty result
 * instead of throwing.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.cache.exception.CacheException;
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
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.entitymodel.appcreator.App_Device_Custom_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.App_Device_Layout_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.App_Device_Preset_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.App_Device_Theme;
import com.zoho.creator.entitymodel.appcreator.App_Theme_Custom_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.App_Themes;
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
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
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
import java.util.stream.Stream;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * Instance methods work on the three ids fixed at construction, while the static methods and the
 * nested enums need no instance; the constructor is private, so getInstance is the only way to
 * build one.
 */
public class ApplicationThemeUtil {

	/**
	 * Its string form picks the persistence handle in setDefaultTheme, and it is passed with
	 * loginZuid when the legacy theme config is read.
	 */
	private Long sharedBy;
	/**
	 * The application whose device configs, layout rows and theme rows every instance method reads
	 * or writes.
	 */
	private Long appId;
	/**
	 * Used only as an argument to getOrMigrateGetAppthemeConfig, next to sharedBy.
	 */
	private Long loginZuid;
	private static Logger logger = Logger.getLogger(ApplicationThemeUtil.class.getName());

	private ApplicationThemeUtil(Long sharedBy, Long loginZuid,Long appId) {
		this.sharedBy = sharedBy;
		this.loginZuid = loginZuid;
		this.appId = appId;
	}

	/**
	 * Builds a new object on every call; nothing is cached or shared between instances.
	 */
	public static ApplicationThemeUtil getInstance(Long sharedBy, Long loginZuid,Long appId) {
		return new ApplicationThemeUtil(sharedBy, loginZuid,appId);
	}

	/**
	 * Loads the WebApplication row for appId from the persistence chosen by sharedBy, sets
	 * NEW_THEME_TYPE to key and writes the whole DataObject back; DataAccessException and
	 * CacheException reach the caller.
	 */
	public void setDefaultTheme(Integer key) throws DataAccessException,CacheException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, 0));
		// Selecting every column keeps the full row in the DataObject, so updateRow and update
		// write it back as one complete row.
		selectQuery.addSelectColumn(new Column(null, "*"));
		Persistence persistence = ZohoCreatorUtil.getPersistence(sharedBy.toString());
		DataObject dob = persistence.get(selectQuery);
		Row webappRow = dob.getRow("WebApplication");
		webappRow.set("NEW_THEME_TYPE", key);
		dob.updateRow(webappRow);
		persistence.update(dob);

	}

	/**
	 * Starts with color code 1 and reads THEMECOLORCODE from the first App_Themes entry only when
	 * the web device (type 1) has no layout color palette row. Any exception is logged and the
	 * code reached so far is kept, so the default theme's file name is still resolved below.
	 */
	public String getDefaultThemeFileName(ZCApplication app) {
		int colorCode = 1;
		Long scopeId = null;
		try {
			// scopeId stays null if this lookup throws, and null is then passed to
			// getDefaultTheme.
			scopeId = MetaManagerBeanImpl.getInstance().getZohoSpaceId();
			Long deviceId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(),1);
			// A layout color palette row for the web device means the newer layout model is in
			// use, so the legacy theme config is skipped and colorCode stays 1.
			App_Device_Layout_Color_Palette appDeviceLayoutColorPalette = app.getAppLayoutDetails().getAppDeviceLayoutColorPaletteEntity(deviceId);
			if(appDeviceLayoutColorPalette == null){
				if(app != null){
					if(app.getThemes().hasNext()){
						App_Themes themeEntity = (App_Themes) app.getThemes().next();
						org.json.JSONObject iconConfig = CustomThemeUtil.getOrMigrateGetAppthemeConfig(sharedBy, loginZuid,themeEntity);
						// The value is parsed through toString, so it can be stored as a number or
						// as a string; a non-numeric value throws NumberFormatException, which the
						// catch below logs, leaving colorCode at 1.
						if(iconConfig.has("THEMECOLORCODE")){
							colorCode = Integer.parseInt(iconConfig.get("THEMECOLORCODE").toString());
						}
					}
				}
			}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Exception While getting THEMECOLORCODE from file", e);
		}
			
			// Runs after the try block, so even after a logged failure a file name is produced,
			// for the first color variant when nothing was read.
			return LiveUtil.getDefaultTheme(app, scopeId).getFileName(colorCode);
		}
	
	
	/**
	 * Returns APPTHEMESHOWSECTIONS and APPTHEMESECTIONALIGN from the first theme config, using
	 * false and 1 when a key is absent, when there is no app or theme, or when any exception
	 * occurs. If the config lookup returns null the map is returned empty.
	 */
	public Map<String, Object> getGridThemeConfig(ZCApplication app){
		Map<String, Object> properties = new HashMap<>();
		try {
			if(app != null && app.getThemes().hasNext()){
				App_Themes themeEntity = (App_Themes) app.getThemes().next();
				JSONObject iconConfig = CustomThemeUtil.getOrMigrateGetAppthemeConfig(sharedBy, loginZuid,themeEntity);
				if(iconConfig != null){
					// The has checks come first because JSONObject.getBoolean and getInt throw
					// when the key is missing.
					properties.put("APPTHEMESHOWSECTIONS", iconConfig.has("THEMESHOWSECTIONS") ? (boolean)iconConfig.getBoolean("THEMESHOWSECTIONS") : false);
					properties.put("APPTHEMESECTIONALIGN", iconConfig.has("THEMESECTIONALIGN") ? (int)iconConfig.getInt("THEMESECTIONALIGN") : 1);
				}
			}else{
				properties.put("APPTHEMESHOWSECTIONS", false);
				properties.put("APPTHEMESECTIONALIGN", 1);
			}
		} catch (Exception e) {
			// After logging, the catch writes the same defaults as the no-theme branch, so callers
			// get both keys whenever a failure happens.
			logger.log(Level.SEVERE, "Exception While getting GRID_THEME_CONFIG from file"+e.getMessage(), e);
			properties.put("APPTHEMESHOWSECTIONS", false);
			properties.put("APPTHEMESECTIONALIGN", 1);
		}
		return properties;
	}

	/**
	 * Each constant pairs a numeric theme key with a comma-separated list of color variant file
	 * names, and a variant's 1-based position in that list is its color code. NULL_THEME has key 0
	 * and the single entry "common".
	 */
	public enum DefaultThemes {

		NULL_THEME(0, "common"), THEME_1(1, "theme1.1,theme1.2,theme1.3,theme1.4,theme1.5,theme1.6,theme1.7,theme1.8"), THEME_2(2, "theme2.1,theme2.2,theme2.3,theme2.4,theme2.5,theme2.6"), THEME_3(3, "theme3.1,theme3.2,theme3.3,theme3.4,theme3.5,theme3.6,theme3.7"), THEME_4(4, "theme4.1,theme4.2,theme4.3,theme4.4,theme4.5,theme4.6"),
		THEME_5(5, "theme5.1,theme5.2,theme5.3,theme5.4,theme5.5,theme5.6,theme5.7,theme5.8,theme5.9"), THEME_6(6, "theme6.1,theme6.2,theme6.3,theme6.4,theme6.5,theme6.6,theme6.7"), THEME_7(7, "theme7.1,theme7.2,theme7.3,theme7.4,theme7.5"), THEME_8(8, "theme8.1,theme8.2,theme8.3,theme8.4,theme8.5,theme8.6,theme8.7,theme8.8,theme8.9,theme8.10"),
		THEME_9(9, "theme9.1,theme9.2,theme9.3,theme9.4,theme9.5,theme9.6,theme9.7,theme9.8,theme9.9,theme9.10"), THEME_10(10, "theme10.1,theme10.2"),THEME_11(11, "theme11.1,theme11.2,theme11.3,theme11.4,theme11.5,theme11.6");

        /**
         * Matched against stored theme numbers by getTheme, isValidThemeColorCode and
         * layoutTypeCheck.
         */
        public int key;
        private String value;

        DefaultThemes(int key, String value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Splits the list on commas and takes entry colorcode - 1; for example
         * THEME_3.getFileName(2) returns "theme3.2". A colorcode of 0, a negative one or one past
         * the list size throws IndexOutOfBoundsException, and isValidThemeColorCode tests exactly
         * that range.
         */
        public String getFileName(int colorcode) {
            List<String> myList = Arrays.asList(value.split(","));
            return myList.get(colorcode - 1);

        }

        /**
         * Key 0 returns null, not NULL_THEME; other keys are found by a linear scan over values(),
         * so getTheme(10) returns THEME_10, and an unknown key such as 12 throws
         * IllegalArgumentException.
         */
        public static DefaultThemes getTheme(int key) {
    		if(key == 0) {
    			return null;
    		}
            for (DefaultThemes d : values()) {
    			if (d.key == key) {
    				return d;
    			}
    		}
            throw new IllegalArgumentException("Invalid Theme key: " + key);
        }
        /**
         * True when 1 <= colorcode <= the number of variants of the matching theme. THEME_10 has
         * two variants, so colorcode 2 is valid and 3 is not; key 0 matches NULL_THEME, which
         * allows only colorcode 1; an unknown themekey throws IllegalArgumentException instead of
         * returning false.
         */
        public static boolean isValidThemeColorCode(int themekey, int colorcode){
        	for(DefaultThemes color: values()){
        		if(themekey == color.key){
        			List<String> list = Arrays.asList(color.value.split(","));
        			if(colorcode <= list.size() && colorcode>0){
        				return true;
        			}
        			else{
        				return false;
        			}
        		}
        	}
        	throw new IllegalArgumentException("Invalid Theme key: " + themekey);
        }

        public String getValue() {
            return value;
        }

        /**
         * Same value as the public key field, boxed to Integer.
         */
        public Integer getThemeId() {
            return key;
        }
    }

    /**
     * Resolves the app from "zcapp", or else the id from "appId", and the device type from
     * "deviceType" (default 1). A stored brandColor in customColors wins; otherwise web uses
     * layoutType and presetColor from the layout JSON, and mobile or tablet use presetColor with
     * the platform. Any exception, and any case not matched below, returns THEME_1's first
     * variant.
     */
    public static String getThemeBrandColor(Map<String, Object> contextMap) {
        ZCApplication app = null;
        Long appId = null;
        if (contextMap.containsKey("zcapp")) {
            app = (ZCApplication) contextMap.get("zcapp");
        } else {
            appId = (Long) contextMap.get("appId");
        }
        // String.valueOf before parseInt accepts both an Integer and a String under "deviceType";
        // a non-numeric value throws here, outside the try block, so it reaches the caller.
        int deviceType=contextMap.containsKey("deviceType")?Integer.parseInt(String.valueOf(contextMap.get("deviceType"))):1;
        // Read before the try so both fallback returns below can pass the flag.
        Boolean isNewTheme = FeatureUtil.isFeatureEnabled(597);
        try {
            // The app object takes priority over the bare id when both keys are present, since
            // appId is only read when "zcapp" is missing.
            JSONObject colorJson = CustomThemeUtil.getLayoutAndColorDataForDevice((app != null) ? app.getApplicationId() : appId,deviceType);
            if (colorJson.has("customColors")) {
                return ((JSONObject) colorJson.get("customColors")).get("brandColor").toString();
            }
            if(deviceType == 1){
                // With an app object the theme is looked up from the app, otherwise from the
                // device config id of appId and the device type.
                Object theme = (app != null)?CustomThemeUtil.getNewTheme(app,deviceType):CustomThemeUtil.getNewTheme(ZohoCreatorUtil.getDeviceConfigId(appId,deviceType));
                // Customisation enabled with a theme object found picks ThemeBrandColors by
                // layoutType and presetColor; otherwise DefaultThemeBrandColors by layoutType,
                // with the variant chosen by presetColor and isNewTheme.
                if(FeatureStatusUtil.isThemeCustomisationEnabled() && theme != null){
                	return ThemeColors.ThemeBrandColors.getTheme(colorJson.getInt("layoutType"), colorJson.getInt("presetColor")).getColorHex();
                }
                return ThemeColors.DefaultThemeBrandColors.getTheme(colorJson.getInt("layoutType")).getHexValue(colorJson.getInt("presetColor"), isNewTheme);
            }else if(deviceType == 3 || deviceType == 2){
            	// 1 means iOS and 2 means Android; when the map gives no platform it is derived
            	// from the current request.
            	int platform;
            	if (contextMap.containsKey("platform")) {
                     // The value is cast to Integer, so a String under "platform" throws
                     // ClassCastException, which the catch turns into the default color.
                     platform = (Integer) contextMap.get("platform");
                } else {
                     HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
                     platform = AppIconUtil.isIosPlatform(request) ? 1 : 2;
                }
            	// A platform other than 1 or 2 takes neither branch and falls through to the
            	// default return at the end.
            	if(platform == 1)
            		return ThemeColors.IOSThemeColors.getIOSBrandColor(colorJson.getInt("presetColor")).getColorHex();
            	else if(platform == 2)
            		return ThemeColors.AndroidThemeColors.getAndroidBrandColor(colorJson.getInt("presetColor")).getColorHex();
            }
        } catch (Exception e) {
			
			// Covers missing JSON keys, unknown layout or preset values and lookup failures alike,
			// all ending at the same default brand color.
			return ThemeColors.DefaultThemeBrandColors.THEME_1.getHexValue(1,isNewTheme);
		}
		// Reached for a device type other than 1, 2 or 3 and for a handheld platform that is
		// neither 1 nor 2.
		return ThemeColors.DefaultThemeBrandColors.THEME_1.getHexValue(1,isNewTheme);
    }

		/**
		 * Layout keys that layoutTypeCheck accepts for device types 2 and 3; they are a subset of
		 * the DefaultThemes keys.
		 */
		public enum DefaultMobileTabletThemes {
			THEME_1(1), THEME_3(3), THEME_5(5), THEME_6(6), THEME_7(7);
        public int key;
        DefaultMobileTabletThemes(int key) {
            this.key = key;
        }
    }
    //Theme customization
    public boolean storeCustomCSS(String customCSSContent,Boolean isCustomCSSEnabled,int deviceType){
        // Writes one App_Device_CSS row per device config: the first existing row is updated in
        // place, otherwise a new row is inserted. Returns true after either write and false only
        // when a DataAccessException is caught; other runtime exceptions are not caught here.
        boolean isSaved = false;
        try{
            // Needed only by the insert branch, because getCustomCSSDO resolves the same id again
            // for its query.
            Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(appId,deviceType);
            DataObject customCSSDO = getCustomCSSDO(deviceType);
            Iterator<Row> customCSSRow = customCSSDO.getRows("App_Device_CSS");
            // Only the first returned row is updated, so one CSS row per device config is assumed.
            if(customCSSRow.hasNext()){
                Row row = customCSSRow.next();
                row.set("CSS_CONTENT",customCSSContent);
                row.set("IS_ENABLED",isCustomCSSEnabled);
                customCSSDO.updateRow(row);
                AppCreatorUtil.getPersistenceLite().update(customCSSDO);
            }
            else{
                Row row = new Row("App_Device_CSS");
                row.set("APP_DEVICE_CONFIG_ID", deviceConfigId);
                row.set("CSS_CONTENT",customCSSContent);
                row.set("IS_ENABLED",isCustomCSSEnabled);
                customCSSDO.addRow(row);
                // The insert goes through add and the edit through update on the same DataObject;
                // using add for an existing row would try to insert it a second time.
                AppCreatorUtil.getPersistenceLite().add(customCSSDO);
            }
            isSaved = true;
        } catch(DataAccessException e){
            logger.log(Level.SEVERE, "Exception while storing custom css content :: " + e.getMessage(), e);
        }
        return isSaved;
    }
    /**
     * Returns isCustomCSSEnabled and customCSSContent from the first App_Device_CSS row of the
     * device; when there is no row or any exception occurs the object comes back empty, so callers
     * must handle missing keys.
     */
    public JSONObject fetchCustomCSSContent(int deviceType){
        JSONObject customCSSData = new JSONObject();
        try {
            DataObject customCSSDO = getCustomCSSDO(deviceType);
            Iterator<Row> customCSSRow = customCSSDO.getRows("App_Device_CSS");
            if(customCSSRow.hasNext()){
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
     * Shared query for storeCustomCSS and fetchCustomCSSContent: all App_Device_CSS columns for
     * the device config of appId and deviceType; DataAccessException propagates so each caller
     * applies its own handling.
     */
    private DataObject getCustomCSSDO(int deviceType)throws DataAccessException{
        Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(appId, deviceType);
        SelectQuery customCSS = new SelectQueryImpl(new Table("App_Device_CSS"));
        customCSS.addSelectColumn(Column.getColumn("App_Device_CSS", "*"));
        Criteria customCSSCriteria = ZCCriteria.get(Column.getColumn("App_Device_CSS", "APP_DEVICE_CONFIG_ID"), deviceConfigId, 0);
        customCSS.setCriteria(customCSSCriteria);
        return AppCreatorUtil.getPersistenceLite().get(customCSS);
    }
    
    /**
     * Writes the web device's (type 1) Web_Theme row: the font name, logo preference and logo
     * placement are turned into codes and stored. Whether to update or insert is decided from the
     * cached layout metadata entity, not by querying the table.
     */
    public void setFontNameAndLogoForWeb(String fontName,String logoPreference,String logoPlacement) throws Exception{
        Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(appId, 1);
    	int fontCode = DataModelConstants.WebApplicationFontName.getFontCode(fontName);
    	AppLayoutMeta appLayoutMeta = MetaManagerBeanImpl.getInstance().getApplication(appId).getAppLayoutDetails();
    	Web_Theme webTheme = appLayoutMeta.getWebThemeEntity(deviceConfigId);
    	// An existing entity means a row is present, so it is updated by APP_DEVICE_CONFIG_ID;
    	// otherwise a new row carrying that id is inserted.
    	if(webTheme != null){
    		UpdateQuery updateWebTheme = new UpdateQueryImpl("Web_Theme");
                updateWebTheme.setUpdateColumn("FONT_TYPE", fontCode);
                updateWebTheme.setUpdateColumn("LOGO_PREFERENCE", DataModelConstants.LogoPreference.getLogoCode(logoPreference));
                updateWebTheme.setUpdateColumn("LOGO_PLACEMENT", DataModelConstants.LogoPlacement.getPositionCode(logoPlacement));
                updateWebTheme.setCriteria(ZCCriteria.get(Column.getColumn("Web_Theme", "APP_DEVICE_CONFIG_ID"), deviceConfigId, 0));
                AppCreatorUtil.getPersistenceLite().update(updateWebTheme);
        }
    	else{		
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
     * Device type 2 writes Mobile_Theme and 3 writes Tablet_Theme; any other type does only the
     * lookups at the start and writes nothing. Rows are keyed by device config id plus platform,
     * and each branch updates an existing row or inserts a new one.
     */
    public void setFontNameAndLogoForHandhelds(String fontName,String logoPreference,int platform,String style,int deviceType,int fontSize) throws Exception{
    	int fontCode = DataModelConstants.WebApplicationFontName.getFontCode(fontName);
        Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(appId, deviceType);
        AppLayoutMeta appLayoutMeta = MetaManagerBeanImpl.getInstance().getApplication(appId).getAppLayoutDetails();
        if(deviceType == 2)
        {
            // A platform equal to the IOS value looks up the iOS entity and any other value the
            // Android one, yet the raw platform number is what the criteria and the inserted row
            // use.
            Mobile_Theme mobileTheme = appLayoutMeta.getMobileThemeEntity(deviceConfigId,(platform==AppLayoutMeta.Platform.IOS.getIntValue())?AppLayoutMeta.Platform.IOS:AppLayoutMeta.Platform.ANDROID);
            if(mobileTheme != null){
            	UpdateQuery updateMobileTheme = new UpdateQueryImpl("Mobile_Theme");                        
                    updateMobileTheme.setUpdateColumn("FONT_TYPE", fontCode);
                    updateMobileTheme.setUpdateColumn("LOGO_PREFERENCE", DataModelConstants.LogoPreference.getLogoCode(logoPreference));
                    updateMobileTheme.setUpdateColumn("STYLE", style);
                    updateMobileTheme.setUpdateColumn("FONT_SIZE", fontSize);
                    // PLATFORM is part of the criteria so the iOS and Android rows of one device
                    // config are updated separately.
                    updateMobileTheme.setCriteria(ZCCriteria.get(Column.getColumn("Mobile_Theme", "APP_DEVICE_CONFIG_ID"), deviceConfigId, 0).and(ZCCriteria.get(Column.getColumn("Mobile_Theme", "PLATFORM"), platform, 0)));
                    AppCreatorUtil.getPersistenceLite().update(updateMobileTheme);
            }                    
                else{                    		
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
         }
        else if(deviceType == 3)
        {
                // Same platform mapping as the mobile branch, applied to the tablet theme entity.
                Tablet_Theme tabletTheme = appLayoutMeta.getTabletThemeEntity(deviceConfigId,(platform==AppLayoutMeta.Platform.IOS.getIntValue())?AppLayoutMeta.Platform.IOS:AppLayoutMeta.Platform.ANDROID);
                if(tabletTheme != null){
                	UpdateQuery upateTabletTheme = new UpdateQueryImpl("Tablet_Theme");
                    upateTabletTheme.setUpdateColumn("FONT_TYPE", fontCode);
                    upateTabletTheme.setUpdateColumn("LOGO_PREFERENCE", DataModelConstants.LogoPreference.getLogoCode(logoPreference));
                    upateTabletTheme.setUpdateColumn("STYLE", style);
                    upateTabletTheme.setUpdateColumn("FONT_SIZE", fontSize);
                    // As for mobile, device config id and platform together select the single row
                    // to update.
                    upateTabletTheme.setCriteria(ZCCriteria.get(Column.getColumn("Tablet_Theme", "APP_DEVICE_CONFIG_ID"), deviceConfigId, 0).and(ZCCriteria.get(Column.getColumn("Tablet_Theme", "PLATFORM"), platform, 0)));
                    AppCreatorUtil.getPersistenceLite().update(upateTabletTheme);
                }
                else{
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
    
   
    /*Adds an account color palette under a generated color name*/
    public Long addCustomColor(JSONObject colorData){
         // Inserts a ZCAccount_Color_Palette row for the current account under a generated name
         // and returns the COLOR_PALETTE_ID from the DataObject that add returns. Any failure,
         // such as a missing brandColor, is logged and gives null.
         try {
    		Row customColorRow = new Row("ZCAccount_Color_Palette");                
                customColorRow.set("COLOR_PALETTE_NAME", getNewCustomColorName());
                customColorRow.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
                // substring(1) drops the first character, expected to be '#', and the rest is
                // lowercased, so "#FF8800" is stored as "ff8800"; the other colors are matched in
                // this same form.
                customColorRow.set("BRAND_COLOR", colorData.getString("brandColor").substring(1).toLowerCase());
                if(colorData.has("secondaryColor")) customColorRow.set("NAVIGATION_BACKGROUND_COLOR",colorData.getString("secondaryColor").substring(1).toLowerCase());
                if(colorData.has("darkModeColor")) customColorRow.set("DARK_MODE_COLOR",colorData.getString("darkModeColor").substring(1).toLowerCase());
                DataObject customColorDO = DataAccess.constructDataObject();
                customColorDO.addRow(customColorRow);
                // The DataObject returned by add is kept because it carries the generated
                // COLOR_PALETTE_ID read on the next line.
                customColorDO = AppCreatorUtil.getPersistenceLite().add(customColorDO);
                return (Long)customColorDO.getFirstValue("ZCAccount_Color_Palette", "COLOR_PALETTE_ID");
    	} catch (Exception e) {
    	    logger.log(Level.SEVERE, "Exception while adding custom colors :: " + e.getMessage(), e);
    	}
         return null;
    }
    /*Adds a new custom color and applies it to the given device*/
    public JSONObject addCustomColor(JSONObject colorData,int deviceType,int layoutType){
        // Response status is false unless every step succeeds; on success it also holds
        // customColorId as a string and the colorData that was passed in.
        JSONObject customColorResponse = new JSONObject();
    	boolean isSaved = false;
    	try {
    	    Long customColorId = addCustomColor(colorData);
    	    if(customColorId != null){
    	        // Palette details are written right after the account row so a failure can be
    	        // undone before any device points to the new id.
    	        if(!addOrUpdateCustomColorPalette(customColorId,colorData,deviceType)){
    	            // Removing the new account row leaves no unused palette behind before the
    	            // exception aborts the remaining steps.
    	            deleteCustomColor(customColorId);
    	            throw new Exception("Unable to store custom color palette for id " + customColorId);
    	        }
    	        Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(appId, deviceType);
    	        // With the fourth argument true only COLOR_PALETTE_TYPE changes to 2 on an
    	        // existing row; layoutType is written only when a new layout row has to be
    	        // inserted.
    	        updateLayoutAndColor(deviceConfigId,layoutType,true,true);
    	        if (deviceType == 1) {
    	        	// For web the new color is linked first, then mobile and tablet without a
    	        	// theme or custom palette of their own are marked custom as well.
    	        	updateColorType(deviceConfigId,String.valueOf(customColorId),true);
    	        	checkAndSyncCustomColors();
    	        }
    	        else {
					// Runs before this device is linked, so any handheld with palette type 2 and
					// no custom row of its own, including this one, is pinned to the previously
					// effective color (its own, else the web one); the next line then replaces
					// this device's link with the new color, and the other handheld keeps the old
					// one.
					checkAndBreakSync(deviceConfigId);
					updateColorType(deviceConfigId, String.valueOf(customColorId), true);
				}
    	        customColorResponse.put("customColorId",customColorId.toString());
    	        customColorResponse.put("colorData",colorData);
    	        isSaved = true;
    	    }
    	} catch (Exception e) {
    	    logger.log(Level.SEVERE, "Exception while adding custom colors :: " + e.getMessage(), e);
    	}
        customColorResponse.put("status",isSaved);
    	return customColorResponse;
    }
    
    /**
     * For mobile (2) and tablet (3), a device with neither a theme entity nor its own custom
     * palette row gets its layout row marked custom (type 2) while keeping its current layout
     * type. No palette id is linked here, so such devices stay in the state checkAndBreakSync
     * treats as following web.
     */
    private void checkAndSyncCustomColors() throws Exception{
    	Long mobileDeviceId =ZohoCreatorUtil.getDeviceConfigId(appId, 2);
    	Long tabletDeviceId =ZohoCreatorUtil.getDeviceConfigId(appId, 3);
    	AppLayoutMeta appLayoutMeta = MetaManagerBeanImpl.getInstance().getApplication(appId).getAppLayoutDetails();
    	App_Device_Theme mobileDeviceTheme = appLayoutMeta.getAppDeviceThemeEntity(mobileDeviceId);
    	App_Device_Theme tabletDeviceTheme = appLayoutMeta.getAppDeviceThemeEntity(tabletDeviceId);
    	// Both checks are needed: a theme entity means updateLayoutAndColor would not write
    	// anyway, and an existing custom row means the device already has its own color.
    	if(mobileDeviceTheme == null && appLayoutMeta.getAppDeviceCustomColorPaletteEntity(mobileDeviceId) == null){
    		JSONObject mobilelayoutAndColor = CustomThemeUtil.getLayoutAndColorDataForDevice(appId,2);
    		updateLayoutAndColor(mobileDeviceId,mobilelayoutAndColor.getInt("layoutType"),true,true);
                // The modified time of the device's theme type is bumped only when the new-sandbox
                // feature is on and the app is an IDE app.
                if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)){
                    AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.getThemeTypeForDevice(2), appId);
                }
    	}
    	if(tabletDeviceTheme == null && appLayoutMeta.getAppDeviceCustomColorPaletteEntity(tabletDeviceId) == null){
    		JSONObject tabletLayoutAndColor = CustomThemeUtil.getLayoutAndColorDataForDevice(appId,3);
    		updateLayoutAndColor(tabletDeviceId,tabletLayoutAndColor.getInt("layoutType"),true,true);
                if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)){
                    AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.getThemeTypeForDevice(3), appId);
                }
    	}
    	
    	
    }
    
	/**
	 * Picks a color id, taking the given device's own custom palette first, then the web device's,
	 * then the first custom palette under the web theme entity, with 0 meaning none. If one is
	 * found, mobile and tablet devices whose layout row is palette type 2 and that have no custom
	 * row of their own get that id written, so they no longer depend on web; for example web
	 * palette 42 gives such a mobile device a custom row of 42.
	 */
	public void checkAndBreakSync(Long deviceConfigId) throws Exception {
        AppLayoutMeta appLayoutMeta = MetaManagerBeanImpl.getInstance().getApplication(appId).getAppLayoutDetails();
        // The mobile, tablet and web device config entities must all exist, since
        // getAppDeviceConfigId is called on each without a null check.
        Long mobileDeviceId =appLayoutMeta.getAppDeviceConfigEntity(2).getAppDeviceConfigId();
        App_Device_Layout_Color_Palette mobileLayoutColorPalette = appLayoutMeta.getAppDeviceLayoutColorPaletteEntity(mobileDeviceId);
        App_Device_Custom_Color_Palette mobileCustomColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(mobileDeviceId);
        Long tabletDeviceId =appLayoutMeta.getAppDeviceConfigEntity(3).getAppDeviceConfigId();
        App_Device_Layout_Color_Palette tabletLayoutColorPalette = appLayoutMeta.getAppDeviceLayoutColorPaletteEntity(tabletDeviceId);
        App_Device_Custom_Color_Palette tabletCustomColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(tabletDeviceId);
        Long webDeviceConfigId = appLayoutMeta.getAppDeviceConfigEntity(1).getAppDeviceConfigId(); 
        App_Device_Custom_Color_Palette webCustomColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(webDeviceConfigId);
        // Falls back to the web device's custom color when this device has none
        Long customColor = (appLayoutMeta.getAppDeviceCustomColorPaletteEntity(deviceConfigId)!=null)?(appLayoutMeta.getAppDeviceCustomColorPaletteEntity(deviceConfigId).getCustomColorPalette()):(webCustomColorPalette!=null?webCustomColorPalette.getCustomColorPalette():0L);
        // 0L stands for no custom color and leads to the theme entity's child palettes being
        // searched next.
        if(customColor == 0){
        	App_Device_Theme webDeviceTheme =  appLayoutMeta.getAppDeviceThemeEntity(webDeviceConfigId);
        	if(webDeviceTheme!=null) {
           	 Iterator<App_Theme_Custom_Color_Palette> appThemeCustomColorPaletteItr=webDeviceTheme.getChildEntities("App_Theme_Custom_Color_Palette",new String[] { "APP_DEVICE_CONFIG_ID" });  
           	 if(appThemeCustomColorPaletteItr.hasNext()) customColor = appThemeCustomColorPaletteItr.next().getCustomColorPaletteId();
            }
        }
        // Devices are only written when a nonzero color was found; otherwise nothing changes.
        if(customColor != 0){
        	if(mobileLayoutColorPalette != null && mobileLayoutColorPalette.getColorPaletteType().intValue()==2 && mobileCustomColorPalette == null) {
        		updateColorType(mobileDeviceId, String.valueOf(customColor), true);
                        if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)){
                            AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.getThemeTypeForDevice(2), appId);
                        }
        	}
        	if(tabletLayoutColorPalette != null && tabletLayoutColorPalette.getColorPaletteType().intValue() == 2 && tabletCustomColorPalette == null){
            		updateColorType(tabletDeviceId, String.valueOf(customColor), true);
                     if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)){
                         AppUpdateManager.getInstance(appId).updateModifiedTime(PackageConstants.getThemeTypeForDevice(3), appId);
                     }
        	}
        }
	}

	/**
	 * Device type 1 updates the account row's brand and optional secondary color, and when no
	 * secondaryColor is given it also updates or inserts the Web_Color_Palette row with app, menu
	 * and sub-menu colors. Types 2 and 3 update brand and dark-mode colors. Returns false only
	 * when an exception is caught, and true for any other device type even though nothing is
	 * written.
	 */
	public boolean addOrUpdateCustomColorPalette(Long colorId,JSONObject colorData,int deviceType){
	
	    boolean isUpdated = false;
	    try {
			AccountColorPaletteMeta accountColorPaletteMeta = ZCAccountImpl.getInstance().getColorPaletteDetails();
	        if(deviceType == 1){
	              UpdateQuery updateBrandColor = new UpdateQueryImpl("ZCAccount_Color_Palette"); 
	              updateBrandColor.setUpdateColumn("BRAND_COLOR", colorData.getString("brandColor").substring(1).toLowerCase());
				  if(colorData.has("secondaryColor")) updateBrandColor.setUpdateColumn("NAVIGATION_BACKGROUND_COLOR", colorData.getString("secondaryColor").substring(1).toLowerCase());
	              updateBrandColor.setCriteria(ZCCriteria.get(Column.getColumn("ZCAccount_Color_Palette", "COLOR_PALETTE_ID"), colorId, 0));
	    		  AppCreatorUtil.getPersistenceLite().update(updateBrandColor);
	    		  // Existence of the web palette row is read from the account color palette
	    		  // metadata, which decides between update and insert.
	    		  Web_Color_Palette webColorPalette = accountColorPaletteMeta.getWebColorPaletteEntity(colorId);
				  // When secondaryColor is present no Web_Color_Palette row is written; otherwise
				  // appColor, menuColor and subMenuColor must be supplied.
				  if(!colorData.has("secondaryColor")){
				  if(webColorPalette != null){
					  UpdateQuery updateWebColorPalette = new UpdateQueryImpl("Web_Color_Palette");
					  updateWebColorPalette.setUpdateColumn("COLOR_PALETTE_ID", colorId);
					  updateWebColorPalette.setUpdateColumn("APP_HEADER_COLOR", colorData.getString("appColor").substring(1).toLowerCase());
					  updateWebColorPalette.setUpdateColumn("MENU_COLOR",colorData.getString("menuColor").substring(1).toLowerCase());
					  updateWebColorPalette.setUpdateColumn("SUB_MENU_COLOR",colorData.getString("subMenuColor").substring(1).toLowerCase());
					  updateWebColorPalette.setCriteria(ZCCriteria.get(Column.getColumn("Web_Color_Palette", "COLOR_PALETTE_ID"), colorId, 0));
					  AppCreatorUtil.getPersistenceLite().update(updateWebColorPalette);

				  }
				  else{
				  Row customColorRow = new Row("Web_Color_Palette");
				  customColorRow.set("COLOR_PALETTE_ID",colorId);
				  customColorRow.set("APP_HEADER_COLOR",colorData.getString("appColor").substring(1).toLowerCase());
				  // optString gives "" for a missing key, and "".substring(1) throws, so the catch
				  // logs it and the method returns false.
				  customColorRow.set("MENU_COLOR",colorData.optString("menuColor").substring(1).toLowerCase());
				  customColorRow.set("SUB_MENU_COLOR",colorData.optString("subMenuColor").substring(1).toLowerCase());
				  DataObject webColorDO = DataAccess.constructDataObject();
				  webColorDO.addRow(customColorRow);
				  AppCreatorUtil.getPersistenceLite().add(webColorDO);}}
	        }
	        else if(deviceType == 2 || deviceType == 3){
	        	String brandColor = colorData.getString("brandColor").substring(1).toLowerCase();
	        	UpdateQuery updateBrandColor = new UpdateQueryImpl("ZCAccount_Color_Palette"); 
	            updateBrandColor.setUpdateColumn("BRAND_COLOR",brandColor);
	            // Without darkModeColor the dark-mode column copies the brand color, so "#1A2B3C"
	            // fills both columns with "1a2b3c".
	            updateBrandColor.setUpdateColumn("DARK_MODE_COLOR", (colorData.has("darkModeColor"))?(colorData.getString("darkModeColor").substring(1).toLowerCase()):brandColor);
	            updateBrandColor.setCriteria(ZCCriteria.get(Column.getColumn("ZCAccount_Color_Palette", "COLOR_PALETTE_ID"), colorId, 0));
				AppCreatorUtil.getPersistenceLite().update(updateBrandColor);
	        } 
	        // Reached only when no exception occurred in any branch above.
	        isUpdated = true;        
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while setting custom colors :: " + e.getMessage(), e);
		}
	    return isUpdated;
	    
	}  
	
	
	/**
	 * Passes isAddCustomColor false, so an existing row's LAYOUT_TYPE is overwritten along with
	 * the palette type.
	 */
	public void updateLayoutAndColor(Long deviceConfigId, int layoutType,boolean isCustomColor) throws Exception{
		updateLayoutAndColor(deviceConfigId,layoutType,isCustomColor,false);
	}
   
	/**
	 * Acts only when the device has no App_Device_Theme entity; devices that do have one are left
	 * unchanged without error. It updates or inserts the App_Device_Layout_Color_Palette row with
	 * COLOR_PALETTE_TYPE 2 for a custom color and 1 otherwise, and an insert always stores
	 * layoutType.
	 */
	public void updateLayoutAndColor(Long deviceConfigId, int layoutType,boolean isCustomColor,boolean isAddCustomColor) throws Exception{
            AppLayoutMeta appLayoutMeta = MetaManagerBeanImpl.getInstance().getApplication(appId).getAppLayoutDetails();
            App_Device_Layout_Color_Palette deviceLayoutColorPalette = appLayoutMeta.getAppDeviceLayoutColorPaletteEntity(deviceConfigId);
            App_Device_Theme deviceTheme = appLayoutMeta.getAppDeviceThemeEntity(deviceConfigId);
            if(deviceTheme == null){
                if(deviceLayoutColorPalette != null){
                    UpdateQuery updateLayoutAndColor = new UpdateQueryImpl("App_Device_Layout_Color_Palette"); 
                    updateLayoutAndColor.setUpdateColumn("COLOR_PALETTE_TYPE",isCustomColor?2:1);
                        // Adding a custom color must not change the chosen layout, so only the
                        // palette type is updated in that case.
                        if(!isAddCustomColor) updateLayoutAndColor.setUpdateColumn("LAYOUT_TYPE",layoutType);
                    updateLayoutAndColor.setCriteria(ZCCriteria.get(Column.getColumn("App_Device_Layout_Color_Palette", "APP_DEVICE_CONFIG_ID"), deviceConfigId, 0));
                    AppCreatorUtil.getPersistence().update(updateLayoutAndColor);
                }
                else{
                    Row appLayoutAndColorRow = new Row("App_Device_Layout_Color_Palette");
                    appLayoutAndColorRow.set("APP_DEVICE_CONFIG_ID",deviceConfigId);
                    appLayoutAndColorRow.set("LAYOUT_TYPE",layoutType);
                    appLayoutAndColorRow.set("COLOR_PALETTE_TYPE",isCustomColor?2:1);
                    DataObject appDeviceDO = DataAccess.constructDataObject();
                    appDeviceDO.addRow(appLayoutAndColorRow);
                    AppCreatorUtil.getPersistence().add(appDeviceDO);
                }
            }
	}
	
	 /**
	  * Layout 0 is always invalid; device types 2 and 3 are checked against
	  * DefaultMobileTabletThemes and any other type against DefaultThemes. For example layout 2 is
	  * valid for device 1 but invalid for device 2, and an invalid value is logged at SEVERE
	  * before false is returned.
	  */
	 public static boolean layoutTypeCheck(int layoutType,int deviceType){
	    	
	    	boolean doesLayoutExists = false;

	    	// This also keeps NULL_THEME, whose key is 0, from counting as a valid layout.
	    	if (layoutType != 0) {
		    	int choosenLayoutType = layoutType;

		    	if(deviceType == 2 || deviceType ==3)
		        	doesLayoutExists = Stream.of(DefaultMobileTabletThemes.values()).anyMatch(type -> type.key == choosenLayoutType);
		        else
		        	doesLayoutExists = Stream.of(DefaultThemes.values()).anyMatch(type -> type.key == choosenLayoutType);
	    	}

	        if(!doesLayoutExists){
	            logger.log(Level.SEVERE,"Invalid layoutType :: {0} ",layoutType);
	        }
	    	return doesLayoutExists;
	    }
	 
     /**
      * Returns normally when a ZCAccount_Color_Palette row with colorId exists and throws a plain
      * Exception otherwise, so callers use it as a guard before linking an id.
      */
     public static void customColorIdCheck(Long colorId) throws Exception{
    	 
         SelectQuery customColorQuery = new SelectQueryImpl(new Table("ZCAccount_Color_Palette"));
         customColorQuery.addSelectColumn(Column.getColumn("ZCAccount_Color_Palette", "*"));
         customColorQuery.setCriteria(ZCCriteria.get(Column.getColumn("ZCAccount_Color_Palette", "COLOR_PALETTE_ID"), colorId, 0));
         DataObject customColorDO = AppCreatorUtil.getPersistenceLite().get(customColorQuery);
         Iterator<Row> rows = customColorDO.getRows("ZCAccount_Color_Palette");
         if(!rows.hasNext()){
             throw new Exception("Invalid custom color ID ::"+colorId);
         }
     }  

    /**
     * A device with a theme entity is handed to updateColorPaletteType. Otherwise a preset choice
     * removes any custom link and updates or inserts App_Device_Preset_Color_Palette, and a custom
     * choice removes any preset link and updates or inserts App_Device_Custom_Color_Palette; in
     * both cases the device ends with one kind of link, holding colorPaletteId.
     */
    public void updateColorType(Long deviceConfigId,String colorPaletteId, boolean isCustomColor)throws Exception{
        AppLayoutMeta appLayoutMeta = MetaManagerBeanImpl.getInstance().getApplication(appId).getAppLayoutDetails();
        App_Device_Theme deviceTheme = appLayoutMeta.getAppDeviceThemeEntity(deviceConfigId);
        if(deviceTheme != null){
        	CustomThemeUtil.updateColorPaletteType(deviceConfigId,colorPaletteId,isCustomColor);
        }
        else{
        	if(!isCustomColor){
        		App_Device_Custom_Color_Palette deviceCustomColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(deviceConfigId);
        		if(deviceCustomColorPalette != null){
        			Criteria deleteDeviceCustomColor = ZCCriteria.get(Column.getColumn("App_Device_Custom_Color_Palette", "APP_DEVICE_CONFIG_ID"), deviceConfigId, 0);
        			// The delete is driven only by the criteria on APP_DEVICE_CONFIG_ID, so every
        			// custom link row of this device is removed.
        			AppCreatorUtil.getPersistenceLite().delete(deleteDeviceCustomColor);
        		}
        		App_Device_Preset_Color_Palette presetColorPalette = appLayoutMeta.getAppDevicePresetColorPaletteEntity(deviceConfigId);
        		if(presetColorPalette != null){
        			UpdateQuery presetColorUpdate = new UpdateQueryImpl("App_Device_Preset_Color_Palette");
                    presetColorUpdate.setUpdateColumn("PRESET_COLOR_PALETTE",colorPaletteId);
                    presetColorUpdate.setCriteria(ZCCriteria.get(Column.getColumn("App_Device_Preset_Color_Palette", "APP_DEVICE_CONFIG_ID"), deviceConfigId, 0));
                    AppCreatorUtil.getPersistence().update(presetColorUpdate);
        		}
        		else{
        			Row presetColorRow = new Row("App_Device_Preset_Color_Palette");
        			presetColorRow.set("APP_DEVICE_CONFIG_ID", deviceConfigId);
        			presetColorRow.set("PRESET_COLOR_PALETTE", colorPaletteId);
        			DataObject presetColorDO = DataAccess.constructDataObject();
        			presetColorDO.addRow(presetColorRow);
        			AppCreatorUtil.getPersistence().add(presetColorDO);
        		}
        	}
        	else{
        		App_Device_Preset_Color_Palette devicePresetColorPalette = appLayoutMeta.getAppDevicePresetColorPaletteEntity(deviceConfigId);
        		if(devicePresetColorPalette != null){
        			Criteria deleteDevicePresetColor = ZCCriteria.get(Column.getColumn("App_Device_Preset_Color_Palette", "APP_DEVICE_CONFIG_ID"), deviceConfigId, 0);
        			// The preset link is removed first so the device is not left with both a
        			// preset and a custom link.
        			AppCreatorUtil.getPersistenceLite().delete(deleteDevicePresetColor);
        		}
        		App_Device_Custom_Color_Palette customColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(deviceConfigId);
        		if(customColorPalette != null){
        			UpdateQuery customColorUpdate = new UpdateQueryImpl("App_Device_Custom_Color_Palette");
                    customColorUpdate.setUpdateColumn("CUSTOM_COLOR_PALETTE",colorPaletteId);
                    customColorUpdate.setCriteria(ZCCriteria.get(Column.getColumn("App_Device_Custom_Color_Palette", "APP_DEVICE_CONFIG_ID"), deviceConfigId, 0));
                    AppCreatorUtil.getPersistence().update(customColorUpdate);
        		}
        		else{
        			Row customColorRow = new Row("App_Device_Custom_Color_Palette");
                    customColorRow.set("APP_DEVICE_CONFIG_ID", deviceConfigId);
                    customColorRow.set("CUSTOM_COLOR_PALETTE", colorPaletteId);
                    DataObject customColorDO = DataAccess.constructDataObject();
                    customColorDO.addRow(customColorRow);
                    AppCreatorUtil.getPersistence().add(customColorDO);
        		}
        	}
        }
    }
	
	/**
	 * Deletes the ZCAccount_Color_Palette row with this id and returns true, or false if an
	 * exception is logged; only that table is named in the criteria.
	 */
	public boolean deleteCustomColor(Long customColorId){
		Boolean isDeleted = false;
		try {
			Criteria delCri = ZCCriteria.get(Column.getColumn("ZCAccount_Color_Palette", "COLOR_PALETTE_ID"), customColorId, 0);
			AppCreatorUtil.getPersistenceLite().delete(delCri);
			isDeleted = true;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while deleting custom colors :: " + e.getMessage(), e);
		}
		return isDeleted;
	}
	
	/**
	 * Returns palettes keyed by id string; TreeMap sorts them as text, so "10" comes before "9".
	 * Account rows are added first, then Web_Color_Palette rows joined to their account rows; for
	 * the web device (1) a web row replaces the account entry of the same id, for other devices it
	 * is added only when the id is not yet present. On DataAccessException whatever was collected
	 * so far is returned.
	 */
	public static SortedMap<String,JSONObject> getCustomColors(int deviceType){
	    SortedMap<String,JSONObject> customColorsList = new TreeMap<>();
	    try {
	    	SelectQuery accountCustomColors = new SelectQueryImpl(new Table("ZCAccount_Color_Palette"));
	    	accountCustomColors.addSelectColumn(Column.getColumn(null, "*"));
	    	DataObject accCustomColorDO = AppCreatorUtil.getPersistenceLite().get(accountCustomColors);
	    	Iterator<Row> acccustomColorRow = accCustomColorDO.getRows("ZCAccount_Color_Palette");
	    	while (acccustomColorRow.hasNext()) {
				Row row = (Row) acccustomColorRow.next();
				JSONObject colorJSON = row.getAsJSON();
				customColorsList.put(String.valueOf(row.get("COLOR_PALETTE_ID")),manipulateColorData(colorJSON));
			}
	        SelectQuery webCustomColors = new SelectQueryImpl(new Table("Web_Color_Palette"));
	        webCustomColors.addSelectColumn(Column.getColumn(null, "*"));
	        webCustomColors.addJoin(Web_Color_Palette.getReversedColorPaletteIdJoin(2));
	        DataObject customColorDO = AppCreatorUtil.getPersistenceLite().get(webCustomColors);
	        Iterator<Row> customColorRow = customColorDO.getRows("Web_Color_Palette");
	        while (customColorRow.hasNext()) {
	            Row row = (Row) customColorRow.next();
	            JSONObject colorJSON = row.getAsJSON();
	            // The account row joined to this web row supplies the brand color, which the web
	            // table does not hold.
	            Row brandColorRow = customColorDO.getRow("ZCAccount_Color_Palette", ZCCriteria.get(new Column("ZCAccount_Color_Palette", "COLOR_PALETTE_ID"), row.get("COLOR_PALETTE_ID"), 0));
				// Stored under the lowercase column name so manipulateColorData renames it to
				// brandColor along with the web colors.
				colorJSON.put("BRAND_COLOR".toLowerCase(), brandColorRow.get("BRAND_COLOR"));
	            String colorId = String.valueOf(row.get("COLOR_PALETTE_ID"));
	            if (customColorsList.containsKey(colorId))
				{
	                if(deviceType == 1) customColorsList.put(colorId,manipulateColorData(colorJSON));
	            }
	            else
	            {
	                customColorsList.put(colorId,manipulateColorData(colorJSON));
	            }
	        }
	    } catch (DataAccessException e) {
	        logger.log(Level.SEVERE, "Exception while getting custom colors :: " + e.getMessage(), e);
	    }
	    return customColorsList;
	}
	
	/**
	 * Removes color_palette_id and renames each known lowercase column key to its camelCase name
	 * with a '#' prefix, so {"brand_color":"ff8800"} becomes {"brandColor":"#ff8800"}. Keys not in
	 * the table, such as the palette name, stay as they are, and the object passed in is changed
	 * and returned.
	 */
	private static JSONObject manipulateColorData(JSONObject dbColorData){
	     dbColorData.remove("color_palette_id");
	     Map<String,String> colorName = Collections.unmodifiableMap(new HashMap<String,String>(){{
	               put("sub_menu_color","subMenuColor");
	               put("menu_color","menuColor");
	               put("brand_color","brandColor");
	               put("app_header_color","appColor");
				   put("dark_mode_color","darkModeColor");
				   put("navigation_background_color","secondaryColor");
	     }});
	     for(String key : colorName.keySet()){
	            // Keys absent from a row are skipped, so a web-only key such as menu_color is not
	            // added to an account row that lacks it.
	            if(dbColorData.has(key) && dbColorData.get(key) != null){
	                dbColorData.put(colorName.get(key),"#"+dbColorData.remove(key));            
	            }
	     }
	    return dbColorData;
	}
	
	
	/**
	 * Looks for an existing palette with the same colors so it can be reused, returning the first
	 * matching id or null. Colors are normalized as when stored; missing keys make JSONObject
	 * throw, and that reaches the caller.
	 */
	public Long checkAndGetCustomColor(JSONObject colorData) throws Exception{
		Long colorId = null;
		// darkModeColor marks a handheld palette, matched on brand and dark-mode colors in the
		// account table alone.
		if(colorData.has("darkModeColor")){
            SelectQuery handHeldsColors = new SelectQueryImpl(new Table("ZCAccount_Color_Palette"));
            handHeldsColors.addSelectColumn(Column.getColumn(null, "*"));
            Criteria criteria = ZCCriteria.get(Column.getColumn("ZCAccount_Color_Palette", "BRAND_COLOR"), colorData.getString("brandColor").substring(1).toLowerCase(), 0);
            criteria =  criteria.and(ZCCriteria.get(Column.getColumn("ZCAccount_Color_Palette", "DARK_MODE_COLOR"), colorData.getString("darkModeColor").substring(1).toLowerCase(), 0));
            handHeldsColors.setCriteria(criteria);
            DataObject customColorDO = AppCreatorUtil.getPersistenceLite().get(handHeldsColors);
            Iterator<Row> customColorRow = customColorDO.getRows("ZCAccount_Color_Palette");
            if(customColorRow.hasNext()){
                colorId = (Long)(customColorRow.next()).get("COLOR_PALETTE_ID");
            }
		}
		else
		{
			SelectQuery webCustomColors = new SelectQueryImpl(new Table("ZCAccount_Color_Palette"));
            webCustomColors.addSelectColumn(Column.getColumn(null, "*"));
            // The join brings Web_Color_Palette columns into the query so the app, menu and
            // sub-menu colors can be used in the criteria.
            webCustomColors.addJoin(Web_Color_Palette.getColorPaletteIdJoin(1));
            Criteria criteria = ZCCriteria.get(Column.getColumn("ZCAccount_Color_Palette", "BRAND_COLOR"), colorData.getString("brandColor").substring(1).toLowerCase(), 0);
			// A secondaryColor is matched on the account row's navigation color; without it all
			// three web colors must match.
			if(colorData.has("secondaryColor")) criteria =  criteria.and(ZCCriteria.get(Column.getColumn("ZCAccount_Color_Palette", "NAVIGATION_BACKGROUND_COLOR"), colorData.getString("secondaryColor").substring(1).toLowerCase(), 0));
			else{
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Web_Color_Palette", "APP_HEADER_COLOR"), colorData.getString("appColor").substring(1).toLowerCase(), 0));
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Web_Color_Palette", "MENU_COLOR"), colorData.getString("menuColor").substring(1).toLowerCase(), 0));
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("Web_Color_Palette", "SUB_MENU_COLOR"),colorData.getString("subMenuColor").substring(1).toLowerCase(), 0));}
            webCustomColors.setCriteria(criteria);
            DataObject customColorDO = AppCreatorUtil.getPersistenceLite().get(webCustomColors);
            Iterator<Row> customColorRow = customColorDO.getRows("ZCAccount_Color_Palette");
            if(customColorRow.hasNext()){
                colorId = (Long)(customColorRow.next()).get("COLOR_PALETTE_ID");
            }
		}

		return colorId;
	}
	
	/**
	 * Rebuilds client-side color JSON from the account metadata, putting '#' back in front of each
	 * stored value. Web (type 1) prefers the web palette colors, using dark mode only when no web
	 * palette exists, and adds secondaryColor when set; other devices prefer dark mode and
	 * otherwise use the web colors and secondaryColor. Unknown ids and errors give an empty
	 * object.
	 */
	public static JSONObject getCustomColorFromId(Long customColorId,int deviceType){
		JSONObject colorData = new JSONObject();
		try {
			AccountColorPaletteMeta accountColorPaletteMeta = MetaManagerBeanImpl.getInstance().getAccount().getColorPaletteDetails();
			ZCAccount_Color_Palette colorPalette = accountColorPaletteMeta.getZcAccountColorPaletteEntity(customColorId);
			Web_Color_Palette webColorPalette = accountColorPaletteMeta.getWebColorPaletteEntity(customColorId);
			if(colorPalette != null){
				// brandColor is the only key present for every known id; every other key depends
				// on the device type and which colors are set.
				colorData.put("brandColor","#"+colorPalette.getBrandColor());
				if(deviceType == 1){
					if(webColorPalette != null){
						colorData.put("menuColor","#"+webColorPalette.getMenuColor());
						colorData.put("appColor","#"+webColorPalette.getAppHeaderColor());
						colorData.put("subMenuColor","#"+webColorPalette.getSubMenuColor());
					}
					else if(colorPalette.getDarkModeColor() != null){
						colorData.put("darkModeColor","#"+colorPalette.getDarkModeColor());
					}
					if(colorPalette.getNavigationBackgroundColor() != null) colorData.put("secondaryColor","#"+colorPalette.getNavigationBackgroundColor());
				}
				else{
					if(colorPalette.getDarkModeColor() != null) colorData.put("darkModeColor","#"+colorPalette.getDarkModeColor());
					else{
						if(webColorPalette != null){
							colorData.put("menuColor","#"+webColorPalette.getMenuColor());
							colorData.put("appColor","#"+webColorPalette.getAppHeaderColor());
							colorData.put("subMenuColor","#"+webColorPalette.getSubMenuColor());
						}
						if(colorPalette.getNavigationBackgroundColor() != null) colorData.put("secondaryColor","#"+colorPalette.getNavigationBackgroundColor());
					}
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while getting custom color from Id:: " + e.getMessage(), e);
		}
		return colorData;
		
	}

	/**
	 * Reads every palette name, lowercased, and returns "custom_color" if it is free, otherwise
	 * the first free "custom_color_N" counting up from 1; with custom_color and custom_color_1
	 * taken the result is custom_color_2.
	 */
	private String getNewCustomColorName() throws Exception {
		SelectQuery customColorQuery = new SelectQueryImpl(new Table("ZCAccount_Color_Palette"));
		customColorQuery.addSelectColumn(Column.getColumn("ZCAccount_Color_Palette","*"));
		DataObject customColorDO = AppCreatorUtil.getPersistenceLite().get(customColorQuery);
		List<String> colorNames = new ArrayList<>();
		Iterator<Row> rows = customColorDO.getRows("ZCAccount_Color_Palette");
		while (rows.hasNext()) {
			Row row = rows.next();
			String compName = (String) row.get("COLOR_PALETTE_NAME");
			// Lowercasing both sides makes the check ignore case; a row with a null name throws
			// here, and addCustomColor logs that and returns null.
			colorNames.add(compName.toLowerCase());
		}
		String colorName = "custom_color";
		int count = 1;
		// Each pass tries the next suffix, so the loop ends at the first name not already in the
		// list.
		while (colorNames.contains(colorName.toLowerCase())) {
			colorName = "custom_color_" + count;
			count++;
		}
		return colorName;
	}
}
