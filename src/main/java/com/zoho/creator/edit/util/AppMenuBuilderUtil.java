/*
 * Builds and edits the per-device app menu of an application and turns it into JSON for the
 * builder, preview and live clients. The menu is stored as spaces (App_Device_Space), sections
 * inside spaces (App_Device_Space_Section) and ordered section components, each pointing at a
 * page, system or design component. Migration methods convert the older Application_Section layout
 * into this model, collecting the rows for one device config in one DataObject and writing it with
 * a single Persistence update. Editing methods shift SEQUENCE_NUMBER values around the changed
 * row, save, and then record package modified times through AppUpdateManager. Device type 1 uses
 * the plain "Space"/"Section" translation prefixes and the componentIcons theme map, 2 the
 * "Mobile_" prefixes and mobileIcons, and 3 the "Tab_" prefixes and tabletIcons. Every member is
 * static and nothing is kept between calls except what is stored.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.packages.v2.util.MigrationUtil;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Map;
import org.json.JSONObject;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.zoho.creator.entitymodel.appcreator.App_Device_Icon_Properties;
import com.zoho.creator.file.CreatorFileAPI;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import org.apache.commons.io.IOUtils;
import com.zoho.creator.ml.consumer.vertical.Zia;
import com.zoho.creator.entitymodel.appcreator.App_Device_Section_Component;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space;
import com.zoho.creator.entitymodel.appcreator.App_Device_Space_Section;
import com.zoho.creator.entitymodel.appcreator.Design_Component_Text;
import com.zoho.creator.entitymodel.appcreator.Section_Design_Component;
import com.zoho.creator.entitymodel.appcreator.Section_Page_Component;
import com.zoho.creator.entitymodel.appcreator.Section_System_Component;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import java.util.HashMap;
import com.adventnet.ds.query.QueryConstants;
import org.json.JSONArray;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSectionBean;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSpaceBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.metaobject.instance.ZCForm;
import java.util.HashSet;
import java.util.Set;
import org.apache.commons.collections.IteratorUtils;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.System_Component;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.creator.themes.CustomThemeUtil;
import java.util.Locale;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Form_Title;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.live.util.LiveUtil;
import java.io.File;
import java.util.Collections;
import org.apache.commons.io.FileUtils;
import org.apache.commons.math3.util.Pair;

/**
 * No instance is ever needed: each method obtains persistence through AppCreatorUtil on every call
 * and keeps nothing in fields, so calls can be made in any order as long as the stored rows they
 * expect already exist.
 */
public class AppMenuBuilderUtil {
	/**
	 * Every message in this class is logged at SEVERE, including the "APPMENU TRACKING" traces and
	 * the population success notes, so those entries are diagnostics rather than errors.
	 */
	private static final Logger LOGGER = Logger.getLogger(AppMenuBuilderUtil.class.getName());

	/**
	 * Holds 1, the sequence number at which migration and the hidden-app builder create the
	 * default space; reorderAppDeviceSpace and deleteAppDeviceSpace likewise make whichever space
	 * sits at position 1 the default space.
	 */
	public static final int PRIMARY_SPACE = 1;
	/**
	 * Runs the migration over every application in three passes and returns an HTML report whose
	 * entries are separated by formatString. The first pass covers plain apps and catches failures
	 * per app; the second migrates each environment-enabled production app together with its
	 * development and stage apps; the third migrates each sandbox-enabled production app together
	 * with its sandbox. Exceptions from the second and third passes are not caught, so they end
	 * the run and the report collected so far is lost.
	 */
	public static String migrateAllAppsToAppMenu(Long scopeId) throws Exception{
		String formatString = "================================================================================================================================<br>";
		String resultContent = formatString;
		Long applicationId = null;
		SelectQuery sq = new SelectQueryImpl(new Table("WebApplication"));
		sq.addSelectColumn(new Column("WebApplication","*"));
		// The exclusion criteria come from AppCreatorUtil.filterAllExcludableAppsCriteria; of each
		// returned WebApplication row only APPLICATION_ID is used.
		sq.setCriteria(AppCreatorUtil.filterAllExcludableAppsCriteria());
		DataObject webAppDS = AppCreatorUtil.getPersistence().get(sq);
		Iterator<Row> webAppRows = webAppDS.getRows("WebApplication");
		while(webAppRows.hasNext()){
			Row webAppRow = webAppRows.next();
			applicationId = webAppRow.getLong("APPLICATION_ID");
			// These apps are left to the loops below, which migrate environment-enabled and
			// sandbox-enabled production apps together with their linked apps through
			// migrateADLMAppToAppMenu and migrateSandboxAppToAppMenu.
			if(EnvironmentUtil.isEnvironmentEnabledForApp(applicationId) || MigrationUtil.isSandboxEnabledForApp(applicationId)){
				//environment app or sandbox app - no need to migrate now
				continue;
			}
			// Each app is migrated inside its own try, so one failing app adds a failure line to
			// the report and the loop goes on with the next one.
			try {
				resultContent += migrateToAppMenu(scopeId, applicationId) + "<br>" + formatString;
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(),e);
				resultContent += "Migration failed for Application_Id :: " + applicationId+ "<br>" + formatString;
			}
		}
		for(Long productionAppId : MigrationUtil.getAllC6EnvEnabledProdAppIds()){
			// The whole group is skipped when either the production app or its development app
			// already reports the menu as enabled (isMenuEnabledForApp with argument 1), so a
			// second run of the tool does not migrate an environment group twice.
			if(AppMenuCommonUtil.isMenuEnabledForApp(productionAppId, 1) || AppMenuCommonUtil.isMenuEnabledForApp(MigrationUtil.getAppIdForGivenEnvType(productionAppId, EnvironmentUtil.EnvironmentType.DEVELOPMENT), 1)){
				resultContent += "Already migrated for Application_Id :: " + productionAppId+ "<br>";
				continue;
			}
			// There is no try here: an exception from any app of the group propagates out of
			// migrateAllAppsToAppMenu.
			resultContent += migrateADLMAppToAppMenu(scopeId, productionAppId);
		}
		// Sandbox groups get no already-migrated check at this level; migrateToAppMenu itself
		// reports a device config as not migrated when that config already has a space row.
		for(Long productionAppId : MigrationUtil.getAllSandboxEnabledProdAppIds()){
			resultContent += migrateSandboxAppToAppMenu(scopeId, productionAppId);
		}
		return resultContent;
	}

	/**
	 * Same as the first pass of migrateAllAppsToAppMenu, without the environment and sandbox
	 * passes; failures of single apps are logged and listed in the report, so they do not end the
	 * run.
	 */
	public static String migrateAllNonEnvAppsToAppMenu(Long scopeId) throws DataAccessException{
		String formatString = "================================================================================================================================<br>";
		String resultContent = formatString;
		Long applicationId = null;
		SelectQuery sq = new SelectQueryImpl(new Table("WebApplication"));
		sq.addSelectColumn(new Column("WebApplication","*"));
		sq.setCriteria(AppCreatorUtil.filterAllExcludableAppsCriteria());
		DataObject webAppDS = AppCreatorUtil.getPersistence().get(sq);
		Iterator<Row> webAppRows = webAppDS.getRows("WebApplication");
		while(webAppRows.hasNext()){
			Row webAppRow = webAppRows.next();
			applicationId = webAppRow.getLong("APPLICATION_ID");
			if(EnvironmentUtil.isEnvironmentEnabledForApp(applicationId) || MigrationUtil.isSandboxEnabledForApp(applicationId)){
				//environment app or sandbox app - no need to migrate now
				continue;
			}
			try {
				resultContent += migrateToAppMenu(scopeId, applicationId) + "<br>" + formatString;
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(),e);
				resultContent += "Migration failed for Application_Id :: " + applicationId + "<br>" + formatString;
			}
		}
		return resultContent;
	}

	/**
	 * Guarded entry point for one app: environment and sandbox apps are refused with a message
	 * instead of being migrated alone, because the group methods migrate them together with their
	 * linked apps.
	 */
	public static String migrateNonEnvAppToAppMenu(Long scopeId, Long applicationId) throws Exception{
		if(!EnvironmentUtil.isEnvironmentEnabledForApp(applicationId) && !MigrationUtil.isSandboxEnabledForApp(applicationId)){
			return migrateToAppMenu(scopeId, applicationId);
		}
		return "Error while migrating to App Menu... - " + applicationId + " is an Environment/Sandbox app, Please use other tool";
	}

	/**
	 * Migrates an environment group in the fixed order development, stage, production, appending
	 * each result and a separator. An exception from one app stops the remaining ones, while apps
	 * already done stay migrated, because each migrateToAppMenu call saves its own changes per
	 * device config.
	 */
	public static String migrateADLMAppToAppMenu(Long scopeId, Long productionAppId) throws Exception{
		String formatString = "================================================================================================================================<br>";
		String resultContent = formatString;
		Long applicationId = null;
		List<Long> adlmApps = new LinkedList<Long>();
		adlmApps.add(MigrationUtil.getAppIdForGivenEnvType(productionAppId, EnvironmentUtil.EnvironmentType.DEVELOPMENT));
		adlmApps.add(MigrationUtil.getAppIdForGivenEnvType(productionAppId, EnvironmentUtil.EnvironmentType.STAGE));
		adlmApps.add(productionAppId);
		for(Long id : adlmApps){
			applicationId = id;
			resultContent += migrateToAppMenu(scopeId, applicationId) + "<br>" + formatString;
		}
		return resultContent;
	}

	/**
	 * Migrates the sandbox app before its production app, producing the same report format as
	 * migrateADLMAppToAppMenu.
	 */
	public static String migrateSandboxAppToAppMenu(Long scopeId, Long productionAppId) throws Exception{
		String formatString = "================================================================================================================================<br>";
		String resultContent = formatString;
		Long applicationId = null;
		List<Long> sandboxApps = new LinkedList<Long>();
		sandboxApps.add(SandboxUtil.getSandboxAppId(productionAppId));
		sandboxApps.add(productionAppId);
		for(Long id : sandboxApps){
			applicationId = id;
			resultContent += migrateToAppMenu(scopeId, applicationId) + "<br>" + formatString;
		}
		return resultContent;
	}

	/**
	 * Migrates one application to the app menu, device config by device config, and returns one
	 * HTML line per App_Device_Config row. A config is migrated only when it has no
	 * App_Device_Space row yet. With Application_Section rows its sections and components are
	 * converted; a web config (type 1) without sections gets an empty menu holding only the system
	 * sections. Each config is saved with its own update, so a later failing config leaves earlier
	 * ones migrated.
	 */
	public static String migrateToAppMenu(Long scopeId, Long applicationId) throws Exception {
		StringBuilder response = new StringBuilder();//No I18N
		Persistence pers = AppCreatorUtil.getPersistence();
		//populate system components by default
		SelectQueryImpl sysCompSectionQuery = new SelectQueryImpl(new Table("System_Component"));
		sysCompSectionQuery.addSelectColumn(new Column("System_Component", "*"));
		sysCompSectionQuery.setCriteria(ZCCriteria.get(new Column("System_Component", "APPLICATION_ID"), applicationId, 0));
		DataObject sysCompDO = pers.get(sysCompSectionQuery);
		// containsTable is false when the app has no System_Component rows at all. The four
		// defaults are saved right away, before any config is migrated, because migrateSystemComp
		// reads them back from the database rather than from the migration DataObject.
		if (!sysCompDO.containsTable("System_Component")) {
			populateDefaultSystemComps(applicationId, sysCompDO);
			pers.update(sysCompDO);
		}
		SelectQueryImpl appDeviceConfigQuery = new SelectQueryImpl(new Table("App_Device_Config"));
		appDeviceConfigQuery.addSelectColumn(new Column("App_Device_Config", "*"));
		appDeviceConfigQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Config","APPLICATION_ID"),applicationId, 0));
		DataObject appDeviceObj = pers.get(appDeviceConfigQuery);
		Iterator<Row> appDeviceRows = appDeviceObj.getRows("App_Device_Config");
		while(appDeviceRows.hasNext()){
			Row appDeviceRow = appDeviceRows.next();
			Long appDeviceConfigId = appDeviceRow.getLong("APP_DEVICE_CONFIG_ID");
			int deviceType = appDeviceRow.getInt("DEVICE_TYPE");
			// The spaces are sorted by SEQUENCE_NUMBER, but only the presence of a first row
			// matters: any existing space marks this config as already migrated.
			SelectQuery selectQuery = getAppDeviceSpaceSq(appDeviceRow.getLong("APP_DEVICE_CONFIG_ID"));
			Column seqColumn = new Column("App_Device_Space", "SEQUENCE_NUMBER");
			selectQuery.addSortColumn(new SortColumn(seqColumn, true));
			DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
			Row row = dobj.getRow("App_Device_Space");
			// Only SECTION_ID and APP_DEVICE_CONFIG_ID are selected because this query merely
			// tests whether the config has any Application_Section rows.
			SelectQueryImpl sectionQuery = new SelectQueryImpl(new Table("Application_Section"));
			sectionQuery.addSelectColumn(new Column("Application_Section", "SECTION_ID"));
			sectionQuery.addSelectColumn(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"));
			sectionQuery.setCriteria(ZCCriteria.get(new Column("Application_Section","APP_DEVICE_CONFIG_ID"),appDeviceRow.get("APP_DEVICE_CONFIG_ID"), 0));
			DataObject appSectionObj = pers.get(sectionQuery);
			if(row == null){
				if(appSectionObj.containsTable("Application_Section")){
					DataObject migrateDO = DataAccess.constructDataObject();
					// The default space goes to position 1 and the inventory space to -1, below
					// every visible position. Their APP_DEVICE_SPACE_ID values are read from the
					// unsaved rows; they are generated placeholders (compare the UniqueValueHolder
					// handling in updateTranslationFiles) that link the primary-spaces and section
					// rows added to migrateDO and are resolved when migrateDO is saved.
					Row defaultSpaceRow = AppMenuBuilderUtil.createNewAppDeviceSpace(appDeviceConfigId, "Space", "Space", 1, null);
					migrateDO.addRow(defaultSpaceRow);
					Row inventorySpaceRow = AppMenuBuilderUtil.createNewAppDeviceSpace(appDeviceConfigId, "ZC_Inventory_Space", "ZC_Inventory_Space", -1, null);
					migrateDO.addRow(inventorySpaceRow);
					// populatePrimarySpaces needs both space rows in migrateDO, and
					// migrateAppSectionsAndComponents finds the two spaces by LINK_NAME inside
					// migrateDO, so the space rows must be added before either call.
					AppMenuBuilderUtil.populatePrimarySpaces(applicationId, deviceType, defaultSpaceRow.get("APP_DEVICE_SPACE_ID"), inventorySpaceRow.get("APP_DEVICE_SPACE_ID"), migrateDO);
					AppMenuBuilderUtil.migrateAppSectionsAndComponents(applicationId, deviceType, migrateDO);
					// One update saves the spaces, sections, components and icon properties
					// together; if migrateAppSectionsAndComponents throws, nothing of this config
					// is written.
					pers.update(migrateDO);
					// Only the web config (device type 1) triggers
					// MigrationUtil.adlmMigrateAppToAppMenu after saving.
					if(deviceType == 1){
						MigrationUtil.adlmMigrateAppToAppMenu(applicationId);
					}
					response.append("Migration success for Application_Id :: " + applicationId + " Device Type :: " + deviceType + "<br>");
					continue;
				}
				else if(deviceType == 1){
					// Web config without any Application_Section rows: the same skeleton as
					// createAppMenuForHiddenApplication is built, with the hidden section as
					// position 1 of the inventory space and App Preferences, Approvals and Reports
					// at positions 1, 2 and 3 of the default space.
					int sectionSeqNo = 0;
					DataObject migrateDO = DataAccess.constructDataObject();
					Row defaultSpaceRow = AppMenuBuilderUtil.createNewAppDeviceSpace(appDeviceConfigId, "Space", "Space", 1, null);
					migrateDO.addRow(defaultSpaceRow);
					Row inventorySpaceRow = AppMenuBuilderUtil.createNewAppDeviceSpace(appDeviceConfigId, "ZC_Inventory_Space", "ZC_Inventory_Space", -1, null);
					migrateDO.addRow(inventorySpaceRow);
					AppMenuBuilderUtil.populatePrimarySpaces(applicationId, deviceType, defaultSpaceRow.get("APP_DEVICE_SPACE_ID"), inventorySpaceRow.get("APP_DEVICE_SPACE_ID"), migrateDO);
					Row appDeviceHiddenSectionRow = AppMenuBuilderUtil.createNewAppDeviceSpaceSection(appDeviceConfigId,
							inventorySpaceRow.get("APP_DEVICE_SPACE_ID"), "Unused_Page_Components_Hidden_Section", "Unused_Page_Components_Hidden_Section", 1, 1, null);
					migrateDO.addRow(appDeviceHiddenSectionRow);	
					// An empty icons map makes migrateDeviceIconProps write ICON_TYPE 1 with
					// section and component icons disabled.
					AppMenuBuilderUtil.migrateDeviceIconProps(appDeviceConfigId, deviceType, migrateDO, new LinkedHashMap<String, Object>());
					Row appDeviceSectionRow = AppMenuBuilderUtil.createNewAppDeviceSpaceSection(appDeviceConfigId, defaultSpaceRow.get("APP_DEVICE_SPACE_ID"), "App Preferences", "ZC_App_Preferences", 1, ++sectionSeqNo, "design-app");
					migrateDO.addRow(appDeviceSectionRow);
					AppMenuBuilderUtil.migrateSystemComp(applicationId, deviceType, 1, appDeviceSectionRow.get("APP_DEVICE_SPACE_SECTION_ID"), migrateDO);
					appDeviceSectionRow = AppMenuBuilderUtil.createNewAppDeviceSpaceSection(appDeviceConfigId, defaultSpaceRow.get("APP_DEVICE_SPACE_ID"), "Approvals", "ZC_Approvals", 1, ++sectionSeqNo, "ui-2-hourglass");//No I18N
					migrateDO.addRow(appDeviceSectionRow);
					AppMenuBuilderUtil.migrateSystemComp(applicationId, deviceType, 2, appDeviceSectionRow.get("APP_DEVICE_SPACE_SECTION_ID"), migrateDO);
					// The value 3 becomes the TYPE of the Reports section, the type that
					// migrateAppSectionsAndComponents gives a migrated SharedAnalytics_Section.
					Row sharedAnalyticsSectionRow = AppMenuBuilderUtil.createSharedAnalyticsSectionForSpace(applicationId, deviceType,defaultSpaceRow.get("APP_DEVICE_SPACE_ID") , 3, ++sectionSeqNo);
					migrateDO.addRow(sharedAnalyticsSectionRow);
					pers.update(migrateDO);
					MigrationUtil.adlmMigrateAppToAppMenu(applicationId);
					response.append("Migration success for Application_Id :: " + applicationId + " Device Type :: " + deviceType + "<br>");
					continue;
				}
			}
			// Reached when the config already has a space, or when it has no sections and is not
			// the web config.
			response.append("Device Sections not populated (or) already migrated for Application_Id :: " 
					+ applicationId + " Device Type :: " + deviceType + "<br>");
		}
		return response.toString();
	}
	
	/**
	 * Returns the stored System_Component row of the given type for the app, or, when none exists,
	 * a new unsaved row with the default names for types 1 to 4 (Language Selection, Connection,
	 * Pending Tasks, Completed Tasks). For any other type the new row carries only APPLICATION_ID
	 * and TYPE. The caller has to add the row to a DataObject and save it.
	 */
	public static Row getSystemComponentRow(Long applicationId, int type) throws Exception{
		SelectQueryImpl systemCompQuery = new SelectQueryImpl(new Table("System_Component"));
		systemCompQuery.addSelectColumn(new Column("System_Component","*"));
		systemCompQuery.setCriteria(ZCCriteria.get(new Column("System_Component", "APPLICATION_ID"), applicationId, 0)
				.and(ZCCriteria.get(new Column("System_Component", "TYPE"),Integer.valueOf(type),0)));
		DataObject systemCompObj = AppCreatorUtil.getPersistence().get(systemCompQuery);
		Row systemCompRow = systemCompObj.getRow("System_Component");
		if(systemCompRow == null){
			systemCompRow = new Row("System_Component");
			systemCompRow.set("APPLICATION_ID",applicationId);
			systemCompRow.set("TYPE",type);
			if(type == 1){
				systemCompRow.set("DISPLAY_NAME","Language Selection");
				systemCompRow.set("LINK_NAME","Language_Selection");
			}
			else if(type == 2){
				systemCompRow.set("DISPLAY_NAME","Connection");
				systemCompRow.set("LINK_NAME","Connection");
			}
			else if(type == 3){
				systemCompRow.set("DISPLAY_NAME","Pending Tasks");
				systemCompRow.set("LINK_NAME","Pending");
			}
			else if(type == 4){
				systemCompRow.set("DISPLAY_NAME","Completed Tasks");
				systemCompRow.set("LINK_NAME","Completed");
			}
		}
		return systemCompRow;
	}
	
	/**
	 * Adds the four default system component rows, types 1 to 4, to migrateDO without saving them;
	 * migrateToAppMenu saves them immediately after this call.
	 */
	public static void populateDefaultSystemComps(Long applicationId, DataObject migrateDO) throws Exception {
		Row systemCompRow = new Row("System_Component");
		systemCompRow.set("APPLICATION_ID",applicationId);
		systemCompRow.set("DISPLAY_NAME","Language Selection");
		systemCompRow.set("LINK_NAME","Language_Selection");
		systemCompRow.set("TYPE",1);
		migrateDO.addRow(systemCompRow);
		Row systemCompRow1 = new Row("System_Component");
		systemCompRow1.set("APPLICATION_ID",applicationId);
		systemCompRow1.set("DISPLAY_NAME","Connection");
		systemCompRow1.set("LINK_NAME","Connection");
		systemCompRow1.set("TYPE",2);
		migrateDO.addRow(systemCompRow1);
		Row systemCompRow2 = new Row("System_Component");
		systemCompRow2.set("APPLICATION_ID",applicationId);
		systemCompRow2.set("DISPLAY_NAME","Pending Tasks");
		systemCompRow2.set("LINK_NAME","Pending");
		systemCompRow2.set("TYPE",3);
		migrateDO.addRow(systemCompRow2);
		Row systemCompRow3 = new Row("System_Component");
		systemCompRow3.set("APPLICATION_ID",applicationId);
		systemCompRow3.set("DISPLAY_NAME","Completed Tasks");
		systemCompRow3.set("LINK_NAME","Completed");
		systemCompRow3.set("TYPE",4);
		migrateDO.addRow(systemCompRow3);
	}
	
	/**
	 * Converts one device config's Application_Section rows into sections of the default space
	 * inside appDeviceSpaceDO, which must already hold the inventory space (LINK_NAME
	 * ZC_Inventory_Space) and exactly one other space, the default. Nothing is saved here; the
	 * caller writes appDeviceSpaceDO afterwards. Hidden components and those in no section go to
	 * the hidden section of the inventory space, and App Preferences, Approvals and, when none was
	 * migrated, Reports are appended. It throws when a component's mapping cannot be resolved, and
	 * getAppIconDetails throws for themes whose config contains "fa-".
	 */
	public static void migrateAppSectionsAndComponents(Long applicationId, int deviceType, DataObject appDeviceSpaceDO) throws Exception
	{
		Persistence pers = AppCreatorUtil.getPersistence();
		// The icons map supplies section icons keyed by section id, component icons per device,
		// webIconType and the isThemeUsed flag used further down.
		Map<String, Object> iconsMap = AppMenuBuilderUtil.getAppIconDetails(applicationId);
		
		// sectionSeqNo numbers the sections of the default space, inventorySpaceSectionSeqNo those
		// of the inventory space (only the hidden section), and hiddenCompSeqNo numbers components
		// in the hidden section across all migrated sections, so hidden components taken from
		// different sections never share a position.
		int sectionSeqNo = 0, inventorySpaceSectionSeqNo = 0, hiddenCompSeqNo = 0;
		
		boolean isSharedAnalyticsCreated = false;
		
		Row appDeviceSectionRow = null;
		DataObject dobj = null;
		Iterator<Row> itr = null;
		// The inventory space is the row whose LINK_NAME equals ZC_Inventory_Space and the default
		// space is the first row whose LINK_NAME differs from it, which is why appDeviceSpaceDO
		// must hold exactly these two spaces.
		Object inventorySpaceId = appDeviceSpaceDO.getRow("App_Device_Space", ZCCriteria.get(new Column("App_Device_Space", "LINK_NAME"), "ZC_Inventory_Space", 0)).get("APP_DEVICE_SPACE_ID"), defaultSpaceId = appDeviceSpaceDO.getRow("App_Device_Space", ZCCriteria.get(new Column("App_Device_Space", "LINK_NAME"), "ZC_Inventory_Space", 1)).get("APP_DEVICE_SPACE_ID");
		
		// All rows created below carry this config id, looked up from the application and device
		// type.
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
		
		// Add hidden section for unused page components in Inventory Space
		appDeviceSectionRow = new Row("App_Device_Space_Section");
		appDeviceSectionRow.set("APP_DEVICE_SPACE_ID", inventorySpaceId);
		appDeviceSectionRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		// The hidden section is added first, so it takes position 1 of the inventory space and is
		// already present when the link-name uniqueness loop below runs.
		inventorySpaceSectionSeqNo++;
		appDeviceSectionRow.set("SEQUENCE_NUMBER", inventorySpaceSectionSeqNo);
		appDeviceSectionRow.set("DISPLAY_NAME", "Unused_Page_Components_Hidden_Section");
		appDeviceSectionRow.set("LINK_NAME", "Unused_Page_Components_Hidden_Section");
		appDeviceSectionRow.set("TYPE", 1);
		appDeviceSpaceDO.addRow(appDeviceSectionRow);
		
		// loop through the all the Application_Sections inorder to create App_Device_Space_Section
		SelectQueryImpl sectionQuery = new SelectQueryImpl(new Table("Application_Section"));
		sectionQuery.addSelectColumn(new Column("Application_Section", "*"));
		sectionQuery.setCriteria(ZCCriteria.get(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0));
		// Sorting by SEQUENCE_NUMBER keeps the original section order; the new positions are
		// renumbered 1, 2, 3 without gaps for skipped sections.
		sectionQuery.addSortColumn(new SortColumn(new Column("Application_Section", "SEQUENCE_NUMBER"), true));
		DataObject appSectionObj = pers.get(sectionQuery);
		Row sectionRow = null;
		itr = appSectionObj.getRows("Application_Section");
		
		// mappedPageComponentIds collects components already placed in a section;
		// unmappedPageComponentIds holds components whose mapping check failed and that are not
		// yet placed anywhere; mappablePageComponentIdsInApp starts with every non-system page
		// component of the app and loses each one as it is placed, so the leftovers end up in the
		// hidden section.
		List<Long> mappedPageComponentIds = new ArrayList();
		List<Long> unmappedPageComponentIds = new ArrayList();
		List<Long> mappablePageComponentIdsInApp = new ArrayList();
		SelectQueryImpl pageCompQuery;
		pageCompQuery = new SelectQueryImpl(new Table("Page_Component"));
		pageCompQuery.addSelectColumn(new Column("Page_Component", "*"));
		// IS_SYSTEM_COMPONENT false restricts this list to user components; system components are
		// placed separately by migrateSystemComp.
		pageCompQuery.setCriteria(ZCCriteria.get(new Column("Page_Component", "APPLICATION_ID"), applicationId, 0).and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), false, 0)));
		DataObject compsObj = pers.get(pageCompQuery);
		Row pageCompRow;
		Iterator<Row> pageCompRows = compsObj.getRows("Page_Component");
		while(pageCompRows.hasNext())
		{
			pageCompRow = pageCompRows.next();
			mappablePageComponentIdsInApp.add(pageCompRow.getLong("PAGE_COMPONENT_ID"));
		}
		
		while(itr.hasNext())
		{
			sectionRow = itr.next();
			
			Long sectionId = sectionRow.getLong("SECTION_ID");
			String actualSectionLinkName, sectionLinkName;
			actualSectionLinkName = sectionRow.getString("SECTION_LINK_NAME");
			// sectionLinkName may gain a numeric suffix to stay unique among the sections already
			// in appDeviceSpaceDO, while actualSectionLinkName keeps the original value for
			// comparisons with Application_Section data.
			sectionLinkName = actualSectionLinkName;
			// Validate SectionLinkName with App_Device_Space_Section
			Criteria linkNameCri;
			Row existingSectionRow;
			int nameCount = 0;
			// Appends 1, 2, ... until no section already added uses the candidate, the hidden
			// section included. Example: three sections all linked as "Sales" are stored as
			// "Sales", "Sales1" and "Sales2", because each candidate is checked against every row
			// added so far.
			while(true)
			{
				linkNameCri = ZCCriteria.get(new Column("App_Device_Space_Section", "LINK_NAME"), sectionLinkName, 0);
				existingSectionRow = appDeviceSpaceDO.getRow("App_Device_Space_Section", linkNameCri);
				if(existingSectionRow != null)
				{
					nameCount++;
					sectionLinkName = actualSectionLinkName + nameCount;
				}
				else
				{
					break;
				}
			}
		
			// The type check runs on the possibly suffixed link name, so only a section still
			// named exactly SharedAnalytics_Section becomes TYPE 3; a duplicate renamed
			// SharedAnalytics_Section1 stays an ordinary TYPE 1 section.
			int sectionType = 1;
			// define the section type
			if(sectionLinkName.equals("SharedAnalytics_Section"))
			{
				// SharedAnalytics Section
				sectionType = 3;
				isSharedAnalyticsCreated = true;
			}
			// These sections are dropped together with their component list, and use up no
			// sequence number. Their components stay in mappablePageComponentIdsInApp unless
			// another section maps them, so they land in the hidden section. A suffixed duplicate
			// such as Integration_Components1 is not dropped.
			if(sectionLinkName.equals("Integration_Components") || sectionLinkName.equals("Blueprint_Components"))
			{
				// ignore system generated sections
				continue;
			}
			
			appDeviceSectionRow = new Row("App_Device_Space_Section");
			// Keeping SECTION_ID means translation keys built as prefix plus section id, such as
			// "Section.<id>", which the older section model uses as well, still point at the right
			// entry after migration.
			appDeviceSectionRow.set("APP_DEVICE_SPACE_SECTION_ID", sectionRow.getLong("SECTION_ID")); // retaining the old section id
			appDeviceSectionRow.set("APP_DEVICE_SPACE_ID", defaultSpaceId);
			appDeviceSectionRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
			sectionSeqNo++;
			appDeviceSectionRow.set("SEQUENCE_NUMBER", sectionSeqNo);
			appDeviceSectionRow.set("DISPLAY_NAME", sectionRow.getString("SECTION_NAME"));
			appDeviceSectionRow.set("LINK_NAME", sectionLinkName);
			appDeviceSectionRow.set("TYPE", sectionType);
			// Section icons come from the theme's sectionIcons map keyed by the section id as a
			// string; sections without an entry get no ICON.
			if(iconsMap.containsKey("sectionIcons") && ((JSONObject) iconsMap.get("sectionIcons")).has(Long.toString(sectionId)))
			{
				appDeviceSectionRow.set("ICON", ((JSONObject) iconsMap.get("sectionIcons")).get(Long.toString(sectionId)));
			}
			appDeviceSpaceDO.addRow(appDeviceSectionRow);
			
			// Use Join
			// get all Components and Pages inside this section
			SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Application_Section"));
			selectQuery.addSelectColumn(new Column("Application_Section","*"));
            selectQuery.addSelectColumn(new Column("Section_Components","*"));
            // The inner join returns only the Section_Components rows of this one section, sorted
            // by their own SEQUENCE_NUMBER so the component order is kept.
            Join join = new Join("Application_Section", "Section_Components", new String[] {"SECTION_ID"}, new String[]{"SECTION_ID"},Join.INNER_JOIN);
            selectQuery.addJoin(join);
            Criteria criteria = ZCCriteria.get(new Column("Application_Section","SECTION_ID"),sectionId, 0);
            selectQuery.setCriteria(criteria);
            selectQuery.addSortColumn(new SortColumn(new Column("Section_Components", "SEQUENCE_NUMBER"), true));
            dobj = pers.get(selectQuery);
           
            Iterator<Row> sectionComps = dobj.getRows("Section_Components");
           	Row sectionComp, deviceSectionCompRow, sectioPageCompsRow;
           	int compSeqNo = 0 ;
           	while(sectionComps.hasNext())
			{
           		sectionComp = sectionComps.next();
           		Long pageComponentId = sectionComp.getLong("PAGE_COMPONENT_ID");
           		// The original link name is passed because isPageComponentMappingValid compares it
           		// with SECTION_LINK_NAME values read from Application_Section, which never carry
           		// the suffix added above.
           		if(isPageComponentMappingValid(applicationId, deviceType, pageComponentId, actualSectionLinkName, appDeviceSpaceDO))
           		{
           			deviceSectionCompRow = new Row("App_Device_Section_Component");
					sectioPageCompsRow = new Row("Section_Page_Component");
           			// Components hidden in their old section move to the hidden section of the
           			// inventory space, except inside a TYPE 3 section, where they stay with a
           			// normal position.
           			if(sectionComp.getBoolean("IS_HIDDEN") && sectionType != 3)
           			{
           				// The hidden section is found again by LINK_NAME in appDeviceSpaceDO
           				// because appDeviceSectionRow now refers to the section being migrated.
           				deviceSectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID", appDeviceSpaceDO.getRow("App_Device_Space_Section", ZCCriteria.get(new Column("App_Device_Space_Section", "LINK_NAME"), "Unused_Page_Components_Hidden_Section", 0)).get("APP_DEVICE_SPACE_SECTION_ID") );
           				hiddenCompSeqNo++;
           				deviceSectionCompRow.set("SEQUENCE_NUMBER", hiddenCompSeqNo );
           			}
           			else
           			{
           				// Visible components are numbered per section from 1; compSeqNo restarts
           				// for every section.
           				deviceSectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID", appDeviceSectionRow.get("APP_DEVICE_SPACE_SECTION_ID"));
           				compSeqNo++;
           				deviceSectionCompRow.set("SEQUENCE_NUMBER", compSeqNo);
           			}
           			// COMPONENT_TYPE 1 pairs this row with a Section_Page_Component row; 2 pairs
           			// with Section_System_Component and 3 with Section_Design_Component elsewhere
           			// in this class.
           			deviceSectionCompRow.set("COMPONENT_TYPE", 1); // pageComponent
           			appDeviceSpaceDO.addRow(deviceSectionCompRow);
           			
           			// The SECTION_COMPONENT_ID generated for the unsaved
           			// App_Device_Section_Component row links the Section_Page_Component row to it
           			// within the same update.
           			sectioPageCompsRow.set("SECTION_COMPONENT_ID", deviceSectionCompRow.get("SECTION_COMPONENT_ID") );
           			sectioPageCompsRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId );
           			sectioPageCompsRow.set("PAGE_COMPONENT_ID", pageComponentId );

           			String iconType = "componentIcons";
           			// The theme keeps separate component icon maps per device: componentIcons for
           			// device 1, mobileIcons for 2 and tabletIcons for any other type.
           			if(deviceType != 1)
           			{
           				iconType = deviceType == 2 ? "mobileIcons" : "tabletIcons";
           			}
           			
       				if(iconsMap.containsKey(iconType) && ((JSONObject) iconsMap.get(iconType)).has(Long.toString(pageComponentId)))
           			{
           				sectioPageCompsRow.set("PAGE_COMPONENT_ICON", ((JSONObject) iconsMap.get(iconType)).get(Long.toString(pageComponentId)));
           			}
           			else
           			{
           				// Without a theme icon the default comes from getDefaultComponentIcon,
           				// which queries the database and throws when the component is not found as
           				// a form, view, report or page.
           				sectioPageCompsRow.set("PAGE_COMPONENT_ICON", getDefaultComponentIcon(applicationId, pageComponentId));
           			}
           			
           			appDeviceSpaceDO.addRow(sectioPageCompsRow);
           			
           			mappedPageComponentIds.add(pageComponentId);
           			if(mappablePageComponentIdsInApp.contains(pageComponentId))
           			{
						// remove is called with a Long, so List.remove(Object) removes the
						// matching value; a primitive argument would select remove(int index) and
						// remove by position instead.
						mappablePageComponentIdsInApp.remove(pageComponentId);
					}
           			// A component that failed the mapping check in an earlier section but is
           			// placed here no longer counts as unmapped.
           			if(unmappedPageComponentIds.contains(pageComponentId))
           			{
						unmappedPageComponentIds.remove(pageComponentId);
					}
           		}
           		else
           		{
           			// Only components not yet placed anywhere are recorded as unmapped; a later
           			// successful placement removes them again.
           			if(!mappedPageComponentIds.contains(pageComponentId))
           			{
						unmappedPageComponentIds.add(pageComponentId);
					}
           		}
			}
		}
		
		// Any component left unmapped aborts the migration; the caller has not saved
		// appDeviceSpaceDO yet, so nothing of this config is written.
		if(unmappedPageComponentIds.size() > 0)
		{
			throw new Exception("Some components are unmapped to sections");
		}
		// Map the remaining page components into the hidden section
		if(mappablePageComponentIdsInApp.size() > 0)
		{
			// Leftover numbering continues hiddenCompSeqNo. Example: with two hidden components
			// already in the hidden section, the leftover components take positions 3, 4 and so
			// on, in the order of mappablePageComponentIdsInApp.
			Row deviceSectionCompRow, sectionPageCompsRow;
			 for (Long pageComponentId : mappablePageComponentIdsInApp) 
			 {
				deviceSectionCompRow = new Row("App_Device_Section_Component");
				sectionPageCompsRow = new Row("Section_Page_Component");
				deviceSectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID", appDeviceSpaceDO.getRow("App_Device_Space_Section", ZCCriteria.get(new Column("App_Device_Space_Section", "LINK_NAME"), "Unused_Page_Components_Hidden_Section", 0)).get("APP_DEVICE_SPACE_SECTION_ID") );
				hiddenCompSeqNo++;
				deviceSectionCompRow.set("SEQUENCE_NUMBER", hiddenCompSeqNo );
				deviceSectionCompRow.set("COMPONENT_TYPE", 1); // pageComponent
				appDeviceSpaceDO.addRow(deviceSectionCompRow);
				
				sectionPageCompsRow.set("SECTION_COMPONENT_ID", deviceSectionCompRow.get("SECTION_COMPONENT_ID") );
				sectionPageCompsRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId );
				sectionPageCompsRow.set("PAGE_COMPONENT_ID", pageComponentId );
				
				String iconType = "componentIcons";
       			if(deviceType != 1)
       			{
       				iconType = deviceType == 2 ? "mobileIcons" : "tabletIcons";
       			}
       			
       			if(iconsMap.containsKey(iconType) && ((JSONObject) iconsMap.get(iconType)).has(Long.toString(pageComponentId)))
   				{
   					sectionPageCompsRow.set("PAGE_COMPONENT_ICON", ((JSONObject) iconsMap.get(iconType)).get(Long.toString(pageComponentId)));
       			}
       			else
       			{
       				sectionPageCompsRow.set("PAGE_COMPONENT_ICON", getDefaultComponentIcon(applicationId, pageComponentId));
       			}
				
				appDeviceSpaceDO.addRow(sectionPageCompsRow);
			}
		}
		
		// Migrate icon properties
		migrateDeviceIconProps(appDeviceConfigId, deviceType, appDeviceSpaceDO, iconsMap);
		
		// Create App Preferences section
		sectionSeqNo++;
		// The system sections follow the migrated ones. Example: after four migrated sections App
		// Preferences takes position 5, Approvals 6 and a newly created Reports section 7.
		appDeviceSectionRow = createNewAppDeviceSpaceSection(appDeviceConfigId, defaultSpaceId, "App Preferences", "ZC_App_Preferences", 1, sectionSeqNo, "design-app");
		appDeviceSpaceDO.addRow(appDeviceSectionRow);
		// Group 1 puts Language Selection and Connection into App Preferences; group 2 below puts
		// Pending Tasks and Completed Tasks into Approvals.
		migrateSystemComp(applicationId, deviceType, 1, appDeviceSectionRow.get("APP_DEVICE_SPACE_SECTION_ID"), appDeviceSpaceDO);
		
		// Create Approvals section
		sectionSeqNo++;
		appDeviceSectionRow = createNewAppDeviceSpaceSection(appDeviceConfigId, defaultSpaceId, "Approvals", "ZC_Approvals", 1, sectionSeqNo, "ui-2-hourglass");
        appDeviceSpaceDO.addRow(appDeviceSectionRow);
	    migrateSystemComp(applicationId, deviceType, 2, appDeviceSectionRow.get("APP_DEVICE_SPACE_SECTION_ID"), appDeviceSpaceDO);
	    
		// A migrated SharedAnalytics_Section already serves as the TYPE 3 Reports section, so a
		// new one is created only when none was migrated.
		if(!isSharedAnalyticsCreated)
		{
	 		 // create new Shared Analytics Section
	          appDeviceSectionRow = createSharedAnalyticsSectionForSpace(applicationId, deviceType, defaultSpaceId, 3, ++sectionSeqNo);
	          appDeviceSpaceDO.addRow(appDeviceSectionRow);
		}
	}
	
	/**
	 * Decides whether the occurrence of pageComponentId in the section with original link name
	 * currentSectionLinkName is the one to map, since a component can be listed in several
	 * Application_Section rows. A single listing is always valid. With several, mobile and tablet
	 * keep the first occurrence processed, while web prefers the section whose link name equals
	 * the link name of the component's Application_Page and otherwise keeps the first occurrence.
	 * Throws when the component has no listing or its page cannot be found.
	 */
	private static boolean isPageComponentMappingValid( Long applicationId, int deviceType, Long pageComponentId, String currentSectionLinkName, DataObject appDeviceSpaceDO) throws Exception 
	{
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
		
		Persistence pers = AppCreatorUtil.getPersistence();
		
        SelectQueryImpl selQuery = new SelectQueryImpl( new Table("Application_Section") );
        selQuery.addSelectColumn(new Column("Application_Section", "*"));
		selQuery.addSelectColumn(new Column("Section_Components", "*"));
    	
        Criteria criteria = ZCCriteria.get(new Column("Application_Section","APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0);
        criteria = criteria.and(ZCCriteria.get(new Column("Section_Components","PAGE_COMPONENT_ID"), pageComponentId, 0));
        selQuery.setCriteria(criteria);
        Join join = new Join("Application_Section", "Section_Components", new String[] {"SECTION_ID"}, new String[]{"SECTION_ID"},Join.INNER_JOIN);
        selQuery.addJoin(join);
        // dobj is loaded before pageComponentMappingCount runs, because that method adds a count
        // column to selQuery; dobj keeps the plain rows of every section of this config that lists
        // the component.
        DataObject dobj = pers.get( selQuery );
        
        // -1 means the count query returned no row; both -1 and a count of 0 fall through to the
        // "Component Mapping not found" exception.
        int pageComponentMappingCount = pageComponentMappingCount(selQuery);
        if(pageComponentMappingCount != -1)
        {
        	if(pageComponentMappingCount == 1)
        	{
        		// Happy case
        		return true;
        	}
        	else if(pageComponentMappingCount > 1)
        	{
        		// component is mapped to more than one section
        		if(deviceType == 2)
        		{
        			// Mobile
        			Row pageCompRow = appDeviceSpaceDO.getRow("Section_Page_Component", ZCCriteria.get(new Column("Section_Page_Component", "PAGE_COMPONENT_ID"), pageComponentId, 0));
        			// First-come rule: the occurrence is valid only while no
        			// Section_Page_Component row for this component has been added to
        			// appDeviceSpaceDO, so the first section processed in sequence order wins.
        			if(pageCompRow == null)
        			{
        				return true;
        			}
        			return false;
        		}
        		else if(deviceType == 3)
        		{
        			// Tablet
        			Row pageCompRow = appDeviceSpaceDO.getRow("Section_Page_Component", ZCCriteria.get(new Column("Section_Page_Component", "PAGE_COMPONENT_ID"), pageComponentId, 0));
        			if(pageCompRow == null)
        			{
        				return true;
        			}
        			return false;
        		}
        		
        		// The remaining case is web: the query walks WebApplication, Tab_Layout,
        		// Application_Page and Page_Component to find the Application_Page that holds this
        		// component.
        		SelectQueryImpl pageCompQuery = new SelectQueryImpl(new Table("WebApplication"));
        		pageCompQuery.addSelectColumn(new Column("Page_Component", "*"));
        		pageCompQuery.addSelectColumn(new Column("Application_Page", "*"));
            	
                criteria = ZCCriteria.get(new Column("WebApplication","APPLICATION_ID"),applicationId, 0);
            	criteria = criteria.and(ZCCriteria.get(new Column("Page_Component","PAGE_COMPONENT_ID"), pageComponentId, 0));
            	pageCompQuery.setCriteria(criteria);
            	
				join = new Join("WebApplication", "Tab_Layout", new String[] {"LAYOUT_ID"}, new String[]{"LAYOUT_ID"},Join.INNER_JOIN);
				pageCompQuery.addJoin(join);
				
				join = new Join("Tab_Layout", "Application_Page", new String[] {"PAGE_ID"}, new String[]{"PAGE_ID"},Join.INNER_JOIN);
				pageCompQuery.addJoin(join);
				
				join = new Join("Application_Page", "Page_Component", new String[] {"PAGE_ID"}, new String[]{"PAGE_ID"},Join.INNER_JOIN);
				pageCompQuery.addJoin(join);
				
				DataObject pageCompDO = pers.get( pageCompQuery );
				
				Row pageRow = pageCompDO.getRow("Application_Page");
				if(pageRow != null)
				{
					String pageLinkName = pageRow.getString("PAGE_LINK_NAME");
					
					// A page linked as Hidden_Application_Page_Section is never matched against
					// section link names, so its components fall back to the first-come rule.
					boolean isHiddenApplicationPage = pageLinkName.equals("Hidden_Application_Page_Section"), isSectionAndPageLinkNameMatched = false;
					String sectionLinkName;
					Row sectionRow;
					Iterator<Row> sectionRows = dobj.getRows("Application_Section");
					
					if(!isHiddenApplicationPage)
					{
						// Looks for a section that lists this component and whose
						// SECTION_LINK_NAME equals the page's link name.
						while(sectionRows.hasNext())
						{
							sectionRow = sectionRows.next();
							sectionLinkName = sectionRow.getString("SECTION_LINK_NAME");
							if(pageLinkName.equals(sectionLinkName))
							{
								isSectionAndPageLinkNameMatched = true;
								break;
							}
						}
					}
					
					if(isSectionAndPageLinkNameMatched)
					{
						// When such a section exists, only the occurrence in that section is valid
						// and every other occurrence is rejected, whatever the processing order.
						return pageLinkName.equals(currentSectionLinkName);
					}
					else
					{
						// Check whether the row is already present in Section_Page_Component
						Row pageCompRow = appDeviceSpaceDO.getRow("Section_Page_Component", ZCCriteria.get(new Column("Section_Page_Component", "PAGE_COMPONENT_ID"), pageComponentId, 0));
						if(pageCompRow == null)
						{
							return true;
						}
						else
						{
							return false;
						}
					}
				}
				else
				{
					// A component without an Application_Page row aborts the whole migration with
					// this message.
					throw new Exception("PageId 0 corruption for Page_Component_Id : "+ pageComponentId );
				}
        	}
        }
        
        throw new Exception("Component Mapping not found");
	}
	
	/**
	 * Runs selQuery directly through RelationalAPI with an added COUNT of
	 * Application_Section.SECTION_ID aliased col_count and returns that value from the first
	 * result row, or -1 when there is no row. The column is added to the caller's query object, so
	 * the caller cannot rerun selQuery expecting the original column list. The DataSet and
	 * connection are closed in finally; errors while closing are only logged.
	 */
	private static int pageComponentMappingCount(SelectQuery selQuery) throws Exception
    {
        Connection con = null;
        DataSet ds = null;
        try
        {
            RelationalAPI relapi = RelationalAPI.getInstance();
            con = relapi.getConnection();
            Column countCol = new Column("Application_Section", "SECTION_ID").count();
            countCol.setColumnAlias( "col_count");
            selQuery.addSelectColumn( countCol );
            ds = relapi.executeQuery( selQuery, con );
            if (ds.next())
            {
                // The value is cast to Integer, so the count must come back from the driver as an
                // Integer.
                return (Integer)ds.getValue("col_count");
            }
            return -1;
        }
        finally
        {
            if (con != null)
            {
            	try {
                    if (ds != null) {
                        ds.close();
                    }
                    con.close();
                } catch (Exception e) {
                	LOGGER.log(Level.SEVERE, e.getMessage(), e);
                }
            }
        }
    }
	
	/**
	 * Adds the App_Device_Icon_Properties row of one config from theme data, without saving.
	 * Example: for device 1 with webIconType "solid" and isThemeUsed true, ICON_TYPE is 2 and
	 * section and component icons are on; for device 2 with the same map ICON_TYPE is 1, section
	 * icons are off and component icons are on. Space icons are always off here.
	 */
	public static void migrateDeviceIconProps(Long appDeviceConfigId, int deviceType, DataObject appDeviceSpaceDO, Map<String, Object> iconsMap) throws Exception 
	{
		// A missing webIconType, or any value other than "solid", gives ICON_TYPE 1.
		int iconType = iconsMap.containsKey("webIconType") ? ( iconsMap.get("webIconType").equals("solid") ? 2 : 1 ) : 1;
		// isThemeUsed must be a Boolean when present; an empty map, as passed for web apps without
		// sections, turns the icons off.
		Boolean iconEnabled = iconsMap.containsKey("isThemeUsed") ? (Boolean) iconsMap.get("isThemeUsed") : false;
		
		Row iconPropertiesRow = new Row("App_Device_Icon_Properties");
		
		iconPropertiesRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		// Non-web devices always get ICON_TYPE 1, whatever style the theme names.
		iconPropertiesRow.set("ICON_TYPE", (deviceType == 1 ? iconType : 1));
		iconPropertiesRow.set("IS_SPACE_ICON_ENABLED", false);
		if(deviceType == 1)
		{
			iconPropertiesRow.set("IS_SECTION_ICON_ENABLED", iconEnabled);
		}
		else
		{
			iconPropertiesRow.set("IS_SECTION_ICON_ENABLED", false);
		}
		iconPropertiesRow.set("IS_COMPONENT_ICON_ENABLED", iconEnabled);
		appDeviceSpaceDO.addRow(iconPropertiesRow);
	}
	
	/**
	 * Adds default icon properties: ICON_TYPE 1 with space, section and component icons all
	 * disabled.
	 */
	public static void addDeviceIconProps(Long applicationId, int deviceType, DataObject appDeviceSpaceDO) throws Exception 
	{
		addDeviceIconProps(applicationId, deviceType, appDeviceSpaceDO, null);
	}

  /**
   * Adds an App_Device_Icon_Properties row for the app's config of deviceType to appDeviceSpaceDO
   * without saving. With a properties object its type and flags are copied, which is how
   * population carries the icon settings of the source device over to the new one.
   */
  public static void addDeviceIconProps(Long applId, int deviceType, DataObject appDeviceSpaceDO, App_Device_Icon_Properties appDeviceIconPropertiesObj) throws Exception {
    Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applId, deviceType);
    Row iconPropertiesRow = new Row("App_Device_Icon_Properties");
    iconPropertiesRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
    if (appDeviceIconPropertiesObj == null) {
      iconPropertiesRow.set("ICON_TYPE", 1);
      iconPropertiesRow.set("IS_SPACE_ICON_ENABLED", false);
      iconPropertiesRow.set("IS_SECTION_ICON_ENABLED", false);
      iconPropertiesRow.set("IS_COMPONENT_ICON_ENABLED", false);
      iconPropertiesRow.set("IS_COMPONENT_ICON_ENABLED", false);
    } else {
      iconPropertiesRow.set("ICON_TYPE", appDeviceIconPropertiesObj.getIconType());
      iconPropertiesRow.set("IS_SPACE_ICON_ENABLED", appDeviceIconPropertiesObj.getIsSpaceIconEnabled());
      iconPropertiesRow.set("IS_SECTION_ICON_ENABLED", appDeviceIconPropertiesObj.getIsSectionIconEnabled());
      iconPropertiesRow.set("IS_COMPONENT_ICON_ENABLED", appDeviceIconPropertiesObj.getIsComponentIconEnabled());
    }
    appDeviceSpaceDO.addRow(iconPropertiesRow);
  }
  
  /**
   * Fills one section with a group of system components: the stored or freshly built
   * System_Component rows from getSystemComponentRow are added to appDeviceSpaceDO, followed by a
   * section component and a Section_System_Component row for each. Group 1 covers types 1 and 2,
   * group 2 types 3 and 4, anything else throws. Unlike migrateSystemComp, this does not need the
   * system components saved beforehand, because it reads them back from appDeviceSpaceDO.
   */
  public static void addSystemComp(Long applId,int deviceType,int systemComponentGroup,Object appDeviceSectionId,DataObject appDeviceSpaceDO) throws Exception
  {
    Criteria criteria=null;
    if(systemComponentGroup==1) {
      appDeviceSpaceDO.addRow(getSystemComponentRow(applId, 1));
      appDeviceSpaceDO.addRow(getSystemComponentRow(applId, 2));
      criteria = ZCCriteria.get(new Column("System_Component", "TYPE"), new Integer[]{1, 2}, 8);
    }
    else if(systemComponentGroup==2){
      appDeviceSpaceDO.addRow(getSystemComponentRow(applId, 3));
      appDeviceSpaceDO.addRow(getSystemComponentRow(applId, 4));
      criteria = ZCCriteria.get(new Column("System_Component", "TYPE"), new Integer[]{3, 4}, 8);
    }
    else{
      throw new Exception("Invalid System Component Group");
    }
    // Positions follow the order in which appDeviceSpaceDO returns the matching System_Component
    // rows, starting at 1.
    Iterator<Row> systemCompsRows = appDeviceSpaceDO.getRows("System_Component", criteria);
    int systemCompSeqNo = 0;
    List<Row> deviceSectionCompRows = new ArrayList<Row>();
    List<Row> sectionSystemCompRows = new ArrayList<Row>();
    // The new rows are collected in lists and added to appDeviceSpaceDO only after this loop, so
    // the DataObject is not changed while its rows are being iterated.
    while (systemCompsRows.hasNext())
    {
      Row systemComponentRow = systemCompsRows.next();
      int systemCompType = systemComponentRow.getInt("TYPE");
      Row deviceSectionCompRow = new Row("App_Device_Section_Component");
      deviceSectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID", appDeviceSectionId);
      systemCompSeqNo++;
      deviceSectionCompRow.set("SEQUENCE_NUMBER", Integer.valueOf(systemCompSeqNo));
      deviceSectionCompRow.set("COMPONENT_TYPE", Integer.valueOf(2));
      deviceSectionCompRows.add(deviceSectionCompRow);
      Row sectionSystemCompRow = new Row("Section_System_Component");
      // The generated SECTION_COMPONENT_ID of the unsaved row links the two rows within the same
      // update.
      sectionSystemCompRow.set("SECTION_COMPONENT_ID", deviceSectionCompRow.get("SECTION_COMPONENT_ID"));
      sectionSystemCompRow.set("APP_DEVICE_CONFIG_ID", ZohoCreatorUtil.getDeviceConfigId(applId, deviceType));
      sectionSystemCompRow.set("SYSTEM_COMPONENT_ID", systemComponentRow.get("SYSTEM_COMPONENT_ID"));
      // Each system component type gets a fixed default icon: language for type 1, connection for
      // 2, hourglass for 3 and a to-do icon for 4.
      if (systemCompType == 1) {
        sectionSystemCompRow.set("SYSTEM_COMPONENT_ICON", "education-language");
      } else if (systemCompType == 2) {
        sectionSystemCompRow.set("SYSTEM_COMPONENT_ICON", "tech-2-connection");
      } else if (systemCompType == 3) {
        sectionSystemCompRow.set("SYSTEM_COMPONENT_ICON", "ui-2-hourglass");
      } else if (systemCompType == 4) {
        sectionSystemCompRow.set("SYSTEM_COMPONENT_ICON", "design-todo");
      }
      sectionSystemCompRows.add(sectionSystemCompRow);
    }
    for (Row deviceSectionCompRow : deviceSectionCompRows) 
    {
      appDeviceSpaceDO.addRow(deviceSectionCompRow);
    }
    for (Row sectionSystemCompRow : sectionSystemCompRows) 
    {
      appDeviceSpaceDO.addRow(sectionSystemCompRow);
    }
  }
  
  /**
   * Same result as addSystemComp, but the System_Component rows of applId are read from the
   * database and sorted by TYPE, so they must already be saved. Example: group 1 yields Language
   * Selection at position 1 and Connection at 2 of the given section. When the app has no matching
   * rows, nothing is added and no error is raised.
   */
  public static void migrateSystemComp(Long applId,int deviceType,int systemComponentGroup,Object appDeviceSectionId,DataObject appDeviceSpaceDO) throws Exception
  {
    SelectQueryImpl sysCompSectionQuery = new SelectQueryImpl(new Table("System_Component"));
    sysCompSectionQuery.addSelectColumn(new Column("System_Component", "*"));
    Criteria criteria=null;
    if(systemComponentGroup==1)
    {
      criteria = ZCCriteria.get(new Column("System_Component", "TYPE"), new Integer[]{1,2}, 8);
    }
    else if(systemComponentGroup==2)
    {
      criteria=ZCCriteria.get(new Column("System_Component", "TYPE"), new Integer[]{3,4}, 8);
    }
    else
    {
      throw new Exception("Invalid System Component Group");
    }
    // The group criterion is narrowed to this application's rows, since System_Component rows of
    // every app share the table.
    criteria=criteria.and(ZCCriteria.get(new Column("System_Component", "APPLICATION_ID"),applId, 0));
    sysCompSectionQuery.setCriteria(criteria);
    sysCompSectionQuery.addSortColumn(new SortColumn(new Column("System_Component", "TYPE"), true));
    DataObject sysCompDO = AppCreatorUtil.getPersistence().get(sysCompSectionQuery);
    Iterator<Row> systemCompsRows = sysCompDO.getRows("System_Component");
    int systemCompSeqNo = 0;
    while (systemCompsRows.hasNext())
    {
      Row systemComponentRow = systemCompsRows.next();
      int systemCompType = systemComponentRow.getInt("TYPE");
      Row deviceSectionCompRow = new Row("App_Device_Section_Component");
      deviceSectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID", appDeviceSectionId);
      systemCompSeqNo++;
      deviceSectionCompRow.set("SEQUENCE_NUMBER", Integer.valueOf(systemCompSeqNo));
      deviceSectionCompRow.set("COMPONENT_TYPE", Integer.valueOf(2));
      appDeviceSpaceDO.addRow(deviceSectionCompRow);
      Row sectionSystemCompRow = new Row("Section_System_Component");
      sectionSystemCompRow.set("SECTION_COMPONENT_ID", deviceSectionCompRow.get("SECTION_COMPONENT_ID"));
      sectionSystemCompRow.set("APP_DEVICE_CONFIG_ID", ZohoCreatorUtil.getDeviceConfigId(applId, deviceType));
      sectionSystemCompRow.set("SYSTEM_COMPONENT_ID", systemComponentRow.get("SYSTEM_COMPONENT_ID"));
      if (systemCompType == 1) {
        sectionSystemCompRow.set("SYSTEM_COMPONENT_ICON", "education-language");
      } else if (systemCompType == 2) {
        sectionSystemCompRow.set("SYSTEM_COMPONENT_ICON", "tech-2-connection");
      } else if (systemCompType == 3) {
        sectionSystemCompRow.set("SYSTEM_COMPONENT_ICON", "ui-2-hourglass");
      } else if (systemCompType == 4) {
        sectionSystemCompRow.set("SYSTEM_COMPONENT_ICON", "design-todo");
      }
      appDeviceSpaceDO.addRow(sectionSystemCompRow);
    }
    
  }


  /**
   * Copies translations in every language file of the app from the keys of the source device's
   * components to those of their copies, for spaces, sections and design components. Example:
   * copying mobile (2) to tablet (3), the value under "Mobile_Section.100" is also stored under
   * "Tab_Section.200" when section 100 was copied as 200. Old keys stay in place and keys without
   * a value are skipped. Failures for one file are logged and the next file is processed.
   */
  private static void updateTranslationFiles(Long applId,  int sourceDeviceType, int targetDeviceType, Map<String,Map<Long,Object>> oldToNewComponentsMapping) throws Exception {
    String scopeId = AppCreatorUtil.getZohoSpaceId().toString();
    String targetSpaceTranslationPrefix = "Space";
    String sourceSpaceTranslationPrefix = "Space";

    String targetSectionTranslationPrefix = "Section";
    String sourceSectionTranslationPrefix = "Section";

    // Device 1 keeps the plain "Space" and "Section" prefixes; design component keys carry no
    // device prefix in either direction.
    switch(sourceDeviceType){
      case 2:{
        sourceSpaceTranslationPrefix = "Mobile_Space";
        sourceSectionTranslationPrefix = "Mobile_Section";
        break;
      }
      case 3:{
        sourceSpaceTranslationPrefix = "Tab_Space";
        sourceSectionTranslationPrefix = "Tab_Section";
        break;
      }
    }
    switch(targetDeviceType){
      case 2:{
        targetSpaceTranslationPrefix = "Mobile_Space";
        targetSectionTranslationPrefix = "Mobile_Section";
        break;
      }
      case 3:{
        targetSpaceTranslationPrefix = "Tab_Space";
        targetSectionTranslationPrefix = "Tab_Section";
        break;
      }
    }


    //select Application_Languages table with applicationId
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Languages"));
    selectQuery.addSelectColumn(new Column("Application_Languages", "*"));
    Criteria criteria = ZCCriteria.get(new Column("Application_Languages", "APPLICATION_ID"),applId, 0);
    selectQuery.setCriteria(criteria);
    DataObject appLangDO = DataAccess.get(selectQuery);
    // The same criteria are applied again on the loaded DataObject, which yields the rows of this
    // app.
    Iterator<Row> appLangRows = appLangDO.getRows("Application_Languages", criteria);
    CreatorFileAPI zfileObj = CreatorFileAPI.getInstance(scopeId);
    JSONObject contentJson = null;
    Long fileId = null;
    while (appLangRows.hasNext()) {
      Row appLang = appLangRows.next();
      fileId = appLang.getLong("FILE_ID");

      //skip if the language file dont exist
      if (fileId == null) {
        // A language row without FILE_ID has no file to update.
        continue;
      }

      try (InputStream inputStream = zfileObj.getFile(fileId.longValue())) {
        String fileContent = IOUtils.toString(inputStream, "UTF-8");

        if(fileContent != null && !fileContent.isEmpty()){
          contentJson = new JSONObject(fileContent);

          if(contentJson.length() > 0){
            //copy the translations of old components to the keys of the new components

            for(String key : oldToNewComponentsMapping.keySet()){

              boolean isSpaceList = key.equals("spaces");
              boolean isSectionList = key.equals("sections");
              boolean isDesignComponentList = key.equals("DesignComponent");
              Map<Long,Object> componentsMap = oldToNewComponentsMapping.get(key);

              for(Long oldComponentId: componentsMap.keySet()){
                Object newComponentObj = componentsMap.get(oldComponentId);
                Long newComponentId=null;
                // New IDs taken from unsaved rows may still be UniqueValueHolder placeholders;
                // populateSpaceToNewDevice has saved them before calling this, so getValue returns
                // the real ID.
                if(newComponentObj instanceof UniqueValueHolder){
                  newComponentId = (Long)((UniqueValueHolder) componentsMap.get(oldComponentId)).getValue();
                }
                else{
                  newComponentId =  (Long) componentsMap.get(oldComponentId);
                }

                //space translations
                if(isSpaceList){
                  if(contentJson.has(sourceSpaceTranslationPrefix+"."+oldComponentId)){
                    contentJson.put(targetSpaceTranslationPrefix+"."+newComponentId , contentJson.get(sourceSpaceTranslationPrefix+"."+oldComponentId));
                  }
                }
                //section translations
                if(isSectionList){
                  if(contentJson.has(sourceSectionTranslationPrefix+"."+oldComponentId)){
                    contentJson.put(targetSectionTranslationPrefix+"."+newComponentId,  contentJson.get(sourceSectionTranslationPrefix+"."+oldComponentId));
                  }
                }
                //design component translations
                if(isDesignComponentList){
                  if(contentJson.has("DesignComponent."+oldComponentId)){
                    contentJson.put("DesignComponent."+newComponentId,  contentJson.get("DesignComponent."+oldComponentId));
                  }
                }
              }
            }
            //update the content
            try (InputStream modifedInputStream = new ByteArrayInputStream(contentJson.toString().getBytes("UTF8"))) {
              // The file is updated in place on behalf of the CREATED_BY user of the language row;
              // a false result is only logged.
              boolean updateResult = zfileObj.updateFile(fileId, modifedInputStream, Long.valueOf(appLang.getLong("CREATED_BY").longValue()));
              if (!updateResult) {
                LOGGER.log(Level.SEVERE, "FileId :: {0} updation failed, scopeId :: {1}", new Object[]{fileId.toString(), scopeId});
              }
            }
          }
        }else {
          LOGGER.log(Level.SEVERE, "Content is null for fileId :: {0} ", new Object[]{fileId.toString()});
        }
      }
      catch(Exception e){
        LOGGER.log(Level.SEVERE, "Unable to update language files in scopeId :: " + scopeId + " fileId :: " + fileId, e);
      }
    }
  }


  /**
   * Loads the config row joined with its App_Device_Primary_Spaces row and the inventory space
   * that row points to. Callers read APP_DEVICE_DEFAULT_SPACE_ID and APP_DEVICE_INVENTORY_SPACE_ID
   * from the primary row and treat a missing row or an empty DataObject as a config that has no
   * menu.
   */
  public static DataObject getPrimarySpacesDO(Long appDeviceConfigId) throws DataAccessException {
    SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Config"));
    selectQuery.addSelectColumn(new Column("App_Device_Config", "*"));
    selectQuery.addSelectColumn(new Column("App_Device_Primary_Spaces", "*"));
    selectQuery.addSelectColumn(new Column("App_Device_Space", "*"));
    selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Config", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0));
    selectQuery.addJoin(new Join("App_Device_Config", "App_Device_Primary_Spaces", new String[]{"APP_DEVICE_CONFIG_ID"}, new String[]{"APP_DEVICE_CONFIG_ID"}, 2));
    selectQuery.addJoin(new Join("App_Device_Primary_Spaces", "App_Device_Space", new String[]{"APP_DEVICE_INVENTORY_SPACE_ID"}, new String[]{"APP_DEVICE_SPACE_ID"}, 2));
    DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
    return dobj;
  }
  
  /**
   * Spaces of one config, unsorted; callers add the sort they need or replace the criteria.
   */
  private static SelectQuery getAppDeviceSpaceSq(Long appDeviceConfigId) throws DataAccessException {
    SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Space"));
    selectQuery.addSelectColumn(new Column("App_Device_Space", "*"));
    selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0));
    return selectQuery;
  }
  
  /**
   * Sections of every space of one config, the scope within which getUniqueDeviceSectionLinkName
   * keeps link names unique.
   */
  public static SelectQuery getAppDeviceSectionSq(Long appDeviceConfigId) throws DataAccessException {
    SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Space_Section"));
    selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
    selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0));
    return selectQuery;
  }
  
  public static SelectQuery getAppDeviceSectionSq(Long appDeviceConfigId, String appDeviceSectionLinkName) throws DataAccessException {
    SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Space_Section"));
    selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
    selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0).and(ZCCriteria.get(new Column("App_Device_Space_Section", "LINK_NAME"), appDeviceSectionLinkName, 0)));
    return selectQuery;
  }
  
  private static SelectQuery getAppDeviceSectionSqUsingSectionId(Long appDeviceSectionId) throws DataAccessException {
    SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Space_Section"));
    selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
    selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_SPACE_SECTION_ID"), appDeviceSectionId, 0));
    return selectQuery;
  }
  
  /**
   * Space joined with its sections, filtered on the sections' APP_DEVICE_SPACE_ID. Several callers
   * replace the criteria with a section id or space id and reuse only this table and join shape.
   */
  public static SelectQuery getAppDeviceSpaceSectionSq(Long appDeviceSpaceId) throws DataAccessException {
    SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Space"));
    selectQuery.addSelectColumn(new Column("App_Device_Space", "*"));
    selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
    selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_SPACE_ID"), appDeviceSpaceId, 0));
    selectQuery.addJoin(new Join("App_Device_Space", "App_Device_Space_Section", new String[]{"APP_DEVICE_SPACE_ID"}, new String[]{"APP_DEVICE_SPACE_ID"}, 1));
    return selectQuery;
  }
  
  /**
   * Spaces of a config in position order from SEQUENCE_NUMBER 1 upward, so the inventory space at
   * -1 is not among them; deleteAppDeviceSpace picks the next default space from this list.
   */
  private static SelectQuery getAppDeviceSpaceSelectQuery(Long appDeviceConfigId) throws DataAccessException {
    SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Space"));
    selectQuery.addSelectColumn(new Column("App_Device_Space", "*"));
    selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space", "SEQUENCE_NUMBER"), true));
    selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0).and(ZCCriteria.get(new Column("App_Device_Space", "SEQUENCE_NUMBER"), Integer.valueOf(1), 4)));
    return selectQuery;
  }
  
  /**
   * All components of one section together with whichever page, system or design mapping rows and
   * targets exist, so one query covers every COMPONENT_TYPE; Design_Component_Text is reached from
   * Section_Design_Component through SECTION_COMPONENT_ID.
   */
  private static SelectQuery getSectionComponentsDO(Long sectionId) throws DataAccessException {
    SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Section_Component"));
    selectQuery.addSelectColumn(new Column("App_Device_Section_Component", "*"));
    
    selectQuery.addSelectColumn(new Column("Section_Page_Component", "*"));
    selectQuery.addSelectColumn(new Column("Page_Component", "*"));
    
    selectQuery.addSelectColumn(new Column("Section_System_Component", "*"));
    selectQuery.addSelectColumn(new Column("System_Component", "*"));
    
    selectQuery.addSelectColumn(new Column("Section_Design_Component", "*"));
    selectQuery.addSelectColumn(new Column("Design_Component_Text", "*"));
    
    selectQuery.setCriteria(
        ZCCriteria.get(new Column("App_Device_Section_Component", "APP_DEVICE_SPACE_SECTION_ID"), sectionId, 0));
    
    selectQuery.addJoin(new Join("App_Device_Section_Component", "Section_Page_Component", 
        new String[]{"SECTION_COMPONENT_ID"}, new String[]{"SECTION_COMPONENT_ID"}, 1));
    
    selectQuery.addJoin(new Join("Section_Page_Component", "Page_Component", 
        new String[]{"PAGE_COMPONENT_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
    
    selectQuery.addJoin(new Join("App_Device_Section_Component", "Section_System_Component", 
        new String[]{"SECTION_COMPONENT_ID"}, new String[]{"SECTION_COMPONENT_ID"}, 1));
    
    selectQuery.addJoin(new Join("Section_System_Component", "System_Component", 
        new String[]{"SYSTEM_COMPONENT_ID"}, new String[]{"SYSTEM_COMPONENT_ID"}, 1));
    
    selectQuery.addJoin(new Join("App_Device_Section_Component", "Section_Design_Component", 
        new String[]{"SECTION_COMPONENT_ID"}, new String[]{"SECTION_COMPONENT_ID"}, 1));
    selectQuery.addJoin(new Join("Section_Design_Component", "Design_Component_Text", 
        new String[]{"SECTION_COMPONENT_ID"}, new String[]{"SECTION_COMPONENT_ID"}, 1));
    return selectQuery;
  }

	/**
	 * Builds a query on "App_Device_Space_Section" joined with all the device section component tables
	 * @param appDeviceConfigId
	 * @return SelectQuery
	 * @throws DataAccessException
	 */
	private static SelectQuery getDeviceSpecificSectionComponentsDO(Long appDeviceConfigId) throws DataAccessException {
		// A column with a null table selects every column of all joined tables;
		// updatesForSectionComponents relies on System_Component, Page_Component and the mapping
		// tables being present in the result.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Space_Section"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0));
		selectQuery.addJoin(new Join("App_Device_Space_Section", "App_Device_Section_Component", new String[]{"APP_DEVICE_SPACE_SECTION_ID"}, new String[]{"APP_DEVICE_SPACE_SECTION_ID"}, 1));
		selectQuery.addJoin(new Join("App_Device_Section_Component", "Section_Page_Component", new String[]{"SECTION_COMPONENT_ID"}, new String[]{"SECTION_COMPONENT_ID"}, 1));
		selectQuery.addJoin(new Join("Section_Page_Component", "Page_Component", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
		selectQuery.addJoin(new Join("App_Device_Section_Component", "Section_System_Component", new String[]{"SECTION_COMPONENT_ID"}, new String[]{"SECTION_COMPONENT_ID"}, 1));
		selectQuery.addJoin(new Join("Section_System_Component", "System_Component", new String[]{"SYSTEM_COMPONENT_ID"}, new String[]{"SYSTEM_COMPONENT_ID"}, 1));
		selectQuery.addJoin(new Join("App_Device_Section_Component", "Section_Design_Component", new String[]{"SECTION_COMPONENT_ID"}, new String[]{"SECTION_COMPONENT_ID"}, 1));
		selectQuery.addJoin(new Join("Section_Design_Component", "Design_Component_Text", new String[]{"SECTION_COMPONENT_ID"}, new String[]{"SECTION_COMPONENT_ID"}, 1));
		return selectQuery;
	}
	
	/**
	 * Locates where a page component sits in one device config's menu, through its
	 * Section_Page_Component row.
	 */
	public static SelectQuery getSectionPageComponentQuery(Long appDeviceConfigId, Long pageComponentId) throws Exception {
		SelectQuery selectQuery 	= new SelectQueryImpl(new Table("App_Device_Section_Component"));
		selectQuery.addSelectColumn(new Column("App_Device_Section_Component", "*"));
		selectQuery.addSelectColumn(new Column("Section_Page_Component", "*"));
		selectQuery.addSelectColumn(new Column("Page_Component", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Section_Page_Component", "PAGE_COMPONENT_ID"), pageComponentId, 0).and(ZCCriteria.get(new Column("Section_Page_Component", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0)));
		selectQuery.addJoin(new Join("App_Device_Section_Component", "Section_Page_Component", new String[]{"SECTION_COMPONENT_ID"}, new String[]{"SECTION_COMPONENT_ID"}, 2));
		selectQuery.addJoin(new Join("Section_Page_Component", "Page_Component", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
		return selectQuery;
	}
	
	/**
	 * The system component is matched by SYSTEM_COMPONENT_ID within the config, which identifies
	 * the section component holding it in that device's menu.
	 */
	private static SelectQuery getSectionSystemComponentQuery(Long appDeviceConfigId, Long systemComponentId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Section_Component"));
		selectQuery.addSelectColumn(new Column("App_Device_Section_Component", "*"));
		selectQuery.addSelectColumn(new Column("Section_System_Component", "*"));
		selectQuery.addSelectColumn(new Column("System_Component", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Section_System_Component", "SYSTEM_COMPONENT_ID"), systemComponentId, 0).and(ZCCriteria.get(new Column("Section_System_Component", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0)));
		selectQuery.addJoin(new Join("App_Device_Section_Component", "Section_System_Component", new String[]{"SECTION_COMPONENT_ID"}, new String[]{"SECTION_COMPONENT_ID"}, 2));
		selectQuery.addJoin(new Join("Section_System_Component", "System_Component", new String[]{"SYSTEM_COMPONENT_ID"}, new String[]{"SYSTEM_COMPONENT_ID"}, 2));
		return selectQuery;
	}
	
	/**
	 * The designComponentId argument is compared with SECTION_COMPONENT_ID, so callers pass the
	 * section component id of the separator, not its DESIGN_COMPONENT_ID.
	 */
	private static SelectQuery getSectionDesignComponentQuery(Long appDeviceConfigId, Long designComponentId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Section_Component"));
		selectQuery.addSelectColumn(new Column("App_Device_Section_Component", "*"));
		selectQuery.addSelectColumn(new Column("Section_Design_Component", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Section_Design_Component", "SECTION_COMPONENT_ID"), designComponentId, 0).and(ZCCriteria.get(new Column("Section_Design_Component", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0)));
		selectQuery.addJoin(new Join("App_Device_Section_Component", "Section_Design_Component", new String[]{"SECTION_COMPONENT_ID"}, new String[]{"SECTION_COMPONENT_ID"}, 2));
		return selectQuery;
	}
	
	public static DataObject getAppDeviceIconPropertiesDO(Long appDeviceConfigId) throws DataAccessException {
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Icon_Properties"));
		selectQuery.addSelectColumn(new Column("App_Device_Icon_Properties", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Icon_Properties", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0));
		DataObject dobj = pers.get(selectQuery);
		return dobj;
	}
	
	/**
	 * Builds a new App_Device_Space row with a unique link name and an icon recommended for the space name.
	 * @param applicationId
	 * @param deviceType
	 * @param spaceName
	 * @return
	 * @throws Exception 
	 */
	public static Row createAppDeviceSpace(Long applicationId, int deviceType, String spaceName) throws Exception {
		// Builds, without saving, a space for the app's config of deviceType with a unique link
		// name, a SEQUENCE_NUMBER one higher than getLastDeviceSpaceSeqNo reports, and the first
		// icon recommended for its name, if any.
		String appDeviceSpaceLinkName = getUniqueDeviceSpaceLinkName(applicationId, spaceName, deviceType);
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
		Row appDeviceSpaceRow = new Row("App_Device_Space");
		appDeviceSpaceRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		appDeviceSpaceRow.set("DISPLAY_NAME", spaceName);
		appDeviceSpaceRow.set("LINK_NAME", appDeviceSpaceLinkName);
		int lastSeqNo = getLastDeviceSpaceSeqNo(appDeviceConfigId);
		lastSeqNo++;
		appDeviceSpaceRow.set("SEQUENCE_NUMBER", lastSeqNo);
		List<String> list = new ArrayList<String>();
		list.add(spaceName);
		// Only the first recommendation from the component icon recommender is used; with an empty
		// result no ICON is set.
		Map<String, List<String>> iconRecommendationMap = Zia.getComponentIconRecommender().getIconRecommendation(list);
		if ( !iconRecommendationMap.isEmpty() && iconRecommendationMap.get(spaceName).size() > 0 ) {
			appDeviceSpaceRow.set("ICON", iconRecommendationMap.get(spaceName).get(0));
		}
		return appDeviceSpaceRow;
	}
	
	/**
	 * Builds an unsaved space row whose APP_DEVICE_SPACE_ID is generated on save; the icon is set
	 * only when it is non-empty.
	 */
	public static Row createNewAppDeviceSpace(Long appDeviceConfigId, String appDeviceSpaceName, String appDeviceSpaceLinkName, int position, String icon) throws Exception {
		Row appDeviceSpaceRow = new Row("App_Device_Space");
		appDeviceSpaceRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		appDeviceSpaceRow.set("DISPLAY_NAME", appDeviceSpaceName);
		appDeviceSpaceRow.set("LINK_NAME", appDeviceSpaceLinkName);
		appDeviceSpaceRow.set("SEQUENCE_NUMBER",position);
		if( icon != null && !icon.isEmpty() && !icon.equals("")) appDeviceSpaceRow.set("ICON", icon);
		return appDeviceSpaceRow;
	}
	
	/**
	 * Same as the previous overload, except that a non-null appDeviceSpaceId becomes the row's ID
	 * instead of a generated one.
	 */
	public static Row createNewAppDeviceSpace(Long appDeviceSpaceId, Long appDeviceConfigId, String appDeviceSpaceName, String appDeviceSpaceLinkName, int position, String icon) throws Exception {
		Row appDeviceSpaceRow = new Row("App_Device_Space");
		if(appDeviceSpaceId != null) {
			appDeviceSpaceRow.set("APP_DEVICE_SPACE_ID", appDeviceSpaceId);
		}
		appDeviceSpaceRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		appDeviceSpaceRow.set("DISPLAY_NAME", appDeviceSpaceName);
		appDeviceSpaceRow.set("LINK_NAME", appDeviceSpaceLinkName);
		appDeviceSpaceRow.set("SEQUENCE_NUMBER",position);
		if( icon != null && !icon.isEmpty() && !icon.equals("")) appDeviceSpaceRow.set("ICON", icon);
		return appDeviceSpaceRow;
	}
	
	/**
	 * Builds the hidden inventory space row, placed at sequence number -1
	 * @param applicationId
	 * @param deviceType
	 * @return
	 * @throws Exception
	 */
	public static Row createAppDeviceHiddenSpace(Long applicationId, int deviceType) throws Exception {
		// Nothing is saved here; the caller pairs this row with a default space through
		// populatePrimarySpaces and saves both together.
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
		Row appDeviceSpaceRow = new Row("App_Device_Space");
		appDeviceSpaceRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		appDeviceSpaceRow.set("DISPLAY_NAME", "ZC_Inventory_Space");
		appDeviceSpaceRow.set("LINK_NAME", "ZC_Inventory_Space");
		appDeviceSpaceRow.set("SEQUENCE_NUMBER",-1);
		return appDeviceSpaceRow;
	}
	
	/**
	 * Adds, without saving, the single App_Device_Primary_Spaces row of the config that names its
	 * default and inventory space. The IDs may be placeholders from unsaved rows, so this row has
	 * to be saved in the same update as those spaces.
	 */
	public static void populatePrimarySpaces(Long applicationId, int deviceType, Object defaultSpaceId, Object inventorySpaceId, DataObject appDeviceSpaceDO) throws Exception {
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
		Row appDeviceFundamentalSpaceRow = new Row("App_Device_Primary_Spaces");
		appDeviceFundamentalSpaceRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		appDeviceFundamentalSpaceRow.set("APP_DEVICE_DEFAULT_SPACE_ID", defaultSpaceId);
		appDeviceFundamentalSpaceRow.set("APP_DEVICE_INVENTORY_SPACE_ID", inventorySpaceId);
		appDeviceSpaceDO.addRow(appDeviceFundamentalSpaceRow);
	}
	
	/**
	 * Returns the SEQUENCE_NUMBER of the first space in ascending order, or 0 when the config has
	 * no spaces or the query fails, the failure being logged.
	 */
	private static int getLastDeviceSpaceSeqNo(Long appDeviceConfigId) {
        Persistence pers = AppCreatorUtil.getPersistence();
        Table table = new Table("App_Device_Space");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column("App_Device_Space", "*"));
        Criteria cri = ZCCriteria.get(new Column("App_Device_Space", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0);
        selectQuery.setCriteria(cri);
        selectQuery.addSortColumn(new SortColumn("App_Device_Space", "SEQUENCE_NUMBER", true));
        try {
            DataObject dobj = pers.get(selectQuery);
            Iterator<Row> iter = dobj.getRows("App_Device_Space");
            if (iter.hasNext()) {
                Row row = iter.next();
                return (Integer) row.get("SEQUENCE_NUMBER");
            }
        } catch (DataAccessException dae) {
            LOGGER.log(Level.SEVERE, dae.getMessage(), dae);
        }
        return new Integer(0);
    }
	
	/**
	 * Highest section position in a space, taken from a descending sort, or 0 when the space is
	 * empty or the query fails. Example: positions 1, 2 and 3 give 3, so callers place a new
	 * section at 4; an empty space gives 0 and the new section goes to 1.
	 */
	public static int getLastDeviceSectionSeqNo(Long deviceSpaceId) {
        Persistence pers = AppCreatorUtil.getPersistence();
        Table table = new Table("App_Device_Space_Section");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
        Criteria cri = ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_SPACE_ID"), deviceSpaceId, 0);
        selectQuery.setCriteria(cri);
        selectQuery.addSortColumn(new SortColumn("App_Device_Space_Section", "SEQUENCE_NUMBER", false));
        try {
            DataObject dobj = pers.get(selectQuery);
            Iterator<Row> iter = dobj.getRows("App_Device_Space_Section");
            if (iter.hasNext()) {
                Row row = iter.next();
                return (Integer) row.get("SEQUENCE_NUMBER");
            }
        } catch (DataAccessException dae) {
            LOGGER.log(Level.SEVERE, dae.getMessage(), dae);
        }
        return new Integer(0);
    }
	
	/**
	 * Highest component position in a section, or 0 for an empty section or a failed query; the
	 * mapping methods append new components at this value plus 1.
	 */
	public static int getLastDeviceSectionComponentSeqNo(Long appDeviceSectionId) {
        Persistence pers = AppCreatorUtil.getPersistence();
        Table table = new Table("App_Device_Section_Component");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column("App_Device_Section_Component", "*"));
        Criteria cri = ZCCriteria.get(new Column("App_Device_Section_Component", "APP_DEVICE_SPACE_SECTION_ID"), appDeviceSectionId, 0);
        selectQuery.setCriteria(cri);
        selectQuery.addSortColumn(new SortColumn("App_Device_Section_Component", "SEQUENCE_NUMBER", false));
        try {
            DataObject dobj = pers.get(selectQuery);
            Iterator<Row> iter = dobj.getRows("App_Device_Section_Component");
            if (iter.hasNext()) {
                Row row = iter.next();
                return (Integer) row.get("SEQUENCE_NUMBER");
            }
        } catch (DataAccessException dae) {
            LOGGER.log(Level.SEVERE, dae.getMessage(), dae);
        }
        return new Integer(0);
    }
	
	/**
	 * Highest DESIGN_COMPONENT_ID among the separators of a config, 0 when there are none;
	 * addNewSeparator gives a new separator this value plus 1. Example: existing ids 3 and 7 give
	 * 7, and the next separator gets 8.
	 */
	public static int getLastDesignComponentLinkNumber(Long appDeviceConfigId) {
        Persistence pers = AppCreatorUtil.getPersistence();
        Table table = new Table("Section_Design_Component");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column("Section_Design_Component", "*"));
        Criteria cri = ZCCriteria.get(new Column("Section_Design_Component", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0);
        selectQuery.setCriteria(cri);
        selectQuery.addSortColumn(new SortColumn("Section_Design_Component", "DESIGN_COMPONENT_ID", false));
        try {
            DataObject dobj = pers.get(selectQuery);
            Iterator<Row> iter = dobj.getRows("Section_Design_Component");
            if (iter.hasNext()) {
                Row row = iter.next();
                return (Integer) row.get("DESIGN_COMPONENT_ID");
            }
        } catch (DataAccessException dae) {
            LOGGER.log(Level.SEVERE, dae.getMessage(), dae);
        }
        return new Integer(0);
    }
	
	/**
	 * Builds a link name from spaceName that no space of the app's config of deviceType uses yet.
	 * NameUtil converts the name, keyword clashes are replaced via
	 * AppCreatorUtil.replaceDelugeKeywords, a blank result becomes "Space", and then 1, 2, ... is
	 * appended until the name is free. Example: with "Sales" and "Sales1" taken, "Sales" yields
	 * "Sales2". The sort on the query does not affect the result.
	 */
	public static String getUniqueDeviceSpaceLinkName(Long applicationId, String spaceName, int deviceType) throws DataAccessException {
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
		SelectQuery selectQuery = getAppDeviceSpaceSq(appDeviceConfigId);
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space", "SEQUENCE_NUMBER"), true));
		DataObject appSpaceDO = AppCreatorUtil.getPersistence().get(selectQuery);
		String appDeviceSpaceLinkName = NameUtil.getValidDelugeLinkName(spaceName);
		appDeviceSpaceLinkName = AppCreatorUtil.replaceDelugeKeywords(appDeviceSpaceLinkName, "Space");
		if (appDeviceSpaceLinkName.trim().length() == 0) {
			appDeviceSpaceLinkName = "Space";
		}
		int spaceCount = 0;
		String tempSpaceLinkName = appDeviceSpaceLinkName;
		Criteria spaceLinkCri = ZCCriteria.get(new Column("App_Device_Space", "LINK_NAME"), appDeviceSpaceLinkName, 0);
		while (appSpaceDO.getRow("App_Device_Space", spaceLinkCri) != null) {
			spaceCount++;
			tempSpaceLinkName = appDeviceSpaceLinkName + spaceCount;
			spaceLinkCri = ZCCriteria.get(new Column("App_Device_Space", "LINK_NAME"), tempSpaceLinkName, 0);
		}
		return tempSpaceLinkName;
	}
	
	/**
	 * Same scheme for sections with "Section" as the blank fallback; uniqueness is checked against
	 * the sections of every space in the config, not only the target space.
	 */
	public static String getUniqueDeviceSectionLinkName(Long applicationId, String sectionName, int deviceType) throws DataAccessException {
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
		SelectQuery selectQuery = getAppDeviceSectionSq(appDeviceConfigId);
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), true));
		DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
		String appDeviceSectionLinkName = NameUtil.getValidDelugeLinkName(sectionName);
		appDeviceSectionLinkName = AppCreatorUtil.replaceDelugeKeywords(appDeviceSectionLinkName, "Section");
		if (appDeviceSectionLinkName.trim().length() == 0) {
			appDeviceSectionLinkName = "Section";
		}
		int sectionCount = 0;
		String tempSectionLinkName = appDeviceSectionLinkName;
		Criteria sectionLinkCri = ZCCriteria.get(new Column("App_Device_Space_Section", "LINK_NAME"), appDeviceSectionLinkName, 0);
		while (appDeviceSectionDO.getRow("App_Device_Space_Section", sectionLinkCri) != null) {
			sectionCount++;
			tempSectionLinkName = appDeviceSectionLinkName + sectionCount;
			sectionLinkCri = ZCCriteria.get(new Column("App_Device_Space_Section", "LINK_NAME"), tempSectionLinkName, 0);
		}
		return tempSectionLinkName;
	}
	
	/**
	 * Returns the section with this link name in the config, or null when there is none.
	 */
	public static Row getAppDeviceSectionRow(Long appDeviceConfigId, String appDeviceSectionLinkName) throws DataAccessException {
		SelectQuery selectQuery = getAppDeviceSectionSq(appDeviceConfigId);
		DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Criteria sectionLinkCri = ZCCriteria.get(new Column("App_Device_Space_Section", "LINK_NAME"), appDeviceSectionLinkName, 0);
		return appDeviceSectionDO.getRow("App_Device_Space_Section", sectionLinkCri);
	}

	/**
	 * Copies the whole menu of a sibling device into the app's config of toBePopulatedDeviceType:
	 * every space, section, section component and its page, system or design mapping is copied
	 * into a new row with a generated ID, followed by the primary spaces and icon properties. The
	 * source is the other handheld type when it has an inventory space, otherwise web. After
	 * saving, translations are copied to the new IDs and package modified times are recorded.
	 * Returns true, or throws when no source menu exists or its primary spaces are not found among
	 * the copies.
	 */
	public static boolean populateSpaceToNewDevice(ZCApplication app,int toBePopulatedDeviceType) throws Exception {

		Long applicationId = app.getApplicationId();
		
		int populatedFromdeviceType = toBePopulatedDeviceType;

		// Mobile (2) copies from tablet (3) and vice versa; desktop (1) is the fallback source
		switch (populatedFromdeviceType) {
		case 2:
			populatedFromdeviceType = 3;
			break;
		case 3:
			populatedFromdeviceType = 2;
			break;
		default:
			break;

		}

		Long appDeviceConfigIdPopulatedFrom = ZohoCreatorUtil.getDeviceConfigId(applicationId, populatedFromdeviceType);
		
		// A sibling device without an inventory space has no menu, so web (device 1) becomes the
		// source.
		if(app.getAppDeviceInventorySpaceEntity(appDeviceConfigIdPopulatedFrom)==null) {
			populatedFromdeviceType = 1;
			appDeviceConfigIdPopulatedFrom = ZohoCreatorUtil.getDeviceConfigId(applicationId, populatedFromdeviceType);
		}
		Long appDeviceConfigIdToBePopulated = ZohoCreatorUtil.getDeviceConfigId(applicationId, toBePopulatedDeviceType);
		App_Device_Space inventorySpaceObj = app.getAppDeviceInventorySpaceEntity(appDeviceConfigIdPopulatedFrom);
		
		if(inventorySpaceObj != null){

			Persistence pers = AppCreatorUtil.getPersistence();
			DataObject populateDO = DataAccess.constructDataObject();
			Object defaultSpaceId = null;
			Object inventorySpaceId = null;
			Iterator<App_Device_Space> appDeviceSpacesToBePopulated = app.getAppDeviceSpaceEntities(appDeviceConfigIdPopulatedFrom);

			// Old-to-new ID maps per kind; they are handed to updateTranslationFiles under the
			// keys "spaces", "sections" and "DesignComponent".
			Map<String, Map<Long, Object>> oldToNewComponentsMapping = new HashMap<>();
			Map<Long, Object> oldToNewSpaceMapping = new HashMap<>();
			Map<Long, Object> oldToNewSectionMapping = new HashMap<>();
			Map<Long, Object> oldToNewDesignComponentMapping = new HashMap<>();
			
			while(appDeviceSpacesToBePopulated.hasNext()){
				App_Device_Space appDeviceSpaceObj = appDeviceSpacesToBePopulated.next();
				// Link names, positions and icons are copied unchanged from the source space.
				Row addedDeviceSpaceRow = new Row("App_Device_Space");
				addedDeviceSpaceRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigIdToBePopulated);
				addedDeviceSpaceRow.set("DISPLAY_NAME", appDeviceSpaceObj.getDisplayName());
				addedDeviceSpaceRow.set("LINK_NAME", appDeviceSpaceObj.getLinkName());
				addedDeviceSpaceRow.set("SEQUENCE_NUMBER", appDeviceSpaceObj.getSequenceNumber());
				addedDeviceSpaceRow.set("ICON", appDeviceSpaceObj.getIcon());
				populateDO.addRow(addedDeviceSpaceRow);

				// The copies of the source's default and inventory spaces are remembered so that
				// the new primary spaces row can point at them.
				if (appDeviceSpaceObj.getAppDeviceSpaceId() == app.getAppDeviceDefaultSpaceEntity(appDeviceConfigIdPopulatedFrom).getAppDeviceSpaceId()) {
					defaultSpaceId = addedDeviceSpaceRow.get("APP_DEVICE_SPACE_ID");
				}

				if (appDeviceSpaceObj.getAppDeviceSpaceId() == app.getAppDeviceInventorySpaceEntity(appDeviceConfigIdPopulatedFrom).getAppDeviceSpaceId()) {
					inventorySpaceId = addedDeviceSpaceRow.get("APP_DEVICE_SPACE_ID");
				}
				// The inventory space, and below it the hidden section, are left out of the
				// translation maps.
				if (!appDeviceSpaceObj.getLinkName().equals("ZC_Inventory_Space")) {
					oldToNewSpaceMapping.put(appDeviceSpaceObj.getAppDeviceSpaceId(), addedDeviceSpaceRow.get("APP_DEVICE_SPACE_ID"));
				}
				
				Iterator<App_Device_Space_Section> appDeviceSectionsToBePopulated = app.getAppDeviceSpaceSectionEntities(appDeviceSpaceObj.getAppDeviceSpaceId());
				while(appDeviceSectionsToBePopulated.hasNext()){
					App_Device_Space_Section appDeviceSectionObj = appDeviceSectionsToBePopulated.next();
					Row appDeviceSectionRow = new Row("App_Device_Space_Section");
					appDeviceSectionRow.set("APP_DEVICE_SPACE_ID", addedDeviceSpaceRow.get("APP_DEVICE_SPACE_ID"));
					appDeviceSectionRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigIdToBePopulated);
					appDeviceSectionRow.set("SEQUENCE_NUMBER", appDeviceSectionObj.getSequenceNumber());
					appDeviceSectionRow.set("DISPLAY_NAME", appDeviceSectionObj.getDisplayName());
					appDeviceSectionRow.set("LINK_NAME", appDeviceSectionObj.getLinkName());
					appDeviceSectionRow.set("TYPE", appDeviceSectionObj.getType());
					appDeviceSectionRow.set("ICON", appDeviceSectionObj.getIcon());
					populateDO.addRow(appDeviceSectionRow);
					if (!appDeviceSectionObj.getLinkName().equals("Unused_Page_Components_Hidden_Section")) {
						oldToNewSectionMapping.put(appDeviceSectionObj.getAppDeviceSpaceSectionId(), appDeviceSectionRow.get("APP_DEVICE_SPACE_SECTION_ID"));
					}
					
					// Components keep their positions, so each copied section keeps its order.
					Iterator<App_Device_Section_Component> appDeviceSectionsCompToBePopulated = app.getAppDeviceSectionComponentEntities(appDeviceSectionObj.getAppDeviceSpaceSectionId());
					while(appDeviceSectionsCompToBePopulated.hasNext()){
						App_Device_Section_Component appDeviceSectionsCompObj = appDeviceSectionsCompToBePopulated.next();
						Long appDeviceSectionComponentId = appDeviceSectionsCompObj.getSectionComponentId();
						int componentType = appDeviceSectionsCompObj.getComponentType();
						Row appDeviceSectionCompRow = new Row("App_Device_Section_Component");
						appDeviceSectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID", appDeviceSectionRow.get("APP_DEVICE_SPACE_SECTION_ID"));
						appDeviceSectionCompRow.set("COMPONENT_TYPE", componentType);
						appDeviceSectionCompRow.set("SEQUENCE_NUMBER", appDeviceSectionsCompObj.getSequenceNumber());
						populateDO.addRow(appDeviceSectionCompRow);
						
						// Page mappings keep their page component and icon; only
						// SECTION_COMPONENT_ID and the config change to the copy's values.
						if(componentType==1){
							Section_Page_Component appDevicePageComponent = app.getAppDeviceSectionPageComponentEntity(appDeviceSectionComponentId);
							Row sectioPageCompsRow = new Row("Section_Page_Component");
							sectioPageCompsRow.set("SECTION_COMPONENT_ID", appDeviceSectionCompRow.get("SECTION_COMPONENT_ID"));
							sectioPageCompsRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigIdToBePopulated);
							sectioPageCompsRow.set("PAGE_COMPONENT_ID", appDevicePageComponent.getPageComponentId());
							sectioPageCompsRow.set("PAGE_COMPONENT_ICON", appDevicePageComponent.getPageComponentIcon());
							populateDO.addRow(sectioPageCompsRow);
						}else if(componentType==2){
							Section_System_Component sectionSystemComponentObj = app.getAppDeviceSectionSystemComponentEntity(appDeviceSectionComponentId);
							Row sectionSystemComponentRow = new Row("Section_System_Component");
							sectionSystemComponentRow.set("SECTION_COMPONENT_ID", appDeviceSectionCompRow.get("SECTION_COMPONENT_ID"));
							sectionSystemComponentRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigIdToBePopulated);
							sectionSystemComponentRow.set("SYSTEM_COMPONENT_ID", sectionSystemComponentObj.getSystemComponentId());
							sectionSystemComponentRow.set("SYSTEM_COMPONENT_ICON", sectionSystemComponentObj.getSystemComponentIcon());
							populateDO.addRow(sectionSystemComponentRow);
						}else if(componentType==3){
							Section_Design_Component sectionDesignComponentObj = app.getAppDeviceSectionDesignComponentEntity(appDeviceSectionComponentId);
							int separatorType = sectionDesignComponentObj.getType();
							Row sectionDesignComponentRow = new Row("Section_Design_Component");
							sectionDesignComponentRow.set("SECTION_COMPONENT_ID", appDeviceSectionCompRow.get("SECTION_COMPONENT_ID"));
							sectionDesignComponentRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigIdToBePopulated);
							sectionDesignComponentRow.set("TYPE", separatorType);
							sectionDesignComponentRow.set("DESIGN_COMPONENT_ID", sectionDesignComponentObj.getDesignComponentId());
							populateDO.addRow(sectionDesignComponentRow);
							// Only design components of type 2 and 4 carry text
							if(separatorType==2  || separatorType==4){
								Design_Component_Text designComponentTextObj = app.getAppDeviceDesignComponentTextEntity(sectionDesignComponentObj.getSectionComponentId());
								Row designCompTextRow = new Row("Design_Component_Text");
								designCompTextRow.set("SECTION_COMPONENT_ID", sectionDesignComponentRow.get("SECTION_COMPONENT_ID"));
								designCompTextRow.set("TEXT", designComponentTextObj.getText());
								populateDO.addRow(designCompTextRow);
								// Keyed by the old SECTION_COMPONENT_ID because separator
								// translations are stored under "DesignComponent." plus the
								// section component id, as addNewSeparator does; only
								// text-carrying separators are mapped.
								oldToNewDesignComponentMapping.put(sectionDesignComponentObj.getSectionComponentId(), sectionDesignComponentRow.get("SECTION_COMPONENT_ID"));
							}
						}
					}
				}
			}

			// Nothing is saved unless both primary spaces were found; otherwise the method ends in
			// the exception below.
			if(defaultSpaceId != null && inventorySpaceId != null){

				populatePrimarySpaces(applicationId, toBePopulatedDeviceType, defaultSpaceId, inventorySpaceId, populateDO);
				App_Device_Icon_Properties appDeviceIconPropertiesObj = app.getAppDeviceIconProperties(appDeviceConfigIdPopulatedFrom);
				addDeviceIconProps(applicationId, toBePopulatedDeviceType, populateDO, appDeviceIconPropertiesObj);
				// The update fills in the generated IDs, so the values held in the old-to-new maps
				// now resolve to real IDs for updateTranslationFiles.
				populateDO = pers.update(populateDO);

				oldToNewComponentsMapping.put("spaces", oldToNewSpaceMapping);
				oldToNewComponentsMapping.put("sections", oldToNewSectionMapping);
				oldToNewComponentsMapping.put("DesignComponent", oldToNewDesignComponentMapping);
				updateTranslationFiles(applicationId, populatedFromdeviceType, toBePopulatedDeviceType, oldToNewComponentsMapping);
				// With package tracking active, every copied section is registered as ADDED under
				// the section kind of the target device: MOBILE_SECTION, TABLET_SECTION or
				// SECTIONC5.
				if (AppUpdateManager.getInstance().getIsUpdateNeeded()) {
					Iterator<Row> sectionRows = populateDO.getRows("App_Device_Space_Section");
					while (sectionRows.hasNext()) {
						Row sectionRow = sectionRows.next();
						PackageConstants.PackageComponentType packageComponentType = (toBePopulatedDeviceType == 2)?PackageConstants.PackageComponentType.MOBILE_SECTION:((toBePopulatedDeviceType == 3)? PackageConstants.PackageComponentType.TABLET_SECTION:PackageConstants.PackageComponentType.SECTIONC5);
						AppUpdateManager.getInstance().updateModifiedTime(packageComponentType, sectionRow.getLong("APP_DEVICE_SPACE_SECTION_ID"), PackageConstants.PackageComponentStatus.ADDED.getStringValue(), null, null);
					}
				}
				LOGGER.log(Level.SEVERE, "Population :: {0}",new Object[] { true });
				// In the new sandbox mode for IDE apps the app-menu package component of the
				// target device is also marked modified; most editing methods below end with this
				// same check.
				if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
					AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(toBePopulatedDeviceType), applicationId);
				}
				return true;
			}
		}
		
		throw new Exception("APP_MENU_OPERATION failure on POPULATE_SPACE_TO_NEW_DEVICE for deviceType :: "+toBePopulatedDeviceType);
	}
	/**
	 * Inserts a new space at position, saves it and returns its id as a string, its link name and
	 * its icon. Example: with spaces at 1, 2 and 3, inserting at 2 moves the old 2 and 3 to 3 and
	 * 4 and the new space takes 2. The name is registered for translation under "Space.",
	 * "Mobile_Space." or "Tab_Space." plus the new id.
	 */
	public static JSONObject createNewAppDeviceSpace(Long applicationId, int deviceType, String spaceName, int position) throws Exception{

		String appDeviceSpaceLinkName = getUniqueDeviceSpaceLinkName(applicationId, spaceName, deviceType);
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
		SelectQuery selectQuery = getAppDeviceSpaceSq(appDeviceConfigId);
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space", "SEQUENCE_NUMBER"),false));
		DataObject appDeviceSpaceDO = AppCreatorUtil.getPersistence().get(selectQuery);
		// Shift the spaces at or after the new position down by one
		Criteria criteria = ZCCriteria.get(new Column("App_Device_Space", "SEQUENCE_NUMBER"),position,4);
		Iterator<Row> appDeviceSpaceRows = appDeviceSpaceDO.getRows("App_Device_Space", criteria);
		while(appDeviceSpaceRows.hasNext()){
			Row appDeviceSpaceRow = appDeviceSpaceRows.next();
			int currentSeqNo = (int)appDeviceSpaceRow.getInt("SEQUENCE_NUMBER");
			currentSeqNo++;
			appDeviceSpaceRow.set("SEQUENCE_NUMBER", currentSeqNo);
			appDeviceSpaceDO.updateRow(appDeviceSpaceRow);
		}
		// The shifted positions are saved before the new row is added; the same DataObject then
		// saves the new space in a second update.
		AppCreatorUtil.getPersistence().update(appDeviceSpaceDO);
		Row appDeviceSpaceRow = new Row("App_Device_Space");
		appDeviceSpaceRow.set("APP_DEVICE_CONFIG_ID",appDeviceConfigId);
		appDeviceSpaceRow.set("DISPLAY_NAME",spaceName);
		appDeviceSpaceRow.set("LINK_NAME",appDeviceSpaceLinkName);
		appDeviceSpaceRow.set("SEQUENCE_NUMBER",position);
		List<String> list = new ArrayList<String>();
		list.add(spaceName);
		Map<String,List<String>> iconRecommendationMap = Zia.getComponentIconRecommender().getIconRecommendation(list);
        if (!iconRecommendationMap.isEmpty() && iconRecommendationMap.get(spaceName).size() > 0) {
            appDeviceSpaceRow.set("ICON", (iconRecommendationMap.get(spaceName)).get(0));
        }
		appDeviceSpaceDO.addRow(appDeviceSpaceRow);
		AppCreatorUtil.getPersistence().update(appDeviceSpaceDO);

		// Device 1 uses "Space", device 2 "Mobile_Space" and any other device type "Tab_Space".
		String spaceTranslationPrefix = (deviceType == 1)? "Space" : ((deviceType==2)? "Mobile_Space" : "Tab_Space");
		TranslationUtil.doTranslation(applicationId,new String[]{spaceName},new String[]{spaceTranslationPrefix+"."+appDeviceSpaceRow.getLong("APP_DEVICE_SPACE_ID")},null,null);

		JSONObject responseObject = new JSONObject();
		responseObject.put("appDeviceSpaceId",Long.toString(appDeviceSpaceRow.getLong("APP_DEVICE_SPACE_ID")));
		responseObject.put("appDeviceSpaceLinkName",appDeviceSpaceRow.getString("LINK_NAME"));
		responseObject.put("icon",appDeviceSpaceRow.getString("ICON"));
		if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
			AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
		}
		return responseObject;
	}
	
	/**
	 * Inserts a section of sectionType at position in a space and saves it, returning its id, link
	 * name and icon; existing sections of that space from position onward move down one first, as
	 * in createNewAppDeviceSpace. The link name is unique within the device config. Package
	 * tracking takes the sandbox IDE route when it applies, otherwise the ADDED section record
	 * when an update is needed, never both.
	 */
	public static JSONObject createNewAppDeviceSpaceSection(Long applicationId,int deviceType,Long appDeviceSpaceId,String sectionName,int sectionType,int position) throws Exception{

		SelectQuery selectQuery = getAppDeviceSpaceSectionSq(appDeviceSpaceId);
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"),false));
		DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
		// Shift the sections at or after the new position down by one
		Criteria criteria = ZCCriteria.get(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"),position,4);
		Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section", criteria);
		while(appDeviceSectionRows.hasNext()){
			Row appDeviceSectionRow = appDeviceSectionRows.next();
			int seqNo = (int)appDeviceSectionRow.getInt("SEQUENCE_NUMBER");
			seqNo++;
			appDeviceSectionRow.set("SEQUENCE_NUMBER", seqNo);
			appDeviceSectionDO.updateRow(appDeviceSectionRow);
		}
		AppCreatorUtil.getPersistence().update(appDeviceSectionDO);

		DataObject appDeviceSpaceDO = DataAccess.constructDataObject();
		
		// The Integer overload builds the row with an icon recommended for the name, except for
		// TYPE 2 sections.
		Row appDeviceSectionRow = createNewAppDeviceSpaceSection(applicationId, Integer.valueOf(deviceType), appDeviceSpaceId, sectionName, getUniqueDeviceSectionLinkName(applicationId, sectionName, deviceType), sectionType, position);

		appDeviceSpaceDO.addRow(appDeviceSectionRow);
		AppCreatorUtil.getPersistence().update(appDeviceSpaceDO);
		// The generated section id is read from the row after the update, when it is available as
		// a value.
		long appDeviceSectionId = appDeviceSectionRow.getLong("APP_DEVICE_SPACE_SECTION_ID");

		// Only TYPE 1 sections get a translation entry; space-mapped sections (TYPE 2) and TYPE 3
		// sections do not.
		if(sectionType == 1) {

			String sectionTranslationPrefix = (deviceType == 1)? "Section" : ((deviceType==2)? "Mobile_Section" : "Tab_Section");
			TranslationUtil.doTranslation(applicationId,new String[]{sectionName},new String[]{sectionTranslationPrefix+"."+appDeviceSectionId},null,null);
		}

		JSONObject responseObject = new JSONObject();
		responseObject.put("appDeviceSectionId",Long.toString(appDeviceSectionId));
		responseObject.put("appDeviceSectionLinkName",appDeviceSectionRow.getString("LINK_NAME"));
		responseObject.put("icon",appDeviceSectionRow.getString("ICON"));

		if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
			AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
		}
		else if (AppUpdateManager.getInstance().getIsUpdateNeeded()) {
			PackageConstants.PackageComponentType packageComponentType = (deviceType == 2)?PackageConstants.PackageComponentType.MOBILE_SECTION:((deviceType == 3)? PackageConstants.PackageComponentType.TABLET_SECTION:PackageConstants.PackageComponentType.SECTIONC5);
			AppUpdateManager.getInstance().updateModifiedTime(packageComponentType, appDeviceSectionRow.getLong("APP_DEVICE_SPACE_SECTION_ID"), PackageConstants.PackageComponentStatus.ADDED.getStringValue(), null, null);
		}

		return responseObject;
	}

	/**
	 * Builds an unsaved section row; for every TYPE other than 2 the first icon recommended for
	 * sectionName is set when there is one.
	 */
	public static Row createNewAppDeviceSpaceSection(Long applicationId,Integer deviceType,Object deviceSpaceId, String sectionName, String sectionLinkName, int sectionType, int position) throws Exception{
		Row appDeviceSectionRow = new Row("App_Device_Space_Section");
		appDeviceSectionRow.set("APP_DEVICE_SPACE_ID", deviceSpaceId);
		appDeviceSectionRow.set("APP_DEVICE_CONFIG_ID", ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType));
		appDeviceSectionRow.set("DISPLAY_NAME",sectionName);
		appDeviceSectionRow.set("SEQUENCE_NUMBER", position);
		appDeviceSectionRow.set("LINK_NAME",sectionLinkName);
		appDeviceSectionRow.set("TYPE", sectionType);
		if(sectionType!=2) {
			List<String> list = new ArrayList<>();
			list.add(sectionName);
			Map<String, List<String>> iconRecommendationMap = Zia.getComponentIconRecommender()
					.getIconRecommendation(list);
			if (!iconRecommendationMap.isEmpty()
					&& iconRecommendationMap.get(sectionName).size() > 0) {
				appDeviceSectionRow.set("ICON",iconRecommendationMap.get(sectionName).get(0));
			}
		}
		return appDeviceSectionRow;
	}
	
	/**
	 * Builds an unsaved section for a known config id with a caller-given icon; migration and the
	 * skeleton builders use it with fixed names and link names.
	 */
	public static Row createNewAppDeviceSpaceSection(Long appDeviceConfigId, Object deviceSpaceId, String sectionName, String sectionLinkName, int sectionType, int position, String icon) throws DataAccessException{
		Row appDeviceSectionRow = new Row("App_Device_Space_Section");
		appDeviceSectionRow.set("APP_DEVICE_SPACE_ID", deviceSpaceId);
		appDeviceSectionRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		appDeviceSectionRow.set("DISPLAY_NAME",sectionName);
		appDeviceSectionRow.set("SEQUENCE_NUMBER", position);
		appDeviceSectionRow.set("LINK_NAME",sectionLinkName);
		appDeviceSectionRow.set("TYPE", sectionType);
		if(icon!=null && !icon.isEmpty() && !icon.equals("")) {
			appDeviceSectionRow.set("ICON",icon);
		}
		return appDeviceSectionRow;
	}
	
	/**
	 * Like the previous builder, but a non-null deviceSectionId becomes the row's ID instead of a
	 * generated one.
	 */
	public static Row createNewAppDeviceSpaceSection(Long deviceSectionId, Long appDeviceConfigId, Object deviceSpaceId, String sectionName, String sectionLinkName, int sectionType, int position, String icon) throws DataAccessException{
		Row appDeviceSectionRow = new Row("App_Device_Space_Section");
		if(deviceSectionId!=null) {
			appDeviceSectionRow.set("APP_DEVICE_SPACE_SECTION_ID", deviceSectionId);
		}
		appDeviceSectionRow.set("APP_DEVICE_SPACE_ID", deviceSpaceId);
		appDeviceSectionRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		appDeviceSectionRow.set("DISPLAY_NAME",sectionName);
		appDeviceSectionRow.set("SEQUENCE_NUMBER", position);
		appDeviceSectionRow.set("LINK_NAME",sectionLinkName);
		appDeviceSectionRow.set("TYPE", sectionType);
		if(icon!=null && !icon.isEmpty() && !icon.equals("")) {
			appDeviceSectionRow.set("ICON",icon);
		}
		return appDeviceSectionRow;
	}
	
	
	/**
	 * Builds the unsaved Reports section with the fixed link name SharedAnalytics_Section and a
	 * chart icon; callers pass 3 as sectionType, the type that marks shared analytics sections.
	 */
	public static Row createSharedAnalyticsSectionForSpace(Long applicationId,Integer deviceType,Object deviceSpaceId, int sectionType, int position) throws Exception{
		Row appDeviceSectionRow = new Row("App_Device_Space_Section");
		appDeviceSectionRow.set("APP_DEVICE_SPACE_ID", deviceSpaceId);
		appDeviceSectionRow.set("APP_DEVICE_CONFIG_ID", ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType));
		String sectionName = "Reports";
		appDeviceSectionRow.set("DISPLAY_NAME",sectionName);
		appDeviceSectionRow.set("SEQUENCE_NUMBER", position);
		String sectionLinkName = "SharedAnalytics_Section";
		appDeviceSectionRow.set("LINK_NAME",sectionLinkName);
		appDeviceSectionRow.set("TYPE", sectionType);
		appDeviceSectionRow.set("ICON","business-chart-bar-33");
		return appDeviceSectionRow;
	}
	
	/**
	 * Adds a separator (a design component) and returns its section component id. With parentType
	 * 1 the parent is a space: a TYPE 2 section named ZC_Space_Mapped_Section is inserted at
	 * position and the separator becomes its only component at position 1. Otherwise the separator
	 * goes into section parentId at position after components from there onward move down one.
	 * Separators of TYPE 2 or 4 store separatorText and get a translation entry under
	 * "DesignComponent." plus the section component id.
	 */
	public static JSONObject addNewSeparator(Long applicationId,Integer deviceType,int parentType,Long parentId,int separatorType,String separatorText,int position) throws Exception {
		Long appDeviceConfigId= ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
		Persistence pers = AppCreatorUtil.getPersistence();
		if(parentType==1) { //space

			JSONObject responseObject = createNewAppDeviceSpaceSection(applicationId, deviceType, parentId, "ZC_Space_Mapped_Section", 2, position);
			// From here on parentId is the new section's id, so the rest of the method handles
			// both parent types the same way.
			parentId = responseObject.getLong("appDeviceSectionId"); //Overwriting existing sectionId here
			
		}
		// For a fresh space-mapped section the query finds no components, so the shift below
		// changes nothing.
		SelectQuery compQuery = getSectionComponentsDO(parentId);
		compQuery.addSortColumn(new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), false));
		DataObject sectionComponentsDO = pers.get(compQuery);
		Criteria criteria = ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), position, 4);
		Iterator<Row> sectionComponentRows = sectionComponentsDO.getRows("App_Device_Section_Component", criteria);
		Row sectionComponentRow;
		int seqNo;
		while (sectionComponentRows.hasNext()) {
			sectionComponentRow = sectionComponentRows.next();
			seqNo = sectionComponentRow.getInt("SEQUENCE_NUMBER");
			++seqNo;
			sectionComponentRow.set("SEQUENCE_NUMBER", seqNo);
			sectionComponentsDO.updateRow(sectionComponentRow);
		}
		// The shift is saved before the separator rows are built in a fresh DataObject and saved
		// on their own.
		pers.update(sectionComponentsDO);
		
		//Adding the separator row
		sectionComponentsDO = DataAccess.constructDataObject();
		Row deviceSectionCompRow = new Row("App_Device_Section_Component");
		deviceSectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID", parentId);
		deviceSectionCompRow.set("SEQUENCE_NUMBER", parentType==1?1:position);
		deviceSectionCompRow.set("COMPONENT_TYPE", 3);
		sectionComponentsDO.addRow(deviceSectionCompRow);
		
		Row sectionDesignCompRow = new Row("Section_Design_Component");
		sectionDesignCompRow.set("SECTION_COMPONENT_ID", deviceSectionCompRow.get("SECTION_COMPONENT_ID"));
		sectionDesignCompRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		sectionDesignCompRow.set("TYPE", separatorType);
		// Example: if the highest DESIGN_COMPONENT_ID in the config is 7, this separator gets 8.
		sectionDesignCompRow.set("DESIGN_COMPONENT_ID",getLastDesignComponentLinkNumber(appDeviceConfigId)+1);
		sectionComponentsDO.addRow(sectionDesignCompRow);
		
		if(separatorType == 2 || separatorType == 4) {
			Row designCompTextRow = new Row("Design_Component_Text");
			designCompTextRow.set("SECTION_COMPONENT_ID", sectionDesignCompRow.get("SECTION_COMPONENT_ID"));
			designCompTextRow.set("TEXT", separatorText);
			sectionComponentsDO.addRow(designCompTextRow);
		}
		
		pers.update(sectionComponentsDO);
		if(separatorType == 2 || separatorType == 4) {
			TranslationUtil.doTranslation(applicationId, new String[]{separatorText}, 
					new String[]{"DesignComponent."+sectionDesignCompRow.get("SECTION_COMPONENT_ID")}, null, null);
		}
		
		JSONObject responseObject = new JSONObject();
		responseObject.put("separatorSectionCompId", Long.toString((Long) sectionDesignCompRow.getLong("SECTION_COMPONENT_ID")));
		if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
			AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType) ,applicationId);
		}
		return responseObject;
	}
	
	/**
	 * Renames a space and regenerates its link name, returning the new link name; an unknown id
	 * returns an empty JSON object. The uniqueness check still sees the space's current link name,
	 * so renaming "Sales" to "Sales" yields the link name "Sales1".
	 */
	public static JSONObject renameAppDeviceSpace(Long applicationId,int deviceType,Long appDeviceSpaceId,String appDeviceSpaceName) throws Exception {
		JSONObject responseObject = new JSONObject();
		SelectQuery selectQuery = getAppDeviceSpaceSq(appDeviceSpaceId);
		// The config-based criteria built by getAppDeviceSpaceSq are replaced here, so only this
		// one space is loaded.
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space", "APP_DEVICE_SPACE_ID"), appDeviceSpaceId, 0));
		DataObject appDeviceSpaceDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Row appDeviceSpaceRow = appDeviceSpaceDO.getRow("App_Device_Space");
		if(appDeviceSpaceRow!=null) {
			appDeviceSpaceRow.set("DISPLAY_NAME", appDeviceSpaceName);
			appDeviceSpaceRow.set("LINK_NAME", getUniqueDeviceSpaceLinkName(applicationId, appDeviceSpaceName, deviceType));
			appDeviceSpaceDO.updateRow(appDeviceSpaceRow);
			AppCreatorUtil.getPersistence().update(appDeviceSpaceDO);
			String spaceTranslationPrefix = deviceType == 1?"Space":(deviceType==2?"Mobile_Space":"Tab_Space");
			TranslationUtil.doTranslation(applicationId, new String[]{appDeviceSpaceName}, 
					new String[]{spaceTranslationPrefix+"."+appDeviceSpaceRow.getLong("APP_DEVICE_SPACE_ID")}, null, null);
			responseObject.put("appDeviceSpaceLinkName", appDeviceSpaceRow.getString("LINK_NAME"));
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
				AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType) ,applicationId);
			}
		}
		return responseObject;
	}
	
	/**
	 * Renames a section and returns its id and link name, or an empty JSON object when it is not
	 * found. TYPE 3 sections keep their link name, TYPE 2 sections get no translation entry, and
	 * the change is recorded as MODIFIED through whichever package-tracking route applies.
	 */
	public static JSONObject renameAppDeviceSpaceSection(Long applicationId,int deviceType,Long appDeviceSectionId,String appDeviceSectionName) throws Exception {
		JSONObject responseObject = new JSONObject();
		SelectQuery selectQuery = getAppDeviceSpaceSectionSq(appDeviceSectionId);
		// The criteria are replaced with the section id, reusing only the join shape of
		// getAppDeviceSpaceSectionSq.
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_SPACE_SECTION_ID"), appDeviceSectionId, 0));
		DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Row appDeviceSectionRow = appDeviceSectionDO.getRow("App_Device_Space_Section");
		if(appDeviceSectionRow!=null) {
			appDeviceSectionRow.set("DISPLAY_NAME", appDeviceSectionName);
			int sectionType = appDeviceSectionRow.getInt("TYPE");
			if(sectionType!=3) {
				appDeviceSectionRow.set("LINK_NAME", getUniqueDeviceSectionLinkName(applicationId, appDeviceSectionName, deviceType));					
			}
			appDeviceSectionDO.updateRow(appDeviceSectionRow);
			AppCreatorUtil.getPersistence().update(appDeviceSectionDO);
			if(sectionType!=2) {
				String sectionTranslationPrefix = deviceType == 1?"Section":(deviceType==2?"Mobile_Section":"Tab_Section");
				TranslationUtil.doTranslation(applicationId, new String[]{appDeviceSectionName}, 
						new String[]{sectionTranslationPrefix+"."+appDeviceSectionId}, null, null);					
			}
			responseObject.put("appDeviceSectionId", Long.toString(appDeviceSectionRow.getLong("APP_DEVICE_SPACE_SECTION_ID")));
			responseObject.put("appDeviceSectionLinkName", appDeviceSectionRow.getString("LINK_NAME"));
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
				AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType) ,applicationId);
			}
			else if(AppUpdateManager.getInstance().getIsUpdateNeeded()) {
				com.zoho.creator.packages.util.PackageConstants.PackageComponentType packageComponentType = deviceType == 2?
						com.zoho.creator.packages.util.PackageConstants.PackageComponentType.MOBILE_SECTION:(deviceType == 3?
								com.zoho.creator.packages.util.PackageConstants.PackageComponentType.TABLET_SECTION:com.zoho.creator.packages.util.PackageConstants.PackageComponentType.SECTIONC5);
				AppUpdateManager.getInstance().updateModifiedTime(packageComponentType, appDeviceSectionRow.getLong("APP_DEVICE_SPACE_SECTION_ID"), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
			}
		}
		return responseObject;
	}
	
	
	/**
	 * Sets a space's icon and saves it; the ICON package component is marked modified each time,
	 * and an unknown space throws. The join query's criteria are replaced by the space id.
	 */
	public static boolean updateAppDeviceSpaceIcon(Long applicationId,int deviceType,Long appDeviceSpaceId,String appDeviceSpaceIcon) throws Exception {
		SelectQuery selectQuery = getAppDeviceSpaceSectionSq(appDeviceSpaceId);
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space", "APP_DEVICE_SPACE_ID"), appDeviceSpaceId, 0));
		DataObject appDeviceSpaceDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Row appDeviceSpaceRow = appDeviceSpaceDO.getRow("App_Device_Space");
		if(appDeviceSpaceRow!=null) {
			appDeviceSpaceRow.set("ICON", appDeviceSpaceIcon);
			appDeviceSpaceDO.updateRow(appDeviceSpaceRow);
			AppCreatorUtil.getPersistence().update(appDeviceSpaceDO);
			AppUpdateManager.getInstance(applicationId).updateModifiedTime(PackageConstants.PackageComponentType.ICON.getIntValue(), applicationId, true);
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
				AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType) ,applicationId);
			}
			return true;
		}else {
			throw new Exception("APP_MENU_OPERATION failure on UPDATING_ICON for appDeviceSpaceId :: "+appDeviceSpaceId);
		}
	}
	
	/**
	 * Same as updateAppDeviceSpaceIcon, for a section.
	 */
	public static boolean updateAppDeviceSectionIcon(Long applicationId,int deviceType,Long appDeviceSectionId,String appDeviceSectionIcon) throws Exception {
		SelectQuery selectQuery = getAppDeviceSpaceSectionSq(appDeviceSectionId);
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_SPACE_SECTION_ID"), appDeviceSectionId, 0));
		DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Row appDeviceSectionRow = appDeviceSectionDO.getRow("App_Device_Space_Section");
		if(appDeviceSectionRow!=null) {
			appDeviceSectionRow.set("ICON", appDeviceSectionIcon);
			appDeviceSectionDO.updateRow(appDeviceSectionRow);
			AppCreatorUtil.getPersistence().update(appDeviceSectionDO);
			AppUpdateManager.getInstance(applicationId).updateModifiedTime(PackageConstants.PackageComponentType.ICON.getIntValue(), applicationId, true);
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
				AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType) ,applicationId);
			}
			return true;
		}else {
			throw new Exception("APP_MENU_OPERATION failure on UPDATING_ICON for sectionId :: "+appDeviceSectionId);
		}
	}
	
	/**
	 * Sets the icon of a page component (componentType 1) or system component (2) in the app's
	 * config of deviceType; any other type, or a component without a mapping in that config,
	 * throws. A system component change marks only the ICON package component, without the
	 * app-menu record written for pages.
	 */
	public static boolean updateAppDeviceComponentIcon(Long applicationId,int deviceType,int componentType,Long componentId,String componentIcon) throws Exception {
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
		if(componentType == 1) {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Section_Page_Component"));
			selectQuery.addSelectColumn(new Column("Section_Page_Component", "*"));
			Criteria criteria = ZCCriteria.get(new Column("Section_Page_Component", "APP_DEVICE_CONFIG_ID"), (Object)appDeviceConfigId, 0).and(ZCCriteria.get(new Column("Section_Page_Component", "PAGE_COMPONENT_ID"), (Object)componentId, 0));
			selectQuery.setCriteria(criteria);
			DataObject sectionPageComponentDO = AppCreatorUtil.getPersistence().get(selectQuery);
			Row sectionPageComponentRow = sectionPageComponentDO.getRow("Section_Page_Component");
			if(sectionPageComponentRow!=null) {
				sectionPageComponentRow.set("PAGE_COMPONENT_ICON", componentIcon);
				sectionPageComponentDO.updateRow(sectionPageComponentRow);
				AppCreatorUtil.getPersistence().update(sectionPageComponentDO);
				AppUpdateManager.getInstance(applicationId).updateModifiedTime(PackageConstants.PackageComponentType.ICON.getIntValue(), applicationId, true);
				if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
					AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType) ,applicationId);
				}
				return true;
			}
		}else if(componentType == 2) {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Section_System_Component"));
			selectQuery.addSelectColumn(new Column("Section_System_Component", "*"));
			Criteria criteria = ZCCriteria.get(new Column("Section_System_Component", "APP_DEVICE_CONFIG_ID"), (Object)appDeviceConfigId, 0).and(ZCCriteria.get(new Column("Section_System_Component", "SYSTEM_COMPONENT_ID"), (Object)componentId, 0));
			selectQuery.setCriteria(criteria);
			DataObject sectionSystemComponentDO = AppCreatorUtil.getPersistence().get(selectQuery);
			Row sectionSystemComponentRow = sectionSystemComponentDO.getRow("Section_System_Component");
			if(sectionSystemComponentRow!=null) {
				sectionSystemComponentRow.set("SYSTEM_COMPONENT_ICON", componentIcon);
				sectionSystemComponentDO.updateRow(sectionSystemComponentRow);
				AppCreatorUtil.getPersistence().update(sectionSystemComponentDO);
				AppUpdateManager.getInstance(applicationId).updateModifiedTime(PackageConstants.PackageComponentType.ICON.getIntValue(), applicationId, true);
				return true;
			}
		}
		
		throw new Exception("APP_MENU_OPERATION failure on UPDATING_ICON for componentId :: "+componentId);
	}

	/**
	 * Overwrites the icon type and the three enable flags of the config's icon properties and
	 * saves; throws when the config has no properties row.
	 */
	public static boolean updateAppDeviceIconProps(Long applicationId, int deviceType, int iconType,
							   boolean isSpaceIconEnabled, boolean isSectionIconEnabled, boolean isComponentIconEnabled) throws Exception{
		SelectQuery sq = new SelectQueryImpl(new Table("App_Device_Icon_Properties"));
		sq.addSelectColumn(new Column("App_Device_Icon_Properties", "*"));
		sq.setCriteria(ZCCriteria.get(new Column("App_Device_Icon_Properties", "APP_DEVICE_CONFIG_ID"),ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType), QueryConstants.EQUAL));
		DataObject appDeviceIconPropertiesDO = AppCreatorUtil.getPersistence().get(sq);

		Row appDeviceIconPropertiesRow = appDeviceIconPropertiesDO.getRow("App_Device_Icon_Properties");
		if(appDeviceIconPropertiesRow != null){
			appDeviceIconPropertiesRow.set("ICON_TYPE", iconType);
			appDeviceIconPropertiesRow.set("IS_SPACE_ICON_ENABLED", isSpaceIconEnabled);
			appDeviceIconPropertiesRow.set("IS_SECTION_ICON_ENABLED", isSectionIconEnabled);
			appDeviceIconPropertiesRow.set("IS_COMPONENT_ICON_ENABLED", isComponentIconEnabled);
			appDeviceIconPropertiesDO.updateRow(appDeviceIconPropertiesRow);
			AppCreatorUtil.getPersistence().update(appDeviceIconPropertiesDO);
			// Always mark the icon component as modified
			AppUpdateManager.getInstance(applicationId).updateModifiedTime(PackageConstants.PackageComponentType.ICON.getIntValue(), applicationId, true);			
            if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
                AppUpdateManager.getInstance(applicationId)
                        .updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType),
                                applicationId);
            }
			return true;
		}

		throw new Exception("APP_MENU_OPERATION failure on UPDATING_ICON_PROPERTIES for deviceType :: "+deviceType);
	}

	/**
	 * Replaces a separator's text, looked up by its section component id, and refreshes its
	 * "DesignComponent." translation; throws when the separator has no text row.
	 */
	public static boolean renameSeparatorText(Long applicationId, int deviceType, Long sectionComponentId, String separatorText) throws Exception{
		SelectQuery sq = new SelectQueryImpl(new Table("Design_Component_Text"));
		sq.addSelectColumn(new Column("Design_Component_Text", "*"));
		sq.setCriteria(ZCCriteria.get(new Column("Design_Component_Text", "SECTION_COMPONENT_ID"),sectionComponentId, QueryConstants.EQUAL));
		DataObject designCompTextDO = AppCreatorUtil.getPersistence().get(sq);

		Row designCompTextRow = designCompTextDO.getRow("Design_Component_Text");
		if(designCompTextRow != null){
			designCompTextRow.set("TEXT", separatorText);
			designCompTextDO.updateRow(designCompTextRow);
			AppCreatorUtil.getPersistence().update(designCompTextDO);

            TranslationUtil
					.doTranslation(applicationId, new String[]{separatorText},
                            new String[]{"DesignComponent." + sectionComponentId}, null, null);

            if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
                AppUpdateManager.getInstance(applicationId)
                        .updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType),
                                applicationId);
            }
			return true;
		}

		throw new Exception("APP_MENU_OPERATION failure on RENAMING_SEPARATOR for sectionComponentId :: "+sectionComponentId);
	}

	/**
	 * Moves a space from its current position to targetPos and saves. The moved space is parked at
	 * -99, the spaces in between shift one place toward the vacated slot, and it is then stored at
	 * targetPos. Example: moving from 4 to 2 turns the spaces at 2 and 3 into 3 and 4. Whatever
	 * space ends up at position 1 becomes the default space. Equal positions throw.
	 */
	public static boolean reorderAppDeviceSpace(Long applicationId, Integer deviceType, Long appDeviceSpaceId, int targetPos) throws Exception{
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery sq = new SelectQueryImpl(new Table("App_Device_Space"));
		sq.addSelectColumn(new Column("App_Device_Space", "*"));
		sq.addSelectColumn(new Column("App_Device_Primary_Spaces", "*"));
		sq.setCriteria(ZCCriteria.get(new Column("App_Device_Space", "APP_DEVICE_SPACE_ID"),appDeviceSpaceId, QueryConstants.EQUAL));
		// The join brings in the config's primary spaces row, so updatePrimarySpace can change it
		// in the same DataObject.
		sq.addJoin(new Join("App_Device_Space", "App_Device_Primary_Spaces",new String[] { "APP_DEVICE_CONFIG_ID" },new String[] { "APP_DEVICE_CONFIG_ID" }, 1));
		DataObject currentAppDeviceSpaceDO = pers.get(sq);

		Row currentSpaceRow = currentAppDeviceSpaceDO.getRow("App_Device_Space");
		int currentPos = currentSpaceRow.getInt("SEQUENCE_NUMBER");

		SelectQuery appDeviceSpaceQuery = AppMenuBuilderUtil.getAppDeviceSpaceSq(ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType));
		appDeviceSpaceQuery.addSelectColumn(new Column("App_Device_Primary_Spaces", "*"));
		appDeviceSpaceQuery.addJoin(new Join("App_Device_Space", "App_Device_Primary_Spaces",new String[] { "APP_DEVICE_CONFIG_ID" },new String[] { "APP_DEVICE_CONFIG_ID" }, 1));

		// Moving toward the front sorts the spaces in descending order, moving toward the back in
		// ascending order.
		if(currentPos > targetPos){
			appDeviceSpaceQuery.addSortColumn(new SortColumn(new Column("App_Device_Space", "SEQUENCE_NUMBER"), false));
			DataObject appDeviceSpaceDO = pers.get(appDeviceSpaceQuery);
			Row appDeviceSpaceRow = appDeviceSpaceDO.getRow("App_Device_Space",ZCCriteria.get(new Column("App_Device_Space", "SEQUENCE_NUMBER"),currentPos, QueryConstants.EQUAL));
			// -99 keeps the parked row clear of every visible position and of the inventory space
			// at -1 while the neighbours shift.
			appDeviceSpaceRow.set("SEQUENCE_NUMBER", -99);
			appDeviceSpaceDO.updateRow(appDeviceSpaceRow);
			// The parked value is saved before any neighbour changes position.
			pers.update(appDeviceSpaceDO);

			Criteria criteria = ZCCriteria.get(new Column("App_Device_Space", "SEQUENCE_NUMBER"), targetPos, QueryConstants.GREATER_EQUAL);
			criteria = criteria.and(ZCCriteria.get(new Column("App_Device_Space", "SEQUENCE_NUMBER"), currentPos, QueryConstants.LESS_THAN));
			// The parked row lies outside this range, so only the neighbours from targetPos up to
			// the old position move.
			Iterator<Row> appDeviceSpaceRows = appDeviceSpaceDO.getRows("App_Device_Space", criteria);

			while (appDeviceSpaceRows.hasNext()) {
				appDeviceSpaceRow = appDeviceSpaceRows.next();
				int seqNo = appDeviceSpaceRow.getInt("SEQUENCE_NUMBER");
				seqNo = seqNo+ 1;
				appDeviceSpaceRow.set("SEQUENCE_NUMBER", seqNo);
				appDeviceSpaceDO.updateRow(appDeviceSpaceRow);
			}
			pers.update(appDeviceSpaceDO);

			/** Primary Row - for changing the sequence number to 1 */
			if (targetPos == 1) {
				currentAppDeviceSpaceDO = updatePrimarySpace(currentSpaceRow.getLong("APP_DEVICE_CONFIG_ID"),
						currentSpaceRow.getLong("APP_DEVICE_SPACE_ID"),currentAppDeviceSpaceDO);
			}

			currentSpaceRow.set("SEQUENCE_NUMBER", targetPos);
			currentAppDeviceSpaceDO.updateRow(currentSpaceRow);
			pers.update(currentAppDeviceSpaceDO);
            if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
                AppUpdateManager.getInstance(applicationId)
                        .updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
            }
			return true;

		}else if(currentPos < targetPos){
			appDeviceSpaceQuery.addSortColumn(new SortColumn(new Column("App_Device_Space", "SEQUENCE_NUMBER"), true));
			DataObject appDeviceSpaceDO = pers.get(appDeviceSpaceQuery);
			Row appDeviceSpaceRow = appDeviceSpaceDO.getRow("App_Device_Space",ZCCriteria.get(new Column("App_Device_Space", "SEQUENCE_NUMBER"),currentPos, QueryConstants.EQUAL));
			appDeviceSpaceRow.set("SEQUENCE_NUMBER", -99);
			appDeviceSpaceDO.updateRow(appDeviceSpaceRow);
			pers.update(appDeviceSpaceDO);

			Criteria criteria = ZCCriteria.get(new Column("App_Device_Space", "SEQUENCE_NUMBER"), currentPos, QueryConstants.GREATER_THAN);
			criteria = criteria.and(ZCCriteria.get(new Column("App_Device_Space", "SEQUENCE_NUMBER"), targetPos, QueryConstants.LESS_EQUAL));
			Iterator<Row> appDeviceSpaceRows = appDeviceSpaceDO.getRows("App_Device_Space", criteria);

			while (appDeviceSpaceRows.hasNext()) {
				appDeviceSpaceRow = appDeviceSpaceRows.next();
				int seqNo = appDeviceSpaceRow.getInt("SEQUENCE_NUMBER");

				// A space reaching position 1 was at 2, which happens only when the moved space
				// started at 1; that neighbour becomes the new default space.
				if(--seqNo == 1){
					currentAppDeviceSpaceDO = updatePrimarySpace(appDeviceSpaceRow.getLong("APP_DEVICE_CONFIG_ID"),
							appDeviceSpaceRow.getLong("APP_DEVICE_SPACE_ID"),appDeviceSpaceDO);
				}
				appDeviceSpaceRow.set("SEQUENCE_NUMBER", seqNo);
				appDeviceSpaceDO.updateRow(appDeviceSpaceRow);
			}
			pers.update(appDeviceSpaceDO);

			currentSpaceRow.set("SEQUENCE_NUMBER", targetPos);
			currentAppDeviceSpaceDO.updateRow(currentSpaceRow);
			pers.update(currentAppDeviceSpaceDO);
			if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
				AppUpdateManager.getInstance(applicationId)
						.updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType),
								applicationId);
			}
			return true;
		}

		throw new Exception("APP_MENU_OPERATION failure on REORDER_SPACE for appDeviceSpaceId :: "+appDeviceSpaceId);
	}

	/**
	 * Moves a section to position inside targetSpaceId and saves. Within the same space it
	 * delegates to reorderSectionWithinSpace; across spaces it opens a slot at position in the
	 * target, moves the section there and closes the gap in the old space. Example: moving the
	 * section at 3 of space A to position 2 of space B turns B's 2, 3 into 3, 4 and A's 4, 5 into
	 * 3, 4.
	 */
	public static boolean reorderAppDeviceSection(Long applicationId, int deviceType, Long appDeviceSectionId, Long targetSpaceId, int position) throws Exception{
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery sq = new SelectQueryImpl(new Table("App_Device_Space_Section"));
		sq.addSelectColumn(new Column("App_Device_Space_Section", "*"));
		sq.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_SPACE_SECTION_ID"),appDeviceSectionId, QueryConstants.EQUAL));
		DataObject appDeviceSectionDO = pers.get(sq);

		Row appDeviceSectionRow = appDeviceSectionDO.getRow("App_Device_Space_Section");
		// The old position and space are read before any change; they locate the gap to close
		// afterwards.
		int currentPos = appDeviceSectionRow.getInt("SEQUENCE_NUMBER");
		Long currentSpaceId = appDeviceSectionRow.getLong("APP_DEVICE_SPACE_ID");

		if (currentSpaceId.equals(targetSpaceId)) {
			return AppMenuBuilderUtil.reorderSectionWithinSpace(applicationId, deviceType, currentSpaceId, appDeviceSectionId, currentPos,position);
		} else {

			// going to target space
			SelectQuery sectionQuery = AppMenuBuilderUtil.getAppDeviceSpaceSectionSq(targetSpaceId);
			sectionQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), false));
			DataObject dataObject = pers.get(sectionQuery);

			Criteria criteria = ZCCriteria.get(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), position, QueryConstants.GREATER_EQUAL);
			Iterator<Row> rows = dataObject.getRows("App_Device_Space_Section", criteria);

			while (rows.hasNext()) {
				Row r = rows.next();
				int seqNo = r.getInt("SEQUENCE_NUMBER");
				r.set("SEQUENCE_NUMBER", seqNo + 1);
				dataObject.updateRow(r);
			}
			pers.update(dataObject);

			// The moved row belongs to the other space during each of the two shifts, so it needs
			// no temporary position.
			appDeviceSectionRow.set("APP_DEVICE_SPACE_ID", targetSpaceId);
			appDeviceSectionRow.set("SEQUENCE_NUMBER", position);
			appDeviceSectionDO.updateRow(appDeviceSectionRow);
			pers.update(appDeviceSectionDO);

			// coming from actual(old)space
			sectionQuery = AppMenuBuilderUtil.getAppDeviceSpaceSectionSq(currentSpaceId);
			sectionQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), true));
			dataObject = pers.get(sectionQuery);

			criteria = ZCCriteria.get(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), currentPos, QueryConstants.GREATER_EQUAL);
			rows = dataObject.getRows("App_Device_Space_Section", criteria);

			while (rows.hasNext()) {
				Row r = rows.next();
				int seqNo = r.getInt("SEQUENCE_NUMBER");
				r.set("SEQUENCE_NUMBER", seqNo - 1);
				dataObject.updateRow(r);
			}
			pers.update(dataObject);
			if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
				AppUpdateManager.getInstance(applicationId)
						.updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType),
								applicationId);
			}
			// A TYPE 3 section that changes space is recorded as a section order change when an
			// update is needed.
			if (appDeviceSectionRow.getInt("TYPE") == 3 && AppUpdateManager.getInstance().getIsUpdateNeeded()) {
			    AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTIONORDER, applicationId,
					    PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
	        }
			return true;
		}
	}

	/**
	 * Moves a section within one space from currentPos to targetPos with the same park-and-shift
	 * scheme as reorderAppDeviceSpace, then records a section order change. Example: from 2 to 4,
	 * the sections at 3 and 4 become 2 and 3 and the moved one takes 4. Equal positions throw.
	 */
	public static boolean reorderSectionWithinSpace(Long applicationId, int deviceType, Long appDeviceSpaceId, Long appDeviceSectionId, int currentPos, int targetPos) throws Exception{
		Persistence pers = AppCreatorUtil.getPersistence();

		SelectQuery appDeviceSectionQuery = AppMenuBuilderUtil.getAppDeviceSpaceSectionSq(appDeviceSpaceId);

		if(currentPos > targetPos){
			appDeviceSectionQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), false));
			DataObject appDeviceSectionDO = pers.get(appDeviceSectionQuery);
			Row currentAppDeviceSectionRow = appDeviceSectionDO.getRow("App_Device_Space_Section",ZCCriteria.get(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"),currentPos, QueryConstants.EQUAL));
			currentAppDeviceSectionRow.set("SEQUENCE_NUMBER", -99);
			appDeviceSectionDO.updateRow(currentAppDeviceSectionRow);
			pers.update(appDeviceSectionDO);

			Criteria criteria = ZCCriteria.get(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), targetPos, QueryConstants.GREATER_EQUAL);
			criteria = criteria.and(ZCCriteria.get(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), currentPos, QueryConstants.LESS_THAN));
			Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section", criteria);

			while (appDeviceSectionRows.hasNext()) {
				Row apDeviceSectionRow = appDeviceSectionRows.next();
				int seqNo = apDeviceSectionRow.getInt("SEQUENCE_NUMBER");
				seqNo = seqNo+ 1;
				apDeviceSectionRow.set("SEQUENCE_NUMBER", seqNo);
				appDeviceSectionDO.updateRow(apDeviceSectionRow);
			}
			pers.update(appDeviceSectionDO);

			currentAppDeviceSectionRow.set("SEQUENCE_NUMBER", targetPos);
			appDeviceSectionDO.updateRow(currentAppDeviceSectionRow);
			pers.update(appDeviceSectionDO);
            AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTIONORDER, applicationId,
                    PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
			if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
				AppUpdateManager.getInstance(applicationId)
						.updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType),
								applicationId);
			}
			return true;

		}else if(currentPos < targetPos){
			appDeviceSectionQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), true));
			DataObject appDeviceSectionDO = pers.get(appDeviceSectionQuery);
			Row currentAppDeviceSectionRow = appDeviceSectionDO.getRow("App_Device_Space_Section",ZCCriteria.get(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"),currentPos, QueryConstants.EQUAL));
			currentAppDeviceSectionRow.set("SEQUENCE_NUMBER", -99);
			appDeviceSectionDO.updateRow(currentAppDeviceSectionRow);
			pers.update(appDeviceSectionDO);

			Criteria criteria = ZCCriteria.get(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), currentPos, QueryConstants.GREATER_THAN);
			criteria = criteria.and(ZCCriteria.get(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), targetPos, QueryConstants.LESS_EQUAL));
			Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section", criteria);

			while (appDeviceSectionRows.hasNext()) {
				Row appDeviceSectionRow = appDeviceSectionRows.next();

				int seqNo = appDeviceSectionRow.getInt("SEQUENCE_NUMBER");
				appDeviceSectionRow.set("SEQUENCE_NUMBER", seqNo - 1);
				appDeviceSectionDO.updateRow(appDeviceSectionRow);
			}
			pers.update(appDeviceSectionDO);

			currentAppDeviceSectionRow.set("SEQUENCE_NUMBER", targetPos);
			appDeviceSectionDO.updateRow(currentAppDeviceSectionRow);
			pers.update(appDeviceSectionDO);
            AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTIONORDER, applicationId,
                    PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
			if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
				AppUpdateManager.getInstance(applicationId)
						.updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType),
								applicationId);
			}
			return true;
		}

		throw new Exception("APP_MENU_OPERATION failure on REODER_SECTION for sectionId :: "+appDeviceSectionId);
	}

	/**
	 * Method to reorder the sections within space. This updates
	 * SEQUENCE_NUMBER of the sections whose position changed, first moving them
	 * to temporary negative numbers and then to their target numbers.
	 * 
	 * @param appDeviceSpaceId the space whose sections are reordered
	 * @param deviceSections   sections with "sectionLinkName" and "sequenceNumber"
	 * @throws DataAccessException
	 */
	public static void reorderSectionWithinSpace(Long appDeviceSpaceId, JSONArray deviceSections) throws DataAccessException {
		// Applies a full set of target positions given by link name. The first pass parks each
		// section whose position changes at a distinct negative number (-1, -2, ...) and saves;
		// the second pass writes the targets and saves again. Example: A at 1 and B at 2 being
		// swapped are parked at -1 and -2, then stored as 2 and 1. Every link name given must
		// exist in the space.
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery appDeviceSectionQuery = getAppDeviceSpaceSectionSq(appDeviceSpaceId);
		DataObject appDeviceSectionDO = pers.get(appDeviceSectionQuery);
		int dummyIdCount = -1;
		Map<String, Integer> updatedSequence = new HashMap<>();
		for (int index = 0; index < deviceSections.length(); index++) {
			JSONObject sectionJson = deviceSections.getJSONObject(index);
			int targetSqNo = sectionJson.getInt("sequenceNumber");
			String targetLinkName = sectionJson.getString("sectionLinkName");
			Row appDeviceSectionRow = appDeviceSectionDO.getRow("App_Device_Space_Section", ZCCriteria.get(new Column("App_Device_Space_Section", "LINK_NAME"), targetLinkName, 0));
			if (appDeviceSectionRow.getInt("SEQUENCE_NUMBER") != targetSqNo) {
				updatedSequence.put(targetLinkName, targetSqNo);
				appDeviceSectionRow.set("SEQUENCE_NUMBER", dummyIdCount--);
				appDeviceSectionDO.updateRow(appDeviceSectionRow);
			}
		}
		// When no section changed position, nothing is saved.
		if (!updatedSequence.isEmpty()) {
			pers.update(appDeviceSectionDO);
			for (String sectionLinkName : updatedSequence.keySet()) {
				Row appDeviceSectionRow = appDeviceSectionDO.getRow("App_Device_Space_Section", ZCCriteria.get(new Column("App_Device_Space_Section", "LINK_NAME"), sectionLinkName, 0));
				appDeviceSectionRow.set("SEQUENCE_NUMBER", updatedSequence.get(sectionLinkName));
				appDeviceSectionDO.updateRow(appDeviceSectionRow);
			}
			pers.update(appDeviceSectionDO);
		}
	}

	/**
	 * Updates the sequence of the components such that the params
	 * APP_DEVICE_SPACE_SECTION and SEQUENCE_NUMBER would be set correctly. Each
	 * object of the array sectionComponents carries its target "sequenceNumber".
	 * A flag as isHidden is added for each JSONObject the value of which determines
	 * what goes under which section and what goes inside Unused Page Components
	 * section.
	 * 
	 * @param appDeviceConfigId  AppDeviceConfigId of the current device config.
	 * @param appDeviceSectionId AppDeviceSectionId of the current Section.
	 * @param sectionComponents  The JSONArray of components with a field "isHidden"
	 *                           indicating whether the component should go inside
	 *                           Unused Page Componnets Section or not.
	 * @throws Exception
	 */
	public static void updatesForSectionComponents(Long appDeviceConfigId, Long appDeviceSectionId, JSONArray sectionComponents) throws Exception {
		// Rewrites one section's component list from the client's view. Each JSON entry is
		// resolved through componentName and componentType to its section component. Entries
		// marked isHidden move to the end of the config's hidden section. The others are moved
		// into appDeviceSectionId and, when their section or position changes, parked at distinct
		// negative positions; components already holding one of the target positions are parked
		// too, and the targets are written in a second save. System component entries also update
		// the stored display name.
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery appDeviceSectionComponentsSelectQuery = getDeviceSpecificSectionComponentsDO(appDeviceConfigId);
		DataObject appDeviceSectionComponentsDO = pers.get(appDeviceSectionComponentsSelectQuery);
		// The hidden section is found among all sections of the config by its link name, so it
		// must exist.
		Long appDeviceUnusedSectionId = appDeviceSectionComponentsDO.getRow("App_Device_Space_Section", ZCCriteria.get(new Column("App_Device_Space_Section", "LINK_NAME"), "Unused_Page_Components_Hidden_Section", 0)).getLong("APP_DEVICE_SPACE_SECTION_ID");
		SelectQuery compQuery = getSectionComponentsDO(appDeviceUnusedSectionId);
		compQuery.addSortColumn(new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), false));
		DataObject sectionComponentsDO = pers.get(compQuery);
		Row sectionComponentsRow = sectionComponentsDO.getRow("App_Device_Section_Component");
		// Hidden components are appended after the current last one; an empty hidden section
		// starts at 1.
		int lastUnusedComponentSeqNo = 1;
		if (sectionComponentsRow != null) {
			lastUnusedComponentSeqNo = sectionComponentsRow.getInt("SEQUENCE_NUMBER") + 1;
		}
		int dummyIdCount = -1;
		List<JSONObject> toBeUpdatedCompsList = new ArrayList<>();
		List<Integer> updatedIndex = new ArrayList<>();
		Iterator<Object> sectionComponentsItr = sectionComponents.iterator();
		Row sectionComponentRow = null;
		boolean isSytemCompModified = false;
		boolean isHiddenSectionModified = false;
		while (sectionComponentsItr.hasNext()) {
			JSONObject component = (JSONObject) sectionComponentsItr.next();
			int toBeUpdatedSqForComp = component.getInt("sequenceNumber");
			sectionComponentRow = appDeviceSectionComponentsDO.getRow("App_Device_Section_Component", ZCCriteria.get(new Column("App_Device_Section_Component", "SECTION_COMPONENT_ID"), getSectionComponentId(appDeviceSectionComponentsDO, component), 0));
			if(sectionComponentRow != null) {
				if (component.has("isHidden") && component.getBoolean("isHidden")) {
					// A component already in the hidden section keeps its position there.
					if(!sectionComponentRow.getLong("APP_DEVICE_SPACE_SECTION_ID").equals(appDeviceUnusedSectionId)) {
						sectionComponentRow.set("APP_DEVICE_SPACE_SECTION_ID", appDeviceUnusedSectionId);
						sectionComponentRow.set("SEQUENCE_NUMBER", lastUnusedComponentSeqNo++);
						appDeviceSectionComponentsDO.updateRow(sectionComponentRow);
						if(!isHiddenSectionModified) {
							isHiddenSectionModified = true;
						}
					}
				} else {
					// Example: if component A is at 3 but should be at 1, A is parked at -1 and
					// position 1 is recorded as a target.
					if (!sectionComponentRow.getLong("APP_DEVICE_SPACE_SECTION_ID").equals(appDeviceSectionId) || sectionComponentRow.getInt("SEQUENCE_NUMBER").intValue() != toBeUpdatedSqForComp) {
						updatedIndex.add(toBeUpdatedSqForComp);
						toBeUpdatedCompsList.add(component);
						sectionComponentRow.set("SEQUENCE_NUMBER", dummyIdCount--);
						appDeviceSectionComponentsDO.updateRow(sectionComponentRow);
					}
					if (!sectionComponentRow.getLong("APP_DEVICE_SPACE_SECTION_ID").equals(appDeviceSectionId)) {
						sectionComponentRow.set("APP_DEVICE_SPACE_SECTION_ID", appDeviceSectionId);
						appDeviceSectionComponentsDO.updateRow(sectionComponentRow);
					}
				}
			}
			if(component.has("componentType") && component.getInt("componentType") == 2) {
				// System components are renamed in place when the client's displayName differs;
				// the row comes from the config-wide DataObject loaded above.
				Row systemComponentRow = appDeviceSectionComponentsDO.getRow("System_Component", ZCCriteria.get(new Column("System_Component", "LINK_NAME"), component.getString("componentName"), 0));
				if(!(systemComponentRow.getString("DISPLAY_NAME").equals(component.getString("displayName")))) {
					systemComponentRow.set("DISPLAY_NAME", component.getString("displayName"));
					appDeviceSectionComponentsDO.updateRow(systemComponentRow);
					if(!isSytemCompModified) {
						isSytemCompModified = true;
					}
				}
			}
		}
		if (!updatedIndex.isEmpty()) {
			// Components of this section still sitting on a target position get further negative
			// numbers, so the second save cannot put two components on the same position.
			Iterator<Row> currentSectionComponentsItr = appDeviceSectionComponentsDO.getRows("App_Device_Section_Component", ZCCriteria.get(new Column("App_Device_Section_Component", "APP_DEVICE_SPACE_SECTION_ID"), appDeviceSectionId, 0));
			while (currentSectionComponentsItr.hasNext()) {
				sectionComponentRow = currentSectionComponentsItr.next();
				if (updatedIndex.contains(sectionComponentRow.getInt("SEQUENCE_NUMBER"))) {
					sectionComponentRow.set("SEQUENCE_NUMBER", dummyIdCount--);
					appDeviceSectionComponentsDO.updateRow(sectionComponentRow);
				}
			}
		}
		// Two saves: first the parked values, then the targets. Without reordered entries a single
		// save stores the hidden moves or renames, and with no change at all nothing is saved.
		if (!toBeUpdatedCompsList.isEmpty()) {
			pers.update(appDeviceSectionComponentsDO);
			for (JSONObject component : toBeUpdatedCompsList) {
				sectionComponentRow = appDeviceSectionComponentsDO.getRow("App_Device_Section_Component", ZCCriteria.get(new Column("App_Device_Section_Component", "SECTION_COMPONENT_ID"), getSectionComponentId(appDeviceSectionComponentsDO, component), 0));
				sectionComponentRow.set("SEQUENCE_NUMBER", component.getInt("sequenceNumber"));
				appDeviceSectionComponentsDO.updateRow(sectionComponentRow);
			}
			pers.update(appDeviceSectionComponentsDO);
		} else if(isSytemCompModified || isHiddenSectionModified) {
			pers.update(appDeviceSectionComponentsDO);
		}
	}
	
	/**
	 * Resolves a client entry to its SECTION_COMPONENT_ID: page components by
	 * Page_Component.COMPONENT_NAME, system components by System_Component.LINK_NAME, and design
	 * components by DESIGN_COMPONENT_ID compared with the componentName string. A missing
	 * componentType means a page component; other types return null.
	 */
	private static Long getSectionComponentId(DataObject appDeviceSectionComponentsDO, JSONObject component) throws DataAccessException {
		Long sectionComponentId = null;
		String targetLinkName = component.getString("componentName");
		int componentType = component.has("componentType") ? component.getInt("componentType") : 1;
		Criteria criteria = null;
		if(componentType == 1) {
			criteria = ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), targetLinkName, 0);
			sectionComponentId = appDeviceSectionComponentsDO.getRow("Section_Page_Component", criteria).getLong("SECTION_COMPONENT_ID");
		}else if(componentType == 2) {
			criteria = ZCCriteria.get(new Column("System_Component", "LINK_NAME"), targetLinkName, 0);
			sectionComponentId = appDeviceSectionComponentsDO.getRow("Section_System_Component", criteria).getLong("SECTION_COMPONENT_ID");
		}else if(componentType == 3) {
			criteria = ZCCriteria.get(new Column("Section_Design_Component", "DESIGN_COMPONENT_ID"), targetLinkName, 0);
			sectionComponentId = appDeviceSectionComponentsDO.getRow("Section_Design_Component", criteria).getLong("SECTION_COMPONENT_ID");
		}
		return sectionComponentId;
	}

	/**
	 * Reorders a component within a section, or across sections, and marks the affected sections as modified.
	 *
	 * @param applicationId the application id
	 * @param deviceType the device type
	 * @param componentType the component type (1 - page, 2 - system, otherwise design)
	 * @param componentId the component ID
	 * @param targetType the target type (1 - space, otherwise section)
	 * @param targetId the target ID of either a section or a space
	 * @param position the position to which component needs to move
	 * @return true - if component is successfully moved for the given target
	 * @throws Exception upon failure
	 */
	public static boolean reorderComponent(Long applicationId, Integer deviceType, int componentType, Long componentId, int targetType, Long targetId, int position) throws Exception {
		// Moves a page (1), system (2) or design component to position in a target section, or
		// directly into a space when targetType is 1. A move into a space wraps the component in a
		// new TYPE 2 section at that position, or moves its current TYPE 2 section as a whole.
		// Otherwise it opens a slot in the target, moves the component and closes the gap it left;
		// a TYPE 2 source section is deleted instead. Throws when the component has no mapping in
		// the device config.
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
		Persistence pers = AppCreatorUtil.getPersistence();
		// Page and system components are matched by their own ids within the config; for a
		// separator, componentId is its section component id.
		SelectQuery sq = componentType == 1 ? getSectionPageComponentQuery(appDeviceConfigId, componentId) : componentType == 2 ? getSectionSystemComponentQuery(appDeviceConfigId, componentId) : getSectionDesignComponentQuery(appDeviceConfigId, componentId);
		DataObject sectionCompDO = pers.get(sq);
		Row sectionCompRow = sectionCompDO.getRow("App_Device_Section_Component");
		if(sectionCompRow != null) {
			Long appDeviceSectionId = sectionCompRow.getLong("APP_DEVICE_SPACE_SECTION_ID");
			int currentSeqNo = sectionCompRow.getInt("SEQUENCE_NUMBER");
			SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Space_Section"));
			selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
			selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_SPACE_SECTION_ID"), appDeviceSectionId, 0));
			DataObject sectionDO = pers.get(selectQuery);
			Row sectionRow = sectionDO.getRow("App_Device_Space_Section");
			// The source section's type, position and space are read before any change; they
			// decide the space-mapped handling further down.
			int sectionType = sectionRow.getInt("TYPE");
			int sectionSeqNo = sectionRow.getInt("SEQUENCE_NUMBER");
			Long sectionSpaceId = sectionRow.getLong("APP_DEVICE_SPACE_ID");
			LOGGER.log(Level.SEVERE, "APPMENU TRACKING :: REORDERING COMPONENT {0} PRESENT IN SPACE {1} AND  SECTION {2} OF TYPE {3} HAVING SEQNO {4}", new Object[] {componentId.toString(), sectionSpaceId.toString(), appDeviceSectionId.toString(), sectionType, sectionSeqNo});
			if(targetType == 1) {
				// A component already inside a space-mapped section is moved by moving that whole
				// section.
				if(sectionType == 2) {
					return reorderAppDeviceSection(applicationId, deviceType, appDeviceSectionId, targetId, position);
				}
				// The new section's link name is made unique, so repeated space-mapped sections
				// get link names such as ZC_Space_Mapped_Section1 and ZC_Space_Mapped_Section2.
				JSONObject responseObject = createNewAppDeviceSpaceSection(applicationId, deviceType.intValue(), targetId, "ZC_Space_Mapped_Section", 2, position);
				targetId = responseObject.getLong("appDeviceSectionId");
			}
			if(targetId.equals(appDeviceSectionId)) {
				return reorderComponentWithinSection(applicationId, deviceType, appDeviceSectionId, componentId, currentSeqNo, position);
			}
			// make room in the target section from the given position onwards
			SelectQuery compQuery = getSectionComponentsDO(targetId);
			compQuery.addSortColumn(new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), false));
			DataObject sectionComponentsDO = pers.get(compQuery);
			Criteria criteria = ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), position, 4);
			Iterator<Row> sectionComponentRows = sectionComponentsDO.getRows("App_Device_Section_Component", criteria);
			Row sectionComponentRow;
			while(sectionComponentRows.hasNext()) {
				sectionComponentRow = sectionComponentRows.next();
				int seqNo = sectionComponentRow.getInt("SEQUENCE_NUMBER");
				seqNo += 1;
				sectionComponentRow.set("SEQUENCE_NUMBER", seqNo);
				sectionComponentsDO.updateRow(sectionComponentRow);
			}
			pers.update(sectionComponentsDO);
			sectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID", targetId);
			// In a new space-mapped section the component is its first entry and takes position 1;
			// position was already used to place the section itself in the space.
			if(targetType == 1 && sectionType != 2) {
				sectionCompRow.set("SEQUENCE_NUMBER", 1);
			}
			else {
				sectionCompRow.set("SEQUENCE_NUMBER", position);
			}
			sectionCompDO.updateRow(sectionCompRow);
			pers.update(sectionCompDO);
			// sectionSeqNo and sectionSpaceId were read before the move, so they still describe
			// the source section that is removed here.
			if(sectionType == 2) {
				// the space mapped section is removed and the following sections move up
				sectionDO.deleteRow(sectionRow);
				pers.update(sectionDO);
				selectQuery = getAppDeviceSpaceSectionSq(sectionSpaceId);
				selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), true));
				DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
				criteria = ZCCriteria.get(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), sectionSeqNo, 4);
				Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section", criteria);
				while(appDeviceSectionRows.hasNext()) {
					Row appDeviceSectionRow = appDeviceSectionRows.next();
					int seqNo = appDeviceSectionRow.getInt("SEQUENCE_NUMBER");
					seqNo -= 1;
					appDeviceSectionRow.set("SEQUENCE_NUMBER", seqNo);
					appDeviceSectionDO.updateRow(appDeviceSectionRow);
				}
				pers.update(appDeviceSectionDO);
			}
			else {
				// close the gap left in the source section
				compQuery = getSectionComponentsDO(appDeviceSectionId);
				compQuery.addSortColumn(new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), true));
				sectionComponentsDO = pers.get(compQuery);
				criteria = ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), currentSeqNo, 4);
				sectionComponentRows = sectionComponentsDO.getRows("App_Device_Section_Component", criteria);
				while(sectionComponentRows.hasNext()) {
					sectionComponentRow = sectionComponentRows.next();
					int seqNo = sectionComponentRow.getInt("SEQUENCE_NUMBER");
					seqNo -= 1;
					sectionComponentRow.set("SEQUENCE_NUMBER", seqNo);
					sectionComponentsDO.updateRow(sectionComponentRow);
				}
				pers.update(sectionComponentsDO);
			}
			if ((FeatureStatusUtil.isNewSandboxEnabled()) && (EnvironmentUtil.isIdeApp(applicationId))) {
				AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType.intValue()), applicationId);
			}
			// Both the target and the source section are recorded as modified when an update is
			// needed; for a deleted source section the record still uses its old id.
			if(AppUpdateManager.getInstance().getIsUpdateNeeded()) {
				PackageConstants.PackageComponentType packageComponentType = deviceType.intValue() == 2 ? PackageConstants.PackageComponentType.MOBILE_SECTION : deviceType.intValue() == 3 ? PackageConstants.PackageComponentType.TABLET_SECTION : PackageConstants.PackageComponentType.SECTIONC5;
				AppUpdateManager.getInstance().updateModifiedTime(packageComponentType, targetId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
				AppUpdateManager.getInstance().updateModifiedTime(packageComponentType, appDeviceSectionId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
			}
			return true;
		}
		throw new Exception("APP_MENU_OPERATION failure on REORDER_COMPONENT for componentId :: " + componentId + " and componentType :: " + componentType);
	}

    /**
     * Reorders the components within a section
     */
    public static boolean reorderComponentWithinSection(Long applicationId, Integer deviceType, Long appDeviceSectionId, Long componentId, int currentPos, int targetPos) throws Exception {
        // Moves a component inside one section from currentPos to targetPos: it is parked at -1,
        // the components in between shift one place toward the vacated slot, and it is stored at
        // targetPos. Example: from 5 to 2, the components at 2, 3 and 4 become 3, 4 and 5. Equal
        // positions throw.
        Persistence pers = AppCreatorUtil.getPersistence();
        SelectQuery compQuery = AppMenuBuilderUtil.getSectionComponentsDO(appDeviceSectionId);
        if (currentPos > targetPos) {
            compQuery.addSortColumn(new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), false));
            DataObject sectionComponentsDO = pers.get(compQuery);
            Row currentSectionComponentRow = sectionComponentsDO.getRow("App_Device_Section_Component", ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), currentPos, 0));
            // -1 is free here because component positions start at 1.
            currentSectionComponentRow.set("SEQUENCE_NUMBER", -1);
            sectionComponentsDO.updateRow(currentSectionComponentRow);
            pers.update(sectionComponentsDO);
            // shift the components between the target and the current position one place down
            Criteria criteria = ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), targetPos, 4);
            criteria = criteria.and(ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), currentPos, 7));
            Iterator<Row> sectionComponentRows = sectionComponentsDO.getRows("App_Device_Section_Component", criteria);
            while (sectionComponentRows.hasNext()) {
                Row sectionComponentRow = sectionComponentRows.next();
                int seqNo = sectionComponentRow.getInt("SEQUENCE_NUMBER");
                seqNo++;
                sectionComponentRow.set("SEQUENCE_NUMBER", seqNo);
                sectionComponentsDO.updateRow(sectionComponentRow);
            }
            pers.update(sectionComponentsDO);
            currentSectionComponentRow.set("SEQUENCE_NUMBER", targetPos);
            sectionComponentsDO.updateRow(currentSectionComponentRow);
            pers.update(sectionComponentsDO);
            if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
                AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType.intValue()), applicationId);
            }
            if (AppUpdateManager.getInstance().getIsUpdateNeeded()) {
                PackageConstants.PackageComponentType packageComponentType = deviceType == 2 ? PackageConstants.PackageComponentType.MOBILE_SECTION : deviceType == 3 ? PackageConstants.PackageComponentType.TABLET_SECTION : PackageConstants.PackageComponentType.SECTIONC5;
                AppUpdateManager.getInstance().updateModifiedTime(packageComponentType, appDeviceSectionId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
            }
            return true;
        } else if (currentPos < targetPos) {
            compQuery.addSortColumn(new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), true));
            DataObject sectionComponentsDO = pers.get(compQuery);
            Row currentSectionComponentRow = sectionComponentsDO.getRow("App_Device_Section_Component", ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), currentPos, 0));
            currentSectionComponentRow.set("SEQUENCE_NUMBER", -1);
            sectionComponentsDO.updateRow(currentSectionComponentRow);
            pers.update(sectionComponentsDO);
            // shift the components between the current and the target position one place up
            Criteria criteria = ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), currentPos, 5);
            criteria = criteria.and(ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), targetPos, 6));
            Iterator<Row> sectionComponentRows = sectionComponentsDO.getRows("App_Device_Section_Component", criteria);
            while (sectionComponentRows.hasNext()) {
                Row sectionComponentRow = sectionComponentRows.next();
                int seqNo = sectionComponentRow.getInt("SEQUENCE_NUMBER");
                seqNo--;
                sectionComponentRow.set("SEQUENCE_NUMBER", seqNo);
                sectionComponentsDO.updateRow(sectionComponentRow);
            }
            pers.update(sectionComponentsDO);
            currentSectionComponentRow.set("SEQUENCE_NUMBER", targetPos);
            sectionComponentsDO.updateRow(currentSectionComponentRow);
            pers.update(sectionComponentsDO);
            if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
                AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType.intValue()), applicationId);
            }
            if (AppUpdateManager.getInstance().getIsUpdateNeeded()) {
                PackageConstants.PackageComponentType packageComponentType = deviceType == 2 ? PackageConstants.PackageComponentType.MOBILE_SECTION : deviceType == 3 ? PackageConstants.PackageComponentType.TABLET_SECTION : PackageConstants.PackageComponentType.SECTIONC5;
                AppUpdateManager.getInstance().updateModifiedTime(packageComponentType, appDeviceSectionId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
            }
            return true;
        } else {
            throw new Exception("APP_MENU_OPERATION failure on REORDER_COMPONENT_WITHIN_SECTION for componentId :: " + componentId);
        }
    }

    /**
     * Removing a page or system component does not delete it: reorderComponent moves it to the end
     * of the hidden section of the inventory space. Separators (componentType 3) are deleted by
     * removeDesignComponent. Example: with the hidden section's last component at 5, the removed
     * one is placed at 6. Throws when the config has no primary spaces or no hidden section.
     */
    public static boolean removeComponent(Long applicationId, int deviceType, int componentType, Long componentId) throws Exception {
        Persistence pers = AppCreatorUtil.getPersistence();
        Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
        if (componentType == 3) {
            return removeDesignComponent(applicationId, deviceType, componentId);
        }
        // The primary spaces row gives the inventory space, in which the hidden section is looked
        // up by link name.
        Row primarySpacesRow = getPrimarySpacesDO(appDeviceConfigId).getRow("App_Device_Primary_Spaces");
        if (primarySpacesRow != null) {
            Long inventorySpaceId = primarySpacesRow.getLong("APP_DEVICE_INVENTORY_SPACE_ID");
            SelectQuery sectionQuery = getAppDeviceSpaceSectionSq(inventorySpaceId);
            sectionQuery.setCriteria(sectionQuery.getCriteria().and(ZCCriteria.get(new Column("App_Device_Space_Section", "LINK_NAME"), "Unused_Page_Components_Hidden_Section", 0)));
            DataObject appDeviceSectionDO = pers.get(sectionQuery);
            Row appDeviceSectionRow = appDeviceSectionDO.getRow("App_Device_Space_Section");
            if (appDeviceSectionRow != null) {
                Long appDeviceSectionId = appDeviceSectionRow.getLong("APP_DEVICE_SPACE_SECTION_ID");
                SelectQuery compQuery = getSectionComponentsDO(appDeviceSectionId);
                compQuery.addSortColumn(new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), false));
                DataObject sectionComponentsDO = pers.get(compQuery);
                Row sectionComponentsRow = sectionComponentsDO.getRow("App_Device_Section_Component");
                // move the component to the end of the hidden section
                if (sectionComponentsRow != null) {
                    int lastSeqNo = sectionComponentsRow.getInt("SEQUENCE_NUMBER");
                    return reorderComponent(applicationId, deviceType, componentType, componentId, 2, appDeviceSectionId, ++lastSeqNo);
                } else {
                    return reorderComponent(applicationId, deviceType, componentType, componentId, 2, appDeviceSectionId, 1);
                }
            }
        }
        throw new Exception("APP_MENU_OPERATION failure on REMOVING_COMPONENT for componentId :: " + componentId + " and componentType :: " + componentType);
    }

    /**
     * Deletes a separator. Inside a space-mapped section (TYPE 2) the section row is deleted and
     * later sections of the space move up one; otherwise the component row is deleted and later
     * components of the section move up one. Throws when the separator is not found in the config.
     */
    public static boolean removeDesignComponent(Long applicationId, int deviceType, Long componentId) throws Exception {
        Persistence pers = AppCreatorUtil.getPersistence();
        Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
        SelectQuery sq = getSectionDesignComponentQuery(appDeviceConfigId, componentId);
        DataObject sectionCompDO = pers.get(sq);
        Row sectionCompRow = sectionCompDO.getRow("App_Device_Section_Component");
        if (sectionCompRow != null) {
            Long appDeviceSectionId = sectionCompRow.getLong("APP_DEVICE_SPACE_SECTION_ID");
            SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Space_Section"));
            selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
            selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_SPACE_SECTION_ID"), appDeviceSectionId, 0));
            DataObject sectionDO = pers.get(selectQuery);
            Row sectionRow = sectionDO.getRow("App_Device_Space_Section");
            int sectionType = sectionRow.getInt("TYPE");
            int sectionSeqNo = sectionRow.getInt("SEQUENCE_NUMBER");
            Long sectionSpaceId = sectionRow.getLong("APP_DEVICE_SPACE_ID");
            if (sectionType == 2) {
                sectionDO.deleteRow(sectionRow);
                pers.update(sectionDO);
                selectQuery = getAppDeviceSpaceSectionSq(sectionSpaceId);
                selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), true));
                DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
                Criteria criteria = ZCCriteria.get(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), sectionSeqNo, 4);
                Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section", criteria);
                while (appDeviceSectionRows.hasNext()) {
                    Row appDeviceSectionRow = appDeviceSectionRows.next();
                    int seqNo = appDeviceSectionRow.getInt("SEQUENCE_NUMBER");
                    seqNo--;
                    appDeviceSectionRow.set("SEQUENCE_NUMBER", seqNo);
                    appDeviceSectionDO.updateRow(appDeviceSectionRow);
                }
                pers.update(appDeviceSectionDO);
                if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
                    AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
                }
                return true;
            }
            // The separator's position is read before deletion so the components behind it can
            // move up one.
            int currentSeqNo = sectionCompRow.getInt("SEQUENCE_NUMBER");
            sectionCompDO.deleteRow(sectionCompRow);
            pers.update(sectionCompDO);
            selectQuery = getSectionComponentsDO(appDeviceSectionId);
            selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), true));
            DataObject sectionComponentsDO = pers.get(selectQuery);
            Criteria criteria = ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), currentSeqNo, 4);
            Iterator<Row> sectionComponentRows = sectionComponentsDO.getRows("App_Device_Section_Component", criteria);
            while (sectionComponentRows.hasNext()) {
                Row sectionComponentRow = sectionComponentRows.next();
                int seqNo = sectionComponentRow.getInt("SEQUENCE_NUMBER");
                seqNo--;
                sectionComponentRow.set("SEQUENCE_NUMBER", seqNo);
                sectionComponentsDO.updateRow(sectionComponentRow);
            }
            pers.update(sectionComponentsDO);
            if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
                AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
            }
            return true;
        }
        throw new Exception("APP_MENU_OPERATION failure on REMOVING_DESIGN_COMPONENT for componentId :: " + componentId);
    }

    /**
     * Deletes a section after emptying it. TYPE 3 takes the inventory branch below and is moved,
     * not deleted. For other types every component goes through removeComponent, so pages and
     * system components land in the hidden section and separators are deleted; a TYPE 1 section
     * row is then deleted and later sections move up one. A TYPE 2 section needs no explicit
     * delete, because removing its component already deletes it.
     */
    public static boolean deleteAppDeviceSection(Long applicationId, int deviceType, Long appDeviceSectionId) throws Exception {
        Persistence pers = AppCreatorUtil.getPersistence();
        AppUpdateManager appUpdateManager = AppUpdateManager.getInstance();
        // The flag is read before the nested removals run and decides whether the deletion is
        // recorded at the end.
        boolean isUpdatedNeeded = appUpdateManager.getIsUpdateNeeded();
        SelectQuery sq = getAppDeviceSectionSqUsingSectionId(appDeviceSectionId);
        DataObject dobj = pers.get(sq);
        Row row = dobj.getRow("App_Device_Space_Section");
        int sectionType = row.getInt("TYPE");
        if (sectionType == 3) {
            // this section type is moved to the end of the inventory space instead of being deleted
            Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
            Long appDeviceInventorySpaceId = getPrimarySpacesDO(appDeviceConfigId).getRow("App_Device_Primary_Spaces").getLong("APP_DEVICE_INVENTORY_SPACE_ID");
            // Example: if the inventory space's last section is at 2, the moved section is placed
            // at 3.
            boolean reorderResult = reorderAppDeviceSection(applicationId, deviceType, appDeviceSectionId, appDeviceInventorySpaceId, getLastDeviceSectionSeqNo(appDeviceInventorySpaceId) + 1);
            if (reorderResult) {
                AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTIONORDER, applicationId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
            }
            return reorderResult;
        }
        SelectQuery selectQuery = getSectionComponentsDO(appDeviceSectionId);
        selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), true));
        DataObject sectionComponentsDO = pers.get(selectQuery);
        Iterator<Row> sectionComponentRows = sectionComponentsDO.getRows("App_Device_Section_Component");
        while (sectionComponentRows.hasNext()) {
            Row sectionCompRow = sectionComponentRows.next();
            int componentType = sectionCompRow.getInt("COMPONENT_TYPE");
            Long sectionComponentId = sectionCompRow.getLong("SECTION_COMPONENT_ID");
            Long componentId = null;
            if (componentType == 1) {
                Criteria criteria = ZCCriteria.get(new Column("Section_Page_Component", "SECTION_COMPONENT_ID"), sectionComponentId, 0);
                Row compRow = sectionComponentsDO.getRow("Section_Page_Component", criteria);
                componentId = compRow.getLong("PAGE_COMPONENT_ID");
            } else if (componentType == 2) {
                Criteria criteria = ZCCriteria.get(new Column("Section_System_Component", "SECTION_COMPONENT_ID"), sectionComponentId, 0);
                Row compRow = sectionComponentsDO.getRow("Section_System_Component", criteria);
                componentId = compRow.getLong("SYSTEM_COMPONENT_ID");
            } else if (componentType == 3) {
                componentId = sectionComponentId;
            }
            // componentId is the page or system component id for types 1 and 2 and the section
            // component id for separators, which is what removeComponent expects.
            if (!removeComponent(applicationId, deviceType, componentType, componentId)) {
                throw new Exception("APP_MENU_OPERATION failure on removing component from App Device Section for component :: " + componentId);
            }
        }
        // Only TYPE 1 section rows are deleted here; a TYPE 2 section is already gone once its
        // component was removed.
        if (sectionType == 1) {
            selectQuery = new SelectQueryImpl(new Table("App_Device_Space_Section"));
            selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
            selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_SPACE_SECTION_ID"), appDeviceSectionId, 0));
            DataObject sectionDO = pers.get(selectQuery);
            Row sectionRow = sectionDO.getRow("App_Device_Space_Section");
            Long sectionSpaceId = sectionRow.getLong("APP_DEVICE_SPACE_ID");
            int sectionSeqNo = sectionRow.getInt("SEQUENCE_NUMBER");
            sectionDO.deleteRow(sectionRow);
            pers.update(sectionDO);
            selectQuery = getAppDeviceSpaceSectionSq(sectionSpaceId);
            selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), true));
            DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
            Criteria criteria = ZCCriteria.get(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), sectionSeqNo, 4);
            Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section", criteria);
            while (appDeviceSectionRows.hasNext()) {
                Row appDeviceSectionRow = appDeviceSectionRows.next();
                int seqNo = appDeviceSectionRow.getInt("SEQUENCE_NUMBER");
                seqNo--;
                appDeviceSectionRow.set("SEQUENCE_NUMBER", seqNo);
                appDeviceSectionDO.updateRow(appDeviceSectionRow);
            }
            pers.update(appDeviceSectionDO);
            if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
                AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
            }
            // The deletion record carries the display and link name, since the section row no
            // longer exists.
            if (isUpdatedNeeded) {
                JSONObject sectionDeletionInfo = new JSONObject();
                sectionDeletionInfo.put("displayName", sectionRow.getString("DISPLAY_NAME"));
                sectionDeletionInfo.put("linkName", sectionRow.getString("LINK_NAME"));
                sectionDeletionInfo.put("deviceType", deviceType);
                appUpdateManager.updateModifiedTime(deviceType == 2 ? PackageConstants.PackageComponentType.MOBILE_SECTION : deviceType == 3 ? PackageConstants.PackageComponentType.TABLET_SECTION : PackageConstants.PackageComponentType.SECTIONC5, appDeviceSectionId, PackageConstants.PackageComponentStatus.DELETED.getStringValue(), null, sectionDeletionInfo.toString());
            }
        }
        return true;
    }

	/**
	 * Sandbox variant: deletes only an empty TYPE 1 section and returns true; a TYPE 1 section
	 * with components throws, and other types return false with nothing changed. Later sections
	 * are not renumbered and no package change is recorded.
	 */
	public static boolean deleteAppDeviceSectionForSandbox(Long applicationId, int deviceType, Long appDeviceSectionId) throws Exception
	{
		boolean reorderResult = false;
		
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery sq = getAppDeviceSectionSqUsingSectionId(appDeviceSectionId);
		DataObject dobj = pers.get(sq);
		Row row = dobj.getRow("App_Device_Space_Section");
		int sectionType = row.getInt("TYPE");
		if (sectionType == 1)
		{
			SelectQuery selectQuery = getSectionComponentsDO(appDeviceSectionId);
			selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), true));
			DataObject sectionComponentsDO = pers.get(selectQuery);
			Iterator<Row> sectionComponentRows = sectionComponentsDO.getRows("App_Device_Section_Component");
			if (sectionComponentRows.hasNext())
			{
				throw new Exception("Unable to delete section as it contains components mapped to it.");
			}
			
			selectQuery = new SelectQueryImpl(new Table("App_Device_Space_Section"));
			selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
			selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_SPACE_SECTION_ID"), appDeviceSectionId, 0));
			DataObject sectionDO = pers.get(selectQuery);
			Row sectionRow = sectionDO.getRow("App_Device_Space_Section");
			sectionDO.deleteRow(sectionRow);
			pers.update(sectionDO);
			
			reorderResult = true;
		}
		
		return reorderResult;
	}

	/**
	 * Deletes a space with all its sections (through deleteAppDeviceSection, so its pages and
	 * system components end up in the hidden section). If the space was the default, the default
	 * moves to the first other visible space; the space row is then deleted and later spaces move
	 * up one, and a space arriving at position 1 becomes the default.
	 */
	public static boolean deleteAppDeviceSpace(Long applicationId, int deviceType, Long appDeviceSpaceId) throws Exception
	{
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery selectQuery = getAppDeviceSpaceSectionSq(appDeviceSpaceId);
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), true));
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space", "SEQUENCE_NUMBER"), true));
		DataObject appDeviceSectionDO = pers.get(selectQuery);
		Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section");
		while(appDeviceSectionRows.hasNext())
		{
			Row appDeviceSectionRow = appDeviceSectionRows.next();
			Long appDeviceSectionId = appDeviceSectionRow.getLong("APP_DEVICE_SPACE_SECTION_ID");
			// Each section is deleted through deleteAppDeviceSection, which saves on its own, so a
			// failure part-way leaves the earlier sections deleted.
			if(!AppMenuBuilderUtil.deleteAppDeviceSection(applicationId, deviceType, appDeviceSectionId))
			{
				throw new Exception("APP_MENU_OPERATION failure on removing section from App Device Space for sectionId :: "+appDeviceSectionId);
			}
		}
		
		selectQuery = new SelectQueryImpl(new Table("App_Device_Space"));
		selectQuery.addSelectColumn(new Column("App_Device_Space", "*"));
		selectQuery.addSelectColumn(new Column("App_Device_Primary_Spaces", "*"));
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space", "SEQUENCE_NUMBER"), true));
		selectQuery.addJoin(new Join("App_Device_Space", "App_Device_Primary_Spaces", new String[] {"APP_DEVICE_CONFIG_ID"} , new String[] {"APP_DEVICE_CONFIG_ID"}, 1));
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space", "APP_DEVICE_SPACE_ID"), appDeviceSpaceId, 0));
		DataObject appDeviceSpaceDO = pers.get(selectQuery);
		Row appDeviceSpaceRow = appDeviceSpaceDO.getRow("App_Device_Space");
		// Config id and position are read before the space row is deleted.
		Long appDeviceConfigId = appDeviceSpaceRow.getLong("APP_DEVICE_CONFIG_ID");
		int appDeviceSpaceSeqNo = appDeviceSpaceRow.getInt("SEQUENCE_NUMBER");
		
		Long nextSpaceId = null;
		
		// Candidates for the new default are the visible spaces in position order; the first one
		// that is not the space being deleted is taken.
		DataObject appDeviceSpacesDO = pers.get(getAppDeviceSpaceSelectQuery(appDeviceConfigId));
		Iterator<Row> appDeviceSpaceRows = appDeviceSpacesDO.getRows("App_Device_Space");
		while(appDeviceSpaceRows.hasNext())
		{
			Row spaceRow = appDeviceSpaceRows.next();
			Long spaceID = spaceRow.getLong("APP_DEVICE_SPACE_ID");
			if (!spaceID.equals(appDeviceSpaceId)){
				nextSpaceId = spaceID;
				break;
			}
		}
		
		// The primary row is matched only when this space is the current default.
		Row primarySpaceRow = appDeviceSpaceDO.getRow("App_Device_Primary_Spaces", ZCCriteria.get(new Column("App_Device_Primary_Spaces", "APP_DEVICE_DEFAULT_SPACE_ID"), appDeviceSpaceId, 0));
		if(primarySpaceRow != null)
		{
			appDeviceSpaceDO = updatePrimarySpace(appDeviceConfigId, nextSpaceId, appDeviceSpaceDO);
		}
		// The primary row change and the space deletion are saved in one update.
		appDeviceSpaceDO.deleteRow(appDeviceSpaceRow);
		pers.update(appDeviceSpaceDO);
		
		selectQuery = getAppDeviceSpaceSq(appDeviceConfigId);
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space", "SEQUENCE_NUMBER"), true));
		appDeviceSpaceDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Criteria criteria = ZCCriteria.get(new Column("App_Device_Space", "SEQUENCE_NUMBER"), appDeviceSpaceSeqNo, 4);
		appDeviceSectionRows = appDeviceSpaceDO.getRows("App_Device_Space", criteria);
		while(appDeviceSectionRows.hasNext())
		{
			appDeviceSpaceRow = appDeviceSectionRows.next();
			int seqNo = appDeviceSpaceRow.getInt("SEQUENCE_NUMBER");
			seqNo--;
			// Position 1 after the shift means the deleted space was first; the space now at 1 is
			// made the default.
			if(seqNo == 1)
			{
				appDeviceSpaceDO = updatePrimarySpace(appDeviceSpaceRow.getLong("APP_DEVICE_CONFIG_ID"), appDeviceSpaceRow.getLong("APP_DEVICE_SPACE_ID"), appDeviceSpaceDO);
			}
			appDeviceSpaceRow.set("SEQUENCE_NUMBER", seqNo);
			appDeviceSpaceDO.updateRow(appDeviceSpaceRow);
		}
		pers.update(appDeviceSpaceDO);
		
        if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
            AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
        }
		
		return true;
	}

	/**
	 * Deletes a section only when it has no components (otherwise throws), then moves later
	 * sections of its space up one and records the deletion with the section's display and link
	 * name.
	 */
	public static boolean deleteEmptyAppDeviceSection(Long applicationId, int deviceType, Long appDeviceSectionId) throws Exception
	{
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery selectQuery = getSectionComponentsDO(appDeviceSectionId);
		DataObject sectionComponentsDO = pers.get(selectQuery);
		Iterator<Row> sectionComponentRows = sectionComponentsDO.getRows("App_Device_Section_Component");
		if (sectionComponentRows.hasNext())
		{
			throw new Exception("APP_MENU_OPERATION failure on removing empty section for sectionId :: "+appDeviceSectionId);
		}
		
		selectQuery = new SelectQueryImpl(new Table("App_Device_Space_Section"));
		selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_SPACE_SECTION_ID"), appDeviceSectionId, 0));
		DataObject sectionDO = pers.get(selectQuery);
		Row sectionRow = sectionDO.getRow("App_Device_Space_Section");
		Long sectionSpaceId = sectionRow.getLong("APP_DEVICE_SPACE_ID");
		int sectionSeqNo = sectionRow.getInt("SEQUENCE_NUMBER");
		sectionDO.deleteRow(sectionRow);
		pers.update(sectionDO);
		
		selectQuery = getAppDeviceSpaceSectionSq(sectionSpaceId);
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), true));
		DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
		// Example: deleting position 2 of sections 1 to 4 turns 3 and 4 into 2 and 3.
		Criteria criteria = ZCCriteria.get(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), sectionSeqNo, 4);
		Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section", criteria);
		while(appDeviceSectionRows.hasNext())
		{
			Row appDeviceSectionRow = appDeviceSectionRows.next();
			int seqNo = appDeviceSectionRow.getInt("SEQUENCE_NUMBER");
			seqNo--;
			appDeviceSectionRow.set("SEQUENCE_NUMBER", seqNo);
			appDeviceSectionDO.updateRow(appDeviceSectionRow);
		}
		pers.update(appDeviceSectionDO);
		
        if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
            AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
        }
        AppUpdateManager appUpdateManager = AppUpdateManager.getInstance();
    	if(appUpdateManager.getIsUpdateNeeded() ) {
    		JSONObject sectionDeletionInfo = new JSONObject();
    		sectionDeletionInfo.put("displayName", sectionRow.getString("DISPLAY_NAME"));
    		sectionDeletionInfo.put("linkName", sectionRow.getString("LINK_NAME"));
    		sectionDeletionInfo.put("deviceType", deviceType);
    		PackageConstants.PackageComponentType packageComponentType = 
    				(deviceType == 2) ? PackageConstants.PackageComponentType.MOBILE_SECTION :
    					(deviceType == 3) ? PackageConstants.PackageComponentType.TABLET_SECTION :
    						PackageConstants.PackageComponentType.SECTIONC5;
    		appUpdateManager.updateModifiedTime(
    				packageComponentType, 
    				appDeviceSectionId, 
    				PackageConstants.PackageComponentStatus.DELETED.getStringValue(), 
    				null, 
    				sectionDeletionInfo.toString()
    				);
    	}
		return true;
	}
	
	/**
	 * Deletes a space only when it has no sections (otherwise throws) and moves later spaces up
	 * one. Unlike deleteAppDeviceSpace it leaves the primary spaces row untouched.
	 */
	public static boolean deleteEmptyAppDeviceSpace(Long applicationId, int deviceType, Long appDeviceSpaceId) throws Exception
	{
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery selectQuery = getAppDeviceSpaceSectionSq(appDeviceSpaceId);
		DataObject appDeviceSectionDO = pers.get(selectQuery);
		Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section");
		if (appDeviceSectionRows.hasNext())
		{
			throw new Exception("APP_MENU_OPERATION failure on removing empty App_Device_Space :: "+appDeviceSpaceId);
		}
		
		selectQuery = new SelectQueryImpl(new Table("App_Device_Space"));
		selectQuery.addSelectColumn(new Column("App_Device_Space", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space", "APP_DEVICE_SPACE_ID"), appDeviceSpaceId, 0));
		DataObject appDeviceSpaceDO = pers.get(selectQuery);
		Row appDeviceSpaceRow = appDeviceSpaceDO.getRow("App_Device_Space");
		Long appDeviceConfigId = appDeviceSpaceRow.getLong("APP_DEVICE_CONFIG_ID");
		int appDeviceSpaceSeqNo = appDeviceSpaceRow.getInt("SEQUENCE_NUMBER");
		appDeviceSpaceDO.deleteRow(appDeviceSpaceRow);
		pers.update(appDeviceSpaceDO);
		
		selectQuery = getAppDeviceSpaceSq(appDeviceConfigId);
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space", "SEQUENCE_NUMBER"), true));
		appDeviceSpaceDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Criteria criteria = ZCCriteria.get(new Column("App_Device_Space", "SEQUENCE_NUMBER"), appDeviceSpaceSeqNo, 4);
		appDeviceSectionRows = appDeviceSpaceDO.getRows("App_Device_Space", criteria);
		while(appDeviceSectionRows.hasNext())
		{
			appDeviceSpaceRow = appDeviceSectionRows.next();
			int seqNo = appDeviceSpaceRow.getInt("SEQUENCE_NUMBER");
			seqNo--;
			appDeviceSpaceRow.set("SEQUENCE_NUMBER", seqNo);
			appDeviceSpaceDO.updateRow(appDeviceSpaceRow);
		}
		pers.update(appDeviceSpaceDO);
		
        if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
            AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
        }
        
		return true;
	}

	/**
	 * Returns the space row, or null when the id is unknown.
	 */
	public static Row getAppDeviceSpaceRow(Long appDeviceSpaceId) throws DataAccessException
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Space"));
		selectQuery.addSelectColumn(new Column("App_Device_Space", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space", "APP_DEVICE_SPACE_ID"), appDeviceSpaceId, 0));
		DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
		Row row = dobj.getRow("App_Device_Space");
		
		return row;
	}


	/**
	 * Adds the page component to the hidden section for unused page components in the inventory space,
	 * after the section's last component.
	 * @return true if the component was mapped, false otherwise
	 * @throws DataAccessException
	 */
	public static boolean mapPageCompToInventorySpaceSection(Long appDeviceConfigId, Long pageComponentId)throws DataAccessException
	{
		// Appends a page component to the hidden section of the config's inventory space, without
		// an icon, saves it and returns true. A null or -1 component id, a config without primary
		// spaces, or a missing hidden section return false. Example: with the hidden section's
		// last component at 4, the new one gets 5.
		Persistence pers = AppCreatorUtil.getPersistence();
		Row primarySpacesRow = getPrimarySpacesDO(appDeviceConfigId).getRow("App_Device_Primary_Spaces");
		if (primarySpacesRow != null)
		{
			if(pageComponentId != null && !pageComponentId.equals(-1L))
			{
				Long inventorySpaceId = primarySpacesRow.getLong("APP_DEVICE_INVENTORY_SPACE_ID");
				SelectQuery sectionQuery = getAppDeviceSpaceSectionSq(inventorySpaceId);
				sectionQuery.setCriteria(sectionQuery.getCriteria().and(ZCCriteria.get(new Column("App_Device_Space_Section", "LINK_NAME"), "Unused_Page_Components_Hidden_Section", 0)));
				DataObject appDeviceSectionDO = pers.get(sectionQuery);
				Row appDeviceSectionRow = appDeviceSectionDO.getRow("App_Device_Space_Section");
				if (appDeviceSectionRow != null)
				{
					Long appDeviceSectionId = appDeviceSectionRow.getLong("APP_DEVICE_SPACE_SECTION_ID");
					SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Space_Section"));
					selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
					selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_SPACE_SECTION_ID"), appDeviceSectionId, 0));
					// The section is loaded only to provide a DataObject for the new rows; the
					// section row itself is not changed.
					appDeviceSectionDO = pers.get(selectQuery);
					Row appDeviceSectionCompRow = new Row("App_Device_Section_Component");
					appDeviceSectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID", appDeviceSectionId);
					int seqNo = getLastDeviceSectionComponentSeqNo(appDeviceSectionId);
					seqNo++;
					appDeviceSectionCompRow.set("SEQUENCE_NUMBER", seqNo);
					appDeviceSectionCompRow.set("COMPONENT_TYPE", 1);
					appDeviceSectionDO.addRow(appDeviceSectionCompRow);
					Row sectionPageCompsRow = new Row("Section_Page_Component");
					sectionPageCompsRow.set("SECTION_COMPONENT_ID", appDeviceSectionCompRow.get("SECTION_COMPONENT_ID"));
					sectionPageCompsRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
					sectionPageCompsRow.set("PAGE_COMPONENT_ID", pageComponentId);
					appDeviceSectionDO.addRow(sectionPageCompsRow);
					pers.update(appDeviceSectionDO);
					return true;
				}
			}
		}
		else
		{
			return false;
		}
		return false;
	}
	/**
	 * Same as the overload without a sequence number, then places the new section component at
	 * the given sequence number (a null sequence number keeps it last).
	 */
	public static Row mapPageCompToAppDeviceSection(Long appId, int deviceType, Long appDeviceSpaceSectionId, Long pageComponentId, String componentIcon, Integer sequenceNumber) throws DataAccessException{
		// The new component's SEQUENCE_NUMBER is then overwritten through an UpdateQuery; the
		// other components of the section are not renumbered.
		Row appDeviceSectionCompRow = mapPageCompToAppDeviceSection(appId, deviceType, appDeviceSpaceSectionId, pageComponentId, componentIcon);
		if (appDeviceSectionCompRow != null && sequenceNumber != null) {
			com.adventnet.ds.query.UpdateQuery updateQuery = new com.adventnet.ds.query.UpdateQueryImpl("App_Device_Section_Component");
			updateQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Section_Component", "SECTION_COMPONENT_ID"), appDeviceSectionCompRow.get("SECTION_COMPONENT_ID"), 0));
			updateQuery.setUpdateColumn("SEQUENCE_NUMBER", sequenceNumber);
			AppCreatorUtil.getPersistence().update(updateQuery);
			appDeviceSectionCompRow.set("SEQUENCE_NUMBER", sequenceNumber);
		}
		return appDeviceSectionCompRow;
	}

	/**
	 * Appends a page component to a section in the app's config of deviceType, with the icon when
	 * non-empty, saves it and returns the new App_Device_Section_Component row. A null or -1
	 * section or component id returns null without changes.
	 */
	public static Row mapPageCompToAppDeviceSection(Long appId, int deviceType, Long appDeviceSpaceSectionId, Long pageComponentId, String componentIcon) throws DataAccessException{
		if (appDeviceSpaceSectionId != null && !appDeviceSpaceSectionId.equals(-1L)){
			if (pageComponentId != null && !pageComponentId.equals(-1L)) 
			{
				SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Space_Section"));
				selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
				selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_SPACE_SECTION_ID"), appDeviceSpaceSectionId, 0));
				DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
				Row appDeviceSectionCompRow = new Row("App_Device_Section_Component");
				appDeviceSectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID", appDeviceSpaceSectionId);
				// Example: if the section's last component is at 3 the new one gets 4; an empty
				// section gives 1.
				int seqNo = getLastDeviceSectionComponentSeqNo(appDeviceSpaceSectionId);
				seqNo++;
				appDeviceSectionCompRow.set("SEQUENCE_NUMBER", seqNo);
				appDeviceSectionCompRow.set("COMPONENT_TYPE", 1);
				appDeviceSectionDO.addRow(appDeviceSectionCompRow);
				Row sectionPageCompsRow = new Row("Section_Page_Component");
				sectionPageCompsRow.set("SECTION_COMPONENT_ID", appDeviceSectionCompRow.get("SECTION_COMPONENT_ID"));
				sectionPageCompsRow.set("APP_DEVICE_CONFIG_ID", ZohoCreatorUtil.getDeviceConfigId(appId, deviceType));
				sectionPageCompsRow.set("PAGE_COMPONENT_ID", pageComponentId);
				if (componentIcon != null && !componentIcon.isEmpty() && !componentIcon.equals(""))	
				{
					sectionPageCompsRow.set("PAGE_COMPONENT_ICON", componentIcon);
				}
				appDeviceSectionDO.addRow(sectionPageCompsRow);
				AppCreatorUtil.getPersistence().update(appDeviceSectionDO);
				
				 // Only one package record is written: the sandbox IDE record when it applies,
				 // otherwise the section MODIFIED record when an update is needed.
				 if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)) {
					    AppUpdateManager.getInstance(appId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), appId);
				} else if(AppUpdateManager.getInstance().getIsUpdateNeeded() ){
					PackageConstants.PackageComponentType packageComponentType = 
							(deviceType == 2) ? PackageConstants.PackageComponentType.MOBILE_SECTION :
								(deviceType == 3) ? PackageConstants.PackageComponentType.TABLET_SECTION :
									PackageConstants.PackageComponentType.SECTIONC5;
					AppUpdateManager.getInstance(appId).updateModifiedTime(
							packageComponentType, 
							appDeviceSpaceSectionId, 
							PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), 
							null, 
							null
							);
				}
				return appDeviceSectionCompRow;
			}
			else 
			{
				return null;
			}
		}
		else 
		{
			return null;
		}
	}

	/**
	 * Places a new page component next to its parent component in the deviceType menu. If the
	 * parent sits in an ordinary section (TYPE 1), the new one is appended there with an icon
	 * recommended for componentName; if the parent sits in a space-mapped section, a new section
	 * named componentName is created for it; for any other section type nothing is mapped. The
	 * parent must already be mapped in this config.
	 */
	public static void mapPageCompToParentCompSection(Long appId,int deviceType,Long parentPageComponentId,Long pageComponentId,String componentName) throws Exception 
	{
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(appId, deviceType);

		DataObject dataObject = getPrimarySpacesDO(appDeviceConfigId);

		Row primarySpacesRow = dataObject.getRow("App_Device_Primary_Spaces");
		if (primarySpacesRow != null) 
		{
			Long appDeviceSpaceSectionId = getAppDeviceSectionIdForPageComponent(appDeviceConfigId, parentPageComponentId);
			SelectQuery sq = getAppDeviceSectionSqUsingSectionId(appDeviceSpaceSectionId);
			DataObject sectionObj = AppCreatorUtil.getPersistence().get(sq);

			Row sectionRow = sectionObj.getRow("App_Device_Space_Section");

			int sectionType = sectionRow.getInt("TYPE");
			if (sectionType == 1)
			{
				String iconName = null;
				List<String> list = new ArrayList<String>();
				list.add(componentName);

				Map<String,List<String>> iconRecommendationMap = Zia.getComponentIconRecommender().getIconRecommendation(list);
				if(!iconRecommendationMap.isEmpty() && iconRecommendationMap.get(componentName).size() > 0)
				{
					iconName = iconRecommendationMap.get(componentName).get(0);
				}

				mapPageCompToAppDeviceSection(appId, deviceType, appDeviceSpaceSectionId, pageComponentId, iconName);
			}
			else if(sectionType == 2)
			{
				mapPageCompToCreatedSection(appId, deviceType, pageComponentId, componentName, 2);
			}

			if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)) {
				AppUpdateManager.getInstance(appId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), appId);
			}
		}
	}

	/**
	 * Creates a section named componentName at the end of the default space and maps the page
	 * component into it with the section's recommended icon; nothing happens when the config has
	 * no primary spaces.
	 */
	public static void mapPageCompToCreatedSection(Long appId,int deviceType,Long pageComponentId,String componentName,int sectionType) throws Exception 
	{
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(appId, deviceType);

		Long appDeviceSectionId = null;

		DataObject dataObject = getPrimarySpacesDO(appDeviceConfigId);

		Row primarySpacesRow = dataObject.getRow("App_Device_Primary_Spaces");
		if (primarySpacesRow != null) 
		{
			Long defaultSpaceId = primarySpacesRow.getLong("APP_DEVICE_DEFAULT_SPACE_ID");
			// Example: with the default space's last section at 5, the new section goes to 6.
			JSONObject sectionObj = createNewAppDeviceSpaceSection(appId, deviceType, defaultSpaceId, componentName, sectionType, getLastDeviceSectionSeqNo(defaultSpaceId)+1);

			appDeviceSectionId = Long.parseLong(sectionObj.getString("appDeviceSectionId"));

			// optString returns null when the section got no recommended icon, and the component
			// is then mapped without one.
			mapPageCompToAppDeviceSection(appId, deviceType, appDeviceSectionId, pageComponentId, sectionObj.optString("icon", null));

			if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)) {
				AppUpdateManager.getInstance(appId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), appId);
			}
		}

	}

	/**
	 * Maps the page component into the hidden section of the inventory space on every device in
	 * DataModelConstants.DEVICELIST; devices without a menu are skipped because
	 * mapPageCompToInventorySpaceSection returns false for them.
	 */
	public static void mapPageCompToSection(Long appId,Long pageComponentId, String componentIcon) throws Exception 
	{

		for(Integer deviceType :  DataModelConstants.DEVICELIST){
			Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(appId, deviceType);
			mapPageCompToInventorySpaceSection(appDeviceConfigId, pageComponentId);
		}

	}

	/**
	 * Returns the section holding the page component in the config, or null when it is not mapped
	 * there.
	 */
	public static Long getAppDeviceSectionIdForPageComponent(Long appDeviceConfigId,Long compId) throws Exception
	{

		Long appDeviceSpaceSectionId = null;

		SelectQuery sq = getSectionPageComponentQuery(appDeviceConfigId , compId);   

		DataObject sectionCompDO = AppCreatorUtil.getPersistence().get(sq);
		Row sectionCompRow = sectionCompDO.getRow("App_Device_Section_Component");
		if(sectionCompRow != null)
		{
			appDeviceSpaceSectionId = sectionCompRow.getLong("APP_DEVICE_SPACE_SECTION_ID");
		}
		return appDeviceSpaceSectionId;
	}


	/**
	 * Fills the web, mobile and tablet section beans of a form from the sections that currently
	 * hold it. The web mapping must exist; mobile and tablet are filled only when their config has
	 * an inventory space.
	 */
	public static void fillAppDeviceSectionBeanForForm(ZCApplication app, DelugeFormBean formBean) throws Exception {

		Long formId = formBean.getFormID();
		Long appDeviceConfigId = app.getAppDeviceConfigEntity(1).getAppDeviceConfigId();
		Long compId = formId;
		// The form's page mapping in the config gives its section component, whose row gives the
		// section id.
		Long appDeviceSectionId = app.getAppDeviceSectionComponentEntity(app.getAppDeviceSectionPageComponentEntity(appDeviceConfigId, compId).getSectionComponentId()).getAppDeviceSpaceSectionId();
		formBean.setAppDeviceWebSectionBean(fillAppDeviceSectionBean(app, appDeviceSectionId));

		appDeviceConfigId = app.getAppDeviceConfigEntity(2).getAppDeviceConfigId();

		App_Device_Space appDeviceSpace = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);

		if (appDeviceSpace != null) {
			appDeviceSectionId = app.getAppDeviceSectionComponentEntity(app.getAppDeviceSectionPageComponentEntity(appDeviceConfigId, compId).getSectionComponentId()).getAppDeviceSpaceSectionId();
			formBean.setAppDeviceMobileSectionBean(fillAppDeviceSectionBean(app, appDeviceSectionId));
		}

		appDeviceConfigId = app.getAppDeviceConfigEntity(3).getAppDeviceConfigId();

		appDeviceSpace = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);

		if (appDeviceSpace != null) {
			appDeviceSectionId = app.getAppDeviceSectionComponentEntity(app.getAppDeviceSectionPageComponentEntity(appDeviceConfigId, compId).getSectionComponentId()).getAppDeviceSpaceSectionId();
			formBean.setAppDeviceTabletSectionBean(fillAppDeviceSectionBean(app, appDeviceSectionId));
		}

		formBean.setAppDeviceSectionBeanPresent(true);
	}


	/**
	 * Builds the section bean and its nested space bean from the application's cached entities.
	 */
	public static AppDeviceSectionBean fillAppDeviceSectionBean(ZCApplication app, Long appDeviceSectionId) throws Exception {
		App_Device_Space_Section appDeviceSpaceSection = app.getAppDeviceSpaceSectionEntity(appDeviceSectionId);
		AppDeviceSectionBean appDeviceSectionBean = new AppDeviceSectionBean();
		appDeviceSectionBean.setAppDeviceSectionDisplayName(appDeviceSpaceSection.getDisplayName());
		appDeviceSectionBean.setAppDeviceSectionLinkName(appDeviceSpaceSection.getLinkName());
		appDeviceSectionBean.setAppDeviceSpaceSectionId(appDeviceSectionId);
		appDeviceSectionBean.setAppDeviceSpaceId(appDeviceSpaceSection.getAppDeviceSpaceId());
		appDeviceSectionBean.setAppDeviceSectionIcon(appDeviceSpaceSection.getIcon());

		App_Device_Space appDeviceSpace = app.getAppDeviceSpaceEntity(appDeviceSpaceSection.getAppDeviceSpaceId());
		AppDeviceSpaceBean appDeviceSpaceBean = new AppDeviceSpaceBean();
		appDeviceSpaceBean.setAppDeviceSpaceDisplayName(appDeviceSpace.getDisplayName());
		appDeviceSpaceBean.setAppDeviceSpaceLinkName(appDeviceSpace.getLinkName());
		appDeviceSpaceBean.setAppDeviceSpaceId(appDeviceSpace.getAppDeviceSpaceId());
		appDeviceSpaceBean.setAppDeviceSpaceIcon(appDeviceSpace.getIcon());
		appDeviceSectionBean.setAppDeviceSpaceBean(appDeviceSpaceBean);

		return appDeviceSectionBean;
	}

	/**
	 * Picks a section for a new report built on formId: the form's own section, then those of the
	 * form's views, then those of pivot reports based on its views, taking the first that is an
	 * ordinary section (TYPE 1) outside the inventory space. If none qualifies, a new section
	 * named formName is created at the end of the default space. Returns null when the config has
	 * no default space.
	 */
	public static Long chooseAppDeviceSectionForReport(ZCApplication app,Long formId,String formName,int deviceType) throws Exception 
	{
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType); 

		Long sectionComponentId = null;
		Long appDeviceSectionId = null;

		if (app.getAppDeviceDefaultSpaceEntity(appDeviceConfigId) != null) 
		{
			Long defaultSpaceId = app.getAppDeviceDefaultSpaceEntity(appDeviceConfigId).getAppDeviceSpaceId();

			sectionComponentId = app.getAppDeviceSectionPageComponentEntity(appDeviceConfigId, formId).getSectionComponentId();
			appDeviceSectionId = app.getAppDeviceSectionComponentEntity(sectionComponentId).getAppDeviceSpaceSectionId();
			Long inventorySpaceId = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId).getAppDeviceSpaceId();

			App_Device_Space_Section appDeviceSectionEntity = app.getAppDeviceSpaceSectionEntity(appDeviceSectionId);

			// Reuse the form's section when it lies outside the inventory space and is of type 1
			if(!inventorySpaceId.equals(appDeviceSectionEntity.getAppDeviceSpaceId()) && appDeviceSectionEntity.getType().intValue() == 1)
			{
				return appDeviceSectionId;
			}

			ZCForm form = app.getForm(formId);
			List<AppCreator_Views> views = form.getViews();

			for(int viewIndex=0;viewIndex < views.size();viewIndex++)
			{
				AppCreator_Views appView = views.get(viewIndex);
				if(appView!=null)
				{
					Long viewid = appView.getViewId();
					sectionComponentId = app.getAppDeviceSectionPageComponentEntity(appDeviceConfigId, viewid).getSectionComponentId();
					appDeviceSectionId = app.getAppDeviceSectionComponentEntity(sectionComponentId).getAppDeviceSpaceSectionId();
					appDeviceSectionEntity = app.getAppDeviceSpaceSectionEntity(appDeviceSectionId);
					if(!inventorySpaceId.equals(appDeviceSectionEntity.getAppDeviceSpaceId()) && appDeviceSectionEntity.getType().intValue() == 1)
					{
						return appDeviceSectionId;
					}
				}
			}

			Set<Long> viewIds =new HashSet<Long>(IteratorUtils.toList(form.getViewIds()));
			DataObject reportsDO = ReportBuilderUtil.getAllPivotReportsDO(viewIds);
			if(!reportsDO.isEmpty())
			{
				// Each ZCComp_Vs_ReportsTable row gives a table id; the AppCreator_Reports rows
				// BASED_ON that table are the reports checked.
				Iterator compVsReportsItr = reportsDO.getRows("ZCComp_Vs_ReportsTable");
				while(compVsReportsItr.hasNext())
				{
					Row zcCompVsReportsRow = (Row) compVsReportsItr.next();
					Criteria criteria = ZCCriteria.get(new Column("AppCreator_Reports","BASED_ON"),	zcCompVsReportsRow.getLong("ZC_TABLE_ID"),0);
					Iterator appCreatorItr = reportsDO.getRows("AppCreator_Reports", criteria);
					while(appCreatorItr.hasNext())
					{
						Row appCreatorReportsRow = (Row) appCreatorItr.next();
						Long reportId = appCreatorReportsRow.getLong("ZC_REPORT_ID");
						sectionComponentId = app.getAppDeviceSectionPageComponentEntity(appDeviceConfigId, reportId).getSectionComponentId();
						appDeviceSectionId = app.getAppDeviceSectionComponentEntity(sectionComponentId).getAppDeviceSpaceSectionId();
						appDeviceSectionEntity = app.getAppDeviceSpaceSectionEntity(appDeviceSectionId);
						if(!inventorySpaceId.equals(appDeviceSectionEntity.getAppDeviceSpaceId()) && appDeviceSectionEntity.getType().intValue() == 1)
						{
							return appDeviceSectionId;
						}
					}
				}
			}

			// No suitable section found: create a new one at the end of the default space
			return Long.parseLong(createNewAppDeviceSpaceSection(app.getApplicationId(), deviceType, defaultSpaceId, formName, 1,(getLastDeviceSectionSeqNo(defaultSpaceId)+1)).getString("appDeviceSectionId"));

		}
		return null;
	}

	/**
	 * Picks a section for a page: the first page of the application whose section is an ordinary
	 * section (TYPE 1) outside the inventory space, otherwise a new section named zcPageLinkName
	 * at the end of the default space. Returns null when the config has no default space.
	 */
	public static Object chooseAppDeviceSectionForZCPage(ZCApplication app,String zcPageLinkName,int deviceType) throws Exception 
	{
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);

		Long sectionComponentId = null;
		Long appDeviceSectionId = null;

		if (app.getAppDeviceDefaultSpaceEntity(appDeviceConfigId) != null) 
		{
			Long defaultSpaceId = app.getAppDeviceDefaultSpaceEntity(appDeviceConfigId).getAppDeviceSpaceId();

			Long inventorySpaceId = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId).getAppDeviceSpaceId();
			App_Device_Space_Section appDeviceSectionEntity = null;

			Iterator<ZCPages> zcPageItr= app.getZCPagesEntities();
			while(zcPageItr.hasNext())
			{
				ZCPages zcPage = zcPageItr.next();
				sectionComponentId = app.getAppDeviceSectionPageComponentEntity(appDeviceConfigId, zcPage.getZcpagesId()).getSectionComponentId();
				appDeviceSectionId = app.getAppDeviceSectionComponentEntity(sectionComponentId).getAppDeviceSpaceSectionId();
				appDeviceSectionEntity = app.getAppDeviceSpaceSectionEntity(appDeviceSectionId);

				if(!inventorySpaceId.equals(appDeviceSectionEntity.getAppDeviceSpaceId()) && appDeviceSectionEntity.getType().intValue() == 1)
				{
					return appDeviceSectionId;
				}
			}

			return Long.parseLong(createNewAppDeviceSpaceSection(app.getApplicationId(), deviceType, defaultSpaceId, zcPageLinkName, 1,(getLastDeviceSectionSeqNo(defaultSpaceId)+1)).getString("appDeviceSectionId"));

		}
		return null;
	}

	/**
	 * Tries the section of the given component first and otherwise applies the general page rule,
	 * which may create a section named zcPageLinkName.
	 */
	public static Object chooseAppDeviceSectionForZCPage(ZCApplication app,String zcPageLinkName,Long pageComponentId,int deviceType) throws Exception 
	{
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceType);

		Long sectionComponentId = null;
		Long appDeviceSectionId = null;

		if (app.getAppDeviceDefaultSpaceEntity(appDeviceConfigId) != null) 
		{
			sectionComponentId = app.getAppDeviceSectionPageComponentEntity(appDeviceConfigId, pageComponentId).getSectionComponentId();
			appDeviceSectionId = app.getAppDeviceSectionComponentEntity(sectionComponentId).getAppDeviceSpaceSectionId();

			Long inventorySpaceId = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId).getAppDeviceSpaceId();

			App_Device_Space_Section appDeviceSectionEntity = app.getAppDeviceSpaceSectionEntity(appDeviceSectionId);

			if(!inventorySpaceId.equals(appDeviceSectionEntity.getAppDeviceSpaceId()) && appDeviceSectionEntity.getType().intValue() == 1)
			{
				return appDeviceSectionId;
			}

			return chooseAppDeviceSectionForZCPage(app, zcPageLinkName, deviceType);

		}
		return null;
	}

	/**
	 * A chat agent is placed in the app menu the same way as a page: the first type 1 section
	 * outside the inventory space, or a new section named after the component.
	 */
	public static Object chooseAppDeviceSectionForChatAgent(ZCApplication app, String componentName, int deviceType) throws Exception
	{
		return chooseAppDeviceSectionForZCPage(app, componentName, deviceType);
	}

	/**
	 * For a duplicated chat agent the section of the existing component is tried first.
	 */
	public static Object chooseAppDeviceSectionForChatAgent(ZCApplication app, String componentName, Long pageComponentId, int deviceType) throws Exception
	{
		return chooseAppDeviceSectionForZCPage(app, componentName, pageComponentId, deviceType);
	}

	/**
	 * Rows of App_Device_Section_Component, Section_Page_Component and Page_Component that map the
	 * page component into the app menu of the given device type.
	 */
	public static DataObject getAppDeviceSectionRowForPageComponent(Long applicationId, int deviceType, Long pageComponentId) throws Exception
	{
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
		return AppCreatorUtil.getPersistence().get(getSectionPageComponentQuery(appDeviceConfigId, pageComponentId));
	}

	/**
	 * Builds the layout JSON for the mobile client: spaces and configurations of the preview menu
	 * structure plus the unused components, taken from the inventory space when the app menu is
	 * enabled and from hidden Application_Section components otherwise. layout_type is copied from
	 * the configurations to the top level.
	 */
	public static JSONObject getMobileJSON(ZCApplication app, int deviceType) throws Exception 
	{
		int layoutType = 1;

		JSONObject deviceComp= new JSONObject();
		JSONObject layout=new JSONObject();

		// The structure is generated in preview mode, so a handheld device without a menu borrows
		// one and invalid sections are pruned.
		JSONObject appMenustruture = generateMenuStructure(app, deviceType, true).getJSONObject("app_menu_components");
		JSONArray spaceArray = appMenustruture.getJSONArray("spaces");
		JSONObject configurations = appMenustruture.getJSONObject("configurations"); 
		layoutType = configurations.getInt("layout_type");

		deviceComp.put("configurations",configurations);
		deviceComp.put("spaces",spaceArray);

		layout.put("AppLayout",deviceComp);
		deviceComp.put("layout_type", layoutType);

		if(app.getAppLayoutDetails().isAppMenuEnabled()){
			deviceComp.put("unused_components", getUnusedComponents(app.getApplicationId(), deviceType, false));
		}
		else{
			deviceComp.put("unused_components", getUnusedComponentsForApplicationSection(app,deviceType));	
		}

		return layout;
	}


	/**
	 * Removes a component's menu and favourite mappings, only for apps for which
	 * isMenuEnabledForApp with argument 1 is true.
	 */
	public static void deleteAppMenuComponentMapping(Long appId,Long componentId) throws Exception
	{
		if(AppMenuCommonUtil.isMenuEnabledForApp(appId, 1)) {
			deleteSectionPageComponent(componentId);
			deleteFavPageComponent(componentId);
		}
	}

	/**
	 * Removes every menu mapping of a page component across all device configs, then runs the same
	 * query again; any mapping still found makes it throw, so a partial removal is reported to the
	 * caller.
	 */
	public static boolean deleteSectionPageComponent(Long componentId) throws Exception 
	{
		LOGGER.log(Level.SEVERE, "APPMENU TRACKING :: DELETING APP MENU COMPONENT MAPPING FOR COMPONENT :: {0}",new Object[]{componentId.toString()});
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Section_Component"));
		selectQuery.addSelectColumn(new Column("App_Device_Section_Component", "*"));
		selectQuery.addSelectColumn(new Column("Section_Page_Component", "*"));
		selectQuery.addSelectColumn(new Column("Page_Component", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Section_Page_Component", "PAGE_COMPONENT_ID"),	componentId, 0));
		selectQuery.addJoin(new Join("App_Device_Section_Component","Section_Page_Component", new String[]{"SECTION_COMPONENT_ID"},new String[]{"SECTION_COMPONENT_ID"}, 2));
		selectQuery.addJoin(new Join("Section_Page_Component","Page_Component", new String[]{"PAGE_COMPONENT_ID"},new String[]{"PAGE_COMPONENT_ID"}, 2));
		DataObject sectionCompDO = AppCreatorUtil.getPersistence().get(selectQuery);
		deleteSectionComponentMapping(sectionCompDO);
		// Re-read to verify that the mapping is gone
		sectionCompDO = AppCreatorUtil.getPersistence().get(selectQuery);
		if (sectionCompDO.containsTable("App_Device_Section_Component")) 
		{
			throw new Exception("APPMENU TRACKING :: Failure on deleting section component for Page_Component :: "+componentId);
		}
		return true;
	}

  /**
   * Deletes the section component rows in sectionCompDO one by one, saving after each, and repairs
   * the surroundings. A component in a space-mapped section (TYPE 2) takes that section with it
   * and later sections move up one. Otherwise the component row is deleted; a section left empty
   * is deleted too unless it is TYPE 3 or the hidden section, and a non-empty one has its later
   * components moved up one and is recorded as modified.
   */
  private static boolean deleteSectionComponentMapping(DataObject sectionCompDO)
    throws Exception
  {
    Persistence pers = AppCreatorUtil.getPersistence();
    // The loop iterates a clone because rows are deleted from sectionCompDO itself inside the
    // loop.
    DataObject sectionCompDOForIteration = (DataObject)sectionCompDO.clone();
    Iterator<Row> sectionCompRows = sectionCompDOForIteration.getRows("App_Device_Section_Component");
    AppUpdateManager appUpdateManager = AppUpdateManager.getInstance();
    boolean isUpdateNeeded = appUpdateManager.getIsUpdateNeeded();
    
    while (sectionCompRows.hasNext())
    {
      Row sectionCompRow = sectionCompRows.next();
      Long sectionCompId = sectionCompRow.getLong("SECTION_COMPONENT_ID");
      Long appDeviceSectionId = sectionCompRow.getLong("APP_DEVICE_SPACE_SECTION_ID");
      int currentSeqNo = sectionCompRow.getInt("SEQUENCE_NUMBER");
      SelectQuery sectionSq = getAppDeviceSectionSqUsingSectionId(appDeviceSectionId);
      DataObject dobj = pers.get(sectionSq);
      Long appDeviceConfigId = dobj.getRow("App_Device_Space_Section").getLong("APP_DEVICE_CONFIG_ID");
      // Application and device type are derived from the section's config, since the rows being
      // deleted can belong to any device of the app.
      Long applicationId = ZohoCreatorUtil.getAppIdForAppDeviceConfig(appDeviceConfigId);
      int deviceType = ZohoCreatorUtil.getDeviceTypeForAppDeviceConfig(appDeviceConfigId);
      PackageConstants.PackageComponentType packageComponentType = deviceType == 2 ? PackageConstants.PackageComponentType.MOBILE_SECTION : deviceType == 3 ? PackageConstants.PackageComponentType.TABLET_SECTION : PackageConstants.PackageComponentType.SECTIONC5;
      
      SelectQuery sq = getAppDeviceSectionSqUsingSectionId(appDeviceSectionId);
      DataObject sectionDO = pers.get(sq);
      Row sectionRow = sectionDO.getRow("App_Device_Space_Section");
      int sectionType = sectionRow.getInt("TYPE");
      int sectionSeqNo = sectionRow.getInt("SEQUENCE_NUMBER");
      Long sectionSpaceId = sectionRow.getLong("APP_DEVICE_SPACE_ID");
      
      if (sectionType == 2)
      {
        LOGGER.log(Level.SEVERE, "APPMENU TRACKING :: COMPONENT PRESENT IN SPACE MAPPED SECTION :: {0} and SECTION_COMPONENT_ID :: {1}", new Object[] { appDeviceSectionId.toString(), 

          sectionCompId.toString() });
        sectionDO.deleteRow(sectionRow);
        pers.update(sectionDO);
        

        SelectQuery selectQuery = getAppDeviceSpaceSectionSq(sectionSpaceId);
        selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), true));
        DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
        Criteria criteria = ZCCriteria.get(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), sectionSeqNo, 4);
        
        Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section", criteria);
        while (appDeviceSectionRows.hasNext())
        {
          Row appDeviceSectionRow = appDeviceSectionRows.next();
          int seqNo = appDeviceSectionRow.getInt("SEQUENCE_NUMBER");
          seqNo--;
          appDeviceSectionRow.set("SEQUENCE_NUMBER", seqNo);
          appDeviceSectionDO.updateRow(appDeviceSectionRow);
        }
        pers.update(appDeviceSectionDO);
      }
      else
      {
        LOGGER.log(Level.SEVERE, "APPMENU TRACKING :: COMPONENT PRESENT IN SECTION :: {0} and SECTION_COMPONENT_ID :: {1}", new Object[] { appDeviceSectionId.toString(), 

          sectionCompId.toString() });
        // The deletion is made on sectionCompDO, not on the clone, and saved at once, so each pass
        // writes one removal.
        sectionCompDO.deleteRow(sectionCompRow);
        pers.update(sectionCompDO);
        
        SelectQuery compQuery = getSectionComponentsDO(appDeviceSectionId);
        compQuery.addSortColumn(new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), true));
        DataObject sectionComponentsDO = pers.get(compQuery);
        Row sectionComponentFirstRow = sectionComponentsDO.getRow("App_Device_Section_Component");
        
        // The empty check uses the first remaining row; an empty section goes through
        // deleteEmptyAppDeviceSection, which also closes the gap among sections.
        if ((sectionComponentFirstRow == null) && (sectionType != 3)) {
          if (!sectionRow.getString("LINK_NAME").equals("Unused_Page_Components_Hidden_Section"))
          {
            deleteEmptyAppDeviceSection(applicationId, deviceType, appDeviceSectionId);
          }
        }
        else {
          // Example: removing position 2 of components 1 to 4 turns 3 and 4 into 2 and 3.
          Criteria criteria = ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), currentSeqNo, 4);
          
          Iterator<Row> sectionComponentRows = sectionComponentsDO.getRows("App_Device_Section_Component", criteria);
          while (sectionComponentRows.hasNext()) {
            Row sectionComponentRow = sectionComponentRows.next();
            int seqNo = sectionComponentRow.getInt("SEQUENCE_NUMBER");
            seqNo--;
            sectionComponentRow.set("SEQUENCE_NUMBER", seqNo);
            sectionComponentsDO.updateRow(sectionComponentRow);
          }
          pers.update(sectionComponentsDO);
          
          if (isUpdateNeeded) {
            appUpdateManager.updateModifiedTime(packageComponentType, appDeviceSectionId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
          }
        }
        if ((FeatureStatusUtil.isNewSandboxEnabled()) && (EnvironmentUtil.isIdeApp(applicationId))) {
          AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
        }
      }
    }
    return true;
  }
  

  /**
   * Sandbox variant without renumbering or tracking: the query carries no criteria,
   * DataObject.deleteRows applies the component filter to the loaded rows, and a single save
   * removes them.
   */
  public static boolean deleteSectionPageComponentMappingForSandbox(Long componentId)
    throws Exception
  {
    SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Section_Component"));
    selectQuery.addSelectColumn(new Column("App_Device_Section_Component", "*"));
    selectQuery.addSelectColumn(new Column("Section_Page_Component", "*"));
    selectQuery.addSelectColumn(new Column("Page_Component", "*"));
    selectQuery.addJoin(new Join("App_Device_Section_Component", "Section_Page_Component", new String[] { "SECTION_COMPONENT_ID" }, new String[] { "SECTION_COMPONENT_ID" }, 2));
    selectQuery.addJoin(new Join("Section_Page_Component", "Page_Component", new String[] { "PAGE_COMPONENT_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 2));
    Persistence pers = AppCreatorUtil.getPersistence();
    DataObject sectionCompDO = pers.get(selectQuery);
    sectionCompDO.deleteRows("App_Device_Section_Component", ZCCriteria.get(new Column("Section_Page_Component", "PAGE_COMPONENT_ID"), componentId, 0));
    pers.update(sectionCompDO);
    


    return true;
  }
  
  /**
   * Removes the page component from every user's favourites and verifies by querying again; any
   * remaining favourite throws.
   */
  public static boolean deleteFavPageComponent(Long pageComponentId)
    throws Exception
  {
    LOGGER.log(Level.SEVERE, "APPMENU TRACKING :: DELETING FAVOURITE PAGE COMPONENT MAPPING FOR COMPONENT :: {0}", new Object[] { pageComponentId
      .toString() });
    SelectQuery selectQuery = new SelectQueryImpl(new Table("User_Favourite_Components"));
    selectQuery.addSelectColumn(new Column("User_Favourite_Components", "*"));
    selectQuery.addSelectColumn(new Column("Favourite_Page_Component", "*"));
    selectQuery.setCriteria(ZCCriteria.get(new Column("Favourite_Page_Component", "PAGE_COMPONENT_ID"), pageComponentId, 0));
    selectQuery.addJoin(new Join("User_Favourite_Components", "Favourite_Page_Component", new String[] { "FAVOURITE_COMPONENT_ID" }, new String[] { "FAVOURITE_COMPONENT_ID" }, 2));
    DataObject favCompDO = AppCreatorUtil.getPersistence().get(selectQuery);
    deleteFavComponentMapping(favCompDO);
    favCompDO = AppCreatorUtil.getPersistence().get(selectQuery);
    if (favCompDO.containsTable("User_Favourite_Components"))
    {
      throw new Exception("APPMENU TRACKING :: Failure on deleting favourite section component for Page_Component :: " + pageComponentId);
    }
    



    return true;
  }
  
  /**
   * Same for a system component, without the verification query.
   */
  public static boolean deleteFavSystemComponent(Long systemComponentId)
    throws Exception
  {
    LOGGER.log(Level.SEVERE, "APPMENU TRACKING :: DELETING FAVOURITE SYSTEM COMPONENT MAPPING FOR COMPONENT :: {0}", new Object[] { systemComponentId
      .toString() });
    SelectQuery selectQuery = new SelectQueryImpl(new Table("User_Favourite_Components"));
    selectQuery.addSelectColumn(new Column("User_Favourite_Components", "*"));
    selectQuery.addSelectColumn(new Column("Favourite_System_Component", "*"));
    selectQuery.setCriteria(ZCCriteria.get(new Column("Favourite_System_Component", "SYSTEM_COMPONENT_ID"), systemComponentId, 0));
    selectQuery.addJoin(new Join("User_Favourite_Components", "Favourite_System_Component", new String[] { "FAVOURITE_COMPONENT_ID" }, new String[] { "FAVOURITE_COMPONENT_ID" }, 2));
    DataObject favCompDO = AppCreatorUtil.getPersistence().get(selectQuery);
    return deleteFavComponentMapping(favCompDO);
  }
  
  /**
   * Deletes each favourite row and saves, then moves that user's later favourites up one. Example:
   * a user's favourites at 1, 2, 3 and 4 with 2 removed become 1, 2 and 3. The rows are iterated
   * on a clone because favCompDO loses rows during the loop, and all favourites are reloaded after
   * each deletion and filtered in memory by user and position.
   */
  private static boolean deleteFavComponentMapping(DataObject favCompDO)
    throws Exception
  {
    Persistence pers = AppCreatorUtil.getPersistence();
    DataObject favCompDOForIteration = (DataObject) favCompDO.clone();
    Iterator<Row> favCompRows = favCompDOForIteration.getRows("User_Favourite_Components");
    while (favCompRows.hasNext())
    {
      Row favCompRow = favCompRows.next();
      Long userId = favCompRow.getLong("USER_ID");
      int currentSeqNo = favCompRow.getInt("SEQUENCE_NUMBER");
      // Each deletion is saved before the renumbering query runs.
      favCompDO.deleteRow(favCompRow);
      pers.update(favCompDO);
      
      SelectQuery favCompQuery = new SelectQueryImpl(new Table("User_Favourite_Components"));
      favCompQuery.addSelectColumn(new Column("User_Favourite_Components", "*"));
      favCompQuery.addSortColumn(new SortColumn(new Column("User_Favourite_Components", "SEQUENCE_NUMBER"), true));
      DataObject favComponentsDO = pers.get(favCompQuery);
      // Only the same user's favourites after the removed one are shifted up
      Criteria criteria = ZCCriteria.get(new Column("User_Favourite_Components", "SEQUENCE_NUMBER"), currentSeqNo, 4)
        .and(ZCCriteria.get(new Column("User_Favourite_Components", "USER_ID"), userId, 0));
      
      Iterator<Row> favComponentRows = favComponentsDO.getRows("User_Favourite_Components", criteria);
      while (favComponentRows.hasNext())
      {
        Row favComponentRow = favComponentRows.next();
        int seqNo = favComponentRow.getInt("SEQUENCE_NUMBER");
        seqNo--;
        favComponentRow.set("SEQUENCE_NUMBER", seqNo);
        favComponentsDO.updateRow(favComponentRow);
      }
      pers.update(favComponentsDO);
    }
    return true;
  }
  
  /**
   * Renames a page component and returns the resulting link and display name. A changed link name
   * is regenerated by AppScriptUtil.generateDelugeFmNameWithAppid according to the kind (form,
   * view, report or page, else it throws); reports are also renamed in the reports database; a
   * changed display name updates the "Form.", "Report." or "Page." translation. Modification time
   * and user are stamped and package changes are recorded by kind. Throws when the component is
   * unknown.
   */
  public static JSONObject renamePageComponent(Long applicationId, Long componentId, String displayName, String linkName)
    throws Exception
  {
    ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
    
    SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Page_Component"));
    selectQuery.addSelectColumn(new Column("Page_Component", "*"));
    selectQuery.setCriteria(ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), componentId, 0));
    DataObject pageCompDO = AppCreatorUtil.getPersistence().get(selectQuery);
    Row pageCompRow = pageCompDO.getRow("Page_Component");
    
    if (pageCompRow != null) {
      JSONObject responseObj = new JSONObject();
      String oldDisplayName = pageCompRow.getString("DISPLAY_NAME");
      String oldLinkName = pageCompRow.getString("COMPONENT_NAME");
      
      // An unchanged link name is returned as it is.
      if (!oldLinkName.equals(linkName)) {
        if (app.getAppComponentsDetails().isForm(componentId)) {
          linkName = AppScriptUtil.generateDelugeFmNameWithAppid(applicationId, linkName, "form");
        }
        else if (app.getAppComponentsDetails().isView(componentId)) {
          linkName = AppScriptUtil.generateDelugeFmNameWithAppid(applicationId, linkName, "view");
        }
        else if (app.getAppComponentsDetails().isReport(componentId)) {
          linkName = AppScriptUtil.generateDelugeFmNameWithAppid(applicationId, linkName, "report");
        }
        else if (app.getAppComponentsDetails().isPage(componentId)) {
          linkName = AppScriptUtil.generateDelugeFmNameWithAppid(applicationId, linkName, "htmlview");
        } else {
          throw new Exception("APP_MENU_OPERATION failure on component rename as component type is invalid");
        }
        pageCompRow.set("COMPONENT_NAME", linkName);
        responseObj.put("linkName", linkName);
      } else { responseObj.put("linkName", oldLinkName);
      }
      if (app.getAppComponentsDetails().isReport(componentId)) {
        ReportsUtil.renameReportInZohoReports(app.getAppVsReportsDBEntity().getDatabaseId(), componentId, displayName);
      }
      

      pageCompRow.set("DISPLAY_NAME", displayName);
      pageCompRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
      // MODIFIED_BY stores the application user id looked up from the login user's id.
      Long currentUserMyUsersId = AppCreatorUtil.getCurrentUserId(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
      pageCompRow.set("MODIFIED_BY", currentUserMyUsersId);
      pageCompDO.updateRow(pageCompRow);
      

      AppCreatorUtil.getPersistence().update(pageCompDO);
      
      // Translations are touched only when the display name actually changed.
      if (!oldDisplayName.equals(displayName)) {
        if (app.getAppComponentsDetails().isForm(componentId)) {
          TranslationUtil.doTranslation(applicationId, new String[] { displayName }, new String[] { "Form." + componentId }, null, null);
        }
        else if ((app.getAppComponentsDetails().isView(componentId)) || (app.getAppComponentsDetails().isReport(componentId))) {
          TranslationUtil.doTranslation(applicationId, new String[] { displayName }, new String[] { "Report." + componentId }, null, null);
        }
        else if (app.getAppComponentsDetails().isPage(componentId)) {
          TranslationUtil.doTranslation(applicationId, new String[] { displayName }, new String[] { "Page." + componentId }, null, null);
        }
      }
      responseObj.put("displayName", displayName);
      
      // Package changes are recorded when the sandbox IDE mode applies or an update is needed;
      // views and reports are both recorded as REPORT.
      if (((FeatureStatusUtil.isNewSandboxEnabled()) && (EnvironmentUtil.isIdeApp(app.getApplicationId()))) || (AppUpdateManager.getInstance().getIsUpdateNeeded())) {
        if (app.getAppComponentsDetails().isForm(componentId)) {
          AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.FORM.getIntValue()), componentId, 
            true);
        } else if (app.getAppComponentsDetails().isView(componentId)) {
          AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.REPORT.getIntValue()), componentId, true);
        }
        else if (app.getAppComponentsDetails().isReport(componentId)) {
          AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.REPORT.getIntValue()), componentId, true);
        }
        else if (app.getAppComponentsDetails().isPage(componentId)) {
          AppUpdateManager.getInstance().updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.PAGE.getIntValue()), componentId, true);
        }
      }
      

      return responseObj;
    }
    throw new Exception("APP_MENU_OPERATION failure on page component rename as component :: " + componentId + " not found ");
  }
  
  /**
   * Renames a system component, refreshes its "SystemComponent." translation and, when an update
   * is needed, records the section holding it in the deviceType menu as modified; throws when the
   * component is unknown.
   */
  public static JSONObject renameSystemComponent(Long applicationId, int deviceType, Long componentId, String displayName)
    throws Exception
  {
    SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("System_Component"));
    selectQuery.addSelectColumn(new Column("System_Component", "*"));
    selectQuery.setCriteria(ZCCriteria.get(new Column("System_Component", "SYSTEM_COMPONENT_ID"), componentId, 0));
    DataObject systemCompDO = AppCreatorUtil.getPersistence().get(selectQuery);
    Row systemCompRow = systemCompDO.getRow("System_Component");
    
    if (systemCompRow != null) {
      JSONObject responseObj = new JSONObject();
      systemCompRow.set("DISPLAY_NAME", displayName);
      systemCompDO.updateRow(systemCompRow);
      AppCreatorUtil.getPersistence().update(systemCompDO);
      
      TranslationUtil.doTranslation(applicationId, new String[] { displayName }, new String[] { "SystemComponent." + componentId }, null, null);
      
      if ((FeatureStatusUtil.isNewSandboxEnabled()) && (EnvironmentUtil.isIdeApp(applicationId))) {
        AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
      }
      if (AppUpdateManager.getInstance().getIsUpdateNeeded())
      {
        // Finds the section that holds this system component in the device config, so that section
        // can be recorded as modified.
        SelectQuery systemCompSelectQuery = getSectionSystemComponentQuery(ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType), componentId);
        DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(systemCompSelectQuery);
        Row appDeviceSectionRow = appDeviceSectionDO.getRow("App_Device_Section_Component");
        PackageConstants.PackageComponentType packageComponentType = deviceType == 2 ? PackageConstants.PackageComponentType.MOBILE_SECTION : deviceType == 3 ? PackageConstants.PackageComponentType.TABLET_SECTION : PackageConstants.PackageComponentType.SECTIONC5;
        
        AppUpdateManager.getInstance().updateModifiedTime(packageComponentType, appDeviceSectionRow.getLong("APP_DEVICE_SPACE_SECTION_ID"), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
      }
      
      responseObj.put("displayName", displayName);
      return responseObj;
    }
    throw new Exception("APP_MENU_OPERATION failure on system component rename as component :: " + componentId + " not found ");
  }
  
  /**
   * Non-preview menu structure.
   */
  public static JSONObject generateMenuStructure(ZCApplication app, int deviceType) throws Exception {
    return generateMenuStructure(app, deviceType, false);
  }
  



  /**
   * Falls back to a menu built from Application_Section data (call type 2) only when the app menu
   * is disabled and generateAppMenuStructure returned an empty object, which happens when the
   * config in use has no inventory space.
   */
  public static JSONObject generateMenuStructure(ZCApplication app, int deviceType, boolean isPreview)
    throws Exception
  {
    JSONObject appMenuStructureJson = generateAppMenuStructure(app, deviceType, isPreview);
    if ((!app.getAppLayoutDetails().isAppMenuEnabled()) && (appMenuStructureJson != null) && (appMenuStructureJson.length() == 0)) {
      appMenuStructureJson = generateAppMenuFromAppSections(app, deviceType, 2, isPreview);
    }
    return appMenuStructureJson;
  }

	public static JSONObject generateAppMenuStructure(ZCApplication app, int deviceType, boolean isPreview) throws Exception {
		JSONObject appMenuStructureJson = new JSONObject();
		Long appDeviceConfigId = app.getAppDeviceConfigEntity(deviceType).getAppDeviceConfigId();
		App_Device_Space appDeviceSpace = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);
		int appDeviceType = deviceType;
		// In preview, fall back to the other handheld device type and then to web when this device has no space
		if(appDeviceSpace == null && deviceType != 1 && isPreview ) {
			switch(deviceType) {
				case 2:
					appDeviceType = 3;
					break;
				case 3:
					appDeviceType = 2;
					break;
			}
			appDeviceConfigId = app.getAppDeviceConfigEntity(appDeviceType).getAppDeviceConfigId();
			appDeviceSpace = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);
			if( appDeviceSpace==null ) {
				appDeviceType = 1;
				appDeviceConfigId = app.getAppDeviceConfigEntity(appDeviceType).getAppDeviceConfigId();
				appDeviceSpace = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);
			}
		}
		if (appDeviceSpace != null) {
			Iterator<App_Device_Space> appDeviceSpaceItr = app.getAppDeviceVisibleSpaceEntities(appDeviceConfigId);
			JSONArray spaceArray = new JSONArray();
			HashMap<String, Object> accessibleComponents = AppMenuLiveUtil.computeAccessibleComponents(app, 2);
			Locale locale = new Locale("en");
			String languageUsed = TranslationUtil.getLoginLangUsed(app);
			HashMap<String, Object> infoParams = new HashMap<String, Object>();
			infoParams.put("isPreview", isPreview);
			infoParams.put("language", languageUsed);
			while (appDeviceSpaceItr.hasNext()) {
				App_Device_Space appDeviceSpaceObj = appDeviceSpaceItr.next();
				JSONObject spaceObject = AppMenuCommonUtil.generateJsonForAppDeviceSpaceDetails(appDeviceSpaceObj, appDeviceType, 2, isPreview);
				Long appDeviceSpaceId = appDeviceSpaceObj.getAppDeviceSpaceId();
				Iterator<App_Device_Space_Section> appDeviceSpaceSectionItr = app.getAppDeviceSpaceSectionEntities(appDeviceSpaceId);
				String sectionsTranslationPrefix = appDeviceType == 1 ? "Section" : appDeviceType == 2 ? "Mobile_Section" : "Tab_Section";
				LinkedList<Object> sectionList = new LinkedList<Object>();
				boolean hasSpaceMappedDesignComponentInCurrentSection = false;
				boolean hasSpaceMappedDesignComponentInLastSection = false;
				boolean hasValidComponentsInSection = false;
				JSONObject lastComponentInList = null;
				while (appDeviceSpaceSectionItr.hasNext()) {
					App_Device_Space_Section appDeviceSectionObj = appDeviceSpaceSectionItr.next();
					Long appDeviceSectionId = appDeviceSectionObj.getAppDeviceSpaceSectionId();
					int sectionType = appDeviceSectionObj.getType();
					JSONObject appDeviceSectionJobject = new JSONObject();
					JSONObject responseForAppDeviceComponents = AppMenuCommonUtil.generateJsonForAppDeviceComponents(app, 2, appDeviceSectionObj, accessibleComponents, infoParams);
					boolean hasValidPageOrSytemComponent = (boolean) responseForAppDeviceComponents.get("hasValidPageOrSystemComponent");
					JSONArray appDeviceComponentArray = (JSONArray) responseForAppDeviceComponents.get("components");
					if(isPreview) {
						if(hasValidPageOrSytemComponent || sectionType == 2) {					// to ignore the section which has only invalid components
							if(sectionType != 3) {
								if(appDeviceComponentArray != null && appDeviceComponentArray.length() > 0) {
									appDeviceSectionJobject.put("components", appDeviceComponentArray);
									// If the current section is a valid design component section and if the previous section is a design component section, the previous section will not be added
									hasSpaceMappedDesignComponentInCurrentSection = (boolean)responseForAppDeviceComponents.get("hasSpaceMappedDesignComponent");
									if(!sectionList.isEmpty() && sectionType == 2 && hasSpaceMappedDesignComponentInLastSection && hasSpaceMappedDesignComponentInCurrentSection) {
										sectionList.removeLast();
									}
								}
							}
						}
						if(!hasValidComponentsInSection) {
							hasValidComponentsInSection = hasValidPageOrSytemComponent;
						}
						hasSpaceMappedDesignComponentInLastSection = hasSpaceMappedDesignComponentInCurrentSection;
					}
					else {
						appDeviceSectionJobject.put("components", appDeviceComponentArray);
					}
					if (appDeviceSectionJobject != null && appDeviceSectionJobject.has("components")) {
						appDeviceSectionJobject.put("type", sectionType);
						appDeviceSectionJobject.put("id", Long.toString(appDeviceSectionId));
						if (sectionType != 2) {
							String displayName = appDeviceSectionObj.getDisplayName();
							if(TranslationUtil.hasTranslation() && isPreview) {
								String translatedValue = TranslationUtil.getRebrandValue(sectionsTranslationPrefix+"."+appDeviceSectionId, displayName);
								if(translatedValue.equals(displayName)) {
									if (appDeviceSectionObj.getLinkName().equals("ZC_Approvals")) {
										displayName = TranslationUtil.getValue("Miscellaneous.zc.live.approval.approvalheading", "zc.live.approval.approvalheading", languageUsed, locale);
									} else if (appDeviceSectionObj.getLinkName().equals("ZC_App_Preferences")) {
										displayName = TranslationUtil.getValue("Miscellaneous.zc.live.appmenu.apppreferences", "zc.live.appmenu.apppreferences", languageUsed, locale);
									} else if (sectionType == 3 && displayName.equals("Reports")) {
										displayName = TranslationUtil.getValue("Miscellaneous.zc.reports.live.sharedanalytics.section.title", "zc.reports.live.sharedanalytics.section.title", languageUsed, locale);
									}
								}
								else {
									displayName =  translatedValue;
								}
							}
							appDeviceSectionJobject.put("display_name", IAMEncoder.encodeHTML(displayName));
							appDeviceSectionJobject.put("link_name", appDeviceSectionObj.getLinkName());
							appDeviceSectionJobject.put("icon_name", appDeviceSectionObj.getIcon());
						}
						else if(isPreview && sectionList.isEmpty()) {
							JSONArray components = (JSONArray) appDeviceSectionJobject.get("components");
							JSONObject component = (JSONObject) components.get(0);
							if(component.getInt("type") == 31){
								continue;
							}
						}
						sectionList.add(appDeviceSectionJobject);
					}
				}
				if (isPreview) {
					if(hasValidComponentsInSection) {
						if(!sectionList.isEmpty()) {
							lastComponentInList = (JSONObject) sectionList.getLast();
							JSONArray appDeviceComponentList = (JSONArray) lastComponentInList.get("components");
							if((int)lastComponentInList.get("type") == 2) {
								int componentType =  (int)((JSONObject)appDeviceComponentList.get(0)).get("type");
								if(AppMenuCommonUtil.DESIGN_COMPONENTS.isValidDesignComponent(componentType)) {
									sectionList.removeLast();
								}
							}
							spaceObject.put("sections", sectionList);
							spaceArray.put(spaceObject);
						}
					}
				}
				else {
					spaceObject.put("sections", sectionList);
					spaceArray.put(spaceObject);
				}
			}
			App_Device_Icon_Properties appDeviceIconPropertiesObj = app.getAppDeviceIconProperties(appDeviceConfigId);
			JSONObject configObject = AppMenuCommonUtil.generateJsonForAppDeviceIconProperties(appDeviceIconPropertiesObj);
			configObject.put("layout_type", CustomThemeUtil.getLayoutType(app,deviceType));
			configObject.put("isDevzoneOrSandbox",(PlatformUtil.isPlatformDeveloperAccount(SecurityUtil.getCurrentSpaceId()) || SandboxUtil.isSandboxApp(app.getApplicationId())));
			appMenuStructureJson.put("app_menu_components", (new JSONObject()).put("spaces", spaceArray).put("configurations", configObject)); 
		}
		return appMenuStructureJson;
	}
	/**
	 * This method is used to fetch the valid pages and system components along with approvals are not used in any sections.
	 */
	public static JSONObject getUnusedComponents(Long applicationId, int deviceType) throws Exception {
		return getUnusedComponents(applicationId, deviceType, true);
	}
	
	public static JSONObject getUnusedComponents(Long applicationId, int deviceType, boolean isPopulationRequired) throws Exception {
		JSONObject unusedComponentsJson = new JSONObject();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
		AppCreatorUtil.getPersistence();
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
		App_Device_Space inventorySpaceObj = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);
		// Without population, fall back to the other handheld device type and then to web
		if( inventorySpaceObj==null && !isPopulationRequired && deviceType != 1 ) {
			switch(deviceType) {
				case 2:
					deviceType = 3;
					break;
				case 3:
					deviceType = 2;
					break;
			}
			appDeviceConfigId = app.getAppDeviceConfigEntity(deviceType).getAppDeviceConfigId();
			inventorySpaceObj = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);
			if(inventorySpaceObj==null) {
				deviceType = 1;
				appDeviceConfigId = app.getAppDeviceConfigEntity(deviceType).getAppDeviceConfigId(); 
				inventorySpaceObj = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);
			}
		} 
		if (inventorySpaceObj != null) {
			Long appDeviceSpaceId = inventorySpaceObj.getAppDeviceSpaceId();
			Iterator<App_Device_Space_Section> appDeviceSpaceSectionItr = app.getAppDeviceSpaceSectionEntities(appDeviceSpaceId);
			JSONArray approvalArray = new JSONArray();
			JSONArray userComponentsArray = new JSONArray();
			JSONArray appPreferenceArray = new JSONArray();
			JSONArray sharedAnalyticsSectionArray = new JSONArray();
			while (appDeviceSpaceSectionItr.hasNext()) {
				App_Device_Space_Section appDeviceSpaceSectionObj = appDeviceSpaceSectionItr.next();
				appDeviceSpaceSectionObj.getLinkName();
				int sectionType=appDeviceSpaceSectionObj.getType();
				Long appDeviceSectionId = appDeviceSpaceSectionObj.getAppDeviceSpaceSectionId();
				if(sectionType==3) {
					JSONObject sectionObject = new JSONObject();
					sectionObject.put("id", Long.toString(appDeviceSectionId));
					sectionObject.put("display_name", IAMEncoder.encodeHTML(appDeviceSpaceSectionObj.getDisplayName()));
					sectionObject.put("link_name", appDeviceSpaceSectionObj.getLinkName());
					sectionObject.put("icon_name", appDeviceSpaceSectionObj.getIcon());
					sectionObject.put("type", sectionType);
					sharedAnalyticsSectionArray.put(sectionObject);
				}
				else if (appDeviceSpaceSectionObj.getLinkName().equals("Unused_Page_Components_Hidden_Section")) {
					Iterator<App_Device_Section_Component> appDeviceSectionComponentsItr = app.getAppDeviceSectionComponentEntities(appDeviceSectionId);
					while (appDeviceSectionComponentsItr.hasNext()) {
						App_Device_Section_Component sectionComponentObj = appDeviceSectionComponentsItr.next();
						Long appDeviceSectionComponentId = sectionComponentObj.getSectionComponentId();
						int componentType = sectionComponentObj.getComponentType();
						if(componentType == 1) {
							JSONObject userComponentObj = new JSONObject();
							Section_Page_Component appDevicePageComponent = app.getAppDeviceSectionPageComponentEntity(appDeviceSectionComponentId);
							Long pageComponentId = appDevicePageComponent.getPageComponentId();
							Page_Component pageComponent = app.getPageComponentEntity(pageComponentId);
							int pageComponentType = app.getPageComponentType(pageComponentId);
							String displayName = pageComponent.getDisplayName();
							userComponentObj.put("id", Long.toString(pageComponentId));
							userComponentObj.put("link_name", pageComponent.getComponentName());
							userComponentObj.put("icon_name", appDevicePageComponent.getPageComponentIcon());
							switch(pageComponentType) {
								case 2:
									userComponentObj.put("type", 11);
								break;
								case 3:
									userComponentObj.put("type", 12);
								break;
								case 4:
								case 14:
									userComponentObj.put("type", 13);
								break;
								case 5:
									userComponentObj.put("type", 12);
								break;
							}
							userComponentObj.put("display_name", IAMEncoder.encodeHTML(displayName));
							userComponentsArray.put(userComponentObj);
						}
						else if(componentType == 2) {
							JSONObject systemComponentObj = new JSONObject();
							Section_System_Component sectionSystemComponentObj = app.getAppDeviceSectionSystemComponentEntity(appDeviceSectionComponentId);
							Long systemComponentId = sectionSystemComponentObj.getSystemComponentId();
							System_Component systemComponentObject = app.getAppDeviceSystemComponentEntity(systemComponentId);
							systemComponentObj.put("id", Long.toString(systemComponentId));
							systemComponentObj.put("display_name", systemComponentObject.getDisplayName());
							systemComponentObj.put("link_name", systemComponentObject.getLinkName());
							systemComponentObj.put("icon_name", sectionSystemComponentObj.getSystemComponentIcon());
							int systemCompType = systemComponentObject.getType();
							if (systemCompType == 1) {
								systemComponentObj.put("type", 21);
								appPreferenceArray.put(systemComponentObj);
							} 
							else if (systemCompType == 2) {
								systemComponentObj.put("type", 22);
								appPreferenceArray.put(systemComponentObj);
							} 
							else if (systemCompType == 3) {
								systemComponentObj.put("type", 23);
								approvalArray.put(systemComponentObj);
							} 
							else if (systemCompType == 4) {
								systemComponentObj.put("type", 24);
								approvalArray.put(systemComponentObj);
							}
						}
					}
				}
				unusedComponentsJson.put("approvals", approvalArray);
				unusedComponentsJson.put("app_preference", appPreferenceArray);
				unusedComponentsJson.put("system_section", sharedAnalyticsSectionArray);
				unusedComponentsJson.put("user_components", userComponentsArray);
				unusedComponentsJson.put("isDevzoneOrSandbox",(PlatformUtil.isPlatformDeveloperAccount(SecurityUtil.getCurrentSpaceId()) || SandboxUtil.isSandboxApp(app.getApplicationId())));
			}
		}
			else {
				if(app.getAppLayoutDetails().isAppMenuEnabled() && isPopulationRequired) {
					return populateSpaceToNewDevice(app, deviceType) ? getUnusedComponents(applicationId, deviceType) : null;
				}
				else {
					return null;
				}
			}
		return unusedComponentsJson;
	}
	
	public static JSONObject generateAppMenuFromAppSections(ZCApplication app,int deviceType,int callType, Map<String, Object> infoParams) throws Exception{
		return generateAppMenuFromAppSections(app,deviceType, callType ,false,infoParams);
	}

	public static JSONObject generateAppMenuFromAppSections(ZCApplication app,int deviceType,int callType, boolean isPreview) throws Exception{
		return generateAppMenuFromAppSections(app,deviceType, callType ,isPreview, null);
	}

	public static JSONObject generateAppMenuFromAppSections(ZCApplication applicationDetail,int deviceType,int callType,boolean isPreview,Map<String,Object> infoParams) throws Exception {
		JSONObject appMenuStructureJson = new JSONObject();
		if(isPreview || callType==3){
			JSONArray spaceArray = new JSONArray();
			JSONObject spaceObject = new JSONObject();
			spaceObject.put("id","-1");
			spaceObject.put("display_name", "space");
			spaceObject.put("link_name","space");
			spaceObject.put("icon_name", "tech-desktop");
			applicationDetail.getApplicationId();
			Map<String,Object> iconsMap = AppMenuCommonUtil.getAppIconDetails(applicationDetail);
			boolean isNucleoMigrated = (boolean)iconsMap.get("isNucleoMigrated");
			HashMap<String, Object> accessibleComponents = AppMenuLiveUtil.computeAccessibleComponents(applicationDetail, callType);
			ArrayList<Long> accessiblePageComponents = (ArrayList<Long>)accessibleComponents.get("accessiblePageComponents");
			HashMap<String,Boolean> accessibleSystemComponents = (HashMap<String,Boolean>)accessibleComponents.get("accessibleSystemComponents");
			Iterator<Application_Section> appSectionItr = applicationDetail.getApplicationSectionItr(deviceType);
			if(!appSectionItr.hasNext()) {
				// fall back to the other small-screen layout, then to the web layout
				switch (deviceType) {
				case 2:
					deviceType = 3;
					break;
				case 3:
					deviceType = 2;
					break;
				default:
					break;
				}
				appSectionItr = applicationDetail.getApplicationSectionItr(deviceType);
				if(!appSectionItr.hasNext()) {
					deviceType = 1;
				}
				appSectionItr = applicationDetail.getApplicationSectionItr(deviceType);
			}
			if(appSectionItr.hasNext()) {
					JSONArray sectionArray = new JSONArray();
					JSONObject sectionObject = new JSONObject();
					while (appSectionItr.hasNext()) {
						Application_Section appSection = appSectionItr.next();
						if(!appSection.getIsHidden()) {
							sectionObject = getSectionDetails(applicationDetail,deviceType,appSection,iconsMap,accessiblePageComponents,callType);
							if(sectionObject.get("components")!=null && ((JSONArray)sectionObject.get("components")).length() > 0) {
								sectionArray.put(sectionObject);
							}
						}
					}
					Locale locale = new Locale("en");
					String languageUsed = callType==3? (String)infoParams.get("language"):TranslationUtil.getLoginLangUsed(applicationDetail);
					
					//Approval section
					if(accessibleSystemComponents.get("isApprovalAvailable")) {
						String displayName = "Approvals";
						JSONObject approvalSection = new JSONObject();
						approvalSection.put("id", "-99");
						approvalSection.put("type", 1);
						if(TranslationUtil.hasTranslation()) {							
							displayName = TranslationUtil.getValue("Miscellaneous.zc.live.approval.approvalheading", "zc.live.approval.approvalheading", languageUsed, locale);
						}
						if(isPreview) {
							displayName = IAMEncoder.encodeHTML(displayName);
						}
						approvalSection.put("display_name", displayName);
						approvalSection.put("link_name", "Approvals");
						approvalSection.put("icon_name", isNucleoMigrated?"tech-desktop":"fa-desktop");
						JSONArray approvalTasks = new JSONArray();
						JSONObject approvalSectionComponent = new JSONObject();
						approvalSectionComponent.put("id", "-98");
						displayName = "Pending Tasks";
						if(TranslationUtil.hasTranslation()) {
							displayName = TranslationUtil.getValue("Miscellaneous.zc.live.approval.pendingapprovals", "zc.live.approval.pendingapprovals", languageUsed, locale);
						}
						if(isPreview) {
							displayName = IAMEncoder.encodeHTML(displayName);
						}
						approvalSectionComponent.put("display_name", displayName);
						approvalSectionComponent.put("type", 23);
						approvalSectionComponent.put("link_name", "Pending");
						approvalSectionComponent.put("icon_name", isNucleoMigrated?"tech-desktop":"fa-desktop");
						approvalTasks.put(approvalSectionComponent);
						approvalSectionComponent = new JSONObject();
						approvalSectionComponent.put("id", "-97");
						displayName = "Completed Tasks";
						if(TranslationUtil.hasTranslation()) {
							displayName = TranslationUtil.getValue("Miscellaneous.zc.live.approval.completedapprovals", "zc.live.approval.completedapprovals", languageUsed, locale);
						}
						if(isPreview) {
							displayName = IAMEncoder.encodeHTML(displayName);
						}
						approvalSectionComponent.put("display_name", displayName);
						approvalSectionComponent.put("type", 24);
						approvalSectionComponent.put("link_name", "Completed");
						approvalSectionComponent.put("icon_name", isNucleoMigrated?"tech-desktop":"fa-desktop");
						approvalTasks.put(approvalSectionComponent);
						approvalSection.put("components", approvalTasks);
						sectionArray.put(approvalSection);
					}
					
					if(callType==3) {
						if (!infoParams.isEmpty()) {
							if ((Boolean) infoParams.get("isSharedAnalyticsDetailsRequired")) {
								Application_Section appSection = applicationDetail.getApplicationSectionDeviceEntity("SharedAnalytics_Section", deviceType);
								if (appSection != null) {
									sectionObject = getSectionDetails(applicationDetail, deviceType, appSection, iconsMap, accessiblePageComponents, callType);
									if (sectionObject.get("components") != null && ((JSONArray) sectionObject.get("components")).length() > 0) {
										if (TranslationUtil.hasTranslation()) {
											String displayName = appSection.getSectionName();
											String sectionsTranslationPrefix = (deviceType == 1) ? "Section" : ((deviceType == 2) ? "Mobile_Section" : "Tab_Section");
											String translatedValue = TranslationUtil.getRebrandValue(sectionsTranslationPrefix + "." + appSection.getSectionId(), displayName);
											if (translatedValue.equals(displayName) && displayName.equals("Reports")) {
												displayName = TranslationUtil.getValue("Miscellaneous.zc.reports.live.sharedanalytics.section.title", "zc.reports.live.sharedanalytics.section.title", languageUsed, locale);
											} else {
												displayName = translatedValue;
											}
											sectionObject.put("display_name", displayName);
										}
										sectionArray.put(sectionObject);
									}
								}
							}
						}
					
						//Language selection section
						JSONObject languageComponent = null;
						JSONObject connectionComponent = null;
						JSONArray appPreferenceComponents = new JSONArray();
						if(accessibleSystemComponents.get("isLanguageAvailable")) {
							languageComponent = new JSONObject();
							languageComponent.put("id", "-96");
							String displayName = "Language Selection";
							if(TranslationUtil.hasTranslation()) {
								displayName = TranslationUtil.getValue("Miscellaneous.zc.formedit.language", "zc.formedit.language", languageUsed, locale);
							}
							languageComponent.put("display_name", displayName);
							languageComponent.put("type", 21);
							languageComponent.put("link_name", "Language_Selection");
							languageComponent.put("icon_name", isNucleoMigrated?"tech-desktop":"fa-desktop");
							appPreferenceComponents.put(languageComponent);
						}
						
						//Connection section
						if(accessibleSystemComponents.get("isConnectionAvailable")) {
							connectionComponent = new JSONObject();
							connectionComponent.put("id", "-95");
							String displayName = "Connection";
							if(TranslationUtil.hasTranslation()) {
								displayName = TranslationUtil.getValue("Miscellaneous.zc.connection.slider.title.connection", "zc.connection.slider.title.connection", languageUsed, locale);
							}
							connectionComponent.put("display_name", displayName);
							connectionComponent.put("type", 22);
							connectionComponent.put("link_name", "Connection");
							connectionComponent.put("icon_name", isNucleoMigrated?"tech-desktop":"fa-desktop");
							appPreferenceComponents.put(connectionComponent);
						}
						
						if(appPreferenceComponents != null && appPreferenceComponents.length() > 0) {
							JSONObject appPreferenceSection = new JSONObject();
							appPreferenceSection.put("id", "-94");
							appPreferenceSection.put("type", 1);
							String displayName = "App Preferences";
							if(TranslationUtil.hasTranslation()) {
								displayName = TranslationUtil.getValue("Miscellaneous.zc.live.appmenu.apppreferences", "zc.live.appmenu.apppreferences", languageUsed, locale);
							}
							appPreferenceSection.put("display_name", displayName);
							appPreferenceSection.put("link_name", "ZC_App_Preferences");
							appPreferenceSection.put("icon_name", isNucleoMigrated?"tech-desktop":"fa-desktop");
							appPreferenceSection.put("components", appPreferenceComponents);
							sectionArray.put(appPreferenceSection);
						}
					}
					if(sectionArray != null && sectionArray.length() > 0) {
						spaceObject.put("sections", sectionArray);
						spaceArray.put(spaceObject);
					}
				
					if(isPreview) {
						JSONObject configObject = new JSONObject();
						configObject.put("space_icons", true);
						boolean isIconsUsed = (iconsMap.containsKey("isThemeUsed") && (boolean)iconsMap.get("isThemeUsed") );
						configObject.put("section_icons", isIconsUsed);
						configObject.put("component_icons", isIconsUsed);
						configObject.put("layout_type", CustomThemeUtil.getLayoutType(applicationDetail,deviceType));

						String iconTypeForDevice = "webIconType";
						if(deviceType != 1) {
							iconTypeForDevice = deviceType == 2 ? "mobileIconType" : "tabletIconType";
						}
						String iconType = "fa";
						if(isNucleoMigrated) {
							String iconTypeFromIconsMap = "outline";
							if(iconsMap.containsKey(iconTypeForDevice)) {
								iconTypeFromIconsMap = (String) iconsMap.get(iconTypeForDevice);
							}
							iconType = iconTypeFromIconsMap.equals("outline") ? "zc-li-outline" : "zc-li-solid";
						}
						configObject.put("icon_type", iconType);
				
						appMenuStructureJson.put("app_menu_components",new JSONObject().put("spaces",spaceArray).put("configurations",configObject));
					} else if(callType==3) {
						if(spaceObject != null && spaceObject.length() > 0) {
							appMenuStructureJson.put("space", spaceObject);
						}
					}
				}
		}
		return appMenuStructureJson;
	}
	private static JSONObject getSectionDetails(ZCApplication applicationDetail, int deviceType, Application_Section appSection,Map<String,Object> iconsMap, ArrayList<Long> accessiblePageComponents, int callType) throws Exception {
		String sectionsTranslationPrefix = (deviceType == 1) ? "Section" : ((deviceType == 2) ? "Mobile_Section" : "Tab_Section");
		JSONObject sectionObject = new JSONObject();
		boolean isNucleoMigrated = (boolean)iconsMap.get("isNucleoMigrated");
		Iterator<Section_Components>  secComponentsItr = applicationDetail.getSectionPageComponents(appSection.getSectionId());
		String sectionId = Long.toString(appSection.getSectionId());
		String sectionDisplayName = appSection.getSectionName();
		if(TranslationUtil.hasTranslation()) {
			sectionDisplayName = TranslationUtil.getRebrandValue(sectionsTranslationPrefix + "." + sectionId, sectionDisplayName);
		}
		if(callType == 2) {
			sectionDisplayName = IAMEncoder.encodeHTML(sectionDisplayName);
		}
		sectionObject.put("id", sectionId);
		sectionObject.put("type", 1);
		sectionObject.put("display_name", sectionDisplayName);
		sectionObject.put("link_name", appSection.getSectionLinkName());
		if(iconsMap.containsKey("sectionIcons") && ((JSONObject)iconsMap.get("sectionIcons")).has(sectionId)) {
			sectionObject.put("icon_name",((JSONObject)iconsMap.get("sectionIcons")).get(sectionId));
		}
		else {
			sectionObject.put("icon_name", isNucleoMigrated?"tech-desktop":"fa-desktop");
		}
		JSONArray sectionComponentsArray = new JSONArray();
		while(secComponentsItr.hasNext()){
					Section_Components secComp = secComponentsItr.next();
					Long pageComponentId = secComp.getPageComponentId();
					Page_Component pageComponent = applicationDetail.getPageComponentEntity(pageComponentId);
					if(pageComponent!=null) {
						if(!secComp.getIsHidden() && (callType==2 || (callType==3 && accessiblePageComponents.contains(pageComponentId)))) {
							JSONObject sectionComponentObject = new JSONObject();
							int componentType = applicationDetail.getPageComponentType(pageComponentId);
							String translationPrefix = "";
							switch(componentType) {
								case 2: sectionComponentObject.put("type", 11);
										translationPrefix = "Form";
										if(callType==3) {
											if(applicationDetail.getAppComponentsDetails().getForm(pageComponentId).getCaptchaOption()) {
											continue;//avoid included captcha forms
											}
											Form_Title formTitleEntity = applicationDetail.getAppComponentsDetails().getFormTitleEntity(pageComponentId);
											if(formTitleEntity != null) {
												String formAddTitle = formTitleEntity.getAddRecordTitle();
												formAddTitle = TranslationUtil.getRebrandValue("FormAddRecordTitle." + pageComponentId, formAddTitle);
												sectionComponentObject.put("add_record_title", formAddTitle);			
												String formEditTitle = formTitleEntity.getEditRecordTitle();
												formEditTitle = TranslationUtil.getRebrandValue("FormEditRecordTitle." + pageComponentId, formEditTitle);
												sectionComponentObject.put("edit_record_title", formEditTitle);
											}												
										}
										break;
								case 3: sectionComponentObject.put("type", 12);
										translationPrefix = "Report";
										if(callType==3) {
											ZCView zcView = applicationDetail.getView(pageComponentId);
											int viewType = zcView.getType();
											if(ZohoCreatorUtil.isCreator5App(applicationDetail) && deviceType!=1 && viewType == 3) {
												viewType=1;
											}
											sectionComponentObject.put("sub_type", ApiUtil.getViewApiConstantsType(viewType));
										}
										break;
								case 4: sectionComponentObject.put("type", 13);
										translationPrefix = "Page";
										if(callType==3) {
											int pagetype = 1;
											if(applicationDetail.getAppComponentsDetails().isNewPage(pageComponentId)) {
												if (PagesUtil.isC5MigratedPage(MetaManagerBeanImpl.getInstance().getZCPage(pageComponentId))) {
													pagetype = 1;
												} else {
													pagetype = 2;
												}
											}
											sectionComponentObject.put("sub_type", pagetype);
										}
										break;
								case 5: sectionComponentObject.put("type", 12);
										if(callType==3) {
											ZCAnalyticsReport zcReport = applicationDetail.getReport(pageComponentId);
											int reportType = zcReport.getReportType();
											if(reportType == 2) {
												reportType = 7;
											} else if(reportType == 1) {
												reportType = 8;
											}
											sectionComponentObject.put("sub_type", ApiUtil.getViewApiConstantsType(reportType));
										}
										translationPrefix = "Report";
										break;
								case 14:sectionComponentObject.put("type", 13);
										translationPrefix = "Page";
										if(callType==3) {
											int pagetype = 1;
											if(applicationDetail.getAppComponentsDetails().isNewPage(pageComponentId)) {
												if (PagesUtil.isC5MigratedPage(MetaManagerBeanImpl.getInstance().getZCPage(pageComponentId))) {
													pagetype = 1;
												} else {
													pagetype = 2;
												}
											}
											sectionComponentObject.put("sub_type", pagetype);
										}
										break;
						}
					

					String iconType = "componentIcons";
					if(deviceType != 1) {
						iconType = deviceType == 2 ? "mobileIcons" : "tabletIcons";
					}
					if(iconsMap.containsKey(iconType) && ((JSONObject)iconsMap.get(iconType)).has(pageComponentId.toString())) {
						sectionComponentObject.put("icon_name",((JSONObject)iconsMap.get(iconType)).get(pageComponentId.toString()));
					}
					else {
						sectionComponentObject.put("icon_name",CustomThemeUtil.getDefaultComponentIcon(applicationDetail, pageComponentId,!isNucleoMigrated));
					}
				
					String compDisplayName = pageComponent.getDisplayName();
					if(TranslationUtil.hasTranslation()) {
						compDisplayName = TranslationUtil.getRebrandValue(translationPrefix + "." + pageComponentId.toString() , compDisplayName);
					}
					if(callType == 2) {
						compDisplayName = IAMEncoder.encodeHTML(compDisplayName);
					}
					
					sectionComponentObject.put("id", pageComponentId.toString());
					sectionComponentObject.put("display_name", compDisplayName);
					sectionComponentObject.put("link_name",pageComponent.getComponentName());
					sectionComponentsArray.put(sectionComponentObject);
				}
			}else {
				LOGGER.log(Level.SEVERE, "APPMENU TRACKING :: Page ComponentId {0} belonging to Application_Section {1} from application {2} is corrupted.", new Object[] {pageComponentId,sectionId.toString(),applicationDetail.getApplicationId().toString()});
			}
		}
		sectionObject.put("components", sectionComponentsArray);
	return sectionObject;
	}
	public static DataObject updatePrimarySpace(Long appDeviceConfigId, Long appDeviceSpaceId, DataObject updateDO) throws Exception{		
		Row appDevicePrimarySpaceRow = updateDO.getRow("App_Device_Primary_Spaces");
		if(appDevicePrimarySpaceRow != null)
		{
			appDevicePrimarySpaceRow.set("APP_DEVICE_DEFAULT_SPACE_ID",appDeviceSpaceId);
			updateDO.updateRow(appDevicePrimarySpaceRow);
		}
		return updateDO;
	}

	public static Map<String, Object> getAppIconDetails(Long applicationId) throws Exception {
		Map<String, Object> dataMap = new LinkedHashMap<String, Object>();

		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQueryImpl themeQuery = new SelectQueryImpl(new Table("App_Themes"));
		themeQuery.addSelectColumn(new Column("App_Themes", "*"));
		themeQuery.setCriteria(ZCCriteria.get(new Column("App_Themes", "APPLICATION_ID"), applicationId, 0));
		DataObject themeObj = pers.get(themeQuery);
		if (themeObj.getRow("App_Themes") != null) {
			Row themeRow = themeObj.getFirstRow("App_Themes");
			String config = (String) themeRow.getString("CONFIG");
			if (config != null && !config.isEmpty()) {
				if (config.contains("fa-")) {
					throw new Exception("Fa Icons used");
				}

				JSONObject configObj = new JSONObject(config);
				List<JSONObject> l = CustomThemeUtil.computeCustomThemeJSON(configObj);
				JSONObject sectionIcons = l.get(0);
				JSONObject componentIcons = l.get(1);
				JSONObject mobileIcons = l.get(2);
				JSONObject tabletIcons = l.get(3);
				if (configObj.has("isNucleoMigrated") && configObj.getBoolean("isNucleoMigrated")) {
					dataMap.put("isNucleoMigrated", true);
				}
				dataMap.put("sectionIcons", sectionIcons);
				dataMap.put("componentIcons", componentIcons);
				dataMap.put("mobileIcons", mobileIcons);
				dataMap.put("tabletIcons", tabletIcons);

				dataMap.put("isThemeUsed", themeRow.get("IS_SELECTED"));

				if (configObj.has("iconType")) {
					dataMap.put("webIconType", String.valueOf(configObj.get("iconType")).equals("zc-li-solid") ? "solid" : "outline");
				}
				if (configObj.has("mobileIconType")) {
					dataMap.put("mobileIconType", String.valueOf(configObj.get("mobileIconType")).equals("zc-li-solid") ? "solid" : "outline");
				}
				if (configObj.has("tabletIconType")) {
					dataMap.put("tabletIconType", String.valueOf(configObj.get("tabletIconType")).equals("zc-li-solid") ? "solid" : "outline");
				}

			} else {
				dataMap.put("sectionIcons", new JSONObject());
				dataMap.put("componentIcons", new JSONObject());
				dataMap.put("isThemeUsed", false);
				dataMap.put("webIconType", "solid");
				dataMap.put("mobileIconType", "solid");
				dataMap.put("tabletIconType", "solid");
				dataMap.put("isNucleoMigrated", true);
			}
		} else {
			dataMap.put("sectionIcons", new JSONObject());
			dataMap.put("componentIcons", new JSONObject());
			dataMap.put("isThemeUsed", false);
			dataMap.put("webIconType", "solid");
			dataMap.put("mobileIconType", "solid");
			dataMap.put("tabletIconType", "solid");
			dataMap.put("isNucleoMigrated", true);
		}
		return dataMap;
	}

	public static JSONObject getUnusedComponentsForApplicationSection(ZCApplication app, int deviceType) throws Exception {
		JSONObject unusedComponentsJson = new JSONObject();

		JSONArray userComponentArray = new JSONArray();

		JSONObject componentObject = null;
		Map<String, Object> iconsMap = AppMenuCommonUtil.getAppIconDetails(app);
		boolean isNucleoMigrated = (boolean) iconsMap.get("isNucleoMigrated");

		Iterator<Application_Section> appSectionItr = app.getApplicationSectionItr(deviceType);
		// With no sections for this device, fall back to the other handheld device, then to web
		if (!appSectionItr.hasNext() && deviceType != 1) {
			switch (deviceType) {
				case 2: {
					deviceType = 3;
					break;
				}
				case 3: {
					deviceType = 2;
					break;
				}
			}
			appSectionItr = app.getApplicationSectionItr(deviceType);
			if (!appSectionItr.hasNext()) {
				deviceType = 1;
				appSectionItr = app.getApplicationSectionItr(deviceType);
			}
		}

		while (appSectionItr.hasNext()) {
			Application_Section appSection = appSectionItr.next();
			if (!appSection.getIsHidden()) {
				Iterator<Section_Components> secComponentsItr = app.getSectionPageComponents(appSection.getSectionId());
				while (secComponentsItr.hasNext()) {
					Section_Components secComp = secComponentsItr.next();
					if (secComp.getIsHidden()) {
						Long pageComponentId = secComp.getPageComponentId();
						Page_Component pageComponent = app.getPageComponentEntity(pageComponentId);
						if (pageComponent != null) {
							componentObject = new JSONObject();
							int componentType = app.getPageComponentType(pageComponentId);
							String translationPrefix = "";
							switch (componentType) {
								case 2: {
									componentObject.put("type", 11);
									translationPrefix = "Form";
									break;
								}
								case 3: {
									componentObject.put("type", 12);
									translationPrefix = "Report";
									break;
								}
								case 4:
								case 14: {
									componentObject.put("type", 13);
									translationPrefix = "Page";
									break;
								}
								case 5: {
									componentObject.put("type", 12);
									translationPrefix = "Report";
									break;
								}
							}
							String iconType = "componentIcons";
							if (deviceType != 1) {
								iconType = deviceType == 2 ? "mobileIcons" : "tabletIcons";
							}
							if (iconsMap.containsKey(iconType) && ((JSONObject) iconsMap.get(iconType)).has(pageComponentId.toString())) {
								componentObject.put("icon_name", ((JSONObject) iconsMap.get(iconType)).get(pageComponentId.toString()));
							} else {
								componentObject.put("icon_name", CustomThemeUtil.getDefaultComponentIcon(app, pageComponentId, !isNucleoMigrated));
							}
							String compDisplayName = pageComponent.getDisplayName();
							if (TranslationUtil.hasTranslation()) {
								compDisplayName = TranslationUtil.getRebrandValue(translationPrefix + "." + pageComponentId, compDisplayName);
							}
							componentObject.put("id", pageComponentId.toString());
							componentObject.put("display_name", IAMEncoder.encodeHTML(compDisplayName));
							componentObject.put("link_name", pageComponent.getComponentName());
							userComponentArray.put(componentObject);
						} else {
							LOGGER.log(Level.SEVERE, "Page ComponentId {0} belonging to Application_Section {1} from application {2} is corrupted.", new Object[]{
								pageComponentId.toString(),
								appSection.getSectionId().toString(),
								app.getApplicationId().toString()});
						}
					}
				}
			}

		}

		unusedComponentsJson.put("user_components", userComponentArray);
		return unusedComponentsJson;
	}

	public static HashMap<String, List<JSONObject>> getSpaceAndSectionComponentsTranslation(ZCApplication app, JSONObject contentJson, HashMap<String, List<JSONObject>> translatedContent) throws Exception {

		List<JSONObject> spaceTransContent = new ArrayList<>();
		List<JSONObject> mobSpaceTransContent = new ArrayList<>();
		List<JSONObject> tabSpaceTransContent = new ArrayList<>();

		for (Integer deviceType : DataModelConstants.DEVICELIST) {
			Long appDeviceConfigId = app.getAppDeviceConfigEntity(deviceType).getAppDeviceConfigId();
			JSONArray spacesArray = new JSONArray();
			JSONObject appDeviceSpaceJobj = null;
			if (app.getAppDeviceInventorySpaceEntity(appDeviceConfigId) != null) {
				Iterator<App_Device_Space> appSpaceItr = app.getAppDeviceSpaceEntities(appDeviceConfigId);
				HashMap<String, Object> accessibleComponents = AppMenuLiveUtil.computeAccessibleComponents(app, 2);

				while (appSpaceItr.hasNext()) {
					App_Device_Space space = (App_Device_Space) appSpaceItr.next();
					Long spaceId = space.getAppDeviceSpaceId();
					appDeviceSpaceJobj = new JSONObject();

					List<JSONObject> transContent = new ArrayList<>();
					appDeviceSpaceJobj.put("componentName", space.getDisplayName());
					appDeviceSpaceJobj.put("componentLinkName", space.getLinkName());
					appDeviceSpaceJobj.put("componentId", spaceId);
					appDeviceSpaceJobj.put("type", deviceType.intValue() == 1 ? "space" : deviceType.intValue() == 2 ? "mobileSpace" : "tabSpace");

					String sectionGroup = deviceType.intValue() == 1 ? "Section" : deviceType.intValue() == 2 ? "Mobile_Section" : "Tab_Section";
					String spaceGroup = deviceType.intValue() == 1 ? "Space" : deviceType.intValue() == 2 ? "Mobile_Space" : "Tab_Space";
					if (contentJson.has(spaceGroup + "." + spaceId)) {
						appDeviceSpaceJobj.put("translatedValue", contentJson.get(spaceGroup + "." + spaceId));
					}
					if (!space.getLinkName().equals("ZC_Inventory_Space") && deviceType.intValue() == 1) {
						spaceTransContent.add(appDeviceSpaceJobj);
					}
					if (deviceType.intValue() != 1 && space.getLinkName().equals("ZC_Inventory_Space")) {
						appDeviceSpaceJobj.put("componentName", deviceType.intValue() == 2 ? "Mobile Space" : "Tablet Space");
					}

					if (deviceType.intValue() == 2) {
						mobSpaceTransContent.add(appDeviceSpaceJobj);
					} else if (deviceType.intValue() == 3) {
						tabSpaceTransContent.add(appDeviceSpaceJobj);
					}

					transContent.add(appDeviceSpaceJobj);

					Iterator<App_Device_Space_Section> appDeviceSpaceSectionItr = app.getAppDeviceSpaceSectionEntities(spaceId);
					List<JSONObject> sectionComponentList = new ArrayList<>();
					JSONArray sectionsArray = new JSONArray();
					while (appDeviceSpaceSectionItr.hasNext()) {

						App_Device_Space_Section section = (App_Device_Space_Section) appDeviceSpaceSectionItr.next();
						Long appDeviceSectionId = section.getAppDeviceSpaceSectionId();
						int sectionType = section.getType();
						JSONObject appDeviceSectionJobject = new JSONObject();
						boolean isDesignSection = false;
						if (sectionType == 1 || sectionType == 3) {

							appDeviceSectionJobject.put("componentName", section.getDisplayName());
							appDeviceSectionJobject.put("componentLinkName", section.getLinkName());
							appDeviceSectionJobject.put("componentId", appDeviceSectionId);

							if (contentJson.has(sectionGroup + "." + appDeviceSectionId)) {
								appDeviceSectionJobject.put("translatedValue", contentJson.get(sectionGroup + "." + appDeviceSectionId));
							}
							sectionComponentList.add(appDeviceSectionJobject);

							List<JSONObject> jsonComponentList = new ArrayList<>();
							if (appDeviceSectionJobject.length() > 0 && deviceType.intValue() != 2 && deviceType.intValue() != 3) {
								jsonComponentList.add(appDeviceSectionJobject);
							}

							JSONObject responseForAppDeviceComponents = AppMenuCommonUtil.generateJsonForAppDeviceComponents(app, 2, section, accessibleComponents, false);
							JSONArray componentArray = (JSONArray) responseForAppDeviceComponents.get("components");
							List<JSONObject> sectionCompArray = new ArrayList<>();
							for (int k = 0; k < componentArray.length(); k++) {
								JSONObject component = componentArray.getJSONObject(k);

								int componentType = (int) component.get("type");
								Long componentId = Long.parseLong(component.get("id").toString());
								if (componentType != 31 && componentType != 33) {
									String translationPrefix = "Page";
									switch (componentType) {

										case 11: {
											translationPrefix = "Form";
											break;
										}
										case 12: {
											translationPrefix = "Report";
											break;
										}
										case 21:
										case 22:
										case 23:
										case 24: {
											translationPrefix = "SystemComponent";
											break;
										}
										case 32: {
											translationPrefix = "DesignComponent";
											component.put("componentName", component.get("text"));
											break;
										}
										case 34: {
											translationPrefix = "DesignComponent";
											component.put("componentName", component.get("text"));
											break;
										}
									}
									if (componentType == 11 || componentType == 12 || componentType == 34 || componentType == 32 || translationPrefix.equalsIgnoreCase("SystemComponent")) {

										if (contentJson.has(translationPrefix + "." + componentId)) {
											component.put("translatedValue", contentJson.get(translationPrefix + "." + componentId));
										}

										jsonComponentList.add(component);
										sectionCompArray.add(component);
									}
								}
							}
							appDeviceSectionJobject.put("components", new JSONArray(sectionCompArray));
							sectionsArray.put(appDeviceSectionJobject);
							if (appDeviceSectionJobject.length() > 0) {
								transContent.add(appDeviceSectionJobject);
							}

							if (sectionType != 2) {
								String sectionKey = deviceType.intValue() == 1 ? "section_" : deviceType.intValue() == 2 ? "mobilesection_" : "tabsection_";
								translatedContent.put(sectionKey + section.getLinkName(), jsonComponentList);
							}
						}
						if (sectionType == 2) {
							List<JSONObject> systemComponentList = new ArrayList<>();
							List<JSONObject> designComponentList = new ArrayList<>();

							appDeviceSectionJobject.put("componentName", section.getDisplayName());
							appDeviceSectionJobject.put("componentLinkName", section.getLinkName());
							appDeviceSectionJobject.put("componentId", appDeviceSectionId);
							if (contentJson.has(sectionGroup + "." + appDeviceSectionId)) {

								appDeviceSectionJobject.put("translatedValue", contentJson.get(sectionGroup + "." + appDeviceSectionId));
							}
							if (appDeviceSectionJobject.length() > 0) {
								systemComponentList.add(appDeviceSectionJobject);
								designComponentList.add(appDeviceSectionJobject);

							}

							JSONObject responseForAppDeviceComponents = AppMenuCommonUtil.generateJsonForAppDeviceComponents(app, 2, section, accessibleComponents, false);
							JSONArray componentArray = (JSONArray) responseForAppDeviceComponents.get("components");
							for (int k = 0; k < componentArray.length(); k++) {
								JSONObject component = componentArray.getJSONObject(k);

								int componentType = (int) component.get("type");
								Long componentId = Long.parseLong(component.get("id").toString());
								String componentLinkName = component.has("link_name") ? component.get("link_name").toString() : section.getLinkName();
								if (componentType != 31 && componentType != 33) {
									String translationPrefix = "Page";
									String translationKey = "system";
									switch (componentType) {

										case 21:
										case 22:
										case 23:
										case 24: {
											translationPrefix = "SystemComponent";
											component.put("type", 2);
											component.put("componentLinkName", componentLinkName);
											component.put("compType", componentType);
											break;
										}
										case 32: {
											translationPrefix = "DesignComponent";
											translationKey = "design";
											component.put("compType", componentType);
											component.put("type", 2);
											component.put("link_name", componentLinkName);
											component.put("componentLinkName", componentLinkName);
											component.put("display_name", component.get("text"));
											isDesignSection = true;
											break;
										}
										case 34: {
											translationPrefix = "DesignComponent";
											translationKey = "design";
											component.put("compType", componentType);
											component.put("type", 2);
											component.put("link_name", componentLinkName);
											component.put("componentLinkName", componentLinkName);
											component.put("display_name", component.get("text"));
											isDesignSection = true;
											break;
										}
									}
									if (componentLinkName != null && contentJson.has(translationPrefix + "." + componentId)) {

										component.put("translatedValue", contentJson.get(translationPrefix + "." + componentId));
									}
									if (translationKey == "system") {
										systemComponentList.add(component);
										transContent.add(component);
									} else {
										designComponentList.add(component);
										if (componentType == 32 || componentType == 34) {
											transContent.add(component);
										}
									}
									sectionsArray.put(component);
								}

							}
						}
						if (deviceType.intValue() == 1 || isDesignSection) {
							appDeviceSpaceJobj.put("sections", sectionsArray);
							isDesignSection = false;
						}

					}
					if (!space.getLinkName().equals("ZC_Inventory_Space")) {
						spacesArray.put(appDeviceSpaceJobj);
					}
					String spaceKey = deviceType.intValue() == 1 ? "webSpace" : deviceType.intValue() == 2 ? "mobileSpace" : "tabSpace";
					translatedContent.put((spaceKey + "_" + space.getLinkName()), transContent);
				}
			}
			if (deviceType.intValue() == 1) {
				translatedContent.put("application_" + app.getApplicationId(), spaceTransContent);
			}
			if (deviceType.intValue() == 2 && mobSpaceTransContent.size() > 0) {
				translatedContent.put("mobileApplication_" + app.getApplicationId(), mobSpaceTransContent);
			} else if (deviceType.intValue() == 3 && tabSpaceTransContent.size() > 0) {
				translatedContent.put("tabApplication_" + app.getApplicationId(), tabSpaceTransContent);
			}

			JSONArray leftPaneContent = spacesArray;
			List<JSONObject> jsonComponentList = new ArrayList<>();
			for (int i = 0; i < leftPaneContent.length(); i++) {
				jsonComponentList.add(leftPaneContent.getJSONObject(i));
			}
			String leftPanelKey = "leftPaneContent_" + (deviceType.intValue() == 1 ? "web" : deviceType.intValue() == 2 ? "mobile" : "tab");
			translatedContent.put(leftPanelKey, jsonComponentList);
			if (deviceType.intValue() == 1) {
				JSONObject unusedComponentsJObj = getUnusedComponents(app.getApplicationId(), deviceType.intValue(), false);

				List<JSONObject> jsonUnusedComponentList = new ArrayList<>();
				if (unusedComponentsJObj != null) {
					for (Object jObj : (JSONArray) unusedComponentsJObj.get("user_components")) {
						jsonUnusedComponentList.add((JSONObject) jObj);
					}
				}
				translatedContent.put("leftPaneContent_unused", jsonUnusedComponentList);
			}
		}
		return translatedContent;
	}

	public static String migrateFaIcons(Long scopeId, Long applicationId)throws Exception{
		StringBuilder response = new StringBuilder();
		Persistence pers = AppCreatorUtil.getPersistence();
				SelectQueryImpl appThemeQuery = new SelectQueryImpl(new Table("App_Themes"));
				appThemeQuery.addSelectColumn(new Column("App_Themes","*"));
				appThemeQuery.setCriteria(ZCCriteria.get(new Column("App_Themes", "APPLICATION_ID"), applicationId, 0));
				DataObject appThemeDO = pers.get(appThemeQuery);
				if(!appThemeDO.containsTable("App_Themes")){
					response.append("App_Themes entry not found (Hidden App) :: "+applicationId+ "<br>");
				}
				else if(appThemeDO.containsTable("App_Themes") && appThemeDO.getRow("App_Themes", ZCCriteria.get(new Column("App_Themes", "CONFIG"), "*isNucleoMigrated*", 3))==null){
					response.append("Already Nucleo Migrated :: "+applicationId+ "<br>");
				}
				else
				{
					Row themeRow = appThemeDO.getFirstRow("App_Themes");
					JSONObject config = new JSONObject(themeRow.getString("CONFIG"));
					
					boolean isIconMigration = false;
					String iconValue = "";
					String migrationIconType = "zc-li-solid";
					JSONArray arrSections = config.has("ICONS") ? config.getJSONArray("ICONS") : null;
					if(arrSections!=null){
						File mappingFile = new File(LiveUtil.REBRAND_URL + "themes" + File.separator+ "fa-to-nucleo-mapping.json");											
						JSONObject mappingContent = new JSONObject(FileUtils.readFileToString(mappingFile, "UTF-8"));
						Iterator mappingkeys= mappingContent.keys();
						Map<String, String> fa_to_nucleo_map = new LinkedHashMap<>();
						String oneKey = "";
						
						while(mappingkeys.hasNext()) {
							oneKey = (String)mappingkeys.next();
							if(mappingContent.has(oneKey)) {
								fa_to_nucleo_map.put(oneKey,String.valueOf(mappingContent.get(oneKey)));
						    }
						}
						fa_to_nucleo_map = Collections.unmodifiableMap(fa_to_nucleo_map);
							
						for(int l=0;l<arrSections.length();l++){
							JSONObject oneObject = arrSections.getJSONObject(l);
							iconValue = (String) oneObject.get("icon");
												
							if(fa_to_nucleo_map.containsKey(iconValue)) {
								isIconMigration = true;
								String mappedClass = fa_to_nucleo_map.get(iconValue);
								oneObject.put("icon", mappedClass);
							}
							else 
							{
								isIconMigration = false;
								LOGGER.severe(" The icon " + iconValue + " is not found in the FA-to-NUCLEO icon map.");
								response.append("FA ICON Mapping not found :: "+applicationId+  "<br>");
								break;
							}
						}	
						if(isIconMigration){
							// Update mandatory properties
							config.put("iconType", migrationIconType);
							config.put("isNucleoMigrated", true);
							themeRow.set("CONFIG", config.toString());	
							appThemeDO.updateRow(themeRow);
							pers.update(appThemeDO);
							response.append("FA ICON Migrated for :: "+applicationId+ "<br>");
						}
					}
				}
		
		return response.toString();
	}	
	
	

	public static boolean hasAppDeviceSection(Long appDeviceConfigId, String appDeviceSectionLinkName) throws DataAccessException{
		SelectQuery selectQuery = getAppDeviceSectionSq(appDeviceConfigId);
		DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Criteria sectionLinkCri = ZCCriteria.get(new Column("App_Device_Space_Section", "LINK_NAME"), appDeviceSectionLinkName, 0);
		if(appDeviceSectionDO.getRow("App_Device_Space_Section", sectionLinkCri)!=null){
			return true;
		}
		return false;
	}

	public static Row updateAppDeviceSectionIconRow(Long appDeviceSectionId, String appDeviceSectionIcon) throws Exception{
		SelectQuery selectQuery = getAppDeviceSpaceSectionSq(appDeviceSectionId);
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_SPACE_SECTION_ID"), appDeviceSectionId, 0));
		Row appDeviceSectionRow = AppCreatorUtil.getPersistence().get(selectQuery).getRow("App_Device_Space_Section");
		appDeviceSectionRow.set("ICON", appDeviceSectionIcon);
                return appDeviceSectionRow;
	}
        
        public static Row updateAppDevicePageComponentIconRow(Long appDeviceConfigId, Long componentId, String componentIcon) throws Exception{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Section_Page_Component"));
                selectQuery.addSelectColumn(new Column("Section_Page_Component", "*"));
                Criteria criteria = ZCCriteria.get(new Column("Section_Page_Component", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0).and(ZCCriteria.get(new Column("Section_Page_Component", "PAGE_COMPONENT_ID"), componentId, 0));
		selectQuery.setCriteria(criteria);
		Row sectionPageComponentRow = AppCreatorUtil.getPersistence().get(selectQuery).getRow("Section_Page_Component");
		if(componentIcon!=null && !componentIcon.isEmpty() && !componentIcon.equals("")){
                        sectionPageComponentRow.set("PAGE_COMPONENT_ICON", componentIcon);
                }
                return sectionPageComponentRow;
	}
        
        
        public static Long createNewAppDeviceSpaceSection(Long applicationId,int deviceType,Long appDeviceSpaceId, String sectionName, String uniqueSectionLinkName, int sectionType, int position, String icon) throws Exception{
		SelectQuery selectQuery = getAppDeviceSpaceSectionSq(appDeviceSpaceId);
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), false));
		DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Criteria criteria = ZCCriteria.get(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), position, 4);
		Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section", criteria);
		while(appDeviceSectionRows.hasNext()){
			Row appDeviceSectionRow = appDeviceSectionRows.next();
			int seqNo = appDeviceSectionRow.getInt("SEQUENCE_NUMBER");
			seqNo++;
			appDeviceSectionRow.set("SEQUENCE_NUMBER", seqNo);
			appDeviceSectionDO.updateRow(appDeviceSectionRow);
		}
		AppCreatorUtil.getPersistence().update(appDeviceSectionDO);
		DataObject appDeviceSpaceDO = DataAccess.constructDataObject();
		Row appDeviceSectionRow = new Row("App_Device_Space_Section");
		appDeviceSectionRow.set("APP_DEVICE_SPACE_ID", appDeviceSpaceId);
		appDeviceSectionRow.set("APP_DEVICE_CONFIG_ID", ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType));
		appDeviceSectionRow.set("DISPLAY_NAME", sectionName);
		appDeviceSectionRow.set("SEQUENCE_NUMBER", position);
		appDeviceSectionRow.set("LINK_NAME", uniqueSectionLinkName);
		appDeviceSectionRow.set("TYPE", sectionType);
                if(icon!=null){
                    appDeviceSectionRow.set("ICON", icon);
                }
		appDeviceSpaceDO.addRow(appDeviceSectionRow);
		AppCreatorUtil.getPersistence().update(appDeviceSpaceDO);
		Long appDeviceSectionId = appDeviceSectionRow.getLong("APP_DEVICE_SPACE_SECTION_ID");
		if(sectionType == 1){
			TranslationUtil.doTranslation(applicationId, new String[]{sectionName},new String[]{"Section."+appDeviceSectionId},null,null);	
		}
		return appDeviceSectionId;
	}
	
	public static void createNewAppMenuSectionForFormBean(FormBean formBean) throws Exception{
		formBean.setAppDeviceSectionBeanPresent(true);
		AppDeviceSectionBean appDeviceSectionBean = new AppDeviceSectionBean();
		DataObject primarySpacesDO = getPrimarySpacesDO(ZohoCreatorUtil.getDeviceConfigId(formBean.getAppBean().getAppID(), 1));
		Row primarySpacesRow = primarySpacesDO.getRow("App_Device_Primary_Spaces");

		Row appDeviceSpaceRow = getAppDeviceSpaceRow(primarySpacesRow.getLong("APP_DEVICE_DEFAULT_SPACE_ID"));
		Long appDeviceSpaceId = appDeviceSpaceRow.getLong("APP_DEVICE_SPACE_ID");
		Long sectionId = Long.parseLong(createNewAppDeviceSpaceSection(formBean.getAppBean().getAppID(), 1 ,appDeviceSpaceId, formBean.getFormDisplayName(), 1, getLastDeviceSectionSeqNo(appDeviceSpaceId)+1).getString("appDeviceSectionId"));
		appDeviceSectionBean.setAppDeviceSpaceSectionId(sectionId);
		formBean.setAppDeviceWebSectionBean(appDeviceSectionBean);

		primarySpacesDO = getPrimarySpacesDO(ZohoCreatorUtil.getDeviceConfigId(formBean.getAppBean().getAppID(), 2));
		if(!primarySpacesDO.isEmpty()){
			primarySpacesRow = primarySpacesDO.getRow("App_Device_Primary_Spaces");
			appDeviceSpaceRow = getAppDeviceSpaceRow(primarySpacesRow.getLong("APP_DEVICE_DEFAULT_SPACE_ID"));
			appDeviceSpaceId = appDeviceSpaceRow.getLong("APP_DEVICE_SPACE_ID");
			appDeviceSectionBean = new AppDeviceSectionBean();
			sectionId = Long.parseLong(createNewAppDeviceSpaceSection(formBean.getAppBean().getAppID(), 2 ,appDeviceSpaceId, formBean.getFormDisplayName(), 1, getLastDeviceSectionSeqNo(appDeviceSpaceId)+1).getString("appDeviceSectionId"));
			appDeviceSectionBean.setAppDeviceSpaceSectionId(sectionId);
			formBean.setAppDeviceMobileSectionBean(appDeviceSectionBean);
		}

		primarySpacesDO = getPrimarySpacesDO(ZohoCreatorUtil.getDeviceConfigId(formBean.getAppBean().getAppID(), 3));
		if(!primarySpacesDO.isEmpty()){
			primarySpacesRow = primarySpacesDO.getRow("App_Device_Primary_Spaces");
			appDeviceSpaceRow = getAppDeviceSpaceRow(primarySpacesRow.getLong("APP_DEVICE_DEFAULT_SPACE_ID"));
			appDeviceSpaceId = appDeviceSpaceRow.getLong("APP_DEVICE_SPACE_ID");
			appDeviceSectionBean = new AppDeviceSectionBean();
			sectionId = Long.parseLong(createNewAppDeviceSpaceSection(formBean.getAppBean().getAppID(), 3 ,appDeviceSpaceId, formBean.getFormDisplayName(), 1, getLastDeviceSectionSeqNo(appDeviceSpaceId)+1).getString("appDeviceSectionId"));
			appDeviceSectionBean.setAppDeviceSpaceSectionId(sectionId);
			formBean.setAppDeviceTabletSectionBean(appDeviceSectionBean);
		}
	}
	
	public static void createAppMenuForHiddenApplication(Long applicationId, int deviceType, DataObject appDeviceSpaceDO) throws Exception{
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
		Row appDeviceDefaultSpaceRow = createNewAppDeviceSpace(appDeviceConfigId, "Space", "Space", 1, "objects-spaceship");
		appDeviceSpaceDO.addRow(appDeviceDefaultSpaceRow);
		Row inventorySpaceRow = createAppDeviceHiddenSpace(applicationId, deviceType);
		appDeviceSpaceDO.addRow(inventorySpaceRow);

		Row appDeviceHiddenSectionRow = createNewAppDeviceSpaceSection(appDeviceConfigId, inventorySpaceRow.get("APP_DEVICE_SPACE_ID"), "Unused_Page_Components_Hidden_Section", "Unused_Page_Components_Hidden_Section", 1, 1, null);
		appDeviceSpaceDO.addRow(appDeviceHiddenSectionRow);

		populatePrimarySpaces(applicationId, deviceType, appDeviceDefaultSpaceRow.get("APP_DEVICE_SPACE_ID"), inventorySpaceRow.get("APP_DEVICE_SPACE_ID"),appDeviceSpaceDO);
		int sectionSeqNo = 0;
		Row iconPropertiesRow;
		if(appDeviceDefaultSpaceRow != null && inventorySpaceRow != null)
		{
			iconPropertiesRow = new Row("App_Device_Icon_Properties");
			iconPropertiesRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
			iconPropertiesRow.set("ICON_TYPE", 1);
			iconPropertiesRow.set("IS_SPACE_ICON_ENABLED", false);
			iconPropertiesRow.set("IS_SECTION_ICON_ENABLED", false);
			iconPropertiesRow.set("IS_COMPONENT_ICON_ENABLED", false);
			appDeviceSpaceDO.addRow(iconPropertiesRow);
		}
		Row appDeviceSectionRow = createNewAppDeviceSpaceSection(appDeviceConfigId, appDeviceDefaultSpaceRow.get("APP_DEVICE_SPACE_ID"), "App Preferences", "ZC_App_Preferences", 1, ++sectionSeqNo,"design-app");
		appDeviceSpaceDO.addRow(appDeviceSectionRow);

		migrateSystemComp(applicationId, deviceType, 1, appDeviceSectionRow.get("APP_DEVICE_SPACE_SECTION_ID"), appDeviceSpaceDO);

		appDeviceSectionRow = createNewAppDeviceSpaceSection(appDeviceConfigId, appDeviceDefaultSpaceRow.get("APP_DEVICE_SPACE_ID"), "Approvals", "ZC_Approvals", 1, ++sectionSeqNo,"ui-2-hourglass");
		appDeviceSpaceDO.addRow(appDeviceSectionRow);

		migrateSystemComp(applicationId, deviceType, 2, appDeviceSectionRow.get("APP_DEVICE_SPACE_SECTION_ID"), appDeviceSpaceDO);

		Row sharedAnalyticsSectionRow = createSharedAnalyticsSectionForSpace(applicationId, deviceType, appDeviceDefaultSpaceRow.get("APP_DEVICE_SPACE_ID"), 3, ++sectionSeqNo);
		appDeviceSpaceDO.addRow(sharedAnalyticsSectionRow);

	}

	public static Pair<Long, Boolean> checkAndGetDefaultSpaceId(ZCApplication application, int deviceType, boolean isPublishFromAppMenuEnabledAccount) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Space"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(application.getApplicationId(), deviceType);
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("App_Device_Space", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0));
        selectQuery.setCriteria(selectQuery.getCriteria().and(ZCCriteria.get(Column.getColumn("App_Device_Space", "SEQUENCE_NUMBER"), 1, 0)));
        DataObject dobj = AppCreatorUtil.getPersistenceLite().get(selectQuery);
        if (dobj.isEmpty()) {
            return new Pair<Long, Boolean>(populateSpaceOnlyToNewDevice(application, deviceType, isPublishFromAppMenuEnabledAccount), false);
        }
        return new Pair<>(dobj.getFirstRow("App_Device_Space").getLong("APP_DEVICE_SPACE_ID"),true);
    }

  public static Long populateSpaceOnlyToNewDevice(ZCApplication app, int toBePopulatedDeviceType, boolean isPublishFromAppMenuEnabledAccount) throws Exception
  {
    Long applicationId = app.getApplicationId();
    int populatedFromdeviceType = toBePopulatedDeviceType;
    // Copy from the counterpart device type (2 <-> 3)
    switch(populatedFromdeviceType)
    {
    case 2:
      populatedFromdeviceType = 3;
      break;
    case 3:
      populatedFromdeviceType = 2;
      break;
    }
    Long appDeviceConfigIdPopulatedFrom = ZohoCreatorUtil.getDeviceConfigId(applicationId, populatedFromdeviceType);
    if(null == app.getAppDeviceInventorySpaceEntity(appDeviceConfigIdPopulatedFrom))
    {
      populatedFromdeviceType = 1;
      appDeviceConfigIdPopulatedFrom = ZohoCreatorUtil.getDeviceConfigId(applicationId, populatedFromdeviceType);
    }
    Long appDeviceConfigIdToBePopulated = ZohoCreatorUtil.getDeviceConfigId(applicationId, toBePopulatedDeviceType);
    App_Device_Space inventorySpaceObj = app.getAppDeviceInventorySpaceEntity(appDeviceConfigIdPopulatedFrom);
    if(null != inventorySpaceObj)
    {
      Persistence pers = AppCreatorUtil.getPersistence();
      DataObject populateDO = DataAccess.constructDataObject();
      Object defaultSpaceId=null,inventorySpaceId=null;
      Iterator<App_Device_Space> appDeviceSpacesToBePopulated = app.getAppDeviceSpaceEntities(appDeviceConfigIdPopulatedFrom);
      while(appDeviceSpacesToBePopulated.hasNext())
      {
             App_Device_Space appDeviceSpaceObj = appDeviceSpacesToBePopulated.next();
             Row addedDeviceSpaceRow = new Row("App_Device_Space");
             addedDeviceSpaceRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigIdToBePopulated);
             addedDeviceSpaceRow.set("DISPLAY_NAME",appDeviceSpaceObj.getDisplayName());
             addedDeviceSpaceRow.set("LINK_NAME", appDeviceSpaceObj.getLinkName());
             addedDeviceSpaceRow.set("SEQUENCE_NUMBER", appDeviceSpaceObj.getSequenceNumber());
             addedDeviceSpaceRow.set("ICON", appDeviceSpaceObj.getIcon());
             populateDO.addRow(addedDeviceSpaceRow);
             if(appDeviceSpaceObj.getAppDeviceSpaceId()== app.getAppDeviceDefaultSpaceEntity(appDeviceConfigIdPopulatedFrom).getAppDeviceSpaceId())
             {
               defaultSpaceId = addedDeviceSpaceRow.get("APP_DEVICE_SPACE_ID");
             }
             if(appDeviceSpaceObj.getAppDeviceSpaceId()==app.getAppDeviceInventorySpaceEntity(appDeviceConfigIdPopulatedFrom).getAppDeviceSpaceId())
             {
               inventorySpaceId = addedDeviceSpaceRow.get("APP_DEVICE_SPACE_ID");
             }
      }
      if(defaultSpaceId==null||inventorySpaceId==null)
      {
          return null;
      }
      else
      {
        populatePrimarySpaces(applicationId,toBePopulatedDeviceType,defaultSpaceId,inventorySpaceId,populateDO);

        App_Device_Icon_Properties appDeviceIconPropertiesObj = app.getAppDeviceIconProperties(appDeviceConfigIdPopulatedFrom);
        addDeviceIconProps(applicationId,toBePopulatedDeviceType,populateDO,appDeviceIconPropertiesObj);
        pers.update(populateDO);
        LOGGER.log(Level.SEVERE, "Population :: {0}",new Object[]{true});
         createNewAppDeviceSpaceSection(applicationId, toBePopulatedDeviceType, (Long)((UniqueValueHolder)inventorySpaceId).getValue(), "Unused_Page_Components_Hidden_Section", 1, 1);	// No I18N

        if(!isPublishFromAppMenuEnabledAccount && ((toBePopulatedDeviceType == 2) || (toBePopulatedDeviceType == 3)))
        {
          int defaultSpaceSectionPopulationSqNo = 1;
          Row appPreferenceDeviceSectionRow = createNewAppDeviceSpaceSection(appDeviceConfigIdToBePopulated, defaultSpaceId, "App Preferences", "ZC_App_Preferences", 1, defaultSpaceSectionPopulationSqNo++, "design-app");	// No I18N
          populateDO.addRow(appPreferenceDeviceSectionRow);
          migrateSystemComp(applicationId, toBePopulatedDeviceType, 1, appPreferenceDeviceSectionRow.get("APP_DEVICE_SPACE_SECTION_ID"), populateDO);	// No I18N

          Row approvalsDeviceSectionRow = createNewAppDeviceSpaceSection(appDeviceConfigIdToBePopulated, defaultSpaceId, "Approvals", "ZC_Approvals", 1, defaultSpaceSectionPopulationSqNo++, "ui-2-hourglass");	// No I18N
          populateDO.addRow(approvalsDeviceSectionRow);
          migrateSystemComp(applicationId, toBePopulatedDeviceType, 2, approvalsDeviceSectionRow.get("APP_DEVICE_SPACE_SECTION_ID"), populateDO);	// No I18N

        	Row sharedAnalyticsSectionRow = createSharedAnalyticsSectionForSpace(applicationId, toBePopulatedDeviceType, defaultSpaceId, 3, defaultSpaceSectionPopulationSqNo++);     
          populateDO.addRow(sharedAnalyticsSectionRow);
            pers.update(populateDO);
        }
      }
      return (Long)((UniqueValueHolder)defaultSpaceId).getValue();
    }
    else
    {
      return null;
    }
  }
  
  public static void populateSectionComponentsToNewDevice(ZCApplication app,Long appDeviceConfigId, Long defaultSpaceSectionId,boolean isPublishFromAppMenuEnabledAccount) throws Exception
  {
    Persistence pers = AppCreatorUtil.getPersistence();    
    DataObject populateDO = DataAccess.constructDataObject(); 
    List<Long> pageComponentIds = app.getPageComponentIds();
    int seqNum = 1;
    for(Long pageComponentId : pageComponentIds) 
    {
      Row appDeviceSectionCompRow = new Row("App_Device_Section_Component");
      appDeviceSectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID", defaultSpaceSectionId);
      appDeviceSectionCompRow.set("COMPONENT_TYPE",1);
      appDeviceSectionCompRow.set("SEQUENCE_NUMBER",seqNum++);
      populateDO.addRow(appDeviceSectionCompRow);
      
      Row sectioPageCompsRow = new Row("Section_Page_Component");
      sectioPageCompsRow.set("SECTION_COMPONENT_ID", appDeviceSectionCompRow.get("SECTION_COMPONENT_ID"));
      sectioPageCompsRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
      sectioPageCompsRow.set("PAGE_COMPONENT_ID", pageComponentId);
      populateDO.addRow(sectioPageCompsRow);
    }
    if(isPublishFromAppMenuEnabledAccount) 
    {
      SelectQueryImpl sysCompSectionQuery = new SelectQueryImpl(new Table("System_Component")); //No I18N
      sysCompSectionQuery.addSelectColumn(new Column("System_Component","*")); //No I18N
      sysCompSectionQuery.setCriteria(ZCCriteria.get(new Column("System_Component","APPLICATION_ID"),app.getApplicationId(),0)); //No I18N
      DataObject sysCompDO = pers.get(sysCompSectionQuery);
      Iterator<Row> appDeviceSystemCompRows = sysCompDO.getRows("System_Component");
      if(null != sysCompDO)
      {
        while(appDeviceSystemCompRows.hasNext())
        {
          Row systemCompRow = appDeviceSystemCompRows.next();
          Row appDeviceSectionCompRow = new Row("App_Device_Section_Component");
          appDeviceSectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID", defaultSpaceSectionId);
          appDeviceSectionCompRow.set("COMPONENT_TYPE",2);
          appDeviceSectionCompRow.set("SEQUENCE_NUMBER",seqNum++);
          populateDO.addRow(appDeviceSectionCompRow);
          
          Row sectionSystemCompsRow = new Row("Section_System_Component");
          sectionSystemCompsRow.set("SECTION_COMPONENT_ID", appDeviceSectionCompRow.get("SECTION_COMPONENT_ID"));
          sectionSystemCompsRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
          sectionSystemCompsRow.set("SYSTEM_COMPONENT_ID", systemCompRow.getLong("SYSTEM_COMPONENT_ID"));
          populateDO.addRow(sectionSystemCompsRow);
        }
      }
    }
    AppCreatorUtil.getPersistenceLite().update(populateDO);
  }
  
  public static Map<String, Long> getAppMenuSpaceLinkNameVsIdMap(Long appDeviceConfigId)throws Exception
  {
    Map<String, Long> spaceMap = new HashMap<String, Long>();
    SelectQuery selectQuery = getAppDeviceSpaceSq(appDeviceConfigId);
    DataObject appDeviceSpaceDO = AppCreatorUtil.getPersistence().get(selectQuery);
    Iterator<Row> appDeviceSpaceRows = appDeviceSpaceDO.getRows("App_Device_Space");
    while(appDeviceSpaceRows.hasNext())
    {
      Row appDeviceSpaceRow = appDeviceSpaceRows.next();
      spaceMap.put(appDeviceSpaceRow.getString("LINK_NAME"), appDeviceSpaceRow.getLong("APP_DEVICE_SPACE_ID"));
    }
    return spaceMap;
  }
  
  public static Map<String, Long> getAppMenuSectionLinkNameVsIdMap(Long appDeviceConfigId)throws Exception
  {
    Map<String, Long> sectionsMap = new HashMap<String, Long>();
    SelectQuery selectQuery = getAppDeviceSectionSq(appDeviceConfigId);
    DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
    Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section");
    while(appDeviceSectionRows.hasNext())
    {
      Row appDeviceSectionRow = appDeviceSectionRows.next();
      sectionsMap.put(appDeviceSectionRow.getString("LINK_NAME"), appDeviceSectionRow.getLong("APP_DEVICE_SPACE_SECTION_ID"));
    }
    return sectionsMap;
  }
  
  public static String getDefaultComponentIcon(Long applicationId,Long componentId) throws Exception
  {
    Persistence pers = AppCreatorUtil.getPersistence();  
    
    SelectQueryImpl selQuery = new SelectQueryImpl(new Table("Page_Component"));
    selQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
    selQuery.addSelectColumn(new Column("Form", "FORM_ID"));
    selQuery.addSelectColumn(new Column("AppCreator_Views", "VIEW_ID"));
    selQuery.addSelectColumn(new Column("AppCreator_Views", "VIEW_TYPE"));
    selQuery.addSelectColumn(new Column("AppCreator_Reports", "ZC_REPORT_ID"));
    selQuery.addSelectColumn(new Column("AppCreator_Reports", "REPORT_TYPE"));
    selQuery.addSelectColumn(new Column("ZCPages", "ZCPAGES_ID"));
   
    Criteria criteria = ZCCriteria.get(new Column("Page_Component", "APPLICATION_ID"), applicationId, 0);
    criteria = criteria.and(ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), componentId, 0));
    criteria = criteria.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), false, 0));
    selQuery.setCriteria(criteria);
    
    // Outer joins: the component matches at most one of these tables
    Join join = new Join("Page_Component", "Form",
        new String[]{"PAGE_COMPONENT_ID"}, new String[]{"FORM_ID"}, 1);
    selQuery.addJoin(join);
    join = new Join("Page_Component", "AppCreator_Views",
        new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 1);
    selQuery.addJoin(join);
    join = new Join("Page_Component", "AppCreator_Reports",
        new String[]{"PAGE_COMPONENT_ID"}, new String[]{"ZC_REPORT_ID"}, 1);
    selQuery.addJoin(join);
    join = new Join("Page_Component", "ZCPages",
        new String[]{"PAGE_COMPONENT_ID"}, new String[]{"ZCPAGES_ID"}, 1);
    selQuery.addJoin(join);
    
    
    DataObject dobj = pers.get(selQuery);
    
    Row row = dobj.getRow("Form");
    if(row != null)
    {
      return getDefaultComponentIcon(2);
    }
    
    row = dobj.getRow("AppCreator_Views");
    if(row != null)
    {
      int viewType = (int) row.getInt("VIEW_TYPE");
      return getDefaultComponentIcon(3, viewType);
    }
    
    row = dobj.getRow("AppCreator_Reports");
    if(row != null)
    {
      int reportType = (int) row.getInt("REPORT_TYPE");
      return getDefaultComponentIcon(5,reportType);
    }
    
    row = dobj.getRow("ZCPages");
    if(row != null)
    {
      return getDefaultComponentIcon(14);
    }
    throw new Exception("Component Type not found");
  }
  
  
  public static String getDefaultComponentIcon(int componentType)
  {
    return getDefaultComponentIcon(componentType, -1);
  }

  public static String getDefaultComponentIcon(int componentType,int componentSubType)
  {
    if(componentType == 2)
    {
      return "ui-1-bold-add";
    }
    else if(componentType == 3)
    {
      switch(componentSubType)
      {
      case 1 :
      {
        return "design-bullet-list-67";
      }
      case 2 :
      {
        return "ui-1-calendar-grid-58";
      }

      case 3 :
      {
        return "design-bullet-list-67";
      }
      
      case 4 :
      {
        return "ui-2-grid-49";
      }
      
      case 6 :
      {
        return "ui-2-grid-49";
      }
      
      case 20 :
      {
        return "location-pin";
      }

      case 16 :
      {
        return "design-2-selection";
      }

      case 15 :
      {
        return "arrows-4-restore";
      }
      default :
      {
        return "design-bullet-list-67";
      }
      }
    }
    else if(componentType == 5)
    {
      switch(componentSubType)
      {
      case 1 :
      {
        return "business-chart-bar-32"; 
      }

      case 2 :
      {
        return "ui-2-grid-square";
      }

      default :
      {
        return "ui-2-grid-square";
      }
      }
    }
    else if(componentType == 14)
    {
      return "design-window-paragraph"; 
    }

    LOGGER.log(Level.SEVERE, "Default Icon type is missing for componentType {0} and componentSubType {1}", new Object[]{componentType, componentSubType});	// No I18N

    return "tech-desktop";
  }

  public static Long getSystemComponentSectionId(Long appId, Long appDeviceConfigId, int systemCompType) throws Exception
  {
    Persistence pers = AppCreatorUtil.getPersistence();
    
    SelectQueryImpl systemCompQuery = new SelectQueryImpl(new Table("System_Component"));
    systemCompQuery.addSelectColumn(new Column("System_Component", "*")); 
    systemCompQuery.setCriteria(ZCCriteria.get(new Column("System_Component", "APPLICATION_ID"), appId, 0).and(ZCCriteria.get(new Column("System_Component","TYPE"),systemCompType,0))); 
    DataObject systemCompObj = pers.get(systemCompQuery);
    
    Row systemCompRow = systemCompObj.getRow("System_Component"); 
    
    SelectQuery sq = getSectionSystemComponentQuery(appDeviceConfigId, systemCompRow.getLong("SYSTEM_COMPONENT_ID"));	// No I18N
    DataObject sectionCompDO = pers.get(sq);
    
    Row sectionCompRow = sectionCompDO.getRow("App_Device_Section_Component");
    return sectionCompRow.getLong("APP_DEVICE_SPACE_SECTION_ID");
  }

  public static Long getSharedAnalyticsSectionId(Long appDeviceConfigId) throws Exception
  {
    SelectQuery selectQuery = getAppDeviceSectionSq(appDeviceConfigId);
    selectQuery.setCriteria(selectQuery.getCriteria().and(ZCCriteria.get(new Column("App_Device_Space_Section", "TYPE"), 3, 0)));	// No I18N
    DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
    Row sharedAnalyticsSectionRow = appDeviceSectionDO.getRow("App_Device_Space_Section");
    return sharedAnalyticsSectionRow.getLong("APP_DEVICE_SPACE_SECTION_ID");
  }
}
