package com.zoho.creator.dmo.util;

import au.com.bytecode.opencsv.CSVWriter;

import com.zoho.creator.cpa.exception.DataValidationException;

import java.io.IOException;
import java.io.Writer;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Objects;

/**
 * Formats typed rows as CSV. Call writeHeaderRow first, then setColumnDataTypes, then writeDataRow
 * for each row.
 */
public class CSVWriterAdvanced implements AutoCloseable
{
	private CSVWriter csvWriter;
	private AppBackupRestoreEnums.ColumnDataType[] types;
	private Integer noOfColumns;

	/**
	 * Creates a CSV Writer with quote character " and escape Character \
	 * @param writer Writer that used to write CSV
	 */
	public CSVWriterAdvanced(Writer writer)
	{
		this.csvWriter = new CSVWriter(writer, ',', '"', '\\');
	}

	/**
	 * writes the first line of the CSV file that should contains Header values
	 * @param header Header values
	 */
	public void writeHeaderRow(String[] header)
	{
		this.noOfColumns = header.length;
		this.csvWriter.writeNext(header);
	}

	/**
	 * Set the data types of the columns that will be backed up
	 * @param types ColumnDataTypes
	 */
	public void setColumnDataTypes(AppBackupRestoreEnums.ColumnDataType[] types) throws DataValidationException {
		// noOfColumns is set only by writeHeaderRow, so this must run after it. The types must
		// line up index by index with the header.
		if(!this.noOfColumns.equals(types.length)) {
			throw new DataValidationException("No of Columns is not equal to No of ColumnDataTypes in CSVWriterAdvanced");
		}
		this.types = types;
	}

	/**
	 * Writes a Single data row in CSV file
	 * @param row Row of Data in the form of Array
	 */
	public void writeDataRow(Object[] row) throws DataValidationException
	{
		if(this.types == null) {
			throw new DataValidationException("ColumnDataTypes should not be null in CSVWriterAdvanced");
		}

		if(!this.noOfColumns.equals(row.length)) {
			throw new DataValidationException("No of Columns is not equal to No of Values in CSVWriterAdvanced");
		}

		String[] values = new String[this.noOfColumns];
		for (int i = 0; i < this.noOfColumns; i++) {
			Object object = row[i];
			AppBackupRestoreEnums.ColumnDataType type = this.types[i];

			// A null CHAR is written as a marker constant. A null of any other type is written as
			// an empty field.
			if(Objects.isNull(object)) {
				if(type.equals(AppBackupRestoreEnums.ColumnDataType.CHAR)) {
					object = AppBackupRestoreConstants.NULL_VALUE_FOR_STRING;
				}
				else {
					object = "";
				}
			}
			else {
				if(type.equals(AppBackupRestoreEnums.ColumnDataType.DATE)) {
					// DATE and TIME values must be java.sql.Date and java.sql.Time, or these casts
					// fail. All other types fall through to toString.
					object = BackupRestoreUtil.getStringDate((Date) object);
				}
				if(type.equals(AppBackupRestoreEnums.ColumnDataType.DATETIME)) {
					// DATETIME is written as milliseconds since the epoch. For example, a
					// Timestamp one second after the epoch is written as "1000".
					object = ((Timestamp)object).getTime();
				}
				if(type.equals(AppBackupRestoreEnums.ColumnDataType.TIME)) {
					object = BackupRestoreUtil.getStringTime((Time) object);
				}
			}
			values[i] = object.toString();
		}
		this.csvWriter.writeNext(values);
	}

	/**
	 * Closing the CSVWriter also closes the Writer passed to the constructor.
	 */
	@Override
	public void close() throws Exception {
		if(Objects.nonNull(this.csvWriter)) {
			this.csvWriter.close();
		}
	}

	/**
	 * Flush the current data in the buffer
	 */
	public void flush() throws IOException {
		if(Objects.nonNull(this.csvWriter)) {
			this.csvWriter.flush();
		}
	}
}
