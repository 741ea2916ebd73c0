// Stand-in for the maker's CSVReaderAdvanced: reads a header row and data rows of CSV text (opencsv).
package com.zoho.commons.io;

import com.opencsv.CSVReader;
import com.opencsv.exceptions.CsvValidationException;
import com.zoho.commons.db.rdbms.enums.ColumnDataType;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * Data rows are text until column types are set; then each value is turned into its type by position
 * (empty text becomes null; date and time values are read as epoch milliseconds or as JDBC timestamp text).
 */
public class CSVReaderAdvanced implements AutoCloseable {

	private final CSVReader reader;
	private ColumnDataType[] types;

	public CSVReaderAdvanced(Reader in) {
		this.reader = new CSVReader(in);
	}

	public void setColumnDataTypes(ColumnDataType... types) {
		this.types = types;
	}

	public String[] readHeaderRow() throws IOException {
		return readLine();
	}

	/** The next row, or null at the end. */
	public Object[] readDataRow() throws IOException {
		String[] line = readLine();
		if (line == null || types == null) {
			return line;
		}
		Object[] row = new Object[line.length];
		for (int i = 0; i < line.length; i++) {
			row[i] = i < types.length && types[i] != null ? convert(line[i], types[i]) : line[i];
		}
		return row;
	}

	private String[] readLine() throws IOException {
		try {
			return reader.readNext();
		} catch (CsvValidationException e) {
			throw new IOException(e);
		}
	}

	private static Object convert(String text, ColumnDataType type) throws IOException {
		if (text == null || text.isEmpty()) {
			return null;
		}
		try {
			switch (type.getSQLType()) {
				case Types.BIGINT:
					return Long.valueOf(text.trim());
				case Types.INTEGER:
				case Types.SMALLINT:
				case Types.TINYINT:
					return Integer.valueOf(text.trim());
				case Types.BOOLEAN:
				case Types.BIT:
					return Boolean.valueOf(text.trim());
				case Types.DOUBLE:
					return Double.valueOf(text.trim());
				case Types.REAL:
				case Types.FLOAT:
					return Float.valueOf(text.trim());
				case Types.DECIMAL:
				case Types.NUMERIC:
					return new BigDecimal(text.trim());
				case Types.DATE:
				case Types.TIME:
				case Types.TIMESTAMP:
					String t = text.trim();
					return t.chars().allMatch(Character::isDigit) ? Long.valueOf(t) : Timestamp.valueOf(t).getTime();
				default:
					return text;
			}
		} catch (IllegalArgumentException e) {
			throw new IOException("Value '" + text + "' is not of type " + type.name(), e);
		}
	}

	@Override
	public void close() throws IOException {
		reader.close();
	}
}
