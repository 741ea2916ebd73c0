/*
 * Builds, edits, migrates and renders per-device app menus: spaces (App_Device_Space) hold ordered
 * sections (App_Device_Space_Section), which hold ordered components
 * (App_Device_Section_Component) tied to page, system or design detail rows. Each device config (1
 * web, 2 mobile, 3 tablet, going by the icon and translation keys used below) has a default space
 * and a ZC_Inventory_Space at sequence -1, both linked in App_Device_Primary_Spaces. Migration
 * turns legacy Application_Section data into this model, populate methods copy one device's menu
 * to another, and edit methods shift neighbours so SEQUENCE_NUMBER stays gap-free. Generate
 * methods read the model through ZCApplication getters and emit JSON.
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.zoho.creator.entitymodel.appcreator.App_Device_Icon_Properties;
import com.zoho.creator.ml.consumer.vertical.Zia;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.logging.Level;
import org.json.JSONObject;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.zoho.creator.file.CreatorFileAPI;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import org.apache.commons.io.IOUtils;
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
import org.json.JSONArray;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.System_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.creator.themes.CustomThemeUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.zoho.creator.entitymodel.appcreator.Application_Languages;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Form_Title;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.creator.zcapi.util.ApiUtil;
import java.util.Locale;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.live.util.LiveUtil;
import java.io.File;
import java.util.Collections;
import org.apache.commons.io.FileUtils;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSectionBean;
import com.zoho.creator.edit.form.bean.FormBean;
import org.apache.commons.math3.util.Pair;

/**
 * Holder of static helpers with no state besides the logger; each method opens its own queries and
 * updates, so callers combine them in the order each method's comment notes.
 */
public class AppMenuBuilderUtil 
	{
	private static final Logger LOGGER=Logger.getLogger(AppMenuBuilderUtil.class.getName());
	/**
	 * Compared against the DEVICE_TYPE of an App_Device_Config row in migrateToAppMenu: only
	 * device type 1 gets a fresh menu skeleton when it has neither spaces nor legacy sections.
	 */
	public static final int PRIMARY_SPACE=1;
	
	/**
	 * Runs three passes and joins an HTML report. First, every non-excluded app that has neither
	 * environments nor a sandbox is migrated alone, with a failure line instead of an exception.
	 * Then each environment-enabled production app is migrated with its linked apps, then each
	 * sandbox-enabled production app with its sandbox. Exceptions in the last two passes are not
	 * caught here, so they end the whole run.
	 */
	public static String migrateAllAppsToAppMenu(Long scopeId) throws Exception
		{
		// Separator line written after each app's result so the HTML report reads as one block per
		// app.
		String formatString="================================================================================================================================<br>";		
		String resultContent=formatString;
		Long applicationId=null;
		SelectQuery sq = new SelectQueryImpl(new Table("WebApplication"));
		sq.addSelectColumn(new Column("WebApplication","*"));
		// Shared criteria that drops apps excluded from bulk work; whole WebApplication rows are
		// fetched but only APPLICATION_ID is read.
		sq.setCriteria(AppCreatorUtil.filterAllExcludableAppsCriteria());
						
		DataObject webAppDS = AppCreatorUtil.getPersistence().get(sq);
		Iterator<Row> webAppRows = webAppDS.getRows("WebApplication");
		while(webAppRows.hasNext())
			{
			Row webAppRow = webAppRows.next();
			applicationId = (Long)webAppRow.getLong("APPLICATION_ID");
			// Environment and sandbox apps are skipped in this pass because the later passes
			// migrate them together with their linked apps.
			if(!EnvironmentUtil.isEnvironmentEnabledForApp(applicationId) && !MigrationUtil.isSandboxEnabledForApp(applicationId))
				{
				try 
					{
					// migrateToAppMenu returns one line per device config; a thrown exception
					// becomes a failure line so one bad app does not stop the loop.
					resultContent=resultContent+migrateToAppMenu(scopeId,applicationId)+"<br>"+formatString;						
					} 
				catch (Exception e) 
					{
					resultContent=resultContent+"Migration failed for Application_Id :: "+applicationId+"<br>"+formatString;
					}
				}
			}
		//migrating of all adlm apps
	    List<Long> prodAppIds = MigrationUtil.getAllC6EnvEnabledProdAppIds();
	    // Each id is a production app; migrateADLMAppToAppMenu resolves its development and stage
	    // apps from it and migrates all three.
	    for(Long productionAppId : prodAppIds)
	    	{
	    	// Results are appended without an extra separator because the called method frames its
	    	// own block.
	    	resultContent=resultContent+migrateADLMAppToAppMenu(scopeId,productionAppId);
	    	}
	    //migrating of all sandbox apps
	    prodAppIds = MigrationUtil.getAllSandboxEnabledProdAppIds();
	    for(Long productionAppId : prodAppIds)
	    	{	    	
	    	// Sandbox groups are migrated after environment groups, sandbox copy first inside each
	    	// group.
	    	resultContent=resultContent+migrateSandboxAppToAppMenu(scopeId,productionAppId);
	    	}	 			
		return resultContent;
		}
	
	/**
	 * Same first pass as migrateAllAppsToAppMenu without the environment and sandbox passes; only
	 * DataAccessException escapes because each app's failure is caught and reported inline.
	 */
	public static String migrateAllNonEnvAppsToAppMenu(Long scopeId) throws DataAccessException
		{
		String formatString="================================================================================================================================<br>";		
		String resultContent=formatString;
		Long applicationId=null;
		SelectQuery sq = new SelectQueryImpl(new Table("WebApplication"));
		sq.addSelectColumn(new Column("WebApplication","*"));
		sq.setCriteria(AppCreatorUtil.filterAllExcludableAppsCriteria());
						
		DataObject webAppDS = AppCreatorUtil.getPersistence().get(sq);
		Iterator<Row> webAppRows = webAppDS.getRows("WebApplication");
		while(webAppRows.hasNext())
			{
			Row webAppRow = webAppRows.next();
			applicationId = (Long)webAppRow.getLong("APPLICATION_ID");
			if(!EnvironmentUtil.isEnvironmentEnabledForApp(applicationId) && !MigrationUtil.isSandboxEnabledForApp(applicationId))
				{
				try 
					{
					resultContent=resultContent+migrateToAppMenu(scopeId,applicationId)+"<br>"+formatString;						
					} 
				catch (Exception e) 
					{
					resultContent=resultContent+"Migration failed for Application_Id :: "+applicationId+"<br>"+formatString;
					}
				}
			}		 			
		return resultContent;			
		}
	
	/**
	 * Guard for single-app runs: only apps with neither environments nor a sandbox are migrated;
	 * other apps get an error string pointing to the other tools and nothing is written.
	 */
	public static String migrateNonEnvAppToAppMenu(Long scopeId,Long applicationId) throws Exception
		{
		if(!EnvironmentUtil.isEnvironmentEnabledForApp(applicationId) && !MigrationUtil.isSandboxEnabledForApp(applicationId))
			{
			return migrateToAppMenu(scopeId,applicationId);			
			}
		else 
			{
			return "Error while migrating to App Menu... - "+applicationId+" is an Environment/Sandbox app, Please use other tool";
			}	
		}
	
	/**
	 * Migrates one environment group in a fixed order: the development app, then the stage app,
	 * then the production app, the first two resolved from the production id. A failure in any of
	 * them propagates and stops the rest of the group.
	 */
	public static String migrateADLMAppToAppMenu(Long scopeId,Long productionAppId)throws Exception
		{
		String formatString="================================================================================================================================<br>";		
		String resultContent=formatString;
		Long applicationId=null;
		List<Long> adlmApps = new LinkedList<Long>();
		adlmApps.add(MigrationUtil.getAppIdForGivenEnvType(productionAppId,EnvironmentUtil.EnvironmentType.DEVELOPMENT));
		adlmApps.add(MigrationUtil.getAppIdForGivenEnvType(productionAppId,EnvironmentUtil.EnvironmentType.STAGE));
		adlmApps.add(productionAppId);
		for(Long id : adlmApps)
			{
			applicationId=id;
			resultContent=resultContent+migrateToAppMenu(scopeId,applicationId)+"<br>"+formatString;						
			}
		return resultContent;
		}
	
	/**
	 * Migrates the sandbox app first and the production app second, each through migrateToAppMenu,
	 * appending each per-device report inside the separator-framed result.
	 */
	public static String migrateSandboxAppToAppMenu(Long scopeId,Long productionAppId)throws Exception
		{
		String formatString="================================================================================================================================<br>";		
		String resultContent=formatString;
		Long applicationId=null;
		List<Long> sandboxApps = new LinkedList<Long>();
		sandboxApps.add(SandboxUtil.getSandboxAppId(productionAppId));
		sandboxApps.add(productionAppId);
		for(Long id : sandboxApps)
			{
			applicationId=id;
			resultContent=resultContent+migrateToAppMenu(scopeId,applicationId)+"<br>"+formatString;						
			}
		return resultContent;
		}
	
	/**
	 * Migrates one app's device configs. It first makes sure the app has its System_Component
	 * rows, since migrateSystemComp later reads them back from the database. For each
	 * App_Device_Config row it reads the first space and the legacy Application_Section rows: no
	 * space with legacy sections runs the full section migration; no space and no sections gives
	 * device type 1 a fresh skeleton; any existing space means the device is reported as already
	 * migrated.
	 */
	public static String migrateToAppMenu(Long scopeId,Long applicationId) throws Exception
		{
		StringBuilder response = new StringBuilder();
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQueryImpl sysCompSectionQuery=new SelectQueryImpl(new Table("System_Component"));
		sysCompSectionQuery.addSelectColumn(new Column("System_Component","*"));
		sysCompSectionQuery.setCriteria(ZCCriteria.get(new Column("System_Component","APPLICATION_ID"), applicationId,0));
		DataObject sysCompDO=pers.get(sysCompSectionQuery);
		// A DataObject without the table means the app has no system components yet, so the four
		// defaults are added and saved before any section work.
		if(!sysCompDO.containsTable("System_Component"))
			{												
			populateDefaultSystemComps(applicationId, sysCompDO);		
			pers.update(sysCompDO);
			}
		
		SelectQueryImpl appDeviceConfigQuery = new SelectQueryImpl(new Table("App_Device_Config"));
		appDeviceConfigQuery.addSelectColumn(new Column("App_Device_Config", "*"));
		appDeviceConfigQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Config","APPLICATION_ID"), applicationId,0));
		DataObject appDeviceObj = pers.get(appDeviceConfigQuery);
		// One row per device config of the app; each is handled on its own and adds one line to
		// the response.
		Iterator<Row> appDeviceRows = appDeviceObj.getRows("App_Device_Config");
		while(appDeviceRows.hasNext())
			{
			Row appDeviceRow = appDeviceRows.next();
			Long appDeviceConfigId = (Long) appDeviceRow.getLong("APP_DEVICE_CONFIG_ID");
			int deviceType = (int) appDeviceRow.getInt("DEVICE_TYPE");
			
			// Any App_Device_Space row for this config, the inventory space included, marks the
			// device as already on the app menu.
			SelectQuery selectQuery = getAppDeviceSpaceSq((appDeviceRow.getLong("APP_DEVICE_CONFIG_ID")));
	      selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space", "SEQUENCE_NUMBER"), true));
	      DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
	      // Null when the config has no spaces; only that case leads to migration.
	      Row row = dobj.getRow("App_Device_Space");
	      
	      SelectQueryImpl sectionQuery = new SelectQueryImpl(new Table("Application_Section"));
	      sectionQuery.addSelectColumn(new Column("Application_Section", "SECTION_ID"));
	      sectionQuery.addSelectColumn(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"));
	      // Only two columns are fetched because the result just tells whether legacy sections
	      // exist for this config.
	      sectionQuery.setCriteria(ZCCriteria.get(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"), appDeviceRow.get("APP_DEVICE_CONFIG_ID"), 0));
	      DataObject appSectionObj = pers.get(sectionQuery);
	      
	      if(row == null)
	      	{
	      	    if(appSectionObj.containsTable("Application_Section"))
	      	    	{
	      	    	// All new rows for this device go into one DataObject written by a single
	      	    	// update, so later rows can point at ids of rows added earlier before anything
	      	    	// is saved.
	      	    	DataObject migrateDO = DataAccess.constructDataObject();
	      	    	// Default space at sequence 1 and, below, the inventory space at -1;
	      	    	// migrateAppSectionsAndComponents finds both again in this DataObject by
	      	    	// LINK_NAME, so they must be added before it runs.
	      	    	Row defaultSpaceRow=createNewAppDeviceSpace(appDeviceConfigId, "Space", "Space", 1, null);
  					migrateDO.addRow(defaultSpaceRow);
  					//System Inventory Space Row
  					Row inventorySpaceRow=createNewAppDeviceSpace(appDeviceConfigId, "ZC_Inventory_Space", "ZC_Inventory_Space", -1, null);
  					migrateDO.addRow(inventorySpaceRow);
  					// Records which of the two new spaces is the default and which the inventory
  					// for this config.
  					populatePrimarySpaces(applicationId,deviceType,defaultSpaceRow.get("APP_DEVICE_SPACE_ID"),inventorySpaceRow.get("APP_DEVICE_SPACE_ID"),migrateDO);
  					// Filled by migrateAppSectionsAndComponents with legacy SECTION_ID to new
  					// section id; updateTranslationFiles uses it to copy translated section names
  					// to the new keys.
  					Map<Long,Object> oldToNewSectionMapping = new HashMap<Long,Object>();
  					migrateAppSectionsAndComponents(applicationId, deviceType, migrateDO, oldToNewSectionMapping);
  					// Writes spaces, primary spaces, sections, components and icon properties of
  					// this device together.
  					pers.update(migrateDO);
  					// Runs after the save; translation file failures are only logged inside it, so
  					// they do not undo the migrated rows.
  					updateTranslationFiles(scopeId.toString(),applicationId,oldToNewSectionMapping);
  					// In this branch the environment-side migration step runs only for the web
  					// config.
  					if(deviceType==1)
  						{
  						MigrationUtil.adlmMigrateAppToAppMenu(applicationId);
  						}
  					// One success line per device config, in HTML.
  					response.append("Migration success for Application_Id :: "+applicationId+" Device Type :: "+deviceType+"<br>");
	      	    	}
	      	    else
	      	    	{
	      	    	// No legacy sections: only the web config gets a ready-made menu; mobile and
	      	    	// tablet configs are reported as not populated and left untouched.
	      	    	if(deviceType == PRIMARY_SPACE)
	      	    		{   
	      	    		// Section sequence within the default space; the three system sections
	      	    		// below take 1, 2 and 3.
	      	    		int sectionSeqNo=0;
	      	    		DataObject migrateDO = DataAccess.constructDataObject();
	      	    		Row defaultSpaceRow=createNewAppDeviceSpace(appDeviceConfigId, "Space", "Space", 1, null);
	  					migrateDO.addRow(defaultSpaceRow);
	  					//System Inventory Space Row
	  					Row inventorySpaceRow=createNewAppDeviceSpace(appDeviceConfigId, "ZC_Inventory_Space", "ZC_Inventory_Space", -1, null);
	  					migrateDO.addRow(inventorySpaceRow);
	  					populatePrimarySpaces(applicationId,deviceType,defaultSpaceRow.get("APP_DEVICE_SPACE_ID"),inventorySpaceRow.get("APP_DEVICE_SPACE_ID"),migrateDO);
	  					//System Hidden Section Row for migrating Unused Section Components
	  					Row appDeviceHiddenSectionRow = createNewAppDeviceSpaceSection(appDeviceConfigId,inventorySpaceRow.get("APP_DEVICE_SPACE_ID") , "Unused_Page_Components_Hidden_Section", "Unused_Page_Components_Hidden_Section", 1, 1,null);
	  					migrateDO.addRow(appDeviceHiddenSectionRow);
						//migrate device icon properties
	  					migrateDeviceIconProps(appDeviceConfigId,deviceType,migrateDO,new LinkedHashMap<String,Object>());
	  					 	// App Preferences section that receives the language and connection
	  					 	// system components (group 1); its link name is made unique against
	  					 	// sections already saved for this config.
	  					 	Row appDeviceSectionRow=createNewAppDeviceSpaceSection(appDeviceConfigId, defaultSpaceRow.get("APP_DEVICE_SPACE_ID"), "App Preferences", getUniqueDeviceSectionLinkName(applicationId,"App Preferences", deviceType), 1, ++sectionSeqNo,"design-app");	  					 	 		
									
					  		migrateDO.addRow(appDeviceSectionRow);
	  					 //migrate system components of group 1
					  		migrateSystemComp(applicationId,deviceType,1, appDeviceSectionRow.get("APP_DEVICE_SPACE_SECTION_ID"),migrateDO);
					  		
							// Approvals section that receives the pending and completed approval
							// system components (group 2).
							appDeviceSectionRow=createNewAppDeviceSpaceSection(appDeviceConfigId, defaultSpaceRow.get("APP_DEVICE_SPACE_ID"), "Approvals", getUniqueDeviceSectionLinkName(applicationId,"Approvals", deviceType), 1, ++sectionSeqNo,"ui-2-hourglass");	  					 	 		
		
			  					migrateDO.addRow(appDeviceSectionRow);
	  					//migrate system components of group 2
							migrateSystemComp(applicationId,deviceType,2, appDeviceSectionRow.get("APP_DEVICE_SPACE_SECTION_ID"),migrateDO);
						//shared analytics
							appDeviceSectionRow=createSharedAnalyticsSectionForSpace(applicationId,deviceType,defaultSpaceRow.get("APP_DEVICE_SPACE_ID"),3,++sectionSeqNo);				
							
							migrateDO.addRow(appDeviceSectionRow);
			  				// Saves spaces, primary spaces, hidden section, icon properties and
			  				// the three system sections in one update.
			  				pers.update(migrateDO);
			  				// Not limited by device type here, but this branch is only reached for
			  				// device type 1.
			  				MigrationUtil.adlmMigrateAppToAppMenu(applicationId);
							response.append("Migration success for Application_Id :: "+applicationId+" Device Type :: "+deviceType+"<br>");
	      	    		}
	      	    	
	      	    	else
	      	    		{
	      	    		// Reported but not treated as an error, so bulk runs keep going.
	      	    		response.append("Device Sections not populated (or) already migrated for Application_Id :: "+applicationId+" Device Type :: "+deviceType+"<br>");
	      	    		}
	      	    	
	      	    	}
	      	}
	      else
	    	{
	  		// Same message as the no-section case for mobile and tablet; an existing space is
	  		// never changed by migration.
	  		response.append("Device Sections not populated (or) already migrated for Application_Id :: "+applicationId+" Device Type :: "+deviceType+"<br>");
	    	}		
	      
			}
		return response.toString();
		}
	
	/**
	 * Returns the saved System_Component row of the given type for the app, or a new unsaved row
	 * filled with the default names for types 1 to 4 (language selection, connection, pending and
	 * completed approvals). Any other type gets only the app id and type. The caller decides
	 * whether to add and save the row.
	 */
	public static Row getSystemComponentRow(Long applicationId,int type)throws Exception
		{
		SelectQueryImpl systemCompQuery = new SelectQueryImpl(new Table("System_Component"));
		systemCompQuery.addSelectColumn(new Column("System_Component", "*"));
		systemCompQuery.setCriteria(ZCCriteria.get(new Column("System_Component","APPLICATION_ID"), applicationId,0).and(ZCCriteria.get(new Column("System_Component","TYPE"), type,0)));
		DataObject systemCompObj = AppCreatorUtil.getPersistence().get(systemCompQuery);
		Row systemCompRow = systemCompObj.getRow("System_Component");
		if(systemCompRow==null)
			{
			 systemCompRow = new Row("System_Component");
			systemCompRow.set("APPLICATION_ID", applicationId);
			systemCompRow.set("TYPE", type);
			if(type == 1)
				{
				systemCompRow.set("DISPLAY_NAME", "Language Selection");
				systemCompRow.set("LINK_NAME", "Language_Selection"); 
				}
			else if (type == 2)
				{
				systemCompRow.set("DISPLAY_NAME", "Connection");
				systemCompRow.set("LINK_NAME", "Connection");
				}
			else if(type == 3)
				{
				systemCompRow.set("DISPLAY_NAME", "Approval Pending Task");
				systemCompRow.set("LINK_NAME", "Pending");
				}
			else if(type == 4)
				{
				systemCompRow.set("DISPLAY_NAME", "Approval Completed Task");
				systemCompRow.set("LINK_NAME", "Completed");
				}
			
			}
		return systemCompRow;
		}
	
	/**
	 * Adds the four default system component rows (types 1 to 4) to the given DataObject without
	 * saving them; the caller writes the DataObject.
	 */
	public static void populateDefaultSystemComps(Long applicationId,DataObject migrateDO) throws Exception
	  	{
		Row systemCompRow = new Row("System_Component");
		systemCompRow.set("APPLICATION_ID", applicationId);
		systemCompRow.set("DISPLAY_NAME", "Language Selection");
		systemCompRow.set("LINK_NAME", "Language_Selection");
		systemCompRow.set("TYPE", 1);
		migrateDO.addRow(systemCompRow);
		
		Row systemCompRow1 = new Row("System_Component");
		systemCompRow1.set("APPLICATION_ID", applicationId);
		systemCompRow1.set("DISPLAY_NAME", "Connection");
		systemCompRow1.set("LINK_NAME", "Connection");
		systemCompRow1.set("TYPE", 2);
		migrateDO.addRow(systemCompRow1);
		
		Row systemCompRow2 = new Row("System_Component");
		systemCompRow2.set("APPLICATION_ID", applicationId);
		systemCompRow2.set("DISPLAY_NAME", "Approval Pending Task");
		systemCompRow2.set("LINK_NAME", "Pending");
		systemCompRow2.set("TYPE", 3);
		migrateDO.addRow(systemCompRow2);
		
		Row systemCompRow3 = new Row("System_Component");
		systemCompRow3.set("APPLICATION_ID", applicationId);
		systemCompRow3.set("DISPLAY_NAME", "Approval Completed Task");
		systemCompRow3.set("LINK_NAME", "Completed");
		systemCompRow3.set("TYPE", 4);
		migrateDO.addRow(systemCompRow3);
	  	}

	/**
	 * migrateAppSectionsAndComponents- method to migrate App sections and components to DeviceSpace model.
	 * 
	 * @param applicationId
	 * @param deviceType
	 * @param appDeviceSpaceDO
	 * @param oldToNewSectionMapping - To retain old section ids as keys and the new device section ids as values
	 * @throws Exception
	 */
	public static void migrateAppSectionsAndComponents(Long applicationId, int deviceType, DataObject appDeviceSpaceDO, Map<Long, Object> oldToNewSectionMapping) throws Exception {
		// Throws if the theme lacks the migration flag, if a legacy component cannot be placed, or
		// if a component's page is missing; in each case nothing has been saved, because the
		// caller writes the DataObject only after this returns.
		Persistence pers = AppCreatorUtil.getPersistence();

		// The theme map must carry the migration flag key; getAppIconDetails leaves the key out
		// only when a theme exists whose config does not set it true, so such apps abort here
		// before any row is added.
		Map<String, Object> iconsMap = getAppIconDetails(applicationId);
		if (!iconsMap.containsKey("isNucleoMigrated")) {
			throw new Exception("Fa Icons used");
		}
		// Three counters: sections in the default space, sections in the inventory space, and
		// components moved to the hidden section, the last shared across all legacy sections.
		int sectionSeqNo = 0;
		int inventorySpaceSectionSeqNo = 0;
		int hiddenCompSeqNo = 0;
		boolean isSharedAnalyticsCreated = false;

		// Both spaces are looked up in the caller's DataObject, not in the database, so
		// migrateToAppMenu must add them first or the get on a null row fails.
		Object inventorySpaceId = (appDeviceSpaceDO.getRow("App_Device_Space", ZCCriteria.get(new Column("App_Device_Space", "LINK_NAME"), "ZC_Inventory_Space", 0))).get("APP_DEVICE_SPACE_ID");
		Object defaultSpaceId = (appDeviceSpaceDO.getRow("App_Device_Space", ZCCriteria.get(new Column("App_Device_Space", "LINK_NAME"), "ZC_Inventory_Space", 1))).get("APP_DEVICE_SPACE_ID");

		// The config id is resolved again from app and device type rather than passed in by the
		// caller.
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);

		// Hidden section at inventory sequence 1; hidden legacy components are redirected into it
		// below.
		Row appDeviceSectionRow = new Row("App_Device_Space_Section");
		appDeviceSectionRow.set("APP_DEVICE_SPACE_ID", inventorySpaceId);
		appDeviceSectionRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		appDeviceSectionRow.set("SEQUENCE_NUMBER", ++inventorySpaceSectionSeqNo);
		appDeviceSectionRow.set("DISPLAY_NAME", "Unused_Page_Components_Hidden_Section");
		appDeviceSectionRow.set("LINK_NAME", "Unused_Page_Components_Hidden_Section");
		appDeviceSectionRow.set("TYPE", 1);
		appDeviceSpaceDO.addRow(appDeviceSectionRow);

		SelectQueryImpl sectionQuery = new SelectQueryImpl(new Table("Application_Section"));
		sectionQuery.addSelectColumn(new Column("Application_Section", "*"));
		sectionQuery.setCriteria(ZCCriteria.get(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0));
		// Legacy sections are visited in their own sequence order, so the new section numbers
		// follow it.
		sectionQuery.addSortColumn(new SortColumn(new Column("Application_Section", "SEQUENCE_NUMBER"), true));

		DataObject appSectionObj = pers.get(sectionQuery);
		Iterator<Row> sectionRows = appSectionObj.getRows("Application_Section");

		// A component can be listed in more than one legacy section; mapped ids record where it
		// already landed, unmapped ids hold those still without a valid home.
		List<Long> mappedPageComponentIds = new ArrayList<>();
		List<Long> unmappedPageComponentIds = new ArrayList<>();
		while (sectionRows.hasNext()) {
			Row sectionRow = sectionRows.next();

			Long sectionId = sectionRow.getLong("SECTION_ID");

			String actualSectionLinkName = sectionRow.getString("SECTION_LINK_NAME");
			String sectionLinkName = actualSectionLinkName;

			int nameCount = 0;

			// Append a counter until the link name is unique among the device space sections
			while (appDeviceSpaceDO.getRow("App_Device_Space_Section", ZCCriteria.get(new Column("App_Device_Space_Section", "LINK_NAME"), sectionLinkName, 0)) != null) {
				// Example: with a section named Home already in the DataObject, the next legacy
				// Home becomes Home1, then Home2.
				nameCount++;
				sectionLinkName = actualSectionLinkName + nameCount;
			}

			int sectionType = 1;
			// The legacy shared analytics section becomes a type 3 section and stops the extra one
			// from being created at the end.
			if (sectionLinkName.equals("SharedAnalytics_Section")) {
				sectionType = 3;
				isSharedAnalyticsCreated = true;
			}

			// These two legacy sections are dropped together with their components.
			if (sectionLinkName.equals("Integration_Components") || sectionLinkName.equals("Blueprint_Components")) {
				continue;
			}

			appDeviceSectionRow = new Row("App_Device_Space_Section");
			// Migrated sections all go into the default space, numbered from 1 in legacy order.
			appDeviceSectionRow.set("APP_DEVICE_SPACE_ID", defaultSpaceId);
			appDeviceSectionRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
			appDeviceSectionRow.set("SEQUENCE_NUMBER", ++sectionSeqNo);
			appDeviceSectionRow.set("DISPLAY_NAME", sectionRow.getString("SECTION_NAME"));
			appDeviceSectionRow.set("LINK_NAME", sectionLinkName);
			appDeviceSectionRow.set("TYPE", sectionType);

			// Legacy section icons come from the theme map keyed by the old SECTION_ID as a
			// string.
			if (iconsMap.containsKey("sectionIcons") && ((JSONObject) iconsMap.get("sectionIcons")).has(Long.toString(sectionId))) {
				appDeviceSectionRow.set("ICON", ((JSONObject) iconsMap.get("sectionIcons")).get(Long.toString(sectionId)));
			}

			appDeviceSpaceDO.addRow(appDeviceSectionRow);

			// The stored value is the new row's id object, which may still be a placeholder before
			// saving; updateTranslationFiles unwraps it later.
			oldToNewSectionMapping.put(sectionId, appDeviceSectionRow.get("APP_DEVICE_SPACE_SECTION_ID"));

			// Loads the section's components through an inner join, sorted by their legacy
			// sequence.
			SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Application_Section"));
			selectQuery.addSelectColumn(new Column("Application_Section", "*"));
			selectQuery.addSelectColumn(new Column("Section_Components", "*"));
			Join join = new Join("Application_Section", "Section_Components", new String[] { "SECTION_ID" }, new String[] { "SECTION_ID" }, Join.INNER_JOIN);
			selectQuery.addJoin(join);
			Criteria criteria = ZCCriteria.get(new Column("Application_Section", "SECTION_ID"), sectionId, 0);
			selectQuery.setCriteria(criteria);
			selectQuery.addSortColumn(new SortColumn(new Column("Section_Components", "SEQUENCE_NUMBER"), true));

			DataObject dobj = pers.get(selectQuery);

			Iterator<Row> sectionComps = dobj.getRows("Section_Components");

			int compSeqNo = 0;

			while (sectionComps.hasNext()) {
				Row sectionComp = sectionComps.next();

				Long pageComponentId = sectionComp.getLong("PAGE_COMPONENT_ID");

				// The check uses the original link name, since page link names are compared with
				// legacy section names.
				boolean mappingValid = isPageComponentMappingValid(applicationId, deviceType, pageComponentId, actualSectionLinkName, appDeviceSpaceDO);
				if (!mappingValid) {
					// Recorded as unmapped only if no earlier section already took it; a later
					// section that takes it removes it from the list.
					if (!mappedPageComponentIds.contains(pageComponentId)) {
						unmappedPageComponentIds.add(pageComponentId);
					}
					continue;
				}

				Row deviceSectionCompRow = new Row("App_Device_Section_Component");
				Row sectioPageCompsRow = new Row("Section_Page_Component");

				// Hidden components go to the hidden section with their own running number, except
				// inside the shared analytics section, where they stay in place.
				if (sectionComp.getBoolean("IS_HIDDEN") && sectionType != 3) {
					deviceSectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID", appDeviceSpaceDO.getRow("App_Device_Space_Section", ZCCriteria.get(new Column("App_Device_Space_Section", "LINK_NAME"), "Unused_Page_Components_Hidden_Section", 0)).get("APP_DEVICE_SPACE_SECTION_ID"));
					deviceSectionCompRow.set("SEQUENCE_NUMBER", ++hiddenCompSeqNo);
				} else {
					deviceSectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID", appDeviceSectionRow.get("APP_DEVICE_SPACE_SECTION_ID"));
					deviceSectionCompRow.set("SEQUENCE_NUMBER", ++compSeqNo);
				}
				// Component type 1 marks a page component; its detail row is
				// Section_Page_Component.
				deviceSectionCompRow.set("COMPONENT_TYPE", 1);

				appDeviceSpaceDO.addRow(deviceSectionCompRow);

				// The detail row reuses the component row's id object, linking the two before
				// anything is saved.
				sectioPageCompsRow.set("SECTION_COMPONENT_ID", deviceSectionCompRow.get("SECTION_COMPONENT_ID"));
				sectioPageCompsRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
				sectioPageCompsRow.set("PAGE_COMPONENT_ID", pageComponentId);

				String iconType = "componentIcons";
				// Icon map key by device: componentIcons for web, mobileIcons for 2, tabletIcons
				// otherwise.
				if (deviceType != 1) {
					iconType = deviceType == 2 ? "mobileIcons" : "tabletIcons";
				}

				if (iconsMap.containsKey(iconType) && ((JSONObject) iconsMap.get(iconType)).has(Long.toString(pageComponentId))) {
					sectioPageCompsRow.set("PAGE_COMPONENT_ICON", ((JSONObject) iconsMap.get(iconType)).get(Long.toString(pageComponentId)));
				}
				appDeviceSpaceDO.addRow(sectioPageCompsRow);
				// Recording the id lets later sections treat it as placed; for mobile and tablet
				// isPageComponentMappingValid also looks for its Section_Page_Component row in the
				// DataObject.
				mappedPageComponentIds.add(pageComponentId);
				if (unmappedPageComponentIds.contains(pageComponentId)) {
					unmappedPageComponentIds.remove(pageComponentId);
				}
			}
		}

		// Any component no legacy section could claim aborts the whole migration before anything
		// is written.
		if (unmappedPageComponentIds.size() > 0) {
			throw new Exception("Some components are unmapped to sections");
		}

		// Icon properties take the icon type and enable flags from the theme map.
		migrateDeviceIconProps(appDeviceConfigId, deviceType, appDeviceSpaceDO, iconsMap);

		// System sections follow the migrated legacy sections in the default space: App
		// Preferences, Approvals, then Reports when no legacy shared analytics section existed.
		// Example: three legacy sections give these the numbers 4, 5 and 6.
		appDeviceSectionRow = createNewAppDeviceSpaceSection(appDeviceConfigId, defaultSpaceId, "App Preferences", getUniqueDeviceSectionLinkName(applicationId, "App Preferences", deviceType), 1, ++sectionSeqNo, "design-app");
		appDeviceSpaceDO.addRow(appDeviceSectionRow);
		migrateSystemComp(applicationId, deviceType, 1, appDeviceSectionRow.get("APP_DEVICE_SPACE_SECTION_ID"), appDeviceSpaceDO);

		appDeviceSectionRow = createNewAppDeviceSpaceSection(appDeviceConfigId, defaultSpaceId, "Approvals", getUniqueDeviceSectionLinkName(applicationId, "Approvals", deviceType), 1, ++sectionSeqNo, "ui-2-hourglass");
		appDeviceSpaceDO.addRow(appDeviceSectionRow);
		migrateSystemComp(applicationId, deviceType, 2, appDeviceSectionRow.get("APP_DEVICE_SPACE_SECTION_ID"), appDeviceSpaceDO);

		if (!isSharedAnalyticsCreated) {
			appDeviceSectionRow = createSharedAnalyticsSectionForSpace(applicationId, deviceType, defaultSpaceId, 3, ++sectionSeqNo);
			appDeviceSpaceDO.addRow(appDeviceSectionRow);
		}
	}

	/**
	 * Decides whether the current legacy section may keep a page component. One mapping is valid.
	 * With several, mobile and tablet keep only the first section that reaches it; web first looks
	 * up the page holding the component and, when a visible page shares its link name with one of
	 * the mapping sections, only that section is valid, else the first section reached wins. Zero
	 * mappings or a component whose page cannot be found throw.
	 */
	private static boolean isPageComponentMappingValid(Long applicationId, int deviceType, Long pageComponentId, String currentSectionLinkName, DataObject appDeviceSpaceDO) throws Exception {
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQueryImpl selQuery = new SelectQueryImpl(new Table("Application_Section"));
		selQuery.addSelectColumn(new Column("Application_Section", "*"));
		selQuery.addSelectColumn(new Column("Section_Components", "*"));

		Criteria criteria = ZCCriteria.get(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId, 0);
		// Sections of this config whose components include the page component.
		criteria = criteria.and(ZCCriteria.get(new Column("Section_Components", "PAGE_COMPONENT_ID"), pageComponentId, 0));
		selQuery.setCriteria(criteria);

		Join join = new Join("Application_Section", "Section_Components", new String[] { "SECTION_ID" }, new String[] { "SECTION_ID" }, Join.INNER_JOIN);
		selQuery.addJoin(join);

		// These rows feed the page-name match below.
		DataObject dobj = pers.get(selQuery);

		// The same query, extended with a count column, is run again through RelationalAPI to
		// count the mappings.
		int pageComponentMappingCount = pageComponentMappingCount(selQuery);

		if (pageComponentMappingCount == -1) {
			throw new Exception("Component Mapping not found");
		} else if (pageComponentMappingCount == 1) {
			return true;
		} else if (pageComponentMappingCount > 1) {

			// For mobile and tablet the first section processed keeps the component: an existing
			// Section_Page_Component row for it in the DataObject means it was already placed.
			if (deviceType == 2) {
				Row pageCompRow = appDeviceSpaceDO.getRow("Section_Page_Component", ZCCriteria.get(new Column("Section_Page_Component", "PAGE_COMPONENT_ID"), pageComponentId, 0));
				if (pageCompRow == null) {
					return true;
				}
				return false;
			} else if (deviceType == 3) {
				Row pageCompRow = appDeviceSpaceDO.getRow("Section_Page_Component", ZCCriteria.get(new Column("Section_Page_Component", "PAGE_COMPONENT_ID"), pageComponentId, 0));
				if (pageCompRow == null) {
					return true;
				}
				return false;
			}

			// Finds the page that owns the component through WebApplication, Tab_Layout,
			// Application_Page and Page_Component.
			SelectQueryImpl pageCompQuery = new SelectQueryImpl(new Table("WebApplication"));
			pageCompQuery.addSelectColumn(new Column("Page_Component", "*"));
			pageCompQuery.addSelectColumn(new Column("Application_Page", "*"));

			criteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), applicationId, 0);
			criteria = criteria.and(ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageComponentId, 0));
			pageCompQuery.setCriteria(criteria);

			join = new Join("WebApplication", "Tab_Layout", new String[] { "LAYOUT_ID" }, new String[] { "LAYOUT_ID" }, Join.INNER_JOIN);
			pageCompQuery.addJoin(join);

			join = new Join("Tab_Layout", "Application_Page", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, Join.INNER_JOIN);
			pageCompQuery.addJoin(join);

			join = new Join("Application_Page", "Page_Component", new String[] { "PAGE_ID" }, new String[] { "PAGE_ID" }, Join.INNER_JOIN);
			pageCompQuery.addJoin(join);

			DataObject pageCompDO = pers.get(pageCompQuery);

			// The first Application_Page row of the join is used.
			Row pageRow = pageCompDO.getRow("Application_Page");
			if (pageRow != null) {
				String pageLinkName = pageRow.getString("PAGE_LINK_NAME");

				// Components on the hidden application page never match a section by name and fall
				// through to first-come placement.
				boolean isHiddenApplicationPage = pageLinkName.equals("Hidden_Application_Page_Section");
				boolean isSectionAndPageLinkNameMatched = false;
				if (!isHiddenApplicationPage) {
					Iterator<Row> sectionRows = dobj.getRows("Application_Section");
					while (sectionRows.hasNext()) {
						Row sectionRow = sectionRows.next();
						String sectionLinkName = sectionRow.getString("SECTION_LINK_NAME");
						if (pageLinkName.equals(sectionLinkName)) {
							isSectionAndPageLinkNameMatched = true;
							break;
						}
					}
				}
				if (isSectionAndPageLinkNameMatched) {
					// Example: a component on page Sales listed in sections Sales and Home is kept
					// only when the current legacy section is Sales.
					return pageLinkName.equals(currentSectionLinkName);
				}

				// No name match: the first section processed keeps the component.
				Row pageCompRow = appDeviceSpaceDO.getRow("Section_Page_Component", ZCCriteria.get(new Column("Section_Page_Component", "PAGE_COMPONENT_ID"), pageComponentId, 0));
				if (pageCompRow == null) {
					return true;
				} else {
					return false;
				}
			} else {
				// No page row for the component is treated as data corruption and aborts the
				// migration.
				throw new Exception("PageId 0 corruption for Page_Component_Id : " + pageComponentId);
			}
		}
		// A count of 0 ends here.
		throw new Exception("Component Mapping not found");
	}

	/**
	 * Adds a COUNT of SECTION_ID aliased col_count to the given query, which changes the caller's
	 * query object, and runs it on its own connection. Returns the first row's count, or -1 when
	 * the result has no row.
	 */
	private static int pageComponentMappingCount(SelectQuery selQuery) throws Exception {
		Connection con = null;
		DataSet ds = null;
		try {
			RelationalAPI relapi = RelationalAPI.getInstance();
			con = relapi.getConnection();
			Column countCol = new Column("Application_Section", "SECTION_ID").count();
			countCol.setColumnAlias("col_count");
			selQuery.addSelectColumn(countCol);
			ds = relapi.executeQuery(selQuery, con);
			if (ds.next()) {
				int count = (Integer) ds.getValue("col_count");
				return count;
			}
		} finally {
			if (con != null) {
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
		return -1;
	}

	/**
	 * Migrates old icon values to new App_Device_Icon_Properties table
	 * 
	 * @param appDeviceConfigId
	 * @param deviceType
	 * @param appDeviceSpaceDO
	 * @param iconsMap
	 * @throws Exception
	 */
	public static void migrateDeviceIconProps(Long appDeviceConfigId, int deviceType, DataObject appDeviceSpaceDO, Map<String, Object> iconsMap) throws Exception {

		// Example: webIconType solid gives 2, outline or a missing key gives 1; only device type 1
		// uses it, other devices always get 1.
		int iconType = (iconsMap.containsKey("webIconType")) ? ((iconsMap.get("webIconType")).equals("solid")) ? 2 : 1 : 1;
		// Section and component icons are enabled only when the theme was selected; space icons
		// always start disabled.
		Boolean iconEnabled = (iconsMap.containsKey("isThemeUsed")) ? ((Boolean) iconsMap.get("isThemeUsed")).booleanValue() : false;

		Row iconPropertiesRow = new Row("App_Device_Icon_Properties");
		iconPropertiesRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		iconPropertiesRow.set("ICON_TYPE", (deviceType == 1) ? iconType : 1);
		iconPropertiesRow.set("IS_SPACE_ICON_ENABLED", false);
		iconPropertiesRow.set("IS_SECTION_ICON_ENABLED", iconEnabled);
		iconPropertiesRow.set("IS_COMPONENT_ICON_ENABLED", iconEnabled);

		// Added to the caller's DataObject and saved with the rest of the migration.
		appDeviceSpaceDO.addRow(iconPropertiesRow);
	}

	/**
	 * To add App_Device_Icon_Properties table entries with default values
	 * 
	 * @param applicationId
	 * @param deviceType
	 * @param appDeviceSpaceDO
	 * @throws Exception
	 */
	public static void addDeviceIconProps(Long applicationId, int deviceType, DataObject appDeviceSpaceDO) throws Exception {
		// Delegates with no source object, which selects the all-disabled defaults.
		addDeviceIconProps(applicationId, deviceType, appDeviceSpaceDO, null);
	}

	/**
	 * To clone App_Device_Icon_Properties table entries with given values
	 * 
	 * @param applicationId
	 * @param deviceType
	 * @param appDeviceSpaceDO
	 * @param appDeviceIconPropertiesObj
	 * @throws Exception
	 */
	public static void addDeviceIconProps(Long applicationId, int deviceType, DataObject appDeviceSpaceDO, App_Device_Icon_Properties appDeviceIconPropertiesObj) throws Exception {
		// With a source object the flags are copied from another device's icon properties; without
		// one, icon type 1 and every icon disabled. The row is only added to the DataObject; the
		// caller saves it.
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);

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
	 * addSystemComp - method to add specific system components to the given section.
	 * 
	 * @param applicationId
	 * @param deviceType
	 * @param systemComponentGroup - Group of System components, 1 (types 1 and 2) or 2 (types 3 and 4).
	 * @param appDeviceSectionId   - APP_DEVICE_SPACE_SECTION_ID for the section should be specified where the components needs to be added.
	 * @param appDeviceSpaceDO
	 * @throws Exception
	 */
	public static void addSystemComp(Long applicationId, int deviceType, int systemComponentGroup, Object appDeviceSectionId, DataObject appDeviceSpaceDO) throws Exception {

		Criteria criteria = null;

		// The two rows of the group, saved ones or defaults from getSystemComponentRow, are added
		// to the DataObject and then read back from it by type.
		if (systemComponentGroup == 1) {
			appDeviceSpaceDO.addRow(getSystemComponentRow(applicationId, 1));
			appDeviceSpaceDO.addRow(getSystemComponentRow(applicationId, 2));
			// This criteria filters rows held in the DataObject, not the database.
			criteria = ZCCriteria.get(new Column("System_Component", "TYPE"), new Integer[] { 1, 2 }, 8);
		} else if (systemComponentGroup == 2) {
			appDeviceSpaceDO.addRow(getSystemComponentRow(applicationId, 3));
			appDeviceSpaceDO.addRow(getSystemComponentRow(applicationId, 4));
			criteria = ZCCriteria.get(new Column("System_Component", "TYPE"), new Integer[] { 3, 4 }, 8);
		} else {
			throw new Exception("Invalid System Component Group");
		}

		// Covers every System_Component row of those types in the DataObject, including any the
		// caller added before.
		Iterator<Row> systemCompsRows = appDeviceSpaceDO.getRows("System_Component", criteria);
		int systemCompSeqNo = 0;

		while (systemCompsRows.hasNext()) {
			Row systemComponentRow = systemCompsRows.next();

			String systemCompDisplayName = systemComponentRow.getString("DISPLAY_NAME");

			Row deviceSectionCompRow = new Row("App_Device_Section_Component");
			deviceSectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID", appDeviceSectionId);
			deviceSectionCompRow.set("SEQUENCE_NUMBER", ++systemCompSeqNo);
			// COMPONENT_TYPE 2 marks a system component placement.
			deviceSectionCompRow.set("COMPONENT_TYPE", 2);

			appDeviceSpaceDO.addRow(deviceSectionCompRow);

			Row sectioSystemCompRow = new Row("Section_System_Component");
			sectioSystemCompRow.set("SECTION_COMPONENT_ID", deviceSectionCompRow.get("SECTION_COMPONENT_ID"));
			sectioSystemCompRow.set("APP_DEVICE_CONFIG_ID", ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType));
			sectioSystemCompRow.set("SYSTEM_COMPONENT_ID", systemComponentRow.get("SYSTEM_COMPONENT_ID"));

			List<String> list = new ArrayList<String>();
			list.add(systemCompDisplayName);

			// The display name is sent to the icon recommender and its first suggestion, if any,
			// becomes the icon.
			Map<String, List<String>> iconRecommendationMap = Zia.getComponentIconRecommender().getIconRecommendation(list);
			if(!iconRecommendationMap.isEmpty() && iconRecommendationMap.get(systemCompDisplayName).size() > 0) {			 
				sectioSystemCompRow.set("SYSTEM_COMPONENT_ICON", iconRecommendationMap.get(systemCompDisplayName).get(0));
			}
			appDeviceSpaceDO.addRow(sectioSystemCompRow);
		}
	}

	/**
	 * Places the app's saved system components of a group into a section: group 1 reads types 1
	 * and 2, group 2 reads types 3 and 4, straight from the database. Each gets a type 2 section
	 * component numbered from 1 and a Section_System_Component row with a fixed icon per type. The
	 * System_Component rows must already be saved, which migrateToAppMenu ensures before
	 * migrating.
	 */
	public static void migrateSystemComp(Long appId, int deviceType, int compType,
			Object appDeviceSpaceSecId, DataObject appDeviceSpaceDO) throws Exception {
		SelectQueryImpl sysCompSectionQuery = new SelectQueryImpl(new Table(
				"System_Component"));
		sysCompSectionQuery.addSelectColumn(new Column("System_Component", "*"));
		Criteria criteria = null;
		// group 1 holds component types 1 and 2, group 2 holds types 3 and 4
		if (compType == 1) {
			criteria = ZCCriteria.get(new Column("System_Component", "TYPE"),
					new Integer[] { 1, 2 }, 8);
		} else if (compType == 2) {
			criteria = ZCCriteria.get(new Column("System_Component", "TYPE"),
					new Integer[] { 3, 4 }, 8);
		} else {
			throw new Exception("Invalid System Component Group");
		}

		criteria = criteria.and(ZCCriteria.get(new Column("System_Component",
				"APPLICATION_ID"), appId, 0));
		sysCompSectionQuery.setCriteria(criteria);
		DataObject sysCompDO = AppCreatorUtil.getPersistence().get(
				sysCompSectionQuery);
		Iterator<Row> systemCompsRows = sysCompDO.getRows("System_Component");
		int systemCompSeqNo = 0;
		while (systemCompsRows.hasNext()) {
			Row systemComponentRow = systemCompsRows.next();
			int systemCompType = systemComponentRow.getInt("TYPE");
			Row deviceSectionCompRow = new Row("App_Device_Section_Component");
			deviceSectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID",
					appDeviceSpaceSecId);
			// Numbers follow the order rows come back from the database, starting at 1.
			systemCompSeqNo++;
			deviceSectionCompRow.set("SEQUENCE_NUMBER", systemCompSeqNo);
			deviceSectionCompRow.set("COMPONENT_TYPE", 2);
			appDeviceSpaceDO.addRow(deviceSectionCompRow);
			Row sectionSystemCompRow = new Row("Section_System_Component");
			sectionSystemCompRow.set("SECTION_COMPONENT_ID",
					deviceSectionCompRow.get("SECTION_COMPONENT_ID"));
			sectionSystemCompRow.set("APP_DEVICE_CONFIG_ID",
					ZohoCreatorUtil.getDeviceConfigId(appId, deviceType));
			sectionSystemCompRow.set("SYSTEM_COMPONENT_ID",
					systemComponentRow.get("SYSTEM_COMPONENT_ID"));
			// Fixed icons per system type instead of the recommender used in addSystemComp, so
			// every migrated menu gets the same icons.
			if (systemCompType == 1) {
				sectionSystemCompRow.set("SYSTEM_COMPONENT_ICON",
						"education-language");
			} else if (systemCompType == 2) {
				sectionSystemCompRow.set("SYSTEM_COMPONENT_ICON",
						"tech-2-device-connection");
			} else if (systemCompType == 3) {
				sectionSystemCompRow.set("SYSTEM_COMPONENT_ICON",
						"ui-2-hourglass");
			} else if (systemCompType == 4) {
				sectionSystemCompRow.set("SYSTEM_COMPONENT_ICON", "design-todo");
			}
			appDeviceSpaceDO.addRow(sectionSystemCompRow);
		}
	}
	
	/**
	 * Copies each legacy section's translated name in every language file of the app to the key of
	 * its new section. For each mapping it checks Section.<old>, then Mobile_Section.<old>, then
	 * Tab_Section.<old>, copies the first found to the same prefix with the new id and keeps the
	 * old key. Example: Section.101 holding Sales adds Section.555 holding Sales. Each file is
	 * rewritten as UTF-8 JSON under its creator's id; any failure is logged and the next file is
	 * tried.
	 */
	private static void updateTranslationFiles(String scopeId, Long appId, Map<Long, Object> mapping) throws Exception {
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Languages"));
		selectQuery.addSelectColumn(new Column("Application_Languages", "*"));
		
		Criteria criteria = ZCCriteria.get(new Column("Application_Languages", "APPLICATION_ID"), appId, 0);
		
		selectQuery.setCriteria(criteria);
		
		DataObject appLangDO = DataAccess.get(selectQuery);

		// The same criteria is applied again to rows that already match it.
		Iterator<Row> appLangRows = appLangDO.getRows("Application_Languages", criteria);
		
		// File storage client for the scope; language files are read and written by FILE_ID.
		CreatorFileAPI zfileObj = CreatorFileAPI.getInstance(scopeId);
		
		JSONObject contentJson = null;
		
		Long fileId = null;
		while(appLangRows.hasNext()){
			Row appLang = appLangRows.next();
			fileId = appLang.getLong("FILE_ID");
			if(fileId != null) {
				try(InputStream inputStream = zfileObj.getFile(fileId)){
					String fileContent = IOUtils.toString(inputStream, "UTF-8");
					// An empty file is logged as having no content and skipped.
					if(fileContent != null && !fileContent.isEmpty()) {
						contentJson = new JSONObject(fileContent);
						if(contentJson != null && contentJson.length() > 0){
							for(Long oldSectionId :mapping.keySet()) {
								Object newSectionIdObj = mapping.get(oldSectionId);
								Long newSectionId = null;
								// Ids of rows added before saving are held in UniqueValueHolder
								// objects, read through getValue; plain Long values are used as
								// they are.
								if(newSectionIdObj instanceof UniqueValueHolder) {
									newSectionId = (Long) ((UniqueValueHolder) newSectionIdObj).getValue();
								}else {
									newSectionId = (Long) newSectionIdObj;
								}
								// Only the first prefix found is copied for each old id.
								if(contentJson.has("Section."+oldSectionId)){
									contentJson.put("Section."+newSectionId, contentJson.get("Section."+oldSectionId));
								} else if(contentJson.has("Mobile_Section."+oldSectionId)){
									contentJson.put("Mobile_Section."+newSectionId, contentJson.get("Mobile_Section."+oldSectionId));
								} else if(contentJson.has("Tab_Section."+oldSectionId)){
									contentJson.put("Tab_Section."+newSectionId, contentJson.get("Tab_Section."+oldSectionId));
								}
							}
							
							// The changed JSON is written back as UTF-8 bytes.
							try (InputStream modifedInputStream = new ByteArrayInputStream(contentJson.toString().getBytes("UTF8"))) {
								boolean updateResult = zfileObj.updateFile(fileId, modifedInputStream, appLang.getLong("CREATED_BY").longValue());
								// A false result from updateFile is logged and the loop goes on.
								if(!updateResult) {
									LOGGER.log(Level.SEVERE, "FileId :: {0} updation failed, scopeId :: {1}", new Object[] {fileId.toString(), scopeId});
								}
							}
						}						
					}else {
						LOGGER.log(Level.SEVERE, "Content is null for fileId :: {0} ", new Object[] {fileId.toString()});
					}
				}catch(Exception e) {
					LOGGER.log(Level.SEVERE,"Unable to update language files in scopeId :: " + scopeId + " fileId :: " + fileId, e);
				}				
			}			
		}
	}

	/**
	 * Fetches the config row with its App_Device_Primary_Spaces row and the inventory space row it
	 * points to. Callers test isEmpty or getRow on App_Device_Primary_Spaces to learn whether the
	 * device has a menu yet, then read the default and inventory space ids.
	 */
	public static DataObject getPrimarySpacesDO(Long appDeviceConfigId)
			throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table(
				"App_Device_Config"));
		selectQuery.addSelectColumn(new Column("App_Device_Config", "*"));
		selectQuery.addSelectColumn(new Column("App_Device_Primary_Spaces", "*"));
		selectQuery.addSelectColumn(new Column("App_Device_Space", "*"));
		selectQuery
				.setCriteria(ZCCriteria.get(new Column("App_Device_Config",
						"APP_DEVICE_CONFIG_ID"), appDeviceConfigId,
						0));
		selectQuery.addJoin(new Join("App_Device_Config",
				"App_Device_Primary_Spaces",
				new String[] { "APP_DEVICE_CONFIG_ID" },
				new String[] { "APP_DEVICE_CONFIG_ID" }, 2));
		selectQuery
				.addJoin(new Join("App_Device_Primary_Spaces",
						"App_Device_Space",
						new String[] { "APP_DEVICE_INVENTORY_SPACE_ID" },
						new String[] { "APP_DEVICE_SPACE_ID" }, 2));
		DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
		return dobj;
	}

	/**
	 * Base query for every space of a config; callers add their own sort or replace the criteria.
	 */
	private static SelectQuery getAppDeviceSpaceSq(Long appDeviceConfigId)
			throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table(
				"App_Device_Space"));
		selectQuery.addSelectColumn(new Column("App_Device_Space", "*"));
		selectQuery
				.setCriteria(ZCCriteria.get(new Column("App_Device_Space",
						"APP_DEVICE_CONFIG_ID"), appDeviceConfigId,
						0));
		return selectQuery;
	}

	/**
	 * Every section of a config across all its spaces, used for link-name uniqueness and lookups
	 * by link name.
	 */
	public static SelectQuery getAppDeviceSectionSq(Long appDeviceConfigId)
			throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table(
				"App_Device_Space_Section"));
		selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column(
				"App_Device_Space_Section", "APP_DEVICE_CONFIG_ID"),
				appDeviceConfigId, 0));
		return selectQuery;
	}

	/**
	 * One section by its id.
	 */
	private static SelectQuery getAppDeviceSectionSqUsingSectionId(
			Long appDeviceSectionId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table(
				"App_Device_Space_Section"));
		selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column(
				"App_Device_Space_Section", "APP_DEVICE_SPACE_SECTION_ID"),
				appDeviceSectionId, 0));
		return selectQuery;
	}

	/**
	 * Spaces joined with their sections, filtered to one space's sections. Several callers replace
	 * the criteria with a space or section id to reuse the join.
	 */
	public static SelectQuery getAppDeviceSpaceSectionSq(Long appDeviceSpaceId)
			throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table(
				"App_Device_Space"));
		selectQuery.addSelectColumn(new Column("App_Device_Space", "*"));
		selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column(
				"App_Device_Space_Section", "APP_DEVICE_SPACE_ID"),
				appDeviceSpaceId, 0));
		selectQuery.addJoin(new Join("App_Device_Space",
				"App_Device_Space_Section",
				new String[] { "APP_DEVICE_SPACE_ID" },
				new String[] { "APP_DEVICE_SPACE_ID" }, 1));
		return selectQuery;
	}

	/**
	 * Spaces of a config from sequence 1 up in ascending order; the inventory space at -1 falls
	 * outside the range, so deleteAppDeviceSpace picks the next visible space from this list.
	 */
	private static SelectQuery getAppDeviceSpaceSelectQuery(
			Long appDeviceConfigId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table(
				"App_Device_Space"));
		selectQuery.addSelectColumn(new Column("App_Device_Space", "*"));
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space",
				"SEQUENCE_NUMBER"), true));
		selectQuery.setCriteria(ZCCriteria
				.get(new Column("App_Device_Space", "APP_DEVICE_CONFIG_ID"),
						appDeviceConfigId, 0)
				.and(ZCCriteria.get(new Column("App_Device_Space",
						"SEQUENCE_NUMBER"), 1, 4)));
		return selectQuery;
	}

	/**
	 * Returns a query, not a DataObject: all components of one section with their page, system,
	 * design and design-text detail rows joined in. Callers add a sequence sort and then shift
	 * SEQUENCE_NUMBER on the App_Device_Section_Component rows.
	 */
	private static SelectQuery getSectionComponentsDO(Long appDeviceSpaceSectionId)
			throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table(
				"App_Device_Section_Component"));
		selectQuery.addSelectColumn(new Column("App_Device_Section_Component",
				"*"));
		selectQuery.addSelectColumn(new Column("Section_Page_Component", "*"));
		selectQuery.addSelectColumn(new Column("Page_Component", "*"));
		selectQuery.addSelectColumn(new Column("Section_System_Component", "*"));
		selectQuery.addSelectColumn(new Column("System_Component", "*"));
		selectQuery
				.addSelectColumn(new Column("Section_Design_Component", "*"));
		selectQuery.addSelectColumn(new Column("Design_Component_Text", "*"));
		selectQuery
				.setCriteria(ZCCriteria.get(new Column(
						"App_Device_Section_Component",
						"APP_DEVICE_SPACE_SECTION_ID"), appDeviceSpaceSectionId,
						0));
		selectQuery.addJoin(new Join("App_Device_Section_Component",
				"Section_Page_Component",
				new String[] { "SECTION_COMPONENT_ID" },
				new String[] { "SECTION_COMPONENT_ID" }, 1));
		selectQuery.addJoin(new Join("Section_Page_Component",
				"Page_Component", new String[] { "PAGE_COMPONENT_ID" },
				new String[] { "PAGE_COMPONENT_ID" }, 1));
		selectQuery.addJoin(new Join("App_Device_Section_Component",
				"Section_System_Component",
				new String[] { "SECTION_COMPONENT_ID" },
				new String[] { "SECTION_COMPONENT_ID" }, 1));
		selectQuery.addJoin(new Join("Section_System_Component",
				"System_Component", new String[] { "SYSTEM_COMPONENT_ID" },
				new String[] { "SYSTEM_COMPONENT_ID" }, 1));
		selectQuery.addJoin(new Join("App_Device_Section_Component",
				"Section_Design_Component",
				new String[] { "SECTION_COMPONENT_ID" },
				new String[] { "SECTION_COMPONENT_ID" }, 1));
		selectQuery.addJoin(new Join("Section_Design_Component",
				"Design_Component_Text",
				new String[] { "SECTION_COMPONENT_ID" },
				new String[] { "SECTION_COMPONENT_ID" }, 1));
		return selectQuery;
	}

	/**
	 * Where a page component is placed in one config, with its Page_Component row;
	 * reorderComponent and getAppDeviceSectionIdForPageComponent read App_Device_Section_Component
	 * from the result.
	 */
	public static SelectQuery getSectionPageComponentQuery(Long appDeviceConfigId,
			Long pageComponentId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table(
				"App_Device_Section_Component"));
		selectQuery.addSelectColumn(new Column("App_Device_Section_Component",
				"*"));
		selectQuery.addSelectColumn(new Column("Section_Page_Component", "*"));
		selectQuery.addSelectColumn(new Column("Page_Component", "*"));
		selectQuery
				.setCriteria(ZCCriteria.get(new Column("Section_Page_Component",
						"PAGE_COMPONENT_ID"), pageComponentId,
						0).and(ZCCriteria.get(new Column(
						"Section_Page_Component", "APP_DEVICE_CONFIG_ID"),
						appDeviceConfigId, 0)));
		selectQuery.addJoin(new Join("App_Device_Section_Component",
				"Section_Page_Component",
				new String[] { "SECTION_COMPONENT_ID" },
				new String[] { "SECTION_COMPONENT_ID" }, 2));
		selectQuery.addJoin(new Join("Section_Page_Component",
				"Page_Component", new String[] { "PAGE_COMPONENT_ID" },
				new String[] { "PAGE_COMPONENT_ID" }, 2));
		return selectQuery;
	}

	/**
	 * Same for a system component, matched by SYSTEM_COMPONENT_ID within the config.
	 */
	private static SelectQuery getSectionSystemComponentQuery(Long appDeviceConfigId,
			Long systemComponentId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table(
				"App_Device_Section_Component"));
		selectQuery.addSelectColumn(new Column("App_Device_Section_Component",
				"*"));
		selectQuery.addSelectColumn(new Column("Section_System_Component", "*"));
		selectQuery.addSelectColumn(new Column("System_Component", "*"));
		selectQuery.setCriteria(ZCCriteria
				.get(new Column("Section_System_Component",
						"SYSTEM_COMPONENT_ID"), systemComponentId,
						0)
				.and(ZCCriteria.get(new Column("Section_System_Component",
						"APP_DEVICE_CONFIG_ID"), appDeviceConfigId,
						0)));
		selectQuery.addJoin(new Join("App_Device_Section_Component",
				"Section_System_Component",
				new String[] { "SECTION_COMPONENT_ID" },
				new String[] { "SECTION_COMPONENT_ID" }, 2));
		selectQuery.addJoin(new Join("Section_System_Component",
				"System_Component", new String[] { "SYSTEM_COMPONENT_ID" },
				new String[] { "SYSTEM_COMPONENT_ID" }, 2));
		return selectQuery;
	}

	/**
	 * Design components have no separate id, so the SECTION_COMPONENT_ID itself identifies them.
	 */
	private static SelectQuery getSectionDesignComponentQuery(Long appDeviceConfigId,
			Long designComponentId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table(
				"App_Device_Section_Component"));
		selectQuery.addSelectColumn(new Column("App_Device_Section_Component",
				"*"));
		selectQuery.addSelectColumn(new Column("Section_Design_Component", "*"));
		selectQuery.setCriteria(ZCCriteria
				.get(new Column("Section_Design_Component",
						"SECTION_COMPONENT_ID"), designComponentId,
						0)
				.and(ZCCriteria.get(new Column("Section_Design_Component",
						"APP_DEVICE_CONFIG_ID"), appDeviceConfigId,
						0)));
		selectQuery.addJoin(new Join("App_Device_Section_Component",
				"Section_Design_Component",
				new String[] { "SECTION_COMPONENT_ID" },
				new String[] { "SECTION_COMPONENT_ID" }, 2));
		return selectQuery;
	}

	/**
	 * Icon properties of one config, returned as a DataObject for the caller to read or update.
	 */
	public static DataObject getAppDeviceIconPropertiesDO(Long appDeviceConfigId)
			throws DataAccessException {
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery selectQuery = new SelectQueryImpl(new Table(
				"App_Device_Icon_Properties"));
		selectQuery.addSelectColumn(new Column("App_Device_Icon_Properties",
				"*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column(
				"App_Device_Icon_Properties", "APP_DEVICE_CONFIG_ID"),
				appDeviceConfigId, 0));
		DataObject dobj = pers.get(selectQuery);
		return dobj;
	}

	/**
	 * Builds an unsaved space row placed after the last space: link name made unique in the
	 * config, sequence one above the highest current number, and the recommender's first icon for
	 * the name. Example: spaces at -1, 1 and 2 give 3; with only the inventory space at -1 the new
	 * space gets 0.
	 */
	public static Row createAppDeviceSpace(Long appId, int deviceType,
			String appDeviceSpaceName) throws Exception {
		String appDeviceSpaceLinkName = getUniqueDeviceSpaceLinkName(appId,
				appDeviceSpaceName, deviceType);
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(appId,
				deviceType);
		Row appDeviceSpaceRow = new Row("App_Device_Space");
		appDeviceSpaceRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		appDeviceSpaceRow.set("DISPLAY_NAME", appDeviceSpaceName);
		appDeviceSpaceRow.set("LINK_NAME", appDeviceSpaceLinkName);
		int lastSeqNo = getLastDeviceSpaceSeqNo(appDeviceConfigId);
		lastSeqNo += 1;
		appDeviceSpaceRow.set("SEQUENCE_NUMBER", lastSeqNo);
		List<String> list = new ArrayList<String>();
		list.add(appDeviceSpaceName);
		Map<String, List<String>> iconRecommendationMap = Zia.getComponentIconRecommender()
				.getIconRecommendation(list);
		if (!iconRecommendationMap.isEmpty() && iconRecommendationMap.get(appDeviceSpaceName)
				.size() > 0) {
			appDeviceSpaceRow.set("ICON", iconRecommendationMap.get(appDeviceSpaceName).
					get(0));
		}
		return appDeviceSpaceRow;
	}

	/**
	 * Unsaved space row with the caller's names, position and optional icon, without uniqueness
	 * checks or shifting; migration uses it for fixed rows.
	 */
	public static Row createNewAppDeviceSpace(Long appDeviceConfigId, String appDeviceSpaceName,
			String appDeviceSpaceLinkName, int position, String icon) throws Exception {
		Row appDeviceSpaceRow = new Row("App_Device_Space");
		appDeviceSpaceRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		appDeviceSpaceRow.set("DISPLAY_NAME", appDeviceSpaceName);
		appDeviceSpaceRow.set("LINK_NAME", appDeviceSpaceLinkName);
		appDeviceSpaceRow.set("SEQUENCE_NUMBER", position);
		if(icon != null) {
			appDeviceSpaceRow.set("ICON", icon);
		}
		
		return appDeviceSpaceRow;
	}

	

	
	/**
	 * Unsaved inventory space row for a config: fixed name ZC_Inventory_Space at sequence -1,
	 * below every visible space.
	 */
	public static Row createAppDeviceHiddenSpace(Long appId, int deviceType) throws Exception {
		Long appDeviceConfigId = ZohoCreatorUtil
						.getDeviceConfigId(appId, deviceType);
		Row appDeviceSpaceRow = new Row("App_Device_Space");
		appDeviceSpaceRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		appDeviceSpaceRow.set("DISPLAY_NAME", "ZC_Inventory_Space");
		appDeviceSpaceRow.set("LINK_NAME", "ZC_Inventory_Space");
		appDeviceSpaceRow.set("SEQUENCE_NUMBER", -1);
		return appDeviceSpaceRow;
	}
	
	/**
	 * Adds the App_Device_Primary_Spaces row naming the default and inventory space of a config.
	 * The ids may be placeholders of unsaved rows in the same DataObject; the caller saves it all
	 * together.
	 */
	public static void populatePrimarySpaces(Long appId, int deviceType,
			Object defaultSpaceId, Object inventorySpaceId,
			DataObject appDeviceSpaceDO) throws Exception {
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(appId,
				deviceType);
		Row appDeviceFundamentalSpaceRow = new Row("App_Device_Primary_Spaces");
		appDeviceFundamentalSpaceRow
				.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		appDeviceFundamentalSpaceRow.set("APP_DEVICE_DEFAULT_SPACE_ID",
				defaultSpaceId);
		appDeviceFundamentalSpaceRow.set("APP_DEVICE_INVENTORY_SPACE_ID",
				inventorySpaceId);
		appDeviceSpaceDO.addRow(appDeviceFundamentalSpaceRow);
	}

	/**
	 * Highest SEQUENCE_NUMBER among a config's spaces, from the first row of a descending sort; 0
	 * when there are none or the read fails, the failure being logged.
	 */
	private static int getLastDeviceSpaceSeqNo(Long appDeviceConfigId){
		Persistence pers = AppCreatorUtil.getPersistence();
		Table table = new Table("App_Device_Space");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column("App_Device_Space", "*"));
		Criteria cri = ZCCriteria.get(new Column("App_Device_Space","APP_DEVICE_CONFIG_ID"),appDeviceConfigId,0);
		selectQuery.setCriteria(cri);
		selectQuery.addSortColumn(new SortColumn("App_Device_Space","SEQUENCE_NUMBER",false));
		try{
			DataObject dobj = pers.get(selectQuery);
			Iterator<Row> iter = dobj.getRows("App_Device_Space");
			if(iter.hasNext()){
				Row row = iter.next();
				return (Integer)row.get("SEQUENCE_NUMBER");
			}
		}catch(DataAccessException dae){
			LOGGER.log(Level.SEVERE, dae.getMessage(), dae);
		}
		return new Integer(0);
	}

	/**
	 * Highest section number inside one space, or 0 for an empty space or a failed read; callers
	 * add 1 to append.
	 */
	public static int getLastDeviceSectionSeqNo(Long deviceSpaceId){
		Persistence pers = AppCreatorUtil.getPersistence();
		Table table = new Table("App_Device_Space_Section");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
		Criteria cri = ZCCriteria.get(new Column("App_Device_Space_Section","APP_DEVICE_SPACE_ID"),deviceSpaceId,0);
		selectQuery.setCriteria(cri);
		selectQuery.addSortColumn(new SortColumn("App_Device_Space_Section","SEQUENCE_NUMBER",false));
		try{
			DataObject dobj = pers.get(selectQuery);
			Iterator<Row> iter = dobj.getRows("App_Device_Space_Section");
			if(iter.hasNext()){
				Row row = iter.next();
				return (Integer)row.get("SEQUENCE_NUMBER");
			}
		}catch(DataAccessException dae){
			LOGGER.log(Level.SEVERE, dae.getMessage(), dae);
		}
		return new Integer(0);
	}
	
	/**
	 * Highest component number inside one section, or 0 when empty; mapPageCompToAppDeviceSection
	 * adds 1 to append.
	 */
	public static int getLastDeviceSectionComponentSeqNo(Long appDeviceSectionId){
		Persistence pers = AppCreatorUtil.getPersistence();
		Table table = new Table("App_Device_Section_Component");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column("App_Device_Section_Component", "*"));
		Criteria cri = ZCCriteria.get(new Column("App_Device_Section_Component","APP_DEVICE_SPACE_SECTION_ID"),appDeviceSectionId,0);
		selectQuery.setCriteria(cri);
		selectQuery.addSortColumn(new SortColumn("App_Device_Section_Component","SEQUENCE_NUMBER",false));
		try{
			DataObject dobj = pers.get(selectQuery);
			Iterator<Row> iter = dobj.getRows("App_Device_Section_Component");
			if(iter.hasNext()){
				Row row = iter.next();
				return (Integer)row.get("SEQUENCE_NUMBER");
			}
		}catch(DataAccessException dae){
			LOGGER.log(Level.SEVERE, dae.getMessage(), dae);
		}
		return new Integer(0);	
	}
	
	/**
	 * Turns a display name into a link name unique among the config's spaces: the name is cleaned
	 * by NameUtil, reserved keywords are replaced, a blank result becomes Space, and a counter is
	 * appended until no space uses it. Example: with Sales and Sales1 taken, Sales gives Sales2.
	 */
	public static String getUniqueDeviceSpaceLinkName(Long applicationId,String spaceName,int deviceType) throws DataAccessException{
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
		SelectQuery selectQuery = getAppDeviceSpaceSq(appDeviceConfigId);
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space", "SEQUENCE_NUMBER"),true));
		DataObject appSpaceDO = AppCreatorUtil.getPersistence().get(selectQuery);
		String appDeviceSpaceLinkName = NameUtil.getValidDelugeLinkName(spaceName);
		appDeviceSpaceLinkName = AppCreatorUtil.replaceDelugeKeywords(appDeviceSpaceLinkName,"Space");
		if(appDeviceSpaceLinkName.trim().length() == 0){
			appDeviceSpaceLinkName = "Space";
		}
		int spaceCount = 0;
		String tempSpaceLinkName = appDeviceSpaceLinkName;
		Criteria spaceLinkCri = ZCCriteria.get(new Column("App_Device_Space","LINK_NAME"),appDeviceSpaceLinkName,0);
		// Checked against the rows loaded above, each loop trying the next counter.
		while(appSpaceDO.getRow("App_Device_Space",spaceLinkCri) != null){
			spaceCount++;
			tempSpaceLinkName = appDeviceSpaceLinkName + spaceCount;
			spaceLinkCri = ZCCriteria.get(new Column("App_Device_Space","LINK_NAME"),tempSpaceLinkName,0);
		}
		return tempSpaceLinkName;
	}
	
	/**
	 * Section version of the same scheme, checked against every section of the config in any
	 * space; a blank result becomes Section. Example: with Approvals taken, Approvals1 is
	 * returned.
	 */
	public static String getUniqueDeviceSectionLinkName(Long applicationId,String sectionName,int deviceType) throws DataAccessException{
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
		SelectQuery selectQuery = getAppDeviceSectionSq(appDeviceConfigId);
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"),true));
		DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
		String appDeviceSectionLinkName = NameUtil.getValidDelugeLinkName(sectionName);
		appDeviceSectionLinkName = AppCreatorUtil.replaceDelugeKeywords(appDeviceSectionLinkName,"Section");
		if(appDeviceSectionLinkName.trim().length() == 0){
			appDeviceSectionLinkName = "Section";
		}
		int sectionCount = 0;
		String tempSectionLinkName = appDeviceSectionLinkName;
		Criteria sectionLinkCri = ZCCriteria.get(new Column("App_Device_Space_Section","LINK_NAME"),appDeviceSectionLinkName,0);
		while(appDeviceSectionDO.getRow("App_Device_Space_Section",sectionLinkCri) != null){
			sectionCount++;
			tempSectionLinkName = appDeviceSectionLinkName + sectionCount;
			sectionLinkCri = ZCCriteria.get(new Column("App_Device_Space_Section","LINK_NAME"),tempSectionLinkName,0);
		}
		return tempSectionLinkName;
	}
	
	/**
	 * Section of a config with the given link name, or null.
	 */
	public static Row getAppDeviceSectionRow(Long appDeviceConfigId,String appDeviceSectionLinkName) throws DataAccessException{
		SelectQuery selectQuery = getAppDeviceSectionSq(appDeviceConfigId);
		DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Criteria sectionLinkCri = ZCCriteria.get(new Column("App_Device_Space_Section","LINK_NAME"),appDeviceSectionLinkName,0);
		return appDeviceSectionDO.getRow("App_Device_Space_Section",sectionLinkCri);
	}

	/**
	 * Copies another device's whole menu into this device config with new ids. The source is the
	 * other handheld type, mobile for tablet and tablet for mobile, falling back to web when that
	 * device has no inventory space; for web the source is web itself. Spaces, sections,
	 * components and their page, system, design and text rows are copied with the same names,
	 * numbers and icons. Nothing is saved unless the default and inventory spaces were both
	 * matched; then primary spaces and icon properties are added, everything is saved at once and
	 * true is returned.
	 */
	public static boolean populateSpaceToNewDevice(ZCApplication app, int toBePopulatedDeviceType) throws Exception {
		
		Long applicationId = app.getApplicationId();
		
		// Copy from the other handheld device type (2 <-> 3) first
		int populatedFromdeviceType = toBePopulatedDeviceType;
		
		switch(populatedFromdeviceType) {
						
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
		
		// Fall back to device type 1 when the other device type has no inventory space
		if(app.getAppDeviceInventorySpaceEntity(appDeviceConfigIdPopulatedFrom) == null) {
			populatedFromdeviceType = 1;
			appDeviceConfigIdPopulatedFrom = ZohoCreatorUtil.getDeviceConfigId(applicationId, populatedFromdeviceType);
		}
		
		Long appDeviceConfigIdToBePopulated = ZohoCreatorUtil.getDeviceConfigId(applicationId, toBePopulatedDeviceType);
		
		App_Device_Space inventorySpaceObj = app.getAppDeviceInventorySpaceEntity(appDeviceConfigIdPopulatedFrom);
		
		// Without an inventory space even on the fallback source there is nothing to copy and
		// false is returned.
		if(inventorySpaceObj != null) {
		
			Persistence pers = AppCreatorUtil.getPersistence();
			DataObject populateDO = DataAccess.constructDataObject();
		
			Object defaultSpaceId = null;
			Object inventorySpaceId = null;
			
			// Source spaces come from the ZCApplication entity getters for the source config.
			for(Iterator<App_Device_Space> appDeviceSpacesToBePopulated = app.getAppDeviceSpaceEntities(appDeviceConfigIdPopulatedFrom); appDeviceSpacesToBePopulated.hasNext();) {
				
				App_Device_Space appDeviceSpaceObj = appDeviceSpacesToBePopulated.next();
				
				Row addedDeviceSpaceRow = new Row("App_Device_Space");
				addedDeviceSpaceRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigIdToBePopulated);
				addedDeviceSpaceRow.set("DISPLAY_NAME", appDeviceSpaceObj.getDisplayName());
				addedDeviceSpaceRow.set("LINK_NAME", appDeviceSpaceObj.getLinkName());
				// Numbers, names and icons are copied unchanged, so the copy keeps the source
				// order.
				addedDeviceSpaceRow.set("SEQUENCE_NUMBER", appDeviceSpaceObj.getSequenceNumber());
				addedDeviceSpaceRow.set("ICON", appDeviceSpaceObj.getIcon());
				populateDO.addRow(addedDeviceSpaceRow);
				
				// Remembers the new id of whichever copied space was the source's default or
				// inventory space, for the primary-spaces row added below.
				if(appDeviceSpaceObj.getAppDeviceSpaceId() == app.getAppDeviceDefaultSpaceEntity(appDeviceConfigIdPopulatedFrom).getAppDeviceSpaceId()) {
					defaultSpaceId = addedDeviceSpaceRow.get("APP_DEVICE_SPACE_ID");
				}
				
				if(appDeviceSpaceObj.getAppDeviceSpaceId() == app.getAppDeviceInventorySpaceEntity(appDeviceConfigIdPopulatedFrom).getAppDeviceSpaceId()) {
					inventorySpaceId = addedDeviceSpaceRow.get("APP_DEVICE_SPACE_ID");
				}
				
				for(Iterator<App_Device_Space_Section> appDeviceSectionsToBePopulated = app.getAppDeviceSpaceSectionEntities(appDeviceSpaceObj.getAppDeviceSpaceId()); appDeviceSectionsToBePopulated.hasNext();){
					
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
					
					// Each component row is copied with its detail row chosen by COMPONENT_TYPE: 1
					// page, 2 system, 3 design.
					for(Iterator<App_Device_Section_Component> appDeviceSectionsCompToBePopulated = app.getAppDeviceSectionComponentEntities(appDeviceSectionObj.getAppDeviceSpaceSectionId()); appDeviceSectionsCompToBePopulated.hasNext();) {
						
						App_Device_Section_Component appDeviceSectionsCompObj = appDeviceSectionsCompToBePopulated.next();
						
						Long appDeviceSectionComponentId = appDeviceSectionsCompObj.getSectionComponentId();
						int componentType = appDeviceSectionsCompObj.getComponentType();
						
						Row appDeviceSectionCompRow = new Row("App_Device_Section_Component");
						appDeviceSectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID", appDeviceSectionRow.get("APP_DEVICE_SPACE_SECTION_ID"));
						appDeviceSectionCompRow.set("COMPONENT_TYPE", componentType);
						appDeviceSectionCompRow.set("SEQUENCE_NUMBER", appDeviceSectionsCompObj.getSequenceNumber());
						populateDO.addRow(appDeviceSectionCompRow);
						
						if(componentType == 1) {
							
							Section_Page_Component appDevicePageComponent = app.getAppDeviceSectionPageComponentEntity(appDeviceSectionComponentId);
							
							Row sectioPageCompsRow = new Row("Section_Page_Component");
							sectioPageCompsRow.set("SECTION_COMPONENT_ID", appDeviceSectionCompRow.get("SECTION_COMPONENT_ID"));
							sectioPageCompsRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigIdToBePopulated);
							sectioPageCompsRow.set("PAGE_COMPONENT_ID", appDevicePageComponent.getPageComponentId());
							sectioPageCompsRow.set("PAGE_COMPONENT_ICON", appDevicePageComponent.getPageComponentIcon());
							populateDO.addRow(sectioPageCompsRow);
							
						} else if(componentType == 2) {
							
							Section_System_Component sectionSystemComponentObj = app.getAppDeviceSectionSystemComponentEntity(appDeviceSectionComponentId);
							
							Row sectionSystemComponentRow = new Row("Section_System_Component");
							sectionSystemComponentRow.set("SECTION_COMPONENT_ID", appDeviceSectionCompRow.get("SECTION_COMPONENT_ID"));
							sectionSystemComponentRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigIdToBePopulated);
							sectionSystemComponentRow.set("SYSTEM_COMPONENT_ID", sectionSystemComponentObj.getSystemComponentId());
							sectionSystemComponentRow.set("SYSTEM_COMPONENT_ICON", sectionSystemComponentObj.getSystemComponentIcon());
							populateDO.addRow(sectionSystemComponentRow);
							
						} else if(componentType == 3) {
							
							Section_Design_Component sectionDesignComponentObj = app.getAppDeviceSectionDesignComponentEntity(appDeviceSectionComponentId);
							
							int separatorType = sectionDesignComponentObj.getType();
								
							Row sectionDesignComponentRow = new Row("Section_Design_Component");
							sectionDesignComponentRow.set("SECTION_COMPONENT_ID", appDeviceSectionCompRow.get("SECTION_COMPONENT_ID"));
							sectionDesignComponentRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigIdToBePopulated);
							sectionDesignComponentRow.set("TYPE", separatorType);
							populateDO.addRow(sectionDesignComponentRow);
							
							// Only design component types 2 and 4 carry text
							if(separatorType == 2 || separatorType == 4) {
								
								Design_Component_Text designComponentTextObj = app.getAppDeviceDesignComponentTextEntity(sectionDesignComponentObj.getSectionComponentId());
								
								Row designCompTextRow = new Row("Design_Component_Text");
								designCompTextRow.set("SECTION_COMPONENT_ID", sectionDesignComponentRow.get("SECTION_COMPONENT_ID"));
								designCompTextRow.set("TEXT", designComponentTextObj.getText());
								populateDO.addRow(designCompTextRow);
							}
						}
					}
				}
			}
		
			// Both ids are needed for a valid primary-spaces row; without them the copies are
			// discarded and false is returned.
			if(defaultSpaceId != null && inventorySpaceId != null) {
				
				populatePrimarySpaces(applicationId, toBePopulatedDeviceType, defaultSpaceId, inventorySpaceId, populateDO);
				
				App_Device_Icon_Properties appDeviceIconPropertiesObj = app.getAppDeviceIconProperties(appDeviceConfigIdPopulatedFrom);
				
				addDeviceIconProps(applicationId, toBePopulatedDeviceType, populateDO, appDeviceIconPropertiesObj);
	
				// update returns the saved DataObject, whose section rows carry real ids for the
				// package tracking below.
				populateDO = pers.update(populateDO);
				
				if(AppUpdateManager.getInstance().getIsUpdateNeeded()) {
					
					for(Iterator<Row> sectionRows = populateDO.getRows("App_Device_Space_Section"); sectionRows.hasNext();) {
						
						Row sectionRow = sectionRows.next();
						
						// Each copied section is recorded as added, under the mobile section,
						// tablet section or web section type by device.
						PackageConstants.PackageComponentType packageComponentType = toBePopulatedDeviceType == 2?PackageConstants.PackageComponentType.MOBILE_SECTION:toBePopulatedDeviceType == 3?PackageConstants.PackageComponentType.TABLET_SECTION:PackageConstants.PackageComponentType.SECTIONC5;
						AppUpdateManager.getInstance().updateModifiedTime(packageComponentType, sectionRow.getLong("APP_DEVICE_SPACE_SECTION_ID"), PackageConstants.PackageComponentStatus.ADDED.getStringValue(), null, null);
					}
				}
				
				// Logged at SEVERE with the value true as a population marker.
				LOGGER.log(java.util.logging.Level.SEVERE, "Population :: {0}", new Object[] { true });
				
				if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
			    	AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(toBePopulatedDeviceType), applicationId);
				}
				
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Inserts a new space at a position and returns its id, link name and icon. Spaces at or after
	 * the position first move down one and are saved, then the new row is added to the same
	 * DataObject and saved. Example: inserting at 2 among 1, 2 and 3 turns the old 2 and 3 into 3
	 * and 4. The link name is made unique and the icon comes from the recommender.
	 */
	public static JSONObject createNewAppDeviceSpace(Long applicationId,int deviceType,String spaceName,int position) throws Exception{
		
		String appDeviceSpaceLinkName = getUniqueDeviceSpaceLinkName(applicationId,spaceName,deviceType);
		
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
		
		SelectQuery selectQuery = getAppDeviceSpaceSq(appDeviceConfigId);
		
		// Descending sort, so the shift visits the highest number first.
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space", "SEQUENCE_NUMBER"),false));
		
		DataObject appDeviceSpaceDO = AppCreatorUtil.getPersistence().get(selectQuery);
		
		// Shift spaces at or after the insert position down by one
		Criteria criteria = ZCCriteria.get(new Column("App_Device_Space","SEQUENCE_NUMBER"),position,4);
		Iterator<Row> appDeviceSpaceRows = appDeviceSpaceDO.getRows("App_Device_Space",criteria);
		while(appDeviceSpaceRows.hasNext()){
			Row appDeviceSpaceRow = appDeviceSpaceRows.next();
			int currentSeqNo = appDeviceSpaceRow.getInt("SEQUENCE_NUMBER");
			currentSeqNo = currentSeqNo+1;
			appDeviceSpaceRow.set("SEQUENCE_NUMBER", currentSeqNo);
			appDeviceSpaceDO.updateRow(appDeviceSpaceRow);
		}
		// The shift is written first; the second update then adds only the new row.
		AppCreatorUtil.getPersistence().update(appDeviceSpaceDO);
		
		Row appDeviceSpaceRow = new Row("App_Device_Space");
		appDeviceSpaceRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		appDeviceSpaceRow.set("DISPLAY_NAME", spaceName);
		appDeviceSpaceRow.set("LINK_NAME", appDeviceSpaceLinkName);
		appDeviceSpaceRow.set("SEQUENCE_NUMBER", position);
		
		List<String> list = new ArrayList<>();
		list.add(spaceName);
		
		Map<String, List<String>> iconRecommendationMap = Zia.getComponentIconRecommender().getIconRecommendation(list);
		
		// A recommendation is used only when the map is non-empty and lists at least one icon for
		// this name.
		if(!iconRecommendationMap.isEmpty() && iconRecommendationMap.get(spaceName).size() > 0) {
			appDeviceSpaceRow.set("ICON", iconRecommendationMap.get(spaceName).get(0));
		}
		
		appDeviceSpaceDO.addRow(appDeviceSpaceRow);
		
		AppCreatorUtil.getPersistence().update(appDeviceSpaceDO);
		
		JSONObject responseObject = new JSONObject();
		// Read after saving, so the stored id is returned.
		responseObject.put("appDeviceSpaceId",Long.toString(appDeviceSpaceRow.getLong("APP_DEVICE_SPACE_ID")));
		responseObject.put("appDeviceSpaceLinkName",appDeviceSpaceRow.getString("LINK_NAME"));
		responseObject.put("icon",appDeviceSpaceRow.getString("ICON"));
		
		// For IDE apps with the new sandbox, the device's app-menu component is marked modified;
		// most edits in this class end with this block.
		if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
	    	AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
	    }
		
		return responseObject;
	}

	/**
	 * Inserts a section into a space at a position: sections at or after it move down one and are
	 * saved, then the new row, built by the Row overload with a unique link name and a recommended
	 * icon unless it is a separator section (type 2), is saved. Normal sections (type 1) also get
	 * a translation entry under Section.<new id>. Returns the new id, link name and icon, and
	 * records the change for package tracking.
	 */
	public static JSONObject createNewAppDeviceSpaceSection(Long applicationId,int deviceType, Long appDeviceSpaceId, String sectionName,int sectionType, int position) throws Exception{
		SelectQuery selectQuery = getAppDeviceSpaceSectionSq(appDeviceSpaceId);
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"),false));
		DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
		// shift the sections at or after the insert position one place down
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
		// The link name is unique across the whole config, not only this space.
		Row appDeviceSectionRow = createNewAppDeviceSpaceSection(applicationId,Integer.valueOf(deviceType), appDeviceSpaceId, sectionName,getUniqueDeviceSectionLinkName(applicationId, sectionName, deviceType),sectionType, position);
		appDeviceSpaceDO.addRow(appDeviceSectionRow);
		AppCreatorUtil.getPersistence().update(appDeviceSpaceDO);
		long appDeviceSectionId = appDeviceSectionRow.getLong("APP_DEVICE_SPACE_SECTION_ID");
		if (sectionType==1) {
			// Translation is registered only for normal sections, under the Section prefix with
			// the new id.
			TranslationUtil.doTranslation(applicationId, new String[] { sectionName }, new String[] { "Section." + appDeviceSectionId}, null,null);
		}
		JSONObject responseObject = new JSONObject();
		responseObject.put("appDeviceSectionId", Long.toString(appDeviceSectionId));
		responseObject.put("appDeviceSectionLinkName",appDeviceSectionRow.getString("LINK_NAME"));
		responseObject.put("icon", appDeviceSectionRow.getString("ICON"));
		if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
			AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
		}
		else if(AppUpdateManager.getInstance().getIsUpdateNeeded()) {
			PackageConstants.PackageComponentType packageComponentType = deviceType==2 ? PackageConstants.PackageComponentType.MOBILE_SECTION: deviceType==3 ? PackageConstants.PackageComponentType.TABLET_SECTION : PackageConstants.PackageComponentType.SECTIONC5;
			AppUpdateManager.getInstance().updateModifiedTime(packageComponentType, appDeviceSectionRow.getLong("APP_DEVICE_SPACE_SECTION_ID"), PackageConstants.PackageComponentStatus.ADDED.getStringValue(), null, null);
		}	
		return responseObject;
	}

	/**
	 * Unsaved section row; separator sections (type 2) get no icon, others the recommender's first
	 * suggestion for the name.
	 */
	public static Row createNewAppDeviceSpaceSection(Long applicationId,Integer deviceType, Object deviceSpaceId, String sectionName,String sectionLinkName,  int sectionType,int position) throws Exception {
		Row appDeviceSectionRow = new Row("App_Device_Space_Section");
		appDeviceSectionRow.set("APP_DEVICE_SPACE_ID", deviceSpaceId);
		appDeviceSectionRow.set("APP_DEVICE_CONFIG_ID", ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType));
		appDeviceSectionRow.set("DISPLAY_NAME", sectionName);
		appDeviceSectionRow.set("SEQUENCE_NUMBER", position);
		appDeviceSectionRow.set("LINK_NAME", sectionLinkName);
		appDeviceSectionRow.set("TYPE", sectionType);
		if(sectionType != 2) {
			List<String> list = new ArrayList<>();
			list.add(sectionName);
			Map<String, List<String>> iconRecommendationMap = Zia.getComponentIconRecommender().getIconRecommendation(list);
			if(!iconRecommendationMap.isEmpty() && iconRecommendationMap.get(sectionName).size() > 0) {
				appDeviceSectionRow.set("ICON", iconRecommendationMap.get(sectionName).get(0));
			}
		}
		return appDeviceSectionRow;
	}
	/**
	 * Unsaved section row with the given config id and optional icon and no lookups, usable while
	 * a DataObject is still being built.
	 */
	public static Row createNewAppDeviceSpaceSection(Long appDeviceConfigId, Object deviceSpaceId, String sectionName,String sectionLinkName,  int sectionType,int position,String icon) throws DataAccessException {
		Row appDeviceSectionRow = new Row("App_Device_Space_Section");
		appDeviceSectionRow.set("APP_DEVICE_SPACE_ID", deviceSpaceId);
		appDeviceSectionRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigId);
		appDeviceSectionRow.set("DISPLAY_NAME", sectionName);
		appDeviceSectionRow.set("SEQUENCE_NUMBER", position);
		appDeviceSectionRow.set("LINK_NAME", sectionLinkName);
		appDeviceSectionRow.set("TYPE", sectionType);
		if(icon !=null){
			appDeviceSectionRow.set("ICON", icon);
		}
		return appDeviceSectionRow;
	}
	/**
	 * Unsaved shared analytics section with display name Reports, link name
	 * SharedAnalytics_Section and a chart icon; callers pass section type 3.
	 */
	public static Row createSharedAnalyticsSectionForSpace(Long applicationId,Integer deviceType, Object deviceSpaceId, int sectionType,int position) throws Exception {
		Row appDeviceSectionRow = new Row("App_Device_Space_Section");
		appDeviceSectionRow.set("APP_DEVICE_SPACE_ID", deviceSpaceId);
		appDeviceSectionRow.set("APP_DEVICE_CONFIG_ID", ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType));
		String sectionName = "Reports";
		appDeviceSectionRow.set("DISPLAY_NAME", sectionName);
		appDeviceSectionRow.set("SEQUENCE_NUMBER", position);
		String sectionLinkName = "SharedAnalytics_Section";
		appDeviceSectionRow.set("LINK_NAME", sectionLinkName);
		appDeviceSectionRow.set("TYPE", sectionType);
		appDeviceSectionRow.set("ICON", "business-chart-bar-33");
		return appDeviceSectionRow;
	}

	/**
	 * Adds a separator (design component, COMPONENT_TYPE 3) at a position. When the parent is a
	 * space (parentType 1), a new type 2 Separator section is first created there at that position
	 * and the separator becomes its component at 1; otherwise the separator goes into the given
	 * section, after that section's components from the position on move down one. Separator types
	 * 2 and 4 also get a Design_Component_Text row. Returns the new SECTION_COMPONENT_ID.
	 */
	public static JSONObject addNewSeparator(Long applicationId,Integer deviceType,int parentType,Long parentId,int separatorType,String separatorText, int position) throws Exception {
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
		Persistence pers = AppCreatorUtil.getPersistence();
		// a separator placed directly in a space gets its own separator section
		if(parentType == 1){
			// The separator section takes the requested position among the space's sections.
			JSONObject responseObject = createNewAppDeviceSpaceSection(applicationId, deviceType.intValue(),parentId, "Separator", 2, position);
			parentId = responseObject.getLong("appDeviceSectionId");
		}

		SelectQuery compQuery = getSectionComponentsDO(parentId);
		compQuery.addSortColumn(new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"),false));
		DataObject sectionComponentsDO = pers.get(compQuery);
		// Components at or after the position move down one; a just-created separator section has
		// none.
		Criteria criteria = ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), position, 4);
		Iterator<Row> sectionComponentRows = sectionComponentsDO.getRows("App_Device_Section_Component", criteria);
		while(sectionComponentRows.hasNext()){
			Row sectionComponentRow = sectionComponentRows.next();
			int seqNo = sectionComponentRow.getInt("SEQUENCE_NUMBER");
			seqNo++;
			sectionComponentRow.set("SEQUENCE_NUMBER", seqNo);
			sectionComponentsDO.updateRow(sectionComponentRow);
		}
		pers.update(sectionComponentsDO);
		// A fresh DataObject holds only the new rows for the second update.
		sectionComponentsDO = DataAccess.constructDataObject();
		Row deviceSectionCompRow = new Row("App_Device_Section_Component");
		deviceSectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID",parentId);
		deviceSectionCompRow.set("SEQUENCE_NUMBER",parentType == 1 ? 1:position);
		deviceSectionCompRow.set("COMPONENT_TYPE", 3);
		sectionComponentsDO.addRow(deviceSectionCompRow);


		Row sectionDesignCompRow = new Row("Section_Design_Component");
		// The design row shares its SECTION_COMPONENT_ID with the component row, so a design
		// component has no id of its own.
		sectionDesignCompRow.set("SECTION_COMPONENT_ID", deviceSectionCompRow.get("SECTION_COMPONENT_ID"));
		sectionDesignCompRow.set("APP_DEVICE_CONFIG_ID",appDeviceConfigId);
		sectionDesignCompRow.set("TYPE", separatorType);
		sectionComponentsDO.addRow(sectionDesignCompRow);
		// Only separator types 2 and 4 carry text.
		if(separatorType == 2 || separatorType == 4){
			Row designCompTextRow = new Row("Design_Component_Text");
			designCompTextRow.set("SECTION_COMPONENT_ID",sectionDesignCompRow.get("SECTION_COMPONENT_ID"));
			designCompTextRow.set("TEXT",separatorText);
			sectionComponentsDO.addRow(designCompTextRow);
		}
		pers.update(sectionComponentsDO);
		JSONObject responseObject = new JSONObject();
		responseObject.put("separatorSectionCompId", Long.toString((Long)sectionDesignCompRow.getLong("SECTION_COMPONENT_ID")));
		if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
			AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType.intValue()), applicationId);
		}
		return responseObject;
	}

	/**
	 * Sets a new display name and a link name made unique among the config's spaces; returns the
	 * link name, or an empty object when the space id is unknown.
	 */
	public static JSONObject renameAppDeviceSpace(Long applicationId, int deviceType,Long appDeviceSpaceId, String appDeviceSpaceName) throws Exception {
		JSONObject responseObject = new JSONObject();
		SelectQuery selectQuery = getAppDeviceSpaceSq(appDeviceSpaceId);
		// The helper's config criteria is replaced so the query selects one space by id.
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space","APP_DEVICE_SPACE_ID"),appDeviceSpaceId,0));
		DataObject appDeviceSpaceDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Row appDeviceSpaceRow = appDeviceSpaceDO.getRow("App_Device_Space");
		if(appDeviceSpaceRow!=null){
			appDeviceSpaceRow.set("DISPLAY_NAME", appDeviceSpaceName);
			appDeviceSpaceRow.set("LINK_NAME",getUniqueDeviceSpaceLinkName(applicationId, appDeviceSpaceName, deviceType));

			appDeviceSpaceDO.updateRow(appDeviceSpaceRow);
			AppCreatorUtil.getPersistence().update(appDeviceSpaceDO);
			responseObject.put("appDeviceSpaceLinkName", appDeviceSpaceRow.getString("LINK_NAME"));
			if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
				AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
			} 
		}
		return responseObject;
	}
	/**
	 * Section rename: the joined helper query is narrowed to one section id, the link name is made
	 * unique across the config, and the section is recorded as modified for package tracking.
	 */
	public static JSONObject renameAppDeviceSpaceSection(Long applicationId, int deviceType,Long appDeviceSectionId, String appDeviceSectionName) throws Exception {
		JSONObject responseObject = new JSONObject();
		SelectQuery selectQuery = getAppDeviceSpaceSectionSq(appDeviceSectionId);
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section","APP_DEVICE_SPACE_SECTION_ID"),appDeviceSectionId,0));
		DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Row appDeviceSectionRow = appDeviceSectionDO.getRow("App_Device_Space_Section") ;
		if(appDeviceSectionRow!=null){
			appDeviceSectionRow.set("DISPLAY_NAME", appDeviceSectionName);
			appDeviceSectionRow.set("LINK_NAME",getUniqueDeviceSectionLinkName(applicationId,appDeviceSectionName, deviceType));
			appDeviceSectionDO.updateRow(appDeviceSectionRow);
			AppCreatorUtil.getPersistence().update(appDeviceSectionDO);
			responseObject.put("appDeviceSectionId", Long.toString(appDeviceSectionRow.getLong("APP_DEVICE_SPACE_SECTION_ID")));
			responseObject.put("appDeviceSectionLinkName", appDeviceSectionRow.getString("LINK_NAME"));
			if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
				AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
			} else if(AppUpdateManager.getInstance().getIsUpdateNeeded()) {
				PackageConstants.PackageComponentType packageComponentType = deviceType==2 ? PackageConstants.PackageComponentType.MOBILE_SECTION: deviceType==3 ? PackageConstants.PackageComponentType.TABLET_SECTION : PackageConstants.PackageComponentType.SECTIONC5;
				AppUpdateManager.getInstance().updateModifiedTime(packageComponentType, appDeviceSectionRow.getLong("APP_DEVICE_SPACE_SECTION_ID"), PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
			}
		}
		return responseObject;
	}

	/**
	 * Sets and saves a space icon; the joined helper query is narrowed to the space id. Returns
	 * false when the space is missing.
	 */
	public static boolean updateAppDeviceSpaceIcon(Long applicationId,int deviceType,Long appDeviceSpaceId,String appDeviceSpaceIcon) throws Exception{
		SelectQuery selectQuery = getAppDeviceSpaceSectionSq(appDeviceSpaceId);
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space","APP_DEVICE_SPACE_ID"),appDeviceSpaceId,0));
		DataObject appDeviceSpaceDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Row appDeviceSpaceRow = appDeviceSpaceDO.getRow("App_Device_Space");
		if(appDeviceSpaceRow!=null){
			appDeviceSpaceRow.set("ICON", appDeviceSpaceIcon);
			appDeviceSpaceDO.updateRow(appDeviceSpaceRow);
			AppCreatorUtil.getPersistence().update(appDeviceSpaceDO);
			// Icon changes are recorded under the ICON package type for the whole app.
			AppUpdateManager.getInstance(applicationId).updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.ICON.getIntValue()),applicationId,true);
			if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
				AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
			}
			return true;
		}
		return false;
	}
	/**
	 * Section version of the icon update; false when the section is missing.
	 */
	public static boolean updateAppDeviceSectionIcon(Long applicationId,int deviceType,Long appDeviceSectionId,String appDeviceSectionIcon) throws Exception{
		SelectQuery selectQuery = getAppDeviceSpaceSectionSq(appDeviceSectionId);
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section","APP_DEVICE_SPACE_SECTION_ID"),appDeviceSectionId,0));
		DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Row appDeviceSectionRow = appDeviceSectionDO.getRow("App_Device_Space_Section") ;
		if(appDeviceSectionRow!=null){
			appDeviceSectionRow.set("ICON", appDeviceSectionIcon);
			appDeviceSectionDO.updateRow(appDeviceSectionRow);
			AppCreatorUtil.getPersistence().update(appDeviceSectionDO);
			AppUpdateManager.getInstance(applicationId).updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.ICON.getIntValue()),applicationId,true);
			if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
				AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
			}
			return true;
		}
		return false;
	}
	/**
	 * Sets the icon on a page component (type 1) or system component (type 2) placement in this
	 * device config; design components and missing rows return false. Only the page path also
	 * marks the app menu modified for new-sandbox IDE apps.
	 */
	public static boolean updateAppDeviceComponentIcon(Long applicationId,int deviceType,int componentType,Long componentId,String componentIcon) throws Exception{
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
		if(componentType == 1){
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Section_Page_Component"));
			selectQuery.addSelectColumn(new Column("Section_Page_Component","*"));
			Criteria criteria = ZCCriteria.get(new Column("Section_Page_Component","APP_DEVICE_CONFIG_ID"),appDeviceConfigId,0).and(ZCCriteria.get(new Column("Section_Page_Component","PAGE_COMPONENT_ID"),componentId,0));
			selectQuery.setCriteria(criteria);
			DataObject sectionPageComponentDO = AppCreatorUtil.getPersistence().get(selectQuery);
			Row sectionPageComponentRow = sectionPageComponentDO.getRow("Section_Page_Component");
			if(sectionPageComponentRow!=null){
				sectionPageComponentRow.set("PAGE_COMPONENT_ICON", componentIcon);
				sectionPageComponentDO.updateRow(sectionPageComponentRow);
				AppCreatorUtil.getPersistence().update(sectionPageComponentDO);
				AppUpdateManager.getInstance(applicationId).updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.ICON.getIntValue()),applicationId,true);
				if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
					AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
				}
				return true;
			}
		}else if(componentType == 2){
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Section_System_Component"));
			selectQuery.addSelectColumn(new Column("Section_System_Component","*"));
			Criteria criteria = ZCCriteria.get(new Column("Section_System_Component","APP_DEVICE_CONFIG_ID"),appDeviceConfigId,0).and(ZCCriteria.get(new Column("Section_System_Component","SYSTEM_COMPONENT_ID"),componentId,0));
			selectQuery.setCriteria(criteria);
			DataObject sectionSystemComponentDO = AppCreatorUtil.getPersistence().get(selectQuery);
			Row sectionSystemComponentRow = sectionSystemComponentDO.getRow("Section_System_Component");
			if(sectionSystemComponentRow!=null){
				sectionSystemComponentRow.set("SYSTEM_COMPONENT_ICON", componentIcon);
				sectionSystemComponentDO.updateRow(sectionSystemComponentRow);
				AppCreatorUtil.getPersistence().update(sectionSystemComponentDO);
				AppUpdateManager.getInstance(applicationId).updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.ICON.getIntValue()),applicationId,true);
				return true;
			}
		}
		return false;
	}

	/**
	 * Overwrites icon type and the three enable flags of a config's icon properties; false when
	 * the config has no such row.
	 */
	public static boolean updateAppDeviceIconProps(Long appId, int deviceType, int iconType, boolean isSpaceIconEnabled, boolean isSectionIconEnabled, boolean isComponentIconEnabled) throws Exception{
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Icon_Properties"));
		selectQuery.addSelectColumn(new Column("App_Device_Icon_Properties", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Icon_Properties", "APP_DEVICE_CONFIG_ID"), ZohoCreatorUtil.getDeviceConfigId(appId, deviceType), 0));
		
		DataObject appDeviceIconPropertiesDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Row appDeviceIconPropertiesRow = appDeviceIconPropertiesDO.getRow("App_Device_Icon_Properties");
		if(appDeviceIconPropertiesRow != null){
			appDeviceIconPropertiesRow.set("ICON_TYPE", iconType);
			appDeviceIconPropertiesRow.set("IS_SPACE_ICON_ENABLED", isSpaceIconEnabled);
			appDeviceIconPropertiesRow.set("IS_SECTION_ICON_ENABLED", isSectionIconEnabled);
			appDeviceIconPropertiesRow.set("IS_COMPONENT_ICON_ENABLED", isComponentIconEnabled);
			
			appDeviceIconPropertiesDO.updateRow(appDeviceIconPropertiesRow);
			AppCreatorUtil.getPersistence().update(appDeviceIconPropertiesDO);
			
			AppUpdateManager.getInstance(appId).updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.ICON.getIntValue()), appId, true);
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)) {
				AppUpdateManager.getInstance(appId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), appId);
			}
			return true;
		}
		return false;
	}

	/**
	 * Design_Component_Text rows are keyed by the separator's section component id; a separator
	 * without text has no row and false is returned.
	 */
	public static boolean renameSeparatorText(Long appId, int deviceType, Long separatorId, String separatorText) throws Exception{
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Design_Component_Text"));
		selectQuery.addSelectColumn(new Column("Design_Component_Text", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Design_Component_Text", "SECTION_COMPONENT_ID"), separatorId, 0));
		
		DataObject designCompTextDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Row designCompTextRow = designCompTextDO.getRow("Design_Component_Text");
		if(designCompTextRow != null){
			designCompTextRow.set("TEXT", separatorText);
			designCompTextDO.updateRow(designCompTextRow);
			AppCreatorUtil.getPersistence().update(designCompTextDO);
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)) {
				AppUpdateManager.getInstance(appId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), appId);
			}
			return true;
		}
		return false;
	}

	/**
	 * Moves a space to a new position and renumbers the spaces between. The moving row is parked
	 * at -99 and saved, the spaces between the target and its old place step one number toward the
	 * old place, and the moving row takes the target. Example: moving 4 to 2 among 1 to 5 turns
	 * the former 2 and 3 into 3 and 4. The space ending at 1 becomes the default space. Equal
	 * positions return false.
	 */
	public static boolean reorderAppDeviceSpace(Long appId, Integer deviceType, Long movingSpaceId, int newPosition) throws Exception {
		
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Space"));
		selectQuery.addSelectColumn(new Column("App_Device_Space", "*"));
		selectQuery.addSelectColumn(new Column("App_Device_Primary_Spaces", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space", "APP_DEVICE_SPACE_ID"), movingSpaceId, 0));
		// The primary-spaces row is joined in so updatePrimarySpace can change the default space
		// in the same DataObject.
		selectQuery.addJoin(new Join("App_Device_Space","App_Device_Primary_Spaces",new String[]{"APP_DEVICE_CONFIG_ID"},new String[]{"APP_DEVICE_CONFIG_ID"},1));

		DataObject currentAppDeviceSpaceDO = pers.get(selectQuery);
		Row currentSpaceRow = currentAppDeviceSpaceDO.getRow("App_Device_Space");
		// Assumes the space exists; its current number decides the direction.
		int currentPos = currentSpaceRow.getInt("SEQUENCE_NUMBER");

		
		SelectQuery appDeviceSpaceQuery = getAppDeviceSpaceSq(ZohoCreatorUtil.getDeviceConfigId(appId, deviceType));
		appDeviceSpaceQuery.addSelectColumn(new Column("App_Device_Primary_Spaces", "*"));
		appDeviceSpaceQuery.addJoin(new Join("App_Device_Space","App_Device_Primary_Spaces",new String[]{"APP_DEVICE_CONFIG_ID"},new String[]{"APP_DEVICE_CONFIG_ID"},1));

		//Move Up
		if(currentPos > newPosition) {
			appDeviceSpaceQuery.addSortColumn(new SortColumn(new Column("App_Device_Space","SEQUENCE_NUMBER"),false));
			
			DataObject appDeviceSpaceDO = pers.get(appDeviceSpaceQuery);
			// The moving row is found in the full list by its current number.
			Row appDeviceSpaceRow = appDeviceSpaceDO.getRow("App_Device_Space", ZCCriteria.get(new Column("App_Device_Space","SEQUENCE_NUMBER"), currentPos, 0));
			// Parking it at -99, outside the visible range, frees its old number before the
			// neighbours shift.
			appDeviceSpaceRow.set("SEQUENCE_NUMBER", -99);
			appDeviceSpaceDO.updateRow(appDeviceSpaceRow);
			pers.update(appDeviceSpaceDO);
			
			// Spaces from the new position up to the old one; the parked row no longer matches.
			Criteria criteria = ZCCriteria.get(new Column("App_Device_Space","SEQUENCE_NUMBER"), newPosition, 4);
			criteria = criteria.and(ZCCriteria.get(new Column("App_Device_Space","SEQUENCE_NUMBER"), currentPos, 7));
			Iterator<Row> appDeviceSpaceRows = appDeviceSpaceDO.getRows("App_Device_Space", criteria);
			while (appDeviceSpaceRows.hasNext()) {
				appDeviceSpaceRow = appDeviceSpaceRows.next();
				int seqNo = appDeviceSpaceRow.getInt("SEQUENCE_NUMBER");
				seqNo++;
				appDeviceSpaceRow.set("SEQUENCE_NUMBER", seqNo);
				appDeviceSpaceDO.updateRow(appDeviceSpaceRow);
			}
			pers.update(appDeviceSpaceDO);
			
			// Moving to 1 makes this space the default space.
			if(newPosition == 1) currentAppDeviceSpaceDO = updatePrimarySpace(currentSpaceRow.getLong("APP_DEVICE_CONFIG_ID"), currentSpaceRow.getLong("APP_DEVICE_SPACE_ID"), currentAppDeviceSpaceDO);
			currentSpaceRow.set("SEQUENCE_NUMBER", newPosition);
			currentAppDeviceSpaceDO.updateRow(currentSpaceRow);
			pers.update(currentAppDeviceSpaceDO);
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)) {
				AppUpdateManager.getInstance(appId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), appId);
			}
			return true;

		//Move down	
		} else if(currentPos < newPosition) {
			appDeviceSpaceQuery.addSortColumn(new SortColumn(new Column("App_Device_Space","SEQUENCE_NUMBER"),true));
			
			DataObject appDeviceSpaceDO = pers.get(appDeviceSpaceQuery);
			Row appDeviceSpaceRow = appDeviceSpaceDO.getRow("App_Device_Space", ZCCriteria.get(new Column("App_Device_Space","SEQUENCE_NUMBER"), currentPos, 0));
			appDeviceSpaceRow.set("SEQUENCE_NUMBER", -99);
			appDeviceSpaceDO.updateRow(appDeviceSpaceRow);
			pers.update(appDeviceSpaceDO);
			
			// Spaces between the old and the new position, which each move up one place.
			Criteria criteria = ZCCriteria.get(new Column("App_Device_Space","SEQUENCE_NUMBER"), currentPos, 5);
			criteria = criteria.and(ZCCriteria.get(new Column("App_Device_Space","SEQUENCE_NUMBER"), newPosition, 6));
			Iterator<Row> appDeviceSpaceRows = appDeviceSpaceDO.getRows("App_Device_Space", criteria);
			while (appDeviceSpaceRows.hasNext()) {
				appDeviceSpaceRow = appDeviceSpaceRows.next();
				int seqNo = appDeviceSpaceRow.getInt("SEQUENCE_NUMBER");
				seqNo--;

				// In a downward move the space that steps into position 1 becomes the default.
				if(seqNo == 1) currentAppDeviceSpaceDO = updatePrimarySpace(appDeviceSpaceRow.getLong("APP_DEVICE_CONFIG_ID"), appDeviceSpaceRow.getLong("APP_DEVICE_SPACE_ID"), appDeviceSpaceDO);

				appDeviceSpaceRow.set("SEQUENCE_NUMBER", seqNo);
				appDeviceSpaceDO.updateRow(appDeviceSpaceRow);
			}
			pers.update(appDeviceSpaceDO);

			currentSpaceRow.set("SEQUENCE_NUMBER", newPosition);
			currentAppDeviceSpaceDO.updateRow(currentSpaceRow);
			pers.update(currentAppDeviceSpaceDO);
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)) {
				AppUpdateManager.getInstance(appId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), appId);
			}
			return true;
		}
		return false;
	}

	//Sectionwise
	public static boolean reorderAppDeviceSection(Long appId, int deviceType, Long movingSectionId, Long toSpaceId, int newPosition) throws Exception{
		
		// Moves a section within its space or into another space. Across spaces, sections at or
		// after the target position in the target space move down one, the section takes the
		// position and new space, then sections after its old position in the source space move up
		// one. Example: moving section 2 of A to 1 of B turns B's 1 and 2 into 2 and 3, and A's 3
		// into 2.
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Space_Section"));
		selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_SPACE_SECTION_ID"), movingSectionId, 0));
		
		DataObject appDeivceSectionDO = pers.get(selectQuery);
		Row appDeviceSectionRow = appDeivceSectionDO.getRow("App_Device_Space_Section");
		int currentPos = appDeviceSectionRow.getInt("SEQUENCE_NUMBER");
		Long currentSpaceId = appDeviceSectionRow.getLong("APP_DEVICE_SPACE_ID");
		
		if(currentSpaceId.equals(toSpaceId)) {
			//sorting within same space positions
			return reorderSectionWithinSpace(appId, deviceType, currentSpaceId, currentPos, newPosition);
		}
		
		//make room in target space
		selectQuery = getAppDeviceSpaceSectionSq(toSpaceId);
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section","SEQUENCE_NUMBER"),false));
		
		DataObject sectionDO = pers.get(selectQuery);
		// Sections at or after the target position in the destination space move down one.
		Criteria criteria = ZCCriteria.get(new Column("App_Device_Space_Section","SEQUENCE_NUMBER"), newPosition, 4);
		Iterator<Row> appDeviceSectionRows = sectionDO.getRows("App_Device_Space_Section", criteria);
		while (appDeviceSectionRows.hasNext()) {
			Row appDeviceSpaceRow = appDeviceSectionRows.next();
			int seqNo = appDeviceSpaceRow.getInt("SEQUENCE_NUMBER");
			seqNo++;
			appDeviceSpaceRow.set("SEQUENCE_NUMBER", seqNo);
			sectionDO.updateRow(appDeviceSpaceRow);
		}
		pers.update(sectionDO);
		
		//move section to target space
		appDeviceSectionRow.set("APP_DEVICE_SPACE_ID", toSpaceId);
		// The section is saved in its new space only after the destination has made room.
		appDeviceSectionRow.set("SEQUENCE_NUMBER", newPosition);
		appDeivceSectionDO.updateRow(appDeviceSectionRow);
		pers.update(appDeivceSectionDO);
		
		//close the gap in source space
		selectQuery = getAppDeviceSpaceSectionSq(currentSpaceId);
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section","SEQUENCE_NUMBER"),true));

		sectionDO = pers.get(selectQuery);
		// The moved row no longer belongs to this space, so only the later sections close the gap.
		criteria = ZCCriteria.get(new Column("App_Device_Space_Section","SEQUENCE_NUMBER"), currentPos, 4);
		appDeviceSectionRows = sectionDO.getRows("App_Device_Space_Section", criteria);
		while (appDeviceSectionRows.hasNext()) {
			Row appDeviceSpaceRow = appDeviceSectionRows.next();
			int seqNo = appDeviceSpaceRow.getInt("SEQUENCE_NUMBER");
			seqNo--;
			appDeviceSpaceRow.set("SEQUENCE_NUMBER", seqNo);
			sectionDO.updateRow(appDeviceSpaceRow);
		}
		pers.update(sectionDO);
		
		if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)) {
			AppUpdateManager.getInstance(appId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), appId);
		}
		return true;
	}
	
	//Sectionwise within same space
	public static boolean reorderSectionWithinSpace(Long appId, int deviceType, Long spaceId, int currentPos, int newPosition) throws DataAccessException {
		
		// Same park, shift and place scheme as space reordering, inside one space and without any
		// default-space change; the section order is also recorded as modified for package
		// tracking. Equal positions return false.
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery appDeviceSectionQuery = getAppDeviceSpaceSectionSq(spaceId);
		
		if(currentPos > newPosition) {
			appDeviceSectionQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section","SEQUENCE_NUMBER"),false));
			
			DataObject appDeviceSectionDO = pers.get(appDeviceSectionQuery);
			Row currentAppDeviceSectionRow = appDeviceSectionDO.getRow("App_Device_Space_Section", ZCCriteria.get(new Column("App_Device_Space_Section","SEQUENCE_NUMBER"), currentPos, 0));
			// Parked at -99 while the others shift.
			currentAppDeviceSectionRow.set("SEQUENCE_NUMBER", -99);
			appDeviceSectionDO.updateRow(currentAppDeviceSectionRow);
			pers.update(appDeviceSectionDO);
			
			
			Criteria criteria = ZCCriteria.get(new Column("App_Device_Space_Section","SEQUENCE_NUMBER"), newPosition, 4);
			criteria = criteria.and(ZCCriteria.get(new Column("App_Device_Space_Section","SEQUENCE_NUMBER"), currentPos, 7));
			Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section", criteria);
			while (appDeviceSectionRows.hasNext()) {
				Row appDeviceSectionRow = appDeviceSectionRows.next();
				int seqNo = appDeviceSectionRow.getInt("SEQUENCE_NUMBER");
				seqNo++;
				appDeviceSectionRow.set("SEQUENCE_NUMBER", seqNo);
				appDeviceSectionDO.updateRow(appDeviceSectionRow);
			}
			pers.update(appDeviceSectionDO);
			
			currentAppDeviceSectionRow.set("SEQUENCE_NUMBER", newPosition);
			appDeviceSectionDO.updateRow(currentAppDeviceSectionRow);
			pers.update(appDeviceSectionDO);
			
			// Recorded under SECTIONORDER for the app.
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTIONORDER,appId,PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(),null,null);
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)) {
				AppUpdateManager.getInstance(appId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), appId);
			}
			return true;
		} else if(currentPos < newPosition) {
			appDeviceSectionQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section","SEQUENCE_NUMBER"),true));
			
			DataObject appDeviceSectionDO = pers.get(appDeviceSectionQuery);
			Row currentAppDeviceSectionRow = appDeviceSectionDO.getRow("App_Device_Space_Section", ZCCriteria.get(new Column("App_Device_Space_Section","SEQUENCE_NUMBER"), currentPos, 0));
			currentAppDeviceSectionRow.set("SEQUENCE_NUMBER", -99);
			appDeviceSectionDO.updateRow(currentAppDeviceSectionRow);
			pers.update(appDeviceSectionDO);
			
			Criteria criteria = ZCCriteria.get(new Column("App_Device_Space_Section","SEQUENCE_NUMBER"), currentPos, 5);
			criteria = criteria.and(ZCCriteria.get(new Column("App_Device_Space_Section","SEQUENCE_NUMBER"), newPosition, 6));
			Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section", criteria);
			while (appDeviceSectionRows.hasNext()) {
				Row appDeviceSectionRow = appDeviceSectionRows.next();
				int seqNo = appDeviceSectionRow.getInt("SEQUENCE_NUMBER");
				seqNo--;
				appDeviceSectionRow.set("SEQUENCE_NUMBER", seqNo);
				appDeviceSectionDO.updateRow(appDeviceSectionRow);
			}
			pers.update(appDeviceSectionDO);
			
			currentAppDeviceSectionRow.set("SEQUENCE_NUMBER", newPosition);
			appDeviceSectionDO.updateRow(currentAppDeviceSectionRow);
			pers.update(appDeviceSectionDO);
			
			AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.SECTIONORDER,appId,PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(),null,null);
			if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)) {
				AppUpdateManager.getInstance(appId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), appId);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Applies a full ordering sent as sectionLinkName and sequenceNumber pairs. Each section whose
	 * number changes first gets a distinct negative number (-1, -2, ...) and these are saved, then
	 * the targets are set and saved. Example: swapping A at 1 and B at 2 goes A -1, B -2, then A
	 * 2, B 1, so no two sections share a number in between. Sections already at their target are
	 * not touched.
	 */
	public static void reorderSectionWithinSpace(Long appDeviceSpaceId, JSONArray sections) throws DataAccessException {
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery appDeviceSectionQuery = getAppDeviceSpaceSectionSq(appDeviceSpaceId);
		DataObject appDeviceSectionDO = pers.get(appDeviceSectionQuery);
		int dummyIdCount = -1;
		Map<String, Integer> updatedSeqNumberSections = new HashMap<>();
		for (int index = 0; index < sections.length(); index++) {
			JSONObject sectionJson = sections.getJSONObject(index);
			int targetSqNo = sectionJson.getInt("sequenceNumber");
			String targetLinkName = sectionJson.getString("sectionLinkName");
			// Looked up by link name inside this space's loaded sections.
			Row appDeviceSectionRow = appDeviceSectionDO.getRow("App_Device_Space_Section", ZCCriteria.get(new Column("App_Device_Space_Section","LINK_NAME"), targetLinkName, 0));
			if (appDeviceSectionRow.getInt("SEQUENCE_NUMBER") != targetSqNo) {
				updatedSeqNumberSections.put(targetLinkName, targetSqNo);
				appDeviceSectionRow.set("SEQUENCE_NUMBER", dummyIdCount --);
				appDeviceSectionDO.updateRow(appDeviceSectionRow);
			}
		}

		if (!updatedSeqNumberSections.isEmpty()) {
			// First update stores the temporary negative numbers.
			pers.update(appDeviceSectionDO);

			for (String sectionLinkName : updatedSeqNumberSections.keySet()) {
				Row appDeviceSectionRow = appDeviceSectionDO.getRow("App_Device_Space_Section", ZCCriteria.get(new Column("App_Device_Space_Section","LINK_NAME"), sectionLinkName, 0));
				appDeviceSectionRow.set("SEQUENCE_NUMBER", updatedSeqNumberSections.get(sectionLinkName));
				appDeviceSectionDO.updateRow(appDeviceSectionRow);
			}
			// Second update writes the final numbers.
			pers.update(appDeviceSectionDO);
		}
	}

    /**
     * Moves a page (1), system (2) or design (3) component to a target section, or into a space
     * (targetType 1). Same-section moves go to reorderComponentWithinSection. Otherwise the
     * target's components from the position move down one, the component takes the position, and
     * the source closes its gap: a type 2 source section is deleted and later sections move up,
     * otherwise later components move up. Returns false when the component is not placed in this
     * config.
     */
    public static boolean reorderComponent(Long applicationId, Integer deviceType, int componentType, Long componentId, int targetType, Long targetId, int position) throws Exception{
        Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
        Persistence pers=AppCreatorUtil.getPersistence();
        // Each query matches the component differently: page by PAGE_COMPONENT_ID, system by
        // SYSTEM_COMPONENT_ID, design by SECTION_COMPONENT_ID.
        SelectQuery sq = componentType == 1 ? getSectionPageComponentQuery(appDeviceConfigId, componentId) : componentType == 2 ? getSectionSystemComponentQuery(appDeviceConfigId, componentId) : getSectionDesignComponentQuery(appDeviceConfigId, componentId);
        DataObject sectionCompDO=pers.get(sq);
        Row sectionCompRow = sectionCompDO.getRow("App_Device_Section_Component");
        if(sectionCompRow != null){
        	Long appDeviceSectionId = sectionCompRow.getLong("APP_DEVICE_SPACE_SECTION_ID");
        	int currentSeqNo = sectionCompRow.getInt("SEQUENCE_NUMBER");
        	SelectQuery selectQuery=new SelectQueryImpl(new Table("App_Device_Space_Section"));//Old Section
            selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
            selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_SPACE_SECTION_ID"), appDeviceSectionId, 0));
            DataObject sectionDO = pers.get(selectQuery);
            Row sectionRow = sectionDO.getRow("App_Device_Space_Section");
            int sectionType = sectionRow.getInt("TYPE");
            int sectionSeqNo = sectionRow.getInt("SEQUENCE_NUMBER");
            
            Long sectionSpaceId = sectionRow.getLong("APP_DEVICE_SPACE_ID");
            if(targetType == 1){
            	// A component inside a type 2 section is moved into a space by moving that whole
            	// section.
            	if (sectionType == 2){
                	return reorderAppDeviceSection(applicationId, deviceType, appDeviceSectionId, targetId, position);
            	}
            	// Any other component placed straight into a space gets its own type 2 section,
            	// created at the requested position, and lands in it.
            	JSONObject responseObject = createNewAppDeviceSpaceSection(applicationId, deviceType.intValue(), targetId,"Section",2, position);
            	targetId = responseObject.getLong("appDeviceSectionId");
            }
            
            if(targetId.equals(appDeviceSectionId)){
               	// position becomes the target sequence within the section.
               	return reorderComponentWithinSection(applicationId, deviceType, appDeviceSectionId, currentSeqNo, position);
            }
            
            SelectQuery compQuery = getSectionComponentsDO(targetId);
        	compQuery.addSortColumn(new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), false));
            DataObject sectionComponentsDO = pers.get(compQuery);
            
            // Target components at or after the position move down one to make room.
            Criteria criteria = ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), position ,4);
            Iterator<Row> sectionComponentRows = sectionComponentsDO.getRows("App_Device_Section_Component", criteria);
            while(sectionComponentRows.hasNext()){
                Row sectionComponentRow = sectionComponentRows.next();
                int seqNo = sectionComponentRow.getInt("SEQUENCE_NUMBER");
                seqNo++;
                sectionComponentRow.set("SEQUENCE_NUMBER", seqNo);
                sectionComponentsDO.updateRow(sectionComponentRow);
            }
            pers.update(sectionComponentsDO);
       		// The component keeps its detail rows and only changes section and number.
       		sectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID", targetId);
            sectionCompRow.set("SEQUENCE_NUMBER", position);
            sectionCompDO.updateRow(sectionCompRow);
           	pers.update(sectionCompDO);
            
           	// A type 2 source section is deleted once its component has left, and the sections
           	// after it in its space move up one.
           	if (sectionType == 2){
           		sectionDO.deleteRow(sectionRow);
            	pers.update(sectionDO);
            	selectQuery = getAppDeviceSpaceSectionSq(sectionSpaceId);
	    		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), true));
	    		DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
	    		 
	    		criteria = ZCCriteria.get(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), sectionSeqNo ,4);
	    		Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section",criteria);
	    		while(appDeviceSectionRows.hasNext()){
	    			Row appDeviceSectionRow = appDeviceSectionRows.next();
	    			int seqNo = appDeviceSectionRow.getInt("SEQUENCE_NUMBER");
	    			seqNo--;
	    			appDeviceSectionRow.set("SEQUENCE_NUMBER", seqNo);
	    			appDeviceSectionDO.updateRow(appDeviceSectionRow);
	    		}
	    		pers.update(appDeviceSectionDO);
           	}else{
           		// Otherwise components after the old number in the old section move up one.
           		compQuery = getSectionComponentsDO(appDeviceSectionId);
	        	compQuery.addSortColumn(new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), true));
	            sectionComponentsDO = pers.get(compQuery);
	            criteria = ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), currentSeqNo ,4);
	            sectionComponentRows = sectionComponentsDO.getRows("App_Device_Section_Component", criteria);
	            while(sectionComponentRows.hasNext()){
	                Row sectionComponentRow = sectionComponentRows.next();
	                int seqNo = sectionComponentRow.getInt("SEQUENCE_NUMBER");
	                seqNo--;
	                sectionComponentRow.set("SEQUENCE_NUMBER", seqNo);
	                sectionComponentsDO.updateRow(sectionComponentRow);
	            }
	            pers.update(sectionComponentsDO);
           	}
            if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)){
        		AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType.intValue()), applicationId);
        	}
            // Both the target and the source sections are marked modified when the older update
            // tracking is on.
            if(AppUpdateManager.getInstance().getIsUpdateNeeded()){
            	PackageConstants.PackageComponentType packageComponentType = deviceType.intValue() == 2 ? PackageConstants.PackageComponentType.MOBILE_SECTION : deviceType.intValue() == 3 ? PackageConstants.PackageComponentType.TABLET_SECTION : PackageConstants.PackageComponentType.SECTIONC5;
            	AppUpdateManager.getInstance().updateModifiedTime(packageComponentType, targetId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(),null,null);
            	AppUpdateManager.getInstance().updateModifiedTime(packageComponentType, appDeviceSectionId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(),null,null);
            }
            return true;
        }
        return false;
    }
    
    /**
     * Moves a component inside one section: it is parked at -1, the components between the target
     * and its old place step toward the old place, then it takes the target. Example: moving 1 to
     * 3 turns the former 2 and 3 into 1 and 2. Equal positions return false.
     */
    public static boolean reorderComponentWithinSection(Long applicationId, Integer deviceType, Long appDeviceSectionId, int currentPos, int targetPos) throws DataAccessException{
        Persistence pers=AppCreatorUtil.getPersistence();
    	SelectQuery compQuery = getSectionComponentsDO(appDeviceSectionId);
    	if(currentPos > targetPos){
        	compQuery.addSortColumn(new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), false));
            DataObject sectionComponentsDO = pers.get(compQuery);
            Row currentSectionComponentRow = sectionComponentsDO.getRow("App_Device_Section_Component", ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), currentPos ,0));
            // Parked at -1 while the others shift.
            currentSectionComponentRow.set("SEQUENCE_NUMBER", -1);
            sectionComponentsDO.updateRow(currentSectionComponentRow);
            pers.update(sectionComponentsDO);
            
            Criteria criteria = ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), targetPos ,4);
            criteria = criteria.and(ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), currentPos ,7));
            Iterator<Row> sectionComponentRows = sectionComponentsDO.getRows("App_Device_Section_Component", criteria);
            while(sectionComponentRows.hasNext()){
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
            	PackageConstants.PackageComponentType packageComponentType = deviceType.intValue() == 2 ? PackageConstants.PackageComponentType.MOBILE_SECTION : deviceType.intValue() == 3 ? PackageConstants.PackageComponentType.TABLET_SECTION : PackageConstants.PackageComponentType.SECTIONC5;
            	AppUpdateManager.getInstance().updateModifiedTime(packageComponentType, appDeviceSectionId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(),null,null);
            }
            return true;
    	} 
    	else if(currentPos < targetPos){
        	compQuery.addSortColumn(new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), true));
            DataObject sectionComponentsDO = pers.get(compQuery);
            Row currentSectionComponentRow = sectionComponentsDO.getRow("App_Device_Section_Component", ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), currentPos ,0));
            currentSectionComponentRow.set("SEQUENCE_NUMBER", -1);
            sectionComponentsDO.updateRow(currentSectionComponentRow);
            pers.update(sectionComponentsDO);
            
            Criteria criteria = ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), currentPos ,5);
            criteria = criteria.and(ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), targetPos ,6));
            Iterator<Row> sectionComponentRows = sectionComponentsDO.getRows("App_Device_Section_Component", criteria);
            while(sectionComponentRows.hasNext()){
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
            if(AppUpdateManager.getInstance().getIsUpdateNeeded()){
            	PackageConstants.PackageComponentType packageComponentType = deviceType.intValue() == 2 ? PackageConstants.PackageComponentType.MOBILE_SECTION : deviceType.intValue() == 3 ? PackageConstants.PackageComponentType.TABLET_SECTION : PackageConstants.PackageComponentType.SECTIONC5;
            	AppUpdateManager.getInstance().updateModifiedTime(packageComponentType, appDeviceSectionId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(),null,null);
            }
            return true;
    	}
    	return false;
    }
    /**
     * Removes a component from the visible menu. Design components are deleted. Page and system
     * components are kept but moved to the end of the inventory space's
     * Unused_Page_Components_Hidden_Section, one past its last number or at 1 when it is empty.
     * Returns false when the device has no primary spaces or no hidden section.
     */
    public static boolean removeComponent(Long applicationId, int deviceType, int componentType, Long componentId) throws Exception{
    	Persistence pers = AppCreatorUtil.getPersistence();
    	Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
    	if(componentType == 3){
    		return removeDesignComponent(applicationId,deviceType,componentId);
    	}else{
    		Row primarySpacesRow = getPrimarySpacesDO(appDeviceConfigId).getRow("App_Device_Primary_Spaces");
        	if(primarySpacesRow != null){
        		Long inventorySpaceId = primarySpacesRow.getLong("APP_DEVICE_INVENTORY_SPACE_ID");
        		SelectQuery sectionQuery = getAppDeviceSpaceSectionSq(inventorySpaceId);
        		// Narrows the inventory space's sections to the hidden one.
        		sectionQuery.setCriteria(sectionQuery.getCriteria().and(ZCCriteria.get(new Column("App_Device_Space_Section", "LINK_NAME"),  "Unused_Page_Components_Hidden_Section", 0)));
        		
        		DataObject appDeviceSectionDO = pers.get(sectionQuery);
        		Row appDeviceSectionRow = appDeviceSectionDO.getRow("App_Device_Space_Section");
        		if(appDeviceSectionRow != null){
        			Long appDeviceSectionId = appDeviceSectionRow.getLong("APP_DEVICE_SPACE_SECTION_ID");
        			SelectQuery compQuery = getSectionComponentsDO(appDeviceSectionId);
					// Descending sort makes the first row the highest-numbered component.
					compQuery.addSortColumn(new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), false));
        			DataObject sectionComponentsDO = pers.get(compQuery);
        			Row sectionComponentsRow = sectionComponentsDO.getRow("App_Device_Section_Component");
        			if(sectionComponentsRow != null){
        				int lastSeqNo = sectionComponentsRow.getInt("SEQUENCE_NUMBER");
        				// targetType 2 means a section target, so no new section is created for
        				// the move.
        				return reorderComponent(applicationId, deviceType, componentType, componentId, 2, appDeviceSectionId, ++lastSeqNo);
        			}
        			else{
        				return reorderComponent(applicationId, deviceType, componentType, componentId, 2, appDeviceSectionId, 1);
        			}
            	}
        	}
    	}
    	
    	
    	return false;
    }

    /**
     * Deletes a design component. Inside a type 2 section the section row itself is deleted and
     * the later sections of its space move up one; elsewhere only the component row is deleted and
     * later components move up one. Returns false when the component is not found in this config.
     */
    public static boolean removeDesignComponent(Long applicationId, int deviceType, Long componentId) throws Exception{
    	Persistence pers = AppCreatorUtil.getPersistence();
    	Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
    	SelectQuery sq = getSectionDesignComponentQuery(appDeviceConfigId, componentId);
        DataObject sectionCompDO=pers.get(sq);
        Row sectionCompRow = sectionCompDO.getRow("App_Device_Section_Component");
        if(sectionCompRow != null){
        	Long appDeviceSectionId = sectionCompRow.getLong("APP_DEVICE_SPACE_SECTION_ID");
        	SelectQuery selectQuery=new SelectQueryImpl(new Table("App_Device_Space_Section"));//Old Section
            selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
            selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_SPACE_SECTION_ID"), appDeviceSectionId, 0));
            DataObject sectionDO = pers.get(selectQuery);
            Row sectionRow = sectionDO.getRow("App_Device_Space_Section");
            int sectionType = sectionRow.getInt("TYPE");
            int sectionSeqNo = sectionRow.getInt("SEQUENCE_NUMBER");
            Long sectionSpaceId = sectionRow.getLong("APP_DEVICE_SPACE_ID");
            if(sectionType == 2){
            	sectionDO.deleteRow(sectionRow);
            	pers.update(sectionDO);
            	selectQuery = getAppDeviceSpaceSectionSq(sectionSpaceId);
	    		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), true));
	    		DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
	    		Criteria  criteria = ZCCriteria.get(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), sectionSeqNo ,4);
	    		Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section",criteria);
	    		while(appDeviceSectionRows.hasNext()){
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
            }else{
            	// The number is read before the delete for the gap close below.
            	int currentSeqNo = sectionCompRow.getInt("SEQUENCE_NUMBER");
            	sectionCompDO.deleteRow(sectionCompRow);
            	pers.update(sectionCompDO);
            	selectQuery = getSectionComponentsDO(appDeviceSectionId);
	        	selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), true));
	        	DataObject sectionComponentsDO = pers.get(selectQuery);
               	Criteria criteria = ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), currentSeqNo ,4);
               	Iterator<Row> sectionComponentRows = sectionComponentsDO.getRows("App_Device_Section_Component", criteria);
               	while(sectionComponentRows.hasNext()){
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
        }
        return false;
    }

	/**
	 * Empties and deletes a section. Each component goes through removeComponent: page and system
	 * components move to the hidden section, design ones are deleted, and a false result aborts
	 * with an exception. A type 1 section is then deleted and later sections move up; for a type 2
	 * section, moving or deleting its component already deletes the section. A shared analytics
	 * section (type 3) is not deleted but moved to the end of the inventory space.
	 */
	public static boolean deleteAppDeviceSection(Long applicationId, int deviceType, Long appDeviceSectionId)
			throws Exception {
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery sq = AppMenuBuilderUtil.getAppDeviceSectionSqUsingSectionId(appDeviceSectionId);
		DataObject dobj = pers.get(sq);
		Row row = dobj.getRow("App_Device_Space_Section");
		int sectionType = row.getInt("TYPE");
		if (sectionType != 3) {
			SelectQuery selectQuery = AppMenuBuilderUtil.getSectionComponentsDO(appDeviceSectionId);
			selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), true));
			DataObject sectionComponentsDO = pers.get(selectQuery);
			// Rows come from the list loaded before any change; each removal renumbers components
			// in the database while this list is only read for ids.
			Iterator<Row> sectionComponentRows = sectionComponentsDO.getRows("App_Device_Section_Component");
			while (sectionComponentRows.hasNext()) {
				Row sectionCompRow = sectionComponentRows.next();
				int componentType = sectionCompRow.getInt("COMPONENT_TYPE");
				Long sectionComponentId = sectionCompRow.getLong("SECTION_COMPONENT_ID");
				Long componentId = null;
				if (componentType == 1) {
					Criteria criteria = ZCCriteria.get(
							new Column("Section_Page_Component", "SECTION_COMPONENT_ID"), sectionComponentId,
							0);
					Row compRow = sectionComponentsDO.getRow("Section_Page_Component", criteria);
					componentId = compRow.getLong("PAGE_COMPONENT_ID");
				} else if (componentType == 2) {
					Criteria criteria = ZCCriteria.get(
							new Column("Section_System_Component", "SECTION_COMPONENT_ID"), sectionComponentId,
							0);
					Row compRow = sectionComponentsDO.getRow("Section_System_Component", criteria);
					componentId = compRow.getLong("SYSTEM_COMPONENT_ID");
				} else if (componentType == 3) {
					// Design components are identified by their section component id.
					componentId = sectionComponentId;
				}
				// A false result from any removal aborts the section deletion.
				boolean isRemoved = removeComponent(applicationId, deviceType, componentType, componentId);
				if (!isRemoved) {
					throw new Exception("Exception in removing component from App Device Section");
				}
			}
			if(sectionType == 1) {
				selectQuery = new SelectQueryImpl(new Table("App_Device_Space_Section"));
				selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
				selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_SPACE_SECTION_ID"), appDeviceSectionId, 0));
				DataObject sectionDO = pers.get(selectQuery);
				Row sectionRow = sectionDO.getRow("App_Device_Space_Section");
				Long sectionSpaceId = sectionRow.getLong("APP_DEVICE_SPACE_ID");
				int sectionSeqNo = sectionRow.getInt("SEQUENCE_NUMBER");
				sectionDO.deleteRow(sectionRow);
				pers.update(sectionDO);

				selectQuery = AppMenuBuilderUtil.getAppDeviceSpaceSectionSq(sectionSpaceId);
				selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section","SEQUENCE_NUMBER"),true));
				DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
				Criteria criteria = ZCCriteria.get(new Column("App_Device_Space_Section","SEQUENCE_NUMBER"), sectionSeqNo, 4);
				Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section",criteria);
				while (appDeviceSectionRows.hasNext()) {
					Row appDeviceSectionRow = appDeviceSectionRows.next();
					int seqNo = appDeviceSectionRow.getInt("SEQUENCE_NUMBER");
					seqNo--;
					appDeviceSectionRow.set("SEQUENCE_NUMBER", seqNo);
					appDeviceSectionDO.updateRow(appDeviceSectionRow);
				}
				pers.update(appDeviceSectionDO);
				if (FeatureStatusUtil.isNewSandboxEnabled()&& EnvironmentUtil.isIdeApp(applicationId)) {
					AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
				}
			}
		} else {
			// Sections of type 3 are moved to the end of the inventory space instead of being deleted
			Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
			// Assumes the device has primary spaces.
			Long appDeviceInventorySpaceId = getPrimarySpacesDO(appDeviceConfigId).getRow("App_Device_Primary_Spaces")
					.getLong("APP_DEVICE_INVENTORY_SPACE_ID");
			return reorderAppDeviceSection(applicationId, deviceType, appDeviceSectionId, appDeviceInventorySpaceId,
					getLastDeviceSectionSeqNo(appDeviceInventorySpaceId) + 1);
		}
		return true;
	}

	/**
	 * Deletes a space and all it holds. Its sections are deleted first, which sends page and
	 * system components to the hidden section and moves shared analytics sections to the inventory
	 * space. If the space was the default, the first other space from sequence 1 upward becomes
	 * the default. After the delete, later spaces move up one and the one reaching 1 becomes the
	 * default.
	 */
	public static boolean deleteAppDeviceSpace(Long applicationId, int deviceType, Long appDeviceSpaceId) throws Exception {
		Persistence pers = AppCreatorUtil.getPersistence();

		SelectQuery selectQuery = getAppDeviceSpaceSectionSq(appDeviceSpaceId);
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), true));
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space", "SEQUENCE_NUMBER"), true));
		DataObject appDeviceSectionDO = pers.get(selectQuery);
		Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section");
		while (appDeviceSectionRows.hasNext()) {
			Row appDeviceSectionRow = appDeviceSectionRows.next();
			// A false result aborts the space deletion.
			boolean isDeleted = deleteAppDeviceSection(applicationId, deviceType, appDeviceSectionRow.getLong("APP_DEVICE_SPACE_SECTION_ID"));
			if (!isDeleted) {
				throw new Exception("Exception in removing section from App Device Space");
			}
		}
		selectQuery = new SelectQueryImpl(new Table("App_Device_Space"));
		selectQuery.addSelectColumn(new Column("App_Device_Space", "*"));
		selectQuery.addSelectColumn(new Column("App_Device_Primary_Spaces", "*"));
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space", "SEQUENCE_NUMBER"), true));
		selectQuery.addJoin(new Join("App_Device_Space", "App_Device_Primary_Spaces",
				new String[] { "APP_DEVICE_CONFIG_ID" }, new String[] { "APP_DEVICE_CONFIG_ID" }, 1));
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space", "APP_DEVICE_SPACE_ID"), appDeviceSpaceId, 0));
		DataObject appDeviceSpaceDO = pers.get(selectQuery);
		Row appDeviceSpaceRow = appDeviceSpaceDO.getRow("App_Device_Space");
		Long appDeviceConfigId = appDeviceSpaceRow.getLong("APP_DEVICE_CONFIG_ID");
		int appDeviceSpaceSeqNo = appDeviceSpaceRow.getInt("SEQUENCE_NUMBER");

		Long nextSpaceId = null;
		// Candidates start at sequence 1, so the inventory space at -1 is never picked as the new
		// default.
		DataObject appDeviceSpacesDO = pers.get(getAppDeviceSpaceSelectQuery(appDeviceConfigId));
		Iterator<Row> appDeviceSpaceRows = appDeviceSpacesDO.getRows("App_Device_Space");
		while(appDeviceSpaceRows.hasNext()){
			Row spaceRow = appDeviceSpaceRows.next();
			Long spaceID = spaceRow.getLong("APP_DEVICE_SPACE_ID");
			if(!spaceID.equals(appDeviceSpaceId)){
				nextSpaceId = spaceID;
				break;
			}
		}
		
		Row primarySpaceRow = appDeviceSpaceDO.getRow("App_Device_Primary_Spaces",
				ZCCriteria.get(new Column("App_Device_Primary_Spaces", "APP_DEVICE_DEFAULT_SPACE_ID"), appDeviceSpaceId, 0));
		// Only the default space matches the primary-spaces row; then the next visible space
		// becomes the default, which is null when none is left.
		if (primarySpaceRow != null) {
			appDeviceSpaceDO = updatePrimarySpace(appDeviceConfigId, nextSpaceId, appDeviceSpaceDO);
		}

		appDeviceSpaceDO.deleteRow(appDeviceSpaceRow);
		pers.update(appDeviceSpaceDO);

		selectQuery = AppMenuBuilderUtil.getAppDeviceSpaceSq(appDeviceConfigId);
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space", "SEQUENCE_NUMBER"), true));
		appDeviceSpaceDO = AppCreatorUtil.getPersistence().get(selectQuery);
		// Spaces after the deleted one move up one.
		Criteria criteria = ZCCriteria.get(new Column("App_Device_Space", "SEQUENCE_NUMBER"), appDeviceSpaceSeqNo, 4);
		appDeviceSectionRows = appDeviceSpaceDO.getRows("App_Device_Space", criteria);
		while (appDeviceSectionRows.hasNext()) {
			appDeviceSpaceRow = appDeviceSectionRows.next();
			int seqNo = appDeviceSpaceRow.getInt("SEQUENCE_NUMBER");
			seqNo--;
			if (seqNo == 1) {
				appDeviceSpaceDO = updatePrimarySpace(appDeviceSpaceRow.getLong("APP_DEVICE_CONFIG_ID"), appDeviceSpaceRow.getLong("APP_DEVICE_SPACE_ID"), appDeviceSpaceDO);
			}
			appDeviceSpaceRow.set("SEQUENCE_NUMBER", seqNo);
			appDeviceSpaceDO.updateRow(appDeviceSpaceRow);
		}
		pers.update(appDeviceSpaceDO);
		if (FeatureStatusUtil.isNewSandboxEnabled()&& EnvironmentUtil.isIdeApp(applicationId)) {
			AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
		}
		return true;
	}
	
	/**
	 * Deletes a section only when it has no components, throwing otherwise, then moves the later
	 * sections of its space up one; deleteSectionComponentMapping calls it when the last component
	 * leaves.
	 */
	public static boolean deleteEmptyAppDeviceSection(Long applicationId, int deviceType, Long appDeviceSectionId) throws Exception {
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQuery selectQuery = AppMenuBuilderUtil.getSectionComponentsDO(appDeviceSectionId);
		DataObject sectionComponentsDO = pers.get(selectQuery);
		Iterator<Row> sectionComponentRows = sectionComponentsDO.getRows("App_Device_Section_Component");
		if (sectionComponentRows.hasNext()) {
			throw new Exception("Exception in removing component from App Device Section");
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
		selectQuery = AppMenuBuilderUtil.getAppDeviceSpaceSectionSq(sectionSpaceId);
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section","SEQUENCE_NUMBER"),true));
		DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Criteria criteria = ZCCriteria.get(new Column("App_Device_Space_Section","SEQUENCE_NUMBER"), sectionSeqNo, 4);
		Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section",criteria);
		while (appDeviceSectionRows.hasNext()) {
			Row appDeviceSectionRow = appDeviceSectionRows.next();
			int seqNo = appDeviceSectionRow.getInt("SEQUENCE_NUMBER");
			seqNo--;
			appDeviceSectionRow.set("SEQUENCE_NUMBER", seqNo);
			appDeviceSectionDO.updateRow(appDeviceSectionRow);
		}
		pers.update(appDeviceSectionDO);
		if (FeatureStatusUtil.isNewSandboxEnabled()&& EnvironmentUtil.isIdeApp(applicationId)) {
			AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
		}
		return true;
	}
	
	/**
	 * Deletes a space only when it has no sections, throwing otherwise, and moves later spaces up
	 * one; the primary-spaces row is left as it is.
	 */
	public static boolean deleteEmptyAppDeviceSpace(Long applicationId, int deviceType,Long appDeviceSpaceId) throws Exception{
		Persistence pers = AppCreatorUtil.getPersistence();

		SelectQuery selectQuery = AppMenuBuilderUtil.getAppDeviceSpaceSectionSq(appDeviceSpaceId);
		DataObject appDeviceSectionDO = pers.get(selectQuery);
		Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section");
		if (appDeviceSectionRows.hasNext()) {
			throw new Exception("Exception in removing section from App Device Space");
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
		while (appDeviceSectionRows.hasNext()) {
			appDeviceSpaceRow = appDeviceSectionRows.next();
			int seqNo = appDeviceSpaceRow.getInt("SEQUENCE_NUMBER");
			seqNo--;
			appDeviceSpaceRow.set("SEQUENCE_NUMBER", seqNo);
			appDeviceSpaceDO.updateRow(appDeviceSpaceRow);
		}
		pers.update(appDeviceSpaceDO);
		if (FeatureStatusUtil.isNewSandboxEnabled()&& EnvironmentUtil.isIdeApp(applicationId)) {
			AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
		}
		return true;
	}	
	
	/**
	 * One space row by id, or null.
	 */
	public static Row getAppDeviceSpaceRow(Long appDeviceSpaceId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Space"));
		selectQuery.addSelectColumn(new Column("App_Device_Space", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space", "APP_DEVICE_SPACE_ID"), appDeviceSpaceId, 0));
		DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
		return dobj.getRow("App_Device_Space");
	}
	
	/**
	 * Appends a page component to a section at one past its last number, with an optional icon.
	 * Nothing happens when either id is null or -1. The section is fetched only to have a
	 * DataObject to add the new rows to.
	 */
	public static void mapPageCompToAppDeviceSection(Long appId,int deviceType,Long appDeviceSpaceSectionId,Long pageComponentId,String componentIcon) throws DataAccessException{
		if(appDeviceSpaceSectionId != null && !appDeviceSpaceSectionId.equals(-1L) && pageComponentId != null && !pageComponentId.equals(-1L)){	
				SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Space_Section"));
				selectQuery.addSelectColumn(new Column("App_Device_Space_Section", "*"));
				selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section", "APP_DEVICE_SPACE_SECTION_ID"), appDeviceSpaceSectionId, 0));
				DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
				
				Row appDeviceSectionCompRow = new Row("App_Device_Section_Component");
				appDeviceSectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID", appDeviceSpaceSectionId);
				// One past the highest number in the section, or 1 when it is empty.
				int seqNo = getLastDeviceSectionComponentSeqNo(appDeviceSpaceSectionId);
				seqNo++;
				appDeviceSectionCompRow.set("SEQUENCE_NUMBER", seqNo);
				appDeviceSectionCompRow.set("COMPONENT_TYPE", 1);
				appDeviceSectionDO.addRow(appDeviceSectionCompRow);

				Row sectionPageCompsRow = new Row("Section_Page_Component");
				sectionPageCompsRow.set("SECTION_COMPONENT_ID", appDeviceSectionCompRow.get("SECTION_COMPONENT_ID"));
				sectionPageCompsRow.set("APP_DEVICE_CONFIG_ID", ZohoCreatorUtil.getDeviceConfigId(appId, deviceType));
				sectionPageCompsRow.set("PAGE_COMPONENT_ID", pageComponentId);
				if(componentIcon != null) {
				sectionPageCompsRow.set("PAGE_COMPONENT_ICON", componentIcon);
			}
				appDeviceSectionDO.addRow(sectionPageCompsRow);

				AppCreatorUtil.getPersistence().update(appDeviceSectionDO);
				if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)) {
					AppUpdateManager.getInstance(appId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), appId);
				} else if (AppUpdateManager.getInstance().getIsUpdateNeeded()) {
					PackageConstants.PackageComponentType packageComponentType =  deviceType == 2 ? PackageConstants.PackageComponentType.MOBILE_SECTION
					: deviceType == 3 ? PackageConstants.PackageComponentType.TABLET_SECTION : PackageConstants.PackageComponentType.SECTIONC5;
					AppUpdateManager.getInstance(appId).updateModifiedTime(packageComponentType,appDeviceSpaceSectionId,PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null,null);
				}
		}
	}
	
	/**
	 * Places a new page component in the same section as its parent component in this device, with
	 * the recommender's icon for its name; skipped when the device has no primary spaces.
	 */
	public static void mapPageCompToParentCompSection(Long appId, int deviceType, Long parentPageComponentId,Long pageComponentId, String componentName) throws Exception {
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(appId, deviceType);
		Row primarySpacesRow = AppMenuBuilderUtil.getPrimarySpacesDO(appDeviceConfigId).getRow("App_Device_Primary_Spaces");
		
		if (primarySpacesRow != null) {	
			// Null when the parent is not placed, and mapPageCompToAppDeviceSection then does
			// nothing.
			Long appDeviceSpaceSectionId = AppMenuBuilderUtil.getAppDeviceSectionIdForPageComponent(appDeviceConfigId, parentPageComponentId);
			String iconName = null;
			List<String> list = new ArrayList<String>();
			list.add(componentName);
			Map<String, List<String>> iconRecommendationMap = Zia.getComponentIconRecommender().getIconRecommendation(list);
			if (!iconRecommendationMap.isEmpty() && iconRecommendationMap.get(componentName).size()>0) {
				iconName = iconRecommendationMap.get(componentName).get(0);
			}
			AppMenuBuilderUtil.mapPageCompToAppDeviceSection(appId,deviceType,appDeviceSpaceSectionId,pageComponentId,iconName);
			if (FeatureStatusUtil.isNewSandboxEnabled()&& EnvironmentUtil.isIdeApp(appId)) {
				AppUpdateManager.getInstance(appId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), appId);
			}
		}
	}

	/**
	 * Creates a normal section named after the component at the end of the default space and
	 * places the component in it with the section's icon; skipped when the device has no primary
	 * spaces.
	 */
	public static void mapPageCompToCreatedSection(Long appId, int deviceTypeToCheck, Long pageCompId, String pageCompName) throws Exception {
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(appId, deviceTypeToCheck);
	    Row primarySpacesRow = getPrimarySpacesDO(appDeviceConfigId).getRow("App_Device_Primary_Spaces");
	    if(primarySpacesRow != null) {
	    	Long defaultSpaceId = primarySpacesRow.getLong("APP_DEVICE_DEFAULT_SPACE_ID");
	    	JSONObject sectionObj = AppMenuBuilderUtil.createNewAppDeviceSpaceSection(appId, deviceTypeToCheck, defaultSpaceId, pageCompName, 1, AppMenuBuilderUtil.getLastDeviceSectionSeqNo(defaultSpaceId) + 1);
	    	Long appDeviceSpaceSectionId = Long.parseLong(sectionObj.getString("appDeviceSectionId"));
            AppMenuBuilderUtil.mapPageCompToAppDeviceSection(appId, deviceTypeToCheck, appDeviceSpaceSectionId, pageCompId, sectionObj.optString("icon", null));
            if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)) {
            	AppUpdateManager.getInstance(appId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceTypeToCheck), appId);
            }
	    }
	}
	
	/**
	 * Section holding a page component in a config, or null when it is not placed.
	 */
	public static Long getAppDeviceSectionIdForPageComponent(Long appDeviceConfigId, Long compId) throws Exception {
        Long appDeviceSpaceSectionId = null;
        SelectQuery sq = getSectionPageComponentQuery(appDeviceConfigId, compId);
        DataObject sectionCompDO = AppCreatorUtil.getPersistence().get(sq);
        Row sectionCompRow = sectionCompDO.getRow("App_Device_Section_Component");
        if (sectionCompRow != null) {
            appDeviceSpaceSectionId = sectionCompRow.getLong("APP_DEVICE_SPACE_SECTION_ID");
        }
        return appDeviceSpaceSectionId;
    }
	    
    /**
     * Chooses the section for a new report of a form: the form's own section when it is a normal
     * section (type 1) outside the inventory space, else the first such section among the form's
     * views, else a new section named after the form at the end of the default space. Returns null
     * when the device has no default space.
     */
    public static Long chooseAppDeviceSectionForReport(ZCApplication app, Long formId, String formName, int deviceTypeToCheck) throws Exception{
	    	
    	Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceTypeToCheck);
		if(app.getAppDeviceDefaultSpaceEntity(appDeviceConfigId)!=null){
			
			Long defaultSpaceId = app.getAppDeviceDefaultSpaceEntity(appDeviceConfigId).getAppDeviceSpaceId();
			// Assumes the form is placed in this device's menu.
			Long sectionComponentId = app.getAppDeviceSectionPageComponentEntity(appDeviceConfigId, formId).getSectionComponentId();
			Long appDeviceSectionId = app.getAppDeviceSectionComponentEntity(sectionComponentId).getAppDeviceSpaceSectionId();
			
			Long inventorySpaceId = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId).getAppDeviceSpaceId();			
			App_Device_Space_Section appDeviceSectionEntity = app.getAppDeviceSpaceSectionEntity(appDeviceSectionId);
			
			if(!inventorySpaceId.equals(appDeviceSectionEntity.getAppDeviceSpaceId()) && appDeviceSectionEntity.getType().intValue() == 1)
				return appDeviceSectionId;
			
			else{
				
				ZCForm form = app.getForm(formId);
				List<AppCreator_Views> views = form.getViews();
				for(int viewIndex = 0; viewIndex<views.size(); viewIndex++){
					AppCreator_Views appView = views.get(viewIndex);
					if(appView != null){
						
						Long viewid = appView.getViewId();
						sectionComponentId = app.getAppDeviceSectionPageComponentEntity(appDeviceConfigId, viewid).getSectionComponentId();
						appDeviceSectionId = app.getAppDeviceSectionComponentEntity(sectionComponentId).getAppDeviceSpaceSectionId();
						
						appDeviceSectionEntity = app.getAppDeviceSpaceSectionEntity(appDeviceSectionId);
						if(!inventorySpaceId.equals(appDeviceSectionEntity.getAppDeviceSpaceId()) && appDeviceSectionEntity.getType().intValue() == 1)
							return appDeviceSectionId;
						
					}
				}

			}
			// New normal section at the end of the default space, named after the form.
			JSONObject sectionJson = createNewAppDeviceSpaceSection(app.getApplicationId(), deviceTypeToCheck, defaultSpaceId, formName, 1, (getLastDeviceSectionSeqNo(defaultSpaceId)+1));
			return Long.parseLong(sectionJson.getString("appDeviceSectionId"));
		
		}		
		return null;
	}
    
    /**
     * Picks the section of the first ZC page placed in a normal section outside the inventory
     * space, or creates one named with the page link name at the end of the default space; null
     * without a default space.
     */
    public static Object chooseAppDeviceSectionForZCPage(ZCApplication app, String zcPageLinkName, int deviceTypeToCheck) throws Exception{
    	
    	Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceTypeToCheck);
		if(app.getAppDeviceDefaultSpaceEntity(appDeviceConfigId)!=null){
			
			Long defaultSpaceId = app.getAppDeviceDefaultSpaceEntity(appDeviceConfigId).getAppDeviceSpaceId();
			Long inventorySpaceId = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId).getAppDeviceSpaceId();
			
			Iterator<ZCPages> zcPageItr = app.getZCPagesEntities();
			while(zcPageItr.hasNext()){
				ZCPages zcPage = zcPageItr.next();
				Long sectionComponentId = app.getAppDeviceSectionPageComponentEntity(appDeviceConfigId, zcPage.getZcpagesId()).getSectionComponentId();
				Long appDeviceSectionId = app.getAppDeviceSectionComponentEntity(sectionComponentId).getAppDeviceSpaceSectionId();
				
				App_Device_Space_Section appDeviceSectionEntity = app.getAppDeviceSpaceSectionEntity(appDeviceSectionId);
				if(!inventorySpaceId.equals(appDeviceSectionEntity.getAppDeviceSpaceId()) && appDeviceSectionEntity.getType().intValue() == 1)
					return appDeviceSectionId;
				
			}
			JSONObject sectionJson = createNewAppDeviceSpaceSection(app.getApplicationId(), deviceTypeToCheck, defaultSpaceId, zcPageLinkName, 1, (getLastDeviceSectionSeqNo(defaultSpaceId)+1));
			return Long.parseLong(sectionJson.getString("appDeviceSectionId"));
			}		
		return null;
	}
    
    /**
     * Tries the section of the given page component first, then falls back to the scan of all ZC
     * pages.
     */
    public static Object chooseAppDeviceSectionForZCPage(ZCApplication app, String zcPageLinkName, Long pageComponentId, int deviceTypeToCheck) throws Exception{
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(app.getApplicationId(), deviceTypeToCheck);
		if(app.getAppDeviceDefaultSpaceEntity(appDeviceConfigId)!=null) {
			Long sectionComponentId = app.getAppDeviceSectionPageComponentEntity(appDeviceConfigId, pageComponentId).getSectionComponentId();
			Long appDeviceSectionId = app.getAppDeviceSectionComponentEntity(sectionComponentId).getAppDeviceSpaceSectionId();
			
			Long inventorySpaceId = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId).getAppDeviceSpaceId();
			App_Device_Space_Section appDeviceSectionEntity = app.getAppDeviceSpaceSectionEntity(appDeviceSectionId);
			if(!inventorySpaceId.equals(appDeviceSectionEntity.getAppDeviceSpaceId()) && appDeviceSectionEntity.getType().intValue() == 1)
				return appDeviceSectionId;
			
			return chooseAppDeviceSectionForZCPage(app, zcPageLinkName, deviceTypeToCheck);
		}		
		return null;
	}
    
    /**
     * Wraps a device's menu as AppLayout holding configurations, spaces, layout_type and
     * unused_components. The preview structure is used; unused components come from the inventory
     * space when the app menu is on, or from hidden components of legacy sections otherwise.
     */
    public static JSONObject getMobileJSON(ZCApplication app, int deviceTypeToCheck) throws Exception {
		int layout_type = 1;
		JSONObject deviceComp = new JSONObject(); 
		JSONObject layout = new JSONObject();
		JSONObject appMenustruture = AppMenuBuilderUtil.generateMenuStructure(app, deviceTypeToCheck, true).getJSONObject("app_menu_components"); 
		JSONArray spaceArray  = appMenustruture.getJSONArray("spaces");
		JSONObject configurations = appMenustruture.getJSONObject("configurations");
		layout_type = configurations.getInt("layout_type");
		
		deviceComp.put("configurations",configurations);
        deviceComp.put("spaces",spaceArray);
        layout.put("AppLayout",deviceComp);
        // deviceComp is already inside layout; org.json keeps the object itself, so this later put
        // still appears in the result.
        deviceComp.put("layout_type",layout_type);
		if(app.getAppLayoutDetails().isAppMenuEnabled()) {
			deviceComp.put("unused_components",AppMenuBuilderUtil.getUnusedComponents(app.getApplicationId(), deviceTypeToCheck, false));
		}else {
			deviceComp.put("unused_components",getUnusedComponentsForApplicationSection(app, deviceTypeToCheck));
		}
		return layout;
	}
    
    /**
     * Placements and favourites are removed only when the web app menu is enabled.
     */
    public static void deleteAppMenuComponentMapping(Long appId, Long compoId) throws Exception {
    	if(AppMenuCommonUtil.isMenuEnabledForApp(appId, 1)) {
    		AppMenuBuilderUtil.deleteSectionPageComponent(compoId);
            AppMenuBuilderUtil.deleteFavPageComponent(compoId);
    	}
    }
	
	/**
	 * Removes every placement of a page component across devices, then its favourites; true only
	 * if both steps return true.
	 */
	public static boolean deleteSectionPageComponent(Long pageComponentId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Section_Component"));
        selectQuery.addSelectColumn(new Column("App_Device_Section_Component", "*"));
        selectQuery.addSelectColumn(new Column("Section_Page_Component", "*"));
        selectQuery.addSelectColumn(new Column("Page_Component", "*"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Section_Page_Component", "PAGE_COMPONENT_ID"), pageComponentId, 0));
        selectQuery.addJoin(new Join("App_Device_Section_Component", "Section_Page_Component", new String[]{"SECTION_COMPONENT_ID"}, new String[]{"SECTION_COMPONENT_ID"}, 2));
        selectQuery.addJoin(new Join("Section_Page_Component", "Page_Component", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
        return deleteSectionComponentMapping(AppCreatorUtil.getPersistence().get(selectQuery)) && deleteFavPageComponent(pageComponentId);
	}
	
	/**
	 * Removes each placement in the given DataObject, iterating over a clone so rows can be
	 * deleted from the original meanwhile. In a type 2 section the section row is deleted and
	 * later sections move up. Otherwise the placement is deleted; a section left with no
	 * components is deleted too unless it is shared analytics (type 3), else later components move
	 * up one.
	 */
	private static boolean deleteSectionComponentMapping(DataObject sectionCompDO) throws Exception {
		Persistence pers = AppCreatorUtil.getPersistence();
		DataObject sectionCompDOForIteration = (DataObject) sectionCompDO.clone();
		Iterator<Row> sectionCompRows = sectionCompDOForIteration.getRows("App_Device_Section_Component");
        while (sectionCompRows.hasNext()) {
        	Row sectionCompRow = sectionCompRows.next();
        	Long appDeviceSectionId = sectionCompRow.getLong("APP_DEVICE_SPACE_SECTION_ID");
        	int currentSeqNo = sectionCompRow.getInt("SEQUENCE_NUMBER");
        	SelectQuery sectionSq = getAppDeviceSectionSqUsingSectionId(appDeviceSectionId);
        	DataObject dobj = pers.get(sectionSq);
        	Long appDeviceConfigId = dobj.getRow("App_Device_Space_Section").getLong("APP_DEVICE_CONFIG_ID");
        	// App and device are derived from the section's config, since placements from every
        	// device are handled here.
        	Long applicationId = ZohoCreatorUtil.getAppIdForAppDeviceConfig(appDeviceConfigId);
        	int deviceType = ZohoCreatorUtil.getDeviceTypeForAppDeviceConfig(appDeviceConfigId);
        	SelectQuery sq = getAppDeviceSectionSqUsingSectionId(appDeviceSectionId);
        	DataObject sectionDO = pers.get(sq);
        	Row sectionRow = sectionDO.getRow("App_Device_Space_Section");
        	int sectionType = sectionRow.getInt("TYPE");
        	int sectionSeqNo = sectionRow.getInt("SEQUENCE_NUMBER");
        	Long sectionSpaceId = sectionRow.getLong("APP_DEVICE_SPACE_ID");
        	
        	if(sectionType == 2){
        		sectionDO.deleteRow(sectionRow);
       	     	pers.update(sectionDO);
       	     	
       	     	SelectQuery selectQuery = AppMenuBuilderUtil.getAppDeviceSpaceSectionSq(sectionSpaceId);
       	     	selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), true));
       	     	DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
       	     	Criteria criteria = ZCCriteria.get(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), sectionSeqNo, 4);                     	 			 
       	     	Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section", criteria);
       	     	 
       	     	while(appDeviceSectionRows.hasNext()) {
       	     		Row appDeviceSectionRow = appDeviceSectionRows.next();
       	     		int seqNo = appDeviceSectionRow.getInt("SEQUENCE_NUMBER");
       	     		seqNo = seqNo - 1;
       	     		appDeviceSectionRow.set("SEQUENCE_NUMBER", seqNo);
       	     		appDeviceSectionDO.updateRow(appDeviceSectionRow);
       	     	}
       	     	pers.update(appDeviceSectionDO); 
        		
        	}else{
        		sectionCompDO.deleteRow(sectionCompRow);
        		pers.update(sectionCompDO);
        		
        		SelectQuery compQuery = AppMenuBuilderUtil.getSectionComponentsDO(appDeviceSectionId);
        		compQuery.addSortColumn(new SortColumn(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), true));
        		DataObject sectionComponentsDO = pers.get(compQuery);
        		Row sectionComponentFirstRow = sectionComponentsDO.getRow("App_Device_Section_Component");
        		 	 
        		// An emptied section is deleted unless it is shared analytics.
        		if(sectionComponentFirstRow == null && sectionType != 3){
        		 	deleteEmptyAppDeviceSection(applicationId, deviceType, appDeviceSectionId);
        		 	
        	 	}else{
        	 		 Criteria criteria = ZCCriteria.get(new Column("App_Device_Section_Component", "SEQUENCE_NUMBER"), currentSeqNo, 4);                     	 			 
        	 	     Iterator<Row> sectionComponentRows = sectionComponentsDO.getRows("App_Device_Section_Component", criteria);
        	 	     while(sectionComponentRows.hasNext()) {
        	 	    	 Row sectionComponentRow = sectionComponentRows.next();
        	 	    	int seqNo = sectionComponentRow.getInt("SEQUENCE_NUMBER");
        	 	    	seqNo = seqNo - 1;
        	 	    	sectionComponentRow.set("SEQUENCE_NUMBER", seqNo);
        	 	    	sectionComponentsDO.updateRow(sectionComponentRow);
        	 	     } 
        	 	    pers.update(sectionComponentsDO); 
        	 	}
        	}
        	if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
        		AppUpdateManager.getInstance(applicationId).updateModifiedTime(com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
        	}
        }
        return true;
	}
	
	/**
	 * Removes the page component from every user's favourites.
	 */
	public static boolean deleteFavPageComponent(Long pageComponentId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("User_Favourite_Components"));
        selectQuery.addSelectColumn(new Column("User_Favourite_Components", "*"));
        selectQuery.addSelectColumn(new Column("Favourite_Page_Component", "*"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Favourite_Page_Component", "PAGE_COMPONENT_ID"), pageComponentId, 0));
        selectQuery.addJoin(new Join("User_Favourite_Components", "Favourite_Page_Component", new String[]{"FAVOURITE_COMPONENT_ID"}, new String[]{"FAVOURITE_COMPONENT_ID"}, 2));
		return deleteFavComponentMapping(AppCreatorUtil.getPersistence().get(selectQuery));
	}
	
	/**
	 * Same removal for a system component.
	 */
	public static boolean deleteFavSystemComponent(Long systemComponentId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("User_Favourite_Components"));
        selectQuery.addSelectColumn(new Column("User_Favourite_Components", "*"));
        selectQuery.addSelectColumn(new Column("Favourite_System_Component", "*"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Favourite_System_Component", "SYSTEM_COMPONENT_ID"), systemComponentId, 0));
        selectQuery.addJoin(new Join("User_Favourite_Components", "Favourite_System_Component", new String[]{"FAVOURITE_COMPONENT_ID"}, new String[]{"FAVOURITE_COMPONENT_ID"}, 2));
		return deleteFavComponentMapping(AppCreatorUtil.getPersistence().get(selectQuery));
	}
	
	/**
	 * Deletes each favourite in the given DataObject, iterating over a clone. After each delete
	 * every favourite row is loaded sorted by number, and the same user's later favourites move up
	 * one.
	 */
	private static boolean deleteFavComponentMapping(DataObject favCompDO) throws Exception {
		Persistence pers = AppCreatorUtil.getPersistence();
		DataObject favCompDOForIteration = (DataObject) favCompDO.clone();
		Iterator<Row> favCompRows = favCompDOForIteration.getRows("User_Favourite_Components");
		while(favCompRows.hasNext()) {
			Row favCompRow = favCompRows.next();
			Long userId = favCompRow.getLong("USER_ID");
			int currentSeqNo = favCompRow.getInt("SEQUENCE_NUMBER");
			favCompDO.deleteRow(favCompRow);
			pers.update(favCompDO);
			
			SelectQuery favCompQuery = new SelectQueryImpl(new Table("User_Favourite_Components"));
			favCompQuery.addSelectColumn(new Column("User_Favourite_Components", "*"));
			favCompQuery.addSortColumn(new SortColumn(new Column("User_Favourite_Components", "SEQUENCE_NUMBER"), true));
			DataObject favComponentsDO = pers.get(favCompQuery);
			// only the same user's later favourites are shifted up
			Criteria criteria = ZCCriteria.get(new Column("User_Favourite_Components", "SEQUENCE_NUMBER"), currentSeqNo, 4).and(ZCCriteria.get(new Column("User_Favourite_Components", "USER_ID"), userId, 0));                     	 			 
       	 	Iterator<Row> favComponentRows = favComponentsDO.getRows("User_Favourite_Components", criteria);
       	 	while(favComponentRows.hasNext()) {
       	 		Row favComponentRow = favComponentRows.next();
       	 		int seqNo = favComponentRow.getInt("SEQUENCE_NUMBER");
       	 		seqNo = seqNo - 1;
       	 		favComponentRow.set("SEQUENCE_NUMBER", seqNo);
       	 		favComponentsDO.updateRow(favComponentRow);
       	 	} 
       	 	pers.update(favComponentsDO);
       	}
		return true;
	}

	/**
	 * Renames a form, view, report or page. When the link name changes, a new unique name is
	 * generated for the component's kind and may differ from the one asked for; other kinds throw.
	 * Reports are also renamed in the linked analytics database. Display name, modification time
	 * and modifier are saved, and package tracking marks the form, report or page modified.
	 * Returns the final link and display names.
	 */
	public static JSONObject renamePageComponent(Long applicationId, Long componentId, String displayName, String linkName) throws Exception {
		
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
		
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Page_Component"));
		selectQuery.addSelectColumn(new Column("Page_Component", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), componentId, 0));
		DataObject pageCompDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Row pageCompRow = pageCompDO.getRow("Page_Component");
		if(pageCompRow != null) {
			
			JSONObject responseObj = new JSONObject();

			String oldLinkName = (String) pageCompRow.getString("COMPONENT_NAME");
			// A new link name is generated only when it differs from the stored COMPONENT_NAME.
			if (!oldLinkName.equals(linkName)) {
				String newLinkName = null;
				if (app.getAppComponentsDetails().isForm(componentId)) {
					newLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(applicationId, linkName, "form");
				}

				else if (app.getAppComponentsDetails().isView(componentId)) {
					newLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(applicationId, linkName, "view");
				}

				else if (app.getAppComponentsDetails().isReport(componentId)) {
					newLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(applicationId, linkName, "report");
				}

				else if (app.getAppComponentsDetails().isPage(componentId)) {
					newLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(applicationId, linkName, "htmlview");
				} else {
					throw new Exception("Component type is invalid");
				}

				pageCompRow.set("COMPONENT_NAME", (Object) newLinkName);
				responseObj.put("linkName", newLinkName);
			}else {
				responseObj.put("linkName", oldLinkName);
			}

			if (app.getAppComponentsDetails().isReport(componentId)) {
				ReportsUtil.renameReportInZohoReports(app.getAppVsReportsDBEntity().getDatabaseId(), componentId, displayName);
			}

			pageCompRow.set("DISPLAY_NAME", (Object) displayName);
			pageCompRow.set("MODIFIED_DATETIME", (Object) Long.valueOf(System.currentTimeMillis()));
			// The modifier is the current user's id resolved from the login user.
			Long currentUserMyUsersId = AppCreatorUtil.getCurrentUserId(Long
					.parseLong(AppCreatorUtil.getLoginUserZuid()));
			pageCompRow.set("MODIFIED_BY", (Object) currentUserMyUsersId);

			pageCompDO.updateRow(pageCompRow);
			AppCreatorUtil.getPersistence().update(pageCompDO);
			
			responseObj.put("displayName", displayName);
			if ((FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId()))
					|| AppUpdateManager.getInstance().getIsUpdateNeeded()) {
				if (app.getAppComponentsDetails().isForm(componentId)) {
					AppUpdateManager.getInstance().updateModifiedTime(
							PackageConstants.PackageComponentType.FORM.getIntValue(), componentId, true);
				} else if (app.getAppComponentsDetails().isView(componentId)) {
					AppUpdateManager.getInstance().updateModifiedTime(
							PackageConstants.PackageComponentType.REPORT.getIntValue(), componentId,
							true);
				} else if (app.getAppComponentsDetails().isReport(componentId)) {
					AppUpdateManager.getInstance().updateModifiedTime(
							PackageConstants.PackageComponentType.REPORT.getIntValue(), componentId,
							true);
				} else if (app.getAppComponentsDetails().isPage(componentId)) {
					AppUpdateManager.getInstance().updateModifiedTime(
							PackageConstants.PackageComponentType.PAGE.getIntValue(), componentId,
							true);
				}
			}			

			return responseObj;
		}
		else {
			throw new Exception("Component not found");
		}
	}

	/**
	 * Changes only the display name of a system component; the link name stays.
	 */
	public static JSONObject renameSystemComponent(Long applicationId, int deviceType, Long componentId, String displayName) throws Exception {
		
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("System_Component"));
		selectQuery.addSelectColumn(new Column("System_Component", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("System_Component", "SYSTEM_COMPONENT_ID"), componentId, 0));
		DataObject systemCompDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Row systemCompRow = systemCompDO.getRow("System_Component");
		if(systemCompRow != null) {
			JSONObject responseObj = new JSONObject();
			systemCompRow.set("DISPLAY_NAME", (Object) displayName);

			systemCompDO.updateRow(systemCompRow);
			AppCreatorUtil.getPersistence().update(systemCompDO);
			
			if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(applicationId)) {
				AppUpdateManager.getInstance(applicationId).updateModifiedTime(
						com.zoho.creator.packages.v2.util.PackageConstants.getPackageComponentTypeForAppMenu(deviceType), applicationId);
			}
			
			responseObj.put("displayName", displayName);
			return responseObj;
		}
		else {
			throw new Exception("Component not found");
		}
		
	}

	/**
	 * Delegates with preview off.
	 */
	public static JSONObject generateMenuStructure(ZCApplication app, int deviceType) throws Exception {
		return  generateMenuStructure(app, deviceType, false);
	}
	
	/**
	 * Uses the app menu model; when the app menu is off and that gives an empty object, the menu
	 * is built from legacy sections with call type 2.
	 */
	public static JSONObject generateMenuStructure(ZCApplication app, int deviceType, boolean isPreview) throws Exception {
		JSONObject appMenuStructureJson = generateAppMenuStructure(app, deviceType, isPreview);
		if(!app.getAppLayoutDetails().isAppMenuEnabled() && appMenuStructureJson!=null && appMenuStructureJson.length() == 0) {
			appMenuStructureJson = generateAppMenuFromAppSections(app, deviceType, 2, isPreview);
		}
		return appMenuStructureJson;
	}

	/**
	 * Builds app_menu_components with spaces and configurations from a device's visible spaces. In
	 * preview, a device without an inventory space borrows another's menu: mobile tries tablet,
	 * tablet tries mobile, then web. Outside preview every section is emitted as stored; preview
	 * drops empty or unusable sections, doubled separators and a trailing separator, and skips
	 * spaces without valid components. Returns an empty object when no menu is found.
	 */
	public static JSONObject generateAppMenuStructure(ZCApplication app, int deviceType, boolean isPreview) throws Exception {
			
		JSONObject appMenuStructureJson = new JSONObject();
			
		Long appDeviceConfigId = app.getAppDeviceConfigEntity(deviceType).getAppDeviceConfigId();
			
		App_Device_Space appDeviceSpace = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);
		int appDeviceType = deviceType; 
		// Only preview borrows another device's menu; other callers get an empty result.
		if(appDeviceSpace == null && deviceType!=1 && isPreview) {

			switch (deviceType) {
				case 2:
					appDeviceType = 3;
					break;
				case 3:
					appDeviceType = 2;
					break;
				default:
					break;
			}
			
			appDeviceConfigId = app.getAppDeviceConfigEntity(appDeviceType).getAppDeviceConfigId();
			appDeviceSpace = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);
			if(appDeviceSpace == null) {
				appDeviceType = 1;
				appDeviceConfigId = app.getAppDeviceConfigEntity(appDeviceType).getAppDeviceConfigId();
				appDeviceSpace = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);
			}
		}
			
		if(appDeviceSpace != null) {
				
			Iterator<App_Device_Space> appDeviceSpaceItr = app.getAppDeviceVisibleSpaceEntities(appDeviceConfigId);
			JSONArray spaceArray = new JSONArray();

			// Call type 2 is passed to the access computation and to component generation.
			HashMap<String, Object> accessibleComponents = AppMenuLiveUtil.computeAccessibleComponents(app, 2);

			while (appDeviceSpaceItr.hasNext()) {
				App_Device_Space appDeviceSpaceObj = appDeviceSpaceItr.next();
				JSONObject spaceObject = AppMenuCommonUtil
						.generateJsonForAppDeviceSpaceDetails(appDeviceSpaceObj, appDeviceType,
								2, isPreview);

				Long appDeviceSpaceId = appDeviceSpaceObj.getAppDeviceSpaceId();
				Iterator<App_Device_Space_Section> appDeviceSpaceSectionItr = app.getAppDeviceSpaceSectionEntities(appDeviceSpaceId);

				// Translation key prefix of section names by device: Section, Mobile_Section or
				// Tab_Section.
				String sectionsTranslationPrefix = appDeviceType == 1 ? "Section"
						: (appDeviceType == 2 ? "Mobile_Section"
								: "Tab_Section");

				// Array of all sections under each space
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
					
					// Returns the section's components plus flags for valid page or system
					// components and space-mapped design components.
					JSONObject responseForAppDeviceComponents = AppMenuCommonUtil.generateJsonForAppDeviceComponents(app, 2, appDeviceSectionObj, accessibleComponents, isPreview);
					
					boolean hasValidPageOrSytemComponent = (boolean) responseForAppDeviceComponents.get("hasValidPageOrSystemComponent");
					JSONArray appDeviceComponentArray = (JSONArray) responseForAppDeviceComponents.get("components");
					if(isPreview) {

						// Preview keeps a section when it has a valid page or system component or
						// is a separator section, is not shared analytics, and has at least one
						// component.
						if((hasValidPageOrSytemComponent || sectionType == 2) && sectionType != 3 && appDeviceComponentArray != null && appDeviceComponentArray.length() > 0) {
							appDeviceSectionJobject.put("components", appDeviceComponentArray);

							hasSpaceMappedDesignComponentInCurrentSection = (boolean) responseForAppDeviceComponents.get("hasSpaceMappedDesignComponent");
							// Of two consecutive separator sections that both carry a space-mapped
							// design component, the earlier one is dropped.
							if(!sectionList.isEmpty() && sectionType == 2 && hasSpaceMappedDesignComponentInLastSection && hasSpaceMappedDesignComponentInCurrentSection) {
								sectionList.removeLast();
							}
						}
						
						// A space is shown in preview only if at least one of its sections had a
						// valid page or system component.
						if(!hasValidComponentsInSection) {
							hasValidComponentsInSection = hasValidPageOrSytemComponent;
						}
						
						hasSpaceMappedDesignComponentInLastSection = hasSpaceMappedDesignComponentInCurrentSection;
						
					} else {
						// Outside preview every section is kept, empty ones included.
						appDeviceSectionJobject.put("components", appDeviceComponentArray);
					}

					if (appDeviceSectionJobject != null && appDeviceSectionJobject.has("components")) {

						appDeviceSectionJobject.put("type", sectionType);
						appDeviceSectionJobject.put("id", Long.toString(appDeviceSectionId));

						if (sectionType != 2) {
							
							String displayName = appDeviceSectionObj.getDisplayName();

							if(TranslationUtil.hasTranslation() && isPreview) {
								// Preview shows the translated name for the prefix and section id
								// when translations exist.
								displayName = TranslationUtil.getRebrandValue(sectionsTranslationPrefix + "." + appDeviceSectionId, displayName);
							}
							
							appDeviceSectionJobject.put("display_name", IAMEncoder.encodeHTML(displayName));
							appDeviceSectionJobject.put("link_name", appDeviceSectionObj.getLinkName());
							appDeviceSectionJobject.put("icon_name", appDeviceSectionObj.getIcon());

						} else if (isPreview && sectionList.isEmpty()) {
							if(((JSONObject) ((JSONArray) appDeviceSectionJobject.get("components")).get(0)).getInt("type") == 31) {
								// Skip a leading section whose first component is of type 31
								continue;
							}
						}
						sectionList.add(appDeviceSectionJobject);
					}
				}
				
				if(isPreview) {
					if(hasValidComponentsInSection && !sectionList.isEmpty()) {
						lastComponentInList =(JSONObject) sectionList.getLast();
						JSONArray appDeviceComponentList = ((JSONArray) lastComponentInList.get("components"));
						
						// A separator section left last in preview is dropped when its first
						// component is a design component.
						if(((int) lastComponentInList.get("type")) == 2) {
							int componentType = (int) ((JSONObject) appDeviceComponentList.get(0)).get("type");
							
							//Remove the last component if it's a design component
							if(AppMenuCommonUtil.DESIGN_COMPONENTS.isValidDesignComponent(componentType)) {
								sectionList.removeLast();
							}
						}
						spaceObject.put("sections", sectionList);
						spaceArray.put(spaceObject);
					}
				} else {
					// Outside preview every visible space is emitted, even with no sections.
					spaceObject.put("sections", sectionList);
					spaceArray.put(spaceObject);
				}
			}

			App_Device_Icon_Properties appDeviceIconPropertiesObj = app.getAppDeviceIconProperties(appDeviceConfigId);
			JSONObject configObject = AppMenuCommonUtil.generateJsonForAppDeviceIconProperties(appDeviceIconPropertiesObj);
			// Layout type is read for the requested device, not the one borrowed.
			configObject.put("layout_type", CustomThemeUtil.getLayoutType(app, deviceType));
			// Flag for developer accounts or sandbox apps.
			configObject.put("isDevzoneOrSandbox", PlatformUtil.isPlatformDeveloperAccount(SecurityUtil.getCurrentSpaceId()) || SandboxUtil.isSandboxApp(app.getApplicationId()));
			appMenuStructureJson.put("app_menu_components", new JSONObject().put("spaces", spaceArray).put("configurations", configObject));
		}
		
		return appMenuStructureJson;
	}

	
	/**
	 * Delegates with population allowed.
	 */
	public static JSONObject getUnusedComponents(Long applicationId, int deviceType) throws Exception {
		return getUnusedComponents(applicationId, deviceType,true); 
	}
	
	/**
	 * Lists what sits in the inventory space: shared analytics sections as system_section, and the
	 * hidden section's page components as user_components and its system components split into
	 * app_preference and approvals. Without population, a device lacking a menu reads another's
	 * (mobile and tablet swap, then web). With population and the app menu on, the menu is first
	 * copied to the device and the call repeats; otherwise null.
	 */
	public static JSONObject getUnusedComponents(Long applicationId, int deviceType, boolean isPopulationRequired) throws Exception {
	
		JSONObject unusedComponentsJson = new JSONObject();
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
		
		AppCreatorUtil.getPersistence();
		Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType);
		
		App_Device_Space inventorySpaceObj = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);

		if(inventorySpaceObj == null && !isPopulationRequired && deviceType!=1) {
			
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
			
			appDeviceConfigId = app.getAppDeviceConfigEntity(deviceType).getAppDeviceConfigId();
			inventorySpaceObj = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);
			if(inventorySpaceObj == null) {
				deviceType = 1;
				appDeviceConfigId = app.getAppDeviceConfigEntity(deviceType).getAppDeviceConfigId();
				inventorySpaceObj = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId);
			}
		}
		

		if (inventorySpaceObj != null) {

			Long appDeviceSpaceId = inventorySpaceObj.getAppDeviceSpaceId();
			Iterator<App_Device_Space_Section> appDeviceSpaceSectionItr = app.getAppDeviceSpaceSectionEntities(appDeviceSpaceId);

			JSONObject sectionObject; // Section under a space
			JSONArray approvalArray = new JSONArray(); // Array of approval
			JSONArray userComponentsArray = new JSONArray(); // Multiple array
																// of all page
																// components
			JSONArray appPreferenceArray = new JSONArray();// Array of all App
															// Preferences
			JSONArray sharedAnalyticsSectionArray = new JSONArray(); // Array of Shared Analytics Section

			while (appDeviceSpaceSectionItr.hasNext()) {

				App_Device_Space_Section appDeviceSpaceSectionObj = appDeviceSpaceSectionItr.next();
				appDeviceSpaceSectionObj.getLinkName();
				int sectionType = appDeviceSpaceSectionObj.getType();
				Long appDeviceSectionId = appDeviceSpaceSectionObj.getAppDeviceSpaceSectionId();

				// Shared analytics sections are listed as a whole, not by their components.
				if (sectionType == 3) {

					sectionObject = new JSONObject();// new section for each [Shared Analytics Section] object under space
					sectionObject.put("id", Long.toString(appDeviceSectionId));
					sectionObject.put("display_name", IAMEncoder.encodeHTML(appDeviceSpaceSectionObj.getDisplayName()));
					sectionObject.put("link_name", appDeviceSpaceSectionObj.getLinkName());
					sectionObject.put("icon_name",appDeviceSpaceSectionObj.getIcon());
					sectionObject.put("type", sectionType);

					sharedAnalyticsSectionArray.put(sectionObject);
				} else if (appDeviceSpaceSectionObj.getLinkName().equals("Unused_Page_Components_Hidden_Section")) {

					Iterator<App_Device_Section_Component> appDeviceSectionComponentsItr = app.getAppDeviceSectionComponentEntities(appDeviceSectionId);

					while (appDeviceSectionComponentsItr.hasNext()) {

						App_Device_Section_Component sectionComponentObj = appDeviceSectionComponentsItr.next();
						Long appDeviceSectionComponentId = sectionComponentObj.getSectionComponentId();

						int componentType = sectionComponentObj.getComponentType();
						if (componentType == 1) {

							JSONObject userComponentObj = new JSONObject();

							Section_Page_Component appDevicePageComponent = app.getAppDeviceSectionPageComponentEntity(appDeviceSectionComponentId);
							Long pageComponentId = appDevicePageComponent.getPageComponentId();

							Page_Component pageComponent = app.getPageComponentEntity(pageComponentId);
							int pageComponentType = app.getPageComponentType(pageComponentId);
							
							String displayName = pageComponent.getDisplayName();
							
							userComponentObj.put("id", Long.toString(pageComponentId));
							userComponentObj.put("link_name", pageComponent.getComponentName());
							userComponentObj.put("icon_name",appDevicePageComponent.getPageComponentIcon());
							
							// Page component type to menu type: 2 to 11, 3 and 5 to 12, 4 and 14
							// to 13; any other type gets no type key.
							switch (pageComponentType) {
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
									
								default:
									break;
							}
	
							
							userComponentObj.put("display_name", IAMEncoder.encodeHTML(displayName));
	
							userComponentsArray.put(userComponentObj);
							
						} else if (componentType == 2) {
							JSONObject systemComponentObj = new JSONObject();
							Section_System_Component sectionSystemComponentObj = app.getAppDeviceSectionSystemComponentEntity(appDeviceSectionComponentId);
							Long systemComponentId = sectionSystemComponentObj.getSystemComponentId();
							System_Component systemComponentObject = app.getAppDeviceSystemComponentEntity(systemComponentId);
							
							systemComponentObj.put("id", Long.toString(systemComponentId));
							systemComponentObj.put("display_name", systemComponentObject.getDisplayName());
							systemComponentObj.put("link_name", systemComponentObject.getLinkName());
							systemComponentObj.put("icon_name",sectionSystemComponentObj.getSystemComponentIcon());
							int systemCompType = systemComponentObject.getType();
							
							// System type to menu type: 1 and 2 become 21 and 22 under
							// app_preference, 3 and 4 become 23 and 24 under approvals.
							if (systemCompType == 1) {
								systemComponentObj.put("type", 21);
								appPreferenceArray.put(systemComponentObj);
								
							} else if (systemCompType == 2) {
								systemComponentObj.put("type", 22);
								appPreferenceArray.put(systemComponentObj);
								
							} else if (systemCompType == 3) {
								systemComponentObj.put("type", 23);
								approvalArray.put(systemComponentObj);
								
							} else if (systemCompType == 4) {
								systemComponentObj.put("type", 24);
								approvalArray.put(systemComponentObj);
							}
						}
					}
				}
				// The result keys are set inside the loop, so an inventory space with no sections
				// yields an empty object.
				unusedComponentsJson.put("approvals",approvalArray);
				unusedComponentsJson.put("app_preference",appPreferenceArray);
				unusedComponentsJson.put("system_section",sharedAnalyticsSectionArray);
				unusedComponentsJson.put("user_components",userComponentsArray);
				unusedComponentsJson.put("isDevzoneOrSandbox", PlatformUtil.isPlatformDeveloperAccount(SecurityUtil.getCurrentSpaceId()) || SandboxUtil.isSandboxApp(app.getApplicationId()));
			}
			return unusedComponentsJson;
			
		} else if(app.getAppLayoutDetails().isAppMenuEnabled() && isPopulationRequired){
			// Population copies another device's menu; if it fails, null is returned.
			return populateSpaceToNewDevice(app, deviceType) ? getUnusedComponents(applicationId, deviceType) : null;
		}
		
		return null;
	}
	
	/**
	 * Overload for API calls that carry extra parameters; preview off.
	 */
	public static JSONObject generateAppMenuFromAppSections(ZCApplication zcApplication, int deviceType, int requestType, Map<String, Object> infoParams) throws Exception {
		return generateAppMenuFromAppSections(zcApplication, deviceType, requestType, false, infoParams);
	}
	
	/**
	 * Overload without extra parameters; passes null infoParams.
	 */
	public static JSONObject generateAppMenuFromAppSections(ZCApplication zcApplication, int deviceType, int requestType, boolean isPreview) throws Exception {
		return generateAppMenuFromAppSections(zcApplication, deviceType, requestType, isPreview, null);
	}

	/**
	 * Builds a one-space menu from legacy Application_Section data, for preview
	 * (app_menu_components with configurations) or for call type 3 (a single space object under
	 * space); other calls get an empty object. The space has id -1. Visible sections with at least
	 * one shown component come first, then a synthetic Approvals section when approvals are
	 * available, and for call type 3 optional shared analytics and an App Preferences section.
	 * Synthetic sections and components use fixed ids from -94 to -99.
	 */
	public static JSONObject generateAppMenuFromAppSections(ZCApplication app, int deviceType, int callType, boolean isPreview, Map<String,Object> infoParams) throws Exception{
		JSONObject appMenuStructureJson = new JSONObject();
		if (isPreview || callType == 3) {
			JSONArray spaceArray = new JSONArray();

			JSONObject spaceObject = new JSONObject();
			spaceObject.put("id", "-1");
			spaceObject.put("display_name", "space");
			spaceObject.put("link_name", "space");
			spaceObject.put("icon_name", "tech-desktop");

			Long appId = app.getApplicationId();
			Map<String,Object> iconsMap = AppMenuCommonUtil.getAppIconDetails(app); // get all icon details
			boolean isNucleoMigrated = (Boolean) iconsMap.get("isNucleoMigrated");
			// Access flags are computed for the call type; page ids and system component flags are
			// read from the result.
			HashMap<String,Object> accessibleComponents = AppMenuLiveUtil.computeAccessibleComponents(app, callType);
			ArrayList<Long> accessiblePageComponents = (ArrayList<Long>) accessibleComponents.get("accessiblePageComponents");
			HashMap<String,Boolean> accessibleSystemComponents = (HashMap<String,Boolean>) accessibleComponents.get("accessibleSystemComponents");

			Iterator<Application_Section> appSectionItr = app.getApplicationSectionItr(deviceType);
			if(!appSectionItr.hasNext()) {
				// fall back to the other handheld device type, then to web
				switch (deviceType) {
					case 2:
						deviceType = 3;
						break;
					case 3:
						deviceType = 2;
						break;

				}
				appSectionItr = app.getApplicationSectionItr(deviceType);
				if(!appSectionItr.hasNext()) {
					deviceType = 1;
				}
				appSectionItr = app.getApplicationSectionItr(deviceType);
			}
			
			// With no sections even after fallback, the result stays empty.
			if(appSectionItr.hasNext()) {
				JSONArray sectionArray = new JSONArray();
				JSONObject sectionObject = new JSONObject();
				while (appSectionItr.hasNext()) {
					Application_Section appSection = appSectionItr.next();
					// Hidden sections are skipped, and so are sections whose components were all
					// filtered out.
					if(!appSection.getIsHidden()) {
						sectionObject = getSectionDetails(app, deviceType, appSection, iconsMap, accessiblePageComponents, callType);
						if(sectionObject.get("components") != null && ((JSONArray)sectionObject.get("components")).length()>0) {
							sectionArray.put(sectionObject);
						}
					}
				}
				Locale locale = new Locale("en");
				String languageUsed = app.getLangaugeWithLogin();
				// With a user-choice language, the app's default language property is used only
				// when that language is listed and active; otherwise languageUsed stays null for
				// the lookups below.
				if (languageUsed.equals("userchoice")) {
					languageUsed = null;
					String defaultLang = ApplicationProperties.getAppProperty(AppCreatorUtil.getZohoSpaceId(), appId, 10051);
					Iterator<Application_Languages> languageIterator = app.getApplicationLanguageEntities();
					while(languageIterator.hasNext())
					{
						Application_Languages language = languageIterator.next();
						if(language.getLanguage().equals(defaultLang) && language.getStatus())
						{
							languageUsed = defaultLang;
						}
					}
				}	
				// The approval section and its two tasks appear only when approvals are available,
				// with names from translations in the chosen language.
				if (accessibleSystemComponents.get("isApprovalAvailable")) {
					String displayName = "";
					JSONObject approvalSection = new JSONObject();
					approvalSection.put("id", "-99");
					approvalSection.put("type", 1);
					displayName = TranslationUtil.getValue("Miscellaneous.zc.live.approval.approvalheading","zc.live.approval.approvalheading", languageUsed, locale);
					// Preview output is HTML-encoded; call type 3 output is left as translated.
					if (isPreview) {
						displayName = IAMEncoder.encodeHTML(displayName);
					}
					approvalSection.put("display_name", displayName);
					approvalSection.put("link_name", "Approvals");
					approvalSection.put("icon_name", (isNucleoMigrated)?"tech-desktop":"fa-desktop");
					JSONArray approvalTasks = new JSONArray();
					JSONObject approvalSectionComponent = new JSONObject();
					approvalSectionComponent.put("id", "-98");
					displayName = TranslationUtil.getValue("Miscellaneous.zc.live.approval.pendingapprovals", "zc.live.approval.pendingapprovals", languageUsed, locale);
					if (isPreview) {
						displayName = IAMEncoder.encodeHTML(displayName);
					}
					approvalSectionComponent.put("display_name", displayName);
					approvalSectionComponent.put("type", 23);
					approvalSectionComponent.put("link_name", "Pending");
					approvalSectionComponent.put("icon_name", (isNucleoMigrated)?"tech-desktop":"fa-desktop");
					approvalTasks.put(approvalSectionComponent);
					approvalSectionComponent = new JSONObject();
					approvalSectionComponent.put("id", "-97");
					displayName = TranslationUtil.getValue("Miscellaneous.zc.live.approval.completedapprovals", "zc.live.approval.completedapprovals", languageUsed, locale);
					if (isPreview) {
						displayName = IAMEncoder.encodeHTML(displayName);
					}
					approvalSectionComponent.put("display_name", displayName);
					approvalSectionComponent.put("type", 24);
					approvalSectionComponent.put("link_name", "Completed");
					approvalSectionComponent.put("icon_name", (isNucleoMigrated)?"tech-desktop":"fa-desktop");
					approvalTasks.put(approvalSectionComponent);
					approvalSection.put("components", approvalTasks);
					sectionArray.put(approvalSection);
				}
				if (callType == 3) {
					// Shared analytics is added only when the caller asks for it through
					// infoParams.
					if (!infoParams.isEmpty() && (Boolean)infoParams.get("isSharedAnalyticsDetailsRequired")) {
						Application_Section appSection = app.getApplicationSectionDeviceEntity("SharedAnalytics_Section", deviceType);
						if (appSection != null) {
							sectionObject = getSectionDetails(app, deviceType, appSection, iconsMap, accessiblePageComponents, callType);
							if(sectionObject.get("components") != null && ((JSONArray)sectionObject.get("components")).length()>0) {
								sectionArray.put(sectionObject);
							}
						}
					}
					
					JSONObject languageComponent = null;
					JSONObject connectionComponent = null;
					JSONArray appPreferenceComponents = new JSONArray();
					// Language and connection entries appear only when available, and the App
					// Preferences section only when at least one of them does.
					if (accessibleSystemComponents.get("isLanguageAvailable")) { 
						languageComponent = new JSONObject(); 
						languageComponent.put("id", "-96"); 
						languageComponent.put("display_name", "Language Selection"); 
						languageComponent.put("type", 21);
  						languageComponent.put("link_name", "Language_Selection"); 
						languageComponent.put("icon_name", (isNucleoMigrated)?"tech-desktop":"fa-desktop");
  						appPreferenceComponents.put(languageComponent); 
					}
					if (accessibleSystemComponents.get("isConnectionAvailable")) { 
						connectionComponent = new JSONObject(); 
						connectionComponent.put("id", "-95"); 
						connectionComponent.put("display_name", "Connection"); 
						connectionComponent.put("type", 22);
  						connectionComponent.put("link_name", "Connection"); 
						connectionComponent.put("icon_name", (isNucleoMigrated)?"tech-desktop":"fa-desktop");
  						appPreferenceComponents.put(connectionComponent); 
					}
					if (appPreferenceComponents != null && appPreferenceComponents.length() > 0) {
						JSONObject appPreferenceSection = new JSONObject();
						appPreferenceSection.put("id", "-94");
						appPreferenceSection.put("type", 1);
						appPreferenceSection.put("display_name", "App Preferences");
						appPreferenceSection.put("link_name", "ZC_App_Preferences");
						appPreferenceSection.put("icon_name", (isNucleoMigrated)?"tech-desktop":"fa-desktop");
						appPreferenceSection.put("components", appPreferenceComponents);
						sectionArray.put(appPreferenceSection);
					}
				}

				// The space is emitted only when it has at least one section.
				if (sectionArray != null && sectionArray.length() > 0) {
					spaceObject.put("sections", sectionArray);//space contains sections
					spaceArray.put(spaceObject);
				}

				if (isPreview) {
					JSONObject configObject = new JSONObject();
					// Preview config: space icons always on, section and component icons follow
					// whether the theme is selected, and icon type is fa unless the theme is
					// migrated, then outline or solid for the device.
					configObject.put("space_icons", true);//space icons should be shown
					boolean isIconsUsed = iconsMap.containsKey("isThemeUsed") && (Boolean) iconsMap.get("isThemeUsed");
					configObject.put("section_icons", isIconsUsed);
					configObject.put("component_icons", isIconsUsed);
					configObject.put("layout_type", CustomThemeUtil.getLayoutType(app, deviceType));
					String iconTypeForDevice = "webIconType";
					if(deviceType != 1) {
						iconTypeForDevice = (deviceType == 2)?"mobileIconType":"tabletIconType";
					}
					String iconType = "fa";
					if(isNucleoMigrated) {
						String iconTypeFromIconsMap = "outline";
						if(iconsMap.containsKey(iconTypeForDevice)) {
							iconTypeFromIconsMap = (String) iconsMap.get(iconTypeForDevice);
						}
						// Example: mobile with mobileIconType solid gives zc-li-solid; a missing
						// key defaults to outline.
						iconType = iconTypeFromIconsMap.equals("outline")?"zc-li-outline":"zc-li-solid";
					}
					configObject.put("icon_type", iconType);
					appMenuStructureJson.put("app_menu_components",new JSONObject().put("spaces",spaceArray).put("configurations", configObject));
				}
				else if (callType == 3) {
					if(spaceObject != null && spaceObject.length() > 0){ 				
						//only one (primary) space is added. so no need to add other spaces.
						appMenuStructureJson.put("space",spaceObject);
					} 
				}
			}
		}
		return appMenuStructureJson;
	}
	
	/**
	 * Builds one legacy section with its shown components. Call type 2 returns every non-hidden
	 * component and HTML-encodes names; call type 3 returns only accessible ones, skips captcha
	 * forms, and adds record titles and sub types. Icons come from the theme map for the device,
	 * else the default icon. Other skipped components are logged with a corruption message.
	 */
	private static JSONObject getSectionDetails(ZCApplication app, int deviceType, Application_Section appSection, Map<String,Object> iconsMap, ArrayList<Long> accessiblePageComponents, int callType) throws Exception {
		String sectionsTranslationPrefix = (deviceType == 1)?"Section":((deviceType == 2)?"Mobile_Section":"Tab_Section");
		JSONObject sectionObject = new JSONObject();
		boolean isNucleoMigrated = (Boolean) iconsMap.get("isNucleoMigrated");
		Iterator<Section_Components> secComponentsItr = app.getSectionPageComponents(appSection.getSectionId());
		String sectionId = Long.toString(appSection.getSectionId());
		String sectionDisplayName = appSection.getSectionName();
		if (TranslationUtil.hasTranslation()) {
			sectionDisplayName = TranslationUtil.getRebrandValue(sectionsTranslationPrefix+"."+sectionId,sectionDisplayName);
		}
		if (callType == 2) {
			sectionDisplayName = IAMEncoder.encodeHTML(sectionDisplayName);
		}
		sectionObject.put("id", sectionId);
		sectionObject.put("type", 1);
		sectionObject.put("display_name", sectionDisplayName);
		sectionObject.put("link_name", appSection.getSectionLinkName());
		// Section icon from the theme when set for this section id, otherwise a default desktop
		// icon.
		if (iconsMap.containsKey("sectionIcons") && ((JSONObject)iconsMap.get("sectionIcons")).has(sectionId)) {
			sectionObject.put("icon_name", ((JSONObject)iconsMap.get("sectionIcons")).get(sectionId));//section icon available
		}
		else {
			sectionObject.put("icon_name", (isNucleoMigrated)?"tech-desktop":"fa-desktop");
		}
		JSONArray sectionComponentsArray = new JSONArray();
		while (secComponentsItr.hasNext()) {
			Section_Components secComp = secComponentsItr.next();
			Long pageComponentId = secComp.getPageComponentId();
			Page_Component pageComponent = app.getPageComponentEntity(pageComponentId);
			// Shown when the component exists, is not hidden, and for call type 3 is accessible.
			if(pageComponent != null && !secComp.getIsHidden() && (callType == 2 || (callType == 3 && accessiblePageComponents.contains(pageComponentId)))) {

				JSONObject sectionComponentObject = new JSONObject();
				int componentType = app.getPageComponentType(pageComponentId);
				String translationPrefix = "";
				switch(componentType) {
					case 2 :
					{
						sectionComponentObject.put("type", 11);
						translationPrefix = "Form";
						if(callType == 3) {
							// This continue skips to the next component, so captcha forms are
							// dropped without a log line.
							if(app.getAppComponentsDetails().getForm(pageComponentId).getCaptchaOption()) continue;
							Form_Title formTitleEntity = app.getAppComponentsDetails().getFormTitleEntity(pageComponentId);
							if(formTitleEntity != null) {
								String formAddTitle = formTitleEntity.getAddRecordTitle();
								formAddTitle = TranslationUtil.getRebrandValue("FormAddRecordTitle."+pageComponentId, formAddTitle);
								sectionComponentObject.put("add_record_title", formAddTitle);
								String formEditTitle = formTitleEntity.getEditRecordTitle();
								formEditTitle = TranslationUtil.getRebrandValue("FormEditRecordTitle."+pageComponentId, formEditTitle);
								sectionComponentObject.put("edit_record_title", formEditTitle);
								
							}
						}
						break;
					}
					case 3 :
					{
						sectionComponentObject.put("type", 12);
						translationPrefix = "Report";
						if(callType == 3) {
							ZCView zcView = app.getView(pageComponentId);
							int viewType = zcView.getType();
							if(ZohoCreatorUtil.isCreator5App(app) && (deviceType != 1) && (viewType == 3)) viewType = 1; // for migrated apps, view type 3 is sent as 1 outside web
							sectionComponentObject.put("sub_type", ApiUtil.getViewApiConstantsType(viewType));
						}
						break;	
					}
					case 4 :
					case 14 :
					{
						sectionComponentObject.put("type", 13);
						translationPrefix = "Page";
						if(callType == 3) {
							// Sub type 2 for new pages that are not migrated ones, 1 otherwise.
							int pagetype = (app.getAppComponentsDetails().isNewPage(pageComponentId) && !PagesUtil.isC5MigratedPage(MetaManagerBeanImpl.getInstance().getZCPage(pageComponentId)))?2:1;
							sectionComponentObject.put("sub_type", pagetype);
						}
						break;	
					}
					case 5 :
					{
						sectionComponentObject.put("type", 12);
						if(callType == 3) {
							ZCAnalyticsReport zcReport = app.getReport(pageComponentId);
							int reportType = zcReport.getReportType();
							// Analytic report types are remapped before the API constant lookup: 2
							// becomes 7 and 1 becomes 8.
							if (reportType == 2) {
								reportType = 7;
							}
							else if(reportType == 1) {
								reportType = 8;
							}
							sectionComponentObject.put("sub_type", ApiUtil.getViewApiConstantsType(reportType));
						}
						translationPrefix = "Report";
						break;	
					}
				}
				String iconType = "componentIcons";
				if(deviceType != 1) {
					iconType = (deviceType == 2)?"mobileIcons":"tabletIcons";
				}
				// Theme icon for the device if present, else the default icon for the component.
				if(iconsMap.containsKey(iconType) && ((JSONObject)iconsMap.get(iconType)).has(pageComponentId.toString())) {
					sectionComponentObject.put("icon_name", ((JSONObject)iconsMap.get(iconType)).get(pageComponentId.toString()));
				}
				else {
					sectionComponentObject.put("icon_name", CustomThemeUtil.getDefaultComponentIcon(app, pageComponentId, !isNucleoMigrated));
				}
				String compDisplayName = pageComponent.getDisplayName();
				if (TranslationUtil.hasTranslation()) {
					compDisplayName = TranslationUtil.getRebrandValue(translationPrefix+"."+pageComponentId.toString(),compDisplayName);
				}
				if (callType == 2) {
					compDisplayName = IAMEncoder.encodeHTML(compDisplayName);
				}
				sectionComponentObject.put("id", pageComponentId.toString());
				sectionComponentObject.put("display_name", compDisplayName);
				sectionComponentObject.put("link_name", pageComponent.getComponentName());
				
				sectionComponentsArray.put(sectionComponentObject);//add component of a section
				
			}
			else {
				// Every component failing the checks above is logged with this message, hidden
				// ones included.
				LOGGER.log(Level.SEVERE,"APPMENU TRACKING :: Page ComponentId {0} belonging to Application_Section {1} from application {2} is corrupted.",new Object[] {pageComponentId,sectionId.toString(),app.getApplicationId().toString()});
			}
		}
		sectionObject.put("components", sectionComponentsArray);//add section with components
		return sectionObject;
	}
	/**
	 * Sets the default space id on the App_Device_Primary_Spaces row inside the given DataObject,
	 * if it has one, and returns that DataObject; the caller must save it. The DataObject has the
	 * row only when its query joined App_Device_Primary_Spaces.
	 */
	public static DataObject updatePrimarySpace(Long appDeviceConfigId, Long appDeviceSpaceId, DataObject updateDO) throws Exception{
		Row appDevicePrimarySpaceRow = updateDO.getRow("App_Device_Primary_Spaces");
		if (appDevicePrimarySpaceRow != null) {
			appDevicePrimarySpaceRow.set("APP_DEVICE_DEFAULT_SPACE_ID", appDeviceSpaceId);
			updateDO.updateRow(appDevicePrimarySpaceRow);
		}
		return updateDO;
	}
	/**
	 * Reads the app's theme into a map: section, component, mobile and tablet icon maps computed
	 * from the CONFIG JSON, whether the theme is selected, icon types per device as solid or
	 * outline, and the migration flag. The flag key is present only when the config sets it true,
	 * or on the defaults; migrateAppSectionsAndComponents aborts when it is missing. Without a
	 * theme, or on any error, defaults are used: empty section and component maps, no theme, solid
	 * icons and flag false.
	 */
	public static Map<String,Object> getAppIconDetails(Long applicationId){
		Map<String,Object> dataMap = new LinkedHashMap<String,Object>();
		try {
			Persistence pers = AppCreatorUtil.getPersistence();
			SelectQueryImpl themeQuery = new SelectQueryImpl(new Table("App_Themes"));
			themeQuery.addSelectColumn(new Column("App_Themes", "*"));
			themeQuery.setCriteria(ZCCriteria.get(new Column("App_Themes",
					"APPLICATION_ID"), applicationId, 0));
			DataObject themeObj = pers.get(themeQuery);
			// Only the first theme row of the app is read.
			Row themeRow = themeObj.getFirstRow("App_Themes");
			if (themeRow != null) {
				String config = (String) themeRow.getString("CONFIG");
				JSONObject configObj = new JSONObject(config);
				// The computed list holds section, component, mobile and tablet icon maps at
				// indexes 0 to 3.
				List<JSONObject> l = CustomThemeUtil.computeCustomThemeJSON(configObj);
				JSONObject sectionIcons = l.get(0);
				JSONObject componentIcons = l.get(1);
				JSONObject mobileIcons = l.get(2);
				JSONObject tabletIcons = l.get(3);
				if(configObj.has("isNucleoMigrated")) {
					if(configObj.getBoolean("isNucleoMigrated")) {
						dataMap.put("isNucleoMigrated", true);
					}
				}
				dataMap.put("sectionIcons", sectionIcons);
				dataMap.put("componentIcons", componentIcons);
				dataMap.put("mobileIcons", mobileIcons);
				dataMap.put("tabletIcons", tabletIcons);
				// isThemeUsed is the theme row's IS_SELECTED value.
				dataMap.put("isThemeUsed", themeRow.get("IS_SELECTED"));
				if(configObj.has("iconType")) {
					// Example: iconType zc-li-solid gives solid; any other value gives outline.
					dataMap.put("webIconType", (String.valueOf(configObj.get("iconType")).equals("zc-li-solid"))?"solid":"outline");
				}
				if(configObj.has("mobileIconType")) {
					dataMap.put("mobileIconType", (String.valueOf(configObj.get("mobileIconType")).equals("zc-li-solid"))?"solid":"outline");
				}
				if(configObj.has("tabletIconType")) {
					dataMap.put("tabletIconType", (String.valueOf(configObj.get("tabletIconType")).equals("zc-li-solid"))?"solid":"outline");
				}
			}
			else {
				dataMap.put("sectionIcons", new JSONObject());
				dataMap.put("componentIcons", new JSONObject());
				dataMap.put("isThemeUsed", false);
				dataMap.put("webIconType", "solid");
				dataMap.put("mobileIconType", "solid");
				dataMap.put("tabletIconType", "solid");
				dataMap.put("isNucleoMigrated", false);
			}
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			dataMap.put("sectionIcons", new JSONObject());
			dataMap.put("componentIcons", new JSONObject());
			dataMap.put("isThemeUsed", false);
			dataMap.put("webIconType", "solid");
			dataMap.put("mobileIconType", "solid");
			dataMap.put("tabletIconType", "solid");
			dataMap.put("isNucleoMigrated", false);	
		}
		return dataMap;
	}

	/**
	 * Returns the details of the hidden components of the visible application sections
	 * @param app
	 * @param deviceType
	 * @return
	 * @throws Exception 
	 */
	public static JSONObject getUnusedComponentsForApplicationSection(ZCApplication app, int deviceType) throws Exception
	{
		// Lists hidden components inside visible legacy sections as user_components, each with
		// menu type, icon and translated, HTML-encoded name. Missing page components are only
		// logged.
		JSONObject unusedComponentsJson = new JSONObject();
		JSONArray userComponentArray = new JSONArray();
		JSONObject componentObject = null;
		Map<String, Object> iconsMap = AppMenuCommonUtil.getAppIconDetails(app);
		boolean isNucleoMigrated = (boolean) iconsMap.get("isNucleoMigrated");
		Iterator<Application_Section> appSectionItr = app.getApplicationSectionItr(deviceType);
		// An empty device falls back to the other handheld type, then web.
		if(!appSectionItr.hasNext() && deviceType != 1) {
			switch(deviceType) {
				case 2:
					deviceType = 3;
					break;
				case 3:
					deviceType = 2;
					break;
				default:
					break;
			}
			appSectionItr = app.getApplicationSectionItr(deviceType);
			if(!appSectionItr.hasNext()) {
				deviceType = 1;
				appSectionItr = app.getApplicationSectionItr(deviceType);
			}
		}
		while(appSectionItr.hasNext())
		{	
			Application_Section appSection = appSectionItr.next();
			if(appSection.getIsHidden()) {
				continue;
			}
			Iterator<Section_Components> secComponentsItr = app.getSectionPageComponents(appSection.getSectionId());
			while(secComponentsItr.hasNext())
			{
				Section_Components secComp = secComponentsItr.next();
				// Only hidden components of visible sections are listed.
				if(secComp.getIsHidden())
				{
					Long pageComponentId = secComp.getPageComponentId();
					Page_Component pageComponent = app.getPageComponentEntity(pageComponentId);
					if(pageComponent != null)
					{
						componentObject = new JSONObject();
						int componentType = app.getPageComponentType(pageComponentId);
						String translationPrefix = "";
						switch(componentType)
						{
							case 2 :
								componentObject.put("type", 11);
								translationPrefix = "Form";
								break;
							case 3 : 
							case 5 :
								componentObject.put("type", 12);
								translationPrefix = "Report";
								break;
							case 4 :
							case 14 :
								componentObject.put("type", 13);
								translationPrefix = "Page";
								break;
							default : break;
						}
						String iconType = "componentIcons";
						if(deviceType != 1) {
							iconType = deviceType == 2 ? "mobileIcons" : "tabletIcons";
						}
						if(iconsMap.containsKey(iconType) && ((JSONObject) iconsMap.get(iconType)).has(pageComponentId.toString())) {
							componentObject.put("icon_name", ((JSONObject) iconsMap.get(iconType)).get(pageComponentId.toString()));
						}
						else {
							componentObject.put("icon_name", CustomThemeUtil.getDefaultComponentIcon(app, pageComponentId, !isNucleoMigrated));
						}
						String compDisplayName = pageComponent.getDisplayName();
						if(TranslationUtil.hasTranslation()) {
							compDisplayName = TranslationUtil.getRebrandValue(translationPrefix+"."+pageComponentId, compDisplayName);
						}
						componentObject.put("id", pageComponentId.toString());
						componentObject.put("display_name", IAMEncoder.encodeHTML(compDisplayName));
						componentObject.put("link_name", pageComponent.getComponentName());
						userComponentArray.put(componentObject);
					}
					else
					{
						LOGGER.log(Level.SEVERE,"Page ComponentId {0} belonging to Application_Section {1} from application {2} is corrupted.",new Object[]{pageComponentId.toString(),appSection.getSectionId().toString(),app.getApplicationId().toString()});
					}
				}
			}
		}
		unusedComponentsJson.put("user_components", userComponentArray);
			
		return unusedComponentsJson;
	}
	
	
	 /**
	  * Collects translation entries for every device's menu into translatedContent, keyed by
	  * prefixes such as section_<link>, system_<link>, design_<section link>, webSpace_<link>,
	  * application_<app id> and leftPaneContent_web. Each entry carries the component name, link
	  * name, id and, when contentJson has one under its key, the translated value. The first space
	  * of each device is skipped. Returns the same map it was given, filled in.
	  */
	 public static HashMap<String, List<JSONObject>> getSpaceAndSectionComponentsTranslation(ZCApplication app, JSONObject contentJson, HashMap<String, List<JSONObject>> translatedContent) throws Exception {       
         List<JSONObject> spaceTransContent = new ArrayList();
         List<JSONObject> mobSpaceTransContent = new ArrayList();
         List<JSONObject> tabSpaceTransContent = new ArrayList();
         // Runs once per device type in the platform's device list.
         for (Integer deviceType : DataModelConstants.DEVICELIST) {
        Long appDeviceConfigId = app.getAppDeviceConfigEntity(deviceType).getAppDeviceConfigId();          
        Iterator<App_Device_Space> appSpaceItr = app.getAppDeviceSpaceEntities(appDeviceConfigId);
        JSONArray spacesArray = new JSONArray();
        generateMenuStructure(app, deviceType, false).getJSONObject("app_menu_components");
        HashMap<String, Object> accessibleComponents = AppMenuLiveUtil.computeAccessibleComponents(app, 2); 
        // the first space of the device is skipped
        App_Device_Space spaceCheck = appSpaceItr.next();
            while (appSpaceItr.hasNext()) {
                App_Device_Space space = appSpaceItr.next();
                Long spaceId = space.getAppDeviceSpaceId(); 
                JSONObject appDeviceSpaceJobj = new JSONObject();
                List<JSONObject> transContent = new ArrayList();
                appDeviceSpaceJobj.put("componentName", space.getDisplayName());
                appDeviceSpaceJobj.put("componentLinkName", space.getLinkName());
                appDeviceSpaceJobj.put("componentId", spaceId);
                // Space entry type: space, mobileSpace or tabSpace by device.
                appDeviceSpaceJobj.put("type", deviceType == 1 ? "space" : deviceType == 2 ? "mobileSpace" : "tabSpace");
                String sectionGroup = deviceType == 1 ? "Section" : deviceType == 2 ? "Mobile_Section" : "Tab_Section";
                String spaceGroup = deviceType == 1 ? "Space" : deviceType == 2 ? "Mobile_Space" : "Tab_Space";
                // Space keys use Space, Mobile_Space or Tab_Space by device, followed by the space
                // id.
                if (contentJson.has(spaceGroup + "." + spaceId)) {
                	appDeviceSpaceJobj.put("translatedValue", contentJson.get(spaceGroup + "." + spaceId));
                    }
                // Only web spaces other than the inventory space go into the web application list;
                // on mobile and tablet the inventory space is listed with a generic name.
                if(!space.getLinkName().equals("ZC_Inventory_Space") && (deviceType == 1)) {
                	spaceTransContent.add(appDeviceSpaceJobj);
                         }
                        if((deviceType != 1) && space.getLinkName().equals("ZC_Inventory_Space")) {
                         	appDeviceSpaceJobj.put("componentName", deviceType == 2 ? "Mobile Space" : "Tablet Space");
                        }
                        if (deviceType == 2) {
                         	mobSpaceTransContent.add(appDeviceSpaceJobj);
                         } else if (deviceType == 3) {
                         	tabSpaceTransContent.add(appDeviceSpaceJobj);
                         }  
                transContent.add(appDeviceSpaceJobj);
                Iterator<App_Device_Space_Section> appDeviceSpaceSectionItr = app.getAppDeviceSpaceSectionEntities(spaceId);
                List<JSONObject> sectionComponentList = new ArrayList();
                JSONArray sectionsArray = new JSONArray();
                while (appDeviceSpaceSectionItr.hasNext()) {
                    App_Device_Space_Section section = appDeviceSpaceSectionItr.next();
                    Long appDeviceSectionId = section.getAppDeviceSpaceSectionId();
                    int sectionType = section.getType();
                    JSONObject appDeviceSectionJobject = new JSONObject();
                    boolean isDesignSection = false;
                    // Normal and shared analytics sections list their components; types 31 and 33
                    // are left out of the list.
                    if (sectionType == 1 || sectionType == 3) {
                        appDeviceSectionJobject.put("componentName", section.getDisplayName());
                        appDeviceSectionJobject.put("componentLinkName", section.getLinkName());
                        appDeviceSectionJobject.put("componentId", appDeviceSectionId);
                        if (contentJson.has(sectionGroup + "." + appDeviceSectionId)) {
                            appDeviceSectionJobject.put("translatedValue", contentJson.get(sectionGroup + "." + appDeviceSectionId));
                        }
                        sectionComponentList.add(appDeviceSectionJobject);
                        List<JSONObject> jsonComponentList = new ArrayList();
                        // On mobile and tablet the section's own entry is left out of its
                        // component list.
                        if (appDeviceSectionJobject.length() > 0 && deviceType != 2 && deviceType != 3) {
                            jsonComponentList.add(appDeviceSectionJobject);
                        }
                        JSONObject responseForAppDeviceComponents = AppMenuCommonUtil.generateJsonForAppDeviceComponents(app, 2, section, accessibleComponents, true);
                        JSONArray componentArray = (JSONArray)responseForAppDeviceComponents.get("components");
                        for (int k = 0; k < componentArray.length(); k++) {
                            JSONObject component = componentArray.getJSONObject(k);
                            int componentType = (int)component.get("type");
                            Long componentId = Long.parseLong(component.get("id").toString());
                            // Translation prefix by component type: Form for 11, Report for 12,
                            // SystemComponent for 21 to 24, DesignComponent for 32 and 34, Page
                            // otherwise.
                            if (componentType != 31 && componentType != 33) {
                                String translationPrefix = "Page";
                                switch (componentType) {
                                    case 11: 
                                        translationPrefix = "Form";
                                        break;
                                    case 12:
                                        translationPrefix = "Report";
                                        break; 
                                    case 21 : 
                                    case 22 : 
                                    case 23 : 
                                    case 24 :
                                        translationPrefix = "SystemComponent";
                                        break;
                                    case 32: 
                                    case 34:
                                        translationPrefix = "DesignComponent";
                                        break; 
                                    default:
                                        break;
                                }
                                if (contentJson.has(translationPrefix + "." + componentId)) {
                                    component.put("translatedValue", contentJson.get(translationPrefix + "." + componentId));
                                }
                                jsonComponentList.add(component);
                            }
                        }
                        appDeviceSectionJobject.put("components",componentArray);
                        sectionsArray.put(appDeviceSectionJobject);
                        if(appDeviceSectionJobject.length() > 0) {
                        	transContent.add(appDeviceSectionJobject);
                        } 
                        if (sectionType != 2) {
                        	// Section key prefix by device: section_, mobilesection_ or
                        	// tabsection_ with the section link name.
                        	String sectionKey = (deviceType == 1) ? "section_" : (deviceType == 2) ? "mobilesection_" : "tabsection_";
                        	translatedContent.put(sectionKey + section.getLinkName(), jsonComponentList);
                        }
              }  
                    // Separator sections list system components under system_<component link> and
                    // design components under design_<section link>, each re-typed as 2 with the
                    // original type in compType.
                    if (sectionType == 2) {
                    	  List<JSONObject> systemComponentList = new ArrayList();
                    	  List<JSONObject> designComponentList = new ArrayList();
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
                  		JSONObject responseForAppDeviceComponents = AppMenuCommonUtil.generateJsonForAppDeviceComponents(app, 2, section, accessibleComponents, true);
                		JSONArray componentArray = (JSONArray)responseForAppDeviceComponents.get("components");
                		for (int k = 0; k < componentArray.length(); k++) {
                			JSONObject component = componentArray.getJSONObject(k);
                			int componentType = (int)component.get("type");
                			Long componentId = Long.parseLong(component.get("id").toString());
                            // Components without a link name use the section's link name.
                            String componentLinkName = component.has("link_name") ? component.get("link_name").toString() : section.getLinkName();
               	            if (componentType != 31 && componentType != 33) {
               	            	String translationPrefix = "Page";
               	            	String translationKey = "system";
         		                switch(componentType)
            		            {
            			        case 21 :
					            case 22 :
					            case 23 :
					            case 24 :
					                translationPrefix = "SystemComponent";
                                    component.put("type", 2);
                                    component.put("componentLinkName", componentLinkName);
                                    component.put("compType", componentType);
					                break; 
					            case 32 :
                				case 34 :
                                                translationPrefix = "DesignComponent";
                                                translationKey = "design";
                                                component.put("compType", componentType);
                                                component.put("type", 2);
                                                component.put("link_name", componentLinkName);
                                                component.put("componentLinkName", componentLinkName);
                                                // Design components use their text as the display
                                                // name.
                                                component.put("display_name", component.get("text"));
            				                isDesignSection = true;
            				                break;
            				    default:
            				                break;
            		            }
                                if (componentLinkName != null && contentJson.has(translationPrefix + "." + componentId)) {
                                	component.put("translatedValue", contentJson.get(translationPrefix + "." + componentId));
                            	}
                                // Both sides are the same string literal, which Java interns, so
                                // the reference comparison is true exactly when translationKey was
                                // left as system.
                                if("system" == translationKey) {
                                	systemComponentList.add(component);
                                	translatedContent.put(translationKey+"_"+component.get("link_name"), systemComponentList);
                                } else {
                                	designComponentList.add(component);
                                	translatedContent.put(translationKey+"_"+section.getLinkName(), designComponentList);
                                }
                                sectionsArray.put(component);
               	            }
                        }
                    }
                    // Web spaces always carry their sections; mobile and tablet spaces only after
                    // a design section.
                    if(deviceType == 1 || isDesignSection) {
                     appDeviceSpaceJobj.put("sections",sectionsArray);
                     isDesignSection = false;
                	}
  
              } 
                // The inventory space is left out of the left-pane list but still gets its own
                // space entry.
                if(!space.getLinkName().equals("ZC_Inventory_Space")) {
                 spacesArray.put(appDeviceSpaceJobj);
                }
                	String spaceKey = (deviceType == 1) ? "webSpace" : (deviceType == 2) ? "mobileSpace" : "tabSpace";
                	translatedContent.put(spaceKey + "_" + space.getLinkName(), transContent);
               }
                if(deviceType == 1) {
                    translatedContent.put("application_"+app.getApplicationId(), spaceTransContent);
                }
                if (deviceType == 2) {
                	translatedContent.put("mobileApplication_"+app.getApplicationId(), mobSpaceTransContent);
                } else if (deviceType == 3) {
                	translatedContent.put("tabApplication_"+app.getApplicationId(), tabSpaceTransContent);
                } 
                JSONArray leftPaneContent = spacesArray;
                List<JSONObject> jsonComponentList = new ArrayList();
                for (int i = 0; i < leftPaneContent.length(); i++) {
                	jsonComponentList.add(leftPaneContent.getJSONObject(i));
                }
            // Left-pane list of non-inventory spaces per device under leftPaneContent_web, _mobile
            // or _tab.
            String leftPanelKey = "leftPaneContent_" + ((deviceType == 1) ? "web" : (deviceType == 2) ? "mobile" : "tab");
            translatedContent.put(leftPanelKey, jsonComponentList);        	
        }         
        return translatedContent;
	}
	
    /**
     * Rewrites an app's theme icons through a JSON mapping file under the themes folder. An app
     * with no theme row, or whose theme row does not match the pattern criteria on CONFIG, is
     * reported and left alone. Each ICONS entry is replaced through the map; the first unmapped
     * icon stops the run and nothing is saved. When every icon maps, iconType is set to
     * zc-li-solid, the migration flag set true, and CONFIG saved.
     */
    public static String migrateFaIcons(Long scopeId, Long applicationId) throws Exception {
        StringBuilder response = new StringBuilder();
        Persistence pers = (Persistence) AppCreatorUtil.getPersistence();
        SelectQueryImpl appThemeQuery = new SelectQueryImpl(new Table("App_Themes"));       
        appThemeQuery.addSelectColumn(new Column("App_Themes", "*"));
        appThemeQuery.setCriteria(ZCCriteria.get(new Column("App_Themes", "APPLICATION_ID"), applicationId, 0));
        DataObject appThemeDO = pers.get(appThemeQuery);
        // No App_Themes row is reported as a hidden app and nothing changes.
        if(!appThemeDO.containsTable("App_Themes")) {
           response.append("App_Themes entry not found (Hidden App) :: " + applicationId + "<br>"); //NO I18N
           return response.toString();
        } else {
        	Criteria migratCri=ZCCriteria.get(new Column("App_Themes", "CONFIG"), "*isNucleoMigrated*",3);
        	if(appThemeDO.containsTable("App_Themes") && appThemeDO.getRow("App_Themes",migratCri)==null) {
        		response.append("Already Nucleo Migrated :: " + applicationId + "<br>"); //NO I18N
        		return response.toString();
        	}
        	            Row themeRow = appThemeDO.getFirstRow("App_Themes");
                        JSONObject config = new JSONObject(themeRow.getString("CONFIG"));
                        boolean iconMigration=false;
                        String migrationIconType = "zc-li-solid"; //No I18N
                        // With no ICONS array, or an empty one, nothing is changed and nothing is
                        // reported.
                        JSONArray arrSections=config.has("ICONS") ? config.getJSONArray("ICONS") : null;
                        String icon=null,nucleoClass=null;
                        if(arrSections != null) {
                            File mappingfile = new File(LiveUtil.REBRAND_URL + "themes" + File.separator + "fa-to-nucleo-mapping.json"); //No I18N
                            // Mapping file read as UTF-8 JSON and copied into a read-only map.
                            JSONObject mappingContent = new JSONObject(FileUtils.readFileToString(mappingfile, "UTF-8"));
                            Iterator mappingkeys = mappingContent.keys();
                			Map<String, String> fa_to_nucleo_map = new LinkedHashMap<>();
                            while(mappingkeys.hasNext()) {
                            	String oneKey = (String)mappingkeys.next();
                                if(mappingContent.has(oneKey)) {
                                	fa_to_nucleo_map.put(oneKey, String.valueOf(mappingContent.get(oneKey)));
                                }
                            }
                            fa_to_nucleo_map = Collections.unmodifiableMap(fa_to_nucleo_map);
                            for (int l = 0; l < arrSections.length(); l++){
                                JSONObject oneObject = arrSections.getJSONObject(l);
                                icon=(String) oneObject.get("icon");
                                if (fa_to_nucleo_map.containsKey(icon)){
                                	iconMigration=true;
                                    nucleoClass = fa_to_nucleo_map.get(icon);
                                     oneObject.put("icon", nucleoClass);
                                	}else{
                                		// Entries already replaced in memory are discarded with
                                		// the unsaved config.
                                		iconMigration=false;
                                		LOGGER.severe(" The icon " + icon + " is not found in the FA-to-NUCLEO icon map.");
                                        response.append("FA ICON Mapping not found :: " + applicationId + "<br>"); //NO I18N
                                    	break;
                                	}
                                }
                            if(iconMigration) {
                             // Reached only when every icon was mapped.
                             config.put("iconType", migrationIconType);
                        	 config.put("isNucleoMigrated",true);
                        	 // update the icon details to "App_Themes" table
                            themeRow.set("CONFIG", config.toString());
                            appThemeDO.updateRow(themeRow);
                            pers.update(appThemeDO);
                            response.append("FA ICON Migrated for :: " + applicationId + "<br>"); //NO I18N
                           }
                          }
                        }
        return response.toString();
    }
	  
		/**
		 * Check App Device Section is Existing or Not from App Device Space Section Table
		 * @param appDeviceConfigId
		 * @param appDeviceSectionLinkName
		 * @return boolean
		 * @throws DataAccessException
		 */
	
	    public static boolean hasAppDeviceSection(Long appDeviceConfigId,String appDeviceSectionLinkName) throws DataAccessException
	    {
	    	// Loads every section of the config and checks in memory for the link name.
	    	SelectQuery selectQuery = getAppDeviceSectionSq(appDeviceConfigId);
	        DataObject appDeviceSectionDO = ((Persistence)AppCreatorUtil.getPersistence()).get(selectQuery);
	        Criteria sectionLinkCri = ZCCriteria.get(new Column("App_Device_Space_Section","LINK_NAME"),appDeviceSectionLinkName,0);
	        if(appDeviceSectionDO.getRow("App_Device_Space_Section",sectionLinkCri) != null) {
	    	  return true;
	        }
	    	return false;
	    }
	    
	    
	    /**
		 * API To get the app device section row with its icon set to the given value
		 * @param appDeviceSectionId
		 * @param appDeviceSectionIcon
		 * @return Row
		 * @throws Exception
		 */
	    public static Row updateAppDeviceSectionIconRow(Long appDeviceSectionId, String appDeviceSectionIcon)throws Exception {
	    	// Returns the section row with its icon changed but not saved; the caller must add it
	    	// to a DataObject and update. The joined helper query is narrowed to the section id.
	    	SelectQuery selectQuery = getAppDeviceSpaceSectionSq(appDeviceSectionId);
	    	selectQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Space_Section","APP_DEVICE_SPACE_SECTION_ID"),appDeviceSectionId,0));
	    	Row appDeviceSectionRow = ((Persistence)AppCreatorUtil.getPersistence()).get(selectQuery).getRow("App_Device_Space_Section");
	    	appDeviceSectionRow.set("ICON",appDeviceSectionIcon);
	    	return appDeviceSectionRow;
	    }
	    /**
		 * API To get the app device page component row with its icon set to the given value
		 * @param appDeviceConfigId
		 * @param componentId
		 * @param componentIcon
		 * @return Row, or null if no such row exists
		 * @throws Exception
		 */
	    public static Row updateAppDevicePageComponentIconRow(Long appDeviceConfigId,Long componentId, String componentIcon)throws Exception {
	    	// Page component placement of a config with its icon changed but not saved, or null
	    	// when not placed.
	    	SelectQuery selectQuery = new SelectQueryImpl(new Table("Section_Page_Component"));
			selectQuery.addSelectColumn(new Column("Section_Page_Component","*"));
			Criteria criteria = ZCCriteria.get(new Column("Section_Page_Component","APP_DEVICE_CONFIG_ID"),appDeviceConfigId,0).
					               and(ZCCriteria.get(new Column("Section_Page_Component","PAGE_COMPONENT_ID"),componentId,0));
			selectQuery.setCriteria(criteria);
			Row sectionPageComponentRow = ((Persistence)AppCreatorUtil.getPersistence()).get(selectQuery).getRow("Section_Page_Component");
			if(sectionPageComponentRow != null){
			  sectionPageComponentRow.set("PAGE_COMPONENT_ICON",componentIcon);
			}
	    	return sectionPageComponentRow;
	    }

	/**
	 * Inserts a section like the JSON overload but with a caller-chosen link name and icon, both
	 * used as given, and returns the new section id. Sections at or after the position move down
	 * one first; normal sections (type 1) get a translation entry under Section.<id>.
	 */
	public static Long createNewAppDeviceSpaceSection(Long applicationId, int deviceType, Long appDeviceSpaceId, String sectionName, String uniqueSectionLinkName, int sectionType, int position, String icon) 
	throws Exception
	{
		SelectQuery selectQuery = getAppDeviceSpaceSectionSq(appDeviceSpaceId);
		selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), false));
		DataObject appDeviceSectionDO = AppCreatorUtil.getPersistence().get(selectQuery);
		// shift the sections at or after the new position down by one
		Criteria criteria = ZCCriteria.get(new Column("App_Device_Space_Section", "SEQUENCE_NUMBER"), position, 4);
		Iterator<Row> appDeviceSectionRows = appDeviceSectionDO.getRows("App_Device_Space_Section", criteria);
		while (appDeviceSectionRows.hasNext()) {
			Row appDeviceSectionRow = appDeviceSectionRows.next();
			int seqNo = appDeviceSectionRow.getInt("SEQUENCE_NUMBER");
			seqNo++;
			appDeviceSectionRow.set("SEQUENCE_NUMBER", seqNo);
			appDeviceSectionDO.updateRow(appDeviceSectionRow);
		}
		// The shift is saved before the new row is added.
		AppCreatorUtil.getPersistence().update(appDeviceSectionDO);
		
		
		DataObject appDeviceSpaceDO = DataAccess.constructDataObject();
		Row appDeviceSectionRow = new Row("App_Device_Space_Section");
		appDeviceSectionRow.set("APP_DEVICE_SPACE_ID", appDeviceSpaceId);
		appDeviceSectionRow.set("APP_DEVICE_CONFIG_ID", ZohoCreatorUtil.getDeviceConfigId(applicationId, deviceType));
		appDeviceSectionRow.set("DISPLAY_NAME", sectionName);
		appDeviceSectionRow.set("SEQUENCE_NUMBER", position);
		appDeviceSectionRow.set("LINK_NAME",uniqueSectionLinkName);
		appDeviceSectionRow.set("TYPE", sectionType);
		if(icon != null ) {
			appDeviceSectionRow.set("ICON",icon);
		}
		appDeviceSpaceDO.addRow(appDeviceSectionRow);
		AppCreatorUtil.getPersistence().update(appDeviceSpaceDO);
		Long appDeviceSectionId = appDeviceSectionRow.getLong("APP_DEVICE_SPACE_SECTION_ID");
		if(sectionType == 1) {
			TranslationUtil.doTranslation(applicationId,new String [] {sectionName},new String [] {"Section."+ appDeviceSectionId  },null,null);	
		}
		
		return appDeviceSectionId;
	}
	
	/**
	 * Points the form bean at the first section of each device's default space. Web is read
	 * without checks, so the web menu must exist; mobile and tablet are filled only when their
	 * primary-spaces data exists. Section order comes from the ZCApplication entity iterator.
	 */
	public static void mapDefaultSpaceSectionToFormBean(FormBean formBean) throws Exception
	{
		formBean.setAppDeviceSectionBeanPresent(true);
		AppDeviceSectionBean appDeviceSectionBean = new AppDeviceSectionBean();
		DataObject primarySpacesDO = AppMenuBuilderUtil.getPrimarySpacesDO(ZohoCreatorUtil.getDeviceConfigId(formBean.getAppBean().getAppID(), 1));
		Row primarySpacesRow = primarySpacesDO.getRow("App_Device_Primary_Spaces");
		Row appDeviceSpaceRow = AppMenuBuilderUtil.getAppDeviceSpaceRow(primarySpacesRow.getLong("APP_DEVICE_DEFAULT_SPACE_ID"));
		Long appDeviceSpaceId = appDeviceSpaceRow.getLong("APP_DEVICE_SPACE_ID");
		Iterator<App_Device_Space_Section> appDeviceSpaceSectionEntities = MetaManagerBeanImpl.getInstance().getApplication(formBean.getAppBean().getAppID()).getAppDeviceSpaceSectionEntities(appDeviceSpaceId);
		// First section of the default space; assumes the space has one.
		appDeviceSectionBean.setAppDeviceSpaceSectionId(appDeviceSpaceSectionEntities.next().getAppDeviceSpaceSectionId());
		formBean.setAppDeviceWebSectionBean(appDeviceSectionBean);
		
		primarySpacesDO = AppMenuBuilderUtil.getPrimarySpacesDO(ZohoCreatorUtil.getDeviceConfigId(formBean.getAppBean().getAppID(), 2));
		if(!primarySpacesDO.isEmpty()) {
			
		primarySpacesRow = primarySpacesDO.getRow("App_Device_Primary_Spaces");
		appDeviceSpaceRow = AppMenuBuilderUtil.getAppDeviceSpaceRow(primarySpacesRow.getLong("APP_DEVICE_DEFAULT_SPACE_ID"));
		appDeviceSpaceId = appDeviceSpaceRow.getLong("APP_DEVICE_SPACE_ID");
		appDeviceSpaceSectionEntities = MetaManagerBeanImpl.getInstance().getApplication(formBean.getAppBean().getAppID()).getAppDeviceSpaceSectionEntities(appDeviceSpaceId);
		appDeviceSectionBean = new AppDeviceSectionBean();
		appDeviceSectionBean.setAppDeviceSpaceSectionId(appDeviceSpaceSectionEntities.next().getAppDeviceSpaceSectionId());
		formBean.setAppDeviceMobileSectionBean(appDeviceSectionBean);
		}
		primarySpacesDO = AppMenuBuilderUtil.getPrimarySpacesDO(ZohoCreatorUtil.getDeviceConfigId(formBean.getAppBean().getAppID(), 3));
		if(!primarySpacesDO.isEmpty()) {
			primarySpacesRow = primarySpacesDO.getRow("App_Device_Primary_Spaces");
			appDeviceSpaceRow = AppMenuBuilderUtil.getAppDeviceSpaceRow(primarySpacesRow.getLong("APP_DEVICE_DEFAULT_SPACE_ID"));
			appDeviceSpaceId = appDeviceSpaceRow.getLong("APP_DEVICE_SPACE_ID");
			appDeviceSpaceSectionEntities = MetaManagerBeanImpl.getInstance().getApplication(formBean.getAppBean().getAppID()).getAppDeviceSpaceSectionEntities(appDeviceSpaceId);
			appDeviceSectionBean = new AppDeviceSectionBean();
			appDeviceSectionBean.setAppDeviceSpaceSectionId(appDeviceSpaceSectionEntities.next().getAppDeviceSpaceSectionId());
			formBean.setAppDeviceTabletSectionBean(appDeviceSectionBean);
			}
		}
	/**
	 * Returns the id of the space at sequence 1 with true, or, when there is none, copies another
	 * device's spaces into this one and returns the new default space id with false; that id is
	 * null when nothing could be copied.
	 */
	public static Pair<Long, Boolean> checkAndGetDefaultSpaceId(ZCApplication application, int deviceType) throws Exception
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Device_Space"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        Long appDeviceConfigId = ZohoCreatorUtil.getDeviceConfigId(application.getApplicationId(), deviceType);
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("App_Device_Space", "APP_DEVICE_CONFIG_ID"), appDeviceConfigId,0));
        // The second setCriteria ANDs sequence 1 onto the config criteria.
        selectQuery.setCriteria(selectQuery.getCriteria().and(ZCCriteria.get(Column.getColumn("App_Device_Space", "SEQUENCE_NUMBER"), 1,0)));
        
        DataObject dobj = AppCreatorUtil.getPersistenceLite().get(selectQuery);
        if(dobj.isEmpty())
        {
        	//populate
        	return new Pair(populateSpaceOnlyToNewDevice(application, deviceType), false);
        }
        else
        {
        	return new Pair(dobj.getFirstRow("App_Device_Space").getLong("APP_DEVICE_SPACE_ID"), true);
        }
	}
	/**
	 * Copies only the spaces of another device, chosen as in populateSpaceToNewDevice, plus
	 * primary spaces and icon properties, and saves them. It then creates an empty hidden section
	 * at position 1 of the new inventory space so unused components have a place. Returns the new
	 * default space id, unwrapped from its UniqueValueHolder after saving, or null when nothing
	 * was copied.
	 */
	public static Long populateSpaceOnlyToNewDevice(ZCApplication app, int toBePopulatedDeviceType) throws Exception
	{
    	Long applicationId = app.getApplicationId();
    	
		int populatedFromdeviceType = toBePopulatedDeviceType;
    	switch (populatedFromdeviceType) {
		case 2:
			{
				populatedFromdeviceType = 3;
				break;
			}
		case 3:
			{
				populatedFromdeviceType = 2;
				break;
			}
		default:
			break;
		}
    	
		Long appDeviceConfigIdPopulatedFrom = ZohoCreatorUtil.getDeviceConfigId(applicationId, populatedFromdeviceType);
		if(app.getAppDeviceInventorySpaceEntity(appDeviceConfigIdPopulatedFrom) == null)
    	{
    		populatedFromdeviceType = 1;
    		appDeviceConfigIdPopulatedFrom = ZohoCreatorUtil.getDeviceConfigId(applicationId, populatedFromdeviceType);
    	}
    	Long appDeviceConfigIdToBePopulated = ZohoCreatorUtil.getDeviceConfigId(applicationId, toBePopulatedDeviceType);
    	
    	App_Device_Space inventorySpaceObj = app.getAppDeviceInventorySpaceEntity(appDeviceConfigIdPopulatedFrom);
    	
    	if(inventorySpaceObj != null)
    	{
    			Persistence pers = AppCreatorUtil.getPersistence();
    			
    			DataObject populateDO = DataAccess.constructDataObject();
    			Object defaultSpaceId = null;
    			Object inventorySpaceId = null;
    			Iterator<App_Device_Space> appDeviceSpacesToBePopulated = app.getAppDeviceSpaceEntities(appDeviceConfigIdPopulatedFrom);
    			while(appDeviceSpacesToBePopulated.hasNext())
    			{
    				App_Device_Space appDeviceSpaceObj = appDeviceSpacesToBePopulated.next();
    				Row addedDeviceSpaceRow = new Row("App_Device_Space");
    				addedDeviceSpaceRow.set("APP_DEVICE_CONFIG_ID", appDeviceConfigIdToBePopulated);
    				addedDeviceSpaceRow.set("DISPLAY_NAME", appDeviceSpaceObj.getDisplayName());
    				addedDeviceSpaceRow.set("LINK_NAME", appDeviceSpaceObj.getLinkName());
    				addedDeviceSpaceRow.set("SEQUENCE_NUMBER", appDeviceSpaceObj.getSequenceNumber());
    				addedDeviceSpaceRow.set("ICON", appDeviceSpaceObj.getIcon());
    				populateDO.addRow(addedDeviceSpaceRow);
    				
    				// Same default and inventory matching as the full copy.
    				if(appDeviceSpaceObj.getAppDeviceSpaceId() == app.getAppDeviceDefaultSpaceEntity(appDeviceConfigIdPopulatedFrom).getAppDeviceSpaceId())
    				{
    					defaultSpaceId = addedDeviceSpaceRow.get("APP_DEVICE_SPACE_ID");
    				}
    				if(appDeviceSpaceObj.getAppDeviceSpaceId() == app.getAppDeviceInventorySpaceEntity(appDeviceConfigIdPopulatedFrom).getAppDeviceSpaceId())
    				{
    					inventorySpaceId = addedDeviceSpaceRow.get("APP_DEVICE_SPACE_ID");
    				}
    			}
    			// Saved only when both spaces were matched.
    			if((defaultSpaceId != null) && (inventorySpaceId != null))
    			{
    				AppMenuBuilderUtil.populatePrimarySpaces(applicationId, toBePopulatedDeviceType, defaultSpaceId, inventorySpaceId, populateDO);
    				App_Device_Icon_Properties appDeviceIconPropertiesObj = app.getAppDeviceIconProperties(appDeviceConfigIdPopulatedFrom);
                    AppMenuBuilderUtil.addDeviceIconProps(applicationId, toBePopulatedDeviceType, populateDO, appDeviceIconPropertiesObj);
    				pers.update(populateDO);
    				LOGGER.log(Level.SEVERE, "Population :: {0}", new Object[]{true});
    				// Created through the JSON insert method, which makes the link name unique and
    				// adds a translation entry for this type 1 section.
    				AppMenuBuilderUtil.createNewAppDeviceSpaceSection(applicationId, toBePopulatedDeviceType, ((Long) ((UniqueValueHolder)inventorySpaceId).getValue()) , "Unused_Page_Components_Hidden_Section", 1, 1);
    				// The holder is unwrapped after saving to return the stored id.
    				return ((Long) ((UniqueValueHolder)defaultSpaceId).getValue());
    			}
    	}
    	return null;
	}
	
/**
 * Places every page component of the app in one section, numbered from 1 in the order of
 * getPageComponentIds. Each component is saved in its own update with a fresh DataObject, so a
 * failure leaves the earlier ones saved.
 */
public static void populateSectionComponentsToNewDevice(Long destSectionId, ZCApplication app, Long appDeviceConfigId) throws Exception
{
	List<Long> pageComponentIds = app.getPageComponentIds();
	int seqNum = 1;
	for (Long pageComponentId : pageComponentIds) {
		Row appDeviceSectionCompRow = new Row("App_Device_Section_Component");
		appDeviceSectionCompRow.set("APP_DEVICE_SPACE_SECTION_ID" , destSectionId);
		appDeviceSectionCompRow.set("COMPONENT_TYPE" , 1);
		appDeviceSectionCompRow.set("SEQUENCE_NUMBER" , seqNum++);
		DataObject populateDO = DataAccess.constructDataObject();
		populateDO.addRow(appDeviceSectionCompRow);
		
		Row sectioPageCompsRow = new Row("Section_Page_Component");
		sectioPageCompsRow.set("SECTION_COMPONENT_ID" , appDeviceSectionCompRow.get("SECTION_COMPONENT_ID"));
		sectioPageCompsRow.set("APP_DEVICE_CONFIG_ID" , appDeviceConfigId);
		sectioPageCompsRow.set("PAGE_COMPONENT_ID" , pageComponentId);
		populateDO.addRow(sectioPageCompsRow);
		
		AppCreatorUtil.getPersistenceLite().update(populateDO);
	}
}
}
