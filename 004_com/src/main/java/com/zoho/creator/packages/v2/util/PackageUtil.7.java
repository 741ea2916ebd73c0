package com.zoho.creator.packages.v2.util;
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
import com.drew.lang.annotations.NotNull;
import com.drew.lang.annotations.Nullable;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Deployment_App_Version;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.command.FeatureLimitValidator;
import com.zoho.creator.packages.v2.command.StackedVersionsSummary;
import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.installation.DeploymentPackageBean;
import com.zoho.creator.packages.v2.installation.LoadedSource;
import com.zoho.creator.packages.v2.installation.PackageSource;
import com.zoho.creator.packages.v2.installation.PlainSource;
import com.zoho.creator.packages.v2.newInstaller.DataLoader;
import com.zoho.creator.pricing.Limit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import org.json.JSONObject;

public class PackageUtil {

	
	public static Set<Long> getMultiAppPackages(Long devAppId,List<Long> packageIds)throws Exception{
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","APPLICATION_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version","DEPLOYMENT_PACKAGE_ID"), packageIds.toArray(), 8));
		
		// One query fetches all rows for the given packages. Both later filters run in memory on
		// this DataObject, with no further database call.
		DataObject dataObject = DataAccess.get(selectQuery);
		
		Criteria devAppIdCriteria = ZCCriteria.get(new Column("Deployment_App_Version","APPLICATION_ID"), devAppId, 0);
		DataObject devAppDO = dataObject.getDataObject("Deployment_App_Version", devAppIdCriteria);
		
		// If no given package holds a version of devAppId, none can qualify. Returning here also
		// avoids building a criteria from an empty id array.
		if(devAppDO.isEmpty()) {
			return new HashSet<Long>();
		}
		
		Iterator<Row> rowsIterator = devAppDO.getRows("Deployment_App_Version");
		Set<Long> packageIdsContainingDevAppId = new HashSet<Long>();
		while(rowsIterator.hasNext()) {
			Row row = rowsIterator.next();
			packageIdsContainingDevAppId.add((Long)row.get("DEPLOYMENT_PACKAGE_ID"));
		}

		Criteria multiAppPkgCriteria = ZCCriteria.get(new Column("Deployment_App_Version","DEPLOYMENT_PACKAGE_ID"),packageIdsContainingDevAppId.toArray(),8);
		// Keeps only rows of other applications inside those packages. A package holding only
		// devAppId's version is therefore left out.
		multiAppPkgCriteria = multiAppPkgCriteria.and(ZCCriteria.get(new Column("Deployment_App_Version","APPLICATION_ID"),devAppId,1));
		
		DataObject multiAppPkgDO = dataObject.getDataObject("Deployment_App_Version",multiAppPkgCriteria );
		rowsIterator = multiAppPkgDO.getRows("Deployment_App_Version");
		Set<Long> multiAppPackageIds = new HashSet<Long>();
		while(rowsIterator.hasNext()) {
			Row row = rowsIterator.next();
			multiAppPackageIds.add((Long)row.get("DEPLOYMENT_PACKAGE_ID"));
		}
		
		return multiAppPackageIds;
		
	}

	
	public static Set<Long> getPackagesHavingReferences(Long devAppId,List<Long> packageIds) throws Exception{
		
		String DEV_TABLE = "DEV_TABLE";
		String OTHER_TABLE = "OTHER_TABLE";
		Table baseTable = new Table("Deployment_App_Version",DEV_TABLE);
		SelectQuery selectQuery = new SelectQueryImpl(baseTable);
		selectQuery.addSelectColumn(new Column(DEV_TABLE, "DEPLOYMENT_APP_VERSION_ID"));
		Table refTable = new Table("Deployment_App_Version_Reference");
		// The same table is joined twice under the aliases DEV_TABLE and OTHER_TABLE. The dev-app
		// version is matched on the reference's REF side, and the other version on the referring
		// side.
		selectQuery.addJoin(new Join(baseTable, refTable, new String[] {"DEPLOYMENT_APP_VERSION_ID"}, new String[] {"REF_DEPLOYMENT_APP_VERSION_ID"}, 2));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version_Reference","DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version_Reference","REF_DEPLOYMENT_APP_VERSION_ID"));
		Table otherTable = new Table("Deployment_App_Version",OTHER_TABLE);
		selectQuery.addJoin(new Join(refTable, otherTable, new String[] {"DEPLOYMENT_APP_VERSION_ID"}, new String[] {"DEPLOYMENT_APP_VERSION_ID"}, 2));
		selectQuery.addSelectColumn(new Column(OTHER_TABLE,"DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column(OTHER_TABLE,"DEPLOYMENT_PACKAGE_ID"));
		Criteria criteria = ZCCriteria.get(new Column(DEV_TABLE,"APPLICATION_ID"),
				devAppId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column(OTHER_TABLE,"DEPLOYMENT_PACKAGE_ID"), packageIds.toArray(), 8));
		selectQuery.setCriteria(criteria);
		
		DataObject dataObject = DataAccess.get(selectQuery);
		// Rows are read by the OTHER_TABLE alias, so the package ids collected are those of the
		// versions that hold the reference, not the dev app's own packages.
		Iterator<Row> rowsIter = dataObject.getRows(OTHER_TABLE);//No I18N
		Set<Long> pkgIdsHavingReferences = new HashSet<>();
		while(rowsIter.hasNext()) {
			Row row = rowsIter.next();
			pkgIdsHavingReferences.add((Long)row.get("DEPLOYMENT_PACKAGE_ID"));//No I18N
		}
		
		return pkgIdsHavingReferences;
	}
	
	public static JSONObject getStackedPackageDependencies(Long prodAppId) throws Exception {
		Long devAppId = EnvironmentUtil.getDevelopmentAppID(prodAppId);
		EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
		Long prodEnvId = envMeta.getProductionEnvironment().getEnvironmnetID();
		Map<String, List<Long>> packagesMap = getPackgesMapForEnvironment(prodEnvId);

		// Stacked packages are those not yet deployed to the production environment.
		List<Long> stackedPackages = packagesMap.get("notdeployedPackages");
		if (stackedPackages != null && !stackedPackages.isEmpty()) {
			Set<Long> dependentPkgs = getMultiAppPackages(devAppId, stackedPackages);
			// getMultiAppPackages returns a new HashSet, so adding the reference-based packages to
			// it is allowed.
			dependentPkgs.addAll(getPackagesHavingReferences(devAppId, stackedPackages));
			if (!dependentPkgs.isEmpty()) {
				return getPackageVersionDetails(dependentPkgs, new HashSet<>());
			}
		}
		// Returns null, not an empty object, when nothing depends on the dev app. Callers must
		// check for null.
		return null;
	}

	public static long getMaxPossibleNetIncreaseFromStackedVersions(@NotNull Limit limit) throws Exception {
		switch (limit) {
			case PREDICTION_FIELDS:
				return getMaxPossibleNetIncreaseFromStackedVersions(PackageConstants.CreatorComponentType.FORMFIELD,
						Integer.valueOf(PackageConstants.FormFieldTypes.PREDICTION_FIELD.getIntValue()));
			case ZIA_FIELDS:
				return getMaxPossibleNetIncreaseFromStackedVersions(PackageConstants.CreatorComponentType.FORMFIELD,
						PackageConstants.FormFieldTypes.getZiaFieldTypeInts());
			case CUSTOM_AI_MODELER:
				return getMaxPossibleNetIncreaseFromStackedVersions(PackageConstants.CreatorComponentType.FORMFIELD,
						PackageConstants.FormFieldTypes.getCustomModelFieldTypeInts());
			case READYTOUSE_AI_MODELER:
				return getMaxPossibleNetIncreaseFromStackedVersions(PackageConstants.CreatorComponentType.FORMFIELD,
						PackageConstants.FormFieldTypes.getReadyToUseModelFieldTypeInts());
			case WIDGETS:
				return getMaxPossibleNetIncreaseFromStackedVersions(PackageConstants.CreatorComponentType.WIDGET);
			case PROFILES:
				return getMaxPossibleNetIncreaseFromStackedVersions(PackageConstants.CreatorComponentType.USER_PROFILE);
			case ROLES:
				return getMaxPossibleNetIncreaseFromStackedVersions(PackageConstants.CreatorComponentType.ROLE);
			case PORTAL_PROFILES:
				return getMaxPossibleNetIncreaseFromStackedVersions(PackageConstants.CreatorComponentType.PORTAL_PROFILE);
			default:
				// Any limit not listed here has no mapping to a component type.
				throw new UnsupportedOperationException("This limit has not yet been configured");
		}
	}

	public static long getMaxPossibleNetIncreaseFromStackedVersions(@NotNull PackageConstants.CreatorComponentType componentType) throws Exception {
		// Accepts every subtype key of the component type.
		return getMaxPossibleNetIncreaseFromStackedVersions(componentType, s -> true);
	}

	public static long getMaxPossibleNetIncreaseFromStackedVersions(@NotNull PackageConstants.CreatorComponentType componentType, @Nullable Integer subType) throws Exception {
		// A null subType becomes the string "null" here. It then matches the same key as the null
		// branch of the List overload.
		return getMaxPossibleNetIncreaseFromStackedVersions(componentType, s -> s.equals(String.valueOf(subType)));
	}

	public static long getMaxPossibleNetIncreaseFromStackedVersions(@NotNull PackageConstants.CreatorComponentType componentType, List<Integer> subType) throws Exception {
		Predicate<String> subTypePredicate;
		if (subType == null) {
			subTypePredicate = s -> s.equals("null");
		} else {
			subTypePredicate = s -> subType.stream().anyMatch(subTypeInt -> s.equals(String.valueOf(subTypeInt)));
		}
		return getMaxPossibleNetIncreaseFromStackedVersions(componentType, subTypePredicate);
	}

	/*
	* Sums the net change of the given component type per stacked package and returns the worst-case
	* total increase, taking package dependencies into account when some packages have a net decrease.
	* */
	private static long getMaxPossibleNetIncreaseFromStackedVersions(PackageConstants.CreatorComponentType componentType, Predicate<String> subTypePredicate) throws Exception {
		// The summary is keyed by package id, then by app version, then by component type, then by
		// subtype key as a string. An empty summary means nothing is stacked, so no increase is
		// possible.
		Map<Long, Map<Long, Map<PackageConstants.CreatorComponentType, Map<String, FeatureLimitValidator.ChangesCount>>>> currentSVS = StackedVersionsSummary.fetchStackedVersionSummary();
		if (currentSVS.isEmpty()) {
			return 0L;
		}

		Map<Long, Long> pkgId_Vs_netChange = new HashMap<>();
		List<StackedVersionsSummary.PackageUsage> netPositivePkgs = new ArrayList<>();
		int netNegativePkgsCount = 0;
		for (Map.Entry<Long, Map<Long, Map<PackageConstants.CreatorComponentType, Map<String, FeatureLimitValidator.ChangesCount>>>> packageEntry: currentSVS.entrySet()) {
			long curPackageNetChange = 0;
			for (Map.Entry<Long, Map<PackageConstants.CreatorComponentType, Map<String, FeatureLimitValidator.ChangesCount>>> appVersionEntry: packageEntry.getValue().entrySet()) {
				Map<String, FeatureLimitValidator.ChangesCount> subTypeCountMap = appVersionEntry.getValue().get(componentType);
				if (subTypeCountMap != null) {
					// Only subtype keys accepted by the predicate count. The package's net change
					// is the sum across all of its app versions.
					curPackageNetChange += subTypeCountMap.keySet().stream().filter(subTypePredicate).mapToLong(subType -> subTypeCountMap.get(subType).getNetChangeCount()).sum();
				}
			}
			if (curPackageNetChange > 0) {
				netPositivePkgs.add(StackedVersionsSummary.PackageUsage.getInstance(packageEntry.getKey()));
			} else if (curPackageNetChange < 0) {
				netNegativePkgsCount++;
			}
			pkgId_Vs_netChange.put(packageEntry.getKey(), curPackageNetChange);
		}

		// If no package adds anything, the worst case is zero, even when some packages remove
		// components.
		if (netPositivePkgs.isEmpty()) {
			return 0L;
		}

		// With no negative packages, every subset only adds, so the worst case is the plain total.
		// For example, A +3, B 0 and C +1 give 4.
		if (netNegativePkgsCount == 0) {
			return pkgId_Vs_netChange.values().stream().mapToLong(l -> l).sum();
		}

		// Once a package has a net decrease, the total could understate the increase: a positive
		// package may be deployable without the negative one. The dependency map is used to pick
		// the worst-case set of packages instead.
		Map<Long, Set<String>> stackedPackagesDependencies = getStackedPackagesDependencies(true);
		Set<Long> worstCasePackageIds = new HashSet<>();

		for (StackedVersionsSummary.PackageUsage netPositivePkg : netPositivePkgs) {
			// Every net-positive package id must have an entry in the dependency map. Its
			// dependencies arrive as strings and are parsed to Long here.
			netPositivePkg.setDependentPackageIds(stackedPackagesDependencies.get(netPositivePkg.getPackageId()).stream().map(Long::parseLong).collect(Collectors.toSet()));
			netPositivePkg.computeNetCount(pkgId_Vs_netChange);
			if (netPositivePkg.getNetCount() > 0) {
				netPositivePkg.fillPackageSelection(worstCasePackageIds);
			}
		}

		if (worstCasePackageIds.isEmpty()) {
			return 0L;
		}

		// Every id added to the selection must be a key of pkgId_Vs_netChange, because a missing
		// key cannot be unboxed to long.
		return worstCasePackageIds.stream().mapToLong(pkgId_Vs_netChange::get).sum();

	}

	/**
	 * Yields distinct list of packages
	 * @throws Exception
	 */
	public static Set<Long> getPackageIdsForApp(Long devAppId) throws Exception
	{
		SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_APP_VERSION_ID"));
		selQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_PACKAGE_ID"));
		selQuery.setCriteria(ZCCriteria.get(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0));
		DataObject dobj = DataAccess.get(selQuery);
		Iterator<Row> appVersionRows = dobj.getRows("Deployment_App_Version");
		// A plain HashSet, so the order of the package ids is not defined.
		Set<Long> packageIds = new HashSet<>();
		while(appVersionRows.hasNext())
		{
			Row eachRow = appVersionRows.next();
			packageIds.add((Long) eachRow.get("DEPLOYMENT_PACKAGE_ID"));
		}
		return packageIds;
	}

	/**
	 * Yields list of package ids sorted by ascending creation date for given applications
	 * @throws Exception
	 */
	public static Set<Long> getPackageIdsForApps(Set<Long> devAppIds) throws Exception
	{
		SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_APP_VERSION_ID"));
		selQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_PACKAGE_ID"));
		selQuery.setCriteria(ZCCriteria.get(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"), devAppIds.toArray(), 8));
		selQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
		selQuery.addSelectColumn(new Column("Deployment_Package","DEPLOYMENT_PACKAGE_ID"));
		selQuery.addSortColumn(new SortColumn("Deployment_Package", "CREATED_DATETIME", true));
		DataObject dobj = DataAccess.get(selQuery);
		Iterator<Row> appVersionRows = dobj.getRows("Deployment_App_Version");
		// A LinkedHashSet keeps the order in which the sorted rows come back. A package with
		// versions of several apps stays at its first position.
		Set<Long> packageIds = new LinkedHashSet<>();
		while(appVersionRows.hasNext())
		{
			Row eachRow = appVersionRows.next();
			packageIds.add((Long) eachRow.get("DEPLOYMENT_PACKAGE_ID"));
		}
		return packageIds;
	}

	public static List<Long> getPackagesIdsSortedByCreationDate(List<Long> inputPkgIds, boolean isAscending) throws DataAccessException {
		// Zero or one id needs no sorting, so the query is skipped and a copy is returned.
		if(inputPkgIds.size() <= 1){
			return new ArrayList<>(inputPkgIds);
		}
		List<Long> sortedPackageIds = new ArrayList<>();

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_Package"));
		selectQuery.addSelectColumn(new Column("Deployment_Package","DEPLOYMENT_PACKAGE_ID"));
		// Ids with no Deployment_Package row are dropped from the result. Duplicate input ids come
		// back once.
		selectQuery.setCriteria(ZCCriteria.get(new Column("Deployment_Package","DEPLOYMENT_PACKAGE_ID"), inputPkgIds.toArray(new Long[0]), 8));
		selectQuery.addSortColumn(new SortColumn("Deployment_Package", "CREATED_DATETIME", isAscending));

		DataObject dataObject = DataAccess.get(selectQuery);
		Iterator<Row> rows = dataObject.getRows("Deployment_Package");
		rows.forEachRemaining(row -> sortedPackageIds.add((Long)row.get("DEPLOYMENT_PACKAGE_ID")));

		return sortedPackageIds;
	}


	public static Set<Long> getAppVersionsFromPackages(Long devAppId, Long formId, List<Long> stackedPackages) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version","ZFS_FILE_PATH"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version","DEPLOYMENT_PACKAGE_ID"),
				stackedPackages.toArray(), 8)
				.and(ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0)));
		DataObject dataObject = DataAccess.get(selectQuery);
		Set<Long> pckgIdsWithAnalyticsReportChange = new HashSet<>();
		if(!dataObject.isEmpty()) {
			Iterator<Row> rowsIterator = dataObject.getRows("Deployment_App_Version");
			while(rowsIterator.hasNext()) {
				Row row = rowsIterator.next();
				// Reads the summary file of each matching app version, one read per row.
				if(isAnalyticsReportChangeAvailable(formId, (String) row.get("ZFS_FILE_PATH"))){
					pckgIdsWithAnalyticsReportChange.add((Long) row.get("DEPLOYMENT_PACKAGE_ID"));
				}
			}
		}
		return pckgIdsWithAnalyticsReportChange;
	}

	public static DeploymentPackageBean getFullyLoadedDeploymentPackageBean(PackageSource packageSource) throws Exception {
		LoadedSource loadedSource;
		if(packageSource instanceof PlainSource)
		{
			// Only the first extracted source is used. Any other PackageSource must already be a
			// LoadedSource, or the cast fails.
			loadedSource = (LoadedSource)((PlainSource)packageSource).extract().get(0);
		}
		else {
			loadedSource = (LoadedSource)packageSource;
		}
		DeploymentPackageBean deploymentPackageBean = loadedSource.getDeploymentPackageBean();
		// The loader is scoped to the developer scope of the source passed in.
		DataLoader dataLoader = DataLoader.getInstance(packageSource.getDeveloperScopeId());
		for (AppVersionBean appVersionBean : deploymentPackageBean.getAppIdVsApplicationVersionBean().values())
		{
			// Each app version bean is loaded in place, so the returned bean is the one held by
			// the loaded source.
			appVersionBean.load(dataLoader);
		}
		return deploymentPackageBean;
	}

	public static JSONObject getStackedVersionsWithAnalyticsReport(Long devAppId, Long formId) throws Exception {
		EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
		Map<String, List<Long>> packagesMap = getPackgesMapForEnvironment(envMeta.getProductionEnvironment().getEnvironmnetID());
		List<Long> stackedPackages = packagesMap.get("notdeployedPackages");
		if (stackedPackages != null && !stackedPackages.isEmpty()) {
			Set<Long> dependentPkgIds = getAppVersionsFromPackages(devAppId, formId, stackedPackages);
			if(!dependentPkgIds.isEmpty()) {
				return getPackageVersionDetails(dependentPkgIds, new HashSet<>());
			}
		}
		// Unlike getStackedPackageDependencies, this returns an empty JSONObject when nothing
		// matches.
		return new JSONObject();
	}

	public static Boolean isAnalyticsReportChangeAvailable(Long formId, String filePath) throws Exception {
		JSONObject patch_JSON = getVersionSummaryFile(filePath);
		// The path runs from the FORM component, to the FORM form type, to the form id, and ends
		// at a REPORT key. A missing level at any point gives false.
		if(patch_JSON.has(String.valueOf(PackageConstants.CreatorComponentType.FORM.getIntValue()))) {
			patch_JSON = patch_JSON.getJSONObject(String.valueOf(PackageConstants.CreatorComponentType.FORM.getIntValue()));
			if (patch_JSON.has(String.valueOf(PackageConstants.FormType.FORM.getIntValue()))) {
				patch_JSON = patch_JSON.getJSONObject(String.valueOf(PackageConstants.FormType.FORM.getIntValue()));
				if(patch_JSON.has(formId.toString())) {
					return patch_JSON.getJSONObject(formId.toString()).has(String.valueOf(PackageConstants.CreatorComponentType.REPORT.getIntValue()));
				}
				return false;
			}
		}
		return false;
	}

}
