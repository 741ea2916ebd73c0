/*
 * Reads CSV rows out of the entries of a zip stream. One buffered character reader sits over the
 * zip stream for the object's whole life, and each getNextEntry call moves to the next entry and
 * builds a fresh CSV reader over that shared reader. readHeaderRow, setColumnDataTypes and
 * readDataRow need getNextEntry to have run first, since the CSV reader is null until then.
 */
package com.zoho.creator.dmo.stream.reader;

import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.creator.cpa.clib.stream.reader.CSVReaderAdvanced;
import com.zoho.creator.cpa.exception.DataValidationException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipInputStreamReader implements AutoCloseable {

    private ZipInputStream zipInputStream;
    private BufferedReader bufferedReader;
    private CSVReaderAdvanced csvReaderAdvanced;

    public ZipInputStreamReader(InputStream inputStream) {
        this.zipInputStream = new ZipInputStream(inputStream);
        // Decodes the zip's bytes with the platform default charset.
        InputStreamReader inputStreamReader = new InputStreamReader(this.zipInputStream);
        this.bufferedReader = new BufferedReader(inputStreamReader);
    }

    public ZipEntry getNextEntry() throws IOException {
        ZipEntry zipEntry = this.zipInputStream.getNextEntry();
        // A new CSV reader is made even when the entry is null at the end of the archive.
        this.csvReaderAdvanced = new CSVReaderAdvanced(this.bufferedReader);
        return zipEntry;
    }

    public InputStream getInputStream() {
        return this.zipInputStream;
    }

    /**
     * ZipInputStream returns bytes of the current entry only, giving -1 at its end.
     */
    public int read(byte[] b) throws IOException {
        return this.zipInputStream.read(b);
    }

    public int read(byte[] b, int off, int len) throws IOException {
        return this.zipInputStream.read(b, off, len);
    }

    public String[] readHeaderRow() throws IOException {
        return this.csvReaderAdvanced.readHeaderRow();
    }

    public void setColumnDataTypes(ColumnDataType[] columnDataTypes) throws DataValidationException {
        this.csvReaderAdvanced.setColumnDataTypes(columnDataTypes);
    }

    public Object[] readDataRow() throws IOException, ParseException, DataValidationException {
        return this.csvReaderAdvanced.readDataRow();
    }

    @Override
    public void close() throws Exception {
        // Closes the CSV reader if an entry was opened, then the zip stream and the wrapped input
        // stream.
        if (Objects.nonNull(this.csvReaderAdvanced)) {
            this.csvReaderAdvanced.close();
        }
        this.zipInputStream.close();
    }

}
