package com.zoho.creator.authz.processor;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Interface for processing application ownership operations.
 * Provides methods to retrieve owner information for applications.
 */
public interface AppOwnerProcessor
{
	/**
	 * Retrieves a mapping of owner user IDs to the IDs of the applications they own.
	 *
	 * @return a map where keys are owner user IDs and values are sets of application IDs
	 */
	public Map<Long, Set<Long>> getUserOwnerApps();

	/**
	 * Retrieves the owner user ID for a specific application.
	 *
	 * @param appId the ID of the application
	 * @return the user ID of the application owner
	 */
	public Long getAppOwner(Long appId);

	/**
	 * Retrieves a mapping of application IDs to their owner user IDs for a list of application IDs.
	 *
	 * @param appIds a set of application IDs
	 * @return a map where keys are application IDs and values are the corresponding owner user IDs
	 */
	public Map<Long, Long> getAppOwners(Set<Long> appIds);

	/**
	 * Checks if a user is the owner of any application.
	 *
	 * @param userId the ID of the user
	 * @return true if the user is an owner of any application, false otherwise
	 */
	public boolean isAppOwner(Long userId);

	/**
	 * Retrieves a set of application IDs that a user owns.
	 *
	 * @param userId the ID of the user
	 * @return a set of application IDs owned by the user
	 */
	public Set<Long> getAppsAsOwner(Long userId);

	/**
	 * Email of the application's owner, or null when the application has no owner row.
	 */
	public default String getAppOwnerEmail(Long appId)
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Owner"));
		selectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
		selectQuery.addJoin(Application_Owner.getReversedUserIdJoin(2));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Application_Owner", "APPLICATION_ID"), appId, 0));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			return zcDataSet.next() ? (String) zcDataSet.getValue(1) : null;
		} catch (ZCLSQLException ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Names of the applications the user owns; empty when none.
	 */
	public default List<String> getAppNamesOwnedByUser(Long userId)
	{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Application_Owner"));
		selectQuery.addSelectColumn(Column.getColumn("WebApplication", "APPLICATION_NAME"));
		selectQuery.addJoin(Application_Owner.getReversedApplicationIdJoin(2));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Application_Owner", "USER_ID"), userId, 0));
		List<String> appNames = new ArrayList<>();
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				appNames.add((String) zcDataSet.getValue("APPLICATION_NAME"));
			}
		} catch (ZCLSQLException ex) {
			throw new RuntimeException(ex);
		}
		return appNames;
	}
}
