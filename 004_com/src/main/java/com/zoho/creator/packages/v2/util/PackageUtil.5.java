package com.zoho.creator.packages.v2.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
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

	private static final Logger LOGGER=Logger.getLogger(PackageUtil.class.getName());

	public static enum PackageVersionDetailsKeys
	{
		TITLE, DESCRIPTION, TYPE, APPS, COMPONENTS_COUNT
	}

	/**
	 * Returns packages that contain stage2-enabled source apps and are neither deployed to
	 * production nor deployed or being deployed to stage 2.
	 */
	public static Set<Long> temp_Stage2_getStage2BoundStackedPackages() throws Exception {
		Long scopeId = AppCreatorUtil.getZohoSpaceId();
		Stage2Target targetClient = Stage2Target.getInstance(scopeId);
		Set<Long> allSourceAppIds = targetClient.getSourceAppIdsVsTargetAppIds().keySet();
		// With no stage2 app mappings there is nothing to look up, so the environment queries are
		// skipped.
		if(allSourceAppIds.isEmpty())
			return new HashSet<>();
		Set<Long> packageIdsForApps = getPackageIdsForApps(allSourceAppIds);
		
		//exclude those packages which are already deployed to production
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Long prodEnvId = mmb.getEnvironments().getProductionEnvironment().getEnvironmnetID();
		InstalledPackagesMeta insPkgMeta = mmb.getInstalledPackagesMeta(prodEnvId);
		List<Long> pkgsDeployedToProd = insPkgMeta.getDeployedPackageIds();
		
		//exclude those packages ids which are already [being] deployed to stage 2 env
		Set<Long> pkgsDeployedToS2 = temp_Stage2_getAllPkgIdsDeployedToS2(scopeId);
		// Removes from the set returned above, and that same set is what the caller gets.
		pkgsDeployedToProd.forEach(packageIdsForApps::remove);
		pkgsDeployedToS2.forEach(packageIdsForApps::remove);
		
		return packageIdsForApps;
	}
	
	/**
	 * Returns an entry per package, ordered by ascending creation date. The LinkedHashMap keeps
	 * that order for the caller.
	 */
	public static Map<Long, Map<String, Object>> temp_Stage2_getStackedPackageDetails_between_S1andS2(Set<Long> packageIds) throws Exception {
		if(packageIds.isEmpty())
			return new HashMap<>();
		Set<PackageVersionDetailsKeys> detailsKeys = new HashSet<>();
		detailsKeys.add(PackageVersionDetailsKeys.DESCRIPTION);
		detailsKeys.add(PackageVersionDetailsKeys.COMPONENTS_COUNT);
		
		JSONObject packageVersionDetails = getPackageVersionDetails(packageIds, detailsKeys);
		Map<Long, Map<String, Object>> toRet = new LinkedHashMap<>();
		List<Long> sortedPkgIds = new ArrayList<>(packageIds);
		sortedPkgIds = getPackagesIdsSortedByCreationDate(sortedPkgIds, true);
		for(Long pkgId : sortedPkgIds) {
			Map<String, Object> pkgInfo = new HashMap<>();
			// Details are keyed by the package id as a string. The JSON library throws if an id
			// has no entry.
			JSONObject pkgJson = packageVersionDetails.getJSONObject(String.valueOf(pkgId));
			pkgInfo.put("title", pkgJson.get("title"));
			pkgInfo.put("description", pkgJson.get("description"));
			pkgInfo.put("apps", pkgJson.getJSONArray("apps"));
			pkgInfo.put("comps_count", pkgJson.getInt("comps_count"));
			toRet.put(pkgId, pkgInfo);
		}
		return toRet;
	}
	
	public static List<Long> temp_Stage2_getProductionBoundStackedPackages() throws Exception {
		Long prodEnvironmentId = MetaManagerBeanImpl.getInstance().getEnvironments().getProductionEnvironment().getEnvironmnetID();
		Map<String, List<Long>> packagesMap = getPackgesMapForEnvironment(prodEnvironmentId);
		// Returns the production list of packages not yet deployed.
		return packagesMap.get("notdeployedPackages");
	}
	
	public static void temp_Stage2_validatePublishToStage1(Long scopeId, Set<Long> selectedDevAppIds) throws Exception {
		Set<Long> devAppIdsHavingStage2Apps = Stage2Target.getInstance(scopeId).getSourceAppIdsVsTargetAppIds().keySet();
		// The selection must be all stage2 apps or none of them. An empty selection, or one with
		// no stage2 app, passes.
		if(devAppIdsHavingStage2Apps.stream().anyMatch(selectedDevAppIds::contains)
				&& !devAppIdsHavingStage2Apps.containsAll(selectedDevAppIds) ) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorMessage("Can't mix non-stage2 apps with stage2 enabled apps in the same package");
			throw icrestException;
		}
	}
	
	/**
	 * Every selected package must be bound for stage 2. Each selected package's dependencies, one
	 * level deep, must also be selected. For example, selecting P3 alone fails if P3 depends on
	 * P2.
	 */
	public static void temp_Stage2_validatePublishToStage2(Set<Long> selectedPkgIds) throws Exception {
		Set<Long> s1s2stackedPkgs = temp_Stage2_getStage2BoundStackedPackages();
		if(!s1s2stackedPkgs.containsAll(selectedPkgIds))
			throw new RuntimeException("Invalid Package Ids found");
		Map<Long, Set<String>> stackedPackagesDependencies = getStackedPackagesDependencies(new ArrayList(s1s2stackedPkgs), true);
		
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
		if(!selectedPkgIds.containsAll(desiredSelectedPkgs)) {
			// Reduces the set to the missing packages only so that the log names them.
			desiredSelectedPkgs.removeAll(selectedPkgIds);
			LOGGER.log(Level.SEVERE, "Packages missed out in selection : "+desiredSelectedPkgs);
			throw new RuntimeException("Some dependent packages have been missed out");
		}
	}

	/**
	 * Maps each package id in the data object to the ids, as strings, of the other packages it
	 * must follow.
	 */
	public static Map<Long,Set<String>> dependencyInjection(DataObject pkgDobj) throws DataAccessException{
		Map<Long,Map<Long,Long>> deploymentPackageIdVsApplicationMap = new HashMap<>();
		Map<Long,Version> appVersionIdVSVersionNumber = new HashMap<>();
		Map<Long,Map<Version,Long>> applicationIdVsVersionMap = new HashMap<>();
		Map<Long,Set<Long>> appVersionIdVsReferenceAppVersionIdList = new HashMap<>();
		Map<Long,Long> appVersionIdVsDeploymentPackageId = new HashMap<>();
		Map<Long,Set<String>> deploymentPackageIdVsDependentPackages = new HashMap<>();
		
		Iterator<Row> appVersionRows = pkgDobj.getRows("Deployment_App_Version");
		while(appVersionRows.hasNext()) {
			Row appVersionRow = appVersionRows.next();
			
			Long deploymentPackageID = (Long) appVersionRow.get("DEPLOYMENT_PACKAGE_ID");
			Long applicationId = (Long) appVersionRow.get("APPLICATION_ID");
			Long versionId = (Long) appVersionRow.get("DEPLOYMENT_APP_VERSION_ID");
			Version version = new Version(appVersionRow.get("VERSION_NO").toString());
			appVersionIdVsDeploymentPackageId.put(versionId, deploymentPackageID);
			appVersionIdVSVersionNumber.put(versionId, version);
			
			Map<Long, Long> applicationMap = deploymentPackageIdVsApplicationMap.computeIfAbsent(deploymentPackageID, key -> new HashMap<>());
			applicationMap.put(applicationId, versionId);
			
			Map<Version, Long> versionMap = applicationIdVsVersionMap.computeIfAbsent(applicationId, key -> new HashMap<>());
			// Keyed by version, so if two packages hold the same version of one app, the row read
			// last wins.
			versionMap.put(version, deploymentPackageID);
			
			Set<Long> referenceAppList = new HashSet<>();
			Iterator<Row> appVersionReferenceRows = pkgDobj.getRows("Deployment_App_Version_Reference", appVersionRow);
			while(appVersionReferenceRows.hasNext()) {
				Row referenceRow = appVersionReferenceRows.next();
				// Skips app version rows that carry no reference row.
				if(referenceRow != null) {
					Long referenceAppVersionId = (Long) referenceRow.get("REF_DEPLOYMENT_APP_VERSION_ID");
					referenceAppList.add(referenceAppVersionId);
				}
			}
			if(!referenceAppList.isEmpty()) {
				appVersionIdVsReferenceAppVersionIdList.put(versionId, referenceAppList);
			}
			
		}
		Set<Long> deploymentPackageIdList = deploymentPackageIdVsApplicationMap.keySet();
		for (Long deploymentPackageId : deploymentPackageIdList) {
			Set<String> dependentPackages = new HashSet<>();
			Map<Long, Long> applicationIdVSVersionId = deploymentPackageIdVsApplicationMap.get(deploymentPackageId);
			for (Map.Entry<Long,Long> appId_vs_versId : applicationIdVSVersionId.entrySet()) {
				long applicationId = appId_vs_versId.getKey();
				long versionId = appId_vs_versId.getValue();
				Version currentVersion = appVersionIdVSVersionNumber.get(versionId);
				Map<Version, Long> versionNumberVsDeploymentPackageId = applicationIdVsVersionMap.get(applicationId);
				for (Map.Entry<Version,Long> versionNo_vs_depPackageId : versionNumberVsDeploymentPackageId.entrySet()) {
					Version otherVersion = versionNo_vs_depPackageId.getKey();
					// A package depends on every other package that holds a lower version of one
					// of its apps, so older versions are deployed first. Equal versions add
					// nothing.
					if(currentVersion.isHigherThan(otherVersion)) {
						dependentPackages.add(versionNumberVsDeploymentPackageId.get(otherVersion).toString());
					}
				}
				
				if(appVersionIdVsReferenceAppVersionIdList.containsKey(versionId)) {
					Set<Long> referenceAppVersionIdSet = appVersionIdVsReferenceAppVersionIdList.get(versionId);
					for(Long referenceAppVersionId : referenceAppVersionIdSet) {
						if(appVersionIdVsDeploymentPackageId.containsKey(referenceAppVersionId)) {
							Long otherDeploymentPackageId = appVersionIdVsDeploymentPackageId.get(referenceAppVersionId);
							// References to another app version in the same package are not
							// dependencies, so a package never lists itself because of them.
							if(!deploymentPackageId.equals(otherDeploymentPackageId)) {
								dependentPackages.add(otherDeploymentPackageId.toString());
							}
						}
					}
				}
				
				try {
					// The third kind of dependency covers packages whose app versions reference
					// the version just before this one in creation order. Such a package has to
					// follow the package that supersedes the referenced version.
					Long previousVersionId = getPreviousVersion(applicationId, versionId);
					if(previousVersionId != null) {
						appVersionIdVsReferenceAppVersionIdList.forEach((appVersionId, referenceAppVersionList) -> {
							if(referenceAppVersionList.contains(previousVersionId)) {
								dependentPackages.add(appVersionIdVsDeploymentPackageId.get(appVersionId).toString());
							}
						});
					}
				}catch (Exception e) {
					LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.OPR+"_UTIL_Error thrown at dependency Injection for getting appversion dependent of the version id", e);	
				}
			}
			deploymentPackageIdVsDependentPackages.put(deploymentPackageId, dependentPackages);
		}

		return deploymentPackageIdVsDependentPackages;
	}

	/**
	 * Joins each package to its app versions and their references, sorted by package creation time
	 * ascending.
	 */
	private static DataObject getDeployablePackagesDataObject(List<Long> packagesToDeploy) throws DataAccessException {
		SelectQuery packageQuery=new SelectQueryImpl(new Table("Deployment_Package"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_Package", "NAME"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_Package", "TYPE"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_Package", "CREATED_DATETIME"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DESCRIPTION"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "VERSION_NO"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version_Reference", "DEPLOYMENT_APP_VERSION_ID"));
		packageQuery.addSelectColumn(Column.getColumn("Deployment_App_Version_Reference", "REF_DEPLOYMENT_APP_VERSION_ID"));
		
		packageQuery.addSortColumn(new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), Boolean.TRUE.booleanValue()));
		Criteria filterCriteria=ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), packagesToDeploy.toArray(),8);
		packageQuery.setCriteria(filterCriteria);
		Join join=new Join("Deployment_Package","Deployment_App_Version", new String[] {  
				"DEPLOYMENT_PACKAGE_ID"  },   
				new String[] { "DEPLOYMENT_PACKAGE_ID"},2); 
		packageQuery.addJoin(join);
		
		join=new Join("Deployment_App_Version","Deployment_App_Version_Reference", new String[] {  
				"DEPLOYMENT_APP_VERSION_ID"  },   
				new String[] { "DEPLOYMENT_APP_VERSION_ID"},1); 
		packageQuery.addJoin(join);
		return DataAccess.get(packageQuery);
	}
	
	/**
	 * Works on the packages not yet deployed to production.
	 */
	public static Map<Long, Set<String>> getStackedPackagesDependencies(boolean traverseDepth) throws Exception {
		//Always fetching the set of packages which are to be deployed to PRODUCTION.
		Long prodEnvId = MetaManagerBeanImpl.getInstance().getEnvironments().getProductionEnvironment().getEnvironmnetID();
		Map<String, List<Long>> packagesMapForEnvironment = getPackgesMapForEnvironment(prodEnvId);
		List<Long> packagesToDeploy = packagesMapForEnvironment.get("notdeployedPackages");
		return getStackedPackagesDependencies(packagesToDeploy, traverseDepth);
	}

	public static Map<Long, Set<String>> getStackedPackagesDependencies(List<Long> packagesToDeploy, boolean traverseDepth) throws Exception {
		if (packagesToDeploy == null || packagesToDeploy.isEmpty()) {
			// Callers get null, not an empty map, when there is nothing to deploy.
			return null;
		}

		DataObject packagesDataObject = getDeployablePackagesDataObject(packagesToDeploy);
		Map<Long, Set<String>> wideDependencies = dependencyInjection(packagesDataObject);
		if(!traverseDepth)	//if no depth-wise traverse required => same package can be in deps of multiple packages...
			return wideDependencies;
		
		// Expands only one level: each dependency's own direct dependencies are added, not theirs.
		// For example, if P3 needs P2, P2 needs P1 and P1 needs P0, then P3 gets {P2, P1} but not
		// P0.
		HashMap<Long, Set<String>> deepDependencies = new HashMap<>();
		for(Map.Entry<Long, Set<String>> pkgId_dependenciesSet : wideDependencies.entrySet()) {
			Set<String> deepDepSet = new HashSet<>();
			for(String depPkgId: pkgId_dependenciesSet.getValue()) {
				deepDepSet.add(depPkgId);
				deepDepSet.addAll(wideDependencies.get(Long.valueOf(depPkgId)));
			}
			deepDependencies.put(pkgId_dependenciesSet.getKey(), deepDepSet);
		}
		return deepDependencies;
	}


	/**
	 * Returns the version of the same app created just before the given one. It relies on rows
	 * coming back in ascending package creation time. With versions A, B, C in that order, asking
	 * for C gives B. Asking for A, or for an id not found, gives null.
	 */
	public static Long getPreviousVersion(Long applicationId, Long appVersionId) throws DataAccessException {

	    SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
	    selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
	    selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
	    selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
	    selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
	    selectQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
	    selectQuery.addSelectColumn(new Column("Deployment_Package", "CREATED_DATETIME"));
	    selectQuery.addJoin(new Join("Deployment_App_Version", "Deployment_Package", new String [] {"DEPLOYMENT_PACKAGE_ID"}, new String [] {"DEPLOYMENT_PACKAGE_ID"}, 2));
	    
	    Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), applicationId, 0);
	    selectQuery.setCriteria(criteria);
	    
	    SortColumn sortColumn = new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), true);
	    selectQuery.addSortColumn(sortColumn); 
	    
	    DataObject dataObject = DataAccess.get(selectQuery);
	    Iterator<Row> applicationVersionRows = dataObject.getRows("Deployment_App_Version");
	    Long previousVersionId = null;
	    while (applicationVersionRows.hasNext()) {
	        Row appVersionRow = applicationVersionRows.next();
	        Long currentVersionId = (Long) appVersionRow.get("DEPLOYMENT_APP_VERSION_ID");
	        if (currentVersionId.equals(appVersionId)) {
	            return previousVersionId;
	        } else {
	            previousVersionId=currentVersionId;
	        }
	    }
	    return null;
	}
}
