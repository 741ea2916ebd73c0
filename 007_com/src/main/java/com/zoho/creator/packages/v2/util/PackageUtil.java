/*
 * Static helpers that read, and in places update, the deployment tables: Deployment_Package,
 * Deployment_App_Version with its reference table, Installed_Package, Installed_Application,
 * Published_Component and the progress tables. They answer package questions for lifecycle screens
 * and installers. The main path starts at getPackagesMapForEnvironment, which splits a scope's
 * packages into those installed in an environment and those installed only in the previous one.
 * getDeployablePackagesDataObject then loads the second group with their version references, and
 * dependencyInjection turns that DataObject into per-package dependency sets for validation,
 * getPackageDeployableResources and the stacked-package methods. Version parses "major.minor" text
 * and orders it numerically. No mutable state is shared; each method builds its own query.
 */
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
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Deployment_App_Version;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentAppsMeta;
import com.zoho.creator.environment.metaobject.ZCAdlmAppMeta;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import org.json.JSONArray;
import org.json.JSONObject;
import zoho.duk.tuple.ImmutableTriple;
import zoho.duk.tuple.Triple;
import com.adventnet.ds.query.Range;
import com.zoho.creator.entitymodel.appcreator.App_Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.environment.metaobject.InstalledPackagesMeta;
import com.zoho.creator.service.util.PlatformUtil;
import java.util.HashSet;
import java.util.LinkedHashMap;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.packages.v2.installation.Stage2Target;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import java.util.logging.Level;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.zoho.appcreator.admintools.bean.AdminTools;
import com.zoho.appcreator.admintools.bean.AdminToolsImpl;
import com.zoho.creator.entitymodel.appcreator.Package_Reference;
import com.zoho.creator.entitymodel.appcreator.Unique_Components;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.packages.command.PatchContext;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Timestamp;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import com.adventnet.appcreator.util.ReportsUtil;
import com.zoho.creator.edit.view.bean.PivotAnalyticsData;
import com.zoho.creator.packages.v2.command.FeatureLimitValidator;
import com.zoho.creator.packages.v2.installation.InstallJob;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
import com.zoho.creator.packages.v2.installation.postProcess.ReportPostInstallProcessor;
import com.zoho.creator.packages.v2.installation.schedule.PublishScheduleData;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.scheduler.AppPublishSystemSchedule;
import java.util.LinkedHashSet;
import org.json.JSONException;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.GroupByColumn;
import com.zoho.creator.entitymodel.appcreator.Deployment_App_Version_Reference;
import com.zoho.creator.environment.metaobject.DependentAppsMeta;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.pricing.Limit;
import java.util.function.Predicate;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.DataSet;
import com.zoho.creator.packages.v2.command.StackedVersionsSummary;
import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.installation.DeploymentPackageBean;
import com.zoho.creator.packages.v2.installation.LoadedSource;
import com.zoho.creator.packages.v2.installation.PackageSource;
import com.zoho.creator.packages.v2.installation.PlainSource;
import com.zoho.creator.packages.v2.newInstaller.DataLoader;
import java.io.BufferedInputStream;
import java.sql.Connection;
import java.util.Collection;
import java.util.Collections;
import java.util.stream.Collectors;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.persistence.Persistence;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Transfer_Tracking;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Form_Device_Config;
import com.zoho.creator.entitymodel.appcreator.Published_Component_Properties;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.Logging.LogDBNotifier;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import java.sql.SQLException;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.appcreator.util.SecurityUtil;
import com.zoho.creator.api.marketplace.GalleryAppInstallAction;
import com.zoho.creator.api.marketplace.GalleryAppInstallObject;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.packages.v2.packageOperations.RenameAnalyzer;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.adventnet.ds.query.Function;
import com.zoho.creator.ipaas.reference.DevZoneConnectionUtil;

/**
 * Static helpers for looking up deployment versions, installed applications and
 * installed packages with their related rows.
 */
public class PackageUtil {
    private static final Logger LOGGER = Logger.getLogger(PackageUtil.class.getName());
    public static final String FEATURE_TAG = "_UTIL_";
    /**
     * Key for the package ids installed in the requested environment in the map built by
     * getPackagesMapForEnvironment; the methods here write and read the same text as a literal.
     */
    public static final String DEPLOYED_PACKAGES = "deployedPackages";
    /**
     * Key for the package ids installed in the previous environment but not in the requested one,
     * which the rest of the class calls stacked packages.
     */
    public static final String NOT_DEPLOYED_PACKAGES = "notdeployedPackages";
    public static final String VERSION_FILE_PREFIX = "/adlm/appversions/";
    /**
     * These five private keys hold the same text as the JSON keys that getPackageVersionDetails
     * writes and temp_Stage2_getStackedPackageDetails_between_S1andS2 reads; those methods spell
     * the keys out as literals.
     */
    private static final String VERSION_TITLE = "title";
    private static final String VERSION_DESCRIPTION = "description";
    private static final String VERSION_TYPE = "type";
    private static final String APPS = "apps";
    private static final String COMP_COUNT = "comps_count";

    public static final String DEFAULT_MAJOR_PACKAGE_TITLE = "Default Package 1.0";
    public static final String DEFAULT_MAJOR_PACKAGE_DESC = "Package published by default.";

    /**
     * Arrays.asList returns a fixed-size list, so a caller that tries to add or remove a type gets
     * UnsupportedOperationException; setting an element writes through to the backing array, which
     * is freshly built on each call.
     */
    public static List<PackageConstants.CreatorComponentType> getApplicationSettingsCompTypesToGroup(){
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

        // The query filters on DEPLOYMENT_APP_VERSION_ID alone, and only the first matching row is
        // read. Its VERSION_NO replaces the "0.0" default, which stays in place when the id has no
        // row.
        String previousVersionNo = "0.0";
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));

        Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"), versionId, 0);
        selectQuery.setCriteria(criteria);
        DataObject prevVerDObj = DataAccess.get(selectQuery);
        Iterator<Row> versionRows = prevVerDObj.getRows("Deployment_App_Version");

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

        // The descending sort on package creation time puts the newest package's version row
        // first, and getRow reads only that first row. An app with versions "1.0", "1.1" and
        // "2.0", created in that order, yields "2.0".
        SortColumn sortColumn = new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), false);
        selectQuery.addSortColumn(sortColumn);

        DataObject dataObj = DataAccess.get(selectQuery);
        Row appVersionRow = dataObj.getRow("Deployment_App_Version");
        // An application with no version rows falls through to the same "0.0" default that
        // getVersionNo uses, so callers can treat both methods alike.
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
        // Callers must pass an id that has an Installed_Application row; otherwise
        // getInstalledAppRow returns null and this get call throws NullPointerException.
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
        // getLong returns a Long that is unboxed into the primitive return type, so a missing row
        // or a null DEVELOPER_APPLICATION_ID ends in NullPointerException rather than a null
        // result.
        Row iaRow = getInstalledAppRow(installedAppId);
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
        // One joined query reads the installed app together with its Installed_Package row, so the
        // pair holds the developer app id and the DEVELOPER_SCOPE of the same installation.
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "INSTALLED_PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "DEVELOPER_APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Package", "INSTALLED_PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Package", "DEVELOPER_SCOPE"));
        selectQuery.addJoin(Installed_Application.getReversedInstalledPackageIdJoin(2));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Application", "APPLICATION_ID"), installedAppId, 0));
        DataObject dataObject = DataAccess.get(selectQuery);
        if (dataObject.isEmpty()) {
            return null;
        }
        Row installedAppRow = dataObject.getRow("Installed_Application");
        // getRow with a related row picks the Installed_Package row joined to this installed app
        // row, not just any package row in the DataObject.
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
        // getInt returns an Integer, so a present row whose INSTALLATION_SOURCE is null also
        // yields null, exactly like a missing row.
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
        // Only these five columns are selected. Callers such as getInstalledVersionNo,
        // getDeveloperAppId, isC6InstalledApp and getManagedConnectionRestrictedEnvironmentApps
        // read from this row and get nothing for any column not listed here.
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));

        selectQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "VERSION_NO"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "DEVELOPER_APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "INSTALLATION_SOURCE"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "INSTALLED_DATETIME"));

        Criteria criteria = ZCCriteria.get(new Column("Installed_Application", "APPLICATION_ID"), installedAppId, 0);
        selectQuery.setCriteria(criteria);

        DataObject dataObj = DataAccess.get(selectQuery);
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

        // The scope comes from getDeveloperScopeId, which queries again by developer app id and
        // takes the first Installed_Package row of that developer app, possibly from another
        // environment than the given installed app.
        Row installedAppRow = getInstalledAppRow(installedAppId);
        if(installedAppRow != null) {
            long devAppId = installedAppRow.getLong("DEVELOPER_APPLICATION_ID");
            Long developerScope = getDeveloperScopeId(devAppId);
            // A scope that equals the current space id gives false; any other scope gives true.
            // getDeveloperScopeId throws NullPointerException when no package row is found.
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
        // No criteria are set, so every Installed_Application row in the space is read together
        // with its WebApplication row in one query.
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
            // The WebApplication row is picked from the already loaded DataObject by
            // APPLICATION_ID, so no extra query runs per installed app.
            Criteria webAppRowSelCriteria = ZCCriteria.get(new Column("WebApplication","APPLICATION_ID"),installedAppId,0);
            Row webAppRow = dataObject.getRow("WebApplication",webAppRowSelCriteria);
            // When two installed apps share a developer app id, HashMap.put keeps the link name of
            // whichever row is iterated last.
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
        // A developer app installed in several environments has several rows; getRow returns only
        // the first. Use getInstalledApplicationRow with an environment id to pick a specific one.
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));

        selectQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "VERSION_NO"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "DEVELOPER_APPLICATION_ID"));

        Criteria criteria = ZCCriteria.get(new Column("Installed_Application", "DEVELOPER_APPLICATION_ID"), developerAppId, 0);
        selectQuery.setCriteria(criteria);

        DataObject dObj = DataAccess.get(selectQuery);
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

        // The environment filter sits on Installed_Package, which is reached through the reversed
        // INSTALLED_PACKAGE_ID join added above; without that join the criteria would name a table
        // absent from the query.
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
        // Every requested id is put with a null value first, so ids with no joined package row
        // still appear in the result with null.
        HashMap<Long, Long> appIdVsDeploymentPackageCreatedDateTime = new HashMap<>();
        installedAppIds.forEach(installedAppId -> appIdVsDeploymentPackageCreatedDateTime.put(installedAppId, null));

        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));

        selectQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "INSTALLED_PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_Package", "CREATED_DATETIME"));
        selectQuery.addJoin(Installed_Application.getReversedInstalledPackageIdJoin(2));
        // The path is Installed_Application, then Installed_Package, then Deployment_Package, so
        // CREATED_DATETIME is the creation time of the package that was installed, not the install
        // time.
        selectQuery.addJoin(new Join("Installed_Package", "Deployment_Package", new String[] {"DEPLOYMENT_PACKAGE_ID"},new String[] {"DEPLOYMENT_PACKAGE_ID"}, 2));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Application", "APPLICATION_ID"), installedAppIds.toArray(), 8));

        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (zcDataSet.next()) {
                // Data set values are read by position in select order: value 1 is
                // Installed_Application.APPLICATION_ID and value 3 is
                // Deployment_Package.CREATED_DATETIME. Value 2 is the installed package id, which
                // is not read.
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

        // Returns true as soon as any Installed_Package row, in any environment, points at the
        // given deployment package.
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Package"));
        selectQuery.addSelectColumn(new Column("Installed_Package", "INSTALLED_PACKAGE_ID"));

        Criteria criteria = ZCCriteria.get(new Column("Installed_Package", "DEPLOYMENT_PACKAGE_ID"), deploymentPackageId, 0);
        selectQuery.setCriteria(criteria);

        DataObject dataObject = DataAccess.get(selectQuery);
        Iterator<Row> installedPackageRows = dataObject.getRows("Installed_Package");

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
        // The SandboxBean is looked up under the developer scope id, so the version map comes from
        // that scope rather than from the calling space.
        SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBeanST",String.valueOf(developerScopeId));
        Map<Long,Version> deploymentPackageIdVsAppVersion = sandboxBean.getDeploymentPackageIdVsAppVersion(developerAppId);
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Package"));
        selectQuery.addSelectColumn(new Column("Installed_Package", "INSTALLED_PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Package", "ENVIRONMENT_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Package", "DEPLOYMENT_PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Package", "CREATED_DATETIME"));
        selectQuery.addSelectColumn(new Column("Installed_Package", "CREATED_BY"));
        // Only installations of packages that hold a version of this developer app are loaded,
        // newest installation first.
        Criteria criteria = ZCCriteria.get(new Column("Installed_Package", "DEPLOYMENT_PACKAGE_ID"), deploymentPackageIdVsAppVersion.keySet().toArray(), 8);
        selectQuery.setCriteria(criteria);
        selectQuery.addSortColumn(new SortColumn(new Column("Installed_Package", "CREATED_DATETIME"), false));

        DataObject dataObject = DataAccess.get(selectQuery);
        Iterator<Row> installedPackageRows = dataObject.getRows("Installed_Package");

        // A TreeMap with reverseOrder uses Version.compareTo, so the returned list runs from the
        // highest version to the lowest, for example "2.0", then "1.3", then "1.0".
        Map<Version, Map<String,Object>> environmentInstalledPkgMap = new TreeMap<>(Comparator.reverseOrder());
        // Only the deployable environment is labelled as stage; installations in every other
        // environment are labelled with the production link name.
        long stageEnvId = MetaManagerBeanImpl.getInstance().getEnvironments().getDeployableEnvironment().getEnvironmnetID();

        while(installedPackageRows.hasNext()){
            Row row = installedPackageRows.next();
            long deploymentPackageId = row.getLong("DEPLOYMENT_PACKAGE_ID");
            long createdTime = row.getLong("CREATED_DATETIME");
            long installedBy = row.getLong("CREATED_BY");

            long environmentId = row.getLong("ENVIRONMENT_ID");

            Version version = deploymentPackageIdVsAppVersion.get(deploymentPackageId);

            Map<String, Object> versionDetails = new HashMap<>();
            Map<String, Object> environmentDetails = new HashMap<>();

            versionDetails.put("versionNo", version.getStringValue());
            environmentDetails.put("createdTimeMillis", createdTime);
            environmentDetails.put("installedBy", installedBy);
            // Each row adds one environment entry holding createdTimeMillis and installedBy under
            // the stage or production link name. Installs of version "1.1" in both environments
            // end up in one map with "versionNo" set to "1.1" and one entry per link name.
            String environmentLinkName = environmentId == stageEnvId? EnvironmentUtil.EnvironmentType.STAGE.getDefaultEnvLinkName(): EnvironmentUtil.EnvironmentType.PRODUCTION.getDefaultEnvLinkName();
            versionDetails.put(environmentLinkName, environmentDetails);
            // When the same version is already present, the new environment entry is merged into
            // the existing map. A second install in the same environment overwrites the first;
            // because rows arrive newest first, the older one is kept.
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
        // Each Deployment_App_Version row of the app adds one entry. If two rows of the same app
        // share a package id, the last row read wins.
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
            deploymentPackageIdVsAppVersion.put(packageId,new Version(versionNo));
        }

        return deploymentPackageIdVsAppVersion;
    }
    /**
     * Option keys for getPackageVersionDetails. That method writes title and apps whatever is
     * requested, so only DESCRIPTION, TYPE and COMPONENTS_COUNT change its output.
     */
    public enum PackageVersionDetailsKeys {
        TITLE,
        DESCRIPTION,
        TYPE,
        APPS,
        COMPONENTS_COUNT
    }

    /**
     * A version number of the form "major.minor" that is compared numerically, so "2.10" is higher
     * than "2.9", unlike string comparison.
     */
    public static class Version implements Comparable<Version> {
        String versionNo;
        int majorVersionNo;
        int minorVersionNo;

        public Version(String versionNo) {
            this.versionNo = versionNo;
            // The text must contain a dot with integers on both sides. "3" throws
            // ArrayIndexOutOfBoundsException, "a.b" throws NumberFormatException, and "1.2.3"
            // silently drops the third part.
            String[] split = versionNo.split("\\.");
            majorVersionNo = Integer.parseInt(split[0]);
            minorVersionNo = Integer.parseInt(split[1]);
        }
        /**
         * Major numbers decide first; minors are compared only when the majors are equal. "2.0" is
         * higher than "1.9", and "1.10" is higher than "1.2".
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
            // Only the parsed numbers are compared, so "1.05" and "1.5" are equal here because
            // both parse to major 1, minor 5.
            return majorVersionNo == other.majorVersionNo && minorVersionNo == other.minorVersionNo;
        }

        @Override
        public int hashCode() {
            return versionNo.hashCode();
        }

        public String getStringValue() {
            return versionNo;
        }

        public String getDisplayValue() {
            // Prefixes the stored text unchanged, so "1.2" displays as "V1.2".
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
            // Delegates to isHigherThan and isLowerThan, giving 0 exactly when equals holds. This
            // is the ordering used by the reverse-ordered TreeMap in
            // getInstalledPackagesByDeveloperAppId.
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
     * A Version carrying a flag for development changes made after the last publish; the flag
     * affects equality, hashing and the display text.
     */
    public static class DevVersion extends Version {
        boolean hasUnpublishedChanges;

        public DevVersion(String versionNo, boolean hasUnpublishedChanges) {
            super(versionNo);
            this.hasUnpublishedChanges = hasUnpublishedChanges;
        }

        @Override
        public boolean equals(Object o) {
            // Equal only to another DevVersion with the same numbers and the same flag, so "1.2"
            // with unpublished changes differs from "1.2" without them.
            return super.equals(o) && o instanceof DevVersion && hasUnpublishedChanges == ((DevVersion)o).hasUnpublishedChanges;
        }

        @Override
        public int hashCode() {
            // Adds 1 to the parent hash when the flag is set, so the two flag states of one
            // version usually hash differently.
            return super.hashCode() + (hasUnpublishedChanges ? 1 : 0);
        }

        @Override
        public String getDisplayValue() {
            // "1.2" with the flag set displays as "V1.2 + unpublished changes"; without the flag
            // it shows just "V1.2".
            return super.getDisplayValue() + (hasUnpublishedChanges ? " + unpublished changes" : "");
        }
    }
	
    /**
     * No environment filter is applied, so the first Installed_Package row of the developer app is
     * used. An app that is not installed makes ipRow null and this call throws
     * NullPointerException.
     */
    public static Long getInstalledDeploymentPackageId(long devAppId) throws DataAccessException {
        Row ipRow = getInstalledPackageRow(devAppId, null);
        return ipRow.getLong("DEPLOYMENT_PACKAGE_ID");
    }

    /**
     * Retrieves the deployment package id installed for this particular <code>Environment</code>.
     *
     * @param devAppId The dev app id
     * @param targetEnvironment The <code>Environment</code>
     * @return The deployment package id installed for this particular <code>Environment</code>.
     * @throws DataAccessException
     */
    public static Long getInstalledDeploymentPackageId(long devAppId, final Environment targetEnvironment) throws DataAccessException {
        // The environment criteria is joined onto the developer app filter, so only the
        // installation in targetEnvironment counts; null means the app is not installed there.
        Row ipRow = getInstalledPackageRow(devAppId, ZCCriteria.get(Column.getColumn("Installed_Package", "ENVIRONMENT_ID"), targetEnvironment.getEnvironmnetID(), 0));
        return ipRow == null ? null : ipRow.getLong("DEPLOYMENT_PACKAGE_ID");
    }

    /**
     * Resolves through the installed app's own INSTALLED_PACKAGE_ID, so the result is exact for
     * that installation; null when the id has no row.
     */
    public static Long getInstalledDeploymentPackageIdByInstalledAppId(final long installedAppId) throws DataAccessException {
        Row ipRow = getInstalledPackageRowByInstalledAppId(installedAppId);
        return ipRow == null ? null : ipRow.getLong("DEPLOYMENT_PACKAGE_ID");
    }

    /**
     * Reads DEVELOPER_SCOPE from the first installation of the developer app found in any
     * environment. getLong is unboxed into long, so a missing installation throws
     * NullPointerException.
     */
    public static long getDeveloperScopeId(long devAppId) throws DataAccessException {
        Row ipRow = getInstalledPackageRow(devAppId, null);
        return ipRow.getLong("DEVELOPER_SCOPE");
    }

    public static Triple<Long, Long, Long> getDevAppIdVsScopeIdVsDepPkgId(final long installedAppId) throws DataAccessException {
        // Both rows come from one joined query, and the package row is taken relative to the app
        // row, so all three ids describe the same installation. An unknown id makes
        // installedAppRow null and throws.
        SelectQuery selectQuery = getInstalledPackageBaseQuery();

        final Criteria criteria = ZCCriteria.get(new Column("Installed_Application", "APPLICATION_ID"), installedAppId, 0);
        selectQuery.setCriteria(criteria);
        DataObject dataObj = DataAccess.get(selectQuery);

        Row installedAppRow = dataObj.getRow("Installed_Application");
        Row installedPackageRow = dataObj.getRow("Installed_Package", installedAppRow);
        Long devAppId = installedAppRow.getLong("DEVELOPER_APPLICATION_ID");
        Long devScopeId = installedPackageRow.getLong("DEVELOPER_SCOPE");
        Long depPkgId = installedPackageRow.getLong("DEPLOYMENT_PACKAGE_ID");
        return ImmutableTriple.of(devAppId, devScopeId, depPkgId);
    }

    /**
     * Shared by the devAppId lookups; envCriteria is ANDed onto the developer app filter only when
     * non-null, and the first Installed_Package row that survives the filter is returned.
     */
    private static Row getInstalledPackageRow(long devAppId, final Criteria envCriteria) throws DataAccessException {
        SelectQuery selectQuery = getInstalledPackageBaseQuery();

        Criteria criteria = ZCCriteria.get(new Column("Installed_Application", "DEVELOPER_APPLICATION_ID"), devAppId, 0);
        if (envCriteria != null) {
            criteria = criteria.and(envCriteria);
        }
        selectQuery.setCriteria(criteria);
        DataObject dataObj = DataAccess.get(selectQuery);
        return dataObj.getRow("Installed_Package");
    }

    /**
     * Builds its own query instead of the base query because it filters by installed app id and
     * needs DEPLOYMENT_PACKAGE_ID and DEVELOPER_SCOPE from the joined package row.
     */
    private static Row getInstalledPackageRowByInstalledAppId(final long installedAppId) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "VERSION_NO"));
        selectQuery.addJoin(Installed_Application.getReversedInstalledPackageIdJoin(2));
        selectQuery.addSelectColumn(new Column("Installed_Package", "INSTALLED_PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Package", "DEPLOYMENT_PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Package", "DEVELOPER_SCOPE"));

        final Criteria criteria = ZCCriteria.get(new Column("Installed_Application", "APPLICATION_ID"), installedAppId, 0);
        selectQuery.setCriteria(criteria);
        DataObject dataObj = DataAccess.get(selectQuery);
        return dataObj.getRow("Installed_Package");
    }


    /**
     * Returns a new query on every call, with the installed app joined to its package and no
     * criteria, so each caller can set its own criteria without affecting others.
     */
    private static SelectQuery getInstalledPackageBaseQuery() {
        final SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Installed_Application"));

        selectQuery.addJoin(Installed_Application.getReversedInstalledPackageIdJoin(2));
        selectQuery.addSelectColumns(Arrays.asList(Column.getColumn("Installed_Application", "APPLICATION_ID"), Column.getColumn("Installed_Application", "VERSION_NO"), Column.getColumn("Installed_Application", "DEVELOPER_APPLICATION_ID"), Column.getColumn("Installed_Application", "INSTALLED_PACKAGE_ID"), Column.getColumn("Installed_Package", "INSTALLED_PACKAGE_ID"), Column.getColumn("Installed_Package", "DEVELOPER_SCOPE"), Column.getColumn("Installed_Package", "DEPLOYMENT_PACKAGE_ID")));

        return selectQuery;
    }

    /**
     * Returns installations of the given packages across all environments, newest first, with
     * creator and environment, as a DataObject the caller iterates.
     */
    public static DataObject getDescendingInstalledPackageDataObject(final Long[] deploymentPkgIds) throws DataAccessException {
        final SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Installed_Package"));

        selectQuery.addSelectColumns(Arrays.asList(
                Column.getColumn("Installed_Package", "INSTALLED_PACKAGE_ID"),
                Column.getColumn("Installed_Package", "ENVIRONMENT_ID"),
                Column.getColumn("Installed_Package", "DEPLOYMENT_PACKAGE_ID"),
                Column.getColumn("Installed_Package", "CREATED_BY"),
                Column.getColumn("Installed_Package", "CREATED_DATETIME")));
        selectQuery.addSortColumn(new SortColumn(Column.getColumn("Installed_Package", "CREATED_DATETIME"), Boolean.FALSE));
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Package", "DEPLOYMENT_PACKAGE_ID"), deploymentPkgIds, 8));
        return DataAccess.get(selectQuery);

    }

    /**
     * Filters on app id and exact VERSION_NO text, so "1.2" does not match "1.20". A missing row
     * makes davRow null and throws NullPointerException.
     */
    public static long getPackageIdForAppVersion(long appId, String version) throws DataAccessException {
        SelectQuery davSq = new SelectQueryImpl(new Table("Deployment_App_Version"));
        davSq.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
        davSq.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
        davSq.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), appId, 0).and(ZCCriteria.get(new Column("Deployment_App_Version", "VERSION_NO"), version, 0)));
        DataObject dataObject = DataAccess.get(davSq);
        Row davRow = dataObject.getRow("Deployment_App_Version");
        return davRow.getLong("DEPLOYMENT_PACKAGE_ID");
    }

    /**
     * Maps a device layout id to the id of the form, report, page or report that owns it. Mobile
     * and tablet variants share one table each; any other component type returns null.
     */
    public static Long getPageComponentIdfromDeviceConfigId(Long deviceConfigId, PackageConstants.CreatorComponentType packageComponentType) throws DataAccessException {
        switch (packageComponentType) {
            case FORMMOBILECONFIGURATION:
            case FORMTABLETCONFIGURATION:
                SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Device_Config"));
                selectQuery.addSelectColumn(new Column("Form_Device_Config", "FORM_DEVICE_CONFIG_ID"));
                selectQuery.addSelectColumn(new Column("Form_Device_Config", "FORM_ID"));
                selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Form_Device_Config", "FORM_DEVICE_CONFIG_ID"), deviceConfigId, 0));
                // The lookup uses the default persistence rather than DataAccess; a device config
                // id with no row makes row null and throws NullPointerException.
                DataObject dob = ZohoCreatorUtil.getPersistence().get(selectQuery);
                Row row = dob.getRow("Form_Device_Config");
                return (Long) row.get("FORM_ID");
            case VIEWMOBILECONFIGURATION:
            case VIEWTABLETCONFIGURATION:
                selectQuery = new SelectQueryImpl(new Table("View_Device_Config"));
                selectQuery.addSelectColumn(new Column("View_Device_Config", "VIEW_DEVICE_CONFIG_ID"));
                selectQuery.addSelectColumn(new Column("View_Device_Config", "VIEW_ID"));
                selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("View_Device_Config", "VIEW_DEVICE_CONFIG_ID"), deviceConfigId, 0));
                dob = ZohoCreatorUtil.getPersistence().get(selectQuery);
                row = dob.getRow("View_Device_Config");
                return (Long) row.get("VIEW_ID");
            case PAGEMOBILECONFIGURATION:
            case PAGETABLETCONFIGURATION:
                selectQuery = new SelectQueryImpl(new Table("Page_Device_Config"));
                selectQuery.addSelectColumn(new Column("Page_Device_Config", "DEVICE_CONFIG_ID"));
                selectQuery.addSelectColumn(new Column("Page_Device_Config", "ZCPAGES_ID"));
                selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Page_Device_Config", "DEVICE_CONFIG_ID"), deviceConfigId, 0));
                dob = ZohoCreatorUtil.getPersistence().get(selectQuery);
                row = dob.getRow("Page_Device_Config");
                return (Long) row.get("ZCPAGES_ID");
            case REPORTMOBILECONFIGURATION:
            case REPORTTABLETCONFIGURATION:
                selectQuery = new SelectQueryImpl(new Table("ZC_Report_Device_Config"));
                selectQuery.addSelectColumn(new Column("ZC_Report_Device_Config", "ZC_REPORT_DEVICE_CONFIG_ID"));
                selectQuery.addSelectColumn(new Column("ZC_Report_Device_Config", "ZC_REPORT_ID"));
                selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("ZC_Report_Device_Config", "ZC_REPORT_DEVICE_CONFIG_ID"), deviceConfigId, 0));
                dob = ZohoCreatorUtil.getPersistence().get(selectQuery);
                row = dob.getRow("ZC_Report_Device_Config");
                return (Long) row.get("ZC_REPORT_ID");
            default:
                return null;

        }
    }
    /**
     * Returns the FORM_ID of the Approval row with this id; an unknown id makes row null and
     * throws NullPointerException.
     */
    public static Long getFormIdFromApprovalId(Long approvalId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Approval"));
        selectQuery.addSelectColumn(new Column("Approval", "APPROVAL_ID"));
        selectQuery.addSelectColumn(new Column("Approval", "FORM_ID"));
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Approval", "APPROVAL_ID"), approvalId, 0));
        DataObject dob = ZohoCreatorUtil.getPersistence().get(selectQuery);
        Row row = dob.getRow("Approval");
        return (Long) row.get("FORM_ID");
    }

    /**
     * Builds one package's details: package fields, creator name and mail, formatted creation
     * time, and one entry per app version with name, link name, component count and publish
     * permission.
     */
    public static JSONObject getPackageDetails(Long packageId) throws Exception {
        SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_Package"));
        selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
        selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "NAME"));
        selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DESCRIPTION"));
        selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "TYPE"));
        selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "STATUS"));
        selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "CREATED_BY"));
        selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "CREATED_DATETIME"));

        selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
        selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
        selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "VERSION_NO"));
        selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
        selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS"));
        selQuery.addJoin(Deployment_App_Version.getDeploymentPackageIdJoin(2));

        Criteria cri = ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), packageId, 0);
        selQuery.setCriteria(cri);
        DataObject dobj = DataAccess.get(selQuery);

        // An unknown package id, or one with no version rows to join to, yields an empty
        // DataObject and a null result.
        if(dobj.isEmpty()) {
            return null;
        }

        // Pattern "dd-MMM-yyyy, HH:mm:ss" gives a two-digit day, a short month name, a four-digit
        // year and a 24-hour time. SimpleDateFormat is not thread-safe, so a new instance is made
        // per call and uses the default time zone.
        DateFormat simple = new SimpleDateFormat("dd-MMM-yyyy, HH:mm:ss");
        Row depPck = (Row) dobj.getRows("Deployment_Package").next();
        JSONObject packJson = new JSONObject();
        packJson.put("packageid", String.valueOf(depPck.get("DEPLOYMENT_PACKAGE_ID")));
        packJson.put("title",  depPck.get("NAME"));
        packJson.put("description", depPck.get("DESCRIPTION"));
        packJson.put("type", depPck.get("TYPE"));
        packJson.put("status", depPck.get("STATUS"));

        // When the package row has no CREATED_BY, getInstalledBy supplies whoever created its
        // installation in the production environment, or in the deployable one for developer-zone
        // accounts.
        Long createdBy = depPck.getLong("CREATED_BY") != null ? depPck.getLong("CREATED_BY") : getInstalledBy(depPck.getLong("DEPLOYMENT_PACKAGE_ID"));
        MyUsersProcessor.UserBean userBean = MyUsersProcessorImpl.getInstance().getUserBeanByUserId(createdBy);
        packJson.put("created_by", userBean.getName());
        packJson.put("created_by_mail", ZCAccountUsers.getInstance().getEmailId(createdBy));

        Date date = new Date(depPck.getLong("CREATED_DATETIME"));
        packJson.put("created_time", simple.format(date));
        JSONArray versionArray = new JSONArray();
        MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
        EnvironmentAppsMeta envAppsMea = mmb.getEnvironmentApps();
        Long loginUserID= AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
        // The set of developer app ids the login user may publish; it drives publish_info for
        // every version row below.
        Set<Long> listOf_DevAppidsOf_AccessibleApps = EnvironmentPermissionUtil.get_List_Of_DevAppids_Of_Permitted_Apps(loginUserID);

        // getRows with the package row returns only version rows joined to it, which here are all
        // version rows because one package id was queried.
        Iterator<Row> versItr = dobj.getRows("Deployment_App_Version", depPck);

        while (versItr.hasNext()) {
            Row appVers = versItr.next();
            JSONObject appVersionJson = new JSONObject();
            appVersionJson.put("version", appVers.get("VERSION_NO"));
            appVersionJson.put("count", appVers.get("TOTAL_NO_OF_COMPONENTS"));
            Long devAppID=(Long) appVers.get("APPLICATION_ID");
            ZCAdlmAppMeta adlmAppMeta=envAppsMea.getADLMAppWithDevAppID(devAppID);
            appVersionJson.put("appname", adlmAppMeta.getAppName());
            appVersionJson.put("applinkname", adlmAppMeta.getAppLinkName());
            // 1 if the app is among the login user's permitted apps, 0 otherwise.
            appVersionJson.put("publish_info",listOf_DevAppidsOf_AccessibleApps.contains(devAppID) ? 1 : 0);
            versionArray.put(appVersionJson);
        }
        packJson.put("appversions", versionArray);
        return packJson;
    }

    /**
     * Builds, per deployment package id, its title, apps with their versions and the optionally requested details.
     *
     * @param packageIds the deployment package ids
     * @param keys - values - TITLE, DESCRIPTION, TYPE, APPS, COMPONENTS_COUNT
     * @return a JSON object keyed by deployment package id
     * @throws DataAccessException
     */
    public static JSONObject getPackageVersionDetails(Set<Long> packageIds, Set<PackageVersionDetailsKeys> keys) throws DataAccessException, MissingMetaObjectException {
        // An empty id set returns an empty object before any query. The output is keyed by package
        // id text, for example "42" mapped to title, apps and the requested extra fields.
        if(packageIds.isEmpty()){
            return new JSONObject();
        }
        // Each requested key adds its column to the query and its field to the JSON, so
        // unrequested data is neither fetched nor written.
        boolean includeVersionDesc = (keys.contains(PackageVersionDetailsKeys.DESCRIPTION));
        boolean includeVersionType = (keys.contains(PackageVersionDetailsKeys.TYPE));
        boolean includeCompsCount = (keys.contains(PackageVersionDetailsKeys.COMPONENTS_COUNT));

        SelectQuery selQuery =  new SelectQueryImpl(new Table("Deployment_Package"));
        selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
        selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "NAME"));
        if(includeVersionDesc){
            selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DESCRIPTION"));
        }
        if(includeVersionType) {
            selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "TYPE"));
        }

        selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
        selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
        selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "VERSION_NO"));
        selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));

        if(includeCompsCount) {
            selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS"));
        }
        selQuery.addJoin(Deployment_App_Version.getDeploymentPackageIdJoin(2));

        Criteria cri = ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), packageIds.toArray(), 8);
        selQuery.setCriteria(cri);

        DataObject dobj = DataAccess.get(selQuery);

        // Iteration is over version rows, not package rows, so a package with no version rows is
        // missing from the result, and the per-package object is built on the first version row
        // seen.
        Iterator<Row> rowIterator = dobj.getRows("Deployment_App_Version");
        JSONObject packageVersionDetails = new JSONObject();
        EnvironmentAppsMeta envAppsMeta = MetaManagerBeanImpl.getInstance().getEnvironmentApps();
        while(rowIterator.hasNext()){
            Row davRow = rowIterator.next();
            Long devAppID = (Long) davRow.get("APPLICATION_ID");
            ZCAdlmAppMeta adlmAppMeta = envAppsMeta.getADLMAppWithDevAppID(devAppID);
            String appName = adlmAppMeta.getAppName();
            String versionNo = (String) davRow.get("VERSION_NO");
            String packageId = String.valueOf(davRow.get("DEPLOYMENT_PACKAGE_ID"));
            int curAppVerCompCount = 0;
            if(includeCompsCount){
                // The cast needs TOTAL_NO_OF_COMPONENTS to be non-null, because unboxing a null
                // Integer throws NullPointerException.
                curAppVerCompCount =(Integer) davRow.get("TOTAL_NO_OF_COMPONENTS");
            }
            JSONObject appObj = new JSONObject();
            // Each app appears as its own one-entry object, for example an app name mapped to
            // "1.2", so a package with two apps has two objects in apps.
            appObj.put(appName,versionNo);

            JSONObject pkgIdObj;
            JSONArray appsArray;
            if(packageVersionDetails.has(packageId)) {
                pkgIdObj = packageVersionDetails.getJSONObject(packageId);
                appsArray = pkgIdObj.getJSONArray("apps");
                // Counts are summed across the package's app versions: versions with 5 and 10
                // components give comps_count 15.
                if(includeCompsCount){
                    pkgIdObj.put("comps_count",pkgIdObj.getInt("comps_count") + curAppVerCompCount);
                }
            }else{
                pkgIdObj = new JSONObject();
                Criteria pkgIdCriteria = ZCCriteria.get(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), packageId, 0);
                // The package row is found inside the DataObject already fetched, so no extra
                // query runs per package.
                Row dpRow = dobj.getRow("Deployment_Package",pkgIdCriteria);
                String versionTitle = (String) dpRow.get("NAME");
                pkgIdObj.put("title", versionTitle);
                if(includeVersionDesc){
                    String versionDesc = (String) dpRow.get("DESCRIPTION");
                    pkgIdObj.put("description", versionDesc);
                }

                if(includeVersionType) {
                    int versionType = (Integer) dpRow.get("TYPE");
                    pkgIdObj.put("type", versionType);
                }

                if(includeCompsCount) {
                    pkgIdObj.put("comps_count", curAppVerCompCount);
                }

                appsArray = new JSONArray();

            }
            appsArray.put(appObj);
            // Putting again is needed only on the first row of a package, when pkgIdObj and
            // appsArray are new; for later rows the same objects are stored again.
            pkgIdObj.put("apps", appsArray);
            packageVersionDetails.put(packageId, pkgIdObj);

        }
        return packageVersionDetails;
    }

	public static Set<Long> getProductionAppIds(List<Long> packageIds) throws Exception
	{
		// Joins each package's version rows to App_Environment by app id and collects
		// BASE_APPLICATION_ID values, so the result holds base app ids, not the dev app ids stored
		// in the versions.
		SelectQuery selQuery=new SelectQueryImpl(new Table("Deployment_App_Version"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
		selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		selQuery.addJoin(new Join("Deployment_App_Version","App_Environment",new String[]{"APPLICATION_ID"},new String[] {"APPLICATION_ID"},2));	
		selQuery.addSelectColumn(Column.getColumn("App_Environment", "APPLICATION_ID"));
		selQuery.addSelectColumn(Column.getColumn("App_Environment", "BASE_APPLICATION_ID"));
		selQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version","DEPLOYMENT_PACKAGE_ID"),packageIds.toArray(),8));
		DataObject dobj = DataAccess.get(selQuery);
		Set<Long> prodAppIds = new HashSet<>();
		Iterator<Row> rowIter = dobj.getRows("App_Environment");
        while (rowIter.hasNext()) {
            Row row = rowIter.next();
            // The HashSet keeps each base app id once even when several packages or versions lead
            // to the same app.
            Long prodAppId = (Long)row.get("BASE_APPLICATION_ID");
            if(!prodAppIds.contains(prodAppId)){
                prodAppIds.add(prodAppId);
            }   
        }	
		return prodAppIds;
	}
	
	/**
	 * Same join as getProductionAppIds, followed by a further join from BASE_APPLICATION_ID to
	 * WebApplication, so the link names are those of the base apps.
	 */
	public static List<String> getProductionAppLinkNames(List<Long> packageIds) throws Exception{
	    SelectQuery selQuery=new SelectQueryImpl(new Table("Deployment_App_Version"));
	    selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
	    selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
	    selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
	    selQuery.addJoin(new Join("Deployment_App_Version","App_Environment",new String[]{"APPLICATION_ID"},new String[] {"APPLICATION_ID"},2)); 
        selQuery.addSelectColumn(Column.getColumn("App_Environment", "APPLICATION_ID"));
        selQuery.addSelectColumn(Column.getColumn("App_Environment", "BASE_APPLICATION_ID"));
	    selQuery.addJoin(new Join("App_Environment","WebApplication",new String[]{"BASE_APPLICATION_ID"},new String[] {"APPLICATION_ID"},1)); 
        selQuery.addSelectColumn(Column.getColumn("WebApplication","APPLICATION_ID")); 
        selQuery.addSelectColumn(Column.getColumn("WebApplication","LINK_NAME"));
	    selQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version","DEPLOYMENT_PACKAGE_ID"),packageIds.toArray(),8));
	    DataObject dobj = DataAccess.get(selQuery);
	    List<String> prodAppLinkNames = new ArrayList<>();
	    // Names are read from the WebApplication rows held in the DataObject, not from every
	    // joined result row.
	    Iterator<Row> rowIter = dobj.getRows("WebApplication");
        while (rowIter.hasNext()) {
            Row row = rowIter.next();
            String prodAppLinkName = (String)row.get("LINK_NAME");
            prodAppLinkNames.add(prodAppLinkName);
        }   
	    return prodAppLinkNames;
	}

	public static JSONObject getVersionHistory(int startIndex,int numOfRecords,List<String> filterApp,String filterType,String filterEnv,String searchPackageName) throws Exception{
		Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
		// Resolves the login user from the current request's user id and delegates, so results are
		// limited to apps that user may access.
		return PackageUtil.getVersionHistory(startIndex, numOfRecords, filterApp, filterType, filterEnv, searchPackageName, loginUserID);
	}

	/**
	 * Builds one page of package history for a user, with optional filters on app link names,
	 * package type, environment and package name. It returns the page in packagesArray and the
	 * total number of matching packages in total_count.
	 */
	public static JSONObject getVersionHistory(int startIndex,int numOfRecords,List<String> filterApp,String filterType,String filterEnv,String searchPackageName, Long loginUserID) throws Exception{
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		JSONArray vhArray = new JSONArray();
		Integer count = 0;
		//get list of accessible app devappIDS
		Set<Long> listOf_DevAppidsOf_AccessibleApps	= EnvironmentPermissionUtil.get_List_Of_DevAppids_Of_Permitted_Apps(loginUserID);
		Set<Long> managedDevAppIDs = com.zoho.creator.packages.util.PackageUtil.getManagedAppIds();
		// Apps returned by getManagedAppIds of the same-named class in the packages.util package
		// are removed, so their packages never show in the history even when permitted.
		listOf_DevAppidsOf_AccessibleApps.removeAll(managedDevAppIDs);
		// With no permitted apps left, the method skips every query and returns an empty array
		// with total_count 0.
		if(!listOf_DevAppidsOf_AccessibleApps.isEmpty()) {
			Set<Long> devAppIDs = new HashSet<Long>();
			if(filterApp != null) {
//				get app devapp IDs for linknames mentioned
				SelectQuery appLinkNameToDevAppQuery = new SelectQueryImpl(new Table("WebApplication"));
				appLinkNameToDevAppQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID", "WebAppID"));	
				appLinkNameToDevAppQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
				// Aliases keep the two APPLICATION_ID columns apart; the data set is read by the
				// "AppEnvAppID" alias below.
				appLinkNameToDevAppQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID", "AppEnvAppID"));	
				appLinkNameToDevAppQuery.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));
				appLinkNameToDevAppQuery.addSelectColumn(new Column("App_Environment", "ENVIRONMENT_ID"));
				appLinkNameToDevAppQuery.addJoin(App_Environment.getBaseApplicationIdJoin(2));

				EnvironmentsMeta envMeta = mmb.getEnvironments();
				Long devEnvironmentID = envMeta.getDevelopmentEnvironment().getEnvironmnetID();

//				app Criteria
				Criteria criteria = ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), filterApp.toArray(), 8);

//				to get development appid's only
				criteria = criteria.and(ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"),devEnvironmentID,0));
				appLinkNameToDevAppQuery.setCriteria(criteria);
				try (ZCDataSet dataSet = (ZCDataSet)CreatorDataAccess.getDBAccess().getDataSet(appLinkNameToDevAppQuery);) {
					while(dataSet.next()) {
						Long devAppID = (Long)dataSet.getValue("AppEnvAppID");	
						// Link names of apps the user may not access are dropped, so a filter
						// naming only such apps yields an empty page.
						if(listOf_DevAppidsOf_AccessibleApps.contains(devAppID)) {
							devAppIDs.add(devAppID);
						}
					}
				}catch(Exception e) {
					throw e;
				}
			}
			else {
				devAppIDs.addAll(listOf_DevAppidsOf_AccessibleApps);
			}
			// A package holding several permitted apps is added once per app version row, so the
			// list may repeat ids; repeats only duplicate values in the package id criteria later.
			List<Long> packageIDsBasedOnAppNameFilter = new ArrayList<Long>();

			if(!devAppIDs.isEmpty()) {
				SelectQuery depAppVersionQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
				depAppVersionQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
				depAppVersionQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));

//				apps Criteria
				Criteria depAppVersionCriteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"),devAppIDs.toArray(),8);

				// With filterEnv set, the join to Installed_Package keeps only packages installed
				// in that environment.
				if(filterEnv != null) {
					EnvironmentsMeta envMeta = mmb.getEnvironments();
					Long filterEnvironmentID = envMeta.getEnvironmentwithEnvironmentLinkName(filterEnv).getEnvironmnetID();
					
					depAppVersionQuery.addJoin(new Join("Deployment_App_Version", "Installed_Package",
							new String[] { "DEPLOYMENT_PACKAGE_ID" }, new String[] { "DEPLOYMENT_PACKAGE_ID" }, 2));
					Criteria filterEnvCriteria = ZCCriteria.get(new Column("Installed_Package", "ENVIRONMENT_ID"),
							filterEnvironmentID , 0);
					depAppVersionCriteria = depAppVersionCriteria.and(filterEnvCriteria);
				}
				depAppVersionQuery.setCriteria(depAppVersionCriteria);
				try (ZCDataSet dataSet = (ZCDataSet)CreatorDataAccess.getDBAccess().getDataSet(depAppVersionQuery);) {
					while(dataSet.next()) {
						Long packageId = (Long)dataSet.getValue("DEPLOYMENT_PACKAGE_ID");	
						packageIDsBasedOnAppNameFilter.add(packageId);
					}
				}catch(Exception e) {
					throw e;
				}
			}
			if(!packageIDsBasedOnAppNameFilter.isEmpty()) {
				SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_Package"));
				Column column = Column.getColumn("Deployment_Package","DEPLOYMENT_PACKAGE_ID");
				selQuery.addSelectColumn(column);
				selQuery.addSelectColumn(Column.getColumn("Deployment_Package","NAME"));
				selQuery.addSelectColumn(Column.getColumn("Deployment_Package","DESCRIPTION"));
				selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "TYPE"));
				selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "CREATED_DATETIME"));
				selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "CREATED_BY"));
				selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "STATUS"));

				// The second Range argument is the number of records. For example, startIndex
				// 0 and numOfRecords 10 give Range(0, 10).
				selQuery.setRange(new Range(startIndex,numOfRecords));
				//sort the packages based on created time, newest first
				selQuery.addSortColumn(new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"),Boolean.FALSE.booleanValue()));
				
				Criteria filterCri = null;
				if(!packageIDsBasedOnAppNameFilter.isEmpty()) {
					filterCri = ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), packageIDsBasedOnAppNameFilter.toArray(), 8);
				}
				// A null filterType or "both" leaves the type unfiltered; any other value is
				// turned into a package type through fromValue.
				if (filterType != null && !filterType.equals("both")) {
					PackageConstants.DeploymentPackageType type = PackageConstants.DeploymentPackageType.fromValue(filterType);
					Criteria cri = ZCCriteria.get(new Column("Deployment_Package", "TYPE"), type.getIntValue(), 0);
					filterCri = filterCri == null ? cri : filterCri.and(cri);
				}
				
				// searchPackageName narrows by package NAME with its own comparator, ANDed onto
				// the id and type criteria.
				if(searchPackageName != null) {
					Criteria cri = ZCCriteria.get(new Column("Deployment_Package", "NAME"), searchPackageName, 12);
					filterCri = filterCri == null ? cri : filterCri.and(cri);
				}
				
				selQuery.setCriteria(filterCri);
				DataObject dobj = DataAccess.get(selQuery);

				if (!dobj.isEmpty()) {
					EnvironmentAppsMeta envAppsMea = mmb.getEnvironmentApps();
					Iterator<Row> packItr = dobj.getRows("Deployment_Package");

					// A LinkedHashMap keeps the newest-first page order, so packagesArray below
					// lists packages in the same order as the query.
					LinkedHashMap<Long, JSONObject> pkgID_Vs_pkgJSON = new LinkedHashMap<>();

					while (packItr.hasNext()) {

						Row depPck = packItr.next();
						Long pkgID = (Long) depPck.get("DEPLOYMENT_PACKAGE_ID");
						JSONObject packJson = new JSONObject();
						DateFormat simple = new SimpleDateFormat("dd-MMM-yyyy, HH:mm:ss");
						packJson.put("packageid", String.valueOf(pkgID));
						packJson.put("title", depPck.get("NAME"));
						packJson.put("description", depPck.get("DESCRIPTION"));
						packJson.put("type", depPck.get("TYPE"));
						packJson.put("status", depPck.get("STATUS"));

						Long createdBy = depPck.getLong("CREATED_BY") != null ? depPck.getLong("CREATED_BY")
								: PackageUtil.getInstalledBy(depPck.getLong("DEPLOYMENT_PACKAGE_ID"));
						MyUsersProcessor.UserBean userBean = MyUsersProcessorImpl.getInstance().getUserBeanByUserId(createdBy);
						packJson.put("created_by", userBean.getName());
						packJson.put("created_by_mail",
								ZCAccountUsers.getInstance().getEmailId(createdBy));

						Date date = new Date(depPck.getLong("CREATED_DATETIME"));
						packJson.put("created_time", simple.format(date));
						packJson.put("status", depPck.get("STATUS"));
						pkgID_Vs_pkgJSON.put(pkgID, packJson);
					}

					// App Versions section
					SelectQuery appVerQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
					appVerQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
					appVerQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
					appVerQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "VERSION_NO"));
					appVerQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
					appVerQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS"));
					// Version rows are fetched in one query for the page's packages only, then
					// split per package in memory below.
					appVerQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"),pkgID_Vs_pkgJSON.keySet().toArray(), 8));
					DataObject appVerDobj = DataAccess.get(appVerQuery);

					for(Map.Entry<Long, JSONObject> entry : pkgID_Vs_pkgJSON.entrySet()) {

						Long pkgID = entry.getKey();
						JSONObject pkgJSON = entry.getValue();
						JSONArray versionArray = new JSONArray();
						// getRows with a criteria filters the already loaded rows in memory; no
						// query runs per package.
						Iterator<Row> depAppVersionRows = appVerDobj.getRows("Deployment_App_Version",
								ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), pkgID, 0));
						while (depAppVersionRows.hasNext()) {
							Row dep_App_Version_Row = depAppVersionRows.next();
							Long devAppID = (Long) dep_App_Version_Row.get("APPLICATION_ID");
							ZCAdlmAppMeta adlmAppMeta = envAppsMea.getADLMAppWithDevAppID(devAppID);
							JSONObject appVersionJson = new JSONObject();
							appVersionJson.put("version", dep_App_Version_Row.get("VERSION_NO"));
							appVersionJson.put("count", dep_App_Version_Row.get("TOTAL_NO_OF_COMPONENTS"));
							appVersionJson.put("appname", adlmAppMeta.getAppName());
							appVersionJson.put("applinkname", adlmAppMeta.getAppLinkName());
							appVersionJson.put("publish_info", (listOf_DevAppidsOf_AccessibleApps.contains(devAppID)) ? 1 : 0);
							versionArray.put(appVersionJson);
						}

						pkgJSON.put("appversions", versionArray);
						vhArray.put(pkgJSON);
					}
					// The count query reuses the page's criteria but has no range, so it counts
					// every match. With 37 matches, startIndex 20 and numOfRecords 10,
					// packagesArray has 10 items and total_count is 37.
					SelectQuery countQuery = new SelectQueryImpl(new Table("Deployment_Package"));
					countQuery.setCriteria(selQuery.getCriteria());
					countQuery.addSelectColumn(column.count());

					try (ZCDataSet dataSet = (ZCDataSet)CreatorDataAccess.getDBAccess().getDataSet(countQuery);) {
						while (dataSet.next()) {
							// The loop keeps the last value read. With no grouping, one count row
							// comes back.
							count = ((Integer)dataSet.getValue(1)).intValue();
						}
					}catch(Exception e) {
						throw e;
					}
				}
			}
		}
		JSONObject vhObject = new JSONObject();
		vhObject.put("packagesArray", vhArray);
		vhObject.put("total_count", count);
		return vhObject;
	}
	public static Long getInstalledBy(Long deloymentPackageID) throws DataAccessException, MissingMetaObjectException {

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Package"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Package", "INSTALLED_PACKAGE_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Installed_Package", "CREATED_BY"));

		Criteria criteria = ZCCriteria.get(new Column("Installed_Package", "DEPLOYMENT_PACKAGE_ID"),
				deloymentPackageID, 0);

		EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();

		// Developer-zone accounts look at the deployable environment and all others at production,
		// so this returns who installed the package in that environment, or null when it is not
		// installed there.
		Long targetEnvId = PlatformUtil.isC6DeveloperZoneAccount()
					? envMeta.getDeployableEnvironment().getEnvironmnetID()
					: envMeta.getProductionEnvironment().getEnvironmnetID();
		criteria = criteria.and(ZCCriteria.get(new Column("Installed_Package", "ENVIRONMENT_ID"), targetEnvId,
				0));
		selectQuery.setCriteria(criteria);

		DataObject dObj = DataAccess.get(selectQuery);
		Row row = dObj.getRow("Installed_Package");

		if (row != null) {
			return row.getLong("CREATED_BY");
		} else {
			return null;
		}
	}
	
	/**
	 * Compares the current scope's packages installed in envId with those installed in the
	 * environment before it. Previous [1, 2, 3] and current [1] give deployed [1] and notdeployed
	 * [2, 3].
	 */
	public static Map<String, List<Long>> getPackagesMapForEnvironment(Long envId) throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		EnvironmentsMeta envMeta = mmb.getEnvironments();
		Environment environment = envMeta.getEnvironmentwithEnvironmentID(envId);
		Environment previousEnv = envMeta.getPreviousEnvironment(environment);
		InstalledPackagesMeta insPkgMeta = mmb.getInstalledPackagesMeta(envId);
		InstalledPackagesMeta prevPkgMeta = mmb.getInstalledPackagesMeta(previousEnv.getEnvironmnetID());
		Long currentScopeId = AppCreatorUtil.getZohoSpaceId();
		List<Long> depPkgIds = insPkgMeta.getDeployedPackageIdsFilteredByDeveloperScope(currentScopeId);
		List<Long> prevdepPkgIds = prevPkgMeta.getDeployedPackageIdsFilteredByDeveloperScope(currentScopeId);
		// removeAll works on the list obtained from the previous environment's meta, so deployed
		// ids are stripped from that list itself before it is stored under the not-deployed key.
		if(!prevdepPkgIds.isEmpty()) {
			prevdepPkgIds.removeAll(depPkgIds);
		}
		Map<String, List<Long>> map = new HashMap<>();
		map.put("deployedPackages", depPkgIds);
		map.put("notdeployedPackages", prevdepPkgIds);
		return map;
	}

	/**
	 * Retrieves the package resources deployable to the specified environment.
	 *
	 * @param envId the ID of the environment to retrieve package resources for
	 * @param filterResult a boolean indicating whether the results should be filtered
	 * @return a JSONObject containing the deployable package resources
	 * @throws Exception if there is an error during the retrieval process
	 */
	public static JSONObject getPackageDeployableResources(Long envId, boolean filterResult) throws Exception {
		// Builds the deploy screen data for envId: the packages waiting in the previous
		// environment, each with dependents and app versions, plus the id list and its digest for
		// a later request.
		JSONObject responseJson = new JSONObject();
		JSONArray resultObjList = new JSONArray();
		JSONArray pkgList = new JSONArray();
		Map<String, List<Long>> packagesMapForEnvironment = getPackagesMapForEnvironment(envId);
		List<Long> packagesToDeploy = packagesMapForEnvironment.get("notdeployedPackages");
		if(FeatureUtil.isFeatureEnabled(542)) {
			// When feature 542 is enabled, packages bound for stage 2 are removed, so they are not
			// offered for deployment here.
			packagesToDeploy.removeAll(PackageUtil.temp_Stage2_getStage2BoundStackedPackages());
		}
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		Long loginUserZuid = user.getZuid();
		Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(loginUserZuid));
		// Passing filterResult as false treats the caller as admin, so permission filtering is
		// skipped entirely.
		boolean isAdmin = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || !filterResult;
		// The unfiltered copy is taken before permission filtering, so dependency computation
		// below still sees every waiting package, including ones the user may not publish.
		List<Long> unfilteredPackagesToDeploy =  new ArrayList<>(packagesToDeploy);
		Map<Long, List<Long>> pkgid_vs_permittedApps = null;
		if (!isAdmin) {
			// Non-admins see only packages in which they may publish at least one app; the map
			// also records which apps of each package they may publish.
			pkgid_vs_permittedApps = EnvironmentPermissionUtil.get_Publish_Permitteed_Package_Apps_For_Environment(packagesToDeploy, loginUserID, envId);
			packagesToDeploy = new ArrayList<>(pkgid_vs_permittedApps.keySet());
		}
		if (packagesToDeploy != null && !packagesToDeploy.isEmpty()) {
			// Rows come back oldest package first, so resources are listed in creation order.
			DataObject pckdobj = getDeployablePackagesDataObject(unfilteredPackagesToDeploy);
			Map<Long, Set<String>> deploymentIdVsDependentPackages = dependencyInjection(pckdobj);
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			EnvironmentAppsMeta envAppsMea = mmb.getEnvironmentApps();
			Iterator<Row> packitr = pckdobj.getRows("Deployment_Package");
			while (packitr.hasNext()) {
				Row depPck = packitr.next();
				Long packageId = (Long) depPck.get("DEPLOYMENT_PACKAGE_ID");
				if(packagesToDeploy.contains(packageId)) {
					JSONObject packJson = new JSONObject();
					packJson.put("packageid", depPck.get("DEPLOYMENT_PACKAGE_ID").toString());
					packJson.put("title", depPck.get("NAME").toString());
					// JSONObject.put wraps the Set of dependency ids into a JSON array; a package
					// without dependencies gets an empty array.
					packJson.put("dependents", deploymentIdVsDependentPackages.get(packageId));
					packJson.put("description", depPck.get("DESCRIPTION").toString());
					Iterator<Row> versionIterator = pckdobj.getRows("Deployment_App_Version", depPck);
					JSONArray versionArray = new JSONArray();
					List<Long> permittedAppListForThePackage = null;
					if (!isAdmin) {
						permittedAppListForThePackage = pkgid_vs_permittedApps.get(packageId);
					}
					while (versionIterator.hasNext()) {
						Row appVers = versionIterator.next();
						Long devAppID = (Long) appVers.get("APPLICATION_ID");
						// For non-admins, permittedAppListForThePackage is non-null because
						// packageId passed the contains check against the map's keys.
						boolean isPublishPermitted = isAdmin ? true : permittedAppListForThePackage.contains(devAppID);
						JSONObject appVersionJson = new JSONObject();
						appVersionJson.put("version", appVers.get("VERSION_NO").toString());
						appVersionJson.put("count", appVers.get("TOTAL_NO_OF_COMPONENTS").toString());
						ZCAdlmAppMeta adlmAppMeta = envAppsMea.getADLMAppWithDevAppID(devAppID);
						appVersionJson.put("appname", adlmAppMeta.getAppName());
						appVersionJson.put("applinkname", adlmAppMeta.getAppLinkName());
						appVersionJson.put("publish_info", isPublishPermitted == true ? 1 : 0);
						versionArray.put(appVersionJson);
					}
					packJson.put("appversions", versionArray);
					resultObjList.put(packJson);
					pkgList.put(packageId.toString());
				}
			}
		}
		// The digest is built from the JSON text of the listed ids in the same way validation
		// builds selectedpackagelistcode, so both are derived by one scheme.
		ValidateSecurityCode validate = ValidateSecurityCode.getInstance(pkgList.toString());
		validate.setDefaultEncrypt();
		responseJson.put("deployablescode", validate.getSHA256());
		responseJson.put("deployableslist", pkgList);
		responseJson.put("resources", resultObjList);
		responseJson.put("type", "package");
		return responseJson;
	}

	/**
	 * Retrieves a list of all older package IDs associated with a given development application ID and creation timestamp.
	 *
	 * @param devAppId The development application ID to filter the search.
	 * @param createdDateTime The creation timestamp to filter the search.
	 * @return A list of package IDs that meet the specified criteria.
	 * @throws Exception If an error occurs during data retrieval.
	 */
	private static List<Long> getAllOlderPackageIds(Long devAppId, Long createdDateTime) throws Exception {
		// Collects every package holding a version of devAppId whose package creation time passes
		// comparator 6 against createdDateTime, the same comparator used for the upper bound in
		// getPackageIdsBetweenPackages.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));

		// Select columns
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));

		// The reversed join reaches Deployment_Package from the version row so that the
		// creation-time criteria can be applied.
		selectQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));

		// Select specific columns from the Deployment_Package table
		selectQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_Package", "CREATED_DATETIME"));

		// Set criteria
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0)
				.and(ZCCriteria.get(new Column("Deployment_Package", "CREATED_DATETIME"), createdDateTime,
						6));

		selectQuery.setCriteria(criteria);

		// Execute the query and retrieve the result
		DataObject dataObject = DataAccess.get(selectQuery);

		// Process the results
		List<Long> olderPkgIds = new ArrayList<Long>();
		Iterator<Row> rows = dataObject.getRows("Deployment_App_Version");
		while (rows.hasNext()) {
			Row row = rows.next();
			olderPkgIds.add((Long) row.get("DEPLOYMENT_PACKAGE_ID"));
		}
		return olderPkgIds;
	}
	
	/**
	 * Returns the count of stacked packages.
	 *
	 * @return the number of stacked packages
	 * @throws Exception if an error occurs during retrieval
	 */
	public static int getStackedPackagesCount() throws Exception {
		// Same list as getStackedPackageIds, reduced to its size.
		List<Long> deployablesList = getStackedPackageIds();
		return deployablesList.size();
	}
	
	/**
	 * Returns the IDs of packages not yet deployed to the production environment.
	 *
	 * @return a list of stacked package IDs
	 * @throws Exception if an error occurs during retrieval
	 */
	public static List<Long> getStackedPackageIds() throws Exception {
		// Stacked means installed in the environment before production but not yet in production,
		// per getPackagesMapForEnvironment.
		Long prodEnvironmentId = MetaManagerBeanImpl.getInstance().getEnvironments().getProductionEnvironment().getEnvironmnetID();
		Map<String, List<Long>> packagesMap = getPackagesMapForEnvironment(prodEnvironmentId);
		List<Long> deployablesList = packagesMap.get("notdeployedPackages");
		return deployablesList;
	}

	/**
	 * Returns a list of deployment package IDs that should be deleted based on the given application ID.
	 * 
	 * @param applicationId the application ID
	 * @return a list of deployment package IDs
	 * @throws DataAccessException if an error occurs while accessing the data
	 */
	public static List<Long> getDeploymentPackageIdsToDeleteWithAppId(Long applicationId) throws DataAccessException {
		List<Long> deploymentPackageIds = new ArrayList<>();
		// Reads the Installed_Packages table, which is separate from Installed_Package and is
		// keyed by APPLICATION_ID with a PACKAGE_ID column. Nothing is deleted here; the ids are
		// only collected.
		SelectQuery deploymentPkgSelQry = new SelectQueryImpl(new Table("Installed_Packages")); 
		deploymentPkgSelQry.addSelectColumn(new Column("Installed_Packages", "INSTALLED_PACKAGE_ID"));
		deploymentPkgSelQry.addSelectColumn(new Column("Installed_Packages", "PACKAGE_ID"));
		Criteria crit = ZCCriteria.get(new Column("Installed_Packages", "APPLICATION_ID"), applicationId, 0);
		deploymentPkgSelQry.setCriteria(crit);
		DataObject dObj = DataAccess.get(deploymentPkgSelQry);
		Iterator<Row> packageRows = dObj.getRows("Installed_Packages");

		while (packageRows.hasNext()) {
			Row deploymentAppVersionRow = packageRows.next();
			deploymentPackageIds.add(deploymentAppVersionRow.getLong("PACKAGE_ID"));
		}
		return deploymentPackageIds;
	}
	
	// ###################### S2 - S1 Package Publishing #################################################################
	
	/** Usage: This is a temporary and specific purpose method, used only during this stage 2 - stage 1 package publishing feature 
	 * This returns all the packages deployed to stage 2 from the given stage 1 scope id, 
	 ***/
	private static Set<Long> temp_Stage2_getAllPkgIdsDeployedToS2(Long scopeId) throws Exception {

        // Each Installed_Packages row of the scope points to a version and a package. For every
        // row, all packages of that app up to that package's creation time are counted as already
        // deployed to stage 2.
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Packages"));
        selectQuery.addSelectColumn(new Column("Installed_Packages", "INSTALLED_PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Packages", "PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Packages", "PACKAGE_VERSION_ID"));

        // Joins go from the installed row to its version by PACKAGE_VERSION_ID and then to the
        // version's package, so the app id and creation time of the installed version are at hand.
        selectQuery.addJoin(new Join("Installed_Packages", "Deployment_App_Version", new String[]{"PACKAGE_VERSION_ID"}, new String[]{"DEPLOYMENT_APP_VERSION_ID"}, 1));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));

        selectQuery.addJoin(new Join("Deployment_App_Version", "Deployment_Package", new String[]{"DEPLOYMENT_PACKAGE_ID"}, new String[]{"DEPLOYMENT_PACKAGE_ID"}, 1));
        selectQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_Package", "CREATED_DATETIME"));
        
        selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Packages", "DEVELOPER_ACCOUNT"), scopeId, 0));

        DataObject dataObject = DataAccess.get(selectQuery);
        Iterator<Row> ipRows = dataObject.getRows("Installed_Packages");
        
        Set<Long> allPkgIdsDeployedToS2 = new HashSet<>();
        while (ipRows.hasNext()) {
            Row ipRow = ipRows.next();
            long davId = (Long)ipRow.get("PACKAGE_VERSION_ID");
            // Both related rows are found in the loaded DataObject by id; the casts to long assume
            // each joined row exists.
            Row davRow = dataObject.getRow("Deployment_App_Version", ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"), Long.valueOf(davId), 0));
            long dpId = (Long)ipRow.get("PACKAGE_ID");
            Row dpRow = dataObject.getRow("Deployment_Package", ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), Long.valueOf(dpId), 0));
            
            long devAppId = (Long)davRow.get("APPLICATION_ID");
            long createdDateTime = (Long)dpRow.get("CREATED_DATETIME");
            // Runs one extra query per installed row through getAllOlderPackageIds, so cost grows
            // with the number of stage 2 installations.
            allPkgIdsDeployedToS2.addAll(getAllOlderPackageIds(devAppId, createdDateTime));
        }
        return allPkgIdsDeployedToS2;
	}
	
	/**
	 * Retrieves the packages that are stacked and bound to Stage 2.
	 * This method aggregates all relevant source app IDs, retrieves associated package IDs,
	 * and filters out packages that are either deployed to production or to Stage 2.
	 *
	 * @return a set of package IDs that are stacked and bound to Stage 2
	 * @throws Exception if an error occurs during data retrieval
	 */	
	public static Set<Long> temp_Stage2_getStage2BoundStackedPackages() throws Exception {
		// All packages of the source apps that Stage2Target maps to targets, minus those deployed
		// to production and minus those counted as deployed to stage 2.
		Long scopeId = AppCreatorUtil.getZohoSpaceId();
		Stage2Target targetClient = Stage2Target.getInstance(scopeId);
		Set<Long> allSourceAppIds = targetClient.getSourceAppIdsVsTargetAppIds().keySet();
		// With no source apps configured there is nothing to filter, and an empty set is returned
		// without querying.
		if (allSourceAppIds.isEmpty()) {
			return new HashSet<>();
		}
		Set<Long> packageIdsForApps = getPackageIdsForApps(allSourceAppIds);

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Long prodEnvId = mmb.getEnvironments().getProductionEnvironment().getEnvironmnetID();
		InstalledPackagesMeta insPkgMeta = mmb.getInstalledPackagesMeta(prodEnvId);
		List<Long> pkgsDeployedToProd = insPkgMeta.getDeployedPackageIdsFilteredByDeveloperScope(scopeId);
		Set<Long> pkgsDeployedToS2 = temp_Stage2_getAllPkgIdsDeployedToS2(scopeId);

		// Example: packages {4, 5, 6, 7}, production holds 4, stage 2 counts 5 as deployed, and
		// the result is {6, 7}.
		pkgsDeployedToProd.forEach(packageIdsForApps::remove);
		pkgsDeployedToS2.forEach(packageIdsForApps::remove);
		return packageIdsForApps;
	}
	
	/**
	 * Retrieves details of stacked packages between Stage 1 and Stage 2.
	 * Returns a map containing package metadata including title, description, apps and components count,
	 * ordered by package creation date, oldest first.
	 * 
	 * @param packageIds the package IDs to retrieve details for
	 * @return a map where keys are package IDs and values are maps of package details
	 * @throws Exception if an error occurs during retrieval
	 */
	public static Map<Long, Map<String, Object>> temp_Stage2_getStackedPackageDetails_between_S1andS2(Set<Long> packageIds) throws Exception {
		// An empty input returns an empty map without calling getPackageVersionDetails.
		if (packageIds.isEmpty()) {
			return new HashMap<>();
		}
		Set<PackageVersionDetailsKeys> detailsKeys = new HashSet<>();
		detailsKeys.add(PackageVersionDetailsKeys.DESCRIPTION);
		detailsKeys.add(PackageVersionDetailsKeys.COMPONENTS_COUNT);
		
		JSONObject packageVersionDetails = getPackageVersionDetails(packageIds, detailsKeys);
		// The LinkedHashMap keeps the oldest-first order produced by
		// getPackagesIdsSortedByCreationDate.
		Map<Long, Map<String, Object>> toRet = new LinkedHashMap<>();
		List<Long> sortedPkgIds = new ArrayList<>(packageIds);
		sortedPkgIds = getPackagesIdsSortedByCreationDate(sortedPkgIds, true); // Oldest pkg first

		for(Long pkgId: sortedPkgIds) {
			Map<String, Object> pkgInfo = new HashMap<>();
			// getJSONObject throws JSONException for a package id that has no version rows,
			// because getPackageVersionDetails creates entries only from version rows.
			JSONObject pkgJson = packageVersionDetails.getJSONObject(String.valueOf(pkgId));
			pkgInfo.put("title", pkgJson.get("title"));
			pkgInfo.put("description", pkgJson.get("description"));
			pkgInfo.put("apps", pkgJson.getJSONArray("apps"));
			pkgInfo.put("comps_count", pkgJson.getInt("comps_count"));
			toRet.put(pkgId, pkgInfo);
		}
		return toRet;
	}
	
	/** Usage: This is a temporary and specific purpose method, used only during this stage 2 - stage 1 package publishing feature 
	 * This returns only the packages that are ready to publish to prod in this org
	 ***/
	public static List<Long> temp_Stage2_getProductionBoundStackedPackages() throws Exception {
		// Returns the not-deployed list for production, the same list that getStackedPackageIds
		// returns.
		Long prodEnvironmentId = MetaManagerBeanImpl.getInstance().getEnvironments().getProductionEnvironment().getEnvironmnetID();
		Map<String, List<Long>> packagesMap = getPackagesMapForEnvironment(prodEnvironmentId);
		return packagesMap.get("notdeployedPackages");
	}
	
	/** Usage: This is a temporary and specific purpose method, used only during this stage 2 - stage 1 package publishing feature 
	 * This validates the selected DevAppIds and raises an exception if there are non-stage2 org apps
	 ***/
	public static void temp_Stage2_validatePublishToStage1(Long scopeId, Set<Long> selectedDevAppIds) throws Exception {
		Set<Long> devAppIdsHavingStage2Apps = Stage2Target.getInstance(scopeId).getSourceAppIdsVsTargetAppIds().keySet();
		// Mixing is rejected only when the selection touches stage 2 apps and also contains other
		// apps. With stage 2 apps {1, 2}, selecting {1, 3} throws, while {1, 2} and {3} pass.
		if(devAppIdsHavingStage2Apps.stream().anyMatch(selectedDevAppIds::contains) && (!devAppIdsHavingStage2Apps.containsAll(selectedDevAppIds))) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorMessage("Can't mix non-stage2 apps with stage2 enabled apps in the same package");
			throw icrestException;
		}
	}
	
	/** Usage: This is a temporary and specific purpose method, used only during this stage 2 - stage 1 package publishing feature 
	 * This validates the selected pkgIds and raises an exception if there is any missing dependent pkn 
	 ***/
	public static void temp_Stage2_validatePublishToStage2(Set<Long> selectedPkgIds) throws Exception {
		Set<Long> s1s2stackedPkgs = temp_Stage2_getStage2BoundStackedPackages();
		// Every selected package must be a stage 2 bound stacked package; any other id is rejected
		// before dependencies are checked.
		if(!s1s2stackedPkgs.containsAll(selectedPkgIds)) {
			throw new RuntimeException("Invalid Package Ids found");
		}
		
		// Deep dependencies cover each direct dependency plus that dependency's own direct ones,
		// as built by getStackedPackagesDependencies.
		Map<Long, Set<String>> stackedPackagesDependencies = getStackedPackagesDependencies(new ArrayList(s1s2stackedPkgs), true);
		Set<Long> desiredSelectedPkgs = new HashSet<>();
		for(Map.Entry<Long, Set<String>> depsEntry: stackedPackagesDependencies.entrySet()) {
			Long curPkgId = depsEntry.getKey();
			if(selectedPkgIds.contains(curPkgId)) {
				for(String pkgIdStr: depsEntry.getValue()) {
					desiredSelectedPkgs.add(Long.valueOf(pkgIdStr));
				}
				desiredSelectedPkgs.add(curPkgId);
			}
		}
		// Every dependency of a selected package must be selected too. If 5 depends on 3 and only
		// 5 is selected, {3} is logged as missed and the call throws.
		if(!selectedPkgIds.containsAll(desiredSelectedPkgs)) {
			desiredSelectedPkgs.removeAll(selectedPkgIds);
			LOGGER.log(Level.SEVERE, "Packages missed out in selection : " + desiredSelectedPkgs);
			throw new RuntimeException("Some dependent packages have been missed out");
		}
	}
	
	/**
	 * Adds a row to the Deployment_App_Version_Reference table.
	 * Used when a deployment app version depends on another reference version.
	 *
	 * @param depAppVerRefDOB The DataObject the Deployment_App_Version_Reference row is added to.
	 * @param deploymentAppVersionId The ID of the original deployment app version.
	 * @param referenceDeploymentAppVersionId The ID of the referenced deployment app version.
	 * @throws DataAccessException If the row cannot be added due to a data access error.
	 */
	public static void addDeploymentAppVersionReferenceRow(
	        DataObject depAppVerRefDOB,
	        Long deploymentAppVersionId,
	        Long referenceDeploymentAppVersionId
	) throws DataAccessException {
	    // The row is only added to the given DataObject; nothing is written to the database until
	    // the caller persists that DataObject.
	    Row row = new Row("Deployment_App_Version_Reference");
	    row.set("DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId);
	    row.set("REF_DEPLOYMENT_APP_VERSION_ID", referenceDeploymentAppVersionId);
	    depAppVerRefDOB.addRow(row);
	}

/**
 * Builds, for each package in pkgDobj, the ids of packages it depends on, as strings. Three
 * sources add ids: lower versions of the same app, referenced versions in other packages, and
 * versions referencing this app's previous version. Example: app A 1.0 in package 10, A 1.1 in 11,
 * and app B 2.0 in 12 referencing A 1.0. Package 11 gets {10, 12}, package 12 gets {10}, and
 * package 10 gets {}.
 */
public static Map<Long, Set<String>> dependencyInjection(DataObject pkgDobj) throws DataAccessException {

/**
 * Map of deploymentPackageID as key and Map of application ID vs application's versionID as value. 
 * This will be referred while calculating "higher version of the same application deployed anywhere"
 */
Map<Long, Map<Long, Long>> deploymentPackageIdVsApplicationMap = new HashMap<Long, Map<Long,Long>>();

/**
 * Map of appVersionId as key and version number as value
 */
Map<Long, Version> appVersionIdVSVersionNumber = new HashMap<Long, Version>();


/**
 * Map of applicationId as key and another map that contains version number as key and deploymentPackageID as value
 */
Map<Long, Map<Version, Long>> applicationIdVsVersionMap = new HashMap<Long, Map<Version,Long>>();

// Holds only versions that reference at least one other version; a version without references has
// no entry.
Map<Long, Set<Long>> appVersionIdVsReferenceAppVersionIdList = new HashMap<Long, Set<Long>>();

/**
 * Map of the appVersionId as key and its corresponding deplymentPackageID as value
 */
Map<Long, Long> appVersionIdVsDeploymentPackageId = new HashMap<Long, Long>();

/**
 * Map of the deploymentPackageId as key and set of package ids as dependencies 
 * as value which are the Strings 
 */
Map<Long, Set<String>> deploymentPackageIdVsDependentPackages = new HashMap<Long, Set<String>>();
// pkgDobj must carry version rows with DEPLOYMENT_PACKAGE_ID, APPLICATION_ID,
// DEPLOYMENT_APP_VERSION_ID and VERSION_NO, plus related reference rows, as
// getDeployablePackagesDataObject supplies.
Iterator<Row> appVersionRows = pkgDobj.getRows("Deployment_App_Version");
while(appVersionRows.hasNext()) {

	/**
	 * populating the maps with requiring data
	 */
	Row appVersionRow = appVersionRows.next();
	Long deploymentPackageID = (Long) appVersionRow.get("DEPLOYMENT_PACKAGE_ID"); 
	Long applicationId = (Long) appVersionRow.get("APPLICATION_ID");
	Long versionId = (Long) appVersionRow.get("DEPLOYMENT_APP_VERSION_ID");
	// VERSION_NO must be "major.minor" text; anything else makes the Version constructor throw and
	// stops the whole computation.
	Version version = new Version(appVersionRow.get("VERSION_NO").toString());
	appVersionIdVsDeploymentPackageId.put(versionId, deploymentPackageID);
	appVersionIdVSVersionNumber.put(versionId, version);
	
	Map<Long, Long> applicationMap = deploymentPackageIdVsApplicationMap.computeIfAbsent(deploymentPackageID, __ -> new HashMap<>());
    applicationMap.put(applicationId, versionId);
	
    Map<Version, Long> versionMap = applicationIdVsVersionMap.computeIfAbsent(applicationId, __ -> new HashMap<>());
    // Keyed by the numeric Version, so two packages holding the same version of one app keep only
    // the package seen last.
    versionMap.put(version, deploymentPackageID);
    
    Set<Long> referenceAppList = new HashSet<Long>();
	// getRows with the version row returns only reference rows joined to it. The null check guards
	// against empty related rows.
	Iterator<Row> appVersionReferenceRows = pkgDobj.getRows("Deployment_App_Version_Reference", appVersionRow);
	while (appVersionReferenceRows.hasNext()) {
		Row referenceRow = appVersionReferenceRows.next();
		if (referenceRow != null) {
			Long referenceAppVersionId = (Long) referenceRow.get("REF_DEPLOYMENT_APP_VERSION_ID");
			referenceAppList.add(referenceAppVersionId);
		}
	}
	if(!referenceAppList.isEmpty()) {
		appVersionIdVsReferenceAppVersionIdList.put(versionId, referenceAppList);
	}
}

// Only packages that have version rows in pkgDobj get an entry in the result.
Set<Long> deploymentPackageIdList = deploymentPackageIdVsApplicationMap.keySet();
/**
 * Iterating through all the deploymentPackage IDs
 */
for (Long deploymentPackageId : deploymentPackageIdList) {
	Set<String> dependentPackages = new HashSet<String>();
	Map<Long, Long> applicationIdVSVersionId = deploymentPackageIdVsApplicationMap.get(deploymentPackageId);
	/**
	 * Looping through all the applicationId vs its corresponding appVersionId whose corresponding            
	 * deploymentPackagedId falls in currentLoops deplpymentPackageId
	 */
	for (Map.Entry<Long, Long> appId_vs_versId : applicationIdVSVersionId.entrySet()) {
		long applicationId = appId_vs_versId.getKey();
		long versionId = appId_vs_versId.getValue();
		Version currentVersion = appVersionIdVSVersionNumber.get(versionId);
		Map<Version, Long> versionNumberVsDeploymentPackageId = applicationIdVsVersionMap.get(applicationId);
		/**
		 * Iterating through all the version numbers deployed anywhere of the same application
		 */
		
		for (Map.Entry<Version, Long> versionNo_vs_depPackageId : versionNumberVsDeploymentPackageId.entrySet()) {
			Version otherVersion = versionNo_vs_depPackageId.getKey();
			/**
			 * if the currentPackage version is higher than the version obtained in this iteration, then the 
			 * corresponding packageID for this version is added as a dependency for the current package
			 */
			if(currentVersion.isHigherThan(otherVersion)) {
				dependentPackages.add(versionNumberVsDeploymentPackageId.get(otherVersion).toString());
			}
		}
		
		/**
		 * Now we deal the other dependent packages other than the older version of the same application
		 */
		
		if(appVersionIdVsReferenceAppVersionIdList.containsKey(versionId)) {
			Set<Long> referenceAppVersionIdSet = appVersionIdVsReferenceAppVersionIdList.get(versionId);
			/**
			 * Iterating through the referenced appVerId
			 */
			for(Long referenceAppVersionId : referenceAppVersionIdSet) {
				// A referenced version outside pkgDobj, for example one already deployed, adds
				// nothing.
				if(appVersionIdVsDeploymentPackageId.containsKey(referenceAppVersionId)) {
					
					Long otherDeploymentPackageId = appVersionIdVsDeploymentPackageId.get(referenceAppVersionId);
					/**
					 * A referenced version in the same deploymentPackage is ignored; one in a different
					 * package is taken as a dependency to the current deploymentPackage
					 */
					if(!deploymentPackageId.equals(otherDeploymentPackageId)) {
						dependentPackages.add(otherDeploymentPackageId.toString());
					}
				}
			}
		}
		
		/**
		 * Now get the previous version of the appVersionId i.e. the appVersionId of the previous version of same application for
		 * the calculation of whether it is used as a referenced version or not
		 */
		try {
			// getPreviousVersion queries every version of the app in the database, not just
			// pkgDobj, so the previous version may be one that is already deployed. The call runs
			// once per package and app pair.
			Long previousVersionId = getPreviousVersion(applicationId, versionId);
			/**
			 * Look for all the versionIds that reference the previous versionId. Take the corresponding deployment package IDs of 
			 * those versionIds and add them as dependent packages for the current package Id.
			 */
			if(previousVersionId != null) { 
				appVersionIdVsReferenceAppVersionIdList.forEach((appVersionId, referenceAppVersionList) -> {
					if(referenceAppVersionList.contains(previousVersionId)) {
						// A package whose version references the previous version of this app
						// becomes a dependency, so it is deployed after the package that holds the
						// previous version's successor.
						dependentPackages.add(appVersionIdVsDeploymentPackageId.get(appVersionId).toString());
					}
				});
			}
			
		} catch (Exception e) {
			// A failure affects only this third rule for this version; the other two rules have
			// already added their dependencies.
			LOGGER.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.OPR+"_UTIL_Error thrown at dependency Injection for getting appversion dependent of the version id", e);
		}
		
	}
	/**
	 * Putting the populated dependencies to the map with deploymentPackageId as key
	 */
	deploymentPackageIdVsDependentPackages.put(deploymentPackageId, dependentPackages);
}

return deploymentPackageIdVsDependentPackages;
}

/**
 * Decides whether a deleted workflow's trigger field was deleted along with it. If so, it returns
 * true and marks the workflow's component as DELETED in the current version. The check reads the
 * workflow script from the version file, takes the first trigger field's link name, and finds a
 * deleted field of the same form with that link name deleted within ten seconds of the workflow.
 */
public static boolean fixOnUserInputWorkFlowCorruption(Long packageComponentId, Long uniqueComponentId, PatchContext mainContext) throws Exception
{
	AdminTools adminTools = AdminToolsImpl.getInstance(mainContext.getDeveloperSpaceId().toString());
    boolean onuserInputfixCompleted=false;
    
    ZCPackage zcPackage =  mainContext.getZCPackage();
    ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean",mainContext.getDeveloperSpaceId().toString());
    // Finds the version in which this workflow component was added; that version's file holds the
    // workflow script.
    Long workFlowAddedVersionId = zcBean.getPackageComponentVersionIdfromPackageComponentIdAndStatus(packageComponentId, com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus.ADDED.getStringValue());
	String versionFilePath = adminTools.getVersionFilePath(mainContext.getPackageId(), workFlowAddedVersionId);
    InputStream packageFileInputStream = null;
    ZCUniqueComponents zcuniqueComponents = mainContext.getZCUniqueComponents();
    ZipInputStream ziss = null;
    //The workflow's script is stored in the version file under the packageComponent Id
    String searchValue = packageComponentId.toString() + ".ds";
    try 
    {
    	packageFileInputStream = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(mainContext.getDeveloperSpaceId().toString())).getFile(versionFilePath);
    	ziss = new ZipInputStream(packageFileInputStream);
    	ZipEntry entry = null;
    	String content = null;
    	
    	while((entry = ziss.getNextEntry()) != null)
    	{
    		String name = entry.getName();
    		BufferedReader br = new BufferedReader(new InputStreamReader(ziss));
    		// Only the matching entry is read. The reader is not closed, because closing it would
    		// close the zip stream, and reading stops at the end of the current entry.
    		if(name.equals(searchValue))
    		{
    			StringBuffer nb = new StringBuffer();
    			String ss= null;
    			while(((ss = br.readLine()) != null))
    			{
    				nb.append(ss);
    				nb.append("\n");
    			}
    			content = nb.toString();
    			break;
    		}
    	}
		
    	// Group 3 is the first name segment after a trigger phrase: in "on user input of
    	// Status.Value", group 2 is "Status.Value", group 3 is "Status" and group 4 is ".Value".
    	String pattern = "(on user input of |on update of |on add row of |on delete row of )(([A-Za-z0-9\\-\\_]{1,255})(\\.[A-Za-z0-9\\-\\_]{1,255})?)";
    	Pattern regex = Pattern.compile(pattern);
        // If no zip entry matched, content stays null and matcher(null) throws
        // NullPointerException; the outer catch logs it and the method returns false.
        Matcher matcher = regex.matcher(content);
        String fieldLinkName = null;
        if(matcher.find())
        {
        	fieldLinkName = matcher.group(3);
        }
        //the form's unique component is taken from the form package component that this workflow references
        Long formPkgCompId = zcBean.getRefPackageReferenceEntityfromPackageComponentId(packageComponentId);
        Long formUniqueCompId = zcPackage.getPackageComponentsEntity(formPkgCompId, true).getUniqueComponentId();
        Unique_Components formUniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(formUniqueCompId);
        Long formId = formUniqueComponent.getComponentId();
        
    	Iterator<Package_Reference> packageReferences = zcPackage.getRefPackageReferenceEntities(formPkgCompId);
    	while(packageReferences.hasNext())
    	{
    		Package_Reference packageReference = packageReferences.next();
    		Long compPackageComponentId = packageReference.getPackageComponentId();
    		Long compUniqueComponentId = zcPackage.getPackageComponentsEntity(compPackageComponentId, true).getUniqueComponentId();
    		Unique_Components uniqueComponent = zcuniqueComponents.getUniqueComponentsEntity(compUniqueComponentId);
    		// Only deleted components of the form, lookup, subform, bidirectional or formula field
    		// types are considered.
    		if(uniqueComponent.getStatus().equals(com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus.DELETED.getStringValue()) && (uniqueComponent.getType() == com.zoho.creator.packages.util.PackageConstants.PackageComponentType.FORMFIELD.getIntValue() || uniqueComponent.getType() == com.zoho.creator.packages.util.PackageConstants.PackageComponentType.FORMSUBFORMFIELD.getIntValue() || uniqueComponent.getType() == com.zoho.creator.packages.util.PackageConstants.PackageComponentType.FORMSUBFORMLOOKUPFIELD.getIntValue() || uniqueComponent.getType() == com.zoho.creator.packages.util.PackageConstants.PackageComponentType.FORMLOOKUPFIELD.getIntValue()|| uniqueComponent.getType() == com.zoho.creator.packages.util.PackageConstants.PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD.getIntValue() || uniqueComponent.getType() == com.zoho.creator.packages.util.PackageConstants.PackageComponentType.FORMFORMULAFIELD.getIntValue()))
    		{
    			JSONObject moreInfoJSON = new JSONObject(uniqueComponent.getMoreInformation());
    			// All three must hold: same parent form, same link name as the trigger field, and
    			// a DELETED version entry for the field's package component.
    			if(moreInfoJSON.get("parentFormId").equals(formId) && moreInfoJSON.get("linkName").equals(fieldLinkName) && (zcBean.getPackageComponentVersionIdfromPackageComponentIdAndStatus(compPackageComponentId, com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus.DELETED.getStringValue()) != null))
    			{
    				Timestamp fieldDeletedTime = uniqueComponent.getModifiedDate();
    				Unique_Components workflowUCEntity = zcuniqueComponents.getUniqueComponentsEntity(uniqueComponentId);
    				Timestamp workFlowDeletedTime = workflowUCEntity.getModifiedDate();
    				// A 10,000 ms window on each side: with the workflow modified at T, a field
    				// modified at T+7s qualifies and one at T+12s does not.
    				long allowedMillisDifference = 10 * 1000L; 
    				Timestamp fieldDeletionTimeMax = new Timestamp(workFlowDeletedTime.getTime() + allowedMillisDifference);
    		        Timestamp fieldDeletionTimeMin = new Timestamp(workFlowDeletedTime.getTime() - allowedMillisDifference);
    				if (fieldDeletedTime.compareTo(fieldDeletionTimeMax) <= 0 && fieldDeletedTime.compareTo(fieldDeletionTimeMin) >= 0)
			        {
    					// The flag is set before the update, so an update failure is logged but
    					// true is still returned.
    					onuserInputfixCompleted=true;
			        	try {
			        		UpdateQuery updateQuery = new UpdateQueryImpl("Package_Component_Versions");
				        	// Only this workflow component's entry in the current version, from
				        	// mainContext, is changed.
				        	Criteria criteria = ZCCriteria.get(new Column("Package_Component_Versions", "PACKAGE_COMPONENT_ID"), packageComponentId, 0).and(ZCCriteria.get(new Column("Package_Component_Versions", "PACKAGE_VERSION_ID"), mainContext.getVersionId(), 0));   								 
				        	updateQuery.setCriteria(criteria);
				        	updateQuery.setUpdateColumn("STATUS", com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus.DELETED.getStringValue());
				        	ZohoCreatorUtil.getPersistence(mainContext.getDeveloperSpaceId().toString()).update(updateQuery);
						} 
			        	catch(Exception e) {
							LOGGER.log(Level.SEVERE, "Error while fixing on user input Deleted WF corruption ",e);    		
			    		}
			        }
    			}
    		}
    	}
    } catch (Exception e) {
        LOGGER.log(Level.SEVERE, "Exception Occured", e);
		// Distributed file system errors are rethrown so the caller sees them; every other
		// exception is logged and leaves the result as already computed.
		boolean isDFSException = DFSErrorHandlingUtil.logDFSExceptionAndReturnISDFSException(e);
		if (isDFSException) {
			throw e;
		}
		LOGGER.log(Level.SEVERE, "ADLM - Monitor : Exception is Not thrown Here");
    } finally {
        // Closing the zip stream also closes the file stream it wraps, so the file stream is
        // closed directly only when the zip stream was never created.
        if (ziss != null) {
            ziss.close();
        } else if (packageFileInputStream != null) {
            packageFileInputStream.close();
        }
    }
    return onuserInputfixCompleted;
}

/**
 * Splits the given component ids into those belonging to the current application
 * ("currentAppCompIds") and those belonging to other applications ("otherAppCompIds").
 * @param currentAppId
 * @param bidirOtherSideCompIds
 * @param componentType
 * @return
 * @throws Exception
 */
public static HashMap<String, Set<Long>> splitCurrentAppAndOtherAppCompIds(Long currentAppId, Set<Long> bidirOtherSideCompIds,PackageConstants.CreatorComponentType componentType) throws Exception {
	// Both keys exist even when nothing matches, so callers can call get on either without a null
	// check.
	HashMap<String, Set<Long>> appVsbidirOtherSideCompIds = new HashMap<>();
	appVsbidirOtherSideCompIds.put("currentAppCompIds", new HashSet<Long>());
	appVsbidirOtherSideCompIds.put("otherAppCompIds", new HashSet<Long>());

	SelectQuery sq = new SelectQueryImpl(new Table("Published_Component"));
	sq.addSelectColumn(new Column("Published_Component", "PUBLISHED_COMPONENT_ID"));
	sq.addSelectColumn(new Column("Published_Component", "COMPONENT_ID"));
	sq.addSelectColumn(new Column("Published_Component", "APPLICATION_ID"));

	Criteria criteria = ZCCriteria.get(new Column("Published_Component", "COMPONENT_ID"),bidirOtherSideCompIds.toArray(), 8).and(new Column("Published_Component", "COMPONENT_TYPE"), componentType.getIntValue(), 0);
	sq.setCriteria(criteria);
	DataObject dObj = DataAccess.get(sq);
	Iterator<Row> pubCompRows = dObj.getRows("Published_Component");
	while (pubCompRows.hasNext()) {
		Row pubCompRow = pubCompRows.next();
		// Sorted by the published component's APPLICATION_ID. An id with no published row of this
		// type lands in neither set, and an id published in several apps can land in both.
		if(pubCompRow.getLong("APPLICATION_ID").equals(currentAppId)) {
			appVsbidirOtherSideCompIds.get("currentAppCompIds").add(pubCompRow.getLong("COMPONENT_ID"));
		} else {
			appVsbidirOtherSideCompIds.get("otherAppCompIds").add(pubCompRow.getLong("COMPONENT_ID"));
		}
	}
	return appVsbidirOtherSideCompIds;
}

/**
 * Method to get the bidirectional lookup other side component ID from "BidirLookupOtherSideCompId" in pcp.ADDITIONAL_INFO
 *
 * @param List<Long> componentIds Get PCP for these componentIds
 * @return otherSideBidirComponentIds
 * @throws DataAccessException
 */
public static Set<Long> getBidirOtherSideCompId(List<Long> componentIds) throws DataAccessException {
	// Despite the getter name, this writes to the database: for qualifying other-side fields it
	// clears the bidirectional flag and the stored other-side id in
	// Published_Component_Properties.
	Set<Long> otherSideComponentIds = new HashSet<Long>();
	Iterator<Row> pcpRows = getPublishedComponentPropertiesRows(componentIds.toArray(), PackageConstants.CreatorComponentType.FORMFIELD);
	while (pcpRows.hasNext()) {
		Row pcpRow = pcpRows.next();
		String biDirJSONDataString = pcpRow.getString("ADDITIONAL_INFO");
		JSONObject bidirJSONObj = new JSONObject(biDirJSONDataString);
		// A field contributes only when its ADDITIONAL_INFO JSON has a BidirLookupOtherSideCompId
		// key; its value is the other-side component id.
		if(bidirJSONObj.keySet().size()>0 && bidirJSONObj.keySet().contains("BidirLookupOtherSideCompId")) {
			otherSideComponentIds.add(bidirJSONObj.getLong("BidirLookupOtherSideCompId"));
		}
	}
	Iterator<Row> otherSideCompPCPRows = getPublishedComponentPropertiesRows(otherSideComponentIds.toArray(), PackageConstants.CreatorComponentType.FORMFIELD);
	while (otherSideCompPCPRows.hasNext()) {
		Row pcpRow = otherSideCompPCPRows.next();
		String biDirJSONDataString = pcpRow.getString("ADDITIONAL_INFO");
		JSONObject bidirJSONObj = new JSONObject(biDirJSONDataString);
		String pcPropertyHex = pcpRow.getString("PROPERTIES");
		// PROPERTIES is hex text, so "1a" becomes 26; the flag object works on that integer.
		Integer pcProperty = Integer.valueOf(pcPropertyHex, 16);
		PublishedComponentProperty property = new PublishedComponentProperty(pcProperty);
		// The bidirectional bit is cleared only on the local copy, so the test below sees whether
		// any other property bit remains.
		property.disableFeature(PublishedComponentProperty.PCProperty.FIELDBIDIRECTIONAL);

		// Proceeds when ADDITIONAL_INFO is not empty and either another property bit is set or the
		// JSON holds more than that one key. getLong throws JSONException if the key is absent.
		if(bidirJSONObj.keySet().size()>0 && (property.getValue() != 0 || !(bidirJSONObj.keySet().size() == 1 && bidirJSONObj.keySet().contains("BidirLookupOtherSideCompId")))) {
			// The id removed is the one stored on the other-side row, which points back to its own
			// counterpart.
			otherSideComponentIds.remove(bidirJSONObj.getLong("BidirLookupOtherSideCompId"));
			Long publishedComponentId = pcpRow.getLong("PUBLISHED_COMPONENT_ID");
			UpdateQuery updateQuery = new UpdateQueryImpl("Published_Component_Properties");
			updateQuery
					.setCriteria(ZCCriteria.get(new Column("Published_Component_Properties", "PUBLISHED_COMPONENT_ID"),
							publishedComponentId, 0));
			// PROPERTIES is written back as lower-case hex without the bidirectional bit, and
			// ADDITIONAL_INFO without the other-side key.
			updateQuery.setUpdateColumn("PROPERTIES", Integer.toHexString(property.getValue()));
			bidirJSONObj.remove("BidirLookupOtherSideCompId");
			updateQuery.setUpdateColumn("ADDITIONAL_INFO", bidirJSONObj.toString());
			ZohoCreatorUtil.getPersistence().update(updateQuery);
		}
	}
	return otherSideComponentIds;
}


/**
 * @param Object componentIds Get the published component for the componentIds ID's
 * @param PackageConstants.CreatorComponentType creatorComponentType for which the published component rows are needed
 * @return Iterator<Row> // all the row data for PCP
 * @throws DataAccessException
 */
public static Iterator<Row> getPublishedComponentPropertiesRows(Object componentIds, PackageConstants.CreatorComponentType creatorComponentType) throws DataAccessException {
	// componentIds must be an array, as the callers pass toArray(). The iterator covers
	// Published_Component_Properties rows only, each with PUBLISHED_COMPONENT_ID, PROPERTIES and
	// ADDITIONAL_INFO.
	SelectQuery sq = new SelectQueryImpl(new Table("Published_Component"));
	sq.addSelectColumn(new Column("Published_Component", "PUBLISHED_COMPONENT_ID"));
	sq.addSelectColumn(new Column("Published_Component", "COMPONENT_ID"));
	Join join = new Join("Published_Component", "Published_Component_Properties", new String[] { "PUBLISHED_COMPONENT_ID" }, new String[] { "PUBLISHED_COMPONENT_ID" }, 2);
	sq.addJoin(join);
	sq.addSelectColumn(new Column("Published_Component_Properties", "PUBLISHED_COMPONENT_ID"));
	sq.addSelectColumn(new Column("Published_Component_Properties", "PROPERTIES"));
	sq.addSelectColumn(new Column("Published_Component_Properties", "ADDITIONAL_INFO"));

	Criteria criteria = ZCCriteria.get(new Column("Published_Component", "COMPONENT_ID"),componentIds, 8).and(new Column("Published_Component", "COMPONENT_TYPE"), creatorComponentType.getIntValue(), 0);
	sq.setCriteria(criteria);
	DataObject dObj = DataAccess.get(sq);
	Iterator<Row> pcpRows = dObj.getRows("Published_Component_Properties");
	return pcpRows;
}

/**
 * Checks whether the other side of the given bidirectional lookup field has been deleted
 * in the current application, using its deleted component tracking.
 * @param otherSideLkpComponentId
 * @param currentAppId
 * @return true if the other side component is tracked as deleted
 * @throws Exception
 */
public static boolean isBiDirLookupHasDeletedSide(Long otherSideLkpComponentId, Long currentAppId) throws Exception {
	// The check needs FORMFIELD tracking entries for the app; without them the method returns
	// false before any query.
	ZCDeletedComponentTracking deletedComponentTracking = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(currentAppId);
	if (deletedComponentTracking != null && (deletedComponentTracking.getDeletedComponentTrackingEntitiesByType(PackageConstants.CreatorComponentType.FORMFIELD.getIntValue()) != null)) {
		List<Long> lkpCompIdList = Arrays.asList(otherSideLkpComponentId);
		// This goes through getBidirOtherSideCompId, so it can also update property rows as a side
		// effect.
		Set<Long> biDirOtherSideCompIdSet = getBidirOtherSideCompId(lkpCompIdList);
		if (biDirOtherSideCompIdSet.size() > 0) {
			// Only the first id of the resulting set is checked against the deleted tracking.
			Long componentIdToCheck = biDirOtherSideCompIdSet.iterator().next();
			if (deletedComponentTracking.getDeletedComponentTrackingEntity(componentIdToCheck, PackageConstants.CreatorComponentType.FORMFIELD.getIntValue()) != null) {
				return true;
			}
		}
	}
	return false;
}

	/**
	 * Loads the given packages with their versions and each version's reference rows, oldest
	 * package first. This is the DataObject shape that dependencyInjection reads.
	 */
	public static DataObject getDeployablePackagesDataObject(List<Long> packagesToDeploy) throws DataAccessException {
		SelectQuery packageQuery = new SelectQueryImpl(new Table("Deployment_Package"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_Package", "NAME"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_Package", "TYPE"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_Package", "CREATED_DATETIME"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DESCRIPTION"));

		// selecting version dependency
		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "VERSION_NO"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS"));

		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version_Reference", "DEPLOYMENT_APP_VERSION_ID"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version_Reference", "REF_DEPLOYMENT_APP_VERSION_ID"));
		packageQuery.addSortColumn(new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), Boolean.TRUE.booleanValue()));
		Criteria filterCriteria = ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"),
				packagesToDeploy.toArray(), 8);
		packageQuery.setCriteria(filterCriteria);
		Join join = new Join("Deployment_Package", "Deployment_App_Version", new String[] { "DEPLOYMENT_PACKAGE_ID" },
				new String[] { "DEPLOYMENT_PACKAGE_ID" }, 2);
		packageQuery.addJoin(join);
		// The reference table is joined on the referencing version's DEPLOYMENT_APP_VERSION_ID, so
		// each version carries the ids it refers to in REF_DEPLOYMENT_APP_VERSION_ID.
		join = new Join("Deployment_App_Version", "Deployment_App_Version_Reference", new String[] { "DEPLOYMENT_APP_VERSION_ID" },
				new String[] { "DEPLOYMENT_APP_VERSION_ID" }, 1);
		packageQuery.addJoin(join);

		return DataAccess.get(packageQuery);

	}

	// Constructs packagevsdependencies for the not deployed packages of the production environment
	// packagevsdependencies :
	// <DEPLOYMENT_PACKAGE_ID,Set<DEPENDENT_DEPLOYMENT_PACKAGE_ID> >
	public static Map<Long, Set<String>> getStackedPackagesDependencies(boolean traverseDepth) throws Exception {
		// Uses production's not-deployed list, so the dependencies cover every package stacked for
		// production.
		Long prodEnvId = MetaManagerBeanImpl.getInstance().getEnvironments().getProductionEnvironment().getEnvironmnetID();
		Map<String, List<Long>> packagesMapForEnvironment = getPackagesMapForEnvironment(prodEnvId);
		List<Long> packagesToDeploy = packagesMapForEnvironment.get("notdeployedPackages");
		return getStackedPackagesDependencies(packagesToDeploy, traverseDepth);
	}
 
	public static Map<Long, Set<String>> getStackedPackagesDependencies(List<Long> packagesToDeploy, boolean traverseDepth) throws Exception {
		// A null or empty list returns null rather than an empty map, so callers must check for
		// null.
		if(packagesToDeploy == null || packagesToDeploy.isEmpty()) 
			return null;
		
		DataObject packagesDataObject = getDeployablePackagesDataObject(packagesToDeploy);
		Map<Long, Set<String>> wideDependencies = PackageUtil.dependencyInjection(packagesDataObject);
		// Without traverseDepth the direct sets from dependencyInjection are returned as they are.
		if (!traverseDepth)
			return wideDependencies;
		
		// traverseDepth 
		HashMap<Long, Set<String>> deepDependencies = new HashMap<Long, Set<String>>();
		// For each package, add every direct dependency together with that
		// dependency's own direct dependencies.
		for (Map.Entry<Long, Set<String>> pkgId_dependenciesSet : wideDependencies.entrySet()) {
			Set<String> deepDepSet = new HashSet<String>();
			for (String depPkgId : pkgId_dependenciesSet.getValue()) {
				deepDepSet.add(depPkgId);
				// Depth stops at two levels. With 3 depending on {2}, 2 on {1} and 1 on {0},
				// package 3's deep set is {2, 1}, and 0 is not added.
				deepDepSet.addAll(wideDependencies.get(Long.valueOf(depPkgId)));
			}
			deepDependencies.put(pkgId_dependenciesSet.getKey(),deepDepSet);
		}
		
		return deepDependencies;

	}
	
	/**
	 * All versions of the app are ordered oldest package first, and the id seen just before
	 * appVersionId is returned. With ids 7, 9 and 12 in that order, 12 gives 9 and 7 gives null.
	 */
	public static Long getPreviousVersion(Long applicationId, Long appVersionId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID")); //No I18N
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID")); //No I18N
		selectQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID")); //No I18N
		selectQuery.addSelectColumn(new Column("Deployment_Package", "CREATED_DATETIME")); //No I18N
		selectQuery.addJoin(new Join("Deployment_App_Version", "Deployment_Package", new String[] { "DEPLOYMENT_PACKAGE_ID" },new String[] { "DEPLOYMENT_PACKAGE_ID" }, 2));
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), applicationId, 0);
		selectQuery.setCriteria(criteria);
		SortColumn sortColumn = new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), true);
		selectQuery.addSortColumn(sortColumn);
		DataObject dataObject = DataAccess.get(selectQuery);
		Iterator<Row> applicationVersionRows = dataObject.getRows("Deployment_App_Version");
		Long previousVersionId = null;
		while (applicationVersionRows.hasNext()) {
			Row appVersionRow = applicationVersionRows.next();
			Long currentVersionId = (Long) appVersionRow.get("DEPLOYMENT_APP_VERSION_ID"); //No I18N
			if (currentVersionId.equals(appVersionId)) {
				return previousVersionId;
			}
			previousVersionId = currentVersionId;
		}
		// An appVersionId that is not among the app's versions also yields null.
		return null;

	}

	/**
	 * This method validates the selected packages for a deployment.
	 * 
	 * Dependent packages that are neither selected nor already deployed in the
	 * environment are reported as missed.
	 * 
	 * @param deploymentPackageIds all deployment package ids selected by the user
	 * @param envId environment to validate against
	 * @return JSONObject the validation json containing result of the validation
	 */
	public static JSONObject validation(List<Long> deploymentPackageIds, Long envId) throws DataAccessException, Exception {
		// LinkedHashSets keep first-insertion order without duplicates, so ids appear once in the
		// order found.
		Set<String> successList = new LinkedHashSet<String>();
		Set<String> missedList = new LinkedHashSet<String>();
		Map<String, List<Long>> packagesMapForEnvironment = getPackagesMapForEnvironment(envId);
		List<Long> nonDeployedPackages = packagesMapForEnvironment.get("notdeployedPackages");
		List<Long> deployedPackages = packagesMapForEnvironment.get("deployedPackages");
		SelectQuery packageQuery = new SelectQueryImpl(new Table("Deployment_Package"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_Package", "NAME"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_Package", "TYPE"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "VERSION_NO"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version_Reference", "DEPLOYMENT_APP_VERSION_ID"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version_Reference", "REF_DEPLOYMENT_APP_VERSION_ID"));
		packageQuery.addSortColumn(new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), Boolean.TRUE.booleanValue()));
		// Only packages not yet deployed to envId are loaded, so dependency sets are computed
		// among waiting packages only.
		Criteria c = ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), nonDeployedPackages.toArray(), 8);
		packageQuery.setCriteria(c);
		Join join = new Join("Deployment_Package", "Deployment_App_Version", new String[] { "DEPLOYMENT_PACKAGE_ID" }, new String[] { "DEPLOYMENT_PACKAGE_ID" }, 2);
		packageQuery.addJoin(join);
		// This join matches the reference table on DEPLOYMENT_APP_VERSION_ID, the same
		// column as the join in getDeployablePackagesDataObject.
		join = new Join("Deployment_App_Version", "Deployment_App_Version_Reference", new String[] { "DEPLOYMENT_APP_VERSION_ID" }, new String[] { "DEPLOYMENT_APP_VERSION_ID" }, 1);
		packageQuery.addJoin(join);

		// Uses AppCreatorUtil's persistence instead of DataAccess; the DataObject shape matches
		// getDeployablePackagesDataObject.
		DataObject pckdobj = AppCreatorUtil.getPersistence().get(packageQuery);
		// Map of package id vs dependent package ids
		Map<Long, Set<String>> deploymentPackageIdVsdependentPackageId = dependencyInjection(pckdobj);
		for (Long deploymentPackageId : deploymentPackageIds) {
			// Each selected id must be a not-deployed package for envId; for any other id get
			// returns null and the loop throws NullPointerException.
			Set<String> dependentPackages = deploymentPackageIdVsdependentPackageId.get(deploymentPackageId);
			for (String dependentPkg : dependentPackages) {
				Long pkgid = Long.parseLong(dependentPkg);
				// A dependency that is selected counts as success, one already deployed is
				// ignored, and any other is missed. If 8 depends on {6, 7}, 6 is selected and 7 is
				// deployed, then only 6 joins successList.
				if (deploymentPackageIds.contains(pkgid)) { // If the received pkgid is in deploymentPackageIds, meaning it
															// is selected for deployment successfully
					successList.add(dependentPkg);
				} else if (!deployedPackages.contains(pkgid)) { // not part of successList and deployedPacakagesList, failure/missed case
					missedList.add(dependentPkg);
				}
			}
		}
		// Selected ids are added after their dependencies, so successList starts with dependencies
		// and ends with the selection in input order.
		for (Long deploymentPackageId : deploymentPackageIds) {
			successList.add(deploymentPackageId.toString());
		}
		JSONObject resultJson = new JSONObject();
		String status = "success";
		resultJson.put("selectedpackagelist", successList);
		JSONArray successArray = new JSONArray(successList.toArray());
		// The digest is taken over the JSON text of successList in order, so the same ids in
		// another order give another code.
		ValidateSecurityCode validate = ValidateSecurityCode.getInstance(successArray.toString());
		validate.setDefaultEncrypt();
		resultJson.put("selectedpackagelistcode", validate.getSHA256());
		if(!missedList.isEmpty()) {
			resultJson.put("missed", missedList);
			status="failure";
		}
		JSONObject	validationJson = new JSONObject();
		// Feature limits are checked only when no dependency is missed; a limit breach adds
		// limitExceeded and also sets failure.
		if("success".equals(status)) {
			JSONObject featureLimitValidation = FeatureLimitValidator.validateAndConstructResponse(deploymentPackageIds);
			if(featureLimitValidation != null) {
				validationJson.put("limitExceeded", featureLimitValidation);
				status="failure";
			}
		}
		validationJson.put("status", status);
		validationJson.put("type", "package");
		validationJson.put("result", resultJson);
		return validationJson;
	}
	
	/**
	 * This util method gets the latest Deployment_App_Version data object for a devappId.
	 * @param devappId
	 * @return
	 * @throws DataAccessException
	 */
	public static DataObject getLatestPackageDataObject(long devappId) throws DataAccessException {
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "ZFS_FILE_PATH"));
		selectQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Deployment_Package", "CREATED_DATETIME"));
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devappId, 0);
		selectQuery.setCriteria(criteria);
		Join join = new Join("Deployment_App_Version", "Deployment_Package", new String[] { "DEPLOYMENT_PACKAGE_ID" },new String[] { "DEPLOYMENT_PACKAGE_ID" }, 2);
		selectQuery.addJoin(join);
		SortColumn sortColumn = new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), false);
		selectQuery.addSortColumn(sortColumn);
		// Range(0, 1) after the newest-first sort keeps only the latest package's version row of
		// the app.
		selectQuery.setRange(new Range(0,1));
		return AppCreatorUtil.getPersistence().get(selectQuery);
	}
	
	public static Row getLatestDeploymentAppVersionRow(Long devappId) throws Exception{
		// Returns null when the app has no versions, which predictNextDeploymentAppVersion treats
		// as 0.0.
		return getLatestPackageDataObject(devappId).getRow("Deployment_App_Version");
	}
	
	/**
	 * This method predicts next deployment app version based on last version by incrementing either whole or decimal part of app version no.
	 * Cases for predicting next version
	 * 	1. No versions exists - whole part is initialised as 0 and initializes decimal part as per the PackageType
	 * 	2. versions exists - whole part is incremented by 1 if the PackageType is Major
	 * 						- decimal part will be incremented either by 1 for Minor or initialized to 0 for PackageType Major
	 * @param devappId
	 * @param type
	 * @return next version
	 * @throws Exception
	 */
	public static String predictNextDeploymentAppVersion(Long devappId, PackageConstants.DeploymentPackageType type) throws Exception {
		// Latest "2.3" gives "3.0" for MAJOR and "2.4" for MINOR. With no versions, MAJOR gives
		// "1.0" and MINOR gives "0.1".
		Row appVersionRow = getLatestDeploymentAppVersionRow(devappId);
		Integer wholePart = 0;
		Integer decimalPart = 0;
		if (appVersionRow != null) {
			String currentVersion = (String) appVersionRow.get("VERSION_NO");
			String[] vers = currentVersion.split("\\.");
			wholePart = Integer.valueOf(vers[0]);
			decimalPart = Integer.valueOf(vers[1]);
		}
		if(type == PackageConstants.DeploymentPackageType.MAJOR) {
			wholePart += 1;
			decimalPart = 0;
		}
		else {
			decimalPart += 1;
		}
		return wholePart + "." + decimalPart;
	}
	
	/**
	 * This method adds package app components to a file
	 * @param appId dev app id
	 * @param versionNo version of dev app
	 * @param pkgCompType type of artefact
	 * @param compName component name to be added
	 * @param ipStream fileInputStream
	 * @return file path
	 * @throws Exception
	 */
	public static String addFileToZFS(Long appId, String versionNo, int pkgCompType, String compName, InputStream ipStream) throws Exception {
		// The path includes the current time in milliseconds, so repeated calls for the same
		// component get different paths except within the same millisecond.
		String filePath = ADLMFileStorageUtil.VersionFileNames.PKG_APP_COMPS.getFileName(appId, versionNo, pkgCompType, compName, System.currentTimeMillis());

		CreatorFileAPI.getInstance().addFile(filePath, ipStream);
		return filePath;
	}
	
	/**
	 * This method reads a stored file
	 * @param filePath path of the file
	 * @return file input stream
	 * @throws Exception
	 */
	public static InputStream readFileFromZFS(String filePath) throws Exception {
		// The caller owns the returned stream and must close it.
		InputStream inputStream = CreatorFileAPI.getInstance().getFile(filePath);
		return inputStream;
	}
	
	/**
	 * Only ppq is used: its post-process data becomes the pivot analytics data passed to version
	 * cleanup. Failures are logged and never rethrown.
	 */
	public static void triggerAdlmVersionCleanupSchedule(List<InstallJob> jobsList, Long sharedBy, Long loginUserZuid, PostProcessQueue ppq) {
		try {
		ReportPostInstallProcessor.executeVersionCleanup(PivotAnalyticsData.getPivotAnalyticsData(ppq.getPostProcessData()));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.OPR+"_UTIL_Exception in triggerAdlmVersionCleanupSchedule ", e);
		}
	}
	
	/**
	 * USER_PROFILE maps to 1 and every other component type to 2.
	 */
	public static int getProfileType(int intval) {	
		PackageConstants.CreatorComponentType type = PackageConstants.CreatorComponentType.fromValue(intval);
		if(type.equals(PackageConstants.CreatorComponentType.USER_PROFILE)) {
			return 1;
		}
	    return 2;
	}
	
	/**
	 * This is to delete all the version copies of packages including reportjson copies if at all a method call from finally gets executed
	 * @param pckMeta
	 */
	public static void deleteVersionCopiesOnPublishFailure(PackageMeta pckMeta) {
		// Each app's reports are handled in their own try, so a failure stops only that app's
		// remaining reports and other apps still run.
		pckMeta.getAppMetas().forEach(appMeta -> {
			try {
				if (appMeta.hasReportJson()) {
					JSONObject reportJSON = appMeta.getReportJson();
					Iterator jsonIterator = reportJSON.keys();
					while(jsonIterator.hasNext()) {
						String key = (String) jsonIterator.next();
						JSONObject eachreportJSON = (JSONObject) reportJSON.get(key);
						// zrReportID and zrDbID must be stored as strings; another JSON type fails
						// the cast and is logged.
						Long zrReportId = Long.valueOf((String) eachreportJSON.get("zrReportID")); //No I18N
						Long zrDbID = Long.valueOf((String) eachreportJSON.get("zrDbID")); //No I18N
						ReportsUtil.deleteReportFromZohoReports(zrDbID, zrReportId);
					}
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.OPR+"_UTIL_Exception in deleteVersionCopiesOnPublishFailure ", e);
			}
		});
	}

	
	/**
	 * This method gets the processor from each post process module visible to the user and collects the schedule data for the given appId's
	 * @param appIdList deployment appIds
	 * @return PublishScheduleData data containing all the list of all schedule data specific to the app id.
	 * @throws DataAccessException
	 * @throws JSONException
	 */
	public static PublishScheduleData dataMigrationProcess(JSONArray appIdList) throws DataAccessException, JSONException {
		Set<Long> appIdSet = new HashSet<>();
		// The ids go into a set, so duplicates in the JSON array are queried once.
		for (int index = 0; index < appIdList.length(); index++) {			
			appIdSet.add(appIdList.getLong(index));
		}
		PublishScheduleData publishScheduleData = PublishScheduleData.getInstance(appIdSet);
		for (NewPackageModelConstants.ADLMPostProcessModules eachModule : NewPackageModelConstants.ADLMPostProcessModules.values()) {
			// Only modules whose schedule is visible to the user add their data to
			// publishScheduleData.
			if (eachModule.getPostProcessScheduleConfig().isScheduleVisibleToUser()) {
				eachModule.getPostInsProcessor().getScheduleMigrationData(publishScheduleData);
			}
		}
		JSONArray scheduleData = publishScheduleData.getScheduleData();
		List<JSONObject> schedList = new ArrayList<>();
		for (int i=0; i<scheduleData.length(); i++) {
			schedList.add(scheduleData.getJSONObject(i));
		}
		// Sort schedules by status in this order
		List<Integer> ORDER = Arrays.asList(AppPublishSystemSchedule.Status.SUCCESS.getValue(), AppPublishSystemSchedule.Status.ERROR.getValue(),
				AppPublishSystemSchedule.Status.IN_PROGRESS.getValue(), AppPublishSystemSchedule.Status.YET_TO_START.getValue());
		// A status missing from ORDER gets index -1 and sorts first. List.sort is stable, so
		// entries with equal status keep their collection order.
		schedList.sort((jsonObjA, jsonObjB) -> {
			int compare = 0;
			int keyA = ORDER.indexOf(jsonObjA.getInt("status"));
			int keyB = ORDER.indexOf(jsonObjB.getInt("status"));
			compare = Integer.compare(keyA, keyB);
			return compare;

		});
		publishScheduleData.setScheduleData(new JSONArray(schedList));
		return publishScheduleData;
	}
	public static Set<Long> getMultiAppPackages(Long devAppId, List<Long> packageIds) throws Exception {

		// One query loads every version row of the given packages; both filters below then run in
		// memory on that DataObject.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"),
				packageIds.toArray(), 8));
		DataObject dataObject = DataAccess.get(selectQuery);

		Criteria devAppsCriteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"),
				devAppId, 0);

		DataObject devAppDO = dataObject.getDataObject("Deployment_App_Version", devAppsCriteria);

		// If devAppId is in none of the packages, the result is empty.
		if (devAppDO.isEmpty()) {
			return new HashSet<Long>();
		}
		Iterator<Row> rowsIterator = devAppDO.getRows("Deployment_App_Version");
		Set<Long> packageIdsContainingDevAppIds = new HashSet<Long>();
		while (rowsIterator.hasNext()) {
			Row row = rowsIterator.next();
			packageIdsContainingDevAppIds.add((Long) row.get("DEPLOYMENT_PACKAGE_ID")); // No I18N
		}

		// Packages holding the dev app that also hold other apps
		Criteria multiAppPkgCriteria = ZCCriteria.get(
				new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"),
				packageIdsContainingDevAppIds.toArray(), 8);
		// Example: package 5 holds apps {A, B}, 6 holds {A} and 7 holds {B}; for app A the result
		// is {5}.
		multiAppPkgCriteria = multiAppPkgCriteria.and(ZCCriteria.get(
				new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 1));
		DataObject multiAppPkgDO = dataObject.getDataObject("Deployment_App_Version", multiAppPkgCriteria);
		rowsIterator = multiAppPkgDO.getRows("Deployment_App_Version");
		Set<Long> multiAppPackageIds = new HashSet<Long>();
		while (rowsIterator.hasNext()) {
			Row row = rowsIterator.next();
			multiAppPackageIds.add((Long) row.get("DEPLOYMENT_PACKAGE_ID")); // No I18N
		}
		return multiAppPackageIds;

	}

	public static Set<Long> getMultiAppPackages(List<Long> packageIds) throws Exception {
		Set<Long> multiAppPackageIds = new HashSet<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), packageIds.toArray(), 8);
		// The group-by criteria filters on COUNT(APPLICATION_ID) against 1 with comparator 5,
		// within the given package ids.
		criteria = criteria.and(ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID").count(), Integer.valueOf(1), 5));
		List<GroupByColumn> groupByColumns = List.of(new GroupByColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), false));
		selectQuery.setGroupByClause(new GroupByClause(groupByColumns, criteria));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID").count());
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while(zcDataSet.next()) multiAppPackageIds.add((Long) zcDataSet.getValue(1));
		}
		return multiAppPackageIds;
	}

	public static Set<Long> filterReferredPackageIds(Long devAppId, List<Long> packageIds) throws Exception {
		// The two aliases let Deployment_App_Version appear twice, once for the referenced dev app
		// versions and once for the versions referencing them.
		String DEV_TABLE = "DEV_TABLE", OTHER_TABLE = "OTHER_TABLE";
		Table baseTable = new Table("Deployment_App_Version", DEV_TABLE);
		SelectQuery selectQuery = new SelectQueryImpl(baseTable);
		selectQuery.addSelectColumn(new Column("DEV_TABLE", "DEPLOYMENT_APP_VERSION_ID"));
		Table refTable = new Table("Deployment_App_Version_Reference");
		// The reference row's REF_DEPLOYMENT_APP_VERSION_ID must be a version of devAppId, and its
		// DEPLOYMENT_APP_VERSION_ID leads to the referencing version.
		selectQuery.addJoin(new Join(baseTable, refTable, new String[]{"DEPLOYMENT_APP_VERSION_ID"}, new String[]{ "REF_DEPLOYMENT_APP_VERSION_ID"}, 2));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version_Reference", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version_Reference", "REF_DEPLOYMENT_APP_VERSION_ID"));
		Table otherTable = new Table("Deployment_App_Version", OTHER_TABLE);
		selectQuery.addJoin(new Join(refTable, otherTable, new String[]{"DEPLOYMENT_APP_VERSION_ID"}, new String[]{"DEPLOYMENT_APP_VERSION_ID"}, 2));
		selectQuery.addSelectColumn(new Column(OTHER_TABLE, "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column(OTHER_TABLE, "DEPLOYMENT_PACKAGE_ID"));
		Criteria criteria = ZCCriteria.get(new Column(DEV_TABLE, "APPLICATION_ID"), devAppId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column(OTHER_TABLE, "DEPLOYMENT_PACKAGE_ID"), packageIds.toArray(), 8));
		// Example: app B's version in package 9 references app A's version, and 9 is in
		// packageIds, so devAppId A yields {9}.
		criteria = criteria.and(ZCCriteria.get(new Column(OTHER_TABLE, "APPLICATION_ID"), devAppId, 1));
		selectQuery.setCriteria(criteria);
		DataObject dataObject = DataAccess.get(selectQuery);
		Iterator<Row> rowsIter = dataObject.getRows(OTHER_TABLE);
		Set<Long> pkgIdsHavingReferences = new HashSet<>();
		while(rowsIter.hasNext()) {
			Row row = rowsIter.next();
			pkgIdsHavingReferences.add((Long) row.get("DEPLOYMENT_PACKAGE_ID"));
		}
		return pkgIdsHavingReferences;
	}
	
	/**
	 * Maps each package to the packages whose versions its versions reference, both within
	 * packageIds. A version in package 8 referencing one in package 4 gives 8 mapped to {4}.
	 */
	public static Map<Long, Set<Long>> filterPackagesHavingReferences(List<Long> packageIds) throws Exception {
		Map<Long, Set<Long>> packageReferencesMap = new HashMap<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addJoin(Deployment_App_Version_Reference.getDeploymentAppVersionIdJoin(2));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version_Reference", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version_Reference", "REF_DEPLOYMENT_APP_VERSION_ID"));
		String DAV_REF_TABLE_ALIAS = "Deployment_App_Version_REF";
		selectQuery.addJoin(Deployment_App_Version_Reference.getReversedRefDeploymentAppVersionIdJoin(2, "Deployment_App_Version_Reference", DAV_REF_TABLE_ALIAS));
		selectQuery.addSelectColumn(new Column(DAV_REF_TABLE_ALIAS, "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column(DAV_REF_TABLE_ALIAS, "DEPLOYMENT_PACKAGE_ID"));
		Long[] pkgIdsArr = packageIds.toArray(new Long[0]);
		selectQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), pkgIdsArr, 8)
				.and(ZCCriteria.get(new Column(DAV_REF_TABLE_ALIAS, "DEPLOYMENT_PACKAGE_ID"), pkgIdsArr, 8)));
		DataObject dataObject = DataAccess.get(selectQuery);
		Iterator<Row> davRows = dataObject.getRows("Deployment_App_Version");
		while(davRows.hasNext()) {
			Row davRow = davRows.next();
			Long pkgId = (Long) davRow.get("DEPLOYMENT_PACKAGE_ID");
			// Only the first reference row related to each version row is read, and then the
			// referenced version row related to it.
			Row davrRow = dataObject.getRow("Deployment_App_Version_Reference", davRow);
			Row davRefRow = dataObject.getRow(DAV_REF_TABLE_ALIAS, davrRow);
			Long refPkgId = (Long) davRefRow.get("DEPLOYMENT_PACKAGE_ID");
			Set<Long> refPkgIds = packageReferencesMap.computeIfAbsent(pkgId, x -> new HashSet<>());
			refPkgIds.add(refPkgId);
		}
		return packageReferencesMap;
	}

	public static JSONArray getVersions(long prodAppId) throws DataAccessException, MetaException 
	{
		JSONArray versions = new JSONArray();
		try
		{
			// The development app id is derived from the production app id, and all its versions
			// are listed oldest first.
			Long devAppId=EnvironmentUtil.getDevelopmentAppID(prodAppId);
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
			selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
			selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
			selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
			selectQuery.addSelectColumn(new Column("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS"));
			selectQuery.addSelectColumn(new Column("Deployment_App_Version", "ZFS_FILE_PATH"));
			selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
			selectQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
			selectQuery.addSelectColumn(Column.getColumn("Deployment_Package", "CREATED_DATETIME"));
			selectQuery.addSelectColumn(Column.getColumn("Deployment_Package", "NAME"));
			selectQuery.addSelectColumn(Column.getColumn("Deployment_Package", "TYPE"));
			selectQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DESCRIPTION"));
			Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0);
			selectQuery.setCriteria(criteria);
			Join join = new Join("Deployment_App_Version", "Deployment_Package", new String[] { "DEPLOYMENT_PACKAGE_ID" }, new String[] { "DEPLOYMENT_PACKAGE_ID" }, 2);
			selectQuery.addJoin(join);
			SortColumn sortColumn = new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), true);
			selectQuery.addSortColumn(sortColumn);
			DataObject dObj = DataAccess.get(selectQuery);
			Iterator<Row> packageRows  = dObj.getRows("Deployment_App_Version");
			while (packageRows.hasNext())
			{
				Row deploymentPkgVersionRow = packageRows.next();
				Long depPkgId= (Long) deploymentPkgVersionRow.get("DEPLOYMENT_PACKAGE_ID");
				// The package row is found in the loaded DataObject by id, so no extra query runs
				// per version.
				Row depPkgRow = dObj.getRow("Deployment_Package", ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), depPkgId, 0));
				JSONObject versionInfo = new JSONObject();
				versionInfo.put("versionNoString",deploymentPkgVersionRow.get("VERSION_NO"));
				versionInfo.put("packageId",depPkgId);
				versionInfo.put("filePath",deploymentPkgVersionRow.get("ZFS_FILE_PATH"));
				versionInfo.put("versionType",depPkgRow.get("TYPE"));
				versionInfo.put("depAppVerId",deploymentPkgVersionRow.get("DEPLOYMENT_APP_VERSION_ID"));
				versionInfo.put("name",depPkgRow.get("NAME"));
				versionInfo.put("description",depPkgRow.get("DESCRIPTION"));
				versionInfo.put("creationDate",depPkgRow.get("CREATED_DATETIME"));
				versions.put(versionInfo);
			}
		}
		catch (Exception e)
		{
			// Any exception is logged without its cause, and the versions collected so far are
			// returned.
			LOGGER.log(Level.SEVERE, "Unable to get Versions");
		}
		return versions;
	}

	public static JSONObject getStackedPackageDependencies(Long prodAppId) throws Exception {
		List<Long> stackedPackages = getStackedPackageIds();
		// Returns null rather than an empty object when nothing is stacked or no package is
		// related.
		if(stackedPackages == null || stackedPackages.isEmpty()) return null;
		Long devAppId = EnvironmentUtil.getDevelopmentAppID(prodAppId);
		// Related packages are those holding this app plus another app, and those whose other-app
		// versions reference this app's versions.
		Set<Long> dependentPkgs = getMultiAppPackages(devAppId, stackedPackages);
		dependentPkgs.addAll(filterReferredPackageIds(devAppId, stackedPackages));
		// Empty keys mean only title and apps are written for each package.
		return dependentPkgs.isEmpty() ? null : getPackageVersionDetails(dependentPkgs, new HashSet<>());
	}

	public static JSONObject getStackedPackageDependencies() throws Exception {
		List<Long> stackedPackageIds = getStackedPackageIds();
		if(stackedPackageIds.isEmpty()) return new JSONObject();
		
		// Referencing packages are keys and referenced ones are values; both sides, plus multi-app
		// packages, form the set whose details are returned.
		Map<Long, Set<Long>> consumer_Vs_sourcePackagesIDsMap = filterPackagesHavingReferences(stackedPackageIds);
		Set<Long> multiAppPackageIds = getMultiAppPackages(stackedPackageIds);
		Set<Long> refAndMultiAppPkgIds = DependentAppsMeta.getCombinedKeysAndValues(consumer_Vs_sourcePackagesIDsMap);
		refAndMultiAppPkgIds.addAll(multiAppPackageIds);
		Set<PackageVersionDetailsKeys> keys = Set.of(PackageVersionDetailsKeys.APPS, PackageVersionDetailsKeys.TYPE, PackageVersionDetailsKeys.TITLE, PackageVersionDetailsKeys.DESCRIPTION);
		return getPackageVersionDetails(refAndMultiAppPkgIds, keys);
	}

	public static Long getDeploymentPackageCreatedTimeFromVersionNo(Long devAppId, String versionNo) throws DataAccessException
	{
		Criteria crit = ZCCriteria.get(new Column("Deployment_App_Version", "VERSION_NO"), versionNo, 0);
		return getDeploymentPackageCreatedTime(devAppId, crit);
	}
	
	public static Long getDeploymentPackageCreatedTimeFromVersionId(Long devAppId, Long versionId) throws DataAccessException
	{
		Criteria crit = ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"), versionId, 0);
		return getDeploymentPackageCreatedTime(devAppId, crit);
	}
	
	/**
	 * Both public variants feed a criteria on the version into this method; null means no version
	 * of devAppId matched it.
	 */
	private static Long getDeploymentPackageCreatedTime(Long devAppId, Criteria crit) throws DataAccessException
	{
		Long createdDateTime = null;
		
		// The shared query joins each version to its package, which puts the package's
		// CREATED_DATETIME in reach.
		SelectQuery selectQuery = getdeploymentPkgVsDepAppVersionsQry();
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0);
		criteria = criteria.and(crit);
		selectQuery.setCriteria(criteria);
		
		DataObject dataObj = DataAccess.get(selectQuery);
		Row deploymentPackageRow = dataObj.getRow("Deployment_Package");
		if (deploymentPackageRow != null)
		{
			createdDateTime = deploymentPackageRow.getLong("CREATED_DATETIME");
		}
		
		return createdDateTime;
	}
	
	public static List<Long> getPackagesFromLowestToLatestVersion(Long devAppId, Long lowestVersionCreatedDateTime) throws DataAccessException {
		List<Long> stackedPackages = new ArrayList<>();
		SelectQuery selectQuery = getdeploymentPkgVsDepAppVersionsQry();
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0);
		// Filters by creation time with comparator 5 against the given time, and sorts newest
		// first.
		criteria = criteria.and(ZCCriteria.get(new Column("Deployment_Package", "CREATED_DATETIME"), lowestVersionCreatedDateTime, 5));
		selectQuery.setCriteria(criteria);
		SortColumn sortColumn = new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), false);
		selectQuery.addSortColumn(sortColumn);
		DataObject dataObj = DataAccess.get(selectQuery);
		
		Iterator<Row> appVersionRows = dataObj.getRows("Deployment_App_Version");
		while (appVersionRows.hasNext())
		{
			Row appVersionRow = appVersionRows.next();
			Long deploymentPackageId = appVersionRow.getLong("DEPLOYMENT_PACKAGE_ID");
			stackedPackages.add(deploymentPackageId);
		}
		return stackedPackages;
	}
	
	/**
	 * Package ids of devAppId, newest first, read from the Deployment_Package rows of the joined
	 * result.
	 */
	public static List<Long> getDeploymentPackageIds(Long devAppId) throws DataAccessException
	{
		List<Long> deploymentPackageRows = new ArrayList<>();
		
		SelectQuery selectQuery = getdeploymentPkgVsDepAppVersionsQry();
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0);
		selectQuery.setCriteria(criteria);
		SortColumn sortColumn = new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), false);
		selectQuery.addSortColumn(sortColumn);
		DataObject dataObj = DataAccess.get(selectQuery);
		
		Iterator<Row> packageRows = dataObj.getRows("Deployment_Package");
		while (packageRows.hasNext())
		{
			Row deploymentPackageRow = packageRows.next();
			deploymentPackageRows.add(deploymentPackageRow.getLong("DEPLOYMENT_PACKAGE_ID"));
		}
		return deploymentPackageRows;
	}

	/**
	 * Returns a new query on each call, with no criteria and no sort, so callers add their own.
	 */
	public static SelectQuery getdeploymentPkgVsDepAppVersionsQry() {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
		selectQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_Package", "CREATED_DATETIME"));
		Join join = new Join("Deployment_App_Version", "Deployment_Package", new String[] { "DEPLOYMENT_PACKAGE_ID" }, new String[] { "DEPLOYMENT_PACKAGE_ID" }, 2);
		selectQuery.addJoin(join);
		return selectQuery;
	}

	public static long getMaxPossibleNetIncreaseFromStackedVersions(Limit limit) throws Exception {
		// Each limit picks a component type and, for field limits, the field sub types whose net
		// change is counted; a limit not listed throws UnsupportedOperationException.
		switch(limit) {
			case PREDICTION_FIELDS:
				return getMaxPossibleNetIncreaseFromStackedVersions(PackageConstants.CreatorComponentType.FORMFIELD, PackageConstants.FormFieldTypes.PREDICTION_FIELD.getIntValue());
			case ZIA_FIELDS:
				return getMaxPossibleNetIncreaseFromStackedVersions(PackageConstants.CreatorComponentType.FORMFIELD, PackageConstants.FormFieldTypes.getZiaFieldTypeInts());
			case CUSTOM_AI_MODELER:
				return getMaxPossibleNetIncreaseFromStackedVersions(PackageConstants.CreatorComponentType.FORMFIELD, PackageConstants.FormFieldTypes.getCustomModelFieldTypeInts());
			case READYTOUSE_AI_MODELER:
				return getMaxPossibleNetIncreaseFromStackedVersions(PackageConstants.CreatorComponentType.FORMFIELD, PackageConstants.FormFieldTypes.getReadyToUseModelFieldTypeInts());
			case WIDGETS:
				return getMaxPossibleNetIncreaseFromStackedVersions(PackageConstants.CreatorComponentType.WIDGET);
			case PROFILES:
				return getMaxPossibleNetIncreaseFromStackedVersions(PackageConstants.CreatorComponentType.USER_PROFILE);
			case ROLES:
				return getMaxPossibleNetIncreaseFromStackedVersions(PackageConstants.CreatorComponentType.ROLE);
			case PORTAL_PROFILES:
				return getMaxPossibleNetIncreaseFromStackedVersions(PackageConstants.CreatorComponentType.PORTAL_PROFILE);
			default:
				throw new UnsupportedOperationException("This limit has not yet been configured");
		}
	}

	public static long getMaxPossibleNetIncreaseFromStackedVersions(PackageConstants.CreatorComponentType componentType) throws Exception {
		// Every sub type key passes, so all components of the type are counted.
		return getMaxPossibleNetIncreaseFromStackedVersions(componentType, s -> true);
	}

	public static long getMaxPossibleNetIncreaseFromStackedVersions(PackageConstants.CreatorComponentType componentType, Integer subType) throws Exception {
		// Sub type keys are strings, so the integer is compared as its decimal text, for example
		// "7".
		return getMaxPossibleNetIncreaseFromStackedVersions(componentType, s -> s.equals(String.valueOf(subType)));
	}

	public static long getMaxPossibleNetIncreaseFromStackedVersions(PackageConstants.CreatorComponentType componentType, List<Integer> subType) throws Exception {
		Predicate<String> subTypePredicate;
		// a null sub type list matches only components stored without a sub type
		if(subType == null) subTypePredicate = s -> s.equals("null");
		else subTypePredicate = s -> subType.stream().anyMatch(subTypeInt -> s.equals(String.valueOf(subTypeInt)));
		// A list matches a key equal to the text of any of its integers.
		return getMaxPossibleNetIncreaseFromStackedVersions(componentType, subTypePredicate);
	}

    private static long getMaxPossibleNetIncreaseFromStackedVersions(PackageConstants.CreatorComponentType componentType, Predicate<String> subTypePredicate) throws Exception {

        // Nested by package id, then app version id, then component type, then sub type key, down
        // to the change count.
        Map<Long, Map<Long, Map<PackageConstants.CreatorComponentType, Map<String, FeatureLimitValidator.ChangesCount>>>> currentSVS = StackedVersionsSummary.fetchStackedVersionSummary();

        // No stacked packages means no change to count, hence 0.
        if (currentSVS.isEmpty()) {
            /*
             * If there are no stacked package, then there will not be any netCount mismatch hence putting max possible count as 0
             * */
            return 0;
        }
        Map<Long, Long> pkgId_Vs_netChange = new HashMap<>();
        List<StackedVersionsSummary.PackageUsage> netPositivePkgs = new ArrayList<>();
        int netNegativePkgsCount = 0;

        for (Map.Entry<Long, Map<Long, Map<PackageConstants.CreatorComponentType, Map<String, FeatureLimitValidator.ChangesCount>>>> packageEntry : currentSVS.entrySet()) {
            long curPackageNetChange = 0;
            for (Map.Entry<Long, Map<PackageConstants.CreatorComponentType, Map<String, FeatureLimitValidator.ChangesCount>>> appVersionEntry : packageEntry.getValue().entrySet()) {
                Map<String, FeatureLimitValidator.ChangesCount> subTypeCountMap = appVersionEntry.getValue().get(componentType);
                if (subTypeCountMap != null) {
                    // A package's net change sums the matching sub types across all its app
                    // versions: +3 and -1 give +2.
                    curPackageNetChange += subTypeCountMap.keySet().stream().filter(subTypePredicate)
                            .mapToLong(subType -> subTypeCountMap.get(subType).getNetChangeCount())
                            .sum();
                }
            }
            if (curPackageNetChange > 0) {
                netPositivePkgs.add(StackedVersionsSummary.PackageUsage.getInstance(packageEntry.getKey()));
            } else if (curPackageNetChange < 0) {
                netNegativePkgsCount++;
            }
            pkgId_Vs_netChange.put(packageEntry.getKey(), curPackageNetChange);
        }

        // When no package adds components, publishing stacked packages cannot raise the count, so
        // 0 is returned.
        if (netPositivePkgs.isEmpty()) {
            // If there are no packages with net positive count increase, then the net increase by stacked packages test always succeed
            return 0;
        }
        // With no negative package, the worst case is publishing everything, which is the plain
        // sum: nets {10: +2, 11: 0, 12: +1} give 3.
        if (netNegativePkgsCount == 0) {
            //  If there are no packages with net negative count, all pkg will be in same countAsIs state and hence return sum directly
            return pkgId_Vs_netChange.values().stream().mapToLong(l -> l).sum();
        }

        // Compute dependent packages for all packages
        Map<Long, Set<String>> stackedPackagesDependencies = getStackedPackagesDependencies(true);

        Set<Long> worstCasePackageIds = new HashSet<>();
        for (StackedVersionsSummary.PackageUsage netPositivePkg : netPositivePkgs) {
            // Dependency ids come back as strings from getStackedPackagesDependencies and are
            // parsed back to Long.
            netPositivePkg.setDependentPackageIds(stackedPackagesDependencies.get(netPositivePkg.getPackageId()).stream().map(Long::parseLong).collect(Collectors.toSet()));
            // Computing the Netcount for package and dependent packages
            netPositivePkg.computeNetCount(pkgId_Vs_netChange);
            //If the net count is greater than 0 then only fill that package selection for worst cast scenario.
            if (netPositivePkg.getNetCount() > 0) {
                // computeNetCount and fillPackageSelection, given the net map, decide which ids
                // join the worst-case set; a package joins only when its computed net count is
                // positive.
                netPositivePkg.fillPackageSelection(worstCasePackageIds);
            }
        }


        if (worstCasePackageIds.isEmpty()) {
            return 0;
        }
        // The result sums the net changes of the chosen worst-case packages, each package counted
        // once because the set removes repeats.
        return worstCasePackageIds.stream().mapToLong(pkgId_Vs_netChange::get).sum();
    }

    public static List<Long> getPackageIdsBetweenPackages(long devAppId, Long startPackageCreationTime, Long endingPackageCreationTime) throws DataAccessException {
        SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
        selQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
        selQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
        //Join DeploymentPackage table
        selQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
        //Select Columns of DeploymentPackage table
        selQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));

        // Keeps the app's packages with creation time passing comparator 5 against the start and
        // comparator 6 against the end, oldest first.
        selQuery.setCriteria(ZCCriteria.get(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0).and(ZCCriteria.get(Column.getColumn("Deployment_Package", "CREATED_DATETIME"), startPackageCreationTime, 5)).and(ZCCriteria.get(Column.getColumn("Deployment_Package", "CREATED_DATETIME"), endingPackageCreationTime, 6)));
        selQuery.addSortColumn(new SortColumn("Deployment_Package", "CREATED_DATETIME", true));
        DataObject dobj = DataAccess.get(selQuery);
        Iterator<Row> appVersionRows = dobj.getRows("Deployment_App_Version");
        List<Long> pkgIds = new ArrayList<Long>();
        appVersionRows.forEachRemaining(row -> pkgIds.add(row.getLong("DEPLOYMENT_PACKAGE_ID")));
        return pkgIds;
    }

    public static int getNoOfPackagesBetweenGivenTimes(Long startTime, Long endTime, Long devAppId) throws Exception {
        Connection conn = null;
        DataSet dataSet = null;
        try {
            SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
            selQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID").count());
            //Join DeploymentPackage table
            selQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
            //Add Criteria to fetch records of DeploymentPackage table which are in between given timestamp
            selQuery.setCriteria(ZCCriteria.get(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0).and(ZCCriteria.get(Column.getColumn("Deployment_Package", "CREATED_DATETIME"), startTime, 5)).and(ZCCriteria.get(Column.getColumn("Deployment_Package", "CREATED_DATETIME"), endTime, 6)));

            // Counts version rows of the app whose package creation time falls between the two
            // bounds by the same comparators as getPackageIdsBetweenPackages.
            conn = RelationalAPI.getInstance().getConnection();
            dataSet = RelationalAPI.getInstance().executeQuery(selQuery, conn);
            if (dataSet.next()) {
                Integer count = (Integer) dataSet.getValue(1);
                return count;
            }
        } catch (Exception e) {
            // Errors are logged and 0 is returned, so a failed count looks the same as an empty
            // range; closeResource always releases the connection and data set.
            LOGGER.log(Level.SEVERE, "Exception in getNoOfPackagesBetweenGivenTimes", e);
        } finally {
            AppCreatorUtil.closeResource(conn, dataSet);
        }
        return 0;
    }

    public static Row getDeploymentAppVersionRowFromCriteria(Criteria criteria) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "ZFS_FILE_PATH"));
        selectQuery.setCriteria(criteria);
        DataObject dataObj = DataAccess.get(selectQuery);
        // Only the first matching row is returned; null when none matches.
        Row appVersionRow = dataObj.getRow("Deployment_App_Version");
        return appVersionRow;
    }

    public static Row getDeploymentAppVersionRowByVersionNo(long developmentAppId, String versionNo) throws DataAccessException {
        return getDeploymentAppVersionRowFromCriteria(ZCCriteria.get(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"), developmentAppId, 0).and(ZCCriteria.get(Column.getColumn("Deployment_App_Version", "VERSION_NO"), versionNo, 0)));
    }

    public static Row getDeploymentAppVersionRowFromVersionId(long versionId) throws Exception {
        Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"), versionId, 0);
        return getDeploymentAppVersionRowFromCriteria(criteria);
    }

    /**
     * A package holding several apps has several version rows, and only the first is returned.
     */
    public static Row getDeploymentAppVersionRowFromDeploymentPackageId(long deploymentPkgId) throws Exception {

        Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), deploymentPkgId, 0);
        return getDeploymentAppVersionRowFromCriteria(criteria);
    }

    public static Map<Long, Set<Long>> getPackageIdsVsAppIds(Collection<Long> packageIds) throws Exception {
        Map<Long, Set<Long>> pkgIdVsAppIds = new HashMap<>();

        SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), packageIds.toArray(), 8));

        DataObject dataObject = DataAccess.get(selectQuery);
        Iterator<Row> rowsIterator = dataObject.getRows("Deployment_App_Version");

        while (rowsIterator.hasNext()) {
            Row row = rowsIterator.next();
            Long pkgId = (Long) row.get("DEPLOYMENT_PACKAGE_ID");
            Long appId = (Long) row.get("APPLICATION_ID");
            // computeIfAbsent creates each package's set on first sight; packages with no version
            // rows are absent.
            Set<Long> appIds = pkgIdVsAppIds.computeIfAbsent(pkgId, key -> new HashSet<>());
            appIds.add(appId);
        }
        return pkgIdVsAppIds;
    }

    public static Set<Long> getPackageIdsForApp(Long devAppId) throws Exception {
        // Set.of rejects null, so a null devAppId throws NullPointerException.
        return getPackageIdsForApps(Set.of(devAppId));
    }

    public static Set<Long> getPackageIdsForApps(Set<Long> devAppIds) throws Exception {
        SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
        selQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
        selQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
        selQuery.setCriteria(ZCCriteria.get(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"), devAppIds.toArray(), 8));

        DataObject dobj = DataAccess.get(selQuery);
        Iterator<Row> appVersionRows = dobj.getRows("Deployment_App_Version");
        Set<Long> packageIds = new HashSet<Long>();
        while (appVersionRows.hasNext()) {
            Row eachRow = appVersionRows.next();
            packageIds.add((Long) eachRow.get("DEPLOYMENT_PACKAGE_ID"));
        }
        return packageIds;
    }

    public static Map<Long, Long> getAppIds_vs_InstalledPackageId(Collection<Long> envAppIds) throws Exception {

        SelectQuery selQuery = new SelectQueryImpl(new Table("Installed_Application"));
        selQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
        selQuery.addSelectColumn(new Column("Installed_Application", "INSTALLED_PACKAGE_ID"));
        selQuery.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Application", "APPLICATION_ID"), envAppIds.toArray(), 8));
        DataObject dobj = DataAccess.get(selQuery);
        Iterator<Row> appVersionRows = dobj.getRows("Installed_Application");
        Map<Long, Long> appId_vs_InstalledPkgId = new HashMap<Long, Long>();
        while (appVersionRows.hasNext()) {
            Row eachRow = appVersionRows.next();
            // An app id with no Installed_Application row is missing from the map.
            appId_vs_InstalledPkgId.put(eachRow.getLong("APPLICATION_ID"), eachRow.getLong("INSTALLED_PACKAGE_ID"));
        }
        return appId_vs_InstalledPkgId;
    }

    public static List<Long> getPackagesIdsSortedByCreationDate(List<Long> inputPkgIds, boolean isAscending) throws DataAccessException {

        // Zero or one id needs no sort; a copy is returned so the caller may change it freely.
        if (inputPkgIds.size() <= 1) {
            // No need to fire query if input list size less than 2
            // Just send a copy bcoz we are not sure about passed list is a mutable or not
            return new ArrayList<>(inputPkgIds);
        }

        List<Long> sortedPackageIds = new ArrayList<Long>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_Package"));
        selectQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), inputPkgIds.toArray(new Long[0]), 8));
        selectQuery.addSortColumn(new SortColumn("Deployment_Package", "CREATED_DATETIME", isAscending));
        DataObject dataObject = DataAccess.get(selectQuery);
        // Ids without a Deployment_Package row are dropped from the result, so it can be shorter
        // than the input.
        Iterator<Row> rows = dataObject.getRows("Deployment_Package");
        rows.forEachRemaining(row -> sortedPackageIds.add((Long) row.get("DEPLOYMENT_PACKAGE_ID")));
        return sortedPackageIds;
    }

    public static Set<Long> getAppVersionsFromPackages(Long devAppId, Long formId, List<Long> stackedPackages) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "ZFS_FILE_PATH"));
        // Only devAppId's versions inside the given packages are read, one per package.
        selectQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), stackedPackages.toArray(), 8).and(ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0)));

        DataObject dataObject = DataAccess.get(selectQuery);
        Set<Long> pckgIdsWithAnalyticsReportChange = new HashSet<>();

        if (!dataObject.isEmpty()) {
            Iterator<Row> rowsIterator = dataObject.getRows("Deployment_App_Version");
            while (rowsIterator.hasNext()) {
                Row row = rowsIterator.next();
                // Reads each version's summary file from file storage, so cost grows with the
                // number of versions checked.
                if (isAnalyticsReportChangeAvailable(formId, (String) row.get("ZFS_FILE_PATH"))) {
                    pckgIdsWithAnalyticsReportChange.add((Long) row.get("DEPLOYMENT_PACKAGE_ID"));
                }
            }
        }
        return pckgIdsWithAnalyticsReportChange;
    }

    public static DeploymentPackageBean getFullyLoadedDeploymentPackageBean(PackageSource packageSource) throws Exception {
        LoadedSource loadedSource;
        if (packageSource instanceof PlainSource) {
            // A PlainSource is extracted first and its first loaded source is used; any further
            // extracted sources are ignored.
            loadedSource = (LoadedSource) ((PlainSource) packageSource).extract().get(0);
        } else {
            loadedSource = (LoadedSource) packageSource;
        }
        DeploymentPackageBean deploymentPackageBean = loadedSource.getDeploymentPackageBean();
        DataLoader dataLoader = DataLoader.getInstance(packageSource.getDeveloperScopeId());
        for (AppVersionBean appVersionBean : deploymentPackageBean.getAppIdVsApplicationVersionBean().values()) {
            // Every app version in the package is loaded with the developer scope's DataLoader
            // before the bean is returned.
            appVersionBean.load(dataLoader);
        }
        return deploymentPackageBean;
    }

    public static JSONObject getStackedVersionsWithAnalyticsReport(Long devAppId, Long formId) throws Exception {
        EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
        Map<String, List<Long>> packagesMap = getPackagesMapForEnvironment(envMeta.getProductionEnvironment().getEnvironmnetID());
        List<Long> stackedPackages = packagesMap.get("notdeployedPackages");
        // Only packages stacked for production and holding a report change for formId are
        // described; otherwise an empty object is returned.
        if (stackedPackages != null && !stackedPackages.isEmpty()) {
            Set<Long> dependentPkgIds = getAppVersionsFromPackages(devAppId, formId, stackedPackages);
            if (!dependentPkgIds.isEmpty()) {
                return PackageUtil.getPackageVersionDetails(dependentPkgIds, new HashSet<>());
            }
        }
        return new JSONObject();
    }

    public static Boolean isAnalyticsReportChangeAvailable(Long formId, String filePath) throws Exception {
        JSONObject patch_JSON = getVersionSummaryFile(filePath);
        // Walks the summary as component type FORM, then form sub type FORM, then formId, and
        // returns whether that form's entry has a REPORT key. getVersionSummaryFile returns null
        // for a file without a summary entry, and has() then throws NullPointerException.
        if (patch_JSON.has(String.valueOf(PackageConstants.CreatorComponentType.FORM.getIntValue()))) {
            patch_JSON = patch_JSON.getJSONObject(String.valueOf(PackageConstants.CreatorComponentType.FORM.getIntValue()));
            if (patch_JSON.has(String.valueOf(PackageConstants.FormType.FORM.getIntValue()))) {
                patch_JSON = patch_JSON.getJSONObject(String.valueOf(PackageConstants.FormType.FORM.getIntValue()));
                if (patch_JSON.has(formId.toString())) {
                    return patch_JSON.getJSONObject(formId.toString()).has(String.valueOf(PackageConstants.CreatorComponentType.REPORT.getIntValue()));
                }
                return false;
            } else {
                return false;
            }
        }
        return false;
    }

    public static JSONObject getVersionSummaryFile(String masterFilePath) throws Exception {
        // Resources close in reverse order when the method leaves the block, including the early
        // return from inside the loop.
        try (
                InputStream masterInputStream = CreatorFileAPI.getInstance().getFile(masterFilePath);
                BufferedInputStream bufferedMasterInputStream = new BufferedInputStream(masterInputStream);
        ) {
            try (ZipInputStream zipMasterInputStream = new ZipInputStream(bufferedMasterInputStream);) {
                ZipEntry entry;

                while ((entry = zipMasterInputStream.getNextEntry()) != null) {
                    String name = entry.getName();
                    // Only the entry named Version_Summary_File is parsed; the reader is left open
                    // because the enclosing streams close it.
                    if (name.equals("Version_Summary_File")) {
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(zipMasterInputStream));
                        return ADLMFileStorageUtil.readJSONFromStream(bufferedReader);
                    }
                }
            }
        }
        LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.OPR + "_UTIL_Version Summary File missing in masterFilePath :: {0}", masterFilePath);
        return null;
    }



    public static boolean isHybridOrNewDevZoneApp(Long applicationId) {
        boolean isHybridOrNewDevZoneApp = false;
        // The result is true exactly when ZipInstallationUtil.isOPHybridApp returns true for the
        // application.
        if (ZipInstallationUtil.isOPHybridApp(applicationId)) {
            isHybridOrNewDevZoneApp = true;
        }
        return isHybridOrNewDevZoneApp;
    }

    public static boolean isAppCurrentlyInPublish(Long prodAppId) throws Exception {
        // Checks the production app first; the previous environment's app is queried only when
        // production has no blocking progress row.
        if (!isAppInPendingPublishStatus(prodAppId)) {
            return isAppInPendingPublishStatus(EnvironmentUtil.getPreviousEnvironmentApp(prodAppId));
        }
        return true;
    }

    public static boolean isAppCurrentlyInPTP(Long prodAppId) throws Exception {
        // Checks the production app only, without the previous environment.
        return isAppInPendingPublishStatus(prodAppId);
    }

    public static boolean isAppCurrentlyInPTS(Long prodAppId) throws Exception {
        // Checks only the previous environment's app.
        return isAppInPendingPublishStatus(EnvironmentUtil.getPreviousEnvironmentApp(prodAppId));
    }

    public static Iterator<Row> getPublishedComponentProperty(Long pcId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Published_Component_Properties"));
        selectQuery.addSelectColumn(new Column("Published_Component_Properties", "PUBLISHED_COMPONENT_ID"));
        selectQuery.addSelectColumn(new Column("Published_Component_Properties", "PROPERTIES"));
        selectQuery.addSelectColumn(new Column("Published_Component_Properties", "ADDITIONAL_INFO"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Published_Component_Properties", "PUBLISHED_COMPONENT_ID"), pcId, 0));
        DataObject dataObject = DataAccess.get(selectQuery);
        if (!dataObject.isEmpty()) {
            return dataObject.getRows("Published_Component_Properties");
        }
        // An empty iterator instead of null lets callers test hasNext directly.
        return Collections.emptyIterator();
    }

	/**
         *
         * @return boolean
	 * Checks if any of the apps is in a blocking progress status
         */
	public static boolean isAppInPendingPublishStatus(Long... appIds) throws Exception {
		SelectQuery selQuery = new SelectQueryImpl (new Table ("Installation_App_Progress"));
		selQuery.addSelectColumn (new Column ("Installation_App_Progress", "APPLICATION_ID"));
		// True when any of the given apps has a progress row in a blocking status.
		Criteria criteria =  ZCCriteria.get (new Column ("Installation_App_Progress", "STATUS"), EnvironmentUtil.ProgressInfo.getBlockingStatuses(),8);	
		criteria = criteria.and(ZCCriteria.get (new Column ("Installation_App_Progress", "APPLICATION_ID"), appIds,8));	
		selQuery.setCriteria (criteria);	
		DataObject dataObject = DataAccess.get (selQuery);
		if(!dataObject.isEmpty())
		{
			return true;
		}	
		return false;
	}

	/**
         * 
         * @param appId
         * @param status
         * @param versionNo
         * @param blockingAppId
         * @throws Exception
         * This method is to add a new entry in Installation_App_Progress table
	 * Marks the current app status and the app that is blocking it
         */
        public static void addInstallationAppProgressEntry(Long appId, EnvironmentUtil.ProgressInfo status, String versionNo, Long blockingAppId) throws Exception {
                DataObject dataObject = DataAccess.constructDataObject();
                Row ins_app_progress_row = new Row("Installation_App_Progress");
                ins_app_progress_row.set("APPLICATION_ID", appId);
                ins_app_progress_row.set("VERSION_NO", versionNo);
                ins_app_progress_row.set("STATUS", status.getValue());
                ins_app_progress_row.set("BLOCKING_APPLICATION_ID", blockingAppId);
                dataObject.addRow(ins_app_progress_row);
                // Written with the persistence that LogDBNotifier.PersistenceContext returns for
                // the current transaction, rather than a new one.
                Persistence persistence = LogDBNotifier.PersistenceContext.CURRENT_TRANSACTION.getPersistence();
                persistence.add(dataObject);
        }	
	
	/**
	 * Adds entries in Installed_Package and Installed_Application table.
	 */
	public static void addInstalledAppAndPackageEntries(Long envId, Long deploymentPackageId, Long scopeId,Long loginUserId,String versionNo,Long applicationId, Long developerAppId) throws Exception {
		Persistence persistence = AppCreatorUtil.getPersistence();
		// The same timestamp is used as package CREATED_DATETIME and app INSTALLED_DATETIME, so
		// the two rows match.
		Long finalInstalledTime = System.currentTimeMillis();
		DataObject dataObject = DataAccess.constructDataObject();
		Row deployedPackageRow;
		deployedPackageRow = new Row("Installed_Package");
		deployedPackageRow.set("ENVIRONMENT_ID",envId);
		deployedPackageRow.set("DEPLOYMENT_PACKAGE_ID",deploymentPackageId);
		deployedPackageRow.set("DEVELOPER_SCOPE",scopeId);
		deployedPackageRow.set("CREATED_DATETIME",finalInstalledTime);
		deployedPackageRow.set("CREATED_BY",loginUserId);
		dataObject.addRow(deployedPackageRow);
		// The package row is added first and on its own because INSTALLED_PACKAGE_ID is read back
		// from this DataObject after the add and stored in the app row.
		persistence.add(dataObject);
		DataObject ins_app_dataObject = DataAccess.constructDataObject();
		
		Row installedPackageRow = dataObject.getRow("Installed_Package");
		Long installedPackageID = (Long) installedPackageRow.get("INSTALLED_PACKAGE_ID");
		Row resultRow = new Row ("Installed_Application");
		resultRow.set ("APPLICATION_ID", applicationId);
		resultRow.set ("DEVELOPER_APPLICATION_ID", developerAppId);
		resultRow.set ("VERSION_NO", versionNo);
		resultRow.set ("INSTALLED_PACKAGE_ID", installedPackageID);
		resultRow.set ("INSTALLATION_SOURCE", EnvironmentUtil.InstallationSource.ADLM.getIntVal());
		resultRow.set ("INSTALLED_DATETIME", finalInstalledTime);
		resultRow.set ("INSTALLED_BY", loginUserId);
		ins_app_dataObject.addRow(resultRow);
		persistence.add(ins_app_dataObject);
	}
	
	/**
         *
         * @param formID
         * @param appID          
         * @return boolean
         * Returns form field property status
         */
        public static boolean getFormFieldPropertyStatus(Long formID,Long appID,PackageConstants.FormFieldTypes formFieldType) throws Exception
        {
                if(formFieldType.equals(PackageConstants.FormFieldTypes.IPADDRESS) || formFieldType.equals(PackageConstants.FormFieldTypes.LOCATIONCAPTURE))
                {
                        // IPADDRESS checks the form's IP address capture bit, and LOCATIONCAPTURE
                        // its location capture bit.
                        PublishedComponentProperty.PCProperty pcProperty = PackageConstants.FormFieldTypes.IPADDRESS.getIntValue() == formFieldType.getIntValue()?PublishedComponentProperty.PCProperty.FORMIPADDRESSCAPTURE:PublishedComponentProperty.PCProperty.FORMLOCATIONCAPTURE;
                        Iterator<Row> pcEntries = getPublishedComponent(PackageConstants.CreatorComponentType.FORM.getIntValue(),new ArrayList(Arrays.asList(formID)),appID);
                        if(pcEntries.hasNext())
                        {
                                Iterator<Row> pcProp = getPublishedComponentProperty(pcEntries.next().getLong("PUBLISHED_COMPONENT_ID"));
                                if(pcProp.hasNext())
                                {
                                        Row pcpRow=pcProp.next();
                                        // PROPERTIES is stored as hex text and parsed as an int
                                        // feature bitset. Non-hex text throws
                                        // NumberFormatException.
                                        PublishedComponentProperty propertyObj = new PublishedComponentProperty(Integer.parseInt((String)pcpRow.get("PROPERTIES"), 16));
					// PROPERTIES is hex text parsed into the flag set; a form with no published
					// row or no properties row falls through to false.
					return propertyObj.isFeatureEnabled(pcProperty);
                                }
                        }
                }
                else if(formFieldType.equals(PackageConstants.FormFieldTypes.STAGE_FIELD))
		{
			// A stage field counts as true when the form's blueprint stage field is published in
			// appID.
			ZCForm form = MetaManagerBeanImpl.getInstance().getApplication(appID).getForm(formID);
			ZCFormField
				formField = form.getBlueprintStageField();
			
			if(getPublishedComponent(PackageConstants.CreatorComponentType.FORMFIELD.getIntValue(), new ArrayList(Arrays.asList(formField.getFormComponentId())),appID).hasNext()){
				return true;
			}
		}
                return false;
        }

	/**
	 * Deletes the deleted component tracking entries of the given components.
         * @param componentIDs
         * @throws Exception
         */
	public static void deletedCompTrackingEntryDelete(Long applicationId,PackageConstants.CreatorComponentType componentType, Long... componentIDs) throws Exception{
		Criteria criteria =  ZCCriteria.get (new Column ("Deleted_Component_Tracking", "COMPONENT_TYPE"), componentType.getIntValue(), 0);
                criteria = criteria.and(ZCCriteria.get (new Column ("Deleted_Component_Tracking", "APPLICATION_ID"), applicationId, 0));
		criteria = criteria.and(ZCCriteria.get (new Column ("Deleted_Component_Tracking", "COMPONENT_ID"), componentIDs, 8));
		// Deletes tracking rows matching type, app and any of the ids; no ids means no row can
		// match.
		ZohoCreatorUtil.getPersistence().delete (criteria);
	}

	public static void deleteDeletedTrackingForIntegForm(Long componentID, Long appID) throws Exception
	{
		ZCDeletedComponentTracking zcDeletedComponentTracking = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(appID);
		// Nothing is deleted unless the form itself is tracked as deleted in appID.
		if(zcDeletedComponentTracking.isComponentDeleted(componentID,PackageConstants.CreatorComponentType.FORM.getIntValue()))	
		{
			ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(componentID);
			Iterator<ZCFormField> formFieldIter = form.getFormFields();
			List<Long> fieldsList = new ArrayList();
			while(formFieldIter.hasNext())
			{
				ZCFormField field = formFieldIter.next();
				fieldsList.add(field.getFormComponentId());
			}
			deletedCompTrackingEntryDelete(appID,PackageConstants.CreatorComponentType.FORMFIELD,fieldsList.toArray(new Long[0]));
			Iterator<Form_Button> formButtonIter = form.getButtons();
			List<Long> buttonLists = new ArrayList<Long>();
			while(formButtonIter.hasNext())
			{
				Form_Button formButton = formButtonIter.next();
				buttonLists.add(formButton.getButtonId());
			}
			deletedCompTrackingEntryDelete(appID,PackageConstants.CreatorComponentType.FORMBUTTON,buttonLists.toArray(new Long[0]));
			// device type 2: mobile configuration
			Iterator<Form_Device_Config>iter  = form.getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(2));
			while(iter.hasNext())
			{
				Form_Device_Config device = iter.next();
				if(device != null)
				{
					deletedCompTrackingEntryDelete(appID,PackageConstants.CreatorComponentType.FORMMOBILECONFIGURATION,device.getFormDeviceConfigId());	
				}
			}
			// device type 3: tablet configuration
			iter  = form.getFormLayoutDetails().getFormDeviceConfigEntities(Form_Device_Config.deviceTypeEqual(3));
			while(iter.hasNext())
			{
				Form_Device_Config device = iter.next();
				if(device != null)
				{
					deletedCompTrackingEntryDelete(appID,PackageConstants.CreatorComponentType.FORMTABLETCONFIGURATION,device.getFormDeviceConfigId());	
				}
			}
			
			// Form-level entries are removed last, after the fields, buttons and device layouts.
			deletedCompTrackingEntryDelete(appID,PackageConstants.CreatorComponentType.FORM,form.getFormId());
			deletedCompTrackingEntryDelete(appID,PackageConstants.CreatorComponentType.FORMFIELDORDER,form.getFormId());
			deletedCompTrackingEntryDelete(appID,PackageConstants.CreatorComponentType.FORMBUTTONORDER,form.getFormId());
		
		}
	}

	/**
	 * This method is to check whether the mapped profile is deleted.
	 */
	public static boolean isMappedProfileDeleted(Long mappedComponentID,Long applicationID,PackageConstants.CreatorComponentType creatorComponentType) throws Exception
	{
		try
		{
			ZCDeletedComponentTracking zcDeletedCompTracking = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(applicationID);
			// True when at least one transfer tracking entry exists for mappedComponentID; errors
			// are logged and yield false.
			Iterator<Deleted_Component_Transfer_Tracking>iter = zcDeletedCompTracking.getDeletedComponentTransferTrackingEntityWithTransferID(mappedComponentID);
			if(!iter.hasNext())
			{
				return false;
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.OPR+"_UTIL_"+e.getMessage());
			return false;
		}
		return true;
	}
	
	/**
	 * This method returns the total number of components of the given deployment packages.
	 */
	public static int getTotalComponentsCount(List<Long> deploymentPackageIds) throws DataAccessException, SQLException, QueryConstructionException
	{
		Connection conn = null;
		DataSet ds = null;
		try
		{
			RelationalAPI relationalAPI = RelationalAPI.getInstance();
			SelectQuery selectQuery = new SelectQueryImpl(new Table ("Deployment_App_Version"));
			// Sums TOTAL_NO_OF_COMPONENTS over every version of the given packages in one query.
			selectQuery.addSelectColumn(new Column("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS").summation());
			Criteria criteria = ZCCriteria.get (new Column ("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"),deploymentPackageIds.toArray(),8);
			selectQuery.setCriteria(criteria);
			conn = relationalAPI.getConnection();
			ds = relationalAPI.executeQuery(selectQuery, conn);
			if(!ds.next())
			{
				return 0;
			}
			// The single aggregate row's value is cast to int; closeResource always releases the
			// connection and data set.
			return (int)ds.getValue(1);
		}
		finally
		{
			AppCreatorUtil.closeResource(conn, ds);
		}
	}

	/**
         *
         * @param appId
         * @param compType
         * @return Map
         * @throws DataAccessException
         * This method is to get the form and subforms included in the publish
        */
        public static Map getPublishedFormAndSubformIds (Long appId,int compType) throws DataAccessException {

                SelectQuery selQry = new SelectQueryImpl (new Table ("Published_Component"));
                selQry.addSelectColumn (new Column ("Published_Component", "PUBLISHED_COMPONENT_ID"));
                selQry.addSelectColumn (new Column ("Published_Component", "COMPONENT_ID"));
		selQry.addSelectColumn (new Column ("Published_Component", "SUB_TYPE"));
                Criteria crit = ZCCriteria.get (new Column ("Published_Component", "COMPONENT_TYPE"),compType, 0).and(ZCCriteria.get (new Column ("Published_Component", "APPLICATION_ID"),appId, 0));
                selQry.setCriteria (crit);		
                DataObject dataObject = DataAccess.get (selQry);
                Map<String, Set<Long>> previousVersionFormSubformPubCompIds = new HashMap<>();
		Set<Long> formPubCompIdsMap = new HashSet<>();
		Set<Long> subFormPubCompIdsMap = new HashSet<>();
		Iterator<Row> rows = dataObject.getRows("Published_Component");
      		while (rows.hasNext()) {
          		Row pcPropRow = rows.next();
			Integer subType = (Integer) pcPropRow.get("SUB_TYPE");
			// NORMALFORM_FIELDORDER sub types go to "form" and every other sub type goes to
			// "subform".
			if(subType==PackageConstants.FormFieldOrderType.NORMALFORM_FIELDORDER.getIntValue())			
			{
				formPubCompIdsMap.add((Long)pcPropRow.get("COMPONENT_ID"));
			}
			else
			{
				subFormPubCompIdsMap.add((Long)pcPropRow.get("COMPONENT_ID"));
			}
          	}
		previousVersionFormSubformPubCompIds.put("form",formPubCompIdsMap);
		previousVersionFormSubformPubCompIds.put("subform",subFormPubCompIdsMap);
		return previousVersionFormSubformPubCompIds;
        }

	/**
	* This method is to get the state maintenance info of the published components, keyed by component ID,
	* or by device type name when more than one component type is given
	*/
	public static JSONObject getStateMaintenanceData( Long developmentAppId, Set<Long> compIds, int... compType) throws Exception{
		SelectQuery selQry = new SelectQueryImpl (new Table ("Published_Component_Properties"));
		selQry.addSelectColumn (new Column ("Published_Component_Properties", "PUBLISHED_COMPONENT_ID"));
 		selQry.addSelectColumn (new Column ("Published_Component_Properties", "ADDITIONAL_INFO"));
		selQry.addSelectColumn (new Column ("Published_Component", "PUBLISHED_COMPONENT_ID"));
                selQry.addSelectColumn (new Column ("Published_Component", "COMPONENT_ID"));
                selQry.addSelectColumn (new Column ("Published_Component", "COMPONENT_TYPE"));
		selQry.addJoin(Published_Component_Properties.getReversedPublishedComponentIdJoin(2));
		Criteria crit = ZCCriteria.get (new Column ("Published_Component", "COMPONENT_ID"),compIds.toArray(),8);
		crit = crit.and(ZCCriteria.get(new Column("Published_Component", "APPLICATION_ID"), developmentAppId, 0));
		// Arrays.stream(...).toArray() turns the varargs into an int array for the type criteria.
		crit = crit.and(ZCCriteria.get(new Column("Published_Component", "COMPONENT_TYPE"), Arrays.stream(compType).toArray(), 8));
                selQry.setCriteria (crit);	
                DataObject dataObject = DataAccess.get (selQry);
                JSONObject olderVersionData = new JSONObject();
		Iterator<Row> rows = dataObject.getRows("Published_Component_Properties");
                while (rows.hasNext()) {
                        Row pcPropRow = rows.next();
			Row pcRow = dataObject.getRow("Published_Component", pcPropRow);
			// With one type, entries are keyed by component id. With several, for example mobile
			// and tablet layouts, they are keyed by device type name, and a later row of the same
			// device type overwrites an earlier one.
			if(compType.length == 1){
				olderVersionData.put(pcRow.get("COMPONENT_ID").toString(),new JSONObject(pcPropRow.get("ADDITIONAL_INFO").toString()));
			}else {
				Integer componentType = (Integer) pcRow.get("COMPONENT_TYPE");
                                PackageConstants.CreatorComponentType creatorComponentType =
                                                PackageConstants.CreatorComponentType.fromValue(componentType.intValue());
				String deviceTypeName = PackageConstants.getDeviceType(creatorComponentType).name();
				olderVersionData.put(deviceTypeName,new JSONObject(pcPropRow.get("ADDITIONAL_INFO").toString()));
			}	
		}
		return olderVersionData;	
	}
	
	/**
	 * Return with possible status of new environment creation
	 * @return EnvironmentUtil.EnvCreationInitiationStatus
	 * @throws Exception 
	 */
	public static EnvironmentUtil.EnvCreationInitiationStatus getEnvCreationInitiationStatus(int appsToBeAdded) throws Exception {
		long maxParallelDevCreationApps = ZCPlanMeta.getInstance().getMaxLimit(Limit.ADLM_PARALLEL_DEV_CREATION);
		int appsInDevelopmentCreationProcess = appsCountInEnvCreationProcess();
		// With a maximum of 5 and 3 apps in progress, adding 2 is POSSIBLE, adding 6 gives
		// LIMIT_EXCEED, and adding 3 gives QUEUE_FULL.
		if(appsToBeAdded + appsInDevelopmentCreationProcess <= maxParallelDevCreationApps) {
			return EnvironmentUtil.EnvCreationInitiationStatus.POSSIBLE;
		}
		else if(appsToBeAdded > maxParallelDevCreationApps) {
			return EnvironmentUtil.EnvCreationInitiationStatus.LIMIT_EXCEED;
		}
		else {
			return EnvironmentUtil.EnvCreationInitiationStatus.QUEUE_FULL;
		}
	}
	
	/**
	 * Returns the number of apps whose development environment creation is queued, in progress or on hold
	 * @return int
	 * @throws Exception 
	 */
	private static int appsCountInEnvCreationProcess() throws Exception {
		// Counts BLOCKING_APPLICATION_ID values of error rows whose blocking app is a development
		// environment app with a queued, in-progress or held status; several rows for one app
		// count several times.
		int[] inProgressStatuses = {EnvironmentUtil.ProgressInfo.QUEUED.getValue(), EnvironmentUtil.ProgressInfo.IN_PROGRESS.getValue(),
			EnvironmentUtil.ProgressInfo.HOLD.getValue()
		};
		
		Environment devEnv = MetaManagerBeanImpl.getInstance().getEnvironments().getDevelopmentEnvironment();
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installation_Error_Info"));
		selectQuery.addSelectColumn(new Column("Installation_Error_Info", "BLOCKING_APPLICATION_ID").count());
		selectQuery.addJoin(new Join("Installation_Error_Info", "App_Environment", new String[]{"BLOCKING_APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
		selectQuery.addJoin(new Join("Installation_Error_Info", "Installation_App_Progress", new String[]{"BLOCKING_APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
		selectQuery.setCriteria(
				/* Checking whether the environment creation progress status is in one of the in-progress states */
				ZCCriteria.get(new Column("Installation_App_Progress", "STATUS"), inProgressStatuses, 8)
				/* Filtering only the ENV apps */
				.and(ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), devEnv.getEnvironmnetID(), 0))
		);
		// Both the connection and the data set close automatically; no row means 0.
		try (Connection conn = RelationalAPI.getInstance().getConnection(); DataSet dataSet = RelationalAPI.getInstance().executeQuery(selectQuery, conn)) {
			if (dataSet.next()){
				return (Integer) dataSet.getValue(1);
			}
		}
		return 0;
	}

	/**
	 * Marks the status of the given environment apps as DEFAULT
	 * @param envAppIds
	 * @throws DataAccessException 
	 */
	public static void markAppStatusAsCreated(Collection<Long> envAppIds) throws DataAccessException {
		UpdateQuery updateQuery = new UpdateQueryImpl("App_Environment");
		updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("App_Environment", "APPLICATION_ID"), envAppIds.toArray(), 8));
		// Every given environment app gets STATUS DEFAULT in one update.
		updateQuery.setUpdateColumn("STATUS", EnvironmentUtil.AppEnvStatus.DEFAULT.getIntValue());
		DataAccess.update(updateQuery);
	}
	
	public static String getTargetAppTableName(Long devAppId, Long formId, Boolean isSubform) throws Exception{
		Long stageAppId = EnvironmentUtil.getNextEnvironmentApp(devAppId);
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication targetApp ;
		// While the stage app still needs setup, the base app's tables are used instead of the
		// stage app's.
		if(EnvironmentUtil.isEnvAppinSetupRequiredState(stageAppId)) {
			targetApp = mmb.getApplication(EnvironmentUtil.getBaseAppID(devAppId));
		}
		else {
			targetApp = mmb.getApplication(stageAppId);
		}
		// A form resolves through its published link name. A subform resolves through the subform
		// field's link name and its parent form's link name to the subform's reference table. Null
		// means the component is not published.
		if(!isSubform) {
			Iterator<Row> publishedComponents = getPublishedComponent(PackageConstants.CreatorComponentType.FORM.getIntValue(), new ArrayList(Arrays.asList(formId)),devAppId);
			if (publishedComponents.hasNext()) {
				String formLinkName = (String) publishedComponents.next().get("LINK_NAME");
				return targetApp.getForm(formLinkName).getTableName();
			}
		}
		else {
			Iterator<Row> publishedComponents = getPublishedComponent(PackageConstants.CreatorComponentType.FORMFIELD.getIntValue(), new ArrayList(Arrays.asList(formId)),devAppId);
			if (publishedComponents.hasNext()) {
				String subFormLinkName = (String)publishedComponents.next().get("LINK_NAME");
				ZCFormField field = (ZCFormField) mmb.getFormField(formId);
				String parentFormName = (String) getPublishedComponent(PackageConstants.CreatorComponentType.FORM.getIntValue(), new ArrayList(Arrays.asList(field.getForm().getFormId())),devAppId).next().get("LINK_NAME");
				return (targetApp.getForm(parentFormName)).getFormField(subFormLinkName).getRefFormTableName();
			}
		}
		return null;
	}
	
	public static List<Long> getAddedFieldsAfterLastPublish(Long devAppId, Long formId) throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		List<Long> componentsIdList = mmb.getForm(formId).getFormComponentIds();
		Iterator<Row> publishedComponents = getPublishedComponent(PackageConstants.CreatorComponentType.FORMFIELD.getIntValue(), componentsIdList,devAppId);
		while (publishedComponents.hasNext()) {
			Row pubCompRow = publishedComponents.next();
			// get returns Object, so List.remove(Object) removes the id value rather than an
			// index; the same list is returned minus published ids.
			componentsIdList.remove(pubCompRow.get("COMPONENT_ID"));
		}
		return componentsIdList;
	}

	public static Long getParentIdForRename(Patch renamePatch) throws Exception {
		// Form fields report their form id, other form-group types their root component id, and
		// everything else its application id.
		if (renamePatch.getCreatorComponentType().equals(PackageConstants.CreatorComponentType.FORMFIELD)) {
			return ((FormFieldPatch) renamePatch).getFormId();
		}else if(RenameAnalyzer.RenameGroup.FORM_GROUP.includes(renamePatch.getCreatorComponentType())) {
			return renamePatch.getRootComponentId();
		}
		return renamePatch.getZCApplication().getApplicationId();
	}

	private static Iterator<Row> getPublishedComponent(int type, List<Long> compIds, Long appId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Published_Component"));
		selectQuery.addSelectColumn(new Column("Published_Component", "PUBLISHED_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Published_Component", "COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Published_Component", "COMPONENT_TYPE"));
		selectQuery.addSelectColumn(new Column("Published_Component", "LINK_NAME"));

		// Filters by the id list, the app and the type; no match gives an empty iterator.
		selectQuery.setCriteria(ZCCriteria.get(new Column("Published_Component", "COMPONENT_ID"), compIds.toArray(), 8)
				.and(ZCCriteria.get(new Column("Published_Component", "APPLICATION_ID"), appId, 0))
				.and(ZCCriteria.get(new Column("Published_Component", "COMPONENT_TYPE"), type, 0)));

		DataObject dataObject = DataAccess.get(selectQuery);
		if (!dataObject.isEmpty()) {
			return dataObject.getRows("Published_Component");
		} else {
			return Collections.emptyIterator();
		}
	}
	
	public static boolean isComponentPublished(Long appId, PackageConstants.CreatorComponentType componentType, Long compId) throws Exception {
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Published_Component"));

		selectQuery.addSelectColumn(new Column("Published_Component", "PUBLISHED_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Published_Component", "COMPONENT_ID"));

		selectQuery.setCriteria(ZCCriteria.get(new Column("Published_Component", "COMPONENT_ID"), compId, 0)
				.and(ZCCriteria.get(new Column("Published_Component", "APPLICATION_ID"), appId, 0))
				.and(ZCCriteria.get(new Column("Published_Component", "COMPONENT_TYPE"), componentType.getIntValue(),
						0)));

		DataObject dataObject = DataAccess.get(selectQuery);
		// True when a published row exists for that id, app and type.
		if (!dataObject.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isConnectionPublished(Long compId) throws Exception {

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Published_Component"));
	
		selectQuery.addSelectColumn(new Column("Published_Component", "PUBLISHED_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Published_Component", "COMPONENT_ID"));
	
		// Checks connections in any application, since no app filter is applied.
		selectQuery.setCriteria(ZCCriteria.get(new Column("Published_Component", "COMPONENT_ID"), compId, 0)
				.and(ZCCriteria.get(new Column("Published_Component", "COMPONENT_TYPE"), PackageConstants.CreatorComponentType.CONNECTION.getIntValue(), 0)));
			
		DataObject dataObject = DataAccess.get(selectQuery);
		if(!dataObject.isEmpty()) {
			return true;
		}
		else {
			return false;
		}
	}
	
	
	public static boolean isComponentDeletedQuery(Long appId, PackageConstants.CreatorComponentType componentType, Long compId) throws Exception {

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deleted_Component_Tracking"));

		selectQuery.addSelectColumn(new Column("Deleted_Component_Tracking", "DELETED_COMPONENT_TRACKING_ID"));
		selectQuery.addSelectColumn(new Column("Deleted_Component_Tracking", "COMPONENT_ID"));

		selectQuery.setCriteria(
				ZCCriteria.get(new Column("Deleted_Component_Tracking", "COMPONENT_ID"), compId, 0)
						.and(ZCCriteria.get(new Column("Deleted_Component_Tracking", "APPLICATION_ID"), appId, 0))
						.and(ZCCriteria.get(new Column("Deleted_Component_Tracking", "COMPONENT_TYPE"),
								componentType.getIntValue(), 0)));

		DataObject dataObject = DataAccess.get(selectQuery);
		// True when a deleted tracking row exists for that id, app and type.
		if (!dataObject.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}
	
	public static Row getTargetEnvLatestVersionRow(String prodAppLinkName, Long targetEnvId) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		EnvironmentsMeta envMeta = mmb.getEnvironments();
		Environment targetEnv = envMeta.getEnvironmentwithEnvironmentID(targetEnvId);
		ZCApplication prodApp = mmb.getApplication(prodAppLinkName);
		AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(prodApp.getApplicationId());
		// The target environment's app id gives the installed version number, and that number is
		// then looked up among the development app's versions.
		Long targetappID = appEnvMeta.getAppIdForEnvironment(targetEnv);
		String latestVer = getInstalledVersionNo(targetappID);
		Long devAppId = appEnvMeta.getAppIdForEnvironment(envMeta.getDevelopmentEnvironment());
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","ZFS_FILE_PATH"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","VERSION_NO"));
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0)
				.and(ZCCriteria.get(new Column("Deployment_App_Version", "VERSION_NO"), latestVer, 0));
		selectQuery.setCriteria(criteria);
		return DataAccess.get(selectQuery).getRow("Deployment_App_Version");
	}
	
	public static long getDeploymentAppVersionIdByAppVersion(long developmentAppId, String versionNo) throws DataAccessException {
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), developmentAppId, 0)
				.and(ZCCriteria.get(new Column("Deployment_App_Version", "VERSION_NO"), versionNo, 0));
		Row row = getDeploymentAppVersionRowFromCriteria(criteria);
		// A version number with no row makes row null and throws NullPointerException.
		return row.getLong("DEPLOYMENT_APP_VERSION_ID");

	}
	
	public static Row getTargetDepAppVersionRow(Long targetDepAppVersionId) throws Exception
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","ZFS_FILE_PATH"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","VERSION_NO"));
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"), targetDepAppVersionId, 0);
		selectQuery.setCriteria(criteria);
		DataObject dobj = DataAccess.get(selectQuery);
		// Returns null instead of throwing when the version id has no row.
		if(!dobj.isEmpty())
		{
			return dobj.getRow("Deployment_App_Version");
		}
		return null;
		
	}
	public static String getLinkNameofDeletedComponent(AppMeta appMeta,Long compId,int type) throws Exception
	{
		ZCPublishedComponent zcPub = appMeta.getZcPub();
		// Reads the link name kept in the app meta's published component data, which still holds
		// deleted components.
		Published_Component pubComp = zcPub.getPublishedComponentEntity(compId,type);
		return pubComp.getLinkName(); 
	}
	
	/**
	 * A node of a dependency tree keyed by a patch key "type#id", where the part before '#' is a
	 * component type number and the part after is the component id.
	 */
	public static class componentNode {
        private String patchKey;
        private List<componentNode> dependentComponents;
     
        public componentNode(String val) {
            this.patchKey = val;
            this.dependentComponents = new ArrayList<>();
        }
     
        public void addDependentComponent(componentNode node) {
            this.dependentComponents.add(node);
        }
        
        public String getPatchKey() {
        	return patchKey;
        }
        
        public List<componentNode> getDependentComponents(){
        	return dependentComponents;
        } 
     
        
        public String toString(org.json.simple.JSONObject jsonObject, HashMap<String,String> linknames,org.json.simple.JSONObject appnameMap) {
            StringBuilder buffer = new StringBuilder();
            // Renders the tree as indented text lines, starting with the root and no prefix.
            createTree(buffer, "","",jsonObject,linknames,appnameMap);
            return buffer.toString();
        }
     
        private void createTree(StringBuilder buffer, String prefix, String childrenPrefix,org.json.simple.JSONObject jsonObject, HashMap<String,String> linknames,org.json.simple.JSONObject appnameMap) {
        	buffer.append(prefix);
        	org.json.simple.JSONObject values = (org.json.simple.JSONObject) jsonObject.get(patchKey);
        	if(appnameMap.containsKey(patchKey))
        	{
        		// A line reads like "(App) - Name - TYPE - status - linkname". A missing status
        		// gives "TYPE -  - None", and the link name is appended only when known.
        		buffer.append("("+appnameMap.get(patchKey)+") - ");
        	}
        	String displayName = (String)values.get("displayName");
        	buffer.append(displayName + " - ");   
        	String[] IDSplit  =  patchKey.split("#");
        	Integer EnumVal = Integer.parseInt(IDSplit[0]);
        	String EnumStringVal = PackageConstants.CreatorComponentType.fromValue(EnumVal).getStringValue();
        	buffer.append(EnumStringVal+" - ");
        	if(values.containsKey("status"))
        	{
        		buffer.append(values.get("status")+" - ");
        	}
        	else
        	{
        		buffer.append(" - None");
        	}
        	if(linknames.containsKey(patchKey))
        	{
        		buffer.append(linknames.get(patchKey));
        	}
        	buffer.append('\n');
            // Non-last children get "|-- " and continue their lines with "|   "; the last child
            // gets "|__ " and continues with spaces, giving tree-style branches.
            for (Iterator<componentNode> it = dependentComponents.iterator(); it.hasNext();) {
                componentNode next = it.next();
                if (it.hasNext()) {
                    next.createTree(buffer, childrenPrefix + "|-- ", childrenPrefix + "|   ",jsonObject,linknames,appnameMap);
                } else {
                    next.createTree(buffer, childrenPrefix + "|__ ", childrenPrefix + "    ",jsonObject,linknames,appnameMap);
                }
            }
        }
    }
	
	/**
	 * The root is always expanded, and a children array is added only when the root has
	 * dependents.
	 */
	public static String convertNodeToJson(componentNode root, org.json.simple.JSONObject componentDetails, List<String> firstLevelDependencies) {
        org.json.simple.JSONObject json = new org.json.simple.JSONObject();
        org.json.simple.JSONObject values = (org.json.simple.JSONObject) componentDetails.get(root.getPatchKey());
        String[] IDSplit = root.getPatchKey().split("#");
        Integer enumVal = Integer.parseInt(IDSplit[0]);
        String enumStringVal = PackageConstants.CreatorComponentType.fromValue(enumVal).getStringValue();
        String compID = IDSplit[1];
        String displayName = (String)values.get("displayName");
        json.put("patchKey", root.getPatchKey());
        json.put("displayName", displayName);
        if(values.containsKey("status"))
        {
        	json.put("status", values.get("status"));
        }
        else
        {	
        	json.put("status", "None");
        }
        json.put("compType", enumStringVal);
        json.put("compID", compID);
        json.put("collapsed",false);

        if (!root.getDependentComponents().isEmpty()) {
            org.json.simple.JSONArray childrenJson = getChildrenJson(root.getDependentComponents(),componentDetails,firstLevelDependencies);
            json.put("children", childrenJson);
        }

        return json.toString();
    }

    private static org.json.simple.JSONArray getChildrenJson(List<componentNode> children, org.json.simple.JSONObject componentDetails, List<String> firstLevelDependencies) {
        org.json.simple.JSONArray childrenJson = new org.json.simple.JSONArray();
        for (componentNode child : children) {
            org.json.simple.JSONObject childJson = createChildJson(child, componentDetails, firstLevelDependencies);
            childrenJson.add(childJson);
        }
        return childrenJson;
    }

    /**
     * Child nodes always carry a children array, empty when they have none; only first-level
     * dependencies start expanded.
     */
    private static org.json.simple.JSONObject createChildJson(componentNode child, org.json.simple.JSONObject componentDetails, List<String> firstLevelDependencies) {
        org.json.simple.JSONObject childJson = new org.json.simple.JSONObject();
        org.json.simple.JSONObject values = (org.json.simple.JSONObject) componentDetails.get(child.getPatchKey());
        String displayName = (String) values.get("displayName");

        String[] IDSplit = child.getPatchKey().split("#");
        Integer enumVal = Integer.parseInt(IDSplit[0]);
        String enumStringVal = PackageConstants.CreatorComponentType.fromValue(enumVal).getStringValue();
        String compID = IDSplit[1];
        childJson.put("patchKey", child.getPatchKey());
        childJson.put("displayName", displayName);
        if(values.containsKey("status"))
        {
        	childJson.put("status", values.get("status"));
        }
        else
        {	
        	childJson.put("status", "None");
        }
        childJson.put("compType", enumStringVal);
        childJson.put("compID", compID);
        if(firstLevelDependencies.contains(child.getPatchKey()))
        {
        	childJson.put("collapsed",false);
        }
        else
        {
        	childJson.put("collapsed",true);
        }
        

        // Recursive call for children
        if (!child.getDependentComponents().isEmpty()) {
            org.json.simple.JSONArray childrenJson = getChildrenJson(child.getDependentComponents(), componentDetails, firstLevelDependencies);
            childJson.put("children", childrenJson);
        } else {
            ArrayList<String> childJson2 = new ArrayList<>(); // Empty array if no children
            childJson.put("children", childJson2);
        }

        return childJson;
    }
	 

	
	/**
	 * A depth-first walk over dependencyMap. First-level dependencies attach to root and deeper
	 * ones to the current seed, and only dependencies with their own map entries that are not yet
	 * visited are attached.
	 */
	public static void getDependencies(componentNode seed,HashMap<String, List<String>> dependencyMap,ArrayList<String> visited,List<String> firstlevel,componentNode root)
    {
		// The visited list stops repeats and cycles; it is an ArrayList, so each lookup scans the
		// whole list.
		if(visited.contains(seed.getPatchKey()))
		{
			return;
		}
		visited.add(seed.getPatchKey());
        if(!dependencyMap.containsKey(seed.getPatchKey()) || dependencyMap.get(seed.getPatchKey()).isEmpty()){
            return;
        }

        for(String i: dependencyMap.get(seed.getPatchKey())){
        	componentNode newcomponentNode = new componentNode(i);
        	if(firstlevel.contains(i))
        	{
        		if(dependencyMap.containsKey(i) && !visited.contains(i))
        		{
        			root.addDependentComponent(newcomponentNode);
        		}
        	}
        	else
        	{
        		if(dependencyMap.containsKey(i) && !visited.contains(i))
            	{
        			seed.addDependentComponent(newcomponentNode);
            	}
        	}
        	// Recursion runs even for nodes that were not attached, so their dependencies are
        	// marked visited, and first-level ones among them still attach to root.
        	getDependencies(newcomponentNode,dependencyMap,visited,firstlevel,root);
        }
    }
	
	public static boolean isOldDevOrPlatformClientAccount(PopulateData.ActionContext actionContext,Long appId)throws Exception
	{
		Long currentSpaceId = SecurityUtil.getCurrentSpaceId();
		// False for the three PlatformUtil client and scope checks. Otherwise true when the space
		// type is 10, or the action is a platform client publish or marketplace creation, or a
		// package publish is running and the app has no sandbox.
		return (!PlatformUtil.isCreatorSolutionsClient(currentSpaceId) && 
				!PlatformUtil.isBookingsClient(currentSpaceId) && 
				!PlatformUtil.isBookingsDeveloperScope() &&
				((SpaceUtil.getSpaceType(currentSpaceId) == 10) ||
						(((actionContext != null &&
								actionContext.equals(PopulateData.ActionContext.PLATFORM_CLIENT_PUBLISH)) ||
								(actionContext != null &&
								actionContext.equals(PopulateData.ActionContext.MARKETPLACE_CREATION))) ||
								(AppScriptUtil.isPackagePublish.get() &&
										!SandboxUtil.isSandboxExist(appId)))));
	}
	
	public static JSONObject installGalleryApp(String appUniqueName, String clientSharedByName, JSONObject installDetails) {
		JSONObject resultJSON = new JSONObject();
		// The cancel address uses the current request's scheme and the rebranded server name,
		// ending at the dashboard path.
		String cancelRedirectUrl = com.adventnet.iam.security.SecurityUtil.getCurrentRequest().getScheme()+"://"+DomainUtil.getRebrandDomainForKey("creatorservername")+"/userhome/dashboard";
		int installation_source = 1;
		String sharedByName = (String) installDetails.get("owner-name");
		String packageId = (String) installDetails.get("package-id");
		String sharedByID = (AppCreatorUtil.getZuidFromScreenName(sharedByName)).toString();
		try {
			ZohoCreatorBean developerZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", sharedByID);	
			GalleryAppInstallObject galleryAppInstallObject = new GalleryAppInstallObject();
			galleryAppInstallObject.setPackageID(Long.parseLong(packageId));
			galleryAppInstallObject.setSharedBy(sharedByID);
			galleryAppInstallObject.setclientSharedByDisp(clientSharedByName);
			galleryAppInstallObject.setTrial(false);
			galleryAppInstallObject.setInstallation_source(installation_source);
			galleryAppInstallObject.setClientSpaceId(AppCreatorUtil.getZuidFromScreenName(clientSharedByName));
			galleryAppInstallObject.setCancelRedirectUrl(cancelRedirectUrl);
			galleryAppInstallObject.setDeveloperZCBean(developerZCBean);
			galleryAppInstallObject.setRemoteAddress(com.adventnet.iam.security.SecurityUtil.getCurrentRequest().getRemoteAddr());
			// The three removed keys are not passed on; every other result entry is copied into
			// the JSON, together with the three names.
			Map<String,Object> resultMap = GalleryAppInstallAction.installApp(galleryAppInstallObject);
			resultMap.remove("isScheduled");
			resultMap.remove("packageId");
			resultMap.remove("versionId");
			for (Map.Entry<String, Object> entry : resultMap.entrySet()) {
                String key = entry.getKey();				
				Object value = entry.getValue();
				resultJSON.put(key, value);
			}
			resultJSON.put("clientSharedBy", clientSharedByName);
			resultJSON.put("developerScreenName", sharedByName);
			resultJSON.put("appUniqueName", appUniqueName);
		} catch (Exception e) {
			// Errors are logged by message only, and the JSON built so far is returned.
			LOGGER.log(Level.SEVERE, e.getMessage()); 
		}
		return resultJSON;
	}
	
	public static JSONObject isAppInstalled(String clientSharedByName, JSONObject installDetails) {
		JSONObject inputJSON = new JSONObject();
		String packageId = (String) installDetails.get("package-id");
		String devScreenName = (String) installDetails.get("owner-name");		
		Long developerScopeId = AppCreatorUtil.getZuidFromScreenName(devScreenName);
		try {
			ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean",developerScopeId.toString());
			// The latest published version id of the package is looked up in the developer's
			// scope; if the lookup fails, the check runs with partial input.
			Long versionId = zcBean.getLatestPublishedVersionId(Long.parseLong(packageId));
			inputJSON.put("packageId", packageId);
			inputJSON.put("clientSharedByDisp", clientSharedByName);
			inputJSON.put("developerScreenName", devScreenName);
			inputJSON.put("versionId",versionId.toString());
			inputJSON.put("reqScheme", com.adventnet.iam.security.SecurityUtil.getCurrentRequest().getScheme());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage()); 
		}
		return GalleryAppInstallAction.isAppInstalled(inputJSON);
	}

    public static int getTotalActiveDeploymentAppVersionsCount(long devAppId, boolean includeC5C6MigratedPackage) throws ZCLSQLException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID").count());
        selectQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
        Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0);
        // With the flag, every status from getActiveStatuses counts; without it, only ACTIVE
        // counts.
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
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (zcDataSet.next()) {
                // Value 1 is the count of version rows; 0 when nothing comes back.
                totalCount = (Integer) zcDataSet.getValue(1);
            }
        }
        return totalCount;
    }

    public static long markActiveDeploymentPackagesAsDeprecated(long devAppId, long packageCreationTime, boolean isPackageCreationTimeInclusive) throws DataAccessException {
        long deprecatedDateTime = System.currentTimeMillis();
        UpdateQuery updateQuery = new UpdateQueryImpl("Deployment_Package");
        updateQuery.setUpdateColumn("DEPRECATED_DATETIME", deprecatedDateTime);
        // The join to Deployment_App_Version lets the update filter packages by developer app id.
        updateQuery.addJoin(Deployment_App_Version.getDeploymentPackageIdJoin(2));

        updateQuery.setUpdateColumn("STATUS", PackageConstants.DeploymentPackageStatus.DEPRECATED.getIntValue());
        Criteria criteria = ZCCriteria.get(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0)
                .and(ZCCriteria.get(Column.getColumn("Deployment_Package", "STATUS"), Integer.valueOf(PackageConstants.DeploymentPackageStatus.ACTIVE.getIntValue()), 0))
                .and(ZCCriteria.get(Column.getColumn("Deployment_Package", "CREATED_DATETIME"), Long.valueOf(packageCreationTime), isPackageCreationTimeInclusive ? 6 : 7));
        updateQuery.setCriteria(criteria);

        // ACTIVE packages become DEPRECATED first; the second update, reusing this query, then
        // changes migrated active ones to migrated deprecated with the same DEPRECATED_DATETIME.
        ZohoCreatorUtil.getPersistence().update(updateQuery);

        updateQuery.setUpdateColumn("STATUS", PackageConstants.DeploymentPackageStatus.C5_C6_MIGRATED_DEPRECATED.getIntValue());
        criteria = ZCCriteria.get(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0)
                .and(ZCCriteria.get(Column.getColumn("Deployment_Package", "STATUS"), Integer.valueOf(PackageConstants.DeploymentPackageStatus.C5_C6_MIGRATED_ACTIVE.getIntValue()), 0))
                .and(ZCCriteria.get(Column.getColumn("Deployment_Package", "CREATED_DATETIME"), Long.valueOf(packageCreationTime), isPackageCreationTimeInclusive ? 6 : 7));
        updateQuery.setCriteria(criteria);
        ZohoCreatorUtil.getPersistence().update(updateQuery);
        return deprecatedDateTime;
    }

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
        // A version id outside devAppId gives no row, and getInt then throws NullPointerException.
        return row.getInt("STATUS");
    }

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
        // Bounds use comparators 5 and 6 on package creation time, and the order follows
        // isAscending.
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
        Join iaJoin = new Join("WebApplication", "Installed_Application", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2);
        maQuery.addJoin(iaJoin);
        if (onlyC5C6MigratedApps) {
            maQuery.addSelectColumn(new Column("Installed_Packages", "INSTALLED_PACKAGE_ID"));
            Join ipJoin = new Join("Installed_Application", "Installed_Packages", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2);
            // Adds a join to Installed_Packages on APPLICATION_ID with the same join type as the
            // Installed_Application join.
            maQuery.addJoin(ipJoin);
        }
        // The bit with value 8 of FEATURE_PROPERTY is isolated as an integer and compared with 0
        // below.
        Function managedAppPropertyFunction = Column.createFunction("BITWISE_AND", new Object[]{Column.getColumn("WebApplication", "FEATURE_PROPERTY"), 8L});
        managedAppPropertyFunction.setDataType("INTEGER");

        int[] managedAppInstallationSources = new int[]{EnvironmentUtil.InstallationSource.MARKETPLACE.getIntVal(), EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP.getIntVal(), EnvironmentUtil.InstallationSource.CUSTOM_SOLUTION.getIntVal()};
        // Apps must pass both the bit test and an installation source of marketplace, private
        // share or custom solution.
        Criteria managedAppCriteria = ZCCriteria.get(managedAppPropertyFunction, 0, 1);
        Criteria managedAppTypeCriteria = ZCCriteria.get(new Column("Installed_Application", "INSTALLATION_SOURCE"), managedAppInstallationSources, 8);
        maQuery.setCriteria(managedAppCriteria.and(managedAppTypeCriteria));

        DataObject dataObject = DataAccess.get(maQuery);
        Iterator<Row> rows = dataObject.getRows("WebApplication");
        while (rows.hasNext()) {
            Row waRow = rows.next();
            c6ManagedAppIds.add(waRow.getLong("APPLICATION_ID"));
        }
        return c6ManagedAppIds;
    }

    public static Set<String> getManagedConnectionRestrictedEnvironmentApps() throws Exception {
        Set<String> appLinkNames = new HashSet<>();
        Long stageEnvironmentId = MetaManagerBeanImpl.getInstance().getEnvironments().getDeployableEnvironment().getEnvironmnetID();

        SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
        selectQuery.addJoin(new Join("WebApplication", "App_Environment", new String[]{"APPLICATION_ID"}, new String[]{"BASE_APPLICATION_ID"}, 2));
        selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
        selectQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("App_Environment", "BASE_APPLICATION_ID"));

        Function managedAppPropertyFunction = Column.createFunction("BITWISE_AND", new Object[]{Column.getColumn("WebApplication", "FEATURE_PROPERTY"), 8L});
        managedAppPropertyFunction.setDataType("INTEGER");

        // Only stage environment entries of base apps passing the bit test are read.
        Criteria managedAppCriteria = ZCCriteria.get(managedAppPropertyFunction, 0, 1);
        Criteria stageEnvironmentCriteria = ZCCriteria.get(new Column("App_Environment", "ENVIRONMENT_ID"), stageEnvironmentId, 0);
        selectQuery.setCriteria(managedAppCriteria.and(stageEnvironmentCriteria));

        DataObject dataObject = DataAccess.get(selectQuery);
        Iterator<Row> rows = dataObject.getRows("App_Environment");
        while (rows.hasNext()) {
            Row aeRow = rows.next();
            Long stageAppId = aeRow.getLong("APPLICATION_ID");
            Long productionAppId = aeRow.getLong("BASE_APPLICATION_ID");
            // The stage app's installed version is read, and null when it is not installed; the
            // production app must be installed.
            String stageInstalledVersion = getInstalledAppRow(stageAppId) != null ? getInstalledAppRow(stageAppId).getString("VERSION_NO") : null;
            String productionInstalledVersion = getInstalledVersionNo(productionAppId);
            // Apps whose stage and production versions differ and that have connection references
            // in either environment are added by the production app's link name.
            if (stageInstalledVersion != null && !stageInstalledVersion.equals(productionInstalledVersion)) {
                if (DevZoneConnectionUtil.hasConnectionReferences(stageAppId) || DevZoneConnectionUtil.hasConnectionReferences(productionAppId)) {
                    Row waRow = dataObject.getRow("WebApplication", ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), productionAppId, 0));
                    appLinkNames.add(waRow.getString("LINK_NAME"));
                }
            }
        }
        return appLinkNames;
    }
}
