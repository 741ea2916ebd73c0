/*
 * Splits CSV output across numbered zip files opened through a StorageLocation, closing the
 * current chunk once its reported size reaches maxChunkSize and opening the next only when more
 * data arrives. Callers use it as one zip: putNextEntry, then header and column types, then rows,
 * then closeEntry, and finally close. The open entry's name, header and types are remembered so a
 * row arriving after a rollover reopens that entry in the new chunk. The sizes of closed chunks
 * are summed into currentSize.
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
    protected String baseZipName;
    private StorageLocation storeLocation;
    protected Integer maxNoOfChunks;
    protected Long maxChunkSize;
    protected Integer chunkNumber;
    protected SingleZipWriter innerZipWriter;
    /**
     * Total size of chunks already closed; the open chunk is added only when closeZip runs.
     */
    private Long currentSize = 0L;

    private Integer noOfChunks;

    private String currentZipEntryName;
    private String[] currentHeader;
    private ColumnDataType[] currentColumnDataTypes;
    private boolean isZipEntryOpen = false;


    public MultiZipWriter(String baseZipName, StorageLocation storeLocation, Integer maxNoOfChunks, Long maxChunkSize) {
        this(baseZipName, storeLocation, maxNoOfChunks, maxChunkSize, 1, 0);
    }

    /**
     * startChunkNumber sets the suffix of the next file and currentNoOfChunks the chunks counted
     * as already made; validateParams rejects a start below 1, a maxChunkSize above
     * MULTI_ZIP_MAX_CHUNK_SIZE or a negative maxNoOfChunks.
     */
    public MultiZipWriter(String baseZipName, StorageLocation storeLocation, Integer maxNoOfChunks, Long maxChunkSize, Integer startChunkNumber, Integer currentNoOfChunks) {
        this.baseZipName = baseZipName;
        this.storeLocation = storeLocation;
        this.maxNoOfChunks = maxNoOfChunks;
        this.maxChunkSize = maxChunkSize;
        this.chunkNumber = startChunkNumber;
        validateParams(startChunkNumber);
        this.noOfChunks = currentNoOfChunks;
    }

    @Override
    public void putNextEntry(ZipEntry zipEntry) throws Exception {
        if (Objects.isNull(innerZipWriter)) {
            createZip();
        }

        innerZipWriter.putNextEntry(zipEntry);

        isZipEntryOpen = true;
        this.currentZipEntryName = zipEntry.getName();
    }

    @Override
    public void closeEntry() throws Exception {
        if (Objects.nonNull(innerZipWriter)) {
            innerZipWriter.closeEntry();
            isZipEntryOpen = false;
            // Closing an entry is a point where the chunk may roll over; after that, the next
            // putNextEntry opens a new zip.
            checkLimit();
        }

        resetZipEntryDetails();
    }

    @Override
    public void write(byte[] b) throws Exception {
        innerZipWriter.write(b);
    }

    @Override
    public void write(byte[] buf, int off, int len) throws Exception {
        innerZipWriter.write(buf, off, len);
    }

    @Override
    public void writeHeaderRow(String[] headers) throws Exception {
        // Needs an open chunk, so it must come after putNextEntry; the header is kept so it can be
        // replayed after a rollover.
        innerZipWriter.writeHeaderRow(headers);
        this.currentHeader = headers;
    }

    @Override
    public void setColumnDataTypes(ColumnDataType[] columnDataTypes) throws DataValidationException {
        innerZipWriter.setColumnDataTypes(columnDataTypes);
        this.currentColumnDataTypes = columnDataTypes;
    }

    @Override
    public void writeDataRow(Object[] row) throws Exception {
        // A null inner writer here means the last row filled the previous chunk, so a new zip is
        // made and the remembered entry is reopened before the row is written.
        if (Objects.isNull(innerZipWriter)) {
            createZip();
            initializeZipEntryDetails();
        }

        innerZipWriter.writeDataRow(row);
        // Checked after every row, so a chunk closes at the first row that brings its reported
        // size to maxChunkSize or above.
        checkLimit();
    }

    protected void createZip() throws Exception {
        checkChunkLimitReached();
        innerZipWriter = new SingleZipWriter(storeLocation.getOutputStream(getCurrentZipName()));
        // Both counters advance after the name is taken, e.g. with base name export and
        // chunkNumber 1 this opens export_1.zip and leaves chunkNumber at 2.
        chunkNumber++;
        noOfChunks++;
    }

    protected void closeZip() throws Exception {
        // A rollover in the middle of an entry leaves that entry open, so it is closed here before
        // the chunk is.
        if (isZipEntryOpen) {
            innerZipWriter.closeEntry();
        }

        currentSize += innerZipWriter.getCurrentSize();
        innerZipWriter.close();
        // Null marks that no chunk is open; putNextEntry and writeDataRow create the next one on
        // seeing it.
        innerZipWriter = null;
    }

    private void initializeZipEntryDetails() throws Exception {
        ZipEntry zipEntry = new ZipEntry(this.currentZipEntryName);
        innerZipWriter.putNextEntry(zipEntry);
        isZipEntryOpen = true;

        innerZipWriter.writeHeaderRow(this.currentHeader);
        innerZipWriter.setColumnDataTypes(currentColumnDataTypes);
    }

    private void resetZipEntryDetails() {
        this.currentZipEntryName = null;
        this.currentHeader = null;
        this.currentColumnDataTypes = null;
    }

    protected String getCurrentZipName() {
        return CPAUtil.concatenate(baseZipName, StreamConstants.UNDERSCORE, chunkNumber.toString(), StreamConstants.FILE_EXTENSION_ZIP_WITH_DOT);
    }

    public Integer getNumberOfChunksWritten() {
        return noOfChunks;
    }

    protected void checkLimit() throws Exception {
        if (innerZipWriter.getCurrentSize() >= maxChunkSize) {
            closeZip();
        }
    }

    private void checkChunkLimitReached() throws Exception {
        // Counts the chunk about to be made, e.g. with maxNoOfChunks 3 and 3 chunks already
        // counted, 3 + 1 > 3 throws before any file is opened.
        if (noOfChunks + 1 > maxNoOfChunks) {
            throw new MultiZipBatchLimitException("Maximum chunk limit reached");
        }
    }

    private void validateParams(Integer startChunkNumber) {
        if (startChunkNumber < 1 || maxChunkSize > StreamConstants.MULTI_ZIP_MAX_CHUNK_SIZE || maxNoOfChunks < 0) {
            throw new IllegalArgumentException("Invalid params set for MultiZipWriter");
        }
    }

    protected OutputStream getOutputStream() {
        return innerZipWriter.getOutputStream();
    }

    @Override
    public Long getCurrentSize() {
        return currentSize;
    }

    @Override
    public void resetCurrentSize() {
        throw new RuntimeException("Reset current size is not applicable for virtual MultiZipWriter");
    }

    @Override
    public void close() throws Exception {
        // The current chunk may already have been closed on reaching the size limit
        if (Objects.nonNull(innerZipWriter)) {
            closeZip();
        }
    }
}
