/*
 * Wraps a zip stream and reads each entry's contents as raw bytes or as typed rows through a
 * FileReaderAdvanced that is recreated for every entry. getNextEntry must be called before any
 * read or row method, because the row reader exists only after it.
 */
package com.zoho.creator.dmo.stream.reader;

import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.commons.io.ex.DataValidationException;
import com.zoho.internal.commons.io.FileReaderAdvanced;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipInputStreamReader implements AutoCloseable {

    private ZipInputStream zipInputStream;
    private FileReaderAdvanced fileReaderAdvanced;

    public ZipInputStreamReader(InputStream inputStream) {
        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
        this.zipInputStream = new ZipInputStream(bufferedInputStream);
    }

    public ZipEntry getNextEntry() throws IOException {
        ZipEntry zipEntry = zipInputStream.getNextEntry();
        // Rebuilt over the same zip stream for each entry, even when no entry remains and null is
        // returned.
        fileReaderAdvanced = new FileReaderAdvanced(zipInputStream);
        return zipEntry;
    }

    /**
     * Returns the raw zip stream, bypassing the per-entry row reader.
     */
    public InputStream getInputStream() {
        return zipInputStream;
    }

    public int read(byte[] bytes) throws IOException {
        return fileReaderAdvanced.read(bytes);
    }

    public int read(byte[] bytes, int off, int len) throws IOException {
        return fileReaderAdvanced.read(bytes, off, len);
    }

    public String[] readHeaderRow() throws Exception {
        return fileReaderAdvanced.readHeaderRow();
    }

    public void setColumnDataTypes(ColumnDataType[] columnDataTypes) throws DataValidationException {
        fileReaderAdvanced.setColumnDataTypes(columnDataTypes);
    }

    public Object[] readDataRow() throws Exception {
        return fileReaderAdvanced.readDataRow();
    }

    @Override
    public void close() throws Exception {
        // Only the row reader is closed; before the first getNextEntry there is nothing to close.
        if (Objects.nonNull(fileReaderAdvanced)) {
            fileReaderAdvanced.close();
        }
    }

}
