/*
 * Reads one input stream through a single BufferedInputStream. Raw byte reads are served directly
 * from it, while header and data rows come through a CSVReaderAdvanced built over an
 * InputStreamReader on the same buffer.
 */
package com.zoho.creator.cpa.clib.stream.reader;

import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.creator.cpa.exception.DataValidationException;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;

public class FileReaderAdvanced implements FileReader {

  private final BufferedInputStream bufferedInputStream;
  private final CSVReaderAdvanced csvReaderAdvanced;

  public FileReaderAdvanced(InputStream inputStream) {
    this.bufferedInputStream = new BufferedInputStream(inputStream);
    // No charset is given, so bytes are decoded with the platform default charset.
    InputStreamReader inputStreamReader = new InputStreamReader(bufferedInputStream);
    this.csvReaderAdvanced = new CSVReaderAdvanced(inputStreamReader);
  }

  @Override
  public int read(byte[] b) throws IOException {
    return bufferedInputStream.read(b);
  }

  @Override
  public int read(byte[] b, int off, int len) throws IOException {
    return bufferedInputStream.read(b, off, len);
  }

  @Override
  public String[] readHeaderRow() throws IOException {
    return csvReaderAdvanced.readHeaderRow();
  }

  @Override
  public void setColumnDataTypes(ColumnDataType[] columnDataTypes) throws DataValidationException {
    csvReaderAdvanced.setColumnDataTypes(columnDataTypes);
  }

  @Override
  public Object[] readDataRow() throws IOException, ParseException, DataValidationException {
    return csvReaderAdvanced.readDataRow();
  }

  @Override
  public void close() throws Exception {
    // Closing goes through the row reader only; the buffered stream is not closed here directly.
    csvReaderAdvanced.close();
  }

  @Override
  public InputStream getInputStream() throws Exception {
    // Returns the buffered wrapper, so bytes it already holds are read from there rather than from
    // the source stream.
    return bufferedInputStream;
  }

}
