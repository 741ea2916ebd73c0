package com.zoho.creator.dmo.stream.writer;

import com.zoho.creator.dmo.backup.BackupLimitException;
import com.zoho.creator.dmo.info.Info;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.internal.commons.io.SingleZipWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;

/**
 * The BackupSingleZipWriter class extends the SingleZipWriter class to provide support for writing backups of content
 * to a single zip archive, subject to specified size limits. This class overrides several methods to enforce content
 * size limits and provides additional functionality for writing backup information.
 */
public class BackupSingleZipWriter extends SingleZipWriter {

    /**
     * A null value here throws on unboxing at the first limit check.
     */
    private Boolean isBackupSizeLimitEnabled;
    private AppBackupRestoreEnums.ContentType contentType;
    private AppBackupRestoreEnums.BackupContentSizeLimit contentSizeLimit;
    private Info info;

    /**
     * Constructor to initialize the BackupSingleZipWriter with an output stream.
     * 
     * @param outputStream The output stream to write the backup content to.
     * @param isBackupSizeLimitEnabled Boolean flag to enable or disable backup size limit checks.
     */
    public BackupSingleZipWriter(OutputStream outputStream, Boolean isBackupSizeLimitEnabled) {
        super(outputStream);
        this.isBackupSizeLimitEnabled = isBackupSizeLimitEnabled;
    }

    /**
     * Sets the content size limit and backup info.
     * 
     * @param contentSizeLimit The limit on the size of the backup content.
     * @param info Info about app resources or data to be backed up
     */
    public void setContentSizeLimitAndInfo(AppBackupRestoreEnums.BackupContentSizeLimit contentSizeLimit, Info info) throws Exception {
        this.contentType = info.getBasicInfo().getContentType();
        this.contentSizeLimit = contentSizeLimit;
        this.info = info;
        // The byte count starts again at zero, so each content type is checked against its own
        // limit.
        resetCurrentSize();
    }

    /**
     * Writes the backup info as an entry to the zip file.
     * 
     * @param infoFileName zip entry name
     */
    public void writeBackupInfo(String infoFileName) throws Exception {
        String appMetaInfo = BackupRestoreUtil.getXMLDataAsString(this.info.constructXML());
        ZipEntry infoEntry = new ZipEntry(infoFileName);
        this.putNextEntry(infoEntry);
        this.write(appMetaInfo.getBytes());
        // Goes through the overridden closeEntry, so writing the info file is itself checked
        // against the limit.
        this.closeEntry();
    }

    @Override
    public void closeEntry() throws Exception {
        super.closeEntry(); // Close the current entry in the zip
        // The check runs after the entry has been closed, so the entry's closing bytes are
        // counted.
        checkLimitAndThrowException(); // Check size limit after closing the entry
    }

    @Override
    public void write(byte[] entry) throws Exception {
        super.write(entry); // Write the byte array to the zip entry
        // The check runs after the bytes are written, so output may already be past the limit when
        // the exception is thrown.
        checkLimitAndThrowException(); // Check size limit after writing
    }

    @Override
    public void write(byte[] entry, int startIndex, int size) throws Exception {
        super.write(entry, startIndex, size); // Write a portion of the byte array to the zip entry
        checkLimitAndThrowException(); // Check size limit after writing
    }

    @Override
    public void writeHeaderRow(String[] headerRow) throws Exception {
        super.writeHeaderRow(headerRow); // Write the header row to the zip entry
        checkLimitAndThrowException(); // Check size limit after writing
    }

    @Override
    public void writeDataRow(Object[] dataRow) throws Exception {
        super.writeDataRow(dataRow); // Write a data row to the zip entry
        checkLimitAndThrowException(); // Check size limit after writing
    }

    @Override
    public OutputStream getOutputStream() {
        return super.getOutputStream(); // Return the output stream
    }

    /**
     * When the limit is enabled, setContentSizeLimitAndInfo must have run first, or
     * contentSizeLimit and contentType are null. The comparison is strict, and the message always
     * shows the limit in whole MB, rounded down.
     */
    private void checkLimitAndThrowException() throws IOException {
        // Check if backup size limit is enabled and current size exceeds the defined limit
        if (isBackupSizeLimitEnabled && getCurrentSize() > contentSizeLimit.getMaxLimit()) {
            // Throw a custom exception if the file size exceeds the limit
            throw new BackupLimitException(
                    BackupLimitException.ErrorCode.fromBackupContentSizeLimit(contentSizeLimit),
                    contentSizeLimit.getLogMessage(),
                    contentType.toString() + " has exceeded its maximum limit - "
                            + (contentSizeLimit.getMaxLimit() / AppBackupRestoreConstants.MEGABYTE_IN_BYTES) + " MB"
            );
        }
    }
}
