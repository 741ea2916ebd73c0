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
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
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
import java.util.HashMap;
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

public class PackageUtil {
	private static final Logger LOGGER = Logger.getLogger(PackageUtil.class.getName());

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
		join = new Join("Deployment_App_Version", "Deployment_App_Version_Reference", new String[] { "DEPLOYMENT_APP_VERSION_ID" },
				new String[] { "DEPLOYMENT_APP_VERSION_ID" }, 1);
		packageQuery.addJoin(join);

		return DataAccess.get(packageQuery);

	}

	// Constructs packagevsdependencies for the not deployed packages of the production environment
	// packagevsdependencies :
	// <DEPLOYMENT_PACKAGE_ID,Set<DEPENDENT_DEPLOYMENT_PACKAGE_ID> >
	public static Map<Long, Set<String>> getStackedPackagesDependencies(boolean traverseDepth) throws Exception {
		// The production environment is always used, whatever environment the caller works in.
		Long prodEnvId = MetaManagerBeanImpl.getInstance().getEnvironments().getProductionEnvironment().getEnvironmnetID();
		Map<String, List<Long>> packagesMapForEnvironment = getPackagesMapForEnvironment(prodEnvId);
		List<Long> packagesToDeploy = packagesMapForEnvironment.get("notdeployedPackages");
		return getStackedPackagesDependencies(packagesToDeploy, traverseDepth);
	}
 
	public static Map<Long, Set<String>> getStackedPackagesDependencies(List<Long> packagesToDeploy, boolean traverseDepth) throws Exception {
		// A null or empty list returns null, not an empty map, so callers must check for null.
		if(packagesToDeploy == null || packagesToDeploy.isEmpty()) 
			return null;
		
		DataObject packagesDataObject = getDeployablePackagesDataObject(packagesToDeploy);
		Map<Long, Set<String>> wideDependencies = PackageUtil.dependencyInjection(packagesDataObject);
		// Without traverseDepth, each package maps only to its direct dependencies as built by
		// dependencyInjection.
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
				// Only two levels are merged: a dependency's own direct dependencies are added,
				// but nothing further down. Every dependency id must also be a key in
				// wideDependencies, because its set is read straight from the map.
				deepDepSet.addAll(wideDependencies.get(Long.valueOf(depPkgId)));
			}
			deepDependencies.put(pkgId_dependenciesSet.getKey(),deepDepSet);
		}
		
		return deepDependencies;

	}
	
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
			// This relies on rows coming back in the ascending creation-time order of the query.
			// The id is the version created just before appVersionId for the same application. The
			// method returns null when appVersionId is the first version or is not found.
			if (currentVersionId.equals(appVersionId)) {
				return previousVersionId;
			}
			previousVersionId = currentVersionId;
		}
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
		// Only packages not yet deployed in envId are fetched. Each selected id must therefore be
		// among them to have an entry in the dependency map.
		Criteria c = ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), nonDeployedPackages.toArray(), 8);
		packageQuery.setCriteria(c);
		Join join = new Join("Deployment_Package", "Deployment_App_Version", new String[] { "DEPLOYMENT_PACKAGE_ID" }, new String[] { "DEPLOYMENT_PACKAGE_ID" }, 2);
		packageQuery.addJoin(join);
		// This join matches the reference table on REF_DEPLOYMENT_APP_VERSION_ID, the opposite
		// column from the join in getDeployablePackagesDataObject.
		join = new Join("Deployment_App_Version", "Deployment_App_Version_Reference", new String[] { "DEPLOYMENT_APP_VERSION_ID" }, new String[] { "REF_DEPLOYMENT_APP_VERSION_ID" }, 1);
		packageQuery.addJoin(join);

		DataObject pckdobj = AppCreatorUtil.getPersistence().get(packageQuery);
		// Map of package id vs dependent package ids
		Map<Long, Set<String>> deploymentPackageIdVsdependentPackageId = dependencyInjection(pckdobj);
		for (Long deploymentPackageId : deploymentPackageIds) {
			// The set is iterated directly, so every selected package needs an entry in the map.
			Set<String> dependentPackages = deploymentPackageIdVsdependentPackageId.get(deploymentPackageId);
			for (String dependentPkg : dependentPackages) {
				Long pkgid = Long.parseLong(dependentPkg);
				// A dependency that is also selected counts as success. One already deployed in
				// the environment is skipped silently. Anything else is reported as missed.
				if (deploymentPackageIds.contains(pkgid)) { // If the received pkgid is in deploymentPackageIds, meaning it
															// is selected for deployment successfully
					successList.add(dependentPkg);
				} else if (!deployedPackages.contains(pkgid)) { // not part of successList and deployedPacakagesList, failure/missed case
					missedList.add(dependentPkg);
				}
			}
		}
		// Selected ids are added after their dependencies. The LinkedHashSet keeps the first
		// position of an id and ignores duplicates, so a dependency that is also selected stays at
		// its earlier place.
		for (Long deploymentPackageId : deploymentPackageIds) {
			successList.add(deploymentPackageId.toString());
		}
		JSONObject resultJson = new JSONObject();
		String status = "success";
		resultJson.put("selectedpackagelist", successList);
		// The SHA-256 is taken over the JSON array text of successList in insertion order.
		// Changing the order or content of the list changes the code.
		JSONArray successArray = new JSONArray(successList.toArray());
		ValidateSecurityCode validate = ValidateSecurityCode.getInstance(successArray.toString());
		validate.setDefaultEncrypt();
		resultJson.put("selectedpackagelistcode", validate.getSHA256());
		if(!missedList.isEmpty()) {
			resultJson.put("missed", missedList);
			status="failure";
		}
		JSONObject	validationJson = new JSONObject();
		// Feature limits are checked only when no dependency is missed. The result goes into
		// validationJson, not into resultJson.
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
		// With the descending sort, this range keeps only the newest version. The data object is
		// empty when the app has no versions.
		selectQuery.setRange(new Range(0,1));
		return AppCreatorUtil.getPersistence().get(selectQuery);
	}
	
	public static Row getLatestDeploymentAppVersionRow(Long devappId) throws Exception{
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
		Row appVersionRow = getLatestDeploymentAppVersionRow(devappId);
		Integer wholePart = 0;
		Integer decimalPart = 0;
		// A null row means the app has no version yet. In that case MAJOR gives "1.0" and any
		// other type gives "0.1".
		if (appVersionRow != null) {
			String currentVersion = (String) appVersionRow.get("VERSION_NO");
			// VERSION_NO must have the form whole.decimal with integer parts. For example, "3.4"
			// becomes "4.0" for MAJOR and "3.5" otherwise. Because the parts are integers, "3.9"
			// becomes "3.10" for a non-MAJOR type.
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
		// The current time in milliseconds is passed into the stored file name along with the app,
		// version, type and component.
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
		// The caller receives the open stream and must close it.
		InputStream inputStream = CreatorFileAPI.getInstance().getFile(filePath);
		return inputStream;
	}
	
	public static void triggerAdlmVersionCleanupSchedule(List<InstallJob> jobsList, Long sharedBy, Long loginUserZuid, PostProcessQueue ppq) {
		// Failures are logged and swallowed, so the calling publish flow carries on.
		try {
		ReportPostInstallProcessor.executeVersionCleanup(PivotAnalyticsData.getPivotAnalyticsData(ppq.getPostProcessData()));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.OPR+"_UTIL_Exception in triggerAdlmVersionCleanupSchedule ", e);
		}
	}
	
	public static int getProfileType(int intval) {	
		PackageConstants.CreatorComponentType type = PackageConstants.CreatorComponentType.fromValue(intval);
		// USER_PROFILE maps to 1. Every other component type maps to 2.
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
		pckMeta.getAppMetas().forEach(appMeta -> {
			// The try sits inside the per-app lambda. A failure stops the remaining reports of
			// that app only, and the other apps are still processed.
			try {
				if (appMeta.hasReportJson()) {
					JSONObject reportJSON = appMeta.getReportJson();
					Iterator jsonIterator = reportJSON.keys();
					while(jsonIterator.hasNext()) {
						String key = (String) jsonIterator.next();
						JSONObject eachreportJSON = (JSONObject) reportJSON.get(key);
						// Both ids are stored as strings in the report JSON and are parsed to Long
						// here.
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
		// Duplicate app ids in the array collapse into one entry.
		Set<Long> appIdSet = new HashSet<>();
		for (int index = 0; index < appIdList.length(); index++) {			
			appIdSet.add(appIdList.getLong(index));
		}
		PublishScheduleData publishScheduleData = PublishScheduleData.getInstance(appIdSet);
		for (NewPackageModelConstants.ADLMPostProcessModules eachModule : NewPackageModelConstants.ADLMPostProcessModules.values()) {
			// Only modules whose schedule is visible to the user contribute schedule data.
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
		schedList.sort((jsonObjA, jsonObjB) -> {
			int compare = 0;
			// A status missing from ORDER gets index -1 and sorts before SUCCESS. List.sort is
			// stable, so schedules with equal status keep their collected order.
			int keyA = ORDER.indexOf(jsonObjA.getInt("status"));
			int keyB = ORDER.indexOf(jsonObjB.getInt("status"));
			compare = Integer.compare(keyA, keyB);
			return compare;

		});
		publishScheduleData.setScheduleData(new JSONArray(schedList));
		return publishScheduleData;
	}
	/**
	 * This returns the ids among packageIds that contain devAppId together with at least one other
	 * application. It runs one query, and both later filters run on the fetched data object.
	 */
	public static Set<Long> getMultiAppPackages(Long devAppId, List<Long> packageIds) throws Exception {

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

		// When no package holds the dev app, this returns before an IN criteria is built from an
		// empty array.
		if (devAppDO.isEmpty()) {
			return new HashSet<Long>();
		}
		Iterator<Row> rowsIterator = devAppDO.getRows("Deployment_App_Version");
		Set<Long> packageIdsContainingDevAppIds = new HashSet<Long>();
		while (rowsIterator.hasNext()) {
			Row row = rowsIterator.next();
			// A package holding several versions of the app still yields one id.
			packageIdsContainingDevAppIds.add((Long) row.get("DEPLOYMENT_PACKAGE_ID")); // No I18N
		}

		// Packages holding the dev app that also hold other apps
		Criteria multiAppPkgCriteria = ZCCriteria.get(
				new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"),
				packageIdsContainingDevAppIds.toArray(), 8);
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
}
