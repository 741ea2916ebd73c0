/*
 * Looks up and changes the records kept for applications installed in an account: the install
 * source, the marketplace release number, the developer-zone update status, the developer space,
 * and the earliest installed package of a developer app. Each method builds its own SelectQuery or
 * UpdateQuery on Installed_Application and its related tables, then runs it through DataAccess or
 * the persistence returned by ZohoCreatorUtil. The class holds no state apart from the logger.
 * mapVersionInClientAcc adds the Installed_Developer_Zone_App and Installed_Marketplace_App rows
 * that updateMappedVersionInClientAcc later rewrites and that getReleaseNo and getAppIdVsReleaseNo
 * read back. updateMappedVersionInClientAcc expects exactly one such row per table for the
 * application.
 */
package com.zoho.creator.customapps.marketplace.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.customapps.marketplace.constants.CustomAppConstants;
import com.zoho.creator.customapps.marketplace.exception.UpdateFailedException;
import com.zoho.creator.devzone.util.DevZoneScheduleUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Application;
import com.zoho.creator.entitymodel.appcreator.Installed_Developer_Zone_App;
import com.zoho.creator.entitymodel.appcreator.Installed_Package;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class InstalledAppsUtil {
    /**
     * Only isFromC5DevZone writes to this logger, for the exception it swallows.
     */
    private static final Logger LOGGER = Logger.getLogger(InstalledAppsUtil.class.getName());
    
    public static boolean isC6CustomApp(long applicationId) throws DataAccessException {
    	SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Installed_Application"));
        selectQuery.addSelectColumn(Column.getColumn("Installed_Application", "APPLICATION_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Installed_Application", "INSTALLATION_SOURCE"));
    	
    	Criteria criteria =  ZCCriteria.get(Column.getColumn("Installed_Application", "APPLICATION_ID"), applicationId, 0);
        selectQuery.setCriteria(criteria);
        
        DataObject dObj=DataAccess.get(selectQuery);
        Row row = dObj.getRow("Installed_Application");
        // An application with no Installed_Application row counts as not a C6 custom app and gets
        // false, not an exception.
        if(row==null)
        {
        	return false;
        }	
        // Only these two sources count. Any other INSTALLATION_SOURCE value, even on an existing
        // row, gives false.
        List<Integer> c6InstallationSources = Arrays.asList(
        		EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP.getIntVal(),
        		EnvironmentUtil.InstallationSource.MARKETPLACE.getIntVal());
        
        return c6InstallationSources.contains(row.getInt("INSTALLATION_SOURCE"));
    }

    /**
     * Although the signature declares Exception, every failure from the lookup is caught and
     * logged, so callers get false for both "no installed package" and "lookup failed".
     */
    public static boolean isFromC5DevZone(long applicationId) throws Exception {
    	try
    	{
    		// A non-null installed package entity for the app id is the only thing that makes the
    		// result true.
    		return MetaManagerBeanImpl.getInstance().getAccount().getInstalledPackageEntityByAppId(applicationId)!=null;
        }
        catch(Exception exp)
        {
        	LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER ZONE] Exception ", exp);
        }
    	return Boolean.FALSE;
    }
    
    /**
     * Fetches the installed application together with its joined package, developer-zone and
     * installation-progress rows in a single DataObject. Callers then read each table's row from
     * it by table name. If nothing matches appId, the result holds no Installed_Application row.
     */
    public static DataObject getC6InstalledApplication(long appId) throws DataAccessException {
    	SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Installed_Application"));
        selectQuery.addSelectColumn(Column.getColumn("Installed_Application", "APPLICATION_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Installed_Application", "VERSION_NO"));
        selectQuery.addSelectColumn(Column.getColumn("Installed_Application", "DEVELOPER_APPLICATION_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Installed_Application", "INSTALLATION_SOURCE"));
        selectQuery.addSelectColumn(Column.getColumn("Installed_Application", "INSTALLED_BY"));
        selectQuery.addSelectColumn(Column.getColumn("Installed_Application", "INSTALLED_DATETIME"));

        selectQuery.addSelectColumn(Column.getColumn("Installed_Package", "INSTALLED_PACKAGE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Installed_Package", "DEVELOPER_SCOPE"));
        selectQuery.addSelectColumn(Column.getColumn("Installed_Package", "DEPLOYMENT_PACKAGE_ID"));

        selectQuery.addSelectColumn(Column.getColumn("Installed_Developer_Zone_App", "APPLICATION_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Installed_Developer_Zone_App", "UPDATE_STATUS"));
        selectQuery.addSelectColumn(Column.getColumn("Installed_Developer_Zone_App", "EXPIRY_DATE"));

        selectQuery.addSelectColumn(Column.getColumn("Installation_App_Progress", "APPLICATION_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Installation_App_Progress", "VERSION_NO"));
        selectQuery.addSelectColumn(Column.getColumn("Installation_App_Progress", "STATUS"));
        
        // The extra tables come in through these three joins. Their selected columns become
        // available only through the joined rows.
        selectQuery.addJoin(Installed_Application.getReversedInstalledPackageIdJoin(2));
        selectQuery.addJoin(Installed_Developer_Zone_App.getApplicationIdJoin(2));
    	selectQuery.addJoin(new Join("Installed_Application", "Installation_App_Progress", 
				new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
    	
    	Criteria criteria =  ZCCriteria.get(Column.getColumn("Installed_Application", "APPLICATION_ID"), appId, 0);
        selectQuery.setCriteria(criteria);
        return DataAccess.get(selectQuery);
    	
    }
    
    /**
     * Requires an Installed_Marketplace_App row for appId. When there is none, getRow yields null,
     * as the check in isC6CustomApp allows for, and the chained getString throws a
     * NullPointerException.
     */
    public static String getReleaseNo(long appId) throws DataAccessException {
    	SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Installed_Marketplace_App"));
        selectQuery.addSelectColumn(Column.getColumn("Installed_Marketplace_App", "APPLICATION_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Installed_Marketplace_App", "RELEASE_NO"));
        
    	Criteria criteria =  ZCCriteria.get(Column.getColumn("Installed_Marketplace_App", "APPLICATION_ID"), appId, 0);
        selectQuery.setCriteria(criteria);
        
        return DataAccess.get(selectQuery).getRow("Installed_Marketplace_App").getString("RELEASE_NO");
    }
    
    /**
     * Records a freshly installed application on the client side. It adds a developer-zone row
     * with only APPLICATION_ID set and a marketplace row carrying the release number, and commits
     * both through one DataObject so they are written together.
     */
    public static void mapVersionInClientAcc(long applicationId, String releaseNo) throws DataAccessException{
		Row installedDeveloperZoneApp = new Row("Installed_Developer_Zone_App");
		installedDeveloperZoneApp.set("APPLICATION_ID", applicationId);
		
		Row installedMarketplaceApp = new Row("Installed_Marketplace_App");
		installedMarketplaceApp.set("APPLICATION_ID", applicationId);
		installedMarketplaceApp.set("RELEASE_NO", releaseNo);
		
		DataObject dataObject = DataAccess.constructDataObject();
		dataObject.addRow(installedDeveloperZoneApp);
		dataObject.addRow(installedMarketplaceApp);
		
		ZohoCreatorUtil.getPersistence().update(dataObject);
	}
    
    /**
     * Pages through installed applications whose INSTALLATION_SOURCE is any of the given sources.
     * Each enum is converted to its stored int and passed as an array criterion. The range is
     * applied unchanged, so it limits which slice of the matching rows comes back.
     */
    public static DataObject getInstalledApplicationsBySource(List<EnvironmentUtil.InstallationSource> installationSources, Range range) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
		selectQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Application", "VERSION_NO"));
		selectQuery.addSelectColumn(new Column("Installed_Application", "DEVELOPER_APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Application", "INSTALLATION_SOURCE"));
		
		Criteria criteria = ZCCriteria.get(
				new Column("Installed_Application", "INSTALLATION_SOURCE"),
				installationSources.stream()
						.map(EnvironmentUtil.InstallationSource::getIntVal)
						.toArray(),
				8);
		selectQuery.setCriteria(criteria);
		selectQuery.setRange(range);

		return DataAccess.get(selectQuery);
	}
    
    /**
     * Reads every Installed_Marketplace_App row with no filter and maps application id to release
     * number.
     */
    public static Map<Long, String> getAppIdVsReleaseNo() throws DataAccessException{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Installed_Marketplace_App"));
		selectQuery.addSelectColumns(Arrays.asList(
						Column.getColumn("Installed_Marketplace_App", "APPLICATION_ID"),
						Column.getColumn("Installed_Marketplace_App", "RELEASE_NO")));
		
		DataObject dataObject = DataAccess.get(selectQuery);
		// Collectors.toMap throws IllegalStateException if two rows share an APPLICATION_ID. It
		// also throws NullPointerException if any RELEASE_NO is null.
		return dataObject.getRowsAsStream("Installed_Marketplace_App").collect(Collectors.toMap(
				row -> row.getLong("APPLICATION_ID"),
				row -> row.getString("RELEASE_NO")
			));
	}
    
    /**
     * Moves an installed app to the given release. The developer-zone status is touched only when
     * the release is the latest or the active one. isLatestVersion=true gives NO_UPDATE.
     * isLatestVersion=false with isActiveVersion=true gives HAS_UPDATE. Both false skips straight
     * to the release-number update.
     */
    public static void updateMappedVersionInClientAcc(long applicationId, String releaseNo, boolean isLatestVersion, boolean isActiveVersion) throws Exception{
		int rowsUpdated = 0;
		if(isLatestVersion || isActiveVersion) {
			UpdateQuery updateInstalledDeveloperZoneApp = new UpdateQueryImpl("Installed_Developer_Zone_App");
			updateInstalledDeveloperZoneApp.setUpdateColumn("UPDATE_STATUS", 
					isLatestVersion ? CustomAppConstants.UpdateStatus.NO_UPDATE.getInt() : CustomAppConstants.UpdateStatus.HAS_UPDATE.getInt());
			// EXPIRY_DATE is reset to 0 whenever the status is rewritten, whichever status was
			// chosen.
			updateInstalledDeveloperZoneApp.setUpdateColumn("EXPIRY_DATE", 0L);
			Criteria criteria = ZCCriteria.get(
					Column.getColumn("Installed_Developer_Zone_App", "APPLICATION_ID"), 
					applicationId, 0);
			updateInstalledDeveloperZoneApp.setCriteria(criteria);
			rowsUpdated = ZohoCreatorUtil.getPersistence().update(updateInstalledDeveloperZoneApp);
			// Exactly one row must change. A count of 0 (no developer-zone row) or more than 1 is
			// reported through UpdateFailedException with that count.
			if(rowsUpdated != 1) {
				throw new UpdateFailedException(rowsUpdated);
			}
			// The scheduled change-status task is removed only after the status update has
			// succeeded, so a failed update leaves the task in place.
			DevZoneScheduleUtil.deleteInstalledAppChangeStatusTask(applicationId);															
		}
		
		UpdateQuery updateInstalledMarketplaceApp = new UpdateQueryImpl("Installed_Marketplace_App");
		updateInstalledMarketplaceApp.setUpdateColumn("RELEASE_NO", releaseNo);
		Criteria criteria = ZCCriteria.get(
				Column.getColumn("Installed_Marketplace_App", "APPLICATION_ID"), 
				applicationId, 0);
		updateInstalledMarketplaceApp.setCriteria(criteria);
		// The release number is always rewritten and must also hit exactly one row, otherwise
		// UpdateFailedException carries the count.
		rowsUpdated = ZohoCreatorUtil.getPersistence().update(updateInstalledMarketplaceApp);
		if(rowsUpdated != 1) {
			throw new UpdateFailedException(rowsUpdated);
		}
	}
    
    /**
     * Gets the developer space as the DEVELOPER_SCOPE of the Installed_Package joined to the
     * installed application.
     */
    public static long getDeveloperSpaceId(long installedAppId) throws DataAccessException {
    	SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Installed_Application"));
        selectQuery.addSelectColumn(Column.getColumn("Installed_Application", "APPLICATION_ID"));
        
        selectQuery.addSelectColumn(Column.getColumn("Installed_Package", "INSTALLED_PACKAGE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Installed_Package", "DEVELOPER_SCOPE"));
        selectQuery.addJoin(Installed_Application.getReversedInstalledPackageIdJoin(2));
        
    	Criteria criteria = ZCCriteria.get(new Column("Installed_Application", "APPLICATION_ID"), 
    			installedAppId, 0);
        selectQuery.setCriteria(criteria);

    	DataObject dataObj=DataAccess.get( selectQuery );

        // Needs a joined Installed_Package row. Without one, getRow yields null and the getLong
        // call throws.
        return dataObj.getRow("Installed_Package").getLong("DEVELOPER_SCOPE");
    }
    
    public static EnvironmentUtil.InstallationSource getInstallationSource(long applicationId) throws DataAccessException {
    	SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
    	selectQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
    	selectQuery.addSelectColumn(new Column("Installed_Application", "INSTALLATION_SOURCE"));
    	selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Application", "APPLICATION_ID"), 
    			applicationId, 0));
    	// The query's row goes straight into the Row overload, which therefore receives null when
    	// the application id has no Installed_Application row.
    	Row installedApplicationRow = DataAccess.get(selectQuery).getRow("Installed_Application");
        return getInstallationSource(installedApplicationRow);
	} 
    
    /**
     * Maps the stored int back to its InstallationSource constant by scanning values() in
     * declaration order, and the first constant whose getIntVal matches wins. If no constant
     * matches, Optional.get throws NoSuchElementException.
     */
    public static EnvironmentUtil.InstallationSource getInstallationSource(Row installedApplicationRow) {
		int installationSource = installedApplicationRow.getInt("INSTALLATION_SOURCE");
		return Arrays.stream(EnvironmentUtil.InstallationSource.values())
				.filter(source -> source.getIntVal() == installationSource)
				.findFirst().get();
	}
    
    /**
     * Finds which installation of a developer app was created first. The developer space's bean
     * supplies the app's deployment package ids, and every Installed_Package built from any of
     * them is a candidate.
     */
    public static Installed_Package getEarliestInstalledPackage(String developerSpaceId, long developerAppId) throws Exception {
    	Long[] deploymentPackageIds = AppCreatorUtil.getZohoCreatorBeanST( developerSpaceId )
                                                    .getDeveloperAppDeploymentPackageIds(developerAppId)
    												.toArray(new Long[0]);

    	SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Installed_Package"));
        selectQuery.addSelectColumns(Arrays.asList(
        					Column.getColumn("Installed_Package", "INSTALLED_PACKAGE_ID"),
        					Column.getColumn("Installed_Package", "CREATED_BY"),
        					Column.getColumn("Installed_Package", "CREATED_DATETIME")));
		// Candidates are ordered by CREATED_DATETIME, so the single row kept by the range below is
		// the earliest-created one.
		selectQuery.addSortColumn(new SortColumn(Column.getColumn("Installed_Package", "CREATED_DATETIME"), Boolean.TRUE));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Package", "DEPLOYMENT_PACKAGE_ID"),
				deploymentPackageIds, 8));
		
		// Range(0, 1) caps the result at one row of the ordered candidates. This saves loading
		// every matching installed package.
		selectQuery.setRange(new Range(0, 1));
		
		DataObject dataObject = DataAccess.get(selectQuery);
		Installed_Package installedPackage = new Installed_Package();
		// The Installed_Package entity is filled from the fetched row. It carries only the three
		// selected columns: INSTALLED_PACKAGE_ID, CREATED_BY and CREATED_DATETIME.
		installedPackage.update(dataObject.getRow("Installed_Package"));
		
		return installedPackage;
	}

}
