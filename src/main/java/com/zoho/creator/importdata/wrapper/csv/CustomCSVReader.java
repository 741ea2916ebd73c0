/*
 * Wraps an opencsv reader over a string, reader or stream, and consumes the header row and
 * sub-field row during construction as the ReaderConfig directs. Each sub-field cell is
 * URL-decoded as UTF-8, parsed as its own CSV line and mapped under the header at the same index.
 * Later readNext calls return data rows and count every row consumed so far. Any failure while
 * reading headers is logged rather than thrown, so headers may stay null and the map may be
 * partial.
 */
package com.zoho.creator.importdata.wrapper.csv;

import au.com.bytecode.opencsv.CSVReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public class CustomCSVReader implements AutoCloseable {

	public static final char ESCAPE = '\\';
	public static final char DELIMITER = ','; 
	public static final char QUALIFIER = '"';

	public enum ReaderConfig
	{
		/**
		 * prepareHeaders only tests whether the header and sub-field numbers are zero: SHEETAPP
		 * reads both rows, DEFAULT reads the header only, and NO_HEADER reads neither.
		 */
		SHEETAPP(1, 2, 3), NO_HEADER(0, 0, 1), DEFAULT(1, 0, 2), ;
		int header, subField, dataLine;

		ReaderConfig(int header, int subField, int dataLine) {
			this.header = header;
			this.subField = subField;
			this.dataLine = dataLine;
		}
		public int getDataLineNo()
		{
			return dataLine;
		}

		public int getHeaderLineNo() 
		{
			return header;
		}

		public int getSubFieldLineNo()
		{
			return subField;
		}
		public boolean hasHeader() 
		{
			return header != 0 ? Boolean.TRUE : Boolean.FALSE;
		}

		public boolean hasSubFields() 
		{
			return subField != 0 ? Boolean.TRUE : Boolean.FALSE;
		}
	}

	public class Range
	{
		private int from = 0; //Default value 0
		private int noOfIndex = 200; //Default value 200

		Range()
		{		
		}

		public Range(int from)
		{
			// Validation runs against the default count of 200, so in practice only a negative
			// from is rejected here.
			validate(from, noOfIndex);
			this.from = from;
		}

		public Range(int from, int noOfIndex)
		{			
			validate(from, noOfIndex);
			this.from = from;
			// The count is capped at the default: Range(5, 500) keeps 200, while Range(5, 50)
			// keeps 50.
			this.noOfIndex = noOfIndex > this.noOfIndex ? this.noOfIndex : noOfIndex;
		}

		int getFromIndex()
		{
			return from;
		}

		int getNoOfIndex()
		{
			return noOfIndex;
		}

		private void validate(int from, int indexes)
		{
			if(from < 0 || indexes <= 0 )
			{
				throw new RuntimeException("InValid Range from :" + from + " toIndex :" + indexes);
			}
		}
	}

/**
 * Counts header, sub-field and data rows consumed, so a DEFAULT reader that has returned three
 * data rows reports 4.
 */
private int rowNo = 0;
	private Range range = null;
	private CSVReader csvReader;
	private ReaderConfig config;
	private String[] csvHeaders = null;
	private Map<String, String[]> subFieldsMap = new HashMap<String, String[]>();

	private static final Logger LOGGER = Logger.getLogger(CustomCSVReader.class.getName());

	public CustomCSVReader(String data, ReaderConfig config)
	{
		Objects.requireNonNull(config, "ReaderConfig row is null");
		this.config = config;		
		range = new Range();
		csvReader = new CSVReader(new StringReader(data));
		prepareHeaders();
	}	
	
	public CustomCSVReader(Reader reader, ReaderConfig config)
	{
		Objects.requireNonNull(config, "ReaderConfig row is null");
		this.config = config;		
		range = new Range();
		csvReader = new CSVReader(reader, DELIMITER, QUALIFIER, ESCAPE);
		prepareHeaders();
	}

	public CustomCSVReader(InputStream inputStream, ReaderConfig config)
	{
		Objects.requireNonNull(config, "ReaderConfig row is null");
		this.config = config;
		range = new Range();
		csvReader = new CSVReader(new InputStreamReader(inputStream));
		prepareHeaders();
	}

	private void prepareHeaders()
	{
		try
		{
			if(config.hasHeader())
			{
				String[] headers = csvReader.readNext();
				// Counted even when the input is empty, so a DEFAULT reader on empty data reports
				// row 1.
				rowNo++;
				if(headers != null)
				{
					csvHeaders = headers;
					if(config.hasSubFields())
					{
						String[] subfieldsHeaderRow = csvReader.readNext();
						CSVReader subFieldReader;
						if(subfieldsHeaderRow != null)
						{
							// The sub-field row is counted only when it exists.
							rowNo++;
							// The loop is bounded by the sub-field row and the header row. Each
							// cell is paired with the header at the same index.
							for(int index = 0; index < subfieldsHeaderRow.length && index < headers.length; index++) 
							{
								if(StringUtils.isNotEmpty(subfieldsHeaderRow[index])) 
								{
									// For example, a cell "a%2Cb" decodes to "a,b" and parses to
									// ["a", "b"].
									String rowValue = URLDecoder.decode(subfieldsHeaderRow[index], "UTF-8");
									subFieldReader = new CSVReader(new StringReader(rowValue), DELIMITER, QUALIFIER, ESCAPE);
									// With duplicate header names, the later column's sub-fields
									// replace the earlier ones.
									subFieldsMap.put(headers[index], subFieldReader.readNext());
									subFieldReader.close();
								}
							}
						}
					}
				}				
			}
		} 
		catch (Exception e)
		{
			// The exception is swallowed, so construction still succeeds with whatever headers and
			// sub-fields were read before the failure.
			LOGGER.log(Level.SEVERE, " Exception while manipulating headers" + e.getMessage(), e);
		}
	}

	public String[] getHeaders()
	{
		return csvHeaders;
	}

	public Map<String, String[]> getSubfieldMap()
	{
		return subFieldsMap;
	}

	public boolean hasHeaders()
	{
		// An empty header array counts as having no headers.
		return csvHeaders != null && csvHeaders.length > 0;
	}

	public boolean hasSubFields()
	{
		return subFieldsMap.size() > 0 ;
	}
	
	public String[] readNext() throws IOException
	{
		// At end of input this returns null, and the row count is not advanced.
		String[] row = csvReader.readNext();
		if(row != null)
		{
			rowNo++;
		}
		return row;
	}
	
	public int getCurrentRow()
	{
		return rowNo;
	}
	
	public static String[] parseLine(String columnValue)
	{
		String[] columnValues = null;
		try
		{
			// On a parse failure the error is logged and null is returned.
			columnValues = org.apache.commons.csv.CSVUtils.parseLine(columnValue);
		}
		catch(Exception excp)
		{
			LOGGER.log(Level.SEVERE, "Exception", excp);
		}
		return columnValues;
	}
		
	@Override
	public void close() throws IOException
	{
		// This also closes the Reader or stream passed to the constructor, since the CSVReader
		// wraps it.
		csvReader.close();
	}
}
