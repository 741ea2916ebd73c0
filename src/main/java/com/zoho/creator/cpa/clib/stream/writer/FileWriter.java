/*
 * Contract for writing raw bytes, or a header row, column types and data rows, to an output; being
 * AutoCloseable lets writers sit in try-with-resources blocks.
 */
package com.zoho.creator.cpa.clib.stream.writer;

import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.creator.cpa.exception.DataValidationException;

public interface FileWriter extends AutoCloseable {

  public void write(byte[] b) throws Exception;

  public void write(byte[] b, int off, int len) throws Exception;

  public void writeHeaderRow(String[] headers) throws Exception;

  public void setColumnDataTypes(ColumnDataType[] columnDataTypes) throws DataValidationException;

  public void writeDataRow(Object[] row) throws Exception;
}
