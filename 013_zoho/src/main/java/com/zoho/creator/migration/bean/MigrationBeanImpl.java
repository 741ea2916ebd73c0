/*
 * Reads migration inputs from the Creator database through SelectQuery objects run by
 * CreatorDataAccess. One method collects the ZIDs of users whose Spaceids row passes a STATUS
 * criterion, fetching them in sorted pages so that no single query returns the whole list. The
 * other method resolves login names to SAS account ids in batches sized to the IN-clause limit.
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
import com.zoho.commons.ds.collection.BigList;
import com.zoho.commons.ds.collection.BigListImpl;
import com.zoho.commons.ds.util.DSUtil;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.migration.util.DataMigrationConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MigrationBeanImpl implements MigrationBean {

	private static final Logger LOGGER = Logger.getLogger(MigrationBeanImpl.class.getName());

	@Override
	public BigList<String> getAllScopeIds() {
		BigList<String> scopeIdList = new BigListImpl<String>();
		try {
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
			selectQuery.addSelectColumn(Column.getColumn("Creator_Zids", "ZID"));
			// Joins on CREATOR_USER_ID so that the STATUS criterion on Spaceids can filter the
			// ZIDs.
			selectQuery.addJoin(new Join(new Table("Creator_Zids"), new Table("Spaceids"),
			new String[] { "CREATOR_USER_ID" }, new String[] { "CREATOR_USER_ID" }, 2));
			Criteria activeCriteria = new Criteria(Column.getColumn("Spaceids", "STATUS"), 1, 0);
			selectQuery.setCriteria(activeCriteria);
			// Ascending ZID order lets the last ZID of a page mark where the next page starts. The
			// range always begins at 0 because the ZID bound, not an offset, moves the window.
			selectQuery.addSortColumn(new SortColumn(Column.getColumn("Creator_Zids", "ZID"), true));
			selectQuery.setRange(new Range(0, DataMigrationConstants.NON_HUMONGOUS_LIMIT_FOR_DATASET));
			boolean hasMoreData = true;
			// Fetch page by page, continuing after the last ZID of a full page
			while (hasMoreData) {
				try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
					int rowCount = 0;
					Object lastZIDValue = null;
					while (zcDataSet.next()) {
						rowCount++;
						lastZIDValue = zcDataSet.getValue(1);
						scopeIdList.add(String.valueOf(lastZIDValue));
					}
					// A full page means more rows may follow. Say the limit were 3 and the ZIDs
					// were 5, 7, 9, 11: the first page gives 5, 7, 9, the next query is bounded by
					// 9 and returns only 11, and that short page ends the loop. If the total is an
					// exact multiple of the limit, one final query returns no rows.
					if (rowCount == DataMigrationConstants.NON_HUMONGOUS_LIMIT_FOR_DATASET) {
						// The cast assumes the driver returns ZID as a Long.
						Long lastZID = (Long) lastZIDValue;
						selectQuery.setCriteria(activeCriteria.and(new Criteria(Column.getColumn("Creator_Zids", 
						"ZID"), lastZID, 5)));
					} 
					else {
						hasMoreData = false;
					}
				}
			}
		} 
		catch (ZCLSQLException e) {
			// A SQL failure is logged and not rethrown, so the caller gets whatever ZIDs were
			// gathered before it, possibly an empty list.
			LOGGER.log(Level.SEVERE, "Exception while fetching ZIDs from Public DB", e);
		}
		return scopeIdList;
	}

	@Override
	public Map<Long, String> getSASAccountsDetails(BigList<String> scopeIdsOfLoginName) throws ZCLSQLException {
		Map<Long, String> sasIdVsLoginNameMap = new HashMap<Long, String>();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("SASAccounts"));
		selectQuery.addSelectColumn(Column.getColumn("SASAccounts", "ID"));
		selectQuery.addSelectColumn(Column.getColumn("SASAccounts", "LOGINNAME"));
		int size = scopeIdsOfLoginName.size();
		// Splits the names into slices of at most IN_CLAUSE_LIMIT_FOR_STRING_PK; with a limit of
		// 1000 and 2500 names, the slices are 0-1000, 1000-2000 and 2000-2500. An empty list skips
		// the loop and returns an empty map.
		for (int startLimit = 0; startLimit < size; startLimit += DataMigrationConstants.IN_CLAUSE_LIMIT_FOR_STRING_PK) {
			int endLimit = Math.min(startLimit + DataMigrationConstants.IN_CLAUSE_LIMIT_FOR_STRING_PK, size);
			String[] loginNames = (String[]) DSUtil.getRangedArray(scopeIdsOfLoginName, startLimit, endLimit);
			// The same query object is reused, with its criteria replaced for each slice.
			selectQuery.setCriteria(new Criteria(Column.getColumn("SASAccounts", "LOGINNAME"), loginNames, 8));
			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				while (zcDataSet.next()) {
					// Names with no matching account are simply absent from the map, and if two
					// rows share an ID the later one wins.
					sasIdVsLoginNameMap.put((Long) zcDataSet.getValue("ID"), (String) zcDataSet.getValue("LOGINNAME"));
				}
			}
		}
		// Unlike getAllScopeIds, this method lets SQL errors propagate to the caller.
		return sasIdVsLoginNameMap;
	}
}
