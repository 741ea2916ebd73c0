/*
 * Declares a cursor-style contract where callers advance with next() and read row data, headers
 * and column types.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.commons.db.rdbms.enums.ColumnDataType;

/**
 * Extending AutoCloseable lets callers use try-with-resources.
 */
public interface BackupBulkFetchDataSet extends AutoCloseable {

	public boolean next() throws Exception;
	public Long getLastFetchPk() throws Exception;
	public Object[] getDataRow() throws Exception;
	public String[] getHeaderRow() throws Exception;
	public ColumnDataType[] getColumnsDataType() throws Exception;
}
