/*
 * Defines the contract for import parsers that expose a parsed grid and a property map for each
 * column. Subclasses fill in the shared state: cached counts, delimiter, qualifier, header flag
 * and the column properties array. getParser turns the user's delimiter and qualifier choices into
 * characters and returns a BasicParser. hasDate and getDatePattern scan the COLUMN_TYPE entries of
 * columnPropsArr, so a subclass must set totalCols and columnPropsArr first.
 */
package com.adventnet.appcreator.impl;

import com.adventnet.appcreator.util.FileUtil;

import java.io.File;
import java.util.Map;
import java.util.logging.Logger;

public abstract class DataParser
{
	private static Logger logger = Logger.getLogger(DataParser.class.getName());
	public static final int CURRENCY_CODE_LENGTH = 3;
	
	/**
	 * Upper bound on the row indexes sampled when inferring column properties.
	 */
	protected static final int HDR_SAMPLING_COUNT = 50;
	
	public static final String URL 			= "URL";
	public static final String TIME 		 = "TIME";
	public static final String NONE         = "NONE";
	public static final String TEXT         = "TEXT";
	public static final String DATE         = "DATE";
	public static final String EMAIL        = "EMAIL";
	public static final String IMAGE        = "IMAGE";
	public static final String NUMBER    = "NUMBER";
	public static final String DECIMAL     = "DECIMAL";
	public static final String PERCENT     = "PERCENT";
	public static final String BOOLEAN      = "BOOLEAN";
	public static final String DATETIME    = "DATETIME";
	public static final String CURRENCY = "CURRENCY";
	public static final String MULTILINE  = "MULTILINE";
	public static final String SINGLE_SELECT 	= "SINGLE_SELECT";
	public static final String MULTIPLE_SELECT 	= "MULTIPLE_SELECT";
	public static final String PHONE_NUMBER = "PHONE";

	/**
	 * -1 marks a count not yet computed. While totalCols is -1, hasDate and getDatePattern see no
	 * columns.
	 */
	protected int totalRows = -1;
	protected int totalCols = -1;
	protected char delimeter = ',';
	protected char qualifier = '"';
	/**
	 * Defaults to true, so the first row is treated as a header until hasColumnHeaders decides
	 * otherwise.
	 */
	protected boolean hasColHdrs = true;
	protected File sampleFile = null;
	protected Map[] columnPropsArr = null;

	public abstract int getTotalRows();

	public abstract int getTotalColumns();

	public abstract String[][] getSampleData();

	public abstract String[][] getFileData();

	public abstract boolean hasColumnHeaders();

	public abstract Map[] getAllColumnProperties();


	/**
	 * gives the DataFileParser object with default
	 * delimeter = ","
	 *           and
	 * qualifier = "\""
	 */
	public static DataParser getParser(File dataFile, String delimeterStr, String qualifierStr)
	{
		char delimeter=',', qualifier='"';
		// An unknown delimiter name keeps the comma default. Only when no delimiter name is given
		// does a tsv file extension switch to tab.
		if (delimeterStr!=null)
		{
			if ("TAB".equals(delimeterStr))
			{
				delimeter = '\t';
			}
			else if ("SEMICOLON".equals(delimeterStr))
			{
				delimeter = ';';
			}
			else if ("SPACE".equals(delimeterStr))
			{
				delimeter = ' ';
			}
			else if("PIPE".equals(delimeterStr))
			{
			    delimeter = '|';
			}
		}
		else
		{
			if ("tsv".equals(FileUtil.getFileExtension(dataFile.getName())))
			{
				delimeter = '\t';
			}
		}

		// Any qualifier name other than SINGLE_QUOTE keeps the double quote.
		if (qualifierStr!=null)
		{
			if ("SINGLE_QUOTE".equals(qualifierStr))
			{
				qualifier = '\'';
			}
		}
		return new BasicParser(dataFile, delimeter, qualifier);
	}
	
	/**
	 * Reports whether any of the first totalCols columns was typed DATE or DATETIME.
	 */
	public boolean hasDate() {
        for(int colCount=0;colCount<this.totalCols;colCount++) {
            Map columnProps = this.columnPropsArr[colCount];
            String dataType = (String)columnProps.get("COLUMN_TYPE");

            if(dataType.equals(DataParser.DATE)||dataType.equals(DataParser.DATETIME)) {
                return true;
            }
        }
        return false;
    }

	 /**
	  * Returns the DATE_PATTERN of the first DATE or DATETIME column in column order, or null when
	  * there is none.
	  */
	 public String getDatePattern() {
	        String datePattern = null;
	        for(int colCount=0;colCount<this.totalCols;colCount++) {
	            Map columnProps = this.columnPropsArr[colCount];
	            String dataType = (String)columnProps.get("COLUMN_TYPE");

	            if(dataType.equals(DataParser.DATE)||dataType.equals(DataParser.DATETIME)) {
	                datePattern = (String)columnProps.get("DATE_PATTERN");
	                break;
	            }
	        }
	        return datePattern;
	    }
	 
	 public char getDelimeter() {
	        return this.delimeter;
	    }
	    
	    public char getQualifier() {
	        return this.qualifier;
	    }

	    public String getFileName() {
	        return this.sampleFile.getName();
	    }
}
