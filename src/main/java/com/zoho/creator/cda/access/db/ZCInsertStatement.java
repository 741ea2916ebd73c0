/*
 * Insert statement on the master connection, prepared from a table name and either a
 * column-to-value map or a set of columns; batchLimit defaults to -1, which turns off automatic
 * batch flushing.
 */
package com.zoho.creator.cda.access.db;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.QueryConstants;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.logging.Logger;

public class ZCInsertStatement extends ZCWriteStatement {

	private static final Logger LOGGER = Logger.getLogger(ZCInsertStatement.class.getName());
	
	protected ZCInsertStatement(String tableName, LinkedHashMap<Column, Object> columnMap) throws Exception
	{
		this(tableName, columnMap, -1);
	}
	
	protected ZCInsertStatement(String tableName, LinkedHashMap<Column, Object> columnMap, int batchLimit) throws Exception{
		super(tableName, columnMap, batchLimit);
	}
	
	protected ZCInsertStatement(String tableName, LinkedHashSet<Column> columns) throws Exception {
		this(tableName, columns, -1);
	}
	
	protected ZCInsertStatement(String tableName, LinkedHashSet<Column> columns, int batchLimit) throws Exception {
		// Fills an anonymous LinkedHashMap in its initializer, mapping each column to
		// QueryConstants.PREPARED_STMT_CONST in the set's iteration order.
		this(tableName, new LinkedHashMap<Column, Object>() {
			{
				for (Column column : columns) {
					put(column, QueryConstants.PREPARED_STMT_CONST);
				}
			}
		}, batchLimit);
	}
}
