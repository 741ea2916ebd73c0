// Part of the stand-in io family: CSV row reading / writing over opencsv, shared by the readers and writers.
package com.zoho.commons.io;

import com.opencsv.CSVParserBuilder;
import com.opencsv.CSVReader;
import com.opencsv.CSVReaderBuilder;
import com.opencsv.CSVWriter;
import com.opencsv.exceptions.CsvValidationException;
import org.apache.commons.io.input.CloseShieldInputStream;
import org.apache.commons.io.output.CloseShieldOutputStream;

import com.zoho.commons.db.rdbms.enums.ColumnDataType;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

public final class CsvRows {

	/** Text of a null cell. */
	private static final String NULL = "\\N";

	private CsvRows() {
	}

	/** The cells of a row as values of the column types (by their JDBC type); cells stay text without types. */
	public static Object[] typed(String[] row, ColumnDataType[] types) {
		if (row == null || types == null) {
			return row;
		}
		Object[] out = new Object[row.length];
		for (int i = 0; i < row.length; i++) {
			out[i] = i < types.length && types[i] != null ? convert(row[i], types[i].getSQLType()) : row[i];
		}
		return out;
	}

	private static Object convert(String v, int sqlType) {
		if (v == null) {
			return null;
		}
		switch (sqlType) {
			case Types.BIGINT:
				return Long.valueOf(v);
			case Types.INTEGER:
			case Types.SMALLINT:
			case Types.TINYINT:
				return Integer.valueOf(v);
			case Types.BIT:
			case Types.BOOLEAN:
				return Boolean.valueOf(v);
			case Types.DOUBLE:
			case Types.FLOAT:
			case Types.REAL:
				return Double.valueOf(v);
			case Types.DECIMAL:
			case Types.NUMERIC:
				return new BigDecimal(v);
			case Types.TIMESTAMP:
				return Timestamp.valueOf(v);
			case Types.DATE:
				return Date.valueOf(v);
			case Types.TIME:
				return Time.valueOf(v);
			default:
				return v;
		}
	}

	/** Reads rows from a stream; closing it leaves the stream open. */
	public static final class Reader {
		private final CSVReader reader;

		public Reader(InputStream in) {
			this.reader = new CSVReaderBuilder(new InputStreamReader(CloseShieldInputStream.wrap(in), StandardCharsets.UTF_8))
					.withCSVParser(new CSVParserBuilder().withEscapeChar('\\').build()).build();
		}

		/** The next row, or null at the end. */
		public String[] next() throws IOException {
			try {
				String[] row = reader.readNext();
				if (row != null) {
					for (int i = 0; i < row.length; i++) {
						if (NULL.equals(row[i])) {
							row[i] = null;
						}
					}
				}
				return row;
			} catch (CsvValidationException e) {
				throw new IOException(e);
			}
		}

		public void close() throws IOException {
			reader.close();
		}
	}

	/** Writes rows to a stream; closing it flushes but leaves the stream open. */
	public static final class Writer {
		private final CSVWriter writer;

		public Writer(OutputStream out) {
			this.writer = new CSVWriter(new OutputStreamWriter(CloseShieldOutputStream.wrap(out), StandardCharsets.UTF_8), ',', '"', '\\', "\n");
		}

		public void row(Object... values) {
			String[] cells = new String[values.length];
			for (int i = 0; i < values.length; i++) {
				cells[i] = values[i] == null ? NULL : String.valueOf(values[i]);
			}
			writer.writeNext(cells, false);
		}

		public void flush() throws IOException {
			writer.flush();
		}

		public void close() throws IOException {
			writer.close();
		}
	}
}
