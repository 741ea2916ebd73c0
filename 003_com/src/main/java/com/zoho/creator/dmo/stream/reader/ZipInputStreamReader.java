/*
 * Reads a zip archive one entry at a time and exposes each entry's bytes either as raw reads or as
 * a header row and typed data rows. The constructor buffers the given stream and wraps it in a
 * ZipInputStream. getNextEntry moves to the next entry and builds a fresh FileReaderAdvanced over
 * that shared stream. The read and row methods delegate to that reader, so they need getNextEntry
 * to have been called first.
 */
package com.zoho.creator.dmo.stream.reader;

import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.commons.io.ex.DataValidationException;
import com.zoho.internal.commons.io.FileReaderAdvanced;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * This class wraps a ZipInputStream and reads the data of each zip entry
 * through a FileReaderAdvanced
 * 
 *
 */
public class ZipInputStreamReader implements AutoCloseable {

	private ZipInputStream zipInputStream;

	/**
	 * Null until the first getNextEntry call, so every delegating method fails before then.
	 */
	private FileReaderAdvanced fileReaderAdvanced;

	public ZipInputStreamReader(InputStream inputStream) {
		BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
		this.zipInputStream = new ZipInputStream(bufferedInputStream);
	}

	public ZipEntry getNextEntry() throws IOException {
		ZipEntry zipEntry = this.zipInputStream.getNextEntry();
		// The zip stream ends each read at the current entry's boundary, so this reader sees only
		// this entry's bytes.
		this.fileReaderAdvanced = new FileReaderAdvanced(this.zipInputStream);
		return zipEntry;
	}

	public InputStream getInputStream() {
		return this.zipInputStream;
	}

	public int read(byte[] bytes) throws IOException {
		return fileReaderAdvanced.read(bytes);
	}

	public int read(byte[] bytes, int off, int len) throws IOException {
		return fileReaderAdvanced.read(bytes, off, len);
	}

	public String[] readHeaderRow() throws IOException {
		return fileReaderAdvanced.readHeaderRow();
	}

	/**
	 * Types go to the current entry's reader only, so they must be set again after each
	 * getNextEntry.
	 */
	public void setColumnDataTypes(ColumnDataType[] columnDataTypes) throws DataValidationException {
		fileReaderAdvanced.setColumnDataTypes(columnDataTypes);
	}

	public Object[] readDataRow() throws IOException, ParseException, DataValidationException {
		return fileReaderAdvanced.readDataRow();
	}

	@Override
	public void close() throws Exception {
		// Only the reader for the latest entry is closed. The zip stream is always closed.
		if (Objects.nonNull(this.fileReaderAdvanced)) {
			this.fileReaderAdvanced.close();
		}
		this.zipInputStream.close();
	}
}
