// Stand-in for the maker's FileWriterAdvanced: writes CSV rows (or raw bytes) to a stream.
package com.zoho.internal.commons.io;

import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.commons.io.CsvRows;
import com.zoho.commons.io.FileWriter;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileWriterAdvanced implements FileWriter {

	private final BufferedOutputStream out;
	private CsvRows.Writer rows;
	private ColumnDataType[] types;

	public FileWriterAdvanced(OutputStream outputStream) {
		this.out = new BufferedOutputStream(outputStream);
	}

	private CsvRows.Writer rows() throws IOException {
		if (rows == null) {
			rows = new CsvRows.Writer(out);
		}
		return rows;
	}

	private void flushRows() throws IOException {
		if (rows != null) {
			rows.flush();
		}
	}

	@Override
	public void write(byte[] b) throws IOException {
		flushRows();
		out.write(b);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		flushRows();
		out.write(b, off, len);
	}

	@Override
	public void writeHeaderRow(String... headers) throws IOException {
		rows().row((Object[]) headers);
	}

	@Override
	public void setColumnDataTypes(ColumnDataType[] columnTypes) {
		this.types = columnTypes;
	}

	@Override
	public void writeDataRow(Object... values) throws IOException {
		rows().row(values);
	}

	public void flush() throws IOException {
		flushRows();
		out.flush();
	}

	public OutputStream getOutputStream() throws IOException {
		flushRows();
		return out;
	}

	@Override
	public void close() throws IOException {
		if (rows != null) {
			rows.close();
		}
		out.close();
	}
}
