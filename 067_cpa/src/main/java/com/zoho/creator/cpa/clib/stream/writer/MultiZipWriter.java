/*
 * Splits one logical zip export into numbered zip files. Each file is a SingleZipWriter opened
 * lazily from the storage location. A new file is opened by putNextEntry, or by writeDataRow once
 * the previous file has been closed. After each data row or entry close, checkLimit closes the
 * current file if it has reached maxChunkSize. The entry name, header and column types are
 * remembered, so a split entry carries on in the next file under the same name with the header
 * repeated. The chunkLimit field counts how many more files may still be created.
 */
package com.zoho.creator.cpa.clib.stream.writer;

import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.creator.cpa.clib.stream.exception.MultiZipBatchLimitException;
import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.cpa.clib.stream.util.StreamConstants;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.util.CPAUtil;

import java.io.OutputStream;
import java.util.Objects;
import java.util.zip.ZipEntry;

public class MultiZipWriter implements ZipWriter {

  /**
   * Base name; files are named prefix_index.zip, e.g. "export" and index 3 give "export_3.zip".
   */
  protected String zipPrefix;
  private StorageLocation storageLocation;
  /**
   * Remaining number of files allowed; each createZip uses one.
   */
  protected Integer chunkLimit;
  protected Long maxChunkSize;
  /**
   * Index the next created file will get, not the one currently open.
   */
  protected Integer currentIndex;
  protected SingleZipWriter innerZipWriter;
  protected boolean isZipEntryOpen = false;

  /**
   * Sum of the sizes of files already closed; the open file is not included until closeZip adds
   * it.
   */
  private Long currentSize = 0L;
  /**
   * Kept so writeDataRow can reopen the same entry in a new file after a split.
   */
  private String currentZipEntryName;
  private String[] currentHeader;
  private ColumnDataType[] currentColumnDataTypes;

  public MultiZipWriter(String zipPrefix, StorageLocation storageLocation, Integer chunkLimit, Long maxChunkSize) {
    this(zipPrefix, storageLocation, chunkLimit, maxChunkSize, 1);
  }

  public MultiZipWriter(String zipPrefix, StorageLocation storageLocation, Integer chunkLimit, Long maxChunkSize, Integer startIndex) {
    this.zipPrefix = zipPrefix;
    this.storageLocation = storageLocation;
    this.chunkLimit = chunkLimit;
    this.maxChunkSize = maxChunkSize;
    this.currentIndex = startIndex;
    // Checks run on the raw arguments, before any file exists.
    validateParams();
  }

  @Override
  public void putNextEntry(ZipEntry e) throws Exception {
    if (Objects.isNull(innerZipWriter)) {
      createZip();
    }
    innerZipWriter.putNextEntry(e);
    isZipEntryOpen = true;
    currentZipEntryName = e.getName();
  }

  @Override
  public void closeEntry() throws Exception {
    if (Objects.nonNull(innerZipWriter)) {
      innerZipWriter.closeEntry();
      isZipEntryOpen = false;
      // A file is only split at entry or row boundaries, so it may end up somewhat larger than
      // maxChunkSize.
      checkLimit();
    }
    resetZipEntryDetails();
  }

  @Override
  public void write(byte[] b) throws Exception {
    innerZipWriter.write(b);
  }

  @Override
  public void write(byte[] b, int off, int len) throws Exception {
    innerZipWriter.write(b, off, len);
  }

  @Override
  public void writeHeaderRow(String[] headers) throws Exception {
    innerZipWriter.writeHeaderRow(headers);
    // Stored after writing so the header can be repeated when the entry continues in the next
    // file.
    currentHeader = headers;
  }

  @Override
  public void setColumnDataTypes(ColumnDataType[] columnDataTypes) throws DataValidationException {
    innerZipWriter.setColumnDataTypes(columnDataTypes);
    currentColumnDataTypes = columnDataTypes;
  }

  @Override
  public void writeDataRow(Object[] row) throws Exception {
    // A previous row may have filled the chunk; continue the same entry in a new zip
    if (Objects.isNull(innerZipWriter)) {
      createZip();
      initializeZipEntryDetails();
    }
    innerZipWriter.writeDataRow(row);
    checkLimit();
  }

  /**
   * The limit is checked before the stream is opened, so no file is created once the budget is
   * spent. With start index 1 and chunkLimit 2, the first two files are prefix_1 and prefix_2, and
   * a third call throws.
   */
  protected void createZip() throws Exception {
    checkChunkLimitReached();
    innerZipWriter = new SingleZipWriter(storageLocation.getOutputStream(getCurrentZipName()));
    this.currentIndex++;
    this.chunkLimit--;
  }

  /**
   * The entry fields are left set here, so a following writeDataRow can restore the entry; only
   * closeEntry clears them.
   */
  protected void closeZip() throws Exception {
    if (isZipEntryOpen) {
      innerZipWriter.closeEntry();
    }
    // The size is read before closing, while the inner writer still reports it.
    this.currentSize += innerZipWriter.getCurrentSize();
    innerZipWriter.close();
    innerZipWriter = null;
  }

  private void initializeZipEntryDetails() throws Exception {
    innerZipWriter.putNextEntry(new ZipEntry(currentZipEntryName));
    isZipEntryOpen = true;
    innerZipWriter.writeHeaderRow(currentHeader);
    innerZipWriter.setColumnDataTypes(currentColumnDataTypes);
  }

  protected void resetZipEntryDetails() {
    currentZipEntryName = null;
    currentHeader = null;
    currentColumnDataTypes = null;
  }

  protected String getCurrentZipName() {
    return CPAUtil.concatenate(zipPrefix, "_", currentIndex.toString(), ".zip");
  }

  protected void checkLimit() throws Exception {
    if (innerZipWriter.getCurrentSize() >= maxChunkSize) {
      closeZip();
    }
  }

  private void checkChunkLimitReached() throws Exception {
    if (this.chunkLimit <= 0) {
      throw new MultiZipBatchLimitException("Maximum chunk limit reached");
    }
  }

  private void validateParams() {
    // A chunkLimit of 0 passes this check, but the first createZip will then throw.
    if (currentIndex < 1 || maxChunkSize > StreamConstants.MULTI_ZIP_MAX_CHUNK_SIZE || chunkLimit < 0) {
      throw new IllegalArgumentException("Invalid params set for MultiZipWriter");
    }
  }

  @Override
  public OutputStream getOutputStream() {
    return innerZipWriter.getOutputStream();
  }

  @Override
  public Long getCurrentSize() {
    return this.currentSize;
  }

  @Override
  public void resetCurrentSize() {
    // The running total spans files that are already closed, so it cannot be reset.
    throw new RuntimeException("Reset current size is not applicable for virtual MultiZipWriter");
  }

  @Override
  public void close() throws Exception {
    if (Objects.nonNull(innerZipWriter)) {
      closeZip();
    }
  }

  @Override
  public void finish() throws Exception {
    // A zip already closed by a size split is complete, so there is nothing to finish.
    if (Objects.nonNull(innerZipWriter)) {
      innerZipWriter.finish();
    }
  }

}
