/*
 * Writes a single zip to the given stream. Entries are opened and closed on a
 * SizedZipOutputStream, while content, header rows, typed data rows and raw bytes go through a
 * FileWriterAdvanced layered on top of it. Sizes are reported from the zip stream, so
 * MultiZipWriter can decide when to split.
 */
package com.zoho.creator.cpa.clib.stream.writer;

import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.creator.cpa.clib.stream.SizedZipOutputStream;
import com.zoho.creator.cpa.exception.DataValidationException;

import java.io.OutputStream;
import java.util.zip.ZipEntry;

public class SingleZipWriter implements ZipWriter {

  private final SizedZipOutputStream sizedZipOutputStream;
  private final FileWriterAdvanced fileWriterAdvanced;

  public SingleZipWriter(OutputStream outputStream) {
    sizedZipOutputStream = new SizedZipOutputStream(outputStream);
    fileWriterAdvanced = new FileWriterAdvanced(sizedZipOutputStream);
  }

  @Override
  public void putNextEntry(ZipEntry e) throws Exception {
    sizedZipOutputStream.putNextEntry(e);
  }

  @Override
  public void closeEntry() throws Exception {
    // Flushing first makes the writer's pending output land inside this entry before the entry is
    // closed.
    fileWriterAdvanced.flush();
    sizedZipOutputStream.closeEntry();
  }

  @Override
  public void write(byte[] b) throws Exception {
    fileWriterAdvanced.write(b);
  }

  @Override
  public void write(byte[] b, int off, int len) throws Exception {
    fileWriterAdvanced.write(b, off, len);
  }

  @Override
  public void writeHeaderRow(String[] headers) throws Exception {
    fileWriterAdvanced.writeHeaderRow(headers);
  }

  @Override
  public void setColumnDataTypes(ColumnDataType[] columnDataTypes) throws DataValidationException {
    fileWriterAdvanced.setColumnDataTypes(columnDataTypes);
  }

  @Override
  public void writeDataRow(Object[] row) throws Exception {
    fileWriterAdvanced.writeDataRow(row);
  }

  @Override
  public Long getCurrentSize() {
    // Read from the zip stream layer, so it reflects what the writer has pushed down to it.
    return sizedZipOutputStream.getCurrentSize();
  }

  @Override
  public void resetCurrentSize() {
    sizedZipOutputStream.resetCurrentSize();
  }

  @Override
  public void close() throws Exception {
    // Closing goes through the writer layer, which sits on top of the zip stream.
    fileWriterAdvanced.close();
  }

  @Override
  public void finish() throws Exception {
    // Flushed before the zip is finished, so pending content is written before the stream is
    // finalised.
    fileWriterAdvanced.flush();
    sizedZipOutputStream.finish();
  }

  @Override
  public OutputStream getOutputStream() {
    // Returns the zip stream itself, not the writer layer above it.
    return sizedZipOutputStream;
  }

}
