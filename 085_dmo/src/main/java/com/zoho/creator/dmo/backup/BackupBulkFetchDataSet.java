/*
 * Closeable row source for bulk reads, exposing a forward cursor, the current row's values, header
 * names and column data types.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ColumnDataType;

public interface BackupBulkFetchDataSet extends AutoCloseable
{
	public boolean next() throws Exception;
	public Object[] getDataRow() throws Exception;
	public String[] getHeaderRow() throws Exception;
	public ColumnDataType[] getColumnsDataType() throws Exception;
}
