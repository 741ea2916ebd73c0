package com.zoho.creator.packages.v2.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Deployment_App_Version;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.command.FeatureLimitValidator;
import com.zoho.creator.packages.v2.command.StackedVersionsSummary;
import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.installation.DeploymentPackageBean;
import com.zoho.creator.packages.v2.installation.LoadedSource;
import com.zoho.creator.packages.v2.installation.PackageSource;
import com.zoho.creator.packages.v2.installation.PlainSource;
import com.zoho.creator.packages.v2.newInstaller.DataLoader;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.json.JSONObject;

public class PackageUtil {

    private static final Logger LOGGER = Logger.getLogger(PackageUtil.class.getName());

    /**
     * Returns the largest net increase in the count of componentType that the stacked packages
     * from StackedVersionsSummary can add together. Only subtypes accepted by subTypePredicate are
     * counted. Returns 0 when no package can add anything.
     */
    private static long getMaxPossibleNetIncreaseFromStackedVersions(PackageConstants.CreatorComponentType componentType, Predicate<String> subTypePredicate) throws Exception {

        Map<Long, Map<Long, Map<PackageConstants.CreatorComponentType, Map<String, FeatureLimitValidator.ChangesCount>>>> currentSVS = StackedVersionsSummary.fetchStackedVersionSummary();

        if (currentSVS.isEmpty()) {
            /*
             * If there are no stacked package, then there will not be any netCount mismatch hence putting max possible count as 0
             * */
            return 0;
        }
        // Holds every package, including those whose change is zero; those are in neither
        // netPositivePkgs nor netNegativePkgsCount.
        Map<Long, Long> pkgId_Vs_netChange = new HashMap<>();
        List<StackedVersionsSummary.PackageUsage> netPositivePkgs = new ArrayList<>();
        int netNegativePkgsCount = 0;

        for (Map.Entry<Long, Map<Long, Map<PackageConstants.CreatorComponentType, Map<String, FeatureLimitValidator.ChangesCount>>>> packageEntry : currentSVS.entrySet()) {
            long curPackageNetChange = 0;
            for (Map.Entry<Long, Map<PackageConstants.CreatorComponentType, Map<String, FeatureLimitValidator.ChangesCount>>> appVersionEntry : packageEntry.getValue().entrySet()) {
                Map<String, FeatureLimitValidator.ChangesCount> subTypeCountMap = appVersionEntry.getValue().get(componentType);
                if (subTypeCountMap != null) {
                    // An inner entry without componentType adds nothing, and subtypes rejected by
                    // the predicate are ignored. Changes from all inner entries of one package are
                    // summed into a single figure.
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

        if (netPositivePkgs.isEmpty()) {
            // If there are no packages with net positive count increase, then the net increase by stacked packages test always succeed
            return 0;
        }
        // Example: package changes of +2, +1 and 0 return 3 here. If the 0 becomes -1, this
        // shortcut no longer applies and the dependency walk below decides which packages count.
        if (netNegativePkgsCount == 0) {
            //  If there are no packages with net negative count, all pkg will be in same countAsIs state and hence return sum directly
            return pkgId_Vs_netChange.values().stream().mapToLong(l -> l).sum();
        }

        // Compute dependent packages for all packages
        Map<Long, Set<String>> stackedPackagesDependencies = getStackedPackagesDependencies(true);

        Set<Long> worstCasePackageIds = new HashSet<>();
        for (StackedVersionsSummary.PackageUsage netPositivePkg : netPositivePkgs) {
            // Every net-positive package needs an entry in stackedPackagesDependencies. Its
            // dependent ids are stored as strings and parsed to Long here.
            netPositivePkg.setDependentPackageIds(stackedPackagesDependencies.get(netPositivePkg.getPackageId()).stream().map(Long::parseLong).collect(Collectors.toSet()));
            // Computing the Netcount for package and dependent packages
            netPositivePkg.computeNetCount(pkgId_Vs_netChange);
            //If the net count is greater than 0 then only fill that package selection for worst cast scenario.
            if (netPositivePkg.getNetCount() > 0) {
                // Only packages whose combined count stays positive contribute ids. The set holds
                // a package once even when several positive packages select it.
                netPositivePkg.fillPackageSelection(worstCasePackageIds);
            }
        }


        if (worstCasePackageIds.isEmpty()) {
            return 0;
        }
        // Sums each selected package's own entry in pkgId_Vs_netChange, not the combined count
        // from computeNetCount, so every id put into worstCasePackageIds needs an entry in that
        // map.
        return worstCasePackageIds.stream().mapToLong(pkgId_Vs_netChange::get).sum();
    }

    /**
     * Returns package ids of devAppId's app versions whose package creation time lies between the
     * two given times, ordered by package creation time ascending.
     */
    public static List<Long> getPackageIdsBetweenPackages(long devAppId, Long startPackageCreationTime, Long endingPackageCreationTime) throws DataAccessException {
        SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
        selQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
        selQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
        //Join DeploymentPackage table
        selQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
        //Select Columns of DeploymentPackage table
        selQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));

        selQuery.setCriteria(ZCCriteria.get(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0).and(ZCCriteria.get(Column.getColumn("Deployment_Package", "CREATED_DATETIME"), startPackageCreationTime, 5)).and(ZCCriteria.get(Column.getColumn("Deployment_Package", "CREATED_DATETIME"), endingPackageCreationTime, 6)));
        selQuery.addSortColumn(new SortColumn("Deployment_Package", "CREATED_DATETIME", true));
        DataObject dobj = DataAccess.get(selQuery);
        Iterator<Row> appVersionRows = dobj.getRows("Deployment_App_Version");
        List<Long> pkgIds = new ArrayList<Long>();
        appVersionRows.forEachRemaining(row -> pkgIds.add(row.getLong("DEPLOYMENT_PACKAGE_ID")));
        return pkgIds;
    }

    /**
     * Counts app versions of devAppId whose package falls in the same creation-time window used by
     * getPackageIdsBetweenPackages. The argument order differs from that method.
     */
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

            conn = RelationalAPI.getInstance().getConnection();
            dataSet = RelationalAPI.getInstance().executeQuery(selQuery, conn);
            if (dataSet.next()) {
                Integer count = (Integer) dataSet.getValue(1);
                return count;
            }
        } catch (Exception e) {
            // Every failure is logged and swallowed, so callers get 0 both when nothing matches
            // and when the query fails.
            LOGGER.log(Level.SEVERE, "Exception in getNoOfPackagesBetweenGivenTimes", e);
        } finally {
            // Runs on every path, including the early return of the count.
            AppCreatorUtil.closeResource(conn, dataSet);
        }
        return 0;
    }

    /**
     * Returns one Deployment_App_Version row carrying only the five selected columns, so callers
     * cannot read any other column from it.
     */
    public static Row getDeploymentAppVersionRowFromCriteria(Criteria criteria) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "ZFS_FILE_PATH"));
        selectQuery.setCriteria(criteria);
        DataObject dataObj = DataAccess.get(selectQuery);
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
            // Packages with no app version row are left out of the map instead of mapping to an
            // empty set.
            Set<Long> appIds = pkgIdVsAppIds.computeIfAbsent(pkgId, key -> new HashSet<>());
            appIds.add(appId);
        }
        return pkgIdVsAppIds;
    }

    public static Set<Long> getPackageIdsForApp(Long devAppId) throws Exception {
        // Set.of rejects null, so a null devAppId throws NullPointerException here.
        return getPackageIdsForApps(Set.of(devAppId));
    }

    public static Set<Long> getPackageIdsForApps(Set<Long> devAppIds) throws Exception {
        SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
        selQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
        selQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
        selQuery.setCriteria(ZCCriteria.get(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"), devAppIds.toArray(), 8));

        DataObject dobj = DataAccess.get(selQuery);
        Iterator<Row> appVersionRows = dobj.getRows("Deployment_App_Version");
        // A set, so a package shared by several of the given apps appears once.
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
            // If an app has several rows, the last one read wins.
            appId_vs_InstalledPkgId.put(eachRow.getLong("APPLICATION_ID"), eachRow.getLong("INSTALLED_PACKAGE_ID"));
        }
        return appId_vs_InstalledPkgId;
    }

    public static List<Long> getPackagesIdsSortedByCreationDate(List<Long> inputPkgIds, boolean isAscending) throws DataAccessException {

        // A copy is returned for empty and single-element input too, so callers may modify the
        // result without touching their argument.
        if (inputPkgIds.size() <= 1) {
            // No need to fire query if input list size less than 2
            // Just send a copy bcoz we are not sure about passed list is a mutable or not
            return new ArrayList<>(inputPkgIds);
        }

        // Holds only ids that have a Deployment_Package row, so the result can be shorter than
        // inputPkgIds.
        List<Long> sortedPackageIds = new ArrayList<Long>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_Package"));
        selectQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), inputPkgIds.toArray(new Long[0]), 8));
        selectQuery.addSortColumn(new SortColumn("Deployment_Package", "CREATED_DATETIME", isAscending));
        DataObject dataObject = DataAccess.get(selectQuery);
        Iterator<Row> rows = dataObject.getRows("Deployment_Package");
        rows.forEachRemaining(row -> sortedPackageIds.add((Long) row.get("DEPLOYMENT_PACKAGE_ID")));
        return sortedPackageIds;
    }

    /**
     * Returns package ids, not app version ids: those stacked packages whose app version for
     * devAppId records a report change for formId.
     */
    public static Set<Long> getAppVersionsFromPackages(Long devAppId, Long formId, List<Long> stackedPackages) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Deployment_App_Version", "ZFS_FILE_PATH"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), stackedPackages.toArray(), 8).and(ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0)));

        DataObject dataObject = DataAccess.get(selectQuery);
        Set<Long> pckgIdsWithAnalyticsReportChange = new HashSet<>();

        if (!dataObject.isEmpty()) {
            Iterator<Row> rowsIterator = dataObject.getRows("Deployment_App_Version");
            while (rowsIterator.hasNext()) {
                Row row = rowsIterator.next();
                // Each row reads and unzips that version's stored file, so cost grows with the
                // number of stacked packages.
                if (isAnalyticsReportChangeAvailable(formId, (String) row.get("ZFS_FILE_PATH"))) {
                    pckgIdsWithAnalyticsReportChange.add((Long) row.get("DEPLOYMENT_PACKAGE_ID"));
                }
            }
        }
        return pckgIdsWithAnalyticsReportChange;
    }

    /**
     * Returns the package bean with every app version bean loaded in place through the DataLoader
     * of the source's developer scope.
     */
    public static DeploymentPackageBean getFullyLoadedDeploymentPackageBean(PackageSource packageSource) throws Exception {
        LoadedSource loadedSource;
        if (packageSource instanceof PlainSource) {
            // Only the first extracted source is used. Any source that is not a PlainSource must
            // already be a LoadedSource.
            loadedSource = (LoadedSource) ((PlainSource) packageSource).extract().get(0);
        } else {
            loadedSource = (LoadedSource) packageSource;
        }
        DeploymentPackageBean deploymentPackageBean = loadedSource.getDeploymentPackageBean();
        DataLoader dataLoader = DataLoader.getInstance(packageSource.getDeveloperScopeId());
        for (AppVersionBean appVersionBean : deploymentPackageBean.getAppIdVsApplicationVersionBean().values()) {
            appVersionBean.load(dataLoader);
        }
        return deploymentPackageBean;
    }

    /**
     * Looks only at the production environment's "notdeployedPackages" list. Returns an empty
     * object when that list is missing or empty, or when no package in it changes a report of
     * formId.
     */
    public static JSONObject getStackedVersionsWithAnalyticsReport(Long devAppId, Long formId) throws Exception {
        EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
        Map<String, List<Long>> packagesMap = getPackagesMapForEnvironment(envMeta.getProductionEnvironment().getEnvironmnetID());
        List<Long> stackedPackages = packagesMap.get("notdeployedPackages");
        if (stackedPackages != null && !stackedPackages.isEmpty()) {
            Set<Long> dependentPkgIds = getAppVersionsFromPackages(devAppId, formId, stackedPackages);
            if (!dependentPkgIds.isEmpty()) {
                return PackageUtil.getPackageVersionDetails(dependentPkgIds, new HashSet<>());
            }
        }
        return new JSONObject();
    }

    /**
     * Walks the summary as component type FORM, then form type FORM, then formId, and reports
     * whether that form's entry has a REPORT key. Keys are the types' int values as strings, and
     * any missing level gives false.
     */
    public static Boolean isAnalyticsReportChangeAvailable(Long formId, String filePath) throws Exception {
        JSONObject patch_JSON = getVersionSummaryFile(filePath);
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

    /**
     * Returns the parsed JSON of the first zip entry named exactly Version_Summary_File. Logs and
     * returns null when the archive has no such entry.
     */
    public static JSONObject getVersionSummaryFile(String masterFilePath) throws Exception {
        try (
                InputStream masterInputStream = CreatorFileAPI.getInstance().getFile(masterFilePath);
                BufferedInputStream bufferedMasterInputStream = new BufferedInputStream(masterInputStream);
        ) {
            try (ZipInputStream zipMasterInputStream = new ZipInputStream(bufferedMasterInputStream);) {
                ZipEntry entry;

                while ((entry = zipMasterInputStream.getNextEntry()) != null) {
                    String name = entry.getName();
                    if (name.equals("Version_Summary_File")) {
                        // The reader wraps the zip stream positioned at this entry, so it must be
                        // fully read before the enclosing try closes the stream.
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
        if (ZipInstallationUtil.isOPHybridApp(applicationId)) {
            isHybridOrNewDevZoneApp = true;
        }
        return isHybridOrNewDevZoneApp;
    }

    /**
     * True when either the app itself or its previous-environment app is pending publish, the same
     * as isAppCurrentlyInPTP or isAppCurrentlyInPTS. The second lookup only runs when the first is
     * false.
     */
    public static boolean isAppCurrentlyInPublish(Long prodAppId) throws Exception {
        if (!isAppInPendingPublishStatus(prodAppId)) {
            return isAppInPendingPublishStatus(EnvironmentUtil.getPreviousEnvironmentApp(prodAppId));
        }
        return true;
    }

    public static boolean isAppCurrentlyInPTP(Long prodAppId) throws Exception {
        return isAppInPendingPublishStatus(prodAppId);
    }

    public static boolean isAppCurrentlyInPTS(Long prodAppId) throws Exception {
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
        // An empty iterator instead of null, so callers can loop without a check.
        return Collections.emptyIterator();
    }

}
