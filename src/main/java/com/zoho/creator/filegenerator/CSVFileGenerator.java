/*
 * Writes CSV rows through opencsv, using the delimiter the caller gives, a double quote as both
 * quote and escape character, and newline line ends. writeHeader fixes the column count that each
 * later writeDataRow is checked against, so the header has to come first. Each accepted row raises
 * the entry count kept in FileGenerator.
 */
package com.zoho.creator.filegenerator;

import com.opencsv.CSVWriter;

import java.io.Writer;

public class CSVFileGenerator extends FileGenerator implements AutoCloseable {

	private CSVWriter csvWriter;
	private int columnCount;
	
	public CSVFileGenerator(Writer bufferedWriter,char delimiter) {
		this.csvWriter = new CSVWriter(bufferedWriter, delimiter, '"', '"', "\n"); 
	}
	
	private void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	private int getColumnCount() {
		return this.columnCount;
	}

	private void validateColumnData(String[] dataRow) throws Exception {
		if (getColumnCount() != dataRow.length) {
			throw new Exception("Data fetched are not matching with the expected coulumn count");
		}
	}
	
	@Override
	public void writeHeader(String[] header) {
		setColumnCount(header.length);
		// Passing false makes opencsv quote a field only when it needs quoting.
		csvWriter.writeNext(header, false);
	}
	
	@Override
	public void writeDataRow(String[] dataRow) throws Exception {
		validateColumnData(dataRow);
		csvWriter.writeNext(dataRow, false);
		incrementEntryCount();
	}

	@Override
	public void close() throws Exception {
		if (csvWriter != null) {
			csvWriter.flush();
			csvWriter.close();
		}
	}

}
