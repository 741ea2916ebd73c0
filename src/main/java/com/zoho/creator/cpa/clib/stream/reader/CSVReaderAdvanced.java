/*
 * Reads a CSV stream into typed rows: the first row gives column names, the caller then supplies
 * one column type per header, and each later row is converted cell by cell into Java values. Calls
 * must go in the order readHeaderRow, setColumnDataTypes, then readDataRow repeatedly until it
 * returns null. The column count taken from the header is shared state that both later steps check
 * against, and rows of a different width are logged and rejected with DataValidationException.
 */
package com.zoho.creator.cpa.clib.stream.reader;

import au.com.bytecode.opencsv.CSVReader;

import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.creator.cpa.clib.stream.util.StreamConstants;
import com.zoho.creator.cpa.clib.stream.util.StreamUtil;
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
	private static final Logger LOGGER = Logger.getLogger(CSVReaderAdvanced.class.getName());
    private CSVReader csvReader;
    private Integer noOfColumns;
	private String[] headers;
	private ColumnDataType[] types;

	public CSVReaderAdvanced(Reader reader)
	{
		// Comma separator, double-quote quoting and backslash escaping.
		csvReader = new CSVReader(reader, ',', '\"', '\\');
	}

	public String[] readHeaderRow() throws IOException
	{
		headers = csvReader.readNext();
		// The header width becomes the expected width for the types array and for every data row.
		noOfColumns = headers.length;
		return headers;
	}

	public void setColumnDataTypes(ColumnDataType[] types) throws DataValidationException
	{
		if (noOfColumns != types.length)
		{
			LOGGER.log(Level.SEVERE, "HeaderRow no of columns: {0} DataTypeRow no of columns {1}", new Object[]{noOfColumns, types.length});

			LOGGER.log(Level.SEVERE, "HeaderRow content: {0}", new Object[]{Arrays.asList(headers)});

			LOGGER.log(Level.SEVERE, "DataTypeRow content: {0}", new Object[]{Arrays.asList(types)});

			throw new DataValidationException("No of Header Columns is not equal to no of DataType Columns in CSVReaderAdvanced");
		}

		this.types = types;
	}

	public Object[] readDataRow() throws IOException, ParseException, DataValidationException
	{
		// Types must be set first; otherwise no row is read.
		if (null == types)
		{
			throw new DataValidationException("ColumnDataTypes should not be null in CSVReaderAdvanced");
		}

        String[] rowString = csvReader.readNext();

		if (null == rowString)
        {
            return null;
        }

		if (noOfColumns != rowString.length)
		{
			LOGGER.log(Level.SEVERE, "HeaderRow no of columns: {0} DataRow no of columns {1}", new Object[]{noOfColumns, rowString.length});

			LOGGER.log(Level.SEVERE, "HeaderRow content: {0}", new Object[]{Arrays.asList(headers)});

			LOGGER.log(Level.SEVERE, "DataRow content: {0}", new Object[]{Arrays.asList(rowString)});

			throw new DataValidationException("No of Header Columns is not equal to no of Data Columns in CSVReaderAdvanced");
		}

        Object[] rowObject = new Object[noOfColumns];
        Object cellObject  = null;

        for(int i = 0; i < noOfColumns; i++)
        {
            String cellString  = rowString[i];
            // Each type entry is cast to BasicDataType through Object, so any entry of another
            // kind throws ClassCastException.
            BasicDataType type = (BasicDataType) (Object) types[i];

            // The null marker from StreamConstants maps to null for every type, CHAR included; for
            // example "" in an INTEGER column gives null, but in a CHAR column gives an empty
            // string.
            if(cellString.equals(StreamConstants.NULL_VALUE_FOR_STRING) || ((cellString.equals("")) && (!type.equals(BasicDataType.CHAR))))  // if type is 'char' we won't consider "" as null value, because it may be used for empty string value..
            {
                cellObject = null;
            }
            else
            {
                switch(type)
                {
					case BOOLEAN:
                        // Boolean.valueOf gives true only for "true" in any letter case; any other
                        // text gives false rather than an error.
                        cellObject = Boolean.valueOf(cellString);
					break;

                    // TINYINT values come back as Integer, the same as INTEGER.
                    case TINYINT:
						cellObject = Integer.valueOf(cellString);
					break;

					case INTEGER:
						// Malformed numbers throw NumberFormatException, which is unchecked and
						// leaves this method uncaught.
						cellObject = Integer.valueOf(cellString);
					break;

					case BIGINT:
						cellObject = Long.valueOf(cellString);
					break;

					case DOUBLE:
						cellObject = Double.valueOf(cellString);
					break;

					case DATE:
						cellObject = StreamUtil.getSqlDate(cellString);
					break;

					case DATETIME:
						// DATETIME cells hold epoch milliseconds, so "1000" becomes one second
						// after the epoch.
						cellObject = new Timestamp(Long.parseLong(cellString));
					break;

					case TIME:
						cellObject = StreamUtil.getSqlTime(cellString);
					break;

					case CHAR:
						cellObject = cellString.replaceAll("\000", "");  // strip NUL characters
					break;
					
					default :
						// Any other BasicDataType value rejects the whole row.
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
		if(csvReader != null)
		{
			csvReader.close();
		}
	}
}
