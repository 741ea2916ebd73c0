// Stand-in for the maker's SingleZipReader: walks one zip archive, reading each entry as bytes or CSV rows.
package com.zoho.internal.commons.io;

import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.commons.io.CsvRows;
import com.zoho.commons.io.ZipReader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SingleZipReader implements ZipReader {

	private final ZipInputStream zin;
	private CsvRows.Reader rows;
	private ColumnDataType[] types;

	public SingleZipReader(InputStream inputStream) {
		this.zin = new ZipInputStream(new BufferedInputStream(inputStream));
	}

	@Override
	public ZipEntry getNextEntry() throws IOException {
		rows = null;
		return zin.getNextEntry();
	}

	private CsvRows.Reader rows() throws IOException {
		if (rows == null) {
			rows = new CsvRows.Reader(zin);
		}
		return rows;
	}

	@Override
	public int read(byte[] b) throws IOException {
		return zin.read(b);
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		return zin.read(b, off, len);
	}

	@Override
	public String[] readHeaderRow() throws IOException {
		return rows().next();
	}

	@Override
	public void setColumnDataTypes(ColumnDataType[] columnTypes) {
		this.types = columnTypes;
	}

	@Override
	public Object[] readDataRow() throws IOException {
		return CsvRows.typed(rows().next(), types);
	}

	/** The stream of the current entry (ends where the entry ends). */
	@Override
	public InputStream getInputStream() {
		return zin;
	}

	@Override
	public void close() throws IOException {
		zin.close();
	}
}
