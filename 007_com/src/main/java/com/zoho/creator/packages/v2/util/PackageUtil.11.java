package com.zoho.creator.packages.v2.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Function;
import com.adventnet.ds.query.Join;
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
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Deployment_App_Version;
import com.zoho.creator.ipaas.reference.DevZoneConnectionUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class PackageUtil {

    /**
     * Counts this app's deployment versions whose package is active. The flag widens "active" from
     * the single ACTIVE status to every status in getActiveStatuses().
     */
    public static int getTotalActiveDeploymentAppVersionsCount(long devAppId, boolean includeC5C6MigratedPackage) throws ZCLSQLException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID").count());
        selectQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
        Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0);
        if (includeC5C6MigratedPackage) {
            int[] activePackageStatus = Arrays.stream(PackageConstants.DeploymentPackageStatus.getActiveStatuses())
                    .mapToInt(PackageConstants.DeploymentPackageStatus::getIntValue)
                    .toArray();
            criteria = criteria.and(ZCCriteria.get(new Column("Deployment_Package", "STATUS"), activePackageStatus, 8));
        } else {
            criteria = criteria.and(ZCCriteria.get(new Column("Deployment_Package", "STATUS"), Integer.valueOf(PackageConstants.DeploymentPackageStatus.ACTIVE.getIntValue()), 0));
        }
        selectQuery.setCriteria(criteria);
        int totalCount = 0;
        // The dataset is closed by try-with-resources. With no result row the method returns 0.
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (zcDataSet.next()) {
                // COUNT yields one row with one column, read by index 1.
                totalCount = (Integer) zcDataSet.getValue(1);
            }
        }
        return totalCount;
    }

    /**
     * Deprecates this app's packages of both active kinds at or after packageCreationTime,
     * depending on the inclusive flag, and returns the time written to DEPRECATED_DATETIME.
     */
    public static long markActiveDeploymentPackagesAsDeprecated(long devAppId, long packageCreationTime, boolean isPackageCreationTimeInclusive) throws DataAccessException {
        // Taken once, so both updates and the return value carry the same timestamp.
        long deprecatedDateTime = System.currentTimeMillis();
        UpdateQuery updateQuery = new UpdateQueryImpl("Deployment_Package");
        updateQuery.setUpdateColumn("DEPRECATED_DATETIME", deprecatedDateTime);
        updateQuery.addJoin(Deployment_App_Version.getDeploymentPackageIdJoin(2));

        // The first pass only turns ACTIVE into DEPRECATED. The migrated statuses get their own
        // pass below, so each package keeps its migrated or plain kind.
        updateQuery.setUpdateColumn("STATUS", PackageConstants.DeploymentPackageStatus.DEPRECATED.getIntValue());
        Criteria criteria = ZCCriteria.get(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0)
                .and(ZCCriteria.get(Column.getColumn("Deployment_Package", "STATUS"), Integer.valueOf(PackageConstants.DeploymentPackageStatus.ACTIVE.getIntValue()), 0))
                .and(ZCCriteria.get(Column.getColumn("Deployment_Package", "CREATED_DATETIME"), Long.valueOf(packageCreationTime), isPackageCreationTimeInclusive ? 6 : 7));
        updateQuery.setCriteria(criteria);

        ZohoCreatorUtil.getPersistence().update(updateQuery);

        // Reuses the same query, so DEPRECATED_DATETIME and the join stay set. Only STATUS and the
        // criteria are set again.
        updateQuery.setUpdateColumn("STATUS", PackageConstants.DeploymentPackageStatus.C5_C6_MIGRATED_DEPRECATED.getIntValue());
        criteria = ZCCriteria.get(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0)
                .and(ZCCriteria.get(Column.getColumn("Deployment_Package", "STATUS"), Integer.valueOf(PackageConstants.DeploymentPackageStatus.C5_C6_MIGRATED_ACTIVE.getIntValue()), 0))
                .and(ZCCriteria.get(Column.getColumn("Deployment_Package", "CREATED_DATETIME"), Long.valueOf(packageCreationTime), isPackageCreationTimeInclusive ? 6 : 7));
        updateQuery.setCriteria(criteria);
        ZohoCreatorUtil.getPersistence().update(updateQuery);
        return deprecatedDateTime;
    }

    /**
     * Expects a package row for this version. Matching on devAppId as well means a version id from
     * another app finds nothing.
     */
    public static int getDeploymentPackageStatusForAppVersionId(long devAppId, long deploymentAppVersionId) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_Package", "STATUS"));

        selectQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
        Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"), deploymentAppVersionId, 0)
                .and(ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), Long.valueOf(devAppId), 0));

        selectQuery.setCriteria(criteria);

        DataObject dataObject = DataAccess.get(selectQuery);
        Row row = dataObject.getRow("Deployment_Package");
        return row.getInt("STATUS");
    }

    /**
     * Returns the app's versions whose package creation time falls between the two bounds. They
     * are ordered by that time, ascending or descending per isAscending. Only the id, version
     * number and component count are selected.
     */
    public static Iterator<Row> getDeploymentAppVersionRowsByPackageCreationTimeFrame(long devAppId, long startPackageCreationTime, long endPackageCreationTime, boolean isAscending) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS"));

        selectQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
        Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0)
                .and(ZCCriteria.get(new Column("Deployment_Package", "CREATED_DATETIME"), Long.valueOf(startPackageCreationTime), 5))
                .and(ZCCriteria.get(new Column("Deployment_Package", "CREATED_DATETIME"), Long.valueOf(endPackageCreationTime), 6));

        selectQuery.setCriteria(criteria);
        selectQuery.addSortColumn(new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), isAscending));

        return DataAccess.get(selectQuery).getRows("Deployment_App_Version");
    }

    public static Set<Long> getC6ManagedAppIds(boolean onlyC5C6MigratedApps) throws DataAccessException {
        Set<Long> c6ManagedAppIds = new HashSet<>();
        SelectQuery maQuery = new SelectQueryImpl(new Table("WebApplication"));
        maQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
        maQuery.addSelectColumn(new Column("WebApplication", "FEATURE_PROPERTY"));
        maQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
        maQuery.addSelectColumn(new Column("Installed_Application", "INSTALLATION_SOURCE"));
        // FEATURE_PROPERTY and INSTALLATION_SOURCE are filtered on, so both tables are joined.
        Join iaJoin = new Join("WebApplication", "Installed_Application", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2);
        maQuery.addJoin(iaJoin);
        // The flag only adds the Installed_Packages join. Ids are still read from the
        // WebApplication rows below.
        if (onlyC5C6MigratedApps) {
            maQuery.addSelectColumn(new Column("Installed_Packages", "INSTALLED_PACKAGE_ID"));
            Join ipJoin = new Join("Installed_Application", "Installed_Packages", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2);
            maQuery.addJoin(ipJoin);
        }
        // ANDing with 8 keeps a single bit, so the value is either 0 or 8. The INTEGER type lets
        // it be compared with the int 0.
        Function managedAppPropertyFunction = Column.createFunction("BITWISE_AND", new Object[]{Column.getColumn("WebApplication", "FEATURE_PROPERTY"), 8L});
        managedAppPropertyFunction.setDataType("INTEGER");

        // Only these three installation sources count as managed.
        int[] managedAppInstallationSources = new int[]{EnvironmentUtil.InstallationSource.MARKETPLACE.getIntVal(), EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP.getIntVal(), EnvironmentUtil.InstallationSource.CUSTOM_SOLUTION.getIntVal()};
        Criteria managedAppCriteria = ZCCriteria.get(managedAppPropertyFunction, 0, 1);
        Criteria managedAppTypeCriteria = ZCCriteria.get(new Column("Installed_Application", "INSTALLATION_SOURCE"), managedAppInstallationSources, 8);
        maQuery.setCriteria(managedAppCriteria.and(managedAppTypeCriteria));

        DataObject dataObject = DataAccess.get(maQuery);
        Iterator<Row> rows = dataObject.getRows("WebApplication");
        // The set absorbs duplicate ids if the joins return several rows per app.
        while (rows.hasNext()) {
            Row waRow = rows.next();
            c6ManagedAppIds.add(waRow.getLong("APPLICATION_ID"));
        }
        return c6ManagedAppIds;
    }

    /**
     * Collects link names of managed production apps whose stage copy runs a different installed
     * version, where either copy has connection references.
     */
    public static Set<String> getManagedConnectionRestrictedEnvironmentApps() throws Exception {
        Set<String> appLinkNames = new HashSet<>();
        // Only App_Environment rows of the deployable environment are read. Their APPLICATION_ID
        // is the stage app, and BASE_APPLICATION_ID is the production app.
        Long stageEnvironmentId = MetaManagerBeanImpl.getInstance().getEnvironments().getDeployableEnvironment().getEnvironmnetID();

        SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
        selectQuery.addJoin(new Join("WebApplication", "App_Environment", new String[]{"APPLICATION_ID"}, new String[]{"BASE_APPLICATION_ID"}, 2));
        selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
        selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));

        Function managedAppPropertyFunction = Column.createFunction("BITWISE_AND", new Object[]{Column.getColumn("WebApplication", "FEATURE_PROPERTY"), 8L});
        managedAppPropertyFunction.setDataType("INTEGER");

        Criteria managedAppCriteria = ZCCriteria.get(managedAppPropertyFunction, 0, 1);
        Criteria stageEnvironmentCriteria = ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), stageEnvironmentId, 0);
        selectQuery.setCriteria(managedAppCriteria.and(stageEnvironmentCriteria));

        DataObject dataObject = DataAccess.get(selectQuery);
        Iterator<Row> rows = dataObject.getRows("App_Environment");
        while (rows.hasNext()) {
            Row aeRow = rows.next();
            Long stageAppId = aeRow.getLong("APPLICATION_ID");
            Long productionAppId = aeRow.getLong("BASE_APPLICATION_ID");
            String stageInstalledVersion = getInstalledAppRow(stageAppId) != null ? getInstalledAppRow(stageAppId).getString("VERSION_NO") : null;
            String productionInstalledVersion = getInstalledVersionNo(productionAppId);
            // A stage app with no installed version is skipped. A production app with no installed
            // version counts as differing, since equals(null) is false.
            if (stageInstalledVersion != null && !stageInstalledVersion.equals(productionInstalledVersion)) {
                if (DevZoneConnectionUtil.hasConnectionReferences(stageAppId) || DevZoneConnectionUtil.hasConnectionReferences(productionAppId)) {
                    // The WebApplication row came from the same joined query, matched on the
                    // production id, so no further query is needed.
                    Row waRow = dataObject.getRow("WebApplication", ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), productionAppId, 0));
                    appLinkNames.add(waRow.getString("LINK_NAME"));
                }
            }
        }
        return appLinkNames;
    }

}
