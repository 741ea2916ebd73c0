/*
 * Builds query ranges for paging and checks whether any row matches a criteria by fetching at most
 * one primary-key value.
 */
package com.zoho.creator.devzone.persistence;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;

import java.util.List;

public class DevZoneDBAccess {

	public static Range getRange(Integer page, int perPage) {
		Range range = null;
		if(page != null){
			// The start is one-based: page 2 with perPage 25 gives start 26 and count 25, and page
			// 1 gives start 1.
			range = new Range((perPage * (page - 1)) + 1, perPage);
		}
		else {
			// A null page means no paging was asked for, so a fixed window is used.
			range = getDefaultRange();
		}
		return range;
	}

	public static Range getDefaultRange() {
		return new Range(0,50);
	}

	public static boolean isRowsExist(String tableName, String[] primaryKey, Criteria criteria) throws ZCLSQLException {
		return isRowsExist(tableName, primaryKey, null, criteria);
	}

	public static boolean isRowsExist(String tableName, String[] primaryKey, List<Join> joins, Criteria criteria) throws ZCLSQLException {
		SelectQuery query = new SelectQueryImpl(new Table(tableName));
		// Only the first primary-key column is selected, since the query just has to show whether
		// a row exists.
		query.addSelectColumn(new Column(tableName, primaryKey[0]));
		if(joins != null){
			joins.forEach(query::addJoin);
		}
		query.setCriteria(criteria);
		// One row is enough to answer the question; next() below is true exactly when the query
		// returned it.
		query.setRange(new Range(0,1));
		// try-with-resources closes the data set even when next() throws.
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query)){
			return zcDataSet.next();
		}
	}
}
