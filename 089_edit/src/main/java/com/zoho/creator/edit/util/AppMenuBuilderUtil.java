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

/**
 * Migrates applications from per-device sections to the App Menu space/section layout, and returns
 * an HTML report made of "<br>"-separated lines.
 */
public class AppMenuBuilderUtil 
	{
	private static final Logger LOGGER=Logger.getLogger(AppMenuBuilderUtil.class.getName());
	public static final int PRIMARY_SPACE=1;
	
	/**
	 * Migrates every app in the main loop except environment and sandbox apps. Those are handled
	 * afterwards, one production app at a time, so each linked app is processed together with its
	 * group.
	 */
	public static String migrateAllAppsToAppMenu(Long scopeId) throws Exception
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
				// A failure for one app is only recorded in the report, and the loop continues
				// with the next app.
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
		//migrating of all adlm apps
	    List<Long> prodAppIds = MigrationUtil.getAllC6EnvEnabledProdAppIds();
	    for(Long productionAppId : prodAppIds)
	    	{
	    	resultContent=resultContent+migrateADLMAppToAppMenu(scopeId,productionAppId);
	    	}
	    //migrating of all sandbox apps
	    prodAppIds = MigrationUtil.getAllSandboxEnabledProdAppIds();
	    for(Long productionAppId : prodAppIds)
	    	{	    	
	    	resultContent=resultContent+migrateSandboxAppToAppMenu(scopeId,productionAppId);
	    	}	 			
		return resultContent;
		}
	
	/**
	 * Same as the first loop of migrateAllAppsToAppMenu. Environment and sandbox apps are skipped
	 * and never migrated here.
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
	 * Environment and sandbox apps are refused with a message string rather than an exception.
	 * They must be migrated together with their linked apps.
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
	 * Migrates development, then stage, then production. An exception stops the sequence, so later
	 * apps in the order stay unmigrated.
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
	 * Migrates the sandbox app before its production app. An exception stops the sequence.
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
	 * Runs once per App_Device_Config row of the app. A device config that already has any
	 * App_Device_Space row is reported as already migrated and left untouched, so calling this
	 * again does no harm to migrated devices.
	 */
	public static String migrateToAppMenu(Long scopeId,Long applicationId) throws Exception
		{
		StringBuilder response = new StringBuilder();
		Persistence pers = AppCreatorUtil.getPersistence();
		SelectQueryImpl sysCompSectionQuery=new SelectQueryImpl(new Table("System_Component"));
		sysCompSectionQuery.addSelectColumn(new Column("System_Component","*"));
		sysCompSectionQuery.setCriteria(ZCCriteria.get(new Column("System_Component","APPLICATION_ID"), applicationId,0));
		DataObject sysCompDO=pers.get(sysCompSectionQuery);
		// An app with no System_Component rows first gets the four default components (types 1 to
		// 4), persisted before any device is migrated.
		if(!sysCompDO.containsTable("System_Component"))
			{												
			populateDefaultSystemComps(applicationId, sysCompDO);		
			pers.update(sysCompDO);
			}
		
		SelectQueryImpl appDeviceConfigQuery = new SelectQueryImpl(new Table("App_Device_Config"));
		appDeviceConfigQuery.addSelectColumn(new Column("App_Device_Config", "*"));
		appDeviceConfigQuery.setCriteria(ZCCriteria.get(new Column("App_Device_Config","APPLICATION_ID"), applicationId,0));
		DataObject appDeviceObj = pers.get(appDeviceConfigQuery);
		Iterator<Row> appDeviceRows = appDeviceObj.getRows("App_Device_Config");
		while(appDeviceRows.hasNext())
			{
			Row appDeviceRow = appDeviceRows.next();
			Long appDeviceConfigId = (Long) appDeviceRow.getLong("APP_DEVICE_CONFIG_ID");
			int deviceType = (int) appDeviceRow.getInt("DEVICE_TYPE");
			
			// Only whether a space row exists matters below. The sort just fixes which row is
			// read.
			SelectQuery selectQuery = getAppDeviceSpaceSq((appDeviceRow.getLong("APP_DEVICE_CONFIG_ID")));
	      selectQuery.addSortColumn(new SortColumn(new Column("App_Device_Space", "SEQUENCE_NUMBER"), true));
	      DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
	      Row row = dobj.getRow("App_Device_Space");
	      
	      SelectQueryImpl sectionQuery = new SelectQueryImpl(new Table("Application_Section"));
	      sectionQuery.addSelectColumn(new Column("Application_Section", "SECTION_ID"));
	      sectionQuery.addSelectColumn(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"));
	      sectionQuery.setCriteria(ZCCriteria.get(new Column("Application_Section", "APP_DEVICE_CONFIG_ID"), appDeviceRow.get("APP_DEVICE_CONFIG_ID"), 0));
	      DataObject appSectionObj = pers.get(sectionQuery);
	      
	      // Three outcomes. Existing sections are moved into new spaces. A device type 1 config
	      // without sections gets a default layout. Everything else is reported and skipped.
	      if(row == null)
	      	{
	      	    if(appSectionObj.containsTable("Application_Section"))
	      	    	{
	      	    	DataObject migrateDO = DataAccess.constructDataObject();
	      	    	// The visible default space uses sequence 1. The system inventory space uses
	      	    	// -1.
	      	    	Row defaultSpaceRow=createNewAppDeviceSpace(appDeviceConfigId, "Space", "Space", 1, null);
  					migrateDO.addRow(defaultSpaceRow);
  					//System Inventory Space Row
  					Row inventorySpaceRow=createNewAppDeviceSpace(appDeviceConfigId, "ZC_Inventory_Space", "ZC_Inventory_Space", -1, null);
  					migrateDO.addRow(inventorySpaceRow);
  					populatePrimarySpaces(applicationId,deviceType,defaultSpaceRow.get("APP_DEVICE_SPACE_ID"),inventorySpaceRow.get("APP_DEVICE_SPACE_ID"),migrateDO);
  					Map<Long,Object> oldToNewSectionMapping = new HashMap<Long,Object>();
  					migrateAppSectionsAndComponents(applicationId, deviceType, migrateDO, oldToNewSectionMapping);
  					// The new rows are persisted before the translation files are rewritten from
  					// oldToNewSectionMapping. If update throws, the translation files are not
  					// touched.
  					pers.update(migrateDO);
  					updateTranslationFiles(scopeId.toString(),applicationId,oldToNewSectionMapping);
  					if(deviceType==1)
  						{
  						MigrationUtil.adlmMigrateAppToAppMenu(applicationId);
  						}
  					response.append("Migration success for Application_Id :: "+applicationId+" Device Type :: "+deviceType+"<br>");
	      	    	}
	      	    else
	      	    	{
	      	    	// PRIMARY_SPACE is 1, so only device type 1 configs without sections get the
	      	    	// default layout built below.
	      	    	if(deviceType == PRIMARY_SPACE)
	      	    		{   
	      	    		// Pre-incremented for each section, giving App Preferences 1, Approvals 2
	      	    		// and shared analytics 3.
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
	  					 	Row appDeviceSectionRow=createNewAppDeviceSpaceSection(appDeviceConfigId, defaultSpaceRow.get("APP_DEVICE_SPACE_ID"), "App Preferences", getUniqueDeviceSectionLinkName(applicationId,"App Preferences", deviceType), 1, ++sectionSeqNo,"design-app");	  					 	 		
									
					  		migrateDO.addRow(appDeviceSectionRow);
	  					 //migrate system components of group 1
					  		migrateSystemComp(applicationId,deviceType,1, appDeviceSectionRow.get("APP_DEVICE_SPACE_SECTION_ID"),migrateDO);
					  		
							appDeviceSectionRow=createNewAppDeviceSpaceSection(appDeviceConfigId, defaultSpaceRow.get("APP_DEVICE_SPACE_ID"), "Approvals", getUniqueDeviceSectionLinkName(applicationId,"Approvals", deviceType), 1, ++sectionSeqNo,"ui-2-hourglass");	  					 	 		
		
			  					migrateDO.addRow(appDeviceSectionRow);
	  					//migrate system components of group 2
							migrateSystemComp(applicationId,deviceType,2, appDeviceSectionRow.get("APP_DEVICE_SPACE_SECTION_ID"),migrateDO);
						//shared analytics
							appDeviceSectionRow=createSharedAnalyticsSectionForSpace(applicationId,deviceType,defaultSpaceRow.get("APP_DEVICE_SPACE_ID"),3,++sectionSeqNo);				
							
							migrateDO.addRow(appDeviceSectionRow);
			  				// The whole default layout for this device is written in a single
			  				// update call.
			  				pers.update(migrateDO);
			  				MigrationUtil.adlmMigrateAppToAppMenu(applicationId);
							response.append("Migration success for Application_Id :: "+applicationId+" Device Type :: "+deviceType+"<br>");
	      	    		}
	      	    	
	      	    	else
	      	    		{
	      	    		response.append("Device Sections not populated (or) already migrated for Application_Id :: "+applicationId+" Device Type :: "+deviceType+"<br>");
	      	    		}
	      	    	
	      	    	}
	      	}
	      else
	    	{
	  		response.append("Device Sections not populated (or) already migrated for Application_Id :: "+applicationId+" Device Type :: "+deviceType+"<br>");
	    	}		
	      
			}
		return response.toString();
		}
	
	/**
	 * Returns the stored row for the app and type. If none is stored, it returns a new row that
	 * has not been added to any DataObject, and the caller must add and persist it. Types other
	 * than 1 to 4 get only APPLICATION_ID and TYPE set.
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
	 * Only adds the four rows to migrateDO. Persisting is left to the caller. The names and types
	 * here must match the defaults in getSystemComponentRow.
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

}
