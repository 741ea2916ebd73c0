package com.zoho.creator.dmo.util;

import au.com.bytecode.opencsv.CSVReader;

import com.zoho.creator.cpa.exception.DataValidationException;

import java.io.IOException;
import java.io.Reader;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CSVReaderAdvanced implements AutoCloseable
{
	// The logger
	private static final Logger LOGGER = Logger.getLogger(CSVReaderAdvanced.class.getName());

	private CSVReader csvReader;
	private Integer noOfColumns;
	private String[] headers;
	private AppBackupRestoreEnums.ColumnDataType[] types;

	public CSVReaderAdvanced(Reader reader)
	{
		csvReader = new CSVReader(reader, ',', '"', '\\');
	}

	public String[] readHeaderRow() throws IOException
	{
		headers = csvReader.readNext();
		noOfColumns = headers.length;
		return headers;
	}

	public void setColumnDataTypes(AppBackupRestoreEnums.ColumnDataType[] types) throws DataValidationException{
		if (noOfColumns != types.length) {
			LOGGER.log(Level.SEVERE, "HeaderRow no of columns: {0} DataTypeRow no of columns {1}", new Object[] { noOfColumns, types.length});
			LOGGER.log(Level.SEVERE, "HeaderRow content: {0}", new Object[]{Arrays.asList(headers)});
			LOGGER.log(Level.SEVERE, "DataTypeRow content: {0}", new Object[]{Arrays.asList(types)});
			throw new DataValidationException("No of Header Columns is not equal to no of DataType Columns in CSVReaderAdvanced");
		}
		this.types = types;
	}

	public Object[] readDataRow() throws IOException, ParseException, DataValidationException {
		if (types == null) {
			throw new DataValidationException("ColumnDataTypes should not be null in CSVReaderAdvanced");
		}
		String rowString[] = csvReader.readNext();
		if (rowString == null) {
			return null;
		}
		if (noOfColumns != rowString.length) {
			LOGGER.log(Level.SEVERE, "HeaderRow no of columns: {0} DataRow no of columns {1}", new Object[] { noOfColumns, rowString.length});
			LOGGER.log(Level.SEVERE, "HeaderRow content: {0}", new Object[]{Arrays.asList(headers)});
			LOGGER.log(Level.SEVERE, "DataRow content: {0}", new Object[]{Arrays.asList(rowString)});

			throw new DataValidationException("No of Header Columns is not equal to no of Data Columns in CSVReaderAdvanced");
		}
		Object rowObject[] = new Object[noOfColumns];
		for (int i = 0; i < noOfColumns; i++) {
			Object cellObject = null;
			String cellString = rowString[i];
			AppBackupRestoreEnums.ColumnDataType type = types[i];
			if (cellString.equals(AppBackupRestoreConstants.NULL_VALUE_FOR_STRING) || (cellString.equals("") && !type.equals(AppBackupRestoreEnums.ColumnDataType.CHAR))) {
				cellObject = null;
			}
			else {
				switch (type) {
				case BOOLEAN:
					cellObject = Boolean.valueOf(cellString);
					break;
				
				case TINYINT:
					cellObject = Integer.valueOf(cellString);
					break;
				
				case INTEGER:
					cellObject = Integer.valueOf(cellString);
					break;
				
				case BIGINT:
					cellObject =  Long.valueOf(cellString);
					break;
						
				case DOUBLE:
					cellObject = Double.valueOf(cellString);
					break;
					
				case DATE:
					cellObject = BackupRestoreUtil.getSqlDate(cellString);
					break;

				case DATETIME:
					cellObject =  new Timestamp(Long.parseLong(cellString));
					break;

				case TIME:
					cellObject =  BackupRestoreUtil.getSqlTime(cellString);
					break;
					
				case CHAR:
					cellObject = cellString.replaceAll("\u0000", ""); // null characters are stripped
					break;

				default:
					throw new DataValidationException("Invalid ColumnDataType was specified in CSVReaderAdvanced");
				}
			}
			rowObject[i] = cellObject;
		}
		return rowObject;
	}

	@Override
	public void close() throws Exception
	{
		if(csvReader != null){
			csvReader.close();
		}
	}
}
