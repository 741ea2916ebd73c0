// Stand-in for the maker's CSVReaderAdvanced: reads a header row and data rows of CSV text (opencsv).
package com.zoho.commons.io;

import com.opencsv.CSVReader;
import com.opencsv.exceptions.CsvValidationException;

import java.io.IOException;
import java.io.Reader;

public class CSVReaderAdvanced implements AutoCloseable {

	private final CSVReader reader;

	public CSVReaderAdvanced(Reader in) {
		this.reader = new CSVReader(in);
	}

	public String[] readHeaderRow() throws IOException {
		return readDataRow();
	}

	/** The next row, or null at the end. */
	public String[] readDataRow() throws IOException {
		try {
			return reader.readNext();
		} catch (CsvValidationException e) {
			throw new IOException(e);
		}
	}

	@Override
	public void close() throws IOException {
		reader.close();
	}
}
