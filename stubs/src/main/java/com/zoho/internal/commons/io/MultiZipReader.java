// Stand-in for the maker's MultiZipReader: reads a series of zip archives <prefix>_<n>.zip from a storage location as one.
package com.zoho.internal.commons.io;

import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.commons.io.StorageLocation;
import com.zoho.commons.io.ZipReader;
import com.zoho.commons.io.ex.MultiZipBatchLimitException;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.zip.ZipEntry;

public class MultiZipReader implements ZipReader {

	protected String zipPrefix;
	private final StorageLocation storageLocation;
	protected int currentIndex;
	/** Archives that may still be opened in this run. */
	protected int chunkLimit;
	protected SingleZipReader innerZipReader;

	public MultiZipReader(String zipPrefix, StorageLocation storageLocation, int chunkLimit) {
		this(zipPrefix, storageLocation, 1, chunkLimit);
	}

	public MultiZipReader(String zipPrefix, StorageLocation storageLocation, int startIndex, int chunkLimit) {
		if (startIndex < 1 || chunkLimit < 0) {
			throw new IllegalArgumentException("Invalid start index or chunk limit");
		}
		this.zipPrefix = zipPrefix;
		this.storageLocation = storageLocation;
		this.currentIndex = startIndex;
		this.chunkLimit = chunkLimit;
	}

	@Override
	public ZipEntry getNextEntry() throws Exception {
		while (true) {
			if (innerZipReader != null) {
				ZipEntry e = innerZipReader.getNextEntry();
				if (e != null) {
					return e;
				}
				closeZip();
			}
			if (!openZip()) {
				return null;
			}
		}
	}

	/** Opens the next archive; false when there is none. */
	protected boolean openZip() throws Exception {
		if (!storageLocation.doesFileExists(getCurrentZipName())) {
			return false;
		}
		checkLimit();
		innerZipReader = new SingleZipReader(storageLocation.getInputStream(getCurrentZipName()));
		currentIndex++;
		chunkLimit--;
		return true;
	}

	protected void closeZip() throws Exception {
		innerZipReader.close();
		innerZipReader = null;
	}

	protected String getCurrentZipName() {
		return zipPrefix + "_" + currentIndex + ".zip";
	}

	protected void checkLimit() throws Exception {
		if (chunkLimit <= 0) {
			throw new MultiZipBatchLimitException("Maximum chunk limit reached");
		}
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
	public void setColumnDataTypes(ColumnDataType[] columnTypes) {
		innerZipReader.setColumnDataTypes(columnTypes);
	}

	@Override
	public Object[] readDataRow() throws IOException, ParseException {
		return innerZipReader.readDataRow();
	}

	@Override
	public InputStream getInputStream() {
		return innerZipReader.getInputStream();
	}

	@Override
	public void close() throws Exception {
		if (innerZipReader != null) {
			closeZip();
		}
	}
}
