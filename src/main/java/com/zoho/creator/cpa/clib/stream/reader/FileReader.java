/*
 * Contract for reading a source either as raw bytes or as a header row followed by data rows
 * parsed using the set column types; being AutoCloseable lets readers sit in try-with-resources
 * blocks.
 */
package com.zoho.creator.cpa.clib.stream.reader;

import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.creator.cpa.exception.DataValidationException;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;

public interface FileReader extends AutoCloseable {

  public int read(byte[] b) throws IOException;

  public int read(byte[] b, int off, int len) throws IOException;

  public String[] readHeaderRow() throws IOException;

  public void setColumnDataTypes(ColumnDataType[] columnDataTypes) throws DataValidationException;

  public Object[] readDataRow() throws IOException, ParseException, DataValidationException;

  public InputStream getInputStream() throws Exception;

}
