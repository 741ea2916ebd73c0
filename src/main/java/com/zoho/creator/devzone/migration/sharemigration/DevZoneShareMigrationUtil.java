/*
 * Builds and runs persistence queries for the Developer Zone share migration.
 * isShareMigrationInitiated and isC4ShareApp only read from the database. The package-private
 * methods find an app's non-active profiles and delete them together with their MyAppUsers rows,
 * and DevZoneShareMigrationImpl calls them in that order. Both delete methods do nothing for a
 * null or empty id set.
 */
package com.zoho.creator.devzone.migration.sharemigration;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Application_Properties;

import java.util.Set;
import java.util.stream.Collectors;

/**
 * This is responsible for handling the DB operations in the C4 project.
 */
public class DevZoneShareMigrationUtil {
	/**
	 * True when at least one non-excluded application has property 313 set to the string "true";
	 * the check is not limited to a single app.
	 */
	public static boolean isShareMigrationInitiated() throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Properties"));

		selectQuery.addSelectColumn(new Column("Application_Properties", "APPLICATION_ID"));
		selectQuery.addJoin(Application_Properties.getReversedApplicationIdJoin(2));

		Criteria criteria = AppCreatorUtil.filterAllExcludableAppsCriteria()
										  .and(ZCCriteria.get(new Column("Application_Properties", "PROPERTY"), Integer.valueOf(313), 0))
										  .and(ZCCriteria.get(new Column("Application_Properties", "VALUE"), Boolean.TRUE.toString(), 0));

		selectQuery.setCriteria(criteria);

		return !DataAccess.get(selectQuery).isEmpty();
	}

	/**
	 * Narrows the shared query to one id, so the result is non-empty only when that app passes
	 * every filter of the base query.
	 */
	public static boolean isC4ShareApp(Long appId) throws DataAccessException {
		SelectQuery selectQuery = getC4ShareAppIdsSelectQuery();
		Criteria criteria = selectQuery.getCriteria();

		criteria = criteria.and(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, 0));
		selectQuery.setCriteria(criteria);

		return !DataAccess.get(selectQuery).isEmpty();
	}

	/**
	 * Works as an anti-join: the property filter sits in the join condition, and the WHERE clause
	 * keeps rows whose joined APPLICATION_ID is null. Example: app 42 with APP_TYPE 1 and property
	 * 520 set to "true" finds a join match and is dropped; with 520 set to "false" the join finds
	 * nothing, the column is null and the app is kept.
	 */
	private static SelectQuery getC4ShareAppIdsSelectQuery() {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));

		Criteria joinCriteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), new Column("Application_Properties", "APPLICATION_ID"), 0)
										  .and(ZCCriteria.get(new Column("Application_Properties", "PROPERTY"), Integer.valueOf(520), 0))
										  .and(ZCCriteria.get(new Column("Application_Properties", "VALUE"), Boolean.TRUE.toString(), 0));

		selectQuery.addJoin(new Join("WebApplication", "Application_Properties", joinCriteria, 1));

		// Apps without the C4 share property set
		Criteria criteria = AppCreatorUtil.filterAllExcludableAppsCriteria()
										  .and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), new Integer[] {Integer.valueOf(1), Integer.valueOf(2)}, 8))
										  .and(ZCCriteria.get(new Column("Application_Properties", "APPLICATION_ID"), null, 0));

		selectQuery.setCriteria(criteria);

		return selectQuery;
	}

	/**
	 * Returns the ids of the app's profiles whose STATUS differs from "Active"; the set is empty
	 * when none match.
	 */
	static Set<Long> getInActiveProfileIds(Long appId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Profiles"));

		selectQuery.addSelectColumn(new Column("Profiles", "PROFILE_ID"));

		Criteria criteria = ZCCriteria.get(new Column("Profiles", "APPLICATION_ID"), appId, 0)
										   .and(ZCCriteria.get(new Column("Profiles", "STATUS"), "Active", 1));

		selectQuery.setCriteria(criteria);

		return DataAccess.get(selectQuery).getRowsAsStream("Profiles")
										  .map(e -> (e.getLong("PROFILE_ID")))
										  .collect(Collectors.toSet());
	}

	static void deleteInActiveProfiles(Set<Long> inActiveProfileIds) throws DataAccessException {
		if (inActiveProfileIds!=null && !inActiveProfileIds.isEmpty()) {
			// Comparator 8 with an array builds an IN filter over all of the given ids.
			Criteria criteria = ZCCriteria.get(new Column("Profiles", "PROFILE_ID"), inActiveProfileIds.toArray(), 8);

			AppCreatorUtil.getPersistenceLite().delete(criteria);
		}
	}

	static void deleteMyAppUsersEntry(Set<Long> inActiveProfileIds) throws DataAccessException {
		if (inActiveProfileIds!=null && !inActiveProfileIds.isEmpty()) {
			Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "PROFILE_ID"), inActiveProfileIds.toArray(), 8);

			AppCreatorUtil.getPersistenceLite().delete(criteria);
		}
	}
}
