/*
 * Collects the ZID of each Creator_Zids row joined to Spaceids on CREATOR_USER_ID and filtered on
 * Spaceids STATUS, returning the IDs as strings; a query failure is logged and rethrown unchecked.
 */
package com.zoho.creator.migration.bean;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MigrationBeanImpl implements MigrationBean {

	private static final Logger LOGGER = Logger.getLogger(MigrationBeanImpl.class.getName());

	@Override
	public Set<String> getAllScopeIds() {
		// The HashSet drops duplicate ZIDs that arise when one user ID matches several Spaceids
		// rows.
		Set<String> scopeIds = new HashSet<String>();
		try {
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
			selectQuery.addSelectColumn(Column.getColumn("Creator_Zids", "ZID"));
			selectQuery.addJoin(new Join(new Table("Creator_Zids"), new Table("Spaceids"),new String[] { "CREATOR_USER_ID" }, new String[] { "CREATOR_USER_ID" }, 2));
			selectQuery.setCriteria(new Criteria(Column.getColumn("Spaceids", "STATUS"), 1, 0));
			try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				while (zcDataSet.next()) {
					// ZID is the only selected column, hence index 1; a null value becomes the
					// text null.
					scopeIds.add(String.valueOf(zcDataSet.getValue(1)));
				}
			}
			
		} catch (ZCLSQLException e) {
			LOGGER.log(Level.SEVERE,"Exception while fetching ZIDs from Public DB", e);
			// Failing instead of returning an empty set keeps a broken query from looking like no
			// scope IDs.
			throw new IllegalStateException("Exception while fetching ZIDs from Public DB", e);
		}
		return scopeIds;
	}
	
}
