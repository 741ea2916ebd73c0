package com.zoho.creator.themes;

import com.adventnet.appcreator.gensrc.util.GenerationUtil;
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
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ApplicationThemeUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.App_Device_Config;
import com.zoho.creator.entitymodel.appcreator.App_Device_Custom_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.App_Device_Layout_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.App_Device_Theme;
import com.zoho.creator.entitymodel.appcreator.App_Theme_Custom_Color_Palette;
import com.zoho.creator.entitymodel.appcreator.App_Themes;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.application.AppLayoutMeta;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.dashboard.util.ContentUtil;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

// Theme and custom colour helpers for apps, publish lookups and reference reporting.
public class CustomThemeUtil {
	
    static final Logger LOGGER = Logger.getLogger(CustomThemeUtil.class.getName());
	
    /**
     * Upsert keyed by device config id and platform: an existing row has its style, font face,
     * font size and colour overwritten, otherwise a new row is added. Missing keys in themeConfig
     * make JSONObject.get throw before anything is written.
     */
    public static void populateAppThemeConfig(JSONObject themeConfig, Long deviceConfigId, int platform) throws DataAccessException
    {
    	Persistence pers = AppCreatorUtil.getPersistence();
    	SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Theme_Config"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		Criteria criteria = ZCCriteria.get(new Column("App_Theme_Config", "APP_DEVICE_CONFIG_ID"), deviceConfigId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("App_Theme_Config", "PLATFORM"), platform, 0));
		selectQuery.setCriteria(criteria);
		DataObject dobj = pers.get(selectQuery);
		Row row = dobj.getRow("App_Theme_Config");
		if(row!=null)
		{
			row.set("STYLE", themeConfig.get("style"));
			row.set("FONTFACE", themeConfig.get("fontface"));
			row.set("FONTSIZE", themeConfig.get("fontsize"));
			row.set("COLOR", themeConfig.get("color"));
			dobj.updateRow(row);
			pers.update(dobj);
		}
		else
		{
			row = new Row("App_Theme_Config");
			row.set("APP_DEVICE_CONFIG_ID", deviceConfigId);
			row.set("PLATFORM", platform);
			row.set("STYLE", themeConfig.get("style"));
			row.set("FONTFACE", themeConfig.get("fontface"));
			row.set("FONTSIZE", themeConfig.get("fontsize"));
			row.set("COLOR", themeConfig.get("color"));
			dobj.addRow(row);
			pers.update(dobj);
		}
    }
    
    public static Map<String,Object> getCustomCSSForApp(Long sharedBy,ZCApplication app) throws DataAccessException
    {
    	JSONObject data = ApplicationThemeUtil.getInstance(sharedBy, null, app.getApplicationId()).fetchCustomCSSContent(1);
    	// The CSS is returned only when content exists and feature 533 is enabled. Otherwise an
    	// immutable empty map is returned, so callers must not add to it.
    	if(data.length() != 0 && FeatureUtil.isFeatureEnabled(533))
    	{
    		Map<String,Object> dataMap = new HashMap<String,Object>();
    		// The content is passed through addQuotes before being stored, so the map holds the
    		// quoted form.
    		dataMap.put("csscontent", GenerationUtil.addQuotes(data.optString("customCSSContent")));
    		dataMap.put("isenabled", data.optBoolean("isCustomCSSEnabled"));
    		
    		return dataMap;
    	}
		return Collections.emptyMap();
    }

	@Deprecated
	public static void migrateSectionIcons(Long appId) throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
		// Only the first theme of the app is migrated.
		if (app.getThemes().hasNext()) {
			Long sharedBy = MetaManagerBeanImpl.getInstance().getZohoSpaceId();
			Long loginZuid = 0L;
			App_Themes themeEntity = (App_Themes) app.getThemes().next();
			CustomThemeBean bean = CustomThemeBean.getInstance(sharedBy, loginZuid, themeEntity);
			JSONObject fileContent = new JSONObject();
			try {
				// A config stored on the theme entity takes precedence; the ZFS file is read only
				// when it is null.
				if (themeEntity.getConfig() == null) {
					fileContent = new JSONObject(getFileContentFromZFS(bean));
				}
				else {
					fileContent = new JSONObject(themeEntity.getConfig());
				}
			}
			catch (Exception e) {
				LOGGER.info("Exception while fetching file from ZFS during Icon Migration for scopeId :"+ sharedBy + ",Application Id :"+ app.getApplicationId());
			}
			if (fileContent.has("ICONS")) {
				JSONArray array = (JSONArray) fileContent.get("ICONS");
				boolean iconConfigFlag = false;
				for (int index = 0; index < array.length(); index++) {
					JSONObject iconConfig = array.getJSONObject(index);
					// Only type 0 entries are mapped. The id is a page id, resolved to a page,
					// then to the web section with the same link name, and that section's id is
					// stored as "sectionid".
					if (iconConfig.get("type").equals(0)) {
						String pageId = String.valueOf(iconConfig.get("id"));
						if (StringUtils.isEmpty(pageId)) {
							LOGGER.info("ICON MIGRATION : Page_Id is empty : " + iconConfig);
						}
						else {
							Application_Page page = app.getApplicationPageEntity(Long.valueOf(Long.parseLong(pageId)));
							LOGGER.info("SECTION MIGRATION ::: ICON CONFIGURATION " + iconConfig);

							if (page != null) {
								String linkName = page.getPageLinkName();
								Application_Section section = app.getApplicationSectionWebEntity(linkName);
								if (section != null) {
									Long sectionId = section.getSectionId();
									iconConfig.put("sectionid", String.valueOf(sectionId));
									iconConfigFlag = true;
									array.put(index, iconConfig);
									LOGGER.info("SECTION MIGRATION :::CHANGED ICON CONFIGURATION " + iconConfig);

								}
								else {
									LOGGER.info("WARNING ::: APPLICATION_SECTION FOR LINK NAME " + linkName + " IS NOT FOUND");
								}
							}
						}
					}
				}
				// The file is rewritten only when at least one entry got a section id.
				if (iconConfigFlag) {
					fileContent.put("ICONS", array);
					bean.setConfig(fileContent.toString());
					updateZFSFile(bean);
					LOGGER.info("SECTION MIGRATION ::: CHANGED FILE CONTENT " + fileContent);
				}
			}
			LOGGER.info("Completed Icons migration..");
		}
	}
	
	public static String getSectionLinkNameForPublishOperations(AppMeta appMeta, ZCApplication app, Long sectionId) throws Exception {

		Application_Section section = app.getApplicationSectionEntity(sectionId);
		ZCPublishedComponent zcpub = appMeta.getZcPub();
		int deviceType = app.getAppDeviceConfigEntity(section.getAppDeviceConfigId()).getDeviceType();
		// A section counts as unselected when a patch key in unSelectedPatches starts with
		// "<section component type>#<sectionId>"; then the published link name is returned instead
		// of the section's current one.
		Optional<String> givenSection = appMeta.unSelectedPatches.stream().filter(value -> value.startsWith(PackageConstants.getPackageComponentTypeForDeviceSection(deviceType).getIntValue() + "#" + sectionId)).findFirst();
		String sectionName;
		if (givenSection.isPresent()) {
			sectionName = zcpub.getPublishedComponentEntity(sectionId, PackageConstants.getPackageComponentTypeForDeviceSection(deviceType).getIntValue()).getLinkName();
		}
		else {
			sectionName = section.getSectionLinkName();
		}

		return sectionName;

	}
	
	public static String getPageComponentForPublishOperations(AppMeta appMeta, ZCApplication app, Long pageCompId) throws Exception {

		Page_Component pageComp = app.getPageComponentEntity(pageCompId);
		ZCPublishedComponent zcpub = appMeta.getZcPub();
		int type = getComponentType(app, pageCompId);
		// Same rule as for sections, with the key prefix built from the page component's own type,
		// e.g. "<type>#<pageCompId>".
		Optional<String> givenSection = appMeta.unSelectedPatches.stream().filter(value -> value.startsWith(type + "#" + pageCompId)).findFirst();
		String componentName;
		if (givenSection.isPresent()) {
			componentName = zcpub.getPublishedComponentEntity(pageCompId, type).getLinkName();
		}
		else {
			componentName = pageComp.getComponentName();
		}

		return componentName;

	}
	
	public static int getComponentType(ZCApplication app, Long pageCompId) {
		// FORM is the default when none of the checks below match, so an unknown id still yields
		// the form type. The checks run in order, and the first match wins.
		PackageConstants.CreatorComponentType type = PackageConstants.CreatorComponentType.FORM;

		if (app.getAppComponentsDetails().isForm(pageCompId)) {
			type = PackageConstants.CreatorComponentType.FORM;
		}
		else if (app.getAppComponentsDetails().isPage(pageCompId)) {
			type = PackageConstants.CreatorComponentType.PAGE;
		}
		else if (app.getAppComponentsDetails().isReport(pageCompId)) {
			type = PackageConstants.CreatorComponentType.REPORT;
		}

		else if (app.getAppComponentsDetails().isView(pageCompId)) {
			type = PackageConstants.CreatorComponentType.VIEW;
		}

		return type.getIntValue();
	}
	
	
	public static Map<Long,ArrayList<String>> updateListOfAffectedApps(Long customColorId) {
		Map<Long,ArrayList<String>> listOfUsedApps = new HashMap<Long,ArrayList<String>>();

		try {
			SelectQuery customColorSelect = new SelectQueryImpl(new Table("App_Device_Custom_Color_Palette"));
			customColorSelect.addSelectColumn(Column.getColumn(null, "*"));
			Criteria colorCriteria = ZCCriteria.get(Column.getColumn("App_Device_Custom_Color_Palette","CUSTOM_COLOR_PALETTE"), customColorId, 0);
			// Joins reach WebApplication through App_Device_Config so that deleted apps can be
			// filtered out. The layout palette join is part of that chain.
			customColorSelect.addJoin(App_Device_Custom_Color_Palette.getReversedAppDeviceConfigIdJoin(2));
			customColorSelect.addJoin(App_Device_Layout_Color_Palette.getReversedAppDeviceConfigIdJoin(2));
			customColorSelect.addJoin(App_Device_Config.getReversedApplicationIdJoin(2));
			Criteria skipDeletedApp = ZCCriteria.get(Column.getColumn("WebApplication","STATUS"),DataModelConstants.WebApplicationStatus.DELETED.getIntValue(), 1);
			customColorSelect.setCriteria(colorCriteria.and(skipDeletedApp));
			// Ascending device type keeps each app's labels in Web, Mobile, Tablet order within
			// this query.
			customColorSelect.addSortColumn(new SortColumn(Column.getColumn("App_Device_Config","DEVICE_TYPE"), true));
			DataObject customColorDO = AppCreatorUtil.getPersistenceLite().get(customColorSelect);
			Iterator<?> customColorRow = customColorDO.getRows("App_Device_Custom_Color_Palette");
			while (customColorRow.hasNext())
			{
				Row deviceColorRow = (Row) customColorRow.next();
				Long deviceConfigId = ((Long) deviceColorRow.get("APP_DEVICE_CONFIG_ID"));
				Row deviceConfigRow = customColorDO.getRow("App_Device_Config", ZCCriteria.get(new Column("App_Device_Config", "APP_DEVICE_CONFIG_ID"), deviceConfigId, 0));
				int deviceType=((Integer)deviceConfigRow.get("DEVICE_TYPE"));
				Long appId=(Long)deviceConfigRow.get("APPLICATION_ID");
				if(listOfUsedApps.containsKey(appId)){
					ArrayList<String> li = listOfUsedApps.get(appId);
					// Device type 1 maps to Web and 2 to Mobile; every other value is reported as
					// Tablet.
					li.add((deviceType==1?"Web":(deviceType==2?"Mobile":"Tablet")));
					listOfUsedApps.put(appId, li);
				}
				else{
					ArrayList<String> li = new ArrayList<String>();
					li.add((deviceType==1?"Web":(deviceType==2?"Mobile":"Tablet")));
					listOfUsedApps.put(appId, li);
				}
			}
			// The second pass collects apps whose device theme, not layout, points at the same
			// custom colour. It appends to the same map, so an app found by both queries gets
			// labels from both.
			customColorSelect = new SelectQueryImpl(new Table("App_Theme_Custom_Color_Palette"));
			customColorSelect.addSelectColumn(Column.getColumn(null, "*"));
			colorCriteria = ZCCriteria.get(Column.getColumn("App_Theme_Custom_Color_Palette", "CUSTOM_COLOR_PALETTE_ID"), customColorId, 0);
			customColorSelect.addJoin(App_Theme_Custom_Color_Palette.getReversedAppDeviceConfigIdJoin(2));
			customColorSelect.addJoin(App_Device_Theme.getReversedAppDeviceConfigIdJoin(2));
			customColorSelect.addJoin(App_Device_Config.getReversedApplicationIdJoin(2));
			customColorSelect.setCriteria(colorCriteria.and(skipDeletedApp));
			customColorSelect.addSortColumn(new SortColumn(Column.getColumn("App_Device_Config", "DEVICE_TYPE"), true));
			customColorDO = AppCreatorUtil.getPersistenceLite().get(customColorSelect);
			customColorRow = customColorDO.getRows("App_Theme_Custom_Color_Palette");
			while (customColorRow.hasNext())
			{
				Row deviceColorRow = (Row) customColorRow.next();
				Long deviceConfigId = ((Long) deviceColorRow.get("APP_DEVICE_CONFIG_ID"));
				Row deviceConfigRow = customColorDO.getRow("App_Device_Config", ZCCriteria.get(new Column("App_Device_Config", "APP_DEVICE_CONFIG_ID"), deviceConfigId, 0));
				int deviceType=((Integer)deviceConfigRow.get("DEVICE_TYPE"));
				Long appId=(Long)deviceConfigRow.get("APPLICATION_ID");
				if(listOfUsedApps.containsKey(appId)){
					ArrayList<String> li = listOfUsedApps.get(appId);
					li.add((deviceType==1?"Web":(deviceType==2?"Mobile":"Tablet")));
					listOfUsedApps.put(appId, li);
				}
				else{
					ArrayList<String> li = new ArrayList<String>();
					li.add((deviceType==1?"Web":(deviceType==2?"Mobile":"Tablet")));
					listOfUsedApps.put(appId, li);
				}
			}
			// This runs only after both queries, so inherited Mobile/Tablet usage is judged
			// against the complete list.
			updateSyncedDevices(listOfUsedApps, customColorId);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while getting list of app using custom colors :: " + e.getMessage(), e);
		}
		return listOfUsedApps;
	}
	
	private static void updateSyncedDevices(Map<Long, ArrayList<String>> listOfUsedApps,Long customColorId) throws Exception {
		for(Long appId: listOfUsedApps.keySet()) {
			// The list is the one stored in the map, so the adds below change it in place; the put
			// at the end stores the same object.
			ArrayList list = listOfUsedApps.get(appId);
			// Three labels means Web, Mobile and Tablet are all listed, so there is nothing left
			// to add for this app.
			if (list.size() == 3) {
				continue;
			}
			AppLayoutMeta appLayoutMeta = MetaManagerBeanImpl.getInstance().getApplication(appId).getAppLayoutDetails();
			App_Device_Layout_Color_Palette mobileLayoutColorPalette = appLayoutMeta.getAppDeviceLayoutColorPaletteEntity(appLayoutMeta.getAppDeviceConfigEntity(2).getAppDeviceConfigId());
			App_Device_Custom_Color_Palette mobileCustomColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(appLayoutMeta.getAppDeviceConfigEntity(2).getAppDeviceConfigId());
			App_Device_Layout_Color_Palette tabletLayoutColorPalette = appLayoutMeta.getAppDeviceLayoutColorPaletteEntity(appLayoutMeta.getAppDeviceConfigEntity(3).getAppDeviceConfigId());
			App_Device_Custom_Color_Palette tabletCustomColorPalette = appLayoutMeta.getAppDeviceCustomColorPaletteEntity(appLayoutMeta.getAppDeviceConfigEntity(3).getAppDeviceConfigId());

			// Mobile is counted as using this colour when it has no custom palette of its own and
			// its layout palette type is 2. The tablet must then either have no custom palette or
			// use this same colour.
			if (!list.contains("Mobile") && mobileLayoutColorPalette.getColorPaletteType() == 2 && mobileCustomColorPalette == null) {
				if (tabletCustomColorPalette == null || (tabletCustomColorPalette != null && tabletCustomColorPalette.getCustomColorPalette().compareTo(customColorId) == 0)) {
					list.add("Mobile");
				}
			}
			
			// Mirror of the mobile rule. Mobile may already have been added just above, but the
			// test here uses the entity read before that, not the list.
			if (!list.contains("Tablet") && tabletLayoutColorPalette.getColorPaletteType() == 2 && tabletCustomColorPalette == null) {
				if (mobileCustomColorPalette == null || (mobileCustomColorPalette != null && mobileCustomColorPalette.getCustomColorPalette().compareTo(customColorId) == 0)) {
					list.add("Tablet");
				}
			}
			listOfUsedApps.put(appId, list);
		}
	}
	
    public static String getReferences(Long customColorId, String screenName, int deviceType, Long appI, ResourceBundle rb) throws Exception
	{
		Map<Long, ArrayList<String>> affectedApps = updateListOfAffectedApps(customColorId);
		// An empty string means the colour has no references, and the caller gets no template
		// output.
		if(affectedApps.isEmpty())  //Returns empty if no app is using the custom color
		{
			return "";
		}
		Map<String,Object>  appDeviceRef = new HashMap<String, Object>();
		for(Map.Entry<Long,ArrayList<String>> appEntry : affectedApps.entrySet())
		{
			JSONObject refData = new JSONObject();
			ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appEntry.getKey());
			Long appId = application.getApplicationId();
			if(!appEntry.getValue().isEmpty()) 
			{
				// The list's toString is turned into the shown form, e.g. [Web, Mobile] becomes
				// (Web, Mobile).
				String deviceUsage =  appEntry.getValue().toString().replace('[','(').replace(']',')');
				// Only C6 accounts split usage by environment. Everything else, and
				// non-environment apps, is reported as production usage.
				if(SpaceUtil.isC6Account())
				{
					if(EnvironmentUtil.isEnvironmentApp(appId))
					{
						if(EnvironmentUtil.isIdeApp(appId))
						{
							refData.put("developmentUsage", deviceUsage);
						}
						else if(EnvironmentUtil.isStageApp(appId))
						{
							refData.put("stageUsage", deviceUsage);
						}
						else
						{
							refData.put("productionUsage", deviceUsage);
						}
					}
					else
					{
						refData.put("productionUsage", deviceUsage);
					}
				}
				else
				{
					refData.put("productionUsage", deviceUsage);
				}
				refData.put("appDisplayName", application.getApplicationName());
				refData.put("appURL","/appbuilder/"+screenName+"/"+EnvironmentUtil.getProductionAppLinkName(application.getApplicationLinkName())+"/edit");
				// Environment-enabled apps are grouped under their base app id. Development, stage
				// and production copies therefore merge into one entry, and a later copy's usage
				// overwrites an earlier one of the same kind.
				if(EnvironmentUtil.isEnvironmentEnabledForApp(appId.longValue())){
					if(appDeviceRef.containsKey(String.valueOf(EnvironmentUtil.getBaseAppID(appId.longValue())))){
						JSONObject oldRef = (JSONObject)appDeviceRef.get(String.valueOf(EnvironmentUtil.getBaseAppID(appId.longValue())));
						oldRef.put("isEnvEnabledApp", EnvironmentUtil.isEnvironmentEnabledForApp(appId.longValue()));
						if(refData.has("developmentUsage")){
							oldRef.put("developmentUsage", refData.optString("developmentUsage"));
						}
						if(refData.has("stageUsage")){
							oldRef.put("stageUsage", refData.optString("stageUsage"));
						}
						if(refData.has("productionUsage")){
							oldRef.put("productionUsage", refData.optString("productionUsage"));
						}
						appDeviceRef.put(String.valueOf(EnvironmentUtil.getBaseAppID(appId.longValue())),oldRef);
					}else{
						appDeviceRef.put(String.valueOf(EnvironmentUtil.getBaseAppID(appId.longValue())),refData);
					}
				}else{
					appDeviceRef.put(String.valueOf(appEntry.getKey()),refData);
				}
			}
		}
		if(appDeviceRef.isEmpty()) {
			return "";
		} else {
			// The copy is taken before title and message are added, so appRef holds only the
			// per-app entries.
			appDeviceRef.put("appRef",new HashMap<String, Object>(appDeviceRef));
			appDeviceRef.put("title",PopulationUtil.getMessage(rb, "zc.themes.settings.custom.delete.delColor",null));
			String message = SpaceUtil.isC6Account()?"zc.c6.themes.settings.custom.delete.warning":"zc.themes.settings.custom.delete.warning";
			appDeviceRef.put("message",PopulationUtil.getMessage(rb, message,null));
			// The C6 template and message key are chosen together so the template matches the
			// environment fields set above.
			String ftlFile = SpaceUtil.isC6Account()?"customColorC6Reference.ftl":"customColorReference.ftl";
			return ContentUtil.processFreeMarkerTemplate(ConfigUtil.getCreatorConfDir() + File.separator + "templates" + File.separator, ftlFile, appDeviceRef);	
		}
	}
}
