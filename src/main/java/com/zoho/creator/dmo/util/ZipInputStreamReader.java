/*
 * Reads a zip archive entry by entry, either as raw bytes or as CSV rows with typed columns. One
 * buffered reader over the zip stream serves every entry, while getNextEntry builds a new CSV
 * reader for the entry it moves to.
 */
package com.zoho.creator.dmo.util;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ColumnDataType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipInputStreamReader implements AutoCloseable {
	
	private ZipInputStream zipInputStream;
	private BufferedReader bufferedReader;
	/**
	 * Null until the first getNextEntry call, so the header, type and row methods need that call
	 * first.
	 */
	private CSVReaderAdvanced csvReaderAdvanced;

	public ZipInputStreamReader(InputStream inputStream) {
		zipInputStream = new ZipInputStream(inputStream);
		InputStreamReader inputStreamReader = new InputStreamReader(zipInputStream);
		bufferedReader = new BufferedReader(inputStreamReader);
	}
	
	public ZipEntry getNextEntry() throws IOException {
		ZipEntry zipEntry = zipInputStream.getNextEntry();
		// A new CSV reader is made for each entry, even when the returned entry is null at the
		// archive's end.
		csvReaderAdvanced = new CSVReaderAdvanced(bufferedReader);
		return zipEntry;
	}
	
	/**
	 * Bytes read here come from the current entry and are not seen by the CSV reader.
	 */
	public InputStream getInputStream() {
		return zipInputStream;
	}

	public int read(byte[] b) throws IOException {
		return zipInputStream.read(b);
	}

	public int read(byte[] b, int off, int len) throws IOException {
		return zipInputStream.read(b, off, len);
	}
	
	public String[] readHeaderRow() throws IOException {
		return csvReaderAdvanced.readHeaderRow();
	}
	
	public void setColumnDataTypes(ColumnDataType[] columnDataTypes) throws DataValidationException {
		csvReaderAdvanced.setColumnDataTypes(columnDataTypes);
	}
	
	public Object[] readDataRow() throws IOException, ParseException, DataValidationException {
		return csvReaderAdvanced.readDataRow();
	}

	@Override
	public void close() throws Exception {
		// The CSV reader, if any, is closed, then the buffered reader, which closes the zip stream
		// and the underlying input stream.
		try {
			if (Objects.nonNull(csvReaderAdvanced)) {
				csvReaderAdvanced.close();
			}
		} finally {
			bufferedReader.close();
		}
	}
}
