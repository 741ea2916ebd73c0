package com.zoho.creator.themes;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ApplicationThemeUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Device_Config;
import com.zoho.creator.entitymodel.appcreator.App_Device_Custom_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.App_Device_Layout_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.Mobile_Theme;
import com.zoho.creator.entitymodel.appcreator.Tablet_Theme;
import com.zoho.creator.entitymodel.appcreator.Web_Theme;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.application.AppLayoutMeta;
import com.zoho.dashboard.util.ContentUtil;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class CustomThemeUtil {
	
	static final Logger LOGGER = Logger.getLogger(CustomThemeUtil.class.getName());
	
	public static Map<Long,ArrayList<String>> updateListOfAffectedApps(Long customColorId) {
		Map<Long,ArrayList<String>> listOfUsedApps = new HashMap<>();
		try
		{
			SelectQuery customColorSelect = new SelectQueryImpl(new Table("App_Device_Custom_Color_Palette"));
			customColorSelect.addSelectColumn(Column.getColumn(null, "*"));
			Criteria colorCriteria = ZCCriteria.get(Column.getColumn("App_Device_Custom_Color_Palette", "CUSTOM_COLOR_PALETTE"), customColorId, 0);
			customColorSelect.addJoin(App_Device_Custom_Color_Palette.getReversedAppDeviceConfigIdJoin(2));
			customColorSelect.addJoin(App_Device_Layout_Color_Palette.getReversedAppDeviceConfigIdJoin(2));
			customColorSelect.addJoin(App_Device_Config.getReversedApplicationIdJoin(2));
			Criteria skipDeletedApp = ZCCriteria.get(Column.getColumn("WebApplication","STATUS"), 
					DataModelConstants.WebApplicationStatus.DELETED.getIntValue(), 1);
			customColorSelect.setCriteria(colorCriteria.and(skipDeletedApp));
			customColorSelect.addSortColumn(new SortColumn(Column.getColumn("App_Device_Config","DEVICE_TYPE"),true));
			DataObject customColorDO = AppCreatorUtil.getPersistenceLite().get(customColorSelect);
			Iterator<Row> customColorRow = customColorDO.getRows("App_Device_Custom_Color_Palette");
			while(customColorRow.hasNext()) {
				Row deviceColorRow = customColorRow.next();
				Long deviceConfigId = (Long) deviceColorRow.get("APP_DEVICE_CONFIG_ID");
				Row deviceConfigRow = customColorDO.getRow("App_Device_Config", 
						ZCCriteria.get(new Column("App_Device_Config", "APP_DEVICE_CONFIG_ID"), deviceConfigId, 0));
				int deviceType = (int) deviceConfigRow.get("DEVICE_TYPE");
				Long appId = (Long) deviceConfigRow.get("APPLICATION_ID");
				// The first row for an app creates its list, and later rows append to that same
				// list.
				if(listOfUsedApps.containsKey(appId)) {
					ArrayList<String> li = listOfUsedApps.get(appId);
					// Any device type other than 1 or 2 is labelled Tablet.
					li.add(deviceType==1 ? "Web" : deviceType==2 ? "Mobile" : "Tablet");
					listOfUsedApps.put(appId, li);
				} else {
					ArrayList<String> li = new ArrayList<>();
					li.add(deviceType==1 ? "Web" : deviceType==2 ? "Mobile" : "Tablet");
					listOfUsedApps.put(appId, li);
				}
			}
			// Any exception thrown here or in the query is logged and swallowed. Callers then get
			// whatever map was built before the failure, which may be empty.
			updateSyncedDevices(listOfUsedApps,customColorId);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getting list of app using custom colors :: "+e.getMessage(), e);
		}
		return listOfUsedApps;
	}
	
	private static void updateSyncedDevices(Map<Long,ArrayList<String>> listOfUsedApps,Long customColorId) throws Exception {
		for(Long appId:listOfUsedApps.keySet()) {
			// This is the same list object held in the map, so adding to it updates the entry in
			// place.
			ArrayList list = listOfUsedApps.get(appId);
			// An app whose list already holds all three of Web, Mobile and Tablet needs nothing
			// inferred. Any other app is checked for mobile or tablet configs that have no palette
			// row of their own.
			if(list.size()!=3) {
				// This assumes device configs 2 and 3 both exist for the app. If either is
				// missing, the exception reaches the caller's catch, and the map is returned with
				// only the apps handled so far.
				AppLayoutMeta appLayoutMeta = MetaManagerBeanImpl.getInstance().getApplication(appId).getAppLayoutDetails(); 
				App_Device_Layout_Color_Palette mobileLayoutColorPalette = appLayoutMeta.getAppDeviceLayoutColorPaletteEntity(appLayoutMeta.getAppDeviceConfigEntity(2).getAppDeviceConfigId());
				App_Device_Custom_Color_Palette mobileCustomColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(appLayoutMeta.getAppDeviceConfigEntity(2).getAppDeviceConfigId());
				App_Device_Layout_Color_Palette tabletLayoutColorPalette = appLayoutMeta.getAppDeviceLayoutColorPaletteEntity(appLayoutMeta.getAppDeviceConfigEntity(3).getAppDeviceConfigId());
				App_Device_Custom_Color_Palette tabletCustomColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(appLayoutMeta.getAppDeviceConfigEntity(3).getAppDeviceConfigId());
				if(!list.contains("Mobile")) {
					// Mobile counts as using this color when its layout palette type is 2 and it
					// has no custom palette row. The tablet must either have no custom palette or
					// use this same id. compareTo compares the Long values, not the references.
					if(mobileLayoutColorPalette.getColorPaletteType()==2 && mobileCustomColorPalette==null ) {
						if(tabletCustomColorPalette==null || (tabletCustomColorPalette!=null && tabletCustomColorPalette.getCustomColorPalette().compareTo(customColorId)==0)) {
							list.add("Mobile");
						}
					}
				}
				if(!list.contains("Tablet")) {
					// This mirrors the mobile rule with the roles swapped. Mobile has already been
					// evaluated, so a Mobile entry added above does not affect this check.
					if(tabletLayoutColorPalette.getColorPaletteType()==2 && tabletCustomColorPalette==null ) {
						if(mobileCustomColorPalette==null || (mobileCustomColorPalette!=null && mobileCustomColorPalette.getCustomColorPalette().compareTo(customColorId)==0)) {
							list.add("Tablet");
						}
					}
				}
			}
			listOfUsedApps.put(appId, list);
		}
	}
	
	/**
	 * Returns an empty string when no live app references the color. Otherwise it returns the
	 * rendered warning template, using the C6 variant for C6 accounts.
	 */
	public static String getReferences(Long customColorId,String screenName,int deviceType,Long appI,ResourceBundle rb) throws Exception {
		Map<Long,ArrayList<String>> listOfUsedApps = updateListOfAffectedApps(customColorId);
		Map<String, Object> appDeviceRef = new HashMap<>();
		if(listOfUsedApps.isEmpty()) {
			return "";
		} else {
			for(Map.Entry<Long, ArrayList<String>> appEntry : listOfUsedApps.entrySet()) {
				JSONObject refData = new JSONObject();
				ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appEntry.getKey());
				Long appId = application.getApplicationId();
				if(!appEntry.getValue().isEmpty()) {
					// This turns the list's text form into parentheses, e.g. [Web, Mobile] becomes
					// (Web, Mobile).
					String deviceUsage = appEntry.getValue().toString().replace('[', '(').replace(']', ')');
					if(SpaceUtil.isC6Account()) {
						 if(EnvironmentUtil.isEnvironmentApp(appId)) {
							if(EnvironmentUtil.isIdeApp(appId)) {
								refData.put("developmentUsage", deviceUsage);
							} else if(EnvironmentUtil.isStageApp(appId)) {
								refData.put("stageUsage", deviceUsage);
							} else {
								refData.put("productionUsage", deviceUsage);
							}
						} else {
							refData.put("productionUsage", deviceUsage);
						}
					} else {
						refData.put("productionUsage", deviceUsage);
					}
					refData.put("appDisplayName", application.getApplicationName());
					refData.put("appURL","/appbuilder/"+screenName + "/"+EnvironmentUtil.getProductionAppLinkName(application.getApplicationLinkName())+"/edit");
					// Environment copies of one app share a single entry keyed by the base app id.
					// Each later copy adds or overwrites only its own usage key on that entry. The
					// display name and URL stay those of the first copy seen. isEnvEnabledApp is
					// set only when a second copy merges into an existing entry.
					if(EnvironmentUtil.isEnvironmentEnabledForApp(appId)){
							if(appDeviceRef.containsKey(String.valueOf(EnvironmentUtil.getBaseAppID(appId)))) {
								JSONObject oldRef = (JSONObject) appDeviceRef.get(String.valueOf(EnvironmentUtil.getBaseAppID(appId)));
								oldRef.put("isEnvEnabledApp", EnvironmentUtil.isEnvironmentEnabledForApp(appId));
								if(refData.has("developmentUsage")) {
									oldRef.put("developmentUsage", refData.optString("developmentUsage"));
								}
								if(refData.has("stageUsage")) {
									oldRef.put("stageUsage", refData.optString("stageUsage"));
								}
								if(refData.has("productionUsage")) {
									oldRef.put("productionUsage", refData.optString("productionUsage"));
								}
								appDeviceRef.put(String.valueOf(EnvironmentUtil.getBaseAppID(appId)), oldRef);
							} else {
								appDeviceRef.put(String.valueOf(EnvironmentUtil.getBaseAppID(appId)), refData);
							}
					} else {
						appDeviceRef.put(String.valueOf(appEntry.getKey()), refData);
					}
				}
			}
		}
		// All usage lists were empty, so there is nothing to warn about.
		if(appDeviceRef.isEmpty()) {
			return "";
		}
		// appRef is a snapshot of the per-app entries taken before title and message are added, so
		// it holds only app references. The top-level map still keeps those same entries beside
		// it.
		appDeviceRef.put("appRef", new HashMap<>(appDeviceRef));
		appDeviceRef.put("title", PopulationUtil.getMessage(rb, "zc.themes.settings.custom.delete.delColor", null));
		String message = SpaceUtil.isC6Account() ? "zc.c6.themes.settings.custom.delete.warning" : "zc.themes.settings.custom.delete.warning";
		appDeviceRef.put("message", PopulationUtil.getMessage(rb, message, null));
		String ftlFile = SpaceUtil.isC6Account() ? "customColorC6Reference.ftl" : "customColorReference.ftl";
		return ContentUtil.processFreeMarkerTemplate(ConfigUtil.getCreatorConfDir()+File.separator+"templates"+File.separator, ftlFile, appDeviceRef);
	}
	public enum FontNameForCSS {
		LATO("lato", "Lato"),
		OPENSANS("opensans", "OpenSans"),
		COMFORTAA("comfortaa", "Comfortaa"),
		MONTSERRAT("montserrat", "Montserrat"),
		NUNITO("nunito", "Nunito"),
		POPPINS("poppins", "Poppins"),
		QUICKSAND("quicksand", "Quicksand"),
		RALEWAY("raleway", "Raleway"),
		RUBIK("rubik", "Rubik"),
		SOURCESANSPRO("sourcesanspro", "SourceSansPro"),
		BARLOW("barlow", "Barlow");
		
		private final String fontName;
		private final String cssFontName;
		private FontNameForCSS(String fontName, String cssFontName) {
			this.fontName = fontName;
			this.cssFontName = cssFontName;
		}
		public String getFontName() {
			return fontName;
		}
		public String getCssFontName(){
			return this.cssFontName;
		}
		/**
		 * Matching is case-insensitive. An unknown or null name falls back to Lato.
		 */
		public static String getCSSFontName(String fontName) {
			for (FontNameForCSS eachFont : FontNameForCSS.values()) {
				if(eachFont.getFontName().equalsIgnoreCase(fontName)) {
					return eachFont.getCssFontName();
				}
			}
			return FontNameForCSS.LATO.getCssFontName();
		}
	}
	public static String getCustomFonts(ZCApplication app,int deviceType) throws Exception {
		Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);
		AppLayoutMeta appLayoutMeta = app.getAppLayoutDetails();
		// Lato is kept for any device type other than 1, 2 or 3.
		int fontCode= DataModelConstants.WebApplicationFontName.LATO.getFontCode();
		if(deviceType==1) {
			Web_Theme webTheme= appLayoutMeta.getWebThemeEntity(deviceConfigId);
			// With no web theme row, a new theme type of 2 gives OpenSans, and anything else gives
			// Lato.
			fontCode  = webTheme!=null ?webTheme.getFontType():app.getWebApplicationEntity().getNewThemeType()==2?DataModelConstants.WebApplicationFontName.OPENSANS.getFontCode():fontCode;
		} else if(deviceType==2) {
			Mobile_Theme mobileTheme= appLayoutMeta.getMobileThemeEntity(deviceConfigId,AppLayoutMeta.Platform.IOS);
			// Only the iOS theme row is read. Both a missing row and the San Francisco font map to
			// the system font.
			fontCode  = (mobileTheme!=null && mobileTheme.getFontType()!=DataModelConstants.WebApplicationFontName.SANFRANSISCO.getFontCode())?mobileTheme.getFontType():DataModelConstants.WebApplicationFontName.SYSTEMFONT.getFontCode();
		} else if(deviceType==3) {
			Tablet_Theme tabletTheme= appLayoutMeta.getTabletThemeEntity(deviceConfigId,AppLayoutMeta.Platform.IOS);
			fontCode  = (tabletTheme!=null && tabletTheme.getFontType()!=DataModelConstants.WebApplicationFontName.SANFRANSISCO.getFontCode())?tabletTheme.getFontType():DataModelConstants.WebApplicationFontName.SYSTEMFONT.getFontCode();
		}
		return DataModelConstants.WebApplicationFontName.getFontName(fontCode);
	}
	public static JSONObject getAppLogoDetails(ZCApplication app,int deviceType) throws Exception {
		Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);
		AppLayoutMeta appLayoutMeta = app.getAppLayoutDetails();
		JSONObject logoData=new JSONObject();
		// Only the web branch sets a placement. Mobile and tablet return just a preference when
		// their theme row exists.
		if(deviceType==1) {
			Web_Theme webTheme= appLayoutMeta.getWebThemeEntity(deviceConfigId);
			if(webTheme!=null) {
				logoData.put("logoPreference", DataModelConstants.LogoPreference.getPreference(webTheme.getLogoPreference()));
				logoData.put("logoPlacement", DataModelConstants.LogoPlacement.getPlacement(webTheme.getLogoPlacement()));
			}
		} else if(deviceType==2) {
			Mobile_Theme mobileTheme= appLayoutMeta.getMobileThemeEntity(deviceConfigId,AppLayoutMeta.Platform.IOS);
			if(mobileTheme!=null) {
				logoData.put("logoPreference", DataModelConstants.LogoPreference.getPreference(mobileTheme.getLogoPreference()));
			}
		} else if(deviceType==3) {
			Tablet_Theme tabletTheme= appLayoutMeta.getTabletThemeEntity(deviceConfigId,AppLayoutMeta.Platform.IOS);
			if(tabletTheme!=null) {
				logoData.put("logoPreference", DataModelConstants.LogoPreference.getPreference(tabletTheme.getLogoPreference()));
			}
		}
		// This is empty only when no theme row was found or the device type was unknown. The
		// defaults are no logo, placed left.
		if(logoData.length()==0) {
			logoData.put("logoPreference", DataModelConstants.LogoPreference.NONE.getPreference());
			logoData.put("logoPlacement", DataModelConstants.LogoPlacement.LEFT.getPlacement());
		}
		return logoData;
	}
	public static int getNavigationBarStyle(int deviceType,ZCApplication app) throws DataAccessException {
		// Style 3 is used when neither a theme config row nor a device theme row exists.
		int style=3;
		Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);
		Row appThemeConfig = ZohoCreatorUtil.getThemeConfigRow(deviceConfigId,1);
		if(appThemeConfig != null)
		{
			style = (int)appThemeConfig.get("STYLE");
		}
		AppLayoutMeta appLayoutMeta = app.getAppLayoutDetails();
		 // For mobile and tablet, the iOS theme style overrides the config row value. Web keeps
		 // the config row value.
		 if(deviceType==2) {
			Mobile_Theme mobileTheme= appLayoutMeta.getMobileThemeEntity(deviceConfigId,AppLayoutMeta.Platform.IOS);
			style  = mobileTheme!=null?mobileTheme.getStyle():style;
		} else if(deviceType==3) {
			Tablet_Theme tabletTheme= appLayoutMeta.getTabletThemeEntity(deviceConfigId,AppLayoutMeta.Platform.IOS);
			style  = tabletTheme!=null?tabletTheme.getStyle():style;
		}
		return style;
	}
	public static Map<String, Object> getCustomColorUsedinApp(ZCApplication app,int deviceType) throws Exception {
		Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);
		App_Device_Layout_Color_Palette deviceLayoutColorPalette = app.getAppLayoutDetails().getAppDeviceLayoutColorPaletteEntity(deviceConfigId);
		App_Device_Custom_Color_Palette deviceCustomColorPalette = app.getAppLayoutDetails().getAppDeviceCustomColorPaletteEntity(deviceConfigId);
		// A mobile or tablet config with palette type 2 and no custom palette borrows from the
		// other handheld device first, then from web.
		if(deviceLayoutColorPalette!=null && deviceLayoutColorPalette.getColorPaletteType()==2 && deviceCustomColorPalette==null) {
			if(deviceType==2) {
				// getting tablet custom color id
				deviceConfigId=	ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), 3);
				deviceCustomColorPalette = app.getAppLayoutDetails().getAppDeviceCustomColorPaletteEntity(deviceConfigId);
				if(deviceCustomColorPalette==null)
				{
					deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), 1);
					deviceCustomColorPalette = app.getAppLayoutDetails().getAppDeviceCustomColorPaletteEntity(deviceConfigId);
				}
				// A borrowed palette yields only type "custom" with no color values.
				if(deviceCustomColorPalette!=null) {
					Map<String, Object> colorMap=new HashMap<>();
					colorMap.put("type", "custom");
					return colorMap;
				}
			} else if (deviceType==3) { 
				// getting mobile custom color id
				deviceConfigId=	ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), 2);
				deviceCustomColorPalette = app.getAppLayoutDetails().getAppDeviceCustomColorPaletteEntity(deviceConfigId);
				if(deviceCustomColorPalette==null)
				{
					deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), 1);
					deviceCustomColorPalette = app.getAppLayoutDetails().getAppDeviceCustomColorPaletteEntity(deviceConfigId);
				}
				if(deviceCustomColorPalette!=null) 
				{
					Map<String, Object> colorMap=new HashMap<>();
					colorMap.put("type", "custom");
					return colorMap;
				}
			}
		}
		// Reached with a null palette when no borrowed palette was found, or when web has palette
		// type 2 without its own palette. Both cases return the empty map.
		if(deviceCustomColorPalette!=null) {
			JSONObject colorData = ApplicationThemeUtil.getCustomColorFromId(deviceCustomColorPalette.getCustomColorPalette(),deviceType);
			colorData.put("type", "custom");
			colorData.put("name", getCustomColorName(deviceCustomColorPalette.getCustomColorPalette()));
			// This maps JSON keys to display labels. Keys absent from the color data are skipped.
			Map<String, String> colorName= Collections.unmodifiableMap(new HashMap<String, String>() {{ 
				put("subMenuColor", "sub menu color");
				put("menuColor", "menu color");
				put("brandColor", "brand color");
				put("appColor", "header color"); 
				put("darkModeColor", "dark mode color"); 
			}});
			for(String key:colorName.keySet()) {
				if(colorData.has(key)) {
					// remove returns the value, so the entry is moved under its readable label.
					colorData.put(colorName.get(key), colorData.remove(key));
				}
			}
			// toMap converts nested JSON objects and arrays into Maps and Lists.
			return colorData.toMap(); 
		}
		return Collections.emptyMap();
	}
	private static String getCustomColorName(Long customColorPalette) throws Exception {
		SelectQuery customColorQuery=new SelectQueryImpl(new Table("ZCAccount_Color_Palette"));
		customColorQuery.addSelectColumn(Column.getColumn("ZCAccount_Color_Palette", "*"));
		customColorQuery.setCriteria(ZCCriteria.get(Column.getColumn("ZCAccount_Color_Palette", "COLOR_PALETTE_ID"), customColorPalette, 0));
		DataObject	customColorDO = AppCreatorUtil.getPersistenceLite().get(customColorQuery);
		Iterator<Row> rows = customColorDO.getRows("ZCAccount_Color_Palette");
		// This name is returned when no palette row matches the id. If several rows match, only
		// the first is used.
		String customColor="custom_color";
		if(rows.hasNext()) {
			Row row = rows.next();
			customColor = (String) row.get("COLOR_PALETTE_NAME");
		} 
		return customColor;
	}
	public static JSONObject getLayoutAndColorDataForDevice(Long appId, int deviceType) throws Exception {
		// The third flag defaults to false.
		return getLayoutAndColorDataForDevice(appId, deviceType, false);
	}
}
