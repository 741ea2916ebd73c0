package com.zoho.creator.themes;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.populate.PopulateException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ApplicationThemeUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Device_Custom_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.App_Device_Layout_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.App_Device_Preset_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.App_Theme_Config;
import com.zoho.creator.entitymodel.appcreator.App_Themes;
import com.zoho.creator.entitymodel.appcreator.Mobile_Theme;
import com.zoho.creator.entitymodel.appcreator.Tablet_Theme;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.home.dashboard.ApplicationInfo;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDashboardApps;
import com.zoho.creator.metaobject.application.AppLayoutMeta;
import com.zoho.creator.staticresource.util.StaticResourceUtil;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

public class CustomThemeUtil {
	
	
	static final Logger LOGGER = Logger.getLogger(CustomThemeUtil.class.getName());
	/**
	 * Must be set before the font methods run. A null path makes Paths.get throw.
	 */
	public static String mobileFontsFilePath;
	
	public static JSONObject getLayoutAndColorDataForDevice(Long appId, int deviceType, boolean isPatchUpdate) throws Exception {
		ZCApplication app=MetaManagerBeanImpl.getInstance().getApplication(appId);
		Long deviceId = ZohoCreatorUtil.getDeviceConfigId(appId, deviceType);
		AppLayoutMeta appLayoutMeta = MetaManagerBeanImpl.getInstance().getApplication(appId).getAppLayoutDetails();
        App_Device_Layout_Color_Palette deviceLayoutColorPalette = appLayoutMeta.getAppDeviceLayoutColorPaletteEntity(deviceId);
		JSONObject layoutAndColor = new JSONObject();
		if (deviceLayoutColorPalette != null) {
			// colorType is written first because the branches below read it back from this JSON.
			layoutAndColor.put("colorType", deviceLayoutColorPalette.getColorPaletteType());
			layoutAndColor.put("layoutType", deviceLayoutColorPalette.getLayoutType());
			
			if (layoutAndColor.getInt("colorType") == 1) {
				App_Device_Preset_Color_Palette presetColorPalette = appLayoutMeta.getAppDevicePresetColorPaletteEntity(deviceId);
				layoutAndColor.put("presetColor", presetColorPalette.getPresetColorPalette());
			}
			else if (layoutAndColor.getInt("colorType") == 2) {
				App_Device_Custom_Color_Palette customColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(deviceId);
				if(customColorPalette == null) {
					// Falls back to the other handheld device's palette, then to the web one
					if(deviceType == 2) {
						Long tabDeviceId = ZohoCreatorUtil.getDeviceConfigId(appId, 3);
						customColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(tabDeviceId);
						if(customColorPalette == null) {
							Long webDeviceId = ZohoCreatorUtil.getDeviceConfigId(appId, 1);
							customColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(webDeviceId);
						}
					} else if(deviceType == 3) {
						Long mobDeviceId = ZohoCreatorUtil.getDeviceConfigId(appId, 2);
						customColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(mobDeviceId);
						if(customColorPalette == null) {
							Long webDeviceId = ZohoCreatorUtil.getDeviceConfigId(appId, 1);
							customColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(webDeviceId);
						}
					}
					if(isPatchUpdate) {
						layoutAndColor.put("isCustomColorsSynced", true);
					}
				}
				Long colorId = customColorPalette.getCustomColorPalette();
				layoutAndColor.put("customColorId", colorId);
				layoutAndColor.put("customColors", ApplicationThemeUtil.getCustomColorFromId(colorId, deviceType));
			}
			
			if (deviceType == 2) {
				Mobile_Theme mobileTheme = appLayoutMeta.getMobileThemeEntity(deviceId, AppLayoutMeta.Platform.IOS);
				if (mobileTheme != null) {
					// Style is stored as a string. The API side reads it with getInt, which
					// org.json parses from a numeric string.
					layoutAndColor.put("style", String.valueOf(mobileTheme.getStyle()));
				} else {
//					If mobile_theme entity is null then fetching from app_theme_config
					App_Theme_Config appThemeConfig = appLayoutMeta.getAppThemeConfigRow(deviceId, 1);
					if(appThemeConfig != null) {
						layoutAndColor.put("style", String.valueOf(appThemeConfig.getStyle()));
					}
					else {
						layoutAndColor.put("style", String.valueOf(3));
					}
				}
			} else if (deviceType == 3) {
				Tablet_Theme tabletTheme = appLayoutMeta.getTabletThemeEntity(deviceId, AppLayoutMeta.Platform.IOS);
				if (tabletTheme != null) {
					layoutAndColor.put("style", String.valueOf(tabletTheme.getStyle()));
				} else {
					App_Theme_Config appThemeConfig = appLayoutMeta.getAppThemeConfigRow(deviceId, 1);
					if(appThemeConfig != null) {
						layoutAndColor.put("style", String.valueOf(appThemeConfig.getStyle()));
					}
					else {
						layoutAndColor.put("style", String.valueOf(3));
					}
				}
			}
		}
		else if(deviceType == 1) {
			layoutAndColor.put("colorType", 1);
			WebApplication application = app.getWebApplicationEntity();
			layoutAndColor.put("layoutType", application.getNewThemeType());
			int colorCode = 1;
			if(app.getThemes().hasNext()) {
				App_Themes themeEntity = (App_Themes) app.getThemes().next();
				JSONObject config = getOrMigrateGetAppthemeConfig(0L,null,themeEntity);
				colorCode = config.has("THEMECOLORCODE") ? config.getInt("THEMECOLORCODE") : colorCode; 
			}
			layoutAndColor.put("presetColor", colorCode);
		}
		else {
			// For handhelds without a palette row, the preset color and style come from the
			// App_Theme_Config row with key 1.
			layoutAndColor.put("colorType", 1);
			layoutAndColor.put("layoutType", ZohoCreatorUtil.getDeviceLayout(deviceId));
			App_Theme_Config appThemeConfig = appLayoutMeta.getAppThemeConfigRow(deviceId, 1);
			layoutAndColor.put("presetColor", appThemeConfig.getColor());
			layoutAndColor.put("style", String.valueOf(appThemeConfig.getStyle()));
		}
		return layoutAndColor;
	}
	
	public static void saveFontAndLogo(Map<String, String> customizationMap, Long appId, int deviceType) throws Exception {
		ApplicationThemeUtil applicationThemeUtil = ApplicationThemeUtil.getInstance(AppCreatorUtil.getOwnerZuid(),
				Long.valueOf(AppCreatorUtil.getLoginUserZuid()), appId);
		if (deviceType == 1) {
			applicationThemeUtil.setFontNameAndLogoForWeb(customizationMap.get("font"), customizationMap.get("logoPreference"),customizationMap.get("logoPlacement"));
		}
		else if (deviceType == 2 || deviceType == 3) {
			String font = customizationMap.get("font");
			String logoPref = customizationMap.get("logoPreference");
			// A missing style defaults to "3", the same default used when reading handheld styles.
			String style = customizationMap.get("style") == null ? String.valueOf(3) : customizationMap.get("style");
			// The system font maps to a concrete font per platform: San Francisco for the platform
			// passed as 1 and Roboto for the one passed as 2. Any other font name is passed
			// through unchanged to both.
			String iosFont = DataModelConstants.WebApplicationFontName.SYSTEMFONT.getFontName().equalsIgnoreCase(font)
					? DataModelConstants.WebApplicationFontName.SANFRANSISCO.getFontName()
					: font;
			String androidFont = DataModelConstants.WebApplicationFontName.SYSTEMFONT.getFontName().equalsIgnoreCase(font)
					? DataModelConstants.WebApplicationFontName.ROBOTO.getFontName()
					: font;
			applicationThemeUtil.setFontNameAndLogoForHandhelds(iosFont, logoPref, 1, style,
					deviceType, 5);
			applicationThemeUtil.setFontNameAndLogoForHandhelds(androidFont, logoPref, 2,
					style, deviceType, 5);
		}
	}
	
	/**
	 * Counts every row the query sees in ZCAccount_Color_Palette. With 30 or more rows, no new
	 * palette may be added.
	 */
	public static boolean isCustomColorLimitExceeded() throws Exception {
		int cnt = 0;
		SelectQuery selectQuery = new SelectQueryImpl(new Table("ZCAccount_Color_Palette"));
		selectQuery.addSelectColumn(new Column(null, "*").count());
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);) {
			zcDataSet.next();
			cnt = (Integer) zcDataSet.getValue(1);
		}
		return cnt >= 30;
	}
	
	
	public static void saveColorAndLayout(Map<String, String> customizationMap, Long appId, int deviceType) throws Exception {
		ApplicationThemeUtil applicationThemeUtil = ApplicationThemeUtil.getInstance(AppCreatorUtil.getOwnerZuid(),
				Long.valueOf(AppCreatorUtil.getLoginUserZuid()), appId);
		Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(appId, deviceType);
		// LAYOUT must be present and numeric; otherwise parseInt throws before anything is saved.
		int layout = Integer.parseInt(customizationMap.get("LAYOUT"));
		if (customizationMap.containsKey("customColors")) {
			JSONObject customColor = new JSONObject(customizationMap.get("customColors"));
			// An empty palette, or one flagged isCustomColorsSynced, only updates the layout. The
			// synced flag means the palette was borrowed from another device on a patch update, so
			// it is not stored again as a new color.
			if (customColor.length() != 0 && !customizationMap.containsKey("isCustomColorsSynced")) {
				// An existing matching palette is reused. The account limit is checked only when a
				// new palette would be added.
				Long customColorId = applicationThemeUtil.checkAndGetCustomColor(customColor);
				if(customColorId == null) {
					if(isCustomColorLimitExceeded()) {
						throw new PopulateException(ResourceBundle.getBundle("BuilderMessages").getString("zc.themes.settings.customcolor.exceed.warning"));
					}
					applicationThemeUtil.addCustomColor(customColor,deviceType,layout);
				}
				else {
					applicationThemeUtil.updateLayoutAndColor(deviceConfigId, Integer.valueOf(layout), true);
					applicationThemeUtil.updateColorType(deviceConfigId, customColorId + "", true);
				}
			}
			else {
				applicationThemeUtil.updateLayoutAndColor(deviceConfigId, Integer.valueOf(layout), true);
			}
		} else if (customizationMap.containsKey("presetColor")) {
			applicationThemeUtil.updateLayoutAndColor(deviceConfigId, Integer.valueOf(layout), false);
			applicationThemeUtil.updateColorType(deviceConfigId, customizationMap.get("presetColor"), false);
		}
	}
	
    public static JSONObject getThemeDataForAPI(ZCApplication zcApplication, int deviceType) throws Exception {
		JSONObject themeJSON = new JSONObject();
		String font = getCustomFonts(zcApplication, deviceType);
		// This reverses the save-time mapping, so a stored San Francisco font is reported as the
		// system font.
		themeJSON.put("fontname", font.equalsIgnoreCase(DataModelConstants.WebApplicationFontName.SANFRANSISCO.getFontName()) ? DataModelConstants.WebApplicationFontName.SYSTEMFONT.getFontName() : font); // SF -> System
		
		JSONObject layoutAndColor = getLayoutAndColorDataForDevice(zcApplication.getApplicationId(), deviceType);
		themeJSON.put("layoutType", layoutAndColor.optInt("layoutType"));
		if(layoutAndColor.getInt("colorType") == 1) {
			themeJSON.put("isCustomColorsEnabled", false);
			themeJSON.put("color", layoutAndColor.getInt("presetColor"));
		}
		else {
			String brandColor = layoutAndColor.getJSONObject("customColors").getString("brandColor");
			themeJSON.put("isCustomColorsEnabled", true);
			themeJSON.put("brandColor", brandColor);
			// darkModeColor falls back to brandColor when the palette has none.
			themeJSON.put("darkModeColor", layoutAndColor.getJSONObject("customColors").has("darkModeColor") ? layoutAndColor.getJSONObject("customColors").get("darkModeColor") : brandColor);
		}
		// Web data carries no style, so the API reports 1 for it.
		themeJSON.put("style", layoutAndColor.has("style") ? layoutAndColor.getInt("style") : 1);
		return themeJSON;
	}
    
    /**
     * Changes appInfo only for mobile (2) or tablet (3) with a stored preference. Otherwise
     * appInfo is left as it was.
     */
    public static void getLogoPreferenceForAPI(ApplicationInfo appInfo, int deviceType) throws Exception {
    	ZohoCreatorBean creatorBean = AppCreatorUtil.getZohoCreatorBean();
    	ZCDashboardApps zcApps = creatorBean.getZCDashboardApps();
    	if(deviceType == 2 && zcApps.getMobileLogoPreference(appInfo.getAppId()) != null) {
    		appInfo.setDeviceLogoPreference(DataModelConstants.LogoPreference.getPreference(zcApps.getMobileLogoPreference(appInfo.getAppId()).getIntValue()));
    	}
    	else if(deviceType == 3 && zcApps.getTabletLogoPreference(appInfo.getAppId()) != null) {
    		appInfo.setDeviceLogoPreference(DataModelConstants.LogoPreference.getPreference(zcApps.getTabletLogoPreference(appInfo.getAppId()).getIntValue()));
    	}
    }
    
    /**
     * Returns true only for a name that is neither the system font nor a key in the bundled fonts
     * file. Keys are matched in lower case. Read or parse failures, and a null name, are logged
     * and yield false.
     */
    public static Boolean isUserUploadCustomFont(String fontName) {
    	boolean isUserCustomFont=false;
    	try {
    		JSONObject mobileFonts=new JSONObject(new String(Files.readAllBytes(Paths.get(mobileFontsFilePath))));
        	isUserCustomFont = fontName.equalsIgnoreCase(DataModelConstants.WebApplicationFontName.SYSTEMFONT.getFontName()) ? false : mobileFonts.has(fontName.toLowerCase()) ? false : true ;
    	}
    	catch (Exception e) {
    		LOGGER.log(Level.SEVERE,e.getMessage());
		}
    	return isUserCustomFont;
    }
    
    public static String getFontVersion(String fontName) {
    	return "1.0";
    }
    
    /**
     * Returns an empty map for fonts not in the bundled file. Dev setups get a relative "/creator"
     * prefix instead of the CSS server host.
     */
    public static Map<String, String> loadCustomFontFileForAPI(String fontName) throws Exception {
    	JSONObject mobileFonts=new JSONObject(new String(Files.readAllBytes(Paths.get(mobileFontsFilePath))));
    	Map<String,String> fontMap = new HashMap<>();
    	String cssApacheServer = PropertiesUtil.StaticResource.getCssServer();
		String cssserverPrefix = PropertiesUtil.StaticResource.getIsDevSetup() ? "/creator"
				: "https://" + cssApacheServer + "/creator";
    	if (mobileFonts.has(fontName.toLowerCase())) {
    		Map<String, Object> fontNameVsFilePath = mobileFonts.getJSONObject(fontName.toLowerCase()).toMap();
    		for(String fontFile : fontNameVsFilePath.keySet()) {
    			fontMap.put(fontFile, StaticResourceUtil.getResolvedFilePath(PropertiesUtil.StaticResource.getZCStaticLabel()+"/fonts/"+fontNameVsFilePath.get(fontFile) ,cssserverPrefix));
    		}
    	}
    	return fontMap;
    }
    
	/**
	 * Any failure is logged and yields whatever entries were added so far, possibly an empty map.
	 */
	public static Map<String, Object> updateBrandingDataForDeviceAppearance(Long appId, int deviceType) {
		Map<String, Object> brandingMap = new HashMap<>();
		try {
			brandingMap.put("CUSTOMFONTNAME", getCustomFonts(
					MetaManagerBeanImpl.getInstance().getApplication(appId), deviceType));
			
			JSONObject layoutAndColor = getLayoutAndColorDataForDevice(appId, deviceType);
			// Only custom palettes add color entries; preset colors leave just the font name in
			// the map.
			if(layoutAndColor.length() != 0) {				
				if(layoutAndColor.getInt("colorType") == 2) {
					Long customColor = layoutAndColor.getLong("customColorId");
					brandingMap.put("CUSTOMCOLORID",customColor);
					brandingMap.put("CUSTOMCOLORS",ApplicationThemeUtil.getCustomColorFromId(customColor ,deviceType));
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,e.getMessage());
		}
		return brandingMap;
	}
    
    /**
     * The font name is also set as a request attribute so the page being rendered can read it.
     */
    public static Map<String,Object>  updateBrandingDataForLive(ZCApplication app, HttpServletRequest request) throws Exception {
    	Map<String, Object> brandingMap = new HashMap<>();
		String fontName = getCustomFonts(app, 1);
		brandingMap.put("CUSTOMFONTNAME",fontName);
		request.setAttribute("customFontName", fontName);
		JSONObject layoutAndColor = getLayoutAndColorDataForDevice(app.getApplicationId(), 1);
		if(layoutAndColor.length() != 0) {
			brandingMap.put("THEME",layoutAndColor.get("layoutType"));
			if(layoutAndColor.getInt("colorType") == 2) {
				brandingMap.put("CUSTOMCOLORS", layoutAndColor.get("customColors"));
			}
		}
		return brandingMap;
	}
    
    public static String getTextColorForBrandColor(String hexCode) {
    	Color rgbColor = Color.decode(hexCode);
    	// Weighted luminance of the color
    	double colorCode = (0.2126 * rgbColor.getRed())
				+ (0.7152 * rgbColor.getGreen())
				+ (0.0722 * rgbColor.getBlue());
    	return colorCode >= 130 ? "#000000" : "#ffffff";
    }
    
    public static String getPreferredModeForBrandColor(String brandTextColorHexCode){
    	return "none";
    }
    
    /**
     * Failures are logged, and the JSON built up to that point is returned.
     */
    public static JSONObject getAppLogoAndIconDetails(Long appId) {
		JSONObject iconAndLogoDetails = new JSONObject();
		try {
			ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appId);
			Long scopeId = AuthUtil.getScopeId();
			iconAndLogoDetails.put("ISCOMPANYLOGOUPLOADED", ZohoCreatorUtil.isCompanyLogoPresent(scopeId));
			iconAndLogoDetails.put("logoliveSRC",
					ZohoCreatorUtil.getCompanyLogoUrl(((Variables) AuthUtil.variables.get()).getRequest(), scopeId));
			iconAndLogoDetails.put("APPTHEMEVAL", getLayoutAndColorDataForDevice(appId, 1).getInt("layoutType"));
          
			JSONObject logoData = getAppLogoDetails(application, 1);
			iconAndLogoDetails.put("logoPreference", (Object) logoData.get("logoPreference"));
			iconAndLogoDetails.put("logoPlacement", (Object) logoData.get("logoPlacement"));
          
			List<String> iconDetails = ZohoCreatorUtil.getAppIconDetails(application);
			// The icon details list is read by position: type, name, theme, then foreground theme.
			iconAndLogoDetails.put("iconType", iconDetails.get(0));
			iconAndLogoDetails.put("iconName", iconDetails.get(1));
			iconAndLogoDetails.put("iconTheme", iconDetails.get(2));
			iconAndLogoDetails.put("iconForegroundTheme", iconDetails.get(3));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage());
		} 

		return iconAndLogoDetails;
	}
    
}
