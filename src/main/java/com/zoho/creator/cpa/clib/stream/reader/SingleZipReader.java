/*
 * Reads the entries of one zip from an input stream through ZipInputStream, giving each entry its
 * own FileReaderAdvanced so that byte and row reads act only on that entry's data.
 */
package com.zoho.creator.cpa.clib.stream.reader;

import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.creator.cpa.exception.DataValidationException;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SingleZipReader implements ZipReader {

  private ZipInputStream zipInputStream;
  private FileReaderAdvanced fileReaderAdvanced;

  public SingleZipReader(InputStream inputStream) {
    BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
    this.zipInputStream = new ZipInputStream(bufferedInputStream);
  }

  @Override
  public ZipEntry getNextEntry() throws IOException {
    ZipEntry zipEntry = zipInputStream.getNextEntry();
    // A fresh reader is made for each entry because ZipInputStream reports end of data at each
    // entry's end and the old reader's buffers belong to the previous entry; it is created even
    // when the returned entry is null.
    this.fileReaderAdvanced = new FileReaderAdvanced(zipInputStream);
    return zipEntry;
  }

  @Override
  public InputStream getInputStream() {
    return zipInputStream;
  }

  @Override
  public int read(byte[] b) throws IOException {
    return fileReaderAdvanced.read(b);
  }

  @Override
  public int read(byte[] b, int off, int len) throws IOException {
    return fileReaderAdvanced.read(b, off, len);
  }

  @Override
  public String[] readHeaderRow() throws IOException {
    return fileReaderAdvanced.readHeaderRow();
  }

  @Override
  public void setColumnDataTypes(ColumnDataType[] columnDataTypes) throws DataValidationException {
    fileReaderAdvanced.setColumnDataTypes(columnDataTypes);
  }

  @Override
  public Object[] readDataRow() throws IOException, ParseException, DataValidationException {
    return fileReaderAdvanced.readDataRow();
  }

  @Override
  public void close() throws Exception {
    // If no entry was ever requested there is no entry reader, so the zip stream is closed
    // directly; otherwise closing goes through the entry reader.
    if (Objects.nonNull(fileReaderAdvanced)) {
      fileReaderAdvanced.close();
    } else {
      zipInputStream.close();
    }
  }

}
