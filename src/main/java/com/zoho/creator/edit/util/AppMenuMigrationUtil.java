/*
 * Reads package, sandbox and package-component tables to tell whether an application has a package
 * and whether its sandbox needs updating, and registers menu sections as package components.
 * updatePackageEntriesStatusForSandbox checks whether the device's section type is already
 * published. It then reads the application's package, the newest package version and a user with
 * ROLE "1". It builds Unique_Components, Package_Components and sometimes
 * Package_Component_Versions rows for the matching sections in the given DataObject, and saves
 * them all in one update. All methods are static and share no state besides the logger.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentType;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppMenuMigrationUtil {

	private static final Logger LOGGER = Logger.getLogger(AppMenuMigrationUtil.class.getName());
	
	/**
	 * Returns true when at least one Packages row has this APPLICATION_ID; the two selected
	 * columns matter only for the existence check.
	 */
	public static boolean isDeveloperApp(Long applicationId) throws DataAccessException {
		SelectQuery devAppsSelectQuery = new SelectQueryImpl(new Table("Packages"));
		devAppsSelectQuery.addSelectColumn(new Column("Packages","PACKAGE_ID"));
		devAppsSelectQuery.addSelectColumn(new Column("Packages","APPLICATION_ID"));
		Criteria devAppCriteria = ZCCriteria.get(Column.getColumn("Packages", "APPLICATION_ID"), applicationId, 0);
		devAppsSelectQuery.setCriteria(devAppCriteria);
		DataObject isDeveloperAppDO = AppCreatorUtil.getPersistence().get(devAppsSelectQuery);
		return isDeveloperAppDO.getRow("Packages")!=null;
	}
	/**
	 * True when getSandboxDO finds an Active Sandbox row whose SANDBOX_APPLICATION_ID equals
	 * appId.
	 */
	private static boolean isSandboxApp(Long appId) throws DataAccessException {
		return getSandboxDO(appId).getRow("Sandbox")!=null;
	}

	/**
	 * The decision comes from AppUpdateManager, built from the sandbox flag for the application
	 * and the C5 dev zone flag for the scope; the last constructor argument is always false here.
	 */
	public static boolean isSandboxEntriesRequired(Long scopeId,Long applicationId) throws DataAccessException {
		boolean isSandboxApp = isSandboxApp(applicationId);
		boolean isDeveloperApp = DevZoneWorkspaceUtil.isC5DevZoneAccount(scopeId);
		AppUpdateManager appUpdateManager = new AppUpdateManager(applicationId, isSandboxApp, isDeveloperApp, false);
		return appUpdateManager.getIsUpdateNeeded();
	}

	/**
	 * Assumes the application has a package with at least one version, and that a MyUsers row with
	 * ROLE "1" exists, because getLong is called on each of these rows directly.
	 */
	public static void updatePackageEntriesStatusForSandbox(Long applicationId,DataObject migrateDO,int deviceType) throws Exception{
		boolean isComponentPublished = true;
		// deviceType 1 skips the publish check, so isComponentPublished stays true; 2 checks
		// mobile sections and any other value checks tablet sections.
		if(deviceType != 1) {
			int componentTypeToCheck;
			if(deviceType == 2) {
				componentTypeToCheck = PackageConstants.PackageComponentType.MOBILE_SECTION.getIntValue();
			} else {
				componentTypeToCheck = PackageConstants.PackageComponentType.TABLET_SECTION.getIntValue();
			}
			Connection conn = null;
			DataSet dataSet = null;
			// Starts at 0 so that a query returning no row yields isComponentPublished false.
			Integer count = 0;
			try {
				SelectQuery pkgCompSelQry = new SelectQueryImpl(new Table("Unique_Components"));
				pkgCompSelQry.addSelectColumn(new Column("Unique_Components","UNIQUE_COMPONENT_ID").count());
				pkgCompSelQry.addJoin(new Join("Unique_Components", "Package_Components", new String[]{"UNIQUE_COMPONENT_ID"}, new String[]{"UNIQUE_COMPONENT_ID"}, Join.INNER_JOIN));
					
				Criteria uniqueCompCrit = ZCCriteria.get(new Column("Unique_Components","TYPE"),componentTypeToCheck,0).and(ZCCriteria.get(new Column("Unique_Components","APPLICATION_ID"),applicationId,0));
				pkgCompSelQry.setCriteria(uniqueCompCrit);
				conn = RelationalAPI.getInstance().getConnection();
	            dataSet =  RelationalAPI.getInstance().executeQuery(pkgCompSelQry, conn);
	            // The COUNT query returns a single row, and column 1 holds the count.
	            if(dataSet.next())
	            {
	            	count =  (Integer) dataSet.getValue(1);
				}
				isComponentPublished = count>0;
			} catch (Exception e1) {
				LOGGER.log(Level.SEVERE, "Exception in checking component Publish status",e1);
			} finally {
				// Each close has its own try block, so a failure closing the data set still lets
				// the connection close.
				try {
					if(dataSet != null) {
						dataSet.close();
					}
				} catch (Exception e2) {
					LOGGER.log(Level.SEVERE, "Exception in closing data set",e2);
				}
				try {
					if(conn != null) {
						conn.close();
					}
				} catch (Exception e3) {
					LOGGER.log(Level.SEVERE, "Exception in closing connection",e3);
				}
			}
		}
		SelectQuery packageIdSelQry = new SelectQueryImpl(new Table("Packages"));
		packageIdSelQry.addSelectColumn(new Column("Packages", "PACKAGE_ID"));
		packageIdSelQry.addSelectColumn(new Column("Package_Versions", "*"));	
		Criteria packageIdCrit = ZCCriteria.get(new Column("Packages", "APPLICATION_ID"),applicationId, 0);
		packageIdSelQry.setCriteria(packageIdCrit);
		Join packageIdJoin = new Join("Packages", "Package_Versions", new String[]{"PACKAGE_ID"}, new String[]{"PACKAGE_ID"}, Join.INNER_JOIN);
		packageIdSelQry.addJoin(packageIdJoin);
		// Sorting CREATION_DATE in descending order puts the newest version first; the
		// Package_Versions row read below becomes latestPackageVersion.
		packageIdSelQry.addSortColumn(new SortColumn(new Column("Package_Versions", "CREATION_DATE"),false));
		DataObject dataObj = (DataObject) DataAccess.get(packageIdSelQry);
		Row packageIdRow = dataObj.getRow("Packages");
		Long packageId = (Long) packageIdRow.getLong("PACKAGE_ID");
		Row latestPackageVersionRow = dataObj.getRow("Package_Versions");
		Long latestPackageVersion = (Long) latestPackageVersionRow.getLong("PACKAGE_VERSION_ID");
		SelectQuery userIdSelQry = new SelectQueryImpl(new Table("MyUsers"));
		userIdSelQry.addSelectColumn(new Column("MyUsers", "USER_ID"));
		// The first MyUsers row with ROLE "1" supplies the ADDED_BY value for every package
		// component created below.
		Criteria userIdCrit = ZCCriteria.get(new Column("MyUsers", "ROLE"),"1",0);
		userIdSelQry.setCriteria(userIdCrit);
		dataObj = DataAccess.get(userIdSelQry);
		Row userIdRow = dataObj.getRow("MyUsers");
		Long userId = (Long) userIdRow.getLong("USER_ID");
		
		dataObj = DataAccess.constructDataObject();
		// Here 2 maps to MOBILE_SECTION, 3 to TABLET_SECTION, and every other value, including 1,
		// maps to SECTIONC5.
		int packageComponentType = deviceType == 2?PackageComponentType.MOBILE_SECTION.getIntValue():deviceType == 3?PackageComponentType.TABLET_SECTION.getIntValue():PackageComponentType.SECTIONC5.getIntValue();
		
		// Only sections whose LINK_NAME is one of these four names get package entries.
		Iterator<Row> entriesToBeAddedForSections =  migrateDO.getRows("App_Device_Space_Section",ZCCriteria.get(new Column("App_Device_Space_Section","LINK_NAME"),new String[] {"Unused_Page_Components_Hidden_Section", "ZC_App_Preferences", "ZC_Approvals","SharedAnalytics_Section"},8) );
		// Example: a mobile app with 3 published mobile components gives count 3, so the status is
		// NONE; with 0 it is ADDED, marking the sections as new to the package.
		String statusOfComponent = isComponentPublished?PackageComponentStatus.NONE.getStringValue():PackageComponentStatus.ADDED.getStringValue();
		while(entriesToBeAddedForSections.hasNext()) {
			Row sectionRow = (Row) entriesToBeAddedForSections.next();
			Timestamp currentTimeStamp = new Timestamp(System.currentTimeMillis());
			Row uniqueComponentRow = new Row("Unique_Components");
			uniqueComponentRow.set("COMPONENT_ID", sectionRow.getLong("APP_DEVICE_SPACE_SECTION_ID"));
			uniqueComponentRow.set("TYPE",packageComponentType);
			uniqueComponentRow.set("APPLICATION_ID",applicationId);
			// The unique component always starts as NONE; the package-level state is held on the
			// Package_Components row.
			uniqueComponentRow.set("STATUS",PackageComponentStatus.NONE.getStringValue());
			uniqueComponentRow.set("ADDED_DATE",currentTimeStamp);
			uniqueComponentRow.set("MODIFIED_DATE",currentTimeStamp);
			dataObj.addRow(uniqueComponentRow);
			Row packageComponentRow = new Row("Package_Components");
			packageComponentRow.set("PACKAGE_ID", packageId);
			// Read back from the row just added, so the package component refers to that unique
			// component within the same DataObject.
			packageComponentRow.set("UNIQUE_COMPONENT_ID", uniqueComponentRow.get("UNIQUE_COMPONENT_ID"));
			packageComponentRow.set("ADDED_BY", userId);
			packageComponentRow.set("STATUS",statusOfComponent);
			// When the type is already published, the hidden section is marked MODIFIED instead of
			// NONE.
			if((sectionRow.getString("LINK_NAME").equals("Unused_Page_Components_Hidden_Section")) && isComponentPublished) {
				packageComponentRow.set("STATUS",PackageComponentStatus.MODIFIED.getStringValue());
			}
			packageComponentRow.set("ADDED_DATE",currentTimeStamp);
			dataObj.addRow(packageComponentRow);
			
			// Version rows are written only for published types (status not ADDED). They tie each
			// component to the newest package version with status ADDED and keep its LINK_NAME.
			if(!(statusOfComponent.equals(PackageComponentStatus.ADDED.getStringValue()))) {
				Row packageComponentVersionsRow = new Row("Package_Component_Versions");
				packageComponentVersionsRow.set("PACKAGE_COMPONENT_ID",packageComponentRow.get("PACKAGE_COMPONENT_ID"));
				packageComponentVersionsRow.set("PACKAGE_VERSION_ID",latestPackageVersion);
				packageComponentVersionsRow.set("STATUS",PackageComponentStatus.ADDED.getStringValue());
				packageComponentVersionsRow.set("LINK_NAME",sectionRow.getString("LINK_NAME"));
				dataObj.addRow(packageComponentVersionsRow);
			}
		}
		
		// All new rows are saved in one update call; if no section matched, the DataObject holds
		// no rows.
		ZohoCreatorUtil.getPersistence().update(dataObj);
	}
	
	/**
	 * Looks up an Active sandbox by its sandbox application id; an empty result means the
	 * application is not an active sandbox.
	 */
	private static DataObject getSandboxDO(Long sandBoxAppId) throws DataAccessException {
		
		SelectQuery sandBoxAppSelectQuery = new SelectQueryImpl(new Table("Sandbox"));
		sandBoxAppSelectQuery.addSelectColumn(new Column("Sandbox","SANDBOX_ID"));
		sandBoxAppSelectQuery.addSelectColumn(new Column("Sandbox","APPLICATION_ID"));
		Criteria sandBoxAppCriteria = ZCCriteria.get(new Column("Sandbox","STATUS"), "Active", 0).and(ZCCriteria.get(new Column("Sandbox","SANDBOX_APPLICATION_ID"),sandBoxAppId,0));
		sandBoxAppSelectQuery.setCriteria(sandBoxAppCriteria);
		return DataAccess.get(sandBoxAppSelectQuery);
	}
}
