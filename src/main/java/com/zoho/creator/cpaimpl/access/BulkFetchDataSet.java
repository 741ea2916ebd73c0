/*
 * Reads all rows of a table in primary-key order, 1000 rows per query, through one reusable
 * prepared select statement. The constructor prepares the statement and runs it for the first
 * page. When the current page runs out and it was full, next reruns the statement with the last
 * key it saw to get the following page. Column 1 is always the key, which is kept for paging and
 * hidden from getValue and getColumnName.
 */
package com.zoho.creator.cpaimpl.access;

import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.cda.access.db.ZCSelectStatement;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import java.sql.SQLException;
import java.util.List;
import java.util.logging.Logger;

public class BulkFetchDataSet implements AutoCloseable {
	
	private static final Logger LOGGER = Logger.getLogger(BulkFetchDataSet.class.getName());
	
	private ZCSelectStatement zcStatement;
	private ZCDataSet zcDataSet;
	private int recordCount;
	private Long lastPkFetch;
	
	public BulkFetchDataSet(String tableName, List<String> columns) throws Exception {
		zcStatement = CreatorDataAccess.getSelectStatement(getSelectQuery(tableName, columns));
		// If the first fetch fails, the statement is closed before rethrowing, since the caller
		// never receives an object to close.
		try {
			getDataSet(0L);
		} catch (Exception e) {
			zcStatement.close();
			throw e;
		}
	}
	
	private void getDataSet(Long lastPkFetch) throws Exception {
		// Resets the per-page counter that next compares with the page size.
		recordCount = 0;
		zcStatement.setValue(1, MetaDataUtil.getJavaSQLType(AppBackupRestoreEnums.ColumnDataType.BIGINT.name()), lastPkFetch);
		zcDataSet = zcStatement.executeQuery();
	}
	
	public static SelectQuery getSelectQuery(String tableName, List<String> columns) {
		SelectQuery selectQuery = new SelectQueryImpl(new Table(tableName));
		String pkColumn = tableName+ "_PK";
		selectQuery.addSelectColumn(new Column(tableName, pkColumn));
		for (int i = 0; i < columns.size(); i++) {
			selectQuery.addSelectColumn(new Column(tableName, columns.get(i)));
		}
		// The key is compared with a prepared-statement parameter, which getDataSet fills with the
		// last key fetched, starting at 0.
		Criteria criteria = CDACriteria.get(new Column(tableName, pkColumn), QueryConstants.PREPARED_STMT_CONST, 5);
		selectQuery.setCriteria(criteria);
		// Page size 1000 must match the constant in next; sorting by key below makes the last
		// row's key the point to resume from.
		selectQuery.setRange(new Range(1, 1000));
		selectQuery.addSortColumn(new SortColumn(new Column(tableName, pkColumn), true));
		return selectQuery;
	}
	
	private void checkIndex(int columnIndex) throws Exception {
		if (columnIndex == 1) {
			throw new IllegalAccessException("PK Column is in columnIndex 1; Access denied");
		}
	}
	
	public boolean next() throws Exception {
		if (zcDataSet.next()) {
			recordCount++;
			lastPkFetch = (Long) zcDataSet.getValue(1);
			return true;
		} else if (recordCount < 1000) { // recordCount = 1000 max { if recordCount less than 1000, no need to execute batch } 
			return false;
		} else {
			zcDataSet.close();
			getDataSet(lastPkFetch);
			return next();
		}
	}
	
	public Object getValue(int columnIndex) throws Exception {
		checkIndex(columnIndex);
		return zcDataSet.getValue(columnIndex);
	}
	
	public String getColumnName(int columnIndex) throws Exception {
		checkIndex(columnIndex);
		return zcDataSet.getColumnName(columnIndex);
	}

	/**
	 * The count includes the key column, so the requested columns sit at index 2 onward.
	 */
	public int getColumnCount() throws SQLException {
		return zcDataSet.getColumnCount();
	}

	@Override
	public void close() throws Exception {
		zcDataSet.close();
		zcStatement.close();
	}
}
