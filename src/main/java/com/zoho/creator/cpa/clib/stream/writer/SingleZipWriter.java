/*
 * Writes CSV text into the entries of a single zip stream over a given OutputStream. Text passes
 * through a BufferedWriter and an OutputStreamWriter into a SizedZipOutputStream, which reports
 * the size used for rollover checks, over a BufferedOutputStream; raw byte writes go straight to
 * the zip stream and skip the CSV writer's buffers.
 */
package com.zoho.creator.cpa.clib.stream.writer;

import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.creator.cpa.clib.stream.SizedZipOutputStream;
import com.zoho.creator.cpa.exception.DataValidationException;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.zip.ZipEntry;

public class SingleZipWriter implements ZipWriter {

    private SizedZipOutputStream sizedZipOutputStream;
    private CSVWriterAdvanced csvWriter;

    public SingleZipWriter(OutputStream outputStream) {
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
        sizedZipOutputStream = new SizedZipOutputStream(bufferedOutputStream);
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(sizedZipOutputStream);
        BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter);
        csvWriter = new CSVWriterAdvanced(bufferedWriter);
    }

    @Override
    public void putNextEntry(ZipEntry zipEntry) throws Exception {
        sizedZipOutputStream.putNextEntry(zipEntry);
    }

    @Override
    public void closeEntry() throws Exception {
        // Flushes buffered CSV text first so it lands in this entry before the entry is closed,
        // rather than in whatever follows.
        csvWriter.flush();
        sizedZipOutputStream.closeEntry();
    }

    @Override
    public void write(byte[] b) throws Exception {
        sizedZipOutputStream.write(b);
    }

    @Override
    public void write(byte[] buf, int off, int len) throws Exception {
        sizedZipOutputStream.write(buf, off, len);
    }

    @Override
    public void writeHeaderRow(String[] headers) throws Exception {
        csvWriter.writeHeaderRow(headers);
    }

    @Override
    public void setColumnDataTypes(ColumnDataType[] columnDataTypes) throws DataValidationException {
        csvWriter.setColumnDataTypes(columnDataTypes);
    }

    @Override
    public void writeDataRow(Object[] row) throws Exception {
        csvWriter.writeDataRow(row);
    }

    @Override
    public Long getCurrentSize() {
        return sizedZipOutputStream.getCurrentSize();
    }

    @Override
    public void resetCurrentSize() {
        sizedZipOutputStream.resetCurrentSize();
    }

    @Override
    public void close() throws Exception {
        // Closing the CSV writer also closes the BufferedWriter beneath it, which in turn closes
        // what it wraps.
        csvWriter.close();
    }

    /**
     * Returns the zip stream itself, so bytes written to it bypass the CSV writer.
     */
    protected OutputStream getOutputStream() {
        return sizedZipOutputStream;
    }
}
