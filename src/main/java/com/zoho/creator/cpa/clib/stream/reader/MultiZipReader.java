/*
 * Reads zips named prefix_N.zip from a storage location as one sequence of entries. It starts at a
 * given index and moves to the next number whenever the current zip has no more entries. Each zip
 * is read by a SingleZipReader, and every read call goes to the entry that getNextEntry last
 * returned. chunkLimit caps how many zips may be opened.
 */
package com.zoho.creator.cpa.clib.stream.reader;

import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.creator.cpa.clib.stream.exception.MultiZipBatchLimitException;
import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.util.CPAUtil;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Objects;
import java.util.zip.ZipEntry;

public class MultiZipReader implements ZipReader {

  protected String zipPrefix;
  private StorageLocation storageLocation;
  protected int currentIndex;
  protected int chunkLimit;
  protected SingleZipReader innerZipReader;

  public MultiZipReader(String zipPrefix, StorageLocation storageLocation, int chunkLimit) {
    this(zipPrefix, storageLocation, 1, chunkLimit);
  }

  public MultiZipReader(String zipPrefix, StorageLocation storageLocation, int startIndex, int chunkLimit) {
    this.zipPrefix = zipPrefix;
    this.storageLocation = storageLocation;
    this.currentIndex = startIndex;
    this.chunkLimit = chunkLimit;
    validateParams();
  }

  /**
   * Returns the next entry of the current zip. When that zip is used up, the method closes it,
   * opens the next numbered file and recurses to return that file's first entry, and a zip with no
   * entries is skipped the same way. Null means the next numbered file does not exist: with
   * prefix_1 and prefix_2 present, the sequence ends when prefix_3.zip is missing.
   */
  @Override
  public ZipEntry getNextEntry() throws Exception {
    if (Objects.nonNull(innerZipReader)) {
      ZipEntry zipEntry = innerZipReader.getNextEntry();
      if (Objects.nonNull(zipEntry)) {
        return zipEntry;
      }
      closeZip();
    }

    if (openZip()) {
      return getNextEntry();
    }

    return null;
  }

  @Override
  public int read(byte[] b) throws IOException {
    return innerZipReader.read(b);
  }

  @Override
  public int read(byte[] b, int off, int len) throws IOException {
    return innerZipReader.read(b, off, len);
  }

  @Override
  public String[] readHeaderRow() throws IOException {
    return innerZipReader.readHeaderRow();
  }

  @Override
  public void setColumnDataTypes(ColumnDataType[] columnDataTypes) throws DataValidationException {
    innerZipReader.setColumnDataTypes(columnDataTypes);
  }

  @Override
  public Object[] readDataRow() throws IOException, ParseException, DataValidationException {
    return innerZipReader.readDataRow();
  }

  protected boolean openZip() throws Exception {
    // Existence is tested before the limit, so running out of files ends reading with null even
    // when chunkLimit is 0, while an existing file past the limit throws; with chunkLimit 2 and
    // three files, opening the third throws.
    if (storageLocation.doesFileExists(getCurrentZipName())) {
      checkLimit();
      innerZipReader = new SingleZipReader(storageLocation.getInputStream(getCurrentZipName()));
      this.currentIndex++;
      this.chunkLimit--;
      return true;
    }
    return false;
  }

  protected void closeZip() throws Exception {
    innerZipReader.close();
    innerZipReader = null;
  }

  protected String getCurrentZipName() {
    return CPAUtil.concatenate(zipPrefix, "_", String.valueOf(currentIndex), ".zip");
  }

  protected void checkLimit() throws Exception {
    if (chunkLimit == 0) {
      throw new MultiZipBatchLimitException("Maximum chunk process limit reached");
    }
  }

  private void validateParams() {
    if (currentIndex < 1 || chunkLimit < 0) {
      throw new IllegalArgumentException("Invalid params set for MultiZipReader");
    }
  }

  @Override
  public InputStream getInputStream() {
    return innerZipReader.getInputStream();
  }

  @Override
  public void close() throws Exception {
    if (Objects.nonNull(innerZipReader)) {
      closeZip();
    }
  }

}
