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
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomThemeUtil
{
	static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(CustomThemeUtil.class.getName());
	public static ThreadLocal<Integer> themeNumber;

	public static final void commitCustomThemeToDB(ApplicationBean appBean){
		//Set default icons when app has own theme colors but no custom config undified yet or there is no theme config defined yet.
		//However, If config has some icons then don't set as default icon
		boolean isEmptyConfig = false;
		if(appBean.getCustomThemeConfig()==null){
			isEmptyConfig = true;
		}else{
			JSONObject obj=appBean.getCustomThemeConfig();
			// A config with exactly one key counts as empty unless that key is a non-empty ICONS
			// array. A missing or non-array ICONS throws, is logged, and leaves icons null, so it
			// also counts as empty.
			if(obj.length()==1) {//If there is only one attribute without any icons then it is a empty/nothing to commit JSON
				JSONArray icons = null;
				try {
					icons= obj.getJSONArray("ICONS");
				} catch (JSONException e) {
					LOGGER.severe(e.getMessage());
				}
				if(icons == null || icons.length() == 0) {
					LOGGER.log(Level.FINEST, "No icons in the array... Nothing to commit.... ");
					isEmptyConfig = true;
				} else {
					LOGGER.log(Level.FINEST, "There are icons in the array... Theme will be created...... ");
				}
			}
		}
		if(isEmptyConfig && (appBean.isThemeUsed()==false)){
			// themeNumber must be set for this thread first, or get() returns null and equals
			// throws. With no config, no theme in use and no valid color, nothing is stored: no
			// theme row and no CSS.
			if(appBean.getCustomThemeColor()==-1 || themeNumber.get().equals(-1)){
				appBean.setCustomThemeConfig(null);
				return;
			}else{
				try{
					appBean.setCustomThemeConfig(getDefaultAppThemeConfig(MetaManagerBeanImpl.getInstance().getApplication(appBean.getAppID())));
				}catch(Exception e){
					LOGGER.log(Level.SEVERE, System.lineSeparator()+System.lineSeparator()+"Exception while trying to set default icons ::: "+e.getMessage(), e);
				}
			}
		}
		//If applying theme, we need to make sure that there are some default icons
		correctConfigAtImport(appBean);
		// isEmptyConfig still describes the incoming config. So a theme in use with no config gets
		// default icons here, replacing whatever correctConfigAtImport left.
		if(appBean.isThemeUsed()==true && isEmptyConfig){
			try{
				appBean.setCustomThemeConfig(getDefaultAppThemeConfig(MetaManagerBeanImpl.getInstance().getApplication(appBean.getAppID())));
			}catch(Exception e){
				LOGGER.log(Level.SEVERE, System.lineSeparator()+System.lineSeparator()+"Exception while trying to get default icons for app ::: "+e.getMessage(), e);
			}
		}
		JSONObject config=appBean.getCustomThemeConfig();
		if(config!=null){
		try{
			// Either value at -1 forces color 1, and the bean is updated along with the config.
			if(themeNumber.get().equals(-1) || appBean.getCustomThemeColor()==-1){
				appBean.setCustomThemeColor(1);
				config.put("THEMECOLORCODE", appBean.getCustomThemeColor());
			}else{
				// An invalid code is only logged. The config keeps whatever THEMECOLORCODE it had
				// and is still saved.
				if(LiveUtil.DefaultThemes.isValidThemeColorCode(themeNumber.get(),appBean.getCustomThemeColor())){
					config.put("THEMECOLORCODE", appBean.getCustomThemeColor());
				}else{
					LOGGER.log(Level.SEVERE, "Invalid Theme Color Code"+appBean.getCustomThemeColor());
				}
			}

			// New rows get file id 0, which handleCustomThemeFileDeletion skips.
			long fileId = 0;
			Persistence pers=ZohoCreatorUtil.getPersistence();

			SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Themes"));
			selectQuery.addSelectColumn(new Column(null, "*"));

			selectQuery.setCriteria(ZCCriteria.get(new Column("App_Themes","APPLICATION_ID"),appBean.getAppID(),0));
			DataObject dao = DataAccess.constructDataObject();
			dao=pers.get(selectQuery);

			// Only the first App_Themes row for the app is updated.
			Row appThemeRow = dao.getRow("App_Themes");
			if(appThemeRow!=null) {
				appThemeRow.set("CONFIG", config);
				appThemeRow.set("IS_SELECTED",appBean.isThemeUsed());
				// The login zuid "-100" resolves the user without a zuid. Otherwise the zuid is
				// parsed, and a non-numeric value throws and the theme is not saved.
				Long modifiedBy = AppCreatorUtil.getLoginUserZuid().equals("-100") ? AppCreatorUtil.getCurrentUserId(null) : AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
				appThemeRow.set("MODIFIED_BY", modifiedBy);
				appThemeRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
				dao.updateRow(appThemeRow);
			}else {
				String themeName = "Theme Created By App Import";
				appThemeRow = new Row("App_Themes");
				appThemeRow.set("FILE_ID",fileId);
				appThemeRow.set("THEME_NAME",themeName);
				appThemeRow.set("THEME_LINK_NAME",getThemeLinkName(themeName));
				appThemeRow.set("APPLICATION_ID",appBean.getAppID());
				appThemeRow.set("IS_SELECTED", appBean.isThemeUsed());
				appThemeRow.set("CONFIG", config);
				Long currentUserMyUsersId = AppCreatorUtil.getLoginUserZuid().equals("-100") ? AppCreatorUtil.getCurrentUserId(null) : AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
				appThemeRow.set("CREATED_BY",currentUserMyUsersId);
				appThemeRow.set("MODIFIED_BY",currentUserMyUsersId);
				appThemeRow.set("CREATED_DATETIME", System.currentTimeMillis());
				appThemeRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
				dao.addRow(appThemeRow);
			}
			pers.update(dao);
			TableUpdateManager.getInstance().updateModifiedTime(appBean.getAppID().longValue());
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}

		//commit custom css
			try{
				// The CSS is stored only when a config exists, even if the theme save above
				// failed.
				if (appBean.getCustomCSSContent()!=null){
					ApplicationThemeUtil themeUtil = ApplicationThemeUtil.getInstance(AppCreatorUtil.getOwnerZuid(), Long.valueOf(AppCreatorUtil.getLoginUserZuid()), appBean.getAppID());
					themeUtil.storeCustomCSS(appBean.getCustomCSSContent(), !appBean.isDisableCustomCSS(), 1);
				}
			}catch(Exception e){
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
		}
	}

	/**
	 * Deletes the ZFS files referenced by the app's App_Themes rows, skipping null or 0 file ids.
	 * Failures are logged and not rethrown.
	 */
	public static void handleCustomThemeFileDeletion(Long ownerZuid,Long loginZuid,Long appId) {
		try {

			SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			selectQuery.setCriteria(new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, 0));
			Join[] joins = new Join[]{new Join("WebApplication", "App_Themes", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1)};
			for (Join join : joins) {
				selectQuery.addJoin(join);
			}
			List<Long> list = new LinkedList<Long>();

			DataObject dao = ZohoCreatorUtil.getPersistence().get(selectQuery);
			if(dao.containsTable("App_Themes")) {
				Iterator<Row> itr = dao.getRows("App_Themes");
				while(itr.hasNext()) {
					Row row = itr.next();
					Long fileId = (Long)row.get("FILE_ID");
					if(fileId != null && fileId != 0) {
						list.add(fileId);
					}
				}
			}
			String zfsToConnect = SpaceUtil.zfsToConnect(String.valueOf(ownerZuid));
			if(CollectionUtils.isNotEmpty(list)) {
				CreatorFileAPI.getInstance(zfsToConnect).deleteFiles(list);
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception occuring during custom theme app deletion :::"+e.getMessage(),e);
		}
	}

	/**
	 * Both icon conversions read this map, and nothing here assigns it, so it must be filled
	 * before either is called.
	 */
	static Map<String,String> fa_to_nucleo_map;

	/**
	 * Works on a copy of the config, so the bean changes only if every icon maps. The first
	 * unmapped icon stops the loop, and the partly rewritten copy is discarded. An empty ICONS
	 * array leaves the config unmigrated and writes nothing to ZFS.
	 */
	public static final void migrateFaIconsToNucleo(CustomThemeBean bean) throws JSONException {
		JSONObject config = new JSONObject(bean.getJsonConfig().toString());
		boolean isMigrationComplete = config.has("isNucleoMigrated") ? config.getBoolean("isNucleoMigrated") : false;
		if(!isMigrationComplete) {
			boolean isIconMigration = false;
			String migrationIconType = "zc-li-solid";
			JSONArray arrSections = config.has("ICONS") ? config.getJSONArray("ICONS") : null;
			String iconValue=null;
			if(arrSections != null) {
				for(int i = 0; i < arrSections.length(); i++) {
					JSONObject oneObject = arrSections.getJSONObject(i);
					// A non-string icon value throws ClassCastException, which is not caught here
					// and reaches the caller.
					iconValue = (String)oneObject.get("icon");
					if(!fa_to_nucleo_map.containsKey(iconValue)){
						isIconMigration = false;
						LOGGER.severe(" The icon " + iconValue + " is not found in the FA-to-NUCLEO icon map.");
						break;
					}
					isIconMigration = true;
					String mappedClass = fa_to_nucleo_map.get(iconValue);
					oneObject.put("icon", mappedClass);
				}
				if(isIconMigration){
					config.put("iconType", migrationIconType);
					config.put("isNucleoMigrated", true);
					bean.setConfig(config.toString());
					bean.setJsonConfig(config);

					// By this point the bean already holds the migrated config, so a ZFS failure
					// leaves the bean and the stored file different.
					try {
						updateZFSFile(bean);
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, "Error while saving theme content to ZFS :: "+e.getMessage(), e);
					}
				}
			}
		}
	}


	/**
	 * Same rewrite as the migration, but it never gives up and never writes to ZFS. An unmapped
	 * icon falls back by type: type 0 gets the fa-desktop mapping, type 1 gets the fa-list-alt
	 * mapping, and any other type gets "". An empty ICONS array is still marked migrated.
	 */
	public static final void previewFaIconsToNucleo(CustomThemeBean bean) throws JSONException {
		JSONObject config = new JSONObject(bean.getJsonConfig().toString());
		boolean isMigrationComplete = config.has("isNucleoMigrated") ? config.getBoolean("isNucleoMigrated") : false;
		if(!isMigrationComplete) {
			String migrationIconType = "zc-li-solid";
			JSONArray arrSections = config.has("ICONS") ? config.getJSONArray("ICONS") : null;
			String iconValue=null;
			if(arrSections != null) {
				for(int i = 0; i < arrSections.length(); i++) {
					JSONObject oneObject = arrSections.getJSONObject(i);
					iconValue = (String)oneObject.get("icon");
						String mappedClass = (fa_to_nucleo_map.containsKey(iconValue) ? fa_to_nucleo_map.get(iconValue) : "");
						if(StringUtils.isEmpty(mappedClass)) {
							String iconForType = String.valueOf(oneObject.get("type"));
							switch (iconForType)
							{
								case "0":
									mappedClass = fa_to_nucleo_map.get("fa-desktop");
									break;
								case "1":
									mappedClass = fa_to_nucleo_map.get("fa-list-alt");
									break;
								default : break;
							}
						}
					oneObject.put("icon", mappedClass);
				}
				config.put("iconType", migrationIconType);
				config.put("isNucleoMigrated", true);
				bean.setConfig(config.toString());
				bean.setJsonConfig(config);
			}
		}
	}

	/**
	 * Edits the bean's own config in place, without a copy. For each type-0 entry whose sectionid
	 * is in sectionIdMapping, a new entry with the mapped id is appended. Type-1 entries get their
	 * icon copied to the mobile and tablet slots.
	 */
	public static void migrateDeviceSpecificIcons(CustomThemeBean bean, HashMap<Long,Long> sectionIdMapping, ZCApplication app) throws JSONException {
		JSONObject config = bean.getJsonConfig();
		JSONArray arrSections = config.has("ICONS") ? config.getJSONArray("ICONS") : null;

		if(arrSections != null) {
			for(int i = 0; i < arrSections.length(); i++) {
				JSONObject oneObject = arrSections.getJSONObject(i);
				String iconForType = String.valueOf(oneObject.get("type"));
				switch (iconForType)
				{
					case "0":
						if(oneObject.has("sectionid")) {
							if(sectionIdMapping.containsKey(Long.parseLong(oneObject.get("sectionid").toString()))) {
								long matchDevSecId = sectionIdMapping.get(Long.parseLong(oneObject.get("sectionid").toString()));
								String iconValue = String.valueOf(oneObject.get("icon"));
								JSONObject obj=new JSONObject();
								obj.put("icon", iconValue);
								obj.put("type",0);
								obj.put("id",""+matchDevSecId);
								// length() is read on every pass, so entries appended here are
								// visited later in this loop. They carry no sectionid, so each one
								// logs "Section ID not present!".
								arrSections.put(obj);
							}
						}else {
							LOGGER.log(Level.SEVERE, "Section ID not present!");
						}
						break;
					case "1":
						String iconValue =(String)oneObject.get("icon");
						oneObject.put("mobileIcon",iconValue);
						oneObject.put("tabletIcon",iconValue);
						break;
					default : break;
				}
			}
		}
	}

	/**
	 * Falls back to layout 1 if the lookup throws. The palette entity's layout wins over the app's
	 * device layout type.
	 */
	public static String getDeviceLayoutName(int deviceType, ZCApplication app) {
		int layout = 1;
		try {
			AppLayoutMeta appLayoutMeta = app.getAppLayoutDetails();
			Long deviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);
			App_Device_Layout_Color_Palette layoutColorPalette = appLayoutMeta.getAppDeviceLayoutColorPaletteEntity(deviceConfigId);
			if (layoutColorPalette != null) {
				layout = layoutColorPalette.getLayoutType();
			} else {
				layout = app.getDeviceLayoutType(deviceType);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
		return DataModelConstants.APP_THEME_LAYOUT.getLayoutName(layout);
	}

	/**
	 * Only the app's first theme is read. Returns null when there is no theme, it is not migrated,
	 * deviceType is not 1, 2 or 3, or an error occurs. Device types 1, 2 and 3 read iconType,
	 * mobileIconType and tabletIconType, defaulting to zc-li-outline.
	 */
	public static String getAppThemeIconType(long sharedBy, ZCApplication app, int deviceType) {
		String returnIconType = null;
		try {
			if (app.getThemes().hasNext()) {
				// Migrating old theme icons to nucleo
				JSONObject config = getOrMigrateGetAppthemeConfig(sharedBy, 1L, (App_Themes) app.getThemes().next());
				boolean isMigrationComplete = config.has("isNucleoMigrated") ? config.getBoolean("isNucleoMigrated") : false;
				if (isMigrationComplete) {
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
						default:
							break;
					}
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in processing AppThemeIconType" + e.getMessage(), e);
		}
		if (returnIconType != null) {
			// Anything other than zc-li-solid, ignoring case, becomes "outline".
			returnIconType = ("zc-li-solid".equalsIgnoreCase(returnIconType)) ? "solid" : "outline";
		}
		return returnIconType;
	}

	/**
	 * Inverse of the mapping above: only "solid", ignoring case, gives zc-li-solid. Null, empty or
	 * any other value gives zc-li-outline.
	 */
	public static String getAppThemeIconType(String dsIconType) {
		if (!StringUtils.isEmpty(dsIconType)) {
			return ("solid".equalsIgnoreCase(dsIconType)) ? "zc-li-solid" : "zc-li-outline";
		}
		return "zc-li-outline";
	}

	/**
	 * isFontAwesome picks fa- class names, otherwise the other class set. Unmatched view or report
	 * types, components that are none of form, view, report or page, and any exception all give
	 * the list icon.
	 */
	public static String getDefaultComponentIcon(ZCApplication app, Long componentId, boolean isFontAwesome) {
		String className = isFontAwesome ? "fa-list-alt" : "design-bullet-list-67";

		try {
			if (app.getAppComponentsDetails().isForm(componentId)) {
				className = isFontAwesome ? "fa-plus" : "ui-1-bold-add";
			} else if (app.getAppComponentsDetails().isView(componentId)) {
				AppCreator_Views viewEntity = app.getAppComponentsDetails().getAppCreatorViewsEntity(componentId);
				if (viewEntity != null) {
					switch (viewEntity.getViewType()) {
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
			} else if (app.getAppComponentsDetails().isReport(componentId)) {
				AppCreator_Reports report = app.getAppComponentsDetails().getAppCreatorReportsEntity(componentId);
				if (report != null) {
					switch (report.getReportType()) {
						case 1:
							className = isFontAwesome ? "fa-bar-chart" : "business-chart-bar-32";
							break;
						case 2:
							className = isFontAwesome ? "fa-table" : "ui-2-grid-square";
							break;
						default:
							break;
					}
				}
			} else if (app.getAppComponentsDetails().isPage(componentId)) {
				className = isFontAwesome ? "fa-desktop" : "design-window-paragraph";
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			className = isFontAwesome ? "fa-list-alt" : "design-bullet-list-67";
		}
		return className;
	}

	/**
	 * Appends one type-1 entry per component id without checking for existing entries, so a
	 * repeated id adds a duplicate. Nothing changes when the config has no ICONS key.
	 */
	public static void setDefaultIconInConfig(Long sharedBy, ZCApplication app, Long... componentId) {
		try {
			if (app.getThemes().hasNext()) {
				long startTime = System.currentTimeMillis();
				App_Themes themeEntity = (App_Themes) app.getThemes().next();
				CustomThemeBean bean = CustomThemeBean.getInstance(sharedBy, 0l, themeEntity);
				// The entity's CONFIG column is preferred, and the bean's config is used only when
				// it is null.
				JSONObject configJSON = themeEntity.getConfig() != null ? new JSONObject(themeEntity.getConfig()) : bean.getJsonConfig();
				if (configJSON.has("ICONS")) {
					JSONArray configIcons = configJSON.getJSONArray("ICONS");
					boolean isNucleo = configJSON.has("isNucleoMigrated") ? configJSON.getBoolean("isNucleoMigrated") : false;
					for (Long oneComponentId : componentId) {
						// Unmigrated configs still get Font Awesome classes. Migrated ones get the
						// other class set, also filled into the mobile and tablet slots.
						String finalClass = getDefaultComponentIcon(app, oneComponentId, !isNucleo);
						JSONObject obj = new JSONObject();
						obj.put("icon", finalClass);
						if (isNucleo) {
							obj.put("mobileIcon", finalClass);
							obj.put("tabletIcon", finalClass);
						}
						obj.put("type", 1);
						obj.put("id", oneComponentId.toString());
						configIcons.put(obj);
					}
					configJSON.put("ICONS", configIcons);

					bean.setConfig(String.valueOf(configJSON));
					bean.setJsonConfig(configJSON);

					updateZFSFile(bean);
					if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId()) && !app.getAppLayoutDetails().isAppMenuEnabled()) {
						AppUpdateManager.getInstance(app.getApplicationId()).updateModifiedTime(PackageConstants.CreatorComponentType.ICON, app.getApplicationId());
					}
				}
				LOGGER.log(Level.SEVERE, "Time taken for setting default component is " + (System.currentTimeMillis() - startTime));
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
	}
}
