/*
 * Common contract for zip writers that mix entry control, raw byte writes and typed CSV rows;
 * SizedStream supplies the size reporting MultiZipWriter uses to decide when a chunk is full.
 */
package com.zoho.creator.cpa.clib.stream.writer;

import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.creator.cpa.clib.stream.SizedStream;
import com.zoho.creator.cpa.exception.DataValidationException;

import java.util.zip.ZipEntry;

public interface ZipWriter extends AutoCloseable, SizedStream {

    void putNextEntry(ZipEntry zipEntry) throws Exception;

    void closeEntry() throws Exception;

    void write(byte[] b) throws Exception;

    void write(byte[] buf, int off, int len) throws Exception;


    void writeHeaderRow(String[] headers) throws Exception;

    void setColumnDataTypes(ColumnDataType[] columnDataTypes) throws DataValidationException;

    void writeDataRow(Object[] row) throws Exception;
}
