package com.zoho.creator.themes;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.AppMenuBuilderUtil;
import com.zoho.creator.edit.util.ApplicationThemeUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Theme_Config;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class CustomThemeUtil {
	
	static final Logger LOGGER = Logger.getLogger(CustomThemeUtil.class.getName());

	/**
	 * Applies one or more themes keyed by theme link name. With the app menu enabled, icons are
	 * written to the page component and section rows of device configs 1, 2 and 3, and the
	 * App_Themes row is never touched. Otherwise icon names are swapped for ids in place and the
	 * entry is saved to App_Themes. Any failure is logged and rethrown.
	 */
	public static void populateAppThemeDetails(Long appId, JSONObject appThemeJson, Long ownerZuid) throws Exception {
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
			Iterator<String> appThemeItr = appThemeJson.keys();
			Persistence pers = PopulationUtil.getPersistence(ownerZuid);
			if(app.getAppLayoutDetails().isAppMenuEnabled()) {
				while(appThemeItr.hasNext()) {
					String themeLinkName = appThemeItr.next();
					JSONObject obj = appThemeJson.getJSONObject(themeLinkName);
					JSONObject configJson = obj.getJSONObject("config");
					int iconType = 1;
					Long webAppDeviceConfigId = app.getAppDeviceConfigEntity(1).getAppDeviceConfigId();
					Long mobileAppDeviceConfigId = app.getAppDeviceConfigEntity(2).getAppDeviceConfigId();
					Long tabletAppDeviceConfigId = app.getAppDeviceConfigEntity(3).getAppDeviceConfigId();
					SelectQuery selectQuery = new SelectQueryImpl(new Table("Section_Page_Component"));
					selectQuery.addSelectColumn(new Column("Section_Page_Component", "*"));
					// Both queries fetch rows for all three device config ids, so every icon
					// change in this entry collects in two DataObjects that are persisted once
					// after the loop.
					selectQuery.setCriteria(ZCCriteria.get(new Column("Section_Page_Component", "APP_DEVICE_CONFIG_ID"),new Long[] {webAppDeviceConfigId,mobileAppDeviceConfigId,tabletAppDeviceConfigId} , 8));
					DataObject pageCompDO = AppCreatorUtil.getPersistence().get(selectQuery);
					
					selectQuery = new SelectQueryImpl(new Table("App_Device_Space_Section"));
					selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
					selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_CONFIG_ID"),new Long[] {webAppDeviceConfigId,mobileAppDeviceConfigId,tabletAppDeviceConfigId} , 8));
					DataObject sectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
					// A device counts as populated only when a section row exists for its config
					// id. This gates the extra icon rows and the icon property updates for mobile
					// and tablet below.
					boolean isMobilePopulated = sectionDO.getRow("App_Device_Space_Section",ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_CONFIG_ID"),mobileAppDeviceConfigId , 0)) != null ;
					boolean isTabletPopulated = sectionDO.getRow("App_Device_Space_Section",ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_CONFIG_ID"),tabletAppDeviceConfigId , 0)) != null ;
					if(configJson != null) {
						// iconType stays 1 unless the config names exactly "zc-li-solid".
						if(configJson.has("iconType") && configJson.get("iconType").equals("zc-li-solid")) {
							iconType = 2;
						}
						JSONArray IconArray = (JSONArray) configJson.get("ICONS");
						for(int index=0; index < IconArray.length(); index++) {
							JSONObject object = (JSONObject)IconArray.get(index);
							if(object.has("type")) {
								// equals compares against an Integer. A type given as the string
								// "0" or "1" matches neither branch, and the entry is skipped.
								if(object.get("type").equals(0)) {
									// A section icon is resolved against the device given by the
									// entry's own deviceType.
									Long appDeviceSectionId = app.getAppDeviceSpaceSectionEntity(app.getAppDeviceConfigEntity((Integer)object.get("deviceType")).getAppDeviceConfigId(), (String)object.get("linkName")).getAppDeviceSpaceSectionId();
									sectionDO.updateRow(AppMenuBuilderUtil.updateAppDeviceSectionIconRow(appDeviceSectionId,object.getString("icon")));
								}
								else if(object.get("type").equals(1)) {
									Long pageCompId = app.getPageComponentEntity((String)object.get("componentName")).getPageComponentId();
									// The device 1 row is always updated. Devices 2 and 3 are
									// updated only when populated and when the entry carries the
									// matching mobileIcon or tabletIcon key.
									pageCompDO.updateRow(AppMenuBuilderUtil.updateAppDevicePageComponentIconRow(app.getAppDeviceConfigEntity(1).getAppDeviceConfigId(), pageCompId,object.getString("icon")));
									if(isMobilePopulated && object.has("mobileIcon")) {
										Row iconRow = AppMenuBuilderUtil.updateAppDevicePageComponentIconRow(app.getAppDeviceConfigEntity(2).getAppDeviceConfigId(), pageCompId,object.getString("icon"));
										// The row builder may return null. Such a row is skipped
										// rather than passed to updateRow.
										if(iconRow != null) {
											pageCompDO.updateRow(iconRow);
										}
									}
									if(isTabletPopulated && object.has("tabletIcon")) {
										Row iconRow = AppMenuBuilderUtil.updateAppDevicePageComponentIconRow(app.getAppDeviceConfigEntity(3).getAppDeviceConfigId(), pageCompId,object.getString("icon"));
										if(iconRow != null) {
											pageCompDO.updateRow(iconRow);
										}
									}
									
								}
							}
						}
					}
					pers.update(pageCompDO);
					pers.update(sectionDO);
					// One isSelected flag is applied to all three icon properties. getBoolean
					// throws if the key is absent.
					boolean isIconSelected = obj.getBoolean("isSelected");
					AppMenuBuilderUtil.updateAppDeviceIconProps(appId,1, iconType,isIconSelected,isIconSelected,isIconSelected);
					if(isMobilePopulated) {
						AppMenuBuilderUtil.updateAppDeviceIconProps(appId,2, iconType,isIconSelected,isIconSelected,isIconSelected);
					}
					if(isTabletPopulated) {
						AppMenuBuilderUtil.updateAppDeviceIconProps(appId,3, iconType,isIconSelected,isIconSelected,isIconSelected);
					}
				}
			}
			else {
				while(appThemeItr.hasNext()) {
					String themeLinkName = appThemeItr.next();
					JSONObject obj = appThemeJson.getJSONObject(themeLinkName);
					JSONObject configJson = obj.getJSONObject("config");
	
					if(configJson != null) {
						JSONArray IconArray = (JSONArray) configJson.get("ICONS");
						for(int index=0; index < IconArray.length(); index++) {
							JSONObject object = (JSONObject)IconArray.get(index);
							if(object.has("type")) {
								if(object.get("type").equals(0)) {
									// Entries naming an "Application Page" get both a page id and
									// a web section id. Other section entries resolve the section
									// for their deviceType. Ids are stored as strings, and the
									// name keys are removed.
									if(object.has("Application Page")) {
										object.put("id",""+app.getApplicationPageEntity((String)object.get("Application Page")).getPageId());
										object.put("sectionid",""+app.getApplicationSectionWebEntity((String)object.get("linkName")).getSectionId());
										object.remove("Application Page");
										object.remove("linkName");
										object.remove("deviceType");
									}
									else {
										Application_Section section = app.getApplicationSectionDeviceEntity((String)object.get("linkName"), (Integer)object.get("deviceType"));
										object.put("id",""+section.getSectionId());
										object.remove("linkName");
										object.remove("deviceType");
									}
								}
								else if(object.get("type").equals(1)) {
									object.put("id",""+app.getPageComponentEntity((String)object.get("componentName")).getPageComponentId());
									object.remove("componentName");
								}
							}
						}
					}
		
					// App_Themes is looked up by application only. With several entries in
					// appThemeJson, each pass rewrites the same row, so the last entry wins.
					SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Themes"));
					selectQuery.addSelectColumn(new Column("App_Themes", "*"));
					selectQuery.setCriteria(ZCCriteria.get(new Column("App_Themes", "APPLICATION_ID"),appId , 0));
					DataObject dobj = pers.get(selectQuery);
					Row appThemeRow = dobj.getRow("App_Themes");
					if(appThemeRow != null) {
						JSONObject configObj = new JSONObject((String)appThemeRow.get("CONFIG"));
						// These three keys are dropped before the merge, so the stored values for
						// them survive an update. The insert path below keeps them.
						if(configJson.has("THEMECOLORCODE")) {
							configJson.remove("THEMECOLORCODE");
						}
						if(configJson.has("THEMESHOWSECTIONS")) {
							configJson.remove("THEMESHOWSECTIONS");
						}
						if(configJson.has("THEMESECTIONALIGN")) {
							configJson.remove("THEMESECTIONALIGN");
						}
						// This is a shallow merge: incoming keys overwrite stored ones, and stored
						// keys missing from the input are kept.
						Iterator<String> configKeys = configJson.keys();
						while(configKeys.hasNext()){
							String key = configKeys.next();
							configObj.put(key, configJson.get(key));
						}
						appThemeRow.set("THEME_NAME", obj.get("themename"));
						appThemeRow.set("THEME_LINK_NAME", themeLinkName);
						appThemeRow.set("CONFIG", configObj);
						appThemeRow.set("IS_SELECTED", obj.get("isSelected"));
						// When the login zuid is the literal "-100", the user id is resolved with
						// null instead of parsing the zuid.
						Long modifiedBy = AppCreatorUtil.getLoginUserZuid().equals("-100") ? AppCreatorUtil.getCurrentUserId(null) : AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
						appThemeRow.set("MODIFIED_BY", modifiedBy);
						appThemeRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
						dobj.updateRow(appThemeRow);
						pers.update(dobj);
					}
					else {
						long fileId = 0;
						appThemeRow = new Row("App_Themes");
						appThemeRow.set("FILE_ID", fileId);
						appThemeRow.set("THEME_NAME", obj.get("themename"));
						appThemeRow.set("THEME_LINK_NAME", themeLinkName);
						appThemeRow.set("APPLICATION_ID", appId);
						appThemeRow.set("IS_SELECTED", obj.get("isSelected"));
						// A new row stores the incoming config whole, including the theme color
						// and section keys that an update would strip.
						appThemeRow.set("CONFIG", configJson);
						Long currentUser = AppCreatorUtil.getLoginUserZuid().equals("-100") ? AppCreatorUtil.getCurrentUserId(null) : AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
						appThemeRow.set("CREATED_BY", currentUser);
						appThemeRow.set("MODIFIED_BY", currentUser);
						Long currentTimeSec = System.currentTimeMillis();
						appThemeRow.set("CREATED_DATETIME", currentTimeSec);
						appThemeRow.set("MODIFIED_DATETIME", currentTimeSec);
						DataObject dao = DataAccess.constructDataObject();
						dao.addRow(appThemeRow);
						pers.update(dao);
					}
				}
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in populating themes :: " +e.getMessage(), e);
			throw e;
		}
	}
	
	/**
	 * Returns the settings for device type 1, 2 or 3. Any other value yields an empty object.
	 */
	public static JSONObject getThemeConfig(Long appId, Long sharedBy, int deviceType) throws Exception {
		JSONObject themeConfig = new JSONObject();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		ApplicationThemeUtil applicationthemeutil = ApplicationThemeUtil.getInstance(sharedBy, null, appId);
		switch (deviceType) {
		   case 1:
		      themeConfig.put("key", LiveUtil.getDefaultTheme(app, MetaManagerBeanImpl.getInstance().getZohoSpaceId()).key);
		      String fileName  = applicationthemeutil.getDefaultThemeFileName(app);
		      // The color is the text after the first dot of the file name, so "a.7" gives "7".
		      // With no dot, indexOf is -1 and the whole name is returned.
		      themeConfig.put("themecolor", fileName.substring(fileName.indexOf(".")+1));
		      Map<String, Object> gridDetails  = applicationthemeutil.getGridThemeConfig(app);
		      themeConfig.put("themeShowSections", gridDetails.get("APPTHEMESHOWSECTIONS"));
		      themeConfig.put("themeSectionAlign", gridDetails.get("APPTHEMESECTIONALIGN"));
		      JSONObject customCSS  = applicationthemeutil.fetchCustomCSSContent(1);
		      // The CSS keys are added only when the fetched object is non-empty.
		      if(customCSS.length()!=0){
		      	themeConfig.put("isCustomCSSEnabled", customCSS.optBoolean("isCustomCSSEnabled"));
		      	themeConfig.put("customCSSContent", customCSS.optString("customCSSContent"));
		      }
		      themeConfig.put("customFontForWeb", getCustomFonts(app,1));
		      themeConfig.put("logoDataForWeb", getAppLogoDetails(app,1));
		      themeConfig.put("colorAndLayoutForWeb", getLayoutAndColorDataForDevice(app.getApplicationId(),1));
		      break;
		   case 2:
				themeConfig.put("customFontForMobile", getCustomFonts(app,2));
				themeConfig.put("logoDataForMobile", getAppLogoDetails(app,2));
				// Mobile and tablet use the overload that takes true. Web uses the two-argument
				// form.
				themeConfig.put("colorAndLayoutForMobile", getLayoutAndColorDataForDevice(app.getApplicationId(),2,true));
		      break;
		   case 3:
				themeConfig.put("customFontForTablet", getCustomFonts(app,3));
				themeConfig.put("logoDataForTablet", getAppLogoDetails(app,3));
					themeConfig.put("colorAndLayoutForTablet", getLayoutAndColorDataForDevice(app.getApplicationId(),3,true));
		      break;

		}
		return themeConfig;
	}
	
	private static JSONObject getMobileThemeConfig(App_Theme_Config row) {
		JSONObject config = new JSONObject();
		config.put("color", row.getColor());
		config.put("fontsize", row.getFontsize());
		config.put("fontface", row.getFontface());
		config.put("style", row.getStyle());
		return config;
	}
	
	/**
	 * Device type 1 saves web themes, and 2 or 3 save mobile or tablet layouts. Other values save
	 * nothing.
	 */
	public static void setThemeConfig(Long appId, Long sharedBy, int deviceType, JSONObject themeConfig) throws Exception {
		MetaManagerBeanImpl.getInstance().getApplication(appId);
		switch (deviceType) {
		   case 1:
		      saveWebThemes(appId, sharedBy, themeConfig);
		      break;
		   case 2:
		   case 3:
		      saveMobileThemesLayouts(appId, sharedBy, themeConfig, deviceType);
		      break;
		}
	}
	
	public static void saveWebThemes(Long appId, Long sharedBy, JSONObject webConfig) throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		// key and themecolor are read first. getInt throws if either is missing, even when
		// colorAndLayoutForWeb is supplied.
		int key = webConfig.getInt("key"),themeColor =webConfig.getInt("themecolor");
		ApplicationThemeUtil applicationthemeutil = ApplicationThemeUtil.getInstance(sharedBy, null, appId);
		// The CSS is stored first and then removed from webConfig, which changes the caller's
		// object.
		if(webConfig.has("customCSSContent")) {
			applicationthemeutil.storeCustomCSS(webConfig.getString("customCSSContent"), webConfig.getBoolean("isCustomCSSEnabled"),1);
			webConfig.remove("customCSSContent");
			webConfig.remove("isCustomCSSEnabled");
		}
		Map<String, String> webCustomizationMap = new HashMap<String, String>();
		// Font and logo are recorded only when both keys are present.
		if( webConfig.has("customFontForWeb") && webConfig.has("logoDataForWeb")) {
			webCustomizationMap.put("font", webConfig.getString("customFontForWeb"));
			webCustomizationMap.put("logoPreference", webConfig.getJSONObject("logoDataForWeb").getString("logoPreference"));
			webCustomizationMap.put("logoPlacement", webConfig.getJSONObject("logoDataForWeb").getString("logoPlacement"));
		}
		if(webConfig.has("colorAndLayoutForWeb")) {
		JSONObject webColorAndLayout = webConfig.getJSONObject("colorAndLayoutForWeb");
			if(webColorAndLayout.has("presetColor")) {
				webCustomizationMap.put("presetColor", webColorAndLayout.get("presetColor").toString());
			}
			if(webColorAndLayout.has("customColors")) {
				webCustomizationMap.put("customColors", webColorAndLayout.get("customColors").toString());
			}
			// layoutType is required whenever colorAndLayoutForWeb is given.
			webCustomizationMap.put("LAYOUT", webColorAndLayout.get("layoutType").toString());
		}
		else {
		webCustomizationMap.put("LAYOUT", String.valueOf(key));		
		webCustomizationMap.put("presetColor", String.valueOf(themeColor));	
		}
		// A LAYOUT above 11 goes through saveTheme. Otherwise font, logo, color and layout are
		// saved, and then the App_Device_Theme rows for the web config are deleted.
		if(Integer.parseInt(String.valueOf(webCustomizationMap.get("LAYOUT")))> 11) {
			saveTheme(app, 1, webCustomizationMap);
		}
		else {
			saveFontAndLogo(webCustomizationMap,app.getApplicationId(),1);
			saveColorAndLayout(webCustomizationMap,app.getApplicationId(),1);
			Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), 1);
			ZohoCreatorUtil.getPersistenceLite().delete(ZCCriteria.get(Column.getColumn("App_Device_Theme", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0));
		}
	}
	/**
	 * Only device types 2 and 3 save anything. Other values return without change.
	 */
	public static void saveMobileThemesLayouts(Long appId, Long sharedBy, JSONObject mobileConfig, int deviceType) throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		AppCreatorUtil.getPersistence();
		ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);
		if(deviceType ==2) {
		Map<String, String> mobileCustomizationMap = new HashMap<String, String>();
		// The full path needs all three keys. Otherwise layoutType and iosThemeConfig are read
		// from the top level, with no logo and the system font.
		if(mobileConfig.has("customFontForMobile") && mobileConfig.has("logoDataForMobile") && mobileConfig.has("colorAndLayoutForMobile")) {
				mobileCustomizationMap.put("font", mobileConfig.getString("customFontForMobile"));
				mobileCustomizationMap.put("logoPreference", mobileConfig.getJSONObject("logoDataForMobile").getString("logoPreference"));
				JSONObject mobileColorAndLayout =	mobileConfig.getJSONObject("colorAndLayoutForMobile");
				mobileCustomizationMap.put("style", mobileColorAndLayout.getString("style"));	
				if(mobileColorAndLayout.has("presetColor")) {
					mobileCustomizationMap.put("presetColor", mobileColorAndLayout.get("presetColor").toString());
				}
				if(mobileColorAndLayout.has("customColors")) {
					mobileCustomizationMap.put("customColors", mobileColorAndLayout.get("customColors").toString());
				}
				// The flag is stored as "true" whenever the key is present, whatever its value.
				if(mobileColorAndLayout.has("isCustomColorsSynced")) {
					mobileCustomizationMap.put("isCustomColorsSynced", "true");
				}
				mobileCustomizationMap.put("LAYOUT", mobileColorAndLayout.get("layoutType").toString());
		}
		else {		     
		mobileCustomizationMap.put("LAYOUT",  mobileConfig.get("layoutType").toString());  
		JSONObject mobileTheme = mobileConfig.getJSONObject("iosThemeConfig");
		mobileCustomizationMap.put("presetColor", String.valueOf(mobileTheme.get("color")));
		mobileCustomizationMap.put("logoPreference", DataModelConstants.LogoPreference.NONE.getPreference());
		mobileCustomizationMap.put("style", String.valueOf(mobileTheme.get("style")));
		mobileCustomizationMap.put("font", String.valueOf(DataModelConstants.WebApplicationFontName.SYSTEMFONT));
		}  
		saveFontAndLogo(mobileCustomizationMap,app.getApplicationId(),2);
		saveColorAndLayout(mobileCustomizationMap,app.getApplicationId(),2);
		}
		else if(deviceType ==3) {
			// Tablet handling mirrors mobile, using the tablet keys and device type 3.
			Map<String, String> tabletCustomizationMap = new HashMap<String, String>();
			if(mobileConfig.has("customFontForTablet") && mobileConfig.has("logoDataForTablet") && mobileConfig.has("colorAndLayoutForTablet")) {
					tabletCustomizationMap.put("font", mobileConfig.getString("customFontForTablet"));
					tabletCustomizationMap.put("logoPreference", mobileConfig.getJSONObject("logoDataForTablet").getString("logoPreference"));
					JSONObject tabletColorAndLayout =	mobileConfig.getJSONObject("colorAndLayoutForTablet");
					tabletCustomizationMap.put("style", tabletColorAndLayout.getString("style"));	
					if(tabletColorAndLayout.has("presetColor")) {
						tabletCustomizationMap.put("presetColor", tabletColorAndLayout.get("presetColor").toString());
					}
					if(tabletColorAndLayout.has("customColors")) {
						tabletCustomizationMap.put("customColors", tabletColorAndLayout.get("customColors").toString());
					}
					if(tabletColorAndLayout.has("isCustomColorsSynced")) {
						tabletCustomizationMap.put("isCustomColorsSynced", "true");
					}
					tabletCustomizationMap.put("LAYOUT", tabletColorAndLayout.get("layoutType").toString());
				}
			else {
			tabletCustomizationMap.put("LAYOUT",  mobileConfig.get("layoutType").toString());  
			JSONObject tabletTheme = mobileConfig.getJSONObject("iosThemeConfig");
			tabletCustomizationMap.put("presetColor", String.valueOf(tabletTheme.get("color")));
			tabletCustomizationMap.put("logoPreference", DataModelConstants.LogoPreference.NONE.getPreference());
			tabletCustomizationMap.put("style", String.valueOf(tabletTheme.get("style")));
			tabletCustomizationMap.put("font", String.valueOf(DataModelConstants.WebApplicationFontName.SYSTEMFONT));
			} 
			saveFontAndLogo(tabletCustomizationMap,app.getApplicationId(),3);
			saveColorAndLayout(tabletCustomizationMap,app.getApplicationId(),3);
		}
		
	}


}
