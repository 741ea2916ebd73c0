package com.zoho.creator.packages.v2.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Deployment_App_Version;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.json.JSONObject;

public class PackageUtil {
  private static final Logger LOGGER = Logger.getLogger(PackageUtil.class.getName());

  /**
   * Returns every package holding a version of this app. A HashSet collapses duplicates and gives
   * no order; use getPackageIdsForApps when creation order matters.
   */
  public static Set<Long> getPackageIdsForApp(Long devAppId) throws Exception {
    SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));

    selQuery.addSelectColumn(new Column("Deployment_App_Version",
        "DEPLOYMENT_APP_VERSION_ID"));
    selQuery.addSelectColumn(new Column("Deployment_App_Version",
        "DEPLOYMENT_PACKAGE_ID"));

    selQuery.setCriteria(ZCCriteria.get(Column.getColumn(
            "Deployment_App_Version", "APPLICATION_ID"), devAppId, 
        0));

    DataObject dobj = DataAccess.get(selQuery);

    Iterator<Row> appVersionRows = dobj.getRows("Deployment_App_Version");

    Set<Long> packageIds = new HashSet<Long>();

    while (appVersionRows.hasNext()) {
      Row eachRow = appVersionRows.next();
      packageIds.add((Long)eachRow.get("DEPLOYMENT_PACKAGE_ID"));
    }

    return packageIds;
  }

  /**
   * Rows come back ordered by package creation time, oldest first, and the LinkedHashSet keeps
   * that order. A package linked to several of the given apps keeps the position of its first row.
   */
  public static Set<Long> getPackageIdsForApps(Set<Long> devAppIds) throws Exception {
    SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));

    selQuery.addSelectColumn(new Column("Deployment_App_Version",
        "DEPLOYMENT_APP_VERSION_ID"));
    selQuery.addSelectColumn(new Column("Deployment_App_Version",
        "DEPLOYMENT_PACKAGE_ID"));

    selQuery.setCriteria(ZCCriteria.get(Column.getColumn(
            "Deployment_App_Version", "APPLICATION_ID"), 
        devAppIds.toArray(), 
        8));

    // The join to Deployment_Package is required because the sort column CREATED_DATETIME lives on
    // that table, not on Deployment_App_Version.
    selQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));

    selQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));

    selQuery.addSortColumn(new SortColumn("Deployment_Package", "CREATED_DATETIME", true));

    DataObject dobj = DataAccess.get(selQuery);

    Iterator<Row> appVersionRows = dobj.getRows("Deployment_App_Version");

    Set<Long> packageIds = new LinkedHashSet<Long>();

    while (appVersionRows.hasNext()) {
      Row eachRow = appVersionRows.next();
      packageIds.add((Long)eachRow.get("DEPLOYMENT_PACKAGE_ID"));
    }

    return packageIds;
  }

  

  /**
   * Apps without an Installed_Application row are absent from the map. If an app has several rows,
   * the last one read wins.
   */
  public static Map<Long, Long> getAppIds_vs_InstalledPackageId(
      Collection<Long> envAppIds) throws Exception {
    SelectQuery selQuery = new SelectQueryImpl(new Table("Installed_Application"));

    selQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
    selQuery.addSelectColumn(new Column("Installed_Application", "INSTALLED_PACKAGE_ID"));

    selQuery.setCriteria(ZCCriteria.get(Column.getColumn(
        "Installed_Application", "APPLICATION_ID"), 
        envAppIds.toArray(), 
        8));

    DataObject dobj = DataAccess.get(selQuery);
    Iterator<Row> appVersionRows = dobj.getRows("Installed_Application");

    Map<Long, Long> appId_vs_InstalledPkgId = new HashMap<Long, Long>();

    while (appVersionRows.hasNext()) {
      Row eachRow = appVersionRows.next();
      appId_vs_InstalledPkgId.put(eachRow.getLong("APPLICATION_ID"), 
          eachRow.getLong("INSTALLED_PACKAGE_ID"));
    }

    return appId_vs_InstalledPkgId;
  }

  /**
   * With zero or one id, no query runs and a copy is returned, so callers may modify the result.
   * Otherwise ids with no Deployment_Package row are silently dropped from the output.
   */
  public static List<Long> getPackagesIdsSortedByCreationDate(List<Long> inputPkgIds, boolean isAscending) throws DataAccessException {
    if (inputPkgIds.size() <= 1) {
      return new ArrayList<>(inputPkgIds);
    }
    List<Long> sortedPackageIds = new ArrayList<>();
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_Package"));
    selectQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
    selectQuery.setCriteria(ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), inputPkgIds.toArray(new Long[0]), 8));
    selectQuery.addSortColumn(new SortColumn("Deployment_Package", "CREATED_DATETIME", isAscending));
    DataObject dataObject = DataAccess.get(selectQuery);
    Iterator<Row> rows = dataObject.getRows("Deployment_Package");
    rows.forEachRemaining(row -> sortedPackageIds.add((Long)row.get("DEPLOYMENT_PACKAGE_ID")));
    return sortedPackageIds;
  }

  /**
   * Despite the name, this returns package ids, not app version ids. It keeps only the packages
   * whose stored archive for this app reports a report change on the given form. Each matching row
   * downloads and unzips one archive, so cost grows with the number of stacked packages.
   */
  public static Set<Long> getAppVersionsFromPackages(Long devAppId, Long formId, List<Long> stackedPackages) throws Exception {
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
    selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
    selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
    selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
    selectQuery.addSelectColumn(new Column("Deployment_App_Version", "ZFS_FILE_PATH"));
    selectQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), stackedPackages.toArray(), 8)
                                .and(ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0)));
    DataObject dataObject = DataAccess.get(selectQuery);
    Set<Long> pckgIdsWithAnalyticsReportChange = new HashSet<>();
    if (!dataObject.isEmpty()) {
      Iterator<Row> rowsIterator = dataObject.getRows("Deployment_App_Version");
      while (rowsIterator.hasNext()) {
        Row row = rowsIterator.next();
        if (isAnalyticsReportChangeAvailable(formId, (String) row.get("ZFS_FILE_PATH"))) {
          pckgIdsWithAnalyticsReportChange.add((Long) row.get("DEPLOYMENT_PACKAGE_ID"));
        }
      }
    }
    return pckgIdsWithAnalyticsReportChange;
  }

  /**
   * For a PlainSource, only the first extracted source is used. Every app version bean is loaded
   * in place through the developer scope's DataLoader before the bean is returned.
   */
  public static DeploymentPackageBean getFullyLoadedDeploymentPackageBean(PackageSource packageSource) throws Exception {
    LoadedSource loadedSource;
    if (packageSource instanceof PlainSource) {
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
   * Only the production environment's "notdeployedPackages" list is examined. An empty JSONObject
   * is returned when that list is absent or empty, or when no package changes a report on the
   * form.
   */
  public static JSONObject getStackedVersionsWithAnalyticsReport(Long devAppId, Long formId) throws Exception {
    EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
    Map<String, List<Long>> packagesMap = getPackgesMapForEnvironment(envMeta.getProductionEnvironment().getEnvironmnetID());
    List<Long> stackedPackages = packagesMap.get("notdeployedPackages");
    if(stackedPackages != null && !stackedPackages.isEmpty()) {
      Set<Long> dependentPkgIds = getAppVersionsFromPackages(devAppId, formId, stackedPackages);
      if(!dependentPkgIds.isEmpty()) {
        return getPackageVersionDetails(dependentPkgIds, new HashSet<>());
      }
    }
    return new JSONObject();
  }

  /**
   * The summary is nested by component type FORM, then by form type FORM, then by form id. The
   * result is true only if that form's entry has a REPORT key. A missing file or any missing level
   * yields false rather than an exception.
   */
  public static Boolean isAnalyticsReportChangeAvailable(Long formId, String filePath) throws Exception {
    JSONObject patch_JSON = getVersionSummaryFile(filePath);
    // the summary file may be missing from the package archive
    if (patch_JSON == null) {
      return false;
    }
    if (patch_JSON.has(String.valueOf(PackageConstants.CreatorComponentType.FORM.getIntValue()))) {
      patch_JSON = patch_JSON.getJSONObject(String.valueOf(PackageConstants.CreatorComponentType.FORM.getIntValue()));
    } else {
      return false;
    }
    if (patch_JSON.has(String.valueOf(PackageConstants.FormType.FORM.getIntValue()))) {
      patch_JSON = patch_JSON.getJSONObject(String.valueOf(PackageConstants.FormType.FORM.getIntValue()));
    } else {
      return false;
    }
    if (patch_JSON.has(formId.toString())) {
      return patch_JSON.getJSONObject(formId.toString()).has(String.valueOf(PackageConstants.CreatorComponentType.REPORT.getIntValue()));
    }
    return false;
  }

  /**
   * Scans the archive for an entry named exactly "Version_Summary_File" and parses only the first
   * match. The JSON is read before the return completes, so it is fully consumed before the try
   * blocks close the zip and file streams. Returns null, after a SEVERE log, when no such entry
   * exists.
   */
  public static JSONObject getVersionSummaryFile(String masterFilePath) throws Exception {
    try (InputStream masterInputStream = CreatorFileAPI.getInstance().getFile(masterFilePath);
         BufferedInputStream bufferedMasterInputStream = new BufferedInputStream(masterInputStream)) {
      try (ZipInputStream zipMasterInputStream = new ZipInputStream(bufferedMasterInputStream)) {
        ZipEntry entry;
        while ((entry = zipMasterInputStream.getNextEntry()) != null) {
          String name = entry.getName();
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

  /**
   * The result depends only on HybridUtil.isOPHybridApp; no other check feeds it.
   */
  public static boolean isHybridOrNewDevZoneApp(Long applicationId) {
    boolean isHybridOrNewDevZoneApp = false;
    if (HybridUtil.isOPHybridApp(applicationId)) {
      isHybridOrNewDevZoneApp = true;
    }
    return isHybridOrNewDevZoneApp;
  }

  /**
   * True if either the production app or its counterpart in the previous environment has a pending
   * publish. The previous app is looked up only when the production app itself is not pending.
   */
  public static boolean isAppCurrentlyInPublish(Long prodAppId) throws Exception {
    if (!isAppInPendingPublishStatus(prodAppId))
    { return isAppInPendingPublishStatus(EnvironmentUtil.getPreviousEnvironmentApp(prodAppId)); }
    else
    { return true; }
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
    } else {
      return Collections.emptyIterator();
    }
  }

  /**
   * This status list also counts MIGRATIONSUCCESS, which isAppInPendingPublishStatus does not. An
   * app can therefore be "in update" while not pending publish. No progress row means false.
   */
  public static boolean isAppInUpdateStatus(Long appId) throws Exception {
    DataObject insAppProgDob = EnvironmentUtil.getInstallationAppProgressDataObject(appId);
    Row instAppProgRow = insAppProgDob.getRow("Installation_App_Progress");
    if (instAppProgRow != null) {

      int insAppProgStatus = instAppProgRow.getInt("STATUS");
      if (insAppProgStatus == EnvironmentUtil.ProgressInfo.IN_PROGRESS.getValue()
          || insAppProgStatus == EnvironmentUtil.ProgressInfo.QUEUED.getValue()
          || insAppProgStatus == EnvironmentUtil.ProgressInfo.HOLD.getValue() 
          || insAppProgStatus == EnvironmentUtil.ProgressInfo.SCHEDULED.getValue()
          || insAppProgStatus == EnvironmentUtil.ProgressInfo.MIGRATIONINPROGRESS.getValue() 
          || insAppProgStatus == EnvironmentUtil.ProgressInfo.MIGRATIONSUCCESS.getValue()) {
        return true;
      }
    }
    return false;
  }

  /**
   * True when any Installation_App_Progress row for the app has one of these statuses. The check
   * needs only row existence, so APPLICATION_ID is the sole selected column.
   */
  public static boolean isAppInPendingPublishStatus(Long appId) throws Exception {

    int[] prohibitedStatuses = { EnvironmentUtil.ProgressInfo.SCHEDULED.getValue(),
        EnvironmentUtil.ProgressInfo.QUEUED.getValue(),
        EnvironmentUtil.ProgressInfo.IN_PROGRESS.getValue(),
        EnvironmentUtil.ProgressInfo.HOLD.getValue(), EnvironmentUtil.ProgressInfo.MIGRATIONINPROGRESS.getValue() };
    SelectQuery selQuery = new SelectQueryImpl(new Table("Installation_App_Progress"));

    selQuery.addSelectColumn(new Column("Installation_App_Progress", "APPLICATION_ID"));

    Criteria criteria = ZCCriteria.get(new Column("Installation_App_Progress", "STATUS"), 
                             prohibitedStatuses,
                             8)
        .and(ZCCriteria.get(new Column("Installation_App_Progress", "APPLICATION_ID"), appId, 0));

    selQuery.setCriteria(criteria);
    DataObject dataObject = DataAccess.get(selQuery);
    if (!dataObject.isEmpty()) {
      return true;
    }

    return false;
  }

  /**
   * Only IPADDRESS, LOCATIONCAPTURE and STAGE_FIELD can return true; every other type is false.
   */
  public static boolean getFormFieldPropertyStatus(Long formID, Long appID, PackageConstants.FormFieldTypes formFieldType)
      throws Exception {
    if (formFieldType.equals(PackageConstants.FormFieldTypes.IPADDRESS) || formFieldType.equals(PackageConstants.FormFieldTypes.LOCATIONCAPTURE)) {
      PublishedComponentProperty.PCProperty pcProperty = PackageConstants.FormFieldTypes.IPADDRESS.getIntValue() == formFieldType.getIntValue()
          ? PublishedComponentProperty.PCProperty.FORMIPADDRESSCAPTURE
          : PublishedComponentProperty.PCProperty.FORMLOCATIONCAPTURE;
      Iterator<Row> pcEntries = getPublishedComponent(PackageConstants.CreatorComponentType.FORM.getIntValue(),
          new ArrayList<>(Arrays.asList(formID)), appID);
      if (pcEntries.hasNext()) {
        // Only the first published component of the form and its first property row are consulted.
        Iterator<Row> pcProp = getPublishedComponentProperty(pcEntries.next().getLong("PUBLISHED_COMPONENT_ID"));
        if (pcProp.hasNext()) {
          Row pcpRow = pcProp.next();
          PublishedComponentProperty propertyObj = new PublishedComponentProperty(
              Integer.parseInt((String) pcpRow.get("PROPERTIES")));
          return propertyObj.isFeatureEnabled(pcProperty);
        } else {
          return false;
        }
      } else {
        return false;
      }
    } else if (formFieldType.equals(PackageConstants.FormFieldTypes.STAGE_FIELD)) {
      ZCForm form = MetaManagerBeanImpl.getInstance().getApplication(appID).getForm(formID);
      ZCFormField formField = form.getBlueprintStageField();
      Iterator<Row> pubCompItr = getPublishedComponent(PackageConstants.CreatorComponentType.FORMFIELD.getIntValue(),
          new ArrayList<Long>(Arrays.asList(formField.getFormComponentId())), appID);
      if (pubCompItr.hasNext()) {
        return true;
      }
    } else {
      return false;
    }
    return false;
  }

  /**
   * Deletes tracking rows for this app and component type whose COMPONENT_ID is among
   * componentIDs. All three conditions must hold.
   */
  public static void deletedCompTrackingEntryDelete(Long applicationId, PackageConstants.CreatorComponentType componentType,
      Long... componentIDs) throws Exception {
    Criteria criteria = ZCCriteria.get(new Column("Deleted_Component_Tracking", "COMPONENT_TYPE"), componentType.getIntValue(),
        0);
    criteria = criteria
        .and(ZCCriteria.get(new Column("Deleted_Component_Tracking", "APPLICATION_ID"), applicationId, 0));
    criteria = criteria.and(ZCCriteria.get(new Column("Deleted_Component_Tracking", "COMPONENT_ID"), componentIDs, 8));
    ZohoCreatorUtil.getPersistence().delete(criteria);
  }
}
