package com.zoho.creator.packages.v2.util;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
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
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.entitymodel.appcreator.Deployment_App_Version;
import com.zoho.creator.environment.metaobject.EnvironmentAppsMeta;
import com.zoho.creator.environment.metaobject.InstalledPackagesMeta;
import com.zoho.creator.environment.metaobject.ZCAdlmAppMeta;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.installation.Stage2Target;
import com.zoho.creator.pricing.util.FeatureUtil;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers for listing, validating and recording deployment packages, including the stage 2
 * / stage 1 publishing checks. Holds no state besides the logger.
 */
public class PackageUtil {

	private static final Logger LOGGER = Logger.getLogger(PackageUtil.class.getName());
			
	/**
	 * Keys selecting which details getPackageVersionDetails includes. The stacked-details method
	 * asks only for DESCRIPTION and COMPONENTS_COUNT.
	 */
	public static enum PackageVersionDetailsKeys {
		TITLE, DESCRIPTION, TYPE, APPS, COMPONENTS_COUNT;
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
		JSONObject responseJson = new JSONObject();
		JSONArray resultObjList = new JSONArray();
		JSONArray pkgList = new JSONArray();
		Map<String, List<Long>> packagesMapForEnvironment = getPackagesMapForEnvironment(envId);
		List<Long> packagesToDeploy = packagesMapForEnvironment.get("notdeployedPackages");
		if(FeatureUtil.isFeatureEnabled(542)) {
			// With the feature on, packages bound for stage 2 are left out. removeAll edits the
			// list taken from the map in place, not a copy.
			packagesToDeploy.removeAll(PackageUtil.temp_Stage2_getStage2BoundStackedPackages());
		}
		CreatorUser user = CreatorIAMUtil.getCurrentUser();
		Long loginUserZuid = user.getZuid();
		Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(loginUserZuid));
		// When filterResult is false, the caller is treated like an account admin and no per-app
		// permission filtering happens.
		boolean isAdmin = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || !filterResult;
		// Copy taken before permission filtering, so the loaded DataObject and the dependency map
		// cover every deployable package, while only permitted ones are emitted below.
		List<Long> unfilteredPackagesToDeploy =  new ArrayList<>(packagesToDeploy);
		Map<Long, List<Long>> pkgid_vs_permittedApps = null;
		if (!isAdmin) {
			pkgid_vs_permittedApps = EnvironmentPermissionUtil.get_Publish_Permitteed_Package_Apps_For_Environment(packagesToDeploy, loginUserID, envId);
			// Non-admins keep only packages that appear as keys in the permission map, i.e. those
			// with at least one permitted app.
			packagesToDeploy = new ArrayList<>(pkgid_vs_permittedApps.keySet());
		}
		if (packagesToDeploy != null && !packagesToDeploy.isEmpty()) {
			DataObject pckdobj = getDeployablePackagesDataObject(unfilteredPackagesToDeploy);
			Map<Long, Set<String>> deploymentIdVsDependentPackages = dependencyInjection(pckdobj);
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			EnvironmentAppsMeta envAppsMea = mmb.getEnvironmentApps();
			Iterator<Row> packitr = pckdobj.getRows("Deployment_Package");
			while (packitr.hasNext()) {
				Row depPck = packitr.next();
				Long packageId = (Long) depPck.get("DEPLOYMENT_PACKAGE_ID");
				// Rows exist for the unfiltered set; this check limits output to the permitted
				// packages.
				if(packagesToDeploy.contains(packageId)) {
					JSONObject packJson = new JSONObject();
					packJson.put("packageid", depPck.get("DEPLOYMENT_PACKAGE_ID").toString());
					packJson.put("title", depPck.get("NAME").toString());
					// Packages with no entry in the dependency map get null here. org.json's put
					// drops the key on null, so "dependents" is then absent.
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
						// For non-admins the package id came from the permission map's keys, so
						// this list is looked up for a present entry. Apps outside it are still
						// listed, with publish_info 0.
						boolean isPublishPermitted = isAdmin ? true : permittedAppListForThePackage.contains(devAppID);
						JSONObject appVersionJson = new JSONObject();
						appVersionJson.put("version", appVers.get("VERSION_NO").toString());
						appVersionJson.put("count", appVers.get("TOTAL_NO_OF_COMPONENTS").toString());
						ZCAdlmAppMeta adlmAppMeta = envAppsMea.getADLMAppWithDevAppID(devAppID);
						appVersionJson.put("appname", adlmAppMeta.getAppName());
						appVersionJson.put("applinkname", adlmAppMeta.getAppLinkName());
						// Publish permission is sent as 1 or 0 rather than a boolean.
						appVersionJson.put("publish_info", isPublishPermitted == true ? 1 : 0);
						versionArray.put(appVersionJson);
					}
					packJson.put("appversions", versionArray);
					resultObjList.put(packJson);
					pkgList.put(packageId.toString());
				}
			}
		}
		// The code is derived from the JSON text of pkgList, e.g. ["101","205"], so adding,
		// dropping or reordering ids changes it. With nothing deployable it is still derived, from
		// "[]".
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
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));

		// Select columns
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));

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
		// Package ids are read from the version rows, one per matching row.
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
		// Counts production's not-deployed packages without the stage-2 exclusion applied in
		// getPackageDeployableResources.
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
		Long prodEnvironmentId = MetaManagerBeanImpl.getInstance().getEnvironments().getProductionEnvironment().getEnvironmnetID();
		Map<String, List<Long>> packagesMap = getPackagesMapForEnvironment(prodEnvironmentId);
		// Returns the list held in the map itself; callers that modify it modify that list.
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
		SelectQuery deploymentPkgSelQry = new SelectQueryImpl(new Table("Installed_Packages")); 
		deploymentPkgSelQry.addSelectColumn(new Column("Installed_Packages", "INSTALLED_PACKAGE_ID"));
		deploymentPkgSelQry.addSelectColumn(new Column("Installed_Packages", "PACKAGE_ID"));
		Criteria crit = ZCCriteria.get(new Column("Installed_Packages", "APPLICATION_ID"), applicationId, 0);
		deploymentPkgSelQry.setCriteria(crit);
		DataObject dObj = DataAccess.get(deploymentPkgSelQry);
		Iterator<Row> packageRows = dObj.getRows("Installed_Packages");

		while (packageRows.hasNext()) {
			Row deploymentAppVersionRow = packageRows.next();
			// One entry per installed row for the app, so a package installed more than once
			// appears more than once. The list is empty when nothing is installed.
			deploymentPackageIds.add(deploymentAppVersionRow.getLong("PACKAGE_ID"));
		}
		return deploymentPackageIds;
	}
	
	// ###################### S2 - S1 Package Publishing #################################################################
	
	/** Usage: This is a temporary and specific purpose method, used only during this stage 2 - stage 1 package publishing feature 
	 * This returns all the packages deployed to stage 2 from the given stage 1 scope id, 
	 ***/
	private static Set<Long> temp_Stage2_getAllPkgIdsDeployedToS2(Long scopeId) throws Exception {

        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Packages"));
        selectQuery.addSelectColumn(new Column("Installed_Packages", "INSTALLED_PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Packages", "PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Packages", "PACKAGE_VERSION_ID"));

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
            Row davRow = dataObject.getRow("Deployment_App_Version", ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"), Long.valueOf(davId), 0));
            // The package row is found through the installed row's PACKAGE_ID, not through the app
            // version row.
            long dpId = (Long)ipRow.get("PACKAGE_ID");
            Row dpRow = dataObject.getRow("Deployment_Package", ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), Long.valueOf(dpId), 0));
            
            long devAppId = (Long)davRow.get("APPLICATION_ID");
            long createdDateTime = (Long)dpRow.get("CREATED_DATETIME");
            // Runs one query per installed row. The set removes duplicates when several installed
            // rows resolve to the same packages.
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
		Long scopeId = AppCreatorUtil.getZohoSpaceId();
		Stage2Target targetClient = Stage2Target.getInstance(scopeId);
		Set<Long> allSourceAppIds = targetClient.getSourceAppIdsVsTargetAppIds().keySet();
		// Returns early with an empty set when no source apps are mapped, skipping every query
		// below.
		if (allSourceAppIds.isEmpty()) {
			return new HashSet<>();
		}
		Set<Long> packageIdsForApps = getPackageIdsForApps(allSourceAppIds);

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Long prodEnvId = mmb.getEnvironments().getProductionEnvironment().getEnvironmnetID();
		InstalledPackagesMeta insPkgMeta = mmb.getInstalledPackagesMeta(prodEnvId);
		List<Long> pkgsDeployedToProd = insPkgMeta.getDeployedPackageIdsFilteredByDeveloperScope(scopeId);
		Set<Long> pkgsDeployedToS2 = temp_Stage2_getAllPkgIdsDeployedToS2(scopeId);

		// Removes from the set returned by getPackageIdsForApps: source-app packages already in
		// production or already in stage 2 drop out.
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
		// No ids means no lookup and an empty result.
		if (packageIds.isEmpty()) {
			return new HashMap<>();
		}
		Set<PackageVersionDetailsKeys> detailsKeys = new HashSet<>();
		detailsKeys.add(PackageVersionDetailsKeys.DESCRIPTION);
		detailsKeys.add(PackageVersionDetailsKeys.COMPONENTS_COUNT);
		
		JSONObject packageVersionDetails = getPackageVersionDetails(packageIds, detailsKeys);
		// LinkedHashMap keeps the oldest-first order of sortedPkgIds. The empty-input path returns
		// a plain HashMap because there is nothing to order.
		Map<Long, Map<String, Object>> toRet = new LinkedHashMap<>();
		List<Long> sortedPkgIds = new ArrayList<>(packageIds);
		sortedPkgIds = getPackagesIdsSortedByCreationDate(sortedPkgIds, true); // Oldest pkg first

		for(Long pkgId: sortedPkgIds) {
			Map<String, Object> pkgInfo = new HashMap<>();
			// Details are keyed by the id's string form. org.json's getJSONObject throws if a
			// package has no entry.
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
		Long prodEnvironmentId = MetaManagerBeanImpl.getInstance().getEnvironments().getProductionEnvironment().getEnvironmnetID();
		Map<String, List<Long>> packagesMap = getPackagesMapForEnvironment(prodEnvironmentId);
		return packagesMap.get("notdeployedPackages");
	}
	
	/** Usage: This is a temporary and specific purpose method, used only during this stage 2 - stage 1 package publishing feature 
	 * This validates the selected DevAppIds and raises an exception if there are non-stage2 org apps
	 ***/
	public static void temp_Stage2_validatePublishToStage1(Long scopeId, Set<Long> selectedDevAppIds) throws Exception {
		Set<Long> devAppIdsHavingStage2Apps = Stage2Target.getInstance(scopeId).getSourceAppIdsVsTargetAppIds().keySet();
		// Throws only when the selection mixes kinds: at least one stage-2 app plus at least one
		// other. With stage-2 apps {1,2}, selecting {1,3} throws, {1,2} passes, {3} passes, and an
		// empty selection passes.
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
		// Every selected id must be a stage-2-bound stacked package before dependencies are
		// checked.
		if(!s1s2stackedPkgs.containsAll(selectedPkgIds)) {
			throw new RuntimeException("Invalid Package Ids found");
		}
		
		Map<Long, Set<String>> stackedPackagesDependencies = getStackedPackagesDependencies(new ArrayList(s1s2stackedPkgs), true);
		Set<Long> desiredSelectedPkgs = new HashSet<>();
		// Builds the set each selected package requires: itself plus its listed dependents, parsed
		// from strings. If A lists B and only {A} is selected, the required set is {A,B} and the
		// check below throws.
		for(Map.Entry<Long, Set<String>> depsEntry: stackedPackagesDependencies.entrySet()) {
			Long curPkgId = depsEntry.getKey();
			if(selectedPkgIds.contains(curPkgId)) {
				for(String pkgIdStr: depsEntry.getValue()) {
					desiredSelectedPkgs.add(Long.valueOf(pkgIdStr));
				}
				desiredSelectedPkgs.add(curPkgId);
			}
		}
		if(!selectedPkgIds.containsAll(desiredSelectedPkgs)) {
			// Leaves only the missed ids, so the log names just those.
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
	    Row row = new Row("Deployment_App_Version_Reference");
	    row.set("DEPLOYMENT_APP_VERSION_ID", deploymentAppVersionId);
	    row.set("REF_DEPLOYMENT_APP_VERSION_ID", referenceDeploymentAppVersionId);
	    // The row is only added to the given DataObject. Writing it out is left to whoever holds
	    // that DataObject.
	    depAppVerRefDOB.addRow(row);
	}
	
}
