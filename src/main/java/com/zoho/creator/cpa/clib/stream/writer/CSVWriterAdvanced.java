/*
 * Wraps an opencsv CSVWriter and turns typed row values into strings before writing them. Calls
 * must follow a fixed order: writeHeaderRow fixes the column count, setColumnDataTypes checks the
 * types against that count, and each writeDataRow checks its own length and formats each cell by
 * its column type.
 */
package com.zoho.creator.cpa.clib.stream.writer;

import au.com.bytecode.opencsv.CSVWriter;

import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.creator.cpa.clib.stream.util.StreamConstants;
import com.zoho.creator.cpa.clib.stream.util.StreamUtil;
import com.zoho.creator.cpa.exception.DataValidationException;

import java.io.IOException;
import java.io.Writer;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class CSVWriterAdvanced implements AutoCloseable {

    private CSVWriter csvWriter;
    private Integer noOfColumns;
    private ColumnDataType[] types;

    public CSVWriterAdvanced(Writer writer) {
        csvWriter = new CSVWriter(writer, StreamConstants.CSV_SEPARATOR, StreamConstants.CSV_QUOTE_CHARACTER, StreamConstants.CSV_ESCAPE_CHARACTER);
    }

    public void writeHeaderRow(String[] headers) {
        noOfColumns = headers.length;
        csvWriter.writeNext(headers);
    }

    /**
     * Must follow writeHeaderRow, since it compares against the column count that call stores.
     */
    public void setColumnDataTypes(ColumnDataType[] columnDataTypes) throws DataValidationException {
        if(noOfColumns != columnDataTypes.length){
            throw new DataValidationException("No of Columns is not equal to No of ColumnDataTypes in CSVWriterAdvanced");
        }
        types = columnDataTypes;
    }

    public void writeDataRow(Object[] row) throws DataValidationException {
        if(types == null){
            throw new DataValidationException("ColumnDataTypes should not be null in CSVWriterAdvanced");
        }
        if (noOfColumns != row.length) {
            throw new DataValidationException("No of Columns is not equal to No of Values in CSVWriterAdvanced");
        }

        String[] values = new String[noOfColumns];
        for (int i = 0; i < noOfColumns; i++) {
            Object cell = row[i];
            ColumnDataType type = types[i];

            // Null CHAR cells get the null marker and other nulls an empty string, so a reader can
            // tell a null string from an empty one.
            if (cell == null) {
                if (type.equals(BasicDataType.CHAR)) {
                    cell = StreamConstants.NULL_VALUE_FOR_STRING;
                } else {
                    cell = StreamConstants.NULL_VALUE_FOR_NON_STRING;
                }
            } else {
                // Each check tests the column type, not the cell, so at most one conversion
                // applies; a value of the wrong class for its type fails the cast with
                // ClassCastException.
                if (type.equals(BasicDataType.DATE)) {
                    cell = StreamUtil.getStringDate((Date) cell);
                }
                // Date-times are written as epoch milliseconds, e.g. a Timestamp one and a half
                // seconds after the epoch becomes 1500.
                if (type.equals(BasicDataType.DATETIME)) {
                    cell = ((Timestamp) cell).getTime();
                }
                if (type.equals(BasicDataType.TIME)) {
                    cell = StreamUtil.getStringTime((Time) cell);
                }
            }

            values[i] = cell.toString();
        }
        csvWriter.writeNext(values);
    }

    public void flush() throws IOException {
        if (csvWriter != null) {
            csvWriter.flush();
        }
    }

    @Override
    public void close() throws Exception {
        if (csvWriter != null) {
            csvWriter.close();
        }
    }
}
