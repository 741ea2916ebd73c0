// Stand-in for the maker's SingleZipWriter: writes one zip archive, each entry as bytes or CSV rows.
package com.zoho.internal.commons.io;

import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.commons.io.CsvRows;
import com.zoho.commons.io.ZipWriter;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.output.CountingOutputStream;

public class SingleZipWriter implements ZipWriter {

	private final CountingOutputStream counter;
	private final ZipOutputStream zout;
	private CsvRows.Writer rows;
	private ColumnDataType[] types;

	public SingleZipWriter(OutputStream outputStream) {
		this.counter = new CountingOutputStream(new BufferedOutputStream(outputStream));
		this.zout = new ZipOutputStream(counter);
	}

	/** Compressed bytes written so far. */
	@Override
	public Long getCurrentSize() {
		return counter.getByteCount();
	}

	/** Starts counting the written bytes from zero again. */
	public void resetCurrentSize() {
		counter.resetByteCount();
	}

	private CsvRows.Writer rows() throws IOException {
		if (rows == null) {
			rows = new CsvRows.Writer(zout);
		}
		return rows;
	}

	private void flushRows() throws IOException {
		if (rows != null) {
			rows.flush();
		}
	}

	@Override
	public void putNextEntry(ZipEntry entry) throws Exception {
		flushRows();
		rows = null;
		zout.putNextEntry(entry);
	}

	@Override
	public void closeEntry() throws Exception {
		flushRows();
		rows = null;
		zout.closeEntry();
	}

	@Override
	public void write(byte[] b) throws Exception {
		flushRows();
		zout.write(b);
	}

	@Override
	public void write(byte[] b, int off, int len) throws Exception {
		flushRows();
		zout.write(b, off, len);
	}

	@Override
	public void writeHeaderRow(String... headers) throws Exception {
		rows().row((Object[]) headers);
	}

	@Override
	public void setColumnDataTypes(ColumnDataType... columnTypes) {
		this.types = columnTypes;
	}

	@Override
	public void writeDataRow(Object... values) throws Exception {
		rows().row(values);
	}

	public void flush() throws IOException {
		flushRows();
		zout.flush();
	}

	/** The stream of the current entry. */
	@Override
	public OutputStream getOutputStream() {
		try {
			flushRows();
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
		return zout;
	}

	@Override
	public void finish() throws Exception {
		flushRows();
		zout.finish();
	}

	@Override
	public void close() throws Exception {
		flushRows();
		zout.close();
	}
}
