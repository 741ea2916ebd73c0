// Stand-in for the maker's FileReaderAdvanced: reads CSV rows (or raw bytes) from a stream.
package com.zoho.internal.commons.io;

import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.commons.io.CsvRows;
import com.zoho.commons.io.FileReader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileReaderAdvanced implements FileReader {

	private final BufferedInputStream in;
	private CsvRows.Reader rows;
	private ColumnDataType[] types;

	public FileReaderAdvanced(InputStream inputStream) {
		this.in = new BufferedInputStream(inputStream);
	}

	private CsvRows.Reader rows() throws IOException {
		if (rows == null) {
			rows = new CsvRows.Reader(in);
		}
		return rows;
	}

	@Override
	public int read(byte[] b) throws IOException {
		return in.read(b);
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		return in.read(b, off, len);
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

	@Override
	public InputStream getInputStream() {
		return in;
	}

	@Override
	public void close() throws IOException {
		if (rows != null) {
			rows.close();
		}
		in.close();
	}
}
