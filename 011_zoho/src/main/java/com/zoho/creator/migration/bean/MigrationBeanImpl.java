/*
 * Reads scope identifiers and account details from the database. getAllScopeIds pages through ZIDs
 * of Creator_Zids rows joined to Spaceids and filtered on Spaceids.STATUS, resuming each query
 * after the last ZID read. getSASAccountsDetails splits the given login names into IN-clause
 * batches and maps SASAccounts ID to LOGINNAME. The two methods share no state; getAllScopeIds
 * logs SQL errors, while getSASAccountsDetails passes them to its caller.
 */
package com.zoho.creator.migration.bean;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.ds.BigList;
import com.zoho.commons.ds.BigListImpl;
import com.zoho.commons.ds.DSUtil;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.migration.util.DataMigrationConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MigrationBeanImpl implements MigrationBean
{
	private static final Logger LOGGER = Logger.getLogger(MigrationBeanImpl.class.getName());

	@Override
	public BigList<String> getAllScopeIds() {
		BigListImpl impl = new BigListImpl();
		try {
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
			selectQuery.addSelectColumn(Column.getColumn("Creator_Zids", "ZID"));
			selectQuery.addJoin(
				new Join(
					new Table("Creator_Zids"),
					new Table("Spaceids"),
					new String[]{"CREATOR_USER_ID"},
					new String[]{"CREATOR_USER_ID"},
					2
				)
			);
			Criteria workspaceCriteria = new Criteria(Column.getColumn("Spaceids", "STATUS"),
				1, 0);
			selectQuery.setCriteria(workspaceCriteria);
			// Ascending ZID order makes the last row of a page the largest ZID, which is the
			// resume point for the next query.
			selectQuery.addSortColumn(new SortColumn(Column.getColumn("Creator_Zids", "ZID"), true));
			// The range offset stays 0 on every pass, so paging moves only through the ZID bound
			// added to the criteria.
			selectQuery.setRange(new Range(0, DataMigrationConstants.NON_HUMONGOUS_LIMIT_FOR_DATASET));
			
			boolean canFetchMoreRows = true;

			// Page through the ZIDs, continuing after the last fetched ZID while full pages come back
			while(canFetchMoreRows) {
				try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
					int count = 0;
					Long lastFetchedScope = null;
					while(zcDataSet.next()) {
						count++;
						lastFetchedScope = (Long) zcDataSet.getValue(1);
						impl.add(String.valueOf(lastFetchedScope));
					}
					// A short page ends the loop, but a page of exactly the limit always causes
					// one more query, which may return no rows; with 2000 matching rows and a
					// limit of 1000, the pages are 1000, 1000, then 0.
					if(count == DataMigrationConstants.NON_HUMONGOUS_LIMIT_FOR_DATASET) {
						// Kept from the last row read in the loop, so this is the largest ZID on
						// the page.
						// Built from workspaceCriteria each time rather than from the current
						// criteria, so only one ZID bound applies per query.
						selectQuery.setCriteria(
							workspaceCriteria.and(
								new Criteria(Column.getColumn("Creator_Zids", "ZID"), lastFetchedScope, 5))
						);
					} else {
						canFetchMoreRows = false;
					}
				}
			}

		} catch (ZCLSQLException e) {
			// On failure, the ZIDs gathered before the error are still returned.
			LOGGER.log(Level.SEVERE,"Exception while fetching ZIDs from Public DB", e);
		}
		return impl;
	}

	@Override
	public Map<Long, String> getSASAccountsDetails(BigList<String> scopeIds) throws ZCLSQLException {
		Map<Long, String> sasIdVsLoginNames = new HashMap<>();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("SASAccounts"));
		selectQuery.addSelectColumn(Column.getColumn("SASAccounts", "ID"));
		selectQuery.addSelectColumn(Column.getColumn("SASAccounts", "LOGINNAME"));
		// An empty scopeIds list runs no query and returns an empty map.
		int totalSize = scopeIds.size();
		// If IN_CLAUSE_LIMIT_FOR_STRING_PK were 500, 1200 names give batches [0,500), [500,1000)
		// and [1000,1200).
		for (int startLimit = 0; startLimit < totalSize; startLimit += DataMigrationConstants.IN_CLAUSE_LIMIT_FOR_STRING_PK) {
			int endLimit = Math.min(startLimit + DataMigrationConstants.IN_CLAUSE_LIMIT_FOR_STRING_PK, totalSize);
			String[] inClauseValues = (String[]) DSUtil.getRangedArray(scopeIds, startLimit, endLimit);
			selectQuery.setCriteria(new Criteria(Column.getColumn("SASAccounts", "LOGINNAME"), inClauseValues, 8));
			try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				while (zcDataSet.next()) {
					// Each batch replaces the previous criteria on the same query object, and a
					// repeated ID overwrites its earlier entry.
					sasIdVsLoginNames.put((Long)zcDataSet.getValue("ID"),(String)zcDataSet.getValue("LOGINNAME"));
				}
			}
		}
		return sasIdVsLoginNames;
	}
}
