package com.zoho.creator.packages.v2.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.GroupByColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Deployment_App_Version_Reference;
import com.zoho.creator.environment.metaobject.DependentAppsMeta;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.pricing.Limit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class PackageUtil
{
	private static final Logger LOGGER = Logger.getLogger(PackageUtil.class.getName());
	public enum PackageVersionDetailsKeys { TITLE, DESCRIPTION, TYPE, APPS, COMPONENTS_COUNT }

	public static Set<Long> getMultiAppPackages(List<Long> packageIds) throws Exception {
		Set<Long> multiAppPackageIds = new HashSet<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Deployment_App_Version"));
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), packageIds.toArray(), 8);
		// The count condition goes into the group-by clause rather than setCriteria, so it is
		// applied to each package's group after grouping, together with the package id filter.
		criteria = criteria.and(ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID").count(), Integer.valueOf(1), 5));
		List<GroupByColumn> groupByColumns = List.of(new GroupByColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), false));
		selectQuery.setGroupByClause(new GroupByClause(groupByColumns, criteria));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version", "APPLICATION_ID").count());
		// The loop reads position 1 as a Long, so DEPLOYMENT_PACKAGE_ID must stay the first select
		// column added.
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while(zcDataSet.next()) multiAppPackageIds.add((Long) zcDataSet.getValue(1));
		}
		return multiAppPackageIds;
	}

	/**
	 * The same table is joined twice under two aliases, DEV_TABLE for devAppId's versions and
	 * OTHER_TABLE for the versions linked to them through the reference table. The result is the
	 * OTHER_TABLE package ids, each once.
	 */
	public static Set<Long> filterReferredPackageIds(Long devAppId, List<Long> packageIds) throws Exception {
		String DEV_TABLE = "DEV_TABLE", OTHER_TABLE = "OTHER_TABLE";
		Table baseTable = new Table("Deployment_App_Version", DEV_TABLE);
		SelectQuery selectQuery = new SelectQueryImpl(baseTable);
		selectQuery.addSelectColumn(new Column("DEV_TABLE", "DEPLOYMENT_APP_VERSION_ID"));
		Table refTable = new Table("Deployment_App_Version_Reference");
		selectQuery.addJoin(new Join(baseTable, refTable, new String[]{"DEPLOYMENT_APP_VERSION_ID"}, new String[]{ "REF_DEPLOYMENT_APP_VERSION_ID"}, 2));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version_Reference", "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Deployment_App_Version_Reference", "REF_DEPLOYMENT_APP_VERSION_ID"));
		Table otherTable = new Table("Deployment_App_Version", OTHER_TABLE);
		selectQuery.addJoin(new Join(refTable, otherTable, new String[]{"DEPLOYMENT_APP_VERSION_ID"}, new String[]{"DEPLOYMENT_APP_VERSION_ID"}, 2));
		selectQuery.addSelectColumn(new Column(OTHER_TABLE, "DEPLOYMENT_APP_VERSION_ID"));
		selectQuery.addSelectColumn(new Column(OTHER_TABLE, "DEPLOYMENT_PACKAGE_ID"));
		Criteria criteria = ZCCriteria.get(new Column(DEV_TABLE, "APPLICATION_ID"), devAppId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column(OTHER_TABLE, "DEPLOYMENT_PACKAGE_ID"), packageIds.toArray(), 8));
		// This third condition compares the linked version's own APPLICATION_ID with devAppId,
		// separately from the DEV_TABLE condition.
		criteria = criteria.and(ZCCriteria.get(new Column(OTHER_TABLE, "APPLICATION_ID"), devAppId, 1));
		selectQuery.setCriteria(criteria);
		DataObject dataObject = DataAccess.get(selectQuery);
		// Rows are fetched by alias name, so the OTHER_TABLE columns must be selected under that
		// alias for this iterator to find them.
		Iterator<Row> rowsIter = dataObject.getRows(OTHER_TABLE);
		Set<Long> pkgIdsHavingReferences = new HashSet<>();
		while(rowsIter.hasNext()) {
			Row row = rowsIter.next();
			pkgIdsHavingReferences.add((Long) row.get("DEPLOYMENT_PACKAGE_ID"));
		}
		return pkgIdsHavingReferences;
	}
	
	/**
	 * Returns each package in the list mapped to the set of listed packages that its versions are
	 * linked to through Deployment_App_Version_Reference. Packages with no such link are absent
	 * from the map.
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
		// Both ends of the reference are limited to the given packages, so the map only relates
		// packages inside the input list.
		selectQuery.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"), pkgIdsArr, 8)
				.and(ZCCriteria.get(new Column(DAV_REF_TABLE_ALIAS, "DEPLOYMENT_PACKAGE_ID"), pkgIdsArr, 8)));
		DataObject dataObject = DataAccess.get(selectQuery);
		Iterator<Row> davRows = dataObject.getRows("Deployment_App_Version");
		while(davRows.hasNext()) {
			Row davRow = davRows.next();
			Long pkgId = (Long) davRow.get("DEPLOYMENT_PACKAGE_ID");
			// Only one reference row is read per version row, and the alias row is then found
			// through that reference row.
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
		// Any failure is logged without the exception and the array built so far is returned,
		// possibly empty, so callers get no error.
		try
		{
			// Versions are stored under the development app, so the production id is mapped first.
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
				// The package row is looked up by id inside the fetched DataObject, giving one
				// JSON entry per app version row.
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
			LOGGER.log(Level.SEVERE, "Unable to get Versions");
		}
		return versions;
	}

	public static JSONObject getStackedPackageDependencies(Long prodAppId) throws Exception {
		List<Long> stackedPackages = getStackedPackageIds();
		// Returns null, not an empty object, when there are no stacked packages or none of them is
		// a dependency.
		if(stackedPackages == null || stackedPackages.isEmpty()) return null;
		Long devAppId = EnvironmentUtil.getDevelopmentAppID(prodAppId);
		Set<Long> dependentPkgs = getMultiAppPackages(devAppId, stackedPackages);
		dependentPkgs.addAll(filterReferredPackageIds(devAppId, stackedPackages));
		return dependentPkgs.isEmpty() ? null : getPackageVersionDetails(dependentPkgs, new HashSet<>());
	}

	public static JSONObject getStackedPackageDependencies() throws Exception {
		List<Long> stackedPackageIds = getStackedPackageIds();
		// Unlike the overload taking an app id, this returns an empty object rather than null when
		// nothing is stacked.
		if(stackedPackageIds.isEmpty()) return new JSONObject();
		
		Map<Long, Set<Long>> consumer_Vs_sourcePackagesIDsMap = filterPackagesHavingReferences(stackedPackageIds);
		Set<Long> multiAppPackageIds = getMultiAppPackages(stackedPackageIds);
		// Both the consumer packages and the packages they refer to are included, plus every
		// package spanning more than one app.
		Set<Long> refAndMultiAppPkgIds = DependentAppsMeta.getCombinedKeysAndValues(consumer_Vs_sourcePackagesIDsMap);
		refAndMultiAppPkgIds.addAll(multiAppPackageIds);
		// COMPONENTS_COUNT is left out of the details requested here.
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
	
	private static Long getDeploymentPackageCreatedTime(Long devAppId, Criteria crit) throws DataAccessException
	{
		Long createdDateTime = null;
		
		SelectQuery selectQuery = getdeploymentPkgVsDepAppVersionsQry();
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0);
		criteria = criteria.and(crit);
		selectQuery.setCriteria(criteria);
		
		DataObject dataObj = DataAccess.get(selectQuery);
		// Takes the first matching package row; null is returned when the app has no version
		// matching crit.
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
		criteria = criteria.and(ZCCriteria.get(new Column("Deployment_Package", "CREATED_DATETIME"), lowestVersionCreatedDateTime, 5));
		selectQuery.setCriteria(criteria);
		SortColumn sortColumn = new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), false);
		selectQuery.addSortColumn(sortColumn);
		DataObject dataObj = DataAccess.get(selectQuery);
		
		// One id is added per app version row, in the order the rows come back.
		Iterator<Row> appVersionRows = dataObj.getRows("Deployment_App_Version");
		while (appVersionRows.hasNext())
		{
			Row appVersionRow = appVersionRows.next();
			Long deploymentPackageId = appVersionRow.getLong("DEPLOYMENT_PACKAGE_ID");
			stackedPackages.add(deploymentPackageId);
		}
		return stackedPackages;
	}
	
	public static List<Long> getDeploymentPackageIds(Long devAppId) throws DataAccessException
	{
		List<Long> deploymentPackageRows = new ArrayList<>();
		
		SelectQuery selectQuery = getdeploymentPkgVsDepAppVersionsQry();
		Criteria criteria = ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), devAppId, 0);
		selectQuery.setCriteria(criteria);
		SortColumn sortColumn = new SortColumn(new Column("Deployment_Package", "CREATED_DATETIME"), false);
		selectQuery.addSortColumn(sortColumn);
		DataObject dataObj = DataAccess.get(selectQuery);
		
		// Iterates package rows rather than version rows, unlike
		// getPackagesFromLowestToLatestVersion.
		Iterator<Row> packageRows = dataObj.getRows("Deployment_Package");
		while (packageRows.hasNext())
		{
			Row deploymentPackageRow = packageRows.next();
			deploymentPackageRows.add(deploymentPackageRow.getLong("DEPLOYMENT_PACKAGE_ID"));
		}
		return deploymentPackageRows;
	}

	/**
	 * A new query is built on every call, so callers can add their own criteria and sort columns
	 * without affecting one another.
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

	/**
	 * Each supported limit maps to a component type and, for form fields, the sub types that count
	 * toward it. A new limit must be added here or it throws UnsupportedOperationException.
	 */
	public static long getMaxPossibleNetIncreaseFromStackedVersions(Limit limit) throws Exception {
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

	/**
	 * A predicate that always returns true counts every component of the type, whatever its sub
	 * type.
	 */
	public static long getMaxPossibleNetIncreaseFromStackedVersions(PackageConstants.CreatorComponentType componentType) throws Exception {
		return getMaxPossibleNetIncreaseFromStackedVersions(componentType, s -> true);
	}

	public static long getMaxPossibleNetIncreaseFromStackedVersions(PackageConstants.CreatorComponentType componentType, Integer subType) throws Exception {
		// String.valueOf on a null Integer yields "null", so a null subType matches components
		// stored without a sub type, the same as the null list overload.
		return getMaxPossibleNetIncreaseFromStackedVersions(componentType, s -> s.equals(String.valueOf(subType)));
	}

	/**
	 * Each listed sub type is compared in string form, e.g. [3, 7] matches a stored "3" or "7". A
	 * bare null argument does not compile among these overloads; cast it to pick one.
	 */
	public static long getMaxPossibleNetIncreaseFromStackedVersions(PackageConstants.CreatorComponentType componentType, List<Integer> subType) throws Exception {
		Predicate<String> subTypePredicate;
		// a null sub type list matches only components stored without a sub type
		if(subType == null) subTypePredicate = s -> s.equals("null");
		else subTypePredicate = s -> subType.stream().anyMatch(subTypeInt -> s.equals(String.valueOf(subTypeInt)));
		return getMaxPossibleNetIncreaseFromStackedVersions(componentType, subTypePredicate);
	}
}
