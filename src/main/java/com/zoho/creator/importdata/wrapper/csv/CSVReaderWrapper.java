/*
 * Wraps an opencsv reader so imported CSV text can be read row by row after its optional header
 * rows. The ReaderConfig passed to a constructor decides whether a header row and a subfield row
 * are consumed up front. prepareHeaders reads them once, keeping the headers and, per header, a
 * parsed list of subfield names. readNext then returns the data rows and keeps a running count of
 * records consumed, headers included.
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

public class CSVReaderWrapper implements AutoCloseable {

	public static final char ESCAPE = '\\';
	public static final char DELIMITER = ','; 
	public static final char QUALIFIER = '"';

	public enum ReaderConfig
	{
		/**
		 * The numbers are 1-based positions of the header, subfield and first data row, with 0
		 * meaning absent. SHEETAPP has its header on 1, subfields on 2 and data from 3; DEFAULT
		 * has a header and data from 2; NO_HEADER starts data at 1.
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
			validate(from, noOfIndex);
			this.from = from;
		}

		/**
		 * The count is capped at the default of 200: Range(5, 500) keeps 200, while Range(5, 50)
		 * keeps 50. validate runs first and rejects a negative start or a count of zero or less.
		 */
		public Range(int from, int noOfIndex)
		{			
			validate(from, noOfIndex);
			this.from = from;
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

private int rowNo = 0;
	private Range range = null;
	private CSVReader csvReader;
	private ReaderConfig config;
	private CSVReader subFieldReader = null;
	private String[] csvHeaders = null;
	private Map<String, String[]> subFieldsMap = null;
	private static final Logger LOGGER = Logger.getLogger(CSVReaderWrapper.class.getName());

	public CSVReaderWrapper(String data, ReaderConfig config)
	{
		Objects.requireNonNull(config, "ReaderConfig row is null");
		this.config = config;		
		range = new Range();
		csvReader = new CSVReader(new StringReader(data));
		prepareHeaders();
	}	
	
	/**
	 * Only this constructor passes the class's delimiter, quote and escape characters; the String
	 * and InputStream constructors use CSVReader's own defaults.
	 */
	public CSVReaderWrapper(Reader reader, ReaderConfig config)
	{
		Objects.requireNonNull(config, "ReaderConfig row is null");
		this.config = config;		
		range = new Range();
		csvReader = new CSVReader(reader, DELIMITER, QUALIFIER, ESCAPE);
		prepareHeaders();
	}

	public CSVReaderWrapper(InputStream inputStream, ReaderConfig config)
	{
		Objects.requireNonNull(config, "ReaderConfig row is null");
		this.config = config;
		range = new Range();
		csvReader = new CSVReader(new InputStreamReader(inputStream));
		prepareHeaders();
	}
	
	/**
	 * Each non-empty cell of the subfield row is URL-decoded and parsed as a CSV line of its own,
	 * then stored under the header in the same column. Under header "Address", a cell
	 * "Street%2CCity" becomes ["Street","City"]. Any exception is logged and swallowed, so
	 * construction completes with whatever was read.
	 */
	private void prepareHeaders()
	{
		try
		{
			if(config.hasHeader())
			{
				String[] headers = csvReader.readNext();
				// The header row is counted even if the reader returns null for it, whereas the
				// subfield row is counted only when present.
				rowNo++;
				if(headers != null)
				{
					csvHeaders = headers;
					if(config.hasSubFields())
					{
						String[] subfieldsHeaderRow = csvReader.readNext();
						if(subfieldsHeaderRow != null)
						{
							rowNo++;
							// The map is created only when a subfield row exists, so
							// getSubfieldMap can return null; hasSubFields checks for that.
							subFieldsMap = new HashMap<String, String[]>();
							for(int index = 0; index < headers.length; index++) 
							{
								if(StringUtils.isNotEmpty(subfieldsHeaderRow[index])) 
								{
									String rowValue = URLDecoder.decode(subfieldsHeaderRow[index], "UTF-8");
									subFieldReader = new CSVReader(new StringReader(rowValue), DELIMITER, QUALIFIER, ESCAPE);
									subFieldsMap.put(headers[index], subFieldReader.readNext());
								}
							}
						}
					}
				}
			}
		} 
		catch (Exception e)
		{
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
		return csvHeaders != null && csvHeaders.length > 0;
	}

	public boolean hasSubFields()
	{
		return subFieldsMap != null && subFieldsMap.size() > 0 ;
	}
	
	/**
	 * Only non-null rows advance the count. After the header, subfield row and first data row of a
	 * SHEETAPP file, getCurrentRow returns 3, matching its data line number.
	 */
	public String[] readNext() throws IOException
	{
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
	
	/**
	 * Returns null after logging when parsing throws, so callers must handle a null result.
	 */
	public static String[] parseLine(String columnValue)
	{
		String[] columnValues = null;
		try
		{
			columnValues = org.apache.commons.csv.CSVUtils.parseLine(columnValue);
		}
		catch(Exception excp)
		{
			LOGGER.log(Level.SEVERE, "Exception", excp);
		}
		return columnValues;
	}
	
	@Override
	public void close() throws Exception
	{
		csvReader.close();
	}
}
