// Stand-in for the maker's MultiZipWriter: writes a series of zip archives <prefix>_<n>.zip to a storage location, starting a new one past a size.
package com.zoho.internal.commons.io;

import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.commons.io.StorageLocation;
import com.zoho.commons.io.ZipWriter;
import com.zoho.commons.io.ex.MultiZipBatchLimitException;

import java.io.OutputStream;
import java.util.zip.ZipEntry;

public class MultiZipWriter implements ZipWriter {

	protected String zipPrefix;
	private final StorageLocation storageLocation;
	/** Archives that may still be created in this run. */
	protected Integer chunkLimit;
	protected Long maxChunkSize;
	protected Integer currentIndex;
	protected SingleZipWriter innerZipWriter;
	protected boolean isZipEntryOpen;
	private long currentSize;
	protected String currentZipEntryName;
	/** Name of the archive open now (or last opened). */
	protected String currentZipName;
	private String[] currentHeader;
	private ColumnDataType[] currentTypes;

	public MultiZipWriter(String zipPrefix, StorageLocation storageLocation, Integer chunkLimit, Long maxChunkSize) {
		this(zipPrefix, storageLocation, chunkLimit, maxChunkSize, 1);
	}

	public MultiZipWriter(String zipPrefix, StorageLocation storageLocation, Integer chunkLimit, Long maxChunkSize, Integer startIndex) {
		if (startIndex < 1 || chunkLimit < 0 || maxChunkSize <= 0) {
			throw new IllegalArgumentException("Invalid start index, chunk limit or chunk size");
		}
		this.zipPrefix = zipPrefix;
		this.storageLocation = storageLocation;
		this.chunkLimit = chunkLimit;
		this.maxChunkSize = maxChunkSize;
		this.currentIndex = startIndex;
	}

	@Override
	public void putNextEntry(ZipEntry e) throws Exception {
		if (innerZipWriter == null) {
			createZip();
		}
		innerZipWriter.putNextEntry(e);
		isZipEntryOpen = true;
		currentZipEntryName = e.getName();
	}

	@Override
	public void closeEntry() throws Exception {
		if (innerZipWriter != null) {
			innerZipWriter.closeEntry();
			isZipEntryOpen = false;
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
	public void writeHeaderRow(String... headers) throws Exception {
		innerZipWriter.writeHeaderRow(headers);
		currentHeader = headers;
	}

	@Override
	public void setColumnDataTypes(ColumnDataType... columnTypes) {
		innerZipWriter.setColumnDataTypes(columnTypes);
		currentTypes = columnTypes;
	}

	/** Writes a row; when the archive was closed for size, the entry goes on in a new archive with its header again. */
	@Override
	public void writeDataRow(Object... row) throws Exception {
		if (innerZipWriter == null) {
			createZip();
			initializeZipEntryDetails();
		}
		innerZipWriter.writeDataRow(row);
		checkLimit();
	}

	/** Reopens the entry cut by a size split in the new archive, with its header and column types. */
	protected void initializeZipEntryDetails() throws Exception {
		innerZipWriter.putNextEntry(new ZipEntry(currentZipEntryName));
		isZipEntryOpen = true;
		if (currentHeader != null) {
			innerZipWriter.writeHeaderRow(currentHeader);
		}
		innerZipWriter.setColumnDataTypes(currentTypes);
	}

	protected void createZip() throws Exception {
		if (chunkLimit <= 0) {
			throw new MultiZipBatchLimitException("Maximum chunk limit reached");
		}
		currentZipName = getCurrentZipName();
		innerZipWriter = new SingleZipWriter(storageLocation.getOutputStream(currentZipName));
		currentIndex++;
		chunkLimit--;
	}

	protected void closeZip() throws Exception {
		if (isZipEntryOpen) {
			innerZipWriter.closeEntry();
			isZipEntryOpen = false;
		}
		innerZipWriter.finish();
		currentSize += innerZipWriter.getCurrentSize();
		innerZipWriter.close();
		innerZipWriter = null;
	}

	protected void resetZipEntryDetails() {
		currentZipEntryName = null;
		currentHeader = null;
		currentTypes = null;
	}

	protected String getCurrentZipName() {
		return zipPrefix + "_" + currentIndex + ".zip";
	}

	/** Closes the archive once it reached the size; the next write starts the next one. */
	protected void checkLimit() throws Exception {
		if (innerZipWriter != null && innerZipWriter.getCurrentSize() >= maxChunkSize) {
			closeZip();
		}
	}

	@Override
	public OutputStream getOutputStream() {
		return innerZipWriter.getOutputStream();
	}

	/** Bytes of the archives closed so far. */
	@Override
	public Long getCurrentSize() {
		return currentSize;
	}

	@Override
	public void finish() throws Exception {
		if (innerZipWriter != null) {
			innerZipWriter.finish();
		}
	}

	@Override
	public void close() throws Exception {
		if (innerZipWriter != null) {
			closeZip();
		}
	}
}
