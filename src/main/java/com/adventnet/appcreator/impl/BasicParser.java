/*
 * Reads delimited text into a grid of strings and derives metadata for each column from it: a
 * name, a detected type, and flags for uniqueness and multiple values. Both constructors store the
 * grid and then build the per-column maps once. The public getters then serve the cached grid, the
 * row and column counts and those maps. hasColumnHeaders() compares each header cell's type with
 * its column's detected type, so it needs the maps to have been built first. getSubFormData is a
 * separate static reader with a fixed comma delimiter and double-quote qualifier.
 */
package com.adventnet.appcreator.impl;

import com.adventnet.appcreator.util.FileUtil;
import com.adventnet.appcreator.util.ZCDataValidation;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVStrategy;

public class BasicParser extends DataParser
{
    private static Logger logger = Logger.getLogger(BasicParser.class.getName());
    private static final String STRICTLY_URL = "STRICTLY_URL";
    private static final String STRICTLY_DATE = "STRICTLY_DATE";
    private static final String STRICTLY_EMAIL = "STRICTLY_EMAIL";
    private static final String STRICTLY_IMAGE = "STRICTLY_IMAGE";
    private static final String STRICTLY_NUMBER = "STRICTLY_NUMBER";
    private static final String STRICTLY_BOOLEAN = "STRICTLY_BOOLEAN";
    private static final String STRICTLY_PERCENT = "STRICTLY_PERCENT";
    private static final String STRICTLY_CURRENCY = "STRICTLY_CURRENCY";
    private static final String STRING_WITH_NUMBER = "STRING_WITH_NUMBER";



    /**
     * Parsed rows, one array per line. Rows may differ in length, and the column count is taken
     * from the first row only.
     */
    private String fileData[][] = null;

    /**
     * initializes the parser by reading the given file with the given
     * delimeter and qualifier
     */

    public BasicParser(File dataFile, char delimeter, char qualifier)
    {
        this.sampleFile = dataFile;
        this.delimeter = delimeter;
        this.qualifier = qualifier;
        FileReader reader = null;
        try
        {
        // A read failure is only logged, and fileData stays null. The column scan that follows
        // is skipped while fileData is null.
        reader = new FileReader(sampleFile);
        CSVParser csvParser = new CSVParser(reader,new CSVStrategy(this.delimeter,this.qualifier,CSVStrategy.COMMENTS_DISABLED));
            fileData = csvParser.getAllValues();
        }
        catch (Exception excp)
        {
            logger.log(Level.SEVERE, "Exception", excp);
        }
        finally
        {
            closeReader(reader);
        }
        setAllColumnProperties();
    }
    /**
     * Uses the caller's array as is, with no parsing. Later changes the caller makes to it show
     * through every getter.
     */
    public BasicParser(String cvsData[][])
    {
        this.fileData = cvsData;
        setAllColumnProperties();
    }
    /**
     * Resolves the name through FileUtil.getFileForImport and parses the file with comma and
     * double-quote. Returns null if resolving or reading throws, because the exception is only
     * logged.
     */
    public static String[][] getSubFormData(String filename)
    {
    	String fileData[][] = null;
    	FileReader reader = null;
    	try{
    	    File dataFile = FileUtil.getFileForImport(filename);
    		reader = new FileReader(dataFile);
    		CSVParser csvParser = new CSVParser(reader,new CSVStrategy(',','"',CSVStrategy.COMMENTS_DISABLED));
            fileData = csvParser.getAllValues();
    	}
    	catch (Exception excp)
        {
            logger.log(Level.SEVERE, "Exception", excp);
        }
    	finally
    	{
    	    closeReader(reader);
    	}
    	return fileData;
    }

    /**
     * Accepts null, so it can run from a finally block even when the reader was never opened. A
     * failed close is logged at WARNING and not rethrown.
     */
    private static void closeReader(FileReader reader)
    {
        if (reader == null)
        {
            return;
        }
        try
        {
            reader.close();
        }
        catch (IOException excp)
        {
            logger.log(Level.WARNING, "Exception", excp);
        }
    }

    /**
     * Builds the column maps only once. It does nothing while fileData is null, so a failed read
     * leaves columnPropsArr null.
     */
    private void setAllColumnProperties()
    {
        if(columnPropsArr == null && fileData != null)
        {
            columnPropsArr = getAllColumnProperties(fileData);
        }
    } //----- end of method setAllColumnProperties()

    private Map[] getAllColumnProperties(String csvData[][])
    {
        int totalColumns = getTotalColumns();
        Map columnPropsArr[] = new HashMap[totalColumns];
        // The first row always supplies the names, even when it holds data. hasColumnHeaders()
        // uses these names later to decide whether it is a header.
        String firstRow[] = fileData[0];
        for (int colCount=0;colCount<totalColumns;colCount++)
        {
            Map columnProperties = getColumnProperties(csvData, colCount);
            String columnName = ZCDataValidation.getTrimmedVal(firstRow[colCount]);
            if (ZCDataValidation.isBlank(columnName))
            {
                // Numbering is 1-based, so a blank third header cell becomes "Column 3".
                columnName = "Column "+(colCount+1);
            }
            columnProperties.put("COLUMN_NAME", columnName);
            columnPropsArr[colCount] = columnProperties;
        }       
        return columnPropsArr;
    } // ---- end of method getAllColumnProperties()

    private Map getColumnProperties(String[][] csvData, int columnIndex)
    {
        Map columnProperties = new HashMap();
        int totalRows = getTotalRows();
        String columnValues[] = new String[totalRows];

        // Only rows below HDR_SAMPLING_COUNT are sampled. A row shorter than columnIndex + 1 is
        // skipped, and its slot stays null.
        for (int rowCount=getFirstRowIndex(); (rowCount<totalRows && rowCount<HDR_SAMPLING_COUNT); rowCount++)
        {
            String currRow[] = csvData[rowCount];
            if (columnIndex<currRow.length)
            {
                String columnValue = ZCDataValidation.getTrimmedVal(currRow[columnIndex]);
                if (!ZCDataValidation.isBlank(columnValue))
                {
                    // Values shift down by one slot, so with a header row, row 1 fills slot 0.
                    // Blank cells leave null slots, which ZCDataValidation receives along with the
                    // filled ones.
                    columnValues[rowCount-1] = columnValue;
                }
            }
        }
        // The same map is passed into each ZCDataValidation call, and the results are stored under
        // fixed keys that hasColumnHeaders() reads back.
        columnProperties.put("IS_UNIQUE", ZCDataValidation.isUnique(columnValues, columnProperties));
        columnProperties.put("COLUMN_TYPE", ZCDataValidation.getDataType(columnValues, columnProperties));
        columnProperties.put("HAS_MULTIPLE_VALUES", ZCDataValidation.hasMultipleValues(columnValues, columnProperties));
        return columnProperties;
    } // ------ end of method getColumnProperties

    public int getTotalColumns()
    {
        if (totalCols==-1)
        {
            // Computed on the first call and cached in totalCols, which depends on fileData[0]
            // existing.
            totalCols = fileData[0].length;
        }
        return totalCols;
    } // ------- end of the method getTotalColumns

    public int getTotalRows()
    {
        if (totalRows==-1)
        {
            totalRows = fileData.length;
        }
        return totalRows;
    } // ------ end of the method getTotalRows

    public Map[] getAllColumnProperties()
    {
        if (columnPropsArr==null)
        {
            setAllColumnProperties();
        }
        return columnPropsArr;
    } // ----- end of the method getAllColumnProperties()

    public int getFirstRowIndex()
    {
        return hasColHdrs ? 1:0;
    }
    /**
     * Requires columnPropsArr to be built. A column counts as a conflict when its name's type
     * differs from its data's type, for example the header "Age" over a numeric column.
     */
    public boolean hasColumnHeaders()
    {
        int conflictCount = 0;
        if(getTotalRows() > 1)
        {
            for (int colCount=0;colCount<getTotalColumns();colCount++)
            {
                Map columnProperties = columnPropsArr[colCount];
                String columnName = (String)columnProperties.get("COLUMN_NAME");
                String colHdrDataType = ZCDataValidation.getDataType(new String[]{columnName}, columnProperties);
                if (!(colHdrDataType.equals((String)columnProperties.get("COLUMN_TYPE"))))
                {
                    conflictCount++;
                }
            }
        }
        // One conflicting column is enough to mark the first row as headers. With a single row
        // there are no conflicts, so the result is false.
        hasColHdrs = conflictCount>0;
        return hasColHdrs;
    } // ------ end of the method hasColumnHeaders()


    public String[][] getSampleData()
    {
        // Always returns five slots. A file with three rows leaves the last two null, and the row
        // arrays are shared with fileData.
        String sampleValues[][] = new String[5][];
        for (int rowCount=0;rowCount<5 && rowCount<getTotalRows();rowCount++)
        {
            sampleValues[rowCount] = fileData[rowCount];
        }
        return sampleValues;
    }

    /**
     * Returns the internal array itself, so changes made by callers affect this parser's data.
     */
    public String[][] getFileData()
    {
        return fileData;
    }
}
