package com.zoho.creator.themes;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.util.ApplicationThemeUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.App_Device_Layout_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.App_Themes;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.application.AppLayoutMeta;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomThemeUtil {
	
	static final Logger LOGGER = Logger.getLogger(CustomThemeUtil.class.getName());
	
	/**
	 * Callers must set a value on the current thread before commitCustomThemeToDB, which compares
	 * it to -1 with unboxing; an unset value returns null and throws there.
	 */
	public static ThreadLocal<Integer> themeNumber;
	
	public static final void commitCustomThemeToDB(ApplicationBean appBean) {
		
		
		boolean isEmptyConfig = false;
		if(appBean.getCustomThemeConfig() == null )
		{
			isEmptyConfig = true;
			
		}
		else
		{
			JSONObject obj = appBean.getCustomThemeConfig() ;
			
			// A config counts as empty only when its single key is not a non-empty ICONS array; a
			// missing ICONS key throws, is logged, and is treated as empty. A config with two or
			// more keys is never empty, even with no icons.
			if(obj.length() == 1)
			{
				JSONArray icons=null;
				try 
				{
					icons = obj.getJSONArray("ICONS");
				}
				catch(JSONException e)
				{
					LOGGER.severe(e.getMessage());
				}
				 
				if(icons==null || icons.length()==0)
				{
					LOGGER.log(Level.FINEST,"No icons in the array... Nothing to commit.... ");					
						isEmptyConfig = true;
				}
				else
				{
					LOGGER.log(Level.FINEST,"There are icons in the array... Theme will be created...... ");					
				}
			}
		}
		
		/*
		 * With an empty config and no theme in use, the default config is set
		 * unless no theme color or theme number is given.
		 */
		if(isEmptyConfig && !appBean.isThemeUsed()) {
		// With no color or no theme number, the config is cleared and nothing is written to
		// App_Themes or custom CSS.
		if(appBean.getCustomThemeColor() == -1 || themeNumber.get() == -1) {
			appBean.setCustomThemeConfig(null);
			return;
		}
		
		 try {
			 	appBean.setCustomThemeConfig(getDefaultAppThemeConfig(MetaManagerBeanImpl.getInstance().getApplication(appBean.getAppID())));
			 }
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, System.lineSeparator()+System.lineSeparator()+"Exception while trying to set default icons ::: "+e.getMessage(), e);
		}
		}
		
		/*
		 * Adjusts the icon specific config present at import.
		 */
		correctConfigAtImport(appBean);
		
		/*
		 * When the theme is used but the config is empty, default icons are set for the components.
		 */
		if(appBean.isThemeUsed() && isEmptyConfig) {
			// This block and the one above differ in isThemeUsed, so the default config is built
			// at most once per call.
			try 
			{
				appBean.setCustomThemeConfig(getDefaultAppThemeConfig(MetaManagerBeanImpl.getInstance().getApplication(appBean.getAppID())));
			 }
		 catch(Exception e)
		 	{
			 	LOGGER.log(Level.SEVERE, System.lineSeparator()+System.lineSeparator()+"Exception while trying to get default icons for app ::: "+e.getMessage(), e);
			}
		}
		
		
		JSONObject config = appBean.getCustomThemeConfig();
		if(config != null) 
		 {
			 try {
				 	
				 	// A color is stored only when both values are set and the pair is valid; an
				 	// invalid pair keeps whatever THEMECOLORCODE the config already holds. If
				 	// either value is -1, color 1 is forced onto both the bean and the config.
				 	if( themeNumber.get() != -1 && appBean.getCustomThemeColor() != -1)
				 	{
					 	if(LiveUtil.DefaultThemes.isValidThemeColorCode(themeNumber.get(),appBean.getCustomThemeColor()))
					 	{
							config.put("THEMECOLORCODE", appBean.getCustomThemeColor());
					 	}
					 	else
					 	{
					 		LOGGER.log(Level.SEVERE, "Invalid Theme Color Code" + appBean.getCustomThemeColor());					 		
					 	}
				 	}
				 	else
				 	{
				 		appBean.setCustomThemeColor(1);
						config.put("THEMECOLORCODE", appBean.getCustomThemeColor());
				 	}
				 	
					long fileId = 0;
				
					Persistence pers = ZohoCreatorUtil.getPersistence();
					SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Themes"));
					selectQuery.addSelectColumn(new Column(null, "*"));
					selectQuery.setCriteria(ZCCriteria.get(new Column("App_Themes", "APPLICATION_ID"), appBean.getAppID(), 0));	
					
					DataObject dao = DataAccess.constructDataObject();
					dao = pers.get(selectQuery);
					// Only the first App_Themes row of the application is updated.
					Row appThemeRow = dao.getRow("App_Themes");
					if(appThemeRow != null) 
					{
						appThemeRow.set("CONFIG", config);
						appThemeRow.set("IS_SELECTED", appBean.isThemeUsed());
						Long modifiedBy= AppCreatorUtil.getLoginUserZuid().equals("-100")?AppCreatorUtil.getCurrentUserId(null):AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
						appThemeRow.set("MODIFIED_BY", modifiedBy);
						appThemeRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
						dao.updateRow(appThemeRow);											
					}
					else 
					{
						String themeName = "Theme Created By App Import";
						
						appThemeRow = new Row("App_Themes");
						// FILE_ID 0 marks a theme with no stored file;
						// handleCustomThemeFileDeletion skips such rows.
						appThemeRow.set("FILE_ID", fileId);
						appThemeRow.set("THEME_NAME",themeName);
						appThemeRow.set("THEME_LINK_NAME",getThemeLinkName(themeName));
						appThemeRow.set("APPLICATION_ID", appBean.getAppID());
						appThemeRow.set("IS_SELECTED", appBean.isThemeUsed());
						appThemeRow.set("CONFIG", config);
						Long currentUserMyUsersId = AppCreatorUtil.getLoginUserZuid().equals("-100")?AppCreatorUtil.getCurrentUserId(null):AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
						appThemeRow.set("CREATED_BY",currentUserMyUsersId);
						appThemeRow.set("MODIFIED_BY", currentUserMyUsersId);
						appThemeRow.set("CREATED_DATETIME", System.currentTimeMillis());
						appThemeRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
						dao.addRow(appThemeRow);
						
					}
					// One write covers both the update and the insert; the modified time is bumped
					// only if this write succeeds.
					pers.update(dao);
					TableUpdateManager.getInstance().updateModifiedTime(appBean.getAppID().longValue());
			 }
			 catch(Exception e) 
			 {
				 LOGGER.log(Level.SEVERE,e.getMessage(),e);
			 }
			 // Custom CSS is stored in its own try, so it is saved even when the theme row write
			 // failed.
			 try 
			 {
				 if(appBean.getCustomCSSContent() != null) 
				 {
					 ApplicationThemeUtil themeUtil = ApplicationThemeUtil.getInstance(AppCreatorUtil.getOwnerZuid(), Long.valueOf(AppCreatorUtil.getLoginUserZuid()), appBean.getAppID());
					 themeUtil.storeCustomCSS(appBean.getCustomCSSContent(), !appBean.isDisableCustomCSS(),1);
				 }
					 
			 }
			 catch(Exception e) 
			 {
				 LOGGER.log(Level.SEVERE,e.getMessage(),e);
			 }
		 }
	}

	public static void handleCustomThemeFileDeletion(Long ownerZuid, Long loginZuid, Long appId) 
	{
		try 
		{
			SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			selectQuery.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"),appId,0));
			Join [] joins =
			{
		
			new Join("WebApplication", "App_Themes", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 1)
			};
			for (Join j : joins) {
				selectQuery.addJoin(j);
			}
			List<Long> list = new LinkedList<Long>();
			DataObject dao= ZohoCreatorUtil.getPersistence().get(selectQuery);
			if(dao.containsTable("App_Themes"))
			{
				Iterator<Row> itr = dao.getRows("App_Themes");
				while(itr.hasNext())
				{
					Row r = itr.next();
					Long fileId = (Long)r.get("FILE_ID");
					// Null and 0 file ids are not collected, so no delete is issued for themes
					// without a file.
					if(fileId != null && fileId != 0) {
						list.add(fileId);
					}
				}
			}
			String zfsToConnect=SpaceUtil.zfsToConnect(String.valueOf(ownerZuid));
			if(CollectionUtils.isNotEmpty(list)) {
				CreatorFileAPI.getInstance(zfsToConnect).deleteFiles(list); 
			}
		} 
		catch(Exception e) 
		{
			LOGGER.log(Level.SEVERE,"Exception occuring during custom theme app deletion :::"+e.getMessage(),e);
		}
	}
	
	/*
	 * This method migrates FA Icons to Nucleo for
	 * - App Theme
	 * - Section Icons
	 */
	public static final void migrateFaIconsToNucleo(CustomThemeBean bean) throws JSONException {
		
		// Works on a copy; the bean changes only when every icon maps, so a partial migration is
		// never kept.
		JSONObject config = new JSONObject(bean.getJsonConfig().toString());
		
		final String migrationIconType = "zc-li-solid";
		
		boolean isMigrationComplete = config.has("isNucleoMigrated") ? config.getBoolean("isNucleoMigrated") : false;
		
		if(!isMigrationComplete) {
			
			JSONArray arrSections = null;
			boolean isIconMigration = false;
			String iconValue = null;
			
			//Check for Sections
			arrSections = config.has("ICONS") ? config.getJSONArray("ICONS") : null;
			
			//If Config not Present
			if(arrSections == null) {
				return;
			}
			
			for(int l=0;l<arrSections.length();l++) {	
				JSONObject oneObject = arrSections.getJSONObject(l);
				// The icon must be a string; any other value throws ClassCastException, which is
				// not a JSONException.
				iconValue = (String)oneObject.get("icon");
				if(fa_to_nucleo_map.containsKey(iconValue)) {					
					isIconMigration = true;
					String mappedClass = fa_to_nucleo_map.get(iconValue);
					oneObject.put("icon", mappedClass);					
				}else {					
					// One unmapped icon aborts the whole migration and leaves the bean untouched.
					// An empty ICONS array also ends here, so it is never flagged as migrated.
					isIconMigration = false;
					LOGGER.severe(" The icon " + iconValue + " is not found in the FA-to-NUCLEO icon map.");
					break;
				}
			}
			
			//Modify Config
			if(isIconMigration) {
				config.put("iconType", migrationIconType);
				config.put("isNucleoMigrated", true);
				bean.setConfig(config.toString());
				bean.setJsonConfig(config);
			}else {
				return;
			}
			// A failed ZFS write is only logged; the bean already holds the migrated config.
			try {
				updateZFSFile(bean);
			}catch(Exception e) {
				LOGGER.log(Level.SEVERE, "Error while saving theme content to ZFS :: " + e.getMessage(), e);
			}
		}
	}
	
	/*
	 * This method 
	 * 							- Used to show icons when config is not migrated
	 * 							- Applied only on the fly, the stored config is not changed
	 */
	public static final void previewFaIconsToNucleo(CustomThemeBean bean) throws JSONException {
		
		// The result goes only into the bean, never to ZFS, so the stored config stays unmigrated.
		JSONObject config = new JSONObject(bean.getJsonConfig().toString());
		
		final String migrationIconType = "zc-li-solid";
		
		boolean isMigrationComplete = config.has("isNucleoMigrated") ? config.getBoolean("isNucleoMigrated") : false;
		
		if(!isMigrationComplete) {
			
			JSONArray arrSections = null;
			String iconValue = null;
			//Check for Sections
			arrSections = config.has("ICONS") ? config.getJSONArray("ICONS") : null;
			
			if(arrSections != null) {
				
				for(int l=0;l<arrSections.length();l++) {	
					JSONObject oneObject = arrSections.getJSONObject(l);
					iconValue = (String)oneObject.get("icon");
					String mappedClass = "";
					if(fa_to_nucleo_map.containsKey(iconValue)) {
						mappedClass = fa_to_nucleo_map.get(iconValue);
					}if (StringUtils.isEmpty(mappedClass)) {
						String iconForType = String.valueOf(oneObject.get("type"));
						switch(iconForType) {
						case "0":
							mappedClass = fa_to_nucleo_map.get("fa-desktop");
							break;
						case "1":
							mappedClass = fa_to_nucleo_map.get("fa-list-alt");
							break;
						default:
							break;
						}
					}
						oneObject.put("icon", mappedClass);
				}
				
				//Modify Config
				config.put("iconType", migrationIconType);
				config.put("isNucleoMigrated", true);
				bean.setConfig(config.toString());
				bean.setJsonConfig(config);
			}
		}
	}	
	
	/**
	 * Must be populated before either migration method runs, since both call containsKey on it.
	 */
	static Map<String, String> fa_to_nucleo_map;
	
	/*
	 * This is used to fill icons for sections (TABLET and MOBILE)
	 */
	
	public static void migrateDeviceSpecificIcons(CustomThemeBean bean,HashMap<Long,Long> sectionIdMapping,ZCApplication app) throws JSONException {
		// Unlike the migration methods, this edits the bean's config in place.
		JSONObject config = bean.getJsonConfig();
		JSONArray arrSections = null;
		//Check for Sections
		arrSections = config.has("ICONS") ? config.getJSONArray("ICONS") : null;
		
		if(arrSections != null) {
		// The length is read on every pass, so entries appended below are visited too; they carry
		// "id" rather than "sectionid" and so take the logging branch.
		for(int l=0;l<arrSections.length();l++) {	
			JSONObject oneObject = arrSections.getJSONObject(l);
			String iconForType = String.valueOf(oneObject.get("type"));
			switch(iconForType) {
			case "0":
				if(oneObject.has("sectionid")) {
					// A section id absent from the mapping is skipped without a log.
					if(sectionIdMapping.containsKey(Long.parseLong(oneObject.get("sectionid").toString()))) {
						long matchDevSecId = sectionIdMapping.get(Long.parseLong(oneObject.get("sectionid").toString()));
						String iconValue = String.valueOf(oneObject.get("icon"));
						JSONObject obj = new JSONObject();
						obj.put("icon", iconValue);
						obj.put("type", 0);
						obj.put("id", matchDevSecId+"");
						arrSections.put(obj);
				}}else {
					LOGGER.log(Level.SEVERE, "Section ID not present!");
				}
			break;
			case "1":
				// Type 1 entries reuse their desktop icon for mobile and tablet.
				String iconValue = (String)oneObject.get("icon");
				oneObject.put("mobileIcon",iconValue);
				oneObject.put("tabletIcon", iconValue);
				break;
			}
		}
		}
	}
	
/*
 * This is used to get DeviceLayoutName which is used to insert in DataJSON.
 */
public static String getDeviceLayoutName(int deviceType, ZCApplication app) {
	// Layout 1 is used when the lookup throws.
	int layout = 1;
	try
	{
		AppLayoutMeta appLayoutMeta = app.getAppLayoutDetails();
		Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);
		App_Device_Layout_Color_Palette layoutColorPalette = appLayoutMeta.getAppDeviceLayoutColorPaletteEntity(deviceConfigId);
		if(layoutColorPalette != null) {
			layout = layoutColorPalette.getLayoutType();
		}else {
			layout = app.getDeviceLayoutType(deviceType);
		}		
	}catch(Exception e)
	{
		LOGGER.log(Level.SEVERE,"Exception",e);	
	}
		return DataModelConstants.APP_THEME_LAYOUT.getLayoutName(layout);
}

/*
 * This method is used to get the AppThemeConfig's Icon Type for selected device.
 */
public static String getAppThemeIconType(long sharedBy,ZCApplication app,int deviceType) {
	
	String returnIconType = null;
	try
	{
		if (app.getThemes().hasNext()) {
			
			JSONObject config = null;
			
			// Only the first theme of the application is consulted.
			config = getOrMigrateGetAppthemeConfig(sharedBy, 1l, (App_Themes) app.getThemes().next());
			
			final boolean isMigrationComplete = config.has("isNucleoMigrated") ? config.getBoolean("isNucleoMigrated") : false;
			// Returns null unless the config is migrated and deviceType is 1, 2 or 3.
			if(isMigrationComplete) {
			switch (deviceType) {
			case 1:
				returnIconType = config.has("iconType") ? String.valueOf(config.get("iconType")) : "zc-li-outline";
				break;
			case 2:
				returnIconType = config.has("mobileIconType") ? String.valueOf(config.get("mobileIconType")) : "zc-li-outline";
				break;
			case 3:
				returnIconType = config.has("tabletIconType") ? String.valueOf(config.get("tabletIconType")) : "zc-li-outline";
				break;
		    }
			}
		}
	
	}catch(Exception e)
	{
		LOGGER.log(Level.SEVERE,"Exception in processing AppThemeIconType"+e.getMessage(),e);	
	}
	if(returnIconType != null) {
		// Any value other than zc-li-solid, in any case, becomes "outline".
		returnIconType = "zc-li-solid".equalsIgnoreCase(returnIconType) ? "solid" : "outline";
	}
	return returnIconType;
}

/**
 * Reverse of the mapping above; null, empty and unknown values give zc-li-outline.
 */
public static String getAppThemeIconType(String dsIconType) {
	if(!StringUtils.isEmpty(dsIconType)) {
		return "solid".equalsIgnoreCase(dsIconType) ? "zc-li-solid" : "zc-li-outline";
	}else {
		return "zc-li-outline";
	}
}

/*
 * This method is used to get the Icon that can be set
 * for the component if no icon is present
 */

public static String getDefaultComponentIcon(ZCApplication app,Long componentId,boolean isFontAwesome) {
	
	// The list icon is the fallback for unknown components, report types other than 1 and 2, and
	// any exception.
	String className = isFontAwesome ? "fa-list-alt" : "design-bullet-list-67";
	try 
	{
		
		if(app.getAppComponentsDetails().isForm(componentId))
		{
			className = isFontAwesome ? "fa-plus" : "ui-1-bold-add"; 
		}
		else if(app.getAppComponentsDetails().isView(componentId))
		{
		 	AppCreator_Views viewEntity = app.getAppComponentsDetails().getAppCreatorViewsEntity(componentId);
			if(viewEntity != null)
			{
				switch (viewEntity.getViewType())
				{
					case 1:
						className = isFontAwesome ? "fa-list-alt" : "design-bullet-list-67";
						break;
					case 2:
						className = isFontAwesome ? "fa-calendar" : "ui-1-calendar-grid-58";
						break;
					case 3:
						className = isFontAwesome ? "fa-list-alt" : "design-bullet-list-67";
						break;
					case 4:
						className = isFontAwesome ? "fa-table" : "ui-2-grid-49";
						break;
					case 6:
						className = isFontAwesome ? "fa-table" : "ui-2-grid-49";
						break;
					case 15:
						className = isFontAwesome ? "fa-history" : "arrows-4-restore";
						break;
					case 16:
						className = isFontAwesome ? "fa-list-alt" : "design-2-selection";
						break;
					case 20:
						className = isFontAwesome ? "fa-map-marker" : "location-pin";
						break;
					default:
						className = isFontAwesome ? "fa-list-alt" : "design-bullet-list-67";
						break;
				}
			}
		}
		else if(app.getAppComponentsDetails().isReport(componentId))
		{
			AppCreator_Reports report = app.getAppComponentsDetails().getAppCreatorReportsEntity(componentId);
			if(report != null)
			{
				switch (report.getReportType())
				{
					case 1:
						className = isFontAwesome ? "fa-bar-chart" : "business-chart-bar-32";
						break;
					case 2:
						className = isFontAwesome ? "fa-table" : "ui-2-grid-square";
						break;
				}
			}
		}
		else	if(app.getAppComponentsDetails().isPage(componentId))
		{
			className = isFontAwesome ? "fa-desktop" : "design-window-paragraph";
		}
	} 
	catch(Exception e)
	{
		LOGGER.log(Level.SEVERE,e.getMessage(),e);
		className = isFontAwesome ? "fa-list-alt" : "design-bullet-list-67";
	}
	return className;
}
/*
 * This method is used to set the default component icon for the given components.
 */


public static void setDefaultIconInConfig(Long sharedBy,ZCApplication app, Long... componentId) {
	try
	{
		if(app.getThemes().hasNext()) {
			long l = System.currentTimeMillis();
			App_Themes themeEntity = (App_Themes) app.getThemes().next();
			CustomThemeBean bean = CustomThemeBean.getInstance(sharedBy, 0l, themeEntity);
			// The config stored on the entity takes priority over the bean's parsed config.
			JSONObject configJSON = themeEntity.getConfig() != null ? new JSONObject(themeEntity.getConfig()) : bean.getJsonConfig();
			// Without an ICONS key no icons are added and nothing is written.
			if(configJSON.has("ICONS")) {
			JSONArray configIcons = configJSON.getJSONArray("ICONS");
			//FA icons unless the config is migrated to Nucleo
			boolean isNucleo = configJSON.has("isNucleoMigrated") ? configJSON.getBoolean("isNucleoMigrated") : false;
			for (Long oneComponentId : componentId) {
				// FA class names are used until the config is marked as migrated to Nucleo; only
				// Nucleo entries get mobile and tablet icons.
				String finalClass = getDefaultComponentIcon(app, oneComponentId, !isNucleo);
				JSONObject obj = new JSONObject();
				obj.put("icon", finalClass);
				if(isNucleo) {
				obj.put("mobileIcon", finalClass);
				obj.put("tabletIcon", finalClass);
				}
				obj.put("type", 1);
				obj.put("id", oneComponentId.toString());
				// Entries are appended without checking existing ids, so repeating a component
				// adds a second entry.
				configIcons.put(obj);
			}	
			configJSON.put("ICONS", configIcons);
			//App Theme Config
			bean.setConfig(String.valueOf(configJSON));
			bean.setJsonConfig(configJSON);
			// The IDE modified time is updated only after the ZFS write succeeds.
			updateZFSFile(bean);
			//For IDE apps, update the modified time of the icon component
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId())) {
				AppUpdateManager.getInstance(app.getApplicationId()).updateModifiedTime(PackageConstants.CreatorComponentType.ICON,app.getApplicationId());
			}
		}
			LOGGER.log(Level.SEVERE,"Time taken for setting default component is "+(System.currentTimeMillis()-l));
		}
	}catch(Exception e) {
		LOGGER.log(Level.SEVERE, e.getMessage(),e);
	}
}

}
