/*
 * Wraps a zip stream so each entry can be read as raw bytes or as a header row followed by typed
 * data rows. getNextEntry must come first, because it builds the FileReaderAdvanced that every
 * read method delegates to. Each call replaces any earlier reader with one over the same zip
 * stream, now positioned at the new entry.
 */
package com.zoho.creator.dmo.stream.reader;

import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.creator.cpa.clib.stream.reader.FileReaderAdvanced;
import com.zoho.creator.cpa.exception.DataValidationException;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipInputStreamReader implements AutoCloseable{
	private ZipInputStream zipInputStream;
	private FileReaderAdvanced fileReaderAdvanced;


	public ZipInputStreamReader(InputStream inputStream) {
		   BufferedInputStream bis= new BufferedInputStream(inputStream);
		   this.zipInputStream = new ZipInputStream(bis);
		}


	public ZipEntry getNextEntry() throws IOException {
		ZipEntry entry = zipInputStream.getNextEntry();
		// At the end of the archive entry is null, yet a reader is still created.
		fileReaderAdvanced = new FileReaderAdvanced(zipInputStream);
		return entry;
	}
	
	public InputStream getInputStream() {
		return zipInputStream;
	}
	
	/**
	 * Before the first getNextEntry the reader is null, so this throws NullPointerException.
	 */
	public int read(byte[] b) throws IOException {
		return fileReaderAdvanced.read(b);
	}
	
	
	public int read(byte[] b, int off, int len) throws IOException {
		return fileReaderAdvanced.read(b,off,len);

	}
	
	public String[] readHeaderRow() throws IOException {
		return fileReaderAdvanced.readHeaderRow();
	}
	
	/**
	 * Types set here belong to the current entry's reader and are lost at the next getNextEntry.
	 */
	public void setColumnDataTypes(ColumnDataType[] dataTypes) throws DataValidationException {
		fileReaderAdvanced.setColumnDataTypes(dataTypes);
	}
	
	public Object[] readDataRow() throws IOException, ParseException, DataValidationException {
		return fileReaderAdvanced.readDataRow();
	}
	
	@Override
	public void close() throws Exception {
		// fileReaderAdvanced is closed if present, then the zip stream and the wrapped input stream.
		if(Objects.nonNull(fileReaderAdvanced)) {
			fileReaderAdvanced.close();
		}
		zipInputStream.close();
	}
}
