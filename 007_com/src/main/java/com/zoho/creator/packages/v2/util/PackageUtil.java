package com.zoho.creator.packages.v2.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Installed_Application;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Logger;

import zoho.duk.tuple.ImmutablePair;
import zoho.duk.tuple.Pair;

/**
 * Static helpers for looking up deployment versions, installed applications and
 * installed packages with their related rows.
 */
public class PackageUtil {
    private static final Logger LOGGER = Logger.getLogger(PackageUtil.class.getName());
    public static final String FEATURE_TAG = "_UTIL_";
    public static final String DEPLOYED_PACKAGES = "deployedPackages";
    public static final String NOT_DEPLOYED_PACKAGES = "notdeployedPackages";
    public static final String VERSION_FILE_PREFIX = "/adlm/appversions/";
    private static final String VERSION_TITLE = "title";
    private static final String VERSION_DESCRIPTION = "description";
    private static final String VERSION_TYPE = "type";
    private static final String APPS = "apps";
    private static final String COMP_COUNT = "comps_count";

    public static final String DEFAULT_MAJOR_PACKAGE_TITLE = "Default Package 1.0";
    public static final String DEFAULT_MAJOR_PACKAGE_DESC = "Package published by default.";

    public static List<PackageConstants.CreatorComponentType> getApplicationSettingsCompTypesToGroup(){
        // Arrays.asList returns a fixed-size list, so callers cannot add or remove entries. A new
        // list is built on every call.
        return Arrays.asList(PackageConstants.CreatorComponentType.DATETIMESETTINGS,PackageConstants.CreatorComponentType.EXTENSION_CONFIGURATION, PackageConstants.CreatorComponentType.LOCALIZATIONSELECTION);
    }
    /**
     * Retrieves the version number for a given version ID.
     *
     * @param versionId The ID of the version.
     * @return The version number as a String, or "0.0" if not found.
     * @throws DataAccessException if an error occurs while accessing the data source
     */

    public static String getVersionNo(Long versionId) throws DataAccessException {

        String previousVersionNo = "0.0";
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));

        Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"), versionId, 0);
        selectQuery.setCriteria(criteria);
        DataObject prevVerDObj = DataAccess.get(selectQuery);
        Iterator<Row> versionRows = prevVerDObj.getRows("Deployment_App_Version");

        // Only the first row is used; the version number stays "0.0" when no row has this ID.
        if (versionRows.hasNext()) {
            previousVersionNo = versionRows.next().getString("VERSION_NO");
        }
        return previousVersionNo;
    }

    /**
     * Retrieves the latest version number for a given application ID from the Deployment_App_Version table.
     *
     * @param appId The unique identifier of the application.
     * @return The latest version number as a String, or "0.0" if none exists.
     * @throws DataAccessException If any error occurs during data access.
     */
    public static String getLatestVersion(Long appId) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_Package", "CREATED_DATETIME"));

        selectQuery.addJoin(new Join("Deployment_App_Version", "Deployment_Package", new String[]{"DEPLOYMENT_PACKAGE_ID"}, new String[]{"DEPLOYMENT_PACKAGE_ID"}, 2));

        Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), appId, 0);
        selectQuery.setCriteria(criteria);

        // The sort is on the joined Deployment_Package row, which is why that table is joined and
        // its columns selected.
        SortColumn sortColumn = new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), false);
        selectQuery.addSortColumn(sortColumn);

        DataObject dataObj = DataAccess.get(selectQuery);
        // Only a single Deployment_App_Version row is read, so the sort on the package's
        // CREATED_DATETIME decides which version is returned. "0.0" is returned when the
        // application has no version rows.
        Row appVersionRow = dataObj.getRow("Deployment_App_Version");
        if (appVersionRow != null) {
            return (String) appVersionRow.get("VERSION_NO");
        }
        return "0.0";
    }

    /**
     * Retrieves the installed version number of a package for the given installed app ID.
     *
     * @param targetAppId The ID of the installed app.
     * @return The version number of the installed package.
     * @throws DataAccessException if an error occurs while accessing the data source
     */
    public static String getInstalledVersionNo(Long targetAppId) throws DataAccessException {
        // Returns the VERSION_NO column of the row from getInstalledAppRow.
        Row row = getInstalledAppRow(targetAppId);
        return (String)row.get("VERSION_NO");
    }

    /**
     * Retrieves the developer application ID associated with an installed application.
     *
     * @param installedAppId The ID of the installed application.
     * @return The developer application ID.
     * @throws DataAccessException if an error occurs while accessing the data source
     */
    public static long getDeveloperAppId(long installedAppId) throws DataAccessException {
        Row iaRow = getInstalledAppRow(installedAppId);
        // Reads DEVELOPER_APPLICATION_ID from the same row lookup that getInstalledAppRow
        // performs.
        return iaRow.getLong("DEVELOPER_APPLICATION_ID");
    }

    /**
     * Retrieves a pair of developer application ID and developer scope for an installed application.
     *
     * @param installedAppId the ID of the installed application
     * @return a pair of developer application ID and developer scope, or null if not found
     * @throws DataAccessException if there is an error accessing the data
     */
    public static Pair<Long, Long> getDeveloperAppIdVsSpaceId(long installedAppId) throws DataAccessException{
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "INSTALLED_PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "DEVELOPER_APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Package", "INSTALLED_PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Package", "DEVELOPER_SCOPE"));
        selectQuery.addJoin(Installed_Application.getReversedInstalledPackageIdJoin(2));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Application", "APPLICATION_ID"), installedAppId, 0));
        DataObject dataObject = DataAccess.get(selectQuery);
        // With no matching installed application the result is null rather than a pair.
        if (dataObject.isEmpty()) {
            return null;
        }
        Row installedAppRow = dataObject.getRow("Installed_Application");
        // The package row is fetched as the one joined to this installed-application row, so the
        // scope belongs to this application's own package.
        Row installedPackageRow = dataObject.getRow("Installed_Package", installedAppRow);
        return ImmutablePair.of(installedAppRow.getLong("DEVELOPER_APPLICATION_ID"), installedPackageRow.getLong("DEVELOPER_SCOPE"));
    }

    /**
     * Retrieves the installation source of an installed application.
     *
     * @param installedAppId the ID of the installed application
     * @return the installation source of the specified installed application, or null if not found
     * @throws DataAccessException if an error occurs while accessing the data source
     */
    public static Integer getInstallationSource(long installedAppId) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "INSTALLATION_SOURCE"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Application", "APPLICATION_ID"), installedAppId, 0));
        Row row = DataAccess.get(selectQuery).getRow("Installed_Application");
        // A missing row gives null; otherwise the stored installation source is returned.
        return row == null ? null : row.getInt("INSTALLATION_SOURCE");
    }

    /**
     * Retrieves the row for an installed application.
     *
     * @param installedAppId The ID of the installed application.
     * @return The row representing the installed application, or null if not found.
     * @throws DataAccessException if an error occurs while accessing the data source
     */
    public static Row getInstalledAppRow(long installedAppId) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));

        selectQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "VERSION_NO"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "DEVELOPER_APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "INSTALLATION_SOURCE"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "INSTALLED_DATETIME"));

        Criteria criteria = ZCCriteria.get(new Column("Installed_Application", "APPLICATION_ID"), installedAppId, 0);
        selectQuery.setCriteria(criteria);

        DataObject dataObj = DataAccess.get(selectQuery);
        // Only the five columns selected above are populated on the returned row; other columns
        // are not fetched.
        return dataObj.getRow("Installed_Application");
    }

    /**
     * Checks if the installed application with the given ID is a C6 application, i.e. its
     * developer scope differs from the Zoho space.
     *
     * @param installedAppId the ID of the installed application to check
     * @return true if the installed application is a C6 application, false otherwise
     * @throws Exception if there is an error accessing the data source
     */

    public static boolean isC6InstalledApp(long installedAppId) throws Exception{

        // An ID with no installed-application row is reported as not C6.
        Row installedAppRow = getInstalledAppRow(installedAppId);
        if(installedAppRow != null) {
            long devAppId = installedAppRow.getLong("DEVELOPER_APPLICATION_ID");
            Long developerScope = getDeveloperScopeId(devAppId);
            // The application counts as C6 when the developer scope ID differs from the Zoho space
            // ID.
            return !developerScope.equals(AppCreatorUtil.getZohoSpaceId());
        }else{
            return false;
        }
    }

    /**
     * Retrieves a map of developer application IDs and their associated link names for installed applications.
     *
     * @return a map of developer application IDs and link names
     * @throws Exception if there is an error accessing the data source or processing the data
     */

    public static Map<Long,String> getDeveloperAppIdsVsLinkNameForInstalledApps()throws Exception{
        Map<Long,String> developerAppIdsVsLinkNames = new HashMap<>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
        selectQuery.addSelectColumn(new Column("Installed_Application","APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Application","DEVELOPER_APPLICATION_ID"));
        Join join = new Join("Installed_Application","WebApplication",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},2);
        selectQuery.addJoin(join);
        selectQuery.addSelectColumn(new Column("WebApplication","APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("WebApplication","LINK_NAME"));
        DataObject dataObject = DataAccess.get(selectQuery);
        Iterator<Row> installedAppRows = dataObject.getRows("Installed_Application");
        while (installedAppRows.hasNext()){
            Row installedAppRow = installedAppRows.next();
            Long installedAppId = installedAppRow.getLong("APPLICATION_ID");
            Criteria webAppRowSelCriteria = ZCCriteria.get(new Column("WebApplication","APPLICATION_ID"),installedAppId,0);
            // The WebApplication row is taken from the already loaded DataObject, so no query runs
            // per application.
            Row webAppRow = dataObject.getRow("WebApplication",webAppRowSelCriteria);
            // Keyed by developer application ID. If two installed applications share a developer
            // application, the row read later replaces the earlier link name.
            developerAppIdsVsLinkNames.put(installedAppRow.getLong("DEVELOPER_APPLICATION_ID"),webAppRow.getString("LINK_NAME"));
        }
        return developerAppIdsVsLinkNames;
    }

    /**
     * Retrieves the installed application ID from the developer application ID.
     *
     * @param developerAppId the ID of the developer application
     * @return the ID of the installed application, or null if not found
     * @throws DataAccessException if there is an error accessing the data source
     */
    public static Long getInstalledApplicationIdFromDeveloperAppId(long developerAppId) throws DataAccessException{
        Row row = getInstalledApplicationRowByDeveloperAppId(developerAppId);
        return row == null ? null : row.getLong("APPLICATION_ID");
    }

    /**
     * Retrieves a row of data for an installed application from the database using its developer application ID.
     *
     * @param developerAppId the ID of the developer application associated with the installed application
     * @return a row of data for the installed application, or null if no matching record was found
     * @throws DataAccessException if there is an error accessing the database
     */
    public static Row getInstalledApplicationRowByDeveloperAppId(long developerAppId) throws DataAccessException{
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));

        selectQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "VERSION_NO"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "DEVELOPER_APPLICATION_ID"));

        Criteria criteria = ZCCriteria.get(new Column("Installed_Application", "DEVELOPER_APPLICATION_ID"), developerAppId, 0);
        selectQuery.setCriteria(criteria);

        DataObject dObj = DataAccess.get(selectQuery);
        // Only APPLICATION_ID, VERSION_NO and DEVELOPER_APPLICATION_ID are selected. If several
        // installed applications share the developer application ID, only one row is returned.
        return dObj.getRow("Installed_Application");
    }
    
	/**
	 * Retrieves the Installed_Application row for a developer application in the given environment.
	 * @param developerAppId the ID of the developer application
	 * @param environmentId the ID of the environment the package is installed in
	 * @return the installed application row, or null if not found
	 * @throws DataAccessException if there is an error accessing the database
	 */
    public static Row getInstalledApplicationRow(long developerAppId, long environmentId) throws DataAccessException{
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
        selectQuery.addJoin(Installed_Application.getReversedInstalledPackageIdJoin(2));
        selectQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "VERSION_NO"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "DEVELOPER_APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Package", "INSTALLED_PACKAGE_ID"));

        // ENVIRONMENT_ID lives on Installed_Package, so the join added above is required for this
        // filter. Only the first matching Installed_Application row is returned, or null.
        selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Application", "DEVELOPER_APPLICATION_ID"), developerAppId, 0).and(ZCCriteria.get(new Column("Installed_Package", "ENVIRONMENT_ID"), Long.valueOf(environmentId), 0)));

        DataObject dObj = DataAccess.get(selectQuery);
        return dObj.getRow("Installed_Application");
    }
    /**
     * Maps each given installed application ID to the creation time of its deployment package.
     *
     * @param installedAppIds The IDs of the installed applications.
     * @return A map of installed application ID to deployment package creation time; null where none was found.
     * @throws ZCLSQLException if there is an error accessing the database
     */
    public static HashMap<Long, Long> getInstalledAppIdVsDeploymentPackageCreatedDateTime(Set<Long> installedAppIds) throws ZCLSQLException{
        HashMap<Long, Long> appIdVsDeploymentPackageCreatedDateTime = new HashMap<>();
        // Every requested ID is put in first with a null value, so callers always find each ID as
        // a key. IDs with no matching installed package or deployment package keep null.
        installedAppIds.forEach(installedAppId -> appIdVsDeploymentPackageCreatedDateTime.put(installedAppId, null));

        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));

        selectQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "INSTALLED_PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_Package", "CREATED_DATETIME"));
        selectQuery.addJoin(Installed_Application.getReversedInstalledPackageIdJoin(2));
        selectQuery.addJoin(new Join("Installed_Package", "Deployment_Package", new String[] {"DEPLOYMENT_PACKAGE_ID"},new String[] {"DEPLOYMENT_PACKAGE_ID"}, 2));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Application", "APPLICATION_ID"), installedAppIds.toArray(), 8));

        // The data set is opened in try-with-resources so it is closed even when reading a row
        // throws.
        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (zcDataSet.next()) {
                // getValue is positional and 1-based over the select columns added above: 1 is
                // Installed_Application.APPLICATION_ID and 3 is
                // Deployment_Package.CREATED_DATETIME. Reordering or inserting select columns
                // shifts these indexes.
                appIdVsDeploymentPackageCreatedDateTime.put((Long)zcDataSet.getValue(1), (Long)zcDataSet.getValue(3));
            }
        }

        return appIdVsDeploymentPackageCreatedDateTime;
    }

    /**
     * Checks if there is an installed package with the given deployment package ID.
     *
     * @param deploymentPackageId the ID of the deployment package to check
     * @return true if an installed package with the given deployment package ID exists, false otherwise
     * @throws Exception if there is an error accessing the data source
     */
    public static boolean hasInstalledPackageWithGivenPackageId(long deploymentPackageId) throws Exception{

        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Package"));
        // Only the key column is selected because the method only checks whether any row exists.
        selectQuery.addSelectColumn(new Column("Installed_Package", "INSTALLED_PACKAGE_ID"));

        Criteria criteria = ZCCriteria.get(new Column("Installed_Package", "DEPLOYMENT_PACKAGE_ID"), deploymentPackageId, 0);
        selectQuery.setCriteria(criteria);

        DataObject dataObject = DataAccess.get(selectQuery);
        Iterator<Row> installedPackageRows = dataObject.getRows("Installed_Package");

        // True when at least one installed package refers to the deployment package.
        return installedPackageRows.hasNext();
    }

    /**
     * Retrieves a list of installed packages for the given developer application ID and developer scope ID.
     *
     * @param developerAppId the ID of the developer application
     * @param developerScopeId the ID of the developer scope
     * @return a list of maps containing details of the installed packages
     * @throws Exception if there is an error accessing the data source
     */

    public static List<Map<String,Object>> getInstalledPackagesByDeveloperAppId(long developerAppId, long developerScopeId)throws Exception{
        List<Map<String,Object>> installedPackageDetails = new ArrayList<>();
        SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBeanST",String.valueOf(developerScopeId));
        // The deployment-package-to-version map comes from the sandbox bean looked up by the
        // developer scope ID. Only installed packages whose deployment package is a key of that
        // map are read.
        Map<Long,Version> deploymentPackageIdVsAppVersion = sandboxBean.getDeploymentPackageIdVsAppVersion(developerAppId);
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Package"));
        selectQuery.addSelectColumn(new Column("Installed_Package", "INSTALLED_PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Package", "ENVIRONMENT_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Package", "DEPLOYMENT_PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Package", "CREATED_DATETIME"));
        selectQuery.addSelectColumn(new Column("Installed_Package", "CREATED_BY"));
        // The criteria is built from the IDs of the version map, so installed packages of other
        // applications are not read.
        Criteria criteria = ZCCriteria.get(new Column("Installed_Package", "DEPLOYMENT_PACKAGE_ID"), deploymentPackageIdVsAppVersion.keySet().toArray(), 8);
        selectQuery.setCriteria(criteria);
        // Rows arrive newest install first. This order decides which row first creates a version's
        // entry in the map below.
        selectQuery.addSortColumn(new SortColumn(new Column("Installed_Package", "CREATED_DATETIME"), false));

        DataObject dataObject = DataAccess.get(selectQuery);
        Iterator<Row> installedPackageRows = dataObject.getRows("Installed_Package");

        // The TreeMap uses Version.compareTo in reverse, so the list is built from the highest
        // version down. Keys that compare equal share one entry.
        Map<Version, Map<String,Object>> environmentInstalledPkgMap = new TreeMap<>(Comparator.reverseOrder());
        long stageEnvId = MetaManagerBeanImpl.getInstance().getEnvironments().getDeployableEnvironment().getEnvironmnetID();

        while(installedPackageRows.hasNext()){
            Row row = installedPackageRows.next();
            long deploymentPackageId = row.getLong("DEPLOYMENT_PACKAGE_ID");
            long createdTime = row.getLong("CREATED_DATETIME");
            long installedBy = row.getLong("CREATED_BY");

            long environmentId = row.getLong("ENVIRONMENT_ID");

            // The version is looked up by the package ID read from the row. Since the query
            // filters on this map's keys, every row's package ID is expected to be present.
            Version version = deploymentPackageIdVsAppVersion.get(deploymentPackageId);

            Map<String, Object> versionDetails = new HashMap<>();
            Map<String, Object> environmentDetails = new HashMap<>();

            versionDetails.put("versionNo", version.getStringValue());
            environmentDetails.put("createdTimeMillis", createdTime);
            environmentDetails.put("installedBy", installedBy);
            // Only the deployable environment is labelled with the stage link name; every other
            // environment ID is labelled production.
            String environmentLinkName = environmentId == stageEnvId? EnvironmentUtil.EnvironmentType.STAGE.getDefaultEnvLinkName(): EnvironmentUtil.EnvironmentType.PRODUCTION.getDefaultEnvLinkName();
            versionDetails.put(environmentLinkName, environmentDetails);
            // Several installed packages can share one version, one per environment. Later rows
            // add their environment entry to the map of the first row seen for that version, so
            // each version appears once in the result.
            if(environmentInstalledPkgMap.containsKey(version)){
                Map<String, Object> existingDetails = environmentInstalledPkgMap.get(version);
                existingDetails.put(environmentLinkName,environmentDetails);
            }else{
                environmentInstalledPkgMap.put(version,versionDetails);
            }
        }

        for (Map.Entry<Version, Map<String,Object>> entry : environmentInstalledPkgMap.entrySet()) {
            installedPackageDetails.add(entry.getValue());
        }
        return installedPackageDetails;
    }

    /**
     * Retrieves a map of deployment package IDs to their corresponding versions by executing a select query on the Deployment_App_Version table.
     *
     * @param devAppId the ID of the developer application
     * @return a map of deployment package IDs to their corresponding versions
     * @throws Exception if there is an error accessing the data source
     */

    public static Map<Long, Version> getDeploymentPackageIdVsAppVersion(long devAppId) throws Exception{
        Map<Long, Version> deploymentPackageIdVsAppVersion = new HashMap<>();

        SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));


        selectQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0));
        DataObject dataObject = DataAccess.get(selectQuery);
        Iterator<Row> appVersionRows = dataObject.getRows("Deployment_App_Version");
        while (appVersionRows.hasNext()){
            Row row = appVersionRows.next();
            long packageId = row.getLong("DEPLOYMENT_PACKAGE_ID");
            String versionNo = row.getString("VERSION_NO");
            // Keyed by deployment package ID. A second version row for the same package replaces
            // the first.
            deploymentPackageIdVsAppVersion.put(packageId,new Version(versionNo));
        }

        return deploymentPackageIdVsAppVersion;
    }
    /**
     * Keys for the details of a package version.
     */
    public enum PackageVersionDetailsKeys {
        TITLE,
        DESCRIPTION,
        TYPE,
        APPS,
        COMPONENTS_COUNT
    }

    /**
     * A "major.minor" version number that is ordered by its numeric parts.
     */
    public static class Version implements Comparable<Version> {
        String versionNo;
        int majorVersionNo;
        int minorVersionNo;

        public Version(String versionNo) {
            this.versionNo = versionNo;
            // The string must have the form "major.minor" with both parts numeric. Fewer than two
            // parts fails on split[1], a non-numeric part throws NumberFormatException, and any
            // part after the minor is ignored. For example, "2.10" gives major 2 and minor 10.
            String[] split = versionNo.split("\\.");
            majorVersionNo = Integer.parseInt(split[0]);
            minorVersionNo = Integer.parseInt(split[1]);
        }
        /**
         * Major numbers are compared first and minor numbers only break a tie. Because the parts
         * are compared as ints, "2.10" is higher than "2.9", although it sorts lower as a string.
         */
        public boolean isHigherThan(Version other) {
            if (majorVersionNo > other.majorVersionNo) {
                return true;
            }
            if (majorVersionNo == other.majorVersionNo && minorVersionNo > other.minorVersionNo){
                return true;
            }
            return false;
        }

        public boolean isLowerThan(Version other) {
            if (majorVersionNo < other.majorVersionNo) {
                return true;
            }
            if (majorVersionNo == other.majorVersionNo && minorVersionNo < other.minorVersionNo){
                return true;
            }
            return false;
        }
        @Override
        public boolean equals(Object o) {
            if(!(o instanceof Version)) {
                return false;
            }
            Version other = (Version) o;
            // Equality compares only the parsed major and minor numbers, not the stored string.
            return majorVersionNo == other.majorVersionNo && minorVersionNo == other.minorVersionNo;
        }

        @Override
        public int hashCode() {
            return versionNo.hashCode();
        }

        public String getStringValue() {
            // Returns the string exactly as it was passed to the constructor, for example "2.10".
            return versionNo;
        }

        public String getDisplayValue() {
            // For example, "2.10" is shown as "V2.10".
            return "V" + versionNo;
        }
        /**
         * Compare current Version with other version and return
         * -1 if current Version is lower than other version.
         * 0 if both are same.
         * 1 if current Version is higher then other.
         * @param  otherVersion other version to check.
         * @return int.
         */
        @Override
        public int compareTo(Version otherVersion) {
            if (isHigherThan(otherVersion)) {
                return 1;
            }
            else if(isLowerThan(otherVersion)){
                return -1;
            }
            return 0;
        }
    }

    /**
     * A Version that also records whether there are unpublished changes. The flag affects
     * equality, hashing and display, but not ordering through compareTo.
     */
    public static class DevVersion extends Version {
        boolean hasUnpublishedChanges;

        public DevVersion(String versionNo, boolean hasUnpublishedChanges) {
            super(versionNo);
            this.hasUnpublishedChanges = hasUnpublishedChanges;
        }

        @Override
        public boolean equals(Object o) {
            // Both objects must be DevVersion with the same flag, in addition to having equal
            // version numbers.
            return super.equals(o) && o instanceof DevVersion && hasUnpublishedChanges == ((DevVersion)o).hasUnpublishedChanges;
        }

        @Override
        public int hashCode() {
            return super.hashCode() + (hasUnpublishedChanges ? 1 : 0);
        }

        @Override
        public String getDisplayValue() {
            // For example, "2.1" with unpublished changes displays as "V2.1 + unpublished
            // changes".
            return super.getDisplayValue() + (hasUnpublishedChanges ? " + unpublished changes" : "");
        }
    }
	
}
