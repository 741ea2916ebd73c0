package com.zoho.creator.dmo.stream.writer;

import com.zoho.creator.cpa.clib.stream.writer.SingleZipWriter;
import com.zoho.creator.dmo.backup.BackupLimitException;
import com.zoho.creator.dmo.info.Info;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;

/**
 * SingleZipWriter for backups which checks the content size limit after every write.
 */
public class BackupSingleZipWriter extends SingleZipWriter {

    /**
     * Must not be null, since it is unboxed on every limit check.
     */
    private Boolean isBackupSizeLimitEnabled;
    private AppBackupRestoreEnums.ContentType contentType;
    private AppBackupRestoreEnums.BackupContentSizeLimit contentSizeLimit;
    private Info info;

    /**
     * Constructs a new zip writer which, when enabled, checks the maximum size of the
     * current content after every write and closed entry.
     * @param outputStream  the stream the zip is written to
     * @param isBackupSizeLimitEnabled whether the size limit is checked
     */
    public BackupSingleZipWriter(OutputStream outputStream, Boolean isBackupSizeLimitEnabled) {
        super(outputStream);
        this.isBackupSizeLimitEnabled = isBackupSizeLimitEnabled;
    }

    /**
     * Sets the backup size limit to check for
     * @param contentSizeLimit  - BackupContentSizeLimit
     * Used by DATA and META chunks
     * It will Reset the Current Size to handle the combined chunks
     */
    public void setContentSizeLimitAndInfo(AppBackupRestoreEnums.BackupContentSizeLimit contentSizeLimit, Info info) throws Exception {
        // When the limit is enabled, content type and limit must be set before the first write,
        // because every check reads them.
        this.contentType = info.getBasicInfo().getContentType();
        this.contentSizeLimit = contentSizeLimit;
        this.info = info;
        resetCurrentSize();
    }

    /**
     * Writes the info XML as its own entry. Both the write and the entry close run the limit
     * check, so an oversized info can also throw.
     */
    public void writeBackupInfo(String zipEntryName) throws Exception {
        String appMetaInfo = BackupRestoreUtil.getXMLDataAsString(this.info.constructXML());

        ZipEntry zipEntry = new ZipEntry(zipEntryName);
        putNextEntry(zipEntry);
        write(appMetaInfo.getBytes());

        closeEntry();
    }

    /**
     * Override from the super class to check the limit after entry written
     * @throws Exception if an error occurs.
     */
    @Override
    public void closeEntry() throws Exception {
        // The limit is checked only after super has closed the entry.
        super.closeEntry();
        checkLimitAndThrowException();
    }

    /**
     * Checks the limit after writing the data
     * @param b bytes to be written to the output stream.
     * @throws Exception  if an error occurs.
     */
    @Override
    public void write(byte[] b) throws Exception {
        super.write(b);
        checkLimitAndThrowException();
    }

    /**
     * Writes the data through the super class and checks the limit afterwards.
     * @param b data to be written to the output stream.
     * @param off offset into the data.
     * @param len data length to write to the output stream.
     * @throws Exception  if an error occurs.
     */

    @Override
    public void write(byte[] b, int off, int len) throws Exception {
        super.write(b, off, len);
        checkLimitAndThrowException();
    }

    /**
     * Writes header row and checks the limit
     * @param headerRow Header to be written to the output stream.
     * @throws Exception if an I/O error occurs.
     */
    @Override
    public void writeHeaderRow(String[] headerRow) throws Exception {
        super.writeHeaderRow(headerRow);
        checkLimitAndThrowException();
    }

    /**
     * Writes data row and checks the limit
     * @param dataRow Data to be written to the output stream.
     * @throws Exception if an I/O error occurs.
     */
    @Override
    public void writeDataRow(Object[] dataRow) throws Exception {
        super.writeDataRow(dataRow);
        checkLimitAndThrowException();
    }

    /**
     * Returns the outputStream written for the current zip file
     * @return OutputStream
     */
    @Override
    public OutputStream getOutputStream() {
        return super.getOutputStream();
    }

    private void checkLimitAndThrowException() throws IOException {
        // Only a size strictly above the limit throws, so reaching it exactly passes. When the
        // check is disabled, the limit and content type are never read and may stay unset.
        if (isBackupSizeLimitEnabled && getCurrentSize() > contentSizeLimit.getMaxLimit()) {
            throw new BackupLimitException(contentSizeLimit.getLogMessage(), contentType.toString() + " has exceeded its maximum limit - " + contentSizeLimit.getMaxLimit() / AppBackupRestoreConstants.MEGABYTE_IN_BYTES + " MB");
        }
    }
}
