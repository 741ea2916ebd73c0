package com.zoho.creator.packages.v2.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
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
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Deployment_App_Version;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.command.FeatureLimitValidator.ChangesCount;
import com.zoho.creator.packages.v2.command.StackedVersionsSummary;
import com.zoho.creator.packages.v2.command.StackedVersionsSummary.PackageUsage;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.FormFieldTypes;
import com.zoho.creator.pricing.Limit;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.collections4.BidiMap;
import org.json.JSONArray;
import org.json.JSONObject;

public class PackageUtil {

	private static final Logger LOGGER = Logger.getLogger(PackageUtil.class.getName());

	// for Package related data
	public static JSONArray getVersions(long prodAppId) throws DataAccessException, MetaException {
		JSONArray versions = new JSONArray();
		try {
			// Versions are recorded against the development app, so the production id is mapped
			// first.
			Long devAppId = EnvironmentUtil.getDevelopmentAppID(prodAppId);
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
			Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId,
					0);
			selectQuery.setCriteria(criteria);
			Join join = new Join("Deployment_App_Version", "Deployment_Package",
					new String[] { "DEPLOYMENT_PACKAGE_ID" }, new String[] { "DEPLOYMENT_PACKAGE_ID" },
					2);
			selectQuery.addJoin(join);
			// Oldest package first.
			SortColumn sortColumn = new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), true);

			selectQuery.addSortColumn(sortColumn);
			DataObject dObj = DataAccess.get(selectQuery);
			Iterator packageRows = dObj.getRows("Deployment_App_Version");
			while (packageRows.hasNext()) {
				Row deploymentPkgVersionRow = (Row) packageRows.next();
				Long depPkgId = (Long) deploymentPkgVersionRow.get("DEPLOYMENT_PACKAGE_ID");
				// Reads the package row from the DataObject already fetched by the join, without
				// another query.
				Row depPkgRow = dObj.getRow("Deployment_Package",
						ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), depPkgId,
								0));
				JSONObject versionInfo = new JSONObject();
				versionInfo.put("versionNoString", deploymentPkgVersionRow.get("VERSION_NO"));
				versionInfo.put("packageId", depPkgId);
				versionInfo.put("filePath", deploymentPkgVersionRow.get("ZFS_FILE_PATH"));
				versionInfo.put("versionType", depPkgRow.get("TYPE"));
				versionInfo.put("depAppVerId", deploymentPkgVersionRow.get("DEPLOYMENT_APP_VERSION_ID"));
				versionInfo.put("name", depPkgRow.get("NAME"));
				versionInfo.put("description", depPkgRow.get("DESCRIPTION"));
				versionInfo.put("creationDate", depPkgRow.get("CREATED_DATETIME"));
				versions.put(versionInfo);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Unable to get Versions");
		}
		return versions;
	}

	public static JSONObject getStackedPackageDependencies(Long prodAppId) throws Exception {
		return getStackedPackageDependencies(Set.of(prodAppId));
	}

	/**
	 * Returns version details of the stacked (not yet deployed) packages that span multiple apps
	 * or have references, for the given production apps.
	 * @param prodAppIds The production app ids.
	 * @return JSONObject with the details of those packages, or null if there are none.
	 * @throws Exception
	 */
	public static JSONObject getStackedPackageDependencies(Set<Long> prodAppIds) throws Exception {
		
		EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
		Long prodEnvId = envMeta.getProductionEnvironment().getEnvironmnetID();
		Map<String, List<Long>> packagesMap = getPackgesMapForEnvironment(prodEnvId);
		List<Long> stackedPackages = packagesMap.get("notdeployedPackages");
		BidiMap<Long, Long> devAppIdVsProdAppId = EnvironmentUtil.getDevAppId_Vs_BaseAppId(prodAppIds);
		
		// With nothing stacked in production, the dependency maps are never built and the result
		// is null.
		if (stackedPackages != null && !stackedPackages.isEmpty()) {
			// The keys of the bidi map are the development app ids, which is what package versions
			// are recorded under.
			Set<Long> dependentPkgs = getMultiAppPackages(devAppIdVsProdAppId.keySet(), stackedPackages);
			dependentPkgs.addAll(getPackagesHavingReferences(devAppIdVsProdAppId.keySet(), stackedPackages));
			if (!dependentPkgs.isEmpty()) {
				// Packages that span several apps and packages having references are merged into
				// one set, so a package in both is reported once.
				return getPackageVersionDetails(dependentPkgs, new HashSet<>());
			}
		}
		return null;
	}
	
	public static Long getDeploymentPackageCreatedTimeFromVersionNo(Long devAppId,String versionNo) throws DataAccessException
	{
		Criteria crit = ZCCriteria.get(new Column("Deployment_App_Version", "VERSION_NO"), versionNo, 0);
		return getDeploymentPackageCreatedTime(devAppId, crit);
	}
	
	public static Long getDeploymentPackageCreatedTimeFromVersionId(Long devAppId,Long versionId) throws DataAccessException
	{
		Criteria crit = ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"), versionId, 0);
		return getDeploymentPackageCreatedTime(devAppId, crit);
	}

	/**
	 * Returns the creation time of the package behind the matching version of this app, or null
	 * when no version matches.
	 */
	private static Long getDeploymentPackageCreatedTime(Long devAppId,Criteria crit) throws DataAccessException
	{
		Long createdDateTime = null;
		SelectQuery selectQuery = getdeploymentPkgVsDepAppVersionsQry();
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId,0).and(crit);
		selectQuery.setCriteria(criteria);
		DataObject dataObj = DataAccess.get(selectQuery);
		// Only the first joined package row is read.
		Row deploymentPackageRow = dataObj.getRow("Deployment_Package");
		if(deploymentPackageRow !=null)
		{
			createdDateTime = deploymentPackageRow.getLong("CREATED_DATETIME");
		}
		return createdDateTime;
	}

	/**
	 * Package ids of this app's versions, bounded below by the given creation time, newest first.
	 */
	public static List<Long> getPackagesFromLowestToLatestVersion(Long devAppId,Long lowestVersionCreatedDateTime) throws DataAccessException
	{
		List<Long> stackedPackages = new ArrayList<>();
		SelectQuery selectQuery = getdeploymentPkgVsDepAppVersionsQry();
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId,0).and(
				ZCCriteria.get(new Column("Deployment_Package", "CREATED_DATETIME"), lowestVersionCreatedDateTime,5));
		selectQuery.setCriteria(criteria);
		// Descending creation time, so the latest package comes first.
		SortColumn sortColumn = new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), false);
		selectQuery.addSortColumn(sortColumn);
		DataObject dataObj = DataAccess.get(selectQuery);
		Iterator<Row> appVersionRows = dataObj.getRows("Deployment_App_Version");
		while(appVersionRows.hasNext())
		{
			Row appVersionRow = appVersionRows.next();
			Long deploymentPackageId = appVersionRow.getLong("DEPLOYMENT_PACKAGE_ID");
			stackedPackages.add(deploymentPackageId);
		}
		return stackedPackages;
	}
	
	/**
	 * Shared base query that joins each app version to its package so criteria and sorting can use
	 * the package's creation time. Callers add their own criteria and sort.
	 */
	public static SelectQuery getdeploymentPkgVsDepAppVersionsQry() {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
		selectQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_Package", "CREATED_DATETIME"));
		selectQuery.addJoin(new Join("Deployment_App_Version", "Deployment_Package",
				new String[] { "DEPLOYMENT_PACKAGE_ID" }, new String[] { "DEPLOYMENT_PACKAGE_ID" }, 2));
		return selectQuery;
	}
	
	/**
	 * Maps each supported limit to the component type and subtypes it counts.
	 */
	public static long getMaxPossibleNetIncreaseFromStackedVersions (Limit limit) throws Exception {
		
		switch (limit) {
			case PREDICTION_FIELDS:
				return getMaxPossibleNetIncreaseFromStackedVersions(CreatorComponentType.FORMFIELD, FormFieldTypes.PREDICTION_FIELD.getIntValue());
			case ZIA_FIELDS:
				return getMaxPossibleNetIncreaseFromStackedVersions(CreatorComponentType.FORMFIELD, FormFieldTypes.getZiaFieldTypeInts());
			case CUSTOM_AI_MODELER:
				return getMaxPossibleNetIncreaseFromStackedVersions(CreatorComponentType.FORMFIELD, FormFieldTypes.getCustomModelFieldTypeInts());
			case READYTOUSE_AI_MODELER:
				return getMaxPossibleNetIncreaseFromStackedVersions(CreatorComponentType.FORMFIELD, FormFieldTypes.getReadyToUseModelFieldTypeInts());
			case WIDGETS:
				return getMaxPossibleNetIncreaseFromStackedVersions(CreatorComponentType.WIDGET);
			case PROFILES:
				return getMaxPossibleNetIncreaseFromStackedVersions(CreatorComponentType.USER_PROFILE);
			case ROLES:
				return getMaxPossibleNetIncreaseFromStackedVersions(CreatorComponentType.ROLE);
			case PORTAL_PROFILES:
				return getMaxPossibleNetIncreaseFromStackedVersions(CreatorComponentType.PORTAL_PROFILE);
		}
		// Any limit not listed above throws.
		throw new UnsupportedOperationException("This limit has not yet been configured");
	}
	
	public static long getMaxPossibleNetIncreaseFromStackedVersions(CreatorComponentType componentType) throws Exception {

		// Counts every subtype of the component type.
		return getMaxPossibleNetIncreaseFromStackedVersions(componentType, s -> true);
	}
	
	public static long getMaxPossibleNetIncreaseFromStackedVersions(CreatorComponentType componentType, Integer subType) throws Exception {
		
		// Subtypes match by string form, so subtype 5 matches the key "5".
		return getMaxPossibleNetIncreaseFromStackedVersions(componentType, s -> s.equals(String.valueOf(subType)));
	}
	
	public static long getMaxPossibleNetIncreaseFromStackedVersions(CreatorComponentType componentType, List<Integer> subType) throws Exception {
		
		Predicate<String>subTypePredicate;
		if (subType == null) {
			// A null subtype list matches only components recorded under the literal key "null".
			subTypePredicate = s -> s.equals("null");
		}
		else {
			subTypePredicate = s -> subType.stream().anyMatch(subTypeInt -> s.equals(String.valueOf(subTypeInt)));
		}
		return getMaxPossibleNetIncreaseFromStackedVersions(componentType, subTypePredicate);
	}
		
	/**
	 * Works out how much the count of one component type could rise, at most, if stacked versions
	 * were deployed. The result is 0 when nothing is stacked or no package adds to the count.
	 */
	private static long getMaxPossibleNetIncreaseFromStackedVersions(CreatorComponentType componentType, Predicate<String> subTypePredicate) throws Exception {

		Map<Long, Map<Long, Map<CreatorComponentType, Map<String, ChangesCount>>>> currentSVS = StackedVersionsSummary
				.fetchStackedVersionSummary();
		if (currentSVS.isEmpty()) {
			return 0;
		}
		Map<Long, Long> pkgId_Vs_netChange = new HashMap<>();
		List<PackageUsage> netPositivePkgs = new ArrayList<>();
		int netNegativePkgsCount = 0;
		for (Entry<Long, Map<Long, Map<CreatorComponentType, Map<String, ChangesCount>>>> packageEntry : currentSVS
				.entrySet()) {
			long curPackageNetChange = 0;
			for (Map.Entry<Long, Map<CreatorComponentType, Map<String, ChangesCount>>> appVersionEntry : packageEntry
					.getValue().entrySet()) {
				Map<String, ChangesCount> subTypeCountMap = appVersionEntry.getValue().get(componentType);
				if(subTypeCountMap != null) {
					// Subtype keys are strings, so the predicate tests the string form of each
					// subtype. Adding and removing components can cancel out within one package,
					// so its net change may be zero or negative.
					curPackageNetChange+=subTypeCountMap.keySet().stream().filter(subTypePredicate).mapToLong(subType -> subTypeCountMap.get(subType).getNetChangeCount()).sum();
				}
			}
			if (curPackageNetChange > 0) {
				netPositivePkgs.add(PackageUsage.getInstance(packageEntry.getKey()));
			} else if (curPackageNetChange < 0) {
				netNegativePkgsCount++;
			}
			pkgId_Vs_netChange.put(packageEntry.getKey(), curPackageNetChange);
		}
		if (netPositivePkgs.isEmpty()) {
			return 0;
		}
		// With no net-negative package, every net change is zero or more, so deploying all of them
		// is the worst case. For example, nets of 3, 0 and 2 give 5.
		if (netNegativePkgsCount == 0) {
			return pkgId_Vs_netChange.values().stream().mapToLong(l -> l).sum();
		}
		// A net-negative package can lower the total only when deployed together with others. Each
		// net-positive package is therefore judged together with the packages it depends on.
		Map<Long, Set<String>> stackedPackagesDependencies = getStackedPackagesDependencies(true);

		Set<Long> worstCasePackageIds = new HashSet<>();
		for (PackageUsage netPositivePkg : netPositivePkgs) {
			// Dependency ids come back as strings and are parsed to Long here.
			netPositivePkg.setDependentPackageIds(stackedPackagesDependencies.get(netPositivePkg.getPackageId())
					.stream().map(Long::parseLong).collect(Collectors.toSet()));
			netPositivePkg.computeNetCount(pkgId_Vs_netChange);
			// Only packages still net-positive after adding their dependents go into the
			// worst-case selection. Since that selection is a set, a package shared by several
			// picks is counted once.
			if (netPositivePkg.getNetCount() > 0) {
				netPositivePkg.fillPackageSelection(worstCasePackageIds);
			}
		}
		if (worstCasePackageIds.isEmpty()) {
			return 0;
		}
		// Sums the single-package net changes of every selected package, dependents included.
		return worstCasePackageIds.stream().mapToLong(pkgId_Vs_netChange::get).sum();
	}


	// package ids of the app's versions whose packages were created between the given times, oldest first
	public static List<Long> getPackageIdsBetweenPackages(long devAppId, Long startPackageCreationTime,
			Long endingPackageCreationTime) throws DataAccessException {

		SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		selQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		selQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
		selQuery.addSelectColumn(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
		selQuery.setCriteria(ZCCriteria
				.get(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0)
				.and(ZCCriteria.get(Column.getColumn("Deployment_Package", "CREATED_DATETIME"),
						startPackageCreationTime, 5))
				.and(ZCCriteria.get(Column.getColumn("Deployment_Package", "CREATED_DATETIME"),
						endingPackageCreationTime, 6)));
		selQuery.addSortColumn(new SortColumn("Deployment_Package", "CREATED_DATETIME", true));

		DataObject dobj = DataAccess.get(selQuery);

		Iterator<Row> appVersionRows = dobj.getRows("Deployment_App_Version");
		List<Long> pkgIds = new ArrayList<>();
		appVersionRows.forEachRemaining(row -> pkgIds.add(row.getLong("DEPLOYMENT_PACKAGE_ID")));
		return pkgIds;

	}

	/**
	 * Counts the versions of the app whose packages were created within the given bounds. The
	 * result is 0 when no row comes back or the query fails.
	 */
	public static int getNoOfPackagesBetweenGivenTimes(Long startTime, Long endTime, Long devAppId)
			throws Exception {

		Connection conn = null;
		DataSet dataSet = null;
		try {

			SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
			selQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID").count());
			selQuery.addJoin(Deployment_App_Version.getReversedDeploymentPackageIdJoin(2));
			selQuery.setCriteria(ZCCriteria
					.get(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0)
					.and(ZCCriteria.get(Column.getColumn("Deployment_Package", "CREATED_DATETIME"), startTime,
							5))
					.and(ZCCriteria.get(Column.getColumn("Deployment_Package", "CREATED_DATETIME"), endTime,
							6)));

			// The connection and data set are opened by hand and closed in the finally block, on
			// every path.
			conn = RelationalAPI.getInstance().getConnection();
			dataSet = RelationalAPI.getInstance().executeQuery(selQuery, conn);
			if (dataSet.next()) {
				// The count is the only selected column, hence index 1.
				Integer count = (Integer) dataSet.getValue(1);
				return count;
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in getNoOfPackagesBetweenGivenTimes", e);
		} finally {
			AppCreatorUtil.closeResource(conn, dataSet);
		}
		return 0;

	}

	/**
	 * Returns the first version row matching the criteria, or null when none matches. Only the id,
	 * number, app and package columns are filled.
	 */
	public static Row getDeploymentAppVersionRowFromCriteria(Criteria criteria) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));

		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "VERSION_NO"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.setCriteria(criteria);
		DataObject dataObj = DataAccess.get(selectQuery);
		Row appVersionRow = dataObj.getRow("Deployment_App_Version");

		return appVersionRow;
	}

	public static Row getDeploymentAppVersionRowFromVersionId(long versionId) throws Exception {
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"), versionId,
				0);
		return getDeploymentAppVersionRowFromCriteria(criteria);
	}

	public static Row getDeploymentAppVersionRowFromDeploymentPackageId(long deploymentPkgId) throws Exception {
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), deploymentPkgId,
				0);
		return getDeploymentAppVersionRowFromCriteria(criteria);
	}

}
