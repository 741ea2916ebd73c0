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

public class AppMenuBuilderUtil {
	private static final Logger LOGGER = Logger.getLogger(AppMenuBuilderUtil.class.getName());

	public static final int PRIMARY_SPACE = 1;
	/**
	 * Returns an HTML report with each application's block separated by a rule line.
	 */
	public static String migrateAllAppsToAppMenu(Long scopeId) throws Exception{
		String formatString = "================================================================================================================================<br>";
		String resultContent = formatString;
		Long applicationId = null;
		SelectQuery sq = new SelectQueryImpl(new Table("WebApplication"));
		sq.addSelectColumn(new Column("WebApplication","*"));
		sq.setCriteria(AppCreatorUtil.filterAllExcludableAppsCriteria());
		DataObject webAppDS = AppCreatorUtil.getPersistence().get(sq);
		Iterator<Row> webAppRows = webAppDS.getRows("WebApplication");
		// A failure in one application is logged and recorded in the result, and the loop goes on
		// with the rest.
		while(webAppRows.hasNext()){
			Row webAppRow = webAppRows.next();
			applicationId = webAppRow.getLong("APPLICATION_ID");
			// Environment and sandbox apps are left out here because the ADLM and sandbox loops
			// below migrate them as linked groups.
			if(EnvironmentUtil.isEnvironmentEnabledForApp(applicationId) || MigrationUtil.isSandboxEnabledForApp(applicationId)){
				//environment app or sandbox app - no need to migrate now
				continue;
			}
			try {
				resultContent += migrateToAppMenu(scopeId, applicationId) + "<br>" + formatString;
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(),e);
				resultContent += "Migration failed for Application_Id :: " + applicationId+ "<br>" + formatString;
			}
		}
		for(Long productionAppId : MigrationUtil.getAllC6EnvEnabledProdAppIds()){
			// Counts as already migrated when either the production app or its development app has
			// the menu for type 1, so a partly migrated environment chain is never migrated again.
			// Unlike the loop above, an exception here is not caught and ends the whole run.
			if(AppMenuCommonUtil.isMenuEnabledForApp(productionAppId, 1) || AppMenuCommonUtil.isMenuEnabledForApp(MigrationUtil.getAppIdForGivenEnvType(productionAppId, EnvironmentUtil.EnvironmentType.DEVELOPMENT), 1)){
				resultContent += "Already migrated for Application_Id :: " + productionAppId+ "<br>";
				continue;
			}
			resultContent += migrateADLMAppToAppMenu(scopeId, productionAppId);
		}
		// These pairs have no already-migrated check here; migrateToAppMenu itself skips any
		// device config that already has a space.
		for(Long productionAppId : MigrationUtil.getAllSandboxEnabledProdAppIds()){
			resultContent += migrateSandboxAppToAppMenu(scopeId, productionAppId);
		}
		return resultContent;
	}

	/**
	 * Same as the first loop of migrateAllAppsToAppMenu. Environment and sandbox apps are skipped,
	 * not migrated.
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
	 * Environment and sandbox apps get an error message back instead of an exception.
	 */
	public static String migrateNonEnvAppToAppMenu(Long scopeId, Long applicationId) throws Exception{
		if(!EnvironmentUtil.isEnvironmentEnabledForApp(applicationId) && !MigrationUtil.isSandboxEnabledForApp(applicationId)){
			return migrateToAppMenu(scopeId, applicationId);
		}
		return "Error while migrating to App Menu... - " + applicationId + " is an Environment/Sandbox app, Please use other tool";
	}

	/**
	 * Migrates development, then stage, then production. An exception stops the apps after it and
	 * discards this method's partial result.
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
	 * Migrates the sandbox app before its production app.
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
	 * Returns an HTML fragment with one line per device config of the app. An app with no
	 * App_Device_Config rows yields an empty string.
	 */
	public static String migrateToAppMenu(Long scopeId, Long applicationId) throws Exception {
		StringBuilder response = new StringBuilder();//No I18N
		Persistence pers = AppCreatorUtil.getPersistence();
		//populate system components by default
		SelectQueryImpl sysCompSectionQuery = new SelectQueryImpl(new Table("System_Component"));
		sysCompSectionQuery.addSelectColumn(new Column("System_Component", "*"));
		sysCompSectionQuery.setCriteria(ZCCriteria.get(new Column("System_Component", "APPLICATION_ID"), applicationId, 0));
		DataObject sysCompDO = pers.get(sysCompSectionQuery);
		// An absent table means the app has no system component rows at all, so the four defaults
		// are added only then and never duplicated.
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
			SelectQuery selectQuery = getAppDeviceSpaceSq(appDeviceRow.getLong("APP_DEVICE_CONFIG_ID"));
			Column seqColumn = new Column("App_Device_Space", "SEQUENCE_NUMBER");
			// Only whether a row exists is used below; the ascending sort just makes getRow return
			// the lowest sequence number.
			selectQuery.addSortColumn(new SortColumn(seqColumn, true));
			DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
			Row row = dobj.getRow("App_Device_Space");
			SelectQueryImpl sectionQuery = new SelectQueryImpl(new Table("Application_Section"));
			sectionQuery.addSelectColumn(new Column("Application_Section", "SECTION_ID"));
			sectionQuery.addSelectColumn(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"));
			sectionQuery.setCriteria(ZCCriteria.get(new Column("Application_Section","APP_DEVICE_CONFIG_ID"),appDeviceRow.get("APP_DEVICE_CONFIG_ID"), 0));
			DataObject appSectionObj = pers.get(sectionQuery);
			// No space row for this device config means it has not been migrated. An existing
			// space leaves it untouched and falls through to the message at the end of the loop.
			if(row == null){
				// Existing sections are moved under a new default space (sequence 1) and a hidden
				// inventory space (sequence -1). All new rows go into one data object and are
				// written by a single update.
				if(appSectionObj.containsTable("Application_Section")){
					DataObject migrateDO = DataAccess.constructDataObject();
					Row defaultSpaceRow = AppMenuBuilderUtil.createNewAppDeviceSpace(appDeviceConfigId, "Space", "Space", 1, null);
					migrateDO.addRow(defaultSpaceRow);
					Row inventorySpaceRow = AppMenuBuilderUtil.createNewAppDeviceSpace(appDeviceConfigId, "ZC_Inventory_Space", "ZC_Inventory_Space", -1, null);
					migrateDO.addRow(inventorySpaceRow);
					AppMenuBuilderUtil.populatePrimarySpaces(applicationId, deviceType, defaultSpaceRow.get("APP_DEVICE_SPACE_ID"), inventorySpaceRow.get("APP_DEVICE_SPACE_ID"), migrateDO);
					AppMenuBuilderUtil.migrateAppSectionsAndComponents(applicationId, deviceType, migrateDO);
					pers.update(migrateDO);
					// The ADLM step runs only after the menu rows are written, and only for device
					// type 1.
					if(deviceType == 1){
						MigrationUtil.adlmMigrateAppToAppMenu(applicationId);
					}
					response.append("Migration success for Application_Id :: " + applicationId + " Device Type :: " + deviceType + "<br>");
					continue;
				}
				else if(deviceType == 1){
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
					AppMenuBuilderUtil.migrateDeviceIconProps(appDeviceConfigId, deviceType, migrateDO, new LinkedHashMap<String, Object>());
					// The pre-increment numbers the default sections 1, 2, 3 in the order they are
					// created.
					Row appDeviceSectionRow = AppMenuBuilderUtil.createNewAppDeviceSpaceSection(appDeviceConfigId, defaultSpaceRow.get("APP_DEVICE_SPACE_ID"), "App Preferences", "ZC_App_Preferences", 1, ++sectionSeqNo, "design-app");
					migrateDO.addRow(appDeviceSectionRow);
					AppMenuBuilderUtil.migrateSystemComp(applicationId, deviceType, 1, appDeviceSectionRow.get("APP_DEVICE_SPACE_SECTION_ID"), migrateDO);
					appDeviceSectionRow = AppMenuBuilderUtil.createNewAppDeviceSpaceSection(appDeviceConfigId, defaultSpaceRow.get("APP_DEVICE_SPACE_ID"), "Approvals", "ZC_Approvals", 1, ++sectionSeqNo, "ui-2-hourglass");//No I18N
					migrateDO.addRow(appDeviceSectionRow);
					AppMenuBuilderUtil.migrateSystemComp(applicationId, deviceType, 2, appDeviceSectionRow.get("APP_DEVICE_SPACE_SECTION_ID"), migrateDO);
					Row sharedAnalyticsSectionRow = AppMenuBuilderUtil.createSharedAnalyticsSectionForSpace(applicationId, deviceType,defaultSpaceRow.get("APP_DEVICE_SPACE_ID") , 3, ++sectionSeqNo);
					migrateDO.addRow(sharedAnalyticsSectionRow);
					pers.update(migrateDO);
					MigrationUtil.adlmMigrateAppToAppMenu(applicationId);
					response.append("Migration success for Application_Id :: " + applicationId + " Device Type :: " + deviceType + "<br>");
					continue;
				}
			}
			response.append("Device Sections not populated (or) already migrated for Application_Id :: " 
					+ applicationId + " Device Type :: " + deviceType + "<br>");
		}
		return response.toString();
	}
	
	/**
	 * Returns the stored row, or a new row that has not been saved. For types outside 1 to 4 that
	 * row has only the application id and type set.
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
			// These names must match those written by populateDefaultSystemComps.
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
	 * Adds the four default system components, types 1 to 4, to the given data object without
	 * saving it.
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
	
}
