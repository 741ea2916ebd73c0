/*
 * Read and write helpers over the Creator and DevZone tables (WebApplication, Client_Details,
 * Packages, Package_Versions, Installed_Packages, MyAppUsers, backup, connection and scheduler
 * tables). Each static method builds its own SelectQuery, UpdateQuery or delete criteria from
 * fixed tables, columns and comparator codes, runs it through DataAccess, CreatorDataAccess or
 * DevZonePersistenceUtil, and returns ids, rows, counts or a yes/no. No state is shared between
 * calls. Some queries run inside MangoBean biters for "Public" or a caller-named data space. Two
 * methods return unexecuted queries; hasAnyPivotReports runs one of them with a range attached.
 */
package com.zoho.creator.devzone.migration.c5toc6.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.collect.Lists;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.DataSource;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.options.SelectQueryOptions;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.devzone.constant.DevZoneConstants;
import com.zoho.creator.devzone.persistence.DevZoneDBAccess;
import com.zoho.creator.devzone.persistence.DevZonePersistenceUtil;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.Application_Environments;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;
import com.zoho.creator.entitymodel.appcreator.Installed_Versions;
import com.zoho.creator.entitymodel.appcreator.MyAppUsers;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.entitymodel.appcreator.Packages;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Patch;
import com.zoho.creator.entitymodel.appcreator.Spaceids;
import com.zoho.creator.entitymodel.appcreator.ZCApp_Vs_ReportsDB;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Has only static members and no fields, so a result depends only on the arguments and on what is
 * in the database at call time.
 */
public class C5ToC6DevZoneMigrationDAOUtil {

	/**
	 * Private so that the class is never instantiated; call the static methods directly.
	 */
	private C5ToC6DevZoneMigrationDAOUtil() {
	}

	/**
	 * Sets WebApplication.SERVICE to the given value on the rows picked by appIds and returns the
	 * int from the persistence update. appIds is read with toArray and no null check, so a null
	 * set fails before any update runs.
	 */
	static int updateWebApplicationService(Set<Long> appIds, int service) throws DataAccessException {
	
		UpdateQuery updateQuery = new UpdateQueryImpl("WebApplication");
		
		updateQuery.setUpdateColumn("SERVICE", service);
		// The ids go in as an Object array with comparator 8, the same shape used for every id-set
		// filter in this class.
		updateQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appIds.toArray(), 8));
		return DevZonePersistenceUtil.getPersistence().update(updateQuery);
	}
	
	/**
	 * Writes zcAccountId into Client_Details.ZC_ACCOUNT_ID. Without the flag no criteria is set,
	 * so the update is not narrowed by any condition.
	 */
	static int updateClientDetailsZCAccountId(Long zcAccountId, boolean updateOnlyZCAccountIdNullRows) throws DataAccessException {
		
		UpdateQuery updateQuery = new UpdateQueryImpl("Client_Details");
		
		updateQuery.setUpdateColumn("ZC_ACCOUNT_ID", zcAccountId);
		if(updateOnlyZCAccountIdNullRows) {
			// With the flag set, only rows that match a null ZC_ACCOUNT_ID under comparator 0 are
			// changed, so rows that already hold an id keep it.
			updateQuery.setCriteria(ZCCriteria.get(new Column("Client_Details", "ZC_ACCOUNT_ID"), null, 0));
		}
		return DevZonePersistenceUtil.getPersistence().update(updateQuery);
	}
	
	/**
	 * Collects CLIENT_SPACE_ID from every Client_Details row. The HashSet folds repeated space ids
	 * into one entry.
	 */
	static Set<Long> getClientDetailsSpaceIds() throws ZCLSQLException {
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Client_Details"));
		selectQuery.addSelectColumn(new Column("Client_Details", "CLIENT_SPACE_ID"));
		
		Set<Long> spaceIds = new HashSet<Long>();
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				// Column 1 is the only selected column. The cast assumes the data set hands the
				// value back as a Long.
				spaceIds.add((Long) zcDataSet.getValue(1));
			}
		}
		return spaceIds;
	}
	
	/**
	 * Returns the ids of apps that pass the all-excludable-apps filter, have APP_TYPE 1, and have
	 * SERVICE equal to one of the two listed service types.
	 */
	static Set<Long> getC5CustomAppIds() throws Exception {

		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));

		Criteria criteria = AppCreatorUtil.filterAllExcludableAppsCriteria()
				.and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), Integer.valueOf(1), 0))
				.and(ZCCriteria.get(new Column("WebApplication", "SERVICE"), new int[] {ServiceUtil.SERVICE_TYPE_ZOHOCREATOR.intValue(), ServiceUtil.SERVICE_TYPE_PLATFORM_PACKGAE.intValue()}, 8));
		selectQuery.setCriteria(criteria);
		// getRowsAsStream yields one Row per WebApplication match. Collecting into a Set keeps
		// each APPLICATION_ID once.
		return (Set<Long>) DataAccess.get(selectQuery).getRowsAsStream("WebApplication").map(row -> row.getLong("APPLICATION_ID")).collect(Collectors.toSet());
	}
	
	/**
	 * Like getC5CustomAppIds, but it uses the basic exclusion filter, requires
	 * SERVICE_TYPE_PLATFORM, and keeps only apps whose joined environment has the DEVELOPMENT
	 * type.
	 */
	static Set<Long> getC5CustomSolutionIDEAppIds() throws Exception {

		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		// The inner join drops apps with no Application_Environments row, so an app with no
		// environment never appears.
		selectQuery.addJoin(Application_Environments.getAppEnvironmentIdJoin(Join.INNER_JOIN));

		Criteria criteria = AppCreatorUtil.filterBasicExcludableAppsCriteria()
				.and(ZCCriteria.get(new Column("WebApplication", "SERVICE"), ServiceUtil.SERVICE_TYPE_PLATFORM, 0))
				.and(ZCCriteria.get(new Column("Application_Environments", "TYPE"), Integer.valueOf(ServiceCreatorUtils.ServiceType.DEVELOPMENT.getValue()), 0));
		selectQuery.setCriteria(criteria);		
		
		return (Set<Long>) DataAccess.get(selectQuery).getRowsAsStream("WebApplication").map(e -> e.getLong("APPLICATION_ID")).collect(Collectors.toSet());
	}
	
	/**
	 * Runs the same Partner_Extension_Mapping query as getPartnerExtensionMappingPackageIds inside
	 * the "Public" biter, but only asks whether a first row exists, so it reads no more than one
	 * row.
	 */
	static boolean hasPartnerExtensionMappingPackageIds(long creatorSpaceId) throws ZCLSQLException {
		
		// sourBite returns Object, so the supplier's boolean comes back boxed and is cast to
		// Boolean.
		return (Boolean) MangoBean.newBiter("Public").sourBite((LuckyLambdas.ThrowingSupplier) () -> {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Partner_Extension_Mapping"));
			selectQuery.addSelectColumn(new Column("Partner_Extension_Mapping", "PACKAGE_ID"));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Partner_Extension_Mapping", "SPACE_ID_CREATOR_USER_ID"), creatorSpaceId, 0));
			try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				return zcDataSet.next();
			}
		});
	}
	
	@SuppressWarnings("unchecked")
	static Set<Long> getPartnerExtensionMappingPackageIds(long creatorSpaceId) throws ZCLSQLException {
		
		// Inside the "Public" biter, gathers every PACKAGE_ID mapped to creatorSpaceId. The result
		// is empty when nothing matches.
		return (Set<Long>) MangoBean.newBiter("Public").sourBite((LuckyLambdas.ThrowingSupplier) () -> {
			
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Partner_Extension_Mapping"));
			selectQuery.addSelectColumn(new Column("Partner_Extension_Mapping", "PACKAGE_ID"));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Partner_Extension_Mapping", "SPACE_ID_CREATOR_USER_ID"), creatorSpaceId, 0));
			
			Set<Long> packageIds = new HashSet<Long>();
			try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				
				while(zcDataSet.next()) {
					packageIds.add((Long) zcDataSet.getValue(1));	
				}
			}
			return packageIds;
		});
	}
	
	/**
	 * Returns distinct package ids that have at least one version whose STATUS is one of the four
	 * strings below and whose owning app passes the all-excludable-apps filter.
	 */
	static Set<Long> getMarketplacePackageIds() throws ZCLSQLException {
		
		String[] marketplacePackageVersionStatus = {"Published to Marketplace C4",
				"Waiting for Approval C4", "Waiting for Approval", "Published to Marketplace"};

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Package_Versions"));
		// distinct() stops a package with several matching versions from producing duplicate rows.
		// The set would remove duplicates anyway.
		selectQuery.addSelectColumn(new Column("Package_Versions", "PACKAGE_ID").distinct());
		selectQuery.addJoin(Package_Versions.getReversedPackageIdJoin(Join.INNER_JOIN));
		// Chains Package_Versions to Packages to its application so that the app exclusion filter
		// can apply to package versions.
		selectQuery.addJoin(Packages.getReversedApplicationIdJoin(Join.INNER_JOIN));

		Criteria criteria = AppCreatorUtil.filterAllExcludableAppsCriteria()
				.and(ZCCriteria.get(new Column("Package_Versions", "STATUS"), marketplacePackageVersionStatus, 8));
		selectQuery.setCriteria(criteria);
		
		Set<Long> packageIds = new HashSet<Long>();
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				packageIds.add((Long) zcDataSet.getValue(1));
			}
		}
		return packageIds;
	}
	
	/**
	 * Narrows the given packageIds to those with at least one version in a released status. The
	 * status list includes the string value of PackageComponentStatus.NONE.
	 */
	static Set<Long> getReleasedPackageIds(Set<Long> packageIds) throws Exception {

		Set<Long> releasedPackageIds = new HashSet<Long>();
		// A null or empty input returns an empty mutable set without touching the database.
		if (packageIds != null && !packageIds.isEmpty()) {
			String[] releasedPackageStatus = {PackageConstants.PackageComponentStatus.NONE.getStringValue(),
					"C4Deprecated", "Published to Marketplace C4", 
					"Published to Marketplace"};

			SelectQuery selectQuery = new SelectQueryImpl(new Table("Package_Versions"));
			selectQuery.addSelectColumn(new Column("Package_Versions", "PACKAGE_ID").distinct());

			// Both the package-id filter and the status filter must hold, so the result is always
			// a subset of packageIds.
			Criteria criteria = ZCCriteria.get(new Column("Package_Versions", "PACKAGE_ID"), packageIds.toArray(), 8)
					.and(ZCCriteria.get(new Column("Package_Versions", "STATUS"), releasedPackageStatus, 8));
			selectQuery.setCriteria(criteria);

			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				while (zcDataSet.next()) {
					releasedPackageIds.add((Long) zcDataSet.getValue(1));
				}
			}
		}
		return releasedPackageIds;
	}
	
	/**
	 * Returns the ids from spaceIds that exist in Creator_Zids for the ZC account id read inside
	 * the "Public" biter. When isClosedAccount is set, the ids are also filtered on the space's
	 * ACCESS_STATUS. A null or empty spaceIds returns an immutable empty set.
	 */
	static Set<Long> getValidSpaceIds(Set<Long> spaceIds, Boolean isClosedAccount) throws Exception {
		if (spaceIds != null && !spaceIds.isEmpty()) {
			return (Set<Long>) MangoBean.newBiter("Public").sourBite((LuckyLambdas.ThrowingSupplier) () -> {
				Long zcAccountId = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();

				SelectQuery selectQuery = new SelectQueryImpl(new Table("Creator_Zids"));
				selectQuery.addSelectColumn(new Column("Creator_Zids", "ZID"));

				Criteria criteria = ZCCriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcAccountId, 0);

				// When isClosedAccount is null, no Spaceids join or status filter is added and
				// only the account and id checks apply.
				if (isClosedAccount != null) {
					selectQuery.addJoin(Spaceids.getCreatorUserIdJoin(Join.INNER_JOIN));
					int[] activeAccountStatus = { SpaceUtil.SPACE_ACTIVE, 6, 7 };
					// The three listed statuses are tested with comparator 9 when isClosedAccount
					// is true and comparator 8 when it is false.
					Criteria statusCriteria = ZCCriteria.get(new Column("Spaceids", "ACCESS_STATUS"), activeAccountStatus, isClosedAccount.booleanValue() ? 9 : 8);
					criteria = criteria.and(statusCriteria);
				}

				Set<Long> validSpaceIds = new HashSet<Long>();

				List<Long> spaceIdsList = new ArrayList<>(spaceIds);

				// Guava splits the list into consecutive chunks of at most 100, so each query
				// carries a bounded id list. For example, 250 ids give chunks of 100, 100 and 50,
				// which means three queries.
				List<List<Long>> spaceIdsPartitions = Lists.partition(spaceIdsList, 100);

				for (List<Long> spaceIdsPartition : spaceIdsPartitions) {

					Criteria spaceIdsCriteria = ZCCriteria.get(new Column("Creator_Zids", "ZID"), spaceIdsPartition.toArray(), 8);
					// setCriteria replaces the criteria on the same reused query each pass. The
					// shared base criteria is combined afresh with each chunk, and earlier chunks
					// do not pile up.
					selectQuery.setCriteria(criteria.and(spaceIdsCriteria));

					// Every chunk query is sent with DataSource._SLAVE in its options. Results
					// from all chunks are merged into one set.
					try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery, new SelectQueryOptions().setDataSource(DataSource._SLAVE))) {
						while (zcDataSet.next()) {
							validSpaceIds.add((Long) zcDataSet.getValue(1));
						}
					}
				}
				return validSpaceIds;
			});
		}
		return Collections.emptySet();
	}
	
	/**
	 * Returns the distinct ids from appIds whose Packages row joins at least one Package_Versions
	 * row. A null or empty input returns an immutable empty set.
	 */
	static Set<Long> getPackagePublishedAppIds(Set<Long> appIds) throws Exception {

		if (appIds != null && !appIds.isEmpty()) {

			SelectQuery selectQuery = new SelectQueryImpl(new Table("Packages"));
			selectQuery.addSelectColumn(new Column("Packages", "APPLICATION_ID").distinct());
			// Because this is an inner join, an app whose package has no versions is left out.
			selectQuery.addJoin(Package_Versions.getPackageIdJoin(Join.INNER_JOIN));

			selectQuery.setCriteria(ZCCriteria.get(new Column("Packages", "APPLICATION_ID"), appIds.toArray(), 8));
			Set<Long> packagePublishedAppIds = new HashSet<Long>();
			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				while (zcDataSet.next()) {
					packagePublishedAppIds.add((Long) zcDataSet.getValue(1));
				}
			}
			return packagePublishedAppIds;
		} else {
			return Collections.emptySet();
		}
	}

	/**
	 * Asks DevZoneDBAccess.isRowsExist whether any app that passes the exclusion filter has
	 * property 607 with VALUE equal to the string "true".
	 */
	static boolean isPackageVersionCreating() throws ZCLSQLException {

		List<Join> joins = List.of(Application_Properties.getReversedApplicationIdJoin(Join.INNER_JOIN));

		Criteria packageVersionCreatingCriteria = ZCCriteria.get(new Column("Application_Properties", "PROPERTY"), 607, 0).and(ZCCriteria.get(new Column("Application_Properties", "VALUE"), Boolean.TRUE.toString(), 0));
		Criteria criteria = AppCreatorUtil.filterAllExcludableAppsCriteria().and(packageVersionCreatingCriteria);
		
		return DevZoneDBAccess.isRowsExist("Application_Properties", Application_Properties.getPKColumnDetails(), joins, criteria);
	}

	/**
	 * Returns an iterator over the Packages rows (PACKAGE_ID, APPLICATION_ID, TYPE) for the given
	 * apps. It returns an empty iterator, not null, when appIds is null or empty.
	 */
	static Iterator<Row> getAppIdVsPackageIdRows(Set<Long> appIds) throws DataAccessException {

		if (appIds != null && !appIds.isEmpty()) {

			SelectQuery selectQuery = new SelectQueryImpl(new Table("Packages"));
			selectQuery.addSelectColumn(new Column("Packages", "PACKAGE_ID"));
			selectQuery.addSelectColumn(new Column("Packages", "APPLICATION_ID"));
			selectQuery.addSelectColumn(new Column("Packages", "TYPE"));

			selectQuery.setCriteria(ZCCriteria.get(new Column("Packages", "APPLICATION_ID"), appIds.toArray(), 8));
			return DataAccess.get(selectQuery).getRows("Packages");
		} else {
			return Collections.emptyIterator();
		}
	}
	
	/**
	 * Only builds the query and does not run it: distinct Patch.CLIENT_ID alongside PACKAGE_ID,
	 * for patches with STATUS "Deployed" on versions of the given packages. packageIds must be
	 * non-null because toArray is called unchecked.
	 */
	static SelectQuery getPackageIdVsInstalledClientSpaceIdsSQ(Set<Long> packageIds) {

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Patch"));
		selectQuery.addSelectColumn(new Column("Patch", "CLIENT_ID").distinct());
		selectQuery.addSelectColumn(new Column("Package_Versions", "PACKAGE_ID"));
		selectQuery.addJoin(Patch.getReversedPackageVersionIdJoin(Join.INNER_JOIN));

		Criteria criteria = ZCCriteria.get(new Column("Package_Versions", "PACKAGE_ID"), packageIds.toArray(), 8)
				.and(ZCCriteria.get(new Column("Patch", "STATUS"), "Deployed", 0));
		selectQuery.setCriteria(criteria);
		return selectQuery;
	}

	// Versions of the given package, sorted by creation date
	public static Iterator<Row> getPackageVersionRows(long packageId, boolean isAsc) throws DataAccessException {

		// isAsc goes straight to SortColumn, so true lists the oldest CREATION_DATE first. Rows
		// come back with the six selected columns only.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Package_Versions"));
		selectQuery.addSelectColumn(new Column("Package_Versions", "PACKAGE_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Package_Versions", "PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Package_Versions", "VERSION"));
		selectQuery.addSelectColumn(new Column("Package_Versions", "STATUS"));
		selectQuery.addSelectColumn(new Column("Package_Versions", "CREATION_DATE"));
		selectQuery.addSelectColumn(new Column("Package_Versions", "CREATED_BY"));

		selectQuery.setCriteria(ZCCriteria.get(new Column("Package_Versions", "PACKAGE_ID"), packageId, 0));
		selectQuery.addSortColumn(new SortColumn(new Column("Package_Versions", "CREATION_DATE"), isAsc));
		
		return DataAccess.get(selectQuery).getRows("Package_Versions");
	}
	
	/**
	 * Returns PACKAGE_VERSION_ID and FILE_PATH for every version of the package. No sort column is
	 * set, so the row order is not fixed here.
	 */
	static Iterator<Row> getPackageVersionFilePathRows(long packageId) throws DataAccessException {
		
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Package_Versions"));
		selectQuery.addSelectColumn(new Column("Package_Versions", "PACKAGE_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Package_Versions", "FILE_PATH"));

		selectQuery.setCriteria(ZCCriteria.get(new Column("Package_Versions", "PACKAGE_ID"), packageId, 0));
		return DataAccess.get(selectQuery).getRows("Package_Versions");
	}

	/**
	 * Deletes through DevZone persistence by criteria on Packages.PACKAGE_ID. Whether related rows
	 * go too depends on that persistence layer.
	 */
	public static void deletePackage(long packageId) throws DataAccessException {

		DevZonePersistenceUtil.getPersistence().delete(ZCCriteria.get(new Column("Packages", "PACKAGE_ID"), Long.valueOf(packageId), 0));
	}

	/**
	 * Deletes every Unique_Components row for the app through DevZone persistence.
	 */
	public static void removeUniqueComponents(long appId) throws DataAccessException {

		DevZonePersistenceUtil.getPersistence().delete(ZCCriteria.get(new Column("Unique_Components", "APPLICATION_ID"), Long.valueOf(appId), 0));
	}

	/**
	 * Returns a DataObject holding each Installed_Packages row for the package together with its
	 * joined Installed_Versions rows. Both tables' selected columns are available from the same
	 * object.
	 */
	static DataObject getInstalledPackagesDetailsDO(long packageId) throws DataAccessException {

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Packages"));
		selectQuery.addSelectColumn(new Column("Installed_Packages", "INSTALLED_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Packages", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Packages", "DEVELOPER_ACCOUNT"));
		selectQuery.addSelectColumn(new Column("Installed_Packages", "PACKAGE_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Packages", "PACKAGE_ID"));

		// Installed Versions table columns
		selectQuery.addSelectColumn(new Column("Installed_Versions", "INSTALLED_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Versions", "INSTALLED_PACKAGE_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Versions", "PACKAGE_VERSION_ID"));
		selectQuery.addSelectColumn(new Column("Installed_Versions", "INSTALLED_BY"));
		selectQuery.addSelectColumn(new Column("Installed_Versions", "INSTALLED_TIME"));

		selectQuery.addJoin(Installed_Versions.getInstalledPackageIdJoin(Join.INNER_JOIN));

		// The second condition is column against column. It keeps only the Installed_Versions rows
		// whose PACKAGE_VERSION_ID lines up with the one recorded on Installed_Packages, and not
		// the package's full install history.
		Criteria criteria = ZCCriteria.get(new Column("Installed_Packages", "PACKAGE_ID"), packageId, 0).and
				(ZCCriteria.get(new Column("Installed_Packages", "PACKAGE_VERSION_ID"), new Column("Installed_Versions", "PACKAGE_VERSION_ID"), 0));
		selectQuery.setCriteria(criteria);

		return DataAccess.get(selectQuery);
	}
	
	/**
	 * Runs inside the biter for the given data space and returns PACKAGE_VERSION_ID from the first
	 * matching Installed_Packages row.
	 */
	static Long getInstalledPackageVersionId(String dataSpaceName, long packageId) throws ZCLSQLException {
		
		return (Long) MangoBean.newBiter(dataSpaceName).sourBite((LuckyLambdas.ThrowingSupplier) () -> {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Packages"));
			selectQuery.addSelectColumn(new Column("Installed_Packages", "PACKAGE_VERSION_ID"));

			selectQuery.setCriteria(ZCCriteria.get(new Column("Installed_Packages", "PACKAGE_ID"), packageId, 0));
			
			try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {

				// Returns null when the package has no Installed_Packages row in that space. If
				// there are several rows, only the first is read.
				if(!zcDataSet.next()) {
					return null;
				}
				return (Long) zcDataSet.getValue(1);	
			}
		});
	}

	/**
	 * Returns USER_ID values of MyAppUsers rows for the app after filtering on user STATUS, ZUID,
	 * optionally ROLE, and the profile TYPE chosen by isSharedUser.
	 */
	public static Set<Long> getUserIds(long appId, boolean isSharedUser, boolean skipSuperAdmin) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
		selectQuery.addSelectColumn(new Column("MyAppUsers", "APPLICATION_ID"));

		// All three joins are inner, so a MyAppUsers row needs a matching application, user and
		// profile to count.
		selectQuery.addJoin(MyAppUsers.getReversedApplicationIdJoin(Join.INNER_JOIN));
		selectQuery.addJoin(MyAppUsers.getReversedUserIdJoin(Join.INNER_JOIN));
		selectQuery.addJoin(MyAppUsers.getReversedProfileIdJoin(Join.INNER_JOIN));

		// The STATUS test uses DELETED with comparator 1, and ZUID is tested against 0 with
		// comparator 4.
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "STATUS"), User.ActivityStatus.DELETED.getValue(), 1)
				.and(ZCCriteria.get(new Column("MyUsers", "ZUID"), Integer.valueOf(0), 4))
				.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), Long.valueOf(appId), 0));

		// When skipSuperAdmin is set, an extra ROLE test against SUPER_ADMIN with comparator 1 is
		// ANDed in.
		if (skipSuperAdmin) {
			criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), Integer.valueOf(ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue()), 1));
		}
		// Profile TYPE 1 is used when isSharedUser is true and 3 otherwise.
		criteria = criteria.and(ZCCriteria.get(new Column("Profiles", "TYPE"), Integer.valueOf(isSharedUser ? 1 : 3), 0));
		selectQuery.setCriteria(criteria);

		// The Set keeps each user once even if that user has more than one MyAppUsers row for the
		// app.
		return (Set<Long>) DataAccess.get(selectQuery).getRowsAsStream("MyAppUsers").map(row -> row.getLong("USER_ID")).collect(Collectors.toSet());
	}

	/**
	 * Deletes the app's MyAppUsers rows for the listed users. A null or empty userIds does
	 * nothing, so no delete runs that is limited to the application id alone.
	 */
	public static void deleteMyAppUserRows(long appId, Set<Long> userIds) throws DataAccessException {
		if (userIds != null && !userIds.isEmpty()) {
			Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0).and(ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userIds.toArray(), 8));
			DevZonePersistenceUtil.getPersistence().delete(criteria);
		}
	}

	/**
	 * Same guard and criteria shape as deleteMyAppUserRows, applied to Edit_Mode_User.
	 */
	public static void deleteEditModeUserRows(long appId, Set<Long> userIds) throws DataAccessException {
		if (userIds != null && !userIds.isEmpty()) {
			Criteria criteria = ZCCriteria.get(new Column("Edit_Mode_User", "APPLICATION_ID"), appId, 0).and(ZCCriteria.get(new Column("Edit_Mode_User", "USER_ID"), userIds.toArray(), 8));
			DevZonePersistenceUtil.getPersistence().delete(criteria);
		}
	}

	/**
	 * Starts from the shared backup base query and adds BACKUP_ID plus an application filter. It
	 * returns the backup ids for the given apps, or an immutable empty set for null or empty
	 * input.
	 */
	static Set<Long> getBackupIds(Set<Long> appIds) throws DataAccessException {
		if (appIds != null && !appIds.isEmpty()) {
			try {
				SelectQuery selectQuery = BackupRestoreUtil.getBackupDetailsBaseQuery();
				selectQuery.addSelectColumn(new Column("Backup_Details", "BACKUP_ID"));

				Criteria appCriteria = ZCCriteria.get(new Column("Backup_Details", "APPLICATION_ID"), appIds.toArray(), 8);

				// The base query may already carry criteria. ANDing onto it instead of replacing
				// it keeps that filter in force.
				Criteria criteria = selectQuery.getCriteria() == null ? appCriteria : selectQuery.getCriteria().and(appCriteria);
				selectQuery.setCriteria(criteria);

				return (Set<Long>) DataAccess.get(selectQuery)
						.getRowsAsStream("Backup_Details")
						.map(row -> row.getLong("BACKUP_ID"))
						.collect(Collectors.toSet());
			} catch (Exception e) {
				// Any failure, including a DataAccessException, is rethrown wrapped in a
				// RuntimeException, so callers see an unchecked exception from this method.
				throw new RuntimeException(e);
			}
		}
		return Collections.emptySet();
	}

	/**
	 * Returns INSTANCE_ID values from Backup_Task_Input for the given apps, or an immutable empty
	 * set when appIds is null or empty.
	 */
	static Set<Long> getBackupScheduleIds(Set<Long> appIds) throws DataAccessException {
		if (appIds != null && !appIds.isEmpty()) {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Backup_Task_Input"));
			selectQuery.addSelectColumn(new Column("Backup_Task_Input", "INSTANCE_ID"));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Backup_Task_Input", "APPLICATION_ID"), appIds.toArray(), 8));

			return (Set<Long>) DataAccess.get(selectQuery)
					.getRowsAsStream("Backup_Task_Input")
					.map(row -> row.getLong("INSTANCE_ID"))
					.collect(Collectors.toSet());
		} else {
			return Collections.emptySet();
		}
	}

	/**
	 * Counts ZCApp_Vs_ReportsDB rows whose application passes the exclusion filter and returns
	 * true when the count is above zero. The query is sent with DataSource._SLAVE.
	 */
	static boolean doesZCAppVsReportsDBExist() throws ZCLSQLException {

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("ZCApp_Vs_ReportsDB"));
		selectQuery.addSelectColumn(Column.getColumn("ZCApp_Vs_ReportsDB", "APPLICATION_ID").count());
		selectQuery.addJoin(ZCApp_Vs_ReportsDB.getReversedApplicationIdJoin(Join.INNER_JOIN));

		selectQuery.setCriteria(AppCreatorUtil.filterAllExcludableAppsCriteria());

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery, new SelectQueryOptions().setDataSource(DataSource._SLAVE))) {
			// A COUNT query yields one row. The value is cast to Integer, so the driver is
			// expected to return that type for the count.
			if (zcDataSet.next() && ((Integer) zcDataSet.getValue(1)).intValue() > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns false at once for null or empty appIds. Otherwise it runs the pivot-report reference
	 * query and reports whether any row comes back.
	 */
	static boolean hasAnyPivotReports(Set<Long> appIds) throws ZCLSQLException {
		if (appIds != null && !appIds.isEmpty()) {
			SelectQuery selectQuery = getPivotReportReferencesSQ(appIds);
			// Range(0, 1) asks for at most one row, because only existence matters here.
			selectQuery.setRange(new Range(0, 1));
			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				return zcDataSet.next();
			}
		} else {
			return false;
		}
	}

	/**
	 * Builds, but does not run, a query linking AppCreator_Reports rows to their Page_Component
	 * and WebApplication columns. With no appIds it falls back to every app that passes the
	 * exclusion filter.
	 */
	static SelectQuery getPivotReportReferencesSQ(Set<Long> appIds) {

		SelectQuery selectQuery = new SelectQueryImpl(new Table("AppCreator_Reports"));
		selectQuery.addSelectColumn(new Column("AppCreator_Reports", "ZC_REPORT_ID"));
		selectQuery.addSelectColumn(new Column("AppCreator_Reports", "REPORT_TYPE"));

		// Page Component table
		selectQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
		selectQuery.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
		selectQuery.addSelectColumn(new Column("Page_Component", "APPLICATION_ID"));

		// Web Application table columns
		selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));

		selectQuery.addJoin(AppCreator_Reports.getReversedZcReportIdJoin(Join.INNER_JOIN));
		selectQuery.addJoin(Page_Component.getReversedApplicationIdJoin(Join.INNER_JOIN));

		if (appIds != null && !appIds.isEmpty()) {
			selectQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appIds.toArray(), 8));
		} else {
			selectQuery.setCriteria(AppCreatorUtil.filterAllExcludableAppsCriteria());
		}
		return selectQuery;
	}
	
	/**
	 * Returns true only when every selected app's property 567 value, lowercased, is "true", "5"
	 * or "6". For example, "TRUE" passes, "4" fails, and a missing property fails. If no app rows
	 * come back, it returns true.
	 */
	public static boolean isV2WorkflowEnabledForAllApps(Set<Long> appIds) throws ZCLSQLException {

		Set<String> workflowV2EnabledPropValues = Set.of("true", "5", "6");

		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.addSelectColumn(new Column("Application_Properties", "VALUE"));

		Criteria joinCriteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), new Column("Application_Properties", "APPLICATION_ID"), 0)
				.and(ZCCriteria.get(new Column("Application_Properties", "PROPERTY"), Integer.valueOf(567), 0));

		// The property test sits in the LEFT join condition and not in the WHERE clause, so apps
		// without that property still produce a row, with a null VALUE.
		Join join = new Join("WebApplication", "Application_Properties", joinCriteria, Join.LEFT_JOIN);

		selectQuery.addJoin(join);

		Criteria criteria;
		if (appIds != null && !appIds.isEmpty()) {
			// A single id is passed as a scalar with comparator 0, and several ids are passed as
			// an array with comparator 8.
			criteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appIds.size() == 1 ? appIds.iterator().next() : appIds.toArray(), appIds.size() == 1 ? 0 : 8);
		} else {
			// With no ids given, it checks all apps that pass the exclusion filter whose APP_TYPE
			// tested against 4 with comparator 1 holds.
			criteria = AppCreatorUtil.filterAllExcludableAppsCriteria().and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), Integer.valueOf(4), 1));
		}
		selectQuery.setCriteria(criteria);
		
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				String propValue = (String) zcDataSet.getValue(1);
				// Returns on the first null or unlisted value without reading the rest of the
				// rows.
				if (propValue == null || !workflowV2EnabledPropValues.contains(propValue.toLowerCase())) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Returns true if any form component in the given apps has SEQUENCE_NUMBER -11 or -12. Returns
	 * false for null or empty appIds without a query.
	 */
	static boolean hasBlueprintFields(Set<Long> appIds) throws ZCLSQLException {

		if (appIds != null && !appIds.isEmpty()) {

			SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component"));
			selectQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
			// Links Form_Component.FORM_ID to Page_Component.PAGE_COMPONENT_ID so that the form's
			// APPLICATION_ID can be filtered.
			selectQuery.addJoin(new Join("Form_Component", "Page_Component", new String[] { "FORM_ID" }, new String[] { "PAGE_COMPONENT_ID" }, Join.INNER_JOIN));

			// Sequence numbers of the blueprint fields
			int[] blueprintSequenceNumber = { -11, -12 };
			Criteria criteria = ZCCriteria.get(new Column("Form_Component", "SEQUENCE_NUMBER"), blueprintSequenceNumber, 8).and(ZCCriteria.get(new Column("Page_Component", "APPLICATION_ID"), appIds.toArray(), 8));
			selectQuery.setCriteria(criteria);
			
			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				return zcDataSet.next();
			}
		}
		return false;
	}
	
	/**
	 * Reports whether any Connection_Details row has the USER connection type. The extra columns
	 * and LEFT joins can add rows but never remove any, so only that type filter decides the
	 * answer.
	 */
	static boolean hasUserConnections() throws Exception {

		// Select columns from Connection_Details table
		SelectQuery connectionDetailsQry = new SelectQueryImpl(new Table("Connection_Details"));
		connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "CONNECTION_ID"));
		connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "LINK_NAME"));
		connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "CONNECTION_NAME"));
		connectionDetailsQry.addSelectColumn(new Column("Connection_Details", "CONNECTOR_CONFIG_ID"));

		// Select columns from Connector_Configuration table
		connectionDetailsQry.addSelectColumn(new Column("Connector_Configuration", "CONNECTOR_CONFIG_ID"));
		connectionDetailsQry.addSelectColumn(new Column("Connector_Configuration", "CONNECTED_SERVICE_ID"));

		// Select columns from Connector_Config_Permission table
		connectionDetailsQry.addSelectColumn(new Column("Connector_Config_Permission", "CONNECTOR_CONFIG_ID"));
		connectionDetailsQry.addSelectColumn(new Column("Connector_Config_Permission", "PERMISSION_VALUE"));

		// Joins
		Join connectorConfigJoin = new Join("Connection_Details", "Connector_Configuration", new String[] { "CONNECTOR_CONFIG_ID" },
				new String[] { "CONNECTOR_CONFIG_ID" }, Join.LEFT_JOIN);
		connectionDetailsQry.addJoin(connectorConfigJoin);

		Join connectedServiceJoin = new Join("Connector_Configuration", "Connected_Service", new String[] { "CONNECTED_SERVICE_ID" },
				new String[] { "CONNECTED_SERVICE_ID" }, Join.LEFT_JOIN);
		connectionDetailsQry.addJoin(connectedServiceJoin);

		Join connectorConfigPermissionJoin = new Join("Connector_Configuration", "Connector_Config_Permission", new String[] { "CONNECTOR_CONFIG_ID" }, new String[] {
				"CONNECTOR_CONFIG_ID" }, Join.LEFT_JOIN);
		connectionDetailsQry.addJoin(connectorConfigPermissionJoin);

		// Criteria
		Criteria criteria = ZCCriteria.get(new Column("Connection_Details", "TYPE"), ZCConnection.ConnectionType.USER.getValue(), 0);

		connectionDetailsQry.setCriteria(criteria);

		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(connectionDetailsQry)) {
			// Only the first row is checked, so one matching connection is enough.
			return dataSet.next();
		}
	}

	/**
	 * Looks up the scheduler row whose TASK_NAME is the migration task's name and returns its
	 * SCHEDULE_ID.
	 */
	public static Long getC5ToC6DevZoneMigrationScheduleId() throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		selectQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Scheduler_Task_Input", "TASK_NAME"), DevZoneConstants.DevZoneSchedule.C5_TO_C6_DEVZONE_MIGRATION_TASK.getTaskName(), 0));
		Row row = DataAccess.get(selectQuery).getRow("Scheduler_Task_Input");
		
		// getRow returns a single row from the result, so if several rows share the task name only
		// one id is returned. Null means no such task is scheduled.
		return row != null ? row.getLong("SCHEDULE_ID") : null;
	}
}
