package com.zoho.creator.packages.v2.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.environment.metaobject.InstalledPackagesMeta;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.installation.Stage2Target;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class PackageUtil {

	private static final Logger LOGGER = Logger.getLogger(PackageUtil.class.getName());
	
	public static enum PackageVersionDetailsKeys {
		TITLE,
		DESCRIPTION,
		TYPE,
		APPS,
		COMPONENTS_COUNT
		;
	}

	public static int getStackedPackagesCount() throws Exception {
		List<Long> deployablesList = getStackedPackageIds();
		return deployablesList.size();
	}

	public static List<Long> getStackedPackageIds() throws Exception {
		Long prodEnvironmentId = MetaManagerBeanImpl.getInstance().getEnvironments()
				.getProductionEnvironment().getEnvironmnetID();
		Map<String, List<Long>> packagesMap = getPackgesMapForEnvironment(prodEnvironmentId);
		// Returns whatever list the environment map holds under this key.
		List<Long> deployablesList = packagesMap.get("notdeployedPackages");
		return deployablesList;
	}

	public static List<Long> getDeploymentPackageIdsToDeleteWithAppId(Long applicationId) throws DataAccessException {
		List<Long> deploymentPackageIds = new ArrayList<Long>();
		SelectQuery deploymentPkgSelQry = new SelectQueryImpl(new Table("Installed_Packages"));
		deploymentPkgSelQry.addSelectColumn(new Column("Installed_Packages", "INSTALLED_PACKAGE_ID"));
		deploymentPkgSelQry.addSelectColumn(new Column("Installed_Packages", "PACKAGE_ID"));

		Criteria crit = ZCCriteria.get(new Column("Installed_Packages", "APPLICATION_ID"), applicationId, 0);
		deploymentPkgSelQry.setCriteria(crit);

		DataObject dObj = DataAccess.get(deploymentPkgSelQry);
		Iterator<Row> packageRows = dObj.getRows("Installed_Packages");
		while (packageRows.hasNext()) {
			Row deploymentAppVersionRow = packageRows.next();
			// One entry per installed row, so a package installed more than once appears more than
			// once.
			deploymentPackageIds.add((Long) deploymentAppVersionRow.getLong("PACKAGE_ID"));
		}
		return deploymentPackageIds;
	}
	
	
	/**
	 * Collects, for every package installed under the given scope, the ids of all older packages
	 * of the same app.
	 */
	private static Set<Long> temp_Stage2_getAllPkgIdsDeployedToS2(Long scopeId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Packages"));
		selectQuery.addSelectColumn(new Column("Installed_Packages", "INSTALLED_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Packages", "PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Packages", "PACKAGE_VERSION_ID"));
		selectQuery.addJoin(new Join("Installed_Packages", "Deployment_App_Version", new String[] {"PACKAGE_VERSION_ID"}, new String[] {"DEPLOYMENT_APP_VERSION_ID"}, 1));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
		selectQuery.addJoin(new Join("Deployment_App_Version", "Deployment_Package", new String[] {"DEPLOYMENT_PACKAGE_ID"}, new String[] {"DEPLOYMENT_PACKAGE_ID"}, 1));
		selectQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_Package", "CREATED_DATETIME"));
		// Only installations made under this scope are read.
		selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Packages", "DEVELOPER_ACCOUNT"), scopeId, 0));
		DataObject dataObject = DataAccess.get(selectQuery);
		Iterator<Row> ipRows = dataObject.getRows("Installed_Packages");
		Set<Long> allPkgIdsDeployedToS2 = new HashSet<>();
		while(ipRows.hasNext()) {
			Row ipRow = ipRows.next();
			long davId = (Long)ipRow.get("PACKAGE_VERSION_ID");
			// Both rows come from the joined tables in the same data object, so no further query
			// is made per installation.
			Row davRow = dataObject.getRow("Deployment_App_Version", ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"), davId, 0));
			long dpId = (Long) ipRow.get("PACKAGE_ID");
			Row dpRow = dataObject.getRow("Deployment_Package", ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), dpId, 0));
			long devAppId = (Long)davRow.get("APPLICATION_ID");
			long createdDateTime = (Long)dpRow.get("CREATED_DATETIME");
			// Older packages of an app already in stage2 count as deployed, so they are never
			// offered again.
			allPkgIdsDeployedToS2.addAll(getAllOlderPackageIds(devAppId, createdDateTime));
		}
		return allPkgIdsDeployedToS2;
	}
	
	public static Set<Long> temp_Stage2_getStage2BoundStackedPackages() throws Exception {
		Long scopeId = AppCreatorUtil.getZohoSpaceId();
		Stage2Target targetClient = Stage2Target.getInstance(scopeId);
		Set<Long> allSourceAppIds = targetClient.getSourceAppIdsVsTargetAppIds().keySet(); 
		// No app has a stage2 counterpart, so no package can be stage2-bound.
		if(allSourceAppIds.isEmpty()) {
			return new HashSet<>();
		}
		Set<Long> packageIdsForApps = PackageUtil.getPackageIdsForApps(allSourceAppIds);
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Long prodEnvId = mmb.getEnvironments().getProductionEnvironment().getEnvironmnetID();
		InstalledPackagesMeta insPkgMeta = mmb.getInstalledPackagesMeta(prodEnvId);
		List<Long> pkgsDeployedToProd = insPkgMeta.getDeployedPackageIds();
		Set<Long> pkgsDeployedToS2 = temp_Stage2_getAllPkgIdsDeployedToS2(scopeId);
		// Drops packages already deployed to production, then those already in stage2, along with
		// their older packages.
		pkgsDeployedToProd.forEach(pkgId->packageIdsForApps.remove(pkgId));
		pkgsDeployedToS2.forEach(pkgId->packageIdsForApps.remove(pkgId));
		return packageIdsForApps;
	}
	
	public static Map<Long, Map<String, Object>> temp_Stage2_getStackedPackageDetails_between_S1andS2(Set<Long> packageIds) throws Exception {
		// An empty input returns an empty map without querying details.
		if(packageIds.isEmpty()) {
			return new HashMap<>();
		}
		Set<PackageVersionDetailsKeys> detailsKeys = new HashSet<PackageUtil.PackageVersionDetailsKeys>();
		detailsKeys.add(PackageVersionDetailsKeys.DESCRIPTION);
		detailsKeys.add(PackageVersionDetailsKeys.COMPONENTS_COUNT);
		
		JSONObject packageVersionDetails = getPackageVersionDetails(packageIds, detailsKeys);
		//NOTE: preserve order for dependency checks
		Map<Long, Map<String, Object>> toRet = new LinkedHashMap<>();
		List<Long> sortedPkgIds = new ArrayList<>(packageIds);
		//oldest first
		sortedPkgIds = PackageUtil.getPackagesIdsSortedByCreationDate(sortedPkgIds, true);
		for(Long pkgId: sortedPkgIds) {
			Map<String, Object> pkgInfo = new HashMap<>();
			// Every id must have an entry in the details JSON, or getJSONObject throws.
			JSONObject pkgJson = packageVersionDetails.getJSONObject(String.valueOf(pkgId));
			pkgInfo.put("title", pkgJson.get("title"));
			pkgInfo.put("description", pkgJson.get("description"));
			pkgInfo.put("apps", pkgJson.getJSONArray("apps"));
			pkgInfo.put("comps_count", pkgJson.getInt("comps_count"));
			toRet.put(pkgId, pkgInfo);
		}
		return toRet;
	}
	
	/**
	 * Returns the packages not yet deployed to the production environment.
	 */
	public static List<Long> temp_Stage2_getProductionBoundStackedPackages() throws Exception {
		Long prodEnvironmentId = MetaManagerBeanImpl.getInstance().getEnvironments()
				.getProductionEnvironment().getEnvironmnetID();
		Map<String, List<Long>> packagesMap = getPackgesMapForEnvironment(prodEnvironmentId);
		return packagesMap.get("notdeployedPackages");
	}
	
	public static void temp_Stage2_validatePublishToStage1(Long scopeId, Set<Long> selectedDevAppIds) throws Exception {
		Set<Long> devAppIdsHavingStage2Apps = Stage2Target.getInstance(scopeId).getSourceAppIdsVsTargetAppIds().keySet();
		// Throws only when the selection partly overlaps the stage2 apps. A selection that is all
		// stage2, none stage2 or empty passes.
		if(devAppIdsHavingStage2Apps.stream().anyMatch(selectedDevAppIds::contains) && !devAppIdsHavingStage2Apps.containsAll(selectedDevAppIds)) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorMessage("Can\'t mix non-stage2 apps with stage2 enabled apps in the same package");
			throw icrestException;
		}
	}
	
	public static void temp_Stage2_validatePublishToStage2(Set<Long> selectedPkgIds) throws Exception {
		Set<Long> s1s2stackedPkgs = PackageUtil.temp_Stage2_getStage2BoundStackedPackages();
		// Every selected id must be a stage2-bound stacked package, or nothing further is checked.
		if(!s1s2stackedPkgs.containsAll(selectedPkgIds)) {
			throw new RuntimeException("Invalid Package Ids found");
		}
		// Dependencies are computed over all stage2-bound stacked packages, not just the
		// selection, so a missing dependency can be detected.
		Map<Long, Set<String>> stackedPackagesDependencies = PackageUtil.getStackedPackagesDependencies(new ArrayList<Long>(s1s2stackedPkgs), true);
		Set<Long> desiredSelectedPkgs = new HashSet<>();
		for(Map.Entry<Long, Set<String>> depsEntry : stackedPackagesDependencies.entrySet()) {
			Long curPkgId = depsEntry.getKey();
			if(selectedPkgIds.contains(curPkgId)) {
				for(String pkgIdStr : depsEntry.getValue()) {
					desiredSelectedPkgs.add(Long.valueOf(pkgIdStr));
				}
				desiredSelectedPkgs.add(curPkgId);
			}
		}
		// Each selected package's dependencies must also be selected. For example, if package 7
		// depends on 5 and only 7 is selected, 5 is logged and the call fails.
		if(!selectedPkgIds.containsAll(desiredSelectedPkgs)) {
			// Leaves only the missing ids, for the log line.
			desiredSelectedPkgs.removeAll(selectedPkgIds);
			LOGGER.log(Level.SEVERE, "Packages missed out in selection : " + desiredSelectedPkgs);
			throw new RuntimeException("Some dependent packages have been missed out");
		}
	}

	/**
	 * Builds, for each deployment package in the data object, the ids of packages it depends on,
	 * as strings. Only packages with at least one Deployment_App_Version row get an entry, and an
	 * entry may hold an empty set.
	 */
	public static Map<Long, Set<String>> dependencyInjection(DataObject pkgDobj) throws DataAccessException {
		Map<Long, Map<Long, Long>> deploymentPackageIdVsApplicationMap = new HashMap<Long, Map<Long, Long>>();
		Map<Long, Version> appVersionIdVSVersionNumber = new HashMap<Long, Version>();
		Map<Long, Map<Version, Long>> applicationIdVsVersionMap = new HashMap<Long, Map<Version, Long>>();
		Map<Long, Set<Long>> appVersionIdVsReferenceAppVersionIdList = new HashMap<Long, Set<Long>>();
		Map<Long, Long> appVersionIdVsDeploymentPackageId = new HashMap<Long, Long>();

		Map<Long, Set<String>> deploymentPackageIdVsDependentPackages = new HashMap<Long, Set<String>>();

		Iterator<Row> appVersionRows = pkgDobj.getRows("Deployment_App_Version");
		while (appVersionRows.hasNext()) {
			Row appVersionRow = appVersionRows.next();
			Long deploymentPackageID = (Long) appVersionRow.get("DEPLOYMENT_PACKAGE_ID");

			Long applicationId = (Long) appVersionRow.get("APPLICATION_ID");
			Long versionId = (Long) appVersionRow.get("DEPLOYMENT_APP_VERSION_ID");
			Version version = new Version(appVersionRow.get("VERSION_NO").toString());

			appVersionIdVsDeploymentPackageId.put(versionId, deploymentPackageID);
			appVersionIdVSVersionNumber.put(versionId, version);

			Map<Long, Long> applicationMap = deploymentPackageIdVsApplicationMap.computeIfAbsent(deploymentPackageID, k -> new HashMap<>());
			applicationMap.put(applicationId, versionId);

			Map<Version, Long> versionMap = applicationIdVsVersionMap.computeIfAbsent(applicationId, k -> new HashMap<>());
			versionMap.put(version, deploymentPackageID);

			Set<Long> referenceAppList = new HashSet<Long>();
			Iterator<Row> appVersionReferenceRows = pkgDobj.getRows("Deployment_App_Version_Reference", appVersionRow);
			while (appVersionReferenceRows.hasNext()) {
				Row referenceRow = appVersionReferenceRows.next();
				if (referenceRow != null) {
					Long referenceAppVersionId = (Long) referenceRow.get("REF_DEPLOYMENT_APP_VERSION_ID");
					referenceAppList.add(referenceAppVersionId);
				}
			}

			if (!referenceAppList.isEmpty()) {
				appVersionIdVsReferenceAppVersionIdList.put(versionId, referenceAppList);
			}
		}

		Set<Long> deploymentPackageIdList = deploymentPackageIdVsApplicationMap.keySet();
		for (Long deploymentPackageId : deploymentPackageIdList) {
			Set<String> dependentPackages = new HashSet<String>();
			Map<Long, Long> applicationIdVSVersionId = deploymentPackageIdVsApplicationMap.get(deploymentPackageId);
			for (Map.Entry<Long, Long> appId_vs_versId : applicationIdVSVersionId.entrySet()) {
				long applicationId = appId_vs_versId.getKey();
				long versionId = appId_vs_versId.getValue();

				Version currentVersion = appVersionIdVSVersionNumber.get(versionId);
				Map<Version, Long> versionNumberVsDeploymentPackageId = applicationIdVsVersionMap.get(applicationId);

				for (Map.Entry<Version, Long> versionNo_vs_depPackageId : versionNumberVsDeploymentPackageId.entrySet()) {
					Version otherVersion = versionNo_vs_depPackageId.getKey();
					// A package depends on every package in this data object that holds a lower
					// version of the same app, so versions go out in ascending order.
					if (currentVersion.isHigherThan(otherVersion)) {
						// 1st condition - version insertion algo
						dependentPackages.add(versionNumberVsDeploymentPackageId.get(otherVersion).toString());
					}
				}
				// 2nd condition - dependency algo
				if (appVersionIdVsReferenceAppVersionIdList.containsKey(versionId)) {
					Set<Long> referenceAppVersionIdSet = appVersionIdVsReferenceAppVersionIdList.get(versionId);
					for (Long referenceAppVersionId : referenceAppVersionIdSet) {
						// References to app versions outside this data object are ignored, since
						// no package id can be resolved for them.
						if (appVersionIdVsDeploymentPackageId.containsKey(referenceAppVersionId)) {
							Long otherDeploymentPackageId = appVersionIdVsDeploymentPackageId.get(referenceAppVersionId);
							// A version referencing another version in its own package adds no
							// dependency.
							if (!deploymentPackageId.equals(otherDeploymentPackageId)) {
								dependentPackages.add(otherDeploymentPackageId.toString());
							}
						}
					}
				}

				//3rd condition - previous version algo
				try {
					// Any package whose versions reference this app's previous version becomes a
					// dependency too.
					Long previousVersionId = PackageUtil.getPreviousVersion(applicationId, versionId);
					if (previousVersionId != null) {
						appVersionIdVsReferenceAppVersionIdList.forEach((appVersionId, referenceAppVersionList) -> {
							if (referenceAppVersionList.contains(previousVersionId)) {
								dependentPackages.add(appVersionIdVsDeploymentPackageId.get(appVersionId).toString());
							}
						});
					}
				}
				catch(Exception e) {
					// A failed lookup is logged and skipped, so the first two conditions still
					// count for this package.
					LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.OPR + "_UTIL_" + "Error thrown at dependency Injection for getting appversion dependent of the version id", e);
				}
			}

			// Stored even when empty, so every package read from the data object appears in the
			// result.
			deploymentPackageIdVsDependentPackages.put(deploymentPackageId, dependentPackages);
		}

		return deploymentPackageIdVsDependentPackages;

	}
	
}
