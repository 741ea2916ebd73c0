/*
 * Builds and runs DataAccess queries on DevZone tables: installed developer zone app rows,
 * C5-to-C6 migrated deployment packages, and application-property links between apps. Each method
 * builds its own SelectQuery that selects only the columns it reads, so a caller that needs
 * another column must add it to the select list. No state is kept between calls, and the one
 * write-side helper only stages a row in the caller's DataObject.
 */
package com.zoho.creator.devzone.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class DevZoneDAOUtil {
	
	private DevZoneDAOUtil() {}

    /**
     * The row is only added to the given DataObject and reaches the database only when the caller
     * persists that object. The new row is returned so the caller can read or adjust it before
     * then.
     */
    public static Row addInstalledDeveloperZoneAppRow(DataObject dataObject, long appId, int updateStatus,
        long expireDateTime) throws DataAccessException {
        Row row = new Row("Installed_Developer_Zone_App");
        row.set("APPLICATION_ID", appId);
        row.set("UPDATE_STATUS", updateStatus);
        row.set("EXPIRY_DATE", expireDateTime);

        dataObject.addRow(row);
        
        return row;
    }
    
    /**
     * The DataObject is returned as fetched, so an app with no installed row gives an object with
     * no Installed_Developer_Zone_App rows.
     */
    public static DataObject getInstalledDeveloperZoneAppDO(long appId) throws DataAccessException{
          SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Developer_Zone_App"));
          selectQuery.addSelectColumn(new Column("Installed_Developer_Zone_App", "APPLICATION_ID"));
          selectQuery.addSelectColumn(new Column("Installed_Developer_Zone_App", "UPDATE_STATUS"));
          selectQuery.addSelectColumn(new Column("Installed_Developer_Zone_App", "EXPIRY_DATE"));
          selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Developer_Zone_App", "APPLICATION_ID"), appId, 0));
          return DataAccess.get(selectQuery);
    }

    /**
     * Null means the app has no installed developer zone row. If several rows matched, only the
     * row returned by getRow is read.
     */
    public static Long getInstalledDeveloperZoneAppExpireDateTime(long appId) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Developer_Zone_App"));
        selectQuery.addSelectColumn(new Column("Installed_Developer_Zone_App", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Developer_Zone_App", "EXPIRY_DATE"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Developer_Zone_App", "APPLICATION_ID"), appId, 0));

        Row row = DataAccess.get(selectQuery).getRow("Installed_Developer_Zone_App");
        return row == null ? null : row.getLong("EXPIRY_DATE");
    }

    /**
     * Returns the subset of packageIds whose STATUS is C5_C6_MIGRATED_DEPRECATED or
     * C5_C6_MIGRATED_ACTIVE. For example, ids {1,2,3} where only 2 has one of those statuses give
     * {2}; ids that are not in Deployment_Package are dropped as well.
     */
    public static Set<Long> filterC5C6MigratedDeploymentPackageIds(Set<Long> packageIds) throws DataAccessException {
    	SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_Package"));
        selectQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
        
        int[] deprecatedDeploymentPackageStatuses = new int[] {
        		PackageConstants.DeploymentPackageStatus.C5_C6_MIGRATED_DEPRECATED.getIntValue(),
        		PackageConstants.DeploymentPackageStatus.C5_C6_MIGRATED_ACTIVE.getIntValue()		
        };
        
        Criteria packageIdsCriteria = ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), packageIds.toArray(), 8);
        Criteria deprecatedCriteria = ZCCriteria.get(new Column("Deployment_Package", "STATUS"), deprecatedDeploymentPackageStatuses, 8);
        
        selectQuery.setCriteria(packageIdsCriteria.and(deprecatedCriteria));
        DataObject dataObject = DataAccess.get(selectQuery);
        // Because the ids are collected into a set, the order of the returned ids is not defined.
        return dataObject.getRowsAsStream("Deployment_Package").map(row -> row.getLong("DEPLOYMENT_PACKAGE_ID")).collect(Collectors.toSet());
    }
    
    /**
     * Finds apps whose property 4001 holds sourceAppId, skipping any app matched by the
     * excludable-apps criteria.
     */
    public static Set<Long> getAppIdFromApplicationProperty(long sourceAppId) throws DataAccessException{
    	SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Properties"));
    	selectQuery.addSelectColumn(new Column("Application_Properties", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Application_Properties", "PROPERTY"));
        selectQuery.addJoin(Application_Properties.getReversedApplicationIdJoin(2));
        
        Criteria criteria = AppCreatorUtil.filterAllExcludableAppsCriteria()
                        .and(ZCCriteria.get(new Column("Application_Properties", "PROPERTY"), 4001, 0))
                        .and(ZCCriteria.get(new Column("Application_Properties", "VALUE"), String.valueOf(sourceAppId), 0));
        
        selectQuery.setCriteria(criteria);
        
        return DataAccess.get(selectQuery).getRowsAsStream("Application_Properties").map(row->row.getLong("APPLICATION_ID")).collect(Collectors.toSet());
    }
    
    /**
     * Uses the same property and exclusion filter as getAppIdFromApplicationProperty, but covers
     * all source apps in one query and groups the results by the id held in VALUE.
     */
    public static Map<Long,Set<Long>> getSourceAppIdVsAppIdFromApplicationProperty() throws DataAccessException{
    	SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Properties"));
    	selectQuery.addSelectColumn(new Column("Application_Properties", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Application_Properties", "PROPERTY"));
        selectQuery.addSelectColumn(new Column("Application_Properties", "VALUE"));
        selectQuery.addJoin(Application_Properties.getReversedApplicationIdJoin(2));
        
        Criteria criteria = AppCreatorUtil.filterAllExcludableAppsCriteria()
                        .and(ZCCriteria.get(new Column("Application_Properties", "PROPERTY"), 4001, 0));
        
        selectQuery.setCriteria(criteria);
        
        DataObject dataObject = DataAccess.get(selectQuery);
        // Example: rows (10,"5"), (11,"5") and (12,"7"), given as (APPLICATION_ID, VALUE), produce
        // {5=[10,11], 7=[12]}. A VALUE that is not a decimal long makes Long.valueOf throw
        // NumberFormatException, which fails the whole call.
        return dataObject.getRowsAsStream("Application_Properties").collect(Collectors.groupingBy(row -> Long.valueOf((String) row.get("VALUE")), Collectors.mapping(row -> row.getLong("APPLICATION_ID"), Collectors.toSet())));
    }
}
