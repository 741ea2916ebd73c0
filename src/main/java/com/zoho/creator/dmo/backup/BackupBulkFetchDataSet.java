/*
 * Cursor-style row source for bulk backup reads: next() steps through rows, with accessors for the
 * data row, header row, column data types and last fetched primary key. A field-to-max-length map
 * can be supplied through setFieldVsMaxLength. Extending AutoCloseable lets callers release it
 * with try-with-resources.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.commons.db.rdbms.enums.ColumnDataType;

import java.util.Map;

public interface BackupBulkFetchDataSet extends AutoCloseable{
	public boolean next() throws Exception;
	public Long getLastFetchPk() throws Exception;
	public Object[] getDataRow() throws Exception;
	public String[] getHeaderRow() throws Exception;
	public ColumnDataType[] getColumnsDataType() throws Exception;
	public void setFieldVsMaxLength(Map<String, Integer> fieldVsLength);
}
