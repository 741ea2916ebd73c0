package com.zoho.creator.packages.v2.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.view.bean.PivotAnalyticsData;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.command.FeatureLimitValidator;
import com.zoho.creator.packages.v2.installation.InstallJob;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
import com.zoho.creator.packages.v2.installation.postProcess.ReportPostInstallProcessor;
import com.zoho.creator.packages.v2.installation.schedule.PublishScheduleData;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.scheduler.AppPublishSystemSchedule;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers for deployment packages: version lookup and numbering, dependency and multi-app
 * checks, package file storage and post-publish cleanup.
 */
public class PackageUtil {
	private static final Logger LOGGER = Logger.getLogger(PackageUtil.class.getName());
	public static Long getPreviousVersion(Long applicationId, Long appVersionId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));

		selectQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_Package", "CREATED_DATETIME"));

		Join join1 = new Join("Deployment_App_Version", "Deployment_Package", new String[] { "DEPLOYMENT_PACKAGE_ID" },
				new String[] { "DEPLOYMENT_PACKAGE_ID" }, 2);
		selectQuery.addJoin(join1);

		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"),
				applicationId, 0);
		selectQuery.setCriteria(criteria);

		SortColumn sortColumn = new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), true);
		selectQuery.addSortColumn(sortColumn);

		DataObject dataObject = DataAccess.get(selectQuery);
		Iterator<Row> applicationVersionRows = dataObject.getRows("Deployment_App_Version");

		Long previousVersionId = null;
		// Relies on rows coming back in the query's ascending creation order, so the id seen just
		// before a match is the previous version. Falls through to null when the given version is
		// the oldest or is not found for this app.
		while (applicationVersionRows.hasNext()) {
			Row appVersionRow = applicationVersionRows.next();
			Long currentVersionId = (Long) appVersionRow.get("DEPLOYMENT_APP_VERSION_ID");
			if (currentVersionId.equals(appVersionId)) {
				return previousVersionId;
			}
			previousVersionId = currentVersionId;
		}
		return null;
	}
	
	
	public static JSONObject validation(List<Long> deploymentPackageIds, Long envId)
			throws DataAccessException, Exception {
		Set<String> successList = new LinkedHashSet<String>();
		Set<String> missedList = new LinkedHashSet<String>();

		// to avoid deployed packages get checked
		Map<String, List<Long>> packagesMapForEnvironment = getPackgesMapForEnvironment(envId);
		List<Long> nonDeployedPackages = packagesMapForEnvironment.get("notdeployedPackages");
		List<Long> deployedPackages = packagesMapForEnvironment.get("deployedPackages");

		SelectQuery packageQuery = new SelectQueryImpl(new Table("Deployment_Package"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_Package", "NAME"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_Package", "TYPE"));

		packageQuery
				.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "VERSION_NO"));

		packageQuery.addSelectColumn(
				Column.getColumn("Deployment_App_Version_Reference", "DEPLOYMENT_APP_VERSION_ID"));
		packageQuery.addSelectColumn(
				Column.getColumn("Deployment_App_Version_Reference", "REF_DEPLOYMENT_APP_VERSION_ID"));
		packageQuery.addSortColumn(
				new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), Boolean.TRUE));

		Criteria c = ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"),
				nonDeployedPackages.toArray(), 8);
		packageQuery.setCriteria(c);

		Join join = new Join("Deployment_Package", "Deployment_App_Version",
				new String[] { "DEPLOYMENT_PACKAGE_ID" }, new String[] { "DEPLOYMENT_PACKAGE_ID" },
				2);
		packageQuery.addJoin(join);
		join = new Join("Deployment_App_Version", "Deployment_App_Version_Reference",
				new String[] { "DEPLOYMENT_APP_VERSION_ID" },
				new String[] { "REF_DEPLOYMENT_APP_VERSION_ID" }, 1);
		packageQuery.addJoin(join);

		DataObject pckdobj = AppCreatorUtil.getPersistence().get(packageQuery);

		Map<Long, Set<String>> deploymentPackageIdVsdependentPackageId = dependencyInjection(pckdobj);

		for (Long deploymentPackageId : deploymentPackageIds) {
			Set<String> dependentPackages = deploymentPackageIdVsdependentPackageId.get(deploymentPackageId);
			// A dependency that is also selected is kept. One already deployed to this environment
			// is dropped silently. Any other is reported as missed.
			for (String dependentPkg : dependentPackages) {
				Long pkgid = Long.parseLong(dependentPkg);
				if (deploymentPackageIds.contains(pkgid)) {
					successList.add(dependentPkg);
				} else if (!deployedPackages.contains(pkgid)) {
					missedList.add(dependentPkg);
				}
			}
		}

		for (Long deploymentPackageId : deploymentPackageIds) {
			successList.add(deploymentPackageId.toString());
		}
		JSONObject resultJson = new JSONObject();
		String status = "success";
		resultJson.put("selectedpackagelist", successList);
		JSONArray successArray = new JSONArray(successList.toArray());

		// The hash is taken over the JSON text of successList, so insertion order matters:
		// dependencies found above come first, then the selected ids in their given order.
		// Reordering either loop changes the code.
		ValidateSecurityCode validate = ValidateSecurityCode.getInstance(successArray.toString());
		validate.setDefaultEncrypt();
		resultJson.put("selectedpackagelistcode", validate.getSHA256());
		if (!missedList.isEmpty()) {
			resultJson.put("missed", missedList);
			status = "failure";
		}
		JSONObject validationJson = new JSONObject();
		// Feature limits are checked only when no dependency is missing, so a response carries
		// either "missed" or "limitExceeded", never both.
		if ("success".equals(status)) {
			JSONObject featureLimitValidation = FeatureLimitValidator.validateAndConstructResponse(deploymentPackageIds);
			if(featureLimitValidation!=null) {
				validationJson.put("limitExceeded", featureLimitValidation);
				status = "failure";
			}
		}
		validationJson.put("status", status);
		validationJson.put("type", "package");
		validationJson.put("result", resultJson);
		return validationJson;
	}
	
	public static DataObject getLatestPackageDataObject(long devappId) throws DataAccessException{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "ZFS_FILE_PATH"));
		selectQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Deployment_Package", "CREATED_DATETIME"));
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devappId, 0);
		selectQuery.setCriteria(criteria);
		Join join = new Join("Deployment_App_Version", "Deployment_Package",
				new String[] { "DEPLOYMENT_PACKAGE_ID" }, new String[] { "DEPLOYMENT_PACKAGE_ID" },
				2);
		selectQuery.addJoin(join);
		SortColumn sortColumn = new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), false);
		selectQuery.addSortColumn(sortColumn);
		// Newest package first, limited to one row, so at most one version row comes back. The
		// DataObject is empty when the app has none.
		selectQuery.setRange(new Range(0, 1));
		return AppCreatorUtil.getPersistence().get(selectQuery);
	}
	
	public static Row getLatestDeploymentAppVersionRow(Long devappId) throws Exception{
		return getLatestPackageDataObject(devappId).getRow("Deployment_App_Version");
	}
	
	public static String predictNextDeploymentAppVersion(Long devappId,PackageConstants.DeploymentPackageType type) throws Exception{
		Row appVersionRow = getLatestDeploymentAppVersionRow(devappId);
		Integer wholePart=0;
		Integer decimalPart=0;
		// A null row means the app has no packaged version yet.
		if(appVersionRow !=null) {
			String currentVersion = (String)appVersionRow.get("VERSION_NO");
			// VERSION_NO must hold at least two dot-separated integers, such as "2.3"; any other
			// form throws here.
			String[] vers = currentVersion.split("\\.");
			wholePart = Integer.valueOf(vers[0]);
			decimalPart = Integer.valueOf(vers[1]);
		}
		// From "2.3", MAJOR gives "3.0" and any other type gives "2.4". With no earlier version
		// the start is 0.0, giving "1.0" or "0.1". The minor part never rolls over: "2.9" becomes
		// "2.10".
		if(type == PackageConstants.DeploymentPackageType.MAJOR) {
			wholePart++;
			decimalPart = 0;
		}
		else {
			decimalPart++;
		}
		return wholePart+"."+decimalPart;
	}
	
	public static String addFileToZFS(Long appId,String versionNo,int pkgCompType,String compName,InputStream ipStream) throws Exception{
		// The current time is an input to the path, so the returned path must be kept to read the
		// file back. The same arguments later need not give the same path.
		String filePath = ADLMFileStorageUtil.VersionFileNames.PKG_APP_COMPS.getFileName(appId, versionNo, pkgCompType, compName, System.currentTimeMillis());
		CreatorFileAPI.getInstance().addFile(filePath,ipStream);
		return filePath;
	}
	
	public static InputStream readFileFromZFS(String filePath) throws Exception{
		InputStream inputStream = CreatorFileAPI.getInstance().getFile(filePath);
		return inputStream;
	}
	
	public static void triggerAdlmVersionCleanupSchedule(List<InstallJob> jobsList, Long sharedBy, Long loginUserZuid,
			PostProcessQueue ppq) {

		// Failures are logged and swallowed, so cleanup trouble never reaches the caller.
		try {
			ReportPostInstallProcessor.executeVersionCleanup(PivotAnalyticsData
					.getPivotAnalyticsData(ppq.getPostProcessData()));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.OPR + "_UTIL_Exception in triggerAdlmVersionCleanupSchedule ", e);
		}
	}

	/**
	 * Returns 1 for the user profile component type and 2 for every other type.
	 */
	public static int getProfileType(int intval) {
		PackageConstants.CreatorComponentType type = PackageConstants.CreatorComponentType.fromValue(intval);
		if (type.equals(PackageConstants.CreatorComponentType.USER_PROFILE)) {
			return 1;
		} else {
			return 2;
		}
	}
	
	public static void deleteVersionCopiesOnPublishFailure(PackageMeta pckMeta) {
		pckMeta.getAppMetas().forEach(appMeta -> {
			// Each app has its own try. One failing deletion skips the remaining reports of that
			// app, but the other apps are still processed.
			try {
				if (appMeta.hasReportJson()) {
					JSONObject reportJSON = appMeta.getReportJson();
					Iterator jsonIterator = reportJSON.keys();
					while (jsonIterator.hasNext()) {
						String key = (String) jsonIterator.next();
						JSONObject eachreportJSON = (JSONObject) reportJSON.get(key);
						// Both ids must be stored as strings in the report JSON; a numeric value
						// fails the cast.
						Long zrReportId = Long.valueOf((String) eachreportJSON.get("zrReportID"));
						Long zrDbID = Long.valueOf((String) eachreportJSON.get("zrDbID"));
						ReportsUtil.deleteReportFromZohoReports(zrDbID, zrReportId);
					}

				}

			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.OPR + "_UTIL_Exception in deleteVersionCopiesOnPublishFailure ", e);
			}
		});

	}

	public static PublishScheduleData dataMigrationProcess(JSONArray appIdList)
			throws DataAccessException, JSONException {
		// Duplicate ids in the input collapse here.
		Set<Long> appIdSet = new HashSet<Long>();
		for (int i = 0; i < appIdList.length(); i++) {
			appIdSet.add(appIdList.getLong(i));
		}
		PublishScheduleData publishScheduleData = PublishScheduleData.getInstance(appIdSet);

		for (NewPackageModelConstants.ADLMPostProcessModules eachModule : NewPackageModelConstants.ADLMPostProcessModules
				.values()) {
			// Only modules whose schedule is visible to users add entries to the schedule data.
			if (eachModule.getPostProcessScheduleConfig().isScheduleVisibleToUser()) {
				eachModule.getPostInsProcessor().getScheduleMigrationData(publishScheduleData);
			}
		}
		JSONArray scheduleData = publishScheduleData.getScheduleData();
		List<JSONObject> schedList = new ArrayList<JSONObject>();
		for (int i = 0; i < scheduleData.length(); i++) {
			schedList.add(scheduleData.getJSONObject(i));
		}
		List<Integer> ORDER = Arrays.asList(AppPublishSystemSchedule.Status.SUCCESS.getValue(),
				AppPublishSystemSchedule.Status.ERROR.getValue(),
				AppPublishSystemSchedule.Status.IN_PROGRESS.getValue(), 
				AppPublishSystemSchedule.Status.YET_TO_START.getValue());

		schedList.sort((jsonObjA, jsonObjB) -> {
			int compare = 0;
			// A status outside ORDER gets index -1 and sorts ahead of SUCCESS. List.sort is
			// stable, so entries with the same status keep the order the modules added them in.
			int keyA = ORDER.indexOf(jsonObjA.getInt("status"));
			int keyB = ORDER.indexOf(jsonObjB.getInt("status"));
			compare = Integer.compare(keyA, keyB);
			return compare;
		});
		publishScheduleData.setScheduleData(new JSONArray(schedList));
		return publishScheduleData;
	}

	/**
	 * Single-app form of the set overload below.
	 */
	public static Set<Long> getMultiAppPackages(Long devAppId, List<Long> packageIds) throws Exception {
		return getMultiAppPackages(Set.of(devAppId), packageIds);
	}

	public static Set<Long> getMultiAppPackages(Set<Long> devAppIds, List<Long> packageIds) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));

		selectQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"),
				packageIds.toArray(), 8));

		DataObject dataObject = DataAccess.get(selectQuery);

		Criteria devAppsCriteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"),
				devAppIds.toArray(), 8);
		// One query fetches every version row of the given packages, and both filters below run on
		// that fetched result.
		DataObject devAppDO = dataObject.getDataObject("Deployment_App_Version", devAppsCriteria);
		// None of the given apps appear in these packages, so no package can count as multi-app.
		if (devAppDO.isEmpty()) {
			return new HashSet<>();
		}

		Iterator<Row> rowsIterator = devAppDO.getRows("Deployment_App_Version");

		Set<Long> packageIdsContainingDevAppIds = new HashSet<>();
		while (rowsIterator.hasNext()) {
			Row row = rowsIterator.next();
			packageIdsContainingDevAppIds.add((Long) row.get("DEPLOYMENT_PACKAGE_ID"));
		}

		// packages that hold the given apps and also some other app
		Criteria multiAppPkgCriteria = ZCCriteria.get(
				new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"),
				packageIdsContainingDevAppIds.toArray(), 8);

		// A package lands in the result when it holds one of the given apps and also a version of
		// some app outside devAppIds.
		multiAppPkgCriteria = multiAppPkgCriteria.and(
				ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppIds.toArray(),
						9));

		DataObject multiAppPkgDO = dataObject.getDataObject("Deployment_App_Version", multiAppPkgCriteria);

		rowsIterator = multiAppPkgDO.getRows("Deployment_App_Version");

		Set<Long> multiAppPackageIds = new HashSet<>();
		while (rowsIterator.hasNext()) {
			Row row = rowsIterator.next();
			multiAppPackageIds.add((Long) row.get("DEPLOYMENT_PACKAGE_ID"));
		}

		return multiAppPackageIds;
	}

	/**
	 * Single-app form of the set overload below.
	 */
	public static Set<Long> getPackagesHavingReferences(Long devAppId, List<Long> packageIds) throws Exception {
		return getPackagesHavingReferences(Set.of(devAppId), packageIds);
	}

	public static Set<Long> getPackagesHavingReferences(Set<Long> devAppIds, List<Long> packageIds) throws Exception {
		// Versions of other apps, in the given packages, that reference versions of the given apps
		String DEV_TABLE = "DEV_TABLE";
		String OTHER_TABLE = "OTHER_TABLE";

		// The same table is joined twice, so each copy needs its own alias. DEV_TABLE holds the
		// referenced versions of the given apps and OTHER_TABLE holds the versions that reference
		// them.
		Table baseTable = new Table("Deployment_App_Version", DEV_TABLE);

		SelectQuery selectQuery = new SelectQueryImpl(baseTable);
		selectQuery.addSelectColumn(new Column(DEV_TABLE, "DEPLOYMENT_APP_VERSION_ID"));

		Table refTable = new Table("Deployment_App_Version_Reference");

		Join refJoin = new Join(baseTable, refTable, new String[] { "DEPLOYMENT_APP_VERSION_ID" },
				new String[] { "REF_DEPLOYMENT_APP_VERSION_ID" }, 2);
		selectQuery.addJoin(refJoin);

		selectQuery.addSelectColumn(
				new Column("Deployment_App_Version_Reference", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(
				new Column("Deployment_App_Version_Reference", "REF_DEPLOYMENT_APP_VERSION_ID"));

		Table otherTable = new Table("Deployment_App_Version", OTHER_TABLE);

		// The reference row's own version id points at the referencing version, and its REF id
		// points at the referenced one.
		Join refJoin2 = new Join(refTable, otherTable, new String[] { "DEPLOYMENT_APP_VERSION_ID" },
				new String[] { "DEPLOYMENT_APP_VERSION_ID" }, 2);
		selectQuery.addJoin(refJoin2);

		selectQuery.addSelectColumn(new Column(OTHER_TABLE, "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column(OTHER_TABLE, "DEPLOYMENT_PACKAGE_ID"));

		Criteria criteria = ZCCriteria.get(new Column(DEV_TABLE, "APPLICATION_ID"), devAppIds.toArray(),
				8);
		criteria = criteria.and(ZCCriteria.get(new Column(OTHER_TABLE, "DEPLOYMENT_PACKAGE_ID"),
				packageIds.toArray(), 8));
		criteria = criteria.and(
				ZCCriteria.get(new Column(OTHER_TABLE, "APPLICATION_ID"), devAppIds.toArray(), 9));
		selectQuery.setCriteria(criteria);

		DataObject dataObject = DataAccess.get(selectQuery);
		// Package ids are read from the OTHER_TABLE alias, so they are the packages holding the
		// referencing versions.
		Iterator<Row> rowsIter = dataObject.getRows(OTHER_TABLE);
		Set<Long> pkgIdsHavingReferences = new HashSet<Long>();
		while (rowsIter.hasNext()) {
			Row row = rowsIter.next();
			pkgIdsHavingReferences.add((Long) row.get("DEPLOYMENT_PACKAGE_ID"));
		}
		return pkgIdsHavingReferences;
	}
}
