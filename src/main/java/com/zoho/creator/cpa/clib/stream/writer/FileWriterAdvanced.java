/*
 * Writes to one output stream through a BufferedOutputStream. Raw bytes go straight into that
 * buffer, while header and data rows go through a CSVWriterAdvanced over an OutputStreamWriter on
 * the same buffer.
 */
package com.zoho.creator.cpa.clib.stream.writer;

import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.creator.cpa.exception.DataValidationException;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class FileWriterAdvanced implements FileWriter {

  private final BufferedOutputStream bufferedOutputStream;
  private final CSVWriterAdvanced csvWriterAdvanced;

  public FileWriterAdvanced(OutputStream outputStream) {
    bufferedOutputStream = new BufferedOutputStream(outputStream);
    // No charset is given, so text is encoded with the platform default charset.
    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(bufferedOutputStream);
    csvWriterAdvanced = new CSVWriterAdvanced(outputStreamWriter);
  }

  @Override
  public void write(byte[] b) throws Exception {
    bufferedOutputStream.write(b);
  }

  @Override
  public void write(byte[] b, int off, int len) throws Exception {
    bufferedOutputStream.write(b, off, len);
  }

  @Override
  public void writeHeaderRow(String[] headers) throws Exception {
    csvWriterAdvanced.writeHeaderRow(headers);
  }

  @Override
  public void setColumnDataTypes(ColumnDataType[] columnDataTypes) throws DataValidationException {
    csvWriterAdvanced.setColumnDataTypes(columnDataTypes);
  }

  @Override
  public void writeDataRow(Object[] row) throws Exception {
    csvWriterAdvanced.writeDataRow(row);
  }

  public void flush() throws IOException {
    // Flushing goes through the row writer at the top of the chain; SingleZipWriter calls this
    // before closing each zip entry.
    csvWriterAdvanced.flush();
  }

  @Override
  public void close() throws Exception {
    // Closing goes through the row writer only.
    csvWriterAdvanced.close();
  }

}
